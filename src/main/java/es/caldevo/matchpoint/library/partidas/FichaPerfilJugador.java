/*
 * Holds a player's profile card (image id, name, code and a list of sports) set by the constructor
 * and replaceable field by field through setters.
 */
package es.caldevo.matchpoint.library.partidas;

import java.util.ArrayList;
import java.util.List;

public class FichaPerfilJugador {
    private int idImagen = 0;
    private String nombre = "";
    private String codigo = "";
    /**
     * The constructor always discards this empty ArrayList and stores the list it is given, even
     * null. That list is shared with the caller, not copied.
     */
    private List<Deporte> deportes=new ArrayList<>();

    public FichaPerfilJugador(int idImagen, String nombre, String codigo, List<Deporte> deportes) {
        this.idImagen = idImagen;
        this.nombre = nombre;
        this.codigo = codigo;
        this.deportes = deportes;
    }

    public int getIdImagen() {
        return idImagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public List<Deporte> getDeportes() {
        return deportes;
    }

    public void setIdImagen(int idImagen) {
        this.idImagen = idImagen;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDeportes(List<Deporte> deportes) {
        this.deportes = deportes;
    }
}
