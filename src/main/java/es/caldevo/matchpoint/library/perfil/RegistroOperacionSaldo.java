/*
 * One entry of the balance movement history: date as text, description and the change in balance.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroOperacionSaldo {

    private String fecha;
    private String descripcion;
    /**
     * Signed change of balance. The sign is stored as given and is not checked.
     */
    private double variacion;

    public RegistroOperacionSaldo(String fecha, String descripcion, double variacion) {
        this.fecha = fecha;
        this.descripcion = descripcion;
        this.variacion = variacion;
    }

    public double getVariacion() {
        return variacion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
