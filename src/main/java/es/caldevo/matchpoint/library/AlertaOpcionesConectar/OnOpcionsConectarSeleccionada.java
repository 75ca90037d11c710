/*
 * AlertaOpcionesConectar calls this with 0, 1 or 2 for the option row tapped.
 */
package es.caldevo.matchpoint.library.AlertaOpcionesConectar;

public interface OnOpcionsConectarSeleccionada
{
    public void onOpcionSeleccionada(int opcion);
}
