/*
 * Mutable pair of a text label and a float value; the constructor sets both, and each can then be
 * replaced on its own through its setter.
 */
package es.caldevo.matchpoint.library.partidas;

public class EvolucionNivel {
	private String etiqueta;
	private float valorNumerico;




	public EvolucionNivel(String etiqueta, float valorNumerico) {
		this.etiqueta = etiqueta;
		this.valorNumerico = valorNumerico;
	}


	public String getEtiqueta() {
		return etiqueta;
	}


	public float getValorNumerico() {
		return valorNumerico;
	}


	public void setEtiqueta(String etiqueta) {
		this.etiqueta = etiqueta;
	}


	public void setValorNumerico(float valorNumerico) {
		this.valorNumerico = valorNumerico;
	}
	
	

}
