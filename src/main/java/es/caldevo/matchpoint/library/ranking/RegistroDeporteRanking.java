/*
 * A sport with its id, its name and the array of RegistroTablaRanking tables that belong to it.
 */
package es.caldevo.matchpoint.library.ranking;

public class RegistroDeporteRanking {

    private int idDeporte;
    private String nombre;
    private RegistroTablaRanking[] tablas;

    public RegistroDeporteRanking(int idDeporte, String nombre, RegistroTablaRanking[] tablas) {
        this.idDeporte = idDeporte;
        this.nombre = nombre;
        this.tablas = tablas;
    }

    public int GetIdDeporte () {
        return idDeporte;
    }

    public String GetNombre () {
        return nombre;
    }

    /**
     * Returns the array held, not a copy, so writes into it change this object.
     */
    public RegistroTablaRanking [] GetTablas () {
        return tablas;
    }

    /**
     * The sport name is what appears when the object is rendered as a string.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
