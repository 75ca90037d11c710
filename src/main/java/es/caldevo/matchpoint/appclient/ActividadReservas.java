/*
 * Runs the court-booking screen of the app, from loading the booking configuration to confirming
 * or paying for a court. A configuration loaded for the whole club or for one centre decides the
 * layout. It is either a search form (court type, date, duration and time) that lists free slots,
 * or a grid of courts per type and date. Choosing a slot may first open a player picker fed by the
 * user's circle and a global search, then shows the court detail with its payment concepts, which
 * products, vouchers, promo codes and balance change in place. AsyncTask subclasses do the network
 * work, and their onPostExecute methods write shared fields (fichaConfiguracionActual,
 * informacionPistaReserva, the invited-player lists, the selected date, duration and hour) and
 * switch the ViewFlipper child. Search and payment tasks therefore depend on that configuration
 * and court detail being loaded first.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.AlertaCodigosPromocion;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.OnCodigoSeleccinoado;
import es.caldevo.matchpoint.library.AlertaConceptos.AlertaConceptos;
import es.caldevo.matchpoint.library.AlertaConceptos.CargoExtraReserva;
import es.caldevo.matchpoint.library.AlertaConceptos.OnConceptoSeleccionado;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearchDelegate;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.AlertaSeleccionBonos;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.OnBonoSeleccionado;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoGruposCuadroReservas;
import es.caldevo.matchpoint.library.ListadoOpciones;
import es.caldevo.matchpoint.library.ListadoReservasDisponibles;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.InformacionSiUsuarioPuedeReservar;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.library.reservas.PrecioPista;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;
import es.caldevo.matchpoint.library.reservas.RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnObtenerListadoCentros;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * ViewFlipper children used here: 0 is the search form, 1 the slot results, 2 the player picker, 3
 * the court detail, 5 the in-app payment page and 7 the grid view; Volver maps each child back to
 * its parent, so a new child must be added there too.
 */
public class ActividadReservas extends Actividad {
    //Actual
    private OpcionesReserva opcionesActuales;
    /**
     * The slot being booked, set from the results list, from an option row or from the grid;
     * CargarObtenerSiUsuarioPuedeReservar and buttonAnyadirComponentes_Click read it after the
     * player picker, so it must be set before that picker opens.
     */
    private FichaReserva fichaReservaActual;
    /**
     * Detail of the chosen court, replaced by each court-info task; its concept list is mutated in
     * place by products, vouchers, promo codes and the balance concept, and obtenerTotal, the
     * payment dialog and RealizarReserva all read that same list.
     */
    private FichaInformacionPistaReserva informacionPistaReserva;
    /**
     * Centres offered by the picker; stays null until CargarObtenerListadoCentrosPermitenReservar
     * loads a non-empty list, which keeps buttonSeleccionarCentro_Click inactive until then.
     */
    private List<FichaDatosCentro> centrosDisponibles;
    /**
     * Friends in the user's circle, replaced by CargarListadoCirculo; left as a new empty list
     * when that load fails.
     */
    private List<RegistroListadoAmigo> listadoCirculo = new ArrayList<>();
    /**
     * Results of the global player search, refreshed by CargarListaBusquedaAmigos each time it
     * succeeds.
     */
    private List<RegistroListadoAmigo> listadoNoCirculo = new ArrayList<>();
    /**
     * Players picked for the booking, the current user included at index 0 once
     * CargarListadoCirculo has run; each add and remove is mirrored in arrayIdsAmigosInvitados at
     * the same index.
     */
    private List<RegistroListadoAmigo> arrayAmigosInvitados = new ArrayList<>();
    /**
     * Ids of arrayAmigosInvitados in the same order; indexOf on this list is used to remove from
     * both lists, so they must change together or positions drift apart.
     */
    private List<Integer> arrayIdsAmigosInvitados = new ArrayList<>();
    /**
     * The list the player picker currently shows and filters; it points at listadoCirculo or
     * listadoNoCirculo rather than a copy, depending on the selected tab.
     */
    private List<RegistroListadoAmigo> listadoAmigos = new ArrayList<>();
    //Reservas disponibles actuales
    private List<FichaReserva> reservasDisponiblesActual = new ArrayList<>();
    /**
     * Boxed so they stay null until a slot, option or court detail sets them;
     * buttonReservarConOpcion_Click, the results click handler and
     * CargarInformacionPistaParaSaberSiCargarSelecioncomponenetes are the writers.
     */
    private Boolean permitirSeleccionarComponentesReserva;
    private Boolean obligatorioSeleccionarComponentesReserva;
    /**
     * Maximum number of players for the chosen slot, including the current user; it caps additions
     * in the picker and is the target count when players are mandatory.
     */
    private int numeroJugadores = 0;
    //Extras
    private boolean estadoCheckBoxPoliticaContratacion;
    boolean ocultandoMostrandoBotonBusqueda = false;
    /**
     * Payment kind of the booking being sent ("centro", "saldo" or "tarjeta");
     * RealizarReserva.onPostExecute reads it to choose between an immediate confirmation and the
     * card-payment page.
     */
    private String tipoReserva = "";
    /**
     * Token sent with each booking request; CargarInfoPista draws a fresh random one on every
     * redraw of the detail and a confirmed centre or balance booking clears it.
     */
    private String uuid = "";
    private boolean isSearchVisible = false;
    /**
     * Dialogs kept in fields so Volver can hide any that is open when the user goes back.
     */
    private AlertaOpcionesPago alertaOpcionesPago;
    private AlertaCodigosPromocion alertaCodigosPromocion;
    private AlertaSearch alertBuscarSeccionComponentesReserva;
    /**
     * True while the "all" tab of the player picker is active; buttonBuscar_Click then searches on
     * the server instead of filtering the loaded list, and CargarListaBusquedaAmigos only redraws
     * the list when it is true.
     */
    private boolean hasBuscadoEnNoAmigos = false;

    /**
     * Set when the screen was opened straight onto one slot through intent extras; Volver then
     * closes the activity, and failed court-info loads call Volver to do so.
     */
    boolean finishAlVolverAtras;
    /**
     * Set when a booking starts from the grid; Volver then returns children 2 to 6 to the grid
     * (child 7) instead of the search form or results.
     */
    boolean volverAlCuadroNuevo;

    private Button button;
    /**
     * Last configuration loaded; the search, hours and waiting-list tasks read its flags to decide
     * which filter id to send, so it must be non-null before they run.
     */
    private FichaConfiguracionSistemaReservas fichaConfiguracionActual;
    /**
     * Marks the search as hidden and hides button; button is not assigned in this class, so it
     * must be set before this runnable runs.
     */
    private Runnable hideSearchRunnable = new Runnable() {
        @Override
        public void run() {
            isSearchVisible = false;
            button.setVisibility(View.GONE);
        }
    };

    /**
     * Closes the screen whenever it resumes without a selected client code, showing the message
     * for error code 1002 under the authentication title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()){
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }
    }

    /**
     * Builds the screen and starts the first load; the loading dialog is created here because
     * almost every task shows or dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){


        try{
            // The theme is applied before setContentView so the inflated layout takes its
            // attributes.
            this.setTheme(Config.GetTema());
            this.setContentView(R.layout.ventana_reservas);
            this.viewFlipper = (ViewFlipper)findViewById(R.id.reservas_viewFlipperContenido);
            super.onCreate(savedInstanceState);
            // Without a selected client no view is wired and no task starts; onResume then shows
            // the alert and closes the screen.
            if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()){
                try{
                    ImageView imageViewLogo = (ImageView)findViewById(R.id.cabecera_imageViewLogo);
                    Bitmap logo= Config.GetLogo();
                    if (logo != null){
                        imageViewLogo.setImageBitmap(logo);
                    }

                    // The carnet button is shown only when a carnet is available and the
                    // authentication type is 0.
                    if (DatosSesion.GetDisponibleCarnet()&& DatosSesion.GetTipoAutentificacion()==0){
                        findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
                    }


                }catch (Exception exc){
                }catch (Error error){
                }
                botonCentros = (Button)this.findViewById(R.id.reservas_buttonCentros);
                imageViewBurguerCentro = (ImageView)this.findViewById(R.id.reservas_ImageViewBurguerCentro);
                this.progressDialog =Utils.ObtenerProgressDialogConTheme(this);
                progressDialog.setMessage(getString(R.string.textoCargando));
                progressDialog.setCancelable(false);
                informacionPistaReserva = null;

                // Reads the centre before either task runs, because
                // CargarConfiguracionSistemaReservas and the search tasks use idCentro to pick the
                // centre endpoint.
                obtenerCentroAnterior(getIntent());
                // Direct entry: the extras describe one slot, so the search is skipped, the detail
                // child is shown and back navigation will close the activity.
                if (getIntent().hasExtra("IdRecurso")){

                    progressDialog.show();
                    int IdRecurso = getIntent().getExtras().getInt("IdRecurso");
                    int IdModalidad = getIntent().getExtras().getInt("IdModalidad");
                    String Strfecha =  getIntent().getExtras().getString("Strfecha");
                    String StrhoraInicio =  getIntent().getExtras().getString("StrhoraInicio");
                    String StrhoraFin =  getIntent().getExtras().getString("StrhoraFin");

                    finishAlVolverAtras = true;
                    this.viewFlipper.setDisplayedChild(3);
                    this.progressDialog.show();
                    new CargarInformacionPista().execute(new FichaReserva(IdRecurso,IdModalidad,Strfecha,StrhoraInicio,StrhoraFin));
                }else{
                    progressDialog.show();
                    // Normal entry: load the configuration, whose onPostExecute chooses the search
                    // form, the centre picker or the grid.
                    new CargarConfiguracionSistemaReservas().execute();
                }
                // Tab switch in the player picker: the circle tab shows the search button only
                // when the circle has entries, the "all" tab always shows it, and each tab points
                // listadoAmigos at its own list before redrawing.
                RadioGroup radioGroup = findViewById(R.id.reservas_segmentedGroup_tipo_listado);

                // Añadir un listener para detectar cambios en la selección del RadioGroup
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        findViewById(R.id.reservas_textViewNoHayResultados).setVisibility(View.GONE);
                        // Verificar qué radioButton está seleccionado
                        if (checkedId == R.id.reservas_radioButton_amigos) {
                            // Círculo seleccionado
                            ocultarMostrarBotonBuscar(listadoCirculo,false);
                            hasBuscadoEnNoAmigos = false;
                            // listadoAmigos now refers to listadoCirculo itself, so a local search
                            // filters the circle entries.
                            listadoAmigos = listadoCirculo;
                            cargarDatosListadoAmigos(listadoAmigos);
                        } else {
                            // Todos seleccionado
                            ocultarMostrarBotonBuscar(null,true);
                            hasBuscadoEnNoAmigos = true;
                            listadoAmigos = listadoNoCirculo;
                            cargarDatosListadoAmigos(listadoAmigos);
                        }

                    }
                });
            }
        }catch (Exception exc){
        }catch (Error error){
        }
    }

    /**
     * Resolves the centre in order: intent name and id, then the stored venue id when the intent
     * gave none. For example, with no "idCentro" extra and a stored id of 5, idCentro becomes 5.
     */
    private void obtenerCentroAnterior(Intent intent) {
        if (intent.hasExtra("nombreCentro")){
            nombreCentro = intent.getStringExtra("nombreCentro");
        }
        if (intent.hasExtra("idCentro")){
            idCentro = intent.getIntExtra("idCentro",0);
        }
        if (Utils.obtenerSelectedvenueid(this) > 0 && idCentro == 0){
            idCentro = Utils.obtenerSelectedvenueid(this);
        }
        // soloUnCentro is set when the club has several centres and one is already fixed.
        if (DatosSesion.GetMultiCentro() && idCentro > 0){
            soloUnCentro = true;
        }

    }

    //Eventos
    public void buttonSeleccionarCentro_Click(View v) {
        // Does nothing until the centre list is loaded; picking a centre updates idCentro and the
        // button label, hides the explanation and reloads that centre's configuration through
        // CargarConfiguracionSistemaReservasCentro, which then calls rellenarDatos.
        if (centrosDisponibles != null && centrosDisponibles.size() > 0) {
            Utils.MostrarCentros(this, new OnObtenerListadoCentros() {
                @Override
                public void onItemSeleccionado(int indexCentro) {
                    FichaDatosCentro centroSeleccionado = centrosDisponibles.get(indexCentro);
                    idCentro = centroSeleccionado.GetIdCentro();
                    nombreCentro = centroSeleccionado.GetNombre();
                    botonCentros.setText(nombreCentro);

                    findViewById(R.id.reservas_linearLayoutExplicacionCentro).setVisibility(View.GONE);
                    progressDialog.show();
                    new CargarConfiguracionSistemaReservasCentro().execute(centroSeleccionado.GetIdCentro());
                }
            }, centrosDisponibles);
        }
    }

    /**
     * Shows the court's observations in an AlertasCentro dialog; informacionPistaReserva must
     * already be loaded, and an empty text shows nothing.
     */
    public void botonVeropciones_Click(View v) {
        if (!informacionPistaReserva.getObservacionesRecurso().isEmpty()){
            AlertasCentro alertaSocial = new AlertasCentro(informacionPistaReserva.getObservacionesRecurso(),this,null);
        }
    }

