/*
 * Describes one player on a waiting list: the constructor fills the inherited id and idImagen of
 * VistaConImagen alongside the client id, name, level, team and position, all read back through
 * capitalised Get methods.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoJugadorListaEspera extends VistaConImagen {
    /**
     * These empty-string and zero defaults never survive, because the only constructor assigns
     * every field, so a null argument is still stored as null.
     */
    private int idCliente = 0;
    private String nombre = "";
    private String nivel = "";
    private String equipo = "";
    private String posicion = "";

    public RegistroListadoJugadorListaEspera(int id, int idCliente, String nombre, String nivel, String equipo, String posicion, int idImagen) {
        this.id = id;
        this.idCliente = idCliente;
        this.nombre = nombre;
        this.nivel = nivel;
        this.equipo = equipo;
        this.posicion = posicion;
        this.idImagen = idImagen;
    }

    public int GetIdCliente() {
        return idCliente;
    }

    public String GetNombre() {
        return nombre;
    }

    public String GetNivel() {
        return nivel;
    }

    public String GetEquipo() {
        return equipo;
    }

    public String GetPosicion() {
        return posicion;
    }
}
