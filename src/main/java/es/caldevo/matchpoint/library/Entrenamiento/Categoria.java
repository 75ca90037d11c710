package es.caldevo.matchpoint.library.Entrenamiento;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Categoría de las tablas de ejercicios: id e imagen heredados de VistaConImagen.
 */
public class Categoria extends VistaConImagen {

    private String nombre;
    private String descripcion;

    /**
     * id and idImagen are fields inherited from VistaConImagen.
     */
    public Categoria(int id, String nombre, String descripcion, int idImagen) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.idImagen = idImagen;
    }

    public String getNombre() {
        return nombre;
    }
}
