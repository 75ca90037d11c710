package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaDetalleCargo.AlertaDetalleCargo;
import es.caldevo.matchpoint.library.AlertaDetalleCargoBancario.AlertaDetalleCargoBancario;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeuda;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeudaDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.ListadoCargos;
import es.caldevo.matchpoint.library.ListadoCargosBancarios;
import es.caldevo.matchpoint.library.ListadoDeudas;
import es.caldevo.matchpoint.library.perfil.DetalleCargo;
import es.caldevo.matchpoint.library.perfil.DetalleDeuda;
import es.caldevo.matchpoint.library.perfil.InfoDetalleCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargo;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoDeudas;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ActividadPerfil extends Actividad {

    private class CargarListadoCargosBancarios extends AsyncTask<Void, Void, List<RegistroListadoCargoBancario>> {

        /**
         * Starts at 1 so an error message can still be looked up if the result is null without an
         * Excepcion having set a code.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoCargoBancario> doInBackground(Void... arg0) {

            try {
                // Asks for up to 1000 bank charges starting at offset 0, so a longer history is
                // cut at that count.
                return ServicioCuenta.ObtenerCargosBancarios(0, 1000, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCargoBancario> resultado) {

            // The caller shows progressDialog before execute(); every result path dismisses it
            // first so no branch leaves it visible.
            progressDialog.dismiss();

            // A null result means the service threw; an empty list is a valid answer and shows the
            // "no data" notice instead.
            if (resultado != null) {

                if (resultado.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(25);

                    final ListView listViewCargosBancarios =
                            (ListView)findViewById(R.id.perfil_listViewCargosBancarios);
                    listViewCargosBancarios.setAdapter(new ListadoCargosBancarios(ActividadPerfil.this, resultado));
                    listViewCargosBancarios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The click position indexes the same list given to the adapter, so
                            // the two must stay in step.
                            RegistroListadoCargoBancario registrocargobancario = resultado.get(position);

                            // The dialog is shown before the detail task starts; that task's
                            // onPostExecute dismisses it.
                            progressDialog.show();
                            new CargarObtenerDetalleCargoBancario().execute(registrocargobancario.getReferencia());
                        }
                    });
                }
                else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerDetalleCargoBancario extends AsyncTask<String, Void, InfoDetalleCargoBancario> {

        private int error = 1;

        @Override
        protected InfoDetalleCargoBancario doInBackground(String... par) {
            try {
                return ServicioCuenta.ObtenerDetalleCargoBancario(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final InfoDetalleCargoBancario resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                // Kept in a field so the dialog stays reachable from the activity after this task
                // ends.
                alertaDetalleCargoBancario = new AlertaDetalleCargoBancario(ActividadPerfil.this, resultado);
                alertaDetalleCargoBancario.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarListadoCargos extends AsyncTask<Void, Void, List<RegistroListadoCargo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoCargo> doInBackground(Void... arg0) {
            try {
                return ServicioCuenta.ObtenerUltimosCargos(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCargo> resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                if (resultado.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(26);

                    final ListView listViewCargos = (ListView)findViewById(R.id.perfil_listViewCargos);
                    listViewCargos.setAdapter(new ListadoCargos(ActividadPerfil.this, resultado));
                    listViewCargos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            RegistroListadoCargo registroCargo = resultado.get(position);

                            progressDialog.show();
                            new CargarObtenerDetalleCargo().execute(registroCargo.getId_cargo());
                        }
                    });
                }
                else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerDetalleCargo extends AsyncTask<String, Void, DetalleCargo> {

        private int error = 1;

        @Override
        protected DetalleCargo doInBackground(String... par) {
            try {

                return ServicioCuenta.ObtenerDetalleCargo(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final DetalleCargo resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                // Stored in a field for the same reason as the bank charge detail dialog.
                alertaDetalleCargo = new AlertaDetalleCargo(ActividadPerfil.this, resultado);
                alertaDetalleCargo.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarListadoDeudas extends AsyncTask<Void, Void, List<RegistroListadoDeudas>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoDeudas> doInBackground(Void... arg0) {
            try {
                return ServicioCuenta.ObtenerDeudas(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoDeudas> listaDeudas) {

            progressDialog.dismiss();

            if (listaDeudas != null) {

                if (listaDeudas.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(27);

                    final ListView listViewDeudas = (ListView)findViewById(R.id.perfil_listViewDeudas);
                    listViewDeudas.setAdapter(new ListadoDeudas(ActividadPerfil.this, listaDeudas));
                    listViewDeudas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            RegistroListadoDeudas registroListadoDeudas = listaDeudas.get(position);

                            progressDialog.show();
                            new CargarObtenerDetalleDeuda().execute(registroListadoDeudas.getId_deuda());
                        }
                    });
                }
                else {

                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarObtenerDetalleDeuda extends AsyncTask<String, Void, DetalleDeuda> {

        private int error = 1;

        @Override
        protected DetalleDeuda doInBackground(String... par) {
            try {
                return ServicioCuenta.ObtenerDetalleDeuda(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final DetalleDeuda resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                // Paying a debt goes detail dialog → payment options dialog → either the balance
                // charge or the payment URL task.
                alertaDetalleDeuda = new AlertaDetalleDeuda(ActividadPerfil.this, resultado,
                        new AlertaDetalleDeudaDelegate() {
                            @Override
                            public void onBotonPago_Click(final DetalleDeuda detalleDeuda) {

                                // The debt amount is passed twice to OpcionesDePago; only the
                                // balance and card flags come from the debt itself.
                                OpcionesDePago configuracion = new OpcionesDePago(false, detalleDeuda.isPuedeCobrarConSaldo(),
                                        detalleDeuda.getImporte(), detalleDeuda.getImporte(), false,
                                        detalleDeuda.isPuedeCobrarConTarjeta(), false, false, false,
                                        new ArrayList<>());

                                AlertaOpcionesPago alertaOpcionesPago = new AlertaOpcionesPago(
                                        ActividadPerfil.this, configuracion, false,
                                        new AlertaOpcionesPagoDelegate() {
                                            @Override
                                            public void onCheckBox_AlertaOpcionesPago_Click(boolean isChecked) {
                                            }

                                            @Override
                                            public void onBotonCancelar_AlertaOpcionesPago_Click() {
                                            }

                                            @Override
                                            public void onBotonSeleccion_AlertaOpcionesPago_Click(int selected) {

                                                // Option 1 pays the debt from the account balance
                                                // and option 2 opens a card payment page; any other
                                                // value does nothing.
                                                if (selected == 1) {

                                                    progressDialog.show();

                                                    new CargarCobrarDeudaConSaldo().execute(detalleDeuda.getId_deuda());
                                                }
                                                else if (selected == 2) {

                                                    progressDialog.show();

                                                    new CargarObtenerUrlPagoDeuda().execute(detalleDeuda.getId_deuda());
                                                }
                                            }
                                        });

                                alertaOpcionesPago.show();
                            }
                        });

                alertaDetalleDeuda.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Pays one debt from the account balance and, on success, reloads the debt list.
     */
    private class CargarCobrarDeudaConSaldo extends AsyncTask<String, Void, Boolean> {

        private int error = 1;

        @Override
        protected Boolean doInBackground(String... par) {
            try {
                return ServicioCuenta.CobrarDeudaConSaldo(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                // Returning false, not null, lets onPostExecute unbox the result while still
                // reporting the stored error code.
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {

            progressDialog.dismiss();

            // A null Boolean would throw on unboxing here; doInBackground returns false on
            // failure, so null can only come from the service itself.
            if (resultado) {

                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.textPagadoCorrectamente), "");

                // After a successful payment the debt list is reloaded so the paid debt
                // disappears; the dialog is shown again because the previous dismiss already ran.
                progressDialog.show();
                new CargarListadoDeudas().execute();
            }
            else {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    /**
     * Fetches the card payment URL for one debt and opens it either in the embedded WebView or in
     * the external browser.
     */
    private class CargarObtenerUrlPagoDeuda extends AsyncTask<String, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(String... par) {
            try {
                return ServicioCuenta.ObtenerUrlPagoDeuda(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String url) {


            progressDialog.dismiss();

            if (url != null) {

                // Both payment flows reuse the WebView from the reservations layout, resetting its
                // settings and client every time.
                WebView myWebView = (WebView)findViewById(R.id.reservas_webView);

                myWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));  //Color de fondo blanco

                WebSettings settings = myWebView.getSettings();
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                // JavaScript, DOM storage and popup windows are turned on because the payment
                // pages are loaded as they come from the gateway.
                settings.setJavaScriptEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);

                myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                myWebView.setWebViewClient(new WebViewClient() {
                    // Every navigation shows the progress dialog and onPageFinished hides it; a
                    // redirect that never finishes leaves the dialog open.
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        progressDialog.show();

                        // Stays empty when the URL is malformed or has no path segment, so neither
                        // return page below matches and navigation just continues.
                        String nombrePagina = "";
                        try
                        {
                            URL u = new URL(url);
                            String path = u.getPath();
                            String[] arrPath = path.split("/");
                            nombrePagina = arrPath[arrPath.length - 1];
                        }
                        catch (Exception e)
                        {
                            Log.i("", "++++++++ Exception :" + e);
                        }

                        //Control de las url de retorno de la vuelta del pago con tarjeta
                        if (nombrePagina.equals("ReturnOK.aspx")) {

                            MostrarAlerta(getString(R.string.textPagadoCorrectamente));
                            Volver();
                        }
                        else if (nombrePagina.equals("ReturnKO.aspx")) {

                            MostrarAlerta(getString(R.string.textoErrorDesconocido));
                            Volver();
                        }
                    }

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                                final String failingUrl) {

                        // Any load error, including one from a subresource, shows the generic
                        // error alert but does not leave the screen.
                        MostrarAlerta(getString(R.string.textoErrorDesconocido));
                    }
                });

                // Some payment URLs must be opened in the external browser instead of the embedded
                // WebView; the decision is left to Utils.
                if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(url)) {

                    //Cargar el webview
                    viewFlipper.setDisplayedChild(28);
                    myWebView.loadUrl(url);
                }
                else {

                    //Mostrar un aviso y volver al menu principal
                    AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    alert.setCancelable(false);
                    alert.setTitle(getString(R.string.menuTextoPagoTarjeta));

                    alert.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
                    alert.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Leaves the payment screen before handing the URL to the browser, so
                            // returning to the app shows the previous view rather than the empty
                            // WebView.
                            Volver();

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create().show();
                }
            }
            else {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    /**
     * Fetches the URL for buying account balance and opens it either in the embedded WebView or in
     * the external browser.
     */
    private class CargarUriCarroCompraSaldo extends AsyncTask<RegistroOpcionCompraSaldo, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(RegistroOpcionCompraSaldo... par) {
            try {
                // Only the offer id and amount of the first parameter are sent; any further
                // parameters are ignored.
                return ServicioCuenta.ObtenerUriCarroCompraSaldo2(par[0].getIdOferta(), par[0].getImporte(),
                        ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String uriCompraSaldo) {

            // Unlike the other tasks, this one does not dismiss the progress dialog at the start;
            // that happens at the end of onPostExecute.
            if (uriCompraSaldo != null) {

                WebView myWebView = (WebView)findViewById(R.id.reservas_webView);

                myWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));  //Color de fondo blanco

                WebSettings settings = myWebView.getSettings();
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setJavaScriptEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);

                myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                myWebView.setWebViewClient(new WebViewClient() {
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        progressDialog.show();

                        // Stays empty when the URL is malformed or has no path segment, so the
                        // equals checks below match nothing and the page simply loads.
                        String nombrePagina = "";
                        try
                        {
                            URL u = new URL(url);
                            String path = u.getPath();
                            String[] arrPath = path.split("/");
                            nombrePagina = arrPath[arrPath.length - 1];
                        }
                        catch (Exception e)
                        {
                            Log.i("", "++++++++ Exception :" + e);
                        }

                        //Control de las url de retorno de la vuelta del pago con tarjeta
                        if (nombrePagina.equals("ReturnOK.aspx")) {

                            MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
                            Volver();
                        }
                        else if (nombrePagina.equals("ReturnKO.aspx")) {

                            MostrarAlerta(getString(R.string.perfilErrorRecargaReturnKO));
                            Volver();
                        }
                    }

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                                final String failingUrl) {

                        MostrarAlerta(getString(R.string.perfilErrorRecargaError));
                    }
                });

                // Same rule as for debt payments: some recharge URLs are sent to the external
                // browser.
                if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(uriCompraSaldo)) {

                    //Cargar el webview
                    viewFlipper.setDisplayedChild(28);
                    myWebView.loadUrl(uriCompraSaldo);
                }
                else {

                    //Mostrar un aviso y abrir el pago en el navegador
                    AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    alert.setCancelable(false);
                    alert.setTitle(getString(R.string.menuTextoPagoTarjeta));

                    alert.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
                    alert.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Unlike the debt flow, this path does not call Volver() before
                            // opening the browser.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCompraSaldo));
                            startActivity(browserIntent);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create().show();
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // The dialog is dismissed last here, after any WebView setup, and on both the success
            // and error branches.
            progressDialog.dismiss();
        }
    }

     //Objetos auxiliares para la actividad
    private AlertaDetalleDeuda alertaDetalleDeuda;
    private AlertaDetalleCargo alertaDetalleCargo;
    private AlertaDetalleCargoBancario alertaDetalleCargoBancario;
}
