/*
 * Product adds no state to ConceptoPago; its constructor forwards all six arguments unchanged, in
 * order, to the parent.
 */
package es.caldevo.matchpoint.library.reservas;

public class Producto extends ConceptoPago {

	public Producto(String tipo, int id, String informacionAdicional,
			String descripcion, double importe, boolean indicador) {
		super(tipo, id, informacionAdicional, descripcion, importe, indicador);
	}
}
