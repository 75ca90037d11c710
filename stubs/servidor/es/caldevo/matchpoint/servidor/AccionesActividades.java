/*
 * Stand-in for the club's server, for runs and tests (not the real server): classes and activities
 * (ActividadActividades and the home's link to the activity groups). actividades.svc: the place
 * booking configuration (activities, days, monitors, groups), the activity groups, a day's classes
 * (or the coming ones) by venue, group, activity and monitor, a class's sheet, the user's bonos
 * that pay a class, enrolling (with the balance, a bono, at the centre when it costs nothing or
 * the club allows it, or by card - the card checkout is the club's billing service and answers
 * unpaid) and the queue of a full class.
 *
 * State it reads and writes (club.json):
 *   Club.ConfiguracionActividades: SistemaDeReservaDePlazasBloqueado, Fuera_Horario_Reservas,
 *       HabilitadoVerListasUsuarios, the payment methods it allows (Pago: Centro, Saldo, Bono,
 *       Tarjeta) and the Categoria of the bono types that pay classes (CategoriaBonos).
 *   GruposActividades [{Id, Nombre, IdImagen}], Actividades [{Id, IdGrupo, IdCentro, Nombre,
 *       Descripcion, IdImagen, UriVideo, DiasVista}], Monitores [{Id, Nombre}].
 *   HorariosActividades: the class sessions {Id, IdActividad, IdPista (or Sala, its room), IdMonitor,
 *       Fecha, HoraInicio, HoraFin, Aforo, Precio, Gratuita, IncluidaEnCuota, Niveles, Sexo,
 *       Asistentes [{IdCliente, IdReserva, Pagado, FormaPago, Importe}]}; this file adds Cola
 *       [{IdCliente, Fecha}] (who waits for a place of a full class) and Prerreservas [{IdCliente,
 *       IdReserva, IdPago}] (an enrolment waiting for its card payment; it holds no place and is
 *       not in the agenda until paid).
 *   Usuarios[].Saldo, Bonos [{Id, IdCliente, IdTipo, FechaCompra, UsosRestantes, Pagado}] with
 *       TiposBono [{Id, Nombre, Categoria, TipoCantidad, IncluyeLuz, SoloEsLuz}].
 *   Pagos: a card payment of Tipo "actividad" (Referencia = the enrolment's IdReserva) enrols the
 *       user once marked paid.
 * A class included in the fee or free costs 0. A guest has no access to the booking of places.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.bono;
import static es.caldevo.matchpoint.servidor.EstadoClub.entero;
import static es.caldevo.matchpoint.servidor.EstadoClub.porVenir;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesActividades {

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesActividades(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
		// A card enrolment is settled when the billing service marks its payment paid.
		estado.alPagar("actividad", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				pagarPrerreserva(pago.getInt("Referencia"));
			}
		});
	}

	// ------------------------------------------------------------------ configuration and groups

	/**
	 * {peticion{IdCentro}} → the booking of places: flags, the activities of the venue (every
	 * venue for 0) with their days, the days of the view, the monitors and the groups of those
	 * activities. Answers ObtenerConfiguracionSistemaReservaPlazas and its "2" (a venue) alike.
	 */
	Respuesta obtenerConfiguracionSistemaReservaPlazas(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		int idCentro = p == null ? 0 : p.optInt("IdCentro");
		JSONObject config = configuracion();

		JSONObject r = new JSONObject();
		r.put("SistemaDeReservaDePlazasBloqueado", config.optBoolean("SistemaDeReservaDePlazasBloqueado"));
		r.put("TieneAccesoAlSistemaDeReservaDePlazas", llamada.usuario != null);
		r.put("Fuera_Horario_Reservas", config.optBoolean("Fuera_Horario_Reservas"));
		r.put("HabilitadoVerListasUsuarios", config.optBoolean("HabilitadoVerListasUsuarios"));

		JSONArray actividades = new JSONArray();
		List<Integer> idsGrupos = new ArrayList<Integer>();
		int diasVista = 0;
		JSONArray todas = estado.lista("Actividades");
		for (int i = 0; i < todas.length(); i++) {
			JSONObject actividad = todas.getJSONObject(i);
			if (idCentro > 0 && actividad.optInt("IdCentro") != idCentro)
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", actividad.getInt("Id"));
			item.put("Id_Grupo", actividad.optInt("IdGrupo"));
			item.put("Nombre", actividad.optString("Nombre"));
			item.put("strDiasVistaActividad", dias(actividad.optInt("DiasVista", 7)));
			actividades.put(item);
			diasVista = Math.max(diasVista, actividad.optInt("DiasVista", 7));
			if (!idsGrupos.contains(actividad.optInt("IdGrupo")))
				idsGrupos.add(actividad.optInt("IdGrupo"));
		}
		r.put("Actividades", actividades);
		r.put("strDiasVistaActividad", dias(diasVista));

		JSONArray monitores = new JSONArray();
		JSONArray todosMonitores = estado.lista("Monitores");
		for (int i = 0; i < todosMonitores.length(); i++) {
			JSONObject monitor = todosMonitores.getJSONObject(i);
			monitores.put(new JSONObject().put("Id", monitor.getInt("Id")).put("Nombre", monitor.optString("Nombre")));
		}
		r.put("Monitores", monitores);

		JSONArray grupos = new JSONArray();
		JSONArray todosGrupos = estado.lista("GruposActividades");
		for (int i = 0; i < todosGrupos.length(); i++)
			if (idsGrupos.contains(todosGrupos.getJSONObject(i).getInt("Id")))
				grupos.put(grupo(todosGrupos.getJSONObject(i)));
		r.put("GruposActividades", grupos);
		return Respuesta.correcto(r);
	}

	/** {} → every activity group (the home's strip of groups). */
	Respuesta obtenerGruposActividades(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray grupos = estado.lista("GruposActividades");
		for (int i = 0; i < grupos.length(); i++)
			listado.put(grupo(grupos.getJSONObject(i)));
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ a day's classes

	/**
	 * {peticion{IdCentro, IdGrupoActividad, IdActividad, StrFecha, IdMonitor}} → the sessions of
	 * that day (of today on when StrFecha is empty) that match the filters (0 = any), by date and
	 * hour.
	 */
	Respuesta obtenerActividadesDia2(Llamada llamada) throws JSONException {
		JSONObject p = llamada.cuerpo.optJSONObject("peticion");
		if (p == null)
			return Respuesta.incorrecto();
		String fecha = p.optString("StrFecha");
		List<JSONObject> sesiones = new ArrayList<JSONObject>();
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject horario = horarios.getJSONObject(i);
			JSONObject actividad = estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
			if (actividad == null)
				continue;
			if (fecha.isEmpty() ? !EstadoClub.hoyODespues(horario.getString("Fecha")) : !horario.getString("Fecha").equals(fecha))
				continue;
			if ((p.optInt("IdCentro") > 0 && actividad.optInt("IdCentro") != p.optInt("IdCentro"))
					|| (p.optInt("IdGrupoActividad") > 0 && actividad.optInt("IdGrupo") != p.optInt("IdGrupoActividad"))
					|| (p.optInt("IdActividad") > 0 && actividad.getInt("Id") != p.optInt("IdActividad"))
					|| (p.optInt("IdMonitor") > 0 && horario.optInt("IdMonitor") != p.optInt("IdMonitor")))
				continue;
			sesiones.add(horario);
		}
		Collections.sort(sesiones, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return EstadoClub.clave(a.optString("Fecha"), a.optString("HoraInicio"))
						.compareTo(EstadoClub.clave(b.optString("Fecha"), b.optString("HoraInicio")));
			}
		});

		boolean verAsistentes = configuracion().optBoolean("HabilitadoVerListasUsuarios");
		JSONArray listado = new JSONArray();
		for (JSONObject horario : sesiones) {
			JSONObject actividad = estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
			JSONObject item = new JSONObject();
			item.put("Id_Imagen", actividad.optInt("IdImagen"));
			item.put("Id_Horario_Actividad", horario.getInt("Id"));
			item.put("Plazas_Disponibles", huecos(horario));
			item.put("Recurso", recurso(horario));
			item.put("Monitor", monitor(horario));
			item.put("StrFecha", horario.getString("Fecha"));
			item.put("StrHora_Inicio", horario.optString("HoraInicio"));
			item.put("StrHora_Fin", horario.optString("HoraFin"));
			item.put("Precio", precio(horario));
			item.put("Gratuita", horario.optBoolean("Gratuita"));
			item.put("IncluidaEnCuota", horario.optBoolean("IncluidaEnCuota"));
			item.put("Actividad", actividad.optString("Nombre"));
			item.put("Id_Recurso", horario.optInt("IdPista"));
			item.put("Id_Reserva", idReserva(horario, llamada.usuario));
			item.put("Id_Actividad", actividad.getInt("Id"));
			item.put("Completa", huecos(horario) <= 0);
			item.put("Centro", centro(actividad));
			item.put("Jugadores", verAsistentes ? asistentes(horario) : new JSONArray());
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ a class's sheet

	/**
	 * {idActividad, idProgramacion, idRecurso, idReserva, strfecha, strhoraInicio, strhoraFin,
	 * sustitucion, idParticipanteSustituye} → the sheet of the session idProgramacion (asked by
	 * idReserva alone, of the session of the enrolment with that IdReserva): monitor,
	 * places, levels, price, the payment methods and what the user can do (enrol, queue, or
	 * nothing when already in it). Correcto false for a session that does not exist.
	 */
	Respuesta obtenerInformacionHorarioActividad3(Llamada llamada) throws JSONException {
		JSONObject horario = estado.buscarPorId("HorariosActividades", llamada.cuerpo.optInt("idProgramacion"));
		if (horario == null)
			horario = sesionDeReserva(llamada.cuerpo.optInt("idReserva"));
		JSONObject actividad = horario == null ? null : estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
		if (actividad == null)
			return Respuesta.incorrecto();
		JSONObject usuario = llamada.usuario;
		JSONObject config = configuracion();
		JSONObject pago = config.optJSONObject("Pago") == null ? new JSONObject() : config.optJSONObject("Pago");
		boolean yaAsiste = conCliente(horario.optJSONArray("Asistentes"), usuario) != null;
		int huecos = huecos(horario);

		JSONObject r = new JSONObject();
		r.put("Id_Actividad", actividad.getInt("Id"));
		r.put("Actividad", actividad.optString("Nombre"));
		r.put("Id_Horario_Actividad", horario.getInt("Id"));
		r.put("Id_Reserva", idReserva(horario, usuario));
		r.put("Id_Recurso", horario.optInt("IdPista"));
		r.put("Recurso", recurso(horario));
		r.put("Centro", centro(actividad));
		r.put("Monitor", monitor(horario));
		r.put("Descripcion", actividad.optString("Descripcion"));
		r.put("UriVideo", actividad.optString("UriVideo"));
		r.put("Id_Imagen", actividad.optInt("IdImagen"));
		r.put("StrFecha", horario.getString("Fecha"));
		r.put("StrHora_Inicio", horario.optString("HoraInicio"));
		r.put("StrHora_Fin", horario.optString("HoraFin"));
		r.put("Plazas_Disponibles", huecos);
		r.put("Numero_Asistentes", horario.getJSONArray("Asistentes").length());
		r.put("Aforo_Maximo", horario.optInt("Aforo"));
		r.put("Niveles", horario.optString("Niveles"));
		r.put("Sexo", horario.optString("Sexo"));
		r.put("Precio", precio(horario));
		r.put("Gratuita", horario.optBoolean("Gratuita"));
		r.put("IncluidaEnCuota", horario.optBoolean("IncluidaEnCuota"));
		r.put("SaldoDisponible", usuario == null ? 0 : usuario.optDouble("Saldo", 0));
		r.put("HabilitadoPagoCentro", pago.optBoolean("Centro"));
		r.put("HabilitadoPagoTarjeta", pago.optBoolean("Tarjeta"));
		r.put("HabilitadoPagoSaldo", pago.optBoolean("Saldo"));
		r.put("HabilitadoPagoBono", pago.optBoolean("Bono"));
		r.put("PuedeReservar", usuario != null && !yaAsiste && huecos > 0 && porVenir(horario));
		r.put("YaAsiste", yaAsiste);
		r.put("PuedePonerseEnCola", usuario != null && !yaAsiste && huecos <= 0 && porVenir(horario)
				&& conCliente(horario.optJSONArray("Cola"), usuario) == null);
		r.put("PuedePedirSustituto", yaAsiste && porVenir(horario));
		r.put("Correcto", true);
		r.put("Error", "");
		r.put("Jugadores", config.optBoolean("HabilitadoVerListasUsuarios") ? asistentes(horario) : new JSONArray());
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ paying and enrolling

	/**
	 * {idProgramacion, idReserva, idRecurso, idActividad, strfecha, strHoraInicio, strHoraFin} →
	 * the user's paid bonos with uses left whose type is of the category that pays classes.
	 */
	Respuesta obtenerBonosDisponiblesPagoReserva(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray bonos = estado.lista("Bonos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < bonos.length(); i++) {
			JSONObject bono = bonos.getJSONObject(i);
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			if (!pagaClases(bono, tipo, llamada.usuario))
				continue;
			listado.put(bono(bono, tipo));
		}
		return Respuesta.listado(listado);
	}

	/**
	 * {idActividad, idRecurso, idReserva, idProgramacion, strfecha, strhoraInicio, strhoraFin,
	 * formaPago, observaciones, informacionAdicional, uuid, idParticipanteSustituye} → enrols the
	 * user in the session. "saldo" pays the price from the balance (not when it falls short),
	 * "bono#<id>" spends one use of a bono that pays classes, "centro" leaves it to pay at the
	 * centre (when the club allows it, or the class costs nothing) and "tarjeta" gives the club's
	 * checkout, which enrols the user only once paid. ReservaRealizada false, with the reason, when
	 * the user is already in it, the class is full or has begun, or the payment cannot be made.
	 * Correcto false with CodError for a guest (1002) or a session that does not exist (504).
	 */
	Respuesta realizarReservaActividad3(Llamada llamada) throws JSONException {
		JSONObject usuario = llamada.usuario;
		JSONObject horario = estado.buscarPorId("HorariosActividades", llamada.cuerpo.optInt("idProgramacion"));
		JSONObject actividad = horario == null ? null : estado.buscarPorId("Actividades", horario.optInt("IdActividad"));
		if (usuario == null || actividad == null) {
			JSONObject error = new JSONObject();
			error.put("Correcto", false);
			error.put("CodError", usuario == null ? 1002 : 504);
			return Respuesta.json(error);
		}
		String formaPago = llamada.cuerpo.optString("formaPago");
		JSONObject pago = configuracion().optJSONObject("Pago") == null ? new JSONObject() : configuracion().optJSONObject("Pago");
		double importe = precio(horario);

		JSONObject r = new JSONObject();
		r.put("ReservaRealizada", false);
		r.put("ErrorAlRealizarReserva", "");
		r.put("Id_Actividad", actividad.getInt("Id"));
		r.put("Id_Horario_Actividad", horario.getInt("Id"));
		r.put("Id_Imagen", actividad.optInt("IdImagen"));
		r.put("Recurso", recurso(horario));
		r.put("Actividad", actividad.optString("Nombre"));
		r.put("Monitor", monitor(horario));
		r.put("StrFecha", horario.getString("Fecha"));
		r.put("StrHora_Inicio", horario.optString("HoraInicio"));
		r.put("StrHora_Fin", horario.optString("HoraFin"));
		r.put("Centro", centro(actividad));
		r.put("Pagado", false);
		r.put("PrerreservaRealizada", false);
		r.put("UrlPagoTarjeta", "");

		JSONObject bono = null;
		String error = "";
		if (conCliente(horario.getJSONArray("Asistentes"), usuario) != null)
			error = "Ya estás apuntado a esta clase.";
		else if (!porVenir(horario))
			error = "La clase ya ha empezado.";
		else if (huecos(horario) <= 0)
			error = "La clase está completa.";
		else if (formaPago.equals("saldo")) {
			if (!pago.optBoolean("Saldo"))
				error = "No se puede pagar la clase con saldo.";
			else if (usuario.optDouble("Saldo", 0) < importe)
				error = "No tienes saldo suficiente para pagar la clase.";
		} else if (formaPago.startsWith("bono#")) {
			bono = estado.buscarPorId("Bonos", entero(formaPago.substring("bono#".length())));
			JSONObject tipo = bono == null ? null : estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			if (!pago.optBoolean("Bono") || !pagaClases(bono, tipo, usuario))
				error = "El bono no sirve para pagar esta clase.";
		} else if (formaPago.equals("tarjeta")) {
			if (!pago.optBoolean("Tarjeta"))
				error = "No se puede pagar la clase con tarjeta.";
		} else if (!formaPago.equals("centro") || (!pago.optBoolean("Centro") && importe > 0))
			error = "No se puede pagar la clase en el centro.";
		if (!error.isEmpty()) {
			r.put("ErrorAlRealizarReserva", error);
			return Respuesta.correcto(r);
		}

		int idReserva = nuevoIdReserva();
		if (formaPago.equals("tarjeta") && importe > 0) {
			// No place is taken until the billing service marks the payment paid.
			JSONObject cobro = estado.crearPago("actividad", idReserva, importe, usuario.getInt("Id"));
			JSONObject prerreserva = new JSONObject();
			prerreserva.put("IdCliente", usuario.getInt("Id"));
			prerreserva.put("IdReserva", idReserva);
			prerreserva.put("IdPago", cobro.getInt("Id"));
			lista(horario, "Prerreservas").put(prerreserva);
			r.put("PrerreservaRealizada", true);
			r.put("UrlPagoTarjeta", servidor.getUrlBase() + "/pago/" + cobro.getInt("Id"));
			return Respuesta.correcto(r);
		}

		boolean pagado = importe == 0 || !formaPago.equals("centro");
		if (formaPago.equals("saldo"))
			usuario.put("Saldo", Math.round((usuario.optDouble("Saldo", 0) - importe) * 100) / 100.0);
		if (bono != null)
			bono.put("UsosRestantes", bono.optInt("UsosRestantes") - 1);
		apuntar(horario, usuario.getInt("Id"), idReserva, pagado, formaPago.startsWith("bono#") ? "bono" : formaPago, importe);
		r.put("ReservaRealizada", true);
		r.put("Pagado", pagado);
		return Respuesta.correcto(r);
	}

	/**
	 * {idActividad, idProgramacion, idRecurso, idReserva, strfecha, strhoraInicio, strhoraFin} →
	 * true when the user is now in the queue of the full session; false when it has places, the
	 * user is already in it or in its queue, or it has begun. Correcto false for a guest or a
	 * session that does not exist.
	 */
	Respuesta ponerseEnCola(Llamada llamada) throws JSONException {
		JSONObject horario = estado.buscarPorId("HorariosActividades", llamada.cuerpo.optInt("idProgramacion"));
		if (llamada.usuario == null || horario == null)
			return Respuesta.incorrecto();
		JSONArray cola = lista(horario, "Cola");
		if (huecos(horario) > 0 || !porVenir(horario) || conCliente(horario.getJSONArray("Asistentes"), llamada.usuario) != null
				|| conCliente(cola, llamada.usuario) != null)
			return Respuesta.correcto(false);
		cola.put(new JSONObject().put("IdCliente", llamada.usuario.getInt("Id")).put("Fecha", EstadoClub.fecha(0)));
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------

	/** The paid card enrolment of that IdReserva takes its place in the class. */
	private void pagarPrerreserva(int idReserva) throws JSONException {
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject horario = horarios.getJSONObject(i);
			JSONArray prerreservas = lista(horario, "Prerreservas");
			for (int j = 0; j < prerreservas.length(); j++) {
				JSONObject prerreserva = prerreservas.getJSONObject(j);
				if (prerreserva.getInt("IdReserva") == idReserva) {
					prerreservas.remove(j);
					apuntar(horario, prerreserva.getInt("IdCliente"), idReserva, true, "tarjeta", precio(horario));
					return;
				}
			}
		}
	}

	/** Adds the user to the session's attendees (and out of its queue). */
	private void apuntar(JSONObject horario, int idCliente, int idReserva, boolean pagado, String formaPago, double importe) throws JSONException {
		JSONObject asistente = new JSONObject();
		asistente.put("IdCliente", idCliente);
		asistente.put("IdReserva", idReserva);
		asistente.put("Pagado", pagado);
		asistente.put("FormaPago", formaPago);
		asistente.put("Importe", importe);
		horario.getJSONArray("Asistentes").put(asistente);
		JSONArray cola = lista(horario, "Cola");
		for (int i = cola.length() - 1; i >= 0; i--)
			if (cola.getJSONObject(i).optInt("IdCliente") == idCliente)
				cola.remove(i);
	}

	/** A new IdReserva, after every class enrolment and every court booking (the agenda shares ids). */
	private int nuevoIdReserva() throws JSONException {
		int maximo = estado.nuevoId("Reservas") - 1;
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject horario = horarios.getJSONObject(i);
			for (String nombre : new String[] { "Asistentes", "Prerreservas" }) {
				JSONArray lista = lista(horario, nombre);
				for (int j = 0; j < lista.length(); j++)
					maximo = Math.max(maximo, lista.getJSONObject(j).optInt("IdReserva"));
			}
		}
		return maximo + 1;
	}

	private JSONObject configuracion() throws JSONException {
		JSONObject config = estado.club().optJSONObject("ConfiguracionActividades");
		return config == null ? new JSONObject() : config;
	}

	/** A paid bono of the user, with uses left, whose type is of the category that pays classes. */
	private boolean pagaClases(JSONObject bono, JSONObject tipo, JSONObject usuario) throws JSONException {
		return bono != null && tipo != null && bono.optInt("IdCliente") == usuario.getInt("Id") && bono.optBoolean("Pagado")
				&& bono.optInt("UsosRestantes") > 0 && tipo.optString("Categoria").equals(configuracion().optString("CategoriaBonos"));
	}

	private static JSONObject grupo(JSONObject grupo) throws JSONException {
		return new JSONObject().put("Id", grupo.getInt("Id")).put("Id_Icono", grupo.optInt("IdImagen")).put("Nombre", grupo.optString("Nombre"));
	}

	/** Today and the next days, dias in all, as dd/MM/yyyy. */
	private static JSONArray dias(int dias) {
		JSONArray lista = new JSONArray();
		for (int i = 0; i < dias; i++)
			lista.put(EstadoClub.fecha(i));
		return lista;
	}

	private static int huecos(JSONObject horario) throws JSONException {
		return Math.max(0, horario.optInt("Aforo") - horario.getJSONArray("Asistentes").length());
	}

	/** What the class costs: nothing when free or included in the fee. */
	private static double precio(JSONObject horario) {
		return horario.optBoolean("Gratuita") || horario.optBoolean("IncluidaEnCuota") ? 0 : horario.optDouble("Precio", 0);
	}

	/** The court of the session, or the room it names. */
	private String recurso(JSONObject horario) throws JSONException {
		JSONObject pista = estado.buscarPorId("Pistas", horario.optInt("IdPista"));
		return pista == null ? horario.optString("Sala") : pista.optString("Nombre");
	}

	private String monitor(JSONObject horario) throws JSONException {
		JSONObject monitor = estado.buscarPorId("Monitores", horario.optInt("IdMonitor"));
		return monitor == null ? "" : monitor.optString("Nombre");
	}

	private String centro(JSONObject actividad) throws JSONException {
		JSONObject centro = estado.buscarPorId("Centros", actividad.optInt("IdCentro"));
		return centro == null ? "" : centro.optString("Nombre");
	}

	/** The user's IdReserva in the session, 0 when not in it. */
	private static int idReserva(JSONObject horario, JSONObject usuario) throws JSONException {
		JSONObject asistente = conCliente(horario.optJSONArray("Asistentes"), usuario);
		return asistente == null ? 0 : asistente.optInt("IdReserva");
	}

	/** The session of the enrolment with that IdReserva, null when none. */
	private JSONObject sesionDeReserva(int idReserva) throws JSONException {
		JSONArray horarios = estado.lista("HorariosActividades");
		for (int i = 0; i < horarios.length(); i++) {
			JSONArray asistentes = horarios.getJSONObject(i).getJSONArray("Asistentes");
			for (int j = 0; idReserva > 0 && j < asistentes.length(); j++)
				if (asistentes.getJSONObject(j).optInt("IdReserva") == idReserva)
					return horarios.getJSONObject(i);
		}
		return null;
	}

	/** [{Nombre, Id_Fotografia}] of the session's attendees. */
	private JSONArray asistentes(JSONObject horario) throws JSONException {
		JSONArray jugadores = new JSONArray();
		JSONArray asistentes = horario.getJSONArray("Asistentes");
		for (int i = 0; i < asistentes.length(); i++) {
			JSONObject usuario = estado.buscarPorId("Usuarios", asistentes.getJSONObject(i).optInt("IdCliente"));
			jugadores.put(new JSONObject().put("Nombre", usuario == null ? "" : EstadoClub.nombreCompleto(usuario))
					.put("Id_Fotografia", usuario == null ? 0 : usuario.optInt("IdFotografia")));
		}
		return jugadores;
	}

	private static JSONObject conCliente(JSONArray lista, JSONObject usuario) throws JSONException {
		for (int i = 0; usuario != null && lista != null && i < lista.length(); i++)
			if (lista.getJSONObject(i).optInt("IdCliente") == usuario.getInt("Id"))
				return lista.getJSONObject(i);
		return null;
	}

	/** The list of that name in the session, created empty when it has none. */
	private static JSONArray lista(JSONObject horario, String nombre) throws JSONException {
		JSONArray lista = horario.optJSONArray(nombre);
		if (lista == null) {
			lista = new JSONArray();
			horario.put(nombre, lista);
		}
		return lista;
	}
}
