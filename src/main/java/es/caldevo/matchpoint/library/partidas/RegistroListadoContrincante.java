/*
 * Holds one entry in a list of opponents (image id, name, code and opponent id), all final, so an
 * entry cannot change after it is built.
 */
package es.caldevo.matchpoint.library.partidas;

public class RegistroListadoContrincante {

    private final int idImagen;
    private final String nombre;
    private final String codigo;
    private final int idContrincante;

    /**
     * Stores its arguments unchecked; nombre and codigo are null if passed that way.
     */
    public RegistroListadoContrincante(int idImagen, String nombre, String codigo, int idContrincante) {
        this.idImagen = idImagen;
        this.nombre = nombre;
        this.codigo = codigo;
        this.idContrincante = idContrincante;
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

    public int getIdContrincante() {
        return idContrincante;
    }
}
