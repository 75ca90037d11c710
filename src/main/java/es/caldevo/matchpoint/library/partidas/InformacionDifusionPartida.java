/*
 * Carries a match's sharing details (uri, image id and description), set once in the constructor
 * and only read afterwards, like InformacionDifusionGrupo without a name.
 */
package es.caldevo.matchpoint.library.partidas;

public class InformacionDifusionPartida {
    private String uri;
    private int idImagen;
    private String descripcion;

    public InformacionDifusionPartida(String uri, int idImagen, String descripcion) {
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
