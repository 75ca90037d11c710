/*
 * Holds one ranking row of an exercise table: its id, posicion, nombre, valor text and the
 * ejecutadoSegunPreinscripcion flag, with an image id kept in the idImagen field inherited from
 * VistaConImagen.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoRankingTablasEjercicios extends VistaConImagen {
    private int idRankingTablasEjercicios = 0;
    private int id_Fotografia = 0;
    private int posicion = 0;
    private String nombre = "";
    private String valor = "";
    boolean ejecutadoSegunPreinscripcion = false;

    /**
     * posicion is stored as given; nothing here checks it against other rows or keeps it unique.
     */
    public RegistroListadoRankingTablasEjercicios(int idRankingTablasEjercicios, int posicion,
                                                  String nombre, String valor,
                                                  boolean ejecutadoSegunPreinscripcion, int idImagen) {
        this.idRankingTablasEjercicios = idRankingTablasEjercicios;
        this.posicion = posicion;
        this.nombre = nombre;
        this.valor = valor;
        this.ejecutadoSegunPreinscripcion = ejecutadoSegunPreinscripcion;
        this.idImagen = idImagen;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isEjecutadoSegunPreinscripcion() {
        return ejecutadoSegunPreinscripcion;
    }

    public int getIdRankingTablasEjercicios() {
        return idRankingTablasEjercicios;
    }

    public int getPosicion() {
        return posicion;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Returns the inherited idImagen set by the constructor, so this getter and VistaConImagen
     * share one source for the image id.
     */
    public int getId_Fotografia() {
        return idImagen;
    }
}
