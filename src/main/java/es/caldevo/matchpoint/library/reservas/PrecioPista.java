/*
 * Holds a court price: a visibility flag plus the client's amount and the total amount, all fixed
 * at construction.
 */
package es.caldevo.matchpoint.library.reservas;

public class PrecioPista {
    /**
     * Only stored; both amount getters return their values whether the flag is true or false.
     */
    private boolean precioVisible;
    private double importeCliente;
    private double importeTotal;

    public PrecioPista(boolean precioVisible, double importeCliente, double importeTotal){
        this.precioVisible = precioVisible;
        this.importeCliente = importeCliente;
        this.importeTotal = importeTotal;
    }

    public boolean isPrecioVisible() {
        return precioVisible;
    }

    public double getImporteCliente() {
        return importeCliente;
    }

    public double getImporteTotal() {
        return importeTotal;
    }
}
