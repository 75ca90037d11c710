package es.caldevo.matchpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.ActividadLogin;
import es.caldevo.matchpoint.appclient.ActividadPrincipal;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.servidor.ServidorClub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListAdapter;
import es.caldevo.matchpoint.appclient.ActividadPartidas;
import es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The steps a user takes, for the tests: one stand-in club server for the whole run (the app reads
 * its address once, in Config), the way in from ActividadLogin, and following each screen that the
 * app starts. Each test logs in as its own user where it writes, so that tests don't touch each
 * other's data.
 */
public final class Recorrido {

    /** Guid of the club of the data file (the app is the generic build: it opens a club by guid). */
    public static final String GUID_CLUB = "6c1f9e2a-4b7d-4e3a-9f20-5a8c0d1e7b34";

    /**
     * Shared by every test in the JVM; only servidor(), which is synchronized, sets it.
     */
    private static ServidorClub servidor;

    private Recorrido() {
    }

    /** The stand-in server, started once, with the app's config address pointed at it. */
    public static synchronized ServidorClub servidor() throws Exception {
        if (servidor == null) {
            servidor = ServidorClub.iniciar();
            // Set only on the first start: the app reads the address once, so the server must not
            // change for the rest of the run.
            System.setProperty("matchpoint.config.uri", servidor.getUrlBase());
        }
        return servidor;
    }

