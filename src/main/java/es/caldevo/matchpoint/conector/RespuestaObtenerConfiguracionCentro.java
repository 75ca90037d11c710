/*
 * Holds a centre's app configuration as private fields that are only read after construction:
 * feature-availability flags, entry labels, section titles, alert texts with their show flags,
 * currency and date settings, play permissions, a home redirect, bottom-menu links, legal-policy
 * URLs and loyalty flags. The single constructor is the only way in. It first writes default
 * values into most fields, then overwrites each of those fields from its arguments, so the
 * finished state is exactly what the caller passed. Plain accessors then return each stored value
 * or reference unchanged. There are no setters, but the array and the Enlace_publi and
 * ConfiguracionPantallaPrincipal objects are kept by reference, so whoever holds those references
 * can still change what the getters expose.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;

/**
 * No field has a setter, so a different configuration means building a new instance with the full
 * argument list. Wrapper Boolean and String fields accept whatever the caller passes, including
 * null, and that value replaces the field initializer written here.
 */
public class RespuestaObtenerConfiguracionCentro {
	/**
	 * The "" initializer lasts only until the constructor body runs; the constructor then copies
	 * its argument over it with no null or empty check, so a null argument leaves this field null.
	 */
	private String textoAlertaInicioAplicacion = "";
	
		private String textoAlertaTrasLogin = "";	
	
		/**
		 * A primitive flag paired with the access-section message below; its constructor parameter
		 * is also primitive, so it can never be null and no unboxing happens.
		 */
		private boolean reservas_MostrarMensajeAlertaAccesoSeccion = false;

		private String reservas_MensajeAlertaAccesoSeccion = "";
		private String play_MensajeAlertaApuntarseAEspera = "";
		
		/**
		 * The constructor has a primitive parameter with this exact name, but the value that
		 * survives construction is the Boolean mostrarAlertaApuntarseAEspera, which is assigned
		 * later and unboxed into this field; the ApuntarseAPartida and CreacionPartida show flags
		 * below work the same way.
		 */
		private boolean play_MostrarMensajeAlertaApuntarseAEspera = false;
		private String play_MensajeAlertaApuntarseAPartida = "";
		
		private boolean play_MostrarMensajeAlertaApuntarseAPartida = false;
		private String play_MensajeAlertaCreacionPartida = "";
		
		private boolean play_MostrarMensajeAlertaCreacionPartida = false;
		/**
		 * These profile flags are wrapper Booleans, so unlike the primitive alert flags above they
		 * may hold null when the caller passes null; the false initializer is no fallback, because
		 * the constructor always assigns the argument.
		 */
		private Boolean disponiblePerfilDeudas = false;
		private Boolean disponiblePerfilCargosBancarios = false;
		private Boolean disponiblePerfilCargos = false;
		private Boolean disponiblePerfilCambioCuentaBancaria = false;
		private Boolean disponible_Cambio_Perfil = false;
		private Boolean disponible_Nuevos_Familiares = false;
		
		//Labels de entradas
		private String textoEntradaVideosYoutube = "";
		private String textoIdentificadorUsuario = "";
		private String textoEntradaActividades = "";
		private String textoEntradaActualidad = "";
		private String textoEntradaAgenda = "";
		private String textoEntradaAlertas = "";
		private String textoEntradaCampeonatos = "";
		private String textoEntradaCentros = "";
		private String textoEntradaCirculo = "";
		private String textoEntradaClases = "";
		private String textoEntradaEntornoColaborativo = "";
		private String textoEntradaEntrenamientos = "";
		private String textoEntradaEventos = "";
		private String textoEntradaFavoritos = "";
		private String textoEntradaInfoCentro = "";
		private String textoEntradaMensajes = "";
		private String textoEntradaPartidas = "";
		private String textoEntradaPerfil = "";
		private String textoEntradaRanking = "";
		private String textoEntradaReservas = "";
		/**
		 * The constructor parameter for textoEntradaDeudas sits near the end of the list, apart
		 * from the other entry labels, so it is passed separately from them.
		 */
		private String textoEntradaDeudas = "";
		
		//Boleanos para habilitar o deshabilitar entradas
		private Boolean puedeModificarNiveles = false;
		/**
		 * Each feature switch is copied from its own constructor argument and none is derived from
		 * another, so disponibleLoginFacebook can be true while disponibleLogin is false, and
		 * multiCentro is independent of disponibleCentros.
		 */
		private Boolean disponibleAgenda = false;
		private Boolean disponibleActualidad = false;
		private Boolean disponibleReservas = false;
		private Boolean disponibleVideosYoutube = false;
		private Boolean disponiblePartidas = false;
		private Boolean disponibleLogin = false;
		private Boolean disponibleLoginFacebook = false;
		private Boolean disponibleCentros = false;
		private Boolean multiCentro = false;
		private Boolean disponibleAccesoInvitado = false;
		private Boolean disponibleCirculo = false;
		private Boolean disponibleRanking = false;
		private Boolean disponibleEntrenamiento = false;
		private Boolean disponibleMensajes = false;
		private Boolean disponibleCampeonatos = false;
		private Boolean disponibleRegistro = false;
		private Boolean disponibleActividades =false;
		private Boolean disponibleEventos = false;
		private Boolean disponibleInfoCentro = false;
		private Boolean disponiblePerfil = false;
		private Boolean disponibleCarnet = false;
		private Boolean disponibleRecargaSaldo = false;
		private Boolean disponibleTransferirSaldo = false;
		private Boolean disponibleControlSaldo = false;
		private Boolean disponibleControlBonos = false;
		private Boolean disponibleCompraBonos = false;
		private Boolean disponibleControlCuotas = false;
		private Boolean disponibleCompraCuotas = false;
		private Boolean disponiblePerfilOpcionesPrivacidad =false;
		private Boolean disponiblePerfilOpcionesDisponibilidad =false;
		private Boolean disponiblePerfilSeccionNiveles = false;
		/**
		 * The five disponibleEnlaceN flags match the enlace1 to enlace5 objects by number, but the
		 * class does not tie them together, so a flag can be true while its object is null.
		 */
		private Boolean disponibleEnlace1 = false;
		private Boolean disponibleEnlace2 = false;
		private Boolean disponibleEnlace3 = false;
		private Boolean disponibleEnlace4 = false;
		private Boolean disponibleEnlace5 = false;
		private Boolean disponibleTarjetas = false;
		
