package es.caldevo.matchpoint.library.AlertaConceptos;

/**
 * Clase que contiene la interfaz del evento que será lanzado cuando se seleccione un producto
 */
public interface OnConceptoSeleccionado {

    /**
     * Receives a copy of the product with usosUtilizados set to the chosen units, which is always
     * greater than 0 when called from the Use button.
     */
    public void onConceptoSeleccionado_Click(CargoExtraReserva cargoExtraReserva);

}
