package es.caldevo.matchpoint.library.AlertasCentro;

/**
 * Aviso de que el usuario ha pulsado el botón de aceptar de una alerta del centro.
 */
public interface OnBotonOkSeleccionadoAlerta {

    /**
     * Called after the alert has been dismissed, once per press of its OK button.
     */
    void onBotonOkAlertaSeleccionado();
}
