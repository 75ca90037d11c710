package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Ranking screen: a spinner of sports loaded from the server and, per sport, a list of entries.
 * The ViewFlipper's child index is the navigation level Volver walks back through.
 */
public class ActividadRanking extends Actividad {

    private RegistroConfiguracionRanking deporteActual; // Objeto con la configuración del ranking seleccionada por el usuario actualmente.
    /**
     * When true, the list level is treated as the entry point, so going back from child 1 closes
     * the screen instead of returning to child 0.
     */
    private boolean fromGrupos;

    /**
     * Método ejecutado en el evento de inicialización del activity
     * @param savedInstanceState Estado de la instancia previa
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewFlipper and the layout are set before super.onCreate, which creates progressDialog
        // used right after.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_ranking);

        // Obtener el objeto viewFlipper que contiene toda la información interna del activity...
        viewFlipper = (ViewFlipper)findViewById(R.id.ranking_viewFlipperContenido);

        // Ejecutar la inicialización común a todos los activitys...
        super.onCreate(savedInstanceState);

        // Mostrar el cuadro con el progreso...
        progressDialog.show();

        // Mostrar el primer 'ViewFlipper'...
        viewFlipper.setDisplayedChild(0);

        // Obtener la información principal del ranking...
        final CargarInformacionRanking thread = new CargarInformacionRanking();
        thread.execute();
    }

    /**
     * Método ejecutado cuando el usuario pulsa sobre el botón de 'Volver' (a la ventana anterior)
     */
    @Override
    public void Volver() {
        // Comprobar cuál es la siguiente vista a cargar...
        int index = viewFlipper.getDisplayedChild();
        // Index 0 is the first level; going back from it leaves the screen. Any deeper level steps
        // back one child, e.g. 2 goes to 1.
        if (index == 0) {
            // Esta en principio del todo, por lo que hay que cerrar el activity...
            customFinishMenuInferior();
        }
        else
            if (index == 1 && fromGrupos) {
                // Se ha accedido desde un grupo, por lo que hay que cerrar el activity...
                customFinishMenuInferior();
            }

            else {
                // Pasar a la ventana anterior...
                viewFlipper.setDisplayedChild(index - 1);
            }
    }

    /**
     * Función que se ejecuta al hacer clic sobre el botón del ranking.
     * @param view Vista desde donde se ejecuta/solicita el evento.
     */
    public void buttonRanking_Click(View view) {
        // Simular el click sobre el 'spinner' para desplegar todos los elementos...
        Spinner spinner = (Spinner)findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
        // The button only opens the spinner; the spinner's listener does the loading.
        spinner.performClick();
    }

    /**
     * Clase que contendrá la información principal del ranking como pueden ser: lista de los deportes, información de éstos, nivel configurado, etc...
     */
    private class  CargarInformacionRanking extends AsyncTask<Void, Void, List<RegistroConfiguracionRanking>> {

        /**
         * 1 means no error; otherwise it holds the Excepcion code turned into a message in
         * onPostExecute.
         */
        private int error;

        @Override
        protected List<RegistroConfiguracionRanking> doInBackground(Void... params) {

            // Valor por defecto, operación correcta...
            error = 1;

            try {
                return ServicioRanking.ObtenerConfiguracionRanking(ActividadRanking.this);
            } catch (Excepcion exc) {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void  onPostExecute(List<RegistroConfiguracionRanking> listConfig) {
            if (listConfig != null) {
                // Comprobar que la lista de los deportes no esté vacía...
                if (!listConfig.isEmpty()) {
                    // Obtener el 'textview' con el deporte seleccionado actualmente...
                    final TextView textViewNombreRanbking = (TextView)findViewById(R.id.ranking_textViewDeporteRankingGlobal);
                    // Obtener el 'spinner' para cambiar entre los diferentes deportes...
                    Spinner spinner = (Spinner)findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
                    // The listener is set before the adapter; setting the adapter selects position
                    // 0 and fires onItemSelected, which loads the first sport's ranking at once.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // deporteActual is read later by the entries adapter for its level and
                            // score flags, so it must be set before the load starts.
                            deporteActual = (RegistroConfiguracionRanking)parent.getItemAtPosition(position);

                            textViewNombreRanbking.setText(deporteActual.Getetiqueta());

                            // Mostrar el cuadro con el progreso...
                            progressDialog.show();

                            // Obtener el listado de las entradas del ranking...
                            final CargarListadoEntradasRanking thread = new CargarListadoEntradasRanking();
                            thread.execute(deporteActual.GetValor());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // The spinner shows each entry through the object's toString.
                    spinner.setAdapter(new ArrayAdapter<RegistroConfiguracionRanking>(ActividadRanking.this, R.layout.textview, listConfig));
                }
                else {
                    // No sports means nothing to rank, so the screen closes with a warning.
                    customFinishMenuInferior();
                    Utils.MostrarAlertaAviso(ActividadRanking.this, getString(R.string.textoErrorSinDeportesParaRanking), "");
                }
            }
            else {
                // The error code from the failed call picks the message; the screen then closes,
                // because there is nothing to show.
                Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                customFinishMenuInferior();
            }

            // Cerrar el cuadro de espera...
            progressDialog.dismiss();
        }
    }

    /**
     * Clase que obtiene el listado de las entradas para un ranking concreto
     */
    private class  CargarListadoEntradasRanking extends AsyncTask<String, Void, List<RegistroListadoEntradasRanking>> {

        private int error;

        @Override
        protected List<RegistroListadoEntradasRanking>  doInBackground(String... params) {
            // Valor por defecto, operación correcta...
            error = 1;

            try {
                return ServicioRanking.ObtenerRanking(params[0], ActividadRanking.this);
            }
            catch (Excepcion exc) {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void  onPostExecute(List<RegistroListadoEntradasRanking> result) {
            if (result != null) {
                // Obtener el 'ListView' donde se mostrarán las entradas del ranking...
                ListView listView = (ListView) findViewById(R.id.ranking_listViewResultados);

                // A missing ListView in the current layout skips the display, but the progress
                // dialog still closes below.
                if (listView != null) {

                    RelativeLayout RLNoFriends = (RelativeLayout) findViewById(R.id.ranking_noHayPartidasLinearLayout);
                    RLNoFriends.setBackgroundColor(Color.parseColor("#FFFFFF"));


                    // Comprobar si se ha devuelto algún valor...
                    if (result.size() == 0) {
                        RLNoFriends.setVisibility(View.VISIBLE);
                    } else {
                        RLNoFriends.setVisibility(View.GONE);

                        // Crear el 'adapter' y asignarlo al 'listView'...
                        ListadoEntradasRanking adapter = new ListadoEntradasRanking(ActividadRanking.this, result, deporteActual.isVerNivel(), deporteActual.isVerPuntuacion());
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Si es un usuario registrado...
                                if(DatosSesion.GetTipoAutentificacion() == 0) {
                                    RegistroListadoEntradasRanking entrada = (RegistroListadoEntradasRanking) parent.getItemAtPosition(position);
                                    // Ver perfil publico del usuario o el propio
                                    if (entrada.GetId() != DatosSesion.GetIdClienteSeleccionado()) {
                                        Intent intent = new Intent(ActividadRanking.this, ActividadPerfilPublico.class);
                                        intent.putExtra("idCliente", entrada.GetId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(ActividadRanking.this, ActividadPerfil.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });


                    }
                }
            } else {
                // A failed list load keeps the screen open so another sport can be chosen.
                Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // Cerrar el cuadro de espera...
            progressDialog.dismiss();
        }
    }
}
