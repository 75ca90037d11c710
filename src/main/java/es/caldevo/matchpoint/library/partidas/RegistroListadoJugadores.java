/*
 * Holds one ranking row for a player: the inherited id and idImagen plus the client's name, level,
 * position, ranking place and score, all set once in the constructor and exposed by getters.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoJugadores extends VistaConImagen {
    private String nombreCliente = "";
    private String nivel = "";
    private String posicion = "";
    /**
     * Like the fields above, these defaults are always overwritten by the single constructor, so
     * posicionRanking and puntuacion hold exactly what the caller passed.
     */
    private int posicionRanking = 0;
    private double puntuacion = 0.0;

    public RegistroListadoJugadores(int id, int idImagen, String nombreCliente, String nivel, String posicion, int posicionRanking, double puntuacion) {
        this.id = id;
        this.idImagen = idImagen;
        this.nombreCliente = nombreCliente;
        this.nivel = nivel;
        this.posicion = posicion;
        this.posicionRanking = posicionRanking;
        this.puntuacion = puntuacion;
    }

    //region Propiedades Públicas
    public double getPuntuacion() {
        return puntuacion;
    }

    public int getPosicionRanking() {
        return posicionRanking;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public String getNivel() {
        return nivel;
    }

    public String getPosicion() {
        return posicion;
    }
    //endregion


}
