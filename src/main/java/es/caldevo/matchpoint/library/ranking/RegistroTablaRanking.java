/*
 * Ranking table identified by an integer id and a display name. RegistroDeporteRanking groups
 * these per sport. toString is not overridden, so it renders as the default Object text.
 */
package es.caldevo.matchpoint.library.ranking;

public class RegistroTablaRanking {

    private int idTablaRanking;
    private String nombre;

    public RegistroTablaRanking(int idTablaRanking, String nombre) {
        this.idTablaRanking = idTablaRanking;
        this.nombre = nombre;
    }

    public int GetIdTablaRanking () {
        return idTablaRanking;
    }

    public String GetNombre () {
        return nombre;
    }

}
