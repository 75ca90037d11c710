/*
 * Carries everything a booking view needs about one activity slot. That covers where and when it
 * runs, the monitor and description, price and the enabled payment methods with the available
 * balance, and whether the user already attends, may book, may queue or may ask for a substitute.
 * It also holds capacity and attendee counts, level and sex filters, the player array and a
 * correct/error pair. A single constructor assigns every field, so the field initializers are
 * always overwritten. It writes the activity id and image id into the id and idImagen fields
 * inherited from VistaConImagen, and composes a compact horario string.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

public class FichaInformacionHorarioActividadReservaPlaza extends VistaConImagen {
    private int id_horario_actividad = 0;
    private String recurso = "";
    private String monitor = "";
    private String descripcion = "";
    private String uri_video = "";
    /**
     * Stored as given and not derived from aforo_Maximo minus numero_Asistentes; nothing here
     * keeps these three counts consistent.
     */
    private int plazas_disponibles = 0;
    private String strFecha = "";
    private String strHora_inicio = "";
    private String strHora_fin = "";
    private String centro = "";
    private double precio = 0;
    private boolean gratuita = false;
    private boolean incluidaEnCuota = false;
    private boolean habilitadoPagoCentro = false;
    private boolean habilitadoPagoTarjeta = false;
    private boolean habilitadoPagoSaldo = false;
    /**
     * Kept as a double alongside precio; any comparison of balance against price happens outside
     * this class.
     */
    private double saldoDisponible = 0;
    private boolean habilitadoPagoBono = false;
    private String horario = "";
    private boolean yaAsiste = false;
    private boolean puedeReservar = false;
    private String actividad = "";
    private int id_Recurso = 0;
    private int id_Reserva = 0;
    private boolean puedePonerseEnCola = false;
    private String niveles = "";
    private String sexo = "";
    /**
     * correcto and error are stored exactly as passed, and no link between them is enforced here.
     */
    private boolean correcto = false;
    private String error = "";
    private int numero_Asistentes;
    private int aforo_Maximo;
    private boolean puedePedirSustituto = false;
    /**
     * The array is stored and returned by reference, so element changes are shared with whoever
     * built this object.
     */
    private RegistroJugadorPartida[] jugadoresPartida;

    /**
     * Many adjacent parameters share a type: ints for ids, counts and the image id, booleans for
     * payment and permission flags. Positional mistakes compile silently, so arguments must follow
     * this order exactly.
     */
    public FichaInformacionHorarioActividadReservaPlaza(int id_actividad , int id_horario_actividad, int idImagen, String recurso, String monitor,
                                             String descripcion, String uri_video, int plazas_disponibles,
                                             String strFecha, String strHora_inicio, String strHora_fin, String centro, double precio, boolean gratuita, boolean incluidaEnCuota,
                                             boolean habilitadoPagoCentro, boolean habilitadoPagoTarjeta, boolean habilitadoPagoSaldo, double saldoDisponible, boolean habilitadoPagoBono,
                                             boolean yaAsiste, boolean puedeReservar, String actividad,int id_Recurso, int id_Reserva, boolean puedePonerseEnCola,
                                             int numero_Asistentes, int aforo_Maximo, RegistroJugadorPartida[] jugadoresPartida, String niveles, String sexo, boolean correcto, String error,
                                             boolean puedePedirSustituto) {
        // id and idImagen are inherited fields. GetId_actividad and GetId_imagen read them back.
        this.id = id_actividad;
        this.id_horario_actividad = id_horario_actividad;
        this.idImagen = idImagen;
        this.recurso = recurso;
        this.monitor = monitor;
        this.descripcion = descripcion;
        this.uri_video = uri_video;
        this.plazas_disponibles = plazas_disponibles;
        this.strFecha = strFecha;
        this.strHora_inicio = strHora_inicio;
        this.strHora_fin = strHora_fin;
        this.centro = centro;
        this.precio = precio;
        this.gratuita = gratuita;
        this.incluidaEnCuota = incluidaEnCuota;
        this.habilitadoPagoCentro = habilitadoPagoCentro;
        this.habilitadoPagoTarjeta = habilitadoPagoTarjeta;
        this.habilitadoPagoSaldo = habilitadoPagoSaldo;
        this.saldoDisponible = saldoDisponible;
        this.habilitadoPagoBono = habilitadoPagoBono;
        this.yaAsiste = yaAsiste;
        this.puedeReservar = puedeReservar;
        this.actividad = actividad;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
        // Uses " | " and " - " separators and Utils.StringFechaSoloDia, whereas the other classes
        // here use "de ... a" with StringFechaConDia. It runs after both time fields are assigned,
        // because it reads them.
        this.horario = String.format("%s | %s - %s", Utils.StringFechaSoloDia(strFecha),
                Utils.StringHoraNormalARegional(this.strHora_inicio), Utils.StringHoraNormalARegional(this.strHora_fin));
        this.puedePonerseEnCola = puedePonerseEnCola;
        this.numero_Asistentes = numero_Asistentes;
        this.aforo_Maximo = aforo_Maximo;
        this.jugadoresPartida = jugadoresPartida;
        this.niveles = niveles;
        this.sexo = sexo;
        this.correcto = correcto;
        this.error = error;
        this.puedePedirSustituto = puedePedirSustituto;
    }

    public double GetPrecio(){
        return precio;
    }

    public double GetSaldoDisponible(){
        return saldoDisponible;
    }

    public int GetId_actividad() {
        return id;
    }

    public int GetId_horario_actividad() {
        return id_horario_actividad;
    }
    public int GetId_imagen() { return idImagen; }
    public int GetPlazas_disponibles() { return plazas_disponibles; }
    public String GetCentro() {
        return centro;
    }

    public String GetDescripcion() {
        return descripcion;
    }

    public String GetMonitor() {
        return monitor;
    }

    public String GetRecurso() {
        return recurso;
    }

    public String GetStrFecha() {
        return strFecha;
    }

    public String GetStrHora_fin() {
        return strHora_fin;
    }

    public String GetStrHora_inicio() {
        return strHora_inicio;
    }
    public String GetUri_video() { return uri_video; }

    public boolean GetHabilitadoPagoBono() {
        return habilitadoPagoBono;
    }

    public boolean GetHabilitadoPagoSaldo() {
        return habilitadoPagoSaldo;
    }

    public boolean GetHabilitadoPagoTarjeta() {
        return habilitadoPagoTarjeta;
    }

    public boolean GetHabilitadoPagoCentro() {
        return habilitadoPagoCentro;
    }

    public boolean GetGratuita() {
        return gratuita;
    }
    /**
     * The name says Incluido but it returns the incluidaEnCuota field.
     */
    public boolean GetIncluidoEnCuota() {
        return incluidaEnCuota;
    }

    public String GetHorario() {
        return horario;
    }
    public boolean GetYaAsiste() {
        return yaAsiste;
    }

    public boolean GetPuedeReservar() {
        return puedeReservar;
    }

    public String GetActividad() {
        return actividad;
    }

    public int GetId_Reserva() {
        return id_Reserva;
    }

    public int GetId_Recurso() {
        return id_Recurso;
    }

    public boolean GetPuedePonerseEnCola() {
        return puedePonerseEnCola;
    }

    /**
     * Together with getNumero_Asistentes this lets callers show occupancy, e.g. 12 attendees of a
     * capacity of 16. The free-place figure itself is the separately supplied plazas_disponibles.
     */
    public int getAforo_Maximo() {
        return aforo_Maximo;
    }

    public int getNumero_Asistentes() {
        return numero_Asistentes;
    }

    public RegistroJugadorPartida[] getJugadoresPartida(){
        return jugadoresPartida;
    }

    public String getNiveles() {
        return niveles;
    }

    public String getSexo() {
        return sexo;
    }

    public boolean isCorrecto() {
        return correcto;
    }

    public String getError() {
        return error;
    }

    public boolean isPuedePedirSustituto() {
        return puedePedirSustituto;
    }
}
