/*
 * A voucher the client can buy, with its name, category, description, id and price, plus an image
 * through VistaConImagen.
 */
package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Bono que el cliente puede comprar: nombre, categoría, descripción e importe.
 */
public class RegistroOpcionCompraBono extends VistaConImagen {

    private String bono;
    private String categoria;
    private String descripcion;
    private int idBono;
    private double importe;

    public RegistroOpcionCompraBono(String bono, String categoria, String descripcion, int idBono, int idImagen, double importe) {
        this.bono = bono;
        this.categoria = categoria;
        this.descripcion = descripcion;
        this.idBono = idBono;
        // idImagen is not declared here; it is the inherited VistaConImagen field, so the image id
        // is kept there rather than in this class.
        this.idImagen = idImagen;
        this.importe = importe;
    }

    public String getBono() {
        return bono;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdBono() {
        return idBono;
    }

    public double getImporte() {
        return importe;
    }
}
