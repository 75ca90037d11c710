package es.caldevo.matchpoint.library.Bonos;

/**
 * Movimiento de un bono del cliente (fecha, descripción y bono), o bono a la venta con su importe.
 */
public class RegistroListadoMovimientoBono {

    private int id;
    /**
     * Start empty so the sale constructor leaves date and description as "" rather than null.
     */
    private String strFecha = "";
    private String descripcion = "";
    private String bono = "";
    /**
     * Stays 0.0 for movements built with the four-argument constructor.
     */
    private double importe;

    public RegistroListadoMovimientoBono(int id, String strFecha, String descripcion, String bono) {
        this.id = id;
        this.strFecha = strFecha;
        this.descripcion = descripcion;
        this.bono = bono;
    }

    /**
     * Bono a la venta: fecha y descripción quedan vacías.
     */
    public RegistroListadoMovimientoBono(int id, double importe, String bono) {
        this.id = id;
        this.importe = importe;
        this.bono = bono;
    }

    public String getStrFecha() {
        return strFecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getBono() {
        return bono;
    }

    /**
     * Muestra el nombre del bono cuando el registro se lista en un Spinner.
     */
    @Override
    public String toString() {
        // Returns null when bono was passed as null.
        return bono;
    }
}
