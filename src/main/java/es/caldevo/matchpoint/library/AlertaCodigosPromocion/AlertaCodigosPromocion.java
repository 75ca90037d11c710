/*
 * Collects a text code in a themed dialog that the constructor itself builds and shows. The select
 * button hands the typed text to the OnCodigoSeleccinoado callback only when it has at least three
 * characters, closing the dialog first. The cancel button and hide only cancel the dialog.
 */
package es.caldevo.matchpoint.library.AlertaCodigosPromocion;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaCodigosPromocion {

    private AlertDialog alertDialog;

    public AlertaCodigosPromocion(Activity activity, final OnCodigoSeleccinoado eventoLanzar) {

        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alerta_seleccion_codigos, null);

        final Button button = (Button) view.findViewById(R.id.codigos_botonCancelar);
        final Button buttonSeleccionar =  (Button) view.findViewById(R.id.codigos_botonSeleccionar);
        final EditText editTextCodigo = (EditText) view.findViewById(R.id.codigos_editViewCodigo);

        // Plain text with suggestions turned off, so the keyboard does not propose words while a
        // code is typed.
        editTextCodigo.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        editTextCodigo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled from 3 characters, as the click handler below requires.
                if(editTextCodigo.getText().toString().length() > 2)
                    buttonSeleccionar.setEnabled(true);
                else
                    buttonSeleccionar.setEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        builder.setView(view);

        alertDialog = builder.create();
        alertDialog.show();

        buttonSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked again here, regardless of the button's enabled state, so a
                // code shorter than three characters is never delivered; for example "AB" does
                // nothing.
                if(editTextCodigo.getText().toString().length() > 2) {
                    // The dialog is closed before the code is handed on.
                    hide();
                    eventoLanzar.onCodigoSeleccionado_Click(editTextCodigo.getText().toString());
                }

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * The constructor has already shown the dialog, so this can be called at any time after
     * construction.
     */
    public void hide(){
        alertDialog.cancel();
    }
}
