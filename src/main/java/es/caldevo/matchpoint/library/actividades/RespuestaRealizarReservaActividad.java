/*
 * Carries the outcome of an attempt to book an activity place. It records whether the booking was
 * made and any error text, the slot it refers to, whether it was paid, whether a pre-booking was
 * made, and a card-payment URL. The constructor assigns every field, storing the activity id and
 * image id in the fields inherited from VistaConImagen. It then builds horario last, in the same
 * "X de Y a Z" shape FichaActividad uses. Values are read only through getters.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

public class RespuestaRealizarReservaActividad extends VistaConImagen {
    private int id_horario_actividad = 0;
    private String recurso = "";
    private String actividad = "";
    private String monitor = "";
    private String strFecha = "";
    private String strHora_inicio = "";
    private String strHora_fin = "";
    private String centro = "";
    private boolean pagado = false;
    private boolean prerreservaRealizada = false;
    private String urlPagoTarjeta = "";
    private String horario = "";
    /**
     * reservaRealizada and errorAlRealizarReserva have no initializer, and the constructor sets
     * them from its first two arguments, whatever text or null the caller passes.
     */
    private boolean reservaRealizada;
    private String errorAlRealizarReserva;

    /**
     * Outcome arguments come first and payment details last, with slot data between them. Adjacent
     * String and boolean parameters, such as pagado and prerreservaRealizada, can be swapped
     * without a compile error.
     */
    public RespuestaRealizarReservaActividad(boolean reservaRealizada, String errorAlRealizarReserva,
                                             int id_actividad , int id_horario_actividad, int idImagen,
                                             String recurso, String actividad, String monitor,
                                             String strFecha, String strHora_inicio, String strHora_fin, String centro, boolean pagado, boolean prerreservaRealizada,
                                             String urlPagoTarjeta) {
        this.reservaRealizada = reservaRealizada;
        this.errorAlRealizarReserva = errorAlRealizarReserva;
        // Fields inherited from VistaConImagen, read back by GetId_actividad and GetId_imagen.
        this.id = id_actividad;
        this.id_horario_actividad = id_horario_actividad;
        this.idImagen = idImagen;
        this.recurso = recurso;
        this.actividad = actividad;
        this.monitor = monitor;
        this.strFecha = strFecha;
        this.strHora_inicio = strHora_inicio;
        this.strHora_fin = strHora_fin;
        this.centro = centro;
        this.pagado = pagado;
        this.prerreservaRealizada = prerreservaRealizada;
        this.urlPagoTarjeta = urlPagoTarjeta;
        // Built after the time fields are set, since it reads them. The date comes from the
        // strFecha parameter, which equals the field just assigned.
        this.horario = String.format("%s de %s a %s", Utils.StringFechaConDia(strFecha), Utils.StringHoraNormalARegional(this.strHora_inicio), Utils.StringHoraNormalARegional(this.strHora_fin));
    }

    public String GetStrHora_inicio() {
        return strHora_inicio;
    }

    public String GetStrHora_fin() {
        return strHora_fin;
    }

    public String GetStrFecha() { return strFecha; }

    public String GetRecurso() {
        return recurso;
    }

    public int GetId_actividad() {
        return id;
    }
    public int GetId_horario_actividad() { return id_horario_actividad; }

    public int GetId_imagen() { return idImagen; }

    public String GetActividad() {
        return actividad;
    }

    public String GetCentro() {
        return centro;
    }

    public String GetMonitor() {
        return monitor;
    }

    public String GetErrorAlRealizarReserva() {
        return errorAlRealizarReserva;
    }

    /**
     * Holds the URL exactly as passed; the "" initializer is always overwritten by the
     * constructor.
     */
    public String GetUrlPagoTarjeta() {
        return urlPagoTarjeta;
    }

    public boolean GetPagado() {
        return pagado;
    }

    public boolean GetPrerreservaRealizada() {
        return prerreservaRealizada;
    }

    /**
     * Despite the doubled letter in its name, this returns reservaRealizada, the first constructor
     * argument.
     */
    public boolean GetRreservaRealizada() {
        return reservaRealizada;
    }

    public String GetHorario() {
        return horario;
    }



}
