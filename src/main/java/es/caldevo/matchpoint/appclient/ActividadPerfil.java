/*
 * Runs the client's profile screen as one ViewFlipper whose numbered children hold the account,
 * balance, voucher, fee, charge, debt, file, level, availability and payment-web sections.
 * onCreate picks the first child from the intent extras and records in saltarPantalla0,
 * hazFinishAlVolver and vengoDeLaWebHome whether going back closes the screen; Volver maps every
 * other child to its parent. Click handlers read the views, show progressDialog and start an inner
 * AsyncTask; its doInBackground calls ServicioCuenta or ServicioClub, and its onPostExecute fills
 * a child, switches to it and sometimes chains the next task. Card payments load a server URL
 * either in the shared web child 28 or in an external browser.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuario;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuarioDelegate;
import es.caldevo.matchpoint.library.AlertaCuentaBancaria.AlertaCuentaBancaria;
import es.caldevo.matchpoint.library.AlertaDetalleCargo.AlertaDetalleCargo;
import es.caldevo.matchpoint.library.AlertaDetalleCargoBancario.AlertaDetalleCargoBancario;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeuda;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeudaDelegate;
import es.caldevo.matchpoint.library.AlertaHistorialPuntos.AlertaHistorialPuntos;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.AlertaInformacionAltaBono;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.OnBottonPagarBonoInformacionAltaBono;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.AlertaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.OnBottonPagarCuotaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaNivelAlcanzado.AlertaNivelAlcanzado;
import es.caldevo.matchpoint.library.AlertaNivelesExplicacion.AlertaNivelesExplicaciones;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.AlertaOpcionesCuentaPErfil;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.OnOpcionSeleccionadaCuentaPerfil;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.AlertaPrefijosPaises;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.OnPaisSeleccionado;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ControlesPropios.FontFitTextView;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoBonosALaVenta;
import es.caldevo.matchpoint.library.ListadoCargos;
import es.caldevo.matchpoint.library.ListadoCargosBancarios;
import es.caldevo.matchpoint.library.ListadoCategorias;
import es.caldevo.matchpoint.library.ListadoCuotas;
import es.caldevo.matchpoint.library.ListadoCuotasNuevas;
import es.caldevo.matchpoint.library.ListadoDeudas;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMediosDePAgo;
import es.caldevo.matchpoint.library.ListadoMovimientosBonos;
import es.caldevo.matchpoint.library.ListadoNivelesDeporte;
import es.caldevo.matchpoint.library.ListadoOperacionesMonedero;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.MatrizClases;
import es.caldevo.matchpoint.library.MyGridView;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.library.perfil.DetalleCargo;
import es.caldevo.matchpoint.library.perfil.DetalleDeuda;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.InfoDetalleCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargo;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargoBancario;
import es.caldevo.matchpoint.library.perfil.RegistroListadoDeudas;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.library.perfil.RegistroListadoTarjeta;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnObtenerUriFicheroListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Actividad para mostrar la información personal del usuario
 *
 * <p>
 * Profile screen. It handles availability for match notices, balance top-up and transfer, fee and
 * voucher purchase, password change and the profile-switch header. The click handlers are public
 * so they can be bound by name from the layouts.
 * <p>
 * Profile screen of the client app. Every server call runs in an AsyncTask, and each onPostExecute
 * switches the shared viewFlipper to the matching child and dismisses progressDialog on the UI
 * thread.
 * <p>
 * Profile activity. Its background tasks load and update the profile screens
 * (balances, transfers, files, availability, levels, positions and account
 * cancellation) and show their results.
 */
public class ActividadPerfil extends Actividad {

    // +------------------+
    // | CONSTANTES       |
    // +------------------+

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request codes for the camera and gallery pickers. buttonCambiarFotografia_Click and
     * onActivityResult use the same numbers, 100 and 101, as literals rather than these constants,
     * so a change here has to be made in those places as well.
     */
    private static final int CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

    /**
     * Id passed to onCreateDialog by buttonElegirFecha_Click. onCreateDialog returns null for any
     * other id, and that caller calls show() on the result at once.
     */
    static final int DATE_PICKER_ID = 1111; // DatePicker

    // +------------------+
    // | PROPIEDADES      |
    // +------------------+

    private static File captureFile;
    /**
     * Static, so it is shared by every instance in the process. ActualizarPerfil sets it after a
     * successful save. The next CargarInformacionPersonal then clears it, refreshes the session
     * name, header and tab picture and calls Volver, instead of refilling the form.
     */
    private static boolean iniciarDatosSessionPorDatosCambiados;

    /**
     * Looked up from perfil_buttonCerrar in onCreate. buttonCerrar_Click hides it before loading
     * the privacy section.
     */
    private Button botonPrivacidad;
    /**
     * Country whose prefix is put in front of the mobile and landline numbers when saving, and
     * whose prefix and flag are shown beside both fields. CargarInformacionPersonal derives it
     * from the stored number, and the country picker replaces it.
     */
    private RegistroListadoPais paisSeleccionado = new RegistroListadoPais();

    /**
     * Code returned by the QR reader under the "result" extra. It is kept in a field so that the
     * confirmation button's listener, which runs later, can pass it to CargarTransferirSaldoQR.
     */
    private String codigoActual;


    /// True si se ha cargado la información de la privacidad
    private Boolean privacidadCargada = false;

    /// True si se ha cargado la información de la lista de partidas
    private Boolean partidasCargadas = false;

    private Boolean deportesCargados = false;

    /**
     * Recipient picker built by CargarListado. It is kept in a field so that tapping a friend can
     * dismiss it before the transfer confirmation dialog opens.
     */
    private AlertDialog alertDialogPrincipalListadoAmigos;

    /// Fotografía codificada en Base64 que se añadirá al perfil
    private String fotografia = "";

    /**
     * Account options dialog opened from the grid's account entry. Volver hides it on every back
     * press, together with the detail dialogs below.
     */
    private AlertaOpcionesCuentaPErfil alertaOpcionesCuentaPerfil;
     //Objetos auxiliares para la actividad
    private AlertaDetalleDeuda alertaDetalleDeuda;
    /**
     * The detail dialogs are kept in fields only so that Volver can hide whichever one is open.
     * Each is replaced by a new instance whenever another detail loads.
     */
    private AlertaDetalleCargo alertaDetalleCargo;
    private AlertaDetalleCargoBancario alertaDetalleCargoBancario;
    /**
     * Profile switcher dialog created by buttonSwitchUsuario_Click; Volver also hides it.
     */
    private AlertaCambioUsuario alert;

    /**
     * Last loyalty data returned by CargarLoyaltyObtenerInformacionCliente. It stays null until
     * the data arrives, or when loading fails, and is passed unchanged to the points history
     * dialog.
     */
    private LoyaltyInformacionCliente loyaltyInformacionClienteActual;

    /// Preferencias con la configuración de las notificaciones
    private SharedPreferences sP;

    // Deportes
    private int id_deporte_seleccionado = 0;
    /**
     * Sport id, sport name, level and position of the row last tapped in the levels list.
     * ActualizarNivel sends the id and the name. CargarNiveles and CargarPosiciones preselect the
     * spinner entries whose text equals the stored level and position.
     */
    private String nombre_deporte_seleccionado = "";

    // Nivel
    private String nivel_seleccionado = "";

    // Posición en el terreno de juego
    private String posicion_seleccionada = "";

    /**
     * True when an intent extra opened the screen straight into a section. Volver then finishes
     * the activity from that section's child (1, 3, 6, 10 or 17) instead of returning to child 0.
     * Choosing the profile entry from the account options resets it to false.
     */
    private boolean saltarPantalla0 = false;
    /**
     * Set only when the screen opens with a fee search text. Volver then closes the screen from
     * any child.
     */
    private boolean hazFinishAlVolver = false;
    /**
     * Holds the "parametros" extra. When it is not empty, voucher purchase calls use the variants
     * that also receive it, and the vouchers-for-sale list hides its search row.
     */
    private String textoIdMonitor = "";
    /**
     * True when the category step was skipped because no voucher categories came back or the call
     * failed. Back from the vouchers-for-sale child (15) then goes to the vouchers menu (10)
     * instead of the categories child (14).
     */
    private boolean saltarPantallaCategoriasBonosDisponiblesParaVenta = false;
    /**
     * Set when the screen opens with a voucher category or parameters extra. Back from child 15
     * then finishes the activity, unless the category step was skipped.
     */
    private boolean vengoDeLaWebHome = false;

    // Constructor
    public ActividadPerfil() {
        super();
    } // ActividadPerfil

    /**
     * Returns a bitmap rotated by angle degrees, with filtering. createBitmap recomputes the
     * bounds, so turning a 240x180 image by 90 or -90 gives 180x240.
     */
    public static Bitmap RotarBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Marks a profile field as read-only: it is disabled and drawn at 70 percent opacity so that
     * it looks greyed.
     */
    public static void desactivarView(View v) {
        v.setEnabled(false);
        v.setAlpha(0.7F);
    }

    /**
     * For DATE_PICKER_ID, builds a date picker preset to today's date. A new dialog is created on
     * each call, so it never starts from an earlier choice.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_PICKER_ID) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day);
            return dialog;
        }
        return null;
    }

    /**
     * DatePicker months run from 0 to 11, hence the +1. Picking 5 March 1990 produces "5/3/1990",
     * which Utils.StringFechaNormalARegional converts to the regional form before it is written to
     * the birth date field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).setText(Utils.StringFechaNormalARegional(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }
    };

    /**
     * Voucher category used by the search box watcher. It is set from the intent or from the
     * tapped category, and stays 0 when no category was chosen.
     */
    private int idCategoriaSeleccionada;

    /**
     * Balance last read by CargarObetenerSaldoActual. It decides whether the transfer option is
     * offered, caps typed transfer amounts and sets the transfer slider's maximum.
     */
    private double saldoACtual;

