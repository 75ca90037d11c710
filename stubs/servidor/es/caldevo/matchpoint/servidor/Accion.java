/*
 * Stand-in for the club's server, for runs and tests (not the real server): one action of the
 * dispatch table in ServidorClub.
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONException;

public interface Accion {

	Respuesta ejecutar(Llamada llamada) throws JSONException;
}
