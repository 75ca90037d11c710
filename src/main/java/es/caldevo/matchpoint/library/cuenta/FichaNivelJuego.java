/*
 * Pairs a sport name with a level as two plain strings, set once in the constructor and read
 * through getters, with no validation.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaNivelJuego 
{
	// Datos.
	private String deporte;
	private String nivel;
	
	/********************************************************/

	public FichaNivelJuego(String deporte, String nivel)
	{
		// Datos.
		this.deporte = deporte;
		this.nivel = nivel;
	}
	
	/****************************************************************/

	public String GetDeporte()
	{ return(this.deporte); }
	
	public String GetNivel()
	{ return(this.nivel); }	
}
