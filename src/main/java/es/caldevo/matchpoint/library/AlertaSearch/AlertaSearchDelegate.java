/*
 * Callbacks for the search overlay: one receives the searched text, one signals cancel.
 */
package es.caldevo.matchpoint.library.AlertaSearch;

public interface AlertaSearchDelegate {
   void onBuscar_AlertaSearchDelegate_Click(String texto);
   void onCancelar_AlertaSearchDelegate_Click();
}
