/*
 * Signs the user in through the Facebook OAuth dialog in a WebView, then fetches the profile and
 * authenticates with the app's session layer. The WebViewClient scans each starting URL for an
 * access_token; the first token found switches the flipper and starts CargarPerfilFacebook, which
 * queries the Graph "/me" endpoint. With an email, the chain continues through Autenticar to
 * VolverACargarConfiguracion, which reloads session data and opens ActividadPrincipal. A missing
 * email or an authentication error sends the profile to ActividadRegistro instead. The saved
 * "NombreUsuarioFB" preference and the c_user cookie together decide whether to offer the previous
 * session.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActividadWebFaceBook extends Activity {

    WebView webview = null;
    /**
     * Shared by the WebViewClient and all three tasks. onPause sets it to null, so every use
     * checks for null first.
     */
    ProgressDialog finalPd = null;
    private SharedPreferences sP;
    /**
     * Set once a token has been found, so later page starts that still carry a token do not launch
     * a second profile load.
     */
    boolean cargandoPerfil = false;
    /**
     * Kept so that Autenticar can hand the same profile to registration when authentication fails.
     */
    private PerfilFacebook perfilActual = null;
    /**
     * As used here, child 0 is the web page, child 1 is shown while the profile loads, and child 2
     * offers the previous account.
     */
    ViewFlipper viewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_web_facebook);

        // The flipper is looked up before super.onCreate, because the later branches switch its
        // children.
        viewFlipper = (ViewFlipper) findViewById(R.id.webFaceBook_viewFlipperContenido);

        super.onCreate(savedInstanceState);

        Utils.cambiarColorStatusBar(this, Utils.obtenerColorPrincipal(this));

        try {

            ImageView logoIamgeview = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
            Bitmap logo = Config.GetLogo();

            if (logo != null)
                logoIamgeview.setImageBitmap(logo);

            findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.GONE);

            webview = (WebView) findViewById(R.id.reservas_webView);
            webview.clearView();

            // The dialog is not cancelable, so it can only go away through the dismiss calls in
            // the callbacks and tasks.
            finalPd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            finalPd.setMessage(getString(R.string.textoCargando));
            finalPd.setCancelable(false);

            webview.setWebViewClient(new WebViewClient() {

                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    if (finalPd != null && !finalPd.isShowing()) {
                        finalPd.show();
                    }

                    Log.i("", "+++++" + url);
                    // Loading stops for any URL containing "mbasic" in any letter case. The token
                    // search below still runs on that URL.
                    if (url.toLowerCase().contains("mbasic".toLowerCase())) {
                        view.stopLoading();
                    }

                    buscaAccessToken(url);
                }

                public void onPageFinished(WebView view, String url) {
                    if (finalPd != null && finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failUrl) {
                    if (finalPd != null && finalPd.isShowing())
                        finalPd.dismiss();
                    // Any load error ends the activity and shows the connection-error alert.
                    ActividadWebFaceBook.this.finish();
                    Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.facebookTextoErrorNoSehaPodidoConectar), "");
                }
            });

            // The "data" preferences file also holds "deviceId" and "DeFacebook", which the
            // authentication steps read and write.
            sP = getSharedPreferences("data", Context.MODE_PRIVATE);
            String nombreUsuario = sP.getString("NombreUsuarioFB", "");

            // Both a c_user cookie and a saved name are required. For example, with the cookie
            // present but a saved name of "", the else branch clears the cookies and starts a
            // fresh login.
            if (getCookie("https://www.facebook.com", "c_user") != null && !nombreUsuario.isEmpty()) {

                viewFlipper.setDisplayedChild(2);

                Button iniciarSesionAnterior = findViewById(R.id.login_buttonLoginFacebookSesionAnterior);
                Button cerrarSesionConOtra = findViewById(R.id.login_buttonLoginFacebookSesionNueva);

                iniciarSesionAnterior.setText(String.format("%s %s", getString(R.string.textoIniciarSesionComo), nombreUsuario));
                cerrarSesionConOtra.setText(getString(R.string.textoCerrarYIniciarConOtraCuenta));

                iniciarSesionAnterior.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewFlipper.setDisplayedChild(0);
                        // Continues with the existing cookies. The base comes from the
                        // matchpoint.facebook.uri property, and type=user_agent makes the dialog
                        // return the token inside the redirect URL.
                        webview.loadUrl(System.getProperty("matchpoint.facebook.uri", "https://www.facebook.com") + "/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=user_birthday,public_profile,email&type=user_agent");
                    }
                });

                cerrarSesionConOtra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The saved name and all cookies are cleared first, so the dialog cannot
                        // silently reuse the previous account.
                        SharedPreferences.Editor editorFB = sP.edit();
                        editorFB.putString("NombreUsuarioFB", "");
                        editorFB.apply();

                        viewFlipper.setDisplayedChild(0);
                        CookieManager.getInstance().removeAllCookie();
                        webview.loadUrl(System.getProperty("matchpoint.facebook.uri", "https://www.facebook.com") + "/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=user_birthday,public_profile,email&type=user_agent");
                    }
                });
            } else {

                // Same reset as the "other account" button, so each fresh login starts without
                // stored cookies.
                SharedPreferences.Editor editorFB = sP.edit();
                editorFB.putString("NombreUsuarioFB", "");
                editorFB.apply();

                CookieManager.getInstance().removeAllCookie();
                webview.loadUrl(System.getProperty("matchpoint.facebook.uri", "https://www.facebook.com") + "/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=user_birthday,public_profile,email&type=user_agent");
            }

        } catch (Exception ex) {
            this.finish();
            Utils.MostrarAlertaError(this, getString(R.string.facebookTextoErrorNoSehaPodidoConectar), "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (finalPd != null && finalPd.isShowing())
            finalPd.dismiss();

        finalPd = null;
    }

    public void Volver() {
        this.onBackPressed();
    }

    public void buttonVolver_Click(View v) {
        Volver();
    }

    private void buscaAccessToken(String url) {

        String AccessToken = extraerAccessToken(url);

        if (!AccessToken.isEmpty() && AccessToken != null && !cargandoPerfil) {
            viewFlipper.setDisplayedChild(1);
            cargandoPerfil = true;
            if (finalPd != null && !finalPd.isShowing()) {
                finalPd.show();
            }
            new CargarPerfilFacebook().execute(AccessToken);
        }
    }

    /**
     * Returns the text between "access_token=" and the last "&" that follows it, because the group
     * is greedy, or "" when there is no match. For example, "#access_token=ABC&expires_in=60"
     * gives "ABC", while "access_token=ABC&e=60&x=1" gives "ABC&e=60". A token with no "&" after
     * it gives "".
     */
    private static String extraerAccessToken(String url) {

        String accessTokenPrefijo = "access_token=(.*)&";

        String access_token = "";
        Pattern pattern = Pattern.compile(accessTokenPrefijo, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find())
            access_token = url.substring(matcher.start(1), matcher.end(1));

        return access_token;
    }

    /**
     * Splits the cookie string on ";" and takes the text after the first "=" of any entry that
     * contains the name. For example, "a=1; c_user=42" yields "42". A later matching entry
     * overwrites an earlier one, and the result is null when there are no cookies or no match.
     */
    private static String getCookie(String siteName, String CookieName) {
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);

        if (cookies != null) {

            String[] temp = cookies.split(";");
            for (String ar1 : temp) {
                if (ar1.contains(CookieName)) {
                    String[] temp1 = ar1.split("=");
                    CookieValue = temp1[1];
                }
            }
        }
        return CookieValue;
    }

    private class CargarPerfilFacebook extends AsyncTask<String, Void, PerfilFacebook> {

        /**
         * Runs one GET on the Graph "/me" endpoint. Fields missing from the JSON become "". Any
         * exception is logged and yields null, which onPostExecute treats as failure.
         */
        protected PerfilFacebook doInBackground(String... AccessToken) {
            PerfilFacebook respuesta = null;
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // The setting matchpoint.facebook.uri / matchpoint.facebook.graph.uri (system properties) points Facebook at a stand-in in runs
                String url = System.getProperty("matchpoint.facebook.graph.uri", "https://graph.facebook.com") + "/me?fields=id,name,gender,first_name,last_name,birthday,email&access_token=" + AccessToken[0];

                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpclient.execute(httpGet);

                HttpEntity entity = httpResponse.getEntity();

                if (entity != null) {
                    String retSrc = EntityUtils.toString(entity);
                    // parsing data
                    JSONObject jsonObj = new JSONObject(retSrc);

                    String Facebook_id = jsonObj.has("id") ? jsonObj.getString("id") : "";
                    String Facebook_nombreCompleto = jsonObj.has("name") ? jsonObj.getString("name") : "";
                    String Facebook_sexo = jsonObj.has("gender") ? jsonObj.getString("gender") : "";
                    String Facebook_nombre = jsonObj.has("first_name") ? jsonObj.getString("first_name") : "";
                    String Facebook_apellidos = jsonObj.has("last_name") ? jsonObj.getString("last_name") : "";
                    String Facebook_FechaNac = jsonObj.has("birthday") ? jsonObj.getString("birthday") : "";
                    String Facebook_email = jsonObj.has("email") ? jsonObj.getString("email") : "";

                    respuesta = new PerfilFacebook("", Facebook_nombreCompleto, Facebook_nombre, Facebook_apellidos, Facebook_FechaNac,
                            Facebook_sexo, "", Facebook_email, Facebook_id);
                }

            } catch (Exception ex) {
                Log.i("", "++++Error en obtenerPerfilFacebook:" + ex);
            }

            return respuesta;
        }

        protected void onPostExecute(PerfilFacebook resultado) {
            if (resultado != null) {
                perfilActual = resultado;

                if (!resultado.getEmail().isEmpty()) { //Si el usuario ha configurado el correo directamente logamos. Si no, mandamos a la ventana de registro para añadir un correo

                    sP = getSharedPreferences("data", Context.MODE_PRIVATE);

                    // Passes the Facebook id, the stored deviceId ("" if never saved), the
                    // platform name and the OS release. Autenticar forwards only the first four
                    // values.
                    new Autenticar().execute(resultado.getFacebookid(),
                            sP.getString("deviceId", ""),
                            "android", Build.VERSION.RELEASE,
                            Build.VERSION.RELEASE);

                } else {
                    // The activity finishes before registration starts, so going back from
                    // registration does not return to this login page.
                    ActividadWebFaceBook.this.finish();
                    Context contexto = getApplicationContext();
                    Intent intent = new Intent(contexto, ActividadRegistro.class);
                    intent.putExtra("PerfilFacebook", resultado);
                    startActivity(intent);

                }
            } else {

                if (finalPd != null && finalPd.isShowing())
                    finalPd.dismiss();

                ActividadWebFaceBook.this.finish();
                // A failed profile fetch closes the screen and shows the public-profile error.
                Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
        }
    }

    private class VolverACargarConfiguracion extends AsyncTask<Void, Void, RespuestaObtenerConfiguracionCentro> {

        public RespuestaObtenerConfiguracionCentro doInBackground(Void... params) {
            return DatosSesion.ObtenerDatosSesion(ActividadWebFaceBook.this);
        }

        protected void onPostExecute(RespuestaObtenerConfiguracionCentro resultado) {

            if (finalPd != null && finalPd.isShowing())
                finalPd.dismiss();

            // The tab bar id is reset before ActividadPrincipal starts, and the "esHome" extra
            // asks it to open on home.
            ActividadPrincipal.resetIdTabBar();

            Intent intent = new Intent(ActividadWebFaceBook.this,
                    ActividadPrincipal.class);
            intent.putExtra("esHome", true);
            startActivity(intent);
            ActividadWebFaceBook.this.finish();
        }
    }

    private class Autenticar extends AsyncTask<String, Void, Integer> {

        /**
         * Returns null on success and the Excepcion error code on failure. onPostExecute branches
         * on that null.
         */
        protected Integer doInBackground(String... params) {
            try {
                DatosSesion.AutenticarConFB(params[0], params[1], params[2], params[3], ActividadWebFaceBook.this);
            } catch (Excepcion e) {
                return e.getError();
            }
            return null;
        }

        protected void onPostExecute(Integer resultado) {

            if (resultado == null) {       //Es valido lanzamos la actividad principal

                if (finalPd != null && finalPd.isShowing())
                    finalPd.dismiss();

                sP = getSharedPreferences("data", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sP.edit();
                editor.putString("NombreUsuarioFB", DatosSesion.GetNombreUsuarioSeleccionado());  //Nos guardamos el nombre de usuario para mostrarlo si se cierra sesión
                editor.putBoolean("DeFacebook", true);
                editor.apply();

                // The dialog dismissed just above is shown again to cover the configuration
                // reload, unless a pause has already nulled it.
                if (finalPd != null)
                    finalPd.show();
                new VolverACargarConfiguracion().execute();

            } else { //Si no se ha podido autenticar, lanzamos la ventana de registro

                // Any error code sends the user to registration, carrying the profile that was
                // fetched.
                ActividadWebFaceBook.this.finish();
                Context contexto = getApplicationContext();
                Intent intent = new Intent(contexto, ActividadRegistro.class);
                intent.putExtra("PerfilFacebook", perfilActual);
                startActivity(intent);
            }
        }
    }

}
