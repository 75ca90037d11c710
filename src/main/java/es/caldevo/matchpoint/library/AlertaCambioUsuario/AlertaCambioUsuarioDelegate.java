/*
 * Callbacks the change-user overlay uses to report a chosen account or its dismissal.
 */
package es.caldevo.matchpoint.library.AlertaCambioUsuario;

import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;

public interface AlertaCambioUsuarioDelegate {

    void onBotonCancelarAlertaCambioUsuarioDelegateClick();
    void onBotonSeleccionAlertaCambioUsuarioDelegateClick(RegistroListadoAmigo amigo);
}
