/*
 * Fetches app configuration for a centre from the configuration service, at Config.GetConfigUri()
 * plus a fixed control.svc path. It can look up one app by guid or by code, or list apps by search
 * text, optionally within a group. Each method builds a JSON params object, sends it through
 * Peticion.EnviarPeticion with an operation name, and copies the reply fields into
 * RespuestaObtenerInformacionApp. A null reply or any JSON parse error becomes Excepcion(1), and
 * the single-app lookups also throw Excepcion(900) when AppActiva is false. The class holds no
 * state, so the calls can be made in any order.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioControl {

    /**
     * Returns the configuration of the app identified by guid. An Excepcion thrown inside the try,
     * such as the 900 for an inactive app, is not a JSONException, so it passes the catch and
     * reaches the caller unchanged. Only parse failures are turned into code 1.
     */
    public static RespuestaObtenerInformacionApp ObtenerConfiguracionAplicacion(String guid, Context context) throws Excepcion {

        RespuestaObtenerInformacionApp resultado;
        JSONObject response;
        try {
            JSONObject params = new JSONObject();
            params.put("guid", guid);


            response = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "ObtenerInformacionApp", params, context);

            if (response == null)
                throw new Excepcion(1);

            // AppActiva is checked before any other field is read, so an inactive app fails with
            // 900 even if the rest of the reply is incomplete.
            Boolean AppActiva = response.getBoolean("AppActiva");
            if (!AppActiva)
                throw new Excepcion(900);

            String NombreCentro = response.getString("NombreCentro");
            String Tema = response.getString("Tema");
            String UriCentro = response.getString("UriCentro");
            String WebCentro = response.getString("WebCentro");
            String TelefonoCentro = response.getString("TelefonoCentro");
            String EmailCentro = response.getString("EmailCentro");
            // getInt and getString throw JSONException when a key is missing or its value cannot
            // be converted. Any absent field therefore makes the whole call fail with code 1
            // instead of returning a partly filled object.
            int IdLogo = response.getInt("IdLogo");
            int AppVersion = response.getInt("AppVersion");
            int TiempoEsperaInicialSegundos = response.getInt("TiempoEsperaInicialSegundos");
            int Id_FicheroFondo_Entrada = response.getInt("Id_FicheroFondo_Entrada");
            String Guid = response.getString("Guid");

            // The constructor takes Tema before NombreCentro, the reverse of the order they are
            // read in. Keep this argument order if fields are added.
            resultado = new RespuestaObtenerInformacionApp(Tema, NombreCentro, UriCentro, WebCentro, TelefonoCentro, EmailCentro, IdLogo, AppVersion, TiempoEsperaInicialSegundos, Id_FicheroFondo_Entrada, Guid);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;

    }

    /**
     * Searches apps by free text. Unlike the single-app lookups, entries are not checked for
     * AppActiva, and an empty respuesta array yields an empty list rather than an error. The list
     * keeps the server order: a three-element array gives three items at indexes 0 to 2.
     */
    public static List<RespuestaObtenerInformacionApp> LocalizarApps(String TextoBusqueda, Context context) throws Excepcion {

        List<RespuestaObtenerInformacionApp> resultado = new ArrayList<RespuestaObtenerInformacionApp>();
        JSONObject response;
        try {
            JSONObject params = new JSONObject();
            params.put("textoBusqueda", TextoBusqueda);

            response = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "LocalizarApps", params, context);

            if (response == null)
                throw new Excepcion(1);

            JSONArray respuesta = response.getJSONArray("respuesta");

            for (int i = 0; i < respuesta.length(); i++) {
                JSONObject app = respuesta.getJSONObject(i);

                String NombreCentro = app.getString("NombreCentro");
                String Tema = app.getString("Tema");
                String UriCentro = app.getString("UriCentro");
                String WebCentro = app.getString("WebCentro");
                String TelefonoCentro = app.getString("TelefonoCentro");
                String EmailCentro = app.getString("EmailCentro");
                int IdLogo = app.getInt("IdLogo");
                int AppVersion = app.getInt("AppVersion");
                int Id_FicheroFondo_Entrada = app.getInt("Id_FicheroFondo_Entrada");
                String Guid = app.getString("Guid");

                // List entries do not read TiempoEsperaInicialSegundos, so 0 is passed in its
                // place.
                resultado.add(new RespuestaObtenerInformacionApp(Tema, NombreCentro, UriCentro, WebCentro, TelefonoCentro, EmailCentro, IdLogo, AppVersion, 0, Id_FicheroFondo_Entrada, Guid));
            }

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;

    }

    /**
     * Same search and mapping as LocalizarApps, with grupo sent as an extra parameter alongside
     * the search text.
     */
    public static List<RespuestaObtenerInformacionApp> LocalizarAppsGrupo(String TextoBusqueda, String grupo, Context context) throws Excepcion {

        List<RespuestaObtenerInformacionApp> resultado = new ArrayList<RespuestaObtenerInformacionApp>();
        JSONObject response;
        try {
            JSONObject params = new JSONObject();
            params.put("textoBusqueda", TextoBusqueda);
            params.put("grupo", grupo);

            response = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "LocalizarAppsGrupo", params, context);

            if (response == null)
                throw new Excepcion(1);

            JSONArray respuesta = response.getJSONArray("respuesta");

            for (int i = 0; i < respuesta.length(); i++) {
                JSONObject app = respuesta.getJSONObject(i);

                String NombreCentro = app.getString("NombreCentro");
                String Tema = app.getString("Tema");
                String UriCentro = app.getString("UriCentro");
                String WebCentro = app.getString("WebCentro");
                String TelefonoCentro = app.getString("TelefonoCentro");
                String EmailCentro = app.getString("EmailCentro");
                int IdLogo = app.getInt("IdLogo");
                int AppVersion = app.getInt("AppVersion");
                int Id_FicheroFondo_Entrada = app.getInt("Id_FicheroFondo_Entrada");
                String Guid = app.getString("Guid");

                resultado.add(new RespuestaObtenerInformacionApp(Tema, NombreCentro, UriCentro, WebCentro, TelefonoCentro, EmailCentro, IdLogo, AppVersion, 0, Id_FicheroFondo_Entrada, Guid));
            }

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;

    }

    /**
     * Resolves an app from a code instead of a guid. The reply is validated and mapped exactly as
     * in ObtenerConfiguracionAplicacion, including the 900 for an inactive app.
     */
    public static RespuestaObtenerInformacionApp ObtenerInformacionAppMedianteCodigo(String codigo, Context context) throws Excepcion {
        RespuestaObtenerInformacionApp resultado;
        JSONObject response;
        try {

            JSONObject params = new JSONObject();
            params.put("codigo", codigo);

            response = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "ObtenerInformacionAppMedianteCodigo", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean AppActiva = response.getBoolean("AppActiva");
            if (!AppActiva)
                throw new Excepcion(900);

            String NombreCentro = response.getString("NombreCentro");
            String Tema = response.getString("Tema");
            String UriCentro = response.getString("UriCentro");
            String WebCentro = response.getString("WebCentro");
            String TelefonoCentro = response.getString("TelefonoCentro");
            String EmailCentro = response.getString("EmailCentro");
            int IdLogo = response.getInt("IdLogo");
            int AppVersion = response.getInt("AppVersion");
            int TiempoEsperaInicialSegundos = response.getInt("TiempoEsperaInicialSegundos");
            int Id_FicheroFondo_Entrada = response.getInt("Id_FicheroFondo_Entrada");
            String Guid = response.getString("Guid");

            resultado = new RespuestaObtenerInformacionApp(Tema, NombreCentro, UriCentro, WebCentro, TelefonoCentro, EmailCentro, IdLogo, AppVersion, TiempoEsperaInicialSegundos, Id_FicheroFondo_Entrada, Guid);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }
}
