package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Shows the title and message of a push notification taken from the intent extras.
 */
public class ActividadPushInfo extends Actividad {

    /**
     * Método ejecutado en el ciclo de vida de los activitys (cuando se vuelve a mostrar por pantalla)
     */
    @Override
    public void onResume() {
        super.onResume();

        // Unlike the other screens this one closes with plain finish() here, while Volver uses
        // customFinishMenuInferior.
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            // El número de cliente todavía no está informado...
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));

            // Cerrar el activity...
            finish();
        }
    }

    /**
     * Método ejecutado en el evento de inicialización del activity
     * @param savedInstanceState Estado de la instancia previa
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_push);

        // Ejecutar la inicialización común a todos los activitys...
        super.onCreate(savedInstanceState);

        // Obtener los 'textviews' para la información de la notificación del sistema y mostrar sus datos...
        TextView textViewPushTitle = (TextView)findViewById(R.id.push_textViewTitle);
        TextView textViewPushMessage = (TextView)findViewById(R.id.push_textViewMessage);

        // Missing "title" or "message" extras show as empty text; only a launch with no extras at
        // all raises the warning.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent intent = getIntent();
            // Obtener el título y el mensaje de la notificación del sistema...
            String title = "";
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
            String message = "";
            if (intent.hasExtra("message")) {
                message = intent.getStringExtra("message");
            }

            // Mostrar toda la información...
            textViewPushTitle.setText(title);
            textViewPushMessage.setText(message);
        }
        else {
            // Sin datos de la notificación...
            Utils.MostrarAlertaAviso(this, "", "");
        }
    }

    /**
     * Método ejecutado cuando el usuario pulsa sobre el botón de 'Volver' (a la ventana anterior)
     */
    @Override
    public void Volver() {
        customFinishMenuInferior();
    }
}
