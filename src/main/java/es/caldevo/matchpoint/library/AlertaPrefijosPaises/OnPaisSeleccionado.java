/*
 * Callback contract for receiving the country picked in the prefix sheet.
 */
package es.caldevo.matchpoint.library.AlertaPrefijosPaises;

import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;

public interface OnPaisSeleccionado {

    void onPaisSeleccionado_Click(RegistroListadoPais pais);

}
