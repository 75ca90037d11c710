/*
 * Stand-in for Facebook (a sign-in service, not rebuilt; not the real Facebook), for runs and
 * tests. It answers the two addresses the app uses, once the settings
 * matchpoint.facebook.uri and matchpoint.facebook.graph.uri point them at the stand-in server:
 * the login page /dialog/oauth (a form; with a right email and pass it redirects to the
 * redirect_uri with #access_token=...&expires_in=...) and Graph /me (the profile of the token's
 * account). The accounts are CuentasFacebook of the data file; a club user is linked to one by
 * its FacebookId.
 */
package es.caldevo.matchpoint.servidor;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesFacebook {

	private final EstadoClub estado;

	AccionesFacebook(EstadoClub estado) {
		this.estado = estado;
	}

	/** True for the addresses of Facebook that this stand-in answers. */
	static boolean esSuya(String ruta) {
		return ruta.equals("/dialog/oauth") || ruta.equals("/me");
	}

	Respuesta atender(URI uri) throws JSONException {
		JSONObject parametros = parametros(uri.getRawQuery());
		if (uri.getPath().equals("/me"))
			return perfil(parametros.optString("access_token"));
		return paginaLogin(parametros);
	}

	/**
	 * The login page: without email and pass, a form; with an account's email and pass, the
	 * redirection to redirect_uri#access_token=TOKEN&expires_in=5183999.
	 */
	private Respuesta paginaLogin(JSONObject parametros) throws JSONException {
		String aviso = "";
		if (parametros.has("email")) {
			JSONObject cuenta = cuentaPor("Email", parametros.optString("email"));
			if (cuenta != null && cuenta.optString("Password").equals(parametros.optString("pass"))) {
				// Any client_id and any redirect_uri are accepted here, and the redirect goes to
				// whatever redirect_uri the query holds. Facebook checks both against the app's
				// registered settings and refuses a mismatch.
				String token = UUID.randomUUID().toString().replace("-", "");
				JSONObject registro = new JSONObject();
				registro.put("Token", token);
				registro.put("IdCuenta", cuenta.getString("Id"));
				estado.lista("TokensFacebook").put(registro);
				return Respuesta.redireccion(parametros.optString("redirect_uri") + "#access_token=" + token + "&expires_in=5183999");
			}
			aviso = "<p>Correo o contraseña incorrectos.</p>";
		}
		StringBuilder ocultos = new StringBuilder();
		for (String clave : new String[] { "client_id", "redirect_uri", "scope", "type" })
			ocultos.append("<input type=\"hidden\" name=\"").append(clave).append("\" value=\"")
					.append(parametros.optString(clave)).append("\"/>");
		return Respuesta.html("<html><body><h1>Facebook</h1>" + aviso + "<form method=\"get\" action=\"/dialog/oauth\">"
				+ ocultos + "<input name=\"email\"/><input name=\"pass\" type=\"password\"/>"
				+ "<input type=\"submit\" value=\"Entrar\"/></form></body></html>");
	}

	/** Graph /me: the profile of the token's account; the email only if the account shares it. */
	private Respuesta perfil(String token) throws JSONException {
		JSONObject cuenta = null;
		JSONArray tokens = estado.lista("TokensFacebook");
		// A stored token is never checked for age here, despite the expires_in handed out.
		// Facebook rejects an expired token.
		for (int i = 0; i < tokens.length(); i++)
			if (tokens.getJSONObject(i).getString("Token").equals(token))
				cuenta = cuentaPor("Id", tokens.getJSONObject(i).getString("IdCuenta"));
		JSONObject r = new JSONObject();
		if (cuenta == null) {
			r.put("error", new JSONObject().put("message", "Invalid OAuth access token.").put("code", 190));
			return Respuesta.json(r);
		}
		r.put("id", cuenta.getString("Id"));
		r.put("name", cuenta.getString("Nombre") + " " + cuenta.getString("Apellidos"));
		r.put("first_name", cuenta.getString("Nombre"));
		r.put("last_name", cuenta.getString("Apellidos"));
		r.put("gender", cuenta.optString("Sexo"));
		r.put("birthday", cuenta.optString("Cumpleanyos"));
		if (cuenta.optBoolean("CompartirEmail"))
			r.put("email", cuenta.getString("Email"));
		return Respuesta.json(r);
	}

	private JSONObject cuentaPor(String clave, String valor) throws JSONException {
		JSONArray cuentas = estado.lista("CuentasFacebook");
		for (int i = 0; i < cuentas.length(); i++)
			if (cuentas.getJSONObject(i).optString(clave).equalsIgnoreCase(valor))
				return cuentas.getJSONObject(i);
		return null;
	}

	private static JSONObject parametros(String consulta) throws JSONException {
		JSONObject parametros = new JSONObject();
		if (consulta == null)
			return parametros;
		try {
			for (String par : consulta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0)
					parametros.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return parametros;
	}
}
