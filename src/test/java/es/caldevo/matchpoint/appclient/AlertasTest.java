package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.GUID_CLUB;
import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.cerrarSesion;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.app.NotificationCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Push.FcmBroadcastReceiver;
import es.caldevo.matchpoint.Push.MyNotificationPublisher;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The alerts inbox (download the pushes sent, list, open, delete all), a push notification
 * that opens the right screen and the inactivity reminder, from ActividadLogin
 * against the stand-in server, and the rules they rest on. The members: alertas1 (pushes
 * sent to her in MensajesPush), alertas2 (receives the pushes: a friend request and a message from
 * alertas3, member of group 303; his place 1192 in the Pilates class) and alertas3.
 */
@RunWith(AppTestRunner.class)
public class AlertasTest {

    /**
     * Position of Alerts in the side menu, as passed to abrirDesdeMenuLateral.
     */
    private static final int MENU_ALERTAS = 1;
    /**
     * Expected as the notification title and as the club name on the login form.
     */
    private static final String CLUB = "Club Deportivo Hebrón";

    // ------------------------------------------------------------------ the alerts inbox

    /**
     * Alba's phone gets its push token while she is in: the device is updated on the server. The
     * side menu's Alerts downloads the four pushes sent to it, newest first; tapping one opens its
     * screen and takes it out of the inbox; "delete all", cancelled first, then accepted, empties it.
     */
    @Test
    public void bandejaDeAlertas() throws Exception {
        ActividadPrincipal principal = entrar("alertas1", "alertas123");
        Robolectric.buildService(FcmBroadcastReceiver.class).create().get().onNewToken("dispositivo-alertas1");
        // The device upload happens in the background, so this polls the server data for user 191
        // until the token shows up.
        esperar(() -> dispositivos(191).contains("dispositivo-alertas1"));

        final ActividadAlertas alertas = abrirDesdeMenuLateral(principal, MENU_ALERTAS, ActividadAlertas.class);
        // Titles are in newest-first order.
        assertEquals(Arrays.asList("El club cierra el 15 de agosto por mantenimiento", "Gema Blasco te ha escrito",
                "Hay una partida abierta de tu nivel para mañana", "Nueva noticia: pistas renovadas"), titulos(alertas));
        assertEquals(View.GONE, alertas.findViewById(R.id.alertas_noHayAlertasLinearLayout).getVisibility());

        // the club's notice: its own screen, with the text; it leaves the inbox
        pulsarFila(lista(alertas), 0);
        ActividadPushInfo info = siguiente(alertas, ActividadPushInfo.class);
        assertEquals("El club cierra el 15 de agosto por mantenimiento", texto(info, R.id.push_textViewTitle));
        // Without this resume the inbox keeps showing the tapped alert. The reload on resume is
        // what drops it, taking the count from 4 to 3.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alertas);
        assertEquals(3, lista(alertas).getAdapter().getCount());

        // Gema's message opens the thread with her; the open match, its card
        pulsarFila(lista(alertas), 0);
        // getNextStartedActivity consumes the started intent, so each tap's intent is read exactly
        // once and in order.
        Intent mensajes = shadowOf(alertas).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), mensajes.getComponent().getClassName());
        // IdCliente is an int extra; 0 would mean it was missing.
        assertEquals(193, mensajes.getIntExtra("IdCliente", 0));
        // Each tap is followed by a resume so the next tap at row 0 hits the next alert, not the
        // one just opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alertas);
        pulsarFila(lista(alertas), 0);
        Intent partida = shadowOf(alertas).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), partida.getComponent().getClassName());
        // idPartida travels as a string, so it is compared with "1", not 1.
        assertEquals("1", partida.getStringExtra("idPartida"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alertas);
        assertEquals(Arrays.asList("Nueva noticia: pistas renovadas"), titulos(alertas));

        // delete all: cancelled, nothing goes; accepted, the inbox is empty
        alertas.buttonBorrarTodo_Click(null);
        assertEquals(alertas.getString(R.string.ReservasTextoBorrarTodasAlertas),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling leaves the last alert in place.
        pulsarBotonDialogo(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, lista(alertas).getAdapter().getCount());
        alertas.buttonBorrarTodo_Click(null);
        pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, lista(alertas).getAdapter().getCount());
        assertEquals(View.VISIBLE, alertas.findViewById(R.id.alertas_noHayAlertasLinearLayout).getVisibility());
        // Delete all clears the stored alerts too, not only the list on screen.
        assertEquals(0, Utils.ObtenerAlertasDeBD(alertas).size());
    }

    // ------------------------------------------------------------------ push notifications

    /**
     * Héctor is in; six pushes arrive. Each is kept in the inbox and posted on channel-01 with the
     * club's name; tapping it opens its screen: the news, the open match, Gema's message, Gema's
     * friend request, the group's chat, and the club's notice (this one with the app closed).
     */
    @Test
    public void unaNotificacionAbreSuPantalla() throws Exception {
        entrar("alertas2", "alertas223");

        final ActividadActualidad actualidad = abrirNotificacion(push("n1", "actualidad", "3", "Nueva noticia: pistas renovadas"), ActividadActualidad.class);
        esperar(() -> ((GridView) actualidad.findViewById(R.id.actualidad_gridViewNoticias)).getAdapter() != null
                && ((GridView) actualidad.findViewById(R.id.actualidad_gridViewNoticias)).getAdapter().getCount() == 4);

        Map<String, String> datosPartida = push("n2", "partidaabierta", "1", "Hay una partida abierta para mañana");
        // An open match push also needs "idPartida"; messagecontent alone does not pick the match.
        datosPartida.put("idPartida", "1");
        final ActividadPartidasInfoCentro partida = abrirNotificacion(datosPartida, ActividadPartidasInfoCentro.class);
        esperar(() -> texto(partida, R.id.partidas_textViewHorarioDetalles).endsWith("18:00-19:30"));

        Map<String, String> datosMensaje = push("n3", "nuevomensaje", "0", "Gema Blasco te ha escrito");
        // A message push names its sender in "senderid"; the thread opened is with that client.
        datosMensaje.put("senderid", "193");
        final ActividadMensajes mensajes = abrirNotificacion(datosMensaje, ActividadMensajes.class);
        // Page 1 of the flipper is the thread view; the list may still have no adapter while it
        // loads.
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 1 && ultimoDe(mensajes, R.id.mensajes_listViewMensajesHilo) != null);
        assertEquals("¿Te viene bien el sábado a las diez?", ultimoDe(mensajes, R.id.mensajes_listViewMensajesHilo).getContenido());

        final ActividadCirculo circulo = abrirNotificacion(push("n4", "nuevasolicitudamistad", "193", "Gema Blasco quiere ser tu amiga"), ActividadCirculo.class);
        esperar(() -> pagina(circulo, R.id.circulo_viewFlipperContenido) == 1 && lista(circulo, R.id.colaborativa_listViewFicheros) != null);
        assertEquals("Gema Blasco", ((RegistroListadoAmigo) lista(circulo, R.id.colaborativa_listViewFicheros).getItem(0)).GetNombre());

        final ActividadColaborativa grupo = abrirNotificacion(push("n5", "notificacionchatgrupo", "303", "Nuevo mensaje en Equipo de competición"), ActividadColaborativa.class);
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 1 && ultimoDe(grupo, R.id.colaborativa_listViewMensajes) != null);
        assertEquals("Convocatoria para el partido de liga del domingo.", ultimoDe(grupo, R.id.colaborativa_listViewMensajes).getContenido());

        // the last one arrives with the app closed (no task of it running): it is notified all the same
        shadowOf((ActivityManager) grupo.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Even with no task running, the push must still be notified and opened.
        ActividadPushInfo info = abrirNotificacion(push("n6", "cierreclub", "0", "El club cierra el 15 de agosto"), ActividadPushInfo.class);
        assertEquals(CLUB, texto(info, R.id.push_textViewTitle));
        assertEquals("El club cierra el 15 de agosto", texto(info, R.id.push_textViewMessage));

        // all six are in the inbox
        assertEquals(6, Utils.ObtenerAlertasDeBD(info).size());
        // The inbox is newest first, so with six alerts index 5 is the first one received, n1.
        assertEquals("Nueva noticia: pistas renovadas", Utils.ObtenerAlertasDeBD(info).get(5).GetTitulo());
    }

    /**
     * A class push that the phone showed by itself (the app closed) opens the app with the push's
     * data; once Héctor is in, the home opens the sheet of the class of his place (1192, Pilates).
     */
    @Test
    public void laNotificacionDeUnaClaseAbreSuFicha() throws Exception {
        // The extra pairs reach the login as intent extras, the way a notification shown by the
        // phone itself hands over its data.
        ActividadPrincipal principal = entrar("alertas2", "alertas223", "messagetype", "reservaactividad", "messagecontent", "1192");
        final ActividadActividades clase = siguiente(principal, ActividadActividades.class);
        // The class sheet loads behind a progress dialog; its fields are read only after it
        // closes.
        esperar(() -> !clase.progressDialog.isShowing());
        assertEquals("Pilates (Sala de fitness)", texto(clase, R.id.actividades_textViewRecursoDetalles));
        assertEquals("Rubén Díaz", texto(clase, R.id.actividades_textViewMonitorDetalles));
        assertEquals(View.VISIBLE, clase.findViewById(R.id.actividades_cardViewAPuntado).getVisibility());
    }

    // ------------------------------------------------------------------ the inactivity reminder

    /**
     * The home sets the inactivity alarm a week ahead; coming back to it moves the alarm on (still
     * one). When it goes off, the reminder is posted (on channel-01); a tap opens the home, or login when there is no session.
     */
    @Test
    public void recordatorioDeInactividad() throws Exception {
        long antes = System.currentTimeMillis();
        ActividadPrincipal principal = entrar("alertas3", "alertas323");
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) principal.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarmas.getScheduledAlarms().size());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(principal);
        // Resuming reschedules the alarm rather than adding a second one, so the count stays at 1.
        assertEquals(1, alarmas.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
        // The trigger must fall within a week of some moment during the test. For example, with
        // antes at 1,000 ms it must be at least 1,000 + 604,800,000 ms.
        assertTrue(alarma.triggerAtTime >= antes + TimeUnit.DAYS.toMillis(7));
        assertTrue(alarma.triggerAtTime <= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        assertEquals(MyNotificationPublisher.class.getName(), shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

        // Clears earlier notifications so the one read back by id below can only have been posted
        // by this alarm.
        gestorNotificaciones().cancelAll();
        alarma.operation.send();
        // Lets the broadcast sent by the alarm run before its notification is read.
        inactivo();
        // The reminder is expected under id 1011111.
        Notification recordatorio = notificaciones().getNotification(1011111);
        assertNotNull(recordatorio);
        assertEquals("channel-01", recordatorio.getChannelId());
        // The channel must exist on the device; on Android 8 and later a notification on a missing
        // channel is not shown.
        assertNotNull(((NotificationManager) principal.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel-01"));
        assertEquals(principal.getString(R.string.textoAlertaInactividad), recordatorio.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(principal.getString(R.string.textoAlertaInactividadMensaje), recordatorio.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertNotNull(abrirNotificacion(recordatorio, ActividadPrincipal.class));

        // tapped with no session: the login form of the saved club, and from it the home
        cerrarSesion(principal);
        // With the guid emptied, the login must restore the saved club's guid by itself, as the
        // next assertion checks.
        Config.SetGuid("");
        ActividadLogin login = abrirNotificacion(recordatorio, ActividadLogin.class);
        esperar(() -> pagina(login, R.id.login_viewFlipperContenido) == 1);
        assertEquals(GUID_CLUB, Config.GetGuid());
        assertEquals(CLUB, texto(login, R.id.login_textViewNombreCentro));
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("alertas3");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("alertas323");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        assertNotNull(siguiente(login, ActividadPrincipal.class));
    }

    // ------------------------------------------------------------------ rules

    /**
     * Without a session (Héctor has logged out) a tapped push goes to ActividadLogin with its
     * data; once he is in again the home opens the push's screen (the friend request). The same
     * push delivered twice is kept once. The inbox itself needs a session.
     */
    @Test
    public void sinSesionLaNotificacionPasaPorElLogin() throws Exception {
        ActividadPrincipal principal = entrar("alertas2", "alertas223");
        cerrarSesion(principal);
        // An empty selected user state confirms the session is gone before the push arrives.
        assertEquals("", DatosSesion.GetUserStateSeleccionado());

        Map<String, String> datos = push("s1", "nuevasolicitudamistad", "193", "Gema Blasco quiere ser tu amiga");
        recibir(datos);
        // The second delivery must not add a second alert. Clearing in between means the single
        // notification read below is the one the second delivery posted.
        gestorNotificaciones().cancelAll();
        recibir(datos);
        // The same messageid delivered twice is stored once.
        assertEquals(1, Utils.ObtenerAlertasDeBD(principal).size());

        ActividadLogin login = abrirNotificacion(unicaNotificacion(), ActividadLogin.class);
        assertEquals("nuevasolicitudamistad", login.getIntent().getStringExtra("messagetype"));
        esperar(() -> pagina(login, R.id.login_viewFlipperContenido) == 1);
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("alertas2");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("alertas223");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        ActividadPrincipal otraVez = siguiente(login, ActividadPrincipal.class);
        final ActividadCirculo circulo = siguiente(otraVez, ActividadCirculo.class);
        esperar(() -> pagina(circulo, R.id.circulo_viewFlipperContenido) == 1 && lista(circulo, R.id.colaborativa_listViewFicheros) != null);
        assertEquals("Gema Blasco", ((RegistroListadoAmigo) lista(circulo, R.id.colaborativa_listViewFicheros).getItem(0)).GetNombre());

        // the inbox, opened with no one in, warns and closes
        DatosSesion.SetCod_clienteSeleccionado("");
        // With no selected client the inbox must finish at once and show the error for code 1002.
        ActividadAlertas alertas = construir(ActividadAlertas.class, new Intent(circulo, ActividadAlertas.class));
        assertTrue(alertas.isFinishing());
        assertEquals(alertas.getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), ultimoAviso());
    }

    // ------------------------------------------------------------------

    /** A push's data as the club sends it, for this club's app. */
    private static Map<String, String> push(String id, String tipo, String contenido, String titulo) {
        Map<String, String> datos = new HashMap<String, String>();
        datos.put("messageid", id);
        datos.put("messagetype", tipo);
        datos.put("messagecontent", contenido);
        datos.put("title", titulo);
        // Every push carries this app's club guid.
        datos.put("appguid", GUID_CLUB);
        return datos;
    }

    /** Firebase hands the push to the app's service. */
    private static void recibir(Map<String, String> datos) {
        // A fresh service instance takes each message; inactivo then lets the posting and saving
        // finish before anything is checked.
        Robolectric.buildService(FcmBroadcastReceiver.class).create().get().onMessageReceived(new RemoteMessage(datos));
        inactivo();
    }

    /** The push arrives (the only notification then) and the user taps it: its screen. */
    private static <T extends Activity> T abrirNotificacion(Map<String, String> datos, Class<T> clase) throws Exception {
        // Clears leftovers so unicaNotificacion sees only this push; a leftover would make its
        // size check fail.
        gestorNotificaciones().cancelAll();
        recibir(datos);
        Notification notificacion = unicaNotificacion();
        assertEquals("channel-01", notificacion.getChannelId());
        // The notification's title is the club's name, and its text is the push's "title" field.
        assertEquals(CLUB, notificacion.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(datos.get("title"), notificacion.extras.getString(NotificationCompat.EXTRA_TEXT));
        return abrirNotificacion(notificacion, clase);
    }

    /** Taps the notification: ActividadManejadorAlertas, then the screen it sends to. */
    private static <T extends Activity> T abrirNotificacion(Notification notificacion, Class<T> clase) throws Exception {
        // Every tap goes through ActividadManejadorAlertas first, which then starts the screen for
        // the push's type.
        Intent pulsada = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(ActividadManejadorAlertas.class.getName(), pulsada.getComponent().getClassName());
        ActividadManejadorAlertas manejador = construir(ActividadManejadorAlertas.class, pulsada);
        return siguiente(manejador, clase);
    }

    private static Notification unicaNotificacion() {
        List<Notification> todas = notificaciones().getAllNotifications();
        // Exactly one notification must be showing; none or several fail here.
        assertEquals(1, todas.size());
        return todas.get(0);
    }

    private static NotificationManager gestorNotificaciones() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notificaciones() {
        return shadowOf(gestorNotificaciones());
    }

    private static ListView lista(Activity alertas) {
        return alertas.findViewById(R.id.alertas_listViewAlertas);
    }

    private static ListAdapter lista(Activity actividad, int id) {
        return ((ListView) actividad.findViewById(id)).getAdapter();
    }

    private static List<String> titulos(Activity alertas) {
        List<String> titulos = new ArrayList<String>();
        ListAdapter adaptador = lista(alertas).getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++)
            titulos.add(((Alerta) adaptador.getItem(i)).GetTitulo());
        return titulos;
    }

    /** The last message of that chat list, or null while it has none. */
    private static RegistroListadoMensajesGrupoColaborativo ultimoDe(Activity actividad, int id) {
        ListAdapter chat = lista(actividad, id);
        // Null while the adapter is not set or still empty, so esperar keeps polling.
        if (chat == null || chat.getCount() == 0)
            return null;
        // The last message is at count - 1; with 3 messages, index 2.
        return (RegistroListadoMensajesGrupoColaborativo) chat.getItem(chat.getCount() - 1);
    }

    /** The user's device ids on the server. */
    private static List<String> dispositivos(int idCliente) throws Exception {
        // Reads the server data on every call so polling sees new devices.
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject usuario = usuarios.getJSONObject(i);
            // Only the matching user's devices are collected; if no user has that Id the list is
            // empty.
            if (usuario.getInt("Id") == idCliente)
                for (int j = 0; j < usuario.getJSONArray("Dispositivos").length(); j++)
                    ids.add(usuario.getJSONArray("Dispositivos").getJSONObject(j).optString("IdDispositivo"));
        }
        return ids;
    }
}
