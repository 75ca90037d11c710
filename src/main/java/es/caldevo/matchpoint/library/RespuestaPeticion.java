/*
 * Carries the outcome of a request, both fixed at construction: whether the transfer completed,
 * and an error message.
 */
package es.caldevo.matchpoint.library;

public class RespuestaPeticion
{
    private boolean transferenciaCompletada;
    private String error;
    public RespuestaPeticion(boolean transferenciaCompletada, String error)
    {
        this.transferenciaCompletada = transferenciaCompletada;
        this.error = error;
    }

    public boolean isTransferenciaCompletada() {
        return transferenciaCompletada;
    }

    public String getError() {
        return error;
    }
}
