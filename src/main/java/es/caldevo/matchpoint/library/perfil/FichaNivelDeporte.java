/*
 * Holds one sport-level entry for a client: sport id and name, level text and label, position id
 * and name, integer score and ranking, and a flag saying a level description exists. All values
 * come from the constructor and are exposed through capitalised Get methods, with no setters.
 */
package es.caldevo.matchpoint.library.perfil;

public class FichaNivelDeporte {

    private int id_Deporte;
    private String nombreDeporte;
    private String nivel;
    private String posicion;
    private int id_Posicion;
    private int puntuacion;
    private int ranking;
    private String etiquetaNivel;
    private boolean hayDescripcionNivel;

    /** Información de un nivel de deporte de un cliente
     *
     * @param id_Deporte
     * @param nombreDeporte
     * @param nivel
     * @param id_Posicion
     * @param posicion
     * @param puntuacion
     * @param ranking
     * @param etiquetaNivel
     * @param hayDescripcionNivel
     */
    public FichaNivelDeporte(int id_Deporte,
                             String nombreDeporte,
                             String nivel,
                             int id_Posicion,
                             String posicion,
                             int puntuacion,
                             int ranking,
                             String etiquetaNivel,
                             boolean hayDescripcionNivel) {
        this.id_Deporte = id_Deporte;
        this.nombreDeporte = nombreDeporte;
        this.nivel = nivel;
        // The constructor takes id_Posicion before posicion, the reverse of the field order, so
        // callers must pass the numeric id first.
        this.posicion = posicion;
        this.id_Posicion = id_Posicion;
        this.puntuacion = puntuacion;
        this.ranking = ranking;
        this.etiquetaNivel = etiquetaNivel;
        this.hayDescripcionNivel = hayDescripcionNivel;
    }

    public int GetId_Deporte () {
        return id_Deporte;
    }

    public String GetNombreDeporte () {
        return nombreDeporte;
    }

    public String GetNivel () {
        return nivel;
    }

    public String GetPosicion () {
        return posicion;
    }

    public int GetId_Posicion () { return  id_Posicion; }

    /**
     * Autoboxes the primitive field into a Boolean, so the result is never null even though the
     * return type allows it.
     */
    public Boolean GetHayDescripcionNivel () {
        return hayDescripcionNivel;
    }

    public String GetEtiquetaNivel () {
        return etiquetaNivel;
    }

    /**
     * The score is an int here, unlike RegistroListadoNivelesDeportes, which keeps it as a Double.
     */
    public int GetPuntuacion () {
        return puntuacion;
    }

    public int GetRanking () {
        return ranking;
    }

}
