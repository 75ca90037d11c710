/*
 * Holds the app's configuration in static fields and answers lookups from bundled asset files. The
 * country helpers re-read and parse the JSON array in the paises.txt asset on every call, matching
 * by search text, by the dial code in front of a phone number, or by the device locale's country.
 * The variant checks re-read guid.txt and compare it with fixed identifiers. ConfigurarAplicacion
 * fetches the remote configuration for a guid, copies it into the static fields (theme through
 * setTema, logo through Utils), then loads session data. Until that call runs, the getters return
 * the defaults declared here.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.conector.ServicioControl;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	/**
	 * Read once when the class loads, so setting the matchpoint.config.uri system property after
	 * that has no effect on GetConfigUri.
	 */
	private static final String CONFIG_URI = System.getProperty("matchpoint.config.uri", "https://config.example");

	/**
	 * Style resource id returned by GetTema; it starts as the Azul style and is replaced only by
	 * setTema.
	 */
	private static int tema = R.style.Azul;
	private static String uriCentro = "";

	/**
	 * Like the next three fields, this stays null until ConfigurarAplicacion copies the server's
	 * value.
	 */
	private static String webCentro;
	private static String nombreCentro;
	private static String telefonoCentro;
	private static String emailCentro;
	private static int id_FicheroFondo_Entrada = 0;
	private static Bitmap logo;
	private static int idLogo = 0;
	private static int appVersion = 0;
	/**
	 * The default of 30 stays until ConfigurarAplicacion stores the value from the fetched
	 * configuration.
	 */
	private static int tiempoEspera = 30;
	/**
	 * Overwritten on every GetGuidAPP call with the raw contents of guid.txt, or with "" when the
	 * asset can't be read.
	 */
	private static String guidAPP = "";
	/**
	 * Set from the fetched configuration or through SetGuid; GetGuid lowercases it on each read,
	 * leaving the stored value as it is.
	 */
	private static String guid = "";
	/**
	 * Offset text kept in the +HHMM form of its default until SetZonaHoraria replaces it.
	 */
	private static String zonaHoraria="+0200";

	/**
	 * Any failure, such as a missing asset or a read error, is swallowed and "" is returned; the
	 * callers' JSONArray parsing then fails, and they fall back to an empty list or their default
	 * country.
	 */
	public static String GetContenidoFicheroPaises(Context context) { 
		AssetManager am = context.getAssets(); 
		String contenidofichero=""; 
		try {
			InputStream is = am.open("paises.txt"); 
			// available() is taken as the file size, and a single read call is expected to fill
			// the buffer; the bytes are decoded with the platform default charset.
			int size = is.available(); 
			byte[] buffer = new byte[size]; 
			is.read(buffer); 
			is.close(); 
			contenidofichero = new String(buffer); 

		} catch (Exception e) {}
		return contenidofichero;
	}
	
	/**
	 * Lowercases the term and keeps each entry whose country or code contains it, so a search for
	 * "ES" and one for "es" give the same list, and an empty term keeps every entry; buscar must
	 * not be null.
	 */
	public static List<RegistroListadoPais> getArrayPaises(Context context, String buscar){	
		buscar=buscar.toLowerCase();
		List<RegistroListadoPais> listaPaises=new ArrayList<RegistroListadoPais>();
		String contenido=Config.GetContenidoFicheroPaises(context);
		try {
			JSONArray jArray = new JSONArray(contenido);
			for(int i=0; i<jArray.length(); i++){
				JSONObject json=jArray.getJSONObject(i);
				RegistroListadoPais registro=new RegistroListadoPais(json.getString("Unicode"),json.getString("Iso3"), json.getString("Name"), json.getString("Dial"));
				if(buscar.length()==0 || registro.getCountry().toLowerCase().contains(buscar) || registro.getCode().toLowerCase().contains(buscar)) {
					// Entries whose prefix has fewer than two characters are dropped: an empty
					// prefix or "1" is skipped, while "+1" is kept.
					if (registro.getPrefix().length()>1) 
						listaPaises.add(registro);
				}
			}
			
		}catch (JSONException e) {}
		return listaPaises;	
	}

	/**
	 * Starts from the locale-based country and replaces it only when the text contains a space and
	 * its first token equals an entry's Dial value. For "+34 600111222" the token "+34" is
	 * compared, and the first matching entry wins.
	 */
	public static RegistroListadoPais getPais(Context context, String text){
		RegistroListadoPais pais=getPaisConCountryCode(context);
		// Splitting on a single space means "600111222", with no space, skips the lookup and
		// returns the locale default.
		String[] partes=text.split(" ");
		if( partes.length>1){
			String codigo=partes[0];
			String contenido=Config.GetContenidoFicheroPaises(context);
			try {
				JSONArray jArray = new JSONArray(contenido);
				for(int i=0; i<jArray.length(); i++){
					JSONObject json=jArray.getJSONObject(i);
					if (codigo.equalsIgnoreCase(json.getString("Dial"))){
						pais=new RegistroListadoPais(json.getString("Unicode"),json.getString("Iso3"), json.getString("Name"), json.getString("Dial"));
						break;
					}
				}	
			}catch (JSONException e) {}
		}
		return pais;

	}

	/**
	 * Matches the device locale's two-letter country against each entry's Iso2. With no match, or
	 * when the asset can't be parsed, it returns a record built by the no-argument constructor.
	 */
	public static RegistroListadoPais getPaisConCountryCode(Context context){
		RegistroListadoPais pais=new RegistroListadoPais();
		String contenido=Config.GetContenidoFicheroPaises(context);
		Locale current = Locale.getDefault();	
		String countryCode=current.getCountry();
		try {
			JSONArray jArray = new JSONArray(contenido);
			for(int i=0; i<jArray.length(); i++){
				JSONObject json=jArray.getJSONObject(i);
				if (countryCode.equalsIgnoreCase(json.getString("Iso2"))){
					// Here the second constructor argument is the Iso2 value, while the other
					// lookups in this class pass Iso3.
					pais=new RegistroListadoPais(json.getString("Unicode"),json.getString("Iso2"), json.getString("Name"), json.getString("Dial"));
					break;
				}
			}	
		}catch (JSONException e) {}
		return pais;
	}

	//metodo para sacar el prefijo de un movil con el +numero y dejar en la variable de salida El numero del movil sin el prefijo
	/**
	 * Funcion que obtiene verifica el numero de telefono y devuelve el numero si la cadena es correcta o devuelve el numero intentando obviar el prefijo
	 * @param context
	 * @param numero
	 * @return numero
	 */
	public static String getSufijoTelefono(Context context, String numero){
		// Only the token after the first space is kept when the dial code is found. "+34
		// 600111222" gives "600111222", and "+34 600 111 222" gives "600". An unknown code or text
		// with no space comes back unchanged.
		String[] partes=numero.split(" ");
		if( partes.length>1){
			String codigo=partes[0];
			String contenido=Config.GetContenidoFicheroPaises(context);
			try {
				JSONArray jArray = new JSONArray(contenido);
				for(int i=0; i<jArray.length(); i++){
					JSONObject json=jArray.getJSONObject(i);
					if (codigo.equalsIgnoreCase(json.getString("Dial"))){
						numero=partes[1];
						break;
					}
				}	
			}catch (JSONException e) {}
		}
		return numero;
	}

	/**
	 * Reads the asset again on every call, including each variant check below. The text is used
	 * without trimming, so the comparisons see exactly what the file holds.
	 */
	public static String GetGuidAPP(Context context) {

		AssetManager am = context.getAssets(); 

		try {
			InputStream is = am.open("guid.txt"); 
			int size = is.available(); 
			byte[] buffer = new byte[size]; 
			is.read(buffer); 
			is.close(); 
			guidAPP = new String(buffer); 
		} catch (Exception e) {
			guidAPP = "";
		}
		return guidAPP;			 
	}

	public static String GetGuid() {
		return guid.toLowerCase();			 
	}

	/**
	 * Each GetEs… check below follows this pattern: a case-insensitive comparison of the current
	 * guid.txt contents with one fixed identifier.
	 */
	public static boolean GetEsGenerica(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("matchpointall");			 
	}

	public static boolean GetEsGenericaMugendo(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("mugendo");			 
	}

	public static boolean GetEsGenericaEuroindoor(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("euroindoorpadel");			 
	}

    public static boolean GetEsGenericaEMS(Context context) {
        return GetGuidAPP(context).equalsIgnoreCase("ems");
    }

	public static boolean GetEsGenericaAIProfessor(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("aiprofessor");
	}
	
	/**
	 * This identifier differs from the one in GetEs1969Holding only by its trailing underscore, so
	 * at most one of the two checks can be true.
	 */
	public static boolean GetEsGenerica1969Holding(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("holding1969_");			 
	}

	public static boolean GetEs1969Holding(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("holding1969");			 
	}

	public static boolean GetEsCreaPadel(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("creapadel");			 
	}

	public static boolean GetEsPlayPadelAus(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("playpadelaus");
	}

	/**
	 * Returns false whatever the asset contains, without reading it.
	 */
	public static boolean GetEsSmashpadelclub(Context context) {
		return false;
	}

	public static boolean GetEsSportcitylife(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("sportcitylife");
	}

	public static boolean GetEsPadbolCatalunya(Context context) {
		return GetGuidAPP(context).equalsIgnoreCase("padbolcatalunya");
	}
	
	public static String GetConfigUri()	{
		return CONFIG_URI;
	}

	public static int GetTema()	{
		return tema;
	}
	
	public static String GetUriCentro()	{
		return uriCentro;
	}

	public static String GetWebCentro()	{
		return webCentro;
	}
	
	public static String GetNombreCentro()	{
		return nombreCentro;
	}

	public static String GetTelefonoCentro()	{
		return telefonoCentro;
	}

	public static String GetEmailCentro() {
		return emailCentro;
	}
	
	public static int GetIdLogo()	{
		return idLogo;
	}

	public static int getId_FicheroFondo_Entrada() {
		return id_FicheroFondo_Entrada;
	}
	
	public static int GetTiempoEspera()	{
		return tiempoEspera;
	}

	/**
	 * Null until ConfigurarAplicacion or SetLogo stores a bitmap.
	 */
	public static Bitmap GetLogo()	{
		return logo;
	}
	
	public static int GetAppVersion()	{
		return appVersion;
	}

	public static String GetZonaHoraria() {
		return zonaHoraria;
	}

	
	
	

	/**
	 * Stored as given, with no format check; GetZonaHoraria returns it unchanged.
	 */
	public static void SetZonaHoraria(String zonaHoraria) {
		Config.zonaHoraria = zonaHoraria;
	}

	public static void SetGuid(String guid) {
		Config.guid = guid; 
	}

	public static void SetLogo(Bitmap logo)	{
		Config.logo = logo;
	}

	/**
	 * Fetches the configuration first. If ObtenerConfiguracionAplicacion throws Excepcion, none of
	 * the static fields below are changed.
	 */
	public static RespuestaObtenerInformacionApp ConfigurarAplicacion(Context context, String guid) throws Excepcion	{
		RespuestaObtenerInformacionApp app = ServicioControl.ObtenerConfiguracionAplicacion(guid, context);

		// The center name is passed because, for some theme names, setTema picks the style
		// according to the center.
		setTema(app.GetTema(), app.GetNombreCentro());
		Config.uriCentro = app.GetUriCentro();
		Config.webCentro = app.GetWebCentro();
		Config.nombreCentro = app.GetNombreCentro();
		Config.telefonoCentro = app.GetTelefonoCentro();
		Config.emailCentro = app.GetEmailCentro();
		Config.idLogo = app.GetIdLogo();
		// Has to come after idLogo is assigned, because the image is looked up by that id; 300 and
		// 130 are passed as the size arguments.
		Bitmap bitmap = Utils.ObtenerImagenFromConfig(context, idLogo, 300, 130);
		logo = bitmap;
		appVersion = app.GetAppVersion();
		tiempoEspera = app.GetTiempoEspera();
		id_FicheroFondo_Entrada = app.GetId_FicheroFondo_Entrada();
		// Replaces any guid set earlier with the one in the fetched configuration.
		Config.guid = app.GetGuid();
		// Runs only after every field above has been updated.
		DatosSesion.ObtenerDatosSesion(context);
		return app;
	}

	/**
	 * Maps the theme name with exact, case-sensitive equals, so "Azul" or any name not listed
	 * falls back to the Azul style. A null tema throws NullPointerException on the first
	 * comparison. nombreCentro is read only for "azul_oscuro" and "morado", where one specific
	 * center name (compared ignoring case) gets a variant style and every other center gets the
	 * base one.
	 */
	public static void setTema(String tema, String nombreCentro) {
		// Several names share a style, for example "funkynegro" and "negro" both give Negro, and
		// "verde_padelpark" and "verde_padel_park" both give Verde_padel_park. Because each test
		// is an exact match, the order of the branches doesn't affect the result.
		if(tema.equals("azul"))
			Config.tema = R.style.Azul;
		else if(tema.equals("rojo"))
			Config.tema = R.style.Rojo;
		else if(tema.equals("verde_amarillento"))
			Config.tema = R.style.Verde_amarillento;
		else if(tema.equals("azul_claro"))
			Config.tema = R.style.AzulClaro;
		else if(tema.equals("azul_verdoso"))
			Config.tema = R.style.AzulVerdoso;
		else if(tema.equals("granate"))
			Config.tema = R.style.Granate;
		else if(tema.equals("gris"))
			Config.tema = R.style.GrisFlojo;
		else if(tema.equals("marron_claro"))
			Config.tema = R.style.MarronClaro;
		else if(tema.equals("azul_oscuro1"))
			Config.tema = R.style.AzulOscuro1;
		else if(tema.equals("azul_oscuro2"))
			Config.tema = R.style.AzulOscuro2;
		else if(tema.equals("azul_oscuro"))
			if (nombreCentro.equalsIgnoreCase("CLUB PADEL MORALEJA"))
				Config.tema = R.style.AzulOscuro1;
			else if (nombreCentro.equalsIgnoreCase("Padel Beats"))
				Config.tema = R.style.AzulOscuro2;
			else
				Config.tema = R.style.AzulOscuro;
		else if(tema.equals("naranja_claro"))
			Config.tema = R.style.NaranjaClaro;
		else if(tema.equals("rosa_oscuro"))
			Config.tema = R.style.RosaOscuro;
		else if(tema.equals("negro"))
			Config.tema = R.style.Negro;
		else if(tema.equals("azul_badalona"))
			Config.tema = R.style.AzulBadalona;
		else if(tema.equals("funkynegro"))
			Config.tema = R.style.Negro;
		else if(tema.equals("verde"))
			Config.tema = R.style.Verde;
		else if(tema.equals("negro_al_qurum_sports"))
			Config.tema = R.style.NegroAlQurumSports;
		else if(tema.equals("naranja"))
			Config.tema = R.style.Naranja;
		else if(tema.equals("verde_oscuro"))
			Config.tema = R.style.Verde_oscuro;
		else if(tema.equals("amarillo_anaranjado"))
			Config.tema = R.style.AmarilloAnaranjado;
		else if(tema.equals("morado1"))
			Config.tema = R.style.Morado1;
		else if(tema.equals("morado"))
			if (nombreCentro.equalsIgnoreCase("proplay"))
			Config.tema = R.style.Morado1;
		else
			Config.tema = R.style.Morado;
		else if(tema.equals("pistacho"))
			Config.tema = R.style.Pistacho;
		else if(tema.equals("azul_houstonian"))
			Config.tema = R.style.AzulVerdosoHoustonian;
		else if(tema.equals("verde_padelpark") || tema.equals("verde_padel_park"))
			Config.tema = R.style.Verde_padel_park;
		else if(tema.equals("rosa_getfit"))
			Config.tema = R.style.Rosa_getfit;
		else if(tema.equals("azul_the_padel_club"))
			Config.tema = R.style.AzulThePadelClub;
		else if(tema.equals("azul_iampadel"))
			Config.tema = R.style.AzulIampadel;
		else if(tema.equals("amarilloStadium"))
			Config.tema = R.style.AmarilloStadium;
		else if(tema.equals("azulOscuroPadelBlu"))
			Config.tema = R.style.AzulOscuroPadelBlu;
		else if(tema.equals("negro_claro"))
			Config.tema = R.style.NegroClaro;
		else if(tema.equals("azul_padel_oasi"))
			Config.tema = R.style.AzulPadelOasi;
		else if(tema.equals("azul_padel_arena"))
			Config.tema = R.style.AzulPadelArena;
		else if(tema.equals("negro_completo"))
			Config.tema = R.style.NegroCompleto;
		else if(tema.equals("azul_anien"))
			Config.tema = R.style.AzulAnien;
		else if(tema.equals("gris_pano_padel"))
			Config.tema = R.style.GrisPanoPadel;
		else if(tema.equals("vibora_padel_club"))
			Config.tema = R.style.ViboraPadelClub;
		else if(tema.equals("better_together"))
			Config.tema = R.style.BetterTogether;
		else if(tema.equals("rojo_smac"))
			Config.tema = R.style.RojoSmac;
		else if(tema.equals("padel_22"))
			Config.tema = R.style.AzulPadel22;
		else if(tema.equals("rojo_playsand"))
			Config.tema = R.style.RojoPlaySand;
		else if(tema.equals("azul_club_ace"))
			Config.tema = R.style.AzulClubAce;
		else if(tema.equals("verde_arena_ferrari"))
			Config.tema = R.style.VerdeArenaFerrari;
		else if(tema.equals("amarillo_sporthub"))
			Config.tema = R.style.AmarilloSportHub;
		else if(tema.equals("azul_prestige_padel"))
			Config.tema = R.style.AzulPrestigePAdel;
		else if (tema.equals("azul_padel_club_23"))
			Config.tema = R.style.AzulPadelClub23;
		else if (tema.equals("azul_ipadel"))
			Config.tema = R.style.AzulIPadel;
		else if (tema.equals("azul_ct_felipe_roman"))
			Config.tema = R.style.AzulCtFelipeRoman;
		else if (tema.equals("azul_uptown_sporting"))
			Config.tema = R.style.AzulUpTownSporting;
		else if (tema.equals("rojo_centro_sportivo_stadium"))
			Config.tema = R.style.RojoCentroSportivoStadium;
		else if (tema.equals("verde_agriPadel"))
			Config.tema = R.style.Verde_agripadel;
		else if (tema.equals("morado_abqPadel"))
			Config.tema = R.style.MoradoAbqPadel;
		else if (tema.equals("rojo_hitPadel"))
			Config.tema = R.style.RojoHitPadel;
		else if (tema.equals("rosa_moove"))
			Config.tema = R.style.RosaMoove;
		else if (tema.equals("verde_mediterrani"))
			Config.tema = R.style.VerdeMediterrani;
		else if (tema.equals("azul_newton_padel"))
			Config.tema = R.style.AzulNewotonPadel;
		else if (tema.equals("azul_ultimate_padel"))
			Config.tema = R.style.AzulUltimatePadel;
		else if (tema.equals("azul_indo_padel"))
			Config.tema = R.style.AzulIndoPadel;
		else if (tema.equals("verde_garden_padel"))
			Config.tema = R.style.VerdeGardenPadel;
		else if (tema.equals("naranja_grip_sports"))
			Config.tema = R.style.NaranjaGripSports;
		else if (tema.equals("azul_smash_la_reina"))
			Config.tema = R.style.AzulSmashLaReina;
		else if (tema.equals("azul_zoma_sports_center"))
			Config.tema = R.style.AzulZomaSportsCenter;
		else if (tema.equals("rojo_garisart"))
			Config.tema = R.style.RojoGarisart;
		else if (tema.equals("rojo_rahrc_sport"))
			Config.tema = R.style.RojoRahrcSport;
		else if (tema.equals("azul_padel_sigma"))
			Config.tema = R.style.AzulPadelSigma;
		else if (tema.equals("rojo_padel_beach"))
			Config.tema = R.style.RojoPadelBeach;
		else if (tema.equals("azul_versilia_padel_club"))
			Config.tema = R.style.AzulVersiliaPadelClub;
		else if (tema.equals("verde_play_on"))
			Config.tema = R.style.VerdePlayOn;
		else if (tema.equals("azul_casa_padel"))
			Config.tema = R.style.AzulCasaPadel;
		else if (tema.equals("marron_saaha"))
			Config.tema = R.style.MarronSaaha;
       else if (tema.equals("verde_world_of_padel"))
		   Config.tema = R.style.VerdeWorldOfPadel;
		else if (tema.equals("verde_the_padel_club"))
			Config.tema = R.style.VerdeThePadelClub;
		else if (tema.equals("azul_project_padel_jo"))
			Config.tema = R.style.AzulProjectPadelJo;
		else if (tema.equals("azul_padel_point_kenya"))
			Config.tema = R.style.AzulPadelPointKenya;
		else if (tema.equals("negro_orange_marina_padel_club"))
			Config.tema = R.style.NegroOrangeMarinaPadelClub;
		else if (tema.equals("azul_hall_of_padel"))
			Config.tema = R.style.AzulHallOfPadel;
		else if (tema.equals("azul_basque_ballerina"))
			Config.tema = R.style.AzulBasqueBallerina;
		else if (tema.equals("verde_mi_padel_san_joaquin"))
			Config.tema = R.style.VerdeMiPadelSanJoaquin;
		else if (tema.equals("azul_santa_severa_padel"))
			Config.tema = R.style.AzulSantaSeveraPadel;
		else if (tema.equals("azul_frindsbury_tennis"))
			Config.tema = R.style.AzulFrindsburyTennisColor;
		else if (tema.equals("azul_sporting_club_lt"))
			Config.tema = R.style.AzulSportingClubLt;
		else if (tema.equals("azul_pe_na_areia_arena"))
			Config.tema = R.style.AzulPeNaAreiaArena;
		else if (tema.equals("rojo_sunset_padel_club"))
			Config.tema = R.style.RojoSunsetPadelClub;
		else if (tema.equals("verde_sporting_paese"))
			Config.tema = R.style.VerdeSportingPaese;
		else if (tema.equals("azul_full_padel"))
			Config.tema = R.style.AzulFullPadel;
		else if (tema.equals("azul_beer_sheva"))
			Config.tema = R.style.AzulBeerSheva;
		else if (tema.equals("rojo_stall_beach"))
			Config.tema = R.style.RojoStallBeach;
		else if (tema.equals("verde_padel_family"))
			Config.tema = R.style.VerdePadelFamily;
		else if (tema.equals("morado_cali_padel_club"))
			Config.tema = R.style.MoradoCaliPadelClub;
		else if (tema.equals("negro_sons_do_futuro"))
			Config.tema = R.style.NegroSonsDoFuturo;
		else if (tema.equals("azul_just_play"))
			Config.tema = R.style.AzulJustPlay;
		else if (tema.equals("azul_infinito_padel_club"))
			Config.tema = R.style.AzulInfinitoPadelClub;
		else if (tema.equals("azul_team_club"))
			Config.tema = R.style.AzulTeamClub;
		else if (tema.equals("azul_blue_padel_kinshasa"))
			Config.tema = R.style.AzulBluePadelKinshasa;
		else if (tema.equals("morado_elite_club"))
			Config.tema = R.style.MoradoEliteClub;
		else
			Config.tema = R.style.Azul;
	}
}
