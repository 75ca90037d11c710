/*
 * Wraps the centre's account web service. Each static method packs its arguments into an org.json
 * object and posts it, with an operation name, through Peticion.EnviarPeticion to the cuenta.svc
 * path under Config.GetUriCentro(). It then unpacks the reply into library model objects, lists or
 * plain values. Most replies are read as {Correcto, Respuesta} or {Correcto, Listado}; the two
 * login calls and ObtenerCarnet read top-level keys instead. The class keeps no state, but several
 * methods return values that others take back, such as registration fields, cuota identifiers and
 * reservation ids. Detected failures mostly surface as Excepcion(1); the three match listings
 * throw Excepcion(302) instead.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.Agenda.RegistroListadoGrupoAgenda;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.Bonos.InformacionAltaBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.CondicionesLegales.RespuestaHayCondicionesLegalesPendientesDeAceptar;
import es.caldevo.matchpoint.library.Cuotas.InformacionAltaCuotaAbono;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.Loyalty.NivelLoyalty;
import es.caldevo.matchpoint.library.Loyalty.RegistroListadoHitorialPuntos;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.perfil.CargoEnviado;
import es.caldevo.matchpoint.library.perfil.CuentaBancaria;
import es.caldevo.matchpoint.library.perfil.DetalleCargo;
import es.caldevo.matchpoint.library.perfil.DetalleDeuda;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.InfoDetalleCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargo;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoDeudas;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.library.perfil.RegistroListadoTarjeta;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls to the account service at cuenta.svc under the centre's base URI. Every failure (no
 * response, Correcto false, a missing or mistyped JSON key) reaches the caller as Excepcion(1), so
 * callers cannot tell the causes apart.
 * <p>
 * Every call posts to "/services/mobi/appservices/v1/cuenta.svc" under Config.GetUriCentro(), passes
 * the operation name to Peticion.EnviarPeticion, and reads a reply of the form {Correcto, Respuesta|Listado}. Only
 * JSONException is caught; a NullPointerException or other runtime error from the inputs reaches
 * the caller unchanged.
 * <p>
 * It covers login and registration, personal data and privacy, circle, agenda, matches, messages,
 * levels, wallet, bonos, quotas, cards, bank charges, charges and debts, loyalty, and access and
 * light control by booking.
 */
public class ServicioCuenta {

	/************************* INICIAR SESION ****************************************************/
	public static RespuestaLogin LoginWithDeviceIdAndAppGUID (String user, String password, String AppGUID, String DeviceID, 
                                                                    String DeviceOS, String DeviceOSVersion, Context ctx) throws Excepcion{
		// Logs in with user, password, app GUID and device data, and builds a RespuestaLogin from
		// keys at the top level of the reply. There is no Correcto check here: a reply whose
		// Autentificado is false is returned like any other, so the caller must inspect
		// Autentificado, CodError and Error. A null reply or any missing or mistyped key ends in
		// Excepcion(1). res is assigned on the only path that returns, so a normal return is never
		// null.
		RespuestaLogin res=null;
		try {
			JSONObject p = new JSONObject();
			// A null user or password makes put drop that key, so the server receives the request
			// without it rather than with a null value.
			p.put("user", user);
			p.put("password", password);
			p.put("APPGUID", AppGUID);
			p.put("deviceID", DeviceID);
			p.put("deviceOS",  DeviceOS);
			p.put("deviceOSVersion", DeviceOSVersion);
                        
			JSONObject resultado = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/cuenta.svc",  "LoginWithDeviceIdAndAppGUID", p, ctx);
			// Excepcion is not a JSONException, so this throw passes straight through the outer
			// catch to the caller.
			if (resultado == null) {
                            Log.i("+++++++", "++++++++++++++++++ error");
                            throw  new Excepcion(1);
                        }
			else{
				try {
					
					// CodigoCliente is the only login field read through
					// Utils.JSONObjectGetString. The strict getters used for the rest throw
					// JSONException when a key is absent or of the wrong type, and the inner catch
					// turns that into Excepcion(1).
					String codigoCliente=Utils.JSONObjectGetString(resultado, "CodigoCliente");
                                        
					Boolean autentificado=resultado.getBoolean("Autentificado");
					String codError=resultado.getString("CodError");
					String error=resultado.getString("Error");
					int idCliente=resultado.getInt("IdCliente");
					int id_Imagen_Perfl=resultado.getInt("Id_Imagen_Perfil");
					String nombreCliente=resultado.getString("NombreCliente");
					String uriImagenCliente=resultado.getString("UriImagenCliente");
					String userState=resultado.getString("UserState");

					// MenuPrincipal must be a nested object. Its fourteen section flags and five
					// extra links are all required through the strict getters, except the five
					// EnlaceExternoMostrarFueraAplicacion flags, which go through
					// Utils.JSONObjectGetBool.
					JSONObject menuPrincipalApp=resultado.getJSONObject("MenuPrincipal");
					Boolean menuDisponibleAgenda=menuPrincipalApp.getBoolean("DisponibleAgenda");
					Boolean menuDisponibleActualidad=menuPrincipalApp.getBoolean("DisponibleActualidad");
					Boolean menuDisponibleReservas=menuPrincipalApp.getBoolean("DisponibleReservas");
					Boolean menuDisponiblePartidas=menuPrincipalApp.getBoolean("DisponiblePartidas");
					Boolean menuDisponibleCirculo=menuPrincipalApp.getBoolean("DisponibleCirculo");
					Boolean menuDisponibleRanking=menuPrincipalApp.getBoolean("DisponibleRanking");
					Boolean menuDisponibleCampeonatos=menuPrincipalApp.getBoolean("DisponibleCampeonatos");
					Boolean menuDisponibleActividades=menuPrincipalApp.getBoolean("DisponibleActividades");
					Boolean menuDisponibleCentros=menuPrincipalApp.getBoolean("DisponibleCentros");
					Boolean menuDisponibleEventos=menuPrincipalApp.getBoolean("DisponibleEventos");
					Boolean menuDisponibleCarnetVirtual=menuPrincipalApp.getBoolean("DisponibleCarnetVirtual");
					Boolean menuDisponibleInfoCentro=menuPrincipalApp.getBoolean("DisponibleInfoCentro");
					Boolean menuDisponiblePerfil=menuPrincipalApp.getBoolean("DisponiblePerfil");
					//menuDisponibleEntorno indica si esta disponible el entorno colaborativo
					Boolean menuDisponibleEntorno=menuPrincipalApp.getBoolean("DisponibleEntornoColaborativo");
					// Each extra link N reads a DisponibleEnlaceAdicionalN flag and the
					// TextoEnlaceAdicionalN, IconoEnlaceAdicionalN and DestinoEnlaceAdicionalN
					// strings. The strings go into an Enlace_publi in the order icon, text,
					// destination, while the flag is passed separately to the menu constructor.
					Boolean menuDisponibleEnlace1=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional1");
					
					
					String menuTextoEnlace1=menuPrincipalApp.getString("TextoEnlaceAdicional1");
					String menuIconoEnlace1=menuPrincipalApp.getString("IconoEnlaceAdicional1");
					String menuDestinoEnlace1=menuPrincipalApp.getString("DestinoEnlaceAdicional1");
					// EnlaceExternoMostrarFueraAplicacion is one variable reused for all five
					// links. Each link reassigns it just before building its own Enlace_publi, so
					// moving a constructor below a later reassignment would give that link another
					// link's value.
					boolean EnlaceExternoMostrarFueraAplicacion=Utils.JSONObjectGetBool(menuPrincipalApp, "EnlaceExternoMostrarFueraAplicacion1");
					Enlace_publi enl1=new Enlace_publi(menuIconoEnlace1, menuTextoEnlace1,
							menuDestinoEnlace1, EnlaceExternoMostrarFueraAplicacion);
					
					
					Boolean menuDisponibleEnlace2=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional2");
					String menuTextoEnlace2=menuPrincipalApp.getString("TextoEnlaceAdicional2");
					String menuIconoEnlace2=menuPrincipalApp.getString("IconoEnlaceAdicional2");
					String menuDestinoEnlace2=menuPrincipalApp.getString("DestinoEnlaceAdicional2");
					EnlaceExternoMostrarFueraAplicacion=Utils.JSONObjectGetBool(menuPrincipalApp, "EnlaceExternoMostrarFueraAplicacion2");
					
					Enlace_publi enl2=new Enlace_publi(menuIconoEnlace2, menuTextoEnlace2,
							menuDestinoEnlace2, EnlaceExternoMostrarFueraAplicacion);
					
					Boolean menuDisponibleEnlace3=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional3");
					String menuTextoEnlace3=menuPrincipalApp.getString("TextoEnlaceAdicional3");
					String menuIconoEnlace3=menuPrincipalApp.getString("IconoEnlaceAdicional3");
					String menuDestinoEnlace3=menuPrincipalApp.getString("DestinoEnlaceAdicional3");
					EnlaceExternoMostrarFueraAplicacion=Utils.JSONObjectGetBool(menuPrincipalApp, "EnlaceExternoMostrarFueraAplicacion3");
					Enlace_publi enl3=new Enlace_publi(menuIconoEnlace3, menuTextoEnlace3, menuDestinoEnlace3, EnlaceExternoMostrarFueraAplicacion);
					
					Boolean menuDisponibleEnlace4=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional4");
					String menuTextoEnlace4=menuPrincipalApp.getString("TextoEnlaceAdicional4");
					String menuIconoEnlace4=menuPrincipalApp.getString("IconoEnlaceAdicional4");
					String menuDestinoEnlace4=menuPrincipalApp.getString("DestinoEnlaceAdicional4");
					EnlaceExternoMostrarFueraAplicacion=Utils.JSONObjectGetBool(menuPrincipalApp, "EnlaceExternoMostrarFueraAplicacion4");
					Enlace_publi enl4=new Enlace_publi(menuIconoEnlace4, menuTextoEnlace4, menuDestinoEnlace4, EnlaceExternoMostrarFueraAplicacion);
					
					Boolean menuDisponibleEnlace5=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional5");
					String menuTextoEnlace5=menuPrincipalApp.getString("TextoEnlaceAdicional5");
					String menuIconoEnlace5=menuPrincipalApp.getString("IconoEnlaceAdicional5");
					String menuDestinoEnlace5=menuPrincipalApp.getString("DestinoEnlaceAdicional5");
					EnlaceExternoMostrarFueraAplicacion=Utils.JSONObjectGetBool(menuPrincipalApp, "EnlaceExternoMostrarFueraAplicacion5");
					Enlace_publi enl5=new Enlace_publi(menuIconoEnlace5, menuTextoEnlace5, menuDestinoEnlace5, EnlaceExternoMostrarFueraAplicacion);
					
					// Argument order is the fourteen section flags, then the five link
					// availability flags, then the five Enlace_publi objects, both link groups in
					// order 1 to 5. Since most arguments are Booleans, a swap still compiles, so
					// keep this order in step with the constructor.
					MenuPrincipalAplicacion menuPrinApp = new MenuPrincipalAplicacion(menuDisponibleAgenda,
							menuDisponibleActualidad,menuDisponibleReservas,menuDisponiblePartidas,
							menuDisponibleCirculo,menuDisponibleRanking,menuDisponibleCampeonatos,
							menuDisponibleActividades,menuDisponibleCentros,menuDisponibleEventos,
							menuDisponibleCarnetVirtual,menuDisponibleInfoCentro,menuDisponiblePerfil, menuDisponibleEntorno
                                                        ,menuDisponibleEnlace1
                                                        ,menuDisponibleEnlace2
                                                        ,menuDisponibleEnlace3
                                                        ,menuDisponibleEnlace4
                                                        ,menuDisponibleEnlace5
                                                        ,enl1, enl2, enl3, enl4
                                                        ,enl5);

					// These three values are not read from the reply; the password login always
					// passes false in the last three RespuestaLogin slots.
					Boolean politicaCompartirVideosDisponible = false;
					Boolean registroGeneralConfiguraSistema = false;
					Boolean userConfigRefrescada = false;
                                        
					// Id_Imagen_Perfil fills the sixth slot here; RegistrarCliente passes a fixed
					// 0 in the same position.
					res=new RespuestaLogin(codigoCliente, autentificado, codError, error,
							idCliente, id_Imagen_Perfl, nombreCliente, uriImagenCliente, userState, menuPrinApp,
                                                        politicaCompartirVideosDisponible, registroGeneralConfiguraSistema, userConfigRefrescada);
					
					
				} catch (JSONException e) {
					// Any missing or mistyped key lands here. The JSON detail is only logged, and
					// the caller sees the generic Excepcion(1).
					Log.i("+++++++", "++++++++++"+e.toString());
					throw  new Excepcion(1);
				}
			}

		} catch (JSONException e) {
			Log.i("+++++++", "++++++++++"+e.toString());
			throw  new Excepcion(1);
		}

		return res;
	}
        
        
	/**
	 * Sends the user, the app GUID, the old and new device ids and the OS name and version, and
	 * returns the Boolean in Respuesta. A null reply or Correcto false throws Excepcion(1). A
	 * Correcto reply whose Respuesta is missing or not a boolean makes getBoolean throw
	 * JSONException, which the catch turns into the same code.
	 */
	public static Boolean ActualizarInfoDispositivo (String user, String AppGUID, String oldDeviceID, String newDeviceID, 
                                                                    String DeviceOS, String DeviceOSVersion, Context ctx) throws Excepcion {
		Boolean res=null;
		try {
			JSONObject p = new JSONObject();
			p.put("user", user);
                        p.put("APPGUID", AppGUID);
			p.put("oldDeviceID", oldDeviceID);
			p.put("newDeviceID", newDeviceID);
			p.put("deviceOS",  DeviceOS);
			p.put("deviceOSVersion", DeviceOSVersion);
                       
			JSONObject resultado = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/cuenta.svc",  "ActualizarInfoDispositivo", p, ctx);
			
			if (resultado != null) {
                            Boolean correcto= resultado.getBoolean("Correcto");
                            if (correcto) {
                                res = resultado.getBoolean("Respuesta");
                            } else throw  new Excepcion(1);
                        }
                        else throw  new Excepcion(1);
                                
		} catch (JSONException e) {
			Log.i("+++++++", "++++++++++"+e.toString());
                        throw  new Excepcion(1);
		}

		// This line is only reached after Respuesta was assigned to res, so a normal return is
		// never null.
		return res;
	}      
        
        
/******************** Servicio que obtiene la configuración por defecto de la aplicación del registro *************************************************************************/
	public static FichaConfiguracionSistemaRegistro ObtenerConfiguracionRegistroClientes(Context ctx) throws Excepcion{
		// Fetches the sign-up form definition: the sports on offer with their levels and
		// positions, the personal fields to fill, the legal-conditions URL and the consent
		// questions to show. The lists it builds hold the FichaDatoPersonal and
		// FichaDeporteRegistro types that RegistrarCliente takes back once filled. Deportes,
		// CamposRegistro, HayCondicionesLegales, UrlCondicionesLegales and both PedirAutorizacion
		// flags are required; any of them missing ends in Excepcion(1).
		FichaConfiguracionSistemaRegistro resultado = null;
                try {
                            
                        // This overload carries no parameter object; the operation takes nothing
                        // beyond the context.
                        JSONObject resul = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerConfiguracionRegistroClientes", ctx);
                        
                        if (resul != null) {
                            Boolean correcto = resul.getBoolean("Correcto");
                            if (correcto) {
                                JSONObject cuerpo = resul.getJSONObject("Respuesta");
                                JSONArray deportes = cuerpo.getJSONArray("Deportes");
                                JSONArray camposRegistro = cuerpo.getJSONArray("CamposRegistro");
                                Boolean hayCondicionesLegales = cuerpo.getBoolean("HayCondicionesLegales"); 
                                String urlCondicionesLegales = cuerpo.getString("UrlCondicionesLegales");
                                // The server key says 'EnvioInformacionComercial' while the local
                                // name says 'RecibirInformacionComercial'; only the key has to
                                // match the server.
                                Boolean pedirAutorizacionRecibirInformacionComercial = cuerpo.getBoolean("PedirAutorizacionEnvioInformacionComercial");
                                Boolean pedirAutorizacionImagen = cuerpo.getBoolean("PedirAutorizacionUsoImagen");
                                
                                // Every LEGAL_ value is optional and is read only when has() finds
                                // the key. Otherwise a flag stays false and a URL stays empty, so
                                // a reply without these keys still builds a configuration.
                                Boolean LEGA_hayPoliticaPrivacidad = false;
                                if (cuerpo.has("LEGAL_HayFicheroPoliticaPrivacidad")) {
                                    LEGA_hayPoliticaPrivacidad = cuerpo.getBoolean("LEGAL_HayFicheroPoliticaPrivacidad");
                                } 
                                String LEGA_urlPoliticaPrivacidad = "";
                                if (cuerpo.has("LEGAL_UrlFicheroPoliticaPrivacidad")) {
                                        LEGA_urlPoliticaPrivacidad = cuerpo.getString("LEGAL_UrlFicheroPoliticaPrivacidad");
                                } 
                                Boolean LEGA_hayPoliticaContratacion = false;
                                if (cuerpo.has("LEGAL_HayFicheroPoliticaContratacion")) {
                                    LEGA_hayPoliticaContratacion = cuerpo.getBoolean("LEGAL_HayFicheroPoliticaContratacion");
                                } 
                                String LEGA_urlPoliticaContratacion = "";
                                 // This URL key is 'LEGAL_UrlFicheroPoliticaDeContratacion', with
                                 // 'De', while its flag key above is
                                 // 'LEGAL_HayFicheroPoliticaContratacion'. Each must match the
                                 // server's spelling exactly, or the default is kept with no
                                 // error.
                                 if (cuerpo.has("LEGAL_UrlFicheroPoliticaDeContratacion")) {
                                    LEGA_urlPoliticaContratacion = cuerpo.getString("LEGAL_UrlFicheroPoliticaDeContratacion");
                                } 
                                Boolean LEGA_hayCondicionesUso = false;
                                if (cuerpo.has("LEGAL_HayFicheroCondicionesGeneralesDeUso")) {
                                    LEGA_hayCondicionesUso = cuerpo.getBoolean("LEGAL_HayFicheroCondicionesGeneralesDeUso");
                                }
                                String LEGA_urlCondicionesUso = "";
                                if (cuerpo.has("LEGAL_UrlFicheroCondicionesGeneralesDeUso")) {
                                    LEGA_urlCondicionesUso = cuerpo.getString("LEGAL_UrlFicheroCondicionesGeneralesDeUso");
                                } 
                                Boolean LEGA_hayPoliticaCookies = false;
                                if (cuerpo.has("LEGAL_HayFicheroPoliticaCookies")) {
                                    LEGA_hayPoliticaCookies = cuerpo.getBoolean("LEGAL_HayFicheroPoliticaCookies");
                                }
                                String LEGA_urlPoliticaCookies = "";
                                if (cuerpo.has("LEGAL_UrlFicheroPoliticaCookies")) {
                                    LEGA_urlPoliticaCookies = cuerpo.getString("LEGAL_UrlFicheroPoliticaCookies");
                                } 

                                Boolean LEGA_hayContratoAlta = false;
                                if (cuerpo.has("LEGAL_HayFicheroContratoAlta")) {
                                    LEGA_hayContratoAlta = cuerpo.getBoolean("LEGAL_HayFicheroContratoAlta");
                                }
                                String LEGA_urlContratoAlta = "";
                                if (cuerpo.has("LEGAL_UrlFicheroContratoAlta")) {
                                    LEGA_urlContratoAlta = cuerpo.getString("LEGAL_UrlFicheroContratoAlta");
                                }

                                // Sports are built in server order. Each needs Nombre, Id and the
                                // Posiciones and Niveles arrays; otherwise the strict getters
                                // throw and the whole call fails with Excepcion(1).
                                List<FichaDeporteRegistro> lfdr = new ArrayList<FichaDeporteRegistro>();
                                for (int i = 0; i < deportes.length(); i++) {
                                    FichaDeporteRegistro fdr = new FichaDeporteRegistro();
                                    JSONObject deporte = deportes.getJSONObject(i);
                                    fdr.nombreDeporte = deporte.getString("Nombre");
                                    fdr.idDeporte = deporte.getInt("Id");

                                    RegistroListadoPosicion regListPos = null;
                                    List<RegistroListadoPosicion> posiciones = new ArrayList<RegistroListadoPosicion>();

                                    JSONArray posicionesDeporte = deporte.getJSONArray("Posiciones");

                                    // idRef is never changed inside the loop, so every position is
                                    // created with id 0 and positions differ only by name.
                                    // RegistrarCliente later sends the chosen position as a
                                    // string.
                                    int idRef = 0;
                                    for (int j = 0; j < posicionesDeporte.length(); j++) {
                                        // Posiciones is an array of plain strings read with
                                        // getString, and each becomes one position in the same
                                        // order.
                                        String nombrePosicion = posicionesDeporte.getString(j);
                                        regListPos = new RegistroListadoPosicion(idRef, nombrePosicion);
                                        posiciones.add(regListPos);
                                    }

                                    RegistroListadoNivel regListNiv = null;
                                    List<RegistroListadoNivel> niveles = new ArrayList<RegistroListadoNivel>();

                                    JSONArray nivelesDeporte = deporte.getJSONArray("Niveles");

                                    for (int j = 0; j < nivelesDeporte.length(); j++) {
                                        String nivel = nivelesDeporte.getString(j);
                                        // Levels keep only their name: the two numeric arguments
                                        // are 0 and the last string is empty.
                                        regListNiv = new RegistroListadoNivel(0, nivel, 0, "");
                                        niveles.add(regListNiv);
                                    }
                                    fdr.niveles = niveles;
                                    fdr.posiciones = posiciones;
                                    // Solo se incluyen deportes con niveles y posiciones
                                    if (fdr.niveles.size() > 0 && fdr.posiciones.size() > 0) {
                                        // For example, a sport with three levels but an empty
                                        // Posiciones array is skipped, and so is one with
                                        // positions but no levels. Only sports with at least one
                                        // of each reach the form.
                                        lfdr.add(fdr);
                                    }
                                }
                                // Every kept sport starts with no level or position chosen.
                                // RegistrarCliente sends nivelSeleccionado and
                                // posicionSeleccionado as they stand, so the caller must fill both
                                // for each sport it passes back. With no kept sports the loop is
                                // skipped.
                                if (lfdr.size() > 0) {
                                    for (int i = 0; i < lfdr.size(); i++) {
                                        lfdr.get(i).nivelSeleccionado = "";
                                        lfdr.get(i).posicionSeleccionado = "";
                                    }
                                }

                                // Each registration field starts with an empty datoCampo for the
                                // form to fill. IdCampo becomes alias, the value RegistrarCliente
                                // sends back as IdCampo and tests for its mobile-prefix rule.
                                List<FichaDatoPersonal> lfdp = new ArrayList<FichaDatoPersonal>();
                                for (int i = 0; i < camposRegistro.length(); i++) {
                                    FichaDatoPersonal fdp = new FichaDatoPersonal();
                                    JSONObject campoAct = camposRegistro.getJSONObject(i);
                                    fdp.nombreCampo = campoAct.getString("NombreCampo");
                                    fdp.esPassword = campoAct.getBoolean("EsPassword");
                                    fdp.alias = campoAct.getString("IdCampo");
                                    fdp.obligatorio = campoAct.getBoolean("Obligatorio");
                                    fdp.datoCampo = "";
                                    // TipoDeCampo and InformacionAdicional are copied as text for
                                    // the form; this method does not interpret them.
                                    fdp.tipoDeCampo = campoAct.getString("TipoDeCampo");
                                    fdp.informacionAdicional = campoAct.getString("InformacionAdicional");                                    
                                    lfdp.add(fdp);
                                
                                }
                                // Constructor order is the legal-conditions flag and URL, the
                                // fields, the sports and the two consent flags. Then come five
                                // flag and URL pairs: privacy policy, contracting policy,
                                // conditions of use, cookies policy and sign-up contract.
                                resultado = new FichaConfiguracionSistemaRegistro(hayCondicionesLegales, urlCondicionesLegales, lfdp, 
                                    lfdr,pedirAutorizacionRecibirInformacionComercial, pedirAutorizacionImagen,
                                    LEGA_hayPoliticaPrivacidad,LEGA_urlPoliticaPrivacidad,
                                    LEGA_hayPoliticaContratacion,LEGA_urlPoliticaContratacion,
                                    LEGA_hayCondicionesUso,LEGA_urlCondicionesUso,
                                    LEGA_hayPoliticaCookies,LEGA_urlPoliticaCookies,
                                    LEGA_hayContratoAlta,LEGA_urlContratoAlta
                                );

                            } else {
                                throw new Excepcion(1);
                            }
                        } else {
                            // A null reply and Correcto false both end here in Excepcion(1), which
                            // passes unchanged through the JSONException catch below.
                            throw new Excepcion(1);
                        }
                } catch (JSONException ex) {
                        // JSON errors are logged with an empty tag before being replaced by
                        // Excepcion(1).
                        Log.i("", "+++++++++++++++"+ex);
                        throw  new Excepcion(1);
                }
		return resultado;
	}        

