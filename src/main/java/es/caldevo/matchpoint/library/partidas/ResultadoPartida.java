package es.caldevo.matchpoint.library.partidas;

/**
 * Resultado de una manga de una partida: juegos del equipo A y del equipo B.
 */
public class ResultadoPartida {

    private int resultado_a;
    private int resultado_b;

    public ResultadoPartida(int resultado_a, int resultado_b) {
        this.resultado_a = resultado_a;
        this.resultado_b = resultado_b;
    }

    public int getResultado_a() {
        return resultado_a;
    }

    public int getResultado_b() {
        return resultado_b;
    }

    public void setResultado_a(int resultado_a) {
        this.resultado_a = resultado_a;
    }

    public void setResultado_b(int resultado_b) {
        this.resultado_b = resultado_b;
    }
}
