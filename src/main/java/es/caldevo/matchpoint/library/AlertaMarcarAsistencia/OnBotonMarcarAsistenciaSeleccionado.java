package es.caldevo.matchpoint.library.AlertaMarcarAsistencia;

/**
 * Interfaz que especifica el método cuando es pulsado el botón de asistencia
 */
public interface OnBotonMarcarAsistenciaSeleccionado {
    /**
     * Botón click
     */
    void onBoton_Click();
}
