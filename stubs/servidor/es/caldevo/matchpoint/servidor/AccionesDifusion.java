/*
 * Stand-in for the club's server, for runs and tests (not the real server): sharing and
 * substitutes (ActividadDifusion and the share options of a match, a class and the agenda).
 * cuenta.svc ObtenerListaDifusion (the caller's contacts, groups or chats); partidas.svc sharing a
 * match or asking for a substitute in it with a contact or in a collaborative group, and the text
 * and link to share it elsewhere; actividades.svc the same for a class place or a booking.
 *
 * State it reads and writes (club.json):
 *   Amistades (contacts), GruposColaborativos (the caller's groups; a share is posted into the
 *   group's chat with AccionesColaborativo.publicarEnChat), MensajesPrivados (a share to a contact
 *   is a message of the caller to that contact, EsObjeto true; the chats are the people the caller
 *   has messages with), Partidas, HorariosActividades (a class place is the attendee's IdReserva),
 *   Reservas (a booking is its Id; a match's agenda entry is AccionesAgenda.ID_PARTIDAS + its Id).
 * A guest, an unknown match/class/contact/group, a group the caller is not in, or sharing with
 * oneself get Correcto false.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.juega;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesDifusion {

	static final String URI_BASE = "https://hebron.example/app/";

	private final EstadoClub estado;

	AccionesDifusion(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ cuenta.svc

	/** {tipo contacto|chat|grupocolaborativo} → Listado [{Id, Nombre, Tipo, IdImagen}]. */
	Respuesta obtenerListaDifusion(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		String tipo = llamada.cuerpo.optString("tipo");
		JSONArray listado = new JSONArray();
		if (tipo.equalsIgnoreCase("grupocolaborativo")) {
			JSONArray grupos = estado.lista("GruposColaborativos");
			for (int i = 0; i < grupos.length(); i++) {
				JSONObject grupo = grupos.getJSONObject(i);
				if (esMiembro(grupo, yo))
					listado.put(new JSONObject().put("Id", grupo.getInt("Id")).put("Nombre", grupo.optString("Nombre"))
							.put("Tipo", "grupocolaborativo").put("IdImagen", grupo.optInt("IdImagen")));
			}
			return Respuesta.listado(listado);
		}
		Set<Integer> personas = new LinkedHashSet<Integer>();
		if (tipo.equalsIgnoreCase("chat")) {
			JSONArray mensajes = estado.lista("MensajesPrivados");
			for (int i = mensajes.length() - 1; i >= 0; i--) {
				JSONObject mensaje = mensajes.getJSONObject(i);
				if (mensaje.optInt("IdRemitente") == yo)
					personas.add(mensaje.optInt("IdDestinatario"));
				else if (mensaje.optInt("IdDestinatario") == yo)
					personas.add(mensaje.optInt("IdRemitente"));
			}
		} else {
			JSONArray amistades = estado.lista("Amistades");
			for (int i = 0; i < amistades.length(); i++) {
				JSONObject amistad = amistades.getJSONObject(i);
				if (amistad.optInt("IdCliente1") == yo)
					personas.add(amistad.optInt("IdCliente2"));
				else if (amistad.optInt("IdCliente2") == yo)
					personas.add(amistad.optInt("IdCliente1"));
			}
		}
		for (int id : personas) {
			JSONObject usuario = estado.buscarPorId("Usuarios", id);
			if (usuario != null)
				listado.put(new JSONObject().put("Id", id).put("Nombre", EstadoClub.nombreCompleto(usuario))
						.put("Tipo", tipo).put("IdImagen", usuario.optInt("IdFotografia")));
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ partidas.svc

	/** {idPartida} → {Uri, IdImagen, Descripcion} of the match. */
	Respuesta obtenerInformacionParaDifundirPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (llamada.usuario == null || partida == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(ficha(URI_BASE + "partida?id=" + partida.getInt("Id"), descripcionPartida(partida)));
	}

	/** {idPartida, idJugador} → {Uri, IdImagen, Descripcion} asking for a substitute of that player. */
	Respuesta obtenerInformacionParaDifundirEnlaceSustitutoPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		int idJugador = llamada.cuerpo.optInt("idJugador");
		if (llamada.usuario == null || partida == null || !juega(partida, idJugador))
			return Respuesta.incorrecto();
		return Respuesta.correcto(ficha(URI_BASE + "sustituto?partida=" + partida.getInt("Id") + "&jugador=" + idJugador,
				descripcionPartida(partida)));
	}

	/** {idPartida, idPersona} → true, and the match's card sent to the contact. */
	Respuesta compartirPartidaConContacto(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (llamada.usuario == null || partida == null)
			return Respuesta.incorrecto();
		return enviarAContacto(llamada, llamada.cuerpo.optInt("idPersona"),
				descripcionPartida(partida) + "\n" + URI_BASE + "partida?id=" + partida.getInt("Id"));
	}

	/** {idPartida, idGrupo} → true, and the match's card posted in the group's chat. */
	Respuesta compartirPartidaEnGrupoColaborativo(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (llamada.usuario == null || partida == null)
			return Respuesta.incorrecto();
		return publicarEnGrupo(llamada, descripcionPartida(partida) + "\n" + URI_BASE + "partida?id=" + partida.getInt("Id"));
	}

	/** {idPartida, jugador, idPersona} → true, and the substitute request sent to the contact. */
	Respuesta compartirSustitucionPartidaConContacto(Llamada llamada) throws JSONException {
		String texto = sustitucionPartida(llamada);
		return texto == null ? Respuesta.incorrecto() : enviarAContacto(llamada, llamada.cuerpo.optInt("idPersona"), texto);
	}

	/** {idPartida, jugador, idGrupo} → true, and the substitute request posted in the group. */
	Respuesta compartirSustitucionPartidaEnGrupoColaborativo(Llamada llamada) throws JSONException {
		String texto = sustitucionPartida(llamada);
		return texto == null ? Respuesta.incorrecto() : publicarEnGrupo(llamada, texto);
	}

	// ------------------------------------------------------------------ actividades.svc

	/** {idReserva} → {Uri, IdImagen, Descripcion} of the class of that place. */
	Respuesta obtenerInformacionParaDifundirClase(Llamada llamada) throws JSONException {
		JSONObject horario = horarioDeReserva(llamada.cuerpo.optInt("idReserva"));
		if (llamada.usuario == null || horario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(ficha(URI_BASE + "clase?id=" + horario.getInt("Id"), descripcionClase(horario)));
	}

	/** {idReserva, usuario} → {Uri, IdImagen, Descripcion} asking for a substitute of the place. */
	Respuesta obtenerInformacionParaDifundirEnlaceSustitutoActividad(Llamada llamada) throws JSONException {
		String descripcion = descripcionReserva(llamada);
		if (descripcion == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(ficha(URI_BASE + "sustituto?reserva=" + llamada.cuerpo.optInt("idReserva")
				+ "&usuario=" + llamada.cuerpo.optInt("usuario"), descripcion));
	}

	/** {idReserva, usuario, idPersona} → true, and the substitute request sent to the contact. */
	Respuesta compartirSustitucionActividadConContacto(Llamada llamada) throws JSONException {
		String descripcion = descripcionReserva(llamada);
		return descripcion == null ? Respuesta.incorrecto()
				: enviarAContacto(llamada, llamada.cuerpo.optInt("idPersona"), textoSustitucion(llamada, descripcion));
	}

	/** {idReserva, usuario, idGrupo} → true, and the substitute request posted in the group. */
	Respuesta compartirSustitucionActividadEnGrupoColaborativo(Llamada llamada) throws JSONException {
		String descripcion = descripcionReserva(llamada);
		return descripcion == null ? Respuesta.incorrecto() : publicarEnGrupo(llamada, textoSustitucion(llamada, descripcion));
	}

	// ------------------------------------------------------------------ helpers

	private Respuesta enviarAContacto(Llamada llamada, int idPersona, String texto) throws JSONException {
		int yo = llamada.usuario.getInt("Id");
		if (idPersona == yo || estado.buscarPorId("Usuarios", idPersona) == null)
			return Respuesta.incorrecto();
		JSONObject mensaje = new JSONObject();
		mensaje.put("Id", estado.nuevoId("MensajesPrivados"));
		mensaje.put("IdRemitente", yo);
		mensaje.put("IdDestinatario", idPersona);
		mensaje.put("Fecha", EstadoClub.fecha(0));
		mensaje.put("Hora", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
		mensaje.put("Contenido", texto);
		mensaje.put("EsObjeto", true);
		mensaje.put("Leido", false);
		estado.lista("MensajesPrivados").put(mensaje);
		return Respuesta.correcto(true);
	}

	private Respuesta publicarEnGrupo(Llamada llamada, String texto) throws JSONException {
		int yo = llamada.usuario.getInt("Id");
		JSONObject grupo = estado.buscarPorId("GruposColaborativos", llamada.cuerpo.optInt("idGrupo"));
		if (grupo == null || !esMiembro(grupo, yo))
			return Respuesta.incorrecto();
		AccionesColaborativo.publicarEnChat(estado, grupo, yo, texto, true);
		return Respuesta.correcto(true);
	}

	/** The substitute request's text for a match, or null if the match or player is unknown. */
	private String sustitucionPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		int jugador = llamada.cuerpo.optInt("jugador");
		if (llamada.usuario == null || partida == null || !juega(partida, jugador))
			return null;
		JSONObject usuario = estado.buscarPorId("Usuarios", jugador);
		return nombre(usuario) + " busca sustituto: " + descripcionPartida(partida) + "\n" + URI_BASE + "sustituto?partida="
				+ partida.getInt("Id") + "&jugador=" + jugador;
	}

	private String textoSustitucion(Llamada llamada, String descripcion) throws JSONException {
		JSONObject usuario = estado.buscarPorId("Usuarios", llamada.cuerpo.optInt("usuario"));
		return nombre(usuario) + " busca sustituto: " + descripcion + "\n" + URI_BASE + "sustituto?reserva="
				+ llamada.cuerpo.optInt("idReserva") + "&usuario=" + llamada.cuerpo.optInt("usuario");
	}

	/**
	 * The description of the caller's place {idReserva, usuario}: a class place (IdReserva of an
	 * attendee), a booking of the user, or a match's agenda entry; null if none is the user's.
	 */
	private String descripcionReserva(Llamada llamada) throws JSONException {
		int idReserva = llamada.cuerpo.optInt("idReserva");
		int usuario = llamada.cuerpo.optInt("usuario");
		if (llamada.usuario == null)
			return null;
		JSONObject horario = horarioDeReserva(idReserva);
		if (horario != null) {
			JSONArray asistentes = horario.optJSONArray("Asistentes");
			for (int i = 0; i < asistentes.length(); i++)
				if (asistentes.getJSONObject(i).optInt("IdReserva") == idReserva
						&& asistentes.getJSONObject(i).optInt("IdCliente") == usuario)
					return descripcionClase(horario);
			return null;
		}
		JSONObject reserva = estado.buscarPorId("Reservas", idReserva);
		if (reserva != null)
			return reserva.optInt("IdCliente") == usuario && !reserva.optBoolean("Anulada")
					? "Reserva de " + pista(reserva.optInt("IdPista")) + " el " + reserva.optString("Fecha") + " a las "
							+ reserva.optString("HoraInicio")
					: null;
		JSONObject partida = estado.buscarPorId("Partidas", idReserva - AccionesAgenda.ID_PARTIDAS);
		return partida != null && juega(partida, usuario) ? descripcionPartida(partida) : null;
	}

	private JSONObject horarioDeReserva(int idReserva) throws JSONException {
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONArray asistentes = horarios.getJSONObject(i).optJSONArray("Asistentes");
			for (int j = 0; asistentes != null && j < asistentes.length(); j++)
				if (idReserva != 0 && asistentes.getJSONObject(j).optInt("IdReserva") == idReserva)
					return horarios.getJSONObject(i);
		}
		return null;
	}

	private String descripcionPartida(JSONObject partida) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		return "Partida de " + (deporte == null ? "" : deporte.optString("Nombre")) + " en " + pista(partida.optInt("IdPista"))
				+ " el " + partida.optString("Fecha") + " a las " + partida.optString("HoraInicio");
	}

	private String descripcionClase(JSONObject horario) throws JSONException {
		JSONObject actividad = estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
		return "Clase de " + (actividad == null ? "" : actividad.optString("Nombre")) + " el " + horario.optString("Fecha")
				+ " a las " + horario.optString("HoraInicio");
	}

	private String pista(int idPista) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", idPista);
		return pista == null ? "" : pista.optString("Nombre");
	}

	private static String nombre(JSONObject usuario) {
		return usuario == null ? "" : EstadoClub.nombreCompleto(usuario);
	}

	private static JSONObject ficha(String uri, String descripcion) throws JSONException {
		return new JSONObject().put("Uri", uri).put("IdImagen", 0).put("Descripcion", descripcion);
	}

	private static boolean esMiembro(JSONObject grupo, int idCliente) throws JSONException {
		JSONArray miembros = grupo.optJSONArray("Miembros");
		for (int i = 0; miembros != null && i < miembros.length(); i++)
			if (miembros.getJSONObject(i).optInt("IdCliente") == idCliente)
				return true;
		return false;
	}
}
