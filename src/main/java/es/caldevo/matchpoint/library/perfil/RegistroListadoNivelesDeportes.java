/*
 * One row of a client's list of sport levels: sport id and name, level, position, score, ranking,
 * a flag for an existing level description and a level id held as text. Values are fixed by the
 * constructor and read through Get methods.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoNivelesDeportes {

    private int id_Deporte;
    private String nombreDeporte;
    private String nivel;
    private String posicion;
    private Double puntuacion;
    private int ranking;
    private boolean hayDescripcionNivel;
    private String id_Nivel;

    public RegistroListadoNivelesDeportes (int id_Deporte,
                                           String nombreDeporte,
                                           String nivel,
                                           String posicion,
                                           double puntuacion,
                                           int ranking,
                                           boolean hayDescripcionNivel,
                                           String id_Nivel) {
        // These defaults are overwritten by the assignments that follow. Each field ends up with
        // the argument passed, including null for any null String argument.
        this.id_Deporte = 0;
        this.nombreDeporte = "";
        this.nivel = "";
        this.posicion = "";
        this.puntuacion = 0d;
        this.ranking = 0;
        this.hayDescripcionNivel = false;
        this.id_Nivel = "";

        this.id_Deporte = id_Deporte;
        this.nombreDeporte = nombreDeporte;
        this.nivel = nivel;
        this.posicion = posicion;
        // The double argument is autoboxed into the Double field, so puntuacion is never null
        // after construction.
        this.puntuacion = puntuacion;
        this.ranking = ranking;
        this.hayDescripcionNivel = hayDescripcionNivel;
        this.id_Nivel = id_Nivel;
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

    /**
     * Unboxes the Double field. Since the constructor always assigns it, the unboxing cannot meet
     * a null.
     */
    public double GetPuntuacion () {
        return puntuacion;
    }

    public int GetRanking () {
        return ranking;
    }

    public boolean GetHayDescripcionNivel () {
        return hayDescripcionNivel;
    }

    public String GetId_Nivel () {
        return id_Nivel;
    }
}
