/*
 * Read-only statistics for a player in one sport: match counts by outcome, global ranking position
 * and points, level, position and a ranking trend string. It builds on VistaConImagen for its
 * image id. All values come from the constructor, and only getters follow.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaEstadisticasJugador extends VistaConImagen {
    private int numeroPartidosJugados;
    private int numeroPartidosGanados;
    private int numeroPartidosEmpatados;
    private int numeroPartidosPerdidos;
    private int posicionRankingGlobal;
    private double puntosRankingGlobal;
    private String nivel;
    private String deporte;
    private String posicion;

    private String subeBajaRankingGlobal;

    /**
     * The image id is written to the inherited idImagen field rather than passed to a superclass
     * constructor. No count is checked: 10 played with 6 won, 1 drawn and 3 lost is stored as
     * given, and so is 10 played with only 2 won, since nothing enforces that played equals won
     * plus drawn plus lost.
     */
    public FichaEstadisticasJugador( int idImagen, int numeroPartidosJugados, int numeroPartidosGanados, int numeroPartidosEmpatados, int numeroPartidosPerdidos, int posicionRankingGlobal, double puntosRankingGlobal, String nivel, String deporte, String posicion, String subeBajaRankingGlobal) {
        this.idImagen=idImagen;
        this.numeroPartidosJugados = numeroPartidosJugados;
        this.numeroPartidosGanados = numeroPartidosGanados;
        this.numeroPartidosEmpatados= numeroPartidosEmpatados;
        this.numeroPartidosPerdidos = numeroPartidosPerdidos;
        this.posicionRankingGlobal=posicionRankingGlobal;
        this.puntosRankingGlobal= puntosRankingGlobal;
        this.nivel=nivel;
        this.deporte = deporte;
        this.posicion=posicion;
        this.subeBajaRankingGlobal = subeBajaRankingGlobal;

    }

    public int getNumeroPartidosJugados() {
        return numeroPartidosJugados;
    }

    public int getNumeroPartidosGanados() {
        return numeroPartidosGanados;
    }

    public int getNumeroPartidosPerdidos() {
        return numeroPartidosPerdidos;
    }

    public int getPosicionRankingGlobal() {
        return posicionRankingGlobal;
    }

    public double getPuntosRankingGlobal() {
        return puntosRankingGlobal;
    }

    public String getNivel() {
        return nivel;
    }

    public String getDeporte() {
        return deporte;
    }

    public String getPosicion() {
        return posicion;
    }


    public String getSubeBajaRankingGlobal() {
        return subeBajaRankingGlobal;
    }


    public int getNumeroPartidosEmpatados() {
        return numeroPartidosEmpatados;
    }
}