		/**
		 * Section titles start as "" and are assigned last in the constructor; they are separate
		 * from the textoEntrada labels, so one section can carry both a title and a differently
		 * worded entry label.
		 */
		private String titulo_SeccionActividades = "";
		private String titulo_SeccionNoticias = "";
		private String titulo_SeccionSeccionPlay = "";
		private String titulo_SeccionRanking = "";
		private String titulo_SeccionCampeonatos = "";
		
		/**
		 * The internalization fields have no initializer. The constructor first gives them
		 * non-empty defaults and then replaces all of them with its arguments, so those defaults
		 * never reach a getter.
		 */
		private String internalizacion_FormatoFecha;
		/**
		 * Being a primitive int fed by an int parameter, this has no null case. No range check is
		 * made, so a negative or very large count is stored as given.
		 */
		private 	int internalizacion_NumeroDecimalesMoneda;
		private 		String internalizacion_PosicionMoneda;
		private 		String internalizacion_SimboloMoneda;
		private 		String internalizacion_Zona;
		/**
		 * A null argument is stored and returned as is, and a caller that unboxes it, in an if or
		 * by assigning to a boolean, gets a NullPointerException.
		 */
		private		Boolean internalizacion_FormatoHora24;
		
		
		/**
		 * Four independent play permissions without initializers, each assigned from its own
		 * argument. play_PermitirPartidasSoloAmigos being true therefore does not imply that
		 * play_PermitirAbrirPartidas is true.
		 */
		private Boolean play_PermitirAbrirPartidas;
		private Boolean play_PermitirApuntarseAEspera;
		private	Boolean play_PermitirApuntarseAPartida;
		private Boolean play_PermitirPartidasSoloAmigos;

		/**
		 * Two more independent Boolean switches without initializers; a null argument passes
		 * straight through to their getters.
		 */
		private Boolean disponible_Ficheros_En_Perfil_Cliente;
		private Boolean disponibleEntornoColaborativo;
		
		/**
		 * redirigir_Home is read through GetRedireccionHome, whose name differs from the field.
		 * The view and HTML strings next to it are stored independently of the flag, so they may
		 * be set, empty or null whatever the flag holds.
		 */
		private Boolean redirigir_Home;
		private String redireccionHome_Vista ;
	    private String redireccionHome_Html ;
		

		/**
		 * Stored as a free string; nothing in this class limits it to a fixed set of values.
		 */
		private String tipo_SeccionNoticias = "";
		
		/**
		 * The bottom menu consists of a primitive enable flag, five link strings, and, further
		 * down, five texts and five extra-information strings that match the links by number. Only
		 * the link strings have "" initializers.
		 */
		private boolean menuInferior_Disponible = false;
		private String menuInferior_Enlace1 = "";
		private String menuInferior_Enlace2 = "";
		private String menuInferior_Enlace3 = "";
		private String menuInferior_Enlace4 = "";
		private String menuInferior_Enlace5 = "";
		/**
		 * Read through GetFbId, whose capitalisation differs from the field name.
		 */
		private	String	fBId = "";
			  
		/**
		 * lOYALTY_DisponibleRecompensas is the only one of these four flags that the default block
		 * leaves alone; this makes no difference, because all four are then assigned from their
		 * arguments and may end up null.
		 */
		private Boolean lOYALTY_Habilitado= false;
		private Boolean lOYALTY_DisponibleNiveles= false;
		private Boolean lOYALTY_DisponiblePuntos= false;
		private Boolean lOYALTY_DisponibleRecompensas= false;
		
		/**
		 * The array is stored and returned as the same reference, with no copy and no null or
		 * length check. Writing into the array returned by GetDiasVistaVerPartidas changes what
		 * every later call returns.
		 */
		private String[] diasVistaVerPartidas;
		/**
		 * Each enlaceN keeps the reference passed in and has no default, so it stays null if the
		 * caller passes null.
		 */
		private Enlace_publi enlace1 ;
		private Enlace_publi enlace2 ;
		private Enlace_publi enlace3 ;
		private Enlace_publi enlace4 ;
		private Enlace_publi enlace5 ;
		/**
		 * Kept by reference and returned unchanged by GetConfiguracionPantallaPrincipal.
		 */
		private ConfiguracionPantallaPrincipal configuracionPantallaPrincipal;

		
		/**
		 * Legal-policy URLs are plain strings with no format check. They have no initializer but
		 * are always assigned, so they are null only when the caller passes null.
		 */
		private String legalidad_URLPoliticaPrivacidad;
		private String legalidad_URLPoliticaCookies;
		private String legalidad_URLPoliticaDeContratacion;
		private String legalidad_URLPoliticaCondicionesGeneralesDeUso;
		
