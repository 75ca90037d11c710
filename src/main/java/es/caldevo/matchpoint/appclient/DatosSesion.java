/*
 * Holds the app's session and club configuration as static state that all callers share: the
 * logged-in client, the client currently selected, feature flags, section texts, locale settings,
 * links and a cache of reservation-grid responses keyed by string. Password login, Facebook login
 * and registration call ServicioCuenta and copy identity plus a subset of availability flags and
 * links from the returned RespuestaLogin. ObtenerDatosSesion calls ServicioClub and passes the
 * whole configuration to configurarCentro, which replaces the flags, texts, links, legal URLs and
 * locale values in one pass. Screens then read everything through static getters. Because no
 * member is per-instance, whichever load ran last decides what every reader sees, and values keep
 * their declared defaults until one of these loads runs.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.view.MenuItem;

import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares only static members and an empty constructor, so an instance carries no state of its
 * own and all reads and writes go through the class itself.
 */
public class DatosSesion {

    /**
     * Cache of reservation-grid responses under caller-chosen keys. It starts empty.
     * initDiccionario swaps in a fresh map rather than clearing this one.
     */
    private static Map<String, RespuestaObtenerCuadroReservas> diccionario = new HashMap<String, RespuestaObtenerCuadroReservas>();
    /**
     * Plain flags with only a getter and a setter each. No method in this class reads them, so
     * what they mark is decided entirely by the code that sets them.
     */
    private static boolean sesionCerrada;
    private static boolean semaforo;
    private static boolean actualizarMenuPrincipal;
    /**
     * Replaces the map instead of clearing it. A map obtained earlier from obtenerDiccionario
     * keeps its old entries and no longer sees new puts made through
     * setRespuestaObtenerCuadroReservasEnDiccionario.
     */
    public static void initDiccionario() {
        diccionario = new HashMap<String, RespuestaObtenerCuadroReservas>();
    }

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes the shared cache
     * directly.
     */
    public static Map<String, RespuestaObtenerCuadroReservas> obtenerDiccionario() {
        return diccionario;
    }

    /**
     * Returns null both for a key that was never stored and for a key stored with a null value.
     * HashMap also accepts a null key here.
     */
    public static RespuestaObtenerCuadroReservas obtenerRespuestaObtenerCuadroReservasDelDiccionario(String clave) {
        RespuestaObtenerCuadroReservas respuesta = diccionario.get(clave);
        return respuesta;
    }

    /**
     * A second put under the same key overwrites the earlier response, so the map holds at most
     * one response per key.
     */
    public static void setRespuestaObtenerCuadroReservasEnDiccionario(String clave, RespuestaObtenerCuadroReservas respuesta) {
        diccionario.put(clave, respuesta);
    }



    public static boolean isSemaforo() {
        return semaforo;
    }