    /**
     * Submits a sign-up. The filled fields, the chosen sports and the two consent answers are
     * assembled into one 'solicitud' object, and a Correcto reply becomes a RespuestaLogin with
     * the new client's data and main menu. Every path that does not return, whether no reply,
     * Correcto false or a JSON error, reaches the single Excepcion(1) at the end. A null list
     * argument raises NullPointerException, which is not caught.
     */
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
            // Fields are sent in list order, each as {IdCampo: alias, Valor: datoCampo}. A null
            // datoCampo makes put drop Valor, so that field goes with its IdCampo only.
            for (int i = 0; i < listadoDatosPersonales.size(); ++i) {
                FichaDatoPersonal dato = listadoDatosPersonales.get(i);
                JSONObject jCampo = new JSONObject();
                jCampo.put("IdCampo", dato.alias);
                // Si es el Movil incluir el prefijo de pais
                if (dato.alias.equalsIgnoreCase("movil") && usuarioPais != null) {
                    // For example, if getPrefix() returns '+34' and the field holds '600000000',
                    // Valor becomes '+34 600000000'. The alias test ignores case, so 'Movil' also
                    // qualifies. With a null usuarioPais the number goes without a prefix.
                    jCampo.put("Valor", usuarioPais.getPrefix() + " " + dato.datoCampo);
                } else {
                    jCampo.put("Valor", dato.datoCampo);
                }
                camposRegistro.put(jCampo);
            }

            // Mapper deportes seleccionados
            JSONArray deportes = new JSONArray();
            // Every sport in the list is sent with Practica fixed at true plus its chosen level
            // and position strings. The list is sent as given, so the caller passes only the
            // sports the user picked.
            for (int i = 0; i < listadoDeportesSeleccionados.size(); ++i) {
                FichaDeporteRegistro deporte = listadoDeportesSeleccionados.get(i);
                JSONObject jDeporte = new JSONObject();
                jDeporte.put("Id", deporte.idDeporte);
                jDeporte.put("Practica", true);
                jDeporte.put("Nivel", deporte.nivelSeleccionado);
                jDeporte.put("Posicion", deporte.posicionSeleccionado);
                deportes.put(jDeporte);
            }

            // Ensamblar solicitud
            JSONObject jSolicitud = new JSONObject();
            jSolicitud.put("CamposRegistro", camposRegistro);
            jSolicitud.put("Deportes", deportes);
            jSolicitud.put("AutorizaEnvioInformacionComercial", acepta_autoriza_envio_informacion_comercial);
            jSolicitud.put("AutorizaUsoImagen", acepta_autoriza_uso_imagen);

            JSONObject parametros = new JSONObject();
            // The whole request travels under the single key 'solicitud', whereas most operations
            // here take flat parameters.
            parametros.put("solicitud", jSolicitud);

