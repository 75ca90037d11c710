package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the account operations of the cuenta.svc service at the current centre. Every
 * call posts to the same endpoint with an operation name. A null result, a false "Correcto", or
 * any JSONException all surface as Excepcion(1), so callers cannot tell network, server and parse
 * failures apart.
 */
public class ServicioCuenta {
	/**
	 * Sends a reply to message idMensaje and returns the integer the server puts in "Respuesta".
	 */
	public static int ResponderMensaje(int idMensaje, String strAsunto, String strMensaje, Context context)
			throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("idMensaje", idMensaje);
			json.put("asunto", strAsunto);
			json.put("mensaje", strMensaje);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ResponderMensaje",
							json, context);
			// getBoolean throws JSONException when "Correcto" is absent, so a reply without it
			// ends in the catch, with the same Excepcion(1).
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getInt("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Returns the server's count of unread messages.
	 */
	public static int ObtenerNumeroMensajesNoLeidos(Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerNumeroMensajesNoLeidos",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getInt("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Builds a user's public profile. Any missing field, including one entry in "Niveles", fails
	 * the whole call instead of skipping that entry.
	 */
	public static FichaPerfilPublico ObtenerFichaPerfilPublico(int idUsuario, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("id", idUsuario);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaPerfilPublico",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFicha = jsonResultado.getJSONObject("Respuesta");
				int id = jsonObjectFicha.getInt("Id");
				Boolean relacionUsuarioActual = jsonObjectFicha.getBoolean("RelacionConUsuarioActual");
				String strCodigo = jsonObjectFicha.getString("Codigo");
				String strNombre = jsonObjectFicha.getString("Nombre");
				String strPoblacion = jsonObjectFicha.getString("Ciudad");
				String strEmail = jsonObjectFicha.getString("Email");
				String strMovil = jsonObjectFicha.getString("Movil");
				int idImagen = jsonObjectFicha.getInt("IdImagen");
				JSONArray jsonArrayNivelesJuegos = jsonObjectFicha.getJSONArray("Niveles");
				int numNiveles = jsonArrayNivelesJuegos.length();
				// The array is sized from the JSON list, so an empty "Niveles" yields a
				// zero-length array, not null.
				FichaNivelJuego[] arrayNiveles = new FichaNivelJuego[numNiveles];
				for (int i = 0; i < numNiveles; i++) {
					JSONObject JsonObjectNivelJuego = jsonArrayNivelesJuegos.getJSONObject(i);
					String strDeporte = JsonObjectNivelJuego.getString("Deporte");
					String strNivel = JsonObjectNivelJuego.getString("Nivel");
					arrayNiveles[i] = new FichaNivelJuego(strDeporte, strNivel);
				}
				return new FichaPerfilPublico(id, relacionUsuarioActual, strCodigo, strNombre, strPoblacion,
						strEmail, strMovil, arrayNiveles, idImagen);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}
	

	/**
	 * Cancels the booking identified by the locator and returns the server's own success flag from
	 * "Respuesta". That flag is separate from "Correcto", so the method can return false without
	 * throwing.
	 */
	public static boolean AnularReservaAgenda(String strLocalizador, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("localizador", strLocalizador);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "AnularReservaAgenda",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Fetches the member card: name, QR content, code, three back lines and two image ids.
	 */
	public static FichaCarnet ObtenerCarnet(Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCarnet",
							context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				// The card fields are read straight from the top-level result, not from a
				// "Respuesta" object as in the other calls.
				String strLinea1 = jsonResultado.getString("Nombre");
				String strCodigoQR = jsonResultado.getString("QR");
				String strCodigo = jsonResultado.getString("Codigo");
				// The server's DescripcionLinea1/2/3 map to the right, left and centre back lines
				// in that order. The constructor takes them as right, left, centre.
				String strReverDer = jsonResultado.getString("DescripcionLinea1");
				String strReverIzq = jsonResultado.getString("DescripcionLinea2");
				String strReverCen = jsonResultado.getString("DescripcionLinea3");
				int idImagenPersona = jsonResultado.getInt("IdFotoPersonal");
				int idImagenFondo = jsonResultado.getInt("IdImagenFondo");
				return new FichaCarnet(strReverDer, strReverIzq, strReverCen, strLinea1, strCodigoQR,
						strCodigo, idImagenPersona, idImagenFondo);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Returns one record per sport level entry in "Listado". An empty list gives an empty result.
	 */
	public static List<RegistroListadoNivelesDeportes> ObtenerInformacionNivelDeJuego(Context context) throws Excepcion {
		// The list is created before the request. On failure it is never returned, because every
		// failure path throws.
		List<RegistroListadoNivelesDeportes> listRegistrosInformacionNivelesDeportes = new ArrayList<RegistroListadoNivelesDeportes>();
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionNivelDeJuego",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONArray jsonArrayInformacionNivelDeJuego = jsonResultado.getJSONArray("Listado");
				for (int i = 0; i < jsonArrayInformacionNivelDeJuego.length(); i++) {
					JSONObject jsonObjectInformacionNivelDeporte = jsonArrayInformacionNivelDeJuego.getJSONObject(i);
					int idDeporte = jsonObjectInformacionNivelDeporte.getInt("Id_Deporte");
					String strNombreDeporte = jsonObjectInformacionNivelDeporte.getString("NombreDeporte");
					String strNivel = jsonObjectInformacionNivelDeporte.getString("Nivel");
					String strPosicion = jsonObjectInformacionNivelDeporte.getString("Posicion");
					// "Puntuacion" is read with getInt and widened to double. A fractional score
					// such as 7.5 is cut to 7.0, or may throw JSONException, depending on the
					// org.json build.
					double dPuntuacion = jsonObjectInformacionNivelDeporte.getInt("Puntuacion");
					Boolean HayDescripcionNivel = jsonObjectInformacionNivelDeporte.getBoolean("HayDescripcionNivel");
					int nRanking = jsonObjectInformacionNivelDeporte.getInt("Ranking");
					String idNivel = jsonObjectInformacionNivelDeporte.getString("Id_Nivel");
					listRegistrosInformacionNivelesDeportes.add(new RegistroListadoNivelesDeportes(idDeporte,
							strNombreDeporte, strNivel, strPosicion, dPuntuacion, nRanking, HayDescripcionNivel, idNivel));

				}
				return listRegistrosInformacionNivelesDeportes;
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches the level record for one sport.
	 */
	public static FichaNivelDeporte ObtenerFichaNivelDeporte(int idDeporte, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("idDeporte", idDeporte);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaNivelDeporte",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFichaNivelDeporte = jsonResultado.getJSONObject("Respuesta");
				String strDeporte = jsonObjectFichaNivelDeporte.getString("NombreDeporte");
				String strNivel = jsonObjectFichaNivelDeporte.getString("ValorNivel");
				String strDesNivel = jsonObjectFichaNivelDeporte.getString("Posicion");
				// A separate local named idDeportee is read from the response, so the returned
				// record carries the server's sport id, not the idDeporte argument.
				int idDeportee = jsonObjectFichaNivelDeporte.getInt("Id_Deporte");
				int idNivel = jsonObjectFichaNivelDeporte.getInt("Id_Posicion");
				// "Puntuacion" goes into a variable named nPoscicionNivel, and "Posicion" into
				// strDesNivel. The constructor order below depends on this mapping.
				int nPoscicionNivel = jsonObjectFichaNivelDeporte.getInt("Puntuacion");
				int nRankingNivel = jsonObjectFichaNivelDeporte.getInt("Ranking");
				String strEtiquetaNivel = jsonObjectFichaNivelDeporte.getString("EtiquetaNivel");
				boolean bHayDescripcionNivel = jsonObjectFichaNivelDeporte.getBoolean("HayDescripcionNivel");
				return new FichaNivelDeporte(idDeportee, strDeporte, strNivel, idNivel, strDesNivel, nPoscicionNivel,
						nRankingNivel, strEtiquetaNivel, bHayDescripcionNivel);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Sends the edited level as a nested "vista" object. Returns the server's flag from
	 * "Respuesta".
	 */
	public static boolean ActualizarInformacionNivelDeJuego(int idDeporte, String nombreDeporte, String strNivel,
			String idNivel, String strDescripcionNivel, int idDescripcionNivel, Context context) throws Excepcion {
		try {
			JSONObject jsonVistaInformacionNivelDeJuego = new JSONObject();
			jsonVistaInformacionNivelDeJuego.put("Id_Deporte", idDeporte);
			jsonVistaInformacionNivelDeJuego.put("NombreDeporte", nombreDeporte);
			jsonVistaInformacionNivelDeJuego.put("ValorNivel", strNivel);
			// The argument named idNivel is sent as "EtiquetaNivel", not as an id field. The
			// key-to-argument mapping is what the service reads.
			jsonVistaInformacionNivelDeJuego.put("EtiquetaNivel", idNivel);
			jsonVistaInformacionNivelDeJuego.put("Posicion", strDescripcionNivel);
			jsonVistaInformacionNivelDeJuego.put("Id_Posicion", idDescripcionNivel);
			JSONObject json = new JSONObject();
			json.put("vista", jsonVistaInformacionNivelDeJuego);

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro()
					+ "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionNivelDeJuego", json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * The operation name sent is "ObtenerInformacionDisponibilidad", not the method name.
	 */
	public static FichaInformacionDisponibilidadAvisoPartidas ObtenerFichaInformacionDisponibilidadAvisoPartidas(
			Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionDisponibilidad",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFichaInformacionDisponibilidadAvisoPartidas = jsonResultado.getJSONObject("Respuesta");

				Boolean disponibleServicioAvisoPartidas = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getBoolean("Disponible");
				// The minimum notice time is read as an integer. Its unit is whatever the server
				// uses.
				int timpoMinimoAviso = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getInt("TiempoMinimoAviso");
				String strHoraInicioLaboral = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraInicioLaboral");
				String strHoraFinLaboral = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraFinLaboral");
				String strHoraInicioFinSemana = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraInicioFinSemana");
				String strHoraFinFinSemana = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraFinFinSemana");
				Boolean lunes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Lunes");
				Boolean Martes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Martes");
				Boolean Miercoles = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Miercoles");
				Boolean Jueves = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Jueves");
				Boolean Viernes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Viernes");
				Boolean Sabado = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Sabado");
				Boolean Domingo = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Domingo");
				String observaciones = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getString("Observaciones");

				return new FichaInformacionDisponibilidadAvisoPartidas(disponibleServicioAvisoPartidas, timpoMinimoAviso,
						strHoraInicioLaboral, strHoraFinLaboral, strHoraInicioFinSemana, strHoraFinFinSemana, lunes,
						Martes, Miercoles, Jueves, Viernes, Sabado, Domingo, observaciones);

			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Saves the match-alert availability settings and returns the server's flag. A null argument
	 * throws NullPointerException before any request is made.
	 */
	public static Boolean ActualizarInformacionDisponibilidadAvisoPartidas(
			FichaInformacionDisponibilidadAvisoPartidas InformacionDisponibilidadAvisoPartidas, Context context)
			throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("disponibleServicioAvisoPartidas", InformacionDisponibilidadAvisoPartidas.GetDisponibleServicioAvisoPartidas());
			// The key keeps the spelling "timpoMinimoAviso". The request keys are the server's
			// parameter names, so they must not be corrected here alone.
			json.put("timpoMinimoAviso", InformacionDisponibilidadAvisoPartidas.GetTiempoMinimoAviso());
			// Each hour string is parsed into a Date and then re-encoded in the server's JSON date
			// form. The four fields share this path, so a format change in Utils affects all four.
			json.put("horaInicioLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraInicioLaboral())));
			json.put("horaFinLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraFinLaboral())));
			json.put("horaInicioFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraInicioFinSemana())));
			json.put("horaFinFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraFinFinSemana())));
			json.put("lunes", InformacionDisponibilidadAvisoPartidas.GetLunes());
			json.put("martes", InformacionDisponibilidadAvisoPartidas.GetMartes());
			json.put("miercoles", InformacionDisponibilidadAvisoPartidas.GetMiercoles());
			json.put("jueves", InformacionDisponibilidadAvisoPartidas.GetJueves());
			json.put("viernes", InformacionDisponibilidadAvisoPartidas.GetViernes());
			json.put("sabado", InformacionDisponibilidadAvisoPartidas.GetSabado());
			json.put("domingo", InformacionDisponibilidadAvisoPartidas.GetDomingo());
			// The value is sent under "observacionesNivelJuego", while
			// ObtenerFichaInformacionDisponibilidadAvisoPartidas reads it back from
			// "Observaciones". The key names must match what each service method expects.
			json.put("observacionesNivelJuego", InformacionDisponibilidadAvisoPartidas.GetObservacionesNivelJuego());

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro()
					+ "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionDisponibilidadAvisoPartidas",
					json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene el saldo actual asociado al usuario.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Saldo actual.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static double ObtenerSaldoActual(Context context) throws Excepcion {

		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerSaldoActual", context);

			// The balance is read with getDouble, so it carries binary floating-point rounding.
			if (jsonResultado != null && jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getDouble("Respuesta");
			else
				throw new Excepcion(1);


		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Obtiene un listado con las operaciones realizadas sobre el saldo del usuario.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Listado con las operaciones realizadas sobre el saldo del usuario.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static List<RegistroOperacionSaldo> ObtenerOperacionesMonedero(Context context) throws Excepcion {

		// An empty "Listado" gives an empty list. Entries keep the server's order.
		List<RegistroOperacionSaldo> listRegistroOperacionSaldo = new ArrayList<>();

		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerOperacionesMonedero", context);

			if (jsonResultado != null && jsonResultado.getBoolean("Correcto")) {
				JSONArray jsonArrayOperacionesMonedero = jsonResultado.getJSONArray("Listado");

				for (int i = 0; i < jsonArrayOperacionesMonedero.length(); i++) {
					JSONObject jsonObjectOperacionesMonedero = jsonArrayOperacionesMonedero.getJSONObject(i);

					String strFecha = jsonObjectOperacionesMonedero.getString("Fecha");
					String strDescripcion = jsonObjectOperacionesMonedero.getString("Descripcion");
					// "Variacion" is a signed change to the balance.
					double dVariacion = jsonObjectOperacionesMonedero.getDouble("Variacion");

					listRegistroOperacionSaldo.add(new RegistroOperacionSaldo(strFecha, strDescripcion, dVariacion));
				}

				return listRegistroOperacionSaldo;
			} else
				throw new Excepcion(1);


		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene un listado con las opciones de compra que se pueden realizar para reforzar el saldo.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Listado con las opciones de compra para reforzar el saldo.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static List<RegistroOpcionCompraSaldo> ObtenerOpcionesCompraSaldo(Context context) throws Excepcion {

		// Every option needs "Descripcion", "Importe" and "Id". One incomplete entry fails the
		// whole call.
		List<RegistroOpcionCompraSaldo> listRegistroOpcionCompraSaldo = new ArrayList<>();

		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerOpcionesCompraSaldo", context);
			
			// Unlike the other calls, this reads the array under the lower-case key "respuesta"
			// and never checks "Correcto". A null result throws NullPointerException, not
			// Excepcion. A missing key throws JSONException, which becomes Excepcion(1).
			JSONArray jsonArrayOpcionesCompraSaldo = jsonResultado.getJSONArray("respuesta");

			// getJSONArray never returns null in org.json; it throws instead. So this check never
			// skips the loop, and an absent list reaches the catch rather than giving an empty
			// list.
			if (jsonArrayOpcionesCompraSaldo != null) {
				for (int i = 0; i < jsonArrayOpcionesCompraSaldo.length(); i++) {
					JSONObject jsonObjectOperacionesMonedero = jsonArrayOpcionesCompraSaldo.getJSONObject(i);

					String strDescripcion = jsonObjectOperacionesMonedero.getString("Descripcion");
					double dImporte = jsonObjectOperacionesMonedero.getDouble("Importe");
					int id = jsonObjectOperacionesMonedero.getInt("Id");

					listRegistroOpcionCompraSaldo.add(new RegistroOpcionCompraSaldo(id, strDescripcion, dImporte));
				}
			}
			
			return listRegistroOpcionCompraSaldo;

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene una URI que representa el carrito de compra del saldo a recargar en la que se debe
	 * realizar el pago de esta operación.
	 *
	 * @param idOfertaRecarga Identificador de la oferta definida.
	 * @param importeRecarga  Importe de la recarga.
	 * @param context         Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return URI del carrito de la compra relacionado con la recarga de saldo.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static String ObtenerUriCarroCompraSaldo2(int idOfertaRecarga, double importeRecarga, Context context) throws Excepcion {

		// The recharge amount goes as a JSON number, so amounts such as 10.1 travel with double
		// precision.
		try {
			JSONObject json = new JSONObject();
			json.put("importeRecarga", importeRecarga);
			json.put("idOfertaRecarga", idOfertaRecarga);

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerUriCarroCompraSaldo2", json, context);

			// "Respuesta" holds the cart URI as a plain string, not parsed or checked here.
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getString("Respuesta");
			else
				throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}
}