		/**
		 * These texts, like the InformacionAdicional strings below, have no "" initializer and
		 * take the constructor argument as passed.
		 */
		private String menuInferior_Enlace1Texto;
		private String menuInferior_Enlace2Texto;
		private String menuInferior_Enlace3Texto;
		private String menuInferior_Enlace4Texto;
		private String menuInferior_Enlace5Texto;
		private String menuInferior_Enlace1InformacionAdicional;
		private String menuInferior_Enlace2InformacionAdicional;
		private String menuInferior_Enlace3InformacionAdicional;
		private String menuInferior_Enlace4InformacionAdicional;
		private String menuInferior_Enlace5InformacionAdicional;
		/**
		 * Arguments are positional and many neighbours share a type, so swapping two Boolean or
		 * String arguments still compiles and swaps the features they control; callers must follow
		 * this exact order. Each of the three play alert show flags has two parameters feeding it:
		 * the primitive play_Mostrar ones and the later Boolean mostrarAlerta ones. Only the
		 * Boolean ones decide the final value.
		 */
		public RespuestaObtenerConfiguracionCentro(String titulo_SeccionActividades, String titulo_SeccionNoticias,String titulo_SeccionSeccionPlay, String titulo_SeccionRanking,
				String titulo_SeccionCampeonatos, String tipo_SeccionNoticias,String textoAlertaInicioAplicacion
				,String textoAlertaTrasLogin, boolean reservas_MostrarMensajeAlertaAccesoSeccion, String reservas_MensajeAlertaAccesoSeccion
				,String otroMensajeApuntarseAEspera, boolean play_MostrarMensajeAlertaApuntarseAEspera, String otroMensajeApuntarseAPartida
				, boolean play_MostrarMensajeAlertaApuntarseAPartida, String otroMensajeCreacionPartida, boolean play_MostrarMensajeAlertaCreacionPartida
				, Boolean puedeModificarNiveles, String[] diasVistaVerPartidas
				, Boolean disponibleAgenda, Boolean disponibleActualidad
				, Boolean disponibleReservas , Boolean disponibleVideosYoutube
				, Boolean disponiblePartidas, Boolean disponibleCirculo
				, Boolean disponibleRanking, Boolean disponibleCampeonatos
				, Boolean disponibleRegistro, Boolean disponibleLogin
				, Boolean disponibleLoginFacebook,Boolean disponibleCentros
				,Boolean disponibleEntrenamiento,Boolean multiCentro,Boolean disponibleAccesoInvitado
				, Boolean disponibleActividades, Boolean disponibleEventos
				, Boolean disponibleInfoCentro, Boolean disponiblePerfil
				, Boolean disponibleCarnet
				, Boolean disponibleRecargaSaldo,Boolean disponibleTransferirSaldo,Boolean disponibleControlSaldo
				, Boolean disponibleControlBonos, Boolean disponibleCompraBonos,Boolean disponibleControlCuotas
				, Boolean disponibleCompraCuotas,Boolean disponibleEnlace1,Boolean disponibleEnlace2,Boolean disponibleEnlace3
				,Boolean disponibleEnlace4, Boolean disponibleEnlace5
				, Enlace_publi enlace1, Enlace_publi enlace2, Enlace_publi enlace3, Enlace_publi enlace4, Enlace_publi enlace5
				, String internalizacion_FormatoFecha
				,int internalizacion_NumeroDecimalesMoneda
				,String internalizacion_PosicionMoneda
				,String internalizacion_SimboloMoneda
				,String internalizacion_Zona
				,Boolean internalizacion_FormatoHora24
				, String play_MensajeAlertaApuntarseAEspera
				, String play_MensajeAlertaApuntarseAPartida
				, String play_MensajeAlertaCreacionPartida
				,Boolean mostrarAlertaApuntarseAEspera
				,Boolean mostrarAlertaApuntarseAPartida
				,Boolean mostrarAlertaCreacionPartida
				,Boolean play_PermitirAbrirPartidas
				,Boolean play_PermitirApuntarseAEspera
				,Boolean play_PermitirApuntarseAPartida
				,Boolean play_PermitirPartidasSoloAmigos
				,Boolean disponible_Ficheros_En_Perfil_Cliente
				,Boolean disponibleEntornoColaborativo
				,ConfiguracionPantallaPrincipal configuracionPantallaPrincipal
				,Boolean redirigir_Home
				,String redireccionHome_Vista
				,String redireccionHome_Html
				,String fBId
				, Boolean disponiblePerfilOpcionesPrivacidad
				, Boolean disponiblePerfilOpcionesDisponibilidad
				, Boolean disponiblePerfilSeccionNiveles
				, String textoEntradaVideosYoutube
				, String textoEntradaActividades
				, String textoEntradaActualidad
				, String textoEntradaAgenda
				, String textoEntradaAlertas
				, String textoEntradaCampeonatos
				, String textoEntradaCentros
				, String textoEntradaCirculo
				, String textoEntradaClases
				, String textoEntradaEntornoColaborativo
				, String textoEntradaEntrenamientos
				, String textoEntradaEventos
				, String textoEntradaFavoritos
				, String textoEntradaInfoCentro
				, String textoEntradaMensajes
				, String textoEntradaPartidas
				, String textoEntradaPerfil
				, String textoEntradaRanking
				, String textoEntradaReservas
				, String legalidad_URLPoliticaPrivacidad
				, String legalidad_URLPoliticaCookies
				, String legalidad_URLPoliticaDeContratacion
				, String legalidad_URLPoliticaCondicionesGeneralesDeUso
				, String textoIdentificadorUsuario
				, boolean menuInferior_Disponible
				, String menuInferior_Enlace1
				, String menuInferior_Enlace2
				, String menuInferior_Enlace3
				, String menuInferior_Enlace4
				, String menuInferior_Enlace5
				, String menuInferior_Enlace1Texto
				, String menuInferior_Enlace2Texto
				, String menuInferior_Enlace3Texto
				, String menuInferior_Enlace4Texto
				, String menuInferior_Enlace5Texto
				, String menuInferior_Enlace1InformacionAdicional
				, String menuInferior_Enlace2InformacionAdicional
				, String menuInferior_Enlace3InformacionAdicional
				, String menuInferior_Enlace4InformacionAdicional
				, String menuInferior_Enlace5InformacionAdicional
				, Boolean disponibleTarjetas
				, Boolean disponiblePerfilDeudas
				, Boolean disponiblePerfilCargosBancarios
				, Boolean disponiblePerfilCargos
				, Boolean disponiblePerfilCambioCuentaBancaria
				, Boolean disponible_Cambio_Perfil
				, Boolean disponible_Nuevos_Familiares
				, Boolean lOYALTY_Habilitado
				, Boolean lOYALTY_DisponibleNiveles
				, Boolean lOYALTY_DisponiblePuntos
				, Boolean lOYALTY_DisponibleRecompensas
				, String textoEntradaDeudas
				, Boolean disponibleMensajes) {	
			
			// Every field written in this default block is assigned again from a constructor
			// argument further down, so the values set here never survive construction; changing a
			// default in this block alters no finished instance.
			this.reservas_MostrarMensajeAlertaAccesoSeccion = false;
			this.reservas_MensajeAlertaAccesoSeccion = "";
			this.play_MensajeAlertaApuntarseAEspera = "";
			this.play_MostrarMensajeAlertaApuntarseAEspera = false;
			this.play_MensajeAlertaApuntarseAPartida = "";
			this.play_MostrarMensajeAlertaApuntarseAPartida = false;
			this.play_MensajeAlertaCreacionPartida = "";
			this.play_MostrarMensajeAlertaCreacionPartida = false;
			this.disponiblePerfilDeudas = false;
			this.disponiblePerfilCargosBancarios = false;
			this.disponiblePerfilCargos = false;
			this.disponiblePerfilCambioCuentaBancaria = false;
			
			this.disponible_Cambio_Perfil = false;
			this.disponible_Nuevos_Familiares = false;
			this.textoEntradaVideosYoutube = "";
			this.textoIdentificadorUsuario = "";
			this.textoEntradaActividades = "";
			this.textoEntradaActualidad = "";
			this.textoEntradaAgenda = "";
			this.textoEntradaAlertas = "";
			this.textoEntradaCampeonatos = "";
			this.textoEntradaCentros = "";
			this.textoEntradaCirculo = "";
			this.textoEntradaClases = "";
			this.textoEntradaEntornoColaborativo = "";
			this.textoEntradaEntrenamientos = "";
			this.textoEntradaEventos = "";
			this.textoEntradaFavoritos = "";
			this.textoEntradaInfoCentro = "";
			this.textoEntradaMensajes = "";
			this.textoEntradaPartidas = "";
			this.textoEntradaPerfil = "";
			this.textoEntradaRanking = "";
			this.textoEntradaReservas = "";
			this.textoEntradaDeudas = "";
			this.puedeModificarNiveles = false;
			this.disponibleAgenda = false;
			this.disponibleActualidad = false;
			this.disponibleReservas = false;
			this.disponibleVideosYoutube = false;
			this.disponiblePartidas = false;
			this.disponibleLogin = false;
			this.disponibleLoginFacebook = false;
			this.disponibleCentros = false;
			this.multiCentro = false;
			this.disponibleAccesoInvitado = false;
			this.disponibleCirculo = false;
			this.disponibleRanking = false;
			this.disponibleEntrenamiento = false;
			this.disponibleMensajes = false;
			this.disponibleCampeonatos = false;
			this.disponibleRegistro = false;
			this.disponibleActividades =false;
			this.disponibleEventos = false;
			this.disponibleInfoCentro = false;
			this.disponiblePerfil = false;
			this.disponibleCarnet = false;
			this.disponibleRecargaSaldo = false;
			this.disponibleTransferirSaldo = false;
			this.disponibleControlSaldo = false;
			this.disponibleControlBonos = false;
			this.disponibleCompraBonos = false;
			this.disponibleControlCuotas = false;
			this.disponibleCompraCuotas = false;
			this.disponiblePerfilOpcionesPrivacidad =false;
			this.disponiblePerfilOpcionesDisponibilidad =false;
			this.disponiblePerfilSeccionNiveles = false;
			this.disponibleEnlace1 = false;
			this.disponibleEnlace2 = false;
			this.disponibleEnlace3 = false;
			this.disponibleEnlace4 = false;
			this.disponibleEnlace5 = false;
			this.disponibleTarjetas = false;
			this.titulo_SeccionActividades = "";
			this.titulo_SeccionNoticias = "";
			this.titulo_SeccionSeccionPlay = "";
			this.titulo_SeccionRanking = "";
			this.titulo_SeccionCampeonatos = "";
			// Unlike the other defaults these are not empty or false, but they too are replaced by
			// the internalizacion arguments, so a caller that wants these values must pass them
			// explicitly.
			this.internalizacion_FormatoFecha =  "dd/MM/yyyy";
			this.internalizacion_NumeroDecimalesMoneda =  2;
			this.internalizacion_PosicionMoneda =  "fin";
			this.internalizacion_SimboloMoneda =  "€";
			this.internalizacion_Zona =  "es-ES";
			this.internalizacion_FormatoHora24 =  true;
			this.play_PermitirAbrirPartidas = false;
			this.play_PermitirApuntarseAEspera = false;
			this.play_PermitirApuntarseAPartida = false;
			this.play_PermitirPartidasSoloAmigos = false;
			this.disponible_Ficheros_En_Perfil_Cliente = false;
			this.disponibleEntornoColaborativo = false;
			this.redirigir_Home =false;
			this.redireccionHome_Vista = "";
			this.redireccionHome_Html = "";
			this.tipo_SeccionNoticias = "";
			this.menuInferior_Disponible = false;
			this.menuInferior_Enlace1 = "";
			this.menuInferior_Enlace2 = "";
			this.menuInferior_Enlace3 = "";
			this.menuInferior_Enlace4 = "";
			this.menuInferior_Enlace5 = "";
			this.fBId = "";
			this.lOYALTY_Habilitado= false;
			this.lOYALTY_DisponibleNiveles= false;
			this.lOYALTY_DisponiblePuntos= false;
			

			// From here on each field takes its argument as given: strings and wrapper Booleans
			// are stored even when null or empty, and object references are stored without
			// copying.
			this.lOYALTY_Habilitado= lOYALTY_Habilitado;
			this.lOYALTY_DisponibleNiveles= lOYALTY_DisponibleNiveles;
			this.lOYALTY_DisponiblePuntos= lOYALTY_DisponiblePuntos;
			this.lOYALTY_DisponibleRecompensas= lOYALTY_DisponibleRecompensas;
			this.disponiblePerfilDeudas = disponiblePerfilDeudas;
			this.disponiblePerfilCargos = disponiblePerfilCargos;
			this.disponiblePerfilCargosBancarios = disponiblePerfilCargosBancarios;
			this.disponiblePerfilCambioCuentaBancaria = disponiblePerfilCambioCuentaBancaria;
			this.tipo_SeccionNoticias = tipo_SeccionNoticias;
			this.textoAlertaInicioAplicacion = textoAlertaInicioAplicacion;
			this.textoAlertaTrasLogin = textoAlertaTrasLogin;
			this.reservas_MostrarMensajeAlertaAccesoSeccion = reservas_MostrarMensajeAlertaAccesoSeccion;
			this.reservas_MensajeAlertaAccesoSeccion = reservas_MensajeAlertaAccesoSeccion;
			// These three primitive show flags are written again below from the mostrarAlerta
			// arguments, so the values set here are overwritten. For example, passing true for
			// play_MostrarMensajeAlertaApuntarseAEspera and false for
			// mostrarAlertaApuntarseAEspera makes isPlay_MostrarMensajeAlertaApuntarseAEspera
			// return false.
			this.play_MostrarMensajeAlertaApuntarseAEspera =  play_MostrarMensajeAlertaApuntarseAEspera;
			this.play_MostrarMensajeAlertaApuntarseAPartida =  play_MostrarMensajeAlertaApuntarseAPartida;
			this.play_MostrarMensajeAlertaCreacionPartida =  play_MostrarMensajeAlertaCreacionPartida;
			// textoEntradaAlertas is assigned here and again, from the same argument, among the
			// other entry labels, so the result is the same either way.
			this.textoEntradaAlertas = textoEntradaAlertas;
			this.puedeModificarNiveles = puedeModificarNiveles;
			this.diasVistaVerPartidas = diasVistaVerPartidas;
			this.disponibleAgenda = disponibleAgenda;
			this.disponibleActualidad = disponibleActualidad;
			this.disponibleReservas = disponibleReservas;
			this.disponiblePartidas = disponiblePartidas;
			this.disponibleCirculo = disponibleCirculo;
			this.disponibleRanking = disponibleRanking;
			this.disponibleCampeonatos = disponibleCampeonatos;
			this.disponibleRegistro = disponibleRegistro;
			this.disponibleLogin = disponibleLogin;
			this.disponibleLoginFacebook = disponibleLoginFacebook;
			this.disponibleCentros = disponibleCentros;
			this.multiCentro = multiCentro;
			this.disponibleAccesoInvitado =disponibleAccesoInvitado;
			this.disponibleEnlace1 = disponibleEnlace1;
			this.disponibleEnlace2 = disponibleEnlace2;
			this.disponibleEnlace3 = disponibleEnlace3;
			this.disponibleEnlace4 = disponibleEnlace4;
			this.disponibleEnlace5 = disponibleEnlace5;
			this.disponibleActividades = disponibleActividades;
			this.disponibleEventos = disponibleEventos;
			this.disponibleVideosYoutube = disponibleVideosYoutube;
			this.disponibleCarnet = disponibleCarnet;
			this.disponiblePerfil = disponiblePerfil;
			this.disponibleInfoCentro = disponibleInfoCentro;
			this.disponibleEntrenamiento = disponibleEntrenamiento;
			this.disponibleMensajes = disponibleMensajes;
			this.enlace1 = enlace1;
			this.enlace2 = enlace2;
			this.enlace3 = enlace3;
			this.enlace4 = enlace4;
			this.enlace5= enlace5;
			this.disponibleRecargaSaldo = disponibleRecargaSaldo;
			this.disponibleTransferirSaldo = disponibleTransferirSaldo;
			this.disponibleControlSaldo = disponibleControlSaldo;
			this.disponibleCompraBonos = disponibleCompraBonos;
			this.disponibleControlBonos = disponibleControlBonos;
			this.disponibleCompraCuotas = disponibleCompraCuotas;
			this.disponibleControlCuotas = disponibleControlCuotas;
			// These overwrite the locale defaults set above; a null String or Boolean argument
			// replaces a non-null default with null.
			this.internalizacion_FormatoFecha = internalizacion_FormatoFecha;
			this.internalizacion_NumeroDecimalesMoneda = internalizacion_NumeroDecimalesMoneda;
			this.internalizacion_PosicionMoneda = internalizacion_PosicionMoneda;
			this.internalizacion_SimboloMoneda = internalizacion_SimboloMoneda;
			this.internalizacion_Zona =	 internalizacion_Zona;
			this.internalizacion_FormatoHora24 = internalizacion_FormatoHora24;
			this.play_MensajeAlertaApuntarseAEspera = play_MensajeAlertaApuntarseAEspera;
			this.play_MensajeAlertaApuntarseAPartida = play_MensajeAlertaApuntarseAPartida;
			this.play_MensajeAlertaCreacionPartida = play_MensajeAlertaCreacionPartida;
			// This is the final assignment of the three show flags. Each Boolean argument is
			// unboxed into a primitive field, so a null mostrarAlerta argument throws a
			// NullPointerException here and no instance is created.
			this.play_MostrarMensajeAlertaApuntarseAEspera = mostrarAlertaApuntarseAEspera;
			this.play_MostrarMensajeAlertaApuntarseAPartida = mostrarAlertaApuntarseAPartida; 
			this.play_MostrarMensajeAlertaCreacionPartida = mostrarAlertaCreacionPartida; 
			this.play_PermitirAbrirPartidas = play_PermitirAbrirPartidas;
			this.play_PermitirApuntarseAEspera = play_PermitirApuntarseAEspera;
			this.play_PermitirApuntarseAPartida = play_PermitirApuntarseAPartida;
			this.play_PermitirPartidasSoloAmigos = play_PermitirPartidasSoloAmigos;
			this.disponible_Ficheros_En_Perfil_Cliente = disponible_Ficheros_En_Perfil_Cliente;
			this.disponibleEntornoColaborativo = disponibleEntornoColaborativo;
			this.configuracionPantallaPrincipal = configuracionPantallaPrincipal;
			this.redireccionHome_Vista = redireccionHome_Vista;
			this.redireccionHome_Html =redireccionHome_Html;
			// The redirect flag is assigned after its view and HTML strings; since no assignment
			// reads another field, the order has no effect.
			this.redirigir_Home = redirigir_Home;
			this.fBId = fBId;
			this.disponiblePerfilOpcionesPrivacidad = disponiblePerfilOpcionesPrivacidad;
			this.disponiblePerfilOpcionesDisponibilidad = disponiblePerfilOpcionesDisponibilidad;
			this.disponiblePerfilSeccionNiveles = disponiblePerfilSeccionNiveles;
			this.textoEntradaActividades = textoEntradaActividades;
			this.textoEntradaActualidad = textoEntradaActualidad;
			this.textoEntradaAgenda = textoEntradaAgenda;
			this.textoEntradaAlertas = textoEntradaAlertas;
			this.textoEntradaCampeonatos = textoEntradaCampeonatos;
			this.textoEntradaCentros = textoEntradaCentros;
			this.textoEntradaCirculo = textoEntradaCirculo;
			this.textoEntradaClases = textoEntradaClases;
			this.textoEntradaEntornoColaborativo = textoEntradaEntornoColaborativo;
			this.textoEntradaEntrenamientos = textoEntradaEntrenamientos;
			this.textoEntradaEventos = textoEntradaEventos;
			this.textoEntradaFavoritos = textoEntradaFavoritos;
			this.textoEntradaInfoCentro = textoEntradaInfoCentro;
			this.textoEntradaMensajes = textoEntradaMensajes;
			this.textoEntradaPartidas = textoEntradaPartidas;
			this.textoEntradaVideosYoutube = textoEntradaVideosYoutube;
			this.textoEntradaPerfil = textoEntradaPerfil;
			this.textoEntradaRanking = textoEntradaRanking;
			this.textoEntradaReservas = textoEntradaReservas;
			this.legalidad_URLPoliticaPrivacidad= legalidad_URLPoliticaPrivacidad;
			this.legalidad_URLPoliticaCookies = legalidad_URLPoliticaCookies;
			this.legalidad_URLPoliticaDeContratacion = legalidad_URLPoliticaDeContratacion;
			this.legalidad_URLPoliticaCondicionesGeneralesDeUso = legalidad_URLPoliticaCondicionesGeneralesDeUso;
			this.textoIdentificadorUsuario = textoIdentificadorUsuario;
			// menuInferior_Disponible takes a primitive boolean argument, so unlike most flags
			// here it cannot be null.
			this.menuInferior_Disponible = menuInferior_Disponible;
			this.menuInferior_Enlace1 = menuInferior_Enlace1;
			this.menuInferior_Enlace2 = menuInferior_Enlace2;
			this.menuInferior_Enlace3 = menuInferior_Enlace3;
			this.menuInferior_Enlace4 = menuInferior_Enlace4;
			this.menuInferior_Enlace5 = menuInferior_Enlace5;
			this.disponibleTarjetas = disponibleTarjetas;
			this.disponible_Cambio_Perfil = disponible_Cambio_Perfil;
			this.disponible_Nuevos_Familiares = disponible_Nuevos_Familiares;
			this.textoEntradaDeudas = textoEntradaDeudas;
			// The Texto and InformacionAdicional fields are set only here. Their number N matches
			// menuInferior_EnlaceN, and callers must keep the three groups aligned themselves.
			this.menuInferior_Enlace1Texto= menuInferior_Enlace1Texto;
			this.menuInferior_Enlace2Texto= menuInferior_Enlace2Texto;
			this.menuInferior_Enlace3Texto= menuInferior_Enlace3Texto;
			this.menuInferior_Enlace4Texto= menuInferior_Enlace4Texto;
			this.menuInferior_Enlace5Texto= menuInferior_Enlace5Texto;
			this.menuInferior_Enlace1InformacionAdicional= menuInferior_Enlace1InformacionAdicional;
			this.menuInferior_Enlace2InformacionAdicional= menuInferior_Enlace2InformacionAdicional;
			this.menuInferior_Enlace3InformacionAdicional= menuInferior_Enlace3InformacionAdicional;
			this.menuInferior_Enlace4InformacionAdicional= menuInferior_Enlace4InformacionAdicional;
			this.menuInferior_Enlace5InformacionAdicional= menuInferior_Enlace5InformacionAdicional;
			// The order of assignments matters only where a field is written twice, as with the
			// play show flags; the constructor never reads a field back, so these titles could be
			// set anywhere in the body.
			this.titulo_SeccionActividades = titulo_SeccionActividades;
			this.titulo_SeccionNoticias = titulo_SeccionNoticias;
			this.titulo_SeccionSeccionPlay = titulo_SeccionSeccionPlay;
			this.titulo_SeccionRanking = titulo_SeccionRanking;
			this.titulo_SeccionCampeonatos = titulo_SeccionCampeonatos;
		}

