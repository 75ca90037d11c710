/*
 * Carries the reply to inserting a measurement: the idEntrada, fechaHora and valor, all set once
 * in the constructor and only read through getters.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

public class RespuestaInsertarMedicionTablaEjercicios {
    private int idEntrada = 0;
    private String fechaHora = "";
    private String valor = "";

    /**
     * Values are stored exactly as passed, including null strings.
     */
    public RespuestaInsertarMedicionTablaEjercicios(int idEntrada, String fechaHora,
                                                    String valor){
        this.idEntrada = idEntrada;
        this.fechaHora = fechaHora;
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }

    public int getIdEntrada() {
        return idEntrada;
    }

    public String getFechaHora() {
        return fechaHora;
    }
}
