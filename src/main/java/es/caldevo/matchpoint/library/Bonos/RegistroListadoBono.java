/*
 * Holds one of the client's vouchers as received for a list: its id, purchase date, name,
 * remaining quantity and unit, pending-use and light flags, and a qr string. strFechaCompra, bono
 * and soloEsDeLuz are public fields, and the rest are private with getters for only some of them.
 */
package es.caldevo.matchpoint.library.Bonos;

/**
 * Bono del cliente en un listado: fecha de compra, nombre, cantidad restante y si incluye luz.
 */
public class RegistroListadoBono {

    private int idBono;
    /**
     * This field is public as well as returned by a getter, so callers can read or change it
     * directly.
     */
    public String strFechaCompra;
    public String bono;
    private String cantidadRestante;
    private String tipoCantidad;
    private boolean tieneUsosPendientes;
    private boolean incluyeLuz;
    public boolean soloEsDeLuz;
    private String qr;
    private double precio;

    public RegistroListadoBono(int idBono, String strFechaCompra, String bono, String cantidadRestante, String tipoCantidad,
                               boolean tieneUsosPendientes, boolean incluyeLuz, boolean soloEsDeLuz, String qr) {
        this.idBono = idBono;
        this.strFechaCompra = strFechaCompra;
        this.bono = bono;
        this.cantidadRestante = cantidadRestante;
        this.tipoCantidad = tipoCantidad;
        this.tieneUsosPendientes = tieneUsosPendientes;
        this.incluyeLuz = incluyeLuz;
        this.soloEsDeLuz = soloEsDeLuz;
        this.qr = qr;
    }

    /**
     * Works like the other constructor but also sets the price; with the nine-argument constructor
     * precio stays 0.0.
     */
    public RegistroListadoBono(int idBono, String strFechaCompra, String bono, String cantidadRestante, String tipoCantidad,
                               boolean tieneUsosPendientes, boolean incluyeLuz, boolean soloEsDeLuz, String qr, double precio) {
        this(idBono, strFechaCompra, bono, cantidadRestante, tipoCantidad, tieneUsosPendientes, incluyeLuz, soloEsDeLuz, qr);
        this.precio = precio;
    }

    public int getIdBono() {
        return idBono;
    }

    public String getStrFechaCompra() {
        return strFechaCompra;
    }

    public String getBono() {
        return bono;
    }

    public String getCantidadRestante() {
        return cantidadRestante;
    }

    public String getQr() {
        return qr;
    }

    public double getPrecio() {
        return precio;
    }
}
