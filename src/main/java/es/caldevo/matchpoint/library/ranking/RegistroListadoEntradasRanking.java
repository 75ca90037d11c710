package es.caldevo.matchpoint.library.ranking;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

/**
 * Ranking row; id and idImagen are fields inherited from VistaConImagen and are set here.
 * Serializable so it can be passed between screens.
 */
public class RegistroListadoEntradasRanking extends VistaConImagen implements Serializable {

    private int posicion;
    private String nombreCliente;
    private String nivel;
    private double puntuacion;

    /** Información de una fila del ranking del Club
     *
     * @param id identificador del jugador
     * @param posicion número de orden del jugador dentro del ranking del club
     * @param nombreCliente nombre del cliente
     * @param nivel nivel del cliente en el deporte referenciado
     * @param puntuacion puntuación del cliente
     * @param idImagen identificador de la imagen del cliente
     */
    public RegistroListadoEntradasRanking(int id,
                                          int posicion,
                                          String nombreCliente,
                                          String nivel,
                                          double puntuacion,
                                          int idImagen) {
        // These defaults are overwritten by the arguments right below; null strings stay null.
        this.posicion = 0;
        this.nombreCliente = "";
        this.nivel = "";
        this.puntuacion = 0d;

        this.id = id;
        this.posicion = posicion;
        this.nombreCliente = nombreCliente;
        this.nivel = nivel;
        this.puntuacion = puntuacion;
        this.idImagen = idImagen;
    }

    public int GetPosicion () {
        return posicion;
    }

    public String GetNombreCliente() {
        return nombreCliente;
    }

    public String GetNivel() {
        return nivel;
    }

    public double GetPuntuacion() {
        return puntuacion;
    }

}
