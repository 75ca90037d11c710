/*
 * Carries a group's sharing details (a uri, image id, description and name) fixed at construction,
 * since there are no setters.
 */
package es.caldevo.matchpoint.library.partidas;

public class InformacionDifusionGrupo {
    private String uri;
    private int idImagen;
    private String descripcion;
    private String nombre;

    /**
     * The String arguments are stored unchecked and may be null.
     */
    public InformacionDifusionGrupo(String uri, int idImagen, String descripcion, String nombre) {
        this.uri = uri;
        this.idImagen = idImagen;
        this.descripcion = descripcion;
        this.nombre = nombre;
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

    public String getNombre() {
        return nombre;
    }
}
