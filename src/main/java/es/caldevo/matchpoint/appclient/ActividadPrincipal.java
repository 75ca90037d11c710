package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import es.caldevo.matchpoint.Libreria.CustomOverlayView;
import es.caldevo.matchpoint.Libreria.KKViewPager;
import es.caldevo.matchpoint.Push.MyNotificationPublisher;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerConfiguracionCentro;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentroHtml;
import es.caldevo.matchpoint.library.AlertasCentro.OnBotonOkSeleccionadoAlerta;
import es.caldevo.matchpoint.library.CondicionesLegales.RespuestaHayCondicionesLegalesPendientesDeAceptar;
import es.caldevo.matchpoint.library.ControlesPropios.CircularImageView;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandableHeightGridView;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoEnlacesMenuPrincipal;
import es.caldevo.matchpoint.library.ListadoNoticiasMenuPrincipal;
import es.caldevo.matchpoint.library.ListadoRankingHome;
import es.caldevo.matchpoint.library.MatrizNoticiasHomeRoller;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.SeleccionarItemMenuLaterla.SeleccionarItemMenuLaterla;
import es.caldevo.matchpoint.library.SliderAdapter;
import es.caldevo.matchpoint.library.SliderAdapterCampeonatos;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRankingHome;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.json.JSONObject;

public class ActividadPrincipal extends Actividad implements Serializable {

    /**
     * Opened in onResume on the "data" preferences file with mode 0 (private); in this class it is
     * only used there to reset the DeFacebook flag.
     */
    private SharedPreferences sP;

    /**
     * A single non-cancelable loading dialog shared by every task and click handler. It is shown
     * before a load or navigation starts and dismissed by whichever step ends that work, by the
     * web home's page callbacks, or by onPause once another screen covers this one.
     */
    private ProgressDialog progressDialog;

    /**
     * Slider auto-advance countdown. It stays null until a slider has been built, is replaced on
     * each page selection, is cancelled in onPause and is restarted in onResume.
     */
    CountDownTimer timer;

    /**
     * Centre list cached after the first CargarListadoCentros run; later runs reuse it instead of
     * calling the service, and recolocarCentroMarcado reorders it in place so the selected centre
     * comes first. A failed load stores null, so the next run fetches again.
     */
    private List<FichaDatosCentro> centrosDisponiblesActuales;

    /**
     * Set only when cargarHomeORedericcionar builds the home. Until then onResume does not reload
     * the configuration, so nothing is reloaded while the login alerts or legal conditions are
     * still pending, nor on the redirect path.
     */
    private boolean sePuedeVolverACargarConfiguracion;
    /**
     * True once cargarHomeORedericcionar has chosen the redirect path; from then on each onResume
     * calls redireccionarHome to continue the redirect sequence.
     */
    private boolean alertasMostradas;
    /**
     * Set in onCreate when the launching intent carries messagetype. On the redirect path
     * redireccionarHome handles the notification first and clears this flag, so the redirect
     * itself happens on the next resume.
     */
    private boolean hayNotificaciones;
    /**
     * False until redireccionar has opened the redirect target once. On a later call it is true
     * and the activity finishes instead, so coming back from the target closes this screen.
     */
    private boolean redireccionaLaHome;
    private String tipoRecargaHome = "";
    /**
     * Horizontal margin in pixels used by the home sections: card rows put it left of every card
     * and right of the last card only, and lists get it on both sides.
     */
    private int espacioSecciones = 17;
    /**
     * Guards the links list height adjustment so that it runs on the first
     * CargarEnlacesEnMenuPrincipal call only; nothing in this class resets it, so later reloads
     * keep the first height.
     */
    private boolean alturaLvEnlacesCalculado = false;


    /**
     * Replaces the stored intent so that later getIntent() reads, above all in
     * VerificarSiEsUnaNotificacion, see the extras of the newest launch instead of those of the
     * intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Hides the loading dialog that click handlers show right before startActivity, and stops the
     * slider countdown so the pager does not move while the screen is hidden; onResume starts it
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on every return to the screen, including the first one right after onCreate, when the
     * login checks have not finished yet and both flags below are still false.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The inactivity alarm (MyNotificationPublisher) counts from the last time the home shows.
        MyNotificationPublisher.ProgramarAlarmaInactividad(getApplicationContext());

        // Resets the DeFacebook flag each time the home is shown; apply() writes it to disk
        // asynchronously, so the call does not block the UI thread.
        sP = getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = sP.edit();
        editor.putBoolean("DeFacebook", false);
        editor.apply();

        // Only after the home has been built, and only when Utils reports sections to refresh, the
        // centre configuration is fetched again with cargarTodasSecciones false: the home is
        // redrawn only if the configuration changed, and even then the slider, the news and the
        // ranking, championship and centre chain are left as they are.
        if (sePuedeVolverACargarConfiguracion && Utils.haySeccionesParaActualizarConfigCentro()) {
            VolverACargarConfiguracion volverACargarConfiguracion = new VolverACargarConfiguracion(false);
            volverACargarConfiguracion.execute();
        }

        // On the redirect path each resume continues the sequence in redireccionarHome: a pending
        // notification first, then the redirect target, then finish() on the following return.
        if (alertasMostradas) {
            redireccionarHome();
        }

        // CountDownTimer.start() begins the slider countdown again from the full 7 seconds that
        // onPause cancelled.
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before setContentView so that the inflated layout resolves its
        // attributes, such as colorPrincipal, against it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_principal);
        viewFlipper = findViewById(R.id.principal_viewFlipperContenido);
        super.onCreate(savedInstanceState);

        // Non-cancelable, so the user cannot dismiss it while a load runs; the same instance is
        // reused for every load on this screen.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Only the presence of messagetype matters here; its value is read and consumed later in
        // VerificarSiEsUnaNotificacion.
        if (getIntent().hasExtra("messagetype")) {
            hayNotificaciones = true;
        }

        DatosSesion.setSessionCerrada(false);

        // The welcome alert uses the session's user name and is shown on every creation of this
        // activity.
        Utils.MostrarAlerta(this, DatosSesion.GetNombreUsuario(), getString(R.string.textoBienvenido), getApplicationContext(), "#FFFFFF", "icono_ok", "#32CD32");

        // Si tiene algún texto que mostrar con la alerta tras el login.
        if (!DatosSesion.getTextoAlertaTrasLogin().isEmpty()) {

            // The legal-conditions check starts only from this alert's OK button, so the user
            // first reads the post-login text and then gets the conditions, if any.
            new AlertasCentro(DatosSesion.getTextoAlertaTrasLogin(), ActividadPrincipal.this, new OnBotonOkSeleccionadoAlerta() {

                @Override
                public void onBotonOkAlertaSeleccionado() {
                    progressDialog.show();
                    CargarHayCondicionesLegalesPendientesDeAceptar cargarHayCondicionesLegalesPendientesDeAceptar = new CargarHayCondicionesLegalesPendientesDeAceptar();
                    cargarHayCondicionesLegalesPendientesDeAceptar.execute();
                }
            });

        } else {
            // The dialog stays up through the legal check and the home build; the tasks started
            // later, or the web page callbacks, dismiss it.
            progressDialog.show();
            CargarHayCondicionesLegalesPendientesDeAceptar cargarHayCondicionesLegalesPendientesDeAceptar = new CargarHayCondicionesLegalesPendientesDeAceptar();
            cargarHayCondicionesLegalesPendientesDeAceptar.execute();
        }
    }

    ////////////////////////////////////
    /////////EVENTOS BOTONES ///////////
    ////////////////////////////////////

    public void buttonVerPerfilPublico_Click(View view) {
        // Expects the clicked view's tag to hold the ranking entry; a view tagged with anything
        // else makes this cast throw.
        RegistroListadoEntradasRanking reg = (RegistroListadoEntradasRanking) view.getTag();

        Intent intent = new Intent(ActividadPrincipal.this, ActividadPerfilPublico.class);
        intent.putExtra("idCliente", reg.GetId());
        startActivity(intent);
    }

    /**
     * These handlers open a screen with no extras, on top of the home.
     */
    public void buttonVerCuadroReservas_Click(View view) {
        startActivity(new Intent(this, ActividadReservas.class));
    }

    public void buttonIrACampeonatos_Click(View view) {
        startActivity(new Intent(this, ActividadCampeonatosListado.class));
    }

    public void buttonIrAPartidas_Click(View view) {
        startActivity(new Intent(this, ActividadPartidas.class));
    }

    public void buttonIrAActividades_Click(View view) {
        startActivity(new Intent(this, ActividadActividades.class));
    }

    public void buttonIrARanking_Click(View view) {
        startActivity(new Intent(this, ActividadRanking.class));
    }

