package es.caldevo.matchpoint.library.club;

/**
 * Guarda información sobre el tiempo del club.
 */
public class FichaTiempo {
	
	/**
	 * Temperatura.
	 */
	private String temperatura;
	
	/**
	 * Descripción del tiempo. 
	 */
	private String descripcion;

	/**
	 * Nombre del icono.
	 */
	private String nombreIcono;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param temperatura	Temperatura.
	 * @param descripcion	Descripción del tiempo.
	 * @param nombreIcono	Nombre del icono.
	 */
	public FichaTiempo(
			String temperatura,
			String descripcion,
			String nombreIcono) {
		// The temperature is kept as text, so no unit or number parsing happens here.
		this.temperatura = temperatura;
		this.descripcion = descripcion;
		this.nombreIcono = nombreIcono;
	}

	/**
	 * @return Temperatura.
	 */
	public String GetTemperatura() {
		return this.temperatura;
	}

	/**
	 * @return Descripción del tiempo.
	 */
	public String GetDescripcion() {
		return this.descripcion;
	}

	/**
	 * @return Nombre del icono.
	 */
	public String GetNombreIcono() {
		return this.nombreIcono;
	}

}
