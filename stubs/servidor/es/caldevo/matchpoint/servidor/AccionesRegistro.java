/*
 * Stand-in for the club's server, for runs and tests (not the real server): cuenta.svc, the
 * registration part (the form's configuration, registering a client) and the login of a Facebook
 * account linked to a client.
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesRegistro {

	private final EstadoClub estado;

	AccionesRegistro(EstadoClub estado) {
		this.estado = estado;
	}

	/**
	 * {} → the registration form of the club (Club.ConfiguracionRegistro): its fields, the legal
	 * documents and authorisations, and the club's sports with their levels and positions as plain
	 * texts.
	 */
	Respuesta obtenerConfiguracionRegistroClientes(Llamada llamada) throws JSONException {
		JSONObject configuracion = estado.club().getJSONObject("ConfiguracionRegistro");
		JSONObject r = new JSONObject(configuracion.toString());
		JSONArray deportes = new JSONArray();
		JSONArray deportesClub = estado.lista("Deportes");
		for (int i = 0; i < deportesClub.length(); i++) {
			JSONObject deporteClub = deportesClub.getJSONObject(i);
			JSONObject deporte = new JSONObject();
			deporte.put("Id", deporteClub.getInt("Id"));
			deporte.put("Nombre", deporteClub.getString("Nombre"));
			JSONArray niveles = new JSONArray();
			for (int j = 0; j < deporteClub.getJSONArray("Niveles").length(); j++)
				niveles.put(deporteClub.getJSONArray("Niveles").getJSONObject(j).getString("Nivel"));
			JSONArray posiciones = new JSONArray();
			for (int j = 0; j < deporteClub.getJSONArray("Posiciones").length(); j++)
				posiciones.put(deporteClub.getJSONArray("Posiciones").getJSONObject(j).getString("Posicion"));
			deporte.put("Niveles", niveles);
			deporte.put("Posiciones", posiciones);
			deportes.put(deporte);
		}
		r.put("Deportes", deportes);
		return Respuesta.correcto(r);
	}

	/**
	 * {solicitud{CamposRegistro[{IdCampo, Valor}], Deportes[{Id, Practica, Nivel, Posicion}],
	 * AutorizaEnvioInformacionComercial, AutorizaUsoImagen}} → a new client in Usuarios (Login and
	 * Email the form's email, Password its password1), who can log in at once. Registrado false
	 * with CodError 1 when a required field of the form is empty, 2 when the email is taken.
	 */
	Respuesta registrarCliente(Llamada llamada) throws JSONException {
		JSONObject solicitud = llamada.cuerpo.getJSONObject("solicitud");
		JSONObject valores = new JSONObject();
		JSONArray campos = solicitud.getJSONArray("CamposRegistro");
		for (int i = 0; i < campos.length(); i++)
			valores.put(campos.getJSONObject(i).getString("IdCampo"), campos.getJSONObject(i).optString("Valor"));

		JSONArray camposForm = estado.club().getJSONObject("ConfiguracionRegistro").getJSONArray("CamposRegistro");
		for (int i = 0; i < camposForm.length(); i++) {
			JSONObject campo = camposForm.getJSONObject(i);
			if (campo.getBoolean("Obligatorio") && valores.optString(campo.getString("IdCampo")).trim().isEmpty())
				return respuesta(false, "1", "Falta el campo " + campo.getString("NombreCampo") + ".", null);
		}
		String email = valores.optString("email").trim();
		if (estado.usuarioPorIdentificador(email) != null)
			return respuesta(false, "2", "Ya hay un usuario registrado con el correo " + email + ".", null);

		JSONObject usuario = new JSONObject();
		int id = estado.nuevoId("Usuarios");
		usuario.put("Id", id);
		usuario.put("Codigo", String.format("%06d", id));
		usuario.put("Login", email);
		usuario.put("Email", email);
		usuario.put("Password", valores.optString("password1"));
		usuario.put("Nombre", valores.optString("nombre"));
		usuario.put("Apellido1", valores.optString("apellido1"));
		usuario.put("Apellido2", valores.optString("apellido2"));
		usuario.put("Sexo", valores.optString("sexo"));
		usuario.put("FechaNacimiento", valores.optString("fechanacimiento"));
		usuario.put("Identificador", valores.optString("identificador"));
		usuario.put("Movil", valores.optString("movil"));
		usuario.put("IdFotografia", 0);
		usuario.put("Saldo", 0.0);
		usuario.put("CondicionesLegalesPendientes", false);
		usuario.put("AutorizaEnvioInformacionComercial", solicitud.optBoolean("AutorizaEnvioInformacionComercial"));
		usuario.put("AutorizaUsoImagen", solicitud.optBoolean("AutorizaUsoImagen"));
		JSONArray niveles = new JSONArray();
		JSONArray deportes = solicitud.optJSONArray("Deportes");
		for (int i = 0; deportes != null && i < deportes.length(); i++) {
			JSONObject deporte = deportes.getJSONObject(i);
			if (deporte.optString("Nivel").isEmpty() && deporte.optString("Posicion").isEmpty())
				continue;
			JSONObject nivel = new JSONObject();
			nivel.put("IdDeporte", deporte.getInt("Id"));
			nivel.put("Nivel", deporte.optString("Nivel"));
			nivel.put("Posicion", deporte.optString("Posicion"));
			niveles.put(nivel);
		}
		usuario.put("Niveles", niveles);
		usuario.put("Dispositivos", new JSONArray());
		usuario.put("Carnet", new JSONObject().put("QR", "HEBRON-SOCIO-" + usuario.getString("Codigo")));
		estado.lista("Usuarios").put(usuario);
		return respuesta(true, "0", "", usuario);
	}

	/**
	 * {fbUserID, deviceID, deviceOS, deviceOSVersion, APPGUID} → flat login reply for the client
	 * whose FacebookId is fbUserID (a session is opened, as with a password); Autentificado false
	 * (CodError 903) when no client is linked to that Facebook account.
	 */
	Respuesta loginFBWithDeviceIdAndAppGUID(Llamada llamada) throws JSONException {
		String idFacebook = llamada.cuerpo.optString("fbUserID");
		JSONObject usuario = null;
		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length() && !idFacebook.isEmpty(); i++)
			if (usuarios.getJSONObject(i).optString("FacebookId").equals(idFacebook))
				usuario = usuarios.getJSONObject(i);

		JSONObject r = new JSONObject();
		r.put("MenuPrincipal", AccionesCuenta.menuPrincipal(estado));
		r.put("Autentificado", usuario != null);
		r.put("CodError", usuario != null ? "0" : "903");
		r.put("Error", usuario != null ? "" : "No hay ningún usuario del club con esa cuenta de Facebook.");
		r.put("CodigoCliente", usuario != null ? usuario.getString("Codigo") : "");
		r.put("IdCliente", usuario != null ? usuario.getInt("Id") : 0);
		r.put("Id_Imagen_Perfil", usuario != null ? usuario.optInt("IdFotografia") : 0);
		r.put("NombreCliente", usuario != null ? EstadoClub.nombreCompleto(usuario) : "");
		r.put("UriImagenCliente", "");
		r.put("UserState", usuario != null ? estado.abrirSesion(usuario, llamada.cuerpo.optString("deviceID")) : "");
		return Respuesta.json(r);
	}

	// ------------------------------------------------------------------

	private Respuesta respuesta(boolean registrado, String codError, String error, JSONObject usuario) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("Registrado", registrado);
		r.put("CodError", codError);
		r.put("Error", error);
		r.put("CodigoCliente", usuario != null ? usuario.getString("Codigo") : "");
		r.put("IdCliente", usuario != null ? usuario.getInt("Id") : 0);
		r.put("NombreCliente", usuario != null ? EstadoClub.nombreCompleto(usuario) : "");
		r.put("UriImagenCliente", "");
		r.put("UserState", "");
		r.put("PendienteValidacion", false);
		r.put("RegistroPendienteAprovacionAdministrador", false);
		r.put("RegistroPendienteAprovacionEmail", false);
		r.put("MenuPrincipal", AccionesCuenta.menuPrincipal(estado));
		return Respuesta.correcto(r);
	}
}
