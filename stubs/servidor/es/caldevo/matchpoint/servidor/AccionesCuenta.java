/*
 * Stand-in for the club's server, for runs and tests (not the real server): cuenta.svc, the
 * account service (login, devices, password recovery, legal conditions after login).
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesCuenta {

	/** Keys of the club's configuration that the login reply repeats in MenuPrincipal. */
	private static final String[] CLAVES_MENU_PRINCIPAL = { "DisponibleAgenda", "DisponibleActualidad",
			"DisponibleReservas", "DisponiblePartidas", "DisponibleCirculo", "DisponibleRanking",
			"DisponibleCampeonatos", "DisponibleActividades", "DisponibleCentros", "DisponibleEventos",
			"DisponibleCarnetVirtual", "DisponibleInfoCentro", "DisponiblePerfil", "DisponibleEntornoColaborativo" };

	private final EstadoClub estado;

	AccionesCuenta(EstadoClub estado) {
		this.estado = estado;
	}

	/**
	 * {user, password, APPGUID, deviceID, deviceOS, deviceOSVersion} → flat login reply. The user
	 * is found by Login or Email; a right password opens a session whose UserState the app then
	 * sends as userToken, and records the device. A wrong one answers Autentificado false (the
	 * app's error 903) with every other key still present, MenuPrincipal included.
	 */
	Respuesta loginWithDeviceIdAndAppGUID(Llamada llamada) throws JSONException {
		JSONObject usuario = estado.usuarioPorIdentificador(llamada.cuerpo.optString("user"));
		boolean correcto = usuario != null && usuario.optString("Password").equals(llamada.cuerpo.optString("password"))
				&& !usuario.optBoolean("Anulada");

		JSONObject r = new JSONObject();
		r.put("MenuPrincipal", menuPrincipal(estado));
		if (!correcto) {
			r.put("Autentificado", false);
			r.put("CodError", "903");
			r.put("Error", "Usuario o contraseña incorrectos.");
			r.put("CodigoCliente", "");
			r.put("IdCliente", 0);
			r.put("Id_Imagen_Perfil", 0);
			r.put("NombreCliente", "");
			r.put("UriImagenCliente", "");
			r.put("UserState", "");
			return Respuesta.json(r);
		}

		String idDispositivo = llamada.cuerpo.optString("deviceID");
		guardarDispositivo(usuario, idDispositivo, llamada.cuerpo);
		r.put("Autentificado", true);
		r.put("CodError", "0");
		r.put("Error", "");
		r.put("CodigoCliente", usuario.getString("Codigo"));
		r.put("IdCliente", usuario.getInt("Id"));
		r.put("Id_Imagen_Perfil", usuario.optInt("IdFotografia"));
		r.put("NombreCliente", EstadoClub.nombreCompleto(usuario));
		r.put("UriImagenCliente", "");
		r.put("UserState", estado.abrirSesion(usuario, idDispositivo));
		return Respuesta.json(r);
	}

	/**
	 * {user} → Respuesta true and a recovery mail recorded in CorreosEnviados when the user
	 * exists (by Login or Email); false when not.
	 */
	Respuesta enviarMailRecuperacionPassword(Llamada llamada) throws JSONException {
		JSONObject usuario = estado.usuarioPorIdentificador(llamada.cuerpo.optString("user"));
		if (usuario == null)
			return Respuesta.correcto(false);
		JSONObject correo = new JSONObject();
		correo.put("Id", estado.nuevoId("CorreosEnviados"));
		correo.put("IdCliente", usuario.getInt("Id"));
		correo.put("Para", usuario.optString("Email"));
		correo.put("Asunto", "Recuperación de contraseña");
		correo.put("Fecha", EstadoClub.fecha(0));
		estado.lista("CorreosEnviados").put(correo);
		return Respuesta.correcto(true);
	}

	/**
	 * {user, APPGUID, oldDeviceID, newDeviceID, deviceOS, deviceOSVersion} → the user's device
	 * oldDeviceID becomes newDeviceID (or is added). The user is the one named, else the one of
	 * the session; Respuesta false when there is none.
	 */
	Respuesta actualizarInfoDispositivo(Llamada llamada) throws JSONException {
		JSONObject usuario = estado.usuarioPorIdentificador(llamada.cuerpo.optString("user"));
		if (usuario == null)
			usuario = llamada.usuarioSesion;
		if (usuario == null)
			return Respuesta.correcto(false);
		JSONObject dispositivo = dispositivo(usuario, llamada.cuerpo.optString("oldDeviceID"));
		if (dispositivo != null)
			dispositivo.put("IdDispositivo", llamada.cuerpo.optString("newDeviceID"));
		guardarDispositivo(usuario, llamada.cuerpo.optString("newDeviceID"), llamada.cuerpo);
		return Respuesta.correcto(true);
	}

	/**
	 * {} → whether the logged-in user still has to accept the club's legal conditions, and their
	 * address. A guest has none to accept.
	 */
	Respuesta hayCondicionesLegalesPendientesDeAceptar(Llamada llamada) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("DebeAceptarCondicionesLegales",
				llamada.usuarioSesion != null && llamada.usuarioSesion.optBoolean("CondicionesLegalesPendientes"));
		r.put("UrlCondicionesLegalesAAceptar", estado.club().getJSONObject("Configuracion")
				.optString("Legalidad_URLPoliticaCondicionesGeneralesDeUso"));
		return Respuesta.correcto(r);
	}

	/** {} → the logged-in user has accepted the legal conditions. A guest gets Correcto false. */
	Respuesta condicionesLegalesAceptadasEnLogin(Llamada llamada) throws JSONException {
		if (llamada.usuarioSesion == null)
			return Respuesta.incorrecto();
		llamada.usuarioSesion.put("CondicionesLegalesPendientes", false);
		llamada.usuarioSesion.put("FechaAceptacionCondicionesLegales", EstadoClub.fecha(0));
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------

	/** The main menu of a login reply, from the club's configuration. */
	static JSONObject menuPrincipal(EstadoClub estado) throws JSONException {
		JSONObject configuracion = estado.club().getJSONObject("Configuracion");
		JSONObject menu = new JSONObject();
		for (String clave : CLAVES_MENU_PRINCIPAL)
			menu.put(clave, configuracion.optBoolean(clave));
		for (int n = 1; n <= 5; n++) {
			menu.put("DisponibleEnlaceAdicional" + n, configuracion.optBoolean("DisponibleEnlaceAdicional" + n));
			menu.put("TextoEnlaceAdicional" + n, configuracion.optString("TextoEnlaceAdicional" + n));
			menu.put("IconoEnlaceAdicional" + n, configuracion.optString("IconoEnlaceAdicional" + n));
			menu.put("DestinoEnlaceAdicional" + n, configuracion.optString("DestinoEnlaceAdicional" + n));
			menu.put("EnlaceExternoMostrarFueraAplicacion" + n, configuracion.optBoolean("EnlaceExternoMostrarFueraAplicacion" + n));
		}
		return menu;
	}

	private static JSONObject dispositivo(JSONObject usuario, String idDispositivo) throws JSONException {
		JSONArray dispositivos = usuario.optJSONArray("Dispositivos");
		if (dispositivos == null)
			return null;
		for (int i = 0; i < dispositivos.length(); i++)
			if (dispositivos.getJSONObject(i).optString("IdDispositivo").equals(idDispositivo))
				return dispositivos.getJSONObject(i);
		return null;
	}

	/** Adds the device to the user's Dispositivos, or updates it if already there. */
	private static void guardarDispositivo(JSONObject usuario, String idDispositivo, JSONObject cuerpo) throws JSONException {
		JSONObject dispositivo = dispositivo(usuario, idDispositivo);
		if (dispositivo == null) {
			dispositivo = new JSONObject();
			dispositivo.put("IdDispositivo", idDispositivo);
			if (usuario.optJSONArray("Dispositivos") == null)
				usuario.put("Dispositivos", new JSONArray());
			usuario.getJSONArray("Dispositivos").put(dispositivo);
		}
		dispositivo.put("APPGUID", cuerpo.optString("APPGUID"));
		dispositivo.put("SistemaOperativo", cuerpo.optString("deviceOS"));
		dispositivo.put("VersionSistemaOperativo", cuerpo.optString("deviceOSVersion"));
	}
}
