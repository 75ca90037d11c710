/*
 * Stand-in for the club's server, for runs and tests (not the real server): what the home screen
 * asks for besides the club's configuration - the venues for the venue strip (club.svc), the
 * ranking section (ranking.svc) and the championships slider (club.svc).
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.contiene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesHome {

	/** Players shown per ranking on the home. */
	static final int ENTRADAS_RANKING_HOME = 10;

	private final EstadoClub estado;

	AccionesHome(EstadoClub estado) {
		this.estado = estado;
	}

	/**
	 * {} → the club's venues. Favorito is whether the venue is in the user's CentrosFavoritos
	 * (list of venue ids); always false for a guest.
	 */
	Respuesta obtenerListadoCentros(Llamada llamada) throws JSONException {
		JSONArray favoritos = llamada.usuario == null ? null : llamada.usuario.optJSONArray("CentrosFavoritos");
		JSONArray centros = estado.lista("Centros");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < centros.length(); i++) {
			JSONObject centro = centros.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", centro.getInt("Id"));
			item.put("Nombre", centro.optString("Nombre"));
			item.put("Direccion", centro.optString("Direccion"));
			item.put("Latitud", centro.optString("Latitud"));
			item.put("Longitud", centro.optString("Longitud"));
			item.put("Email", centro.optString("Email"));
			item.put("Web", centro.optString("Web"));
			item.put("Id_Imagen_Principal", centro.optInt("Id_Imagen_Principal"));
			item.put("Favorito", contiene(favoritos, centro.getInt("Id")));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {} → each of the club's Rankings with its first players: the users with a level in the
	 * ranking's sport, by score (highest first), numbered from 1.
	 */
	Respuesta obtenerRankingHome(Llamada llamada) throws JSONException {
		JSONArray rankings = estado.lista("Rankings");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < rankings.length(); i++) {
			JSONObject ranking = rankings.getJSONObject(i);
			JSONArray entradas = AccionesCampeonatos.clasificacion(estado.lista("Usuarios"), ranking.getInt("IdDeporte"));

			JSONArray entradasHome = new JSONArray();
			for (int j = 0; j < entradas.length() && j < ENTRADAS_RANKING_HOME; j++)
				entradasHome.put(entradas.get(j));

			JSONObject item = new JSONObject();
			item.put("Ranking", ranking.optString("Nombre"));
			item.put("Entradas", entradasHome);
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {} → the championships not yet over (of the selected venue, if any), soonest first. Their
	 * dates go with the hour (dd/MM/yyyy HH:mm), as the home slider shows them.
	 */
	Respuesta obtenerPantallaPrincipalCampeonatos(Llamada llamada) throws JSONException {
		List<JSONObject> campeonatos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("Campeonatos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject campeonato = todos.getJSONObject(i);
			if (!EstadoClub.hoyODespues(campeonato.getString("FechaFin")))
				continue;
			if (llamada.idCentroSeleccionado > 0 && campeonato.optInt("IdCentro") != llamada.idCentroSeleccionado)
				continue;
			campeonatos.add(campeonato);
		}
		Collections.sort(campeonatos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(a.optString("FechaInicio"), a.optString("HoraInicio"))
						.compareTo(EstadoClub.clave(b.optString("FechaInicio"), b.optString("HoraInicio")));
			}
		});

		JSONArray listado = new JSONArray();
		for (JSONObject campeonato : campeonatos) {
			JSONObject centro = estado.buscarPorId("Centros", campeonato.optInt("IdCentro"));
			JSONObject deporte = estado.buscarPorId("Deportes", campeonato.optInt("IdDeporte"));
			JSONObject item = new JSONObject();
			item.put("Id", campeonato.getInt("Id"));
			item.put("Nombre", campeonato.optString("Nombre"));
			item.put("Organizador", campeonato.optString("Organizador"));
			item.put("StrFechaInicio", campeonato.getString("FechaInicio") + " " + campeonato.optString("HoraInicio", "00:00"));
			item.put("StrFechaFin", campeonato.getString("FechaFin") + " " + campeonato.optString("HoraFin", "00:00"));
			item.put("StrFechaFinInscripciones", campeonato.optString("FechaFinInscripciones"));
			item.put("Centro", centro == null ? "" : centro.optString("Nombre"));
			item.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
			item.put("IdImagen", campeonato.optInt("IdImagen"));
			item.put("Seleccionado", campeonato.optBoolean("Seleccionado"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}
}
