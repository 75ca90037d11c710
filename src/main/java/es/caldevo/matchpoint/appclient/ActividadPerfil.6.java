package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaNivelAlcanzado.AlertaNivelAlcanzado;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.ControlesPropios.FontFitTextView;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoCategorias;
import es.caldevo.matchpoint.library.ListadoMovimientosBonos;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.List;

/**
 * Profile screen of the client app. Every server call runs in an AsyncTask, and each onPostExecute
 * switches the shared viewFlipper to the matching child and dismisses progressDialog on the UI
 * thread.
 */
public class ActividadPerfil extends Actividad
{
    private SharedPreferences sP;
    private static boolean iniciarDatosSessionPorDatosCambiados;
    private Boolean privacidadCargada;
    private LoyaltyInformacionCliente loyaltyInformacionClienteActual;

    private int idCategoriaSeleccionada;
    private boolean saltarPantallaCategoriasBonosDisponiblesParaVenta;

    /**
     * Loads loyalty data for the card. If the result is null the card is hidden and no error is
     * shown; the error field is set but never read here.
     */
    private class CargarLoyaltyObtenerInformacionCliente extends AsyncTask<Void, Void, LoyaltyInformacionCliente> {
        private int error = 1;

        @Override
        protected LoyaltyInformacionCliente doInBackground(Void... params) {
            try {
                return ServicioCuenta.LoyaltyObtenerInformacionCliente(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final LoyaltyInformacionCliente informacion) {
            // Dismissed first, so the dialog closes whether or not loyalty data arrived.
            progressDialog.dismiss();
            loyaltyInformacionClienteActual = informacion;
            final CardView cardView = (CardView) findViewById(R.id.perfil_linearLayoutLoyalty);
            final CustomBadgeView customBadgeView = (CustomBadgeView) findViewById(R.id.perfil_customBadgeView);
            FontFitTextView textViewPuntos = (FontFitTextView) findViewById(R.id.perfil_textViewPuntos);
            final TextView textViewExplicacionProximoNivel = (TextView) findViewById(R.id.perfil_textViewExplicacionProximoNivel);
            final RelativeLayout relativeLayoutProgresoProximoNivelFondo = (RelativeLayout) findViewById(R.id.perfil_relativeLayoutProgressoProximoNivelfondo);
            final RelativeLayout relativeLayoutProgresoProximoNivel = (RelativeLayout) findViewById(R.id.perfil_relativeLayoutProgressoProximoNivel);
            if (informacion != null) {
                sP = getSharedPreferences("data", Context.MODE_PRIVATE);
                String fechaNivelActualPrevio = sP.getString("fechaNivelAlcanzado", "");
                // The level-up alert appears only when the stored level date differs from the
                // server's. The new date is saved before the alert is shown, so it fires once per
                // change. On a first run the stored default is "", so any non-empty date triggers
                // it.
                if (!fechaNivelActualPrevio.equalsIgnoreCase(loyaltyInformacionClienteActual.getFechaAlcanceNivel())) {
                    SharedPreferences.Editor editor = sP.edit();
                    editor.putString("fechaNivelAlcanzado", loyaltyInformacionClienteActual.getFechaAlcanceNivel());
                    editor.apply();
                    AlertaNivelAlcanzado alertaNivelAlcanzado = new AlertaNivelAlcanzado(ActividadPerfil.this, loyaltyInformacionClienteActual);
                    alertaNivelAlcanzado.show();
                }
                cardView.setVisibility(View.VISIBLE);
                // Tinting happens only when the value passes the hex check, because
                // Color.parseColor throws IllegalArgumentException on an unrecognised colour
                // string.
                if (Utils.isHexadecimal(informacion.getColor()))
                    customBadgeView.setTintColor(Color.parseColor(informacion.getColor()));
                textViewPuntos.setText(String.format("%d %s",  informacion.getPuntos(), getString(R.string.rankingTextoPuntos)));
                // Swaps the bounds when the server sends them reversed. This must happen before
                // the remaining-points and percentage calculations, which both read the maximum.
                if (informacion.getNivelActualPuntosMaximo() < informacion.getNivelActualPuntosMinimo()) {
                    int auxPuntosMaximo = informacion.getNivelActualPuntosMaximo();
                    informacion.setNivelActualPuntosMaximo(informacion.getNivelActualPuntosMinimo());
                    informacion.setNivelActualPuntosMinimo(auxPuntosMaximo);
                }
                // Shows how many points are still needed. The "+ 1" means the next level begins
                // one point above this level's maximum; with maximum 499 and 450 points the text
                // asks for 50 more.
                int puntosParaSiguienteNivel = (informacion.getNivelActualPuntosMaximo() - informacion.getPuntos()) + 1;
                textViewExplicacionProximoNivel.setText(String.format("%s %s %s", getString(R.string.textoFaltan), String.format("%d %s",  puntosParaSiguienteNivel, getString(R.string.rankingTextoPuntos)), getString(R.string.textoParaElProximoNivel)));
                // The width is computed inside post() because the background layout has no
                // measured width until the layout pass runs. Reading getWidth() directly here
                // could return 0 and leave the bar empty.
                relativeLayoutProgresoProximoNivelFondo.post(new Runnable() {
                    public void run() {
                        // The bar's denominator is maximum + 1, so it reaches 100% at the first
                        // point of the next level. With 450 points and maximum 499 it fills
                        // 450/500 = 0.9 of the background width. The minimum is not subtracted, so
                        // the bar measures from zero, not from the start of the level.
                        float percent = (float) informacion.getPuntos() / (informacion.getNivelActualPuntosMaximo() + 1);
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) relativeLayoutProgresoProximoNivel.getLayoutParams();
                        relativeLayoutParams.width = (int) (percent * relativeLayoutProgresoProximoNivelFondo.getWidth());
                        relativeLayoutProgresoProximoNivel.setLayoutParams(relativeLayoutParams);
                    }
                });
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the privacy form from the server record. The form page (flipper child 2) is shown only
     * on success; on failure an error alert appears and the page is not switched.
     */
    private class CargarInformacionPrivacidad extends AsyncTask<Void, Void, FichaInformacionPrivacidad>
    {
        @Override
        protected FichaInformacionPrivacidad doInBackground(Void... params) {
            try
            {
                return ServicioCuenta.ObtenerFichaInformacionPrivacidad(ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPrivacidad ficha)
        {
            if (ficha != null)
            {
                RadioGroup rg = (RadioGroup) findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
                int indiceRadioButton;
                if (ficha.GetPerfilMostrarA().equals("todos"))
                    indiceRadioButton = 1;
                else
                if (ficha.GetPerfilMostrarA().equals("amigos"))
                    indiceRadioButton = 2;
                else
                indiceRadioButton = 0;
                RadioButton radioButton = (RadioButton) rg.getChildAt(indiceRadioButton);
                radioButton.setChecked(true);

                CheckBox checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas);
                checkBox.setChecked(ficha.GetPerfilPermiteLocalizar());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre);
                checkBox.setChecked(ficha.GetPerfilMostrarNombre());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad);
                checkBox.setChecked(ficha.GetPerfilMostrarCiudad());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail);
                checkBox.setChecked(ficha.GetPerfilMostrarEmail());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil);
                checkBox.setChecked(ficha.GetPerfilMostrarMovil());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial);
                checkBox.setChecked(ficha.GetAutorizaEnvioInformacionComercial());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen);
                checkBox.setChecked(ficha.GetAutorizaUsoImagen());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail);
                checkBox.setChecked(ficha.GetNoDeseoRecibirComunicacionesViaEmail());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms);
                checkBox.setChecked(ficha.GetNoDeseoRecibirComunicacionesViaSms());

