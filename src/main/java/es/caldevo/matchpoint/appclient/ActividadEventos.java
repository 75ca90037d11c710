/*
 * Shows the club's events as a list grouped by month on viewFlipper child 0, shows one event's
 * detail on child 1, and lets the client sign up for an event or withdraw from it. When started
 * with a positive "idEvento" extra, it loads that event directly and sets saltarPantalla0, so
 * going back closes the screen instead of showing the list. Without the extra, it loads the list.
 * Each server call runs in an AsyncTask that shows progressDialog and updates the views in
 * onPostExecute. totalEventos backs the list adapter and is extended in place by CargarMasListado.
 * After a successful sign-up or withdrawal, the event stored in idEvento is reloaded.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.ListadoEventosMes;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadEventos extends Actividad
{
    /**
     * Id of the event last targeted by a sign-up or withdrawal; it is reloaded after that call
     * succeeds.
     */
    private int idEvento;
    /**
     * Event last loaded by CargarEvento. The button state is derived from it, and the button
     * handlers use it when the tapped view's tag is not a list record.
     */
    private FichaEvento eventoSeleccionado;
    /**
     * The same list object is handed to the ListadoEventosMes adapter, so changes made here show
     * up after notifyDataSetChanged.
     */
    private List<FichaEventosMes> totalEventos;
    /**
     * True when the screen was opened directly on one event; Volver then closes from the detail
     * instead of returning to the list.
     */
    boolean saltarPantalla0 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_eventos);
        viewFlipper = (ViewFlipper) findViewById(R.id.eventos_viewFlipperContenido);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // With the extra present but zero or negative, neither the event nor the list is loaded.
        if(intent.hasExtra("idEvento")){
            if(intent.getIntExtra("idEvento", 0)>0) {
                saltarPantalla0 = true;
                progressDialog.show();
                new CargarEvento().execute(intent.getIntExtra("idEvento", 0));
            }
        }else {
            progressDialog.show();
            new CargarListado().execute();
        }
    }

    public void cargarEventoConId(int idEvento) {
        progressDialog.show();
        new CargarEvento().execute(idEvento);
    }

    public void cargarMasEventos(int limite, int posicion) {
        progressDialog.show();
        // Passed as params[0] and params[1] to ServicioClub.ObtenerMasEventos.
        Integer[] param= {limite,posicion};
        new CargarMasListado().execute(param);
    }

    /**
     * The tag tells where the tap came from: a list row carries its RegistroListadoEvento, while
     * otherwise the event shown in the detail is used. The request is sent only if the client is
     * not yet signed up and is allowed to sign up.
     */
    public void buttonApuntarseAEvento_Click(View v)
    {
        progressDialog.show();
        if(v.getTag() instanceof RegistroListadoEvento) {
            RegistroListadoEvento registroListadoEventos = (RegistroListadoEvento) v.getTag();
            idEvento = registroListadoEventos.GetId();

            if (!registroListadoEventos.GetEstaClienteApuntado() && registroListadoEventos.GetPuedeApuntarse())
                new CargarApuntarseComoAsistenteAunEvento().execute(registroListadoEventos.GetId());
        } else {
            idEvento = eventoSeleccionado.GetId();

            if (!eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeApuntarse())
                new CargarApuntarseComoAsistenteAunEvento().execute(eventoSeleccionado.GetId());
        }
    }

    /**
     * Mirrors the sign-up handler: the withdrawal is sent only if the client is signed up and
     * allowed to withdraw.
     */
    public void buttonDesapuntarseAEvento_Click(View v)
    {
        progressDialog.show();
        if(v.getTag() instanceof RegistroListadoEvento) {
            RegistroListadoEvento registroListadoEventos = (RegistroListadoEvento) v.getTag();
            idEvento = registroListadoEventos.GetId();

            if (registroListadoEventos.GetEstaClienteApuntado() && registroListadoEventos.GetPuedeDesapuntarse())
                new CargarDesapuntarseComoAsistenteAunEvento().execute(registroListadoEventos.GetId());
        } else {
            idEvento = eventoSeleccionado.GetId();

            if (eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeDesapuntarse())
                new CargarDesapuntarseComoAsistenteAunEvento().execute(eventoSeleccionado.GetId());
        }
    }

    /**
     * At most one of the three buttons is shown. Not signed up but allowed to sign up shows the
     * sign-up button. Signed up and allowed to withdraw shows the withdraw button. Signed up but
     * not allowed to withdraw shows the info button. Any other case hides all three.
     */
    private void iniciarEstadoBotonApuntarseDetalleEvento()
    {
        Button buttonApuntarse = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
        Button buttonDesapuntarse = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
        Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);
        if (!eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeApuntarse()) {
            buttonApuntarse.setVisibility(View.VISIBLE);
            buttonDesapuntarse.setVisibility(View.GONE);
            buttonInfoApuntado.setVisibility(View.GONE);
        }
        else if (eventoSeleccionado.GetEstaClienteApuntado())
        {
            if(eventoSeleccionado.GetPuedeDesapuntarse()) {
                buttonDesapuntarse.setVisibility(View.VISIBLE);
                buttonApuntarse.setVisibility(View.GONE);
                buttonInfoApuntado.setVisibility(View.GONE);
            } else {
                buttonInfoApuntado.setVisibility(View.VISIBLE);
                buttonDesapuntarse.setVisibility(View.GONE);
                buttonApuntarse.setVisibility(View.GONE);
            }
        } else {
            buttonApuntarse.setVisibility(View.GONE);
            buttonDesapuntarse.setVisibility(View.GONE);
            buttonInfoApuntado.setVisibility(View.GONE);
        }
    }

    @Override
    public void Volver() {
        // Child 0 is the list and child 1 the detail. From the detail, going back returns to the
        // list unless the screen was opened directly on an event; any later child steps back one.
        int displayedChild = viewFlipper.getDisplayedChild();
        if(displayedChild==0) {
            CustomFinish();
        }
        else if(displayedChild==1)
        {
            if(saltarPantalla0) {
                CustomFinish();
            }else
                viewFlipper.setDisplayedChild(displayedChild - 1);
        }
        else
        {
            viewFlipper.setDisplayedChild(displayedChild-1);
        }
    }

    private void CustomFinish() {
        getIntent();
        // esHome is inherited. When it is false the screen is closed; when it is true the flipper
        // only returns to the list.
        if(!esHome)
        {
            customFinishMenuInferior();
        }
        else
            viewFlipper.setDisplayedChild(0);


    }

    private class CargarEvento extends AsyncTask<Integer, Void, FichaEvento>
    {
        private int error = 1;
        /**
         * The error code defaults to 1 and is overwritten by the caught Excepcion's code.
         */
        protected FichaEvento doInBackground(Integer... params) {
            try {
                return ServicioClub.ObtenerContenidoEvento(params[0], ActividadEventos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }

        }

        @Override
        protected void onPostExecute(FichaEvento result) {
            if(result != null) {
                eventoSeleccionado = result;
                TextView tituloDetalleEventoTextView = (TextView) findViewById(R.id.evento_textViewTituloDetalleNoticia);
                TextView fechaDetalleEventoTextView = (TextView) findViewById(R.id.evento_textViewFechaDetalleNoticia);
                WebView contenidoDetalleEventoWebView = (WebView) findViewById(R.id.evento_webViewDetalleContenido);
                ImageView imagenDetalleEventoImageView = (ImageView) findViewById(R.id.evento_imageViewDetalleNoticia);

                // The buttons are refreshed only after eventoSeleccionado has been replaced,
                // because they read from it.
                iniciarEstadoBotonApuntarseDetalleEvento();

                tituloDetalleEventoTextView.setText(result.GetTitulo());
                fechaDetalleEventoTextView.setText(Utils.StringFechaNormalARegional(result.GetFecha()));
                // The event content is HTML and is rendered as UTF-8 with an empty base URL.
                contenidoDetalleEventoWebView.loadDataWithBaseURL("", result.GetContenido(), "text/html", "UTF-8", "");
                // The previous picture is cleared so that it does not stay on screen; the card is
                // shown only for an image id above 0.
                imagenDetalleEventoImageView.setImageBitmap(null);

                if(result.GetIdImagen() > 0) {
                    findViewById(R.id.eventos_cardViewDetalleNoticia).setVisibility(View.VISIBLE);
                    Utils.DescargarImagenConVisualizacionAmpliada(imagenDetalleEventoImageView,result.GetIdImagen(),getApplicationContext());
                } else {
                    findViewById(R.id.eventos_cardViewDetalleNoticia).setVisibility(View.GONE);
                }
                viewFlipper.setDisplayedChild(1);
            }
            else if(1002 == error)
            {
                Utils.MostrarAlertaAviso(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                customFinishMenuInferior();
            }
            else
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            progressDialog.dismiss();
        }
    }

    private class CargarListado extends  AsyncTask<Void, Void, RespuestaObtenerListadoEventos>
    {
        private int error = 1;
        protected RespuestaObtenerListadoEventos doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerEventos(ActividadEventos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        protected void onPostExecute(RespuestaObtenerListadoEventos result) {

            // A null result makes the call below throw, and the catch leaves respuesta null, so
            // the failure ends in the error branch.
            progressDialog.dismiss();
            List<FichaEventosMes> respuesta= null;
            try {
                respuesta = result.GetListRegistroListadoEvento();
            } catch (Exception e){

            }

            if(respuesta != null) {
                totalEventos = respuesta;
                if (totalEventos.size() > 0) {


                    // A trailing entry with no events is appended after the months received.
                    // CargarMasListado removes it before adding a page and adds it back only if
                    // that page is non-empty.
                    totalEventos.add( new FichaEventosMes(15,2015,null) );

                    ListView listadoEventos = (ListView) findViewById(R.id.eventos_listViewResultados);
                    if (listadoEventos != null) {
                        listadoEventos.setAdapter(new ListadoEventosMes(ActividadEventos.this, totalEventos));
                    }
                } else {
                    // An empty list is reported with a notice and handled by CustomFinish, just
                    // like a failure.
                    Utils.MostrarAlertaAviso(ActividadEventos.this, getString(R.string.noHayEventos), "");
                    CustomFinish();
                }
            } else {
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                CustomFinish();
            }
        }
    }

    private class CargarMasListado extends  AsyncTask<Integer, Void, RespuestaObtenerListadoEventos>
    {
        private int error = 1;
        protected RespuestaObtenerListadoEventos doInBackground(Integer... params) {
            try {
                Log.i("", "++++++++"+params[0]+"+++"+params[1]);
                return ServicioClub.ObtenerMasEventos(params[0],params[1], ActividadEventos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }

        }

        protected void onPostExecute(RespuestaObtenerListadoEventos result) {

            List<FichaEventosMes> respuesta= null;
            try {
                respuesta = result.GetListRegistroListadoEvento();
            } catch (Exception e){
                Log.i("", "+++++"+e.toString());
            }

            if(respuesta != null ) {

                // This requires the list from CargarListado, ending in the trailing entry. For
                // example, [Jan, Feb, trailing] plus the page [Mar] gives [Jan, Feb, Mar,
                // trailing], while an empty page leaves [Jan, Feb] with no trailing entry.
                totalEventos.remove(totalEventos.size()-1);

                totalEventos.addAll(respuesta);

                if(result.GetListRegistroListadoEvento().size()>0)
                    totalEventos.add( new FichaEventosMes(15,2015,null) );


                // The existing adapter already wraps totalEventos, so it is notified instead of
                // replaced.
                ListView listadoEventos = (ListView) findViewById(R.id.eventos_listViewResultados);
                if (listadoEventos != null) {
                    ((ListadoEventosMes) listadoEventos.getAdapter()).notifyDataSetChanged();
                }


            } else {
                // A failed page load is reported and then handled by CustomFinish, not only by the
                // alert.
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                CustomFinish();
            }
            progressDialog.dismiss();
        }
    }

    private class CargarApuntarseComoAsistenteAunEvento extends  AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioClub.ApuntarseComoAsistenteAunEvento(params[0], ActividadEventos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }

        }

        /**
         * The dialog is dismissed first and shown again only if the event is reloaded. A null
         * result means the call threw, false means the server refused, and true reloads idEvento
         * so the buttons reflect the new state.
         */
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if(result != null) {
                if (result) {
                    Utils.MostrarAlertaSuccess(ActividadEventos.this, getString(R.string.EventosTextoApuntadoCorrectamente), "");
                    progressDialog.show();
                    new CargarEvento().execute(idEvento);
                } else {
                    Utils.MostrarAlertaAviso(ActividadEventos.this, getString(R.string.EventosTextoNoSeHaApuntado), "");
                }
            }
            else {
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarDesapuntarseComoAsistenteAunEvento extends  AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioClub.DesapuntarseComoAsistenteAunEvento(params[0], ActividadEventos.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }

        }

        /**
         * Same outcomes as the sign-up task: null shows the error code, false shows a notice, and
         * true reloads the event.
         */
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if(result != null) {
                if (result) {
                    Utils.MostrarAlertaSuccess(ActividadEventos.this, getString(R.string.EventosTextoDesapuntadoCorrectamente), "");
                    progressDialog.show();
                    new CargarEvento().execute(idEvento);
                } else
                    Utils.MostrarAlertaAviso(ActividadEventos.this, getString(R.string.EventosTextoNoSeHaDesapuntado), "");
            }
            else
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

        }
    }

}