    /**
     * Back sends the user to the device launcher instead of finishing, so this activity stays in
     * its task; the home is otherwise closed only through finish() in redireccionar.
     */
    @Override
    public void onBackPressed() {
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

    ////////////////////////////////////
    ////////////////////////////////////
    ////////////////////////////////////

    private void CargarMenuPrincipal() {

        // The native home is built unless the redirect view is webhome and an HTML address is set;
        // both are needed for the web home. Example: view webhome with an empty address still
        // builds the native sections.
        if (!DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("webhome") || DatosSesion.GetRedireccionHome_Html().isEmpty()) {
            CargarImagenFondo();

            cargarLogoCentro();

            cargarSeccionesHome(true);
        } else {
            // The web home has no task chain behind it, so the notification check runs right away
            // instead of at the end of the chain.
            cargarHomeHtml();

            VerificarSiEsUnaNotificacion();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////DATOS LLAMADAS AL SERVICIO WEB///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    private class CargarObtenerPantallaPrincipalSlider extends AsyncTask<Void, Void, List<RegistroSliderHome>> {

        /**
         * A service exception becomes null here; onPostExecute then leaves the slider untouched.
         */
        @Override
        protected List<RegistroSliderHome> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerPantallaPrincipalSlider(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * Only a non-empty list rebuilds the slider; the dialog is dismissed in every case.
         */
        @Override
        protected void onPostExecute(List<RegistroSliderHome> result) {
            if (result != null) {
                if (result.size() > 0) {
                    CargarBannerSlider(result);
                }
            }
            progressDialog.dismiss();
        }
    }

    /////////////////

    private class CargarObtenerPantallaPrincipalPartidas extends AsyncTask<Void, Void, List<RegistroPartidaHome>> {

        /**
         * Same pattern as the slider task: failures become null and change nothing on screen.
         */
        @Override
        protected List<RegistroPartidaHome> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerPantallaPrincipalPartidas(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * A non-empty list redraws the matches row; null or empty leaves the row as it was, and
         * the dialog is dismissed either way.
         */
        @Override
        protected void onPostExecute(List<RegistroPartidaHome> result) {
            if (result != null) {
                if (result.size() > 0) {
                    CargarPartidasEnMenuPrincipal(result);
                }
            }
            progressDialog.dismiss();
        }
    }

    /////////////////

    private class CargarObtenerPantallaPrincipalActividades extends AsyncTask<Void, Void, List<RegistroActividadHome>> {

        /**
         * Failures become null, which leaves the activities row as it was.
         */
        @Override
        protected List<RegistroActividadHome> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerPantallaPrincipalActividades(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * The dialog is dismissed before the row is redrawn; only a non-empty list replaces the
         * cards.
         */
        @Override
        protected void onPostExecute(List<RegistroActividadHome> result) {
            progressDialog.dismiss();

            if (result != null) {
                if (result.size() > 0) {
                    CargarActividadesEnMenuPrincipal(result);
                }
            }
        }
    }

    /////////////////

    private class CargarObtenerPantallaPrincipalActualidad extends AsyncTask<Void, Void, List<RegistroActualidadHome>> {

        /**
         * Failures become null, which leaves the news section as it was.
         */
        @Override
        protected List<RegistroActualidadHome> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerPantallaPrincipalActualidad(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * Only a non-empty list re-renders the news section in the configured layout; the dialog
         * goes away in every case.
         */
        @Override
        protected void onPostExecute(List<RegistroActualidadHome> result) {
            if (result != null) {
                if (result.size() > 0) {
                    CargarNoticiasEnMenuPrincipal(result);
                }
            }

            progressDialog.dismiss();
        }
    }

    /////////////////

    private class CargarObtenerPantallaPrincipalCampeonatos extends AsyncTask<Void, Void, List<RegistroListadoCampeonato>> {

        /**
         * Failures become null; onPostExecute then keeps the section's current visibility but
         * still moves on in the chain.
         */
        @Override
        protected List<RegistroListadoCampeonato> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerPantallaPrincipalCampeonatos(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * Second link of the chain from cargarSeccionesHome: it runs after the ranking, or first
         * when the ranking is off. A null result leaves the section's visibility as it was, while
         * an empty list hides it.
         */
        @Override
        protected void onPostExecute(List<RegistroListadoCampeonato> result) {
            progressDialog.dismiss();

            if (result != null) {
                if (result.size() > 0) {
                    // Championships take over the top of the screen, so the background image and
                    // the centre logo from cargarLogoCentro are hidden even when no other section
                    // is active.
                    findViewById(R.id.principal_imageViewPrincipal).setVisibility(View.GONE);
                    findViewById(R.id.principal_FrameLayoutHomeLogo).setVisibility(View.GONE);
                    findViewById(R.id.principal_LinearLayoutCampeonatosPrincipal).setVisibility(View.VISIBLE);
                    CargarCampeonatosEnMenuPrincipal(result);
                } else {
                    findViewById(R.id.principal_LinearLayoutCampeonatosPrincipal).setVisibility(View.GONE);
                }
            }

            // Hands over to the centre selector when it is enabled; otherwise the chain ends here
            // with the notification check.
            if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionSeleccionCentro()) {
                progressDialog.show();
                CargarListadoCentros cargarListadoCentros = new CargarListadoCentros();
                cargarListadoCentros.execute();
            } else {
                VerificarSiEsUnaNotificacion();
            }
        }
    }

    /////////////////

    private class CargarObtenerPantallaPrincipalRanking extends AsyncTask<Void, Void, List<RegistroListadoEntradasRankingHome>> {

        /**
         * Uses the ranking service rather than the club service; any exception becomes null, which
         * hides the section below.
         */
        @Override
        protected List<RegistroListadoEntradasRankingHome> doInBackground(Void... params) {
            try {
                return ServicioRanking.ObtenerRankingHome(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        /**
         * First link of the chain when the ranking is enabled. The dialog is dismissed here and
         * shown again below, so it stays up while the next link loads.
         */
        @Override
        protected void onPostExecute(List<RegistroListadoEntradasRankingHome> result) {
            progressDialog.dismiss();

            if (result != null && result.size() > 0) {
                // If the layout has no ranking list view, the section's visibility is left
                // unchanged even with data.
                ExpandedListView lv = findViewById(R.id.principal_listViewRanking);

                if (lv != null) {
                    lv.setAdapter(new ListadoRankingHome(ActividadPrincipal.this, result));
                    findViewById(R.id.principal_relativeLayoutRankingHome).setVisibility(View.VISIBLE);
                    findViewById(R.id.principal_imageViewPrincipal).setVisibility(View.GONE);
                    findViewById(R.id.principal_FrameLayoutHomeLogo).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.principal_relativeLayoutRankingHome).setVisibility(View.GONE);
            }

            // Next link: championships when enabled, otherwise the chain ends with the
            // notification check.
            if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionCampeonatos()) {
                progressDialog.show();
                CargarObtenerPantallaPrincipalCampeonatos cargarObtenerPantallaPrincipalCampeonatos = new CargarObtenerPantallaPrincipalCampeonatos();
                cargarObtenerPantallaPrincipalCampeonatos.execute();
            } else {
                VerificarSiEsUnaNotificacion();
            }
        }
    }

    /////////////////

    private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {

        /**
         * Once a list has been loaded it is returned without a network call; only the first run,
         * or a run after a failed one, reaches the service.
         */
        @Override
        protected List<FichaDatosCentro> doInBackground(Void... params) {
            try {
                if (centrosDisponiblesActuales != null) {
                    return centrosDisponiblesActuales;
                }

                return ServicioClub.ObtenerListadoCentros(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<FichaDatosCentro> result) {
            LinearLayout linearLayoutCentros = findViewById(R.id.principal_linearLayoutCentros);

            centrosDisponiblesActuales = result;

            // The selector needs a choice to make: no list or a single centre hides the row.
            // Example: 1 centre keeps it GONE, 3 centres show it with three cards.
            if (result != null && result.size() > 1) {
                linearLayoutCentros.setVisibility(View.VISIBLE);
                CargarCentrosEnMenuPrincipal();
            } else {
                linearLayoutCentros.setVisibility(View.GONE);
            }

            // Last link of the chain, so the notification check runs once every home section has
            // loaded.
            progressDialog.dismiss();
            VerificarSiEsUnaNotificacion();
        }
    }

    /////////////////

    private class CargarHayCondicionesLegalesPendientesDeAceptar extends AsyncTask<Void, Void, RespuestaHayCondicionesLegalesPendientesDeAceptar> {

        @Override
        protected RespuestaHayCondicionesLegalesPendientesDeAceptar doInBackground(Void... params) {
            try {
                return ServicioCuenta.HayCondicionesLegalesPendientesDeAceptar(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaHayCondicionesLegalesPendientesDeAceptar result) {

            // result is null when the service throws. The home then loads as if nothing is pending.
            if (result != null && result.getDebeAceptarCondicionesLegales()) {

                // The HTML alert shows the conditions from the given address with accept and
                // view-link buttons; on accept, CargarCondicionesLegalesAceptadasEnLogin calls the
                // account service before the home is built or redirected.
                new AlertasCentroHtml(getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), result.getUrlCondicionesLegalesAAceptar(), getString(R.string.circuloBotonAceptar), getString(R.string.campeonatosButtonVerEnlace), ActividadPrincipal.this, new OnBotonOkSeleccionadoAlerta() {

                    @Override
                    public void onBotonOkAlertaSeleccionado() {
                        progressDialog.show();
                        CargarCondicionesLegalesAceptadasEnLogin cargarCondicionesLegalesAceptadasEnLogin = new CargarCondicionesLegalesAceptadasEnLogin();
                        cargarCondicionesLegalesAceptadasEnLogin.execute();
                    }
                });

            } else {
                // Nothing pending, or the check failed: go straight to building or redirecting the
                // home.
                cargarHomeORedericcionar();
            }
        }
    }

    /////////////////

    private class CargarCondicionesLegalesAceptadasEnLogin extends AsyncTask<Void, Void, Boolean> {

        /**
         * A service exception becomes false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioCuenta.CondicionesLegalesAceptadasEnLogin(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return false;
            }
        }

        /**
         * Dismisses the dialog shown when the conditions were accepted; the build-or-redirect step
         * follows right after.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            cargarHomeORedericcionar();
        }
    }

    /////////////////

    private class VolverACargarConfiguracion extends AsyncTask<Void, Void, RespuestaObtenerConfiguracionCentro> {

        /**
         * True when a centre was picked in the selector, forcing a full rebuild even if the
         * configuration did not change. False when started from onResume, where the home is
         * redrawn only on change and only in its lighter sections.
         */
        boolean cargarTodasSecciones;

        public VolverACargarConfiguracion(boolean cargarTodasSecciones) {
            this.cargarTodasSecciones = cargarTodasSecciones;
        }

        /**
         * Fetches the current centre configuration; a failure becomes null and leaves the home as
         * it is.
         */
        @Override
        public RespuestaObtenerConfiguracionCentro doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerConfiguracionCentro(ActividadPrincipal.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerConfiguracionCentro result) {
            if (result != null) {
                // configurarCentro stores the new configuration in DatosSesion before
                // cargarSeccionesHome reads it back; swapping the two calls would rebuild the home
                // from the old values.
                if (Utils.comprobarSiHaCambiadoLaConfiguracionDelCentro(result) || cargarTodasSecciones) {
                    DatosSesion.configurarCentro(result, true);
                    cargarSeccionesHome(cargarTodasSecciones);
                } else {
                    // Unchanged configuration on a partial reload: nothing to redraw, just drop
                    // the dialog if one was shown.
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////FIN DATOS LLAMADAS AL SERVICIO WEB////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void BannerSlider_Click(RegistroSliderHome elemento) {

        tipoRecargaHome = "slider";

        // The dialog stays up until the opened screen covers this one and onPause dismisses it.
        if (progressDialog != null) {
            progressDialog.setMessage(getResources().getString(R.string.textoCargando));
            progressDialog.show();
        }

        // Dispatch on the entry type, compared without regard to case; GetId_Objeto carries the
        // target id for news, events and championships, url entries use GetUrl, and a type not
        // listed opens nothing.
        if (elemento.GetTipo().equalsIgnoreCase("noticia")) {
            Intent actividad = new Intent(this, ActividadActualidad.class);
            actividad.putExtra("idNoticia", elemento.GetId_Objeto());
            startActivity(actividad);
        } else if (elemento.GetTipo().equalsIgnoreCase("reservaractividades")) {
            startActivity(new Intent(this, ActividadActividades.class));
        } else if (elemento.GetTipo().equalsIgnoreCase("evento")) {
            Intent actividad = new Intent(this, ActividadEventos.class);
            actividad.putExtra("idEvento", elemento.GetId_Objeto());
            startActivity(actividad);

        } else if (elemento.GetTipo().equalsIgnoreCase("url")) {
            Intent actividad = new Intent(this, ActividadWeb.class);
            actividad.putExtra("URL", elemento.GetUrl());
            startActivity(actividad);

        } else if (elemento.GetTipo().equalsIgnoreCase("reservarpista")) {
            startActivity(new Intent(this, ActividadReservas.class));
        } else if (elemento.GetTipo().equalsIgnoreCase("abrirpartida")) {
            Intent actividad = new Intent(this, ActividadPartidas.class);
            actividad.putExtra("abrirpartida", true);
            startActivity(actividad);
        } else if (elemento.GetTipo().equalsIgnoreCase("play") || elemento.GetTipo().equalsIgnoreCase("partidasabiertas")) {
            Intent actividad = new Intent(this, ActividadPartidas.class);
            actividad.putExtra("partidasabiertas", true);
            startActivity(actividad);
        } else if (elemento.GetTipo().equalsIgnoreCase("campeonatos")) {
            Intent actividad = new Intent(this, ActividadCampeonatos.class);
            actividad.putExtra("idCampeonato", elemento.GetId_Objeto());
            startActivity(actividad);
        } else if (elemento.GetTipo().equalsIgnoreCase("centro")) {
            // Id 0 opens the list of centres; any other id opens that centre's details, passed
            // under the extra key id.
            if (elemento.GetId_Objeto() == 0) {
                startActivity(new Intent(this, ActividadCentros.class));
            } else {
                Intent actividad = new Intent(this, ActividadDatosCentro.class);
                actividad.putExtra("id", elemento.GetId_Objeto());
                startActivity(actividad);
            }
        }
    }

    /**
     * Rebuilds the slider with a fresh adapter, one indicator dot per entry and a new countdown.
     * Example: 4 entries give 4 dots, and the dot at the pager's current position is checked as it
     * scrolls.
     */
    private void CargarBannerSlider(List<RegistroSliderHome> arraySlider) {
        ViewPager pager = findViewById(R.id.principal_ViewPagerBannerSlider);
        pager.setAdapter(new SliderAdapter(arraySlider, this));

        final RadioGroup radioGroupSliderIndicator = findViewById(R.id.slider_radiogroupIndicador);
        // Old dots are removed first, so a rebuild after a configuration reload does not add a
        // second set next to the first.
        radioGroupSliderIndicator.removeAllViews();
        for (int i = 0; i < arraySlider.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Disabled and shown at half size: the dots only show the position and cannot be
            // tapped to change page.
            button.setEnabled(false);
            button.setButtonDrawable(R.drawable.custom_btn_radio);
            button.setScaleX(0.5f);
            button.setScaleY(0.5f);
            radioGroupSliderIndicator.addView(button);
        }

        final ViewPager finalPager = pager;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the page at the left edge during a swipe, so the dot
                // follows the movement; the RadioGroup unchecks the previously checked dot.
                RadioButton rb = (RadioButton) radioGroupSliderIndicator.getChildAt(i);
                rb.setChecked(true);
            }

            @Override
            public void onPageSelected(int i) {
                // Restarting the countdown on each selection gives every page the full 7 seconds,
                // whether it was reached by a swipe or by the timer.
                configurarTimerParaslider(finalPager);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Starts the first countdown; later ones are started from onPageSelected.
        configurarTimerParaslider(finalPager);
    }

    private void configurarTimerParaslider(final ViewPager pager) {

        // Cancelling the old countdown first keeps only one alive; otherwise every page change
        // would add another timer moving the pager.
        if (timer != null) {
            timer.cancel();
        }

        // Counts down 7000 ms once; onTick does nothing, and only onFinish moves the pager. The
        // move fires onPageSelected, which schedules the next countdown, so the slider keeps
        // cycling.
        timer = new CountDownTimer(7000, 1) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Example with 3 pages: from index 0 or 1 it animates to the next page; from index
                // 2 it jumps to page 0 without animation. Any exception, such as a pager with no
                // adapter, is ignored.
                try {
                    // pagina siguiente si no es la ultima
                    if (pager.getCurrentItem() != pager.getAdapter().getCount() - 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    } else {// pasa a la primera
                        pager.setCurrentItem(0, false);
                    }
                } catch (Exception ex) {
                }
            }
        };
        timer.start();
    }

    /**
     * Fills the links list and routes taps by link type. Everything is inside one try, so a
     * failure leaves the list partly set up but does not stop the rest of the home from loading.
     */
    private void CargarEnlacesEnMenuPrincipal(List<RegistroListadoEnlaceMenuPrincipal> enlaces) {
        ListView listViewEnlaces = findViewById(R.id.principal_listViewEnlaces);

        if (listViewEnlaces != null) {
            try {
                listViewEnlaces.setAdapter(new ListadoEnlacesMenuPrincipal(ActividadPrincipal.this, enlaces, progressDialog));
                listViewEnlaces.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                                // The tapped link is read from the session configuration, not from
                                // the enlaces parameter; cargarSeccionesHome passes that same
                                // list, so the adapter position and this lookup agree.
                                RegistroListadoEnlaceMenuPrincipal enlace = DatosSesion.GetConfiguracionPantallaPrincipal().getEnlaces().get(position);

                                if (enlace.getTipo().equalsIgnoreCase("url")) {
                                    // Empty or invalid addresses do nothing. DatosAdicionales1
                                    // equal to integrado opens the address in the in-app web
                                    // screen; any other value hands it to an external app through
                                    // ACTION_VIEW.
                                    if (!enlace.getUrl().isEmpty() && Utils.esURLValida(enlace.getUrl())) {

                                        if (enlace.getDatosAdicionales1().equalsIgnoreCase("integrado")) {
                                            startActivity(new Intent(ActividadPrincipal.this, ActividadWeb.class).putExtra("URL", enlace.getUrl()));
                                        } else {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(enlace.getUrl()));
                                            startActivity(browserIntent);
                                        }
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("eltiempo")) {

                                } else if (enlace.getTipo().equalsIgnoreCase("contacto")) {
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadDatosCentro.class));

                                } else if (enlace.getTipo().equalsIgnoreCase("reservarpista")) {
                                    // DatosAdicionales1 may hold a centre id; text that does not
                                    // parse leaves 0. Example: "12" passes idCentro 12, while ""
                                    // passes 0.
                                    int idCentro = 0;
                                    try {
                                        idCentro = Integer.parseInt(enlace.getDatosAdicionales1());
                                    } catch (Exception e) {
                                    }
                                    startActivity(new Intent(getApplicationContext(), ActividadReservas.class).putExtra("idCentro", idCentro));

                                } else if (enlace.getTipo().equalsIgnoreCase("abrirpartidaabierta")) {
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadPartidas.class).putExtra("cuadro", true));

                                } else if (enlace.getTipo().equalsIgnoreCase("partidasabiertas")) {
                                    int idCentro = 0;
                                    try {
                                        idCentro = Integer.parseInt(enlace.getDatosAdicionales1());
                                    } catch (Exception e) {
                                    }
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadPartidas.class).putExtra("idCentro", idCentro));
                                } else if (enlace.getTipo().equalsIgnoreCase("reservaractividades")) {
                                    int idCentro = 0;
                                    try {
                                        idCentro = Integer.parseInt(enlace.getDatosAdicionales1());
                                    } catch (Exception e) {
                                    }
                                    // Same parsing as the branches above, but here the centre id
                                    // travels under the extra key id instead of idCentro.
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadActividades.class).putExtra("id", idCentro));
                                } else if (enlace.getTipo().equalsIgnoreCase("reservaactividad")) {
                                    try {
                                        tipoRecargaHome = "actividades";
                                        // If DatosAdicionales1 is not a number the parse throws
                                        // before the dialog is shown, the catch below swallows it
                                        // and the tap opens nothing.
                                        int idActividad = Integer.parseInt(enlace.getDatosAdicionales1());
                                        // Only the activity id is known here, so the record is
                                        // built from that id alone.
                                        RegistroActividadHome actividad = new RegistroActividadHome(idActividad);

                                        if (progressDialog != null) {
                                            progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                                            progressDialog.show();
                                        }

                                        startActivity(new Intent(ActividadPrincipal.this, ActividadActividades.class).putExtra("Actividad", actividad));
                                    } catch (Exception e) {
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("centros")) {
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadCentros.class));

                                } else if (enlace.getTipo().equalsIgnoreCase("perfil")) {

                                    // Profile, agenda, balance, vouchers and fees need a client
                                    // code in the session; without one a login notice is shown
                                    // instead of the screen.
                                    if (!DatosSesion.GetCodCliente().isEmpty()) {
                                        startActivity(new Intent(ActividadPrincipal.this, ActividadPerfil.class));
                                    } else {
                                        Utils.MostrarAlertaAviso(ActividadPrincipal.this, "", getString(R.string.textoDebesHacerLogin));
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("noticias")) {
                                    startActivity(new Intent(ActividadPrincipal.this, ActividadActualidad.class));
                                } else if (enlace.getTipo().equalsIgnoreCase("agenda")) {

                                    if (!DatosSesion.GetCodCliente().isEmpty()) {
                                        int idReserva = 0;

                                        try {
                                            // DatosAdicionales4 may name a reservation; only a
                                            // positive parsed id is passed on, so 0, a negative
                                            // number or text opens the agenda without one.
                                            idReserva = Integer.parseInt(enlace.getDatosAdicionales4());
                                        } catch (Exception ex) {
                                        }

                                        if (idReserva > 0) {
                                            startActivity(new Intent(ActividadPrincipal.this, ActividadAgenda.class).putExtra("idReserva", idReserva));
                                        } else {
                                            startActivity(new Intent(ActividadPrincipal.this, ActividadAgenda.class));
                                        }

                                    } else {
                                        Utils.MostrarAlertaAviso(ActividadPrincipal.this, "", getString(R.string.textoDebesHacerLogin));
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("saldo")) {

                                    if (!DatosSesion.GetCodCliente().isEmpty()) {
                                        startActivity(new Intent(ActividadPrincipal.this, ActividadPerfil.class).putExtra("saldo", true));
                                    } else {
                                        Utils.MostrarAlertaAviso(ActividadPrincipal.this, "", getString(R.string.textoDebesHacerLogin));
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("bonos")) {

                                    if (!DatosSesion.GetCodCliente().isEmpty()) {
                                        startActivity(new Intent(ActividadPrincipal.this, ActividadPerfil.class).putExtra("bonos", true));
                                    } else {
                                        Utils.MostrarAlertaAviso(ActividadPrincipal.this, "", getString(R.string.textoDebesHacerLogin));
                                    }
                                } else if (enlace.getTipo().equalsIgnoreCase("cuotas")) {

                                    if (!DatosSesion.GetCodCliente().isEmpty()) {
                                        startActivity(new Intent(ActividadPrincipal.this, ActividadPerfil.class).putExtra("cuotas", true));
                                    } else {
                                        Utils.MostrarAlertaAviso(ActividadPrincipal.this, "", getString(R.string.textoDebesHacerLogin));
                                    }
                                }
                            }
                        }
                );

                if (!alturaLvEnlacesCalculado) { // La altura de la lista solo se ajusta la primera vez.
                    alturaLvEnlacesCalculado = true;
                    Utils.hacerQueSeVeantodosLosElementosDeListViewEnFuncionDeLosEnlaces(listViewEnlaces, enlaces, this);
                }
            } catch (Exception | Error ex) {
            }
        }
    }

    private void CargarActividadesEnMenuPrincipal(List<RegistroActividadHome> arrayActividades) {
        // Rebuilds the horizontal activities row from scratch, one card per record, each card two
        // thirds of the screen wide.
        LinearLayout linearLayout = findViewById(R.id.principal_horizontalScrollViewLinearLayoutActividades);
        TextView title = findViewById(R.id.principal_textViewTituloActividades);
        // The section title is replaced only when the session supplies a non-empty one; otherwise
        // the layout's text stays.
        if (DatosSesion.GetTitulo_SeccionActividades().length() > 0) {
            title.setText(DatosSesion.GetTitulo_SeccionActividades());
        }

        // Borrar los elementos actuales
        linearLayout.removeAllViews();
        final LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < arrayActividades.size(); i++) {
            final RegistroActividadHome registro = arrayActividades.get(i);
            View inflate = inflater.inflate(R.layout.slider_listado_item_actividades, null);

            AutofitTextView textViewNombreActividad = inflate.findViewById(R.id.slider_textViewNombreItemActividades);
            TextView textViewNombreCentro = inflate.findViewById(R.id.slider_textViewCentroItemActividades);
            TextView textViewFechaItemActividadesHora = inflate.findViewById(R.id.slider_textViewFechaItemActividadesHora);
            TextView textViewFechaItemActividadesDia = inflate.findViewById(R.id.slider_textViewFechaItemActividadesDia);
            TextView textViewHuecosActividades = inflate.findViewById(R.id.slider_textViewHuecoItemActividades);
            RelativeLayout relativeLayoutJugadores = inflate.findViewById(R.id.relativeLayout_JugadoresActividadMenuPrincipal);
            ImageView imageViewFondo = inflate.findViewById(R.id.slider_imageViewItemActividadesFondo);
            ImageView imageViewSexo = inflate.findViewById(R.id.slider_imageViewSexoActividad);

            // The centre name is filled only in multi-centre mode and when it is not blank;
            // otherwise the field keeps the layout text.
            if (!registro.getCentro().trim().isEmpty()) {
                if (DatosSesion.GetMultiCentro()) {
                    textViewNombreCentro.setText(registro.getCentro());
                }
            }

            // Any sex value other than masculino or femenino, empty included, shows the mixed icon
            // here, while the matches row hides the icon in that case.
            if (registro.getSexo().equalsIgnoreCase("masculino")) {
                imageViewSexo.setImageResource(R.drawable.icon_gender_male);
            } else {
                if (registro.getSexo().equalsIgnoreCase("femenino")) {
                    imageViewSexo.setImageResource(R.drawable.icon_gender_female);
                } else {
                    imageViewSexo.setImageResource(R.drawable.icon_gender_mixt);
                }
            }

            // The background depends on getFondo: empty uses the theme's colorPrincipal under a
            // translucent overlay, a hex colour uses that colour under the same overlay, a number
            // is an image id to download, and any other text is looked up as a drawable name.
            // Example: "#1E88E5" paints that colour, "42" downloads image 42.
            if (registro.getFondo().isEmpty()) {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = this.getTheme();
                // With resolveRefs true the attribute is followed to its final colour value, which
                // ends up in typedValue.data.
                theme.resolveAttribute(R.attr.colorPrincipal, typedValue, true);
                int color = typedValue.data;

                imageViewFondo.setBackgroundColor(color);
                imageViewFondo.setImageResource(R.drawable.fondo_vibrande_azul_transparente);
            } else {
                if (Utils.isHexadecimal(registro.getFondo())) {
                    imageViewFondo.setBackgroundColor(Color.parseColor(registro.getFondo()));
                    imageViewFondo.setImageResource(R.drawable.fondo_vibrande_azul_transparente);
                } else {
                    if (Utils.isNumeric(registro.getFondo())) {
                        try {
                            // Download or parse failures, such as a number too large for an int,
                            // are ignored and leave the view without a background image.
                            Utils.DescargarImagen(imageViewFondo, Integer.parseInt(registro.getFondo()), getApplicationContext());
                        } catch (Exception ex) {
                        }
                    } else {
                        imageViewFondo.setBackgroundResource(Utils.getResId(registro.getFondo(), R.drawable.class));
                    }
                }
            }

            textViewNombreActividad.setText(registro.GetNombre());
            textViewHuecosActividades.setText(String.format(Locale.getDefault(), "%d", registro.getNumeroHuecosDisponibles(), getApplicationContext()));

            final Date hoy = new Date();
            // 86400 * 1000 is 86,400,000 ms, one day, well inside the int range; the product is
            // computed as an int and then added to the current time as a long.
            final Date manana = new Date(hoy.getTime() + 86400 * 1000);
            // The default label is the day-only form; the checks below replace it, in this order,
            // for today, tomorrow, dates more than 7 days ahead and past dates. Example: an
            // activity tomorrow shows the tomorrow text, one in 10 days shows day and month.
            String strFecha = Utils.StringFechaSoloDia(registro.GetFecha());

            if (Utils.compararFechas(hoy, registro.GetFecha())) {
                strFecha = getString(R.string.partidasTextoHoy);
            } else if (Utils.compararFechas(manana, registro.GetFecha())) {
                strFecha = getString(R.string.partidasTextoMañana);
            } else if (Utils.FechaPosteriorA7Dias(registro.GetFecha())) {
                strFecha = Utils.StringFechaDiaYMes(registro.GetFecha());
            } else if (Utils.FechaAnteriorAHoy(registro.GetFecha())) {
                strFecha = Utils.StringFechaDiaYMes(registro.GetFecha());
            }

            String fecha = Utils.capitalize(strFecha);
            textViewFechaItemActividadesDia.setText(fecha);
            textViewFechaItemActividadesHora.setText(Utils.StringHoraNormalARegional(registro.GetHorario()));

            // At most four avatars are shown: the loop breaks right after adding the one at index
            // 3.
            for (int a = 0; a < registro.getJugadores().size(); a++) {
                final JugadorPartida jugador = (JugadorPartida) registro.getJugadores().get(a);

                final CircularImageView circularImageViewAvatar = new CircularImageView(ActividadPrincipal.this);
                // A generated avatar from the player's name is set first, so the circle has a
                // picture while a download may still be running.
                circularImageViewAvatar.setImageBitmap(Utils.ObtenerAvatar(ActividadPrincipal.this, jugador.GetNombre()));
                circularImageViewAvatar.setBackgroundResource(R.drawable.fondo_imagen_circular);

                // Geometry from the container's height h, which must be a fixed pixel value in its
                // layout params (match or wrap values are negative): sepa = h/5, side = h - sepa -
                // 20, left margin = (h - 40)/2 times the index, top = sepa/2 + 10. Example: h =
                // 200 gives sepa 40, side 140, left margins 0, 80, 160, 240 and top 30, so each
                // avatar overlaps the previous by 60.
                int sepa = (relativeLayoutJugadores.getLayoutParams().height / 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(relativeLayoutJugadores.getLayoutParams().height - sepa - 20, relativeLayoutJugadores.getLayoutParams().height - sepa - 20);
                params.setMargins(((relativeLayoutJugadores.getLayoutParams().height - 40) / 2) * a, (sepa / 2) + 10, 0, 20);
                circularImageViewAvatar.setLayoutParams(params);

                // When no bitmap is tagged, a positive image id downloads the player's picture and
                // tags it on arrival; otherwise the avatar generated from the name is set.
                Bitmap bitmap = (Bitmap) circularImageViewAvatar.getTag();
                if (bitmap == null) {
                    if (jugador.GetIdImagen() > 0) {
                        Utils.DescargarImagenConDelegado(circularImageViewAvatar, jugador.GetIdImagen(), getApplicationContext(), new OnImagenDescargadaListener() {
                            @Override
                            public void onImagenDescargada(Bitmap result) {
                                circularImageViewAvatar.setTag(result);
                            }
                        });
                    } else {
                        circularImageViewAvatar.setImageBitmap(Utils.ObtenerAvatar(ActividadPrincipal.this, jugador.GetNombre()));
                    }
                } else {
                    circularImageViewAvatar.setImageBitmap((Bitmap) circularImageViewAvatar.getTag());
                }

                circularImageViewAvatar.setBorderWidth(1);
                circularImageViewAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                circularImageViewAvatar.setBorderColor(Color.WHITE);

                relativeLayoutJugadores.addView(circularImageViewAvatar);

                if (a == 3) {
                    break;
                }
            }

            // Tapping a card opens the activities screen with this record, showing the shared
            // dialog until onPause hides it.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipoRecargaHome = "actividades";

                    if (progressDialog != null) {
                        progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                        progressDialog.show();
                    }

                    startActivity(new Intent(ActividadPrincipal.this, ActividadActividades.class).putExtra("Actividad", registro));
                }
            });

            // Every card gets the section spacing on the left, and only the last card gets it on
            // the right as well. Example with 17: inner cards have margins 17 and 0, the last one
            // 17 and 17.
            inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams repar = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            repar.setMargins(espacioSecciones, 0, i == arrayActividades.size() - 1 ? espacioSecciones : 0, 0);
            inflate.setLayoutParams(repar);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            // Cards are two thirds of the screen wide: 1080 px gives 720, so part of the next card
            // stays visible.
            inflate.getLayoutParams().width = (int) (width / 1.5f);

            linearLayout.addView(inflate);
        }
    }

