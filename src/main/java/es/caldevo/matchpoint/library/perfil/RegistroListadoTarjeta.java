/*
 * Pairs a card id with its description. Both fields are final and set once in the constructor, so
 * an instance cannot change.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoTarjeta {

    private final int idTarjeta;
    private final String descripcion;

    public RegistroListadoTarjeta(int idTarjeta, String descripcion) {
        this.descripcion = descripcion;
        this.idTarjeta = idTarjeta;
    }

    public int getIdTarjeta() {
        return idTarjeta;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
