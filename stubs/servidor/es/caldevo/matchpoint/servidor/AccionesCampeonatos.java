/*
 * Stand-in for the club's server, for runs and tests (not the real server): the championships
 * (club.svc: list, a championship's card, its groups, standings and calendar of a group or of one
 * phase, upcoming matches, latest results, notes and files) and the club's rankings (ranking.svc:
 * the rankings on offer and the entries of one). The home's championship slider and ranking
 * (ObtenerPantallaPrincipalCampeonatos, ObtenerRankingHome) are in AccionesHome.
 *
 * State it reads (club.json; the app only reads here, signing up is the club's web form):
 *   Campeonatos [{Id, Nombre, Organizador, FechaInicio, FechaFin, FechaFinInscripciones, IdCentro,
 *                 IdDeporte, IdImagen, Inscritos [idCliente], Observaciones, MaximoInscripciones,
 *                 Web_MostrarGrupos, Web_MostrarAnuncios, Web_MostrarFicheros,
 *                 Grupos   [{Id, Nombre, Tipo (liga|eliminatorio), DivididoEnFases, NumeroFaseActual,
 *                            Fases [{Numero, Descripcion}], MostrarMangas, MostrarPuntuacion,
 *                            MostrarPuntos, MostrarPartidos, MostrarPartidosEmpatados,
 *                            Partidos [{Id, Fase, Local, Visitante, Fecha, Hora, Lugar,
 *                                       Resultado (mangas "2-1"), ResultadoPorMangas ("6-4 3-6 6-2"),
 *                                       Estado (jugado|pendiente)}]}],
 *                 Notas    [{Id, Fecha, Contenido}],
 *                 Ficheros [{Nombre, TipoMime, Url}]}]
 *   Rankings [{Id, Nombre, IdDeporte, VerNivel, VerPuntuacion}] with the users' Niveles.
 * A missing Mostrar* or Web_* flag counts as true. Standings are computed from the played matches:
 * 3 points a win, 1 a draw; Average is mangas won minus lost.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.contiene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesCampeonatos {

	static final int PUNTOS_VICTORIA = 3;
	static final int PUNTOS_EMPATE = 1;
	/** Matches shown in the card's upcoming matches and latest results. */
	static final int PARTIDOS_FICHA = 5;

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesCampeonatos(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
	}

	// ------------------------------------------------------------------ championships

	/**
	 * {starRowIndex, maximumRows} → the championships (of the selected venue, if any), latest
	 * start first; maximumRows 0 gives them all.
	 */
	Respuesta obtenerListadoCampeonatos(Llamada llamada) throws JSONException {
		List<JSONObject> campeonatos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("Campeonatos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject campeonato = todos.getJSONObject(i);
			if (llamada.idCentroSeleccionado > 0 && campeonato.optInt("IdCentro") != llamada.idCentroSeleccionado)
				continue;
			campeonatos.add(campeonato);
		}
		Collections.sort(campeonatos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(b.optString("FechaInicio"), "").compareTo(EstadoClub.clave(a.optString("FechaInicio"), ""));
			}
		});
		int desde = Math.max(0, llamada.cuerpo.optInt("starRowIndex"));
		int maximo = llamada.cuerpo.optInt("maximumRows");
		JSONArray listado = new JSONArray();
		for (int i = desde; i < campeonatos.size() && (maximo <= 0 || i < desde + maximo); i++) {
			JSONObject campeonato = campeonatos.get(i);
			JSONObject item = new JSONObject();
			item.put("Id", campeonato.getInt("Id"));
			item.put("Nombre", campeonato.optString("Nombre"));
			item.put("Organizador", campeonato.optString("Organizador"));
			item.put("StrFechaInicio", campeonato.optString("FechaInicio"));
			item.put("StrFechaFin", campeonato.optString("FechaFin"));
			item.put("StrFechaFinInscripciones", campeonato.optString("FechaFinInscripciones"));
			item.put("Centro", nombre("Centros", campeonato.optInt("IdCentro")));
			item.put("Deporte", nombre("Deportes", campeonato.optInt("IdDeporte")));
			item.put("IdImagen", campeonato.optInt("IdImagen"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {id} → the championship's card, with whether the caller is signed up; its sign-up form and
	 * web page are the club's pages. Correcto false for an unknown championship.
	 */
	Respuesta obtenerFichaCampeonato(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("id"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		int id = campeonato.getInt("Id");
		JSONArray inscritos = campeonato.optJSONArray("Inscritos");
		JSONObject ficha = new JSONObject();
		ficha.put("Id", id);
		ficha.put("Nombre", campeonato.optString("Nombre"));
		ficha.put("Organizador", campeonato.optString("Organizador"));
		ficha.put("StrFechaInicio", campeonato.optString("FechaInicio"));
		ficha.put("StrFechaFin", campeonato.optString("FechaFin"));
		ficha.put("StrFechaFinInscripciones", campeonato.optString("FechaFinInscripciones"));
		ficha.put("Observaciones", campeonato.optString("Observaciones"));
		ficha.put("IdImagen", campeonato.optInt("IdImagen"));
		ficha.put("Centro", nombre("Centros", campeonato.optInt("IdCentro")));
		ficha.put("Deporte", nombre("Deportes", campeonato.optInt("IdDeporte")));
		ficha.put("UrlPaginaWebCampeonato", servidor.getUrlBase() + "/Campeonatos/Campeonato.aspx?id=" + id);
		ficha.put("Web_MostrarAnuncios", campeonato.optBoolean("Web_MostrarAnuncios", true));
		ficha.put("Web_MostrarFicheros", campeonato.optBoolean("Web_MostrarFicheros", true));
		ficha.put("Web_MostrarGrupos", campeonato.optBoolean("Web_MostrarGrupos", true));
		ficha.put("UrlFormularioInscripcion", servidor.getUrlBase() + "/Campeonatos/Inscripcion.aspx?id=" + id);
		ficha.put("NumeroInscritos", inscritos == null ? 0 : inscritos.length());
		ficha.put("MaximoInscripciones", campeonato.optInt("MaximoInscripciones"));
		ficha.put("EstaUsuarioInscrito", llamada.usuario != null && contiene(inscritos, llamada.usuario.getInt("Id")));
		return Respuesta.correcto(ficha);
	}

	/** {idCampeonato} → its groups with their phases. */
	Respuesta obtenerGruposCampeonatos(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("idCampeonato"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		JSONArray grupos = lista(campeonato, "Grupos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < grupos.length(); i++) {
			JSONObject grupo = grupos.getJSONObject(i);
			JSONArray fases = lista(grupo, "Fases");
			JSONObject item = new JSONObject();
			item.put("Id", grupo.getInt("Id"));
			item.put("Nombre", grupo.optString("Nombre"));
			item.put("Tipo", grupo.optString("Tipo", "liga"));
			item.put("DivididoEnFases", grupo.optBoolean("DivididoEnFases"));
			item.put("NumeroFaseActual", grupo.optInt("NumeroFaseActual", 1));
			item.put("NumeroFases", fases.length());
			JSONArray listaFases = new JSONArray();
			for (int j = 0; j < fases.length(); j++) {
				JSONObject fase = new JSONObject();
				fase.put("Numero", fases.getJSONObject(j).getInt("Numero"));
				fase.put("Descripcion", fases.getJSONObject(j).optString("Descripcion"));
				listaFases.put(fase);
			}
			item.put("Fases", listaFases);
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idGrupo, numeroFase} → the standings of that phase of the group. */
	Respuesta obtenerClasificacionGrupoLiga(Llamada llamada) throws JSONException {
		return clasificacion(llamada.cuerpo.optInt("idGrupo"), llamada.cuerpo.optInt("numeroFase"));
	}

	/** {idGrupo} → the standings of the whole group (every phase). */
	Respuesta obtenerClasificacionGrupoEliminatorio(Llamada llamada) throws JSONException {
		return clasificacion(llamada.cuerpo.optInt("idGrupo"), 0);
	}

	/** {idGrupo, numeroFase} → the matches of that phase of the group, by date. */
	Respuesta obtenerCalendarioGrupoLiga(Llamada llamada) throws JSONException {
		return calendario(llamada.cuerpo.optInt("idGrupo"), llamada.cuerpo.optInt("numeroFase"));
	}

	/** {idGrupo} → the matches of the whole group, by date. */
	Respuesta obtenerCalendarioGrupoEliminatorio(Llamada llamada) throws JSONException {
		return calendario(llamada.cuerpo.optInt("idGrupo"), 0);
	}

	/** {idCampeonato} → its matches still to play, from today on, soonest first. */
	Respuesta obtenerProximosPartidos(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("idCampeonato"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		List<JSONObject> partidos = new ArrayList<JSONObject>();
		for (JSONObject partido : partidos(campeonato))
			if (!jugado(partido) && !partido.optString("Fecha").isEmpty() && EstadoClub.hoyODespues(partido.optString("Fecha")))
				partidos.add(partido);
		ordenarPorFecha(partidos, false);
		return Respuesta.listado(partidosFicha(partidos));
	}

	/** {idCampeonato} → its played matches, latest first. */
	Respuesta obtenerUltimosResultados(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("idCampeonato"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		List<JSONObject> partidos = new ArrayList<JSONObject>();
		for (JSONObject partido : partidos(campeonato))
			if (jugado(partido))
				partidos.add(partido);
		ordenarPorFecha(partidos, true);
		return Respuesta.listado(partidosFicha(partidos));
	}

	/** {idCampeonato} → its notes, latest first. */
	Respuesta obtenerNotasCampeonatos(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("idCampeonato"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		List<JSONObject> notas = new ArrayList<JSONObject>();
		JSONArray todas = lista(campeonato, "Notas");
		for (int i = 0; i < todas.length(); i++)
			notas.add(todas.getJSONObject(i));
		Collections.sort(notas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(b.optString("Fecha"), "").compareTo(EstadoClub.clave(a.optString("Fecha"), ""));
			}
		});
		JSONArray listado = new JSONArray();
		for (JSONObject nota : notas) {
			JSONObject item = new JSONObject();
			item.put("Id", nota.getInt("Id"));
			item.put("Fecha", nota.optString("Fecha"));
			item.put("Contenido", nota.optString("Contenido"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idCampeonato} → its files. */
	Respuesta obtenerFicherosCampeonatos(Llamada llamada) throws JSONException {
		JSONObject campeonato = estado.buscarPorId("Campeonatos", llamada.cuerpo.optInt("idCampeonato"));
		if (campeonato == null)
			return Respuesta.incorrecto();
		JSONArray ficheros = lista(campeonato, "Ficheros");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < ficheros.length(); i++) {
			JSONObject fichero = ficheros.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Nombre", fichero.optString("Nombre"));
			item.put("TipoMime", fichero.optString("TipoMime"));
			item.put("Url", fichero.optString("Url"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ rankings

	/** {} → the club's rankings: Valor is the ranking's id, Etiqueta its name. */
	Respuesta obtenerConfiguracionRanking(Llamada llamada) throws JSONException {
		JSONArray rankings = estado.lista("Rankings");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < rankings.length(); i++) {
			JSONObject ranking = rankings.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Valor", String.valueOf(ranking.getInt("Id")));
			item.put("Etiqueta", ranking.optString("Nombre"));
			item.put("VerNivel", ranking.optBoolean("VerNivel", true));
			item.put("VerPuntuacion", ranking.optBoolean("VerPuntuacion", true));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {valor} → the ranking's entries: every user with a level in its sport, highest score first
	 * (then by name), numbered from 1, as the home shows its first ones. Correcto false for an
	 * unknown ranking.
	 */
	Respuesta obtenerRanking(Llamada llamada) throws JSONException {
		String valor = llamada.cuerpo.optString("valor");
		JSONObject ranking = valor.matches("\\d+") ? estado.buscarPorId("Rankings", Integer.parseInt(valor)) : null;
		if (ranking == null)
			return Respuesta.incorrecto();
		return Respuesta.listado(clasificacion(estado.lista("Usuarios"), ranking.optInt("IdDeporte")));
	}

	/** The users with a level in that sport, highest score first (then by name), numbered from 1. */
	static JSONArray clasificacion(JSONArray usuarios, int idDeporte) throws JSONException {
		List<JSONObject> entradas = new ArrayList<JSONObject>();
		for (int i = 0; i < usuarios.length(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			JSONArray niveles = usuario.optJSONArray("Niveles");
			for (int j = 0; niveles != null && j < niveles.length(); j++) {
				JSONObject nivel = niveles.getJSONObject(j);
				if (nivel.optInt("IdDeporte") != idDeporte)
					continue;
				JSONObject entrada = new JSONObject();
				entrada.put("Id_Cliente", usuario.getInt("Id"));
				entrada.put("Id_Imagen", usuario.optInt("IdFotografia"));
				entrada.put("NombreCliente", EstadoClub.nombreCompleto(usuario));
				entrada.put("Nivel", nivel.optString("Nivel"));
				entrada.put("Puntuacion", nivel.optDouble("Puntuacion", 0));
				entradas.add(entrada);
			}
		}
		Collections.sort(entradas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int porPuntos = Double.compare(b.optDouble("Puntuacion"), a.optDouble("Puntuacion"));
				return porPuntos != 0 ? porPuntos : a.optString("NombreCliente").compareTo(b.optString("NombreCliente"));
			}
		});
		JSONArray listado = new JSONArray();
		for (int i = 0; i < entradas.size(); i++) {
			entradas.get(i).put("Posicion", i + 1);
			listado.put(entradas.get(i));
		}
		return listado;
	}

	// ------------------------------------------------------------------ groups and matches

	/** The group of that id in any championship, or null. */
	private JSONObject grupo(int idGrupo) throws JSONException {
		JSONArray campeonatos = estado.lista("Campeonatos");
		for (int i = 0; i < campeonatos.length(); i++) {
			JSONArray grupos = lista(campeonatos.getJSONObject(i), "Grupos");
			for (int j = 0; j < grupos.length(); j++)
				if (grupos.getJSONObject(j).optInt("Id") == idGrupo)
					return grupos.getJSONObject(j);
		}
		return null;
	}

	/** The group's matches of that phase (every phase for 0). */
	private static List<JSONObject> partidos(JSONObject grupo, int fase) throws JSONException {
		List<JSONObject> partidos = new ArrayList<JSONObject>();
		JSONArray todos = lista(grupo, "Partidos");
		for (int i = 0; i < todos.length(); i++)
			if (fase == 0 || todos.getJSONObject(i).optInt("Fase", 1) == fase)
				partidos.add(todos.getJSONObject(i));
		return partidos;
	}

	/** The matches of every group of the championship. */
	private static List<JSONObject> partidos(JSONObject campeonato) throws JSONException {
		List<JSONObject> partidos = new ArrayList<JSONObject>();
		JSONArray grupos = lista(campeonato, "Grupos");
		for (int i = 0; i < grupos.length(); i++)
			partidos.addAll(partidos(grupos.getJSONObject(i), 0));
		return partidos;
	}

	private static boolean jugado(JSONObject partido) {
		return partido.optString("Estado").equalsIgnoreCase("jugado");
	}

	private Respuesta calendario(int idGrupo, int fase) throws JSONException {
		JSONObject grupo = grupo(idGrupo);
		if (grupo == null)
			return Respuesta.incorrecto();
		List<JSONObject> partidos = partidos(grupo, fase);
		ordenarPorFecha(partidos, false);
		JSONArray listado = new JSONArray();
		for (JSONObject partido : partidos) {
			JSONObject item = partido(partido);
			item.put("ResultadoPorMangas", partido.optString("ResultadoPorMangas"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * Standings from the played matches: every team of those matches of the phase, by points,
	 * then Average, then score difference, then name.
	 */
	private Respuesta clasificacion(int idGrupo, int fase) throws JSONException {
		JSONObject grupo = grupo(idGrupo);
		if (grupo == null)
			return Respuesta.incorrecto();
		JSONObject campeonato = null;
		JSONArray campeonatos = estado.lista("Campeonatos");
		for (int i = 0; i < campeonatos.length() && campeonato == null; i++)
			if (grupo(campeonatos.getJSONObject(i), idGrupo))
				campeonato = campeonatos.getJSONObject(i);

		Map<String, int[]> equipos = new LinkedHashMap<String, int[]>();
		for (JSONObject partido : partidos(grupo, fase)) {
			int[] local = equipo(equipos, partido.optString("Local"));
			int[] visitante = equipo(equipos, partido.optString("Visitante"));
			if (!jugado(partido))
				continue;
			int[] mangas = marcador(partido.optString("Resultado"));
			int[] tanteo = new int[2];
			for (String manga : partido.optString("ResultadoPorMangas").trim().split("\\s+")) {
				int[] juegos = marcador(manga);
				tanteo[0] += juegos[0];
				tanteo[1] += juegos[1];
			}
			sumar(local, mangas[0], mangas[1], tanteo[0], tanteo[1]);
			sumar(visitante, mangas[1], mangas[0], tanteo[1], tanteo[0]);
		}

		List<Map.Entry<String, int[]>> orden = new ArrayList<Map.Entry<String, int[]>>(equipos.entrySet());
		Collections.sort(orden, new Comparator<Map.Entry<String, int[]>>() {
			@Override
			public int compare(Map.Entry<String, int[]> a, Map.Entry<String, int[]> b) {
				int[] x = a.getValue(), y = b.getValue();
				if (x[0] != y[0])
					return y[0] - x[0];
				if (x[5] - x[6] != y[5] - y[6])
					return (y[5] - y[6]) - (x[5] - x[6]);
				if (x[7] - x[8] != y[7] - y[8])
					return (y[7] - y[8]) - (x[7] - x[8]);
				return a.getKey().compareTo(b.getKey());
			}
		});

		JSONArray listado = new JSONArray();
		for (int i = 0; i < orden.size(); i++) {
			int[] e = orden.get(i).getValue();
			JSONObject item = new JSONObject();
			item.put("IdCampeonato", campeonato == null ? 0 : campeonato.getInt("Id"));
			item.put("IdGrupo", idGrupo);
			item.put("Posicion", i + 1);
			item.put("Nombre", orden.get(i).getKey());
			item.put("Puntos", e[0]);
			item.put("Average", e[5] - e[6]);
			item.put("PartidosJugados", e[1]);
			item.put("PartidosGanados", e[2]);
			item.put("PartidosEmpatados", e[3]);
			item.put("PartidosPerdidos", e[4]);
			item.put("MangasAFavor", e[5]);
			item.put("MangasEnContra", e[6]);
			item.put("PuntuacionAFavor", e[7]);
			item.put("PuntuacionEnContra", e[8]);
			item.put("MostrarMangas", grupo.optBoolean("MostrarMangas", true));
			item.put("MostrarPuntuacion", grupo.optBoolean("MostrarPuntuacion", true));
			item.put("MostrarPuntos", grupo.optBoolean("MostrarPuntos", true));
			item.put("MostrarPartidos", grupo.optBoolean("MostrarPartidos", true));
			item.put("MostrarPartidosEmpatados", grupo.optBoolean("MostrarPartidosEmpatados", true));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	private static boolean grupo(JSONObject campeonato, int idGrupo) throws JSONException {
		JSONArray grupos = lista(campeonato, "Grupos");
		for (int i = 0; i < grupos.length(); i++)
			if (grupos.getJSONObject(i).optInt("Id") == idGrupo)
				return true;
		return false;
	}

	/** A team's row: points, played, won, drawn, lost, mangas for/against, score for/against. */
	private static int[] equipo(Map<String, int[]> equipos, String nombre) {
		int[] fila = equipos.get(nombre);
		if (fila == null) {
			fila = new int[9];
			equipos.put(nombre, fila);
		}
		return fila;
	}

	private static void sumar(int[] fila, int mangasFavor, int mangasContra, int tanteoFavor, int tanteoContra) {
		fila[1]++;
		if (mangasFavor > mangasContra) {
			fila[0] += PUNTOS_VICTORIA;
			fila[2]++;
		} else if (mangasFavor == mangasContra) {
			fila[0] += PUNTOS_EMPATE;
			fila[3]++;
		} else
			fila[4]++;
		fila[5] += mangasFavor;
		fila[6] += mangasContra;
		fila[7] += tanteoFavor;
		fila[8] += tanteoContra;
	}

	/** "6-4" → {6, 4}; {0, 0} when it is not a score. */
	private static int[] marcador(String texto) {
		String[] partes = texto.trim().split("-");
		if (partes.length != 2 || !partes[0].trim().matches("\\d+") || !partes[1].trim().matches("\\d+"))
			return new int[2];
		return new int[] { Integer.parseInt(partes[0].trim()), Integer.parseInt(partes[1].trim()) };
	}

	/** Orders by date and hour (latest first when descendente); matches with no date go last. */
	private static void ordenarPorFecha(List<JSONObject> partidos, final boolean descendente) {
		Collections.sort(partidos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String x = EstadoClub.clave(a.optString("Fecha"), a.optString("Hora"));
				String y = EstadoClub.clave(b.optString("Fecha"), b.optString("Hora"));
				if (x.isEmpty() || y.isEmpty())
					return x.isEmpty() == y.isEmpty() ? 0 : (x.isEmpty() ? 1 : -1);
				return descendente ? y.compareTo(x) : x.compareTo(y);
			}
		});
	}

	/** §PartidoCamp without ResultadoPorMangas; StrHorario is "dd/MM/yyyy HH:mm", or "" undated. */
	private static JSONObject partido(JSONObject partido) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Id", partido.getInt("Id"));
		item.put("Local", partido.optString("Local"));
		item.put("Vistitante", partido.optString("Visitante"));
		item.put("Resultado", partido.optString("Resultado"));
		item.put("Estado", jugado(partido) ? "jugado" : "pendiente");
		item.put("Lugar", partido.optString("Lugar"));
		String fecha = partido.optString("Fecha");
		item.put("StrHorario", fecha.isEmpty() ? "" : (fecha + " " + partido.optString("Hora", "00:00")).trim());
		return item;
	}

	private static JSONArray partidosFicha(List<JSONObject> partidos) throws JSONException {
		JSONArray listado = new JSONArray();
		for (int i = 0; i < partidos.size() && i < PARTIDOS_FICHA; i++)
			listado.put(partido(partidos.get(i)));
		return listado;
	}

	// ------------------------------------------------------------------

	private String nombre(String lista, int id) throws JSONException {
		JSONObject elemento = estado.buscarPorId(lista, id);
		return elemento == null ? "" : elemento.optString("Nombre");
	}

	private static JSONArray lista(JSONObject objeto, String nombre) {
		JSONArray lista = objeto.optJSONArray(nombre);
		return lista == null ? new JSONArray() : lista;
	}
}