    private void CargarPartidasEnMenuPrincipal(List<RegistroPartidaHome> arrayPartidas) {
        // Same card-row build as the activities, with the sport as the card title, a levels line,
        // and the match details screen on tap.
        LinearLayout linearLayout = findViewById(R.id.principal_horizontalScrollViewLinearLayoutPartidas);
        TextView title = findViewById(R.id.principal_textViewTituloPartidas);
        if (DatosSesion.GetTitulo_SeccionSeccionPlay().length() > 0) {
            title.setText(DatosSesion.GetTitulo_SeccionSeccionPlay());
        }

        // Borrar los elementos actuales
        linearLayout.removeAllViews();
        final LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < arrayPartidas.size(); i++) {
            final RegistroPartidaHome registro = arrayPartidas.get(i);

            View inflate = inflater.inflate(R.layout.slider_listado_item_partidas, null);
            ImageView imageViewFondo = inflate.findViewById(R.id.slider_imageViewItemPartidasFondo);
            AutofitTextView textViewNombrePartida = inflate.findViewById(R.id.slider_textViewNombreItemPartidas);
            TextView textViewHuecosPartidas = inflate.findViewById(R.id.slider_textViewHuecoItemPartidas);
            TextView textViewFechaItemPartidasDia = inflate.findViewById(R.id.slider_textViewFechaItemPartidasDia);
            TextView textViewFechaItemPartidasHora = inflate.findViewById(R.id.slider_textViewFechaItemPartidasHora);
            TextView textViewNivelesItemPartidas = inflate.findViewById(R.id.slider_textViewNivelesItemPartidas);
            ImageView imageViewSexo = inflate.findViewById(R.id.slider_imageViewSexo);
            RelativeLayout relativeLayoutSexo = inflate.findViewById(R.id.slider_relativeLayoutSexo);
            RelativeLayout relativeLayoutJugadores = inflate.findViewById(R.id.relativeLayout_JugadoresPartidaMenuPrincipal);


            // Unlike the activities row, a sex value other than mixto, masculino or femenino hides
            // the whole icon area.
            if (registro.GetSexo().equalsIgnoreCase("mixto")) {
                imageViewSexo.setImageResource(R.drawable.icon_gender_mixt);
            } else {
                if (registro.GetSexo().equalsIgnoreCase("masculino")) {
                    imageViewSexo.setImageResource(R.drawable.icon_gender_male);
                } else {
                    if (registro.GetSexo().equalsIgnoreCase("femenino")) {
                        imageViewSexo.setImageResource(R.drawable.icon_gender_female);
                    } else {
                        relativeLayoutSexo.setVisibility(View.GONE);
                    }
                }
            }

            if (registro.getFondo().isEmpty()) {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = this.getTheme();
                theme.resolveAttribute(R.attr.colorPrincipal, typedValue, true);
                int color = typedValue.data;

                imageViewFondo.setBackgroundColor(color);
                imageViewFondo.setImageResource(R.drawable.fondo_vibrande_azul_transparente);
            } else {
                if (Utils.isHexadecimal(registro.getFondo())) {
                    imageViewFondo.setBackgroundColor(Color.parseColor(registro.getFondo()));
                    imageViewFondo.setImageResource(R.drawable.fondo_vibrande_azul_transparente);
                } else {
                    if (Utils.isNumeric(registro.getFondo())) {
                        Utils.DescargarImagen(imageViewFondo, Integer.parseInt(registro.getFondo()), getApplicationContext());
                    } else {
                        imageViewFondo.setBackgroundResource(Utils.getResId(registro.getFondo(), R.drawable.class));
                    }
                }
            }

            textViewNombrePartida.setText(registro.GetDeporte());

            textViewHuecosPartidas.setText(String.format(Locale.getDefault(), "%d", registro.GetNumeroHuecosDisponibles(), getApplicationContext()));

            final Date hoy = new Date();
            final Date manana = new Date(hoy.getTime() + 86400 * 1000);
            String strFecha = Utils.StringFechaSoloDia(registro.GetStrFecha());

            if (Utils.compararFechas(hoy, registro.GetStrFecha())) {
                strFecha = getString(R.string.partidasTextoHoy);
            } else if (Utils.compararFechas(manana, registro.GetStrFecha())) {
                strFecha = getString(R.string.partidasTextoMañana);
            } else if (Utils.FechaPosteriorA7Dias(registro.GetStrFecha())) {
                strFecha = Utils.StringFechaDiaYMes(registro.GetStrFecha());
            } else if (Utils.FechaAnteriorAHoy(registro.GetStrFecha())) {
                strFecha = Utils.StringFechaDiaYMes(registro.GetStrFecha());
            }

            String fecha = Utils.capitalize(strFecha);
            textViewFechaItemPartidasDia.setText(fecha);
            textViewFechaItemPartidasHora.setText(Utils.StringHoraNormalARegional(registro.GetStrHora()));

            // When the match is not open to all levels the text is the levels label followed by
            // from-to. Example: from 2.5 and to 4 give "<label> 2.5-4"; otherwise the all-levels
            // text is shown.
            if (registro.GrtTodosLosNiveles() == false) {
                textViewNivelesItemPartidas.setText(String.format("%s %s-%s", getString(R.string.partidasTextoNiveles), registro.GetNivelDesde(), registro.GetNivelHasta()));
            } else {
                textViewNivelesItemPartidas.setText(R.string.partidasTextoTodosLosNiveles);
            }

            for (int a = 0; a < registro.getJugadores().size(); a++) {
                final JugadorPartida jugador = (JugadorPartida) registro.getJugadores().get(a);

                // Same avatar geometry and four-avatar limit as the activities row; here no
                // generated avatar is set before the download starts.
                final CircularImageView circularImageViewAvatar = new CircularImageView(ActividadPrincipal.this);
                circularImageViewAvatar.setBackgroundResource(R.drawable.fondo_imagen_circular);

                int sepa = (relativeLayoutJugadores.getLayoutParams().height / 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(relativeLayoutJugadores.getLayoutParams().height - sepa - 20, relativeLayoutJugadores.getLayoutParams().height - sepa - 20);
                params.setMargins(((relativeLayoutJugadores.getLayoutParams().height - 40) / 2) * a, (sepa / 2) + 10, 0, 20);
                circularImageViewAvatar.setLayoutParams(params);

                Bitmap bitmap = (Bitmap) circularImageViewAvatar.getTag();
                if (bitmap == null) {
                    if (jugador.GetIdImagen() > 0) {
                        Utils.DescargarImagenConDelegado(circularImageViewAvatar, jugador.GetIdImagen(), getApplicationContext(), new OnImagenDescargadaListener() {
                            @Override
                            public void onImagenDescargada(Bitmap result) {
                                circularImageViewAvatar.setTag(result);
                            }
                        });
                    } else {
                        circularImageViewAvatar.setImageBitmap(Utils.ObtenerAvatar(ActividadPrincipal.this, jugador.GetNombre()));
                    }
                } else {
                    circularImageViewAvatar.setImageBitmap((Bitmap) circularImageViewAvatar.getTag());
                }

                circularImageViewAvatar.setBorderWidth(1);
                circularImageViewAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                circularImageViewAvatar.setBorderColor(Color.WHITE);

                relativeLayoutJugadores.addView(circularImageViewAvatar);

                if (a == 3) {
                    break;
                }
            }

            // Opens the match details screen with this record under the Partida key.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipoRecargaHome = "partidas";

                    if (progressDialog != null) {
                        progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                        progressDialog.show();
                    }

                    startActivity(new Intent(ActividadPrincipal.this, ActividadPartidasInfoCentro.class).putExtra("Partida", registro));
                }
            });

            // Same margins and two-thirds width as the activity cards.
            inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams repar = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            repar.setMargins(espacioSecciones, 0, i == arrayPartidas.size() - 1 ? espacioSecciones : 0, 0);
            inflate.setLayoutParams(repar);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            inflate.getLayoutParams().width = (int) (width / 1.5f);

            linearLayout.addView(inflate);
        }
    }

    private void CargarNoticiasEnMenuPrincipal(final List<RegistroActualidadHome> arrayNoticias) {
        // Renders the news in one of three layouts chosen by the session's section type: list or
        // stripe as a ListView, roller as a horizontal row of cards, any other value as a grid.
        // The roller and grid branches hide the other two containers; the list branch hides only
        // the roller row.
        ListView listViewNews = findViewById(R.id.principal_listViewNoticias);
        LinearLayout horizontalScrollViewLinearLayoutNoticiasRoller = findViewById(R.id.principal_horizontalScrollViewLinearLayoutNoticias);
        ExpandableHeightGridView gridViewNoticiasHomeRoller = findViewById(R.id.principal_gridViewNoticiasHomeRoller);
        LinearLayout linearViewNoticiasHomeRoller = findViewById(R.id.principal_linearViewNoticiasHomeRoller);
        TextView title = findViewById(R.id.principal_textViewTituloNoticias);

        if (DatosSesion.GetTitulo_SeccionNoticias().length() > 0) {
            title.setText(DatosSesion.GetTitulo_SeccionNoticias());
        }

        // Si el tipo de seccion es lista o stripe.
        if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("list") || DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("stripe")) {
            listViewNews.setVisibility(View.VISIBLE);
            horizontalScrollViewLinearLayoutNoticiasRoller.setVisibility(View.GONE);

            // Taps go through irANoticiaDesdeHome with the list position, which indexes the same
            // arrayNoticias that feeds the adapter.
            listViewNews.setAdapter(new ListadoNoticiasMenuPrincipal(ActividadPrincipal.this, arrayNoticias));
            listViewNews.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            irANoticiaDesdeHome(position, arrayNoticias);
                        }
                    }
            );

            // Ajustar el margin de la lista.
            LinearLayout.LayoutParams repar = (LinearLayout.LayoutParams) listViewNews.getLayoutParams();
            repar.setMargins(espacioSecciones, 0, espacioSecciones, 0);
            listViewNews.setLayoutParams(repar);

            // Si el tipo de seccion es roller.
        } else if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("roller")) {
            listViewNews.setVisibility(View.GONE);
            horizontalScrollViewLinearLayoutNoticiasRoller.setVisibility(View.VISIBLE);
            gridViewNoticiasHomeRoller.setVisibility(View.GONE);

            // Previous cards are removed so a reload does not duplicate them.
            horizontalScrollViewLinearLayoutNoticiasRoller.removeAllViews();
            final LayoutInflater inflater = getLayoutInflater();

            // Recorrer todos los elementos para crear una vista por entrada de noticia
            for (int i = 0; i < arrayNoticias.size(); i++) {
                final RegistroActualidadHome registro = arrayNoticias.get(i);

                View inflate = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal_roller, null);

                // Registrar controles.
                ImageView actualidad_imageViewNoticia = inflate.findViewById(R.id.actualidad_imageViewNoticia);
                TextView actualidad_textViewTituloNoticia = inflate.findViewById(R.id.actualidad_textViewTituloNoticia);
                TextView actualidad_textViewFechaNoticia = inflate.findViewById(R.id.actualidad_textViewFechaNoticia);

                // Each card starts from a neutral state (crop, no padding, transparent, no bitmap)
                // before the image branch below sets it up.
                actualidad_imageViewNoticia.setScaleType(ImageView.ScaleType.CENTER_CROP);
                actualidad_imageViewNoticia.setPadding(0, 0, 0, 0);
                actualidad_imageViewNoticia.setBackgroundColor(Color.TRANSPARENT);
                actualidad_imageViewNoticia.setImageBitmap(null);

                // Cargar imagen de la noticia.
                Bitmap bitmap = (Bitmap) actualidad_imageViewNoticia.getTag();
                if (bitmap == null) {
                    if (registro.GetIdImagen() > 0) {
                        Utils.DescargarImagenConDelegado(actualidad_imageViewNoticia, registro.GetIdImagen(), this, new OnImagenDescargadaListener() {
                            @Override
                            public void onImagenDescargada(Bitmap result) {
                                actualidad_imageViewNoticia.setTag(result);
                            }
                        });
                    } else {

                        // No image for this entry: the centre logo is shown centred, with padding,
                        // on the principal colour.
                        actualidad_imageViewNoticia.setPadding(40, 10, 40, 10);
                        actualidad_imageViewNoticia.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        actualidad_imageViewNoticia.setImageBitmap(Config.GetLogo());
                        actualidad_imageViewNoticia.setBackgroundColor(Utils.obtenerColorPrincipal(ActividadPrincipal.this));
                    }
                } else {
                    actualidad_imageViewNoticia.setImageBitmap((Bitmap) actualidad_imageViewNoticia.getTag());
                }

                // Titulo y fecha de la noticia.
                actualidad_textViewTituloNoticia.setText(registro.GetTexto());
                actualidad_textViewFechaNoticia.setText(Utils.StringFechaNormalARegional(registro.GetFecha()));

                // Click sobre la entrada
                final int finalI = i;
                // finalI is an effectively final copy of the loop index, which the anonymous
                // listener needs to capture.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        irANoticiaDesdeHome(finalI, arrayNoticias);
                    }
                });

                inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                // Tamaño de la entrada.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;


                // Margin
                LinearLayout.LayoutParams repar = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                repar.setMargins(espacioSecciones, 0, i == arrayNoticias.size() - 1 ? espacioSecciones : 0, 0);
                inflate.setLayoutParams(repar);

                // Ancho del elemento.
                if (arrayNoticias.size() > 1) {
                    // Several cards are 1/1.7 of the screen wide (1080 px gives 635) so more than
                    // one fits; a single card takes the full width minus both margins (1080 - 17 -
                    // 17 = 1046).
                    inflate.getLayoutParams().width = (int) (width / 1.7f);

                } else { // Un solo elemento.
                    inflate.getLayoutParams().width = (int) (width - espacioSecciones - espacioSecciones);
                }

                horizontalScrollViewLinearLayoutNoticiasRoller.addView(inflate);
            }

            // Resto de tipos: matriz.
        } else {
            listViewNews.setVisibility(View.GONE);
            horizontalScrollViewLinearLayoutNoticiasRoller.setVisibility(View.GONE);
            gridViewNoticiasHomeRoller.setVisibility(View.VISIBLE);
            gridViewNoticiasHomeRoller.setExpanded(true);

            gridViewNoticiasHomeRoller.setAdapter(new MatrizNoticiasHomeRoller(ActividadPrincipal.this, arrayNoticias, this));

            // Two columns for several entries, one column for a single entry so it spans the
            // width.
            if (arrayNoticias.size() > 1) {
                gridViewNoticiasHomeRoller.setNumColumns(2);

            } else { // Un solo elemento.
                gridViewNoticiasHomeRoller.setNumColumns(1);
            }

            gridViewNoticiasHomeRoller.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            irANoticiaDesdeHome(position, arrayNoticias);
                        }
                    }
            );

            // Ajustar el margin de la lista.
            LinearLayout.LayoutParams refa = (LinearLayout.LayoutParams) linearViewNoticiasHomeRoller.getLayoutParams();
            refa.setMargins(espacioSecciones, 0, espacioSecciones, 0);
            linearViewNoticiasHomeRoller.setLayoutParams(refa);
        }
    }

    // Ir a una noticia desde el home.
    private void irANoticiaDesdeHome(int position, List<RegistroActualidadHome> arrayNoticias) {
        tipoRecargaHome = "noticias";

        // The dialog covers the switch to the news or event screen until onPause dismisses it.
        if (progressDialog != null) {
            progressDialog.setMessage(getResources().getString(R.string.textoCargando));
            progressDialog.show();
        }

        // Entries of type noticia and evento both carry their id in GetId_Noticia; any other type
        // opens nothing.
        RegistroActualidadHome elementoSeleccionado = arrayNoticias.get(position);

        if (elementoSeleccionado.GetTipo().equalsIgnoreCase("noticia")) {
            startActivity(new Intent(ActividadPrincipal.this, ActividadActualidad.class).putExtra("idNoticia", elementoSeleccionado.GetId_Noticia()));
        } else if (elementoSeleccionado.GetTipo().equalsIgnoreCase("evento")) {
            startActivity(new Intent(ActividadPrincipal.this, ActividadEventos.class).putExtra("idEvento", elementoSeleccionado.GetId_Noticia()));
        }
    }

    private void CargarCampeonatosEnMenuPrincipal(List<RegistroListadoCampeonato> arrayCampeonatos) {
        // Fills the championships pager and moves to the first entry flagged as selected; with
        // none flagged the pager stays on its first page.
        final KKViewPager viewPagerCampeonatos = findViewById(R.id.principal_ViewPagerBannerCampeonatos);
        TextView title = findViewById(R.id.principal_textViewTituloCampeonatos);
        if (DatosSesion.GetTitulo_SeccionCampeonatos().length() > 0) {
            title.setText(DatosSesion.GetTitulo_SeccionCampeonatos());
        }

        viewPagerCampeonatos.setAdapter(new SliderAdapterCampeonatos(arrayCampeonatos, this));

        // Listener de clic vacío.
        viewPagerCampeonatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only the first flagged championship counts; the loop stops there.
        for (int i = 0; i < arrayCampeonatos.size(); i++) {
            if (arrayCampeonatos.get(i).getSeleccionado()) {
                viewPagerCampeonatos.setCurrentItem(i, true);
                break;
            }
        }
    }

    ///////////////////////////////////////////////////////
    //CARGAR EL SELECTOR CON LOS CENTROS DISPONIBLES//////
    /////////////////////////////////////////////////////

    private void CargarCentrosEnMenuPrincipal() {
        // Builds the centre selector from the cached list, so centrosDisponiblesActuales must be
        // non-null here; CargarListadoCentros calls this only with more than one centre.
        LinearLayout linearLayout = findViewById(R.id.principal_horizontalScrollViewLinearLayoutCentros);

        // Borrar los elementos actuales
        linearLayout.removeAllViews();
        final LayoutInflater inflater = getLayoutInflater();

        // The selected centre is moved to the front of the cached list before the cards are built,
        // so it becomes the first card, and scrollTo(0, 0) below keeps it in view.
        recolocarCentroMarcado(centrosDisponiblesActuales);

        for (int i = 0; i < centrosDisponiblesActuales.size(); i++) {

            final FichaDatosCentro centro = centrosDisponiblesActuales.get(i);

            View inflate = inflater.inflate(R.layout.slider_listado_item_centro_home, null);

            TextView textViewTitulo = inflate.findViewById(R.id.home_textViewTituloItemCentro);
            TextView textViewDireccion = inflate.findViewById(R.id.home_textViewDireccionItemCentro);
            final ImageView iVEntrada = inflate.findViewById(R.id.home_imageViewItemCentro);
            ImageView imageViewMarcado = inflate.findViewById(R.id.home_imageViewItemCentroMarcado);

            textViewTitulo.setText(centro.GetNombre());
            textViewDireccion.setText(centro.GetDireccion());

            // Other centres get INVISIBLE rather than GONE, so every card keeps the same layout
            // with or without the check mark.
            if (centro.GetIdCentro() == Utils.obtenerSelectedvenueid(ActividadPrincipal.this)) {
                imageViewMarcado.setVisibility(View.VISIBLE);
            } else {
                imageViewMarcado.setVisibility(View.INVISIBLE);
            }

            final Bitmap bitmap = (Bitmap) iVEntrada.getTag();

            // Without an image id the card shows the centre logo padded on the principal colour
            // instead.
            if (bitmap == null) {
                if (centro.GetIdImagen() > 0) {
                    Utils.DescargarImagenConDelegado(iVEntrada, centro.getId_imagen_principal(), ActividadPrincipal.this, new OnImagenDescargadaListener() {
                        @Override
                        public void onImagenDescargada(Bitmap result) {
                            iVEntrada.setTag(result);
                        }
                    });
                } else {
                    iVEntrada.setPadding(100, 30, 100, 30);
                    iVEntrada.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iVEntrada.setImageBitmap(Config.GetLogo());
                    iVEntrada.setBackgroundColor(Utils.obtenerColorPrincipal(ActividadPrincipal.this));
                }
            } else {
                iVEntrada.setImageBitmap(bitmap);
            }

            inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout.LayoutParams repar = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            repar.setMargins(0, 0, 10, 0);
            inflate.setLayoutParams(repar);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Cards are 1/1.2 of the screen wide (1080 px gives 900), with a 10 px gap on the
            // right.
            inflate.getLayoutParams().width = (int) (width / 1.2);

            linearLayout.addView(inflate);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected centre does nothing. Another centre is stored as the
                    // selected venue and the whole home reloads with cargarTodasSecciones true;
                    // that reload also re-renders this selector from the cache with the new centre
                    // first.
                    if (centro.GetIdCentro() != Utils.obtenerSelectedvenueid(ActividadPrincipal.this)) {
                        Utils.setSelectedvenueid(ActividadPrincipal.this, centro.GetIdCentro());
                        progressDialog.show();
                        VolverACargarConfiguracion volverACargarConfiguracion = new VolverACargarConfiguracion(true);
                        volverACargarConfiguracion.execute();
                    }
                }
            });
        }

        HorizontalScrollView horizontalScrollViewCentros = findViewById(R.id.principal_horizontalScrollViewCentros);
        horizontalScrollViewCentros.scrollTo(0, 0);

        // The tutorial overlay pointing at the selector is shown unless Utils reports the
        // TutorialSeleccionarCentro entry as active.
        if (!Utils.estaActivoUnLateralEnSharedPreferences("TutorialSeleccionarCentro", this)) {
            new CustomOverlayView(this, linearLayout, getString(R.string.clubstextoSeleccionarCentro), false);
        }
    }


    ////////////////////////////
    /////BOTONES DE ACCIÓN//////
    ////////////////////////////

    // Cuando se pulsa el botón de una dirección, teléfono o e-mail se ejecuta uno de estos métodos, el texto exacto a utilizar está en el tag del objeto.
    public void ir_A_InfoCentro_Click(View view) {
        startActivity(new Intent(ActividadPrincipal.this, ActividadDatosCentro.class));
    }

    /**
     * The view's tag must be a String holding the address to open; failures, such as another tag
     * type or no app able to open it, are swallowed.
     */
    public void ir_A_Direccion_Click(View view) {
        try {
            String uri = (String) view.getTag();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } catch (Exception | Error ex) {
        }
    }

    public void ir_A_Twitter_Click(View view) {
        try {
            String url = (String) view.getTag();

            if (!url.contains("twitter.com/")) {
                url = "https://twitter.com/" + view.getTag();
            }

            Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent2);
        } catch (Exception | Error ex) {
        }
    }

    public void buttonIrAAgenda_Click(View view) {
        startActivity(new Intent(ActividadPrincipal.this, ActividadAgenda.class));
    }

    public void ir_A_LLamar_Click(View view) {
        try {
            // ACTION_CALL places the call directly and needs CALL_PHONE granted; this method only
            // checks the permission and, when it is missing, shows a notice instead of asking for
            // it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + view.getTag()));
                startActivity(callIntent);
            } else {
                Utils.MostrarAlertaAviso(this, "", getString(R.string.textoDebesDarAccesoLlamada));
            }
        } catch (Exception | Error ex) {
        }
    }

    public void ir_A_Email_Click(View view) {
        try {
            // The tag is the recipient address; a mailto ACTION_SENDTO intent offers mail apps in
            // a chooser with an empty title.
            Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", (String) view.getTag(), null));
            startActivity(Intent.createChooser(shareIntent, ""));
        } catch (Exception | Error ex) {
        }
    }

    private void recolocarCentroMarcado(List<FichaDatosCentro> datos) {
        try {
            // Finds the first centre whose id equals the selected venue id and moves it to the
            // front, keeping the others in order. Example: [A, B, C] with C selected becomes [C,
            // A, B]; index 0 or not found (-1) leaves the list as it is. Errors, such as a null or
            // unmodifiable list, are ignored.
            int indiceCentroMarcado = -1;

            // Buscar el centro marcado
            for (int i = 0; i < datos.size(); i++) {
                if (datos.get(i).GetIdCentro() == Utils.obtenerSelectedvenueid(ActividadPrincipal.this)) {
                    indiceCentroMarcado = i;
                    break;
                }
            }

            // Si se ha encontrado y no esta el primero se pasa al principio
            if (indiceCentroMarcado > 0) {
                datos.add(0, datos.remove(indiceCentroMarcado));
            }

        } catch (Exception ex) {
        }
    }

    private JSONObject obtenerDiccionarioParametrosWebHome(String datos) {
        // Turns a query string into a JSONObject of string values. Example: "cat=5&text=abc" gives
        // cat "5" and text "abc". Only the first two parts of a pair count, so "a=b=c" maps a to
        // b; a pair without "=" throws, which stops parsing and keeps the pairs already added.
        JSONObject mDatos = new JSONObject();

        try {
            List<String> parametros = Arrays.asList(datos.split("&"));
            List<String> elemento;

            for (int i = 0; i < parametros.size(); i++) {
                //c&Parametro1=1&Parametro2=12&...
                elemento = Arrays.asList(parametros.get(i).split("="));
                mDatos.put(elemento.get(0), elemento.get(1));
            }

        } catch (Exception ex) {
        }

        return mDatos;
    }

    private void cargarLogoCentro() {
        // Si el slider está visible y tiene elementos o la seccion de partidas está visible y tiene elementos o las actividades están visible y tiene elementos o las noticias están visible y tiene elementos o los enlaces están visible y tiene elementos se deja el fondo invisible para el usuario verlo todo.
        boolean hayAlgunaSeccionActiva = (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_Slider() && DatosSesion.GetConfiguracionPantallaPrincipal().getArraySlider().size() != 0) || (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionPlay() && DatosSesion.GetConfiguracionPantallaPrincipal().getPartidas().size() != 0) || (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionActividades() && DatosSesion.GetConfiguracionPantallaPrincipal().getActividades().size() != 0) || (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionNoticias() && DatosSesion.GetConfiguracionPantallaPrincipal().getActualidad().size() != 0) || (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionEnlaces() && DatosSesion.GetConfiguracionPantallaPrincipal().getEnlaces().size() != 0);

        // Ranking and championships are not part of the check above; their tasks hide the
        // background and logo themselves when they bring data.
        if (hayAlgunaSeccionActiva) {
            findViewById(R.id.principal_imageViewPrincipal).setVisibility(View.GONE);
            findViewById(R.id.principal_FrameLayoutHomeLogo).setVisibility(View.GONE);
        } else {
            // Si ninguna está visibile la aplicación mostrará el logo del centro en lugar de la pantalla vacía.
            try {

                FrameLayout frameLayoutHomeLogo = findViewById(R.id.principal_FrameLayoutHomeLogo);
                ImageView frameLayoutImageViewHomeLogo = findViewById(R.id.principal_ImageViewHomeLogo);
                ImageView frameLayoutImageViewHomeLogoFondo = findViewById(R.id.principal_ImageViewHomeLogoFondo);

                frameLayoutHomeLogo.setVisibility(View.VISIBLE);
                Bitmap logoCentroBitMap = Config.GetLogo();

                if (logoCentroBitMap != null) {
                    frameLayoutImageViewHomeLogo.setImageBitmap(logoCentroBitMap);
                } else {
                    // No hay logo: no se muestra nada al usuario.
                    frameLayoutHomeLogo.setVisibility(View.GONE);
                }

                // El color del fondo del logo es el color principal.
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = this.getTheme();
                theme.resolveAttribute(R.attr.colorPrincipal, typedValue, true);
                int color = typedValue.data;

                // Poner el fondo del bitmap del logo.
                Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color); // Color de relleno.
                // A 200x200 ARGB bitmap filled with the resolved principal colour serves as the
                // backdrop behind the logo.
                frameLayoutImageViewHomeLogoFondo.setImageBitmap(bitmap);

            } catch (Exception | Error ex) {
            }
        }
    }

    private void cargarHomeHtml() {
        WebView webViewHomeReemplazo = findViewById(R.id.principal_webViewHomeReemplazo);
        webViewHomeReemplazo.setVisibility(View.VISIBLE);
        webViewHomeReemplazo.clearView();
        WebSettings webSettings = webViewHomeReemplazo.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // The loading dialog follows the page: shown when a load starts and dismissed when it
        // finishes or reports an error.
        webViewHomeReemplazo.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.contains("app://")) {
                        String direcciones = url.replace("app://", "");

                        List<String> itemsDirecciones = Arrays.asList(direcciones.split("\\?"));

                        // Sin parámetros: sección del menú lateral.
                        if (itemsDirecciones.size() == 1) {
                            if (Utils.indiceSeccionMenuLateralConNombre(direcciones) != -1) {
                                new SeleccionarItemMenuLaterla(Utils.indiceSeccionMenuLateralConNombre(direcciones), progressDialog, ActividadPrincipal.this);
                            }
                        } else {
                            // Parámetros
                            String parametros = itemsDirecciones.get(1);
                            JSONObject mDatos = obtenerDiccionarioParametrosWebHome(parametros);

                            if (itemsDirecciones.get(0).equalsIgnoreCase("bonos")) {
                                Intent intent = new Intent(ActividadPrincipal.this, ActividadPerfil.class);
                                intent.putExtra("id_categoria_bono", Utils.JSONObjectGetInt(mDatos, "cat"));
                                mDatos.remove("cat");
                                intent.putExtra("parametros", mDatos.toString());
                                startActivity(intent);

                            } else if (itemsDirecciones.get(0).equalsIgnoreCase("campeonatos")) {
                                Intent intent = new Intent(ActividadPrincipal.this, ActividadCampeonatos.class);
                                intent.putExtra("idCampeonato", Utils.JSONObjectGetInt(mDatos, "IdCampeonato"));
                                startActivity(intent);

                            } else if (itemsDirecciones.get(0).equalsIgnoreCase("altaabono")) {
                                Intent intent = new Intent(ActividadPrincipal.this, ActividadPerfil.class);
                                intent.putExtra("textABuscar", Utils.JSONObjectGetString(mDatos, "text"));
                                startActivity(intent);
                            } else if (itemsDirecciones.get(0).equalsIgnoreCase("actividades")) {
                                Log.i("+++++", "+++++++" + mDatos.toString());
                                Intent intent = new Intent(ActividadPrincipal.this, ActividadActividades.class);
                                intent.putExtra("IdGrupoActividad", Utils.JSONObjectGetInt(mDatos, "IdGrupoActividad"));
                                intent.putExtra("IdCentro", Utils.JSONObjectGetInt(mDatos, "IdCentro"));
                                intent.putExtra("StrFecha", Utils.JSONObjectGetString(mDatos, "StrFecha"));
                                intent.putExtra("IdMonitor", Utils.JSONObjectGetInt(mDatos, "IdMonitor"));
                                intent.putExtra("NombreCentro", Utils.JSONObjectGetString(mDatos, "NombreCentro"));
                                intent.putExtra("IdActividad", Utils.JSONObjectGetInt(mDatos, "IdActividad"));
                                startActivity(intent);
                            } else if (itemsDirecciones.get(0).equalsIgnoreCase("noticias")) {
                                Intent intent = new Intent(ActividadPrincipal.this, ActividadActualidad.class);
                                intent.putExtra("idNoticia", Utils.JSONObjectGetInt(mDatos, "IdNoticia"));
                                startActivity(intent);
                            } else if (itemsDirecciones.get(0).equalsIgnoreCase("partidas")) {
                                // Only the match id comes from the link, so the record holds it
                                // with empty text, zero and false in the other fields and is
                                // passed to the details screen like a home card.
                                RegistroPartidaHome partida = new RegistroPartidaHome(Utils.JSONObjectGetInt(mDatos, "IdPartida"), "", "", "", "", 0, "", "", "", false, "", 0, new ArrayList<JugadorPartida>(), "");

                                Intent intent = new Intent(ActividadPrincipal.this, ActividadPartidasInfoCentro.class);

                                intent.putExtra("Partida", partida);
                                startActivity(intent);

                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                return true;
            }
        });

        // Loads the configured home HTML address; CargarMenuPrincipal reaches this only when that
        // address is not empty.
        webViewHomeReemplazo.loadUrl(DatosSesion.GetRedireccionHome_Html());
    }

    private void cargarSeccionesHome(boolean cargarTodasSecciones) {
        // Sets each section's visibility from its show flag and whether its list has entries.
        // Links, activities and matches are redrawn on every call, the slider and news only when
        // cargarTodasSecciones is true, so a partial reload from onResume leaves the slider and
        // news as they were.
        FrameLayout frameLayoutBannerSlider = findViewById(R.id.principal_FrameLayoutBannerSlider);
        LinearLayout linearLayoutPartidasPrincipal = findViewById(R.id.principal_LinearLayoutPartidasPrincipal);
        LinearLayout linearLayoutActividadesPrincipal = findViewById(R.id.principal_LinearLayoutActividadesPrincipal);
        LinearLayout linearLayoutActualidadPrincipal = findViewById(R.id.principal_LinearLayoutActualidadPrincipal);
        LinearLayout linearLayoutEnlacesPrincipal = findViewById(R.id.principal_LinearLayoutEnlacesPrincipal);

        // Estas secciones se cargan siempre.
        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionEnlaces() && !DatosSesion.GetConfiguracionPantallaPrincipal().getEnlaces().isEmpty()) {
            linearLayoutEnlacesPrincipal.setVisibility(View.VISIBLE);
            CargarEnlacesEnMenuPrincipal(DatosSesion.GetConfiguracionPantallaPrincipal().getEnlaces());
        } else {
            linearLayoutEnlacesPrincipal.setVisibility(View.GONE);
        }

        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionActividades() && !DatosSesion.GetConfiguracionPantallaPrincipal().getActividades().isEmpty()) {
            linearLayoutActividadesPrincipal.setVisibility(View.VISIBLE);
            CargarActividadesEnMenuPrincipal(DatosSesion.GetConfiguracionPantallaPrincipal().getActividades());
        } else {
            linearLayoutActividadesPrincipal.setVisibility(View.GONE);
        }


        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_Slider() && !DatosSesion.GetConfiguracionPantallaPrincipal().getArraySlider().isEmpty()) {
            frameLayoutBannerSlider.setVisibility(View.VISIBLE);

            // El slider solo se configura si se cargan todas las secciones.
            if (cargarTodasSecciones) {
                CargarBannerSlider(DatosSesion.GetConfiguracionPantallaPrincipal().getArraySlider());
            }
        } else {
            frameLayoutBannerSlider.setVisibility(View.GONE);
        }


        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionPlay() && !DatosSesion.GetConfiguracionPantallaPrincipal().getPartidas().isEmpty()) {
            linearLayoutPartidasPrincipal.setVisibility(View.VISIBLE);
            CargarPartidasEnMenuPrincipal(DatosSesion.GetConfiguracionPantallaPrincipal().getPartidas());
        } else {
            linearLayoutPartidasPrincipal.setVisibility(View.GONE);
        }

        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionNoticias() && !DatosSesion.GetConfiguracionPantallaPrincipal().getActualidad().isEmpty()) {
            linearLayoutActualidadPrincipal.setVisibility(View.VISIBLE);
            if (cargarTodasSecciones) { // Las noticias solo se configuran si se cargan todas las secciones.
                CargarNoticiasEnMenuPrincipal(DatosSesion.GetConfiguracionPantallaPrincipal().getActualidad());
            }
        } else {
            linearLayoutActualidadPrincipal.setVisibility(View.GONE);
        }

        // Estas secciones solo se cargan si se piden todas las secciones.
        if (cargarTodasSecciones) {

            // La primera es el ranking; tras él se cargan las demás.
            if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionRanking()) {
                progressDialog.show();
                CargarObtenerPantallaPrincipalRanking cargarObtenerPantallaPrincipalRanking = new CargarObtenerPantallaPrincipalRanking();
                cargarObtenerPantallaPrincipalRanking.execute();
            } else if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionCampeonatos()) {
                progressDialog.show();
                CargarObtenerPantallaPrincipalCampeonatos cargarObtenerPantallaPrincipalCampeonatos = new CargarObtenerPantallaPrincipalCampeonatos();
                cargarObtenerPantallaPrincipalCampeonatos.execute();
            } else if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_SeccionSeleccionCentro()) {
                progressDialog.show();
                CargarListadoCentros cargarListadoCentros = new CargarListadoCentros();
                cargarListadoCentros.execute();
            } else {
                // Nothing to load asynchronously: end here with the notification check, as the
                // last chain task would.
                progressDialog.dismiss();
                VerificarSiEsUnaNotificacion();
            }
        } else {
            // Partial reload: no chain runs, so the check happens here; the first check already
            // removed messagetype, so the same notification is not opened again.
            progressDialog.dismiss();
            VerificarSiEsUnaNotificacion();
        }
    }

    private void CargarImagenFondo() {
        ImageView imageViewPrincipal = findViewById(R.id.principal_imageViewPrincipal);

        // With the background enabled the bundled drawable is set first and replaced by the
        // downloaded image when a positive id is configured; with it disabled the view keeps its
        // layout background.
        if (DatosSesion.GetConfiguracionPantallaPrincipal().isMostrar_Fondo()) {
            imageViewPrincipal.setBackgroundResource(R.drawable.fondo_menu_principal);

            if (DatosSesion.GetConfiguracionPantallaPrincipal().getId_Imagen_Fondo() > 0) {
                Utils.DescargarImagen(imageViewPrincipal, DatosSesion.GetConfiguracionPantallaPrincipal().getId_Imagen_Fondo(), getApplicationContext());
            }
        }
    }

    private void VerificarSiEsUnaNotificacion() {
        // Reads a number from messagecontent, overridden by senderid when present, and stores it
        // back into messagecontent as an int. Examples: messagecontent "57" alone gives 57;
        // "hello" with senderid "12" gives 12; "hello" with no senderid rethrows to the outer
        // catch, so the number stays 0 and messagecontent keeps its text.
        int idJugador = 0;
        try {
            if (getIntent().hasExtra("messagecontent")) {
                try {
                    idJugador = Integer.parseInt(getIntent().getStringExtra("messagecontent"));
                } catch (NumberFormatException nfe) {
                    // A text content still lets a numeric "senderid" supply the id.
                    if (!getIntent().hasExtra("senderid")) {
                        throw nfe;
                    }
                }
            }
            if (getIntent().hasExtra("senderid")) {
                idJugador = Integer.parseInt(getIntent().getStringExtra("senderid"));
            }
            // Replaces the text extra with the parsed int, so the extras forwarded below carry the
            // number.
            getIntent().putExtra("messagecontent", idJugador);
        } catch (NumberFormatException nfe) {
        }

        Log.i("++++++", "++++++++++getIntent().getExtras() : " + getIntent().getExtras());
        // guid is removed before the extras are read, so the screens opened below do not receive
        // it.
        getIntent().removeExtra("guid");
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Intent intent = getIntent();

            if (intent.hasExtra("messagetype")) {
                String tipo = intent.getStringExtra("messagetype");
                // Removing messagetype makes later calls find no type and open nothing, so each
                // notification is handled once even though this method runs at the end of every
                // home load.
                getIntent().removeExtra("messagetype");

                // Most types forward all extras to the matching screen; a type not listed opens
                // the generic push information screen with the same extras.
                switch (tipo) {
                    case "actualidad": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadActualidad.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "notificacionchatgrupo":
                    case "notificaciongenericagrupo": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "cuadroreservas": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadReservas.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "nuevomensaje": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadMensajes.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "invitaciongrupocolaborativo": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadColaborativaListado.class);
                        notificationIntent.putExtras(extras);
                        extras.clear();
                        startActivity(notificationIntent);
                        break;
                    }
                    case "partidaAbierta":
                    case "nuevasolicitudingresopartida":
                    case "playpartidaabierta": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "partidasAbiertas":
                    case "playpartidasabiertas": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadPartidas.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "sustitucionPartida": {
                        // idPartida arrives as text and selects the match, while the number parsed
                        // above travels as idJugadorSolicitante. A missing or non-numeric
                        // idPartida makes parseInt throw here.
                        int idPartida = Integer.parseInt(intent.getStringExtra("idPartida"));
                        RegistroPartidaHome registroParametros = new RegistroPartidaHome(idPartida, "", "", "", "", 0, "", "", "", false, "", 0, new ArrayList<JugadorPartida>(), "");
                        Intent actividadJugada = new Intent(this, ActividadPartidasInfoCentro.class).putExtra("Partida", registroParametros);
                        actividadJugada.putExtra("idJugadorSolicitante", idJugador);
                        startActivity(actividadJugada);
                        break;
                    }
                    case "nuevasolicitudamistad": {
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadCirculo.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                    case "reservaactividad":
                    case "actividad": {
                        // For these two types the number parsed from messagecontent or senderid is
                        // itself the id used to build the activity record.
                        RegistroActividadHome registroParametros = new RegistroActividadHome(idJugador);
                        startActivity(new Intent(this, ActividadActividades.class).putExtra("Actividad", registroParametros));
                        break;
                    }
                    case "notificacionchatpartida": {
                        Intent intentNotificacion = new Intent(getBaseContext(), ActividadPartidasInfoCentro.class);
                        // The chat notification builds a match record with only the parsed number
                        // set, as its second constructor argument, and empty, zero, false or null
                        // values elsewhere; the extras are forwarded as well.
                        intentNotificacion.putExtra("partidaFromNotificaciones", new RegistroListadoPartida(0, idJugador, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, ""));
                        intentNotificacion.putExtras(extras);
                        startActivity(intentNotificacion);
                        break;
                    }
                    case "sustitucionActividad": {
                        // Same handling as sustitucionPartida, except that the id read from
                        // idPartida selects an activity and the activities screen opens.
                        int idPartida = Integer.parseInt(intent.getStringExtra("idPartida"));
                        RegistroActividadHome registroParametros = new RegistroActividadHome(idPartida);
                        Intent actividadJugada = new Intent(this, ActividadActividades.class).putExtra("Actividad", registroParametros);
                        actividadJugada.putExtra("idJugadorSolicitante", idJugador);
                        startActivity(actividadJugada);
                        break;
                    }
                    default: {
                        // Para los tipos no reconocidos se muestra la información genérica de la notificación.
                        Intent notificationIntent = new Intent(getApplicationContext(), ActividadPushInfo.class);
                        notificationIntent.putExtras(extras);
                        startActivity(notificationIntent);
                        break;
                    }
                }
            }
        }
    }

    private void redireccionar() {

        // The first call opens the redirect target with esHome set; the next call, from the
        // following onResume, finishes this activity so the target is left as the home. If no
        // target is found the first call only sets the flag.
        if (!redireccionaLaHome) {
            redireccionaLaHome = true;
            // Se comprueban las prioridades, el menú inferior es lo primero, por lo tanto es lo que se mira.
            Intent intentAMostrar = getIntentForRedirection();

            if (intentAMostrar != null) {
                // The dialog is dismissed by onPause when the target screen covers this one.
                progressDialog.show();
                intentAMostrar.putExtra("esHome", true);
                startActivity(intentAMostrar);
            }

        } else { // Si ya se ha redireccionado, se cierra la actividad.
            finish();
        }
    }

    private Intent getIntentForRedirection() {
        Intent intentAMostrar = null;

        // The first bottom-menu link has priority when the menu is available and that link is set
        // and is not home; its class name comes from obtenerDatosTabMenuInferior, and a class that
        // cannot be found leaves the result null.
        if (DatosSesion.getMenuInferior_Disponible() && !DatosSesion.getMenuInferior_Enlace1().isEmpty() && !DatosSesion.getMenuInferior_Enlace1().equalsIgnoreCase("home")) {
            try {
                Class<?> clase = Class.forName(obtenerDatosTabMenuInferior(DatosSesion.getMenuInferior_Enlace1(), DatosSesion.getMenuInferior_Enlace1Texto()).getNombreClase());
                intentAMostrar = new Intent(getApplicationContext(), clase);
            } catch (ClassNotFoundException ex) {
            }
        } else if (DatosSesion.GetRedireccionHome() && !DatosSesion.GetRedireccionHome_Vista().isEmpty() && !DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("webhome")) {

            // Otherwise a configured redirect view other than webhome, which CargarMenuPrincipal
            // renders in place, picks the screen; a view value not listed here returns null.
            switch (DatosSesion.GetRedireccionHome_Vista()) {
                case "infocentro":
                    intentAMostrar = new Intent(this, ActividadDatosCentro.class);
                    break;
                case "noticias":
                    intentAMostrar = new Intent(this, ActividadActualidad.class);
                    break;
                case "campeonatos":
                    intentAMostrar = new Intent(this, ActividadCampeonatosListado.class);
                    break;
                case "partidasabiertas":
                case "asistenteabrirpartidas":
                    intentAMostrar = new Intent(this, ActividadPartidas.class);
                    break;
                case "colaborativa":
                    intentAMostrar = new Intent(this, ActividadColaborativaListado.class);
                    break;
                case "asistenteapuntarseaactividad":
                    intentAMostrar = new Intent(this, ActividadActividades.class);
                    break;
                case "asistentereserva":
                    intentAMostrar = new Intent(this, ActividadReservas.class);
                    break;
                case "centros":
                    intentAMostrar = new Intent(this, ActividadCentros.class);
                    break;
                case "eventos":
                    intentAMostrar = new Intent(this, ActividadEventos.class);
                    break;
                case "multimedia":
                    intentAMostrar = new Intent(this, ActividadListaVideos.class);
                    break;
                case "ranking":
                    intentAMostrar = new Intent(this, ActividadRanking.class);
                    break;
                case "url":
                    // The url view opens the address stored in the home HTML setting inside the
                    // in-app web screen.
                    intentAMostrar = new Intent(this, ActividadWeb.class).putExtra("URL", DatosSesion.GetRedireccionHome_Html());
                    break;
            }
        }

        return intentAMostrar;
    }

    /**
     * Must match the conditions in getIntentForRedirection. If one says redirect while the other
     * returns null, the home is built instead.
     */
    private boolean hayRedericcionamientoDeLahome() {

        if (DatosSesion.getMenuInferior_Disponible() && !DatosSesion.getMenuInferior_Enlace1().isEmpty() && !DatosSesion.getMenuInferior_Enlace1().equalsIgnoreCase("home")) {
            return true;
        } else if (DatosSesion.GetRedireccionHome() && !DatosSesion.GetRedireccionHome_Vista().isEmpty() && !DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("webhome")) {
            return true;
        }

        return false;
    }

    /**
     * Runs once login alerts and legal conditions are done. With no redirect configured, or no
     * screen to redirect to, it builds the home and enables configuration reloads in onResume.
     * Otherwise it marks the alerts as shown so onResume keeps redirecting.
     */
    private void cargarHomeORedericcionar() {

        // Example: a redirect view set to a value missing from the switch passes
        // hayRedericcionamientoDeLahome but yields a null intent, so the native home is built
        // instead.
        if (!hayRedericcionamientoDeLahome() || getIntentForRedirection() == null) {
            sePuedeVolverACargarConfiguracion = true;
            CargarMenuPrincipal();
        } else {
            alertasMostradas = true;
            redireccionarHome();
        }
    }

    private void redireccionarHome() {

        // Does nothing unless a redirect is configured. When launched from a notification, the
        // first call opens the notification's screen and clears hayNotificaciones; the redirect
        // then waits for the next onResume.
        if (hayRedericcionamientoDeLahome()) {

            if (!hayNotificaciones) {
                // Si no hay notificaciones se redirecciona la home.
                redireccionar();

            } else {
                // Si hay notificaciones se atiende primero la notificación.
                hayNotificaciones = false;
                VerificarSiEsUnaNotificacion();
            }
        }
    }
}
