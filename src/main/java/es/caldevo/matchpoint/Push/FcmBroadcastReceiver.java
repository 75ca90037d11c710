/*
 * Handles incoming Firebase data messages and device token changes. onMessageReceived copies the
 * payload into the extras of an inner Intent and reads the known keys with defaults. It stores the
 * alert in the alerts database unless a row with the same guid and messageid exists, then takes
 * the title from the centres database. If the top screen matches the message type and the guid
 * equals Config.GetGuid(), the alert handler activity is started at once; otherwise
 * showNotification posts a notification that opens it.
 */
package es.caldevo.matchpoint.Push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.BD.AdminSQLiteCentros;
import es.caldevo.matchpoint.appclient.ActividadManejadorAlertas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para recibir notificciones push
 */
public class FcmBroadcastReceiver extends FirebaseMessagingService {

    /**
     * Pasa un JSON en Bundle
     *
     * @param input El JSON
     * @return El Bundle
     * @throws JSONException El JSON esta invalido
     */
    private static Bundle jsonToBundle(JSONObject input) throws JSONException {
        // Every value is stored through getString, so the Bundle holds only strings;
        // JSONObject.getString turns numbers or booleans into their text.
        Bundle extras = new Bundle();
        Log.d("++++++++","+++++++++++++++++++FcmBroadcastReceiver");
        Iterator<String> iter = input.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            extras.putString(key, input.getString(key));
        }
        return extras;
    }


    /**
     * Recepcion de mensaje push
     *
     * @param remoteMessage El mensaje
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.d("++++++++","+++++++++++++++++++payload: " + remoteMessage.getData());
        Log.d("++++++++","+++++++++++++++++++payload: " + remoteMessage);

        try {
            Map<String, String> datos = remoteMessage.getData();

            // A map of strings gives a JSON object whose values are all strings; every getString
            // below first checks with hasExtra that the key is present.
            JSONObject remoteMessagePayload = new JSONObject(datos);

            Intent local = new Intent();


            // replaceExtras makes the extras of local exactly the payload keys, so each hasExtra
            // check below tells whether the payload carries that key.
            local.replaceExtras(jsonToBundle(remoteMessagePayload));
            // Default title; it is replaced below by the centre name stored for the message's guid
            // when the lookup finds one.
            String titulo = Config.GetNombreCentro();
            String idPartida = "0";

            String guid = "";
            String mensaje = "";
            if (local.hasExtra("title")) {
                // The payload's "title" key becomes the notification body, not its title.
                mensaje = remoteMessagePayload.getString("title");
            }
            String tipoMensaje = "";
            if (local.hasExtra("messagetype")) {
                tipoMensaje = remoteMessagePayload.getString("messagetype");
            }
            int idContenido = 0;
            if (local.hasExtra("messagecontent")) {
                try {
                    // Example: "42" gives 42, while "abc" or "" leaves 0.
                    idContenido = Integer.parseInt(remoteMessagePayload.getString("messagecontent"));
                } catch (NumberFormatException e) {
                    idContenido = 0;
                }
            }
            String messageid = "";
            if (local.hasExtra("messageid")) {
                messageid = remoteMessagePayload.getString("messageid");
            }
            if (local.hasExtra("idPartida")) {
                idPartida = remoteMessagePayload.getString("idPartida");
            }
            if (local.hasExtra("appguid")) {
                // Lowercased before it is stored and used in the queries; the screen checks below
                // compare it with Config.GetGuid() ignoring case.
                guid = remoteMessagePayload.getString("appguid").toLowerCase();
            }
            try {
                if (local.hasExtra("senderid")){
                    if (!remoteMessagePayload.getString("senderid").isEmpty()) {
                        // A non-empty senderid overrides messagecontent as the content id; an
                        // unparsable one leaves the earlier value.
                        idContenido = Integer.parseInt(remoteMessagePayload.getString("senderid"));
                    }
                }

            } catch (NumberFormatException e) {
                Log.i("++++", "++++++++11:" + e.toString());
            }

            try {
                //Abro la base de datos y guardo la alerta
                AdminSQLiteAlertas admin = new AdminSQLiteAlertas(this, "alertas_", null, 1);
                SQLiteDatabase db = admin.getWritableDatabase();
                // The duplicate check uses guid plus messageid. Missing ids default to empty
                // strings, so once one message without them is stored, later messages without them
                // are not stored again.
                Cursor fila = db.rawQuery(
                        "select * from alert where guid = ? and messageid = ?", new String[]{guid, messageid});
                ContentValues registro = new ContentValues();

                registro.put("messageid", messageid);
                // The alert column gets the title as it stands before the centre lookup below,
                // that is Config.GetNombreCentro().
                registro.put("alert", titulo);
                registro.put("titulo", mensaje);
                registro.put("messagecontent", idContenido);
                registro.put("messagetype", tipoMensaje);
                registro.put("idpartida", idPartida);
                registro.put("fecha", Utils.ObtenerFechaActual());
                registro.put("guid", guid);
                // Duplicates are only kept out of the table; the message still goes on to be
                // delivered or notified.
                if (fila.getCount() == 0) {
                    db.insert("alert", null, registro);
                }
                db.close();

                AdminSQLiteCentros admin2 = new AdminSQLiteCentros(this, "centros", null, 1);
                SQLiteDatabase db2 = admin2.getWritableDatabase();
                Cursor fila2 = db2.rawQuery(
                        "select nombre from centro where guid = ?", new String[]{guid});
                // With no centre row for the guid, titulo keeps the name from Config.
                if (fila2.getCount() > 0) {
                    if (fila2.moveToFirst()) {
                        titulo = fila2.getString(0);
                    }
                }
                db2.close();
            } catch (Exception ee) {
                // Database failures are logged and swallowed, so the alert is still delivered.
                Log.i("++++", "++++Error guardando la alerta en la base de datos:" + ee.toString());
            }

            // Added after the lookup so the handler activity gets the centre name rather than the
            // default.
            local.putExtra("titulo", titulo);

            // Intent para abrir el manejador de alertas
            Intent resultIntent = new Intent(this, ActividadManejadorAlertas.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The payload Intent travels nested as the "intent" extra; the branches below put
            // their own extras on resultIntent itself.
            resultIntent.putExtra("intent", local);
            ActivityManager mngr = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks returns only the caller's own tasks on newer platforms: with the app
            // closed the list is empty, no screen of it is on top and the push is notified.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(1);
            // An empty class name makes every screen comparison below fail, so the message ends up
            // notified.
            ComponentName componentInfo = taskList.isEmpty() ? new ComponentName(this, "") : taskList.get(0).topActivity;

            //SI ES UNA SOLICITUD DE AMISTAD Y ESTOY EN ActividadCirculo NO NOTIFICO

            if (tipoMensaje.equals("nuevasolicitudamistad") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCirculo") && guid.equalsIgnoreCase(Config.GetGuid())) {

                // setFlags replaces NO_ANIMATION; NEW_TASK is needed to start an activity from a
                // service context.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Overrides messagetype on the outer intent only, marking a request that arrived
                // while ActividadCirculo was on top; the nested payload keeps the original value.
                resultIntent.putExtra("messagetype", "nuevasolicitudamistadDentro");
                startActivity(resultIntent);
            } else {

                // Every branch needs the same three matches: the message type, the top screen and
                // a guid equal to Config.GetGuid(). Any mismatch falls through to the next check
                // and finally to the notification.
                if (tipoMensaje.equals("notificacionchatgrupo") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadColaborativa") && guid.equalsIgnoreCase(Config.GetGuid())) {

                    // The group chat and private message branches also hand over the text; the
                    // match chat branch does not.
                    resultIntent.putExtra("mensaje", mensaje);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(resultIntent);
                } else {
                    if (tipoMensaje.equals("nuevomensaje") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadMensajes") && guid.equalsIgnoreCase(Config.GetGuid())) {
                        resultIntent.putExtra("mensaje", mensaje);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(resultIntent);
                    } else {
                        if (tipoMensaje.equals("notificacionchatpartida") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro") && guid.equalsIgnoreCase(Config.GetGuid())) {
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(resultIntent);
                        } else {
                            // Constructing a notification
                            showNotification(this, titulo, mensaje, resultIntent);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Any other failure, such as an unexpected payload, is logged and the message is
            // dropped without a notification.
            Log.i("++++", "++++ERROR " + ex.toString());
        }
    }

    /**
     * Muestra la notificacion en la barra de notificaciones
     *
     * @param context Contexto de la aplicacion
     * @param title Titulo de la notificacion
     * @param body Cuerpo de la notificacion
     * @param data Datos de la notificacion
     */
    private void showNotification(Context context, String title, String body, Intent data) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {

            // Creating a channel that already exists changes nothing, so it runs on every message;
            // channel-01 must exist before posting on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new
                        NotificationChannel("channel-01", "Channel Name",
                        NotificationManager.IMPORTANCE_HIGH);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }


            NotificationCompat.Builder notificationBuilder = new
                    NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body);
            // Replaces the launcher icon set in the builder chain on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.logo_notificacion);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code is the current time cut to int, so each notification gets its
                // own PendingIntent instead of reusing an earlier one with older extras;
                // FLAG_IMMUTABLE exists from M on.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) Calendar.getInstance().getTimeInMillis(), data, PendingIntent.FLAG_IMMUTABLE));
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) Calendar.getInstance().getTimeInMillis(), data, 0));
            }
            Notification notification = notificationBuilder.build();
            // Asks for the default sound, lights and vibration; on Android O and later the channel
            // settings apply instead.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (manager != null) {
                // A time-based id keeps each notification separate instead of replacing the
                // previous one, unless two arrive in the same millisecond.
                manager.notify((int) System.currentTimeMillis(), notification);
            }


        } catch (Exception ex) {
            Log.i("++++", "++++ERROR " + ex.toString());
        }


    }

    /**
     * Al cambiar el token del dispositivo actualiza el token en el servidor
     *
     * @param newToken el nuevo token
     */
    @Override
    public void onNewToken(String newToken) {
        //Enviar a nube

        Utils.ActualizarIdDispositivo(newToken, getApplicationContext());

    }


}
