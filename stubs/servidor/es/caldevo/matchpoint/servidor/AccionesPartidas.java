/*
 * Stand-in for the club's server, for runs and tests (not the real server): the matches screen
 * (ActividadPartidas). partidas.svc: the match system's configuration and a venue's parameters,
 * the lists of matches (open - paged and filtered -, mine, friends', played, pending a result,
 * by day), the waiting list by hours, and what opening a match asks for (durations, courts, free
 * hours, free slots, the grid of free hours and a court's options from it). club.svc: sports with
 * their levels, a sport's levels and the venues where matches can be opened (the filter).
 *
 * Data (club.json):
 *   Club.ConfiguracionPartidas: the match system's flags (SistemaDePartidasHabilitado,
 *       PermitirBuscarPorTodoElDia, HabilitarCentros/Cuadros/Deportes/Pistas/Duracion,
 *       DuracionesPermitidas, MostrarSelectorHorariosPosibles, MostrarCuadroParaAbrirPartidas).
 *   Partidas: the matches (players in Jugadores, by IdCliente); a match takes a court (IdPista)
 *       from HoraInicio to HoraFin, as a booking of Reservas does.
 *   ListaEsperaPartidas: who waits for a free court of a grid (IdCuadro) on a day between two
 *       hours (IdCliente, IdCuadro, Fecha, HoraInicio, HoraFin).
 *   Cuadros, Pistas (HoraApertura, HoraCierre), Modalidades (Duracion), Deportes (Niveles,
 *       NumeroJugadores), Centros (PuedeCrearPartida), Amistades, Usuarios (Niveles).
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.entero;
import static es.caldevo.matchpoint.servidor.EstadoClub.hora;
import static es.caldevo.matchpoint.servidor.EstadoClub.juega;
import static es.caldevo.matchpoint.servidor.EstadoClub.minutos;
import static es.caldevo.matchpoint.servidor.EstadoClub.nivelUsuario;
import static es.caldevo.matchpoint.servidor.EstadoClub.solapan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesPartidas {

	/** Minutes between the start hours offered when the grid gives none. */
	static final int MINUTOS_SELECTOR = 30;

	private final EstadoClub estado;

	AccionesPartidas(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ configuration

	/** {} → the match system's configuration: every grid and sport, and the days to see. */
	Respuesta obtenerConfiguracionSistemaPartidas(Llamada llamada) throws JSONException {
		JSONObject configuracion = configuracion();
		JSONObject r = new JSONObject();
		for (String clave : new String[] { "SistemaDePartidasHabilitado", "PermitirPartidasSoloAmigos", "PermitirBuscarPorTodoElDia",
				"HabilitarCentros", "HabilitarCuadros", "HabilitarDeportes", "HabilitarPistas", "HabilitarDuracion",
				"MostrarSelectorHorariosPosibles", "MostrarCuadroParaAbrirPartidas" })
			r.put(clave, configuracion.optBoolean(clave));
		r.put("PermitirPartidasSoloAmigos", estado.club().getJSONObject("Configuracion").optBoolean("PLAY_PermitirPartidasSoloAmigos"));
		r.put("DuracionesPermitidas", configuracion.optString("DuracionesPermitidas"));
		r.put("StrDiasVistaVerPartidas", diasVista());
		r.put("CuadrosPartidas", cuadros(0));
		r.put("Deportes", deportes(0));
		return Respuesta.correcto(r);
	}

	/** {idCentro} → the venue's match parameters: its grids and sports; Correcto false for an unknown venue. */
	Respuesta obtenerParametrosPartidasCentro(Llamada llamada) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", llamada.cuerpo.optInt("idCentro"));
		if (centro == null)
			return Respuesta.incorrecto();
		JSONObject configuracion = configuracion();
		JSONObject play = estado.club().getJSONObject("Configuracion");
		JSONObject r = new JSONObject();
		r.put("SistemaDePartidasHabilitado", configuracion.optBoolean("SistemaDePartidasHabilitado"));
		r.put("PermitirBuscarPorTodoElDia", configuracion.optBoolean("PermitirBuscarPorTodoElDia"));
		r.put("HabilitarDuracion", configuracion.optBoolean("HabilitarDuracion"));
		r.put("HabilitarCuadros", configuracion.optBoolean("HabilitarCuadros"));
		r.put("HabilitarDeportes", configuracion.optBoolean("HabilitarDeportes"));
		r.put("PermitirAbrirPartidas", play.optBoolean("PLAY_PermitirAbrirPartidas") && centro.optBoolean("PuedeCrearPartida"));
		r.put("MensajeAlertaCreacionPartida", play.optString("PLAY_MensajeAlertaCreacionPartida"));
		r.put("MostrarMensajeAlertaCreacionPartida", play.optBoolean("PLAY_MostrarMensajeAlertaCreacionPartida"));
		r.put("CuadrosPartidas", cuadros(centro.getInt("Id")));
		r.put("Deportes", deportes(centro.getInt("Id")));
		r.put("StrDiasVistaVerPartidas", diasVista());
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ lists of matches

	/**
	 * {idCentro, idDeporte, strfechaDesde, strfechaHasta, strHoraDesde, strHoraHasta, sexo,
	 * nivelDesde, nivelHasta, pag, max, ...} → one page (pag from 0, max per page) of the open
	 * matches the caller may see, soonest first: not cancelled, not full, from today, of everyone
	 * or of a friend's "solo amigos" ones. Empty filter values filter nothing; without dates, the
	 * days to see. The levels are IdOValor values of the sport's levels and keep the matches whose
	 * level range reaches into theirs.
	 */
	Respuesta obtenerListadoPartidasAbiertas3Paginado(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		int idCentro = c.optInt("idCentro"), idDeporte = c.optInt("idDeporte");
		String desde = c.optString("strfechaDesde"), hasta = c.optString("strfechaHasta");
		if (desde.isEmpty())
			desde = EstadoClub.fecha(0);
		if (hasta.isEmpty())
			hasta = EstadoClub.fecha(estado.club().optInt("DiasVistaVerPartidas", 7) - 1);
		String horaDesde = c.optString("strHoraDesde"), horaHasta = c.optString("strHoraHasta");
		String sexo = c.optString("sexo");
		String nivelDesde = c.optString("nivelDesde"), nivelHasta = c.optString("nivelHasta");

		List<JSONObject> partidas = new ArrayList<JSONObject>();
		for (JSONObject partida : partidasOrdenadas()) {
			String fecha = partida.getString("Fecha");
			String hora = partida.optString("HoraInicio");
			if (partida.optBoolean("Anulada") || plazasLibres(partida) == 0 || !EstadoClub.hoyODespues(fecha)
					|| !visible(partida, llamada.usuario))
				continue;
			if (idDeporte > 0 && partida.optInt("IdDeporte") != idDeporte)
				continue;
			if (idCentro > 0 && idCentro(partida) != idCentro)
				continue;
			if (EstadoClub.clave(fecha, "").compareTo(EstadoClub.clave(desde, "")) < 0
					|| EstadoClub.clave(fecha, "").compareTo(EstadoClub.clave(hasta, "")) > 0)
				continue;
			if ((!horaDesde.isEmpty() && hora.compareTo(horaDesde) < 0) || (!horaHasta.isEmpty() && hora.compareTo(horaHasta) > 0))
				continue;
			if (!sexo.isEmpty() && !sexo.equalsIgnoreCase(partida.optString("Sexo")))
				continue;
			if (!dentroDeNiveles(partida, nivelDesde, nivelHasta))
				continue;
			partidas.add(partida);
		}

		int max = c.optInt("max", 10), pagina = c.optInt("pag");
		JSONArray listado = new JSONArray();
		for (int i = pagina * max; i < partidas.size() && i < (pagina + 1) * max; i++)
			listado.put(partidaListado(partidas.get(i)));
		return Respuesta.listado(listado);
	}

	/** {} → the matches to come that the caller plays, by day. */
	Respuesta obtenerListadoPartidasApuntadoAgrupadoPorDia(Llamada llamada) throws JSONException {
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		if (llamada.usuario != null)
			for (JSONObject partida : partidasOrdenadas())
				if (!partida.optBoolean("Anulada") && EstadoClub.hoyODespues(partida.getString("Fecha"))
						&& juega(partida, llamada.usuario.getInt("Id")))
					partidas.add(partida);
		return Respuesta.listado(porDia(partidas));
	}

	/** {} → the matches to come, visible to the caller, where a friend plays and the caller does not, by day. */
	Respuesta obtenerListadoPartidasAmigosAgrupadoPorDia(Llamada llamada) throws JSONException {
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		if (llamada.usuario != null) {
			int idCliente = llamada.usuario.getInt("Id");
			for (JSONObject partida : partidasOrdenadas()) {
				if (partida.optBoolean("Anulada") || !EstadoClub.hoyODespues(partida.getString("Fecha"))
						|| juega(partida, idCliente) || !visible(partida, llamada.usuario))
					continue;
				JSONArray jugadores = partida.optJSONArray("Jugadores");
				for (int i = 0; jugadores != null && i < jugadores.length(); i++)
					if (estado.amigos(idCliente, jugadores.getJSONObject(i).optInt("IdCliente"))) {
						partidas.add(partida);
						break;
					}
			}
		}
		return Respuesta.listado(porDia(partidas));
	}

	/** {maxDias} → the matches the caller played in the last maxDias days, latest first, by day. */
	Respuesta obtenerListadoPartidasJugadasAgrupadoPorDia(Llamada llamada) throws JSONException {
		String desde = EstadoClub.fecha(-llamada.cuerpo.optInt("maxDias", 30));
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		if (llamada.usuario != null)
			for (JSONObject partida : partidasOrdenadas())
				if (!partida.optBoolean("Anulada") && yaJugada(partida) && juega(partida, llamada.usuario.getInt("Id"))
						&& EstadoClub.clave(partida.getString("Fecha"), "").compareTo(EstadoClub.clave(desde, "")) >= 0)
					partidas.add(partida);
		Collections.reverse(partidas);
		return Respuesta.listado(porDia(partidas));
	}

	/** {} → the matches the caller played that have no result yet, latest first, by day. */
	Respuesta obtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(Llamada llamada) throws JSONException {
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		if (llamada.usuario != null)
			for (JSONObject partida : partidasOrdenadas())
				if (!partida.optBoolean("Anulada") && yaJugada(partida) && partida.optString("Resultado").isEmpty()
						&& juega(partida, llamada.usuario.getInt("Id")))
					partidas.add(partida);
		Collections.reverse(partidas);
		return Respuesta.listado(porDia(partidas));
	}

	// ------------------------------------------------------------------ waiting list by hours

	/**
	 * {} → the caller's entries of the waiting list by hours (from today), each with its date and
	 * hours and everyone who waits in the same grid on that day at hours that overlap it.
	 */
	Respuesta obtenerListaDeEspera(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		if (llamada.usuario == null)
			return Respuesta.listado(listado);
		JSONArray espera = estado.lista("ListaEsperaPartidas");
		for (int i = 0; i < espera.length(); i++) {
			JSONObject entrada = espera.getJSONObject(i);
			if (entrada.optInt("IdCliente") != llamada.usuario.getInt("Id") || !EstadoClub.hoyODespues(entrada.getString("Fecha")))
				continue;
			JSONObject cuadro = estado.buscarPorId("Cuadros", entrada.optInt("IdCuadro"));
			JSONObject deporte = cuadro == null ? null : estado.buscarPorId("Deportes", cuadro.optInt("IdDeporte"));
			JSONArray jugadores = new JSONArray();
			for (int j = 0; j < espera.length(); j++) {
				JSONObject otra = espera.getJSONObject(j);
				if (otra.optInt("IdCuadro") != entrada.optInt("IdCuadro") || !otra.getString("Fecha").equals(entrada.getString("Fecha"))
						|| !solapan(otra.getString("HoraInicio"), otra.getString("HoraFin"), entrada.getString("HoraInicio"), entrada.getString("HoraFin")))
					continue;
				JSONObject usuario = estado.buscarPorId("Usuarios", otra.optInt("IdCliente"));
				if (usuario == null)
					continue;
				JSONObject nivel = nivelUsuario(usuario, cuadro == null ? 0 : cuadro.optInt("IdDeporte"));
				JSONObject jugador = new JSONObject();
				jugador.put("Id", otra.getInt("Id"));
				jugador.put("IdCliente", usuario.getInt("Id"));
				jugador.put("IdFoto", usuario.optInt("IdFotografia"));
				jugador.put("Nombre", EstadoClub.nombreCompleto(usuario));
				jugador.put("Nivel", nivel == null ? "" : nivel.optString("Nivel"));
				jugador.put("Equipo", "");
				jugador.put("Posicion", nivel == null ? "" : nivel.optString("Posicion"));
				jugadores.put(jugador);
			}
			JSONObject item = new JSONObject();
			item.put("Id", entrada.getInt("Id"));
			item.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
			item.put("StrFecha", entrada.getString("Fecha"));
			item.put("StrHoraInicio", entrada.getString("HoraInicio"));
			item.put("StrHoraFin", entrada.getString("HoraFin"));
			item.put("JugadoresEnEspera", jugadores);
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCuadro, horaInicio, horaFin, fecha} (WCF dates) → puts the caller in the waiting list of
	 * that grid on that day between those hours; Respuesta is the new entry's id. Correcto false
	 * for a guest, an unknown grid or hours that end before they start.
	 */
	Respuesta apuntarseAListaDeEsperaPorHoras(Llamada llamada) throws JSONException {
		JSONObject cuadro = estado.buscarPorId("Cuadros", llamada.cuerpo.optInt("idCuadro"));
		Date fecha = fechaWcf(llamada.cuerpo.optString("fecha"));
		Date inicio = fechaWcf(llamada.cuerpo.optString("horaInicio"));
		Date fin = fechaWcf(llamada.cuerpo.optString("horaFin"));
		if (llamada.usuario == null || cuadro == null || fecha == null || inicio == null || fin == null)
			return Respuesta.incorrecto();
		String horaInicio = new SimpleDateFormat("HH:mm", Locale.US).format(inicio);
		String horaFin = new SimpleDateFormat("HH:mm", Locale.US).format(fin);
		if (horaFin.compareTo(horaInicio) <= 0)
			return Respuesta.incorrecto();
		JSONObject entrada = new JSONObject();
		entrada.put("Id", estado.nuevoId("ListaEsperaPartidas"));
		entrada.put("IdCliente", llamada.usuario.getInt("Id"));
		entrada.put("IdCuadro", cuadro.getInt("Id"));
		entrada.put("Fecha", new SimpleDateFormat(EstadoClub.FORMATO_FECHA, Locale.US).format(fecha));
		entrada.put("HoraInicio", horaInicio);
		entrada.put("HoraFin", horaFin);
		estado.lista("ListaEsperaPartidas").put(entrada);
		return Respuesta.correcto(entrada.getInt("Id"));
	}

	/** {id} → takes the caller's entry out of the waiting list; Correcto false if it is not theirs. */
	Respuesta eliminarListaEspera(Llamada llamada) throws JSONException {
		JSONArray espera = estado.lista("ListaEsperaPartidas");
		for (int i = 0; i < espera.length(); i++) {
			JSONObject entrada = espera.getJSONObject(i);
			if (entrada.getInt("Id") == llamada.cuerpo.optInt("id") && llamada.usuario != null
					&& entrada.optInt("IdCliente") == llamada.usuario.getInt("Id")) {
				espera.remove(i);
				return Respuesta.correcto(true);
			}
		}
		return Respuesta.incorrecto();
	}

	// ------------------------------------------------------------------ opening a match

	/** {idDeporte, idCentro} → the durations (minutes) of the sport's modalities, shortest first. */
	Respuesta obtenerDuracionesPosiblesAperturaPartida(Llamada llamada) throws JSONException {
		TreeSet<Integer> duraciones = new TreeSet<Integer>();
		JSONArray modalidades = estado.lista("Modalidades");
		for (int i = 0; i < modalidades.length(); i++)
			if (modalidades.getJSONObject(i).optInt("IdDeporte") == llamada.cuerpo.optInt("idDeporte"))
				duraciones.add(modalidades.getJSONObject(i).optInt("Duracion"));
		return Respuesta.listado(new JSONArray(duraciones));
	}

	/** {idDeporte, idCentro, idCuadro} → the courts where such a match can be opened. */
	Respuesta obtenerListadoPistasPosiblesAperturaPartida(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		for (JSONObject pista : pistas(llamada.cuerpo.optInt("idCuadro"), llamada.cuerpo.optInt("idDeporte"), llamada.cuerpo.optInt("idCentro"), 0)) {
			JSONObject centro = estado.buscarPorId("Centros", pista.optInt("IdCentro"));
			JSONObject item = new JSONObject();
			item.put("Id", pista.getInt("Id"));
			item.put("Id_Imagen", pista.optInt("IdImagen"));
			item.put("Nombre", pista.optString("Nombre"));
			item.put("Centro", centro == null ? "" : centro.optString("Nombre"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCentro, idDeporte, idRecurso, idCuadro, strfecha, duracionPartido} → the start hours of
	 * the day, every MINUTOS_SELECTOR minutes; Disponible when one of the courts is free for the
	 * whole match and the hour is still to come.
	 */
	Respuesta obtenerHorariosDisponibles(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		String fecha = c.optString("strfecha");
		int duracion = duracion(c.optInt("duracionPartido"), c.optInt("idDeporte"));
		List<JSONObject> pistas = pistas(c.optInt("idCuadro"), c.optInt("idDeporte"), c.optInt("idCentro"), c.optInt("idRecurso"));
		JSONArray listado = new JSONArray();
		for (int minuto = apertura(pistas); minuto + duracion <= cierre(pistas); minuto += MINUTOS_SELECTOR) {
			boolean disponible = false;
			for (JSONObject pista : pistas)
				disponible = disponible || estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + duracion));
			JSONObject item = new JSONObject();
			item.put("Disponible", disponible);
			item.put("Fecha", fecha);
			item.put("Hora", hora(minuto));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCentro, idDeporte, idCuadro, idRecurso, strfecha, strhora, verDiaEntero, duracion, ...} →
	 * the free slots where a match can be opened: each court free at strhora for the duration or,
	 * with verDiaEntero, every free start of the day. IdPartida 0: the match does not exist yet.
	 */
	Respuesta obtenerListadoHorariosDisponiblesParaAbrirPartida4(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		String fecha = c.optString("strfecha");
		int duracion = duracion(entero(c.optString("duracion")), c.optInt("idDeporte"));
		boolean diaEntero = c.optBoolean("verDiaEntero");
		JSONArray listado = new JSONArray();
		for (JSONObject pista : pistas(c.optInt("idCuadro"), c.optInt("idDeporte"), c.optInt("idCentro"), c.optInt("idRecurso"))) {
			List<Integer> inicios = new ArrayList<Integer>();
			if (diaEntero) {
				for (int minuto = minutos(pista.optString("HoraApertura", "08:00")); minuto + duracion <= minutos(pista.optString("HoraCierre", "22:00")); minuto += MINUTOS_SELECTOR)
					inicios.add(minuto);
			} else if (c.optString("strhora").matches("\\d{1,2}:\\d{2}"))
				inicios.add(minutos(c.optString("strhora")));
			for (int minuto : inicios)
				if (minuto >= minutos(pista.optString("HoraApertura", "08:00")) && minuto + duracion <= minutos(pista.optString("HoraCierre", "22:00"))
						&& estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + duracion)))
					listado.put(horarioLibre(pista, fecha, hora(minuto), hora(minuto + duracion)));
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCuadro, idDeporte, idCentro, fecha} → the grid of free hours to open a match: one group
	 * per court, one entry per start hour (every MINUTOS_SELECTOR minutes, or the grid's own step)
	 * that is free for the sport's shortest match.
	 */
	Respuesta obtenerCuadroParaAbrirPartidas(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject cuadro = estado.buscarPorId("Cuadros", c.optInt("idCuadro"));
		int idDeporte = cuadro != null ? cuadro.optInt("IdDeporte") : c.optInt("idDeporte");
		String fecha = c.optString("fecha").isEmpty() ? EstadoClub.fecha(0) : c.optString("fecha");
		int paso = cuadro == null ? MINUTOS_SELECTOR : cuadro.optInt("MinutosSelector", MINUTOS_SELECTOR);
		int duracion = duracion(0, idDeporte);

		JSONArray grupos = new JSONArray();
		for (JSONObject pista : pistas(c.optInt("idCuadro"), idDeporte, c.optInt("idCentro"), 0)) {
			JSONArray entradas = new JSONArray();
			for (int minuto = minutos(pista.optString("HoraApertura", "08:00")); minuto + duracion <= minutos(pista.optString("HoraCierre", "22:00")); minuto += paso)
				entradas.put(AccionesReservas.entradaCuadro(fecha, minuto, estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + duracion))));
			grupos.put(AccionesReservas.grupoCuadro(pista, fecha, entradas));
		}
		JSONObject r = new JSONObject();
		r.put("Id", cuadro == null ? 0 : cuadro.getInt("Id"));
		r.put("Nombre", cuadro == null ? "" : cuadro.optString("Nombre"));
		r.put("Fecha", fecha);
		r.put("Fechas", diasVista());
		r.put("MaxFecha", EstadoClub.fecha(estado.club().optInt("DiasVistaVerPartidas", 7) - 1));
		r.put("Grupos", grupos);
		return Respuesta.correcto(r);
	}

	/**
	 * {idCuadro, idRecurso, idHorario, idModalidad, idDeporte, fecha, horaInicio, horaFin} → the
	 * court's options from that start hour: one per duration of the sport's modalities for which
	 * the court is free, with those modalities. Correcto false for an unknown court.
	 */
	Respuesta obtenerOpcionesRecursoDesdeCuadroParaAbrirPartidas(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject pista = estado.buscarPorId("Pistas", c.optInt("idRecurso"));
		if (pista == null)
			return Respuesta.incorrecto();
		JSONObject centro = estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject tipo = estado.buscarPorId("TiposPista", pista.optInt("IdTipoPista"));
		String inicio = c.optString("horaInicio");

		Map<Integer, JSONArray> porDuracion = new LinkedHashMap<Integer, JSONArray>();
		for (JSONObject modalidad : modalidadesOrdenadas(pista.optInt("IdDeporte"))) {
			int duracion = modalidad.optInt("Duracion");
			if (!porDuracion.containsKey(duracion))
				porDuracion.put(duracion, new JSONArray());
			JSONObject m = new JSONObject();
			m.put("Id", modalidad.getInt("Id"));
			m.put("Nombre", modalidad.optString("Nombre"));
			porDuracion.get(duracion).put(m);
		}
		JSONArray horas = new JSONArray();
		for (Map.Entry<Integer, JSONArray> entrada : porDuracion.entrySet()) {
			String fin = hora(minutos(inicio) + entrada.getKey());
			if (minutos(inicio) + entrada.getKey() > minutos(pista.optString("HoraCierre", "22:00"))
					|| !estado.libre(pista.getInt("Id"), c.optString("fecha"), inicio, fin))
				continue;
			JSONObject hora = new JSONObject();
			hora.put("Hora_Inicio", inicio);
			hora.put("Hora_Fin", fin);
			hora.put("Duracion", String.valueOf(entrada.getKey()));
			hora.put("Modalidades", entrada.getValue());
			horas.put(hora);
		}
		JSONObject r = new JSONObject();
		r.put("Id_Recurso", pista.getInt("Id"));
		r.put("Recurso", pista.optString("Nombre"));
		r.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		r.put("Descripcion", (tipo == null ? "" : tipo.optString("Nombre")) + (pista.optBoolean("Cubierta") ? ", cubierta" : ""));
		r.put("Id_Imagen", pista.optInt("IdImagen"));
		r.put("Horas", horas);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ club.svc (filter)

	/** {} → the sports with their levels. */
	Respuesta obtenerDeportes(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray deportes = estado.lista("Deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONObject deporte = deportes.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", deporte.getInt("Id"));
			item.put("Nombre", deporte.optString("Nombre"));
			item.put("Niveles", niveles(deporte));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idDeporte} → the sport's levels; Correcto false for an unknown sport. */
	Respuesta obtenerListadoNiveles(Llamada llamada) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", llamada.cuerpo.optInt("idDeporte"));
		if (deporte == null)
			return Respuesta.incorrecto();
		return Respuesta.listado(niveles(deporte));
	}

	/** {} → the venues where matches can be opened (PuedeCrearPartida). */
	Respuesta obtenerListadoCentrosPermitenAbrirPartidas(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray centros = estado.lista("Centros");
		for (int i = 0; i < centros.length(); i++) {
			JSONObject centro = centros.getJSONObject(i);
			if (!centro.optBoolean("PuedeCrearPartida"))
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", centro.getInt("Id"));
			item.put("Nombre", centro.optString("Nombre"));
			item.put("Direccion", centro.optString("Direccion"));
			item.put("Latitud", centro.optString("Latitud"));
			item.put("Longitud", centro.optString("Longitud"));
			item.put("Email", centro.optString("Email"));
			item.put("Web", centro.optString("Web"));
			item.put("Id_Imagen_Principal", centro.optInt("Id_Imagen_Principal"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ matches

	private JSONObject configuracion() throws JSONException {
		JSONObject configuracion = estado.club().optJSONObject("ConfiguracionPartidas");
		return configuracion == null ? new JSONObject() : configuracion;
	}

	/** The days to see (today onwards), dd/MM/yyyy. */
	private JSONArray diasVista() throws JSONException {
		JSONArray dias = new JSONArray();
		for (int i = 0; i < estado.club().optInt("DiasVistaVerPartidas", 7); i++)
			dias.put(EstadoClub.fecha(i));
		return dias;
	}

	/** The grids (of the venue, when idCentro > 0) as {Id, IdDeporte, Nombre}. */
	private JSONArray cuadros(int idCentro) throws JSONException {
		JSONArray lista = new JSONArray();
		JSONArray cuadros = estado.lista("Cuadros");
		for (int i = 0; i < cuadros.length(); i++) {
			JSONObject cuadro = cuadros.getJSONObject(i);
			if (idCentro > 0 && cuadro.optInt("IdCentro") != idCentro)
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", cuadro.getInt("Id"));
			item.put("IdDeporte", cuadro.optInt("IdDeporte"));
			item.put("Nombre", cuadro.optString("Nombre"));
			lista.put(item);
		}
		return lista;
	}

	/** The sports (of the venue's grids, when idCentro > 0) as {Id, Nombre}. */
	private JSONArray deportes(int idCentro) throws JSONException {
		JSONArray lista = new JSONArray();
		JSONArray deportes = estado.lista("Deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONObject deporte = deportes.getJSONObject(i);
			boolean enCentro = idCentro == 0;
			JSONArray cuadros = estado.lista("Cuadros");
			for (int j = 0; !enCentro && j < cuadros.length(); j++)
				enCentro = cuadros.getJSONObject(j).optInt("IdCentro") == idCentro
						&& cuadros.getJSONObject(j).optInt("IdDeporte") == deporte.getInt("Id");
			if (!enCentro)
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", deporte.getInt("Id"));
			item.put("Nombre", deporte.optString("Nombre"));
			lista.put(item);
		}
		return lista;
	}

	/** A sport's levels as the app lists them. */
	static JSONArray niveles(JSONObject deporte) throws JSONException {
		JSONArray lista = new JSONArray();
		JSONArray niveles = deporte.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++) {
			JSONObject nivel = niveles.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", nivel.getInt("Id"));
			item.put("Nivel", nivel.optString("Nivel"));
			item.put("Cardinalidad", nivel.optInt("Cardinalidad"));
			item.put("IdOValor", nivel.optString("IdOValor"));
			lista.put(item);
		}
		return lista;
	}

	/** Every match, soonest first. */
	List<JSONObject> partidasOrdenadas() throws JSONException {
		List<JSONObject> partidas = new ArrayList<JSONObject>();
		JSONArray todas = estado.lista("Partidas");
		for (int i = 0; i < todas.length(); i++)
			partidas.add(todas.getJSONObject(i));
		Collections.sort(partidas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(a.optString("Fecha"), a.optString("HoraInicio"))
						.compareTo(EstadoClub.clave(b.optString("Fecha"), b.optString("HoraInicio")));
			}
		});
		return partidas;
	}

	/** {CantidadPartidas, Fecha, Partidas} per day, in the order of the matches. */
	JSONArray porDia(List<JSONObject> partidas) throws JSONException {
		Map<String, JSONArray> dias = new LinkedHashMap<String, JSONArray>();
		for (JSONObject partida : partidas) {
			if (!dias.containsKey(partida.getString("Fecha")))
				dias.put(partida.getString("Fecha"), new JSONArray());
			JSONObject p = partidaListado(partida);
			p.put("PuntuaRanking", partida.optBoolean("PuntuaRanking"));
			dias.get(partida.getString("Fecha")).put(p);
		}
		JSONArray listado = new JSONArray();
		for (Map.Entry<String, JSONArray> dia : dias.entrySet()) {
			JSONObject item = new JSONObject();
			item.put("CantidadPartidas", dia.getValue().length());
			item.put("Fecha", dia.getKey());
			item.put("Partidas", dia.getValue());
			listado.put(item);
		}
		return listado;
	}

	/** One match as the match lists give it (§Partida); free places go as players with id 0. */
	private JSONObject partidaListado(JSONObject partida) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", partida.optInt("IdPista"));
		JSONObject centro = pista == null ? null : estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		JSONArray jugadores = partida.optJSONArray("Jugadores");
		JSONArray lista = new JSONArray();
		for (int i = 0; jugadores != null && i < jugadores.length(); i++) {
			JSONObject usuario = estado.buscarPorId("Usuarios", jugadores.getJSONObject(i).optInt("IdCliente"));
			if (usuario != null)
				lista.put(jugador(usuario.getInt("Id"), usuario.optInt("IdFotografia"), EstadoClub.nombreCompleto(usuario)));
		}
		int plazas = plazasLibres(partida);
		for (int i = 0; i < plazas; i++)
			lista.put(jugador(0, 0, ""));
		JSONArray espera = partida.optJSONArray("ListaEspera");

		JSONObject p = new JSONObject();
		p.put("IdPartida", partida.getInt("Id"));
		p.put("IdHorario", partida.getInt("Id"));
		p.put("IdDeporte", partida.optInt("IdDeporte"));
		p.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
		p.put("IdCentro", centro == null ? 0 : centro.getInt("Id"));
		p.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		p.put("IdCuadro", partida.optInt("IdCuadro"));
		p.put("IdRecurso", partida.optInt("IdPista"));
		p.put("Recurso", pista == null ? "" : pista.optString("Nombre"));
		p.put("Completa", plazas == 0);
		p.put("StrFecha", partida.getString("Fecha"));
		p.put("StrHoraInicio", partida.optString("HoraInicio"));
		p.put("StrHoraFin", partida.optString("HoraFin"));
		p.put("TodosLosNiveles", partida.optBoolean("TodosLosNiveles"));
		p.put("NivelMinimo", partida.optString("NivelMinimo"));
		p.put("NivelMaximo", partida.optString("NivelMaximo"));
		p.put("Sexo", partida.optString("Sexo"));
		p.put("NumeroPlazasDisponibles", plazas);
		p.put("PuedeApuntarseListaEspera", plazas == 0);
		p.put("NumeroJugadoresEnListaDeEspera", espera == null ? 0 : espera.length());
		p.put("Jugadores", lista);
		p.put("SePuedeIntroducirResultado", yaJugada(partida) && partida.optString("Resultado").isEmpty());
		p.put("Resultado", partida.optString("Resultado"));
		return p;
	}

	/** A free slot to open a match (§Partida with IdPartida 0, no players yet). */
	private JSONObject horarioLibre(JSONObject pista, String fecha, String inicio, String fin) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject deporte = estado.buscarPorId("Deportes", pista.optInt("IdDeporte"));
		JSONObject p = new JSONObject();
		p.put("IdPartida", 0);
		p.put("IdHorario", 0);
		p.put("IdDeporte", pista.optInt("IdDeporte"));
		p.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
		p.put("IdCentro", pista.optInt("IdCentro"));
		p.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		p.put("IdCuadro", pista.optInt("IdCuadro"));
		p.put("IdRecurso", pista.getInt("Id"));
		p.put("Recurso", pista.optString("Nombre"));
		p.put("Completa", false);
		p.put("StrFecha", fecha);
		p.put("StrHoraInicio", inicio);
		p.put("StrHoraFin", fin);
		p.put("TodosLosNiveles", true);
		p.put("NivelMinimo", "");
		p.put("NivelMaximo", "");
		p.put("Sexo", "mixto");
		p.put("NumeroPlazasDisponibles", deporte == null ? 4 : deporte.optInt("NumeroJugadores", 4));
		p.put("PuedeApuntarseListaEspera", false);
		p.put("NumeroJugadoresEnListaDeEspera", 0);
		p.put("Jugadores", new JSONArray());
		p.put("SePuedeIntroducirResultado", false);
		p.put("Resultado", "");
		return p;
	}

	private static JSONObject jugador(int idCliente, int idFotografia, String nombre) throws JSONException {
		JSONObject jugador = new JSONObject();
		jugador.put("Id_Cliente", idCliente);
		jugador.put("Id_Fotografia", idFotografia);
		jugador.put("Nombre", nombre);
		return jugador;
	}

	private int plazasLibres(JSONObject partida) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		JSONArray jugadores = partida.optJSONArray("Jugadores");
		return Math.max(0, (deporte == null ? 4 : deporte.optInt("NumeroJugadores", 4)) - (jugadores == null ? 0 : jugadores.length()));
	}

	private int idCentro(JSONObject partida) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", partida.optInt("IdPista"));
		return pista == null ? 0 : pista.optInt("IdCentro");
	}

	/** A match of everyone; a "solo amigos" one for its creator's friends; a private one for its players. */
	private boolean visible(JSONObject partida, JSONObject usuario) throws JSONException {
		String ambito = partida.optString("Ambito", "todos");
		if (ambito.equals("todos"))
			return true;
		if (usuario == null)
			return false;
		int idCliente = usuario.getInt("Id");
		if (juega(partida, idCliente) || partida.optInt("IdCreador") == idCliente)
			return true;
		return ambito.equals("solo_amigos") && estado.amigos(idCliente, partida.optInt("IdCreador"));
	}

	/** True once the match has ended (its day is past, or it is today and its end hour has gone). */
	private static boolean yaJugada(JSONObject partida) throws JSONException {
		String ahora = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
		return EstadoClub.clave(partida.getString("Fecha"), partida.optString("HoraFin", "00:00")).compareTo(ahora) <= 0;
	}

	/** True when the match's level range reaches into [desde, hasta] (IdOValor values; empty is open). */
	private boolean dentroDeNiveles(JSONObject partida, String desde, String hasta) throws JSONException {
		if (partida.optBoolean("TodosLosNiveles") || (desde.isEmpty() && hasta.isEmpty()))
			return true;
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		int minimo = cardinalidad(deporte, partida.optString("NivelMinimo"), Integer.MIN_VALUE);
		int maximo = cardinalidad(deporte, partida.optString("NivelMaximo"), Integer.MAX_VALUE);
		return maximo >= cardinalidad(deporte, desde, Integer.MIN_VALUE) && minimo <= cardinalidad(deporte, hasta, Integer.MAX_VALUE);
	}

	/** The Cardinalidad of the sport's level whose Nivel or IdOValor is valor, or porDefecto. */
	private static int cardinalidad(JSONObject deporte, String valor, int porDefecto) throws JSONException {
		JSONArray niveles = deporte == null ? null : deporte.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++) {
			JSONObject nivel = niveles.getJSONObject(i);
			if (!valor.isEmpty() && (valor.equals(nivel.optString("Nivel")) || valor.equals(nivel.optString("IdOValor"))))
				return nivel.optInt("Cardinalidad");
		}
		return porDefecto;
	}

	// ------------------------------------------------------------------ courts and hours

	/** The courts of the grid (idCuadro > 0), else of the sport and venue; only idRecurso when > 0. */
	private List<JSONObject> pistas(int idCuadro, int idDeporte, int idCentro, int idRecurso) throws JSONException {
		List<JSONObject> lista = new ArrayList<JSONObject>();
		JSONArray pistas = estado.lista("Pistas");
		for (int i = 0; i < pistas.length(); i++) {
			JSONObject pista = pistas.getJSONObject(i);
			if ((idCuadro > 0 && pista.optInt("IdCuadro") != idCuadro) || (idCuadro <= 0 && idDeporte > 0 && pista.optInt("IdDeporte") != idDeporte)
					|| (idCentro > 0 && pista.optInt("IdCentro") != idCentro) || (idRecurso > 0 && pista.getInt("Id") != idRecurso))
				continue;
			lista.add(pista);
		}
		return lista;
	}

	private List<JSONObject> modalidadesOrdenadas(int idDeporte) throws JSONException {
		List<JSONObject> lista = new ArrayList<JSONObject>();
		JSONArray modalidades = estado.lista("Modalidades");
		for (int i = 0; i < modalidades.length(); i++)
			if (modalidades.getJSONObject(i).optInt("IdDeporte") == idDeporte)
				lista.add(modalidades.getJSONObject(i));
		Collections.sort(lista, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("Duracion") - b.optInt("Duracion");
			}
		});
		return lista;
	}

	/** The given minutes or, without them, the sport's shortest modality (60 with none). */
	private int duracion(int minutos, int idDeporte) throws JSONException {
		if (minutos > 0)
			return minutos;
		List<JSONObject> modalidades = modalidadesOrdenadas(idDeporte);
		return modalidades.isEmpty() ? 60 : modalidades.get(0).optInt("Duracion", 60);
	}

	private static int apertura(List<JSONObject> pistas) {
		int minimo = 24 * 60;
		for (JSONObject pista : pistas)
			minimo = Math.min(minimo, minutos(pista.optString("HoraApertura", "08:00")));
		return minimo;
	}

	private static int cierre(List<JSONObject> pistas) {
		int maximo = 0;
		for (JSONObject pista : pistas)
			maximo = Math.max(maximo, minutos(pista.optString("HoraCierre", "22:00")));
		return maximo;
	}

	/** A WCF date "/Date(ms+zone)/" (as Utils.DateToJsonDate writes it), or null. */
	private static Date fechaWcf(String texto) {
		Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(texto);
		return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
	}
}
