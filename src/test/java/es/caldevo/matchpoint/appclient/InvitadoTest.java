/*
 * Checks the guest path of ActividadLogin. The guest button opens ActividadPrincipal with no
 * client code, and the news list fills with every item in the test server's data. A link that
 * needs a client shows a login-required notice and opens no screen. The test then switches off the
 * club's guest flag in the server's data and checks that the guest button is gone. The flag is
 * restored in a finally block, so the edited server data does not outlive the test even when the
 * check fails.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirLogin;
import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.cerrarSesion;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.esperarTareas;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Entering a club as a guest from ActividadLogin, where the club's configuration allows it. */
@RunWith(AppTestRunner.class)
public class InvitadoTest {

    @Test
    public void unInvitadoVeLaPortadaYLoDelClienteLePideEntrar() throws Exception {
        ActividadLogin login = abrirLogin();
        // Pressing the guest button is the only step between the login screen and the home screen;
        // siguiente picks up the activity it started.
        login.findViewById(R.id.login_buttonInvitado).performClick();
        ActividadPrincipal principal = siguiente(login, ActividadPrincipal.class);
        // Lets pending background tasks finish, so the session values read next are the ones the
        // guest entry set.
        esperarTareas();
        // A guest session has no client code, read back as the empty string.
        assertEquals("", DatosSesion.GetCodCliente());
        // The expected count comes from the server's own Noticias array, so the wait matches
        // whatever number of news the data holds.
        int todas = servidor().getDatos().getJSONArray("Noticias").length();
        ListView noticias = principal.findViewById(R.id.principal_listViewNoticias);
        // Waits because the adapter is set, and filled, only after the news have loaded.
        esperar(() -> noticias.getAdapter() != null && noticias.getAdapter().getCount() == todas);

        ListView enlaces = principal.findViewById(R.id.principal_listViewEnlaces);
        // Every link of type bonos is pressed. If the list has none, no notice appears and the
        // next assertion fails.
        for (int i = 0; i < enlaces.getAdapter().getCount(); i++)
            if (((RegistroListadoEnlaceMenuPrincipal) enlaces.getAdapter().getItem(i)).getTipo().equals("bonos"))
                pulsarFila(enlaces, i);
        assertEquals(login.getString(R.string.textoDebesHacerLogin), aviso());
        // No activity was started, so the guest stays on the home screen.
        assertNull(shadowOf(principal).getNextStartedActivity());
        cerrarSesion(principal);
        // cerrarSesion ends the home screen. Resuming the login activity by hand re-runs its
        // onResume, after which the guest button must be visible again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_buttonInvitado).getVisibility());

        // a club that lets no guest in shows no guest entry
        JSONObject configuracion = servidor().getDatos().getJSONObject("Club").getJSONObject("Configuracion");
        // The flag is changed in place in the server's data, so the next login screen opened gets
        // a club without guest access.
        configuracion.put("DisponibleAccesoInvitado", false);
        try {
            assertEquals(View.GONE, abrirLogin().findViewById(R.id.login_buttonInvitado).getVisibility());
        } finally {
            // Runs even when the assertion throws, so later tests do not meet a club with guest
            // access off.
            configuracion.put("DisponibleAccesoInvitado", true);
        }
    }
}