            // Realizar consulta al servicio
            JSONObject jResultadoRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
                    "RegistrarCliente", parametros, contexto);

            // Validar respuesta recibida
            if (jResultadoRespuesta != null) {
                // Validar si es correcta
                Boolean correcto = jResultadoRespuesta.getBoolean("Correcto");
                if (correcto) {
                    // Respuesta is a nested object here, whereas the login calls read the same
                    // fields from the top level. The success flag is Registrado rather than
                    // Autentificado.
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

                    // CodigoCliente again goes through Utils.JSONObjectGetString; every other
                    // field uses the strict getters and is required.
                    codigoCliente = Utils.JSONObjectGetString(jRespuesta, "CodigoCliente");
                    registrado = jRespuesta.getBoolean("Registrado");
                    codError = jRespuesta.getString("CodError");
                    error = jRespuesta.getString("Error");
                    idCliente = jRespuesta.getInt("IdCliente");
                    // idSesion is not read from the reply. It is fixed at 0 and passed in the
                    // sixth RespuestaLogin slot, where the login methods pass Id_Imagen_Perfil.
                    idSesion = 0;
                    nombreCliente = jRespuesta.getString("NombreCliente");
                    uriImagenCliente = jRespuesta.getString("UriImagenCliente");
                    userState = jRespuesta.getString("UserState");
                    // The three pending flags fill the last three RespuestaLogin slots, which both
                    // login methods set to false. The two approval keys are spelled 'Aprovacion'
                    // and must match the server exactly.
                    pendienteValidacion = jRespuesta.getBoolean("PendienteValidacion");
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
                    disponibleEnlaceAdicional1 = jMenuPrincipal.getBoolean("DisponibleEnlaceAdicional1");
                    textoEnlaceAdicional1 = jMenuPrincipal.getString("TextoEnlaceAdicional1");
                    iconoEnlaceAdicional1 = jMenuPrincipal.getString("IconoEnlaceAdicional1");
                    destinoEnlaceAdicional1 = jMenuPrincipal.getString("DestinoEnlaceAdicional1");
                    // The five EnlaceExternoMostrarFueraAplicacion flags go through
                    // Utils.JSONObjectGetBool; they are the only menu keys not read with the
                    // strict getters.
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


                    // Same argument layout as in the login methods: fourteen section flags, five
                    // link flags, then the five links.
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
            // The JSON error is logged and then falls through to the throw below.
            Log.i("++++++", "++++++++++++" + errorWS.toString());
        }
        // This is the single exit for every failure: no reply, Correcto false or a JSON error all
        // give Excepcion(1).
        throw new Excepcion(1);
    }

    /**
     * Reads the user's personal data, a visibility flag per field, and the photo and data edit
     * permissions from Respuesta, and returns them as a FichaInformacionPersonal. Every key is
     * required through the strict getters. A missing one, a null reply or Correcto false ends in
     * Excepcion(1), without any logging.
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
                    // Fecha_Nacimiento is always null; the birth date travels only as the
                    // StrFecha_Nacimiento text, so a caller needing a Date must parse that string.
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
                    // Id_Fotografia is an integer image id read with getInt, while Codigo and
                    // Ident stay strings.
                    Id_Fotografia = jRespuesta.getInt("Id_Fotografia");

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
        // Also reached after a JSON error, since the catch above swallows it.
        throw new Excepcion(1);
    }

    /**
     * Sends the editable personal fields as flat parameters and returns the Boolean in Respuesta.
     * Strings go as given, so a null one makes put drop that key; the birth date is the only value
     * converted. A null reply, Correcto false or a JSON error falls through to Excepcion(1).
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
            // The Date is encoded with Utils.DateToJsonDate before sending; every other value is
            // already a string and goes unchanged.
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
                    return jResultadoRespuesta.getBoolean("Respuesta");
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        // This is the single failure exit. The Boolean returned above is the server's own answer,
        // so false is a valid result distinct from this exception.
        throw new Excepcion(1);
    }

    /**
     * Reads the profile visibility settings and communication preferences from Respuesta.
     * Perfil_Mostrar_A is a string, the other nine keys are booleans, and all ten are required. A
     * null reply, Correcto false or a JSON error ends in Excepcion(1).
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

    /**
     * Sends the ten privacy values back under the same key names ObtenerFichaInformacionPrivacidad
     * reads, so a fetched ficha can be edited and returned field by field. The arguments are
     * Boolean objects, so a null one makes put drop that key from the request.
     */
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
            // The server expects the values nested under 'vista' rather than as top-level
            // parameters.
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
        // Lists the clients the user administers, in server order. Each row needs Id, Codigo,
        // Nombre, IdImagen and Relacion, and goes into the five-argument RegistroListadoAmigo
        // constructor with Relacion second. An empty Listado returns an empty list; a null reply,
        // Correcto false or a JSON error throws Excepcion(1).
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
                    // Returning inside the if leaves the final throw for every other case.
                    return listado;
                }
            }
        } catch (JSONException errorWS) {
            // Do nothing
        }
        throw new Excepcion(1);
    }

    /**
     * Fetches the personal circle through the ObtenerCirculoPersonal operation. Besides the fields
     * of ObtenerListadoClientesAdministrados, each row carries InformacionNiveles text and an
     * UnidadFamiliar flag. Rows go into the seven-argument RegistroListadoAmigo constructor, with
     * Relacion last.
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
                        // UnidadFamiliar goes through Utils.JSONObjectGetBool, while the keys
                        // around it use the strict getters that throw when a key is absent.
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
     * Fetches the same ObtenerAgendaProxima listing as ObtenerAgendaProxima, but returns it
     * grouped into RegistroListadoGrupoAgenda blocks keyed by each event's StrFecha text. Only
     * consecutive events are merged, so each date appears once only if the server sends the
     * listing ordered by date. diasVista is sent as given, and every failure falls through to
     * Excepcion(1).
     */
    public static List<RegistroListadoGrupoAgenda> ObtenerAgendaProximaAgrupada(int diasVista, Context contexto) throws Excepcion {
        List<RegistroListadoGrupoAgenda> listado = new ArrayList<>();
        try {
            // Ensamblar solicitud
            JSONObject solicitud = new JSONObject();
            solicitud.put("diasVista", diasVista);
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
                        // Each event is read with six required keys and built with null in the
                        // three slots the listing does not fill, as in ObtenerAgendaProxima.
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
                            // A fresh list is needed because the group just stored keeps a
                            // reference to the old one; clearing it instead would empty that
                            // group. The size check before storing skips the empty starting list,
                            // so the first event only opens a group.
                            eventosGrupoActual = new ArrayList<>();
                            // For example, events dated A, A, B, A give three groups: A with two
                            // events, B with one, and A again with one. Dates are compared
                            // ignoring case.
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
        // Correcto false, a null reply and JSON errors all end here.
        throw new Excepcion(1);
    }

    /**
     * Obtiene la agenda próxima
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaProxima(int diasVista, Context context) throws Excepcion {
        // Returns the upcoming agenda entries as a flat list in server order. Each entry needs
        // Id_Registro_Asociado, Tipo_Registro, StrFecha, StrHora_Inicio, StrHora_Fin and
        // Descripcion. The three null constructor slots leave the date and times as strings only.
        // An empty Listado gives an empty list.
        List<RegistroListadoEventoAgenda> rdo = new ArrayList<RegistroListadoEventoAgenda>();
        try {
            JSONObject args = new JSONObject();
            args.put("diasVista", diasVista);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerAgendaProxima", args, context);
            // A null reply or Correcto false throws Excepcion(1) right where it is detected,
            // unlike the grouped version, which falls through to one final throw.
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
            // The JSON error itself is dropped; only the generic code reaches the caller.
            throw new Excepcion(1);
        }
        return rdo;
    }

    /**
     * Obtiene la agenda comprendida entre fechas
     */
    public static List<RegistroListadoEventoAgenda> ObtenerAgendaEntreFechas(String fechaInicio, String fechaFin, Context context) throws Excepcion {
        // Uses the same entry mapping as ObtenerAgendaProxima, bounded by fechaInicio and
        // fechaFin. These are sent as the caller's strings with no conversion, so they must
        // already be in the format the server parses.
        List<RegistroListadoEventoAgenda> rdo = new ArrayList<RegistroListadoEventoAgenda>();
        try {
            JSONObject args = new JSONObject();
            args.put("fechaInicio", fechaInicio);
            args.put("fechaFin", fechaFin);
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
            throw new Excepcion(1);
        }
        return rdo;
    }
	
    /**
     * Obtiene la ficha de un evento de la agenda
     */
    public static FichaEventoAgenda ObtenerFichaEventoAgenda(int id, Context context) throws Excepcion {
        // Fetches one agenda entry by id through the ObtenerEntradaAgenda operation. It builds a
        // FichaEventoAgenda with the booking details, payment state and substitute flag, plus
        // access control, check-in, light control and the centre's coordinates. The first block of
        // keys is required; a missing one, a null reply or Correcto false throws Excepcion(1).
        try {
            JSONObject args = new JSONObject();
            args.put("id", id);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerEntradaAgenda", args, context);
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
                    // Reserva_Localizador is kept as a string, the type AnularReservaAgenda takes
                    // as its localizador.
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
                    // The pending amount is read as a double, so a value such as 12.5 keeps its
                    // cents.
                    double importePendiente = jsonObj.getDouble("ImportePendientePago");
                    boolean puedePedirSustituto = jsonObj.getBoolean("PuedePedirSustituto");
                    

                    //control accesos
                    Boolean controlAccesos_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "ControlAccesos_DisponibleAperturaPuertas");
                    Boolean controlAccesos_IsAvailable = Utils.JSONObjectGetBool(jsonObj, "ControlAccesos_AperturaDisponible");
                    //checking
                    Boolean checking_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "Checking_DisponibleChecking");
                    int checking_maxDistance = Utils.JSONObjectGetInt(jsonObj, "Checking_MetrosMaximoDistanciaCentro");
                    //control luces
                    Boolean controlLuces_IsEnabled = Utils.JSONObjectGetBool(jsonObj, "CONTROLLUCES_DisponibleControlLucesManual");
                    Boolean controlLuces_IsOn = Utils.JSONObjectGetBool(jsonObj, "CONTROLLUCES_LucesEncendidas");
                    //Coordenadas GPS
                    String latitud = Utils.JSONObjectGetString(jsonObj, "LatitudCentro");
                    String longitud = Utils.JSONObjectGetString(jsonObj, "LongitudCentro");

                    // The three nulls follow Tipo_Registro. The remaining arguments must keep the
                    // constructor's order exactly, since many neighbours share a type and a swap
                    // would still compile.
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
            // rdo is assigned on the only path that reaches this return, so the ficha returned is
            // never null.
            return rdo;
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }
	
    /**
     * Devuelve el listado de partidas en las que está apuntado actualmente el cliente
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasApuntado(Context context) throws Excepcion {
        // Lists the matches the client is signed up for. Each row needs some two dozen keys plus a
        // Jugadores array, all read through the strict getters. Every failure here throws
        // Excepcion(302) instead of the code 1 used by most calls, so a caller can tell this
        // listing's failures apart.
        List<RegistroListadoPartida> rdo = new ArrayList<RegistroListadoPartida>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasApuntado", context);
            // Both failure branches below and the JSON catch all use the same code 302.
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
                        // The player array is sized from Jugadores and filled in order, so index j
                        // matches the server's j-th player. An empty Jugadores gives an empty
                        // array rather than null.
                        RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[array.length()];
                        JSONObject jugador;
                        for (int j = 0; j < array.length(); j++) {
                            jugador = array.getJSONObject(j);
                            // Each player needs Id_Cliente, Id_Fotografia and Nombre; the
                            // RegistroJugadorPartida constructor takes them as id, name, photo.
                            int idc = jugador.getInt("Id_Cliente");
                            int fot = jugador.getInt("Id_Fotografia");
                            String nombre = jugador.getString("Nombre");
                            jugadores[j] = new RegistroJugadorPartida(idc, nombre, fot);
                        }

                        // idCentro leads the constructor although IdPartida is read first. Three
                        // null slots follow completa, leaving the date and times as the StrFecha,
                        // StrHoraInicio and StrHoraFin strings.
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
            // JSON errors get the same 302 code as a failed reply.
            throw new Excepcion(302);
        }
        return rdo;
    }
	
    /**
     * Devuelve el listado de partidas de los amigos del cliente
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAmigos(Context context) throws Excepcion {
        // Uses the same parsing and Excepcion(302) handling as ObtenerListadoPartidasApuntado, for
        // the matches of the client's friends. Only the order in which keys are read differs,
        // which does not change the rows.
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
        // Applies the same row mapping to the open matches. The three listings parse identical
        // keys in separate copies, so a change to the match format has to be made in each of them.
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
        // Fetches one message by id into a FichaMensaje: sender and recipient ids, names and image
        // ids, the sender's code, subject, body and state. The date slot is null and the date
        // travels as StrFecha text. A null reply or Correcto false throws Excepcion(1).
        try {
            JSONObject args = new JSONObject();
            args.put("id", id);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMensaje", args, context);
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
            // rdo is assigned on the only path that gets here, so a normal return is never null.
            return rdo;
        } catch (JSONException ex) {
            throw new Excepcion(1);
        }
    }
	
    /**
     * Obtiene el listado de mensajes recibidos
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajes(Context context) throws Excepcion {
        // Lists received messages as summary rows: id, date text, sender and recipient names,
        // subject and state, without the body. The second constructor slot is null, as in
        // ObtenerMensaje, which returns the full message for a row id.
        List<RegistroListadoMensajes> rdo = new ArrayList<RegistroListadoMensajes>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajes", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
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
     * Obtiene el listado de mensajes enviados
     */
    public static List<RegistroListadoMensajes> ObtenerListadoMensajesEnviados(Context context) throws Excepcion {
        // Uses the same row mapping as ObtenerListadoMensajes, through the
        // ObtenerListadoMensajesEnviados operation.
        List<RegistroListadoMensajes> rdo = new ArrayList<RegistroListadoMensajes>();
        try {
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajesEnviados", context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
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
        // Sends a new message to idDestinatario and returns the integer in Respuesta, read with
        // getInt. A Correcto reply without a numeric Respuesta throws JSONException, which becomes
        // Excepcion(1). A null subject or body makes put drop that key.
        try {
            JSONObject args = new JSONObject();
            args.put("idDestinatario", idDestinatario);
            args.put("asunto", asunto);
            args.put("mensaje", mensaje);
            JSONObject json = Peticion.EnviarPeticion(
                    Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarMensaje", args, context);
            if (json != null) {
                Boolean correcto = json.getBoolean("Correcto");
                if (correcto) {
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
            throw new Excepcion(1);
        }
    }

	/**
	 * Answers an existing message, identified by idMensaje, with a subject and body. Like
	 * EnviarMensaje for a new message, it returns the integer Respuesta.
	 */
	public static int ResponderMensaje(int idMensaje, String strAsunto, String strMensaje, Context context)
			throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("idMensaje", idMensaje);
			json.put("asunto", strAsunto);
			json.put("mensaje", strMensaje);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ResponderMensaje",
							json, context);
			// The null test comes first in the && so getBoolean is never called on a missing
			// reply; the Boolean cast only boxes the value.
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getInt("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Returns the unread count from Respuesta. Zero is an ordinary result, while any failure
	 * throws Excepcion(1).
	 */
	public static int ObtenerNumeroMensajesNoLeidos(Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerNumeroMensajesNoLeidos",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getInt("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches another user's public profile by id. RelacionConUsuarioActual is a flag and Ciudad
	 * fills the population slot. Each entry of Niveles becomes a FichaNivelJuego of Deporte and
	 * Nivel, kept in server order in an array sized to Niveles.
	 */
	public static FichaPerfilPublico ObtenerFichaPerfilPublico(int idUsuario, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("id", idUsuario);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaPerfilPublico",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFicha = jsonResultado.getJSONObject("Respuesta");
				int id = jsonObjectFicha.getInt("Id");
				Boolean relacionUsuarioActual = jsonObjectFicha.getBoolean("RelacionConUsuarioActual");
				String strCodigo = jsonObjectFicha.getString("Codigo");
				String strNombre = jsonObjectFicha.getString("Nombre");
				String strPoblacion = jsonObjectFicha.getString("Ciudad");
				String strEmail = jsonObjectFicha.getString("Email");
				String strMovil = jsonObjectFicha.getString("Movil");
				int idImagen = jsonObjectFicha.getInt("IdImagen");
				// Niveles must be an array of objects, each with Deporte and Nivel; an empty one
				// gives an empty array.
				JSONArray jsonArrayNivelesJuegos = jsonObjectFicha.getJSONArray("Niveles");
				int numNiveles = jsonArrayNivelesJuegos.length();
				FichaNivelJuego[] arrayNiveles = new FichaNivelJuego[numNiveles];
				for (int i = 0; i < numNiveles; i++) {
					JSONObject JsonObjectNivelJuego = jsonArrayNivelesJuegos.getJSONObject(i);
					String strDeporte = JsonObjectNivelJuego.getString("Deporte");
					String strNivel = JsonObjectNivelJuego.getString("Nivel");
					arrayNiveles[i] = new FichaNivelJuego(strDeporte, strNivel);
				}
				// idImagen is read before Niveles but goes last in the constructor.
				return new FichaPerfilPublico(id, relacionUsuarioActual, strCodigo, strNombre, strPoblacion,
						strEmail, strMovil, arrayNiveles, idImagen);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}
	

	/**
	 * Cancels an agenda booking by its localizador string, sent as 'localizador', and returns the
	 * Boolean Respuesta. Correcto false throws rather than returning false.
	 */
	public static boolean AnularReservaAgenda(String strLocalizador, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("localizador", strLocalizador);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "AnularReservaAgenda",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Fetches the virtual card. Unlike most calls, the card fields sit at the top level of the
	 * reply beside Correcto rather than under Respuesta, and all eight are required.
	 */
	public static FichaCarnet ObtenerCarnet(Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCarnet",
							context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				String strLinea1 = jsonResultado.getString("Nombre");
				String strCodigoQR = jsonResultado.getString("QR");
				String strCodigo = jsonResultado.getString("Codigo");
				// DescripcionLinea1, 2 and 3 go into strReverDer, strReverIzq and strReverCen.
				// These are the first three FichaCarnet arguments, in that order, ahead of the
				// name, the QR text and the code.
				String strReverDer = jsonResultado.getString("DescripcionLinea1");
				String strReverIzq = jsonResultado.getString("DescripcionLinea2");
				String strReverCen = jsonResultado.getString("DescripcionLinea3");
				int idImagenPersona = jsonResultado.getInt("IdFotoPersonal");
				int idImagenFondo = jsonResultado.getInt("IdImagenFondo");
				return new FichaCarnet(strReverDer, strReverIzq, strReverCen, strLinea1, strCodigoQR,
						strCodigo, idImagenPersona, idImagenFondo);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists the user's level per sport. Each row has the sport id and name, level, position,
	 * score, ranking, whether a level description exists, and Id_Nivel read as a string.
	 */
	public static List<RegistroListadoNivelesDeportes> ObtenerInformacionNivelDeJuego(Context context) throws Excepcion {
		List<RegistroListadoNivelesDeportes> listRegistrosInformacionNivelesDeportes = new ArrayList<RegistroListadoNivelesDeportes>();
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionNivelDeJuego",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONArray jsonArrayInformacionNivelDeJuego = jsonResultado.getJSONArray("Listado");
				for (int i = 0; i < jsonArrayInformacionNivelDeJuego.length(); i++) {
					JSONObject jsonObjectInformacionNivelDeporte = jsonArrayInformacionNivelDeJuego.getJSONObject(i);
					int idDeporte = jsonObjectInformacionNivelDeporte.getInt("Id_Deporte");
					String strNombreDeporte = jsonObjectInformacionNivelDeporte.getString("NombreDeporte");
					String strNivel = jsonObjectInformacionNivelDeporte.getString("Nivel");
					String strPosicion = jsonObjectInformacionNivelDeporte.getString("Posicion");
					// Puntuacion is read with getInt and then widened to double, so a fractional
					// score such as 7.5 arrives as 7.0.
					double dPuntuacion = jsonObjectInformacionNivelDeporte.getInt("Puntuacion");
					Boolean HayDescripcionNivel = jsonObjectInformacionNivelDeporte.getBoolean("HayDescripcionNivel");
					int nRanking = jsonObjectInformacionNivelDeporte.getInt("Ranking");
					String idNivel = jsonObjectInformacionNivelDeporte.getString("Id_Nivel");
					listRegistrosInformacionNivelesDeportes.add(new RegistroListadoNivelesDeportes(idDeporte,
							strNombreDeporte, strNivel, strPosicion, dPuntuacion, nRanking, HayDescripcionNivel, idNivel));

				}
				return listRegistrosInformacionNivelesDeportes;
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches the level ficha of one sport, renaming keys on the way in. ValorNivel goes to
	 * strNivel, Posicion to strDesNivel, Id_Posicion to idNivel, and Puntuacion to
	 * nPoscicionNivel. ActualizarInformacionNivelDeJuego sends these same keys back.
	 */
	public static FichaNivelDeporte ObtenerFichaNivelDeporte(int idDeporte, Context context) throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("idDeporte", idDeporte);
			JSONObject jsonResultado = Peticion
					.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaNivelDeporte",
							json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFichaNivelDeporte = jsonResultado.getJSONObject("Respuesta");
				String strDeporte = jsonObjectFichaNivelDeporte.getString("NombreDeporte");
				String strNivel = jsonObjectFichaNivelDeporte.getString("ValorNivel");
				String strDesNivel = jsonObjectFichaNivelDeporte.getString("Posicion");
				int idDeportee = jsonObjectFichaNivelDeporte.getInt("Id_Deporte");
				int idNivel = jsonObjectFichaNivelDeporte.getInt("Id_Posicion");
				int nPoscicionNivel = jsonObjectFichaNivelDeporte.getInt("Puntuacion");
				int nRankingNivel = jsonObjectFichaNivelDeporte.getInt("Ranking");
				String strEtiquetaNivel = jsonObjectFichaNivelDeporte.getString("EtiquetaNivel");
				boolean bHayDescripcionNivel = jsonObjectFichaNivelDeporte.getBoolean("HayDescripcionNivel");
				return new FichaNivelDeporte(idDeportee, strDeporte, strNivel, idNivel, strDesNivel, nPoscicionNivel,
						nRankingNivel, strEtiquetaNivel, bHayDescripcionNivel);
			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Writes back one sport's level under 'vista', using the keys ObtenerFichaNivelDeporte reads.
	 * strNivel goes as ValorNivel, idNivel as EtiquetaNivel, strDescripcionNivel as Posicion and
	 * idDescripcionNivel as Id_Posicion. Returns the Boolean Respuesta.
	 */
	public static boolean ActualizarInformacionNivelDeJuego(int idDeporte, String nombreDeporte, String strNivel,
			String idNivel, String strDescripcionNivel, int idDescripcionNivel, Context context) throws Excepcion {
		try {
			JSONObject jsonVistaInformacionNivelDeJuego = new JSONObject();
			jsonVistaInformacionNivelDeJuego.put("Id_Deporte", idDeporte);
			jsonVistaInformacionNivelDeJuego.put("NombreDeporte", nombreDeporte);
			jsonVistaInformacionNivelDeJuego.put("ValorNivel", strNivel);
			jsonVistaInformacionNivelDeJuego.put("EtiquetaNivel", idNivel);
			jsonVistaInformacionNivelDeJuego.put("Posicion", strDescripcionNivel);
			jsonVistaInformacionNivelDeJuego.put("Id_Posicion", idDescripcionNivel);
			JSONObject json = new JSONObject();
			json.put("vista", jsonVistaInformacionNivelDeJuego);

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro()
					+ "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionNivelDeJuego", json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Reads the match-alert availability, all keys required. It holds whether the service is on,
	 * the minimum notice as an int, working-day and weekend hour windows as strings, one flag per
	 * weekday, and free-text observations.
	 */
	public static FichaInformacionDisponibilidadAvisoPartidas ObtenerFichaInformacionDisponibilidadAvisoPartidas(
			Context context) throws Excepcion {
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionDisponibilidad",
					context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto")) {
				JSONObject jsonObjectFichaInformacionDisponibilidadAvisoPartidas = jsonResultado.getJSONObject("Respuesta");

				Boolean disponibleServicioAvisoPartidas = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getBoolean("Disponible");
				int timpoMinimoAviso = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getInt("TiempoMinimoAviso");
				String strHoraInicioLaboral = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraInicioLaboral");
				String strHoraFinLaboral = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraFinLaboral");
				String strHoraInicioFinSemana = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraInicioFinSemana");
				String strHoraFinFinSemana = jsonObjectFichaInformacionDisponibilidadAvisoPartidas
						.getString("StrHoraFinFinSemana");
				Boolean lunes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Lunes");
				Boolean Martes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Martes");
				Boolean Miercoles = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Miercoles");
				Boolean Jueves = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Jueves");
				Boolean Viernes = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Viernes");
				Boolean Sabado = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Sabado");
				Boolean Domingo = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getBoolean("Domingo");
				String observaciones = jsonObjectFichaInformacionDisponibilidadAvisoPartidas.getString("Observaciones");

				return new FichaInformacionDisponibilidadAvisoPartidas(disponibleServicioAvisoPartidas, timpoMinimoAviso,
						strHoraInicioLaboral, strHoraFinLaboral, strHoraInicioFinSemana, strHoraFinFinSemana, lunes,
						Martes, Miercoles, Jueves, Viernes, Sabado, Domingo, observaciones);

			} else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Sends the alert settings of a FichaInformacionDisponibilidadAvisoPartidas as flat keys. The
	 * four hour windows are read from the ficha as text, parsed by Utils.StringToHoraDate and
	 * re-encoded by Utils.DateToJsonDate, so the hour text must be in a form StringToHoraDate
	 * accepts. Returns the Boolean Respuesta.
	 */
	public static Boolean ActualizarInformacionDisponibilidadAvisoPartidas(
			FichaInformacionDisponibilidadAvisoPartidas InformacionDisponibilidadAvisoPartidas, Context context)
			throws Excepcion {
		try {
			JSONObject json = new JSONObject();
			json.put("disponibleServicioAvisoPartidas", InformacionDisponibilidadAvisoPartidas.GetDisponibleServicioAvisoPartidas());
			// The key 'timpoMinimoAviso' here and 'observacionesNivelJuego' below must stay
			// spelled exactly as the server names them.
			json.put("timpoMinimoAviso", InformacionDisponibilidadAvisoPartidas.GetTiempoMinimoAviso());
			json.put("horaInicioLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraInicioLaboral())));
			json.put("horaFinLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraFinLaboral())));
			json.put("horaInicioFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraInicioFinSemana())));
			json.put("horaFinFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(InformacionDisponibilidadAvisoPartidas.StrGetHoraFinFinSemana())));
			json.put("lunes", InformacionDisponibilidadAvisoPartidas.GetLunes());
			json.put("martes", InformacionDisponibilidadAvisoPartidas.GetMartes());
			json.put("miercoles", InformacionDisponibilidadAvisoPartidas.GetMiercoles());
			json.put("jueves", InformacionDisponibilidadAvisoPartidas.GetJueves());
			json.put("viernes", InformacionDisponibilidadAvisoPartidas.GetViernes());
			json.put("sabado", InformacionDisponibilidadAvisoPartidas.GetSabado());
			json.put("domingo", InformacionDisponibilidadAvisoPartidas.GetDomingo());
			json.put("observacionesNivelJuego", InformacionDisponibilidadAvisoPartidas.GetObservacionesNivelJuego());

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro()
					+ "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionDisponibilidadAvisoPartidas",
					json, context);
			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getBoolean("Respuesta");
			else
				throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene el saldo actual asociado al usuario.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Saldo actual.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static double ObtenerSaldoActual(Context context) throws Excepcion {

		// Respuesta is read with getDouble; putting the null test first in the && keeps getBoolean
		// off a missing reply.
		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerSaldoActual", context);

			if (jsonResultado != null && jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getDouble("Respuesta");
			else
				throw new Excepcion(1);


		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Obtiene un listado con las operaciones realizadas sobre el saldo del usuario.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Listado con las operaciones realizadas sobre el saldo del usuario.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static List<RegistroOperacionSaldo> ObtenerOperacionesMonedero(Context context) throws Excepcion {

		// Each wallet operation keeps its Fecha text, Descripcion and Variacion as a double, in
		// server order. An empty Listado gives an empty list.
		List<RegistroOperacionSaldo> listRegistroOperacionSaldo = new ArrayList<>();

		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerOperacionesMonedero", context);

			if (jsonResultado != null && jsonResultado.getBoolean("Correcto")) {
				JSONArray jsonArrayOperacionesMonedero = jsonResultado.getJSONArray("Listado");

				for (int i = 0; i < jsonArrayOperacionesMonedero.length(); i++) {
					JSONObject jsonObjectOperacionesMonedero = jsonArrayOperacionesMonedero.getJSONObject(i);

					String strFecha = jsonObjectOperacionesMonedero.getString("Fecha");
					String strDescripcion = jsonObjectOperacionesMonedero.getString("Descripcion");
					double dVariacion = jsonObjectOperacionesMonedero.getDouble("Variacion");

					listRegistroOperacionSaldo.add(new RegistroOperacionSaldo(strFecha, strDescripcion, dVariacion));
				}

				return listRegistroOperacionSaldo;
			} else
				throw new Excepcion(1);


		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene un listado con las opciones de compra que se pueden realizar para reforzar el saldo.
	 *
	 * @param context Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return Listado con las opciones de compra para reforzar el saldo.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static List<RegistroOpcionCompraSaldo> ObtenerOpcionesCompraSaldo(Context context) throws Excepcion {

		// Reads the top-up offers from a top-level array under the lower-case key 'respuesta',
		// with no Correcto check. Each offer becomes a RegistroOpcionCompraSaldo of Id,
		// Descripcion and Importe.
		List<RegistroOpcionCompraSaldo> listRegistroOpcionCompraSaldo = new ArrayList<>();

		try {
			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerOpcionesCompraSaldo", context);
			
			JSONArray jsonArrayOpcionesCompraSaldo = jsonResultado.getJSONArray("respuesta");

			if (jsonArrayOpcionesCompraSaldo != null) {
				for (int i = 0; i < jsonArrayOpcionesCompraSaldo.length(); i++) {
					JSONObject jsonObjectOperacionesMonedero = jsonArrayOpcionesCompraSaldo.getJSONObject(i);

					String strDescripcion = jsonObjectOperacionesMonedero.getString("Descripcion");
					double dImporte = jsonObjectOperacionesMonedero.getDouble("Importe");
					int id = jsonObjectOperacionesMonedero.getInt("Id");

					// The constructor takes the id first, although it is read last.
					listRegistroOpcionCompraSaldo.add(new RegistroOpcionCompraSaldo(id, strDescripcion, dImporte));
				}
			}
			
			return listRegistroOpcionCompraSaldo;

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene una URI que representa el carrito de compra del saldo a recargar en la que se debe
	 * realizar el pago de esta operación.
	 *
	 * @param idOfertaRecarga Identificador de la oferta definida.
	 * @param importeRecarga  Importe de la recarga.
	 * @param context         Representa el objeto de contexto de Android con el que fue creada la actividad.
	 * @return URI del carrito de la compra relacionado con la recarga de saldo.
	 * @throws Excepcion Lanza una excepción en caso de obtener una respuesta no válida del servidor.
	 */
	public static String ObtenerUriCarroCompraSaldo2(int idOfertaRecarga, double importeRecarga, Context context) throws Excepcion {

		// Sends the offer id and the amount, and returns the checkout address string in Respuesta.
		// put rejects a NaN or infinite importeRecarga with JSONException, which becomes
		// Excepcion(1) before any request is made.
		try {
			JSONObject json = new JSONObject();
			json.put("importeRecarga", importeRecarga);
			json.put("idOfertaRecarga", idOfertaRecarga);

			JSONObject jsonResultado = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerUriCarroCompraSaldo2", json, context);

			if (jsonResultado != null && (Boolean) jsonResultado.getBoolean("Correcto"))
				return jsonResultado.getString("Respuesta");
			else
				throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

    // Hay que enviarle también el appguid.
    // Los parametros que necesita son fbuserId, deviceId, deviceOs y deviceOSVersion.
    public static RespuestaLogin LoginFBWithDeviceId(String fbUserID, String deviceId, String deviceOs, String osVersion, Context contexto) throws Excepcion{

        // Logs in with fbUserID and device data. Parsing mirrors LoginWithDeviceIdAndAppGUID: no
        // Correcto check, keys at the top level, the same menu layout, and false in the last three
        // RespuestaLogin slots. The app GUID comes from Config.GetGuid() instead of a parameter.
        RespuestaLogin respuestaLogin = null;

        try{


                JSONObject jParams = new JSONObject();
                jParams.put("fbUserID", fbUserID);
                jParams.put("deviceID", deviceId);
                jParams.put("deviceOS", deviceOs);
                jParams.put("deviceOSVersion", osVersion);
                jParams.put("APPGUID", Config.GetGuid());

                JSONObject jAns = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "LoginFBWithDeviceIdAndAppGUID",jParams, contexto);

                // Only a null reply throws here; a reply with Autentificado false is returned
                // normally for the caller to inspect.
                if(jAns==null)
                    throw new Excepcion(1);

                String codCliente = Utils.JSONObjectGetString(jAns, "CodigoCliente");
                Boolean autetificado = jAns.getBoolean("Autentificado");
                String codError = jAns.getString("CodError");
                String error = jAns.getString("Error");
                int idCliente = jAns.getInt("IdCliente");
                int idImagenPerfil = jAns.getInt("Id_Imagen_Perfil");
                String nombreCliente = jAns.getString("NombreCliente");
                String uriImagen = jAns.getString("UriImagenCliente");
                String userState = jAns.getString("UserState");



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


                // All three trailing values are false, as in the password login, so their order
                // among themselves does not affect the result.
                Boolean PrivateLessonsSolicitations = false;
                Boolean TieneReservaAbiertas = false;
                Boolean HayMensajesDeSistema = false;

                respuestaLogin = new RespuestaLogin(codCliente, autetificado, codError, error, idCliente,
                        idImagenPerfil, nombreCliente, uriImagen, userState, mn, TieneReservaAbiertas, HayMensajesDeSistema, PrivateLessonsSolicitations);



        }catch (JSONException ex){
            throw new Excepcion(1);
        }
        // respuestaLogin is set on the only path that reaches this return, so it is never null
        // here.
        return respuestaLogin;
    }

    /**
     * Lists the push messages sent to deviceid as Alerta objects. Unlike the other calls, a null
     * reply or Correcto false returns an empty list without throwing. Only a JSON error gives
     * Excepcion(1), after being logged. Every entry field is read through
     * Utils.JSONObjectGetString.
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

                // When Correcto is false the block is skipped and the list is returned still
                // empty.
                Boolean Correcto = jsonReturn.getBoolean("Correcto");
                if (Correcto) {
                    JSONArray jArrayLV = jsonReturn.getJSONArray("Listado");


                    for (int i = 0; i < jArrayLV.length(); i++) {
                        // Each element is turned to text and parsed again, so an entry may arrive
                        // either as a JSON object or as a string holding one. A string that is not
                        // valid JSON makes the constructor throw JSONException.
                        Object oJSONActual = jArrayLV.get(i);
                        String jsoStr = String.valueOf(oJSONActual);
                        JSONObject currentJso = new JSONObject(jsoStr);
                        title = Utils.JSONObjectGetString(currentJso,"title");

                        texto = Utils.JSONObjectGetString(currentJso,"messagecontent");

                        tipo = Utils.JSONObjectGetString(currentJso,"messagetype");
                        idPartida = Utils.JSONObjectGetString(currentJso,"idPartida");
                        idmensaje = Utils.JSONObjectGetString(currentJso,"messageid");
                        // senderid defaults to the message content and is replaced only when the
                        // entry has its own senderid key. messagecontent reaches the Alerta only
                        // through this default.
                        senderid = texto;

                        if (currentJso.has("senderid"))
                            senderid = Utils.JSONObjectGetString(currentJso,"senderid");

                        String appguid = Utils.JSONObjectGetString(currentJso,"appguid");
                        // title fills both the second and third Alerta arguments, and the seventh
                        // is always empty.
                        registroActual = new Alerta(idmensaje, title, title, senderid, tipo, idPartida, "", appguid);
                        listMensajesEnviados.add(registroActual);
                    }
                }
            }
        } catch (JSONException ex) {
            Log.i("++++++","+++++++++++++ JSONException en ObtenerMensajesPushEnviados:" + ex.toString());
            throw new Excepcion(1);
        }
        return listMensajesEnviados;
    }


    /**
     * Lists files as RegistroListadoFicherosGrupoColaborativo rows of Id, StrFechaHora, Nombre,
     * Tipo and IdFichero, in server order. A null reply or Correcto false throws Excepcion(1); an
     * empty Listado gives an empty list.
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
     * Lists message threads, one RegistroListadoAmigo per contact, through the five-argument
     * constructor as IdPeople, Nombre, IdImagen, StrFechaHoraUltimoMensaje, Tipo. The local names
     * do not follow the keys: usuario holds Nombre and nombre holds Tipo.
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
     * Fetches the messages of one thread, sending idPeople under the key 'idCliente'. Each row
     * keeps Id, Id_Imagen_Usuario, StrFechaHora, Usuario, Contenido and the Propio and Es_Objeto
     * flags, in server order.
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
                            Boolean propio = at.getBoolean("Propio");
                            Boolean esObjeto = at.getBoolean("Es_Objeto");
                            // Contenido is read first but goes fifth in the constructor, after the
                            // user name.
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
     * Posts Contenido to the thread with idPlayer, sent as 'idCliente', and returns Respuesta as
     * an int. The initial -1 is never returned, because every path either assigns Respuesta or
     * throws Excepcion(1).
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
     * Fetches the system thread into the row type of ObtenerHiloMensajes. Only Id, StrFechaHora,
     * Contenido and Es_Objeto come from the server. The author is the fixed text 'Sistema', the
     * image id is the fixed value -100, and propio is false.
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
     * Returns the Boolean Respuesta. The initial false is overwritten on success and every other
     * path throws Excepcion(1), so a false result always comes from the server.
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
     * Fetches one owned bono by id into the ten-argument RegistroListadoBono, which adds the QR
     * text and Precio to the fields the bono listings read.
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
        // bonoRegistro is assigned on the only path that reaches here, so it is never null.
        return bonoRegistro;
    }


    /**
     * Lists the user's bonos. Each row uses the nine-argument constructor with an empty QR and no
     * price; callers wanting those fetch ObtenerDetalleBonoDisponible with the row id.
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
     * Lists bono movements, sending maxRecords under 'maxrecords' as given; the method itself does
     * not trim the list. Each row keeps Id, StrFecha, Descripcion and Bono.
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
     * Asks for a password-recovery mail for the given address, sent under the key 'user', and
     * returns the Boolean Respuesta.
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
     * Sends only the new password, under 'pass', and returns the Boolean Respuesta. Correcto false
     * throws Excepcion(1).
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

	/**
	 * Lists the bono types on sale, reusing RegistroListadoMovimientoBono through its
	 * three-argument Id, Importe, Bono constructor. A null reply or Correcto false skips the if
	 * and reaches the final throw.
	 */
	public static List<RegistroListadoMovimientoBono> ObtenerBonosDisponiblesParaVenta(Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoMovimientoBono> lresult = new ArrayList <RegistroListadoMovimientoBono>();
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesParaVenta", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				// i is advanced at the end of the body; an empty Listado skips the loop and
				// returns an empty list.
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					int id = row.getInt("Id");															
					double imp = row.getDouble("Importe");															
					String bono = row.getString("Bono");															
					lresult.add(new RegistroListadoMovimientoBono(id, imp, bono)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Requests the checkout address for one bono type. idTipoBono is a double here, while
	 * ObtenerOpcionesPagoBono and the bono creation calls take an int.
	 */
	public static String ObtenerUriCarroCompraBono (double idTipoBono, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("idTipoBono", idTipoBono);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraBono", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))
					return result.getString("Respuesta");							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Lists the on-sale bono categories. The constructor takes Nombre, Id, Id_Imagen in that
	 * order, although Id is read first.
	 */
	public static List<RegistroListadoCategoriaBonoALaVenta> ObtenerCategoriasBonosDisponiblesParaVenta(Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoCategoriaBonoALaVenta> lresult = new ArrayList <RegistroListadoCategoriaBonoALaVenta>();
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCategoriasBonosDisponiblesParaVenta", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					int id = row.getInt("Id");															
					int id_img = row.getInt("Id_Imagen");															
					String nom = row.getString("Nombre");															
					lresult.add(new RegistroListadoCategoriaBonoALaVenta(nom, id, id_img)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	/**
	 * Lists bonos on sale filtered by category id and search text, both sent as given. Each row
	 * carries the name, category, description, id, image id and price as a double.
	 */
	public static List<RegistroOpcionCompraBono> ObtenerBonosDisponiblesParaVenta2(int idcategoria, String texto, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroOpcionCompraBono> lresult = new ArrayList <RegistroOpcionCompraBono>();
		try {
			JSONObject par = new JSONObject();
			par.put("idCategoria", idcategoria);			
			par.put("texto", texto);			
			result = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerBonosDisponiblesParaVenta2",
					par,
					ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					String bono = row.getString("Bono");															
					String Categoria = row.getString("Categoria");															
					String Descripcion = row.getString("Descripcion");															
					int Id = row.getInt("Id");															
					int Id_Imagen = row.getInt("Id_Imagen");															
					double Importe = row.getDouble("Importe");				
					lresult.add(new RegistroOpcionCompraBono(
							bono,
							Categoria,
							Descripcion,
							Id,
							Id_Imagen,
							Importe)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	/**
	 * Consulta las formas de pago habilitadas para comprar un determinado bono
	 */
	public static OpcionesPagoReservaAgenda ObtenerOpcionesPagoBono (int idTipoBono, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		// Returns the payment options for buying a bono type, reusing OpcionesPagoReservaAgenda
		// with its bono-payment argument fixed at false. The amount and the centre, balance and
		// card flags come from Respuesta.
		try {
			JSONObject par = new JSONObject();
			par.put("idTipoBono", idTipoBono);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOpcionesPagoBono", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){
				JSONObject datos = result.getJSONObject("Respuesta");
				double imp = datos.getDouble("Importe");
				boolean pCH = datos.getBoolean("PagoCentroHabilitado");						
				boolean pSH = datos.getBoolean("PagoSaldoHabilitado");						
				boolean pTH = datos.getBoolean("PagoTarjetaHabilitado");	
				return new OpcionesPagoReservaAgenda(imp, false, pCH, pSH, pTH);
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}


	
	/**
	 * Creates a bono of the given type with payment left pending at the centre, and returns the
	 * Boolean Respuesta. A Correcto false reply throws Excepcion(1) instead of returning false.
	 */
	public static boolean CrearBonoYDejarPendienteDePagoEnCentro (int idTipoBono, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("idTipoBono", idTipoBono);			
			result = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"CrearBonoYDejarPendienteDePagoEnCentro",
					par,
					ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
				return result.getBoolean("Respuesta");							
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Creates a bono of the given type paid from the wallet balance and returns the Boolean
	 * Respuesta. Failures are handled as in CrearBonoYDejarPendienteDePagoEnCentro.
	 */
	public static boolean CrearBonoYPagarConSaldo (int idTipoBono, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("idTipoBono", idTipoBono);			
			result = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"CrearBonoYPagarConSaldo",
					par,
					ctx);
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
				return result.getBoolean("Respuesta");							
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
			

	
	/**
	 * Lists the entries of the ObtenerListaDifusion operation for the given tipo, sent as given.
	 * Rows hold Id, Nombre, Tipo and IdImagen, in server order.
	 */
	public static List<RegistroListadoDifusion> ObtenerListaDifusion (String tipo, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoDifusion> lresult = new ArrayList <RegistroListadoDifusion>();
		try {
			JSONObject par = new JSONObject();
			par.put("tipo", tipo);			
			result = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerListaDifusion",					
					par,
					ctx); 
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 					
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){
					JSONObject row = arr.getJSONObject(i); 
					int Id = row.getInt("Id");					
					String Nombre = row.getString("Nombre");					
					String Tipo = row.getString("Tipo");					
					int IdImagen = row.getInt("IdImagen");					
					lresult.add(new RegistroListadoDifusion(Id,Nombre,Tipo, IdImagen)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	
	/**
	 * Sends importe from the balance to the player idjugador, whose id travels as 'idPeople'. When
	 * Correcto is true, the TransferenciaCompletada flag and Error text come back in a
	 * RespuestaPeticion without throwing, so callers must check the flag. A NaN or infinite
	 * importe makes put throw, which becomes Excepcion(1) before any request.
	 */
	public static RespuestaPeticion TransferirSaldo (int idjugador, double importe, Context ctx) throws Excepcion {
		// llama al metodo que ejecuta la peticion JSON
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("idPeople", idjugador);			
			par.put("importe", importe);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "TransferirSaldo", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
				// Respuesta must be an object holding both TransferenciaCompletada and Error;
				// Error is required even when the transfer completed.
				JSONObject datos = result.getJSONObject("Respuesta");
				boolean TransferenciaCompletada = datos.getBoolean("TransferenciaCompletada");
				String Error = datos.getString("Error");
				RespuestaPeticion resp = new RespuestaPeticion(TransferenciaCompletada, Error);
				return resp; 
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Same as TransferirSaldo, but the recipient is named by a QR string sent as 'qr'.
	 */
	public static RespuestaPeticion TransferirSaldoQR (String qr, double importe, Context ctx) throws Excepcion {
		// llama al metodo que ejecuta la peticion JSON
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("qr", qr);			
			par.put("importe", importe);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "TransferirSaldoQR", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
				JSONObject datos = result.getJSONObject("Respuesta");
				boolean TransferenciaCompletada = datos.getBoolean("TransferenciaCompletada");
				String Error = datos.getString("Error");
				RespuestaPeticion resp = new RespuestaPeticion(TransferenciaCompletada, Error);
				return resp; 
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Consulta si existen condiciones legales pendientes de aceptar y, en su caso, la url
	 * de las condiciones a aceptar.
	 */
	public static RespuestaHayCondicionesLegalesPendientesDeAceptar HayCondicionesLegalesPendientesDeAceptar (Context ctx) throws Excepcion {
		// llama al metodo que ejecuta la peticion JSON
		JSONObject result;
		// Asks whether legal conditions are pending. It returns DebeAceptarCondicionesLegales with
		// the URL to accept, both read through Utils helpers, and Respuesta itself must be an
		// object. CondicionesLegalesAceptadasEnLogin is the call that reports acceptance.
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "HayCondicionesLegalesPendientesDeAceptar", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){
				JSONObject jresult =  result.getJSONObject("Respuesta");
				boolean debe = Utils.JSONObjectGetBool(jresult, "DebeAceptarCondicionesLegales");
				String url = Utils.JSONObjectGetString(jresult, "UrlCondicionesLegalesAAceptar");
				return new RespuestaHayCondicionesLegalesPendientesDeAceptar(debe, url);
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	/**
	 * Comunica que el usuario ha aceptado las condiciones legales en el login.
	 */
	public static Boolean CondicionesLegalesAceptadasEnLogin (Context ctx) throws Excepcion {
		// llama al metodo que ejecuta la peticion JSON
		JSONObject result;
		// Reports acceptance of the legal conditions at login, sending nothing but the context,
		// and returns the Boolean Respuesta.
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "CondicionesLegalesAceptadasEnLogin", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))				
				return result.getBoolean("Respuesta");
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	

	
	/**
	 * Lists the waiting-list entries as Id, StrFecha, StrHora_Inicio, Descripcion and Tipo.
	 * QuitarseDeListaEspera takes the same id and tipo pair.
	 */
	public static List<RegistroListadoEspera> ObtenerListaEspera (Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoEspera> lresult = new ArrayList <RegistroListadoEspera>();
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListaEspera", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					int Id = row.getInt("Id");															
					String Fec = row.getString("StrFecha");															
					String Hor = row.getString("StrHora_Inicio");															
					String desc = row.getString("Descripcion");													
					String tipo = row.getString("Tipo");													
					lresult.add(new RegistroListadoEspera(Id, Fec, Hor, desc, tipo)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}	
	
	/**
	 * Leaves one waiting list, identified by id and tipo sent as given; both values appear on each
	 * ObtenerListaEspera row.
	 */
	public static Boolean QuitarseDeListaEspera (int id, String tipo, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("id", id);			
			par.put("tipo", tipo);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "QuitarseDeListaEspera", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))				
				return result.getBoolean("Respuesta");							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	/**
	 * Returns the payment options for an agenda booking: the pending amount and the bono, centre,
	 * balance and card flags, passed in that order to OpcionesPagoReservaAgenda.
	 */
	public static OpcionesPagoReservaAgenda ObtenerOpcionesPagoReservaAgenda (int id, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("id", id);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOpcionesPagoReservaAgenda", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){
				JSONObject datos = result.getJSONObject("Respuesta");
				double imp = datos.getDouble("ImportePendiente");
				boolean pBH = datos.getBoolean("PagoBonoHabilitado");						
				boolean pCH = datos.getBoolean("PagoCentroHabilitado");						
				boolean pSH = datos.getBoolean("PagoSaldoHabilitado");						
				boolean pTH = datos.getBoolean("PagoTarjetaHabilitado");	
				return new OpcionesPagoReservaAgenda(imp, pBH, pCH, pSH, pTH);
			}							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	
	/**
	 * Pays an agenda booking with a bono, sending the booking id and the bono id as 'idBono'.
	 * ObtenerBonosDisponiblesPagoReservaAgendaConBono lists the bonos for the same booking id.
	 */
	public static boolean PagarReservaAgendaConBono (int id, int bono, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("id", id);			
			par.put("idBono", bono);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "PagarReservaAgendaConBono", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))				 
				return result.getBoolean("Respuesta");							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}	

	/**
	 * Pays an agenda booking from the wallet balance and returns the Boolean Respuesta.
	 */
	public static boolean PagarReservaAgendaConSaldo (int id, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("id", id);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "PagarReservaAgendaConSaldo", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))				 
				return result.getBoolean("Respuesta");							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	/**
	 * Returns the card-payment address for an agenda booking, whose id is sent as 'id'.
	 */
	public static String ObtenerUriPagoTarjetaReservaAgenda (int idReservaAgenda, Context ctx) throws Excepcion {
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		try {
			JSONObject par = new JSONObject();
			par.put("id", idReservaAgenda);
			result = Peticion.EnviarPeticion(
					Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc",
					"ObtenerUriPagoTarjetaReservaAgenda",
					par,
					ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto"))				 
				return result.getString("Respuesta");							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 			
	}
	
	/**
	 * Lists the bonos usable for one agenda booking, with the same nine-argument rows and empty QR
	 * as ObtenerBonosDisponibles.
	 */
	public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReservaAgendaConBono(int id, Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoBono> lresult = new ArrayList <RegistroListadoBono>();
		try {
			JSONObject par = new JSONObject();
			par.put("id", id);			
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesPagoReservaAgendaConBono", par, ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					int Id = row.getInt("Id");															
					String StrFechaCompra = row.getString("StrFechaCompra");															
					String Bono = row.getString("Bono");															
					String StrCantidadRestante = row.getString("StrCantidadRestante");															
					String TipoCantidad = row.getString("TipoCantidad");															
					boolean TieneUsosPendientes = row.getBoolean("TieneUsosPendientes");															
					boolean IncluyeLuz = row.getBoolean("IncluyeLuz");															
					boolean SoloEsDeLuz = row.getBoolean("SoloEsDeLuz");															
					lresult.add(new RegistroListadoBono (Id, StrFechaCompra, Bono, StrCantidadRestante, TipoCantidad,
							TieneUsosPendientes, IncluyeLuz, SoloEsDeLuz, ""));
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
	/**
	 * Lists active cuotas. Precio is not read, so every row carries 0.0; only ObtenerDetalleCuota
	 * supplies a price.
	 */
	public static List<RegistroListadoCuota> ObtenerCuotasActivas(Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoCuota> lresult = new ArrayList <RegistroListadoCuota>();
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasActivas", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					String Descripcion = row.getString("Descripcion");															
					int Id = row.getInt("Id");															
					boolean PagoVencido = row.getBoolean("PagoVencido");															
					boolean PuedeRenovarse = row.getBoolean("PuedeRenovarse");															
					String StrFechaAlta = row.getString("StrFechaAlta");																			
					String StrFechaRenovacion = row.getString("StrFechaRenovacion");															
					String Tipo = row.getString("Tipo");																				
					lresult.add(new RegistroListadoCuota(
							Descripcion,
							Id,
							PagoVencido,
							PuedeRenovarse,
							StrFechaAlta,
							StrFechaRenovacion,
							Tipo,
							0.0
							)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	//#region Cuotas Registro
	public static List<RegistroListadoCuota> ObtenerCuotasAnteriores(final Context ctx) throws Excepcion {
		// Lists previous cuotas with the same mapping as ObtenerCuotasActivas. Every failure
		// reaches the final throw.
		List<RegistroListadoCuota> cuotas = new ArrayList<RegistroListadoCuota>();
		try {
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasAnteriores", ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONArray jarray = jobject.getJSONArray("Listado");
					for (int f = 0; f < jarray.length(); f++)
					{
						JSONObject jsonRegistro = jarray.getJSONObject(f);
						String Descripcion = jsonRegistro.getString("Descripcion");
						int Id = jsonRegistro.getInt("Id");
						boolean PagoVencido = jsonRegistro.getBoolean("PagoVencido");
						boolean PuedeRenovarse = jsonRegistro.getBoolean("PuedeRenovarse");
						String StrFechaAlta = jsonRegistro.getString("StrFechaAlta");
						String StrFechaRenovacion = jsonRegistro.getString("StrFechaRenovacion");
						String Tipo = jsonRegistro.getString("Tipo");
						// The price is set to 0 here rather than read from the reply.
						double Precio = 0;
						cuotas.add(new RegistroListadoCuota( Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, StrFechaRenovacion, Tipo, Precio));
					}
                    return cuotas;
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}
	/**
	 * Lists cuotas on sale filtered by the categoria and texto strings, both sent as given.
	 * Identificador is kept as a string, the type ObtenerUriCarroCompraCuotaNueva and
	 * ObtenerInformacionAltaCuotaAbono take as the cuota identifier.
	 */
	public static List<RegistroListadoCuotasParaVenta> ObtenerCuotasDisponiblesParaVenta(final String categoria, final String texto, final Context ctx) throws Excepcion {
        List<RegistroListadoCuotasParaVenta> cuotas = new ArrayList<RegistroListadoCuotasParaVenta>();
        try {
            JSONObject parametros = new JSONObject();
            parametros.put("categoria", categoria);
            parametros.put("texto", texto);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasDisponiblesParaVenta", parametros, ctx);
            if (jobject != null) {
                Boolean esCorrecto = jobject.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONArray jarray = jobject.getJSONArray("Listado");
                    for (int f = 0; f < jarray.length(); f++) {
                        JSONObject jsonRegistro = jarray.getJSONObject(f);

                        String Categoria = jsonRegistro.getString("Categoria");
                        String Descripcion = jsonRegistro.getString("Descripcion");
                        String Grupo = jsonRegistro.getString("Grupo");
                        String Identificador = jsonRegistro.getString("Identificador");
                        double Importe = jsonRegistro.getDouble("Importe");
                        String Tipo = jsonRegistro.getString("Tipo");
                        int Id_Imagen = jsonRegistro.getInt("Id_Imagen");
                        String DatosAdicionales1 = jsonRegistro.getString("DatosAdicionales1");


                        cuotas.add(new RegistroListadoCuotasParaVenta(Categoria, Descripcion, Grupo, Identificador, Importe, Tipo, Id_Imagen, DatosAdicionales1));
                    }

                    return cuotas;
                }
            }

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
        throw new Excepcion(1);
    }
	/**
	 * Returns the checkout address for a new cuota, given its string identifier and tipo.
	 */
	public static String ObtenerUriCarroCompraCuotaNueva(final String identificadorCuota, final String tipo, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
			parametros.put("identificadorCuota", identificadorCuota);
	        parametros.put("tipo", tipo);
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraCuotaNueva", parametros, ctx);
			if ( jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					return jobject.getString("Respuesta");
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);

	}
	/**
	 * Returns the checkout address to renew a cuota. fechaRenovacion is sent as the caller's
	 * string, with no conversion.
	 */
	public static String ObtenerUriCarroCompraRenovacionCuota(final int idCuota, final String tipo, final String fechaRenovacion, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
			parametros.put("idCuota", idCuota);
	        parametros.put("tipo", tipo);
	        parametros.put("fechaRenovacion", fechaRenovacion);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraRenovacionCuota", parametros, ctx);
			if ( jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					return jobject.getString("Respuesta");
				}

			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);

	}
	/**
	 * Fetches one cuota by id and tipo. Unlike the listings it reads Precio, so a reply without it
	 * throws Excepcion(1).
	 */
	public static RegistroListadoCuota ObtenerDetalleCuota(final int idCuota, final String tipo, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
			parametros.put("idCuota", idCuota);
	        parametros.put("tipo", tipo);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleCuota", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONObject jsonRegistro = jobject.getJSONObject("Respuesta");
					String Descripcion = jsonRegistro.getString("Descripcion");
					int Id = jsonRegistro.getInt("Id");
					boolean PagoVencido = jsonRegistro.getBoolean("PagoVencido");
					boolean PuedeRenovarse = jsonRegistro.getBoolean("PuedeRenovarse");
					String StrFechaAlta = jsonRegistro.getString("StrFechaAlta");
					String StrFechaRenovacion = jsonRegistro.getString("StrFechaRenovacion");
					String Tipo = jsonRegistro.getString("Tipo");
					double Precio = jsonRegistro.getDouble("Precio");

					return new RegistroListadoCuota( Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, StrFechaRenovacion, Tipo, Precio);
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}
	/**
	 * Like ObtenerUriCarroCompraBono, with an extra informacionAdicional string; idTipoBono is
	 * again a double.
	 */
	public static String ObtenerUriCarroCompraBono2(final double idTipoBono, final String informacionAdicional, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("idTipoBono", idTipoBono);
	        parametros.put("informacionAdicional", informacionAdicional);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraBono2", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					String mens = jobject.getString("Respuesta");
					return mens;
				}

			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);
	}
	/**
	 * Like CrearBonoYPagarConSaldo, with an extra informacionAdicional string sent as given.
	 */
	public static boolean CrearBonoYPagarConSaldo2(final int idTipoBono, final String informacionAdicional, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("idTipoBono", idTipoBono);
	        parametros.put("informacionAdicional", informacionAdicional);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "CrearBonoYPagarConSaldo2", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					Boolean mens = jobject.getBoolean("Respuesta");
					return mens;
				}

			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);
	}
	/**
	 * Like CrearBonoYDejarPendienteDePagoEnCentro, with an extra informacionAdicional string.
	 */
	public static boolean CrearBonoYDejarPendienteDePagoEnCentro2(final int idTipoBono, final String informacionAdicional, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("idTipoBono", idTipoBono);
	        parametros.put("informacionAdicional", informacionAdicional);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "CrearBonoYDejarPendienteDePagoEnCentro2", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					Boolean mens = jobject.getBoolean("Respuesta");
					return mens;
				}

			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);
	}
	//#endregion

	//#region Tarjetas Registradas
	public static List<RegistroListadoTarjeta> ObtenerTarjetasCliente(final Context ctx) throws Excepcion {
		// Lists the client's registered cards as Id and Descripcion; the Id is the int
		// EliminarTarjetaCliente takes.
		List<RegistroListadoTarjeta> tarjetas = new ArrayList<RegistroListadoTarjeta>();
		try {
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerTarjetasCliente", ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONArray jarray = jobject.getJSONArray("Listado");
					for (int f = 0; f < jarray.length(); f++)
					{
						JSONObject jsonRegistro = jarray.getJSONObject(f);
						int Id = jsonRegistro.getInt("Id");
						String Descripcion = jsonRegistro.getString("Descripcion");
						tarjetas.add(new RegistroListadoTarjeta( Id, Descripcion));
					}
                    return tarjetas;
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}
	/**
	 * Deletes a registered card by id and returns the Boolean Respuesta. Correcto false throws
	 * Excepcion(1).
	 */
	public static boolean EliminarTarjetaCliente(final int id, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("id", id);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "EliminarTarjetaCliente", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					Boolean mens = jobject.getBoolean("Respuesta");
					return mens;
				}

			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		throw new Excepcion(1);
	}
	/**
	 * Returns the string Respuesta of the ObtenerUriRegistroNuevaTarjeta operation, which takes
	 * nothing beyond the context.
	 */
	public static String ObtenerUriRegistroNuevaTarjeta(final Context ctx) throws Excepcion {
     try {
        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
				"/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriRegistroNuevaTarjeta", ctx);
		if (jobject != null) {
			Boolean esCorrecto = jobject.getBoolean("Correcto");
			if (esCorrecto) {
				String mens = jobject.getString("Respuesta");
				return mens;
			}

		}
     	 } catch (JSONException e) {
     		 throw new Excepcion(1);
     	 }
		throw new Excepcion(1);
     }
	//#endregion

	//#region Cuenta usuario
	public static Boolean AnularCuentaUsuario(final String Observacion,final Context ctx) throws Excepcion {
		// Calls AnularCuentaUsuario with the free-text reason under 'observaciones' and returns
		// the Boolean Respuesta.
		try {
            JSONObject parametros = new JSONObject();
            parametros.put("observaciones" , Observacion);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
                    "/services/mobi/appservices/v1/cuenta.svc", "AnularCuentaUsuario", parametros, ctx);
            if (jobject != null) {
                Boolean esCorrecto = jobject.getBoolean("Correcto");
                if (esCorrecto) {
                    Boolean mens = jobject.getBoolean("Respuesta");
                    return mens;
                }

            }
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
    }

	/**
	 * Reports idCliente with free-text comentarios through the DenuncionarUsuario operation, whose
	 * name must stay spelled as the server has it.
	 */
	public static boolean DenuncionarUsuario(final int idCliente, final String comentarios, final Context ctx) throws Excepcion {
		try {
            JSONObject parametros = new JSONObject();
            parametros.put("idCliente", idCliente);
            parametros.put("comentarios", comentarios);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
                    "/services/mobi/appservices/v1/cuenta.svc", "DenuncionarUsuario", parametros, ctx);
            if (jobject != null) {
                Boolean esCorrecto = jobject.getBoolean("Correcto");
                if (esCorrecto) {
                    Boolean mens = jobject.getBoolean("Respuesta");
                    return mens;
                }

            }

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);

	}

	/**
	 * Calls BloquearUsuario for idCliente and returns the Boolean Respuesta.
	 */
	public static boolean BloquearUsuario(final int idCliente, final Context ctx) throws Excepcion {
		try {
            JSONObject parametros = new JSONObject();
            parametros.put("idCliente", idCliente);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
                    "/services/mobi/appservices/v1/cuenta.svc", "BloquearUsuario", parametros, ctx);
            if (jobject != null) {
                Boolean esCorrecto = jobject.getBoolean("Correcto");
                if (esCorrecto) {
                    Boolean mens = jobject.getBoolean("Respuesta");
                    return mens;
                }

            }

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);

	}
	//#endregion

	//#region Cargos Bancarios
	public static List<RegistroListadoCargoBancario> ObtenerCargosBancarios(final int pagina, final int cantidad, final Context ctx) throws Excepcion {
		// Fetches one page of bank charges. pagina and cantidad are sent as given, so page
		// numbering and size are decided by the server. Each row keeps the account, description,
		// state, date text, reference and amount.
		List<RegistroListadoCargoBancario> cargos = new ArrayList<RegistroListadoCargoBancario>();
		try {
            JSONObject parametros = new JSONObject();
            parametros.put("pagina", pagina);
            parametros.put("cantidad", cantidad);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
                    "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCargosBancarios", parametros, ctx);
            if (jobject != null) {
                Boolean esCorrecto = jobject.getBoolean("Correcto");
                if (esCorrecto) {
                    JSONArray jarray = jobject.getJSONArray("Listado");
                    for (int f = 0; f < jarray.length(); f++) {
                        JSONObject jsonRegistro = jarray.getJSONObject(f);
                        String CuentaBancaria = jsonRegistro.getString("CuentaBancaria");
                        String Descripcion = jsonRegistro.getString("Descripcion");
                        String Estado = jsonRegistro.getString("Estado");
                        String StrFecha_Cargo = jsonRegistro.getString("StrFecha_Cargo");
                        String Referencia = jsonRegistro.getString("Referencia");
                        double Importe = jsonRegistro.getDouble("Importe");

                        cargos.add(new RegistroListadoCargoBancario(CuentaBancaria, Descripcion, Estado, StrFecha_Cargo, Referencia, Importe));
                    }
                    return cargos;
                }
            }
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}

	/**
	 * Fetches one bank charge by reference, the string each ObtenerCargosBancarios row carries.
	 * The result includes its Cargos array, each entry becoming a CargoEnviado of Descripcion and
	 * Importe.
	 */
	public static InfoDetalleCargoBancario ObtenerDetalleCargoBancario(final String Referencia, final Context ctx) throws Excepcion {
		try {
            JSONObject parametros = new JSONObject();
            parametros.put("referencia", Referencia);
            JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
                    "/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleCargoBancario", parametros, ctx);
            if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONObject jobjectCargoEnviado = jobject.getJSONObject("Respuesta");
					String CuentaBancaria = jobjectCargoEnviado.getString("CuentaBancaria");
					String Descripcion = jobjectCargoEnviado.getString("Descripcion");
					String Estado = jobjectCargoEnviado.getString("Estado");
					String StrFecha_Cargo = jobjectCargoEnviado.getString("StrFecha_Cargo");
					// The reference placed in the result is the one the server returns, not the
					// argument.
					String Refe = jobjectCargoEnviado.getString("Referencia");
					double Importe = jobjectCargoEnviado.getDouble("Importe");

					List<CargoEnviado> cargos = new ArrayList<CargoEnviado>();
					// The Cargos array is required; an empty one gives an empty list.
					JSONArray jarray = jobjectCargoEnviado.getJSONArray("Cargos");
					for (int i = 0; i < jarray.length(); i++) {

						JSONObject jsonRegistro = jarray.getJSONObject(i);
						String DescripcionCargo = jsonRegistro.getString("Descripcion");
						double ImporteCargo = jsonRegistro.getDouble("Importe");


						cargos.add(new CargoEnviado(DescripcionCargo, ImporteCargo));
					}

					return new InfoDetalleCargoBancario(CuentaBancaria, Descripcion, Estado, StrFecha_Cargo,
							Refe, Importe, cargos);
				}
			}
        	 } catch (JSONException e) {
        	 throw new Excepcion(1);
		}
		throw new Excepcion(1);
	}
	//#endregion

	//#region Cargos
	public static List<RegistroListadoCargo> ObtenerUltimosCargos(final Context ctx) throws Excepcion {
		// Lists recent charges as Descripcion, Estado, StrFecha, Id and Importe. Id is read as a
		// string, the type ObtenerDetalleCargo takes.
		List<RegistroListadoCargo> cargos = new ArrayList<RegistroListadoCargo>();
		try {
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerUltimosCargos", ctx);
			if (jobject != null)
		{
			Boolean esCorrecto = jobject.getBoolean("Correcto");
			if (esCorrecto) {
				JSONArray jarray = jobject.getJSONArray("Listado");
				for (int f = 0; f < jarray.length(); f++)
				{
					JSONObject jsonRegistro = jarray.getJSONObject(f);
					String Descripcion = jsonRegistro.getString("Descripcion");
					String Estado = jsonRegistro.getString("Estado");
					String StrFecha = jsonRegistro.getString("StrFecha");
					String Id = jsonRegistro.getString("Id");
					double Importe = jsonRegistro.getDouble("Importe");

					cargos.add(new RegistroListadoCargo(Descripcion, Estado, StrFecha, Id, Importe));
				}
                return cargos;
			}
		}
	} catch (JSONException e) {
		throw new Excepcion(1);
	}
        throw new Excepcion(1);
     }

	/**
	 * Fetches one charge by its string id. The reply's own Id is not read; the argument id is
	 * placed in the DetalleCargo instead.
	 */
	public static DetalleCargo ObtenerDetalleCargo(final String id, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("id", id);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleCargo", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONObject jsonRegistro = jobject.getJSONObject("Respuesta");
					String Descripcion = jsonRegistro.getString("Descripcion");
					String Estado = jsonRegistro.getString("Estado");
					String StrFecha = jsonRegistro.getString("StrFecha");
					String StrFechaCobro = jsonRegistro.getString("StrFechaCobro");
					String StrFechaVencimiento = jsonRegistro.getString("StrFechaVencimiento");
					double Importe = jsonRegistro.getDouble("Importe");


					return new DetalleCargo(Descripcion, Estado, StrFecha, id, Importe, StrFechaCobro, StrFechaVencimiento);
				}
			}
     	 } catch (JSONException e) {
     		 throw new Excepcion(1);
     	 }
		throw new Excepcion(1);
     }
	//#endregion

	//#region Deudas
	public static List<RegistroListadoDeudas> ObtenerDeudas(final Context ctx) throws Excepcion {
		// Lists debts. The constructor takes Cliente, Descripcion, Id, Importe, StrFecha, an order
		// different from the reads, and Id is a string.
		List<RegistroListadoDeudas> deudas = new ArrayList<RegistroListadoDeudas>();
		try {
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerDeudas", ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONArray jarray = jobject.getJSONArray("Listado");
					for (int f = 0; f < jarray.length(); f++)
					{
						JSONObject jsonRegistro = jarray.getJSONObject(f);
						String Cliente = jsonRegistro.getString("Cliente");
						String Descripcion = jsonRegistro.getString("Descripcion");
						String StrFecha = jsonRegistro.getString("StrFecha");
						String Id = jsonRegistro.getString("Id");
						double Importe = jsonRegistro.getDouble("Importe");

						deudas.add(new RegistroListadoDeudas(Cliente, Descripcion,Id, Importe, StrFecha));

					}

                    return deudas;
				}
			}
		}catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}

	/**
	 * Fetches one debt by reference, with its document data, both amounts and the
	 * PuedeCobrarConSaldo and PuedeCobrarConTarjeta flags. CobrarDeudaConSaldo and
	 * ObtenerUrlPagoDeuda both take a reference string too.
	 */
	public static DetalleDeuda ObtenerDetalleDeuda(final String referencia, final Context ctx) throws Excepcion {
		try {
	        JSONObject parametros = new JSONObject();
	        parametros.put("referencia", referencia);
	        JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleDeuda", parametros, ctx);
			if (jobject != null) {
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONObject jsonRegistro = jobject.getJSONObject("Respuesta");
					String Cliente = jsonRegistro.getString("Cliente");
					String Descripcion = jsonRegistro.getString("Descripcion");

					String Tipo = jsonRegistro.getString("Tipo");
					String NumeroDocumento = jsonRegistro.getString("NumeroDocumento");
					String StrFecha = jsonRegistro.getString("StrFecha");
					String StrFechaVencimiento = jsonRegistro.getString("StrFechaVencimiento");
					String Id = jsonRegistro.getString("Id");

					double Importe = jsonRegistro.getDouble("Importe");
					double ImporteMonedaOriginal = jsonRegistro.getDouble("ImporteMonedaOriginal");

					boolean PuedeCobrarConSaldo = jsonRegistro.getBoolean("PuedeCobrarConSaldo");
					// The key is 'PuedeCobrarConTarjeta'; only the local name differs in case.
					boolean PuedecobrarConTarjeta  = jsonRegistro.getBoolean("PuedeCobrarConTarjeta");

					return new DetalleDeuda(Cliente, Descripcion,Id, Importe, StrFecha, NumeroDocumento,ImporteMonedaOriginal, Tipo, PuedeCobrarConSaldo, PuedecobrarConTarjeta, StrFechaVencimiento );
				}
			}


		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}
	//#endregion

	public static Boolean CobrarDeudaConSaldo(String Referencia, Context context) throws Excepcion {
		// Pays a debt from the balance. Respuesta is an object here and the result is its
		// OperacionCompletada flag, so a Correcto reply with OperacionCompletada false returns
		// false rather than throwing.
		JSONObject objetoEntrada =new JSONObject();
		
		String metodo = "CobrarDeudaConSaldo";
		try {
			objetoEntrada.put("referencia", Referencia);
			JSONObject objetoDevuelto;
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getJSONObject("Respuesta").getBoolean("OperacionCompletada");
				}
				
			}
			
			// Reached for a null reply or Correcto false; the catch below gives JSON errors the
			// same code.
			throw new Excepcion(1);
			
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Returns the payment address of a debt, given by reference, as the string Respuesta.
	 */
	public static String ObtenerUrlPagoDeuda(String Referencia, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();

		String metodo = "ObtenerUrlPagoDeuda";
		try {
			objetoEntrada.put("referencia", Referencia);
			JSONObject objetoDevuelto;
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getString("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Reads the default bank account: the Cuenta text, its Fecha text and the HayCuenta flag. All
	 * three keys are required, even when HayCuenta is false.
	 */
	public static CuentaBancaria ObtenerDatosCuentaBancariaPorDefecto(Context context) throws Excepcion {
		String metodo = "ObtenerDatosCuentaBancariaPorDefecto";

			JSONObject objetoDevuelto;
			try {
				objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
				if (objetoDevuelto != null) {
					if (objetoDevuelto.getBoolean("Correcto")==true) {
						JSONObject respuesta = objetoDevuelto.getJSONObject("Respuesta");
						String Cuenta = respuesta.getString("Cuenta");
						String Fecha = respuesta.getString("Fecha");
						boolean HayCuenta   = respuesta.getBoolean("HayCuenta");
						CuentaBancaria cuenta=new CuentaBancaria(Cuenta, Fecha, HayCuenta);
						return cuenta;
					}

				}

				throw new Excepcion(1);

			} catch (JSONException e) {
				throw new Excepcion(1);
			}
	}

	/**
	 * Sends a new default bank account as four flat strings, each sent as given: holder name,
	 * NifTitular, account number and the Firma text. A null one makes put drop that key.
	 */
	public static Boolean EnviarDatosNuevaCuentaBancariaPorDefecto(String NombreTitular, String NifTitular, String NumeroCuenta,
                                                                   String Firma, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();

		String metodo = "EnviarDatosNuevaCuentaBancariaPorDefecto";
		try {
			objetoEntrada.put("nombreTitular", NombreTitular);
			objetoEntrada.put("nifTitular", NifTitular);
			objetoEntrada.put("numeroCuenta", NumeroCuenta);
			objetoEntrada.put("firma", Firma);

			JSONObject objetoDevuelto;
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}	
	
	/**
	 * Adds a family member from a list of form fields, such as those
	 * ObtenerConfiguracionRegistroFamiliar returns once datoCampo is filled. Known aliases are
	 * renamed to the server's keys, the birth date is converted, and any other field is sent under
	 * its own alias. The object travels under 'peticion', and the method returns the Boolean
	 * Respuesta.
	 */
	public static boolean AnyadirFamiliar(List<FichaDatoPersonal> Familiar, Context context) throws Excepcion {
		
		try {
			JSONObject objetoEntrada;
			String metodo = "AnyadirFamiliar";
			JSONObject objetoAEnviar = new JSONObject();

			for (int i = 0; i < Familiar.size(); i++) {
				FichaDatoPersonal fichaDato = Familiar.get(i);
				// Aliases are matched case-sensitively, unlike the 'movil' test in
				// RegistrarCliente. For example, 'relacion' is sent as Tipo, but 'Relacion' falls
				// to the last branch and goes as 'Relacion'. 'fechanacimiento' is converted by
				// Utils.StringFechaRegionalANormal. A repeated key keeps the last value, and a
				// null alias throws NullPointerException.
				if (fichaDato.alias.equals("relacion")) objetoAEnviar.put("Tipo", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("nombre")) objetoAEnviar.put("Nombre", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("apellido1")) objetoAEnviar.put("Apellido1", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("apellido2")) objetoAEnviar.put("Apellido2", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("identificador")) objetoAEnviar.put("Identificador", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("fechanacimiento")) objetoAEnviar.put("FechaNacimiento", Utils.StringFechaRegionalANormal(fichaDato.datoCampo));
				else if (fichaDato.alias.equals("sexo")) objetoAEnviar.put("Sexo", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("movil")) objetoAEnviar.put("Movil", fichaDato.datoCampo);
				else if (fichaDato.alias.equals("email")) objetoAEnviar.put("Email", fichaDato.datoCampo);
				else objetoAEnviar.put(fichaDato.alias, fichaDato.datoCampo);
			}
			objetoEntrada=new JSONObject();
			// The fields travel as one object under 'peticion'.
			objetoEntrada.put("peticion", objetoAEnviar);
			
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}
				
			}
			throw new Excepcion(1);
			
		} catch (JSONException e) {
			throw new Excepcion(1);
			
		}
	}



	/**
	 * Lists loyalty point movements as Descripcion, Fecha and Puntos, in server order, all read
	 * through Utils helpers.
	 */
	public static List<RegistroListadoHitorialPuntos> LoyaltyObtenerHistorialCliente(Context context) throws Excepcion {
		List<RegistroListadoHitorialPuntos> depositos = new ArrayList<RegistroListadoHitorialPuntos>();
		try {
			String metodo = "LoyaltyObtenerHistorialCliente";
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					JSONArray jArray = objetoDevuelto.getJSONArray("Listado");
					JSONObject json;
					for (int i = 0; i < jArray.length(); i++) {
						json = jArray.getJSONObject(i);
						String descripcion = Utils.JSONObjectGetString(json, "Descripcion");
						String fecha = Utils.JSONObjectGetString(json, "Fecha");
						int puntos = Utils.JSONObjectGetInt(json, "Puntos");
						RegistroListadoHitorialPuntos profile = new RegistroListadoHitorialPuntos(
								descripcion,
								fecha,
								puntos
						);
						depositos.add(profile);
					}

					return depositos;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}


	/**
	 * Lists the loyalty levels with colour, name, point bounds, image URL and description. The
	 * constructor takes NivelActualPuntosMaximo before NivelActualPuntosMinimo.
	 */
	public static List<NivelLoyalty> LoyaltyObtenerNiveles(Context context) throws Excepcion {
		List<NivelLoyalty> depositos = new ArrayList<NivelLoyalty>();
		try {
			String metodo = "LoyaltyObtenerNiveles";
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					JSONArray jArray = objetoDevuelto.getJSONArray("Listado");
					JSONObject json;
					for (int i = 0; i < jArray.length(); i++) {
						json = jArray.getJSONObject(i);
						String color = Utils.JSONObjectGetString(json, "Color");
						String nivel = Utils.JSONObjectGetString(json, "Nivel");
						int nivelActualPuntosMaximo = Utils.JSONObjectGetInt(json, "NivelActualPuntosMaximo");
						int nivelActualPuntosMinimo = Utils.JSONObjectGetInt(json, "NivelActualPuntosMinimo");
						String urlImagen = Utils.JSONObjectGetString(json, "UrlImagen");
						String descripcion=Utils.JSONObjectGetString(json, "Descripcion");
						NivelLoyalty profile = new NivelLoyalty(
								color,
								nivel,
								nivelActualPuntosMaximo,
								nivelActualPuntosMinimo,
								urlImagen,
								descripcion
						);
						depositos.add(profile);
					}

					return depositos;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}


	/**
	 * Reads the user's loyalty status: level with colour and the date it was reached, its point
	 * bounds, current points and two URLs. The constructor puts fechaAlcanceNivel before nivel,
	 * although they are read the other way round.
	 */
	public static LoyaltyInformacionCliente LoyaltyObtenerInformacionCliente(Context context) throws Excepcion {
		JSONObject objetoDevuelto;
		try {
			String metodo = "LoyaltyObtenerInformacionCliente";
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					JSONObject json = objetoDevuelto.getJSONObject("Respuesta");
					String color = Utils.JSONObjectGetString(json, "Color");
					String nivel = Utils.JSONObjectGetString(json, "Nivel");
					String fechaAlcanceNivel = Utils.JSONObjectGetString(json, "FechaAlcanceNivel");
					int nivelActualPuntosMaximo = Utils.JSONObjectGetInt(json, "NivelActualPuntosMaximo");
					int nivelActualPuntosMinimo = Utils.JSONObjectGetInt(json, "NivelActualPuntosMinimo");
					int puntos = Utils.JSONObjectGetInt(json, "Puntos");
					String urlImagen = Utils.JSONObjectGetString(json, "UrlImagen");
					String urlInformacionAmpliada = Utils.JSONObjectGetString(json, "UrlInformacionAmpliada");
					return new LoyaltyInformacionCliente(color, fechaAlcanceNivel, nivel, nivelActualPuntosMaximo,
							nivelActualPuntosMinimo, puntos, urlImagen, urlInformacionAmpliada);
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Calls CONTROLACCESOAbrirPuertasPorReserva with the reservation id under 'idReserva' and
	 * returns the Boolean Respuesta. FichaEventoAgenda carries the ControlAccesos flags read from
	 * the agenda entry.
	 */
	public static Boolean CONTROLACCESOAbrirPuertasPorReserva(int pIdReserva, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		String metodo = "CONTROLACCESOAbrirPuertasPorReserva";
		try {
			objetoEntrada.put("idReserva", pIdReserva);
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);

			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Calls CONTROLLUCESEncenderLuzPorReserva for the reservation id, in the same shape as the
	 * door call; FichaEventoAgenda carries the CONTROLLUCES flags.
	 */
	public static Boolean CONTROLLUCESEncenderLuzPorReserva(int pIdReserva, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		String metodo = "CONTROLLUCESEncenderLuzPorReserva";
		try {
			objetoEntrada.put("idReserva", pIdReserva);
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);

			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Calls CONTROLLUCESApagarLuzPorReserva for the reservation id and returns the Boolean
	 * Respuesta.
	 */
	public static Boolean CONTROLLUCESApagarLuzPorReserva(int pIdReserva, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		String metodo = "CONTROLLUCESApagarLuzPorReserva";
		try {
			objetoEntrada.put("idReserva", pIdReserva);
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);

			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Calls CheckingPorReserva for the reservation id. FichaEventoAgenda carries
	 * Checking_DisponibleChecking and the maximum distance read with it.
	 */
	public static Boolean CheckingPorReserva(int pIdReserva, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		String metodo = "CheckingPorReserva";
		try {
			objetoEntrada.put("idReserva", pIdReserva);
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);

			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists bonos on sale for a centre, category and text, sent under 'peticion' as IdCentro,
	 * IdCategoria and Texto. Rows are mapped as in ObtenerBonosDisponiblesParaVenta2.
	 */
	public static List<RegistroOpcionCompraBono> ObtenerBonosDisponiblesParaVenta3(int Id_Centro, int Id_Categoria, String Texto, Context context) throws Excepcion {

		List<RegistroOpcionCompraBono> lst = new ArrayList<>();
		try {
			JSONObject objetoAEnviar = new JSONObject();
			objetoAEnviar.put("IdCentro", Id_Centro);
			objetoAEnviar.put("IdCategoria", Id_Categoria);
			objetoAEnviar.put("Texto", Texto);
			JSONObject objetoEntrada = new JSONObject();
			objetoEntrada.put("peticion", objetoAEnviar);


			String metodo = "ObtenerBonosDisponiblesParaVenta3";

			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {

					JSONArray jArray = objetoDevuelto.getJSONArray("Listado");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject oneObject = jArray.getJSONObject(i);

						// Pulling items from the array
						String Bono=oneObject.getString("Bono");
						String Categoria=oneObject.getString("Categoria");
						String Descripcion=oneObject.getString("Descripcion");
						int Id    				  = oneObject.getInt("Id");
						int Id_Imagen   = oneObject.getInt("Id_Imagen");
						double Importe    				  = oneObject.getDouble("Importe");

						RegistroOpcionCompraBono profile = new RegistroOpcionCompraBono(Bono, Categoria, Descripcion, Id,
								Id_Imagen, Importe );
						lst.add(profile);
					}


					return  lst;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);

		}
	}


	/**
	 * The cuota counterpart of ObtenerBonosDisponiblesParaVenta3: the same 'peticion' wrapper,
	 * with rows mapped as in ObtenerCuotasDisponiblesParaVenta. The local Tipo_Bono holds each
	 * row's Tipo.
	 */
	public static List<RegistroListadoCuotasParaVenta> ObtenerCuotasDisponiblesParaVenta2(int Id_Centro, int Id_Categoria, String Texto, Context context) throws Excepcion {

		List<RegistroListadoCuotasParaVenta> lst = new ArrayList<>();
		try {
			JSONObject objetoAEnviar = new JSONObject();
			objetoAEnviar.put("IdCentro", Id_Centro);
			objetoAEnviar.put("IdCategoria", Id_Categoria);
			objetoAEnviar.put("Texto", Texto);
			JSONObject objetoEntrada = new JSONObject();
			objetoEntrada.put("peticion", objetoAEnviar);


			String metodo = "ObtenerCuotasDisponiblesParaVenta2";

			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {

					JSONArray jArray = objetoDevuelto.getJSONArray("Listado");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject oneObject = jArray.getJSONObject(i);

						// Pulling items from the array
						String Categoria=oneObject.getString("Categoria");
						String Descripcion=oneObject.getString("Descripcion");
						String Grupo=oneObject.getString("Grupo");
						String Identificador=oneObject.getString("Identificador");
						double Importe=oneObject.getDouble("Importe");
						String Tipo_Bono =oneObject.getString("Tipo");
						int Id_Imagen = oneObject.getInt("Id_Imagen");
						String DatosAdicionales1=oneObject.getString("DatosAdicionales1");

						RegistroListadoCuotasParaVenta profile = new RegistroListadoCuotasParaVenta(Categoria, Descripcion, Grupo, Identificador,
								Importe, Tipo_Bono, Id_Imagen, DatosAdicionales1);
						lst.add(profile);
					}


					return  lst;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);

		}
	}

	/**
	 * Fetches the sign-up data of a bono type for a start date sent as the caller's string. It
	 * returns the amount, start date, validity dates, description and type, all read through Utils
	 * helpers.
	 */
	public static InformacionAltaBono ObtenerInformacionAltaBono(int idTipoBono, String fechaAlta, Context context) throws Excepcion {

		JSONObject objetoDevuelto;
		try {
			JSONObject objetoAEnviar=new JSONObject();
			objetoAEnviar.put("idTipoBono", idTipoBono);
			objetoAEnviar.put("fechaAlta", fechaAlta);
			String metodo = "ObtenerInformacionAltaBono";
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoAEnviar, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {

					JSONObject oneObject = objetoDevuelto.getJSONObject("Respuesta");

					double Importe   = Utils.JSONObjectGetDouble(oneObject, "Importe");
					String FechaAlta   = Utils.JSONObjectGetString(oneObject, "FechaAlta");
					String FechasValidez= Utils.JSONObjectGetString(oneObject, "FechasValidez");
					String Descripcion= Utils.JSONObjectGetString(oneObject, "Descripcion");
					String TipoBono= Utils.JSONObjectGetString(oneObject, "TipoBono");
					InformacionAltaBono profile = new InformacionAltaBono(
							Importe,
							FechaAlta,
							FechasValidez,
							Descripcion,
							TipoBono
					);

					return  profile;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);

		}
	}


	/**
	 * Fetches the sign-up data of a cuota by string identifier and start date, through Utils
	 * helpers. It returns two extra data strings, the start date, the first cuota's dates and
	 * amount, whether more cuotas follow and their amount, the tariff and the type.
	 */
	public static InformacionAltaCuotaAbono ObtenerInformacionAltaCuotaAbono(String pIdentificadorCuota, String fechaAlta, Context context) throws Excepcion {

		JSONObject objetoDevuelto;
		try {
			JSONObject objetoAEnviar=new JSONObject();
			objetoAEnviar.put("identificadorCuota", pIdentificadorCuota);
			objetoAEnviar.put("fechaAlta", fechaAlta);
			String metodo = "ObtenerInformacionAltaCuotaAbono";
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoAEnviar, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {

					JSONObject oneObject = objetoDevuelto.getJSONObject("Respuesta");

					String DatosAdicionales1   = Utils.JSONObjectGetString(oneObject, "DatosAdicionales1");
					String DatosAdicionales2   = Utils.JSONObjectGetString(oneObject, "DatosAdicionales2");
					String FechaAlta= Utils.JSONObjectGetString(oneObject, "FechaAlta");
					String FechasPrimeraCuota= Utils.JSONObjectGetString(oneObject, "FechasPrimeraCuota");
					boolean HayRestoCuotas      = Utils.JSONObjectGetBool(oneObject, "HayRestoCuotas");
					double ImportePrimeraCuota= Utils.JSONObjectGetDouble(oneObject, "ImportePrimeraCuota");
					double ImporteRestoCuotas= Utils.JSONObjectGetDouble(oneObject, "ImporteRestoCuotas");
					String Tarifa= Utils.JSONObjectGetString(oneObject, "Tarifa");
					String TipoAbono= Utils.JSONObjectGetString(oneObject, "TipoAbono");
					InformacionAltaCuotaAbono profile = new InformacionAltaCuotaAbono(
						DatosAdicionales1,
						DatosAdicionales2,
						FechaAlta,
						FechasPrimeraCuota,
							HayRestoCuotas,
						ImportePrimeraCuota,
						ImporteRestoCuotas,
						Tarifa,
							TipoAbono
					);

					return  profile;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);

		}
	}





	/**
	 * Fetches the fields of the family-member form, with the same per-field mapping as the sign-up
	 * configuration and no sport section. Each field starts with an empty datoCampo. The list
	 * keeps server order and has the element type AnyadirFamiliar takes.
	 */
	public static List<FichaDatoPersonal> ObtenerConfiguracionRegistroFamiliar( Context context)throws Excepcion
	{
		List<FichaDatoPersonal> DatosRegistro = new ArrayList<FichaDatoPersonal>();

		JSONObject objetoDevuelto ;
		try {
			String metodo = "ObtenerConfiguracionRegistroFamiliar";
			objetoDevuelto=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					JSONObject JResp= objetoDevuelto.getJSONObject("Respuesta");
					// CamposRegistro sits inside Respuesta, as in the sign-up configuration.
					JSONArray jArray = JResp.getJSONArray("CamposRegistro");
					for (int i = 0; i < jArray.length(); i++) {
						FichaDatoPersonal dato = new FichaDatoPersonal();
						JSONObject oneObject = jArray.getJSONObject(i);
						// Obtenemos nombre del campo
						dato.nombreCampo = oneObject.getString("NombreCampo");
						dato.esPassword = oneObject.getBoolean("EsPassword");
						dato.alias = oneObject.getString("IdCampo");
						dato.obligatorio = oneObject.getBoolean("Obligatorio");
						dato.datoCampo = "";
						dato.tipoDeCampo = oneObject.getString("TipoDeCampo");
						dato.informacionAdicional = oneObject.getString("InformacionAdicional");
						DatosRegistro.add(dato);
					}
					return DatosRegistro;
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

}
