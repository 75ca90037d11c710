package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls to the account service at cuenta.svc under the centre's base URI. Every failure (no
 * response, Correcto false, a missing or mistyped JSON key) reaches the caller as Excepcion(1), so
 * callers cannot tell the causes apart.
 */
public class ServicioCuenta {

	/************************* INICIAR SESION ****************************************************/
	public static RespuestaLogin LoginWithDeviceIdAndAppGUID (String user, String password, String AppGUID, String DeviceID, 
                                                                    String DeviceOS, String DeviceOSVersion, Context ctx) throws Excepcion{
		RespuestaLogin res=null;
		try {
			JSONObject p = new JSONObject();
			p.put("user", user);
			p.put("password", password);
			p.put("APPGUID", AppGUID);
			p.put("deviceID", DeviceID);
			p.put("deviceOS",  DeviceOS);
			p.put("deviceOSVersion", DeviceOSVersion);
                        
			// The service URL is the centre's base URI plus a fixed path. The method name travels
			// separately to Peticion.EnviarPeticion.
			JSONObject resultado = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/cuenta.svc",  "LoginWithDeviceIdAndAppGUID", p, ctx);
			// A null reply means the request produced no usable JSON. It is reported the same way
			// as a parse error.
			if (resultado == null) {
                            Log.i("+++++++", "++++++++++++++++++ error");
                            throw  new Excepcion(1);
                        }
			else{
				try {
					
					// The client code is read through Utils rather than getString. The fields that
					// follow use getString, getBoolean and getInt, which throw JSONException when
					// the key is absent.
					String codigoCliente=Utils.JSONObjectGetString(resultado, "CodigoCliente");
                                        
					Boolean autentificado=resultado.getBoolean("Autentificado");
					String codError=resultado.getString("CodError");
					String error=resultado.getString("Error");
					int idCliente=resultado.getInt("IdCliente");
					int id_Imagen_Perfl=resultado.getInt("Id_Imagen_Perfil");
					String nombreCliente=resultado.getString("NombreCliente");
					String uriImagenCliente=resultado.getString("UriImagenCliente");
					String userState=resultado.getString("UserState");

					// MenuPrincipal must be a JSON object. Each flag below decides whether one
					// section of the main menu is offered.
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
					// Extra links 1 to 5 all follow the same layout: an availability flag, then
					// text, icon and destination, then whether the link opens outside the app.
					Boolean menuDisponibleEnlace1=menuPrincipalApp.getBoolean("DisponibleEnlaceAdicional1");
					
					
					String menuTextoEnlace1=menuPrincipalApp.getString("TextoEnlaceAdicional1");
					String menuIconoEnlace1=menuPrincipalApp.getString("IconoEnlaceAdicional1");
					String menuDestinoEnlace1=menuPrincipalApp.getString("DestinoEnlaceAdicional1");
					// This one flag variable is reused for all five extra links. Each Enlace_publi
					// takes its value when it is built, so each link's flag must be read just
					// before its own constructor call.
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
					
					// The arguments are positional: thirteen section flags, then the
					// collaborative-environment flag, then the five link flags, then the five link
					// objects. Adding or reordering a menu option means changing this call and the
					// MenuPrincipalAplicacion constructor together.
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

					// These three flags are always false here and are not read from the login
					// response.
					Boolean politicaCompartirVideosDisponible = false;
					Boolean registroGeneralConfiguraSistema = false;
					Boolean userConfigRefrescada = false;
                                        
					res=new RespuestaLogin(codigoCliente, autentificado, codError, error,
							idCliente, id_Imagen_Perfl, nombreCliente, uriImagenCliente, userState, menuPrinApp,
                                                        politicaCompartirVideosDisponible, registroGeneralConfiguraSistema, userConfigRefrescada);
					
					
				} catch (JSONException e) {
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
	 * Tells the service that the user's device id changed from oldDeviceID to newDeviceID. It
	 * returns the service's Respuesta value only when Correcto is true. A null reply, Correcto
	 * false or a missing key throws Excepcion(1), so a normal return is never null.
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
                            // Correcto is checked before Respuesta is read. When Correcto is
                            // false, the Respuesta value is never looked at.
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

		return res;
	}      
        
        
/******************** Servicio que obtiene la configuración por defecto de la aplicación del registro *************************************************************************/
	public static FichaConfiguracionSistemaRegistro ObtenerConfiguracionRegistroClientes(Context ctx) throws Excepcion{
		FichaConfiguracionSistemaRegistro resultado = null;
                try {
                            
                        // This call sends no parameters. It uses the EnviarPeticion overload
                        // without a body.
                        JSONObject resul = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerConfiguracionRegistroClientes", ctx);
                        
                        if (resul != null) {
                            Boolean correcto = resul.getBoolean("Correcto");
                            if (correcto) {
                                JSONObject cuerpo = resul.getJSONObject("Respuesta");
                                // Deportes, CamposRegistro, HayCondicionesLegales,
                                // UrlCondicionesLegales and both authorisation flags are required.
                                // If any one is absent, the whole call throws.
                                JSONArray deportes = cuerpo.getJSONArray("Deportes");
                                JSONArray camposRegistro = cuerpo.getJSONArray("CamposRegistro");
                                Boolean hayCondicionesLegales = cuerpo.getBoolean("HayCondicionesLegales"); 
                                String urlCondicionesLegales = cuerpo.getString("UrlCondicionesLegales");
                                Boolean pedirAutorizacionRecibirInformacionComercial = cuerpo.getBoolean("PedirAutorizacionEnvioInformacionComercial");
                                Boolean pedirAutorizacionImagen = cuerpo.getBoolean("PedirAutorizacionUsoImagen");
                                
                                // The LEGAL_ keys are optional. When a key is absent, the flag
                                // stays false and the URL stays "", so a response without them
                                // still parses instead of throwing.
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
                                 // This key says "PoliticaDeContratacion" while the flag key above
                                 // says "PoliticaContratacion". The two names must match what the
                                 // service sends, so they cannot be unified here alone.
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

                                // Each sport's Posiciones and Niveles arrays hold plain strings,
                                // not objects. Both arrays must be present even when empty, or
                                // getJSONArray throws.
                                List<FichaDeporteRegistro> lfdr = new ArrayList<FichaDeporteRegistro>();
                                for (int i = 0; i < deportes.length(); i++) {
                                    FichaDeporteRegistro fdr = new FichaDeporteRegistro();
                                    JSONObject deporte = deportes.getJSONObject(i);
                                    fdr.nombreDeporte = deporte.getString("Nombre");
                                    fdr.idDeporte = deporte.getInt("Id");

                                    RegistroListadoPosicion regListPos = null;
                                    List<RegistroListadoPosicion> posiciones = new ArrayList<RegistroListadoPosicion>();

                                    JSONArray posicionesDeporte = deporte.getJSONArray("Posiciones");

                                    // idRef is never incremented, so every position for every
                                    // sport gets id 0. Only the name comes from the response.
                                    int idRef = 0;
                                    for (int j = 0; j < posicionesDeporte.length(); j++) {
                                        String nombrePosicion = posicionesDeporte.getString(j);
                                        regListPos = new RegistroListadoPosicion(idRef, nombrePosicion);
                                        posiciones.add(regListPos);
                                    }

                                    RegistroListadoNivel regListNiv = null;
                                    List<RegistroListadoNivel> niveles = new ArrayList<RegistroListadoNivel>();

                                    JSONArray nivelesDeporte = deporte.getJSONArray("Niveles");

                                    for (int j = 0; j < nivelesDeporte.length(); j++) {
                                        String nivel = nivelesDeporte.getString(j);
                                        // Only the level name comes from the response. The other
                                        // three constructor arguments are always 0, 0 and "".
                                        regListNiv = new RegistroListadoNivel(0, nivel, 0, "");
                                        niveles.add(regListNiv);
                                    }
                                    // A sport with an empty Niveles or Posiciones array is still
                                    // parsed, but the check below drops it. An empty result list
                                    // is allowed and passed on.
                                    fdr.niveles = niveles;
                                    fdr.posiciones = posiciones;
                                    // Solo se incluyen deportes con niveles y posiciones
                                    if (fdr.niveles.size() > 0 && fdr.posiciones.size() > 0) {
                                        lfdr.add(fdr);
                                    }
                                }
                                // Every sport starts with no level and no position selected. The
                                // empty string marks "not chosen yet".
                                if (lfdr.size() > 0) {
                                    for (int i = 0; i < lfdr.size(); i++) {
                                        lfdr.get(i).nivelSeleccionado = "";
                                        lfdr.get(i).posicionSeleccionado = "";
                                    }
                                }

                                List<FichaDatoPersonal> lfdp = new ArrayList<FichaDatoPersonal>();
                                // Every registration field is kept in the order the service sends
                                // it. No field is filtered out.
                                for (int i = 0; i < camposRegistro.length(); i++) {
                                    FichaDatoPersonal fdp = new FichaDatoPersonal();
                                    JSONObject campoAct = camposRegistro.getJSONObject(i);
                                    fdp.nombreCampo = campoAct.getString("NombreCampo");
                                    fdp.esPassword = campoAct.getBoolean("EsPassword");
                                    // The alias is the service's IdCampo, not the display name. It
                                    // is what identifies the field.
                                    fdp.alias = campoAct.getString("IdCampo");
                                    fdp.obligatorio = campoAct.getBoolean("Obligatorio");
                                    // The value starts empty and is filled in later. Nothing from
                                    // the response is used as a default value.
                                    fdp.datoCampo = "";
                                    fdp.tipoDeCampo = campoAct.getString("TipoDeCampo");
                                    // InformacionAdicional is required on every field. A field
                                    // without it makes the whole configuration fail.
                                    fdp.informacionAdicional = campoAct.getString("InformacionAdicional");                                    
                                    lfdp.add(fdp);
                                
                                }
                                // The constructor takes each legal flag followed by its URL, in
                                // this order: privacy, contracting, terms of use, cookies, sign-up
                                // contract. The pairs must stay in step with the constructor's
                                // parameters.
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
                            throw new Excepcion(1);
                        }
                } catch (JSONException ex) {
                        Log.i("", "+++++++++++++++"+ex);
                        throw  new Excepcion(1);
                }
		return resultado;
	}        

}
