/*
 * Stand-in for the club's server, for runs and tests (not the real server): the push messages
 * sent to a device (cuenta.svc/ObtenerMensajesPushEnviados), which the app stores in its alerts
 * inbox. They come from the data's MensajesPush, each sent to a user (IdCliente): a device gets
 * those of the user it is registered to (the user's Dispositivos, written at login and by
 * ActualizarInfoDispositivo).
 */
package es.caldevo.matchpoint.servidor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesAlertas {

	private final EstadoClub estado;

	AccionesAlertas(EstadoClub estado) {
		this.estado = estado;
	}

	/**
	 * {deviceID} → Listado of the pushes sent to the user of that device, oldest first:
	 * {messageid, title, messagetype, messagecontent, idPartida, senderid, appguid (the app the
	 * device registered with)}. A device no user has (or an empty id) has been sent none.
	 */
	Respuesta obtenerMensajesPushEnviados(Llamada llamada) throws JSONException {
		String idDispositivo = llamada.cuerpo.optString("deviceID");
		JSONArray listado = new JSONArray();
		if (idDispositivo.isEmpty())
			return Respuesta.listado(listado);

		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			JSONArray dispositivos = usuarios.getJSONObject(i).optJSONArray("Dispositivos");
			for (int j = 0; dispositivos != null && j < dispositivos.length(); j++) {
				JSONObject dispositivo = dispositivos.getJSONObject(j);
				if (dispositivo.optString("IdDispositivo").equals(idDispositivo))
					anyadirMensajes(listado, usuarios.getJSONObject(i).getInt("Id"), dispositivo.optString("APPGUID"));
			}
		}
		return Respuesta.listado(listado);
	}

	private void anyadirMensajes(JSONArray listado, int idCliente, String appGuid) throws JSONException {
		JSONArray mensajes = estado.lista("MensajesPush");
		for (int i = 0; i < mensajes.length(); i++) {
			JSONObject mensaje = mensajes.getJSONObject(i);
			if (mensaje.getInt("IdCliente") != idCliente)
				continue;
			JSONObject item = new JSONObject();
			item.put("messageid", String.valueOf(mensaje.getInt("Id")));
			item.put("title", mensaje.optString("Titulo"));
			item.put("messagetype", mensaje.optString("Tipo"));
			item.put("messagecontent", mensaje.optString("Contenido"));
			item.put("idPartida", mensaje.optString("IdPartida", "0"));
			if (!mensaje.optString("IdRemitente").isEmpty())
				item.put("senderid", mensaje.optString("IdRemitente"));
			item.put("appguid", appGuid);
			listado.put(item);
		}
	}
}
