/*
 * Immutable entry made of an id, a sport id and a name.
 */
package es.caldevo.matchpoint.library.partidas;

public class FichaCuadroPartidas {
	private int id;
	private int idDeporte;
	private String nombre;

	public FichaCuadroPartidas(int id, int idDeporte, String nombre)
	{
		this.id=id;
		this.idDeporte=idDeporte;
		this.nombre=nombre;
	}
	
	public int GetId()
	{
		return id;
	}
	
	public int GetIdDeporte()
	{
		return idDeporte;
	}
	
	public String GetNombre()
	{
		return nombre;
	}
	
	/**
	 * String.format turns a null nombre into the text "null", so this never returns null.
	 */
	@Override
	public String toString()
	{
		return String.format("%1$s",nombre );
	}
}
