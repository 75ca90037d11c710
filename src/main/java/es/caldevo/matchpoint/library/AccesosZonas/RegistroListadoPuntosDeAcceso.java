/*
 * Holds one access point for a listing as a name paired with its numeric identifier, both fixed at
 * construction since no setters exist.
 */
package es.caldevo.matchpoint.library.AccesosZonas;

public class RegistroListadoPuntosDeAcceso {
    private String nombre;
    private int idPuntoDeAcceso;

    /**
     * The parameter id becomes idPuntoDeAcceso.
     */
    public RegistroListadoPuntosDeAcceso(String nombre, int id) {
        this.nombre = nombre;
        this.idPuntoDeAcceso = id;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdPuntoDeAcceso() {
        return idPuntoDeAcceso;
    }
}
