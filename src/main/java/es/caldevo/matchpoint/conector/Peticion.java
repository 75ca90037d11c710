/*
 * Sends JSON POST requests to the server and returns each reply as a JSONObject. The two Context
 * overloads raise a login error for a fixed set of action names when no client code is selected,
 * and otherwise delegate to the three-argument method. That method gets a token from the auth
 * service when none is held, adds session headers and posts with a timeout taken from Config. On
 * status 729 it authorizes once more, then wraps bare booleans, arrays and file-URI replies into
 * an object. The token, timeout and context are static fields shared by every call.
 */
package es.caldevo.matchpoint.conector;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Peticion {
	private static final int STATUS_CODE_OK = 200;
	private static final int STATUS_CODE_DEAUTH = 729;
	/**
	 * Built once, when the class loads, from Config.GetConfigUri().
	 */
	private static final String AUTH_SERVICE_URI = Config.GetConfigUri() + "/services/mobi/configservices/v1/auth.svc";
	/**
	 * In milliseconds, from Config's wait time in seconds; the retry loop scales it and it is
	 * reset after a 200 reply.
	 */
	private static int TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000;
	/**
	 * With one attempt, both retry loops run their body exactly once.
	 */
	private static final int NUMERO_INTENTOS = 1;
	private static final String passcode = "passcode";
	/**
	 * Empty until Autorizar stores the auth service's reply body; Autorizar clears it before each
	 * authorization.
	 */
	private static String token = "";
	private static SharedPreferences preferencias;
	/**
	 * Set by the Context overloads; the three-argument method calls getSharedPreferences on it, so
	 * one of those overloads must have run first.
	 */
	private static Context context=null;

	public static JSONObject EnviarPeticion(String baseUrl, String nombreAccion, JSONObject parametros,Context _context)
			throws Excepcion {

		context=_context;

		// Names are compared ignoring case, so "obtenercarnet" with an empty client code also
		// throws ERROR_DEBES_HACER_LOGIN.
		if(DatosSesion.GetCodClienteSeleccionado().isEmpty() &&
				(nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2Centro") || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2") || nombreAccion.equalsIgnoreCase("ObtenerFichaInformacionPistaPartida4") || nombreAccion.equalsIgnoreCase("ObtenerInformacionHorarioActividad2")
						|| nombreAccion.equalsIgnoreCase("ObtenerEstadisticasSistemasPartidas") || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservaPlazas") || nombreAccion.equalsIgnoreCase("ObtenerContenidoEvento")
						|| nombreAccion.equalsIgnoreCase("ObtenerCarnet") ||  nombreAccion.equalsIgnoreCase("ObtenerInformacionPersonal")  || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaPartidas"))
						) {
			throw new Excepcion(CodigosError.ERROR_DEBES_HACER_LOGIN);
		}else
			return EnviarPeticion(baseUrl,nombreAccion,parametros);

	}

	/**
	 * The same login check as the overload above, but it sends an empty JSON object "{}" as the
	 * body.
	 */
	public static JSONObject EnviarPeticion(String baseUrl, String nombreAccion,Context _context) throws Excepcion {
		context=_context;

		if(DatosSesion.GetCodClienteSeleccionado().isEmpty() &&
				(nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2Centro") || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2") || nombreAccion.equalsIgnoreCase("ObtenerFichaInformacionPistaPartida4") || nombreAccion.equalsIgnoreCase("ObtenerInformacionHorarioActividad2")
						|| nombreAccion.equalsIgnoreCase("ObtenerEstadisticasSistemasPartidas") || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaReservaPlazas") || nombreAccion.equalsIgnoreCase("ObtenerContenidoEvento")
						|| nombreAccion.equalsIgnoreCase("ObtenerCarnet") ||  nombreAccion.equalsIgnoreCase("ObtenerInformacionPersonal")  || nombreAccion.equalsIgnoreCase("ObtenerConfiguracionSistemaPartidas"))
						) {
			//No tenemos código de cliente seleccionado
			throw new Excepcion(CodigosError.ERROR_DEBES_HACER_LOGIN);
		}else
			return EnviarPeticion(baseUrl,nombreAccion,new JSONObject());

	}

	public static JSONObject EnviarPeticion(String baseUrl, String nombreAccion, JSONObject objetoJson)
			throws Excepcion {
		// Errors from authorization are caught here, so the request still goes out with the token
		// currently held; a 729 reply leads to another authorization attempt below.
		if (token == "") {
			try {
				if (!RealizarAutorizacion())
					throw new Excepcion(CodigosError.ERROR_DEAUTH);
			} catch (Excepcion ex) {

			}
		}

		HttpPost httpPost = new HttpPost(baseUrl + "/" + nombreAccion);
		try{
			Log.v("+++", " \n+++++URL PETICION : " + (baseUrl + "/" + nombreAccion));
			// Pretty-prints the parameters with an indent of 2 for the log; any Exception or Error
			// from logging is caught so it cannot stop the request.
			Log.e("+++", " \n+++++PARAMETROS PETICION: " + new JSONObject(objetoJson.toString()).toString(2));
		}catch(Exception ex){Log.i("", "+++++++---"+ex.toString());}catch(Error er){Log.i("", "+++++++***"+er.toString());}
		BasicHttpParams my_httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(my_httpParams, TIMEOUT_CONEXION);
		HttpConnectionParams.setConnectionTimeout(my_httpParams,TIMEOUT_CONEXION);
		HttpConnectionParams.setSoTimeout(my_httpParams, TIMEOUT_CONEXION);
		httpPost.setParams(my_httpParams);

		httpPost.setHeader("token", token);

		if(DatosSesion.GetUserStateSeleccionado()!="")
			httpPost.setHeader("userToken", DatosSesion.GetUserStateSeleccionado());
		// When the selected client differs from the logged-in one, the header carries the selected
		// id; otherwise it is sent empty.
		if(DatosSesion.GetIdClienteSeleccionado()!= DatosSesion.GetIdCliente())
			httpPost.setHeader("actingasuser", String.format("%d", DatosSesion.GetIdClienteSeleccionado()));
		else httpPost.setHeader("actingasuser", "");

		//############################ MultiCentro ###########
		preferencias =  context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// The venue header is added only for a positive selected venue id.
		if(Utils.obtenerSelectedvenueid(context)>0)
			httpPost.setHeader("selectedvenueid", String.format("%d",Utils.obtenerSelectedvenueid(context)));
		//####################################################

		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");

		// A null body sends the POST with no entity.
		if (objetoJson != null) {
			try {
				StringEntity myEntity = new StringEntity(objetoJson.toString(), "utf-8");
				httpPost.setEntity(myEntity);
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		HttpResponse httpResponse = null;

		int numeroIntento = 0;
		// Attempt n uses GetTiempoEspera * 1000 * (n + 1); e.g. with 10 s configured, 10000 ms and
		// then 20000 ms, though NUMERO_INTENTOS 1 allows only the first.
		while (numeroIntento < NUMERO_INTENTOS && httpResponse == null) {
			try{
				TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000 * (numeroIntento+1);
				Log.i("", "+++++Intento numero :"+String.valueOf(numeroIntento));
				Log.i("", "+++++Tiempo de espera :"+Integer.toString(TIMEOUT_CONEXION));

				ConnManagerParams.setTimeout(my_httpParams, TIMEOUT_CONEXION);
				HttpConnectionParams.setConnectionTimeout(my_httpParams,TIMEOUT_CONEXION);
				HttpConnectionParams.setSoTimeout(my_httpParams, TIMEOUT_CONEXION);
				httpPost.setParams(my_httpParams);

				httpResponse = RestClient.getHttpCode(httpPost);
			}catch(SocketTimeoutException ex){
				Log.i("", "+++++SocketTimeoutException");
				if (context!=null){
					// The cast requires the stored context to be an Activity; the toast is posted
					// with runOnUiThread because it inflates and shows views.
					final Activity actividad = (Activity) context;
					actividad.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mostrarAlerta(actividad);
						}
					});
				}
			}catch(Exception ex){
				Log.i("", "Exception");
			}
			numeroIntento++;
		}
		// Reached when every attempt timed out or threw.
		if (httpResponse == null) {
			Log.i("", "+++++ERROR_CONNECTIONN");
			throw new Excepcion(CodigosError.ERROR_CONNECTION);
		}

		int statusCode = httpResponse.getStatusLine().getStatusCode();
		Log.i("", "+++++STATUS CODE : "+Integer.toString(statusCode));
		// Status 729 means the token was rejected: the code authorizes again, swaps the header and
		// resends once. Failure to get a new token gives ERROR_DEAUTH, and an exception on the
		// resend gives ERROR_PETITION.
		if (statusCode == STATUS_CODE_DEAUTH) {
			if (!RealizarAutorizacion())
				throw new Excepcion(CodigosError.ERROR_DEAUTH);
			httpPost.setHeader("token", token);
			try {
				httpResponse = RestClient.getHttpCode(httpPost);
			} catch (Exception e) {
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
			statusCode = httpResponse.getStatusLine().getStatusCode();
		}

		if (statusCode != STATUS_CODE_OK) {
			throw new Excepcion(CodigosError.ERROR_WRONG_STATUS_CODE);
		}

		// Restores the base timeout after the retry loop scaled it.
		TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000;

		JSONObject resultObject = null;

		String jsonResult = Utils.ObtenerResponseString(httpResponse);
		try {
			try{
				Log.e("+++", " \n+++++RESPUESTA SERVIDOR: " +new JSONObject(jsonResult).toString(2));
			}catch(Exception ex){}
			// An empty body skips the wrapping, and new JSONObject("") then throws, which ends as
			// ERROR_PETITION.
			if (!jsonResult.equals("")) {
				// For example, "true" becomes "{respuesta:true}", which org.json accepts despite
				// the unquoted key.
				if (jsonResult.equals("true") || jsonResult.equals("false")) {
					jsonResult = "{respuesta:" + jsonResult + "}";
				}
				String jsonini = "[";
				// indexOf on the one-character string gives 0 only when the reply starts with '[';
				// e.g. "[1,2]" becomes "{respuesta:[1,2]}". A boolean reply that was already
				// wrapped starts with '{' and is left alone.
				int posicion = jsonini.indexOf(jsonResult.charAt(0));
				if (posicion >= 0) {
					jsonResult = "{respuesta:" + jsonResult + "}";
				}
				//JSON FICHERO NO tiene respuesta {Respuesta:{Size:"",Uri:"" }}
				if(!jsonResult.contains("Respuesta") && (nombreAccion.equalsIgnoreCase("ObtenerUriFichero") || nombreAccion.equalsIgnoreCase("ObtenerUriImagen")))
					jsonResult = "{Respuesta:" + jsonResult + "}";
			}
			resultObject = new JSONObject(jsonResult);
		}
		catch (JSONException ex) {Log.i("", "+++++JSONException fallo al parsear : "+ex);
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
		catch (Exception ex) {Log.i("", "+++++ Exception fallo al parsear : "+ex);
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
		return resultObject;
	}

	/**
	 * Returns Autorizar's result, or throws ERROR_CONNECTION when Autorizar threw on every
	 * attempt.
	 */
	private static Boolean RealizarAutorizacion() throws Excepcion {
		Boolean requestResult = false;
		int numeroIntento = 0;
		while (numeroIntento < NUMERO_INTENTOS) {
			try {
				requestResult = Autorizar();
				// The break skips the increment, so the counter reaches NUMERO_INTENTOS only when
				// all attempts failed.
				break;
			} catch (Exception ex) {
			}
			numeroIntento++;
		}
		if (numeroIntento == NUMERO_INTENTOS) {
			throw new Excepcion(CodigosError.ERROR_CONNECTION);
		}
		return requestResult;
	}

	private static Boolean Autorizar() throws Exception {
		boolean resultado = false;
		// Clearing the token first means any failed or non-200 authorization leaves it empty.
		token = "";
		HttpPost httpPost = new HttpPost(AUTH_SERVICE_URI + "/Autorizar");
		BasicHttpParams my_httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(my_httpParams, TIMEOUT_CONEXION);
		HttpConnectionParams.setConnectionTimeout(my_httpParams,TIMEOUT_CONEXION);
		HttpConnectionParams.setSoTimeout(my_httpParams, TIMEOUT_CONEXION);
		httpPost.setParams(my_httpParams);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");
		JSONObject objetoJson = new JSONObject();
		objetoJson.put("passcode", Peticion.passcode);
		StringEntity myEntity = new StringEntity(objetoJson.toString(), "utf-8");
		httpPost.setEntity(myEntity);
		// Uses the current TIMEOUT_CONEXION, which may still be scaled if it is called during a
		// request.
		HttpResponse respuesta = RestClient.getHttpCode(httpPost);
		int statusCode = respuesta.getStatusLine().getStatusCode();
		if (statusCode == STATUS_CODE_OK) {
			// On status 200, the whole response body is taken as the token.
			token = Utils.ObtenerResponseString(respuesta);
			resultado = (token != "") ? true : false;
		}
		return resultado;
	}

	/**
	 * Inflates the custom toast layout and sets the slow-connection text in rgb(0, 132, 219). It
	 * shows the toast long, at the top and full width. Text and Toast use the static context,
	 * while the inflater comes from the given activity.
	 */
	public static void mostrarAlerta(Activity actividad) {
		LayoutInflater inflater = actividad.getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) actividad.findViewById(R.id.toast_custom));
		TextView customToastTextView = (TextView) layout.findViewById(R.id.tvtoast);
		customToastTextView.setText(context.getText(R.string.alertaTextConexionLenta));
		customToastTextView.setTextColor(Color.rgb(0, 132, 219));
		Toast toast = new Toast(context);
		int offsetX = 0;
		int offsetY = 0;
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, offsetX, offsetY);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
