/*
 * Shows the club's news in two screens held by the view flipper: the list (child 0) and one item's
 * detail (child 1). onCreate either loads one item straight away when the intent carries
 * "idNoticia" or loads the list, and onResume reloads the list when a push of type "actualidad"
 * opened the screen. CargarListado fills the grid, and a tap on it starts CargarNoticia, which
 * fills the detail views, switches to child 1 and stores the item in noticiaActual for the web and
 * share buttons. Each task shows progressDialog before it starts and dismisses it in
 * onPostExecute, and Volver uses saltarPantalla0 to choose between going back to the list and
 * leaving.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.MatrizGruposActualidad;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadActualidad extends Actividad {
    /**
     * Set only when the activity opens directly on one news item; the list was never loaded then,
     * so Volver leaves instead of returning to child 0.
     */
    private boolean saltarPantalla0 = false;
    /**
     * Holds the last detail that loaded; it stays null until a CargarNoticia succeeds, and until
     * then the web and share handlers do nothing.
     */
    private FichaNoticia noticiaActual;

    @Override
    public void onResume() {
        super.onResume();
        // Si estamos aqui porque hemos clicado en una notificacion Push
        // ---------------------------------------------------------------
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            // A missing extra becomes "", so the equals check below never runs on null.
            String pushMessageType = intent.hasExtra("messagetype") ? intent.getStringExtra("messagetype") : "";
            if (pushMessageType.equals("actualidad")) {
                // Refrescar datos
                progressDialog.show();
                new CargarListado().execute();
            }
        }
    }

    // region Ciclo de vida

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TEMA ***************************************************************
        setTheme(Config.GetTema());

        // CONTENT ************************************************************
        setContentView(R.layout.ventana_actualidad);

        // VARIABLES GLOBALES *************************************************
        viewFlipper = (ViewFlipper) this.findViewById(R.id.actualidad_viewFlipperContenido);

        // This class never creates progressDialog, yet it is shown right after this call.
        super.onCreate(savedInstanceState);

        // CARGAR DATOS *******************************************************
        Intent i = getIntent();
        // The "idNoticia" extra skips the list; getIntExtra falls back to 0 only if the value is
        // not an int.
        if (i.hasExtra("idNoticia")) {
            saltarPantalla0 = true;
            progressDialog.show();
            new CargarNoticia().execute(i.getIntExtra("idNoticia",0));
        } else {
            progressDialog.show();
            new CargarListado().execute();
        }
    }

    // endregion Ciclo de vida

    // region Event Listeners

    @Override
    public void Volver() {
        // On the list, back leaves only when the screen is not home, and does nothing on home. On
        // the detail it leaves if the item was opened directly, otherwise it returns to the list.
        // Any other child index is ignored.
        int contenidoVisible = viewFlipper.getDisplayedChild();
        if(contenidoVisible == 0) {
            if (!esHome)
                CustomFinish();
        } else if(contenidoVisible == 1){
            if(saltarPantalla0 ) {
                CustomFinish();
            } else {
                viewFlipper.setDisplayedChild(0);
            }
        }
    }

    /**
     * Off home it leaves through the bottom-menu finish; on home it never closes the activity and
     * only shows the list child.
     */
    private void CustomFinish() {
        if (!esHome)
            customFinishMenuInferior();
        else
            viewFlipper.setDisplayedChild(0);
    }

    /**
     * Opens the item's URL with any app that handles ACTION_VIEW; any exception thrown while
     * starting it is swallowed, so the tap simply has no effect.
     */
    public void verEnLaWeb_click(View v) {
        try {
            if (noticiaActual != null && !noticiaActual.GetUrlNoticia().isEmpty()) {
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(noticiaActual.GetUrlNoticia() ) );
                startActivity( browse );
            }
        } catch(Exception e) {

        }
    }

    /**
     * Shares the URL as plain text through a system chooser with an empty title; it does nothing
     * when no item is loaded or the URL is empty.
     */
    public void compartirWeb_click(View v) {
        if (noticiaActual != null && !noticiaActual.GetUrlNoticia().isEmpty()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, noticiaActual.GetUrlNoticia() );
            startActivity(Intent.createChooser(sendIntent, ""));
        }
    }

    // endregion Event Listeners

    // region Tareas Asincronas
    private class CargarListado extends AsyncTask<Void,Void,List<RegistroListadoNoticia>> {
        /**
         * Starts at 1 and takes the Excepcion's code on failure; onPostExecute turns it into a
         * message only when the result is null.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoNoticia> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerActualidadDelCentro(0, 0, ActividadActualidad.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoNoticia> noticias)
        {
            if(noticias!=null) {
                if(noticias.size() > 0) {
                    GridView gridNoticias = (GridView)findViewById(R.id.actualidad_gridViewNoticias);
                    if(gridNoticias!=null) {
                        // A single column makes the grid behave as a vertical list of cards.
                        gridNoticias.setNumColumns(1);
                        gridNoticias.setAdapter(new MatrizGruposActualidad(ActividadActualidad.this, noticias));
                        gridNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes the same list passed to the adapter, so
                                // both stay aligned as long as that list is not changed.
                                RegistroListadoNoticia noticiaClickada = noticias.get(position);
                                progressDialog.show();
                                new CargarNoticia().execute(noticiaClickada.GetId());
                            }
                        });
                    }
                } else {
                    Utils.MostrarAlertaAviso(ActividadActualidad.this, getString(R.string.noHayNoticias), "");
                    // An empty list warns the user and leaves through CustomFinish, so on home the
                    // activity stays open.
                    ActividadActualidad.this.CustomFinish();
                }
            } else {
                // The stored error code picks the message; if the service returned null without
                // throwing, code 1 is used.
                Utils.MostrarAlertaError(ActividadActualidad.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                ActividadActualidad.this.CustomFinish();
            }
            // Dismissed after every branch, so the dialog shown before execute() always closes.
            progressDialog.dismiss();
        }
    }

    private class CargarNoticia extends AsyncTask<Integer,Void,FichaNoticia> {
        private int error = 1;

        @Override
        protected FichaNoticia doInBackground(Integer... params) {
            try {
                // params[0] is the id given to execute(), either from the intent or from the
                // tapped row.
                return ServicioClub.ObtenerContenidoNoticia(params[0], ActividadActualidad.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final FichaNoticia noticia)
        {
            if(noticia!=null) {
                // Switches to the detail child before filling it, so the views found below belong
                // to the screen now visible.
                viewFlipper.setDisplayedChild(1);
                noticiaActual = noticia;
                TextView textViewTitulo = (TextView)findViewById(R.id.actualidad_textViewTituloDetalleNoticia);
                TextView textViewfecha = (TextView)findViewById(R.id.actualidad_textViewFechaDetalleNoticia);
                TextView textViewContenido = (TextView)findViewById(R.id.actualidad_textViewDetalleContenido);
                WebView webViewContenido = (WebView)findViewById(R.id.actualidad_webViewDetalleContenido);
                LinearLayout linearLayoutVerEnWeb = (LinearLayout)findViewById(R.id.actualidad_linearLayoutVerEnWeb);
                ImageView imageViewFoto = (ImageView)findViewById(R.id.actualidad_imageViewDetalleNoticia);

                textViewTitulo.setText(noticia.GetTitulo());
                textViewfecha.setText(Utils.StringFechaNormalARegional(noticia.StrGetFecha()));
                textViewContenido.setText(noticia.GetContenido());
                WebSettings webSettings = webViewContenido.getSettings();
                // The same item fills both the plain-text view and the WebView; JavaScript is
                // enabled for the HTML body.
                webSettings.setJavaScriptEnabled(true);

                // Empty base and history URLs; the HTML is loaded as UTF-8 text.
                webViewContenido.loadDataWithBaseURL("",noticia.GetContenidoHTML(), "text/html", "UTF-8","");

                // The "see on web" row shows only when the item has a URL, which matches the guard
                // in the click handlers.
                if (!noticia.GetUrlNoticia().isEmpty()) {
                    linearLayoutVerEnWeb.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutVerEnWeb.setVisibility(View.GONE);
                }
                // Clears the previous item's photo, so it does not stay visible while the new one
                // downloads or when there is none.
                imageViewFoto.setImageBitmap(null);
                // An image id of 0 or less hides the whole photo card.
                if (noticia.GetIdImagen() > 0) {
                    findViewById(R.id.actualidad_cardViewDetalleNoticia).setVisibility(View.VISIBLE);
                    Utils.DescargarImagenConVisualizacionAmpliada(imageViewFoto, noticia.GetIdImagen(), getApplicationContext());
                } else
                    findViewById(R.id.actualidad_cardViewDetalleNoticia).setVisibility(View.GONE);
            } else {
                // On failure the screen stays where it was; only an error alert is shown.
                Utils.MostrarAlertaError(ActividadActualidad.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }

    // endregion Tareas Asincronas
}
