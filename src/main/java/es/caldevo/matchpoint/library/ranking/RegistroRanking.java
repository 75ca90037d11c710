/*
 * Ranking row ready for display: player id, photo as an Android Drawable, name, level, position
 * and score. Unlike RegistroListadoEntradasRanking, it holds the image itself rather than an image
 * id, and it keeps the score as an int.
 */
package es.caldevo.matchpoint.library.ranking;

import android.graphics.drawable.Drawable;

public class RegistroRanking {

    private int id;
    /**
     * The Drawable reference is kept as passed, so this object shares it with whoever created it.
     */
    private Drawable fotografia;
    private String nombre;
    private String nivel;
    private int posicion;
    private int puntuacion;

    public RegistroRanking(int id,
                           Drawable fotografia,
                           String nombre,
                           String nivel,
                           int posicion,
                           int puntuacion) {
        this.id = id;
        this.fotografia = fotografia;
        this.nombre = nombre;
        this.nivel = nivel;
        this.posicion = posicion;
        this.puntuacion = puntuacion;
    }

    public int GetId() {
        return id;
    }

    public Drawable GetFotografia () {
        return fotografia;
    }

    public String GetNombre () {
        return nombre;
    }

    public String GetNivel () {
        return nivel;
    }

    public int GetPosicion () {
        return posicion;
    }

    public int GetPuntuacion () {
        return puntuacion;
    }

}
