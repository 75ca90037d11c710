/*
 * Turns operations of the current centre's club service into typed app records. Every method
 * except ObtenerTiempo posts one named operation to Config.GetUriCentro() plus a fixed service
 * path through Peticion.EnviarPeticion, sometimes with a JSON parameter object, and then parses
 * the JSON reply. Most replies share one envelope: a boolean Correcto, followed by a single
 * Respuesta value or a Listado array that is walked item by item into new records, keeping the
 * JSON order. In most methods a null reply, Correcto false and any JSONException all end in one
 * Excepcion code fixed for that method, so a caller sees either a result or one numeric failure.
 * The class keeps no state, so the calls are independent and can be made in any order.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.FichaTiempo;
import es.caldevo.matchpoint.library.club.PastillaInformacionInfoGeneral;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.library.club.RegistroListadoDeportes;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields, so nothing is shared between calls. Because no
 * constructor is declared, Java supplies an implicit public one, but nothing here needs an
 * instance. Each method rebuilds the full service URI from Config.GetUriCentro() on every call, so
 * a change of centre in Config applies to the next call without any reset here.
 */
public class ServicioClub {

    /**
     * Builds the whole centre configuration from one ObtenerConfiguracionCentro call that takes no
     * parameters. It reads the Respuesta object in three layers: top-level flags, texts, links and
     * formatting values; the nested ConfiguracionPantallaPrincipal object with its flags and five
     * lists; and the bottom-menu fields. It then passes all of them by position to
     * RespuestaObtenerConfiguracionCentro. Every failure path ends in Excepcion(106), and that
     * includes one missing key read with a strict getter, so a single absent strict field discards
     * the whole configuration.
     */
    public static RespuestaObtenerConfiguracionCentro ObtenerConfiguracionCentro(Context pContext) throws Excepcion {

        // Stays null only on paths that end in a throw. A normal return therefore always carries a
        // built object, and callers never need a null check after a successful call.
        RespuestaObtenerConfiguracionCentro objRespuesta = null;
        JSONObject jObj = null;
        boolean boolSalida = false;

        try {
            // Uses the EnviarPeticion overload without a parameter object, because this operation
            // sends no arguments. The operation name is passed as a separate string and is not
            // part of the path.
            jObj = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerConfiguracionCentro", pContext);
            if (jObj != null) {

                // getBoolean throws JSONException when Correcto is absent. The outer catch turns
                // that into Excepcion(106), the same code a false value gets through the else
                // branch.
                boolSalida = jObj.getBoolean("Correcto");

                if (boolSalida) {
                    JSONObject jsonrespuesta= jObj.getJSONObject("Respuesta");
                    // StrDiasVistaVerPartidas is required, because getJSONArray throws when the
                    // key is missing. It is copied element by element into a String array of the
                    // same length: a JSON array of two entries gives a two-slot array, and an
                    // empty JSON array gives an empty array, not null. Each element goes through
                    // getString, so numeric entries arrive as their text form.
                    JSONArray jsonDias= jsonrespuesta.getJSONArray("StrDiasVistaVerPartidas");
                    String[] strDiasVistaVerPartidas=new String[jsonDias.length()];

                    for (int i=0;i<strDiasVistaVerPartidas.length;i++){
                        strDiasVistaVerPartidas[i]=jsonDias.getString(i);
                    }
                    // From here on two kinds of getter are mixed: the Utils helpers and the strict
                    // org.json getters. A strict getter such as getBoolean or getString throws
                    // JSONException for a missing key, which sends the whole method to
                    // Excepcion(106). Before moving a key from one kind to the other, check
                    // whether an absent value should fail the configuration or not.
                    String strTextoAlertaInicioAplicacion = Utils.JSONObjectGetString(jsonrespuesta, "TextoAlertaInicioAplicacion");
                    String strTextoAlertaTrasLogin = Utils.JSONObjectGetString(jsonrespuesta, "TextoAlertaTrasLogin");
                    Boolean bolRESERVAS_MostrarMensajeAlertaAccesoSeccion =Utils.JSONObjectGetBool(jsonrespuesta, "RESERVAS_MostrarMensajeAlertaAccesoSeccion");
                    String strRESERVAS_MensajeAlertaAccesoSeccion = Utils.JSONObjectGetString(jsonrespuesta, "RESERVAS_MensajeAlertaAccesoSeccion");
                    String strPLAY_MensajeAlertaApuntarseAEspera = Utils.JSONObjectGetString(jsonrespuesta, "PLAY_MensajeAlertaApuntarseAEspera");
                    Boolean bolPLAY_MostrarMensajeAlertaApuntarseAEspera = Utils.JSONObjectGetBool(jsonrespuesta, "PLAY_MostrarMensajeAlertaApuntarseAEspera");
                    String strPLAY_MensajeAlertaApuntarseAPartida = Utils.JSONObjectGetString(jsonrespuesta, "PLAY_MensajeAlertaApuntarseAPartida");
                    Boolean bolPLAY_MostrarMensajeAlertaApuntarseAPartida = Utils.JSONObjectGetBool(jsonrespuesta, "PLAY_MostrarMensajeAlertaApuntarseAPartida");
                    String strPLAY_MensajeAlertaCreacionPartida = Utils.JSONObjectGetString(jsonrespuesta, "PLAY_MensajeAlertaCreacionPartida");
                    Boolean bolPLAY_MostrarMensajeAlertaCreacionPartida = Utils.JSONObjectGetBool(jsonrespuesta, "PLAY_MostrarMensajeAlertaCreacionPartida");

                    // The profile options for debts, bank charges, charges, account change,
                    // profile change and new family members are all read through the Utils helper.
                    // They are passed near the end of the constructor call, after
                    // bolDisponibleTarjetas, and not next to the other Disponible flags.
                    Boolean boolDisponiblePerfilDeudas = Utils.JSONObjectGetBool(jsonrespuesta, "DisponiblePerfilDeudas");
                    Boolean boolDisponiblePerfilCargosBancarios = Utils.JSONObjectGetBool(jsonrespuesta, "DisponiblePerfilCargosBancarios");
                    Boolean boolDisponiblePerfilCargos = Utils.JSONObjectGetBool(jsonrespuesta, "DisponiblePerfilCargos");
                    Boolean boolDisponiblePerfilCambioCuentaBancaria = Utils.JSONObjectGetBool(jsonrespuesta, "DisponiblePerfilCambioCuentaBancaria");
                    Boolean boolDisponible_Cambio_Perfil= Utils.JSONObjectGetBool(jsonrespuesta, "Disponible_Cambio_Perfil");
                    Boolean boolDisponible_Nuevos_Familiares= Utils.JSONObjectGetBool(jsonrespuesta, "Disponible_Nuevos_Familiares");

                    Boolean boolDisponibleVideosYoutube= Utils.JSONObjectGetBool(jsonrespuesta, "DisponibleVideosYoutube");

                    // PuedeModificarNiveles and the block of Disponible* feature switches after it
                    // are strict getBoolean reads, so the server must send every one of them. The
                    // exceptions are DisponibleControlCuotas, DisponibleCompraCuotas,
                    // DisponibleTarjetas and DisponibleMensajes, which go through the helper.
                    Boolean bolPuedeModificarNiveles= jsonrespuesta.getBoolean("PuedeModificarNiveles");

                    Boolean bolDisponibleAgenda= jsonrespuesta.getBoolean("DisponibleAgenda");
                    Boolean bolDisponibleActualidad= jsonrespuesta.getBoolean("DisponibleActualidad");
                    Boolean bolDisponibleReservas= jsonrespuesta.getBoolean("DisponibleReservas");
                    Boolean bolDisponiblePartidas= jsonrespuesta.getBoolean("DisponiblePartidas");
                    Boolean bolDisponibleCirculo= jsonrespuesta.getBoolean("DisponibleCirculo");
                    Boolean bolDisponibleRanking= jsonrespuesta.getBoolean("DisponibleRanking");
                    Boolean bolDisponibleCampeonatos= jsonrespuesta.getBoolean("DisponibleCampeonatos");
                    Boolean bolDisponibleActividades= jsonrespuesta.getBoolean("DisponibleActividades");

                    Boolean bolDisponibleRegistro= jsonrespuesta.getBoolean("DisponibleRegistro");
                    Boolean bolDisponibleLogin= jsonrespuesta.getBoolean("DisponibleLogin");
                    Boolean bolDisponibleAccesoConFacebook= jsonrespuesta.getBoolean("DisponibleAccesoConFacebook");
                    Boolean bolDisponibleCentros= jsonrespuesta.getBoolean("DisponibleCentros");
                    Boolean bolMulticentro= jsonrespuesta.getBoolean("Multicentro");
                    Boolean bolDisponibleAccesoInvitado= jsonrespuesta.getBoolean("DisponibleAccesoInvitado");

                    // The key here is DisponibleEventos, in the plural, while the local is named
                    // bolDisponibleEvento. Search by key, not by variable name, when matching this
                    // flag against the reply.
                    Boolean bolDisponibleEvento= jsonrespuesta.getBoolean("DisponibleEventos");
                    Boolean bolDisponibleCarnetVirtual= jsonrespuesta.getBoolean("DisponibleCarnetVirtual");
                    Boolean bolDisponibleInfoCentro= jsonrespuesta.getBoolean("DisponibleInfoCentro");
                    Boolean bolDisponiblePerfil= jsonrespuesta.getBoolean("DisponiblePerfil");
                    Boolean bolDisponibleRecargaSaldo= jsonrespuesta.getBoolean("DisponibleRecargaSaldo");
                    Boolean bolDisponibleControlSaldo= jsonrespuesta.getBoolean("DisponibleControlSaldo");
                    Boolean bolDisponibleControlBonos= jsonrespuesta.getBoolean("DisponibleControlBonos");
                    Boolean bolDisponibleCompraBonos= jsonrespuesta.getBoolean("DisponibleCompraBonos");

                    // These two quota flags go through the helper, unlike the bonos flags just
                    // above, which are strict.
                    Boolean bolDisponibleControlCuotas= Utils.JSONObjectGetBool(jsonrespuesta, "DisponibleControlCuotas");
                    Boolean bolDisponibleCompraCuotas= Utils.JSONObjectGetBool(jsonrespuesta, "DisponibleCompraCuotas");

                    Boolean bolDisponibleTarjetas= Utils.JSONObjectGetBool(jsonrespuesta, "DisponibleTarjetas");

                    Boolean bolDisponibleEntrenamientos= jsonrespuesta.getBoolean("DisponibleEntrenamientos");

                    Boolean bolDisponibleMensajes= Utils.JSONObjectGetBool(jsonrespuesta, "DisponibleMensajes");

                    // Solo se activa si se recibe el parametro
                    Boolean disponibleTransferirSaldo=false;
                    // The has() check makes this flag optional: an absent key leaves false instead
                    // of failing the call. In this method only this flag,
                    // TextoIdentificadorUsuario and Mostrar_SeccionContacto are guarded with
                    // has(). The legal URLs get their own try block further down.
                    if (jsonrespuesta.has("DisponibleTransferirSaldo")) {
                        disponibleTransferirSaldo= jsonrespuesta.getBoolean("DisponibleTransferirSaldo");
                    }

                    String textoIdentificadorUsuario="";
                    // Guarded the same way. A missing key leaves the empty string, never null, so
                    // the constructor always receives a string.
                    if (jsonrespuesta.has("TextoIdentificadorUsuario")) {
                        textoIdentificadorUsuario= jsonrespuesta.getString("TextoIdentificadorUsuario");
                    }

                    // The TextoEntrada* labels are strict reads, so each one must be present.
                    // TextoEntradaVideosYoutube and TextoEntradaDeudas are the only entry texts
                    // that go through the Utils helper.
                    String strTextoEntradaActividades= jsonrespuesta.getString("TextoEntradaActividades");
                    String strTextoEntradaActualidad= jsonrespuesta.getString("TextoEntradaActualidad");
                    String strTextoEntradaAgenda= jsonrespuesta.getString("TextoEntradaAgenda");
                    String strTextoEntradaAlertas= jsonrespuesta.getString("TextoEntradaAlertas");
                    String strTextoEntradaCampeonatos= jsonrespuesta.getString("TextoEntradaCampeonatos");
                    String strTextoEntradaCentros= jsonrespuesta.getString("TextoEntradaCentros");
                    String strTextoEntradaCirculo= jsonrespuesta.getString("TextoEntradaCirculo");
                    String strTextoEntradaClases= jsonrespuesta.getString("TextoEntradaClases");
                    String strTextoEntradaEntornoColaborativo= jsonrespuesta.getString("TextoEntradaEntornoColaborativo");
                    String strTextoEntradaEntrenamientos= jsonrespuesta.getString("TextoEntradaEntrenamientos");
                    String strTextoEntradaEventos= jsonrespuesta.getString("TextoEntradaEventos");
                    String strTextoEntradaFavoritos= jsonrespuesta.getString("TextoEntradaFavoritos");
                    String strTextoEntradaInfoCentro= jsonrespuesta.getString("TextoEntradaInfoCentro");
                    String strTextoEntradaMensajes= jsonrespuesta.getString("TextoEntradaMensajes");
                    String strTextoEntradaPartidas= jsonrespuesta.getString("TextoEntradaPartidas");
                    String strTextoEntradaPerfil= jsonrespuesta.getString("TextoEntradaPerfil");
                    String strTextoEntradaRanking= jsonrespuesta.getString("TextoEntradaRanking");
                    String strTextoEntradaReservas= jsonrespuesta.getString("TextoEntradaReservas");
                    String strTextoEntradaVideosYoutube= Utils.JSONObjectGetString(jsonrespuesta, "TextoEntradaVideosYoutube");

                    // The key is TextoEntradaDeudas, but the value goes to the constructor near
                    // the very end, just before bolDisponibleMensajes, not among the other entry
                    // texts.
                    String strPerfilTextoDeudas= Utils.JSONObjectGetString(jsonrespuesta, "TextoEntradaDeudas");

                    // These three profile section flags are strict and are passed right after the
                    // empty-string literal in the constructor call, before the entry texts.
                    Boolean bolDisponiblePerfilOpcionesPrivacidad= jsonrespuesta.getBoolean("DisponiblePerfilOpcionesPrivacidad");
                    Boolean bolDisponiblePerfilOpcionesDisponibilidad= jsonrespuesta.getBoolean("DisponiblePerfilOpcionesDisponibilidad");
                    Boolean bolDisponiblePerfilSeccionNiveles= jsonrespuesta.getBoolean("DisponiblePerfilSeccionNiveles");

                    // Each of the five extra links is read the same way: a strict Disponible flag,
                    // strict text, icon and destination, and an outside-the-app flag read through
                    // the helper. Each Enlace_publi is built from the current values of the shared
                    // locals before those locals are overwritten for the next link, so the
                    // read-then-construct order inside each block must stay as it is.
                    Boolean bolEnlaceAdicional1Disponible=jsonrespuesta.getBoolean("DisponibleEnlaceAdicional1");
                    String strTextoEnlaceAdicional1=jsonrespuesta.getString("TextoEnlaceAdicional1");
                    String strIconoEnlaceAdicional1=jsonrespuesta.getString("IconoEnlaceAdicional1");
                    String strDestinoEnlaceAdicional1=jsonrespuesta.getString("DestinoEnlaceAdicional1");
                    Boolean bolEnlaceExternoFueraAplicacion1=Utils.JSONObjectGetBool(jsonrespuesta, "EnlaceExternoMostrarFueraAplicacion1");

                    // The constructor takes icon, text, destination, flag, which is not the order
                    // the values are read in (text, icon, destination). Keep this argument order
                    // if the block is edited.
                    Enlace_publi enlaceAdicional1=new Enlace_publi(strIconoEnlaceAdicional1,strTextoEnlaceAdicional1,strDestinoEnlaceAdicional1,bolEnlaceExternoFueraAplicacion1);


                    Boolean bolEnlaceAdicional2Disponible=jsonrespuesta.getBoolean("DisponibleEnlaceAdicional2");
                    // Links 2 to 5 reuse the locals named for link 1. After this block they hold
                    // link 2 values, and by the end they hold link 5 values, so reading them later
                    // would never give link 1. Only the five Enlace_publi objects and the five
                    // Disponible flags keep each link's values.
                    strTextoEnlaceAdicional1=jsonrespuesta.getString("TextoEnlaceAdicional2");
                    strIconoEnlaceAdicional1=jsonrespuesta.getString("IconoEnlaceAdicional2");
                    strDestinoEnlaceAdicional1=jsonrespuesta.getString("DestinoEnlaceAdicional2");
                    bolEnlaceExternoFueraAplicacion1=Utils.JSONObjectGetBool(jsonrespuesta, "EnlaceExternoMostrarFueraAplicacion2");

                    Enlace_publi enlaceAdicional2=new Enlace_publi(strIconoEnlaceAdicional1,strTextoEnlaceAdicional1,strDestinoEnlaceAdicional1,bolEnlaceExternoFueraAplicacion1);

                    Boolean bolEnlaceAdicional3Disponible=jsonrespuesta.getBoolean("DisponibleEnlaceAdicional3");
                    strTextoEnlaceAdicional1=jsonrespuesta.getString("TextoEnlaceAdicional3");
                    strIconoEnlaceAdicional1=jsonrespuesta.getString("IconoEnlaceAdicional3");
                    strDestinoEnlaceAdicional1=jsonrespuesta.getString("DestinoEnlaceAdicional3");
                    bolEnlaceExternoFueraAplicacion1=Utils.JSONObjectGetBool(jsonrespuesta, "EnlaceExternoMostrarFueraAplicacion3");

                    Enlace_publi enlaceAdicional3=new Enlace_publi(strIconoEnlaceAdicional1,strTextoEnlaceAdicional1,strDestinoEnlaceAdicional1,bolEnlaceExternoFueraAplicacion1);


                    Boolean bolEnlaceAdicional4Disponible=jsonrespuesta.getBoolean("DisponibleEnlaceAdicional4");
                    strTextoEnlaceAdicional1=jsonrespuesta.getString("TextoEnlaceAdicional4");
                    strIconoEnlaceAdicional1=jsonrespuesta.getString("IconoEnlaceAdicional4");
                    strDestinoEnlaceAdicional1=jsonrespuesta.getString("DestinoEnlaceAdicional4");
                    bolEnlaceExternoFueraAplicacion1=Utils.JSONObjectGetBool(jsonrespuesta, "EnlaceExternoMostrarFueraAplicacion4");

                    Enlace_publi enlaceAdicional4=new Enlace_publi(strIconoEnlaceAdicional1,strTextoEnlaceAdicional1,strDestinoEnlaceAdicional1,bolEnlaceExternoFueraAplicacion1);


                    Boolean bolEnlaceAdicional5Disponible=jsonrespuesta.getBoolean("DisponibleEnlaceAdicional5");
                    strTextoEnlaceAdicional1=jsonrespuesta.getString("TextoEnlaceAdicional5");
                    strIconoEnlaceAdicional1=jsonrespuesta.getString("IconoEnlaceAdicional5");
                    strDestinoEnlaceAdicional1=jsonrespuesta.getString("DestinoEnlaceAdicional5");
                    bolEnlaceExternoFueraAplicacion1=Utils.JSONObjectGetBool(jsonrespuesta, "EnlaceExternoMostrarFueraAplicacion5");

                    Enlace_publi enlaceAdicional5=new Enlace_publi(strIconoEnlaceAdicional1,strTextoEnlaceAdicional1,strDestinoEnlaceAdicional1,bolEnlaceExternoFueraAplicacion1);

                    // The four legal URLs default to empty strings, so any URL the block below
                    // does not reach is passed to the constructor as "" and not as null.
                    String strPoliticaPrivacidad="";
                    String strPoliticaCookies="";
                    String strPoliticaContratacion="";
                    String strPoliticaCondiciones="";

                    // Se leen en orden; las que falten a partir de la primera ausente quedan vacias
                    try{
                        // The catch accepts any Exception, so a missing or unreadable legal key
                        // never reaches the outer JSONException handler and never raises
                        // Excepcion(106). The four reads stay in a fixed order, and reordering
                        // them changes which URLs survive a gap.
                        strPoliticaPrivacidad= jsonrespuesta.getString("Legalidad_URLPoliticaPrivacidad");
                        strPoliticaCookies= jsonrespuesta.getString("Legalidad_URLPoliticaCookies");
                        strPoliticaContratacion= jsonrespuesta.getString("Legalidad_URLPoliticaDeContratacion");
                        strPoliticaCondiciones= jsonrespuesta.getString("Legalidad_URLPoliticaCondicionesGeneralesDeUso");
                    }catch (Exception ex){
                    }


                    // Formatting values are strict. getInt throws if the decimals value is missing
                    // or cannot be read as a number, and getBoolean does the same for the 24-hour
                    // flag. Each failure ends in Excepcion(106).
                    String strFormatoFecha=jsonrespuesta.getString("Internalizacion_FormatoFecha");
                    int intInternalizacion_NumeroDecimalesMoneda=jsonrespuesta.getInt("Internalizacion_NumeroDecimalesMoneda");
                    String strPosicionMoneda=jsonrespuesta.getString("Internalizacion_PosicionMoneda");
                    String strSimboloMoneda=jsonrespuesta.getString("Internalizacion_SimboloMoneda");
                    String strZona=jsonrespuesta.getString("Internalizacion_Zona");
                    Boolean bolFormatoHora24=jsonrespuesta.getBoolean("Internalizacion_FormatoHora24");

                    // These re-read the same three PLAY message keys that were read earlier
                    // through the Utils helper, this time with strict getString, so all three keys
                    // must be present. Both copies reach the constructor in separate slots. The
                    // strict ones are grouped after the formatting values and are not next to the
                    // helper copies.
                    String strPLAY_MensajeAlertaApuntarseAEsperaAlt=jsonrespuesta.getString("PLAY_MensajeAlertaApuntarseAEspera");
                    String strPLAY_MensajeAlertaApuntarseAPartidaAlt=jsonrespuesta.getString("PLAY_MensajeAlertaApuntarseAPartida");
                    String strPLAY_MensajeAlertaCreacionPartidaAlt=jsonrespuesta.getString("PLAY_MensajeAlertaCreacionPartida");

                    // Strict re-reads of the three PLAY show-alert flags already read through the
                    // helper. Like the messages above, the strict copies fill a later group of
                    // constructor arguments.
                    Boolean bolPLAY_MostrarMensajeAlertaApuntarseAEsperaAlt=jsonrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAEspera");
                    Boolean bolPLAY_MostrarMensajeAlertaApuntarseAPartidaAlt=jsonrespuesta.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAPartida");
                    Boolean bolPLAY_MostrarMensajeAlertaCreacionPartidaAlt=jsonrespuesta.getBoolean("PLAY_MostrarMensajeAlertaCreacionPartida");
                    Boolean bolPLAY_PermitirAbrirPartidas=jsonrespuesta.getBoolean("PLAY_PermitirAbrirPartidas");

                    // The remaining PLAY_Permitir* flags, the client profile files flag and the
                    // collaborative environment flag are all strict.
                    Boolean bolPLAY_PermitirApuntarseAEspera=jsonrespuesta.getBoolean("PLAY_PermitirApuntarseAEspera");
                    Boolean bolPLAY_PermitirApuntarseAPartida=jsonrespuesta.getBoolean("PLAY_PermitirApuntarseAPartida");
                    Boolean bolPLAY_PermitirPartidasSoloAmigos=jsonrespuesta.getBoolean("PLAY_PermitirPartidasSoloAmigos");

                    Boolean bolDisponible_Ficheros_En_Perfil_Cliente=jsonrespuesta.getBoolean("Disponible_Ficheros_En_Perfil_Cliente");
                    Boolean bolDisponibleEntornoColaborativo=jsonrespuesta.getBoolean("DisponibleEntornoColaborativo");

                    // The LOYALTY flags are read in the order Habilitado, Puntos, Niveles,
                    // Recompensas, but the constructor receives Niveles before Puntos. Match these
                    // against the constructor signature and not against this reading order.
                    Boolean boolLOYALTYHabilitado = Utils.JSONObjectGetBool(jsonrespuesta, "LOYALTY_Habilitado");
                    Boolean boolLOYALTYDisponiblePuntos = Utils.JSONObjectGetBool(jsonrespuesta, "LOYALTY_DisponiblePuntos");
                    Boolean boolLOYALTYDisponibleNiveles = Utils.JSONObjectGetBool(jsonrespuesta, "LOYALTY_DisponibleNiveles");
                    Boolean boolLOYALTYDisponibleRecompensas = Utils.JSONObjectGetBool(jsonrespuesta, "LOYALTY_DisponibleRecompensas");


                    // The nested home-screen object is fetched strictly, so a reply without
                    // ConfiguracionPantallaPrincipal fails the whole call before any home list is
                    // read.
                    JSONObject jsonrespuestaConfigPantalla= jsonrespuesta.getJSONObject("ConfiguracionPantallaPrincipal");

                    String strRedireccionHome_Html = Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "RedireccionHome_Html");
                    // RedireccionHome_Vista is strict, while RedireccionHome_Html goes through the
                    // helper. The two reach the constructor as Vista first and then Html, followed
                    // by an empty-string literal.
                    String strRedireccionHome_Vista= jsonrespuestaConfigPantalla.getString("RedireccionHome_Vista");

                    Boolean bolConfiguracionPantlaaPrincipal_Redirigir_Home= jsonrespuestaConfigPantalla.getBoolean("Redirigir_Home");
                    // The section type and the five section titles are all read through the
                    // helper. The titles are the first constructor arguments and the section type
                    // comes after them.
                    String strConfiguracionPantlaaPrincipal_Tipo_SeccionNoticias= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Tipo_SeccionNoticias");
                    String strConfiguracionPantlaaPrincipal_Titulo_SeccionActividades= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Titulo_SeccionActividades");
                    String strConfiguracionPantlaaPrincipal_Titulo_SeccionNoticias= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Titulo_SeccionNoticias");
                    String strConfiguracionPantlaaPrincipal_Titulo_SeccionSeccionPlay= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Titulo_SeccionSeccionPlay");
                    String strConfiguracionPantlaaPrincipal_Titulo_SeccionRanking= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Titulo_SeccionRanking");
                    String strConfiguracionPantlaaPrincipal_Titulo_SeccionCampeonatos= Utils.JSONObjectGetString(jsonrespuestaConfigPantalla, "Titulo_SeccionCampeonatos");

                    // Id_Imagen_Fondo and the first five Mostrar_* flags are strict. Ranking,
                    // Campeonatos, Enlaces and SeleccionCentro use the helper.
                    int intConfiguracionPantlaaPrincipal_Id_Imagen_Fondo= jsonrespuestaConfigPantalla.getInt("Id_Imagen_Fondo");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_Fondo=jsonrespuestaConfigPantalla.getBoolean("Mostrar_Fondo");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionActividades=jsonrespuestaConfigPantalla.getBoolean("Mostrar_SeccionActividades");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionNoticias=jsonrespuestaConfigPantalla.getBoolean("Mostrar_SeccionNoticias");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionPlay=jsonrespuestaConfigPantalla.getBoolean("Mostrar_SeccionPlay");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_Slider=jsonrespuestaConfigPantalla.getBoolean("Mostrar_Slider");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionRanking= Utils.JSONObjectGetBool(jsonrespuestaConfigPantalla, "Mostrar_SeccionRanking");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionCampeonatos= Utils.JSONObjectGetBool(jsonrespuestaConfigPantalla, "Mostrar_SeccionCampeonatos");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionEnlaces= Utils.JSONObjectGetBool(jsonrespuestaConfigPantalla, "Mostrar_SeccionEnlaces");
                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_Seccion_SeleccionCentro= Utils.JSONObjectGetBool(jsonrespuestaConfigPantalla, "Mostrar_Seccion_SeleccionCentro");

                    Boolean bolConfiguracionPantlaaPrincipal_Mostrar_SeccionContacto = false;

                    // The same has() guard as above: without the key, the contact section flag
                    // stays false and the configuration still loads.
                    if (jsonrespuestaConfigPantalla.has("Mostrar_SeccionContacto")) {
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionContacto = jsonrespuestaConfigPantalla.getBoolean("Mostrar_SeccionContacto");
                    }

                    // Enlaces is the only home list fetched through the Utils array helper.
                    // Slider, Actividades, Partidas and Actualidad use strict getJSONArray, so
                    // each of those must be present, even if empty.
                    JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Enlaces= Utils.JSONObjectGetJsonArray(jsonrespuestaConfigPantalla, "Enlaces");
                    List<RegistroListadoEnlaceMenuPrincipal> enlacesConfiguracionPantallaPrincipalTemporal = new ArrayList<RegistroListadoEnlaceMenuPrincipal>();

                    // Items keep their JSON order. getJSONObject(w) is strict, so an element that
                    // is not an object fails the call, but all nine fields of each link come from
                    // the Utils helpers. The constructor order matches the read order: the four
                    // DatosAdicionales, then image id, text, type, url and height.
                    for(int w = 0; w < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Enlaces.length(); w++) {
                        JSONObject item = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Enlaces.getJSONObject(w);

                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales1= Utils.JSONObjectGetString(item, "DatosAdicionales1");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales2= Utils.JSONObjectGetString(item, "DatosAdicionales2");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales3= Utils.JSONObjectGetString(item, "DatosAdicionales3");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales4= Utils.JSONObjectGetString(item, "DatosAdicionales4");
                        int intIdentificadorConfiguracionPantallaPrincipal_Enlace_Id_Imagen= Utils.JSONObjectGetInt(item, "Id_Imagen");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_Texto= Utils.JSONObjectGetString(item, "Texto");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_Tipo= Utils.JSONObjectGetString(item, "Tipo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Enlace_Url= Utils.JSONObjectGetString(item, "Url");
                        int intIdentificadorConfiguracionPantallaPrincipal_Enlace_Alto= Utils.JSONObjectGetInt(item, "Alto");

                        enlacesConfiguracionPantallaPrincipalTemporal.add(new RegistroListadoEnlaceMenuPrincipal(strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales1,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales2,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales3,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_DatosAdicionales4,
                                intIdentificadorConfiguracionPantallaPrincipal_Enlace_Id_Imagen,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_Texto,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_Tipo,
                                strIdentificadorConfiguracionPantallaPrincipal_Enlace_Url,
                                intIdentificadorConfiguracionPantallaPrincipal_Enlace_Alto));
                    }

                    JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Slider= jsonrespuestaConfigPantalla.getJSONArray("Slider");
                    List<RegistroSliderHome> slider = new ArrayList<RegistroSliderHome>();

                    // Slider items use strict getters for all five fields, so a slide that lacks
                    // any of them fails the whole configuration, not just that slide.
                    for(int w = 0; w < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Slider.length(); w++) {
                        JSONObject item = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Slider.getJSONObject(w);

                        // Despite the str prefix these two locals are ints. They are passed as
                        // image id and then object id, the same order
                        // ObtenerPantallaPrincipalSlider uses.
                        int strIdentificadorConfiguracionPantallaPrincipal_Slider_Id_Imagen= item.getInt("Id_Imagen");
                        int strIdentificadorConfiguracionPantallaPrincipal_Slider_Id_Objeto= item.getInt("Id_Objeto");
                        String strIdentificadorConfiguracionPantallaPrincipal_Slider_Tipo= item.getString("Tipo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Slider_Texto= item.getString("Texto");
                        String strIdentificadorConfiguracionPantallaPrincipal_Slider_Url= item.getString("Url");

                        slider.add(new RegistroSliderHome(strIdentificadorConfiguracionPantallaPrincipal_Slider_Id_Imagen,
                                strIdentificadorConfiguracionPantallaPrincipal_Slider_Id_Objeto,
                                strIdentificadorConfiguracionPantallaPrincipal_Slider_Tipo,
                                strIdentificadorConfiguracionPantallaPrincipal_Slider_Texto,
                                strIdentificadorConfiguracionPantallaPrincipal_Slider_Url));
                    }

                    JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades= jsonrespuestaConfigPantalla.getJSONArray("Actividades");
                    List<RegistroActividadHome> actividades = new ArrayList<RegistroActividadHome>();


                    // Each activity item mixes strict reads (the five ids, the texts and Abierta)
                    // with helper reads (image position, Fondo, free slots, Sexo and Centro). It
                    // then builds its own player list, so players never carry over between
                    // activities.
                    for(int w = 0; w < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades.length(); w++) {
                        JSONObject item = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades.getJSONObject(w);

                        int strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Actividad= item.getInt("Id_Actividad");
                        int strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Imagen= item.getInt("Id_Imagen");
                        int strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Reserva= item.getInt("Id_Reserva");
                        int strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Programacion= item.getInt("Id_Programacion");
                        int strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Recurso= item.getInt("Id_Recurso");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Monitor= item.getString("Monitor");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Recurso= item.getString("Recurso");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Tipo= item.getString("Tipo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Nombre= item.getString("Nombre");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_StrHora= item.getString("StrHora");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_StrFecha= item.getString("StrFecha");

                        Boolean bolIdentificadorConfiguracionPantallaPrincipal_Actividades_Abierta= item.getBoolean("Abierta");

                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Posicion_Imagen= Utils.JSONObjectGetString(item,"Posicion_Imagen");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Fondo= Utils.JSONObjectGetString(item,"Fondo");

                        int intIdentificadorConfiguracionPantallaPrincipal_Actividades_NumeroHuecosDisponibles =  Utils.JSONObjectGetInt(item,"NumeroHuecosDisponibles");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Sexo=  Utils.JSONObjectGetString(item,"Sexo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Actividades_Centro =  Utils.JSONObjectGetString(item,"Centro");


                        // Jugadores comes through the array helper, but each element still needs
                        // strict Nombre and Id_Fotografia. One malformed player therefore fails
                        // the whole configuration with Excepcion(106).
                        JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades_Georeferenciacion= Utils.JSONObjectGetJsonArray(item, "Jugadores");
                        List<JugadorPartida> jugadores = new ArrayList<JugadorPartida>();

                        for(int r = 0; r < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades_Georeferenciacion.length(); r++) {
                            JSONObject itemGeoReferen = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actividades_Georeferenciacion.getJSONObject(r);

                            String strNombre= itemGeoReferen.getString("Nombre");
                            int intIdFotografia= itemGeoReferen.getInt("Id_Fotografia");
                            // Each JugadorPartida takes the name first and then the photo id. A
                            // new list is created per activity, so the constructor receives a list
                            // owned by that record alone.
                            JugadorPartida jugador = new JugadorPartida(strNombre,intIdFotografia);

                            jugadores.add(jugador);
                        }


                        // Fondo is trimmed before it is stored, so " abc " becomes "abc". trim()
                        // is called directly on whatever the helper returned.
                        String TrimFondo=strIdentificadorConfiguracionPantallaPrincipal_Actividades_Fondo.trim();

                        // The arguments are positional and do not follow the read order. The ids
                        // go in as Id_Actividad, Id_Programacion, Id_Imagen, Id_Recurso,
                        // Id_Reserva, followed by image position, players, the trimmed Fondo, free
                        // slots, Sexo and Centro. Keep this aligned with the RegistroActividadHome
                        // constructor when adding fields.
                        actividades.add(new RegistroActividadHome(strIdentificadorConfiguracionPantallaPrincipal_Actividades_Tipo,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Nombre,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_StrHora,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Recurso,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Monitor,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_StrFecha,
                                bolIdentificadorConfiguracionPantallaPrincipal_Actividades_Abierta,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Actividad,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Programacion,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Imagen,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Recurso,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Id_Reserva,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Posicion_Imagen,
                                jugadores,
                                TrimFondo,
                                intIdentificadorConfiguracionPantallaPrincipal_Actividades_NumeroHuecosDisponibles,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Sexo,
                                strIdentificadorConfiguracionPantallaPrincipal_Actividades_Centro
                                ));
                    }

                    JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas= jsonrespuestaConfigPantalla.getJSONArray("Partidas");
                    List<RegistroPartidaHome> partidas = new ArrayList<RegistroPartidaHome>();


                    for(int w = 0; w < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas.length(); w++) {

                        JSONObject item = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas.getJSONObject(w);

                        int strIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Partida= item.getInt("Id_Partida");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Deporte= item.getString("Deporte");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_IconoDeporte= item.getString("IconoDeporte");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_NivelDesde= item.getString("NivelDesde");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_NivelHasta= item.getString("NivelHasta");
                        int intIdentificadorConfiguracionPantallaPrincipal_Partidas_NumeroHuecosDisponibles= item.getInt("NumeroHuecosDisponibles");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Sexo= item.getString("Sexo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrFecha= item.getString("StrFecha");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrHora= item.getString("StrHora");
                        Boolean bolIdentificadorConfiguracionPantallaPrincipal_Partidas_TodosLosNiveles= item.getBoolean("TodosLosNiveles");
                        int intIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Imagen= Utils.JSONObjectGetInt(item, "Id_Imagen");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Posicion_Imagen= Utils.JSONObjectGetString(item, "Posicion_Imagen");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Fondo=Utils.JSONObjectGetString(item, "Fondo");


                        JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas_Georeferenciacion= Utils.JSONObjectGetJsonArray(item, "Jugadores");
                        List<JugadorPartida> jugadores = new ArrayList<JugadorPartida>();

                        for(int r = 0; r < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas_Georeferenciacion.length(); r++) {
                            JSONObject itemGeoReferen = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Partidas_Georeferenciacion.getJSONObject(r);

                            String strNombre= itemGeoReferen.getString("Nombre");
                            int intIdFotografia= itemGeoReferen.getInt("Id_Fotografia");
                            JugadorPartida jugador = new JugadorPartida(strNombre,intIdFotografia);

                            jugadores.add(jugador);
                        }

                        // In these arguments Posicion_Imagen comes before Id_Imagen, the reverse
                        // of the read order. Fondo is passed without trimming, while the activity
                        // records receive a trimmed Fondo.
                        partidas.add(new RegistroPartidaHome(strIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Partida,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_Deporte,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_IconoDeporte,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_NivelDesde,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_NivelHasta,
                                intIdentificadorConfiguracionPantallaPrincipal_Partidas_NumeroHuecosDisponibles,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_Sexo,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrFecha,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrHora,
                                bolIdentificadorConfiguracionPantallaPrincipal_Partidas_TodosLosNiveles,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_Posicion_Imagen,
                                intIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Imagen,
                                jugadores,strIdentificadorConfiguracionPantallaPrincipal_Partidas_Fondo));
                    }

                    JSONArray jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actualidad= jsonrespuestaConfigPantalla.getJSONArray("Actualidad");
                    List<RegistroActualidadHome> actualidad = new ArrayList<RegistroActualidadHome>();


                    // Actualidad items read all six fields strictly. The locals reuse the
                    // Partidas_ name prefix but hold news values, and the constructor takes the
                    // image id after the text.
                    for(int w = 0; w < jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actualidad.length(); w++) {
                        JSONObject item = jSONArrayIdentificadorConfiguracionPantallaPrincipal_Actualidad.getJSONObject(w);
                        int strIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Noticia= item.getInt("Id_Noticia");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Tipo= item.getString("Tipo");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrFecha= item.getString("StrFecha");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_Texto= item.getString("Texto");
                        int intIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Imagen= item.getInt("Id_Imagen");
                        String strIdentificadorConfiguracionPantallaPrincipal_Partidas_TextoAdicional= item.getString("TextoAdicional");

                        actualidad.add(new RegistroActualidadHome(strIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Noticia,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_Tipo,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_StrFecha,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_Texto,
                                intIdentificadorConfiguracionPantallaPrincipal_Partidas_Id_Imagen,
                                strIdentificadorConfiguracionPantallaPrincipal_Partidas_TextoAdicional));
                    }


                    // The four lists go in the order actividades, actualidad, partidas, slider,
                    // followed by the show flags. The contact flag sits between Mostrar_Slider and
                    // the background image id, and the Enlaces list comes after the Ranking and
                    // Campeonatos flags.
                    ConfiguracionPantallaPrincipal configuracionPrincipal=new ConfiguracionPantallaPrincipal(
                            actividades,
                            actualidad,
                            partidas,
                            slider,
                            bolConfiguracionPantlaaPrincipal_Mostrar_Fondo,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionActividades,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionNoticias,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionPlay,
                            bolConfiguracionPantlaaPrincipal_Mostrar_Slider,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionContacto,
                            intConfiguracionPantlaaPrincipal_Id_Imagen_Fondo,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionRanking,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionCampeonatos,
                            enlacesConfiguracionPantallaPrincipalTemporal,
                            bolConfiguracionPantlaaPrincipal_Mostrar_SeccionEnlaces,
                            bolConfiguracionPantlaaPrincipal_Mostrar_Seccion_SeleccionCentro
                    );

                    // The bottom-menu fields are read only through the Utils helpers: one
                    // availability flag plus, for each of five entries, a target, a label and
                    // extra information. They reach the constructor grouped by kind (all targets,
                    // then all labels, then all extra texts), not entry by entry.
                    Boolean bolMenuInferior_Disponible=Utils.JSONObjectGetBool(jsonrespuesta, "MenuInferior_Disponible");
                    String strMenuInferior_Enlace1=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace1");
                    String strMenuInferior_Enlace2=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace2");
                    String strMenuInferior_Enlace3=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace3");
                    String strMenuInferior_Enlace4=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace4");
                    String strMenuInferior_Enlace5=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace5");
                    String strMenuInferior_Enlace1Texto=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace1Texto");
                    String strMenuInferior_Enlace2Texto=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace2Texto");
                    String strMenuInferior_Enlace3Texto=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace3Texto");
                    String strMenuInferior_Enlace4Texto=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace4Texto");
                    String strMenuInferior_Enlace5Texto=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace5Texto");
                    String strMenuInferior_Enlace1InformacionAdicional=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace1InformacionAdicional");
                    String strMenuInferior_Enlace2InformacionAdicional=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace2InformacionAdicional");
                    String strMenuInferior_Enlace3InformacionAdicional=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace3InformacionAdicional");
                    String strMenuInferior_Enlace4InformacionAdicional=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace4InformacionAdicional");
                    String strMenuInferior_Enlace5InformacionAdicional=Utils.JSONObjectGetString(jsonrespuesta, "MenuInferior_Enlace5InformacionAdicional");


                    // Many neighbouring arguments share a type (Boolean or String), so an argument
                    // shifted by one still compiles and silently feeds the wrong field. When
                    // adding or moving a value, count positions against the
                    // RespuestaObtenerConfiguracionCentro constructor. The literal empty string
                    // after strRedireccionHome_Html fills a slot this method does not read from
                    // the reply.
                    objRespuesta = new RespuestaObtenerConfiguracionCentro(
                            strConfiguracionPantlaaPrincipal_Titulo_SeccionActividades,
                            strConfiguracionPantlaaPrincipal_Titulo_SeccionNoticias,
                            strConfiguracionPantlaaPrincipal_Titulo_SeccionSeccionPlay,
                            strConfiguracionPantlaaPrincipal_Titulo_SeccionRanking,
                            strConfiguracionPantlaaPrincipal_Titulo_SeccionCampeonatos,

                            strConfiguracionPantlaaPrincipal_Tipo_SeccionNoticias,
                            strTextoAlertaInicioAplicacion,
                            strTextoAlertaTrasLogin,

                            bolRESERVAS_MostrarMensajeAlertaAccesoSeccion,
                            strRESERVAS_MensajeAlertaAccesoSeccion,
                            strPLAY_MensajeAlertaApuntarseAEspera,

                            bolPLAY_MostrarMensajeAlertaApuntarseAEspera,

                            strPLAY_MensajeAlertaApuntarseAPartida,
                            bolPLAY_MostrarMensajeAlertaApuntarseAPartida,
                            strPLAY_MensajeAlertaCreacionPartida,
                            bolPLAY_MostrarMensajeAlertaCreacionPartida,
                            bolPuedeModificarNiveles,
                            strDiasVistaVerPartidas,
                            bolDisponibleAgenda,
                            bolDisponibleActualidad,
                            bolDisponibleReservas,

                            boolDisponibleVideosYoutube,

                            bolDisponiblePartidas,
                            bolDisponibleCirculo,
                            bolDisponibleRanking,
                            bolDisponibleCampeonatos,

                            bolDisponibleRegistro,
                            bolDisponibleLogin,
                            bolDisponibleAccesoConFacebook,
                            bolDisponibleCentros,
                            bolDisponibleEntrenamientos,
                            bolMulticentro,
                            bolDisponibleAccesoInvitado,

                            bolDisponibleActividades,
                            bolDisponibleEvento,

                            bolDisponibleInfoCentro,
                            bolDisponiblePerfil,
                            bolDisponibleCarnetVirtual,
                            bolDisponibleRecargaSaldo,

                            disponibleTransferirSaldo,

                            bolDisponibleControlSaldo,
                            bolDisponibleControlBonos,
                            bolDisponibleCompraBonos,
                            bolDisponibleControlCuotas,
                            bolDisponibleCompraCuotas,
                            bolEnlaceAdicional1Disponible,
                            bolEnlaceAdicional2Disponible,
                            bolEnlaceAdicional3Disponible,
                            bolEnlaceAdicional4Disponible,
                            bolEnlaceAdicional5Disponible,

                            enlaceAdicional1,
                            enlaceAdicional2,
                            enlaceAdicional3,
                            enlaceAdicional4,
                            enlaceAdicional5,

                            strFormatoFecha,
                            intInternalizacion_NumeroDecimalesMoneda,
                            strPosicionMoneda,
                            strSimboloMoneda,
                            strZona,
                            bolFormatoHora24,
                            strPLAY_MensajeAlertaApuntarseAEsperaAlt,
                            strPLAY_MensajeAlertaApuntarseAPartidaAlt,
                            strPLAY_MensajeAlertaCreacionPartidaAlt,
                            bolPLAY_MostrarMensajeAlertaApuntarseAEsperaAlt,
                            bolPLAY_MostrarMensajeAlertaApuntarseAPartidaAlt,
                            bolPLAY_MostrarMensajeAlertaCreacionPartidaAlt,
                            bolPLAY_PermitirAbrirPartidas,
                            bolPLAY_PermitirApuntarseAEspera,
                            bolPLAY_PermitirApuntarseAPartida,
                            bolPLAY_PermitirPartidasSoloAmigos,
                            bolDisponible_Ficheros_En_Perfil_Cliente,
                            bolDisponibleEntornoColaborativo,
                            configuracionPrincipal,

                            bolConfiguracionPantlaaPrincipal_Redirigir_Home,
                            strRedireccionHome_Vista,
                            strRedireccionHome_Html,
                            "",
                            bolDisponiblePerfilOpcionesPrivacidad,
                            bolDisponiblePerfilOpcionesDisponibilidad,
                            bolDisponiblePerfilSeccionNiveles,

                            strTextoEntradaVideosYoutube,

                            strTextoEntradaActividades,
                            strTextoEntradaActualidad,
                            strTextoEntradaAgenda,
                            strTextoEntradaAlertas,
                            strTextoEntradaCampeonatos,
                            strTextoEntradaCentros,
                            strTextoEntradaCirculo,
                            strTextoEntradaClases,
                            strTextoEntradaEntornoColaborativo,
                            strTextoEntradaEntrenamientos,
                            strTextoEntradaEventos,
                            strTextoEntradaFavoritos,
                            strTextoEntradaInfoCentro,
                            strTextoEntradaMensajes,
                            strTextoEntradaPartidas,
                            strTextoEntradaPerfil,
                            strTextoEntradaRanking,
                            strTextoEntradaReservas,
                            strPoliticaPrivacidad,
                            strPoliticaCookies,
                            strPoliticaContratacion,
                            strPoliticaCondiciones,

                            textoIdentificadorUsuario,
                            bolMenuInferior_Disponible,
                            strMenuInferior_Enlace1,
                            strMenuInferior_Enlace2,
                            strMenuInferior_Enlace3,
                            strMenuInferior_Enlace4,
                            strMenuInferior_Enlace5,
                            strMenuInferior_Enlace1Texto,
                            strMenuInferior_Enlace2Texto,
                            strMenuInferior_Enlace3Texto,
                            strMenuInferior_Enlace4Texto,
                            strMenuInferior_Enlace5Texto,
                            strMenuInferior_Enlace1InformacionAdicional,
                            strMenuInferior_Enlace2InformacionAdicional,
                            strMenuInferior_Enlace3InformacionAdicional,
                            strMenuInferior_Enlace4InformacionAdicional,
                            strMenuInferior_Enlace5InformacionAdicional,
                            bolDisponibleTarjetas,

                            boolDisponiblePerfilDeudas,
                            boolDisponiblePerfilCargosBancarios,
                            boolDisponiblePerfilCargos,
                            boolDisponiblePerfilCambioCuentaBancaria,
                            boolDisponible_Cambio_Perfil,
                            boolDisponible_Nuevos_Familiares,

                            boolLOYALTYHabilitado,
                            boolLOYALTYDisponibleNiveles,
                            boolLOYALTYDisponiblePuntos,
                            boolLOYALTYDisponibleRecompensas,
                            strPerfilTextoDeudas,
                            bolDisponibleMensajes

                    );

                }
                else {
                    throw new Excepcion(106);
                }
            }
            else {
                throw new Excepcion(106);
            }
        } catch (JSONException e) {
            // The exception text is logged at info level and then replaced by Excepcion(106),
            // which is created with only the code. This log line is the only place that shows
            // which key or type failed.
            Log.i("++++","++++++++++++++++" + e.toString());
            throw new Excepcion(106);
        }

        return objRespuesta;
    }

    /**
     * Fetches one centre's full record. It posts idCentro to the service operation
     * ObtenerInformacionCentro and maps Respuesta onto a FichaDatosCentro. The id stored in the
     * result is pIdCentro as passed, not a value from the reply. Every failure, including one from
     * jParam.put, ends in Excepcion(107).
     */
    public static FichaDatosCentro ObtenerDatosDelCentro(int pIdCentro,Context pContext) throws Excepcion {

        FichaDatosCentro objRespuesta=null;


        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        try {
            // JSONObject.put declares JSONException, which is why it sits inside the try. Any
            // failure here also becomes Excepcion(107).
            jParam.put("idCentro",pIdCentro);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerInformacionCentro",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONObject jsonRespuestaEntidad = jRespuesta.getJSONObject("Respuesta");


                    // The identity, contact, description and service fields are strict, so the
                    // reply must carry every one of them. A missing field fails the call instead
                    // of leaving a blank.
                    String strNombre = jsonRespuestaEntidad.getString("Nombre");
                    String strPoblacion = jsonRespuestaEntidad.getString("Poblacion");
                    String strTelefono = jsonRespuestaEntidad.getString("Telefono");
                    String strEmail = jsonRespuestaEntidad.getString("Email");
                    String strWeb = jsonRespuestaEntidad.getString("Web");
                    String strFacebook = jsonRespuestaEntidad.getString("UrlFacebook");
                    String strTwitter = jsonRespuestaEntidad.getString("CuentaTwitter");
                    // Latitud and Longitud are kept as the server's strings, with no comma-to-dot
                    // rewrite. ObtenerListadoCentros is different: it replaces commas.
                    String strGPSLatitud = jsonRespuestaEntidad.getString("Latitud");
                    String strGPSLongitud = jsonRespuestaEntidad.getString("Longitud");
                    String strDireccion = jsonRespuestaEntidad.getString("Direccion");
                    String strDescripcion_General = jsonRespuestaEntidad.getString("Descripcion_General");
                    // The Horario key feeds two slots. This strict read fills the
                    // schedule-description argument, and the helper read further down fills the
                    // schedule argument.
                    String strDescripcion_Horarios = jsonRespuestaEntidad.getString("Horario");
                    int intId_Imagen_Principal = jsonRespuestaEntidad.getInt("Id_Imagen_Principal");
                    int intId_Logotipo = jsonRespuestaEntidad.getInt("Id_Logotipo");
                    boolean boolServicios_AlquilerRaquetas = jsonRespuestaEntidad.getBoolean("Servicios_AlquilerRaquetas");
                    boolean boolServicios_Bar = jsonRespuestaEntidad.getBoolean("Servicios_Bar");
                    boolean boolServicios_Gimnasio = jsonRespuestaEntidad.getBoolean("Servicios_Gimnasio");
                    boolean boolServicios_Ludoteca = jsonRespuestaEntidad.getBoolean("Servicios_Ludoteca");
                    boolean boolServicios_Otros = jsonRespuestaEntidad.getBoolean("Servicios_Otros");
                    String strServicios_Otros_Descripcion = jsonRespuestaEntidad.getString("Servicios_Otros_Descripcion");
                    boolean boolServicios_Parking = jsonRespuestaEntidad.getBoolean("Servicios_Parking");
                    boolean boolServicios_Restaurante = jsonRespuestaEntidad.getBoolean("Servicios_Restaurante");
                    boolean boolServicios_Spa = jsonRespuestaEntidad.getBoolean("Servicios_Spa");
                    boolean boolServicios_Tienda = jsonRespuestaEntidad.getBoolean("Servicios_Tienda");
                    boolean boolPuedeCrearPartida = jsonRespuestaEntidad.getBoolean("PuedeCrearPartida");
                    boolean boolPuedeReservar = jsonRespuestaEntidad.getBoolean("PuedeReservar");
                    boolean boolHay_Actividades_Colectivas = jsonRespuestaEntidad.getBoolean("Hay_Actividades_Colectivas");

                    // Tiktok, Twitch and Instagram are strict reads, so a reply must contain all
                    // three or the call ends in Excepcion(107).
                    String strTiktok = jsonRespuestaEntidad.getString("Tiktok");
                    String strTwitch = jsonRespuestaEntidad.getString("Twitch");
                    String strInstagram = jsonRespuestaEntidad.getString("Instagram");


                    // Latitud and Longitud are read a second time through the helper for the
                    // weather slots. The same reply values therefore reach both the GPS arguments
                    // and the Meteo arguments.
                    String strLAtitudMeteo = Utils.JSONObjectGetString(jsonRespuestaEntidad, "Latitud");
                    String strLongitudMeteo = Utils.JSONObjectGetString(jsonRespuestaEntidad, "Longitud");
                    boolean bolMeteoMostrar = Utils.JSONObjectGetBool(jsonRespuestaEntidad, "Meteo_Mostrar");
                    int intMeteoTemperatura = Utils.JSONObjectGetInt(jsonRespuestaEntidad, "Meteo_Temperatura");
                    String strMeteoTiempo = Utils.JSONObjectGetString(jsonRespuestaEntidad, "Meteo_Tiempo");
                    int intMeteoViento = Utils.JSONObjectGetInt(jsonRespuestaEntidad, "Meteo_Viento");

                    // The abonos and bonos flags, the court count, the open-games flag and the
                    // favourite flag all use the helper. They appear in the constructor in
                    // positions that do not follow this reading order.
                    boolean bolMostrarAbonos = Utils.JSONObjectGetBool(jsonRespuestaEntidad, "Mostrar_Abonos");
                    boolean bolMostrarBonos = Utils.JSONObjectGetBool(jsonRespuestaEntidad, "Mostrar_Bonos");
                    int intNumeroPistas= Utils.JSONObjectGetInt(jsonRespuestaEntidad, "NumeroPistas");

                    String strHorario = Utils.JSONObjectGetString(jsonRespuestaEntidad, "Horario");
                    boolean bolHayPartidasAbiertas= Utils.JSONObjectGetBool(jsonRespuestaEntidad, "HayPartidasAbiertas");
                    boolean bolFavorito= Utils.JSONObjectGetBool(jsonRespuestaEntidad, "Favorito");

                    // The information-pill list starts empty and keeps JSON order. An empty or
                    // missing-but-tolerated array yields an empty list, never null.
                    List<PastillaInformacionInfoGeneral> listPastillas = new ArrayList<PastillaInformacionInfoGeneral>();

                    JSONArray jSONArrayPastillas= Utils.JSONObjectGetJsonArray(jsonRespuestaEntidad,"PastillasInformacionInfoGeneral");
                    PastillaInformacionInfoGeneral registroPasilla = null;

                    // Each element must be an object, because getJSONObject is strict, but its
                    // Icono and Texto come through the helper.
                    for(int i = 0; i < jSONArrayPastillas.length(); i++) {
                        JSONObject item = jSONArrayPastillas.getJSONObject(i);

                        String strIcono = Utils.JSONObjectGetString(item, "Icono");
                        String strTexto = Utils.JSONObjectGetString(item, "Texto");

                        registroPasilla = new PastillaInformacionInfoGeneral(strIcono, strTexto);

                        listPastillas.add(registroPasilla);
                    }

                    // Three empty-string literals fill slots that this reply does not supply: two
                    // right after the population and one right after the phone. The remaining
                    // arguments follow the constructor's order, which differs from the reading
                    // order above.
                    objRespuesta = new FichaDatosCentro(
                            pIdCentro,
                            intNumeroPistas,
                            strNombre,
                            strDireccion,
                            strPoblacion,
                            "",
                            "",
                            strTelefono,
                            "",
                            strEmail,
                            strWeb,
                            strFacebook,
                            strTwitter,
                            strTiktok,
                            strTwitch,
                            strInstagram,
                            strGPSLatitud,
                            strGPSLongitud,
                            strHorario,
                            bolHayPartidasAbiertas,
                            boolPuedeCrearPartida,
                            boolPuedeReservar,
                            strDescripcion_General,
                            strDescripcion_Horarios,
                            intId_Imagen_Principal,
                            intId_Logotipo,
                            boolServicios_AlquilerRaquetas,
                            boolServicios_Bar,
                            boolServicios_Gimnasio,
                            boolServicios_Ludoteca,
                            boolServicios_Otros,
                            strServicios_Otros_Descripcion,
                            boolServicios_Parking,
                            boolServicios_Restaurante,
                            boolServicios_Spa,
                            boolServicios_Tienda,
                            boolHay_Actividades_Colectivas,
                            strLAtitudMeteo,
                            strLongitudMeteo,
                            bolMeteoMostrar,
                            intMeteoTemperatura,
                            strMeteoTiempo,
                            intMeteoViento,
                            bolMostrarAbonos,
                            bolMostrarBonos,
                            listPastillas,
                            bolFavorito);
                }
                else {
                    throw new Excepcion(107);
                }
            }
            else {
                throw new Excepcion(107);
            }
        } catch (JSONException e) {
            throw new Excepcion(107);
        }
        return objRespuesta;
    }

    /**
     * Returns one page of centre news. The caller's starRowIndex and maximumRows are sent
     * unchanged as the paging window. Each Listado item becomes a RegistroListadoNoticia, and
     * every failure ends in Excepcion(100).
     */
    public static List<RegistroListadoNoticia> ObtenerActualidadDelCentro(int pstarRowIndex, int pmaximumRows, Context pContext) throws Excepcion {
        List<RegistroListadoNoticia> list = new ArrayList<RegistroListadoNoticia>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        try {
            // The parameter key is spelled starRowIndex. It has to match what the service reads,
            // so renaming it changes the request.
            jParam.put("starRowIndex", pstarRowIndex);
            jParam.put("maximumRows", pmaximumRows);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerActualidadDelCentro",jParam,pContext);

            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);
                        int intId = item.getInt("Id");
                        String strStrFecha = item.getString("StrFecha");

                        String strTitulo = item.getString("Titulo");
                        int intIdFotografia = item.getInt("IdFotografia");

                        // The null second argument is a slot this listing never fills. Only the
                        // id, date text, title and photo id are read from each item.
                        RegistroListadoNoticia registro = new RegistroListadoNoticia(intId, null, strStrFecha, strTitulo, intIdFotografia);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                    // An empty Listado returns an empty list, not an exception. Because every path
                    // inside the try either returns or throws, any statement added after the try
                    // would be unreachable and would not compile.
                    return list;
                }
                else {
                    throw new Excepcion(100);
                }
            }
            else {
                throw new Excepcion(100);
            }
        } catch (JSONException e) {
            throw new Excepcion(100);
        }
    }

    /**
     * Loads one news item by id. All ten fields are strict reads, so any missing one gives
     * Excepcion(101). The three constructor slots after the type receive null because this reply
     * does not fill them.
     */
    public static FichaNoticia ObtenerContenidoNoticia(int pId, Context pContext) throws Excepcion {
        FichaNoticia objRespuesta=null;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("id",pId);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerContenidoNoticia",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONObject jsonRespuestaEntidad = jRespuesta.getJSONObject("Respuesta");

                    int intId = jsonRespuestaEntidad.getInt("Id");
                    String strTipo = jsonRespuestaEntidad.getString("Tipo");
                    String strStrFecha = jsonRespuestaEntidad.getString("StrFecha");
                    String strStrFechaInicioEvento = jsonRespuestaEntidad.getString("StrFechaInicioEvento");
                    String strStrFechaFinEvento = jsonRespuestaEntidad.getString("StrFechaFinEvento");
                    String strTitulo = jsonRespuestaEntidad.getString("Titulo");
                    // Both the plain Contenido and the ContenidoHTML are stored, and the URL
                    // follows the photo id in the constructor, not the content.
                    String strContenido = jsonRespuestaEntidad.getString("Contenido");
                    String strContenidoHTML = jsonRespuestaEntidad.getString("ContenidoHTML");
                    String strUrlNoticia = jsonRespuestaEntidad.getString("UrlNoticia");
                    int intIdFotografia = jsonRespuestaEntidad.getInt("IdFotografia");

                    objRespuesta = new FichaNoticia(
                            intId,
                            strTipo,
                            null,
                            null,
                            null,
                            strStrFecha,
                            strStrFechaInicioEvento,
                            strStrFechaFinEvento,
                            strTitulo,
                            strContenido,
                            strContenidoHTML,
                            intIdFotografia,
                            strUrlNoticia);
                }
                else {
                    throw new Excepcion(101);
                }
            }
            else {
                throw new Excepcion(101);
            }
        } catch (JSONException e) {
            throw new Excepcion(101);
        }
        return objRespuesta;
    }

    /**
     * Pages through championships with the same starRowIndex and maximumRows window as the news
     * listing. Each item maps to a twelve-argument RegistroListadoCampeonato. Every failure gives
     * Excepcion(102).
     */
    public static List<RegistroListadoCampeonato> ObtenerListadoCampeonatos(int pstarRowIndex, int pmaximumRows, Context pContext) throws Excepcion {
        List<RegistroListadoCampeonato> list = new ArrayList<RegistroListadoCampeonato>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("starRowIndex",pstarRowIndex);
            jParam.put("maximumRows",pmaximumRows);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCampeonatos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intId = item.getInt("Id");

                        String strNombre = item.getString("Nombre");
                        String strOrganizador = item.getString("Organizador");

                        String strStrFechaInicio = item.getString("StrFechaInicio");
                        String strStrFechaFin = item.getString("StrFechaFin");
                        String strStrFechaFinInscripciones = item.getString("StrFechaFinInscripciones");
                        String strCentro = item.getString("Centro");
                        String strDeporte = item.getString("Deporte");
                        // The image key here is IdImagen, with no underscore, while the
                        // home-screen lists use Id_Imagen.
                        int intId_Imagen = item.getInt("IdImagen");

                        // Three null slots follow the organiser. This overload takes twelve
                        // arguments and leaves out the Seleccionado flag that
                        // ObtenerPantallaPrincipalCampeonatos passes as a thirteenth.
                        RegistroListadoCampeonato registro = new RegistroListadoCampeonato(intId,
                                strNombre,
                                strOrganizador,
                                null,
                                null,
                                null,
                                strStrFechaInicio,
                                strStrFechaFin,
                                strStrFechaFinInscripciones,intId_Imagen, strCentro,strDeporte);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                    return list;
                }
                else {
                    throw new Excepcion(102);
                }
            }
            else {
                throw new Excepcion(102);
            }
        } catch (JSONException e) {
            throw new Excepcion(102);
        }
    }

    /**
     * Loads one championship's detail record. The core fields and the three Web_ display flags are
     * strict. The inscription form URL, the two inscription counts and the user's inscription flag
     * go through the helper. Every failure gives Excepcion(103).
     */
    public static FichaCampeonato ObtenerFichaCampeonato(int pId, Context pContext) throws Excepcion {
        FichaCampeonato objRespuesta=null;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("id",pId);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerFichaCampeonato",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONObject jsonRespuesta = jRespuesta.getJSONObject("Respuesta");

                    int intId = jsonRespuesta.getInt("Id");
                    String strNombre = jsonRespuesta.getString("Nombre");
                    String strOrganizador = jsonRespuesta.getString("Organizador");

                    String strStrFechaInicio = jsonRespuesta.getString("StrFechaInicio");
                    String strStrFechaFin = jsonRespuesta.getString("StrFechaFin");
                    String strStrFechaFinInscripciones = jsonRespuesta.getString("StrFechaFinInscripciones");

                    String strObservaciones = jsonRespuesta.getString("Observaciones");

                    int intId_Imagen = jsonRespuesta.getInt("IdImagen");
                    String strCentro = jsonRespuesta.getString("Centro");
                    String strDeporte = jsonRespuesta.getString("Deporte");

                    String strUrlPaginaWebCampeonato = jsonRespuesta.getString("UrlPaginaWebCampeonato");
                    boolean boolWeb_MostrarAnuncios = jsonRespuesta.getBoolean("Web_MostrarAnuncios");
                    boolean boolWeb_MostrarFicheros = jsonRespuesta.getBoolean("Web_MostrarFicheros");
                    boolean boolWeb_MostrarGrupos = jsonRespuesta.getBoolean("Web_MostrarGrupos");

                    String strUrlFormularioInscripcion = Utils.JSONObjectGetString(jsonRespuesta, "UrlFormularioInscripcion");
                    int intNumeroInscritos= Utils.JSONObjectGetInt(jsonRespuesta, "NumeroInscritos");
                    int intMaximoInscripciones= Utils.JSONObjectGetInt(jsonRespuesta, "MaximoInscripciones");
                    boolean boolEstaUsuarioInscrito= Utils.JSONObjectGetBool(jsonRespuesta, "EstaUsuarioInscrito");


                    // As in the listing, three null slots follow the organiser. The observations
                    // text sits between the inscription closing date and the image id.
                    objRespuesta = new FichaCampeonato(
                            intId,
                            strNombre,
                            strOrganizador,
                            null,
                            null,
                            null,
                            strStrFechaInicio,
                            strStrFechaFin,
                            strStrFechaFinInscripciones,
                            strObservaciones,
                            intId_Imagen,
                            strCentro,
                            strDeporte,
                            strUrlPaginaWebCampeonato,
                            boolWeb_MostrarAnuncios,
                            boolWeb_MostrarFicheros,
                            boolWeb_MostrarGrupos,
                            strUrlFormularioInscripcion,
                            intNumeroInscritos,
                            intMaximoInscripciones,
                            boolEstaUsuarioInscrito);
                }
                else {
                    throw new Excepcion(103);
                }
            }
            else {
                throw new Excepcion(103);
            }
        } catch (JSONException e) {
            throw new Excepcion(103);
        }
        return objRespuesta;
    }

    /**
     * Lists the levels defined for one sport id. The display name is read from the key Nivel into
     * strNombre. Every failure gives Excepcion(104).
     */
    public static List<RegistroListadoNivel> ObtenerListadoNiveles(int pIdDeporte, Context pContext) throws Excepcion {
        List<RegistroListadoNivel> list = new ArrayList<RegistroListadoNivel>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idDeporte",pIdDeporte);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoNiveles",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intId = item.getInt("Id");
                        String strNombre = item.getString("Nivel");
                        int intCardinalidad = item.getInt("Cardinalidad");
                        // IdOValor is kept as a string and Cardinalidad as an int. Both are passed
                        // straight into the record without interpretation.
                        String strIdOValor = item.getString("IdOValor");


                        RegistroListadoNivel registro = new RegistroListadoNivel(intId, strNombre,intCardinalidad, strIdOValor);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                    return list;
                }
                else {
                    throw new Excepcion(104);
                }
            }
            else {
                throw new Excepcion(104);
            }
        } catch (JSONException e) {
            throw new Excepcion(104);
        }
    }

    /**
     * Lists the positions for one sport id as id plus position text, both strict. An empty Listado
     * gives an empty list, and every failure gives Excepcion(105).
     */
    public static List<RegistroListadoPosicion> ObtenerListadoPosiciones(int pIdDeporte, Context pContext) throws Excepcion {
        List<RegistroListadoPosicion> list = new ArrayList<RegistroListadoPosicion>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idDeporte",pIdDeporte);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoPosiciones",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);
                        int intId = item.getInt("Id");
                        String strPosicion = item.getString("Posicion");

                        RegistroListadoPosicion registro = new RegistroListadoPosicion(intId, strPosicion);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                    return list;
                }
                else {
                    throw new Excepcion(105);
                }
            }
            else {
                throw new Excepcion(105);
            }
        } catch (JSONException e) {
            throw new Excepcion(105);
        }
    }

    /**
     * Lists all sports with their levels nested inside, in one call that takes no parameters. Each
     * sport's Niveles array must be present, because the read is strict, even when it is empty.
     * Every failure gives Excepcion(108).
     */
    public static List<RegistroListadoDeportes> ObtenerDeportes(Context pContext) throws Excepcion {
        List<RegistroListadoDeportes> list = new ArrayList<RegistroListadoDeportes>();

        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDeportes",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intId = item.getInt("Id");
                        String strNombre = item.getString("Nombre");


                        // A new level list is created for each sport, so no levels carry over from
                        // one sport to the next.
                        List<RegistroListadoNivel> listNiveles = new ArrayList<RegistroListadoNivel>();
                        JSONArray jSONArrayNiveles= item.getJSONArray("Niveles");

                        for (int j = 0; j < jSONArrayNiveles.length(); j++) {
                            JSONObject itemNivel = jSONArrayNiveles.getJSONObject(j);
                            int intIdNivel = itemNivel.getInt("Id");
                            int intCardinalidad = itemNivel.getInt("Cardinalidad");
                            String strIdOValor = itemNivel.getString("IdOValor");
                            String strNivel = itemNivel.getString("Nivel");
                            // The constructor order is id, level name, cardinality, IdOValor, even
                            // though Nivel is read last. This is the same order
                            // ObtenerListadoNiveles uses.
                            listNiveles.add(new RegistroListadoNivel(intIdNivel,strNivel,intCardinalidad,strIdOValor));
                        }

                        RegistroListadoDeportes registro = new RegistroListadoDeportes(intId,strNombre,listNiveles);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                    return list;
                }
                else {
                    throw new Excepcion(108);
                }
            }
            else {
                throw new Excepcion(108);
            }
        } catch (JSONException e) {
            throw new Excepcion(108);
        }
    }

    /**
     * Reads the current weather for a coordinate from WeatherHttpClient instead of the club
     * service, and pContext is not used. It builds a query string, parses the JSON reply, and
     * keeps the first weather entry's description and icon plus main.temp as a string. The record
     * takes temperature, description and icon, in that order.
     */
    public static FichaTiempo ObtenerTiempo(double pLatitud, double pLongitud, String pIdioma, String pKey, Context pContext) throws Excepcion {
        FichaTiempo objFichaTiempo = null;

        try{

            // The doubles are concatenated with Java's default conversion, which always uses a
            // dot. For example, 40.4 and -3.7 give lat=40.4&lon=-3.7, followed by lang, APPID and
            // units=metric. pIdioma and pKey are appended as given, with no encoding step here.
            String TiempoURI="lat=" + pLatitud + "&lon=" + pLongitud + "&lang=" + pIdioma + "&APPID=" + pKey + "&units=metric";
            String data = WeatherHttpClient.getWeatherData(TiempoURI);

            if(data!=null){
                JSONObject jObj = new JSONObject(data);

                JSONArray jArr = jObj.getJSONArray("weather");
                // Only index 0 of the weather array is used. An empty array throws and the call
                // ends in Excepcion(1).
                JSONObject jWeatherObj = jArr.getJSONObject(0);

                String strDescripcionTiempoActual = jWeatherObj.getString("description");
                String strImagen = jWeatherObj.getString("icon");

                JSONObject mainObject = jObj.getJSONObject("main");
                // getString on a numeric temp returns its text form, so 21.5 becomes "21.5". The
                // record therefore always holds a string.
                String strTemperatura = mainObject.getString("temp");

                objFichaTiempo=new FichaTiempo(strTemperatura,strDescripcionTiempoActual,strImagen);
            }else{
                throw new Excepcion(1);
            }
        } catch (Exception e) {
            throw new Excepcion(1);
        }

        return objFichaTiempo;
    }

    /**
     * Lists the files attached to one championship as MIME type, name and URL. Unlike most listing
     * methods, it returns after the try block, but the outcome is the same: a list, possibly
     * empty, or Excepcion(902).
     */
    public static List<RegistroListadoFicheroCampeonato> ObtenerFicherosCampeonatos(int pidCampeonato, Context pContext) throws Excepcion {


        List<RegistroListadoFicheroCampeonato> list = new ArrayList<RegistroListadoFicheroCampeonato>();
        // These locals are declared outside the loop and overwritten on each iteration. Every
        // field is reassigned before its record is built, so nothing leaks from one file to the
        // next.
        String strTipoMime = null;
        String strNombre = null;
        String strUrl = null;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idCampeonato",pidCampeonato);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerFicherosCampeonatos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strTipoMime = item.getString("TipoMime");
                        strNombre = item.getString("Nombre");
                        strUrl = item.getString("Url");

                        RegistroListadoFicheroCampeonato registro = new RegistroListadoFicheroCampeonato(strTipoMime,strNombre,strUrl);

                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Lists the notes of one championship. Each record takes content, date text and id, in that
     * order. Every failure gives Excepcion(902).
     */
    public static List<RegistroListadoNotaCampeonato> ObtenerNotasCampeonatos(int pidCampeonato, Context pContext) throws Excepcion {

        List<RegistroListadoNotaCampeonato> list = new ArrayList<RegistroListadoNotaCampeonato>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idCampeonato", pidCampeonato);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerNotasCampeonatos", jParam, pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador = jRespuesta.getJSONArray("Listado");

                    for (int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        String strContenido = item.getString("Contenido");
                        // Fecha is kept as the raw string from the reply. No date parsing happens
                        // here.
                        String strFecha = item.getString("Fecha");
                        int intId = item.getInt("Id");

                        RegistroListadoNotaCampeonato registro = new RegistroListadoNotaCampeonato(strContenido, strFecha, intId);

                        list.add(registro);
                    }
                } else {
                    throw new Excepcion(902);
                }
            } else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Searches centres by a free-text query sent as consulta. It returns lightweight
     * FichaDatosCentro entries in which only the id, name, address, email, web and coordinates
     * come from the reply. Every failure gives Excepcion(902).
     */
    public static List<FichaDatosCentro> ObtenerCentrosFiltrado(String pConsulta, Context pContext) throws Excepcion {
        List<FichaDatosCentro> listOfEntidades = new ArrayList<FichaDatosCentro>();

        String strNombre = null;
        String strPoblacion = null;
        String strEmail = null;
        String strWeb = null;
        String strGPSLatitud = null;
        String strGPSLongitud = null;

        int intId = 0;
        // intIdImagen is never read from the item here, so every entry carries image id 0.
        int intIdImagen = 0;



        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("consulta",pConsulta);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCentrosFiltrado",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayCentros= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayCentros.length(); i++) {
                        JSONObject item = jSONArrayCentros.getJSONObject(i);

                        strNombre = item.getString("Nombre");


                        // The Direccion key is stored in the local strPoblacion and passed as the
                        // fourth constructor argument, the address slot.
                        strPoblacion = item.getString("Direccion");
                        // The coordinates stay exactly as sent. This method does no comma-to-dot
                        // rewrite.
                        strGPSLatitud = item.getString("Latitud");
                        strGPSLongitud = item.getString("Longitud");

                        strEmail = item.getString("Email");
                        strWeb = item.getString("Web");

                        intId= item.getInt("Id");

                        // Apart from the parsed fields, every argument is a fixed default: empty
                        // strings, false, 0 for court count and logo, an empty pill list, and
                        // false for the favourite flag.
                        FichaDatosCentro objEntidad = new FichaDatosCentro(
                                intId,	0,strNombre,
                                strPoblacion,
                                "",
                                "",	"",
                                "", "",
                                strEmail,
                                strWeb,
                                "",	"",	"", "", "",
                                strGPSLatitud,
                                strGPSLongitud,
                                "", false, false, false,	"", "",
                                intIdImagen,
                                0,false,
                                false,	false, false, false,	"",
                                false,
                                false,	false, false, false, "", "", false, 0, "", 0, false, false, new ArrayList<PastillaInformacionInfoGeneral>(),false);

                        // Agregamos el Objeto creado a la lista
                        listOfEntidades.add(objEntidad);
                    }
                    return listOfEntidades;
                } else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Applies the same light mapping as ObtenerCentrosFiltrado, but sends no query and calls
     * ObtenerCentrosPrevio. The image id stays 0 and the favourite flag false for every entry.
     * Every failure gives Excepcion(902).
     */
    public static List<FichaDatosCentro> ObtenerCentrosPrevio(Context pContext) throws Excepcion {

        List<FichaDatosCentro> listOfEntidades = new ArrayList<FichaDatosCentro>();

        String strNombre = null;
        String strPoblacion = null;
        String strEmail = null;
        String strWeb = null;
        String strGPSLatitud = null;
        String strGPSLongitud = null;

        int intId = 0;
        int intIdImagen = 0;



        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCentrosPrevio",pContext);

            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayCentros= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayCentros.length(); i++) {
                        JSONObject item = jSONArrayCentros.getJSONObject(i);

                        strNombre = item.getString("Nombre");


                        strPoblacion = item.getString("Direccion");
                        strGPSLatitud = item.getString("Latitud");
                        strGPSLongitud = item.getString("Longitud");

                        strEmail = item.getString("Email");
                        strWeb = item.getString("Web");

                        intId= item.getInt("Id");

                        FichaDatosCentro objEntidad = new FichaDatosCentro(intId,	0,strNombre,
                                strPoblacion,
                                "",
                                "",	"",
                                "", "",
                                strEmail,
                                strWeb,
                                "",	"",	"", "", "",
                                strGPSLatitud,
                                strGPSLongitud,
                                "", false, false, false,	"", "",
                                intIdImagen,
                                0,false,
                                false,	false, false, false,	"",
                                false,
                                false,	false, false, false, "", "", false, 0, "", 0, false, false, new ArrayList<PastillaInformacionInfoGeneral>(),false);

                        // Agregamos el Objeto creado a la lista
                        listOfEntidades.add(objEntidad);
                    }
                    return listOfEntidades;
                } else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Lists centres with the same light mapping, but here the main image id and the favourite flag
     * are filled in. The filtered list and the previous list leave those two fields at their
     * defaults.
     */
    public static List<FichaDatosCentro> ObtenerListadoCentros(Context pContext) throws Excepcion {

        List<FichaDatosCentro> listOfEntidades = new ArrayList<FichaDatosCentro>();

        String strNombre = null;
        String strPoblacion = null;
        String strEmail = null;
        String strWeb = null;
        String strGPSLatitud = null;
        String strGPSLongitud = null;

        int intId = 0;
        int intIdImagen = 0;
        // Reassigned for every item before the constructor call, so one centre's favourite state
        // never carries over to the next.
        Boolean bolFavorito=false;


        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCentros",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayCentros= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayCentros.length(); i++) {
                        JSONObject item = jSONArrayCentros.getJSONObject(i);

                        strNombre = item.getString("Nombre");


                        strPoblacion = item.getString("Direccion");
                        // Decimal commas become dots, so "40,4168" becomes "40.4168". A value that
                        // already uses a dot is left unchanged. Double.parseDouble rejects the
                        // comma form, so this rewrite decides whether these strings can later be
                        // parsed that way.
                        strGPSLatitud = item.getString("Latitud").replace(",",".");
                        strGPSLongitud = item.getString("Longitud").replace(",",".");

                        strEmail = item.getString("Email");
                        strWeb = item.getString("Web");

                        intId= item.getInt("Id");
                        // Id_Imagen_Principal is strict here, so an item without it fails the
                        // whole list.
                        intIdImagen= item.getInt("Id_Imagen_Principal");

                        // Read through the helper and passed as the last argument, so it fills the
                        // favourite slot of each entry.
                        bolFavorito= Utils.JSONObjectGetBool(item, "Favorito");
                        FichaDatosCentro objEntidad = new FichaDatosCentro(intId,	0,strNombre,
                                strPoblacion,
                                "",
                                "",	"",
                                "", "",
                                strEmail,
                                strWeb,
                                "",	"",	"", "", "",
                                strGPSLatitud,
                                strGPSLongitud,
                                "", false, false, false,	"", "",
                                intIdImagen,
                                0,false,
                                false,	false, false, false,	"",
                                false,
                                false,	false, false, false, "", "", false, 0, "", 0, false, false, new ArrayList<PastillaInformacionInfoGeneral>(),bolFavorito);

                        // Agregamos el Objeto creado a la lista
                        listOfEntidades.add(objEntidad);
                    }
                    return listOfEntidades;
                } else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Applies the same mapping as ObtenerListadoCentros, including the comma-to-dot rewrite and
     * the strict main image id, but calls ObtenerListadoCentrosPermitenReservar. The favourite
     * slot is always false because it is not read from the reply.
     */
    public static List<FichaDatosCentro> ObtenerListadoCentrosPermitenReservar(Context pContext) throws Excepcion {

        List<FichaDatosCentro> listOfEntidades = new ArrayList<FichaDatosCentro>();

        String strNombre = null;
        String strPoblacion = null;
        String strEmail = null;
        String strWeb = null;
        String strGPSLatitud = null;
        String strGPSLongitud = null;

        int intId = 0;
        int intIdImagen = 0;



        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCentrosPermitenReservar",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayCentros= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayCentros.length(); i++) {
                        JSONObject item = jSONArrayCentros.getJSONObject(i);

                        strNombre = item.getString("Nombre");


                        strPoblacion = item.getString("Direccion");
                        strGPSLatitud = item.getString("Latitud").replace(",",".");
                        strGPSLongitud = item.getString("Longitud").replace(",",".");

                        strEmail = item.getString("Email");
                        strWeb = item.getString("Web");

                        intId= item.getInt("Id");
                        intIdImagen= item.getInt("Id_Imagen_Principal");

                        FichaDatosCentro objEntidad = new FichaDatosCentro(intId,	0,strNombre,
                                strPoblacion,
                                "",
                                "",	"",
                                "", "",
                                strEmail,
                                strWeb,
                                "",	"",	"", "", "",
                                strGPSLatitud,
                                strGPSLongitud,
                                "", false, false, false,	"", "",
                                intIdImagen,
                                0,false,
                                false,	false, false, false,	"",
                                false,
                                false,	false, false, false, "", "", false, 0, "", 0, false, false, new ArrayList<PastillaInformacionInfoGeneral>(),false);

                        // Agregamos el Objeto creado a la lista
                        listOfEntidades.add(objEntidad);
                    }
                    return listOfEntidades;
                } else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Applies the same mapping as the bookable-centres list, but calls
     * ObtenerListadoCentrosPermitenAbrirPartidas. The coordinates are rewritten to dot decimals
     * and the favourite flag is always false.
     */
    public static List<FichaDatosCentro> ObtenerListadoCentrosPermitenAbrirPartidas(Context pContext) throws Excepcion {

        List<FichaDatosCentro> listOfEntidades = new ArrayList<FichaDatosCentro>();

        String strNombre = null;
        String strPoblacion = null;
        String strEmail = null;
        String strWeb = null;
        String strGPSLatitud = null;
        String strGPSLongitud = null;

        int intId = 0;
        int intIdImagen = 0;



        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCentrosPermitenAbrirPartidas",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayCentros= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayCentros.length(); i++) {
                        JSONObject item = jSONArrayCentros.getJSONObject(i);

                        strNombre = item.getString("Nombre");


                        strPoblacion = item.getString("Direccion");
                        strGPSLatitud = item.getString("Latitud").replace(",",".");
                        strGPSLongitud = item.getString("Longitud").replace(",",".");

                        strEmail = item.getString("Email");
                        strWeb = item.getString("Web");

                        intId= item.getInt("Id");
                        intIdImagen= item.getInt("Id_Imagen_Principal");

                        FichaDatosCentro objEntidad = new FichaDatosCentro(intId,	0,strNombre,
                                strPoblacion,
                                "",
                                "",	"",
                                "", "",
                                strEmail,
                                strWeb,
                                "",	"",	"", "", "",
                                strGPSLatitud,
                                strGPSLongitud,
                                "", false, false, false,	"", "",
                                intIdImagen,
                                0,false,
                                false,	false, false, false,	"",
                                false,
                                false,	false, false, false, "", "", false, 0, "", 0, false, false, new ArrayList<PastillaInformacionInfoGeneral>(),false);

                        // Agregamos el Objeto creado a la lista
                        listOfEntidades.add(objEntidad);
                    }
                    return listOfEntidades;
                } else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Loads the current centre's data without sending an id, using the service operation
     * ObtenerDatosDelCentro. The Java method ObtenerDatosDelCentro calls ObtenerInformacionCentro
     * instead, so the two names are crossed. The keys also differ from that method: Facebook,
     * Twitter, GPSLatitud and GPSLongitud replace UrlFacebook, CuentaTwitter, Latitud and
     * Longitud. Every failure gives Excepcion(107).
     */
    public static FichaDatosCentro ObtenerInformacionCentro(Context pContext) throws Excepcion {

        FichaDatosCentro objEntidad = null;

        // Never assigned from the reply, so the returned record always has id 0.
        int intId = 0;



        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDatosDelCentro",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONObject jSonEntidad= jRespuesta.getJSONObject("Respuesta");

                    int intidLogotipoCentro=jSonEntidad.getInt("Id_Logotipo");
                    String strNombreCentro = jSonEntidad.getString("Nombre");
                    String strDireccionCentro = jSonEntidad.getString("Direccion");
                    String strTelefonoCentro = jSonEntidad.getString("Telefono");
                    String strEmailCentro = jSonEntidad.getString("Email");
                    String strWebCentro = jSonEntidad.getString("Web");
                    String strFacebookCentro = jSonEntidad.getString("Facebook");
                    String strTwitterCentro = jSonEntidad.getString("Twitter");
                    String strGPSLatitudCentro = jSonEntidad.getString("GPSLatitud");
                    String strGPSLongitudCentro = jSonEntidad.getString("GPSLongitud");
                    String strHorarioCentro = jSonEntidad.getString("Horario");
                    String strDescHorariosCentro = jSonEntidad.getString("Descripcion_Horarios");
                    boolean boolServiciosAlquilerRaquetas=jSonEntidad.getBoolean("Servicios_AlquilerRaquetas");
                    boolean boolServiciosBar=jSonEntidad.getBoolean("Servicios_Bar");
                    boolean boolServiciosGimnasio=jSonEntidad.getBoolean("Servicios_Gimnasio");
                    boolean boolServiciosLudoteca=jSonEntidad.getBoolean("Servicios_Ludoteca");
                    boolean boolServiciosOtros=jSonEntidad.getBoolean("Servicios_Otros");
                    String strServiciosDescripcionOtros=jSonEntidad.getString("Servicios_Otros_Descripcion");
                    boolean boolServiciosParking=jSonEntidad.getBoolean("Servicios_Parking");
                    boolean boolServiciosRestaurante=jSonEntidad.getBoolean("Servicios_Restaurante");
                    boolean boolServiciosSpa=jSonEntidad.getBoolean("Servicios_Spa");
                    boolean boolServiciosTienda=jSonEntidad.getBoolean("Servicios_Tienda");

                    String strTiktok = jSonEntidad.getString("Tiktok");
                    String strTwitch = jSonEntidad.getString("Twitch");
                    String strInstagram = jSonEntidad.getString("Instagram");

                    // The Meteo coordinates come from Latitud and Longitud, while the GPS slots
                    // come from GPSLatitud and GPSLongitud. The two pairs can therefore hold
                    // different values.
                    String strLAtitudMeteo = Utils.JSONObjectGetString(jSonEntidad, "Latitud");
                    String strLongitudMeteo = Utils.JSONObjectGetString(jSonEntidad, "Longitud");
                    boolean bolMeteoMostrar = Utils.JSONObjectGetBool(jSonEntidad, "Meteo_Mostrar");
                    int intMeteoTemperatura = Utils.JSONObjectGetInt(jSonEntidad, "Meteo_Temperatura");
                    String strMeteoTiempo = Utils.JSONObjectGetString(jSonEntidad, "Meteo_Tiempo");
                    int intMeteoViento = Utils.JSONObjectGetInt(jSonEntidad, "Meteo_Viento");

                    boolean bolMostrarAbonos = Utils.JSONObjectGetBool(jSonEntidad, "Mostrar_Abonos");
                    boolean bolMostrarBonos = Utils.JSONObjectGetBool(jSonEntidad, "Mostrar_Bonos");
                    int intNumeroPistas= Utils.JSONObjectGetInt(jSonEntidad, "NumeroPistas");

                    // These three flags, the general description and the main image id go through
                    // the helper. ObtenerDatosDelCentro reads the same fields with strict getters.
                    boolean boolServiciosHayPartidasAbiertas=Utils.JSONObjectGetBool(jSonEntidad, "HayPartidasAbiertas");
                    boolean boolServiciosantcrearPartida=Utils.JSONObjectGetBool(jSonEntidad, "PuedeCrearPartida");
                    boolean boolServiciosRPuedeReservar=Utils.JSONObjectGetBool(jSonEntidad, "PuedeReservar");
                    String strDescricpcionCentro = Utils.JSONObjectGetString(jSonEntidad, "Descripcion_General");
                    int intIdImagenCentro=Utils.JSONObjectGetInt(jSonEntidad, "Id_Imagen_Principal");

                    // The pill list is always empty and the favourite flag always false here. All
                    // the other values come from the reply and follow the shared FichaDatosCentro
                    // argument order.
                    objEntidad = new FichaDatosCentro(	intId,
                            intNumeroPistas,
                            strNombreCentro,
                            strDireccionCentro,
                            "",
                            "","",
                            strTelefonoCentro,
                            "",
                            strEmailCentro,strWebCentro,strFacebookCentro,strTwitterCentro,strTiktok,strTwitch,strInstagram,strGPSLatitudCentro,strGPSLongitudCentro,
                            strHorarioCentro,
                            boolServiciosHayPartidasAbiertas,
                            boolServiciosantcrearPartida,
                            boolServiciosRPuedeReservar,
                            strDescricpcionCentro,
                            strDescHorariosCentro,
                            intIdImagenCentro,intidLogotipoCentro,boolServiciosAlquilerRaquetas,
                            boolServiciosBar,boolServiciosGimnasio,boolServiciosLudoteca,boolServiciosOtros,strServiciosDescripcionOtros,boolServiciosParking,
                            boolServiciosRestaurante,boolServiciosSpa,boolServiciosTienda,boolServiciosHayPartidasAbiertas,strLAtitudMeteo,strLongitudMeteo,bolMeteoMostrar,
                                    intMeteoTemperatura,strMeteoTiempo,intMeteoViento,bolMostrarAbonos,bolMostrarBonos,

                                    new ArrayList<PastillaInformacionInfoGeneral>(),
                                    false);

                }
                else {
                    throw new Excepcion(107);
                }
            }
            else {
                throw new Excepcion(107);
            }
        } catch (JSONException e) {
            throw new Excepcion(107);
        }

        return objEntidad;
    }

    /**
     * Lists the groups of one championship, each with its phases. Every group gets an array of
     * RegistroListadoFaseGrupo sized to its Fases array and filled by index. Every failure gives
     * Excepcion(902).
     */
    public static List<RegistroListadoGrupoCampeonato2> ObtenerGruposCampeonatos(int pidCampeonato, Context pContext) throws Excepcion {


        List<RegistroListadoGrupoCampeonato2> list = new ArrayList<RegistroListadoGrupoCampeonato2>();
        String strNombre = null;
        int intId=0;
        String strTipo = null;
        Boolean bolDivididoEnFases= false;
        int intNumeroFaseActual = 0;
        int intNumeroFases = 0;
        String strDescripcion = null;

        // Holds the phase Numero of the element being read. It is reassigned for every phase
        // before each record is built.
        int pIdNumero =0;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idCampeonato",pidCampeonato);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerGruposCampeonatos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strNombre= item.getString("Nombre");
                        intId=item.getInt("Id");
                        strTipo=item.getString("Tipo");
                        bolDivididoEnFases=item.getBoolean("DivididoEnFases");

                        intNumeroFaseActual=item.getInt("NumeroFaseActual");
                        intNumeroFases=item.getInt("NumeroFases");

                        // Fases is fetched with a strict getter, so each group must carry the
                        // array, even when it is empty.
                        JSONArray jSONArrayFases=item.getJSONArray("Fases");

                        // A fixed-size array in which slot j holds phase j in JSON order, so three
                        // phases fill slots 0 to 2. An empty Fases array gives a zero-length
                        // array, never null.
                        RegistroListadoFaseGrupo[] array_fases = new RegistroListadoFaseGrupo[jSONArrayFases.length()];

                        RegistroListadoFaseGrupo registroHijo;

                        for(int j = 0; j < jSONArrayFases.length(); j++){

                            JSONObject item_hija = jSONArrayFases.getJSONObject(j);

                            pIdNumero = item_hija.getInt("Numero");
                            strDescripcion = item_hija.getString("Descripcion");

                            // The constructor takes the description first and then the phase
                            // number, the reverse of the reading order.
                            registroHijo = new RegistroListadoFaseGrupo(strDescripcion, pIdNumero);
                            array_fases[j]=registroHijo;
                        }

                        // NumeroFaseActual and NumeroFases are passed exactly as sent. Nothing
                        // here checks them against the length of the phases array.
                        RegistroListadoGrupoCampeonato2 registroPadre = new RegistroListadoGrupoCampeonato2(strNombre, intId, strTipo, bolDivididoEnFases,intNumeroFaseActual, intNumeroFases, array_fases);
                        list.add(registroPadre);
                    }



                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Returns the standings for one group and phase, with one
     * RegistroListadoClasificacionCampeonato per team row. It sends idGrupo and numeroFase. Every
     * failure gives Excepcion(902).
     */
    public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoLiga(int pidGrupo, int pNumeroFase, Context pContext) throws Excepcion {

        List<RegistroListadoClasificacionCampeonato> list = new ArrayList<RegistroListadoClasificacionCampeonato>();

        String strNombre = null;

        int intPuntos = 0;
        int intPartidosJugados=0;
        int PartidosGanados=0;
        int PartidosEmpatados=0;
        int intPosicion= 0;
        int PartidosPerdidos= 0;
        int MangasEnContra= 0;
        int MangasAFavor= 0;
        int PuntuacionAFavor= 0;
        int PuntuacionEnContra= 0;
        int PuntosAvarage= 0;
        int IdCampeonato= 0;
        int IdGrupo= 0;

        // The initial true values are only placeholders. Every Mostrar flag is read strictly for
        // each row, so a row missing one fails the call instead of defaulting to true.
        boolean MostrarMangas=true;
        boolean MostrarPartidos=true;
        boolean MostrarPartidosEmpatados=true;
        boolean MostrarPuntos=true;
        boolean MostrarPuntuacion=true;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idGrupo",pidGrupo);
            jParam.put("numeroFase",pNumeroFase);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerClasificacionGrupoLiga",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strNombre = item.getString("Nombre");

                        intPuntos= item.getInt("Puntos");
                        // The key Average feeds PuntosAvarage, which the constructor takes right
                        // after the points.
                        PuntosAvarage= item.getInt("Average");
                        intPartidosJugados= item.getInt("PartidosJugados");
                        intPosicion= item.getInt("Posicion");
                        IdGrupo= item.getInt("IdGrupo");
                        IdCampeonato= item.getInt("IdCampeonato");

                        MostrarMangas= item.getBoolean("MostrarMangas");
                        MostrarPuntuacion= item.getBoolean("MostrarPuntuacion");
                        MostrarPuntos= item.getBoolean("MostrarPuntos");
                        MostrarPartidos= item.getBoolean("MostrarPartidos");
                        MostrarPartidosEmpatados= item.getBoolean("MostrarPartidosEmpatados");

                        PartidosGanados= item.getInt("PartidosGanados");
                        PartidosEmpatados= item.getInt("PartidosEmpatados");
                        PartidosPerdidos= item.getInt("PartidosPerdidos");

                        MangasAFavor= item.getInt("MangasAFavor");
                        MangasEnContra= item.getInt("MangasEnContra");

                        PuntuacionAFavor= item.getInt("PuntuacionAFavor");
                        PuntuacionEnContra= item.getInt("PuntuacionEnContra");



                        // All nineteen arguments are reassigned in this iteration, so no row
                        // inherits a value from the one before it. The Mostrar flags go in as
                        // Mangas, Puntuacion, Puntos, Partidos, PartidosEmpatados, which is not
                        // the order used for the counts that follow.
                        RegistroListadoClasificacionCampeonato registro = new RegistroListadoClasificacionCampeonato(
                                strNombre,
                                intPuntos, PuntosAvarage,
                                intPartidosJugados,
                                intPosicion,
                                IdGrupo,
                                IdCampeonato,
                                MostrarMangas,
                                MostrarPuntuacion,
                                MostrarPuntos,
                                MostrarPartidos,
                                MostrarPartidosEmpatados,
                                PartidosGanados,
                                PartidosEmpatados,
                                PartidosPerdidos,
                                MangasAFavor,
                                MangasEnContra,
                                PuntuacionAFavor,
                                PuntuacionEnContra);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Returns the fixtures for one group and phase. Each item becomes a
     * RegistroListadoPartidosCampeonato with result, ResultadoPorMangas, state, place, time text,
     * visitor, home side and id, all strict. Every failure gives Excepcion(902).
     */
    public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoLiga(int pidGrupo, int pNumeroFase, Context pContext) throws Excepcion {

        List<RegistroListadoPartidosCampeonato> list = new ArrayList<RegistroListadoPartidosCampeonato>();

        String strResultado= null;
        String strResultadoPorMangas = null;
        String strEstado = null;
        String strLugar = null;
        String strStrHorario = null;
        String strVistitante = null;
        String strLocal= null;
        int intId= 0;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idGrupo",pidGrupo);
            jParam.put("numeroFase",pNumeroFase);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCalendarioGrupoLiga",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strResultado = item.getString("Resultado");

                        strResultadoPorMangas = item.getString("ResultadoPorMangas");

                        strEstado = item.getString("Estado");
                        strLugar= item.getString("Lugar");

                        strStrHorario= item.getString("StrHorario");
                        // The key is spelled Vistitante, so the reply must use exactly that
                        // spelling or the call fails.
                        strVistitante = item.getString("Vistitante");
                        strLocal = item.getString("Local");

                        intId = item.getInt("Id");



                        RegistroListadoPartidosCampeonato registro = new RegistroListadoPartidosCampeonato(strResultado, strResultadoPorMangas, strEstado, strLugar,strStrHorario, strVistitante,strLocal, intId);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Applies the same standings mapping as ObtenerClasificacionGrupoLiga to an elimination group.
     * It sends only idGrupo, with no phase number.
     */
    public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoEliminatorio(int pidGrupo, Context pContext) throws Excepcion {

        List<RegistroListadoClasificacionCampeonato> list = new ArrayList<RegistroListadoClasificacionCampeonato>();

        String strNombre = null;

        int intPuntos = 0;
        int intPartidosJugados=0;
        int PartidosGanados=0;
        int PartidosEmpatados=0;
        int intPosicion= 0;
        int PartidosPerdidos= 0;
        int MangasEnContra= 0;
        int MangasAFavor= 0;
        int PuntuacionAFavor= 0;
        int PuntuacionEnContra= 0;
        int PuntosAvarage= 0;
        int IdCampeonato= 0;
        int IdGrupo= 0;

        boolean MostrarMangas=true;
        boolean MostrarPartidos=true;
        boolean MostrarPartidosEmpatados=true;
        boolean MostrarPuntos=true;
        boolean MostrarPuntuacion=true;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idGrupo",pidGrupo);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerClasificacionGrupoEliminatorio",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strNombre = item.getString("Nombre");

                        intPuntos= item.getInt("Puntos");
                        PuntosAvarage= item.getInt("Average");
                        intPartidosJugados= item.getInt("PartidosJugados");
                        intPosicion= item.getInt("Posicion");
                        IdGrupo= item.getInt("IdGrupo");
                        IdCampeonato= item.getInt("IdCampeonato");

                        MostrarMangas= item.getBoolean("MostrarMangas");
                        MostrarPuntuacion= item.getBoolean("MostrarPuntuacion");
                        MostrarPuntos= item.getBoolean("MostrarPuntos");
                        MostrarPartidos= item.getBoolean("MostrarPartidos");
                        MostrarPartidosEmpatados= item.getBoolean("MostrarPartidosEmpatados");

                        PartidosGanados= item.getInt("PartidosGanados");
                        PartidosEmpatados= item.getInt("PartidosEmpatados");
                        PartidosPerdidos= item.getInt("PartidosPerdidos");

                        MangasAFavor= item.getInt("MangasAFavor");
                        MangasEnContra= item.getInt("MangasEnContra");

                        PuntuacionAFavor= item.getInt("PuntuacionAFavor");
                        PuntuacionEnContra= item.getInt("PuntuacionEnContra");



                        RegistroListadoClasificacionCampeonato registro = new RegistroListadoClasificacionCampeonato(
                                strNombre,
                                intPuntos, PuntosAvarage,
                                intPartidosJugados,
                                intPosicion,
                                IdGrupo,
                                IdCampeonato,
                                MostrarMangas,
                                MostrarPuntuacion,
                                MostrarPuntos,
                                MostrarPartidos,
                                MostrarPartidosEmpatados,
                                PartidosGanados,
                                PartidosEmpatados,
                                PartidosPerdidos,
                                MangasAFavor,
                                MangasEnContra,
                                PuntuacionAFavor,
                                PuntuacionEnContra);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Applies the same fixture mapping as the league calendar, including the strict
     * ResultadoPorMangas, but sends only idGrupo. Marking pidGrupo final makes no difference in
     * this body.
     */
    public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoEliminatorio(final int pidGrupo, Context pContext) throws Excepcion {

        List<RegistroListadoPartidosCampeonato> list = new ArrayList<RegistroListadoPartidosCampeonato>();

        String strResultado= null;
        String strResultadoPorMangas = null;
        String strEstado = null;
        String strLugar = null;
        String strStrHorario = null;
        String strVistitante = null;
        String strLocal= null;

        int intId = 0;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idGrupo",pidGrupo);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCalendarioGrupoEliminatorio",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strResultado = item.getString("Resultado");

                        strResultadoPorMangas = item.getString("ResultadoPorMangas");

                        strEstado = item.getString("Estado");
                        strLugar= item.getString("Lugar");

                        strStrHorario= item.getString("StrHorario");
                        strVistitante = item.getString("Vistitante");
                        strLocal = item.getString("Local");

                        intId = item.getInt("Id");



                        RegistroListadoPartidosCampeonato registro = new RegistroListadoPartidosCampeonato(strResultado, strResultadoPorMangas, strEstado, strLugar,strStrHorario, strVistitante,strLocal, intId);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Fetches events grouped by month. Listado holds one entry per month with Mes, Año and an
     * Eventos array, and months whose Eventos array is empty are dropped. TotalDevuelto and
     * TotalRegistros are read afterwards and returned with the month list in a
     * RespuestaObtenerListadoEventos. Every failure gives Excepcion(600).
     */
    public static RespuestaObtenerListadoEventos ObtenerEventos(Context pContext) throws Excepcion {

        List<FichaEventosMes> listEventosMeses = new ArrayList<FichaEventosMes>();
        FichaEventosMes objFichaEventoMes=null;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        int intTotalDevuelto=0;
        int intTotalRegistros=0;

        try {

            // An empty parameter object is sent through the overload that takes one, so the
            // request carries an empty JSON object instead of no parameters.
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerEventos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intMes = item.getInt("Mes");
                        // The key contains the letter ñ, so the reply must use that exact
                        // character.
                        int intAno = item.getInt("Año");

                        List<RegistroListadoEvento> listEventos = new ArrayList<RegistroListadoEvento>();
                        JSONArray jSONArrayEventos= item.getJSONArray("Eventos");

                        for (int j = 0; j < jSONArrayEventos.length(); j++) {

                            int intId = 0;
                            int intIdFotografia = 0;
                            String strStrFechaInicioEvento = null;
                            String strTitulo = null;

                            JSONObject itemNivel = jSONArrayEventos.getJSONObject(j);
                            intId = itemNivel.getInt("Id");
                            intIdFotografia = itemNivel.getInt("IdFotografia");

                            strStrFechaInicioEvento = itemNivel.getString("StrFechaInicioEvento");
                            strTitulo = itemNivel.getString("Titulo");
                            boolean estaClienteApuntado = itemNivel.getBoolean("EstaClienteApuntado");
                            boolean puedeApuntarse = itemNivel.getBoolean("PuedeApuntarse");
                            boolean puedeDesapuntarse = itemNivel.getBoolean("PuedeDesapuntarse");


                            listEventos.add(new RegistroListadoEvento(intId,strStrFechaInicioEvento,strTitulo,intIdFotografia, estaClienteApuntado, puedeApuntarse, puedeDesapuntarse));
                        }
                        // For example, months with 3, 0 and 2 events give two FichaEventosMes
                        // entries, and the middle month is skipped. Each month keeps its own event
                        // list.
                        if (listEventos.size() > 0) {
                            objFichaEventoMes= new FichaEventosMes(intMes,intAno,listEventos);
                            listEventosMeses.add(objFichaEventoMes);
                        }
                    }

                    // The totals are read only after the loop, so a missing total discards a fully
                    // parsed list and raises Excepcion(600).
                    intTotalDevuelto=jRespuesta.getInt("TotalDevuelto");
                    intTotalRegistros=jRespuesta.getInt("TotalRegistros");

                }
                else {
                    throw new Excepcion(600);
                }
            }
            else {
                throw new Excepcion(600);
            }
        } catch (JSONException e) {
            throw new Excepcion(600);
        }


        return new RespuestaObtenerListadoEventos(intTotalDevuelto,intTotalRegistros,listEventosMeses);
    }

    /**
     * Loads one event by id. ContenidoHTML is the only field read through the helper; all the
     * others are strict. Every failure gives Excepcion(601).
     */
    public static FichaEvento ObtenerContenidoEvento(int pId, Context pContext) throws Excepcion {

        FichaEvento objFichaEvento = null;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerContenidoEvento",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONObject item = jRespuesta.getJSONObject("Respuesta");

                    int intId = 0;
                    int intIdFotografia = 0;

                    String strStrFechaInicioEvento = null;
                    String strStrFechaFinEvento = null;
                    String strTitulo = null;
                    String strContenidoHTML = null;


                    intId = item.getInt("Id");
                    String strTipo= item.getString("Tipo");
                    strStrFechaInicioEvento = item.getString("StrFechaInicioEvento");
                    strStrFechaInicioEvento = item.getString("StrFechaInicioEvento");
                    strStrFechaFinEvento = item.getString("StrFechaFinEvento");
                    strTitulo = item.getString("Titulo");
                    strContenidoHTML = Utils.JSONObjectGetString(item, "ContenidoHTML");
                    intIdFotografia = item.getInt("IdFotografia");
                    boolean estaClienteApuntado = item.getBoolean("EstaClienteApuntado");
                    boolean puedeApuntarse = item.getBoolean("PuedeApuntarse");
                    boolean puedeDesapuntarse = item.getBoolean("PuedeDesapuntarse");

                    objFichaEvento = new FichaEvento(intId,
                            strTipo,
                            strStrFechaInicioEvento,
                            strStrFechaInicioEvento,
                            strStrFechaFinEvento,
                            strTitulo,
                            strContenidoHTML,
                            intIdFotografia,
                            estaClienteApuntado,
                            puedeApuntarse,
                            puedeDesapuntarse
                    );

                }
                else {
                    throw new Excepcion(601);
                }
            }
            else {
                throw new Excepcion(601);
            }
        } catch (JSONException e) {
            throw new Excepcion(601);
        }


        return objFichaEvento;
    }

    /**
     * Continues the event list after the last month and year already shown, sent as
     * ultimoMesMostrado and ultimoAñoMostrado. The reply is parsed exactly like ObtenerEventos:
     * empty months are dropped and the totals are read last.
     */
    public static RespuestaObtenerListadoEventos ObtenerMasEventos(int pUltimoMesMostrado, int pUltimoAñoMostrado, Context pContext) throws Excepcion {

        List<FichaEventosMes> listEventosMeses = new ArrayList<FichaEventosMes>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        int intTotalDevuelto=0;
        int intTotalRegistros=0;



        try {

            jParam.put("ultimoMesMostrado",pUltimoMesMostrado);
            // This parameter key also contains ñ and has to match the service's spelling exactly.
            jParam.put("ultimoAñoMostrado",pUltimoAñoMostrado);


            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerMasEventos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intMes = item.getInt("Mes");
                        int intAno = item.getInt("Año");

                        List<RegistroListadoEvento> listEventos = new ArrayList<RegistroListadoEvento>();
                        JSONArray jSONArrayEventos= item.getJSONArray("Eventos");

                        for (int j = 0; j < jSONArrayEventos.length(); j++) {

                            int intId = 0;
                            int intIdFotografia = 0;
                            String strStrFechaInicioEvento = null;
                            String strTitulo = null;

                            JSONObject itemNivel = jSONArrayEventos.getJSONObject(j);
                            intId = itemNivel.getInt("Id");
                            intIdFotografia = itemNivel.getInt("IdFotografia");

                            strStrFechaInicioEvento = itemNivel.getString("StrFechaInicioEvento");
                            strTitulo = itemNivel.getString("Titulo");
                            boolean estaClienteApuntado = itemNivel.getBoolean("EstaClienteApuntado");
                            boolean puedeApuntarse = itemNivel.getBoolean("PuedeApuntarse");
                            boolean puedeDesapuntarse = itemNivel.getBoolean("PuedeDesapuntarse");


                            listEventos.add(new RegistroListadoEvento(
                                    intId,
                                    strStrFechaInicioEvento,
                                    strTitulo,
                                    intIdFotografia,
                                    estaClienteApuntado,
                                    puedeApuntarse,
                                    puedeDesapuntarse));
                        }
                        if (listEventos.size() > 0) {
                            FichaEventosMes objFichaEventoMes= new FichaEventosMes(intMes,intAno,listEventos);
                            listEventosMeses.add(objFichaEventoMes);
                        }
                    }

                    intTotalDevuelto=jRespuesta.getInt("TotalDevuelto");
                    intTotalRegistros=jRespuesta.getInt("TotalRegistros");

                }
                else {
                    throw new Excepcion(600);
                }
            }
            else {
                throw new Excepcion(600);
            }
        } catch (JSONException e) {
            throw new Excepcion(600);
        }


        return new RespuestaObtenerListadoEventos(intTotalDevuelto,intTotalRegistros,listEventosMeses);
    }

    /**
     * Signs the user up for an event by id. Correcto must be true, and then the boolean Respuesta
     * becomes the return value, so false comes from the service's answer and not from an error.
     * Every failure gives Excepcion(902).
     */
    public static boolean ApuntarseComoAsistenteAunEvento(int pId, Context pContext) throws Excepcion {

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ApuntarseComoAsistenteAunEvento",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    boolSalida = jRespuesta.getBoolean("Respuesta");

                    return boolSalida;

                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * The counterpart of the sign-up call, using DesapuntarseComoAsistenteAunEvento, with the same
     * handling of Correcto and Respuesta.
     */
    public static boolean DesapuntarseComoAsistenteAunEvento(int pId, Context pContext) throws Excepcion {

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "DesapuntarseComoAsistenteAunEvento",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    boolSalida = jRespuesta.getBoolean("Respuesta");

                    return boolSalida;

                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Fetches only the home slider list. Each item needs all five fields, read strictly. Every
     * failure gives Excepcion(1).
     */
    public static List<RegistroSliderHome> ObtenerPantallaPrincipalSlider(Context pContext) throws Excepcion {

        List<RegistroSliderHome> listSlider = new ArrayList<RegistroSliderHome>();
        RegistroSliderHome objRegistro=null;

        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        int intId_Imagen = 0;
        int intId_Objeto = 0;
        String strTipo = null;
        String strTexto = null;
        String strUrl = null;



        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalSlider",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayTiposDeportes= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayTiposDeportes.length(); i++) {
                        JSONObject itemDeporte = jSONArrayTiposDeportes.getJSONObject(i);

                        intId_Imagen = itemDeporte.getInt("Id_Imagen");
                        intId_Objeto = itemDeporte.getInt("Id_Objeto");
                        strTipo = itemDeporte.getString("Tipo");



                        strTexto=itemDeporte.getString("Texto");

                        strUrl = itemDeporte.getString("Url");

                        // The argument order (image id, object id, type, text, url) matches the
                        // slider built inside ObtenerConfiguracionCentro.
                        objRegistro= new RegistroSliderHome(intId_Imagen,intId_Objeto,strTipo,strTexto,strUrl);

                        // Agregamos el Objeto creado a la lista
                        listSlider.add(objRegistro);
                    }
                }
                else {
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return listSlider;
    }

    /**
     * Fetches only the home games list and parses it the same way as the Partidas array inside
     * ObtenerConfiguracionCentro, player list included. Every failure gives Excepcion(1).
     */
    public static List<RegistroPartidaHome> ObtenerPantallaPrincipalPartidas(Context pContext) throws Excepcion {

        List<RegistroPartidaHome> listPartidaHome = new ArrayList<RegistroPartidaHome>();
        RegistroPartidaHome objRegistro=null;

        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        int intId_Partida = 0;
        String strDeporte = null;
        String strIconoDeporte = null;
        String strNivelDesde = null;
        String strNivelHasta = null;
        int intNumeroHuecosDisponibles = 0;
        String strSexo = null;
        String strStrFecha = null;
        String strStrHora = null;
        // These initial values are overwritten for every item before they are used, so they never
        // reach a record.
        boolean bolTodosLosNiveles = true;
        int intId_Imagen=0;

        String strFondo = null;



        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalPartidas",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayTiposDeportes= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayTiposDeportes.length(); i++) {
                        JSONObject itemDeporte = jSONArrayTiposDeportes.getJSONObject(i);

                        intId_Partida = itemDeporte.getInt("Id_Partida");

                        strDeporte = itemDeporte.getString("Deporte");

                        strIconoDeporte = itemDeporte.getString("IconoDeporte");

                        strNivelDesde = itemDeporte.getString("NivelDesde");
                        strNivelHasta = itemDeporte.getString("NivelHasta");

                        intNumeroHuecosDisponibles = itemDeporte.getInt("NumeroHuecosDisponibles");
                        strSexo = itemDeporte.getString("Sexo");
                        strStrFecha = itemDeporte.getString("StrFecha");
                        strStrHora = itemDeporte.getString("StrHora");
                        bolTodosLosNiveles = itemDeporte.getBoolean("TodosLosNiveles");

                        String strPosicion_Imagen = Utils.JSONObjectGetString(itemDeporte, "Posicion_Imagen");
                        intId_Imagen = Utils.JSONObjectGetInt(itemDeporte, "Id_Imagen");
                        strFondo=Utils.JSONObjectGetString(itemDeporte, "Fondo");

                        // Jugadores comes through the array helper, but each player still needs
                        // strict Nombre and Id_Fotografia. A new list is created for every game.
                        JSONArray jSONArrayJugadores= Utils.JSONObjectGetJsonArray(itemDeporte, "Jugadores");
                        List<JugadorPartida> listJugadores = new ArrayList<JugadorPartida>();

                        for(int r = 0; r < jSONArrayJugadores.length(); r++) {

                            JSONObject item = jSONArrayJugadores.getJSONObject(r);

                            String strNombre = item.getString("Nombre");
                            int intId_Fotografia = item.getInt("Id_Fotografia");

                            JugadorPartida listajugadoresTemp = new JugadorPartida(strNombre,intId_Fotografia);

                            listJugadores.add(listajugadoresTemp);
                        }




                        // As in the configuration parser, Posicion_Imagen is passed before
                        // Id_Imagen, and Fondo goes in untrimmed.
                        objRegistro= new RegistroPartidaHome(intId_Partida,
                                strDeporte,
                                strIconoDeporte,
                                strNivelDesde,
                                strNivelHasta,
                                intNumeroHuecosDisponibles,
                                strSexo,
                                strStrFecha,
                                strStrHora,
                                bolTodosLosNiveles,
                                strPosicion_Imagen,
                                intId_Imagen,
                                listJugadores,
                                strFondo);

                        // Agregamos el Objeto creado a la lista
                        listPartidaHome.add(objRegistro);
                    }
                }
                else {
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return listPartidaHome;
    }

    /**
     * Fetches only the home news list. All six fields are strict, and the constructor takes the
     * image id after the text, the reverse of the reading order. Every failure gives Excepcion(1).
     */
    public static List<RegistroActualidadHome> ObtenerPantallaPrincipalActualidad(Context pContext) throws Excepcion {

        List<RegistroActualidadHome> listActualidadHome = new ArrayList<RegistroActualidadHome>();
        RegistroActualidadHome objRegistro=null;

        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        String strTipo = null;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalActualidad",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArraySecciones= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArraySecciones.length(); i++) {
                        JSONObject itemItem = jSONArraySecciones.getJSONObject(i);



                        int intId_Noticia = itemItem.getInt("Id_Noticia");
                        int intId_Imagen2 = itemItem.getInt("Id_Imagen");
                        strTipo = itemItem.getString("Tipo");
                        String strStrFecha2= itemItem.getString("StrFecha");

                        String strTexto= itemItem.getString("Texto");

                        String strTextoAdicional = itemItem.getString("TextoAdicional");

                        objRegistro= new RegistroActualidadHome(intId_Noticia,
                                                                strTipo,
                                                                strStrFecha2,
                                                                strTexto,
                                                                intId_Imagen2,
                                                                strTextoAdicional);

                        // Agregamos el Objeto creado a la lista
                        listActualidadHome.add(objRegistro);
                    }
                }
                else {
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return listActualidadHome;
    }

    /**
     * Fetches only the home activities list and parses it like the Actividades array of
     * ObtenerConfiguracionCentro, including the trimmed Fondo and the player list. Every failure
     * gives Excepcion(1).
     */
    public static List<RegistroActividadHome> ObtenerPantallaPrincipalActividades(Context pContext) throws Excepcion {

        List<RegistroActividadHome> listActividadHome = new ArrayList<RegistroActividadHome>();
        RegistroActividadHome objRegistro=null;

        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        String strStrFecha = null;
        int intId_Imagen=0;

        String strTipo = null;

        String strNombre  = null;

        String strHora =null;
        boolean Abierta  = false;
        int Id_Actividad=0;
        int Id_Programacion  = 0;
        int Id_Recurso  = 0;
        String Monitor   = null;

        String Recurso   = null;

        int Id_Reserva  = 0;
        String Posicion_Imagen  = null;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalActividades",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArraySecciones= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArraySecciones.length(); i++) {
                        JSONObject itemItem = jSONArraySecciones.getJSONObject(i);

                        strTipo= itemItem.getString("Tipo");
                        strNombre= itemItem.getString("Nombre");
                        strHora= itemItem.getString("StrHora");
                        Recurso= itemItem.getString("Recurso");
                        Monitor= itemItem.getString("Monitor");
                        strStrFecha= itemItem.getString("StrFecha");
                        Abierta= itemItem.getBoolean("Abierta");

                        Id_Actividad = itemItem.getInt("Id_Actividad");
                        Id_Programacion = itemItem.getInt("Id_Programacion");
                        intId_Imagen = itemItem.getInt("Id_Imagen");
                        Id_Recurso = itemItem.getInt("Id_Recurso");
                        Id_Reserva = itemItem.getInt("Id_Reserva");

                        Posicion_Imagen = Utils.JSONObjectGetString(itemItem, "Posicion_Imagen");

                       // Trimmed when passed to the constructor, so " abc " is stored as "abc".
                       String strFondo = Utils.JSONObjectGetString(itemItem, "Fondo");
                        int intNumeroHuecosDisponibles = Utils.JSONObjectGetInt(itemItem, "NumeroHuecosDisponibles");

                        String strSexo = Utils.JSONObjectGetString(itemItem, "Sexo");
                        String strCentro = Utils.JSONObjectGetString(itemItem, "Centro");


                        JSONArray jSONArrayIdentificadorPantallaPrincipal_Partidas_Georeferenciacion= Utils.JSONObjectGetJsonArray(itemItem, "Jugadores");
                        List<JugadorPartida> listJugadores = new ArrayList<JugadorPartida>();

                        for(int r = 0; r < jSONArrayIdentificadorPantallaPrincipal_Partidas_Georeferenciacion.length(); r++) {
                            JSONObject item = jSONArrayIdentificadorPantallaPrincipal_Partidas_Georeferenciacion.getJSONObject(r);

                            String strNombre2= item.getString("Nombre");

                            int intId_Fotografia= item.getInt("Id_Fotografia");

                            JugadorPartida newJugador = new JugadorPartida(strNombre2,intId_Fotografia);

                            listJugadores.add(newJugador);
                        }



                        objRegistro= new RegistroActividadHome(
                                strTipo,
                                strNombre,
                                strHora,
                                Recurso,
                                Monitor,
                                strStrFecha,
                                Abierta,
                                Id_Actividad,
                                Id_Programacion,
                                intId_Imagen,
                                Id_Recurso,
                                Id_Reserva,
                                Posicion_Imagen,
                                listJugadores,
                                strFondo.trim(),
                                intNumeroHuecosDisponibles,
                                strSexo,
                                strCentro
                                );

                        // Agregamos el Objeto creado a la lista
                        listActividadHome.add(objRegistro);
                    }
                }
                else {
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return listActividadHome;
    }

    /**
     * Returns the description text for one level id, taken from Respuesta. It starts as an empty
     * string, but every normal return carries the server's value. Every failure gives
     * Excepcion(1).
     */
    public static String ObtenerDescripcionNivel(int pId, Context pContext) throws Excepcion {

        String strDescripcion="";

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDescripcionNivel",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    strDescripcion=jRespuesta.getString("Respuesta");

                }
                else {
                    throw new Excepcion(1);
                }
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return strDescripcion;
    }

    /**
     * Resolves a file id to a URI string. Correcto is not read: Respuesta is taken directly, and a
     * missing Respuesta gives Excepcion(1).
     */
    public static String ObtenerUriFichero(int pId, Context pContext) throws Excepcion {


        String strURI = "";

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;


        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerUriFichero",jParam,pContext);
            if (jRespuesta != null) {

                strURI = jRespuesta.getString("Respuesta");
            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return strURI;
    }

    /**
     * Performs the same direct lookup as ObtenerUriFichero for an image id, through
     * ObtenerUriImagen and without reading Correcto.
     */
    public static String ObtenerUriImagen(int pId, Context pContext) throws Excepcion {

        String strURI = "";

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;



        try {

            jParam.put("id",pId);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerUriImagen",jParam,pContext);
            if (jRespuesta != null) {

                strURI = jRespuesta.getString("Respuesta");

            }
            else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }


        return strURI;
    }

    /**
     * Fetches the home championships with the same strict fields as the paged listing, plus a
     * Seleccionado flag read through the helper and passed to the thirteen-argument constructor.
     * Every failure gives Excepcion(102), the same code the paged listing uses.
     */
    public static List<RegistroListadoCampeonato> ObtenerPantallaPrincipalCampeonatos(Context pContext) throws Excepcion {

        List<RegistroListadoCampeonato> list = new ArrayList<RegistroListadoCampeonato>();

        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalCampeonatos",pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        int intId = item.getInt("Id");

                        String strNombre = item.getString("Nombre");
                        String strOrganizador = item.getString("Organizador");

                        String strStrFechaInicio = item.getString("StrFechaInicio");
                        String strStrFechaFin = item.getString("StrFechaFin");
                        String strStrFechaFinInscripciones = item.getString("StrFechaFinInscripciones");
                        String strCentro = item.getString("Centro");
                        String strDeporte = item.getString("Deporte");


                        Boolean bolSeleccionado = Utils.JSONObjectGetBool(item, "Seleccionado");

                        int intId_Imagen = item.getInt("IdImagen");

                        // Logs each championship name at info level under a fixed tag, once per
                        // item.
                        Log.i("++++", "+++++2222:" + strNombre);

                        RegistroListadoCampeonato registro = new RegistroListadoCampeonato(intId,
                                strNombre,
                                strOrganizador,
                                null,
                                null,
                                null,
                                strStrFechaInicio,
                                strStrFechaFin,
                                strStrFechaFinInscripciones,intId_Imagen,strCentro,strDeporte,bolSeleccionado);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(102);
                }
            }
            else {
                throw new Excepcion(102);
            }
        } catch (JSONException e) {
            throw new Excepcion(102);
        }

        return list;
    }

    /**
     * Lists the latest results of one championship. ResultadoPorMangas is not read, and an empty
     * string fills its slot. Every failure gives Excepcion(902).
     */
    public static List<RegistroListadoPartidosCampeonato> ObtenerUltimosResultados(int pIdCampeonato, Context pContext) throws Excepcion {

        List<RegistroListadoPartidosCampeonato> list = new ArrayList<RegistroListadoPartidosCampeonato>();

        String strResultado= null;
        String strEstado = null;
        String strLugar = null;
        String strStrHorario = null;
        String strVistitante = null;
        String strLocal= null;
        int intId= 0;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idCampeonato",pIdCampeonato);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerUltimosResultados",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strResultado = item.getString("Resultado");

                        strEstado = item.getString("Estado");
                        strLugar= item.getString("Lugar");

                        strStrHorario= item.getString("StrHorario");
                        strVistitante = item.getString("Vistitante");
                        strLocal = item.getString("Local");

                        intId = item.getInt("Id");



                        RegistroListadoPartidosCampeonato registro = new RegistroListadoPartidosCampeonato(strResultado, "", strEstado, strLugar,strStrHorario, strVistitante,strLocal, intId);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Lists the upcoming matches of one championship with the same mapping as
     * ObtenerUltimosResultados, including the empty ResultadoPorMangas.
     */
    public static List<RegistroListadoPartidosCampeonato> ObtenerProximosPartidos(int pIdCampeonato, Context pContext) throws Excepcion {

        List<RegistroListadoPartidosCampeonato> list = new ArrayList<RegistroListadoPartidosCampeonato>();

        String strResultado= null;
        String strEstado = null;
        String strLugar = null;
        String strStrHorario = null;
        String strVistitante = null;
        String strLocal= null;
        int intId= 0;

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {
            jParam.put("idCampeonato",pIdCampeonato);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerProximosPartidos",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {
                    JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                    for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                        JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                        strResultado = item.getString("Resultado");

                        strEstado = item.getString("Estado");
                        strLugar= item.getString("Lugar");

                        strStrHorario= item.getString("StrHorario");
                        strVistitante = item.getString("Vistitante");
                        strLocal = item.getString("Local");

                        intId = item.getInt("Id");



                        RegistroListadoPartidosCampeonato registro = new RegistroListadoPartidosCampeonato(strResultado, "", strEstado, strLugar,strStrHorario, strVistitante,strLocal, intId);

                        // Agregamos el Objeto creado a la lista
                        list.add(registro);
                    }
                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }


        return list;
    }

    /**
     * Marks a centre as favourite by idCentro. After Correcto is true, the Respuesta boolean is
     * returned as is; any failure gives Excepcion(902).
     */
    public static boolean AgregarClubComoCentroFavorito(int pIdCentro, Context pContext) throws Excepcion {
        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("idCentro",pIdCentro);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "AgregarClubComoCentroFavorito",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    boolSalida = jRespuesta.getBoolean("Respuesta");

                    return boolSalida;

                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * The counterpart of the favourite call, using QuitarClubComoCentroFavorito, with the same
     * handling of Correcto and Respuesta.
     */
    public static boolean QuitarClubComoCentroFavorito(int pIdCentro, Context pContext) throws Excepcion {
        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;


        try {

            jParam.put("idCentro",pIdCentro);
            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "QuitarClubComoCentroFavorito",jParam,pContext);
            if (jRespuesta != null) {

                boolSalida = jRespuesta.getBoolean("Correcto");

                if (boolSalida) {

                    boolSalida = jRespuesta.getBoolean("Respuesta");

                    return boolSalida;

                }
                else {
                    throw new Excepcion(902);
                }
            }
            else {
                throw new Excepcion(902);
            }
        } catch (JSONException e) {
            throw new Excepcion(902);
        }
    }

    /**
     * Lists the top level of the video channel tree. Each item carries description, folder and
     * video flags, id, image id, parent id, name, path to the root, video date and video URI.
     * Correcto false or a parse error gives Excepcion(902).
     */
    public static List<RegistroListadoVideos> CanalYoutubeObtenerRaiz(Context pContext) throws Excepcion {

        List<RegistroListadoVideos> list = new ArrayList<RegistroListadoVideos>();

        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        String Descripcion = null;


        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "CanalYoutubeObtenerRaiz",pContext);

            boolSalida = jRespuesta.getBoolean("Correcto");

            if (boolSalida) {

                JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                    JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                    Descripcion = item.getString("Descripcion");
                    // EsCarpeta and EsVideo are two separate strict flags, and both are stored as
                    // sent.
                    boolean EsCarpetaTemp = item.getBoolean("EsCarpeta");
                    boolean EsVideoTemp = item.getBoolean("EsVideo");
                    int Id= item.getInt("Id");
                    int Id_ImagenTemp = item.getInt("Id_Imagen");
                    int Id_PadreTemp = item.getInt("Id_Padre");
                    String NombreTemp = item.getString("Nombre");
                    String RutaHastaRaizTemp = item.getString("RutaHastaRaiz");
                    String VideoFechaTemp = item.getString("VideoFecha");
                    String VideoUriTemp = item.getString("VideoUri");


                    RegistroListadoVideos registro = new RegistroListadoVideos(
                            Descripcion,
                            EsCarpetaTemp,
                            EsVideoTemp,
                            Id,
                            Id_ImagenTemp,
                            Id_PadreTemp,
                            NombreTemp,
                            RutaHastaRaizTemp,
                            VideoFechaTemp,
                            VideoUriTemp);

                    // Agregamos el Objeto creado a la lista
                    list.add(registro);
                }
            }
            else {
                throw new Excepcion(902);
            }

        } catch (JSONException e) {
            throw new Excepcion(902);
        }

        return list;

    }

    /**
     * Lists the children of one node of the video tree, sent as id, with the same ten-field
     * mapping as the root listing.
     */
    public static List<RegistroListadoVideos> CanalYoutubeObtenerSeccion(int pId, Context pContext) throws Excepcion {
        List<RegistroListadoVideos> list = new ArrayList<RegistroListadoVideos>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        String Descripcion = null;


        try {

            jParam.put("id",pId);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "CanalYoutubeObtenerSeccion",jParam,pContext);

            boolSalida = jRespuesta.getBoolean("Correcto");

            if (boolSalida) {

                JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                    JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                    Descripcion = item.getString("Descripcion");
                    boolean EsCarpetaTemp = item.getBoolean("EsCarpeta");
                    boolean EsVideoTemp = item.getBoolean("EsVideo");
                    int Id_Temp= item.getInt("Id");
                    int Id_ImagenTemp = item.getInt("Id_Imagen");
                    int Id_PadreTemp = item.getInt("Id_Padre");
                    String NombreTemp = item.getString("Nombre");
                    String RutaHastaRaizTemp = item.getString("RutaHastaRaiz");
                    String VideoFechaTemp = item.getString("VideoFecha");
                    String VideoUriTemp = item.getString("VideoUri");


                    RegistroListadoVideos registro = new RegistroListadoVideos(
                            Descripcion,
                            EsCarpetaTemp,
                            EsVideoTemp,
                            Id_Temp,
                            Id_ImagenTemp,
                            Id_PadreTemp,
                            NombreTemp,
                            RutaHastaRaizTemp,
                            VideoFechaTemp,
                            VideoUriTemp);

                    // Agregamos el Objeto creado a la lista
                    list.add(registro);
                }
            }
            else {
                throw new Excepcion(902);
            }

        } catch (JSONException e) {
            throw new Excepcion(902);
        }

        return list;
    }

    /**
     * Lists the sections as id and name only, using the two-argument RegistroListadoVideos
     * constructor. The other fields of each record are not filled from the reply.
     */
    public static List<RegistroListadoVideos> CanalYoutubeObtenerSecciones(Context pContext) throws Excepcion {

        List<RegistroListadoVideos> list = new ArrayList<RegistroListadoVideos>();

        JSONObject jRespuesta = null;
        boolean boolSalida = false;



        int Id = 0;
        String Nombre = null;




        try {

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "CanalYoutubeObtenerSecciones",pContext);

            boolSalida = jRespuesta.getBoolean("Correcto");

            if (boolSalida) {

                JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                    JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                    Id = item.getInt("Id");
                    Nombre = item.getString("Nombre");


                    RegistroListadoVideos registro = new RegistroListadoVideos(Id,Nombre);

                    // Agregamos el Objeto creado a la lista
                    list.add(registro);
                }
            }
            else {
                throw new Excepcion(902);
            }

        } catch (JSONException e) {
            throw new Excepcion(902);
        }

        return list;
    }

    /**
     * Lists the entries of one section, sent as idSeccion, with the full ten-field mapping used by
     * the root and node listings.
     */
    public static List<RegistroListadoVideos> CanalYoutubeObtenerVideosSeccion(int pIdSeccion, Context pContext) throws Excepcion {

        List<RegistroListadoVideos> list = new ArrayList<RegistroListadoVideos>();

        JSONObject jParam = new JSONObject();
        JSONObject jRespuesta = null;
        boolean boolSalida = false;

        String Descripcion = null;


        try {

            jParam.put("idSeccion",pIdSeccion);

            jRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "CanalYoutubeObtenerVideosSeccion",jParam,pContext);

            boolSalida = jRespuesta.getBoolean("Correcto");

            if (boolSalida) {

                JSONArray jSONArrayIdentificador= jRespuesta.getJSONArray("Listado");

                for(int i = 0; i < jSONArrayIdentificador.length(); i++) {
                    JSONObject item = jSONArrayIdentificador.getJSONObject(i);

                    Descripcion = item.getString("Descripcion");
                    boolean EsCarpetaTemp = item.getBoolean("EsCarpeta");
                    boolean EsVideoTemp = item.getBoolean("EsVideo");
                    int Id_Temp= item.getInt("Id");
                    int Id_ImagenTemp = item.getInt("Id_Imagen");
                    int Id_PadreTemp = item.getInt("Id_Padre");
                    String NombreTemp = item.getString("Nombre");
                    String RutaHastaRaizTemp = item.getString("RutaHastaRaiz");
                    String VideoFechaTemp = item.getString("VideoFecha");
                    String VideoUriTemp = item.getString("VideoUri");


                    RegistroListadoVideos registro = new RegistroListadoVideos(
                            Descripcion,
                            EsCarpetaTemp,
                            EsVideoTemp,
                            Id_Temp,
                            Id_ImagenTemp,
                            Id_PadreTemp,
                            NombreTemp,
                            RutaHastaRaizTemp,
                            VideoFechaTemp,
                            VideoUriTemp);

                    // Agregamos el Objeto creado a la lista
                    list.add(registro);
                }
            }
            else {
                throw new Excepcion(902);
            }

        } catch (JSONException e) {
            throw new Excepcion(902);
        }

        return list;
    }
}
