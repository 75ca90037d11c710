package es.caldevo.matchpoint.library.club;

import java.util.List;

/**
 * Guarda información para mostrar en los LISTADOS lateral de "Deportes".
 */
public class RegistroListadoDeportes {
	/**
	 * Summary of one sport with the levels that can be chosen for it.
	 */
	private int idDeporte;
	private String nombre;
	private List<RegistroListadoNivel> niveles;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param idDeporte		Id del deporte.
	 * @param nombre		Nombre del deporte.
	 * @param niveles		Lista de los niveles que se pueden seleccionar para el deporte.
	 */
	public RegistroListadoDeportes(int idDeporte, String nombre, List<RegistroListadoNivel> niveles) {
		this.idDeporte = idDeporte;
		this.nombre = nombre;
		// The list is stored by reference, and GetNivelesDeporte returns that same list, not a
		// copy.
		this.niveles = niveles;
	}
	
	/**
	 * @return El id del deporte.
	 */
	public int GetIdDeporte() {
		return this.idDeporte;
	}
	
	/**
	 * @return El nombre del deporte.
	 */
	public String GetNombreDeporte() {
		return this.nombre;
	}
	
	/**
	 * @return La lista de niveles que se pueden seleccionar para el deporte.
	 */
	public List<RegistroListadoNivel> GetNivelesDeporte(){
		return this.niveles;
	}
	
	/**
	 * Returns the name for display in list widgets.
	 */
	@Override
	public String toString() {
		return this.nombre;
	}
}
