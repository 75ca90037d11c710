/*
 * Carries a group's id and name for a listing, with the image id written into the idImagen field
 * inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoGrupo extends VistaConImagen {
    private int id_grupo;
    private String nombre;

    public RegistroListadoGrupo(int id_grupo, String nombre, int idImagen) {
        this.idImagen = idImagen;
        this.id_grupo = id_grupo;
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }

    public int getId_grupo() {
        return id_grupo;
    }

    /**
     * Returns only the name, so anything that renders the object through toString shows the group
     * name.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
