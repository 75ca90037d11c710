package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.perfil.CargoEnviado;
import es.caldevo.matchpoint.library.perfil.DetalleCargo;
import es.caldevo.matchpoint.library.perfil.DetalleDeuda;
import es.caldevo.matchpoint.library.perfil.InfoDetalleCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargo;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoDeudas;
import es.caldevo.matchpoint.library.perfil.RegistroListadoTarjeta;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the account service: quotas, cards, bank charges, charges and debts.
 */
public class ServicioCuenta {

	//#region Cuotas Registro
	public static List<RegistroListadoCuota> ObtenerCuotasAnteriores(final Context ctx) throws Excepcion {
		// Every call in this class follows one contract: it returns a result only when the
		// response is non-null and its "Correcto" field is true. A null response, "Correcto"
		// false, or a missing or mistyped field all end in Excepcion(1), so a caller cannot tell
		// these cases apart.
		List<RegistroListadoCuota> cuotas = new ArrayList<RegistroListadoCuota>();
		try {
			// This overload sends no parameter object. The remote operation name must match the
			// server method exactly, because it is passed as a plain string.
			JSONObject jobject = Peticion.EnviarPeticion(Config.GetUriCentro() +
					"/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasAnteriores", ctx);
			if (jobject != null) {
				// getBoolean throws JSONException when "Correcto" is absent or not a boolean. That
				// exception is turned into the same Excepcion(1) as a false result.
				Boolean esCorrecto = jobject.getBoolean("Correcto");
				if (esCorrecto) {
					JSONArray jarray = jobject.getJSONArray("Listado");
					// An empty "Listado" array is a valid answer and returns an empty list, not an
					// exception. A single malformed entry aborts the whole list, and the records
					// already parsed are discarded.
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
						// The listing response is not read for a price, so every record from this
						// call carries 0. Only ObtenerDetalleCuota fills Precio from the server.
						double Precio = 0;
						cuotas.add(new RegistroListadoCuota( Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, StrFechaRenovacion, Tipo, Precio));
					}
                    // Returning from inside the try is the only success path. Any path that falls
                    // out of the if blocks reaches the throw below.
                    return cuotas;
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        // Reached when the response is null or "Correcto" is false.
        throw new Excepcion(1);
	}
	/**
	 * Returns the quotas on sale, filtered by categoria and texto. Each entry must have all eight
	 * fields with the expected JSON types, or the whole call fails with Excepcion(1).
	 */
	public static List<RegistroListadoCuotasParaVenta> ObtenerCuotasDisponiblesParaVenta(final String categoria, final String texto, final Context ctx) throws Excepcion {
        List<RegistroListadoCuotasParaVenta> cuotas = new ArrayList<RegistroListadoCuotasParaVenta>();
        try {
            JSONObject parametros = new JSONObject();
            // JSONObject.put with a null value removes the key rather than storing null. A null
            // categoria or texto is therefore simply not sent.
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
                        // getInt accepts a numeric string or a double and truncates it. A value
                        // that cannot be read as a number raises JSONException.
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
	 * Returns the "Respuesta" string for the cart of a new quota. A response that is present but
	 * not a string is coerced by getString, while a missing key throws.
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
	 * fechaRenovacion is sent exactly as given. This method does no date formatting or validation.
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
	 * Unlike the listing, this reads "Precio" from the server, so the response must include it or
	 * the call fails.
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
					// "Respuesta" must be an object here. A string or a null value raises
					// JSONException, which becomes Excepcion(1).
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
	 * idTipoBono is a double here, while the related Crear* methods take an int. The JSON number
	 * sent therefore differs in form, for example 5.0 versus 5.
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
					// The call succeeds only when both "Correcto" and the presence of "Respuesta"
					// hold. A false "Correcto" throws instead of returning a value.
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
	 * There are two separate outcomes. Excepcion(1) means the call failed or the response was
	 * malformed. A false return means the server answered correctly but "Respuesta" was false.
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
					// Autounboxing on return is safe here, because getBoolean never yields null.
					// It either returns a value or throws.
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
	 * This uses the same two-level result as CrearBonoYPagarConSaldo2. Only the remote operation
	 * name differs.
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
		// Returns the card list. Entries are read in server order, with their "Id" and
		// "Descripcion" fields.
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
	 * Returns the server's boolean "Respuesta" for the deletion. Transport and format failures
	 * throw Excepcion(1) instead of returning false.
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
	 * This sends no parameters and returns the "Respuesta" string as received.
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
		// The return type is the boxed Boolean, but every return comes from getBoolean, so the
		// result is never null.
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
	 * The operation name "DenuncionarUsuario" is sent verbatim. Renaming the Java method must not
	 * change this string.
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
	 * This sends only idCliente and follows the same success and failure contract as the other
	 * boolean calls.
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
		// pagina and cantidad are passed through without checks. The server decides how to handle
		// zero or negative values.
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
                    // A page past the end should arrive as an empty "Listado" and produce an empty
                    // list.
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
	 * The lookup key is sent as "referencia". The returned record takes its reference from the
	 * response field "Referencia", not from the argument.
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
					String Refe = jobjectCargoEnviado.getString("Referencia");
					double Importe = jobjectCargoEnviado.getDouble("Importe");

					// The nested "Cargos" array is required. When it is absent, the whole detail
					// call fails even though the header fields were already parsed.
					List<CargoEnviado> cargos = new ArrayList<CargoEnviado>();
					JSONArray jarray = jobjectCargoEnviado.getJSONArray("Cargos");
					// The nested charges keep their server order. Nothing checks that their
					// Importe values add up to the header Importe.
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
		// In this response "Id" is read as a string, unlike the integer ids used for quotas and
		// cards.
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
	 * The returned DetalleCargo uses the id argument, not an id from the response.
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
					// StrFechaCobro and StrFechaVencimiento must both be present. getString turns
					// a JSON null into the text "null" rather than failing.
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
		// Debts are keyed by a string "Id" and arrive in server order.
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

						// The arguments here are ordered Cliente, Descripcion, Id, Importe,
						// StrFecha, which differs from the order in which they were read. Keep it
						// matched to the constructor.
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
	 * Importe and ImporteMonedaOriginal are both required doubles. getDouble also accepts numeric
	 * strings.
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
					// The server field "PuedeCobrarConTarjeta" is case-sensitive, even though the
					// local name differs in case.
					boolean PuedecobrarConTarjeta  = jsonRegistro.getBoolean("PuedeCobrarConTarjeta");

					// This call passes eleven positional arguments. The string and boolean groups
					// are easy to swap by mistake, so keep them aligned with the DetalleDeuda
					// constructor.
					return new DetalleDeuda(Cliente, Descripcion,Id, Importe, StrFecha, NumeroDocumento,ImporteMonedaOriginal, Tipo, PuedeCobrarConSaldo, PuedecobrarConTarjeta, StrFechaVencimiento );
				}
			}


		} catch (JSONException e) {
			throw new Excepcion(1);
		}
        throw new Excepcion(1);
	}
	//#endregion
}
