package es.caldevo.matchpoint.library.AlertaSeleccionBonos;

import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;

/**
 * Clase que contiene la interfaz del evento que será lanzado cuando se seleccione un bono
 */
public interface OnBonoSeleccionado {
    /**
     * Receives the tapped bono once the sheet has started to close.
     */
    void onBonoSeleccionado_Click(RegistroListadoBono bono);
}
