package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.List;

/**
 * Club detail view. Besides the full constructor, a two-argument constructor builds a minimal
 * entry with only id and name.
 */
public class FichaDatosCentro extends VistaConImagen {
	private int idCentro = 0;
	private int numeroPistas = 0;
	private String nombre = "";
	private String direccion = "";
	private String poblacion = "";
	private String provincia = "";
	private String cp = "";
	private String telefono = "";
	private String fax = "";
	private String email = "";
	private String web = "";
	private String facebook = "";
	private String twitter = "";
	private String tiktok = "";
	private String twitch = "";
	private String instagram = "";
	private String gpsLatitud = "";
	private String gpsLongitud = "";
	private String horario = "";
	/**
	 * Boxed Boolean, unlike the primitive flags. The full constructor can store null here, and a
	 * caller that unboxes it would then throw NullPointerException.
	 */
	private Boolean hayPartidasAbiertas = false;
	private Boolean puedeCrearPartida = false;
	private boolean hayActividadesColectivas = false;
	private Boolean puedeReservar = false;
	
	/**
	 * Starts null in the full constructor unless passed. The short constructor sets it to ""
	 * instead.
	 */
	private String descripcion_general;
	private String descripcion_horarios;
	private int id_imagen_principal;
	
	private int id_logotipo;
	private boolean servicios_alquilerRaquetas;
	private boolean servicios_bar;
	private boolean servicios_gimnasio;
	private boolean servicios_ludoteca;
	private boolean servicios_otros;
	private String servicios_otros_descripcion;
	private boolean servicios_parking;
	private boolean servicios_restaurante;
	private boolean servicios_spa;
	private boolean servicios_tienda;

	/**
	 * A second pair of coordinates, separate from gpsLatitud and gpsLongitud. Each pair is filled
	 * from its own parameter and the two are never reconciled.
	 */
	private String latitud;
	private String longitud;
	private boolean meteo_Mostrar;
	private int meteo_Temperatura;
	private String meteo_Tiempo;
	private int meteo_Viento;
	private boolean mostrar_Abonos;
	private boolean mostrar_Bonos;
	
	/**
	 * Can be changed after construction through setFavorito, unlike every other field.
	 */
	private boolean favorito;
	
	/**
	 * The list reference is stored as given, so changes the caller makes to it afterwards show
	 * through getPastillas.
	 */
	private List<PastillaInformacionInfoGeneral> pastillas;	

	/**
	 * Parameter order does not match assignment order: pHayActividadesColectivas comes late, after
	 * the service flags. Keep the call sites in signature order.
	 */
	public FichaDatosCentro(int pIdCentro,
			int pNumeroPistas,
			String pNombre,
			String pDireccion,
			String pPoblacion,
			String pProvincia,
			String pCp,
			String pTelefono,
			String pFax,
			String pEmail,
			String pWeb,
			String pFacebook,
			String pTwitter,
			String pTiktok,
			String pTwitch,
			String pInstagram,
			String pGpsLatitud,
			String pGpsLongitud,
			String pHorario,
			Boolean pHayPartidasAbiertas,
			Boolean pPuedeCrearPartida,		
			Boolean pPuedeReservar,
			String pDescripcion_general,
			String pDescripcion_horarios,
			int pId_imagen_principal,
			int pId_logotipo,
			boolean pServicios_alquilerRaquetas,
			boolean pServicios_bar,
			boolean pServicios_gimnasio,
			boolean pServicios_ludoteca,
			boolean pServicios_otros,
			String pServicios_otros_descripcion,
			boolean pServicios_parking,
			boolean pServicios_restaurante,
			boolean pServicios_spa,
			boolean pServicios_tienda,
			boolean pHayActividadesColectivas,
			String pLatitud,
			String pLongitud,
			boolean pMeteo_Mostrar,
			int pMeteo_Temperatura,
			String pMeteo_Tiempo,
			int pMeteo_Viento,
			boolean pMostrar_Abonos,
			boolean pMostrar_Bonos,
			List<PastillaInformacionInfoGeneral> pPastillas,
			Boolean pFavorito) {
		
		this.idCentro = pIdCentro;
		this.numeroPistas = pNumeroPistas;
		this.nombre = pNombre;
		this.direccion = pDireccion;
		this.poblacion = pPoblacion;
		this.provincia = pProvincia;
		this.cp = pCp;
		this.telefono = pTelefono;
		this.fax = pFax;
		this.email = pEmail;
		this.web = pWeb;
		this.facebook = pFacebook;
		this.twitter = pTwitter;
		// gpsLatitud and gpsLongitud come from the pGps parameters, while latitud and longitud
		// come from pLatitud and pLongitud further down.
		this.gpsLatitud = pGpsLatitud;
		this.gpsLongitud = pGpsLongitud;
		this.hayPartidasAbiertas = pHayPartidasAbiertas;
		this.puedeCrearPartida = pPuedeCrearPartida;
		this.puedeReservar = pPuedeReservar;
		this.horario = pHorario;
		this.descripcion_general = pDescripcion_general;
		this.descripcion_horarios = pDescripcion_horarios;
		this.id_imagen_principal = pId_imagen_principal;
		this.id_logotipo = pId_logotipo;
		this.servicios_alquilerRaquetas = pServicios_alquilerRaquetas;
		this.servicios_bar = pServicios_bar;
		this.servicios_gimnasio = pServicios_gimnasio;
		this.servicios_ludoteca = pServicios_ludoteca;
		this.servicios_otros = pServicios_otros;
		this.servicios_otros_descripcion = pServicios_otros_descripcion;
		this.servicios_parking = pServicios_parking;
		this.servicios_restaurante = pServicios_restaurante;
		this.servicios_spa = pServicios_spa;
		this.servicios_tienda = pServicios_tienda;
		// The inherited idImagen gets the main image id, so it always equals id_imagen_principal
		// after this constructor.
		this.idImagen = pId_imagen_principal;
		this.hayActividadesColectivas = pHayActividadesColectivas;
		this.twitch = pTwitch;
		this.instagram = pInstagram;
		this.tiktok = pTiktok;
		this.latitud = pLatitud;
		this.longitud = pLongitud;
		this.meteo_Mostrar = pMeteo_Mostrar;
		this.meteo_Temperatura = pMeteo_Temperatura;
		this.meteo_Tiempo = pMeteo_Tiempo;
		this.meteo_Viento = pMeteo_Viento;
		this.mostrar_Abonos = pMostrar_Abonos;
		this.mostrar_Bonos = pMostrar_Bonos;
		this.pastillas = pPastillas;
		// pFavorito is a Boolean unboxed into a primitive. A null argument throws
		// NullPointerException here.
		this.favorito = pFavorito;
	}

