/*
 * Stand-in for the club's server, for runs and tests (not the real server): one HTTP reply of the
 * stand-in, with the envelopes the app reads ({Correcto, Respuesta}, {Correcto, Listado}, a flat
 * object, a bare array, a raw text, an image or a redirection).
 */
package es.caldevo.matchpoint.servidor;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Respuesta {

	final int estado;
	final String tipoContenido;
	final byte[] cuerpo;
	final String ubicacion;

	private Respuesta(int estado, String tipoContenido, String cuerpo, String ubicacion) {
		this(estado, tipoContenido, cuerpo == null ? new byte[0] : cuerpo.getBytes(StandardCharsets.UTF_8), ubicacion);
	}

	private Respuesta(int estado, String tipoContenido, byte[] cuerpo, String ubicacion) {
		this.estado = estado;
		this.tipoContenido = tipoContenido;
		this.cuerpo = cuerpo;
		this.ubicacion = ubicacion;
	}

	/** A flat JSON object, sent as it is. */
	static Respuesta json(JSONObject objeto) {
		return new Respuesta(200, "application/json; charset=utf-8", objeto.toString(), null);
	}

	/** A bare JSON array (the app wraps it as {respuesta:[...]}). */
	static Respuesta json(JSONArray lista) {
		return new Respuesta(200, "application/json; charset=utf-8", lista.toString(), null);
	}

	/** {Correcto:true, Respuesta:valor}. */
	static Respuesta correcto(Object valor) throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("Correcto", true);
		objeto.put("Respuesta", valor);
		return json(objeto);
	}

	/** {Correcto:true, Listado:[...]}. */
	static Respuesta listado(JSONArray listado) throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("Correcto", true);
		objeto.put("Listado", listado);
		return json(objeto);
	}

	/** {Correcto:false}: the app turns it into its own error code for the action. */
	static Respuesta incorrecto() throws JSONException {
		JSONObject objeto = new JSONObject();
		objeto.put("Correcto", false);
		return json(objeto);
	}

	/** Plain text, as Autorizar answers its token. */
	static Respuesta texto(String texto) {
		return new Respuesta(200, "text/plain; charset=utf-8", texto, null);
	}

	/** Raw bytes of the given type, as an image is sent. */
	static Respuesta datos(String tipo, byte[] cuerpo) {
		return new Respuesta(200, tipo, cuerpo, null);
	}

	static Respuesta html(String html) {
		return new Respuesta(200, "text/html; charset=utf-8", html, null);
	}

	static Respuesta redireccion(String url) {
		return new Respuesta(302, "text/plain; charset=utf-8", "", url);
	}

	/** A bare HTTP status with no body (729 for an unknown token, 404 for an unknown action...). */
	static Respuesta estado(int estado) {
		return new Respuesta(estado, "text/plain; charset=utf-8", "", null);
	}
}
