/*
 * Callback receiving the GUID of the entry picked in AlertaCentrosConectar.
 */
package es.caldevo.matchpoint.library.AlertaCentrosConectar;

public interface OnCentroConectarSeleccionado {
	public void onCentroSeleccionada(String guid);
}
