/*
 * Wraps the answer to an events listing: two record counts and the per-month groups of rows, all
 * fixed at construction.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

public class RespuestaObtenerListadoEventos {

    private int totalRegistros;
    private int totalDevuelto;
    private List<FichaEventosMes> salida;
    
    
    
    /**
     * totalDevuelto comes first and totalRegistros second, the reverse of the field order. Both
     * are int, so swapped arguments compile without error.
     */
    public RespuestaObtenerListadoEventos(int totalDevuelto, int totalRegistros, List<FichaEventosMes>salida) {
    	this.totalDevuelto = totalDevuelto;
    	this.totalRegistros = totalRegistros;
    	this.salida = salida;
    
    }



    public int GetTotalRegistros() {
        return this.totalRegistros;
    }
    
    public int GetToalDevuelto() {
        return this.totalDevuelto;
    }
    
    public List<FichaEventosMes> GetListRegistroListadoEvento(){
    	return salida;
    }

  
    
}
