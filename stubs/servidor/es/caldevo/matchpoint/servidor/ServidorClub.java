/*
 * Stand-in for the club's server, for runs and tests (not the real server). The real club server
 * and its config host can't be had, so this small HTTP server answers both on 127.0.0.1 on a free
 * port: auth.svc and control.svc (the config host, Config.CONFIG_URI) and the club's services
 * (cuenta.svc, club.svc, ...). ObtenerInformacionApp gives this server's own address as the club's
 * UriCentro, so every later request of the app comes here too. It keeps the club's state in memory
 * (EstadoClub, loaded from club.json), computes every answer from it and changes it on every
 * action that writes. Card checkout pages answer unpaid (ReturnKO.aspx): only a test's call to
 * marcarPagado sets a payment as paid.
 *
 * Use: ServidorClub s = ServidorClub.iniciar(); ... s.getUrlBase() ... s.detener();
 * or run main (optional argument: the data file) and point -Dmatchpoint.config.uri at the address
 * it prints.
 */
package es.caldevo.matchpoint.servidor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorClub {

	/** System property with the data file; without it, DATOS_POR_DEFECTO (from the project root). */
	public static final String PROPIEDAD_DATOS = "matchpoint.servidor.datos";
	public static final String DATOS_POR_DEFECTO = "stubs/servidor/club.json";

	private final EstadoClub estado;
	private final HttpServer http;
	private final ExecutorService hilos;
	private final String urlBase;
	/** Dispatch table: "servicio/Accion" (service in lower case, without .svc) to its method. */
	private final Map<String, Accion> acciones = new HashMap<String, Accion>();

	private ServidorClub(String rutaDatos) throws IOException {
		estado = new EstadoClub(rutaDatos);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		hilos = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread hilo = new Thread(r, "servidor-club");
				hilo.setDaemon(true);
				return hilo;
			}
		});
		http.setExecutor(hilos);
		http.createContext("/", this::atender);
		urlBase = "http://127.0.0.1:" + http.getAddress().getPort();
		registrarAcciones();
	}

	/** Starts the stand-in with the data file of PROPIEDAD_DATOS, or DATOS_POR_DEFECTO. */
	public static ServidorClub iniciar() throws IOException {
		return iniciar(System.getProperty(PROPIEDAD_DATOS, DATOS_POR_DEFECTO));
	}

	/** Starts the stand-in with the given data file. */
	public static ServidorClub iniciar(String rutaDatos) throws IOException {
		ServidorClub servidor = new ServidorClub(rutaDatos);
		servidor.http.start();
		return servidor;
	}

	/** "http://127.0.0.1:PORT": the config host and the club's UriCentro at once. */
	public String getUrlBase() {
		return urlBase;
	}

	public void detener() {
		http.stop(0);
		hilos.shutdownNow();
	}

	/** The live state (the data file plus every change since start), for tests to read. */
	public JSONObject getDatos() {
		return estado.datos();
	}

	/**
	 * Sets a card payment as paid, as the club's billing service would, and settles what it paid
	 * for. Only tests call this; the checkout page itself never pays. False if there is no such
	 * payment.
	 */
	public boolean marcarPagado(int idPago) {
		synchronized (estado) {
			try {
				return estado.marcarPagado(idPago);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ServidorClub servidor = args.length > 0 ? iniciar(args[0]) : iniciar();
		Runtime.getRuntime().addShutdownHook(new Thread(servidor::detener));
		System.out.println(servidor.getUrlBase());
		System.out.flush();
	}

	// ------------------------------------------------------------------ dispatch table

	private void registrarAcciones() {
		AccionesControl control = new AccionesControl(estado, this);
		AccionesCuenta cuenta = new AccionesCuenta(estado);
		AccionesClub club = new AccionesClub(estado);

		// config host (Config.CONFIG_URI)
		registrar("auth", "Autorizar", control::autorizar);
		registrar("control", "ObtenerInformacionApp", control::obtenerInformacionApp);
		registrar("control", "ObtenerInformacionAppMedianteCodigo", control::obtenerInformacionAppMedianteCodigo);
		registrar("control", "LocalizarApps", control::localizarApps);
		registrar("control", "LocalizarAppsGrupo", control::localizarAppsGrupo);

		// cuenta.svc
		registrar("cuenta", "LoginWithDeviceIdAndAppGUID", cuenta::loginWithDeviceIdAndAppGUID);
		registrar("cuenta", "EnviarMailRecuperacionPassword", cuenta::enviarMailRecuperacionPassword);
		registrar("cuenta", "ActualizarInfoDispositivo", cuenta::actualizarInfoDispositivo);
		registrar("cuenta", "HayCondicionesLegalesPendientesDeAceptar", cuenta::hayCondicionesLegalesPendientesDeAceptar);
		registrar("cuenta", "CondicionesLegalesAceptadasEnLogin", cuenta::condicionesLegalesAceptadasEnLogin);

		// club.svc
		registrar("club", "ObtenerConfiguracionCentro", club::obtenerConfiguracionCentro);

		// the home screen: venue strip, ranking and championships sections
		AccionesHome home = new AccionesHome(estado);
		registrar("club", "ObtenerListadoCentros", home::obtenerListadoCentros);
		registrar("club", "ObtenerPantallaPrincipalCampeonatos", home::obtenerPantallaPrincipalCampeonatos);
		registrar("ranking", "ObtenerRankingHome", home::obtenerRankingHome);

		// venues: a venue's sheet, favourite venues, and an image's address
		AccionesCentros centros = new AccionesCentros(estado, this);
		registrar("club", "ObtenerInformacionCentro", centros::obtenerInformacionCentro);
		registrar("club", "ObtenerDatosDelCentro", centros::obtenerDatosDelCentro);
		registrar("club", "AgregarClubComoCentroFavorito", centros::agregarClubComoCentroFavorito);
		registrar("club", "QuitarClubComoCentroFavorito", centros::quitarClubComoCentroFavorito);
		registrar("club", "ObtenerUriImagen", centros::obtenerUriImagen);

		// friends circle, public profiles and private messages
		AccionesCirculo circulo = new AccionesCirculo(estado);
		registrar("circulo", "ObtenerListadoBusquedaAmigos", circulo::obtenerListadoBusquedaAmigos);
		registrar("circulo", "EnviarSolicitudAmistad", circulo::enviarSolicitudAmistad);
		registrar("circulo", "ObtenerSolicitudesAmistad", circulo::obtenerSolicitudesAmistad);
		registrar("circulo", "AceptarSolicitudAmistad", circulo::aceptarSolicitudAmistad);
		registrar("circulo", "RechazarSolicitudAmistad", circulo::rechazarSolicitudAmistad);
		registrar("circulo", "EliminarAmistad", circulo::eliminarAmistad);
		registrar("circulo", "ObtenerEstadisticasCirculoPersonal", circulo::obtenerEstadisticasCirculoPersonal);
		registrar("cuenta", "ObtenerCirculoPersonal", circulo::obtenerCirculoPersonal);
		registrar("cuenta", "ObtenerFichaPerfilPublico", circulo::obtenerFichaPerfilPublico);
		registrar("cuenta", "BloquearUsuario", circulo::bloquearUsuario);
		registrar("cuenta", "DenuncionarUsuario", circulo::denuncionarUsuario);
		registrar("cuenta", "ObtenerHilosMensajes", circulo::obtenerHilosMensajes);
		registrar("cuenta", "ObtenerHiloMensajes", circulo::obtenerHiloMensajes);
		registrar("cuenta", "EscribirEnHiloMensajes", circulo::escribirEnHiloMensajes);
		registrar("cuenta", "HayMensajesDeSistema", circulo::hayMensajesDeSistema);
		registrar("cuenta", "ObtenerHiloMensajesSistema", circulo::obtenerHiloMensajesSistema);
		registrar("cuenta", "ObtenerListadoMensajes", circulo::obtenerListadoMensajes);
		registrar("cuenta", "ObtenerListadoMensajesEnviados", circulo::obtenerListadoMensajesEnviados);
		registrar("cuenta", "ObtenerMensaje", circulo::obtenerMensaje);
		registrar("cuenta", "ObtenerNumeroMensajesNoLeidos", circulo::obtenerNumeroMensajesNoLeidos);
		registrar("cuenta", "EnviarMensaje", circulo::enviarMensaje);
		registrar("cuenta", "ResponderMensaje", circulo::responderMensaje);

		// collaborative groups: list, join, leave, mute, chat, posts, files, members, group ranking
		// and the group's open matches
		AccionesColaborativo colaborativo = new AccionesColaborativo(estado, this);
		registrar("entornocolaborativo", "ObtenerGrupos", colaborativo::obtenerGrupos);
		registrar("entornocolaborativo", "ObtenerGruposDisponiblesParaApuntarse", colaborativo::obtenerGruposDisponiblesParaApuntarse);
		registrar("entornocolaborativo", "ObtenerInformacioGrupo", colaborativo::obtenerInformacioGrupo);
		registrar("entornocolaborativo", "UnirseAGrupo", colaborativo::unirseAGrupo);
		registrar("entornocolaborativo", "RetirarseDeGrupo", colaborativo::retirarseDeGrupo);
		registrar("entornocolaborativo", "SilenciarGrupo", colaborativo::silenciarGrupo);
		registrar("entornocolaborativo", "QuitarSilencioGrupo", colaborativo::quitarSilencioGrupo);
		registrar("entornocolaborativo", "ObtenerMensajesNuevosChat", colaborativo::obtenerMensajesNuevosChat);
		registrar("entornocolaborativo", "ObtenerMensajesAnterioresChat", colaborativo::obtenerMensajesAnterioresChat);
		registrar("entornocolaborativo", "EnviarMensajeAChat", colaborativo::enviarMensajeAChat);
		registrar("entornocolaborativo", "ObtenerPublicaciones", colaborativo::obtenerPublicaciones);
		registrar("entornocolaborativo", "ObtenerContenidoPublicacion", colaborativo::obtenerContenidoPublicacion);
		registrar("entornocolaborativo", "ObtenerFicheros", colaborativo::obtenerFicheros);
		registrar("entornocolaborativo", "ObtenerUsuarios", colaborativo::obtenerUsuarios);
		registrar("entornocolaborativo", "ObtenerInformacionParaCompartirGrupo", colaborativo::obtenerInformacionParaCompartirGrupo);
		registrar("ranking", "ObtenerRankingGrupo", colaborativo::obtenerRankingGrupo);
		registrar("partidas", "ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia", colaborativo::obtenerListadoPartidasAbiertasGrupoAgrupadoPorDia);

		// the matches screen: configuration, lists of matches, waiting list by hours, opening a
		// match, and the filter's sports, levels and venues
		AccionesPartidas partidas = new AccionesPartidas(estado);
		registrar("partidas", "ObtenerConfiguracionSistemaPartidas", partidas::obtenerConfiguracionSistemaPartidas);
		registrar("partidas", "ObtenerParametrosPartidasCentro", partidas::obtenerParametrosPartidasCentro);
		registrar("partidas", "ObtenerListadoPartidasAbiertas3Paginado", partidas::obtenerListadoPartidasAbiertas3Paginado);
		registrar("partidas", "ObtenerListadoPartidasApuntadoAgrupadoPorDia", partidas::obtenerListadoPartidasApuntadoAgrupadoPorDia);
		registrar("partidas", "ObtenerListadoPartidasAmigosAgrupadoPorDia", partidas::obtenerListadoPartidasAmigosAgrupadoPorDia);
		registrar("partidas", "ObtenerListadoPartidasJugadasAgrupadoPorDia", partidas::obtenerListadoPartidasJugadasAgrupadoPorDia);
		registrar("partidas", "ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia", partidas::obtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia);
		registrar("partidas", "ObtenerListaDeEspera", partidas::obtenerListaDeEspera);
		registrar("partidas", "ApuntarseAListaDeEsperaPorHoras", partidas::apuntarseAListaDeEsperaPorHoras);
		registrar("partidas", "EliminarListaEspera", partidas::eliminarListaEspera);
		registrar("partidas", "ObtenerDuracionesPosiblesAperturaPartida", partidas::obtenerDuracionesPosiblesAperturaPartida);
		registrar("partidas", "ObtenerListadoPistasPosiblesAperturaPartida", partidas::obtenerListadoPistasPosiblesAperturaPartida);
		registrar("partidas", "ObtenerHorariosDisponibles", partidas::obtenerHorariosDisponibles);
		registrar("partidas", "ObtenerListadoHorariosDisponiblesParaAbrirPartida4", partidas::obtenerListadoHorariosDisponiblesParaAbrirPartida4);
		registrar("partidas", "ObtenerCuadroParaAbrirPartidas", partidas::obtenerCuadroParaAbrirPartidas);
		registrar("partidas", "ObtenerOpcionesRecursoDesdeCuadroParaAbrirPartidas", partidas::obtenerOpcionesRecursoDesdeCuadroParaAbrirPartidas);
		registrar("club", "ObtenerDeportes", partidas::obtenerDeportes);
		registrar("club", "ObtenerListadoNiveles", partidas::obtenerListadoNiveles);
		registrar("club", "ObtenerListadoCentrosPermitenAbrirPartidas", partidas::obtenerListadoCentrosPermitenAbrirPartidas);

		// booking a court: configuration, free hours and courts, a court's sheet, players, extras,
		// promotion codes, bonos, the booking (card checkout answers unpaid), the waiting list and
		// the booking grid
		AccionesReservas reservas = new AccionesReservas(estado, this);
		registrar("club", "ObtenerListadoCentrosPermitenReservar", reservas::obtenerListadoCentrosPermitenReservar);
		registrar("reservas", "ObtenerConfiguracionSistemaReservas2", reservas::obtenerConfiguracionSistemaReservas2);
		registrar("reservas", "ObtenerConfiguracionSistemaReservas2Centro", reservas::obtenerConfiguracionSistemaReservas2Centro);
		registrar("reservas", "ObtenerHorariosDisponibles", reservas::obtenerHorariosDisponibles);
		registrar("reservas", "ObtenerPistasDisponibles5", reservas::obtenerPistasDisponibles5);
		registrar("reservas", "ObtenerPrecioPistaDisponible", reservas::obtenerPrecioPistaDisponible);
		registrar("reservas", "ObtenerFichaInformacionPistaReserva4", reservas::obtenerFichaInformacionPistaReserva4);
		registrar("reservas", "ObtenerSiUsuarioPuedeReservar", reservas::obtenerSiUsuarioPuedeReservar);
		registrar("reservas", "ObtenerCargosExtraReservas", reservas::obtenerCargosExtraReservas);
		registrar("reservas", "ConsultarCodigoPromocionDisponible", reservas::consultarCodigoPromocionDisponible);
		registrar("reservas", "ObtenerInformacionAplicacionCodigoPromocion", reservas::obtenerInformacionAplicacionCodigoPromocion);
		registrar("reservas", "ObtenerBonosDisponiblesPagoReserva", reservas::obtenerBonosDisponiblesPagoReserva);
		registrar("reservas", "ObtenerInformacionAplicacionBonoAReserva", reservas::obtenerInformacionAplicacionBonoAReserva);
		registrar("reservas", "RealizarReservaPista4", reservas::realizarReservaPista4);
		registrar("reservas", "PonerseEnEspera", reservas::ponerseEnEspera);
		registrar("reservas", "ObtenerCuadroReservas", reservas::obtenerCuadroReservas);
		registrar("reservas", "ObtenerOpcionesRecursoDesdeCuadroReservas", reservas::obtenerOpcionesRecursoDesdeCuadroReservas);

		// championships: list, card, groups, standings, calendar, upcoming matches, latest
		// results, notes and files; the club's rankings
		AccionesCampeonatos campeonatos = new AccionesCampeonatos(estado, this);
		registrar("club", "ObtenerListadoCampeonatos", campeonatos::obtenerListadoCampeonatos);
		registrar("club", "ObtenerFichaCampeonato", campeonatos::obtenerFichaCampeonato);
		registrar("club", "ObtenerGruposCampeonatos", campeonatos::obtenerGruposCampeonatos);
		registrar("club", "ObtenerClasificacionGrupoLiga", campeonatos::obtenerClasificacionGrupoLiga);
		registrar("club", "ObtenerCalendarioGrupoLiga", campeonatos::obtenerCalendarioGrupoLiga);
		registrar("club", "ObtenerClasificacionGrupoEliminatorio", campeonatos::obtenerClasificacionGrupoEliminatorio);
		registrar("club", "ObtenerCalendarioGrupoEliminatorio", campeonatos::obtenerCalendarioGrupoEliminatorio);
		registrar("club", "ObtenerProximosPartidos", campeonatos::obtenerProximosPartidos);
		registrar("club", "ObtenerUltimosResultados", campeonatos::obtenerUltimosResultados);
		registrar("club", "ObtenerNotasCampeonatos", campeonatos::obtenerNotasCampeonatos);
		registrar("club", "ObtenerFicherosCampeonatos", campeonatos::obtenerFicherosCampeonatos);
		registrar("ranking", "ObtenerConfiguracionRanking", campeonatos::obtenerConfiguracionRanking);
		registrar("ranking", "ObtenerRanking", campeonatos::obtenerRanking);

		// the profile: personal data and photo, privacy, availability, sport levels, password,
		// cancelling the account, family members and the bank account
		AccionesPerfil perfil = new AccionesPerfil(estado);
		registrar("cuenta", "ObtenerInformacionPersonal", perfil::obtenerInformacionPersonal);
		registrar("cuenta", "ActualizarInformacionPersonal", perfil::actualizarInformacionPersonal);
		registrar("cuenta", "ObtenerInformacionPrivacidad", perfil::obtenerInformacionPrivacidad);
		registrar("cuenta", "ModificarInformacionPrivacidad", perfil::modificarInformacionPrivacidad);
		registrar("cuenta", "ObtenerInformacionDisponibilidad", perfil::obtenerInformacionDisponibilidad);
		registrar("cuenta", "ActualizarInformacionDisponibilidadAvisoPartidas", perfil::actualizarInformacionDisponibilidadAvisoPartidas);
		registrar("cuenta", "ObtenerInformacionNivelDeJuego", perfil::obtenerInformacionNivelDeJuego);
		registrar("cuenta", "ObtenerFichaNivelDeporte", perfil::obtenerFichaNivelDeporte);
		registrar("cuenta", "ActualizarInformacionNivelDeJuego", perfil::actualizarInformacionNivelDeJuego);
		registrar("club", "ObtenerListadoPosiciones", perfil::obtenerListadoPosiciones);
		registrar("club", "ObtenerDescripcionNivel", perfil::obtenerDescripcionNivel);
		registrar("cuenta", "EnviarPasswordCambiar", perfil::enviarPasswordCambiar);
		registrar("cuenta", "AnularCuentaUsuario", perfil::anularCuentaUsuario);
		registrar("cuenta", "ObtenerListadoClientesAdministrados", perfil::obtenerListadoClientesAdministrados);
		registrar("cuenta", "ObtenerConfiguracionRegistroFamiliar", perfil::obtenerConfiguracionRegistroFamiliar);
		registrar("cuenta", "AnyadirFamiliar", perfil::anyadirFamiliar);
		registrar("cuenta", "ObtenerDatosCuentaBancariaPorDefecto", perfil::obtenerDatosCuentaBancariaPorDefecto);
		registrar("cuenta", "EnviarDatosNuevaCuentaBancariaPorDefecto", perfil::enviarDatosNuevaCuentaBancariaPorDefecto);

		// membership card, news and events
		AccionesActualidad actualidad = new AccionesActualidad(estado);
		registrar("cuenta", "ObtenerCarnet", actualidad::obtenerCarnet);
		registrar("club", "ObtenerActualidadDelCentro", actualidad::obtenerActualidadDelCentro);
		registrar("club", "ObtenerContenidoNoticia", actualidad::obtenerContenidoNoticia);
		registrar("club", "ObtenerEventos", actualidad::obtenerEventos);
		registrar("club", "ObtenerMasEventos", actualidad::obtenerMasEventos);
		registrar("club", "ObtenerContenidoEvento", actualidad::obtenerContenidoEvento);
		registrar("club", "ApuntarseComoAsistenteAunEvento", actualidad::apuntarseComoAsistenteAunEvento);
		registrar("club", "DesapuntarseComoAsistenteAunEvento", actualidad::desapuntarseComoAsistenteAunEvento);

		// the agenda: upcoming entries and history, an entry's card, cancel, pay a pending booking,
		// waiting lists, doors, lights and attendance for a booking of today
		AccionesAgenda agenda = new AccionesAgenda(estado, this, reservas);
		registrar("cuenta", "ObtenerAgendaProxima", agenda::obtenerAgendaProxima);
		registrar("cuenta", "ObtenerAgendaEntreFechas", agenda::obtenerAgendaEntreFechas);
		registrar("cuenta", "ObtenerEntradaAgenda", agenda::obtenerEntradaAgenda);
		registrar("cuenta", "AnularReservaAgenda", agenda::anularReservaAgenda);
		registrar("cuenta", "ObtenerOpcionesPagoReservaAgenda", agenda::obtenerOpcionesPagoReservaAgenda);
		registrar("cuenta", "PagarReservaAgendaConSaldo", agenda::pagarReservaAgendaConSaldo);
		registrar("cuenta", "ObtenerBonosDisponiblesPagoReservaAgendaConBono", agenda::obtenerBonosDisponiblesPagoReservaAgendaConBono);
		registrar("cuenta", "PagarReservaAgendaConBono", agenda::pagarReservaAgendaConBono);
		registrar("cuenta", "ObtenerUriPagoTarjetaReservaAgenda", agenda::obtenerUriPagoTarjetaReservaAgenda);
		registrar("cuenta", "ObtenerListaEspera", agenda::obtenerListaEspera);
		registrar("cuenta", "QuitarseDeListaEspera", agenda::quitarseDeListaEspera);
		registrar("cuenta", "CONTROLACCESOAbrirPuertasPorReserva", agenda::abrirPuertasPorReserva);
		registrar("cuenta", "CONTROLLUCESEncenderLuzPorReserva", agenda::encenderLuzPorReserva);
		registrar("cuenta", "CONTROLLUCESApagarLuzPorReserva", agenda::apagarLuzPorReserva);
		registrar("cuenta", "CheckingPorReserva", agenda::checkingPorReserva);

		// a match's screen: its sheet, levels, remarks and scope, joining (card checkout answers
		// unpaid) and leaving, its waiting list, requests to join, chat, challenges, results, and
		// a player's Play profile; bonos and promotion codes as for a
		// booking
		AccionesPartidaInfo partidaInfo = new AccionesPartidaInfo(estado, this);
		registrar("partidas", "ObtenerFichaInformacionPistaPartida4", partidaInfo::obtenerFichaInformacionPistaPartida4);
		registrar("partidas", "ObtenerNivelesPosiblesAperturaPartida", partidaInfo::obtenerNivelesPosiblesAperturaPartida);
		registrar("partidas", "ObtenerObservacionesPartida", partidaInfo::obtenerObservacionesPartida);
		registrar("partidas", "ActualizarAmbitoPartida", partidaInfo::actualizarAmbitoPartida);
		registrar("partidas", "ApuntarseAPartida7", partidaInfo::apuntarseAPartida7);
		registrar("partidas", "AnularParticipacionEnPartida", partidaInfo::anularParticipacionEnPartida);
		registrar("partidas", "ApuntarseAListaDeEspera3", partidaInfo::apuntarseAListaDeEspera3);
		registrar("partidas", "DesapuntarseAListaDeEsperaDePartida", partidaInfo::desapuntarseAListaDeEsperaDePartida);
		registrar("partidas", "SolicitarIngresarEnPartida", partidaInfo::solicitarIngresarEnPartida);
		registrar("partidas", "ObtenerSolicitudesIngresoPartida", partidaInfo::obtenerSolicitudesIngresoPartida);
		registrar("partidas", "AceptarSolicitudIngresoEnPartida", partidaInfo::aceptarSolicitudIngresoEnPartida);
		registrar("partidas", "RechazarSolicitudIngresoEnPartida", partidaInfo::rechazarSolicitudIngresoEnPartida);
		registrar("partidas", "ObtenerMensajesNuevosChatPartida", partidaInfo::obtenerMensajesNuevosChatPartida);
		registrar("partidas", "ObtenerMensajesAnterioresChatPartida", partidaInfo::obtenerMensajesAnterioresChatPartida);
		registrar("partidas", "EnviarMensajeAChatPartida", partidaInfo::enviarMensajeAChatPartida);
		registrar("partidas", "ObtenerListadoUsuariosParaRetar2Paginado", partidaInfo::obtenerListadoUsuariosParaRetar2Paginado);
		registrar("partidas", "RetarAJugadores", partidaInfo::retarAJugadores);
		registrar("partidas", "ObtenerConfiguracionPAraIntroducirResultadosPartida", partidaInfo::obtenerConfiguracionPAraIntroducirResultadosPartida);
		registrar("partidas", "IntroducirResultadoPartida", partidaInfo::introducirResultadoPartida);
		registrar("partidas", "ObtenerPerfilJugadorCliente", partidaInfo::obtenerPerfilJugadorCliente);
		registrar("partidas", "ObtenerEvolucionNivelCliente", partidaInfo::obtenerEvolucionNivelCliente);
		registrar("partidas", "ObtenerEstadisticasRankingCliente", partidaInfo::obtenerEstadisticasRankingCliente);
		registrar("partidas", "ObtenerBonosDisponiblesPagoPartida", reservas::obtenerBonosDisponiblesPagoReserva);
		registrar("partidas", "ObtenerInformacionAplicacionBonoAPartida", reservas::obtenerInformacionAplicacionBonoAReserva);
		registrar("partidas", "ConsultarCodigoPromocionDisponible", reservas::consultarCodigoPromocionDisponible);
		registrar("partidas", "ObtenerInformacionAplicacionCodigoPromocion", reservas::obtenerInformacionAplicacionCodigoPromocion);

		// the profile's money: wallet and transfers, cards, bonos (mine, movements, buying), fees,
		// debts, charges and bank charges, documents and loyalty points
		AccionesMonedero monedero = new AccionesMonedero(estado, this);
		registrar("cuenta", "ObtenerSaldoActual", monedero::obtenerSaldoActual);
		registrar("cuenta", "ObtenerOperacionesMonedero", monedero::obtenerOperacionesMonedero);
		registrar("cuenta", "ObtenerOpcionesCompraSaldo", monedero::obtenerOpcionesCompraSaldo);
		registrar("cuenta", "ObtenerUriCarroCompraSaldo2", monedero::obtenerUriCarroCompraSaldo2);
		registrar("cuenta", "TransferirSaldo", monedero::transferirSaldo);
		registrar("cuenta", "TransferirSaldoQR", monedero::transferirSaldoQR);
		registrar("cuenta", "ObtenerTarjetasCliente", monedero::obtenerTarjetasCliente);
		registrar("cuenta", "EliminarTarjetaCliente", monedero::eliminarTarjetaCliente);
		registrar("cuenta", "ObtenerUriRegistroNuevaTarjeta", monedero::obtenerUriRegistroNuevaTarjeta);
		registrar("cuenta", "ObtenerBonosDisponibles", monedero::obtenerBonosDisponibles);
		registrar("cuenta", "ObtenerDetalleBonoDisponible", monedero::obtenerDetalleBonoDisponible);
		registrar("cuenta", "ObtenerMovimientosBonos", monedero::obtenerMovimientosBonos);
		registrar("cuenta", "ObtenerCategoriasBonosDisponiblesParaVenta", monedero::obtenerCategoriasBonosDisponiblesParaVenta);
		registrar("cuenta", "ObtenerBonosDisponiblesParaVenta2", monedero::obtenerBonosDisponiblesParaVenta2);
		registrar("cuenta", "ObtenerBonosDisponiblesParaVenta3", monedero::obtenerBonosDisponiblesParaVenta3);
		registrar("cuenta", "ObtenerInformacionAltaBono", monedero::obtenerInformacionAltaBono);
		registrar("cuenta", "ObtenerOpcionesPagoBono", monedero::obtenerOpcionesPagoBono);
		registrar("cuenta", "CrearBonoYPagarConSaldo", monedero::crearBonoYPagarConSaldo);
		registrar("cuenta", "CrearBonoYPagarConSaldo2", monedero::crearBonoYPagarConSaldo);
		registrar("cuenta", "CrearBonoYDejarPendienteDePagoEnCentro", monedero::crearBonoYDejarPendienteDePagoEnCentro);
		registrar("cuenta", "CrearBonoYDejarPendienteDePagoEnCentro2", monedero::crearBonoYDejarPendienteDePagoEnCentro);
		registrar("cuenta", "ObtenerUriCarroCompraBono", monedero::obtenerUriCarroCompraBono);
		registrar("cuenta", "ObtenerUriCarroCompraBono2", monedero::obtenerUriCarroCompraBono);
		registrar("cuenta", "ObtenerCuotasActivas", monedero::obtenerCuotasActivas);
		registrar("cuenta", "ObtenerCuotasAnteriores", monedero::obtenerCuotasAnteriores);
		registrar("cuenta", "ObtenerDetalleCuota", monedero::obtenerDetalleCuota);
		registrar("cuenta", "ObtenerUriCarroCompraRenovacionCuota", monedero::obtenerUriCarroCompraRenovacionCuota);
		registrar("cuenta", "ObtenerCuotasDisponiblesParaVenta", monedero::obtenerCuotasDisponiblesParaVenta);
		registrar("cuenta", "ObtenerCuotasDisponiblesParaVenta2", monedero::obtenerCuotasDisponiblesParaVenta2);
		registrar("cuenta", "ObtenerInformacionAltaCuotaAbono", monedero::obtenerInformacionAltaCuotaAbono);
		registrar("cuenta", "ObtenerUriCarroCompraCuotaNueva", monedero::obtenerUriCarroCompraCuotaNueva);
		registrar("cuenta", "ObtenerDeudas", monedero::obtenerDeudas);
		registrar("cuenta", "ObtenerDetalleDeuda", monedero::obtenerDetalleDeuda);
		registrar("cuenta", "CobrarDeudaConSaldo", monedero::cobrarDeudaConSaldo);
		registrar("cuenta", "ObtenerUrlPagoDeuda", monedero::obtenerUrlPagoDeuda);
		registrar("cuenta", "ObtenerUltimosCargos", monedero::obtenerUltimosCargos);
		registrar("cuenta", "ObtenerDetalleCargo", monedero::obtenerDetalleCargo);
		registrar("cuenta", "ObtenerCargosBancarios", monedero::obtenerCargosBancarios);
		registrar("cuenta", "ObtenerDetalleCargoBancario", monedero::obtenerDetalleCargoBancario);
		registrar("cuenta", "ObtenerFicheros", monedero::obtenerFicheros);
		registrar("club", "ObtenerUriFichero", monedero::obtenerUriFichero);
		registrar("cuenta", "LoyaltyObtenerInformacionCliente", monedero::loyaltyObtenerInformacionCliente);
		registrar("cuenta", "LoyaltyObtenerHistorialCliente", monedero::loyaltyObtenerHistorialCliente);
		registrar("cuenta", "LoyaltyObtenerNiveles", monedero::loyaltyObtenerNiveles);

		// classes and activities: configuration, groups, a day's classes, a class's sheet, bonos
		// that pay it, enrolling (the card checkout answers unpaid) and the queue
		AccionesActividades actividades = new AccionesActividades(estado, this);
		registrar("actividades", "ObtenerConfiguracionSistemaReservaPlazas", actividades::obtenerConfiguracionSistemaReservaPlazas);
		registrar("actividades", "ObtenerConfiguracionSistemaReservaPlazas2", actividades::obtenerConfiguracionSistemaReservaPlazas);
		registrar("actividades", "ObtenerGruposActividades", actividades::obtenerGruposActividades);
		registrar("actividades", "ObtenerActividadesDia2", actividades::obtenerActividadesDia2);
		registrar("actividades", "ObtenerInformacionHorarioActividad3", actividades::obtenerInformacionHorarioActividad3);
		registrar("actividades", "ObtenerBonosDisponiblesPagoReserva", actividades::obtenerBonosDisponiblesPagoReserva);
		registrar("actividades", "RealizarReservaActividad3", actividades::realizarReservaActividad3);
		registrar("actividades", "PonerseEnCola", actividades::ponerseEnCola);

		// the alerts inbox: the push messages sent to the device
		AccionesAlertas alertas = new AccionesAlertas(estado);
		registrar("cuenta", "ObtenerMensajesPushEnviados", alertas::obtenerMensajesPushEnviados);

		// training tables (measurements, ranking) and the club's videos
		AccionesEjercicios ejercicios = new AccionesEjercicios(estado);
		registrar("entrenamientos", "ObtenerCategorias", ejercicios::obtenerCategorias);
		registrar("entrenamientos", "ObtenerDetalleCategoria", ejercicios::obtenerDetalleCategoria);
		registrar("entrenamientos", "ObtenerInformacionTablaEjercicios", ejercicios::obtenerInformacionTablaEjercicios);
		registrar("entrenamientos", "ObtenerMedicionesTablaEjercicios", ejercicios::obtenerMedicionesTablaEjercicios);
		registrar("entrenamientos", "ObtenerRankingTablaEjercicios", ejercicios::obtenerRankingTablaEjercicios);
		registrar("entrenamientos", "InsertarMedicionTablaEjercicios", ejercicios::insertarMedicionTablaEjercicios);
		registrar("club", "CanalYoutubeObtenerSecciones", ejercicios::canalYoutubeObtenerSecciones);
		registrar("club", "CanalYoutubeObtenerVideosSeccion", ejercicios::canalYoutubeObtenerVideosSeccion);

		// registration and the login of a Facebook account linked to a client
		AccionesRegistro registro = new AccionesRegistro(estado);
		registrar("cuenta", "ObtenerConfiguracionRegistroClientes", registro::obtenerConfiguracionRegistroClientes);
		registrar("cuenta", "RegistrarCliente", registro::registrarCliente);
		registrar("cuenta", "LoginFBWithDeviceIdAndAppGUID", registro::loginFBWithDeviceIdAndAppGUID);

		// sharing a match or a class and asking for a substitute, with a contact or in a group
		AccionesDifusion difusion = new AccionesDifusion(estado);
		registrar("cuenta", "ObtenerListaDifusion", difusion::obtenerListaDifusion);
		registrar("partidas", "ObtenerInformacionParaDifundirPartida", difusion::obtenerInformacionParaDifundirPartida);
		registrar("partidas", "ObtenerInformacionParaDifundirEnlaceSustituto", difusion::obtenerInformacionParaDifundirEnlaceSustitutoPartida);
		registrar("partidas", "CompartirPartidaConContacto", difusion::compartirPartidaConContacto);
		registrar("partidas", "CompartirPartidaEnGrupoColaborativo", difusion::compartirPartidaEnGrupoColaborativo);
		registrar("partidas", "CompartirSustitucionPartidaConContacto", difusion::compartirSustitucionPartidaConContacto);
		registrar("partidas", "CompartirSustitucionPartidaEnGrupoColaborativo", difusion::compartirSustitucionPartidaEnGrupoColaborativo);
		registrar("actividades", "ObtenerInformacionParaDifundirClase", difusion::obtenerInformacionParaDifundirClase);
		registrar("actividades", "ObtenerInformacionParaDifundirEnlaceSustituto", difusion::obtenerInformacionParaDifundirEnlaceSustitutoActividad);
		registrar("actividades", "CompartirSustitucionActividadConContacto", difusion::compartirSustitucionActividadConContacto);
		registrar("actividades", "CompartirSustitucionActividadEnGrupoColaborativo", difusion::compartirSustitucionActividadEnGrupoColaborativo);
	}

	void registrar(String servicio, String accion, Accion metodo) {
		acciones.put(servicio + "/" + accion, metodo);
	}

	// ------------------------------------------------------------------ HTTP

	private void atender(HttpExchange intercambio) throws IOException {
		Respuesta respuesta;
		try {
			String ruta = intercambio.getRequestURI().getPath();
			synchronized (estado) {
				if (ruta.startsWith("/pago/"))
					respuesta = paginaPago(ruta);
				else if (ruta.equals("/imagenes/Imagen.ashx")) // the image addresses that ObtenerUriImagen gives
					respuesta = new AccionesCentros(estado, this).imagen(intercambio.getRequestURI().getQuery());
				else if (AccionesFacebook.esSuya(ruta)) // stand-in of Facebook's login page and Graph /me
					respuesta = new AccionesFacebook(estado).atender(intercambio.getRequestURI());
				else
					respuesta = accion(ruta, intercambio);
			}
		} catch (Exception e) {
			System.err.println("ServidorClub: " + intercambio.getRequestURI() + ": " + e);
			respuesta = Respuesta.estado(500);
		}
		enviar(intercambio, respuesta);
	}

	/**
	 * .../<servicio>.svc/<Accion>: the ControlAccesos base ends in "/", so "//" before the action
	 * is accepted (empty path segments are skipped).
	 */
	private Respuesta accion(String ruta, HttpExchange intercambio) throws IOException, JSONException {
		List<String> partes = new ArrayList<String>();
		for (String parte : ruta.split("/"))
			if (!parte.isEmpty())
				partes.add(parte);
		int svc = -1;
		for (int i = 0; i < partes.size(); i++)
			if (partes.get(i).toLowerCase().endsWith(".svc"))
				svc = i;
		if (svc < 0 || svc != partes.size() - 2)
			return Respuesta.estado(404);
		String servicio = partes.get(svc).substring(0, partes.get(svc).length() - 4).toLowerCase();
		String nombreAccion = partes.get(svc + 1);
		Accion metodo = acciones.get(servicio + "/" + nombreAccion);
		if (metodo == null)
			return Respuesta.estado(404);

		boolean esAutorizar = servicio.equals("auth") && nombreAccion.equals("Autorizar");
		if (!esAutorizar && !estado.tokenValido(intercambio.getRequestHeaders().getFirst("token")))
			return Respuesta.estado(729);

		String texto = new String(leer(intercambio.getRequestBody()), StandardCharsets.UTF_8).trim();
		JSONObject cuerpo;
		try {
			cuerpo = texto.isEmpty() ? new JSONObject() : new JSONObject(texto);
		} catch (JSONException e) {
			return Respuesta.estado(400);
		}

		String userState = intercambio.getRequestHeaders().getFirst("userToken");
		if (userState == null)
			userState = "";
		JSONObject usuarioSesion = estado.usuarioDeSesion(userState);
		JSONObject usuario = usuarioSesion;
		String actuandoComo = intercambio.getRequestHeaders().getFirst("actingasuser");
		if (usuarioSesion != null && actuandoComo != null && actuandoComo.matches("\\d+")) {
			int idFamiliar = Integer.parseInt(actuandoComo);
			if (estado.esFamiliar(usuarioSesion.getInt("Id"), idFamiliar))
				usuario = estado.buscarPorId("Usuarios", idFamiliar);
		}
		String centro = intercambio.getRequestHeaders().getFirst("selectedvenueid");
		int idCentro = centro != null && centro.matches("\\d+") ? Integer.parseInt(centro) : 0;

		return metodo.ejecutar(new Llamada(servicio, nombreAccion, cuerpo, userState, usuarioSesion, usuario, idCentro));
	}

	/**
	 * The club's card checkout: /pago/<id> sends the browser on to ReturnKO.aspx while the payment
	 * is unpaid, and to ReturnOK.aspx once a test has marked it paid.
	 */
	private Respuesta paginaPago(String ruta) throws JSONException {
		String[] partes = ruta.substring("/pago/".length()).split("/");
		if (!partes[0].matches("\\d+"))
			return Respuesta.estado(404);
		JSONObject pago = estado.buscarPorId("Pagos", Integer.parseInt(partes[0]));
		if (pago == null)
			return Respuesta.estado(404);
		if (partes.length == 1)
			return Respuesta.redireccion(urlBase + "/pago/" + pago.getInt("Id") + "/"
					+ (pago.getBoolean("Pagado") ? "ReturnOK.aspx" : "ReturnKO.aspx"));
		if (partes[1].equals("ReturnOK.aspx"))
			return Respuesta.html("<html><body><p>Pago realizado.</p></body></html>");
		if (partes[1].equals("ReturnKO.aspx"))
			return Respuesta.html("<html><body><p>El pago no se ha realizado.</p></body></html>");
		return Respuesta.estado(404);
	}

	private static byte[] leer(InputStream entrada) throws IOException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		byte[] bufer = new byte[8192];
		int leidos;
		while ((leidos = entrada.read(bufer)) > 0)
			salida.write(bufer, 0, leidos);
		return salida.toByteArray();
	}

	private static void enviar(HttpExchange intercambio, Respuesta respuesta) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", respuesta.tipoContenido);
		if (respuesta.ubicacion != null)
			intercambio.getResponseHeaders().set("Location", respuesta.ubicacion);
		intercambio.sendResponseHeaders(respuesta.estado, respuesta.cuerpo.length == 0 ? -1 : respuesta.cuerpo.length);
		OutputStream salida = intercambio.getResponseBody();
		salida.write(respuesta.cuerpo);
		salida.close();
	}
}
