package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

/**
 * Screen showing one match, informacionPistaPartida. Each server call runs in an AsyncTask.
 * doInBackground does the request and onPostExecute updates the UI. Every onPostExecute dismisses
 * progressDialog first, so whoever starts a task must have shown it.
 */
public class ActividadPartidasInfoCentro extends Actividad
{
    private FichaInformacionPistaPartida informacionPistaPartida;

    private List<RegistroListadoNivel> nivelesDisponibleActuales;

    private class CargarAceptarSolicitudIngresoEnPartida extends AsyncTask<Integer, Void, Boolean>
    {
        /**
         * Default error code used when the call returns null without throwing. It is only
         * overwritten when Excepcion is caught, and it is then turned into a message by
         * Utils.ObtenerMensajeErrorPorCodigo.
         */
        private int error = 1;
        @Override
        protected Boolean doInBackground(Integer... params)
        {
            Boolean resultado = null;

            try
            {
                // params[0] is the id passed to AceptarSolicitudIngresoEnPartida; it is unboxed,
                // so a null Integer would throw here, outside the Excepcion catch.
                resultado = ServicioPartidas.AceptarSolicitudIngresoEnPartida(params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            // A null result (failed call) and false are both reported as "not sent". The error
            // code is not shown here.
            if(resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasSolicitudAceptadaCorrectamente), "");
                // RECARGAMOS LA INFORMACIÓN DESDE EL SERVIDOR
                progressDialog.show();
                // The match is rebuilt from the current data to reload it from the server. The
                // fourth argument is always 0, and the dialog shown just above stays open for
                // CargarInformacionPistaPartida to dismiss.
                int idPartida = informacionPistaPartida.GetId();
                int idCentro = informacionPistaPartida.GetIdCentro();
                int idDeporte = informacionPistaPartida.GetIdDeporte();
                int idRecurso = informacionPistaPartida.GetIdRecurso();
                String fecha = informacionPistaPartida.StrGetFecha();
                String horaInicio = informacionPistaPartida.StrGetHoraInicio();
                String horaFin = informacionPistaPartida.StrGetHoraFin();
                RegistroListadoPartida partida = new RegistroListadoPartida(idPartida, idCentro, idDeporte, 0, idRecurso, fecha, horaInicio, horaFin);
                new CargarInformacionPistaPartida().execute(partida);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoSolicitudIngresoNoEnviada), "");
            }
        }
    }

    private class CargarSolicitarIngresarEnPartida extends AsyncTask<String, Void, Boolean>
    {
        private int error = 1;
        @Override
        protected Boolean doInBackground(String... params)
        {
            Boolean resultado = null;

            try
            {
                // params[0] is the text sent with the join request; the match id always comes from
                // informacionPistaPartida.
                resultado = ServicioPartidas.SolicitarIngresarEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            // Null and false both show the same failure alert.
            if(resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoSolicitudIngresoNoEnviada), "");
            }
        }
    }


    /**
     * Asks the server how a promotion code applies to this match. It is only started after
     * CargarConsultarCodigoPromocionDisponible confirms the code is available.
     */
    private class CargarObtenerInformacionAplicacionCodigoPromocion extends AsyncTask<String, Void, RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida>
    {
        private int error = 1;
        @Override
        protected RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida doInBackground(String... params)
        {
            RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida resultado = null;
            double importeReserva = 0;
            double importeLuz = 0;
            try
            {
                // Takes the booking ("reserva") and light ("luz") amounts from the payment
                // concepts, matched case-insensitively. If a type appears more than once, the last
                // one wins. A missing type stays at 0, so a match with no "luz" concept sends
                // importeLuz = 0.
                for(int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++)
                {
                    ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
                    if(conceptoPago.getTipo().equalsIgnoreCase("reserva"))
                    {
                        importeReserva = conceptoPago.getImporte();
                    }
                    else if(conceptoPago.getTipo().equalsIgnoreCase("luz"))
                    {
                        importeLuz = conceptoPago.getImporte();
                    }
                }
                // The 0 passed after the resource id is the same constant used in
                // CargarConsultarCodigoPromocionDisponible. The two calls should keep matching
                // arguments.
                resultado = ServicioPartidas.ObtenerInformacionAplicacionCodigoPromocion(params[0], informacionPistaPartida.GetIdRecurso(), 0, informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), importeReserva, importeLuz, ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida resultado)
        {
            progressDialog.dismiss();

            if(resultado != null)
            {
                // A product that was already applied is rejected before usability is checked, so
                // the same product is never added twice to the concepts list.
                if(!verificarQueElBonoYaSeHaUsado(resultado.getProducto_Id()))
                {
                    if (resultado.isUtilizable())
                    {
                        // The new concept is added to the shared list before the view is redrawn,
                        // so actualizarInfoPartida(false) shows it. It must also happen before the
                        // reservation check runs.
                        informacionPistaPartida.GetConceptos().add(resultado.getConceptoEquivalente());
                        actualizarInfoPartida(false);
                        // Verificamos si estamos en el estado de reservar la partida y terminar la reserva
                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    }
                    else
                    {
                        Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoCodigoNoUsable), getString(R.string.textoNoUtilizable));
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoCodigoUsado), getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarConsultarCodigoPromocionDisponible extends AsyncTask<String, Void, Boolean>
    {
        private int error = 1;
        /**
         * Saved in doInBackground so onPostExecute can pass the same code to the next task.
         */
        private String codigo = "";
        @Override
        protected Boolean doInBackground(String... params)
        {
            Boolean resultado = null;

            try
            {
                codigo = params[0];

                resultado = ServicioPartidas.ConsultarCodigoPromocionDisponible(codigo, informacionPistaPartida.GetIdRecurso(), 0, informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            // Null means the request failed and shows the error code. False means the code exists
            // but cannot be used for this slot.
            if(resultado != null)
            {
                if(resultado)
                {
                    // Shown again because the chained task dismisses it in its own onPostExecute.
                    progressDialog.show();
                    new CargarObtenerInformacionAplicacionCodigoPromocion().execute(codigo);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, "", getString(R.string.textoNoSePuedeUsarCodigo));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Pairs a payment method with a voucher id. Both are set only in the constructor.
     */
    private class FormaPagoConBono
    {
        private String formaPago;
        private int idBono;

        FormaPagoConBono(String _formaPago, int _idBono)
        {
            formaPago = _formaPago;
            idBono = _idBono;
        }

        int getIdBono()
        {
            return idBono;
        }

        String getFormaPago()
        {
            return formaPago;
        }
    }

    private class CargarObtenerInformacionAplicacionBonoAPartida extends AsyncTask<Integer, Void, RespuestaObtenerInformacionAplicacionBonoAPartida>
    {
        private int error = 1;
        @Override
        protected RespuestaObtenerInformacionAplicacionBonoAPartida doInBackground(Integer... params)
        {
            RespuestaObtenerInformacionAplicacionBonoAPartida resultado = null;
            double importeReserva = 0;
            double importeLuz = 0;

            try
            {
                // Same amount extraction as the promotion code task: last "reserva" and "luz" win,
                // and a missing type sends 0.
                for(int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++)
                {
                    ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
                    if(conceptoPago.getTipo().equalsIgnoreCase("reserva"))
                    {
                        importeReserva = conceptoPago.getImporte();
                    }
                    else if(conceptoPago.getTipo().equalsIgnoreCase("luz"))
                    {
                        importeLuz = conceptoPago.getImporte();
                    }
                }

                // Unlike the promotion-code call, no 0 argument is passed here. params[0] is the
                // voucher id.
                resultado = ServicioPartidas.ObtenerInformacionAplicacionBonoAPartida(params[0], informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), importeReserva, importeLuz, ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAPartida resultado)
        {
            progressDialog.dismiss();

            if(resultado != null)
            {
                // The same duplicate check and add-then-refresh order as the promotion code path,
                // with voucher-specific messages.
                if(!verificarQueElBonoYaSeHaUsado(resultado.getProducto_Id()))
                {
                    if (resultado.isUtilizable())
                    {
                        informacionPistaPartida.GetConceptos().add(resultado.getConceptoEquivalente());
                        actualizarInfoPartida(false);
                        // Verificamos si estamos en el estado de reservar la partida y terminar la reserva
                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    }
                    else
                    {
                        Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoNoUtilizable), getString(R.string.textoNoUtilizable));
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoUsado), getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }


        }

    }

    private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida>
    {
        /**
         * Kept from params so onPostExecute can put the player's name and level into the message.
         */
        private JugadorPartida jugador;
        private int error = 1;
        @Override
        protected InformacionDifusionPartida doInBackground(JugadorPartida... params)
        {
            InformacionDifusionPartida respuesta = null;

            try
            {
                jugador = params[0];
                respuesta = ServicioPartidas.ObtenerInformacionParaDifundirEnlaceSustituto(jugador.GetId(),informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida respuesta)
        {
            progressDialog.dismiss();

            if(respuesta != null)
            {
                String mensaje = respuesta.getDescripcion() + "\n\n";

                // Message layout: description, blank line, a marker with name, optional "(level)",
                // the substitution text, then the link.
                mensaje += "\uD83D\uDD01 " + jugador.GetNombre();
                if (!jugador.GetNivel().isEmpty()) {
                    mensaje += " (" + jugador.GetNivel() + ")";
                }
                mensaje += " " + getString(R.string.textoUsuarioPideSerSustituido) + "\n";

                // "&mpall=" is appended with '&', so the URI from the server is assumed to already
                // have a query string. The value is 1 when Config.GetEsGenerica is true and 0
                // otherwise.
                mensaje += "\n" + respuesta.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                shareIntent.setType("text/plain");
                // Opens the system share chooser with plain text. Nothing is sent by the app
                // itself.
                startActivity(shareIntent);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerInformacionParaDifundirPartida extends AsyncTask<Void, Void, InformacionDifusionPartida>
    {
        private int error = 1;
        @Override
        protected InformacionDifusionPartida doInBackground(Void... params)
        {
            InformacionDifusionPartida respuesta = null;

            try
            {
                respuesta = ServicioPartidas.ObtenerInformacionParaDifundirPartida(informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida respuesta)
        {
            progressDialog.dismiss();

            if(respuesta != null)
            {
                // One line per slot for team A and then team B. A name that is empty or the
                // literal text "null" (any case) counts as a free slot, not a player.
                String mensaje = respuesta.getDescripcion() + "\n\n";
                // EQUIPO A
                for(int i = 0; i < informacionPistaPartida.GetJugadoresEquipoA().length; i++)
                {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoA()[i];
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null"))
                    {
                        mensaje += "\uD83D\uDFE2 " + jugador.GetNombre();
                        if(!jugador.GetNivel().isEmpty())
                        {
                            mensaje += " (" + jugador.GetNivel() + ")";
                        }
                        mensaje += "\n";
                    }
                    else
                    {
                        mensaje += "\u26AA " + getString(R.string.partidasTextoLibre) + "\n";
                    }
                }
                mensaje += "\n";
                // EQUIPO B
                for(int i = 0; i < informacionPistaPartida.GetJugadoresEquipoB().length; i++)
                {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoB()[i];
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null"))
                    {
                        mensaje += "\uD83D\uDFE2 " + jugador.GetNombre();
                        if(!jugador.GetNivel().isEmpty())
                        {
                            mensaje += " (" + jugador.GetNivel() + ")";
                        }
                        mensaje += "\n";
                    }
                    else
                    {
                        mensaje += "\u26AA " + getString(R.string.partidasTextoLibre) + "\n";
                    }
                }

                // Same link suffix as the substitute message.
                mensaje += "\n" + respuesta.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Maximum-level spinner. pos indexes nivelesDisponibleActuales, so that list must stay in the
     * same order as the spinner adapter.
     */
    private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            // A negative position falls back to the match's current upper level.
            if(pos > -1)
            {
                informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(pos).GetIdOValor());
            }
            else
            {
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
            }
            // Runs after every change so the update button reflects the new range.
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    /**
     * Minimum-level spinner, mirroring the maximum-level one with GetNivelDesde as the fallback.
     */
    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            if(pos > -1)
            {
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(pos).GetIdOValor());
            }
            else
            {
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
            }
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    private class CargarDesapuntarseAListaDeEsperaDePartida extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params)
        {

            Boolean resultado = null;

            try
            {
                // params[0] is unboxed into an int. The other identifiers come from the loaded
                // match.
                int idPartida = params[0];
                resultado = ServicioPartidas.DesapuntarseAListaDeEsperaDePartida(idPartida, informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            if (resultado != null)
            {
                // False shows the error text from error, which is still its default 1 unless an
                // exception was caught.
                if (resultado)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.EventosTextoDesapuntadoCorrectamente), "");

                    // Only the local flag is cleared. The screen is not reloaded here.
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(false);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }
}
