/*
 * Holds payment settings as private fields: four habilitadoPago flags, flags for mostrarSaldo,
 * permiteUsoCupones and permitePonerseEnCola, and the saldoDisponible and precio amounts as
 * doubles.
 */
package es.caldevo.matchpoint.library;

public class OpcionesPago {

    private boolean habilitadoPagoCentro;
    private boolean habilitadoPagoTarjeta;
    private boolean habilitadoPagoSaldo;
    private boolean habilitadoPagoBono;
    private boolean mostrarSaldo;
    private boolean permiteUsoCupones;
    private boolean permitePonerseEnCola;
    private double saldoDisponible;
    private double precio;
}