		/**
		 * Accessors are plain field reads with no defaults or null handling, so each returns
		 * exactly the constructor argument. Both get and Get prefixes are used; under JavaBeans
		 * naming only the lowercase get and is methods count as property readers.
		 */
		public Boolean getDisponible_Cambio_Perfil() {
			return this.disponible_Cambio_Perfil;
		}

		public Boolean getDisponible_Nuevos_Familiares() {
			return this.disponible_Nuevos_Familiares;
		}

		public Boolean GetDisponibleTarjetas() {
			return this.disponibleTarjetas;
		}

		/**
		 * Returns the stored array itself, not a copy.
		 */
		public String[] GetDiasVistaVerPartidas() {
			return this.diasVistaVerPartidas;
		}

		public Boolean GetDisponibleAgenda() {
			return this.disponibleAgenda;
		}

		public Boolean GetPuedeModificarNiveles() {
			return this.puedeModificarNiveles;
		}

		public Boolean GetDisponibleActualidad() {
			return this.disponibleActualidad;
		}

		public Boolean GetDisponibleReservas() {
			return this.disponibleReservas;
		}

		public Boolean GetDisponiblePartidas() {
			return this.disponiblePartidas;
		}

		public Boolean GetDisponibleCirculo() {
			return this.disponibleCirculo;
		}

