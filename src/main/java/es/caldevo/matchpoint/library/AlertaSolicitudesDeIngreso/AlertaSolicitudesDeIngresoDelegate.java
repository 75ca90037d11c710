package es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso;

import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;

/**
 * Receptor de la aceptación de una solicitud de ingreso de AlertaSolicitudesDeIngreso.
 */
public interface AlertaSolicitudesDeIngresoDelegate {
    /**
     * Called once the sheet has started to close, with the request of the row whose accept button
     * was pressed.
     */
    void onBotonAceptar_Click(SolicitudIngresoPartida solicitud);
}
