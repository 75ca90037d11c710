/*
 * Serializable grouping of the matches for one date, with a match count and the date string stored
 * alongside the list.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistroListadoPartidaPorFecha implements Serializable {

//region Atributos de clase
    private int cantidadPartidas = 0;
    private String fecha = "";
    private List<RegistroListadoPartida> partidasPorDia;

    //endregion

    //region Propiedades Públicas
    public int getCantidadPartidas() {
        return cantidadPartidas;
    }

    public List<RegistroListadoPartida> getPartidasPorDia() {
        return partidasPorDia;
    }

    public String getFecha() {
        return fecha;
    }
//endregion

    //region Constructores
    public RegistroListadoPartidaPorFecha(int cantidadPartidas, String fecha, List<RegistroListadoPartida> partidasPorDia) {
        // This new ArrayList is replaced on the next line, so the field ends up as the caller's
        // own list, or null if null was passed.
        this.partidasPorDia = new ArrayList<RegistroListadoPartida>();
        this.partidasPorDia = partidasPorDia;
        this.fecha = fecha;
        this.cantidadPartidas = cantidadPartidas;

    }

    //endregion
}
