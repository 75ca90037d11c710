/*
 * Wraps the activities web service for the app client: each static method builds a JSON request,
 * sends it with Peticion.EnviarPeticion to the actividades.svc path under Config.GetUriCentro(),
 * and maps the JSON reply into library record objects. Every method follows one pattern: a null
 * reply or a false top-level Correcto ends in an Excepcion with a numeric code, and a
 * JSONException raised while building or reading is turned into another Excepcion code. No state
 * is kept between calls. The detail, bonus, queue and booking calls all take the same group of
 * activity, schedule, resource and booking ids plus date and time strings, and the day listing
 * returns those same fields for each entry.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.FichaTipoActividad;
import es.caldevo.matchpoint.library.actividades.InformacionDifusionActividad;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share no data and need no instance; every method
 * takes the Android Context only to pass it on to Peticion and, in the configuration call, to read
 * a string resource.
 */
public class ServicioActividades {

    /**
     * Loads the booking-system configuration for a centre and builds one
     * FichaConfiguracionActividades from three required flags, one flag read through Utils, and
     * four lists: activity types, days, monitors and activity groups. A null reply or a false
     * Correcto gives Excepcion(501), and any JSON problem is logged and turned into Excepcion(1).
     */
    public static FichaConfiguracionActividades obtenerConfiguracionActividades(int codCentro, Context context) throws Excepcion {
        try {
            JSONObject peticion = new JSONObject();
            peticion.put("IdCentro", codCentro);

            JSONObject wrapper = new JSONObject();
            wrapper.put("peticion", peticion);

            JSONObject respuesta = null;

            // Only a centre code of exactly 0 selects the operation without the trailing 2. Any
            // other value, negative ones included, goes to the "2" variant, and both operations
            // receive the same body, with IdCentro inside a "peticion" wrapper.
            if (codCentro == 0) {
                respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerConfiguracionSistemaReservaPlazas", wrapper, context);
            } else {
                respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerConfiguracionSistemaReservaPlazas2", wrapper, context);
            }

            if (respuesta != null) {

                // getBoolean throws JSONException when Correcto is missing or not boolean, so such
                // a reply ends as code 1 through the catch rather than as 501.
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    // These three flags use the strict org.json getters, so if any one is absent
                    // the whole configuration fails to parse. HabilitadoVerListasUsuarios is the
                    // only flag here read through the Utils helper instead.
                    Boolean SistemaDeReservaDePlazasBloqueado = respuestaJSON.getBoolean("SistemaDeReservaDePlazasBloqueado");
                    Boolean TieneAccesoAlSistemaDeReservaDePlazas = respuestaJSON.getBoolean("TieneAccesoAlSistemaDeReservaDePlazas");
                    Boolean Fuera_Horario_Reservas = respuestaJSON.getBoolean("Fuera_Horario_Reservas");
                    Boolean HabilitadoVerListasUsuarios = Utils.JSONObjectGetBool(respuestaJSON, "HabilitadoVerListasUsuarios");
                    JSONArray Actividades = respuestaJSON.getJSONArray("Actividades");

                    List<FichaTipoActividad> actividadesResultado = new ArrayList<>();
                    // A synthetic entry labelled with the perfilTextoMostrarPerfilTodos string,
                    // with ids 0 and 0 and null days, is always inserted before the server's
                    // activities. For example, a reply with 3 activities gives a list of 4, with
                    // the server's first activity at index 1, so code that indexes this list must
                    // allow for the offset.
                    actividadesResultado.add(new FichaTipoActividad(0, 0, context.getString(R.string.perfilTextoMostrarPerfilTodos), null));

                    for (int i = 0; i < Actividades.length(); i++) {
                        JSONObject act = Actividades.getJSONObject(i);
                        int Id = act.getInt("Id");
                        int Id_Grupo = act.getInt("Id_Grupo");
                        String NombreA = act.getString("Nombre");
                        // Each activity carries its own strDiasVistaActividad array, copied into a
                        // String[] of the same length. An empty JSON array gives a zero-length
                        // array, so only the synthetic first entry has null days.
                        JSONArray Dias = act.getJSONArray("strDiasVistaActividad");
                        String diasArray[] = new String[Dias.length()];
                        for (int d = 0; d < Dias.length(); d++) {
                            diasArray[d] = Dias.getString(d);
                        }
                        actividadesResultado.add(new FichaTipoActividad(Id, Id_Grupo, NombreA, diasArray));
                    }

                    // A separate top-level day list read from the Respuesta object itself,
                    // independent of the per-activity arrays copied above. It gets no synthetic
                    // entry.
                    JSONArray strDiasVistaActividad = respuestaJSON.getJSONArray("strDiasVistaActividad");
                    List<String> TMPdias = new ArrayList<String>();

                    for (int i = 0; i < strDiasVistaActividad.length(); i++) {
                        TMPdias.add(strDiasVistaActividad.getString(i));
                    }

                    JSONArray Monitores = respuestaJSON.getJSONArray("Monitores");
                    List<RegistroListadoMonitor> TMPmonitores = new ArrayList<>();

                    // Monitors get the same leading synthetic entry as activities, so a reply with
                    // 2 monitors yields 3 records. The second constructor argument is 0 for that
                    // entry and for every server monitor.
                    TMPmonitores.add(new RegistroListadoMonitor(0, 0, context.getString(R.string.perfilTextoMostrarPerfilTodos)));

                    for (int i = 0; i < Monitores.length(); i++) {
                        JSONObject mon = Monitores.getJSONObject(i);
                        int Id = mon.getInt("Id");
                        String Nombre = mon.getString("Nombre");

                        TMPmonitores.add(new RegistroListadoMonitor(Id, 0, Nombre));
                    }


                    // Groups get no synthetic leading entry, unlike activities and monitors, so
                    // this list matches the server's array one to one and in order.
                    // ObtenerGruposActividades parses the same three fields.
                    JSONArray GruposActividades = respuestaJSON.getJSONArray("GruposActividades");

                    List<RegistroListadoGrupo> gruposResultado = new ArrayList<>();

                    for (int i = 0; i < GruposActividades.length(); i++) {
                        JSONObject act = GruposActividades.getJSONObject(i);

                        int Id = act.getInt("Id");
                        int Id_Icono = act.getInt("Id_Icono");
                        String Nombre = act.getString("Nombre");

                        gruposResultado.add(new RegistroListadoGrupo(Id, Nombre, Id_Icono));
                    }

                    // The constructor's argument order differs from the order the values are
                    // parsed: Fuera_Horario_Reservas comes after the activity list, and monitors
                    // come after groups. When the signature changes, check each position rather
                    // than following the parse order.
                    return new FichaConfiguracionActividades(SistemaDeReservaDePlazasBloqueado, TieneAccesoAlSistemaDeReservaDePlazas, actividadesResultado, Fuera_Horario_Reservas, TMPdias, gruposResultado, TMPmonitores, HabilitadoVerListasUsuarios);
                }
            }
            // Reached when the reply is null or its Correcto is false, because the success branch
            // always returns.
            throw new Excepcion(501);
        } catch (JSONException e) {
            // This method and RealizarReservaActividad log the JSON error at info level before
            // mapping it to code 1. The other methods map it without logging.
            Log.i("+++","+++++" + e.toString());
            throw new Excepcion(1);
        }
    }

    /**
     * Fetches the detail of one scheduled activity slot through
     * ObtenerInformacionHorarioActividad2, sending the seven parameters as a flat body with no
     * "peticion" wrapper. Its parsing is identical to the ten-argument overload further down, so
     * any field change must be made in both. A null reply or a false Correcto gives
     * Excepcion(503), and a JSON error gives Excepcion(1).
     */
    public static FichaInformacionHorarioActividadReservaPlaza ObtenerFichaInformacionActividad(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, Context context) throws Excepcion {

        try {
            JSONObject wrapper2 = new JSONObject();
            wrapper2.put("idActividad", idActividad);
            wrapper2.put("idProgramacion", idProgramacion);
            wrapper2.put("idRecurso", idRecurso);
            wrapper2.put("idReserva", idReserva);
            wrapper2.put("strfecha", strfecha);
            wrapper2.put("strhoraInicio", strhoraInicio);
            wrapper2.put("strhoraFin", strhoraFin);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerInformacionHorarioActividad2", wrapper2, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    // Fields read with getInt, getString, getDouble or getBoolean are required: if
                    // any is missing, the whole detail becomes code 1. Numero_Asistentes,
                    // Aforo_Maximo, Niveles, Sexo, Error, PuedePedirSustituto and Jugadores go
                    // through the Utils helpers instead.
                    int Id_Actividad = respuestaJSON.getInt("Id_Actividad");
                    int Id_Horario_Actividad = respuestaJSON.getInt("Id_Horario_Actividad");
                    int Id_Imagen = respuestaJSON.getInt("Id_Imagen");
                    String Recurso = respuestaJSON.getString("Recurso");
                    String Monitor = respuestaJSON.getString("Monitor");
                    String Descripcion = respuestaJSON.getString("Descripcion");
                    String UriVideo = respuestaJSON.getString("UriVideo");
                    int Plazas_Disponibles = respuestaJSON.getInt("Plazas_Disponibles");
                    String StrFecha = respuestaJSON.getString("StrFecha");
                    String StrHora_Inicio = respuestaJSON.getString("StrHora_Inicio");
                    String StrHora_Fin = respuestaJSON.getString("StrHora_Fin");

                    double precio = respuestaJSON.getDouble("Precio");

                    boolean gratuita = respuestaJSON.getBoolean("Gratuita");
                    boolean incluidaEnCuota = respuestaJSON.getBoolean("IncluidaEnCuota");
                    boolean HabilitadoPagoCentro = respuestaJSON.getBoolean("HabilitadoPagoCentro");
                    boolean HabilitadoPagoTarjeta = respuestaJSON.getBoolean("HabilitadoPagoTarjeta");

                    String Centro = respuestaJSON.getString("Centro");

                    boolean HabilitadoPagoSaldo = respuestaJSON.getBoolean("HabilitadoPagoSaldo");
                    double SaldoDisponible = respuestaJSON.getDouble("SaldoDisponible");

                    boolean HabilitadoPagoBono = respuestaJSON.getBoolean("HabilitadoPagoBono");

                    String Actividad = respuestaJSON.getString("Actividad");
                    boolean PuedeReservar = respuestaJSON.getBoolean("PuedeReservar");
                    boolean YaAsiste = respuestaJSON.getBoolean("YaAsiste");
                    int Id_Reserva = respuestaJSON.getInt("Id_Reserva");
                    int Id_Recurso = respuestaJSON.getInt("Id_Recurso");
                    boolean PuedePonerseEnCola = respuestaJSON.getBoolean("PuedePonerseEnCola");
                    int Numero_Asistentes = Utils.JSONObjectGetInt(respuestaJSON, "Numero_Asistentes");
                    int Aforo_Maximo = Utils.JSONObjectGetInt(respuestaJSON, "Aforo_Maximo");
                    String Niveles = Utils.JSONObjectGetString(respuestaJSON, "Niveles");
                    String Sexo = Utils.JSONObjectGetString(respuestaJSON, "Sexo");
                    // This Correcto sits inside Respuesta and is separate from the outer Correcto
                    // checked above. The outer one being true only lets parsing proceed, and this
                    // inner value and Error are passed on in the record for the caller to inspect.
                    boolean Correcto1 = respuestaJSON.getBoolean("Correcto");
                    String Error = Utils.JSONObjectGetString(respuestaJSON, "Error");
                    boolean PuedePedirSustituto = Utils.JSONObjectGetBool(respuestaJSON, "PuedePedirSustituto");

                    JSONArray jugadoresJs = Utils.JSONObjectGetJsonArray(respuestaJSON, "Jugadores");

                    // The array is sized from the JSON length and filled index by index, so every
                    // slot is set before it is returned. Each player gets 0 as the first
                    // constructor argument, and only name and photo id come from the reply.
                    RegistroJugadorPartida[] jugadoresTMP = new RegistroJugadorPartida[jugadoresJs.length()];


                    for (int i = 0; i < jugadoresJs.length(); i++) {
                        JSONObject json = jugadoresJs.getJSONObject(i);
                        int Id_Fotografia = Utils.JSONObjectGetInt(json, "Id_Fotografia");
                        String Nombre = Utils.JSONObjectGetString(json, "Nombre");

                        jugadoresTMP[i] = new RegistroJugadorPartida(0, Nombre, Id_Fotografia);
                    }

                    return new FichaInformacionHorarioActividadReservaPlaza(Id_Actividad, Id_Horario_Actividad, Id_Imagen, Recurso, Monitor, Descripcion, UriVideo, Plazas_Disponibles, StrFecha, StrHora_Inicio, StrHora_Fin, Centro, precio,
                            gratuita, incluidaEnCuota, HabilitadoPagoCentro, HabilitadoPagoTarjeta, HabilitadoPagoSaldo, SaldoDisponible, HabilitadoPagoBono, YaAsiste, PuedeReservar, Actividad, Id_Recurso, Id_Reserva, PuedePonerseEnCola, Numero_Asistentes, Aforo_Maximo,
                            jugadoresTMP, Niveles, Sexo, Correcto1, Error, PuedePedirSustituto);
                }
            }
            // Same code, 503, as the ten-argument overload, so a caller cannot tell from the code
            // which variant failed.
            throw new Excepcion(503);
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Submits a booking through RealizarReservaActividad3 with the slot identifiers, payment
     * method, notes, extra information, uuid and the id of the participant being replaced. It is
     * the only method in this class that turns a server-side failure into the server's own error
     * code.
     */
    public static RespuestaRealizarReservaActividad RealizarReservaActividad(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, String formaPago, String observaciones, String informacionAdicional, String uuid, int idParticipanteSustituye, Context context) throws Excepcion {

        try {
            JSONObject wrapper3 = new JSONObject();
            wrapper3.put("idActividad", idActividad);
            wrapper3.put("idRecurso", idRecurso);
            wrapper3.put("idReserva", idReserva);
            wrapper3.put("idProgramacion", idProgramacion);
            wrapper3.put("strfecha", strfecha);
            wrapper3.put("strhoraInicio", strhoraInicio);
            wrapper3.put("strhoraFin", strhoraFin);
            wrapper3.put("formaPago", formaPago);
            wrapper3.put("observaciones", observaciones);
            wrapper3.put("informacionAdicional", informacionAdicional);
            wrapper3.put("uuid", uuid);
            wrapper3.put("idParticipanteSustituye", idParticipanteSustituye);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "RealizarReservaActividad3", wrapper3, context);

            if (respuesta != null) {
                // Reading Correcto, and CodError in the else branch, can itself throw
                // JSONException, which the catch turns into code 1.
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    // ReservaRealizada, Pagado and PrerreservaRealizada are all returned
                    // unchanged, together with ErrorAlRealizarReserva and UrlPagoTarjeta, so
                    // telling a full booking from a pre-booking or an unpaid one is left to the
                    // caller. All fields here are required.
                    Boolean ReservaRealizada = respuestaJSON.getBoolean("ReservaRealizada");
                    String ErrorAlRealizarReserva = respuestaJSON.getString("ErrorAlRealizarReserva");
                    int Id_Actividad = respuestaJSON.getInt("Id_Actividad");
                    int Id_Horario_Actividad = respuestaJSON.getInt("Id_Horario_Actividad");
                    int Id_Imagen = respuestaJSON.getInt("Id_Imagen");
                    String Recurso = respuestaJSON.getString("Recurso");
                    String Actividad = respuestaJSON.getString("Actividad");
                    String Monitor = respuestaJSON.getString("Monitor");
                    String StrFecha = respuestaJSON.getString("StrFecha");
                    String StrHora_Inicio = respuestaJSON.getString("StrHora_Inicio");
                    String StrHora_Fin = respuestaJSON.getString("StrHora_Fin");
                    String Centro = respuestaJSON.getString("Centro");
                    Boolean Pagado = respuestaJSON.getBoolean("Pagado");
                    Boolean PrerreservaRealizada = respuestaJSON.getBoolean("PrerreservaRealizada");
                    String UrlPagoTarjeta = respuestaJSON.getString("UrlPagoTarjeta");

                    ReservaRealizada.getClass();
                    Pagado.getClass();
                    PrerreservaRealizada.getClass();

                    return new RespuestaRealizarReservaActividad(ReservaRealizada, ErrorAlRealizarReserva, Id_Actividad, Id_Horario_Actividad, Id_Imagen, Recurso, Actividad, Monitor, StrFecha, StrHora_Inicio,
                            StrHora_Fin, Centro, Pagado, PrerreservaRealizada, UrlPagoTarjeta);
                } else {
                    // Throws with the server's CodError. Excepcion is not a JSONException, so it
                    // passes through the catch untouched. If CodError is missing, getInt throws
                    // JSONException instead and the caller sees code 1.
                    int codError = respuesta.getInt("CodError");
                    throw new Excepcion(codError);
                }
            }
            // Only a null reply reaches this line, because both Correcto branches either return or
            // throw.
            throw new Excepcion(504);

        } catch (JSONException e) {
            Log.i("++++","++++++++++++" + e.toString());
            throw new Excepcion(1);
        }
    }

    /**
     * Lists the activity slots for one day through ObtenerActividadesDia2, filtered by centre,
     * monitor, group and activity, with the body inside a "peticion" wrapper like the
     * configuration call. A reply whose Listado is empty returns an empty list rather than
     * throwing. A JSON error gives Excepcion(502), and a null reply or a false Correcto gives
     * Excepcion(202).
     */
    public static List<FichaActividad> ObtenerActividadesDia(int IdCentro, int IdMonitor, int IdGrupoActividad, int intIdActividad, String StrFecha, Context context) throws Excepcion {
        // Created before the try but returned only from the success branch, so entries added
        // before a parse failure never reach the caller.
        List<FichaActividad> resultado = new ArrayList<>();

        try {
            JSONObject peticion = new JSONObject();
            peticion.put("IdCentro", IdCentro);
            peticion.put("IdGrupoActividad", IdGrupoActividad);
            peticion.put("IdActividad", intIdActividad);
            peticion.put("StrFecha", StrFecha);
            peticion.put("IdMonitor", IdMonitor);

            JSONObject wrapper1 = new JSONObject();
            wrapper1.put("peticion", peticion);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerActividadesDia2", wrapper1, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONArray listado = respuesta.getJSONArray("Listado");

                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject json = listado.getJSONObject(i);

                        int Id_Imagen = json.getInt("Id_Imagen");
                        int Id_Horario_Actividad = json.getInt("Id_Horario_Actividad");
                        int Plazas_Disponibles = json.getInt("Plazas_Disponibles");
                        String Recurso = json.getString("Recurso");
                        String Monitor = json.getString("Monitor");
                        // Reuses the StrFecha parameter to hold each entry's own date. The request
                        // was already built, so this does not change what was sent, and each
                        // FichaActividad gets the date from its own entry.
                        StrFecha = json.getString("StrFecha");
                        String StrHora_Inicio = json.getString("StrHora_Inicio");
                        String StrHora_Fin = json.getString("StrHora_Fin");
                        double Precio = json.getDouble("Precio");
                        boolean Gratuita = json.getBoolean("Gratuita");
                        boolean IncluidaEnCuota = json.getBoolean("IncluidaEnCuota");
                        String Actividad = json.getString("Actividad");
                        int Id_Recurso = json.getInt("Id_Recurso");
                        int Id_Reserva = json.getInt("Id_Reserva");
                        int Id_Actividad = json.getInt("Id_Actividad");
                        boolean completa = json.getBoolean("Completa");
                        String centro = Utils.JSONObjectGetString(json, "Centro");

                        JSONArray jugadoresJs = Utils.JSONObjectGetJsonArray(json, "Jugadores");

                        // Players are collected into a List here, whereas both detail methods
                        // build a fixed-size array. The first constructor argument is 0 for every
                        // player here too.
                        List<RegistroJugadorPartida> jugadoresTMP = new ArrayList<>();

                        for (int j = 0; j < jugadoresJs.length(); j++) {
                            JSONObject j1 = jugadoresJs.getJSONObject(j);
                            int Id_Fotografia = Utils.JSONObjectGetInt(j1, "Id_Fotografia");
                            String Nombre = Utils.JSONObjectGetString(j1, "Nombre");

                            jugadoresTMP.add(new RegistroJugadorPartida(0, Nombre, Id_Fotografia));
                        }

                        // Id_Actividad comes first in the constructor although it is parsed late,
                        // and the players and centre come last. Keep these positions in step with
                        // FichaActividad's signature.
                        resultado.add(new FichaActividad(Id_Actividad, Id_Imagen, Id_Horario_Actividad, Id_Recurso, Id_Reserva, Plazas_Disponibles, Recurso, Monitor, StrFecha, StrHora_Inicio, StrHora_Fin, Precio, Gratuita, IncluidaEnCuota, Actividad, completa, jugadoresTMP, centro));
                    }

                    return resultado;
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(502);
        }

        throw new Excepcion(202);
    }

    /**
     * Lists the vouchers the user could use to pay for one slot, sending a flat body. The time
     * keys here are strHoraInicio and strHoraFin with a capital H, unlike strhoraInicio and
     * strhoraFin in the other calls, so they must not be aligned with the others without a
     * matching server change. Every failure path throws Excepcion(1).
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, Context context) throws Excepcion {
        List<RegistroListadoBono> resultado = new ArrayList<>();

        try {

            JSONObject peticion = new JSONObject();
            peticion.put("idProgramacion", idProgramacion);
            peticion.put("idReserva", idReserva);
            peticion.put("idRecurso", idRecurso);
            peticion.put("idActividad", idActividad);
            peticion.put("strfecha", strfecha);
            peticion.put("strHoraInicio", strhoraInicio);
            peticion.put("strHoraFin", strhoraFin);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerBonosDisponiblesPagoReserva", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONArray listado = respuesta.getJSONArray("Listado");

                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject json = listado.getJSONObject(i);
                        int Id = json.getInt("Id");
                        String StrFechaCompra = json.getString("StrFechaCompra");
                        String Bono = json.getString("Bono");
                        String StrCantidadRestante = json.getString("StrCantidadRestante");
                        String TipoCantidad = json.getString("TipoCantidad");
                        boolean TieneUsosPendientes = json.getBoolean("TieneUsosPendientes");
                        boolean IncluyeLuz = json.getBoolean("IncluyeLuz");
                        boolean SoloEsDeLuz = json.getBoolean("SoloEsDeLuz");

                        // Every voucher gets an empty string as the last constructor argument, and
                        // all eight parsed fields are required.
                        resultado.add(new RegistroListadoBono(Id, StrFechaCompra, Bono, StrCantidadRestante, TipoCantidad, TieneUsosPendientes, IncluyeLuz, SoloEsDeLuz, ""));
                    }

                    return resultado;
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }

        throw new Excepcion(1);
    }

    /**
     * Asks the server to put the user on the waiting list for a slot and returns the boolean found
     * under Respuesta. A false there is returned as false, whereas a null reply, a false Correcto
     * or a JSON error all throw Excepcion(1).
     */
    public static Boolean PonerseEnCola(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, Context context) throws Excepcion {

        try {
            JSONObject peticion = new JSONObject();
            peticion.put("idActividad", idActividad);
            peticion.put("idProgramacion", idProgramacion);
            peticion.put("idRecurso", idRecurso);
            peticion.put("idReserva", idReserva);
            peticion.put("strfecha", strfecha);
            peticion.put("strhoraInicio", strhoraInicio);
            peticion.put("strhoraFin", strhoraFin);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "PonerseEnCola", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    // Respuesta is read as a boolean directly from the top-level reply, not as an
                    // object, so a reply carrying an object there fails getBoolean and becomes
                    // code 1.
                    return respuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }

        throw new Excepcion(1);
    }

    /**
     * Fetches the link, image id and description used to share a class booking. All three fields
     * go through the Utils helpers rather than the strict getters used by the substitute-link
     * variant below.
     */
    public static InformacionDifusionActividad ObtenerInformacionParaDifundirClase(int idReserva, Context context) throws Excepcion {
        try {
            JSONObject peticion = new JSONObject();
            peticion.put("idReserva", idReserva);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerInformacionParaDifundirClase", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    String Uri = Utils.JSONObjectGetString(respuestaJSON, "Uri");
                    int IdImagen = Utils.JSONObjectGetInt(respuestaJSON, "IdImagen");
                    String Descripcion = Utils.JSONObjectGetString(respuestaJSON, "Descripcion");

                    return new InformacionDifusionActividad(Uri, IdImagen, Descripcion);
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        throw new Excepcion(1);
    }

    /**
     * Fetches the sharing link for offering a booked place to a substitute, keyed by booking and
     * user. It returns the partidas record type InformacionDifusionPartida rather than the
     * activity one, and Uri, IdImagen and Descripcion use strict getters, so a missing field
     * becomes Excepcion(1).
     */
    public static InformacionDifusionPartida ObtenerInformacionParaDifundirEnlaceSustituto(int idReserva, int usuario, Context context) throws Excepcion {
        try {
            JSONObject peticion = new JSONObject();
            peticion.put("idReserva", idReserva);
            peticion.put("usuario", usuario);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerInformacionParaDifundirEnlaceSustituto", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    String Uri = respuestaJSON.getString("Uri");
                    int IdImagen = respuestaJSON.getInt("IdImagen");
                    String Descripcion = respuestaJSON.getString("Descripcion");

                    return new InformacionDifusionPartida(Uri, IdImagen, Descripcion);
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        throw new Excepcion(1);
    }

    /**
     * Sends a substitution offer for a booking to one contact and returns the server's boolean
     * Respuesta. It has the same failure mapping as PonerseEnCola, so a false result and an
     * exception mean different things to the caller.
     */
    public static Boolean CompartirSustitucionActividadConContacto(int idReserva, int usuario, int idPersona, Context context) throws Excepcion {
        try {
            JSONObject peticion = new JSONObject();
            peticion.put("idReserva", idReserva);
            peticion.put("usuario", usuario);
            peticion.put("idPersona", idPersona);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "CompartirSustitucionActividadConContacto", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    return respuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        throw new Excepcion(1);
    }

    /**
     * Same as the contact variant, but addressed to a collaborative group by idGrupo instead of a
     * person. A null reply, a false Correcto or a JSON error all become Excepcion(1).
     */
    public static Boolean CompartirSustitucionActividadEnGrupoColaborativo(int idReserva, int usuario, int idGrupo, Context context) throws Excepcion {
        try {
            JSONObject peticion = new JSONObject();
            peticion.put("idReserva", idReserva);
            peticion.put("usuario", usuario);
            peticion.put("idGrupo", idGrupo);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "CompartirSustitucionActividadEnGrupoColaborativo", peticion, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    return respuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }

        throw new Excepcion(1);
    }

    /**
     * Overload of the seven-argument detail call that adds the substitution flag and the id of the
     * participant being replaced, and calls ObtenerInformacionHorarioActividad3. Parsing, required
     * fields and error codes (503 and 1) are identical to that overload.
     */
    public static FichaInformacionHorarioActividadReservaPlaza ObtenerFichaInformacionActividad(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, boolean esSustitucion, int idParticipanteSustituye, Context context) throws Excepcion {

        try {
            JSONObject wrapper2 = new JSONObject();
            wrapper2.put("idActividad", idActividad);
            wrapper2.put("idProgramacion", idProgramacion);
            wrapper2.put("idRecurso", idRecurso);
            wrapper2.put("idReserva", idReserva);
            wrapper2.put("strfecha", strfecha);
            wrapper2.put("strhoraInicio", strhoraInicio);
            wrapper2.put("strhoraFin", strhoraFin);
            // The flag is sent as a JSON boolean under the key "sustitucion", not under the
            // parameter's own name.
            wrapper2.put("sustitucion", esSustitucion);
            wrapper2.put("idParticipanteSustituye", idParticipanteSustituye);

            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerInformacionHorarioActividad3", wrapper2, context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONObject respuestaJSON = respuesta.getJSONObject("Respuesta");

                    int Id_Actividad = respuestaJSON.getInt("Id_Actividad");
                    int Id_Horario_Actividad = respuestaJSON.getInt("Id_Horario_Actividad");
                    int Id_Imagen = respuestaJSON.getInt("Id_Imagen");
                    String Recurso = respuestaJSON.getString("Recurso");
                    String Monitor = respuestaJSON.getString("Monitor");
                    String Descripcion = respuestaJSON.getString("Descripcion");
                    String UriVideo = respuestaJSON.getString("UriVideo");
                    int Plazas_Disponibles = respuestaJSON.getInt("Plazas_Disponibles");
                    String StrFecha = respuestaJSON.getString("StrFecha");
                    String StrHora_Inicio = respuestaJSON.getString("StrHora_Inicio");
                    String StrHora_Fin = respuestaJSON.getString("StrHora_Fin");

                    double precio = respuestaJSON.getDouble("Precio");

                    boolean gratuita = respuestaJSON.getBoolean("Gratuita");
                    boolean incluidaEnCuota = respuestaJSON.getBoolean("IncluidaEnCuota");
                    boolean HabilitadoPagoCentro = respuestaJSON.getBoolean("HabilitadoPagoCentro");
                    boolean HabilitadoPagoTarjeta = respuestaJSON.getBoolean("HabilitadoPagoTarjeta");

                    String Centro = respuestaJSON.getString("Centro");

                    boolean HabilitadoPagoSaldo = respuestaJSON.getBoolean("HabilitadoPagoSaldo");
                    double SaldoDisponible = respuestaJSON.getDouble("SaldoDisponible");

                    boolean HabilitadoPagoBono = respuestaJSON.getBoolean("HabilitadoPagoBono");

                    String Actividad = respuestaJSON.getString("Actividad");
                    boolean PuedeReservar = respuestaJSON.getBoolean("PuedeReservar");
                    boolean YaAsiste = respuestaJSON.getBoolean("YaAsiste");
                    int Id_Reserva = respuestaJSON.getInt("Id_Reserva");
                    int Id_Recurso = respuestaJSON.getInt("Id_Recurso");
                    boolean PuedePonerseEnCola = respuestaJSON.getBoolean("PuedePonerseEnCola");
                    int Numero_Asistentes = Utils.JSONObjectGetInt(respuestaJSON, "Numero_Asistentes");
                    int Aforo_Maximo = Utils.JSONObjectGetInt(respuestaJSON, "Aforo_Maximo");
                    String Niveles = Utils.JSONObjectGetString(respuestaJSON, "Niveles");
                    String Sexo = Utils.JSONObjectGetString(respuestaJSON, "Sexo");
                    boolean Correcto1 = respuestaJSON.getBoolean("Correcto");
                    String Error = Utils.JSONObjectGetString(respuestaJSON, "Error");
                    boolean PuedePedirSustituto = Utils.JSONObjectGetBool(respuestaJSON, "PuedePedirSustituto");

                    JSONArray jugadoresJs = Utils.JSONObjectGetJsonArray(respuestaJSON, "Jugadores");

                    RegistroJugadorPartida[] jugadoresTMP = new RegistroJugadorPartida[jugadoresJs.length()];


                    for (int i = 0; i < jugadoresJs.length(); i++) {
                        JSONObject json = jugadoresJs.getJSONObject(i);
                        int Id_Fotografia = Utils.JSONObjectGetInt(json, "Id_Fotografia");
                        String Nombre = Utils.JSONObjectGetString(json, "Nombre");

                        jugadoresTMP[i] = new RegistroJugadorPartida(0, Nombre, Id_Fotografia);
                    }

                    return new FichaInformacionHorarioActividadReservaPlaza(Id_Actividad, Id_Horario_Actividad, Id_Imagen, Recurso, Monitor, Descripcion, UriVideo, Plazas_Disponibles, StrFecha, StrHora_Inicio, StrHora_Fin, Centro, precio,
                            gratuita, incluidaEnCuota, HabilitadoPagoCentro, HabilitadoPagoTarjeta, HabilitadoPagoSaldo, SaldoDisponible, HabilitadoPagoBono, YaAsiste, PuedeReservar, Actividad, Id_Recurso, Id_Reserva, PuedePonerseEnCola, Numero_Asistentes, Aforo_Maximo,
                            jugadoresTMP, Niveles, Sexo, Correcto1, Error, PuedePedirSustituto);
                }
            }
            throw new Excepcion(503);
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }



    /**
     * Loads just the activity groups, with the same three fields that the configuration call reads
     * from GruposActividades. Here there is no synthetic leading entry, and every failure gives
     * Excepcion(1).
     */
    public static List<RegistroListadoGrupo> ObtenerGruposActividades( Context context) throws Excepcion {
        List<RegistroListadoGrupo> resultado = new ArrayList<>();

        try {
            // Uses the EnviarPeticion overload with no body argument, so no JSON request object is
            // built for this call.
            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerGruposActividades", context);

            if (respuesta != null) {
                if (respuesta.getBoolean("Correcto")) {
                    JSONArray listado = respuesta.getJSONArray("Listado");

                    for (int i = 0; i < listado.length(); i++) {
                        JSONObject json = listado.getJSONObject(i);
                        int Id = json.getInt("Id");
                        int Id_Icono = json.getInt("Id_Icono");
                        String Nombre = json.getString("Nombre");

                        resultado.add(new RegistroListadoGrupo(Id, Nombre, Id_Icono));
                    }

                    return resultado;
                }
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }

        throw new Excepcion(1);
    }
}
