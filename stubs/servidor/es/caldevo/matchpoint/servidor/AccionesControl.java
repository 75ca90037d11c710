/*
 * Stand-in for the club's server, for runs and tests (not the real server): the config host's
 * actions, auth.svc/Autorizar and control.svc (which club an app is, where its server is). Every
 * club answers this stand-in's own address as its UriCentro.
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesControl {

	private final EstadoClub estado;
	private final ServidorClub servidor;

	AccionesControl(EstadoClub estado, ServidorClub servidor) {
		this.estado = estado;
		this.servidor = servidor;
	}

	/** {passcode} → the new app token as raw text; another passcode gets HTTP 401. */
	Respuesta autorizar(Llamada llamada) throws JSONException {
		if (!llamada.cuerpo.optString("passcode").equals(estado.datos().optString("Passcode")))
			return Respuesta.estado(401);
		return Respuesta.texto(estado.nuevoToken());
	}

	/**
	 * {guid} → the app's data, flat. A club whose data says AppActiva false answers AppActiva
	 * false, which the app refuses (error 900); an unknown guid answers {} (the app's error 1).
	 */
	Respuesta obtenerInformacionApp(Llamada llamada) throws JSONException {
		JSONObject app = estado.appPorGuid(llamada.cuerpo.optString("guid"));
		return Respuesta.json(app == null ? new JSONObject() : informacionApp(app));
	}

	/** {codigo} → as ObtenerInformacionApp, looking the app up by its code. */
	Respuesta obtenerInformacionAppMedianteCodigo(Llamada llamada) throws JSONException {
		JSONObject app = estado.appPorCodigo(llamada.cuerpo.optString("codigo"));
		return Respuesta.json(app == null ? new JSONObject() : informacionApp(app));
	}

	/** {textoBusqueda} → bare array of the active apps whose name holds the text. */
	Respuesta localizarApps(Llamada llamada) throws JSONException {
		return Respuesta.json(buscarApps(llamada.cuerpo.optString("textoBusqueda"), null));
	}

	/** {textoBusqueda, grupo} → as LocalizarApps, only apps of that group. */
	Respuesta localizarAppsGrupo(Llamada llamada) throws JSONException {
		return Respuesta.json(buscarApps(llamada.cuerpo.optString("textoBusqueda"), llamada.cuerpo.optString("grupo")));
	}

	private JSONArray buscarApps(String texto, String grupo) throws JSONException {
		JSONArray resultado = new JSONArray();
		JSONArray apps = estado.lista("Apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (!app.optBoolean("AppActiva"))
				continue;
			if (grupo != null && !app.optString("Grupo").equalsIgnoreCase(grupo))
				continue;
			if (app.optString("NombreCentro").toLowerCase().contains(texto.trim().toLowerCase()))
				resultado.put(informacionApp(app));
		}
		return resultado;
	}

	private JSONObject informacionApp(JSONObject app) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("AppActiva", app.optBoolean("AppActiva"));
		r.put("NombreCentro", app.optString("NombreCentro"));
		r.put("Tema", app.optString("Tema"));
		r.put("UriCentro", servidor.getUrlBase());
		r.put("WebCentro", app.optString("WebCentro"));
		r.put("TelefonoCentro", app.optString("TelefonoCentro"));
		r.put("EmailCentro", app.optString("EmailCentro"));
		r.put("IdLogo", app.optInt("IdLogo"));
		r.put("AppVersion", app.optInt("AppVersion"));
		r.put("TiempoEsperaInicialSegundos", app.optInt("TiempoEsperaInicialSegundos", 30));
		r.put("Id_FicheroFondo_Entrada", app.optInt("Id_FicheroFondo_Entrada"));
		r.put("Guid", app.optString("Guid"));
		return r;
	}
}
