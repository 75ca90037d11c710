/*
 * Shows a themed dialog telling the client which loyalty level they have reached. The constructor
 * only stores the activity and the level data. show() inflates the layout, writes the text "title,
 * level name in lower case, reached", tints the badge and wires the close button. Each call to
 * show() inflates a new view and creates a new dialog.
 */
package es.caldevo.matchpoint.library.AlertaNivelAlcanzado;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Clase que muestra una alerta con el nivel de loyalty alcanzado por el cliente.
 */
public class AlertaNivelAlcanzado {

    private View view;
    Activity actividad;
    /**
     * Read only in show(): getNivel() feeds the text and getColor() the badge tint, so a null
     * level name would throw at toLowerCase().
     */
    private LoyaltyInformacionCliente nivelalcanzado;


    /**
     * Constructor de la clase
     * @param actividad Actividad
     * @param nivelalcanzado Nivel alcanzado
     */
    public AlertaNivelAlcanzado(Activity actividad, LoyaltyInformacionCliente nivelalcanzado)
    {
        this.actividad = actividad;
        this.nivelalcanzado = nivelalcanzado;
    }


    /**
     * Muestra la ventana
     */
    public void show() {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        LayoutInflater layoutInflater = LayoutInflater.from(actividad);

        view = layoutInflater.inflate(R.layout.overlay_view_alerta_nivel_alcanzado, null);

        ImageButton botonCerrar = view.findViewById(R.id.AlertaNivelAlcanzado_botonCerrar);

        CustomBadgeView customBadgeView = view.findViewById(R.id.AlertaNivelAlcanzado_customBadgeView);

        TextView textViewDescripcion = view.findViewById(R.id.AlertaNivelAlcanzado_textViewDescripcion);

        textViewDescripcion.setText(String.format("%s %s %s", actividad.getString(R.string.registroTextoTituloNivel), nivelalcanzado.getNivel().toLowerCase(), actividad.getString(R.string.textoAlcanzado)));

        // The colour is parsed only when it passes the hex check, so an invalid string leaves the
        // badge with the tint from its layout instead of making parseColor throw.
        if(Utils.isHexadecimal(nivelalcanzado.getColor()))
            customBadgeView.setTintColor(Color.parseColor(nivelalcanzado.getColor()));

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //evento al pulsar el botonCerrar
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog; the listener is attached after show(), which is fine
                // because a click can only arrive once the dialog is visible.
                alertDialog.cancel();
            }
        });
    }
}