	/**
	 * Minimal instance with only id and name. The three descriptions become "", the other strings
	 * keep their "" defaults, and latitud, longitud, meteo_Tiempo and pastillas stay null. The
	 * inherited id and idImagen are not set here.
	 */
	public FichaDatosCentro(int pidCentro, String pNombre) {
		this.descripcion_general = "";
		// An empty string here lets callers read the descriptions without a null check, but only
		// for instances built by this constructor.
		this.descripcion_horarios = "";
		this.servicios_otros_descripcion = "";
		this.idCentro = pidCentro;
		this.nombre = pNombre;
	}

	/**
	 * @return El id del centro.
	 */
	public int GetIdCentro() {
		return this.idCentro;
	}

	/**
	 * @return El número de pistas.
	 */
	public int GetNumeroPistas() {
		return this.numeroPistas;
	}

	/**
	 * @return El nombre del centro (formato texto).
	 */
	public String GetNombre() {
		return this.nombre;
	}

	/**
	 * @return La dirección del centro.
	 */
	public String GetDireccion() {
		return this.direccion;
	}

	/**
	 * @return La poblacion en la que se encuentra el centro.
	 */
	public String GetPoblacion() {
		return this.poblacion;
	}

	/**
	 * @return La provincia en la que se encuentra el centro.
	 */
	public String GetProvincia() {
		return this.provincia;
	}

	/**
	 * @return El código postal del centro.
	 */
	public String GetCp() {
		return this.cp;
	}

	/**
	 * @return El teléfono del centro.
	 */
	public String GetTelefono() {
		return this.telefono;
	}

	/**
	 * @return El fax del centro.
	 */
	public String GetFax() {
		return this.fax;
	}

	/**
	 * @return El email del centro.
	 */
	public String GetEmail() {
		return this.email;
	}

	/**
	 * @return La web (dirección URL) del centro.
	 */
	public String GetWeb() {
		return this.web;
	}

	/**
	 * @return El perfil de facebook del centro.
	 */
	public String GetFacebook() {
		return this.facebook;
	}
	
	/**
	 * @return Obtiene el horario de apertura del centro.
	 */
	public String GetHorario() {
		return this.horario;
	}

	/**
	 * @return El perfil de twitter del centro.
	 */
	public String GetTwitter() {
		return this.twitter;
	}

	/**
	 * @return La posición geográfica (latitud) del centro.
	 */
	public String GetGpsLatitud() {
		return this.gpsLatitud;
	}

	/**
	 * @return La posición geográfica (longitud) del centro.
	 */
	public String GetGpsLongitud() {
		return this.gpsLongitud;
	}
	
