package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Agenda.RegistroListadoGrupoAgenda;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts to the same cuenta.svc endpoint under the centre URI and reads a reply of the
 * form {Correcto, Respuesta|Listado}. A null reply, Correcto false, or any JSONException all end
 * in Excepcion(1), so callers cannot tell these cases apart. Only JSONException is caught; a
 * NullPointerException or other runtime error from the inputs reaches the caller unchanged.
 */
public class ServicioCuenta {
    public static RespuestaLogin RegistrarCliente(
            RegistroListadoPais usuarioPais,
            List<FichaDatoPersonal> listadoDatosPersonales,
            List<FichaDeporteRegistro> listadoDeportesSeleccionados,
            boolean acepta_autoriza_envio_informacion_comercial,
            boolean acepta_autoriza_uso_imagen,
            Context contexto) throws Excepcion {
        try {
            // Mapper datos personales
            JSONArray camposRegistro = new JSONArray();
            // Every personal field is sent as an {IdCampo, Valor} pair, keyed by the field alias.
            // An empty list sends an empty CamposRegistro array.
            for (int i = 0; i < listadoDatosPersonales.size(); ++i) {
                FichaDatoPersonal dato = listadoDatosPersonales.get(i);
                JSONObject jCampo = new JSONObject();
                jCampo.put("IdCampo", dato.alias);
                // Si es el Movil incluir el prefijo de pais
                if (dato.alias.equalsIgnoreCase("movil") && usuarioPais != null) {
                    // The mobile field alone gets the country prefix and a single space. For
                    // example, prefix "+34" and number "600111222" are sent as "+34 600111222". If
                    // usuarioPais is null the number goes through as typed, and the alias match
                    // ignores case.
                    jCampo.put("Valor", usuarioPais.getPrefix() + " " + dato.datoCampo);
                } else {
                    jCampo.put("Valor", dato.datoCampo);
                }
                camposRegistro.put(jCampo);
            }

            // Mapper deportes seleccionados
            JSONArray deportes = new JSONArray();
            for (int i = 0; i < listadoDeportesSeleccionados.size(); ++i) {
                FichaDeporteRegistro deporte = listadoDeportesSeleccionados.get(i);
                JSONObject jDeporte = new JSONObject();
                jDeporte.put("Id", deporte.idDeporte);
                // Every selected sport is sent with Practica true; unselected sports are simply
                // not included.
                jDeporte.put("Practica", true);
                jDeporte.put("Nivel", deporte.nivelSeleccionado);
                jDeporte.put("Posicion", deporte.posicionSeleccionado);
                deportes.put(jDeporte);
            }

            // Ensamblar solicitud
            JSONObject jSolicitud = new JSONObject();
            // The four keys below form the body of the "solicitud" object; the outer object holds
            // only that key.
            jSolicitud.put("CamposRegistro", camposRegistro);
            jSolicitud.put("Deportes", deportes);
            jSolicitud.put("AutorizaEnvioInformacionComercial", acepta_autoriza_envio_informacion_comercial);
            jSolicitud.put("AutorizaUsoImagen", acepta_autoriza_uso_imagen);

            JSONObject parametros = new JSONObject();
            parametros.put("solicitud", jSolicitud);

            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "RegistrarCliente", parametros, contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                // Correcto is unboxed from a Boolean. A missing key makes getBoolean throw
                // JSONException, which ends in Excepcion(1), like a false value does.
                if (correcto) {
                    JSONObject jRespuesta = jResultadoRespuesta.getJSONObject("Respuesta");

                    // Obtener datos
                    String codigoCliente;
                    Boolean registrado;
                    String codError;
                    String error;
                    int idCliente;
                    int idSesion;
                    String nombreCliente;
                    String uriImagenCliente;
                    String userState;
                    Boolean pendienteValidacion;
                    Boolean pendienteAprobacionAdministrador;
                    Boolean pendienteAprobacionEmail;

                    // CodigoCliente is read through the Utils helper, while every other field uses
                    // the strict org.json getters. Those getters throw JSONException when a key is
                    // missing or has the wrong type, and that turns the whole registration into
                    // Excepcion(1).
                    codigoCliente = Utils.JSONObjectGetString(jRespuesta, "CodigoCliente");
                    registrado = jRespuesta.getBoolean("Registrado");
                    codError = jRespuesta.getString("CodError");
                    error = jRespuesta.getString("Error");
                    idCliente = jRespuesta.getInt("IdCliente");
                    // The session id is not read from the reply; the result always carries 0 here.
                    idSesion = 0;
                    nombreCliente = jRespuesta.getString("NombreCliente");
                    uriImagenCliente = jRespuesta.getString("UriImagenCliente");
                    userState = jRespuesta.getString("UserState");
                    pendienteValidacion = jRespuesta.getBoolean("PendienteValidacion");
                    // The key spellings "RegistroPendienteAprovacionAdministrador" and
                    // "RegistroPendienteAprovacionEmail" must stay exactly as the server sends
                    // them for the lookup to succeed.
                    pendienteAprobacionAdministrador = jRespuesta.getBoolean("RegistroPendienteAprovacionAdministrador");
                    pendienteAprobacionEmail = jRespuesta.getBoolean("RegistroPendienteAprovacionEmail");
                    // Obtener opciones del menu principal
                    JSONObject jMenuPrincipal = jRespuesta.getJSONObject("MenuPrincipal");
                    Boolean menuPrincipalDisponibleAgenda;
                    Boolean menuPrincipalDisponibleActualidad;
                    Boolean menuPrincipalDisponibleReservas;
                    Boolean menuPrincipalDisponiblePartidas;
                    Boolean menuPrincipaldisponibleCirculo;
                    Boolean menuPrincipaldisponibleRanking;
                    Boolean menuPrincipaldisponibleCampeonatos;
                    Boolean menuPrincipaldisponibleActividades;
                    Boolean menuPrincipaldisponibleCentros;
                    Boolean menuPrincipaldisponibleEventos;
                    Boolean menuPrincipaldisponibleCarnetVirtual;
                    Boolean menuPrincipaldisponibleInfoCentro;
                    Boolean menuPrincipalDisponiblePerfil;
                    Boolean menuPrincipalDisponibleEntornoColaborativo;
                    Boolean disponibleEnlaceAdicional1;
                    String textoEnlaceAdicional1;
                    String iconoEnlaceAdicional1;
                    String destinoEnlaceAdicional1;
                    Boolean mostrarEnlaceExternoFueraAplicacionAdicional1;
                    Enlace_publi enlaceAdicional1;
                    Boolean disponibleEnlaceAdicional2;
                    String textoEnlaceAdicional2;
                    String iconoEnlaceAdicional2;
                    String destinoEnlaceAdicional2;
                    Boolean mostrarEnlaceExternoFueraAplicacionAdicional2;
                    Enlace_publi enlaceAdicional2;
                    Boolean disponibleEnlaceAdicional3;
                    String textoEnlaceAdicional3;
                    String iconoEnlaceAdicional3;
                    String destinoEnlaceAdicional3;
                    Boolean mostrarEnlaceExternoFueraAplicacionAdicional3;
                    Enlace_publi enlaceAdicional3;
                    Boolean disponibleEnlaceAdicional4;
                    String textoEnlaceAdicional4;
                    String iconoEnlaceAdicional4;
                    String destinoEnlaceAdicional4;
                    Boolean mostrarEnlaceExternoFueraAplicacionAdicional4;
                    Enlace_publi enlaceAdicional4;
                    Boolean disponibleEnlaceAdicional5;
                    String textoEnlaceAdicional5;
                    String iconoEnlaceAdicional5;
                    String destinoEnlaceAdicional5;
                    Boolean mostrarEnlaceExternoFueraAplicacionAdicional5;
                    Enlace_publi enlaceAdicional5;

                    menuPrincipalDisponibleAgenda = jMenuPrincipal.getBoolean("DisponibleAgenda");
                    menuPrincipalDisponibleActualidad = jMenuPrincipal.getBoolean("DisponibleActualidad");
                    menuPrincipalDisponibleReservas = jMenuPrincipal.getBoolean("DisponibleReservas");
                    menuPrincipalDisponiblePartidas = jMenuPrincipal.getBoolean("DisponiblePartidas");
                    menuPrincipaldisponibleCirculo = jMenuPrincipal.getBoolean("DisponibleCirculo");
                    menuPrincipaldisponibleRanking = jMenuPrincipal.getBoolean("DisponibleRanking");
                    menuPrincipaldisponibleCampeonatos = jMenuPrincipal.getBoolean("DisponibleCampeonatos");
                    menuPrincipaldisponibleActividades = jMenuPrincipal.getBoolean("DisponibleActividades");
                    menuPrincipaldisponibleCentros = jMenuPrincipal.getBoolean("DisponibleCentros");
                    menuPrincipaldisponibleEventos = jMenuPrincipal.getBoolean("DisponibleEventos");
                    menuPrincipaldisponibleCarnetVirtual = jMenuPrincipal.getBoolean("DisponibleCarnetVirtual");
                    menuPrincipaldisponibleInfoCentro = jMenuPrincipal.getBoolean("DisponibleInfoCentro");
                    menuPrincipalDisponiblePerfil = jMenuPrincipal.getBoolean("DisponiblePerfil");
                    menuPrincipalDisponibleEntornoColaborativo = jMenuPrincipal.getBoolean("DisponibleEntornoColaborativo");
                    // The five extra links follow the same pattern. Their availability flag is
                    // passed to the menu on its own, separately from the Enlace_publi built from
                    // icon, text and destination. An Enlace_publi is built even when the link is
                    // not available, so all of its keys must be present.
                    disponibleEnlaceAdicional1 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional1");
                    textoEnlaceAdicional1 = jMenuPrincipal.getString("TextoEnlaceAdicional1");
                    iconoEnlaceAdicional1 = jMenuPrincipal.getString("IconoEnlaceAdicional1");
                    destinoEnlaceAdicional1 = jMenuPrincipal.getString("DestinoEnlaceAdicional1");
                    // The open-outside-the-app flag goes through the Utils helper rather than
                    // getBoolean, unlike the other link keys.
                    mostrarEnlaceExternoFueraAplicacionAdicional1 = Utils.JSONObjectGetBool(jMenuPrincipal, "EnlaceExternoMostrarFueraAplicacion1");
                    enlaceAdicional1 = new Enlace_publi(iconoEnlaceAdicional1, textoEnlaceAdicional1, destinoEnlaceAdicional1, mostrarEnlaceExternoFueraAplicacionAdicional1);

                    disponibleEnlaceAdicional2 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional2");
                    textoEnlaceAdicional2 = jMenuPrincipal.getString("TextoEnlaceAdicional2");
                    iconoEnlaceAdicional2 = jMenuPrincipal.getString("IconoEnlaceAdicional2");
                    destinoEnlaceAdicional2 = jMenuPrincipal.getString("DestinoEnlaceAdicional2");
                    mostrarEnlaceExternoFueraAplicacionAdicional2 = Utils.JSONObjectGetBool(jMenuPrincipal, "EnlaceExternoMostrarFueraAplicacion2");
                    enlaceAdicional2 = new Enlace_publi(iconoEnlaceAdicional2, textoEnlaceAdicional2, destinoEnlaceAdicional2, mostrarEnlaceExternoFueraAplicacionAdicional2);

                    disponibleEnlaceAdicional3 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional3");
                    textoEnlaceAdicional3 = jMenuPrincipal.getString("TextoEnlaceAdicional3");
                    iconoEnlaceAdicional3 = jMenuPrincipal.getString("IconoEnlaceAdicional3");
                    destinoEnlaceAdicional3 = jMenuPrincipal.getString("DestinoEnlaceAdicional3");
                    mostrarEnlaceExternoFueraAplicacionAdicional3 = Utils.JSONObjectGetBool(jMenuPrincipal, "EnlaceExternoMostrarFueraAplicacion3");
                    enlaceAdicional3 = new Enlace_publi(iconoEnlaceAdicional3, textoEnlaceAdicional3, destinoEnlaceAdicional3, mostrarEnlaceExternoFueraAplicacionAdicional3);

                    disponibleEnlaceAdicional4 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional4");
                    textoEnlaceAdicional4 = jMenuPrincipal.getString("TextoEnlaceAdicional4");
                    iconoEnlaceAdicional4 = jMenuPrincipal.getString("IconoEnlaceAdicional4");
                    destinoEnlaceAdicional4 = jMenuPrincipal.getString("DestinoEnlaceAdicional4");
                    mostrarEnlaceExternoFueraAplicacionAdicional4 = Utils.JSONObjectGetBool(jMenuPrincipal, "EnlaceExternoMostrarFueraAplicacion4");
                    enlaceAdicional4 = new Enlace_publi(iconoEnlaceAdicional4, textoEnlaceAdicional4, destinoEnlaceAdicional4, mostrarEnlaceExternoFueraAplicacionAdicional4);


                    disponibleEnlaceAdicional5 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional5");
                    textoEnlaceAdicional5 = jMenuPrincipal.getString("TextoEnlaceAdicional5");
                    iconoEnlaceAdicional5 = jMenuPrincipal.getString("IconoEnlaceAdicional5");
                    destinoEnlaceAdicional5 = jMenuPrincipal.getString("DestinoEnlaceAdicional5");
                    mostrarEnlaceExternoFueraAplicacionAdicional5 = Utils.JSONObjectGetBool(jMenuPrincipal, "EnlaceExternoMostrarFueraAplicacion5");
                    enlaceAdicional5 = new Enlace_publi(iconoEnlaceAdicional5, textoEnlaceAdicional5, destinoEnlaceAdicional5, mostrarEnlaceExternoFueraAplicacionAdicional5);


                    // The constructor takes fourteen section flags, then five availability flags,
                    // then five links, all positional. The argument order must match
                    // MenuPrincipalAplicacion exactly, because swapped booleans would still
                    // compile.
                    MenuPrincipalAplicacion menuPrincipalAplicacion = new MenuPrincipalAplicacion(
                            menuPrincipalDisponibleAgenda,
                            menuPrincipalDisponibleActualidad,
                            menuPrincipalDisponibleReservas,
                            menuPrincipalDisponiblePartidas,
                            menuPrincipaldisponibleCirculo,
                            menuPrincipaldisponibleRanking,
                            menuPrincipaldisponibleCampeonatos,
                            menuPrincipaldisponibleActividades,
                            menuPrincipaldisponibleCentros,
                            menuPrincipaldisponibleEventos,
                            menuPrincipaldisponibleCarnetVirtual,
                            menuPrincipaldisponibleInfoCentro,
                            menuPrincipalDisponiblePerfil,
                            menuPrincipalDisponibleEntornoColaborativo,
                            disponibleEnlaceAdicional1,
                            disponibleEnlaceAdicional2,
                            disponibleEnlaceAdicional3,
                            disponibleEnlaceAdicional4,
                            disponibleEnlaceAdicional5,
                            enlaceAdicional1,
                            enlaceAdicional2,
                            enlaceAdicional3,
                            enlaceAdicional4,
                            enlaceAdicional5
                    );

                    // Crear y devolver resultado
                    return new RespuestaLogin(
                            codigoCliente,
                            registrado,
                            codError,
                            error,
                            idCliente,
                            idSesion,
                            nombreCliente,
                            uriImagenCliente,
                            userState,
                            menuPrincipalAplicacion,
                            pendienteValidacion,
                            pendienteAprobacionAdministrador,
                            pendienteAprobacionEmail
                    );
                }
            }
        } catch (JSONException errorWS) {
            // This is the only method that logs the parse error before throwing; the others
            // discard it silently.
            Log.i("++++++", "++++++++++++" + errorWS.toString());
        }
        // This line is reached on a null reply, on Correcto false, or after a parse error.
        throw new Excepcion(1);
    }

    /**
     * The request carries no parameters. The reply's Respuesta object must contain every key read
     * below, or the call ends in Excepcion(1).
     */
    public static FichaInformacionPersonal ObtenerFichaInformacionPersonal(Context contexto) throws Excepcion {
        try {
            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ObtenerInformacionPersonal", contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    JSONObject jRespuesta = jResultadoRespuesta.getJSONObject("Respuesta");

                    // Obtener datos
                    boolean Puede_Modificar_Fotografia;
                    String Sexo;
                    Date Fecha_Nacimiento;
                    String StrFecha_Nacimiento;
                    String Codigo;
                    String Ident;
                    String Nombre;
                    String Apellido1;
                    String Apellido2;
                    String Movil;
                    String Email;
                    String Domicilio;
                    String Telefono;
                    String CP;
                    String Poblacion;
                    String Provincia;
                    int Id_Fotografia;
                    boolean Puede_Visible_Nombre;
                    boolean Puede_Visible_Apellido1;
                    boolean Puede_Visible_Apellido2;
                    boolean Puede_Visible_Sexo;
                    boolean Puede_Visible_FechaNacimiento;
                    boolean Puede_Visible_Movil;
                    boolean Puede_Visible_Email;
                    boolean Puede_Visible_Domicilio;
                    boolean Puede_Visible_Telefono;
                    boolean Puede_Visible_CP;
                    boolean Puede_Visible_Poblacion;
                    boolean Puede_Visible_Provincia;
                    boolean Puede_Modificar_Datos;

                    Puede_Modificar_Fotografia = jRespuesta.getBoolean("Puede_Modificar_Fotografia");
                    Sexo = jRespuesta.getString("Sexo");
                    // The birth date is not parsed into a Date; callers only get the text form in
                    // StrFecha_Nacimiento.
                    Fecha_Nacimiento = null;
                    StrFecha_Nacimiento = jRespuesta.getString("StrFecha_Nacimiento");

                    Codigo = jRespuesta.getString("Codigo");
                    Ident = jRespuesta.getString("Ident");
                    Nombre = jRespuesta.getString("Nombre");
                    Apellido1 = jRespuesta.getString("Apellido1");
                    Apellido2 = jRespuesta.getString("Apellido2");
                    Movil = jRespuesta.getString("Movil");
                    Email = jRespuesta.getString("Email");
                    Domicilio = jRespuesta.getString("Domicilio");
                    Telefono = jRespuesta.getString("Telefono");
                    CP = jRespuesta.getString("CP");
                    Poblacion = jRespuesta.getString("Poblacion");
                    Provincia = jRespuesta.getString("Provincia");
                    // Id_Fotografia must be numeric; getInt throws on a non-numeric value.
                    Id_Fotografia = jRespuesta.getInt("Id_Fotografia");

                    // The Puede_Visible_* flags come straight from the server, one per personal
                    // field. Their positions in the constructor below must follow this same order.
                    Puede_Visible_Nombre = jRespuesta.getBoolean("Puede_Visible_Nombre");
                    Puede_Visible_Apellido1 = jRespuesta.getBoolean("Puede_Visible_Apellido1");
                    Puede_Visible_Apellido2 = jRespuesta.getBoolean("Puede_Visible_Apellido2");
                    Puede_Visible_Sexo = jRespuesta.getBoolean("Puede_Visible_Sexo");
                    Puede_Visible_FechaNacimiento = jRespuesta.getBoolean("Puede_Visible_FechaNacimiento");
                    Puede_Visible_Movil = jRespuesta.getBoolean("Puede_Visible_Movil");
                    Puede_Visible_Email = jRespuesta.getBoolean("Puede_Visible_Email");
                    Puede_Visible_Domicilio = jRespuesta.getBoolean("Puede_Visible_Domicilio");
                    Puede_Visible_Telefono = jRespuesta.getBoolean("Puede_Visible_Telefono");
                    Puede_Visible_CP = jRespuesta.getBoolean("Puede_Visible_CP");
                    Puede_Visible_Poblacion = jRespuesta.getBoolean("Puede_Visible_Poblacion");
                    Puede_Visible_Provincia = jRespuesta.getBoolean("Puede_Visible_Provincia");

                    Puede_Modificar_Datos = jRespuesta.getBoolean("Puede_Modificar_Datos");

                    // Crear y devolver resultado
                    return new FichaInformacionPersonal(
                            Puede_Modificar_Fotografia,
                            Sexo,
                            Fecha_Nacimiento,
                            StrFecha_Nacimiento,
                            Codigo,
                            Ident,
                            Nombre,
                            Apellido1,
                            Apellido2,
                            Movil,
                            Email,
                            Domicilio,
                            Telefono,
                            CP,
                            Poblacion,
                            Provincia,
                            Id_Fotografia,
                            Puede_Visible_Nombre,
                            Puede_Visible_Apellido1,
                            Puede_Visible_Apellido2,
                            Puede_Visible_Sexo,
                            Puede_Visible_FechaNacimiento,
                            Puede_Visible_Movil,
                            Puede_Visible_Email,
                            Puede_Visible_Domicilio,
                            Puede_Visible_Telefono,
                            Puede_Visible_CP,
                            Puede_Visible_Poblacion,
                            Puede_Visible_Provincia,
                            Puede_Modificar_Datos
                    );
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    /**
     * The fields are sent flat, one key per argument, with lower-case names. A null String
     * argument is stored by put as removing that key, so the field is left out of the request
     * instead of being sent as null.
     */
    public static Boolean ActualizarInformacionPersonal(
            String fotografia,
            String nombre,
            String apellido1,
            String apellido2,
            String movil,
            String email,
            String sexo,
            Date fechaNacimiento,
            String domicilio,
            String cp,
            String poblacion,
            String provincia,
            String telefono,
            Context contexto) throws Excepcion {
        try {
            // Ensamblar solicitud
            JSONObject parametros = new JSONObject();
            parametros.put("fotografia", fotografia);
            parametros.put("nombre", nombre);
            parametros.put("apellido1", apellido1);
            parametros.put("apellido2", apellido2);
            parametros.put("movil", movil);
            parametros.put("email", email);
            parametros.put("sexo", sexo);
            // The birth date goes through the Utils JSON date conversion; the other fields are
            // sent as plain strings.
            parametros.put("fechaNacimiento", Utils.DateToJsonDate(fechaNacimiento));
            parametros.put("domicilio", domicilio);
            parametros.put("cp", cp);
            parametros.put("poblacion", poblacion);
            parametros.put("provincia", provincia);
            parametros.put("telefono", telefono);

            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ActualizarInformacionPersonal", parametros, contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    // The result is the server's own boolean. A false here is a valid reply and is
                    // returned, unlike a transport or parse failure, which throws.
                    return jResultadoRespuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    /**
     * This reads the privacy view. Its ten fields match, key for key, the ones
     * ModificarInformacionPrivacidad sends back.
     */
    public static FichaInformacionPrivacidad ObtenerFichaInformacionPrivacidad(Context contexto) throws Excepcion {
        try {
            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ObtenerInformacionPrivacidad", contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    JSONObject jRespuesta = jResultadoRespuesta.getJSONObject("Respuesta");

                    // Obtener datos
                    String Perfil_Mostrar_A;
                    Boolean Perfil_Permite_Localizar;
                    Boolean Perfil_Mostrar_Nombre;
                    Boolean Perfil_Mostrar_Ciudad;
                    Boolean Perfil_Mostrar_Email;
                    Boolean Perfil_Mostrar_Movil;
                    Boolean Autoriza_Envio_Informacion_Comercial;
                    Boolean Autoriza_Uso_Imagen;
                    Boolean No_Deseo_Recibir_Comunicaciones_Via_Email;
                    Boolean No_Deseo_Recibir_Comunicaciones_Via_Sms;

                    // Perfil_Mostrar_A is the only text field in the privacy view; the rest are
                    // booleans.
                    Perfil_Mostrar_A = jRespuesta.getString("Perfil_Mostrar_A");
                    Perfil_Permite_Localizar = jRespuesta.getBoolean("Perfil_Permite_Localizar");
                    Perfil_Mostrar_Nombre = jRespuesta.getBoolean("Perfil_Mostrar_Nombre");
                    Perfil_Mostrar_Ciudad = jRespuesta.getBoolean("Perfil_Mostrar_Ciudad");
                    Perfil_Mostrar_Email = jRespuesta.getBoolean("Perfil_Mostrar_Email");
                    Perfil_Mostrar_Movil = jRespuesta.getBoolean("Perfil_Mostrar_Movil");
                    Autoriza_Envio_Informacion_Comercial = jRespuesta.getBoolean("Autoriza_Envio_Informacion_Comercial");
                    Autoriza_Uso_Imagen = jRespuesta.getBoolean("Autoriza_Uso_Imagen");
                    No_Deseo_Recibir_Comunicaciones_Via_Email = jRespuesta.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Email");
                    No_Deseo_Recibir_Comunicaciones_Via_Sms = jRespuesta.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Sms");

                    // Crear y cargar ficha
                    return new FichaInformacionPrivacidad(
                            Perfil_Mostrar_A,
                            Perfil_Permite_Localizar,
                            Perfil_Mostrar_Nombre,
                            Perfil_Mostrar_Ciudad,
                            Perfil_Mostrar_Email,
                            Perfil_Mostrar_Movil,
                            Autoriza_Envio_Informacion_Comercial,
                            Autoriza_Uso_Imagen,
                            No_Deseo_Recibir_Comunicaciones_Via_Email,
                            No_Deseo_Recibir_Comunicaciones_Via_Sms);
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    public static Boolean ModificarInformacionPrivacidad(
            String Perfil_Mostrar_A,
            Boolean Perfil_Permite_Localizar,
            Boolean Perfil_Mostrar_Nombre,
            Boolean Perfil_Mostrar_Ciudad,
            Boolean Perfil_Mostrar_Email,
            Boolean Perfil_Mostrar_Movil,
            Boolean Autoriza_Envio_Informacion_Comercial,
            Boolean Autoriza_Uso_Imagen,
            Boolean No_Deseo_Recibir_Comunicaciones_Via_Email,
            Boolean No_Deseo_Recibir_Comunicaciones_Via_Sms,
            Context contexto) throws Excepcion {
        try {
            // Ensamblar solicitud
            JSONObject jParametros = new JSONObject();
            // These key names must match the ones read in ObtenerFichaInformacionPrivacidad,
            // because the server uses the same view shape for reading and writing.
            jParametros.put("Perfil_Mostrar_A", Perfil_Mostrar_A);
            jParametros.put("Perfil_Permite_Localizar", Perfil_Permite_Localizar);
            jParametros.put("Perfil_Mostrar_Nombre", Perfil_Mostrar_Nombre);
            jParametros.put("Perfil_Mostrar_Ciudad", Perfil_Mostrar_Ciudad);
            jParametros.put("Perfil_Mostrar_Email", Perfil_Mostrar_Email);
            jParametros.put("Perfil_Mostrar_Movil", Perfil_Mostrar_Movil);
            jParametros.put("Autoriza_Envio_Informacion_Comercial", Autoriza_Envio_Informacion_Comercial);
            jParametros.put("Autoriza_Uso_Imagen", Autoriza_Uso_Imagen);
            jParametros.put("No_Deseo_Recibir_Comunicaciones_Via_Email", No_Deseo_Recibir_Comunicaciones_Via_Email);
            jParametros.put("No_Deseo_Recibir_Comunicaciones_Via_Sms", No_Deseo_Recibir_Comunicaciones_Via_Sms);

            JSONObject parametros = new JSONObject();
            // The privacy values are nested under "vista" rather than sent at the top level.
            parametros.put("vista", jParametros);

            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ModificarInformacionPrivacidad", parametros, contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    // As with the personal data update, false is returned as a normal answer, not
                    // raised as an error.
                    return jResultadoRespuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    //Obtenemos el listado de clientes administrados
    public static List<RegistroListadoAmigo> ObtenerListadoClientesAdministrados(Context contexto) throws Excepcion {
        // The list is built locally and returned only on success. A parse error partway through
        // throws, so callers never see a partial list.
        List<RegistroListadoAmigo> listado = new ArrayList<>();
        try {
            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ObtenerListadoClientesAdministrados", contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    //recuperamos el listado
                    JSONArray jListadoEntidades = jResultadoRespuesta.getJSONArray("Listado");
                    for (int indiceRegistro = 0; indiceRegistro < jListadoEntidades.length(); ++indiceRegistro) {
                        JSONObject jRegistro = jListadoEntidades.getJSONObject(indiceRegistro);

                        // Recuperar datos del registro
                        int id = jRegistro.getInt("Id");
                        String codigo = jRegistro.getString("Codigo");
                        String nombre = jRegistro.getString("Nombre");
                        int idImagen = jRegistro.getInt("IdImagen");
                        String relacion = jRegistro.getString("Relacion");

                        // Generar registro y añadirlo al listado a devolver
                        RegistroListadoAmigo registroConsulta = new RegistroListadoAmigo(
                                id,
                                relacion,
                                codigo,
                                nombre,
                                idImagen
                        );
                        listado.add(registroConsulta);
                    }
                    return listado;
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    /**
     * The server operation is named ObtenerCirculoPersonal. Each record carries the level
     * information and the family-unit flag on top of the fields of the administered clients list.
     */
    public static List<RegistroListadoAmigo> ObtenerCirculo(Context contexto) throws Excepcion {
        List<RegistroListadoAmigo> listado = new ArrayList<>();
        try {
            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ObtenerCirculoPersonal", contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    //recuperamos el listado
                    JSONArray jListadoEntidades = jResultadoRespuesta.getJSONArray("Listado");
                    for (int indiceRegistro = 0; indiceRegistro < jListadoEntidades.length(); ++indiceRegistro) {
                        JSONObject jRegistro = jListadoEntidades.getJSONObject(indiceRegistro);

                        // Recuperar datos del registro
                        int id = jRegistro.getInt("Id");
                        String codigo = jRegistro.getString("Codigo");
                        String nombre = jRegistro.getString("Nombre");
                        int idImagen = jRegistro.getInt("IdImagen");
                        String informacionNiveles = jRegistro.getString("InformacionNiveles");
                        // UnidadFamiliar is read through the Utils helper, while the other keys
                        // here use the strict getters.
                        boolean unidadFamiliar = Utils.JSONObjectGetBool(jRegistro, "UnidadFamiliar");
                        String relacion = jRegistro.getString("Relacion");

                        // Generar registro y añadirlo al listado a devolver
                        RegistroListadoAmigo registroConsulta = new RegistroListadoAmigo(
                                id,
                                codigo,
                                nombre,
                                idImagen,
                                informacionNiveles,
                                unidadFamiliar,
                                relacion
                        );
                        listado.add(registroConsulta);
                    }
                    return listado;
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    /**
     * diasVista is passed to the server unchanged, with no range check on this side.
     */
    public static List<RegistroListadoGrupoAgenda> ObtenerAgendaProximaAgrupada(int diasVista, Context contexto) throws Excepcion {
        List<RegistroListadoGrupoAgenda> listado = new ArrayList<>();
        try {
            // Ensamblar solicitud
            JSONObject solicitud = new JSONObject();
            solicitud.put("diasVista", diasVista);
            // The parameters are sent flat, with diasVista at the top level. RegistrarCliente
            // wraps its request under "solicitud" and ModificarInformacionPrivacidad under
            // "vista". Each shape must match what that operation expects.
            JSONObject parametros = solicitud;

            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "ObtenerAgendaProxima", parametros, contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    // Recuperamos el listado, y agrupamos por fecha
                    JSONArray jListadoEntidades = jResultadoRespuesta.getJSONArray("Listado");

                    // Inicializar valores de referencia para agrupar por fecha
                    String grupoActual = "";

                    // Crear grupo de eventos para fecha inicial
                    List<RegistroListadoEventoAgenda> eventosGrupoActual = new ArrayList<>();

                    // Recorrer los distintos registros
                    for (int indiceRegistro = 0; indiceRegistro < jListadoEntidades.length(); ++indiceRegistro) {
                        JSONObject jRegistro = jListadoEntidades.getJSONObject(indiceRegistro);

                        int Id_Registro_Asociado = jRegistro.getInt("Id_Registro_Asociado");
                        String Tipo_Registro = jRegistro.getString("Tipo_Registro");
                        String StrFecha = jRegistro.getString("StrFecha");
                        String StrHora_Inicio = jRegistro.getString("StrHora_Inicio");
                        String StrHora_Fin = jRegistro.getString("StrHora_Fin");
                        String Descripcion = jRegistro.getString("Descripcion");

                        // Crear evento del registro actual
                        RegistroListadoEventoAgenda registroConsulta = new RegistroListadoEventoAgenda(
                                Id_Registro_Asociado,
                                Tipo_Registro,
                                null,
                                StrFecha,
                                null,
                                null,
                                StrHora_Inicio,
                                StrHora_Fin,
                                Descripcion
                        );

                        // Verificar si el registro esta en una nueva fecha
                        if (!grupoActual.equalsIgnoreCase(StrFecha)) {
                            // Crear nueva fecha
                            if (eventosGrupoActual.size() > 0)
                                listado.add(new RegistroListadoGrupoAgenda(grupoActual, eventosGrupoActual));
                            // A new list is needed here rather than clear(), because the previous
                            // list now belongs to the group that was just added. Clearing it would
                            // empty that group.
                            eventosGrupoActual = new ArrayList<>();
                            grupoActual = StrFecha;
                        }

                        // Añadir el evento actual al grupo
                        eventosGrupoActual.add(registroConsulta);
                    }

                    // Añadir el ultimo grupo pendiente
                    if (eventosGrupoActual.size() > 0)
                        listado.add(new RegistroListadoGrupoAgenda(grupoActual, eventosGrupoActual));

                    // Devolver resultado
                    return listado;
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }


}
