/*
 * Checks that the search alert passes the typed text to its delegate only on the keyboard's done
 * action, and not on the search action, after first pinning two resource ids to fixed values.
 * Robolectric builds a bare activity to host the alert, and the delegate's callback stores the
 * text in a field that the assertions then read.
 */
package es.caldevo.matchpoint.library.AlertaSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AlertaSearchTest {

    /**
     * Written only by the delegate's search callback, so it stays null until the alert delivers a
     * search.
     */
    private String buscado;

    @Test
    public void laTeclaHechoBuscaElTextoYLasDemasNo() {
        // the generated R keeps the hand-written ids
        assertEquals(0x7f070238, R.dimen.radio_button_conner_radius);
        assertEquals(0x7f080127, R.drawable.elemento_listado_mensajes_fondo_partida);

        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AlertaSearch alerta = new AlertaSearch(act, "Buscar", new AlertaSearchDelegate() {
            @Override public void onBuscar_AlertaSearchDelegate_Click(String texto) { buscado = texto; }
            @Override public void onCancelar_AlertaSearchDelegate_Click() { }
        }, false);
        alerta.show();
        // The field is looked up only after show(), once the alert's layout is in place.
        EditText campo = act.findViewById(R.id.AlertaSearch_editTextBusqueda);
        campo.setText("pedro");

        // The search action must not reach the delegate, so buscado is still null here.
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(buscado);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("pedro", buscado);
    }
}