	/**
	 * @return Indica si hay partidas abiertas en el centro.
	 */
	public Boolean GetHayPartidasAbiertas() {
		// Can return null when the full constructor was given null.
		return this.hayPartidasAbiertas;
	}

	/**
	 * @return Indica si se pueden crear partidas en el centro.
	 */
	public Boolean GetPuedeCrearPartida() {
		return this.puedeCrearPartida;
	}
	
	/**
	 * @return Indica si se pueden hacer reservas en el centro.
	 */
	public Boolean GetPuedeReservar() {
		return this.puedeReservar;
	}

	/**
	 * @return Obtiene el tiktok del centro.
	 */
	public String GetTiktok() {
		return this.tiktok;
	}

	/**
	 * @return Obtiene la instagram del centro.
	 */
	public String GetInstagram() {
		return this.instagram;
	}

	/**
	 * @return Obtiene la twitch del centro.
	 */
	public String GetTwitch() {
		return this.twitch;
	}
		
	/**
	 * Returns just the name, so list widgets that render with toString show the club name. It is
	 * null if the name was passed as null.
	 */
	@Override
	public String toString() {
		return this.nombre;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de alquiler de raquetas (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_alquilerRaquetas() {
		return servicios_alquilerRaquetas;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de bar (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_bar() {
		return servicios_bar;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de gimnasio (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_gimnasio() {
		return servicios_gimnasio;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de ludoteca (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_ludoteca() {
		return servicios_ludoteca;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de otros (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_otros() {
		return servicios_otros;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de parking (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_parking() {
		return servicios_parking;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de SPA (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_spa() {
		return servicios_spa;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de restaurante (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_restaurante() {
		return servicios_restaurante;
	}

	/**
	 * @return Indica si el centro tiene habilitado el servicio de tienda (TRUE si presta este servicio, FALSE en caso contrario).
	 */
	public boolean isServicios_tienda() {
		return servicios_tienda;
	}

	/**
	 * @return Obtiene el identificador del logotipo del centro.
	 */
	public int getId_logotipo() {
		return id_logotipo;
	}

	/**
	 * @return Obtiene el identificador de la imagen principal del centro.
	 */
	public int getId_imagen_principal() {
		return id_imagen_principal;
	}

	/**
	 * @return Obtiene la descripción general del centro.
	 */
	public String getDescripcion_general() {
		return descripcion_general;
	}

	/**
	 * @return Obtiene la descripción de los horarios del centro.
	 */
	public String getDescripcion_horarios() {
		return descripcion_horarios;
	}

	/**
	 * @return Obtiene la descripción del servicio "Otros" del centro.
	 */
	public String getServicios_otros_descripcion() {
		return servicios_otros_descripcion;
	}

	/**
	 * @return Indica si el centro tiene actividades colectivas activadas.
	 */
	public boolean isHayActividadesColectivas() {
	    return hayActividadesColectivas;
	}

	/**
	 * @return Obtiene si tiene que mostrar el tiempo.
	 */
	public boolean isMeteo_Mostrar() {
		return meteo_Mostrar;
	}

	/** 
	 * @return Obtiene la temperatura que hace.
	 */
	public int getMeteo_Temperatura() {
		return meteo_Temperatura;
	}

	/**
	 * @return Obtiene la velocidad del viento que hay.
	 */
	public int getMeteo_Viento() {
		return meteo_Viento;
	}

	/** 
	 * @return Obtiene la descripción del tiempo.
	 */
	public String getMeteo_Tiempo() {
		return meteo_Tiempo;
	}

	/** 
	 * @return Obtiene la latitud de las coordenadas GPS.
	 */
	public String getLatitud() {
	    return this.latitud;
	}

	/** 
	 * @return Obtiene la longitud de las coordenadas GPS.
	 */
	public String getLongitud() {
		return this.longitud;
	}

	/**
	 * @return Indica si se muestran los abonos.
	 */
	public boolean isMostrar_Abonos() {
		return mostrar_Abonos;
	}

	/**
	 * @return Indica si se muestran los bonos.
	 */
	public boolean isMostrar_Bonos() {
		return mostrar_Bonos;
	}
	
	/**
	 * @return La lista de pastillas con información.
	 */
	public List<PastillaInformacionInfoGeneral> getPastillas() {
	    // Returns the stored list itself, not a copy, so a caller that modifies it changes this
	    // record. It is null for instances from the short constructor.
	    return this.pastillas;
	}

	/**
	 * @return Indica si el centro está añadido como favorito por el usuario.
	 */
	public boolean isFavorito() {
	    return favorito;
	}

	/**
	 * The only mutator in the class, used to flip favourite state without rebuilding the record.
	 */
	public void setFavorito(boolean pfavorito) {
		this.favorito = pfavorito;
	}

}
