/*
 * Stand-in for the club's server, for runs and tests (not the real server): the friends circle
 * (circulo.svc and the circle, public profile, block and report actions of cuenta.svc) and the
 * private messages of cuenta.svc (threads with a person, the club's system messages, and the
 * mailbox of messages with a subject).
 *
 * State it reads and writes (club.json):
 *   Amistades          [{IdCliente1, IdCliente2}]                 friendships, either order
 *   SolicitudesAmistad [{Id, IdRemitente, IdDestinatario, Mensaje, Fecha, Estado}]
 *                      Estado pendiente | aceptada | rechazada
 *   Familiares         [{IdTutor, IdCliente, Relacion}]           (read: family in the circle)
 *   Bloqueos           [{IdCliente, IdBloqueado, Fecha}]
 *   Denuncias          [{Id, IdCliente, IdDenunciado, Comentarios, Fecha}]
 *   MensajesPrivados   [{Id, IdRemitente, IdDestinatario, Fecha, Hora, Contenido, EsObjeto, Leido}]
 *                      a thread is every message between two people
 *   MensajesSistema    [{Id, IdCliente, Fecha, Hora, Contenido, EsObjeto}]
 *   MensajesBuzon      [{Id, IdRemitente, IdDestinatario, Fecha, Asunto, Contenido, Leido}]
 * A user's Privacidad object (Perfil_Mostrar_Nombre/_Ciudad/_Email/_Movil, Perfil_Permite_Localizar)
 * is obeyed when present; without it name and city are public, e-mail and mobile are shown only to
 * the user's circle, and the user can be found in searches.
 * Every action needs a logged-in user: a guest gets Correcto false (or a bare false / empty list
 * for the circulo.svc actions that answer bare values).
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.normalizar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesCirculo {

	private final EstadoClub estado;

	AccionesCirculo(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ circulo.svc

	/**
	 * {textoBusqueda, startRowIndex, maximumRows, campoOrdenacion} → the users whose name or code
	 * contains the text (ignoring case and accents), by name, except those who do not allow being
	 * found and those the caller has blocked. TotalDevuelto is the index of the last row given
	 * (rows - 1): the app adds one to it to ask for the next page.
	 */
	Respuesta obtenerListadoBusquedaAmigos(Llamada llamada) throws JSONException {
		JSONObject yo = llamada.usuario;
		if (yo == null)
			return Respuesta.incorrecto();
		String texto = normalizar(llamada.cuerpo.optString("textoBusqueda"));
		int inicio = Math.max(0, llamada.cuerpo.optInt("startRowIndex"));
		int maximo = llamada.cuerpo.optInt("maximumRows", 10);

		List<JSONObject> encontrados = new ArrayList<JSONObject>();
		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			if (!privacidad(usuario, "Perfil_Permite_Localizar", true) || bloqueado(yo.getInt("Id"), usuario.getInt("Id")))
				continue;
			if (texto.isEmpty() || normalizar(EstadoClub.nombreCompleto(usuario)).contains(texto)
					|| normalizar(usuario.optString("Codigo")).contains(texto))
				encontrados.add(usuario);
		}
		Collections.sort(encontrados, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return normalizar(EstadoClub.nombreCompleto(a)).compareTo(normalizar(EstadoClub.nombreCompleto(b)));
			}
		});

		JSONArray listado = new JSONArray();
		for (int i = inicio; i < encontrados.size() && listado.length() < maximo; i++) {
			JSONObject usuario = encontrados.get(i);
			JSONObject item = new JSONObject();
			item.put("Id", usuario.getInt("Id"));
			item.put("Codigo", usuario.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(usuario));
			item.put("IdImagen", usuario.optInt("IdFotografia"));
			listado.put(item);
		}
		JSONObject r = new JSONObject();
		r.put("Correcto", true);
		r.put("Listado", listado);
		r.put("TotalDevuelto", listado.length() - 1);
		r.put("TotalRegistros", encontrados.size());
		return Respuesta.json(r);
	}

	/**
	 * {id, mensaje} → bare true and a pending request from the caller to that user; bare false when
	 * the user does not exist, is the caller, is already in the circle, either has blocked the
	 * other, or a request between the two is still pending.
	 */
	Respuesta enviarSolicitudAmistad(Llamada llamada) throws JSONException {
		JSONObject yo = llamada.usuario;
		int idOtro = llamada.cuerpo.optInt("id");
		JSONObject otro = estado.buscarPorId("Usuarios", idOtro);
		if (yo == null || otro == null || idOtro == yo.getInt("Id") || enCirculo(yo.getInt("Id"), idOtro)
				|| bloqueado(yo.getInt("Id"), idOtro) || bloqueado(idOtro, yo.getInt("Id"))
				|| solicitudPendiente(yo.getInt("Id"), idOtro) != null || solicitudPendiente(idOtro, yo.getInt("Id")) != null)
			return Respuesta.texto("false");

		JSONObject solicitud = new JSONObject();
		solicitud.put("Id", estado.nuevoId("SolicitudesAmistad"));
		solicitud.put("IdRemitente", yo.getInt("Id"));
		solicitud.put("IdDestinatario", idOtro);
		solicitud.put("Mensaje", llamada.cuerpo.optString("mensaje"));
		solicitud.put("Fecha", EstadoClub.fecha(0));
		solicitud.put("Estado", "pendiente");
		estado.lista("SolicitudesAmistad").put(solicitud);
		return Respuesta.texto("true");
	}

	/** {} → bare array: the pending requests sent to the caller, with who sends them. */
	Respuesta obtenerSolicitudesAmistad(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		if (llamada.usuario == null)
			return Respuesta.json(listado);
		JSONArray solicitudes = estado.lista("SolicitudesAmistad");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject solicitud = solicitudes.getJSONObject(i);
			JSONObject remitente = estado.buscarPorId("Usuarios", solicitud.getInt("IdRemitente"));
			if (remitente == null || solicitud.getInt("IdDestinatario") != llamada.usuario.getInt("Id")
					|| !solicitud.optString("Estado").equals("pendiente"))
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", solicitud.getInt("Id"));
			item.put("Codigo", remitente.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(remitente));
			item.put("IdImagen", remitente.optInt("IdFotografia"));
			item.put("InformacionNiveles", informacionNiveles(remitente));
			listado.put(item);
		}
		return Respuesta.json(listado);
	}

	/**
	 * {idSolicitud} → bare true: the pending request sent to the caller is accepted and both are
	 * friends. Bare false for a request that is not the caller's or no longer pending.
	 */
	Respuesta aceptarSolicitudAmistad(Llamada llamada) throws JSONException {
		JSONObject solicitud = solicitudRecibida(llamada);
		if (solicitud == null)
			return Respuesta.texto("false");
		solicitud.put("Estado", "aceptada");
		if (!sonAmigos(solicitud.getInt("IdRemitente"), solicitud.getInt("IdDestinatario"))) {
			JSONObject amistad = new JSONObject();
			amistad.put("IdCliente1", solicitud.getInt("IdRemitente"));
			amistad.put("IdCliente2", solicitud.getInt("IdDestinatario"));
			estado.lista("Amistades").put(amistad);
		}
		return Respuesta.texto("true");
	}

	/** {idSolicitud} → bare true: the pending request sent to the caller is turned down. */
	Respuesta rechazarSolicitudAmistad(Llamada llamada) throws JSONException {
		JSONObject solicitud = solicitudRecibida(llamada);
		if (solicitud == null)
			return Respuesta.texto("false");
		solicitud.put("Estado", "rechazada");
		return Respuesta.texto("true");
	}

	/** {idPeopleRelacionado} → bare true when the friendship existed and is gone; false if none. */
	Respuesta eliminarAmistad(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.texto("false");
		int yo = llamada.usuario.getInt("Id");
		int otro = llamada.cuerpo.optInt("idPeopleRelacionado");
		JSONArray amistades = estado.lista("Amistades");
		for (int i = 0; i < amistades.length(); i++) {
			JSONObject amistad = amistades.getJSONObject(i);
			if (esPareja(amistad, yo, otro)) {
				amistades.remove(i);
				return Respuesta.texto("true");
			}
		}
		return Respuesta.texto("false");
	}

	/** {} → how many people are in the caller's circle and how many requests await an answer. */
	Respuesta obtenerEstadisticasCirculoPersonal(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int pendientes = 0;
		JSONArray solicitudes = estado.lista("SolicitudesAmistad");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject solicitud = solicitudes.getJSONObject(i);
			if (solicitud.getInt("IdDestinatario") == llamada.usuario.getInt("Id")
					&& solicitud.optString("Estado").equals("pendiente"))
				pendientes++;
		}
		JSONObject r = new JSONObject();
		r.put("CantidadUsuariosCirculoPersonal", circulo(llamada.usuario.getInt("Id")).size());
		r.put("SolicitudesAmistadPendientes", pendientes);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ cuenta.svc: circle and profiles

	/**
	 * {} → the caller's circle: the family (UnidadFamiliar true, Relacion as in Familiares) and the
	 * friends (Relacion "Amigo"), by name.
	 */
	Respuesta obtenerCirculoPersonal(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (Map.Entry<JSONObject, String[]> entrada : circulo(llamada.usuario.getInt("Id")).entrySet()) {
			JSONObject usuario = entrada.getKey();
			JSONObject item = new JSONObject();
			item.put("Id", usuario.getInt("Id"));
			item.put("Codigo", usuario.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(usuario));
			item.put("IdImagen", usuario.optInt("IdFotografia"));
			item.put("InformacionNiveles", informacionNiveles(usuario));
			item.put("UnidadFamiliar", entrada.getValue()[0].equals("familia"));
			item.put("Relacion", entrada.getValue()[1]);
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {id} → that user's public profile as the caller may see it (see the privacy rule above);
	 * RelacionConUsuarioActual is whether the user is in the caller's circle. Correcto false for
	 * an unknown user.
	 */
	Respuesta obtenerFichaPerfilPublico(Llamada llamada) throws JSONException {
		JSONObject otro = estado.buscarPorId("Usuarios", llamada.cuerpo.optInt("id"));
		if (llamada.usuario == null || otro == null)
			return Respuesta.incorrecto();
		boolean relacion = circulo(llamada.usuario.getInt("Id")).containsKey(otro);

		JSONArray niveles = new JSONArray();
		JSONArray nivelesUsuario = otro.optJSONArray("Niveles");
		for (int i = 0; nivelesUsuario != null && i < nivelesUsuario.length(); i++) {
			JSONObject deporte = estado.buscarPorId("Deportes", nivelesUsuario.getJSONObject(i).optInt("IdDeporte"));
			JSONObject nivel = new JSONObject();
			nivel.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
			nivel.put("Nivel", nivelesUsuario.getJSONObject(i).optString("Nivel"));
			niveles.put(nivel);
		}

		JSONObject r = new JSONObject();
		r.put("Id", otro.getInt("Id"));
		r.put("RelacionConUsuarioActual", relacion);
		r.put("Codigo", otro.optString("Codigo"));
		r.put("Nombre", privacidad(otro, "Perfil_Mostrar_Nombre", true) ? EstadoClub.nombreCompleto(otro) : "");
		r.put("Ciudad", privacidad(otro, "Perfil_Mostrar_Ciudad", true) ? otro.optString("Poblacion") : "");
		r.put("Email", privacidad(otro, "Perfil_Mostrar_Email", relacion) ? otro.optString("Email") : "");
		r.put("Movil", privacidad(otro, "Perfil_Mostrar_Movil", relacion) ? otro.optString("Movil") : "");
		r.put("IdImagen", otro.optInt("IdFotografia"));
		r.put("Niveles", niveles);
		return Respuesta.correcto(r);
	}

	/**
	 * {idCliente} → Respuesta true: the caller blocks that user (recorded once in Bloqueos). A
	 * blocked user leaves the caller's searches and threads and can no longer write to the caller
	 * or ask for friendship. The group list's options send a group's id here (its row names no
	 * member): that block is recorded the same way. Correcto false for an unknown id or the caller.
	 */
	Respuesta bloquearUsuario(Llamada llamada) throws JSONException {
		int idOtro = llamada.cuerpo.optInt("idCliente");
		if (llamada.usuario == null || !usuarioOGrupo(idOtro) || idOtro == llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		if (!bloqueado(llamada.usuario.getInt("Id"), idOtro)) {
			JSONObject bloqueo = new JSONObject();
			bloqueo.put("IdCliente", llamada.usuario.getInt("Id"));
			bloqueo.put("IdBloqueado", idOtro);
			bloqueo.put("Fecha", EstadoClub.fecha(0));
			estado.lista("Bloqueos").put(bloqueo);
		}
		return Respuesta.correcto(true);
	}

	/**
	 * {idCliente, comentarios} → Respuesta true and the report recorded in Denuncias for the club
	 * to review; as with a block, the id may be a collaborative group's. Correcto false for an
	 * unknown id or the caller.
	 */
	Respuesta denuncionarUsuario(Llamada llamada) throws JSONException {
		int idOtro = llamada.cuerpo.optInt("idCliente");
		if (llamada.usuario == null || !usuarioOGrupo(idOtro) || idOtro == llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		JSONObject denuncia = new JSONObject();
		denuncia.put("Id", estado.nuevoId("Denuncias"));
		denuncia.put("IdCliente", llamada.usuario.getInt("Id"));
		denuncia.put("IdDenunciado", idOtro);
		denuncia.put("Comentarios", llamada.cuerpo.optString("comentarios"));
		denuncia.put("Fecha", EstadoClub.fecha(0));
		estado.lista("Denuncias").put(denuncia);
		return Respuesta.correcto(true);
	}

	/** Whether the id names a user or a collaborative group (their ids never overlap). */
	private boolean usuarioOGrupo(int id) throws JSONException {
		return estado.buscarPorId("Usuarios", id) != null || estado.buscarPorId("GruposColaborativos", id) != null;
	}

	// ------------------------------------------------------------------ cuenta.svc: threads

	/**
	 * {} → one thread per person the caller has exchanged messages with (not blocked by the
	 * caller), the latest first: IdPeople, the date and hour of the last message, Tipo "cliente".
	 */
	Respuesta obtenerHilosMensajes(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		Map<Integer, JSONObject> ultimo = new LinkedHashMap<Integer, JSONObject>();
		JSONArray mensajes = estado.lista("MensajesPrivados");
		for (int i = 0; i < mensajes.length(); i++) {
			JSONObject mensaje = mensajes.getJSONObject(i);
			int otro;
			if (mensaje.getInt("IdRemitente") == yo)
				otro = mensaje.getInt("IdDestinatario");
			else if (mensaje.getInt("IdDestinatario") == yo)
				otro = mensaje.getInt("IdRemitente");
			else
				continue;
			if (bloqueado(yo, otro))
				continue;
			JSONObject anterior = ultimo.get(otro);
			if (anterior == null || claveMensaje(mensaje).compareTo(claveMensaje(anterior)) >= 0)
				ultimo.put(otro, mensaje);
		}
		List<Map.Entry<Integer, JSONObject>> hilos = new ArrayList<Map.Entry<Integer, JSONObject>>(ultimo.entrySet());
		Collections.sort(hilos, new Comparator<Map.Entry<Integer, JSONObject>>() {
			@Override
			public int compare(Map.Entry<Integer, JSONObject> a, Map.Entry<Integer, JSONObject> b) {
				return claveMensaje(b.getValue()).compareTo(claveMensaje(a.getValue()));
			}
		});

		JSONArray listado = new JSONArray();
		for (Map.Entry<Integer, JSONObject> hilo : hilos) {
			JSONObject otro = estado.buscarPorId("Usuarios", hilo.getKey());
			if (otro == null)
				continue;
			JSONObject item = new JSONObject();
			item.put("IdPeople", otro.getInt("Id"));
			item.put("StrFechaHoraUltimoMensaje", hilo.getValue().optString("Fecha") + " " + hilo.getValue().optString("Hora"));
			item.put("Nombre", EstadoClub.nombreCompleto(otro));
			item.put("Tipo", "cliente");
			item.put("IdImagen", otro.optInt("IdFotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCliente} → the messages between the caller and that person, oldest first (Propio when the
	 * caller wrote it); the ones sent to the caller become read. Correcto false for an unknown
	 * person.
	 */
	Respuesta obtenerHiloMensajes(Llamada llamada) throws JSONException {
		int idOtro = llamada.cuerpo.optInt("idCliente");
		if (llamada.usuario == null || estado.buscarPorId("Usuarios", idOtro) == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		List<JSONObject> hilo = new ArrayList<JSONObject>();
		JSONArray mensajes = estado.lista("MensajesPrivados");
		for (int i = 0; i < mensajes.length(); i++) {
			JSONObject mensaje = mensajes.getJSONObject(i);
			if ((mensaje.getInt("IdRemitente") == yo && mensaje.getInt("IdDestinatario") == idOtro)
					|| (mensaje.getInt("IdRemitente") == idOtro && mensaje.getInt("IdDestinatario") == yo))
				hilo.add(mensaje);
		}
		ordenarPorFecha(hilo);

		JSONArray listado = new JSONArray();
		for (JSONObject mensaje : hilo) {
			JSONObject autor = estado.buscarPorId("Usuarios", mensaje.getInt("IdRemitente"));
			boolean propio = mensaje.getInt("IdRemitente") == yo;
			if (!propio)
				mensaje.put("Leido", true);
			JSONObject item = new JSONObject();
			item.put("Id", mensaje.getInt("Id"));
			item.put("Id_Imagen_Usuario", autor == null ? 0 : autor.optInt("IdFotografia"));
			item.put("StrFechaHora", mensaje.optString("Fecha") + " " + mensaje.optString("Hora"));
			item.put("Usuario", autor == null ? "" : EstadoClub.nombreCompleto(autor));
			item.put("Contenido", mensaje.optString("Contenido"));
			item.put("Propio", propio);
			item.put("Es_Objeto", mensaje.optBoolean("EsObjeto"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCliente, contenido} → Respuesta = the new message's Id, written now from the caller to
	 * that person. Correcto false for an empty text, an unknown person, the caller, or when either
	 * has blocked the other.
	 */
	Respuesta escribirEnHiloMensajes(Llamada llamada) throws JSONException {
		int idOtro = llamada.cuerpo.optInt("idCliente");
		String contenido = llamada.cuerpo.optString("contenido");
		if (llamada.usuario == null || contenido.trim().isEmpty() || estado.buscarPorId("Usuarios", idOtro) == null
				|| idOtro == llamada.usuario.getInt("Id") || bloqueado(llamada.usuario.getInt("Id"), idOtro)
				|| bloqueado(idOtro, llamada.usuario.getInt("Id")))
			return Respuesta.incorrecto();
		JSONObject mensaje = new JSONObject();
		mensaje.put("Id", estado.nuevoId("MensajesPrivados"));
		mensaje.put("IdRemitente", llamada.usuario.getInt("Id"));
		mensaje.put("IdDestinatario", idOtro);
		mensaje.put("Fecha", EstadoClub.fecha(0));
		mensaje.put("Hora", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
		mensaje.put("Contenido", contenido);
		mensaje.put("EsObjeto", false);
		mensaje.put("Leido", false);
		estado.lista("MensajesPrivados").put(mensaje);
		return Respuesta.correcto(mensaje.getInt("Id"));
	}

	/** {} → whether the club has written any system message to the caller. */
	Respuesta hayMensajesDeSistema(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(!mensajesSistema(llamada.usuario.getInt("Id")).isEmpty());
	}

	/** {} → the club's system messages to the caller, oldest first. */
	Respuesta obtenerHiloMensajesSistema(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject mensaje : mensajesSistema(llamada.usuario.getInt("Id"))) {
			JSONObject item = new JSONObject();
			item.put("Id", mensaje.getInt("Id"));
			item.put("StrFechaHora", mensaje.optString("Fecha") + " " + mensaje.optString("Hora"));
			item.put("Contenido", mensaje.optString("Contenido"));
			item.put("Es_Objeto", mensaje.optBoolean("EsObjeto"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ cuenta.svc: mailbox

	/** {} → the mailbox messages sent to the caller, newest first; Estado no_leido or leido. */
	Respuesta obtenerListadoMensajes(Llamada llamada) throws JSONException {
		return buzon(llamada, "IdDestinatario");
	}

	/** {} → the mailbox messages the caller has sent, newest first. */
	Respuesta obtenerListadoMensajesEnviados(Llamada llamada) throws JSONException {
		return buzon(llamada, "IdRemitente");
	}

	/**
	 * {id} → one mailbox message of the caller (sent or received); a received one becomes read.
	 * Correcto false for a message that is not the caller's.
	 */
	Respuesta obtenerMensaje(Llamada llamada) throws JSONException {
		JSONObject mensaje = estado.buscarPorId("MensajesBuzon", llamada.cuerpo.optInt("id"));
		if (llamada.usuario == null || mensaje == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		if (mensaje.getInt("IdRemitente") != yo && mensaje.getInt("IdDestinatario") != yo)
			return Respuesta.incorrecto();
		if (mensaje.getInt("IdDestinatario") == yo)
			mensaje.put("Leido", true);
		JSONObject remitente = estado.buscarPorId("Usuarios", mensaje.getInt("IdRemitente"));
		JSONObject destinatario = estado.buscarPorId("Usuarios", mensaje.getInt("IdDestinatario"));

		JSONObject r = new JSONObject();
		r.put("Id", mensaje.getInt("Id"));
		r.put("StrFecha", mensaje.optString("Fecha"));
		r.put("Id_People_Remitente", mensaje.getInt("IdRemitente"));
		r.put("Remitente", remitente == null ? "" : EstadoClub.nombreCompleto(remitente));
		r.put("CodigoRemitente", remitente == null ? "" : remitente.optString("Codigo"));
		r.put("Id_People_Destinatario", mensaje.getInt("IdDestinatario"));
		r.put("Destinatario", destinatario == null ? "" : EstadoClub.nombreCompleto(destinatario));
		r.put("Asunto", mensaje.optString("Asunto"));
		r.put("Contenido", mensaje.optString("Contenido"));
		r.put("Estado", mensaje.optBoolean("Leido") ? "leido" : "no_leido");
		r.put("IdImagenRemitente", remitente == null ? 0 : remitente.optInt("IdFotografia"));
		r.put("IdImagenDestinatario", destinatario == null ? 0 : destinatario.optInt("IdFotografia"));
		return Respuesta.correcto(r);
	}

	/** {} → how many mailbox messages to the caller are unread. */
	Respuesta obtenerNumeroMensajesNoLeidos(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int noLeidos = 0;
		JSONArray mensajes = estado.lista("MensajesBuzon");
		for (int i = 0; i < mensajes.length(); i++)
			if (mensajes.getJSONObject(i).getInt("IdDestinatario") == llamada.usuario.getInt("Id")
					&& !mensajes.getJSONObject(i).optBoolean("Leido"))
				noLeidos++;
		return Respuesta.correcto(noLeidos);
	}

	/**
	 * {idDestinatario, asunto, mensaje} → Respuesta = the new mailbox message's Id. Correcto false
	 * for an empty text, an unknown recipient or when the recipient has blocked the caller.
	 */
	Respuesta enviarMensaje(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return nuevoMensajeBuzon(llamada.usuario.getInt("Id"), llamada.cuerpo.optInt("idDestinatario"),
				llamada.cuerpo.optString("asunto"), llamada.cuerpo.optString("mensaje"));
	}

	/**
	 * {idMensaje, asunto, mensaje} → Respuesta = the Id of the answer, sent to whoever wrote the
	 * message. Correcto false when the message was not sent to the caller or the text is empty.
	 */
	Respuesta responderMensaje(Llamada llamada) throws JSONException {
		JSONObject original = estado.buscarPorId("MensajesBuzon", llamada.cuerpo.optInt("idMensaje"));
		if (llamada.usuario == null || original == null || original.getInt("IdDestinatario") != llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		return nuevoMensajeBuzon(llamada.usuario.getInt("Id"), original.getInt("IdRemitente"),
				llamada.cuerpo.optString("asunto"), llamada.cuerpo.optString("mensaje"));
	}

	// ------------------------------------------------------------------

	private Respuesta nuevoMensajeBuzon(int idRemitente, int idDestinatario, String asunto, String contenido) throws JSONException {
		if (contenido.trim().isEmpty() || estado.buscarPorId("Usuarios", idDestinatario) == null
				|| idDestinatario == idRemitente || bloqueado(idDestinatario, idRemitente))
			return Respuesta.incorrecto();
		JSONObject mensaje = new JSONObject();
		mensaje.put("Id", estado.nuevoId("MensajesBuzon"));
		mensaje.put("IdRemitente", idRemitente);
		mensaje.put("IdDestinatario", idDestinatario);
		mensaje.put("Fecha", EstadoClub.fecha(0));
		mensaje.put("Asunto", asunto);
		mensaje.put("Contenido", contenido);
		mensaje.put("Leido", false);
		estado.lista("MensajesBuzon").put(mensaje);
		return Respuesta.correcto(mensaje.getInt("Id"));
	}

	/** The caller's mailbox messages whose field campo (IdDestinatario or IdRemitente) is the caller. */
	private Respuesta buzon(Llamada llamada, String campo) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		List<JSONObject> propios = new ArrayList<JSONObject>();
		JSONArray mensajes = estado.lista("MensajesBuzon");
		for (int i = 0; i < mensajes.length(); i++)
			if (mensajes.getJSONObject(i).getInt(campo) == llamada.usuario.getInt("Id"))
				propios.add(mensajes.getJSONObject(i));
		Collections.sort(propios, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int porFecha = EstadoClub.clave(b.optString("Fecha"), "").compareTo(EstadoClub.clave(a.optString("Fecha"), ""));
				return porFecha != 0 ? porFecha : b.optInt("Id") - a.optInt("Id");
			}
		});
		JSONArray listado = new JSONArray();
		for (JSONObject mensaje : propios) {
			JSONObject remitente = estado.buscarPorId("Usuarios", mensaje.getInt("IdRemitente"));
			JSONObject destinatario = estado.buscarPorId("Usuarios", mensaje.getInt("IdDestinatario"));
			JSONObject item = new JSONObject();
			item.put("Id", mensaje.getInt("Id"));
			item.put("StrFecha", mensaje.optString("Fecha"));
			item.put("Remitente", remitente == null ? "" : EstadoClub.nombreCompleto(remitente));
			item.put("Destinatario", destinatario == null ? "" : EstadoClub.nombreCompleto(destinatario));
			item.put("Asunto", mensaje.optString("Asunto"));
			item.put("Estado", mensaje.optBoolean("Leido") ? "leido" : "no_leido");
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** The system messages to that user, oldest first. */
	private List<JSONObject> mensajesSistema(int idCliente) throws JSONException {
		List<JSONObject> propios = new ArrayList<JSONObject>();
		JSONArray mensajes = estado.lista("MensajesSistema");
		for (int i = 0; i < mensajes.length(); i++)
			if (mensajes.getJSONObject(i).getInt("IdCliente") == idCliente)
				propios.add(mensajes.getJSONObject(i));
		ordenarPorFecha(propios);
		return propios;
	}

	private static void ordenarPorFecha(List<JSONObject> mensajes) {
		Collections.sort(mensajes, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int porFecha = claveMensaje(a).compareTo(claveMensaje(b));
				return porFecha != 0 ? porFecha : a.optInt("Id") - b.optInt("Id");
			}
		});
	}

	private static String claveMensaje(JSONObject mensaje) {
		return EstadoClub.clave(mensaje.optString("Fecha"), mensaje.optString("Hora"));
	}

	/**
	 * The user's circle, by name: each person with {"familia" | "amigo", Relacion}. Family comes
	 * from Familiares in both directions (the tutor shows as "Familiar" to the member), friends
	 * from Amistades.
	 */
	private Map<JSONObject, String[]> circulo(int idCliente) throws JSONException {
		List<JSONObject> personas = new ArrayList<JSONObject>();
		Map<JSONObject, String[]> tipos = new HashMap<JSONObject, String[]>();
		JSONArray familiares = estado.lista("Familiares");
		for (int i = 0; i < familiares.length(); i++) {
			JSONObject enlace = familiares.getJSONObject(i);
			JSONObject persona = null;
			String relacion = "";
			if (enlace.getInt("IdTutor") == idCliente) {
				persona = estado.buscarPorId("Usuarios", enlace.getInt("IdCliente"));
				relacion = enlace.optString("Relacion");
			} else if (enlace.getInt("IdCliente") == idCliente) {
				persona = estado.buscarPorId("Usuarios", enlace.getInt("IdTutor"));
				relacion = "Familiar";
			}
			if (persona != null && !tipos.containsKey(persona)) {
				personas.add(persona);
				tipos.put(persona, new String[] { "familia", relacion });
			}
		}
		JSONArray amistades = estado.lista("Amistades");
		for (int i = 0; i < amistades.length(); i++) {
			JSONObject amistad = amistades.getJSONObject(i);
			int otro;
			if (amistad.getInt("IdCliente1") == idCliente)
				otro = amistad.getInt("IdCliente2");
			else if (amistad.getInt("IdCliente2") == idCliente)
				otro = amistad.getInt("IdCliente1");
			else
				continue;
			JSONObject persona = estado.buscarPorId("Usuarios", otro);
			if (persona != null && !tipos.containsKey(persona)) {
				personas.add(persona);
				tipos.put(persona, new String[] { "amigo", "Amigo" });
			}
		}
		Collections.sort(personas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return normalizar(EstadoClub.nombreCompleto(a)).compareTo(normalizar(EstadoClub.nombreCompleto(b)));
			}
		});
		Map<JSONObject, String[]> ordenado = new LinkedHashMap<JSONObject, String[]>();
		for (JSONObject persona : personas)
			ordenado.put(persona, tipos.get(persona));
		return ordenado;
	}

	private boolean enCirculo(int idCliente, int idOtro) throws JSONException {
		return circulo(idCliente).containsKey(estado.buscarPorId("Usuarios", idOtro));
	}

	private boolean sonAmigos(int a, int b) throws JSONException {
		JSONArray amistades = estado.lista("Amistades");
		for (int i = 0; i < amistades.length(); i++)
			if (esPareja(amistades.getJSONObject(i), a, b))
				return true;
		return false;
	}

	private static boolean esPareja(JSONObject amistad, int a, int b) throws JSONException {
		return (amistad.getInt("IdCliente1") == a && amistad.getInt("IdCliente2") == b)
				|| (amistad.getInt("IdCliente1") == b && amistad.getInt("IdCliente2") == a);
	}

	private JSONObject solicitudPendiente(int idRemitente, int idDestinatario) throws JSONException {
		JSONArray solicitudes = estado.lista("SolicitudesAmistad");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject solicitud = solicitudes.getJSONObject(i);
			if (solicitud.getInt("IdRemitente") == idRemitente && solicitud.getInt("IdDestinatario") == idDestinatario
					&& solicitud.optString("Estado").equals("pendiente"))
				return solicitud;
		}
		return null;
	}

	/** The pending request of idSolicitud sent to the caller, or null. */
	private JSONObject solicitudRecibida(Llamada llamada) throws JSONException {
		JSONObject solicitud = estado.buscarPorId("SolicitudesAmistad", llamada.cuerpo.optInt("idSolicitud"));
		if (llamada.usuario == null || solicitud == null || solicitud.getInt("IdDestinatario") != llamada.usuario.getInt("Id")
				|| !solicitud.optString("Estado").equals("pendiente"))
			return null;
		return solicitud;
	}

	/** True when idCliente has blocked idOtro. */
	private boolean bloqueado(int idCliente, int idOtro) throws JSONException {
		JSONArray bloqueos = estado.lista("Bloqueos");
		for (int i = 0; i < bloqueos.length(); i++)
			if (bloqueos.getJSONObject(i).getInt("IdCliente") == idCliente && bloqueos.getJSONObject(i).getInt("IdBloqueado") == idOtro)
				return true;
		return false;
	}

	/** The user's privacy flag, or porDefecto when the user has not set it. */
	private static boolean privacidad(JSONObject usuario, String clave, boolean porDefecto) {
		JSONObject privacidad = usuario.optJSONObject("Privacidad");
		return privacidad != null && privacidad.has(clave) ? privacidad.optBoolean(clave) : porDefecto;
	}

	/** "Pádel 3.0, Tenis Medio": the user's level in each sport. */
	private String informacionNiveles(JSONObject usuario) throws JSONException {
		StringBuilder texto = new StringBuilder();
		JSONArray niveles = usuario.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++) {
			JSONObject deporte = estado.buscarPorId("Deportes", niveles.getJSONObject(i).optInt("IdDeporte"));
			if (texto.length() > 0)
				texto.append(", ");
			texto.append(deporte == null ? "" : deporte.optString("Nombre") + " ").append(niveles.getJSONObject(i).optString("Nivel"));
		}
		return texto.toString();
	}
}