    /**
     * Free-time picker used when the configuration has no list of slot times; it opens at the
     * current hour and minute rounded by CustomTimePickerDialog with one INTERVALO added to the
     * minute.
     */
    public void buttonElegirHora_Click(final View v) {

        CustomTimePickerDialog dialog = new CustomTimePickerDialog(ActividadReservas.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute of this Date matter: the tag keeps it for the
                        // button, horaSeleccionada gets the FormateaHora text sent to the search,
                        // and the button shows the regional format.
                        final Date horaElegida = new Date(1, 1, 1, hourOfDay, minute, 0);
                        v.setTag(horaElegida);
                        horaSeleccionada = Utils.FormateaHora(horaElegida);
                        ((Button) v).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(horaElegida)));
                    }
                },
                CustomTimePickerDialog.getRoundedHour(new Date().getHours()),
                CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO),
                DatosSesion.GetInternalizacion_FormatoHora24());

        dialog.show();
    }

    public void buttonLocalizarPistas_Click(View v) {
        localizarPistas();

    }

    /**
     * Dismissing first and showing again resets the message even when an earlier task left the
     * dialog open.
     */
    private void localizarPistas(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss(); // Ocultar el diálogo si ya está visible
        }
        if (progressDialog != null){
            progressDialog.setMessage(getString(R.string.textoCargando)); // Establecer el mensaje
            progressDialog.show(); // Mostrar el diálogo
        }

        // CargarListado reads the spinner, checkbox and selection fields at execution time, so the
        // search uses whatever the form holds when the button is pressed.
        new CargarListado().execute();
    }

    /**
     * Books a slot without options: loads its court detail, with the invited players, and shows
     * child 3 if it is free.
     */
    public void buttonReservar_Click(FichaReserva fichaReserva){
        progressDialog.show();
        new CargarInformacionPista().execute(fichaReserva);
    }

    /**
     * The view tag holds the concept's index in informacionPistaReserva's concept list, which must
     * match the adapter's order.
     */
    public void buttonEliminarConcepto_Click(View view) {
        int indice = (int)view.getTag();
        ConceptoPago conceptoPago = informacionPistaReserva.GetConceptos().get(indice);
        // The balance concept added in buttonOpcionesPago_Click carries id -1000 and zeroes the
        // balance; removing it gives its amount back. For example, a balance of 8 applied to the
        // booking leaves 0, and removing the concept restores 8.
        if (conceptoPago.getId() == -1000 && informacionPistaReserva.GetSaldoDisponible() == 0){
            informacionPistaReserva.setSaldoDisponible(conceptoPago.getImporte());
        }
        // Redraws without reloading the image, then checks whether the remaining total is zero or
        // less so the booking can be finished without payment.
        informacionPistaReserva.GetConceptos().remove(indice);
        CargarInfoPista(false);

        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
    }

    /**
     * Opens the contracting-policy URL in an external viewer; any failure, such as no app handling
     * the link, is silently ignored.
     */
    public void irALasCondicionesDeContratacion_Click(View v){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
            startActivity(browserIntent);
        }catch (Exception exc){

        }
    }

    /**
     * Booking through a slot option: stores the slot and option, takes players and selection rules
     * from the option, and starts with an empty player list.
     */
    public void buttonReservarConOpcion_Click(FichaReserva fichaReserva, OpcionesReserva opcionReserva){
        //Se guardan los datos de la reserva y la opción elegida
        this.fichaReservaActual = fichaReserva;
        opcionesActuales = opcionReserva;
        numeroJugadores = opcionReserva.getNumeroJugadores();
        permitirSeleccionarComponentesReserva = opcionReserva.isPermitirSeleccionarComponentesReserva();
        obligatorioSeleccionarComponentesReserva = opcionReserva.isObligatorioSeleccionarComponentesReserva();

        arrayAmigosInvitados = new ArrayList<>();
        arrayIdsAmigosInvitados = new ArrayList<>();
        //Se obtiene el listado de amigos si tiene amigos.
        progressDialog.show();
        // With more than one player and selection allowed, the circle is loaded first and the
        // picker (child 2) is shown; otherwise the court detail is loaded with the option's
        // modality.
        if (permitirSeleccionarComponentesReserva && numeroJugadores > 1){
            new CargarListadoCirculo().execute();
        } else {
            new CargarInformacionPistaConOpcion(fichaReserva,opcionReserva).execute();
        }

    }

    /**
     * Shows the loading dialog and sends the booking with the given payment kind;
     * RealizarReserva.onPostExecute dismisses it.
     */
    private void RealizarReserva(String tipoPago){
        progressDialog.show();
        new RealizarReserva().execute(tipoPago);
    }

    //Fin de eventos
    @Override
    public void Volver() {
        // Back navigation: a direct-entry screen closes, children 4, 5 and 6 go to the search form
        // or the grid, the detail goes to the picker or results, and other children step back one
        // index.
        int viewActual = this.viewFlipper.getDisplayedChild();
        if (finishAlVolverAtras){
            customFinishMenuInferior();
        }else if (viewActual != 0 && viewActual != 7){
            if (viewActual == 4){
                if (!volverAlCuadroNuevo){
                    this.viewFlipper.setDisplayedChild(0);
                }else{
                    this.viewFlipper.setDisplayedChild(7);
                }
            }else if (viewActual == 5){
                if (!volverAlCuadroNuevo){
                    this.viewFlipper.setDisplayedChild(0);
                }else{
                    this.viewFlipper.setDisplayedChild(7);
                }
            }else if (viewActual == 6){
                if (!volverAlCuadroNuevo){
                    this.viewFlipper.setDisplayedChild(0);
                }else{
                    this.viewFlipper.setDisplayedChild(7);
                }
            }else if (viewActual == 3 && (numeroJugadores > 1 && permitirSeleccionarComponentesReserva)){
                this.viewFlipper.setDisplayedChild(viewActual - 1);
            } else if (viewActual == 3){
                if (!volverAlCuadroNuevo){
                    this.viewFlipper.setDisplayedChild(1);
                }else{
                    this.viewFlipper.setDisplayedChild(7);
                }
            } else if (viewActual == 2&&volverAlCuadroNuevo){
                this.viewFlipper.setDisplayedChild(7);
            }else{
                // Remaining cases step back one child, for example from the results (1) to the
                // search form (0).
                this.viewFlipper.setDisplayedChild(viewActual - 1);
            }
        }else
        if (!esHome){
            customFinishMenuInferior();
        }
        // Any search, payment or promo-code dialog still open is hidden on each back press,
        // whatever view was shown.
        if (alertBuscarSeccionComponentesReserva != null){
            alertBuscarSeccionComponentesReserva.hide();
        }
        if (alertaOpcionesPago != null){
            alertaOpcionesPago.hide();
        }
        if (alertaCodigosPromocion != null){
            alertaCodigosPromocion.hide();
        }
    }

    
    //Clases internas

    private class CargarConfiguracionSistemaReservas extends AsyncTask<Void, Void, FichaConfiguracionSistemaReservas >
    {
        /**
         * Stays 1 unless an Excepcion supplies its own code; the message lookup in onPostExecute
         * uses whichever value is left.
         */
        private int error = 1;

        @Override
        protected FichaConfiguracionSistemaReservas doInBackground(Void... params)
        {
            try {
                // An idCentro of 0 loads the club-wide configuration; any other value loads that
                // centre's configuration.
                if (idCentro == 0){
                    return ServicioReservas.ObtenerConfiguracionSistemaReservas2(ActividadReservas.this);
                }else{
                    return ServicioReservas.ObtenerConfiguracionSistemaReservas2Centro(idCentro,ActividadReservas.this);
                }
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaReservas fichaConfiguracion)
        {
            // Dismissed before branching; the branches that start another task show it again.
            progressDialog.dismiss();
            // Stored even when null, so later reads see the result of this load only.
            fichaConfiguracionActual = fichaConfiguracion;
            if (fichaConfiguracion != null){
                if (!fichaConfiguracion.GetSistemaDeReservasBloqueado()) {
                    if (fichaConfiguracion.GetTieneAccesoAlSistemaDeReservas()) {
                        // Grid mode: with a known centre the centre configuration is fetched first
                        // and this method returns; without one the grid is drawn from the
                        // configuration just loaded.
                        if (fichaConfiguracion.getMostrarCuadroReserva()){
                            if (idCentro > 0){
                                progressDialog.show();
                                new CargarConfiguracionSistemaReservasCentroCuadroTipoHome().execute(idCentro);
                                return;
                            }else {
                                if (!fichaConfiguracion.GetSistemaDeReservasBloqueado()) {
                                    if (fichaConfiguracion.GetTieneAccesoAlSistemaDeReservas()) {
                                        fichaConfiguracionActual = fichaConfiguracion;
                                        // Outside booking hours the screen closes and the allowed
                                        // window is shown in the regional time format.
                                        if (!fichaConfiguracion.GetFueraHorarioReservas()) {
                                            rellenarCuadroTipoHome();
                                        } else {
                                            customFinishMenuInferior();
                                            String message = String.format("%s : %s - %s", getString(R.string.perfilTextDisponibilidadHorarioDsiponible), Utils.StringHoraNormalARegional(fichaConfiguracionActual.StrGetHoraInicioReservas()), Utils.StringHoraNormalARegional(fichaConfiguracionActual.StrGetHoraFinReservas()));
                                            Utils.MostrarAlertaAviso(ActividadReservas.this, message, "");
                                        }
                                    } else {
                                        customFinishMenuInferior();
                                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                                    }
                                } else {
                                    customFinishMenuInferior();
                                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
                                }
                            }
                        } else {
                            // Search-form mode: whether the centre row is visible depends on
                            // whether the club has several centres.
                            RelativeLayout relativeLayoutCentro = (RelativeLayout)findViewById(R.id.reservas_linearLayoutCentro);
                            //Si no es multicentro se ocultan los centros.
                            if (!DatosSesion.GetMultiCentro()){
                                relativeLayoutCentro.setVisibility(View.GONE);
                                rellenarDatos(fichaConfiguracion);
                            }else{//Apartado de centros
                                relativeLayoutCentro.setVisibility(View.VISIBLE);
                                // No centre came in from outside, so the form stays hidden and the
                                // list of centres that allow booking is loaded for the picker.
                                if (idCentro <= 0 || nombreCentro.isEmpty()){//No se ha entrado desde el apartado de centros.
                                    imageViewBurguerCentro.setVisibility(View.VISIBLE);
                                    findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.GONE);
                                    progressDialog.show();
                                    new CargarObtenerListadoCentrosPermitenReservar().execute();
                                }else{//Ha entrado desde el apartado de centros.
                                    botonCentros.setText(nombreCentro);
                                    botonCentros.setEnabled(false);
                                    imageViewBurguerCentro.setVisibility(View.GONE);
                                    rellenarDatos(fichaConfiguracion);
                                }
                            }
                        }
                    } else {
                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                        customFinishMenuInferior();
                    }
                } else {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
                    customFinishMenuInferior();
                }
            }else{
                // Code 1002 is shown as a notice under the authentication title, other codes as
                // errors; both close the screen.
                if (1002 == error){
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                }else{
                    Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
                customFinishMenuInferior();
            }
        }
    }

    /**
     * 0 means no centre chosen; the tasks copy this value when they execute, so a change after
     * starting a task does not affect it.
     */
    private int idCentro = 0;
    /**
     * Display name of the chosen centre; empty hides the centre header above the results.
     */
    private String nombreCentro = "";
    private Button botonCentros;
    private ImageView imageViewBurguerCentro;
    /**
     * Set only in obtenerCentroAnterior, when the club has several centres and a centre is already
     * known.
     */
    private boolean soloUnCentro = false;

    /**
     * Loads the centres that allow booking for the multi-centre picker and, when a centre was
     * preselected, checks that it is still offered.
     */
    private class CargarObtenerListadoCentrosPermitenReservar extends AsyncTask<Void, Void, List<FichaDatosCentro>>
    {
        private int error = 1;

        @Override
        protected List<FichaDatosCentro> doInBackground(Void... params)
        {
            try {
                return ServicioClub.ObtenerListadoCentrosPermitenReservar(ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<FichaDatosCentro> listadoCentros)
        {
            // A null list is a load failure: the error is shown but the screen stays open, unlike
            // an empty list.
            if (listadoCentros != null){
                // Reset so rellenarDatos sees whether the preselected centre was found in this
                // list.
                centroEnconrtado = false;
                if (!listadoCentros.isEmpty()){
                    centrosDisponibles = listadoCentros;
                    botonCentros.setVisibility(View.VISIBLE);
                    botonCentros.setEnabled(true);
                    findViewById(R.id.reservas_linearLayoutExplicacionCentro).setVisibility(View.VISIBLE);
                    // rellenarDatos runs for a preselected centre whether or not it was found,
                    // using the configuration already loaded.
                    if (idCentro> 0 ){
                        FichaDatosCentro fichaCentro;
                        //Se comprueba que todavia existe
                        for (int i = 0; i < listadoCentros.size();i++){
                            fichaCentro = listadoCentros.get(i);
                            if (fichaCentro.GetIdCentro() == idCentro){
                                centroEnconrtado = true;
                                nombreCentro = fichaCentro.GetNombre();
                                botonCentros.setText(nombreCentro);
                                findViewById(R.id.reservas_linearLayoutExplicacionCentro).setVisibility(View.GONE);
                                progressDialog.show();
                                botonCentros.setText(nombreCentro);
                                botonCentros.setEnabled(false);
                                imageViewBurguerCentro.setVisibility(View.GONE);
                                break;
                            }
                        }
                        rellenarDatos(fichaConfiguracionActual);
                    }

                }else{
                    // An empty list means no centre allows booking, so the screen closes.
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoNoHayCentros), "");
                    customFinishMenuInferior();
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Dismissed last, after the show inside the loop, so the dialog ends hidden.
            progressDialog.dismiss();
        }
    }

    /**
     * Read by rellenarDatos: when no court types exist, a found centre only hides the form while
     * other cases close the screen.
     */
    private boolean centroEnconrtado = false;

    /**
     * Fills the search form from a configuration after checking that booking is open; the same
     * lock, access and hours checks as the grid path decide between the form and an alert.
     */
    private void rellenarDatos(FichaConfiguracionSistemaReservas fichaConfiguracion) {
        fichaConfiguracionActual = fichaConfiguracion;
        CheckBox checkBoxTodoElDia = (CheckBox)findViewById(R.id.reservas_checkBoxTodoElDia);
        LinearLayout linearLayoutCheckBoxTodoElDia = (LinearLayout)findViewById(R.id.reservas_linearLayout_checkBoxTodoElDia);

        // With a list of slot times the all-day search makes no sense, so its checkbox is cleared
        // and hidden; otherwise it takes the configuration's default.
        if (fichaConfiguracion.getMostrarSelectorHorariosPosibles()){
            checkBoxTodoElDia.setChecked(false);
            linearLayoutCheckBoxTodoElDia.setVisibility(View.GONE);
        }else{
            linearLayoutCheckBoxTodoElDia.setVisibility(View.VISIBLE);
            checkBoxTodoElDia.setChecked(fichaConfiguracion.getBuscarTodoElDiaMarcadoPorDefecto());
        }
        if (!fichaConfiguracion.GetSistemaDeReservasBloqueado()) {
            if (fichaConfiguracion.GetTieneAccesoAlSistemaDeReservas()) {
                if (!fichaConfiguracion.GetFueraHorarioReservas()) {
                    FichaTipoPista[] tiposPista = null;
                    // Grids take precedence over sports and sports over court types; the first
                    // enabled kind is used even if its array is empty, which leads to the no-types
                    // alert.
                    if (fichaConfiguracion.GetHabilitarCuadros()){
                        tiposPista = fichaConfiguracion.GetCuadros();
                    }
                    else if (fichaConfiguracion.GethabilitarDeportes()){
                        tiposPista = fichaConfiguracion.GetDeportes();
                    }
                    else if (fichaConfiguracion.GetHabilitarTiposDePista()){
                        tiposPista = fichaConfiguracion.GetTiposDePista();
                    }
                    if (tiposPista != null && tiposPista.length > 0) {
                        findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.VISIBLE);
                        Spinner spinnerTipoPista = (Spinner)findViewById(R.id.reservas_spinnerTipoPista);

                        ArrayAdapter<FichaTipoPista>adapter = new ArrayAdapter<>(this, R.layout.textview_medium, tiposPista);
                        // A single entry needs no choice, so the spinner is disabled and its arrow
                        // hidden.
                        if (tiposPista.length == 1){
                            findViewById(R.id.reservas_imageViewBurguerTipoPista).setVisibility(View.INVISIBLE);
                            spinnerTipoPista.setEnabled(false);
                        } else {
                            findViewById(R.id.reservas_imageViewBurguerTipoPista).setVisibility(View.VISIBLE);
                            spinnerTipoPista.setEnabled(true);
                        }
                        adapter.setDropDownViewResource(R.layout.textview);
                        spinnerTipoPista.setAdapter(adapter);
                        // The listener fills dates, durations and the time controls whenever an
                        // entry is selected.
                        spinnerTipoPista.setOnItemSelectedListener(new OnTipoPistaSeleccionada());

                    } else {
                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorNoHayTiposPistaDisponibles), getString(R.string.textoIntenteloMasTarde));
                        // With several centres and a centre found, only the form is hidden so
                        // another centre can be chosen; otherwise the screen closes.
                        if (DatosSesion.GetMultiCentro() && centroEnconrtado){
                            findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.GONE);
                        }else{
                            customFinishMenuInferior();
                        }
                    }
                } else {
                    // Outside hours, the message shows the opening and closing times converted to
                    // the regional format.
                    String message = String.format("%s : %s - %s", getString(R.string.perfilTextDisponibilidadHorarioDsiponible), Utils.StringHoraNormalARegional(fichaConfiguracion.StrGetHoraInicioReservas()), Utils.StringHoraNormalARegional(fichaConfiguracion.StrGetHoraFinReservas()));

                    Utils.MostrarAlertaAviso(ActividadReservas.this, message, "");
                    // With several centres the screen stays open so another centre can be tried.
                    if (!DatosSesion.GetMultiCentro()){
                        customFinishMenuInferior();
                    }else{
                        findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.GONE);
                    }
                }
            } else {
                Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                if (!DatosSesion.GetMultiCentro()){
                    customFinishMenuInferior();
                }else{
                    findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.GONE);
                }
            }
        } else {
            Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
            if (!DatosSesion.GetMultiCentro()){
                customFinishMenuInferior();
            }else{
                findViewById(R.id.reservas_linearLayoutConfiguracionSistemaReservas).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the date, duration and time controls for the selected court type, keeping earlier
     * choices when the new type still offers them.
     */
    public class OnTipoPistaSeleccionada implements Spinner.OnItemSelectedListener {


        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            LinearLayout linearLayoutSubConfiguracionSistemaReservas = (LinearLayout)findViewById(R.id.reservas_linearLayoutSubConfiguracionSistemaReservas);
            FichaTipoPista tipoPista = (FichaTipoPista)adapterView.getItemAtPosition(i);
            // An entry with id 0 hides the detailed form instead of filling it.
            if (tipoPista.GetId()==0){
                linearLayoutSubConfiguracionSistemaReservas.setVisibility(View.GONE);
            }else{
                linearLayoutSubConfiguracionSistemaReservas.setVisibility(View.VISIBLE);
                // The previous date is kept when the new type offers it, otherwise the first date
                // is used. For example, a date at index 2 of the new list stays selected at index
                // 2.
                arrayFechas = Arrays.asList(tipoPista.StrGetDiasVistaReservar());
                if (arrayFechas.size() > 0) {
                    findViewById(R.id.reservas_linearLayoutFechas).setVisibility(View.VISIBLE);
                    if (arrayFechas.contains(fechaSeleccionada)) {
                        indexFechaSeleccionado = arrayFechas.indexOf(fechaSeleccionada);
                    } else {
                        indexFechaSeleccionado = 0;
                    }
                    fechaSeleccionada = arrayFechas.get(indexFechaSeleccionado);
                } else {
                    findViewById(R.id.reservas_linearLayoutFechas).setVisibility(View.GONE);
                    indexFechaSeleccionado = 0;
                    fechaSeleccionada = "";
                }
                // Chips drawn with tipo 0 report taps to itemLinearLayoutHorizontalSelected as
                // date changes.
                Utils.CargarFechasEnLinearLayoutHorizontalmente(arrayFechas, R.id.reservas_linearLayoutHorizontalFecha, ActividadReservas.this, 0, indexFechaSeleccionado,false);
                Utils.scrollToSelectedItem((HorizontalScrollView)findViewById(R.id.reservas_horizontalScrollViewFecha), (ViewGroup)findViewById(R.id.reservas_linearLayoutHorizontalFecha), indexFechaSeleccionado);

                RelativeLayout relativeLayoutDuracion = (RelativeLayout)findViewById(R.id.reservas_linearLayoutDuracion);
                // Semicolons and commas both separate durations. For example, "60;90,120" gives
                // 60, 90 and 120; an empty string splits into one empty item, which is why isEmpty
                // is checked too.
                arrayDuraciones = Arrays.asList(tipoPista.GetMinutosSelector().replace(";",",").split(","));
                if (arrayDuraciones.size() == 0 || tipoPista.GetMinutosSelector().isEmpty()){
                    relativeLayoutDuracion.setVisibility(View.GONE);
                    indexDuracionSeleccionado = 0;
                    duracionSeleccionada = "";
                } else {
                    // A single "0" means no duration choice, so the row is hidden and the search
                    // sends 0.
                    if (arrayDuraciones.size() == 1 && arrayDuraciones.get(0).equalsIgnoreCase("0")){
                        relativeLayoutDuracion.setVisibility(View.GONE);
                        indexDuracionSeleccionado = 0;
                        duracionSeleccionada = "";
                    }else{
                        relativeLayoutDuracion.setVisibility(View.VISIBLE);
                        if (arrayDuraciones.contains(duracionSeleccionada)) {
                            indexDuracionSeleccionado = arrayDuraciones.indexOf(duracionSeleccionada);
                        } else {
                            indexDuracionSeleccionado = 0;
                        }
                        duracionSeleccionada = arrayDuraciones.get(indexDuracionSeleccionado);
                        // Duration chips use tipo 1, so their taps update duracionSeleccionada and
                        // may reload the hours.
                        Utils.CargarDuracionesEnLinearLayoutHorizontalmente(arrayDuraciones, R.id.reservas_linearLayoutHorizontalDuracion, ActividadReservas.this, 1, indexDuracionSeleccionado);
                        Utils.scrollToSelectedItem((HorizontalScrollView)findViewById(R.id.reservas_horizontalScrollViewDuracion), (ViewGroup)findViewById(R.id.reservas_linearLayoutHorizontalDuracion), indexDuracionSeleccionado);

                    }
                }
                LinearLayout linearLayoutHora2 = (LinearLayout)findViewById(R.id.reservas_linearLayoutHora2);
                // With slot times the hours come from the server; otherwise the free-time button
                // is preset to the next half hour.
                if (fichaConfiguracionActual.getMostrarSelectorHorariosPosibles()){
                    linearLayoutHora2.setVisibility(View.GONE);
                    progressDialog.show();
                    new CargarHoras().execute();
                }else{
                    linearLayoutHora2.setVisibility(View.VISIBLE);
                    Date hora = new Date();
                    int horaInicio =hora.getHours();
                    int minutos = hora.getMinutes();
                    // Rounds up to the half hour. For example, 10:20 becomes 10:30 and 10:45
                    // becomes 11:00, while exactly 10:30 stays 10:30.
                    if (minutos <= 30){
                        minutos = 30;
                    }else{
                        horaInicio++;
                        minutos = 0;
                    }
                    hora = new Date(1, 1, 1, horaInicio, minutos, 0);
                    Button buttonElegirHora = (Button)findViewById(R.id.reservas_buttonElegirHora);
                    horaSeleccionada = Utils.FormateaHora(hora);
                    buttonElegirHora.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(hora)));
                    buttonElegirHora.setTag(hora);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Draws the player picker list and toggles players on tap; the adapter receives
     * arrayIdsAmigosInvitados so it can mark who is already picked.
     */
    private void cargarDatosListadoAmigos(List<RegistroListadoAmigo> listadoAmigos)
    {
        TextView textViewNoHayResultados = (TextView)this.findViewById(R.id.reservas_textViewNoHayResultados);
        ListView listViewResultadosAmigos = (ListView)this.findViewById(R.id.reservas_listViewResultadosAmigos);
        RadioGroup segmentedGroup_tipo_listado = (RadioGroup)this.findViewById(R.id.reservas_segmentedGroup_tipo_listado);
        Button buttonComponentesBusqueda = (Button)this.findViewById(R.id.reservas_buttonComponentesBusqueda);

        listViewResultadosAmigos.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        textViewNoHayResultados.setVisibility(View.GONE);
        // An empty list shows "no results"; on the first tab with an empty circle the text becomes
        // the steps for adding friends instead.
        if(listadoAmigos.size() == 0){
            textViewNoHayResultados.setVisibility(View.VISIBLE);
            textViewNoHayResultados.setText(String.format("\n%s", this.getString(R.string.noHayResultados)));
            int checkedId = segmentedGroup_tipo_listado.getCheckedRadioButtonId();
            RadioButton selectedRadioButton = findViewById(checkedId);
            if (segmentedGroup_tipo_listado.indexOfChild(selectedRadioButton) == 0 && listadoCirculo.size() == 0) {

                textViewNoHayResultados.setText(String.format("\n%s\n\n1. %s\n\n2. %s", this.getString(R.string.noHayAmigos), this.getString(R.string.ReservasTextoDebesAñadirAmigos), this.getString(R.string.ReservasTextoVolverAEstaPantalla)));
            }
        }else{
            textViewNoHayResultados.setVisibility(View.GONE);
        }
        if(listViewResultadosAmigos != null){
            listViewResultadosAmigos.setAdapter(new ListadoAmigosRetar(this, listadoAmigos,arrayIdsAmigosInvitados));
            listViewResultadosAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    RegistroListadoAmigo obj = (RegistroListadoAmigo) adapterView.getItemAtPosition(position);
                    // The current user's own entry cannot be toggled here; it is added and kept by
                    // CargarListadoCirculo.
                    if (obj.GetId() != DatosSesion.GetIdClienteSeleccionado()){
                        if (!arrayIdsAmigosInvitados.contains(obj.GetId())){
                            // The count includes the current user. For example, with 4 players the
                            // user plus 3 friends fill the limit, which matches the "choose 3" in
                            // the message.
                            if (arrayIdsAmigosInvitados.size() < numeroJugadores){
                                progressDialog.show();
                                // Adding needs a server check that this player can book the slot;
                                // the player is added only in
                                // CargarObtenerSiUsuarioPuedeReservar.onPostExecute.
                                new CargarObtenerSiUsuarioPuedeReservar(obj).execute(obj.GetId());
                            }else{
                                MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesEscoger)+ " "+ (numeroJugadores-1)+ " "+getString(R.string.ReservasTextoJugadores)+ " " + getString(R.string.textoMax));
                            }

                        }else{
                            // The index found in the id list is valid for the record list because
                            // both lists are kept in the same order.
                            int indexEnadapter = arrayIdsAmigosInvitados.indexOf(obj.GetId());
                            arrayAmigosInvitados.remove(indexEnadapter);
                            // Integer.valueOf makes this remove the matching id value rather than
                            // the element at that index.
                            arrayIdsAmigosInvitados.remove(Integer.valueOf(obj.GetId()));
                        }
                        ((ListadoAmigosRetar) listViewResultadosAmigos.getAdapter()).notifyDataSetChanged();
                        // Rebuilds the picked-player chips and the counter after a removal;
                        // additions do the same once the server check returns.
                        reloadAlumnosSeleccionados();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the chip row of picked players and decides whether the continue button is shown.
     */
    private void reloadAlumnosSeleccionados(){

        LinearLayout linearLayoutCentro = (LinearLayout)findViewById(R.id.reservas_listViewComponentes);
        LayoutInflater inflater = getLayoutInflater();
        // Elimina todas las vistas existentes en el LinearLayout
        linearLayoutCentro.removeAllViews();
        // The current user's chip shows an icon instead of a close mark and cannot be clicked;
        // other chips remove their player on click.
        for (int i = 0; i < arrayAmigosInvitados.size(); i++) {


            final RegistroListadoAmigo registroAmigo = arrayAmigosInvitados.get(i);
            // Inflar la vista del diseño XML "slider_listado_alumnos"
            View individualView = inflater.inflate(R.layout.slider_listado_alumnos, null);

            // Configurar los datos en las vistas individualmente
            TextView textViewAlumno = individualView.findViewById(R.id.slider_textViewAlumno);
            ImageView imageViewBorrar = individualView.findViewById(R.id.slider_ImageViewCerrar);

            RelativeLayout relativeLayoutIcono = individualView.findViewById(R.id.slider_relativeLayoutIcono);
            imageViewBorrar.setVisibility(View.VISIBLE);
            relativeLayoutIcono.setVisibility(View.GONE);

            // Agregar la vista inflada al LinearLayout principal
            textViewAlumno.setText(Utils.CapitalizarString(registroAmigo.GetNombre()));
            individualView.setEnabled(true);
            individualView.setClickable(true);
            linearLayoutCentro.addView(individualView);

            if (DatosSesion.GetIdClienteSeleccionado() == registroAmigo.GetId()){
                imageViewBorrar.setVisibility(View.GONE);
                relativeLayoutIcono.setVisibility(View.VISIBLE);
                individualView.setEnabled(false);
                individualView.setClickable(false);
            }else{
                individualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the player up by id at click time, because indices change as other
                        // players are removed.
                        int indexEnadapter = arrayIdsAmigosInvitados.indexOf(registroAmigo.GetId());
                        arrayIdsAmigosInvitados.remove(indexEnadapter);
                        arrayAmigosInvitados.remove(indexEnadapter);
                        reloadAlumnosSeleccionados();
                        ((ListadoAmigosRetar) ((ListView) findViewById(R.id.reservas_listViewResultadosAmigos)).getAdapter()).notifyDataSetChanged();
                    }
                });

            }
        }
        RelativeLayout relativeLayoutSeguir = (RelativeLayout)findViewById(R.id.reservas_linearLayout_fondo_botonSeguir);
        // Mandatory selection shows the button only at exactly numeroJugadores players, optional
        // selection hides it only above that. For example, with 4 players required, 3 picked hides
        // it and 4 shows it.
        if (obligatorioSeleccionarComponentesReserva){
            if (arrayAmigosInvitados.size() == numeroJugadores){
                relativeLayoutSeguir.setVisibility(View.VISIBLE);
            }else{
                relativeLayoutSeguir.setVisibility(View.GONE);
            }
        } else{
            if(arrayAmigosInvitados.size() > numeroJugadores){
                relativeLayoutSeguir.setVisibility(View.GONE);
            }else{
                relativeLayoutSeguir.setVisibility(View.VISIBLE);
            }
        }
        // The counter and ring show the new count against numeroJugadores.
        mostrarTotalComponentes();
    }

    /**
     * Loads the detail of a chosen slot, passing the picked players without the current user; a
     * free court becomes informacionPistaReserva and is shown.
     */
    private class CargarInformacionPista extends AsyncTask<FichaReserva, Void, FichaInformacionPistaReserva >
    {
        private int error = 1;

        @Override
        protected FichaInformacionPistaReserva doInBackground(FichaReserva ...fichaReserva)
        {
            try {
                // Works on a copy so the current user stays in the picker lists, and uses the id
                // list's index to remove the user from the copy.
                List<RegistroListadoAmigo> arrayAmigosLimpio = new ArrayList<>(arrayAmigosInvitados);
                if (arrayIdsAmigosInvitados.contains(DatosSesion.GetIdClienteSeleccionado())){
                    arrayAmigosLimpio.remove(arrayIdsAmigosInvitados.indexOf(DatosSesion.GetIdClienteSeleccionado()));
                }
                return ServicioReservas.ObtenerFichaInformacionPista(fichaReserva[0].GetId(),fichaReserva[0].GetIdModalidad() ,fichaReserva[0].StrGetFecha(), fichaReserva[0].StrGetHoraInicio(), fichaReserva[0].StrGetHoraFin(), arrayAmigosLimpio,ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaReserva fichaInformacionPistReserva)
        {
            if (fichaInformacionPistReserva != null){
                // A court that is taken or fails to load shows an alert; in direct-entry mode
                // Volver closes the screen first.
                if (fichaInformacionPistReserva.GetLibre()){
                    informacionPistaReserva = fichaInformacionPistReserva;
                    CargarInfoPista(true);
                }else{
                    if (finishAlVolverAtras){
                        Volver();
                    }
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorPistaNoDisponible), "");
                }
            }else{
                if (finishAlVolverAtras){
                    Volver();
                }
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message and returns to the search form; the payment page uses it when it reaches a
     * result page.
     */
    protected void MostrarAlerta(String mensaje)
    {
        AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(this);
        alertDialog.setMessage(mensaje);
        alertDialog.setPositiveButton(R.string.textoBotonOk, null);
        alertDialog.create().show();
        viewFlipper.setDisplayedChild(0);
    }

    /**
     * Same dialog without changing the displayed child, so the user stays on the current step.
     */
    protected void MostrarAlertaSinSalir(String mensaje)
    {
        AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(this);
        alertDialog.setMessage(mensaje);
        alertDialog.setPositiveButton(R.string.textoBotonOk, null);
        alertDialog.create().show();
    }

    /**
     * Sends the booking with the payment kind, the current uuid, the picked players other than the
     * user and the concept list.
     */
    private class RealizarReserva extends AsyncTask<String, Void, FichaPistaReservada>
    {
        private int error = 1;

        @Override
        protected FichaPistaReservada doInBackground(String ...tipoPago)
        {
            try {
                // The current user is removed from the copy through the same index lookup as in
                // the court-info tasks.
                List<RegistroListadoAmigo> arrayAmigosLimpio = new ArrayList<>(arrayAmigosInvitados);
                if (arrayIdsAmigosInvitados.contains(DatosSesion.GetIdClienteSeleccionado())){
                    arrayAmigosLimpio.remove(arrayIdsAmigosInvitados.indexOf(DatosSesion.GetIdClienteSeleccionado()));
                }
                return ServicioReservas.RealizarReservaPista(informacionPistaReserva.GetId(),informacionPistaReserva.GetIdModalidad() , informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(), tipoPago[0], "", "",uuid, arrayAmigosLimpio, informacionPistaReserva.GetConceptos(),ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPistaReservada reservaRealizada)
        {

            if (reservaRealizada != null){
                // Centre and balance bookings are completed by the server at once; any other kind
                // returns a pre-booking with a card-payment URL.
                if (tipoReserva.equals("centro") || tipoReserva.equals("saldo") ){
                    if (reservaRealizada.GetReservaRealizada()){
                        // The token is cleared after a confirmed booking, and the locator and
                        // centre name are kept for the calendar event.
                        uuid = "";
                        informacionPistaReserva.localizador = reservaRealizada.GetLocalizador();
                        informacionPistaReserva.nombreCentro = reservaRealizada.GetNombreCentro();
                        AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle(R.string.resrvasTextoReservaConfirmada);

                        // The confirmation cannot be dismissed by tapping outside: the user either
                        // goes back home or adds the booking to the calendar.
                        alertDialog.setMessage(String.format("\n%s%s\n\n%s", getString(R.string.agendaTextoLocalizador), reservaRealizada.GetLocalizador(),getString(R.string.reservasTextoRecordatorioRevisarReserva)));
                        alertDialog.setNegativeButton(R.string.reservasBotonVolverInicio, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                customFinishMenuInferior();
                            }
                        });
                        alertDialog.setPositiveButton(R.string.botonAnyadirAgenda, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                anyadirACalendario();
                            }
                        });
                        alertDialog.create().show();
                    }else{
                        Utils.MostrarAlertaError(ActividadReservas.this, reservaRealizada.GetMensajeError(), getString(R.string.textoErrorDesconocido));
                    }
                }else{
                    // A pre-booking opens the card payment, either in the in-app page or in an
                    // external browser.
                    if (reservaRealizada.GetPreReservaRealizada()){
                        WebView webViewReservas = (WebView)findViewById(R.id.reservas_webView);
                        webViewReservas.clearView();
                        WebSettings webSettings = webViewReservas.getSettings();
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setDomStorageEnabled(true);
                        webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                        webViewReservas.setWebViewClient(new WebViewClient()
                        {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String href)
                            {
                                if (href.startsWith("intent://")) {
                                    try {
                                        Context context = view.getContext();
                                        Intent intent = Intent.parseUri(href, Intent.URI_INTENT_SCHEME);
                                        // The browsable category and cleared component and
                                        // selector make the intent resolve like a browser link
                                        // rather than target a named component.
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.setComponent(null);
                                        intent.setSelector(null);

                                        if (intent != null) {
                                            view.stopLoading();

                                            PackageManager packageManager = context.getPackageManager();
                                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                            // When no app resolves the intent, its
                                            // browser_fallback_url extra is opened instead; errors
                                            // there are ignored.
                                            if (info != null) {
                                                context.startActivity(intent);
                                            } else {
                                                try{
                                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                                    Intent browserFallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                                    context.startActivity(browserFallbackIntent);
                                                }catch (Exception exc){}
                                            }

                                            return true;
                                        }
                                    } catch (URISyntaxException e) {
                                        Log.i("+++++++++","+++++++++"+e.toString());
                                    }
                                }
                                return false;
                            }

                            // Each page start shows the loading dialog and checks the last path
                            // segment. For example, a path ending in "/ReturnOK.aspx" gives the
                            // confirmation message.
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                progressDialog.show();
                                // Stays empty when the URL cannot be parsed, so neither result
                                // page matches.
                                String lastSegment = "";
                                try {
                                    URL myURL = new URL(url);
                                    String path = myURL.getPath();
                                    String[] segments = path.split("/");
                                    lastSegment = segments[segments.length - 1];
                                }catch (Exception exc){
                                }

                                // Both result pages call MostrarAlerta, which also returns the
                                // flipper to the search form.
                                if (lastSegment.equals("ReturnOK.aspx")){
                                    MostrarAlerta(getString(R.string.resrvasTextoReservaConfirmada)+"\n\n"+getString(R.string.reservasTextoRecordatorioRevisarReserva));
                                }else if (lastSegment.equals("ReturnKO.aspx")) {
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }
                            }

                            @Override
                            public void onPageFinished(WebView view, String url)
                            {
                                progressDialog.dismiss();
                            }

                            // A load error in the payment page is reported as a failed booking and
                            // returns to the search form.
                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                            {
                                Log.i("++++","+++++++"+description +"+++++++"+failingUrl);
                                MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                            }

                        } );
                        // Utils decides from the payment URL whether it must open in an external
                        // browser; if not, the page loads in child 5.
                        boolean abrirFuera = Utils.ParsearUrlPagoDetectarSiAbrirFuera(reservaRealizada.GetUrlPagoTarjeta());
                        if (!abrirFuera){
                            viewFlipper.setDisplayedChild(5);
                            webViewReservas.loadUrl(reservaRealizada.GetUrlPagoTarjeta());
                        }else{
                            AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle(getString(R.string.textoContinuarEnElNavegador));
                            String message = String.format("%s\n\n%s", getString(R.string.textoContinuarEnElNavegador), getString(R.string.reservasTextoRecordatorioRevisarReserva));
                            alertDialog.setMessage(message);
                            // In the external case the browser opens only after the user confirms,
                            // and the screen returns to the search form.
                            alertDialog.setPositiveButton(getString(R.string.textoBotonOk),      new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(reservaRealizada.GetUrlPagoTarjeta()));
                                    startActivity(i);
                                    viewFlipper.setDisplayedChild(0);
                                }

                            });
                            alertDialog.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.create().show();
                        }
                    }else{
                        Utils.MostrarAlertaError(ActividadReservas.this, reservaRealizada.GetMensajeError(), getString(R.string.textoErrorDesconocido));
                    }
                }
            }else{
                // A failed request shows the message for the error code with a single OK button.
                AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                alertDialog.setMessage(Utils.ObtenerMensajeErrorPorCodigo(error));
                alertDialog.setPositiveButton(R.string.textoBotonOk, null);
                alertDialog.create().show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Adds the booked court to the device calendar with a reminder; without the calendar write
     * permission it shows a notice and requests it.
     */
    public void anyadirACalendario() {
        if (ContextCompat.checkSelfPermission(ActividadReservas.this,
                android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The result dialog's OK button closes the booking screen.
            AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(this);
            alertDialog.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    customFinishMenuInferior();
                }
            });
            progressDialog.show();

            try{
                String strFecha = informacionPistaReserva.StrGetFecha();
                String startTime = informacionPistaReserva.StrGetHoraInicio();
                String endTime = informacionPistaReserva.StrGetHoraFin();

                // Start and end are parsed from the booking date joined with each time by
                // StringToFechaCompletaDate; a failure falls into the catch and sets the failure
                // message.
                long startmillisJ = Utils.StringToFechaCompletaDate(strFecha + " " + startTime).getTime();
                long endmillisJ = Utils.StringToFechaCompletaDate(strFecha + " " + endTime).getTime();


                ContentResolver cr = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startmillisJ);
                values.put(CalendarContract.Events.DTEND, endmillisJ);
                values.put(CalendarContract.Events.TITLE, informacionPistaReserva.GetNombreRecurso() + " " + informacionPistaReserva.nombreCentro);
                values.put(CalendarContract.Events.DESCRIPTION, informacionPistaReserva.localizador);
                // The event is written to calendar id 1 with the device's default time zone.
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                values.put(CalendarContract.Events.ALL_DAY,false);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);

                // The insert returns the new event's URI, and the event id is its last path
                // segment.
                Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);



                // get the event ID that is the last element in the Uri
                if (uri != null){
                    if(!uri.toString().equals("")){
                        alertDialog.setTitle(R.string.textoSincronizadoConELCalendario);
                        // The reminder is attached to that event id and alerts 30 minutes before
                        // the start.
                        Long eventId = Long.parseLong(uri.getLastPathSegment());

                        // AÑADIR RECORDATORIO
                        values.clear();
                        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        values.put(CalendarContract.Reminders.MINUTES, 30);
                        cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);
                    }else{
                        alertDialog.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
                    }
                }

            }catch(Exception exc){
                Log.i("+++++","++++"+exc.toString());
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }catch(Error exc){
                Log.i("+++++","++++"+exc.toString());
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }
            // The dialog is shown in every case, titled by the outcome or carrying the failure
            // message.
            progressDialog.dismiss();
            alertDialog.create().show();
        } else {
            Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
            // Asks for calendar write access with request code 1000.
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_CALENDAR},1000);
        }

    }

    /**
     * Draws the court detail (child 3) from informacionPistaReserva; callers pass true for a fresh
     * load and false when only the concepts changed.
     */
    private void CargarInfoPista(boolean cargarIcono){
        this.viewFlipper.setDisplayedChild(3);
        // A new booking token is drawn each time the detail is drawn, including redraws after
        // adding or removing a concept.
        uuid = UUID.randomUUID().toString();

        ImageView imageViewIcono = (ImageView) findViewById(R.id.reservas_imageViewPistaDetalles);
        TextView textViewTipoPista = (TextView) findViewById(R.id.reservas_textViewDetallesTipoPista);
        TextView textViewRecurso = (TextView) findViewById(R.id.reservas_textViewRecursoDetalles);
        TextView textViewHorario = (TextView) findViewById(R.id.reservas_textViewHorarioDetalles);
        TextView textViewPrecio = (TextView) findViewById(R.id.reservas_textViewPrecioDetalles);
        ExpandedListView listViewConceptos = (ExpandedListView) findViewById(R.id.reservas_listViewConceptos);
        RelativeLayout relativeLayoutConceptos = (RelativeLayout) findViewById(R.id.reservas_relativeLayoutConceptos);
        LinearLayout lineatLayoutConceptosTotal = (LinearLayout) findViewById(R.id.reservas_linearLayoutConceptosTotal);
        TextView textViewConceptosTotal = (TextView) findViewById(R.id.reservas_textViewConceptosTotal);
        TextView textViewCentroDetalles = (TextView) findViewById(R.id.reservas_textViewCentroDetalles);
        LinearLayout  linearLayoutCentroDetalles= (LinearLayout) findViewById(R.id.reservas_linearLayoutCentroDetalles);
        LinearLayout linearLayoutPrecioDetalles = (LinearLayout) findViewById(R.id.reservas_linearLayoutPrecioDetalles);
        Button buttonPagarEnCentro = (Button)findViewById(R.id.reservas_buttonPagarEnCentro);

        // The totals row appears only with two or more concepts and shows obtenerTotal.
        if (informacionPistaReserva.GetConceptos().size() > 1){
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_menos_parte_derecha_bajo);
            lineatLayoutConceptosTotal.setVisibility(View.VISIBLE);
            textViewConceptosTotal.setText(Utils.FormatearPrecioInternalizacion(obtenerTotal()));
        }else{
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_fondo_gris_dropdown);
            lineatLayoutConceptosTotal.setVisibility(View.GONE);
        }

        // The payment button is hidden when none of centre, balance, card or voucher payment is
        // enabled.
        if (!informacionPistaReserva.GetHabilitadoPagoCentro() &&!informacionPistaReserva.GetHabilitadoPagoSaldo() && !informacionPistaReserva.GetHabilitadoPagoTarjeta() &&!informacionPistaReserva.GetHabilitadoPagoBono()){
            buttonPagarEnCentro.setVisibility(View.GONE);
        }else{
            buttonPagarEnCentro.setVisibility(View.VISIBLE);
        }

        // Observations made only of odd characters count as empty, so the description button stays
        // hidden.
        if (Utils.QuitarTodosLosCaracteresRaros(informacionPistaReserva.getObservacionesRecurso()).isEmpty()  ){
            findViewById(R.id.reservas_botonDescripcion).setVisibility(View.GONE);
        }else{
            findViewById(R.id.reservas_botonDescripcion).setVisibility(View.VISIBLE);
        }

        // The centre name is shown only for clubs with several centres and a non-blank name.
        if (DatosSesion.GetMultiCentro() && !informacionPistaReserva.GetNombreCentro().trim().isEmpty()){
            linearLayoutCentroDetalles.setVisibility(View.VISIBLE);
            textViewCentroDetalles.setText(informacionPistaReserva.GetNombreCentro());
        } else {
            linearLayoutCentroDetalles.setVisibility(View.GONE);
        }

        if (listViewConceptos != null){
            listViewConceptos.setAdapter(new ListadoConceptos(this, informacionPistaReserva.GetConceptos()));
        }

        textViewTipoPista.setText(informacionPistaReserva.GetTipoPista());
        if (informacionPistaReserva.GetCubierta()) {
            textViewRecurso.setText(String.format("%s", informacionPistaReserva.GetNombreRecurso()));
        }else{
            textViewRecurso.setText(informacionPistaReserva.GetNombreRecurso());
        }
        textViewHorario.setText(informacionPistaReserva.GetHorario());
        // When prices are hidden, the concept list and the add-product button are hidden too.
        if (informacionPistaReserva.GetMostrarPrecio()) {

                textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(informacionPistaReserva.GetPrecio())));
                findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.VISIBLE);
                linearLayoutPrecioDetalles.setVisibility(View.VISIBLE);
                // Products can be added only when the configuration allows extra charges and at
                // least one concept exists.
                if (informacionPistaReserva.getMostrarSelectorCargosExtra() && informacionPistaReserva.GetConceptos().size() > 0){
                    findViewById(R.id.reservas_buttonAnyadirProducto).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.reservas_buttonAnyadirProducto).setVisibility(View.GONE);
                }
        }else{
            findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.GONE);
            findViewById(R.id.reservas_buttonAnyadirProducto).setVisibility(View.GONE);
            linearLayoutPrecioDetalles.setVisibility(View.GONE);
        }
        // A fresh load resets the image and downloads it when it has an id; redraws skip this to
        // avoid downloading it again.
        if (cargarIcono){
            imageViewIcono.setImageResource(R.drawable.image_pista);
            if (informacionPistaReserva.GetIdImagen()> 0){
                Utils.DescargarImagenConVisualizacionAmpliada(imageViewIcono, informacionPistaReserva.GetIdImagen(), getApplicationContext());
            }
        }
        progressDialog.dismiss();
        // The section notice appears only on fresh loads, so adding concepts does not repeat it.
        if (DatosSesion.isRESERVAS_MostrarMensajeAlertaAccesoSeccion() && cargarIcono){
            AlertasCentro alertaSocial = new AlertasCentro(DatosSesion.getRESERVAS_MensajeAlertaAccesoSeccion(),this, null);
        }
    }

    /**
     * Continue button of the player picker: checks the count against the rules and then loads the
     * court detail, with or without the slot's option.
     */
    public void buttonAnyadirComponentes_Click(View v) {
        // The checks apply when selection is mandatory or too many players are picked; optional
        // selection within the limit goes straight on.
        if (obligatorioSeleccionarComponentesReserva || arrayAmigosInvitados.size() > numeroJugadores ){
            // Goes on with exactly numeroJugadores players, or with no required players and
            // optional selection. For example, 4 required and 4 picked goes on.
            if (numeroJugadores == arrayAmigosInvitados.size() || numeroJugadores == 0 && !obligatorioSeleccionarComponentesReserva){
                if (!fichaReservaActual.GetHayOpciones()){
                    this.buttonReservar_Click(fichaReservaActual);
                }else{
                    progressDialog.show();
                    new CargarInformacionPistaConOpcion(fichaReservaActual,opcionesActuales).execute();
                }
            }else if(arrayAmigosInvitados.size() > 0 && arrayAmigosInvitados.size() < numeroJugadores){
                MostrarAlertaSinSalir( getString(R.string.ReservasTextoDebesEscoger)+ " "+ (numeroJugadores-1)+ " "+getString(R.string.ReservasTextoJugadores));
            }else if(arrayAmigosInvitados.size() > numeroJugadores ){
                MostrarAlertaSinSalir( getString(R.string.ReservasTextoDebesEscoger)+ " "+ (numeroJugadores-1)+ " "+getString(R.string.ReservasTextoJugadores) + " " + getString(R.string.textoMax));
            }else{
                // The remaining case is an empty list when selection is required.
                MostrarAlertaSinSalir( getString(R.string.ReservasTextoDebesAñadirAmigos)+"\n\n"+getString(R.string.ReservasTextoObligatorioEscogerJugadores));
            }
        }else{
            // A slot without options books directly; with options the stored option's modality is
            // used.
            if (!fichaReservaActual.GetHayOpciones()){
                this.buttonReservar_Click(fichaReservaActual);
            }else{
                progressDialog.show();
                new CargarInformacionPistaConOpcion(fichaReservaActual,opcionesActuales).execute();
            }
        }
    }


    /**
     * Loads the court detail for a slot through a chosen option, using the option's modality
     * instead of the slot's.
     */
    private class CargarInformacionPistaConOpcion extends AsyncTask<Void, Void, FichaInformacionPistaReserva >
    {
        private int error = 1;
        private FichaReserva fichaReservaOpcion;
        private OpcionesReserva opcionesReserva;

        /**
         * Slot and option are passed in rather than read from fields, so later changes to those
         * fields do not affect this load.
         */
        private CargarInformacionPistaConOpcion(FichaReserva fichaReserva,OpcionesReserva opcionReserva){
            this.fichaReservaOpcion = fichaReserva;
            this.opcionesReserva = opcionReserva;
        }

        @Override
        protected FichaInformacionPistaReserva doInBackground(Void ...params)
        {
            try {
                List<RegistroListadoAmigo> arrayAmigosLimpio = new ArrayList<>(arrayAmigosInvitados);
                if (arrayIdsAmigosInvitados.contains(DatosSesion.GetIdClienteSeleccionado())){
                    arrayAmigosLimpio.remove(arrayIdsAmigosInvitados.indexOf(DatosSesion.GetIdClienteSeleccionado()));
                }
                // Players other than the current user are sent, in the same order as they were
                // picked.
                return ServicioReservas.ObtenerFichaInformacionPista(fichaReservaOpcion.GetId(),opcionesReserva.GetIdModalidad() ,fichaReservaOpcion.StrGetFecha(), fichaReservaOpcion.StrGetHoraInicio(), fichaReservaOpcion.StrGetHoraFin(), arrayAmigosLimpio,ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaReserva fichaInformacionPistReserva)
        {
            if (fichaInformacionPistReserva != null){
                if (fichaInformacionPistReserva.GetLibre()){
                    informacionPistaReserva = fichaInformacionPistReserva;
                    CargarInfoPista(true);
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorPistaNoDisponible), "");
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the user's circle, resets the picker with the current user as its first entry and
     * shows child 2.
     */
    private class CargarListadoCirculo extends AsyncTask<Void, Void, List<RegistroListadoAmigo> >
    {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void ...params)
        {
            try{
                return ServicioCuenta.ObtenerCirculo(ActividadReservas.this);
            }catch(Excepcion exc){
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> listadoAmigos)
        {
            // The picker starts empty and only the current user is added, so earlier picks are
            // dropped on each load.
            progressDialog.dismiss();

            listadoCirculo = new ArrayList<>();
            listadoNoCirculo = new ArrayList<>();

            arrayAmigosInvitados = new ArrayList<>();
            arrayIdsAmigosInvitados = new ArrayList<>();
            ActividadReservas.this.listadoAmigos = new ArrayList<>();

            int IdCliente = DatosSesion.GetIdClienteSeleccionado();
            String CodCliente = DatosSesion.GetCodClienteSeleccionado();
            String nombreUsuario = DatosSesion.GetNombreUsuarioSeleccionado();
            int imagenId = DatosSesion.GetImagenIdClienteSeleccionado();


            // The current user goes in at index 0 and is drawn as a fixed chip by
            // reloadAlumnosSeleccionados.
            RegistroListadoAmigo registroAmigo = new RegistroListadoAmigo(IdCliente, CodCliente, nombreUsuario, imagenId,"");
            arrayAmigosInvitados.add(registroAmigo);
            arrayIdsAmigosInvitados.add(registroAmigo.GetId());
            reloadAlumnosSeleccionados();


            TextView TextViewMensajeExplicativo = (TextView)findViewById(R.id.reservas_TextViewMensajeExplicativo);
            RelativeLayout buttonSeguir = (RelativeLayout)findViewById(R.id.reservas_linearLayout_fondo_botonSeguir);
            RadioButton radioButtonTodos = (RadioButton)findViewById(R.id.reservas_radioButton_todos);
            RadioButton radioButtonAmigos = (RadioButton)findViewById(R.id.reservas_radioButton_amigos);
            // The circle tab is selected first; the "all" tab is offered only when the
            // configuration allows players outside the circle.
            radioButtonAmigos.setChecked(true);
            if (!fichaConfiguracionActual.GetPermitirSeleccionarComponentesReservaFueraDeCirculo()){
                radioButtonTodos.setVisibility(View.GONE);
                radioButtonAmigos.setBackgroundResource(R.drawable.elemento_listado_menu_superior_bordes_arriba_redondeados_color_principal);
            }else{
                radioButtonTodos.setVisibility(View.VISIBLE);
                radioButtonAmigos.setBackgroundResource(R.drawable.fondo_checkbox_tipo_7);
                progressDialog.show();
                // With the "all" tab allowed, an empty-criterion search also loads
                // listadoNoCirculo.
                new CargarListaBusquedaAmigos().execute("");

            }

            // The instruction reads "DEBES" plus the add-players text when selection is mandatory,
            // otherwise just the add-players text.
            TextViewMensajeExplicativo.setText(String.format("%s%s",
                    obligatorioSeleccionarComponentesReserva ? String.format("%s%s",  getString(R.string.textoDebes).toUpperCase(), " ") : "",
                    getString(R.string.textoAnyadirJugadores).toUpperCase()));

            // With mandatory selection the continue button starts hidden until the count is met.
            if (obligatorioSeleccionarComponentesReserva){
                buttonSeguir.setVisibility(View.GONE);
            }else{
                buttonSeguir.setVisibility(View.VISIBLE);
            }
            // A failed circle load shows an error and leaves the current child in place instead of
            // opening the picker.
            if(listadoAmigos != null){

                ocultarMostrarBotonBuscar(listadoAmigos,false);
                ActividadReservas.this.listadoAmigos = listadoAmigos;
                listadoCirculo = listadoAmigos;
                cargarDatosListadoAmigos(listadoAmigos);
                viewFlipper.setDisplayedChild(2);
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(R.string.textoErrorCargarAmigos), "");
            }
        }
    }

    /**
     * Searches free slots with the values the form holds when the task runs and shows them in the
     * results child.
     */
    private class CargarListado extends AsyncTask<Void, Void, List<FichaReserva> >
    {
        private int error = 1;

        @Override
        protected List<FichaReserva> doInBackground(Void ...params)
        {
            int tipoPista = 0;
            int deporte = 0;
            int cuadro = 0;
            Spinner spinnerTipoPista = (Spinner) findViewById(R.id.reservas_spinnerTipoPista);
            CheckBox checkBoxTodoElDia = (CheckBox)findViewById(R.id.reservas_checkBoxTodoElDia);
            String StrFecha = fechaSeleccionada;
            int seleccionDeDuracion;
            RelativeLayout relativeLayoutDuracion = (RelativeLayout)findViewById(R.id.reservas_linearLayoutDuracion);
            boolean todoElDia = checkBoxTodoElDia.isChecked();

            // The selected spinner id is sent in each enabled field, so the same id can go to more
            // than one of type, grid and sport.
            if (fichaConfiguracionActual.GetHabilitarTiposDePista()){
                tipoPista = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GetHabilitarCuadros()){
                cuadro = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GethabilitarDeportes()){
                deporte = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }

            // The duration counts only when its row is visible; spaces are stripped before
            // parsing, so "90 " reads as 90.
            if (relativeLayoutDuracion.getVisibility() == View.VISIBLE){
                seleccionDeDuracion = Integer.parseInt(duracionSeleccionada.replace(" ",""));
            }else{
                seleccionDeDuracion = 0;
            }
            int centroSeleccionado = idCentro;
            String StrHHmmTurno = horaSeleccionada;

            // When slot times are loaded, the date comes from the selected time entry, which can
            // differ from fechaSeleccionada; a -1 index keeps the chosen date.
            if (horasDevueltas != null && horasDevueltas.size() > 0 && indexHoraSeleccionado >= 0){
                StrFecha = horasDevueltas.get(indexHoraSeleccionado).getFecha();
            }


            try{
                return ServicioReservas.ObtenerPistasDisponibles5("", "", 0, centroSeleccionado, deporte, cuadro, tipoPista ,StrFecha, StrHHmmTurno, seleccionDeDuracion, todoElDia, 100,ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<FichaReserva> listadoReservas)
        {
            if (listadoReservas != null){
                // Kept so CargarObtenerPrecioPistaDisponible and
                // CargarObtenerModalidadesPistaDisponible can find a row's slot by index.
                reservasDisponiblesActual = listadoReservas;
                if (!listadoReservas.isEmpty()){
                    TextView textViewTituloNombreCentro = (TextView)findViewById(R.id.reservas_textViewTituloNombreCentro);
                    LinearLayout linearLayoutNombreCentro = (LinearLayout)findViewById(R.id.reservas_linearLayoutNombreCentro);
                    // The centre header is shown only for clubs with several centres once a centre
                    // name is known.
                    if (DatosSesion.GetMultiCentro() && !nombreCentro.isEmpty() ){
                        linearLayoutNombreCentro.setVisibility(View.VISIBLE);
                        textViewTituloNombreCentro.setText(nombreCentro);
                    }else{
                        linearLayoutNombreCentro.setVisibility(View.GONE);
                    }

                    ListView listViewResultados = (ListView)findViewById(R.id.reservas_listViewResultados);
                    if(listViewResultados != null){
                        listViewResultados.setAdapter(new ListadoReservasDisponibles(ActividadReservas.this, listadoReservas));
                        if (DatosSesion.GetMultiCentro() && !nombreCentro.isEmpty()){
                            // With the header shown, top padding becomes twelve times the bottom
                            // padding; otherwise it takes the left padding.
                            listViewResultados.setPadding(listViewResultados.getListPaddingLeft(), listViewResultados.getListPaddingBottom()*12, listViewResultados.getListPaddingRight(), listViewResultados.getListPaddingBottom());
                        }else{
                            listViewResultados.setPadding(listViewResultados.getListPaddingLeft(), listViewResultados.getListPaddingLeft(), listViewResultados.getListPaddingRight(), listViewResultados.getListPaddingBottom());
                        }
                        ActividadReservas.this.viewFlipper.setDisplayedChild(1);
                        listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                fichaReservaActual = listadoReservas.get(position);
                                // Only slots without options are handled on item click; in this
                                // class, slots with options go through
                                // buttonReservarConOpcion_Click.
                                if (!fichaReservaActual.GetHayOpciones()){
                                    permitirSeleccionarComponentesReserva = fichaReservaActual.GetPermitirSeleccionarComponentesReserva();
                                    obligatorioSeleccionarComponentesReserva = fichaReservaActual.GetObligatorioSeleccionarComponentesReserva();
                                    numeroJugadores = fichaReservaActual.getNumeroJugadores();

                                    arrayAmigosInvitados = new ArrayList<>();
                                    arrayIdsAmigosInvitados = new ArrayList<>();
                                    //Se obtiene el listado de amigos si tiene amigos.

                                    if (permitirSeleccionarComponentesReserva && numeroJugadores > 1){
                                        // With selection allowed for more than one player the
                                        // picker opens first; otherwise the court detail loads
                                        // directly.
                                        progressDialog.show();
                                        new CargarListadoCirculo().execute();
                                    } else {
                                        buttonReservar_Click(fichaReservaActual);
                                    }
                                }
                            }
                        });
                    }
                }else{
                    // No free slots: the user is offered a place on the waiting list for the same
                    // filters.
                    AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                    View view = LayoutInflater.from(ActividadReservas.this).inflate(R.layout.reservas_ventana_no_hay_huecos_disponibles, null);
                    alertDialog.setView(view);
                    alertDialog.setPositiveButton(R.string.EventosBotonApuntarse, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            new CargarPonerseEnEspera().execute();
                        }
                    });
                    alertDialog.setNegativeButton(R.string.circuloBotonCancelar, null);
                    alertDialog.create().show();
                }
            }else{
                // Code 10000 shows the empty-fields-or-wrong-centre notice, other codes their
                // error message.
                if (error == 10000){
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoCamposVaciosOCentroIncorrecto), "");
                }else{
                    Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Puts the user on the waiting list for the form's type, centre, date and time.
     */
    private class CargarPonerseEnEspera extends AsyncTask<Void, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Void ...params)
        {
            int tipoPista = 0;
            int cuadro = 0;
            int deporte = 0;
            Spinner spinnerTipoPista = (Spinner) findViewById(R.id.reservas_spinnerTipoPista);

            if (fichaConfiguracionActual.GetHabilitarTiposDePista()){
                tipoPista = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GetHabilitarCuadros()){
                cuadro = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GethabilitarDeportes()){
                deporte = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            int centroSeleccionado = idCentro;


            try{
                // Unlike the search, this uses fechaSeleccionada and horaSeleccionada directly,
                // without the date of a time entry.
                return ServicioReservas.PonerseEnEspera(centroSeleccionado,deporte, cuadro, tipoPista ,fechaSeleccionada, horaSeleccionada,ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta)
        {
            progressDialog.dismiss();
            // True shows success; false shows the message for the code in error, which is still 1
            // because no exception occurred.
            if (respuesta != null){
                if (respuesta){
                    Utils.MostrarAlertaSuccess(ActividadReservas.this,  getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this,  getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this,  getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Selection state shared by the chip rows and the tasks; each index points into its array, and
     * the string holds that entry.
     */
    private int indexDuracionSeleccionado = 0;
    private String duracionSeleccionada = "";
    private List<String> arrayDuraciones = new ArrayList<String>();
    private int indexFechaSeleccionado = 0;
    private String fechaSeleccionada = "";
    private List<String> arrayFechas = new ArrayList<String>();
    /**
     * May be -1 after CargarHoras when no time is free, which CargarListado checks before using
     * it.
     */
    private int indexHoraSeleccionado = 0;
    private String horaSeleccionada = "";
    private List<String> arrayHoras = new ArrayList<String>();

    /**
     * Last time list from CargarHoras, null after a failed load; CargarListado takes the search
     * date from it.
     */
    List<RegistroListadoHorarioDisponible> horasDevueltas;


    /**
     * Callback of the Utils chip rows: tipo 0 is a date, 1 a duration and 2 a time, matching the
     * tipo passed when each row is drawn.
     */
    @Override
    public void itemLinearLayoutHorizontalSelected(int tipo ,int indice){
        //tipo es fecha,duracion o hora
        //indice es cada tipo en el array mencionado.
        if (tipo == 0){
            indexFechaSeleccionado = indice;
            if (arrayFechas.size() > 0){
                fechaSeleccionada = arrayFechas.get(indexFechaSeleccionado);
            }
            // A date or duration change reloads the free times when the configuration uses slot
            // times.
            if (fichaConfiguracionActual.getMostrarSelectorHorariosPosibles()){
                progressDialog.show();
                new CargarHoras().execute();
            }

        }else if (tipo == 1){
            indexDuracionSeleccionado = indice;
            if (arrayDuraciones.size() > 0){
                duracionSeleccionada = arrayDuraciones.get(indexDuracionSeleccionado);
            }
            if (fichaConfiguracionActual.getMostrarSelectorHorariosPosibles()){
                progressDialog.show();
                new CargarHoras().execute();
            }
        }else if (tipo == 2){
            // A time choice is only recorded; the search reads it when it runs.
            indexHoraSeleccionado = indice;
            if (arrayHoras.size() > 0){
                horaSeleccionada = arrayHoras.get(indexHoraSeleccionado);
            }
        }
    }

    /**
     * Date chip of the grid view: records the date and reloads the grid for the given court type.
     */
    public void itemLinearLayoutHorizontalSelectedFechaTipoHome(int indice,FichaTipoPista tipoPista){
        indexFechaSeleccionado = indice;
        if (arrayFechas.size() > 0){
            fechaSeleccionada = arrayFechas.get(indexFechaSeleccionado);
        }
        // Without a court type only the date is recorded.
        if (tipoPista != null){
            progressDialog.show();
            new CargarObtenerCuadroReservasTipoHome(tipoPista.GetId(),fechaSeleccionada).execute();
        }
    }

    /**
     * Loads the times for the selected type, centre, date and duration and draws them as chips,
     * with unavailable times included.
     */
    private class CargarHoras extends AsyncTask<Void, Void, List<RegistroListadoHorarioDisponible> >
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoHorarioDisponible> doInBackground(Void ...params)
        {
            int tipoPista = 0;
            int deporte = 0;
            int cuadro = 0;
            Spinner spinnerTipoPista = (Spinner) findViewById(R.id.reservas_spinnerTipoPista);
            RelativeLayout relativeLayoutDuracion = (RelativeLayout)findViewById(R.id.reservas_linearLayoutDuracion);
            int seleccionDeDuracion = 0;

            if (fichaConfiguracionActual.GetHabilitarTiposDePista()){
                tipoPista = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GetHabilitarCuadros()){
                cuadro = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            if (fichaConfiguracionActual.GethabilitarDeportes()){
                deporte = ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId();
            }
            int centroSeleccionado = idCentro;

            // A duration that does not parse leaves 0 instead of stopping the request.
            if (relativeLayoutDuracion.getVisibility() == View.VISIBLE){
                try{
                    seleccionDeDuracion = Integer.parseInt(duracionSeleccionada);
                }catch (Exception exc){

                }
            }


            try{
                return ServicioReservas.ObtenerHorariosDisponibles(centroSeleccionado, deporte, tipoPista, cuadro ,fechaSeleccionada,seleccionDeDuracion,ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoHorarioDisponible> listaHorasDisponibles)
        {
            // Stored before any check, so a failed load leaves null and CargarListado falls back
            // to fechaSeleccionada.
            horasDevueltas = listaHorasDisponibles;
            if (listaHorasDisponibles != null && fichaConfiguracionActual.getMostrarSelectorHorariosPosibles()){

                List<String> listaSoloHorasdisponibles = new ArrayList<String>();
                // arrayHoras holds every time, free or not, so its indices match the drawn chips.
                arrayHoras = new ArrayList<String>();
                int primeraPosicionconDisponible = -1;
                for (int i = 0; i < listaHorasDisponibles.size(); i++) {
                    final RegistroListadoHorarioDisponible horarioDisponible = listaHorasDisponibles.get(i);
                    arrayHoras.add(horarioDisponible.getHora());
                    if (horarioDisponible.isDisponible()) {
                        if (primeraPosicionconDisponible == -1){
                            primeraPosicionconDisponible = i;
                        }
                        listaSoloHorasdisponibles.add(horarioDisponible.getHora());
                    }
                }
                if (arrayHoras.size() > 0){
                    findViewById(R.id.reservas_linearLayoutHora).setVisibility(View.VISIBLE);
                    // The previous time is kept only if it is still free, otherwise the first free
                    // time is used. For example, with 10:00 taken and 10:30 and 11:00 free, 11:00
                    // stays at index 2 and 10:00 moves to index 1.
                    if (listaSoloHorasdisponibles.contains(horaSeleccionada)){
                        indexHoraSeleccionado = arrayHoras.indexOf(horaSeleccionada);
                    }else{
                        indexHoraSeleccionado = primeraPosicionconDisponible;
                    }

                    // No free time gives -1, which leaves horaSeleccionada empty.
                    if (indexHoraSeleccionado != -1){
                        horaSeleccionada = arrayHoras.get(indexHoraSeleccionado);
                    }else{
                        horaSeleccionada = "";
                    }

                    Utils.CargarHorasEnLinearLayoutHorizontalmente(listaHorasDisponibles, R.id.reservas_linearLayoutHorizontalHora, ActividadReservas.this, 2, indexHoraSeleccionado);
                    Utils.scrollToSelectedItem((HorizontalScrollView)findViewById(R.id.reservas_horizontalScrollViewHora), (ViewGroup)findViewById(R.id.reservas_linearLayoutHorizontalHora), indexHoraSeleccionado);
                }else{
                    findViewById(R.id.reservas_linearLayoutHora).setVisibility(View.GONE);
                    indexHoraSeleccionado = 0;
                    horaSeleccionada = "";
                }
            }else{
                // A failed load, or a configuration without slot times, shows an error and hides
                // the time row.
                Utils.MostrarAlertaError(ActividadReservas.this,  getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                findViewById(R.id.reservas_linearLayoutHora).setVisibility(View.GONE);
                indexHoraSeleccionado = 0;
                horaSeleccionada = "";
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the price of one result row given its index in reservasDisponiblesActual.
     */
    public void CargarPrecioDisponible(final int indice){
        new CargarObtenerPrecioPistaDisponible(indice).execute();
    }

    /**
     * Fetches the price of one result slot and updates that row in place without rebuilding the
     * list.
     */
    private class CargarObtenerPrecioPistaDisponible extends AsyncTask<Void, Void, PrecioPista>
    {
        private int error = 1;
        private int indice;

        public CargarObtenerPrecioPistaDisponible(int indiceRecurso){
            indice = indiceRecurso;
        }

        @Override
        protected PrecioPista doInBackground(Void ...params)
        {
            try{
                FichaReserva fichaReserva = reservasDisponiblesActual.get(indice);
                return ServicioReservas.ObtenerPrecioPistaDisponible(fichaReserva.GetId(),fichaReserva.GetIdModalidad(),0,fichaReserva.StrGetFecha(),fichaReserva.StrGetHoraInicio(),fichaReserva.StrGetHoraFin(),ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PrecioPista precioPista)
        {
            progressDialog.dismiss();
            // The slot record is updated even when the row is not on screen; a failure hides the
            // price and sets 0.
            FichaReserva fichaReserva= reservasDisponiblesActual.get(indice);
            if (precioPista != null){
                fichaReserva.setMostrarPrecio(precioPista.isPrecioVisible());
                fichaReserva.setPrecio(precioPista.getImporteTotal());
            }else{
                fichaReserva.setMostrarPrecio(false);
                fichaReserva.setPrecio(0.0);
            }
            ListView listViewResultados = (ListView)findViewById(R.id.reservas_listViewResultados);
            // List children are counted from the first visible row. For example, index 7 with row
            // 5 first visible is child 2; a row off screen gives null and is skipped.
            View view = listViewResultados.getChildAt(indice -listViewResultados.getFirstVisiblePosition()) ;
            if (view != null){
                TextView textViewPrecio = (TextView)view.findViewById(R.id.reservas_textViewPrecio);
                textViewPrecio.setText(Utils.FormatearPrecioInternalizacion(fichaReserva.GetPrecio()));
                textViewPrecio.setVisibility(fichaReserva.GetMostrarPrecio() ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }


    /**
     * Loads the booking options of one result row given its index in reservasDisponiblesActual.
     */
    public void CargarOpcionesDisponibles(int indice){
        new CargarObtenerModalidadesPistaDisponible(indice).execute();
    }

    /**
     * Fetches the modalities of one result slot, stores them on the slot and refreshes that row's
     * option list.
     */
    private class CargarObtenerModalidadesPistaDisponible extends AsyncTask<Void, Void, List<OpcionesReserva>>
    {
        private int error = 1;
        private int indice;

        public CargarObtenerModalidadesPistaDisponible(int indiceRecurso){
            indice = indiceRecurso;
        }

        @Override
        protected List<OpcionesReserva> doInBackground(Void ...params)
        {
            try{
                FichaReserva fichaReserva = reservasDisponiblesActual.get(indice);
                return ServicioReservas.ObtenerModalidadesPistaDisponible(fichaReserva.GetId(),0,fichaReserva.StrGetFecha(),fichaReserva.StrGetHoraInicio(),fichaReserva.StrGetHoraFin(),ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<OpcionesReserva> opcionesDisponibles)
        {
            progressDialog.dismiss();
            if (opcionesDisponibles != null){
                FichaReserva fichaReserva = reservasDisponiblesActual.get(indice);
                // Options are stored on the slot even if its row is off screen.
                fichaReserva.setOpciones(opcionesDisponibles);
                ListView listViewResultados = (ListView)findViewById(R.id.reservas_listViewResultados);
                View view = listViewResultados.getChildAt(indice -listViewResultados.getFirstVisiblePosition()) ;
                if (view != null){
                    ListView listViewOpcionesReserva = (ListView)view.findViewById(R.id.reservas_listViewOpcionesReserva);
                    TextView textViewPrecio = (TextView)view.findViewById(R.id.reservas_textViewPrecio);

                    // The row's price text is cleared and hidden once its options are shown.
                    textViewPrecio.setText("");
                    textViewPrecio.setVisibility(View.GONE);
                    ListadoOpciones adapter = (ListadoOpciones)listViewOpcionesReserva.getAdapter();
                    adapter.updateDatos(opcionesDisponibles);
                    adapter.notifyDataSetChanged();
                }
            }else
            {
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Opens the product dialog for the court and adds the chosen product as a positive "articulo"
     * concept.
     */
    public void buttonAnyadirProducto_Click(View view) {

        new AlertaConceptos(informacionPistaReserva,null,numeroJugadores, this, new OnConceptoSeleccionado() {
            @Override
            public void onConceptoSeleccionado_Click(CargoExtraReserva cargoExtraReserva) {
                // The quantity goes into the concept's uses, which obtenerTotal multiplies unless
                // the price does not depend on quantity.
                ConceptoPago conceptoPago = new ConceptoPago("articulo",cargoExtraReserva.getIdProducto(),"",cargoExtraReserva.getDescripcion(),cargoExtraReserva.getImporte(),true,false,cargoExtraReserva.getUsosUtilizados(),false);
                conceptoPago.setPrecioIndependienteCantidad(cargoExtraReserva.isPrecioIndependienteCantidad());
                conceptoPago.SetIdImagen(cargoExtraReserva.getId_Fotografia());
                // The concept is appended to the court's own list, then the detail is redrawn and
                // the total checked for zero.
                informacionPistaReserva.GetConceptos().add(conceptoPago);
                CargarInfoPista(false);
                verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
            }

        });
    }

    /**
     * Pays for the court: a free court, or one payable only at the centre, is booked straight
     * away; otherwise the payment dialog opens.
     */
    public void buttonOpcionesPago_Click(View view) {
        OpcionesDePago opcionesDePago = new OpcionesDePago(
                informacionPistaReserva.GetHabilitadoPagoCentro(),
                informacionPistaReserva.GetHabilitadoPagoSaldo(),
                informacionPistaReserva.GetSaldoDisponible(),
                informacionPistaReserva.GetPrecio(),
                informacionPistaReserva.GetHabilitadoPagoBono(),
                informacionPistaReserva.GetHabilitadoPagoTarjeta(),
                false,
                informacionPistaReserva.getHabilitadoPagoCodigoPromocion(),
                true,
                informacionPistaReserva.GetConceptos());

        // A price of exactly 0 or centre-only payment skips the dialog and books as "centro".
        if (informacionPistaReserva.GetPrecio() == 0d || soloEstaLaOpcionDePagarEnElCentro()){

            tipoReserva = "centro";
            RealizarReserva(tipoReserva);

        }else{
            alertaOpcionesPago = new AlertaOpcionesPago(this,opcionesDePago,estadoCheckBoxPoliticaContratacion, new AlertaOpcionesPagoDelegate() {
                @Override
                public void onCheckBox_AlertaOpcionesPago_Click(boolean checkedValue) {
                    estadoCheckBoxPoliticaContratacion = checkedValue;
                }

                @Override
                public void onBotonSeleccion_AlertaOpcionesPago_Click(int opcionSeleccionada) {
                    // Dialog choices: 0 centre, 1 balance, 2 card, 3 voucher and 5 promo code;
                    // other values do nothing.
                    if (opcionSeleccionada == 0){
                        tipoReserva = "centro";
                        RealizarReserva(tipoReserva);
                    }else if(opcionSeleccionada == 1){
                        // A balance below the total is applied as a negative concept and the rest
                        // must be paid another way. For example, a total of 20 with a balance of 8
                        // leaves 12.
                        if (informacionPistaReserva.GetSaldoDisponible() < obtenerTotal()){
                            ConceptoPago conceptoPago = new ConceptoPago("saldo",-1000,"",getString(R.string.perfilMEnuSaldo),informacionPistaReserva.GetSaldoDisponible(),false,false,1,false);
                            informacionPistaReserva.GetConceptos().add(conceptoPago);
                            // Zeroing the balance prevents it from being applied twice, and
                            // buttonEliminarConcepto_Click restores it.
                            informacionPistaReserva.setSaldoDisponible(0);
                            CargarInfoPista(false);
                            verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                        }else{
                            tipoReserva = "saldo";
                            RealizarReserva(tipoReserva);
                        }
                    }else if(opcionSeleccionada == 2){
                        // Card payment goes through RealizarReserva, whose result opens the
                        // payment page.
                        tipoReserva = "tarjeta";
                        RealizarReserva(tipoReserva);
                    } else if (opcionSeleccionada == 3) {
                        progressDialog.show();
                        new CargarListadoBonosDisponible().execute();
                    }else if (opcionSeleccionada == 5) {
                        // The promo code is checked first by
                        // CargarConsultarCodigoPromocionDisponible, which applies it only if it is
                        // available.
                        alertaCodigosPromocion = new AlertaCodigosPromocion(ActividadReservas.this, new OnCodigoSeleccinoado() {
                            @Override
                            public void onCodigoSeleccionado_Click(String codigo) {
                                progressDialog.show();
                                new CargarConsultarCodigoPromocionDisponible().execute(codigo);
                            }
                        });

                    }

                }

                @Override
                public void onBotonCancelar_AlertaOpcionesPago_Click() {

                }
            });

            alertaOpcionesPago.show();

        }
    }

    /**
     * True only when centre payment is on and balance, voucher, card and promo code are all off.
     */
    private boolean soloEstaLaOpcionDePagarEnElCentro(){
        return informacionPistaReserva.GetHabilitadoPagoCentro() &&
                !informacionPistaReserva.GetHabilitadoPagoSaldo() &&
                !informacionPistaReserva.GetHabilitadoPagoBono() &&
                !informacionPistaReserva.GetHabilitadoPagoTarjeta() &&
                !informacionPistaReserva.getHabilitadoPagoCodigoPromocion();
    }

    /**
     * Opens the player search dialog, labelled after the active tab.
     */
    public void buttonBuscar_Click(View view) {
        String buttonEleccionAmigosText =  getString(R.string.perfilTextoMostrarPerfilTodos);
        if (!hasBuscadoEnNoAmigos){
            buttonEleccionAmigosText = getString(R.string.menuTextoAmigos);
        }
        alertBuscarSeccionComponentesReserva = new AlertaSearch(this,buttonEleccionAmigosText, new AlertaSearchDelegate() {
            @Override
            public void onCancelar_AlertaSearchDelegate_Click() {

            }

            @Override
            public void onBuscar_AlertaSearchDelegate_Click(String criterio) {
                // The "all" tab searches on the server; the circle tab filters the loaded list.
                if (hasBuscadoEnNoAmigos){
                    progressDialog.show();
                    new CargarListaBusquedaAmigos().execute(criterio);
                }else{
                    List<RegistroListadoAmigo> listadoResultado = new ArrayList<>();
                    RegistroListadoAmigo usuario;
                    for (int i = 0; i < listadoAmigos.size();i++){
                        usuario = listadoAmigos.get(i);
                        // Case-insensitive substring match on the name; for example, "ana" matches
                        // "Mariana".
                        if (usuario.GetNombre().toLowerCase().contains(criterio.toLowerCase())){
                            listadoResultado.add(usuario);
                        }
                    }
                    cargarDatosListadoAmigos(listadoResultado);
                }
            }
        }, true);
        alertBuscarSeccionComponentesReserva.show();
    }

    /**
     * Asks the server how a chosen voucher applies to this court and adds the returned concept if
     * it is usable.
     */
    private class CargarObtenerInformacionAplicacionBonoAReserva extends AsyncTask<Integer, Void, RespuestaObtenerInformacionAplicacionBonoAReserva>
    {
        private int error = 1;

        @Override
        protected RespuestaObtenerInformacionAplicacionBonoAReserva doInBackground(Integer ...idBonoElegido)
        {
            try{
                double GetPrecioDeReserva = 0;
                double GetPrecioDeLuzSiHubiera = 0;
                // Booking and lighting amounts come from the concepts of those types; with several
                // of one type the last one wins, and a missing type sends 0.
                for (int i=0; i < informacionPistaReserva.GetConceptos().size(); i++){
                    ConceptoPago concepto = informacionPistaReserva.GetConceptos().get(i);
                    if (concepto.getTipo().equalsIgnoreCase("reserva")){
                        GetPrecioDeReserva = concepto.getImporte();
                    }else if (concepto.getTipo().equalsIgnoreCase("luz")){
                        GetPrecioDeLuzSiHubiera = concepto.getImporte();
                    }
                }

                // The count sent excludes the current user, so the user plus 3 friends sends 3.
                List<RegistroListadoAmigo> arrayAmigosLimpio = new ArrayList<>(arrayAmigosInvitados);
                if (arrayIdsAmigosInvitados.contains(DatosSesion.GetIdClienteSeleccionado())){
                    arrayAmigosLimpio.remove(arrayIdsAmigosInvitados.indexOf(DatosSesion.GetIdClienteSeleccionado()));
                }

                return ServicioReservas.ObtenerInformacionAplicacionBonoAReserva(idBonoElegido[0],informacionPistaReserva.GetId(),informacionPistaReserva.GetIdModalidad() ,informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(),GetPrecioDeReserva,GetPrecioDeLuzSiHubiera,arrayAmigosLimpio.size(), ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAReserva fichaBonoCuentaCorriente)
        {
            progressDialog.dismiss();
            if (fichaBonoCuentaCorriente != null){
                // A concept with the same id as the voucher's product already in the list rejects
                // it.
                if (!verificarQueElBonoYaSeHaUsado(fichaBonoCuentaCorriente.getProducto_Id())){

                    if (fichaBonoCuentaCorriente.isUtilizable()){

                        informacionPistaReserva.GetConceptos().add(fichaBonoCuentaCorriente.getConceptoEquivalente());
                        CargarInfoPista(false);

                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    }else{
                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoBonoNoUtilizable),getString(R.string.textoNoUtilizable));
                    }
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoBonoUsado),getString(R.string.textoNoUtilizable));
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * When products, vouchers, codes or balance bring the total to zero or below, offers to finish
     * the booking as a centre booking with nothing to pay.
     */
    private void verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono(){
        // For example, a price of 10 with a voucher of 10 gives 0 and the prompt appears.
        if (obtenerTotal() <= 0){
            AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
            alertDialog.setTitle(getString(R.string.textoContinuarConLaReserva));
            alertDialog.setPositiveButton(R.string.reservasBotonReservas, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog.show();
                    tipoReserva = "centro";
                    new RealizarReserva().execute(tipoReserva);
                }
            });
            alertDialog.setNegativeButton(R.string.circuloBotonCancelar, null);
            alertDialog.create().show();
        }
    }

    /**
     * Booking from the grid: the slot becomes fichaReservaActual and back navigation will return
     * to the grid.
     */
    public void buttonContinuarAlertaOpcionesCuadroReservas_Click(int idRecurso, int idModalidad, String strFecha, String strHoraInicio, String strHoraFin){
        progressDialog.show();
        volverAlCuadroNuevo = true;
        fichaReservaActual = new FichaReserva(idRecurso, idModalidad, strFecha, strHoraInicio, strHoraFin);
        new CargarInformacionPistaParaSaberSiCargarSelecioncomponenetes().execute(fichaReservaActual);
    }

    /**
     * Adds positive concepts and subtracts negative ones, each times its quantity; with no
     * concepts it returns the court price.
     */
    private double obtenerTotal(){
        double total = 0;
        double importe;
        int cantidad;
        if (informacionPistaReserva.GetConceptos().size() > 0){
            for (int i = 0; i < informacionPistaReserva.GetConceptos().size();i++){
                ConceptoPago conceptoPago = informacionPistaReserva.GetConceptos().get(i);

                if (conceptoPago.isPositivo()){
                    importe = conceptoPago.getImporte();
                    cantidad = 1;
                    // The quantity is the uses count when above 0 and the price depends on
                    // quantity, otherwise 1. For example, a court of 20 plus a product of 2.5 used
                    // 3 times gives 27.5.
                    if (conceptoPago.getUsosUtilizados() > 0){
                        if (!conceptoPago.isPrecioIndependienteCantidad()){
                            cantidad = conceptoPago.getUsosUtilizados();
                        }
                    }
                    total = total + (importe * cantidad);
                }else{
                    // Negative concepts are taken as absolute values and subtracted, whatever sign
                    // their amount was stored with.
                    importe = Math.abs(conceptoPago.getImporte());
                    cantidad = 1;
                    if (conceptoPago.getUsosUtilizados() > 0){
                        if (!conceptoPago.isPrecioIndependienteCantidad()){
                            cantidad = conceptoPago.getUsosUtilizados();
                        }
                    }
                    total = total - (importe * cantidad);
                }

            }
        }else{
            total = informacionPistaReserva.GetPrecio();
        }
        return total;
    }

    /**
     * True when any concept has type "luz", compared without regard to case.
     */
    private boolean enLosConceptosHayLuz(){
        boolean hayLuz = false;
        for (int i = 0; i < informacionPistaReserva.GetConceptos().size();i++){
            final ConceptoPago conceptoPago = informacionPistaReserva.GetConceptos().get(i);
            if (conceptoPago.getTipo().equalsIgnoreCase("luz")){
                hayLuz = true;
                break;
            }
        }
        return hayLuz;
    }

    /**
     * Loads the vouchers usable for this court and offers them in a selection dialog.
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioReservas.ObtenerBonosDisponiblesPagoReserva(informacionPistaReserva.GetId(),informacionPistaReserva.GetIdModalidad(), informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(), ActividadReservas.this);
            } catch (Excepcion exc) {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoBono> bonos)
        {
            progressDialog.dismiss();

            if (bonos != null){
                List<RegistroListadoBono> listaUtilizados = new ArrayList<>();
                RegistroListadoBono bono ;
                // A voucher marked lighting-only is offered only when the concepts include
                // lighting.
                for (int i= 0; i < bonos.size();i++){
                    bono = bonos.get(i);
                    //Solo se agregan los bonos que no tienen como filtro "SoloEsDeLuz" en caso de tenerlo comprobar
                    //que existe luz en los conceptos.
                    if (!bono.soloEsDeLuz || enLosConceptosHayLuz()){
                        listaUtilizados.add(bono);
                    }
                }
                if (listaUtilizados.size() > 0){

                    OnBonoSeleccionado listener = new OnBonoSeleccionado() {
                        @Override
                        public void onBonoSeleccionado_Click(RegistroListadoBono bono) {
                            progressDialog.show();
                            new CargarObtenerInformacionAplicacionBonoAReserva().execute(bono.getIdBono());
                        }
                    };
                    // Choosing a voucher starts CargarObtenerInformacionAplicacionBonoAReserva
                    // with its id.
                    new AlertaSeleccionBonos(listaUtilizados,ActividadReservas.this,listener);
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.noHayBonos), "");
                }
            }else {
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

        }
    }

    /**
     * Checks whether a promo code is available for this court; the code is kept in a field so
     * onPostExecute can pass it on.
     */
    private class CargarConsultarCodigoPromocionDisponible extends AsyncTask<String,Void,Boolean> {
        private int error = 1;
        private String codigo = "";

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                codigo = strings[0];
                return ServicioReservas.ConsultarCodigoPromocionDisponible(codigo,informacionPistaReserva.GetId(),informacionPistaReserva.GetIdModalidad(), informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(), ActividadReservas.this);
            } catch (Excepcion exc) {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            if (result != null){
                // An available code starts the second request that returns its concept.
                if (result){
                    progressDialog.show();
                    new CargarObtenerInformacionAplicacionCodigoPromocion().execute(codigo);
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this, "", getString(R.string.textoNoSePuedeUsarCodigo));
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Gets the concept a promo code produces for this court and adds it when usable and not
     * already present.
     */
    private class CargarObtenerInformacionAplicacionCodigoPromocion extends AsyncTask<String,Void,RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva> {
        private int error = 1;

        @Override
        protected RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva doInBackground(String... strings) {
            try {
                double GetPrecioDeReserva = 0;
                double GetPrecioDeLuzSiHubiera = 0;
                for (int i=0; i < informacionPistaReserva.GetConceptos().size(); i++){
                    ConceptoPago concepto = informacionPistaReserva.GetConceptos().get(i);
                    if (concepto.getTipo().equalsIgnoreCase("reserva")){
                        GetPrecioDeReserva = concepto.getImporte();
                    }else if (concepto.getTipo().equalsIgnoreCase("luz")){
                        GetPrecioDeLuzSiHubiera = concepto.getImporte();
                    }
                }
                // Unlike the voucher request, this sends the court's player count instead of the
                // number of picked players.
                return ServicioReservas.ObtenerInformacionAplicacionCodigoPromocion(strings[0],informacionPistaReserva.GetId(),informacionPistaReserva.GetIdModalidad(), informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(),GetPrecioDeReserva,GetPrecioDeLuzSiHubiera,informacionPistaReserva.getNumeroJugadores(), ActividadReservas.this);
            } catch (Excepcion exc) {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionCodigoPromocionAReserva informacion)
        {
            progressDialog.dismiss();
            if (informacion != null){
                // The product id is checked against concept ids, and a match rejects the code as
                // already used.
                if (!verificarQueElBonoYaSeHaUsado(informacion.getProducto_Id())) {

                    if (informacion.isUtilizable()) {

                        informacionPistaReserva.GetConceptos().add(informacion.getConceptoEquivalente());
                        CargarInfoPista(false);
                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    } else {
                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoCodigoNoUsable), getString(R.string.textoNoUtilizable));
                    }
                }else{
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoCodigoUsado), getString(R.string.textoNoUtilizable));

                }

            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * True when any concept's id equals the given id, whatever the concept's type.
     */
    public boolean verificarQueElBonoYaSeHaUsado(int bonoId)
    {
        for (int i=0; i < informacionPistaReserva.GetConceptos().size(); i++) {
            final ConceptoPago conceptoEquivalente = informacionPistaReserva.GetConceptos().get(i);
            if (conceptoEquivalente.getId() == bonoId){
                return true;
            }

        }
        return false;
    }

    /**
     * Shows the player search button when mostrar is true; otherwise only for a non-empty list,
     * which must not be null.
     */
    private void ocultarMostrarBotonBuscar(List<RegistroListadoAmigo> listadoAmigos, boolean mostrar) {
        if (mostrar) {
            findViewById(R.id.reservas_imageButtonBuscar).setVisibility(View.VISIBLE);
        } else {
            if (listadoAmigos.size() > 0) {
                findViewById(R.id.reservas_imageButtonBuscar).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.reservas_imageButtonBuscar).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows how many players are picked as a number and as a non-interactive ring filled up to
     * numeroJugadores.
     */
    private void mostrarTotalComponentes() {
        CircularSeekBar circularSeekBarTotalComponentes = (CircularSeekBar) findViewById(R.id.reservas_circularSeekBarTotalComponentes);
        TextView textViewTotalComponentes = (TextView) findViewById(R.id.reservas_textViewtotalComponentes);
        textViewTotalComponentes.setText(String.format("%d", arrayIdsAmigosInvitados.size()));
        // Both the count and the progress use the picked-player lists, which have the same size.
        circularSeekBarTotalComponentes.setMax(numeroJugadores);//Y se lo establecemos como maximo
        circularSeekBarTotalComponentes.setIsTouchEnabled(false);
        circularSeekBarTotalComponentes.setProgress(arrayAmigosInvitados.size());
        circularSeekBarTotalComponentes.setPointerColor(Color.TRANSPARENT);
        circularSeekBarTotalComponentes.setPointerHaloColor(Color.TRANSPARENT);
    }

    /**
     * Searches all users by the given criterion; an empty string is used to fill the "all" tab.
     */
    private class CargarListaBusquedaAmigos extends AsyncTask<String, Void, RespuestaObtenerListadoBusquedaAmigo>
    {

        @Override
        protected RespuestaObtenerListadoBusquedaAmigo doInBackground(String... params)
        {
            try{
                return ServicioCirculo.ObtenerListadoBusquedaAmigos(params[0],0,200, "" ,ActividadReservas.this);
            }catch(Excepcion exc){
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerListadoBusquedaAmigo listaResultados)
        {
            progressDialog.dismiss();

            // A response with a null list counts as a failure and shows the friends error.
            if(listaResultados != null && listaResultados.GetListRegistroListadoAmigo() != null){
                listadoNoCirculo = listaResultados.GetListRegistroListadoAmigo();
                // The result always updates listadoNoCirculo but is drawn only while the "all" tab
                // is active.
                if (hasBuscadoEnNoAmigos){
                    listadoAmigos = listaResultados.GetListRegistroListadoAmigo();
                    cargarDatosListadoAmigos(listadoAmigos);
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(R.string.textoErrorCargarAmigos), "");
            }
        }
    }

    /**
     * Court type chosen in the grid view: fills the date chips for that type and loads its grid
     * for the selected date.
     */
    public void OnPistaSelectedEnCuadro(FichaTipoPista[] cuadros, int indiceUltimoSeleccionado) {
        FichaTipoPista fichaTipoPista = cuadros[indiceUltimoSeleccionado];

            arrayFechas = Arrays.asList(fichaTipoPista.StrGetDiasVistaReservar());
            if (arrayFechas.size() > 0) {
                findViewById(R.id.reservas_linearLayoutHorizontalFechaTipoHome).setVisibility(View.VISIBLE);
                // The previous date is kept when the new type offers it, otherwise the first date
                // is used.
                if (arrayFechas.contains(fechaSeleccionada)) {
                    indexFechaSeleccionado = arrayFechas.indexOf(fechaSeleccionada);
                } else {
                    indexFechaSeleccionado = 0;
                }
                fechaSeleccionada = arrayFechas.get(indexFechaSeleccionado);



            } else {
                findViewById(R.id.reservas_linearLayoutHorizontalFechaTipoHome).setVisibility(View.GONE);
                indexFechaSeleccionado = 0;
                fechaSeleccionada = "";
            }
            // Chips are drawn with tipo 0 at a fixed width for the grid.
            Utils.CargarFechasEnLinearLayoutHorizontalmenteConWidth(fichaTipoPista, arrayFechas, R.id.reservas_linearLayoutHorizontalFechaTipoHome, ActividadReservas.this, 0, indexFechaSeleccionado,true,160);
            Utils.scrollToSelectedItem((HorizontalScrollView)findViewById(R.id.reservas_horizontalScrollViewFechaTipoHome), (ViewGroup)findViewById(R.id.reservas_linearLayoutHorizontalFechaTipoHome), indexFechaSeleccionado);
            progressDialog.show();
            new CargarObtenerCuadroReservasTipoHome(fichaTipoPista.GetId(),fechaSeleccionada).execute();
    }

    /**
     * Fills the grid view with grids, sports or court types in that order of precedence and
     * selects the first entry.
     */
    private void rellenarCuadroTipoHome()
    {
            FichaTipoPista[] tiposPista = null;
            if (fichaConfiguracionActual.GetHabilitarCuadros()){
                tiposPista = fichaConfiguracionActual.GetCuadros();
            }
            else if (fichaConfiguracionActual.GethabilitarDeportes()){
                tiposPista = fichaConfiguracionActual.GetDeportes();
            }
            else if (fichaConfiguracionActual.GetHabilitarTiposDePista()){
                tiposPista = fichaConfiguracionActual.GetTiposDePista();
            }
            if (tiposPista != null && tiposPista.length > 0) {
                // Switches to child 7 and loads the first type; an empty set closes the screen
                // with a notice.
                this.viewFlipper.setDisplayedChild(7);
                Utils.CargarTiposPistaEnLinearLayoutHorizontalmente(tiposPista, R.id.reservas_linearLayoutHorizontalDeportesTipoHome, this, 0);

                OnPistaSelectedEnCuadro(tiposPista,0);
            } else {
                customFinishMenuInferior();
                Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorNoHayTiposPistaDisponibles), getString(R.string.textoIntenteloMasTarde));
            }

    }

    /**
     * Loads the reservation grid for one court type and date and lists its groups.
     */
    public class CargarObtenerCuadroReservasTipoHome extends AsyncTask<Void, Void, RespuestaObtenerCuadroReservas> {
        private String fecha;
        private final int cuadro;

        public CargarObtenerCuadroReservasTipoHome(int cuadroTipoPista,String strFecha){
            cuadro = cuadroTipoPista;
            fecha = strFecha;
        }

        @Override
        protected RespuestaObtenerCuadroReservas doInBackground(Void... params) {
            try {
                // The request names the grid type and passes the type id as text.
                return ServicioReservas.ObtenerCuadroReservas("cuadroreservas",String.valueOf(cuadro),fecha, ActividadReservas.this);
            } catch (Excepcion exc) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerCuadroReservas cuadroReservas) {
            progressDialog.dismiss();
            ListView listViewEntradas = (ListView) findViewById(R.id.reservas_listViewEntradas);
            RelativeLayout layoutNoHayPartidas = (RelativeLayout) findViewById(R.id.partidas_noHayCuadroLinearLayout);

            // The empty state is shown first and replaced only when at least one group has
            // entries.
            listViewEntradas.setVisibility(View.GONE);
            layoutNoHayPartidas.setVisibility(View.VISIBLE);
            if (cuadroReservas != null) {
                RespuestaObtenerCuadroReservasGrupo grupo;
                List<RespuestaObtenerCuadroReservasGrupo> listaGruposCorrecta = new ArrayList<>();

                // Groups without entries are dropped before the adapter gets the list.
                for (int i = 0; i < cuadroReservas.getGrupos().size();i++){
                    grupo = cuadroReservas.getGrupos().get(i);
                    if (grupo.getEntradas().size() > 0){
                        listaGruposCorrecta.add(grupo);
                    }
                }

                if (listaGruposCorrecta.size() > 0) {
                    listViewEntradas.setVisibility(View.VISIBLE);
                    layoutNoHayPartidas.setVisibility(View.GONE);
                    if (listViewEntradas != null) {
                        listViewEntradas.setAdapter(new ListadoGruposCuadroReservas(ActividadReservas.this, listaGruposCorrecta, progressDialog, cuadroReservas.getIdCuadro()));

                    }
                } else {
                    listViewEntradas.setVisibility(View.GONE);
                    layoutNoHayPartidas.setVisibility(View.VISIBLE);
                }
            } else {
                listViewEntradas.setVisibility(View.GONE);
                layoutNoHayPartidas.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the detail of a slot from the grid without players, to decide whether the player
     * picker comes first.
     */
    private class CargarInformacionPistaParaSaberSiCargarSelecioncomponenetes extends AsyncTask<FichaReserva, Void, FichaInformacionPistaReserva >
    {
        private int error = 1;

        @Override
        protected FichaInformacionPistaReserva doInBackground(FichaReserva ...fichaReserva)
        {
            try {
                // An empty player list is sent, since no players are picked yet.
                return ServicioReservas.ObtenerFichaInformacionPista(fichaReserva[0].GetId(),fichaReserva[0].GetIdModalidad() ,fichaReserva[0].StrGetFecha(), fichaReserva[0].StrGetHoraInicio(), fichaReserva[0].StrGetHoraFin(), new ArrayList<RegistroListadoAmigo>(),ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaReserva fichaInformacionPistReserva)
        {
            progressDialog.dismiss();
            if (fichaInformacionPistReserva != null){
                if (fichaInformacionPistReserva.GetLibre()){
                    informacionPistaReserva = fichaInformacionPistReserva;
                    //Si la pista permite elegir jugadores se carga primero el listado de amigos
                    if (fichaInformacionPistReserva.GetPermitirSeleccionarComponentesReserva() && fichaInformacionPistReserva.GetNumeroJugadores() > 0){
                        permitirSeleccionarComponentesReserva = informacionPistaReserva.GetPermitirSeleccionarComponentesReserva();
                        obligatorioSeleccionarComponentesReserva = informacionPistaReserva.GetObligatorioSeleccionarComponentesReserva();
                        numeroJugadores = informacionPistaReserva.getNumeroJugadores();

                        arrayAmigosInvitados = new ArrayList<>();
                        arrayIdsAmigosInvitados = new ArrayList<>();
                        progressDialog.show();
                        new CargarListadoCirculo().execute();
                    }else{
                        CargarInfoPista(true);
                    }
                }else{
                    // A taken court or failed load shows an alert; in direct-entry mode Volver
                    // closes the screen first.
                    if (finishAlVolverAtras){
                        Volver();
                    }
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorPistaNoDisponible), "");
                }
            }else{
                if (finishAlVolverAtras){
                    Volver();
                }
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Asks the server whether a tapped player can book this slot and adds them to the picked lists
     * only when allowed.
     */
    private class CargarObtenerSiUsuarioPuedeReservar extends AsyncTask<Integer, Void, InformacionSiUsuarioPuedeReservar>
    {
        private int error = 1;
        private RegistroListadoAmigo registroAmigo;

        public CargarObtenerSiUsuarioPuedeReservar(RegistroListadoAmigo amigo){
            registroAmigo = amigo;
        }

        @Override
        protected InformacionSiUsuarioPuedeReservar doInBackground(Integer ...idCliente)
        {
            try{
                // The check uses the slot's resource, date and times from fichaReservaActual, so
                // that slot must be set before the picker opens.
                return ServicioReservas.ObtenerSiUsuarioPuedeReservar(idCliente[0],fichaReservaActual.GetId(),fichaReservaActual.StrGetFecha(),fichaReservaActual.StrGetHoraInicio(),fichaReservaActual.StrGetHoraFin(),ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionSiUsuarioPuedeReservar informacion)
        {
            if (informacion != null){
                // The player goes into both lists at the same position, then the chips and the
                // list marks are refreshed.
                if (informacion.isPuedeReservar()){
                    arrayAmigosInvitados.add(registroAmigo);
                    arrayIdsAmigosInvitados.add(registroAmigo.GetId());
                    reloadAlumnosSeleccionados();
                    ((ListadoAmigosRetar) ((ListView) findViewById(R.id.reservas_listViewResultadosAmigos)).getAdapter()).notifyDataSetChanged();
                }else{
                    // A refusal shows the server's own error text.
                    Utils.MostrarAlertaAviso(ActividadReservas.this, "", informacion.getError());
                }
            }else{
                Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the configuration of the centre chosen in the picker and fills the search form; a
     * failure closes the screen.
     */
    private class CargarConfiguracionSistemaReservasCentro extends AsyncTask<Integer, Void, FichaConfiguracionSistemaReservas >
    {
        private int error = 1;

        @Override
        protected FichaConfiguracionSistemaReservas doInBackground(Integer... idCentroSeleccionado)
        {
            try {
                return ServicioReservas.ObtenerConfiguracionSistemaReservas2Centro(idCentroSeleccionado[0],ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaReservas fichaConfiguracion)
        {
            if (fichaConfiguracion != null){
                rellenarDatos(fichaConfiguracion);
            }else{
                if (1002 == error){
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                }else{
                    Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
                customFinishMenuInferior();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads a centre's configuration for the grid view and draws the grid when booking is open for
     * it.
     */
    private class CargarConfiguracionSistemaReservasCentroCuadroTipoHome extends AsyncTask<Integer, Void, FichaConfiguracionSistemaReservas >
    {
        private int error = 1;

        @Override
        protected FichaConfiguracionSistemaReservas doInBackground(Integer... idCentroSeleccionado)
        {
            try {
                return ServicioReservas.ObtenerConfiguracionSistemaReservas2Centro(idCentroSeleccionado[0],ActividadReservas.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaReservas fichaConfiguracion)
        {
            if (fichaConfiguracion != null){
                if (!fichaConfiguracion.GetSistemaDeReservasBloqueado()) {
                    if (fichaConfiguracion.GetTieneAccesoAlSistemaDeReservas()) {
                        if (!fichaConfiguracion.GetFueraHorarioReservas()) {
                            // The configuration is stored only after all checks pass, so a blocked
                            // centre leaves the previous one in place.
                            fichaConfiguracionActual = fichaConfiguracion;
                            rellenarCuadroTipoHome();
                        } else {
                            customFinishMenuInferior();
                            String message = String.format("%s : %s - %s", getString(R.string.perfilTextDisponibilidadHorarioDsiponible), Utils.StringHoraNormalARegional(fichaConfiguracion.StrGetHoraInicioReservas()), Utils.StringHoraNormalARegional(fichaConfiguracion.StrGetHoraFinReservas()));
                            Utils.MostrarAlertaAviso(ActividadReservas.this, message, "");
                        }
                    } else {
                        customFinishMenuInferior();
                        Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                    }
                } else {
                    customFinishMenuInferior();
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
                }
            }else{
                if (1002 == error){
                    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                }else{
                    Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
                customFinishMenuInferior();
            }
            progressDialog.dismiss();
        }
    }

}
