package es.caldevo.matchpoint.library.AlertasCentro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadWeb;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Alerta que pide aceptar un documento (las condiciones legales): un título, un botón para ver el
 * documento y otro para aceptarlo. Se muestra al crearla y solo se cierra al aceptar, que avisa al
 * delegado; ver el documento la deja abierta.
 */
public class AlertasCentroHtml {

    private final Activity actividad;
    private final String url;
    private final OnBotonOkSeleccionadoAlerta delegado;
    private AlertDialog alertDialog;

    /**
     * @param titulo        Texto de la alerta
     * @param url           Dirección del documento
     * @param textoBotonOk  Texto del botón de aceptar
     * @param textoBotonVer Texto del botón de ver el documento
     * @param actividad     Actividad sobre la que se muestra
     * @param delegado      Se avisa al pulsar aceptar; puede ser null
     */
    public AlertasCentroHtml(String titulo, String url, String textoBotonOk, String textoBotonVer, Activity actividad, OnBotonOkSeleccionadoAlerta delegado) {
        this.actividad = actividad;
        this.url = url;
        this.delegado = delegado;

        show(titulo, textoBotonOk, textoBotonVer);
    }

    private void show(String titulo, String textoBotonOk, String textoBotonVer) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        // Inflated without a parent; the dialog hosts it through setView().
        View view = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alertas_centro_html, null);

        TextView textViewTitulo = view.findViewById(R.id.AlertasCentroHtml_textViewTitulo);
        Button botonVer = view.findViewById(R.id.AlertasCentroHtml_botonVer);
        Button botonOk = view.findViewById(R.id.AlertasCentroHtml_botonOk);

        // The title is shown as plain text; only the linked document is a web page.
        textViewTitulo.setText(titulo);
        botonVer.setText(textoBotonVer);
        botonOk.setText(textoBotonOk);

        builder.setView(view);
        // Back and outside touches do not close it, so the user can only leave by accepting.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

        // El documento se abre en la pantalla web de la aplicación, como los demás textos legales.
        botonVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(actividad, ActividadWeb.class);
                // These extra keys are plain strings and must match the names the web screen
                // reads.
                intent.putExtra("URL", url);
                intent.putExtra("CONDICIONESLEGALES", true);
                // The dialog stays open under the new screen; after returning the user still has
                // to accept.
                actividad.startActivity(intent);
            }
        });

        botonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before notifying, so the delegate never sees the dialog still showing.
                // With a null delegate, accepting only closes it.
                alertDialog.dismiss();

                if (delegado != null) {
                    delegado.onBotonOkAlertaSeleccionado();
                }
            }
        });
    }
}