    /**
     * Gestiona el evento de pulsación sobre el botón de opciones de saldo
     * en el perfil del usuario
     */
    public void buttonCargarOpciones_Click(View v) {
        // Options are added conditionally, so their positions vary. The click handler therefore
        // matches the chosen text rather than its index. With transfer and top-up both off, only
        // Cancel is listed.
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

        builder.setTitle(getString(R.string.partidasTextoOpciones));

        // Botones
        final List<String> arrayOpciones = new ArrayList<String>();
        // Transfer is offered only when the session allows it and the balance is above zero.
        if ((DatosSesion.GetDisponibleTransferirSaldo()) && (saldoACtual > 0)) {
            arrayOpciones.add(Utils.capitalize(getString(R.string.textoTransferenciaSaldo)));
        }
        if (DatosSesion.GetDisponibleRecargaSaldo())
            arrayOpciones.add(Utils.capitalize(getString(R.string.perfilBotonRecargarSaldo)));
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));
        CharSequence[] cs = arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]);

        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds the capitalised strings for the comparison. They must be built exactly
                // as when the options were added, or no branch matches and nothing happens.
                String textoOpcion = arrayOpciones.get(which);
                if (textoOpcion.equals(Utils.capitalize(getString(R.string.textoTransferenciaSaldo)))) buttonTransferirSaldo_Click(null);
                else if (textoOpcion.equals(Utils.capitalize(getString(R.string.perfilBotonRecargarSaldo)))) {
                    // The top-up offers load in the background. CargarOpcionesCargaSaldo shows
                    // child 7 and dismisses the progress dialog.
                    progressDialog.show();
                    new CargarOpcionesCargaSaldo().execute();
                } else if (textoOpcion.equals(getString(R.string.circuloBotonCancelar))) { /* CANCELAR */ }
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    } // buttonCargarOpciones_Click


    /**
     * Amount to transfer. The slider writes whole units into it, while the typed-amount dialog can
     * store decimals. Both transfer tasks read it at the moment they run.
     */
    private double importeTrnasferencia = 0.0;




    /**
     * Se ejecuta cuando se reanuda la actividad
     */
    @Override
    public void onResume() {
        // Every resume checks that a client code is selected. Without one, it shows the message
        // for error code 1002 with the authentication title and closes the screen.
        super.onResume();
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }
    }

    /**
     * Llamada cuando se crea la actividad
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Exception or Error during setup shows the load error and closes the screen.
        try {

            // Inicializar
            setTheme(Config.GetTema());
            // The layout and viewFlipper are set before super.onCreate, so both already exist
            // while the base class initialises.
            setContentView(R.layout.ventana_perfil);
            viewFlipper = (ViewFlipper) findViewById(R.id.perfil_viewFlipperContenido);

            super.onCreate(savedInstanceState);

            // When no client is selected nothing is wired up here, and onResume closes the screen
            // right after.
            if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {

                // Detectar el cambio en el control de selección de usuario
                CargarSeccionSwitch();
                // Cargar el menú de la ventana
                CargarMenu();

                // When balance control is off, the balance text and the wallet list are hidden.
                // The balance menu entry can still appear if top-up is allowed.
                if (!DatosSesion.GetDisponibleControlSaldo()) {
                    ListView listViewOperacionesMonedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);
                    TextView textViewSaldo = (TextView) findViewById(R.id.perfil_textViewSaldo);
                    textViewSaldo.setVisibility(View.GONE);
                    listViewOperacionesMonedero.setVisibility(View.GONE);
                }

                DatosSesion.GetDisponibleRecargaSaldo();

                // Obtener referencias a los botones
                botonPrivacidad = (Button) findViewById(R.id.perfil_buttonCerrar);

                // Inicializar los items de los combos
                SpinnerItem[] arrayItemsSpinnerUsuarios = new SpinnerItem[]{
                        new SpinnerItem("na", getString(R.string.perfilTextoSexoNA)),
                        new SpinnerItem("hombre", getString(R.string.perfilTextoSexoHombre)),
                        new SpinnerItem("mujer", getString(R.string.perfilTextoSexoMujer))
                };
                // Asignar los valores al combo de sexo
                ((Spinner) findViewById(R.id.perfil_spinnerSexo)).setAdapter(new ArrayAdapter(this, R.layout.textview_left_oscuro, arrayItemsSpinnerUsuarios));


                SpinnerItem[] arrayItemsSpinnerPrivacidad = new SpinnerItem[]{
                        new SpinnerItem("nadie", getString(R.string.perfilTextoMostrarPerfilNadie)),
                        new SpinnerItem("todos", getString(R.string.perfilTextoMostrarPerfilTodos)),
                        new SpinnerItem("amigos", getString(R.string.perfilTextoMostrarPerfilAmigos))
                };

                // The extras are checked in a fixed order and only the first match applies. With
                // none of them, child 0 (the section grid) stays shown and saltarPantalla0 remains
                // false.
                Bundle extras = getIntent().getExtras();
                if (extras != null && getIntent().hasExtra("textABuscar")) {
                    // A "textABuscar" extra opens the fee search results for that text with the
                    // search row hidden. hazFinishAlVolver makes any back press close the screen.
                    viewFlipper.setDisplayedChild(24);
                    findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
                    progressDialog.show();
                    hazFinishAlVolver = true;
                    new CargarObtenerCuotasDisponiblesParaVenta().execute(getIntent().getStringExtra("textABuscar"));

                } else if (extras != null && getIntent().hasExtra("Perfil")) {
                    // The "Perfil" extra only acts when it is true; a false value leaves child 0
                    // shown.
                    Boolean vengoDeVentanaPadre = getIntent().getBooleanExtra("Perfil", false);
                    if (vengoDeVentanaPadre) {
                        viewFlipper.setDisplayedChild(1);
                        saltarPantalla0 = true;
                        progressDialog.show();
                        new CargarInformacionPersonal().execute();
                    }
                } else if (extras != null && (getIntent().hasExtra("id_categoria_bono") || getIntent().hasExtra("parametros"))) {
                    // Either a voucher category id or a "parametros" string opens the
                    // vouchers-for-sale list filtered by them. A missing category id reads as 0.
                    viewFlipper.setDisplayedChild(15);
                    vengoDeLaWebHome = true;
                    progressDialog.show();
                    idCategoriaSeleccionada = getIntent().getIntExtra("id_categoria_bono",0);
                    textoIdMonitor =  getIntent().getStringExtra("parametros");
                    new ObtenerBonosDisponiblesParaVenta2(idCategoriaSeleccionada, textoIdMonitor).execute();
                } else if (extras != null && getIntent().hasExtra("niveles")) {
                    // Opens the sport levels list directly, so back from child 3 closes the
                    // screen.
                    progressDialog.show();
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(3);
                    new CargarListadoNiveles().execute();
                } else if (extras != null && getIntent().hasExtra("bonos")) {
                    // Opens the vouchers menu without a server call. The buy entry appears only
                    // when voucher purchase is enabled.
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(10);
                    if (DatosSesion.GetDisponibleCompraBonos())
                        findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);
                } else if (extras != null && getIntent().hasExtra("cuotas")) {
                    // Opens the fees menu without a server call. The buy row appears only when fee
                    // purchase is enabled.
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(17);
                    if (DatosSesion.GetDisponibleCompraCuotas())
                        findViewById(R.id.cuotas_linearLayoutComprar).setVisibility(View.VISIBLE);
                } else if (extras != null && getIntent().hasExtra("saldo")) {
                    // Loads the balance first; that task then chains the wallet operations task,
                    // which dismisses the progress dialog.
                    progressDialog.show();
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(6);
                    new CargarObetenerSaldoActual().execute();

                }

                ((EditText) findViewById(R.id.bonos_editTextBusqueda)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                        // Each keystroke starts a new search in the selected category. execute()
                        // queues tasks on AsyncTask's serial executor, so results arrive in typing
                        // order and the last result stays shown.
                        new ObtenerBonosDisponiblesParaVenta2(idCategoriaSeleccionada,s.toString()).execute();

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                ((EditText) findViewById(R.id.cuotas_editTextBusquedaVentas)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                       // Searches only when the box is cleared or holds more than two characters
                       // once spaces are removed. "ab" does not search; "a b c" counts as "abc"
                       // and does.
                       if(s.length() == 0 || s.toString().replace(" ", "").length() > 2) new CargarObtenerCuotasDisponiblesParaVenta().execute(s.toString());


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Loads loyalty data in the background. Its task dismisses the progress dialog and
                // shows or hides the loyalty card.
                if (DatosSesion.getlOYALTY_Habilitado()){
                    progressDialog.show();
                    new CargarLoyaltyObtenerInformacionCliente().execute();
                }



            }
        } catch (Exception | Error e) {
            // Any failure while building the screen shows the personal data load error and closes
            // it.
            Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarInformacionPersonal), "");
            customFinishMenuInferior();
        }
    }

    /**
     * Carga la configuración de privacidad al usuario
     */
    private void CargarPrivacidad() {
        // Obtiene la lista de preferencias y añade la configuración
        sP = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Obtener la información sobre las notificaciones
        boolean silenciarTodos = sP.getBoolean("silenciarTodos", false);
        // The notification mute switches are device-local preferences in the "data" file and
        // default to false. The profile visibility settings come from the server afterwards.
        boolean silenciarPartidas = sP.getBoolean("silenciarPartidas", false);
        boolean silenciarNoticias = sP.getBoolean("silenciarNoticias", false);
        boolean silenciarChats = sP.getBoolean("silenciarChats", false);
        boolean silenciarCentro = sP.getBoolean("silenciarCentro", false);

        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo)).setChecked(silenciarTodos);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas)).setChecked(silenciarPartidas);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias)).setChecked(silenciarNoticias);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats)).setChecked(silenciarChats);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro)).setChecked(silenciarCentro);

        // CargarInformacionPrivacidad fills in the remaining controls, sets privacidadCargada and
        // shows child 2.
        progressDialog.show();
        new CargarInformacionPrivacidad().execute();
    } // CargarPrivacidad

    /**
     * Marca las partidas como cargadas
     */
    private void CargarPartidas() {
        partidasCargadas = true;
    } // CargarPartidas

    /**
     * Marca los deportes como cargados
     */
    private void CargarDeportes() {

        deportesCargados = true;
    } // CargarDeportes



    /**
     * Muestra la alerta para elegir el país y su prefijo
     */
    public void buttonALertaPaises_Click(View v){
        // The chosen country replaces paisSeleccionado and refreshes both prefix labels. Numbers
        // already typed keep their digits and receive the new prefix when saved.
        AlertaPrefijosPaises alertaSeleccion = new AlertaPrefijosPaises(this, new OnPaisSeleccionado() {
            @Override
            public void onPaisSeleccionado_Click(RegistroListadoPais pais_seleccionado) {
                paisSeleccionado = pais_seleccionado;
                cargarBanderasYPrefijos();
            }
        });
        alertaSeleccion.show();
    }

    public void buttonHistorialPuntos_Click(View v){

        // Passes the current loyalty data, which is null if it has not loaded.
        new AlertaHistorialPuntos(this, loyaltyInformacionClienteActual).start();


    }

    public void buttonNivelesExplicaciones_Click(View v){
        new AlertaNivelesExplicaciones(this).start();
    }

    // [PRIVACIDAD] -------------------------------------------------

    /**
     * Gestiona el evento de pulsación sobre el botón de guardar datos
     * de privacidad del perfil del usuario
     */
    public void buttonActualizarPrivacidad_Click(View v) {
        // Argument 1 makes ActualizarPerfil save the privacy settings; 0 saves the personal data.
        progressDialog.show();
        new ActualizarPerfil().execute(1);
    }

    /**
     * Acción sobre el botón de añadir tarjeta
     *
     * @param view Vista
     */
    public void buttonAnyadirTarjeta_Click(View view) {

        // The task asks for a card registration URL and opens it in child 28 or, if the URL
        // requires it, in the browser.
        progressDialog.show();
        new CargarObtenerUriRegistroNuevaTarjeta().execute();

    }  // buttonAnyadirTarjeta_Click


    public void buttonActualizarPerfil_Click(View View) {
        // Argument 0 selects the personal data save in ActualizarPerfil.
        progressDialog.show();
        new ActualizarPerfil().execute(0);
    }


    /**
     * [PRIVACIDAD] Abre el navegador para ver las condiciones de
     * contratación del servicio.
     *
     * @param v
     */
    public void irALasCondicionesDeContratacion_Click(View v) {
        try {
            // Opens the contract policy URL. If no app can handle it, the exception is swallowed
            // and nothing happens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion())));
        } catch (Exception e) {
            // Sin aplicación que pueda abrir la URL
        }
    }

    public void buttonIntroducirImporte_Click(View v) {
        // Lets the user type the transfer amount instead of dragging the slider. It reuses the
        // password recovery layout, hides its label and switches the field to decimal number
        // input.
        AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View vt = inflater.inflate(R.layout.login_recuperar_contrasenya, null);

        // Obtener los controles
        TextView textView = (TextView) vt.findViewById(R.id.alert_textView);
        final EditText editTextImporte = (EditText) vt.findViewById(R.id.alert_editView);
        ImageView imageView = (ImageView) vt.findViewById(R.id.alert_imageView);

        imageView.setImageResource(R.drawable.icono_monedas_blancas);
        textView.setVisibility(View.GONE);
        editTextImporte.setHint(getString(R.string.perfilTextImporteRecarga));
        editTextImporte.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // Configurar el alert
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setCustomTitle(vt);
        alertDialogBuilder.setPositiveButton(getText(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                SeekBar bar = (SeekBar) findViewById(R.id.perfil_seekBarSaldo);

                // Commas become dots so that Double.valueOf can parse the text: "12,5" becomes
                // "12.5".
                editTextImporte.setText(editTextImporte.getText().toString().replace(",", "."));

                try {
                    // Amounts above the balance are refused with a warning. Text that is not a
                    // number throws; the error is logged and nothing changes.
                    if (Double.valueOf(editTextImporte.getText().toString()) <= saldoACtual) {
                        importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
                        // setProgress fires the slider listener, which stores the whole progress
                        // value in importeTrnasferencia. The following line restores the typed
                        // decimal, so for 12.5 the slider moves to 12 and the amount stays 12.5.
                        bar.setProgress(Double.valueOf(editTextImporte.getText().toString()).intValue());
                        importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
                        ((TextView) findViewById(R.id.perfil_textViewImporte)).setText(Utils.FormatearPrecioInternalizacion(importeTrnasferencia));

                    } else {
                        Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextoImporteSuperior),
                                "");
                    }
                } catch (Exception e) {
                    Log.i("++++", "++++++++" + e.toString());
                }

            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);

        // Mostrar el alert
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        Window window = alert.getWindow();
        // Clearing these flags after show lets the soft keyboard open for the amount field.
        if (window != null)
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Acción sobre el botón de elegir la fecha de nacimiento
     *
     * @param view Vista
     */
    public void buttonElegirFecha_Click(View view) {

        // Shows a fresh date picker on each tap instead of using a managed dialog.
        onCreateDialog(DATE_PICKER_ID).show();

    }


    // +------------------+
    // | WEBSERVICES      |
    // +------------------+

    /**
     * Actualiza la información del perfil del usuario
     *
     * @return Verdadero si se ha realizado
     */
    private Boolean ActualizarInformacionPersonal() {

        // Runs from ActualizarPerfil's doInBackground. It reads every field, builds the values and
        // sends them in one call. A service Excepcion returns false.
        String foto = "", nombre = "", apellido1 = "", apellido2 = "", movil = "", email = "", sexo = "", domicilio = "", cp = "", localidad = "", provincia = "", telefono = "";
        Date fechaNacimiento = null;

        // An empty fotografia means no new picture was chosen. The image currently shown is
        // re-encoded as a full-quality JPEG in Base64 and cached in fotografia. If the drawable is
        // not a bitmap, the cast throws and the photo is sent empty.
        if (fotografia.equalsIgnoreCase("")) {
            try {
                // Imagen desde el controlador
                CircleImageView imageViewFotografia = (CircleImageView) findViewById(R.id.perfil_imageViewFotografia);
                BitmapDrawable drawableBitmap = (BitmapDrawable) imageViewFotografia.getDrawable();
                Bitmap bitmap = drawableBitmap.getBitmap();
                // Codificar la imagen
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                foto = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                // Asignar la imagen desde el controlador
                fotografia = foto;
            } catch (Exception e) {
                // Foto nula
            }
        } else foto = fotografia;

        // Sexo
        SpinnerItem item = (SpinnerItem) ((Spinner) findViewById(R.id.perfil_spinnerSexo)).getSelectedItem();
        // Sends the selected spinner item's id, which is "na", "hombre" or "mujer".
        sexo = item.Id().toString();

        // Fecha nacimiento
        String fechaTextoNacimiento = ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).getText().toString();
        // An empty date sends null. Text that does not match the session's date format sends new
        // Date(1,1,1,0,0,0), which under java.util.Date's year-minus-1900 and zero-based month
        // rules is 1 February 1901.
        if (!Utils.StringIsNullOrEmpty(fechaTextoNacimiento)) {
            SimpleDateFormat mdyFormat = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha(), Locale.getDefault());
            try {
                fechaNacimiento = mdyFormat.parse(fechaTextoNacimiento);
            } catch (ParseException e1) {
                fechaNacimiento = new Date(1,1,1,0,0,0);
            }
        }
        // Controles y campos de la pantalla
        EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
        EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
        EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);

        EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
        EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
        EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
        EditText editTextCodigoPostal = (EditText) findViewById(R.id.perfil_editTextCp);
        EditText editTextLocalidad = (EditText) findViewById(R.id.perfil_editTextPoblacion);
        EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
        EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);

        // A non-empty number is sent with the selected prefix and a space: prefix "+34" and
        // "600111222" give "+34 600111222". An empty field stays empty and gets no prefix.
        movil = String.format("%s%s", editTextMovil.getText().length() > 0 ? String.format("%s ", paisSeleccionado.getPrefix()) : "",editTextMovil.getText().toString() );
        nombre = editTextNombre.getText().toString();
        apellido1 = editTextApellido1.getText().toString();
        apellido2 = editTextApellido2.getText().toString();
        email = editTextEmail.getText().toString();
        domicilio = editTextDomicilio.getText().toString();
        telefono = String.format("%s%s", editTextTelefono.getText().length() > 0 ? String.format("%s ", paisSeleccionado.getPrefix()) : "",editTextTelefono.getText().toString() );
        cp = editTextCodigoPostal.getText().toString();
        localidad = editTextLocalidad.getText().toString();
        provincia = editTextProvincia.getText().toString();

        try {
            // Llamada al webservice
            return ServicioCuenta.ActualizarInformacionPersonal(foto, nombre, apellido1, apellido2, movil, email, sexo, fechaNacimiento,
                    domicilio, cp, localidad, provincia, telefono, this);
        } catch (Excepcion e) {
        }

        return false;
    } // ActualizarInformacionPersonal

    /**
     * Runs from ActualizarPerfil's doInBackground. Until CargarInformacionPrivacidad has filled
     * the screen it sends nothing and reports success, so the controls' unloaded defaults never
     * reach the server.
     */
    private Boolean ActualizarInformacionPrivacidad() {
        if (privacidadCargada == true) {
            // The mute flags are saved locally with apply before the server call, and they are
            // kept whatever the server answers.
            sP = getSharedPreferences("data", 0);
            SharedPreferences.Editor editor = sP.edit();
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo)).isChecked()) {
                editor.putBoolean("silenciarTodos", true);
            } else {
                editor.putBoolean("silenciarTodos", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas)).isChecked()) {
                editor.putBoolean("silenciarPartidas", true);
            } else {
                editor.putBoolean("silenciarPartidas", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias)).isChecked()) {
                editor.putBoolean("silenciarNoticias", true);
            } else {
                editor.putBoolean("silenciarNoticias", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats)).isChecked()) {
                editor.putBoolean("silenciarChats", true);
            } else {
                editor.putBoolean("silenciarChats", false);
            }
            if (((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro)).isChecked()) {
                editor.putBoolean("silenciarCentro", true);
            } else {
                editor.putBoolean("silenciarCentro", false);
            }
            editor.apply();
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
            String privacidad = "";
            int radioButtonID = radioGroup.getCheckedRadioButtonId();
            View radioButton = findViewById(radioButtonID);
            int idx = radioGroup.indexOfChild(radioButton);
            if (idx == 1) {
                privacidad = "todos";
            } else if (idx == 2) {
                privacidad = "amigos";
            } else {
                privacidad = "nadie";
            }
            Boolean localizarEnBusquedas = ((CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas)).isChecked();
            Boolean mostrarNombre = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre)).isChecked();
            Boolean mostrarCiudad = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad)).isChecked();
            Boolean mostrarEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail)).isChecked();
            Boolean mostrarMovil = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil)).isChecked();
            Boolean autorizaEnvioInformacionComercial = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial)).isChecked();
            Boolean autorizaUsoImagen = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen)).isChecked();
            Boolean noDeseRecibirComunicacionesPorEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail)).isChecked();
            Boolean noDeseRecibirComunicacionesPorSms = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms)).isChecked();
            try {
                // A service Excepcion returns false, and the caller shows a warning.
                Boolean ok = ServicioCuenta.ModificarInformacionPrivacidad(privacidad, localizarEnBusquedas, mostrarNombre, mostrarCiudad, mostrarEmail, mostrarMovil, autorizaEnvioInformacionComercial, autorizaUsoImagen, noDeseRecibirComunicacionesPorEmail, noDeseRecibirComunicacionesPorSms, ActividadPerfil.this);
                return ok;
            } catch (Excepcion e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offers camera, gallery or cancel in a list, and matches the chosen option by its text.
     */
    public void buttonCambiarFotografia_Click(View v) {
        final CharSequence[] items = {getString(R.string.PerfilTextoHacerFoto),getString(R.string.PerfilTextoEscogerDeGaleria),getString(R.string.circuloBotonCancelar)};
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
        View vista = LayoutInflater.from(ActividadPerfil.this).inflate(R.layout.login_recuperar_contrasenya, null);
        EditText editText = (EditText) vista.findViewById(R.id.alert_editView);
        TextView textView = (TextView) vista.findViewById(R.id.alert_textView);
        ImageView imageView = (ImageView) vista.findViewById(R.id.alert_imageView);
        editText.setVisibility(View.GONE);
        textView.setText(R.string.PerfilTextoCambiarFotoPerfil);
        imageView.setImageResource(R.drawable.icon_gallery);
        builder.setCustomTitle(vista);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.PerfilTextoHacerFoto))) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photo = null;
                        // The capture target is created once in the external cache, and only while
                        // storage is mounted. onActivityResult deletes it and clears the static
                        // field after each successful result, so the next capture starts from a
                        // new file.
                        if ((captureFile == null) && (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                            photo = new File(getExternalCacheDir() + "/tmp");
                            captureFile = photo;
                        }
                        if (captureFile != null) {
                            if (ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                Uri uri = Uri.fromFile(captureFile);
                                // From Android N on, file URIs cannot be passed to the camera app,
                                // so a FileProvider URI with authority package name plus
                                // ".provider" is used instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(ActividadPerfil.this, getPackageName() + ".provider", captureFile);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // 100 is the camera request code that onActivityResult handles.
                                startActivityForResult(intent, 100);
                            } else {
                                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoCamara), getString(R.string.textoNoHayAccesoCamara));
                                // Without camera permission, it explains why and requests it.
                                // After granting, the user has to choose the option again.
                                ActivityCompat.requestPermissions(ActividadPerfil.this, new String[]{Manifest.permission.CAMERA}, 1000);
                            }
                        } else {
                            Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorNoSePuedeCapturar), "");
                        }
                    } catch (Exception e) {
                        Log.i("+++", "+++++++++++++++++++++++++++++++++++++++--" + e);
                    }
                } else if (items[item].equals(getString(R.string.PerfilTextoEscogerDeGaleria))) {
                    try {
                        // Gallery access needs storage permission, checked through Utils. When
                        // granted, the chooser opens with request code 101.
                        if (Utils.checkSelfPermissionStotage(ActividadPerfil.this) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, ""), 101);
                        } else {
                            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoMemoria), getString(R.string.textoNoHayAccesoMemoria));
                            Utils.requestPermissionsStorage(ActividadPerfil.this, 1000);
                        }
                    } catch (Exception e) {
                        Log.i("", "+++++++++++++++++++++++++++++++++++++++--" + e);
                    }
                } else if (items[item].equals(getString(R.string.circuloBotonCancelar))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request 1 is the QR reader. Any other request code with RESULT_OK is treated as a photo
     * result. Every exception is logged and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // The scanned code is kept, and the transfer only runs after the user confirms
                    // the amount in this dialog. Cancel leaves the amount and code unused.
                    codigoActual = data.getStringExtra("result");
                    AlertDialog.Builder dialogo = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    dialogo.setTitle(getString(R.string.textoTransferenciaSaldo));
                    String mensaje = String.format("\n%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(importeTrnasferencia));
                    dialogo.setMessage(mensaje);
                    dialogo.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            new CargarTransferirSaldoQR().execute(new String[]{codigoActual});
                        }
                    });
                    dialogo.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogo.create().show();
                }
            } else if (resultCode == RESULT_OK) {
                Bitmap imageSeleccionado = null;
                int rotacion = 0;
                // Camera photos carry an EXIF orientation. 90 and 180 map directly, and 270 maps
                // to -90, which is the same turn. Gallery images keep rotation 0.
                if (requestCode == 100) {
                    imageSeleccionado = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
                    ExifInterface exif = new ExifInterface(captureFile.getAbsolutePath());
                    int orientacion = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
                    if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_180) {
                        rotacion = 180;
                    } else if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_90) {
                        rotacion = 90;
                    } else if (orientacion == android.media.ExifInterface.ORIENTATION_ROTATE_270) {
                        rotacion = -90;
                    }
                } else if (requestCode == 101) {
                    Uri selectedImageUri = data.getData();
                    imageSeleccionado = BitmapFactory.decodeStream(ActividadPerfil.this.getContentResolver().openInputStream(selectedImageUri));
                }
                if (imageSeleccionado != null) {
                    // The image is resized to 240 with its aspect kept, rotated, then compressed
                    // at quality 45 to keep the Base64 string small. The string is stored in
                    // fotografia for the next save and also set as the view's tag.
                    Bitmap imgResized = Utils.resizeImageWithAspectRatio(imageSeleccionado, 240);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap imgRotada = RotarBitmap(imgResized, rotacion);
                    imgRotada.compress(Bitmap.CompressFormat.JPEG, 45, stream);
                    fotografia = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    ImageView imageView = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
                    imageView.setImageBitmap(imgRotada);
                    imageView.setTag(fotografia);
                } else {
                    Log.i("++++++", "+++++++++Respuesta galeria++++++++");
                }
                // After a successful camera or gallery result, the temporary capture file is
                // deleted and the static reference cleared.
                if ((captureFile != null) && (captureFile.exists()) && (captureFile.canWrite())) {
                    captureFile.delete();
                    captureFile = null;
                }
            }
        } catch (Exception e) {
            Log.i("", "+++++++++++++++++++++++++++++++++++++++++++" + e.toString());
        }
    }

    /**
     * Hides this button and loads the privacy section.
     */
    public void buttonCerrar_Click(View v) {
        botonPrivacidad.setVisibility(View.GONE);
        CargarPrivacidad();
    }


    /**
     * Copies the master switch to the four specific ones. Unchecking a single specific switch does
     * not clear the master.
     */
    public void buttonSilenciarTodo_Click(View v) {
        CheckBox checkBoxSilenciarTodo = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo);
        CheckBox checkBoxSilenciarPartidas = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas);
        CheckBox checkBoxSilenciarNoticias = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias);
        CheckBox checkBoxSilenciarChats = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats);
        CheckBox checkBoxSilenciarCentro = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
        checkBoxSilenciarCentro.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarChats.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarNoticias.setChecked(checkBoxSilenciarTodo.isChecked());
        checkBoxSilenciarPartidas.setChecked(checkBoxSilenciarTodo.isChecked());
    }


    /**
     * Back navigation over the flipper's children. Child 0, or any child when hazFinishAlVolver is
     * set, closes the screen. Children 1, 3, 6, 10 and 17 close it when saltarPantalla0 is set.
     * Otherwise each child goes to its parent: 4 to 3, 7 and 12 to 6, 11, 13 and 14 to 10, 16 to
     * 15, 18 and 24 to 17, 20 to 18, 21 to 11, and the rest to 0.
     */
    @Override
    public void Volver() {
        int hijo = viewFlipper.getDisplayedChild();
        if (hijo == 0 || hazFinishAlVolver) {
            customFinishMenuInferior();
        } else if (hijo == 1 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 3 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 4) {
            viewFlipper.setDisplayedChild(3);
        } else if (hijo == 6 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 8) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 7) {
            viewFlipper.setDisplayedChild(6);
        } else if (hijo == 9) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 10 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 11) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 12) {
            viewFlipper.setDisplayedChild(6);
        } else if (hijo == 13) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 14) {
            viewFlipper.setDisplayedChild(10);
        } else if (hijo == 15) {
            // From the vouchers for sale: go to the vouchers menu if the category step was
            // skipped, close the screen if it was opened from an extra, and otherwise return to
            // the categories.
            if (this.saltarPantallaCategoriasBonosDisponiblesParaVenta) {
                viewFlipper.setDisplayedChild(10);
            } else if (vengoDeLaWebHome){
                customFinishMenuInferior();
            }
            else {
                viewFlipper.setDisplayedChild(14);
            }
        } else if (hijo == 16) {
            viewFlipper.setDisplayedChild(15);
        } else if (hijo == 17 && saltarPantalla0) {
            customFinishMenuInferior();
        } else if (hijo == 18) {
            viewFlipper.setDisplayedChild(17);
        } else if (hijo == 19) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 20) {
            viewFlipper.setDisplayedChild(18);
        } else if (hijo == 21) {
            viewFlipper.setDisplayedChild(11);
        } else if (hijo == 22) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 23) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 24) {
            viewFlipper.setDisplayedChild(17);
        } else if (hijo == 25) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 26) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 27) {
            viewFlipper.setDisplayedChild(0);
        } else if (hijo == 28) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
        // Any detail dialog left open is hidden on every back press, whichever child was shown.
        if (alertaDetalleCargoBancario != null) alertaDetalleCargoBancario.hide();
        if (alertaDetalleCargo != null) alertaDetalleCargo.hide();
        if (alertaDetalleDeuda != null) alertaDetalleDeuda.hide();
        if (alert != null) alert.hide();
        if (alertaOpcionesCuentaPerfil != null) alertaOpcionesCuentaPerfil.hide();
    }

    /**
     * The level id comes from the button's tag string when one is set, and otherwise from the
     * selected level spinner item. It is parsed to an int for CargarObtenerInfoNivel. A
     * non-numeric tag or an empty spinner throws, and nothing loads.
     */
    public void imageButtonInfoNivel_Click(View v) {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        try {
            progressDialog.show();
            String nivel = "";
            if (v.getTag() == null) {
                nivel = String.valueOf(((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetId());
            } else {
                nivel = (String) v.getTag();
            }
            new CargarObtenerInfoNivel().execute(new Integer[]{Integer.parseInt(nivel)});
        } catch (Exception e) {
        }
    }

    /**
     * The tapped view's tag selects the list: 0 loads active vouchers, 1 voucher movements, 2
     * voucher categories for sale.
     */
    public void MenuBonoItemClick(View view) {
        int id = Integer.parseInt(view.getTag().toString());
        progressDialog.show();
        switch (id) {
            case 0:
                new CargarListadoBonosDisponible().execute(new Void[]{});
                break;
            case 1:
                new CargarListadoMovimientosBonosDisponible().execute(new Void[]{});
                break;
            case 2:
                new ObtenerCategoriasBonosDisponiblesParaVenta().execute(new Void[]{});
                break;
        }
    }

    /**
     * Tag 0 loads active fees, 1 earlier fees, and 2 fees for sale with an empty search text.
     */
    public void MenuCuotaItemClick(View view) {
        int id = Integer.parseInt(view.getTag().toString());
        progressDialog.show();
        switch (id) {
            case 0:
                new CargarObtenerCuotasActivas().execute(new Void[]{});
                break;
            case 1:
                new CargarObtenerCuotasAnteriores().execute(new Void[]{});
                break;
            case 2:
                new CargarObtenerCuotasDisponiblesParaVenta().execute(new String[]{""});
                break;
        }
    }

    public void buttonActualizarNivel_Click(View v) {
        // On success the task reloads the levels list, and that task dismisses the progress
        // dialog.
        progressDialog.show();
        new ActualizarNivel().execute(new Void[]{});
    }

    /**
     * Runs from the background task of the same name. A missing level or position selection is
     * caught and sent as empty text and id 0. Only a service Excepcion returns false.
     */
    private Boolean ActualizarNivel() {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        Spinner spinnerPosicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
        String nivel = "";
        String nombreNivel = "";
        String posicion = "";
        int idNivelPosicion = 0;
        try {
            try {
                nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetIdOValor();
                nombreNivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetNivel();
            } catch (Exception e2) {
                nombreNivel = "";
            }
            try {
                idNivelPosicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetId();
                posicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetPosicion();
            } catch (Exception e) {
            }
            Boolean ok = ServicioCuenta.ActualizarInformacionNivelDeJuego(id_deporte_seleccionado, nombre_deporte_seleccionado, nivel, nombreNivel, posicion, idNivelPosicion, ActividadPerfil.this);
            return ok;
        } catch (Excepcion e1) {
            return false;
        }
    }

    /**
     * The chosen time is stored as a Date in the button's tag and shown in regional form; only its
     * hour and minute matter. The picker opens at the current hour rounded and the current minute
     * plus the dialog's interval, rounded by the dialog's helpers.
     */
    public void buttonElegirHora_Click(final View view) {
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view2, int hourOfDay, int minute) {
                Date aux = new Date(1, 1, 1, hourOfDay, minute, 0);
                view.setTag(aux);
                ((Button) view).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(aux)));
            }
        }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());
        timePickerDialog.show();
    }

    /**
     * Reads the availability controls and sends them as one record. The notice field's text is
     * parsed as an int, and the four times are converted from regional to normal text before
     * sending. A service Excepcion returns false.
     */
    private Boolean ActualizarDisponibilidad() {
        //Intentamos conectar a la web
        CheckBox checkBoxDisponible = findViewById(R.id.disponibilidad_chekboxDisponible);
        TextView editTextAntelacion = findViewById(R.id.disponibilidad_editTextAntelacion);
        Button buttonHorarioEntreSemanaDsd = findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
        Button buttonHorarioEntreSemanaHasta = findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
        Button buttonHorarioFinSemanaDsd = findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
        Button buttonHorarioFinSemanaHasta = findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
        CheckBox checkBoxLunes = findViewById(R.id.disponibilidad_checkboxLunes);
        CheckBox checkBoxMartes = findViewById(R.id.disponibilidad_checkboxMartes);
        CheckBox checkBoxMiercoles = findViewById(R.id.disponibilidad_checkboxMiercoles);
        CheckBox checkBoxJueves = findViewById(R.id.disponibilidad_checkboxJueves);
        CheckBox checkBoxViernes = findViewById(R.id.disponibilidad_checkboxViernes);
        CheckBox checkBoxSabado = findViewById(R.id.disponibilidad_checkboxSabado);
        CheckBox checkBoxDomingo = findViewById(R.id.disponibilidad_checkboxDomingo);

        FichaInformacionDisponibilidadAvisoPartidas ficha = new FichaInformacionDisponibilidadAvisoPartidas(
                checkBoxDisponible.isChecked(),
                Integer.parseInt(editTextAntelacion.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioEntreSemanaDsd.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioEntreSemanaHasta.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioFinSemanaDsd.getText().toString()),
                Utils.StringHoraRegionalANormal(buttonHorarioFinSemanaHasta.getText().toString()),
                checkBoxLunes.isChecked(),
                checkBoxMartes.isChecked(),
                checkBoxMiercoles.isChecked(),
                checkBoxJueves.isChecked(),
                checkBoxViernes.isChecked(),
                checkBoxSabado.isChecked(),
                checkBoxDomingo.isChecked(),
                "");

        try {
            return ServicioCuenta.ActualizarInformacionDisponibilidadAvisoPartidas(ficha, this);
        } catch (Excepcion excepcion) {
            return false;
        }
    }

    public void buttonActualizarDisponibilidad_Click(View view) {
        progressDialog.show();
        //Ejecuta la actualización de la disponibilidad en el Servicio Web
        new CargarActualizarDisponibilidad().execute();
    }

    /**
     * The terms box only has to be ticked when the session has a contract policy URL.
     */
    public void buttonCargarSaldo_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.perfil_saldo_checkBoxContratacion);
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            CargarSaldo();
        }
    }

    /**
     * The terms box only has to be ticked when a contract policy URL exists.
     */
    public void buttonSuscribirCuota_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.cuotas_checkBoxContratacion);
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            progressDialog.show();

            // The fee comes from the button's tag, which CargarObtenerDetalleCuota sets when
            // renewal is allowed.
            RegistroListadoCuota registroListadoCuota = (RegistroListadoCuota) view.getTag();
            new CargarObtenerUriCarroCompraRenovacionCuota(registroListadoCuota.getIdCuota(), registroListadoCuota.getTipo(), registroListadoCuota.getStrFechaRenovacion()).execute();
        }
    }

    public void buttonCargarBono_Click(View view) {
        //Validamos las condiciones de uso
        CheckBox checkBoxContratacion = findViewById(R.id.bonos_checkBoxContratacion);
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
        } else {
            progressDialog.show();
            // Obtiene el control Spinner de Opciones de Compra de Bono
            final Spinner spinnerOpcionCompraBono = findViewById(R.id.perfil_spinnerOpcionesCompraBono);
            // Obtiene la opción de compra asociada al botón
            RegistroOpcionCompraBono seleccion = (RegistroOpcionCompraBono) view.getTag();
            // The voucher option comes from the tag of the tapped view, and its voucher id starts
            // the card cart task.
            new CargarUriCarroCompraBono().execute(seleccion.getIdBono());
        }
    }

    /**
     * Builds a 23-entry list from 1 to 23, each entry's id and text being the same number, and
     * opens it at once with performClick. The text of the chosen entry is written into the notice
     * field.
     */
    public void buttonAntelacion_Click(View view) {
        //Obtiene el control TextView de Antelación
        final TextView textAntelacion = findViewById(R.id.disponibilidad_editTextAntelacion);
        //Crea el array de horas de 1 al 23
        SpinnerItem[] itemsAntelacion = new SpinnerItem[23];
        //Recorre las horas y se carga los controles SpinnerItem
        for (int i = 0; i < itemsAntelacion.length; i++) {
            itemsAntelacion[i] = new SpinnerItem(i + 1, "" + (i + 1));
        }
        //Obtiene el control Spinner de Antelación
        Spinner spinnerAntelacion = findViewById(R.id.disponibilidad_spinnerAntelacion);
        //Crea el Adapter con las horas de antelación
        ArrayAdapter adapterSpinner = new ArrayAdapter(this, R.layout.textview, itemsAntelacion);
        //Asigna como Adapter del control Spinner de Antelación
        spinnerAntelacion.setAdapter(adapterSpinner);
        spinnerAntelacion.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Obtiene la antelación del control SpinnerItem
                Object objAntelacion = parent.getItemAtPosition(position);
                //Asigna la antelación sobre la caja de texto Antelación
                textAntelacion.setText(String.format(Locale.getDefault(), "%s", objAntelacion));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        spinnerAntelacion.performClick();
    }

    /**
     * Message dialog with an OK button only; the payment web views use it on their return pages.
     */
    protected void MostrarAlerta(String texto) {
        AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
        alertDialogBuilder.setMessage(texto);
        alertDialogBuilder.setPositiveButton(R.string.textoBotonOk,
                null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reuses the recovery layout and shows its second field so the new password can be confirmed.
     */
    private void CambiarPassword() {
        // Crea el cuadro de diálogo con la plantilla de Cambiar Contraseña
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.login_recuperar_contrasenya, null);

        // Obtiene el control EditText de de la Contraseña 1
        final EditText editTextPass = dialoglayout.findViewById(R.id.alert_editView);
        // Obtiene el control EditText de de la Contraseña 2
        final EditText editTextPass2 = dialoglayout.findViewById(R.id.alert_editView2);
        // Obtiene el control TextView de la Etiqueta
        TextView textViewLabelTitulo = dialoglayout.findViewById(R.id.alert_textView);
        // Configura el comportamiento
        editTextPass.setSingleLine(true);
        // Muestra el título del cuadro de diálogo
        textViewLabelTitulo.setText(getString(R.string.perfilTextCambiarContrasenya));
        // Muestra el Hint de la Contraseña 1
        editTextPass.setHint(getString(R.string.registroCampoPassword1));
        // Muestra el Hint de la Contraseña 2
        editTextPass2.setHint(getString(R.string.registroCampoPassword2));
        // Hace visible el control EditText de la Contraseña 2
        editTextPass2.setVisibility(View.VISIBLE);

        builder.setCancelable(false);
        builder.setCustomTitle(dialoglayout);
        // Muestra el Botón Positivo
        builder.setPositiveButton(getText(R.string.registroBotonEnviar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Sends only when the first field is not empty and both fields match. Otherwise a
                // warning appears; the positive button has already closed the dialog, so the user
                // has to start again.
                if (!editTextPass.getText().toString().isEmpty() && editTextPass.getText().toString().equals(editTextPass2.getText().toString())) {
                    // Esconde el teclado
                    esconderTeclado();
                    // Muestra el progressDialog
                    progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                    progressDialog.show();
                    // Ejecuta el cambio de contraseña en el Servicio Web
                    new CargarCambiarPassword().execute(editTextPass.getText().toString());
                } else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.registroPasswordsNoCoinciden), "");
                }
            }
        });
        // Asigna el evento Cancelar sobre el Botón Negativo
        builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
        AlertDialog alertDialog = builder.create();
        // Muestra el cuadro de diálogo
        alertDialog.show();
        // Elimina las marcas FLAG_NOT_FOCUSABLE y FLAG_ALT_FOCUSABLE_IM para poder escribir sobre el control EditText de la Contraseña 1
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Hides the keyboard for whichever view has focus. With no focused view it does nothing, and
     * any failure is ignored.
     */
    private void esconderTeclado() {
        try {
            int COVER_NOT_NEEDED = 0;
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), COVER_NOT_NEEDED);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the transfer child and sets the slider's range from 0 to the balance truncated to
     * whole units: a balance of 25.80 gives a maximum of 25.
     */
    public void buttonTransferirSaldo_Click(View view) {
        //Muestra la sección de Transferir Saldo
        viewFlipper.setDisplayedChild(12);
        //Obtiene el TextView de Importe transferencia
        TextView textViewImporteTransferencia = findViewById(R.id.perfil_textViewImporte);
        //Muestra el importe seleccionado en el SeekBar
        textViewImporteTransferencia.setText(Utils.FormatearPrecioInternalizacion(Double.valueOf(1)));
        //Obtiene el control SeekBar
        final SeekBar seekBar = findViewById(R.id.perfil_seekBarSaldo);
        //Asigna el saldo máximo al control SeekBar
        seekBar.setMax((int) saldoACtual);
        //Asigna el evento onProgressChanged al control SeekBar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Obtiene el control textViewImporteTransferencia
                TextView textViewImporteTransferencia = findViewById(R.id.perfil_textViewImporte);
                //Formatea el precio
                String precioFormateado = Utils.FormatearPrecioInternalizacion(Double.valueOf(seekBar.getProgress()));
                //Muestra el importe seleccionado en el SeekBar
                textViewImporteTransferencia.setText(precioFormateado);
                // The slider only produces whole amounts. A decimal amount typed in
                // buttonIntroducirImporte_Click survives only until the slider moves again.
                importeTrnasferencia = seekBar.getProgress();
                //En base al Importe, si está a 0, deshabilita los botones siguientes, en otro caso los habilita.
                if (progress == 0) {
                    //Desabilita los botones
                    View view = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    // At zero both transfer buttons are disabled and dimmed to half opacity, so a
                    // transfer of nothing cannot start.
                    view.setEnabled(false);
                    view = findViewById(R.id.perfil_button_transferirSaldoQR);
                    view.setEnabled(false);

                    View viewDsb = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    viewDsb.setAlpha(0.5f);
                    viewDsb = findViewById(R.id.perfil_button_transferirSaldoQR);
                    viewDsb.setAlpha(0.5f);

                } else {
                    //Habilita los botones
                    View view = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    view.setEnabled(true);
                    view = findViewById(R.id.perfil_button_transferirSaldoQR);
                    view.setEnabled(true);

                    View viewDsb = findViewById(R.id.perfil_button_transferirSaldoCirculo);
                    viewDsb.setAlpha(1f);
                    viewDsb = findViewById(R.id.perfil_button_transferirSaldoQR);
                    viewDsb.setAlpha(1f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Stepping up by one and then back to 0 forces a progress change, so the listener runs: it
        // shows 0, stores 0 and disables the buttons. Calling setProgress(0) alone while already
        // at 0 would not fire the listener.
        seekBar.incrementProgressBy(1);
        seekBar.setProgress(0);
    }

    /**
     * Loads the circle of friends so a recipient can be picked.
     */
    public void buttonTransferirSaldoCirculo_Click(View view) {
        progressDialog.show();
        //Carga el listado de amigos desde el Servicio Web
        new CargarListado().execute();
    }

    /**
     * Opens the QR reader with request code 1; the result continues in onActivityResult.
     */
    public void buttonTransferirSaldoQR_Click(View view) {
        Intent i = new Intent(ActividadPerfil.this, ActividadQrReader.class);
        startActivityForResult(i, 1);
    }

    /**
     * Fills the header that shows whose profile is selected. The switch button, icon and relation
     * label appear only when profile switching is allowed; the name, avatar and picture are
     * refreshed every time.
     */
    private void CargarSeccionSwitch() {
        RelativeLayout relativeLayoutFotografiaSwitch = findViewById(R.id.perfil_relativeLayoutFotografiaSwitch);
        RelativeLayout relativeLayoutIconoSwitch = findViewById(R.id.perfil_relativeLayoutIconoSwitch);
        CircleImageView circleImageViewFotografiaSwitch = findViewById(R.id.perfil_imageViewFotografiaSwitch);
        TextView textViewNombreSwitch = findViewById(R.id.perfil_textViewNombreSwitch);
        TextView textViewRelacionSwitch = findViewById(R.id.perfil_textViewRelacionSwitch);
        LinearLayout linearLayoutButtonSwitch = findViewById(R.id.perfil_linearLayoutButtonSwitch);

        if (!DatosSesion.getDisponible_Cambio_Perfil()) {
            linearLayoutButtonSwitch.setVisibility(View.GONE);
            relativeLayoutIconoSwitch.setVisibility(View.GONE);
            textViewRelacionSwitch.setVisibility(View.GONE);
        } else {
            linearLayoutButtonSwitch.setVisibility(View.VISIBLE);
            relativeLayoutIconoSwitch.setVisibility(View.VISIBLE);
            textViewRelacionSwitch.setVisibility(View.VISIBLE);
        }

        textViewNombreSwitch.setText(DatosSesion.GetNombreUsuarioSeleccionado());
        // The relation label shows the "you" text for the user's own profile, "---" when no
        // relation is stored, and the stored relation otherwise.
        if (DatosSesion.GetIdClienteSeleccionado() == DatosSesion.GetIdCliente()) {
            textViewRelacionSwitch.setText(getString(R.string.textoTu));
        } else if (DatosSesion.GetUserRelacionSeleccionado().isEmpty()) {
            textViewRelacionSwitch.setText("---");
        } else {
            textViewRelacionSwitch.setText(DatosSesion.GetUserRelacionSeleccionado());
        }
        // An avatar generated from the name is shown first. The real picture is downloaded over it
        // only when the image id is positive.
        circleImageViewFotografiaSwitch.setImageBitmap(Utils.ObtenerAvatar(ActividadPerfil.this, DatosSesion.GetNombreUsuarioSeleccionado()));
        if (DatosSesion.GetImagenIdClienteSeleccionado() > 0)
            Utils.DescargarImagen(circleImageViewFotografiaSwitch, DatosSesion.GetImagenIdClienteSeleccionado(), ActividadPerfil.this);
    }

	/**
	 * Builds the three-column grid of sections. The account entry is always first; the others
	 * depend on session flags. Clicks are matched by the entry's text because positions change
	 * with the flags, so the labels must stay distinct.
	 */
	private void CargarMenu()
	{
		final List<ItemMenuLateral> entradas = new ArrayList<>();

		entradas.add(new ItemMenuLateral(this.getString(R.string.textoCuenta),"icono_avatar_opciones"));

		if(DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo()) entradas.add(new ItemMenuLateral(this.getString(R.string.perfilMEnuSaldo),"icon_moneda"));
		if(DatosSesion.GetDisponible_Ficheros_En_Perfil_Cliente()) entradas.add(new ItemMenuLateral(this.getString(R.string.colaborativaTextoFicheros),"icon_files"));
		if(DatosSesion.GetDisponibleControlBonos()) entradas.add(new ItemMenuLateral(this.getString(R.string.menuTextoBonos),"icono_voucher"));
		if(DatosSesion.GetDisponibleControlCuotas()) entradas.add(new ItemMenuLateral(this.getString(R.string.perfilTextCuotas),"icon_fees"));
		// The debts label can be replaced by session text; the click handler rebuilds the same
		// label when comparing.
		if(DatosSesion.GetDisponiblePerfilDeudas()) entradas.add(new ItemMenuLateral(DatosSesion.getTextoEntradaDeudas().isEmpty() ? this.getString(R.string.textoDeudas) : DatosSesion.getTextoEntradaDeudas(),"icono_deuda"));
		if(DatosSesion.GetDisponiblePerfilCargosBancarios())	entradas.add(new ItemMenuLateral(this.getString(R.string.textoCargosBancarios),"icono_mano_tarjeta"));
		if(DatosSesion.GetDisponiblePerfilCargos()) entradas.add(new ItemMenuLateral(this.getString(R.string.textoCargos),"icono_monedas_blancas"));
		MyGridView gridView=(MyGridView)findViewById(R.id.principal_gridViewClases);
		gridView.setNumColumns(3);

		gridView.setAdapter(new MatrizClases(this, entradas));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String texto = entradas.get(position).getTexto();

				if (texto.equals(ActividadPerfil.this.getString(R.string.perfilMEnuSaldo))) {
					// The balance entry loads through the balance task, which shows child 6 and
					// then loads the wallet operations.
					if (DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo())
					{
						progressDialog.show();
						new CargarObetenerSaldoActual().execute();
					}

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.perfilTextCuotas))) {

					// Fees and vouchers open their menus at once; the list tasks run later from
					// MenuCuotaItemClick and MenuBonoItemClick.
					viewFlipper.setDisplayedChild(17);
					if (DatosSesion.GetDisponibleCompraCuotas()) findViewById(R.id.cuotas_linearLayoutComprar).setVisibility(View.VISIBLE);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.menuTextoBonos))) {

					viewFlipper.setDisplayedChild(10);
					if (DatosSesion.GetDisponibleCompraBonos()) findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.colaborativaTextoFicheros))) {

					progressDialog.show();
					new CargarListadoFicheros().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.perfilTextoCambiarCentro))) {

					progressDialog.show();
					// The session is reset with empty values before switching. The flag stored
					// after it tells ActividadLogin to return to the generic screen instead of
					// reopening this centre.
					DatosSesion.iniciarDatosSesion("", "", 0, 0, "");
					sP = getSharedPreferences("data", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sP.edit();
					edit.putBoolean("volver_a_generica", true);
					edit.apply();
					Intent intent = new Intent(getApplicationContext(), ActividadLogin.class);
					startActivity(intent);
				} else if (texto.equals("Escanear QR")) {

					Intent intent = new Intent(getApplicationContext(), ActividadQrReader.class);
					startActivity(intent);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCargosBancarios))) {
					progressDialog.show();
					new CargarListadoCargosBancarios().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCargos))) {
					progressDialog.show();
					new CargarListadoCargos().execute();

				} else if (texto.equals(DatosSesion.getTextoEntradaDeudas().isEmpty() ? ActividadPerfil.this.getString(R.string.textoDeudas) : DatosSesion.getTextoEntradaDeudas()))  {
					progressDialog.show();
					new CargarListadoDeudas().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCuenta))) {
					// The account dialog reports the chosen option's text, which is compared with
					// the string resources below.
					alertaOpcionesCuentaPerfil = new AlertaOpcionesCuentaPErfil(ActividadPerfil.this, new OnOpcionSeleccionadaCuentaPerfil() {
						@Override
						public void onOpcionSeleccionada_Click(String opcion) {
							if(opcion.equals(ActividadPerfil.this.getString(R.string.perfilButtonPrivacidad))) {
								CargarPrivacidad();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.perfilMenuDisponibilidad))) {
								progressDialog.show();
								new CargarInformacionDsiponibilidad().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.partidasTextoNiveles))) {
								progressDialog.show();
								new CargarListadoNiveles().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.menuTextoPerfil))
									&& DatosSesion.GetIdCliente()==DatosSesion.GetIdClienteSeleccionado()) {
								// Solo se edita el perfil propio, no el del usuario seleccionado
								viewFlipper.setDisplayedChild(1);
								progressDialog.show();
								// Reached from the menu, so back from child 1 returns to child 0
								// instead of closing the screen.
								saltarPantalla0 = false;
								new CargarInformacionPersonal().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.perfilTextCambiarContrasenya))) {
								CambiarPassword();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.PerfilTextoMediosDePAgo))) {
								progressDialog.show();
								new CargarObtenerTarjetasCliente().execute();

							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.menuTextoDarseDeBaja))) {
								// Account cancellation asks for confirmation first; only OK starts
								// CargarAnularCuentaUsuario.
								AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
								builder.setTitle(R.string.textoEstasSeguroDeDarseDeBaja);
								builder.setCancelable(true);
								builder.setPositiveButton(ActividadPerfil.this.getString(R.string.textoBotonOk),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												progressDialog.show();
												new CargarAnularCuentaUsuario()
														.execute();
											}
										});
								builder.setNegativeButton(
										ActividadPerfil.this.getString(R.string.circuloBotonCancelar),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
											}
										});
								builder.create().show();
							} else if(opcion.equals(ActividadPerfil.this.getString(R.string.textoCuentaBancaria))) {
								AlertaCuentaBancaria cuentaBancaria = new AlertaCuentaBancaria(ActividadPerfil.this);
								cuentaBancaria.Start();
							}
						}
					});
					alertaOpcionesCuentaPerfil.show();
				}
			}
		});
	}

	/**
	 * Sends the selected top-up option, which carries the offer id and the amount, to the cart
	 * task.
	 */
	private void CargarSaldo() {
		progressDialog.show();

		Spinner spinner = (Spinner) this
				.findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
		RegistroOpcionCompraSaldo obj = (RegistroOpcionCompraSaldo) spinner
				.getSelectedItem();

		new CargarUriCarroCompraSaldo().execute(obj);
	}

	/**
	 * Choosing a person makes them the selected client in DatosSesion, flags the main menu for
	 * refresh, redraws the grid and updates this header and the tab picture. Cancelling only logs.
	 */
	public void buttonSwitchUsuario_Click(View v) {
		alert = new AlertaCambioUsuario(this,this, new AlertaCambioUsuarioDelegate() {
			@Override
			public void onBotonSeleccionAlertaCambioUsuarioDelegateClick(
					RegistroListadoAmigo registroListadoAmigo) {
				DatosSesion.iniciarDatosSesionSeleccionado(
						registroListadoAmigo.GetNombre(),
						registroListadoAmigo.GetCodigo(),
						registroListadoAmigo.GetId(),
						registroListadoAmigo.GetIdImagen());
				DatosSesion.SetRelacionSeleccionado(registroListadoAmigo.GetRelacion());
				DatosSesion.setActualizarMenuPrincipal(true);
				// notifyDataSetChanged makes the grid redraw its entries for the newly selected
				// client.
				MatrizClases matriz = ((MatrizClases) ((GridView) findViewById(R.id.principal_gridViewClases)).getAdapter());
				matriz.notifyDataSetChanged();
				CargarSeccionSwitch();
				Utils.CambiarImagenTituloTabPerfil(ActividadPerfil.this);
			}

			@Override
			public void onBotonCancelarAlertaCambioUsuarioDelegateClick() {
				Log.i("+++++", "+++++++Cancelado");
			}
		});
		alert.start();
	}

	/**
	 * Writes the selected country's prefix and flag into both the mobile and landline rows; the
	 * flag is shown as text.
	 */
	private void cargarBanderasYPrefijos(){


		TextView tVPrefijoMovil = (TextView) findViewById(R.id.perfil_textViewMovilPrefijo);
		TextView tVBanderMovil = (TextView) findViewById(R.id.perfil_imageViewMovilBandera);
		TextView tVPrefijoTelefono = (TextView) findViewById(R.id.perfil_textViewTelefonoPrefijo);
		TextView tVBanderTelefono = (TextView) findViewById(R.id.perfil_imageViewTelefonoBandera);

		tVPrefijoMovil.setText(paisSeleccionado.getPrefix());
		tVBanderMovil.setText(paisSeleccionado.getFlag());
		tVPrefijoTelefono.setText(paisSeleccionado.getPrefix());
		tVBanderTelefono.setText(paisSeleccionado.getFlag());

	}

	/**
	 * Searches the fees for sale by the given text, with an empty first argument. Child 24 is
	 * shown even when the call fails. Tapping a fee opens its information dialog, then a payment
	 * dialog.
	 */
	private class CargarObtenerCuotasDisponiblesParaVenta extends AsyncTask<String,Void,List<RegistroListadoCuotasParaVenta>> {

		/**
		 * Starts at 1 and is replaced by the code of a thrown Excepcion; onPostExecute turns it
		 * into a message through Utils.ObtenerMensajeErrorPorCodigo.
		 */
		private int error = 1;

		@Override
		protected List<RegistroListadoCuotasParaVenta> doInBackground(String... params) {

			try {
				return ServicioCuenta.ObtenerCuotasDisponiblesParaVenta("",  params[0], ActividadPerfil.this);
			} catch(Excepcion e){
				error=e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoCuotasParaVenta> result) {
			viewFlipper.setDisplayedChild(24);

			if (result != null){
				ListView list = (ListView) findViewById(R.id.cuotas_listViewCuotasVenta);
				list.setAdapter(new ListadoCuotasNuevas(ActividadPerfil.this, result));
				list.setOnItemClickListener(
						new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

								final RegistroListadoCuotasParaVenta cuota = result.get(pos);
								new AlertaInformacionAltaCuota(ActividadPerfil.this, cuota.getIdentificador(), cuota.getTipo(), new OnBottonPagarCuotaInformacionAltaCuota() {
									@Override
									public void onBoton_Click(String imagen, String urlImagen) {
										// The amount fills both amount arguments. Only the sixth
										// flag is set, the position that the debt and voucher
										// calls fill from card payment availability.
										OpcionesDePago opcionesDePago = new OpcionesDePago(false,
												false,
												cuota.getImporte(),
												cuota.getImporte(),
												false,
												true,
												false,
												false,
												false,
												new ArrayList<>());
										new AlertaOpcionesPago(ActividadPerfil.this, opcionesDePago, false, new AlertaOpcionesPagoDelegate() {
											@Override
											public void onBotonSeleccion_AlertaOpcionesPago_Click(int opcion) {
												progressDialog.show();
												// Whichever option is pressed, the card cart URL for
												// this fee is requested.
												new CargarObtenerUriCarroCompraCuotaNueva(cuota.getIdentificador(), cuota.getTipo()).execute();
											}
											@Override
											public void onCheckBox_AlertaOpcionesPago_Click(boolean mostrar) {
											}
											@Override
											public void onBotonCancelar_AlertaOpcionesPago_Click() {
											}
										}).show();
									}});
							}
						});
			}else{
				Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
			}

			progressDialog.dismiss();
		}

	}

    // obtener información personal para cargar los datos por defecto en la ficha del cliente
    private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaInformacionPersonal> {

        /**
         * Defaults to 1 until a thrown Excepcion supplies its code.
         */
        private int error;

        public CargarInformacionPersonal() {

            this.error = 1;
        }

        @Override
        protected FichaInformacionPersonal doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerFichaInformacionPersonal(ActividadPerfil.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPersonal datosPersonales) {

            // Dismissed first, because both branches may start follow-up work or close the screen.
            progressDialog.dismiss();

            // After a save, the reload only refreshes the session. It builds the full name from
            // the three name parts, keeps the client code and id, stores the new picture id,
            // updates the header and tab image, and calls Volver to leave the section.
            if (iniciarDatosSessionPorDatosCambiados && datosPersonales != null) {
                iniciarDatosSessionPorDatosCambiados = false;

                // Name "Ana" with surnames "Ruiz" and "" gives "Ana Ruiz ", with a trailing space.
                String nombreCompleto = String.format("%s %s %s", datosPersonales.GetNombre(),
                        datosPersonales.GetApellido1(), datosPersonales.GetApellido2());

                DatosSesion.iniciarDatosSesionSeleccionado(nombreCompleto, DatosSesion.GetCodClienteSeleccionado(), DatosSesion.GetIdClienteSeleccionado(), datosPersonales.GetIdImagen());

                CargarSeccionSwitch();
                Utils.CambiarImagenTituloTabPerfil(ActividadPerfil.this);

                Volver();

            } else if (datosPersonales != null) {

                // cargar los controles con los datos personales del usuario
                String telefonoBase = datosPersonales.GetMovil();

                // The country is taken from the mobile number, or from the landline when no mobile
                // is stored. Both numbers then lose their prefix, so the fields hold only the
                // local part.
                if (datosPersonales.GetMovil().length() == 0) {
                    telefonoBase = datosPersonales.GetTelefono();
                }

                paisSeleccionado = Config.getPais(ActividadPerfil.this, telefonoBase);
                datosPersonales.setMovil(Config.getSufijoTelefono(ActividadPerfil.this, datosPersonales.GetMovil()));
                datosPersonales.setTelefono(Config.getSufijoTelefono(ActividadPerfil.this, datosPersonales.GetTelefono()));

                cargarBanderasYPrefijos();

                // The camera button follows the photo permission.
                Button buttonCapturarFotografia = (Button) findViewById(R.id.perfil_buttonCapturarFotografia);


                // Activar los botones en función de lo que el usuario puede cambiar
                if (datosPersonales.GetPuedeModificarFotografia()) {
                    buttonCapturarFotografia.setVisibility(View.VISIBLE);
                } else {
                    buttonCapturarFotografia.setVisibility(View.GONE);
                }

                LinearLayout linearLayoutNombre = (LinearLayout) findViewById(R.id.perfil_LinearLayoutNombre);
                LinearLayout linearLayoutApellido1 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido1);
                LinearLayout linearLayoutApellido2 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido2);
                LinearLayout linearLayoutSexo = (LinearLayout) findViewById(R.id.perfil_LinearLayoutSexo);
                LinearLayout linearLayoutFechaNacimiento = (LinearLayout) findViewById(R.id.perfil_LinearLayoutFechaNacimiento);
                LinearLayout linearLayoutMovil = (LinearLayout) findViewById(R.id.perfil_LinearLayoutMovil);
                LinearLayout linearLayoutEmail = (LinearLayout) findViewById(R.id.perfil_LinearLayoutEmail);
                LinearLayout linearLayoutDomicilio = (LinearLayout) findViewById(R.id.perfil_LinearLayoutDomicilio);
                LinearLayout linearLayoutTelefono = (LinearLayout) findViewById(R.id.perfil_LinearLayoutTelefono);
                LinearLayout linearLayoutCP = (LinearLayout) findViewById(R.id.perfil_LinearLayoutCp);
                LinearLayout linearLayoutPoblacion = (LinearLayout) findViewById(R.id.perfil_LinearLayoutPoblacion);
                LinearLayout linearLayoutProvincia = (LinearLayout) findViewById(R.id.perfil_LinearLayoutProvincia);
                RelativeLayout relativeLayoutActualizar = (RelativeLayout) findViewById(R.id.perfil_linearLayout_fondo_botonActualizar);
                ImageView imageViewIconoCamara = (ImageView) findViewById(R.id.perfil_imageViewIconoCamara);
                ImageView imageViewFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);

                // The camera hint icon shows only when the photo may be changed and there is no
                // picture. With no picture and no permission, an avatar generated from the name
                // and first surname is shown instead.
                if (datosPersonales.GetPuedeModificarFotografia() && datosPersonales.GetIdImagen() == 0) {
                    imageViewIconoCamara.setVisibility(View.VISIBLE);
                } else {
                    imageViewIconoCamara.setVisibility(View.GONE);

                    // cargar avatar por defecto
                    if (!datosPersonales.GetPuedeModificarFotografia() && datosPersonales.GetIdImagen() == 0) {
                        imageViewFotografia.setImageBitmap(Utils.ObtenerAvatar(ActividadPerfil.this, datosPersonales.GetNombre() + " " + datosPersonales.GetApellido1()));
                    }
                }

                // The update button is hidden only when neither the data nor the photo may be
                // changed.
                if (!datosPersonales.GetPuedeModificarDatos() && !datosPersonales.GetPuedeModificarFotografia()) {
                    relativeLayoutActualizar.setVisibility(View.GONE);
                }

                // cargar el código del usuario
                TextView textViewCodigoUsuario = (TextView) findViewById(R.id.perfil_textViewCodigoUsuario);
                if (!datosPersonales.GetCodigo().isEmpty()) {
                    textViewCodigoUsuario.setText(datosPersonales.GetCodigo());
                }

                // cargar el dni del usuario
                TextView textViewDniUsuario = (TextView) findViewById(R.id.perfil_textViewDniUsuario);
                if (!datosPersonales.GetIdent().isEmpty()) {
                    textViewDniUsuario.setText(datosPersonales.GetIdent());
                }

                // Every field below follows one rule. When that field, or the data as a whole, may
                // not be changed, an empty value hides its row and a filled value stays visible
                // but disabled. Editable fields are left as they are.
                if (!datosPersonales.GetPuedeModificarPoblacion() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetPoblacion().isEmpty()) {

                        linearLayoutPoblacion.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextPoblacion));
                    }
                }


                if (!datosPersonales.GetPuedeModificarCp() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetCp().isEmpty()) {
                        linearLayoutCP.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextCp));
                    }
                }


                if (!datosPersonales.GetPuedeModificarNombre() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetNombre().isEmpty()) {
                        linearLayoutNombre.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextNombre));
                    }
                }

                if (!datosPersonales.GetPuedeModificarApellido1() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetApellido1().isEmpty()) {
                        linearLayoutApellido1.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextApellido1));
                    }
                }

                if (!datosPersonales.GetPuedeModificarApellido2() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetApellido2().isEmpty()) {
                        linearLayoutApellido2.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextApellido2));
                    }
                }

                if (!datosPersonales.GetPuedeModificarSexo() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetSexo().isEmpty()) {
                        linearLayoutSexo.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_spinnerSexo));
                    }
                }

                if (!datosPersonales.GetPuedeModificarFechaNacimiento() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.StrGetFechaNacimiento().isEmpty()) {
                        linearLayoutFechaNacimiento.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextFechaNacimiento));
                    }
                }

                if (!datosPersonales.GetPuedeModificarMovil() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetMovil().isEmpty()) {
                        linearLayoutMovil.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextMovil));
                    }
                }

                if (!datosPersonales.GetPuedeModificarEmail() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetEmail().isEmpty()) {
                        linearLayoutEmail.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextEmail));
                    }
                }

                if (!datosPersonales.GetPuedeModificarDomicilio() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetDomicilio().isEmpty()) {
                        linearLayoutDomicilio.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextDomicilio));
                    }
                }

                if (!datosPersonales.GetPuedeModificarTelefono() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetTelefono().isEmpty()) {
                        linearLayoutTelefono.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextTelefono));
                    }
                }

                if (!datosPersonales.GetPuedeModificarProvincia() || !datosPersonales.GetPuedeModificarDatos()) {
                    if (datosPersonales.GetProvincia().isEmpty()) {
                        linearLayoutProvincia.setVisibility(View.GONE);
                    } else {

                        desactivarView(findViewById(R.id.perfil_editTextProvincia));
                    }
                }

                // cargar los edit con los datos del cliente
                EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
                editTextNombre.setInputType(524528);
                // The literal text "null" from the server is skipped, leaving the field empty; the
                // same check repeats for each field below.
                if (!datosPersonales.GetNombre().equals("null")) {
                    editTextNombre.setText(datosPersonales.GetNombre());
                }

                EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
                editTextApellido1.setInputType(524528);
                if (!datosPersonales.GetApellido1().equals("null")) {
                    editTextApellido1.setText(datosPersonales.GetApellido1());
                }

                EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);
                editTextApellido2.setInputType(524528);
                if (!datosPersonales.GetApellido2().equals("null")) {
                    editTextApellido2.setText(datosPersonales.GetApellido2());
                }

                // When there is no second surname and none may be added, the first surname row is
                // relabelled as the only surname and shows a users icon.
                if(!datosPersonales.GetPuedeModificarApellido2() && datosPersonales.GetApellido2().isEmpty()){
                    TextView textViewApellido1 = (TextView) findViewById(R.id.perfil_textViewApellido1);
                    ImageView imageViewIconoApellido1 = (ImageView) findViewById(R.id.perfil_imageViewApellido1);
                    textViewApellido1.setText(ActividadPerfil.this.getString(R.string.perfilTextoApellido));
                    imageViewIconoApellido1.setImageResource(R.drawable.icon_users);
                }

                // cargar el combo con el sexo del cliente
                Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);

                // Spinner positions follow the item order built in onCreate: 0 "na", 1 "hombre", 2
                // "mujer". Any other value selects 0.
                int posicion = 0;

                if (datosPersonales.GetSexo().equals("hombre")) {

                    posicion = 1;
                } else if (datosPersonales.GetSexo().equals("mujer")) {

                    posicion = 2;
                }

                spinnerSexo.setSelection(posicion);


                EditText editTextFechaNacimiento = (EditText) findViewById(R.id.perfil_editTextFechaNacimiento);
                editTextFechaNacimiento.setInputType(524432);
                if (!datosPersonales.StrGetFechaNacimiento().equals("null")) {
                    editTextFechaNacimiento.setText(Utils.StringFechaNormalARegional(datosPersonales.StrGetFechaNacimiento()));
                }

                EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
                editTextMovil.setInputType(524432);
                // The mobile and landline fields accept digits only; the prefix is kept apart and
                // added back on save.
                editTextMovil.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (!datosPersonales.GetMovil().equals("null")) {
                    editTextMovil.setText(datosPersonales.GetMovil());
                }

                EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
                editTextEmail.setInputType(524496);
                if (!datosPersonales.GetEmail().equals("null")) {
                    editTextEmail.setText(datosPersonales.GetEmail());
                }

                EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
                editTextDomicilio.setInputType(524528);
                if (!datosPersonales.GetDomicilio().equals("null")) {
                    editTextDomicilio.setText(datosPersonales.GetDomicilio());
                }

                EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);
                editTextTelefono.setInputType(524432);
                editTextTelefono.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (!datosPersonales.GetTelefono().equals("null")) {
                    editTextTelefono.setText(datosPersonales.GetTelefono());
                }

                EditText editTextCp = (EditText) findViewById(R.id.perfil_editTextCp);
                editTextCp.setInputType(524434);
                if (!datosPersonales.GetCp().equals("null")) {
                    editTextCp.setText(datosPersonales.GetCp());
                }

                EditText editTextPoblacion = (EditText) findViewById(R.id.perfil_editTextPoblacion);
                editTextPoblacion.setInputType(524528);
                if (!datosPersonales.GetPoblacion().equals("null")) {
                    editTextPoblacion.setText(datosPersonales.GetPoblacion());
                }

                EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
                editTextProvincia.setInputType(524432);
                if (!datosPersonales.GetProvincia().equals("null")) {
                    editTextProvincia.setText(datosPersonales.GetProvincia());
                }


                // cargar la imagen del cliente si la tiene
                Utils.DescargarImagen(imageViewFotografia, datosPersonales.GetIdImagen(), getApplicationContext());

            } else {

                // Error 1002 gets a warning with the authentication title; any other failure gets
                // the load error. The screen then closes in both cases because the form cannot be
                // filled.
                if (error == 1002) {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), ActividadPerfil.this.getString(R.string.loginTextoAutentificacion));
                } else {
                    Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textoErrorCargarInformacionPersonal), "");
                }

                customFinishMenuInferior();
            }
        }
    }

    /**
     * Loads the vouchers for sale in a category, filtered by the given text, and shows child 15.
     * It is started by the search watcher, the intent extras and the category list.
     */
    private class ObtenerBonosDisponiblesParaVenta2 extends AsyncTask<Void, Void, List<RegistroOpcionCompraBono>> {

        private int idCategoria;
        private String texto;
        private int error;

        public ObtenerBonosDisponiblesParaVenta2(int idCategoria, String texto) {

            this.idCategoria = idCategoria;
            this.texto = texto;
            this.error = 1;
        }

        @Override
        protected List<RegistroOpcionCompraBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerBonosDisponiblesParaVenta2(idCategoria, texto, ActividadPerfil.this);
            } catch (Excepcion excepcion) {

                error = excepcion.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroOpcionCompraBono> bonosALaVenta) {

            RelativeLayout linearLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.bonos_noHayDatos);

            if (bonosALaVenta != null) {

                // When parameters came from the intent, the search row is hidden.
                if (!textoIdMonitor.isEmpty()) {
                    View linearLayoutBusqueda = findViewById(R.id.bonos_linearLayoutBusqueda);
                    linearLayoutBusqueda.setVisibility(View.GONE);
                }

                // Only a non-empty list switches to child 15 and sets the adapter. An empty list
                // shows the no-data panel on whichever child is visible.
                if (bonosALaVenta.size() > 0) {

                    linearLayoutNoHayDatos.setVisibility(View.GONE);

                    viewFlipper.setDisplayedChild(15);
                    ListView listViewBonosALaVenta = (ListView) findViewById(R.id.bonos_listViewBonosVenta);

                    if (listViewBonosALaVenta != null) {

                        listViewBonosALaVenta.setAdapter(new ListadoBonosALaVenta(ActividadPerfil.this, bonosALaVenta));
                        listViewBonosALaVenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                final RegistroOpcionCompraBono bonoAlaVenta = bonosALaVenta.get(position);
                                // Tapping a voucher opens its information dialog. That dialog's
                                // pay button loads the payment options for the voucher.
                                new AlertaInformacionAltaBono(ActividadPerfil.this, bonoAlaVenta.getIdBono(), new OnBottonPagarBonoInformacionAltaBono() {
                                    @Override
                                    public void onBoton_Click(int opcion) {

                                        progressDialog.show();
                                        new ActividadPerfil.CargarObtenerOpcionesPagoBono().execute(bonoAlaVenta.getIdBono());
                                    }
                                });
                            }
                        });
                    }
                } else {

                    linearLayoutNoHayDatos.setVisibility(View.VISIBLE);

                    EditText editTextBusqueda = (EditText) findViewById(R.id.bonos_editTextBusqueda);
                    String textoBusqueda = editTextBusqueda.getText().toString();

                    // The no-vouchers alert appears only when the search box is empty, so a filter
                    // that matches nothing just shows the empty panel.
                    if (textoBusqueda.isEmpty()) {

                        Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.noHayBonos), "");
                    }
                }
            } else {

                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads the user's sport levels into child 3. Tapping a row stores its sport, level and
     * position and starts a chain: sport sheet, then levels, then positions, which finally shows
     * child 4.
     */
    private class CargarListadoNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivelesDeportes>> {
        private int error;

        public CargarListadoNiveles() {

            this.error = 1;
        }

        @Override
        protected List<RegistroListadoNivelesDeportes> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerInformacionNivelDeJuego(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoNivelesDeportes> niveles) {
            if (niveles != null) {
                if (niveles.size() > 0) {
                    ListView listViewNiveles = (ListView) findViewById(R.id.perfil_listViewNiveles);
                    if (listViewNiveles != null) {
                        listViewNiveles.setAdapter(new ListadoNivelesDeporte(ActividadPerfil.this, niveles));
                        listViewNiveles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoNivelesDeportes registroNivel = niveles.get(position);
                                id_deporte_seleccionado = registroNivel.GetId_Deporte();
                                nombre_deporte_seleccionado = registroNivel.GetNombreDeporte();
                                nivel_seleccionado = registroNivel.GetNivel();
                                posicion_seleccionada = registroNivel.GetPosicion();
                                progressDialog.show();
                                new ActividadPerfil.CargarObtenerFichaNivelDeporte().execute(id_deporte_seleccionado);
                            }
                        });

                        // The child is switched only after the adapter is set. An empty list shows
                        // a no-data warning instead.
                        viewFlipper.setDisplayedChild(3);
                    }

                } else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textNoHayDatos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Reads the balance, stores it in saldoACtual, shows it in child 6 and chains the wallet
     * operations task, which dismisses the progress dialog. On failure it dismisses the dialog
     * itself.
     */
    private class CargarObetenerSaldoActual extends AsyncTask<Void, Void, Double> {
        @Override
        protected Double doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerSaldoActual(ActividadPerfil.this);
            } catch (Excepcion excepcion) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Double saldo) {

            if (saldo != null) {

                saldoACtual = saldo;
                TextView textViewSaldoAftS = (TextView) findViewById(R.id.perfil_textViewSaldo);
                textViewSaldoAftS.setText(Utils.FormatearPrecioInternalizacion(saldo));
                viewFlipper.setDisplayedChild(6);
                new ActividadPerfil.CargarOperacionesMonedero().execute();

            } else {

                Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(R.string.textoErrorCargarInformacionPersonal), "");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the loyalty points. The card is shown only when data arrives.
     */
    private class CargarLoyaltyObtenerInformacionCliente extends AsyncTask<Void, Void, LoyaltyInformacionCliente> {
        private int error = 1;

        @Override
        protected LoyaltyInformacionCliente doInBackground(Void... params) {
            try {
                return ServicioCuenta.LoyaltyObtenerInformacionCliente(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final LoyaltyInformacionCliente informacion) {
            progressDialog.dismiss();
            loyaltyInformacionClienteActual = informacion;
            final CardView cardView = (CardView) findViewById(R.id.perfil_linearLayoutLoyalty);
            final CustomBadgeView customBadgeView = (CustomBadgeView) findViewById(R.id.perfil_customBadgeView);
            FontFitTextView textViewPuntos = (FontFitTextView) findViewById(R.id.perfil_textViewPuntos);
            final TextView textViewExplicacionProximoNivel = (TextView) findViewById(R.id.perfil_textViewExplicacionProximoNivel);
            final RelativeLayout relativeLayoutProgresoProximoNivelFondo = (RelativeLayout) findViewById(R.id.perfil_relativeLayoutProgressoProximoNivelfondo);
            final RelativeLayout relativeLayoutProgresoProximoNivel = (RelativeLayout) findViewById(R.id.perfil_relativeLayoutProgressoProximoNivel);
            if (informacion != null) {
                sP = getSharedPreferences("data", Context.MODE_PRIVATE);
                // The date the current level was reached is compared with the stored date. A
                // different date is saved and the level-reached dialog is shown, so it appears
                // once per level. On a first run the stored value is empty, so any non-empty date
                // shows it.
                String fechaNivelActualPrevio = sP.getString("fechaNivelAlcanzado", "");
                if (!fechaNivelActualPrevio.equalsIgnoreCase(loyaltyInformacionClienteActual.getFechaAlcanceNivel())) {
                    SharedPreferences.Editor editor = sP.edit();
                    editor.putString("fechaNivelAlcanzado", loyaltyInformacionClienteActual.getFechaAlcanceNivel());
                    editor.apply();
                    AlertaNivelAlcanzado alertaNivelAlcanzado = new AlertaNivelAlcanzado(ActividadPerfil.this, loyaltyInformacionClienteActual);
                    alertaNivelAlcanzado.show();
                }
                cardView.setVisibility(View.VISIBLE);
                // The badge tint changes only when the colour text passes the hex check.
                if (Utils.isHexadecimal(informacion.getColor()))
                    customBadgeView.setTintColor(Color.parseColor(informacion.getColor()));
                textViewPuntos.setText(String.format("%d %s",  informacion.getPuntos(), getString(R.string.rankingTextoPuntos)));
                // Reversed bounds are swapped so that the maximum is the larger one: minimum 500
                // and maximum 100 become 100 and 500.
                if (informacion.getNivelActualPuntosMaximo() < informacion.getNivelActualPuntosMinimo()) {
                    int auxPuntosMaximo = informacion.getNivelActualPuntosMaximo();
                    informacion.setNivelActualPuntosMaximo(informacion.getNivelActualPuntosMinimo());
                    informacion.setNivelActualPuntosMinimo(auxPuntosMaximo);
                }
                // Points still needed are the maximum minus the points plus 1: with a maximum of
                // 499 and 400 points, 100 remain.
                int puntosParaSiguienteNivel = (informacion.getNivelActualPuntosMaximo() - informacion.getPuntos()) + 1;
                textViewExplicacionProximoNivel.setText(String.format("%s %s %s", getString(R.string.textoFaltan), String.format("%d %s",  puntosParaSiguienteNivel, getString(R.string.rankingTextoPuntos)), getString(R.string.textoParaElProximoNivel)));
                // Posted so it runs after layout, when the background bar has its width. The fill
                // covers points divided by maximum plus 1 of it: 400 of 500 is 0.8, so a 300 px
                // bar fills 240 px.
                relativeLayoutProgresoProximoNivelFondo.post(new Runnable() {
                    public void run() {
                        float percent = (float) informacion.getPuntos() / (informacion.getNivelActualPuntosMaximo() + 1);
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) relativeLayoutProgresoProximoNivel.getLayoutParams();
                        relativeLayoutParams.width = (int) (percent * relativeLayoutProgresoProximoNivelFondo.getWidth());
                        relativeLayoutProgresoProximoNivel.setLayoutParams(relativeLayoutParams);
                    }
                });
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the server privacy settings and writes them into the privacy child. Only on success
     * does it set privacidadCargada, which allows ActualizarInformacionPrivacidad to send
     * anything.
     */
    private class CargarInformacionPrivacidad extends AsyncTask<Void, Void, FichaInformacionPrivacidad>
    {
        @Override
        protected FichaInformacionPrivacidad doInBackground(Void... params) {
            try
            {
                return ServicioCuenta.ObtenerFichaInformacionPrivacidad(ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPrivacidad ficha)
        {
            if (ficha != null)
            {
                RadioGroup rg = (RadioGroup) findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
                int indiceRadioButton;
                if (ficha.GetPerfilMostrarA().equals("todos"))
                    indiceRadioButton = 1;
                else
                if (ficha.GetPerfilMostrarA().equals("amigos"))
                    indiceRadioButton = 2;
                else
                indiceRadioButton = 0;
                RadioButton radioButton = (RadioButton) rg.getChildAt(indiceRadioButton);
                radioButton.setChecked(true);

                CheckBox checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas);
                checkBox.setChecked(ficha.GetPerfilPermiteLocalizar());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre);
                checkBox.setChecked(ficha.GetPerfilMostrarNombre());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad);
                checkBox.setChecked(ficha.GetPerfilMostrarCiudad());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail);
                checkBox.setChecked(ficha.GetPerfilMostrarEmail());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil);
                checkBox.setChecked(ficha.GetPerfilMostrarMovil());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial);
                checkBox.setChecked(ficha.GetAutorizaEnvioInformacionComercial());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen);
                checkBox.setChecked(ficha.GetAutorizaUsoImagen());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail);
                checkBox.setChecked(ficha.GetNoDeseoRecibirComunicacionesViaEmail());

                checkBox = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms);
                checkBox.setChecked(ficha.GetNoDeseoRecibirComunicacionesViaSms());

                privacidadCargada = true;
                viewFlipper.setDisplayedChild(2);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPrivacidad), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Runs one of the two save methods in the background: 0 saves personal data, any other value
     * saves privacy.
     */
    private class ActualizarPerfil extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            if (params[0] == 0)
                return ActualizarInformacionPersonal();
            else
                return ActualizarInformacionPrivacidad();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            // On success it sets the static reload flag and starts CargarInformacionPersonal,
            // which refreshes the session name and header and goes back. On failure it only warns.
            if ((result != null) && (result))
            {
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
                iniciarDatosSessionPorDatosCambiados = true;
                progressDialog.show();
                CargarInformacionPersonal task = new CargarInformacionPersonal();
                task.execute();
            }
            else
            {
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
            }
        }
    }

    /**
     * Fetches the level description as HTML for the given level id and hands it to ActividadWeb in
     * the "HTML" extra.
     */
    private class CargarObtenerInfoNivel extends AsyncTask<Integer, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(Integer... idsCategoria) {

            try {
                return ServicioClub.ObtenerDescripcionNivel(idsCategoria[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String datosNivel)
        {
            if (datosNivel != null)
            {
                // Mostrar el contenido
                Intent i = new Intent(ActividadPerfil.this, ActividadWeb.class);
                i.putExtra("HTML", datosNivel);
                startActivity(i);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Gets a URL for registering a new card and runs the web payment pattern that the cart tasks
     * below repeat. The shared WebView in child 28 gets JavaScript, DOM storage and zoom, and its
     * client watches page starts for the return pages.
     */
    private class CargarObtenerUriRegistroNuevaTarjeta extends AsyncTask<Void, Void, String>
    {
        private int error = 1;

        @Override
        protected String doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerUriRegistroNuevaTarjeta(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String uri)
        {
            if (uri != null)
            {
                WebView webContent = (WebView) findViewById(R.id.reservas_webView);
                webContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                final WebSettings settingsWebView = webContent.getSettings();
                settingsWebView.setSupportZoom(true);
                settingsWebView.setBuiltInZoomControls(true);
                settingsWebView.setJavaScriptEnabled(true);
                settingsWebView.setDatabaseEnabled(true);
                settingsWebView.setAllowContentAccess(true);
                settingsWebView.setJavaScriptCanOpenWindowsAutomatically(true);
                settingsWebView.setDomStorageEnabled(true);
                webContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                webContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        progressDialog.show();
                        // Mirar si estamos en una pagina de retorno
                        String ultimoSlash = "";
                        // The last path segment names the page: the path "/pago/ReturnOK.aspx"
                        // splits into "", "pago" and "ReturnOK.aspx". A bare "/" splits into an
                        // empty array, the index fails, the exception is logged and the segment
                        // stays empty.
                        try {
                            URL urlActual = new URL(url);
                            String[] rutaDividida = urlActual.getPath().split("/");
                            ultimoSlash = rutaDividida[rutaDividida.length - 1];
                        } catch (Exception e) {
                            Log.i("", "++++++++ Exception :" + e);
                        }
                        // ReturnOK.aspx and ReturnKO.aspx end the flow. A message is shown and
                        // Volver leaves child 28 for child 0.
                        if (ultimoSlash.equals("ReturnOK.aspx"))
                        {
                            MostrarAlerta(getString(R.string.registroRegistradoCorrectamente));
                            Volver();
                        }
                        else
                        if (ultimoSlash.equals("ReturnKO.aspx"))
                        {
                            MostrarAlerta(getString(R.string.textoErrorDesconocido));
                            Volver();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }
                    // A load error shows a message but stays on the page.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                    {
                        MostrarAlerta(getString(R.string.textoErrorDesconocido));
                    }
                });
                // When the helper says the URL must open outside the app, the user confirms first.
                // OK goes back and then starts the browser; Cancel leaves the screen as it is.
                if (Utils.ParsearUrlPagoDetectarSiAbrirFuera(uri))
                {
                    AlertDialog.Builder builderConf = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    builderConf.setCancelable(false);
                    builderConf.setTitle(getString(R.string.menuTextoPagoTarjeta));
                    String mensajeAviso = getString(R.string.textoContinuarEnElNavegador);
                    builderConf.setMessage(String.format("%s\n", mensajeAviso));
                    builderConf.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Volver();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(uri));
                            startActivity(browserIntent);
                        }
                    });
                    builderConf.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
                    AlertDialog alertConf = builderConf.create();
                    alertConf.show();
                }
                else
                {
                    viewFlipper.setDisplayedChild(28);
                    webContent.loadUrl(uri);
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Dismissed here even though onPageStarted shows it again while the page loads;
            // onPageFinished dismisses it then.
            progressDialog.dismiss();
        }
    }

    /**
     * Lists the user's vouchers in child 11, showing the voucher list and hiding the movements
     * list that shares the child. Tapping a voucher loads its detail into child 21.
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerBonosDisponibles(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos)
        {
            if (bonos != null)
            {
                if (bonos.size() > 0)
                {
                    viewFlipper.setDisplayedChild(11);
                    ListView listViewMovimientos = (ListView) findViewById(R.id.perfil_listViewBonosMovimientos);
                    ListView listViewBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listViewBonos.setVisibility(View.VISIBLE);
                    listViewMovimientos.setVisibility(View.GONE);
                    ListadoBonos itemsAdapter = new ListadoBonos(ActividadPerfil.this, bonos);
                    listViewBonos.setAdapter(itemsAdapter);
                    listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            final RegistroListadoBono bono = bonos.get(position);
                            progressDialog.show();
                            CargarObtenerDetalleBono task = new CargarObtenerDetalleBono(bono.getIdBono());
                            task.execute();
                        }
                    });
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Requests voucher movements with a count argument of 20 and shows them in child 11 with the
     * voucher list hidden. Tapping a row does nothing.
     */
    private class CargarListadoMovimientosBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoMovimientoBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerMovimientosBonos(20, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMovimientoBono> bonos)
        {
            if (bonos != null)
            {
                if (bonos.size() > 0)
                {
                    viewFlipper.setDisplayedChild(11);
                    ListView listViewMovimientos = (ListView) findViewById(R.id.perfil_listViewBonosMovimientos);
                    ListView listViewBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listViewBonos.setVisibility(View.GONE);
                    listViewMovimientos.setVisibility(View.VISIBLE);
                    ListadoMovimientosBonos itemsAdapter = new ListadoMovimientosBonos(ActividadPerfil.this, bonos);
                    listViewMovimientos.setAdapter(itemsAdapter);
                    listViewMovimientos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        }
                    });
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Lists the voucher categories in child 14. When none come back, or the call fails, it skips
     * that step: it sets the skip flag and loads every voucher for sale with category 0.
     */
    private class ObtenerCategoriasBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoCategoriaBonoALaVenta>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoCategoriaBonoALaVenta> doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerCategoriasBonosDisponiblesParaVenta(ActividadPerfil.this);
            }
            catch (Excepcion excepcion)
            {
                error = excepcion.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCategoriaBonoALaVenta> categorias)
        {
            progressDialog.dismiss();
            if (categorias != null)
            {
                if (categorias.size() > 0)
                {
                    saltarPantallaCategoriasBonosDisponiblesParaVenta = false;
                    viewFlipper.setDisplayedChild(14);
                    ListView listViewCategorias = (ListView) findViewById(R.id.bonos_listViewCategoriasBonos);
                    if (listViewCategorias != null)
                    {
                        ListadoCategorias itemsAdapter = new ListadoCategorias(ActividadPerfil.this, categorias);
                        listViewCategorias.setAdapter(itemsAdapter);
                        listViewCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> a, View v, int position, long id)
                            {
                                final RegistroListadoCategoriaBonoALaVenta r = categorias.get(position);
                                // The tapped category is kept so that later search text filters
                                // within it.
                                idCategoriaSeleccionada = r.getIdCategoria();
                                progressDialog.show();
                                ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(r.getIdCategoria(), "");
                                task.execute();
                            }
                        });
                    }
                } else
                {
                    // With no categories, back from the voucher list goes to the vouchers menu.
                    saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
                    progressDialog.show();
                    ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(0, "");
                    task.execute();
                }
            } else
            {
                saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
                progressDialog.show();
                ObtenerBonosDisponiblesParaVenta2 task = new ObtenerBonosDisponiblesParaVenta2(0, "");
                task.execute();
            }
        }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona las cuotas activas
     *
     */
    private class CargarObtenerCuotasActivas extends AsyncTask<Void, Void, List<RegistroListadoCuota>>
    {
    	private int error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... params)
		{
			 try
        	{	
				return ServicioCuenta.ObtenerCuotasActivas(ActividadPerfil.this);	
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoCuota> cuotas)
	    {
	    	// The search row is hidden for fee history; only the for-sale list uses it.
	    	findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);	    
	    	if (cuotas != null)
	    	{
	    		if (cuotas.size() > 0)
	    		{
	    			// Active and earlier fees share child 18. A tap loads that fee's detail into
	    			// child 20.
	    			viewFlipper.setDisplayedChild(18);
	    			ListView listViewHistorialCuotas 		= (ListView) findViewById(R.id.perfil_listViewCuotas);
	    			ListadoCuotas historialCuotas 			= new ListadoCuotas(ActividadPerfil.this, cuotas);
	    			listViewHistorialCuotas.setAdapter(historialCuotas);
	    			listViewHistorialCuotas.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    	        {	    				
		    				@Override
		    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    				{
	    						RegistroListadoCuota cuota =  cuotas.get(position);
	    						progressDialog.show();
	    						new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
		    				}					
	    	        });
	    		}
	    		else
	    			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), ""); 
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona las cuotas anteriores
     *
     */
    private class CargarObtenerCuotasAnteriores extends AsyncTask<Void, Void, List<RegistroListadoCuota>>
    {
    	private int error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... params)
		{
			 try
        	{	
				 // Same display as the active fees task; only the service call differs.
				 return ServicioCuenta.ObtenerCuotasAnteriores(ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoCuota> cuotas)
	    {	    		    	
	    	findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);	    	
	    	
	    	if (cuotas != null)
	    	{
	    		if (cuotas.size() > 0)
	    		{
	    			viewFlipper.setDisplayedChild(18);
	    			ListView listViewHistorialCuotas 		= (ListView) findViewById(R.id.perfil_listViewCuotas);
	    			ListadoCuotas historialCuotas 			= new ListadoCuotas(ActividadPerfil.this, cuotas);
	    			listViewHistorialCuotas.setAdapter(historialCuotas);
	    			listViewHistorialCuotas.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    	        {	    				
		    				@Override
		    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    				{
	    						RegistroListadoCuota cuota =  cuotas.get(position);
	    						progressDialog.show();
	    						new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
		    				}					
	    	        });
	    		}
	    		else
	    			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), ""); 
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	progressDialog.dismiss();
	    }
    }
    
    /**
     * AsyncTask que actualiza de forma asíncrona el nivel
     *
     */
    private class ActualizarNivel extends AsyncTask<Void, Void, Boolean>
    {
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Delegates to the outer ActualizarNivel method, which reads the spinners and calls
			// the service.
			return ActualizarNivel();
		}
	        
	    @Override
	    protected void onPostExecute(Boolean mustra) 
	    {
	    	// On success child 3 reloads and its task dismisses the progress dialog; on failure
	    	// the dialog is dismissed here.
	    	if (mustra != null && mustra)
	    	{
	    		Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
	    		viewFlipper.setDisplayedChild(3);
	    		new CargarListadoNiveles().execute();
	    	}
	    	else
	    	{
	    		progressDialog.dismiss();
	    		Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
	    	}
	    }
    }
	
    /**
     * AsyncTask que actualiza de forma asíncrona la disponibilidad
     *
     */
    private class CargarActualizarDisponibilidad extends AsyncTask<Void, Void, Boolean>
    {
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return ActualizarDisponibilidad();
		}
	        
	    @Override
	    protected void onPostExecute(Boolean mustra) 
	    {
	    	if (mustra != null && mustra)
	    		Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");	   
	    	else
	    		Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
	    	
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona la uri del carro de compra de la renovación de la cuota
     *
     */
    
    private class CargarObtenerUriCarroCompraRenovacionCuota extends AsyncTask<Void, Void, String>
    {
        private int 		error = 1;
        private int 		idCuota;
        private String 		tipo;
        private String 		fechaRenovacion;
    	
        /**
         * Holds the fee id, type and renewal date read from the tapped fee.
         */
        public CargarObtenerUriCarroCompraRenovacionCuota(int idCuota, String tipo, String fechaRenovacion)
        {
        	this.idCuota 							= idCuota;
        	this.tipo								= tipo;
        	this.fechaRenovacion					= fechaRenovacion;
        }
        
		@Override
		protected String doInBackground(Void... params)
		{
			 try
        	{        		
				 // The server builds the cart URL for this renewal.
				 return ServicioCuenta.ObtenerUriCarroCompraRenovacionCuota(idCuota, tipo, fechaRenovacion, ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final String uriCarroCompraRenovacionCuota)
	    {
	    	if (uriCarroCompraRenovacionCuota != null)
	    	{		
	    		final WebView reservaWebView 			= (WebView)findViewById(R.id.reservas_webView);	    		
	    		reservaWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));		    			
		        WebSettings webSettings 				= reservaWebView.getSettings();
		        webSettings.setSupportZoom(true);
		        webSettings.setBuiltInZoomControls(true);
		        webSettings.setJavaScriptEnabled(true);
		        webSettings.setDatabaseEnabled(true);
		        webSettings.setAllowContentAccess(true);
		        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		        webSettings.setDomStorageEnabled(true);
		         		        
		        reservaWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		        reservaWebView.setWebViewClient(new WebViewClient() 
		        {
		        	@Override
		        	public void onPageStarted(WebView view, final String url, final Bitmap favicon) 
		        	{
		        		progressDialog.show();		        		
		        		
		        		
		            	String partesURL		= "";
		            	try
						{
		            		URL url2 			= new URL(url);        				        					
		    				String[] urlHijos 	= url2.getPath().split("/");

		            		partesURL 			= urlHijos[urlHijos.length -1];
		        		} 
		        		catch (Exception ex) 
		        		{ 
		        			Log.i("", "++++++++ Exception :" + ex ); 
		        		}
		            	
		            	if (partesURL.equals("ReturnOK.aspx"))
		            	{
		            		// Same return-page rules as card registration. Here a KO page and a
		            		// load error both report that the fee was not subscribed, and both go
		            		// back.
		            		MostrarAlerta(getString(R.string.textPagadoCorrectamente));
		            		Volver();
		            	}
		            	else if (partesURL.equals("ReturnKO.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
		            		Volver();
		            	}
		        	}
		        
		        	@Override
		        	public void onPageFinished(WebView view, String url) 
		        	{
		                progressDialog.dismiss();
		            }
		        
		        	@Override
		        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		        	{
		        		MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
		        		Volver();
		        	}	
		        });		        	
		        
		        // Same outside-browser test as card registration, written the other way round. OK
		        // here opens the browser without calling Volver first.
		        if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(uriCarroCompraRenovacionCuota))
		        {
		        	viewFlipper.setDisplayedChild(28);		        	
		        	reservaWebView.loadUrl(uriCarroCompraRenovacionCuota);
		        }
		        else
		        {
		        	//Mostramos un alert preguntando si quiere pagar o no
	        		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
	    			builder.setCancelable(false);
	    			builder.setTitle(getString(R.string.menuTextoPagoTarjeta));
	    			builder.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
	    			builder.setPositiveButton(getString(R.string.textoBotonOk), 
	    			new DialogInterface.OnClickListener() 
	       	        {
		        		@Override
	    	            public void onClick(DialogInterface dialog, int which) 
	    	            {	    		
		        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCarroCompraRenovacionCuota));startActivity(intent);
	       	            }
	       	         });
	    			builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
	    	                  new DialogInterface.OnClickListener() 
	       	            {
	       	                @Override
	       	                public void onClick(DialogInterface dialog, int which) 
	       	                {
	       	                }
	       	        });
	    			builder.create().show();
		        }
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona la url del carro de la compra
     *
     */
    private class CargarUriCarroCompraBono extends AsyncTask<Integer, Void, String>
    {
    	private int error = 1;
        
		@Override
		protected String doInBackground(Integer... params)
		{
			 try
        	{
				 // Without parameters the plain cart call is used; with them, the variant that
				 // also receives textoIdMonitor.
				 if (textoIdMonitor.isEmpty())
					 return ServicioCuenta.ObtenerUriCarroCompraBono(params[0], ActividadPerfil.this);	
				 else
					 return ServicioCuenta.ObtenerUriCarroCompraBono2(params[0], textoIdMonitor, ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final String urlCarroCompraBono)
	    {
	    	if (urlCarroCompraBono != null)
	    	{
	    		final WebView reservaWebView 			= (WebView)findViewById(R.id.reservas_webView);	    		
	    		reservaWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));		    			
		        WebSettings webSettings 				= reservaWebView.getSettings();
		        webSettings.setSupportZoom(true);
		        webSettings.setBuiltInZoomControls(true);
		        webSettings.setJavaScriptEnabled(true);
		        webSettings.setDatabaseEnabled(true);
		        webSettings.setAllowContentAccess(true);
		        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		        webSettings.setDomStorageEnabled(true);
		         
		        reservaWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		        reservaWebView.setWebViewClient(new WebViewClient() 
		        {
		        	@Override
		        	public void onPageStarted(WebView view, final String url, final Bitmap favicon) 
		        	{
		        		progressDialog.show();
		        		
		        		String partesURL		= "";
		            	try
						{
		            		URL url2 			= new URL(url);        				        					
		    				String[] urlHijos 	= url2.getPath().split("/");

		            		partesURL 			= urlHijos[urlHijos.length -1];
		        		} 
		        		catch (Exception ex) 
		        		{ 
		        			Log.i("", "++++++++ Exception :" + ex ); 
		        		}
		            	
		            	if (partesURL.equals("ReturnOK.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.textPagadoCorrectamente));
		            		Volver();
		            	}
		            	else if (partesURL.equals("ReturnKO.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.textoErrorDesconocido));	
		            		Volver();
		            	}
		        	}
		        
		        	@Override
		        	public void onPageFinished(WebView view, String url) 
		        	{	                 
		                progressDialog.dismiss();
		            }
		        
		        	@Override
		        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		        	{
		        		// A load error only shows a message, and the page stays.
		        		MostrarAlerta(getString(R.string.textoErrorDesconocido));	
		        	}	
		        });		
		        
		        if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(urlCarroCompraBono))
		        {
		        	viewFlipper.setDisplayedChild(28);		        	
		        	reservaWebView.loadUrl(urlCarroCompraBono);
		        }
		        else
		        {
		        	//Mostramos un alert preguntando si quiere pagar o no
	        		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
	    			builder.setCancelable(false);
	    			builder.setTitle(getString(R.string.menuTextoPagoTarjeta));
	    			builder.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
	    			builder.setPositiveButton(getString(R.string.textoBotonOk), 
	    			new DialogInterface.OnClickListener() 
	       	        {
		        		@Override
	    	            public void onClick(DialogInterface dialog, int which) 
	    	            {	    		
		        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlCarroCompraBono));startActivity(intent);
	       	            }
	       	         });
	    			builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
	    	                  new DialogInterface.OnClickListener() 
	       	            {
	       	                @Override
	       	                public void onClick(DialogInterface dialog, int which) 
	       	                {
	       	                }
	       	        });
	    			builder.create().show();
		        }
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que muestra el listado del círculo cuando se va a hacer una transferencia de saldo
     *
     */
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>>
    {
		/**
		 * Loads the circle of friends for a balance transfer. A service failure shows the friends
		 * load error.
		 */
		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params)
		{
			 try
        	{        		
				 return ServicioCuenta.ObtenerCirculo(ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoAmigo> amigos) 
	    {
	    	progressDialog.dismiss();

	    	if (amigos != null)
	    	{
	    		if (amigos.size() > 0)
		    	{
		    		final AlertDialog.Builder builder 				= Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
					builder.setCancelable(true);
					
					// Get the layout inflater
					LayoutInflater inflater 						= LayoutInflater.from(ActividadPerfil.this);
					// Reuses the voucher picker layout with its voucher heading hidden.
					View dialogView									= inflater.inflate(R.layout.partidas_listado_bonos, null);
					dialogView.findViewById(R.id.agenda_textViewEscogerBono).setVisibility(View.GONE);
					builder.setTitle(getString(R.string.textoDestinatario));					
			        ListView listViewBonos 							= (ListView)dialogView.findViewById(R.id.partidas_listViewBonos);
		    		ListadoAmigos listadoAmigos 					= new ListadoAmigos(ActividadPerfil.this, amigos);
		    		listViewBonos.setAdapter(listadoAmigos);
		    		listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			        {	    				
			    				@Override
			    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			    				{				    					
			    					final RegistroListadoAmigo amigo =  amigos.get(position);
			    					
			    					final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
			    					builder.setTitle(getString(R.string.textoTransferenciaSaldo));
			    					// The confirmation shows importeTrnasferencia and the friend's
			    					// name. OK starts CargarTransferirSaldo with the friend's id.
			    					builder.setMessage(String.format("\n%s : %s\n\n%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(importeTrnasferencia), getString(R.string.textoDestinatario), amigo.GetNombre()));
			    					builder.setPositiveButton(getString(R.string.circuloBotonAceptar), 
		            				new DialogInterface.OnClickListener() 
		                	        {
		                				@Override
		            		            public void onClick(DialogInterface dialog, int which) 
		            		            {	    					
		                					progressDialog.show();
			        	    		    	new CargarTransferirSaldo().execute(amigo.GetId());
		                	            }
		                	         });
			    					builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
		            	                  new DialogInterface.OnClickListener() 
		                	            {
		                	                @Override
		                	                public void onClick(DialogInterface dialog, int which) 
		                	                {
		                	                }
		                	        });	  
			    					
			    					// The friends list closes before the confirmation opens, so
			    					// Cancel returns to the transfer child, not to the list.
			    					alertDialogPrincipalListadoAmigos.dismiss();
			    					builder.create().show();
			    				}					
			        });
					// Set the layout for the dialog
					builder.setView(dialogView);
					// The only button is a cancel, placed in the positive slot.
					builder.setPositiveButton(getString(R.string.circuloBotonCancelar), 
			          new DialogInterface.OnClickListener() 
				    {
				        @Override
				        public void onClick(DialogInterface dialog, int which) 
				        {					
				        }
				    });	
					
					alertDialogPrincipalListadoAmigos = builder.create();	
					alertDialogPrincipalListadoAmigos.show(); 
		    	}
		    	else
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayAmigos), "");
	    	}
	    	else
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarAmigos), "");
	    }
    }

    private class CargarListadoCargosBancarios extends AsyncTask<Void, Void, List<RegistroListadoCargoBancario>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoCargoBancario> doInBackground(Void... arg0) {

            try {
                // Requests bank charges with arguments 0 and 1000, shows them in child 25 and
                // loads a tapped charge's detail by its reference.
                return ServicioCuenta.ObtenerCargosBancarios(0, 1000, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCargoBancario> resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                if (resultado.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(25);

                    final ListView listViewCargosBancarios =
                            (ListView)findViewById(R.id.perfil_listViewCargosBancarios);
                    listViewCargosBancarios.setAdapter(new ListadoCargosBancarios(ActividadPerfil.this, resultado));
                    listViewCargosBancarios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            RegistroListadoCargoBancario registrocargobancario = resultado.get(position);

                            progressDialog.show();
                            new CargarObtenerDetalleCargoBancario().execute(registrocargobancario.getReferencia());
                        }
                    });
                }
                else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerDetalleCargoBancario extends AsyncTask<String, Void, InfoDetalleCargoBancario> {

        private int error = 1;

        @Override
        protected InfoDetalleCargoBancario doInBackground(String... par) {
            try {
                return ServicioCuenta.ObtenerDetalleCargoBancario(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final InfoDetalleCargoBancario resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                // Kept in the field so that Volver can hide it.
                alertaDetalleCargoBancario = new AlertaDetalleCargoBancario(ActividadPerfil.this, resultado);
                alertaDetalleCargoBancario.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarListadoCargos extends AsyncTask<Void, Void, List<RegistroListadoCargo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoCargo> doInBackground(Void... arg0) {
            try {
                // Loads the latest charges into child 26; a tap loads the detail by charge id.
                return ServicioCuenta.ObtenerUltimosCargos(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCargo> resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                if (resultado.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(26);

                    final ListView listViewCargos = (ListView)findViewById(R.id.perfil_listViewCargos);
                    listViewCargos.setAdapter(new ListadoCargos(ActividadPerfil.this, resultado));
                    listViewCargos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            RegistroListadoCargo registroCargo = resultado.get(position);

                            progressDialog.show();
                            new CargarObtenerDetalleCargo().execute(registroCargo.getId_cargo());
                        }
                    });
                }
                else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerDetalleCargo extends AsyncTask<String, Void, DetalleCargo> {

        private int error = 1;

        @Override
        protected DetalleCargo doInBackground(String... par) {
            try {

                return ServicioCuenta.ObtenerDetalleCargo(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final DetalleCargo resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                alertaDetalleCargo = new AlertaDetalleCargo(ActividadPerfil.this, resultado);
                alertaDetalleCargo.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarListadoDeudas extends AsyncTask<Void, Void, List<RegistroListadoDeudas>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoDeudas> doInBackground(Void... arg0) {
            try {
                // Loads the debts into child 27; a tap loads the debt detail, whose pay button
                // offers payment options.
                return ServicioCuenta.ObtenerDeudas(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoDeudas> listaDeudas) {

            progressDialog.dismiss();

            if (listaDeudas != null) {

                if (listaDeudas.size() > 0) {
                    //Mostrar los resultados
                    viewFlipper.setDisplayedChild(27);

                    final ListView listViewDeudas = (ListView)findViewById(R.id.perfil_listViewDeudas);
                    listViewDeudas.setAdapter(new ListadoDeudas(ActividadPerfil.this, listaDeudas));
                    listViewDeudas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            RegistroListadoDeudas registroListadoDeudas = listaDeudas.get(position);

                            progressDialog.show();
                            new CargarObtenerDetalleDeuda().execute(registroListadoDeudas.getId_deuda());
                        }
                    });
                }
                else {

                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarObtenerDetalleDeuda extends AsyncTask<String, Void, DetalleDeuda> {

        private int error = 1;

        @Override
        protected DetalleDeuda doInBackground(String... par) {
            try {
                return ServicioCuenta.ObtenerDetalleDeuda(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final DetalleDeuda resultado) {

            progressDialog.dismiss();

            if (resultado != null) {

                alertaDetalleDeuda = new AlertaDetalleDeuda(ActividadPerfil.this, resultado,
                        new AlertaDetalleDeudaDelegate() {
                            @Override
                            public void onBotonPago_Click(final DetalleDeuda detalleDeuda) {

                                // Balance and card payment are offered as the debt allows. The
                                // amount appears twice, as in the other payment calls.
                                OpcionesDePago configuracion = new OpcionesDePago(false, detalleDeuda.isPuedeCobrarConSaldo(),
                                        detalleDeuda.getImporte(), detalleDeuda.getImporte(), false,
                                        detalleDeuda.isPuedeCobrarConTarjeta(), false, false, false,
                                        new ArrayList<>());

                                AlertaOpcionesPago alertaOpcionesPago = new AlertaOpcionesPago(
                                        ActividadPerfil.this, configuracion, false,
                                        new AlertaOpcionesPagoDelegate() {
                                            @Override
                                            public void onCheckBox_AlertaOpcionesPago_Click(boolean isChecked) {
                                            }

                                            @Override
                                            public void onBotonCancelar_AlertaOpcionesPago_Click() {
                                            }

                                            @Override
                                            public void onBotonSeleccion_AlertaOpcionesPago_Click(int selected) {

                                                // Button 1 pays with balance and button 2 opens the
                                                // card payment URL; other buttons do nothing here.
                                                if (selected == 1) {

                                                    progressDialog.show();

                                                    new CargarCobrarDeudaConSaldo().execute(detalleDeuda.getId_deuda());
                                                }
                                                else if (selected == 2) {

                                                    progressDialog.show();

                                                    new CargarObtenerUrlPagoDeuda().execute(detalleDeuda.getId_deuda());
                                                }
                                            }
                                        });

                                alertaOpcionesPago.show();
                            }
                        });

                alertaDetalleDeuda.show();
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarCobrarDeudaConSaldo extends AsyncTask<String, Void, Boolean> {

        private int error = 1;

        @Override
        protected Boolean doInBackground(String... par) {
            try {
                // A service Excepcion becomes false and keeps its code, so onPostExecute shows
                // that error.
                return ServicioCuenta.CobrarDeudaConSaldo(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {

            progressDialog.dismiss();

            if (resultado) {

                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.textPagadoCorrectamente), "");

                // After paying, the debts list reloads.
                progressDialog.show();
                new CargarListadoDeudas().execute();
            }
            else {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarObtenerUrlPagoDeuda extends AsyncTask<String, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(String... par) {
            try {
                // Gets the card payment URL for a debt and opens it in child 28 or in the browser.
                return ServicioCuenta.ObtenerUrlPagoDeuda(par[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String url) {


            // Dismissed before the page starts; onPageStarted shows it again.
            progressDialog.dismiss();

            if (url != null) {

                WebView myWebView = (WebView)findViewById(R.id.reservas_webView);

                myWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));  //Color de fondo blanco

                WebSettings settings = myWebView.getSettings();
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setJavaScriptEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);

                myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                myWebView.setWebViewClient(new WebViewClient() {
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        progressDialog.show();

                        String nombrePagina = "";
                        try
                        {
                            URL u = new URL(url);
                            String path = u.getPath();
                            String[] arrPath = path.split("/");
                            nombrePagina = arrPath[arrPath.length - 1];
                        }
                        catch (Exception e)
                        {
                            Log.i("", "++++++++ Exception :" + e);
                        }

                        //Control de las url de retorno de la vuelta del pago con tarjeta
                        if (nombrePagina.equals("ReturnOK.aspx")) {

                            MostrarAlerta(getString(R.string.textPagadoCorrectamente));
                            Volver();
                        }
                        else if (nombrePagina.equals("ReturnKO.aspx")) {

                            MostrarAlerta(getString(R.string.textoErrorDesconocido));
                            Volver();
                        }
                    }

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                                final String failingUrl) {

                        MostrarAlerta(getString(R.string.textoErrorDesconocido));
                    }
                });

                if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(url)) {

                    //Cargar el webview
                    viewFlipper.setDisplayedChild(28);
                    myWebView.loadUrl(url);
                }
                else {

                    //Mostrar un aviso y volver al menu principal
                    AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    alert.setCancelable(false);
                    alert.setTitle(getString(R.string.menuTextoPagoTarjeta));

                    alert.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
                    alert.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Goes back before starting the browser, so the app shows the menu
                            // when the user returns.
                            Volver();

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create().show();
                }
            }
            else {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    private class CargarUriCarroCompraSaldo extends AsyncTask<RegistroOpcionCompraSaldo, Void, String> {

        private int error = 1;

        @Override
        protected String doInBackground(RegistroOpcionCompraSaldo... par) {
            try {
                // Builds the top-up cart URL from the chosen option's offer id and amount.
                return ServicioCuenta.ObtenerUriCarroCompraSaldo2(par[0].getIdOferta(), par[0].getImporte(),
                        ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String uriCompraSaldo) {

            if (uriCompraSaldo != null) {

                WebView myWebView = (WebView)findViewById(R.id.reservas_webView);

                myWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));  //Color de fondo blanco

                WebSettings settings = myWebView.getSettings();
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setJavaScriptEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAllowContentAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);

                myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                myWebView.setWebViewClient(new WebViewClient() {
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        progressDialog.show();

                        String nombrePagina = "";
                        try
                        {
                            URL u = new URL(url);
                            String path = u.getPath();
                            String[] arrPath = path.split("/");
                            nombrePagina = arrPath[arrPath.length - 1];
                        }
                        catch (Exception e)
                        {
                            Log.i("", "++++++++ Exception :" + e);
                        }

                        //Control de las url de retorno de la vuelta del pago con tarjeta
                        if (nombrePagina.equals("ReturnOK.aspx")) {

                            // The top-up return pages use their own success and failure texts.
                            MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
                            Volver();
                        }
                        else if (nombrePagina.equals("ReturnKO.aspx")) {

                            MostrarAlerta(getString(R.string.perfilErrorRecargaReturnKO));
                            Volver();
                        }
                    }

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                                final String failingUrl) {

                        MostrarAlerta(getString(R.string.perfilErrorRecargaError));
                    }
                });

                if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(uriCompraSaldo)) {

                    //Cargar el webview
                    viewFlipper.setDisplayedChild(28);
                    myWebView.loadUrl(uriCompraSaldo);
                }
                else {

                    //Mostrar un aviso y abrir el pago en el navegador
                    AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    alert.setCancelable(false);
                    alert.setTitle(getString(R.string.menuTextoPagoTarjeta));

                    alert.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
                    // Here OK only opens the browser, and the screen stays on the top-up child.
                    alert.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCompraSaldo));
                            startActivity(browserIntent);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create().show();
                }
            }
            else {

                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

	// TAREAS ASINCRONAS


	private class CargarEliminarTarjetaCliente extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... idTarjeta)
		{
            try {
                // Deletion returns the service's true or false; an exception gives null, which is
                // shown as an unknown error.
                return ServicioCuenta.EliminarTarjetaCliente(idTarjeta[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			ActividadPerfil.this.progressDialog.dismiss();
			
			if (result != null)
			{
				if (result)
				{
					// After a deletion, the card list reloads.
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.PerfilTextoTarjetaEliminadaCorrectamente), "");
					ActividadPerfil.this.progressDialog.show();
					new CargarObtenerTarjetasCliente().execute();
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.PerfilTextoNoSeHaPodidoEliminarTarjeta), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorDesconocido), "");
			}
			

		}
	}
	
	private class CargarObtenerTarjetasCliente extends AsyncTask<Void, Void, List<RegistroListadoTarjeta>>
	{
		private int error = 1;
		@Override
		protected List<RegistroListadoTarjeta> doInBackground(Void... v)
		{
            try {
                // Loads the saved cards into child 22, even when the list is empty. Tapping a card
                // asks whether to delete it.
                return ServicioCuenta.ObtenerTarjetasCliente(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}
		
		@Override
		protected void onPostExecute(final List<RegistroListadoTarjeta> tarjetas)
		{
            findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
			if (tarjetas != null)
			{
				viewFlipper.setDisplayedChild(22);

				final ListView listaMediosPago = (ListView) findViewById(R.id.perfil_listViewMediosPago);
				
				listaMediosPago.setAdapter(new ListadoMediosDePAgo(ActividadPerfil.this, tarjetas));
				
				listaMediosPago.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, final View v, final int position, long id)
					{
						AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
						alertDialog.setTitle(getString(R.string.PerfilTextoEliminarTarjeta));

						alertDialog.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// position is final, so the dialog's listener reads the
										// card that was tapped.
										RegistroListadoTarjeta rlt = (RegistroListadoTarjeta)tarjetas.get(position);
                                        // mostrar progress dialog
                                        progressDialog.show();
                                        // invocar tarea asincrona
										new CargarEliminarTarjetaCliente().execute(rlt.getIdTarjeta());
									}
								});

						alertDialog.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
								{
									@Override public void onClick(DialogInterface dialog, int which) {}
								});

						alertDialog.create().show();
					}
				});
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			ActividadPerfil.this.progressDialog.dismiss();
		}
	}
	
	private class CargarCambiarPassword extends AsyncTask<String, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(String... args)
		{
			try {
                // The result has three states: true when changed, false when the service refuses,
                // null after an exception.
                return ServicioCuenta.EnviarPasswordCambiar(args[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                // el codigo de error no se guarda; se muestra el mensaje por defecto
            }
            return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaCambiada), "");
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaNoCambiada), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			ActividadPerfil.this.progressDialog.dismiss();
		}
	}
	
	private class CargarObtenerDetalleCuota extends AsyncTask<Void, Void, RegistroListadoCuota>
	{
		private int idCuota;
		private String tipo;

		public CargarObtenerDetalleCuota(int _idCuota, String _tipo)
		{
			this.idCuota = _idCuota;
			this.tipo = _tipo;
		}

		@Override
		protected RegistroListadoCuota doInBackground(Void... v) {
            try {
                // Loads one fee's detail into child 20.
                return ServicioCuenta.ObtenerDetalleCuota(idCuota, tipo, ActividadPerfil.this);
            } catch (Excepcion e) {
                // se informa del error en onPostExecute
            }
            return null;
		}

		@Override
		protected void onPostExecute(RegistroListadoCuota result)
		{
			if (result != null) {

                LinearLayout isPoliticaContratacion = (LinearLayout) findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);

                TextView textViewDescripcion = (TextView) findViewById(R.id.cuotas_textViewDescripcion);
				TextView textViewFechaIni = (TextView) findViewById(R.id.cuotas_textViewFichaIni);
				TextView textViewFechaFin = (TextView) findViewById(R.id.cuotas_textViewFechaFin);
				Button buttonComprarCuota = (Button) findViewById(R.id.cuotas_buttonComprarCuota);

                // The terms row shows only when a contract URL exists, the fee can be renewed and
                // fee purchase is enabled. The last two conditions also enable the renew button.
                if ((!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase(""))
                        && result.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas()) {
                    isPoliticaContratacion.setVisibility(View.VISIBLE);
                } else {
                    isPoliticaContratacion.setVisibility(View.GONE);
                }

				textViewDescripcion.setText(result.getDescripcion());
				textViewFechaFin.setText(String.format("%s", Utils.StringFechaNormalARegional(result.getStrFechaRenovacion())));
				textViewFechaIni.setText(String.format("%s", Utils.StringFechaNormalARegional(result.getStrFechaAlta())));

				if (result.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas())
				{
					// The fee is stored in the button's tag for buttonSuscribirCuota_Click. The
					// text colour comes from the theme's colorPrincipal attribute.
					buttonComprarCuota.setTag(result);
					buttonComprarCuota.setEnabled(true);
					TypedValue tvalue = new TypedValue();
					getTheme().resolveAttribute(R.attr.colorPrincipal, tvalue, true);
					buttonComprarCuota.setTextColor(tvalue.data);
					buttonComprarCuota.setText(String.format("%s (%s)", getString(R.string.perfilTextCuotasRenovar), Utils.FormatearPrecioInternalizacion(result.getPrecio())));
				}
				else
				{
					buttonComprarCuota.setEnabled(false);
					buttonComprarCuota.setTextColor(0xFFBDBDBD);
					buttonComprarCuota.setText(String.format("%s", getString(R.string.perfilTextCuotasNoSePuedeRenovar)));
				}
				
				viewFlipper.setDisplayedChild(20);
			}
			else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargandoDetalleCuota), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarObtenerUriCarroCompraCuotaNueva extends AsyncTask<Void, Void, String>
	{
		private String identificadorCuota;
		private String tipo;
		private int error = 1;

		public CargarObtenerUriCarroCompraCuotaNueva(String _identificadorCuota, String _tipo)
		{
			this.identificadorCuota = _identificadorCuota;
			this.tipo = _tipo;
		}

		@Override
		protected String doInBackground(Void... v) {
            try {
                // Gets the cart URL for a fee bought from the for-sale list, by identifier and
                // type.
                return ServicioCuenta.ObtenerUriCarroCompraCuotaNueva(identificadorCuota, tipo, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			if (result != null) {
				final WebView webView1 = (WebView) findViewById(R.id.reservas_webView);
                WebSettings webSettings = webView1.getSettings();

                webView1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAllowContentAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webView1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                 webView1.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						progressDialog.show();
						String fileName = "";
						try {
							String[] separated = new URL(url).getPath().split("/");
							fileName = separated[separated.length - 1];
						}
						catch (Exception ex)
						{
							Log.i("", "++++++++ Exception :" + ex);
						}

						if (fileName.equals("ReturnOK.aspx"))
						{
							MostrarAlerta(getString(R.string.textPagadoCorrectamente));
							Volver();
						}
						else if(fileName.equals("ReturnKO.aspx"))
						{
							MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
							Volver();
						}

					}

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					{
						MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
						Volver();
					}
                });

				if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(result))
				{
					viewFlipper.setDisplayedChild(28);
					webView1.loadUrl(result);
				}
				else
				{
					AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
					alertDialog.setCancelable(false);
					alertDialog.setTitle(getString(R.string.menuTextoPagoTarjeta));
					alertDialog.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));

					alertDialog.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
							startActivity(browserIntent);
						}
					});

					alertDialog.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});

					alertDialog.create().show();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarCrearBonoYDejarPendienteDePagoEnCentro extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... args)
		{
            try {
                // Creates the voucher and leaves it pending for payment at the centre, through the
                // variant with textoIdMonitor when it is set. Any failure shows an unknown-error
                // warning.
                if (textoIdMonitor.isEmpty()) {
                    return ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro(args[0], ActividadPerfil.this);
                } else {
                    return ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro2(args[0], textoIdMonitor, ActividadPerfil.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();

			if (result != null && result)
			{
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilRecargaReturnOK),"");
			}
			else
			{
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorDesconocido),"");
			}
		}
	}

	private class CargarCrearBonoYPagarConSaldo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... args)
		{
            try {
                // Creates the voucher and pays it from the balance, choosing the variant by the
                // same rule.
                if (textoIdMonitor.isEmpty()) {
                    return ServicioCuenta.CrearBonoYPagarConSaldo(args[0], ActividadPerfil.this);
                } else {
                    return ServicioCuenta.CrearBonoYPagarConSaldo2(args[0], textoIdMonitor, ActividadPerfil.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();

			if (result != null && result)
			{
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilRecargaReturnOK),"");
			}
			else
			{
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorDesconocido),"");
			}
		}
	}

	private class CargarObtenerOpcionesPagoBono extends AsyncTask<Integer, Void, OpcionesPagoReservaAgenda>
	{
		private int error = 1;
		private int idBono = 0;

		@Override
		protected OpcionesPagoReservaAgenda doInBackground(Integer... idBonoDisponible)
		{
            try {
                // The voucher id is kept for the delegate, which starts the chosen purchase.
                idBono = idBonoDisponible[0];
                return ServicioCuenta.ObtenerOpcionesPagoBono(idBonoDisponible[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(OpcionesPagoReservaAgenda result)
		{
			if (result != null)
			{
				// Centre, balance and card availability come from the server, and the pending
				// amount fills both amount arguments.
				final boolean pagoCentroHabilitado = result.isPagoCentroHabilitado();
				final boolean pagoContraSaldoHabilitado = result.isPagoSaldoHabilitado();
				final double importePendiente = result.getImportePendiente();
				final double importePendienteSeguroCancelacion = result.getImportePendiente();
				final boolean pagoConTarjetaHabilitado = result.isPagoTarjetaHabilitado();

				final ArrayList<ConceptoPago> conceptosDePago = new ArrayList<>();

				OpcionesDePago opcionesDePago = new OpcionesDePago(pagoCentroHabilitado,
						pagoContraSaldoHabilitado,
						importePendiente, importePendienteSeguroCancelacion,
						false,
						pagoConTarjetaHabilitado,
						false,
						false,
                        false,
						conceptosDePago);

				// The three buttons map to the three purchase tasks: centre, balance and card
				// cart.
				AlertaOpcionesPagoDelegate alertaOpcionesDePago = new AlertaOpcionesPagoDelegate()
				{
					@Override
					public void onBotonSeleccion_AlertaOpcionesPago_Click(int botonPulsado)
					{
						if (botonPulsado == 0) // PAGO CENTRO
						{
							progressDialog.show();
							new CargarCrearBonoYDejarPendienteDePagoEnCentro().execute(idBono);
						}
						else
						if (botonPulsado == 1) // PAGO CON SALDO
						{
							progressDialog.show();
							new CargarCrearBonoYPagarConSaldo().execute(idBono);
						}
						else
						if (botonPulsado == 2) // PAGO CON TARJETA
						{
							progressDialog.show();
							new CargarUriCarroCompraBono().execute(idBono);
						}
					}

					@Override
					public void onBotonCancelar_AlertaOpcionesPago_Click() {}

					@Override
					public void onCheckBox_AlertaOpcionesPago_Click(boolean isChecked) {}

				};

				AlertaOpcionesPago opcionesPago = new AlertaOpcionesPago(ActividadPerfil.this, opcionesDePago, false, alertaOpcionesDePago);
				opcionesPago.show();
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarObtenerDetalleBono extends AsyncTask<Void, Void, RegistroListadoBono>
	{
		private int idBono;

		public CargarObtenerDetalleBono(int _idBono)
		{
			this.idBono = _idBono;
		}

		@Override
		protected RegistroListadoBono doInBackground(Void... v) {
            try {
                return ServicioCuenta.ObtenerDetalleBonoDisponible(this.idBono, ActividadPerfil.this);
            } catch (Excepcion e) {
                // se informa del error en onPostExecute
            }
            return null;
		}

		@Override
		protected void onPostExecute(RegistroListadoBono result)
		{
			// Fills the voucher detail child 21.
			if (result != null) {

                LinearLayout isPoliticaContratacion = (LinearLayout) findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);

                TextView textViewNombre = (TextView) findViewById(R.id.bonos_textViewDetalleBonoNombre);
				TextView textViewFecha = (TextView) findViewById(R.id.bonos_textViewDetalleBonoFecha);
				TextView textViewRestantes = (TextView) findViewById(R.id.bonos_textViewDetalleBonoRestantes);
				TextView textViewPrecio = (TextView) findViewById(R.id.bonos_textViewDetalleBonoPrecio);
				ImageView imageViewBono = (ImageView) findViewById(R.id.bonos_imageViewQR);
				ImageView imageViewBonoPorDefecto = (ImageView) findViewById(R.id.bonos_imageViewQRPorDefecto);

				textViewNombre.setText(result.bono);
				textViewFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(result.strFechaCompra)));
				textViewRestantes.setText(String.format("%s", result.getCantidadRestante()));
				textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(result.getPrecio())));

				// Non-empty QR text is drawn as a 300 px QR code. Empty text or an encoding
				// failure shows the default image instead.
				if (result.getQr().length() > 0)
				{
					imageViewBono.setVisibility(View.VISIBLE);
					imageViewBonoPorDefecto.setVisibility(View.GONE);

					try
					{
						QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(result.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
						Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
						imageViewBono.setImageBitmap(bitmap);
					}
					catch (Exception ex)
					{
						imageViewBono.setVisibility(View.GONE);
						imageViewBonoPorDefecto.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					imageViewBono.setVisibility(View.GONE);
					imageViewBonoPorDefecto.setVisibility(View.VISIBLE);
				}

				viewFlipper.setDisplayedChild(21);
			}
			else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargandoDetalleBono), "");
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the positions for the sport id; the default error code is 105.
	 */
	private class CargarPosiciones extends AsyncTask<Integer, Void, List<RegistroListadoPosicion>> {
		private int error = 105;

		@Override
		protected List<RegistroListadoPosicion> doInBackground(Integer... datos) {
			try {
				return ServicioClub.ObtenerListadoPosiciones(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoPosicion> result) {
			if (result != null) {
				LinearLayout llPosicion = (LinearLayout) findViewById(R.id.perfil_linearLayoutPosion);
				llPosicion.setVisibility(View.VISIBLE);
				Button botonNivel = (Button) findViewById(R.id.perfil_botonActualizarNivel);
				// Preselects the first position whose text equals the stored one.
				if(result.size() > 0){
					Spinner spinner_posicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
					spinner_posicion.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, result));
					for (int i = 0; i < result.size(); i++) {
						RegistroListadoPosicion posicion = result.get(i);
						if (posicion_seleccionada.equals(posicion.GetPosicion())) {
							spinner_posicion.setSelection(i);
							break;
						}
					}
				} else {
					llPosicion.setVisibility(View.GONE);
				}
				LinearLayout llNivel = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
				// If both the levels row and the positions row ended up hidden, there is nothing
				// to edit, so a no-data warning is shown; otherwise child 4 opens.
				if ((llNivel.getVisibility() != View.VISIBLE) && (llPosicion.getVisibility() != View.VISIBLE)) {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				} else {
					viewFlipper.setDisplayedChild(4);
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the levels for the sport, preselects the stored level and locks the spinner when
	 * levels may not be changed. It always chains CargarPosiciones afterwards.
	 */
	private class CargarNiveles extends AsyncTask<Integer, Void, List<RegistroListadoNivel>> {
		private int error = 104;

		@Override
		protected List<RegistroListadoNivel> doInBackground(Integer... datos) {
			try {
				return ServicioClub.ObtenerListadoNiveles(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {
			if (result != null) {
				LinearLayout llNivel = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
				llNivel.setVisibility(View.VISIBLE);
				Spinner spinner_nivel;
				if(result.size() > 0){
					spinner_nivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
					spinner_nivel.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, result));
					for (int i = 0; i < result.size(); i++) {
						RegistroListadoNivel nivel = result.get(i);
						if (nivel_seleccionado.equals(nivel.GetNivel())) {
							spinner_nivel.setSelection(i);
							break;
						}
					}
					if (!DatosSesion.GetPuedeModificarNiveles()) {
						spinner_nivel.setEnabled(false);
					}
				} else {
					llNivel.setVisibility(View.GONE);
				}
				// The positions task decides whether child 4 opens, using the levels row
				// visibility set here.
				new CargarPosiciones().execute(id_deporte_seleccionado);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			// Dismissed while CargarPosiciones is still running; that task dismisses again when it
			// finishes.
			progressDialog.dismiss();
		}
	}

	/**
	 * First step of the level chain. It shows the score and ranking, hides the lower-level arrow
	 * when levels may not be changed, then loads the levels.
	 */
	private class CargarObtenerFichaNivelDeporte extends AsyncTask<Integer, Void, FichaNivelDeporte> {
		@Override
		protected FichaNivelDeporte doInBackground(Integer... datos) {
			try {
				return ServicioCuenta.ObtenerFichaNivelDeporte(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaNivelDeporte result) {
			if (result != null) {
				TextView txtPuntacion = (TextView) findViewById(R.id.perfil_textViewPuntacion);
				TextView txtRanking = (TextView) findViewById(R.id.perfil_textViewRnking);

				ImageView arrowBajoNivelImageView = (ImageView) findViewById(R.id.perfil_imageViewArrowBajoNivel);
				if (!DatosSesion.GetPuedeModificarNiveles()) {
					arrowBajoNivelImageView.setVisibility(View.GONE);
				}
				txtPuntacion.setText(String.format(Locale.getDefault(), "%d", result.GetPuntuacion()));
				txtRanking.setText(String.format(Locale.getDefault(), "%d", result.GetRanking()));

				progressDialog.show();
				new CargarNiveles().execute(id_deporte_seleccionado);

			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorCargarNiveles), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarAnularCuentaUsuario extends AsyncTask<Void, Void, Boolean> {
		private int error = 1;

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Cancels the account with an empty first argument. An exception counts as failure
				// and keeps the default error code 1.
				return ServicioCuenta.AnularCuentaUsuario("", ActividadPerfil.this);
			} catch (Excepcion e) {

				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// Empty strings and zeros reset the stored session before the login starts with the
				// logout flag.
				DatosSesion.iniciarDatosSesion("", "", 0, 0, "");
				Intent i = new Intent(getApplicationContext(), ActividadLogin.class);
				// Clearing the task leaves only the login screen, opened with "cerrarSesion" set.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("cerrarSesion", true);
				ActividadPerfil.this.startActivity(i);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}
	}

	private class CargarInformacionDsiponibilidad extends AsyncTask<Void, Void,  FichaInformacionDisponibilidadAvisoPartidas> {

		@Override
		protected FichaInformacionDisponibilidadAvisoPartidas doInBackground(Void... params) {
			try {
				// Fills availability child 5: the switch, the notice hours, the weekday and
				// weekend times in regional form and the seven day boxes.
				return ServicioCuenta.ObtenerFichaInformacionDisponibilidadAvisoPartidas(ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute( FichaInformacionDisponibilidadAvisoPartidas result) {
			if (result != null) {
				CheckBox cbDisponible = (CheckBox)findViewById(R.id.disponibilidad_chekboxDisponible);
				TextView etAntelacion = (TextView)findViewById(R.id.disponibilidad_editTextAntelacion);
				Button spinnerHorarioEntreSemanaDsd = (Button)findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
				Button spinnerHorarioEntreSemanaHasta = (Button)findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
				Button spinnerHorarioFinSemanaDsd = (Button)findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
				Button spinnerHorarioFinSemanaHasta = (Button)findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
				CheckBox cbLunes = (CheckBox)findViewById(R.id.disponibilidad_checkboxLunes);
				CheckBox cbMartes = (CheckBox)findViewById(R.id.disponibilidad_checkboxMartes);
				CheckBox cbMiercoles = (CheckBox)findViewById(R.id.disponibilidad_checkboxMiercoles);
				CheckBox cbJueves = (CheckBox)findViewById(R.id.disponibilidad_checkboxJueves);
				CheckBox cbViernes = (CheckBox)findViewById(R.id.disponibilidad_checkboxViernes);
				CheckBox cbSabado = (CheckBox)findViewById(R.id.disponibilidad_checkboxSabado);
				CheckBox cbDomingo = (CheckBox)findViewById(R.id.disponibilidad_checkboxDomingo);


				cbDisponible.setChecked(result.GetDisponibleServicioAvisoPartidas());
				// The notice time is written as a plain number, the same form that
				// buttonAntelacion_Click writes and ActualizarDisponibilidad parses.
				etAntelacion.setText(String.format(Locale.getDefault(), "%d", result.GetTiempoMinimoAviso()));
				spinnerHorarioEntreSemanaDsd.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicioLaboral()));
				spinnerHorarioEntreSemanaHasta.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFinLaboral()));
				spinnerHorarioFinSemanaDsd.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicioFinSemana()));
				spinnerHorarioFinSemanaHasta.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFinFinSemana()));

				cbLunes.setChecked(result.GetLunes());
				cbMartes.setChecked(result.GetMartes());
				cbMiercoles.setChecked(result.GetMiercoles());
				cbJueves.setChecked(result.GetJueves());
				cbViernes.setChecked(result.GetViernes());
				cbSabado.setChecked(result.GetSabado());
				cbDomingo.setChecked(result.GetDomingo());

				viewFlipper.setDisplayedChild(5);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarOperacionesMonedero extends AsyncTask<Void, Void,  List<RegistroOperacionSaldo>> {

		@Override
		protected List<RegistroOperacionSaldo> doInBackground(Void... params) {
			try {
				// Second step of the balance load. It fills the wallet list and keeps child 6; on
				// failure it returns to the menu.
				return ServicioCuenta.ObtenerOperacionesMonedero(ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute( List<RegistroOperacionSaldo> result) {
			if (result != null) {
				ListView listViewOperacionesMonedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);
				if (listViewOperacionesMonedero != null) {
					listViewOperacionesMonedero.setAdapter(new ListadoOperacionesMonedero(ActividadPerfil.this, result));
					viewFlipper.setDisplayedChild(6);
				}

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				viewFlipper.setDisplayedChild(0);
			}
			// Ends the progress dialog started before CargarObetenerSaldoActual.
			progressDialog.dismiss();
		}
	}

	private class CargarOpcionesCargaSaldo extends AsyncTask<Void, Void, List<RegistroOpcionCompraSaldo>> {
		private int error = 1;
		@Override
		protected List<RegistroOpcionCompraSaldo> doInBackground(Void... params) {
			try {
				// Loads the top-up offers for the spinner in child 7.
				return ServicioCuenta.ObtenerOpcionesCompraSaldo(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute( List<RegistroOpcionCompraSaldo> result) {
			if (result != null) {
				LinearLayout llCheck = (LinearLayout) findViewById(R.id.perfil_saldo_linearLayout_checkBoxContratacion);
				// The terms row shows only when a contract URL exists; buttonCargarSaldo_Click
				// checks the box under the same condition.
				if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")) {
					llCheck.setVisibility(View.VISIBLE);
				}
				if (result.size() > 0){
					Spinner spinner_operacion_saldo = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
					spinner_operacion_saldo.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview_medium, result));
					viewFlipper.setDisplayedChild(7);
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarTransferirSaldo extends AsyncTask<Integer, Void, RespuestaPeticion> {
		private int error = 1;
		@Override
		protected RespuestaPeticion doInBackground(Integer... params) {
			try {
				// Sends importeTrnasferencia, as it stands when the task runs, to the friend's id.
				return ServicioCuenta.TransferirSaldo(params[0], importeTrnasferencia, ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaPeticion result) {
			if (result != null) {
				// A completed transfer returns to the menu. A refused one shows the server's error
				// text.
				if (result.isTransferenciaCompletada())	{
					viewFlipper.setDisplayedChild(0);
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, "", getString(R.string.textoTransferenciaCompletada));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,
							result.getError(),
							getString(R.string.textoTransferenciaNoRealizada));
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarTransferirSaldoQR extends AsyncTask<String, Void, RespuestaPeticion> {
		private int error = 1;
		@Override
		protected RespuestaPeticion doInBackground(String... params) {
			try {
				// Same as the friend transfer, but addressed by the scanned code.
				return ServicioCuenta.TransferirSaldoQR(params[0], importeTrnasferencia, ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaPeticion result) {
			if (result != null) {
				if (result.isTransferenciaCompletada())	{
					viewFlipper.setDisplayedChild(0);
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, "", getString(R.string.textoTransferenciaCompletada));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,
							result.getError(),
							getString(R.string.textoTransferenciaNoRealizada));
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarListadoFicheros extends AsyncTask<Void, Void, List<RegistroListadoFicherosGrupoColaborativo>> {
		private int error = 1;
		@Override
		protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Void... params) {
			try {
				// Loads the user's files into child 9. A tap fetches that file's download URL and
				// opens it with any app that can view it; failures are ignored.
				return ServicioCuenta.ObtenerFicheros(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoFicherosGrupoColaborativo> result) {
			progressDialog.dismiss();
			if (result != null) {
				if (!result.isEmpty()) {
					ListView listViewFichero = (ListView) findViewById(R.id.colaborativa_listViewFicheros);
					if (listViewFichero != null) {
						ListadoFicherosColaborativa listadoFicherosColaborativa = new ListadoFicherosColaborativa(ActividadPerfil.this, result);
						listViewFichero.setAdapter(listadoFicherosColaborativa);
						listViewFichero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id) {
								RegistroListadoFicherosGrupoColaborativo documento = (RegistroListadoFicherosGrupoColaborativo) a.getItemAtPosition(position);
								progressDialog.show();
								new Utils.CargarObtenerUriFichero(ActividadPerfil.this, documento.getIdFicheroDescarga(), new OnObtenerUriFicheroListener() {
									@Override
									public void onUrlObtenida(String s) {
										progressDialog.dismiss();
										try {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								}).execute();
							}
						});
					}
					viewFlipper.setDisplayedChild(9);
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}
	}

	private class ObtenerBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>> {
		private int error = 1;
		@Override
		protected List<RegistroListadoMovimientoBono> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerBonosDisponiblesParaVenta(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMovimientoBono> result) {
			if (result != null) {
				if (result.size() > 0){
					viewFlipper.setDisplayedChild(13);
					Spinner spinner_operacion_bono = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);
					spinner_operacion_bono.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview_medium, result));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

}
