/*
 * Describes a court slot as shown before booking. It adds to the FichaReserva data whether the
 * slot is free, which payment methods are enabled and the user's available balance. It also holds
 * the extra charge concepts and notes about the resource. All values come in through the
 * constructor; the balance and the voucher payment flag can be updated later with setters. The
 * player count and both player-selection flags go to FichaReserva and are also kept here as
 * separate copies, which the overriding getters return.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaInformacionPistaReserva  extends FichaReserva {

	private Boolean libre;
	private Boolean habilitadoPagoCentro;
	private Boolean habilitadoPagoSaldo;
	private double saldoDisponible;
	private Boolean habilitadoPagoBono;
	private Boolean habilitadoPagoTarjeta;
	/**
	 * Public, and set from the same argument the superclass stores as centro, so GetNombreCentro
	 * and GetCentro give the same text unless this field is reassigned.
	 */
	public String nombreCentro;

	/**
	 * Public and not assigned by the constructor, so it stays null unless code writes it directly.
	 */
	public String localizador;
	private int numeroJugadores;
	private Boolean obligatorioSeleccionarComponentesReserva;
	private Boolean permitirSeleccionarComponentesReserva;
	private List<ConceptoPago> conceptos;
	private String observacionesRecurso;
	private Boolean mostrarSelectorCargosExtra;
	private Boolean habilitadoPagoCodigoPromocion;
	
	public FichaInformacionPistaReserva(int id, int idImagen, String nombreRecurso, String nombreCentro, 
			String tipoPista, Boolean cubierta, Date fecha, Date horaInicio, Date horaFin, String strFecha, 
			String strHoraInicio, String strHoraFin, double precio, Boolean mostrarPrecio ,
			Boolean libre,Boolean habilitadoPagoCentro,Boolean habilitadoPagoSaldo,double saldoDisponible,Boolean habilitadoPagoBono,
			Boolean habilitadoPagoTarjeta, int idModalidad, int numeroJugadores,Boolean obligatorioSeleccionarComponentesReserva,
			Boolean permitirSeleccionarComponentesReserva,List<OpcionesReserva> opciones, boolean hayOpciones,
			List<ConceptoPago> conceptos,String observacionesRecurso, boolean mostrarSelectorCargosExtra,
			boolean habilitadoPagoCodigoPromocion) {
		
		// The superclass takes permitir before obligatorio at the end of its list, the reverse of
		// this constructor's order, so the two are swapped in this call.
		super(id, idImagen, nombreRecurso, nombreCentro, tipoPista, cubierta, 
				fecha, horaInicio, horaFin, strFecha, strHoraInicio, strHoraFin, precio, mostrarPrecio, idModalidad, opciones, hayOpciones,
				numeroJugadores, permitirSeleccionarComponentesReserva, obligatorioSeleccionarComponentesReserva );
		
		this.libre = libre;
		this.habilitadoPagoCentro = habilitadoPagoCentro;
		this.habilitadoPagoSaldo = habilitadoPagoSaldo;
		this.saldoDisponible = saldoDisponible;
		this.habilitadoPagoBono = habilitadoPagoBono;
		this.habilitadoPagoTarjeta = habilitadoPagoTarjeta;
		this.nombreCentro = nombreCentro;
		this.numeroJugadores = numeroJugadores;
		this.obligatorioSeleccionarComponentesReserva=obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReserva=permitirSeleccionarComponentesReserva;
		this.conceptos=conceptos;
		this.observacionesRecurso = observacionesRecurso;
		// mostrarSelectorCargosExtra and habilitadoPagoCodigoPromocion arrive as primitive
		// booleans and are boxed, so their getters never return null, unlike the other flags.
		this.mostrarSelectorCargosExtra = mostrarSelectorCargosExtra;
		this.habilitadoPagoCodigoPromocion = habilitadoPagoCodigoPromocion;
	}

	
	public Boolean getMostrarSelectorCargosExtra() {
		return mostrarSelectorCargosExtra;
	}


	public Boolean GetLibre() {
		return libre;
	}

	public Boolean GetHabilitadoPagoCentro() {
		return habilitadoPagoCentro;
	}

	public Boolean GetHabilitadoPagoSaldo() {
		return habilitadoPagoSaldo;
	}

	public double GetSaldoDisponible() {
		return saldoDisponible;
	}

	public Boolean GetHabilitadoPagoBono() {
		return habilitadoPagoBono;
	}

	public Boolean GetHabilitadoPagoTarjeta() {
		return habilitadoPagoTarjeta;
	}
	
	public String GetNombreCentro() {
		return nombreCentro;
	}
	
	/**
	 * Returns this class's copy, which holds the same argument passed to the superclass; both are
	 * set once and no setter changes either.
	 */
	@Override
	public Boolean GetObligatorioSeleccionarComponentesReserva() {
		return obligatorioSeleccionarComponentesReserva;
	}

	@Override
	public Boolean GetPermitirSeleccionarComponentesReserva() {
		return permitirSeleccionarComponentesReserva;
	}
	
	/**
	 * Returns this class's copy of the player count; the inherited getNumeroJugadores returns the
	 * superclass copy of the same argument.
	 */
	public int GetNumeroJugadores() {
		return numeroJugadores;
	}
	
	/**
	 * Returns the stored list itself, so edits made through it change this object.
	 */
	public List<ConceptoPago> GetConceptos(){
		return conceptos;
	}


	public void setHabilitadoPagoBono(Boolean habilitadoPagoBono) {
		this.habilitadoPagoBono = habilitadoPagoBono;
	}


	/**
	 * Changes only the balance figure; habilitadoPagoSaldo stays as it was, so whether balance
	 * payment remains enabled is decided separately.
	 */
	public void setSaldoDisponible(double saldoDisponible) {
		this.saldoDisponible = saldoDisponible;
	}


	public String getObservacionesRecurso() {
		return observacionesRecurso;
	}


	public Boolean getHabilitadoPagoCodigoPromocion() {
		return habilitadoPagoCodigoPromocion;
	}
	
}
