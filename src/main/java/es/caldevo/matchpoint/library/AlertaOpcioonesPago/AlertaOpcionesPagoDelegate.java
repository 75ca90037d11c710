package es.caldevo.matchpoint.library.AlertaOpcioonesPago;

/**
 * Receptor de las acciones de AlertaOpcionesPago.
 */
public interface AlertaOpcionesPagoDelegate {

    /**
     * Opción de pago elegida: 0 centro, 1 saldo, 2 tarjeta, 3 bono, 4 ponerse en cola, 5 cupón.
     */
    void onBotonSeleccion_AlertaOpcionesPago_Click(int opcion);

    /**
     * Nuevo estado de la casilla de la política de contratación.
     */
    void onCheckBox_AlertaOpcionesPago_Click(boolean estadoCheckBox);

    /**
     * La alerta se ha cerrado sin elegir ninguna opción.
     */
    void onBotonCancelar_AlertaOpcionesPago_Click();
}