		public Boolean GetDisponibleRanking() {
			return this.disponibleRanking;
		}

		public Boolean GetDisponibleCampeonatos() {
			return this.disponibleCampeonatos;
		}

		public Boolean GetDisponibleRegistro() {
			return this.disponibleRegistro;
		}

		public Boolean GetDisponibleLogin() {
			return this.disponibleLogin;
		}

		public Boolean GetDisponibleLoginFacebook() {
			return this.disponibleLoginFacebook;
		}

		public Boolean GetDisponibleCentros() {
			return this.disponibleCentros;
		}

		public Boolean getDisponibleEntrenamiento() {
			return this.disponibleEntrenamiento;
		}

		public Boolean getDisponibleMensajes() {
			return this.disponibleMensajes;
		}

		public Boolean GetDisponibleAccesoInvitado() {
			return this.disponibleAccesoInvitado;
		}

		public Boolean GetDisponibleActividades() {
			return this.disponibleActividades;
		}

		public Boolean GetDisponibleEventos() {
			return this.disponibleEventos;
		}

		public Boolean GetDisponibleCarnet() {
			return this.disponibleCarnet;
		}

		public Boolean GetDisponiblePerfil() {
			return this.disponiblePerfil;
		}

		public Boolean GetDisponibleVideosYoutube() {
			return this.disponibleVideosYoutube;
		}

