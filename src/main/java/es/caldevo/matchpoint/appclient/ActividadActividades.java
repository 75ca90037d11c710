/*
 * Lets the signed-in client browse scheduled activity sessions by date and filter, open one
 * session's details, then book it, join its waiting list or share it. onCreate picks an entry path
 * from the intent extras. A normal start, or one with preset filters, loads the configuration
 * through CargarConfiguracionActividades, which leads to the group grid or the date chips; a chip
 * click runs CargarListado. Picking a list row, or arriving with an "Actividad" extra, runs
 * CargarInformacionActividad, which fills the detail screen and stores informacionActividadReserva
 * for the payment, sharing and calendar actions. Those actions call the services through further
 * AsyncTask subclasses: doInBackground makes the call and onPostExecute updates the views on the
 * UI thread. Screens are children of one ViewFlipper switched by customSetDisplayedChild, and the
 * filter ids, spinner positions, fechaActual, tipoReserva and uuid are fields shared by the click
 * handlers and the tasks.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.AlertaSeleccionBonos;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.OnBonoSeleccionado;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoActividadesDisponibles;
import es.caldevo.matchpoint.library.MatrizGruposActividades;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.FichaTipoActividad;
import es.caldevo.matchpoint.library.actividades.InformacionDifusionActividad;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class ActividadActividades extends Actividad {

    /**
     * Detail of the session on the detail screen, stored by
     * CargarInformacionActividad.onPostExecute. The payment, bono, queue, share, substitute,
     * agenda and calendar actions all read their ids, dates and flags from it, so it must be
     * loaded before any of them runs. onCreate sets it to null.
     */
    private FichaInformacionHorarioActividadReservaPlaza informacionActividadReserva;
    /**
     * Configuration from CargarConfiguracionActividades, holding the groups, monitors, activity
     * types, available dates and access flags. It is assigned before the access checks run, so it
     * is set even when the screen then closes. Volver, the filter dialog and the list adapter read
     * it.
     */
    private FichaConfiguracionActividades fichaConfiguracionActividades;
    /**
     * Request token sent with every RealizarReserva call. A fresh random value is generated each
     * time a session's detail loads, so retries of the same booking carry the same token. It is
     * cleared to "" once a centre, balance or bono booking is confirmed.
     */
    private String uuid = "";
    /**
     * Payment method of the booking in progress: "centro", "saldo", "tarjeta" or "bono". It is set
     * just before RealizarReserva starts. RealizarReserva.onPostExecute reads it to decide whether
     * the answer is a finished booking or a card pre-booking that needs the payment page.
     */
    private String tipoReserva = "";
    /**
     * True when the screen opened straight on one session from an "Actividad" extra. In that case
     * there is no list behind the detail screen, so back from the detail closes the activity.
     */
    private boolean saltarPantalla0Y1 = false;
    /**
     * Kept so Volver can hide the payment options dialog when navigating back. It stays null until
     * buttonOpcionesPago_Click builds one.
     */
    private AlertaOpcionesPago alertaOpcionesPago;
    /**
     * Last state of the contracting-policy checkbox, reported by the payment dialog's delegate. It
     * is passed into the next AlertaOpcionesPago so the box keeps its state between openings.
     */
    private boolean estadoCheckBoxPoliticaContratacion;
    /**
     * Set when the intent carries preset filters (IdGrupoActividad and related extras). The
     * configuration load then maps those ids to spinner positions instead of showing the group
     * grid, and back from the list closes the screen.
     */
    private boolean vengoDeLaWebHome = false;
    /**
     * Current filter values sent to ObtenerActividadesDia. An idGrupo of 0 makes
     * obtenerActividadSegunGrupoSeleccionado return every activity type. idJugadorSolicitante is
     * above 0 only when this client is taking another player's place; it goes to the info and
     * booking calls and hides the normal payment card.
     */
    private int idMonitor = 0, idGrupo = 0, idActividad = 0, idCentro = 0, idJugadorSolicitante;
    /**
     * Becomes true only when the intent has a "nombreCentro" extra. It is one of the conditions
     * cargarOcultarNombreCentroSeleccionado needs before it shows the centre banner.
     */
    private boolean mostrarCentro = false;
    /**
     * fechaActual is the date chip currently selected. The "" value stands for the leading
     * "upcoming" chip, so a new screen starts on that chip. It is reused when the list reloads
     * after filtering or payment.
     */
    private String nombreCentro = "", fechaActual = "";
    private List<FichaTipoActividad> actividadesActuales;
    /**
     * Positions chosen in the filter dialog's spinners. They are restored with setSelection each
     * time the dialog is rebuilt, and the configuration load may preset them from incoming ids.
     */
    private int indexMonitorSeleccionado = 0, indexGrupoSeleccionado = 0, indexActividadSeleccionada = 0, indexCentroSeleccionada = 0;
    /**
     * Centre list for the filter dialog, loaded on first use by CargarListadoCentros and then
     * reused. When the service returns more than one centre, an "all" entry with id 0 sits at
     * index 0.
     */
    private List<FichaDatosCentro> centrosDisponiblesFiltro;

    /**
     * Closes the screen whenever no client is selected. onResume also runs right after onCreate,
     * so this warning covers the case where onCreate skipped all loading.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            this.customFinishMenuInferior();
        }
    }

    /**
     * The theme and layout are applied and the flipper is found before super.onCreate. Everything
     * else runs only when a client is selected. There are three entry paths: preset filters, a
     * single session, or a plain start. Each path shows the progress dialog and starts one
     * background load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_actividades);
        this.viewFlipper = (ViewFlipper) this.findViewById(R.id.actividades_viewFlipperContenido);
        super.onCreate(savedInstanceState);

        if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);

            this.informacionActividadReserva = null;
            this.progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            this.progressDialog.setMessage(getString(R.string.textoCargando));
            this.progressDialog.setCancelable(false);

            Intent intent = getIntent();
            // A generic "id" extra selects the centre. A "nombreCentro" extra also turns the
            // centre banner on.
            if (intent.hasExtra("id")) {
                this.idCentro = intent.getIntExtra("id", 0);
            }
            if (intent.hasExtra("nombreCentro")) {
                this.nombreCentro = intent.getStringExtra("nombreCentro");
                this.mostrarCentro = true;
            }

            this.cargarOcultarNombreCentroSeleccionado();

            // Preset-filter path. Its own extras replace the centre id and name read above; a
            // missing int extra falls back to 0. Because mostrarCentro is not touched here, the
            // banner still depends on whether "nombreCentro" was also present.
            if (intent.hasExtra("IdGrupoActividad")) {
                idMonitor = intent.getIntExtra("IdMonitor", 0);
                idGrupo = intent.getIntExtra("IdGrupoActividad", 0);
                idCentro = intent.getIntExtra("IdCentro", 0);
                nombreCentro = intent.getStringExtra("NombreCentro");
                fechaActual = intent.getStringExtra("StrFecha");
                idActividad = intent.getIntExtra("IdActividad", 0);
                vengoDeLaWebHome = true;

                this.progressDialog.show();
                new CargarConfiguracionActividades().execute();
            } else if (intent.hasExtra("Actividad")) {
                if(intent.hasExtra("idJugadorSolicitante")) {
                    this.idJugadorSolicitante = getIntent().getExtras().getInt("idJugadorSolicitante");
                }
                else {
                    this.idJugadorSolicitante = 0;
                }
                RegistroActividadHome u = (RegistroActividadHome) getIntent().getExtras().getSerializable("Actividad");

                // The detail screen is displayed before its data arrives;
                // CargarInformacionActividad fills it, and on failure shows an alert.
                this.customSetDisplayedChild(this.viewFlipper, 2);
                this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                saltarPantalla0Y1 = true;

                this.progressDialog.show();
                new CargarInformacionActividad().execute(new FichaActividad(u.GetId_Programacion(), u.GetFecha(), u.GetHorario(), "", u.GetId_Recurso(), u.GetId_Reserva(), u.GetId_Actividad()));
            } else {
                this.progressDialog.show();
                new CargarConfiguracionActividades().execute();
            }
        }
    }

    /*******************************************************************************************************
     ***** ACCIONES DE PANTALLA ****************************************************************************
     *******************************************************************************************************/

    /**
     * Acciones que se realizaran al pulsar el boton de compartir la actividad
     */
    public void imageButtonCompartirGrupo_Click(View v) {
        // The share button is visible only on the detail screen, so informacionActividadReserva is
        // loaded by the time this runs. The task fetches a description and link and hands them to
        // the system share sheet.
        this.progressDialog.show();
        new CargarObtenerInformacionParaDifundirClase().execute();
    }

    /**
     * Muestra las observaciones de la actividad
     */
    public void botonVeropciones_Click(View view) {
        // Opens the observations alert only when the session has a description.
        // CargarInformacionActividad also calls this with a null view to open long descriptions
        // automatically.
        if (!this.informacionActividadReserva.GetDescripcion().isEmpty()) {
            new AlertasCentro(this.informacionActividadReserva.GetDescripcion(), this, null);
        }
    }

    /**
     * Carga la informacion de la actividad para reservarla
     */
    public void buttonReservar_Click(FichaActividad ficha) {
        // Reached from a row click in the session list. The detail screen is switched to only
        // after the task returns a result.
        this.progressDialog.show();
        new CargarInformacionActividad().execute(ficha);
    }

    /**
     * Evento que realiza la reserva
     */
    private void RealizarReserva(String tarjeta) {
        // The argument becomes the payment string sent to the booking service. It is "centro",
        // "saldo" or "tarjeta" here; the bono path sends "bono#<id>" through the task directly.
        this.progressDialog.show();
        new RealizarReserva().execute(tarjeta);
    }

    /**
     * Metodo que va a la llamada a la web para mostrar las condiciones legales
     */
    public void irALasCondicionesDeContratacion_Click(View view) {
        // Opens the contracting-policy URL from the session data in an external viewer. Any
        // exception, such as a malformed URL or no app to handle it, is swallowed and nothing is
        // shown.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
            startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Acciones a realizar cuando se pulsa el boton de pagar en el centro
     */
    public void buttonPagarEnCentro_Click(View view) {
        // The type is stored before the call because RealizarReserva.onPostExecute reads
        // tipoReserva to interpret the answer.
        this.tipoReserva = "centro";
        this.RealizarReserva(this.tipoReserva);
    }

    /**
     * Acciones a realizar cuando se pulsa el boton de pagar con saldo
     */
    public void buttonPagarConSaldo_Click(View view) {
        this.tipoReserva = "saldo";
        this.RealizarReserva(this.tipoReserva);
    }

    /**
     * Acciones a realizar cuando se pulsa el boton de pagar con bono
     */
    public void buttonPagarConBono_Click(View view) {

        // Paying with a bono first lists the usable bonos. The booking itself starts only after
        // one is chosen in CargarListadoBonosDisponible.
        this.progressDialog.show();
        new CargarListadoBonosDisponible().execute();
    }

    /**
     * Abre la agenda con la reserva en la que ya se esta apuntado
     */
    public void buttonApuntado_Click(View view) {
        // Closes this screen, then opens the agenda positioned on the reservation the client
        // already attends.
        this.customFinishMenuInferior();
        Intent intent = new Intent(this, ActividadAgenda.class);
        intent.putExtra("idReserva", this.informacionActividadReserva.GetId_Reserva());
        startActivity(intent);
    }

    /**
     * Muestra las opciones para buscar un sustituto
     */
    public void buttonBuscarsustituto_Click(View view) {
        // Options are matched by their displayed text rather than by index, so the comparisons
        // below must use the same capitalized strings that were added here.
        AlertDialog.Builder ad = Utils.ObtenerAlertDialogConTheme(this);
        ad.setTitle(getString(R.string.partidasTextoOpciones));
        final List<String> arrayOpciones = new ArrayList<>();
        arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));
        arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));
        CharSequence[] cs = arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]);
        ad.setItems(cs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String opcion = arrayOpciones.get(which);

                // "Share" opens a second dialog of destinations. Groups are offered only when the
                // collaborative environment is available; either destination opens
                // ActividadDifusion with the reservation id under the "idActividad" key.
                if (opcion.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)))) {
                    List<String> listadoDestinos = new ArrayList<>();
                    listadoDestinos.add(Utils.capitalize(getString(R.string.mensajesTextoContactos)));
                    if (DatosSesion.GetDisponibleEntornoColaborativo()) {
                        listadoDestinos.add(Utils.capitalize(getString(R.string.mensajesTextoGrupos)));
                    }
                    listadoDestinos.add(getString(R.string.circuloBotonCancelar));

                    final List<String> a_finali = listadoDestinos;
                    final CharSequence[] items = listadoDestinos.toArray(new CharSequence[listadoDestinos.size()]);

                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);
                    builder.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String opcion = a_finali.get(item);
                            if (opcion.equalsIgnoreCase(Utils.capitalize(getString(R.string.mensajesTextoContactos)))) {
                                Intent intent = new Intent(ActividadActividades.this, ActividadDifusion.class);
                                intent.putExtra("idActividad", informacionActividadReserva.GetId_Reserva());
                                intent.putExtra("tipo", "contacto");
                                intent.putExtra("idJugador", DatosSesion.GetIdClienteSeleccionado());
                                startActivity(intent);
                            } else if (opcion.equalsIgnoreCase(Utils.capitalize(getString(R.string.mensajesTextoGrupos)))) {
                                Intent intent = new Intent(ActividadActividades.this, ActividadDifusion.class);
                                intent.putExtra("idActividad", informacionActividadReserva.GetId_Reserva());
                                intent.putExtra("tipo", "grupocolaborativo");
                                intent.putExtra("idJugador", DatosSesion.GetIdClienteSeleccionado());
                                startActivity(intent);
                            }
                        }
                    });

                    AlertDialog a = builder.create();
                    a.show();
                } else if (opcion.equals(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)))) {
                    progressDialog.show();
                    new CargarObtenerInformacionParaDifundirEnlaceSustituto().execute();
                } else if (opcion.equals(getString(R.string.circuloBotonCancelar))) {
                }
            }
        });
        AlertDialog alert = ad.create();
        alert.show();
    }

    /**
     * Realiza el pago con tarjeta
     */
    public void buttonPagarConTarjeta(View view) {
        this.tipoReserva = "tarjeta";
        this.RealizarReserva(this.tipoReserva);
    }

    /**
     * Evento para volver al menu de inicio
     */
    public void buttonVolverMenuInicio_Click(View view) {
        Volver();
    }

    /**
     * Evento que anade a agenda el evento
     */
    public void anyadirACalendario() {
        // Needs WRITE_CALENDAR. Without it, a notice is shown and the permission is requested; no
        // event is written on that call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
            // The confirmation dialog's OK button closes the screen, whichever title or message
            // the steps below set on it.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CustomFinish();
                }
            });

            this.progressDialog.show();
            try {
                // Start and end are built by joining the session date and hour strings with a
                // space and parsing the result. A parse failure throws and ends in the "not
                // synced" message below.
                long inicio = Utils.StringToFechaCompletaDate(this.informacionActividadReserva.GetStrFecha() + " " + this.informacionActividadReserva.GetStrHora_inicio()).getTime();
                long fin = Utils.StringToFechaCompletaDate(this.informacionActividadReserva.GetStrFecha() + " " + this.informacionActividadReserva.GetStrHora_fin()).getTime();

                ContentResolver cr = this.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, inicio);
                values.put(CalendarContract.Events.DTEND, fin);
                values.put(CalendarContract.Events.TITLE, this.informacionActividadReserva.GetCentro() + " " + this.informacionActividadReserva.GetRecurso() + " " + this.informacionActividadReserva.GetMonitor());
                // The event goes into calendar id 1 with the device's current time zone. Its title
                // joins centre, resource and monitor with spaces.
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                values.put(CalendarContract.Events.ALL_DAY, false);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);


                // Success is judged by the returned row URI, whose last path segment is the new
                // event id. The reminder that fires 30 minutes before the start is attached to
                // that id.
                Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
                if (uri != null) {
                    if (!uri.toString().equals("")) {
                        builder.setTitle(R.string.textoSincronizadoConELCalendario);
                        Long myEventsId = Long.parseLong(uri.getLastPathSegment());

                        values.clear();
                        values.put(CalendarContract.Reminders.EVENT_ID, myEventsId);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        values.put(CalendarContract.Reminders.MINUTES, 30);
                        cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);
                    } else {
                        builder.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
                    }
                }
            } catch (Exception ex) {
                // Both Exception and Error are caught, so parse errors, provider errors and a
                // missing provider all end in the same "not synced" message.
                builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            } catch (Error ex) {
                builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }

            this.progressDialog.dismiss();
            AlertDialog d = builder.create();
            d.show();
        } else {
            Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1000);
        }
    }

    /**
     * Vuelve a la pantalla anterior
     */
    public void Volver() {
        // Back navigation depends on the flipper child being shown: 0 list, 2 detail, 3 and 4
        // reload the list, 4 hosts the card payment page, 5 the group grid. Any other child steps
        // back one position.
        int h = this.viewFlipper.getDisplayedChild();
        if (h == 0) {
            // From the list: with at most one group there is no grid to return to, and arrivals
            // with preset filters came from outside, so both close the screen. Otherwise the group
            // grid is shown again.
            if (this.fichaConfiguracionActividades.getGrupos().size() <= 1) {
                CustomFinish();
            } else if (vengoDeLaWebHome) {
                CustomFinish();
            } else {
                this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                this.customSetDisplayedChild(this.viewFlipper, 5);
            }
        } else if (h == 2) {
            // From the detail: if it was opened directly there is nothing behind it; otherwise the
            // list is shown again without reloading it.
            if (saltarPantalla0Y1) {
                CustomFinish();
            } else {
                IrAPantalla0YRecargar(false);
            }
        } else if (h == 3) {
            // After screens 3 and 4 the list is reloaded, because a payment may have changed the
            // availability shown.
            IrAPantalla0YRecargar(true);
        } else if (h == 4) {
            IrAPantalla0YRecargar(true);
        } else if (h == 5) {
            CustomFinish();
        } else {
            this.customSetDisplayedChild(this.viewFlipper, h - 1);
        }
        // Any payment options dialog still open is hidden, whatever screen back led to.
        if (this.alertaOpcionesPago != null) {
            this.alertaOpcionesPago.hide();
        }
    }

    /**
     * Metodo para mostrar una alerta.
     */
    protected void MostrarAlerta(final String mensaje) {
        // Used by the card payment web page callbacks. The message dialog is shown first, then the
        // list reloads and screen 0 is displayed beneath it. When the screen was opened with an
        // "Actividad" extra, it closes instead.
        final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(mensaje);
        builder.setPositiveButton(R.string.textoBotonOk, null);
        final AlertDialog d = builder.create();
        d.show();

        this.IrAPantalla0YRecargar(true);
    }

    /**
     * Evento para hacer un finish
     */
    private void CustomFinish() {
        // Does nothing when the base class flag esHome is set, so the screen stays open in that
        // mode.
        if (!esHome) {
            this.customFinishMenuInferior();
        }
    }

    /**
     * Evento para ir a la pantalla 0
     */
    private void IrAPantalla0YRecargar(boolean recargar) {
        // A screen opened on a single session has no list, so it closes instead of returning to
        // screen 0.
        if (this.getIntent().hasExtra("Actividad")) {
            CustomFinish();
        } else {
            this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);

            if (recargar) {
                // The reload reuses fechaActual and the current filters. It does not show the
                // progress dialog, unlike the chip and filter reloads.
                new CargarListado().execute(fechaActual);
            }
            this.customSetDisplayedChild(this.viewFlipper, 0);
        }
    }

    /**
     * Carga el selector de fechas con actividades disponibles
     */
    private void CargarFechasDisponibilidadActividades(final List<String> fechas) {
        // Builds one chip per date in the horizontal strip, plus a leading "upcoming" chip. Each
        // chip's click reloads the list for that date. The strip is hidden when the list is empty.
        final LinearLayout layout = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutDias);
        final LayoutInflater inflater = this.getLayoutInflater();

        layout.removeAllViews();
        if (fechas.size() > 0) {
            this.findViewById(R.id.actividades_horizontalScrollViewDias).setVisibility(View.VISIBLE);
            if (!fechas.get(0).isEmpty()) {
                // The "" entry is added to the passed list itself. For example [d1, d2] becomes
                // ["", d1, d2] and gives three chips; a later call with the same list finds "" at
                // index 0 and adds nothing.
                fechas.add(0, "");
            }
            for (int i = 0; i < fechas.size(); i++) {
                final int finalIndex = i;
                final String fecha = fechas.get(i);
                final View view = inflater.inflate(R.layout.slider_listado_fecha_actividades, null);
                view.setBackgroundResource(R.drawable.slider_item_duracion_cuadro_reservas_background_drawable_2);
                final TextView dia = (TextView) view.findViewById(R.id.slider_textViewDia);
                final TextView diaMes = (TextView) view.findViewById(R.id.slider_textViewDiaMes);
                final TextView mes = (TextView) view.findViewById(R.id.slider_textViewMes);
                final TextView proximas = (TextView) view.findViewById(R.id.slider_textViewProximas);

                if (i != 0) {
                    // Dated chips show the locale's short weekday and month with dots removed and
                    // upper-cased, and the day of month as a number.
                    final Date date = Utils.StringToFechaDate(fecha);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    int _dia = c.get(Calendar.DAY_OF_MONTH);
                    if (date != null) {
                        String t = new SimpleDateFormat("EE", Locale.getDefault()).format(date.getTime());
                        String m = new SimpleDateFormat("MMM", Locale.getDefault()).format(date.getTime());
                        dia.setText(t.replace(".", "").toUpperCase());
                        diaMes.setText(String.format(Locale.getDefault(), "%d", _dia));
                        mes.setText(m.replace(".", "").toUpperCase());
                        proximas.setText("");
                    }
                } else {
                    // The leading chip shows only the "upcoming" label in its middle text view.
                    proximas.setText("");
                    dia.setText("");
                    diaMes.setText(Utils.capitalize(getString(R.string.agendaTextoProximo)));
                    mes.setText("");
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LinearLayout.LayoutParams parametros = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Each chip gets a 20-pixel right margin. The leading chip is 220 pixels wide and
                // the dated chips 160, set after the params are in place.
                parametros.setMargins(0, 0, 20, 0);
                view.setLayoutParams(parametros);

                if (i == 0) {
                    view.getLayoutParams().width = 220;
                } else {
                    view.getLayoutParams().width = 160;
                }

                layout.addView(view);

                // The click marks this chip, stores its date as fechaActual and loads that date's
                // list. The selected chip is disabled by ReloadLinearLayoutDeFechas, so it cannot
                // fire again until another chip is picked.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ReloadLinearLayoutDeFechas(finalIndex);

                        fechaActual = fechas.get(finalIndex);
                        progressDialog.show();
                        new CargarListado().execute(fecha);
                    }
                });
            }

            if (fechas.size() > 0) {
                // Selects the chip matching fechaActual by simulating a click, which loads that
                // day's list. The "" entry at index 0 matches the initial empty fechaActual, so a
                // fresh screen opens on the upcoming tab. If fechaActual is not in the list,
                // the upcoming chip at index 0 is selected instead.
                int indexFecha = fechas.indexOf(this.fechaActual);
                layout.getChildAt(indexFecha >= 0 ? indexFecha : 0).performClick();
            }
        } else {
            this.findViewById(R.id.actividades_horizontalScrollViewDias).setVisibility(View.GONE);
        }
    }

    /**
     * Marca como seleccionada la fecha indicada y desmarca el resto
     */
    private void ReloadLinearLayoutDeFechas(final int indexSeleccionado) {
        // Walks every chip in the strip. Only the one at indexSeleccionado is selected and
        // disabled; all others are enabled again. A blend ratio of 1 gives pure white, so the
        // selected chip's text is white regardless of the main colour.
        final LinearLayout layout = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutDias);

        for (int i = 0; i < layout.getChildCount(); i++) {
            final View v = layout.getChildAt(i);
            final TextView textViewDia = (TextView) v.findViewById(R.id.slider_textViewDia);
            final TextView textViewDiaMes = (TextView) v.findViewById(R.id.slider_textViewDiaMes);
            final TextView textViewMes = (TextView) v.findViewById(R.id.slider_textViewMes);
            final TextView textViewProximas = (TextView) v.findViewById(R.id.slider_textViewProximas);
            if (i == indexSeleccionado) {
                v.setSelected(true);
                v.setEnabled(false);
                textViewDia.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(this), Color.WHITE, 1f));
                textViewDiaMes.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(this), Color.WHITE, 1f));
                textViewMes.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(this), Color.WHITE, 1f));
                textViewProximas.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(this), Color.WHITE, 1f));
            } else {
                v.setSelected(false);
                v.setEnabled(true);
                textViewDia.setTextColor(Color.GRAY);
                textViewDiaMes.setTextColor(Color.BLACK);
                textViewMes.setTextColor(Color.GRAY);
                textViewProximas.setTextColor(Color.GRAY);
            }
        }
    }

    public void buttonCargarMenuFiltro_Click(View v) {
        // In multi-centre mode the centre list is fetched once, and the filter dialog opens when
        // it arrives. Later clicks reuse the stored list. Outside multi-centre mode the dialog
        // opens at once.
        if (DatosSesion.GetMultiCentro()) {
            if (this.centrosDisponiblesFiltro == null) {
                progressDialog.show();
                new CargarListadoCentros().execute();
            } else {
                cargarMenuFiltro();
            }
        } else {
            cargarMenuFiltro();
        }
    }

    /**
     * Metodo que carga el menu filtro
     */
    private void cargarMenuFiltro() {
        // A one-element array gives the anonymous listeners a mutable flag. setSelection makes the
        // spinners report a selection when they are laid out; while the flag is true, the group
        // listener does not rebuild the activity spinner, so the restored activity position
        // survives.
        final boolean[] primeraCargaDelMenuFiltro = {true};
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        final View view = getLayoutInflater().inflate(R.layout.actividades_menu_filtro, null);
        builder.setView(view);
        builder.setTitle(getString(R.string.partidaTextoFiltrarPartidas));
        // The dialog cannot be cancelled, so it closes only through the update button, which
        // reloads the list for fechaActual with the filter ids the listeners have just set.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.perfilBotonActualizar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                new CargarListado().execute(fechaActual);
            }
        });

        try {
            final LinearLayout linearLayoutMonitores = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutMonitores);
            final LinearLayout linearLayoutCentros = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutCentros);
            LinearLayout linearLayoutGrupos = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutGrupos);
            LinearLayout linearLayoutActividad = (LinearLayout) view.findViewById(R.id.actividades_linearLayoutActividad);

            final Spinner spinnerGrupos;
            final Spinner spinnerMonitores;
            final Spinner spinnerCentros;

            linearLayoutGrupos.setVisibility(View.GONE);

            // The group spinner appears only with more than one group. Changing the group stores
            // its id and position. Once the flag is cleared, it replaces the activity spinner's
            // list with that group's activities and resets the choice to the first one.
            if (this.fichaConfiguracionActividades.getGrupos().size() > 1) {
                linearLayoutGrupos.setVisibility(View.VISIBLE);
                spinnerGrupos = (Spinner) view.findViewById(R.id.actividades_spinnerGrupos);
                final Spinner spinnerActividades = (Spinner) view.findViewById(R.id.actividades_spinnerActividades);

                spinnerGrupos.setAdapter(new ArrayAdapter(this, R.layout.textview_medium_14, this.fichaConfiguracionActividades.getGrupos()));
                spinnerGrupos.setSelection(indexGrupoSeleccionado);
                spinnerGrupos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        RegistroListadoGrupo grupo = (RegistroListadoGrupo) spinnerGrupos.getSelectedItem();
                        indexGrupoSeleccionado = spinnerGrupos.getSelectedItemPosition();
                        idGrupo = grupo.getId_grupo();
                        if (!primeraCargaDelMenuFiltro[0]) {
                            List<FichaTipoActividad> nuevasActividades = obtenerActividadSegunGrupoSeleccionado(idGrupo);
                            spinnerActividades.setAdapter(new ArrayAdapter(ActividadActividades.this, R.layout.textview_medium_14, nuevasActividades));
                            indexActividadSeleccionada = 0;
                            spinnerActividades.setSelection(indexActividadSeleccionada);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
            }

            linearLayoutActividad.setVisibility(View.GONE);
            // The activity spinner appears only when the current group has more than one activity
            // type. Its listener stores the chosen id and is the only place the first-load flag is
            // cleared.
            if (obtenerActividadSegunGrupoSeleccionado(idGrupo).size() > 1) {
                linearLayoutActividad.setVisibility(View.VISIBLE);
                final Spinner spinnerActividades = (Spinner) view.findViewById(R.id.actividades_spinnerActividades);

                spinnerActividades.setAdapter(new ArrayAdapter(this, R.layout.textview_medium_14, obtenerActividadSegunGrupoSeleccionado(idGrupo)));
                spinnerActividades.setSelection(indexActividadSeleccionada);
                spinnerActividades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        FichaTipoActividad actividad = (FichaTipoActividad) spinnerActividades.getSelectedItem();
                        indexActividadSeleccionada = spinnerActividades.getSelectedItemPosition();
                        idActividad = actividad.GetId();
                        primeraCargaDelMenuFiltro[0] = false;
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
            }

            linearLayoutMonitores.setVisibility(View.GONE);
            // The monitor spinner appears only with more than one monitor, and selecting a monitor
            // stores its id and position.
            if (this.fichaConfiguracionActividades.getMonitores().size() > 1) {
                linearLayoutMonitores.setVisibility(View.VISIBLE);
                spinnerMonitores = (Spinner) view.findViewById(R.id.actividades_spinnerMonitores);
                spinnerMonitores.setAdapter(new ArrayAdapter(this, R.layout.textview_medium_14, this.fichaConfiguracionActividades.getMonitores()));
                spinnerMonitores.setSelection(indexMonitorSeleccionado);
                spinnerMonitores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        RegistroListadoMonitor monitor = (RegistroListadoMonitor) spinnerMonitores.getSelectedItem();
                        indexMonitorSeleccionado = spinnerMonitores.getSelectedItemPosition();
                        idMonitor = monitor.getId_monitor();
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });
            }

            linearLayoutCentros.setVisibility(View.GONE);
            // More than two entries are required because an "all" entry is added to lists of two
            // or more centres. For example, two centres give three entries and show the spinner,
            // while a single centre gives one entry and hides it.
            if (centrosDisponiblesFiltro.size() > 2) {
                linearLayoutCentros.setVisibility(View.VISIBLE);
                spinnerCentros = (Spinner) view.findViewById(R.id.actividades_spinnerCentros);
                spinnerCentros.setAdapter(new ArrayAdapter(this, R.layout.textview_medium_14, this.centrosDisponiblesFiltro));
                spinnerCentros.setSelection(indexCentroSeleccionada);
                spinnerCentros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Picking a centre updates the id and name used by the next list load and
                    // refreshes the banner. The banner still depends on mostrarCentro.
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        indexCentroSeleccionada = spinnerCentros.getSelectedItemPosition();
                        FichaDatosCentro centro = centrosDisponiblesFiltro.get(indexCentroSeleccionada);
                        idCentro = centro.GetIdCentro();
                        nombreCentro = centro.GetNombre();
                        cargarOcultarNombreCentroSeleccionado();
                        Log.i("+++++", "++++++idCentro:" + idCentro + "++++++indexCentroSeleccionada:" + indexCentroSeleccionada + "+++++nombreCentro:" + nombreCentro);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });
            }
        } catch (Exception ex) {

        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Activity types offered for a group. With idGrupo 0 it returns the configuration's list
     * itself. Otherwise it builds a new list of entries whose id is 0 plus those of that group.
     * For example, types [id 0, A in group 1, B in group 2] with group 2 give [id 0, B].
     */
    private List<FichaTipoActividad> obtenerActividadSegunGrupoSeleccionado(int idGrupo) {
        List<FichaTipoActividad> activdadesDelGrupoSeleccionado = new ArrayList<>();
        if (idGrupo == 0) {
            activdadesDelGrupoSeleccionado = this.fichaConfiguracionActividades.GetActividades();

        } else {
            for (int i = 0; i < this.fichaConfiguracionActividades.GetActividades().size(); i++) {
                FichaTipoActividad tipoActividad = this.fichaConfiguracionActividades.GetActividades().get(i);
                if (tipoActividad.GetId() == 0) {
                    activdadesDelGrupoSeleccionado.add(tipoActividad);
                } else {
                    if (tipoActividad.getIdGrupo() == idGrupo) {
                        activdadesDelGrupoSeleccionado.add(tipoActividad);
                    }
                }
            }
        }

        return activdadesDelGrupoSeleccionado;
    }

    /**
     * Metodo que se activa al pulsa el boton de opciones de pago
     */
    public void buttonOpcionesPago_Click(View view) {
        // Each payment method is offered only when it is enabled and GetPuedeReservar is also
        // true. The waiting-list option follows GetPuedePonerseEnCola alone.
        OpcionesDePago opcionesDePago = new OpcionesDePago(this.informacionActividadReserva.GetHabilitadoPagoCentro() && this.informacionActividadReserva.GetPuedeReservar(), this.informacionActividadReserva.GetHabilitadoPagoSaldo() && this.informacionActividadReserva.GetPuedeReservar(), this.informacionActividadReserva.GetSaldoDisponible(), this.informacionActividadReserva.GetPrecio(), this.informacionActividadReserva.GetHabilitadoPagoBono() && this.informacionActividadReserva.GetPuedeReservar(), this.informacionActividadReserva.GetHabilitadoPagoTarjeta() && this.informacionActividadReserva.GetPuedeReservar(), this.informacionActividadReserva.GetPuedePonerseEnCola(), false, true, new ArrayList<>());

        // No dialog is shown when the session is free and has no waiting list, or when paying at
        // the centre is the only option. For example, price 0 with no queue books at once as
        // "centro".
        if ((this.informacionActividadReserva.GetPrecio() == 0 && !this.informacionActividadReserva.GetPuedePonerseEnCola()) || this.soloEstaLaOpcionDePagarEnElCentro()) {
            this.tipoReserva = "centro";
            this.RealizarReserva(this.tipoReserva);
        } else {
            this.alertaOpcionesPago = new AlertaOpcionesPago(this, opcionesDePago, this.estadoCheckBoxPoliticaContratacion, new AlertaOpcionesPagoDelegate() {
                @Override
                public void onBotonSeleccion_AlertaOpcionesPago_Click(int index) {
                    // The dialog's button index picks the path: 0 centre, 1 balance, 2 card, 3
                    // bono list, 4 waiting list. The waiting-list path sends the whole stored
                    // session to CargarPonerseEnCola.
                    if (index == 0) {
                        tipoReserva = "centro";
                        RealizarReserva(tipoReserva);
                    } else if (index == 1) {
                        tipoReserva = "saldo";
                        RealizarReserva(tipoReserva);
                    } else if (index == 2) {
                        tipoReserva = "tarjeta";
                        RealizarReserva(tipoReserva);
                    } else if (index == 3) {
                        progressDialog.show();
                        new CargarListadoBonosDisponible().execute();
                    } else if (index == 4) {
                        progressDialog.show();
                        new CargarPonerseEnCola().execute(informacionActividadReserva);
                    }

                }

                @Override
                public void onCheckBox_AlertaOpcionesPago_Click(boolean _estadoCheckBoxPoliticaContratacion) {
                    estadoCheckBoxPoliticaContratacion = _estadoCheckBoxPoliticaContratacion;
                }

                @Override
                public void onBotonCancelar_AlertaOpcionesPago_Click() {

                }
            });
            this.alertaOpcionesPago.show();
        }
    }

    /**
     * Indica si la unica opcion de pago disponible es pagar en el centro
     */
    private boolean soloEstaLaOpcionDePagarEnElCentro() {
        // True only when centre payment is usable, no balance, bono or card payment is enabled,
        // and no waiting list is available. The first term requires GetPuedeReservar to be true,
        // so each "!X || !GetPuedeReservar" term reduces to "!X".
        return (this.informacionActividadReserva.GetHabilitadoPagoCentro() && this.informacionActividadReserva.GetPuedeReservar() && (!this.informacionActividadReserva.GetHabilitadoPagoSaldo() || !this.informacionActividadReserva.GetPuedeReservar()) && (!this.informacionActividadReserva.GetHabilitadoPagoBono() || !this.informacionActividadReserva.GetPuedeReservar()) && (!this.informacionActividadReserva.GetHabilitadoPagoTarjeta() || !this.informacionActividadReserva.GetPuedeReservar()) && !this.informacionActividadReserva.GetPuedePonerseEnCola());
    }

    /**
     * Indica si se deben ocultar los botones de reserva
     */
    private boolean oclutarBotonesReserva() {
        // Returns false as soon as any payment method is usable together with GetPuedeReservar, or
        // a waiting list is available. True means no reservation action exists, and callers then
        // hide the payment card.
        if (this.informacionActividadReserva.GetHabilitadoPagoBono() && this.informacionActividadReserva.GetPuedeReservar()) {
            return false;
        } else if (this.informacionActividadReserva.GetHabilitadoPagoTarjeta() && this.informacionActividadReserva.GetPuedeReservar()) {
            return false;
        } else if (this.informacionActividadReserva.GetHabilitadoPagoCentro() && this.informacionActividadReserva.GetPuedeReservar()) {
            return false;
        } else if (this.informacionActividadReserva.GetHabilitadoPagoSaldo() && this.informacionActividadReserva.GetPuedeReservar()) {
            return false;
        } else if (this.informacionActividadReserva.GetPuedePonerseEnCola()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cambia de pantalla y muestra el boton de compartir solo en la pantalla de detalle
     */
    private void customSetDisplayedChild(ViewFlipper viewFlipper, int pantalla) {
        // The share button in the header is shown only on the detail screen (child 2). Every
        // screen change goes through here so the button never stays visible elsewhere.
        if (pantalla == 2) {
            this.findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo).setVisibility(View.GONE);
        }
        viewFlipper.setDisplayedChild(pantalla);
    }

    private void cargarOcultarNombreCentroSeleccionado() {
        final LinearLayout linearLayoutNombreCentro = (LinearLayout) this.findViewById(R.id.actividades_linearLayoutNombreCentro);
        final TextView colegioSeleccionado = (TextView) this.findViewById(R.id.actividades_textNombreCentro);

        // The banner needs all four: multi-centre mode, a non-zero centre id, a non-empty name,
        // and mostrarCentro set from the intent.
        if (DatosSesion.GetMultiCentro() && this.idCentro != 0 && !this.nombreCentro.isEmpty() && this.mostrarCentro) {
            linearLayoutNombreCentro.setVisibility(View.VISIBLE);
            colegioSeleccionado.setText(this.nombreCentro);
        } else {
            linearLayoutNombreCentro.setVisibility(View.GONE);
        }
    }

    /*******************************************************************************************************
     ***** CLASES ASINCRONAS *******************************************************************************
     *******************************************************************************************************/

    /**
     * Clase asincrona que se utiliza para cargar la configuracion de actividades
     */
    private class CargarConfiguracionActividades extends AsyncTask<Void, Void, FichaConfiguracionActividades> {

        /**
         * Stays 1 unless the service throws. It is used to look up the error message when no
         * configuration comes back.
         */
        private int error = 1;

        protected FichaConfiguracionActividades doInBackground(Void... datos) {
            FichaConfiguracionActividades fichaConfiguracionActividades = null;

            try {
                // Runs off the UI thread and reads idCentro, which onCreate has already set.
                fichaConfiguracionActividades = ServicioActividades.obtenerConfiguracionActividades(idCentro, ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return fichaConfiguracionActividades;
        }

        protected void onPostExecute(FichaConfiguracionActividades result) {
            if (result != null) {
                fichaConfiguracionActividades = result;
                // Checks run in order: booking system blocked, no access, outside booking hours,
                // no dates. The first one that fails closes the screen and shows its own warning.
                if (!result.GetSistemaDeReservaDePlazasBloqueado()) {
                    if (result.GetTieneAccesoAlSistemaDeReservaDePlazas()) {
                        if (!result.GetFuera_Horario_Reserva()) {
                            final List<String> fechas = result.GetFechas();
                            if (fechas != null && fechas.size() > 0) {
                                // With preset filters, each incoming id is turned into its spinner
                                // position by a linear search. An id that is not found leaves that
                                // index unchanged, which is 0 on a fresh screen.
                                if (vengoDeLaWebHome) {
                                    for (int i = 0; i < result.getMonitores().size(); i++) {
                                        RegistroListadoMonitor monitor = result.getMonitores().get(i);
                                        if (idMonitor == monitor.getId_monitor()) {
                                            indexMonitorSeleccionado = i;
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < result.getGrupos().size(); i++) {
                                        RegistroListadoGrupo grupo = result.getGrupos().get(i);
                                        if (idGrupo == grupo.getId_grupo()) {
                                            indexGrupoSeleccionado = i;
                                            break;
                                        }
                                    }

                                    // The activity position is looked up in the list filtered by
                                    // the preset group, the same list the filter dialog's activity
                                    // spinner shows.
                                    for (int i = 0; i < obtenerActividadSegunGrupoSeleccionado(idGrupo).size(); i++) {
                                        FichaTipoActividad tipoActividad = obtenerActividadSegunGrupoSeleccionado(idGrupo).get(i);
                                        if (idActividad == tipoActividad.GetId()) {
                                            indexActividadSeleccionada = i;
                                            break;
                                        }
                                    }
                                    CargarFechasDisponibilidadActividades(fechas);
                                } else {
                                    // With zero or one group the grid is skipped. A single group
                                    // becomes the selected filter at index 0, and the date strip
                                    // loads directly.
                                    if (result.getGrupos().size() <= 1) {
                                        if (result.getGrupos().size() > 0) {
                                            RegistroListadoGrupo grupo = result.getGrupos().get(result.getGrupos().size() - 1);
                                            indexGrupoSeleccionado = result.getGrupos().size() - 1;
                                            idGrupo = grupo.getId_grupo();
                                        }

                                        CargarFechasDisponibilidadActividades(fechas);
                                    } else {
                                        findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                                        // With several groups the grid screen (5) is shown first.
                                        // Its column width is a third of the screen width minus 20
                                        // pixels; for example 1080 pixels gives (1080 - 20) / 3 =
                                        // 353.
                                        customSetDisplayedChild(viewFlipper, 5);

                                        final GridView gridViewGrupos = (GridView) findViewById(R.id.principal_gridViewGrupos);

                                        Display display = getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);
                                        int dimensionPorcentage = (int) (size.x) - 20;
                                        gridViewGrupos.setColumnWidth(dimensionPorcentage / 3);

                                        final List<RegistroListadoGrupo> grupos = result.getGrupos();
                                        gridViewGrupos.setAdapter(new MatrizGruposActividades(ActividadActividades.this, grupos));
                                        gridViewGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                // Choosing a group resets the activity and monitor
                                                // filters to 0, returns to the list screen and
                                                // builds the date strip, whose auto-click loads the
                                                // list.
                                                RegistroListadoGrupo grupo = result.getGrupos().get(position);

                                                indexGrupoSeleccionado = position;
                                                idGrupo = grupo.getId_grupo();
                                                indexActividadSeleccionada = 0;
                                                indexMonitorSeleccionado = 0;
                                                idActividad = 0;
                                                idMonitor = 0;

                                                findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);
                                                customSetDisplayedChild(viewFlipper, 0);
                                                CargarFechasDisponibilidadActividades(fechas);
                                            }
                                        });
                                    }
                                }
                            } else {
                                CustomFinish();
                                Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorNoHayTiposActividadDisponibles), "");
                            }
                        } else {
                            CustomFinish();
                            Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                        }
                    } else {
                        CustomFinish();
                        Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                    }
                } else {
                    CustomFinish();
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
                }
            } else {
                // Code 1002 gets the login-authentication title and closes through
                // customFinishMenuInferior even in home mode. Other failures show an error and use
                // CustomFinish.
                if (1002 == error) {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                    ActividadActividades.this.customFinishMenuInferior();
                } else {
                    Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                    CustomFinish();
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona que realiza la carga del listado
     */
    private class CargarListado extends AsyncTask<String, Void, List<FichaActividad>> {


        /**
         * Stays 1 unless the service throws, and picks the error message when no list comes back.
         */
        private int error = 1;

        protected List<FichaActividad> doInBackground(String... fecha) {
            List<FichaActividad> actividadesDisponibles = null;

            try {
                // The date is the chip's value, "" for the upcoming chip. The current filter
                // fields are read when the task runs in the background.
                actividadesDisponibles = ServicioActividades.ObtenerActividadesDia(idCentro, idMonitor, idGrupo, idActividad, fecha[0], ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return actividadesDisponibles;
        }

        protected void onPostExecute(final List<FichaActividad> actividadesDisponibles) {
            if (actividadesDisponibles != null) {
                ListView listView = (ListView) findViewById(R.id.actividades_listViewResultados);
                RelativeLayout cuadroNoHayResultados = (RelativeLayout) findViewById(R.id.actividades_noHayActividadesCuadro);

                // An empty list shows the "no results" box instead of the list. A null result
                // means the call failed and is reported as an error, keeping whatever the list
                // showed before.
                if (actividadesDisponibles.size() == 0) {
                    cuadroNoHayResultados.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                } else {
                    cuadroNoHayResultados.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (listView != null) {
                        // The adapter is told whether user lists may be shown and which date is
                        // selected. A row click opens that session's detail through
                        // buttonReservar_Click.
                        listView.setAdapter(new ListadoActividadesDisponibles(ActividadActividades.this, actividadesDisponibles, fichaConfiguracionActividades.isHabilitadoVerListasUsuarios(), fechaActual));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                FichaActividad actividad = actividadesDisponibles.get(position);
                                buttonReservar_Click(actividad);
                            }
                        });
                    }
                }
            } else {
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona que se utiliza para obtener la informacion de la actividad seleccionada
     */
    private class CargarInformacionActividad extends AsyncTask<FichaActividad, Void, FichaInformacionHorarioActividadReservaPlaza> {

        /**
         * Stays 1 unless the service throws, and selects the error message when no detail comes
         * back.
         */
        private int error = 1;

        protected FichaInformacionHorarioActividadReservaPlaza doInBackground(FichaActividad... actividad) {
            FichaInformacionHorarioActividadReservaPlaza ficha = null;
            try {
                // The substitute flag is derived from idJugadorSolicitante: any value above 0 asks
                // for the detail as seen when taking that player's place. The id itself is also
                // sent.
                ficha = ServicioActividades.ObtenerFichaInformacionActividad(actividad[0].GetId_Actividad(), actividad[0].GetIdHorarioActividad(), actividad[0].GetId_Recurso(), actividad[0].GetId_Reserva(), actividad[0].GetStrFecha(), actividad[0].GetStrHoraInicio(), actividad[0].GetStrHoraFin(), idJugadorSolicitante > 0, idJugadorSolicitante, ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return ficha;
        }

        protected void onPostExecute(FichaInformacionHorarioActividadReservaPlaza ficha) {

            if (ficha != null) {
                // On success a new booking token is generated and the detail becomes the stored
                // session. Everything below only fills the detail screen's views from it.
                customSetDisplayedChild(viewFlipper, 2);
                uuid = UUID.randomUUID().toString();
                informacionActividadReserva = ficha;
                ImageView imageViewFotoPartida = (ImageView) findViewById(R.id.actividades_imageViewActividadDetalles);
                TextView textViewMonitor = (TextView) findViewById(R.id.actividades_textViewMonitorDetalles);
                LinearLayout layoutMonitor = (LinearLayout) findViewById(R.id.actividades_linearLayout_MonitorDetalles);
                LinearLayout layoutPrecio = (LinearLayout) findViewById(R.id.actividades_linearLayout_PrecioDetalles);
                TextView textActividadDetalles = (TextView) findViewById(R.id.actividades_textViewRecursoDetalles);
                TextView textViewHorario = (TextView) findViewById(R.id.actividades_textViewHorarioDetalles);
                TextView textViewPrecio = (TextView) findViewById(R.id.actividades_textViewPrecioDetalles);
                TextView textViewDisponibilidad = (TextView) findViewById(R.id.actividades_textViewDisponibilidadDetalles);
                ImageView imageViewDisponibilidad = (ImageView) findViewById(R.id.actividades_imageViewDisponibilidadDetalles);
                TextView textViewNiveles = (TextView) findViewById(R.id.actividades_textViewNivelesDetalles);
                LinearLayout linearLayoutNiveles = (LinearLayout) findViewById(R.id.actividades_linearLayout_NivelesDetalles);
                TextView textViewCentro = (TextView) findViewById(R.id.actividades_textViewCentroDetalles);
                LinearLayout linearLayoutCentro = (LinearLayout) findViewById(R.id.actividades_linearLayout_CentroDetalles);
                TextView textViewError = (TextView) findViewById(R.id.actividades_textViewErrorDetalles);
                LinearLayout linearLayoutError = (LinearLayout) findViewById(R.id.actividades_linearLayoutErrorDetalles);
                RelativeLayout relativeLayoutParticipantes = (RelativeLayout) findViewById(R.id.actividades_relativeLayoutParticipantes);
                LinearLayout linearLayoutJugadores = (LinearLayout) findViewById(R.id.actividades_linearLayoutJugadores);

                // One avatar per participant. Each shows a generated avatar from the name until
                // the downloaded picture replaces it, and the first word of the name. The row is
                // hidden when there are no participants.
                if (ficha.getJugadoresPartida().length > 0) {
                    relativeLayoutParticipantes.setVisibility(View.VISIBLE);
                    linearLayoutJugadores.removeAllViews();

                    LayoutInflater inflater = getLayoutInflater();

                    for (int i = 0; i < ficha.getJugadoresPartida().length; i++) {
                        final RegistroJugadorPartida jugador = ficha.getJugadoresPartida()[i];
                        final View v = inflater.inflate(R.layout.slider_listado_item_jugador_actividad, null);
                        final CircleImageView imageViewFoto = (CircleImageView) v.findViewById(R.id.actividades_imageViewDetalleJugador);
                        final TextView textViewNombre = (TextView) v.findViewById(R.id.actividades_textViewNombreJugador);
                        imageViewFoto.setImageBitmap(Utils.ObtenerAvatar(ActividadActividades.this, jugador.GetNombre()));
                        Utils.DescargarImagen(imageViewFoto, jugador.GetIdImagen(), ActividadActividades.this);
                        textViewNombre.setText(Utils.firstWordOrOriginal(jugador.GetNombre()));

                        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        LinearLayout.LayoutParams parametros = (LinearLayout.LayoutParams) v.getLayoutParams();
                        parametros.setMargins(30, 0, 30, 0);
                        v.setLayoutParams(parametros);

                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        linearLayoutJugadores.addView(v);
                    }
                } else {
                    relativeLayoutParticipantes.setVisibility(View.GONE);
                }

                // The server's message for this session, such as why it cannot be booked, is shown
                // only when it is not blank.
                if (!ficha.getError().trim().isEmpty()) {
                    linearLayoutError.setVisibility(View.VISIBLE);
                    textViewError.setText(ficha.getError());
                } else {
                    linearLayoutError.setVisibility(View.GONE);
                }

                linearLayoutNiveles.setVisibility(View.VISIBLE);
                // Levels and sex share one line: "levels | sex" when both exist, either one alone,
                // or the row is hidden when both are blank.
                if (!ficha.getNiveles().trim().isEmpty()) {
                    textViewNiveles.setText(ficha.getNiveles());
                    if (!ficha.getSexo().trim().isEmpty()) {
                        textViewNiveles.setText(String.format("%s | %s", textViewNiveles.getText(), ficha.getSexo()));
                    }
                } else if (!ficha.getSexo().trim().isEmpty()) {
                    textViewNiveles.setText(ficha.getSexo());
                } else {
                    linearLayoutNiveles.setVisibility(View.GONE);
                }

                if (!ficha.GetCentro().trim().isEmpty() && DatosSesion.GetMultiCentro()) {
                    linearLayoutCentro.setVisibility(View.VISIBLE);
                    textViewCentro.setText(ficha.GetCentro());
                } else {
                    linearLayoutCentro.setVisibility(View.GONE);
                }

                // The observations button depends on the description after
                // Utils.QuitarTodosLosCaracteresRaros. If the cleaned text is longer than 10
                // characters, the observations alert also opens by itself.
                if (Utils.QuitarTodosLosCaracteresRaros(ficha.GetDescripcion()).isEmpty()) {
                    findViewById(R.id.actividades_botonObservaciones).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.actividades_botonObservaciones).setVisibility(View.VISIBLE);
                }

                //Mostrar OBSERVACIONES
                if (Utils.QuitarTodosLosCaracteresRaros(ficha.GetDescripcion()).length() > 10) {
                    botonVeropciones_Click(null);
                }

                if (ficha.GetMonitor().isEmpty()) {
                    layoutMonitor.setVisibility(View.GONE);
                } else {
                    layoutMonitor.setVisibility(View.VISIBLE);
                    textViewMonitor.setText(informacionActividadReserva.GetMonitor());
                }

                // Availability shows free places out of capacity. For example capacity 12 with 9
                // attendees gives "3/12" followed by the "available" text. Attendees at or above
                // capacity show "complete".
                if (ficha.getNumero_Asistentes() >= ficha.getAforo_Maximo()) {
                    textViewDisponibilidad.setText(getString(R.string.textoCompleto));
                    imageViewDisponibilidad.setImageResource(R.drawable.icono_huecos_completo);

                } else {
                    textViewDisponibilidad.setText(String.format("%d/%d %s", (ficha.getAforo_Maximo() - ficha.getNumero_Asistentes()), ficha.getAforo_Maximo(), getString(R.string.partidasTextoDisponibles)));
                    imageViewDisponibilidad.setImageResource(R.drawable.icono_huecos_disponibles);
                }

                textActividadDetalles.setText(String.format("%s (%s)", ficha.GetActividad(), ficha.GetRecurso()));
                textViewHorario.setText(informacionActividadReserva.GetHorario());
                double precio = ficha.GetPrecio();
                layoutPrecio.setVisibility(View.VISIBLE);
                // Free and fee-included sessions show a label instead of a price. A negative price
                // hides the price row after formatting.
                if (ficha.GetGratuita()) {
                    textViewPrecio.setText(getString(R.string.actividadTextoGratuita));
                } else if (ficha.GetIncluidoEnCuota()) {
                    textViewPrecio.setText(getString(R.string.actividadTextoIncluidaEnCuota));
                } else {
                    textViewPrecio.setText(Utils.FormatearPrecioInternalizacion(precio));
                    if (precio < 0) {
                        layoutPrecio.setVisibility(View.GONE);
                    }
                }

                // The generic picture shows until a session image is downloaded, which happens
                // only when the session has an image id above 0.
                imageViewFotoPartida.setImageResource(R.drawable.icono_pista_plano);
                if (ficha.GetId_imagen() > 0) {
                    Utils.DescargarImagenConVisualizacionAmpliada(imageViewFotoPartida, ficha.GetIdImagen(), getApplicationContext());
                }

                Button buttonOpcionesPago = (Button) findViewById(R.id.actividades_buttonOpcionesPago);
                CardView cardViewOpcionesPago = (CardView) findViewById(R.id.actividades_cardViewOpcionesPago);

                // The main button reads "waiting list" when joining the queue is possible;
                // otherwise it reads "reserve".
                if (ficha.GetPuedePonerseEnCola()) {
                    buttonOpcionesPago.setText(getString(R.string.partidasBotonListaEspera));
                } else {
                    buttonOpcionesPago.setText(getString(R.string.reservasBotonReservas));
                }

                // The payment card is hidden when no reservation action exists, the client already
                // attends, a substitute may be requested, or this client is acting for a
                // requester.
                if (oclutarBotonesReserva() || ficha.GetYaAsiste() || ficha.isPuedePedirSustituto() || idJugadorSolicitante != 0) {
                    cardViewOpcionesPago.setVisibility(View.GONE);
                } else {
                    cardViewOpcionesPago.setVisibility(View.VISIBLE);
                }

                CardView cardViewAPuntado = (CardView) findViewById(R.id.actividades_cardViewAPuntado);
                if (ficha.GetYaAsiste()) {
                    cardViewAPuntado.setVisibility(View.VISIBLE);
                } else {
                    cardViewAPuntado.setVisibility(View.GONE);
                }

                CardView buttonCardPedirSustituto = (CardView) findViewById(R.id.actividades_cardViewPedirSustituto);
                // The substitute card appears only for an attendee who is allowed to request a
                // substitute.
                if (ficha.GetYaAsiste() && ficha.isPuedePedirSustituto()) {
                    buttonCardPedirSustituto.setVisibility(View.VISIBLE);
                } else {
                    buttonCardPedirSustituto.setVisibility(View.GONE);
                }

                progressDialog.dismiss();
                // The requester's profile is always requested, with id 0 when there is none.
                // CargarPerfilPublico decides from the result and the stored session whether to
                // show the substitution card.
                new CargarPerfilPublico().execute(idJugadorSolicitante);
                ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
            } else {
                if (1002 == error) {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                    ActividadActividades.this.customFinishMenuInferior();
                } else {
                    Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona para realizar la compartida de la clase
     */
    private class CargarObtenerInformacionParaDifundirClase extends AsyncTask<Void, Void, InformacionDifusionActividad> {

        /**
         * Stays 1 unless the service throws, and picks the error message when nothing comes back.
         */
        private int error = 1;

        protected InformacionDifusionActividad doInBackground(Void... voids) {
            InformacionDifusionActividad ficha = null;
            try {
                ficha = ServicioActividades.ObtenerInformacionParaDifundirClase(informacionActividadReserva.GetId_Reserva(), ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return ficha;
        }

        protected void onPostExecute(final InformacionDifusionActividad ficha) {
            progressDialog.dismiss();

            if (ficha != null) {
                // The shared text is the description, a blank line, then the link with "&mpall="
                // and 1 or 0 depending on Config.GetEsGenerica, plus a newline. For example
                // description D and link U give "D\n\nU&mpall=0\n".
                String texto = String.format("%s%s&mpall=%d\n", String.format("%s\n\n", ficha.getDescripcion()), ficha.getUri(), Config.GetEsGenerica(ActividadActividades.this) ? 1 : 0);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, texto);
                intent.setType("text/plain");
                startActivity(intent);
            } else {
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Clase asincrona que se utiliza para realizar la reserva
     */
    private class RealizarReserva extends AsyncTask<String, Void, RespuestaRealizarReservaActividad> {

        /**
         * Stays 1 unless the service throws, and picks the error message when no answer comes
         * back.
         */
        private int error = 1;

        protected RespuestaRealizarReservaActividad doInBackground(String... tarjeta) {
            RespuestaRealizarReservaActividad respuesta = null;

            try {
                // Sends the stored session's ids, date and hours with the payment string
                // ("centro", "saldo", "tarjeta" or "bono#<id>"), the booking token and the
                // requester id. The two empty strings are passed as they stand.
                respuesta = ServicioActividades.RealizarReservaActividad(informacionActividadReserva.GetId_actividad(), informacionActividadReserva.GetId_horario_actividad(), informacionActividadReserva.GetId_Recurso(), informacionActividadReserva.GetId_Reserva(), informacionActividadReserva.GetStrFecha(), informacionActividadReserva.GetStrHora_inicio(), informacionActividadReserva.GetStrHora_fin(), tarjeta[0], "", "", uuid, idJugadorSolicitante, ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return respuesta;
        }

        protected void onPostExecute(final RespuestaRealizarReservaActividad resultado) {
            if (resultado != null) {
                // Centre, balance and bono payments finish on the server, so success is read from
                // GetRreservaRealizada. Card payments only create a pre-booking and continue on a
                // payment page.
                if (tipoReserva.equals("centro") || tipoReserva.equals("saldo") || tipoReserva.equals("bono")) {
                    if (resultado.GetRreservaRealizada()) {
                        // The token is cleared once the booking is confirmed. The dialog cannot be
                        // cancelled: it either closes the screen or adds the session to the device
                        // calendar.
                        uuid = "";
                        final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.resrvasTextoReservaConfirmada);
                        builder.setMessage(String.format("\n%s", getString(R.string.reservasTextoRecordatorioRevisarReserva)));
                        builder.setNegativeButton(R.string.reservasBotonVolverInicio, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CustomFinish();
                            }
                        });
                        builder.setPositiveButton(R.string.botonAnyadirAgenda, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                anyadirACalendario();
                            }
                        });
                        AlertDialog d = builder.create();
                        d.show();

                        ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                    } else {
                        Utils.MostrarAlertaAviso(ActividadActividades.this, resultado.GetErrorAlRealizarReserva(), getString(R.string.textoErrorDesconocido));
                    }
                } else {
                    // For a card pre-booking the WebView on screen 4 is set up with JavaScript,
                    // DOM storage and zoom, so the payment page can run inside the app.
                    if (resultado.GetPrerreservaRealizada()) {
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
                        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        webView.setWebViewClient(new WebViewClient() {
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                progressDialog.show();
                                // The outcome is read from the last segment of each new page's URL
                                // path; for example the path "/pay/ReturnOK.aspx" gives
                                // "ReturnOK.aspx". A URL that cannot be parsed shows the failure
                                // alert. Each MostrarAlerta also reloads the list and leaves the
                                // payment screen.
                                String fileName = "";
                                try {
                                    URL u = new URL(url);
                                    String path = u.getPath();
                                    String[] chunks = path.split("/");
                                    fileName = chunks[chunks.length - 1];
                                } catch (Exception ex) {
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }

                                if (fileName.equals("ReturnOK.aspx")) {
                                    MostrarAlerta(getString(R.string.resrvasTextoReservaConfirmada) + "\n\n" + getString(R.string.reservasTextoRecordatorioRevisarReserva));
                                } else if (fileName.equals("ReturnKO.aspx")) {
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }
                            }

                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();
                            }

                            // A page load error counts as a failed booking and takes the same
                            // route back to the list.
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                            }
                        });

                        // Some payment URLs must open outside the app;
                        // Utils.ParsearUrlPagoDetectarSiAbrirFuera decides. Those get a
                        // confirmation that closes this screen and opens the URL in the browser,
                        // and Cancel leaves the screen as it is.
                        if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(resultado.GetUrlPagoTarjeta())) {
                            webView.loadUrl(resultado.GetUrlPagoTarjeta());
                            ActividadActividades.this.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
                            customSetDisplayedChild(viewFlipper, 4);
                        } else {
                            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);
                            builder.setCancelable(false);
                            builder.setTitle(getString(R.string.textoContinuarEnElNavegador));
                            builder.setMessage(String.format("%s\n\n%s", getString(R.string.textoContinuarEnElNavegador), getString(R.string.reservasTextoRecordatorioRevisarReserva)));
                            builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActividadActividades.this.customFinishMenuInferior();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(resultado.GetUrlPagoTarjeta()));
                                    startActivity(i);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();


                        }
                    } else {
                        Utils.MostrarAlertaAviso(ActividadActividades.this, resultado.GetErrorAlRealizarReserva(), getString(R.string.textoErrorDesconocido));
                    }
                }
            } else {
                // A null answer means the service call failed. The message is looked up from the
                // stored error code.
                Utils.MostrarAlertaAviso(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.textoErrorDesconocido));
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona que se utiliza para obtener el listado de los bonos disponibles
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

        /**
         * Stays 1 unless the service throws, and picks the error message when no list comes back.
         */
        private int error = 1;

        protected List<RegistroListadoBono> doInBackground(Void... voids) {
            List<RegistroListadoBono> listadoBonos = null;
            try {
                // Asks for the bonos valid for the stored session, identified by the same ids,
                // date and hours later used for the booking.
                listadoBonos = ServicioActividades.ObtenerBonosDisponiblesPagoReserva(informacionActividadReserva.GetId_actividad(), informacionActividadReserva.GetId_horario_actividad(), informacionActividadReserva.GetId_Recurso(), informacionActividadReserva.GetId_Reserva(), informacionActividadReserva.GetStrFecha(), informacionActividadReserva.GetStrHora_inicio(), informacionActividadReserva.GetStrHora_fin(), ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return listadoBonos;
        }

        protected void onPostExecute(final List<RegistroListadoBono> listadoBonos) {
            if (listadoBonos != null) {
                if (listadoBonos.size() > 0) {
                    // Choosing a bono sets tipoReserva to "bono" and starts the booking task
                    // directly with "bono#" followed by the bono id, so the answer is treated as a
                    // finished booking.
                    OnBonoSeleccionado onBonoSeleccionado_click = new OnBonoSeleccionado() {
                        public void onBonoSeleccionado_Click(RegistroListadoBono bono) {
                            progressDialog.show();
                            tipoReserva = "bono";
                            new RealizarReserva().execute("bono#" + bono.getIdBono());
                        }
                    };

                    new AlertaSeleccionBonos(listadoBonos, ActividadActividades.this, onBonoSeleccionado_click);
                } else {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.noHayBonos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona que carga el perfil del jugador que pide ser sustituido
     */
    private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico> {

        /**
         * The profile is looked up for the requester id passed in by CargarInformacionActividad.
         * Failures are swallowed and return null, which hides the substitution card.
         */
        protected FichaPerfilPublico doInBackground(Integer... usuario) {
            FichaPerfilPublico ficha = null;
            try {
                ficha = ServicioCuenta.ObtenerFichaPerfilPublico(usuario[0], ActividadActividades.this);
            } catch (Excepcion ex) {

            }
            return ficha;
        }

        protected void onPostExecute(final FichaPerfilPublico ficha) {
            CardView layoutSustitucion = (CardView) findViewById(R.id.actividades_linearLayoutSustitucion);
            if (ficha != null) {
                // The substitution card needs a reservation action, a client who does not already
                // attend and cannot request a substitute, and a requester id above 0.
                if (!oclutarBotonesReserva() && !informacionActividadReserva.GetYaAsiste() && !informacionActividadReserva.isPuedePedirSustituto() && idJugadorSolicitante > 0) {
                    layoutSustitucion.setVisibility(View.VISIBLE);
                    ImageView imageViewSolicitante = (ImageView) findViewById(R.id.actividades_imageViewSustitucionJugadorEntrante);
                    ImageView imageViewSustituido = (ImageView) findViewById(R.id.actividades_imageViewSustitucionJugadorSaliente);
                    TextView textViewSolicitante = (TextView) findViewById(R.id.actividades_textViewSustitucionJugadorEntrante);
                    TextView textViewSustituido = (TextView) findViewById(R.id.actividades_textViewSustitucionJugadorSaliente);
                    // The incoming side is the signed-in client, labelled "you" with the session
                    // user's avatar. The outgoing side is the requester's name and picture. Each
                    // image starts as a generated avatar and is then downloaded over.
                    textViewSustituido.setText(ficha.GetNombre());
                    textViewSolicitante.setText(getString(R.string.textoTu));
                    imageViewSolicitante.setImageBitmap(Utils.ObtenerAvatar(ActividadActividades.this, DatosSesion.GetNombreUsuarioSeleccionado()));
                    if (DatosSesion.GetImagenIdClienteSeleccionado() > 0) {
                        Utils.DescargarImagenConVisualizacionAmpliada(imageViewSolicitante, DatosSesion.GetImagenIdClienteSeleccionado(), ActividadActividades.this);
                    }
                    imageViewSustituido.setImageBitmap(Utils.ObtenerAvatar(ActividadActividades.this, ficha.GetNombre()));
                    if (DatosSesion.GetImagenIdClienteSeleccionado() > 0) {
                        Utils.DescargarImagenConVisualizacionAmpliada(imageViewSustituido, ficha.GetIdImagen(), ActividadActividades.this);
                    }
                } else {
                    layoutSustitucion.setVisibility(View.GONE);
                }
            } else {
                layoutSustitucion.setVisibility(View.GONE);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona para realizar la compartida del enlace del sustituto de la clase
     */
    private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida> {

        private int error = 1;

        /**
         * The argument array is not read. The link is requested for the stored reservation and the
         * selected client.
         */
        protected InformacionDifusionPartida doInBackground(JugadorPartida... jugadores) {
            InformacionDifusionPartida ficha = null;
            try {
                ficha = ServicioActividades.ObtenerInformacionParaDifundirEnlaceSustituto(informacionActividadReserva.GetId_Reserva(), DatosSesion.GetIdClienteSeleccionado(), ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return ficha;
        }

        protected void onPostExecute(final InformacionDifusionPartida ficha) {
            progressDialog.dismiss();

            if (ficha != null) {
                // The shared text is the description, a blank line, a symbol with the client's
                // name and the "asks to be substituted" text, a blank line, and the link with the
                // "&mpall=" flag from Config.GetEsGenerica.
                String textoCompartir = "";
                textoCompartir += ficha.getDescripcion();
                textoCompartir += "\n\n";
                textoCompartir += "\uD83D\uDD01 " + DatosSesion.GetNombreUsuarioSeleccionado();
                textoCompartir += " " + getString(R.string.textoUsuarioPideSerSustituido);
                textoCompartir += "\n";
                textoCompartir += "\n" + ficha.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadActividades.this) ? 1 : 0);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, textoCompartir);
                intent.setType("text/plain");
                startActivity(intent);
            } else {
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Clase asincrona para ponerse en cola
     */
    private class CargarPonerseEnCola extends AsyncTask<FichaInformacionHorarioActividadReservaPlaza, Void, Boolean> {

        /**
         * Stays 1 unless the service throws, and picks the error message when no answer comes
         * back.
         */
        private int error = 1;

        protected Boolean doInBackground(FichaInformacionHorarioActividadReservaPlaza... informacion) {
            Boolean resp = null;
            try {
                resp = ServicioActividades.PonerseEnCola(informacion[0].GetId_actividad(), informacion[0].GetId_horario_actividad(), informacion[0].GetId_Recurso(), informacion[0].GetId_Reserva(), informacion[0].GetStrFecha(), informacion[0].GetStrHora_inicio(), informacion[0].GetStrHora_fin(), ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return resp;
        }

        protected void onPostExecute(final Boolean resp) {
            if (resp != null) {
                // True joined the waiting list and closes the screen. False is a refusal and
                // leaves the detail open. Null means the call failed.
                if (resp) {
                    Utils.MostrarAlertaSuccess(ActividadActividades.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    CustomFinish();
                } else {
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorApuntarseListaEspera), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadActividades.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Clase asincrona que se utiliza para obtener el listado de los centros
     */
    private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {

        /**
         * Stays 1 unless the service throws. It is not shown to the user, since a null list still
         * opens the filter dialog.
         */
        private int error = 1;

        protected List<FichaDatosCentro> doInBackground(Void... datos) {
            List<FichaDatosCentro> listado = null;

            try {
                listado = ServicioClub.ObtenerListadoCentros(ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }
            return listado;
        }

        protected void onPostExecute(final List<FichaDatosCentro> centros) {
            progressDialog.dismiss();
            // The result is stored even when null, so the next filter click fetches it again. With
            // more than one centre an "all" entry with id 0 goes first, which shifts every real
            // centre's position up by one.
            centrosDisponiblesFiltro = centros;
            if (centrosDisponiblesFiltro != null && centrosDisponiblesFiltro.size() > 1) {
                FichaDatosCentro ficha = new FichaDatosCentro(0, getString(R.string.perfilTextoMostrarPerfilTodos));
                centrosDisponiblesFiltro.add(0, ficha);
            }

            // The current centre is mapped to its position in the list, counting the "all" entry,
            // so the centre spinner opens on it.
            if (idCentro > 0 && centrosDisponiblesFiltro != null) {
                for (int i = 0; i < centrosDisponiblesFiltro.size(); i++) {
                    if (centrosDisponiblesFiltro.get(i).GetIdCentro() == idCentro) {
                        indexCentroSeleccionada = i;
                        break;
                    }
                }
            }

            // The dialog opens whether or not the list loaded; its centre section shows only when
            // the list has more than two entries.
            cargarMenuFiltro();
        }
    }
}
