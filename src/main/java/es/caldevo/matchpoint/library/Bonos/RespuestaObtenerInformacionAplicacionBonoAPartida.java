package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.reservas.ConceptoPago;

/**
 * Resultado de aplicar un bono a una partida: si es utilizable, los usos que gasta, el importe
 * equivalente (ya en negativo, como descuento) y el producto al que equivale.
 */
public class RespuestaObtenerInformacionAplicacionBonoAPartida {
    private boolean utilizable;
    private int usosUtilizados;
    private double importeEquivalenteAplicado;
    private int producto_Id;
    private String producto_Tipo;
    private String producto_Descripcion;
    private String producto_InformacionAdicional;
    private boolean cancelaLuz;
    private boolean soloEsLuz;

    public RespuestaObtenerInformacionAplicacionBonoAPartida(boolean utilizable, int usosUtilizados, double importeEquivalenteAplicado,
                                                            int producto_Id, String producto_Tipo, String producto_Descripcion,
                                                            String producto_InformacionAdicional, boolean cancelaLuz, boolean soloEsLuz) {
        this.utilizable = utilizable;
        this.usosUtilizados = usosUtilizados;
        this.importeEquivalenteAplicado = importeEquivalenteAplicado;
        this.producto_Id = producto_Id;
        this.producto_Tipo = producto_Tipo;
        this.producto_Descripcion = producto_Descripcion;
        this.producto_InformacionAdicional = producto_InformacionAdicional;
        this.cancelaLuz = cancelaLuz;
        this.soloEsLuz = soloEsLuz;
    }

    public boolean isUtilizable() {
        return utilizable;
    }

    public int getProducto_Id() {
        return producto_Id;
    }

    /**
     * Concepto de pago que equivale al bono: no positivo, con los usos, la luz y el importe del bono.
     */
    public ConceptoPago getConceptoEquivalente() {
        return new ConceptoPago(producto_Tipo, producto_Id, producto_InformacionAdicional, producto_Descripcion,
                importeEquivalenteAplicado, false, cancelaLuz, usosUtilizados, soloEsLuz);
    }
}
