/*
 * Shows the exercise categories for the selected client as a horizontal menu and, below it, the
 * detail of one category at a time. onCreate starts loading only when a client is selected, and
 * onResume closes the screen with an authentication notice when none is. CargarObtenerCategorias
 * fetches the categories off the UI thread, builds the menu and then starts
 * CargarObtenerDetalleCategoria for the first category. Tapping a menu entry starts that task
 * again for its own category. The shared progressDialog is shown before each task starts and
 * dismissed in that task's onPostExecute.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.ListadoGrupoCategoria;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadEjercicios extends Actividad
{

    @Override
    public void onResume()
    {
        super.onResume();

        // An empty selected-client code means there is no client whose exercises can be loaded, so
        // the user is told to authenticate and the screen is closed.
        if(DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before setContentView so that the layout is inflated with it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_ejercicios);
        viewFlipper = (ViewFlipper) findViewById(R.id.ejercicios_viewFlipperContenido);

        super.onCreate(savedInstanceState);

        // Without a selected client nothing is loaded here; onResume then closes the screen.
        if(!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            progressDialog.setMessage(getString(R.string.textoCargando));
            progressDialog.setCancelable(false);
            progressDialog.show();

            new CargarObtenerCategorias().execute();
        }
    }

    public void buttonVerTablaEjercicios(View v) {
        Intent intent = new Intent(this, ActividadEjerciciosTabla.class);
        // The tapped view's tag must hold an Integer table id, otherwise the cast fails; it is
        // passed on as the "idTabla" extra.
        intent.putExtra("idTabla", (int)v.getTag());
        startActivity(intent);
    }

    @Override
    public void Volver()
    {
        customFinishMenuInferior();
    }

    private void CargarCategoriasEnElMenu(List<Categoria> listadoRegistroCategorias)
    {
        LinearLayout contenedorMenuPrincipal = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMenu);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < listadoRegistroCategorias.size(); i++) {
            final Categoria categoria = listadoRegistroCategorias.get(i);
            final View viewMenuPrincipal = inflater.inflate(R.layout.slider_listado_fecha_actividades, null);
            TextView textViewTextoProximas = (TextView) viewMenuPrincipal.findViewById(R.id.slider_textViewProximas);

            // The first entry starts selected and not clickable because onPostExecute loads the
            // first category's detail straight away.
            if (i == 0) {
                viewMenuPrincipal.setSelected(true);
                viewMenuPrincipal.setClickable(false);
                viewMenuPrincipal.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
            }
            textViewTextoProximas.setText(categoria.getNombre());

            viewMenuPrincipal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog.show();
                    // The detail is requested before the highlight is updated; both happen on the
                    // UI thread, and the result arrives later in onPostExecute.
                    new CargarObtenerDetalleCategoria().execute(categoria.GetId());

                    LinearLayout lay = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMenu);
                    for (int i = 0; i < lay.getChildCount(); i++) {
                        View v = lay.getChildAt(i);
                        // The tag holds the entry's index, so it is compared with each child's
                        // position; this relies on the container holding only these entries, added
                        // in order. For example, tapping the third entry (tag 2) highlights child
                        // 2 and makes it unclickable, while children 0, 1, 3 and the rest are
                        // reset.
                        if ((Integer) viewMenuPrincipal.getTag() != i) {
                            v.setSelected(false);
                            v.setClickable(true);
                            v.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado);
                        } else {
                            //quitamos el click del que está seleccionado
                            v.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
                            v.setSelected(true);
                            v.setClickable(false);
                        }
                    }
                }
            });

            //TAG es el índice:
            viewMenuPrincipal.setTag(i);

            // With 1 to 4 categories the screen width is split evenly, e.g. 3 categories on a 1080
            // px wide screen get 360 px each; with 5 or more, each entry keeps its layout width.
            if (listadoRegistroCategorias.size() > 0 && listadoRegistroCategorias.size() < 5) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = metrics.widthPixels / listadoRegistroCategorias.size();
                viewMenuPrincipal.findViewById(R.id.slider_frameLayout).getLayoutParams().width = width;
            }

            contenedorMenuPrincipal.addView(viewMenuPrincipal);
        }
    }

    private class CargarObtenerCategorias extends AsyncTask<Void, Void, List<Categoria>>
    {
        /**
         * Stays 1 only if the service returns null without throwing; otherwise it holds the code
         * from the caught Excepcion.
         */
        private int error = 1;
        protected List<Categoria> doInBackground(Void... params) {
            try {
                return ServicioEjercicios.ObtenerCategorias(ActividadEjercicios.this);
            }catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        protected void onPostExecute(List<Categoria> ListCategorias)
        {
            if(ListCategorias != null) {
                if (ListCategorias.size() > 0) {
                    CargarCategoriasEnElMenu(ListCategorias);

                    // The first category is loaded right away so that the content matches the
                    // entry preselected in the menu.
                    Categoria categoria = ListCategorias.get(0);

                    progressDialog.show();
                    new CargarObtenerDetalleCategoria().execute(categoria.GetId());
                } else {
                    // An empty category list is not an error: the user gets a "no results" notice
                    // and the screen closes.
                    Utils.MostrarAlertaAviso(ActividadEjercicios.this, getString(R.string.noHayResultados), "");
                    progressDialog.dismiss();
                    customFinishMenuInferior();
                }
            } else {
                Utils.MostrarAlertaError(ActividadEjercicios.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                customFinishMenuInferior();
                progressDialog.dismiss();
            }
        }
    }

    private class CargarObtenerDetalleCategoria extends AsyncTask<Integer, Void, List<RegistroListadoDetalleCategoriasTablasEjercicios>>
    {
        private int error = 1;
        protected List<RegistroListadoDetalleCategoriasTablasEjercicios> doInBackground(Integer... params) {
            try {
                return ServicioEjercicios.ObtenerDetalleCategoria(params[0], ActividadEjercicios.this);
            }catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        protected void onPostExecute(List<RegistroListadoDetalleCategoriasTablasEjercicios> resultado)
        {
            if(resultado != null) {
                // The adapter is set only if the list view exists in the current layout.
                ListView listadoResultados = (ListView) findViewById(R.id.difusion_listViewResultados);
                if (listadoResultados != null) {
                    listadoResultados.setAdapter(new ListadoGrupoCategoria(ActividadEjercicios.this, resultado));
                }
            } else {
                Utils.MostrarAlertaError(ActividadEjercicios.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }
}