    /**
     * ActividadLogin opened on the club (as a push or a saved club does), showing the login page;
     * datos, pairs of name and value, are the data of the push that the phone showed by itself.
     */
    public static ActividadLogin abrirLogin(String... datos) throws Exception {
        // The server and its address must exist before the activity is built and reads its config.
        servidor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadLogin.class);
        intent.putExtra("guid", GUID_CLUB);
        // datos must have an even length; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < datos.length; i += 2)
            intent.putExtra(datos[i], datos[i + 1]);
        final ActividadLogin login = Robolectric.buildActivity(ActividadLogin.class, intent).setup().get();
        // Page 1 of the flipper is the login page; the wait ends when the club's data has loaded.
        esperar(() -> pagina(login, R.id.login_viewFlipperContenido) == 1);
        return login;
    }

    /** Types the user and password into ActividadLogin (opened with datos) and enters: the home. */
    public static ActividadPrincipal entrar(String usuario, String contrasenya, String... datos) throws Exception {
        ActividadLogin login = abrirLogin(datos);
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText(contrasenya);
        login.findViewById(R.id.login_buttonEntrar).performClick();
        ActividadPrincipal principal = siguiente(login, ActividadPrincipal.class);
        esperarTareas();
        return principal;
    }

    /**
     * Waits until the app's AsyncTasks are done (the home loads its sections one after another),
     * so that none is left to finish in the next test.
     */
    public static void esperarTareas() throws Exception {
        ThreadPoolExecutor hilos = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A one-element array, because the lambda cannot assign a local variable.
        int[] seguidas = new int[1];
        // The pool counts as idle only after three checks in a row find no running thread and an
        // empty queue. One empty check could fall between one section's task ending and the next
        // being queued.
        esperar(() -> (seguidas[0] = hilos.getActiveCount() == 0 && hilos.getQueue().isEmpty() ? seguidas[0] + 1 : 0) >= 3);
    }

    /** The activity that desde started next, which must be of that class, built and shown. */
    public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) throws Exception {
        final Intent[] siguiente = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it outside the
        // lambda for the checks below.
        esperar(() -> (siguiente[0] = shadowOf(desde).getNextStartedActivity()) != null);
        assertEquals(clase.getName(), siguiente[0].getComponent().getClassName());
        return construir(clase, siguiente[0]);
    }

    /**
     * Builds and shows the screen for that intent. The base Actividad asks the system which
     * activity is on top (getRunningTasks), as a device answers for the app's own task: the host
     * is told so first.
     */
    public static <T extends Activity> T construir(Class<T> clase, Intent intent) {
        Context contexto = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
        tarea.topActivity = new ComponentName(contexto, clase);
        // setTasks replaces the list with this single task. It must come before buildActivity,
        // since the activity asks during its creation.
        shadowOf((ActivityManager) contexto.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(tarea));
        T actividad = Robolectric.buildActivity(clase, intent).setup().get();
        inactivo();
        return actividad;
    }

    /** The burger of the home opens the side menu; its entry of that id opens the screen. */
    public static <T extends Activity> T abrirDesdeMenuLateral(Activity principal, int idEntrada, Class<T> clase) throws Exception {
        principal.findViewById(R.id.cabecera_buttonVolver).performClick();
        inactivo();
        ListView menu = principal.findViewById(R.id.AlertaMenuLateral_listView);
        assertNotNull(menu);
        int posicion = -1;
        // If several entries have that id, the last one is pressed.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((ItemMenuLateral) menu.getAdapter().getItem(i)).GetId() == idEntrada)
                posicion = i;
        assertTrue("no side-menu entry " + idEntrada, posicion >= 0);
        pulsarFila(menu, posicion);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS); // the menu acts after its closing animation
        return siguiente(principal, clase);
    }

    /** Side menu, "log out", yes: back to login. */
    public static void cerrarSesion(Activity principal) {
        principal.findViewById(R.id.cabecera_buttonVolver).performClick();
        inactivo();
        ListView menu = principal.findViewById(R.id.AlertaMenuLateral_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((ItemMenuLateral) menu.getAdapter().getItem(i)).GetId() == 21)
                pulsarFila(menu, i);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        // The yes button of the confirmation that the entry opened.
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ActividadLogin.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
    }

    public static void pulsarFila(ListView lista, int posicion) {
        // A fresh row view is built with getView, so the row need not be laid out on screen; the
        // click carries the adapter's id for that position.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, lista.getAdapter().getItemId(posicion));
        inactivo();
    }

    public static void pulsarBotonDialogo(int boton) {
        // Always the most recent alert dialog; an older one still open is not reached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        inactivo();
    }

    public static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    public static int pagina(Activity actividad, int idFlipper) {
        return ((ViewFlipper) actividad.findViewById(idFlipper)).getDisplayedChild();
    }

    /**
     * What the browser does with the checkout page the WebView was given: loads it, follows its
     * redirections, and tells the page's client where each page starts and finishes.
     */
    public static void navegar(WebView web) throws Exception {
        WebViewClient cliente = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // At most five pages, so a loop of redirections ends; the walk also ends at the first page
        // that does not redirect.
        for (int i = 0; i < 5 && url != null; i++) {
            cliente.onPageStarted(web, url, null);
            HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
            // Redirections are not followed here, so that each hop is reported to the client as
            // its own page.
            conexion.setInstanceFollowRedirects(false);
            int estado = conexion.getResponseCode();
            // Only a 3xx status leads on, through its Location header. For example, 302 goes on to
            // its Location, while 200 ends the walk.
            String siguiente = estado / 100 == 3 ? conexion.getHeaderField("Location") : null;
            conexion.disconnect();
            if (siguiente == null)
                cliente.onPageFinished(web, url);
            url = siguiente;
        }
        inactivo();
    }

    /**
     * The club's card checkout that the WebView was given (the stand-in's /pago/ page) answers
     * unpaid: its redirection leads to ReturnKO, whose start the page's client is told. Gives the
     * payment's id.
     */
    public static int volverDelPagoSinPagar(WebView web) throws Exception {
        String checkout = shadowOf(web).getLastLoadedUrl();
        assertTrue(checkout, checkout.startsWith(servidor().getUrlBase() + "/pago/"));
        HttpURLConnection conexion = (HttpURLConnection) new URL(checkout).openConnection();
        // Without following, Location is the checkout's own redirection target and not the final
        // page.
        conexion.setInstanceFollowRedirects(false);
        String vuelta = conexion.getHeaderField("Location");
        conexion.disconnect();
        assertTrue(vuelta, vuelta.endsWith("/ReturnKO.aspx"));
        // The client is told only that ReturnKO started, not that it finished.
        shadowOf(web).getWebViewClient().onPageStarted(web, vuelta, null);
        inactivo();
        // The payment's id is the last path segment: ".../pago/57" gives 57. A tail that is not a
        // number throws NumberFormatException.
        return Integer.parseInt(checkout.substring(checkout.lastIndexOf('/') + 1));
    }

    /** Every text of the last notice (Utils.MostrarAlerta*: message and, below, its detail). */
    public static String aviso() {
        // With no toast, or a toast whose view is not a group, this gives "" and never null.
        if (ShadowToast.getLatestToast() == null || !(ShadowToast.getLatestToast().getView() instanceof ViewGroup))
            return "";
        ViewGroup vista = (ViewGroup) ShadowToast.getLatestToast().getView();
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < vista.getChildCount(); i++)
            if (vista.getChildAt(i) instanceof TextView && ((TextView) vista.getChildAt(i)).getText().length() > 0)
                texto.append(texto.length() > 0 ? "\n" : "").append(((TextView) vista.getChildAt(i)).getText());
        return texto.toString();
    }

    /** Text of the last notice (Utils.MostrarAlerta*: a toast whose first text is the message). */
    public static String ultimoAviso() {
        if (ShadowToast.getLatestToast() == null || !(ShadowToast.getLatestToast().getView() instanceof ViewGroup))
            return "";
        View primero = ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        return primero instanceof TextView ? ((TextView) primero).getText().toString() : "";
    }

    public static void inactivo() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's tasks run until the condition holds (the screen shows their result). */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        // 1200 rounds with 25 ms pauses make at least 30 s before the test fails.
        for (int i = 0; i < 1200; i++) {
            // Idling first runs whatever the tasks posted to the main looper before the condition
            // is checked.
            inactivo();
            if (condicion.call())
                return;
            Thread.sleep(25);
        }
        fail("the screen did not get there");
    }

    public static String fecha(int dias) {
        Calendar dia = Calendar.getInstance();
        // The date is counted from today; dias may be negative. Locale.US keeps the digits ASCII
        // whatever the default locale is.
        dia.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dia.getTime());
    }

    public static JSONObject ultimo(JSONArray lista) throws Exception {
        // An empty array has no last element, and getJSONObject throws on index -1.
        return lista.getJSONObject(lista.length() - 1);
    }

    public static View pestanya(Activity actividad, int idMenu, int indice) {
        return ((ViewGroup) actividad.findViewById(idMenu)).getChildAt(indice);
    }

    /** True while some progress dialog (the app's "loading") is on screen. */
    public static boolean cargando() {
        for (Dialog dialogo : ShadowDialog.getShownDialogs())
            if (dialogo instanceof ProgressDialog && dialogo.isShowing())
                return true;
        return false;
    }

    /** The dialog on top (not a progress dialog). */
    public static AlertDialog dialogo() {
        List<Dialog> mostrados = ShadowDialog.getShownDialogs();
        // The newest dialogs are at the end, so the list is searched backwards. ProgressDialog is
        // an AlertDialog and is left out.
        for (int i = mostrados.size() - 1; i >= 0; i--)
            if (mostrados.get(i) instanceof AlertDialog && !(mostrados.get(i) instanceof ProgressDialog) && mostrados.get(i).isShowing())
                return (AlertDialog) mostrados.get(i);
        return null;
    }

    public static String precio(double importe) {
        return es.caldevo.matchpoint.utils.Utils.FormatearPrecioInternalizacion(importe);
    }

    /** The sheet that a dialog of the library (payment options, bonos...) put on top of the screen. */
    public static View capa(Activity actividad) {
        ViewGroup contenido = actividad.findViewById(android.R.id.content);
        // The last child of the content view is the one added most recently.
        return contenido.getChildAt(contenido.getChildCount() - 1);
    }

    public static String mensaje(AlertDialog dialogo) {
        TextView mensaje = dialogo.findViewById(android.R.id.message);
        // Gives "" when the dialog has no message view.
        return mensaje == null ? "" : mensaje.getText().toString();
    }

    public static String textoDe(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    public static ListAdapter lista(ActividadPartidas partidas) {
        return ((ListView) partidas.findViewById(R.id.partidas_listViewPartidas)).getAdapter();
    }

    /** Taps that tab of the matches screen (unless it is shown) and the row of the match: the match's screen, started. */
    public static ActividadPartidasInfoCentro pulsarPartida(final ActividadPartidas partidas, int pestanya, int idPartida) throws Exception {
        View tab = ((ViewGroup) partidas.findViewById(R.id.partidas_linearLayoutMenu)).getChildAt(pestanya);
        // A tab already selected is not tapped: it would load no new list and the wait would never
        // end.
        if (!tab.isSelected()) {
            // The wait compares against the list from before the tap. It ends only when the tab's
            // new list has replaced it and no loading dialog is showing.
            final ListAdapter anterior = lista(partidas);
            tab.performClick();
            esperar(() -> lista(partidas) != null && lista(partidas) != anterior && !cargando());
        }
        ListView dias = partidas.findViewById(R.id.partidas_listViewPartidas);
        View fila = null;
        // Each outer row is a day holding its own list of matches, built fresh through getView.
        // The search stops after the first day with a matching row; within that day the last match
        // wins.
        for (int i = 0; i < dias.getAdapter().getCount() && fila == null; i++) {
            ListView delDia = dias.getAdapter().getView(i, null, dias).findViewById(R.id.eventos_listViewEventosMes);
            for (int j = 0; j < delDia.getAdapter().getCount(); j++)
                if (((RegistroListadoPartida) delDia.getAdapter().getItem(j)).GetIdPartida() == idPartida)
                    fila = delDia.getAdapter().getView(j, null, delDia);
        }
        assertNotNull("match " + idPartida + " is not in tab " + pestanya, fila);
        fila.performClick();
        return siguiente(partidas, ActividadPartidasInfoCentro.class);
    }
}
