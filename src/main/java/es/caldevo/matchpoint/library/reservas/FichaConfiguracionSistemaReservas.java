/*
 * Carries the settings for a reservation screen. These cover whether booking is blocked or open to
 * the user, the reservation time window, and which filters (centres, grids, sports, court types)
 * are enabled. They also hold the arrays behind those filters and the options for choosing
 * players. Every value arrives through the single constructor and is read back through getters;
 * only habilitarCentros can change later. The time window is held twice, as Date and as text, and
 * nothing checks that the two agree.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;

public class FichaConfiguracionSistemaReservas {
	
	/**
	 * These false initial values are replaced, because the constructor assigns every field; a null
	 * argument leaves the field null, so any of these getters can return null.
	 */
	private Boolean sistemaDeReservasBloqueado=false;
	private Boolean tieneAccesoAlSistemaDeReservas=false;
	private Boolean fueraHorarioReservas=false;
	private Boolean habilitarCentros=false,habilitarCuadros=false,habilitarDeportes=false,habilitarTiposDePista=false;
	/**
	 * Has no initial value and takes whatever the constructor receives, null included.
	 */
	private Boolean buscarTodoElDiaMarcadoPorDefecto;
	/**
	 * The three arrays are stored as passed, not copied, so the caller and this object share them
	 * and any write into an array is seen by both.
	 */
	private FichaTipoPista[] tiposDePista;
	private FichaTipoPista[] cuadros;
	private FichaTipoPista[] deportes;
	/**
	 * The Date bounds and their text forms in strHoraInicioReservas and strHoraFinReservas come in
	 * as separate arguments; neither is derived from the other.
	 */
	private Date horaInicioReservas,horaFinReservas;
	private Boolean permitirSeleccionarComponentesReserva,obligatorioSeleccionarComponentesReserva;
	private Boolean permitirSeleccionarComponentesReservaFueraDeCirculo;
	private String strHoraFinReservas;
	private String strHoraInicioReservas;
	private Boolean mostrarSelectorHorariosPosibles;
	private Boolean mostrarCuadroReserva;
	
	/**
	 * permitirSeleccionarComponentesReservaFueraDeCirculo arrives as a primitive boolean and is
	 * boxed, so unlike the other flags that one can never be null.
	 */
	public FichaConfiguracionSistemaReservas(Boolean buscarTodoElDiaMarcadoPorDefecto,
			Boolean sistemaDeReservasBloqueado,Boolean tieneAccesoAlSistemaDeReservas,
			FichaTipoPista[] tiposDePista,FichaTipoPista[] cuadros, FichaTipoPista[] deportes,Date horaInicioReservas,Date horaFinReservas,Boolean fueraHorarioReservas,
			Boolean habilitarCentros,Boolean habilitarCuadros,Boolean habilitarDeportes,Boolean habilitarTiposDePista,
			Boolean permitirSeleccionarComponentesReserva,Boolean obligatorioSeleccionarComponentesReserva,
			boolean permitirSeleccionarComponentesReservaFueraDeCirculo,String strHoraInicioReservas,String strHoraFinReservas, Boolean mostrarSelectorHorariosPosibles,
			Boolean mostrarCuadroReserva) {
		this.buscarTodoElDiaMarcadoPorDefecto=buscarTodoElDiaMarcadoPorDefecto;
		this.sistemaDeReservasBloqueado=sistemaDeReservasBloqueado;
		this.tieneAccesoAlSistemaDeReservas=tieneAccesoAlSistemaDeReservas;
		this.tiposDePista=tiposDePista;
		this.cuadros = cuadros;
		this.deportes = deportes;
		this.horaInicioReservas=horaInicioReservas;
		this.horaFinReservas=horaFinReservas;
		this.fueraHorarioReservas=fueraHorarioReservas;
		this.habilitarCentros=habilitarCentros;
		this.habilitarCuadros=habilitarCuadros;
		this.habilitarDeportes=habilitarDeportes;
		this.habilitarTiposDePista=habilitarTiposDePista;
		this.permitirSeleccionarComponentesReserva=permitirSeleccionarComponentesReserva;
		this.obligatorioSeleccionarComponentesReserva=obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReservaFueraDeCirculo=permitirSeleccionarComponentesReservaFueraDeCirculo;
		this.strHoraFinReservas=strHoraFinReservas;
		this.strHoraInicioReservas=strHoraInicioReservas;
		this.mostrarSelectorHorariosPosibles = mostrarSelectorHorariosPosibles;
		this.mostrarCuadroReserva=mostrarCuadroReserva;
	}
	
	/**
	 * The only setter in the class; it switches the centre filter after construction and also
	 * accepts null.
	 */
	public void setHabilitarCentros(Boolean habilitarCentros){
		this.habilitarCentros=habilitarCentros;
	}
	
	public Boolean GetSistemaDeReservasBloqueado(){
		return sistemaDeReservasBloqueado;
	}
	
	public Boolean GetTieneAccesoAlSistemaDeReservas(){
		return tieneAccesoAlSistemaDeReservas;
	}
	
	public FichaTipoPista[] GetTiposDePista(){
		return tiposDePista;
	}
	
	public FichaTipoPista[] GetCuadros() {
		return cuadros;
	}

	public FichaTipoPista[] GetDeportes() {
		return deportes;
	}

	public Date GetHoraInicioReservas(){
		return horaInicioReservas;
	}
	
	public Date GetHoraFinReservas(){
		return horaFinReservas;
	}
	
	/**
	 * Returns the text passed to the constructor; it is not formatted from horaInicioReservas.
	 */
	public String StrGetHoraInicioReservas(){
		return strHoraInicioReservas;
	}
	
	public String StrGetHoraFinReservas(){
		return strHoraFinReservas;
	}
	
	public Boolean GetFueraHorarioReservas(){
		return fueraHorarioReservas;
	}
	
	public Boolean GetHabilitarCentros(){
		return habilitarCentros;
	}
	public Boolean GetHabilitarCuadros(){
		return habilitarCuadros;
	}
	public Boolean GethabilitarDeportes(){
		return habilitarDeportes;
	}
	public Boolean GetHabilitarTiposDePista(){
		return habilitarTiposDePista;
	}
	public Boolean GetObligatorioSeleccionarComponentesReserva() {
		return obligatorioSeleccionarComponentesReserva;
	}

	public Boolean GetPermitirSeleccionarComponentesReserva() {
		return permitirSeleccionarComponentesReserva;
	}
	
	public Boolean GetPermitirSeleccionarComponentesReservaFueraDeCirculo() {
		return permitirSeleccionarComponentesReservaFueraDeCirculo;
	}
	
	public Boolean getBuscarTodoElDiaMarcadoPorDefecto() {
		return buscarTodoElDiaMarcadoPorDefecto;
	}
	
	public Boolean getMostrarSelectorHorariosPosibles() {
		return mostrarSelectorHorariosPosibles;
	}
	
	public Boolean getMostrarCuadroReserva() {
		return mostrarCuadroReserva;
	}

}
