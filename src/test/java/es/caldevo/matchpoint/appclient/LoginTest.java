/*
 * Drives ActividadLogin through its main paths against the club server started by
 * Recorrido.servidor(). The paths covered are finding a club by code, refusing a club with error
 * 900, logging in and failing to, password recovery, the settings screen and the club information
 * screen. Progress is read from the page index of login_viewFlipperContenido: 0 before a club is
 * chosen, 1 once the club's login form shows. Two things outlast a single activity. A second login
 * activity opens straight on page 1, and after logout the password field is refilled only once the
 * settings box is checked. Side effects are read from the server's JSON data, such as its
 * CorreosEnviados array.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirLogin;
import static es.caldevo.matchpoint.Recorrido.cerrarSesion;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * Choosing the club, starting on it, logging in, recovering the password,
 * the settings, the club's information and logging out, from ActividadLogin against the
 * stand-in club server.
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /** Types into the dialog's text field (the shared alert_* header) and presses OK. */
    private static void escribirEnDialogoYAceptar(String texto) {
        // Takes the most recent alert, so this must run right after the dialog holding
        // alert_editView has opened.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.alert_editView)).setText(texto);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the submitted text is handled before the caller waits
        // on its result.
        inactivo();
    }

    @Test
    public void elegirElClubPorSuCodigo() throws Exception {
        // Called for its effect of starting the server before the activity is built; the returned
        // server is not needed.
        servidor();
        // Built directly rather than through abrirLogin, so no club is chosen yet and the flipper
        // shows page 0.
        final ActividadLogin login = Robolectric.buildActivity(ActividadLogin.class).setup().get();
        assertEquals(0, pagina(login, R.id.login_viewFlipperContenido));

        login.findViewById(R.id.login_buttonConectar).performClick();
        inactivo();
        login.findViewById(R.id.AlertaOpcionesConectar_linearLayoutBuscarPorCodigo).performClick();
        // The search-by-code option opens its text dialog after a delay, so the main looper is
        // advanced 500 ms before typing into it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        escribirEnDialogoYAceptar("NOEXISTE");
        // An unknown code produces a notice and leaves the flipper on page 0, which the next line
        // checks.
        esperar(() -> !ultimoAviso().isEmpty());
        assertEquals(0, pagina(login, R.id.login_viewFlipperContenido));

        login.findViewById(R.id.login_buttonConectar).performClick();
        inactivo();
        login.findViewById(R.id.AlertaOpcionesConectar_linearLayoutBuscarPorCodigo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        escribirEnDialogoYAceptar("HEBRON");
        // A known code moves the flipper to page 1 and fills in the club's name.
        esperar(() -> pagina(login, R.id.login_viewFlipperContenido) == 1);
        assertEquals("Club Deportivo Hebrón", texto(login, R.id.login_textViewNombreCentro));

        // the club is kept: the next start opens it without asking
        ActividadLogin otra = Robolectric.buildActivity(ActividadLogin.class).setup().get();
        // This activity gets no intent and no code, yet reaches page 1, so the chosen club was
        // stored outside the first activity.
        esperar(() -> pagina(otra, R.id.login_viewFlipperContenido) == 1);
    }

    @Test
    public void unClubSinAppActivaSeRechazaConElError900() throws Exception {
        servidor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadLogin.class);
        // The guid extra names a club directly, without the code dialog. The server has this club
        // without an active app, so the login reports error 900.
        intent.putExtra("guid", "0b9d4e61-7a2c-4f85-8e13-c4a6f2d9b050");
        ActividadLogin login = Robolectric.buildActivity(ActividadLogin.class, intent).setup().get();
        esperar(() -> !ultimoAviso().isEmpty());
        // The expected text is the string resource that Utils.ObtenerMensajeErrorPorCodigo maps
        // code 900 to, and the flipper stays on page 0.
        assertEquals(login.getString(Utils.ObtenerMensajeErrorPorCodigo(900)), ultimoAviso());
        assertEquals(0, pagina(login, R.id.login_viewFlipperContenido));
    }

    @Test
    public void dosUsuariosEntranYUnaContrasenyaMalaSeRechaza() throws Exception {
        // entrar runs a full login. Two in a row show that the second user replaces the first in
        // DatosSesion.
        entrar("laura", "padel123");
        // Only the first word of the stored full name is compared.
        assertEquals("Laura", DatosSesion.GetNombreUsuario().split(" ")[0]);
        entrar("carlos", "carlos123");
        assertEquals("Carlos", DatosSesion.GetNombreUsuario().split(" ")[0]);

        // A fresh login screen with a wrong password: the login-incorrect notice shows and no
        // activity is started.
        final ActividadLogin login = abrirLogin();
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("marta");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("mala");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        esperar(() -> !ultimoAviso().isEmpty());
        assertEquals(login.getString(R.string.textoLoginIncorrecto), ultimoAviso());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void recuperarLaContrasenyaEnviaElCorreoSoloAUnUsuarioQueExiste() throws Exception {
        ActividadLogin login = abrirLogin();
        // Counted first, because the test only checks how the array grows.
        int antes = servidor().getDatos().getJSONArray("CorreosEnviados").length();

        login.findViewById(R.id.login_textViewRecuperarContrasenya).performClick();
        escribirEnDialogoYAceptar("nadie");
        esperar(() -> !ultimoAviso().isEmpty());
        // A name with no user gets a notice but adds no mail to the server's data.
        assertEquals(antes, servidor().getDatos().getJSONArray("CorreosEnviados").length());

        login.findViewById(R.id.login_textViewRecuperarContrasenya).performClick();
        escribirEnDialogoYAceptar("javier");
        // A known user adds exactly one mail. It lands at index antes, which the next lines read.
        esperar(() -> servidor().getDatos().getJSONArray("CorreosEnviados").length() == antes + 1);
        JSONArray correos = servidor().getDatos().getJSONArray("CorreosEnviados");
        // The new mail belongs to client id 4.
        assertEquals(4, correos.getJSONObject(antes).getInt("IdCliente"));
    }

    @Test
    public void laConfiguracionRecuerdaLaContrasenyaYLaSalidaVuelveAlLogin() throws Exception {
        servidor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadLogin.class);
        // Opening by the club guid from Recorrido lands on page 1 without the code dialog.
        intent.putExtra("guid", Recorrido.GUID_CLUB);
        // The controller is kept so this same activity can be paused and resumed later.
        ActivityController<ActividadLogin> controlador = Robolectric.buildActivity(ActividadLogin.class, intent).setup();
        ActividadLogin login = controlador.get();
        esperar(() -> pagina(login, R.id.login_viewFlipperContenido) == 1);
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("lucia");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("lucia123");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        ActividadPrincipal principal = siguiente(login, ActividadPrincipal.class);

        // log out from the side menu: back to login, the password not kept
        cerrarSesion(principal);
        // Logging out must finish the home screen and clear the selected user state.
        assertTrue(principal.isFinishing());
        assertEquals("", DatosSesion.GetUserStateSeleccionado());
        // Pausing and resuming makes the login refresh its fields; with the setting off, the
        // password comes back empty.
        controlador.pause().resume();
        assertEquals("", ((EditText) login.findViewById(R.id.login_editTextContrasenya)).getText().toString());

        // Ajustes on the login page: remember the password; in again, and out: it is filled in
        login.findViewById(R.id.login_buttonConfiguracion).performClick();
        // The settings button opens ActividadConfiguracion, which shows the app's version text.
        ActividadConfiguracion configuracion = siguiente(login, ActividadConfiguracion.class);
        assertEquals("V.1", texto(configuracion, R.id.configuracion_textViewVersion));
        ((CheckBox) configuracion.findViewById(R.id.configuracion_checkBoxGuardarContrasenya)).setChecked(true);
        // Checking the box alone writes the password to the "data" preferences under Contrasenya,
        // before the settings screen closes.
        assertEquals("lucia123", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("Contrasenya", ""));
        // Finishing the settings leaves the same login activity in front, with its controller
        // still usable.
        configuracion.finish();
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("lucia123");
        // Logging in again with the setting on, then out through the new home screen.
        login.findViewById(R.id.login_buttonEntrar).performClick();
        cerrarSesion(siguiente(login, ActividadPrincipal.class));
        // After this resume the club page stays open and the password field is filled from the
        // stored value.
        controlador.pause().resume();
        assertEquals(1, pagina(login, R.id.login_viewFlipperContenido));
        assertEquals("lucia123", ((EditText) login.findViewById(R.id.login_editTextContrasenya)).getText().toString());
    }

    @Test
    public void laInformacionDelClubMuestraSusDatosYAbreSusTextosLegales() throws Exception {
        ActividadLogin login = abrirLogin();
        login.findViewById(R.id.login_buttonInfo).performClick();
        ActividadInfo info = siguiente(login, ActividadInfo.class);
        // The info screen shows the club's web address, phone and a version text, each checked by
        // its view id.
        assertEquals("https://hebron.example", texto(info, R.id.info_uri));
        assertEquals("+34 983 000 111", texto(info, R.id.info_tlf));
        assertEquals("V 1", texto(info, R.id.configuracion_textViewVersion));

        info.findViewById(R.id.info_PoliticaPrivacidad).performClick();
        // The privacy link starts ActividadWeb and passes the club's privacy page in the URL
        // extra.
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://hebron.example/legal/privacidad", web.getStringExtra("URL"));
    }
}
