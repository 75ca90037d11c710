/*
 * Loads the loyalty levels from the account service and shows them in a dialog with a three-column
 * grid; tapping a cell slides a detail panel in, and the back button slides it out. start() must
 * come first: it shows a non-cancelable progress dialog and runs the async task, whose
 * onPostExecute stores the list and calls show() only when the list is non-empty. The views found
 * in show() are kept in shared fields that mostrarDetalle() and volver() reuse, so those two work
 * only after show() has run.
 */
package es.caldevo.matchpoint.library.AlertaNivelesExplicacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.NivelLoyalty;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Clase que controla el formulario en el que se explican los niveles de cliente de loyalty
 */
public class AlertaNivelesExplicaciones {

    private View view;
    private final ProgressDialog progressDialog;
    private GridView gridView;
    private TextView textViewTitulo;
    private ScrollView linearLayoutDetalleNivel;
    private ImageButton botonAtras;
    /**
     * Set by the grid's item click just before mostrarDetalle() reads it.
     */
    private NivelLoyalty nivelSeleccionado;

    /**
     * Stays null until the task returns a non-empty list, and show() passes it to the adapter, so
     * show() relies on start() having filled it.
     */
    private List<NivelLoyalty> nivelesExplicaciones;

    Activity actividad;



    /**
     * Constructor de la clase
     * @param actividad Actividad
     */
    public AlertaNivelesExplicaciones(Activity actividad)
    {
        this.actividad = actividad;

        progressDialog = Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        // Not cancelable, so the user cannot dismiss it while loading; onPostExecute dismisses it
        // on every outcome.
        progressDialog.setCancelable(false);
    }


    /**
     * Muestra la carga de niveles
     */
    public void start() {
        progressDialog.show();
        // A new task instance is created on each call, since an AsyncTask instance can be executed
        // only once.
        new CargarLoyaltyObtenerNiveles().execute();
    }


