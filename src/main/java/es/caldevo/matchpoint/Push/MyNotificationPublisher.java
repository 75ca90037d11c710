package es.caldevo.matchpoint.Push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import es.caldevo.matchpoint.appclient.ActividadManejadorAlertas;
import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Clase que crea la notificacion push en el movil cuando realiza la alarma de inactividad
 *
 * @see android.content.BroadcastReceiver
 */
public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * Días sin volver a la pantalla principal tras los que salta la alarma de inactividad.
     */
    private static final int DIAS_INACTIVIDAD = 7;

    /**
     * Programa la alarma de inactividad para dentro de DIAS_INACTIVIDAD días. Es siempre la misma
     * alarma, así que cada vez que se programa sustituye a la anterior: salta solo si en ese
     * tiempo no se ha vuelto a programar.
     *
     * @param context contexto de la aplicación.
     */
    public static void ProgramarAlarmaInactividad(Context context) {
        Intent intent = new Intent(context, MyNotificationPublisher.class);
        PendingIntent alarma;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarma = PendingIntent.getBroadcast(context, 1011111, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarma = PendingIntent.getBroadcast(context, 1011111, intent, 0);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DIAS_INACTIVIDAD * AlarmManager.INTERVAL_DAY, alarma);
    }

    /**
     * Creación del mensaje.
     *
     * @param context contexto de la aplicación.
     * @param intent  datos de la notificación
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posts on channel-01, the channel FcmBroadcastReceiver creates; without it the notification
        // is not shown on Android O and later, so it is created here too (a push may never have
        // arrived since installation).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setContentTitle(context.getString(R.string.textoAlertaInactividad))
                .setContentText(context.getString(R.string.textoAlertaInactividadMensaje))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.logo_notificacion);
        } else {
            builder.setSmallIcon(R.drawable.logo_notificacion);
        }

        // Intent para abrir la actividad principal, o el login si al pulsarla no hay sesión
        Intent intent2 = new Intent(context, ActividadManejadorAlertas.class);
        intent2.putExtra("intent", new Intent().putExtra("messagetype", "inactividad"));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fixed request code reuses one PendingIntent; its extras never change, so
            // sharing it loses nothing.
            builder.setContentIntent(PendingIntent.getActivity(context, 1011111, intent2, PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder.setContentIntent(PendingIntent.getActivity(context, 1011111, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Notification notification = builder.build();

        // The fixed id means a new inactivity alert replaces the previous one rather than
        // stacking.
        manager.notify(1011111, notification);
    }
}
