/*
 * Retrieves training data from the centre's Entrenamientos.svc service: categories, the
 * subcategories and entries under a category, one exercise table's details, its ranking and its
 * measurements. It can also store a new measurement. Every method sends an operation name through
 * Peticion.EnviarPeticion, with a params object for all calls except ObtenerCategorias. It then
 * requires a non-null reply with Correcto true before reading Listado or Respuesta. Every failure
 * here, whether a null reply, Correcto false or a JSON parse error, is reported as Excepcion(1),
 * so the server's error details are not passed on to callers.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.FichaTablaEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RespuestaInsertarMedicionTablaEjercicios;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioEjercicios {


    /**
     * Uses the EnviarPeticion overload without a params object. Items are built with Nombre before
     * Descripcion, the reverse of the read order, to match the Categoria constructor.
     */
    public static List<Categoria> ObtenerCategorias(Context context) throws Excepcion {
        List<Categoria> categorias = new ArrayList<Categoria>();

        JSONObject json_respuesta;

        try {

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerCategorias", context);

            // The success path is nested inside both checks. The else branches below throw code 1
            // first for Correcto false and then for a null reply.
            if (json_respuesta != null) {

                Boolean correcto = json_respuesta.getBoolean("Correcto");
                if (correcto) {

                    JSONArray listado = json_respuesta.getJSONArray("Listado");
                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject categoria = listado.getJSONObject(i);

                        int id = categoria.getInt("Id");
                        String Descripcion = categoria.getString("Descripcion");
                        String Nombre = categoria.getString("Nombre");
                        int Id_Imagen = categoria.getInt("Id_Imagen");

                        categorias.add(new Categoria(id, Nombre, Descripcion, Id_Imagen));
                    }

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return categorias;
    }

    /**
     * Returns a two-level structure: each Listado entry is one subcategory whose Detalle array
     * holds id and name pairs. For example, a Listado of two subcategories with three and zero
     * Detalle items gives two records, the second with an empty detail list.
     */
    public static List<RegistroListadoDetalleCategoriasTablasEjercicios> ObtenerDetalleCategoria(int idcategoria, Context context) throws Excepcion {
        List<RegistroListadoDetalleCategoriasTablasEjercicios> Listado = new ArrayList<RegistroListadoDetalleCategoriasTablasEjercicios>();

        JSONObject json_respuesta;

        try {

            JSONObject params = new JSONObject();
            params.put("idCategoria", idcategoria);

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerDetalleCategoria", params, context);

            if (json_respuesta != null) {

                Boolean Correcto = json_respuesta.getBoolean("Correcto");
                if (Correcto) {

                    JSONArray listado = json_respuesta.getJSONArray("Listado");
                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject registro = listado.getJSONObject(i);

                        JSONArray detalletabla = registro.getJSONArray("Detalle");
                        int idsubcategoria = registro.getInt("IdSubCategoria");
                        String subcategoria = registro.getString("SubCategoria");

                        // A new detail list is made for each subcategory, so entries from one
                        // subcategory never end up in the next record.
                        List<DetalleCategoria> detalle = new ArrayList<DetalleCategoria>();

                        for (int j = 0; j < detalletabla.length(); j++) {
                            JSONObject dc = detalletabla.getJSONObject(j);

                            int id = dc.getInt("Id");
                            String nombre = dc.getString("Nombre");

                            detalle.add(new DetalleCategoria(id, nombre));

                        }

                        Listado.add(new RegistroListadoDetalleCategoriasTablasEjercicios(idsubcategoria, subcategoria, detalle));

                    }

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            // The parse error is written to the Android log before being replaced by code 1. In
            // this file it is the only place that keeps the JSONException's message.
            Log.i("", "++++++++++++++++++++++++" + err.toString());
            throw new Excepcion(1);
        }
        return Listado;
    }

    /**
     * Reads one table's full record from Respuesta. All twelve keys must be present, or the call
     * fails with code 1.
     */
    public static FichaTablaEjercicios ObtenerInformacionTablaEjercicios(int id, Context context) throws Excepcion {

        JSONObject json_respuesta;

        FichaTablaEjercicios tabla;

        try {

            JSONObject params = new JSONObject();
            params.put("id", id);

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerInformacionTablaEjercicios", params, context);

            if (json_respuesta != null) {

                Boolean Correcto = json_respuesta.getBoolean("Correcto");
                if (Correcto) {

                    JSONObject registro = json_respuesta.getJSONObject("Respuesta");

                    int Id = registro.getInt("Id");
                    int Id_Categoria = registro.getInt("Id_Categoria");
                    String Categoria = registro.getString("Categoria");
                    int Id_SubCategoria = registro.getInt("Id_SubCategoria");
                    String SubCategoria = registro.getString("SubCategoria");
                    String Nombre = registro.getString("Nombre");
                    String Contenido = registro.getString("Contenido");
                    Boolean MostrarRanking = registro.getBoolean("MostrarRanking");
                    Boolean MostrarRegistro = registro.getBoolean("MostrarRegistro");
                    Boolean MostrarOpcionNuevoRegistro = registro.getBoolean("MostrarOpcionNuevoRegistro");
                    String TipoMedicion = registro.getString("TipoMedicion");
                    boolean EsHTML = registro.getBoolean("EsHTML");

                    tabla = new FichaTablaEjercicios(Id, Id_Categoria, Categoria, Id_SubCategoria, SubCategoria, Nombre, Contenido, MostrarRanking, MostrarRegistro, MostrarOpcionNuevoRegistro, TipoMedicion, EsHTML);

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return tabla;
    }

    /**
     * Returns the ranking for one table, with position, name, value, flag and photo id per row.
     * Rows keep the order of the Listado array, and Posicion is copied from the server rather than
     * derived from the index.
     */
    public static List<RegistroListadoRankingTablasEjercicios> ObtenerRankingTablaEjercicios(int id, Context context) throws Excepcion {
        List<RegistroListadoRankingTablasEjercicios> Listado = new ArrayList<RegistroListadoRankingTablasEjercicios>();

        JSONObject json_respuesta;

        try {

            JSONObject params = new JSONObject();
            params.put("id", id);

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerRankingTablaEjercicios", params, context);

            if (json_respuesta != null) {

                Boolean Correcto = json_respuesta.getBoolean("Correcto");
                if (Correcto) {

                    JSONArray listado = json_respuesta.getJSONArray("Listado");
                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject registro = listado.getJSONObject(i);


                        int Id = registro.getInt("Id");
                        int Posicion = registro.getInt("Posicion");
                        String Nombre = registro.getString("Nombre");
                        // Valor is kept as the server's string, so no number format is assumed
                        // here.
                        String Valor = registro.getString("Valor");
                        boolean EjecutadoSegunPreinscripcion = registro.getBoolean("EjecutadoSegunPreinscripcion");
                        int Id_Fotografia = registro.getInt("Id_Fotografia");

                        Listado.add(new RegistroListadoRankingTablasEjercicios(Id, Posicion, Nombre, Valor, EjecutadoSegunPreinscripcion, Id_Fotografia));

                    }

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return Listado;
    }

    /**
     * Returns the measurements recorded for one table, each with its timestamp string, value
     * string and EjecutadoSegunPreinscripcion flag. An empty Listado gives an empty list.
     */
    public static List<RegistroListadoMedicionesTablasEjercicios> ObtenerMedicionesTablaEjercicios(int id, Context context) throws Excepcion {
        List<RegistroListadoMedicionesTablasEjercicios> Listado = new ArrayList<RegistroListadoMedicionesTablasEjercicios>();

        JSONObject json_respuesta;

        try {

            JSONObject params = new JSONObject();
            params.put("id", id);

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerMedicionesTablaEjercicios", params, context);

            if (json_respuesta != null) {

                Boolean Correcto = json_respuesta.getBoolean("Correcto");
                if (Correcto) {

                    JSONArray listado = json_respuesta.getJSONArray("Listado");
                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject registro = listado.getJSONObject(i);


                        int Id = registro.getInt("Id");
                        String FechaHoraRegistro = registro.getString("FechaHoraRegistro");
                        boolean EjecutadoSegunPreinscripcion = registro.getBoolean("EjecutadoSegunPreinscripcion");
                        String Valor = registro.getString("Valor");

                        Listado.add(new RegistroListadoMedicionesTablasEjercicios(Id, FechaHoraRegistro, EjecutadoSegunPreinscripcion, Valor));

                    }

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return Listado;
    }

    /**
     * Stores a new measurement for a table and returns the entry described by the server's reply.
     * The flag is sent under realizadoSegunPreinscripcion, a different key from the
     * EjecutadoSegunPreinscripcion field read back in the listings, so keep the two names apart
     * when editing.
     */
    public static RespuestaInsertarMedicionTablaEjercicios InsertarMedicionTablaEjercicios(int id, String valor, Boolean EjecutadoSegunPreinscripcion, Context context) throws Excepcion {

        JSONObject json_respuesta;

        RespuestaInsertarMedicionTablaEjercicios respuesta;

        try {

            JSONObject params = new JSONObject();
            params.put("id", id);
            params.put("valor", valor);
            // Because the flag is a boxed Boolean, the put(String, Object) overload is used. With
            // org.json a null value removes the key, so a null flag is sent as an absent field.
            params.put("realizadoSegunPreinscripcion", EjecutadoSegunPreinscripcion);

            json_respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "InsertarMedicionTablaEjercicios", params, context);

            if (json_respuesta != null) {

                Boolean Correcto = json_respuesta.getBoolean("Correcto");
                if (Correcto) {

                    JSONObject registro = json_respuesta.getJSONObject("Respuesta");

                    int IdEntrada = registro.getInt("IdEntrada");
                    String FechaHora = registro.getString("FechaHora");
                    String Valor = registro.getString("Valor");

                    // Valor here is read back from the reply rather than copied from the valor
                    // argument.
                    respuesta = new RespuestaInsertarMedicionTablaEjercicios(IdEntrada, FechaHora, Valor);

                } else
                    throw new Excepcion(1);
            } else
                throw new Excepcion(1);

        } catch (JSONException err) {
            throw new Excepcion(1);
        }
        return respuesta;
    }
}
