/*
 * Holds one agenda entry of the account as a read-only record: the constructor receives every
 * value at once and the getters hand them back unchanged, with no setters, checks or conversions.
 * Each date and time is carried twice, as a Date and as a ready-made string, and the two are never
 * derived from each other here. Flags for payment, substitutes, door access, lights and check-in
 * travel with the entry, so a caller can decide which actions to offer from this object alone.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class FichaEventoAgenda 
{
	// Datos.
	private int idRegistroAsociado; 
	private String tipoRegistro;
	/**
	 * The Date objects are stored by reference, so a caller that later changes a Date it passed in
	 * also changes what this entry reports.
	 */
	private Date fecha;
	private Date horaInicio;
	private Date horaFin;
	private String descripcion;
	private String detalle;
	/**
	 * The string forms come from the caller as they are; nothing here checks that they match
	 * fecha, horaInicio or horaFin.
	 */
	private String strFecha;
	private String strHoraFin;
	private String strHoraInicio;
	private String nombreCentro;
	private String nombreRecurso;	
	private String localizador;
	/**
	 * Wrapper Boolean fields keep whatever the caller passed, null included, and unboxing a null
	 * one into a boolean throws NullPointerException.
	 */
	private Boolean puedeEliminarReserva;
	private String telefono;
	private String qr;
	private boolean pendientePago;
	private boolean sePuedePagar;
	/**
	 * Filled from a primitive double parameter, so this constructor never leaves it null even
	 * though the field and its getter use Double.
	 */
	private Double importePendientePago;
	private boolean puedePedirSustituto;
	/**
	 * The constructor takes these two door-access flags in the opposite order
	 * (DisponibleAperturaPuertas first), and the check-in pair before the lights pair, so
	 * positional calls must follow the parameter list, not this field list.
	 */
	private Boolean controlAccesos_AperturaDisponible;
	private Boolean controlAccesos_DisponibleAperturaPuertas;
	private Boolean controlLuces_DisponibleControlLucesManual;
	private Boolean controlLuces_LucesEncendidas;
	private Boolean checking_DisponibleChecking;
	/**
	 * Stored as given, with no range or sign check.
	 */
	private int checking_MetrosMaximoDistanciaCentro;
	/**
	 * Coordinates are kept as text and never parsed here, so their format is whatever the caller
	 * supplied.
	 */
	private String latitudCentro;
	private String longitudCentro;

	/************************************************************************************************/

	public FichaEventoAgenda(int idRegistroAsociado, String tipoRegistro, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin,
							 String descripcion, String detalle, String nombreCentro, String nombreRecurso, String localizador, Boolean puedeEliminarReserva, String telefono, String qr, boolean pendientePago, boolean sePuedePagar, double importePendientePago,
							 boolean puedePedirSustituto, Boolean controlAccesos_DisponibleAperturaPuertas, Boolean controlAccesos_AperturaDisponible,
							 Boolean checking_DisponibleChecking, int checking_MetrosMaximoDistanciaCentro, Boolean controlLuces_DisponibleControlLucesManual, Boolean controlLuces_LucesEncendidas,
							 String latitudCentro, String longitudCentro)
	{
		// Datos.
		this.idRegistroAsociado = idRegistroAsociado;
		this.tipoRegistro = tipoRegistro;
		this.fecha = fecha;
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.descripcion = descripcion;
		this.detalle = detalle;
		this.strFecha = strFecha;
		this.strHoraFin = strHoraFin;
		this.strHoraInicio = strHoraInicio;
		this.nombreCentro = nombreCentro;
		this.nombreRecurso = nombreRecurso;
		this.localizador = localizador;
		this.puedeEliminarReserva = puedeEliminarReserva;
		this.telefono = telefono;
		this.qr = qr;
		this.pendientePago = pendientePago;
		this.sePuedePagar = sePuedePagar;
		this.importePendientePago = importePendientePago;
		this.puedePedirSustituto = puedePedirSustituto;
		// Each value is assigned by name, so the differing parameter order does not swap these two
		// flags.
		this.controlAccesos_AperturaDisponible = controlAccesos_AperturaDisponible;
		this.controlAccesos_DisponibleAperturaPuertas = controlAccesos_DisponibleAperturaPuertas;
		this.controlLuces_DisponibleControlLucesManual = controlLuces_DisponibleControlLucesManual;
		this.controlLuces_LucesEncendidas = controlLuces_LucesEncendidas;
		this.checking_DisponibleChecking = checking_DisponibleChecking;
		this.checking_MetrosMaximoDistanciaCentro = checking_MetrosMaximoDistanciaCentro;
		this.latitudCentro = latitudCentro;
		this.longitudCentro = longitudCentro;
	}

	/**************************************************************************************************/

	public int GetIdRegistroAsociado()
	{ return(this.idRegistroAsociado); }

	public String GetTipoRegistro()
	{ return(this.tipoRegistro); }

	public Date GetFecha()
	{ return(this.fecha); }

	public Date GetHoraInicio()
	{ return(this.horaInicio); }

	public Date GetHoraFin()
	{ return(this.horaFin); }

	public String StrGetFecha()
	{ return(this.strFecha); }

	public String StrGetHoraInicio()
	{ return(this.strHoraInicio); }

	public String StrGetHoraFin()
	{ return(this.strHoraFin); }

	public String GetDescripcion()
	{ return(this.descripcion); }

	public String GetDetalle()
	{ return(this.detalle); }

	public String GetNombreCentro()
	{ return(this.nombreCentro); }

	public String GetNombreRecurso()
	{ return(this.nombreRecurso); }

	public String GetLocalizador()
	{ return(this.localizador); }

	public String GetTelefono()
	{ return(this.telefono); }

	public Boolean GetPuedeEliminarReserva()
	{ return(this.puedeEliminarReserva); }

	public boolean isPendientePago() {
		return pendientePago;
	}

	public String getQr() {
		return qr;
	}

	public boolean GetSePuedePagar() {
		return sePuedePagar;
	}

	public Double getImportePendientePago() {
		return importePendientePago;
	}

	public boolean isPuedePedirSustituto() {
		return puedePedirSustituto;
	}

	public Boolean getControlAccesos_AperturaDisponible() {
		return controlAccesos_AperturaDisponible;
	}

	public Boolean getControlAccesos_DisponibleAperturaPuertas() {
		return controlAccesos_DisponibleAperturaPuertas;
	}

	public Boolean getChecking_DisponibleChecking() {
		return checking_DisponibleChecking;
	}

	public int getChecking_MetrosMaximoDistanciaCentro() {
		return checking_MetrosMaximoDistanciaCentro;
	}

	public Boolean getControlLuces_DisponibleControlLucesManual() {
		return controlLuces_DisponibleControlLucesManual;
	}

	public Boolean getControlLuces_LucesEncendidas() {
		return controlLuces_LucesEncendidas;
	}

	public String getLatitudCentro() {
		return latitudCentro;
	}

	public String getLongitudCentro() {
		return longitudCentro;
	}
}
