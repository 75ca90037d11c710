/*
 * Holds one zone for a listing as a name paired with its numeric identifier, set only through the
 * constructor.
 */
package es.caldevo.matchpoint.library.AccesosZonas;

public class RegistroListadoZonas {
    private String nombre;
    private int idZona;

    /**
     * The parameter id becomes idZona.
     */
    public RegistroListadoZonas(String nombre, int id) {
        this.nombre = nombre;
        this.idZona = id;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdZona() {
        return idZona;
    }
}
