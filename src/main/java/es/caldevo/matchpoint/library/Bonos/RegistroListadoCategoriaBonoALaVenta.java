/*
 * A category of vouchers on sale, with a name, an id and an image. idImagen is the field inherited
 * from VistaConImagen and is set directly in the constructor.
 */
package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Categoría de los bonos que el centro tiene a la venta.
 */
public class RegistroListadoCategoriaBonoALaVenta extends VistaConImagen {

    private String nombre;
    private int idCategoria;

    public RegistroListadoCategoriaBonoALaVenta(String nombre, int idCategoria, int idImagen) {
        this.nombre = nombre;
        this.idCategoria = idCategoria;
        this.idImagen = idImagen;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdCategoria() {
        return idCategoria;
    }
}
