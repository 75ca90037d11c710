/*
 * Loads the club's championship list when the screen is created and shows it in a list view. A tap
 * opens ActividadCampeonatos with the tapped item's "idCampeonato", using request code 0. An empty
 * or failed load shows an alert and leaves through the bottom-menu finish. This class creates its
 * own non-cancelable progress dialog after super.onCreate, then starts the load.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCampeonatos;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadCampeonatosListado extends Actividad {
    // region Ciclo de vida

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TEMA ***************************************************************
        setTheme(Config.GetTema());

        // CONTENT ************************************************************
        setContentView(R.layout.ventana_campeonatos_listado);

        // VARIABLES GLOBALES *************************************************
        viewFlipper = (ViewFlipper) this.findViewById(R.id.campeonatos_viewFlipperContenido);
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate so this themed dialog is the one shown and dismissed by
        // the load task.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        // Non-cancelable, so the user cannot dismiss the dialog while the request is running.
        progressDialog.setCancelable(false);

        // CARGAR DATOS *******************************************************
        Intent i = getIntent();
        progressDialog.show();
        new CargarListado().execute();
    }

    // endregion Ciclo de vida

    // region Event Listeners

    @Override
    public void Volver() {
        // On home, back does nothing, because this screen has a single view.
        if (!esHome)
            customFinishMenuInferior();
    }

    // endregion Event Listeners

    // region Tareas Asincronas
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoCampeonato>> {

        @Override
        protected List<RegistroListadoCampeonato> doInBackground(Void... params) {
            try {
                // A failure is swallowed and yields null, which onPostExecute reports with a fixed
                // error text instead of a per-code message.
                return ServicioClub.ObtenerListadoCampeonatos(0,0,ActividadCampeonatosListado.this);
            } catch (Excepcion e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCampeonato> listadoCampeonatos)
        {
            if(listadoCampeonatos != null){
                if(listadoCampeonatos.size() > 0 ) {
                    ListView lvCampeonatos = (ListView) ActividadCampeonatosListado.this.findViewById(R.id.campeonatos_listViewResultados);
                    if(lvCampeonatos != null) {
                        lvCampeonatos.setAdapter(new ListadoCampeonatos(ActividadCampeonatosListado.this, listadoCampeonatos));

                        lvCampeonatos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The record comes from the adapter at the tapped position, and
                                // its id is sent to the detail screen.
                                RegistroListadoCampeonato campeonatoClickado = (RegistroListadoCampeonato) parent.getItemAtPosition(position);
                                Intent i = new Intent(ActividadCampeonatosListado.this, ActividadCampeonatos.class);
                                i.putExtra("idCampeonato", campeonatoClickado.GetId());
                                ActividadCampeonatosListado.this.startActivityForResult(i, 0);
                            }
                        });
                    }
                } else {
                    // An empty list is reported as a warning, not an error, and then the screen
                    // closes.
                    Utils.MostrarAlertaAviso(ActividadCampeonatosListado.this, getString(R.string.noHayCampeonatos), "");
                    ActividadCampeonatosListado.this.customFinishMenuInferior();
                }
            } else {
                Utils.MostrarAlertaError(ActividadCampeonatosListado.this,getString(R.string.textoErrorCargarCampeonatos),"");
                ActividadCampeonatosListado.this.customFinishMenuInferior();
            }
            // Dismissed after every branch, closing the dialog that onCreate showed.
            ActividadCampeonatosListado.this.progressDialog.dismiss();
        }
    }

    // endregion Tareas Asincronas
}
