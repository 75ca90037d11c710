/*
 * One row of a charge listing: description, status, date as text, charge id and amount.
 * DetalleCargo extends it to add collection and due dates.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoCargo {

    private String descripcion;
    private String estado;
    private String strFecha;
    /**
     * The charge id is kept as a String, not a number, and is passed through unchanged.
     */
    private String id_cargo;
    private double importe;

    public RegistroListadoCargo(String descripcion, String estado, String strFecha, String id_cargo, double importe) {
        this.descripcion = descripcion;
        this.estado = estado;
        this.strFecha = strFecha;
        this.id_cargo = id_cargo;
        this.importe = importe;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getEstado() {
        return estado;
    }

    public String getStrFecha() {
        return strFecha;
    }

    public String getId_cargo() {
        return id_cargo;
    }

    public double getImporte() {
        return importe;
    }
}
