/*
 * Exposes the remote matches service as static calls covering match listings, match detail,
 * joining, waiting lists, chat, results, rankings and join requests. Each method packs its
 * arguments into a JSONObject and sends it with Peticion.EnviarPeticion to Config.GetUriCentro()
 * plus SERVICIO_PARTIDAS, naming an operation. It then maps the reply into library model objects.
 * Throughout, a null reply or a false Correcto stops parsing, and the payload sits under Respuesta
 * or Listado. Failures become Excepcion with a per-operation code, and JSONException is converted
 * as well. No state is kept between calls.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.home.HoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.ModalidadHoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.OpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasEntrada;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.Deporte;
import es.caldevo.matchpoint.library.partidas.EstadisticasSistemasPartidas;
import es.caldevo.matchpoint.library.partidas.EvolucionNivel;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.FichaEstadisticasJugador;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.FichaPerfilJugador;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.ParametrosPartidasCentro;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoContrincante;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioPartidas {

	/**
	 * Service path appended to Config.GetUriCentro() in every request. All traffic here goes to
	 * the same endpoint, and the operation string passed alongside it selects what the server
	 * does, so the path and the operation names are changed independently.
	 */
	private static final String SERVICIO_PARTIDAS = "/services/mobi/appservices/v1/partidas.svc";

	/**
	 * Asks for the slots in which a new match could be opened, filtered by centre, user
	 * coordinates, distance, town, sport, board, court, date, hour and duration. Each listed entry
	 * becomes a RegistroListadoPartida with its players. A null reply throws Excepcion(302), and
	 * so does any malformed field. A reply whose Correcto flag is false is not treated as an error
	 * and yields an empty list, so a caller cannot tell no slots from a refused request.
	 */
	public static List<RegistroListadoPartida>
		ObtenerListadoHorariosDisponiblesParaAbrirPartida(
				int idCentro,
				String coordenadasUsuario,
				int dist,
				String poblacion,
				int idDeporte,
				int idCuadro,
				int idRecurso,
				String strFecha,
				String strHora,
				boolean verDiaCompleto,
				String duracion,
				Context appContext
			)
		throws Excepcion
	{

		// Created before the request so that the Correcto-false path can fall through the try and
		// return it empty.
		List<RegistroListadoPartida> lst =
				new ArrayList<RegistroListadoPartida>();
		
		// Building the request and parsing every entry share one try. A single malformed value
		// anywhere discards all entries parsed so far; no partial list is returned.
		try {
		
			// The JSON key names, not the parameter names, are what the request carries. dist
			// travels as distmax, verDiaCompleto as verDiaEntero, strFecha as strfecha and
			// coordenadasUsuario as coordenadasusuario. duracion is sent as a string here, while
			// ObtenerHorariosDisponibles sends an int.
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idCentro", idCentro);
			parametrosEnJson.put("coordenadasusuario", coordenadasUsuario);			
			parametrosEnJson.put("distmax", dist);
			parametrosEnJson.put("poblacion", poblacion);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("idCuadro", idCuadro);
			parametrosEnJson.put("idRecurso", idRecurso);
			parametrosEnJson.put("strfecha", strFecha);
			parametrosEnJson.put("strhora", strHora);
			parametrosEnJson.put("verDiaEntero", verDiaCompleto);
			parametrosEnJson.put("duracion", duracion);
			
			
			JSONObject respuesta;
			
			// The operation string ends in 4, unlike the Java method name. Renaming either one
			// does not rename the other. The overload with a parameter object is used because this
			// call sends filters.
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoHorariosDisponiblesParaAbrirPartida4",
					parametrosEnJson,
					appContext);
			
			// The three outcomes are: a null reply throws, Correcto false leaves the list empty,
			// and Correcto true fills it.
			if (respuesta != null) {
				// getBoolean on a reply without Correcto throws JSONException, which the catch
				// below maps to Excepcion(302), the same code as a null reply.
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					// Every field here is read with a strict getter, so each key is mandatory. One
					// missing key in any entry aborts the whole list rather than skipping that
					// entry.
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						int idPartida = p.getInt("IdPartida");
						int idHorario = p.getInt("IdHorario");
						// The reply's own ids go into suffixed locals (idDeporte2, idCentro2,
						// idCuadro2, idRecurso2) so the filter arguments of the same name stay
						// untouched. Each record carries what the server returned even where it
						// differs from what was asked.
						int idDeporte2 = p.getInt("IdDeporte");
						String strDeporte = p.getString("Deporte");
						int idCentro2 = p.getInt("IdCentro");
						int idCuadro2 = p.getInt("IdCuadro");
						int idRecurso2 = p.getInt("IdRecurso");
						String strRecurso = p.getString("Recurso");						
						Boolean completa = p.getBoolean("Completa");						
						String strFecha2 = p.getString("StrFecha");
						String strHoraInicio = p.getString("StrHoraInicio");
						String strHoraFin = p.getString("StrHoraFin");
						Boolean todosLosNiveles = p.getBoolean("TodosLosNiveles");
						String strNivelMinimo = p.getString("NivelMinimo");
						String strNivelMaximo = p.getString("NivelMaximo");
						String strCentro = p.getString("Centro");
						String strSexo = p.getString("Sexo");
						int numeroPlazasDisponibles = p.getInt("NumeroPlazasDisponibles");
						Boolean puedeApuntarseListaEspera = p.getBoolean("PuedeApuntarseListaEspera");
						int numeroJugadoresEnListaDeEspera = p.getInt("NumeroJugadoresEnListaDeEspera");
						JSONArray arrayJugadores = p.getJSONArray("Jugadores");
						Boolean sePuedeIntroducirResultado = p.getBoolean("SePuedeIntroducirResultado");
						String resultado = p.getString("Resultado");
						
						// Sized from the JSON array, so a slot with no players gets a zero-length
						// array, never null.
						RegistroJugadorPartida[] jugadores = 
								new RegistroJugadorPartida[arrayJugadores.length()];
						// Each player needs Id_Cliente, Id_Fotografia and Nombre. The photo id is
						// read second but passed last to the RegistroJugadorPartida constructor.
						for (int j = 0; j < arrayJugadores.length(); j++) {
							JSONObject pj = arrayJugadores.getJSONObject(j);
							int idCliente = pj.getInt("Id_Cliente");
							int idImagenCliente = pj.getInt("Id_Fotografia");
							String nombreCliente = pj.getString("Nombre");
							jugadores[j] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
						}
						
						// Three null arguments sit just before the string date and hours; the
						// record gets its date and times only as the StrFecha, StrHoraInicio and
						// StrHoraFin text. This is the 26-argument form. The grouped-by-day
						// listings for open, joined and friends' matches add PuntuaRanking as a
						// 27th argument.
						RegistroListadoPartida regpart = 
								new RegistroListadoPartida(
										idCentro2, 
										idPartida, 
										idDeporte2, 
										strDeporte, 
										idCuadro2, 
										idRecurso2, 
										strRecurso, 
										completa, 
										null, 
										null, 
										null, 
										strFecha2, 
										strHoraInicio, 
										strHoraFin, 
										todosLosNiveles, 
										strNivelMinimo, 
										strNivelMaximo, 
										numeroPlazasDisponibles, 
										puedeApuntarseListaEspera, 
										numeroJugadoresEnListaDeEspera, 
										strSexo, 
										strCentro,  
										idHorario, 
										jugadores, 
										sePuedeIntroducirResultado, 
										resultado);
						lst.add(regpart);
					}
				}
			} else {
				// Only a null reply reaches this branch. A non-null reply with Correcto false
				// skips both the loop and this throw.
				throw new Excepcion(302);
			}
		} catch(JSONException ex) { 
			// A JSONException from put while building the request, or from any getter while
			// parsing, ends here with the same code as a null reply.
			throw new Excepcion(302);
		}

		// Returns a new ArrayList in reply order, one element per Listado entry.
		return lst;
	}		
	
	/**
	 * Fetches the global match configuration with a request that has no parameter object. It maps
	 * Respuesta into a FichaConfiguracionSistemaPartidas holding feature switches, allowed
	 * durations as one string, day labels, boards and sports. A null reply or Correcto false
	 * throws Excepcion(301), while a JSONException throws Excepcion(1). The two codes separate a
	 * refused reply from a malformed one.
	 */
	public static FichaConfiguracionSistemaPartidas
		ObtenerConfiguracionSistemaPartidas(
				Context appContext
			)
		throws Excepcion
	{
		try {
			JSONObject respuesta;
			
			// Uses the EnviarPeticion overload without a parameter object, since this operation
			// takes no arguments.
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerConfiguracionSistemaPartidas",
					appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					// Respuesta must be a JSON object. getJSONObject throws when it is absent or
					// of another type, ending in Excepcion(1).
					JSONObject p = respuesta.getJSONObject("Respuesta");

					Boolean sistemaDePartidasHabilitado = p.getBoolean("SistemaDePartidasHabilitado");
					Boolean permitirPartidasSoloAmigos = p.getBoolean("PermitirPartidasSoloAmigos");
					Boolean permitirBuscarPorTodoElDia = p.getBoolean("PermitirBuscarPorTodoElDia");
					Boolean habilitarCentros = p.getBoolean("HabilitarCentros");
					Boolean habilitarCuadros = p.getBoolean("HabilitarCuadros");
					Boolean habilitarDeportes = p.getBoolean("HabilitarDeportes");
					Boolean habilitarPistas = p.getBoolean("HabilitarPistas");
					Boolean habilitarDuracion = p.getBoolean("HabilitarDuracion");
					// DuracionesPermitidas is kept as one string and not split here.
					// ObtenerDuracionesPosiblesAperturaPartida returns durations as a list
					// instead.
					String duracionesPermitidas = p.getString("DuracionesPermitidas");
					Boolean mostrarSelectorDeHorarios = p.getBoolean("MostrarSelectorHorariosPosibles");
					// Read through Utils.JSONObjectGetBool instead of getBoolean, so this key
					// follows that helper's handling. The strict getters used for the flags above
					// throw when their key is absent, which fails the whole call.
					Boolean mostrarCuadroParaAbrirPartidas = Utils.JSONObjectGetBool(p, "MostrarCuadroParaAbrirPartidas");
					
					// The day labels come from StrDiasVistaVerPartidas and end up in
					// diasAbrirPartidas, copied one by one into a plain String array in reply
					// order.
					JSONArray jsonDiasAbrirPartidas = p.getJSONArray("StrDiasVistaVerPartidas");
					
					String[] diasAbrirPartidas = new String[jsonDiasAbrirPartidas.length()];
					for (int j = 0; j < jsonDiasAbrirPartidas.length(); j++) {
						diasAbrirPartidas[j] = jsonDiasAbrirPartidas.getString(j);
					}
					
					// Each board carries its own IdDeporte. The boards and the sports listed next
					// are returned as separate arrays of the same FichaCuadroPartidas type.
					JSONArray jsonCuadros = p.getJSONArray("CuadrosPartidas");
					FichaCuadroPartidas[] cuadros = new FichaCuadroPartidas[jsonCuadros.length()];
					for (int i = 0; i < jsonCuadros.length(); i++) {
						JSONObject p2 = jsonCuadros.getJSONObject(i);
						int id = p2.getInt("Id");
						int idDeporte = p2.getInt("IdDeporte");
						String nombre = p2.getString("Nombre");
						cuadros[i] = new FichaCuadroPartidas(id, idDeporte, nombre);
					}
					
					// Sports reuse FichaCuadroPartidas. The sport's Id is read twice and passed as
					// both the id and the sport id, so for a sport entry the two fields hold the
					// same value.
					JSONArray jsonDeportes = p.getJSONArray("Deportes");
					FichaCuadroPartidas[] deportes = new FichaCuadroPartidas[jsonDeportes.length()];
					for (int i = 0; i < jsonDeportes.length(); i++) {
						JSONObject p2 = jsonDeportes.getJSONObject(i);
						int id = p2.getInt("Id");
						String nombre = p2.getString("Nombre");
						int idDeporte = p2.getInt("Id");
						deportes[i] = new FichaCuadroPartidas(id, idDeporte, nombre);
					}					
					
					// The argument order does not follow the read order: day labels, boards and
					// sports come fourth to sixth, ahead of the feature flags. Any change to the
					// constructor has to be matched position by position.
					return new FichaConfiguracionSistemaPartidas(sistemaDePartidasHabilitado, 
							permitirPartidasSoloAmigos, 
							permitirBuscarPorTodoElDia,
							diasAbrirPartidas, 
							cuadros, 
							deportes, 
							habilitarCentros, 
							habilitarCuadros, 
							habilitarDeportes, 
							habilitarPistas, 
							habilitarDuracion, 
							duracionesPermitidas,
							mostrarSelectorDeHorarios,
							mostrarCuadroParaAbrirPartidas);
				}				
			}

			// Reached for a null reply or for Correcto false. The success path returns inside the
			// if.
			throw new Excepcion(301);
			
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}
	}
	
	/**
	 * Lists open matches with a parameterless request. It builds the same 26-argument
	 * RegistroListadoPartida records as the slot search, taking every id, date and hour from the
	 * entries. A null reply or bad JSON throws Excepcion(302), and Correcto false yields an empty
	 * list.
	 */
	public static List<RegistroListadoPartida>
		ObtenerListadoPartidasAbiertas(
				Context appContext
				)
			throws Excepcion
		{
			List<RegistroListadoPartida> lst =
					new ArrayList<RegistroListadoPartida>();
			
			try {
			
				JSONObject respuesta;
				
				respuesta = Peticion.EnviarPeticion(
						Config.GetUriCentro() + SERVICIO_PARTIDAS,
						"ObtenerListadoPartidasAbiertas",
						appContext);
				
				if (respuesta != null) {
					Boolean correcto = respuesta.getBoolean("Correcto");
					if (correcto) {
						JSONArray array = respuesta.getJSONArray("Listado");
						// The field reads and the player sub-array mirror
						// ObtenerListadoHorariosDisponiblesParaAbrirPartida without shared code.
						// If the entry format changes, both loops and the paged listings have to
						// be edited alike.
						for (int i = 0; i < array.length(); i++) {
							JSONObject p = array.getJSONObject(i);
							int idPartida = p.getInt("IdPartida");
							int idDeporte = p.getInt("IdDeporte");
							String strDeporte = p.getString("Deporte");
							int idCentro = p.getInt("IdCentro");
							int idHorario = p.getInt("IdHorario");
							int idCuadro = p.getInt("IdCuadro");
							int idRecurso = p.getInt("IdRecurso");
							String strRecurso = p.getString("Recurso");						
							Boolean completa = p.getBoolean("Completa");						
							String strFecha = p.getString("StrFecha");
							String strHoraInicio = p.getString("StrHoraInicio");
							String strHoraFin = p.getString("StrHoraFin");
							Boolean todosLosNiveles = p.getBoolean("TodosLosNiveles");
							String strNivelMinimo = p.getString("NivelMinimo");
							String strNivelMaximo = p.getString("NivelMaximo");
							String strSexo = p.getString("Sexo");
							String strCentro = p.getString("Centro");
							int numeroPlazasDisponibles = p.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = p.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = p.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = p.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = p.getBoolean("SePuedeIntroducirResultado");
							String resultado = p.getString("Resultado");
							
							RegistroJugadorPartida[] jugadores = 
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int j = 0; j < arrayJugadores.length(); j++) {
								JSONObject pj = arrayJugadores.getJSONObject(j);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[j] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}
							
							RegistroListadoPartida regpart = 
									new RegistroListadoPartida(
											idCentro, 
											idPartida, 
											idDeporte, 
											strDeporte, 
											idCuadro, 
											idRecurso, 
											strRecurso, 
											completa, 
											null, 
											null, 
											null, 
											strFecha, 
											strHoraInicio, 
											strHoraFin, 
											todosLosNiveles, 
											strNivelMinimo, 
											strNivelMaximo, 
											numeroPlazasDisponibles, 
											puedeApuntarseListaEspera, 
											numeroJugadoresEnListaDeEspera, 
											strSexo, 
											strCentro,  
											idHorario, 
											jugadores, 
											sePuedeIntroducirResultado, 
											resultado);
							lst.add(regpart);
						}
					}
				} else {
					throw new Excepcion(302);
				}
			} catch(JSONException ex) { 
				throw new Excepcion(302);
			}
			
			return lst;
		}		

	/**
	 * Loads the full detail of one match slot into a FichaInformacionPistaPartida. This covers
	 * court data, the level range, permissions, payment options, balance and price, both teams and
	 * the user's payment concepts. A null reply, Correcto false and a JSONException all throw
	 * Excepcion(303), so a returned object always comes from a Correcto reply.
	 */
	public static FichaInformacionPistaPartida
		ObtenerFichaInformacionPistaPartida4(
				int idHorario,
				int idCentro,
				int idDeporte,
				int idCuadro,
				int idRecurso,
				String fecha,
				String horaInicio,
				String horaFin,
				int idModalidad,
				Context appContext
			)
		throws Excepcion
	{
		// Dozens of keys below are read with strict getters. Any one of them missing turns the
		// whole call into Excepcion(303).
		try {
			JSONObject parametrosEnJson = new JSONObject();
			
			// idHorario travels under the key idPartida. The same seven slot keys are sent by
			// ObtenerBonosDisponiblesPagoPartida, which omits idModalidad.
			parametrosEnJson.put("idPartida", idHorario);
			parametrosEnJson.put("idCentro", idCentro);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("idCuadro", idCuadro);
			parametrosEnJson.put("idRecurso", idRecurso);
			parametrosEnJson.put("strfecha", fecha);
			parametrosEnJson.put("strHoraInicio", horaInicio);
			parametrosEnJson.put("strHoraFin", horaFin);
			parametrosEnJson.put("idModalidad", idModalidad);
			
			JSONObject respuesta;
			
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerFichaInformacionPistaPartida4",
					parametrosEnJson,
					appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONObject p = respuesta.getJSONObject("Respuesta");
					
					// Reply values are held in suffixed locals (idCentro2, strHoraInicio2,
					// idDeporte7) so the result carries the server's values rather than the
					// arguments of the same name.
					int idPartida = p.getInt("IdPartida");
					int idCentro2 = p.getInt("IdCentro");
					String strHoraInicio2 = p.getString("StrHoraInicio");
					String strHoraFin2 = p.getString("StrHoraFin");
					int idRecurso2 = p.getInt("IdRecurso");
					int idImagenRecurso = p.getInt("IdImagen");
					int idDeporte7 = p.getInt("IdDeporte");
					String strRecurso = p.getString("Recurso");
					String tipoPista = p.getString("TipoPista");
					Boolean esCubierta = p.getBoolean("Cubierta");
					String strFecha = p.getString("StrFecha");
					String nombreCentro = p.getString("Centro");
					Boolean todosLosNiveles = p.getBoolean("TodosLosNiveles");
					int idNivelMinimo = p.getInt("IdNivelMinimo");
					int idNivelMaximo = p.getInt("IdNivelMaximo");
					String nivelMinimo = p.getString("NivelMinimo");
					String nivelMaximo = p.getString("NivelMaximo");
					String sexo = p.getString("Sexo");
					Boolean soloAmigos = p.getBoolean("SoloAmigos");
					String resultado = p.getString("Resultado");
					Boolean sePuedeIntroducirResultado = p.getBoolean("SePuedeIntroducirResultado");
					Boolean puntuaRanking = p.getBoolean("PuntuaRanking");
					Boolean permiteMarcarPartidaParaRanking = p.getBoolean("PermiteMarcarPartidaParaRanking");
					Boolean marcadaPorDefectoParaRanking = p.getBoolean("MarcadaPorDefectoParaRanking");
					Boolean permiteModificarNivelesPartida = p.getBoolean("PermiteModificarNivelesPartida");
					Boolean habilitadoTodosLosNiveles = p.getBoolean("HabilitadoTodosLosNiveles");
					// Anulada, HabilitadoPagoCodigoPromocion, MostrarSelectorCargosExtra,
					// MostrarListaSolicitudesAcceso and HaySolicitudesAcceso go through
					// Utils.JSONObjectGetBool. Every other flag in this reply uses getBoolean and
					// makes the call fail when its key is missing.
					Boolean anulada = Utils.JSONObjectGetBool(p, "Anulada");
					
					
					int numeroPlazasDisponibles = p.getInt("NumeroPlazasDisponibles");
					int numeroJugadoresEnListaDeEspera = p.getInt("NumeroJugadoresEnListaDeEspera");
					Boolean puedeRetar = p.getBoolean("PuedeRetar");
					Boolean puedeModificarNiveles = p.getBoolean("PuedeModificarNiveles");
					Boolean puedeModificarSexoPartida = p.getBoolean("PuedeModificarSexoPartida");
					Boolean esPrivada = p.getBoolean("Privada");
					Boolean puedeConfigurarPrivada = p.getBoolean("PuedeConfigurarPrivada");
					Boolean puedeConfigurarSoloAmigos = p.getBoolean("PuedeConfigurarSoloAmigos");
					Boolean hayExplicacionNiveles = p.getBoolean("HayExplicacionNiveles");
					Boolean puedeApuntarseListaEspera = p.getBoolean("PuedeApuntarseListaEspera");
					Boolean permitePagoCentro = p.getBoolean("PermitePagoCentro");
					Boolean permitePagoSaldo = p.getBoolean("PermitePagoSaldo");
					Boolean permitePagoBono = p.getBoolean("PermitePagoBono");
					Boolean permitePagoCodigoPromocion = Utils.JSONObjectGetBool(p, "HabilitadoPagoCodigoPromocion");
					Boolean permitePagoTarjeta = p.getBoolean("PermitePagoTarjeta");
					Boolean mostrarPrecio = p.getBoolean("Mostrar_Precio");
					Boolean estaApuntadoALaListaDeEspera = p.getBoolean("EstaApuntadoALaListaDeEspera");
					Boolean mostrarSelectorCargosExtra = Utils.JSONObjectGetBool(p, "MostrarSelectorCargosExtra");
					// Saldo and Precio are read with getDouble, so an integer such as 20 in the
					// reply becomes 20.0.
					double saldo = p.getDouble("Saldo");
					double precio = p.getDouble("Precio");
					JSONArray jsonJugadoresEquipoA = p.getJSONArray("JugadoresEquipoA");
					JSONArray jsonJugadoresEquipoB = p.getJSONArray("JugadoresEquipoB");
					Boolean listaSolicitudes = Utils.JSONObjectGetBool(p, "MostrarListaSolicitudesAcceso");
					Boolean haySolicitudes = Utils.JSONObjectGetBool(p, "HaySolicitudesAcceso");
					
					// Team A and team B are parsed by two identical loops into separate arrays,
					// and each element also carries its team as the Equipo string. An empty team
					// array gives a zero-length JugadorPartida array.
					JugadorPartida[] jugadoresEquipoA =  new JugadorPartida[jsonJugadoresEquipoA.length()];
					for (int i = 0; i < jsonJugadoresEquipoA.length(); i++) {
						JSONObject p2 = jsonJugadoresEquipoA.getJSONObject(i);
						
						int id = p2.getInt("Id");
						int idCliente = p2.getInt("Id_Cliente");
						int idImagen = p2.getInt("Id_Fotografia");
						String strNombre = p2.getString("Nombre");
						String strEquipo = p2.getString("Equipo");
						String strNivel = p2.getString("Nivel");
						String strPosicion = p2.getString("Posicion");
						
						Boolean puedeAnular = p2.getBoolean("PuedeAnular");
						Boolean puedeApuntarse = p2.getBoolean("PuedeApuntarse");
						Boolean puedePedirSustituto = p2.getBoolean("PuedePedirSustituto");
						// PuedeSolicitarIngreso is the only per-player flag read through the Utils
						// helper. The other three player flags are mandatory.
						Boolean puedeSolicitarIngreso = Utils.JSONObjectGetBool(p2, "PuedeSolicitarIngreso");
						
						// The constructor order differs from the read order. The photo id goes
						// ninth, after puedeApuntarse, and the two optional-style flags come last.
						jugadoresEquipoA[i] = new JugadorPartida(
														id, 
														idCliente, 
														strNombre,
														strEquipo, 
														strNivel, 
														strPosicion, 
														puedeAnular, 
														puedeApuntarse,
														idImagen,
														puedePedirSustituto,
														puedeSolicitarIngreso);
					}
					
					// Team B repeats team A's loop. A field added to one loop has to be added to
					// the other, and likewise in ActualizarAmbitoPartida.
					JugadorPartida[] jugadoresEquipoB =  new JugadorPartida[jsonJugadoresEquipoB.length()];
					for (int i = 0; i < jsonJugadoresEquipoB.length(); i++) {
						JSONObject p2 = jsonJugadoresEquipoB.getJSONObject(i);
						int id = p2.getInt("Id");
						int idCliente = p2.getInt("Id_Cliente");
						int idImagen = p2.getInt("Id_Fotografia");
						String strNombre = p2.getString("Nombre");
						String strEquipo = p2.getString("Equipo");
						String strNivel = p2.getString("Nivel");
						String strPosicion = p2.getString("Posicion");
						Boolean puedeAnular = p2.getBoolean("PuedeAnular");
						Boolean puedeApuntarse = p2.getBoolean("PuedeApuntarse");
						Boolean puedePedirSustituto = p2.getBoolean("PuedePedirSustituto");
						Boolean puedeSolicitarIngreso = Utils.JSONObjectGetBool(p2, "PuedeSolicitarIngreso");
						
						jugadoresEquipoB[i] = new JugadorPartida(
														id, 
														idCliente, 
														strNombre,
														strEquipo, 
														strNivel, 
														strPosicion, 
														puedeAnular, 
														puedeApuntarse,
														idImagen,
														puedePedirSustituto,
														puedeSolicitarIngreso);
					}
					
					// Each entry of ConceptosUsuario becomes a ConceptoPago whose final argument
					// is the fixed value true. The amount is kept exactly as the reply gives it,
					// sign included.
					List<ConceptoPago> conceptos = new ArrayList<ConceptoPago>();
					JSONArray jarrayConceptos = p.getJSONArray("ConceptosUsuario");
					for (int i = 0; i < jarrayConceptos.length(); i++) {
						JSONObject j = jarrayConceptos.getJSONObject(i);
						String tipo = j.getString("Tipo");
						int id = j.getInt("Id");
						String info = j.getString("InformacionAdicional");
						String desc = j.getString("Descripcion");
						double importe = j.getDouble("Importe");
						
						
						conceptos.add(new ConceptoPago(tipo, id, info, desc, importe, true));
					}					
					
					// Takes 55 arguments. Positions nine to eleven are null, and
					// permitePagoCodigoPromocion comes near the end rather than beside the other
					// payment flags. Every slot must line up with the constructor, and
					// ActualizarAmbitoPartida passes the same list in the same order.
					return new FichaInformacionPistaPartida(
																		idCentro2, 
																		idPartida, 
																		idRecurso2, 
																		idImagenRecurso, 
																		idDeporte7, 
																		strRecurso, 
																		tipoPista, 
																		esCubierta, 
																		null, 
																		null, 
																		null, 
																		strFecha,
																		strHoraInicio2,
																		strHoraFin2, 
																		todosLosNiveles, 
																		idNivelMinimo, 
																		idNivelMaximo, 
																		nivelMinimo, 
																		nivelMaximo, 
																		soloAmigos, 
																		puntuaRanking, 
																		numeroPlazasDisponibles, 
																		numeroJugadoresEnListaDeEspera, 
																		puedeRetar, 
																		puedeModificarNiveles,
																		puedeModificarSexoPartida, 
																		puedeConfigurarSoloAmigos, 
																		hayExplicacionNiveles, 
																		puedeApuntarseListaEspera, 
																		permitePagoCentro, 
																		permitePagoSaldo, 
																		permitePagoBono, 
																		permitePagoTarjeta,
																		saldo, 
																		precio, 
																		mostrarPrecio, 
																		jugadoresEquipoA, 
																		jugadoresEquipoB, 
																		sexo,
																		nombreCentro, 
																		estaApuntadoALaListaDeEspera, 
																		esPrivada, 
																		puedeConfigurarPrivada,
																		resultado,
																		sePuedeIntroducirResultado,
																		permiteMarcarPartidaParaRanking,
																		marcadaPorDefectoParaRanking,
																		conceptos,
																		permiteModificarNivelesPartida,
																		habilitadoTodosLosNiveles, 
																		anulada,
																		mostrarSelectorCargosExtra,
																		permitePagoCodigoPromocion,
																		listaSolicitudes,
																		haySolicitudes);
				}
			}

			// Shared exit for a null reply and for Correcto false.
			throw new Excepcion(303);
		} catch(JSONException ex) { 
			throw new Excepcion(303);
		}
	}	
	
	
	/**
	 * Joins the user to a match slot. It sends team, position, level range, sex, friends-only
	 * flag, payment method, scope, observations, a ranking mark, extra payment concepts and the
	 * participant being replaced. It returns the new participation id, match id, locator, a
	 * card-redirect flag and UrlPagoTarjeta. When Correcto is false, it forwards the server's own
	 * CodError and DescError. Only a null reply or bad JSON get the fixed code 305.
	 */
	public static RespuestaApuntarseAPartida
		ApuntarseAPartida7(
				int idCentro,
				int idDeporte,
				int idCuadro,
				int idRecurso,
				String fecha,
				int idHorario,
				String equipo,
				String posicion,
				Boolean todosLosNiveles,
				String nivelDesde,
				String nivelHasta,
				String sexo,
				Boolean soloAmigos,
				String formaPago,
				String horaInicio,
				String horaFin,
				String ambitoLibre,
				String strObservaciones,
				boolean marcarPartidaParaRanking,
				List<ConceptoPago> conceptosExtra,
				int idParticipanteEstaSustituyendo,
				Context appContext
			)
		throws Excepcion
	{
		// The try starts before the concept loop, so a JSONException while serialising a concept
		// also ends as Excepcion(305).
		try {
			
			// The concepts are serialised first so that the finished array can be put into the
			// request. conceptosExtra must be non-null, and an empty list sends an empty Conceptos
			// array.
			JSONArray arrayConceptos = new JSONArray();
			for (int i = 0; i < conceptosExtra.size(); i++) {
				ConceptoPago cp = conceptosExtra.get(i);
				JSONObject o = new JSONObject();
				
				o.put("Tipo",cp.getTipo());
				o.put("Id",cp.getId());
				o.put("InformacionAdicional",cp.getInformacionAdicional());
				o.put("Descripcion",cp.getDescripcion());
				// Importe is always sent as an absolute value. For example, -12.5 goes out as
				// 12.5, so the number itself carries no sign. EsNegativo, set from the negation of
				// isPositivo(), is the only sign information the request holds for the concept.
				o.put("Importe",Math.abs(cp.getImporte()));
				o.put("CancelaLuz",cp.getCancelaLuz());
				o.put("UsosUtilizados",cp.getUsosUtilizados());
				o.put("EsNegativo",!cp.isPositivo());
				o.put("SoloEsLuz",cp.isSoloEsLuz());
				
				arrayConceptos.put(o);
			}			
			
			
			JSONObject parametrosEnJson = new JSONObject();
			// Keys here are capitalised (IdCuadro, StrhoraInicio, Strfecha), unlike the lower-case
			// keys of the read operations, and idHorario is sent as IdPartida.
			parametrosEnJson.put("IdCuadro", idCuadro);
			parametrosEnJson.put("IdRecurso", idRecurso);
			parametrosEnJson.put("IdCentro", idCentro);			
			parametrosEnJson.put("IdDeporte", idDeporte);
			parametrosEnJson.put("StrhoraInicio", horaInicio);
			parametrosEnJson.put("StrhoraFin", horaFin);						
			parametrosEnJson.put("Strfecha", fecha);
			parametrosEnJson.put("IdPartida", idHorario);
			parametrosEnJson.put("Equipo", equipo);
			parametrosEnJson.put("Posicion", posicion);
			parametrosEnJson.put("TodosLosNiveles", todosLosNiveles);
			parametrosEnJson.put("NivelDesde", nivelDesde);
			parametrosEnJson.put("NivelHasta", nivelHasta);
			parametrosEnJson.put("SoloAmigos", soloAmigos);
			parametrosEnJson.put("FormaPago", formaPago);
			parametrosEnJson.put("Sexo", sexo);
			// ambitoLibre is sent under Ambito and marcarPartidaParaRanking under
			// MarcadaPorUsuarioParaRanking. idParticipanteEstaSustituyendo is always sent,
			// whatever its value.
			parametrosEnJson.put("Ambito", ambitoLibre);
			parametrosEnJson.put("Observaciones", strObservaciones);
			parametrosEnJson.put("MarcadaPorUsuarioParaRanking", marcarPartidaParaRanking);
			parametrosEnJson.put("Conceptos", arrayConceptos);
			parametrosEnJson.put("IdParticipanteEstaSustituyendo", idParticipanteEstaSustituyendo);
				
			// The fields are nested one level down under peticion instead of being sent flat. The
			// voucher, promotion-code and ActualizarAmbitoPartida calls use the same wrapper.
			JSONObject p = new JSONObject();
			p.put("peticion", parametrosEnJson);
			
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ApuntarseAPartida7",
					p,
					appContext);


			// Checked first so that the getters below never run on a null reply.
			if(respuesta == null) {
				throw new Excepcion(305);
			}

			Boolean correcto = respuesta.getBoolean("Correcto");
			if(!correcto) {
				// CodError and DescError are read only on failure. If either is missing, its
				// getter throws JSONException and the caller receives 305 instead of the server's
				// code.
				int codError = respuesta.getInt("CodError");
				String descError = respuesta.getString("DescError");
				throw new Excepcion(codError, descError);
			}

			JSONObject respuestaJson = (JSONObject) respuesta.get("Respuesta");

			// All five result fields are read on every success, so a Correcto reply must contain
			// UrlPagoTarjeta and RedirigirAPagoTarjeta even when the flag is false.
			int idParticipante = respuestaJson.getInt("IdParticipante");
			int idPartida = respuestaJson.getInt("IdPartida");
			String localizador = respuestaJson.getString("LocalizadorPartida");
			Boolean redirigirAPaginaPagoTarjeta = respuestaJson.getBoolean("RedirigirAPagoTarjeta");
			String urlPagoTarjeta = respuestaJson.getString("UrlPagoTarjeta");
			
			
			// The card URL is returned whatever the redirect flag says. The flag, not the URL,
			// tells whether a card payment step follows.
			return new RespuestaApuntarseAPartida(idParticipante,
																	idPartida, 
																	localizador, 
																	redirigirAPaginaPagoTarjeta,
																	urlPagoTarjeta);
			
		} catch(JSONException ex) { 
			throw new Excepcion(305);
		}
	}
	
	/**
	 * Cancels a participation by sending idParticipacion as idPartida together with idJugador, and
	 * returns the server's boolean Respuesta as is. A null reply, Correcto false and bad JSON all
	 * throw Excepcion(3204). A true or false result therefore always means the server answered
	 * Correcto.
	 */
	public static Boolean
		AnularParticipacionEnPartida(
				int idParticipacion,
				int idJugador,
				Context appContext
				)
		throws Excepcion
	{
		try {
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idPartida", idParticipacion);
			parametrosEnJson.put("idJugador", idJugador);
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"AnularParticipacionEnPartida", parametrosEnJson, appContext);
			
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					boolean resultado = respuesta.getBoolean("Respuesta");
					return resultado;
				}
			}

			throw new Excepcion(3204);
			
		} catch(JSONException ex) { 
			throw new Excepcion(3204);
		}
	}
	
	/**
	 * Joins the waiting list for a slot identified by idCategoria (sent as idPartida), centre,
	 * court, sport, hours and date, calling operation ApuntarseAListaDeEspera3. The integer answer
	 * is turned into success only when positive: 57 gives true, while 0 or -1 gives false. A null
	 * reply, Correcto false and bad JSON throw Excepcion(306).
	 */
	public static Boolean
		ApuntarseAListaDeEspera(
				int idCategoria,
				int idCentro,
				int idRecurso,
				int idDeporte,
				String strHoraInicio,
				String strHoraFin,
				String fecha,
				Context appContext
				)
		throws Excepcion
	{
		try {
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idPartida", idCategoria);
			parametrosEnJson.put("idCentro", idCentro);
			parametrosEnJson.put("idRecurso", idRecurso);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("strhoraInicio", strHoraInicio);
			parametrosEnJson.put("strhoraFin", strHoraFin);
			parametrosEnJson.put("strfecha", fecha);
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ApuntarseAListaDeEspera3", parametrosEnJson, appContext);
			
			if(respuesta != null) {
				
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					// getInt is used, so a non-numeric Respuesta fails with 306 instead of being
					// read as a result.
					int dato = respuesta.getInt("Respuesta");
					return (dato > 0);
				}
				
			}

			throw new Excepcion(306);
			
		} catch(JSONException ex) { 
			throw new Excepcion(306);
		}
	}
	
	/**
	 * Leaves the waiting list for the same slot key that ApuntarseAListaDeEspera sends, with the
	 * same seven keys and values. Here the reply's Respuesta is a boolean returned directly. Every
	 * failure throws Excepcion(307).
	 */
	public static Boolean
		DesapuntarseAListaDeEsperaDePartida(
				int idCategoria,
				int idCentro,
				int idRecurso,
				int idDeporte,
				String strHoraInicio,
				String strHoraFin,
				String fecha,
				Context appContext
				)
		throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idPartida", idCategoria);
			p.put("idCentro", idCentro);
			p.put("idRecurso", idRecurso);
			p.put("idDeporte", idDeporte);
			p.put("strhoraInicio", strHoraInicio);
			p.put("strhoraFin", strHoraFin);
			p.put("strfecha", fecha);
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"DesapuntarseAListaDeEsperaDePartida", p, appContext);
			
			if(respuesta != null) {
				
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					Boolean dato = respuesta.getBoolean("Respuesta");
					return dato;
				}
				
			}

			throw new Excepcion(307);
			
		} catch(JSONException ex) { 
			throw new Excepcion(307);
		}
	}

	/**
	 * Joins the waiting list for a time range on a board. It takes Date values instead of strings
	 * and converts each with Utils.DateToJsonDate before sending. It shares the positive-integer
	 * rule and the code 306 with ApuntarseAListaDeEspera, so the code alone does not show which of
	 * the two failed.
	 */
	public static Boolean
		ApuntarseAListaDeEsperaPorHoras(
				int idCuadro,
				Date horaInicio,
				Date horaFin,
				Date fecha,
				Context appContext
				)
		throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idCuadro", idCuadro);
			// Date and hours are converted separately, so the request keeps horaInicio, horaFin
			// and fecha as three distinct values.
			p.put("horaInicio", Utils.DateToJsonDate(horaInicio));
			p.put("horaFin", Utils.DateToJsonDate(horaFin));
			p.put("fecha", Utils.DateToJsonDate(fecha));
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ApuntarseAListaDeEsperaPorHoras", p, appContext);
			
			if(respuesta != null) {
				
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					int dato = respuesta.getInt("Respuesta");
					return (dato > 0);
				}
				
			}

			throw new Excepcion(306);
			
		} catch(JSONException ex) { 
			throw new Excepcion(306);
		}
	}
	
	/**
	 * Returns the user's waiting-list entries, each with its date and hours as text and the
	 * players waiting, parsed from Listado. A null reply or bad JSON throws Excepcion(308), and
	 * Correcto false gives an empty list.
	 */
	public static List<RegistroListadoListaEspera>
		ObtenerListaDeEspera(Context appContext)
		throws Excepcion
	{
		List<RegistroListadoListaEspera> lst =
				new ArrayList<RegistroListadoListaEspera>();
		
		try {
		
			JSONObject respuesta;
			
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListaDeEspera",
					appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						int id = p.getInt("Id");
						String strDeporte = p.getString("Deporte");												
						String strFecha = p.getString("StrFecha");
						String strHoraInicio = p.getString("StrHoraInicio");
						String strHoraFin = p.getString("StrHoraFin");

						JSONArray jsonJugadoresEnEspera = p.getJSONArray("JugadoresEnEspera");
						
						// Pre-sized from the JSON array, so an entry with nobody waiting gets a
						// zero-length array.
						RegistroListadoJugadorListaEspera[] jugadoresEnEspera =
								new RegistroListadoJugadorListaEspera[jsonJugadoresEnEspera.length()];												

						for (int j = 0; j < jsonJugadoresEnEspera.length(); j++ ) {
							JSONObject p2 = jsonJugadoresEnEspera.getJSONObject(j);
							int id2 = p2.getInt("Id");
							int idCliente = p2.getInt("IdCliente");
							int idFoto = p2.getInt("IdFoto");
							String strNombre = p2.getString("Nombre");
							String strNivel = p2.getString("Nivel");
							// Equipo and Posicion become the preferred team and position of each
							// waiting player. The photo id is read third but passed last to the
							// constructor.
							String strEquipoPreferido = p2.getString("Equipo");
							String strPosicionPreferida = p2.getString("Posicion");
							
							jugadoresEnEspera[j] = 
									new RegistroListadoJugadorListaEspera(
											id2, 
											idCliente, 
											strNombre, 
											strNivel, 
											strEquipoPreferido, 
											strPosicionPreferida,
											idFoto);

						}
						
						// The three nulls fill the Date slots: the reply gives the date and hours as text.
						RegistroListadoListaEspera regpart = 
								new RegistroListadoListaEspera(id, 
																						strDeporte, 
																						null, 
																						null, 
																						null, 
																						strFecha, 
																						strHoraInicio, 
																						strHoraFin, 
																						jugadoresEnEspera);
						lst.add(regpart);
					}
				}
			} else {
				throw new Excepcion(308);
			}
		} catch(JSONException ex) { 
			throw new Excepcion(308);
		}

		return lst;
	}		
	
	/**
	 * Removes one waiting-list entry by id and returns the server's boolean. Every failure throws
	 * Excepcion(306), the code also used by the two join methods.
	 */
	public static Boolean
		EliminarListaEspera(
				int idEntrada,
				Context appContext
			)
		throws Excepcion
	{
		try {
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("id", idEntrada);
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"EliminarListaEspera", parametrosEnJson, appContext);
			
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					Boolean resultado = respuesta.getBoolean("Respuesta");
					return resultado;
				}
				
			}

			throw new Excepcion(306);
			
		} catch(JSONException ex) { 
			throw new Excepcion(306);
		}
	}

	/**
	 * Challenges the given clients to a match. new JSONArray(Collection) turns the Integer list
	 * into a JSON array, so [12, 40] is sent as clientesARetar [12,40], and an empty list sends an
	 * empty array. Returns the server's boolean, and every failure throws Excepcion(310).
	 */
	public static Boolean
		RetarAJugadores(
				int idPartida,
				List<Integer> idClientes,
				Context appContext
				)
		throws Excepcion
	{
		try {
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idPartida", idPartida);
			parametrosEnJson.put("clientesARetar", new JSONArray(idClientes));
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"RetarAJugadores", parametrosEnJson, appContext);
			
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					boolean resultado = respuesta.getBoolean("Respuesta");
					return resultado;
				}
				
			}

			throw new Excepcion(310);
			
		} catch(JSONException ex) { 
			throw new Excepcion(310);
		}
	}
	
	/**
	 * Searches players one page at a time. startRowIndex and maximumRows are sent to choose the
	 * window. The other arguments filter by sex, age, sport, level, city and province, and
	 * campoOrden sets the sort field. The reply's TotalDevuelto and TotalRegistros come back
	 * beside the page. Every failure throws Excepcion(311).
	 */
	public static RespuestaObtenerListadoJugadores
		LocalizarJugadores(
				int startRowIndex,
				int maximumRows,
				boolean soloHombres,
				boolean soloMujeres,
				int edadDesde,
				int edadHasta,
				int idDeporte,
				String nivelDesde,
				String nivelHasta,
				String ciudad,
				String provincia,
				String campoOrden,
				Context appContext
				)
		throws Excepcion
	{
		// Filled only on success. Every other path throws, so an empty list here means the server
		// answered Correcto with no players.
		List<RegistroListadoJugadores> jugadores = new ArrayList<RegistroListadoJugadores>();
		
		try {
			JSONObject p = new JSONObject();
			
			p.put("startRowIndex", startRowIndex);
			p.put("maximumRows", maximumRows);
			// soloHombres and soloMujeres are independent flags sent as hombres and mujeres.
			// nivelDesde and nivelHasta go out as nivelMinimo and nivelMaximo, and campoOrden as
			// campoOrdenacion.
			p.put("hombres", soloHombres);
			p.put("mujeres", soloMujeres);
			p.put("edadDesde", edadDesde);
			p.put("edadHasta", edadHasta);
			p.put("idDeporte", idDeporte);
			p.put("nivelMinimo", nivelDesde);
			p.put("nivelMaximo", nivelHasta);
			p.put("ciudad", ciudad);
			p.put("provincia", provincia);
			p.put("campoOrdenacion", campoOrden);
			
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"LocalizarJugadores", p, appContext);
			

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONArray jsonJugadores = respuesta.getJSONArray("Listado");
					for(int i = 0; i < jsonJugadores.length(); i++) {
						JSONObject j = jsonJugadores.getJSONObject(i);
						
						String nombre = j.getString("NombreCliente");
						int id = j.getInt("Id_Cliente");
						String nivel = j.getString("Nivel");
						int id_imagen = j.getInt("Id_Fotografia");
						String posicion = j.getString("Posicion");
						// PosicionRanking is read as an int and Puntuacion as a double. A missing
						// key in any one player aborts the whole page.
						int posicionRankging = j.getInt("PosicionRanking");
						double puntos = j.getDouble("Puntuacion");
						
						jugadores.add(new RegistroListadoJugadores(id, id_imagen, nombre, nivel, posicion, posicionRankging, puntos));
					}
					
					// The totals are read after the loop, so a reply missing them fails with 311
					// even when the listing itself parsed.
					int totalDevuelto = respuesta.getInt("TotalDevuelto");
					int totalRegistros = respuesta.getInt("TotalRegistros");
					
					return new RespuestaObtenerListadoJugadores(totalDevuelto, 
																										totalRegistros, 
																										jugadores);
				}				
			}
		} catch (JSONException ex) {
			throw new Excepcion(311);
		}
			
		// Reached for a null reply or Correcto false. Only the parsed success path returns.
		throw new Excepcion(311);
	}

	/**
	 * Lists the levels a new match may be opened with for one sport. Each level keeps its Id,
	 * label, Cardinalidad and IdOValor as given. Every failure throws Excepcion(104).
	 */
	public static List<RegistroListadoNivel>
		ObtenerNivelesPosiblesAperturaPartida(
				int idDeporte,
				Context appContext
				)
		throws Excepcion
	{
		List<RegistroListadoNivel> lst =
				new ArrayList<RegistroListadoNivel>();
		
		try {
		
			JSONObject respuesta;
			
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idDeporte", idDeporte);			

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerNivelesPosiblesAperturaPartida", parametrosEnJson, appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						int id = p.getInt("Id");
						String strNivel = p.getString("Nivel");
						int cardinalidad = p.getInt("Cardinalidad");												
						String idOValor = p.getString("IdOValor");
						RegistroListadoNivel nivel = 
								new RegistroListadoNivel(id, 
																			strNivel, 
																			cardinalidad, 
																			idOValor);
						lst.add(nivel);
					}
					// Returning inside the Correcto branch sends null and false replies to the
					// throw after the try. An empty Listado still returns an empty list.
					return lst;
				}
			}
		} catch(JSONException ex) { 
			throw new Excepcion(104);
		}

		throw new Excepcion(104);
	}
	
	/**
	 * Lists the courts on which a match may be opened, filtered by sport, centre and board. Each
	 * becomes a RegistroListadoRecurso with constructor order id, centre name, image id and name,
	 * which is not the read order. Every failure throws Excepcion(1).
	 */
	public static List<RegistroListadoRecurso>
		ObtenerListadoPistasPosiblesAperturaPartida(
				int idDeporte,
				int idCentro,
				int idCuadro,
				Context appContext
			)
		throws Excepcion
	{
		List<RegistroListadoRecurso> lst =
				new ArrayList<RegistroListadoRecurso>();
		
		try {
		
			JSONObject respuesta;
			
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idDeporte", idDeporte);			
			parametrosEnJson.put("idCentro", idCentro);			
			parametrosEnJson.put("idCuadro", idCuadro);			

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPistasPosiblesAperturaPartida", parametrosEnJson, appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						int id = p.getInt("Id");
						int idImagen = p.getInt("Id_Imagen");
						String nombre = p.getString("Nombre");
						String centro = p.getString("Centro");
						RegistroListadoRecurso nivel = 
								new RegistroListadoRecurso(id, 
														centro, 
														idImagen, 
														nombre);
						lst.add(nivel);
					}
					return lst;
				}
			}
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}
	
	/**
	 * Reads five mandatory counters of the match system: open, open by friends, open ones the user
	 * joined, pending results and played. They come from Respuesta. Every failure throws
	 * Excepcion(1).
	 */
	public static EstadisticasSistemasPartidas
		ObtenerEstadisticasSistemasPartidas(
				Context appContext
			)
		throws Excepcion
	{
		try {
		
			JSONObject respuesta;
			
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEstadisticasSistemasPartidas",
					appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONObject datos = respuesta.getJSONObject("Respuesta");
					int partidasAbiertas = datos.getInt("PartidasAbiertas");
					int partidasAbiertasAmigos = datos.getInt("PartidasAbiertasAmigos");
					int partidasAbiertasEstasApuntado = datos.getInt("PartidasAbiertasEstasApuntado");
					int partidasPendientesEnviarResultado = datos.getInt("PartidasPendientesEnviarResultado");
					int partidasJugadas = datos.getInt("PartidasJugadas");
					
					return new EstadisticasSistemasPartidas(partidasAbiertas,
																				partidasAbiertasAmigos,
																				partidasAbiertasEstasApuntado,
																				partidasPendientesEnviarResultado,
																				partidasJugadas);
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}
	}
	
	/**
	 * Lists the vouchers the user may pay a match slot with. It sends the slot key of
	 * ObtenerFichaInformacionPistaPartida4 minus idModalidad. Each voucher keeps its purchase
	 * date, name, remaining-amount text, amount type and three flags. Every failure throws
	 * Excepcion(1).
	 */
	public static List<RegistroListadoBono> 
		ObtenerBonosDisponiblesPagoPartida(
				int idHorario,
				int idCentro,
				int idDeporte,
				int idCuadro,
				int idRecurso,
				String fecha,
				String horaInicio,
				String horaFin,
				Context appContext
			)
		throws Excepcion
	{
		List<RegistroListadoBono> lst = new ArrayList<RegistroListadoBono>();
		
		try {
			JSONObject parametrosEnJson = new JSONObject();
			
			parametrosEnJson.put("idPartida", idHorario);
			parametrosEnJson.put("idCentro", idCentro);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("idCuadro", idCuadro);
			parametrosEnJson.put("idRecurso", idRecurso);
			parametrosEnJson.put("strfecha", fecha);
			parametrosEnJson.put("strHoraInicio", horaInicio);
			parametrosEnJson.put("strHoraFin", horaFin);
			
			JSONObject respuesta;
			
			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerBonosDisponiblesPagoPartida",
					parametrosEnJson,
					appContext);
			
			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						int id = p.getInt("Id");
						String strFechaCompra = p.getString("StrFechaCompra");												
						String bono = p.getString("Bono");
						String strCantidadRestante = p.getString("StrCantidadRestante");
						// TipoCantidad goes into the local cantidadRestante, which is passed
						// fifth, right after the StrCantidadRestante text.
						String cantidadRestante = p.getString("TipoCantidad");
						boolean tieneUsosPendientes = p.getBoolean("TieneUsosPendientes");
						boolean incluyeLuz = p.getBoolean("IncluyeLuz");
						boolean soloEsDeLuz = p.getBoolean("SoloEsDeLuz");
						
						
						// The final constructor argument is always the empty string; nothing from
						// the reply fills it.
						lst.add(new RegistroListadoBono(
													id, 
													strFechaCompra, 
													bono, 
													strCantidadRestante, 
													cantidadRestante, 
													tieneUsosPendientes,
													incluyeLuz,
													soloEsDeLuz,
													""));
					}
					return lst;
				}
			}
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}	
	
	
	/**
	 * Asks how a given voucher would apply to a slot priced at costeReserva plus costeLuz, with
	 * the request nested under peticion. It returns whether the voucher is usable, the uses
	 * consumed, the equivalent amount, the product it maps to and two light-related flags. Every
	 * failure throws Excepcion(1).
	 */
	public static RespuestaObtenerInformacionAplicacionBonoAPartida
		ObtenerInformacionAplicacionBonoAPartida(
				int idBono,
				int idRecurso,
				String fecha,
				String horaInicio,
				String horaFin,
				double costeReserva,
				double costeLuz,
				Context appContext
			)
		throws Excepcion
	{
		try {
			// Keys are capitalised (IdBono, Strfecha, StrhoraInicio) as in the join request. The
			// date and hours are the caller's strings, unchanged.
			JSONObject o = new JSONObject();
			o.put("IdBono", idBono);
			o.put("IdRecurso", idRecurso);
			o.put("Strfecha", fecha);
			o.put("StrhoraInicio", horaInicio);
			o.put("StrhoraFin", horaFin);
			// The two costs are sent as given, sign included. Only the amount read back is
			// negated.
			o.put("ImporteReserva",costeReserva);
			o.put("ImporteLuz",costeLuz);
					
			JSONObject peticion = new JSONObject();
			peticion.put("peticion", o);
					
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerInformacionAplicacionBonoAPartida",
					peticion,
					appContext);
					
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject o2 = respuesta.getJSONObject("Respuesta");
							
					boolean utilizable = o2.getBoolean("Utilizable");
					int usosUtilizados = o2.getInt("UsosUtilizados");
							
					double importeEquivalente = o2.getDouble("ImporteEquivalenteAplicado");
					// The amount is stored negated. An ImporteEquivalenteAplicado of 12.5 becomes
					// -12.5, and -3 becomes 3. A reply of 0.0 becomes -0.0, which compares equal
					// to 0.0.
					importeEquivalente *= -1.0;
					
					int idProducto = o2.getInt("Producto_Id");
					String tipoProducto = o2.getString("Producto_Tipo");
					String descProducto = o2.getString("Producto_Descripcion");
					String infoProducto = o2.getString("Producto_InformacionAdicional");
					boolean cancelaLuz = o2.getBoolean("CancelaLuz");
					boolean soloEsLuz = o2.getBoolean("SoloEsLuz");
							
					RespuestaObtenerInformacionAplicacionBonoAPartida r =
							new RespuestaObtenerInformacionAplicacionBonoAPartida(
										utilizable,
										usosUtilizados,
										importeEquivalente,
										idProducto,
										tipoProducto,
										descProducto,
										infoProducto,
										cancelaLuz,
										soloEsLuz);
							
					return r;
				}
			}
					
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}
			
		throw new Excepcion(1);
	}	

	/**
	 * Shares a match with one contact, sending the contact id as idPersona, and returns the
	 * server's boolean. Every failure throws Excepcion(1).
	 */
	public static Boolean 
		CompartirPartidaConContacto(
				int idPartida, 
				int idContacto, 
				Context appContext
			)
		throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idPersona", idContacto);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"CompartirPartidaConContacto", par, appContext);
			
			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					Boolean respuesta = respJson.getBoolean("Respuesta");
					return respuesta;
				} 
			}

			throw new Excepcion(1);
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		} 
	}	

	/**
	 * Shares a match in a collaborative group. It has the same shape and error handling as
	 * CompartirPartidaConContacto, with idGrupo in place of idPersona.
	 */
	public static Boolean 
		CompartirPartidaEnGrupoColaborativo(
				int idPartida, 
				int idGrupo, 
				Context appContext
			)
		throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idGrupo", idGrupo);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"CompartirPartidaEnGrupoColaborativo", par, appContext);
			
			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					Boolean respuesta = respJson.getBoolean("Respuesta");
					return respuesta;
				} 
			}

			throw new Excepcion(1);
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		} 
	}	

	/**
	 * Lists open matches grouped by day. Each Listado element carries a date, a count and its own
	 * Partidas array, and each inner match is parsed like the flat listings plus PuntuaRanking. A
	 * null reply or bad JSON throws Excepcion(302), and Correcto false returns an empty list.
	 */
	public static List<RegistroListadoPartidaPorFecha>
			ObtenerListadoPartidasAbiertasAgrupadoPorDia(Context appContext)
			throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasAbiertasAgrupadoPorDia",
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						// CantidadPartidas is stored as given and is not checked against the
						// length of the Partidas array.
						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						// Each day builds its own list, so days are never merged, even if two
						// elements share a date.
						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");
							// PuntuaRanking is mandatory here and passed as the 27th constructor
							// argument. The pending-results, played and group listings do not read
							// it and use the 26-argument form.
							Boolean puntuaRanking = pp.getBoolean("PuntuaRanking");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado,
											puntuaRanking);
							listadoPartidas.add(regpart);
						}

						// A day whose Partidas array is empty still yields a
						// RegistroListadoPartidaPorFecha, with an empty list and the reply's
						// count.
						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Applies the grouped-by-day parsing of ObtenerListadoPartidasAbiertasAgrupadoPorDia,
	 * PuntuaRanking included, to the operation ObtenerListadoPartidasApuntadoAgrupadoPorDia. The
	 * error codes and the empty-list behaviour are the same.
	 */
	public static List<RegistroListadoPartidaPorFecha>
		ObtenerListadoPartidasApuntadoAgrupadoPorDia(Context appContext)
			throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasApuntadoAgrupadoPorDia",
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");
							Boolean puntuaRanking = pp.getBoolean("PuntuaRanking");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado,
											puntuaRanking);
							listadoPartidas.add(regpart);
						}

						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Applies the grouped-by-day parsing, PuntuaRanking included, to the friends' matches
	 * operation. A null reply or bad JSON throws Excepcion(302), and Correcto false gives an empty
	 * list.
	 */
	public static List<RegistroListadoPartidaPorFecha>
			ObtenerListadoPartidasAmigosAgrupadoPorDia(Context appContext)
			throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasAmigosAgrupadoPorDia",
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");
							Boolean puntuaRanking = pp.getBoolean("PuntuaRanking");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado,
											puntuaRanking);
							listadoPartidas.add(regpart);
						}

						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Fetches the free-text observations of one match and returns Respuesta read with getString.
	 * Every failure throws Excepcion(1).
	 */
	public static String ObtenerObservacionesPartida(
			int idPartida,
			Context appContext
			)
	throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerObservacionesPartida", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					String respuesta = respJson.getString("Respuesta");
					return respuesta;
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches chat messages of a match, sending idUltimoMensajeAntiguo under the key
	 * idUltimoMensaje. Each entry becomes a RegistroListadoMensajesGrupoColaborativo with the
	 * author's image id, timestamp text, author, content and the Propio and Es_Objeto flags. An
	 * empty Listado returns an empty list. A null reply, Correcto false or bad JSON throws
	 * Excepcion(1).
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo>
		ObtenerMensajesNuevosChatPartida(
				int idPartida,
				int idUltimoMensajeAntiguo,
				Context appContext
		) throws Excepcion
	{
		List<RegistroListadoMensajesGrupoColaborativo> lst =
				new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idUltimoMensaje", idUltimoMensajeAntiguo);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerMensajesNuevosChatPartida", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					// Listado is read with getJSONArray, so a Correcto reply without it fails with
					// Excepcion(1) instead of giving an empty list.
					JSONArray array = respJson.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						int id = j.getInt("Id");
						int idImagenUsuario = j.getInt("Id_Imagen_Usuario");
						String strFechaHora = j.getString("StrFechaHora");
						String usuario = j.getString("Usuario");
						String contenido = j.getString("Contenido");
						Boolean esMensajePropio = j.getBoolean("Propio");
						Boolean esUnObjeto = j.getBoolean("Es_Objeto");

						lst.add(new RegistroListadoMensajesGrupoColaborativo(
								id,
								idImagenUsuario,
								strFechaHora,
								usuario,
								contenido,
								esMensajePropio,
								esUnObjeto
						));
					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}


	/**
	 * Sends idPrimerMensaje and max instead of a last-message id, and parses entries exactly as
	 * ObtenerMensajesNuevosChatPartida does. Both loops have to change together if the message
	 * format changes. Every failure throws Excepcion(1).
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo>
			ObtenerMensajesAnterioresChatPartida(
					int idPartida,
					int idPrimerMensaje,
					int max,
					Context appContext
			) throws Excepcion
	{
		List<RegistroListadoMensajesGrupoColaborativo> lst =
				new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idPrimerMensaje", idPrimerMensaje);
			par.put("max", max);

			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerMensajesAnterioresChatPartida", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					JSONArray array = respJson.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						int id = j.getInt("Id");
						int idImagenUsuario = j.getInt("Id_Imagen_Usuario");
						String strFechaHora = j.getString("StrFechaHora");
						String usuario = j.getString("Usuario");
						String contenido = j.getString("Contenido");
						Boolean esMensajePropio = j.getBoolean("Propio");
						Boolean esUnObjeto = j.getBoolean("Es_Objeto");

						lst.add(new RegistroListadoMensajesGrupoColaborativo(
								id,
								idImagenUsuario,
								strFechaHora,
								usuario,
								contenido,
								esMensajePropio,
								esUnObjeto
						));
					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Posts a message to the match chat. It returns the stored entry's IdEntrada wrapped in
	 * RespuestraEnviarMensaje, whose second argument is always the empty string here. Every
	 * failure throws Excepcion(1).
	 */
	public static RespuestraEnviarMensaje
		EnviarMensajeAChatPartida(
				int idPartida,
				String mensaje,
				Context appContext
		) throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("mensaje", mensaje);

			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"EnviarMensajeAChatPartida", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					JSONObject j = respJson.getJSONObject("Respuesta");
					// Only IdEntrada is read from Respuesta; any other field in it is ignored.
					int idMensajeInsertado = j.getInt("IdEntrada");
					return new RespuestraEnviarMensaje(
							idMensajeInsertado,
							""
					);
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches the content of one chat message by its id and returns Respuesta as a string. Every
	 * failure throws Excepcion(1).
	 */
	public static String
		ObtenerContenidoMensajePartida (
				int IdMensajePartida,
				Context appContext
		) throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", IdMensajePartida);

			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerContenidoMensajePartida", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					String contenido = respJson.getString("Respuesta");
					return contenido;
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists, grouped by day, the matches whose result is still to be sent. The entries use the
	 * 26-argument record without PuntuaRanking. A null reply or bad JSON throws Excepcion(302),
	 * and Correcto false returns an empty list.
	 */
	public static List<RegistroListadoPartidaPorFecha>
			ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(Context appContext)
			throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia",
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado);
							listadoPartidas.add(regpart);
						}

						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}


	/**
	 * Applies the same grouped parsing to played matches, with maxDias as the only request
	 * parameter. No PuntuaRanking is read, and the error handling matches the other grouped
	 * listings.
	 */
	public static List<RegistroListadoPartidaPorFecha>
			ObtenerListadoPartidasJugadasAgrupadoPorDia(
					int maxDias,
					Context appContext
			) throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;
			JSONObject par = new JSONObject();
			// maxDias is sent unchecked, so zero or negative values go out as they are.
			par.put("maxDias", maxDias);

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasJugadasAgrupadoPorDia",
					par,
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado);
							listadoPartidas.add(regpart);
						}

						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Reads how results are entered for a match: both team names, whether it has sets (HayMangas),
	 * how many, and the set names. The set names are passed on as the raw JSONArray rather than
	 * converted here. Every failure throws Excepcion(1).
	 */
	public static ConfiguracionPAraIntroducirResultadosPartida
		ObtenerConfiguracionPAraIntroducirResultadosPartida(
				int idPartida,
				Context appContext
		) throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerConfiguracionPAraIntroducirResultadosPartida",
					par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {

					JSONObject c = respuesta.getJSONObject("Respuesta");
					String nombreEquipoA = c.getString("NombreEquipoA");
					String nombreEquipoB = c.getString("NombreEquipoB");
					Boolean hayMangas = c.getBoolean("HayMangas");
					int numeroMangas = c.getInt("NumeroMangas");
					// NumeroMangas and the length of NombreMangas are not checked against each
					// other.
					JSONArray jarrayNombreMangas = c.getJSONArray("NombreMangas");

					return new ConfiguracionPAraIntroducirResultadosPartida(
								nombreEquipoA,
								nombreEquipoB,
								hayMangas,
								numeroMangas,
								jarrayNombreMangas
								);
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Sends a match result as an ordered Resultados array of {A, B} objects, one per
	 * ResultadoPartida. A three-set list becomes a three-element array in the same order. Returns
	 * the server's boolean, and every failure throws Excepcion(1). listaResultado must be
	 * non-null, and an empty list sends an empty array.
	 */
	public static Boolean IntroducirResultadoPartida(
			int idPartida,
			ArrayList<ResultadoPartida> listaResultado,
			Context appContext)
	throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);

			JSONArray arrayresultados = new JSONArray();
			for(int i = 0; i < listaResultado.size(); i++) {
				JSONObject o = new JSONObject();
				o.put("A", listaResultado.get(i).getResultado_a());
				o.put("B", listaResultado.get(i).getResultado_b());

				arrayresultados.put(o);
			}
			par.put("Resultados", arrayresultados);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"IntroducirResultadoPartida",
					par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					return respuesta.getBoolean("Respuesta");
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Fetches what is needed to share a match, a Uri, an image id and a description, and returns
	 * them as InformacionDifusionPartida. Every failure throws Excepcion(1).
	 */
	public static InformacionDifusionPartida ObtenerInformacionParaDifundirPartida(
			int idPartida,
			Context appContext) throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerInformacionParaDifundirPartida",
					par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject r = respuesta.getJSONObject("Respuesta");
					String uri = r.getString("Uri");
					int idImagen = r.getInt("IdImagen");
					String descripcion = r.getString("Descripcion");
					return new InformacionDifusionPartida(uri,idImagen,descripcion);
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Same as ObtenerInformacionParaDifundirPartida for a substitute link, adding idJugador to the
	 * request. The reply has the same three fields and the same error handling.
	 */
	public static InformacionDifusionPartida
			ObtenerInformacionParaDifundirEnlaceSustituto(
					int idJugador,
					int idPartida,
					Context appContext) throws Excepcion
	{
		try {

			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idJugador", idJugador);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerInformacionParaDifundirEnlaceSustituto",
					par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject r = respuesta.getJSONObject("Respuesta");
					String uri = r.getString("Uri");
					int idImagen = r.getInt("IdImagen");
					String descripcion = r.getString("Descripcion");
					return new InformacionDifusionPartida(uri,idImagen,descripcion);
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists the match durations allowed for a sport at a centre. Each integer in Listado becomes
	 * its decimal string through String.format, so 90 becomes "90". A non-numeric entry makes
	 * getInt throw, which ends as Excepcion(1), and so do a null reply and Correcto false.
	 */
	public static List<String>
		ObtenerDuracionesPosiblesAperturaPartida(
				int idDeporte,
				int idCentro,
				Context context)
			throws Excepcion
	{
		List<String> lst = new ArrayList<String>();
		try {

			JSONObject par = new JSONObject();
			par.put("idDeporte", idDeporte);
			par.put("idCentro", idCentro);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerDuracionesPosiblesAperturaPartida",
					par, context);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						lst.add(String.format("%d",array.getInt(i)));
					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Lists the open matches of one group, grouped by day, sending idCentroDeportivoGrupo as
	 * idGrupo and idDeporte as a filter. The reply's sport id goes to idDeporte2 so the filter
	 * argument stays untouched. Records use the 26-argument form without PuntuaRanking. Failures
	 * follow the other grouped listings: 302, or an empty list on Correcto false.
	 */
	public static List<RegistroListadoPartidaPorFecha>
		ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(
				int idCentroDeportivoGrupo,
				int idDeporte,
				Context appContext)
				throws Excepcion
	{
		List<RegistroListadoPartidaPorFecha> lst =
				new ArrayList<RegistroListadoPartidaPorFecha>();

		try {

			JSONObject respuesta;
			JSONObject parametros = new JSONObject();
			parametros.put("idDeporte", idDeporte);
			parametros.put("idGrupo", idCentroDeportivoGrupo);

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia",
					parametros,
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray array = respuesta.getJSONArray("Listado");
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);

						int numeroPartidas = p.getInt("CantidadPartidas");
						String strFecha = p.getString("Fecha");
						JSONArray jsonListadoPartidas = p.getJSONArray("Partidas");

						List<RegistroListadoPartida> listadoPartidas =
								new ArrayList<RegistroListadoPartida>();

						for (int j = 0; j < jsonListadoPartidas.length(); j++) {
							JSONObject pp = jsonListadoPartidas.getJSONObject(j);

							int idPartida = pp.getInt("IdPartida");
							int idDeporte2 = pp.getInt("IdDeporte");
							String strDeporte = pp.getString("Deporte");
							int idCentro = pp.getInt("IdCentro");
							int idHorario = pp.getInt("IdHorario");
							int idCuadro = pp.getInt("IdCuadro");
							int idRecurso = pp.getInt("IdRecurso");
							String strRecurso = pp.getString("Recurso");
							Boolean completa = pp.getBoolean("Completa");
							String strFecha2 = pp.getString("StrFecha");
							String strHoraInicio = pp.getString("StrHoraInicio");
							String strHoraFin = pp.getString("StrHoraFin");
							Boolean todosLosNiveles = pp.getBoolean("TodosLosNiveles");
							String strNivelMinimo = pp.getString("NivelMinimo");
							String strNivelMaximo = pp.getString("NivelMaximo");
							String strSexo = pp.getString("Sexo");
							String strCentro = pp.getString("Centro");
							int numeroPlazasDisponibles = pp.getInt("NumeroPlazasDisponibles");
							Boolean puedeApuntarseListaEspera = pp.getBoolean("PuedeApuntarseListaEspera");
							int numeroJugadoresEnListaDeEspera = pp.getInt("NumeroJugadoresEnListaDeEspera");
							JSONArray arrayJugadores = pp.getJSONArray("Jugadores");
							Boolean sePuedeIntroducirResultado = pp.getBoolean("SePuedeIntroducirResultado");
							String resultado = pp.getString("Resultado");

							RegistroJugadorPartida[] jugadores =
									new RegistroJugadorPartida[arrayJugadores.length()];
							for (int jj = 0; jj < arrayJugadores.length(); jj++) {
								JSONObject pj = arrayJugadores.getJSONObject(jj);
								int idCliente = pj.getInt("Id_Cliente");
								int idImagenCliente = pj.getInt("Id_Fotografia");
								String nombreCliente = pj.getString("Nombre");
								jugadores[jj] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
							}

							RegistroListadoPartida regpart =
									new RegistroListadoPartida(
											idCentro,
											idPartida,
											idDeporte2,
											strDeporte,
											idCuadro,
											idRecurso,
											strRecurso,
											completa,
											null,
											null,
											null,
											strFecha2,
											strHoraInicio,
											strHoraFin,
											todosLosNiveles,
											strNivelMinimo,
											strNivelMaximo,
											numeroPlazasDisponibles,
											puedeApuntarseListaEspera,
											numeroJugadoresEnListaDeEspera,
											strSexo,
											strCentro,
											idHorario,
											jugadores,
											sePuedeIntroducirResultado,
											resultado);
							listadoPartidas.add(regpart);
						}

						lst.add(new RegistroListadoPartidaPorFecha(
								numeroPartidas,
								strFecha,
								listadoPartidas
						));
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Lists the friends who can be challenged in a sport, each with id, code, name, image id and
	 * level. The constructor takes the image id before the level. Every failure throws
	 * Excepcion(1).
	 */
	public static List<RegistroListadoAmigo>
			ObtenerListadoAmigosParaRetar(
					int idDeporte,
					Context appContext
			) throws Excepcion
	{
		List<RegistroListadoAmigo> lst = new ArrayList<RegistroListadoAmigo>();
		try {
			JSONObject par = new JSONObject();
			par.put("idDeporte", idDeporte);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoAmigosParaRetar", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					JSONArray array = respJson.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						int id = j.getInt("Id");
						String codigo = j.getString("Codigo");
						String nombre = j.getString("Nombre");
						String nivel = j.getString("Nivel");
						int idImagen = j.getInt("IdImagen");
						lst.add(new RegistroListadoAmigo(id, codigo, nombre, idImagen, nivel));
					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Changes the scope of a match (levels, sex, scope text and ranking flag) with the fields
	 * nested under peticion. It returns the refreshed match detail, parsed field for field as in
	 * ObtenerFichaInformacionPistaPartida4. Every failure throws Excepcion(303), the same code as
	 * loading the detail.
	 */
	public static FichaInformacionPistaPartida
		ActualizarAmbitoPartida(
			int idPartida,
			Boolean todosLosNiveles,
			String nivelDesde,
			String nivelHasta,
			String sexo,
			String ambito,
			Boolean puntuaParaRanking,
			Context appContext
		)
		throws Excepcion
	{
		try {
			JSONObject parametrosEnJson = new JSONObject();

			// Keys are capitalised as in the join request, and puntuaParaRanking goes as
			// PuntuaParaRanking.
			parametrosEnJson.put("IdPartida", idPartida);
			parametrosEnJson.put("TodosLosNiveles", todosLosNiveles);
			parametrosEnJson.put("NivelDesde", nivelDesde);
			parametrosEnJson.put("NivelHasta", nivelHasta);
			parametrosEnJson.put("Sexo", sexo);
			parametrosEnJson.put("Ambito", ambito);
			parametrosEnJson.put("PuntuaParaRanking", puntuaParaRanking);

			JSONObject p = new JSONObject();
			p.put("peticion",parametrosEnJson);
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ActualizarAmbitoPartida",
					p,
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONObject p2 = respuesta.getJSONObject("Respuesta");
					int idPartida7 = p2.getInt("IdPartida");
					int idCentro2 = p2.getInt("IdCentro");
					String strHoraInicio2 = p2.getString("StrHoraInicio");
					String strHoraFin2 = p2.getString("StrHoraFin");
					int idRecurso2 = p2.getInt("IdRecurso");
					int idImagenRecurso = p2.getInt("IdImagen");
					int idDeporte7 = p2.getInt("IdDeporte");
					String strRecurso = p2.getString("Recurso");
					String tipoPista = p2.getString("TipoPista");
					Boolean esCubierta = p2.getBoolean("Cubierta");
					String strFecha = p2.getString("StrFecha");
					String nombreCentro = p2.getString("Centro");
					Boolean todosLosNiveles2 = p2.getBoolean("TodosLosNiveles");
					int idNivelMinimo = p2.getInt("IdNivelMinimo");
					int idNivelMaximo = p2.getInt("IdNivelMaximo");
					String nivelMinimo = p2.getString("NivelMinimo");
					String nivelMaximo = p2.getString("NivelMaximo");
					String sexo2 = p2.getString("Sexo");
					Boolean soloAmigos = p2.getBoolean("SoloAmigos");
					String resultado = p2.getString("Resultado");
					Boolean sePuedeIntroducirResultado = p2.getBoolean("SePuedeIntroducirResultado");
					Boolean puntuaRanking2 = p2.getBoolean("PuntuaRanking");
					Boolean permiteMarcarPartidaParaRanking = p2.getBoolean("PermiteMarcarPartidaParaRanking");
					Boolean marcadaPorDefectoParaRanking = p2.getBoolean("MarcadaPorDefectoParaRanking");
					Boolean permiteModificarNivelesPartida = p2.getBoolean("PermiteModificarNivelesPartida");
					Boolean habilitadoTodosLosNiveles = p2.getBoolean("HabilitadoTodosLosNiveles");
					Boolean mostrarSelectorCargosExtra = Utils.JSONObjectGetBool(p2, "MostrarSelectorCargosExtra");

					int numeroPlazasDisponibles = p2.getInt("NumeroPlazasDisponibles");
					int numeroJugadoresEnListaDeEspera = p2.getInt("NumeroJugadoresEnListaDeEspera");
					Boolean puedeRetar = p2.getBoolean("PuedeRetar");
					Boolean puedeModificarNiveles = p2.getBoolean("PuedeModificarNiveles");
					Boolean puedeModificarSexoPartida = p2.getBoolean("PuedeModificarSexoPartida");

					Boolean esPrivada = p2.getBoolean("Privada");
					Boolean puedeConfiguraPrivada = p2.getBoolean("PuedeConfigurarPrivada");
					Boolean puedeConfigurarSoloAmigos = p2.getBoolean("PuedeConfigurarSoloAmigos");

					Boolean hayExplicacionNiveles = p2.getBoolean("HayExplicacionNiveles");
					Boolean puedeApuntarseAListaDeEspera = p2.getBoolean("PuedeApuntarseListaEspera");
					Boolean permitePagoCentro = p2.getBoolean("PermitePagoCentro");
					Boolean permitePagoSaldo = p2.getBoolean("PermitePagoSaldo");
					Boolean permitePagoBono = p2.getBoolean("PermitePagoBono");
					Boolean permitePagoTarjeta = p2.getBoolean("PermitePagoTarjeta");
					Boolean permitePagoCodigoPromocion = Utils.JSONObjectGetBool(p2, "HabilitadoPagoCodigoPromocion");

					Boolean mostrarPrecio = p2.getBoolean("Mostrar_Precio");
					Boolean estaApuntadoAListaDeEspera = p2.getBoolean("EstaApuntadoALaListaDeEspera");
					double saldo = p2.getDouble("Saldo");
					double precio = p2.getDouble("Precio");
					JSONArray arrayEquipoA = p2.getJSONArray("JugadoresEquipoA");
					JSONArray arrayEquipoB = p2.getJSONArray("JugadoresEquipoB");

					// The access-request flags use the Utils helper, as in the detail call, so
					// their absence does not fail the update.
					Boolean listaSolicitudes = Utils.JSONObjectGetBool(p2, "MostrarListaSolicitudesAcceso");
					Boolean haySolicitudes = Utils.JSONObjectGetBool(p2, "HaySolicitudesAcceso");

					JugadorPartida[] jugadoresEquipoA =  new JugadorPartida[arrayEquipoA.length()];
					for (int j = 0; j < arrayEquipoA.length(); j++) {
						JSONObject p3 = arrayEquipoA.getJSONObject(j);

						int id = p3.getInt("Id");
						int idCliente = p3.getInt("Id_Cliente");
						int idImagen = p3.getInt("Id_Fotografia");
						String strNombre = p3.getString("Nombre");
						String strEquipo = p3.getString("Equipo");
						String strNivel = p3.getString("Nivel");
						String strPosicion = p3.getString("Posicion");

						Boolean puedeAnular = p3.getBoolean("PuedeAnular");
						Boolean puedeApuntarse = p3.getBoolean("PuedeApuntarse");
						Boolean puedePedirSustituto = p3.getBoolean("PuedePedirSustituto");
						Boolean puedeSolicitarIngreso = Utils.JSONObjectGetBool(p3, "PuedeSolicitarIngreso");

						jugadoresEquipoA[j] = new JugadorPartida(
								id,
								idCliente,
								strNombre,
								strEquipo,
								strNivel,
								strPosicion,
								puedeAnular,
								puedeApuntarse,
								idImagen,
								puedePedirSustituto,
								puedeSolicitarIngreso);
					}

					JugadorPartida[] jugadoresEquipoB =  new JugadorPartida[arrayEquipoB.length()];
					for (int j = 0; j < arrayEquipoB.length(); j++) {
						JSONObject p3 = arrayEquipoB.getJSONObject(j);
						int id = p3.getInt("Id");
						int idCliente = p3.getInt("Id_Cliente");
						int idImagen = p3.getInt("Id_Fotografia");
						String strNombre = p3.getString("Nombre");
						String strEquipo = p3.getString("Equipo");
						String strNivel = p3.getString("Nivel");
						String strPosicion = p3.getString("Posicion");
						Boolean puedeAnular = p3.getBoolean("PuedeAnular");
						Boolean puedeApuntarse = p3.getBoolean("PuedeApuntarse");
						Boolean puedePedirSustituto = p3.getBoolean("PuedePedirSustituto");
						Boolean puedeSolicitarIngreso = Utils.JSONObjectGetBool(p3, "PuedeSolicitarIngreso");

						jugadoresEquipoB[j] = new JugadorPartida(
								id,
								idCliente,
								strNombre,
								strEquipo,
								strNivel,
								strPosicion,
								puedeAnular,
								puedeApuntarse,
								idImagen,
								puedePedirSustituto,
								puedeSolicitarIngreso);
					}	

					List<ConceptoPago> conceptos = new ArrayList<ConceptoPago>();
					JSONArray jarrayConceptos = p2.getJSONArray("ConceptosUsuario");
					for (int i = 0; i < jarrayConceptos.length(); i++) {
						JSONObject j = jarrayConceptos.getJSONObject(i);
						String tipo = j.getString("Tipo");
						int id = j.getInt("Id");
						String info = j.getString("InformacionAdicional");
						String desc = j.getString("Descripcion");
						double importe = j.getDouble("Importe");
						conceptos.add(new ConceptoPago(tipo, id, info, desc, importe, true));
					}					
					
					// Anulada is not read from this reply, so the detail returned here always has
					// it false. ObtenerFichaInformacionPistaPartida4 reads it from the reply
					// instead.
					Boolean esAnulada = false;

					// Uses the same 55-argument order as ObtenerFichaInformacionPistaPartida4.
					// Both calls must be edited together when the constructor changes.
					return new FichaInformacionPistaPartida(
							idCentro2, idPartida7,
							idRecurso2,
							idImagenRecurso,
							idDeporte7,
							strRecurso,
							tipoPista,
							esCubierta,
							null,
							null,
							null,
							strFecha,
							strHoraInicio2,
							strHoraFin2,
							todosLosNiveles2,
							idNivelMinimo,
							idNivelMaximo,
							nivelMinimo,
							nivelMaximo,
							soloAmigos,
							puntuaRanking2,
							numeroPlazasDisponibles,
							numeroJugadoresEnListaDeEspera,
							puedeRetar,
							puedeModificarNiveles,
							puedeModificarSexoPartida,
							puedeConfigurarSoloAmigos,
							hayExplicacionNiveles,
							puedeApuntarseAListaDeEspera,
							permitePagoCentro,
							permitePagoSaldo,
							permitePagoBono,
							permitePagoTarjeta,
							saldo,
							precio,
							mostrarPrecio,
							jugadoresEquipoA,
							jugadoresEquipoB,
							sexo2,
							nombreCentro,
							estaApuntadoAListaDeEspera,
							esPrivada,
							puedeConfiguraPrivada,
							resultado,
							sePuedeIntroducirResultado,
							permiteMarcarPartidaParaRanking,
							marcadaPorDefectoParaRanking,
							conceptos,
							permiteModificarNivelesPartida,
							habilitadoTodosLosNiveles,
							esAnulada,
							mostrarSelectorCargosExtra,
							permitePagoCodigoPromocion,
							listaSolicitudes,
							haySolicitudes
					);

				}
			}

			throw new Excepcion(303);
		} catch (JSONException ex) {
			throw new Excepcion(303);
		}
	}

	/**
	 * Lists the start times for a court on a date and for a duration, each with a Disponible flag,
	 * its date and its hour. Every read, including the array, goes through Utils helpers. A null
	 * reply, Correcto false or a JSONException throws Excepcion(1).
	 */
	public static List<RegistroListadoHorarioDisponible>
			ObtenerHorariosDisponibles(
					int idCentro,
					int idDeporte,
					int idCuadro,
					int idRecurso,
					String fecha,
					int duracion,
					Context appContext
			) throws Excepcion
	{
		List<RegistroListadoHorarioDisponible> lst =
				new ArrayList<RegistroListadoHorarioDisponible>();
		try {

			JSONObject par = new JSONObject();
			par.put("idCentro",idCentro);
			par.put("idDeporte",idDeporte);
			par.put("idRecurso",idRecurso);
			par.put("idCuadro",idCuadro);
			par.put("strfecha",fecha);
			// duracion is sent as an int under duracionPartido, unlike the string duracion of
			// ObtenerListadoHorariosDisponiblesParaAbrirPartida.
			par.put("duracionPartido",duracion);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerHorariosDisponibles", par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					// Utils.JSONObjectGetJsonArray replaces getJSONArray here, so how a missing
					// Listado is handled depends on that helper.
					JSONArray array = Utils.JSONObjectGetJsonArray(respuesta, "Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						boolean disponible = Utils.JSONObjectGetBool(j, "Disponible");
						String fechaDisponible = Utils.JSONObjectGetString(j, "Fecha");
						String horaDisponible = Utils.JSONObjectGetString(j, "Hora");
						lst.add(new RegistroListadoHorarioDisponible(
								disponible,
								fechaDisponible,
								horaDisponible
						));
					}
					return lst;
				}
			}

		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Shares a substitute request with a contact, sending the player to replace as jugador and the
	 * contact as idPersona. Returns the server's boolean, and every failure throws Excepcion(1).
	 */
	public static Boolean CompartirSustitucionPartidaConContacto(
			int idPartida,
			int idJugadorASustituir,
			int idContacto,
			Context appContext
	) throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("idPersona", idContacto);
			par.put("jugador",idJugadorASustituir);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"CompartirSustitucionPartidaConContacto", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					Boolean respuesta = respJson.getBoolean("Respuesta");
					return respuesta;
				} 
			}

			throw new Excepcion(1);
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		} 
	}


	/**
	 * Group counterpart of CompartirSustitucionPartidaConContacto, with idGrupo in place of
	 * idPersona and the same error handling.
	 */
	public static Boolean CompartirSustitucionPartidaEnGrupoColaborativo(
			int idPartida,
			int idJugadorASustituir,
			int idGrupo,
			Context appContext
	) throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idPartida", idPartida);
			par.put("jugador",idJugadorASustituir);
			par.put("idGrupo",idGrupo);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"CompartirSustitucionPartidaEnGrupoColaborativo", par, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					Boolean respuesta = respJson.getBoolean("Respuesta");
					return respuesta;
				} 
			}

			throw new Excepcion(1);
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		} 
	}
	
	
	/**
	 * Reads the match parameters of one centre. These are the feature flags, the alert message for
	 * match creation and whether to show it, whether opening matches is allowed, boards, sports
	 * and day labels. A null reply or Correcto false throws Excepcion(301), and bad JSON throws
	 * Excepcion(1), the same split as ObtenerConfiguracionSistemaPartidas.
	 */
	public static ParametrosPartidasCentro
		ObtenerParametrosPartidasCentro(
				int idCentro,
				Context appContext)
			throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idCentro",idCentro);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerParametrosPartidasCentro",
					p, 
					appContext);
			
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject datos = respuesta.getJSONObject("Respuesta");
					Boolean SistemaDePartidasHabilitado = datos.getBoolean("SistemaDePartidasHabilitado");
					Boolean PermitirBuscarPorTodoElDia = datos.getBoolean("PermitirBuscarPorTodoElDia");
					Boolean HabilitarDuracion = datos.getBoolean("HabilitarDuracion");
					String MensajeAlertaCreacionPartida = datos.getString("MensajeAlertaCreacionPartida");
					Boolean MostrarMensajeAlertaCreacionPartida = datos.getBoolean("MostrarMensajeAlertaCreacionPartida");
					Boolean PermitirAbrirPartidas = datos.getBoolean("PermitirAbrirPartidas");

					Boolean HabilitarCuadros = datos.getBoolean("HabilitarCuadros");
					Boolean HabilitarDeportes = datos.getBoolean("HabilitarDeportes");
					
					JSONArray jarrayCuadros = datos.getJSONArray("CuadrosPartidas");
					
					FichaCuadroPartidas[] cuadros = new FichaCuadroPartidas[jarrayCuadros.length()];
					for(int i = 0; i < jarrayCuadros.length();i++) {
						JSONObject jcuadro = jarrayCuadros.getJSONObject(i);
						int id = jcuadro.getInt("Id");
						int idDeporte = jcuadro.getInt("IdDeporte");
						String nombre = jcuadro.getString("Nombre");
						cuadros[i] = new FichaCuadroPartidas(id,idDeporte,nombre);
					}
					
					JSONArray jarrayDeportes = datos.getJSONArray("Deportes");
					
					FichaCuadroPartidas[] deportes = new FichaCuadroPartidas[jarrayDeportes.length()];
					for(int i = 0; i < jarrayDeportes.length();i++) {
						// As in ObtenerConfiguracionSistemaPartidas, a sport's Id fills both the
						// id and the sport-id slot of its FichaCuadroPartidas.
						JSONObject jdeporte = jarrayDeportes.getJSONObject(i);
						int id = jdeporte.getInt("Id");
						String nombre = jdeporte.getString("Nombre");
						int idDeporte = jdeporte.getInt("Id");
						deportes[i] = new FichaCuadroPartidas(id,idDeporte,nombre);
					}										
					
					JSONArray jarrayDiasAbrirPartidas = datos.getJSONArray("StrDiasVistaVerPartidas");
					
					String[] diasAbrirPartidas = new String[jarrayDiasAbrirPartidas.length()];
					// Bounded by the Java array length, which equals the length of the JSON array
					// it was created from.
					for (int i = 0; i < diasAbrirPartidas.length; i++) {
						diasAbrirPartidas[i] = jarrayDiasAbrirPartidas.getString(i);
					}
					
					// HabilitarDuracion is passed second, before PermitirBuscarPorTodoElDia,
					// although it is read after it. The day labels come fourth and the boards and
					// sports follow the permission flag.
					return new ParametrosPartidasCentro(
													SistemaDePartidasHabilitado, 
													HabilitarDuracion,
													PermitirBuscarPorTodoElDia,
													diasAbrirPartidas,
													MensajeAlertaCreacionPartida,
													MostrarMensajeAlertaCreacionPartida, 
													PermitirAbrirPartidas, 
													cuadros,
													deportes,
													HabilitarCuadros,
													HabilitarDeportes);
				}
			}

			throw new Excepcion(301);
			
		} catch(JSONException ex) { 
			throw new Excepcion(1);
		}
	}	
	
	/**
	 * Reads the user's statistics, one FichaEstadisticasJugador per Listado element, all through
	 * Utils helpers. Every failure throws Excepcion(1).
	 */
	public static List<FichaEstadisticasJugador>
			ObtenerEstadisticasJugador(Context appContext)
			throws Excepcion
	{
		List<FichaEstadisticasJugador> lst = new ArrayList<FichaEstadisticasJugador>();
		try {
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEstadisticasJugador", appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					JSONArray array = respJson.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						int id_imagen = Utils.JSONObjectGetInt(j, "IdImagen");
						int numero_partidos_jugados = Utils.JSONObjectGetInt(j, "NumeroPartidosJugados");
						int numero_partidos_ganados = Utils.JSONObjectGetInt(j, "NumeroPartidosGanados");
						int numero_partidos_perdidos = Utils.JSONObjectGetInt(j, "NumeroPartidosPerdidos");
						int posicion_ranking_global = Utils.JSONObjectGetInt(j, "PosicionRankingGlobal");
						String nivel = Utils.JSONObjectGetString(j, "Nivel");
						String deporte = Utils.JSONObjectGetString(j, "Deporte");
						String posicion = Utils.JSONObjectGetString(j, "Posicion");

						// Positions four, seven and eleven receive the fixed values 0, 0.0 and the
						// empty string. In ObtenerEstadisticasRanking those positions take draws,
						// ranking points and the ranking-movement text.
						FichaEstadisticasJugador estadisticas = new FichaEstadisticasJugador(
								id_imagen,
								numero_partidos_jugados,
								numero_partidos_ganados,
								0,
								numero_partidos_perdidos,
								posicion_ranking_global,
								0.0,
								nivel,
								deporte,
								posicion,
								""
						);
						lst.add(estadisticas);
					}
					return lst;
				} 
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Pages through open matches near a position, sending the centre, GPS text, maximum distance
	 * in km, the sport filter, and pag and max to choose the page. Entries are parsed exactly like
	 * ObtenerListadoPartidasAbiertas. A null reply or bad JSON throws Excepcion(302). Correcto
	 * false gives an empty list, which looks the same as an empty page.
	 */
	public static List<RegistroListadoPartida>
		ObtenerListadoPartidasAbiertas2Paginado(
				int idCentroDeportivo2,
				String ubicacionGPS2,
				int distanciaMaximaBusquedaEnKmts,
				int idDeporte,
				int pagina,
				int max,
				Context appContext)
			throws Excepcion
	{

		List<RegistroListadoPartida> lst =
				new ArrayList<RegistroListadoPartida>();

		try {
			JSONObject parametrosEnJson = new JSONObject();

			// idCentroDeportivo2 and ubicacionGPS2 go out under the keys idCentro and
			// coordenadasusuario, and distanciaMaximaBusquedaEnKmts as distmax, the same keys as
			// the slot search.
			parametrosEnJson.put("idCentro", idCentroDeportivo2);
			parametrosEnJson.put("coordenadasusuario", ubicacionGPS2);
			parametrosEnJson.put("distmax", distanciaMaximaBusquedaEnKmts);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("pag", pagina);
			parametrosEnJson.put("max", max);

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasAbiertas2Paginado",
					parametrosEnJson,
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray arrayListado = respuesta.getJSONArray("Listado");
					for (int i = 0; i < arrayListado.length(); i++) {
						JSONObject p = arrayListado.getJSONObject(i);
						int idPartida = p.getInt("IdPartida");
						int idDeporte7 = p.getInt("IdDeporte");
						String strDeporte = p.getString("Deporte");
						int idCentro = p.getInt("IdCentro");
						int idHorario = p.getInt("IdHorario");
						int idCuadro = p.getInt("IdCuadro");
						int idRecurso7 = p.getInt("IdRecurso");
						String strRecurso = p.getString("Recurso");
						Boolean completa = p.getBoolean("Completa");
						String strFecha = p.getString("StrFecha");
						String strHoraInicio = p.getString("StrHoraInicio");
						String strHoraFin = p.getString("StrHoraFin");
						Boolean todosLosNiveles = p.getBoolean("TodosLosNiveles");
						String strNivelMinimo = p.getString("NivelMinimo");
						String strNivelMaximo = p.getString("NivelMaximo");
						String strSexo = p.getString("Sexo");
						String strCentro = p.getString("Centro");
						int numeroPlazasDisponibles = p.getInt("NumeroPlazasDisponibles");
						Boolean puedeApuntarseListaEspera = p.getBoolean("PuedeApuntarseListaEspera");
						int numeroJugadoresEnListaDeEspera = p.getInt("NumeroJugadoresEnListaDeEspera");
						JSONArray arrayJugadores = p.getJSONArray("Jugadores");
						Boolean sePuedeIntroducirResultado7 = p.getBoolean("SePuedeIntroducirResultado");
						String resultado7 = p.getString("Resultado");

						RegistroJugadorPartida[] jugadores =
								new RegistroJugadorPartida[arrayJugadores.length()];
						for (int j = 0; j < arrayJugadores.length(); j++) {
							JSONObject pj = arrayJugadores.getJSONObject(j);
							int idCliente = pj.getInt("Id_Cliente");
							int idImagenCliente = pj.getInt("Id_Fotografia");
							String nombreCliente = pj.getString("Nombre");
							jugadores[j] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
						}

						RegistroListadoPartida regpart =
								new RegistroListadoPartida(
										idCentro,
										idPartida,
										idDeporte7,
										strDeporte,
										idCuadro,
										idRecurso7,
										strRecurso,
										completa,
										null,
										null,
										null,
										strFecha,
										strHoraInicio,
										strHoraFin,
										todosLosNiveles,
										strNivelMinimo,
										strNivelMaximo,
										numeroPlazasDisponibles,
										puedeApuntarseListaEspera,
										numeroJugadoresEnListaDeEspera,
										strSexo,
										strCentro,
										idHorario,
										jugadores,
										sePuedeIntroducirResultado7,
										resultado7);
						lst.add(regpart);
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Extends ObtenerListadoPartidasAbiertas2Paginado with date, hour, sex and level ranges.
	 * Parsing, error codes and the empty-list behaviour are the same. Each parsed court name is
	 * also written to the Android log at info level.
	 */
	public static List<RegistroListadoPartida>
			ObtenerListadoPartidasAbiertas3Paginado(
					int idCentro,
					String coordenadasGPS,
					int distanciaKmts,
					int idDeporte,
					String fechaDesde,
					String fechaHasta,
					String horaDesde,
					String horaHasta,
					String sexo,
					String nivelInicial,
					String nivelFinal,
					int pagina,
					int max,
					Context appContext
			) throws Excepcion
	{

		List<RegistroListadoPartida> lst =
				new ArrayList<RegistroListadoPartida>();

		try {
			JSONObject parametrosEnJson = new JSONObject();
			parametrosEnJson.put("idCentro", idCentro);
			parametrosEnJson.put("coordenadasusuario", coordenadasGPS);
			parametrosEnJson.put("distmax", distanciaKmts);
			parametrosEnJson.put("idDeporte", idDeporte);
			parametrosEnJson.put("pag", pagina);
			parametrosEnJson.put("max", max);
			// Range arguments are renamed on the wire: fechaDesde becomes strfechaDesde, horaDesde
			// becomes strHoraDesde, nivelInicial becomes nivelDesde and nivelFinal becomes
			// nivelHasta.
			parametrosEnJson.put("strfechaDesde",fechaDesde);
			parametrosEnJson.put("strfechaHasta",fechaHasta);
			parametrosEnJson.put("nivelDesde", nivelInicial);
			parametrosEnJson.put("nivelHasta", nivelFinal);
			parametrosEnJson.put("strHoraDesde",horaDesde);
			parametrosEnJson.put("strHoraHasta",horaHasta);
			parametrosEnJson.put("sexo",sexo);

			JSONObject respuesta;

			respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoPartidasAbiertas3Paginado",
					parametrosEnJson,
					appContext);

			if (respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if (correcto) {
					JSONArray arrayListado = respuesta.getJSONArray("Listado");
					for (int i = 0; i < arrayListado.length(); i++) {
						JSONObject p = arrayListado.getJSONObject(i);
						int idPartida = p.getInt("IdPartida");
						int idDeporte7 = p.getInt("IdDeporte");
						String strDeporte = p.getString("Deporte");
						int idCentro2 = p.getInt("IdCentro");
						int idHorario = p.getInt("IdHorario");
						int idCuadro = p.getInt("IdCuadro");
						int idRecurso7 = p.getInt("IdRecurso");
						String strRecurso = p.getString("Recurso");
						Boolean completa = p.getBoolean("Completa");
						String strFecha = p.getString("StrFecha");
						String strHoraInicio = p.getString("StrHoraInicio");
						String strHoraFin = p.getString("StrHoraFin");
						Boolean todosLosNiveles = p.getBoolean("TodosLosNiveles");
						String strNivelMinimo = p.getString("NivelMinimo");
						String strNivelMaximo = p.getString("NivelMaximo");
						String strSexo = p.getString("Sexo");
						String strCentro = p.getString("Centro");
						int numeroPlazasDisponibles = p.getInt("NumeroPlazasDisponibles");
						Boolean puedeApuntarseListaEspera = p.getBoolean("PuedeApuntarseListaEspera");
						int numeroJugadoresEnListaDeEspera = p.getInt("NumeroJugadoresEnListaDeEspera");
						JSONArray arrayJugadores = p.getJSONArray("Jugadores");
						Boolean sePuedeIntroducirResultado7 = p.getBoolean("SePuedeIntroducirResultado");
						String resultado7 = p.getString("Resultado");

						RegistroJugadorPartida[] jugadores =
								new RegistroJugadorPartida[arrayJugadores.length()];
						for (int j = 0; j < arrayJugadores.length(); j++) {
							JSONObject pj = arrayJugadores.getJSONObject(j);
							int idCliente = pj.getInt("Id_Cliente");
							int idImagenCliente = pj.getInt("Id_Fotografia");
							String nombreCliente = pj.getString("Nombre");
							jugadores[j] = new RegistroJugadorPartida(idCliente, nombreCliente, idImagenCliente);
						}

						RegistroListadoPartida regpart =
								new RegistroListadoPartida(
										idCentro2,
										idPartida,
										idDeporte7,
										strDeporte,
										idCuadro,
										idRecurso7,
										strRecurso,
										completa,
										null,
										null,
										null,
										strFecha,
										strHoraInicio,
										strHoraFin,
										todosLosNiveles,
										strNivelMinimo,
										strNivelMaximo,
										numeroPlazasDisponibles,
										puedeApuntarseListaEspera,
										numeroJugadoresEnListaDeEspera,
										strSexo,
										strCentro,
										idHorario,
										jugadores,
										sePuedeIntroducirResultado7,
										resultado7);
						lst.add(regpart);
						Log.i("+++++","++++++++** "+strRecurso);
					}
				}
			} else {
				throw new Excepcion(302);
			}
		} catch(JSONException ex) {
			throw new Excepcion(302);
		}

		return lst;
	}

	/**
	 * Reads the user's player profile: image id, name, code, and per sport its level, position,
	 * editability and a level-test flag with its URL. A null reply or Correcto false throws
	 * Excepcion(311). A JSONException is logged and then rethrown as Excepcion(311).
	 */
	public static FichaPerfilJugador
		ObtenerPerfilJugador(Context appContext)
		throws Excepcion
	{
		List<Deporte> deportes = new ArrayList<>();
		try {
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerPerfilJugador", appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject datos = respuesta.getJSONObject("Respuesta");
					// Scalar profile fields go through the Utils helpers. Only the Deportes array
					// is read with getJSONArray, so it is the one strictly required part.
					int id_imagen = Utils.JSONObjectGetInt(datos, "Id_Imagen");
					String nombre = Utils.JSONObjectGetString(datos, "Nombre");
					String codigo = Utils.JSONObjectGetString(datos, "Codigo");
					JSONArray jarrayDeportes = datos.getJSONArray("Deportes");
					for(int i = 0; i < jarrayDeportes.length(); i++) {
						JSONObject jdeporte = jarrayDeportes.getJSONObject(i);
						int id_deporte = Utils.JSONObjectGetInt(jdeporte, "Id_Deporte");
						String nombre_deporte = Utils.JSONObjectGetString(jdeporte, "Deporte");
						boolean testNivel = Utils.JSONObjectGetBool(jdeporte, "HayTestNivel");
						int idImg = Utils.JSONObjectGetInt(jdeporte, "IdImagen");
						String n = Utils.JSONObjectGetString(jdeporte, "Nivel");
						boolean editable = Utils.JSONObjectGetBool(jdeporte, "PermiteEditar");
						String posicion = Utils.JSONObjectGetString(jdeporte, "Posicion");
						String url_test_nivel = Utils.JSONObjectGetString(jdeporte, "UrlTestNivel");
						// Each sport keeps its own image id and test URL. The Deporte constructor
						// takes the fields in the order they are read.
						deportes.add(new Deporte(
								id_deporte,
								nombre_deporte,
								testNivel,
								idImg,
								n,
								editable,
								posicion,
								url_test_nivel
						));
					}

					return new FichaPerfilJugador(
							id_imagen,
							nombre,
							codigo,
							deportes
					);
				}
			}
		} catch(JSONException ex) {
			Log.i("+++++++","+++++++++"+ex.toString());
			throw new Excepcion(311);
		}

		throw new Excepcion(311);
	}

	/**
	 * Returns the user's level history for a sport as label/value points. ValorNumerico is read as
	 * a float through Utils. Every failure throws Excepcion(1).
	 */
	public static List<EvolucionNivel>
		ObtenerEvolucionNivel(int idDeporte, Context appContext)
			throws Excepcion
	{
		List<EvolucionNivel> evoluciones = new ArrayList<>();
		try {
			JSONObject p = new JSONObject();
			p.put("idDeporte", idDeporte);
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEvolucionNivel",
					p,
					appContext
			);
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONArray jsonArrayListado = Utils.JSONObjectGetJsonArray(respuesta, "Listado");
					for(int i = 0; i < jsonArrayListado.length(); i++) {
						JSONObject jObj = jsonArrayListado.getJSONObject(i);
						String etiqueta = Utils.JSONObjectGetString(jObj, "Etiqueta");
						float valorNumerico = Utils.JSONObjectGetFloat(jObj,"ValorNumerico");
						evoluciones.add(new EvolucionNivel(
								etiqueta,
								valorNumerico
						));
					}
					return evoluciones;
					
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}
	
	/**
	 * Reads the user's ranking statistics for one sport into FichaEstadisticasJugador, including
	 * draws, ranking points and the ranking-movement text. Every failure throws Excepcion(1).
	 */
	public static FichaEstadisticasJugador
			ObtenerEstadisticasRanking(int idDeporte, Context appContext)
			throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idDeporte", idDeporte);
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEstadisticasRanking", par, appContext);
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
					int idImagen = Utils.JSONObjectGetInt(jsonObject, "IdImagen");
					int numero_partidos_jugados = Utils.JSONObjectGetInt(jsonObject, "NumeroPartidosJugados");
					int numero_partidos_ganados = Utils.JSONObjectGetInt(jsonObject, "NumeroPartidosGanados");
					int numero_partidos_empatados = Utils.JSONObjectGetInt(jsonObject, "NumeroPartidosEmpatados");
					int numero_partidos_perdidos = Utils.JSONObjectGetInt(jsonObject, "NumeroPartidosPerdidos");
					int posicion_ranking_global = Utils.JSONObjectGetInt(jsonObject, "PosicionRankingGlobal");
					// PuntosRankingGlobal is a double read through Utils.JSONObjectGetDouble;
					// positions and counts are ints.
					double puntos_ranking_global = Utils.JSONObjectGetDouble(jsonObject, "PuntosRankingGlobal");
					String nivel = Utils.JSONObjectGetString(jsonObject, "Nivel");
					String deporte = Utils.JSONObjectGetString(jsonObject, "Deporte");
					String posicion = Utils.JSONObjectGetString(jsonObject, "Posicion");
					String sube_baja_ranking_global = Utils.JSONObjectGetString(jsonObject, "SubeBajaRankingGlobal");

					return new FichaEstadisticasJugador(
							idImagen,
							numero_partidos_jugados,
							numero_partidos_ganados,
							numero_partidos_empatados,
							numero_partidos_perdidos,
							posicion_ranking_global,
							puntos_ranking_global,
							nivel,
							deporte,
							posicion,
							sube_baja_ranking_global
					);

				}
			}

		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Lists the user's opponents, each with image id, name, code and id read through the Utils
	 * helpers. Every failure throws Excepcion(1).
	 */
	public static List<RegistroListadoContrincante>
			ObtenerContrincantes(Context appContext)
			throws Excepcion
	{
		List<RegistroListadoContrincante> lst = new ArrayList<RegistroListadoContrincante>();
		try {
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerContrincantes", appContext);
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONArray listado = Utils.JSONObjectGetJsonArray(respuesta, "Listado");
					for(int i = 0; i < listado.length(); i++) {
						JSONObject j = listado.getJSONObject(i);
						int idImg = Utils.JSONObjectGetInt(j, "IdImagen");
						String nombre = Utils.JSONObjectGetString(j, "Nombre");
						String codigo = Utils.JSONObjectGetString(j, "Codigo");
						int id = Utils.JSONObjectGetInt(j, "Id");
						lst.add(new RegistroListadoContrincante(idImg, nombre, codigo, id));
					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Checks whether a promotion code applies to a court, modality, date and hours, and returns
	 * the server's boolean. Every failure throws Excepcion(202), a code no other method here uses.
	 * A JSONException is logged first.
	 */
	public static Boolean ConsultarCodigoPromocionDisponible(
			String codigo,
			int idRecurso,
			int idModalidad,
			String fecha,
			String horaInicio,
			String horaFin,
			Context appContext) throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			// Flat lower-case keys are used here. ObtenerInformacionAplicacionCodigoPromocion
			// sends the same slot with capitalised keys nested under peticion.
			par.put("codigo",codigo);
			par.put("idRecurso",idRecurso);
			par.put("idModalidad",idModalidad);
			par.put("strfecha",fecha);
			par.put("strHoraInicio",horaInicio);
			par.put("strHoraFin",horaFin);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ConsultarCodigoPromocionDisponible",
					par,
					appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					Boolean disponible = resp.getBoolean("Respuesta");
					return disponible;
				}
			}
		} catch(JSONException ex) {
			Log.i("","+++++++++++"+ex.toString());
			throw new Excepcion(202);
		}

		throw new Excepcion(202);
	}

	/**
	 * Asks how a promotion code would apply to a slot priced at importeReserva plus importeLuz,
	 * with the request nested under peticion. It returns usability, the amount and the product the
	 * code maps to. Every failure throws Excepcion(1).
	 */
	public static RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida
			ObtenerInformacionAplicacionCodigoPromocion(
			String codigo,
			int idRecurso,
			int idModalidad,
			String fecha,
			String horaInicio,
			String horaFin,
			double importeReserva,
			double importeLuz,
			Context appContext) throws Excepcion
	{
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("Codigo", codigo);
			parametros.put("IdRecurso", idRecurso);
			parametros.put("IdModalidad", idModalidad);
			parametros.put("Strfecha",fecha);
			parametros.put("StrhoraInicio",horaInicio);
			parametros.put("StrhoraFin",horaFin);
			parametros.put("ImporteReserva",importeReserva);
			parametros.put("ImporteLuz",importeLuz);

			JSONObject p = new JSONObject();
			p.put("peticion",parametros);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerInformacionAplicacionCodigoPromocion",
					p,
					appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject datos = respuesta.getJSONObject("Respuesta");
					boolean utilizable = datos.getBoolean("Utilizable");
					double importe = datos.getDouble("Importe");
					// Negated like the voucher amount in ObtenerInformacionAplicacionBonoAPartida,
					// so an Importe of 5 is stored as -5.
					importe *= -1;
					int productoId = datos.getInt("Producto_Id");
					String productoTipo = datos.getString("Producto_Tipo");
					String productoDescipcion = datos.getString("Producto_Descripcion");
					String productoInformacionAdicional = datos.getString("Producto_InformacionAdicional");

					return new RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida(
							utilizable,
							importe,
							productoId,
							productoTipo,
							productoDescipcion,
							productoInformacionAdicional
					);

				}
			}
		} catch(JSONException ex) {
			Log.i("","+++++++++++");
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Loads the booking board used to open matches on a date: its id, name, current date, maximum
	 * date, the selectable dates and, per group, its time entries. The catch takes any Exception,
	 * so a null reply, a non-string date or any runtime failure while parsing also ends as
	 * Excepcion(1).
	 */
	public static RespuestaObtenerCuadroReservas
			ObtenerCuadroParaAbrirPartidas(
					int idCuadro,
					int idDeporte,
					int idCentro,
					String fecha,
					Context appContext) throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			// fecha goes out under the plain key fecha, unlike the strfecha key of the listing
			// calls.
			par.put("idCuadro",idCuadro);
			par.put("idDeporte",idDeporte);
			par.put("idCentro",idCentro);
			par.put("fecha",fecha);

			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerCuadroParaAbrirPartidas",
					par,
					appContext);

			if(respuesta.getBoolean("Correcto")) {
				JSONObject j = respuesta.getJSONObject("Respuesta");
				int id = Utils.JSONObjectGetInt(j, "Id");
				String maxFecha = Utils.JSONObjectGetString(j, "MaxFecha");
				String nombre = Utils.JSONObjectGetString(j, "Nombre");
				String fecha2 = Utils.JSONObjectGetString(j, "Fecha");
				List<String> fechas = new ArrayList<String>();
				JSONArray a = j.getJSONArray("Fechas");
				// Dates are cast to String in reply order. A non-string element throws
				// ClassCastException, which the broad catch maps to Excepcion(1).
				for(int i = 0; i < a.length(); i++) { fechas.add((String)a.get(i)); }
				List<RespuestaObtenerCuadroReservasGrupo> grupos = new ArrayList<RespuestaObtenerCuadroReservasGrupo>();
				a = j.getJSONArray("Grupos");
				for(int i = 0; i < a.length(); i++) {
					JSONObject grp = a.getJSONObject(i);
					// Group fields use strict getters. Only each entry's Fecha goes through
					// Utils.JSONObjectGetString.
					boolean inhabil = grp.getBoolean("Inhabil");
					int gid = grp.getInt("Id");
					int id_imagen = grp.getInt("Id_Imagen");
					String data1 = grp.getString("Data1");
					String data2 = grp.getString("Data2");
					String fecha3 = grp.getString("Fecha");
					String nombre2 = grp.getString("Nombre");
					String tipo = grp.getString("Tipo");
					List<RespuestaObtenerCuadroReservasEntrada> entradas = new ArrayList<RespuestaObtenerCuadroReservasEntrada>();
					JSONArray b = grp.getJSONArray("Entradas");
					for(int k = 0; k < b.length(); k++) {
						JSONObject jentrada = b.getJSONObject(k);
						boolean disponible = jentrada.getBoolean("Disponible");
						String hora_fin = jentrada.getString("Hora_Fin");
						String hora_inicio = jentrada.getString("Hora_Inicio");
						String observaciones = jentrada.getString("Observaciones");
						String fecha4 = Utils.JSONObjectGetString(jentrada, "Fecha");
						// An entry is kept only when Utils.debeAgregarEntrada accepts its date and
						// start time. Rejected entries are dropped without notice, so a group may
						// hold fewer entries than the reply, or none, and is still added.
						if (Utils.debeAgregarEntrada(fecha4, hora_inicio)) {
							entradas.add(new RespuestaObtenerCuadroReservasEntrada(
									disponible,
									hora_fin,
									hora_inicio,
									observaciones,
									fecha4
							));
						}
					}
					grupos.add(new RespuestaObtenerCuadroReservasGrupo(
							inhabil,
							gid,
							id_imagen,
							data1,
							data2,
							fecha3,
							nombre2,
							tipo,
							entradas
					));
				}

				// The constructor takes the groups and dates first, then the id, maximum date,
				// date and name, which is not the read order.
				return new RespuestaObtenerCuadroReservas(
						grupos,
						fechas,
						id,
						maxFecha,
						fecha2,
						nombre
				);
			}
		} catch(Exception ex) {
			Log.i("++++++++++","+++++++++++++++++++++++++++++++xxxxxxxxx Error ");
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Loads, for one court picked on the booking board, its centre, description, image and name
	 * plus the possible hours. Each hour carries its duration and the modalities offered for it,
	 * giving a two-level nested list. Every failure throws Excepcion(1).
	 */
	public static OpcionesRecursoDesdeCuadroReservas
		ObtenerOpcionesRecursoDesdeCuadroParaAbrirPartidas(
				int idDeporte,
				int idCuadro,
				int idRecurso,
				int idHorario,
				int idModalidad,
				String fecha,
				String horaInicio,
				String horaFin,
				Context appContext
	) throws Excepcion
	{
		try {
			JSONObject par = new JSONObject();
			par.put("idCuadro",idCuadro);
			par.put("idRecurso",idRecurso);
			par.put("idHorario",idHorario);
			par.put("idModalidad",idModalidad);
			par.put("idDeporte",idDeporte);
			par.put("fecha",fecha);
			par.put("horaInicio",horaInicio);
			par.put("horaFin",horaFin);

			JSONObject respJSON = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerOpcionesRecursoDesdeCuadroParaAbrirPartidas",
					par,
					appContext);

			if(respJSON != null) {
				Boolean correcto = respJSON.getBoolean("Correcto");
				if(correcto) {
					JSONObject c = respJSON.getJSONObject("Respuesta");
					String centro = c.getString("Centro");
					String descripcion = c.getString("Descripcion");
					int idImagen = c.getInt("Id_Imagen");
					int idRecurso7 = c.getInt("Id_Recurso");
					String recurso = c.getString("Recurso");

					List<HoraOpcionesRecursoDesdeCuadroReservas> horas =
							new ArrayList<HoraOpcionesRecursoDesdeCuadroReservas>();

					// Each hour owns its own modality list, so an hour with an empty Modalidades
					// array still appears, with no modalities.
					JSONArray jarrayHoras = c.getJSONArray("Horas");
					for (int i = 0; i < jarrayHoras.length(); i++) {
						JSONObject h = jarrayHoras.getJSONObject(i);
						String duracion = h.getString("Duracion");
						String hora_fin = h.getString("Hora_Fin");
						String hora_inicio = h.getString("Hora_Inicio");
						List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> modalidades =
								new ArrayList<ModalidadHoraOpcionesRecursoDesdeCuadroReservas>();

						JSONArray jarrayModalidades = h.getJSONArray("Modalidades");
						for (int j = 0; j < jarrayModalidades.length(); j++) {
							JSONObject m = jarrayModalidades.getJSONObject(j);
							int id = m.getInt("Id");
							String nombre = m.getString("Nombre");
							modalidades.add(new ModalidadHoraOpcionesRecursoDesdeCuadroReservas(
									id,
									nombre));
						}
						horas.add(
								new HoraOpcionesRecursoDesdeCuadroReservas(
										duracion,
										hora_fin,
										hora_inicio,
										modalidades
								)
						);
					}
					// Constructor order is centre, description, hours, image id, court id and
					// name.
					return new OpcionesRecursoDesdeCuadroReservas(centro, descripcion, horas, idImagen, idRecurso7, recurso);
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Applies the profile parsing of ObtenerPerfilJugador to the client given by idCliente, with
	 * the same logging and Excepcion(311) on every failure.
	 */
	public static FichaPerfilJugador ObtenerPerfilJugadorCliente(
			int idCliente,
			Context appContext
	) throws Excepcion
	{
		List<Deporte> deportes = new ArrayList<>();
		try {
			JSONObject par = new JSONObject();
			par.put("idCliente",idCliente);
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerPerfilJugadorCliente", par, appContext);

			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject datos = respuesta.getJSONObject("Respuesta");
					int id_imagen = Utils.JSONObjectGetInt(datos, "Id_Imagen");
					String nombre = Utils.JSONObjectGetString(datos, "Nombre");
					String codigo = Utils.JSONObjectGetString(datos, "Codigo");
					JSONArray jarrayDeportes = datos.getJSONArray("Deportes");
					for(int i = 0; i < jarrayDeportes.length(); i++) {
						JSONObject jdeporte = jarrayDeportes.getJSONObject(i);
						int id_deporte = Utils.JSONObjectGetInt(jdeporte, "Id_Deporte");
						String nombre_deporte = Utils.JSONObjectGetString(jdeporte, "Deporte");
						boolean testNivel = Utils.JSONObjectGetBool(jdeporte, "HayTestNivel");
						int idImg = Utils.JSONObjectGetInt(jdeporte, "IdImagen");
						String n = Utils.JSONObjectGetString(jdeporte, "Nivel");
						boolean editable = Utils.JSONObjectGetBool(jdeporte, "PermiteEditar");
						String posicion = Utils.JSONObjectGetString(jdeporte, "Posicion");
						String url_test_nivel = Utils.JSONObjectGetString(jdeporte, "UrlTestNivel");
						deportes.add(new Deporte(
								id_deporte,
								nombre_deporte,
								testNivel,
								idImg,
								n,
								editable,
								posicion,
								url_test_nivel
						));
					}

					return new FichaPerfilJugador(
							id_imagen,
							nombre,
							codigo,
							deportes
					);
				}
			}
		} catch(JSONException ex) {
			Log.i("+++++++","+++++++++"+ex.toString());
			throw new Excepcion(311);
		}

		throw new Excepcion(311);
	}

	/**
	 * Returns another client's level history for a sport, parsed as in ObtenerEvolucionNivel.
	 * Every failure throws Excepcion(1).
	 */
	public static List<EvolucionNivel>
		ObtenerEvolucionNivelCliente(
				int idCliente,
				int idDeporte,
				Context appContext
			)
			throws Excepcion
	{
		List<EvolucionNivel> lst = new ArrayList<EvolucionNivel>();
		try {
			JSONObject p = new JSONObject();
			p.put("idDeporte",idDeporte);
			p.put("idCliente",idCliente);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEvolucionNivelCliente", p, appContext);
			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					JSONArray listado = Utils.JSONObjectGetJsonArray(resp, "Listado");

					for(int i = 0; i < listado.length(); i++) {
						JSONObject j = listado.getJSONObject(i);
						String etiqueta = Utils.JSONObjectGetString(j, "Etiqueta");
						float valor = Utils.JSONObjectGetFloat(j, "ValorNumerico");
						lst.add(new EvolucionNivel(etiqueta, valor));
					}
					return lst;
				}
			}

		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Returns another client's ranking statistics, parsed field for field as in
	 * ObtenerEstadisticasRanking. Every failure throws Excepcion(1).
	 */
	public static FichaEstadisticasJugador ObtenerEstadisticasRankingCliente(
			int idCliente,
			int idDeporte,
			Context appContext
	) throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idDeporte",idDeporte);
			p.put("idCliente",idCliente);
			JSONObject respuesta = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerEstadisticasRankingCliente", p, appContext);
			if(respuesta != null) {
				Boolean correcto = respuesta.getBoolean("Correcto");
				if(correcto) {
					JSONObject j = respuesta.getJSONObject("Respuesta");
					int idImagen = Utils.JSONObjectGetInt(j, "IdImagen");
					int numero_partidos_jugados = Utils.JSONObjectGetInt(j, "NumeroPartidosJugados");
					int numero_partidos_ganados = Utils.JSONObjectGetInt(j, "NumeroPartidosGanados");
					int numero_partidos_empatados = Utils.JSONObjectGetInt(j, "NumeroPartidosEmpatados");
					int numero_partidos_perdidos = Utils.JSONObjectGetInt(j, "NumeroPartidosPerdidos");
					int posicion_ranking_global = Utils.JSONObjectGetInt(j, "PosicionRankingGlobal");
					double puntos_ranking_global = Utils.JSONObjectGetDouble(j, "PuntosRankingGlobal");
					String nivel = Utils.JSONObjectGetString(j, "Nivel");
					String deporte = Utils.JSONObjectGetString(j, "Deporte");
					String posicion = Utils.JSONObjectGetString(j, "Posicion");
					String sube_baja_ranking_global = Utils.JSONObjectGetString(j, "SubeBajaRankingGlobal");

					return new FichaEstadisticasJugador(
							idImagen,
							numero_partidos_jugados,
							numero_partidos_ganados,
							numero_partidos_empatados,
							numero_partidos_perdidos,
							posicion_ranking_global,
							puntos_ranking_global,
							nivel,
							deporte,
							posicion,
							sube_baja_ranking_global
					);

				}
			}

		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Calls the same operation name as ObtenerContrincantes but adds an idCliente parameter, and
	 * parses the entries identically. Every failure throws Excepcion(1).
	 */
	public static List<RegistroListadoContrincante>
			ObtenerContrincantesCliente(int idCliente, Context appContext)
			throws Excepcion
	{
		List<RegistroListadoContrincante> lst = new ArrayList<RegistroListadoContrincante>();
		try {
			JSONObject p = new JSONObject();
			p.put("idCliente",idCliente);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerContrincantes",
					p,
					appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					JSONArray listado = Utils.JSONObjectGetJsonArray(resp, "Listado");
					for(int i = 0; i < listado.length(); i++) {
						JSONObject j = listado.getJSONObject(i);
						int idImg = Utils.JSONObjectGetInt(j, "IdImagen");
						String nombre = Utils.JSONObjectGetString(j, "Nombre");
						String codigo = Utils.JSONObjectGetString(j, "Codigo");
						int id = Utils.JSONObjectGetInt(j, "Id");
						lst.add(new RegistroListadoContrincante(idImg, nombre, codigo, id));

					}
					return lst;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Asks to join a match on a team given as text and returns the server's boolean. Every failure
	 * throws Excepcion(1).
	 */
	public static Boolean SolicitarIngresarEnPartida(
			int idPartida,
			String equipo,
			Context appContext
	) throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idPartida",idPartida);
			p.put("equipo",equipo);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"SolicitarIngresarEnPartida", p, appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					Boolean r = resp.getBoolean("Respuesta");
					return r;
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists the requests to join a match. Each carries the requester's ids, image, name, code,
	 * level, preferred position, city and phone, plus whether the user may accept or reject it,
	 * all read through Utils helpers. Every failure throws Excepcion(1).
	 */
	public static List<SolicitudIngresoPartida>
			ObtenerSolicitudesIngresoPartida(
					int idPartida,
					Context appContext
					) throws Excepcion
	{
		List<SolicitudIngresoPartida> lst = new ArrayList<SolicitudIngresoPartida>();
		try {

			JSONObject p = new JSONObject();
			p.put("idPartida",idPartida);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerSolicitudesIngresoPartida", p, appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					// Listado is fetched through Utils.JSONObjectGetJsonArray, as in the other
					// per-client calls.
					JSONArray listado = Utils.JSONObjectGetJsonArray(resp, "Listado");
					for(int i = 0; i < listado.length(); i++) {
						JSONObject j = listado.getJSONObject(i);
						int idCliente = Utils.JSONObjectGetInt(j, "IdCliente");
						int id = Utils.JSONObjectGetInt(j, "Id");
						int idImg = Utils.JSONObjectGetInt(j, "IdImagen");
						String nombre = Utils.JSONObjectGetString(j, "Nombre");
						String codigo = Utils.JSONObjectGetString(j, "Codigo");
						String nivel = Utils.JSONObjectGetString(j, "Nivel");
						String posicionPreferida = Utils.JSONObjectGetString(j, "PosicionPreferida");
						String ciudad = Utils.JSONObjectGetString(j, "Ciudad");
						String telefono = Utils.JSONObjectGetString(j, "Telefono");
						boolean permitirAceptar = Utils.JSONObjectGetBool(j, "PermitirAceptar");
						boolean permitirRechazar = Utils.JSONObjectGetBool(j, "PermitirRechazar");
						lst.add(new SolicitudIngresoPartida(
								idCliente,
								id,
								idImg,
								nombre,
								codigo,
								nivel,
								posicionPreferida,
								ciudad,
								telefono,
								permitirAceptar,
								permitirRechazar
						));
					}
					return lst;
				}
			}

		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

	/**
	 * Rejects one join request by its id and returns the server's boolean. Every failure throws
	 * Excepcion(1).
	 */
	public static Boolean
			RechazarSolicitudIngresoEnPartida(
					int idSolicitud,
					Context appContext
			) throws Excepcion {
		try {
			JSONObject p = new JSONObject();
			p.put("idSolicitud",idSolicitud);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"RechazarSolicitudIngresoEnPartida", p, appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					Boolean r = resp.getBoolean("Respuesta");
					return r;
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Accept counterpart of RechazarSolicitudIngresoEnPartida, with the same request key, reply
	 * shape and error code.
	 */
	public static Boolean
				AceptarSolicitudIngresoEnPartida(
						int idSolicitud,
						Context appContext
				) throws Excepcion
	{
		try {
			JSONObject p = new JSONObject();
			p.put("idSolicitud",idSolicitud);

			JSONObject resp = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"AceptarSolicitudIngresoEnPartida", p, appContext);

			if(resp != null) {
				Boolean correcto = resp.getBoolean("Correcto");
				if(correcto) {
					Boolean r = resp.getBoolean("Respuesta");
					return r;
				}
			}

			throw new Excepcion(1);
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Pages through the users who can be challenged in a sport, optionally only friends and
	 * filtered by search text. Entries are parsed as in ObtenerListadoAmigosParaRetar. Every
	 * failure throws Excepcion(1).
	 */
	public static List<RegistroListadoAmigo>
		ObtenerListadoUsuariosParaRetar2Paginado(
				int idDeporte,
				boolean soloAmigos,
				int pag,
				int max,
				String textoBuscar,
				Context appContext
			) throws Excepcion
	{
		List<RegistroListadoAmigo> usuarios = new ArrayList<RegistroListadoAmigo>();
		try {
			JSONObject p = new JSONObject();
			p.put("idDeporte",idDeporte);
			// soloAmigos goes as verSoloAmigos, pag as pagina, max as cantidad and textoBuscar as
			// textoBusqueda. The text is sent as given.
			p.put("verSoloAmigos",soloAmigos);
			p.put("pagina",pag);
			p.put("cantidad",max);
			p.put("textoBusqueda",textoBuscar);
			JSONObject respJson = Peticion.EnviarPeticion(
					Config.GetUriCentro() + SERVICIO_PARTIDAS,
					"ObtenerListadoUsuariosParaRetar2Paginado", p, appContext);

			if(respJson != null) {
				Boolean correcto = respJson.getBoolean("Correcto");
				if(correcto) {
					JSONArray array = respJson.getJSONArray("Listado");
					for(int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						int id = j.getInt("Id");
						String codigo = j.getString("Codigo");
						String nombre = j.getString("Nombre");
						String nivel = j.getString("Nivel");
						int idImagen =j.getInt("IdImagen");
						// The image id is passed before the level, the same constructor order as
						// ObtenerListadoAmigosParaRetar.
						usuarios.add(new RegistroListadoAmigo(id, codigo, nombre, idImagen, nivel));
					}

					return usuarios;
				}
			}
		} catch(JSONException ex) {
			throw new Excepcion(1);
		}

		throw new Excepcion(1);
	}

}
