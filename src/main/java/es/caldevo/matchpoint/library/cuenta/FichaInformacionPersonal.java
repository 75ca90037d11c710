/*
 * Holds a member's personal data together with flags saying which of those fields may be edited.
 * Two constructors fill the same personal values; the shorter one leaves every per-field edit flag
 * and puedeModificarDatos at false, while the longer one sets them all from its arguments. Apart
 * from setMovil and setTelefono, nothing changes after construction, and the image id handed to
 * either constructor is stored in the idImagen field inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

public class FichaInformacionPersonal extends VistaConImagen
{
	// Datos.
	private Boolean puedeModificarFotografia = false;
	/**
	 * The empty-string defaults never survive construction, because both constructors assign every
	 * text field from their arguments, so a null argument gives a null field.
	 */
	private String sexo = "";
	/**
	 * Stored by reference next to the ready-made strFechaNacimiento; the two are passed separately
	 * and never reconciled here.
	 */
	private Date fechaNacimiento;
	private String strFechaNacimiento;
	private String codigo = "";
	private String ident = "";
	private String nombre = "";
	private String apellido1 = "";
	private String apellido2 = "";
	private String movil = "";
	private String email = "";
	private String domicilio = "";
	private String telefono = "";	
	private String cp = "";
	private String poblacion = "";
	private String provincia = "";

	/**
	 * These stay false when the shorter constructor is used, so code reading them cannot tell a
	 * denied edit from an object built without permission data.
	 */
	private Boolean puedeModificarNombre = false;
	private Boolean puedeModificarApellido1 = false;
	private Boolean puedeModificarApellido2 = false;
	private Boolean puedeModificarSexo = false;
	private Boolean puedeModificarFechaNacimiento = false;
	private Boolean puedeModificarMovil = false;
	private Boolean puedeModificarEmail = false;
	private Boolean puedeModificarDomicilio = false;
	private Boolean puedeModificarTelefono = false;
	private Boolean puedeModificarCp = false;
	private Boolean puedeModificarPoblacion = false;
	private Boolean puedeModificarProvincia = false;
	/**
	 * A general flag set only by the longer constructor; nothing here links it to the per-field
	 * flags.
	 */
	private Boolean puedeModificarDatos = false;

	/***********************************************************************************************/

	public FichaInformacionPersonal(Boolean puedeModificarFotografia, String sexo, Date fechaNacimiento, String strFechaNacimiento, String codigo, String ident, String nombre, String apellido1, String apellido2, String movil, String email, String domicilio, String telefono,
									String cp, String poblacion, String provincia, int idImagen)
	{
		// Datos.
		this.puedeModificarFotografia = puedeModificarFotografia;
		this.sexo = sexo;
		this.fechaNacimiento = fechaNacimiento;
		this.codigo = codigo;
		this.ident = ident;
		this.nombre = nombre;
		this.apellido1 = apellido1;
		this.apellido2 = apellido2;
		this.movil = movil;
		this.email = email;
		this.domicilio = domicilio;
		this.telefono = telefono;		
		this.cp = cp;
		this.poblacion = poblacion;
		this.provincia = provincia;
		this.idImagen = idImagen;

		// Assigned after the other data, but the order does not matter because no assignment reads
		// another field.
		this.strFechaNacimiento = strFechaNacimiento;
	}

	/**
	 * Takes the same personal data as the shorter constructor, in the same order, followed by the
	 * thirteen edit flags beginning with puedeModificarNombre.
	 */
	public FichaInformacionPersonal(Boolean puedeModificarFotografia, String sexo, Date fechaNacimiento, String strFechaNacimiento, String codigo, String ident, String nombre, String apellido1, String apellido2, String movil, String email, String domicilio, String telefono, String cp,
									String poblacion, String provincia, int idImagen, Boolean puedeModificarNombre, Boolean puedeModificarApellido1, Boolean puedeModificarApellido2, Boolean puedeModificarSexo,
									Boolean puedeModificarFechaNacimiento, Boolean puedeModificarMovil, Boolean puedeModificarEmail, Boolean puedeModificarDomicilio, Boolean puedeModificarTelefono, Boolean puedeModificarCp, Boolean puedeModificarPoblacion,
									Boolean puedeModificarProvincia, Boolean puedeModificarDatos)
	{
		// Datos.
		this.puedeModificarFotografia = puedeModificarFotografia;
		this.sexo = sexo;
		this.fechaNacimiento = fechaNacimiento;
		this.codigo = codigo;
		this.ident = ident;
		this.nombre = nombre;
		this.apellido1 = apellido1;
		this.apellido2 = apellido2;
		this.movil = movil;
		this.email = email;
		this.domicilio = domicilio;
		this.telefono = telefono;		
		this.cp = cp;
		this.poblacion = poblacion;
		this.provincia = provincia;
		this.idImagen = idImagen;

		this.strFechaNacimiento = strFechaNacimiento;
		this.puedeModificarNombre = puedeModificarNombre;
		this.puedeModificarApellido1 = puedeModificarApellido1;
		this.puedeModificarApellido2 = puedeModificarApellido2;
		this.puedeModificarSexo = puedeModificarSexo;
		this.puedeModificarFechaNacimiento = puedeModificarFechaNacimiento;
		this.puedeModificarMovil = puedeModificarMovil;
		this.puedeModificarEmail = puedeModificarEmail;
		this.puedeModificarDomicilio = puedeModificarDomicilio;
		this.puedeModificarTelefono = puedeModificarTelefono;
		this.puedeModificarCp = puedeModificarCp;
		this.puedeModificarPoblacion = puedeModificarPoblacion;
		this.puedeModificarProvincia = puedeModificarProvincia;
		this.puedeModificarDatos = puedeModificarDatos;
	}

	/********************************************************************************************************************/

	public Boolean GetPuedeModificarFotografia()
	{ return(this.puedeModificarFotografia); }

	public String GetSexo()
	{ return(this.sexo); }

	/**
	 * Returns the stored Date itself, so changing it alters this object's value too.
	 */
	public Date GetFechaNacimiento()
	{ return(this.fechaNacimiento); }

	public String StrGetFechaNacimiento()
	{ return(this.strFechaNacimiento); }

	public String GetCodigo()
	{ return(this.codigo); }

	public String GetIdent()
	{ return(this.ident); }

	public String GetNombre()
	{ return(this.nombre); }

	public String GetApellido1()
	{ return(this.apellido1); }

	public String GetApellido2()
	{ return(this.apellido2); }

	public String GetMovil()
	{ return(this.movil); }

	public String GetEmail()
	{ return(this.email); }

	public String GetDomicilio()
	{ return(this.domicilio); }

	public String GetTelefono()
	{ return(this.telefono); }	

	public String GetCp()
	{ return(this.cp); }

	public String GetPoblacion()
	{ return(this.poblacion); }

	public String GetProvincia()
	{ return(this.provincia); }

	/**
	 * Returns null if null was passed, and false rather than null after the shorter constructor.
	 */
	public Boolean GetPuedeModificarNombre()
	{ return(this.puedeModificarNombre); }

	public Boolean GetPuedeModificarApellido1()
	{ return(this.puedeModificarApellido1); }

	public Boolean GetPuedeModificarApellido2()
	{ return(this.puedeModificarApellido2); }

	public Boolean GetPuedeModificarSexo()
	{ return(this.puedeModificarSexo); }

	public Boolean GetPuedeModificarFechaNacimiento()
	{ return(this.puedeModificarFechaNacimiento); }

	public Boolean GetPuedeModificarMovil()
	{ return(this.puedeModificarMovil); }

	public Boolean GetPuedeModificarEmail()
	{ return(this.puedeModificarEmail); }

	public Boolean GetPuedeModificarDomicilio()
	{ return(this.puedeModificarDomicilio); }

	public Boolean GetPuedeModificarTelefono()
	{ return(this.puedeModificarTelefono); }

	public Boolean GetPuedeModificarCp()
	{ return(this.puedeModificarCp); }

	public Boolean GetPuedeModificarPoblacion()
	{ return(this.puedeModificarPoblacion); }

	public Boolean GetPuedeModificarProvincia()
	{ return(this.puedeModificarProvincia); }

	public Boolean GetPuedeModificarDatos()
	{ return(this.puedeModificarDatos); }

	/**
	 * One of only two setters; it replaces the value without any format or null check and does not
	 * look at puedeModificarMovil, so callers must consult that flag themselves.
	 */
	public void setMovil(String movil) {
		this.movil = movil;
	}

	/**
	 * Works like setMovil for telefono and likewise ignores puedeModificarTelefono.
	 */
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}
