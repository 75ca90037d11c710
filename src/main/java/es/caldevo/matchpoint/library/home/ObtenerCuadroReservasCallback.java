/*
 * Reports a fetch's result: the parsed response on success, or the Exception.
 */
package es.caldevo.matchpoint.library.home;

public interface ObtenerCuadroReservasCallback {
    void onCuadroReservasObtenido(RespuestaObtenerCuadroReservas response);
    void onError(Exception e);
}
