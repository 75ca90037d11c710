/*
 * Stand-in for the club's server, for runs and tests (not the real server): the membership card
 * (cuenta.svc/ObtenerCarnet) and the club's news and events (club.svc): the news list and one
 * news item, the events by month with "more", one event, and signing up to an event or leaving
 * it. News come from the data's Noticias (the same items the home shows), events from Eventos.
 */
package es.caldevo.matchpoint.servidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesActualidad {

	/** Months (with events) that ObtenerEventos and each ObtenerMasEventos give. */
	static final int MESES_POR_PAGINA = 2;

	private final EstadoClub estado;

	AccionesActualidad(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ membership card

	/**
	 * {} → the card of the user (flat: Correcto plus the card's fields at the root). The user's
	 * Carnet (QR, DescripcionLinea1..3, IdImagenFondo) when the data has one; without it the QR
	 * is the member code and the lines are empty. Correcto false for a guest.
	 */
	Respuesta obtenerCarnet(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject usuario = llamada.usuario;
		JSONObject carnet = usuario.optJSONObject("Carnet");
		if (carnet == null)
			carnet = new JSONObject();

		JSONObject r = new JSONObject();
		r.put("Correcto", true);
		r.put("Nombre", EstadoClub.nombreCompleto(usuario));
		r.put("Codigo", usuario.optString("Codigo"));
		r.put("QR", carnet.optString("QR", usuario.optString("Codigo")));
		r.put("DescripcionLinea1", carnet.optString("DescripcionLinea1"));
		r.put("DescripcionLinea2", carnet.optString("DescripcionLinea2"));
		r.put("DescripcionLinea3", carnet.optString("DescripcionLinea3"));
		r.put("IdFotoPersonal", usuario.optInt("IdFotografia"));
		r.put("IdImagenFondo", carnet.optInt("IdImagenFondo"));
		return Respuesta.json(r);
	}

	// ------------------------------------------------------------------ news

	/**
	 * {starRowIndex, maximumRows} → the club's news, newest first, from starRowIndex; at most
	 * maximumRows of them (0: all of them).
	 */
	Respuesta obtenerActualidadDelCentro(Llamada llamada) throws JSONException {
		List<JSONObject> noticias = estado.noticias();

		int desde = Math.max(llamada.cuerpo.optInt("starRowIndex"), 0);
		int maximo = llamada.cuerpo.optInt("maximumRows");
		JSONArray listado = new JSONArray();
		for (int i = desde; i < noticias.size() && (maximo <= 0 || i < desde + maximo); i++) {
			JSONObject noticia = noticias.get(i);
			JSONObject item = new JSONObject();
			item.put("Id", noticia.getInt("Id"));
			item.put("StrFecha", noticia.getString("Fecha"));
			item.put("Titulo", noticia.optString("Titulo"));
			item.put("IdFotografia", noticia.optInt("IdFotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {id} → the news item; Correcto false when there is none of that id. */
	Respuesta obtenerContenidoNoticia(Llamada llamada) throws JSONException {
		JSONObject noticia = estado.buscarPorId("Noticias", llamada.cuerpo.optInt("id"));
		if (noticia == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Id", noticia.getInt("Id"));
		r.put("Tipo", "noticia");
		r.put("StrFecha", noticia.getString("Fecha"));
		r.put("StrFechaInicioEvento", "");
		r.put("StrFechaFinEvento", "");
		r.put("Titulo", noticia.optString("Titulo"));
		r.put("Contenido", noticia.optString("Contenido"));
		r.put("ContenidoHTML", noticia.optString("ContenidoHTML"));
		r.put("UrlNoticia", noticia.optString("Url"));
		r.put("IdFotografia", noticia.optInt("IdFotografia"));
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ events

	/** {} → the first MESES_POR_PAGINA months that have events not yet over, from this month on. */
	Respuesta obtenerEventos(Llamada llamada) throws JSONException {
		return paginaEventos(llamada, "000000");
	}

	/**
	 * {ultimoMesMostrado, ultimoAñoMostrado} → the next MESES_POR_PAGINA months with events after
	 * that month; an empty Listado when there are no more.
	 */
	Respuesta obtenerMasEventos(Llamada llamada) throws JSONException {
		String ultimo = String.format(Locale.US, "%04d%02d", llamada.cuerpo.optInt("ultimoAñoMostrado"),
				llamada.cuerpo.optInt("ultimoMesMostrado"));
		return paginaEventos(llamada, ultimo);
	}

	/** {id} → the event, with what the user may do; Correcto false when there is none of that id. */
	Respuesta obtenerContenidoEvento(Llamada llamada) throws JSONException {
		JSONObject evento = estado.buscarPorId("Eventos", llamada.cuerpo.optInt("id"));
		if (evento == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Id", evento.getInt("Id"));
		r.put("Tipo", evento.optString("Tipo", "evento"));
		r.put("StrFechaInicioEvento", evento.getString("FechaInicio"));
		r.put("StrFechaFinEvento", evento.optString("FechaFin", evento.getString("FechaInicio")));
		r.put("Titulo", evento.optString("Titulo"));
		r.put("ContenidoHTML", evento.optString("ContenidoHTML"));
		r.put("IdFotografia", evento.optInt("IdFotografia"));
		ponerEstadoUsuario(r, evento, llamada.usuario);
		return Respuesta.correcto(r);
	}

	/**
	 * {id} → true when the user is now among the event's Asistentes; false when the event takes no
	 * sign-ups, has begun, is full or the user was in it already. Correcto false for a guest or an
	 * unknown event.
	 */
	Respuesta apuntarseComoAsistenteAunEvento(Llamada llamada) throws JSONException {
		JSONObject evento = estado.buscarPorId("Eventos", llamada.cuerpo.optInt("id"));
		if (evento == null || llamada.usuario == null)
			return Respuesta.incorrecto();
		if (!puedeApuntarse(evento, llamada.usuario))
			return Respuesta.correcto(false);
		evento.getJSONArray("Asistentes").put(llamada.usuario.getInt("Id"));
		return Respuesta.correcto(true);
	}

	/**
	 * {id} → true when the user has left the event's Asistentes; false when the user was not in
	 * it, the event has begun or it lets nobody leave (PermiteDesapuntarse false). Correcto false
	 * for a guest or an unknown event.
	 */
	Respuesta desapuntarseComoAsistenteAunEvento(Llamada llamada) throws JSONException {
		JSONObject evento = estado.buscarPorId("Eventos", llamada.cuerpo.optInt("id"));
		if (evento == null || llamada.usuario == null)
			return Respuesta.incorrecto();
		if (!puedeDesapuntarse(evento, llamada.usuario))
			return Respuesta.correcto(false);
		JSONArray asistentes = evento.getJSONArray("Asistentes");
		for (int i = asistentes.length() - 1; i >= 0; i--)
			if (asistentes.getInt(i) == llamada.usuario.getInt("Id"))
				asistentes.remove(i);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------

	/**
	 * {Listado[§EventoMes], TotalDevuelto, TotalRegistros}: the events not yet over, soonest
	 * first, grouped by the month they begin in, of the first MESES_POR_PAGINA months after
	 * despues (yyyyMM). Months before the current one are never given.
	 */
	private Respuesta paginaEventos(Llamada llamada, String despues) throws JSONException {
		List<JSONObject> eventos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("Eventos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject evento = todos.getJSONObject(i);
			if (EstadoClub.hoyODespues(evento.optString("FechaFin", evento.getString("FechaInicio"))))
				eventos.add(evento);
		}
		Collections.sort(eventos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(a.optString("FechaInicio"), "").compareTo(EstadoClub.clave(b.optString("FechaInicio"), ""));
			}
		});

		JSONArray listado = new JSONArray();
		JSONObject mes = null;
		String claveMes = "";
		int devueltos = 0;
		for (JSONObject evento : eventos) {
			String clave = EstadoClub.clave(evento.getString("FechaInicio"), "").substring(0, 6);
			if (clave.compareTo(despues) <= 0)
				continue;
			if (!clave.equals(claveMes)) {
				if (listado.length() == MESES_POR_PAGINA)
					break;
				claveMes = clave;
				mes = new JSONObject();
				mes.put("Mes", Integer.parseInt(clave.substring(4)));
				mes.put("Año", Integer.parseInt(clave.substring(0, 4)));
				mes.put("Eventos", new JSONArray());
				listado.put(mes);
			}
			JSONObject item = new JSONObject();
			item.put("Id", evento.getInt("Id"));
			item.put("IdFotografia", evento.optInt("IdFotografia"));
			item.put("StrFechaInicioEvento", evento.getString("FechaInicio"));
			item.put("Titulo", evento.optString("Titulo"));
			ponerEstadoUsuario(item, evento, llamada.usuario);
			mes.getJSONArray("Eventos").put(item);
			devueltos++;
		}

		JSONObject r = new JSONObject();
		r.put("Correcto", true);
		r.put("Listado", listado);
		r.put("TotalDevuelto", devueltos);
		r.put("TotalRegistros", eventos.size());
		return Respuesta.json(r);
	}

	private void ponerEstadoUsuario(JSONObject item, JSONObject evento, JSONObject usuario) throws JSONException {
		item.put("EstaClienteApuntado", usuario != null && apuntado(evento, usuario));
		item.put("PuedeApuntarse", usuario != null && puedeApuntarse(evento, usuario));
		item.put("PuedeDesapuntarse", usuario != null && puedeDesapuntarse(evento, usuario));
	}

	private static boolean apuntado(JSONObject evento, JSONObject usuario) throws JSONException {
		JSONArray asistentes = evento.getJSONArray("Asistentes");
		for (int i = 0; i < asistentes.length(); i++)
			if (asistentes.getInt(i) == usuario.getInt("Id"))
				return true;
		return false;
	}

	/** Sign-ups open, before the day it begins, not full (Aforo 0: no limit), not in it yet. */
	private static boolean puedeApuntarse(JSONObject evento, JSONObject usuario) throws JSONException {
		int aforo = evento.optInt("Aforo");
		return evento.optBoolean("PermiteApuntarse") && !empezado(evento) && !apuntado(evento, usuario)
				&& (aforo <= 0 || evento.getJSONArray("Asistentes").length() < aforo);
	}

	/** In it, before the day it begins, and the event lets people leave (by default it does). */
	private static boolean puedeDesapuntarse(JSONObject evento, JSONObject usuario) throws JSONException {
		return apuntado(evento, usuario) && !empezado(evento) && evento.optBoolean("PermiteDesapuntarse", true);
	}

	/** True from the day the event begins on. */
	private static boolean empezado(JSONObject evento) throws JSONException {
		return !EstadoClub.hoyODespues(evento.getString("FechaInicio")) || evento.getString("FechaInicio").equals(EstadoClub.fecha(0));
	}
}
