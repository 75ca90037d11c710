/*
 * Receives the debt whose pay button was pressed in AlertaDetalleDeuda.
 */
package es.caldevo.matchpoint.library.AlertaDetalleDeuda;

import es.caldevo.matchpoint.library.perfil.DetalleDeuda;

public interface AlertaDetalleDeudaDelegate {
    void onBotonPago_Click(DetalleDeuda detalle);
}
