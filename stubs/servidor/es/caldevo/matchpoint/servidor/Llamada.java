/*
 * Stand-in for the club's server, for runs and tests (not the real server): one request as the
 * actions see it, with the JSON body and who makes it (from the userToken, actingasuser and
 * selectedvenueid headers).
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONObject;

public class Llamada {

	/** Service in lower case without ".svc": auth, control, cuenta, club, reservas... */
	final String servicio;
	final String accion;
	final JSONObject cuerpo;
	/** UserState sent in the userToken header, or "" when the app sent none. */
	final String userState;
	/** The logged-in user of that UserState, or null (guest or unknown session). */
	final JSONObject usuarioSesion;
	/**
	 * Who the request acts for: the family member named in actingasuser when the logged-in user
	 * is that member's guardian, else the logged-in user (null for a guest).
	 */
	final JSONObject usuario;
	/** Venue id of the selectedvenueid header, 0 when absent. */
	final int idCentroSeleccionado;

	Llamada(String servicio, String accion, JSONObject cuerpo, String userState, JSONObject usuarioSesion,
			JSONObject usuario, int idCentroSeleccionado) {
		this.servicio = servicio;
		this.accion = accion;
		this.cuerpo = cuerpo;
		this.userState = userState;
		this.usuarioSesion = usuarioSesion;
		this.usuario = usuario;
		this.idCentroSeleccionado = idCentroSeleccionado;
	}
}
