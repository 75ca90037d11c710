package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuario;
import es.caldevo.matchpoint.library.AlertaDetalleCargo.AlertaDetalleCargo;
import es.caldevo.matchpoint.library.AlertaDetalleCargoBancario.AlertaDetalleCargoBancario;
import es.caldevo.matchpoint.library.AlertaDetalleDeuda.AlertaDetalleDeuda;
import es.caldevo.matchpoint.library.AlertaHistorialPuntos.AlertaHistorialPuntos;
import es.caldevo.matchpoint.library.AlertaNivelesExplicacion.AlertaNivelesExplicaciones;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.AlertaOpcionesCuentaPErfil;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.AlertaPrefijosPaises;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.OnPaisSeleccionado;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 */
public class ActividadPerfil extends Actividad {

    // +------------------+
    // | CONSTANTES       |
    // +------------------+

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

    static final int DATE_PICKER_ID = 1111; // DatePicker

    // +------------------+
    // | PROPIEDADES      |
    // +------------------+

    private static File captureFile;
    private static boolean iniciarDatosSessionPorDatosCambiados;

    private Button botonPrivacidad;
    private RegistroListadoPais paisSeleccionado = new RegistroListadoPais();

    private String codigoActual;


    /// True si se ha cargado la información de la privacidad
    private Boolean privacidadCargada = false;

    /// True si se ha cargado la información de la lista de partidas
    private Boolean partidasCargadas = false;

    private Boolean deportesCargados = false;

    private AlertDialog alertDialogPrincipalListadoAmigos;

    /// Fotografía codificada en Base64 que se añadirá al perfil
    private String fotografia = "";

    private AlertaOpcionesCuentaPErfil alertaOpcionesCuentaPerfil;
    private AlertaDetalleDeuda alertaDetalleDeuda;
    private AlertaDetalleCargo alertaDetalleCargo;
    private AlertaDetalleCargoBancario alertaDetalleCargoBancario;
    private AlertaCambioUsuario alert;

    private LoyaltyInformacionCliente loyaltyInformacionClienteActual;

    /// Preferencias con la configuración de las notificaciones
    private SharedPreferences sP;

    // Deportes
    private int id_deporte_seleccionado = 0;
    private String nombre_deporte_seleccionado = "";

    // Nivel
    private String nivel_seleccionado = "";

    // Posición en el terreno de juego
    private String posicion_seleccionada = "";

    private boolean saltarPantalla0 = false;
    private boolean hazFinishAlVolver = false;
    private String textoIdMonitor = "";
    private boolean saltarPantallaCategoriasBonosDisponiblesParaVenta = false;
    private boolean vengoDeLaWebHome = false;

    // Constructor
    public ActividadPerfil() {
        super();
    } // ActividadPerfil

