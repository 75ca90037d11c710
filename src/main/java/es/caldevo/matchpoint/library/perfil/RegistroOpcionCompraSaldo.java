/*
 * One option for buying balance: offer id, description and amount.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroOpcionCompraSaldo {

    private String descripcion;
    private double importe;
    private int idOferta;

    public RegistroOpcionCompraSaldo(int idOferta, String descripcion, double importe) {
        this.descripcion = descripcion;
        this.importe = importe;
        this.idOferta = idOferta;
    }

    public int getIdOferta() { return idOferta; }

    public double getImporte() {
        return importe;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Returns only the description, so anything that renders the object as text, such as a list
     * adapter, shows that text alone.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
