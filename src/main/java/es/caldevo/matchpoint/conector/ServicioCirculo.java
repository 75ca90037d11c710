/*
 * Wraps the circle operations of the centre's web service. Each static method builds a JSONObject
 * of parameters when the operation needs any, sends it with Peticion.EnviarPeticion to the
 * circulo.svc path under Config.GetUriCentro(), and turns the JSON reply into library objects, a
 * list or a Boolean. A null reply, a JSONException from building or reading the JSON, or a
 * Correcto flag of false (where one is read) each end as Excepcion(1). The Boolean operations
 * report the server's answer instead of throwing when it is not "true".
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioCirculo {

    /**
     * Builds one page of friend-search results. TotalDevuelto and TotalRegistros are copied from
     * the reply rather than counted from the array, so they need not equal the list size.
     */
    public static RespuestaObtenerListadoBusquedaAmigo ObtenerListadoBusquedaAmigos(String textoBusqueda, int startRowIndex, int maximumRows, String campoOrdenacion, Context vista) throws Excepcion {

        List<RegistroListadoAmigo> listado = new ArrayList<RegistroListadoAmigo>();

        try {
            JSONObject parametros = new JSONObject();
            parametros.put("textoBusqueda", textoBusqueda);
            parametros.put("startRowIndex", startRowIndex);
            parametros.put("maximumRows", maximumRows);
            parametros.put("campoOrdenacion", campoOrdenacion);

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "ObtenerListadoBusquedaAmigos", parametros, vista);

            if (resultadoPeticion != null) {
                // getBoolean throws JSONException when Correcto is missing or not a boolean, and
                // the catch below turns that into Excepcion(1).
                Boolean correcto = resultadoPeticion.getBoolean("Correcto");
                if (correcto) {

                    JSONArray miListado = resultadoPeticion.getJSONArray("Listado");
                    int miTotalDevuelto = resultadoPeticion.getInt("TotalDevuelto");
                    int miTotalRegistros = resultadoPeticion.getInt("TotalRegistros");

                    // A record missing any of Id, Codigo, Nombre or IdImagen aborts the whole call
                    // through JSONException, so no partial list is returned.
                    for(int i = 0; i < miListado.length(); i++)
                    {
                        JSONObject registro = miListado.getJSONObject(i);
                        int id = registro.getInt("Id");
                        String codigo = registro.getString("Codigo");
                        // Search records carry no type, so an empty string fills the tipo slot,
                        // which is second in this RegistroListadoAmigo constructor.
                        String tipo = "";
                        String nombre = registro.getString("Nombre");
                        int idImagen = registro.getInt("IdImagen");

                        listado.add(new RegistroListadoAmigo(id, tipo, codigo, nombre, idImagen));
                    }

                    return new RespuestaObtenerListadoBusquedaAmigo(miTotalDevuelto, miTotalRegistros, listado);
                } else {
                    // The server answered but flagged the request as failed.
                    throw new Excepcion(1);
                }

            } else {
                throw new Excepcion(1);
            }

        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }

    /**
     * Sends a message to the user with this id as a friendship request and returns the server's
     * verdict.
     */
    public static Boolean EnviarSolicitudAmistad(int id, String mensaje, Context vista) throws Excepcion {

        try
        {
            JSONObject parametros = new JSONObject();
            parametros.put("id", id);
            parametros.put("mensaje", mensaje);

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "EnviarSolicitudAmistad", parametros, vista);

            if (resultadoPeticion != null) {

                String respuesta = resultadoPeticion.getString("respuesta");

                // The comparison is exact and case-sensitive: "true" gives true, while "True",
                // "false" or any other text gives false rather than an exception.
                Boolean resultado = respuesta.equals("true");

                return resultado;
            }
            else
            {
                throw new Excepcion(1);
            }


        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }



    /**
     * Uses the EnviarPeticion overload without parameters; an empty "respuesta" array gives an
     * empty list rather than an exception.
     */
    public static List<RegistroListadoAmigo> ObtenerSolicitudesAmistad(Context vista) throws Excepcion {

        List<RegistroListadoAmigo> listado = new ArrayList<RegistroListadoAmigo>();

        try {

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "ObtenerSolicitudesAmistad", vista);

            if (resultadoPeticion != null) {

                JSONArray miListado = resultadoPeticion.getJSONArray("respuesta");

                if(miListado == null)
                {
                    throw new Excepcion(1);
                }

                for(int i = 0; i < miListado.length(); i++)
                {
                    JSONObject registro = miListado.getJSONObject(i);
                    int id = registro.getInt("Id");
                    String codigo = registro.getString("Codigo");
                    String nombre = registro.getString("Nombre");
                    int idImagen = registro.getInt("IdImagen");
                    String informacionNiveles = registro.getString("InformacionNiveles");

                    // This RegistroListadoAmigo overload takes informacionNiveles last and no
                    // tipo, unlike the call in the search method.
                    listado.add(new RegistroListadoAmigo(id, codigo, nombre, idImagen, informacionNiveles));
                }

                return listado;

            } else {
                throw new Excepcion(1);
            }

        } catch (JSONException ex) {
            throw new Excepcion(1);
        }

    }

    /**
     * Accepts the pending request identified by idSolicitud; the result follows the same exact
     * "true" rule as EnviarSolicitudAmistad.
     */
    public static Boolean AceptarSolicitudAmistad(int idSolicitud, Context vista) throws Excepcion {

        try
        {
            JSONObject parametros = new JSONObject();
            parametros.put("idSolicitud", idSolicitud);

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "AceptarSolicitudAmistad", parametros, vista);

            if (resultadoPeticion != null) {

                String respuesta = resultadoPeticion.getString("respuesta");

                Boolean resultado = respuesta.equals("true");

                return resultado;
            }
            else
            {
                throw new Excepcion(1);
            }


        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }

    /**
     * Mirrors AceptarSolicitudAmistad with the same idSolicitud key, but is sent to the
     * RechazarSolicitudAmistad operation.
     */
    public static Boolean RechazarSolicitudAmistad(int idSolicitud, Context vista) throws Excepcion {

        try
        {
            JSONObject parametros = new JSONObject();
            parametros.put("idSolicitud", idSolicitud);

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "RechazarSolicitudAmistad", parametros, vista);

            if (resultadoPeticion != null) {

                String respuesta = resultadoPeticion.getString("respuesta");

                Boolean resultado = respuesta.equals("true");

                return resultado;
            }
            else
            {
                throw new Excepcion(1);
            }


        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }

    /**
     * Removes the friendship with the given user, sent under the key idPeopleRelacionado; it
     * returns true only when the reply text is exactly "true".
     */
    public static Boolean EliminarAmistad(int idPeopleRelacionado, Context vista) throws Excepcion {

        try
        {
            JSONObject parametros = new JSONObject();
            parametros.put("idPeopleRelacionado", idPeopleRelacionado);

            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "EliminarAmistad", parametros, vista);

            if (resultadoPeticion != null) {

                String respuesta = resultadoPeticion.getString("respuesta");

                Boolean resultado = respuesta.equals("true");

                return resultado;
            }
            else
            {
                throw new Excepcion(1);
            }


        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }


    /**
     * Returns two counts, users in the personal circle and pending friendship requests, read from
     * the nested Respuesta object once Correcto is true.
     */
    public static EstadisticasCirculoPersonal ObtenerEstadisticasCirculoPersonal(Context vista) throws Excepcion {

        try
        {
            JSONObject resultadoPeticion = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "ObtenerEstadisticasCirculoPersonal", vista);

            if (resultadoPeticion != null) {

                Boolean correcto = resultadoPeticion.getBoolean("Correcto");

                if (correcto) {

                    // The key here is "Respuesta" with a capital R, unlike the lowercase
                    // "respuesta" read by the other methods, and JSON keys are case-sensitive.
                    JSONObject respuesta = resultadoPeticion.getJSONObject("Respuesta");

                    int CantidadUsuariosCirculoPersonal = respuesta.getInt("CantidadUsuariosCirculoPersonal");
                    int SolicitudesAmistadPendientes = respuesta.getInt("SolicitudesAmistadPendientes");

                    return new EstadisticasCirculoPersonal(CantidadUsuariosCirculoPersonal, SolicitudesAmistadPendientes);

                } else {
                    throw new Excepcion(1);
                }
            }
            else
            {
                throw new Excepcion(1);
            }


        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }
}
