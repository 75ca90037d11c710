/*
 * Holds one scheduled activity slot for display: its ids, date and times, resource, monitor, price
 * flags, places, players and centre, plus the image id inherited from VistaConImagen. The three
 * constructors fill different subsets of fields, and any field a constructor skips keeps its
 * initializer (0, "", false) or stays null for jugadoresPartida. The first and third constructors
 * also build horario from the raw date and times with Utils. The second leaves horario as "".
 * Values are only read back through getters, since no setters exist.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class FichaActividad extends VistaConImagen {
    private int id_Horario_Actividad = 0;
    private int id_Actividad = 0;
    private int id_Recurso = 0;
    private int id_Reserva = 0;
    private int plazas_Disponibles = 0;
    private String recurso = "";
    private String monitor = "";
    private String strFecha = "";
    private String actividad = "";
    private String strHora_Inicio = "";
    private String strHora_Fin = "";
    private double precio = 0;
    /**
     * Callers must pass non-null gratuita and incluidaEnCuota, because GetGratuita and
     * GetIncluidaEnCuota unbox these Boolean fields into boolean.
     */
    private Boolean gratuita = false;
    private Boolean incluidaEnCuota = false;
    private Boolean completa = false;
    private String horario = "";
    private String centro = "";
    /**
     * Only the first constructor assigns this list. It is stored and returned as the same
     * reference, so with the other constructors GetJugadores returns null.
     */
    private List<RegistroJugadorPartida> jugadoresPartida;

    /**
     * The only constructor that sets the image id (through the superclass field), completa,
     * plazas_Disponibles, the players and centro. Arguments must follow this exact order, because
     * many neighbouring parameters share a type and a swap would still compile.
     */
    public FichaActividad(int id_actividad, int idImagen, int id_Horario_Actividad, int id_Recurso,
                          int id_Reserva, int plazas_Disponibles, String recurso, String monitor,
                          String strFecha, String strHora_Inicio, String strHora_Fin, double precio,
                          Boolean gratuita, Boolean incluidaEnCuota, String actividad, boolean completa, List<RegistroJugadorPartida> jugadores, String centro) {
        this.id_Actividad = id_actividad;
        super.idImagen = idImagen;
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
        this.plazas_Disponibles = plazas_Disponibles;
        this.recurso = recurso;
        this.monitor = monitor;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;
        this.precio = precio;
        this.gratuita = gratuita;
        this.completa = completa;
        this.incluidaEnCuota = incluidaEnCuota;
        this.actividad = actividad;
        this.jugadoresPartida = jugadores;
        // This runs after strFecha and both times are assigned, because it reads those fields. The
        // result has the shape "X de Y a Z", where X is Utils.StringFechaConDia(fecha) and Y and Z
        // are the start and end times passed through StringHoraNormalARegional.
        this.horario = String.format("%s de %s a %s", Utils.StringFechaConDia(this.strFecha), Utils.StringHoraNormalARegional(this.strHora_Inicio), Utils.StringHoraNormalARegional(this.strHora_Fin));
        this.centro = centro;
    }

    /**
     * Lightweight form that keeps only identifiers and raw date and time strings. horario,
     * recurso, monitor, actividad and centro stay "", precio stays 0 and the flags stay false.
     */
    public FichaActividad(int id_Horario_Actividad, String strFecha, String strHora_Inicio, String strHora_Fin, int id_Recurso, int id_Reserva, int id_actividad) {
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
        this.id_Actividad = id_actividad;
    }

    /**
     * This form leaves id_Actividad, id_Recurso, id_Reserva and plazas_Disponibles at 0, completa
     * false, centro "" and the player list null.
     */
    public FichaActividad(int id_Horario_Actividad, String recurso, String monitor, String strFecha,
                          String strHora_Inicio, String strHora_Fin, double precio,
                          Boolean gratuita, Boolean incluidaEnCuota, String actividad) {
        this.id_Horario_Actividad = id_Horario_Actividad;
        this.recurso = recurso;
        this.monitor = monitor;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.strHora_Fin = strHora_Fin;
        this.precio = precio;
        this.gratuita = gratuita;
        this.incluidaEnCuota = incluidaEnCuota;
        this.actividad = actividad;
        // Reads the strFecha parameter for the date, which holds the same value just stored in the
        // field.
        this.horario = String.format("%s de %s a %s", Utils.StringFechaConDia(strFecha), Utils.StringHoraNormalARegional(this.strHora_Inicio), Utils.StringHoraNormalARegional(this.strHora_Fin));
    }

    public int GetIdHorarioActividad() {
        return id_Horario_Actividad;
    }

    public int GetPlazasDsiponibles() {
        return plazas_Disponibles;
    }

    public String GetRecurso() {
        return recurso;
    }
    public String GetMonitor() {
        return monitor;
    }
    public String GetStrFecha() {
        return strFecha;
    }
    public String GetStrHoraInicio() {
        return strHora_Inicio;
    }
    public String GetStrHoraFin() {
        return strHora_Fin;
    }

    public double GetPrecio() {
        return precio;
    }

    public boolean GetIncluidaEnCuota() {
        return incluidaEnCuota;
    }

    public boolean GetGratuita() {
        return gratuita;
    }

    public String GetHorario() {
        return horario;
    }
    public String GetActividad() {
        return actividad;
    }

    public int GetId_Recurso() {
        return id_Recurso;
    }

    public int GetId_Reserva() {
        return id_Reserva;
    }

    /**
     * Returns the boxed Boolean, unlike GetGratuita and GetIncluidaEnCuota, which return
     * primitives.
     */
    public Boolean GetCompleta() {
        return completa;
    }

    public int GetId_Actividad() {
        return id_Actividad;
    }

    public List<RegistroJugadorPartida> GetJugadores(){
        return jugadoresPartida;
    }

    public String getCentro(){
        return centro;
    }
}
