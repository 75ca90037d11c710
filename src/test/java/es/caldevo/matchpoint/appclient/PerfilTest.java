/*
 * Robolectric tests that drive the profile screen the way a user would and then check two things:
 * what the screen shows, and what the club server stored in the JSON returned by getDatos(). Every
 * test starts with abrirPerfil, which logs in and waits for the profile grid. Most then go through
 * opcionCuenta, which opens the Cuenta tile and picks an option by its text. Clicks are followed
 * by inactivo or esperar so that looper work and server requests finish before anything is read.
 * One server is created once per class and shared by every test, so each test reads back only the
 * records of its own user id.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimo;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.servidor.ServidorClub;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

/**
 * The profile: switch the managed user and add a family member, personal data and photo,
 * privacy and muting, availability for match alerts, sport levels, the password, cancelling
 * the account and the bank account with signed mandate, each run from
 * ActividadLogin as a user reaches it (the Perfil tab of the home's bottom bar, then the profile's
 * Cuenta tile) against the stand-in club server, then the rules they rest on. Each test writes with
 * its own user of club.json (elena, raul with his son hugo, sonia, tomas, ines, diego, nuria,
 * alberto).
 */
@RunWith(AppTestRunner.class)
public class PerfilTest {

    /**
     * Set once in the BeforeClass method and never reset. Data written by one test stays for the
     * tests after it. usuario, imagen and sesionesDe all read through this field.
     */
    private static ServidorClub servidor;

    @BeforeClass
    public static void servidor() throws Exception {
        // Has to be assigned before any test runs, because the lookup helpers dereference servidor
        // directly.
        servidor = Recorrido.servidor();
    }