    public static Bitmap RotarBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotation builds a new bitmap with filtering and leaves the source untouched. For angles
        // that are not multiples of 90, the output bounds grow to fit the rotated image.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void desactivarView(View v) {
        v.setEnabled(false);
        // The view is both disabled and dimmed to 70% opacity so that it looks inactive.
        v.setAlpha(0.7F);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the birth date picker id creates a dialog, and any other id gives null. The picker
        // always opens on today's date, not on the date already in the field.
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
     * DatePicker months are zero-based, so one is added before the date text is built. For
     * example, 3/0/2000 becomes "3/1/2000". That day/month/year string is then converted to the
     * regional format.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).setText(Utils.StringFechaNormalARegional(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }
    };

    private int idCategoriaSeleccionada;

    private double saldoACtual;

    /**
     * Gestiona el evento de pulsación sobre el botón de opciones de saldo
     * en el perfil del usuario
     */
    public void buttonCargarOpciones_Click(View v) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

        builder.setTitle(getString(R.string.partidasTextoOpciones));

        // Botones
        final List<String> arrayOpciones = new ArrayList<String>();
        // The transfer option appears only if transfers are enabled and the current balance is
        // above zero. Cancel is always the last entry, so the list is never empty.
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
                // The option is matched by its displayed text rather than by position, because the
                // entries vary with what the session allows.
                String textoOpcion = arrayOpciones.get(which);
                if (textoOpcion.equals(Utils.capitalize(getString(R.string.textoTransferenciaSaldo)))) buttonTransferirSaldo_Click(null);
                else if (textoOpcion.equals(Utils.capitalize(getString(R.string.perfilBotonRecargarSaldo)))) {
                    progressDialog.show();
                    new CargarOpcionesCargaSaldo().execute();
                } else if (textoOpcion.equals(getString(R.string.circuloBotonCancelar))) { /* CANCELAR */ }
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    } // buttonCargarOpciones_Click


    private double importeTrnasferencia = 0.0;




    /**
     * Se ejecuta cuando se reanuda la actividad
     */
    @Override
    public void onResume() {
        super.onResume();
        // If no client is selected the screen cannot be used, so an authentication warning is
        // shown and the activity closes. onCreate skips all setup in that case, and this check
        // covers returning to the screen after the session was cleared.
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
        // setContentView and the flipper lookup run before super.onCreate, so the base activity
        // may already rely on viewFlipper. Any exception or Error during setup shows a generic
        // load error and closes the screen.
        try {

            // Inicializar
            setTheme(Config.GetTema());
            setContentView(R.layout.ventana_perfil);
            viewFlipper = (ViewFlipper) findViewById(R.id.perfil_viewFlipperContenido);

            super.onCreate(savedInstanceState);

            if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {

                // Detectar el cambio en el control de selección de usuario
                CargarSeccionSwitch();
                // Cargar el menú de la ventana
                CargarMenu();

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

                Bundle extras = getIntent().getExtras();
                // The intent extras are checked in a fixed order and only the first match is used.
                // "textABuscar" wins over "Perfil", which wins over bono category or parameters,
                // then "niveles", "bonos", "cuotas" and "saldo". The child index picks the flipper
                // page for each entry point.
                if (extras != null && getIntent().hasExtra("textABuscar")) {
                    viewFlipper.setDisplayedChild(24);
                    findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
                    progressDialog.show();
                    hazFinishAlVolver = true;
                    new CargarObtenerCuotasDisponiblesParaVenta().execute(getIntent().getStringExtra("textABuscar"));

                } else if (extras != null && getIntent().hasExtra("Perfil")) {
                    Boolean vengoDeVentanaPadre = getIntent().getBooleanExtra("Perfil", false);
                    if (vengoDeVentanaPadre) {
                        viewFlipper.setDisplayedChild(1);
                        saltarPantalla0 = true;
                        progressDialog.show();
                        new CargarInformacionPersonal().execute();
                    }
                } else if (extras != null && (getIntent().hasExtra("id_categoria_bono") || getIntent().hasExtra("parametros"))) {
                    viewFlipper.setDisplayedChild(15);
                    vengoDeLaWebHome = true;
                    progressDialog.show();
                    idCategoriaSeleccionada = getIntent().getIntExtra("id_categoria_bono",0);
                    textoIdMonitor =  getIntent().getStringExtra("parametros");
                    new ObtenerBonosDisponiblesParaVenta2(idCategoriaSeleccionada, textoIdMonitor).execute();
                } else if (extras != null && getIntent().hasExtra("niveles")) {
                    progressDialog.show();
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(3);
                    new CargarListadoNiveles().execute();
                } else if (extras != null && getIntent().hasExtra("bonos")) {
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(10);
                    if (DatosSesion.GetDisponibleCompraBonos())
                        findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);
                } else if (extras != null && getIntent().hasExtra("cuotas")) {
                    saltarPantalla0 = true;
                    viewFlipper.setDisplayedChild(17);
                    if (DatosSesion.GetDisponibleCompraCuotas())
                        findViewById(R.id.cuotas_linearLayoutComprar).setVisibility(View.VISIBLE);
                } else if (extras != null && getIntent().hasExtra("saldo")) {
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


                        // Every keystroke starts a new request, with no minimum length. Several
                        // requests may be in flight at once and can finish in any order.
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


                       // A search is sent when the field is cleared, so the full list comes back,
                       // or once it holds more than two non-space characters. One or two
                       // characters, or spaces alone, send nothing. For example, "a b" has 2 such
                       // characters and is skipped, and "ab c" has 3 and is sent.
                       if(s.length() == 0 || s.toString().replace(" ", "").length() > 2) new CargarObtenerCuotasDisponiblesParaVenta().execute(s.toString());


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                if (DatosSesion.getlOYALTY_Habilitado()){
                    progressDialog.show();
                    new CargarLoyaltyObtenerInformacionCliente().execute();
                }



            }
        } catch (Exception | Error e) {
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
        boolean silenciarPartidas = sP.getBoolean("silenciarPartidas", false);
        boolean silenciarNoticias = sP.getBoolean("silenciarNoticias", false);
        boolean silenciarChats = sP.getBoolean("silenciarChats", false);
        boolean silenciarCentro = sP.getBoolean("silenciarCentro", false);

        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo)).setChecked(silenciarTodos);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas)).setChecked(silenciarPartidas);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias)).setChecked(silenciarNoticias);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats)).setChecked(silenciarChats);
        ((CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro)).setChecked(silenciarCentro);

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
        progressDialog.show();
        // An argument of 1 updates privacy, while the profile button passes 0.
        new ActualizarPerfil().execute(1);
    }

    /**
     * Acción sobre el botón de añadir tarjeta
     *
     * @param view Vista
     */
    public void buttonAnyadirTarjeta_Click(View view) {

        progressDialog.show();
        new CargarObtenerUriRegistroNuevaTarjeta().execute();

    }  // buttonAnyadirTarjeta_Click


    public void buttonActualizarPerfil_Click(View View) {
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
            // If no app can handle the link, the resulting exception is ignored and the tap does
            // nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion())));
        } catch (Exception e) {
            // Sin aplicación que pueda abrir la URL
        }
    }

    public void buttonIntroducirImporte_Click(View v) {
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

                editTextImporte.setText(editTextImporte.getText().toString().replace(",", "."));

                try {
                    // Commas are first turned into dots so that a decimal comma such as "12,5"
                    // parses with Double.valueOf. An amount above the current balance is rejected
                    // with a warning. Unparsable text throws and is only logged, so the dialog
                    // closes with no change.
                    if (Double.valueOf(editTextImporte.getText().toString()) <= saldoACtual) {
                        importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
                        // The seek bar only takes ints, so the fraction is dropped: 12.75 moves
                        // the bar to 12. The exact amount is still kept in importeTrnasferencia
                        // and shown in the label.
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
        if (window != null)
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Acción sobre el botón de elegir la fecha de nacimiento
     *
     * @param view Vista
     */
    public void buttonElegirFecha_Click(View view) {

        // The dialog is built and shown directly, not through showDialog, so a new picker is
        // created on every tap.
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

        String foto = "", nombre = "", apellido1 = "", apellido2 = "", movil = "", email = "", sexo = "", domicilio = "", cp = "", localidad = "", provincia = "", telefono = "";
        Date fechaNacimiento = null;

        // An empty cached photo means no photo has been chosen this session, so the image shown in
        // the view is JPEG-encoded at quality 100 and cached. The cache means later saves reuse
        // that string and do not re-encode. If the view does not hold a BitmapDrawable, the cast
        // or getBitmap fails and the exception is swallowed, so an empty photo string is sent.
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
        // getSelectedItem returns null when the spinner has no items, and this line would then
        // throw. Here the spinner always has the three sex options set in onCreate.
        sexo = item.Id().toString();

        // Fecha nacimiento
        String fechaTextoNacimiento = ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).getText().toString();
        if (!Utils.StringIsNullOrEmpty(fechaTextoNacimiento)) {
            // The parse pattern comes from the session's regional date format, the same format the
            // date picker's text is converted into. Changing one without the other makes every
            // picked date fall into the parse failure branch.
            SimpleDateFormat mdyFormat = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha(), Locale.getDefault());
            try {
                fechaNacimiento = mdyFormat.parse(fechaTextoNacimiento);
            } catch (ParseException e1) {
                // A date that fails to parse is not left null: the deprecated Date constructor is
                // given year 1 (offset from 1900) and month 1 (zero-based, so February), giving 1
                // February 1901 at midnight. The service therefore gets a non-null placeholder
                // date, which is distinct from the null sent when the field is empty.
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

        // The country prefix and a space go in front only when the field has text, so an empty
        // mobile is sent as an empty string, not as a bare prefix. For example, prefix "+34" and
        // "600111222" give "+34 600111222".
        movil = String.format("%s%s", editTextMovil.getText().length() > 0 ? String.format("%s ", paisSeleccionado.getPrefix()) : "",editTextMovil.getText().toString() );
        nombre = editTextNombre.getText().toString();
        apellido1 = editTextApellido1.getText().toString();
        apellido2 = editTextApellido2.getText().toString();
        email = editTextEmail.getText().toString();
        domicilio = editTextDomicilio.getText().toString();
        // The landline follows the same rule as the mobile and takes the same selected country's
        // prefix. There is no separate prefix for this field.
        telefono = String.format("%s%s", editTextTelefono.getText().length() > 0 ? String.format("%s ", paisSeleccionado.getPrefix()) : "",editTextTelefono.getText().toString() );
        cp = editTextCodigoPostal.getText().toString();
        localidad = editTextLocalidad.getText().toString();
        provincia = editTextProvincia.getText().toString();

        // A service Excepcion is swallowed and reported as false, the same as an unsuccessful
        // update. Callers cannot tell the two apart.
        try {
            // Llamada al webservice
            return ServicioCuenta.ActualizarInformacionPersonal(foto, nombre, apellido1, apellido2, movil, email, sexo, fechaNacimiento,
                    domicilio, cp, localidad, provincia, telefono, this);
        } catch (Excepcion e) {
        }

        return false;
    } // ActualizarInformacionPersonal






}
