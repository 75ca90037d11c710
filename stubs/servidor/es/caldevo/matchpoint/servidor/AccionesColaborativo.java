/*
 * Stand-in for the club's server, for runs and tests (not the real server): the collaborative
 * groups (EntornoColaborativo.svc: the user's groups, groups to join, join, leave, mute, a group's
 * card, chat, posts, files, members and share text), the group ranking (ranking.svc) and the
 * group's open matches (partidas.svc).
 *
 * State it reads and writes (club.json):
 *   GruposColaborativos [{Id, Nombre, Descripcion, IdImagen, IdDeporte, RequiereAprobacion,
 *                         HabilitadoChat, HabilitadoFicheros, HabilitadoPublicaciones,
 *                         HabilitadoUsuarios, HabilitadoPartidas, HabilitadoRanking,
 *                         Miembros     [{IdCliente, FechaIngreso, Silenciado}],
 *                         Solicitudes  [{IdCliente, Fecha}]   (join requests awaiting approval),
 *                         Mensajes     [{Id, IdAutor, Fecha, Hora, Contenido, EsObjeto}],
 *                         Publicaciones[{Id, IdAutor, Fecha, Hora, Titulo, Contenido, ContenidoHTML}],
 *                         Ficheros     [{Id, IdFichero, Fecha, Hora, Nombre, Tipo}]}]
 *   A missing Habilitado* flag counts as true. Message ids are unique across groups. Group ids
 *   (301...) are kept apart from user ids: the group list's block and report options send the
 *   group's id as idCliente to cuenta.svc.
 *   Partidas (read only): a group's open matches are those its members opened to everyone.
 * Only members see a group's chat, posts, files, members, ranking and matches; the group's card
 * (ObtenerInformacioGrupo) is open to anyone logged in, as an invitation shows it before joining.
 * A guest gets Correcto false (with CodError 1002 where the app reads one).
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.normalizar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesColaborativo {

	/** Messages the chat gives when it is opened (idUltimoMensaje 0). */
	static final int MENSAJES_CHAT_INICIAL = 20;
	/** Error code the app shows as "you must log in". */
	static final int ERROR_DEBES_HACER_LOGIN = 1002;

	private final EstadoClub estado;
	private final ServidorClub servidor;
	private final AccionesPartidas accionesPartidas;

	AccionesColaborativo(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
		this.accionesPartidas = new AccionesPartidas(estado);
	}

	// ------------------------------------------------------------------ the user's groups

	/** {} → the groups the caller belongs to, by name, with the caller's mute state. */
	Respuesta obtenerGrupos(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		JSONArray listado = new JSONArray();
		for (JSONObject grupo : gruposPorNombre()) {
			JSONObject miembro = miembro(grupo, yo);
			if (miembro == null)
				continue;
			JSONObject item = resumen(grupo);
			item.put("Silenciado", miembro.optBoolean("Silenciado"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {max, nombre, pag} → the groups the caller does not belong to and has not asked to join,
	 * whose name holds the text (ignoring case and accents); max 0 gives them all, else page pag
	 * (from 0) of max groups.
	 */
	Respuesta obtenerGruposDisponiblesParaApuntarse(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		String texto = normalizar(llamada.cuerpo.optString("nombre"));
		int max = llamada.cuerpo.optInt("max");
		int pag = llamada.cuerpo.optInt("pag");

		List<JSONObject> disponibles = new ArrayList<JSONObject>();
		for (JSONObject grupo : gruposPorNombre())
			if (miembro(grupo, yo) == null && !solicitado(grupo, yo)
					&& normalizar(grupo.optString("Nombre")).contains(texto))
				disponibles.add(grupo);

		JSONArray listado = new JSONArray();
		for (int i = 0; i < disponibles.size(); i++)
			if (max <= 0 || (i >= pag * max && i < (pag + 1) * max))
				listado.put(resumen(disponibles.get(i)));
		return Respuesta.listado(listado);
	}

	/**
	 * {idGrupo} → the group's card: counts, enabled sections, the caller's joining date (empty if
	 * not a member) and the dates of the last member, post, chat message and file.
	 */
	Respuesta obtenerInformacioGrupo(Llamada llamada) throws JSONException {
		JSONObject grupo = grupo(llamada);
		if (llamada.usuario == null || grupo == null)
			return Respuesta.incorrecto();
		JSONObject yo = miembro(grupo, llamada.usuario.getInt("Id"));

		JSONObject r = new JSONObject();
		r.put("Id", grupo.getInt("Id"));
		r.put("Nombre", grupo.optString("Nombre"));
		r.put("Id_Imagen", grupo.optInt("IdImagen"));
		r.put("Descripcion", grupo.optString("Descripcion"));
		r.put("CantidadUsuarios", lista(grupo, "Miembros").length());
		r.put("CantidadFicheros", lista(grupo, "Ficheros").length());
		r.put("CantidadPublicaciones", lista(grupo, "Publicaciones").length());
		for (String seccion : new String[] { "Chat", "Ficheros", "Publicaciones", "Usuarios", "Partidas", "Ranking" })
			r.put("Habilitado" + seccion, grupo.optBoolean("Habilitado" + seccion, true));
		r.put("StrFechaIngreso", yo == null ? "" : yo.optString("FechaIngreso"));
		r.put("StrFechaUltimoUsuarioRegistrado", ultimaFecha(lista(grupo, "Miembros"), "FechaIngreso", null));
		r.put("StrFechaUltimaPublicacionPublicada", ultimaFecha(lista(grupo, "Publicaciones"), "Fecha", "Hora"));
		r.put("StrFechaUltimoMensajeChatPublicado", ultimaFecha(lista(grupo, "Mensajes"), "Fecha", "Hora"));
		r.put("StrFechaUltimoFicheroPublicado", ultimaFecha(lista(grupo, "Ficheros"), "Fecha", "Hora"));
		return Respuesta.correcto(r);
	}

	/**
	 * {idGrupo} → Apuntado true and the caller a member from today; for a group that needs
	 * approval, EsperaAceptacion true and a join request instead. Correcto false with DescError
	 * for an unknown group, a member or a request already made.
	 */
	Respuesta unirseAGrupo(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return error("DescError", "Debes iniciar sesión.");
		JSONObject grupo = grupo(llamada);
		if (grupo == null)
			return error("DescError", "El grupo no existe.");
		int yo = llamada.usuario.getInt("Id");
		if (miembro(grupo, yo) != null)
			return error("DescError", "Ya perteneces a este grupo.");
		if (solicitado(grupo, yo))
			return error("DescError", "Ya has pedido unirte a este grupo.");

		JSONObject r = new JSONObject();
		if (grupo.optBoolean("RequiereAprobacion")) {
			JSONObject solicitud = new JSONObject();
			solicitud.put("IdCliente", yo);
			solicitud.put("Fecha", EstadoClub.fecha(0));
			lista(grupo, "Solicitudes").put(solicitud);
			r.put("Apuntado", false);
			r.put("EsperaAceptacion", true);
		} else {
			JSONObject miembro = new JSONObject();
			miembro.put("IdCliente", yo);
			miembro.put("FechaIngreso", EstadoClub.fecha(0));
			miembro.put("Silenciado", false);
			lista(grupo, "Miembros").put(miembro);
			r.put("Apuntado", true);
			r.put("EsperaAceptacion", false);
		}
		return Respuesta.correcto(r);
	}

	/** {idGrupo} → Respuesta true and the caller no longer a member; false if not a member. */
	Respuesta retirarseDeGrupo(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return error("CodError", ERROR_DEBES_HACER_LOGIN);
		JSONObject grupo = grupo(llamada);
		if (grupo == null)
			return Respuesta.correcto(false);
		JSONArray miembros = lista(grupo, "Miembros");
		for (int i = 0; i < miembros.length(); i++)
			if (miembros.getJSONObject(i).optInt("IdCliente") == llamada.usuario.getInt("Id")) {
				miembros.remove(i);
				return Respuesta.correcto(true);
			}
		return Respuesta.correcto(false);
	}

	/** {idGrupo} → Respuesta true and the group's notifications off for the caller. */
	Respuesta silenciarGrupo(Llamada llamada) throws JSONException {
		return silenciar(llamada, true);
	}

	/** {idGrupo} → Respuesta true and the group's notifications on again for the caller. */
	Respuesta quitarSilencioGrupo(Llamada llamada) throws JSONException {
		return silenciar(llamada, false);
	}

	private Respuesta silenciar(Llamada llamada, boolean silenciado) throws JSONException {
		if (llamada.usuario == null)
			return error("CodError", ERROR_DEBES_HACER_LOGIN);
		JSONObject grupo = grupo(llamada);
		JSONObject miembro = grupo == null ? null : miembro(grupo, llamada.usuario.getInt("Id"));
		if (miembro == null)
			return Respuesta.correcto(false);
		miembro.put("Silenciado", silenciado);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ chat

	/**
	 * {idGrupo, idUltimoMensaje} → the chat messages after that id, oldest first; with 0, the
	 * last MENSAJES_CHAT_INICIAL messages.
	 */
	Respuesta obtenerMensajesNuevosChat(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		int idUltimo = llamada.cuerpo.optInt("idUltimoMensaje");
		List<JSONObject> mensajes = mensajesOrdenados(grupo);
		int desde = 0;
		if (idUltimo == 0)
			desde = Math.max(0, mensajes.size() - MENSAJES_CHAT_INICIAL);
		JSONArray listado = new JSONArray();
		for (int i = desde; i < mensajes.size(); i++)
			if (mensajes.get(i).getInt("Id") > idUltimo)
				listado.put(mensajeChat(mensajes.get(i), llamada.usuario.getInt("Id")));
		return Respuesta.listado(listado);
	}

	/** {idGrupo, idPrimerMensaje, max} → the last max messages before that id, oldest first. */
	Respuesta obtenerMensajesAnterioresChat(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		int idPrimero = llamada.cuerpo.optInt("idPrimerMensaje");
		int max = llamada.cuerpo.optInt("max");
		List<JSONObject> anteriores = new ArrayList<JSONObject>();
		for (JSONObject mensaje : mensajesOrdenados(grupo))
			if (idPrimero == 0 || mensaje.getInt("Id") < idPrimero)
				anteriores.add(mensaje);
		JSONArray listado = new JSONArray();
		for (int i = Math.max(0, anteriores.size() - max); i < anteriores.size(); i++)
			listado.put(mensajeChat(anteriores.get(i), llamada.usuario.getInt("Id")));
		return Respuesta.listado(listado);
	}

	/** {idGrupo, mensaje} → IdEntrada of the new message; Correcto false for an empty text. */
	Respuesta enviarMensajeAChat(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		String texto = llamada.cuerpo.optString("mensaje");
		if (grupo == null || texto.trim().isEmpty() || !grupo.optBoolean("HabilitadoChat", true))
			return Respuesta.incorrecto();
		JSONObject mensaje = publicarEnChat(estado, grupo, llamada.usuario.getInt("Id"), texto, false);
		JSONObject r = new JSONObject();
		r.put("IdEntrada", mensaje.getInt("Id"));
		return Respuesta.correcto(r);
	}

	/**
	 * Adds a message to a group's chat, dated now, and gives it. Other areas of the stand-in that
	 * post into a group (a match or a substitution shared into it, with its JSON card as content
	 * and esObjeto true) call this too.
	 */
	static JSONObject publicarEnChat(EstadoClub estado, JSONObject grupo, int idAutor, String contenido, boolean esObjeto)
			throws JSONException {
		int id = 0;
		JSONArray grupos = estado.lista("GruposColaborativos");
		for (int i = 0; i < grupos.length(); i++) {
			JSONArray mensajes = lista(grupos.getJSONObject(i), "Mensajes");
			for (int j = 0; j < mensajes.length(); j++)
				id = Math.max(id, mensajes.getJSONObject(j).optInt("Id"));
		}
		String[] ahora = ahora();
		JSONObject mensaje = new JSONObject();
		mensaje.put("Id", id + 1);
		mensaje.put("IdAutor", idAutor);
		mensaje.put("Fecha", ahora[0]);
		mensaje.put("Hora", ahora[1]);
		mensaje.put("Contenido", contenido);
		mensaje.put("EsObjeto", esObjeto);
		lista(grupo, "Mensajes").put(mensaje);
		return mensaje;
	}

	// ------------------------------------------------------------------ posts, files, members

	/** {idGrupo, index, max} → the group's posts, newest first, from index on (max 0: all). */
	Respuesta obtenerPublicaciones(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		int index = llamada.cuerpo.optInt("index");
		int max = llamada.cuerpo.optInt("max");
		List<JSONObject> publicaciones = masRecientesPrimero(lista(grupo, "Publicaciones"));
		JSONArray listado = new JSONArray();
		for (int i = index; i < publicaciones.size() && (max <= 0 || i < index + max); i++) {
			JSONObject publicacion = publicaciones.get(i);
			JSONObject item = new JSONObject();
			item.put("Id", publicacion.getInt("Id"));
			item.put("StrFechaHora", fechaHora(publicacion));
			item.put("Usuario", nombreUsuario(publicacion.optInt("IdAutor")));
			item.put("Titulo", publicacion.optString("Titulo"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idPublicacion} → the whole post, for a member of its group. */
	Respuesta obtenerContenidoPublicacion(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int id = llamada.cuerpo.optInt("idPublicacion");
		JSONArray grupos = estado.lista("GruposColaborativos");
		for (int i = 0; i < grupos.length(); i++) {
			JSONObject grupo = grupos.getJSONObject(i);
			JSONArray publicaciones = lista(grupo, "Publicaciones");
			for (int j = 0; j < publicaciones.length(); j++) {
				JSONObject publicacion = publicaciones.getJSONObject(j);
				if (publicacion.getInt("Id") != id)
					continue;
				if (miembro(grupo, llamada.usuario.getInt("Id")) == null)
					return Respuesta.incorrecto();
				JSONObject r = new JSONObject();
				r.put("Id", id);
				r.put("StrFechaHora", fechaHora(publicacion));
				r.put("Usuario", nombreUsuario(publicacion.optInt("IdAutor")));
				r.put("Titulo", publicacion.optString("Titulo"));
				r.put("Contenido", publicacion.optString("Contenido"));
				r.put("ContenidoHTML", publicacion.optString("ContenidoHTML"));
				return Respuesta.correcto(r);
			}
		}
		return Respuesta.incorrecto();
	}

	/** {idGrupo} → the group's files, newest first; IdFichero is the id to download it by. */
	Respuesta obtenerFicheros(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject fichero : masRecientesPrimero(lista(grupo, "Ficheros"))) {
			JSONObject item = new JSONObject();
			item.put("Id", fichero.getInt("Id"));
			item.put("StrFechaHora", fechaHora(fichero));
			item.put("Nombre", fichero.optString("Nombre"));
			item.put("Tipo", fichero.optString("Tipo"));
			item.put("IdFichero", fichero.optInt("IdFichero"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idGrupo} → the group's members, by name. */
	Respuesta obtenerUsuarios(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		List<JSONObject> usuarios = new ArrayList<JSONObject>();
		JSONArray miembros = lista(grupo, "Miembros");
		for (int i = 0; i < miembros.length(); i++) {
			JSONObject usuario = estado.buscarPorId("Usuarios", miembros.getJSONObject(i).optInt("IdCliente"));
			if (usuario != null)
				usuarios.add(usuario);
		}
		Collections.sort(usuarios, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.nombreCompleto(a).compareTo(EstadoClub.nombreCompleto(b));
			}
		});
		JSONArray listado = new JSONArray();
		for (JSONObject usuario : usuarios) {
			JSONObject item = new JSONObject();
			item.put("Id", usuario.getInt("Id"));
			item.put("Codigo", usuario.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(usuario));
			item.put("IdImagen", usuario.optInt("IdFotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idGrupo} → the text to share the group: its name, description, image and link. */
	Respuesta obtenerInformacionParaCompartirGrupo(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Uri", servidor.getUrlBase() + "/EntornoColaborativo/Grupo.aspx?id=" + grupo.getInt("Id"));
		r.put("IdImagen", grupo.optInt("IdImagen"));
		r.put("Descripcion", grupo.optString("Descripcion"));
		r.put("Nombre", grupo.optString("Nombre"));
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ ranking.svc, partidas.svc

	/**
	 * ranking.svc {idGrupo} → the members with a level in the group's sport, highest score
	 * first, numbered from 1.
	 */
	Respuesta obtenerRankingGrupo(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		JSONArray usuarios = new JSONArray();
		JSONArray miembros = lista(grupo, "Miembros");
		for (int i = 0; i < miembros.length(); i++) {
			JSONObject usuario = estado.buscarPorId("Usuarios", miembros.getJSONObject(i).optInt("IdCliente"));
			if (usuario != null)
				usuarios.put(usuario);
		}
		return Respuesta.listado(AccionesCampeonatos.clasificacion(usuarios, grupo.optInt("IdDeporte")));
	}

	/**
	 * partidas.svc {idGrupo, idDeporte} → the group's open matches: those opened to everyone
	 * (Ambito "todos") by one of its members, not cancelled, today or later (of that sport unless
	 * 0), grouped by day, soonest first.
	 */
	Respuesta obtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(Llamada llamada) throws JSONException {
		JSONObject grupo = grupoDeMiembro(llamada);
		if (grupo == null)
			return Respuesta.incorrecto();
		int idDeporte = llamada.cuerpo.optInt("idDeporte");

		List<JSONObject> partidas = new ArrayList<JSONObject>();
		for (JSONObject partida : accionesPartidas.partidasOrdenadas()) {
			if (!"todos".equals(partida.optString("Ambito")) || miembro(grupo, partida.optInt("IdCreador")) == null
					|| partida.optBoolean("Anulada") || !EstadoClub.hoyODespues(partida.getString("Fecha"))
					|| (idDeporte > 0 && partida.optInt("IdDeporte") != idDeporte))
				continue;
			partidas.add(partida);
		}
		return Respuesta.listado(accionesPartidas.porDia(partidas));
	}

	// ------------------------------------------------------------------

	private JSONObject grupo(Llamada llamada) throws JSONException {
		return estado.buscarPorId("GruposColaborativos", llamada.cuerpo.optInt("idGrupo"));
	}

	/** The group of the request when the caller is one of its members, else null. */
	private JSONObject grupoDeMiembro(Llamada llamada) throws JSONException {
		JSONObject grupo = grupo(llamada);
		if (llamada.usuario == null || grupo == null || miembro(grupo, llamada.usuario.getInt("Id")) == null)
			return null;
		return grupo;
	}

	private static JSONObject miembro(JSONObject grupo, int idCliente) throws JSONException {
		JSONArray miembros = lista(grupo, "Miembros");
		for (int i = 0; i < miembros.length(); i++)
			if (miembros.getJSONObject(i).optInt("IdCliente") == idCliente)
				return miembros.getJSONObject(i);
		return null;
	}

	private static boolean solicitado(JSONObject grupo, int idCliente) throws JSONException {
		JSONArray solicitudes = lista(grupo, "Solicitudes");
		for (int i = 0; i < solicitudes.length(); i++)
			if (solicitudes.getJSONObject(i).optInt("IdCliente") == idCliente)
				return true;
		return false;
	}

	/** The group's list of that name, created empty if the data has none. */
	private static JSONArray lista(JSONObject grupo, String nombre) throws JSONException {
		JSONArray lista = grupo.optJSONArray(nombre);
		if (lista == null) {
			lista = new JSONArray();
			grupo.put(nombre, lista);
		}
		return lista;
	}

	private List<JSONObject> gruposPorNombre() throws JSONException {
		List<JSONObject> grupos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("GruposColaborativos");
		for (int i = 0; i < todos.length(); i++)
			grupos.add(todos.getJSONObject(i));
		Collections.sort(grupos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("Nombre").compareToIgnoreCase(b.optString("Nombre"));
			}
		});
		return grupos;
	}

	private static JSONObject resumen(JSONObject grupo) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Id", grupo.getInt("Id"));
		item.put("Id_Imagen", grupo.optInt("IdImagen"));
		item.put("Nombre", grupo.optString("Nombre"));
		item.put("Descripcion", grupo.optString("Descripcion"));
		return item;
	}

	private JSONObject mensajeChat(JSONObject mensaje, int yo) throws JSONException {
		JSONObject autor = estado.buscarPorId("Usuarios", mensaje.optInt("IdAutor"));
		JSONObject item = new JSONObject();
		item.put("Id", mensaje.getInt("Id"));
		item.put("Id_Imagen_Usuario", autor == null ? 0 : autor.optInt("IdFotografia"));
		item.put("StrFechaHora", fechaHora(mensaje));
		item.put("Usuario", autor == null ? "" : EstadoClub.nombreCompleto(autor));
		item.put("Contenido", mensaje.optString("Contenido"));
		item.put("Propio", mensaje.optInt("IdAutor") == yo);
		item.put("Es_Objeto", mensaje.optBoolean("EsObjeto"));
		item.put("IdUsuario", mensaje.optInt("IdAutor"));
		return item;
	}

	private static List<JSONObject> mensajesOrdenados(JSONObject grupo) throws JSONException {
		List<JSONObject> mensajes = new ArrayList<JSONObject>();
		JSONArray todos = lista(grupo, "Mensajes");
		for (int i = 0; i < todos.length(); i++)
			mensajes.add(todos.getJSONObject(i));
		Collections.sort(mensajes, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(a.optInt("Id"), b.optInt("Id"));
			}
		});
		return mensajes;
	}

	private static List<JSONObject> masRecientesPrimero(JSONArray lista) throws JSONException {
		List<JSONObject> elementos = new ArrayList<JSONObject>();
		for (int i = 0; i < lista.length(); i++)
			elementos.add(lista.getJSONObject(i));
		Collections.sort(elementos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(b.optString("Fecha"), b.optString("Hora", "00:00"))
						.compareTo(EstadoClub.clave(a.optString("Fecha"), a.optString("Hora", "00:00")));
			}
		});
		return elementos;
	}

	/** "dd/MM/yyyy HH:mm" of the newest element of the list ("" when empty). */
	private static String ultimaFecha(JSONArray lista, String campoFecha, String campoHora) throws JSONException {
		String mejorClave = "";
		String mejor = "";
		for (int i = 0; i < lista.length(); i++) {
			JSONObject elemento = lista.getJSONObject(i);
			String hora = campoHora == null ? "00:00" : elemento.optString(campoHora, "00:00");
			String clave = EstadoClub.clave(elemento.optString(campoFecha), hora);
			if (clave.compareTo(mejorClave) > 0) {
				mejorClave = clave;
				mejor = campoHora == null ? elemento.optString(campoFecha) : elemento.optString(campoFecha) + " " + hora;
			}
		}
		return mejor;
	}

	private static String fechaHora(JSONObject elemento) {
		return elemento.optString("Fecha") + " " + elemento.optString("Hora", "00:00");
	}

	private String nombreUsuario(int id) throws JSONException {
		JSONObject usuario = estado.buscarPorId("Usuarios", id);
		return usuario == null ? "" : EstadoClub.nombreCompleto(usuario);
	}

	/** Today as dd/MM/yyyy and now as HH:mm. */
	private static String[] ahora() {
		return new SimpleDateFormat(EstadoClub.FORMATO_FECHA + " HH:mm", Locale.US).format(new Date()).split(" ");
	}

	/** {Correcto:false, campo:valor}: the refusals whose reason the app reads. */
	private static Respuesta error(String campo, Object valor) throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("Correcto", false);
		objeto.put(campo, valor);
		return Respuesta.json(objeto);
	}
}
