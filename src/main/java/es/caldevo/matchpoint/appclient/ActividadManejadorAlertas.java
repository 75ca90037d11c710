/*
 * Receives a tapped notification, wrapped as the Intent extra "intent", and forwards the user to
 * the matching screen. onResume copies the notification's string extras into locals with fixed
 * defaults, then switches on messagetype. In most cases the target screen is used only when a user
 * state is set and the notification's appguid matches Config.GetGuid(); otherwise ActividadLogin
 * receives the same extras. The message, chat and friend-request cases first check whether their
 * screen is already on top and, if so, start it with NEW_TASK and SINGLE_TOP; all other paths go
 * through EjecutarAlerta.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import java.util.List;

public class ActividadManejadorAlertas extends Activity {

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing happens when the activity is opened without the wrapped Intent, or when that
        // Intent has no extras.
        if(getIntent().hasExtra("intent")) {

            // The extra is read back as an Intent; its own extras bundle holds every notification
            // field read below.
            Intent origen = (Intent) getIntent().getExtras().get("intent");
            Bundle extras = origen.getExtras();

            if(extras !=null) {
                String titulo;
                String mensaje = "";
                String messageType="";
                int messageContent = 0;
                String idPartida = "0";
                String idCuadro = "0";
                String idRecurso = "0";
                String idHorario = "0";
                // Defaults used when the notification lacks a field: ids "0" and this placeholder
                // date.
                String fecha = "01/01/2000";
                String guid="";
                RegistroListadoPartida partidaFromNotificaciones;

                // The club name is the title unless the notification carries "titulo"; the "title"
                // extra becomes the message body, not the title.
                titulo = Config.GetNombreCentro();

                if (origen.hasExtra("titulo")) titulo = extras.getString("titulo");
                if (origen.hasExtra("title")) mensaje = extras.getString("title");
                if (origen.hasExtra("messagetype")) messageType = extras.getString("messagetype");
                if (origen.hasExtra("messagecontent"))
                    try {
                        // A non-numeric value gives 0, and so does a missing string, since
                        // Integer.parseInt(null) also throws NumberFormatException; "17" gives 17.
                        messageContent = Integer.parseInt(extras.getString("messagecontent"));
                    }catch(NumberFormatException e){
                        messageContent = 0;
                    }
                if (origen.hasExtra("idPartida")) idPartida = extras.getString("idPartida");
                if (origen.hasExtra("idCuadro")) idCuadro = extras.getString("idCuadro");
                if (origen.hasExtra("idRecurso")) idRecurso = extras.getString("idRecurso");
                if (origen.hasExtra("idHorario")) idHorario = extras.getString("idHorario");
                if (origen.hasExtra("fecha")) fecha = extras.getString("fecha");

                // The app guid is lowercased here, although every comparison below also ignores
                // case.
                if (origen.hasExtra("appguid")) guid = extras.getString("appguid").toLowerCase();
                // A non-empty numeric senderid replaces messagecontent, e.g. messagecontent "3"
                // and senderid "57" leave 57; a non-numeric senderid is ignored and the earlier
                // value stays.
                try {
                    if (origen.hasExtra("senderid"))
                        if (!extras.getString("senderid").isEmpty())
                            messageContent = Integer.parseInt(extras.getString("senderid"));
                } catch (NumberFormatException e) {

                }

                Intent nuevoIntent;
                // A missing type leaves messageType as "", which, like any unknown type, falls to
                // default and the generic push screen.
                switch (messageType) {
                    case "actualidad":
                        // The target is opened only for a set user state on the same app guid; a
                        // notification for another guid goes to login.
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadActualidad.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        // Passed along so the target, or login, receives the type of notification
                        // that opened it.
                        nuevoIntent.putExtra("messagetype", "actualidad");
                        EjecutarAlerta(nuevoIntent, guid);
                        break;
                    case "nuevomensaje":
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadMensajes.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "nuevomensaje");
                        nuevoIntent.putExtra("messagecontent", messageContent);

                        //Ya estamos dentro de la app y estamos en la pantalla de mensajes
                        if (((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE))
                                .getRunningTasks(1).get(0).topActivity
                                .getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadMensajes")) {
                            // Reached only when the foreground task's top activity is the messages
                            // screen; SINGLE_TOP then delivers this Intent to that existing
                            // instance instead of stacking a new one, and only this path carries
                            // the message text.
                            nuevoIntent.putExtra("mensaje", mensaje);
                            // NEW_TASK is needed because the start goes through the application
                            // context rather than an Activity.
                            nuevoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getApplicationContext().startActivity(nuevoIntent);
                        }
                        else
                            EjecutarAlerta(nuevoIntent, guid);

                        break;
                    case "nuevasolicitudamistad":
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getBaseContext(), ActividadCirculo.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        // Unlike the message case, the text is added on both paths.
                        nuevoIntent.putExtra("mensaje", mensaje);
                        nuevoIntent.putExtra("messagetype", "nuevasolicitudamistad");
                        // Only the first, foreground task is asked for; its top activity decides
                        // the path below.
                        List<ActivityManager.RunningTaskInfo> appTask = ((ActivityManager) getApplicationContext()
                                .getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);

                        //Ya estamos dentro de la app y estamos en la pantalla de circulo
                        if (appTask.get(0).topActivity
                                .getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCirculo")) {
                            nuevoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Overwrites the messagetype set above with a separate value for the
                            // already-open case.
                            nuevoIntent.putExtra("messagetype", "nuevasolicitudamistadDentro");
                            getApplicationContext().startActivity(nuevoIntent);
                        }
                        else
                            EjecutarAlerta(nuevoIntent, guid);
                        break;

                    // The match list gets the fixed type "partidasAbiertas"; none of the ids are
                    // forwarded here.
                    case "playpartidasabiertas":
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadPartidas.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "partidasAbiertas");
                        EjecutarAlerta(nuevoIntent, guid);
                        break;
                    // Both spellings share one branch and pass every id plus the date, using "0"
                    // and the default date for absent fields.
                    case "playpartidaabierta":
                    case "partidaabierta":
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "partidaAbierta");
                        nuevoIntent.putExtra("idPartida", idPartida);
                        nuevoIntent.putExtra("idCuadro", idCuadro);
                        nuevoIntent.putExtra("idRecurso", idRecurso);
                        nuevoIntent.putExtra("idHorario", idHorario);
                        nuevoIntent.putExtra("fecha", fecha);
                        // guid is put here and again by EjecutarAlerta with the same value.
                        nuevoIntent.putExtra("guid", guid);
                        EjecutarAlerta(nuevoIntent, guid);

                        break;
                    case "notificacionchatpartida":
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getBaseContext(), ActividadPartidasInfoCentro.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "notificacionchatpartida");
                        nuevoIntent.putExtra("messagecontent", messageContent);
                        nuevoIntent.putExtra("mensaje", mensaje);

                        //Ya estamos dentro de la app y estamos en la pantalla de la partida
                        if (((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE))
                                .getRunningTasks(1).get(0).topActivity
                                .getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro")) {
                            nuevoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getApplicationContext().startActivity(nuevoIntent);
                        }
                        else {

                            // Built only when the match screen is not on top: messageContent goes
                            // in as the second argument, and all other arguments are fixed literal
                            // values.
                            partidaFromNotificaciones = new RegistroListadoPartida(0, messageContent, 0,"",0,0,"", false,null,null,null,"","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");
                            nuevoIntent.putExtra("partidaFromNotificaciones", partidaFromNotificaciones);
                            EjecutarAlerta(nuevoIntent, guid);
                        }

                        break;
                    // Same shape as the message case, routed to ActividadColaborativa.
                    case "notificacionchatgrupo":

                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "notificacionchatgrupo");
                        nuevoIntent.putExtra("messagecontent", messageContent);

                        //Ya estamos dentro de la app y estamos en la pantalla de Colaborativa
                        if (((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE))
                                .getRunningTasks(1).get(0).topActivity
                                .getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadColaborativa")) {
                            nuevoIntent.putExtra("mensaje", mensaje);
                            nuevoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getApplicationContext().startActivity(nuevoIntent);
                        }
                        else
                            EjecutarAlerta(nuevoIntent, guid);

                        break;
                    case "notificaciongenericagrupo":

                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);

                        nuevoIntent.putExtra("messagetype", "notificaciongenericagrupo");
                        // Non-chat group notifications never check the foreground screen and
                        // always go through EjecutarAlerta.
                        nuevoIntent.putExtra("messagecontent", messageContent);
                        EjecutarAlerta(nuevoIntent, guid);
                        break;
                    // The inactivity reminder (MyNotificationPublisher): the home, or login on the saved club.
                    case "inactividad":
                        // Unlike the other cases, no guid match is required; only a user state is
                        // checked.
                        if (!DatosSesion.GetUserStateSeleccionado().equals(""))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadPrincipal.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);
                        EjecutarAlerta(nuevoIntent, guid);
                        break;
                    default:
                        if (!DatosSesion.GetUserStateSeleccionado().equals("") && guid.equalsIgnoreCase(Config.GetGuid()))
                            nuevoIntent = new Intent(getApplicationContext(), ActividadPushInfo.class);
                        else
                            nuevoIntent = new Intent(getApplicationContext(), ActividadLogin.class);
                        // Generic fallback: the title and body are passed as "title" and "message"
                        // to ActividadPushInfo or login.
                        nuevoIntent.putExtra("messagetype", "notificacion");
                        nuevoIntent.putExtra("title", titulo);
                        nuevoIntent.putExtra("message", mensaje);
                        EjecutarAlerta(nuevoIntent, guid);
                        break;
                }
            }
        }
    }

    /**
     * Adds the guid and starts the target from this activity; setFlags replaces any flags already
     * on the Intent with NO_ANIMATION alone.
     */
    private void EjecutarAlerta(Intent intent,String guid){
        intent.putExtra("guid",guid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
