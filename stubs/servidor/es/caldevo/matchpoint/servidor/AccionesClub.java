/*
 * Stand-in for the club's server, for runs and tests (not the real server): club.svc, the club's
 * own information (configuration and home screen, venues, news, events...).
 */
package es.caldevo.matchpoint.servidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesClub {

	private final EstadoClub estado;

	AccionesClub(EstadoClub estado) {
		this.estado = estado;
	}

	/**
	 * {} → the club's configuration (flags, texts, links, formats, bottom menu) with the home
	 * screen computed from the state: the days to see matches in, the open matches with free
	 * places, the coming classes and the latest news. With a selectedvenueid, matches and classes
	 * are those of that venue.
	 */
	Respuesta obtenerConfiguracionCentro(Llamada llamada) throws JSONException {
		JSONObject r = new JSONObject(estado.club().getJSONObject("Configuracion").toString());

		JSONArray dias = new JSONArray();
		for (int i = 0; i < estado.club().optInt("DiasVistaVerPartidas", 7); i++)
			dias.put(EstadoClub.fecha(i));
		r.put("StrDiasVistaVerPartidas", dias);

		JSONObject pantalla = r.getJSONObject("ConfiguracionPantallaPrincipal");
		if (!pantalla.has("Enlaces"))
			pantalla.put("Enlaces", new JSONArray());
		if (!pantalla.has("Slider"))
			pantalla.put("Slider", new JSONArray());
		pantalla.put("Partidas", partidasHome(llamada));
		pantalla.put("Actividades", actividadesHome(llamada));
		pantalla.put("Actualidad", actualidadHome());
		return Respuesta.correcto(r);
	}

	/** Matches open to all, from today on, not cancelled, with free places; soonest first. */
	private JSONArray partidasHome(Llamada llamada) throws JSONException {
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		JSONArray todas = estado.lista("Partidas");
		for (int i = 0; i < todas.length(); i++) {
			JSONObject partida = todas.getJSONObject(i);
			JSONObject pista = estado.buscarPorId("Pistas", partida.getInt("IdPista"));
			if (partida.optBoolean("Anulada") || !partida.optString("Ambito").equals("todos")
					|| !EstadoClub.hoyODespues(partida.getString("Fecha")) || huecosPartida(partida) <= 0)
				continue;
			if (llamada.idCentroSeleccionado > 0 && (pista == null || pista.optInt("IdCentro") != llamada.idCentroSeleccionado))
				continue;
			partidas.add(partida);
		}
		ordenarPorFechaYHora(partidas);

		JSONArray resultado = new JSONArray();
		for (JSONObject partida : partidas) {
			JSONObject deporte = estado.buscarPorId("Deportes", partida.getInt("IdDeporte"));
			JSONObject pista = estado.buscarPorId("Pistas", partida.getInt("IdPista"));
			JSONObject item = new JSONObject();
			item.put("Id_Partida", partida.getInt("Id"));
			item.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
			item.put("IconoDeporte", deporte == null ? "" : deporte.optString("Icono"));
			item.put("NivelDesde", partida.optString("NivelMinimo"));
			item.put("NivelHasta", partida.optString("NivelMaximo"));
			item.put("TodosLosNiveles", partida.optBoolean("TodosLosNiveles"));
			item.put("NumeroHuecosDisponibles", huecosPartida(partida));
			item.put("Sexo", partida.optString("Sexo"));
			item.put("StrFecha", partida.getString("Fecha"));
			item.put("StrHora", partida.getString("HoraInicio"));
			item.put("Id_Imagen", pista == null ? 0 : pista.optInt("IdImagen"));
			item.put("Posicion_Imagen", "");
			item.put("Fondo", "");
			item.put("Jugadores", jugadores(partida.getJSONArray("Jugadores")));
			resultado.put(item);
		}
		return resultado;
	}

	/** Class sessions from today on, soonest first; Id_Reserva is the caller's place, if any. */
	private JSONArray actividadesHome(Llamada llamada) throws JSONException {
		List<JSONObject> horarios = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("HorariosActividades");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject horario = todos.getJSONObject(i);
			JSONObject actividad = estado.buscarPorId("Actividades", horario.getInt("IdActividad"));
			if (actividad == null || !EstadoClub.hoyODespues(horario.getString("Fecha")))
				continue;
			if (llamada.idCentroSeleccionado > 0 && actividad.optInt("IdCentro") != llamada.idCentroSeleccionado)
				continue;
			horarios.add(horario);
		}
		ordenarPorFechaYHora(horarios);

		JSONArray resultado = new JSONArray();
		for (JSONObject horario : horarios) {
			JSONObject actividad = estado.buscarPorId("Actividades", horario.getInt("IdActividad"));
			JSONObject pista = estado.buscarPorId("Pistas", horario.optInt("IdPista"));
			JSONObject monitor = estado.buscarPorId("Monitores", horario.optInt("IdMonitor"));
			JSONObject centro = estado.buscarPorId("Centros", actividad.optInt("IdCentro"));
			JSONArray asistentes = horario.getJSONArray("Asistentes");
			int huecos = horario.optInt("Aforo") - asistentes.length();
			int idReserva = 0;
			for (int i = 0; i < asistentes.length(); i++)
				if (llamada.usuario != null && asistentes.getJSONObject(i).getInt("IdCliente") == llamada.usuario.getInt("Id"))
					idReserva = asistentes.getJSONObject(i).optInt("IdReserva");

			JSONObject item = new JSONObject();
			item.put("Id_Actividad", actividad.getInt("Id"));
			item.put("Id_Programacion", horario.getInt("Id"));
			item.put("Id_Recurso", horario.optInt("IdPista"));
			item.put("Id_Reserva", idReserva);
			item.put("Id_Imagen", actividad.optInt("IdImagen"));
			item.put("Tipo", "actividad");
			item.put("Nombre", actividad.optString("Nombre"));
			item.put("Recurso", pista == null ? "" : pista.optString("Nombre"));
			item.put("Monitor", monitor == null ? "" : monitor.optString("Nombre"));
			item.put("StrFecha", horario.getString("Fecha"));
			item.put("StrHora", horario.getString("HoraInicio"));
			item.put("Abierta", huecos > 0);
			item.put("Posicion_Imagen", "");
			item.put("Fondo", "");
			item.put("NumeroHuecosDisponibles", Math.max(huecos, 0));
			item.put("Sexo", horario.optString("Sexo"));
			item.put("Centro", centro == null ? "" : centro.optString("Nombre"));
			JSONArray jugadores = new JSONArray();
			for (int i = 0; i < asistentes.length(); i++)
				jugadores.put(jugador(asistentes.getJSONObject(i).getInt("IdCliente")));
			item.put("Jugadores", jugadores);
			resultado.put(item);
		}
		return resultado;
	}

	/** The club's news, newest first. */
	private JSONArray actualidadHome() throws JSONException {
		List<JSONObject> noticias = estado.noticias();

		JSONArray resultado = new JSONArray();
		for (JSONObject noticia : noticias) {
			JSONObject item = new JSONObject();
			item.put("Id_Noticia", noticia.getInt("Id"));
			item.put("Id_Imagen", noticia.optInt("IdFotografia"));
			item.put("Tipo", "noticia");
			item.put("StrFecha", noticia.getString("Fecha"));
			item.put("Texto", noticia.optString("Titulo"));
			item.put("TextoAdicional", noticia.optString("Resumen"));
			resultado.put(item);
		}
		return resultado;
	}

	// ------------------------------------------------------------------

	/** Free places of a match: the sport's players (4 by default) minus those in it. */
	int huecosPartida(JSONObject partida) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.getInt("IdDeporte"));
		int plazas = deporte == null ? 4 : deporte.optInt("NumeroJugadores", 4);
		return plazas - partida.getJSONArray("Jugadores").length();
	}

	/** [{Nombre, Id_Fotografia}] of the players of a match. */
	private JSONArray jugadores(JSONArray jugadoresPartida) throws JSONException {
		JSONArray resultado = new JSONArray();
		for (int i = 0; i < jugadoresPartida.length(); i++)
			resultado.put(jugador(jugadoresPartida.getJSONObject(i).getInt("IdCliente")));
		return resultado;
	}

	private JSONObject jugador(int idCliente) throws JSONException {
		JSONObject usuario = estado.buscarPorId("Usuarios", idCliente);
		JSONObject jugador = new JSONObject();
		jugador.put("Nombre", usuario == null ? "" : EstadoClub.nombreCompleto(usuario));
		jugador.put("Id_Fotografia", usuario == null ? 0 : usuario.optInt("IdFotografia"));
		return jugador;
	}

	private static void ordenarPorFechaYHora(List<JSONObject> lista) {
		Collections.sort(lista, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(a.optString("Fecha"), a.optString("HoraInicio"))
						.compareTo(EstadoClub.clave(b.optString("Fecha"), b.optString("HoraInicio")));
			}
		});
	}
}
