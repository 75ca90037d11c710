package es.caldevo.matchpoint.library.CondicionesLegales;

/**
 * Respuesta de HayCondicionesLegalesPendientesDeAceptar: si el cliente debe aceptar condiciones
 * legales y la dirección de las que debe aceptar.
 */
public class RespuestaHayCondicionesLegalesPendientesDeAceptar {

    private boolean debeAceptarCondicionesLegales;
    /**
     * The constructor does not tie the URL to the flag; it can hold any value whatever the flag
     * says.
     */
    private String urlCondicionesLegalesAAceptar;

    public RespuestaHayCondicionesLegalesPendientesDeAceptar(boolean debeAceptarCondicionesLegales, String urlCondicionesLegalesAAceptar) {
        this.debeAceptarCondicionesLegales = debeAceptarCondicionesLegales;
        this.urlCondicionesLegalesAAceptar = urlCondicionesLegalesAAceptar;
    }

    public boolean getDebeAceptarCondicionesLegales() {
        return debeAceptarCondicionesLegales;
    }

    public String getUrlCondicionesLegalesAAceptar() {
        return urlCondicionesLegalesAAceptar;
    }
}
