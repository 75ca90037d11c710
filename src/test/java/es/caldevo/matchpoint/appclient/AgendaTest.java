/*
 * Runs the agenda screen end to end under Robolectric. Each test logs in with entrar and opens the
 * agenda from the side menu or from an intent. It then drives the screen through taps on list
 * rows, option-grid entries and dialog buttons, and checks both the screen and the JSON records
 * that servidor().getDatos() holds. The upcoming list, an entry's detail, the history form and its
 * results, the past detail, the card checkout and the waiting lists are pages 0 to 6 of one
 * ViewFlipper, so most waits test the page number together with the content. Notices are read with
 * ultimoAviso, usually after ShadowToast.reset, so that a wait cannot match an earlier notice. The
 * helpers at the end build views through adapters, answer permission requests and the date dialog,
 * feed GPS fixes, and look up server records by Id.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.fecha;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.navegar;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimo;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The agenda: my schedule, an entry's detail and the history, cancel a booking; pay a pending
 * booking; my waiting lists; doors and lights; mark attendance; share, add to the
 * calendar, call the centre; run from ActividadLogin as a user would (side menu, Agenda), against
 * the stand-in club server. Each test logs in as its own user (agenda1..agenda6 of club.json).
 */
@RunWith(AppTestRunner.class)
public class AgendaTest {

    /** Entry 7 of the side menu: the agenda. */
    private static final int MENU_AGENDA = 7;

    // ------------------------------------------------------------------ my schedule, an entry and the history

    @Test
    public void agendaDetalleHistorialYAnular() throws Exception {
        // This user has two upcoming bookings, 811 and 812.
        final ActividadAgenda agenda = abrirAgenda("agenda1", "agenda123");

        // upcoming: two bookings, by date
        List<RegistroListadoEventoAgenda> proximas = entradas(agenda, R.id.agenda_listViewResultados);
        assertEquals(2, proximas.size());
        // Entries come by date; the associated record id tells which booking is which.
        assertEquals(811, proximas.get(0).GetIdRegistroAsociado());
        assertEquals(812, proximas.get(1).GetIdRegistroAsociado());
        assertEquals("Reserva de Pista 3 en Hebrón Sede Central", proximas.get(0).GetDescripcion());

        // the first one's detail, with its QR (the locator) that opens full screen
        abrirEntrada(agenda, 0);
        // The detail's date is Utils.StringFechaConDia applied to tomorrow's date text.
        assertEquals(Utils.StringFechaConDia(fecha(1)), texto(agenda, R.id.agenda_textViewFechaDetalleEventoAgenda));
        assertEquals("08:00 - 09:30", texto(agenda, R.id.agenda_textViewHoraInicioDetalleEventoAgenda));
        assertEquals("R-000811", texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda));
        assertEquals("Pádel 90 minutos. Traer bolas nuevas.", texto(agenda, R.id.agenda_textViewDetalleDetalleEventoAgenda));
        // Nothing is pending payment, so the pay section is gone.
        assertEquals(View.GONE, agenda.findViewById(R.id.agenda_linearLayoutPendientePago).getVisibility());
        ImageView qr = agenda.findViewById(R.id.agenda_imageViewQR);
        // The QR encodes the locator shown above: "R-000" followed by the booking id.
        assertEquals("R-000811", leerQR(qr));
        // The option grid must hold exactly these five options, in this order.
        assertEquals(listaDe(t(R.string.agendaBotonLLamarCentro), t(R.string.botonAnyadirAgenda), t(R.string.agendaBotonEliminarReserva), t(R.string.MensajestextoCompartirCon),
                t(R.string.textoBuscarSustituto)), opciones(agenda, R.id.agenda_gridViewOpciones));
        qr.performClick();
        Intent visor = shadowOf(agenda).getNextStartedActivity();
        // Tapping the QR opens the image viewer with the PNG as a data URL.
        assertEquals(ActividadVisorImagen.class.getName(), visor.getComponent().getClassName());
        assertTrue(visor.getStringExtra("Imagen").startsWith("data:image/png;base64,"));

