package es.caldevo.matchpoint.library.perfil;

/**
 * Parent of DetalleDeuda; the constructor order here is the one DetalleDeuda forwards to.
 */
public class RegistroListadoDeudas {

    private String cliente;
    private String descripcion;
    private String id_deuda;
    private double importe;
    private String strFecha;

    /** Datos de una deuda de la lista de deudas del cliente activo
     *
     * @param cliente
     * @param descripcion
     * @param id_deuda
     * @param importe
     * @param strFecha
     */
    public RegistroListadoDeudas(String cliente,
                                 String descripcion,
                                 String id_deuda,
                                 double importe,
                                 String strFecha) {
        this.cliente = cliente;
        this.descripcion = descripcion;
        this.id_deuda = id_deuda;
        this.importe = importe;
        this.strFecha = strFecha;
    }

    public String getCliente() {
        return cliente;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getId_deuda() {
        return id_deuda;
    }

    public double getImporte() {
        return importe;
    }

    public String getStrFecha() {
        return strFecha;
    }
}
