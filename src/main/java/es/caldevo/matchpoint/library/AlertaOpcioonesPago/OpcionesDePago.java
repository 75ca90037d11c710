package es.caldevo.matchpoint.library.AlertaOpcioonesPago;

import es.caldevo.matchpoint.library.reservas.ConceptoPago;

import java.util.List;

/**
 * Un objeto de esta clase sirve para guardar los métodos de pago que estarán disponibles al realizar una reserva.
 */
public class OpcionesDePago {

    /**
     * Each flag only records whether a payment route is offered for this booking; nothing in this
     * class checks them against each other or against the balance.
     */
    private boolean habilitadoPagoCentro;
    private boolean habilitadoPagoSaldo;
    /**
     * Stored as double together with precio, so comparing balance to price is subject to
     * floating-point rounding.
     */
    private double saldoDisponible;
    private double precio;
    private boolean habilitadoPagoBono;
    private boolean habilitadoPagoTarjeta;
    private boolean permitePonerseEnCola;
    private boolean permiteUsoCupones;
    private boolean mostrarSaldo;
    /**
     * The list passed in is kept as given and getConceptos returns that same reference, so changes
     * by the caller or by a reader are shared.
     */
    private List<es.caldevo.matchpoint.library.reservas.ConceptoPago> conceptos;

    /**
     * Constructor
     *
     * @param habilitadoPagoCentro pago en el centro
     * @param habilitadoPagoSaldo pago mediante saldo
     * @param saldoDisponible saldo disponible del cliente
     * @param precio coste de la pista
     * @param habilitadoPagoBono pago mediante bono
     * @param habilitadoPagoTarjeta pago mediante tarjeta
     * @param permitePonerseEnCola indica si es posible colocarse en una lista de espera.
     * @param permiteUsoCupones indica si el cliente puede usar cupones obtenidos
     * @param mostrarSaldo indica si se debe mostrar el saldo del cliente
     * @param conceptos lista de conceptos para el proceso de pago.
     */
    public OpcionesDePago(boolean habilitadoPagoCentro, boolean habilitadoPagoSaldo,
                          double saldoDisponible, double precio, boolean habilitadoPagoBono,
                          boolean habilitadoPagoTarjeta, boolean permitePonerseEnCola, boolean permiteUsoCupones,
                          boolean mostrarSaldo, List<es.caldevo.matchpoint.library.reservas.ConceptoPago> conceptos) {
        this.habilitadoPagoCentro = habilitadoPagoCentro;
        this.habilitadoPagoSaldo = habilitadoPagoSaldo;
        this.saldoDisponible = saldoDisponible;
        this.precio = precio;
        this.habilitadoPagoBono = habilitadoPagoBono;
        this.habilitadoPagoTarjeta = habilitadoPagoTarjeta;
        this.permitePonerseEnCola = permitePonerseEnCola;
        this.permiteUsoCupones = permiteUsoCupones;
        this.mostrarSaldo = mostrarSaldo;
        this.conceptos = conceptos;
    }

    public boolean isHabilitadoPagoCentro() {
        return habilitadoPagoCentro;
    }

    public boolean isHabilitadoPagoSaldo() {
        return habilitadoPagoSaldo;
    }

    /**
     * The only setter: the balance can be updated after construction, while price and all flags
     * stay fixed.
     */
    public void setSaldoDisponible(double saldoDisponible) {
        this.saldoDisponible = saldoDisponible;
    }

    public double getSaldoDisponible() {
        return saldoDisponible;
    }

    public boolean isMostrarSaldo() {
        return mostrarSaldo;
    }

    public double getPrecio() {
        return precio;
    }

    public boolean isHabilitadoPagoBono() {
        return habilitadoPagoBono;
    }

    public boolean isHabilitadoPagoTarjeta() {
        return habilitadoPagoTarjeta;
    }

    public boolean isPermitePonerseEnCola() {
        return permitePonerseEnCola;
    }

    public boolean isPermiteUsoCupones() {
        return permiteUsoCupones;
    }

    /**
     * Returns null if the constructor received null.
     */
    public List<ConceptoPago> getConceptos() {
        return conceptos;
    }
}
