package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the account service. Every call goes to the same cuenta.svc endpoint under
 * Config.GetUriCentro(), and the method name picks the operation. Every JSONException is turned
 * into Excepcion(1), so callers see one error code for bad JSON and for server-side failure alike.
 */
public class ServicioCuenta {
    // Hay que enviarle también el appguid.
    // Los parametros que necesita son fbuserId, deviceId, deviceOs y deviceOSVersion.
    public static RespuestaLogin LoginFBWithDeviceId(String fbUserID, String deviceId, String deviceOs, String osVersion, Context contexto) throws Excepcion{

        RespuestaLogin respuestaLogin = null;

        try{


                JSONObject jParams = new JSONObject();
                jParams.put("fbUserID", fbUserID);
                jParams.put("deviceID", deviceId);
                jParams.put("deviceOS", deviceOs);
                jParams.put("deviceOSVersion", osVersion);
                jParams.put("APPGUID", Config.GetGuid());

                // The operation name carries the AppGUID suffix, matching the APPGUID parameter
                // added just above. Both are required, as the note on the method says.
                JSONObject jAns = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "LoginFBWithDeviceIdAndAppGUID",jParams, contexto);

                // A null reply and a malformed reply both surface as Excepcion(1). A failed
                // authentication is not an exception: it comes back inside RespuestaLogin through
                // Autentificado, CodError and Error.
                if(jAns==null)
                    throw new Excepcion(1);

                // CodigoCliente is read through the Utils helper, while every other field uses a
                // strict getter. Any other missing field aborts the login with Excepcion(1).
                String codCliente = Utils.JSONObjectGetString(jAns, "CodigoCliente");
                Boolean autetificado = jAns.getBoolean("Autentificado");
                String codError = jAns.getString("CodError");
                String error = jAns.getString("Error");
                int idCliente = jAns.getInt("IdCliente");
                int idImagenPerfil = jAns.getInt("Id_Imagen_Perfil");
                String nombreCliente = jAns.getString("NombreCliente");
                String uriImagen = jAns.getString("UriImagenCliente");
                String userState = jAns.getString("UserState");



                // Every MenuPrincipal key below is read with a strict getter. One missing or
                // mistyped flag or link field makes the whole login fail with Excepcion(1), not
                // just that menu entry.
                JSONObject menuPrincipal = jAns.getJSONObject("MenuPrincipal");

                Boolean DisponibleAgenda= menuPrincipal.getBoolean("DisponibleAgenda");
                Boolean DisponibleActualidad= menuPrincipal.getBoolean("DisponibleActualidad");
                Boolean DisponibleReservas= menuPrincipal.getBoolean("DisponibleReservas");
                Boolean DisponiblePartidas= menuPrincipal.getBoolean("DisponiblePartidas");
                Boolean DisponibleCirculo= menuPrincipal.getBoolean("DisponibleCirculo");
                Boolean DisponibleRanking= menuPrincipal.getBoolean("DisponibleRanking");
                Boolean DisponibleCampeonatos= menuPrincipal.getBoolean("DisponibleCampeonatos");
                Boolean DisponibleActividades= menuPrincipal.getBoolean("DisponibleActividades");
                Boolean DisponibleCentros= menuPrincipal.getBoolean("DisponibleCentros");
                Boolean DisponibleEventos= menuPrincipal.getBoolean("DisponibleEventos");
                Boolean DisponibleCarnetVirtual= menuPrincipal.getBoolean("DisponibleCarnetVirtual");
                Boolean DisponibleInfoCentro= menuPrincipal.getBoolean("DisponibleInfoCentro");
                Boolean DisponiblePerfil= menuPrincipal.getBoolean("DisponiblePerfil");
                Boolean DisponibleEntornoColaborativo= menuPrincipal.getBoolean("DisponibleEntornoColaborativo");
                Boolean DisponibleEnlace1= menuPrincipal.getBoolean("DisponibleEnlaceAdicional1");
                String TextoEnlace1= menuPrincipal.getString("TextoEnlaceAdicional1");
                String IconoEnlace1= menuPrincipal.getString("IconoEnlaceAdicional1");
                String DestinoEnlace1= menuPrincipal.getString("DestinoEnlaceAdicional1");
                // EnlaceExternoMostrarFueraAplicacion is read through Utils.JSONObjectGetBool,
                // while its neighbours use the strict getters. A missing key here therefore does
                // not go through the JSONException path the way a missing
                // DisponibleEnlaceAdicional key does.
                boolean FueraAplicacion1 = Utils.JSONObjectGetBool(menuPrincipal, "EnlaceExternoMostrarFueraAplicacion1");
                Enlace_publi enlace1 = new Enlace_publi(IconoEnlace1, TextoEnlace1, DestinoEnlace1, FueraAplicacion1);

                Boolean DisponibleEnlace2= menuPrincipal.getBoolean("DisponibleEnlaceAdicional2");
                String TextoEnlace2= menuPrincipal.getString("TextoEnlaceAdicional2");
                String IconoEnlace2= menuPrincipal.getString("IconoEnlaceAdicional2");
                String DestinoEnlace2= menuPrincipal.getString("DestinoEnlaceAdicional2");
                boolean FueraAplicacion2  = Utils.JSONObjectGetBool(menuPrincipal, "EnlaceExternoMostrarFueraAplicacion2");
                Enlace_publi enlace2 = new Enlace_publi(IconoEnlace2, TextoEnlace2, DestinoEnlace2, FueraAplicacion2);

                Boolean DisponibleEnlace3= menuPrincipal.getBoolean("DisponibleEnlaceAdicional3");
                String TextoEnlace3= menuPrincipal.getString("TextoEnlaceAdicional3");
                String IconoEnlace3= menuPrincipal.getString("IconoEnlaceAdicional3");
                String DestinoEnlace3= menuPrincipal.getString("DestinoEnlaceAdicional3");
                boolean FueraAplicacion3  = Utils.JSONObjectGetBool(menuPrincipal, "EnlaceExternoMostrarFueraAplicacion3");
                Enlace_publi enlace3 = new Enlace_publi(IconoEnlace3, TextoEnlace3, DestinoEnlace3, FueraAplicacion3);

                Boolean DisponibleEnlace4= menuPrincipal.getBoolean("DisponibleEnlaceAdicional4");
                String TextoEnlace4= menuPrincipal.getString("TextoEnlaceAdicional4");
                String IconoEnlace4= menuPrincipal.getString("IconoEnlaceAdicional4");
                String DestinoEnlace4= menuPrincipal.getString("DestinoEnlaceAdicional4");
                boolean FueraAplicacion4  = Utils.JSONObjectGetBool(menuPrincipal, "EnlaceExternoMostrarFueraAplicacion4");
                Enlace_publi enlace4 = new Enlace_publi(IconoEnlace4, TextoEnlace4, DestinoEnlace4, FueraAplicacion4);

                Boolean DisponibleEnlace5= menuPrincipal.getBoolean("DisponibleEnlaceAdicional5");
                String TextoEnlace5= menuPrincipal.getString("TextoEnlaceAdicional5");
                String IconoEnlace5= menuPrincipal.getString("IconoEnlaceAdicional5");
                String DestinoEnlace5= menuPrincipal.getString("DestinoEnlaceAdicional5");
                boolean FueraAplicacion5  = Utils.JSONObjectGetBool(menuPrincipal, "EnlaceExternoMostrarFueraAplicacion5");
                Enlace_publi enlace5 = new Enlace_publi(IconoEnlace5, TextoEnlace5, DestinoEnlace5, FueraAplicacion5);

                MenuPrincipalAplicacion mn = new MenuPrincipalAplicacion(DisponibleAgenda, DisponibleActualidad, DisponibleReservas, DisponiblePartidas, DisponibleCirculo, DisponibleRanking, DisponibleCampeonatos, DisponibleActividades, DisponibleCentros,
                        DisponibleEventos, DisponibleCarnetVirtual, DisponibleInfoCentro, DisponiblePerfil, DisponibleEntornoColaborativo, DisponibleEnlace1, DisponibleEnlace2, DisponibleEnlace3, DisponibleEnlace4, DisponibleEnlace5,
                        enlace1, enlace2, enlace3, enlace4, enlace5);


                // These three flags are always false here, because the login reply is not read for
                // them. RespuestaLogin therefore never reports open bookings, system messages or
                // lesson requests at login, whatever the server holds.
                Boolean PrivateLessonsSolicitations = false;
                Boolean TieneReservaAbiertas = false;
                Boolean HayMensajesDeSistema = false;

                respuestaLogin = new RespuestaLogin(codCliente, autetificado, codError, error, idCliente,
                        idImagenPerfil, nombreCliente, uriImagen, userState, mn, TieneReservaAbiertas, HayMensajesDeSistema, PrivateLessonsSolicitations);



        }catch (JSONException ex){
            throw new Excepcion(1);
        }
        // This is only reached after respuestaLogin has been built, so the method never returns
        // null.
        return respuestaLogin;
    }

    /**
     * Unlike the other list calls, this one does not throw on a null reply or when Correcto is
     * false. It returns an empty list in both cases, so an empty result does not mean the server
     * had no messages.
     */
    public static List<Alerta> ObtenerMensajesPushEnviados(String deviceid, Context contexto) throws Excepcion{

        List<Alerta> listMensajesEnviados = new ArrayList<Alerta>();
        Alerta registroActual;

        try{

            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
            jParams.put("deviceID", deviceid);

            jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMensajesPushEnviados", jParams, contexto);

            String title;
            String texto;
            String tipo;
            String idPartida;
            String idmensaje;
            String senderid;

            if(jsonReturn != null){

                Boolean Correcto = jsonReturn.getBoolean("Correcto");
                if (Correcto) {
                    JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                    for (int i = 0; i < jArrayLV.length(); i++) {
                        // Each element is turned into text and parsed again. An element that is
                        // not a JSON object fails the parse and aborts the whole list with
                        // Excepcion(1).
                        Object oJSONActual = jArrayLV.get(i);
                        String jsoStr = String.valueOf(oJSONActual);
                        JSONObject currentJso = new JSONObject(jsoStr);
                        title = Utils.JSONObjectGetString(currentJso,"title");

                        String messageContent = Utils.JSONObjectGetString(currentJso,"title");
                        texto = Utils.JSONObjectGetString(currentJso,"messagecontent");

                        tipo = Utils.JSONObjectGetString(currentJso,"messagetype");
                        idPartida = Utils.JSONObjectGetString(currentJso,"idPartida");
                        idmensaje = Utils.JSONObjectGetString(currentJso,"messageid");
                        senderid = texto;

                        // senderid keeps the value set just above unless the entry carries its own
                        // senderid key.
                        if (currentJso.has("senderid"))
                            senderid = Utils.JSONObjectGetString(currentJso,"senderid");

                        String appguid = Utils.JSONObjectGetString(currentJso,"appguid");
                        // The seventh constructor argument is always an empty string for pushed
                        // messages.
                        registroActual = new Alerta(idmensaje, title, messageContent, senderid, tipo, idPartida, "", appguid);
                        listMensajesEnviados.add(registroActual);
                    }
                }
            }
        } catch (JSONException ex) {
            // The exception is logged before being rethrown, because the rethrow drops the
            // original cause.
            Log.i("++++++","+++++++++++++ JSONException en ObtenerMensajesPushEnviados:" + ex.toString());
            throw new Excepcion(1);
        }
        return listMensajesEnviados;
    }


    /**
     * Throws Excepcion(1) on a null reply or when Correcto is false. An empty list therefore only
     * means the server answered correctly with no files.
     */
    public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros( Context contexto) throws Excepcion{

        List<RegistroListadoFicherosGrupoColaborativo> listFicheros = new ArrayList<RegistroListadoFicherosGrupoColaborativo>();

        try{

            JSONObject jsonReturn = null;


                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFicheros", contexto);

                // Recuperamos json y lo traspasamos a arraylist.
                if(jsonReturn != null){

                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                        // A single entry missing Id, StrFechaHora, Nombre, Tipo or IdFichero
                        // aborts the whole list, not just that entry.
                        for (int i = 0; i < jArrayLV.length(); i++) {
                            JSONObject at = jArrayLV.getJSONObject(i);
                            int id = at.getInt("Id");
                            String strFecha = at.getString("StrFechaHora");
                            String nombre = at.getString("Nombre");
                            String tipo = at.getString("Tipo");
                            int idFichero = at.getInt("IdFichero");


                            RegistroListadoFicherosGrupoColaborativo s = new RegistroListadoFicherosGrupoColaborativo(id, strFecha, nombre, tipo, idFichero);
                            listFicheros.add(s);
                        }
                    } else {
                        throw new Excepcion(1);
                    }


                }else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);
        }


        return listFicheros;
    }

    /**
     * Each RegistroListadoAmigo is one conversation thread, keyed by IdPeople. That is the value
     * ObtenerHiloMensajes and EscribirEnHiloMensajes send as idCliente.
     */
    public static List<RegistroListadoAmigo> ObtenerHilosMensajes( Context contexto) throws Excepcion{

        List<RegistroListadoAmigo> listHilosMensajes = new ArrayList<RegistroListadoAmigo>();
        try{
            JSONObject jsonReturn = null;

            jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHilosMensajes", contexto);


            // Recuperamos json y lo traspasamos a arraylist.
            if(jsonReturn != null){

                Boolean Correcto = jsonReturn.getBoolean("Correcto");
                if (Correcto) {
                    JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                    for (int i = 0; i < jArrayLV.length(); i++) {
                        JSONObject at = jArrayLV.getJSONObject(i);

                        int id = at.getInt("IdPeople");
                        String strFecha = at.getString("StrFechaHoraUltimoMensaje");
                        String usuario = at.getString("Nombre");
                        // The Tipo field is passed as the constructor's last argument, and the
                        // Nombre field goes in as the second one.
                        String nombre = at.getString("Tipo");
                        int idImagenUsuario = at.getInt("IdImagen");
                        RegistroListadoAmigo s = new RegistroListadoAmigo(id, usuario, idImagenUsuario, strFecha, nombre);
                        listHilosMensajes.add(s);
                    }
                }else{
                    throw new Excepcion(1);
                }


            }
            else
                throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
        return listHilosMensajes;
    }


    /**
     * idPeople is sent to the server under the key idCliente.
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajes(int idPeople, Context contexto) throws Excepcion{

        List<RegistroListadoMensajesGrupoColaborativo> listMensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        try{

            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("idCliente", idPeople);
                jsonReturn =  Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHiloMensajes", jParams, contexto);

                // Recuperamos json y lo traspasamos a arraylist.
                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                        for (int i = 0; i < jArrayLV.length(); i++) {
                            JSONObject at = jArrayLV.getJSONObject(i);


                            String contenido = at.getString("Contenido");
                            int id = at.getInt("Id");
                            int idImagenUsuario = at.getInt("Id_Imagen_Usuario");
                            String strFecha = at.getString("StrFechaHora");
                            String usuario = at.getString("Usuario");
                            // Propio and Es_Objeto come straight from the server. The system
                            // thread below builds the same record type with fixed values for
                            // these.
                            Boolean propio = at.getBoolean("Propio");
                            Boolean esObjeto = at.getBoolean("Es_Objeto");
                            RegistroListadoMensajesGrupoColaborativo s = new RegistroListadoMensajesGrupoColaborativo(id, idImagenUsuario, strFecha, usuario, contenido, propio, esObjeto);
                            listMensajes.add(s);
                        }
                    }
                    else{
                        throw new Excepcion(1);
                    }

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return listMensajes;
    }

    /**
     * Returns the server's integer Respuesta only when Correcto is true. The -1 initial value is
     * never returned, because every other path throws.
     */
    public static int EscribirEnHiloMensajes(int idPlayer, String Contenido, Context contexto) throws Excepcion{

        int result = -1;
        try{

            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("idCliente", idPlayer);
                jParams.put("contenido", Contenido);

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EscribirEnHiloMensajes", jParams, contexto);

                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        result = jsonReturn.getInt("Respuesta");
                    }else
                        throw new Excepcion(1);
                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return result;
    }

    /**
     * System messages carry no sender in the reply. Every record gets the fixed user "Sistema",
     * image id -100 and propio false, so code that tells system entries apart by these values
     * depends on them staying fixed.
     */
    public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajesSistema( Context contexto) throws Excepcion{

        List<RegistroListadoMensajesGrupoColaborativo> listMensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        try{

            JSONObject jsonReturn = null;

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHiloMensajesSistema", contexto);

                // Recuperamos json y lo traspasamos a arraylist.
                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                        for (int i = 0; i < jArrayLV.length(); i++) {
                            JSONObject at = jArrayLV.getJSONObject(i);


                            int id = at.getInt("Id");
                            String strFecha = at.getString("StrFechaHora");
                            String usuario = "Sistema";
                            // -100 is a fixed image id, used in place of a value from the server.
                            int idImagenUsuario = -100;
                            String contenido = at.getString("Contenido");
                            Boolean esObjeto = at.getBoolean("Es_Objeto");
                            Boolean propio = false;

                            RegistroListadoMensajesGrupoColaborativo s = new RegistroListadoMensajesGrupoColaborativo(id, idImagenUsuario, strFecha, usuario, contenido, propio, esObjeto);
                            listMensajes.add(s);
                        }
                    }
                    else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return listMensajes;
    }

    /**
     * Correcto only says the call worked. The answer itself is Respuesta, so a false result with
     * Correcto true is a real "no".
     */
    public static boolean HayMensajesDeSistema(Context contexto) throws Excepcion{

        boolean result = false;
        try{

            JSONObject jsonReturn = null;

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "HayMensajesDeSistema", contexto);

                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        result = jsonReturn.getBoolean("Respuesta");
                    }else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return result;
    }

    /**
     * Only this detail call reads QR and Precio. Both are required, so a detail reply missing
     * either fails with Excepcion(1).
     */
    public static RegistroListadoBono ObtenerDetalleBonoDisponible(int id, Context contexto) throws Excepcion{

        RegistroListadoBono bonoRegistro = null;

        try{

            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("id", id);

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleBonoDisponible", jParams, contexto);

                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        // Respuesta must be a JSON object here, unlike the boolean or integer
                        // Respuesta of other operations.
                        JSONObject at = jsonReturn.getJSONObject("Respuesta");



                        int idRegistro = at.getInt("Id");
                        String fecha = at.getString("StrFechaCompra");
                        String descripcion = at.getString("Bono");
                        String cantidad = at.getString("StrCantidadRestante");
                        String cantidadTipo = at.getString("TipoCantidad");
                        boolean cantidadUsosPendientes = at.getBoolean("TieneUsosPendientes");
                        boolean incluyeLuz = at.getBoolean("IncluyeLuz");
                        boolean soloEsDeLuz = at.getBoolean("SoloEsDeLuz");
                        String QR = at.getString("QR");
                        double precio = at.getDouble("Precio");
                        bonoRegistro = new RegistroListadoBono(idRegistro, fecha, descripcion, cantidad, cantidadTipo, cantidadUsosPendientes, incluyeLuz, soloEsDeLuz, QR, precio);
                    }else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return bonoRegistro;
    }


    /**
     * The listing leaves out price and QR. The nine-argument constructor gets an empty QR, and
     * code that needs either must fetch the bonus through ObtenerDetalleBonoDisponible.
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponibles(Context contexto) throws Excepcion{
        List<RegistroListadoBono> listBonos = new ArrayList<RegistroListadoBono>();
        try{
            JSONObject jsonReturn = null;

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponibles", contexto);

                // Recuperamos json y lo traspasamos a arraylist.
                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                        for (int i = 0; i < jArrayLV.length(); i++) {
                            JSONObject at = jArrayLV.getJSONObject(i);


                            int idRegistro = at.getInt("Id");
                            String fecha = at.getString("StrFechaCompra");
                            String descripcion = at.getString("Bono");
                            String cantidad = at.getString("StrCantidadRestante");
                            String cantidadTipo = at.getString("TipoCantidad");
                            boolean cantidadUsosPendientes = at.getBoolean("TieneUsosPendientes");
                            boolean incluyeLuz = at.getBoolean("IncluyeLuz");
                            boolean soloEsDeLuz = at.getBoolean("SoloEsDeLuz");
                            RegistroListadoBono s = new RegistroListadoBono(idRegistro, fecha, descripcion, cantidad, cantidadTipo, cantidadUsosPendientes, incluyeLuz, soloEsDeLuz, "");
                            listBonos.add(s);
                        }
                    }else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return listBonos;
    }


    /**
     * maxRecords is passed through unchecked as maxrecords, so any limit on its range is applied
     * by the server.
     */
    public static List<RegistroListadoMovimientoBono> ObtenerMovimientosBonos(int maxRecords, Context contexto) throws Excepcion{
        List<RegistroListadoMovimientoBono> listMovimientoBonos = new ArrayList<RegistroListadoMovimientoBono>();
        try{
            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("maxrecords", maxRecords);

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMovimientosBonos", jParams, contexto);

                // Recuperamos json y lo traspasamos a arraylist.
                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                        for (int i = 0; i < jArrayLV.length(); i++) {
                            JSONObject at = jArrayLV.getJSONObject(i);


                            int idRegistro = at.getInt("Id");
                            String fecha = at.getString("StrFecha");
                            String descripcion = at.getString("Descripcion");
                            String bono = at.getString("Bono");
                            RegistroListadoMovimientoBono s = new RegistroListadoMovimientoBono(idRegistro, fecha, descripcion, bono);
                            listMovimientoBonos.add(s);
                        }
                    }
                    else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return listMovimientoBonos;
    }


    /**
     * The address goes to the server under the key user. The method returns the server's boolean
     * Respuesta, so false with Correcto true means the server declined rather than that the call
     * failed.
     */
    public static boolean EnviarMailRecuperacionPassword(String email, Context contexto) throws Excepcion{

        boolean result = false;

        try{
            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("user", email);

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarMailRecuperacionPassword", jParams, contexto);

                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        result = jsonReturn.getBoolean("Respuesta");
                    }else
                        throw new Excepcion(1);

                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return result;
    }


    /**
     * The new password is sent under the key pass, with no other credential in the parameters. The
     * result is the server's boolean Respuesta.
     */
    public static boolean EnviarPasswordCambiar(String nuevaPassword, Context contexto) throws Excepcion{

        boolean result = false;

        try{

            JSONObject jsonReturn = null;
            JSONObject jParams = new JSONObject();
                jParams.put("pass", nuevaPassword);

                jsonReturn = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarPasswordCambiar", jParams, contexto);

                if(jsonReturn != null){
                    Boolean Correcto = jsonReturn.getBoolean("Correcto");
                    if (Correcto) {
                        result = jsonReturn.getBoolean("Respuesta");
                    }
                    else
                        throw new Excepcion(1);
                }
                else
                    throw new Excepcion(1);

        } catch (JSONException ex) {
            throw new Excepcion(1);

        }
        return result;

    }

}
