package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

/**
 * Jugador apuntado a una partida o actividad en un listado: id y foto heredados de VistaConImagen.
 * Es Serializable porque va dentro de RegistroListadoPartida.
 */
public class RegistroJugadorPartida extends VistaConImagen implements Serializable {

    private String nombre = "";

    public RegistroJugadorPartida(int id, String nombre, int idImagen) {
        this.id = id;
        this.nombre = nombre;
        this.idImagen = idImagen;
    }

    public String GetNombre() {
        return nombre;
    }
}
