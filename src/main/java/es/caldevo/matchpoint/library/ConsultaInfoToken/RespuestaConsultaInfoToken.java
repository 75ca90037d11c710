package es.caldevo.matchpoint.library.ConsultaInfoToken;

/**
 * Respuesta de ConsultarInfoToken: si el token existe, su información general y los datos
 * adicionales.
 */
public class RespuestaConsultaInfoToken {

    private String datosAdicionales;
    /**
     * A boxed Boolean, so it may be null; unboxing it then throws.
     */
    private Boolean existe;
    private String infoGeneral;

    public RespuestaConsultaInfoToken(String datosAdicionales, Boolean existe, String infoGeneral) {
        this.datosAdicionales = datosAdicionales;
        this.existe = existe;
        this.infoGeneral = infoGeneral;
    }
}
