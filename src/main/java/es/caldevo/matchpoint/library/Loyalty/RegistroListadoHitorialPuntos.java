/*
 * Holds one entry of a points history: a description, a date kept as a string and a points value,
 * all set once in the constructor and read through getters.
 */
package es.caldevo.matchpoint.library.Loyalty;

public class RegistroListadoHitorialPuntos {

    private String descripcion;
    private String fecha;
    private int puntos;

    // Constructor
    public RegistroListadoHitorialPuntos(String descripcion, String fecha, int puntos) {
        this.descripcion = descripcion;
        this.fecha = fecha;
        this.puntos = puntos;
    }

    // Getters
    public String getDescripcion() {
        return descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public int getPuntos() {
        return puntos;
    }
}
