/*
 * Configuration for the matches feature: switches for the whole system, friends-only matches,
 * whole-day search and each selector; the allowed durations as one string; the days to list; and
 * two arrays of FichaCuadroPartidas for draws and sports. The constructor sets everything.
 * Afterwards only some values can change, because the centres and courts flags, the durations
 * string, the friends-only flag and both mostrar flags have no setters.
 */
package es.caldevo.matchpoint.library.partidas;

public class FichaConfiguracionSistemaPartidas {
	/**
	 * These initial values are always overwritten, because the one constructor assigns all
	 * fourteen fields and passes null through unchanged.
	 */
	private Boolean sistemaDePartidasHabilitado = false;//habilita el sistema de partidas
	private Boolean permitirPartidasSoloAmigos = false;//permite las partidas solo para amigos


	private Boolean permitirBuscarPorTodoElDia = false;//permite buscar por todo el día

	private Boolean habilitarCentros = false;//habilita/deshabilita el selector de centros
	private Boolean habilitarCuadros = false;//habilita/deshabilita el selector de cuadros
	private Boolean habilitarDeportes = false;//habilita/deshabilita el selector de deportes
	private Boolean habilitarPistas = false;//habilita/deshabilita el selector de pistas
	private Boolean habilitarDuracion = false;//habilita/deshabilita el selector de duraciones
	private String duracionesPermitidas = "";
	private String[] strDiasVistaVerPartidas;//listado de dias a ver en la semana
	/**
	 * Both arrays hold FichaCuadroPartidas, so sport entries and draw entries share the same id,
	 * idDeporte and nombre shape.
	 */
	private FichaCuadroPartidas[] cuadrosPartidas;
	private FichaCuadroPartidas[] deportesPartidas;
	private Boolean mostrarSelectorHorariosPosibles=false;

	private Boolean mostrarCuadroParaAbrirPartidas = false;




	/**
	 * Parameters follow neither field order nor setter order. The days array and both
	 * FichaCuadroPartidas arrays come before the habilitar flags, and
	 * mostrarSelectorHorariosPosibles precedes mostrarCuadroParaAbrirPartidas. Most are Boolean,
	 * so a misplaced argument still compiles.
	 */
	public FichaConfiguracionSistemaPartidas(Boolean sistemaDePartidasHabilitado, Boolean permitirPartidasSoloAmigos, Boolean permitirBuscarPorTodoElDia, String[] strDiasVistaVerPartidas,
											 FichaCuadroPartidas[] cuadrosPartidas,
											 FichaCuadroPartidas[] deportesPartidas, Boolean habilitarCentros, Boolean habilitarCuadros,
											 Boolean habilitarDeportes, Boolean habilitarPistas, Boolean habilitarDuracion, String duracionesPermitidas,  Boolean mostrarSelectorHorariosPosibles, Boolean mostrarCuadroParaAbrirPartidas) {
		this.sistemaDePartidasHabilitado = sistemaDePartidasHabilitado;
		this.permitirPartidasSoloAmigos = permitirPartidasSoloAmigos;
		this.strDiasVistaVerPartidas = strDiasVistaVerPartidas;
		this.cuadrosPartidas = cuadrosPartidas;
		this.deportesPartidas = deportesPartidas;
		this.habilitarCentros = habilitarCentros;
		this.habilitarCuadros = habilitarCuadros;
		this.habilitarDeportes = habilitarDeportes;
		this.habilitarPistas = habilitarPistas;
		this.duracionesPermitidas = duracionesPermitidas;
		this.habilitarDuracion = habilitarDuracion;
		this.permitirBuscarPorTodoElDia=permitirBuscarPorTodoElDia;
		this.mostrarCuadroParaAbrirPartidas = mostrarCuadroParaAbrirPartidas;
		this.mostrarSelectorHorariosPosibles = mostrarSelectorHorariosPosibles;
	}

	/**
	 * Getter names mix leading capitals and lower case. This one returns a boxed Boolean, which
	 * throws NullPointerException when unboxed if null was passed in.
	 */
	public Boolean GetSistemaDePartidasHabilitado()
	{
		return sistemaDePartidasHabilitado;
	}

	public Boolean GetPermitirPartidasSoloAmigos()
	{
		return permitirPartidasSoloAmigos;
	}

	/**
	 * Returns the stored array itself, not a copy, so writes into it change this configuration;
	 * the same holds for the two FichaCuadroPartidas getters.
	 */
	public String[] StrGetDiasVistaVerPartidas()
	{
		return strDiasVistaVerPartidas;
	}

	public FichaCuadroPartidas[] GetCuadrosPartidas()
	{
		return cuadrosPartidas;
	}

	public FichaCuadroPartidas[] GetDeportesPartidas()
	{
		return deportesPartidas;
	}

	public Boolean GetHabilitarCentros() {
		return habilitarCentros;
	}

	public Boolean GetHabilitarCuadros() {
		return habilitarCuadros;
	}

	public Boolean GetHabilitarDeportes() {
		return habilitarDeportes;
	}

	public Boolean GetHabilitarPistas() {
		return habilitarPistas;
	}

	public Boolean GetHabilitarDuracion() {
		return habilitarDuracion;
	}
	public String GetDuracionesPermitidas() {
		return duracionesPermitidas;
	}

	public Boolean GetPermitirBuscarPorTodoElDia() {
		return permitirBuscarPorTodoElDia;
	}

	public void setHabilitarDuracion(Boolean habilitarDuracion) {
		this.habilitarDuracion = habilitarDuracion;
	}

	public void setPermitirBuscarPorTodoElDia(Boolean permitirBuscarPorTodoElDia) {
		this.permitirBuscarPorTodoElDia = permitirBuscarPorTodoElDia;
	}

	public void setSistemaDePartidasHabilitado(Boolean sistemaDePartidasHabilitado) {
		this.sistemaDePartidasHabilitado = sistemaDePartidasHabilitado;
	}

	public void setStrDiasVistaVerPartidas(String[] strDiasVistaVerPartidas) {
		this.strDiasVistaVerPartidas = strDiasVistaVerPartidas;
	}

	public Boolean getMostrarSelectorHorariosPosibles() {
		return mostrarSelectorHorariosPosibles;
	}


	public Boolean getMostrarCuadroParaAbrirPartidas() {return mostrarCuadroParaAbrirPartidas;	}

	/**
	 * Stores the caller's array by reference, so later changes the caller makes to it show through
	 * GetCuadrosPartidas.
	 */
	public void setCuadrosPartidas(FichaCuadroPartidas[] cuadrosPartidas) {
		this.cuadrosPartidas = cuadrosPartidas;
  	}
	public void setDeportesPartidas(FichaCuadroPartidas[] deportesPartidas) {
		this.deportesPartidas = deportesPartidas;
	}

	public void setHabilitarDeportes(Boolean habilitarDeportes) {
		this.habilitarDeportes = habilitarDeportes;
	}

	public void setHabilitarCuadros(Boolean habilitarCuadros) {
		this.habilitarCuadros = habilitarCuadros;
	}
}
