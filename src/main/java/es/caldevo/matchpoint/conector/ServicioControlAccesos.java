/*
 * Calls the access-control business service at the centre's address from Config.GetUriCentro(). It
 * lists zones and the access points of a zone, checks a token at a zone and access point, looks up
 * token or client information, and registers a visit. Each method sends its parameters through
 * Peticion.EnviarPeticion with an operation name, then checks the reply envelope. A null reply
 * gives Excepcion(1), and Correcto false gives an Excepcion built from the server's Error and
 * CodError. On success the payload is read from Listado for lists or Respuesta for single results
 * and copied into the matching record type, and no state is kept between calls.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.AccesosZonas.RegistroListadoPuntosDeAcceso;
import es.caldevo.matchpoint.library.AccesosZonas.RegistroListadoZonas;
import es.caldevo.matchpoint.library.CheckingToken.RespuestaCheckingToken;
import es.caldevo.matchpoint.library.ConsultaInfoToken.RespuestaConsultaInfoToken;
import es.caldevo.matchpoint.library.PerfilUsuario.RegistroPerfilUsuario;
import es.caldevo.matchpoint.library.RegistrarVisita.RespuestaRegistrarVisita;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioControlAccesos {

    /**
     * Built on every call rather than stored, so a change to the centre URI held by Config is used
     * by the next request. The trailing slash is part of the base handed to EnviarPeticion.
     */
    private static String ObtenerServiceUri() {
        return Config.GetUriCentro() + "/services/mobi/BusinessServices/v1/ControlAccesos.svc/";
    }

    /**
     * Lists the access points of one zone as name and id pairs, in server order. An empty Listado
     * yields an empty list.
     */
    public static List<RegistroListadoPuntosDeAcceso> ObtenerPuntosAcceso(int Idzona, Context context) throws Excepcion {

        List<RegistroListadoPuntosDeAcceso> resultado = new ArrayList<RegistroListadoPuntosDeAcceso>();
        JSONObject response;
        try {

            JSONObject params = new JSONObject();
            params.put("idZona", Idzona);

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "ObtenerPuntosAcceso", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            // The server's own error number and code are read from the same reply and passed on,
            // so callers can tell service errors from the code 1 used for null replies and parse
            // failures. If Error or CodError is itself missing, the read throws JSONException and
            // the caller gets code 1 instead.
            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            JSONArray listado = response.getJSONArray("Listado");
            for (int i = 0; i < listado.length(); i++) {
                JSONObject zona = listado.getJSONObject(i);

                String Nombre = zona.getString("Nombre");
                int Id = zona.getInt("Id");

                resultado.add(new RegistroListadoPuntosDeAcceso(Nombre, Id));
            }

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }

    /**
     * Same pattern as ObtenerPuntosAcceso, but sends an empty params object because the zone list
     * takes no input.
     */
    public static List<RegistroListadoZonas> ObtenerZonas(Context context) throws Excepcion {

        List<RegistroListadoZonas> resultado = new ArrayList<RegistroListadoZonas>();
        JSONObject response;
        try {
            JSONObject params = new JSONObject();

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "ObtenerZonas", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            JSONArray listado = response.getJSONArray("Listado");
            for (int i = 0; i < listado.length(); i++) {
                JSONObject zona = listado.getJSONObject(i);

                String Nombre = zona.getString("Nombre");
                int Id = zona.getInt("Id");

                resultado.add(new RegistroListadoZonas(Nombre, Id));
            }

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;

    }

    /**
     * Checks a token for a given zone and access point, and sends entradaosalida as given with no
     * check on its value here. There are two levels of outcome. Correcto false means the request
     * itself failed and throws. EsCorrecto inside Respuesta is the result of the check and is
     * returned to the caller, together with the Respuesta Error string.
     */
    public static RespuestaCheckingToken CheckingToken(String Token, int Idzona, int IdPuntoDeAcceso, String entradaosalida, Context context) throws Excepcion {
        RespuestaCheckingToken resultado;
        JSONObject response;
        try {

            JSONObject params = new JSONObject();
            params.put("token", Token);
            params.put("idZona", Idzona);
            params.put("idPuntoAcceso", IdPuntoDeAcceso);
            params.put("entradaosalida", entradaosalida);

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "CheckingToken", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            // Respuesta is read only after Correcto is true, so a failed request never reaches
            // this lookup.
            JSONObject Respuesta = response.getJSONObject("Respuesta");

            String DatosAdicionales = Respuesta.getString("DatosAdicionales");
            String Error = Respuesta.getString("Error");
            Boolean EsCorrecto = Respuesta.getBoolean("EsCorrecto");
            int Id_Fotografia = Respuesta.getInt("Id_Fotografia");
            String InfoGeneral = Respuesta.getString("InfoGeneral");
            String Usuario = Respuesta.getString("Usuario");

            resultado = new RespuestaCheckingToken(DatosAdicionales, Error, EsCorrecto, Id_Fotografia, InfoGeneral, Usuario);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }

    /**
     * Looks up information for a token. Existe false is returned in the result rather than thrown,
     * so callers must check it.
     */
    public static RespuestaConsultaInfoToken ConsultarInfoToken(String Token, Context context) throws Excepcion {
        RespuestaConsultaInfoToken resultado;
        JSONObject response;
        try {
            JSONObject params = new JSONObject();
            params.put("token", Token);

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "ConsultarInfoToken", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            JSONObject Respuesta = response.getJSONObject("Respuesta");

            String DatosAdicionales = Respuesta.getString("DatosAdicionales");
            Boolean Existe = Respuesta.getBoolean("Existe");
            String InfoGeneral = Respuesta.getString("InfoGeneral");

            resultado = new RespuestaConsultaInfoToken(DatosAdicionales, Existe, InfoGeneral);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }

    /**
     * Reads a client profile for the given QR string. Each of the eleven Respuesta keys is
     * required, so a reply missing any one of them fails with code 1 instead of returning a
     * partial profile.
     */
    public static RegistroPerfilUsuario ConsultarInfoClientePorQR(String QRCliente, Context context) throws Excepcion {
        RegistroPerfilUsuario resultado;
        JSONObject response;
        try {

            JSONObject params = new JSONObject();
            params.put("QRCliente", QRCliente);

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "ConsultarInfoClientePorQR", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            JSONObject Respuesta = response.getJSONObject("Respuesta");

            String Apellidos = Respuesta.getString("Apellidos");
            String Codigo = Respuesta.getString("Codigo");
            String DatosAdicionales = Respuesta.getString("DatosAdicionales");
            Boolean Existe = Respuesta.getBoolean("Existe");
            String Grupos = Respuesta.getString("Grupos");
            int IdFotografia = Respuesta.getInt("IdFotografia");
            String Nombre = Respuesta.getString("Nombre");
            String Observaciones = Respuesta.getString("Observaciones");
            String ProximosUsos = Respuesta.getString("ProximosUsos");
            String Tipo = Respuesta.getString("Tipo");
            String UltimoAcceso = Respuesta.getString("UltimoAcceso");

            resultado = new RegistroPerfilUsuario(Apellidos, Codigo, DatosAdicionales, Existe, Grupos, IdFotografia, Nombre, Observaciones, ProximosUsos, Tipo, UltimoAcceso);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }

    /**
     * Registers a visit at a zone and access point, sending Nombre, Apellidos, Ident and
     * Observaciones as given. As with CheckingToken, a refused registration comes back as
     * EsCorrecto false with an Error text in the result, not as an exception.
     */
    public static RespuestaRegistrarVisita RegistroVisita(int idzona, int IdPuntoDeAcceso, String Nombre, String Apellidos, String Ident, String Observaciones, Context context) throws Excepcion {
        RespuestaRegistrarVisita resultado;
        JSONObject response;
        try {
            JSONObject params = new JSONObject();
            params.put("idZona", idzona);
            params.put("idPuntoAcceso", IdPuntoDeAcceso);
            params.put("nombre", Nombre);
            params.put("apellidos", Apellidos);
            params.put("ident", Ident);
            params.put("observaciones", Observaciones);

            response = Peticion.EnviarPeticion(ObtenerServiceUri(), "RegistroVisita", params, context);

            if (response == null)
                throw new Excepcion(1);

            Boolean Correcto = response.getBoolean("Correcto");

            if (!Correcto)
                throw new Excepcion(response.getInt("Error"), response.getString("CodError"));

            JSONObject Respuesta = response.getJSONObject("Respuesta");

            Boolean EsCorrecto = Respuesta.getBoolean("EsCorrecto");
            String Error = Respuesta.getString("Error");

            resultado = new RespuestaRegistrarVisita(EsCorrecto, Error);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return resultado;
    }


}
