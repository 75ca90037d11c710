/*
 * Describes one option for a reservation slot: modality id and name, duration, price and whether
 * to show it, player count and both player-selection flags. FichaReserva keeps a list of these.
 * Every flag is a primitive fixed in the constructor, so unlike in FichaReserva none of them can
 * be null.
 */
package es.caldevo.matchpoint.library.reservas;

public class OpcionesReserva {

	private int idModalidad;
	private int duracion;
	private String modalidad;
	private double precio;
	private boolean mostrar_Precio;
	private int numeroJugadores;
	private boolean obligatorioSeleccionarComponentesReserva;
	private boolean permitirSeleccionarComponentesReserva;

	public OpcionesReserva(int idModalidad, int duracion, String modalidad, double precio,
			boolean mostrar_Precio, int numeroJugadores, boolean obligatorioSeleccionarComponentesReserva,
			boolean permitirSeleccionarComponentesReserva) {

		this.idModalidad = idModalidad;
		this.duracion = duracion;
		this.modalidad = modalidad;
		this.precio = precio;
		this.mostrar_Precio = mostrar_Precio;
		this.numeroJugadores=numeroJugadores;
		this.obligatorioSeleccionarComponentesReserva=obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReserva=permitirSeleccionarComponentesReserva;
	}
	public String GetModalidad() {
		return modalidad;
	}

	public int GetIdModalidad() {
		return idModalidad;
	}

	public int GetDuracion() {
		return duracion;
	}

	public double GetPrecio() {
		return precio;
	}

	public boolean GetMostrar_Precio() {
		return mostrar_Precio;
	}
	
	public int getNumeroJugadores() {
		return numeroJugadores;
	}

	public boolean isObligatorioSeleccionarComponentesReserva() {
		return obligatorioSeleccionarComponentesReserva;
	}

	public boolean isPermitirSeleccionarComponentesReserva() {
		return permitirSeleccionarComponentesReserva;
	}
	
}
