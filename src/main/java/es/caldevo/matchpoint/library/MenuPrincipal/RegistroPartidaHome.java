package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.partidas.JugadorPartida;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Registro partida home.
 */
public class RegistroPartidaHome implements Serializable {
    private int id_Partida =0;
    private String deporte="";
    private String iconoDeporte= "";
    private String  nivelDesde="";
    private String nivelHasta="";
    private int numeroHuecosDisponibles= 0;
    private String sexo= "";
    private String strFecha="";
    private String strHora= "";
    /**
     * When true, nivelDesde and nivelHasta may not describe a real range; the strings are stored
     * as received.
     */
    private boolean todosLosNiveles= false;
    private int id_Imagen= 0;
    private String posicion_Imagen= "";
    private List<JugadorPartida>jugadores= new ArrayList<JugadorPartida>();
    /**
     * Unlike the other strings, fondo has no default, so it stays null until the constructor
     * assigns it.
     */
    private String fondo;


    /**
     * Instantiates a new Registro partida home.
     *
     * @param id_Partida              the id partida
     * @param deporte                 the deporte
     * @param iconoDeporte            the icono deporte
     * @param nivelDesde              the nivel desde
     * @param nivelHasta              the nivel hasta
     * @param numeroHuecosDisponibles the numero huecos disponibles
     * @param sexo                    the sexo
     * @param strFecha                the str fecha
     * @param strHora                 the str hora
     * @param todosLosNiveles         the todos los niveles
     * @param posicion_Imagen         the posicion imagen
     * @param id_Imagen               the id imagen
     * @param jugadores               the jugadores
     * @param fondo                   the fondo
     */
//Constructor
    public RegistroPartidaHome(int id_Partida, String deporte, String iconoDeporte,  String nivelDesde, String nivelHasta, int numeroHuecosDisponibles, String sexo, String strFecha, String strHora, boolean todosLosNiveles, String posicion_Imagen, int id_Imagen,List<JugadorPartida> jugadores, String fondo) {

        this.id_Partida= id_Partida;
        this.deporte=deporte;
        this.iconoDeporte= iconoDeporte;
        this.nivelDesde=nivelDesde;
        this.nivelHasta=nivelHasta;
        this.numeroHuecosDisponibles=numeroHuecosDisponibles;
        this.sexo=sexo;
        this.strFecha=strFecha;
        this.strHora=strHora;
        this.todosLosNiveles=todosLosNiveles; //Booleano para todos los niveles
        this.posicion_Imagen=posicion_Imagen;
        this.id_Imagen=id_Imagen;

        // Replaces the default empty list, so jugadores is null if null is passed. Callers should
        // guard for that.
        this.jugadores= jugadores;
        this.fondo= fondo;
    }

//Getters

    /**
     * Get str hora string.
     *
     * @return the string
     */
    public String GetStrHora() {
        return this.strHora;
    }

    /**
     * Get str fecha string.
     *
     * @return the string
     */
    public String GetStrFecha() {
        return this.strFecha;
    }

    /**
     * Get sexo string.
     *
     * @return the string
     */
    public String GetSexo() {
        return this.sexo;
    }

    /**
     * Get nivel hasta string.
     *
     * @return the string
     */
    public String GetNivelHasta() {
        return this.nivelHasta;
    }

    /**
     * Get nivel desde string.
     *
     * @return the string
     */
    public String GetNivelDesde() {
        return this.nivelDesde;
    }

    /**
     * Get icono deporte string.
     *
     * @return the string
     */
    public String GetIconoDeporte() {
        return this.iconoDeporte;
    }

    /**
     * Get deporte string.
     *
     * @return the string
     */
    public String GetDeporte() {
        return this.deporte;
    }

    /**
     * Get numero huecos disponibles int.
     *
     * @return the int
     */
    public int GetNumeroHuecosDisponibles() {
        return this.numeroHuecosDisponibles;
    }

    /**
     * Get id partida int.
     *
     * @return the int
     */
    public int GetId_Partida() {
        return this.id_Partida;
    }

    /**
     * Grt todos los niveles boolean.
     *
     * @return the boolean
     */
    public boolean GrtTodosLosNiveles() {
        return this.todosLosNiveles;
    }

    /**
     * Get posicion imagen string.
     *
     * @return the string
     */
    public String getPosicion_Imagen(){return posicion_Imagen;}

    /**
     * Gets id imagen.
     *
     * @return the id imagen
     */
    public int getId_Imagen(){return id_Imagen;}

    /**
     * Get jugadores list.
     *
     * @return the list
     */
    public List<JugadorPartida>getJugadores(){return this.jugadores;}

    /**
     * Gets fondo.
     *
     * @return the fondo
     */
    public String getFondo(){return fondo;}
}
