/*
 * Each static method wraps one operation of the reservas.svc service under Config.GetUriCentro():
 * it builds a JSONObject of parameters, sends it with Peticion.EnviarPeticion under the operation
 * name, checks the response's Correcto flag and maps the Respuesta object or Listado array into
 * library model objects. Failures become an Excepcion with a numeric code chosen per method, and
 * JSON parse errors are turned into such codes too. Some requests nest their parameters under a
 * single peticion key while others send them flat, and that shape must match what each operation
 * expects. The methods share no state, and all but one return their parsed result directly. The
 * exception is the callback overload of ObtenerCuadroReservas, which does its work in an AsyncTask
 * and reports through a callback.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.AlertaConceptos.CargoExtraReserva;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.home.HoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.ModalidadHoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.ObtenerCuadroReservasCallback;
import es.caldevo.matchpoint.library.home.OpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasEntrada;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.InformacionSiUsuarioPuedeReservar;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.library.reservas.PrecioPista;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;
import es.caldevo.matchpoint.library.reservas.RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and keep no fields, so each call rebuilds its request from its arguments
 * and the current Config.GetUriCentro() value, and calls may be made in any order or repeated. The
 * Context argument each method takes is only forwarded to Peticion.EnviarPeticion.
 */
public class ServicioReservas {

