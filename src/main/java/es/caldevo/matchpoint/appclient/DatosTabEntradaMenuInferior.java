/*
 * Holds one bottom-menu tab entry: an id, a class name, a Class object, a title and an icon
 * resource id, all set by the constructor with no setters.
 */
package es.caldevo.matchpoint.appclient;

import es.caldevo.matchpoint.utils.Utils;

class DatosTabEntradaMenuInferior {

	private int idEntrada;
	private String nombreClase;
	private Class clase;
	private String titulo;
	private int idIcono;

	public DatosTabEntradaMenuInferior(int idEntrada,String nombreClase, Class clase, String titulo, int idIcono){
		this.idEntrada = idEntrada;
		this.nombreClase = nombreClase;
		this.clase = clase;
		this.titulo=titulo;
		this.idIcono=idIcono;
	}
	public int getIdEntrada() {
		return idEntrada;
	}
	public String getNombreClase() {
		return nombreClase;
	}
	public Class getClase() {
		return clase;
	}
	public int getIdIcono() {
		return idIcono;
	}
	/**
	 * Passes the title through Utils.CapitalizarString on every call; the stored title stays as
	 * given.
	 */
	public String getTitulo() { 	return Utils.CapitalizarString(titulo);}
}
