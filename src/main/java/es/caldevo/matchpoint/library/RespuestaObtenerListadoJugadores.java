/*
 * Holds one page of a player listing: the total number of matching records, how many came back,
 * and the RegistroListadoJugadores list, all fixed at construction.
 */
package es.caldevo.matchpoint.library;

import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;

import java.util.List;

public class RespuestaObtenerListadoJugadores
{
    private int totalRegistros;
    private int totalDevuelto;
    private List<RegistroListadoJugadores> salida;

    /**
     * The returned count comes before the total, unlike the field order, so callers must pass them
     * in this order.
     */
    public RespuestaObtenerListadoJugadores(int totalDevuelto, int totalRegistros, List<RegistroListadoJugadores> salida)
    {
        this.totalDevuelto = totalDevuelto;
        this.totalRegistros = totalRegistros;
        this.salida = salida;
    }

    public int GetTotalRegistros() {
        return totalRegistros;
    }

    public int GetToalDevuelto() {
        return totalDevuelto;
    }

    public List<RegistroListadoJugadores> GetListRegistroListadoJugadores() {
        return salida;
    }
}
