/*
 * Calls a remote collaborative-groups web service and turns its JSON replies into the app's group,
 * file, member, post and chat-message objects. Every method builds the same endpoint URL from
 * Config.GetUriCentro() plus a fixed service path. It passes an operation name and, in most
 * methods, a small JSON payload to Peticion.EnviarPeticion. It then checks the reply's "Correcto"
 * flag before reading either a "Listado" array or a "Respuesta" object. A null reply, a false flag
 * or any JSON parsing error becomes an Excepcion. ApuntarseAGrupo alone can also throw an
 * Excepcion2 carrying the server's error text.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and only static methods, so calls share no state here and may be made in any
 * order; each one is a separate request and reply.
 */
public class ServicioColaborativo {


    /**
     * Lists groups with no request payload, using the overload of EnviarPeticion that takes no
     * JSON data. It maps every "Listado" entry to a record that includes the server's "Silenciado"
     * flag.
     */
    public static List<RegistroListadoGrupoColaborativo> ObtenerGrupos(Context context) throws Excepcion {
        List<RegistroListadoGrupoColaborativo> lst = new ArrayList<RegistroListadoGrupoColaborativo>();
        try {

            // The endpoint path is the same in every method; only the operation name and payload
            // change, so a new operation only needs a new name string here.
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerGrupos", context);
            // A null reply is treated the same as a failed one: both end in Excepcion(1), so
            // callers cannot tell them apart.
            if (jsonRespuesta != null) {
                // getBoolean throws JSONException when "Correcto" is missing, and the catch below
                // turns that into Excepcion(1) as well.
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    // If any single entry lacks a key or has the wrong type, the whole call fails
                    // with Excepcion(1). The entries parsed so far are dropped, because lst is
                    // only returned after the loop.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        int id = json.getInt("Id");
                        int id_imagen = json.getInt("Id_Imagen");
                        String Nombre = json.getString("Nombre");
                        String Descripcion = json.getString("Descripcion");
                        boolean Silenciado = json.getBoolean("Silenciado");
                        RegistroListadoGrupoColaborativo registroMostrar = new RegistroListadoGrupoColaborativo( id, id_imagen,Nombre,Descripcion,Silenciado);
                        lst.add(registroMostrar);
                    }

                    // An empty "Listado" array gives an empty list, not an exception; only a
                    // missing array fails.
                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            // Excepcion thrown inside the try is not a JSONException, so it passes through this
            // catch unchanged; only parsing and put errors are converted here.
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches the detail record for one group: member, file and post counts, the feature flags and
     * several date strings. Every field is read from the "Respuesta" object, and a missing key
     * fails the whole call.
     */
    public static FichaInformacionGrupoColaborativo ObtenerInformacioGrupo(int idGrupo,Context context) throws Excepcion {
        try {
            // JSONObject.put declares JSONException, which is why the payload is built inside the
            // try; such a failure also ends as Excepcion(1).
            JSONObject jsonDatos=new JSONObject(); jsonDatos.put("idGrupo",idGrupo);
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerInformacioGrupo",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    // Detail calls read a single "Respuesta" object, while listing calls read a
                    // "Listado" array; using the wrong key here would fail every call with
                    // Excepcion(1).
                    JSONObject jsonRespuestaGrupo = jsonRespuesta.getJSONObject("Respuesta");

                    int Id= jsonRespuestaGrupo.getInt("Id");
                    String Nombre= jsonRespuestaGrupo.getString("Nombre");
                    int Id_Imagen= jsonRespuestaGrupo.getInt("Id_Imagen");
                    String Descripcion= jsonRespuestaGrupo.getString("Descripcion");
                    int CantidadUsuarios= jsonRespuestaGrupo.getInt("CantidadUsuarios");
                    int CantidadFicheros= jsonRespuestaGrupo.getInt("CantidadFicheros");
                    int CantidadPublicaciones= jsonRespuestaGrupo.getInt("CantidadPublicaciones");
                    boolean HabilitadoChat= jsonRespuestaGrupo.getBoolean("HabilitadoChat");
                    boolean HabilitadoFicheros= jsonRespuestaGrupo.getBoolean("HabilitadoFicheros");
                    boolean HabilitadoPublicaciones= jsonRespuestaGrupo.getBoolean("HabilitadoPublicaciones");
                    boolean HabilitadoUsuarios= jsonRespuestaGrupo.getBoolean("HabilitadoUsuarios");
                    boolean HabilitadoPartidas= jsonRespuestaGrupo.getBoolean("HabilitadoPartidas");
                    boolean HabilitadoRanking= jsonRespuestaGrupo.getBoolean("HabilitadoRanking");
                    String StrFechaIngreso= jsonRespuestaGrupo.getString("StrFechaIngreso");
                    String StrFechaUltimoUsuarioRegistrado= jsonRespuestaGrupo.getString("StrFechaUltimoUsuarioRegistrado");
                    String StrFechaUltimaPublicacionPublicada= jsonRespuestaGrupo.getString("StrFechaUltimaPublicacionPublicada");
                    String StrFechaUltimoMensajeChatPublicado= jsonRespuestaGrupo.getString("StrFechaUltimoMensajeChatPublicado");
                    String StrFechaUltimoFicheroPublicado= jsonRespuestaGrupo.getString("StrFechaUltimoFicheroPublicado");

                    // The constructor arguments are positional, so their order must match
                    // FichaInformacionGrupoColaborativo's parameter list exactly. Swapping two
                    // ints or booleans would still compile but would mix up fields.
                    FichaInformacionGrupoColaborativo ret=new FichaInformacionGrupoColaborativo(Id,Nombre,Id_Imagen,Descripcion, CantidadUsuarios, CantidadFicheros, CantidadPublicaciones, HabilitadoChat, HabilitadoFicheros, HabilitadoPublicaciones, HabilitadoUsuarios, HabilitadoPartidas, HabilitadoRanking, StrFechaIngreso, StrFechaUltimoUsuarioRegistrado, StrFechaUltimaPublicacionPublicada, StrFechaUltimoMensajeChatPublicado, StrFechaUltimoFicheroPublicado);

                    return ret;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Lists the files of one group, sending only "idGrupo". Each entry keeps both its own "Id" and
     * a separate "IdFichero".
     */
    public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros(int idGrupo,Context context) throws Excepcion {
        List<RegistroListadoFicherosGrupoColaborativo> lst = new ArrayList<RegistroListadoFicherosGrupoColaborativo>();
        try {
            JSONObject jsonDatos=new JSONObject(); jsonDatos.put("idGrupo",idGrupo);
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerFicheros",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {

                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        int Id= json.getInt("Id");
                        String StrFechaHora= json.getString("StrFechaHora");
                        String Nombre= json.getString("Nombre");
                        String Tipo= json.getString("Tipo");
                        // "IdFichero" is read separately from the entry's "Id", and both are
                        // passed on, so the two ids are not interchangeable.
                        int IdFichero= json.getInt("IdFichero");

                        RegistroListadoFicherosGrupoColaborativo registroMostrar = new RegistroListadoFicherosGrupoColaborativo(Id, StrFechaHora, Nombre, Tipo, IdFichero);

                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Lists the members of one group as RegistroListadoAmigo records, the same type used for the
     * account's friends. Only Id, Codigo, Nombre and IdImagen come from the reply.
     */
    public static List<RegistroListadoAmigo> ObtenerUsuarios(int idGrupo,Context context) throws Excepcion {
        List<RegistroListadoAmigo> lst = new ArrayList<RegistroListadoAmigo>();
        try {
            JSONObject jsonDatos=new JSONObject(); jsonDatos.put("idGrupo",idGrupo);
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerUsuarios",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {

                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        int Id= json.getInt("Id");
                        // The reply is not read for a date here; every member record gets an empty
                        // StrFechaHora.
                        String StrFechaHora= "";

                        String Codigo= json.getString("Codigo");
                        String Nombre= json.getString("Nombre");
                        int IdImagen= json.getInt("IdImagen");

                        // The constructor's parameter order is Id, date, Codigo, Nombre, IdImagen;
                        // Codigo and Nombre are both strings, so swapping them would compile
                        // silently.
                        RegistroListadoAmigo registroMostrar=new RegistroListadoAmigo(Id,StrFechaHora,Codigo,Nombre,IdImagen);

                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            // Writes a fixed marker line to the info log before the error is converted, so the
            // parse failure leaves a trace in logcat.
            Log.i("","+++++++++++++++++++++++++++++++++++++");
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches one page of a group's posts; "index" and "max" are forwarded unchanged, and any
     * paging rule is applied by the server. Each entry carries only id, date, author and title;
     * the body is fetched separately with ObtenerContenidoPublicacion.
     */
    public static List<RegistroListadoPublicacionesGrupoColaborativo> ObtenerPublicaciones(int idGrupo,int index,int max,Context context) throws Excepcion {
        List<RegistroListadoPublicacionesGrupoColaborativo> lst = new ArrayList<RegistroListadoPublicacionesGrupoColaborativo>();
        try {

            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);
            // No range check is made on index or max, so zero or negative values are sent as
            // given.
            jsonDatos.put("index",index);
            jsonDatos.put("max",max);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerPublicaciones",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {

                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        int Id= json.getInt("Id");
                        String StrFechaHora= json.getString("StrFechaHora");
                        String Usuario= json.getString("Usuario");
                        String Titulo= json.getString("Titulo");
                        RegistroListadoPublicacionesGrupoColaborativo registroMostrar=new RegistroListadoPublicacionesGrupoColaborativo(Id,StrFechaHora,Usuario,Titulo);

                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);

            } else throw new Excepcion(1);

        } catch (JSONException e) {
            Log.i("","+++++++++++++++++++++++++++++++++++++");
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches one post by its own id, not by group id, returning its text both as "Contenido" and
     * as "ContenidoHTML".
     */
    public static FichaPublicacionGrupoColaborativo ObtenerContenidoPublicacion(int idPublicacion,Context context) throws Excepcion {
        try {
            JSONObject jsonDatos=new JSONObject(); jsonDatos.put("idPublicacion",idPublicacion);
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerContenidoPublicacion",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONObject jsonRespuestaGrupo = jsonRespuesta.getJSONObject("Respuesta");

                    int Id = jsonRespuestaGrupo.getInt("Id");
                    String StrFechaHora = jsonRespuestaGrupo.getString("StrFechaHora");
                    String Usuario = jsonRespuestaGrupo.getString("Usuario");
                    String Titulo = jsonRespuestaGrupo.getString("Titulo");
                    String Contenido = jsonRespuestaGrupo.getString("Contenido");
                    // Both fields are required: a reply missing either one fails with
                    // Excepcion(1), even if the other is present.
                    String ContenidoHTML= jsonRespuestaGrupo.getString("ContenidoHTML");

                    FichaPublicacionGrupoColaborativo ret=new FichaPublicacionGrupoColaborativo(Id,StrFechaHora,Usuario,Titulo,Contenido,ContenidoHTML);

                    return ret;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches chat messages of a group, sending the caller's "idUltimoMensaje" with the group id.
     * Each entry is mapped with its author's image id, the "Propio" and "Es_Objeto" flags and
     * "IdUsuario".
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesNuevosChat(int idGrupo,int idUltimoMensaje,Context context) throws Excepcion {
        List<RegistroListadoMensajesGrupoColaborativo> lst = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);
            // The caller keeps track of this id between calls; this method only forwards it.
            jsonDatos.put("idUltimoMensaje",idUltimoMensaje);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerMensajesNuevosChat",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {

                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);
                        int Id=json.getInt("Id");
                        int Id_Imagen_Usuario=json.getInt("Id_Imagen_Usuario");
                        String StrFechaHora=json.getString("StrFechaHora");
                        String Usuario=json.getString("Usuario");
                        String Contenido=json.getString("Contenido");
                        // getBoolean returns a primitive, which is boxed into Boolean here and
                        // unboxed again by the constructor call.
                        Boolean Propio=json.getBoolean("Propio");
                        Boolean Es_Objeto= json.getBoolean("Es_Objeto");
                        int IdUsuario= json.getInt("IdUsuario");

                        // Logs the author's id and name for every message parsed, so a long reply
                        // writes one info line per entry.
                        Log.i("++++","++++++++++++++++++"+IdUsuario+"++++++11111111111111:"+Usuario);

                        // This is the eight-argument constructor, which also stores IdUsuario;
                        // ObtenerMensajesAnterioresChat uses a seven-argument one.
                        RegistroListadoMensajesGrupoColaborativo registroMostrar=new RegistroListadoMensajesGrupoColaborativo(Id,Id_Imagen_Usuario,StrFechaHora,Usuario,Contenido,Propio,Es_Objeto,IdUsuario);

                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            Log.i("","+++++++++++++++++++++++++++++++++++++");
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches earlier chat messages of a group, sending "idPrimerMensaje" and "max" with the group
     * id. Its entries are read the same way as in ObtenerMensajesNuevosChat, except that
     * "IdUsuario" is not read.
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesAnterioresChat(int idGrupo,int idPrimerMensaje,int max,Context context) throws Excepcion {
        List<RegistroListadoMensajesGrupoColaborativo> lst = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);
            jsonDatos.put("idPrimerMensaje",idPrimerMensaje);
            jsonDatos.put("max",max);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerMensajesAnterioresChat",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);
                        int Id=json.getInt("Id");
                        int Id_Imagen_Usuario=json.getInt("Id_Imagen_Usuario");
                        String StrFechaHora=json.getString("StrFechaHora");
                        String Usuario=json.getString("Usuario");
                        String Contenido=json.getString("Contenido");
                        Boolean Propio=json.getBoolean("Propio");
                        Boolean Es_Objeto= json.getBoolean("Es_Objeto");

                        // Without IdUsuario the record is built with the seven-argument
                        // constructor, so messages from this call and from
                        // ObtenerMensajesNuevosChat are not filled in identically.
                        RegistroListadoMensajesGrupoColaborativo registroMostrar=new RegistroListadoMensajesGrupoColaborativo(Id,Id_Imagen_Usuario,StrFechaHora,Usuario,Contenido,Propio,Es_Objeto);

                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            Log.i("","+++++++++++++++++++++++++++++++++++++");
            throw new Excepcion(1);
        }
    }

    /**
     * Posts one chat message to a group and returns the new entry's id from "Respuesta.IdEntrada".
     */
    public static RespuestraEnviarMensaje EnviarMensajeAChat(int idGrupo,String mensaje,Context context) throws Excepcion {
        try {

            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);
            // With org.json, putting a null value removes the key, so a null mensaje sends a
            // payload with only "idGrupo".
            jsonDatos.put("mensaje",mensaje);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "EnviarMensajeAChat",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONObject jsonRespuestaGrupo = jsonRespuesta.getJSONObject("Respuesta");

                    int idRegistro = jsonRespuestaGrupo.getInt("IdEntrada");
                    // The reply is not read for a timestamp, so the returned
                    // RespuestraEnviarMensaje always has an empty StrFechaHora.
                    String StrFechaHora="";

                    return new RespuestraEnviarMensaje(idRegistro,StrFechaHora);

                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }


    /**
     * Searches groups the user may join, paging with "max" and "pag" and filtering by "nombre".
     * Entries are mapped to the same record type as ObtenerGrupos.
     */
    public static List<RegistroListadoGrupoColaborativo> ObtenerGruposDisponiblesParaApuntarse(int max,String NombreGrupo,int IndicePaginacion,Context context) throws Excepcion {
        List<RegistroListadoGrupoColaborativo> lst = new ArrayList<RegistroListadoGrupoColaborativo>();
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("max",max);
            // The payload keys "nombre" and "pag" differ from the parameter names; the server
            // reads these keys, so renaming the parameters does not affect the request.
            jsonDatos.put("nombre",NombreGrupo);
            jsonDatos.put("pag",IndicePaginacion);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerGruposDisponiblesParaApuntarse", jsonDatos,context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {

                    JSONArray jsonArray = jsonRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        int id = json.getInt("Id");
                        int id_imagen = json.getInt("Id_Imagen");
                        String Nombre = json.getString("Nombre");
                        String Descripcion = json.getString("Descripcion");
                        // These entries carry no mute state in the reply, so every record is built
                        // with Silenciado false.
                        boolean Silenciado = false;
                        RegistroListadoGrupoColaborativo registroMostrar = new RegistroListadoGrupoColaborativo( id, id_imagen,Nombre,Descripcion,Silenciado);
                        lst.add(registroMostrar);
                    }

                    return lst;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }


    /**
     * Asks the server to remove the user from a group and returns the server's boolean
     * "Respuesta".
     */
    public static boolean RetirarseDeGrupo(int idGrupo,Context context) throws Excepcion {
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);

            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc",  "RetirarseDeGrupo", jsonDatos, context);
            if (json != null) {
                Boolean esCorrecto = json.getBoolean("Correcto");
                // Unlike the listing calls, a false "Correcto" here throws Excepcion with the
                // server's "CodError". If "CodError" is absent, getInt throws JSONException and
                // the result falls back to Excepcion(1).
                if (esCorrecto) {
                    // "Correcto" and "Respuesta" are separate: a reply
                    // {"Correcto":true,"Respuesta":false} returns false instead of throwing, so
                    // callers must check the returned value.
                    return  json.getBoolean("Respuesta");
                } else throw new Excepcion(json.getInt("CodError"));
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Requests membership in a group and reports whether the user was added and whether approval
     * is still pending. A rejected request surfaces as Excepcion2 with the server's text rather
     * than a numeric code.
     */
    public static RespuestaUnirseAGrupo ApuntarseAGrupo(int idGrupo,Context context) throws Excepcion, Excepcion2 {
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);

            // The server operation is "UnirseAGrupo", not the Java method's name.
            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "UnirseAGrupo",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONObject jsonRespuestaGrupo = jsonRespuesta.getJSONObject("Respuesta");

                    // Both flags are required; for example
                    // {"Apuntado":false,"EsperaAceptacion":true} yields a response whose join is
                    // pending.
                    boolean apuntado = jsonRespuestaGrupo.getBoolean("Apuntado");
                    boolean esperaAceptacion = jsonRespuestaGrupo.getBoolean("EsperaAceptacion");
                    return new RespuestaUnirseAGrupo(apuntado,esperaAceptacion);

                } else {
                    // If "DescError" is missing, getString throws JSONException, which is caught
                    // and turned into Excepcion(1), so callers get Excepcion instead of
                    // Excepcion2.
                    throw new Excepcion2(jsonRespuesta.getString("DescError"));
                }
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            // Catching JSONException here does not catch Excepcion2, so the server's error text
            // reaches the caller untouched.
            throw new Excepcion(1);
        }
    }

    /**
     * Mutes a group; same request and error handling as RetirarseDeGrupo, returning the server's
     * "Respuesta" boolean and throwing Excepcion with "CodError" on failure.
     */
    public static boolean SilenciarGrupo(int idGrupo,Context context) throws Excepcion {
        try {

            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);

            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc",  "SilenciarGrupo", jsonDatos, context);
            if (json != null) {
                Boolean esCorrecto = json.getBoolean("Correcto");
                if (esCorrecto) {
                    return  json.getBoolean("Respuesta");
                } else throw new Excepcion(json.getInt("CodError"));
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Unmutes a group, the reverse of SilenciarGrupo, with identical request shape, return value
     * and error mapping.
     */
    public static boolean QuitarSilencioGrupo(int idGrupo,Context context) throws Excepcion {
        try {

            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);

            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc",  "QuitarSilencioGrupo", jsonDatos, context);
            if (json != null) {
                Boolean esCorrecto = json.getBoolean("Correcto");
                if (esCorrecto) {
                    return  json.getBoolean("Respuesta");
                } else throw new Excepcion(json.getInt("CodError"));
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches the data used to share a group: a URI, an image id, a description and a name, taken
     * from "Respuesta".
     */
    public static InformacionDifusionGrupo ObtenerInformacionParaCompartirGrupo(int idGrupo,Context context) throws Excepcion {
        try {
            JSONObject jsonDatos=new JSONObject();
            jsonDatos.put("idGrupo",idGrupo);

            JSONObject jsonRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerInformacionParaCompartirGrupo",jsonDatos, context);
            if (jsonRespuesta != null) {
                Boolean esCorrecto = jsonRespuesta.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONObject jsonRespuestaPartida = jsonRespuesta.getJSONObject("Respuesta");

                    String Uri= jsonRespuestaPartida.getString("Uri");
                    int idImagen= jsonRespuestaPartida.getInt("IdImagen");
                    String descripcion= jsonRespuestaPartida.getString("Descripcion");
                    // The server's "Nombre" key is stored as the title; the local names differ
                    // from the JSON keys.
                    String titulo= jsonRespuestaPartida.getString("Nombre");

                    // Arguments are passed in the order Uri, image id, description, title;
                    // description and title are both strings, so their order is not checked by the
                    // compiler.
                    InformacionDifusionGrupo ret=new InformacionDifusionGrupo(Uri,idImagen,descripcion,titulo);
                    return ret;
                } else throw new Excepcion(1);
            } else throw new Excepcion(1);

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

}
