package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioCuenta {

    /**
     * Obtiene la agenda próxima
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaProxima(int diasVista, Context context) throws Excepcion {
        List<RegistroListadoEventoAgenda> rdo = new ArrayList<RegistroListadoEventoAgenda>();
        try {
            JSONObject args = new JSONObject();
            args.put("diasVista", diasVista);
            // The request goes to the centre URI from Config, so the result depends on whichever
            // centre is configured when this runs.
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerAgendaProxima", args, context);
            if (json != null) {
                // getBoolean throws JSONException when "Correcto" is missing or not a boolean,
                // which lands in the catch below and surfaces as Excepcion(1), the same code as a
                // server error or no response.
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idrecurso = item.getInt("Id_Registro_Asociado");
                        String recurso = item.getString("Tipo_Registro");
                        String strFecha = item.getString("StrFecha");
                        String strHoraInicio = item.getString("StrHora_Inicio");
                        String strHoraFin = item.getString("StrHora_Fin");
                        String descripcion = item.getString("Descripcion");
                        // The null arguments are positions the agenda service does not fill; only
                        // id, type, date, start and end hour and description come from the reply.
                        RegistroListadoEventoAgenda reserva = new RegistroListadoEventoAgenda(
                                idrecurso, recurso, null, strFecha, null, null,
                                strHoraInicio, strHoraFin, descripcion);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
        } catch (JSONException ex) {
            // Any malformed or incomplete item aborts the whole call: entries already added to rdo
            // are discarded and the caller only ever receives Excepcion(1), never a partial list.
            throw new Excepcion(1);
        }
        // An empty "Listado" array is a success and yields an empty list, not an exception.
        return rdo;
    }

    /**
     * Obtiene la agenda comprendida entre fechas
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaEntreFechas(String fechaInicio, String fechaFin, Context context) throws Excepcion {
        List<RegistroListadoEventoAgenda> rdo = new ArrayList<RegistroListadoEventoAgenda>();
        try {
            JSONObject args = new JSONObject();
            args.put("fechaInicio", fechaInicio);
            args.put("fechaFin", fechaFin);
            // Same endpoint and parsing as ObtenerAgendaProxima; only the operation name and the
            // two date arguments differ. The date strings are sent exactly as given, with no
            // format check on this side.
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerAgendaEntreFechas", args, context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idrecurso = item.getInt("Id_Registro_Asociado");
                        String recurso = item.getString("Tipo_Registro");
                        String strFecha = item.getString("StrFecha");
                        String strHoraInicio = item.getString("StrHora_Inicio");
                        String strHoraFin = item.getString("StrHora_Fin");
                        String descripcion = item.getString("Descripcion");
                        RegistroListadoEventoAgenda reserva = new RegistroListadoEventoAgenda(
                                idrecurso, recurso, null, strFecha, null, null,
                                strHoraInicio, strHoraFin, descripcion);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
        } catch (JSONException ex) {
            // Every failure path, whether server refusal, no response or bad JSON, maps to
            // Excepcion(1), so callers cannot tell them apart by code.
            throw new Excepcion(1);
        }
        return rdo;
    }
	
    /**
     * Obtiene la ficha de un evento de la agenda
     */
    public static FichaEventoAgenda ObtenerFichaEventoAgenda(int id, Context context) throws Excepcion {
        try {
            JSONObject args = new JSONObject();
            args.put("id", id);
            // The operation called is "ObtenerEntradaAgenda" although the method is named
            // ObtenerFichaEventoAgenda; the operation name is what the server matches.
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerEntradaAgenda", args, context);
            // rdo is only assigned on success and every other branch throws, so this method never
            // returns null in practice.
            FichaEventoAgenda rdo = null;
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONObject jsonObj = json.getJSONObject("Respuesta");
                    int idrecurso = jsonObj.getInt("Id_Registro_Asociado");
                    String recurso = jsonObj.getString("Tipo_Registro");
                    String fecha = jsonObj.getString("StrFecha");
                    String centro = jsonObj.getString("Nombre_Centro");
                    String recursoreserva = jsonObj.getString("Reserva_Recurso");
                    String localizador = jsonObj.getString("Reserva_Localizador");
                    Boolean puedeAnular = jsonObj.getBoolean("PuedeAnular");
                    String hora_inicio = jsonObj.getString("StrHora_Inicio");
                    String hora_fin = jsonObj.getString("StrHora_Fin");
                    String descripcion = jsonObj.getString("Descripcion");
                    String detalle = jsonObj.getString("Detalle");
                    String telefono = jsonObj.getString("Telefono_Centro");
                    String qr =  jsonObj.getString("QR");
                    boolean pendientePago = jsonObj.getBoolean("PendientePago");                    
                    boolean pagoOnlineDisponible = jsonObj.getBoolean("SePuedePagar");
                    // getDouble accepts a numeric string as well as a number; a missing key still
                    // throws and ends as Excepcion(1).
                    double importePendiente = jsonObj.getDouble("ImportePendientePago");
                    boolean puedePedirSustituto = jsonObj.getBoolean("PuedePedirSustituto");
                    

                    //control accesos
                    Boolean controlAccesos_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "ControlAccesos_DisponibleAperturaPuertas");
                    Boolean controlAccesos_IsAvailable = Utils.JSONObjectGetBool(jsonObj, "ControlAccesos_AperturaDisponible");
                    //checking
                    Boolean checking_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "Checking_DisponibleChecking");
                    // Unlike the getInt/getString calls above, the control-access, checking,
                    // lights and GPS fields are read through Utils helpers, so what happens when
                    // these keys are absent from the reply is decided by those helpers rather than
                    // by a JSONException here.
                    int checking_maxDistance = Utils.JSONObjectGetInt(jsonObj, "Checking_MetrosMaximoDistanciaCentro");
                    //control luces
                    Boolean controlLuces_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "CONTROLLUCES_DisponibleControlLucesManual");
                    Boolean controlLuces_IsOn = Utils.JSONObjectGetBool(jsonObj, "CONTROLLUCES_LucesEncendidas");
                    //Coordenadas GPS
                    String latitud = Utils.JSONObjectGetString(jsonObj, "LatitudCentro");
                    String longitud = Utils.JSONObjectGetString(jsonObj, "LongitudCentro");

                    // The three null arguments after recurso and the position of each value must
                    // match the FichaEventoAgenda constructor exactly; the order here does not
                    // follow the order in which the keys were read, so reordering either side
                    // silently swaps fields.
                    rdo = new FichaEventoAgenda(idrecurso, recurso, null, null,
                            null, fecha, hora_inicio, hora_fin, descripcion,
                            detalle, centro, recursoreserva, localizador, puedeAnular,
                            telefono, qr, pendientePago, pagoOnlineDisponible, importePendiente, puedePedirSustituto,
                            controlAccesos_IsEnabled, controlAccesos_IsAvailable, checking_IsEnabled, checking_maxDistance,
                            controlLuces_IsEnabled, controlLuces_IsOn, latitud, longitud
                    );

                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
            // Reached only when the success branch built rdo, since both failure branches throw
            // first.
            return rdo;
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }
	
    /**
     * Devuelve el listado de partidas en las que está apuntado actualmente el cliente
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasApuntado(Context context) throws Excepcion {
        List<RegistroListadoPartida> rdo = new ArrayList<RegistroListadoPartida>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasApuntado", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idPartida = item.getInt("IdPartida");
                        int idDeporte = item.getInt("IdDeporte");
                        String nombreDeporte = item.getString("Deporte");
                        int idCentro = item.getInt("IdCentro");
                        int idHorario = item.getInt("IdHorario");
                        int idCuadro = item.getInt("IdCuadro");
                        int idRecurso = item.getInt("IdRecurso");
                        String recurso = item.getString("Recurso");
                        Boolean completa = item.getBoolean("Completa");
                        String fecha = item.getString("StrFecha");
                        String horaInicio = item.getString("StrHoraInicio");
                        String horaFin = item.getString("StrHoraFin");
                        String nombreCentro = item.getString("Centro");
                        Boolean todosLosNiveles = item.getBoolean("TodosLosNiveles");
                        String nivelMinimo = item.getString("NivelMinimo");
                        String nivelMaximo = item.getString("NivelMaximo");
                        String sexo = item.getString("Sexo");
                        int plazas = item.getInt("NumeroPlazasDisponibles");
                        Boolean puedeApuntarseListaEspera = item.getBoolean("PuedeApuntarseListaEspera");
                        int numeroJugadoresEnEspera = item.getInt("NumeroJugadoresEnListaDeEspera");
                        JSONArray array = item.getJSONArray("Jugadores");
                        Boolean sePuedeIntroducirResultado = item.getBoolean("SePuedeIntroducirResultado");
                        String resultado = item.getString("Resultado");
                        // The array is sized from the reply, so a match with no players gives a
                        // zero-length array rather than null.
                        RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[array.length()];
                        JSONObject jugador;
                        // Players keep the order in which the server listed them.
                        for (int j = 0; j < array.length(); j++) {
                            jugador = array.getJSONObject(j);
                            int idc = jugador.getInt("Id_Cliente");
                            int fot = jugador.getInt("Id_Fotografia");
                            String nombre = jugador.getString("Nombre");
                            jugadores[j] = new RegistroJugadorPartida(idc, nombre, fot);
                        }

                        // Constructor arguments are positional; idCentro comes first even though
                        // idPartida was read first, and the three nulls fill positions this
                        // service does not supply.
                        RegistroListadoPartida reserva = new RegistroListadoPartida(
                                idCentro, idPartida, idDeporte, nombreDeporte, idCuadro, idRecurso,
                                recurso, completa, null, null,
                                null, fecha, horaInicio, horaFin,
                                todosLosNiveles, nivelMinimo, nivelMaximo,
                                plazas, puedeApuntarseListaEspera, numeroJugadoresEnEspera,
                                sexo, nombreCentro, idHorario, jugadores, sePuedeIntroducirResultado, resultado);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(302);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(302);
            }
        } catch (JSONException ex) {
            // A single bad match or player entry discards the whole list and reports 302.
            throw new Excepcion(302);
        }
        return rdo;
    }
	
    /**
     * Devuelve el listado de partidas de los amigos del cliente
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAmigos(Context context) throws Excepcion {
        List<RegistroListadoPartida> rdo = new ArrayList<RegistroListadoPartida>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasAmigos", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        // The keys are read in a different order than in
                        // ObtenerListadoPartidasApuntado, but the constructor call below passes
                        // them in the same positions, which is what matters.
                        int idCentro = item.getInt("IdCentro");
                        int idDeporte = item.getInt("IdDeporte");
                        String nombreDeporte = item.getString("Deporte");
                        int idPartida = item.getInt("IdPartida");
                        int idHorario = item.getInt("IdHorario");
                        int idCuadro = item.getInt("IdCuadro");
                        int idRecurso = item.getInt("IdRecurso");
                        String recurso = item.getString("Recurso");
                        Boolean completa = item.getBoolean("Completa");
                        String fecha = item.getString("StrFecha");
                        String nombreCentro = item.getString("Centro");
                        String horaInicio = item.getString("StrHoraInicio");
                        String horaFin = item.getString("StrHoraFin");
                        Boolean todosLosNiveles = item.getBoolean("TodosLosNiveles");
                        String nivelMinimo = item.getString("NivelMinimo");
                        String nivelMaximo = item.getString("NivelMaximo");
                        String sexo = item.getString("Sexo");
                        int plazas = item.getInt("NumeroPlazasDisponibles");
                        Boolean puedeApuntarseListaEspera = item.getBoolean("PuedeApuntarseListaEspera");
                        int numeroJugadoresEnEspera = item.getInt("NumeroJugadoresEnListaDeEspera");
                        JSONArray array = item.getJSONArray("Jugadores");
                        Boolean sePuedeIntroducirResultado = item.getBoolean("SePuedeIntroducirResultado");
                        String resultado = item.getString("Resultado");
                        RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[array.length()];
                        JSONObject jugador;
                        for (int j = 0; j < array.length(); j++) {
                            jugador = array.getJSONObject(j);
                            int idc = jugador.getInt("Id_Cliente");
                            int fot = jugador.getInt("Id_Fotografia");
                            String nombre = jugador.getString("Nombre");
                            jugadores[j] = new RegistroJugadorPartida(idc, nombre, fot);
                        }

                        // Must stay in step with the identical calls in the other two match
                        // listing methods so every list builds RegistroListadoPartida the same
                        // way.
                        RegistroListadoPartida reserva = new RegistroListadoPartida(
                                idCentro, idPartida, idDeporte, nombreDeporte, idCuadro, idRecurso,
                                recurso, completa, null, null,
                                null, fecha, horaInicio, horaFin,
                                todosLosNiveles, nivelMinimo, nivelMaximo,
                                plazas, puedeApuntarseListaEspera, numeroJugadoresEnEspera,
                                sexo, nombreCentro, idHorario, jugadores, sePuedeIntroducirResultado, resultado);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(302);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(302);
            }
        } catch (JSONException ex) {
            throw new Excepcion(302);
        }
        return rdo;
    }
	
    /**
     * Devuelve el listado de partidas que están a disposición del cliente
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAbiertas(Context context) throws Excepcion {
        List<RegistroListadoPartida> rdo = new ArrayList<RegistroListadoPartida>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasAbiertas", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idCentro = item.getInt("IdCentro");
                        int idDeporte = item.getInt("IdDeporte");
                        String nombreDeporte = item.getString("Deporte");
                        int idPartida = item.getInt("IdPartida");
                        int idHorario = item.getInt("IdHorario");
                        int idCuadro = item.getInt("IdCuadro");
                        int idRecurso = item.getInt("IdRecurso");
                        String recurso = item.getString("Recurso");
                        Boolean completa = item.getBoolean("Completa");
                        String fecha = item.getString("StrFecha");
                        String nombreCentro = item.getString("Centro");
                        String horaInicio = item.getString("StrHoraInicio");
                        String horaFin = item.getString("StrHoraFin");
                        // The read order differs again here; only the positions in the constructor
                        // call below must agree.
                        String sexo = item.getString("Sexo");
                        Boolean todosLosNiveles = item.getBoolean("TodosLosNiveles");
                        String nivelMinimo = item.getString("NivelMinimo");
                        String nivelMaximo = item.getString("NivelMaximo");
                        int plazas = item.getInt("NumeroPlazasDisponibles");
                        Boolean puedeApuntarseListaEspera = item.getBoolean("PuedeApuntarseListaEspera");
                        int numeroJugadoresEnEspera = item.getInt("NumeroJugadoresEnListaDeEspera");
                        JSONArray array = item.getJSONArray("Jugadores");
                        Boolean sePuedeIntroducirResultado = item.getBoolean("SePuedeIntroducirResultado");
                        String resultado = item.getString("Resultado");
                        RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[array.length()];
                        JSONObject jugador;
                        for (int j = 0; j < array.length(); j++) {
                            jugador = array.getJSONObject(j);
                            int idc = jugador.getInt("Id_Cliente");
                            int fot = jugador.getInt("Id_Fotografia");
                            String nombre = jugador.getString("Nombre");
                            jugadores[j] = new RegistroJugadorPartida(idc, nombre, fot);
                        }

                        RegistroListadoPartida reserva = new RegistroListadoPartida(
                                idCentro, idPartida, idDeporte, nombreDeporte, idCuadro, idRecurso,
                                recurso, completa, null, null,
                                null, fecha, horaInicio, horaFin,
                                todosLosNiveles, nivelMinimo, nivelMaximo,
                                plazas, puedeApuntarseListaEspera, numeroJugadoresEnEspera,
                                sexo, nombreCentro, idHorario, jugadores, sePuedeIntroducirResultado, resultado);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(302);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(302);
            }
        } catch (JSONException ex) {
            throw new Excepcion(302);
        }
        return rdo;
    }
	
    /**
     * Obtiene la ficha de un mensaje
     */
    public static FichaMensaje ObtenerMensaje(int id, Context context) throws Excepcion {
        try {
            JSONObject args = new JSONObject();
            args.put("id", id);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMensaje", args, context);
            // As with the agenda entry, rdo stays null only on paths that throw, so a normal
            // return is never null.
            FichaMensaje rdo = null;
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    JSONObject jsonObj = json.getJSONObject("Respuesta");
                    int idrecurso = jsonObj.getInt("Id");
                    String strFecha = jsonObj.getString("StrFecha");
                    int idPeopleRemitente = jsonObj.getInt("Id_People_Remitente");
                    String nombreRemitente = jsonObj.getString("Remitente");
                    String codigoRemitente = jsonObj.getString("CodigoRemitente");
                    int idPeopleDestinatario = jsonObj.getInt("Id_People_Destinatario");
                    String nombreDestinatario = jsonObj.getString("Destinatario");
                    String asunto = jsonObj.getString("Asunto");
                    String contenido = jsonObj.getString("Contenido");
                    String estado = jsonObj.getString("Estado");
                    int idImagenRemitente = jsonObj.getInt("IdImagenRemitente");
                    int idImagenDestinatario = jsonObj.getInt("IdImagenDestinatario");

                    // The second argument is passed as null; the message id comes from the "Id"
                    // key rather than from a resource field.
                    rdo = new FichaMensaje(idrecurso, null, strFecha,
                            idPeopleRemitente, nombreRemitente, codigoRemitente, idPeopleDestinatario,
                            nombreDestinatario, asunto, contenido, estado,
                            idImagenRemitente, idImagenDestinatario);
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
            return rdo;
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }
	
    /**
     * Obtiene el listado de mensajes recibidos
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajes(Context context) throws Excepcion {
        List<RegistroListadoMensajes> rdo = new ArrayList<RegistroListadoMensajes>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajes", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    // Inbox items carry only summary fields; the body and the sender and recipient
                    // ids come from ObtenerMensaje.
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idrecurso = item.getInt("Id");
                        String strFecha = item.getString("StrFecha");
                        String nombreRemitente = item.getString("Remitente");
                        String nombreDestinatario = item.getString("Destinatario");
                        String asunto = item.getString("Asunto");
                        String estado = item.getString("Estado");
                        // The null fills the same slot as in FichaMensaje, between the id and the
                        // date string.
                        RegistroListadoMensajes reserva = new RegistroListadoMensajes(
                                idrecurso, null, strFecha, nombreRemitente, nombreDestinatario,
                                asunto, estado);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
        return rdo;
    }
	
    /**
     * Obtiene el listado de mensajes enviados
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajesEnviados(Context context) throws Excepcion {
        List<RegistroListadoMensajes> rdo = new ArrayList<RegistroListadoMensajes>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajesEnviados", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    // Parsed exactly like ObtenerListadoMensajes; only the operation name differs,
                    // so both must change together if the item format changes.
                    JSONArray listado = json.getJSONArray("Listado");
                    JSONObject item;
                    for (int i = 0; i < listado.length(); i++) {
                        item = listado.getJSONObject(i);
                        int idrecurso = item.getInt("Id");
                        String strFecha = item.getString("StrFecha");
                        String nombreRemitente = item.getString("Remitente");
                        String nombreDestinatario = item.getString("Destinatario");
                        String asunto = item.getString("Asunto");
                        String estado = item.getString("Estado");
                        RegistroListadoMensajes reserva = new RegistroListadoMensajes(
                                idrecurso, null, strFecha, nombreRemitente, nombreDestinatario,
                                asunto, estado);
                        rdo.add(reserva);
                    }
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
        return rdo;
    }
	
    /**
     * Envía mensaje
     */
    public static int EnviarMensaje(int idDestinatario, String asunto, String mensaje, Context context) throws Excepcion {
        try {
            JSONObject args = new JSONObject();
            // The subject and body are sent as given; a null value is dropped by JSONObject.put,
            // so the key is left out of the request instead of being sent as null.
            args.put("idDestinatario", idDestinatario);
            args.put("asunto", asunto);
            args.put("mensaje", mensaje);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarMensaje", args, context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
                    // On success "Respuesta" must be an int or a numeric string; anything else
                    // throws JSONException and is reported as Excepcion(1) even though the server
                    // accepted the message.
                    return json.getInt("Respuesta");
                } else {
                    //Error devuelto por el servidor
                    throw new Excepcion(1);
                }
            } else {
                //Sin respuesta
                throw new Excepcion(1);
            }
        } catch (JSONException ex) {
            // A parse failure here does not show whether the message was sent, because the server
            // may already have processed it before the reply failed to parse.
            throw new Excepcion(1);
        }
    }
}
