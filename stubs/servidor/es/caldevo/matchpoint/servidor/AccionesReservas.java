/*
 * Stand-in for the club's server, for runs and tests (not the real server): booking a court
 * (ActividadReservas). reservas.svc: the booking system's configuration (general and of a venue),
 * the free hours of a day, the free courts for an hour and duration, a court's price and sheet
 * (with its payment concepts), whether a player can join a booking, the extras that can be added,
 * promotion codes and bonos that pay part of it, making the booking (at the centre, with the
 * balance or by card - the card checkout is the club's billing service and answers unpaid), the
 * waiting list for a slot with no free court, and the booking grid (cuadro) with a court's options
 * from it. club.svc: the venues where courts can be booked.
 *
 * Data (club.json):
 *   Club.ConfiguracionReservas: the booking system's flags (SistemaDeReservasBloqueado,
 *       HoraInicio/HoraFin of online booking, HabilitarCentros/Cuadros/Deportes/TiposDePista,
 *       BuscarTodoElDiaMarcadoPorDefecto, Permitir/ObligatorioSeleccionarComponentesReserva,
 *       PermitirSeleccionarComponentesReservaFueraDeCirculo, MostrarSelectorHorariosPosibles,
 *       MostrarCuadroReserva, MostrarSelectorCargosExtra), the payment methods it allows (Pago:
 *       Centro, Saldo, Bono, Tarjeta, CodigoPromocion) and, by venue id, the flags a venue changes
 *       (Centros).
 *   Reservas: the bookings {Id, Localizador, IdPista, IdModalidad, Fecha, HoraInicio, HoraFin,
 *       IdCliente, Invitados (ids), FormaPago (centro|saldo|tarjeta), Importe, Pagado, Anulada,
 *       Observaciones}; a card booking waits for its payment with Prerreserva true.
 *   ListaEsperaReservas: who waits for a court {Id, IdCliente, IdCentro, IdCuadro, IdDeporte,
 *       IdTipoPista, Fecha, Hora}.
 *   CargosExtraReservas: the extras {Id, Descripcion, Importe, CantidadMaxima,
 *       PrecioIndependienteCantidad, Id_Fotografia, IdCentro}.
 *   CodigosPromocion: {Codigo, Id, Descripcion, Importe} (a discount on the booking).
 *   Bonos / TiposBono: a bono pays a court of the sport its type's Categoria names, one use each.
 *   Cuadros, Pistas, Modalidades (Precio, Duracion, NumeroJugadores), Centros (PuedeReservar),
 *   Partidas (a match takes its court too), Usuarios (Saldo).
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.bono;
import static es.caldevo.matchpoint.servidor.EstadoClub.contiene;
import static es.caldevo.matchpoint.servidor.EstadoClub.entero;
import static es.caldevo.matchpoint.servidor.EstadoClub.hora;
import static es.caldevo.matchpoint.servidor.EstadoClub.minutos;
import static es.caldevo.matchpoint.servidor.EstadoClub.redondear;
import static es.caldevo.matchpoint.servidor.EstadoClub.solapan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesReservas {

	/** Minutes between start hours when the grid gives none. */
	static final int MINUTOS_SELECTOR = 30;

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesReservas(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
		// A card booking is settled when the billing service marks its payment paid.
		estado.alPagar("reserva", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject reserva = AccionesReservas.this.estado.buscarPorId("Reservas", pago.getInt("Referencia"));
				if (reserva != null) {
					reserva.put("Pagado", true);
					reserva.put("Prerreserva", false);
					estado.gastarDescuentos(reserva);
				}
			}
		});
	}

	// ------------------------------------------------------------------ configuration

	/** {} → the general configuration (every grid). */
	Respuesta obtenerConfiguracionSistemaReservas2(Llamada llamada) throws JSONException {
		return Respuesta.correcto(configuracionSistema(llamada, 0));
	}

	/** {idCentro} → the configuration of the venue (its grids, and the flags the venue changes). */
	Respuesta obtenerConfiguracionSistemaReservas2Centro(Llamada llamada) throws JSONException {
		return Respuesta.correcto(configuracionSistema(llamada, llamada.cuerpo.optInt("idCentro")));
	}

	/** {} → the venues where courts can be booked (PuedeReservar). */
	Respuesta obtenerListadoCentrosPermitenReservar(Llamada llamada) throws JSONException {
		JSONArray centros = estado.lista("Centros");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < centros.length(); i++) {
			JSONObject centro = centros.getJSONObject(i);
			if (!centro.optBoolean("PuedeReservar"))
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

	// ------------------------------------------------------------------ search

	/**
	 * {idCentro, idDeporte, idTipoPista, idCuadro, strfecha, duracionPartido} → the start hours of
	 * the day; Disponible when some court is free for the whole duration and the hour is to come.
	 */
	Respuesta obtenerHorariosDisponibles(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		String fecha = c.optString("strfecha");
		List<JSONObject> pistas = pistas(c.optInt("idCentro"), c.optInt("idCuadro"), c.optInt("idDeporte"), c.optInt("idTipoPista"));
		int paso = paso(c.optInt("idCuadro"));
		int apertura = 24 * 60, cierre = 0;
		for (JSONObject pista : pistas) {
			apertura = Math.min(apertura, minutos(pista.optString("HoraApertura", "08:00")));
			cierre = Math.max(cierre, minutos(pista.optString("HoraCierre", "22:00")));
		}
		JSONArray listado = new JSONArray();
		for (int minuto = apertura; minuto < cierre; minuto += paso) {
			boolean disponible = false;
			for (JSONObject pista : pistas) {
				JSONObject modalidad = modalidad(pista.optInt("IdDeporte"), c.optInt("duracionPartido"));
				disponible = disponible || (modalidad != null && abierta(pista, minuto, modalidad.optInt("Duracion"))
						&& estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + modalidad.optInt("Duracion"))));
			}
			JSONObject item = new JSONObject();
			item.put("Disponible", disponible);
			item.put("Fecha", fecha);
			item.put("Hora", hora(minuto));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idCentro, idDeporte, idTipoPista, idCuadro, strfecha, strhora, duracionPartido,
	 * mostrarDiaEntero, numeroResultadosPorPista, ...} → the courts free at strhora for the
	 * duration (with mostrarDiaEntero, every free start of the day, up to numeroResultadosPorPista
	 * a court), each with the sport's modality of that duration. Correcto false without an hour.
	 */
	Respuesta obtenerPistasDisponibles5(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		String fecha = c.optString("strfecha");
		boolean diaEntero = c.optBoolean("mostrarDiaEntero");
		if (!diaEntero && !c.optString("strhora").matches("\\d{1,2}:\\d{2}"))
			return Respuesta.incorrecto();
		int maximo = c.optInt("numeroResultadosPorPista", 100);
		JSONObject configuracion = configuracion(c.optInt("idCentro"));
		JSONArray listado = new JSONArray();
		for (JSONObject pista : pistas(c.optInt("idCentro"), c.optInt("idCuadro"), c.optInt("idDeporte"), c.optInt("idTipoPista"))) {
			JSONObject modalidad = modalidad(pista.optInt("IdDeporte"), c.optInt("duracionPartido"));
			if (modalidad == null)
				continue;
			int duracion = modalidad.optInt("Duracion");
			List<Integer> inicios = new ArrayList<Integer>();
			if (diaEntero) {
				for (int minuto = minutos(pista.optString("HoraApertura", "08:00")); minuto < 24 * 60; minuto += paso(pista.optInt("IdCuadro")))
					inicios.add(minuto);
			} else
				inicios.add(minutos(c.optString("strhora")));
			int encontrados = 0;
			for (int minuto : inicios) {
				if (encontrados >= maximo || !abierta(pista, minuto, duracion) || !estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + duracion)))
					continue;
				encontrados++;
				JSONObject item = datosPista(pista);
				item.put("StrFecha", fecha);
				item.put("StrHora_Inicio", hora(minuto));
				item.put("StrHora_Fin", hora(minuto + duracion));
				item.put("Mostrar_Precio", true);
				item.put("Id_Modalidad", modalidad.getInt("Id"));
				item.put("HayOpciones", false);
				item.put("NumeroJugadoresModalidad", modalidad.optInt("NumeroJugadores"));
				item.put("PermitirSeleccionarComponentesReserva", configuracion.optBoolean("PermitirSeleccionarComponentesReserva"));
				item.put("ObligatorioSeleccionarComponentesReserva", configuracion.optBoolean("ObligatorioSeleccionarComponentesReserva"));
				listado.put(item);
			}
		}
		return Respuesta.listado(listado);
	}

	/** {idRecurso, idModalidad, duracion, fecha, horaInicio, horaFin} → the modality's price. */
	Respuesta obtenerPrecioPistaDisponible(Llamada llamada) throws JSONException {
		JSONObject modalidad = estado.buscarPorId("Modalidades", llamada.cuerpo.optInt("idModalidad"));
		if (modalidad == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("PrecioVisible", true);
		r.put("ImporteCliente", modalidad.optDouble("Precio"));
		r.put("ImporteTotal", modalidad.optDouble("Precio"));
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ a court's sheet

	/**
	 * {peticion{IdRecurso, IdModalidad, Strfecha, StrhoraInicio, StrhoraFin, Invitados}} → the
	 * court, whether it is free then, its price as the "reserva" concept, the payment methods
	 * allowed and the user's balance. Correcto false for an unknown court or modality.
	 */
	Respuesta obtenerFichaInformacionPistaReserva4(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		if (p == null)
			return Respuesta.incorrecto();
		JSONObject pista = estado.buscarPorId("Pistas", p.optInt("IdRecurso"));
		JSONObject modalidad = estado.buscarPorId("Modalidades", p.optInt("IdModalidad"));
		if (pista == null || modalidad == null)
			return Respuesta.incorrecto();
		JSONObject configuracion = configuracion(pista.optInt("IdCentro"));
		JSONObject pago = pago(pista.optInt("IdCentro"));
		String fecha = p.optString("Strfecha"), inicio = p.optString("StrhoraInicio"), fin = p.optString("StrhoraFin");

		JSONObject concepto = new JSONObject();
		concepto.put("Tipo", "reserva");
		concepto.put("Id", 0);
		concepto.put("InformacionAdicional", "");
		concepto.put("Descripcion", "Reserva " + pista.optString("Nombre") + " (" + modalidad.optString("Nombre") + ")");
		concepto.put("Importe", modalidad.optDouble("Precio"));

		JSONObject r = datosPista(pista);
		r.put("StrFecha", fecha);
		r.put("StrHora_Inicio", inicio);
		r.put("StrHora_Fin", fin);
		r.put("Precio", modalidad.optDouble("Precio"));
		r.put("Mostrar_Precio", true);
		r.put("Libre", abierta(pista, minutos(inicio), minutos(fin) - minutos(inicio)) && estado.libre(pista.getInt("Id"), fecha, inicio, fin));
		r.put("HabilitadoPagoCentro", pago.optBoolean("Centro"));
		r.put("HabilitadoPagoSaldo", pago.optBoolean("Saldo"));
		r.put("HabilitadoPagoBono", pago.optBoolean("Bono"));
		r.put("HabilitadoPagoTarjeta", pago.optBoolean("Tarjeta"));
		r.put("HabilitadoPagoCodigoPromocion", pago.optBoolean("CodigoPromocion"));
		r.put("SaldoDisponible", llamada.usuario == null ? 0 : llamada.usuario.optDouble("Saldo", 0));
		r.put("NumeroJugadores", modalidad.optInt("NumeroJugadores"));
		r.put("PermitirSeleccionarComponentesReserva", configuracion.optBoolean("PermitirSeleccionarComponentesReserva"));
		r.put("ObligatorioSeleccionarComponentesReserva", configuracion.optBoolean("ObligatorioSeleccionarComponentesReserva"));
		r.put("MostrarSelectorCargosExtra", configuracion.optBoolean("MostrarSelectorCargosExtra"));
		r.put("ObservacionesRecurso", pista.optString("Observaciones"));
		r.put("Conceptos", new JSONArray().put(concepto));
		return Respuesta.correcto(r);
	}

	/**
	 * {idCliente, idRecurso, strfecha, strhoraInicio, StrhoraFin} → whether that player can join
	 * the booking: not when a booking of theirs (own or as a guest) takes those hours of that day.
	 */
	Respuesta obtenerSiUsuarioPuedeReservar(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject jugador = estado.buscarPorId("Usuarios", c.optInt("idCliente"));
		if (jugador == null)
			return Respuesta.incorrecto();
		boolean puede = true;
		JSONArray reservas = estado.lista("Reservas");
		for (int i = 0; i < reservas.length() && puede; i++) {
			JSONObject reserva = reservas.getJSONObject(i);
			puede = reserva.optBoolean("Anulada") || !c.optString("strfecha").equals(reserva.optString("Fecha"))
					|| !solapan(c.optString("strhoraInicio"), c.optString("StrhoraFin"), reserva.optString("HoraInicio"), reserva.optString("HoraFin"))
					|| !(reserva.optInt("IdCliente") == jugador.getInt("Id") || contiene(reserva.optJSONArray("Invitados"), jugador.getInt("Id")));
		}
		JSONObject r = new JSONObject();
		r.put("PuedeReservar", puede);
		r.put("Error", puede ? "" : EstadoClub.nombreCompleto(jugador) + " ya tiene una reserva a esa hora.");
		return Respuesta.correcto(r);
	}

	/** {idRecurso, strfecha, strhoraInicio, strhoraFin, cantidadUsuarios} → the extras of the court's venue. */
	Respuesta obtenerCargosExtraReservas(Llamada llamada) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", llamada.cuerpo.optInt("idRecurso"));
		JSONArray cargos = estado.lista("CargosExtraReservas");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < cargos.length(); i++) {
			JSONObject cargo = cargos.getJSONObject(i);
			if (pista == null || (cargo.optInt("IdCentro") > 0 && cargo.optInt("IdCentro") != pista.optInt("IdCentro")))
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", cargo.getInt("Id"));
			item.put("Descripcion", cargo.optString("Descripcion"));
			item.put("Importe", cargo.optDouble("Importe"));
			item.put("CantidadMaxima", cargo.optInt("CantidadMaxima"));
			item.put("PrecioIndependienteCantidad", cargo.optBoolean("PrecioIndependienteCantidad"));
			item.put("Id_Fotografia", cargo.optInt("Id_Fotografia"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ promotion codes and bonos

	/** {codigo, idRecurso, idModalidad, strfecha, strHoraInicio, strHoraFin} → whether the code exists. */
	Respuesta consultarCodigoPromocionDisponible(Llamada llamada) throws JSONException {
		return Respuesta.correcto(estado.codigoPromocion(llamada.cuerpo.optString("codigo")) != null);
	}

	/**
	 * {peticion{Codigo, ..., ImporteReserva, ImporteLuz, NumeroJugadores}} → the code's discount
	 * (never more than the booking), as the "codigopromocional" concept. Correcto false for an
	 * unknown code.
	 */
	Respuesta obtenerInformacionAplicacionCodigoPromocion(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		JSONObject codigo = estado.codigoPromocion(p == null ? "" : p.optString("Codigo"));
		if (codigo == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Utilizable", true);
		r.put("Importe", Math.min(codigo.optDouble("Importe"), p.optDouble("ImporteReserva", 0) + p.optDouble("ImporteLuz", 0)));
		r.put("Producto_Id", codigo.getInt("Id"));
		r.put("Producto_Tipo", "codigopromocional");
		r.put("Producto_Descripcion", codigo.optString("Descripcion"));
		r.put("Producto_InformacionAdicional", codigo.optString("Codigo"));
		return Respuesta.correcto(r);
	}

	/** {idRecurso, idModalidad, strfecha, strHoraInicio, strHoraFin} → the user's bonos that pay this court. */
	Respuesta obtenerBonosDisponiblesPagoReserva(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject pista = estado.buscarPorId("Pistas", llamada.cuerpo.optInt("idRecurso"));
		JSONArray bonos = estado.lista("Bonos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < bonos.length(); i++) {
			JSONObject bono = bonos.getJSONObject(i);
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			if (bono.optInt("IdCliente") != llamada.usuario.getInt("Id") || !bono.optBoolean("Pagado") || bono.optInt("UsosRestantes") <= 0
					|| !pagaPista(tipo, pista))
				continue;
			listado.put(bono(bono, tipo));
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {peticion{IdBono, IdRecurso, ..., ImporteReserva, ImporteLuz, NumeroJugadores}} → one use of
	 * the bono pays the court (the "bono" concept); Utilizable false when it has no use left or is
	 * not for this court. Correcto false for a bono that is not the user's.
	 */
	Respuesta obtenerInformacionAplicacionBonoAReserva(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		JSONObject bono = p == null ? null : estado.buscarPorId("Bonos", p.optInt("IdBono"));
		if (bono == null || llamada.usuario == null || bono.optInt("IdCliente") != llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
		JSONObject r = new JSONObject();
		r.put("Utilizable", bono.optInt("UsosRestantes") > 0 && pagaPista(tipo, estado.buscarPorId("Pistas", p.optInt("IdRecurso"))));
		r.put("UsosUtilizados", 1);
		r.put("ImporteEquivalenteAplicado", p.optDouble("ImporteReserva", 0));
		r.put("Producto_Id", bono.getInt("Id"));
		r.put("Producto_Tipo", "bono");
		r.put("Producto_Descripcion", tipo == null ? "Bono" : tipo.optString("Nombre"));
		r.put("Producto_InformacionAdicional", "");
		r.put("CancelaLuz", false);
		r.put("SoloEsLuz", false);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ booking

	/**
	 * {peticion{IdRecurso, IdModalidad, Strfecha, StrhoraInicio, StrhoraFin, formaPago, ...,
	 * Conceptos, Invitados}} → books the court. The server prices it itself: the modality's price
	 * plus the extras, less the bonos (one use each), promotion codes and the balance spent (the
	 * concept of id -1000). "centro" leaves the rest to pay at the centre; "saldo" pays it from the
	 * balance (not when the balance falls short); "tarjeta" holds the court (Prerreserva) and gives
	 * the club's checkout, which settles it only once paid. ReservaRealizada false, with the reason,
	 * when the court is no longer free or a bono has no use left.
	 */
	Respuesta realizarReservaPista4(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		if (llamada.usuario == null) {
			JSONObject error = new JSONObject();
			error.put("Correcto", false);
			error.put("CodError", 1002);
			return Respuesta.json(error);
		}
		JSONObject pista = p == null ? null : estado.buscarPorId("Pistas", p.optInt("IdRecurso"));
		JSONObject modalidad = p == null ? null : estado.buscarPorId("Modalidades", p.optInt("IdModalidad"));
		if (pista == null || modalidad == null) {
			JSONObject error = new JSONObject();
			error.put("Correcto", false);
			error.put("CodError", 204);
			return Respuesta.json(error);
		}
		JSONObject usuario = llamada.usuario;
		String fecha = p.optString("Strfecha"), inicio = p.optString("StrhoraInicio"), fin = p.optString("StrhoraFin");
		String formaPago = p.optString("formaPago");

		JSONObject r = datosPista(pista);
		r.put("StrFecha", fecha);
		r.put("StrHora_Inicio", inicio);
		r.put("StrHora_Fin", fin);
		r.put("Mostrar_Precio", true);
		r.put("ReservaRealizada", false);
		r.put("PrerreservaRealizada", false);
		r.put("Pagado", false);
		r.put("Id_Reserva", 0);
		r.put("Localizador", "");
		r.put("Precio", modalidad.optDouble("Precio"));
		r.put("UrlPagoTarjeta", "");
		r.put("ErrorAlRealizarReserva", "");

		if (!abierta(pista, minutos(inicio), minutos(fin) - minutos(inicio)) || !estado.libre(pista.getInt("Id"), fecha, inicio, fin)) {
			r.put("ErrorAlRealizarReserva", "La pista ya no está libre a esa hora.");
			return Respuesta.correcto(r);
		}

		JSONObject cobro = estado.cobro(p.optJSONArray("Conceptos"), modalidad.optDouble("Precio"), usuario);
		if (cobro == null) {
			r.put("ErrorAlRealizarReserva", "El bono no tiene usos disponibles.");
			return Respuesta.correcto(r);
		}
		double total = cobro.getDouble("Total"), descuentoSaldo = cobro.getDouble("DescuentoSaldo");
		JSONArray idsBonos = cobro.getJSONArray("IdBonos");

		if (formaPago.equals("saldo") && usuario.optDouble("Saldo", 0) - descuentoSaldo < total) {
			r.put("ErrorAlRealizarReserva", "No tienes saldo suficiente para pagar la reserva.");
			return Respuesta.correcto(r);
		}

		JSONArray invitados = new JSONArray();
		JSONArray listaInvitados = p.optJSONArray("Invitados");
		for (int i = 0; listaInvitados != null && i < listaInvitados.length(); i++)
			invitados.put(listaInvitados.getJSONObject(i).optInt("Id"));

		int id = estado.nuevoId("Reservas");
		JSONObject reserva = new JSONObject();
		reserva.put("Id", id);
		reserva.put("Localizador", String.format(Locale.US, "R-%06d", id));
		reserva.put("IdPista", pista.getInt("Id"));
		reserva.put("IdModalidad", modalidad.getInt("Id"));
		reserva.put("Fecha", fecha);
		reserva.put("HoraInicio", inicio);
		reserva.put("HoraFin", fin);
		reserva.put("IdCliente", usuario.getInt("Id"));
		reserva.put("Invitados", invitados);
		reserva.put("FormaPago", formaPago.equals("saldo") || formaPago.equals("tarjeta") ? formaPago : "centro");
		reserva.put("Importe", total);
		reserva.put("Pagado", false);
		reserva.put("Anulada", false);
		reserva.put("Observaciones", p.optString("Observaciones"));
		reserva.put("DescuentoSaldo", descuentoSaldo);
		reserva.put("IdBonos", idsBonos);
		estado.lista("Reservas").put(reserva);

		if (formaPago.equals("tarjeta") && total > 0) {
			// The court is held until the billing service marks the payment paid.
			reserva.put("Prerreserva", true);
			JSONObject pago = estado.crearPago("reserva", id, total, usuario.getInt("Id"));
			r.put("PrerreservaRealizada", true);
			r.put("UrlPagoTarjeta", servidor.getUrlBase() + "/pago/" + pago.getInt("Id"));
		} else {
			estado.gastarDescuentos(reserva);
			if (formaPago.equals("saldo"))
				usuario.put("Saldo", redondear(usuario.optDouble("Saldo", 0) - total));
			reserva.put("Pagado", formaPago.equals("saldo") || total == 0);
			r.put("ReservaRealizada", true);
		}
		r.put("Id_Reserva", id);
		r.put("Localizador", reserva.getString("Localizador"));
		r.put("Precio", total);
		r.put("Pagado", reserva.getBoolean("Pagado"));
		return Respuesta.correcto(r);
	}

	/**
	 * {idCentro, idTipoPista, idDeporte, idCuadro, strfecha, strhora} → puts the user on the
	 * waiting list of that slot. Correcto false (the app's "not done") for a guest or when the
	 * user already waits for it.
	 */
	Respuesta ponerseEnEspera(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray espera = estado.lista("ListaEsperaReservas");
		for (int i = 0; i < espera.length(); i++) {
			JSONObject entrada = espera.getJSONObject(i);
			if (entrada.optInt("IdCliente") == llamada.usuario.getInt("Id") && entrada.optInt("IdCentro") == c.optInt("idCentro")
					&& entrada.optInt("IdCuadro") == c.optInt("idCuadro") && entrada.optInt("IdDeporte") == c.optInt("idDeporte")
					&& entrada.optInt("IdTipoPista") == c.optInt("idTipoPista") && entrada.optString("Fecha").equals(c.optString("strfecha"))
					&& entrada.optString("Hora").equals(c.optString("strhora")))
				return Respuesta.incorrecto();
		}
		JSONObject entrada = new JSONObject();
		entrada.put("Id", estado.nuevoId("ListaEsperaReservas"));
		entrada.put("IdCliente", llamada.usuario.getInt("Id"));
		entrada.put("IdCentro", c.optInt("idCentro"));
		entrada.put("IdCuadro", c.optInt("idCuadro"));
		entrada.put("IdDeporte", c.optInt("idDeporte"));
		entrada.put("IdTipoPista", c.optInt("idTipoPista"));
		entrada.put("Fecha", c.optString("strfecha"));
		entrada.put("Hora", c.optString("strhora"));
		espera.put(entrada);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ booking grid

	/**
	 * {tipo, cuadro, fecha} → the grid (cuadro = its id) on that day (today when empty): one group
	 * per court, one entry per start hour, Disponible when the court is free for the sport's
	 * shortest modality.
	 */
	Respuesta obtenerCuadroReservas(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject cuadro = estado.buscarPorId("Cuadros", entero(c.optString("cuadro")));
		if (cuadro == null)
			return Respuesta.incorrecto();
		String fecha = c.optString("fecha").isEmpty() ? EstadoClub.fecha(0) : c.optString("fecha");
		JSONObject modalidad = modalidad(cuadro.optInt("IdDeporte"), 0);
		int duracion = modalidad == null ? 60 : modalidad.optInt("Duracion");
		JSONArray grupos = new JSONArray();
		for (JSONObject pista : pistas(0, cuadro.getInt("Id"), 0, 0)) {
			JSONArray entradas = new JSONArray();
			for (int minuto = minutos(pista.optString("HoraApertura", "08:00")); abierta(pista, minuto, duracion); minuto += paso(cuadro.getInt("Id")))
				entradas.put(entradaCuadro(fecha, minuto, estado.libre(pista.getInt("Id"), fecha, hora(minuto), hora(minuto + duracion))));
			grupos.put(grupoCuadro(pista, fecha, entradas));
		}
		JSONObject r = new JSONObject();
		r.put("Id", cuadro.getInt("Id"));
		r.put("Nombre", cuadro.optString("Nombre"));
		r.put("Fecha", fecha);
		r.put("Fechas", dias(cuadro));
		r.put("MaxFecha", EstadoClub.fecha(cuadro.optInt("DiasVista", 7) - 1));
		r.put("Grupos", grupos);
		return Respuesta.correcto(r);
	}

	/** An hour of a booking grid's court. */
	static JSONObject entradaCuadro(String fecha, int minuto, boolean disponible) throws JSONException {
		JSONObject entrada = new JSONObject();
		entrada.put("Hora_Inicio", hora(minuto));
		entrada.put("Hora_Fin", "");
		entrada.put("Disponible", disponible);
		entrada.put("Observaciones", "");
		entrada.put("Fecha", fecha);
		return entrada;
	}

	/** A court of a booking grid, with its hours. */
	static JSONObject grupoCuadro(JSONObject pista, String fecha, JSONArray entradas) throws JSONException {
		JSONObject grupo = new JSONObject();
		grupo.put("Id", pista.getInt("Id"));
		grupo.put("Nombre", pista.optString("Nombre"));
		grupo.put("Tipo", "pista");
		grupo.put("Fecha", fecha);
		grupo.put("Id_Imagen", pista.optInt("IdImagen"));
		grupo.put("Data1", "0");
		grupo.put("Data2", "0");
		grupo.put("Inhabil", false);
		grupo.put("Entradas", entradas);
		return grupo;
	}

	/**
	 * {idCuadro, idRecurso, idHorario, idModalidad, fecha, horaInicio, horaFin} → the court's
	 * options from that start hour: one per duration of the sport's modalities for which it is
	 * free, with those modalities. Correcto false for an unknown court.
	 */
	Respuesta obtenerOpcionesRecursoDesdeCuadroReservas(Llamada llamada) throws JSONException {
		JSONObject c = llamada.cuerpo;
		JSONObject pista = estado.buscarPorId("Pistas", c.optInt("idRecurso"));
		if (pista == null)
			return Respuesta.incorrecto();
		JSONObject centro = estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject tipo = estado.buscarPorId("TiposPista", pista.optInt("IdTipoPista"));
		String inicio = c.optString("horaInicio");
		Map<Integer, JSONArray> porDuracion = new LinkedHashMap<Integer, JSONArray>();
		for (JSONObject modalidad : modalidades(pista.optInt("IdDeporte"))) {
			if (!porDuracion.containsKey(modalidad.optInt("Duracion")))
				porDuracion.put(modalidad.optInt("Duracion"), new JSONArray());
			JSONObject m = new JSONObject();
			m.put("Id", modalidad.getInt("Id"));
			m.put("Nombre", modalidad.optString("Nombre"));
			porDuracion.get(modalidad.optInt("Duracion")).put(m);
		}
		JSONArray horas = new JSONArray();
		for (Map.Entry<Integer, JSONArray> entrada : porDuracion.entrySet()) {
			String fin = hora(minutos(inicio) + entrada.getKey());
			if (!abierta(pista, minutos(inicio), entrada.getKey()) || !estado.libre(pista.getInt("Id"), c.optString("fecha"), inicio, fin))
				continue;
			JSONObject h = new JSONObject();
			h.put("Hora_Inicio", inicio);
			h.put("Hora_Fin", fin);
			h.put("Duracion", String.valueOf(entrada.getKey()));
			h.put("Modalidades", entrada.getValue());
			horas.put(h);
		}
		JSONObject r = new JSONObject();
		r.put("Id_Recurso", pista.getInt("Id"));
		r.put("Recurso", pista.optString("Nombre"));
		r.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		r.put("Descripcion", tipo == null ? "" : tipo.optString("Nombre"));
		r.put("Id_Imagen", pista.optInt("IdImagen"));
		r.put("Horas", horas);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ helpers

	/** Club.ConfiguracionReservas with the flags of the venue (Centros, by id) over it. */
	private JSONObject configuracion(int idCentro) throws JSONException {
		JSONObject general = estado.club().optJSONObject("ConfiguracionReservas");
		JSONObject configuracion = general == null ? new JSONObject() : new JSONObject(general.toString());
		JSONObject centros = configuracion.optJSONObject("Centros");
		JSONObject delCentro = centros == null ? null : centros.optJSONObject(String.valueOf(idCentro));
		for (int i = 0; delCentro != null && i < delCentro.names().length(); i++)
			configuracion.put(delCentro.names().getString(i), delCentro.get(delCentro.names().getString(i)));
		return configuracion;
	}

	/** The ways to pay a booking at the venue (Pago of its configuration; none if it has none). */
	JSONObject pago(int idCentro) throws JSONException {
		JSONObject pago = configuracion(idCentro).optJSONObject("Pago");
		return pago == null ? new JSONObject() : pago;
	}

	/** FichaConfiguracionSistemaReservas of the venue (0: of the club); its grids as Cuadros. */
	private JSONObject configuracionSistema(Llamada llamada, int idCentro) throws JSONException {
		JSONObject configuracion = configuracion(idCentro);
		JSONObject r = new JSONObject();
		for (String clave : new String[] { "SistemaDeReservasBloqueado", "HabilitarCentros", "HabilitarCuadros", "HabilitarDeportes",
				"HabilitarTiposDePista", "BuscarTodoElDiaMarcadoPorDefecto", "PermitirSeleccionarComponentesReserva",
				"ObligatorioSeleccionarComponentesReserva", "PermitirSeleccionarComponentesReservaFueraDeCirculo",
				"MostrarSelectorHorariosPosibles", "MostrarCuadroReserva" })
			r.put(clave, configuracion.optBoolean(clave));
		r.put("TieneAccesoAlSistemaDeReservas", llamada.usuario != null);
		r.put("StrHora_Inicio_Reservas", configuracion.optString("HoraInicio", "00:00"));
		r.put("StrHora_Fin_Reservas", configuracion.optString("HoraFin", "23:59"));
		r.put("Hora_Inicio_Reservas", fechaWcf(configuracion.optString("HoraInicio", "00:00")));
		r.put("Hora_Fin_Reservas", fechaWcf(configuracion.optString("HoraFin", "23:59")));

		JSONArray cuadros = new JSONArray();
		JSONArray lista = estado.lista("Cuadros");
		for (int i = 0; i < lista.length(); i++) {
			JSONObject cuadro = lista.getJSONObject(i);
			if (idCentro > 0 && cuadro.optInt("IdCentro") != idCentro)
				continue;
			StringBuilder duraciones = new StringBuilder();
			for (JSONObject modalidad : modalidades(cuadro.optInt("IdDeporte")))
				if (duraciones.indexOf(String.valueOf(modalidad.optInt("Duracion"))) < 0)
					duraciones.append(duraciones.length() == 0 ? "" : ",").append(modalidad.optInt("Duracion"));
			JSONObject item = new JSONObject();
			item.put("Id", cuadro.getInt("Id"));
			item.put("Nombre", cuadro.optString("Nombre"));
			item.put("ReservaOnline_MinutosSelectorReserva", duraciones.toString());
			item.put("StrDiasVistaReservaPorInternet", dias(cuadro));
			cuadros.put(item);
		}
		r.put("Cuadros", cuadros);
		r.put("TiposDePista", new JSONArray());
		r.put("Deportes", new JSONArray());
		return r;
	}

	/** The grid's days to book online (today onwards), dd/MM/yyyy. */
	private static JSONArray dias(JSONObject cuadro) {
		JSONArray dias = new JSONArray();
		for (int i = 0; i < cuadro.optInt("DiasVista", 7); i++)
			dias.put(EstadoClub.fecha(i));
		return dias;
	}

	/** The court fields that every answer about a court carries. */
	private JSONObject datosPista(JSONObject pista) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", pista.optInt("IdCentro"));
		JSONObject tipo = estado.buscarPorId("TiposPista", pista.optInt("IdTipoPista"));
		JSONObject item = new JSONObject();
		item.put("Id_Pista", pista.getInt("Id"));
		item.put("Id_Imagen", pista.optInt("IdImagen"));
		item.put("Nombre_Recurso", pista.optString("Nombre"));
		item.put("Centro", centro == null ? "" : centro.optString("Nombre"));
		item.put("Tipo_Pista", tipo == null ? "" : tipo.optString("Nombre"));
		item.put("Cubierta", pista.optBoolean("Cubierta"));
		return item;
	}

	/** The courts of the venue, grid, sport and type asked for (0: any). */
	private List<JSONObject> pistas(int idCentro, int idCuadro, int idDeporte, int idTipoPista) throws JSONException {
		List<JSONObject> lista = new ArrayList<JSONObject>();
		JSONArray pistas = estado.lista("Pistas");
		for (int i = 0; i < pistas.length(); i++) {
			JSONObject pista = pistas.getJSONObject(i);
			if ((idCentro > 0 && pista.optInt("IdCentro") != idCentro) || (idCuadro > 0 && pista.optInt("IdCuadro") != idCuadro)
					|| (idDeporte > 0 && pista.optInt("IdDeporte") != idDeporte) || (idTipoPista > 0 && pista.optInt("IdTipoPista") != idTipoPista))
				continue;
			lista.add(pista);
		}
		return lista;
	}

	/** The sport's modalities, shortest first. */
	private List<JSONObject> modalidades(int idDeporte) throws JSONException {
		List<JSONObject> lista = new ArrayList<JSONObject>();
		JSONArray modalidades = estado.lista("Modalidades");
		for (int i = 0; i < modalidades.length(); i++)
			if (modalidades.getJSONObject(i).optInt("IdDeporte") == idDeporte)
				lista.add(modalidades.getJSONObject(i));
		lista.sort((a, b) -> a.optInt("Duracion") - b.optInt("Duracion"));
		return lista;
	}

	/** The sport's modality of that duration or, with duration 0, its shortest; null if none. */
	private JSONObject modalidad(int idDeporte, int duracion) throws JSONException {
		for (JSONObject modalidad : modalidades(idDeporte))
			if (duracion <= 0 || modalidad.optInt("Duracion") == duracion)
				return modalidad;
		return null;
	}

	/** Minutes between start hours in the grid (its MinutosSelector). */
	private int paso(int idCuadro) throws JSONException {
		JSONObject cuadro = estado.buscarPorId("Cuadros", idCuadro);
		return cuadro == null ? MINUTOS_SELECTOR : cuadro.optInt("MinutosSelector", MINUTOS_SELECTOR);
	}

	/** True when the court is open from that minute for the whole duration. */
	private static boolean abierta(JSONObject pista, int minuto, int duracion) {
		return duracion > 0 && minuto >= minutos(pista.optString("HoraApertura", "08:00"))
				&& minuto + duracion <= minutos(pista.optString("HoraCierre", "22:00"));
	}

	/** True when the bono's type (Categoria) names the court's sport. */
	private boolean pagaPista(JSONObject tipo, JSONObject pista) throws JSONException {
		JSONObject deporte = pista == null ? null : estado.buscarPorId("Deportes", pista.optInt("IdDeporte"));
		return tipo != null && deporte != null && tipo.optString("Categoria").equalsIgnoreCase(deporte.optString("Nombre"));
	}

	/** Today at that HH:mm as a WCF date, "/Date(ms+zone)/". */
	private static String fechaWcf(String hora) {
		Calendar calendario = Calendar.getInstance();
		calendario.set(Calendar.HOUR_OF_DAY, minutos(hora) / 60);
		calendario.set(Calendar.MINUTE, minutos(hora) % 60);
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);
		return "/Date(" + calendario.getTimeInMillis() + new SimpleDateFormat("Z", Locale.US).format(calendario.getTime()) + ")/";
	}
}
