/*
 * Holds one message between two people: sender and recipient ids, names and image ids, the
 * sender's code, subject, body, status and the date as a Date plus a ready-made string. It extends
 * VistaConImagen, whose inherited id and idImagen fields the constructor fills, and it is
 * read-only after construction.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

public class FichaMensaje extends VistaConImagen 
{
	// Datos.
	private int idPeopleRemitente = 0;
	private String remitente = "";
	private String codigoRemitente = ""; 
	private int idPeopleDestinatario = 0;
	private String destinatario = "";
	private String asunto = "";
	private String contenido = "";
	private String estado = "";
	/**
	 * Kept apart from the inherited idImagen, which the constructor fills from its own idImagen
	 * argument.
	 */
	private int idImagenDestinatario = 0;	
	private Date fecha;
	private String strFecha;

	/***********************************************************************************************/
	
	public FichaMensaje(int id, Date fecha, String strFecha, int idPeopleRemitente, String remitente, String codigoRemitente, int idPeopleDestinatario, String destinatario, String asunto, String contenido, String estado, int idImagen, int idImagenDestinatario) 
	{
		// Datos.
		this.id = id;
		// No argument is defaulted: a null string or a zero id is stored as given, replacing the
		// initializers above.
		this.fecha = fecha;
		this.idPeopleRemitente = idPeopleRemitente;
		this.remitente = remitente;		
		this.idPeopleDestinatario = idPeopleDestinatario;
		this.codigoRemitente = codigoRemitente;
		this.destinatario = destinatario;
		this.asunto = asunto;
		this.contenido = contenido;
		this.estado = estado;
		this.idImagen = idImagen;

		this.strFecha = strFecha;
		this.idImagenDestinatario = idImagenDestinatario;
	}

	/**************************************************************************************************************************/

	public Date GetFecha()
	{ return(this.fecha); }

	public String StrGetFecha()
	{ return(this.strFecha); }

	public int GetIdPeopleRemitente()
	{ return(this.idPeopleRemitente); }

	public String GetRemitente()
	{ return(this.remitente); }

	public String GetCodigoRemitente()
	{ return(this.codigoRemitente); }

	public int GetIdPeopleDestinatario()
	{ return(this.idPeopleDestinatario); }

	public String GetDestinatario()
	{ return(this.destinatario); }

	public String GetAsunto()
	{ return(this.asunto); }

	public String GetContenido()
	{ return(this.contenido); }

	public String GetEstado()
	{ return(this.estado); }

	public int GetIdImagenDestinatario() 
	{ return(this.idImagenDestinatario); }
}