    /**
     * Muestra el formulario
     */
    public void show() {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        LayoutInflater layoutInflater = LayoutInflater.from(actividad);

        view = layoutInflater.inflate(R.layout.overlay_view_alerta_niveles_explicaciones, null);

        Button botonCerrar = view.findViewById(R.id.AlertaNivelesExplicaciones_botonCerrar);

        gridView = (GridView) view.findViewById(R.id.AlertaNivelesExplicaciones_gridViewNiveles);

        textViewTitulo = (TextView) view.findViewById(R.id.AlertaNivelesExplicaciones_textViewTitulo);

        linearLayoutDetalleNivel = view.findViewById(R.id.AlertaNivelesExplicaciones_linearLayoutDetalleNivel);

        botonAtras = view.findViewById(R.id.AlertaNivelesExplicaciones_botonAtras);

        // Posted so it runs after layout, when view.getWidth() is measured (before layout it is
        // 0); for example, with a width of 900 the detail panel starts at translationX 900, just
        // off the right edge.
        linearLayoutDetalleNivel.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutDetalleNivel.setTranslationX(view.getWidth());
            }
        });

        // The adapter and the click listener are set only if the grid was found in the inflated
        // layout.
        if (gridView != null) {
            // Preparamos nuestro adaptador para la matriz.
            gridView.setNumColumns(3);
            // The adapter gets the same list reference that the click handler indexes, so a cell's
            // position maps directly to its level.
            gridView.setAdapter(new MatrizNivelesExplicaciones(actividad, nivelesExplicaciones));

            // cuando se toca un elemento de la matriz
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    nivelSeleccionado = nivelesExplicaciones.get(position);

                    mostrarDetalle();
                }
            });
        }

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //evento al pulsar el botonCerrar
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        //evento al pulsar el botonAtras
        botonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volver();
            }
        });
    }


    /**
     * Muestra la información especifica de un nivel
     */
    public void mostrarDetalle() {

        textViewTitulo.setText(nivelSeleccionado.getNivel().toUpperCase());

        botonAtras.setVisibility(View.VISIBLE);

        // These views belong to the detail panel and are looked up in the stored view on every
        // call, then filled with the selected level.
        CustomBadgeView customBadgeView = view.findViewById(R.id.AlertaNivelesExplicaciones_customBadgeViewDetalleNivel);
        TextView textViewEtiquetaMin = view.findViewById(R.id.AlertaNivelesExplicaciones_textViewEtiquetaMin);
        TextView textViewEtiquetaMax = view.findViewById(R.id.AlertaNivelesExplicaciones_textViewEtiquetaMax);
        TextView textViewNivelMax = view.findViewById(R.id.AlertaNivelesExplicaciones_textViewNivelMax);
        TextView textViewNivelMin = view.findViewById(R.id.AlertaNivelesExplicaciones_textViewNivelMin);
        TextView textViewNivelDescripcion = view.findViewById(R.id.AlertaNivelesExplicaciones_textViewNivelDescripcion);

        textViewEtiquetaMax.setText(String.format("%s :", Utils.capitalize(actividad.getString(R.string.textoMax))));

        textViewEtiquetaMin.setText(String.format("%s :", Utils.capitalize(actividad.getString(R.string.textoMin))));

        // Each line reads as the point value followed by the capitalised points label; the same
        // pattern is used for the minimum and the maximum.
        textViewNivelMin.setText(String.format("%d %s", nivelSeleccionado.getNivelActualPuntosMinimo(), Utils.capitalize(actividad.getString(R.string.campeonatosTextoPuntos))));

        textViewNivelMax.setText(String.format("%d %s", nivelSeleccionado.getNivelActualPuntosMaximo(), Utils.capitalize(actividad.getString(R.string.campeonatosTextoPuntos))));

        textViewNivelDescripcion.setText(nivelSeleccionado.getDescripcion());

        // As in the grid cells, the badge is tinted only when the colour passes the hex check.
        if(Utils.isHexadecimal(nivelSeleccionado.getColor()))
            customBadgeView.setTintColor(Color.parseColor(nivelSeleccionado.getColor()));

        // The grid and the detail panel move by the full width at the same time over the same 400
        // ms, like a page swap: with a width of 900 the grid goes from 0 to -900 while the panel
        // goes from 900 to 0.
        gridView.animate()
                .translationX(-view.getWidth())
                .setDuration(400)
                .start();

        linearLayoutDetalleNivel.animate()
                .translationX(0)
                .setDuration(400)
                .start();
    }


    /**
     * Oculta el detalle volviendo a la matriz de niveles
     * */
    public void volver() {
        // Reverses mostrarDetalle(): it restores the generic title, and INVISIBLE hides the back
        // button while keeping the space it takes in the layout.
        textViewTitulo.setText(actividad.getString(R.string.partidasTextoNiveles).toUpperCase());

        botonAtras.setVisibility(View.INVISIBLE);

        // The grid returns to 0 and the panel returns to one full width to the right, off-screen,
        // so the next detail tap can slide it in again.
        gridView.animate()
                .translationX(0)
                .setDuration(400)
                .start();

        linearLayoutDetalleNivel.animate()
                .translationX(view.getWidth())
                .setDuration(400)
                .start();
    }

    /**
     * Async que carga todos los niveles disponibles
     */
    private class CargarLoyaltyObtenerNiveles extends AsyncTask<Void, Void, List<NivelLoyalty>>{
        /**
         * Defaults to 1 and is replaced by the exception's code when the fetch fails;
         * onPostExecute turns it into a message id.
         */
        private int error = 1;

        @Override
        protected List<NivelLoyalty> doInBackground(Void... params) {
            try{
                // Runs off the main thread; an Excepcion is caught and turned into a null result,
                // which marks the error path.
                return ServicioCuenta.LoyaltyObtenerNiveles(actividad);
            }catch (Excepcion ex){
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<NivelLoyalty> listaNivelesExplicaciones) {
            // Dismissed before any branch, so the loading dialog never stays open, whatever the
            // result.
            progressDialog.dismiss();
            if (listaNivelesExplicaciones != null)
            {
                if(listaNivelesExplicaciones.size()> 0)
                {
                    nivelesExplicaciones = listaNivelesExplicaciones;

                    show();
                }
                else
                {
                    // An empty list only shows a notice and never opens the grid dialog.
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.noHayResultados), "");
                }
            }
            else
            {
                // A null result means the service threw, so the message is chosen from the stored
                // error code.
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }
}
