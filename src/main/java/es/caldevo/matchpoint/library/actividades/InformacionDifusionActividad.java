/*
 * Holds an activity's promotional data, a URI, an image id and a description, set once in the
 * constructor and read through getters.
 */
package es.caldevo.matchpoint.library.actividades;

public class InformacionDifusionActividad {
    private String uri;
    private int idImagen;
    private String descripcion;

    public InformacionDifusionActividad(String uri, int idImagen, String descripcion){
        this.uri = uri;
        this.idImagen = idImagen;
        this.descripcion = descripcion;
    }

    public int getIdImagen() {
        return idImagen;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getUri() {
        return uri;
    }
}
