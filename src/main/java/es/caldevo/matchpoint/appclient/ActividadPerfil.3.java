package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.Date;
import java.util.Locale;

/**
 * Profile screen. It handles availability for match notices, balance top-up and transfer, fee and
 * voucher purchase, password change and the profile-switch header. The click handlers are public
 * so they can be bound by name from the layouts.
 */
public class ActividadPerfil extends Actividad {
    private double saldoACtual;

    private class CargarActualizarDisponibilidad extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            return ActualizarDisponibilidad();
        }

        protected void onPostExecute(Boolean result) {
            // A null result counts as a failure, the same as false.
            if (result != null && result) {
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
            } else {
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
            }
            // The progress dialog is closed on both outcomes.
            progressDialog.dismiss();
        }
    }

    public void buttonElegirHora_Click(final View view) {
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view2, int hourOfDay, int minute) {
                // Only the hour and minute carry meaning. The deprecated constructor counts the
                // year from 1900 and months from 0, so this date is 1 February 1901. The Date is
                // kept in the tag and the button shows it in the regional format.
                Date aux = new Date(1, 1, 1, hourOfDay, minute, 0);
                view.setTag(aux);
                ((Button) view).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(aux)));
            }
        }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());
        timePickerDialog.show();
    }

    /**
     * This runs from doInBackground. It builds the availability record from the current state of
     * the form and sends it to the account service.
     */
    private Boolean ActualizarDisponibilidad() {
        //Intentamos conectar a la web
        CheckBox checkBoxDisponible = findViewById(R.id.disponibilidad_chekboxDisponible);
        TextView editTextAntelacion = findViewById(R.id.disponibilidad_editTextAntelacion);
        Button buttonHorarioEntreSemanaDsd = findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
        Button buttonHorarioEntreSemanaHasta = findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
        Button buttonHorarioFinSemanaDsd = findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
        Button buttonHorarioFinSemanaHasta = findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
        CheckBox checkBoxLunes = findViewById(R.id.disponibilidad_checkboxLunes);
        CheckBox checkBoxMartes = findViewById(R.id.disponibilidad_checkboxMartes);
        CheckBox checkBoxMiercoles = findViewById(R.id.disponibilidad_checkboxMiercoles);
        CheckBox checkBoxJueves = findViewById(R.id.disponibilidad_checkboxJueves);
        CheckBox checkBoxViernes = findViewById(R.id.disponibilidad_checkboxViernes);
        CheckBox checkBoxSabado = findViewById(R.id.disponibilidad_checkboxSabado);
        CheckBox checkBoxDomingo = findViewById(R.id.disponibilidad_checkboxDomingo);

        FichaInformacionDisponibilidadAvisoPartidas ficha = new FichaInformacionDisponibilidadAvisoPartidas(
                checkBoxDisponible.isChecked(),
                Integer.parseInt(editTextAntelacion.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioEntreSemanaDsd.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioEntreSemanaHasta.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioFinSemanaDsd.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioFinSemanaHasta.getText().toString()),
                checkBoxLunes.isChecked(),
                checkBoxMartes.isChecked(),
                checkBoxMiercoles.isChecked(),
                checkBoxJueves.isChecked(),
                checkBoxViernes.isChecked(),
                checkBoxSabado.isChecked(),
                checkBoxDomingo.isChecked(),
                "");

        // Any service Excepcion is reported as a failed update, not propagated.
        try {
            return ServicioCuenta.ActualizarInformacionDisponibilidadAvisoPartidas(ficha, this);
        } catch (Excepcion excepcion) {
            return false;
        }
    }

    public void buttonActualizarDisponibilidad_Click(View view) {
        progressDialog.show();
        //Ejecuta la actualización de la disponibilidad en el Servicio Web
        new CargarActualizarDisponibilidad().execute();
    }

    public void buttonCargarSaldo_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.perfil_saldo_checkBoxContratacion);
        // Accepting the contract terms is required only when a contracting-policy URL is
        // configured. With an empty URL the checkbox is ignored.
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            CargarSaldo();
        }
    }

    public void buttonSuscribirCuota_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.cuotas_checkBoxContratacion);
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            progressDialog.show();

            // The button's tag must hold the RegistroListadoCuota of the fee, otherwise the cast
            // fails.
            RegistroListadoCuota registroListadoCuota = (RegistroListadoCuota) view.getTag();
            new CargarObtenerUriCarroCompraRenovacionCuota(registroListadoCuota.getIdCuota(), registroListadoCuota.getTipo(), registroListadoCuota.getStrFechaRenovacion()).execute();
        }
    }

    public void buttonCargarBono_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.bonos_checkBoxContratacion);
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            progressDialog.show();
            // Obtiene el control Spinner de Opciones de Compra de Bono
            final Spinner spinnerOpcionCompraBono = findViewById(R.id.perfil_spinnerOpcionesCompraBono);
            // Obtiene la opción de compra asociada al botón
            RegistroOpcionCompraBono seleccion = (RegistroOpcionCompraBono) view.getTag();
            new CargarUriCarroCompraBono().execute(seleccion.getIdBono());
        }
    }

    public void buttonAntelacion_Click(View view) {
        //Obtiene el control TextView de Antelación
        final TextView textAntelacion = findViewById(R.id.disponibilidad_editTextAntelacion);
        //Crea el array de horas de 1 al 23
        SpinnerItem[] itemsAntelacion = new SpinnerItem[23];
        //Recorre las horas y se carga los controles SpinnerItem
        for (int i = 0; i < itemsAntelacion.length; i++) {
            // Values run from 1 to 23, shown as text. The selected item is written back as text
            // into the antelación field.
            itemsAntelacion[i] = new SpinnerItem(i + 1, "" + (i + 1));
        }
        //Obtiene el control Spinner de Antelación
        Spinner spinnerAntelacion = findViewById(R.id.disponibilidad_spinnerAntelacion);
        //Crea el Adapter con las horas de antelación
        ArrayAdapter adapterSpinner = new ArrayAdapter(this, R.layout.textview, itemsAntelacion);
        //Asigna como Adapter del control Spinner de Antelación
        spinnerAntelacion.setAdapter(adapterSpinner);
        spinnerAntelacion.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Obtiene la antelación del control SpinnerItem
                Object objAntelacion = parent.getItemAtPosition(position);
                //Asigna la antelación sobre la caja de texto Antelación
                textAntelacion.setText(String.format(Locale.getDefault(), "%s", objAntelacion));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The spinner is opened directly, so the user picks from the dropdown instead of typing.
        spinnerAntelacion.performClick();
    }

    protected void MostrarAlerta(String texto) {
        AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
        alertDialogBuilder.setMessage(texto);
        alertDialogBuilder.setPositiveButton(R.string.textoBotonOk,
                null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void CambiarPassword() {
        // Crea el cuadro de diálogo con la plantilla de Cambiar Contraseña
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // This reuses the password-recovery layout and reconfigures it for two password fields.
        View dialoglayout = inflater.inflate(R.layout.login_recuperar_contrasenya, null);

        // Obtiene el control EditText de de la Contraseña 1
        final EditText editTextPass = dialoglayout.findViewById(R.id.alert_editView);
        // Obtiene el control EditText de de la Contraseña 2
        final EditText editTextPass2 = dialoglayout.findViewById(R.id.alert_editView2);
        // Obtiene el control TextView de la Etiqueta
        TextView textViewLabelTitulo = dialoglayout.findViewById(R.id.alert_textView);
        // Configura el comportamiento
        editTextPass.setSingleLine(true);
        // Muestra el título del cuadro de diálogo
        textViewLabelTitulo.setText(getString(R.string.perfilTextCambiarContrasenya));
        // Muestra el Hint de la Contraseña 1
        editTextPass.setHint(getString(R.string.registroCampoPassword1));
        // Muestra el Hint de la Contraseña 2
        editTextPass2.setHint(getString(R.string.registroCampoPassword2));
        // Hace visible el control EditText de la Contraseña 2
        editTextPass2.setVisibility(View.VISIBLE);

        builder.setCancelable(false);
        // The whole layout goes in as the custom title, so the inputs sit in the dialog's title
        // area.
        builder.setCustomTitle(dialoglayout);
        // Muestra el Botón Positivo
        builder.setPositiveButton(getText(R.string.registroBotonEnviar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Rejects an empty password and any mismatch between the two fields. The dialog is
                // not cancelable, but the button still closes it, so a mismatch only shows a
                // warning.
                if (!editTextPass.getText().toString().isEmpty() && editTextPass.getText().toString().equals(editTextPass2.getText().toString())) {
                    // Esconde el teclado
                    esconderTeclado();
                    // Muestra el progressDialog
                    progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                    progressDialog.show();
                    // Ejecuta el cambio de contraseña en el Servicio Web
                    new CargarCambiarPassword().execute(editTextPass.getText().toString());
                } else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.registroPasswordsNoCoinciden), "");
                }
            }
        });
        // Asigna el evento Cancelar sobre el Botón Negativo
        builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
        AlertDialog alertDialog = builder.create();
        // Muestra el cuadro de diálogo
        alertDialog.show();
        // Elimina las marcas FLAG_NOT_FOCUSABLE y FLAG_ALT_FOCUSABLE_IM para poder escribir sobre el control EditText de la Contraseña 1
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void esconderTeclado() {
        try {
            // 0 means no hide flags are passed to hideSoftInputFromWindow.
            int COVER_NOT_NEEDED = 0;
            View view = this.getCurrentFocus();
            // Nothing is hidden when no view has focus. Any failure while hiding is swallowed on
            // purpose, so it never interrupts the password flow.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), COVER_NOT_NEEDED);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private double importeTrnasferencia;

    public void buttonTransferirSaldo_Click(View view) {
        //Muestra la sección de Transferir Saldo
        viewFlipper.setDisplayedChild(12);
        //Obtiene el TextView de Importe transferencia
        TextView textViewImporteTransferencia = findViewById(R.id.perfil_textViewImporte);
        //Muestra el importe seleccionado en el SeekBar
        textViewImporteTransferencia.setText(Utils.FormatearPrecioInternalizacion(Double.valueOf(1)));
        //Obtiene el control SeekBar
        final SeekBar seekBar = findViewById(R.id.perfil_seekBarSaldo);
        //Asigna el saldo máximo al control SeekBar
        seekBar.setMax((int) saldoACtual);
        //Asigna el evento onProgressChanged al control SeekBar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Obtiene el control textViewImporteTransferencia
                TextView textViewImporteTransferencia = findViewById(R.id.perfil_textViewImporte);
                //Formatea el precio
                String precioFormateado = Utils.FormatearPrecioInternalizacion(Double.valueOf(seekBar.getProgress()));
                //Muestra el importe seleccionado en el SeekBar
                textViewImporteTransferencia.setText(precioFormateado);
                // The amount stored here is what the later transfer steps use. It is always a
                // whole number between 0 and the truncated balance.
                importeTrnasferencia = seekBar.getProgress();
                //En base al Importe, si está a 0, deshabilita los botones siguientes, en otro caso los habilita.
                if (progress == 0) {
                    //Desabilita los botones
                    View view = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    view.setEnabled(false);
                    view = findViewById(R.id.perfil_button_transferirSaldoQR);
                    view.setEnabled(false);

                    View viewDsb = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    viewDsb.setAlpha(0.5f);
                    viewDsb = findViewById(R.id.perfil_button_transferirSaldoQR);
                    viewDsb.setAlpha(0.5f);

                } else {
                    //Habilita los botones
                    View view = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    view.setEnabled(true);
                    view = findViewById(R.id.perfil_button_transferirSaldoQR);
                    view.setEnabled(true);

                    View viewDsb = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    viewDsb.setAlpha(1f);
                    viewDsb = findViewById(R.id.perfil_button_transferirSaldoQR);
                    viewDsb.setAlpha(1f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // With a max of at least 1, stepping to 1 and back to 0 makes sure onProgressChanged fires
        // with 0. That resets importeTrnasferencia and greys out both transfer buttons.
        // setProgress(0) alone would not call the listener if the bar was already at 0.
        seekBar.incrementProgressBy(1);
        seekBar.setProgress(0);
    }

    public void buttonTransferirSaldoCirculo_Click(View view) {
        progressDialog.show();
        //Carga el listado de amigos desde el Servicio Web
        new CargarListado().execute();
    }

    public void buttonTransferirSaldoQR_Click(View view) {
        Intent i = new Intent(ActividadPerfil.this, ActividadQrReader.class);
        // Request code 1 identifies the QR reader's result when it comes back to this activity.
        startActivityForResult(i, 1);
    }

    private void CargarSeccionSwitch() {
        RelativeLayout relativeLayoutFotografiaSwitch = findViewById(R.id.perfil_relativeLayoutFotografiaSwitch);
        RelativeLayout relativeLayoutIconoSwitch = findViewById(R.id.perfil_relativeLayoutIconoSwitch);
        CircleImageView circleImageViewFotografiaSwitch = findViewById(R.id.perfil_imageViewFotografiaSwitch);
        TextView textViewNombreSwitch = findViewById(R.id.perfil_textViewNombreSwitch);
        TextView textViewRelacionSwitch = findViewById(R.id.perfil_textViewRelacionSwitch);
        LinearLayout linearLayoutButtonSwitch = findViewById(R.id.perfil_linearLayoutButtonSwitch);

        // The switch button, icon and relation label are shown only when the session allows a
        // profile change.
        if (!DatosSesion.getDisponible_Cambio_Perfil()) {
            linearLayoutButtonSwitch.setVisibility(View.GONE);
            relativeLayoutIconoSwitch.setVisibility(View.GONE);
            textViewRelacionSwitch.setVisibility(View.GONE);
        } else {
            linearLayoutButtonSwitch.setVisibility(View.VISIBLE);
            relativeLayoutIconoSwitch.setVisibility(View.VISIBLE);
            textViewRelacionSwitch.setVisibility(View.VISIBLE);
        }

        textViewNombreSwitch.setText(DatosSesion.GetNombreUsuarioSeleccionado());
        // The selected user is the logged-in client, so the relation label reads "you". An empty
        // relation is shown as "---".
        if (DatosSesion.GetIdClienteSeleccionado() == DatosSesion.GetIdCliente()) {
            textViewRelacionSwitch.setText(getString(R.string.textoTu));
        } else if (DatosSesion.GetUserRelacionSeleccionado().isEmpty()) {
            textViewRelacionSwitch.setText("---");
        } else {
            textViewRelacionSwitch.setText(DatosSesion.GetUserRelacionSeleccionado());
        }
        // The generated avatar is set first. It stays visible when there is no image id, and until
        // any download replaces it.
        circleImageViewFotografiaSwitch.setImageBitmap(Utils.ObtenerAvatar(ActividadPerfil.this, DatosSesion.GetNombreUsuarioSeleccionado()));
        // Only a positive image id triggers a download.
        if (DatosSesion.GetImagenIdClienteSeleccionado() > 0)
            Utils.DescargarImagen(circleImageViewFotografiaSwitch, DatosSesion.GetImagenIdClienteSeleccionado(), ActividadPerfil.this);
    }

}
