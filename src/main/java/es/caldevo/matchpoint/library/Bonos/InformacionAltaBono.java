package es.caldevo.matchpoint.library.Bonos;

/**
 * Información del alta de un bono que se muestra antes de comprarlo: importe, fecha de alta,
 * validez, descripción y tipo de bono.
 */
public class InformacionAltaBono {

    /**
     * The amount is a double, so it carries binary rounding.
     */
    private double importe;
    private String strFechaAlta;
    private String validez;
    private String descripcion;
    private String tipoBono;

    public InformacionAltaBono(double importe, String strFechaAlta, String validez, String descripcion, String tipoBono) {
        this.importe = importe;
        this.strFechaAlta = strFechaAlta;
        this.validez = validez;
        this.descripcion = descripcion;
        this.tipoBono = tipoBono;
    }

    public double getImporte() {
        return importe;
    }

    /**
     * Returns strFechaAlta, the registration date text passed to the constructor.
     */
    public String getStrhoraAlta() {
        return strFechaAlta;
    }

    public String getValidez() {
        return validez;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getTipoBono() {
        return tipoBono;
    }
}
