/*
 * Stand-in for the club's server, for runs and tests (not the real server): the money of the
 * profile (ActividadPerfil and the sales of ActividadDatosCentro). cuenta.svc: cards, bonos and
 * their movements, buying a bono, fees (active, previous, detail, renewal, new ones), the wallet
 * (balance, operations, top-up), balance transfers (to a member or by the QR of their card),
 * debts, charges and bank charges, the member's documents and the loyalty points; club.svc: a
 * stored file's address. Card pages are the club's billing service: the address given is the
 * stand-in's checkout (/pago/<id>), which answers unpaid until a test marks the payment paid;
 * balance payments are the club's own bookkeeping and move the balance at once.
 *
 * State it reads and writes (club.json):
 *   Usuarios[].Saldo, MovimientosSaldo [{Id, IdCliente, Fecha, Hora, Descripcion, Variacion}]
 *       the wallet: every balance change made here writes a movement.
 *   OpcionesCompraSaldo [{Id, Descripcion, Importe, Regalo}]: top-up offers (Regalo is added on
 *       top once paid).
 *   Usuarios[].Carnet.QR (else Codigo): the QR a balance transfer by QR names its receiver by.
 *   Tarjetas [{Id, IdCliente, Descripcion}]: the cards a member keeps with the billing service.
 *   TiposBono [{Id, Categoria, Nombre, Descripcion, Importe, IdImagen, Usos, TipoCantidad,
 *       IncluyeLuz, SoloEsLuz, DiasValidez, EnVenta, PagoCentro, PagoSaldo, PagoTarjeta}],
 *       CategoriasBono [{Id, Nombre, IdImagen}] (a type is in the category of its Categoria),
 *       Bonos [{Id, IdCliente, IdTipo, FechaCompra, UsosRestantes, Pagado, InformacionAdicional}],
 *       MovimientosBono [{Id, IdBono, Fecha, Hora, Descripcion}].
 *   TiposCuota [{Id, Identificador, Tipo, Categoria, Grupo, Descripcion, Importe, IdImagen,
 *       DatosAdicionales1, DatosAdicionales2, IdCentro, Meses}], Cuotas [{Id, IdCliente,
 *       Identificador, Tipo, Descripcion, FechaAlta, FechaRenovacion, Precio, PuedeRenovarse,
 *       PagoVencido}]: a fee is active until its FechaRenovacion, previous after it.
 *   Deudas [{Id, Referencia, IdCliente, Descripcion, Tipo, NumeroDocumento, Fecha,
 *       FechaVencimiento, Importe, PuedeCobrarConSaldo, PuedeCobrarConTarjeta, Pagada}].
 *   Cargos [{Id, IdCliente, Descripcion, Estado, Fecha, FechaCobro, FechaVencimiento, Importe}],
 *       CargosBancarios [{Referencia, IdCliente, CuentaBancaria, Descripcion, Estado, Fecha,
 *       Cargos [{Descripcion, Importe}]}] (the amount is the sum of its lines).
 *   Ficheros [{Id, Nombre, Url}] (stored files), FicherosCliente [{Id, IdCliente, IdFichero,
 *       Fecha, Hora, Nombre, Tipo}] (the member's documents).
 *   NivelesLoyalty [{Nivel, Color, PuntosMinimo, PuntosMaximo, UrlImagen, Descripcion}],
 *       Usuarios[].PuntosFidelidad, FechaAlcanceNivel, MovimientosPuntos [{IdCliente, Fecha,
 *       Descripcion, Puntos}].
 *   Pagos: card payments of Tipo "saldo" (Referencia = the offer), "tarjeta", "bono" (the type),
 *       "cuota-nueva" (the fee type), "cuota-renovacion" (the fee) and "deuda" (the debt) settle
 *       what they paid for once marked paid.
 * The data belongs to whom the request acts for (actingasuser); a guest gets Correcto false.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.bono;
import static es.caldevo.matchpoint.servidor.EstadoClub.contiene;
import static es.caldevo.matchpoint.servidor.EstadoClub.redondear;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesMonedero {

	/** Newest first, by Fecha and Hora, then by Id. */
	private static final Comparator<JSONObject> RECIENTES_PRIMERO = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject a, JSONObject b) {
			int orden = EstadoClub.clave(b.optString("Fecha"), b.optString("Hora", "00:00"))
					.compareTo(EstadoClub.clave(a.optString("Fecha"), a.optString("Hora", "00:00")));
			return orden != 0 ? orden : b.optInt("Id") - a.optInt("Id");
		}
	};

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesMonedero(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
		estado.alPagar("saldo", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject usuario = estado.buscarPorId("Usuarios", pago.getInt("IdCliente"));
				JSONObject oferta = estado.buscarPorId("OpcionesCompraSaldo", pago.getInt("Referencia"));
				double importe = pago.getDouble("Importe") + (oferta == null ? 0 : oferta.optDouble("Regalo", 0));
				if (usuario != null)
					moverSaldo(usuario, importe, "Recarga de saldo con tarjeta");
			}
		});
		estado.alPagar("tarjeta", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject tarjeta = new JSONObject();
				tarjeta.put("Id", estado.nuevoId("Tarjetas"));
				tarjeta.put("IdCliente", pago.getInt("IdCliente"));
				tarjeta.put("Descripcion", "VISA **** " + (1000 + pago.getInt("Id")));
				estado.lista("Tarjetas").put(tarjeta);
			}
		});
		estado.alPagar("bono", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject tipo = estado.buscarPorId("TiposBono", pago.getInt("Referencia"));
				if (tipo != null)
					crearBono(pago.getInt("IdCliente"), tipo, true, pago.optString("InformacionAdicional"), "Compra con tarjeta");
			}
		});
		estado.alPagar("cuota-nueva", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject tipo = estado.buscarPorId("TiposCuota", pago.getInt("Referencia"));
				if (tipo == null)
					return;
				JSONObject cuota = new JSONObject();
				cuota.put("Id", estado.nuevoId("Cuotas"));
				cuota.put("IdCliente", pago.getInt("IdCliente"));
				cuota.put("Identificador", tipo.optString("Identificador"));
				cuota.put("Tipo", tipo.optString("Tipo"));
				cuota.put("Descripcion", tipo.optString("Descripcion"));
				cuota.put("FechaAlta", EstadoClub.fecha(0));
				cuota.put("FechaRenovacion", sumarMeses(EstadoClub.fecha(0), tipo.optInt("Meses", 1)));
				cuota.put("Precio", tipo.optDouble("Importe", 0));
				cuota.put("PuedeRenovarse", true);
				cuota.put("PagoVencido", false);
				estado.lista("Cuotas").put(cuota);
			}
		});
		estado.alPagar("cuota-renovacion", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject cuota = estado.buscarPorId("Cuotas", pago.getInt("Referencia"));
				if (cuota == null)
					return;
				JSONObject tipo = tipoCuota(cuota.optString("Identificador"));
				cuota.put("FechaRenovacion", sumarMeses(cuota.optString("FechaRenovacion"), tipo == null ? 1 : tipo.optInt("Meses", 1)));
				cuota.put("PagoVencido", false);
			}
		});
		estado.alPagar("deuda", new EstadoClub.EfectoPago() {
			@Override
			public void aplicar(JSONObject pago) throws JSONException {
				JSONObject deuda = estado.buscarPorId("Deudas", pago.getInt("Referencia"));
				if (deuda != null)
					deuda.put("Pagada", true);
			}
		});
	}

	// ------------------------------------------------------------------ wallet

	/** {} → the caller's balance. */
	Respuesta obtenerSaldoActual(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(llamada.usuario.optDouble("Saldo", 0));
	}

	/** {} → the caller's balance movements, newest first. */
	Respuesta obtenerOperacionesMonedero(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject movimiento : delCliente("MovimientosSaldo", llamada.usuario)) {
			JSONObject item = new JSONObject();
			item.put("Fecha", movimiento.optString("Fecha"));
			item.put("Descripcion", movimiento.optString("Descripcion"));
			item.put("Variacion", movimiento.optDouble("Variacion", 0));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {} → the top-up offers, as a bare array (the app reads it as {respuesta:[...]}). */
	Respuesta obtenerOpcionesCompraSaldo(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray opciones = estado.lista("OpcionesCompraSaldo");
		for (int i = 0; i < opciones.length(); i++) {
			JSONObject opcion = opciones.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", opcion.getInt("Id"));
			item.put("Descripcion", opcion.optString("Descripcion"));
			item.put("Importe", opcion.optDouble("Importe", 0));
			listado.put(item);
		}
		return Respuesta.json(listado);
	}

	/** {importeRecarga, idOfertaRecarga} → the checkout of the top-up (a payment of Tipo "saldo"). */
	Respuesta obtenerUriCarroCompraSaldo2(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject oferta = estado.buscarPorId("OpcionesCompraSaldo", llamada.cuerpo.optInt("idOfertaRecarga"));
		double importe = oferta != null ? oferta.optDouble("Importe", 0) : llamada.cuerpo.optDouble("importeRecarga", 0);
		if (importe <= 0)
			return Respuesta.incorrecto();
		return Respuesta.correcto(checkout("saldo", oferta == null ? 0 : oferta.getInt("Id"), importe, llamada.usuario));
	}

	/**
	 * {idPeople, importe} → moves that amount of the caller's balance to that member.
	 * TransferenciaCompletada false with the reason when the amount is not positive, is more than
	 * the balance, or the receiver is unknown or the caller.
	 */
	Respuesta transferirSaldo(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return transferir(llamada.usuario, estado.buscarPorId("Usuarios", llamada.cuerpo.optInt("idPeople")),
				llamada.cuerpo.optDouble("importe", 0));
	}

	/** {qr, importe} → as TransferirSaldo, to the member whose card shows that QR. */
	Respuesta transferirSaldoQR(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		String qr = llamada.cuerpo.optString("qr").trim();
		JSONObject destino = null;
		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length() && !qr.isEmpty(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			JSONObject carnet = usuario.optJSONObject("Carnet");
			String suQr = carnet != null && carnet.has("QR") ? carnet.optString("QR") : usuario.optString("Codigo");
			if (suQr.equals(qr))
				destino = usuario;
		}
		return transferir(llamada.usuario, destino, llamada.cuerpo.optDouble("importe", 0));
	}

	private Respuesta transferir(JSONObject origen, JSONObject destino, double importe) throws JSONException {
		String error = "";
		if (destino == null || destino.getInt("Id") == origen.getInt("Id"))
			error = "El destinatario no es válido.";
		else if (importe <= 0)
			error = "El importe debe ser mayor que cero.";
		else if (importe > origen.optDouble("Saldo", 0) + 0.001)
			error = "No tienes saldo suficiente.";
		if (error.isEmpty()) {
			moverSaldo(origen, -importe, "Transferencia a " + EstadoClub.nombreCompleto(destino));
			moverSaldo(destino, importe, "Transferencia de " + EstadoClub.nombreCompleto(origen));
		}
		JSONObject r = new JSONObject();
		r.put("TransferenciaCompletada", error.isEmpty());
		r.put("Error", error);
		return Respuesta.correcto(r);
	}

	// ------------------------------------------------------------------ cards

	/** {} → the caller's cards. */
	Respuesta obtenerTarjetasCliente(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject tarjeta : delCliente("Tarjetas", llamada.usuario)) {
			JSONObject item = new JSONObject();
			item.put("Id", tarjeta.getInt("Id"));
			item.put("Descripcion", tarjeta.optString("Descripcion"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {id} → removes that card of the caller; false if the caller has no such card. */
	Respuesta eliminarTarjetaCliente(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray tarjetas = estado.lista("Tarjetas");
		for (int i = 0; i < tarjetas.length(); i++) {
			JSONObject tarjeta = tarjetas.getJSONObject(i);
			if (tarjeta.getInt("Id") == llamada.cuerpo.optInt("id") && tarjeta.optInt("IdCliente") == llamada.usuario.getInt("Id")) {
				tarjetas.remove(i);
				return Respuesta.correcto(true);
			}
		}
		return Respuesta.correcto(false);
	}

	/** {} → the billing service's page to register a new card (a payment of Tipo "tarjeta"). */
	Respuesta obtenerUriRegistroNuevaTarjeta(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(checkout("tarjeta", 0, 0, llamada.usuario));
	}

	// ------------------------------------------------------------------ the member's bonos

	/** {} → the caller's paid bonos with uses left. */
	Respuesta obtenerBonosDisponibles(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject bono : delCliente("Bonos", llamada.usuario)) {
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			if (tipo != null && bono.optBoolean("Pagado") && bono.optInt("UsosRestantes") > 0)
				listado.put(bono(bono, tipo));
		}
		return Respuesta.listado(listado);
	}

	/** {id} → one bono of the caller, with its QR and price. */
	Respuesta obtenerDetalleBonoDisponible(Llamada llamada) throws JSONException {
		JSONObject bono = estado.buscarPorId("Bonos", llamada.cuerpo.optInt("id"));
		JSONObject tipo = bono == null ? null : estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
		if (llamada.usuario == null || tipo == null || bono.optInt("IdCliente") != llamada.usuario.getInt("Id"))
			return Respuesta.incorrecto();
		JSONObject r = bono(bono, tipo);
		r.put("QR", "BONO-" + bono.getInt("Id") + "-" + llamada.usuario.optString("Codigo"));
		r.put("Precio", bono.optDouble("Precio", tipo.optDouble("Importe", 0)));
		return Respuesta.correcto(r);
	}

	/** {maxrecords} → the movements of the caller's bonos, newest first, at most maxrecords. */
	Respuesta obtenerMovimientosBonos(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		List<JSONObject> movimientos = new ArrayList<JSONObject>();
		JSONArray todos = estado.lista("MovimientosBono");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject bono = estado.buscarPorId("Bonos", todos.getJSONObject(i).optInt("IdBono"));
			if (bono != null && bono.optInt("IdCliente") == llamada.usuario.getInt("Id"))
				movimientos.add(todos.getJSONObject(i));
		}
		Collections.sort(movimientos, RECIENTES_PRIMERO);
		int maximo = llamada.cuerpo.optInt("maxrecords", movimientos.size());
		JSONArray listado = new JSONArray();
		for (JSONObject movimiento : movimientos.subList(0, Math.min(maximo, movimientos.size()))) {
			JSONObject bono = estado.buscarPorId("Bonos", movimiento.optInt("IdBono"));
			JSONObject tipo = estado.buscarPorId("TiposBono", bono.optInt("IdTipo"));
			JSONObject item = new JSONObject();
			item.put("Id", movimiento.getInt("Id"));
			item.put("StrFecha", movimiento.optString("Fecha") + " " + movimiento.optString("Hora", "00:00"));
			item.put("Descripcion", movimiento.optString("Descripcion"));
			item.put("Bono", tipo == null ? "" : tipo.optString("Nombre"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	// ------------------------------------------------------------------ buying a bono

	/** {} → the categories of bonos on sale. */
	Respuesta obtenerCategoriasBonosDisponiblesParaVenta(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray categorias = estado.lista("CategoriasBono");
		for (int i = 0; i < categorias.length(); i++) {
			JSONObject categoria = categorias.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("Id", categoria.getInt("Id"));
			item.put("Id_Imagen", categoria.optInt("IdImagen"));
			item.put("Nombre", categoria.optString("Nombre"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idCategoria, texto} → the bono types on sale of that category (0: all) matching the text. */
	Respuesta obtenerBonosDisponiblesParaVenta2(Llamada llamada) throws JSONException {
		return Respuesta.listado(bonosALaVenta(0, llamada.cuerpo.optInt("idCategoria"), llamada.cuerpo.optString("texto")));
	}

	/** {peticion{IdCentro, IdCategoria, Texto}} → as the above, those sold at that venue. */
	Respuesta obtenerBonosDisponiblesParaVenta3(Llamada llamada) throws JSONException {
		JSONObject peticion = llamada.cuerpo.optJSONObject("peticion");
		if (peticion == null)
			return Respuesta.incorrecto();
		return Respuesta.listado(bonosALaVenta(peticion.optInt("IdCentro"), peticion.optInt("IdCategoria"), peticion.optString("Texto")));
	}

	private JSONArray bonosALaVenta(int idCentro, int idCategoria, String texto) throws JSONException {
		JSONObject categoria = estado.buscarPorId("CategoriasBono", idCategoria);
		JSONArray listado = new JSONArray();
		JSONArray tipos = estado.lista("TiposBono");
		for (int i = 0; i < tipos.length(); i++) {
			JSONObject tipo = tipos.getJSONObject(i);
			if (!tipo.optBoolean("EnVenta", true) || (idCentro > 0 && tipo.optInt("IdCentro") > 0 && tipo.optInt("IdCentro") != idCentro))
				continue;
			if (idCategoria > 0 && (categoria == null || !tipo.optString("Categoria").equalsIgnoreCase(categoria.optString("Nombre"))))
				continue;
			if (!contiene(texto, tipo.optString("Nombre"), tipo.optString("Descripcion")))
				continue;
			JSONObject item = new JSONObject();
			item.put("Bono", tipo.optString("Nombre"));
			item.put("Categoria", tipo.optString("Categoria"));
			item.put("Descripcion", tipo.optString("Descripcion"));
			item.put("Id", tipo.getInt("Id"));
			item.put("Id_Imagen", tipo.optInt("IdImagen"));
			item.put("Importe", tipo.optDouble("Importe", 0));
			listado.put(item);
		}
		return listado;
	}

	/** {idTipoBono, fechaAlta} → what buying that bono gives: price, date, validity, type. */
	Respuesta obtenerInformacionAltaBono(Llamada llamada) throws JSONException {
		JSONObject tipo = estado.buscarPorId("TiposBono", llamada.cuerpo.optInt("idTipoBono"));
		if (tipo == null)
			return Respuesta.incorrecto();
		String alta = llamada.cuerpo.optString("fechaAlta").isEmpty() ? EstadoClub.fecha(0) : llamada.cuerpo.optString("fechaAlta");
		JSONObject r = new JSONObject();
		r.put("Importe", tipo.optDouble("Importe", 0));
		r.put("FechaAlta", alta);
		r.put("FechasValidez", alta + " - " + sumarDias(alta, tipo.optInt("DiasValidez", 365)));
		r.put("Descripcion", tipo.optString("Descripcion"));
		r.put("TipoBono", tipo.optString("Nombre"));
		return Respuesta.correcto(r);
	}

	/** {idTipoBono} → the price and the ways that bono can be paid (all, unless its type says). */
	Respuesta obtenerOpcionesPagoBono(Llamada llamada) throws JSONException {
		JSONObject tipo = estado.buscarPorId("TiposBono", llamada.cuerpo.optInt("idTipoBono"));
		if (llamada.usuario == null || tipo == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Importe", tipo.optDouble("Importe", 0));
		r.put("PagoCentroHabilitado", tipo.optBoolean("PagoCentro", true));
		r.put("PagoSaldoHabilitado", tipo.optBoolean("PagoSaldo", true));
		r.put("PagoTarjetaHabilitado", tipo.optBoolean("PagoTarjeta", true));
		return Respuesta.correcto(r);
	}

	/** {idTipoBono(, informacionAdicional)} → buys the bono with the balance; false if it is short. */
	Respuesta crearBonoYPagarConSaldo(Llamada llamada) throws JSONException {
		JSONObject tipo = estado.buscarPorId("TiposBono", llamada.cuerpo.optInt("idTipoBono"));
		if (llamada.usuario == null || tipo == null)
			return Respuesta.incorrecto();
		double importe = tipo.optDouble("Importe", 0);
		if (!tipo.optBoolean("PagoSaldo", true) || llamada.usuario.optDouble("Saldo", 0) + 0.001 < importe)
			return Respuesta.correcto(false);
		moverSaldo(llamada.usuario, -importe, "Compra del " + tipo.optString("Nombre"));
		crearBono(llamada.usuario.getInt("Id"), tipo, true, llamada.cuerpo.optString("informacionAdicional"), "Compra con saldo");
		return Respuesta.correcto(true);
	}

	/** {idTipoBono(, informacionAdicional)} → the bono, to be paid at the club's desk. */
	Respuesta crearBonoYDejarPendienteDePagoEnCentro(Llamada llamada) throws JSONException {
		JSONObject tipo = estado.buscarPorId("TiposBono", llamada.cuerpo.optInt("idTipoBono"));
		if (llamada.usuario == null || tipo == null)
			return Respuesta.incorrecto();
		if (!tipo.optBoolean("PagoCentro", true))
			return Respuesta.correcto(false);
		crearBono(llamada.usuario.getInt("Id"), tipo, false, llamada.cuerpo.optString("informacionAdicional"), "Alta pendiente de pago en el centro");
		return Respuesta.correcto(true);
	}

	/** {idTipoBono(, informacionAdicional)} → the checkout of the bono (a payment of Tipo "bono"). */
	Respuesta obtenerUriCarroCompraBono(Llamada llamada) throws JSONException {
		JSONObject tipo = estado.buscarPorId("TiposBono", (int) llamada.cuerpo.optDouble("idTipoBono", 0));
		if (llamada.usuario == null || tipo == null)
			return Respuesta.incorrecto();
		JSONObject pago = estado.crearPago("bono", tipo.getInt("Id"), tipo.optDouble("Importe", 0), llamada.usuario.getInt("Id"));
		pago.put("InformacionAdicional", llamada.cuerpo.optString("informacionAdicional"));
		return Respuesta.correcto(servidor.getUrlBase() + "/pago/" + pago.getInt("Id"));
	}

	private void crearBono(int idCliente, JSONObject tipo, boolean pagado, String informacionAdicional, String movimiento) throws JSONException {
		JSONObject bono = new JSONObject();
		bono.put("Id", estado.nuevoId("Bonos"));
		bono.put("IdCliente", idCliente);
		bono.put("IdTipo", tipo.getInt("Id"));
		bono.put("FechaCompra", EstadoClub.fecha(0));
		bono.put("UsosRestantes", tipo.optInt("Usos"));
		bono.put("Pagado", pagado);
		bono.put("Precio", tipo.optDouble("Importe", 0));
		bono.put("InformacionAdicional", informacionAdicional);
		estado.lista("Bonos").put(bono);
		JSONObject apunte = new JSONObject();
		apunte.put("Id", estado.nuevoId("MovimientosBono"));
		apunte.put("IdBono", bono.getInt("Id"));
		apunte.put("Fecha", EstadoClub.fecha(0));
		apunte.put("Hora", ahora());
		apunte.put("Descripcion", movimiento);
		estado.lista("MovimientosBono").put(apunte);
	}

	// ------------------------------------------------------------------ fees

	/** {} → the caller's fees whose renewal date is today or later. */
	Respuesta obtenerCuotasActivas(Llamada llamada) throws JSONException {
		return cuotas(llamada, true);
	}

	/** {} → the caller's fees whose renewal date has passed. */
	Respuesta obtenerCuotasAnteriores(Llamada llamada) throws JSONException {
		return cuotas(llamada, false);
	}

	private Respuesta cuotas(Llamada llamada, boolean activas) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject cuota : delCliente("Cuotas", llamada.usuario))
			if (EstadoClub.hoyODespues(cuota.optString("FechaRenovacion")) == activas)
				listado.put(cuota(cuota));
		return Respuesta.listado(listado);
	}

	/** {idCuota, tipo} → one fee of the caller, with its price. */
	Respuesta obtenerDetalleCuota(Llamada llamada) throws JSONException {
		JSONObject cuota = cuotaDe(llamada, llamada.cuerpo.optInt("idCuota"));
		if (cuota == null)
			return Respuesta.incorrecto();
		JSONObject r = cuota(cuota);
		r.put("Precio", cuota.optDouble("Precio", 0));
		return Respuesta.correcto(r);
	}

	/** {idCuota, tipo, fechaRenovacion} → the checkout of the renewal (a payment "cuota-renovacion"). */
	Respuesta obtenerUriCarroCompraRenovacionCuota(Llamada llamada) throws JSONException {
		JSONObject cuota = cuotaDe(llamada, llamada.cuerpo.optInt("idCuota"));
		if (cuota == null || !cuota.optBoolean("PuedeRenovarse"))
			return Respuesta.incorrecto();
		return Respuesta.correcto(checkout("cuota-renovacion", cuota.getInt("Id"), cuota.optDouble("Precio", 0), llamada.usuario));
	}

	private JSONObject cuotaDe(Llamada llamada, int id) throws JSONException {
		JSONObject cuota = estado.buscarPorId("Cuotas", id);
		if (llamada.usuario == null || cuota == null || cuota.optInt("IdCliente") != llamada.usuario.getInt("Id"))
			return null;
		return cuota;
	}

	private static JSONObject cuota(JSONObject cuota) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Descripcion", cuota.optString("Descripcion"));
		item.put("Id", cuota.getInt("Id"));
		item.put("PagoVencido", cuota.optBoolean("PagoVencido"));
		item.put("PuedeRenovarse", cuota.optBoolean("PuedeRenovarse"));
		item.put("StrFechaAlta", cuota.optString("FechaAlta"));
		item.put("StrFechaRenovacion", cuota.optString("FechaRenovacion"));
		item.put("Tipo", cuota.optString("Tipo"));
		return item;
	}

	/** {categoria, texto} → the fees on sale of that category ("": all) matching the text. */
	Respuesta obtenerCuotasDisponiblesParaVenta(Llamada llamada) throws JSONException {
		return Respuesta.listado(cuotasALaVenta(0, llamada.cuerpo.optString("categoria"), llamada.cuerpo.optString("texto")));
	}

	/** {peticion{IdCentro, IdCategoria, Texto}} → the fees on sale at that venue. */
	Respuesta obtenerCuotasDisponiblesParaVenta2(Llamada llamada) throws JSONException {
		JSONObject peticion = llamada.cuerpo.optJSONObject("peticion");
		if (peticion == null)
			return Respuesta.incorrecto();
		return Respuesta.listado(cuotasALaVenta(peticion.optInt("IdCentro"), "", peticion.optString("Texto")));
	}

	private JSONArray cuotasALaVenta(int idCentro, String categoria, String texto) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray tipos = estado.lista("TiposCuota");
		for (int i = 0; i < tipos.length(); i++) {
			JSONObject tipo = tipos.getJSONObject(i);
			if (idCentro > 0 && tipo.optInt("IdCentro") > 0 && tipo.optInt("IdCentro") != idCentro)
				continue;
			if (!categoria.isEmpty() && !tipo.optString("Categoria").equalsIgnoreCase(categoria))
				continue;
			if (!contiene(texto, tipo.optString("Grupo"), tipo.optString("Descripcion")))
				continue;
			JSONObject item = new JSONObject();
			item.put("Categoria", tipo.optString("Categoria"));
			item.put("Descripcion", tipo.optString("Descripcion"));
			item.put("Grupo", tipo.optString("Grupo"));
			item.put("Identificador", tipo.optString("Identificador"));
			item.put("Importe", tipo.optDouble("Importe", 0));
			item.put("Tipo", tipo.optString("Tipo"));
			item.put("Id_Imagen", tipo.optInt("IdImagen"));
			item.put("DatosAdicionales1", tipo.optString("DatosAdicionales1"));
			listado.put(item);
		}
		return listado;
	}

	/** {identificadorCuota, fechaAlta} → what subscribing that fee gives: first period and prices. */
	Respuesta obtenerInformacionAltaCuotaAbono(Llamada llamada) throws JSONException {
		JSONObject tipo = tipoCuota(llamada.cuerpo.optString("identificadorCuota"));
		if (tipo == null)
			return Respuesta.incorrecto();
		String alta = llamada.cuerpo.optString("fechaAlta").isEmpty() ? EstadoClub.fecha(0) : llamada.cuerpo.optString("fechaAlta");
		boolean periodica = tipo.optString("Tipo").equalsIgnoreCase("cuota");
		JSONObject r = new JSONObject();
		r.put("DatosAdicionales1", tipo.optString("DatosAdicionales1"));
		r.put("DatosAdicionales2", tipo.optString("DatosAdicionales2"));
		r.put("FechaAlta", alta);
		r.put("FechasPrimeraCuota", alta + " - " + sumarDias(sumarMeses(alta, tipo.optInt("Meses", 1)), -1));
		r.put("HayRestoCuotas", periodica);
		r.put("ImportePrimeraCuota", tipo.optDouble("Importe", 0));
		r.put("ImporteRestoCuotas", periodica ? tipo.optDouble("Importe", 0) : 0);
		r.put("Tarifa", tipo.optString("Grupo"));
		r.put("TipoAbono", tipo.optString("Descripcion"));
		return Respuesta.correcto(r);
	}

	/** {identificadorCuota, tipo} → the checkout of a new fee (a payment of Tipo "cuota-nueva"). */
	Respuesta obtenerUriCarroCompraCuotaNueva(Llamada llamada) throws JSONException {
		JSONObject tipo = tipoCuota(llamada.cuerpo.optString("identificadorCuota"));
		if (llamada.usuario == null || tipo == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(checkout("cuota-nueva", tipo.getInt("Id"), tipo.optDouble("Importe", 0), llamada.usuario));
	}

	private JSONObject tipoCuota(String identificador) throws JSONException {
		JSONArray tipos = estado.lista("TiposCuota");
		for (int i = 0; i < tipos.length(); i++)
			if (tipos.getJSONObject(i).optString("Identificador").equals(identificador))
				return tipos.getJSONObject(i);
		return null;
	}

	// ------------------------------------------------------------------ debts

	/** {} → the caller's unpaid debts. */
	Respuesta obtenerDeudas(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject deuda : delCliente("Deudas", llamada.usuario)) {
			if (deuda.optBoolean("Pagada"))
				continue;
			JSONObject item = new JSONObject();
			item.put("Cliente", EstadoClub.nombreCompleto(llamada.usuario));
			item.put("Descripcion", deuda.optString("Descripcion"));
			item.put("StrFecha", deuda.optString("Fecha"));
			item.put("Id", deuda.optString("Referencia"));
			item.put("Importe", deuda.optDouble("Importe", 0));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {referencia} → one unpaid debt of the caller, with how it can be paid. */
	Respuesta obtenerDetalleDeuda(Llamada llamada) throws JSONException {
		JSONObject deuda = deudaDe(llamada);
		if (deuda == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("Cliente", EstadoClub.nombreCompleto(llamada.usuario));
		r.put("Descripcion", deuda.optString("Descripcion"));
		r.put("Tipo", deuda.optString("Tipo"));
		r.put("NumeroDocumento", deuda.optString("NumeroDocumento"));
		r.put("StrFecha", deuda.optString("Fecha"));
		r.put("StrFechaVencimiento", deuda.optString("FechaVencimiento"));
		r.put("Id", deuda.optString("Referencia"));
		r.put("Importe", deuda.optDouble("Importe", 0));
		r.put("ImporteMonedaOriginal", deuda.optDouble("Importe", 0));
		r.put("PuedeCobrarConSaldo", deuda.optBoolean("PuedeCobrarConSaldo"));
		r.put("PuedeCobrarConTarjeta", deuda.optBoolean("PuedeCobrarConTarjeta"));
		return Respuesta.correcto(r);
	}

	/** {referencia} → pays the debt from the balance; OperacionCompletada false if it cannot. */
	Respuesta cobrarDeudaConSaldo(Llamada llamada) throws JSONException {
		JSONObject deuda = deudaDe(llamada);
		if (deuda == null)
			return Respuesta.incorrecto();
		double importe = deuda.optDouble("Importe", 0);
		boolean puede = deuda.optBoolean("PuedeCobrarConSaldo") && llamada.usuario.optDouble("Saldo", 0) + 0.001 >= importe;
		if (puede) {
			moverSaldo(llamada.usuario, -importe, "Pago de " + deuda.optString("Descripcion"));
			deuda.put("Pagada", true);
		}
		JSONObject r = new JSONObject();
		r.put("OperacionCompletada", puede);
		return Respuesta.correcto(r);
	}

	/** {referencia} → the checkout of the debt (a payment of Tipo "deuda"). */
	Respuesta obtenerUrlPagoDeuda(Llamada llamada) throws JSONException {
		JSONObject deuda = deudaDe(llamada);
		if (deuda == null || !deuda.optBoolean("PuedeCobrarConTarjeta"))
			return Respuesta.incorrecto();
		return Respuesta.correcto(checkout("deuda", deuda.getInt("Id"), deuda.optDouble("Importe", 0), llamada.usuario));
	}

	private JSONObject deudaDe(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return null;
		for (JSONObject deuda : delCliente("Deudas", llamada.usuario))
			if (!deuda.optBoolean("Pagada") && deuda.optString("Referencia").equals(llamada.cuerpo.optString("referencia")))
				return deuda;
		return null;
	}

	// ------------------------------------------------------------------ charges

	/** {} → the caller's charges, newest first. */
	Respuesta obtenerUltimosCargos(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject cargo : delCliente("Cargos", llamada.usuario)) {
			JSONObject item = new JSONObject();
			item.put("Descripcion", cargo.optString("Descripcion"));
			item.put("Estado", cargo.optString("Estado"));
			item.put("StrFecha", cargo.optString("Fecha"));
			item.put("Id", cargo.optString("Id"));
			item.put("Importe", cargo.optDouble("Importe", 0));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {id} → one charge of the caller. */
	Respuesta obtenerDetalleCargo(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		for (JSONObject cargo : delCliente("Cargos", llamada.usuario)) {
			if (!cargo.optString("Id").equals(llamada.cuerpo.optString("id")))
				continue;
			JSONObject r = new JSONObject();
			r.put("Descripcion", cargo.optString("Descripcion"));
			r.put("Estado", cargo.optString("Estado"));
			r.put("StrFecha", cargo.optString("Fecha"));
			r.put("StrFechaCobro", cargo.optString("FechaCobro"));
			r.put("StrFechaVencimiento", cargo.optString("FechaVencimiento"));
			r.put("Importe", cargo.optDouble("Importe", 0));
			return Respuesta.correcto(r);
		}
		return Respuesta.incorrecto();
	}

	/** {pagina, cantidad} → that page of the caller's bank charges, newest first. */
	Respuesta obtenerCargosBancarios(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		List<JSONObject> cargos = delCliente("CargosBancarios", llamada.usuario);
		int cantidad = Math.max(0, llamada.cuerpo.optInt("cantidad", cargos.size()));
		int desde = Math.max(0, llamada.cuerpo.optInt("pagina")) * cantidad;
		JSONArray listado = new JSONArray();
		for (int i = desde; i < cargos.size() && i < desde + cantidad; i++)
			listado.put(cargoBancario(cargos.get(i)));
		return Respuesta.listado(listado);
	}

	/** {referencia} → one bank charge of the caller with the charges it collected. */
	Respuesta obtenerDetalleCargoBancario(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		for (JSONObject cargo : delCliente("CargosBancarios", llamada.usuario)) {
			if (!cargo.optString("Referencia").equals(llamada.cuerpo.optString("referencia")))
				continue;
			JSONObject r = cargoBancario(cargo);
			JSONArray lineas = new JSONArray();
			JSONArray cargos = cargo.optJSONArray("Cargos");
			for (int i = 0; cargos != null && i < cargos.length(); i++) {
				JSONObject linea = new JSONObject();
				linea.put("Descripcion", cargos.getJSONObject(i).optString("Descripcion"));
				linea.put("Importe", cargos.getJSONObject(i).optDouble("Importe", 0));
				lineas.put(linea);
			}
			r.put("Cargos", lineas);
			return Respuesta.correcto(r);
		}
		return Respuesta.incorrecto();
	}

	private static JSONObject cargoBancario(JSONObject cargo) throws JSONException {
		double importe = 0;
		JSONArray cargos = cargo.optJSONArray("Cargos");
		for (int i = 0; cargos != null && i < cargos.length(); i++)
			importe += cargos.getJSONObject(i).optDouble("Importe", 0);
		JSONObject item = new JSONObject();
		item.put("CuentaBancaria", cargo.optString("CuentaBancaria"));
		item.put("Descripcion", cargo.optString("Descripcion"));
		item.put("Estado", cargo.optString("Estado"));
		item.put("StrFecha_Cargo", cargo.optString("Fecha"));
		item.put("Referencia", cargo.optString("Referencia"));
		item.put("Importe", redondear(importe));
		return item;
	}

	// ------------------------------------------------------------------ documents

	/** {} → the caller's documents, newest first. */
	Respuesta obtenerFicheros(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject fichero : delCliente("FicherosCliente", llamada.usuario)) {
			JSONObject item = new JSONObject();
			item.put("Id", fichero.getInt("Id"));
			item.put("StrFechaHora", fichero.optString("Fecha") + " " + fichero.optString("Hora", "00:00"));
			item.put("Nombre", fichero.optString("Nombre"));
			item.put("Tipo", fichero.optString("Tipo"));
			item.put("IdFichero", fichero.optInt("IdFichero"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** club.svc {id} → the address of that stored file. */
	Respuesta obtenerUriFichero(Llamada llamada) throws JSONException {
		JSONObject fichero = estado.buscarPorId("Ficheros", llamada.cuerpo.optInt("id"));
		if (fichero == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(fichero.optString("Url"));
	}

	// ------------------------------------------------------------------ loyalty

	/** {} → the caller's points and the level they fall in. */
	Respuesta loyaltyObtenerInformacionCliente(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		int puntos = llamada.usuario.optInt("PuntosFidelidad");
		JSONObject nivel = null;
		JSONArray niveles = estado.lista("NivelesLoyalty");
		for (int i = 0; i < niveles.length(); i++)
			if (puntos >= niveles.getJSONObject(i).optInt("PuntosMinimo"))
				nivel = niveles.getJSONObject(i);
		if (nivel == null)
			return Respuesta.incorrecto();
		JSONObject r = nivel(nivel);
		r.put("FechaAlcanceNivel", llamada.usuario.optString("FechaAlcanceNivel"));
		r.put("Puntos", puntos);
		r.put("UrlInformacionAmpliada", "");
		return Respuesta.correcto(r);
	}

	/** {} → the caller's points history, newest first. */
	Respuesta loyaltyObtenerHistorialCliente(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		for (JSONObject movimiento : delCliente("MovimientosPuntos", llamada.usuario)) {
			JSONObject item = new JSONObject();
			item.put("Descripcion", movimiento.optString("Descripcion"));
			item.put("Fecha", movimiento.optString("Fecha"));
			item.put("Puntos", movimiento.optInt("Puntos"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {} → the club's loyalty levels, lowest first. */
	Respuesta loyaltyObtenerNiveles(Llamada llamada) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray niveles = estado.lista("NivelesLoyalty");
		for (int i = 0; i < niveles.length(); i++) {
			JSONObject item = nivel(niveles.getJSONObject(i));
			item.put("Descripcion", niveles.getJSONObject(i).optString("Descripcion"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	private static JSONObject nivel(JSONObject nivel) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Color", nivel.optString("Color"));
		item.put("Nivel", nivel.optString("Nivel"));
		item.put("NivelActualPuntosMaximo", nivel.optInt("PuntosMaximo"));
		item.put("NivelActualPuntosMinimo", nivel.optInt("PuntosMinimo"));
		item.put("UrlImagen", nivel.optString("UrlImagen"));
		return item;
	}

	// ------------------------------------------------------------------ helpers

	/** The items of that list whose IdCliente is the user, newest first (when they have a Fecha). */
	private List<JSONObject> delCliente(String nombreLista, JSONObject usuario) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray lista = estado.lista(nombreLista);
		for (int i = 0; i < lista.length(); i++)
			if (lista.getJSONObject(i).optInt("IdCliente") == usuario.getInt("Id"))
				items.add(lista.getJSONObject(i));
		Collections.sort(items, RECIENTES_PRIMERO);
		return items;
	}

	/** Changes the user's balance and writes the movement. */
	private void moverSaldo(JSONObject usuario, double variacion, String descripcion) throws JSONException {
		usuario.put("Saldo", redondear(usuario.optDouble("Saldo", 0) + variacion));
		JSONObject movimiento = new JSONObject();
		movimiento.put("Id", estado.nuevoId("MovimientosSaldo"));
		movimiento.put("IdCliente", usuario.getInt("Id"));
		movimiento.put("Fecha", EstadoClub.fecha(0));
		movimiento.put("Hora", ahora());
		movimiento.put("Descripcion", descripcion);
		movimiento.put("Variacion", redondear(variacion));
		estado.lista("MovimientosSaldo").put(movimiento);
	}

	/** A pending card payment and its checkout address on the stand-in. */
	private String checkout(String tipo, int referencia, double importe, JSONObject usuario) throws JSONException {
		JSONObject pago = estado.crearPago(tipo, referencia, importe, usuario.getInt("Id"));
		return servidor.getUrlBase() + "/pago/" + pago.getInt("Id");
	}

	/** True when texto is empty or either value holds it (ignoring case). */
	private static boolean contiene(String texto, String uno, String otro) {
		String buscado = texto == null ? "" : texto.trim().toLowerCase(Locale.ROOT);
		return buscado.isEmpty() || uno.toLowerCase(Locale.ROOT).contains(buscado) || otro.toLowerCase(Locale.ROOT).contains(buscado);
	}

	private static String ahora() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	private static String sumarDias(String fecha, int dias) {
		return sumar(fecha, Calendar.DAY_OF_MONTH, dias);
	}

	private static String sumarMeses(String fecha, int meses) {
		return sumar(fecha, Calendar.MONTH, meses);
	}

	private static String sumar(String fecha, int campo, int cantidad) {
		SimpleDateFormat formato = new SimpleDateFormat(EstadoClub.FORMATO_FECHA, Locale.US);
		try {
			Calendar calendario = Calendar.getInstance();
			calendario.setTime(formato.parse(fecha));
			calendario.add(campo, cantidad);
			return formato.format(calendario.getTime());
		} catch (ParseException e) {
			return fecha;
		}
	}
}
