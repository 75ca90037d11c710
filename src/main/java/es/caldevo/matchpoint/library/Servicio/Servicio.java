/*
 * Holds one service entry: icon, name, extra text and an availability flag, all set once by the
 * constructor.
 */
package es.caldevo.matchpoint.library.Servicio;

public class Servicio {
	
	private String nombre;
	private String masDatos;
	private String icono;
	private boolean disponible;
	/**
	 * The constructor does not set this, so it stays 0 until setIndex is called; it is the only
	 * field that can change.
	 */
	private int index;
	
	public  Servicio (String icono, String nombre, String masDatos, boolean disponible) {		
		this.nombre = nombre;
		this.masDatos = masDatos;
		this.icono = icono;
		this.disponible = disponible;		
	}
	
	public String getNombre() {
		return nombre;
	}
	
	public String getIcono() {
		return icono;
	}
	
	public String getMasDatos() {
		return masDatos;
	}
	
	public boolean isDisponible() {
		return disponible;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

}
