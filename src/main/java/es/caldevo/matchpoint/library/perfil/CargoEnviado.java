/*
 * Value holder pairing a description with an amount. Both are set once in the constructor and read
 * back only through getters, since there are no setters.
 */
package es.caldevo.matchpoint.library.perfil;

public class CargoEnviado {
    private String descripcion;

    private double importe;

    public CargoEnviado(String descripcion, double importe) {
        this.descripcion = descripcion;
        this.importe = importe;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getImporte() {
        return importe;
    }
}
