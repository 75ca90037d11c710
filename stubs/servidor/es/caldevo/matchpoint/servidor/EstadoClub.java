/*
 * Stand-in for the club's server, for runs and tests (not the real server): the club's state,
 * kept in memory. It is loaded at start from the one data file (club.json) and every action that
 * writes changes this copy, never the file. Dates written "hoy", "hoy+N" or "hoy-N" in the file
 * become dd/MM/yyyy dates counted from the day the server starts.
 */
package es.caldevo.matchpoint.servidor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoClub {

	static final String FORMATO_FECHA = "dd/MM/yyyy";
	/** Id of the payment concept with which the app spends part of the balance. */
	static final int ID_CONCEPTO_SALDO = -1000;
	private static final Pattern FECHA_RELATIVA = Pattern.compile("hoy([+-]\\d+)?");

	/** What a card payment settles once a test marks it paid, by the payment's Tipo. */
	interface EfectoPago {
		void aplicar(JSONObject pago) throws JSONException;
	}

	private final JSONObject datos;
	private final Map<String, EfectoPago> efectosPago = new HashMap<String, EfectoPago>();

	EstadoClub(String ruta) throws IOException {
		String texto = new String(Files.readAllBytes(Paths.get(ruta)), StandardCharsets.UTF_8);
		try {
			datos = new JSONObject(texto);
			ponerFechas(datos);
		} catch (JSONException e) {
			throw new IOException("Datos del club no válidos en " + ruta + ": " + e.getMessage(), e);
		}
	}

	JSONObject datos() {
		return datos;
	}

	JSONObject club() throws JSONException {
		return datos.getJSONObject("Club");
	}

	/** The list of that name in the data, created empty if the file has none. */
	JSONArray lista(String nombre) throws JSONException {
		JSONArray lista = datos.optJSONArray(nombre);
		if (lista == null) {
			lista = new JSONArray();
			datos.put(nombre, lista);
		}
		return lista;
	}

	/** First element of the list whose int field clave equals valor, or null. */
	JSONObject buscar(String nombreLista, String clave, int valor) throws JSONException {
		JSONArray lista = lista(nombreLista);
		for (int i = 0; i < lista.length(); i++) {
			JSONObject elemento = lista.getJSONObject(i);
			if (elemento.optInt(clave, Integer.MIN_VALUE) == valor)
				return elemento;
		}
		return null;
	}

	JSONObject buscarPorId(String nombreLista, int id) throws JSONException {
		return buscar(nombreLista, "Id", id);
	}

	/** Next free Id of the list (the highest plus one). */
	int nuevoId(String nombreLista) throws JSONException {
		JSONArray lista = lista(nombreLista);
		int maximo = 0;
		for (int i = 0; i < lista.length(); i++)
			maximo = Math.max(maximo, lista.getJSONObject(i).optInt("Id"));
		return maximo + 1;
	}

	// ------------------------------------------------------------------ apps (config host)

	JSONObject appPorGuid(String guid) throws JSONException {
		JSONArray apps = lista("Apps");
		for (int i = 0; i < apps.length(); i++)
			if (apps.getJSONObject(i).optString("Guid").equalsIgnoreCase(guid.trim()))
				return apps.getJSONObject(i);
		return null;
	}

	JSONObject appPorCodigo(String codigo) throws JSONException {
		JSONArray apps = lista("Apps");
		for (int i = 0; i < apps.length(); i++)
			if (apps.getJSONObject(i).optString("Codigo").equalsIgnoreCase(codigo.trim()))
				return apps.getJSONObject(i);
		return null;
	}

	// ------------------------------------------------------------------ tokens and sessions

	/** A new app token (auth.svc/Autorizar), kept so later requests can show it. */
	String nuevoToken() throws JSONException {
		String token = UUID.randomUUID().toString();
		lista("Tokens").put(token);
		return token;
	}

	boolean tokenValido(String token) throws JSONException {
		if (token == null || token.isEmpty())
			return false;
		JSONArray tokens = lista("Tokens");
		for (int i = 0; i < tokens.length(); i++)
			if (tokens.getString(i).equals(token))
				return true;
		return false;
	}

	/** Opens a session for the user and gives its UserState (the app's userToken header). */
	String abrirSesion(JSONObject usuario, String idDispositivo) throws JSONException {
		String userState = UUID.randomUUID().toString();
		JSONObject sesion = new JSONObject();
		sesion.put("UserState", userState);
		sesion.put("IdCliente", usuario.getInt("Id"));
		sesion.put("IdDispositivo", idDispositivo);
		sesion.put("Fecha", fecha(0));
		lista("Sesiones").put(sesion);
		return userState;
	}

	JSONObject usuarioDeSesion(String userState) throws JSONException {
		if (userState == null || userState.isEmpty())
			return null;
		JSONArray sesiones = lista("Sesiones");
		for (int i = 0; i < sesiones.length(); i++) {
			JSONObject sesion = sesiones.getJSONObject(i);
			if (sesion.getString("UserState").equals(userState))
				return buscarPorId("Usuarios", sesion.getInt("IdCliente"));
		}
		return null;
	}

	/** The user whose Login or Email is that text (ignoring case), or null. */
	JSONObject usuarioPorIdentificador(String identificador) throws JSONException {
		if (identificador == null || identificador.trim().isEmpty())
			return null;
		JSONArray usuarios = lista("Usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			if (usuario.optString("Login").equalsIgnoreCase(identificador.trim())
					|| usuario.optString("Email").equalsIgnoreCase(identificador.trim()))
				return usuario;
		}
		return null;
	}

	/** True when idTutor manages idCliente (a family link of the data). */
	boolean esFamiliar(int idTutor, int idCliente) throws JSONException {
		JSONArray familiares = lista("Familiares");
		for (int i = 0; i < familiares.length(); i++) {
			JSONObject enlace = familiares.getJSONObject(i);
			if (enlace.getInt("IdTutor") == idTutor && enlace.getInt("IdCliente") == idCliente)
				return true;
		}
		return false;
	}

	static String nombreCompleto(JSONObject usuario) {
		String nombre = usuario.optString("Nombre") + " " + usuario.optString("Apellido1");
		return nombre.trim();
	}

	// ------------------------------------------------------------------ dates

	/** Today plus dias, as dd/MM/yyyy. */
	static String fecha(int dias) {
		Calendar calendario = Calendar.getInstance();
		calendario.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(calendario.getTime());
	}

	/** "yyyyMMddHHmm" for a dd/MM/yyyy date and an HH:mm hour, so that text order is time order. */
	static String clave(String fecha, String hora) {
		try {
			Date dia = new SimpleDateFormat(FORMATO_FECHA, Locale.US).parse(fecha);
			return new SimpleDateFormat("yyyyMMdd", Locale.US).format(dia) + hora.replace(":", "");
		} catch (ParseException e) {
			return "";
		}
	}

	/** True when the day of that dd/MM/yyyy date is today or later. */
	static boolean hoyODespues(String fecha) {
		return clave(fecha, "").compareTo(clave(fecha(0), "")) >= 0;
	}

	/** True when the entry's day and start hour (Fecha, HoraInicio) are still to come. */
	static boolean porVenir(JSONObject entrada) {
		String ahora = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
		return clave(entrada.optString("Fecha"), entrada.optString("HoraInicio")).compareTo(ahora) > 0;
	}

	/** "HH:mm" to minutes of the day (0 if it is not an hour). */
	static int minutos(String hora) {
		Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(hora == null ? "" : hora);
		return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : 0;
	}

	static String hora(int minutos) {
		return String.format(Locale.US, "%02d:%02d", minutos / 60, minutos % 60);
	}

	static boolean solapan(String inicio1, String fin1, String inicio2, String fin2) {
		return minutos(inicio1) < minutos(fin2) && minutos(inicio2) < minutos(fin1);
	}

	/**
	 * True when no booking and no match (neither cancelled) takes the court in those hours of that
	 * day, and the start is still to come.
	 */
	boolean libre(int idPista, String fecha, String inicio, String fin) throws JSONException {
		String ahora = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
		if (clave(fecha, inicio).isEmpty() || clave(fecha, inicio).compareTo(ahora) <= 0)
			return false;
		for (String nombreLista : new String[] { "Reservas", "Partidas" }) {
			JSONArray lista = lista(nombreLista);
			for (int i = 0; i < lista.length(); i++) {
				JSONObject ocupacion = lista.getJSONObject(i);
				if (ocupacion.optInt("IdPista") == idPista && !ocupacion.optBoolean("Anulada")
						&& fecha.equals(ocupacion.optString("Fecha"))
						&& solapan(inicio, fin, ocupacion.optString("HoraInicio"), ocupacion.optString("HoraFin")))
					return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ shared rules

	boolean amigos(int a, int b) throws JSONException {
		JSONArray amistades = lista("Amistades");
		for (int i = 0; i < amistades.length(); i++) {
			JSONObject amistad = amistades.getJSONObject(i);
			if ((amistad.optInt("IdCliente1") == a && amistad.optInt("IdCliente2") == b)
					|| (amistad.optInt("IdCliente1") == b && amistad.optInt("IdCliente2") == a))
				return true;
		}
		return false;
	}

	static boolean juega(JSONObject partida, int idCliente) throws JSONException {
		JSONArray jugadores = partida.optJSONArray("Jugadores");
		for (int i = 0; jugadores != null && i < jugadores.length(); i++)
			if (jugadores.getJSONObject(i).optInt("IdCliente") == idCliente)
				return true;
		return false;
	}

	static JSONObject nivelUsuario(JSONObject usuario, int idDeporte) throws JSONException {
		JSONArray niveles = usuario.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++)
			if (niveles.getJSONObject(i).optInt("IdDeporte") == idDeporte)
				return niveles.getJSONObject(i);
		return null;
	}

	/** The promotion code of that text (ignoring case), or null. */
	JSONObject codigoPromocion(String texto) throws JSONException {
		JSONArray codigos = lista("CodigosPromocion");
		for (int i = 0; i < codigos.length(); i++)
			if (!texto.trim().isEmpty() && codigos.getJSONObject(i).optString("Codigo").equalsIgnoreCase(texto.trim()))
				return codigos.getJSONObject(i);
		return null;
	}

	/**
	 * What a booking or a match place costs the user once its concepts apply: the price plus the
	 * extras ("articulo"), less a bono's use of the price, promotion codes and the balance spent
	 * (the "saldo" concept of id -1000) - {Total, DescuentoSaldo, IdBonos}; null when a bono is not
	 * the user's or has no use left.
	 */
	JSONObject cobro(JSONArray conceptos, double precio, JSONObject usuario) throws JSONException {
		double total = precio;
		double descuentoSaldo = 0;
		JSONArray idsBonos = new JSONArray();
		for (int i = 0; conceptos != null && i < conceptos.length(); i++) {
			JSONObject concepto = conceptos.getJSONObject(i);
			String tipo = concepto.optString("Tipo");
			if (tipo.equalsIgnoreCase("articulo")) {
				JSONObject cargo = buscarPorId("CargosExtraReservas", concepto.optInt("Id"));
				if (cargo != null)
					total += cargo.optDouble("Importe") * (cargo.optBoolean("PrecioIndependienteCantidad") ? 1 : Math.max(1, concepto.optInt("UsosUtilizados")));
			} else if (tipo.equalsIgnoreCase("bono")) {
				JSONObject bono = buscarPorId("Bonos", concepto.optInt("Id"));
				if (bono == null || bono.optInt("IdCliente") != usuario.getInt("Id") || bono.optInt("UsosRestantes") <= 0)
					return null;
				idsBonos.put(bono.getInt("Id"));
				total -= precio;
			} else if (tipo.equalsIgnoreCase("codigopromocional")) {
				JSONObject codigo = codigoPromocion(concepto.optString("InformacionAdicional"));
				if (codigo != null)
					total -= codigo.optDouble("Importe");
			} else if (tipo.equalsIgnoreCase("saldo") && concepto.optInt("Id") == ID_CONCEPTO_SALDO) {
				double importe = Math.min(concepto.optDouble("Importe"), usuario.optDouble("Saldo", 0) - descuentoSaldo);
				descuentoSaldo += importe;
				total -= importe;
			}
		}
		JSONObject cobro = new JSONObject();
		cobro.put("Total", Math.max(0, redondear(total)));
		cobro.put("DescuentoSaldo", descuentoSaldo);
		cobro.put("IdBonos", idsBonos);
		return cobro;
	}

	/**
	 * Spends what a booking's or a player's concepts took ({IdCliente, IdBonos, DescuentoSaldo}):
	 * one use of each bono and the balance used.
	 */
	void gastarDescuentos(JSONObject pagador) throws JSONException {
		JSONArray idsBonos = pagador.optJSONArray("IdBonos");
		for (int i = 0; idsBonos != null && i < idsBonos.length(); i++) {
			JSONObject bono = buscarPorId("Bonos", idsBonos.getInt(i));
			if (bono != null)
				bono.put("UsosRestantes", Math.max(0, bono.optInt("UsosRestantes") - 1));
		}
		JSONObject usuario = buscarPorId("Usuarios", pagador.getInt("IdCliente"));
		if (usuario != null && pagador.optDouble("DescuentoSaldo", 0) > 0)
			usuario.put("Saldo", redondear(usuario.optDouble("Saldo", 0) - pagador.optDouble("DescuentoSaldo", 0)));
	}

	/** A bono as the app lists it (the profile's bonos and those that can pay a booking or a class). */
	static JSONObject bono(JSONObject bono, JSONObject tipo) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("Id", bono.getInt("Id"));
		item.put("StrFechaCompra", bono.optString("FechaCompra"));
		item.put("Bono", tipo.optString("Nombre"));
		item.put("StrCantidadRestante", bono.optInt("UsosRestantes") + " " + tipo.optString("TipoCantidad"));
		item.put("TipoCantidad", tipo.optString("TipoCantidad"));
		item.put("TieneUsosPendientes", bono.optInt("UsosRestantes") > 0);
		item.put("IncluyeLuz", tipo.optBoolean("IncluyeLuz"));
		item.put("SoloEsDeLuz", tipo.optBoolean("SoloEsLuz"));
		return item;
	}

	/** The club's news, newest first. */
	List<JSONObject> noticias() throws JSONException {
		List<JSONObject> noticias = new ArrayList<JSONObject>();
		JSONArray todas = lista("Noticias");
		for (int i = 0; i < todas.length(); i++)
			noticias.add(todas.getJSONObject(i));
		Collections.sort(noticias, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return clave(b.optString("Fecha"), "").compareTo(clave(a.optString("Fecha"), ""));
			}
		});
		return noticias;
	}

	// ------------------------------------------------------------------ values

	static int entero(String texto) {
		return texto.trim().matches("\\d+") ? Integer.parseInt(texto.trim()) : 0;
	}

	static double redondear(double importe) {
		return Math.round(importe * 100) / 100.0;
	}

	static boolean contiene(JSONArray ids, int id) {
		for (int i = 0; ids != null && i < ids.length(); i++)
			if (ids.optInt(i) == id)
				return true;
		return false;
	}

	/** Lower case, without accents or surrounding blanks, for searches. */
	static String normalizar(String texto) {
		return Normalizer.normalize(texto == null ? "" : texto, Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}

	/** Replaces "hoy", "hoy+N" and "hoy-N" values anywhere in the data by real dates. */
	private static void ponerFechas(Object valor) throws JSONException {
		if (valor instanceof JSONObject) {
			JSONObject objeto = (JSONObject) valor;
			List<String> claves = new ArrayList<String>();
			for (Iterator<String> it = objeto.keys(); it.hasNext();)
				claves.add(it.next());
			for (String clave : claves) {
				Object hijo = objeto.get(clave);
				if (hijo instanceof String) {
					String fecha = fechaRelativa((String) hijo);
					if (fecha != null)
						objeto.put(clave, fecha);
				} else
					ponerFechas(hijo);
			}
		} else if (valor instanceof JSONArray) {
			JSONArray lista = (JSONArray) valor;
			for (int i = 0; i < lista.length(); i++) {
				Object hijo = lista.get(i);
				if (hijo instanceof String) {
					String fecha = fechaRelativa((String) hijo);
					if (fecha != null)
						lista.put(i, fecha);
				} else
					ponerFechas(hijo);
			}
		}
	}

	private static String fechaRelativa(String texto) {
		Matcher m = FECHA_RELATIVA.matcher(texto);
		if (!m.matches())
			return null;
		int dias = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
		return fecha(dias);
	}

	// ------------------------------------------------------------------ card payments

	/**
	 * Records a pending card payment and gives it. Its checkout page is urlBase + "/pago/" + Id;
	 * that page answers unpaid (ReturnKO.aspx) until a test calls ServidorClub.marcarPagado.
	 */
	JSONObject crearPago(String tipo, int referencia, double importe, int idCliente) throws JSONException {
		JSONObject pago = new JSONObject();
		pago.put("Id", nuevoId("Pagos"));
		pago.put("Tipo", tipo);
		pago.put("Referencia", referencia);
		pago.put("Importe", importe);
		pago.put("IdCliente", idCliente);
		pago.put("Fecha", fecha(0));
		pago.put("Pagado", false);
		lista("Pagos").put(pago);
		return pago;
	}

	/** Registers what a payment of that Tipo settles when it is marked paid. */
	void alPagar(String tipo, EfectoPago efecto) {
		efectosPago.put(tipo, efecto);
	}

	/** Marks the payment paid and settles what it paid for. False if there is no such payment. */
	boolean marcarPagado(int idPago) throws JSONException {
		JSONObject pago = buscarPorId("Pagos", idPago);
		if (pago == null)
			return false;
		if (!pago.getBoolean("Pagado")) {
			pago.put("Pagado", true);
			EfectoPago efecto = efectosPago.get(pago.getString("Tipo"));
			if (efecto != null)
				efecto.aplicar(pago);
		}
		return true;
	}
}
