/*
 * Carries a user's settings for match notifications: whether the service is on, a minimum notice
 * value, working-day and weekend hour ranges as strings, one flag per weekday and a free-text note
 * on playing level. The constructor sets every field and the class exposes only getters, so a
 * value changes only by building a new object.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaInformacionDisponibilidadAvisoPartidas 
{
	// Datos.
	private Boolean disponibleServicioAvisoPartidas = false;
	/**
	 * No range check is made; zero or negative values are stored as given.
	 */
	private int tiempoMinimoAviso;
	/**
	 * Hours are kept as the caller's strings, neither parsed nor compared, so a start later than
	 * its end is not rejected.
	 */
	private String strHoraInicioLaboral;
	private String strHoraFinLaboral;
	private String strHoraInicioFinSemana;
	private String strHoraFinFinSemana;
	/**
	 * Seven day flags, each stored as passed, null included, so testing them with
	 * Boolean.TRUE.equals avoids a NullPointerException from unboxing.
	 */
	private Boolean lunes = false;
	private Boolean martes = false;
	private Boolean miercoles = false;
	private Boolean jueves = false;
	private Boolean viernes = false;
	private Boolean sabado = false;
	private Boolean domingo = false;
	private String observacionesNivelJuego;	

	/************************************************************************************************/

	public FichaInformacionDisponibilidadAvisoPartidas(Boolean disponibleServicioAvisoPartidas, int tiempoMinimoAviso, String strHoraInicioLaboral, String strHoraFinLaboral, String strHoraInicioFinSemana, String strHoraFinFinSemana, Boolean lunes, Boolean martes, Boolean miercoles, Boolean jueves, Boolean viernes, Boolean sabado, Boolean domingo, String observacionesNivelJuego)
	{
		// Datos.
		this.disponibleServicioAvisoPartidas = disponibleServicioAvisoPartidas;
		this.tiempoMinimoAviso = tiempoMinimoAviso;
		this.strHoraInicioLaboral = strHoraInicioLaboral;
		this.strHoraFinLaboral = strHoraFinLaboral;
		this.strHoraInicioFinSemana = strHoraInicioFinSemana;
		this.strHoraFinFinSemana = strHoraFinFinSemana;
		this.lunes = lunes;
		this.martes = martes;
		this.miercoles = miercoles;
		this.jueves = jueves;
		this.viernes = viernes;
		this.sabado = sabado;
		this.domingo = domingo;
		this.observacionesNivelJuego = observacionesNivelJuego;
	}

	/**************************************************************************************************/

	public Boolean GetDisponibleServicioAvisoPartidas()
	{ return(this.disponibleServicioAvisoPartidas); }

	public int GetTiempoMinimoAviso()
	{ return(this.tiempoMinimoAviso); }

	public String StrGetHoraInicioLaboral()
	{ return(this.strHoraInicioLaboral); }

	public String StrGetHoraFinLaboral()
	{ return(this.strHoraFinLaboral); }

	public String StrGetHoraInicioFinSemana()
	{ return(this.strHoraInicioFinSemana); }

	public String StrGetHoraFinFinSemana()
	{ return(this.strHoraFinFinSemana); }

	public Boolean GetLunes()
	{ return(this.lunes); }

	public Boolean GetMartes()
	{ return(this.martes); }

	public Boolean GetMiercoles()
	{ return(this.miercoles); }

	public Boolean GetJueves()
	{ return(this.jueves); }

	public Boolean GetViernes()
	{ return(this.viernes); }

	public Boolean GetSabado()
	{ return(this.sabado); }

	public Boolean GetDomingo()
	{ return(this.domingo); }

	public String GetObservacionesNivelJuego()
	{ return(this.observacionesNivelJuego); }
}