    public static void setSemaforo(boolean semaforo) {
        DatosSesion.semaforo = semaforo;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and defaults to false.
     */
    public static Boolean getSessionCerrada(){
        return  sesionCerrada;
    }

    /**
     * The loyalty switches default to false and are replaced on every configurarCentro call,
     * whether or not the user is logged in.
     */
    public static Boolean getlOYALTY_Habilitado() {
        return lOYALTY_Habilitado;
    }

    public static Boolean getlOYALTY_DisponibleNiveles() {
        return lOYALTY_DisponibleNiveles;
    }

    public static Boolean getlOYALTY_DisponiblePuntos() {
        return lOYALTY_DisponiblePuntos;
    }

    public static Boolean getlOYALTY_DisponibleRecompensas() {
        return lOYALTY_DisponibleRecompensas;
    }

    /**
     * Returns whatever SetMenuItemPErfil last stored, or null if it was never called.
     */
    public static MenuItem getMenuItemPErfil() {
        return menuItemPErfil;
    }

    /**
     * Defaults to true, unlike the availability flags further down, and is only refreshed by
     * configurarCentro when usuarioLogado is false.
     */
    public static boolean getMenuInferior_Disponible() {
        return menuInferior_Disponible;
    }

    /**
     * The five link URLs start as empty strings. Their Texto and InformacionAdicional counterparts
     * have no initializer and stay null until configurarCentro runs with usuarioLogado false.
     */
    public static String getMenuInferior_Enlace1() {
        return menuInferior_Enlace1;
    }

    public static String getMenuInferior_Enlace2() {
        return menuInferior_Enlace2;
    }

    public static String getMenuInferior_Enlace3() {
        return menuInferior_Enlace3;
    }

    public static String getMenuInferior_Enlace4() {
        return menuInferior_Enlace4;
    }

    public static String getMenuInferior_Enlace5() {
        return menuInferior_Enlace5;
    }

    /**
     * Null until the first configurarCentro call that loads the bottom menu, so readers must
     * handle null before then.
     */
    public static String getMenuInferior_Enlace1Texto() {
        return menuInferior_Enlace1Texto;
    }

    public static String getMenuInferior_Enlace2Texto() {
        return menuInferior_Enlace2Texto;
    }

    public static String getMenuInferior_Enlace3Texto() {
        return menuInferior_Enlace3Texto;
    }

    public static String getMenuInferior_Enlace4Texto() {
        return menuInferior_Enlace4Texto;
    }

    public static String getMenuInferior_Enlace5Texto() {
        return menuInferior_Enlace5Texto;
    }

    /**
     * Same lifecycle as the Texto fields. It is null at start and only loaded together with the
     * rest of the bottom menu block.
     */
    public static String getMenuInferior_Enlace1InformacionAdicional() {
        return menuInferior_Enlace1InformacionAdicional;
    }

    public static String getMenuInferior_Enlace2InformacionAdicional() {
        return menuInferior_Enlace2InformacionAdicional;
    }

    public static String getMenuInferior_Enlace3InformacionAdicional() {
        return menuInferior_Enlace3InformacionAdicional;
    }

    public static String getMenuInferior_Enlace4InformacionAdicional() {
        return menuInferior_Enlace4InformacionAdicional;
    }

    public static String getMenuInferior_Enlace5InformacionAdicional() {
        return menuInferior_Enlace5InformacionAdicional;
    }

    /**
     * Loyalty switches, boxed and false until configurarCentro copies the server values.
     */
    private static Boolean lOYALTY_Habilitado = false;
    private static Boolean lOYALTY_DisponibleNiveles = false;
    private static Boolean lOYALTY_DisponiblePuntos = false;
    private static Boolean lOYALTY_DisponibleRecompensas = false;
    /**
     * Only written through SetMenuItemPErfil. Nothing in this class reads it apart from its
     * getter.
     */
    private static MenuItem menuItemPErfil;


    /**
     * Identity of the logged-in client. Login and registration write these fields.
     * iniciarDatosSesionSeleccionado rewrites nombreUsuario and idImagenCliente only when the
     * selected id equals idCliente.
     */
    private static String nombreUsuario = "";
    private  static String userState = "";
    private static int idCliente = 0;
    private static String codCliente = "";
    private static int idImagenCliente = 0;

    /**
     * Identity of the client currently selected. iniciarDatosSesion sets it equal to the logged-in
     * client. iniciarDatosSesionSeleccionado can point it at another client id while the logged-in
     * fields stay put.
     */
    private static String nombreUsuarioSeleccionado = "";
    private  static String userStateSeleccionado = "";
    private static int idClienteSeleccionado = 0;
    private static String codClienteSeleccionado = "";
    private static int idImagenClienteSeleccionado = 0;
    /**
     * Only written by SetRelacionSeleccionado. Neither iniciar method resets it, so a relation
     * stored earlier survives a new login or a new selection.
     */
    private static String relacionClienteSeleccionado = "";

    private static boolean menuInferior_Disponible = true;
    private static String menuInferior_Enlace1 = "";
    private static String menuInferior_Enlace2 = "";
    private static String menuInferior_Enlace3 = "";
    private static String menuInferior_Enlace4 = "";
    private static String menuInferior_Enlace5 = "";

    /**
     * Alert texts from the centre configuration. They are empty strings until configurarCentro
     * replaces them.
     */
    private static String textoAlertaInicioAplicacion = "";
    private static String textoAlertaTrasLogin = "";

    /**
     * Each alert message is paired with a show flag, and configurarCentro sets both members of
     * every pair.
     */
    private static boolean reservas_MostrarMensajeAlertaAccesoSeccion = false;
    private static String reservas_MensajeAlertaAccesoSeccion = "";

    private static String play_MensajeAlertaApuntarseAEspera = "";
    private static boolean play_MostrarMensajeAlertaApuntarseAEspera = false;
    private static String play_MensajeAlertaApuntarseAPartida = "";
    private static boolean play_MostrarMensajeAlertaApuntarseAPartida = false;
    private static String play_MensajeAlertaCreacionPartida = "";
    private static boolean play_MostrarMensajeAlertaCreacionPartida = false;

    private static String tipo_SeccionNoticias = "";

    private static String titulo_SeccionActividades = "";
    private static String titulo_SeccionNoticias = "";
    private static String titulo_SeccionSeccionPlay = "";
    private static String titulo_SeccionRanking = "";
    private static String titulo_SeccionCampeonatos = "";

    /**
     * Holds the password given to the last successful Autenticar call or to SetContrasenya. The
     * Facebook and registration paths leave it unchanged.
     */
    private static String contrasenya = "";

    /**
     * Declared without an initializer, unlike the link URLs above, so these start as null rather
     * than empty.
     */
    private static String menuInferior_Enlace1Texto;
    private static String menuInferior_Enlace2Texto;
    private static String menuInferior_Enlace3Texto;
    private static String menuInferior_Enlace4Texto;
    private static String menuInferior_Enlace5Texto;

    private static String menuInferior_Enlace1InformacionAdicional;
    private static String menuInferior_Enlace2InformacionAdicional;
    private static String menuInferior_Enlace3InformacionAdicional;
    private static String menuInferior_Enlace4InformacionAdicional;
    private static String menuInferior_Enlace5InformacionAdicional;

    /**
     * Label text for the user identifier. Both configurarCentro and SetTextoIdentificadorUsuario
     * write it, and whichever runs last wins.
     */
    private static String textoIdentificadorUsuario = "";

    /**
     * Section entry texts are empty strings until configurarCentro replaces all twenty of them in
     * one block.
     */
    public static String getTextoEntradaActividades() {
        return textoEntradaActividades;
    }

    public static String getTextoEntradaRanking() {
        return textoEntradaRanking;
    }

    public static String getTextoEntradaActualidad() {
        return textoEntradaActualidad;
    }

    public static String getTextoEntradaAgenda() {
        return textoEntradaAgenda;
    }

    public static String getTextoEntradaAlertas() {
        return textoEntradaAlertas;
    }

    public static String getTextoEntradaCampeonatos() {
        return textoEntradaCampeonatos;
    }

    public static String getTextoEntradaCentros() {
        return textoEntradaCentros;
    }

    public static String getTextoEntradaCirculo() {
        return textoEntradaCirculo;
    }

    public static String getTextoEntradaClases() {
        return textoEntradaClases;
    }

    public static String getTextoEntradaVideosYoutube() {
        return textoEntradaVideosYoutube;
    }

    public static String getTextoEntradaDeudas() {
        return textoEntradaDeudas;
    }

    public static String getTextoEntradaEntornoColaborativo() {
        return textoEntradaEntornoColaborativo;
    }

    public static String getTextoEntradaEntrenamientos() {
        return textoEntradaEntrenamientos;
    }

    public static String getTextoEntradaEventos() {
        return textoEntradaEventos;
    }

    public static String getTextoEntradaFavoritos() {
        return textoEntradaFavoritos;
    }

    public static String getTextoEntradaInfoCentro() {
        return textoEntradaInfoCentro;
    }

    public static String getTextoEntradaMensajes() {
        return textoEntradaMensajes;
    }

    public static String getTextoEntradaPartidas() {
        return textoEntradaPartidas;
    }

    public static String getTextoEntradaPerfil() {
        return textoEntradaPerfil;
    }

    public static String getTextoEntradaReservas() {
        return textoEntradaReservas;
    }

    /**
     * Each of these twenty fields has a getter above and is written only by configurarCentro.
     */
    private static String textoEntradaActividades = "";
    private static String textoEntradaActualidad = "";
    private static String textoEntradaAgenda = "";
    private static String textoEntradaAlertas = "";
    private static String textoEntradaCampeonatos = "";
    private static String textoEntradaCentros = "";
    private static String textoEntradaCirculo = "";
    private static String textoEntradaClases = "";
    private static String textoEntradaEntornoColaborativo = "";
    private static String textoEntradaEntrenamientos = "";
    private static String textoEntradaEventos = "";
    private static String textoEntradaFavoritos = "";
    private static String textoEntradaInfoCentro = "";
    private static String textoEntradaMensajes = "";
    private static String textoEntradaPartidas = "";
    private static String textoEntradaPerfil = "";
    private static String textoEntradaRanking = "";
    private static String textoEntradaReservas = "";
    private static String textoEntradaVideosYoutube = "";
    private static String textoEntradaDeudas = "";

    /**
     * Feature switches default to false. They are boxed, so a server value is stored as is. The
     * getters declared as boolean unbox the field, which throws NullPointerException if a null was
     * stored.
     */
    private static String fBId = "";
    private static Boolean puedeModificarNiveles = false;
    private static Boolean disponibleAgenda = false;
    private static Boolean disponibleActualidad = false;
    private static Boolean disponibleReservas = false;
    private static Boolean disponibleVideosYoutube = false;
    private static Boolean disponibleEntornoColaborativo = false;
    private static Boolean disponiblePartidas = false;
    private static Boolean disponibleActividades = false;
    private static Boolean disponibleEventos = false;
    private static Boolean disponibleCirculo = false;
    private static Boolean disponibleEntrenamiento = false;
    private static Boolean disponibleMensajes = false;
    private static Boolean disponibleRanking = false;
    private static Boolean disponibleCampeonatos = false;
    private static Boolean disponibleRecargaSaldo = false;
    private static Boolean disponibleTransferirSaldo = false;
    private static Boolean disponibleControlSaldo = false;
    private static Boolean disponibleControlBonos = false;
    private static Boolean disponibleCompraBonos = false;
    private static Boolean disponibleControlCuotas = false;
    private static Boolean disponibleCompraCuotas = false;
    private static Boolean disponibleTarjetas = false;
    private static Boolean disponiblePerfilDeudas = false;
    private static Boolean disponiblePerfilCargosBancarios = false;
    private static Boolean disponiblePerfilCargos = false;
    private static Boolean disponiblePerfilCambioCuentaBancaria = false;
    private static Boolean disponible_Cambio_Perfil = false;
    private static Boolean disponible_Nuevos_Familiares = false;
    private static Boolean disponiblePerfilOpcionesPrivacidad = false;
    private static Boolean disponiblePerfilOpcionesDisponibilidad = false;
    private static Boolean disponiblePerfilSeccionNiveles = false;
    private static Boolean disponibleRegistro = false;
    private static Boolean disponibleLogin = false;
    private static Boolean disponibleLoginFacebook = false;
    private static Boolean disponibleCentros = false;
    private static Boolean multiCentro = false;
    private static Boolean disponibleAccesoInvitado = false;
    private static Boolean disponiblePerfil = false;
    private static Boolean disponibleCarnet = false;
    private static Boolean disponibleInfoCentro = false;
    /**
     * Device id written only by SetId_Dispositivo. The login methods take their own parameter and
     * never store it here.
     */
    private static String id_Dispositivo = "";

    /**
     * Raw link switches from the server. Readers get them through GetDisponibleEnlace1 to 5, which
     * add a check on the selected client's name.
     */
    private static Boolean disponibleEnlace1 = false;
    private static Boolean disponibleEnlace2 = false;
    private static Boolean disponibleEnlace3 = false;
    private static Boolean disponibleEnlace4 = false;
    private static Boolean disponibleEnlace5 = false;

    /**
     * Link objects are null until a login, a registration or configurarCentro assigns them.
     */
    private static Enlace_publi enlace1;
    private static Enlace_publi enlace2;
    private static Enlace_publi enlace3;
    private static Enlace_publi enlace4;
    private static Enlace_publi enlace5;

    /**
     * Authentication type, 0 by default. Only SetTipoAutentificacion changes it.
     */
    private static int tipoAutentificacion = 0;

    /**
     * Locale defaults used until configurarCentro replaces them. The date pattern prints day,
     * month and four-digit year separated by slashes. Two currency decimals turn 3.5 into 3.50,
     * the symbol goes at the end position, and 24-hour time is off.
     */
    private static String internalizacion_FormatoFecha = "dd/MM/yyyy";
    private static int internalizacion_NumeroDecimalesMoneda = 2;
    private static String internalizacion_PosicionMoneda = "fin";
    private static String internalizacion_SimboloMoneda = "€";
    private static String internalizacion_Zona = "es-ES";
    private static boolean internalizacion_FormatoHora24 = false;

    private static Boolean play_PermitirAbrirPartidas = false;
    private static Boolean play_PermitirApuntarseAEspera = false;
    private static Boolean play_PermitirApuntarseAPartida = false;
    private static Boolean play_PermitirPartidasSoloAmigos = false;

    /**
     * Legal URLs have no initializer and are null until configurarCentro runs.
     */
    private static String legalidad_URLPoliticaPrivacidad;
    private static String legalidad_URLPoliticaCookies;
    private static String legalidad_URLPoliticaDeContratacion;
    private static String legalidad_URLPoliticaCondicionesGeneralesDeUso;

    private static Boolean disponible_Ficheros_En_Perfil_Cliente = false;

    /**
     * Home screen layout object, null until configurarCentro stores one.
     */
    private static ConfiguracionPantallaPrincipal configuracionPantallaPrincipal;

    /**
     * Home redirection settings, read through GetRedireccionHome, GetRedireccionHome_Vista and
     * GetRedireccionHome_Html. configurarCentro sets all three together.
     */
    private static String redireccionHome_Vista = "";
    private static String redireccionHome_Html = "";
    private static Boolean redirigir_Home = false;


    /**
     * Empty, because every member is static and there is nothing per-instance to set up.
     */
    public DatosSesion() {
    }


    public static boolean isActualizarMenuPrincipal() {
        return actualizarMenuPrincipal;
    }

    /**
     * Stores a primitive. getSessionCerrada boxes it on the way out.
     */
    public  static void setSessionCerrada(boolean sesRes) {
        sesionCerrada = sesRes;

    }

    public static void setActualizarMenuPrincipal(boolean actualizarMenuPrinc) {
        actualizarMenuPrincipal = actualizarMenuPrinc;
    }

    public static void SetMenuItemPErfil(MenuItem menuItemP) {
        menuItemPErfil = menuItemP;
    }


    /**
     * Only this setter and its getter touch tipoAutentificacion. No login method changes it.
     */
    public static void SetTipoAutentificacion(int tipoAut){
        tipoAutentificacion = tipoAut;
    }

    public static int GetTipoAutentificacion(){
        return tipoAutentificacion;
    }


    /**
     * configurarCentro overwrites this value on its next run, so a value set here lasts only until
     * then.
     */
    public static void SetDisponibleTarjetas(Boolean disponible) {
        disponibleTarjetas = disponible;
    }


    /**
     * Returns the logged-in client's name, an empty string before any login or registration.
     */
    public static String GetNombreUsuario(){
        return nombreUsuario;
    }

    public static int GetIdCliente(){
        return idCliente;
    }

    public static String GetCodCliente(){ return codCliente; }

    public static int GetImagenIdCliente(){
        return idImagenCliente;
    }
    /**
     * Returns the logged-in client's state. Login and registration set it, and
     * iniciarDatosSesionSeleccionado never changes it.
     */
    public static String GetUserState(){
        return userState;
    }

    public static String GetNombreUsuarioSeleccionado(){
        return nombreUsuarioSeleccionado;
    }

    public static int GetIdClienteSeleccionado(){
        return idClienteSeleccionado;
    }

    public static String GetCodClienteSeleccionado(){ return codClienteSeleccionado; }

    public static int GetImagenIdClienteSeleccionado(){
        return idImagenClienteSeleccionado;
    }
    /**
     * Only iniciarDatosSesion and SetUser_StateSeleccionado write this. Switching the selected
     * client through iniciarDatosSesionSeleccionado keeps the previous state.
     */
    public static String GetUserStateSeleccionado(){
        return userStateSeleccionado;
    }

    /**
     * Returns an empty string until SetRelacionSeleccionado runs.
     */
    public static String GetUserRelacionSeleccionado(){
        return relacionClienteSeleccionado;
    }


    /**
     * Facebook id as copied from the centre configuration by configurarCentro. AutenticarConFB
     * does not store the id it logs in with.
     */
    public static String GetFbId(){ return fBId; }

    public static String GetContrasenya(){ return contrasenya; }

    public static String GetTextoAlertaInicioAplicacion(){ return textoAlertaInicioAplicacion; }

    public static String getTextoAlertaTrasLogin() {
        return textoAlertaTrasLogin;
    }

    /**
     * Reads the same field as GetPlay_MostrarMensajeAlertaApuntarseAEspera, which returns it
     * boxed. Both see the value written last in configurarCentro.
     */
    public static boolean isPLAY_MostrarMensajeAlertaApuntarseAEspera() {
        return play_MostrarMensajeAlertaApuntarseAEspera;
    }

    public static boolean isPLAY_MostrarMensajeAlertaApuntarseAPartida() {
        return play_MostrarMensajeAlertaApuntarseAPartida;
    }

    public static boolean isPLAY_MostrarMensajeAlertaCreacionPartida() {
        return play_MostrarMensajeAlertaCreacionPartida;
    }

    public static boolean isRESERVAS_MostrarMensajeAlertaAccesoSeccion() {
        return reservas_MostrarMensajeAlertaAccesoSeccion;
    }

    /**
     * Reads the same field as GetPlay_MensajeAlertaApuntarseAEspera.
     */
    public static String getPlAY_MensajeAlertaApuntarseAEspera() {
        return play_MensajeAlertaApuntarseAEspera;
    }

    public static String getPLAY_MensajeAlertaApuntarseAPartida() {
        return play_MensajeAlertaApuntarseAPartida;
    }

    public static String getPLAY_MensajeAlertaCreacionPartida() {
        return play_MensajeAlertaCreacionPartida;
    }

    public static String getRESERVAS_MensajeAlertaAccesoSeccion() {
        return reservas_MensajeAlertaAccesoSeccion;
    }

    /**
     * Returns the value set last by either configurarCentro or setTipo_SeccionNoticias.
     */
    public static String getTipo_SeccionNoticias() {
        return tipo_SeccionNoticias;
    }


    /**
     * Written by both login methods, by registration and by configurarCentro. Whichever ran last
     * decides the value.
     */
    public static Boolean GetDisponibleAgenda(){
        return disponibleAgenda;
    }

    /**
     * Only configurarCentro writes this flag. The login methods do not copy it.
     */
    public static Boolean GetPuedeModificarNiveles(){ return puedeModificarNiveles; }

    public static Boolean GetDisponibleActualidad(){
        return disponibleActualidad;
    }

    public static Boolean GetDisponibleReservas(){
        return disponibleReservas;
    }

    public static Boolean GetDisponibleActividades(){
        return disponibleActividades;
    }

    public static Boolean GetDisponibleEventos(){
        return disponibleEventos;
    }

    public static Boolean GetDisponibleCarnet(){
        return disponibleCarnet;
    }

    public static Boolean GetDisponiblePerfil(){
        return disponiblePerfil;
    }

    public static Boolean GetDisponibleInfoCentro(){
        return disponibleInfoCentro;
    }

    public static Boolean GetDisponiblePartidas() { return disponiblePartidas; }

    public static Boolean GetDisponibleCirculo(){ return disponibleCirculo; }

    public static Boolean GetDisponibleVideosYoutube(){ return disponibleVideosYoutube; }

    public static Boolean GetDisponibleEntrenamiento(){ return disponibleEntrenamiento; }

    public static Boolean GetDisponibleMensajes(){ return disponibleMensajes; }

    public static Boolean GetDisponibleRanking(){ return disponibleRanking; }

    public static Boolean GetDisponibleCampeonatos(){ return disponibleCampeonatos; }

    public static Boolean GetDisponibleRegistro(){ return disponibleRegistro; }

    public static Boolean GetDisponibleRecargaSaldo(){ return disponibleRecargaSaldo; }

    public static Boolean GetDisponibleTransferirSaldo(){ return disponibleTransferirSaldo; }

    public static Boolean GetDisponibleControlSaldo(){ return disponibleControlSaldo; }

    public static Boolean GetDisponibleControlBonos(){ return disponibleControlBonos; }

    public static Boolean GetDisponibleCompraBonos(){ return disponibleCompraBonos; }

    public static Boolean GetDisponibleControlCuotas(){ return disponibleControlCuotas; }

    public static Boolean GetDisponibleCompraCuotas(){ return disponibleCompraCuotas; }

    /**
     * Declared boolean over a Boolean field, so the value is unboxed. A stored null would throw
     * NullPointerException here. The same holds for the three getters below.
     */
    public static boolean GetDisponiblePerfilDeudas(){return disponiblePerfilDeudas;}

    public static boolean GetDisponiblePerfilCargosBancarios(){return disponiblePerfilCargosBancarios;}

    public static boolean GetDisponiblePerfilCargos(){return disponiblePerfilCargos;}

    public static boolean GetDisponiblePerfilCambioCuentaBancaria(){return disponiblePerfilCambioCuentaBancaria;}

    public static Boolean getDisponible_Cambio_Perfil() {
        return disponible_Cambio_Perfil;
    }

    public static Boolean getDisponible_Nuevos_Familiares() {
        return disponible_Nuevos_Familiares;
    }

    public static Boolean GetDisponiblePerfilOpcionesPrivacidad(){ return disponiblePerfilOpcionesPrivacidad; }

    public static Boolean GetDisponiblePerfilOpcionesDisponibilidad(){ return disponiblePerfilOpcionesDisponibilidad; }

    public static Boolean GetDisponiblePerfilSeccionNiveles(){ return disponiblePerfilSeccionNiveles; }

    /**
     * Only configurarCentro writes the login and registration switches, so they stay false until
     * the centre configuration has been loaded.
     */
    public static Boolean GetDisponibleLogin(){ return disponibleLogin;}

    public static Boolean GetDisponibleLoginFacebook(){ return disponibleLoginFacebook;}

    public static Boolean GetDisponibleCentros(){ return disponibleCentros; }

    public static Boolean GetDisponibleEntornoColaborativo() {
        return disponibleEntornoColaborativo;
    }

    /**
     * Only configurarCentro writes this flag, and it is false until then.
     */
    public static Boolean GetMultiCentro(){ return multiCentro; }

    public static Boolean GetDisponibleAccesoInvitado(){ return disponibleAccesoInvitado; }

    /**
     * Returns the value from SetId_Dispositivo, or an empty string if it was never called.
     */
    public static String GetId_Dispositivo(){ return id_Dispositivo; }

    public static Boolean GetDisponible_Ficheros_En_Perfil_Cliente() { return disponible_Ficheros_En_Perfil_Cliente; }

    /**
     * A link counts as available only when the server switch is on and the selected client's name
     * is not "test app", compared ignoring case. For example, switch true with name "Test App"
     * gives false, and switch true with name "Jugador" gives true. A null switch fails on
     * unboxing, and a null selected name makes equalsIgnoreCase throw.
     */
    public static Boolean GetDisponibleEnlace1(){
        Boolean resultado = false;

        if (disponibleEnlace1 && !GetNombreUsuarioSeleccionado().equalsIgnoreCase("test app")) resultado =  true;

        return resultado;
    }

    /**
     * Same rule as GetDisponibleEnlace1, applied to the second switch.
     */
    public static Boolean GetDisponibleEnlace2(){
        Boolean resultado = false;
        if (disponibleEnlace2 && !GetNombreUsuarioSeleccionado().equalsIgnoreCase("test app")) resultado = true;

        return resultado;
    }

    /**
     * Same rule as GetDisponibleEnlace1, applied to the third switch.
     */
    public static Boolean GetDisponibleEnlace3(){
        Boolean resultado = false;
        if (disponibleEnlace3  && !GetNombreUsuarioSeleccionado().equalsIgnoreCase("test app")) resultado = true;

        return resultado;
    }

    /**
     * Same rule as GetDisponibleEnlace1, applied to the fourth switch.
     */
    public static Boolean GetDisponibleEnlace4(){
        Boolean resultado = false;
        if (disponibleEnlace4  && !GetNombreUsuarioSeleccionado().equalsIgnoreCase("test app")) resultado = true;

        return resultado;
    }

    /**
     * Same rule as GetDisponibleEnlace1, applied to the fifth switch.
     */
    public static Boolean GetDisponibleEnlace5(){
        Boolean resultado = false;
        if (disponibleEnlace5 && !GetNombreUsuarioSeleccionado().equalsIgnoreCase("test app")) resultado = true;

        return resultado;
    }

    /**
     * Returns the link object without looking at its switch. Availability is a separate check in
     * GetDisponibleEnlace1.
     */
    public static Enlace_publi GetEnlace1(){
        return enlace1;
    }

    public static Enlace_publi GetEnlace2(){
        return enlace2;
    }

    public static Enlace_publi GetEnlace3(){
        return enlace3;
    }

    public static Enlace_publi GetEnlace4(){
        return enlace4;
    }

    public static Enlace_publi GetEnlace5(){
        return enlace5;
    }

    public static String GetTitulo_SeccionActividades(){ return titulo_SeccionActividades; }

    public static String GetTitulo_SeccionNoticias(){ return titulo_SeccionNoticias; }

    public static String GetTitulo_SeccionSeccionPlay(){ return titulo_SeccionSeccionPlay; }

    public static String GetTitulo_SeccionRanking(){ return titulo_SeccionRanking; }

    public static String GetTitulo_SeccionCampeonatos(){ return titulo_SeccionCampeonatos; }

    /**
     * The legal URL getters return null until configurarCentro has run.
     */
    public static String GetLegalidad_URLPoliticaPrivacidad(){ return legalidad_URLPoliticaPrivacidad;}

    public static String GetLegalidad_URLPoliticaCookies(){ return legalidad_URLPoliticaCookies;}

    public static String GetLegalidad_URLPoliticaDeContratacion(){ return legalidad_URLPoliticaDeContratacion;}

    public static String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso(){ return legalidad_URLPoliticaCondicionesGeneralesDeUso;}

    /**
     * The locale getters return the declared defaults until configurarCentro overwrites them with
     * the server's values.
     */
    public static String GetInternalizacion_Zona(){ return  internalizacion_Zona; }

    public static String GetInternalizacion_SimboloMoneda(){ return  internalizacion_SimboloMoneda; }

    public static String GetInternalizacion_PosicionMoneda(){ return  internalizacion_PosicionMoneda; }

    /**
     * Primitive int, so it never fails on unboxing. It is 2 until the configuration sets another
     * count.
     */
    public static int GetInternalizacion_NumeroDecimalesMoneda() { return internalizacion_NumeroDecimalesMoneda; }

    public static String GetInternalizacion_FormatoFecha(){ return  internalizacion_FormatoFecha; }

    public static boolean GetInternalizacion_FormatoHora24() { return internalizacion_FormatoHora24; }

    /**
     * The only writer of the device id field. The login methods use their argument directly.
     */
    public static void SetId_Dispositivo(String idD) { id_Dispositivo = idD; }

    public static String GetTextoIdentificadorUsuario(){ return textoIdentificadorUsuario; }

    /**
     * A later configurarCentro call replaces the value set here.
     */
    public static void SetTextoIdentificadorUsuario(String textoIdUsuario) { textoIdentificadorUsuario = textoIdUsuario; }

    /**
     * These return the same fields as the getPLAY_ and isPLAY_ getters above, under a second
     * naming style.
     */
    public static String GetPlay_MensajeAlertaApuntarseAEspera(){return play_MensajeAlertaApuntarseAEspera;}

    public static String GetPlay_MensajeAlertaCreacionPartida(){return play_MensajeAlertaCreacionPartida;}

    public static String GetPlay_MensajeAlertaApuntarseAPartida(){return play_MensajeAlertaApuntarseAPartida;}

    public static Boolean GetPlay_PermitirApuntarseAEspera(){ return play_PermitirApuntarseAEspera; }

    public static Boolean GetPlay_PermitirPartidasSoloAmigos(){ return play_PermitirPartidasSoloAmigos; }

    public static Boolean GetPlay_PermitirApuntarseAPartida(){ return play_PermitirApuntarseAPartida; }

    /**
     * Play permissions are false until configurarCentro copies them from the centre configuration.
     */
    public static Boolean GetPlay_PermitirAbrirPartidas(){ return play_PermitirAbrirPartidas; }

    public static Boolean GetPlay_MostrarMensajeAlertaCreacionPartida(){ return play_MostrarMensajeAlertaCreacionPartida; }

    public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida(){ return play_MostrarMensajeAlertaApuntarseAPartida; }

    public static Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera(){ return play_MostrarMensajeAlertaApuntarseAEspera; }

    /**
     * Null until configurarCentro stores the layout object.
     */
    public static ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal() { return configuracionPantallaPrincipal; }

    /**
     * The next configurarCentro call overwrites this value.
     */
    public static void setTipo_SeccionNoticias(String tipo_SeccionNoticias) {
        DatosSesion.tipo_SeccionNoticias = tipo_SeccionNoticias;
    }

    /**
     * Unboxes redirigir_Home, which configurarCentro sets alongside the view and HTML targets.
     */
    public static boolean GetRedireccionHome() {
        return redirigir_Home;
    }

    /**
     * Reads the same field that SetDisponibleTarjetas writes and that configurarCentro also
     * replaces.
     */
    public static boolean GetdisponibleTarjetas(){ return disponibleTarjetas;  }

    public static String GetRedireccionHome_Vista() {
        return redireccionHome_Vista;
    }

    public static String GetRedireccionHome_Html() {
        return redireccionHome_Html;
    }

    /**
     * These setters change single fields of the logged-in client without touching the selected
     * client. iniciarDatosSesion sets both groups together.
     */
    public static void SetId_usuario(int id){
        idCliente = id;
    }

    public static void SetCod_cliente(String cod){
        codCliente = cod;
    }

    public static void SetUsuario(String usuario){
        nombreUsuario = usuario;
    }

    public static void SetImagenIdCliente(int imagenId){
        idImagenCliente = imagenId;
    }

    public static void SetUser_State(String user_State){
        userState = user_State;
    }

    /**
     * These setters change the selected client one field at a time. Unlike
     * iniciarDatosSesionSeleccionado, they never update the logged-in client.
     */
    public static void SetId_usuarioSeleccionado(int id){
        idClienteSeleccionado = id;
    }

    public static void SetCod_clienteSeleccionado(String cod){
        codClienteSeleccionado = cod;
    }

    public static void SetUsuarioSeleccionado(String usuario){
        nombreUsuarioSeleccionado = usuario;
    }

    public static void SetImagenIdClienteSeleccionado(int imagenId){
        idImagenClienteSeleccionado = imagenId;
    }

    public static void SetUser_StateSeleccionado(String user_State){
        userStateSeleccionado = user_State;
    }

    public static void SetRelacionSeleccionado(String relacion){
        relacionClienteSeleccionado = relacion;
    }

    public static void SetContrasenya(String contras){
        contrasenya = contras;
    }

    /**
     * configurarCentro replaces each of these four profile flags on its next run.
     */
    public static void SetDisponiblePerfilDeudas(boolean disponible) {
        disponiblePerfilDeudas = disponible;
    }

    public static void SetDisponiblePerfilCargosBancarios(boolean disponible) {
        disponiblePerfilCargosBancarios = disponible;
    }

    public static void SetDisponiblePerfilCargos(boolean disponible) {
        disponiblePerfilCargos = disponible;
    }

    public static void SetDisponiblePerfilCambioCuentaBancaria(boolean disponible) {
        disponiblePerfilCambioCuentaBancaria = disponible;
    }

    /**
     * Logs in with name, password, device id, app id, language and version through ServicioCuenta,
     * then copies availability flags and links from the response's embedded configuration. Those
     * copies happen before the authentication check, so a rejected login still replaces the flags
     * and links while identity and password keep their previous values. On success it stores the
     * password and fills both the logged-in and the selected client.
     */
    public static void Autenticar(String NombreUsuario, String Contrasenya_, String Id_Dispositivo, String Id_App, String idioma, String version, Context context) throws Excepcion {
        // This local variable shadows the static id_Dispositivo field, so the stored device id
        // stays unchanged by this method.
        String id_Dispositivo = Id_Dispositivo;
        // If this call throws, no field has been changed yet, because every assignment comes after
        // it.
        RespuestaLogin r = ServicioCuenta.LoginWithDeviceIdAndAppGUID(NombreUsuario, Contrasenya_, id_Dispositivo, Id_App, idioma, version, context);
        // Each line fetches the embedded configuration again. If it were null, this first line
        // would throw NullPointerException before any flag changed.
        disponibleAgenda = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
        disponibleActualidad = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
        disponibleReservas = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
        disponibleActividades = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
        disponibleEventos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
        disponibleCarnet = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
        disponiblePerfil = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
        disponibleInfoCentro = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
        disponiblePartidas = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
        disponibleCirculo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
        disponibleRanking = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
        disponibleCampeonatos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
        disponibleCentros = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
        disponibleEntornoColaborativo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();
        disponibleEnlace1 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
        disponibleEnlace2 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
        disponibleEnlace3 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
        disponibleEnlace4 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
        disponibleEnlace5 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
        enlace1 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
        enlace2 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
        enlace3 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
        enlace4 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
        enlace5 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace5();

        // Throws error code 903 when the server reports the user as not authenticated. By this
        // point the flags and links above already hold this response's values.
        if (!r.GetAutentificado()) throw new Excepcion(903);


        // The password and the identity are stored only after authentication is confirmed, so a
        // failed login leaves the previous user in place.
        contrasenya = Contrasenya_;
        iniciarDatosSesion(r.GetNombreCliente(), r.getCodCliente(), r.GetIdCliente(), r.GetIdImagenCliente(), r.GetUserState());

    }

    /**
     * Logs in with a Facebook user id and access token. The check comes first, so a rejected login
     * changes no field. On success, identity is set before the flags, the reverse order of
     * Autenticar. The password field is not touched.
     */
    public static void AutenticarConFB(String IdUsuarioFB, String AccesTkn, String Id_Dispositivo, String Id_App, Context context) throws Excepcion {
        String id_Dispositivo = Id_Dispositivo;
        RespuestaLogin r = ServicioCuenta.LoginFBWithDeviceId(IdUsuarioFB, AccesTkn, id_Dispositivo, Id_App, context);

        // Same error code 903 as the password login, raised before any field is written.
        if (!r.GetAutentificado()) throw new Excepcion(903);

        // Sets the logged-in and selected client to the same values, as the password login does.
        iniciarDatosSesion(r.GetNombreCliente(), r.getCodCliente(), r.GetIdCliente(), r.GetIdImagenCliente(), r.GetUserState());
        // Copies the same subset of flags and links as Autenticar. Settings such as locale, texts
        // and legal URLs need configurarCentro.
        disponibleAgenda = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
        disponibleActualidad = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
        disponibleReservas = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
        disponibleActividades = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
        disponibleEventos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
        disponibleCarnet = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
        disponiblePerfil = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
        disponibleInfoCentro = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
        disponiblePartidas = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
        disponibleCirculo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
        disponibleRanking = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
        disponibleCampeonatos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
        disponibleCentros = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
        disponibleEntornoColaborativo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();
        disponibleEnlace1 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
        disponibleEnlace2 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
        disponibleEnlace3 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
        disponibleEnlace4 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
        disponibleEnlace5 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
        enlace1 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
        enlace2 =r.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
        enlace3 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
        enlace4 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
        enlace5 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace5();

    }

    /**
     * Registers a new client through ServicioCuenta with null as the first argument plus personal
     * data, sports and the two consent flags. It then stores identity and the same flag subset as
     * the logins, and returns the response so the caller can read the rest.
     */
    public static RespuestaLogin RegistrarCliente(List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes, boolean Aceptacion_condiciones, boolean Marketing, Context context) throws Excepcion {

        RespuestaLogin r = ServicioCuenta.RegistrarCliente(null,
                datosPersonales,
                deportes,
                Aceptacion_condiciones,
                Marketing, context);

        // Throws only when the response is unauthenticated and also lacks a positive client id. An
        // unauthenticated response carrying id 15 still proceeds and is stored. The error code
        // string is parsed as an int, so a null or non-numeric code raises NumberFormatException
        // instead of Excepcion.
        if (!r.GetAutentificado() && r.GetIdCliente()<=0)throw new Excepcion(Integer.parseInt(r.GetCodError()));

        // Writes only the logged-in client fields. The selected-client fields keep their earlier
        // values, unlike the logins, which go through iniciarDatosSesion.
        userState = r.GetUserState();
        idCliente = r.GetIdCliente();
        codCliente = r.getCodCliente();
        nombreUsuario = r.GetNombreCliente();
        idImagenCliente = r.GetIdImagenCliente();
        disponibleAgenda = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleAgenda();
        disponibleActualidad = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActualidad();
        disponibleReservas = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleReservas();
        disponibleActividades = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleActividades();
        disponibleEventos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEventos();
        disponibleCarnet = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCarnet();
        disponiblePerfil = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePerfil();
        disponibleInfoCentro = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleInfoCentro();
        disponiblePartidas = r.GetRespuestaObtenerConfiguracionCentro().getDisponiblePartidas();
        disponibleCirculo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCirculo();
        disponibleRanking = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleRanking();
        disponibleCampeonatos = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCampeonatos();
        disponibleCentros = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleCentros();
        disponibleEntornoColaborativo = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEntornoColaborativo();
        disponibleEnlace1 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace1();
        disponibleEnlace2 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace2();
        disponibleEnlace3 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace3();
        disponibleEnlace4 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace4();
        disponibleEnlace5 = r.GetRespuestaObtenerConfiguracionCentro().getDisponibleEnlace5();
        enlace1 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace1();
        enlace2 =r.GetRespuestaObtenerConfiguracionCentro().getEnlace2();
        enlace3 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace3();
        enlace4 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace4();
        enlace5 = r.GetRespuestaObtenerConfiguracionCentro().getEnlace5();

        return r;
    }

    /**
     * Fetches the centre configuration and applies it as for a user who is not logged in, so the
     * bottom menu is refreshed as well. Returns the response, or null when ServicioClub throws
     * Excepcion, which is printed and then swallowed. Other exception types still propagate to the
     * caller.
     */
    public static RespuestaObtenerConfiguracionCentro ObtenerDatosSesion(Context context) {

        try {
            RespuestaObtenerConfiguracionCentro r = ServicioClub.ObtenerConfiguracionCentro(context);
            // Passing false makes configurarCentro also load the bottom menu links, texts and
            // extra information.
            configurarCentro(r, false);
            return r;
        } catch (Excepcion excepcion) {
            excepcion.printStackTrace();
        }

        return null;

    }

    /**
     * Copies the centre configuration into the static fields. r must be non-null, since its
     * getters are called from the first line on. With usuarioLogado true the bottom menu block is
     * skipped and keeps its previous values. Every other field is replaced unconditionally, even
     * when the response carries empty or null values.
     */
    public static void configurarCentro(RespuestaObtenerConfiguracionCentro r, boolean usuarioLogado){

        //LOYALTY

        lOYALTY_Habilitado = r.getlOYALTY_Habilitado();
        // Loyalty values are refreshed on every call, before the branch on usuarioLogado.
        lOYALTY_DisponibleNiveles = r.getlOYALTY_DisponibleNiveles();
        lOYALTY_DisponiblePuntos = r.getlOYALTY_DisponiblePuntos();
        lOYALTY_DisponibleRecompensas = r.getlOYALTY_DisponibleRecompensas();

        //Menú inferior, propio de cada centro

        if (!usuarioLogado) {

            // Reached only when usuarioLogado is false. ObtenerDatosSesion passes false and gets a
            // fresh menu, while a call with true keeps the menu loaded earlier.
            menuInferior_Disponible = r.isMenuInferior_Disponible();

            menuInferior_Enlace1 = r.getMenuInferior_Enlace1();
            menuInferior_Enlace2 = r.getMenuInferior_Enlace2();
            menuInferior_Enlace3 = r.getMenuInferior_Enlace3();
            menuInferior_Enlace4 = r.getMenuInferior_Enlace4();
            menuInferior_Enlace5 = r.getMenuInferior_Enlace5();

            menuInferior_Enlace1Texto = r.getMenuInferior_Enlace1Texto();
            menuInferior_Enlace2Texto = r.getMenuInferior_Enlace2Texto();
            menuInferior_Enlace3Texto = r.getMenuInferior_Enlace3Texto();
            menuInferior_Enlace4Texto = r.getMenuInferior_Enlace4Texto();
            menuInferior_Enlace5Texto = r.getMenuInferior_Enlace5Texto();

            menuInferior_Enlace1InformacionAdicional = r.getMenuInferior_Enlace1InformacionAdicional();
            menuInferior_Enlace2InformacionAdicional = r.getMenuInferior_Enlace2InformacionAdicional();
            menuInferior_Enlace3InformacionAdicional = r.getMenuInferior_Enlace3InformacionAdicional();
            menuInferior_Enlace4InformacionAdicional = r.getMenuInferior_Enlace4InformacionAdicional();
            menuInferior_Enlace5InformacionAdicional = r.getMenuInferior_Enlace5InformacionAdicional();

        }

        // Overwrites any value set earlier through SetDisponibleTarjetas or the four profile
        // setters.
        disponibleTarjetas = r.GetDisponibleTarjetas();
        disponiblePerfilDeudas = r.getDisponiblePerfilDeudas();
        disponiblePerfilCargosBancarios = r.getDisponiblePerfilCargosBancarios();
        disponiblePerfilCargos = r.getDisponiblePerfilCargos();
        disponiblePerfilCambioCuentaBancaria = r.getDisponiblePerfilCambioCuentaBancaria();
        disponible_Cambio_Perfil = r.getDisponible_Cambio_Perfil();
        disponible_Nuevos_Familiares = r.getDisponible_Nuevos_Familiares();

        titulo_SeccionActividades = r.GetTitulo_SeccionActividades();
        titulo_SeccionCampeonatos = r.GetTitulo_SeccionCampeonatos();
        titulo_SeccionNoticias = r.GetTitulo_SeccionNoticias();
        titulo_SeccionRanking = r.GetTitulo_SeccionRanking();
        titulo_SeccionSeccionPlay = r.GetTitulo_SeccionSeccionPlay();
        // Also replaces any value set through setTipo_SeccionNoticias.
        tipo_SeccionNoticias = r.getTipo_SeccionNoticias();

        textoIdentificadorUsuario = r.getTextoIdentificadorUsuario();

        // These three messages and the three show flags below are assigned again further down from
        // differently named getters. The later assignments are the values that remain.
        play_MensajeAlertaApuntarseAEspera = r.GetPlay_MensajeAlertaApuntarseAEspera();
        play_MensajeAlertaApuntarseAPartida = r.GetPlay_MensajeAlertaApuntarseAPartida();
        play_MensajeAlertaCreacionPartida = r.GetPlay_MensajeAlertaCreacionPartida();

        play_MostrarMensajeAlertaApuntarseAEspera = r.GetPlay_MostrarMensajeAlertaApuntarseAEspera();
        play_MostrarMensajeAlertaCreacionPartida = r.GetPlay_MostrarMensajeAlertaCreacionPartida();
        play_MostrarMensajeAlertaApuntarseAPartida = r.GetPlay_MostrarMensajeAlertaApuntarseAPartida();

        play_PermitirAbrirPartidas = r.GetPlay_PermitirAbrirPartidas();
        play_PermitirApuntarseAEspera = r.GetPlay_PermitirApuntarseAEspera();
        play_PermitirApuntarseAPartida = r.GetPlay_PermitirApuntarseAPartida();
        play_PermitirPartidasSoloAmigos = r.GetPlay_PermitirPartidasSoloAmigos();

        disponible_Ficheros_En_Perfil_Cliente = r.GetDisponible_Ficheros_En_Perfil_Cliente();
        // Both login methods and registration also write this flag, and this line replaces their
        // value.
        disponibleEntornoColaborativo = r.GetDisponibleEntornoColaborativo();

        disponibleEntrenamiento = r.getDisponibleEntrenamiento();
        disponibleMensajes = r.getDisponibleMensajes();
        disponibleVideosYoutube = r.GetDisponibleVideosYoutube();

        textoAlertaInicioAplicacion = r.getTextoAlertaInicioAplicacion();
        textoAlertaTrasLogin = r.getTextoAlertaTrasLogin();

        // Overwrites the values just set from the GetPlay_ getters above, so these getters decide
        // what the play alerts show.
        play_MensajeAlertaApuntarseAEspera = r.getPlay_MensajeAlertaApuntarseAEspera();
        play_MensajeAlertaApuntarseAPartida = r.getPlay_MensajeAlertaApuntarseAPartida();
        play_MensajeAlertaCreacionPartida = r.getPlay_MensajeAlertaCreacionPartida();
        play_MostrarMensajeAlertaApuntarseAEspera =r.isPlay_MostrarMensajeAlertaApuntarseAEspera();
        play_MostrarMensajeAlertaApuntarseAPartida = r.isPlay_MostrarMensajeAlertaApuntarseAPartida();
        play_MostrarMensajeAlertaCreacionPartida = r.isPlay_MostrarMensajeAlertaCreacionPartida();

        reservas_MensajeAlertaAccesoSeccion = r.getReservas_MensajeAlertaAccesoSeccion();
        reservas_MostrarMensajeAlertaAccesoSeccion = r.isReservas_MostrarMensajeAlertaAccesoSeccion();

        // Replaces all twenty entry texts, so a text missing from the response also replaces the
        // previous value.
        textoEntradaVideosYoutube = r.getTextoEntradaVideosYoutube();
        textoEntradaDeudas = r.getTextoEntradaDeudas();
        textoEntradaActividades = r.getTextoEntradaActividades();
        textoEntradaActualidad = r.getTextoEntradaActualidad();
        textoEntradaAgenda = r.getTextoEntradaAgenda();
        textoEntradaAlertas = r.getTextoEntradaAlertas();
        textoEntradaCampeonatos = r.getTextoEntradaCampeonatos();
        textoEntradaCentros = r.getTextoEntradaCentros();
        textoEntradaCirculo = r.getTextoEntradaCirculo();
        textoEntradaClases = r.getTextoEntradaClases();
        textoEntradaEntornoColaborativo = r.getTextoEntradaEntornoColaborativo();
        textoEntradaEntrenamientos = r.getTextoEntradaEntrenamientos();
        textoEntradaEventos = r.getTextoEntradaEventos();
        textoEntradaFavoritos = r.getTextoEntradaFavoritos();
        textoEntradaInfoCentro = r.getTextoEntradaInfoCentro();
        textoEntradaMensajes = r.getTextoEntradaMensajes();
        textoEntradaPartidas = r.getTextoEntradaPartidas();
        textoEntradaPerfil = r.getTextoEntradaPerfil();
        textoEntradaRanking = r.getTextoEntradaRanking();
        textoEntradaReservas = r.getTextoEntradaReservas();

        // Replaces the locale defaults. A null or empty value from the response replaces them as
        // well, and nothing falls back to the defaults afterwards.
        internalizacion_FormatoFecha = r.GetInternalizacion_FormatoFecha();
        internalizacion_NumeroDecimalesMoneda = r.GetInternalizacion_NumeroDecimalesMoneda();
        internalizacion_PosicionMoneda = r.GetInternalizacion_PosicionMoneda();
        internalizacion_SimboloMoneda = r.GetInternalizacion_SimboloMoneda();
        internalizacion_Zona = r.GetInternalizacion_Zona();
        internalizacion_FormatoHora24 = r.GetInternalizacion_FormatoHora24();

        legalidad_URLPoliticaDeContratacion = r.GetLegalidad_URLPoliticaDeContratacion();
        legalidad_URLPoliticaPrivacidad = r.GetLegalidad_URLPoliticaPrivacidad();
        legalidad_URLPoliticaCookies = r.GetLegalidad_URLPoliticaCookies();
        legalidad_URLPoliticaCondicionesGeneralesDeUso = r.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso();

        // This block also rewrites the flags and links that the logins copy from their embedded
        // configuration. Running configurarCentro after a login makes this response their source.
        puedeModificarNiveles = r.GetPuedeModificarNiveles();
        disponibleAgenda = r.GetDisponibleAgenda();
        disponibleActualidad = r.GetDisponibleActualidad();
        multiCentro = r.GetMultiCentro();
        disponibleReservas = r.GetDisponibleReservas();
        disponibleActividades = r.GetDisponibleActividades();
        disponibleEventos = r.GetDisponibleEventos();
        disponibleCarnet = r.GetDisponibleCarnet();
        disponiblePerfil = r.GetDisponiblePerfil();
        disponibleInfoCentro = r.GetDisponibleInfoCentro();
        disponiblePartidas = r.GetDisponiblePartidas();
        disponibleCirculo = r.GetDisponibleCirculo();
        disponibleRanking = r.GetDisponibleRanking();
        disponibleCampeonatos = r.GetDisponibleCampeonatos();
        disponibleRegistro = r.GetDisponibleRegistro();
        disponibleLogin = r.GetDisponibleLogin();
        disponibleLoginFacebook = r.GetDisponibleLoginFacebook();
        disponibleRecargaSaldo = r.GetDisponibleRecargaSaldo();
        disponibleTransferirSaldo = r.getDisponibleTransferirSaldo();
        disponibleControlSaldo = r.GetDisponibleControlSaldo();
        disponibleControlBonos = r.GetDisponibleControlBonos();
        disponibleCompraBonos = r.GetDisponibleCompraBonos();
        disponibleControlCuotas = r.GetDisponibleControlCuotas();
        disponibleCompraCuotas = r.GetDisponibleCompraCuotas();
        disponiblePerfilOpcionesDisponibilidad = r.GetDisponiblePerfilOpcionesDisponibilidad();
        disponiblePerfilOpcionesPrivacidad = r.GetDisponiblePerfilOpcionesPrivacidad();
        disponiblePerfilSeccionNiveles = r.GetDisponiblePerfilSeccionNiveles();
        disponibleCentros = r.GetDisponibleCentros();
        disponibleAccesoInvitado = r.GetDisponibleAccesoInvitado();
        // Raw link switches. GetDisponibleEnlace1 to 5 apply the selected-name check on top of
        // these.
        disponibleEnlace1 = r.GetDisponibleEnlace1();
        disponibleEnlace2 = r.GetDisponibleEnlace2();
        disponibleEnlace3 = r.GetDisponibleEnlace3();
        disponibleEnlace4 = r.GetDisponibleEnlace4();
        disponibleEnlace5 = r.GetDisponibleEnlace5();
        enlace1 = r.GetEnlace1();
        enlace2 = r.GetEnlace2();
        enlace3 = r.GetEnlace3();
        enlace4 = r.GetEnlace4();
        enlace5 = r.GetEnlace5();

        configuracionPantallaPrincipal = r.GetConfiguracionPantallaPrincipal();

        redireccionHome_Vista = r.GetRedireccionHome_Vista();
        redirigir_Home = r.GetRedireccionHome();
        redireccionHome_Html = r.GetRedireccionHome_Html();

        // The Facebook id comes from the centre configuration, not from AutenticarConFB.
        fBId = r.GetFbId();

    }

    /**
     * Gives the logged-in and the selected client the same name, code, id, image and state, so
     * after a login the selected client is the user. relacionClienteSeleccionado is not reset.
     */
    public static void iniciarDatosSesion(String nombreUsuarioS, String codUsuario, int idUsuario, int imagenIdUsuario, String userS) {
        userState = userS;

        idCliente = idUsuario;
        codCliente = codUsuario;

        nombreUsuario = nombreUsuarioS;
        idImagenCliente = imagenIdUsuario;

        userStateSeleccionado = userS;

        idClienteSeleccionado = idUsuario;
        codClienteSeleccionado = codUsuario;

        nombreUsuarioSeleccionado = nombreUsuarioS;
        idImagenClienteSeleccionado = imagenIdUsuario;
    }

    /**
     * Switches the selected client without changing userStateSeleccionado or the relation. If the
     * id equals the logged-in client's id, the user's own name and image change too. With
     * idCliente 42, selecting 42 with image 7 sets both image fields to 7, while selecting 57
     * changes only the selected fields.
     */
    public static void iniciarDatosSesionSeleccionado(String nombreUsuarioS, String codUsuario, int idUsuario, int imagenIdUsuario) {

        idClienteSeleccionado = idUsuario;
        codClienteSeleccionado = codUsuario;

        nombreUsuarioSeleccionado = nombreUsuarioS;
        idImagenClienteSeleccionado = imagenIdUsuario;

        // Matches on the numeric id only. codCliente and userState are never updated here, even
        // when the ids match.
        if(GetIdCliente()==idUsuario) {
            nombreUsuario = nombreUsuarioS;
            idImagenCliente = imagenIdUsuario;
        }

    }
}
