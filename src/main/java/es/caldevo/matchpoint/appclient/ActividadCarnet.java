/*
 * Shows the client's membership card: it blocks screenshots, shows the centre logo, then loads the
 * card data from the account service on a background task while a progress dialog that the user
 * cannot cancel covers the screen. When the data arrives, the task fills in the name, code, three
 * description lines, background, photo and QR image, and dismisses the dialog. A load failure
 * shows an alert and closes the screen, and resuming with no selected client also closes it.
 * Tapping the QR opens it full size in another screen, passed as a PNG data URL.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Muestra el carnet del cliente con sus datos personales y su código QR.
 */
public class ActividadCarnet extends Activity {
    /**
     * Created and shown in onCreate and dismissed by the loading task's onPostExecute, so it
     * covers the screen for the whole request.
     */
    private ProgressDialog progressDialog;

    /**
     * Se ejecuta al crear la vista, establecemos el contenido de la misma, colores y añadimos
     * el logo del centro si existiera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before setContentView inflates the layout, or the views would be
        // built with the default theme.
        setTheme(Config.GetTema());
        // Impedimos capturas de pantalla del carnet.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.ventana_carnet);
        Utils.cambiarColorStatusBar(this, Color.WHITE );
        super.onCreate(savedInstanceState);
        // Cargamos la imagen
        ImageView imageView = (ImageView) findViewById(R.id.carnet_imageViewLogoCentro);
        // A null logo leaves the layout's own image in place.
        Bitmap bitmap = Config.GetLogo();
        if( bitmap != null )
            imageView.setImageBitmap(bitmap);

        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable( false );
        // Only the task's onPostExecute dismisses this dialog, since the user cannot cancel it.
        progressDialog.show();
        // Cargamos los datos del jugador.
        new CargarInformacionPersonal().execute();
    }

    /**
     * Se ejecuta cuando la vista aparece, verificamos que la variable codClienteSeleccionado
     * del objeto DatosSesion se haya rellenado. Sino insistimos para que inice sesión.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty client code means there is no session, so the authentication warning for code
        // 1002 is shown and the screen closes. This runs after onCreate, so the load task has
        // already been started by then.
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            finish();
        }
    }

    /**
     * Shared exit path for both the system back key and the on-screen back button; it just closes
     * this screen.
     */
    public void Volver(){
        finish();
    }
    /**
     * Al pulsar el botón volver del teléfono.
     */
    @Override
    public void onBackPressed() {
        Volver();
    }

    /**
     * sale del carnet y vuelve al página anterior
     * @param view
     */
    public void buttonVolver_Click(View view) {
        Volver();
    }


