/*
 * Shows the user's default bank account in a themed dialog and lets them submit a replacement
 * account with a drawn signature. Start shows a blocking progress dialog and loads the account on
 * a background task. Only when the result reports an account does Show build the dialog; otherwise
 * a notice, or an error message mapped from the failure code, is shown. Inside the dialog two
 * panels share one view, the account detail and the new-account form, and
 * irAPantallaCreaCuentaNueva and volver slide them by the view's width. Submitting the form runs a
 * second background task that reuses the same progress dialog and closes the whole dialog on
 * success.
 */
package es.caldevo.matchpoint.library.AlertaCuentaBancaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.perfil.CuentaBancaria;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaCuentaBancaria
{
    // ---------------------------------------------- Variables --------------------------------------------------------------------
    private AlertDialog alertDialog;
    private Activity actividad;
    /**
     * Root of the inflated layout. Its width is the slide distance for both panels, so volver and
     * irAPantallaCreaCuentaNueva need Show to have run first.
     */
    private View vista;
    private int numeroJugadores;

    private TextView titulo;
    private ImageButton botonVolver;
    private LinearLayout linearLayoutDetalle;
    private LinearLayout linearLayoutNuevo;
    private ScrollView scrollViewPantallaNueva;
    private ImageButton botonBorrarFirma;
    /**
     * Created once and shared by both background tasks; each task's onPostExecute dismisses it
     * whatever the outcome.
     */
    private ProgressDialog progressDialog;
    
    //------------------------------------------------ Constructores -----------------------------------------------------------------
    public AlertaCuentaBancaria(Activity actividad)
    {
        this.actividad = actividad;
        progressDialog = Utils.ObtenerProgressDialogConTheme(this.actividad);
        progressDialog.setMessage(this.actividad.getString(R.string.textoCargando));
        // Not cancelable, so the user cannot dismiss it while a request is still running.
        progressDialog.setCancelable(false);
    }
    
    //----------------------------------------------- Metodos ------------------------------------------------------------------------
    private void Show(CuentaBancaria cuentaBancaria)
    {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        // Inflated with a null parent because the builder supplies the container through setView
        // below.
        vista = LayoutInflater.from(actividad).inflate(R.layout.ventana_alerta_cuenta_bancaria, null);
        final Button botonCancelar = (Button) vista.findViewById(R.id.cuentaBancaria_botonCancelar);
        botonVolver = (ImageButton) vista.findViewById(R.id.cuentaBancaria_buttonVolver);
        titulo = (TextView) vista.findViewById(R.id.cuentaBancaria_textViewTitulo);
        linearLayoutDetalle = (LinearLayout) vista.findViewById(R.id.cuentaBancaria_LinearLayoutDetalle);
        linearLayoutNuevo = (LinearLayout) vista.findViewById(R.id.cuentaBancaria_LinearLayoutnuevo);

        TextView textViewCuentaBancaria = (TextView) vista.findViewById(R.id.cuentaBancaria_textViewCuentaBancaria);
        Button botonNuevaCuenta = (Button) vista.findViewById(R.id.cuentaBancaria_buttonNuevo);

        // The detail panel shows only the account text returned by the service.
        textViewCuentaBancaria.setText(cuentaBancaria.getCuenta());

        botonVolver.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                volver();
            }
        });

        // Posted so it runs after layout, when vista.getWidth() is known. Before layout the width
        // is 0, and the form would not be moved off to the right.
        linearLayoutNuevo.post(new Runnable()
        {
            @Override
            public void run()
            {
                linearLayoutNuevo.setTranslationX(vista.getWidth());
            }
        });

        titulo.setText(actividad.getString(R.string.textoCuentaBancaria).toUpperCase());
        builder.setView(vista);

        alertDialog = builder.create();
        alertDialog.show();

        botonCancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.cancel();
            }
        });

        botonNuevaCuenta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                irAPantallaCreaCuentaNueva();
            }
        });
    }

    /**
     * Shows the back button and retitles the dialog, slides the panels, then looks up the form's
     * views and attaches their listeners. Each call replaces the click listeners set by the
     * previous call, since setOnClickListener keeps a single listener.
     */
    private void irAPantallaCreaCuentaNueva()
    {
        botonVolver.setVisibility(View.VISIBLE);
        titulo.setText(actividad.getString(R.string.textoCambiarCuenta).toUpperCase());

        // With a 1080 px wide view, the detail panel moves to -1080 and the form moves from 1080
        // to 0, both over 400 ms. volver reverses both moves.
        linearLayoutDetalle.animate().translationX(-vista.getWidth()).setDuration(400).start();
        linearLayoutNuevo.animate().translationX(0).setDuration(400).start();

        final EditText textViewNombreNuevo = (EditText) vista.findViewById(R.id.cuentaBancaria_textViewNombreCuentaNueva);
        final EditText textViewNifNuevo = (EditText) vista.findViewById(R.id.cuentaBancaria_textViewNifNueva);
        final EditText textViewCuentaNueva = (EditText) vista.findViewById(R.id.cuentaBancaria_textViewNumeroCuentaNueva);
        Button botonEnviar = (Button) vista.findViewById(R.id.cuentaBancaria_buttonEnviar);
        final SignatureView signatureView = (SignatureView) vista.findViewById(R.id.cuentaBancaria_SignatureView);
        scrollViewPantallaNueva = (ScrollView) vista.findViewById(R.id.cuentaBancaria_ScrollViewnuevo);
        botonBorrarFirma = (ImageButton) vista.findViewById(R.id.cuentaBancaria_ButtonBorrarFirma);
        final ImageView fondoFirma = (ImageView) vista.findViewById(R.id.cuentaBancaria_imageViewFondo);

        // While a stroke is drawn, the scroll view is told not to intercept touches, so vertical
        // finger movement draws the signature instead of scrolling; the flag is released when
        // drawing ends. Starting a stroke also shows the erase button and hides the background
        // image.
        signatureView.setDelegate(new SignatureView.FirmaDelegate()
        {
            @Override
            public void firmaDidStartDrawing()
            {
                scrollViewPantallaNueva.requestDisallowInterceptTouchEvent(true);
                botonBorrarFirma.setVisibility(View.VISIBLE);
                fondoFirma.setVisibility(View.GONE);
            }

            @Override
            public void firmaDidEndDrawing()
            {
                scrollViewPantallaNueva.requestDisallowInterceptTouchEvent(false);
            }
        });

        // Erasing restores the state from before the first stroke: the erase button is hidden and
        // the background image is shown again.
        botonBorrarFirma.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signatureView.clear();
                botonBorrarFirma.setVisibility(View.GONE);
                fondoFirma.setVisibility(View.VISIBLE);
            }
        });

        botonEnviar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All three text fields and the Base64 signature must be non-empty; if any is
                // empty, the empty-fields notice is shown and nothing is sent. Values are read at
                // click time, so edits made after a failed attempt are picked up.
                if (textViewNombreNuevo.getText().toString().length() > 0 && textViewNifNuevo.getText().toString().length() > 0 &&
                        textViewCuentaNueva.getText().toString().length() > 0 && signatureView.getFirmaBase64().length() > 0)
                {
                    // Dismissed in the send task's onPostExecute.
                    progressDialog.show();
                    new CargarEnviarDatosNuevaCuentaBancariaPorDefecto(textViewNombreNuevo.getText().toString(),
                            textViewNifNuevo.getText().toString(),
                            textViewCuentaNueva.getText().toString(),
                            signatureView.getFirmaBase64()).execute();
                }
                else
                {
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.errorCamposVacios),"");
                }
            }
        });
    }

    /**
     * Inverse of the slide in irAPantallaCreaCuentaNueva, with the same 400 ms duration. INVISIBLE
     * rather than GONE keeps the back button's space in the layout.
     */
    public void volver()
    {
        titulo.setText(actividad.getString(R.string.textoCuentaBancaria).toUpperCase());
        botonVolver.setVisibility(View.INVISIBLE);

        linearLayoutDetalle.animate().translationX(0).setDuration(400).start();
        linearLayoutNuevo.animate().translationX(vista.getWidth()).setDuration(400).start();
    }

    /**
     * Entry point for callers; the dialog itself is built only after the load succeeds and reports
     * an account.
     */
    public void Start()
    {
        progressDialog.show();
        new CargarObtenerDatosCuentaBancariaPorDefecto().execute();
    }

    //-------------------------------------------- Acciones (Cargas) ----------------------------------------------------------
    private class CargarObtenerDatosCuentaBancariaPorDefecto extends AsyncTask<Void, Void, CuentaBancaria>
    {
        //Variables
        private int error = 1;

        //Metodos
        @Override
        protected CuentaBancaria doInBackground(Void... params)
        {
            // Runs off the UI thread. A service Excepcion is caught and its code is stored in
            // error, and null is returned so onPostExecute can tell a failure from a loaded
            // account. If the service returns null without throwing, error keeps its starting
            // value of 1.
            try
            {
                return ServicioCuenta.ObtenerDatosCuentaBancariaPorDefecto(actividad);
            }
            catch (Excepcion j)
            {
                error = j.getError();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final CuentaBancaria resultado)
        {
            //Cerramos el progressdialog
            progressDialog.dismiss();

            // Three outcomes: an existing account opens the dialog, a result without an account
            // shows the no-account notice, and null shows the message looked up for the stored
            // error code.
            if (resultado != null)
            {
                if(resultado.isHayCuenta())
                {
                    Show(resultado);
                }
                else
                {
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.textoNoHayCuenta),"");
                }
            }
            else
            {
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Sends the holder name, NIF, account number and Base64 signature for the new default account.
     * The values are captured as strings on the UI thread in the click handler, and doInBackground
     * uses only these fields.
     */
    private class CargarEnviarDatosNuevaCuentaBancariaPorDefecto extends AsyncTask<Void, Void, Boolean>
    {
        //Variables
        private int error = 1;
        private String nombreTitular;
        private String nifTitular;
        private String numeroCuenta;
        private String firma;

        CargarEnviarDatosNuevaCuentaBancariaPorDefecto(String nombreTitular, String nifTitular, String numeroCuenta, String firma)
        {
            this.nombreTitular = nombreTitular;
            this.nifTitular = nifTitular;
            this.numeroCuenta = numeroCuenta;
            this.firma = firma;
        }

        //Metodos
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // The result type is Boolean rather than boolean, so null can mark a thrown Excepcion,
            // separate from a false reply from the service.
            try
            {
                return ServicioCuenta.EnviarDatosNuevaCuentaBancariaPorDefecto(nombreTitular, nifTitular, numeroCuenta, firma, actividad);
            }
            catch (Excepcion j)
            {
                error = j.getError();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Boolean resultado)
        {
            //Cerramos el progressdialog
            progressDialog.dismiss();

            // On true, the sent notice is shown and the dialog is closed. On false, the
            // unknown-error notice is shown and the form stays open for another attempt. On null,
            // the message for the stored error code is shown.
            if (resultado != null)
            {
                if(resultado)
                {
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.circuloPeticionEnviadaCorrectamente),"");
                    alertDialog.cancel();
                }
                else
                {
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.textoErrorDesconocido),"");
                }
            }
            else
            {
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }
}
