/*
 * Serializable record of one match as shown in a listing. It holds idCentro, idPartida, idDeporte,
 * idCuadro, idRecurso and idHorario, the date and times both as Date and as strings, a level
 * range, sexo, free places, waiting-list data, players, a result and a ranking flag. Three
 * constructors fill different subsets of the fields, and any field a constructor skips keeps its
 * declared default. Most state is read through Get methods, but four setters change the
 * waiting-list flag, the result-entry flag and the two time strings after construction.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;
import java.util.Date;


public class RegistroListadoPartida implements Serializable {

//region Atributos de clase
    private int idCentro;
    private int idPartida;
    private int idDeporte;
    private int idCuadro;
    private int idRecurso;
    private int idHorario;
    private String recurso = "";
    /**
     * completa and the other Boolean wrappers start as false, but the full constructors can store
     * null in them; unboxing such a getter result, as in if (p.GetCompleta()), then throws
     * NullPointerException.
     */
    private Boolean completa = false;
    private Date fecha;
    private Date horaInicio;
    private Date horaFin;
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;
    private String deporte = "";
    private Boolean todosNiveles = false;
    private String nivelDesde = "";
    private String nivelhasta = "";
    private String sexo;
    private int numeroPlazasDisponibles = 0;
    private Boolean puedeApuntarseListaEspera = false;
    private int numeroJugadoresEnListaDeEspera = 0;
    /**
     * Stored by reference and returned as the same array by GetJugadores. It stays null after the
     * short constructor.
     */
    private RegistroJugadorPartida[] jugadoresPartida;
    private String nombreCentro = "";

    private String resultado="";
    private Boolean sePuedeIntroducirResultado=false;
    /**
     * Only the constructor with the trailing puntuaRanking argument sets this. The other two leave
     * it false.
     */
    private Boolean puntuaRanking=false;


    //endregion

    //region Propiedades
    public int GetIdCentro() {
        return idCentro;
    }

    /**
     * idHorario is set only by the two full constructors, so after the short constructor it reads
     * 0.
     */
    public int GetIdHorario(){return idHorario;}

    public int GetIdPartida() {
        return idPartida;
    }

    public int GetIdDeporte() {
        return idDeporte;
    }

    public int GetIdCuadro() {
        return idCuadro;
    }

    public int GetIdRecurso() {
        return idRecurso;
    }

    public String GetRecurso() {
        return recurso;
    }

    public Boolean GetCompleta() {
        return completa;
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

    public Boolean GetTodosNiveles() {
        return todosNiveles;
    }

    public String GetNivelDesde() {
        return nivelDesde;
    }

    public String GetNivelHasta() {
        return nivelhasta;
    }

    public String GetSexo() {
        return sexo;
    }

    public String GetNombreCentro() {
        return nombreCentro;
    }

    public int GetNumeroPlazasDisponibles() {
        return numeroPlazasDisponibles;
    }

    public Boolean GetPuedeApuntarseListaEspera() {
        return puedeApuntarseListaEspera;
    }

    /**
     * Replaces the waiting-list flag given at construction. A null argument is stored as is.
     */
    public void SetPuedeApuntarseListaEspera(Boolean puedeApuntarseListaEspera) {
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
    }

    public int GetNumeroJugadoresEnListaDeEspera() {
        return numeroJugadoresEnListaDeEspera;
    }

    public RegistroJugadorPartida[] GetJugadores() {
        return jugadoresPartida;
    }

    public String GetDeporte() {
        return deporte;
    }


    public String GetResultado(){
        return resultado;
    }

    public void setSePuedeIntroducirResultado(Boolean sePuedeIntroducirResultado) {
        this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
    }

    public Boolean GetPuntuaRanking(){
        return puntuaRanking;
    }

    /**
     * These setters replace only the string times. horaInicio and horaFin keep their old Date
     * values, so the two forms can diverge.
     */
    public void setStrHoraInicio(String strHoraInicio) {
        this.strHoraInicio = strHoraInicio;
    }

    public void setStrHoraFin(String strHoraFin) {
        this.strHoraFin = strHoraFin;
    }
//endregion

    public RegistroListadoPartida(int idPartida, int idCentro, int idDeporte, int idCuadro, int idRecurso, String strFecha, String strHoraInicio, String strHoraFin)
    {
        super();
        this.idPartida=idPartida;
        this.idCentro=idCentro;
        this.idDeporte=idDeporte;
        this.idCuadro=idCuadro;
        this.idRecurso = idRecurso;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
    }

    /**
     * Assigns every field except puntuaRanking, which stays false. The nivelhasta argument is what
     * GetNivelHasta later returns.
     */
    public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte, int idCuadro, int idRecurso, String recurso, Boolean completa, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, Boolean todosNiveles, String nivelDesde, String nivelhasta,
                                  int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera, int numeroJugadoresEnListaDeEspera, String sexo, String nombreCentro, int idHorario, RegistroJugadorPartida[] jugadoresPartida, Boolean sePuedeIntroducirResultado,String resultado) {
        this.idCentro = idCentro;
        this.idPartida = idPartida;
        this.idDeporte = idDeporte;
        this.deporte = deporte;
        this.idCuadro = idCuadro;
        this.idRecurso = idRecurso;
        this.recurso = recurso;
        this.completa = completa;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.todosNiveles = todosNiveles;
        this.nivelDesde = nivelDesde;
        this.nivelhasta = nivelhasta;
        this.numeroPlazasDisponibles = numeroPlazasDisponibles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
        this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
        this.sexo = sexo;
        this.jugadoresPartida = jugadoresPartida;
        this.idHorario = idHorario;
        this.nombreCentro = nombreCentro;
        this.sePuedeIntroducirResultado=sePuedeIntroducirResultado;
        this.resultado=resultado;

    }

    /**
     * Makes the same assignments as the previous constructor plus puntuaRanking. The two bodies
     * are duplicated, so a new field must be added to both.
     */
    public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte, int idCuadro, int idRecurso, String recurso, Boolean completa, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, Boolean todosNiveles, String nivelDesde, String nivelhasta,
                                  int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera, int numeroJugadoresEnListaDeEspera, String sexo, String nombreCentro, int idHorario, RegistroJugadorPartida[] jugadoresPartida, Boolean sePuedeIntroducirResultado,String resultado, Boolean puntuaRanking) {
        this.idCentro = idCentro;
        this.idPartida = idPartida;
        this.idDeporte = idDeporte;
        this.deporte = deporte;
        this.idCuadro = idCuadro;
        this.idRecurso = idRecurso;
        this.recurso = recurso;
        this.completa = completa;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.todosNiveles = todosNiveles;
        this.nivelDesde = nivelDesde;
        this.nivelhasta = nivelhasta;
        this.numeroPlazasDisponibles = numeroPlazasDisponibles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
        this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
        this.sexo = sexo;
        this.jugadoresPartida = jugadoresPartida;
        this.idHorario = idHorario;
        this.nombreCentro = nombreCentro;
        this.sePuedeIntroducirResultado=sePuedeIntroducirResultado;
        this.resultado=resultado;
        this.puntuaRanking=puntuaRanking;

    }
}
