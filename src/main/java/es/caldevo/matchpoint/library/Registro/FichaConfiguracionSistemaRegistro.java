package es.caldevo.matchpoint.library.Registro;

import java.util.List;

/**
 * Configuración del registro de clientes del centro: los campos y deportes del formulario, las
 * autorizaciones que hay que pedir y cada documento legal (si existe y su dirección).
 */
public class FichaConfiguracionSistemaRegistro {

    private Boolean hayCondicionesLegales;
    private String urlCondicionesLegales;
    private List<FichaDatoPersonal> datosPersonales;
    private List<FichaDeporteRegistro> deportes;
    private Boolean pedirAutorizacionEnvioInformacionComercial;
    private Boolean pedirAutorizacionUsoImagen;
    private Boolean legal_HayFicheroPoliticaPrivacidad;
    private String legal_UrlFicheroPoliticaPrivacidad;
    private Boolean legal_HayFicheroPoliticaContratacion;
    private String legal_UrlFicheroPoliticaDeContratacion;
    private Boolean legal_HayFicheroCondicionesGeneralesDeUso;
    private String legal_UrlFicheroCondicionesGeneralesDeUso;
    private Boolean legal_HayFicheroPoliticaCookies;
    private String legal_UrlFicheroPoliticaCookies;
    private Boolean legal_HayFicheroContratoAlta;
    private String legal_UrlFicheroContratoAlta;

    /**
     * Cada documento legal va como pareja (hay fichero, dirección) en este orden: política de
     * privacidad, política de contratación, condiciones generales de uso, política de cookies y
     * contrato de alta.
     */
    public FichaConfiguracionSistemaRegistro(Boolean hayCondicionesLegales, String urlCondicionesLegales,
                                             List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes,
                                             Boolean pedirAutorizacionEnvioInformacionComercial, Boolean pedirAutorizacionUsoImagen,
                                             Boolean hayPoliticaPrivacidad, String urlPoliticaPrivacidad,
                                             Boolean hayPoliticaContratacion, String urlPoliticaContratacion,
                                             Boolean hayCondicionesUso, String urlCondicionesUso,
                                             Boolean hayPoliticaCookies, String urlPoliticaCookies,
                                             Boolean hayContratoAlta, String urlContratoAlta) {
        this.hayCondicionesLegales = hayCondicionesLegales;
        this.urlCondicionesLegales = urlCondicionesLegales;
        this.datosPersonales = datosPersonales;
        this.deportes = deportes;
        this.pedirAutorizacionEnvioInformacionComercial = pedirAutorizacionEnvioInformacionComercial;
        this.pedirAutorizacionUsoImagen = pedirAutorizacionUsoImagen;
        this.legal_HayFicheroPoliticaPrivacidad = hayPoliticaPrivacidad;
        this.legal_UrlFicheroPoliticaPrivacidad = urlPoliticaPrivacidad;
        this.legal_HayFicheroPoliticaContratacion = hayPoliticaContratacion;
        this.legal_UrlFicheroPoliticaDeContratacion = urlPoliticaContratacion;
        this.legal_HayFicheroCondicionesGeneralesDeUso = hayCondicionesUso;
        this.legal_UrlFicheroCondicionesGeneralesDeUso = urlCondicionesUso;
        this.legal_HayFicheroPoliticaCookies = hayPoliticaCookies;
        this.legal_UrlFicheroPoliticaCookies = urlPoliticaCookies;
        this.legal_HayFicheroContratoAlta = hayContratoAlta;
        this.legal_UrlFicheroContratoAlta = urlContratoAlta;
    }

    public Boolean getHayCondicionesLegales() {
        return hayCondicionesLegales;
    }

    public String getUrlCondicionesLegales() {
        return urlCondicionesLegales;
    }

    public List<FichaDatoPersonal> getDatosPersonales() {
        return datosPersonales;
    }

    public List<FichaDeporteRegistro> getDeportes() {
        return deportes;
    }

    public Boolean getPedirAutorizacionEnvioInformacionComercial() {
        return pedirAutorizacionEnvioInformacionComercial;
    }

    public Boolean getPedirAutorizacionUsoImagen() {
        return pedirAutorizacionUsoImagen;
    }

    public Boolean getLegal_HayFicheroPoliticaPrivacidad() {
        return legal_HayFicheroPoliticaPrivacidad;
    }

    public String getLegal_UrlFicheroPoliticaPrivacidad() {
        return legal_UrlFicheroPoliticaPrivacidad;
    }

    public Boolean getLegal_HayFicheroPoliticaContratacion() {
        return legal_HayFicheroPoliticaContratacion;
    }

    public String getLegal_UrlFicheroPoliticaDeContratacion() {
        return legal_UrlFicheroPoliticaDeContratacion;
    }

    public Boolean getLegal_HayFicheroCondicionesGeneralesDeUso() {
        return legal_HayFicheroCondicionesGeneralesDeUso;
    }

    public String getLegal_UrlFicheroCondicionesGeneralesDeUso() {
        return legal_UrlFicheroCondicionesGeneralesDeUso;
    }

    public Boolean getLegal_HayFicheroPoliticaCookies() {
        return legal_HayFicheroPoliticaCookies;
    }

    public String getLegal_UrlFicheroPoliticaCookies() {
        return legal_UrlFicheroPoliticaCookies;
    }

    public Boolean getLegal_HayFicheroContratoAlta() {
        return legal_HayFicheroContratoAlta;
    }

    public String getLegal_UrlFicheroContratoAlta() {
        return legal_UrlFicheroContratoAlta;
    }
}
