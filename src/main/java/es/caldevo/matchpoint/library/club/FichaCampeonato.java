package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Guarda información completa de un campeonato de un circuito.
 */
public class FichaCampeonato extends VistaConImagen {

	/**
	 * Nombre del campeonato.
	 */
	private String nombre = "";

	/**
	 * Organizador del campeonato.
	 */
	private String organizador = "";

	/**
	 * Fecha en la que se realizará el campeonato.
	 */
	private Date fechaInicio;

	/**
	 * Fecha de finalización del campeonato.
	 */
	private Date fechaFin;

	/**
	 * Fecha límite para inscribirse en el campeonato.
	 */
	private Date fechaFinInscripciones;

	/**
	 * Contiene las observaciones que ha insertado el organizador para el
	 * campeonato.
	 */
	private String observaciones;

	/**
	 * Fecha en la que se realizará el campeonato en formato de texto.
	 */
	private String strFechaInicio;

	/**
	 * Fecha de finalización en formato de texto.
	 */
	private String strFechaFin;

	/**
	 * Fecha límite para inscribirse en el campeonato en formato de texto.
	 */
	private String strFechaFinInscripciones;
	
	/**
	 * Centro en el que se realizará el campeonato.
	 */
	private String centro;
	
	/**
	 * Deporte en el que se realizará el campeonato.
	 */
	private String deporte;

	/**
	 * Dirección web para navegar por la web del campeonato (si tiene una página web) para más información.
	 */
	private String url;
	
//
// Datos adicionales para el formulario de inscripción web
//

	/**
	 * Define si en la página web se van a mostrar los anuncios publicados en esta plataforma (TRUE para mostrarlos, FALSE en caso contrario).
	 */
	private boolean web_MostrarAnuncios = false;
	/**
	 * Define si en la página web se van a mostrar los ficheros/documentos que se han cargado (TRUE para mostrarlos, FALSE en caso contrario).
	 */
	private boolean web_MostrarFicheros = false;
	/**
	 * Define si en la página web se van a mostrar los grupos creados en el campeonato (TRUE para mostrarlos, FALSE en caso contrario).
	 */
	private boolean web_MostrarGrupos = false;

	/**
	 * URL en la que se puede realizar la inscripción para el campeonato de forma web.
	 */
	private String urlFormularioInscripcion;
	
	/**
	 * Contiene el número máximo de inscritos en el campeonato.
	 */
	private int maximoInscripciones;
	
	/**
	 * Contiene el número de inscritos para el campeonato.
	 */
	private int numeroInscritos;
	
	/**
	 * Indica si el usuario que ha solicitado la ficha del campeonato está inscrito (TRUE si lo está, FALSE en caso contrario).
	 */
	private boolean estaUsuarioInscrito;