    /**
     * Requests the booking-system configuration with no request body, using the EnviarPeticion
     * overload without a JSONObject, and converts the Respuesta object into a
     * FichaConfiguracionSistemaReservas. A false Correcto or a null response raises
     * Excepcion(201). A missing or mistyped field raises JSONException, which the catch turns into
     * Excepcion(1).
     */
    public static FichaConfiguracionSistemaReservas ObtenerConfiguracionSistemaReservas2(Context contexto) throws Excepcion {
        try {
            JSONObject jRespuesta;

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerConfiguracionSistemaReservas2",contexto);

            if (jRespuesta!=null){
                // Correcto is read with getBoolean, so a response without that key is a JSON error
                // and ends as Excepcion(1), not 201.
                if (jRespuesta.getBoolean("Correcto") ){
                    // The payload sits under Respuesta, and getJSONObject throws JSONException
                    // when it is absent, which also ends as Excepcion(1).
                    JSONObject jRespuesta2=jRespuesta.getJSONObject("Respuesta");

                    Boolean SistemaDeReservasBloqueado=jRespuesta2.getBoolean("SistemaDeReservasBloqueado");
                    Boolean TieneAccesoAlSistemaDeReservas=jRespuesta2.getBoolean("TieneAccesoAlSistemaDeReservas");
                    // The start and end times are parsed into Date values through
                    // Utils.JsonDateToDate. The same times are also kept as the
                    // StrHora_Inicio_Reservas and StrHora_Fin_Reservas strings further down, and
                    // both forms go to the constructor.
                    Date HoraInicioReserva=Utils.JsonDateToDate(jRespuesta2.getString("Hora_Inicio_Reservas"));
                    Date HoraFinReserva=Utils.JsonDateToDate(jRespuesta2.getString("Hora_Fin_Reservas"));
                    // HorariosNoDisponibles is not read from the response, so it is always false
                    // in the configuration this method returns.
                    Boolean HorariosNoDisponibles=false;

                    Boolean HabilitarCentros=jRespuesta2.getBoolean("HabilitarCentros");
                    Boolean HabilitarCuadros=jRespuesta2.getBoolean("HabilitarCuadros");
                    Boolean HabilitarDeportes=jRespuesta2.getBoolean("HabilitarDeportes");
                    Boolean HabilitarTiposDePista=jRespuesta2.getBoolean("HabilitarTiposDePista");

                    Boolean BuscarTodoElDiaMArcadoPorDefecto=jRespuesta2.getBoolean("BuscarTodoElDiaMarcadoPorDefecto");

                    Boolean PermitirSeleccionarComponentesReserva=jRespuesta2.getBoolean("PermitirSeleccionarComponentesReserva");
                    Boolean ObligatorioSeleccionarComponentesReserva=jRespuesta2.getBoolean("ObligatorioSeleccionarComponentesReserva");
                    Boolean PermitirSeleccionarComponentesReservaFueraDeCirculo=jRespuesta2.getBoolean("PermitirSeleccionarComponentesReservaFueraDeCirculo");
                    String HoraInicioReservaStr=jRespuesta2.getString("StrHora_Inicio_Reservas");
                    String HoraFinReservaStr=jRespuesta2.getString("StrHora_Fin_Reservas");
                    // These two flags are read through Utils.JSONObjectGetBool instead of
                    // getBoolean, so any handling of an absent key is up to that helper. Every
                    // getBoolean read in this method throws JSONException on an absent key, which
                    // ends as Excepcion(1).
                    Boolean MostrarSelectorHorariosPosibles= Utils.JSONObjectGetBool(jRespuesta2,"MostrarSelectorHorariosPosibles");

                    Boolean MostrarCuadroReserva= Utils.JSONObjectGetBool(jRespuesta2,"MostrarCuadroReserva");
                    Log.i("+++++++++++","+++++++++MostrarCuadroReserva: "+MostrarCuadroReserva);

                    // TiposDePista, Cuadros and Deportes are parsed by three loops of identical
                    // shape into FichaTipoPista arrays sized to the JSON arrays, so an empty JSON
                    // array yields a zero-length array, not null. A change to the record format
                    // has to be repeated in all three loops and in the per-centre method below.
                    JSONArray jListaTiposPista=jRespuesta2.getJSONArray("TiposDePista");
                    FichaTipoPista TiposDePista[]=new FichaTipoPista[jListaTiposPista.length()];

                    for(int t=0;t<jListaTiposPista.length();t++){
                        JSONObject jRegistro=jListaTiposPista.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        // Each entry's StrDiasVistaReservaPorInternet array is copied element by
                        // element into a String array of the same length, keeping the server's
                        // order.
                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        TiposDePista[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    JSONArray jListaCuadros=jRespuesta2.getJSONArray("Cuadros");
                    // Cuadros are stored as FichaTipoPista objects too, with the same four fields
                    // as the court types.
                    FichaTipoPista Cuadros[]=new FichaTipoPista[jListaCuadros.length()];

                    for(int t=0;t<jListaCuadros.length();t++){
                        JSONObject jRegistro=jListaCuadros.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        Cuadros[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    JSONArray jListaDeportes=jRespuesta2.getJSONArray("Deportes");
                    // Deportes reuse FichaTipoPista in the same way, and each array keeps the
                    // index order of its JSON array.
                    FichaTipoPista Deportes[]=new FichaTipoPista[jListaDeportes.length()];

                    for(int t=0;t<jListaDeportes.length();t++){
                        JSONObject jRegistro=jListaDeportes.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        Deportes[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    // The constructor takes twenty positional arguments, many of them Boolean or
                    // String. Their order must match the FichaConfiguracionSistemaReservas
                    // constructor exactly, because swapping two Boolean or two String positions
                    // still compiles.
                    return new FichaConfiguracionSistemaReservas(BuscarTodoElDiaMArcadoPorDefecto,SistemaDeReservasBloqueado,TieneAccesoAlSistemaDeReservas,TiposDePista,Cuadros,Deportes,HoraInicioReserva,HoraFinReserva,HorariosNoDisponibles,HabilitarCentros,HabilitarCuadros,HabilitarDeportes,HabilitarTiposDePista,PermitirSeleccionarComponentesReserva,ObligatorioSeleccionarComponentesReserva,PermitirSeleccionarComponentesReservaFueraDeCirculo,HoraInicioReservaStr,HoraFinReservaStr,MostrarSelectorHorariosPosibles,MostrarCuadroReserva);
                }
                else{
                    // A response that arrives but reports Correcto false gets the same code, 201,
                    // as a null response, so callers cannot tell the two apart from the exception.
                    throw new Excepcion(201);
                }
            }
            else {
                throw new Excepcion(201);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }
    }

    /**
     * Parses the same way as ObtenerConfiguracionSistemaReservas2, but sends idCentro as a flat
     * JSON body to the ObtenerConfiguracionSistemaReservas2Centro operation, so the result
     * reflects one centre's configuration. The error codes are the same: 201 for a null or failed
     * response and 1 for JSON errors.
     */
    public static FichaConfiguracionSistemaReservas ObtenerConfiguracionSistemaReservas2Centro(int idCentro,Context contexto) throws Excepcion {
        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            // idCentro is sent at the top level of the body, not wrapped under a peticion key.
            jPeticion.put("idCentro", idCentro);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerConfiguracionSistemaReservas2Centro",jPeticion,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRespuesta2=jRespuesta.getJSONObject("Respuesta");

                    Boolean SistemaDeReservasBloqueado=jRespuesta2.getBoolean("SistemaDeReservasBloqueado");
                    Boolean TieneAccesoAlSistemaDeReservas=jRespuesta2.getBoolean("TieneAccesoAlSistemaDeReservas");
                    Date HoraInicioReserva=Utils.JsonDateToDate(jRespuesta2.getString("Hora_Inicio_Reservas"));
                    Date HoraFinReserva=Utils.JsonDateToDate(jRespuesta2.getString("Hora_Fin_Reservas"));
                    // As in the general configuration, this flag is fixed to false.
                    Boolean HorariosNoDisponibles=false;

                    Boolean HabilitarCentros=jRespuesta2.getBoolean("HabilitarCentros");
                    Boolean HabilitarCuadros=jRespuesta2.getBoolean("HabilitarCuadros");
                    Boolean HabilitarDeportes=jRespuesta2.getBoolean("HabilitarDeportes");
                    Boolean HabilitarTiposDePista=jRespuesta2.getBoolean("HabilitarTiposDePista");

                    Boolean BuscarTodoElDiaMArcadoPorDefecto=jRespuesta2.getBoolean("BuscarTodoElDiaMarcadoPorDefecto");

                    Boolean PermitirSeleccionarComponentesReserva=jRespuesta2.getBoolean("PermitirSeleccionarComponentesReserva");
                    Boolean ObligatorioSeleccionarComponentesReserva=jRespuesta2.getBoolean("ObligatorioSeleccionarComponentesReserva");
                    Boolean PermitirSeleccionarComponentesReservaFueraDeCirculo=jRespuesta2.getBoolean("PermitirSeleccionarComponentesReservaFueraDeCirculo");
                    String HoraInicioReservaStr=jRespuesta2.getString("StrHora_Inicio_Reservas");
                    String HoraFinReservaStr=jRespuesta2.getString("StrHora_Fin_Reservas");
                    Boolean MostrarSelectorHorariosPosibles= Utils.JSONObjectGetBool(jRespuesta2,"MostrarSelectorHorariosPosibles");
                    Boolean MostrarCuadroReserva= Utils.JSONObjectGetBool(jRespuesta2,"MostrarCuadroReserva");
                    Log.i("+++++++++++","+++++++++MostrarCuadroReserva: "+MostrarCuadroReserva);

                    // These three list loops repeat those of the general configuration method, so
                    // any field added to FichaTipoPista parsing needs the same change in both
                    // methods.
                    JSONArray jListaTiposPista=jRespuesta2.getJSONArray("TiposDePista");
                    FichaTipoPista TiposDePista[]=new FichaTipoPista[jListaTiposPista.length()];

                    for(int t=0;t<jListaTiposPista.length();t++){
                        JSONObject jRegistro=jListaTiposPista.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        TiposDePista[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    JSONArray jListaCuadros=jRespuesta2.getJSONArray("Cuadros");
                    FichaTipoPista Cuadros[]=new FichaTipoPista[jListaCuadros.length()];

                    for(int t=0;t<jListaCuadros.length();t++){
                        JSONObject jRegistro=jListaCuadros.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        Cuadros[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    JSONArray jListaDeportes=jRespuesta2.getJSONArray("Deportes");
                    FichaTipoPista Deportes[]=new FichaTipoPista[jListaDeportes.length()];

                    for(int t=0;t<jListaDeportes.length();t++){
                        JSONObject jRegistro=jListaDeportes.getJSONObject(t);
                        int jrId=jRegistro.getInt("Id");
                        String jrNombre=jRegistro.getString("Nombre");
                        String jrReservaOnline_MinutosSelectorReserva=jRegistro.getString("ReservaOnline_MinutosSelectorReserva");

                        JSONArray jListaStrDiasVistaReservaPorInternet=jRegistro.getJSONArray("StrDiasVistaReservaPorInternet");
                        String StrDiasVistaReservaPorInternet[]=new String[jListaStrDiasVistaReservaPorInternet.length()];
                        for (int s = 0; s < jListaStrDiasVistaReservaPorInternet.length(); s++) {
                            StrDiasVistaReservaPorInternet[s]=jListaStrDiasVistaReservaPorInternet.getString(s);
                        }

                        Deportes[t]=new FichaTipoPista(jrId,jrNombre,jrReservaOnline_MinutosSelectorReserva,StrDiasVistaReservaPorInternet);
                    }

                    // The constructor argument order is identical to the general method's, and
                    // both must follow the same constructor signature.
                    return new FichaConfiguracionSistemaReservas(BuscarTodoElDiaMArcadoPorDefecto,SistemaDeReservasBloqueado,TieneAccesoAlSistemaDeReservas,TiposDePista,Cuadros,Deportes,HoraInicioReserva,HoraFinReserva,HorariosNoDisponibles,HabilitarCentros,HabilitarCuadros,HabilitarDeportes,HabilitarTiposDePista,PermitirSeleccionarComponentesReserva,ObligatorioSeleccionarComponentesReserva,PermitirSeleccionarComponentesReservaFueraDeCirculo,HoraInicioReservaStr,HoraFinReservaStr,MostrarSelectorHorariosPosibles,MostrarCuadroReserva);
                }
                else{
                    throw new Excepcion(201);
                }
            }
            else {
                throw new Excepcion(201);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }
    }

    /**
     * Searches for free courts matching the given filters and returns one FichaReserva per entry
     * of the response's Listado, each with its own list of bookable options. All twelve filter
     * values are sent flat. Every failure (a null response, Correcto false or a JSON error) is
     * reported as Excepcion(202).
     */
    public static List<FichaReserva> ObtenerPistasDisponibles3(String strPoblacion,String coordenadasUsuario,int distanciaMaxima,int idCentro, int idDeporte, int idCuadro, int idTipoPista, String strFecha, String strHora, int duracionPartido,Boolean MostrarReservasEnElDia,int NumeroResultadosPorPista, Context contexto) throws Excepcion {
        List<FichaReserva> vFichasReserva;
        // The list is created before the try, so the method returns an empty list, not null, when
        // Listado is empty.
        vFichasReserva=new ArrayList<FichaReserva>();

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            jPeticion.put("idCentro", idCentro);
            jPeticion.put("idTipoPista", idTipoPista);
            jPeticion.put("idDeporte", idDeporte);
            jPeticion.put("idCuadro", idCuadro);
            // Only the date goes through Utils.StringFechaSinDia before sending. strHora and every
            // other argument are sent as given.
            jPeticion.put("strfecha", Utils.StringFechaSinDia(strFecha));
            jPeticion.put("strhora", strHora);
            jPeticion.put("duracionPartido", duracionPartido);
            // The Boolean is put as an object. If it is null, org.json's put removes the key, so
            // mostrarDiaEntero is then left out of the request rather than sent as false.
            jPeticion.put("mostrarDiaEntero", MostrarReservasEnElDia);
            jPeticion.put("numeroResultadosPorPista", NumeroResultadosPorPista);
            jPeticion.put("coordenadasusuario", coordenadasUsuario);
            jPeticion.put("distmax", distanciaMaxima);
            jPeticion.put("poblacion", strPoblacion);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerPistasDisponibles3",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    // Listado sits at the top level of the response, next to Correcto, not inside
                    // a Respuesta object.
                    JSONArray jListado=jRespuesta.getJSONArray("Listado");
                    JSONObject jRegistro;

                    // Each Listado element is read with the throwing getters getInt, getString,
                    // getBoolean and getDouble. One entry lacking any of its keys therefore aborts
                    // the whole search with Excepcion(202) instead of being skipped.
                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        int Id_Pista=jRegistro.getInt("Id_Pista");
                        int Id_Imagen=jRegistro.getInt("Id_Imagen");
                        String Nombre_Recurso=jRegistro.getString("Nombre_Recurso");
                        String Centro=jRegistro.getString("Centro");
                        String Tipo_Pista=jRegistro.getString("Tipo_Pista");
                        Boolean Cubierta=jRegistro.getBoolean("Cubierta");
                        String StrFecha=jRegistro.getString("StrFecha");
                        String StrHora_Inicio=jRegistro.getString("StrHora_Inicio");
                        String StrHora_Fin=jRegistro.getString("StrHora_Fin");
                        // Precio is taken from each entry here, whereas ObtenerPistasDisponibles5
                        // sets it to a fixed value.
                        double Precio=jRegistro.getDouble("Precio");
                        Boolean Mostrar_Precio=jRegistro.getBoolean("Mostrar_Precio");
                        int Id_Modalidad=jRegistro.getInt("Id_Modalidad");
                        boolean HayOpciones=jRegistro.getBoolean("HayOpciones");
                        int NumeroJugadoresModalidad=jRegistro.getInt("NumeroJugadoresModalidad");
                        Boolean PermitirSeleccionarComponentesReserva=jRegistro.getBoolean("PermitirSeleccionarComponentesReserva");
                        Boolean ObligatorioSeleccionarComponentesReserva=jRegistro.getBoolean("ObligatorioSeleccionarComponentesReserva");

                        List<OpcionesReserva> vOpcionesReserva;
                        vOpcionesReserva=new ArrayList<OpcionesReserva>();

                        // Opciones is required on every entry. Each option becomes an
                        // OpcionesReserva, and the list is built fresh per entry, so entries never
                        // share option lists.
                        JSONArray jOpciones = jRegistro.getJSONArray("Opciones");
                        JSONObject jOpcion;
                        OpcionesReserva registro;

                        for (int r = 0; r < jOpciones.length(); r++) {
                            jOpcion = jOpciones.getJSONObject(r);

                            // The last two constructor arguments come Obligatorio first, then
                            // Permitir, which is the reverse of their order in the FichaReserva
                            // constructor below. Both are booleans, so the compiler will not catch
                            // a swap.
                            registro = new OpcionesReserva(jOpcion.getInt("Id_Modalidad"),
                                    jOpcion.getInt("Duracion"),
                                    jOpcion.getString("Modalidad"),
                                    jOpcion.getDouble("Precio"),
                                    jOpcion.getBoolean("Mostrar_Precio"),
                                    jOpcion.getInt("NumeroJugadoresModalidad"),
                                    Utils.JSONObjectGetBool(jOpcion, "ObligatorioSeleccionarComponentesReserva"),
                                    Utils.JSONObjectGetBool(jOpcion, "PermitirSeleccionarComponentesReserva"));

                            vOpcionesReserva.add(registro);
                        }

                        // The three null arguments fill constructor positions this response does
                        // not supply. StrFecha and the hour strings come from the entry, not from
                        // the request.
                        vFichasReserva.add(new FichaReserva(Id_Pista,Id_Imagen,Nombre_Recurso,Centro,Tipo_Pista,Cubierta,null,null,null,StrFecha,StrHora_Inicio,StrHora_Fin,Precio,Mostrar_Precio,Id_Modalidad,vOpcionesReserva,HayOpciones,NumeroJugadoresModalidad,PermitirSeleccionarComponentesReserva,ObligatorioSeleccionarComponentesReserva));
                    }
                }
                else{
                    throw new Excepcion(202);
                }
            }
            else {
                throw new Excepcion(202);
            }
        }
        catch (JSONException ex) {
            // The parse error is logged before it is replaced by code 202, so the log is the only
            // place its original message survives.
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(202); }

        return vFichasReserva;
    }

    /**
     * Sends the court filters used by the search, without duration, result count or location, to
     * the PonerseEnEspera operation and returns the server's Correcto flag. Unlike the other
     * methods, a false Correcto is returned rather than thrown. Only a null response or a JSON
     * error raises Excepcion(202).
     */
    public static Boolean PonerseEnEspera(int idCentro, int idDeporte, int idCuadro, int idTipoPista, String strFecha, String strHora, Context contexto) throws Excepcion {
        // This starts false, but every path that reaches the return has overwritten it from the
        // response.
        Boolean Correcto=false;

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            jPeticion.put("idCentro", idCentro);
            jPeticion.put("idTipoPista", idTipoPista);
            jPeticion.put("idDeporte", idDeporte);
            jPeticion.put("idCuadro", idCuadro);
            // The date goes through Utils.StringFechaSinDia, as in the court search, so both
            // requests send it in the same form.
            jPeticion.put("strfecha", Utils.StringFechaSinDia(strFecha));
            jPeticion.put("strhora", strHora);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "PonerseEnEspera",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                // Correcto is returned as the server sent it, whether true or false.
                Correcto=jRespuesta.getBoolean("Correcto");
            }
            else {
                throw new Excepcion(202);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(202); }

        return Correcto;
    }

    /**
     * Fetches the details and payment options for one court slot by posting the slot and the
     * invitee list under a peticion key to ObtenerFichaInformacionPistaReserva4. The response is
     * flattened into a FichaInformacionPistaReserva together with its list of payment concepts.
     * vInvitados must be non-null, since its size() is called directly and a NullPointerException
     * is not one of the caught exceptions.
     */
    public static FichaInformacionPistaReserva ObtenerFichaInformacionPista(int idRecurso, int idModalidad, String strFecha, String strhoraInicio, String strHoraFin, List<RegistroListadoAmigo> vInvitados, Context contexto) throws Excepcion {
        FichaInformacionPistaReserva ficha;

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            JSONArray jArrayInvitados = new JSONArray();
            JSONObject jRegistro;
            RegistroListadoAmigo registro;

            // Each invitee is reduced to its Id and Nombre, and no other RegistroListadoAmigo data
            // is sent. An empty list sends an empty Invitados array.
            for (int r=0;r<vInvitados.size();r++){
                registro=vInvitados.get(r);

                jRegistro=new JSONObject();
                jRegistro.put("Id",registro.GetId());
                jRegistro.put("Nombre",registro.GetNombre());

                jArrayInvitados.put(jRegistro);
            }

            JSONObject jParametros = new JSONObject();
            jParametros.put("IdRecurso", idRecurso);
            jParametros.put("IdModalidad", idModalidad);
            jParametros.put("Strfecha", strFecha);
            jParametros.put("StrhoraInicio", strhoraInicio);
            jParametros.put("StrhoraFin", strHoraFin);
            jParametros.put("Invitados", jArrayInvitados);

            // Unlike the flat requests elsewhere in this class, this body has a single key,
            // peticion, that holds all the parameters.
            jPeticion=new JSONObject();
            jPeticion.put("peticion",jParametros);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerFichaInformacionPistaReserva4",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRespuesta2=jRespuesta.getJSONObject("Respuesta");

                    // The slot strings, price and availability come from the response rather than
                    // echoing the request arguments.
                    int Id_Pista=jRespuesta2.getInt("Id_Pista");
                    String Tipo_Pista=jRespuesta2.getString("Tipo_Pista");
                    Boolean Cubierta=jRespuesta2.getBoolean("Cubierta");
                    int Id_Imagen=jRespuesta2.getInt("Id_Imagen");
                    String Nombre_Recurso=jRespuesta2.getString("Nombre_Recurso");
                    String Centro=jRespuesta2.getString("Centro");
                    String StrFecha=jRespuesta2.getString("StrFecha");
                    String StrHora_Inicio=jRespuesta2.getString("StrHora_Inicio");
                    String StrHora_Fin=jRespuesta2.getString("StrHora_Fin");
                    double Precio=jRespuesta2.getDouble("Precio");
                    Boolean Mostrar_Precio=jRespuesta2.getBoolean("Mostrar_Precio");
                    Boolean Libre=jRespuesta2.getBoolean("Libre");

                    Boolean HabilitadoPagoCentro=jRespuesta2.getBoolean("HabilitadoPagoCentro");
                    // This payment flag is read through Utils.JSONObjectGetBool. The other payment
                    // flags use getBoolean, so their keys must be present.
                    Boolean HabilitadoPagoCodigoPromocion=Utils.JSONObjectGetBool(jRespuesta2,"HabilitadoPagoCodigoPromocion");
                    Boolean HabilitadoPagoSaldo=jRespuesta2.getBoolean("HabilitadoPagoSaldo");
                    // SaldoDisponible is a required double, read together with the flag for paying
                    // by balance.
                    double SaldoDisponible=jRespuesta2.getDouble("SaldoDisponible");

                    Boolean HabilitadoPagoBono=jRespuesta2.getBoolean("HabilitadoPagoBono");
                    Boolean HabilitadoPagoTarjeta=jRespuesta2.getBoolean("HabilitadoPagoTarjeta");
                    int NumeroJugadores=jRespuesta2.getInt("NumeroJugadores");
                    Boolean ObligatorioSeleccionarComponentesReserva=jRespuesta2.getBoolean("ObligatorioSeleccionarComponentesReserva");
                    Boolean PermitirSeleccionarComponentesReserva=jRespuesta2.getBoolean("PermitirSeleccionarComponentesReserva");
                    // MostrarSelectorCargosExtra is likewise read through the helper rather than
                    // getBoolean.
                    Boolean MostrarSelectorCargosExtra=Utils.JSONObjectGetBool(jRespuesta2, "MostrarSelectorCargosExtra");

                    // ObservacionesRecurso is optional. It defaults to the empty string and is
                    // replaced only when the key exists, so an absent key never gives the caller
                    // null.
                    String ObservacionesRecurso="";
                    if(jRespuesta2.has("ObservacionesRecurso")){
                        ObservacionesRecurso=jRespuesta2.getString("ObservacionesRecurso");
                    }

                    List<ConceptoPago> vConceptos;
                    vConceptos=new ArrayList<ConceptoPago>();

                    JSONArray jListaConceptos=jRespuesta2.getJSONArray("Conceptos");
                    JSONObject jConcepto;

                    for(int c=0;c<jListaConceptos.length();c++) {
                        jConcepto=jListaConceptos.getJSONObject(c);
                        // Every concept is built with true as its last argument, whatever the
                        // response says. Tipo, Id, InformacionAdicional, Descripcion and Importe
                        // are all required in each entry.
                        vConceptos.add(new ConceptoPago(jConcepto.getString("Tipo"),jConcepto.getInt("Id"),jConcepto.getString("InformacionAdicional"),jConcepto.getString("Descripcion"),jConcepto.getDouble("Importe"),true));
                    }

                    // The modality passed on is this call's idModalidad argument, not a value from
                    // the response. The null and false literals fill constructor positions that
                    // this response does not supply.
                    ficha=new FichaInformacionPistaReserva(Id_Pista,Id_Imagen,Nombre_Recurso,Centro,Tipo_Pista,Cubierta,null,null,null,StrFecha,StrHora_Inicio,StrHora_Fin,Precio,Mostrar_Precio,Libre,HabilitadoPagoCentro,HabilitadoPagoSaldo,SaldoDisponible,HabilitadoPagoBono,HabilitadoPagoTarjeta,idModalidad,NumeroJugadores,ObligatorioSeleccionarComponentesReserva,PermitirSeleccionarComponentesReserva,null,false,vConceptos,ObservacionesRecurso,MostrarSelectorCargosExtra,HabilitadoPagoCodigoPromocion);
                }
                else{
                    // Both failure branches use code 203, while a JSON error becomes 1.
                    throw new Excepcion(203);
                }
            }
            else {
                throw new Excepcion(203);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return ficha;
    }


    /**
     * Places the booking. Concepts and invitees are serialised, wrapped under peticion together
     * with the slot, payment method, remarks, extra user information and UUID, and sent to
     * RealizarReservaPista4. On success the Respuesta object becomes a FichaPistaReservada, and on
     * Correcto false the server's own CodError is thrown. Both lists must be non-null, since their
     * size() is read directly.
     */
    public static FichaPistaReservada RealizarReservaPista(int idRecurso, int idModalidad, String StrFechaStr, String StrHoraInicioStr, String StrHoraFinStr, String FormaPago, String ObservacionesAdicionales, String InformacionAdicionalUsuario, String UUIDReserva, List<RegistroListadoAmigo> vInvitados, List<ConceptoPago> vConceptos, Context contexto) throws Excepcion {
        FichaPistaReservada pista;

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            JSONArray jListaConceptos = new JSONArray();
            JSONObject jConcepto;
            ConceptoPago concepto;

            // Each concept is written with nine fields, and the loop keeps the order in which the
            // caller gave the concepts.
            for (int c=0;c<vConceptos.size();c++){
                concepto=vConceptos.get(c);

                jConcepto=new JSONObject();
                jConcepto.put("Tipo",concepto.getTipo());
                jConcepto.put("Id",concepto.getId());
                jConcepto.put("InformacionAdicional",concepto.getInformacionAdicional());
                jConcepto.put("Descripcion",concepto.getDescripcion());
                // Math.abs strips the sign from the amount, and the sign travels separately in
                // EsNegativo, the negation of isPositivo(). For example, a concept whose
                // getImporte() is -8.0 is sent with Importe 8.0, and only EsNegativo tells the
                // server whether it is a charge or a deduction.
                jConcepto.put("Importe",java.lang.Math.abs(concepto.getImporte()));
                jConcepto.put("CancelaLuz",concepto.getCancelaLuz());
                jConcepto.put("UsosUtilizados",concepto.getUsosUtilizados());
                jConcepto.put("EsNegativo",!concepto.isPositivo());
                jConcepto.put("SoloEsLuz",concepto.isSoloEsLuz());

                jListaConceptos.put(jConcepto);
            }

            JSONArray jArrayInvitados = new JSONArray();
            JSONObject jRegistro;
            RegistroListadoAmigo registro;

            for (int r=0;r<vInvitados.size();r++){
                registro=vInvitados.get(r);

                jRegistro=new JSONObject();
                jRegistro.put("Id",registro.GetId());
                jRegistro.put("Nombre",registro.GetNombre());

                jArrayInvitados.put(jRegistro);
            }

            JSONObject jParametros = new JSONObject();
            jParametros.put("IdRecurso", idRecurso);
            jParametros.put("IdModalidad", idModalidad);
            jParametros.put("Strfecha", StrFechaStr);
            jParametros.put("StrhoraInicio", StrHoraInicioStr);
            jParametros.put("StrhoraFin", StrHoraFinStr);
            jParametros.put("formaPago", FormaPago);
            jParametros.put("Observaciones", ObservacionesAdicionales);
            jParametros.put("InformacionAdicional", InformacionAdicionalUsuario);
            // UUIDReserva is forwarded unchanged; this method neither generates nor checks it.
            jParametros.put("UUID", UUIDReserva);
            jParametros.put("Conceptos", jListaConceptos);
            jParametros.put("Invitados", jArrayInvitados);

            jPeticion=new JSONObject();
            jPeticion.put("peticion",jParametros);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "RealizarReservaPista4",jPeticion
                    , contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRespuesta2=jRespuesta.getJSONObject("Respuesta");
                    // ReservaRealizada, PrerreservaRealizada and ErrorAlRealizarReserva are
                    // stored, not acted on. A Correcto response whose booking was not made still
                    // returns normally, so the caller has to inspect the returned object.
                    Boolean ReservaRealizada=jRespuesta2.getBoolean("ReservaRealizada");
                    int Id_Reserva=jRespuesta2.getInt("Id_Reserva");
                    int Id_Imagen=jRespuesta2.getInt("Id_Imagen");
                    String Nombre_Recurso=jRespuesta2.getString("Nombre_Recurso");
                    String Centro=jRespuesta2.getString("Centro");
                    String Localizador=jRespuesta2.getString("Localizador");
                    String Tipo_Pista=jRespuesta2.getString("Tipo_Pista");
                    Boolean Cubierta=jRespuesta2.getBoolean("Cubierta");
                    String StrFecha=jRespuesta2.getString("StrFecha");
                    String StrHora_Inicio=jRespuesta2.getString("StrHora_Inicio");
                    String StrHora_Fin=jRespuesta2.getString("StrHora_Fin");
                    double Precio=jRespuesta2.getDouble("Precio");
                    Boolean Mostrar_Precio=jRespuesta2.getBoolean("Mostrar_Precio");
                    Boolean Pagado=jRespuesta2.getBoolean("Pagado");
                    String ErrorAlRealizarReserva=jRespuesta2.getString("ErrorAlRealizarReserva");
                    Boolean PrerreservaRealizada=jRespuesta2.getBoolean("PrerreservaRealizada");
                    String UrlPagoTarjeta=jRespuesta2.getString("UrlPagoTarjeta");

                    // idModalidad again comes from the argument, not the response, and the null
                    // and false literals fill positions this response does not return.
                    pista=new FichaPistaReservada(ReservaRealizada,Id_Reserva,Id_Imagen,Nombre_Recurso,Centro,Localizador,Tipo_Pista,Cubierta,null,null,null,StrFecha,StrHora_Inicio,StrHora_Fin,Precio,Mostrar_Precio,Pagado,ErrorAlRealizarReserva,UrlPagoTarjeta,PrerreservaRealizada,idModalidad,null,false);
                }
                else{
                    // The server's CodError becomes the exception code directly. If the failed
                    // response lacks CodError, getInt throws JSONException and the caller sees
                    // Excepcion(1) instead.
                    int iCodErrorExcepcion=jRespuesta.getInt("CodError");
                    throw new Excepcion(iCodErrorExcepcion);
                }
            }
            else {
                // A null response, by contrast, is reported with the fixed code 204.
                throw new Excepcion(204);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return pista;
    }

    /**
     * Lists the vouchers that can pay for the given slot. The five slot values are sent flat, and
     * each Listado entry becomes a RegistroListadoBono. Every failure, including Correcto false
     * and a null response, is reported as Excepcion(1).
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva(int idRecurso, int idModalidad, String strfecha, String strHoraInicio, String strHoraFin, Context contexto) throws Excepcion {
        List<RegistroListadoBono> vRegistro;
        vRegistro=new ArrayList<RegistroListadoBono>();

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            jPeticion.put("idRecurso", idRecurso);
            jPeticion.put("idModalidad", idModalidad);
            jPeticion.put("strfecha", strfecha);
            jPeticion.put("strHoraInicio", strHoraInicio);
            jPeticion.put("strHoraFin", strHoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerBonosDisponiblesPagoReserva",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    // As in the court search, Listado is read from the top level of the response.
                    JSONArray jListado=jRespuesta.getJSONArray("Listado");
                    JSONObject jRegistro;

                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        int Id=jRegistro.getInt("Id");
                        String StrFechaCompra=jRegistro.getString("StrFechaCompra");
                        String Bono=jRegistro.getString("Bono");
                        String StrCantidadRestante=jRegistro.getString("StrCantidadRestante");
                        String TipoCantidad=jRegistro.getString("TipoCantidad");

                        // The three voucher flags are primitive booleans read with getBoolean, so
                        // each Listado entry must carry all of them.
                        boolean TieneUsosPendientes=jRegistro.getBoolean("TieneUsosPendientes");
                        boolean IncluyeLuz=jRegistro.getBoolean("IncluyeLuz");
                        boolean SoloEsDeLuz=jRegistro.getBoolean("SoloEsDeLuz");

                        // The last constructor argument is always an empty string, not a value
                        // from the response.
                        vRegistro.add(new RegistroListadoBono(Id,StrFechaCompra,Bono,StrCantidadRestante,TipoCantidad,TieneUsosPendientes,IncluyeLuz,SoloEsDeLuz,""));
                    }
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return vRegistro;
    }

    /**
     * Asks the server how a given voucher would apply to the slot. It sends the booking and light
     * amounts and the player count under peticion, and returns whether the voucher is usable, the
     * applied amount, the uses consumed and the product identity. Every failure maps to
     * Excepcion(1).
     */
    public static RespuestaObtenerInformacionAplicacionBonoAReserva ObtenerInformacionAplicacionBonoAReserva(int idBono, int idRecurso, int idModalidad, String strfecha, String strHoraInicio, String strHoraFin,double importeReserva,double importeLuz, int numeroJugadores, Context contexto) throws Excepcion {
        RespuestaObtenerInformacionAplicacionBonoAReserva registro;

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("IdBono",idBono);
            jParametro.put("IdRecurso",idRecurso);
            jParametro.put("IdModalidad",idModalidad);
            jParametro.put("Strfecha",strfecha);
            jParametro.put("StrhoraInicio",strHoraInicio);
            jParametro.put("StrhoraFin",strHoraFin);
            jParametro.put("ImporteReserva",importeReserva);
            jParametro.put("ImporteLuz",importeLuz);
            jParametro.put("NumeroJugadores",numeroJugadores);

            jPeticion=new JSONObject();
            jPeticion.put("peticion", jParametro);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerInformacionAplicacionBonoAReserva",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                    boolean Utilizable=jRegistro.getBoolean("Utilizable");
                    int UsosUtilizados=jRegistro.getInt("UsosUtilizados");
                    // The applied amount is negated on arrival, so a server value of 12.5 is
                    // stored as -12.5, and a value of 0 becomes -0.0. If this value later reaches
                    // RealizarReservaPista as a concept amount, Math.abs there turns it back into
                    // 12.5, and the sign must then come from isPositivo().
                    double ImporteEquivalenteAplicado=jRegistro.getDouble("ImporteEquivalenteAplicado")*-1;

                    int Producto_Id=jRegistro.getInt("Producto_Id");
                    String Producto_Tipo=jRegistro.getString("Producto_Tipo");
                    String Producto_Descripcion=jRegistro.getString("Producto_Descripcion");
                    String Producto_InformacionAdicional=jRegistro.getString("Producto_InformacionAdicional");
                    // CancelaLuz and SoloEsLuz are passed through as received.
                    // RealizarReservaPista sends fields with the same names for each concept.
                    boolean CancelaLuz=jRegistro.getBoolean("CancelaLuz");
                    boolean SoloEsLuz=jRegistro.getBoolean("SoloEsLuz");

                    registro=new RespuestaObtenerInformacionAplicacionBonoAReserva(Utilizable,UsosUtilizados,ImporteEquivalenteAplicado,Producto_Id,Producto_Tipo,Producto_Descripcion,Producto_InformacionAdicional,CancelaLuz,SoloEsLuz);
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++");
            throw new Excepcion(1); }

        return registro;
    }

    /**
     * Checks whether the given customer may book the slot. The five values are sent flat with the
     * keys exactly as written, including the capital S of StrhoraFin beside the lower-case
     * strhoraInicio. A refusal arrives as PuedeReservar false with an Error text and is returned,
     * not thrown. Only transport or format failures raise Excepcion(1).
     */
    public static InformacionSiUsuarioPuedeReservar ObtenerSiUsuarioPuedeReservar(int idCliente,int idRecurso,String strfecha,String strhoraInicio,String StrhoraFin,Context contexto) throws Excepcion {
        InformacionSiUsuarioPuedeReservar registro;

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("idCliente",idCliente);
            jParametro.put("idRecurso",idRecurso);
            jParametro.put("strfecha",strfecha);
            jParametro.put("strhoraInicio",strhoraInicio);
            jParametro.put("StrhoraFin",StrhoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerSiUsuarioPuedeReservar",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                    boolean PuedeReservar=jRegistro.getBoolean("PuedeReservar");
                    String Error=jRegistro.getString("Error");

                    registro=new InformacionSiUsuarioPuedeReservar(PuedeReservar,Error);
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++");
            throw new Excepcion(1); }

        return registro;
    }

    /**
     * Returns the start times for one day under the given filters, with one
     * RegistroListadoHorarioDisponible per Listado entry holding its availability flag, date and
     * hour. The date is sent as given, without the Utils.StringFechaSinDia conversion that the
     * court searches apply.
     */
    public static List<RegistroListadoHorarioDisponible> ObtenerHorariosDisponibles(int idCentro,int idDeporte,int idTipoPista,int idCuadro,String strFecha,int duracionPartido,Context contexto) throws Excepcion {
        List<RegistroListadoHorarioDisponible> vHorarios;
        vHorarios=new ArrayList<RegistroListadoHorarioDisponible>();

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            jPeticion.put("idCentro",idCentro);
            jPeticion.put("idDeporte",idDeporte);
            jPeticion.put("idTipoPista",idTipoPista);
            jPeticion.put("idCuadro",idCuadro);
            jPeticion.put("strfecha",strFecha);
            jPeticion.put("duracionPartido",duracionPartido);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerHorariosDisponibles",jPeticion
                    ,contexto);

            // These variables are declared once outside the loop and overwritten for each entry.
            // Each new RegistroListadoHorarioDisponible receives the current values, so no two
            // entries share state.
            boolean Disponible;
            String Fecha,Hora;
            JSONObject jRegistro;

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    // Here the list and every field go through the Utils.JSONObjectGet helpers
                    // rather than the direct getters, so those helpers decide what happens when a
                    // key is absent.
                    JSONArray jListado=Utils.JSONObjectGetJsonArray(jRespuesta,"Listado");

                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        Disponible=Utils.JSONObjectGetBool(jRegistro,"Disponible");
                        Fecha=Utils.JSONObjectGetString(jRegistro,"Fecha");
                        Hora=Utils.JSONObjectGetString(jRegistro,"Hora");

                        vHorarios.add(new RegistroListadoHorarioDisponible(Disponible,Fecha,Hora));
                    }
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return vHorarios;
    }


    /**
     * Takes the same twelve search arguments and sends the same request body as
     * ObtenerPistasDisponibles3, but to the ObtenerPistasDisponibles5 operation, and builds
     * lighter FichaReserva entries. Errors map to Excepcion(202), as in the earlier search.
     */
    public static List<FichaReserva> ObtenerPistasDisponibles5(String strPoblacion,String coordenadasUsuario,int distanciaMaxima,int idCentro, int idDeporte, int idCuadro, int idTipoPista, String strFecha, String strHora, int duracionPartido,Boolean MostrarReservasEnElDia,int NumeroResultadosPorPista, Context contexto) throws Excepcion {
        List<FichaReserva> vFichasReserva;
        vFichasReserva=new ArrayList<FichaReserva>();

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            jPeticion=new JSONObject();
            jPeticion.put("idCentro", idCentro);
            jPeticion.put("idTipoPista", idTipoPista);
            jPeticion.put("idDeporte", idDeporte);
            jPeticion.put("idCuadro", idCuadro);
            jPeticion.put("strfecha", Utils.StringFechaSinDia(strFecha));
            jPeticion.put("strhora", strHora);
            jPeticion.put("duracionPartido", duracionPartido);
            jPeticion.put("mostrarDiaEntero", MostrarReservasEnElDia);
            jPeticion.put("numeroResultadosPorPista", NumeroResultadosPorPista);
            jPeticion.put("coordenadasusuario", coordenadasUsuario);
            jPeticion.put("distmax", distanciaMaxima);
            jPeticion.put("poblacion", strPoblacion);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerPistasDisponibles5",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONArray jListado=jRespuesta.getJSONArray("Listado");
                    JSONObject jRegistro;

                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        int Id_Pista=jRegistro.getInt("Id_Pista");
                        int Id_Imagen=jRegistro.getInt("Id_Imagen");
                        String Nombre_Recurso=jRegistro.getString("Nombre_Recurso");
                        String Centro=jRegistro.getString("Centro");
                        String Tipo_Pista=jRegistro.getString("Tipo_Pista");
                        Boolean Cubierta=jRegistro.getBoolean("Cubierta");
                        String StrFecha=jRegistro.getString("StrFecha");
                        String StrHora_Inicio=jRegistro.getString("StrHora_Inicio");
                        String StrHora_Fin=jRegistro.getString("StrHora_Fin");
                        // Price is not read from this response; a marker value is used instead
                        double Precio=-5000;
                        Boolean Mostrar_Precio=jRegistro.getBoolean("Mostrar_Precio");
                        int Id_Modalidad=jRegistro.getInt("Id_Modalidad");
                        // HayOpciones is still read and passed on, even though the options list
                        // given to FichaReserva below is always empty. In this class, a resource's
                        // modalities can be fetched with ObtenerModalidadesPistaDisponible and its
                        // price with ObtenerPrecioPistaDisponible.
                        boolean HayOpciones=jRegistro.getBoolean("HayOpciones");
                        int NumeroJugadoresModalidad=jRegistro.getInt("NumeroJugadoresModalidad");
                        Boolean PermitirSeleccionarComponentesReserva=jRegistro.getBoolean("PermitirSeleccionarComponentesReserva");
                        Boolean ObligatorioSeleccionarComponentesReserva=jRegistro.getBoolean("ObligatorioSeleccionarComponentesReserva");

                        // A new empty list is made for each entry, so a caller that later fills
                        // one entry's options does not affect another's.
                        ArrayList<OpcionesReserva> vOpcionesReserva=new ArrayList<OpcionesReserva>();

                        vFichasReserva.add(new FichaReserva(Id_Pista,Id_Imagen,Nombre_Recurso,Centro,Tipo_Pista,Cubierta,null,null,null,StrFecha,StrHora_Inicio,StrHora_Fin,Precio,Mostrar_Precio,Id_Modalidad,vOpcionesReserva,HayOpciones,NumeroJugadoresModalidad,PermitirSeleccionarComponentesReserva,ObligatorioSeleccionarComponentesReserva));
                    }
                }
                else{
                    throw new Excepcion(202);
                }
            }
            else {
                throw new Excepcion(202);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(202); }

        return vFichasReserva;
    }



    /**
     * Fetches the price for one resource, modality, duration and slot. The six values are sent
     * flat, and the response yields a PrecioPista holding the visibility flag, the customer amount
     * and the total amount. Failures map to Excepcion(1).
     */
    public static PrecioPista ObtenerPrecioPistaDisponible(int idRecurso, int idModalidad, int duracion, String fecha,String HoraInicio, String HoraFin, Context contexto) throws Excepcion {
        PrecioPista registro;

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("idRecurso",idRecurso);
            jParametro.put("idModalidad",idModalidad);
            jParametro.put("duracion",duracion);
            jParametro.put("fecha",fecha);
            jParametro.put("horaInicio",HoraInicio);
            jParametro.put("horaFin",HoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerPrecioPistaDisponible",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                    boolean PrecioVisible=jRegistro.getBoolean("PrecioVisible");
                    // Both amounts are stored as received, without the sign change that the
                    // voucher and promotion methods apply.
                    double ImporteCliente=jRegistro.getDouble("ImporteCliente");
                    double ImporteTotal=jRegistro.getDouble("ImporteTotal");

                    registro=new PrecioPista(PrecioVisible,ImporteCliente,ImporteTotal);
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++");
            throw new Excepcion(1); }

        return registro;

    }

    /**
     * Lists the modalities bookable on a resource for the slot and duration. Each is parsed into
     * an OpcionesReserva exactly as the nested Opciones of ObtenerPistasDisponibles3 are, with the
     * same Obligatorio-then-Permitir argument order. Errors map to Excepcion(202).
     */
    public static List<OpcionesReserva> ObtenerModalidadesPistaDisponible(int idRecurso, int duracion, String fecha,String HoraInicio, String HoraFin, Context contexto) throws Excepcion {
        List<OpcionesReserva> vRegistros;
        vRegistros=new ArrayList<OpcionesReserva>();

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("idRecurso",idRecurso);
            jParametro.put("duracion",duracion);
            jParametro.put("fecha",fecha);
            jParametro.put("horaInicio",HoraInicio);
            jParametro.put("horaFin",HoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerModalidadesPistaDisponible",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONArray jListado=jRespuesta.getJSONArray("Listado");
                    JSONObject jRegistro;

                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        // Id_Modalidad, Duracion, Modalidad, Precio, Mostrar_Precio and
                        // NumeroJugadoresModalidad are required in each entry, while the two
                        // selection flags are read through the Utils helper.
                        vRegistros.add(new OpcionesReserva(jRegistro.getInt("Id_Modalidad"),jRegistro.getInt("Duracion"),jRegistro.getString("Modalidad"),jRegistro.getDouble("Precio"),jRegistro.getBoolean("Mostrar_Precio"),jRegistro.getInt("NumeroJugadoresModalidad"),Utils.JSONObjectGetBool(jRegistro,"ObligatorioSeleccionarComponentesReserva"),Utils.JSONObjectGetBool(jRegistro,"PermitirSeleccionarComponentesReserva")));
                    }
                }
                else{
                    throw new Excepcion(202);
                }
            }
            else {
                throw new Excepcion(202);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(202);
        }

        return vRegistros;
    }

    /**
     * Lists the extra charges available for the slot given the number of users, with one
     * CargoExtraReserva per Listado entry. Failures map to Excepcion(1).
     */
    public static List<CargoExtraReserva> ObtenerCargosExtraReservas(int idRecurso,String strfecha,String strhoraInicio,String strhoraFin,int cantidadUsuarios,Context contexto) throws Excepcion {
        List<CargoExtraReserva> vCargoExtraReserva=new ArrayList<CargoExtraReserva>();

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("idRecurso",idRecurso);
            jParametro.put("strfecha",strfecha);
            jParametro.put("strhoraInicio",strhoraInicio);
            jParametro.put("strhoraFin",strhoraFin);
            jParametro.put("cantidadUsuarios",cantidadUsuarios);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerCargosExtraReservas",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONArray jListado=jRespuesta.getJSONArray("Listado");
                    JSONObject jRegistro;

                    for(int t=0;t<jListado.length();t++){
                        jRegistro=jListado.getJSONObject(t);

                        int CantidadMaxima=jRegistro.getInt("CantidadMaxima");
                        String Descripcion=jRegistro.getString("Descripcion");
                        int Id=jRegistro.getInt("Id");
                        int Id_Fotografia=jRegistro.getInt("Id_Fotografia");
                        double Importe=jRegistro.getDouble("Importe");
                        Boolean PrecioIndependienteCantidad=jRegistro.getBoolean("PrecioIndependienteCantidad");

                        // The fifth argument is the literal 0 rather than a response field, so
                        // every charge starts with the same value there. The other six arguments
                        // come from the entry.
                        vCargoExtraReserva.add(new CargoExtraReserva(CantidadMaxima,Descripcion,Id,Id_Fotografia,0,Importe,PrecioIndependienteCantidad));
                    }
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return vCargoExtraReserva;
    }

    /**
     * Asks whether a promotion code is available for the slot and returns the server's Respuesta
     * boolean directly. Correcto false and a null response both raise Excepcion(202), so a false
     * return means the server answered and reported the code as unavailable.
     */
    public static Boolean ConsultarCodigoPromocionDisponible(String codigo, int idRecurso, int idModalidad, String fecha,String HoraInicio, String HoraFin, Context contexto) throws Excepcion {

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("codigo",codigo);
            jParametro.put("idRecurso",idRecurso);
            jParametro.put("idModalidad",idModalidad);
            jParametro.put("strfecha",fecha);
            jParametro.put("strHoraInicio",HoraInicio);
            jParametro.put("strHoraFin",HoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ConsultarCodigoPromocionDisponible",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    // Here Respuesta must be a boolean, whereas the other methods read it as an
                    // object. getBoolean fails with JSONException if it is not one, which ends as
                    // 202.
                    return jRespuesta.getBoolean("Respuesta");
                }
                else{
                    throw new Excepcion(202);
                }
            }
            else {
                throw new Excepcion(202);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(202);
        }
    }

    /**
     * Works out how a promotion code applies to the slot. It sends the code, slot, amounts and
     * player count under peticion, and returns whether the code is usable, the applied amount and
     * the product identity. Failures map to Excepcion(1).
     */
    public static RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva ObtenerInformacionAplicacionCodigoPromocion(String codigo,int idRecurso, int idModalidad, String strfecha, String strhoraInicio, String strHoraFin,double importeReserva,double importeLuz,int numeroJugadores,Context contexto) throws Excepcion {
        RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva registro;

        try {
            JSONObject jPeticion;
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("Codigo",codigo);
            jParametro.put("IdRecurso",idRecurso);
            jParametro.put("IdModalidad",idModalidad);
            jParametro.put("Strfecha",strfecha);
            jParametro.put("StrhoraInicio",strhoraInicio);
            jParametro.put("StrhoraFin",strHoraFin);
            jParametro.put("ImporteReserva",importeReserva);
            jParametro.put("ImporteLuz",importeLuz);
            jParametro.put("NumeroJugadores",numeroJugadores);

            jPeticion=new JSONObject();
            jPeticion.put("peticion", jParametro);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerInformacionAplicacionCodigoPromocion",jPeticion
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                    boolean Utilizable=jRegistro.getBoolean("Utilizable");
                    // As with vouchers, the amount is negated, so a server Importe of 5.0 is
                    // stored as -5.0.
                    double Importe=jRegistro.getDouble("Importe")*-1;

                    int Producto_Id=jRegistro.getInt("Producto_Id");
                    String Producto_Tipo=jRegistro.getString("Producto_Tipo");
                    String Producto_Descripcion=jRegistro.getString("Producto_Descripcion");
                    String Producto_InformacionAdicional=jRegistro.getString("Producto_InformacionAdicional");

                    registro=new RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva(Utilizable,Importe,Producto_Id,Producto_Tipo,Producto_Descripcion,Producto_InformacionAdicional);
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) {
            Log.i("","+++++++++++");
            throw new Excepcion(1); }

        return registro;

    }

    /**
     * Fetches the booking grid for the given tipo, cuadro and fecha and returns it parsed into a
     * RespuestaObtenerCuadroReservas: the top-level fields, the list of selectable dates, and
     * groups that each hold their time entries. Every failure reaches the caller as an Excepcion.
     * The callback overload below does the same parsing on a background thread.
     */
    public static RespuestaObtenerCuadroReservas ObtenerCuadroReservas(String tipo, String cuadro, String fecha, Context contexto)throws Excepcion {
        RespuestaObtenerCuadroReservas registro;

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("tipo",tipo);
            jParametro.put("cuadro",cuadro);
            jParametro.put("fecha",fecha);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerCuadroReservas",jParametro
                    ,contexto);

            // A null response makes getBoolean throw NullPointerException, which the broad catch
            // below turns into Excepcion(1), the same code as a false Correcto.
            if (jRespuesta.getBoolean("Correcto") ){
                JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                // The top-level fields use Utils helpers, while the group and entry fields mostly
                // use direct getters. A missing group or entry key therefore fails the whole call.
                int Id=Utils.JSONObjectGetInt(jRegistro,"Id");
                String MaxFecha=Utils.JSONObjectGetString(jRegistro,"MaxFecha");
                String Nombre=Utils.JSONObjectGetString(jRegistro,"Nombre");
                String Fecha=Utils.JSONObjectGetString(jRegistro,"Fecha");
                List<String> Fechas=new ArrayList<String>();

                JSONArray jListadoFechas=jRegistro.getJSONArray("Fechas");
                for(int gf=0;gf<jListadoFechas.length();gf++){
                    // Each date is cast to String. A non-string element throws ClassCastException,
                    // which the catch of Exception also maps to Excepcion(1).
                    Fechas.add((String) jListadoFechas.get(gf));
                }

                boolean Inhabil;

                int Id_Grupo;
                int Id_Imagen;
                String Data1;
                String Data2;
                String Fecha_Grupo;
                String Nombre_Grupo;
                String Tipo_Grupo;

                boolean Disponible;
                String Hora_Fin;
                String Hora_Inicio;
                String Observaciones;
                String Fecha_Entrada;

                List<RespuestaObtenerCuadroReservasGrupo> vListaGrupos=new ArrayList<RespuestaObtenerCuadroReservasGrupo>();
                List<RespuestaObtenerCuadroReservasEntrada> vListaEntradas;

                JSONArray jListadoGrupos=jRegistro.getJSONArray("Grupos");
                JSONObject jGrupo;

                for(int t=0;t<jListadoGrupos.length();t++){
                    jGrupo=jListadoGrupos.getJSONObject(t);

                    Inhabil=jGrupo.getBoolean("Inhabil");
                    Id_Grupo=jGrupo.getInt("Id");
                    Id_Imagen=jGrupo.getInt("Id_Imagen");
                    Data1=jGrupo.getString("Data1");
                    Data2=jGrupo.getString("Data2");
                    Fecha_Grupo=jGrupo.getString("Fecha");
                    Nombre_Grupo=jGrupo.getString("Nombre");
                    Tipo_Grupo=jGrupo.getString("Tipo");

                    // Each group gets a fresh entry list, and a group is added even when all its
                    // entries are filtered out, leaving it with an empty list.
                    vListaEntradas=new ArrayList<RespuestaObtenerCuadroReservasEntrada>();

                    JSONArray jListadoEntradas=jGrupo.getJSONArray("Entradas");
                    JSONObject jEntrada;

                    for(int r=0;r<jListadoEntradas.length();r++){
                        jEntrada=jListadoEntradas.getJSONObject(r);

                        Disponible=jEntrada.getBoolean("Disponible");
                        Hora_Fin=jEntrada.getString("Hora_Fin");
                        Hora_Inicio=jEntrada.getString("Hora_Inicio");
                        Observaciones=jEntrada.getString("Observaciones");
                        // The entry date is read through the Utils helper, unlike the other entry
                        // fields.
                        Fecha_Entrada=Utils.JSONObjectGetString(jEntrada,"Fecha");

                        // Each entry is kept only when Utils.debeAgregarEntrada accepts its date
                        // and start time. The asynchronous overload below applies the same check.
                        if (Utils.debeAgregarEntrada(Fecha_Entrada, Hora_Inicio)) {
                            vListaEntradas.add(new RespuestaObtenerCuadroReservasEntrada(Disponible, Hora_Fin, Hora_Inicio, Observaciones, Fecha_Entrada));
                        }
                    }

                    vListaGrupos.add(new RespuestaObtenerCuadroReservasGrupo(Inhabil,Id_Grupo,Id_Imagen,Data1,Data2,Fecha_Grupo,Nombre_Grupo,Tipo_Grupo,vListaEntradas));
                }

                registro=new RespuestaObtenerCuadroReservas(vListaGrupos,Fechas,Id,MaxFecha,Fecha,Nombre);
            }
            else{
                throw new Excepcion(1);
            }
        }
        catch (Excepcion ex) { throw ex; }
        catch (Exception ex) {
            Log.i("++++++++++","+++++++++++++++++++++++++++++++xxxxxxxxx Error ");
            throw new Excepcion(1); }

        return registro;
    }

    /**
     * Asynchronous overload with the same request and parsing as the synchronous
     * ObtenerCuadroReservas. It returns at once and reports through callback:
     * onCuadroReservasObtenido with the result, or onError with Excepcion(1). The callback runs in
     * onPostExecute on the main thread and is used there without a check, so it must not be null.
     */
    public static void ObtenerCuadroReservas(final String tipo, final String cuadro, final String fecha, final Context contexto,final ObtenerCuadroReservasCallback callback) {

        // Android requires an AsyncTask to be created and executed on the main thread. Each call
        // creates its own task, so concurrent calls each deliver their own result to their own
        // callback.
        new AsyncTask<Void, Void, RespuestaObtenerCuadroReservas>() {
            @Override
            protected RespuestaObtenerCuadroReservas doInBackground(Void... voids) {
                // null marks failure between doInBackground and onPostExecute, so any path that
                // skips the final assignment leaves it null.
                RespuestaObtenerCuadroReservas registro = null;

                try {
                    JSONObject jRespuesta;

                    JSONObject jParametro = new JSONObject();
                    jParametro.put("tipo", tipo);
                    jParametro.put("cuadro", cuadro);
                    jParametro.put("fecha", fecha);

                    jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerCuadroReservas", jParametro
                            , contexto);

                    // A null response is checked explicitly here. It and a false Correcto both
                    // leave registro null without writing to the log, and both end in onError.
                    if (jRespuesta != null) {
                        if (jRespuesta.getBoolean("Correcto")) {
                            JSONObject jRegistro = jRespuesta.getJSONObject("Respuesta");

                            int Id = Utils.JSONObjectGetInt(jRegistro, "Id");
                            String MaxFecha = Utils.JSONObjectGetString(jRegistro, "MaxFecha");
                            String Nombre = Utils.JSONObjectGetString(jRegistro, "Nombre");
                            String Fecha = Utils.JSONObjectGetString(jRegistro, "Fecha");
                            List<String> Fechas = new ArrayList<String>();

                            JSONArray jListadoFechas = jRegistro.getJSONArray("Fechas");
                            for (int gf = 0; gf < jListadoFechas.length(); gf++) {
                                Fechas.add((String) jListadoFechas.get(gf));
                            }

                            boolean Inhabil;

                            int Id_Grupo;
                            int Id_Imagen;
                            String Data1;
                            String Data2;
                            String Fecha_Grupo;
                            String Nombre_Grupo;
                            String Tipo_Grupo;

                            boolean Disponible;
                            String Hora_Fin;
                            String Hora_Inicio;
                            String Observaciones;
                            String Fecha_Entrada;

                            List<RespuestaObtenerCuadroReservasGrupo> vListaGrupos = new ArrayList<RespuestaObtenerCuadroReservasGrupo>();
                            List<RespuestaObtenerCuadroReservasEntrada> vListaEntradas;

                            JSONArray jListadoGrupos = jRegistro.getJSONArray("Grupos");
                            JSONObject jGrupo;

                            for (int t = 0; t < jListadoGrupos.length(); t++) {
                                jGrupo = jListadoGrupos.getJSONObject(t);

                                Inhabil = jGrupo.getBoolean("Inhabil");
                                Id_Grupo = jGrupo.getInt("Id");
                                Id_Imagen = jGrupo.getInt("Id_Imagen");
                                Data1 = jGrupo.getString("Data1");
                                Data2 = jGrupo.getString("Data2");
                                Fecha_Grupo = jGrupo.getString("Fecha");
                                Nombre_Grupo = jGrupo.getString("Nombre");
                                Tipo_Grupo = jGrupo.getString("Tipo");

                                vListaEntradas = new ArrayList<RespuestaObtenerCuadroReservasEntrada>();

                                JSONArray jListadoEntradas = jGrupo.getJSONArray("Entradas");
                                JSONObject jEntrada;

                                for (int r = 0; r < jListadoEntradas.length(); r++) {
                                    jEntrada = jListadoEntradas.getJSONObject(r);

                                    Disponible = jEntrada.getBoolean("Disponible");
                                    Hora_Fin = jEntrada.getString("Hora_Fin");
                                    Hora_Inicio = jEntrada.getString("Hora_Inicio");
                                    Observaciones = jEntrada.getString("Observaciones");
                                    Fecha_Entrada = Utils.JSONObjectGetString(jEntrada, "Fecha");

                                    if (Utils.debeAgregarEntrada(Fecha_Entrada, Hora_Inicio)) {
                                        vListaEntradas.add(new RespuestaObtenerCuadroReservasEntrada(Disponible, Hora_Fin, Hora_Inicio, Observaciones, Fecha_Entrada));
                                    }
                                }

                                vListaGrupos.add(new RespuestaObtenerCuadroReservasGrupo(Inhabil, Id_Grupo, Id_Imagen, Data1, Data2, Fecha_Grupo, Nombre_Grupo, Tipo_Grupo, vListaEntradas));
                            }

                            registro = new RespuestaObtenerCuadroReservas(vListaGrupos, Fechas, Id, MaxFecha, Fecha, Nombre);
                        }
                    }
                } catch (Exception ex) {
                    // Because registro stays null after an exception, onPostExecute takes its
                    // error branch and reports it on the main thread.
                    Log.i("++++++++++", "+++++++++++" + ex.toString());
                }

                return registro;
            }

            @Override
            protected void onPostExecute(RespuestaObtenerCuadroReservas registro) {
                if (registro != null) {
                    callback.onCuadroReservasObtenido(registro);
                } else {
                    // Every failure cause is reported with code 1. The detail of a parse exception
                    // survives only in the log written in doInBackground.
                    callback.onError(new Excepcion(1));
                }
            }
        }.execute();

    }

    /**
     * Fetches the booking options for one resource and schedule slot chosen from the booking grid.
     * The seven values are sent flat. The response yields the centre, description, image and
     * resource data, plus a list of hours, each with its duration, start, end and the modalities
     * bookable at that hour. Failures map to Excepcion(1).
     */
    public static OpcionesRecursoDesdeCuadroReservas ObtenerOpcionesRecursoDesdeCuadroReservas(int iDCuadro, int IDRecurso, int IDHorario, int IDModalidad, String fecha, String strHoraInicio, String strHoraFin, Context contexto) throws Excepcion {
        OpcionesRecursoDesdeCuadroReservas registro;

        try {
            JSONObject jRespuesta;

            JSONObject jParametro=new JSONObject();
            jParametro.put("idCuadro",iDCuadro);
            jParametro.put("idRecurso",IDRecurso);
            jParametro.put("idHorario",IDHorario);
            jParametro.put("idModalidad",IDModalidad);
            jParametro.put("fecha",fecha);
            jParametro.put("horaInicio",strHoraInicio);
            jParametro.put("horaFin",strHoraFin);

            jRespuesta= Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc", "ObtenerOpcionesRecursoDesdeCuadroReservas",jParametro
                    ,contexto);

            if (jRespuesta!=null){
                if (jRespuesta.getBoolean("Correcto") ){
                    JSONObject jRegistro=jRespuesta.getJSONObject("Respuesta");

                    String Centro=jRegistro.getString("Centro");
                    String Descripcion=jRegistro.getString("Descripcion");
                    int Id_Imagen=jRegistro.getInt("Id_Imagen");
                    int Id_Recurso=jRegistro.getInt("Id_Recurso");
                    String Recurso=jRegistro.getString("Recurso");

                    String Duracion;
                    String Hora_Fin;
                    String Hora_Inicio;
                    List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> Modalidades;

                    int ModalidadId;
                    String ModalidadNombre;
                    JSONObject jHora,jModalidad;

                    // Hours keep the order of the Horas array, and each hour gets its own modality
                    // list, so an hour with an empty Modalidades array is kept with an empty list.
                    List<HoraOpcionesRecursoDesdeCuadroReservas> vHoras=new ArrayList<HoraOpcionesRecursoDesdeCuadroReservas>();

                    JSONArray jListadoHoras=jRegistro.getJSONArray("Horas");
                    for(int t=0;t<jListadoHoras.length();t++){
                        jHora=jListadoHoras.getJSONObject(t);

                        Duracion=jHora.getString("Duracion");
                        Hora_Fin=jHora.getString("Hora_Fin");
                        Hora_Inicio=jHora.getString("Hora_Inicio");

                        Modalidades=new ArrayList<ModalidadHoraOpcionesRecursoDesdeCuadroReservas>();

                        JSONArray jListadoModalidades=jHora.getJSONArray("Modalidades");

                        for(int r=0;r<jListadoModalidades.length();r++){
                            jModalidad=jListadoModalidades.getJSONObject(r);

                            ModalidadId=jModalidad.getInt("Id");
                            ModalidadNombre=jModalidad.getString("Nombre");

                            // Only each modality's Id and Nombre are kept.
                            Modalidades.add(new ModalidadHoraOpcionesRecursoDesdeCuadroReservas(ModalidadId,ModalidadNombre));
                        }

                        vHoras.add(new HoraOpcionesRecursoDesdeCuadroReservas(Duracion,Hora_Fin,Hora_Inicio,Modalidades));
                    }

                    // The constructor order differs from the order in which the fields are read:
                    // vHoras sits between Descripcion and Id_Imagen.
                    registro=new OpcionesRecursoDesdeCuadroReservas(Centro,Descripcion,vHoras,Id_Imagen,Id_Recurso,Recurso);
                }
                else{
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        }
        catch (JSONException ex) { throw new Excepcion(1); }

        return registro;
    }

}
