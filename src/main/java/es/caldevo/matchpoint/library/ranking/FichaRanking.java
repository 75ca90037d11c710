/*
 * One player's ranking entry: name, level, place in the ranking and score. All are set in the
 * constructor and read through Get methods.
 */
package es.caldevo.matchpoint.library.ranking;

public class FichaRanking {

    private String nombre;
    private String nivel;
    private int posicionEnRanking;
    private int puntuacion;

    public FichaRanking(String nombre,
                        String nivel,
                        int posicionEnRanking,
                        int puntuacion) {
        this.nombre = nombre;
        this.nivel = nivel;
        // Position and score are separate ints. Nothing here derives one from the other or checks
        // their range.
        this.posicionEnRanking = posicionEnRanking;
        this.puntuacion = puntuacion;
    }

    public String GetNombre () {
        return nombre;
    }

    public String GetNivel () {
        return nivel;
    }

    public int GetPosicionEnRanking () {
        return posicionEnRanking;
    }

    public int GetPuntuacion () {
        return puntuacion;
    }
}