	/**
	 * Constructor de la clase.
	 * 
	 * @param id					El identificador del campeonato.
	 * @param nombre				El nombre del campeonato.
	 * @param organizador			El nombre del organizador del campeonato.
	 * @param fechaInicio			La fecha en la que se realizará el campeonato.
	 * @param fechaFin				La fecha de finalización del campeonato.
	 * @param fechaFinInscripciones	La fecha límite hasta la que se puede inscribir al campeonato en formato de fecha.
	 * @param observaciones			Las observaciones que ha insertado el organizador para el campeonato.
	 * @param idImagen				El identificador de la imagen del campeonato.
	 * @param strFechaInicio		La fecha en la que se realizará el campeonato en formato de texto.
	 * @param strFechaFin			La fecha de finalización del campeonato en formato de texto.
	 * @param strFechaFinInscripciones	La fecha límite hasta la que se puede inscribir al campeonato en formato de texto.
	 * @param centro				El centro en el que se realizará el campeonato. 
	 * @param deporte				El deporte en el que se realizará el campeonato.
	 * @param url					La URL de la web donde se puede obtener más información.
	 * @param web_MostrarAnuncios	True si en la web del campeonato se muestran los anuncios, false en caso contrario.
	 * @param web_MostrarFicheros	True si en la web del campeonato se muestran los ficheros, false en caso contrario.
	 * @param web_MostrarGrupos		True si en la web del campeonato se muestran los grupos, false en caso contrario.
	 * @param urlFormularioInscripcion	La URL de la dirección para realizar la inscripción al campeonato.
	 * @param numeroInscritos		Número de inscritos en el campeonato.
	 * @param maximoInscripciones	Número máximo de inscritos que admite el campeonato.
	 * @param estaUsuarioInscrito	Indica si el usuario que ha solicitado la ficha del campeonato se encuentra inscrito en él.
	 */
	public FichaCampeonato(int id, String nombre, String organizador, Date fechaInicio, Date fechaFin,
			Date fechaFinInscripciones, String strFechaInicio, String strFechaFin, String strFechaFinInscripciones,
			String observaciones, int idImagen, String centro, String deporte, String url,
			boolean web_MostrarAnuncios, boolean web_MostrarFicheros, boolean web_MostrarGrupos,
			String urlFormularioInscripcion, 
			int numeroInscritos, int maximoInscripciones, boolean estaUsuarioInscrito) {
		// id and idImagen are inherited from VistaConImagen and are only set here, not declared in
		// this class.
		this.id = id;
		this.nombre = nombre;
		this.organizador = organizador;
		// Date objects are stored by reference, so a caller that later mutates the Date it passed
		// also changes this record.
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fechaFinInscripciones = fechaFinInscripciones;
		this.observaciones = observaciones;
		this.idImagen = idImagen;
		// The text dates are kept apart from the Date fields and are never derived from them, so
		// the two can disagree if the caller builds them from different sources.
		this.strFechaInicio = strFechaInicio;
		this.strFechaFin = strFechaFin;
		this.strFechaFinInscripciones = strFechaFinInscripciones;
		// centro, deporte, observaciones and url have no default, so they stay null when null is
		// passed. Only nombre and organizador start as "", and the constructor overwrites that
		// too.
		this.centro = centro; 
		this.deporte = deporte;
		this.url = url;
		// The three web_ flags default to false in their declarations. The constructor always
		// overwrites them, so those defaults never take effect.
		this.web_MostrarAnuncios = web_MostrarAnuncios;
		this.web_MostrarFicheros = web_MostrarFicheros;
		this.web_MostrarGrupos = web_MostrarGrupos;
		this.urlFormularioInscripcion = urlFormularioInscripcion;
		// Assignment order differs from parameter order: numeroInscritos comes before
		// maximoInscripciones in the signature. Keep the call sites in signature order.
		this.maximoInscripciones = maximoInscripciones;
		this.numeroInscritos = numeroInscritos;
		// Specific to the user who requested the record, so this object describes one user's view
		// and is not a shared copy of the championship.
		this.estaUsuarioInscrito = estaUsuarioInscrito;
	}

	public String GetNombre() {
		return this.nombre;
	}

	public String GetOrganizador() {
		return this.organizador;
	}

	public Date GetFechaInicio() {
		return this.fechaInicio;
	}

	public Date GetFechaFin() {
		return this.fechaFin;
	}

	public Date GetFechaFinInscripciones() {
		return this.fechaFinInscripciones;
	}

	public String StrGetFechaInicio() {
		return this.strFechaInicio;
	}

	public String StrGetFechaFin() {
		return this.strFechaFin;
	}

	public String StrGetFechaFinInscripciones() {
		return this.strFechaFinInscripciones;
	}

	public String GetObservaciones() {
		return this.observaciones;
	}

	/**
	 * @return El centro.
	 */
	public String getCentro() {
	    return centro;
	}

	/**
	 * @return El deporte.
	 */
	public String getDeporte() {
	    return deporte;
	}
	
	/**
	 * @return El valor de la web del campeonato para mas información.
	 */
	public String getUrl() {
		return url;
	}
		
	/**
	 * @return TRUE si en la web del campeonato se muestran los anuncios, FALSE en caso contrario.
	 */
	public boolean isWeb_MostrarAnuncios() {
		return web_MostrarAnuncios;
	}	

	/**
	 * @return TRUE si en la web del campeonato se muestran los ficheros, FALSE en caso contrario.
	 */
	public boolean isWeb_MostrarFicheros() {
		return web_MostrarFicheros;
	}
	
	/**
	 * @return TRUE si en la web del campeonato se muestran los grupos, FALSE en caso contrario.
	 */
	public boolean isWeb_MostrarGrupos() {
		return web_MostrarGrupos;
	}
	
	/**
	 * @return El valor de la URL del campeonato que permite realizar la inscripción al torneo.
	 */
	public String getUrlFormularioInscripcion() {
	    return urlFormularioInscripcion;
	}
	
	/** 
	 * @return TRUE si el usuario está inscrito en el campeonato, FALSE en caso contrario.
	 */
	public boolean isEstaUsuarioInscrito() {
		return this.estaUsuarioInscrito;
	}
	
	/**
	 * @return El número máximo de inscripciones que se pueden hacer para el campeonato.
	 */
	public int getMaximoInscripciones() {
		// Nothing enforces numeroInscritos <= maximoInscripciones. Callers comparing the two must
		// handle either order.
		return this.maximoInscripciones;
	}
	
	/**
	 * @return El número de inscripciones en el campeonato.
	 */
	public int getNumeroInscritos() {
		return this.numeroInscritos;
	}

}
