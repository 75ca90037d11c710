package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Registro actividad home.
 */
public class RegistroActividadHome extends VistaConImagen implements Serializable{


    private String tipo="";
    private String nombre="";
    private String horario="";
    private String recurso="";
    private String monitor="";
    private String fecha="";
    private boolean abierto= false;
    private int id_Actividad= 0;
    private int id_Programacion= 0;
    private int id_Recurso=0;
    private int id_Reserva= 0;
    private String posicion_Imagen= "";
    /**
     * Never null after the short constructor, but the full constructor replaces it with the
     * argument, which may be null.
     */
    private List<JugadorPartida> jugadores= new ArrayList<JugadorPartida>();
    private String fondo= "";
    private int numeroHuecosDisponibles= 0;
    private String sexo= "";
    private String centro= "";

    /**
     * Instantiates a new Registro actividad home.
     *
     * @param id_Reserva the id  reserva
     */
    public RegistroActividadHome(int id_Reserva) {
        this.id_Reserva=id_Reserva;
    }


    /**
     * Instantiates a new Registro actividad home.
     *
     * @param tipo                    the tipo
     * @param nombre                  the nombre
     * @param horario                 the horario
     * @param recurso                 the recurso
     * @param monitor                 the monitor
     * @param fecha                   the fecha
     * @param abierto                 the abierto
     * @param id_Actividad            the id  actividad
     * @param id_Programacion         the id  programacion
     * @param idImagen                the id imagen
     * @param id_Recurso              the id  recurso
     * @param id_Reserva              the id  reserva
     * @param posicion_Imagen         the posicion  imagen
     * @param jugadores               the jugadores
     * @param fondo                   the fondo
     * @param numeroHuecosDisponibles the numero huecos disponibles
     * @param sexo                    the sexo
     * @param centro                  the centro
     */
    public RegistroActividadHome(String tipo, String nombre, String horario, String recurso, String monitor, String fecha, boolean abierto, int id_Actividad, int id_Programacion, int idImagen, int id_Recurso, int id_Reserva, String posicion_Imagen, List<JugadorPartida> jugadores, String fondo, int numeroHuecosDisponibles, String sexo, String centro) {

        this.tipo=tipo;
        this.nombre=nombre;
        this.horario=horario;
        this.recurso=recurso;
        this.monitor=monitor;
        this.fecha=fecha;
        this.abierto=abierto;
        this.id_Actividad=id_Actividad;
        this.id_Programacion=id_Programacion;
        this.idImagen=idImagen;
        this.id_Recurso=id_Recurso;
        this.id_Reserva=id_Reserva;
        this.posicion_Imagen= posicion_Imagen;
        this.jugadores= jugadores;
        this.fondo= fondo;
        this.numeroHuecosDisponibles= numeroHuecosDisponibles;
        this.sexo= sexo;
        this.centro= centro;
    }

//Getters

    /**
     * Get tipo string.
     *
     * @return the string
     */
    public String GetTipo() {
        return this.tipo;
    }

    /**
     * Get recurso string.
     *
     * @return the string
     */
    public String GetRecurso() {
        return this.recurso;
    }

    /**
     * Get nombre string.
     *
     * @return the string
     */
    public String GetNombre() {
        return this.nombre;
    }

    /**
     * Get monitor string.
     *
     * @return the string
     */
    public String GetMonitor() {
        return this.monitor;
    }

    /**
     * Get horario string.
     *
     * @return the string
     */
    public String GetHorario() {
        return this.horario;
    }

    /**
     * Get fecha string.
     *
     * @return the string
     */
    public String GetFecha() {
        return this.fecha;
    }

    /**
     * Get id reserva int.
     *
     * @return the int
     */
    public int GetId_Reserva() {
        return this.id_Reserva;
    }

    /**
     * Get id recurso int.
     *
     * @return the int
     */
    public int GetId_Recurso() {
        return this.id_Recurso;
    }

    /**
     * Get id programacion int.
     *
     * @return the int
     */
    public int GetId_Programacion() {
        return this.id_Programacion;
    }

    /**
     * Get id actividad int.
     *
     * @return the int
     */
    public int GetId_Actividad() {
        return this.id_Actividad;
    }

    /**
     * Get abierto boolean.
     *
     * @return the boolean
     */
    public boolean GetAbierto() {
        return this.abierto;
    }

    /**
     * Get posicion imagen string.
     *
     * @return the string
     */
    public String getPosicion_Imagen(){return posicion_Imagen;}

    /**
     * Only delegates to the superclass, so the result is the idImagen set in the constructor.
     */
    @Override
    public int GetIdImagen(){return super.GetIdImagen();}

    /**
     * Gets fondo.
     *
     * @return the fondo
     */
    public String getFondo() {
        return fondo;
    }

    /**
     * Get jugadores list.
     *
     * @return the list
     */
    public List<JugadorPartida>getJugadores(){return this.jugadores;}

    /**
     * Get numero huecos disponibles int.
     *
     * @return the int
     */
    public int getNumeroHuecosDisponibles(){return numeroHuecosDisponibles;}

    /**
     * Gets sexo.
     *
     * @return the sexo
     */
    public String getSexo() {
        return sexo;
    }

    /**
     * Gets centro.
     *
     * @return the centro
     */
    public String getCentro(){return centro;}
}
