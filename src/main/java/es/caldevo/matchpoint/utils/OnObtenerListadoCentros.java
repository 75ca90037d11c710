/*
 * Callback that receives the id of the selected centre.
 */
package es.caldevo.matchpoint.utils;

public interface OnObtenerListadoCentros {
	void onItemSeleccionado(int idCentro);
}
