package es.caldevo.matchpoint.library.Registro;

import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

import java.util.List;

/**
 * Deporte del formulario de registro con sus niveles y posiciones, y el nivel y la posición que
 * elige el usuario. Los campos son públicos: el formulario los lee y los rellena directamente.
 */
public class FichaDeporteRegistro {

    public int idDeporte;
    public String nombreDeporte;
    public List<RegistroListadoNivel> niveles;
    public List<RegistroListadoPosicion> posiciones;
    public String nivelSeleccionado;
    public String posicionSeleccionado;
}