    // ------------------------------------------------------------------ personal data and photo

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void datosPersonalesYFoto() throws Exception {
        // User 41. abrirPerfil returns only once the profile grid has an adapter, so opcionCuenta
        // can click its first tile straight away.
        final ActividadPerfil perfil = abrirPerfil("elena", "elena123");
        opcionCuenta(perfil, R.string.menuTextoPerfil);
        // The name field is filled from the server's answer, so polling for it waits until the
        // request has finished. Page 1 of the flipper is the personal data page.
        esperar(() -> "Elena".equals(texto(perfil, R.id.perfil_editTextNombre)));
        assertEquals(1, pagina(perfil, R.id.perfil_viewFlipperContenido));
        assertEquals("000141", texto(perfil, R.id.perfil_textViewCodigoUsuario));
        assertEquals("611222333", texto(perfil, R.id.perfil_editTextMovil));
        assertEquals("+34", texto(perfil, R.id.perfil_textViewMovilPrefijo));
        assertEquals("08/05/1991", texto(perfil, R.id.perfil_editTextFechaNacimiento));
        // the club does not let members change their birth date: shown, but disabled
        assertFalse(perfil.findViewById(R.id.perfil_editTextFechaNacimiento).isEnabled());

        // a photo from the gallery (a device: the test hands the picked image back)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The photo button opens a list dialog. Item 1 is the gallery here, and item 0 is the
        // camera, as reglasDelPerfil uses it.
        perfil.findViewById(R.id.perfil_buttonCapturarFotografia).performClick();
        inactivo();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        inactivo();
        // pedidaConCodigo drains the started-for-result queue until request code 101 appears. A
        // chooser intent proves the gallery path was taken.
        Intent eleccion = pedidaConCodigo(perfil, 101);
        assertEquals(Intent.ACTION_CHOOSER, eleccion.getAction());
        Uri foto = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the activity's read of this content Uri return the
        // generated PNG. receiveResult then delivers RESULT_OK with that Uri to onActivityResult.
        shadowOf(perfil.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream(imagenPng()));
        shadowOf(perfil).receiveResult(eleccion, Activity.RESULT_OK, new Intent().setData(foto));
        inactivo();
        // The photo view's tag holds the chosen picture as Base64 text, which is decoded further
        // down. A non-empty tag shows that the result was processed.
        final String fotoElegida = (String) perfil.findViewById(R.id.perfil_imageViewFotografia).getTag();
        assertTrue(fotoElegida.length() > 0);

        // a harmless mistake first: an e-mail without "@" is refused and nothing changes
        ((EditText) perfil.findViewById(R.id.perfil_editTextEmail)).setText("elena.prieto.hebron.example");
        // Tapping Guardar with the malformed e-mail produces the update-error notice. The server
        // copy still holds the previous e-mail, which shows the change was refused.
        guardarDatos(perfil);
        esperar(() -> perfil.getString(R.string.textoErrorActualizarDatosPerfil).equals(ultimoAviso()));
        assertEquals("elena.prieto@hebron.example", usuario(41).getString("Email"));

        ((EditText) perfil.findViewById(R.id.perfil_editTextEmail)).setText("elena.prieto@gmail.example");
        ((EditText) perfil.findViewById(R.id.perfil_editTextApellido2)).setText("Navarro");
        ((EditText) perfil.findViewById(R.id.perfil_editTextDomicilio)).setText("Calle Cadena 6");
        ((EditText) perfil.findViewById(R.id.perfil_editTextMovil)).setText("912345678");
        // the number is Portuguese now: the flag opens the countries, searched by name
        perfil.findViewById(R.id.perfil_imageViewMovilBandera).performClick();
        inactivo();
        ((EditText) perfil.findViewById(R.id.AlertaPrefijosPaises_editTextBusqueda)).setText("portu");
        // Typing the search text filters the country list down to a single row. Picking row 0
        // changes both the mobile prefix and the phone prefix, as the next two checks show.
        ListView paises = perfil.findViewById(R.id.AlertaPrefijosPaises_listView);
        assertEquals(1, paises.getAdapter().getCount());
        pulsarFila(paises, 0);
        assertEquals("+351", texto(perfil, R.id.perfil_textViewMovilPrefijo));
        assertEquals("+351", texto(perfil, R.id.perfil_textViewTelefonoPrefijo));
        guardarDatos(perfil);
        // After the success notice, the screen returns to flipper page 0 on its own.
        esperar(() -> perfil.getString(R.string.perfilTextoPerfilActualizadoCorrectamente).equals(ultimoAviso()));
        // the screen goes back to the menu, which shows the new name
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 0);
        JSONObject elena = usuario(41);
        assertEquals("elena.prieto@gmail.example", elena.getString("Email"));
        assertEquals("Navarro", elena.getString("Apellido2"));
        assertEquals("Calle Cadena 6", elena.getString("Domicilio"));
        // The server stores the mobile number as the prefix, a space, and the digits.
        assertEquals("+351 912345678", elena.getString("Movil"));
        // The birth date field is disabled, so the saved birth date must stay as it was.
        assertEquals("08/05/1991", elena.getString("FechaNacimiento"));
        assertTrue(elena.getInt("IdFotografia") > 0);
        // The server keeps the picture under a new image id. Whitespace is stripped from the tag
        // before comparing, so line breaks in the encoded text are ignored and only the Base64
        // payload has to match the stored Contenido.
        assertEquals(fotoElegida.replaceAll("\\s", ""), imagen(elena.getInt("IdFotografia")).getString("Contenido"));
        assertEquals("Elena Prieto Navarro", texto(perfil, R.id.perfil_textViewNombreSwitch));
        // the photo comes back from the club's server to the profile's header: the same picture
        final ImageView cabecera = perfil.findViewById(R.id.perfil_imageViewFotografiaSwitch);
        final byte[] jpeg = Base64.decode(fotoElegida, Base64.DEFAULT);
        // The header image loads asynchronously, so the check is polled. sameAs compares size,
        // config and pixels, which proves the header shows the same bitmap that was picked.
        esperar(() -> BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).sameAs(((BitmapDrawable) cabecera.getDrawable()).getBitmap()));
    }

    // ------------------------------------------------------------------ privacy and muting

    @Test
    public void privacidadYSilencioDeAvisos() throws Exception {
        // User 44. On the privacy page, flipper page 2, each checkbox starts in the state the
        // server sent.
        final ActividadPerfil perfil = abrirPerfil("sonia", "sonia123");
        opcionCuenta(perfil, R.string.perfilButtonPrivacidad);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 2);
        // what the server holds: shown to friends, e-mail shown, image use allowed, no SMS
        assertTrue(marcado(perfil, R.id.perfil_radioButtonMostrarPerfilAmigos));
        assertTrue(marcado(perfil, R.id.perfil_checkBoxMostrarEmail));
        assertFalse(marcado(perfil, R.id.perfil_checkBoxMostrarCiudad));
        assertTrue(marcado(perfil, R.id.perfil_checkBoxAutorizaUsoImagen));
        assertTrue(marcado(perfil, R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms));

        // performClick toggles each control once. The SMS box was checked, so it becomes
        // unchecked, and the server later stores false for it.
        perfil.findViewById(R.id.perfil_radioButtonMostrarPerfilTodos).performClick();
        perfil.findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas).performClick();
        perfil.findViewById(R.id.perfil_checkBoxMostrarMovil).performClick();
        perfil.findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms).performClick();
        // "mute all" marks every kind of notice; then the chats are let through again
        perfil.findViewById(R.id.perfil_checkBoxSilenciarTodo).performClick();
        assertTrue(marcado(perfil, R.id.perfil_checkBoxSilenciarPartidas));
        assertTrue(marcado(perfil, R.id.perfil_checkBoxSilenciarMensajesDelCentro));
        perfil.findViewById(R.id.perfil_checkBoxSilenciarChats).performClick();
        // ultimoBoton returns the last child of the centre-messages checkbox's parent, which the
        // layout places as the page's Guardar button.
        ultimoBoton(perfil, R.id.perfil_checkBoxSilenciarMensajesDelCentro).performClick();
        esperar(() -> perfil.getString(R.string.perfilTextoPerfilActualizadoCorrectamente).equals(ultimoAviso()));
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 0);

        // Privacy settings go to the server under the user's Privacidad object.
        JSONObject privacidad = usuario(44).getJSONObject("Privacidad");
        assertEquals("todos", privacidad.getString("Perfil_Mostrar_A"));
        assertFalse(privacidad.getBoolean("Perfil_Permite_Localizar"));
        assertTrue(privacidad.getBoolean("Perfil_Mostrar_Movil"));
        assertTrue(privacidad.getBoolean("Perfil_Mostrar_Email"));
        assertFalse(privacidad.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Sms"));
        // Muting is not sent to the server. It is kept in the app's "data" SharedPreferences.
        SharedPreferences datos = perfil.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertTrue(datos.getBoolean("silenciarTodos", false));
        assertTrue(datos.getBoolean("silenciarPartidas", false));
        assertTrue(datos.getBoolean("silenciarNoticias", false));
        assertTrue(datos.getBoolean("silenciarCentro", false));
        // The default given here is true, so reading false proves the key was written as false
        // rather than left missing. The keys above default to false for the opposite reason.
        assertFalse(datos.getBoolean("silenciarChats", true));
    }

    // ------------------------------------------------------------------ availability for match alerts

    @Test
    public void disponibilidadParaAvisosDePartidas() throws Exception {
        // User 45. Availability is flipper page 5.
        final ActividadPerfil perfil = abrirPerfil("tomas", "tomas123");
        opcionCuenta(perfil, R.string.perfilMenuDisponibilidad);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 5);
        assertTrue(marcado(perfil, R.id.disponibilidad_chekboxDisponible));
        assertEquals("3", texto(perfil, R.id.disponibilidad_editTextAntelacion));
        assertEquals("19:00", texto(perfil, R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
        assertEquals("13:00", texto(perfil, R.id.disponibilidad_spinnerHorarioFinSemanaHasta));
        assertTrue(marcado(perfil, R.id.disponibilidad_checkboxLunes));
        assertTrue(marcado(perfil, R.id.disponibilidad_checkboxMiercoles));

        // notice: 5 hours, from the list the text opens
        perfil.findViewById(R.id.disponibilidad_editTextAntelacion).performClick();
        inactivo();
        ((Spinner) perfil.findViewById(R.id.disponibilidad_spinnerAntelacion)).setSelection(4);
        inactivo();
        assertEquals("5", texto(perfil, R.id.disponibilidad_editTextAntelacion));
        // weekdays from 18:30; Friday too, Monday no more
        elegirHora(perfil, R.id.disponibilidad_spinnerHorarioEntreSemanaDsd, 18, 30);
        assertEquals("18:30", texto(perfil, R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
        perfil.findViewById(R.id.disponibilidad_checkboxViernes).performClick();
        perfil.findViewById(R.id.disponibilidad_checkboxLunes).performClick();

        // a harmless mistake: weekend until 08:45, before it starts at 09:00, is refused
        elegirHora(perfil, R.id.disponibilidad_spinnerHorarioFinSemanaHasta, 8, 45);
        // A weekend end time before the weekend start is refused with the update-error notice. The
        // server keeps the old end time.
        guardarDisponibilidad(perfil);
        esperar(() -> perfil.getString(R.string.textoErrorActualizarDatosPerfil).equals(ultimoAviso()));
        assertEquals("13:00", usuario(45).getJSONObject("Disponibilidad").getString("HoraFinFinSemana"));

        // 14:00 is sent as updateTime(14, 0).
        elegirHora(perfil, R.id.disponibilidad_spinnerHorarioFinSemanaHasta, 14, 0);
        guardarDisponibilidad(perfil);
        esperar(() -> perfil.getString(R.string.perfilTextoPerfilActualizadoCorrectamente).equals(ultimoAviso()));
        JSONObject disponibilidad = usuario(45).getJSONObject("Disponibilidad");
        assertEquals(5, disponibilidad.getInt("TiempoMinimoAviso"));
        assertEquals("18:30", disponibilidad.getString("HoraInicioLaboral"));
        // The weekday end time and weekend start time were never touched, so they keep their
        // earlier values.
        assertEquals("22:00", disponibilidad.getString("HoraFinLaboral"));
        assertEquals("09:00", disponibilidad.getString("HoraInicioFinSemana"));
        assertEquals("14:00", disponibilidad.getString("HoraFinFinSemana"));
        // Unchecking Monday, and checking Friday alongside Wednesday, reach the server as booleans
        // per day.
        assertFalse(disponibilidad.getBoolean("Lunes"));
        assertTrue(disponibilidad.getBoolean("Miercoles"));
        assertTrue(disponibilidad.getBoolean("Viernes"));
        assertTrue(disponibilidad.getBoolean("Disponible"));
    }

    // ------------------------------------------------------------------ sport levels

    @Test
    public void nivelesPorDeporte() throws Exception {
        // User 46. The levels list is flipper page 3 and has one row per sport.
        final ActividadPerfil perfil = abrirPerfil("ines", "ines123");
        opcionCuenta(perfil, R.string.partidasTextoNiveles);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 3);
        ListView deportes = perfil.findViewById(R.id.perfil_listViewNiveles);
        assertEquals(2, deportes.getAdapter().getCount());
        assertEquals("Pádel", ((RegistroListadoNivelesDeportes) deportes.getAdapter().getItem(0)).GetNombreDeporte());
        // A sport with no level set shows the "not defined" text in its level column.
        assertEquals(perfil.getString(R.string.campeonatosTextoNoDefinido), textoFila(deportes, 0, R.id.perfil_textViewNivel));

        // pádel: level 3.0, on the backhand side
        pulsarFila(deportes, 0);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 4);
        Spinner niveles = perfil.findViewById(R.id.perfil_spinnerNivel);
        Spinner posiciones = perfil.findViewById(R.id.perfil_spinnerPosicion);
        assertEquals(5, niveles.getAdapter().getCount());
        assertEquals(3, posiciones.getAdapter().getCount());
        // Level position 2 is stored as "3.0" and position 1 as "Revés", as the checks after
        // saving show.
        niveles.setSelection(2);
        posiciones.setSelection(1);
        // the button by the level shows what the chosen level means
        ViewGroup filaNivel = (ViewGroup) niveles.getParent();
        // The info button is the last child of the level spinner's row. It starts ActividadWeb
        // with the level's HTML. getNextStartedActivity removes that intent, so later peeks only
        // see new starts.
        filaNivel.getChildAt(filaNivel.getChildCount() - 1).performClick();
        esperar(() -> shadowOf(perfil).peekNextStartedActivity() != null);
        assertTrue(shadowOf(perfil).getNextStartedActivity().getStringExtra("HTML").contains("Domina los golpes básicos."));
        perfil.findViewById(R.id.perfil_botonActualizarNivel).performClick();
        esperar(() -> perfil.getString(R.string.perfilTextoPerfilActualizadoCorrectamente).equals(ultimoAviso()));
        // The list is looked up again on every poll, because saving reloads it. The screen then
        // returns to page 3.
        esperar(() -> "3.0".equals(textoFila((ListView) perfil.findViewById(R.id.perfil_listViewNiveles), 0, R.id.perfil_textViewNivel)));
        assertEquals(3, pagina(perfil, R.id.perfil_viewFlipperContenido));
        assertEquals("Revés", textoFila(deportes, 0, R.id.perfil_textViewPosicion));
        JSONObject nivel = usuario(46).getJSONArray("Niveles").getJSONObject(0);
        assertEquals(1, nivel.getInt("IdDeporte"));
        assertEquals("3.0", nivel.getString("Nivel"));
        assertEquals("Revés", nivel.getString("Posicion"));

        // tenis: Avanzado, its only position
        pulsarFila(deportes, 1);
        // The second condition waits until the spinner holds the tennis levels, 3 of them. Without
        // it, setSelection could run against the earlier 5-entry pádel adapter.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 4
                && ((Spinner) perfil.findViewById(R.id.perfil_spinnerNivel)).getAdapter().getCount() == 3);
        // niveles is the same spinner view that is now showing the tennis adapter. Position 2 is
        // stored as "Avanzado".
        niveles.setSelection(2);
        perfil.findViewById(R.id.perfil_botonActualizarNivel).performClick();
        esperar(() -> "Avanzado".equals(textoFila((ListView) perfil.findViewById(R.id.perfil_listViewNiveles), 1, R.id.perfil_textViewNivel)));
        // No position was chosen for tennis, so the row shows "Indiferente".
        assertEquals("Indiferente", textoFila(deportes, 1, R.id.perfil_textViewPosicion));

        // the description of the level now set opens in a web page
        View fila = deportes.getAdapter().getView(0, null, deportes);
        fila.findViewById(R.id.perfil_botonInfoNivelEnLista).performClick();
        esperar(() -> shadowOf(perfil).peekNextStartedActivity() != null);
        Intent web = shadowOf(perfil).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("HTML").contains("Domina los golpes básicos."));
    }

    // ------------------------------------------------------------------ password

    @Test
    public void cambiarContrasenya() throws Exception {
        // User 47. contrasenyaNueva opens the dialog, types both fields and presses Enviar.
        final ActividadPerfil perfil = abrirPerfil("diego", "diego123");

        // two different texts: the app itself refuses them
        contrasenyaNueva(perfil, "nuevaClave1", "nuevaClave2");
        // Texts that differ are rejected locally and the notice appears at once, so no polling is
        // needed.
        assertEquals(perfil.getString(R.string.registroPasswordsNoCoinciden), ultimoAviso());
        // too short for the club: the server refuses it
        contrasenyaNueva(perfil, "abc", "abc");
        // Matching but short texts do go to the server, which refuses them. The stored password
        // stays the old one.
        esperar(() -> perfil.getString(R.string.perfilTextContrasenyaNoCambiada).equals(ultimoAviso()));
        assertEquals("diego123", usuario(47).getString("Password"));

        contrasenyaNueva(perfil, "diegoNueva7", "diegoNueva7");
        esperar(() -> perfil.getString(R.string.perfilTextContrasenyaCambiada).equals(ultimoAviso()));
        assertEquals("diegoNueva7", usuario(47).getString("Password"));
        // the new password opens the app
        Recorrido.entrar("diego", "diegoNueva7");
        assertEquals(47, DatosSesion.GetIdCliente());
    }

    // ------------------------------------------------------------------ cancelling the account

    @Test
    public void darseDeBaja() throws Exception {
        // User 48.
        final ActividadPerfil perfil = abrirPerfil("nuria", "nuria123");

        // the question is asked first: Cancel leaves everything as it was
        opcionCuenta(perfil, R.string.menuTextoDarseDeBaja);
        // Cancel in the confirmation dialog sends nothing. optBoolean returns false when "Anulada"
        // is absent.
        Recorrido.pulsarBotonDialogo(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(usuario(48).optBoolean("Anulada"));

        opcionCuenta(perfil, R.string.menuTextoDarseDeBaja);
        Recorrido.pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        // Confirming marks the account cancelled on the server and then starts a new activity.
        esperar(() -> usuario(48).optBoolean("Anulada"));
        esperar(() -> shadowOf(perfil).peekNextStartedActivity() != null);
        // the session is closed: back to the login, with nothing of the profile behind it
        Intent inicio = shadowOf(perfil).getNextStartedActivity();
        // The restart targets the login screen with cerrarSesion set and FLAG_ACTIVITY_CLEAR_TASK,
        // so no profile activity stays underneath. The local client code is cleared and the server
        // holds no sessions for 48.
        assertEquals(ActividadLogin.class.getName(), inicio.getComponent().getClassName());
        assertTrue(inicio.getBooleanExtra("cerrarSesion", false));
        assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", DatosSesion.GetCodCliente());
        assertEquals(0, sesionesDe(48));
        // the cancelled account no longer opens the app: refused like a wrong password
        final ActividadLogin login = Recorrido.abrirLogin();
        ((EditText) login.findViewById(R.id.login_editTextUsuario)).setText("nuria");
        ((EditText) login.findViewById(R.id.login_editTextContrasenya)).setText("nuria123");
        login.findViewById(R.id.login_buttonEntrar).performClick();
        // The second condition proves the failed login starts no activity. The error notice alone
        // would not show that.
        esperar(() -> login.getString(R.string.textoLoginIncorrecto).equals(ultimoAviso()) && shadowOf(login).peekNextStartedActivity() == null);
    }

    // ------------------------------------------------------------------ bank account

    @Test
    public void cuentaBancariaConMandatoFirmado() throws Exception {
        // User 49. The bank account sheet is an AlertDialog, and its custom view appears only
        // after loading, hence both conditions.
        final ActividadPerfil perfil = abrirPerfil("alberto", "alberto123");
        opcionCuenta(perfil, R.string.textoCuentaBancaria);
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.cuentaBancaria_textViewCuentaBancaria) != null);
        final AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The displayed number masks everything except the last four characters of the stored
        // account.
        assertEquals("ES** **** **** **** **** 1332", ((TextView) dialogo.findViewById(R.id.cuentaBancaria_textViewCuentaBancaria)).getText().toString());

        // Nuevo shows the fields for a new account.
        dialogo.findViewById(R.id.cuentaBancaria_buttonNuevo).performClick();
        inactivo();
        ((EditText) dialogo.findViewById(R.id.cuentaBancaria_textViewNombreCuentaNueva)).setText("Alberto Cano Vidal");
        ((EditText) dialogo.findViewById(R.id.cuentaBancaria_textViewNifNueva)).setText("68901234K");
        ((EditText) dialogo.findViewById(R.id.cuentaBancaria_textViewNumeroCuentaNueva)).setText("ES98 2038 5778 9830 0076 0236");
        // a harmless mistake: no signature yet, the app asks to fill everything
        dialogo.findViewById(R.id.cuentaBancaria_buttonEnviar).performClick();
        // Without a signature, Enviar is rejected locally with the empty-fields notice.
        inactivo();
        assertEquals(perfil.getString(R.string.errorCamposVacios), ultimoAviso());

        // After one stroke, the clear-signature button is visible, which shows the view registered
        // the signature.
        firmar((View) dialogo.findViewById(R.id.cuentaBancaria_SignatureView));
        assertEquals(View.VISIBLE, dialogo.findViewById(R.id.cuentaBancaria_ButtonBorrarFirma).getVisibility());
        // an IBAN whose check digits do not match is refused by the server
        ((EditText) dialogo.findViewById(R.id.cuentaBancaria_textViewNumeroCuentaNueva)).setText("ES99 2038 5778 9830 0076 0236");
        dialogo.findViewById(R.id.cuentaBancaria_buttonEnviar).performClick();
        // A changed check digit makes the server refuse the request. The app shows the
        // unknown-error notice and the stored account is unchanged.
        esperar(() -> perfil.getString(R.string.textoErrorDesconocido).equals(ultimoAviso()));
        assertEquals("ES9121000418450200051332", usuario(49).getJSONObject("CuentaBancaria").getString("Numero"));

        ((EditText) dialogo.findViewById(R.id.cuentaBancaria_textViewNumeroCuentaNueva)).setText("ES98 2038 5778 9830 0076 0236");
        dialogo.findViewById(R.id.cuentaBancaria_buttonEnviar).performClick();
        // On success the dialog closes. The server stores the IBAN without spaces, together with
        // the NIF, a non-empty signature and a date.
        esperar(() -> perfil.getString(R.string.circuloPeticionEnviadaCorrectamente).equals(ultimoAviso()));
        assertFalse(dialogo.isShowing());
        JSONObject cuenta = usuario(49).getJSONObject("CuentaBancaria");
        assertEquals("ES9820385778983000760236", cuenta.getString("Numero"));
        assertEquals("68901234K", cuenta.getString("Nif"));
        assertFalse(cuenta.getString("Firma").isEmpty());
        assertFalse(cuenta.getString("Fecha").isEmpty());
    }

    // ------------------------------------------------------------------ managed users and family members

    @Test
    public void cambiarDeUsuarioYAnyadirFamiliar() throws Exception {
        // User 42, at first acting as himself, so the relation label reads "you".
        final ActividadPerfil perfil = abrirPerfil("raul", "raul123");
        assertEquals("Raúl Cuesta", texto(perfil, R.id.perfil_textViewNombreSwitch));
        assertEquals(perfil.getString(R.string.textoTu), texto(perfil, R.id.perfil_textViewRelacionSwitch));

        perfil.findViewById(R.id.perfil_linearLayoutButtonSwitch).performClick();
        // lista returns null until the switch dialog's list exists, which gives esperar something
        // to poll.
        esperar(() -> lista(perfil, R.id.AlertaCambioUsuario_listViewUsuarios) != null);
        ListView personas = perfil.findViewById(R.id.AlertaCambioUsuario_listViewUsuarios);
        // The list holds two people: the user himself and the managed user with id 43.
        assertEquals(2, personas.getAdapter().getCount());
        assertEquals("Hugo Cuesta", ((RegistroListadoAmigo) personas.getAdapter().getItem(1)).GetNombre());

        // a new family member: Crear stays off until every required field has a value
        perfil.findViewById(R.id.AlertaCambioUsuario_boton_nuevo).performClick();
        final LinearLayout campos = perfil.findViewById(R.id.AlertaCambioUsuario_linearLayoutCrearNuevo);
        // The new-member form is built with 7 child rows. They are addressed by position: 0 and 5
        // are spinners, 1 and 2 are text fields, and 4 is the date button.
        esperar(() -> campos.getChildCount() == 7);
        final View crear = perfil.findViewById(R.id.AlertaCambioUsuario_boton_crear);
        ((Spinner) campos.getChildAt(0).findViewById(R.id.registro_spinnerSexo)).setSelection(1);
        ((EditText) campos.getChildAt(1).findViewById(R.id.registro_textViewCampo)).setText("Alba");
        // inactivo lets the field listeners run. With only a name filled in, Crear stays disabled.
        inactivo();
        assertFalse(crear.isEnabled());
        ((EditText) campos.getChildAt(2).findViewById(R.id.registro_textViewCampo)).setText("Cuesta");
        campos.getChildAt(4).findViewById(R.id.registro_button_fecha_registro).performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 is stored as month 05.
        fecha.updateDate(2016, 4, 12);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) campos.getChildAt(5).findViewById(R.id.registro_spinnerSexo)).setSelection(1);
        inactivo();
        // Once all the required rows have values, Crear is enabled.
        assertTrue(crear.isEnabled());
        crear.performClick();
        // The list grows to 3 rows. ultimo reads the last element of each server array, which is
        // the record just created, linked to tutor 42.
        esperar(() -> personas.getAdapter().getCount() == 3);
        JSONObject alba = ultimo(servidor.getDatos().getJSONArray("Usuarios"));
        assertEquals("Alba", alba.getString("Nombre"));
        assertEquals("12/05/2016", alba.getString("FechaNacimiento"));
        assertEquals("mujer", alba.getString("Sexo"));
        JSONObject enlace = ultimo(servidor.getDatos().getJSONArray("Familiares"));
        assertEquals(42, enlace.getInt("IdTutor"));
        assertEquals(alba.getInt("Id"), enlace.getInt("IdCliente"));
        assertEquals("Hija", enlace.getString("Relacion"));

        // switch to Hugo: the profile now acts for him
        pulsarFila(personas, 1);
        perfil.findViewById(R.id.AlertaCambioUsuario_boton_seleccionar).performClick();
        inactivo();
        assertEquals(43, DatosSesion.GetIdClienteSeleccionado());
        assertEquals("Hugo Cuesta", texto(perfil, R.id.perfil_textViewNombreSwitch));
        assertEquals("Hijo", texto(perfil, R.id.perfil_textViewRelacionSwitch));
        opcionCuenta(perfil, R.string.perfilButtonPrivacidad);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 2);
        // The privacy page now loads user 43's own settings. Locating in searches is unchecked for
        // them.
        assertTrue(marcado(perfil, R.id.perfil_radioButtonMostrarPerfilAmigos));
        assertFalse(marcado(perfil, R.id.perfil_checkBoxPermitirLocalizarEnBusquedas));
    }

    // ------------------------------------------------------------------ rules the screens rest on

    /**
     * The photo from the camera (the other device of the personal data); a managed member's personal data
     * can't be opened, only the user's own; a family member born in the future is refused by the
     * server.
     */
    @Test
    public void reglasDelPerfil() throws Exception {
        // Same user 42, opening his own personal data page, flipper page 1.
        final ActividadPerfil perfil = abrirPerfil("raul", "raul123");

        opcionCuenta(perfil, R.string.menuTextoPerfil);
        esperar(() -> "Raúl".equals(texto(perfil, R.id.perfil_editTextNombre)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission and mounted external storage are both set up before the photo button
        // is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps, for the whole JVM, the folders it found the first time; each test of
        // the host has new temporary folders (a device keeps its own), so they are looked up again
        Field rutas = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible, and get(null) reads the
        // static value.
        rutas.setAccessible(true);
        ((Map<?, ?>) rutas.get(null)).clear();
        perfil.findViewById(R.id.perfil_buttonCapturarFotografia).performClick();
        inactivo();
        // Item 0 of the photo dialog is the camera. It is started for result with request code 100
        // and the image-capture action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        inactivo();
        Intent camara = pedidaConCodigo(perfil, 100);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // the camera writes its picture where the app asked (the file behind EXTRA_OUTPUT)
        File destino = new File(perfil.getExternalCacheDir() + "/tmp");
        Files.write(destino.toPath(), imagenPng());
        shadowOf(perfil).receiveResult(camara, Activity.RESULT_OK, new Intent());
        inactivo();
        assertTrue(((String) perfil.findViewById(R.id.perfil_imageViewFotografia).getTag()).length() > 0);
        // After the result, the tag holds the encoded photo and the temporary file has been
        // deleted.
        assertFalse(destino.exists());
        // Back from the personal data page returns to flipper page 0.
        perfil.onBackPressed();
        assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));

        // acting for Hugo, his personal data page does not open
        perfil.findViewById(R.id.perfil_linearLayoutButtonSwitch).performClick();
        esperar(() -> lista(perfil, R.id.AlertaCambioUsuario_listViewUsuarios) != null);
        ListView personas = perfil.findViewById(R.id.AlertaCambioUsuario_listViewUsuarios);
        // User 43 is found by id rather than by a fixed row, because another test on this same
        // user 42 can add rows to this list.
        int hugo = -1;
        for (int i = 0; i < personas.getAdapter().getCount(); i++)
            if (((RegistroListadoAmigo) personas.getAdapter().getItem(i)).GetId() == 43)
                hugo = i;
        pulsarFila(personas, hugo);
        perfil.findViewById(R.id.AlertaCambioUsuario_boton_seleccionar).performClick();
        inactivo();
        // While acting for user 43, choosing the personal data option leaves the flipper on page
        // 0.
        opcionCuenta(perfil, R.string.menuTextoPerfil);
        assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));

        // a family member with a birth date still to come
        int usuarios = servidor.getDatos().getJSONArray("Usuarios").length();
        perfil.findViewById(R.id.perfil_linearLayoutButtonSwitch).performClick();
        esperar(() -> lista(perfil, R.id.AlertaCambioUsuario_listViewUsuarios) != null);
        perfil.findViewById(R.id.AlertaCambioUsuario_boton_nuevo).performClick();
        final LinearLayout campos = perfil.findViewById(R.id.AlertaCambioUsuario_linearLayoutCrearNuevo);
        esperar(() -> campos.getChildCount() == 7);
        ((EditText) campos.getChildAt(1).findViewById(R.id.registro_textViewCampo)).setText("Bruno");
        ((EditText) campos.getChildAt(2).findViewById(R.id.registro_textViewCampo)).setText("Cuesta");
        campos.getChildAt(4).findViewById(R.id.registro_button_fecha_registro).performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow is computed from the current clock, so the birth date is always in the future
        // whenever the test runs.
        Calendar manyana = Calendar.getInstance();
        manyana.add(Calendar.DAY_OF_MONTH, 1);
        fecha.updateDate(manyana.get(Calendar.YEAR), manyana.get(Calendar.MONTH), manyana.get(Calendar.DAY_OF_MONTH));
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        perfil.findViewById(R.id.AlertaCambioUsuario_boton_crear).performClick();
        // The server's error code 1 is turned into a message by
        // Utils.ObtenerMensajeErrorPorCodigo. No user is added.
        esperar(() -> perfil.getString(Utils.ObtenerMensajeErrorPorCodigo(1)).equals(ultimoAviso()));
        assertEquals(usuarios, servidor.getDatos().getJSONArray("Usuarios").length());
    }

    // ------------------------------------------------------------------ steps

    /** Logs in and opens the profile from the Perfil tab of the home's bottom bar. */
    private static ActividadPerfil abrirPerfil(String usuario, String contrasenya) throws Exception {
        Activity principal = Recorrido.entrar(usuario, contrasenya);
        ((BottomNavigationView) principal.findViewById(R.id.principal_includeTabBar)).setSelectedItemId(R.id.item7);
        inactivo();
        final ActividadPerfil perfil = siguiente(principal, ActividadPerfil.class);
        // The grid's adapter is set only after the profile has loaded, and opcionCuenta depends on
        // it.
        esperar(() -> ((GridView) perfil.findViewById(R.id.principal_gridViewClases)).getAdapter() != null);
        return perfil;
    }

    /** The Cuenta tile of the profile's grid, then the option with that text of its sheet. */
    private static void opcionCuenta(ActividadPerfil perfil, int texto) {
        GridView cuadricula = perfil.findViewById(R.id.principal_gridViewClases);
        // The Cuenta tile is position 0. The row view comes from getView, because performItemClick
        // needs a view.
        cuadricula.performItemClick(cuadricula.getAdapter().getView(0, null, cuadricula), 0, 0);
        inactivo();
        ListView opciones = perfil.findViewById(R.id.AlertaOpcionesCuentaPerfil_listViewOpciones);
        for (int i = 0; i < opciones.getAdapter().getCount(); i++)
            if (((ItemMenuLateral) opciones.getAdapter().getItem(i)).getTexto().equals(perfil.getString(texto))) {
                pulsarFila(opciones, i);
                return;
            }
        throw new AssertionError("no account option " + perfil.getString(texto));
    }

    private static boolean marcado(Activity actividad, int id) {
        // The cast to CompoundButton covers both the checkboxes and the radio buttons passed in.
        return ((CompoundButton) actividad.findViewById(id)).isChecked();
    }

    /** The last view of the page that holds that view: its Guardar button. */
    private static View ultimoBoton(Activity actividad, int idHermano) {
        // This assumes the given view and the Guardar button share a parent and Guardar is its
        // last child.
        ViewGroup pagina = (ViewGroup) actividad.findViewById(idHermano).getParent();
        return pagina.getChildAt(pagina.getChildCount() - 1);
    }

    private static void guardarDisponibilidad(ActividadPerfil perfil) {
        // The Sunday checkbox sits in the same container as the availability Guardar button.
        ultimoBoton(perfil, R.id.disponibilidad_checkboxDomingo).performClick();
    }

    /** The hour button opens the time dialog (minutes in steps of 15); the time is set there. */
    private static void elegirHora(ActividadPerfil perfil, int idBoton, int hora, int minutos) {
        perfil.findViewById(idBoton).performClick();
        inactivo();
        TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The second argument is a slot index, so 45 minutes gives 3 and 0 gives 0.
        dialogo.updateTime(hora, minutos / 15);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
    }

    /** Cuenta > Cambiar contraseña, both fields typed, Enviar. */
    private static void contrasenyaNueva(ActividadPerfil perfil, String una, String otra) {
        opcionCuenta(perfil, R.string.perfilTextCambiarContrasenya);
        // The password dialog is the latest AlertDialog because opcionCuenta has just opened it.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.alert_editView)).setText(una);
        ((EditText) dialogo.findViewById(R.id.alert_editView2)).setText(otra);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
    }

    /** A stroke of the finger across the signature box. */
    private static void firmar(View firma) {
        // All four events share one downTime. Event times step by 50 ms, and the path goes through
        // three points, giving a visible stroke for the signature view.
        long t = SystemClock.uptimeMillis();
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120, 25, 0));
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 120, 25, 0));
        inactivo();
    }

    /** The activity the app started for a result with that request code (a device's screen). */
    private static Intent pedidaConCodigo(Activity actividad, int codigo) {
        // Intents with other request codes are consumed and discarded while searching. If the
        // queue empties first, the test fails with the code it was looking for.
        ShadowActivity.IntentForResult pedida;
        while ((pedida = shadowOf(actividad).getNextStartedActivityForResult()) != null)
            if (pedida.requestCode == codigo)
                return pedida.intent;
        throw new AssertionError("nothing started for request " + codigo);
    }

    private static String textoFila(ListView lista, int posicion, int id) {
        // A fresh row is built on each call, so the result reflects the adapter's current data
        // rather than rows already on screen.
        return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(id)).getText().toString();
    }

    private static ListAdapter lista(Activity actividad, int id) {
        ListView lista = actividad.findViewById(id);
        // Returns null until the view is in the layout, so callers can poll for a dialog's list to
        // appear.
        return lista == null ? null : lista.getAdapter();
    }


    private static JSONObject imagen(int id) throws Exception {
        // A linear search of the server's images by Id. An unknown id fails the test.
        JSONArray imagenes = servidor.getDatos().getJSONArray("Imagenes");
        for (int i = 0; i < imagenes.length(); i++)
            if (imagenes.getJSONObject(i).getInt("Id") == id)
                return imagenes.getJSONObject(i);
        throw new AssertionError("no image " + id);
    }

    private static int sesionesDe(int idCliente) throws Exception {
        // Counts every session row for the client. Zero means none is left after the account is
        // cancelled.
        JSONArray sesiones = servidor.getDatos().getJSONArray("Sesiones");
        int cuantas = 0;
        for (int i = 0; i < sesiones.length(); i++)
            if (sesiones.getJSONObject(i).getInt("IdCliente") == idCliente)
                cuantas++;
        return cuantas;
    }

    /** The Guardar button of the personal data page. */
    private static void guardarDatos(ActividadPerfil perfil) {
        ((ViewGroup) perfil.findViewById(R.id.perfil_linearLayout_fondo_botonActualizar)).getChildAt(0).performClick();
    }

    private static JSONObject usuario(int id) throws Exception {
        // Returns the live server record, so reading it after an action shows what the server
        // stored.
        JSONArray usuarios = servidor.getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++)
            if (usuarios.getJSONObject(i).getInt("Id") == id)
                return usuarios.getJSONObject(i);
        throw new AssertionError("no user " + id);
    }

    /** A small PNG, the picture the gallery hands back. */
    private static byte[] imagenPng() {
        // A 40×30 bitmap filled with one colour. PNG compression ignores the quality value, so
        // decoding it gives back the same pixels.
        android.graphics.Bitmap imagen = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        imagen.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream salida = new java.io.ByteArrayOutputStream();
        imagen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, salida);
        return salida.toByteArray();
    }
}
