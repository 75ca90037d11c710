/*
 * Holds the summary of one championship for a list view. Its id and image id go into fields
 * inherited from VistaConImagen. Names, centre, sport and three dates, each kept both as a Date
 * and as text, are set once by a constructor and only read back through getters. The selection
 * flag is filled only by the longer constructor.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

//
// Registro con el formato de resumen para mostrar en el LISTADO DE CAMPEONATOS
//
public class RegistroListadoCampeonato extends VistaConImagen{
	
	private String nombre = "";
	private String organizador = "";
	private Date fechaInicio;
	private Date fechaFin;
	private Date fechaFinInscripciones;
	private String strFechaInicio;
	private String strFechaFin;
	private String strFechaFinInscripciones;
	private String centro = "";
	private String deporte = "";
	/**
	 * Stays null when the shorter constructor is used, because a Boolean field has no false
	 * default. getSeleccionado then returns null, so callers that unbox it must check first.
	 */
	private Boolean seleccionado;
	@SuppressWarnings("unused")
	private int indiceSeleccionado;

	public RegistroListadoCampeonato(
		int id,
		String nombre, String organizador,
		Date fechaInicio, Date fechaFin, Date fechaFinInscripciones,
		String strFechaInicio, String strFechaFin, String strFechaFinInscripciones,
		int idImagen, String centro, String deporte) {
		
		// id and idImagen are fields inherited from VistaConImagen, not declared here.
		this.id = id;
		this.nombre = nombre;
		this.organizador = organizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fechaFinInscripciones = fechaFinInscripciones;
		// The text dates are stored as given and are not derived from the Date arguments, so the
		// caller must keep both forms matching.
		this.strFechaInicio = strFechaInicio;
		this.strFechaFin = strFechaFin;
		this.strFechaFinInscripciones = strFechaFinInscripciones;
		this.idImagen = idImagen;
		this.centro = centro;
		this.deporte = deporte;
	}

	public RegistroListadoCampeonato(
		int id,
		String nombre, String organizador,
		Date fechaInicio, Date fechaFin, Date fechaFinInscripciones,
		String strFechaInicio, String strFechaFin, String strFechaFinInscripciones,
		int idImagen, String centro, String deporte,
		Boolean seleccionado) {
		
		this.id = id;
		this.nombre = nombre;
		this.organizador = organizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fechaFinInscripciones = fechaFinInscripciones;
		this.strFechaInicio = strFechaInicio;
		this.strFechaFin = strFechaFin;
		this.strFechaFinInscripciones = strFechaFinInscripciones;
		this.idImagen = idImagen;
		this.centro = centro;
		this.deporte = deporte;
		// Same assignments as the shorter constructor, plus the selection flag.
		this.seleccionado = seleccionado;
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
	
	public String GetCentro() {
		return this.centro;
	}
	
	public String GetDeporte() {
		return this.deporte;
	}
	
	public Boolean getSeleccionado() {
	    return seleccionado;
	}

}
