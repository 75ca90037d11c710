/*
 * Holds one page of a friend search result: the total number of matching records, how many came
 * back, and the RegistroListadoAmigo list, all fixed at construction.
 */
package es.caldevo.matchpoint.library;

import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;

import java.util.List;

public class RespuestaObtenerListadoBusquedaAmigo
{
    private int totalRegistros;
    private int totalDevuelto;
    private List<RegistroListadoAmigo> salida;

    /**
     * The returned count comes before the total, unlike the field order, so callers must pass them
     * in this order.
     */
    public RespuestaObtenerListadoBusquedaAmigo(int totalDevuelto, int totalRegistros, List<RegistroListadoAmigo> salida)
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

    public List<RegistroListadoAmigo> GetListRegistroListadoAmigo() {
        return salida;
    }
}