		public Boolean GetDisponibleInfoCentro() {
			return this.disponibleInfoCentro;
		}

		public Boolean GetDisponibleEnlace1() {
			return this.disponibleEnlace1;
		}

		public Boolean GetDisponibleEnlace2() {
			return this.disponibleEnlace2;
		}

		public Boolean GetDisponibleEnlace3() {
			return this.disponibleEnlace3;
		}

		public Boolean GetDisponibleEnlace4() {
			return this.disponibleEnlace4;
		}

		public Boolean GetDisponibleEnlace5() {
			return this.disponibleEnlace5;
		}

		/**
		 * Returns the object passed to the constructor, possibly null. The matching flag is held
		 * apart in disponibleEnlaceN and read through GetDisponibleEnlaceN.
		 */
		public Enlace_publi GetEnlace1() {
			return this.enlace1;
		}

		public Enlace_publi GetEnlace2() {
			return this.enlace2;
		}

		public Enlace_publi GetEnlace3() {
			return this.enlace3;
		}

		public Enlace_publi GetEnlace4() {
			return this.enlace4;
		}

		public Enlace_publi GetEnlace5() {
			return this.enlace5;
		}

		public Boolean GetDisponibleRecargaSaldo() {
			return this.disponibleRecargaSaldo;
		}

		public Boolean GetDisponibleControlSaldo() {
			return this.disponibleControlSaldo;
		}

		/**
		 * Returns multiCentro, which is set independently of disponibleCentros.
		 */
		public Boolean GetMultiCentro() {
			return this.multiCentro;
		}

		public String GetInternalizacion_Zona() {
			return this.internalizacion_Zona;
		}

