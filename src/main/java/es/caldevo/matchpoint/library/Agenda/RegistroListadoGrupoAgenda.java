/*
 * Groups the agenda events that share a date label, pairing that text with the list of events.
 */
package es.caldevo.matchpoint.library.Agenda;

import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;

import java.util.List;

public class RegistroListadoGrupoAgenda {
    private String strFecha;
    private List<RegistroListadoEventoAgenda> eventos;

    public RegistroListadoGrupoAgenda (String strFecha, List<RegistroListadoEventoAgenda> eventos){
        this.strFecha = strFecha;
        // The list reference is stored as given, so later changes by the caller or through
        // getEventos show up in this object.
        this.eventos = eventos;
    }

    public List<RegistroListadoEventoAgenda> getEventos() {
        return eventos;
    }

    public String getStrFecha() {
        return strFecha;
    }
}
