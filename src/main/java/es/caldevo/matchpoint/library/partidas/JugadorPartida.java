/*
 * Describes one player in a match (client id, name, team, level, position and which actions are
 * allowed on that entry) built once and read through getters only. A full constructor sets
 * everything; a short one sets only the name and image.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

/**
 * Declared Serializable, so VistaConImagen's fields are serialized only if that class is
 * Serializable too; otherwise deserialization resets them through its no-argument constructor.
 */
public class JugadorPartida extends VistaConImagen implements Serializable {

    private int idCliente = 0;
    private String nombre = "";
    private String equipo = "";
    private String nivel = "";
    private String posicion = "";
    private Boolean puedeAnular = false;
    private Boolean puedeApuntarse = false;
    private Boolean puedePedirSustituto=false;
    private Boolean PuedeSolicitarIngreso=false;

    /**
     * The last two arguments are primitive booleans autoboxed into the Boolean fields, so those
     * two flags are never null here. puedeAnular and puedeApuntarse take Boolean and can be null.
     */
    public JugadorPartida(int id, int idCliente, String nombre, String equipo, String nivel, String posicion, Boolean puedeAnular, Boolean puedeApuntarse, int idImagen,boolean permitePedirSustituto,boolean permiteSolicitarIngreso) {
        this.id = id;
        this.idCliente = idCliente;
        this.nombre = nombre;
        this.equipo = equipo;
        this.nivel = nivel;
        this.posicion = posicion;
        this.puedeAnular = puedeAnular;
        this.puedeApuntarse = puedeApuntarse;
        this.idImagen = idImagen;
        this.puedePedirSustituto=permitePedirSustituto;
        this.PuedeSolicitarIngreso=permiteSolicitarIngreso;
    }

    /**
     * Leaves every other field at its initial value. For example, JugadorPartida(nombre, 5) gives
     * idCliente 0, empty equipo, nivel and posicion, and false for all four permission flags,
     * while id keeps whatever VistaConImagen gives it.
     */
    public JugadorPartida(String nombre, int idImagen) {
        this.nombre = nombre;
        this.idImagen = idImagen;
    }

    public int GetIdCliente() {
        return idCliente;
    }

    public String GetNombre() {
        return nombre;
    }

    public String GetEquipo() {
        return equipo;
    }

    public String GetNivel() {
        return nivel;
    }

    public String GetPosicion() {
        return posicion;
    }

    public Boolean GetPuedeAnular() {
        return puedeAnular;
    }

    public Boolean GetPuedeApuntarse() {
        return puedeApuntarse;
    }
    public Boolean GetPuedePedirSustituto(){return this.puedePedirSustituto;}
    public Boolean GetPuedeSolicitarIngreso(){return this.PuedeSolicitarIngreso;}
}
