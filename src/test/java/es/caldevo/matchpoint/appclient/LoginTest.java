package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirLogin;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 3: log in from ActividadLogin against the stand-in club server. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void dosUsuariosEntranYUnaContrasenyaMalaSeRechaza() throws Exception {
        entrar("laura", "padel123");
        assertEquals("Laura", DatosSesion.GetNombreUsuario().split(" ")[0]);
        entrar("carlos", "carlos123");
        assertEquals("Carlos", DatosSesion.GetNombreUsuario().split(" ")[0]);

        final ActividadLogin login = abrirLogin();
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("marta");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("mala");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        esperar(() -> !ultimoAviso().isEmpty());
        assertEquals(login.getString(R.string.textoLoginIncorrecto), ultimoAviso());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
