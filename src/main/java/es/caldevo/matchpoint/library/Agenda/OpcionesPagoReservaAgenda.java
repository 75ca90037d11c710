/*
 * Carries the amount still owed on a booking together with four flags saying which payment methods
 * may be used for it. Values are set once in the constructor and then only read through getters.
 */
package es.caldevo.matchpoint.library.Agenda;

public class OpcionesPagoReservaAgenda {
    private double importePendiente;
    private boolean pagoBonoHabilitado;
    private boolean pagoSaldoHabilitado;
    private boolean pagoTarjetaHabilitado;
    private boolean pagoCentroHabilitado;

    /**
     * Callers must pass the flags in the order bono, centro, saldo, tarjeta, which differs from
     * the field order; because all four are booleans, a swapped pair compiles without error.
     */
    public OpcionesPagoReservaAgenda(double importePendiente, boolean pagoBonoHabilitado, boolean pagoCentroHabilitado, boolean pagoSaldoHabilitado, boolean pagoTarjetaHabilitado) {
        this.importePendiente = importePendiente;
        this.pagoBonoHabilitado = pagoBonoHabilitado;
        this.pagoSaldoHabilitado = pagoSaldoHabilitado;
        this.pagoTarjetaHabilitado = pagoTarjetaHabilitado;
        this.pagoCentroHabilitado = pagoCentroHabilitado;
    }

    /**
     * Returned exactly as passed in, with no rounding or sign check.
     */
    public double getImportePendiente() {
        return importePendiente;
    }

    public boolean isPagoBonoHabilitado() {
        return pagoBonoHabilitado;
    }

    public boolean isPagoCentroHabilitado() {
        return pagoCentroHabilitado;
    }

    public boolean isPagoSaldoHabilitado() {
        return pagoSaldoHabilitado;
    }

    public boolean isPagoTarjetaHabilitado() {
        return pagoTarjetaHabilitado;
    }
}
