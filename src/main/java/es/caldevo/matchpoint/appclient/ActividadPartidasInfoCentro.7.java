package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso.AlertaSolicitudesDeIngreso;
import es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso.AlertaSolicitudesDeIngresoDelegate;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.AmbitoPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {

    private FichaInformacionPistaPartida informacionPistaPartida;

    private List<RegistroListadoNivel> nivelesDisponibleActuales;
    private AmbitoPartida ambitoPartida = new AmbitoPartida();

    private List<RegistroListadoAmigo> listadoNoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
    private List<RegistroListadoAmigo> listadoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
    private List<Integer> arrayIdsAmigosRetar = new ArrayList<Integer>();
    private List<RegistroListadoAmigo> arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();

    private boolean hasBuscadoEnNoAmigos = false;

    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(
                AdapterView<?> adapterView, View itemSeleccionado, int position, long l) {
            // A negative position falls back to the match's current lower level; otherwise the
            // chosen row's id or value is stored.
            if (position > -1) {
                informacionPistaPartida.SetIdOValorNivelMinimo(
                        nivelesDisponibleActuales.get(position).GetIdOValor());
            } else {
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
            }
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(
                AdapterView<?> adapterView, View itemSeleccionado, int position, long l) {
            // Same rule as the lower level: a negative position keeps the match's current upper
            // level.
            if (position > -1) {
                informacionPistaPartida.SetIdOValorNivelMaximo(
                        nivelesDisponibleActuales.get(position).GetIdOValor());
            } else {
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
            }
            mostrarOcultarBotonActualizarAmbitoPartida();

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {

        private int error = 1;
        private String mensaje = "";

        protected CargarEnviarMensajeAChat(String msn)
        {
            // The same two five-character runs are replaced again before sending and when building
            // the local copy of the message, so all three places must change together.
            mensaje = msn.replace("+++++", " ")
                            .replace("-----", " ");
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... voids) {

            try {
                return ServicioPartidas.EnviarMensajeAChatPartida(informacionPistaPartida.GetId(),
                        mensaje.replace("+++++", " ")
                                .replace("-----", " "),
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje resultado) {

            EditText et = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if (resultado != null) {

                // The sent message is rebuilt locally from the text field, with the server's entry
                // id and the current date, instead of being fetched again; the text field is only
                // cleared after this.
                final RegistroListadoMensajesGrupoColaborativo mensaje = new
                        RegistroListadoMensajesGrupoColaborativo(resultado.getIdEntrada(),
                        0, Utils.ObtenerFechaActual(),
                        DatosSesion.GetNombreUsuarioSeleccionado(),
                        et.getText().toString().replace("+++++", " ")
                                .replace("-----", " "), true,
                        false);

                final ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (lv != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
                    List<RegistroListadoMensajesGrupoColaborativo> listadoAEscribir = new
                            ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    listadoAEscribir.add(mensaje);
                    // The message is written to the file before it is shown, so the stored history
                    // and the list receive the same entry.
                    writeToFileMensajes(listadoAEscribir);
                    adapter.add(mensaje);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newly added message at the bottom.
                    lv.setSelection(adapter.getCount() - 1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The text field is cleared and the dialog closed whether sending worked or not.
            et.setText("");
            progressDialog.dismiss();
        }
    }

    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void,
            List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... integers) {
            try {
                return ServicioPartidas.ObtenerMensajesAnterioresChatPartida(integers[0],
                        integers[1], integers[2], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> lstRespuesta) {

            if (lstRespuesta != null) {
                final ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (lv != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
                    // The adapter's first row is a placeholder (the "boton" entry re-added below),
                    // so it is dropped before older messages are inserted at the top; if there is
                    // no first row, getItem(0) fails.
                    adapter.remove(adapter.getItem(0));
                    // On an empty page the placeholder is not re-added, so no further request for
                    // older messages can be offered.
                    if (!lstRespuesta.isEmpty()) {
                        writeToFileMensajesAlPrincipio(lstRespuesta);
                        // Inserting at index i keeps the server's order: message 0 lands at the
                        // top, message 1 below it, and so on.
                        for (int i = 0; i < lstRespuesta.size(); i++) {
                            adapter.insert(lstRespuesta.get(i), i);
                        }
                        // A row with id 0 and text "boton" is re-added at index 0 so the list
                        // again begins with a placeholder row above the loaded messages.
                        adapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "",
                                "", "boton", false, false), 0);
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting index size() keeps the view near the message that was on top
                    // before the load: after inserting 5 messages plus the placeholder, index 5 is
                    // the last new message.
                    lv.setSelection(lstRespuesta.size());
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarNivelesPosiblesAperturaPartida extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... voids) {
            try {
                return ServicioPartidas.ObtenerNivelesPosiblesAperturaPartida(
                        informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> lstRespuesta) {

            if (lstRespuesta != null) {
                // This list is shared by both level spinners and their listeners, so rows added
                // below for unknown levels are seen by both.
                nivelesDisponibleActuales = lstRespuesta;
                Spinner nvDsd = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner nvHst = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner sxList = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                String nivelDesde = informacionPistaPartida.GetNivelDesde();
                String nivelHasta = informacionPistaPartida.GetNivelHasta();

                // The listeners are set before the adapters and selections, so selections made
                // here can also trigger them and update the stored levels.
                nvDsd.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                nvHst.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
                sxList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView, View itemSeleccionado, int position, long l) {
                        mostrarOcultarBotonActualizarAmbitoPartida();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                ArrayAdapter adapterNv = new ArrayAdapter(
                        ActividadPartidasInfoCentro.this, R.layout.textview, nivelesDisponibleActuales);
                adapterNv.setDropDownViewResource(R.layout.textview);
                String[] sexoDePartida = new String[]{
                        Utils.ObtenerSexoTraducido("mixto", getApplicationContext()),
                        Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),
                        Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
                // The default gender is the first entry, the translated "mixto"; it is set before
                // the spinners pick the match's own gender.
                ambitoPartida.setGenero(sexoDePartida[0]);

                ArrayAdapter adapterSx = new ArrayAdapter(
                        ActividadPartidasInfoCentro.this, R.layout.textview, sexoDePartida);
                adapterSx.setDropDownViewResource(R.layout.textview);

                nvDsd.setAdapter(adapterNv);
                nvHst.setAdapter(adapterNv);
                sxList.setAdapter(adapterSx);

                // Finds the first row whose level equals the match's lower level; -1 means it is
                // not in the list the server returned.
                int pstNvDsd = -1;
                for (int i = 0; pstNvDsd == -1 && i < lstRespuesta.size(); i++) {
                    if (nivelDesde.equals(lstRespuesta.get(i).GetNivel())) {
                        pstNvDsd = i;
                    }
                }

                int pstNvHst = -1;
                for (int i = 0; pstNvHst == -1 && i < lstRespuesta.size(); i++) {
                    if (nivelHasta.equals(lstRespuesta.get(i).GetNivel())) {
                        pstNvHst = i;
                    }
                }

                if (pstNvDsd > -1) {
                    nvDsd.setSelection(pstNvDsd);
                    informacionPistaPartida.SetIdOValorNivelMinimo(
                            lstRespuesta.get(pstNvDsd).GetIdOValor());
                } else {
                    // A level missing from the list is appended as a row with zeros for its
                    // numeric fields and the level text as both name and value, so the spinner can
                    // still show it. If both ends are missing, two rows are appended and each
                    // spinner selects its own.
                    nivelesDisponibleActuales.add(new RegistroListadoNivel(0, nivelDesde, 0,
                            nivelDesde));
                    nvDsd.setSelection(nivelesDisponibleActuales.size() - 1);
                    informacionPistaPartida.SetIdOValorNivelMinimo(nivelDesde);
                }
                if (pstNvHst > -1) {
                    nvHst.setSelection(pstNvHst);
                    informacionPistaPartida.SetIdOValorNivelMaximo(
                            lstRespuesta.get(pstNvHst).GetIdOValor());
                } else {
                    nivelesDisponibleActuales.add(new RegistroListadoNivel(0, nivelHasta, 0,
                            nivelHasta));
                    nvHst.setSelection(nivelesDisponibleActuales.size() - 1);
                    informacionPistaPartida.SetIdOValorNivelMaximo(nivelHasta);
                }

                // The match's gender is translated the same way as the options so the comparison
                // uses the shown text; if nothing matches, the spinner keeps its first entry.
                int posicionSexo = -1;
                for (int i = 0; posicionSexo == -1 && i < sexoDePartida.length; i++) {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(),
                            getApplicationContext()).equals(sexoDePartida[i])) {
                        posicionSexo = i;
                    }
                }

                if (posicionSexo != -1) {
                    sxList.setSelection(posicionSexo);
                }

                viewFlipper.setDisplayedChild(0);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarListadoCirculoRetar extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... voids) {
            try {
                // Loads up to 300 users of the sport from the user's circle, starting at 0 with an
                // empty filter. A failure yields null and leaves the circle list empty without an
                // error alert.
                return ServicioPartidas.ObtenerListadoUsuariosParaRetar2Paginado(
                        informacionPistaPartida.GetIdDeporte(), true,
                        0, 300, "", ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> listadoNuevo) {

            // The progress dialog is closed here and shown again below for the second list load.
            progressDialog.dismiss();
            viewFlipper.setDisplayedChild(9);

            final LinearLayout ll =
                    (LinearLayout) findViewById(R.id.partidas_listViewComponentes);
            getLayoutInflater();
            ll.removeAllViews();
            findViewById(R.id.partidas_linearLayout_fondo_botonSeguir).setVisibility(View.GONE);
            findViewById(R.id.partidas_textViewNoHasSeleccionadoNadie).setVisibility(View.VISIBLE);
            findViewById(R.id.partidas_textViewNoHayResultados).setVisibility(View.GONE);
            // Each run starts with empty selections and lists, so users chosen earlier are dropped
            // when this screen is reopened.
            arrayIdsAmigosRetar = new ArrayList<Integer>();
            arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();
            listadoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
            listadoNoCirculoRetar = new ArrayList<RegistroListadoAmigo>();

            if (listadoNuevo != null) {
                listadoCirculoRetar = listadoNuevo;
            }
            RadioGroup rg = (RadioGroup) findViewById(R.id.partidas_segmentedGroup_tipo_listado);
            // The first segment is checked before the listener is attached, so this check does not
            // trigger a reload.
            rg.check(rg.getChildAt(0).getId());
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // The flag records which list is shown: false for the circle, true for users
                    // outside it.
                    if (id == R.id.partidas_radioButton_amigos) {
                        hasBuscadoEnNoAmigos = false;
                        cargarDatosListadosRetar(listadoCirculoRetar, false);
                    } else {
                        hasBuscadoEnNoAmigos = true;
                        cargarDatosListadosRetar(listadoNoCirculoRetar, false);
                    }
                }
            });

            progressDialog.show();
            // The list of users outside the circle is requested next, with an empty search text.
            new CargarObtenerListadoUsuariosParaRetar2Paginado().execute("");
        }

    }

    private class CargarRetarAmigos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Sends the ids currently in arrayIdsAmigosRetar; an exception becomes null and
                // shows the error alert, while false shows a warning.
                return ServicioPartidas.RetarAJugadores(informacionPistaPartida.GetId(),
                        arrayIdsAmigosRetar, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {
                if (resultado) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasRetoEnviado), "");
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasErrorRetarAmigos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(R.string.partidasErrorRetarAmigos), "");
            }
            
            // Returns to the first screen whatever the outcome.
            viewFlipper.setDisplayedChild(0);
            progressDialog.dismiss();
        }
    }

    private class CargarObtenerSolicitudesIngresoPartida extends AsyncTask<Void, Void, List<SolicitudIngresoPartida>> {

        private int error = 1;

        @Override
        protected List<SolicitudIngresoPartida> doInBackground(Void... voids) {
            try {
                return ServicioPartidas.ObtenerSolicitudesIngresoPartida(
                        informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<SolicitudIngresoPartida> resultado) {

            // The dialog is closed first so that either the list of requests or an alert is shown
            // on top.
            progressDialog.dismiss();
            if (resultado != null) {

                // An empty list shows a notice instead of an empty dialog.
                if (resultado.size() > 0) {

                    AlertaSolicitudesDeIngresoDelegate delegado = new AlertaSolicitudesDeIngresoDelegate() {
                        @Override
                        public void onBotonAceptar_Click(final SolicitudIngresoPartida solicitud) {

                            AlertDialog.Builder dlg = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                            dlg.setTitle(getString(R.string.partidaAceptarPeticionDe));
                            dlg.setMessage(solicitud.getNombre());
                            dlg.setPositiveButton(getString(R.string.circuloBotonAceptar),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressDialog.show();
                                            CargarAceptarSolicitudIngresoEnPartida aceptar =
                                                    new CargarAceptarSolicitudIngresoEnPartida();
                                            aceptar.execute(solicitud.getIdSolicitud());
                                        }
                                    });
                            dlg.setNegativeButton(getString(R.string.circuloBotonCancelar),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                            dlg.create().show();
                        }
                    };

                    AlertaSolicitudesDeIngreso alerta = new AlertaSolicitudesDeIngreso(
                            ActividadPartidasInfoCentro.this, resultado, delegado);
                    alerta.show();

                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            ActividadPartidasInfoCentro.this.getString(R.string.noHayPeticiones), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        ActividadPartidasInfoCentro.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

}
