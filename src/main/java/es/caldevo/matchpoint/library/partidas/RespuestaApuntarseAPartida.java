/*
 * Carries the data returned after joining a match: the participant and match ids,
 * localizadorPartida, and whether the client should be redirected to card payment together with
 * the payment URL.
 */
package es.caldevo.matchpoint.library.partidas;

public class RespuestaApuntarseAPartida {
    private int idParticipante;
    private int idPartida;
    private String localizadorPartida;
    /**
     * This is a boxed Boolean, so it holds null if null was passed; testing it directly, as in if
     * (r.getRedirigirAPagoTarjeta()), would then throw NullPointerException.
     */
    private Boolean redirigirAPagoTarjeta;
    private String urlPagoTarjeta;

    //region Constructora
    public RespuestaApuntarseAPartida(int idParticipante, int idPartida, String localizadorPartida, Boolean redirigirAPagoTarjeta, String urlPagoTarjeta) {
        this.idParticipante = idParticipante;
        this.idPartida = idPartida;
        this.localizadorPartida = localizadorPartida;
        this.redirigirAPagoTarjeta = redirigirAPagoTarjeta;
        this.urlPagoTarjeta = urlPagoTarjeta;
    }
    //endregion

    public Boolean getRedirigirAPagoTarjeta() {
        return redirigirAPagoTarjeta;
    }

    public int getIdParticipante() {
        return idParticipante;
    }

    public int getIdPartida() {
        return idPartida;
    }

    public String getLocalizadorPartida() {
        return localizadorPartida;
    }

    public String getUrlPagoTarjeta() {
        return urlPagoTarjeta;
    }
}
