package es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil;

/**
 * Clase que contiene la interfaz del evento que será lanzado cuando se seleccione una opción de la
 * cuenta del perfil
 */
public interface OnOpcionSeleccionadaCuentaPerfil {
    /**
     * Recibe el texto de la opción tal como se muestra en la lista.
     */
    void onOpcionSeleccionada_Click(String opcion);
}
