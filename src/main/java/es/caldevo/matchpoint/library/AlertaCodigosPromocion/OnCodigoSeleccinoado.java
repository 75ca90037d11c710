package es.caldevo.matchpoint.library.AlertaCodigosPromocion;

/**
 * Clase que contiene la interfaz del evento que será lanzado cuando se seleccione un código
 */
public interface OnCodigoSeleccinoado {
    /**
     * Receives the code text exactly as entered, with no trimming.
     */
    public void onCodigoSeleccionado_Click(String codigo);
}
