package es.caldevo.matchpoint.library.Bonos;

/**
 * Resultado de aplicar un bono a una partida: lo mismo que para una reserva (si es utilizable, los
 * usos que gasta, el importe equivalente y el producto al que equivale).
 */
public class RespuestaObtenerInformacionAplicacionBonoAPartida extends RespuestaObtenerInformacionAplicacionBonoAReserva {

    /**
     * Adds no fields or behaviour; every argument goes to the reserva constructor in the same
     * order, so getConceptoEquivalente works unchanged.
     */
    public RespuestaObtenerInformacionAplicacionBonoAPartida(boolean utilizable, int usosUtilizados, double importeEquivalenteAplicado,
                                                            int producto_Id, String producto_Tipo, String producto_Descripcion,
                                                            String producto_InformacionAdicional, boolean cancelaLuz, boolean soloEsLuz) {
        super(utilizable, usosUtilizados, importeEquivalenteAplicado, producto_Id, producto_Tipo, producto_Descripcion,
                producto_InformacionAdicional, cancelaLuz, soloEsLuz);
    }
}
