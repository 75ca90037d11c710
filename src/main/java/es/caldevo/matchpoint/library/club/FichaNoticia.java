package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Guarda información completa de una noticia.
 */
public class FichaNoticia extends VistaConImagen{

	/**
	 * Tipo de la noticia.
	 */
	private String tipo = "";
	
	/**
	 * Fecha de la noticia.
	 */
	private Date fecha;
	
	/**
	 * Fecha de inicio del campeonato o evento.
	 */
	private Date fechaInicioEvento;
	
	/**
	 * Fecha de finalización del campeonato o evento.
	 */
	private Date fechaFinEvento;

	/**
	 * Fecha de la noticia en formato de texto.
	 */
	private String strFecha;
	
	/**
	 * Fecha de inicio del evento en formato de texto.
	 */
	private String strFechaInicioEvento;
	
	/**
	 * Fecha de finalización del evento en formato de texto.
	 */
	private String strFechaFinEvento;

	/**
	 * Título del campeonato o evento.
	 */
	private String titulo = "";
	
	/**
	 * El contenido que genera el centro de la noticia.
	 */
	private String contenido = "";
	
	/**
	 * El contenido que genera el centro de la noticia en formato HTML.
	 */
	private String contenidoHTML = "";
	
	/**
	 * La URL donde se puede consultar la noticia.
	 */
	private String urlNoticia = ""; 
	
	/**
	 * Constructor de la clase.
	 */
	public FichaNoticia(
			int id,
			String tipo,
			Date fecha,
			Date fechaInicioEvento,
			Date fechaFinEvento,
			String sFecha,
			String sFechaInicioEvento,
			String sFechaFinEvento,
			String titulo,
			String contenido,
			String contenidoHTML,
			int idImagen,
			String urlNoticia ) {
		// id and idImagen are inherited from VistaConImagen and are assigned only here.
		this.id = id;
		this.tipo = tipo;
		// Dates are kept by reference, and the text versions come from the separate sFecha
		// parameters, so the two forms are not guaranteed to match.
		this.fecha = fecha;
		this.fechaInicioEvento = fechaInicioEvento;
		this.fechaFinEvento = fechaFinEvento;
		// The field defaults to "" are always overwritten, so any of these can still end up null
		// if the caller passes null.
		this.titulo = titulo;
		this.contenido = contenido;
		// Plain and HTML content are stored independently. Neither is derived from the other.
		this.contenidoHTML = contenidoHTML;
		this.idImagen = idImagen;
		this.strFecha = sFecha;
		this.strFechaInicioEvento = sFechaInicioEvento;
		this.strFechaFinEvento = sFechaFinEvento;
		this.urlNoticia = urlNoticia;
	}
	
	/**
	 * @return Devuelve el tipo de la noticia.
	 */
	public String GetTipo() {
		return this.tipo;
	}

	/**
	 * @return Devuelve la fecha de la noticia.
	 */
	public Date GetFecha() {
		return this.fecha;
	}

	/**
	 * @return Devuelve la fecha de inicio del evento.
	 */
	public Date GetFechaInicioEvento() {
		return this.fechaInicioEvento;
	}
	
	/**
	 * @return Devuelve la fecha de fin del evento.
	 */
	public Date GetFechaFinEvento() {
		return this.fechaFinEvento;
	}
	
	/**
	 * @return Devuelve la fecha de la noticia en formato texto.
	 */
	public String StrGetFecha() {
		return this.strFecha;
	}

	/**
	 * @return Devuelve la fecha de inicio del evento en formato de texto.
	 */
	public String StrGetFechaInicioEvento() {
		return this.strFechaInicioEvento;
	}
	
	/**
	 * @return Devuelve la fecha de fin del evento en formato de texto.
	 */
	public String StrGetFechaFinEvento() {
		return this.strFechaFinEvento;
	}
	
	/**
	 * @return El título del campeonato o evento.
	 */
	public String GetTitulo() {
		return this.titulo;
	}
	
	/**
	 * @return El contenido de la noticia en formato TEXTO.
	 */
	public String GetContenido() {
		return this.contenido;
	}

	/**
	 * @return La url donde se puede consultar la noticia.
	 */
	public String GetUrlNoticia() {
		return this.urlNoticia;
	}
	
	/**
	 * @return El contenido de la noticia en formato HTML.
	 */
	public String GetContenidoHTML() {
		return this.contenidoHTML;
	}

}
