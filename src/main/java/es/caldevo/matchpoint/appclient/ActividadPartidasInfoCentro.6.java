package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.AlertaSeleccionBonos;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.OnBonoSeleccionado;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoResultados;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActividadPartidasInfoCentro extends Actividad {
    private int idJugadorSolicitante;
    private FichaInformacionPistaPartida informacionPistaPartida;
    ArrayList<ResultadoPartida> arrayResultados = new ArrayList<>();
    private String posicionSeleccionada = "";
    private int idCuadro = 0;
    private String equipoSeleccionado = "ns";

    //region Enrollar/Rechazar

    private class ApuntarseAPartida extends AsyncTask<String, Void, RespuestaApuntarseAPartida> {

        /**
         * These fields are written on the background thread and read in onPostExecute, which
         * AsyncTask runs on the UI thread after doInBackground returns.
         */
        private int error = 1;
        private String desError = "";

        @Override
        protected RespuestaApuntarseAPartida doInBackground(String... params) {
            try {
                Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                CheckBox checkBoxSoloAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxConRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                // The selected payment position is read but not passed to the service call below.
                RegistroListadoPosicion oPosicionPago = (RegistroListadoPosicion) spinnerPosicionPago.getSelectedItem();

                String strAmbito = "todos";
                if (checkBoxPrivado.isChecked()) {
                    strAmbito = "privada";
                } else if (checkBoxSoloAmigos.isChecked()) {
                    strAmbito = "solo_amigos";
                }

                // The arguments are positional and must match the service signature exactly; the
                // empty string and the passed params[0] sit between the level, sex and time
                // values, so reordering shifts every later field.
                return ServicioPartidas.ApuntarseAPartida7
                        (
                                informacionPistaPartida.GetIdCentro(),
                                informacionPistaPartida.GetIdDeporte(),
                                idCuadro,
                                informacionPistaPartida.GetIdRecurso(),
                                informacionPistaPartida.StrGetFecha(),
                                informacionPistaPartida.GetId(),
                                equipoSeleccionado,
                                posicionSeleccionada,
                                checkBoxTodosNiveles.isChecked(),
                                informacionPistaPartida.GetIdOValorNivelMinimo(),
                                informacionPistaPartida.GetIdOValorNivelMaximo(),
                                Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), getApplicationContext()),
                                checkBoxSoloAmigos.isChecked(),
                                params[0],
                                informacionPistaPartida.StrGetHoraInicio(),
                                informacionPistaPartida.StrGetHoraFin(),
                                strAmbito,
                                "",
                                checkBoxConRanking.isChecked(),
                                informacionPistaPartida.GetConceptos(),
                                idJugadorSolicitante,
                                ActividadPartidasInfoCentro.this);

            } catch (Excepcion e) {
                // A failed call leaves its code and text here for onPostExecute; the error field
                // starts at 1 so a failure without a set code still maps to a message.
                error = e.getError();
                desError = e.getDesError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestaApuntarseAPartida respuesta) {
            if (respuesta != null) {
                // Any non-zero match id counts as success even when no card payment is needed; a
                // response with neither a payment redirect nor an id falls through to the generic
                // error alert below.
                if (respuesta.getRedirigirAPagoTarjeta() || (respuesta.getIdPartida() != 0)) {
                    //PAGAR o PAGADA
                    if (respuesta.getRedirigirAPagoTarjeta()) {
                        WebView webView = (WebView) findViewById(R.id.reservas_webView);
                        webView.clearView();

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setJavaScriptEnabled(true);

                        webSettings.setDatabaseEnabled(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setDomStorageEnabled(true);

                        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                        webView.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageStarted(WebView view, String failingUrl, Bitmap favicon) {
                                // The dialog is shown on every page start and only dismissed in
                                // onPageFinished, so each redirect inside the payment flow keeps
                                // it visible until that page finishes loading.
                                progressDialog.show();
                                String page = "";
                                try {
                                    URL url = new URL(failingUrl);
                                    // Only the last path segment is compared, so query strings and
                                    // host changes do not affect detection. For a path like
                                    // "/pago/ReturnOK.aspx" the split gives ["", "pago",
                                    // "ReturnOK.aspx"] and page becomes "ReturnOK.aspx".
                                    String[] segments = url.getPath().split("/");
                                    page = segments[segments.length - 1];
                                } catch (Exception ex) {
                                    page = "";
                                }
                                if (page.equals("ReturnOK.aspx")) {
                                    //CONFIRMADA
                                    MostrarAlerta(getString(R.string.partidasTextoPartidaConfirmada) + "\n\n" + getString(R.string.partidasTextoRecordatorioRevisarPartida));
                                } else if (page.equals("ReturnKO.aspx")) {
                                    //CANCELADA
                                    MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                                }
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                //CANCELADA
                                MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                            }
                        });

                        // When the payment URL must open outside, the user leaves through the
                        // browser and this screen is finished first; otherwise the in-app web view
                        // is shown in flipper child 8.
                        if (Utils.ParsearUrlPagoDetectarSiAbrirFuera(respuesta.getUrlPagoTarjeta()) == false) {
                            //PAGAR Dentro de la App
                            webView.loadUrl(respuesta.getUrlPagoTarjeta());
                            viewFlipper.setDisplayedChild(8);
                        } else {
                            //PAGAR Fuera de la App
                            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                            builder.setCancelable(false);

                            builder.setTitle(getString(R.string.textoContinuarEnElNavegador));
                            builder.setMessage(String.format("%s\n\n%s", getString(R.string.textoContinuarEnElNavegador), getString(R.string.reservasTextoRecordatorioRevisarReserva)));
                            builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen is closed before the browser opens, so coming
                                    // back from payment lands on the previous screen, not this
                                    // one.
                                    customFinishMenuInferior();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(respuesta.getUrlPagoTarjeta()));
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }

                    } else {
                        //PAGADA
                        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                        LayoutInflater inflater = getLayoutInflater();
                        View vistaLayout = inflater.inflate(R.layout.partidas_confirmacion_partida, null);

                        builder.setPositiveButton(getString(R.string.partidasTextoVerPartida), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A minimal placeholder record carrying only the new match id,
                                // with the epoch date and zero times as filler;
                                // buttonVerPartida_Click reads it from the view tag.
                                RegistroListadoPartida item = new RegistroListadoPartida(
                                        0, respuesta.getIdPartida(), 0, "", 0, 0, "",
                                        false, null, null, null, "01/01/1970", "00:00", "00:00", false,
                                        "", "", 4, false, 0, "", "", 0, null, false, "");
                                // A throwaway view exists only to carry the record as its tag into
                                // the click handler.
                                View vista = new View(getApplicationContext());
                                vista.setTag(item);
                                buttonVerPartida_Click(vista);
                            }
                        });

                        builder.setCancelable(false);
                        builder.setView(vistaLayout);
                        builder.create().show();
                    }
                } else {
                    Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(R.string.textoErrorDesconocido));
                }

                //Para actualizar el listado y que refleje mis cambios
                Intent resultadoIntentAActividadPartidas = new Intent();
                // The extra is set to false while the result is RESULT_OK; the refresh on return
                // relies on the session flags set just below.
                resultadoIntentAActividadPartidas.putExtra("actualizar", false);
                ActividadPartidasInfoCentro.this.setResult(RESULT_OK, resultadoIntentAActividadPartidas);

                //Para actualizar el detalle al volver (De nuevo)
                DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);

                //Para actualizar el listado de partidas al volver
                DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

                //Deja de apuntar a un tercero
                idJugadorSolicitante = 0;
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(Utils.ObtenerMensajeErrorPorCodigo(error)));
            }
            // The progress dialog is dismissed on every outcome, including the payment branch
            // where the web client shows it again per page.
            progressDialog.dismiss();
        }

    }

    //endregion

    //region Resultados
    private class CargarObtenerConfiguracionPAraIntroducirResultadosPartida extends AsyncTask<Integer, Void, ConfiguracionPAraIntroducirResultadosPartida> {

        private int error = 1;

        @Override
        protected ConfiguracionPAraIntroducirResultadosPartida doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerConfiguracionPAraIntroducirResultadosPartida(params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConfiguracionPAraIntroducirResultadosPartida configuracionPAraIntroducirResultadosPartida) {
            if (configuracionPAraIntroducirResultadosPartida != null) {
                // The results list is rebuilt with one zeroed entry per set name, so it always has
                // the same length as listaManga, which the adapter pairs by index.
                arrayResultados = new ArrayList<>();
                final ArrayList<String> listaManga = new ArrayList<>();
                for (int i = 0; i < configuracionPAraIntroducirResultadosPartida.getNombreMangas().length(); i++) {
                    try {
                        ResultadoPartida item = new ResultadoPartida(0, 0);
                        arrayResultados.add(item);
                        listaManga.add(configuracionPAraIntroducirResultadosPartida.getNombreMangas().getString(i));
                    } catch (JSONException e) {
                        ResultadoPartida item = new ResultadoPartida(0, 0);
                        arrayResultados.add(item);
                        listaManga.add("");
                    }
                }

                final TextView textViewNombreA = (TextView) findViewById(R.id.partidas_textViewNombreA);
                final TextView textViewNombreB = (TextView) findViewById(R.id.partidas_textViewNombreB);
                textViewNombreA.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoA());
                textViewNombreB.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoB());

                // Flipper child 6 holds the results entry form; it is shown before the adapter is
                // attached so findViewById resolves within it.
                viewFlipper.setDisplayedChild(6);
                final ListView listViewResultados = (ListView) findViewById(R.id.partidas_listViewResultados);
                listViewResultados.setAdapter(new ListadoResultados(ActividadPartidasInfoCentro.this, listaManga, arrayResultados));
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }

    }

    private class CargarIntroducirResultadoPartida extends AsyncTask<Void, Void, Boolean> {

        private int error = 1;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Sends whatever values the results adapter has written into arrayResultados; if
                // the configuration task never ran, the list is the empty one from construction.
                return ServicioPartidas.IntroducirResultadoPartida(informacionPistaPartida.GetId(), arrayResultados, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                // Returning null, not false, marks a thrown failure so onPostExecute can tell it
                // apart from a server-side refusal.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {
            progressDialog.dismiss();
            if (respuesta != null) {
                if (respuesta) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosEnviadosCorrectamente), "");
                    // The screen closes only when the results were accepted; a false reply keeps
                    // the form open so the user can resend.
                    customFinishMenuInferior();
                } else {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosErrorEnviarResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }
    //endregion

    //region Bonos
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerBonosDisponiblesPagoPartida
                (
                        informacionPistaPartida.GetId(),
                        informacionPistaPartida.GetIdCentro(),
                        informacionPistaPartida.GetIdDeporte(),
                        idCuadro,
                        informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.StrGetFecha(),
                        informacionPistaPartida.StrGetHoraInicio(),
                        informacionPistaPartida.StrGetHoraFin(),
                        ActividadPartidasInfoCentro.this
                );
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> registroListadoBonos) {
            if (registroListadoBonos != null) {
                List<RegistroListadoBono> listadoFiltrado = new ArrayList<>();
                for (int i = 0; i < registroListadoBonos.size(); i++) {
                    RegistroListadoBono item = registroListadoBonos.get(i);
                    boolean agregar = true;

                    //Si el bono es de luz, pero el concepto no, lo oculto
                    if (item.soloEsDeLuz) {
                        if (enLosConceptosHayLuz() == false) {
                            agregar = false;
                        }
                    }

                    if (agregar) {
                        listadoFiltrado.add(item);
                    }
                }
                if (listadoFiltrado.size() > 0) {
                    OnBonoSeleccionado onBonoSeleccionado = new OnBonoSeleccionado() {
                        @Override
                        public void onBonoSeleccionado_Click(RegistroListadoBono registroListadoBono) {
                            // The progress dialog is shown again because the outer one is
                            // dismissed at the end of this onPostExecute before any voucher is
                            // picked.
                            progressDialog.show();
                            new CargarObtenerInformacionAplicacionBonoAPartida().execute(registroListadoBono.getIdBono());
                        }
                    };
                    // Constructing the alert is enough to present it; the reference is not used
                    // afterwards, and the selection arrives through onBonoSeleccionado.
                    AlertaSeleccionBonos bonos = new AlertaSeleccionBonos(listadoFiltrado, ActividadPartidasInfoCentro.this, onBonoSeleccionado);
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.noHayBonos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }
    //endregion

    //region Actualizar ámbito
    private class CargarActualizarAmbitoPartida extends AsyncTask<Void, Void, FichaInformacionPistaPartida> {
        private int error = 1;

        @Override
        protected FichaInformacionPistaPartida doInBackground(Void... params) {
            try {
                Spinner spinnerANivel = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerHNivel = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                CheckBox checkBoxSoloAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                // Both level spinners must have a selection; GetNivel is called on them without a
                // null check, and only Excepcion is caught here.
                RegistroListadoNivel oNivelDesde = (RegistroListadoNivel) spinnerANivel.getSelectedItem();
                RegistroListadoNivel oNivelHasta = (RegistroListadoNivel) spinnerHNivel.getSelectedItem();

                String strAmbito = "todos";
                if (checkBoxPrivado.isChecked()) {
                    strAmbito = "privada";
                } else if (checkBoxSoloAmigos.isChecked()) {
                    strAmbito = "solo_amigos";
                }

                return ServicioPartidas.ActualizarAmbitoPartida(informacionPistaPartida.GetId(), checkBoxTodosNiveles.isChecked(), oNivelDesde.GetNivel(), oNivelHasta.GetNivel(), Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), getApplicationContext()), strAmbito, checkBoxParaRanking.isChecked(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaPartida fichaInformacionPistaPartida) {
            progressDialog.dismiss();
            if (fichaInformacionPistaPartida != null) {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.textoActualizadoCorrectamente), "");
                // The returned record replaces the current one so later calls use the updated
                // scope and levels.
                informacionPistaPartida = fichaInformacionPistaPartida;
                //Solo cargo la info de la partida
                cargarInfoPartidaDevuelta(fichaInformacionPistaPartida);
            } else {
                // On failure the screen is closed before the error alert is shown, so the user is
                // returned to the previous screen.
                customFinishMenuInferior();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }
    //endregion

}
