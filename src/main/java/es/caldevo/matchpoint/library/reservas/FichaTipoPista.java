/*
 * Describes one entry of the court type, grid or sport lists held by
 * FichaConfiguracionSistemaReservas: id, name, a minutes value kept as text and the days offered
 * for booking.
 */
package es.caldevo.matchpoint.library.reservas;

public class FichaTipoPista {
	private int id;
	private String nombre;
	private String minutosSelector;
	private String[] strDiasVistaReservar;


	public FichaTipoPista(int id, String nombre, String minutosSelector,String[] diasVistaReservar) {
		this.id=id;
		this.nombre = nombre;
		this.minutosSelector=minutosSelector;
		strDiasVistaReservar=diasVistaReservar;
	}

	public int GetId(){
		return id;
	}
	
	public String GetNombre(){
		return nombre;
	}
	
	public String GetMinutosSelector(){
		return minutosSelector;
	}

	public String[] StrGetDiasVistaReservar(){
		return strDiasVistaReservar;
	}
	
	/**
	 * Shows only the name; a null name gives the text "null".
	 */
	@Override
	public String toString() {
		return String.format("%1$s", nombre);
	}

}
