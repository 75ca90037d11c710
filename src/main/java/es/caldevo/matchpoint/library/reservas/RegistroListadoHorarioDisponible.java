/*
 * One row of an availability listing: a free/busy flag with its date and hour strings, set once
 * and then only read.
 */
package es.caldevo.matchpoint.library.reservas;

public class RegistroListadoHorarioDisponible {
    private boolean disponible;
    private String fecha;
    private String hora;

    public RegistroListadoHorarioDisponible(boolean disponible, String fecha, String hora){
        this.disponible = disponible;
        this.fecha = fecha;
        this.hora = hora;
    }

    public boolean isDisponible() {
        return disponible;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }
}
