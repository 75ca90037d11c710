/*
 * Stand-in for the club's server, for runs and tests (not the real server): the agenda
 * (ActividadAgenda). cuenta.svc: the caller's upcoming entries and those between two dates, an
 * entry's card, cancelling a booking, paying a pending booking (options, balance, bono, card
 * checkout), the caller's waiting lists and leaving one, and, for a booking of today, opening the
 * doors, switching the court's lights and marking attendance.
 *
 * State it reads and writes (club.json):
 *   Reservas [{Id, Localizador, IdPista, IdModalidad, Fecha, HoraInicio, HoraFin, IdCliente,
 *              Invitados (ids), FormaPago, Importe, Pagado, Anulada, Observaciones,
 *              DescuentoSaldo, IdBonos, Prerreserva}]
 *       the court bookings (AccionesReservas makes them; one held for its card payment,
 *       Prerreserva, is not in the agenda yet); this file adds LucesEncendidas and Asistencia to
 *       a booking when they change. Cancelling sets Anulada and gives back what paid it (the
 *       balance and the bonos' uses); paying sets Pagado and FormaPago.
 *   HorariosActividades[].Asistentes [{IdCliente, IdReserva}] and Partidas[].Jugadores
 *       [{IdCliente}] (read only): the caller's classes (entry id IdReserva) and matches (entry
 *       id ID_PARTIDAS + the match's Id) show in the agenda too; only bookings can be cancelled,
 *       paid or used to open doors from it.
 *   ControlAccesosCentros [{IdCentro, AperturaPuertas, ControlLuces, Checking,
 *       MetrosMaximoDistanciaCentro}]: what each venue lets a booking of today do; 0 metres
 *       marks attendance without asking where the user is. AperturasPuertas [{Id, IdReserva,
 *       IdCliente, Fecha, Hora}]: each time the doors were opened.
 *   Usuarios[].Saldo, Bonos [{Id, IdCliente, IdTipo, FechaCompra, UsosRestantes, Pagado}] with
 *       TiposBono [{Id, Nombre, Categoria, TipoCantidad, IncluyeLuz, SoloEsLuz}]: a bono pays a
 *       booking when its Categoria is the court's sport.
 *   Club.ConfiguracionReservas.Pago (read only, as the booking screen reads it): how a pending
 *       booking can be paid at its court's venue.
 *   ListaEsperaReservas [{Id, IdCliente, IdCentro, IdDeporte, Fecha, Hora}] (tipo "reserva"),
 *       ListaEsperaPartidas [{Id, IdCliente, IdCuadro, Fecha, HoraInicio, HoraFin}] (tipo "horas")
 *       and Partidas[].ListaEspera [{IdCliente}] (tipo "partida"): the caller's waiting lists.
 *   Pagos: a card payment of Tipo "agenda" (Referencia = the booking) pays it once marked paid.
 * A guest gets Correcto false.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.bono;
import static es.caldevo.matchpoint.servidor.EstadoClub.entero;
import static es.caldevo.matchpoint.servidor.EstadoClub.porVenir;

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

public class AccionesAgenda {

	/** Agenda ids of matches: this plus the match's Id (bookings and classes keep their own). */
	static final int ID_PARTIDAS = 100000;

	/** Agenda and waiting-list items (StrFecha, StrHora_Inicio) by date and hour. */
	private static final Comparator<JSONObject> POR_FECHA_Y_HORA = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject a, JSONObject b) {
			return EstadoClub.clave(a.optString("StrFecha"), a.optString("StrHora_Inicio"))
					.compareTo(EstadoClub.clave(b.optString("StrFecha"), b.optString("StrHora_Inicio")));
		}
	};

	private final EstadoClub estado;
	private final ServidorClub servidor;
	private final AccionesReservas reservas;

	AccionesAgenda(EstadoClub estado, ServidorClub servidor, AccionesReservas reservas) {
		this.estado = estado;
		this.servidor = servidor;
		this.reservas = reservas;
		estado.alPagar("agenda", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject reserva = estado.buscarPorId("Reservas", pago.getInt("Referencia"));
				if (reserva != null) {
					reserva.put("Pagado", true);
					reserva.put("FormaPago", "tarjeta");
				}
			}
		});
	}

	// ------------------------------------------------------------------ lists

	/** {diasVista} → the caller's entries from today to diasVista days ahead, by date and hour. */
	Respuesta obtenerAgendaProxima(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		String desde = EstadoClub.clave(EstadoClub.fecha(0), "");
		String hasta = EstadoClub.clave(EstadoClub.fecha(llamada.cuerpo.optInt("diasVista")), "");
		return Respuesta.listado(entradasEntre(llamada.usuario, desde, hasta));
	}

	/** {fechaInicio, fechaFin} (d/M/yyyy) → the caller's entries of those days, by date and hour. */
	Respuesta obtenerAgendaEntreFechas(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		String desde = EstadoClub.clave(llamada.cuerpo.optString("fechaInicio"), "");
		String hasta = EstadoClub.clave(llamada.cuerpo.optString("fechaFin"), "");
		if (desde.isEmpty() || hasta.isEmpty())
			return Respuesta.incorrecto();
		return Respuesta.listado(entradasEntre(llamada.usuario, desde, hasta));
	}

	private JSONArray entradasEntre(JSONObject usuario, String desde, String hasta) throws JSONException {
		JSONArray listado = new JSONArray();
		for (JSONObject entrada : entradas(usuario)) {
			String dia = EstadoClub.clave(entrada.getString("StrFecha"), "");
			if (dia.compareTo(desde) >= 0 && dia.compareTo(hasta) <= 0)
				listado.put(entrada);
		}
		return listado;
	}

	/** Every entry of the user (bookings not cancelled, classes, matches), by date and hour. */
	private List<JSONObject> entradas(JSONObject usuario) throws JSONException {
		int yo = usuario.getInt("Id");
		List<JSONObject> entradas = new ArrayList<JSONObject>();
		JSONArray reservas = estado.lista("Reservas");
		for (int i = 0; i < reservas.length(); i++) {
			JSONObject reserva = reservas.getJSONObject(i);
			if (vigente(reserva) && participa(reserva, yo))
				entradas.add(entrada(reserva.getInt("Id"), "reserva_individual", reserva, descripcionReserva(reserva)));
		}
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject horario = horarios.getJSONObject(i);
			JSONObject asistente = conCliente(horario.optJSONArray("Asistentes"), yo);
			if (asistente != null)
				entradas.add(entrada(asistente.optInt("IdReserva"), "clase_colectiva", horario, descripcionClase(horario)));
		}
		JSONArray partidas = estado.lista("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			if (!partida.optBoolean("Anulada") && conCliente(partida.optJSONArray("Jugadores"), yo) != null)
				entradas.add(entrada(ID_PARTIDAS + partida.getInt("Id"), "reserva_partida", partida, descripcionPartida(partida)));
		}
		Collections.sort(entradas, POR_FECHA_Y_HORA);
		return entradas;
	}

	private static JSONObject entrada(int id, String tipo, JSONObject origen, String descripcion) throws JSONException {
		JSONObject entrada = new JSONObject();
		entrada.put("Id_Registro_Asociado", id);
		entrada.put("Tipo_Registro", tipo);
		entrada.put("StrFecha", origen.getString("Fecha"));
		entrada.put("StrHora_Inicio", origen.optString("HoraInicio"));
		entrada.put("StrHora_Fin", origen.optString("HoraFin"));
		entrada.put("Descripcion", descripcion);
		return entrada;
	}

	// ------------------------------------------------------------------ an entry's card

	/** {id} → the card of one of the caller's entries; Correcto false if it is not the caller's. */
	Respuesta obtenerEntradaAgenda(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		int id = llamada.cuerpo.optInt("id");
		JSONObject reserva = estado.buscarPorId("Reservas", id);
		if (reserva != null && vigente(reserva) && participa(reserva, yo))
			return Respuesta.correcto(fichaReserva(reserva, yo));
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject horario = horarios.getJSONObject(i);
			JSONObject asistente = conCliente(horario.optJSONArray("Asistentes"), yo);
			if (asistente != null && asistente.optInt("IdReserva") == id) {
				JSONObject actividad = estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
				return Respuesta.correcto(ficha(id, "clase_colectiva", horario, actividad == null ? null : centro(actividad.optInt("IdCentro")),
						estado.buscarPorId("Pistas", horario.optInt("IdPista")), descripcionClase(horario),
						actividad == null ? "" : actividad.optString("Descripcion")));
			}
		}
		JSONObject partida = estado.buscarPorId("Partidas", id - ID_PARTIDAS);
		if (partida != null && !partida.optBoolean("Anulada") && conCliente(partida.optJSONArray("Jugadores"), yo) != null) {
			JSONObject pista = estado.buscarPorId("Pistas", partida.optInt("IdPista"));
			return Respuesta.correcto(ficha(id, "reserva_partida", partida, pista == null ? null : centro(pista.optInt("IdCentro")),
					pista, descripcionPartida(partida), partida.optString("Observaciones")));
		}
		return Respuesta.incorrecto();
	}

	/** The card of a booking: what it costs, whether it can be cancelled and what its venue allows today. */
	private JSONObject fichaReserva(JSONObject reserva, int yo) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", reserva.optInt("IdPista"));
		JSONObject centro = pista == null ? null : centro(pista.optInt("IdCentro"));
		JSONObject modalidad = estado.buscarPorId("Modalidades", reserva.optInt("IdModalidad"));
		String detalle = modalidad == null ? "" : modalidad.optString("Nombre");
		if (!reserva.optString("Observaciones").isEmpty())
			detalle = (detalle + ". " + reserva.optString("Observaciones")).trim();
		JSONObject ficha = ficha(reserva.getInt("Id"), "reserva_individual", reserva, centro, pista, descripcionReserva(reserva), detalle);
		boolean mia = reserva.optInt("IdCliente") == yo;
		boolean pendiente = pendientePago(reserva);
		ficha.put("Reserva_Localizador", reserva.optString("Localizador"));
		ficha.put("QR", reserva.optString("Localizador"));
		ficha.put("PuedeAnular", mia && porVenir(reserva));
		ficha.put("PuedePedirSustituto", mia && porVenir(reserva));
		ficha.put("PendientePago", pendiente);
		ficha.put("SePuedePagar", mia && pendiente);
		ficha.put("ImportePendientePago", pendiente ? reserva.optDouble("Importe", 0) : 0);
		JSONObject control = controlCentro(centro);
		boolean hoy = deHoy(reserva);
		ficha.put("ControlAccesos_DisponibleAperturaPuertas", control.optBoolean("AperturaPuertas"));
		ficha.put("ControlAccesos_AperturaDisponible", hoy);
		ficha.put("Checking_DisponibleChecking", control.optBoolean("Checking") && hoy && !reserva.optBoolean("Asistencia"));
		ficha.put("Checking_MetrosMaximoDistanciaCentro", control.optInt("MetrosMaximoDistanciaCentro"));
		ficha.put("CONTROLLUCES_DisponibleControlLucesManual", control.optBoolean("ControlLuces") && hoy);
		ficha.put("CONTROLLUCES_LucesEncendidas", reserva.optBoolean("LucesEncendidas"));
		return ficha;
	}

	/** A card with every field the app reads, filled for an entry that offers no action. */
	private static JSONObject ficha(int id, String tipo, JSONObject origen, JSONObject centro, JSONObject pista,
			String descripcion, String detalle) throws JSONException {
		JSONObject ficha = new JSONObject();
		ficha.put("Id_Registro_Asociado", id);
		ficha.put("Tipo_Registro", tipo);
		ficha.put("StrFecha", origen.getString("Fecha"));
		ficha.put("StrHora_Inicio", origen.optString("HoraInicio"));
		ficha.put("StrHora_Fin", origen.optString("HoraFin"));
		ficha.put("Nombre_Centro", centro == null ? "" : centro.optString("Nombre"));
		ficha.put("Telefono_Centro", centro == null ? "" : centro.optString("Telefono"));
		ficha.put("LatitudCentro", centro == null ? "" : centro.optString("Latitud"));
		ficha.put("LongitudCentro", centro == null ? "" : centro.optString("Longitud"));
		ficha.put("Reserva_Recurso", pista == null ? "" : pista.optString("Nombre"));
		ficha.put("Reserva_Localizador", "");
		ficha.put("Descripcion", descripcion);
		ficha.put("Detalle", detalle);
		ficha.put("QR", "");
		ficha.put("PuedeAnular", false);
		ficha.put("PendientePago", false);
		ficha.put("SePuedePagar", false);
		ficha.put("ImportePendientePago", 0);
		ficha.put("PuedePedirSustituto", false);
		ficha.put("ControlAccesos_DisponibleAperturaPuertas", false);
		ficha.put("ControlAccesos_AperturaDisponible", false);
		ficha.put("Checking_DisponibleChecking", false);
		ficha.put("Checking_MetrosMaximoDistanciaCentro", 0);
		ficha.put("CONTROLLUCES_DisponibleControlLucesManual", false);
		ficha.put("CONTROLLUCES_LucesEncendidas", false);
		return ficha;
	}

	// ------------------------------------------------------------------ cancelling

	/**
	 * {localizador} → cancels the caller's booking that is still to come, giving back the
	 * balance or the bono's use that paid it; Respuesta false when there is no such booking.
	 */
	Respuesta anularReservaAgenda(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray reservas = estado.lista("Reservas");
		for (int i = 0; i < reservas.length(); i++) {
			JSONObject reserva = reservas.getJSONObject(i);
			if (!reserva.optString("Localizador").equals(llamada.cuerpo.optString("localizador"))
					|| reserva.optInt("IdCliente") != llamada.usuario.getInt("Id") || !vigente(reserva) || !porVenir(reserva))
				continue;
			reserva.put("Anulada", true);
			boolean pagado = reserva.optBoolean("Pagado");
			String formaPago = reserva.optString("FormaPago");
			double saldo = reserva.optDouble("DescuentoSaldo", 0) + (pagado && formaPago.equals("saldo") ? reserva.optDouble("Importe", 0) : 0);
			llamada.usuario.put("Saldo", llamada.usuario.optDouble("Saldo", 0) + saldo);
			JSONArray bonos = new JSONArray(reserva.optJSONArray("IdBonos") == null ? "[]" : reserva.optJSONArray("IdBonos").toString());
			if (pagado && formaPago.startsWith("bono#"))
				bonos.put(entero(formaPago.substring(5)));
			for (int j = 0; j < bonos.length(); j++) {
				JSONObject bono = estado.buscarPorId("Bonos", bonos.optInt(j));
				if (bono != null)
					bono.put("UsosRestantes", bono.optInt("UsosRestantes") + 1);
			}
			return Respuesta.correcto(true);
		}
		return Respuesta.correcto(false);
	}

	// ------------------------------------------------------------------ paying

	/** {id} → how the caller's pending booking can be paid and how much is owed. */
	Respuesta obtenerOpcionesPagoReservaAgenda(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaPendiente(llamada, llamada.cuerpo.optInt("id"));
		if (reserva == null)
			return Respuesta.incorrecto();
		JSONObject pista = estado.buscarPorId("Pistas", reserva.optInt("IdPista"));
		JSONObject pago = reservas.pago(pista == null ? 0 : pista.optInt("IdCentro"));
		JSONObject opciones = new JSONObject();
		opciones.put("ImportePendiente", reserva.optDouble("Importe", 0));
		opciones.put("PagoBonoHabilitado", pago.optBoolean("Bono"));
		opciones.put("PagoCentroHabilitado", pago.optBoolean("Centro"));
		opciones.put("PagoSaldoHabilitado", pago.optBoolean("Saldo"));
		opciones.put("PagoTarjetaHabilitado", pago.optBoolean("Tarjeta"));
		return Respuesta.correcto(opciones);
	}

	/** {id} → pays the pending booking from the caller's balance; false if the balance is short. */
	Respuesta pagarReservaAgendaConSaldo(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaPendiente(llamada, llamada.cuerpo.optInt("id"));
		if (reserva == null)
			return Respuesta.incorrecto();
		double saldo = llamada.usuario.optDouble("Saldo", 0);
		double importe = reserva.optDouble("Importe", 0);
		if (saldo < importe)
			return Respuesta.correcto(false);
		llamada.usuario.put("Saldo", saldo - importe);
		reserva.put("Pagado", true);
		reserva.put("FormaPago", "saldo");
		return Respuesta.correcto(true);
	}

	/** {id} → the caller's paid bonos with uses left whose category is the court's sport. */
	Respuesta obtenerBonosDisponiblesPagoReservaAgendaConBono(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaPendiente(llamada, llamada.cuerpo.optInt("id"));
		if (reserva == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject bono : bonosParaReserva(llamada.usuario, reserva)) {
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			listado.put(bono(bono, tipo));
		}
		return Respuesta.listado(listado);
	}

	/** {id, idBono} → pays the pending booking with one use of that bono; false if it cannot. */
	Respuesta pagarReservaAgendaConBono(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaPendiente(llamada, llamada.cuerpo.optInt("id"));
		if (reserva == null)
			return Respuesta.incorrecto();
		for (JSONObject bono : bonosParaReserva(llamada.usuario, reserva)) {
			if (bono.getInt("Id") != llamada.cuerpo.optInt("idBono"))
				continue;
			bono.put("UsosRestantes", bono.optInt("UsosRestantes") - 1);
			reserva.put("Pagado", true);
			reserva.put("FormaPago", "bono#" + bono.getInt("Id"));
			return Respuesta.correcto(true);
		}
		return Respuesta.correcto(false);
	}

	/** {id} → the club's card checkout for the pending booking (a payment of Tipo "agenda"). */
	Respuesta obtenerUriPagoTarjetaReservaAgenda(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaPendiente(llamada, llamada.cuerpo.optInt("id"));
		if (reserva == null)
			return Respuesta.incorrecto();
		JSONObject pago = estado.crearPago("agenda", reserva.getInt("Id"), reserva.optDouble("Importe", 0), llamada.usuario.getInt("Id"));
		return Respuesta.correcto(servidor.getUrlBase() + "/pago/" + pago.getInt("Id"));
	}

	private JSONObject reservaPendiente(Llamada llamada, int id) throws JSONException {
		if (llamada.usuario == null)
			return null;
		JSONObject reserva = estado.buscarPorId("Reservas", id);
		if (reserva == null || reserva.optInt("IdCliente") != llamada.usuario.getInt("Id") || !pendientePago(reserva))
			return null;
		return reserva;
	}

	private List<JSONObject> bonosParaReserva(JSONObject usuario, JSONObject reserva) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", reserva.optInt("IdPista"));
		JSONObject deporte = pista == null ? null : estado.buscarPorId("Deportes", pista.optInt("IdDeporte"));
		List<JSONObject> bonos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("Bonos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject bono = todos.getJSONObject(i);
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			if (bono.optInt("IdCliente") == usuario.getInt("Id") && bono.optBoolean("Pagado") && bono.optInt("UsosRestantes") > 0
					&& tipo != null && deporte != null && tipo.optString("Categoria").equalsIgnoreCase(deporte.optString("Nombre")))
				bonos.add(bono);
		}
		return bonos;
	}

	private static boolean pendientePago(JSONObject reserva) {
		return vigente(reserva) && !reserva.optBoolean("Pagado") && reserva.optDouble("Importe", 0) > 0;
	}

	// ------------------------------------------------------------------ waiting lists

	/**
	 * {} → the caller's waiting lists from today: for a court ("reserva"), by hours of a grid
	 * ("horas") and of a match ("partida").
	 */
	Respuesta obtenerListaEspera(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		List<JSONObject> entradas = new ArrayList<JSONObject>();
		JSONArray deReservas = estado.lista("ListaEsperaReservas");
		for (int i = 0; i < deReservas.length(); i++) {
			JSONObject espera = deReservas.getJSONObject(i);
			if (espera.optInt("IdCliente") != yo || !EstadoClub.hoyODespues(espera.optString("Fecha")))
				continue;
			JSONObject deporte = estado.buscarPorId("Deportes", espera.optInt("IdDeporte"));
			JSONObject centro = centro(espera.optInt("IdCentro"));
			JSONObject item = esperaItem(espera.getInt("Id"), espera, "reserva", String.format("Pista de %s en %s",
					deporte == null ? "cualquier deporte" : deporte.optString("Nombre"), centro == null ? "cualquier centro" : centro.optString("Nombre")));
			item.put("StrHora_Inicio", espera.optString("Hora"));
			entradas.add(item);
		}
		JSONArray porHoras = estado.lista("ListaEsperaPartidas");
		for (int i = 0; i < porHoras.length(); i++) {
			JSONObject espera = porHoras.getJSONObject(i);
			if (espera.optInt("IdCliente") != yo || !EstadoClub.hoyODespues(espera.getString("Fecha")))
				continue;
			JSONObject cuadro = estado.buscarPorId("Cuadros", espera.optInt("IdCuadro"));
			entradas.add(esperaItem(espera.getInt("Id"), espera, "horas", String.format("Partidas en %s de %s a %s",
					cuadro == null ? "" : cuadro.optString("Nombre"), espera.optString("HoraInicio"), espera.optString("HoraFin"))));
		}
		JSONArray partidas = estado.lista("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			if (!partida.optBoolean("Anulada") && EstadoClub.hoyODespues(partida.getString("Fecha"))
					&& conCliente(partida.optJSONArray("ListaEspera"), yo) != null)
				entradas.add(esperaItem(partida.getInt("Id"), partida, "partida", descripcionPartida(partida)));
		}
		Collections.sort(entradas, POR_FECHA_Y_HORA);
		return Respuesta.listado(new JSONArray(entradas));
	}

	private static JSONObject esperaItem(int id, JSONObject origen, String tipo, String descripcion) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Id", id);
		item.put("StrFecha", origen.getString("Fecha"));
		item.put("StrHora_Inicio", origen.optString("HoraInicio"));
		item.put("Descripcion", descripcion);
		item.put("Tipo", tipo);
		return item;
	}

	/** {id, tipo} → takes the caller out of that waiting list; false if the caller is not in it. */
	Respuesta quitarseDeListaEspera(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int yo = llamada.usuario.getInt("Id");
		int id = llamada.cuerpo.optInt("id");
		// "reserva" and "horas": the entry of that Id of ListaEsperaReservas or ListaEsperaPartidas;
		// "partida": the caller's place in the waiting list of the match with that Id
		String tipo = llamada.cuerpo.optString("tipo");
		boolean porId = tipo.equals("horas") || tipo.equals("reserva");
		JSONArray lista = null;
		if (porId)
			lista = estado.lista(tipo.equals("horas") ? "ListaEsperaPartidas" : "ListaEsperaReservas");
		else if (tipo.equals("partida") && estado.buscarPorId("Partidas", id) != null)
			lista = estado.buscarPorId("Partidas", id).optJSONArray("ListaEspera");
		for (int i = 0; lista != null && i < lista.length(); i++) {
			JSONObject espera = lista.optJSONObject(i);
			if (espera != null && espera.optInt("IdCliente") == yo && (!porId || espera.optInt("Id") == id)) {
				lista.remove(i);
				return Respuesta.correcto(true);
			}
		}
		return Respuesta.correcto(false);
	}

	// ------------------------------------------------------------------ doors, lights, attendance

	/** {idReserva} → opens the venue's doors for the caller's booking of today (recorded in AperturasPuertas). */
	Respuesta abrirPuertasPorReserva(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaDeHoy(llamada, "AperturaPuertas");
		if (reserva == null)
			return Respuesta.correcto(false);
		JSONObject apertura = new JSONObject();
		apertura.put("Id", estado.nuevoId("AperturasPuertas"));
		apertura.put("IdReserva", reserva.getInt("Id"));
		apertura.put("IdCliente", llamada.usuario.getInt("Id"));
		apertura.put("Fecha", EstadoClub.fecha(0));
		apertura.put("Hora", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
		estado.lista("AperturasPuertas").put(apertura);
		return Respuesta.correcto(true);
	}

	/** {idReserva} → switches on the court's lights of the caller's booking of today. */
	Respuesta encenderLuzPorReserva(Llamada llamada) throws JSONException {
		return luces(llamada, true);
	}

	/** {idReserva} → switches off the court's lights of the caller's booking of today. */
	Respuesta apagarLuzPorReserva(Llamada llamada) throws JSONException {
		return luces(llamada, false);
	}

	private Respuesta luces(Llamada llamada, boolean encender) throws JSONException {
		JSONObject reserva = reservaDeHoy(llamada, "ControlLuces");
		if (reserva == null || reserva.optBoolean("LucesEncendidas") == encender)
			return Respuesta.correcto(false);
		reserva.put("LucesEncendidas", encender);
		return Respuesta.correcto(true);
	}

	/** {idReserva} → marks the caller's attendance to the booking of today (once). */
	Respuesta checkingPorReserva(Llamada llamada) throws JSONException {
		JSONObject reserva = reservaDeHoy(llamada, "Checking");
		if (reserva == null || reserva.optBoolean("Asistencia"))
			return Respuesta.correcto(false);
		reserva.put("Asistencia", true);
		return Respuesta.correcto(true);
	}

	/** The caller's (or a guest's) booking of today whose venue allows that control, or null. */
	private JSONObject reservaDeHoy(Llamada llamada, String permiso) throws JSONException {
		if (llamada.usuario == null)
			return null;
		JSONObject reserva = estado.buscarPorId("Reservas", llamada.cuerpo.optInt("idReserva"));
		if (reserva == null || !vigente(reserva) || !participa(reserva, llamada.usuario.getInt("Id")) || !deHoy(reserva))
			return null;
		JSONObject pista = estado.buscarPorId("Pistas", reserva.optInt("IdPista"));
		JSONObject control = controlCentro(pista == null ? null : centro(pista.optInt("IdCentro")));
		return control.optBoolean(permiso) ? reserva : null;
	}

	private JSONObject controlCentro(JSONObject centro) throws JSONException {
		JSONObject control = centro == null ? null : estado.buscar("ControlAccesosCentros", "IdCentro", centro.getInt("Id"));
		return control == null ? new JSONObject() : control;
	}

	// ------------------------------------------------------------------ helpers

	/** A booking neither cancelled nor held waiting for its card payment. */
	private static boolean vigente(JSONObject reserva) {
		return !reserva.optBoolean("Anulada") && !reserva.optBoolean("Prerreserva");
	}

	/** True when the user made the booking or is one of its guests. */
	private static boolean participa(JSONObject reserva, int idCliente) {
		if (reserva.optInt("IdCliente") == idCliente)
			return true;
		JSONArray invitados = reserva.optJSONArray("Invitados");
		for (int i = 0; invitados != null && i < invitados.length(); i++)
			if (invitados.optInt(i) == idCliente)
				return true;
		return false;
	}

	/** The element of the list whose IdCliente is that user, or null. */
	private static JSONObject conCliente(JSONArray lista, int idCliente) throws JSONException {
		for (int i = 0; lista != null && i < lista.length(); i++)
			if (lista.get(i) instanceof JSONObject && lista.getJSONObject(i).optInt("IdCliente") == idCliente)
				return lista.getJSONObject(i);
		return null;
	}

	private static boolean deHoy(JSONObject reserva) {
		return EstadoClub.clave(reserva.optString("Fecha"), "").equals(EstadoClub.clave(EstadoClub.fecha(0), ""));
	}

	private JSONObject centro(int id) throws JSONException {
		return estado.buscarPorId("Centros", id);
	}

	private String descripcionReserva(JSONObject reserva) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", reserva.optInt("IdPista"));
		JSONObject centro = pista == null ? null : centro(pista.optInt("IdCentro"));
		return String.format("Reserva de %s en %s", pista == null ? "pista" : pista.optString("Nombre"),
				centro == null ? "el club" : centro.optString("Nombre"));
	}

	private String descripcionClase(JSONObject horario) throws JSONException {
		JSONObject actividad = estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
		JSONObject monitor = estado.buscarPorId("Monitores", horario.optInt("IdMonitor"));
		String nombre = actividad == null ? "Clase" : actividad.optString("Nombre");
		return monitor == null ? nombre : nombre + " con " + monitor.optString("Nombre");
	}

	private String descripcionPartida(JSONObject partida) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", partida.optInt("IdDeporte"));
		JSONObject pista = estado.buscarPorId("Pistas", partida.optInt("IdPista"));
		return String.format("Partida de %s en %s", deporte == null ? "" : deporte.optString("Nombre"),
				pista == null ? "" : pista.optString("Nombre"));
	}
}
