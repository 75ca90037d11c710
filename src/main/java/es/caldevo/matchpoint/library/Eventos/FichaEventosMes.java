/*
 * Groups one month's event rows with that month and year. The list is stored by reference and
 * GetEventos returns that same object, so changes made through either side show in both.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

public class FichaEventosMes {
   

    private int mes;
    private List<RegistroListadoEvento> eventos;
    private int anyo;

    public FichaEventosMes(int mes, int anyo,List<RegistroListadoEvento> eventos) {

       
        this.mes= mes;
       
        this.eventos = eventos;
        this.anyo=anyo;
    }



    public int GetMes() {
        return this.mes;
    }

    @SuppressWarnings("unused")
	public int GetAnyo() {
		return this.anyo;
	}


	public  List<RegistroListadoEvento> GetEventos() {
		return eventos;
	}

    


}
