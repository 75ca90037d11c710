package es.caldevo.matchpoint.library.club;

//
// Almacenará los datos de una posición definida en la plataforma.
//
public class RegistroListadoPosicion {
	
	private int id;
	private String posicion;
	
	public RegistroListadoPosicion(int id, String posicion) {
		this.id = id;
		this.posicion = posicion;
	}
	
	public int GetId() {
		return this.id;
	}
	
	public String GetPosicion() {
		return this.posicion;
	}

	/**
	 * The format "%1$s" gives the same text as the string itself, except that a null posicion
	 * becomes "null" here rather than a null return.
	 */
	@Override
	// Muestra la posición como texto.
	public String toString() {
		return String.format("%1$s", this.posicion);
	}
}
