/*
 * Immutable summary of five match counters: open matches, open ones from friends, open ones the
 * user joined, those awaiting a result and those already played.
 */
package es.caldevo.matchpoint.library.partidas;

public class EstadisticasSistemasPartidas {
    private int partidasAbiertas;
    private int partidasAbiertasAmigos;
    private int partidasAbiertasEstasApuntado;
    private int partidasPendientesEnviarResultado;
    private int partidasJugadas;

    /**
     * Counts are stored as given, with no check that they are non-negative or that the friends and
     * joined counts fit inside partidasAbiertas.
     */
    public EstadisticasSistemasPartidas(int partidasAbiertas, int partidasAbiertasAmigos, int partidasAbiertasEstasApuntado, int partidasPendientesEnviarResultado, int partidasJugadas)
    {
        this.partidasAbiertas=partidasAbiertas;
        this.partidasAbiertasAmigos=partidasAbiertasAmigos;
        this.partidasAbiertasEstasApuntado=partidasAbiertasEstasApuntado;
        this.partidasPendientesEnviarResultado=partidasPendientesEnviarResultado;
        this.partidasJugadas=partidasJugadas;
    }

    /**
     * Four getters start with a capital G while getPartidasJugadas does not, so callers must use
     * these exact names.
     */
    public int GetPartidasPendientesEnviarResultado()
    {
        return partidasPendientesEnviarResultado;
    }

    public int GetPartidasAbiertasEstasApuntado()
    {
        return partidasAbiertasEstasApuntado;
    }

    public int GetPartidasAbiertasAmigos()
    {
        return partidasAbiertasAmigos;
    }

    public int GetPartidasAbiertas()
    {
        return partidasAbiertas;
    }

    public int getPartidasJugadas() {
        return partidasJugadas;
    }
}
