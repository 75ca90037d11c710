package es.caldevo.matchpoint.library.Redes;

import es.caldevo.matchpoint.library.Servicio.Servicio;

/**
 * Una red social del centro: un Servicio (icono, nombre, mas datos, disponible) cuyo indice se da
 * al construirlo, porque ActividadDatosCentro decide con el a que red se va al pulsar.
 */
public class RedSocial extends Servicio {

	public RedSocial(int index, String icono, String nombre, String masDatos, boolean disponible) {
		super(icono, nombre, masDatos, disponible);
		setIndex(index);
	}
}
