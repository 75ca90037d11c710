/*
 * Carries the centre and app data returned by a service: theme, centre name, URI, web, phone and
 * email, logo id, app version, wait time, a background-file id and a guid. The constructor sets
 * every field once and the getters only read them. Because it calls no superclass constructor
 * explicitly, VistaConImagen's no-argument constructor runs first.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RespuestaObtenerInformacionApp extends VistaConImagen {

    private String tema;
    private String nombreCentro;
    private String uriCentro;
    private String webCentro;
    private String telefonoCentro;
    private String emailCentro;
    private int idLogo;
    private int appVersion;
    private int tiempoEspera;
    private int id_FicheroFondo_Entrada;
    private String guid;

    /**
     * There are eleven positional parameters: six Strings, four ints and a String. Swapping
     * same-typed neighbours such as appVersion and tiempoEspera compiles without error, so callers
     * must keep this order.
     */
    public RespuestaObtenerInformacionApp(String tema, String nombreCentro, String uriCentro, String webCentro, String telefonoCentro, String emailCentro, int idLogo, int appVersion, int tiempoEspera, int id_FicheroFondo_Entrada, String guid) {

        this.tema = tema;
        this.nombreCentro = nombreCentro;
        this.uriCentro = uriCentro;
        this.webCentro = webCentro;
        this.telefonoCentro = telefonoCentro;
        this.emailCentro = emailCentro;
        this.idLogo = idLogo;
        this.appVersion = appVersion;
        this.tiempoEspera = tiempoEspera;
        this.id_FicheroFondo_Entrada = id_FicheroFondo_Entrada;
        this.guid = guid;
    }

    public String GetNombreCentro() {
        return nombreCentro;
    }

    public String GetTema() {
        return tema;
    }

    public String GetUriCentro() {
        return uriCentro;
    }

    public String GetTelefonoCentro() {
        return telefonoCentro;
    }

    public String GetEmailCentro() {
        return emailCentro;
    }

    public int GetIdLogo() {
        return idLogo;
    }

    public int GetAppVersion() {
        return appVersion;
    }

    public int GetTiempoEspera() {
        return tiempoEspera;
    }

    public String GetWebCentro() {
        return webCentro;
    }

    public int GetId_FicheroFondo_Entrada() {
        return id_FicheroFondo_Entrada;
    }

    public String GetGuid() {
        return guid;
    }
}
