/*
 * Stand-in for the club's server, for runs and tests (not the real server): one match's screen
 * (ActividadPartidasInfoCentro). partidas.svc: a match's sheet (or a free slot's, for a match not
 * opened yet), its levels, remarks and scope; joining it (opening it when it is new) at the centre,
 * with the balance or by card - the card checkout is the club's billing service and answers
 * unpaid -, with extras, bonos and promotion codes as payment concepts; leaving it; its waiting
 * list; asking to join a private match and the creator's accepting or rejecting; its chat;
 * challenging players to it; entering its result; and a player's Play profile, level evolution
 * and statistics.
 *
 * Data (club.json):
 *   Partidas: the matches (see AccionesPartidas). Each player {IdCliente, Equipo A|B, Posicion,
 *       Pagado} is also the participant: its Id for the app is the IdCliente. Joining adds
 *       FormaPago, Importe and, while a card payment is open, PagoPendiente. ListaEspera holds
 *       {IdCliente}. Resultado is the text of the sets ("6-4 3-6"); Resultados the games.
 *   SolicitudesIngresoPartidas: requests to join a private match {Id, IdPartida, IdCliente, Equipo,
 *       Estado pendiente|aceptada|rechazada}.
 *   MensajesChatPartidas: the matches' chats {Id, IdPartida, IdAutor, Fecha, Hora, Contenido}.
 *   RetosPartidas: challenges {IdPartida, IdCliente, IdRetador}; a challenged player may join
 *       the match even when it is private.
 *   EvolucionNiveles: a player's level over time {IdCliente, IdDeporte, Etiqueta, Valor}.
 *   Club.ConfiguracionReservas (Pago, MostrarSelectorCargosExtra): the payment methods and extras
 *       of a match are the club's, as for a booking. Usuarios (Saldo, Niveles), Bonos, TiposBono,
 *       CargosExtraReservas, CodigosPromocion, Amistades, Deportes, Pistas, Modalidades.
 * Bonos and promotion codes are looked up with the booking's actions (AccionesReservas), whose
 * requests and answers are the same.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.minutos;
import static es.caldevo.matchpoint.servidor.EstadoClub.nivelUsuario;
import static es.caldevo.matchpoint.servidor.EstadoClub.redondear;

import static es.caldevo.matchpoint.servidor.EstadoClub.minutos;
import static es.caldevo.matchpoint.servidor.EstadoClub.nivelUsuario;
import static es.caldevo.matchpoint.servidor.EstadoClub.redondear;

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

public class AccionesPartidaInfo {

	/** Error code of a refused join (CodError; the app shows DescError). */
	static final int ERROR_APUNTARSE = 305;

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesPartidaInfo(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
	}

	// ------------------------------------------------------------------ the sheet

	/**
	 * {idPartida, idCentro, idDeporte, idCuadro, idRecurso, strfecha, strHoraInicio, strHoraFin,
	 * idModalidad} → the match's sheet as the caller sees it; with idPartida 0, the sheet of the free
	 * slot of that court and hours (a match not opened yet, every place free). Correcto false for an
	 * unknown match or court, or a match the caller may not see.
	 */
	Respuesta obtenerFichaInformacionPistaPartida4(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject partida;
		if (c.optInt("idPartida") > 0) {
			partida = estado.buscarPorId("Partidas", c.optInt("idPartida"));
			if (partida == null || !visible(partida, llamada.usuario))
				return Respuesta.incorrecto();
		} else {
			partida = partidaNueva(c.optInt("idRecurso"), c.optInt("idModalidad"), c.optString("strfecha"), c.optString("strHoraInicio"),
					c.optString("strHoraFin"), llamada.usuario);
			if (partida == null)
				return Respuesta.incorrecto();
		}
		return Respuesta.correcto(ficha(partida, llamada.usuario));
	}

	/** {idDeporte} → the sport's levels; Correcto false for an unknown sport. */
	Respuesta obtenerNivelesPosiblesAperturaPartida(Llamada llamada) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", llamada.cuerpo.optInt("idDeporte"));
		if (deporte == null)
			return Respuesta.incorrecto();
		return Respuesta.listado(AccionesPartidas.niveles(deporte));
	}

	/** {idPartida} → the match's remarks ("" when it has none). */
	Respuesta obtenerObservacionesPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || !visible(partida, llamada.usuario))
			return Respuesta.incorrecto();
		return Respuesta.correcto(partida.optString("Observaciones"));
	}

	/**
	 * {peticion{IdPartida, TodosLosNiveles, NivelDesde, NivelHasta, Sexo, Ambito, PuntuaParaRanking}}
	 * → changes the scope of the match (only its creator, before it is played) and gives its sheet.
	 */
	Respuesta actualizarAmbitoPartida(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		JSONObject partida = p == null ? null : estado.buscarPorId("Partidas", p.optInt("IdPartida"));
		if (partida == null || llamada.usuario == null || partida.optInt("IdCreador") != llamada.usuario.getInt("Id")
				|| jugada(partida) || partida.optBoolean("Anulada"))
			return Respuesta.incorrecto();
		ponerAmbito(partida, p.optBoolean("TodosLosNiveles"), p.optString("NivelDesde"), p.optString("NivelHasta"), p.optString("Sexo"),
				p.optString("Ambito"));
		partida.put("PuntuaRanking", p.optBoolean("PuntuaParaRanking"));
		return Respuesta.correcto(ficha(partida, llamada.usuario));
	}

	// ------------------------------------------------------------------ joining and leaving

	/**
	 * {peticion{IdPartida, IdRecurso, Strfecha, StrhoraInicio, StrhoraFin, Equipo, Posicion,
	 * TodosLosNiveles, NivelDesde, NivelHasta, Sexo, Ambito, FormaPago, Conceptos, ...}} → puts the
	 * caller in the match, in that team (IdPartida 0 opens the match on that court first). The
	 * server prices it itself: the match's price plus the extras, less the bonos (one use each),
	 * promotion codes and the balance spent (the concept of id -1000). "centro" leaves the rest to
	 * pay at the centre; "saldo" pays it from the balance; "tarjeta" holds the place and gives the
	 * club's checkout, which answers unpaid. Refusals are Correcto false with CodError
	 * and the reason in DescError.
	 */
	Respuesta apuntarseAPartida7(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		if (llamada.usuario == null)
			return error(1002, "Inicia sesión para apuntarte a la partida.");
		if (p == null)
			return error(ERROR_APUNTARSE, "Petición no válida.");
		JSONObject usuario = llamada.usuario;
		int yo = usuario.getInt("Id");

		JSONObject partida;
		boolean nueva = p.optInt("IdPartida") <= 0;
		if (nueva) {
			partida = partidaNueva(p.optInt("IdRecurso"), 0, p.optString("Strfecha"), p.optString("StrhoraInicio"), p.optString("StrhoraFin"), usuario);
			if (partida == null || !estado.libre(partida.optInt("IdPista"), partida.optString("Fecha"), partida.optString("HoraInicio"), partida.optString("HoraFin")))
				return error(ERROR_APUNTARSE, "La pista ya no está libre a esa hora.");
			ponerAmbito(partida, p.optBoolean("TodosLosNiveles"), p.optString("NivelDesde"), p.optString("NivelHasta"), p.optString("Sexo"),
					p.optString("Ambito"));
			partida.put("PuntuaRanking", p.optBoolean("MarcadaPorUsuarioParaRanking"));
			partida.put("Observaciones", p.optString("Observaciones"));
		} else {
			partida = estado.buscarPorId("Partidas", p.optInt("IdPartida"));
			if (partida == null || !visible(partida, usuario))
				return error(ERROR_APUNTARSE, "La partida no existe.");
			if (partida.optBoolean("Anulada") || jugada(partida))
				return error(ERROR_APUNTARSE, "La partida ya no admite jugadores.");
			if (jugadorDe(partida, yo) != null)
				return error(ERROR_APUNTARSE, "Ya estás apuntado a esta partida.");
			if (!puedeApuntarse(partida, yo))
				return error(ERROR_APUNTARSE, "La partida es privada: pide acceso a quien la abrió.");
		}

		String equipo = p.optString("Equipo").toUpperCase(Locale.ROOT);
		if (!equipo.equals("A") && !equipo.equals("B"))
			equipo = enEquipo(partida, "A") < porEquipo(partida) ? "A" : "B";
		if (enEquipo(partida, equipo) >= porEquipo(partida))
			return error(ERROR_APUNTARSE, "Ya no quedan plazas libres en ese equipo.");

		// the price: the match's, extras, bonos, promotion codes and the balance spent
		JSONObject cobro = estado.cobro(p.optJSONArray("Conceptos"), partida.optDouble("Precio", 0), usuario);
		if (cobro == null)
			return error(ERROR_APUNTARSE, "El bono no tiene usos disponibles.");
		double total = cobro.getDouble("Total"), descuentoSaldo = cobro.getDouble("DescuentoSaldo");
		JSONArray idsBonos = cobro.getJSONArray("IdBonos");
		String formaPago = p.optString("FormaPago");
		if (formaPago.equals("saldo") && usuario.optDouble("Saldo", 0) - descuentoSaldo < total)
			return error(ERROR_APUNTARSE, "No tienes saldo suficiente para pagar la partida.");

		if (nueva) {
			partida.put("Id", estado.nuevoId("Partidas"));
			estado.lista("Partidas").put(partida);
		}
		JSONObject jugador = new JSONObject();
		jugador.put("IdCliente", yo);
		jugador.put("Equipo", equipo);
		jugador.put("Posicion", p.optString("Posicion"));
		jugador.put("FormaPago", formaPago.equals("saldo") || formaPago.equals("tarjeta") ? formaPago : "centro");
		jugador.put("Importe", total);
		jugador.put("Pagado", false);
		jugador.put("DescuentoSaldo", descuentoSaldo);
		jugador.put("IdBonos", idsBonos);
		partida.getJSONArray("Jugadores").put(jugador);
		quitarDeListaEspera(partida, yo);

		JSONObject r = new JSONObject();
		r.put("IdParticipante", yo);
		r.put("IdPartida", partida.getInt("Id"));
		r.put("LocalizadorPartida", String.format(Locale.US, "P-%06d", partida.getInt("Id")));
		r.put("RedirigirAPagoTarjeta", false);
		r.put("UrlPagoTarjeta", "");
		if (formaPago.equals("tarjeta") && total > 0) {
			// the place is held while the payment is open
			jugador.put("PagoPendiente", true);
			JSONObject pago = estado.crearPago("partida", partida.getInt("Id"), total, yo);
			r.put("RedirigirAPagoTarjeta", true);
			r.put("UrlPagoTarjeta", servidor.getUrlBase() + "/pago/" + pago.getInt("Id"));
		} else {
			estado.gastarDescuentos(jugador);
			if (formaPago.equals("saldo"))
				usuario.put("Saldo", redondear(usuario.optDouble("Saldo", 0) - total));
			jugador.put("Pagado", formaPago.equals("saldo") || total == 0);
		}
		return Respuesta.correcto(r);
	}

	/**
	 * {idPartida, idJugador} → takes the caller's place out of the match (the participant id is
	 * the player's IdCliente); a match left with no players is cancelled. Respuesta false when it is
	 * not the caller's place or the match has been played.
	 */
	Respuesta anularParticipacionEnPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		if (llamada.cuerpo.optInt("idJugador") != yo || jugada(partida) || partida.optBoolean("Anulada"))
			return Respuesta.correcto(false);
		JSONArray jugadores = partida.getJSONArray("Jugadores");
		for (int i = 0; i < jugadores.length(); i++)
			if (jugadores.getJSONObject(i).optInt("IdCliente") == yo) {
				jugadores.remove(i);
				if (jugadores.length() == 0)
					partida.put("Anulada", true);
				return Respuesta.correcto(true);
			}
		return Respuesta.correcto(false);
	}

	/** {idPartida, ...} → puts the caller in the waiting list of a full match; Respuesta is the place in it. */
	Respuesta apuntarseAListaDeEspera3(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null || !visible(partida, llamada.usuario))
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		if (!puedeEsperar(partida, yo))
			return Respuesta.correcto(0);
		JSONArray espera = lista(partida, "ListaEspera");
		espera.put(new JSONObject().put("IdCliente", yo));
		return Respuesta.correcto(espera.length());
	}

	/** {idPartida, ...} → takes the caller out of the match's waiting list; false if not in it. */
	Respuesta desapuntarseAListaDeEsperaDePartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(quitarDeListaEspera(partida, llamada.usuario.getInt("Id")));
	}

	// ------------------------------------------------------------------ requests to join

	/**
	 * {idPartida, equipo} → asks the creator of a private match for a place in that team. Respuesta
	 * false when the match is not private, has no free place, or the caller plays in it or has
	 * asked already.
	 */
	Respuesta solicitarIngresarEnPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		if (!puedeSolicitar(partida, yo))
			return Respuesta.correcto(false);
		JSONObject solicitud = new JSONObject();
		solicitud.put("Id", estado.nuevoId("SolicitudesIngresoPartidas"));
		solicitud.put("IdPartida", partida.getInt("Id"));
		solicitud.put("IdCliente", yo);
		solicitud.put("Equipo", llamada.cuerpo.optString("equipo").toUpperCase(Locale.ROOT));
		solicitud.put("Estado", "pendiente");
		estado.lista("SolicitudesIngresoPartidas").put(solicitud);
		return Respuesta.correcto(true);
	}

	/** {idPartida} → the pending requests to join the match; only for its creator. */
	Respuesta obtenerSolicitudesIngresoPartida(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null || partida.optInt("IdCreador") != llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject solicitud : solicitudesPendientes(partida)) {
			JSONObject usuario = estado.buscarPorId("Usuarios", solicitud.optInt("IdCliente"));
			if (usuario == null)
				continue;
			JSONObject nivel = nivelUsuario(usuario, partida.optInt("IdDeporte"));
			JSONObject item = new JSONObject();
			item.put("Id", solicitud.getInt("Id"));
			item.put("IdCliente", usuario.getInt("Id"));
			item.put("IdImagen", usuario.optInt("IdFotografia"));
			item.put("Nombre", EstadoClub.nombreCompleto(usuario));
			item.put("Codigo", usuario.optString("Codigo"));
			item.put("Nivel", nivel == null ? "" : nivel.optString("Nivel"));
			item.put("PosicionPreferida", nivel == null ? "" : nivel.optString("Posicion"));
			item.put("Ciudad", usuario.optString("Poblacion"));
			item.put("Telefono", usuario.optString("Movil"));
			item.put("PermitirAceptar", libres(partida) > 0);
			item.put("PermitirRechazar", true);
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idSolicitud} → the creator lets the player in: in the team asked for, or the other one when
	 * that is full. Respuesta false when the match has no free place left.
	 */
	Respuesta aceptarSolicitudIngresoEnPartida(Llamada llamada) throws JSONException {
		JSONObject solicitud = solicitudDelCreador(llamada);
		if (solicitud == null)
			return Respuesta.incorrecto();
		JSONObject partida = estado.buscarPorId("Partidas", solicitud.getInt("IdPartida"));
		String equipo = solicitud.optString("Equipo");
		if (!equipo.equals("A") && !equipo.equals("B") || enEquipo(partida, equipo) >= porEquipo(partida))
			equipo = enEquipo(partida, "A") < porEquipo(partida) ? "A" : "B";
		if (enEquipo(partida, equipo) >= porEquipo(partida) || jugadorDe(partida, solicitud.getInt("IdCliente")) != null)
			return Respuesta.correcto(false);
		JSONObject jugador = new JSONObject();
		jugador.put("IdCliente", solicitud.getInt("IdCliente"));
		jugador.put("Equipo", equipo);
		jugador.put("Posicion", "");
		jugador.put("FormaPago", "centro");
		jugador.put("Importe", partida.optDouble("Precio", 0));
		jugador.put("Pagado", false);
		partida.getJSONArray("Jugadores").put(jugador);
		solicitud.put("Estado", "aceptada");
		return Respuesta.correcto(true);
	}

	/** {idSolicitud} → the creator turns the request down. */
	Respuesta rechazarSolicitudIngresoEnPartida(Llamada llamada) throws JSONException {
		JSONObject solicitud = solicitudDelCreador(llamada);
		if (solicitud == null)
			return Respuesta.incorrecto();
		solicitud.put("Estado", "rechazada");
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ chat

	/** {idPartida, idUltimoMensaje} → the messages of the match's chat after that one, oldest first; only for its players. */
	Respuesta obtenerMensajesNuevosChatPartida(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		if (partida == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject mensaje : mensajes(partida))
			if (mensaje.getInt("Id") > llamada.cuerpo.optInt("idUltimoMensaje"))
				listado.put(mensajeChat(mensaje, llamada.usuario.getInt("Id")));
		return Respuesta.listado(listado);
	}

	/** {idPartida, idPrimerMensaje, max} → up to max messages before that one, oldest first. */
	Respuesta obtenerMensajesAnterioresChatPartida(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		if (partida == null)
			return Respuesta.incorrecto();
		List<JSONObject> anteriores = new ArrayList<JSONObject>();
		for (JSONObject mensaje : mensajes(partida))
			if (mensaje.getInt("Id") < llamada.cuerpo.optInt("idPrimerMensaje"))
				anteriores.add(mensaje);
		int max = llamada.cuerpo.optInt("max", 10);
		JSONArray listado = new JSONArray();
		for (int i = Math.max(0, anteriores.size() - max); i < anteriores.size(); i++)
			listado.put(mensajeChat(anteriores.get(i), llamada.usuario.getInt("Id")));
		return Respuesta.listado(listado);
	}

	/** {idPartida, mensaje} → writes the message in the match's chat; Correcto false for an empty text or a non-player. */
	Respuesta enviarMensajeAChatPartida(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		String texto = llamada.cuerpo.optString("mensaje");
		if (partida == null || texto.trim().isEmpty())
			return Respuesta.incorrecto();
		String[] ahora = new SimpleDateFormat(EstadoClub.FORMATO_FECHA + " HH:mm", Locale.US).format(new Date()).split(" ");
		JSONObject mensaje = new JSONObject();
		mensaje.put("Id", estado.nuevoId("MensajesChatPartidas"));
		mensaje.put("IdPartida", partida.getInt("Id"));
		mensaje.put("IdAutor", llamada.usuario.getInt("Id"));
		mensaje.put("Fecha", ahora[0]);
		mensaje.put("Hora", ahora[1]);
		mensaje.put("Contenido", texto);
		estado.lista("MensajesChatPartidas").put(mensaje);
		JSONObject r = new JSONObject();
		r.put("IdEntrada", mensaje.getInt("Id"));
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ challenges

	/**
	 * {idDeporte, verSoloAmigos, pagina, cantidad, textoBusqueda} → the members the caller can
	 * challenge: the caller's friends, or everyone; whose name holds the text; by name, one page
	 * (from 0); with their level in that sport.
	 */
	Respuesta obtenerListadoUsuariosParaRetar2Paginado(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject c = llamada.cuerpo;
		int yo = llamada.usuario.getInt("Id");
		String texto = c.optString("textoBusqueda").trim().toLowerCase(Locale.ROOT);
		List<JSONObject> jugadores = new ArrayList<JSONObject>();
		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			int id = usuario.getInt("Id");
			if (id == yo || (c.optBoolean("verSoloAmigos") && !estado.amigos(yo, id))
					|| !EstadoClub.nombreCompleto(usuario).toLowerCase(Locale.ROOT).contains(texto))
				continue;
			jugadores.add(usuario);
		}
		Collections.sort(jugadores, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.nombreCompleto(a).compareToIgnoreCase(EstadoClub.nombreCompleto(b));
			}
		});
		int cantidad = c.optInt("cantidad", 20), pagina = c.optInt("pagina");
		JSONArray listado = new JSONArray();
		for (int i = pagina * cantidad; i < jugadores.size() && i < (pagina + 1) * cantidad; i++) {
			JSONObject usuario = jugadores.get(i);
			JSONObject item = new JSONObject();
			item.put("Id", usuario.getInt("Id"));
			item.put("Codigo", usuario.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(usuario));
			JSONObject nivel = nivelUsuario(usuario, c.optInt("idDeporte"));
			item.put("Nivel", nivel == null ? "" : nivel.optString("Nivel"));
			item.put("IdImagen", usuario.optInt("IdFotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idPartida, clientesARetar} → the caller, a player of the match, challenges those players: each
	 * may then join it, even when it is private. Respuesta false with nobody to challenge.
	 */
	Respuesta retarAJugadores(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		JSONArray retados = llamada.cuerpo.optJSONArray("clientesARetar");
		if (partida == null || jugada(partida) || partida.optBoolean("Anulada"))
			return Respuesta.incorrecto();
		if (retados == null || retados.length() == 0)
			return Respuesta.correcto(false);
		for (int i = 0; i < retados.length(); i++) {
			JSONObject reto = new JSONObject();
			reto.put("IdPartida", partida.getInt("Id"));
			reto.put("IdCliente", retados.getInt(i));
			reto.put("IdRetador", llamada.usuario.getInt("Id"));
			estado.lista("RetosPartidas").put(reto);
		}
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ results

	/** {idPartida} → the teams' names and the sets to fill in; only for a player of a played match. */
	Respuesta obtenerConfiguracionPAraIntroducirResultadosPartida(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		if (partida == null || !jugada(partida))
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("NombreEquipoA", nombresEquipo(partida, "A"));
		r.put("NombreEquipoB", nombresEquipo(partida, "B"));
		r.put("HayMangas", true);
		r.put("NumeroMangas", 3);
		r.put("NombreMangas", new JSONArray().put("Set 1").put("Set 2").put("Set 3"));
		return Respuesta.correcto(r);
	}

	/**
	 * {idPartida, Resultados[{A, B}]} → records the result of a played match that has none (sets of
	 * 0-0 are left out: "6-4 3-6"). Respuesta false when no set has games; Correcto false for a
	 * non-player, a match not played yet or one that has its result already.
	 */
	Respuesta introducirResultadoPartida(Llamada llamada) throws JSONException {
		JSONObject partida = partidaDeJugador(llamada);
		if (partida == null || !jugada(partida) || !partida.optString("Resultado").isEmpty())
			return Respuesta.incorrecto();
		JSONArray resultados = llamada.cuerpo.optJSONArray("Resultados");
		JSONArray jugados = new JSONArray();
		StringBuilder texto = new StringBuilder();
		for (int i = 0; resultados != null && i < resultados.length(); i++) {
			JSONObject set = resultados.getJSONObject(i);
			if (set.optInt("A") < 0 || set.optInt("B") < 0)
				return Respuesta.correcto(false);
			if (set.optInt("A") == 0 && set.optInt("B") == 0)
				continue;
			jugados.put(new JSONObject().put("A", set.optInt("A")).put("B", set.optInt("B")));
			texto.append(texto.length() > 0 ? " " : "").append(set.optInt("A")).append("-").append(set.optInt("B"));
		}
		if (jugados.length() == 0)
			return Respuesta.correcto(false);
		partida.put("Resultados", jugados);
		partida.put("Resultado", texto.toString());
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ a player's Play profile

	/** {idCliente} → the player's photo, name, code and, per sport, level and position. */
	Respuesta obtenerPerfilJugadorCliente(Llamada llamada) throws JSONException {
		JSONObject usuario = estado.buscarPorId("Usuarios", llamada.cuerpo.optInt("idCliente"));
		if (usuario == null)
			return Respuesta.incorrecto();
		JSONArray deportes = new JSONArray();
		JSONArray niveles = usuario.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++) {
			JSONObject nivel = niveles.getJSONObject(i);
			JSONObject deporte = estado.buscarPorId("Deportes", nivel.optInt("IdDeporte"));
			JSONObject item = new JSONObject();
			item.put("Id_Deporte", nivel.optInt("IdDeporte"));
			item.put("Deporte", deporte == null ? "" : deporte.optString("Nombre"));
			item.put("Nivel", nivel.optString("Nivel"));
			item.put("Posicion", nivel.optString("Posicion"));
			item.put("IdImagen", 0);
			item.put("PermiteEditar", false);
			item.put("HayTestNivel", false);
			item.put("UrlTestNivel", "");
			deportes.put(item);
		}
		JSONObject r = new JSONObject();
		r.put("Id_Imagen", usuario.optInt("IdFotografia"));
		r.put("Nombre", EstadoClub.nombreCompleto(usuario));
		r.put("Codigo", usuario.optString("Codigo"));
		r.put("Deportes", deportes);
		return Respuesta.correcto(r);
	}

	/** {idDeporte, idCliente} → the player's level over time in that sport (EvolucionNiveles). */
	Respuesta obtenerEvolucionNivelCliente(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		for (JSONObject punto : evolucion(llamada.cuerpo.optInt("idCliente"), llamada.cuerpo.optInt("idDeporte"))) {
			JSONObject item = new JSONObject();
			item.put("Etiqueta", punto.optString("Etiqueta"));
			item.put("ValorNumerico", punto.optDouble("Valor"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idDeporte, idCliente} → the player's matches with a result in that sport (played, won, drawn
	 * and lost, by sets), level, position, and the place and points in the club's ranking of the
	 * sport (by Puntuacion); SubeBajaRankingGlobal from the last two points of the level evolution.
	 */
	Respuesta obtenerEstadisticasRankingCliente(Llamada llamada) throws JSONException {
		int idCliente = llamada.cuerpo.optInt("idCliente"), idDeporte = llamada.cuerpo.optInt("idDeporte");
		JSONObject usuario = estado.buscarPorId("Usuarios", idCliente);
		JSONObject deporte = estado.buscarPorId("Deportes", idDeporte);
		if (usuario == null || deporte == null)
			return Respuesta.incorrecto();
		int jugados = 0, ganados = 0, empatados = 0, perdidos = 0;
		JSONArray partidas = estado.lista("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			JSONObject jugador = jugadorDe(partida, idCliente);
			if (jugador == null || partida.optInt("IdDeporte") != idDeporte || partida.optBoolean("Anulada") || partida.optString("Resultado").isEmpty())
				continue;
			int setsA = 0, setsB = 0;
			for (String set : partida.optString("Resultado").trim().split(" +")) {
				String[] juegos = set.split("-");
				if (juegos.length == 2 && juegos[0].matches("\\d+") && juegos[1].matches("\\d+")) {
					int a = Integer.parseInt(juegos[0]), b = Integer.parseInt(juegos[1]);
					setsA += a > b ? 1 : 0;
					setsB += b > a ? 1 : 0;
				}
			}
			jugados++;
			int mios = jugador.optString("Equipo").equalsIgnoreCase("A") ? setsA : setsB;
			int suyos = jugador.optString("Equipo").equalsIgnoreCase("A") ? setsB : setsA;
			if (mios > suyos)
				ganados++;
			else if (mios < suyos)
				perdidos++;
			else
				empatados++;
		}
		JSONObject nivel = nivelUsuario(usuario, idDeporte);
		int posicion = 0;
		if (nivel != null) {
			posicion = 1;
			JSONArray usuarios = estado.lista("Usuarios");
			for (int i = 0; i < usuarios.length(); i++) {
				JSONObject otro = nivelUsuario(usuarios.getJSONObject(i), idDeporte);
				if (otro != null && otro.optDouble("Puntuacion", 0) > nivel.optDouble("Puntuacion", 0))
					posicion++;
			}
		}
		List<JSONObject> puntos = evolucion(idCliente, idDeporte);
		String subeBaja = "";
		if (puntos.size() >= 2) {
			double ultimo = puntos.get(puntos.size() - 1).optDouble("Valor"), anterior = puntos.get(puntos.size() - 2).optDouble("Valor");
			subeBaja = ultimo > anterior ? "sube" : ultimo < anterior ? "baja" : "";
		}
		JSONObject r = new JSONObject();
		r.put("IdImagen", usuario.optInt("IdFotografia"));
		r.put("Deporte", deporte.optString("Nombre"));
		r.put("Nivel", nivel == null ? "" : nivel.optString("Nivel"));
		r.put("Posicion", nivel == null ? "" : nivel.optString("Posicion"));
		r.put("NumeroPartidosJugados", jugados);
		r.put("NumeroPartidosGanados", ganados);
		r.put("NumeroPartidosEmpatados", empatados);
		r.put("NumeroPartidosPerdidos", perdidos);
		r.put("PosicionRankingGlobal", posicion);
		r.put("PuntosRankingGlobal", nivel == null ? 0 : nivel.optDouble("Puntuacion", 0));
		r.put("SubeBajaRankingGlobal", subeBaja);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ the sheet, built

	/** FichaInformacionPistaPartida of the match as the user (null: a guest) sees it. */
	private JSONObject ficha(JSONObject partida, JSONObject usuario) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", partida.optInt("IdPista"));
		JSONObject centro = pista == null ? null : estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject tipo = pista == null ? null : estado.buscarPorId("TiposPista", pista.optInt("IdTipoPista"));
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		JSONObject configuracion = estado.club().optJSONObject("ConfiguracionReservas");
		JSONObject pago = configuracion == null || configuracion.optJSONObject("Pago") == null ? new JSONObject() : configuracion.getJSONObject("Pago");
		JSONObject play = estado.club().getJSONObject("Configuracion");
		int yo = usuario == null ? 0 : usuario.getInt("Id");
		boolean nueva = partida.optInt("Id") <= 0;
		boolean creador = nueva || (yo > 0 && partida.optInt("IdCreador") == yo);
		boolean jugada = jugada(partida), anulada = partida.optBoolean("Anulada");
		boolean juega = jugadorDe(partida, yo) != null;
		boolean abierta = !jugada && !anulada;
		boolean editable = creador && abierta;
		String ambito = partida.optString("Ambito", "todos");
		JSONObject nivelMinimo = nivelPorValor(deporte, partida.optString("NivelMinimo"));
		JSONObject nivelMaximo = nivelPorValor(deporte, partida.optString("NivelMaximo"));
		JSONArray espera = lista(partida, "ListaEspera");

		JSONObject r = new JSONObject();
		r.put("IdPartida", Math.max(0, partida.optInt("Id")));
		r.put("IdCentro", centro == null ? 0 : centro.getInt("Id"));
		r.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		r.put("IdRecurso", partida.optInt("IdPista"));
		r.put("Recurso", pista == null ? "" : pista.optString("Nombre"));
		r.put("IdImagen", pista == null ? 0 : pista.optInt("IdImagen"));
		r.put("IdDeporte", partida.optInt("IdDeporte"));
		r.put("TipoPista", tipo == null ? "" : tipo.optString("Nombre"));
		r.put("Cubierta", pista != null && pista.optBoolean("Cubierta"));
		r.put("StrFecha", partida.optString("Fecha"));
		r.put("StrHoraInicio", partida.optString("HoraInicio"));
		r.put("StrHoraFin", partida.optString("HoraFin"));
		r.put("TodosLosNiveles", partida.optBoolean("TodosLosNiveles"));
		r.put("IdNivelMinimo", nivelMinimo == null ? 0 : nivelMinimo.getInt("Id"));
		r.put("IdNivelMaximo", nivelMaximo == null ? 0 : nivelMaximo.getInt("Id"));
		r.put("NivelMinimo", partida.optString("NivelMinimo"));
		r.put("NivelMaximo", partida.optString("NivelMaximo"));
		r.put("Sexo", partida.optString("Sexo", "mixto"));
		r.put("SoloAmigos", ambito.equals("solo_amigos"));
		r.put("Privada", ambito.equals("privada"));
		r.put("Resultado", partida.optString("Resultado"));
		r.put("SePuedeIntroducirResultado", jugada && !anulada && juega && partida.optString("Resultado").isEmpty());
		r.put("PuntuaRanking", partida.optBoolean("PuntuaRanking"));
		r.put("PermiteMarcarPartidaParaRanking", editable);
		r.put("MarcadaPorDefectoParaRanking", partida.optBoolean("PuntuaRanking"));
		r.put("PermiteModificarNivelesPartida", editable);
		r.put("HabilitadoTodosLosNiveles", true);
		r.put("Anulada", anulada);
		r.put("NumeroPlazasDisponibles", libres(partida));
		r.put("NumeroJugadoresEnListaDeEspera", espera.length());
		r.put("EstaApuntadoALaListaDeEspera", conCliente(espera, yo) >= 0);
		r.put("PuedeApuntarseListaEspera", yo > 0 && (puedeEsperar(partida, yo) || conCliente(espera, yo) >= 0));
		r.put("PuedeRetar", juega && abierta && libres(partida) > 0);
		r.put("PuedeModificarNiveles", editable);
		r.put("PuedeModificarSexoPartida", editable);
		r.put("PuedeConfigurarPrivada", editable);
		r.put("PuedeConfigurarSoloAmigos", editable && play.optBoolean("PLAY_PermitirPartidasSoloAmigos"));
		r.put("HayExplicacionNiveles", false);
		r.put("PermitePagoCentro", pago.optBoolean("Centro"));
		r.put("PermitePagoSaldo", pago.optBoolean("Saldo"));
		r.put("PermitePagoBono", pago.optBoolean("Bono"));
		r.put("PermitePagoTarjeta", pago.optBoolean("Tarjeta"));
		r.put("HabilitadoPagoCodigoPromocion", pago.optBoolean("CodigoPromocion"));
		r.put("Mostrar_Precio", true);
		r.put("MostrarSelectorCargosExtra", configuracion != null && configuracion.optBoolean("MostrarSelectorCargosExtra"));
		r.put("Saldo", usuario == null ? 0 : usuario.optDouble("Saldo", 0));
		r.put("Precio", partida.optDouble("Precio", 0));
		r.put("MostrarListaSolicitudesAcceso", !nueva && creador && ambito.equals("privada"));
		r.put("HaySolicitudesAcceso", !nueva && creador && !solicitudesPendientes(partida).isEmpty());
		r.put("JugadoresEquipoA", equipo(partida, "A", yo));
		r.put("JugadoresEquipoB", equipo(partida, "B", yo));

		JSONObject concepto = new JSONObject();
		concepto.put("Tipo", "reserva");
		concepto.put("Id", 0);
		concepto.put("InformacionAdicional", "");
		concepto.put("Descripcion", "Partida en " + (pista == null ? "" : pista.optString("Nombre")));
		concepto.put("Importe", partida.optDouble("Precio", 0));
		r.put("ConceptosUsuario", new JSONArray().put(concepto));
		return r;
	}

	/** One team's places: its players, then its free places (Id 0), with what the user may do in each. */
	private JSONArray equipo(JSONObject partida, String equipo, int yo) throws JSONException {
		boolean abierta = !jugada(partida) && !partida.optBoolean("Anulada");
		JSONArray lista = new JSONArray();
		JSONArray jugadores = partida.getJSONArray("Jugadores");
		for (int i = 0; i < jugadores.length(); i++) {
			JSONObject jugador = jugadores.getJSONObject(i);
			JSONObject usuario = estado.buscarPorId("Usuarios", jugador.optInt("IdCliente"));
			if (usuario == null || !jugador.optString("Equipo").equalsIgnoreCase(equipo))
				continue;
			JSONObject nivel = nivelUsuario(usuario, partida.optInt("IdDeporte"));
			boolean mio = usuario.getInt("Id") == yo;
			lista.put(plaza(usuario.getInt("Id"), usuario.optInt("IdFotografia"), EstadoClub.nombreCompleto(usuario), equipo,
					nivel == null ? "" : nivel.optString("Nivel"), jugador.optString("Posicion"), mio && abierta, false, mio && abierta, false));
		}
		boolean apuntarse = yo > 0 && abierta && jugadorDe(partida, yo) == null && puedeApuntarse(partida, yo);
		boolean solicitar = yo > 0 && !apuntarse && puedeSolicitar(partida, yo);
		for (int i = enEquipo(partida, equipo); i < porEquipo(partida); i++)
			lista.put(plaza(0, 0, "", equipo, "", "", false, apuntarse, false, solicitar));
		return lista;
	}

	private static JSONObject plaza(int id, int idFotografia, String nombre, String equipo, String nivel, String posicion, boolean puedeAnular,
			boolean puedeApuntarse, boolean puedePedirSustituto, boolean puedeSolicitarIngreso) throws JSONException {
		JSONObject plaza = new JSONObject();
		plaza.put("Id", id);
		plaza.put("Id_Cliente", id);
		plaza.put("Id_Fotografia", idFotografia);
		plaza.put("Nombre", nombre);
		plaza.put("Equipo", equipo);
		plaza.put("Nivel", nivel);
		plaza.put("Posicion", posicion);
		plaza.put("PuedeAnular", puedeAnular);
		plaza.put("PuedeApuntarse", puedeApuntarse);
		plaza.put("PuedePedirSustituto", puedePedirSustituto);
		plaza.put("PuedeSolicitarIngreso", puedeSolicitarIngreso);
		return plaza;
	}

	/**
	 * A match not opened yet on that court and hours (Id 0, no players, open to all), priced as the
	 * modality asked for or, without it, the sport's modality of that length; null for an unknown
	 * court or hours that end before they start.
	 */
	private JSONObject partidaNueva(int idPista, int idModalidad, String fecha, String inicio, String fin, JSONObject usuario) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", idPista);
		if (pista == null || minutos(fin) <= minutos(inicio) || EstadoClub.clave(fecha, inicio).isEmpty())
			return null;
		JSONObject deporte = estado.buscarPorId("Deportes", pista.optInt("IdDeporte"));
		JSONObject modalidad = estado.buscarPorId("Modalidades", idModalidad);
		JSONArray modalidades = estado.lista("Modalidades");
		for (int i = 0; modalidad == null && i < modalidades.length(); i++)
			if (modalidades.getJSONObject(i).optInt("IdDeporte") == pista.optInt("IdDeporte")
					&& modalidades.getJSONObject(i).optInt("Duracion") == minutos(fin) - minutos(inicio))
				modalidad = modalidades.getJSONObject(i);
		int numero = deporte == null ? 4 : deporte.optInt("NumeroJugadores", 4);
		JSONObject partida = new JSONObject();
		partida.put("Id", 0);
		partida.put("IdPista", idPista);
		partida.put("IdCuadro", pista.optInt("IdCuadro"));
		partida.put("IdDeporte", pista.optInt("IdDeporte"));
		partida.put("IdModalidad", modalidad == null ? 0 : modalidad.getInt("Id"));
		partida.put("Fecha", fecha);
		partida.put("HoraInicio", inicio);
		partida.put("HoraFin", fin);
		partida.put("TodosLosNiveles", true);
		partida.put("NivelMinimo", "");
		partida.put("NivelMaximo", "");
		partida.put("Sexo", "mixto");
		partida.put("Ambito", "todos");
		partida.put("PuntuaRanking", false);
		partida.put("Precio", modalidad == null ? 0 : redondear(modalidad.optDouble("Precio") / numero));
		partida.put("IdCreador", usuario == null ? 0 : usuario.getInt("Id"));
		partida.put("Observaciones", "");
		partida.put("Anulada", false);
		partida.put("Resultado", "");
		partida.put("Jugadores", new JSONArray());
		partida.put("ListaEspera", new JSONArray());
		return partida;
	}

	/** Levels (a level's Nivel or IdOValor; stored as its Nivel), sex and scope of the match. */
	private void ponerAmbito(JSONObject partida, boolean todos, String desde, String hasta, String sexo, String ambito) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		JSONObject minimo = nivelPorValor(deporte, desde), maximo = nivelPorValor(deporte, hasta);
		partida.put("TodosLosNiveles", todos);
		partida.put("NivelMinimo", todos || minimo == null ? "" : minimo.optString("Nivel"));
		partida.put("NivelMaximo", todos || maximo == null ? "" : maximo.optString("Nivel"));
		if (sexo.equals("mixto") || sexo.equals("masculino") || sexo.equals("femenino"))
			partida.put("Sexo", sexo);
		if (ambito.equals("todos") || ambito.equals("privada") || ambito.equals("solo_amigos"))
			partida.put("Ambito", ambito);
	}

	// ------------------------------------------------------------------ rules

	/** Who may join directly: any match of everyone; a private one or of friends only, its creator, the challenged and (friends only) the creator's friends. */
	private boolean puedeApuntarse(JSONObject partida, int yo) throws JSONException {
		String ambito = partida.optString("Ambito", "todos");
		if (ambito.equals("todos") || partida.optInt("IdCreador") == yo || retado(partida, yo))
			return true;
		return ambito.equals("solo_amigos") && estado.amigos(yo, partida.optInt("IdCreador"));
	}

	/** Who may ask to join: a private match still to play, with room, not played in nor asked for by the user. */
	private boolean puedeSolicitar(JSONObject partida, int yo) throws JSONException {
		if (!partida.optString("Ambito").equals("privada") || jugada(partida) || partida.optBoolean("Anulada") || libres(partida) == 0
				|| jugadorDe(partida, yo) != null || puedeApuntarse(partida, yo))
			return false;
		for (JSONObject solicitud : solicitudesPendientes(partida))
			if (solicitud.optInt("IdCliente") == yo)
				return false;
		return true;
	}

	/** The waiting list is for a full match still to play, of someone who is neither in it nor waiting. */
	private boolean puedeEsperar(JSONObject partida, int yo) throws JSONException {
		return estado.club().getJSONObject("Configuracion").optBoolean("PLAY_PermitirApuntarseAEspera") && libres(partida) == 0
				&& !jugada(partida) && !partida.optBoolean("Anulada") && jugadorDe(partida, yo) == null
				&& conCliente(lista(partida, "ListaEspera"), yo) < 0;
	}

	/**
	 * A match of everyone, or a private one (reached by the link its players send; others can only
	 * ask to join it); a "solo amigos" one for its players, its creator's friends and the challenged.
	 */
	private boolean visible(JSONObject partida, JSONObject usuario) throws JSONException {
		return !partida.optString("Ambito", "todos").equals("solo_amigos") || usuario != null
				&& (jugadorDe(partida, usuario.getInt("Id")) != null || puedeApuntarse(partida, usuario.getInt("Id")));
	}

	private boolean retado(JSONObject partida, int yo) throws JSONException {
		JSONArray retos = estado.lista("RetosPartidas");
		for (int i = 0; i < retos.length(); i++)
			if (retos.getJSONObject(i).optInt("IdPartida") == partida.optInt("Id") && retos.getJSONObject(i).optInt("IdCliente") == yo)
				return true;
		return false;
	}

	/** True once the match has ended (its day is past, or it is today and its end hour has gone). */
	private static boolean jugada(JSONObject partida) {
		String ahora = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
		return EstadoClub.clave(partida.optString("Fecha"), partida.optString("HoraFin", "00:00")).compareTo(ahora) <= 0;
	}

	// ------------------------------------------------------------------ helpers

	private static Respuesta error(int codigo, String descripcion) throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("Correcto", false);
		objeto.put("CodError", codigo);
		objeto.put("DescError", descripcion);
		return Respuesta.json(objeto);
	}

	/** The match of idPartida when the caller plays in it, else null. */
	private JSONObject partidaDeJugador(Llamada llamada) throws JSONException {
		JSONObject partida = estado.buscarPorId("Partidas", llamada.cuerpo.optInt("idPartida"));
		if (partida == null || llamada.usuario == null || jugadorDe(partida, llamada.usuario.getInt("Id")) == null)
			return null;
		return partida;
	}

	/** The pending request of idSolicitud, when the caller created its match, else null. */
	private JSONObject solicitudDelCreador(Llamada llamada) throws JSONException {
		JSONObject solicitud = estado.buscarPorId("SolicitudesIngresoPartidas", llamada.cuerpo.optInt("idSolicitud"));
		JSONObject partida = solicitud == null ? null : estado.buscarPorId("Partidas", solicitud.optInt("IdPartida"));
		if (partida == null || llamada.usuario == null || partida.optInt("IdCreador") != llamada.usuario.getInt("Id")
				|| !solicitud.optString("Estado").equals("pendiente"))
			return null;
		return solicitud;
	}

	private List<JSONObject> solicitudesPendientes(JSONObject partida) throws JSONException {
		List<JSONObject> pendientes = new ArrayList<JSONObject>();
		JSONArray solicitudes = estado.lista("SolicitudesIngresoPartidas");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject solicitud = solicitudes.getJSONObject(i);
			if (solicitud.optInt("IdPartida") == partida.optInt("Id") && solicitud.optString("Estado").equals("pendiente"))
				pendientes.add(solicitud);
		}
		return pendientes;
	}

	/** The match's chat, oldest first. */
	private List<JSONObject> mensajes(JSONObject partida) throws JSONException {
		List<JSONObject> mensajes = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("MensajesChatPartidas");
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).optInt("IdPartida") == partida.getInt("Id"))
				mensajes.add(todos.getJSONObject(i));
		Collections.sort(mensajes, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(a.optInt("Id"), b.optInt("Id"));
			}
		});
		return mensajes;
	}

	private JSONObject mensajeChat(JSONObject mensaje, int yo) throws JSONException {
		JSONObject autor = estado.buscarPorId("Usuarios", mensaje.optInt("IdAutor"));
		JSONObject item = new JSONObject();
		item.put("Id", mensaje.getInt("Id"));
		item.put("Id_Imagen_Usuario", autor == null ? 0 : autor.optInt("IdFotografia"));
		item.put("StrFechaHora", mensaje.optString("Fecha") + " " + mensaje.optString("Hora"));
		item.put("Usuario", autor == null ? "" : EstadoClub.nombreCompleto(autor));
		item.put("Contenido", mensaje.optString("Contenido"));
		item.put("Propio", mensaje.optInt("IdAutor") == yo);
		item.put("Es_Objeto", false);
		return item;
	}

	private List<JSONObject> evolucion(int idCliente, int idDeporte) throws JSONException {
		List<JSONObject> puntos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("EvolucionNiveles");
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).optInt("IdCliente") == idCliente && todos.getJSONObject(i).optInt("IdDeporte") == idDeporte)
				puntos.add(todos.getJSONObject(i));
		return puntos;
	}

	/** "Name Surname / Name Surname" of a team's players. */
	private String nombresEquipo(JSONObject partida, String equipo) throws JSONException {
		StringBuilder nombres = new StringBuilder();
		JSONArray jugadores = partida.getJSONArray("Jugadores");
		for (int i = 0; i < jugadores.length(); i++) {
			JSONObject usuario = estado.buscarPorId("Usuarios", jugadores.getJSONObject(i).optInt("IdCliente"));
			if (usuario != null && jugadores.getJSONObject(i).optString("Equipo").equalsIgnoreCase(equipo))
				nombres.append(nombres.length() > 0 ? " / " : "").append(EstadoClub.nombreCompleto(usuario));
		}
		return nombres.toString();
	}

	private boolean quitarDeListaEspera(JSONObject partida, int yo) throws JSONException {
		JSONArray espera = lista(partida, "ListaEspera");
		int i = conCliente(espera, yo);
		if (i < 0)
			return false;
		espera.remove(i);
		return true;
	}

	/** Position of that client's entry ({IdCliente}) in the list, or -1. */
	private static int conCliente(JSONArray lista, int idCliente) {
		for (int i = 0; idCliente > 0 && i < lista.length(); i++) {
			JSONObject entrada = lista.optJSONObject(i);
			if (entrada != null && entrada.optInt("IdCliente") == idCliente)
				return i;
		}
		return -1;
	}

	private static JSONArray lista(JSONObject objeto, String clave) throws JSONException {
		if (objeto.optJSONArray(clave) == null)
			objeto.put(clave, new JSONArray());
		return objeto.getJSONArray(clave);
	}

	private static JSONObject jugadorDe(JSONObject partida, int idCliente) throws JSONException {
		JSONArray jugadores = partida.optJSONArray("Jugadores");
		for (int i = 0; idCliente > 0 && jugadores != null && i < jugadores.length(); i++)
			if (jugadores.getJSONObject(i).optInt("IdCliente") == idCliente)
				return jugadores.getJSONObject(i);
		return null;
	}

	/** Places per team: half of the sport's players. */
	private int porEquipo(JSONObject partida) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		return (deporte == null ? 4 : deporte.optInt("NumeroJugadores", 4)) / 2;
	}

	private static int enEquipo(JSONObject partida, String equipo) throws JSONException {
		int n = 0;
		JSONArray jugadores = partida.getJSONArray("Jugadores");
		for (int i = 0; i < jugadores.length(); i++)
			if (jugadores.getJSONObject(i).optString("Equipo").equalsIgnoreCase(equipo))
				n++;
		return n;
	}

	private int libres(JSONObject partida) throws JSONException {
		return Math.max(0, porEquipo(partida) - enEquipo(partida, "A")) + Math.max(0, porEquipo(partida) - enEquipo(partida, "B"));
	}

	/** The sport's level whose Nivel or IdOValor is that text, or null. */
	private static JSONObject nivelPorValor(JSONObject deporte, String valor) throws JSONException {
		JSONArray niveles = deporte == null ? null : deporte.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++) {
			JSONObject nivel = niveles.getJSONObject(i);
			if (!valor.isEmpty() && (valor.equals(nivel.optString("Nivel")) || valor.equals(nivel.optString("IdOValor"))))
				return nivel;
		}
		return null;
	}
}
