package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirLogin;
import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Logging in with Facebook and registering an account, from ActividadLogin's Facebook and
 * register buttons, against the stand-in club server (which also stands in for Facebook's login
 * page and Graph /me). The test does the WebView's page load, the host's part: it loads the page
 * the app asked for and hands the address it ends at to the app's WebViewClient.
 */
@RunWith(AppTestRunner.class)
public class RegistroTest {

    // ------------------------------------------------------------------ steps

    /** ActividadLogin's register button: the registration form, once its configuration came. */
    private static ActividadRegistro abrirRegistro() throws Exception {
        ActividadLogin login = abrirLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_buttonRegistro).getVisibility());
        login.findViewById(R.id.login_buttonRegistro).performClick();
        ActividadRegistro registro = siguiente(login, ActividadRegistro.class);
        esperarFormulario(registro);
        return registro;
    }

    private static void esperarFormulario(final ActividadRegistro registro) throws Exception {
        esperar(() -> registro.findViewById(R.id.registro_linearLayoutBotonesDatosPersonales).getVisibility() == View.VISIBLE);
    }

    /** ActividadLogin's Facebook button, with Facebook's addresses pointed at the stand-in. */
    private static ActividadWebFaceBook abrirFacebook() throws Exception {
        // Set before the login screen opens, so the Facebook button builds its addresses on the
        // test server, for both the login page and Graph /me. System properties stay set for the
        // rest of the JVM.
        System.setProperty("matchpoint.facebook.uri", servidor().getUrlBase());
        System.setProperty("matchpoint.facebook.graph.uri", servidor().getUrlBase());
        ActividadLogin login = abrirLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_buttonFacebook).getVisibility());
        login.findViewById(R.id.login_buttonFacebook).performClick();
        return siguiente(login, ActividadWebFaceBook.class);
    }

    /**
     * The user signs in on Facebook's page in the WebView: the page the app loaded is sent with
     * the email and password typed into its form; the address it redirects to is where the
     * WebView goes next, so the app's WebViewClient hears of it. Returns the page's HTML when it
     * does not redirect.
     */
    private static String entrarEnFacebook(ActividadWebFaceBook facebook, String email, String pass) throws Exception {
        WebView webView = facebook.findViewById(R.id.reservas_webView);
        String pagina = shadowOf(webView).getLastLoadedUrl();
        // The app must have loaded the OAuth dialog on the server's base. The message shows the
        // actual address when it has not.
        assertTrue(pagina, pagina.startsWith(servidor().getUrlBase() + "/dialog/oauth?"));
        // The page address already has a query, so the credentials are appended with "&". They are
        // URL-encoded so "@" and accents survive.
        HttpURLConnection conexion = (HttpURLConnection) new URL(pagina + "&email=" + URLEncoder.encode(email, "UTF-8")
                + "&pass=" + URLEncoder.encode(pass, "UTF-8")).openConnection();
        // Redirects are not followed, so the Location header can be handed to the WebViewClient as
        // a WebView would on navigating.
        conexion.setInstanceFollowRedirects(false);
        if (conexion.getResponseCode() == 302) {
            // An accepted login answers 302. The app learns the outcome only from the address
            // passed to onPageStarted.
            shadowOf(webView).getWebViewClient().onPageStarted(webView, conexion.getHeaderField("Location"), null);
            // Lets the app act on the callback before the caller looks for the next screen. The
            // empty return tells a redirect apart from a page.
            inactivo();
            return "";
        }
        try (InputStream entrada = conexion.getInputStream()) {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] bufer = new byte[4096];
            // read returns -1 at end of stream. Stopping on anything not above zero also ends the
            // loop there.
            for (int n; (n = entrada.read(bufer)) > 0; )
                salida.write(bufer, 0, n);
            // Decoded as UTF-8 so accented text such as "contraseña" compares equal.
            return new String(salida.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Types into the form's field of that alias (its row of the personal data list). */
    private static void escribir(ActividadRegistro registro, String alias, String valor) {
        ListView lista = registro.findViewById(R.id.registro_listViewDatosPersonales);
        // Rows are found by alias, not by position, so a change in the form's field order does not
        // break the tests.
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (((FichaDatoPersonal) lista.getAdapter().getItem(i)).alias.equals(alias)) {
                // With no recycled view, getView builds a row for that item even if it is off
                // screen.
                View fila = lista.getAdapter().getView(i, null, lista);
                ((EditText) fila.findViewById(R.id.registro_textViewCampo)).setText(valor);
                return;
            }
        // An unknown alias fails the test instead of silently typing nothing.
        throw new AssertionError("no field " + alias);
    }

    private static String campo(ActividadRegistro registro, String alias) {
        ListView lista = registro.findViewById(R.id.registro_listViewDatosPersonales);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            FichaDatoPersonal ficha = (FichaDatoPersonal) lista.getAdapter().getItem(i);
            if (ficha.alias.equals(alias)) {
                lista.getAdapter().getView(i, null, lista); // drawing the row fills it from the Facebook profile
                // Read after the row is drawn, so it holds what drawing put into it.
                return ficha.datoCampo;
            }
        }
        throw new AssertionError("no field " + alias);
    }

    private static void rellenar(ActividadRegistro registro, String nombre, String apellido, String email, String movil, String pass, String pass2) {
        escribir(registro, "nombre", nombre);
        escribir(registro, "apellido1", apellido);
        escribir(registro, "email", email);
        escribir(registro, "movil", movil);
        escribir(registro, "password1", pass);
        escribir(registro, "password2", pass2);
    }

    /** The button of the screen showing that text (the form's buttons have no id). */
    private static void pulsar(Activity actividad, String texto) {
        // The search starts at the decor view, so buttons inside included layouts are reached too.
        View boton = buscarBoton(actividad.getWindow().getDecorView(), texto);
        assertNotNull("no button " + texto, boton);
        boton.performClick();
        inactivo();
    }

    private static View buscarBoton(View vista, String texto) {
        // isShown skips buttons on hidden pages of the flipper, which may carry buttons with the
        // same text.
        if (vista instanceof Button && ((Button) vista).getText().toString().equals(texto) && vista.isShown())
            return vista;
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrado = buscarBoton(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrado != null)
                    return encontrado;
            }
        // Null when no shown button matches; pulsar turns that into a failed assertion.
        return null;
    }

    private static JSONObject usuarioPorEmail(String email) throws Exception {
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++)
            if (usuarios.getJSONObject(i).optString("Email").equals(email))
                return usuarios.getJSONObject(i);
        // Null, not a failure, so a test can assert that an email was never registered.
        return null;
    }

    private static void marcar(Activity actividad, int idCheckBox) {
        ((CheckBox) actividad.findViewById(idCheckBox)).setChecked(true);
    }

    // ------------------------------------------------------------------ registering an account

    /** Register an account; a required field left empty once; then log in with it. */
    @Test
    public void registrarUnaCuenta() throws Exception {
        // Clears earlier toasts, so aviso() reads a message from this test.
        ShadowToast.reset();
        ActividadRegistro registro = abrirRegistro();
        // Nine personal-data rows. The legal conditions and privacy policy are shown, the cookies
        // policy is not.
        assertEquals(9, ((ListView) registro.findViewById(R.id.registro_listViewDatosPersonales)).getAdapter().getCount());
        assertEquals(View.VISIBLE, registro.findViewById(R.id.registro_LinearLayoutbotonCondicionesLegales).getVisibility());
        assertEquals(View.VISIBLE, registro.findViewById(R.id.registro_LinearLayoutbotonPoliticaPrivacidad).getVisibility());
        assertEquals(View.GONE, registro.findViewById(R.id.registro_LinearLayoutbotonPoliticaCookies).getVisibility());

        // the first surname left empty: the form says so and stays
        rellenar(registro, "Rocío", "", "rocio.benito@correo.example", "611222333", "rocio2024", "rocio2024");
        marcar(registro, R.id.registro_checkBoxCondicionesLegales);
        marcar(registro, R.id.registro_checkBoxPoliticaPrivacidad);
        pulsar(registro, "Siguiente");
        assertEquals("Rellena todos los campos.", aviso());
        // Page 0 is the personal data, so the form did not advance.
        assertEquals(0, pagina(registro, R.id.registro_viewFlipperContenido));

        escribir(registro, "apellido1", "Benito");
        // The commercial-information box is optional. It is checked here so the account records
        // it, as asserted below.
        marcar(registro, R.id.registro_checkBoxPedirAutorizacionEnvioInformacionComercial);
        pulsar(registro, "Siguiente");
        assertEquals(1, pagina(registro, R.id.registro_viewFlipperContenido));

        // the sports page: level and position of padel
        ListView deportes = registro.findViewById(R.id.registro_listViewDeportes);
        assertEquals(2, deportes.getAdapter().getCount());
        // Lets the list lay out its rows, so getChildAt returns a drawn row and not null.
        inactivo();
        View fila = deportes.getChildAt(0);
        assertEquals("Pádel", ((TextView) fila.findViewById(R.id.registro_textViewNombreDeporte)).getText().toString());
        elegir((Spinner) fila.findViewById(R.id.registro_spinnerNivel), "3.0");
        elegir((Spinner) fila.findViewById(R.id.registro_spinnerPosicion), "Revés");

        pulsar(registro, "Enviar");
        // A successful registration finishes the activity; the toast is checked only after that.
        esperar(registro::isFinishing);
        assertEquals("Registro realizado correctamente.", aviso());

        JSONObject nuevo = usuarioPorEmail("rocio.benito@correo.example");
        assertNotNull(nuevo);
        assertEquals("Rocío", nuevo.getString("Nombre"));
        assertEquals("Benito", nuevo.getString("Apellido1"));
        // The phone is stored as "+<digits> 611222333", so only that shape is checked.
        assertTrue(nuevo.getString("Movil"), nuevo.getString("Movil").matches("\\+\\d+ 611222333"));
        assertTrue(nuevo.getBoolean("AutorizaEnvioInformacionComercial"));
        JSONObject nivel = nuevo.getJSONArray("Niveles").getJSONObject(0);
        assertEquals(1, nivel.getInt("IdDeporte"));
        assertEquals("3.0", nivel.getString("Nivel"));
        assertEquals("Revés", nivel.getString("Posicion"));

        // the new account logs in
        ActividadPrincipal principal = entrar("rocio.benito@correo.example", "rocio2024");
        // The session name is Nombre and Apellido1 joined by one space.
        assertEquals("Rocío Benito", DatosSesion.GetNombreUsuario());
        assertNotNull(principal);
    }

    /** Picks the item of that text in a spinner of a row that is on screen. */
    private static void elegir(Spinner desplegable, String texto) {
        // Items are matched by toString, so they must print as their label.
        for (int i = 0; i < desplegable.getAdapter().getCount(); i++)
            if (desplegable.getAdapter().getItem(i).toString().equals(texto)) {
                desplegable.setSelection(i);
                // Lets the selection listener run before the next field is picked.
                inactivo();
                return;
            }
        throw new AssertionError("no item " + texto);
    }

    // ------------------------------------------------------------------ logging in with Facebook

    /** Log in with the Facebook account linked to a club user (registro1, Irene). */
    @Test
    public void entrarConFacebook() throws Exception {
        ActividadWebFaceBook facebook = abrirFacebook();

        // a wrong Facebook password: Facebook's page asks again and the app waits on it
        String pagina = entrarEnFacebook(facebook, "irene.vidal@hebron.example", "otra");
        assertTrue(pagina, pagina.contains("Correo o contraseña incorrectos."));
        // After a failed Facebook login the screen stays on page 0, the WebView.
        assertEquals(0, pagina(facebook, R.id.webFaceBook_viewFlipperContenido));

        // The empty string means the page redirected, so the credentials were accepted.
        assertEquals("", entrarEnFacebook(facebook, "irene.vidal@hebron.example", "fb-irene"));
        ActividadPrincipal principal = siguiente(facebook, ActividadPrincipal.class);
        assertNotNull(principal);
        assertEquals("Irene Vidal", DatosSesion.GetNombreUsuario());
        // The Facebook name is kept in the "data" preferences under NombreUsuarioFB.
        assertEquals("Irene Vidal", facebook.getSharedPreferences("data", 0).getString("NombreUsuarioFB", ""));
    }

    // ------------------------------------------------------------------ rules

    /**
     * Facebook accounts that can't log in go on to registration with their profile: one that
     * doesn't share its email (Hugo) and one no club user is linked to (Ana).
     */
    @Test
    public void facebookSinCuentaDelClubLlevaAlRegistro() throws Exception {
        ActividadWebFaceBook facebook = abrirFacebook();
        entrarEnFacebook(facebook, "hugo.mora@facebook.example", "fb-hugo");
        ActividadRegistro registro = siguiente(facebook, ActividadRegistro.class);
        // The Facebook profile reaches the registration screen as an intent extra.
        PerfilFacebook perfil = (PerfilFacebook) registro.getIntent().getSerializableExtra("PerfilFacebook");
        assertEquals("100000901", perfil.getFacebookid());
        esperarFormulario(registro);
        assertEquals("Hugo", campo(registro, "nombre"));
        assertEquals("Mora", campo(registro, "apellido1"));
        // Hugo shares no email, so the field stays empty.
        assertEquals("", campo(registro, "email"));
        assertEquals("09/03/1988", campo(registro, "fechanacimiento"));

        // A second Facebook screen is opened; the first one is not closed.
        facebook = abrirFacebook();
        entrarEnFacebook(facebook, "ana.pastor@facebook.example", "fb-ana");
        registro = siguiente(facebook, ActividadRegistro.class);
        esperarFormulario(registro);
        assertEquals("Ana", campo(registro, "nombre"));
        assertEquals("ana.pastor@facebook.example", campo(registro, "email"));
    }

    /**
     * The form's checks before sending (passwords, email, legal conditions) and the server's
     * refusal of an email already registered.
     */
    @Test
    public void comprobacionesDelFormulario() throws Exception {
        ShadowToast.reset();
        ActividadRegistro registro = abrirRegistro();
        // The checks run in order: passwords, email format, then legal conditions. Each press
        // reports only the first one that fails.
        rellenar(registro, "Pablo", "Gil", "laura@hebron.example", "622333444", "pablo1", "pablo2");
        pulsar(registro, "Siguiente");
        assertEquals("Las contraseñas no coinciden.", aviso());

        escribir(registro, "password2", "pablo1");
        escribir(registro, "email", "pablo.gil");
        pulsar(registro, "Siguiente");
        assertEquals("El formato del email no es correcto.", aviso());

        // A well-formed email that is already registered passes the form's checks; only the server
        // refuses it.
        escribir(registro, "email", usuarioPorEmailLaura());
        pulsar(registro, "Siguiente");
        assertEquals("Para continuar debe aceptar las condiciones legales del club.", aviso());

        marcar(registro, R.id.registro_checkBoxCondicionesLegales);
        marcar(registro, R.id.registro_checkBoxPoliticaPrivacidad);
        pulsar(registro, "Siguiente");
        assertEquals(1, pagina(registro, R.id.registro_viewFlipperContenido));
        // Counted before sending, so an unchanged count proves the refusal added no user.
        int usuarios = servidor().getDatos().getJSONArray("Usuarios").length();
        pulsar(registro, "Enviar");
        final ActividadRegistro r = registro;
        esperar(() -> aviso().startsWith("Ya hay un usuario registrado"));
        // After the refusal the form stays open for correction.
        assertTrue(!r.isFinishing());
        assertEquals(usuarios, servidor().getDatos().getJSONArray("Usuarios").length());
        // The malformed email never reached the server.
        assertNull(usuarioPorEmail("pablo.gil"));
    }

    /**
     * Looked up from the data, so the test follows whatever email laura has.
     */
    private static String usuarioPorEmailLaura() throws Exception {
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++)
            if (usuarios.getJSONObject(i).optString("Login").equals("laura"))
                return usuarios.getJSONObject(i).getString("Email");
        throw new AssertionError("no laura");
    }
}
