/*
 * Pairs one waiting-list slot with its players: an id, the sport, the date and the start and end
 * times both as Date objects and as preformatted strings, and an array of
 * RegistroListadoJugadorListaEspera entries.
 */
package es.caldevo.matchpoint.library.partidas;

import java.util.Date;

public class RegistroListadoListaEspera {
    private int id;
    private String deporte;
    private Date fecha;
    private Date horaInicio;
    private Date horaFin;
    /**
     * The string forms are stored separately from the Date fields and nothing here derives one
     * from the other, so a caller supplying both must keep them consistent.
     */
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;
    /**
     * The field is package-private and stored by reference, and GetJugadoresListaEspera returns
     * that same array, so changes made through either are seen by every holder.
     */
    RegistroListadoJugadorListaEspera[] jugadoresListaEspera;

    public RegistroListadoListaEspera(int id, String deporte, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, RegistroListadoJugadorListaEspera[] jugadoresListaEspera) {
        this.id = id;
        this.deporte = deporte;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.jugadoresListaEspera = jugadoresListaEspera;
    }

    public int GetId() {
        return id;
    }

    public String GetDeporte() {
        return deporte;
    }

    public Date GetFecha() {
        return fecha;
    }

    public Date GetHoraInicio() {
        return horaInicio;
    }

    public Date GetHoraFin() {
        return horaFin;
    }

    public String StrGetFecha() {
        return strFecha;
    }

    public String StrGetHoraInicio() {
        return strHoraInicio;
    }

    public String StrGetHoraFin() {
        return strHoraFin;
    }

    public RegistroListadoJugadorListaEspera[] GetJugadoresListaEspera() {
        return jugadoresListaEspera;
    }


}