		public String GetInternalizacion_SimboloMoneda() {
			return this.internalizacion_SimboloMoneda;
		}

		public String GetInternalizacion_PosicionMoneda() {
			return this.internalizacion_PosicionMoneda;
		}

		/**
		 * Returns a primitive int, so unlike the neighbouring locale getters it never yields null.
		 */
		public int GetInternalizacion_NumeroDecimalesMoneda() {
			return this.internalizacion_NumeroDecimalesMoneda;
		}

		public String GetInternalizacion_FormatoFecha() {
			return this.internalizacion_FormatoFecha;
		}

		/**
		 * May return null when null was passed for the 24-hour flag.
		 */
		public Boolean GetInternalizacion_FormatoHora24() {
			return this.internalizacion_FormatoHora24;
		}

		public String GetTitulo_SeccionActividades() {
			return this.titulo_SeccionActividades;
		}

		public String GetTitulo_SeccionNoticias() {
			return this.titulo_SeccionNoticias;
		}

		public String GetTitulo_SeccionSeccionPlay() {
			return this.titulo_SeccionSeccionPlay;
		}

		public String GetTitulo_SeccionRanking() {
			return this.titulo_SeccionRanking;
		}

		public String GetTitulo_SeccionCampeonatos() {
			return this.titulo_SeccionCampeonatos;
		}

		public String GetLegalidad_URLPoliticaPrivacidad() {
			return this.legalidad_URLPoliticaPrivacidad;
		}

		public String GetLegalidad_URLPoliticaCookies() {
			return this.legalidad_URLPoliticaCookies;
		}

		public String GetLegalidad_URLPoliticaDeContratacion() {
			return this.legalidad_URLPoliticaDeContratacion;
		}

		public String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso() {
			return this.legalidad_URLPoliticaCondicionesGeneralesDeUso;
		}

		/**
		 * Reads the same field as getPlay_MensajeAlertaApuntarseAEspera further down; each of the
		 * three play messages has a Get and a get accessor, and the two are interchangeable.
		 */
		public String GetPlay_MensajeAlertaApuntarseAEspera() {
			return this.play_MensajeAlertaApuntarseAEspera;
		}

		public String GetPlay_MensajeAlertaCreacionPartida() {
			return this.play_MensajeAlertaCreacionPartida;
		}

		public String GetPlay_MensajeAlertaApuntarseAPartida() {
			return this.play_MensajeAlertaApuntarseAPartida;
		}

		public Boolean GetPlay_PermitirApuntarseAEspera() {
			return this.play_PermitirApuntarseAEspera;
		}

		public Boolean GetPlay_PermitirPartidasSoloAmigos() {
			return this.play_PermitirPartidasSoloAmigos;
		}

		public Boolean GetPlay_PermitirApuntarseAPartida() {
			return this.play_PermitirApuntarseAPartida;
		}

		public Boolean GetPlay_PermitirAbrirPartidas() {
			return this.play_PermitirAbrirPartidas;
		}

		/**
		 * Boxes a primitive field, so this Boolean getter never returns null and always agrees
		 * with isPlay_MostrarMensajeAlertaCreacionPartida.
		 */
		public Boolean GetPlay_MostrarMensajeAlertaCreacionPartida() {
			return this.play_MostrarMensajeAlertaCreacionPartida;
		}

		public Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida() {
			return this.play_MostrarMensajeAlertaApuntarseAPartida;
		}

		public Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera() {
			return this.play_MostrarMensajeAlertaApuntarseAEspera;
		}

		public Boolean GetDisponible_Ficheros_En_Perfil_Cliente() {
			return this.disponible_Ficheros_En_Perfil_Cliente;
		}
		
		public Boolean GetDisponibleEntornoColaborativo() {
			return this.disponibleEntornoColaborativo;
		}

		/**
		 * Returns the stored object reference; changes made through it are visible to every later
		 * caller.
		 */
		public ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal() {
			return configuracionPantallaPrincipal;					
		}

		public String GetRedireccionHome_Vista() {
			return this.redireccionHome_Vista;
		}
		public String GetRedireccionHome_Html() {
			return this.redireccionHome_Html;
		}

		/**
		 * Reads redirigir_Home; no getter is named after the field itself.
		 */
		public Boolean GetRedireccionHome() {
			return this.redirigir_Home;
		}

		public Boolean GetDisponibleControlBonos() {
			return this.disponibleControlBonos;
		}

		public Boolean GetDisponibleCompraBonos() {
			return this.disponibleCompraBonos;
		}

		public Boolean GetDisponibleControlCuotas() {
			return this.disponibleControlCuotas;
		}

		public Boolean GetDisponibleCompraCuotas() {
			return this.disponibleCompraCuotas;
		}

		/**
		 * Returns fBId as passed in; it is empty only if the caller passed an empty string.
		 */
		public String GetFbId() {
			return fBId;
		}

		public Boolean GetDisponiblePerfilOpcionesDisponibilidad() {
			return this.disponiblePerfilOpcionesDisponibilidad;
		}

		public Boolean GetDisponiblePerfilSeccionNiveles() {
			return this.disponiblePerfilSeccionNiveles;
		}

		public Boolean GetDisponiblePerfilOpcionesPrivacidad() {
			return this.disponiblePerfilOpcionesPrivacidad;
		}
		
		/**
		 * The entry-label getters return the constructor's strings unchanged. An empty or null
		 * label passes through, so any fallback text has to be chosen by the caller.
		 */
		public String getTextoEntradaActividades() {
			return textoEntradaActividades;
		}

		public String getTextoEntradaRanking() {
			return textoEntradaRanking;
		}

		public String getTextoEntradaActualidad() {
			return textoEntradaActualidad;
		}

		public String getTextoEntradaAgenda() {
			return textoEntradaAgenda;
		}

		public String getTextoEntradaAlertas() {
			return textoEntradaAlertas;
		}

		public String getTextoEntradaCampeonatos() {
			return textoEntradaCampeonatos;
		}

		public String getTextoEntradaCentros() {
			return textoEntradaCentros;
		}

		public String getTextoEntradaCirculo() {
			return textoEntradaCirculo;
		}

		public String getTextoEntradaClases() {
			return textoEntradaClases;
		}

		public String getTextoEntradaEntornoColaborativo() {
			return textoEntradaEntornoColaborativo;
		}

		public String getTextoEntradaEntrenamientos() {
			return textoEntradaEntrenamientos;
		}

		public String getTextoEntradaEventos() {
			return textoEntradaEventos;
		}

