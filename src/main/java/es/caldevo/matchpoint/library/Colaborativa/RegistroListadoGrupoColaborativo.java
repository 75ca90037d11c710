/*
 * Represents one group in a list of collaborative groups: id, image id held in the inherited
 * idImagen, name, description and a silenciado flag. Only silenciado has a setter, so it is the
 * one value a caller can change after construction.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

/**
 * Declared Serializable without a serialVersionUID, so the runtime computes one from the class
 * shape and changing its fields can stop earlier serialized instances from being read.
 */
public class RegistroListadoGrupoColaborativo extends VistaConImagen implements Serializable {

    //region [ Constructores ]

    public RegistroListadoGrupoColaborativo(int idGrupo, int idImagen, String nombre, String descripcion, boolean silenciado ){
        // Calling super() first lets the later assignment to idImagen stand, since nothing in the
        // parent constructor can run after it.
        super();
        super.idImagen = idImagen;
        this.idGrupo = idGrupo;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.silenciado = silenciado;
    }

    //endregion

    //region [ Propiedades ]

    private int idGrupo;

    private String nombre;
    private String descripcion;
    private boolean silenciado;

    //endregion

    //region [ Getters/Setters ]

    public String getNombre() { return nombre;}

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public boolean isSilenciado() {
        return silenciado;
    }

    public void setSilenciado(boolean silenciado) {
        this.silenciado = silenciado;
    }

    //endregion

}
