/*
 * Holds one news item for a list view. Id and image id go into fields inherited from
 * VistaConImagen, and the title and the date, kept as a Date and as caller-supplied text, are read
 * back through getters.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

//
// Información para mostrar en el LISTADO de una NOTICIA
//
public class RegistroListadoNoticia extends VistaConImagen{

	private Date fecha;
	private String strFecha;
	private String titulo;
	
	public RegistroListadoNoticia(int id, Date fecha, String strFecha, String titulo, int idImagen){
		this.id = id;
		this.fecha = fecha;	
		this.titulo = titulo;
		this.idImagen = idImagen;
		this.strFecha = strFecha;
	}
	
	public Date GetFecha() {
		return this.fecha;
	}
	
	public String StrGetFecha() {
		return this.strFecha;
	}
	
	public String GetTitulo() {
		return this.titulo;
	}
	
}
