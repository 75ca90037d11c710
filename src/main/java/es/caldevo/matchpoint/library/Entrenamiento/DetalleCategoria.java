package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Elemento del detalle de una subcategoría de ejercicios: identificador y nombre.
 */
public class DetalleCategoria {

    private int idCategoria;
    private String nombre;

    /**
     * There are no setters, so values are fixed at construction.
     */
    public DetalleCategoria(int idCategoria, String nombre) {
        this.idCategoria = idCategoria;
        this.nombre = nombre;
    }

    public int getIdCategoria() {
        return idCategoria;
    }

    public String getNombre() {
        return nombre;
    }
}
