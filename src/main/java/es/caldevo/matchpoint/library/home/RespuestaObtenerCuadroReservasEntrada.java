/*
 * Holds one slot within a group: whether it is available, its start and end hours, its
 * observations and its date, all as given to the constructor, with no setters.
 */
package es.caldevo.matchpoint.library.home;

public class RespuestaObtenerCuadroReservasEntrada {
    /**
     * Primitive, so isDisponible always returns true or false, never null.
     */
    private boolean disponible;
    private String hora_Fin;
    private String hora_Inicio;
    private String observaciones;
    private String fecha;

    /**
     * End time comes before start time in the parameters; swapping them compiles without error.
     */
    public RespuestaObtenerCuadroReservasEntrada(boolean disponible, String hora_Fin, String hora_Inicio, String observaciones, String fecha) {
        this.disponible = disponible;
        this.hora_Fin = hora_Fin;
        this.hora_Inicio = hora_Inicio;
        this.observaciones = observaciones;
        this.fecha = fecha;
    }

    public boolean isDisponible() {
        return disponible;
    }

    public String getHora_Fin() {
        return hora_Fin;
    }

    public String getHora_Inicio() {
        return hora_Inicio;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public String getFecha() {
        return fecha;
    }
}
