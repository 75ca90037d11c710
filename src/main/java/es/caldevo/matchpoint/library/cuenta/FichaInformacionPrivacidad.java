/*
 * Holds a member's privacy choices: who the profile is shown to, as free text, and yes/no flags
 * for being located, for showing name, city, email and mobile, and for commercial information,
 * image use and refusing email or SMS communications. All values come through the one constructor
 * and are read back through getters; no setter exists.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaInformacionPrivacidad
{
	// Datos.
	private String perfilMostrarA = "";
	/**
	 * The false initializers are replaced by the constructor's arguments, so any of these getters
	 * returns null if the caller passed null.
	 */
	private Boolean perfilPermiteLocalizar = false;
	private Boolean perfilMostrarNombre = false;
	private Boolean perfilMostrarCiudad = false;
	private Boolean perfilMostrarEmail = false;
	private Boolean perfilMostrarMovil = false;
	private Boolean autorizaEnvioInformacionComercial = false;
	private Boolean autorizaUsoImagen = false;
	private Boolean noDeseoRecibirComunicacionesViaEmail = false;
	private Boolean noDeseoRecibirComunicacionesViaSms = false;

	/***********************************************************************************************/

	public FichaInformacionPrivacidad(String perfilMostrarA, Boolean perfilPermiteLocalizar, Boolean perfilMostrarNombre, Boolean perfilMostrarCiudad, Boolean perfilMostrarEmail, Boolean perfilMostrarMovil, Boolean autorizaEnvioInformacionComercial, Boolean autorizaUsoImagen, Boolean noDeseoRecibirComunicacionesViaEmail, Boolean noDeseoRecibirComunicacionesViaSms)
	{
		// Datos.
		this.perfilMostrarA = perfilMostrarA;
		// All ten arguments map by name to fields, in the same order as the declarations.
		this.perfilPermiteLocalizar = perfilPermiteLocalizar;
		this.perfilMostrarNombre = perfilMostrarNombre;
		this.perfilMostrarCiudad = perfilMostrarCiudad;
		this.perfilMostrarEmail = perfilMostrarEmail;
		this.perfilMostrarMovil = perfilMostrarMovil;
		this.autorizaEnvioInformacionComercial = autorizaEnvioInformacionComercial;
		this.autorizaUsoImagen = autorizaUsoImagen;
		this.noDeseoRecibirComunicacionesViaEmail = noDeseoRecibirComunicacionesViaEmail;
		this.noDeseoRecibirComunicacionesViaSms = noDeseoRecibirComunicacionesViaSms;
	}

	/***************************************************************************************/

	public String GetPerfilMostrarA()
	{ return(this.perfilMostrarA); }

	public Boolean GetPerfilPermiteLocalizar()
	{ return(this.perfilPermiteLocalizar); }

	public Boolean GetPerfilMostrarNombre()
	{ return(this.perfilMostrarNombre); }

	public Boolean GetPerfilMostrarCiudad()
	{ return(this.perfilMostrarCiudad); }

	public Boolean GetPerfilMostrarEmail()
	{ return(this.perfilMostrarEmail); }

	public Boolean GetPerfilMostrarMovil()
	{ return(this.perfilMostrarMovil); }

	public Boolean GetAutorizaEnvioInformacionComercial()
	{ return(this.autorizaEnvioInformacionComercial); }

	public Boolean GetAutorizaUsoImagen()
	{ return(this.autorizaUsoImagen); }

	public Boolean GetNoDeseoRecibirComunicacionesViaEmail()
	{ return(this.noDeseoRecibirComunicacionesViaEmail); }

	public Boolean GetNoDeseoRecibirComunicacionesViaSms()
	{ return(this.noDeseoRecibirComunicacionesViaSms); }
}
