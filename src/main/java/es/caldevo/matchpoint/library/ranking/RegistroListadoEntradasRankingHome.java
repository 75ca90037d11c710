package es.caldevo.matchpoint.library.ranking;

import java.util.List;

/**
 * Ranking for the Home screen: table name plus its rows; the list is stored as passed, not copied.
 */
public class RegistroListadoEntradasRankingHome {

    private String ranking;

    private List<RegistroListadoEntradasRanking> entradas;

    /**
     * Datos del ranking genérico que recibe la pantalla Home
     * @param ranking Nombre de la tabla ranking
     * @param entradas Fichas con los datos de cada jugador
     */
    public RegistroListadoEntradasRankingHome(String ranking,
                                              List<RegistroListadoEntradasRanking> entradas) {
        this.ranking = ranking;
        this.entradas = entradas;
    }

    public List<RegistroListadoEntradasRanking> getEntradas() {
        return entradas;
    }

    public String getRanking() {
        return ranking;
    }
}
