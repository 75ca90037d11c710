/*
 * Carries one row of a cuota listing: its idCuota, descripcion, tipo, precio, the alta and
 * renovacion dates and the pagoVencido and puedeRenovarse flags, filled once by the constructor
 * and exposed only through getters.
 */
package es.caldevo.matchpoint.library.Cuotas;

public class RegistroListadoCuota {
    private String descripcion = "";
    private int idCuota = 0;
    private boolean pagoVencido = false;
    private boolean puedeRenovarse = false;
    /**
     * Dates are kept as ready-made strings and never parsed here, so any formatting or comparison
     * is left to the caller.
     */
    private String strFechaAlta = "";
    private String strFechaRenovacion = "";
    private String tipo = "";
    private double precio = 0;

    /**
     * Arguments replace the field defaults, so null strings passed in stay null.
     */
    public RegistroListadoCuota(String descripcion, int idCuota, boolean pagoVencido,
                                boolean puedeRenovarse, String strFechaAlta,
                                String strFechaRenovacion, String tipo, double precio) {
        this.descripcion = descripcion;
        this.idCuota = idCuota;
        this.pagoVencido = pagoVencido;
        this.puedeRenovarse = puedeRenovarse;
        this.strFechaAlta = strFechaAlta;
        this.strFechaRenovacion = strFechaRenovacion;
        this.tipo = tipo;
        this.precio = precio;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isPagoVencido() {
        return pagoVencido;
    }

    public boolean isPuedeRenovarse() {
        return puedeRenovarse;
    }

    public int getIdCuota() {
        return idCuota;
    }

    public String getStrFechaAlta() {
        return strFechaAlta;
    }

    public String getStrFechaRenovacion() {
        return strFechaRenovacion;
    }

    public double getPrecio() {
        return precio;
    }
}
