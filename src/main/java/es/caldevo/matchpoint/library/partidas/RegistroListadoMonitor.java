/*
 * Holds a monitor's id, photo id and name. toString returns the name so the object can be shown
 * directly in text lists.
 */
package es.caldevo.matchpoint.library.partidas;

public class RegistroListadoMonitor {
    private int id_monitor;
    private int id_fotografia;
    private String nombre;

    public RegistroListadoMonitor(int id_monitor, int id_fotografia, String nombre) {
        this.id_monitor = id_monitor;
        this.id_fotografia = id_fotografia;
        this.nombre = nombre;
    }

    public int getId_monitor() {
        return id_monitor;
    }

    public String getNombre() {
        return nombre;
    }

    //region Overrides

    @Override
    public String toString() {
        // The name alone is returned, so a null name makes toString return null.
        return nombre;
    }
//endregion

}
