package es.caldevo.matchpoint.library.perfil;

/**
 * Client's bank account data; hayCuenta tells whether an account is set, so check it before
 * reading cuenta or fecha.
 */
public class CuentaBancaria {

    private String cuenta;
    private String fecha;
    private boolean hayCuenta;

    /** Datos de la cuenta bancaria del cliente
     *
     * @param cuenta
     * @param fecha
     * @param hayCuenta true si el cliente tiene indicada cuenta bancaria
     */
    public CuentaBancaria(String cuenta, String fecha, boolean hayCuenta) {
        this.cuenta = cuenta;
        this.fecha = fecha;
        this.hayCuenta = hayCuenta;
    }

    public String getCuenta() {
        return cuenta;
    }

    public String getFecha() {
        return fecha;
    }

    public boolean isHayCuenta() {
        return hayCuenta;
    }
}
