package es.caldevo.matchpoint.library.RegistrarVisita;

/**
 * Respuesta de RegistroVisita: si la visita quedó registrada y, si no, el error.
 */
public class RespuestaRegistrarVisita {

    private Boolean esCorrecto;
    private String error;

    public RespuestaRegistrarVisita(Boolean esCorrecto, String error) {
        this.esCorrecto = esCorrecto;
        this.error = error;
    }
}
