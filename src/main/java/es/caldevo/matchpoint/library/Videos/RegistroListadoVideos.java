/*
 * Holds one entry of a video listing, either a folder or a video, with its ids, texts, path, date
 * and address. The fields are package-private, and idVideo is the only one with a setter.
 */
package es.caldevo.matchpoint.library.Videos;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoVideos extends VistaConImagen {

	String nombre, descripcion, rutaHastaRaiz, idVideo, videoUri, videoFecha;
	boolean esCarpeta, esVideo;
	int id_Imagen, id_Categoria, idArchivo;

	/**
	 * The parameter order differs from the order the fields are declared in. Several parameters
	 * share the type String or int, so arguments passed out of order are accepted without error
	 * and land in the wrong fields.
	 */
	public RegistroListadoVideos( String descripcion_, boolean esCarpeta_, boolean esVideo_, int idArchivo_, int id_Imagen_, int id_Categoria_, String nombre_, String rutaHastaRaiz_, String videoFecha_, String videoUri_ ) {	
		descripcion = descripcion_;
		esCarpeta = esCarpeta_;
		esVideo = esVideo_;
		idArchivo = idArchivo_;
		id_Imagen = id_Imagen_;
		id_Categoria = id_Categoria_;
		nombre = nombre_;
		rutaHastaRaiz = rutaHastaRaiz_;
		videoFecha = videoFecha_;
		videoUri = videoUri_;
	}
	
	/**
	 * Short form with only category and name: the other strings stay null, the ints 0 and both
	 * flags false.
	 */
	public RegistroListadoVideos( int id_Categoria_, String nombre_) {
		this.id_Categoria = id_Categoria_;
		this.nombre = nombre_;
	}
	
	public String getNombre() {
		return nombre;
	}

	public int getId_Imagen() {
		return id_Imagen;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public boolean isEsCarpeta() {
		return esCarpeta;
	}	

	public boolean isEsVideo() {
		return esVideo;
	}

	public int getId_Categoria() {
		return id_Categoria;
	}

	public int getIdArchivo() {
		return idArchivo;
	}

	public String getIdVideo() {
		return idVideo;
	}

	public String getRutaHastaRaiz() {
		return rutaHastaRaiz;
	}

	public String getVideoFecha() {
		return videoFecha;
	}

	public String getVideoUri() {
		return videoUri;
	}

	public void setIdVideo(String idVideo) {
		this.idVideo = idVideo;
	}

}