                // Records that the form now holds server values.
                privacidadCargada = true;
                viewFlipper.setDisplayedChild(2);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPrivacidad), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Sends one of two updates, chosen by the first parameter: 0 sends personal data, any other
     * value sends privacy settings.
     */
    private class ActualizarPerfil extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            if (params[0] == 0)
                return ActualizarInformacionPersonal();
            else
                return ActualizarInformacionPrivacidad();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            // A null result is treated the same as false.
            if ((result != null) && (result))
            {
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
                // Flags that session data must be rebuilt, then reopens the dialog and reloads
                // personal data so the screen shows what the server stored.
                iniciarDatosSessionPorDatosCambiados = true;
                progressDialog.show();
                CargarInformacionPersonal task = new CargarInformacionPersonal();
                task.execute();
            }
            else
            {
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
            }
        }
    }

    /**
     * Fetches the description for one level, identified by the first integer parameter. The
     * returned HTML is passed to ActividadWeb under the "HTML" extra.
     */
    private class CargarObtenerInfoNivel extends AsyncTask<Integer, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(Integer... idsCategoria) {

            try {
                return ServicioClub.ObtenerDescripcionNivel(idsCategoria[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String datosNivel)
        {
            if (datosNivel != null)
            {
                // Mostrar el contenido
                Intent i = new Intent(ActividadPerfil.this, ActividadWeb.class);
                i.putExtra("HTML", datosNivel);
                startActivity(i);
            }
            else
            {
                // The error field starts at 1, which is the code used for the message when no
                // Excepcion supplied one.
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Gets the card-registration address. Depending on Utils.ParsearUrlPagoDetectarSiAbrirFuera,
     * it either opens that address in the external browser after the user confirms, or loads it
     * into the embedded WebView.
     */
    private class CargarObtenerUriRegistroNuevaTarjeta extends AsyncTask<Void, Void, String>
    {
        private int error = 1;

        @Override
        protected String doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerUriRegistroNuevaTarjeta(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String uri)
        {
            if (uri != null)
            {
                WebView webContent = (WebView) findViewById(R.id.reservas_webView);
                webContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                final WebSettings settingsWebView = webContent.getSettings();
                settingsWebView.setSupportZoom(true);
                settingsWebView.setBuiltInZoomControls(true);
                settingsWebView.setJavaScriptEnabled(true);
                settingsWebView.setDatabaseEnabled(true);
                settingsWebView.setAllowContentAccess(true);
                settingsWebView.setJavaScriptCanOpenWindowsAutomatically(true);
                settingsWebView.setDomStorageEnabled(true);
                webContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                webContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        // Shown on every page start and dismissed in onPageFinished, so redirects
                        // reopen the dialog.
                        progressDialog.show();
                        // Mirar si estamos en una pagina de retorno
                        String ultimoSlash = "";
                        try {
                            URL urlActual = new URL(url);
                            // Takes the last path segment to detect the two return pages. If the
                            // URL cannot be parsed, ultimoSlash stays "" and matches neither page.
                            String[] rutaDividida = urlActual.getPath().split("/");
                            ultimoSlash = rutaDividida[rutaDividida.length - 1];
                        } catch (Exception e) {
                            Log.i("", "++++++++ Exception :" + e);
                        }
                        // Return pages are detected as navigation starts, before they load. Each
                        // one shows an alert and leaves the web page through Volver().
                        if (ultimoSlash.equals("ReturnOK.aspx"))
                        {
                            MostrarAlerta(getString(R.string.registroRegistradoCorrectamente));
                            Volver();
                        }
                        else
                        if (ultimoSlash.equals("ReturnKO.aspx"))
                        {
                            MostrarAlerta(getString(R.string.textoErrorDesconocido));
                            Volver();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                    {
                        MostrarAlerta(getString(R.string.textoErrorDesconocido));
                    }
                });
                if (Utils.ParsearUrlPagoDetectarSiAbrirFuera(uri))
                {
                    AlertDialog.Builder builderConf = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    builderConf.setCancelable(false);
                    builderConf.setTitle(getString(R.string.menuTextoPagoTarjeta));
                    String mensajeAviso = getString(R.string.textoContinuarEnElNavegador);
                    builderConf.setMessage(String.format("%s\n", mensajeAviso));
                    builderConf.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Calls Volver() before starting the browser, so the in-app screen has
                            // already moved back when the user returns.
                            Volver();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(uri));
                            startActivity(browserIntent);
                        }
                    });
                    builderConf.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
                    AlertDialog alertConf = builderConf.create();
                    alertConf.show();
                }
                else
                {
                    // Flipper child 28 holds the WebView. It is shown before loading so the page's
                    // progress is visible.
                    viewFlipper.setDisplayedChild(28);
                    webContent.loadUrl(uri);
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Runs after both branches. A dialog reopened by onPageStarted is closed again in
            // onPageFinished.
            progressDialog.dismiss();
        }
    }

    /**
     * Lists the user's vouchers. Tapping an entry loads that voucher's details by its id.
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerBonosDisponibles(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos)
        {
            if (bonos != null)
            {
                // Non-null but empty means the user has no vouchers: a notice is shown and the
                // view is not switched.
                if (bonos.size() > 0)
                {
                    // Child 11 holds both lists. Voucher and movement listings share it, toggling
                    // which ListView is visible.
                    viewFlipper.setDisplayedChild(11);
                    ListView listViewMovimientos = (ListView) findViewById(R.id.perfil_listViewBonosMovimientos);
                    ListView listViewBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listViewBonos.setVisibility(View.VISIBLE);
                    listViewMovimientos.setVisibility(View.GONE);
                    ListadoBonos itemsAdapter = new ListadoBonos(ActividadPerfil.this, bonos);
                    listViewBonos.setAdapter(itemsAdapter);
                    listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            final RegistroListadoBono bono = bonos.get(position);
                            progressDialog.show();
                            CargarObtenerDetalleBono task = new CargarObtenerDetalleBono(bono.getIdBono());
                            task.execute();
                        }
                    });
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Lists voucher movements, requesting 20 entries from the service.
     */
    private class CargarListadoMovimientosBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoMovimientoBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerMovimientosBonos(20, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMovimientoBono> bonos)
        {
            if (bonos != null)
            {
                if (bonos.size() > 0)
                {
                    viewFlipper.setDisplayedChild(11);
                    ListView listViewMovimientos = (ListView) findViewById(R.id.perfil_listViewBonosMovimientos);
                    ListView listViewBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listViewBonos.setVisibility(View.GONE);
                    listViewMovimientos.setVisibility(View.VISIBLE);
                    ListadoMovimientosBonos itemsAdapter = new ListadoMovimientosBonos(ActividadPerfil.this, bonos);
                    listViewMovimientos.setAdapter(itemsAdapter);
                    listViewMovimientos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        }
                    });
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the sale categories for vouchers. With no categories, or on error, it skips the
     * category screen and lists vouchers for category 0 directly. The saltar flag records which
     * path was taken.
     */
    private class ObtenerCategoriasBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoCategoriaBonoALaVenta>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoCategoriaBonoALaVenta> doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerCategoriasBonosDisponiblesParaVenta(ActividadPerfil.this);
            }
            catch (Excepcion excepcion)
            {
                error = excepcion.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCategoriaBonoALaVenta> categorias)
        {
            // Dismissed at the start because each branch either shows a list or reopens the dialog
            // for the next request.
            progressDialog.dismiss();
            if (categorias != null)
            {
                if (categorias.size() > 0)
                {
                    saltarPantallaCategoriasBonosDisponiblesParaVenta = false;
                    viewFlipper.setDisplayedChild(14);
                    ListView listViewCategorias = (ListView) findViewById(R.id.bonos_listViewCategoriasBonos);
                    // The category list may be absent from the layout. In that case the view
                    // switches to child 14 without an adapter.
                    if (listViewCategorias != null)
                    {
                        ListadoCategorias itemsAdapter = new ListadoCategorias(ActividadPerfil.this, categorias);
                        listViewCategorias.setAdapter(itemsAdapter);
                        listViewCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> a, View v, int position, long id)
                            {
                                final RegistroListadoCategoriaBonoALaVenta r = categorias.get(position);
                                // Stores the chosen category before loading, so later steps can
                                // refer back to it.
                                idCategoriaSeleccionada = r.getIdCategoria();
                                progressDialog.show();
                                ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(r.getIdCategoria(), "");
                                task.execute();
                            }
                        });
                    }
                } else
                {
                    saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
                    progressDialog.show();
                    ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(0, "");
                    task.execute();
                }
            } else
            {
                // An error is handled like an empty list, with no alert, so the user still reaches
                // the voucher list.
                saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
                progressDialog.show();
                ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(0, "");
                task.execute();
            }
        }
    }
}
