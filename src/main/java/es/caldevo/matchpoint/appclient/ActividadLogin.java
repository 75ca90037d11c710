/*
 * Takes the app from start to a logged-in home screen. Every way of choosing a club ends in
 * ConectarConCentro: a club build calls it with its own guid, while a generic build calls it from
 * a saved-club list, a push guid, or a club found by code, QR or name search. It runs
 * CargarConfigurarAplicacion in the background, and on success the club row is saved and the
 * ViewFlipper switches to the login form. From there the chain is CargarAutenticar, then
 * VolverACargarConfiguracion, then IrAPrincipal. The steps share the "data" preferences, the
 * static Config and DatosSesion, the one progress dialog, and centrosGuardados, which must match
 * the list adapter.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.caldevo.matchpoint.BD.AdminSQLiteCentros;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.conector.ServicioControl;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaCentrosConectar.AlertaCentrosConectar;
import es.caldevo.matchpoint.library.AlertaCentrosConectar.OnCentroConectarSeleccionado;
import es.caldevo.matchpoint.library.AlertaOpcionesConectar.AlertaOpcionesConectar;
import es.caldevo.matchpoint.library.AlertaOpcionesConectar.OnOpcionsConectarSeleccionada;
import es.caldevo.matchpoint.library.AlertaQR.AlertaQR;
import es.caldevo.matchpoint.library.ListadoGenericaMugendo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. Reads guid.txt: a club's build loads that club at once; a generic build lets the user
 * choose the club (the saved ones, or a new one by code, QR or name) and keeps the clubs chosen,
 * with the user name and a remembered password, in the local centro table. Then it loads the
 * club's configuration (Config.ConfigurarAplicacion) and logs in. The session screens open above
 * this one, so a logout that finishes them shows this screen again.
 */
public class ActividadLogin extends Activity {

    /**
     * Request code that onRequestPermissionsResult compares against to recognise the answer to the
     * camera request made by MostrarAlertaQR.
     */
    private static final int PERMISO_CAMARA = 1;

    /**
     * The "data" preferences, read for "Contrasenya" (non-empty means remember password),
     * "volver_a_generica" and "deviceId".
     */
    private SharedPreferences sP;
    /**
     * One dialog shared by every background task; it is shown before each execute, and each
     * onPostExecute dismisses it, as onPause also does.
     */
    private ProgressDialog progressDialog;
    private ViewFlipper viewFlipper;
    private EditText editTextUsuario;
    private EditText editTextContrasenya;
    /**
     * Set once in onCreate; it decides whether a club list, the change-club button and the connect
     * options exist at all.
     */
    private boolean esGenerica;
    /**
     * Rows behind the club ListView. A click uses its position as an index here, so the list must
     * be replaced together with the adapter, as MostrarSeleccionCentro does.
     */
    private List<RespuestaObtenerInformacionApp> centrosGuardados = new ArrayList<>();

