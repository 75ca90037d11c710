package es.caldevo.matchpoint.appclient;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {

    private FichaInformacionPistaPartida informacionPistaPartida;
    private List<RegistroListadoNivel> nivelesDisponibleActuales;
    private List<RegistroListadoAmigo> listadoNoCirculoRetar = new ArrayList<>();
    private List<RegistroListadoAmigo> listadoCirculoRetar = new ArrayList<>();
    private boolean hasBuscadoEnNoAmigos = false;

    private class CargarObtenerListadoUsuariosParaRetar2Paginado extends AsyncTask<String, Void, List<RegistroListadoAmigo>>
    {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(String... params)
        {
            try
            {
                // Up to 300 users from offset 0 are fetched in a single page; params[0] is the
                // search text.
                return ServicioPartidas.ObtenerListadoUsuariosParaRetar2Paginado(informacionPistaPartida.GetIdDeporte(), false, 0, 300, params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion error)
            {
                // Errors are swallowed here and a null result is shown as the unchanged list, with
                // no alert.
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> result)
        {
            progressDialog.dismiss();

            // A failed load keeps the previous non-friends list instead of clearing it.
            if (result != null)
                listadoNoCirculoRetar = result;

            // Shows the friends list unless a search in non-friends was made, in which case the
            // freshly loaded non-friends list is shown.
            if (!hasBuscadoEnNoAmigos)
                cargarDatosListadosRetar(listadoCirculoRetar, false);
            else
                cargarDatosListadosRetar(listadoNoCirculoRetar, false);
        }
    }

    private class CargarApuntarseAListaDeEspera extends AsyncTask<Integer, Void, Boolean>
    {
        /**
         * Defaults to 1 so an error message can still be looked up when the service returns false
         * without throwing.
         */
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            try
            {
                return ServicioPartidas.ApuntarseAListaDeEspera(params[0], informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();

            // Null means the call threw and is shown as an error; false means the service refused
            // and is shown as a warning with the code from error.
            if (result != null)
            {
                if (result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    // The local record is marked as waiting-listed only after the server confirms
                    // it.
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(true);
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivel>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... params)
        {
            try
            {
                return ServicioClub.ObtenerListadoNiveles(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> result)
        {
            if (result != null)
            {
                nivelesDisponibleActuales = result;

                Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexos = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                // Listeners are set before setSelection so that the selections below also run them
                // and store the chosen level.
                spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());

                ArrayAdapter<RegistroListadoNivel> adapterNiveles = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);
                adapterNiveles.setDropDownViewResource(R.layout.textview);

                String sexos[] = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()), Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};

                ArrayAdapter<String> adapterSexos = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, sexos);
                adapterSexos.setDropDownViewResource(R.layout.textview);

                spinnerNivelesDesde.setAdapter(adapterNiveles);
                // Both spinners share one adapter over the same list, so a position means the same
                // level in either.
                spinnerNivelesHasta.setAdapter(adapterNiveles);
                spinnerSexos.setAdapter(adapterSexos);

                // These two return values are not used.
                informacionPistaPartida.GetIdNivelMinimo();
                informacionPistaPartida.GetIdNivelMaximo();
                String nombreNivelIdeal = informacionPistaPartida.GetNivelDesde(), nombreNivelMax = informacionPistaPartida.GetNivelHasta();

                int indiceNivelDesde = -1, indiceNivelHasta = -1, indiceSexo = -1;

                // The loop stops at the first level whose name matches, so with duplicate names
                // the earliest index wins; it stays -1 when the stored name is not in the list.
                for (int i = 0; indiceNivelDesde == -1 && i < result.size(); i++)
                {
                    if (nombreNivelIdeal.equals(result.get(i).GetNivel()))
                        indiceNivelDesde = i;
                }

                for (int i = 0; indiceNivelHasta == -1 && i < result.size(); i++)
                {
                    if (nombreNivelMax.equals(result.get(i).GetNivel()))
                        indiceNivelHasta = i;
                }

                // Bounded by 3 because the sexos array always has exactly three entries, in the
                // order mixed, female, male.
                for (int i = 0; indiceSexo == -1 && i < 3; i++)
                {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), getApplicationContext()).equals(sexos[i]))
                        indiceSexo = i;
                }

                // When the stored level name is not among the loaded levels, the raw name is kept
                // as the minimum instead of an id from the list.
                if (indiceNivelDesde > -1)
                {
                    spinnerNivelesDesde.setSelection(indiceNivelDesde);
                    informacionPistaPartida.SetIdOValorNivelMinimo(result.get(indiceNivelDesde).GetIdOValor());
                }
                else {
                    informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
                }

                // Same fallback as the minimum: an unmatched name is stored as the maximum value
                // itself.
                if (indiceNivelHasta > -1)
                {
                    spinnerNivelesHasta.setSelection(indiceNivelHasta);
                    informacionPistaPartida.SetIdOValorNivelMaximo(result.get(indiceNivelHasta).GetIdOValor());
                }
                else {
                    informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
                }

                if (indiceSexo != -1)
                    spinnerSexos.setSelection(indiceSexo);

                // The first child of the flipper is shown only after levels load; on failure the
                // current child stays.
                viewFlipper.setDisplayedChild(0);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private  class AnularParticipacionEnPartida extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try
            {
                return ServicioPartidas.AnularParticipacionEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            // Null means the call threw; false means the server refused the cancellation and a
            // fixed message is shown.
            if (result != null)
            {
                if (result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with "actualizar" set to false.
                    intent.putExtra("actualizar", false);
                    setResult(RESULT_OK, intent);

                    // Flags the match detail and the match list so other screens reload after this
                    // participation is cancelled.
                    DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                    DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

                    // Players listed in both teams minus free places; if more than one remain
                    // after leaving, the match still exists and is reopened, otherwise the screen
                    // closes. Example: 2+2 listed, 1 free gives 3, so the match view is reloaded.
                    if(((informacionPistaPartida.GetJugadoresEquipoA().length+informacionPistaPartida.GetJugadoresEquipoB().length)-informacionPistaPartida.GetNumeroPlazasDisponibles())>1)
                    {
                        // Only the match id matters here; the other arguments are filler values so
                        // buttonVerPartida_Click can read the id from the view tag.
                        RegistroListadoPartida registroListado = new RegistroListadoPartida(0,informacionPistaPartida.GetId(),0,"",0,0,"",false,null,null,null,"01/01/1970","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");
                        // A detached View carries the record as its tag, because
                        // buttonVerPartida_Click reads the match from the clicked view's tag.
                        View v = new View(getApplicationContext());
                        v.setTag(registroListado);
                        buttonVerPartida_Click(v);
                    }
                    else
                    {
                        customFinishMenuInferior();
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions index nivelesDisponibleActuales, which is the list the adapter was built
            // from; the else branch covers a negative position.
            if (position > -1)
                informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(position).GetIdOValor());
            else
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());

            // Any change to the level range rechecks whether the button to update the match scope
            // should be visible.
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            if (position > -1)
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(position).GetIdOValor());
            else
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());

            // Same as the maximum listener: a change to the minimum rechecks the update button.
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }
}
