/*
 * Shows a web page or an HTML snippet passed in the launching Intent inside a WebView, and reacts
 * to payment result pages by alerting and leaving the screen. onCreate configures the WebView,
 * reads the "abrirFuera", "URL" and "HTML" extras, and installs a WebViewClient that decides at
 * each page start whether to stay, hand the URL to another app, or close. Content is loaded only
 * when there is no saved state. The inherited progressDialog is shown before loading and dismissed
 * on page finish, error or pause. onPause nulls it, so every later use checks for null first.
 * WebView history survives recreation through onSaveInstanceState and onRestoreInstanceState.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadWeb extends Actividad {

    private WebView webview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the layout is inflated, or the inflated views would not
        // pick it up.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_web);
        super.onCreate(savedInstanceState);

        try {
            final ImageView logoImageview = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
            final Bitmap logo = Config.GetLogo();

            if (logo != null)
                logoImageview.setImageBitmap(logo);

            webview = (WebView) findViewById(R.id.reservas_webView);

            {

                webview.getSettings().setSupportZoom(true);
                webview.getSettings().setBuiltInZoomControls(true);
                // Wide viewport together with overview mode makes pages start zoomed out to fit
                // the screen width.
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setDatabaseEnabled(true);
                webview.getSettings().setAllowContentAccess(true);
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webview.getSettings().setDomStorageEnabled(true);
                // Downloads go to whichever app handles ACTION_VIEW for the URL. If no app can,
                // startActivity throws, the exception is swallowed, and the toast is the only
                // feedback.
                webview.setDownloadListener(new DownloadListener() {

                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {

                        Log.i("++++++", "+++++++++URL" + url);
                        Toast.makeText(getApplicationContext(), getString(R.string.textoDescargandoArchivo), Toast.LENGTH_LONG).show();
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });

                // Only a fresh start gets the blank page; after recreation, onRestoreInstanceState
                // refills the WebView instead.
                if (savedInstanceState == null)
                    webview.loadUrl("about:blank");

                // The carnet button appears only when a carnet is available and the authentication
                // type is 0. A failure to find or show the view is ignored.
                if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0)
                    try {
                        findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
                    } catch (Exception | Error e) {
                    }

                Bundle extras = getIntent().getExtras();

                if (extras != null) {

                    // An absent extra leaves its default in place: false for abrirFuera and "" for
                    // the URL and HTML.
                    boolean AbrirUrlFueraDeLaApp = false;
                    String UrlEnlace = "";
                    String HtmlContenido = "";

                    if (getIntent().hasExtra("abrirFuera"))
                        AbrirUrlFueraDeLaApp = extras.getBoolean("abrirFuera");

                    if (getIntent().hasExtra("URL"))
                        UrlEnlace = extras.getString("URL");

                    if (getIntent().hasExtra("HTML"))
                        HtmlContenido = extras.getString("HTML");

                    Log.i("+++++", "++++++++++++++++++++++*******+++urlenlace:" + UrlEnlace);
                    Log.i("+++++", "++++++++++++++++++++++*******+++htmlContenido:" + HtmlContenido);

                    // The anonymous WebViewClient can only capture an effectively final copy of
                    // the flag.
                    final boolean finalAbrirUrlFueraDeLaApp = AbrirUrlFueraDeLaApp;
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {

                            // When the URL contains "zoom" or "revivi", or abrirFuera is true, the
                            // page is opened in another app and this screen closes. With
                            // abrirFuera true this applies to every page, including the first.
                            // Otherwise only payment result pages act: a page start for
                            // ".../ReturnOK.aspx?id=1" shows the success alert, stops loading and
                            // calls Volver; ReturnKO.aspx shows the error alert instead; any other
                            // URL loads normally.
                            if (!url.contains("zoom") && !url.contains("revivi") && !finalAbrirUrlFueraDeLaApp) {
                                if (url.contains("ReturnOK.aspx")) {
                                    Utils.MostrarAlertaSuccess(ActividadWeb.this, getString(R.string.textPagadoCorrectamente), "");
                                    view.stopLoading();
                                    Volver();
                                } else if (url.contains("ReturnKO.aspx")) {
                                    Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textNoSeHaPodidoPagar), "");
                                    view.stopLoading();
                                    Volver();
                                }
                            } else {
                                // Se abre fuera de la app
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                                view.stopLoading();
                                Volver();
                            }
                        }

                        public void onPageFinished(WebView view, String url) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }

                        // An error whose description is net::ERR_UNKNOWN_URL_SCHEME is ignored and
                        // the page stays. Any other error closes the screen and shows the
                        // load-error alert.
                        public void onReceivedError(WebView view, int errorCode, String description, String failUrl) {

                            Log.i("+++++", "+11++++++" + description + "+++" + failUrl + "+++" + errorCode);
                            if (!description.equalsIgnoreCase("net::ERR_UNKNOWN_URL_SCHEME")) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                customFinishMenuInferior();
                                Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            // Returning true for fb: and instagram: links stops the WebView from
                            // trying to load them. Every other URL gets the default handling.
                            if (url.startsWith("fb:") || url.startsWith("instagram:"))
                                return true;

                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });

                    try {
                        // The dialog is shown only on a fresh start, because a restored WebView
                        // does not reload here.
                        if (savedInstanceState == null && progressDialog != null && !progressDialog.isShowing())
                            progressDialog.show();

                        // A non-empty URL wins over HTML. If both extras are given, only the URL
                        // loads. With a null base URL, relative links in the HTML have nothing to
                        // resolve against.
                        if (savedInstanceState == null && UrlEnlace != null && !UrlEnlace.isEmpty()) {
                            webview.loadUrl(UrlEnlace);
                        } else if (savedInstanceState == null && HtmlContenido != null && !HtmlContenido.isEmpty()) {
                            webview.loadDataWithBaseURL(null, HtmlContenido, "text/html", "UTF-8", null);
                        }

                        // With the CONDICIONESLEGALES extra, this listener replaces the earlier
                        // one. Downloads then open externally with no toast and no catch, and the
                        // screen closes.
                        if (getIntent().hasExtra("CONDICIONESLEGALES")) {

                            webview.setDownloadListener(new DownloadListener() {
                                @Override
                                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);

                                    ActividadWeb.this.customFinishMenuInferior();
                                }
                            });

                        }
                    } catch (Exception ex) {
                        ActividadWeb.this.customFinishMenuInferior();
                        Log.i("+++++", "+++++++" + ex.toString());
                        Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarEnlace), "");
                    }

                } else {
                    // Starting with no extras at all counts as a load failure.
                    customFinishMenuInferior();
                    Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarEnlace), "");
                }
            }

        } catch (Exception | Error ex) {
            // Error is caught as well as Exception, so any failure during setup ends in the same
            // close-and-alert path.
            customFinishMenuInferior();
            Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarEnlace), "");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // From here on the dialog stays null, so the WebViewClient callbacks skip it.
        progressDialog = null;
    }

    @Override
    public void Volver() {
        ActividadWeb.this.customFinishMenuInferior();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView back/forward list goes into the same bundle. A non-null savedInstanceState
        // then makes onCreate skip its own loads.
        webview.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webview.restoreState(savedInstanceState);
    }
}