		public String getTextoEntradaVideosYoutube() {
			return textoEntradaVideosYoutube;
		}

		public String getTextoEntradaFavoritos() {
			return textoEntradaFavoritos;
		}

		public String getTextoEntradaInfoCentro() {
			return textoEntradaInfoCentro;
		}

		public String getTextoEntradaMensajes() {
			return textoEntradaMensajes;
		}

		public String getTextoEntradaPartidas() {
			return textoEntradaPartidas;
		}

		public String getTextoEntradaPerfil() {
			return textoEntradaPerfil;
		}

		/**
		 * Uses the lowercase prefix, while the neighbouring balance flags such as
		 * GetDisponibleRecargaSaldo and GetDisponibleControlSaldo use the capital one.
		 */
		public Boolean getDisponibleTransferirSaldo() {
			return disponibleTransferirSaldo;
		}

		public String getTextoEntradaReservas() {
			return textoEntradaReservas;
		}

		public String getTextoIdentificadorUsuario() {
			return textoIdentificadorUsuario;
		}
		
		/**
		 * Returns the start-up alert text as passed in. Neither this alert nor the after-login one
		 * has a show flag in this class, so the text itself is all that can be tested.
		 */
		public String getTextoAlertaInicioAplicacion() {
			return textoAlertaInicioAplicacion;
		}

		public String getTextoAlertaTrasLogin() {
			return textoAlertaTrasLogin;
		}
		
		/**
		 * The is methods return primitives and never null; they read the same fields as the boxed
		 * GetPlay_Mostrar methods.
		 */
		public boolean isPlay_MostrarMensajeAlertaApuntarseAEspera() {
			return play_MostrarMensajeAlertaApuntarseAEspera;
		}
		public boolean isPlay_MostrarMensajeAlertaApuntarseAPartida() {
			return play_MostrarMensajeAlertaApuntarseAPartida;
		}
		public boolean isPlay_MostrarMensajeAlertaCreacionPartida() {
			return play_MostrarMensajeAlertaCreacionPartida;
		}
		/**
		 * The only accessor for the reservas show flag; it has no Get-prefixed twin.
		 */
		public boolean isReservas_MostrarMensajeAlertaAccesoSeccion() {
			return reservas_MostrarMensajeAlertaAccesoSeccion;
		}
		/**
		 * Reads the same fields as the GetPlay_Mensaje methods above.
		 */
		public String getPlay_MensajeAlertaApuntarseAEspera() {
			return play_MensajeAlertaApuntarseAEspera;
		}
		public String getPlay_MensajeAlertaApuntarseAPartida() {
			return play_MensajeAlertaApuntarseAPartida;
		}
		public String getPlay_MensajeAlertaCreacionPartida() {
			return play_MensajeAlertaCreacionPartida;
		}
		public String getReservas_MensajeAlertaAccesoSeccion() {
			return reservas_MensajeAlertaAccesoSeccion;
		}
		
	/**
	 * Returns the stored value with no check against any set of allowed kinds.
	 */
	public String getTipo_SeccionNoticias() {
		return tipo_SeccionNoticias;
	}
	/**
	 * A primitive boolean, so it never returns null.
	 */
	public boolean isMenuInferior_Disponible() {
		return menuInferior_Disponible;
	}
	public String getMenuInferior_Enlace1() {
		return menuInferior_Enlace1;
	}
	public String getMenuInferior_Enlace2() {
		return menuInferior_Enlace2;
	}
	public String getMenuInferior_Enlace3() {
		return menuInferior_Enlace3;
	}
	public String getMenuInferior_Enlace4() {
		return menuInferior_Enlace4;
	}
	public String getMenuInferior_Enlace5() {
		return menuInferior_Enlace5;
	}
	/**
	 * May return null, since these fields have no "" initializer and take the argument as passed.
	 */
	public String getMenuInferior_Enlace1Texto() {
		return menuInferior_Enlace1Texto;
	}
	public String getMenuInferior_Enlace2Texto() {
		return menuInferior_Enlace2Texto;
	}
	public String getMenuInferior_Enlace3Texto() {
		return menuInferior_Enlace3Texto;
	}
	public String getMenuInferior_Enlace4Texto() {
		return menuInferior_Enlace4Texto;
	}
	public String getMenuInferior_Enlace5Texto() {
		return menuInferior_Enlace5Texto;
	}
	/**
	 * Each extra-information string is matched to the link with the same number only by that
	 * number; the class keeps no object tying them together.
	 */
	public String getMenuInferior_Enlace1InformacionAdicional() {
		return menuInferior_Enlace1InformacionAdicional;
	}
	public String getMenuInferior_Enlace2InformacionAdicional() {
		return menuInferior_Enlace2InformacionAdicional;
	}
	public String getMenuInferior_Enlace3InformacionAdicional() {
		return menuInferior_Enlace3InformacionAdicional;
	}
	public String getMenuInferior_Enlace4InformacionAdicional() {
		return menuInferior_Enlace4InformacionAdicional;
	}
	public String getMenuInferior_Enlace5InformacionAdicional() {
		return menuInferior_Enlace5InformacionAdicional;
	}
	/**
	 * The profile finance getters pass through a null that was given to the constructor.
	 */
	public Boolean getDisponiblePerfilDeudas() {
		return disponiblePerfilDeudas;
	}
	public Boolean getDisponiblePerfilCargos() {
		return disponiblePerfilCargos;
	}
	public Boolean getDisponiblePerfilCargosBancarios() {
		return disponiblePerfilCargosBancarios;
	}
	public Boolean getDisponiblePerfilCambioCuentaBancaria() {
		return disponiblePerfilCambioCuentaBancaria;
	}

	/**
	 * The loyalty flags are returned independently; lOYALTY_Habilitado being false does not force
	 * the other three to false.
	 */
	public Boolean getlOYALTY_Habilitado() {
		return lOYALTY_Habilitado;
	}

	public Boolean getlOYALTY_DisponibleNiveles() {
		return lOYALTY_DisponibleNiveles;
	}

	public Boolean getlOYALTY_DisponiblePuntos() {
		return lOYALTY_DisponiblePuntos;
	}

	public Boolean getlOYALTY_DisponibleRecompensas() {
		return lOYALTY_DisponibleRecompensas;
	}
	/**
	 * Returns textoEntradaDeudas; like its constructor parameter, this getter sits apart from the
	 * other entry-label accessors.
	 */
	public String getTextoEntradaDeudas() {
		return textoEntradaDeudas;
	}
}