    /**
     * A club picked in a dialog (by name or QR) gives its guid, and the app connects to it.
     */
    private final OnCentroConectarSeleccionado centroSeleccionado = new OnCentroConectarSeleccionado() {
        @Override
        public void onCentroSeleccionada(String guid) {
            // Goes through the normal guid path, with porCodigo false, whether the guid came from
            // the name search dialog or from a QR scan.
            ConectarConCentro(guid);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        setTheme(Config.GetTema());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_login);

        sP = getSharedPreferences("data", Context.MODE_PRIVATE);

        // Not cancelable, so the user cannot act on the screen while a task runs; only the code
        // dismisses it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Child 0 is the club choice and child 1 the login form, as MostrarSeleccionCentro and
        // MostrarLogin select them.
        viewFlipper = (ViewFlipper) findViewById(R.id.login_viewFlipperContenido);
        editTextUsuario = (EditText) findViewById(R.id.login_editTextUsuario);
        editTextContrasenya = (EditText) findViewById(R.id.login_editTextContrasenya);

        ListView listViewCentros = (ListView) findViewById(R.id.login_listViewCentros);
        listViewCentros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid only while centrosGuardados is the same list the adapter
                // was built from.
                ConectarConCentro(centrosGuardados.get(position).GetGuid());
            }
        });

        // Any one of the six generic flavours makes the build generic.
        esGenerica = Config.GetEsGenerica(this) || Config.GetEsGenericaMugendo(this) || Config.GetEsGenericaEuroindoor(this)
                || Config.GetEsGenericaEMS(this) || Config.GetEsGenericaAIProfessor(this) || Config.GetEsGenerica1969Holding(this);

        // A logout request wipes the stored password before any screen is filled, so the login
        // form that follows shows none.
        if (getIntent().getBooleanExtra("cerrarSesion", false))
            OlvidarCredenciales();

        if (!esGenerica) {
            // Returns early, so a club build never reads the push guid, the saved clubs or the
            // return flag.
            ConectarConCentro(Config.GetGuidAPP(this));
            return;
        }

        // A generic build opens the club of the push that started it, or else the last club used,
        // unless the profile asked to go back to the choice of club ("volver_a_generica").
        String guid = getIntent().hasExtra("guid") ? getIntent().getStringExtra("guid") : "";
        // The flag is read and removed at once, so it affects only this start.
        boolean volverAGenerica = sP.getBoolean("volver_a_generica", false);
        sP.edit().remove("volver_a_generica").apply();
        // Index 0 is the club with the highest id_centro, which is the one saved last; for
        // example, rows with id 3 and 5 list the club with id 5 first.
        centrosGuardados = ObtenerCentrosGuardados();
        if (guid.isEmpty() && !volverAGenerica && !centrosGuardados.isEmpty())
            guid = centrosGuardados.get(0).GetGuid();

        // The guid is empty when there was no push guid and either no saved club exists or a
        // return to the club choice was asked for.
        if (guid.isEmpty())
            MostrarSeleccionCentro();
        else
            ConectarConCentro(guid);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shown again after a logout (SeleccionarItemMenuLaterla closes the session and finishes
        // the screen above) or after the profile's "change club".
        if (esGenerica && sP.getBoolean("volver_a_generica", false)) {
            sP.edit().remove("volver_a_generica").apply();
            DatosSesion.setSessionCerrada(false);
            MostrarSeleccionCentro();
        } else if (DatosSesion.getSessionCerrada()) {
            DatosSesion.setSessionCerrada(false);
            // Refills the form from the club already in Config, with no new network call.
            MostrarLogin();
        }
    }

    /**
     * singleTask: a push without a session, or a return to login, comes here. A push for another
     * club of a generic build connects to that club.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets IrAPrincipal and OlvidarCredenciales read this intent's extras
        // rather than the launching one's.
        setIntent(intent);

        String guid = intent.hasExtra("guid") ? intent.getStringExtra("guid") : "";

        if (intent.getBooleanExtra("cerrarSesion", false)) {
            OlvidarCredenciales();
            MostrarLogin();
        } else if (esGenerica && !guid.isEmpty() && !guid.equalsIgnoreCase(Config.GetGuid())) {
            ConectarConCentro(guid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed so the dialog does not outlive the window. A task finishing later calls
        // dismiss again on a dialog that is no longer showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    ////////////////////////////////////
    /////////EVENTOS BOTONES ///////////
    ////////////////////////////////////

    public void buttonEntrar_Click(View view) {
        // The user name is trimmed but the password is taken as typed, so leading and trailing
        // spaces in it count.
        String usuario = editTextUsuario.getText().toString().trim();
        String contrasenya = editTextContrasenya.getText().toString();

        if (usuario.isEmpty() || contrasenya.isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(R.string.loginTextoIntroduzcaUsuarioYContrasenya), "");
            return;
        }

        progressDialog.show();
        // The two strings arrive in CargarAutenticar as params[0] and params[1].
        new CargarAutenticar().execute(usuario, contrasenya);
    }

    public void buttonRecuperarContrasenya_Click(View view) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        // Reuses the same custom-title layout that PedirTextoCentro uses, here with the padlock
        // icon and prefilled with the name already typed.
        View vista = LayoutInflater.from(this).inflate(R.layout.login_recuperar_contrasenya, null);

        final EditText editText = (EditText) vista.findViewById(R.id.alert_editView);
        TextView textView = (TextView) vista.findViewById(R.id.alert_textView);
        ImageView imageView = (ImageView) vista.findViewById(R.id.alert_imageView);

        imageView.setImageResource(R.drawable.icono_candado);
        textView.setText(R.string.loginTextoRecuperarContrasenyaExplicacion);
        editText.setHint(R.string.loginHintUsuario);
        editText.setText(editTextUsuario.getText());

        builder.setCustomTitle(vista);
        builder.setPositiveButton(R.string.loginBotonEnviar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String usuario = editText.getText().toString().trim();
                // The button closes the dialog either way; an empty name only raises a warning,
                // and nothing is sent.
                if (usuario.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadLogin.this, getString(R.string.loginTextoIntroduzcaUsuario), "");
                } else {
                    progressDialog.show();
                    new CargarEnviarMailRecuperacionPassword().execute(usuario);
                }
            }
        });
        builder.setNegativeButton(R.string.loginBotonCancelar, null);
        builder.create().show();
    }

    public void buttonRegistro_Click(View view) {
        startActivity(new Intent(this, ActividadRegistro.class));
    }

    public void buttonFacebook_Click(View view) {
        startActivity(new Intent(this, ActividadWebFaceBook.class));
    }

    /**
     * The home of the club configured, with no user: what needs a client asks for a login there.
     */
    public void buttonInvitado_Click(View view) {
        // Empty strings and zeros stand for a session with no user; IrAPrincipal still passes on
        // any pending push extras.
        DatosSesion.iniciarDatosSesion("", "", 0, 0, "");
        IrAPrincipal();
    }

    public void buttonConfiguracion_Click(View view) {
        startActivity(new Intent(this, ActividadConfiguracion.class));
    }

    public void buttonInfo_Click(View view) {
        startActivity(new Intent(this, ActividadInfo.class));
    }

    public void buttonCambiarCentro_Click(View view) {
        MostrarSeleccionCentro();
    }

    /**
     * Generic build: how to find a new club (0 by code, 1 by QR, 2 by name). A club's build only
     * tries its own club again.
     */
    public void buttonConectar_Click(View view) {
        // A club build ignores the options dialog and retries its own guid from guid.txt.
        if (!esGenerica) {
            ConectarConCentro(Config.GetGuidAPP(this));
            return;
        }

        new AlertaOpcionesConectar(this, new OnOpcionsConectarSeleccionada() {
            @Override
            public void onOpcionSeleccionada(int opcion) {
                // Any option other than 0 or 1 falls through to the name search.
                if (opcion == 0)
                    PedirTextoCentro(true);
                else if (opcion == 1)
                    MostrarAlertaQR();
                else
                    PedirTextoCentro(false);
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISO_CAMARA) {
            // An empty grantResults, as when the request is interrupted, is handled like a refusal
            // and shows the camera warning.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                new AlertaQR(this, centroSeleccionado).show();
            else
                Utils.MostrarAlertaAviso(this, getString(R.string.loginTextoPermisoCamara), "");
        }
    }

    ////////////////////////////////////
    ////////////////////////////////////
    ////////////////////////////////////

    private void ConectarConCentro(String guid) {
        // Every connection shows the dialog here; the task's onPostExecute dismisses it, whether
        // it succeeds or fails.
        progressDialog.show();
        new CargarConfigurarAplicacion(false).execute(guid);
    }

    private void MostrarAlertaQR() {
        // Without the permission it asks for it and stops here. The QR dialog then opens from
        // onRequestPermissionsResult, and only if access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
            return;
        }
        new AlertaQR(this, centroSeleccionado).show();
    }

    /**
     * Asks for the club's code (porCodigo) or for part of its name.
     */
    private void PedirTextoCentro(final boolean porCodigo) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        // Same layout as the password recovery, with the pin icon and texts chosen by porCodigo.
        View vista = LayoutInflater.from(this).inflate(R.layout.login_recuperar_contrasenya, null);

        final EditText editText = (EditText) vista.findViewById(R.id.alert_editView);
        TextView textView = (TextView) vista.findViewById(R.id.alert_textView);
        ImageView imageView = (ImageView) vista.findViewById(R.id.alert_imageView);

        imageView.setImageResource(R.drawable.icono_pin);
        textView.setText(porCodigo ? R.string.loginTextoCodigoCentro : R.string.loginTextoNombreCentro);
        editText.setHint(porCodigo ? R.string.loginHintCodigoCentro : R.string.loginHintNombreCentro);

        builder.setCustomTitle(vista);
        builder.setPositiveButton(R.string.loginBotonAceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String texto = editText.getText().toString().trim();
                if (texto.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadLogin.this, getString(porCodigo ? R.string.loginTextoIntroduzcaCodigo : R.string.loginTextoIntroduzcaNombre), "");
                } else if (porCodigo) {
                    progressDialog.show();
                    // The code path resolves the code to a guid inside the task before
                    // configuring.
                    new CargarConfigurarAplicacion(true).execute(texto);
                } else {
                    progressDialog.show();
                    // The name path only lists matches. Picking one comes back through
                    // centroSeleccionado with its guid.
                    new CargarLocalizarApps().execute(texto);
                }
            }
        });
        builder.setNegativeButton(R.string.loginBotonCancelar, null);
        builder.create().show();
    }

    private void MostrarSeleccionCentro() {
        viewFlipper.setDisplayedChild(0);
        // A club build gets an empty list, so its choice screen shows no saved clubs.
        centrosGuardados = esGenerica ? ObtenerCentrosGuardados() : new ArrayList<RespuestaObtenerInformacionApp>();
        ListView listViewCentros = (ListView) findViewById(R.id.login_listViewCentros);
        listViewCentros.setAdapter(new ListadoGenericaMugendo(this, centrosGuardados));
    }

    /**
     * The login form of the club just configured: what the club allows, and the user name and
     * remembered password kept for it.
     */
    private void MostrarLogin() {
        // Reads the theme and main colour of the club just configured, since Config now holds that
        // club's values.
        setTheme(Config.GetTema());
        Utils.cambiarColorStatusBar(this, Utils.obtenerColorPrincipal(this));

        // When Config has no logo, the image already in the layout stays.
        if (Config.GetLogo() != null)
            ((ImageView) findViewById(R.id.cabecera_imageViewLogo)).setImageBitmap(Config.GetLogo());
        ((TextView) findViewById(R.id.login_textViewNombreCentro)).setText(Config.GetNombreCentro());

        // Each section is shown only when DatosSesion reports the club allows it; change club is
        // tied to the build instead.
        findViewById(R.id.login_linearLayoutLogin).setVisibility(DatosSesion.GetDisponibleLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_buttonRegistro).setVisibility(DatosSesion.GetDisponibleRegistro() ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_buttonFacebook).setVisibility(DatosSesion.GetDisponibleLoginFacebook() ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_buttonInvitado).setVisibility(DatosSesion.GetDisponibleAccesoInvitado() ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_buttonCambiarCentro).setVisibility(esGenerica ? View.VISIBLE : View.GONE);

        // The password is shown only while "remember password" (the Contrasenya preference that
        // ActividadConfiguracion writes) is on.
        String[] credenciales = ObtenerCredencialesGuardadas();
        // If "remember password" is off, the field stays blank even when the table has a password.
        // If it is on, the table value for this club is preferred and the preference is the
        // fallback: preference "x" with table "y" gives "y", and with table "" gives "x".
        String contrasenyaRecordada = sP.getString("Contrasenya", "");
        editTextUsuario.setText(credenciales[0]);
        if (contrasenyaRecordada.isEmpty())
            editTextContrasenya.setText("");
        else
            editTextContrasenya.setText(credenciales[1].isEmpty() ? contrasenyaRecordada : credenciales[1]);

        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Home after login, with the push that opened the app, if any, passed on.
     */
    private void IrAPrincipal() {
        ActividadPrincipal.resetIdTabBar();

        Intent intent = new Intent(ActividadLogin.this, ActividadPrincipal.class);
        // The launching extras, such as a push, go to the home screen, and then they are cleared
        // here. A later return to this screen therefore neither forwards them nor reconnects to
        // the same guid. This activity is not finished, so it stays below the home screen.
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        intent.putExtra("esHome", true);
        getIntent().replaceExtras((Bundle) null);
        startActivity(intent);
    }

    /**
     * The account was deleted: its user name and password are not offered again.
     */
    private void OlvidarCredenciales() {
        // Removing the extra stops the same logout from being applied again if the intent is read
        // later.
        getIntent().removeExtra("cerrarSesion");
        // Removing "Contrasenya" also turns "remember password" off, because CargarAutenticar and
        // MostrarLogin treat an empty value as off.
        sP.edit().remove("Contrasenya").apply();
        // Blanks the row of the club now in Config.GetGuid(); if that club has no row, the update
        // changes nothing.
        GuardarCredenciales("", "");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////CLUBES GUARDADOS (tabla centro)////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Saves the club just configured, keeping the credentials it had. It is written anew, so the
     * last club used has the highest id_centro.
     */
    private void GuardarCentro(RespuestaObtenerInformacionApp app) {
        // Stored in lower case, so later lookups by this guid match however the server spelled it.
        String guid = app.GetGuid().toLowerCase();
        String usuario = "";
        String pass = "";

        AdminSQLiteCentros admin = new AdminSQLiteCentros(this, "centros", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // The credentials are read before the delete so the new row carries them over.
        Cursor fila = db.rawQuery("select usuario, pass from centro where guid = ?", new String[]{guid});
        if (fila.moveToFirst()) {
            usuario = fila.getString(0);
            pass = fila.getString(1);
        }
        fila.close();
        // Deleting before the insert keeps at most one row per guid written by this method.
        db.delete("centro", "guid = ?", new String[]{guid});

        ContentValues registro = new ContentValues();
        registro.put("tema", app.GetTema());
        registro.put("nombre", app.GetNombreCentro());
        registro.put("uri", app.GetUriCentro());
        registro.put("web", app.GetWebCentro());
        registro.put("telefono", app.GetTelefonoCentro());
        registro.put("mail", app.GetEmailCentro());
        registro.put("id_logo", String.valueOf(app.GetIdLogo()));
        registro.put("version_android", String.valueOf(app.GetAppVersion()));
        registro.put("version_ios", "");
        registro.put("tiempo_espera", String.valueOf(app.GetTiempoEspera()));
        registro.put("app_activa", "true");
        registro.put("usuario", usuario);
        registro.put("pass", pass);
        registro.put("guid", guid);
        db.insert("centro", null, registro);
        db.close();
    }

    /**
     * The saved clubs, the last one used first.
     */
    private List<RespuestaObtenerInformacionApp> ObtenerCentrosGuardados() {
        List<RespuestaObtenerInformacionApp> centros = new ArrayList<>();

        AdminSQLiteCentros admin = new AdminSQLiteCentros(this, "centros", null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();
        Cursor fila = db.rawQuery("select tema, nombre, uri, web, telefono, mail, id_logo, version_android, tiempo_espera, guid from centro order by id_centro desc", null);
        while (fila.moveToNext()) {
            // The numeric columns are stored as text and parsed back, so a non-numeric value would
            // throw NumberFormatException here. The tenth argument is always 0.
            centros.add(new RespuestaObtenerInformacionApp(fila.getString(0), fila.getString(1), fila.getString(2), fila.getString(3),
                    fila.getString(4), fila.getString(5), Integer.parseInt(fila.getString(6)), Integer.parseInt(fila.getString(7)),
                    Integer.parseInt(fila.getString(8)), 0, fila.getString(9)));
        }
        fila.close();
        db.close();
        return centros;
    }

    /**
     * {usuario, pass} saved for the club configured now ("" when none).
     */
    private String[] ObtenerCredencialesGuardadas() {
        // Stays {"", ""} when no row matches.
        String[] credenciales = new String[]{"", ""};

        AdminSQLiteCentros admin = new AdminSQLiteCentros(this, "centros", null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();
        // Matches on the guid exactly as Config holds it.
        Cursor fila = db.rawQuery("select usuario, pass from centro where guid = ?", new String[]{Config.GetGuid()});
        if (fila.moveToFirst()) {
            credenciales[0] = fila.getString(0);
            credenciales[1] = fila.getString(1);
        }
        fila.close();
        db.close();
        return credenciales;
    }

    private void GuardarCredenciales(String usuario, String pass) {
        AdminSQLiteCentros admin = new AdminSQLiteCentros(this, "centros", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        ContentValues registro = new ContentValues();
        registro.put("usuario", usuario);
        registro.put("pass", pass);
        // Only updates an existing row and never inserts one. A successful connection runs
        // GuardarCentro before the login form, so the row exists when login saves to it.
        db.update("centro", registro, "guid = ?", new String[]{Config.GetGuid()});
        db.close();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////DATOS LLAMADAS AL SERVICIO WEB///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads the club's configuration by its guid, or by its code first (porCodigo). An inactive
     * club is refused with error 900.
     */
    private class CargarConfigurarAplicacion extends AsyncTask<String, Void, Integer> {

        private final boolean porCodigo;
        /**
         * Set in the background and read on the UI thread only when the error is null.
         */
        private RespuestaObtenerInformacionApp app;

        CargarConfigurarAplicacion(boolean porCodigo) {
            this.porCodigo = porCodigo;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                String guid = params[0];
                // A failed code lookup throws Excepcion, and its code is returned like any
                // configuration error.
                if (porCodigo)
                    guid = ServicioControl.ObtenerInformacionAppMedianteCodigo(params[0], ActividadLogin.this).GetGuid();
                // Besides returning the club data, this fills the static Config that MostrarLogin
                // reads.
                app = Config.ConfigurarAplicacion(ActividadLogin.this, guid);
            } catch (Excepcion e) {
                return e.getError();
            }
            // Null means success; otherwise the Integer is the error code from Excepcion.
            return null;
        }

        @Override
        protected void onPostExecute(Integer error) {
            progressDialog.dismiss();

            if (error == null) {
                // Saved before the form is shown, so ObtenerCredencialesGuardadas finds this
                // club's row.
                GuardarCentro(app);
                MostrarLogin();
            } else {
                // An unknown code answers nothing the app can read (error 1).
                int mensaje = porCodigo && error == 1 ? R.string.loginTextoCodigoNoEncontrado : Utils.ObtenerMensajeErrorPorCodigo(error);
                Utils.MostrarAlertaError(ActividadLogin.this, getString(mensaje), "");
                // After a failure the club choice (child 0) is shown; for a club build its list is
                // empty.
                MostrarSeleccionCentro();
            }
        }
    }

    private class CargarLocalizarApps extends AsyncTask<String, Void, List<RespuestaObtenerInformacionApp>> {

        /**
         * Stays 0 unless an Excepcion sets it, and is read only when the result is null.
         */
        private int error = 0;

        @Override
        protected List<RespuestaObtenerInformacionApp> doInBackground(String... params) {
            try {
                if (Config.GetEsGenerica(ActividadLogin.this))
                    return ServicioControl.LocalizarApps(params[0], ActividadLogin.this);
                // The other generic builds search only their group, named by guid.txt.
                return ServicioControl.LocalizarAppsGrupo(params[0], Config.GetGuidAPP(ActividadLogin.this), ActividadLogin.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RespuestaObtenerInformacionApp> resultado) {
            progressDialog.dismiss();

            // A null result means the call failed, an empty list means no club matched, and
            // anything else opens the list to pick from.
            if (resultado == null)
                Utils.MostrarAlertaError(ActividadLogin.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            else if (resultado.isEmpty())
                Utils.MostrarAlertaAviso(ActividadLogin.this, getString(R.string.loginTextoCentrosNoEncontrados), "");
            else
                new AlertaCentrosConectar(ActividadLogin.this, resultado, centroSeleccionado).show();
        }
    }

    private class CargarAutenticar extends AsyncTask<String, Void, Integer> {

        /**
         * Kept so that onPostExecute, on the UI thread, can save the name that logged in.
         */
        private String usuario;

        @Override
        protected Integer doInBackground(String... params) {
            usuario = params[0];
            try {
                // Empty when no device id has been stored under "deviceId".
                String deviceId = sP.getString("deviceId", "");
                DatosSesion.SetId_Dispositivo(deviceId);
                // Autenticar sends its third to sixth arguments as APPGUID, deviceID, deviceOS and
                // deviceOSVersion.
                DatosSesion.Autenticar(params[0], params[1], Config.GetGuid(), deviceId, "android", Build.VERSION.RELEASE, ActividadLogin.this);
            } catch (Excepcion e) {
                return e.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer error) {
            // On success the dialog stays open through the next task, which dismisses it before
            // opening the home screen.
            if (error == null) {
                // With "remember password" on, the password kept is the one that just worked.
                boolean recordar = !sP.getString("Contrasenya", "").isEmpty();
                if (recordar)
                    sP.edit().putString("Contrasenya", DatosSesion.GetContrasenya()).apply();
                // The user name is always saved for this club. The password saved is the one
                // DatosSesion holds after Autenticar, and only when remembering; otherwise ""
                // clears any older one.
                GuardarCredenciales(usuario, recordar ? DatosSesion.GetContrasenya() : "");

                new VolverACargarConfiguracion().execute();
            } else {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadLogin.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * The club's configuration again, now for the user logged in, then the home.
     */
    private class VolverACargarConfiguracion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Its outcome is not checked; onPostExecute always opens the home screen.
            DatosSesion.ObtenerDatosSesion(ActividadLogin.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void resultado) {
            progressDialog.dismiss();
            IrAPrincipal();
        }
    }

    private class CargarEnviarMailRecuperacionPassword extends AsyncTask<String, Void, Boolean> {

        /**
         * Read only when doInBackground returns null.
         */
        private int error = 0;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // True means the mail was sent, false that it was not, and null (from the catch)
                // that the call failed.
                return ServicioCuenta.EnviarMailRecuperacionPassword(params[0], ActividadLogin.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            progressDialog.dismiss();

            if (resultado == null)
                Utils.MostrarAlertaError(ActividadLogin.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            else if (resultado)
                Utils.MostrarAlertaSuccess(ActividadLogin.this, getString(R.string.loginTextoCorreoRecuperacionEnviado), "");
            else
                Utils.MostrarAlertaAviso(ActividadLogin.this, getString(R.string.loginTextoCorreoRecuperacionNoEnviado), "");
        }
    }
}
