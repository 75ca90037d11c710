package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroDeporteRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRankingHome;
import es.caldevo.matchpoint.library.ranking.RegistroTablaRanking;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts to the ranking.svc service of the centre URI and turns the "Listado" array
 * into records; any failure is reported as Excepcion, never as null or a partial list.
 */
public class ServicioRanking {

    /**
     * Se obtiene la información de los rankings disponibles en el centro
     *
     * @param mContext referencia al contexto de la aplicación
     *
     * @return List<RegistroDeporteRanking></RegistroDeporteRanking> lista de deportes con su información de los rankings
     *
     * @throws Excepcion en caso de que suceda algún error en el tratamiento o devolución de datos
     */
    public static List<RegistroDeporteRanking> ObtenerInformacionRanking(Context mContext) throws Excepcion {
        JSONObject jsonObject_Datos;
        List<RegistroDeporteRanking> listado = new ArrayList();

        try {
            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerInformacionRanking",
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                // A missing "Correcto" key throws JSONException, which the catch below also turns
                // into Excepcion(401).
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    JSONArray jsonArray_Datos = jsonObject_Datos.getJSONArray("Listado");
                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);

                        int idDeporte;
                        String valorDeporte;
                        RegistroTablaRanking[] tablas;

                        idDeporte = jsonObject_listado.getInt("Id_Deporte");
                        valorDeporte = jsonObject_listado.getString("Nombre");

                        // Se obtienen las tablas del ranking del deporte
                        JSONArray jsonArray_Tablas = jsonObject_listado.getJSONArray("Tablas");
                        // The array is sized from the response, so a sport with an empty "Tablas"
                        // array gets a zero-length array, not null.
                        tablas = new RegistroTablaRanking[jsonArray_Tablas.length()];

                        for (int j = 0; j < jsonArray_Tablas.length(); j++) {
                            JSONObject jsonObject_Tabla = (JSONObject) jsonArray_Tablas.getJSONObject(j);

                            int idTabla;
                            String valorTabla;

                            idTabla = jsonObject_Tabla.getInt("Id_Tabla_Ranking");
                            valorTabla = jsonObject_Tabla.getString("Nombre");

                            tablas[j] = new RegistroTablaRanking(idTabla, valorTabla);

                        }

                        // Sports keep the order the server sent them in.
                        listado.add(new RegistroDeporteRanking(idDeporte, valorDeporte, tablas));
                    }
                    // An empty "Listado" returns an empty list; only a false "Correcto", a null
                    // response or malformed JSON raise 401.
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(401);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(401);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(401);
        }

    }

    /**
     * Se obtiene la información de un ranking para un deporte concreto.
     *
     * @param mIdDeporte      id del deporte del cual se quiere el ranking
     * @param mIdTablaRanking id del ranking concreto a obtener sus valores
     * @param mNombre         nombre a buscar en el ranking, si se requiere
     * @param mContext        referencia al contexto de la aplicación
     *
     * @return List<RegistroListadoEntradasRanking></RegistroListadoEntradasRanking> lista con el ranking
     *
     * @throws Excepcion en caso de que suceda algún error en el tratamiento o devolución de datos
     */
    public static List<RegistroListadoEntradasRanking> ObtenerListadoEntradasRanking(int mIdDeporte, int mIdTablaRanking, String mNombre, Context mContext) throws Excepcion {
        // Same parsing as ObtenerRanking and ObtenerRankingGrupo, but failures here are reported
        // with code 402.
        JSONObject jsonObject_Datos;
        List<RegistroListadoEntradasRanking> listado = new ArrayList();

        try {
            // Se prepara la llamada al servicio web:
            JSONObject jsonObject_Param = new JSONObject();
            jsonObject_Param.put("idDeporte", mIdDeporte);
            jsonObject_Param.put("idTablaRanking", mIdTablaRanking);
            // A null mNombre makes JSONObject.put remove the key, so the "nombre" field is then
            // left out of the request.
            jsonObject_Param.put("nombre", mNombre);

            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerListadoEntradasRanking",
                    jsonObject_Param,
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    JSONArray jsonArray_Datos = jsonObject_Datos.getJSONArray("Listado");
                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);

                        int idCliente;
                        int posicion;
                        int idImagen;
                        String nombreCliente;
                        String nivel;
                        double puntuacion;

                        idCliente = jsonObject_listado.getInt("Id_Cliente");
                        idImagen = jsonObject_listado.getInt("Id_Imagen");
                        posicion = jsonObject_listado.getInt("Posicion");
                        nombreCliente = jsonObject_listado.getString("NombreCliente");
                        nivel = jsonObject_listado.getString("Nivel");
                        // getDouble also accepts numeric strings; any entry missing one of these
                        // keys makes the whole call fail with 402.
                        puntuacion = jsonObject_listado.getDouble("Puntuacion");

                        listado.add(new RegistroListadoEntradasRanking(idCliente, posicion, nombreCliente, nivel, puntuacion, idImagen));
                    }
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(402);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(402);
        }

    }

    /**
     * Se obtiene la información referente a la configuracion del ranking de un centro
     *
     * @param mContext referencia al contexto de la aplicación
     *
     * @return List<RegistroConfiguracionRanking></RegistroConfiguracionRanking> lista con la configuración de los rankings
     *
     * @throws Excepcion en caso de que suceda algún error en el tratamiento o devolución de datos
     */
    public static List<RegistroConfiguracionRanking> ObtenerConfiguracionRanking(Context mContext) throws Excepcion {
        JSONObject jsonObject_Datos;
        List<RegistroConfiguracionRanking> listado = new ArrayList();

        try {
            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerConfiguracionRanking",
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                // Configuration errors share code 401 with ObtenerInformacionRanking.
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    JSONArray jsonArray_Datos = jsonObject_Datos.getJSONArray("Listado");
                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);

                        String valor;
                        String etiqueta;
                        boolean bVerNivel;
                        boolean bVerPuntuacion;

                        valor = jsonObject_listado.getString("Valor");
                        etiqueta = jsonObject_listado.getString("Etiqueta");
                        // The "Ver" flags are read through Utils.JSONObjectGetBool rather than
                        // getBoolean, unlike the required "Valor" and "Etiqueta" strings.
                        bVerNivel = Utils.JSONObjectGetBool(jsonObject_listado, "VerNivel");
                        bVerPuntuacion = Utils.JSONObjectGetBool(jsonObject_listado, "VerPuntuacion");

                        listado.add(new RegistroConfiguracionRanking(valor, etiqueta, bVerNivel, bVerPuntuacion));
                    }
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(401);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(401);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(401);
        }

    }

    /**
     * Fetches a ranking chosen by a configuration "Valor" string; entries are parsed exactly as in
     * ObtenerListadoEntradasRanking, and errors are reported with code 402.
     */
    public static List<RegistroListadoEntradasRanking> ObtenerRanking(String valor, Context mContext) throws Excepcion {
        JSONObject jsonObject_Datos;
        List<RegistroListadoEntradasRanking> listado = new ArrayList();

        try {
            // Se prepara la llamada al servicio web:
            JSONObject jsonObject_Param = new JSONObject();
            // A null valor leaves the "valor" key out of the request.
            jsonObject_Param.put("valor", valor);

            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerRanking",
                    jsonObject_Param,
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    JSONArray jsonArray_Datos = jsonObject_Datos.getJSONArray("Listado");
                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);

                        int idCliente;
                        int posicion;
                        int idImagen;
                        String nombreCliente;
                        String nivel;
                        double puntuacion;

                        idCliente = jsonObject_listado.getInt("Id_Cliente");
                        idImagen = jsonObject_listado.getInt("Id_Imagen");
                        posicion = jsonObject_listado.getInt("Posicion");
                        nombreCliente = jsonObject_listado.getString("NombreCliente");
                        nivel = jsonObject_listado.getString("Nivel");
                        puntuacion = jsonObject_listado.getDouble("Puntuacion");

                        listado.add(new RegistroListadoEntradasRanking(idCliente, posicion, nombreCliente, nivel, puntuacion, idImagen));
                    }
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(402);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(402);
        }

    }

    /**
     * Se obtiene el valor del ranking de un grupo.
     *
     * @param idGrupo  id del grupo
     * @param mContext referencia al contexto de la aplicación
     *
     * @return List<RegistroListadoEntradasRanking></RegistroListadoEntradasRanking> ranking del grupo con los usuarios
     *
     * @throws Excepcion en caso de que suceda algún error en el tratamiento o devolución de datos
     */
    public static List<RegistroListadoEntradasRanking> ObtenerRankingGrupo(int idGrupo, Context mContext) throws Excepcion {
        JSONObject jsonObject_Datos;
        List<RegistroListadoEntradasRanking> listado = new ArrayList();

        try {
            // Se prepara la llamada al servicio web:
            JSONObject jsonObject_Param = new JSONObject();
            // The group id is sent as-is; the method does not check it for zero or negative
            // values.
            jsonObject_Param.put("idGrupo", idGrupo);

            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerRankingGrupo",
                    jsonObject_Param,
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    JSONArray jsonArray_Datos = jsonObject_Datos.getJSONArray("Listado");
                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);

                        int idCliente;
                        int posicion;
                        int idImagen;
                        String nombreCliente;
                        String nivel;
                        double puntuacion;

                        idCliente = jsonObject_listado.getInt("Id_Cliente");
                        idImagen = jsonObject_listado.getInt("Id_Imagen");
                        posicion = jsonObject_listado.getInt("Posicion");
                        nombreCliente = jsonObject_listado.getString("NombreCliente");
                        nivel = jsonObject_listado.getString("Nivel");
                        puntuacion = jsonObject_listado.getDouble("Puntuacion");

                        listado.add(new RegistroListadoEntradasRanking(idCliente, posicion, nombreCliente, nivel, puntuacion, idImagen));
                    }
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(402);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(402);
        }

    }

    /**
     * Returns one block per ranking that has at least one entry; rankings with no entries are left
     * out.
     */
    public static List<RegistroListadoEntradasRankingHome> ObtenerRankingHome(Context mContext) throws Excepcion {
        JSONObject jsonObject_Datos;
        List<RegistroListadoEntradasRankingHome> listado = new ArrayList<>();

        try {

            // Se hace la llamada al webservice:
            jsonObject_Datos = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc",
                    "ObtenerRankingHome",
                    mContext
            );

            // Se recorre el resultado obtenido:
            if (jsonObject_Datos != null) {
                Boolean bCorrecto = jsonObject_Datos.getBoolean("Correcto");
                if (bCorrecto) {
                    // "Listado" and "Entradas" go through Utils helpers instead of getJSONArray,
                    // while each entry inside still uses the strict getters.
                    JSONArray jsonArray_Datos = Utils.JSONObjectGetJsonArray(jsonObject_Datos, "Listado");

                    for (int i = 0; i < jsonArray_Datos.length(); i++) {
                        JSONObject jsonObject_listado = (JSONObject) jsonArray_Datos.getJSONObject(i);
                        String ranking = Utils.JSONObjectGetString(jsonObject_listado, "Ranking");
                        JSONArray jsonArray_Entradas = Utils.JSONObjectGetJsonArray(jsonObject_listado, "Entradas");
                        List<RegistroListadoEntradasRanking> entradas = new ArrayList<>();

                        for (int j = 0; j < jsonArray_Entradas.length(); j++) {

                            JSONObject jsonObject_listado_entradas = (JSONObject) jsonArray_Entradas.getJSONObject(j);

                            int idCliente;
                            int posicion;
                            int idImagen;
                            String nombreCliente;
                            String nivel;
                            double puntuacion;

                            idCliente = jsonObject_listado_entradas.getInt("Id_Cliente");
                            idImagen = jsonObject_listado_entradas.getInt("Id_Imagen");
                            posicion = jsonObject_listado_entradas.getInt("Posicion");
                            nombreCliente = jsonObject_listado_entradas.getString("NombreCliente");
                            nivel = jsonObject_listado_entradas.getString("Nivel");
                            puntuacion = jsonObject_listado_entradas.getDouble("Puntuacion");

                            entradas.add(new RegistroListadoEntradasRanking(idCliente, posicion, nombreCliente, nivel, puntuacion, idImagen));
                        }

                        // An empty ranking would leave an empty section on the home screen, so it
                        // is skipped.
                        if (entradas.size() > 0) {
                            listado.add(new RegistroListadoEntradasRankingHome(ranking, entradas));
                        }

                    }
                    return listado;
                } else {
                    // Si hay un error, se produce una excepcion
                    throw new Excepcion(402);
                }
            } else {
                // Si hay un error, se produce una excepcion
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            // Si hay un error, se produce una excepcion
            throw new Excepcion(402);
        }

    }

}