    /**
     * Genera y carga el código QR a partir del texto pasado como parámetro.
     * @param texto del cual se genera el código QR.
     */
    public void cargarQR(String texto){
        // Any encoding or compression error is swallowed. If the failure comes after the first
        // bitmap is set, the image shows but gets no click handler.
        try{
            // Encodes the text as a 300-pixel QR code. The null argument and "TEXT_TYPE" are
            // passed straight to the encoder.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(texto, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ((ImageView) findViewById(R.id.carnet_imageViewMiniQR)).setImageBitmap(bitmap);

            // A second bitmap is encoded, compressed to PNG (the quality of 100 is ignored for
            // this lossless format) and wrapped in a base64 data URL, so the viewer screen can
            // rebuild the image from a string extra.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            qrCodeEncoder.encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final String dataURL = "data:image/png;base64,"
                    + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            ((ImageView) findViewById(R.id.carnet_imageViewMiniQR)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole data URL travels under the "Imagen" extra to ActividadVisorImagen.
                    Intent actividad = new Intent(ActividadCarnet.this, ActividadVisorImagen.class);
                    actividad.putExtra("Imagen", dataURL);
                    startActivity(actividad);
                }
            });
        }catch(Exception exception){

        }

    }

    public void imageButtonCarnet_Click(View view) {

    }

    /**
     * Carga y muestra la información personal del usuario.
     */
    private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaCarnet> {
        /**
         * Defaults to 1, so a null result with no exception leads to the generic error message.
         * Only a thrown Excepcion overwrites it with its own code.
         */
        private int error = 1;

        @Override
        protected FichaCarnet doInBackground(Void... args) {
            // Runs off the UI thread. A thrown Excepcion leaves the result null and records its
            // error code for onPostExecute.
            FichaCarnet fichaCarnet = null;
            try {
                // Conectamos al servicio web.
                fichaCarnet = ServicioCuenta.ObtenerCarnet(ActividadCarnet.this);
            } catch (Excepcion exception) {
                error = exception.getError();
            }

            return fichaCarnet;
        }

        @Override
        protected void onPostExecute(FichaCarnet fichaCarnet) {
            // Runs on the UI thread, so views can be touched here. A non-null card fills the
            // screen, while null reports the stored error and closes the screen.
            if (fichaCarnet != null) {
                TextView textViewNombre = (TextView) findViewById(R.id.carnet_textViewNombre);
                TextView textCodigo = (TextView) findViewById(R.id.carnet_textViewCodigo);
                TextView textViewEnlace1 = (TextView) findViewById(R.id.carnet_textViewEnlace1);
                TextView textViewEnlace2 = (TextView) findViewById(R.id.carnet_textViewEnlace2);
                TextView textViewEnlace3 = (TextView) findViewById(R.id.carnet_textViewEnlace3);
                ImageView imageViewfondo = (ImageView) findViewById(R.id.carnet_imageViewfondo);
                LinearLayout linearLayoutParteArribaFondo = (LinearLayout) findViewById(R.id.carnet_linearLayoutParteArribaFondo);
                LinearLayout linearLayoutParteAbajo = (LinearLayout) findViewById(R.id.carnet_linearLayoutParteAbajo);

                // With a background image id above zero, the image is downloaded and both layout
                // halves get colour 0, which is fully transparent, so the image shows through.
                // Otherwise the image is hidden and both halves take the app's main colour.
                if (fichaCarnet.getIdImagenFondo() > 0) {
                    imageViewfondo.setVisibility(View.VISIBLE);
                    Utils.DescargarImagen((ImageView) imageViewfondo, fichaCarnet.getIdImagenFondo(), ActividadCarnet.this);
                    linearLayoutParteArribaFondo.setBackgroundColor(0);
                    linearLayoutParteAbajo.setBackgroundColor(0);
                } else {
                    imageViewfondo.setVisibility(View.GONE);
                    linearLayoutParteArribaFondo.setBackgroundColor(Utils.obtenerColorPrincipal(ActividadCarnet.this));
                    linearLayoutParteAbajo.setBackgroundColor(Utils.obtenerColorPrincipal(ActividadCarnet.this));
                }

                textViewNombre.setText(fichaCarnet.getNombre());

                textCodigo.setText((fichaCarnet.getCodigo()));

                // Each description line is set only when it is non-null and is not the literal
                // text "null" in any letter case, so missing values keep the layout's own text.
                if ((fichaCarnet.getDescripcionLinea3() != null && !fichaCarnet.getDescripcionLinea3().equalsIgnoreCase("null"))) {
                    textViewEnlace3.setText(fichaCarnet.getDescripcionLinea3());

                }
                if ((fichaCarnet.getDescripcionLinea2() != null && !fichaCarnet.getDescripcionLinea2().equalsIgnoreCase("null"))) {
                    textViewEnlace2.setText(fichaCarnet.getDescripcionLinea2());

                }

                if ((fichaCarnet.getDescripcionLinea1() != null && !fichaCarnet.getDescripcionLinea1().equalsIgnoreCase("null"))) {
                    textViewEnlace1.setText(fichaCarnet.getDescripcionLinea1());

                }

                // The QR uses the same guard; without a usable code, no QR is built and the mini
                // view gets no click handler.
                if ((fichaCarnet.getCodigoQR() != null && !fichaCarnet.getCodigoQR().equalsIgnoreCase("null"))) {
                    cargarQR(fichaCarnet.getCodigoQR());
                }



                ImageView imageViewFotoCliente = (ImageView) findViewById(R.id.carnet_imageViewFotoCliente);

                // A positive personal photo id starts a download into the photo view using the
                // application context. Otherwise an avatar generated from the client's name is
                // shown.
                if (fichaCarnet.getIdFotoPersonal() > 0) {
                    // Descargamos imagen de personal.
                    Utils.DescargarImagen(imageViewFotoCliente, fichaCarnet.GetIdImagen(), getApplicationContext());

                } else {
                    // Generamos imagen por defecto.
                    imageViewFotoCliente.setImageBitmap(Utils.ObtenerAvatar(ActividadCarnet.this, fichaCarnet.getNombre()));
                }

            } else {
                // Code 1002 gets the authentication warning, and every other code, including the
                // default 1, gets the generic load error. Either way the screen then closes.
                if (1002 == error) {
                    Utils.MostrarAlertaAviso(ActividadCarnet.this,
                            getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
                            getString(R.string.loginTextoAutentificacion));
                } else {
                    Utils.MostrarAlertaError(ActividadCarnet.this, getString(R.string.textoErrorCargarInformacionPersonal), "");

                }
                finish();
            }

            // Fin de la ventana de carga.
            progressDialog.dismiss();
        }
    }

}
