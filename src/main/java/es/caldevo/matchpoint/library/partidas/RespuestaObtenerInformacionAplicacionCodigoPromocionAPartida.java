/*
 * Holds the result of applying a promotion code to a match: whether it is usable, an amount, and
 * the product's id, type, description and extra information. getConceptoEquivalente turns these
 * stored values into a ConceptoPago.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.reservas.ConceptoPago;

public class RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida {
    private boolean utilizable;
    private double importe;
    private int producto_Id;
    private String producto_Tipo;
    private String producto_Descripcion;
    private String producto_InformacionAdicional;

    //region Propiedades públicas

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

    //endregion

    //region COnstructora

    public RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida(boolean utilizable, double importe, int producto_Id, String producto_Tipo, String producto_Descripcion, String producto_InformacionAdicional) {
        this.utilizable = utilizable;
        this.importe = importe;
        this.producto_Id = producto_Id;
        this.producto_Tipo = producto_Tipo;
        this.producto_Descripcion = producto_Descripcion;
        this.producto_InformacionAdicional = producto_InformacionAdicional;
    }

//endregion


    public ConceptoPago getConceptoEquivalente() {
        // Builds a new ConceptoPago on each call. It passes producto_Tipo, producto_Id,
        // producto_InformacionAdicional, producto_Descripcion and importe in that order, then the
        // fixed values false, false, 0 and false. The extra information is passed before the
        // description, the reverse of the field order, so check ConceptoPago's parameter order
        // before changing this call.
        return new ConceptoPago(this.producto_Tipo, this.producto_Id, this.producto_InformacionAdicional, this.producto_Descripcion, this.importe, false, false, 0, false);
    }

}
