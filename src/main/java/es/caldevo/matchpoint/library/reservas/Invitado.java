/*
 * Holds a guest's id, name, email and mobile number, all fixed at construction and read through
 * getters.
 */
package es.caldevo.matchpoint.library.reservas;

public class Invitado {
	private int id;
	private String nombre;
	private String email;
	private String movil;
	
	public Invitado(int id, String nombre, String email, String movil) {
		
		this.id = id;
		this.nombre = nombre;
		this.email = email;
		this.movil = movil;
	}

	public int getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getMovil() {
		return movil;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Returns only the name, so string conversions show just the guest name, and a null name
	 * yields null.
	 */
	public String toString() {
		return nombre;
	};

}
