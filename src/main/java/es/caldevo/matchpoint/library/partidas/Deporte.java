/*
 * Mutable description of a sport: identifier, name, image id, level, position, whether editing is
 * allowed, and whether a level test exists along with its URL. Every field is set by the
 * constructor and can be replaced by its setter, and no value is checked.
 */
package es.caldevo.matchpoint.library.partidas;

public class Deporte {
    private int idDeporte;
    private String nombre;
    private boolean hayTestNivel;
    private int idImagen;
    private String nivel;
    private boolean permiteEditar;
    private String posicion;

    private String urlTestNivel;

    /**
     * hayTestNivel and urlTestNivel are stored separately, so a true flag with an empty or null
     * URL, or a URL with a false flag, is kept exactly as given.
     */
    public Deporte(int idDeporte, String nombre, boolean hayTestNivel, int idImagen, String nivel, boolean permiteEditar, String posicion, String urlTestNivel) {
        this.idDeporte = idDeporte;
        this.nombre = nombre;
        this.hayTestNivel = hayTestNivel;
        this.idImagen = idImagen;
        this.nivel = nivel;
        this.permiteEditar = permiteEditar;
        this.posicion = posicion;
        this.urlTestNivel = urlTestNivel;
    }

    public int getIdDeporte() {
        return idDeporte;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isHayTestNivel() {
        return hayTestNivel;
    }

    public int getIdImagen() {
        return idImagen;
    }

    public String getNivel() {
        return nivel;
    }

    public boolean isPermiteEditar() {
        return permiteEditar;
    }

    public String getPosicion() {
        return posicion;
    }

    public String getUrlTestNivel() {
        return urlTestNivel;
    }

    public void setIdDeporte(int idDeporte) {
        this.idDeporte = idDeporte;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setHayTestNivel(boolean hayTestNivel) {
        this.hayTestNivel = hayTestNivel;
    }

    public void setIdImagen(int idImagen) {
        this.idImagen = idImagen;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public void setPermiteEditar(boolean permiteEditar) {
        this.permiteEditar = permiteEditar;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public void setUrlTestNivel(String urlTestNivel) {
        this.urlTestNivel = urlTestNivel;
    }

    /**
     * String conversion shows only the sport name. If nombre is null this returns null, and string
     * concatenation then prints the text "null".
     */
    @Override
    public String toString() {
        return nombre;
    }
}
