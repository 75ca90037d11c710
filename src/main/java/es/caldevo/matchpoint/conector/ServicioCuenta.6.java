package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.CondicionesLegales.RespuestaHayCondicionesLegalesPendientesDeAceptar;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account service connector. Static calls that send requests to the account web service
 * and map the JSON answers into result records, raising an exception whenever the answer
 * is missing or reports a failure.
 */
public class ServicioCuenta {


	
	/**
	 * Returns the bonos on sale as movement records with id, amount and name. Throws Excepcion(1)
	 * when there is no answer, Correcto is false or the JSON does not match.
	 */
	public static List<RegistroListadoMovimientoBono> ObtenerBonosDisponiblesParaVenta(Context ctx) throws Excepcion {		
		// llama al metodo que ejecuta la peticion JSON 		
		JSONObject result;
		List<RegistroListadoMovimientoBono> lresult = new ArrayList <RegistroListadoMovimientoBono>();
		try {
			// This overload sends no parameter object; the calls that need arguments use the
			// overload taking a JSONObject.
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesParaVenta", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){ 				
							
				JSONArray arr = result.getJSONArray("Listado");				
				int i = 0;
				// The arr null check never stops the loop because getJSONArray throws instead of
				// returning null; an empty Listado gives an empty list, not an exception.
				while (arr != null && i < arr.length()){ 										
					JSONObject row = arr.getJSONObject(i); 
					int id = row.getInt("Id");															
					double imp = row.getDouble("Importe");															
					String bono = row.getString("Bono");															
					// Rows are added in the order the service sends them.
					lresult.add(new RegistroListadoMovimientoBono(id, imp, bono)); 
					i++;
				}					
			
				return lresult;
			}
		}
		catch (JSONException je){			
			// Any missing or mistyped field, in the envelope or in a single row, aborts the whole
			// call; no partial list is ever returned.
			throw new Excepcion(1);
		}		
		// Reached when the answer is null or Correcto is false; both cases end in the same
		// Excepcion(1) as a JSON parse failure, so callers cannot tell a server refusal from a
		// malformed answer.
		throw new Excepcion(1); 
	}
	
	/**
	 * idTipoBono is a double here but an int in ObtenerOpcionesPagoBono and the CrearBono calls,
	 * so the JSON parameter is sent as a number that may carry a fractional part; keep the type in
	 * step with what the service accepts.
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
	 * Returns the bono categories on sale with their image id, so a screen can show them before
	 * calling ObtenerBonosDisponiblesParaVenta2.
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
					// The record takes the name first, then the id and image id, which is not the
					// order the fields are read in.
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
	 * Lists the bonos on sale in one category, filtered by texto; both values are sent to the
	 * service as given.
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
				// The bono payment options reuse the agenda record type; bono payment is passed as
				// false because a bono cannot be bought with another bono, and the answer has no
				// PagoBonoHabilitado field.
				return new OpcionesPagoReservaAgenda(imp, false, pCH, pSH, pTH);
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}


	
	/**
	 * The Respuesta boolean is the service's own result for creating the bono; a false value comes
	 * back as false and is not turned into an exception.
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
	 * Charges the bono to the account balance; as with the pay-at-centre call, a false Respuesta
	 * is returned to the caller, not thrown.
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
	 * tipo is passed through unchanged and chooses which broadcast list the service returns.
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
				JSONObject datos = result.getJSONObject("Respuesta");
				boolean TransferenciaCompletada = datos.getBoolean("TransferenciaCompletada");
				String Error = datos.getString("Error");
				// A successful request can still report a failed transfer: Correcto only says the
				// call was processed, while TransferenciaCompletada and Error carry the business
				// result, and both fields must be present or a JSONException is raised.
				RespuestaPeticion resp = new RespuestaPeticion(TransferenciaCompletada, Error);
				return resp; 
			}
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}
	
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
				// Same rule as TransferirSaldo: the caller must check the completed flag, since a
				// returned object does not mean the money moved.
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
		try {
			result = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "HayCondicionesLegalesPendientesDeAceptar", ctx);			
			// Recibe el resultado en json  
			if (result != null && result.getBoolean("Correcto")){
				JSONObject jresult =  result.getJSONObject("Respuesta");
				// These Utils helpers are used instead of getBoolean and getString, unlike every
				// other call in this class, so the legal conditions fields are read through the
				// helpers rather than the strict getters.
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
	 * Dates and times come as preformatted strings (StrFecha, StrHora_Inicio) and are kept as
	 * text, with no parsing here.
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
	 * The id and tipo pair must match an entry from ObtenerListaEspera, since the service tells
	 * entry kinds apart by tipo.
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
				// Unlike the bono variant, the amount here is read from ImportePendiente, not
				// Importe, and all four payment flags come from the answer.
				return new OpcionesPagoReservaAgenda(imp, pBH, pCH, pSH, pTH);
			}							
		}
		catch (JSONException je){			
			throw new Excepcion(1);
		}		
		throw new Excepcion(1); 
	}

	
	/**
	 * bono is sent as idBono and should be an Id from
	 * ObtenerBonosDisponiblesPagoReservaAgendaConBono for the same booking.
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
	 * Returns the card payment address exactly as the service sends it; it is not checked or built
	 * here.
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
	 * Lists the bonos that can pay agenda booking id; the usage flags (TieneUsosPendientes,
	 * IncluyeLuz, SoloEsDeLuz) must all be present in every row.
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
	

}
