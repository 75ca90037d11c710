/*
 * Answer to a promotional-code check. It holds whether the code is usable, an amount, and the
 * fields of a related product. getConceptoEquivalente turns that product data and the amount into
 * a new ConceptoPago, so the result can be treated like any other payment line.
 */
package es.caldevo.matchpoint.library.reservas;

public class RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva {
    private boolean utilizable;
    private double importe;
    /**
     * The product fields keep their underscore names; the getters mirror these names exactly.
     */
    private int producto_Id;
    private String producto_Tipo;
    private String producto_Descripcion;
    private String producto_InformacionAdicional;

    public RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva(boolean utilizable, double importe,
                                                                        int producto_Id, String producto_Tipo,
                                                                        String producto_Descripcion,
                                                                        String producto_InformacionAdicional){
        this.utilizable = utilizable;
        this.importe = importe;
        this.producto_Id = producto_Id;
        this.producto_Tipo = producto_Tipo;
        this.producto_Descripcion = producto_Descripcion;
        this.producto_InformacionAdicional = producto_InformacionAdicional;
    }

    public boolean isUtilizable() {
        return utilizable;
    }

    public double getImporte() {
        return importe;
    }

    public int getProducto_Id() {
        return producto_Id;
    }

    public String getProducto_Tipo() {
        return producto_Tipo;
    }

    public String getProducto_Descripcion() {
        return producto_Descripcion;
    }

    public String getProducto_InformacionAdicional() {
        return producto_InformacionAdicional;
    }

    /**
     * A new ConceptoPago is built on every call, so changes to one result never reach another.
     * Parent argument order is type, id, additional info, description. That differs from this
     * class's constructor, which takes description before additional info. The utilizable flag is
     * not passed on, and the last four parameters are always false, false, 0, false.
     */
    public ConceptoPago getConceptoEquivalente(){
        return new ConceptoPago(producto_Tipo, producto_Id, producto_InformacionAdicional, producto_Descripcion, importe,
                                false, false, 0, false);
    }
}
