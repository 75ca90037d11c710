/*
 * Robolectric tests of the home screen reached through entrar. They check that the news list fills
 * to the count held in the server data, and that the activity tiles and bottom-bar tabs start
 * their screens. They also check that a home redirect to the view tienda starts nothing, that a
 * user with pending legal conditions accepts them from a dialog, and that picking a venue in the
 * strip stores it. Each test reads or edits the JSON returned by servidor().getDatos(). The
 * redirect test restores its change in a finally block, so the same data reaches later tests
 * unchanged.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The home after login, its pending legal conditions, and the venue strip. */
@RunWith(AppTestRunner.class)
public class PrincipalTest {

    @Test
    public void laPortadaMuestraSusSeccionesYSusPestanyasAbrenCadaPantalla() throws Exception {
        ActividadPrincipal principal = entrar("laura", "padel123");
        // The expected count comes from the server's own Noticias array, so the check follows
        // whatever news the data holds instead of a fixed number.
        int todas = servidor().getDatos().getJSONArray("Noticias").length();
        ListView noticias = principal.findViewById(R.id.principal_listViewNoticias);
        esperar(() -> noticias.getAdapter() != null && noticias.getAdapter().getCount() == todas);
        LinearLayout clases = principal.findViewById(R.id.principal_horizontalScrollViewLinearLayoutActividades);
        assertEquals(3, clases.getChildCount());

        clases.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so the tab check further down sees
        // only the intent that the tab click started.
        Intent clase = shadowOf(principal).getNextStartedActivity();
        assertEquals(ActividadActividades.class.getName(), clase.getComponent().getClassName());
        assertNotNull(clase.getSerializableExtra("Actividad"));

        BottomNavigationView barra = principal.findViewById(R.id.principal_includeTabBar);
        assertEquals(5, barra.getMenu().size());
        // The click goes to the view whose id is menu item 1's id, one of the five items. The
        // started activity must then be ActividadReservas.
        barra.findViewById(barra.getMenu().getItem(1).getItemId()).performClick();
        assertEquals(ActividadReservas.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unaRedireccionAUnaVistaQueLaAppNoTieneDejaLaPortada() throws Exception {
        JSONObject pantalla = servidor().getDatos().getJSONObject("Club").getJSONObject("Configuracion").getJSONObject("ConfiguracionPantallaPrincipal");
        // This edits the shared screen configuration before login, so the home reads a redirect to
        // tienda.
        pantalla.put("Redirigir_Home", true).put("RedireccionHome_Vista", "tienda");
        try {
            final ActividadPrincipal principal = entrar("laura", "padel123");
            final ListView noticias = principal.findViewById(R.id.principal_listViewNoticias);
            // The wait on the news adapter shows the home has finished loading. So a null next
            // activity means no redirect happened, not one that has yet to come.
            esperar(() -> noticias.getAdapter() != null);
            assertNull(shadowOf(principal).getNextStartedActivity());
        } finally {
            // Runs even when an assertion fails, since the other tests use the same server data.
            pantalla.put("Redirigir_Home", false).put("RedireccionHome_Vista", "");
        }
    }

    @Test
    public void lasCondicionesLegalesPendientesSeAceptanAlEntrar() throws Exception {
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        JSONObject pedro = null;
        for (int i = 0; i < usuarios.length(); i++)
            if (usuarios.getJSONObject(i).getString("Login").equals("pedro"))
                pedro = usuarios.getJSONObject(i);
        assertTrue(pedro.getBoolean("CondicionesLegalesPendientes"));
        entrar("pedro", pedro.getString("Password"));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull(dialogo.findViewById(R.id.AlertasCentroHtml_botonOk));
        dialogo.findViewById(R.id.AlertasCentroHtml_botonOk).performClick();
        // This copy is never reassigned, so the lambda can capture it. pedro itself is assigned
        // inside the loop, so it is not effectively final.
        JSONObject aceptado = pedro;
        // Passes only once the flag on pedro's own object in the server data turns false after the
        // OK click.
        esperar(() -> !aceptado.getBoolean("CondicionesLegalesPendientes"));
    }

    @Test
    public void elegirOtraSedeEnLaPortadaLaGuardaYVuelveACargar() throws Exception {
        ActividadPrincipal principal = entrar("marta", "marta123");
        LinearLayout sedes = principal.findViewById(R.id.principal_horizontalScrollViewLinearLayoutCentros);
        esperar(() -> sedes.getChildCount() == 2);
        // A selected venue id of 0 means none is stored yet. The tap on the second venue must make
        // it non-zero.
        assertEquals(0, Utils.obtenerSelectedvenueid(principal));

        sedes.getChildAt(1).performClick();
        esperar(() -> Utils.obtenerSelectedvenueid(principal) != 0);
        // The id is saved now so the last assertion can compare the re-tap against it.
        int elegida = Utils.obtenerSelectedvenueid(principal);
        // the strip puts the chosen venue first, marked
        esperar(() -> sedes.getChildAt(0).findViewById(R.id.home_imageViewItemCentroMarcado).getVisibility() == View.VISIBLE);

        // the venue already chosen again: nothing changes
        sedes.getChildAt(0).performClick();
        assertEquals(elegida, Utils.obtenerSelectedvenueid(principal));
    }
}
