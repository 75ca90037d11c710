package es.caldevo.matchpoint.library.club;

/**
 * Define cada uno de los niveles que se pueden seleccionar de un deporte.
 */
public class RegistroListadoNivel {
	
	/**
	 * Identificador del nivel.
	 */
	private int id;
	
	/**
	 * Descripción del nivel.
	 */
	private String nivel;
	
	/**
	 * Cardinalidad del nivel (cuántos valores puede tener).
	 */
	private int cardinalidad;
	
	/**
	 * id del valor seleccionado o valor introducido manualmente.
	 */
	private String idOValor;
	
	/**
	 * Constructor con parámetros para el objeto RegistroListadoNivel
	 * 
	 * @param id	Identificador del nivel.
	 * @param nivel	Descripción del nivel.
	 * @param cardinalidad	Cardinalidad del nivel (cuántos valores puede tener).
	 * @param idOValor		id del valor seleccionado o valor introducido manualmente.
	 */
	public RegistroListadoNivel(int id, String nivel, int cardinalidad, String idOValor) {
		// No check ties cardinalidad to idOValor. The latter can hold either a selected id or a
		// free-typed value as text.
		this.id = id;
		this.nivel = nivel;
		this.cardinalidad = cardinalidad;
		this.idOValor = idOValor;
	}
	
	/**
	 * @return El identificador del nivel.
	 */
	public int GetId() {
		return this.id;
	}
	
	/**
	 * @return Descripción del nivel.
	 */
	public String GetNivel() {
		return this.nivel;
	}
	
	/**
	 * @return Cardinalidad del nivel (cuántos valores puede tener).
	 */
	public int GetCardinalidad() {
		return this.cardinalidad;
	}
	
	/**
	 * @return id del valor seleccionado o valor introducido manualmente.
	 */
	public String GetIdOValor() {
		return this.idOValor;
	}
	
	/**
	 * Shows the level description. It is null when the description was passed as null.
	 */
	@Override
	public String toString() {
		return this.nivel;
	}
}