        // back to the list; the second booking is cancelled
        agenda.onBackPressed();
        // Back from the detail returns to the upcoming list, page 0.
        assertEquals(0, pagina(agenda, R.id.agenda_viewFlipperContenido));
        abrirEntrada(agenda, 1);
        // Cancelling 812 drops it from the list and marks the server record Anulada.
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.agendaBotonEliminarReserva));
        esperar(() -> entradas(agenda, R.id.agenda_listViewResultados).size() == 1);
        assertEquals(t(R.string.partidasTextoParticipacionAnuladaCorrectamente), ultimoAviso());
        assertTrue(reserva(812).getBoolean("Anulada"));

        // history: a range with nothing in it only warns; the last ten days hold the past booking
        agenda.findViewById(R.id.agenda_menu_superior_historial).performClick();
        // The history starts on page 2, the date-range form.
        assertEquals(2, pagina(agenda, R.id.agenda_viewFlipperContenido));
        // The range from 40 to 30 days ago holds no booking of this user.
        escogerFecha(agenda, R.id.agenda_button_fecha_inicio, -40);
        escogerFecha(agenda, R.id.agenda_button_fecha_fin, -30);
        // Clearing earlier notices lets the wait below match only the one this search gives.
        ShadowToast.reset();
        agenda.findViewById(R.id.agenda_boton_historial).performClick();
        esperar(() -> t(R.string.noHayResultados).equals(ultimoAviso()));
        // With no results, the screen stays on the range form and only warns.
        assertEquals(2, pagina(agenda, R.id.agenda_viewFlipperContenido));

        // The range from ten days ago to today covers the booking six days back.
        escogerFecha(agenda, R.id.agenda_button_fecha_inicio, -10);
        escogerFecha(agenda, R.id.agenda_button_fecha_fin, 0);
        agenda.findViewById(R.id.agenda_boton_historial).performClick();
        // Results are page 3, and a past entry's detail is page 4.
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 3);
        List<RegistroListadoEventoAgenda> historial = entradas(agenda, R.id.agenda_listViewResultadosEntreFechas);
        assertEquals(1, historial.size());
        assertEquals(fecha(-6), historial.get(0).StrGetFecha());
        pulsarFila(agenda.findViewById(R.id.agenda_listViewResultadosEntreFechas), 0);
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 4);
        assertEquals("R-000813", texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda1));
        // A past booking offers no cancel option.
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpcionesEntreFechas).contains(t(R.string.agendaBotonEliminarReserva)));
    }

    // ------------------------------------------------------------------ paying a pending booking

    @Test
    public void pagarReservaPendienteConSaldoBonoYTarjeta() throws Exception {
        // This user has three pending bookings: 821 at 24 €, 822 at 18 € and 823 at 12 € of
        // tennis.
        final ActividadAgenda agenda = abrirAgenda("agenda2", "agenda223");
        assertEquals(3, entradas(agenda, R.id.agenda_listViewResultados).size());

        // 24 € from a balance of 30
        abrirEntrada(agenda, 0);
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_linearLayoutPendientePago).getVisibility());
        pagar(agenda);
        // The dialog title joins the amount label, " : " and the price formatted by
        // Utils.FormatearPrecioInternalizacion.
        assertEquals(t(R.string.perfilTextImporteRecarga) + " : " + Utils.FormatearPrecioInternalizacion(24), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The neutral button pays from the balance.
        pulsarYEsperarAviso(AlertDialog.BUTTON_NEUTRAL, t(R.string.textPagadoCorrectamente));
        esperar(() -> agenda.findViewById(R.id.agenda_linearLayoutPendientePago).getVisibility() == View.GONE);
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textPagar)));
        // The balance of user 82 goes from 30 to 6: 30 − 24 = 6.
        assertEquals(6.0, usuario(82).getDouble("Saldo"), 0.001);
        assertEquals("saldo", reserva(821).getString("FormaPago"));

        // 18 €: the 6 € left are not enough; the pádel bono pays it
        agenda.onBackPressed();
        abrirEntrada(agenda, 1);
        pagar(agenda);
        // Paying 18 € from the balance fails with 6 € left, and the booking stays unpaid.
        pulsarYEsperarAviso(AlertDialog.BUTTON_NEUTRAL, t(R.string.textNoSeHaPodidoPagar));
        assertFalse(reserva(822).getBoolean("Pagado"));
        pagar(agenda);
        // The positive button opens the list of bonos that can pay this booking.
        pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        // The wait ends when the latest dialog contains the bono list.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.partidas_listViewBonos) != null);
        ListView bonos = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.partidas_listViewBonos);
        assertEquals(1, bonos.getAdapter().getCount());
        ShadowToast.reset();
        pulsarFila(bonos, 0);
        esperar(() -> t(R.string.textPagadoCorrectamente).equals(ultimoAviso()));
        // Paying with bono 81 spends one use and leaves it with 4.
        assertEquals(4, bono(81).getInt("UsosRestantes"));
        // The payment form records "bono#" followed by the bono id.
        assertEquals("bono#81", reserva(822).getString("FormaPago"));

        // 12 € of tennis: no bono is for tennis; the card checkout answers unpaid until the
        // club's billing service pays it
        agenda.onBackPressed();
        abrirEntrada(agenda, 2);
        pagar(agenda);
        // With no bono for tennis, the positive button only warns.
        pulsarYEsperarAviso(AlertDialog.BUTTON_POSITIVE, t(R.string.noHayBonos));
        pagar(agenda);
        // The negative button opens the card checkout in a WebView on page 5.
        pulsarBotonDialogo(AlertDialog.BUTTON_NEGATIVE);
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 5);
        WebView web = agenda.findViewById(R.id.reservas_webView);
        ShadowToast.reset();
        // navegar drives the checkout WebView; while the server holds the payment as unpaid, the
        // app reports that it could not pay.
        navegar(web);
        assertEquals(t(R.string.textNoSeHaPodidoPagar), ultimoAviso());
        assertFalse(reserva(823).getBoolean("Pagado"));

        // The last payment the server logged refers to booking 823.
        JSONObject pago = ultimo(servidor().getDatos().getJSONArray("Pagos"));
        assertEquals(823, pago.getInt("Referencia"));
        // marcarPagado returns true for a known payment; the next navegar then finds it paid.
        assertTrue(servidor().marcarPagado(pago.getInt("Id")));
        navegar(web);
        assertEquals(t(R.string.textPagadoCorrectamente), ultimoAviso());
        // After a card payment, the screen returns to the detail, page 1, with the pay section
        // hidden.
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 1
                && agenda.findViewById(R.id.agenda_linearLayoutPendientePago).getVisibility() == View.GONE);
        assertEquals("tarjeta", reserva(823).getString("FormaPago"));
    }

    // ------------------------------------------------------------------ my waiting lists

    @Test
    public void listasDeEsperaYSalirDeUna() throws Exception {
        final ActividadAgenda agenda = abrirAgenda("agenda3", "agenda323");
        // This user has no upcoming bookings, so the no-data view shows.
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_listViewResultadosNoHayDatos).getVisibility());

        // a court (the venue's pádel, at 20:00) and two matches' grids by hours, by date
        agenda.findViewById(R.id.agenda_linearLayoutMenuItemListaEspera).performClick();
        // The waiting lists are page 6.
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 6);
        List<RegistroListadoEspera> esperas = esperas(agenda);
        // Court waits and match waits share one list.
        assertEquals(3, esperas.size());
        assertEquals("Partidas en Pádel Sede Central de 09:00 a 11:00", esperas.get(0).getDescripcion());
        assertEquals(fecha(3), esperas.get(0).getStrFecha());
        assertEquals("Pista de Pádel en Hebrón Sede Central", esperas.get(1).getDescripcion());
        assertEquals("20:00", esperas.get(1).getStrHora_Inicio());
        assertEquals("Partidas en Pádel Pabellón Norte de 17:00 a 19:00", esperas.get(2).getDescripcion());

        // a long press asks first: cancelling keeps the entry
        ListView lista = agenda.findViewById(R.id.campeonatos_listViewFicheros);
        // The long press goes straight to the list's long-click listener, which asks for
        // confirmation in a dialog.
        pulsacionLarga(lista, 1);
        pulsarBotonDialogo(AlertDialog.BUTTON_NEGATIVE);
        // The negative button leaves court wait 81 in the server's data.
        assertNotNull(porId("ListaEsperaReservas", 81));

        pulsacionLarga(lista, 1);
        pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        // Confirming removes the wait, and the list drops to two rows.
        esperar(() -> esperas(agenda).size() == 2);
        assertNull(porId("ListaEsperaReservas", 81));

        pulsacionLarga(lista, 0);
        pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        esperar(() -> esperas(agenda).size() == 1);
        // Ids are per list: match wait 81 is a different record from court wait 81. Removing it
        // leaves match wait 82 of the other venue.
        assertNull(porId("ListaEsperaPartidas", 81));
        assertEquals("Partidas en Pádel Pabellón Norte de 17:00 a 19:00", esperas(agenda).get(0).getDescripcion());
        assertNotNull(porId("ListaEsperaPartidas", 82));
    }

    // ------------------------------------------------------------------ doors and lights

    @Test
    public void abrirPuertasYEncenderYApagarLuces() throws Exception {
        final ActividadAgenda agenda = abrirAgenda("agenda4", "agenda423");

        // tomorrow's booking offers neither doors nor lights
        abrirEntrada(agenda, 1);
        // Row 1 is tomorrow's booking, which offers neither doors nor lights.
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoAbrirPuertas)));
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoEncenderLuces)));

        agenda.onBackPressed();
        abrirEntrada(agenda, 0);
        assertTrue(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoAbrirPuertas)));
        // While the lights are off, only the option to turn them on is offered.
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoApagarLuces)));

        ShadowToast.reset();
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.textoAbrirPuertas));
        esperar(() -> t(R.string.textoPuertasAbiertas).equals(ultimoAviso()));
        // The server logs each door opening with its booking and client ids.
        JSONObject apertura = ultimo(servidor().getDatos().getJSONArray("AperturasPuertas"));
        assertEquals(841, apertura.getInt("IdReserva"));
        assertEquals(84, apertura.getInt("IdCliente"));

        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.textoEncenderLuces));
        // Turning the lights on swaps the option for turning them off, and sets LucesEncendidas on
        // the server record.
        esperar(() -> opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoApagarLuces)));
        assertEquals(t(R.string.textoLucesEncendidas), ultimoAviso());
        assertTrue(reserva(841).getBoolean("LucesEncendidas"));

        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.textoApagarLuces));
        // Turning them off swaps the option back and clears the flag.
        esperar(() -> opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoEncenderLuces)));
        assertEquals(t(R.string.textoLucesApagadas), ultimoAviso());
        assertFalse(reserva(841).getBoolean("LucesEncendidas"));
    }

    // ------------------------------------------------------------------ marking attendance

    @Test
    public void marcarAsistenciaSegunLaDistanciaAlCentro() throws Exception {
        final ActividadAgenda agenda = abrirAgenda("agenda5", "agenda523");
        // The permission is granted and the GPS provider enabled on the shadows before any fix is
        // fed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager ubicacion = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // at the central venue (100 m at most): the device is 2 km away, then at the door
        abrirEntrada(agenda, indiceDe(agenda, 851));
        // Entry 851 is at the central venue, where marking asks for the distance to the centre in
        // a dialog.
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.textoMarcarAsistencia));
        // Idling a second lets the dialog and its location request start before a fix is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView distancia = agenda.findViewById(R.id.alertaMarcarAsistencia_textViewDistancia);
        Button marcar = agenda.findViewById(R.id.alertaMarcarAsistencia_buttonMarcarAsistencia);
        assertNotNull(marcar);

        // This fix lies about two kilometres from the centre. The regex accepts any distance from
        // 2000 to 2099 between the fixed texts, and the button stays disabled.
        shadowOf(ubicacion).simulateLocation(lugar(41.6705, -4.7301));
        inactivo();
        assertTrue(distancia.getText().toString().matches(Pattern.quote(t(R.string.textoEstasA)) + " 20\\d\\d "
                + Pattern.quote(t(R.string.textoMetros) + " " + t(R.string.textoDelCentro))));
        assertFalse(marcar.isEnabled());

        // the device reports a new place after the second that the app asks between updates
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This fix lies within the 100 m, so the text reports being at the centre and the button
        // is enabled.
        shadowOf(ubicacion).simulateLocation(lugar(41.6523, -4.7245));
        inactivo();
        assertEquals(t(R.string.textoEstasEnElCentro), distancia.getText().toString());
        assertTrue(marcar.isEnabled());
        ShadowToast.reset();
        marcar.performClick();
        esperar(() -> t(R.string.textoAsistenciaMarcada).equals(ultimoAviso()));
        // Marking sets Asistencia on the server record, and the option then leaves the grid.
        assertTrue(reserva(851).getBoolean("Asistencia"));
        esperar(() -> !opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.textoMarcarAsistencia)));

        // the north venue asks for no distance: it is marked straight away
        agenda.onBackPressed();
        // Entry 852 is at the north venue, which needs no distance, so the option marks attendance
        // without the dialog.
        abrirEntrada(agenda, indiceDe(agenda, 852));
        ShadowToast.reset();
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.textoMarcarAsistencia));
        esperar(() -> t(R.string.textoAsistenciaMarcada).equals(ultimoAviso()));
        assertTrue(reserva(852).getBoolean("Asistencia"));
    }

    // ------------------------------------------------------------------ share, calendar, call the centre

    @Test
    public void compartirAnyadirAlCalendarioYLlamar() throws Exception {
        final ActividadAgenda agenda = abrirAgenda("agenda6", "agenda623");
        abrirEntrada(agenda, 0);

        // the booking's image (logo, date, locator, QR) goes to the share sheet
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.MensajestextoCompartirCon));
        // The share intent carries the booking image as image/png.
        Intent compartir = shadowOf(agenda).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("image/png", compartir.getType());
        Uri imagen = compartir.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri's authority is the package name plus ".provider".
        assertEquals(agenda.getPackageName() + ".provider", imagen.getAuthority());
        // The shared bitmap is written to images/shared_image.png in the cache dir; decoding it
        // with a non-zero size shows a real image was saved.
        File fichero = new File(new File(agenda.getCacheDir(), "images"), "shared_image.png");
        Bitmap compartida = BitmapFactory.decodeFile(fichero.getPath());
        assertTrue(compartida.getWidth() > 0 && compartida.getHeight() > 0);

        // the calendar needs its permission first
        ShadowToast.reset();
        // Without WRITE_CALENDAR, the tap only warns and requests the permission.
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.botonAnyadirAgenda));
        assertEquals(t(R.string.textoDebesDarAccesoCalendario), ultimoAviso());
        assertEquals(Manifest.permission.WRITE_CALENDAR, concederPermisoPedido(agenda));
        // After the permission is granted, the same tap writes to the calendar and reports it in a
        // dialog.
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.botonAnyadirAgenda));
        assertEquals(t(R.string.textoSincronizadoConELCalendario), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowContentResolver calendario = shadowOf(agenda.getContentResolver());
        // Two inserts are made; the first is an event with the court and venue as its title and
        // the locator as its description.
        assertEquals(2, calendario.getInsertStatements().size());
        assertEquals("Pista 3 Hebrón Sede Central", calendario.getInsertStatements().get(0).getContentValues().getAsString(Events.TITLE));
        assertEquals("R-000861", calendario.getInsertStatements().get(0).getContentValues().getAsString(Events.DESCRIPTION));
        // Once synchronised, the calendar option leaves the grid.
        assertFalse(opciones(agenda, R.id.agenda_gridViewOpciones).contains(t(R.string.botonAnyadirAgenda)));

        // the call needs its permission too; then it dials the venue
        ShadowToast.reset();
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.agendaBotonLLamarCentro));
        // This warning sits in the notice's second line, so subtextoAviso reads it.
        assertEquals(t(R.string.textoDebesDarAccesoLlamada), subtextoAviso());
        assertEquals(Manifest.permission.CALL_PHONE, concederPermisoPedido(agenda));
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, t(R.string.agendaBotonLLamarCentro));
        Intent llamada = shadowOf(agenda).getNextStartedActivity();
        // After the permission is granted, the option dials the venue's number with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:+34 983 000 111", llamada.getData().toString());
    }

    // ------------------------------------------------------------------ rules

    /**
     * A class's "booked" button and the home's agenda link open the agenda straight on one entry:
     * Back then closes the screen; an entry that is not the user's only shows the error.
     */
    @Test
    public void agendaAbiertaEnUnaEntrada() throws Exception {
        ActividadPrincipal principal = entrar("agenda6", "agenda623");
        Intent intent = new Intent(principal, ActividadAgenda.class).putExtra("idReserva", 861);
        // idReserva opens the agenda straight on that entry's detail.
        final ActividadAgenda agenda = construir(ActividadAgenda.class, intent);
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 1
                && "R-000861".equals(texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda)));
        agenda.onBackPressed();
        // Opened this way, Back finishes the screen instead of returning to the list.
        assertTrue(agenda.isFinishing());

        ShadowToast.reset();
        // Booking 821 belongs to another user, so the screen shows the error and stays on page 0.
        Intent ajena = new Intent(principal, ActividadAgenda.class).putExtra("idReserva", 821);
        final ActividadAgenda otra = construir(ActividadAgenda.class, ajena);
        esperar(() -> t(R.string.textoErrorCargarAgenda).equals(ultimoAviso()));
        assertEquals(0, pagina(otra, R.id.agenda_viewFlipperContenido));
    }

    // ------------------------------------------------------------------ steps

    /** A text of the app (the screens show their resources). */
    private static String t(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs in and opens the agenda from the side menu, with its upcoming list loaded. */
    private static ActividadAgenda abrirAgenda(String usuario, String contrasenya) throws Exception {
        // MENU_AGENDA names the side menu entry that abrirDesdeMenuLateral taps.
        final ActividadAgenda agenda = abrirDesdeMenuLateral(entrar(usuario, contrasenya), MENU_AGENDA, ActividadAgenda.class);
        // The wait accepts either a list adapter or the no-data view, which covers users with
        // bookings and without.
        esperar(() -> ((ListView) agenda.findViewById(R.id.agenda_listViewResultados)).getAdapter() != null
                || agenda.findViewById(R.id.agenda_listViewResultadosNoHayDatos).getVisibility() == View.VISIBLE);
        return agenda;
    }

    /** Taps that row of the upcoming list and waits for its detail. */
    private static void abrirEntrada(final ActividadAgenda agenda, int fila) throws Exception {
        ListView lista = agenda.findViewById(R.id.agenda_listViewResultados);
        // The expected locator is rebuilt as "R-000" plus the record id, so 811 gives R-000811;
        // this fits the three-digit ids used here.
        final String localizador = "R-000" + ((RegistroListadoEventoAgenda) lista.getAdapter().getItem(fila)).GetIdRegistroAsociado();
        pulsarFila(lista, fila);
        // Checking the locator as well keeps a previous entry's detail from satisfying the wait.
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 1
                && localizador.equals(texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda)));
    }

    private static int indiceDe(ActividadAgenda agenda, int idEntrada) {
        List<RegistroListadoEventoAgenda> lista = entradas(agenda, R.id.agenda_listViewResultados);
        for (int i = 0; i < lista.size(); i++)
            if (lista.get(i).GetIdRegistroAsociado() == idEntrada)
                return i;
        // Reached when no upcoming entry carries that id.
        throw new AssertionError("no entry " + idEntrada);
    }

    private static List<RegistroListadoEspera> esperas(ActividadAgenda agenda) {
        List<RegistroListadoEspera> esperas = new ArrayList<>();
        ListAdapter adaptador = ((ListView) agenda.findViewById(R.id.campeonatos_listViewFicheros)).getAdapter();
        // An absent adapter gives an empty list rather than an exception.
        for (int i = 0; adaptador != null && i < adaptador.getCount(); i++)
            esperas.add((RegistroListadoEspera) adaptador.getItem(i));
        return esperas;
    }

    private static List<RegistroListadoEventoAgenda> entradas(ActividadAgenda agenda, int idLista) {
        List<RegistroListadoEventoAgenda> entradas = new ArrayList<>();
        ListAdapter adaptador = ((ListView) agenda.findViewById(idLista)).getAdapter();
        // Collects the adapter's items in order; with no adapter, the list is empty.
        for (int i = 0; adaptador != null && i < adaptador.getCount(); i++)
            entradas.add((RegistroListadoEventoAgenda) adaptador.getItem(i));
        return entradas;
    }

    /** The texts of the detail's options grid, in order. */
    private static List<String> opciones(ActividadAgenda agenda, int idGrid) {
        GridView grid = agenda.findViewById(idGrid);
        List<String> textos = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            textos.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.agenda_textviewOpcion)).getText().toString());
        return textos;
    }

    private static void pulsarOpcion(ActividadAgenda agenda, int idGrid, String texto) {
        GridView grid = agenda.findViewById(idGrid);
        // indexOf takes the first option with that text; a missing option fails the assertion with
        // its text.
        int posicion = opciones(agenda, idGrid).indexOf(texto);
        assertTrue("no option " + texto, posicion >= 0);
        grid.performItemClick(grid.getAdapter().getView(posicion, null, grid), posicion, 0);
        inactivo();
    }

    /** The detail's Pay option: the payment dialog shows once the options arrive. */
    private static void pagar(ActividadAgenda agenda) throws Exception {
        // The latest dialog before the tap is kept so that the wait ends only on a newer one that
        // is showing.
        final AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        pulsarOpcion(agenda, R.id.agenda_gridViewOpciones, "Pagar");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != antes && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static void pulsarYEsperarAviso(int boton, final String aviso) throws Exception {
        ShadowToast.reset();
        // Notices are cleared first, so the wait matches only a notice caused by this button.
        pulsarBotonDialogo(boton);
        esperar(() -> aviso.equals(ultimoAviso()));
    }

    /** Picks that day (today plus dias) in the date dialog the button opens. */
    private static void escogerFecha(ActividadAgenda agenda, int idBoton, int dias) {
        agenda.findViewById(idBoton).performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog expects, so the values pass straight
        // through. Calendar.add rolls back across months, so −40 works from any day.
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        dialogo.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        // Confirming the dialog delivers the date to the button's listener.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
    }

    private static void pulsacionLarga(ListView lista, int fila) {
        // Calls the listener directly with a freshly built row, passing the row index as the id
        // too.
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getAdapter().getView(fila, null, lista), fila, fila);
        inactivo();
    }

    /**
     * The system's permission dialog that the screen just opened (its next started activity): the
     * user allows it. Gives the permission asked for.
     */
    private static String concederPermisoPedido(ActividadAgenda agenda) {
        // The permission request shows up as the next started activity carrying
        // ACTION_REQUEST_PERMISSIONS.
        Intent peticion = shadowOf(agenda).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, peticion.getAction());
        String[] permisos = peticion.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Grants every requested permission on the application shadow before answering, so later
        // checks by the app find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
        // Only one result entry is built, which fits a request for a single permission; the helper
        // returns that first name.
        Intent respuesta = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permisos)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { PackageManager.PERMISSION_GRANTED });
        // Delivering the result to the activity runs its permission callback.
        shadowOf(agenda).receiveResult(peticion, Activity.RESULT_OK, respuesta);
        inactivo();
        return permisos[0];
    }

    /** The second line of the last notice (Utils.MostrarAlerta* with an empty first line). */
    private static String subtextoAviso() {
        ViewGroup aviso = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The notice's custom view holds the two lines as children; child 1 is the second line.
        return ((TextView) aviso.getChildAt(1)).getText().toString();
    }

    private static String leerQR(ImageView imagen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
        int[] pixeles = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixeles, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes without the PURE_BARCODE hint, so zxing locates the symbol within the image
        // itself.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixeles)))).getText();
    }

    private static Location lugar(double latitud, double longitud) {
        Location lugar = new Location(LocationManager.GPS_PROVIDER);
        lugar.setLatitude(latitud);
        lugar.setLongitude(longitud);
        // The fix reports 5 m of accuracy and carries the current wall-clock and elapsed-realtime
        // times.
        lugar.setAccuracy(5);
        lugar.setTime(System.currentTimeMillis());
        lugar.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return lugar;
    }

    // ------------------------------------------------------------------ the stand-in's state


    private static JSONObject reserva(int id) throws Exception {
        // Looks the booking up by Id in the server's Reservas array.
        return porId("Reservas", id);
    }

    private static JSONObject bono(int id) throws Exception {
        return porId("Bonos", id);
    }

    private static JSONObject usuario(int id) throws Exception {
        return porId("Usuarios", id);
    }

    /**
     * Returns the stored object from the named server array, or null when no element has that Id;
     * the waiting-list checks use null to show a removal.
     */
    private static JSONObject porId(String lista, int id) throws Exception {
        JSONArray elementos = servidor().getDatos().getJSONArray(lista);
        for (int i = 0; i < elementos.length(); i++)
            if (elementos.getJSONObject(i).getInt("Id") == id)
                return elementos.getJSONObject(i);
        return null;
    }


    private static List<String> listaDe(String... textos) {
        // Builds an ArrayList of the texts in argument order, to compare with the result of
        // opciones.
        List<String> lista = new ArrayList<>();
        for (String texto : textos)
            lista.add(texto);
        return lista;
    }
}
