package es.caldevo.matchpoint.library.AlertasCentro;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Alerta con un texto del centro (texto normal o HTML) y un botón de aceptar. Se muestra al
 * crearla; solo se cierra con el botón, que avisa al delegado si lo hay.
 */
public class AlertasCentro {

    private final Activity actividad;
    private final OnBotonOkSeleccionadoAlerta delegado;
    private AlertDialog alertDialog;

    /**
     * @param texto    Texto o HTML a mostrar
     * @param actividad Actividad sobre la que se muestra
     * @param delegado Se avisa al pulsar aceptar; puede ser null
     */
    public AlertasCentro(String texto, Activity actividad, OnBotonOkSeleccionadoAlerta delegado) {
        this.actividad = actividad;
        this.delegado = delegado;

        show(texto);
    }

    private void show(String texto) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        // Inflated without a parent; the dialog hosts it through setView().
        View view = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alertas_centro, null);

        WebView webView = view.findViewById(R.id.AlertasCentro_webView);
        Button botonOk = view.findViewById(R.id.AlertasCentro_botonOk);

        // The text is always loaded as HTML, so plain text renders too, but its line breaks
        // collapse unless marked up.
        webView.loadDataWithBaseURL(null, texto, "text/html", "UTF-8", null);

        builder.setView(view);
        // Back and outside touches do not close it; only the OK button does.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

        botonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the delegate never sees it still showing.
                alertDialog.dismiss();

                if (delegado != null) {
                    delegado.onBotonOkAlertaSeleccionado();
                }
            }
        });
    }
}
