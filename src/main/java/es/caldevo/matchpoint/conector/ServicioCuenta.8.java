package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.InformacionAltaBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.Cuotas.InformacionAltaCuotaAbono;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.Loyalty.NivelLoyalty;
import es.caldevo.matchpoint.library.Loyalty.RegistroListadoHitorialPuntos;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.CuentaBancaria;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around the account service endpoint: every call here posts to
 * "/services/mobi/appservices/v1/cuenta.svc" under Config.GetUriCentro(), names the remote
 * operation in metodo, and expects a reply object carrying a "Correcto" flag. A null reply,
 * Correcto false or any JSONException all end in the same Excepcion(1), so callers cannot tell a
 * transport failure from a malformed reply or a rejected operation.
 */
public class ServicioCuenta {
	public static Boolean CobrarDeudaConSaldo(String Referencia, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		
		String metodo = "CobrarDeudaConSaldo";
		try {
			objetoEntrada.put("referencia", Referencia);
			JSONObject objetoDevuelto;
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					// Correcto only says the call was processed; the boolean returned here is the
					// server's own verdict on whether the debt was settled, and false is a normal
					// answer rather than an error.
					return objetoDevuelto.getJSONObject("Respuesta").getBoolean("OperacionCompletada");
				}
				
			}
			
			throw new Excepcion(1);
			
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static String ObtenerUrlPagoDeuda(String Referencia, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();

		String metodo = "ObtenerUrlPagoDeuda";
		try {
			objetoEntrada.put("referencia", Referencia);
			JSONObject objetoDevuelto;
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					// Unlike the other calls, Respuesta is read as a plain string here, so the
					// payment URL must come back directly under Respuesta rather than wrapped in
					// an object.
					return objetoDevuelto.getString("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static CuentaBancaria ObtenerDatosCuentaBancariaPorDefecto(Context context) throws Excepcion {
		String metodo = "ObtenerDatosCuentaBancariaPorDefecto";

			JSONObject objetoDevuelto;
			try {
				// No input object is sent; this overload of EnviarPeticion takes only the method
				// name and context.
				objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
				if (objetoDevuelto != null) {
					if (objetoDevuelto.getBoolean("Correcto")==true) {
						JSONObject respuesta = objetoDevuelto.getJSONObject("Respuesta");
						String Cuenta = respuesta.getString("Cuenta");
						String Fecha = respuesta.getString("Fecha");
						// HayCuenta is read alongside Cuenta and Fecha, and all three use the
						// strict getters, so a reply missing any of them raises JSONException and
						// surfaces as Excepcion(1).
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

	public static Boolean EnviarDatosNuevaCuentaBancariaPorDefecto(String NombreTitular, String NifTitular, String NumeroCuenta,
                                                                   String Firma, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();

		String metodo = "EnviarDatosNuevaCuentaBancariaPorDefecto";
		try {
			// The four values go out under these lowercase keys exactly as passed; any renaming
			// must match what the service expects.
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
	 * Family member fields are flattened into one object nested under "peticion". An empty list
	 * still sends an empty peticion object. If two entries share an alias, the later one
	 * overwrites the earlier key.
	 */
	public static boolean AnyadirFamiliar(List<FichaDatoPersonal> Familiar, Context context) throws Excepcion {
		
		try {
			JSONObject objetoEntrada;
			String metodo = "AnyadirFamiliar";
			JSONObject objetoAEnviar = new JSONObject();

			for (int i = 0; i < Familiar.size(); i++) {
				FichaDatoPersonal fichaDato = Familiar.get(i);
				// Only the listed aliases are mapped to the server's capitalised keys; any other
				// alias is forwarded as-is under its own name, so new registration fields reach
				// the server without code changes here. The alias is compared with equals on the
				// entry, so an entry with a null alias throws before anything is sent.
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
			// The request is built only after the loop so that every mapped field lands inside the
			// single peticion wrapper.
			objetoEntrada=new JSONObject();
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



	public static List<RegistroListadoHitorialPuntos> LoyaltyObtenerHistorialCliente(Context context) throws Excepcion {
		// The list is filled only on success; on any failure it is discarded and Excepcion(1) is
		// thrown instead, so callers never receive a partial history.
		List<RegistroListadoHitorialPuntos> depositos = new ArrayList<RegistroListadoHitorialPuntos>();
		try {
			String metodo = "LoyaltyObtenerHistorialCliente";
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					// Lists in this service are read from "Listado" at the top level of the reply,
					// not from inside Respuesta.
					JSONArray jArray = objetoDevuelto.getJSONArray("Listado");
					JSONObject json;
					for (int i = 0; i < jArray.length(); i++) {
						json = jArray.getJSONObject(i);
						// The Utils getters are used for each entry's fields rather than the
						// strict org.json ones, so a missing field in one entry does not fail the
						// whole list the way a missing Listado does.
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


	public static LoyaltyInformacionCliente LoyaltyObtenerInformacionCliente(Context context) throws Excepcion {
		JSONObject objetoDevuelto;
		try {
			String metodo = "LoyaltyObtenerInformacionCliente";
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					// The client's loyalty data comes back as one object under Respuesta; its
					// fields are read with the Utils getters, as in the level list.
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

	public static Boolean CONTROLACCESOAbrirPuertasPorReserva(int pIdReserva, Context context) throws Excepcion {
		JSONObject objetoEntrada =new JSONObject();
		String metodo = "CONTROLACCESOAbrirPuertasPorReserva";
		try {
			// The reservation id goes out as a JSON number under "idReserva"; the door, light and
			// check-in calls below share this same request shape and differ only in metodo.
			objetoEntrada.put("idReserva", pIdReserva);
			JSONObject objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoEntrada, context);

			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					// The returned boolean is the server's answer for the action itself, separate
					// from Correcto.
					return objetoDevuelto.getBoolean("Respuesta");
				}

			}

			throw new Excepcion(1);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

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

	public static List<RegistroOpcionCompraBono> ObtenerBonosDisponiblesParaVenta3(int Id_Centro, int Id_Categoria, String Texto, Context context) throws Excepcion {

		List<RegistroOpcionCompraBono> lst = new ArrayList<>();
		try {
			// Filters go out nested under "peticion". Centre and category are sent as given, and
			// Texto is put as-is, so a null Texto leaves the key out of the request.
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
						// The server's "Tipo" field is stored as Tipo_Bono and passed in the
						// constructor position that follows Importe; keep the argument order in
						// step with RegistroListadoCuotasParaVenta.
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

	public static InformacionAltaBono ObtenerInformacionAltaBono(int idTipoBono, String fechaAlta, Context context) throws Excepcion {

		JSONObject objetoDevuelto;
		try {
			// This request is sent flat, with no peticion wrapper, unlike the listing calls above.
			JSONObject objetoAEnviar=new JSONObject();
			objetoAEnviar.put("idTipoBono", idTipoBono);
			objetoAEnviar.put("fechaAlta", fechaAlta);
			String metodo = "ObtenerInformacionAltaBono";
			objetoDevuelto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, objetoAEnviar, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {

					JSONObject oneObject = objetoDevuelto.getJSONObject("Respuesta");

					// The Utils getters are used here, so missing fields in Respuesta do not abort
					// the call.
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
					// The values are passed in this order to InformacionAltaCuotaAbono, which has
					// several adjacent String and double parameters; swapping two of them would
					// still compile.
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





	public static List<FichaDatoPersonal> ObtenerConfiguracionRegistroFamiliar( Context context)throws Excepcion
	{
		// The registration form is built from the server's field list, one FichaDatoPersonal per
		// entry, kept in server order.
		List<FichaDatoPersonal> DatosRegistro = new ArrayList<FichaDatoPersonal>();

		JSONObject objetoDevuelto ;
		try {
			String metodo = "ObtenerConfiguracionRegistroFamiliar";
			objetoDevuelto=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", metodo, context);
			if (objetoDevuelto != null) {
				if (objetoDevuelto.getBoolean("Correcto")==true) {
					JSONObject JResp= objetoDevuelto.getJSONObject("Respuesta");
					JSONArray jArray = JResp.getJSONArray("CamposRegistro");
					for (int i = 0; i < jArray.length(); i++) {
						FichaDatoPersonal dato = new FichaDatoPersonal();
						JSONObject oneObject = jArray.getJSONObject(i);
						// Obtenemos nombre del campo
						dato.nombreCampo = oneObject.getString("NombreCampo");
						dato.esPassword = oneObject.getBoolean("EsPassword");
						// IdCampo becomes the entry's alias, which is the key AnyadirFamiliar
						// later switches on when sending the filled-in form.
						dato.alias = oneObject.getString("IdCampo");
						dato.obligatorio = oneObject.getBoolean("Obligatorio");
						// Each value starts empty so the form opens blank and datoCampo is never
						// null when the entry is later sent.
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
