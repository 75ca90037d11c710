/*
 * Groups one subcategory, by id and name, with the list of DetalleCategoria entries under it.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

import java.util.ArrayList;
import java.util.List;

public class RegistroListadoDetalleCategoriasTablasEjercicios {
    private int idSubCategoria = 0;
    private String subCategoria = "";
    private List<DetalleCategoria> categorias = new ArrayList<>();

    public RegistroListadoDetalleCategoriasTablasEjercicios(int idSubCategoria, String subCategoria,
                                                            List<DetalleCategoria> categorias) {
        this.idSubCategoria = idSubCategoria;
        this.subCategoria = subCategoria;
        // The caller's list is stored as is, not copied, so getCategorias returns that same list
        // and changes made through either reference are shared; a null argument replaces the empty
        // default.
        this.categorias = categorias;
    }

    public int getIdSubCategoria() {
        return idSubCategoria;
    }

    public List<DetalleCategoria> getCategorias() {
        return categorias;
    }

    public String getSubCategoria() {
        return subCategoria;
    }
}
