/*
 * Drives the club app's class screens through Robolectric, logged in as one user per test, and
 * checks both what the screens show and what the server's data holds afterwards. Each test reaches
 * a class sheet the way a user would: from the side menu's group grid and day chips, or from the
 * home's links and cards. It then pays or queues through the payment layer and reads the resulting
 * attendee, queue, bono or balance entries with buscar and its wrappers. The private steps at the
 * end share the flipper page numbers 5 (groups), 0 (list), 2 (sheet) and 4 (card checkout), and
 * the libre check that no progress dialog is showing.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.capa;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.dialogo;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.fecha;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.mensaje;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.precio;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.textoDe;
import static es.caldevo.matchpoint.Recorrido.volverDelPagoSinPagar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.actividades.FichaActividad;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes: enrol in one (by group and day, its sheet, paid with a bono, then added to the
 * calendar) and join the queue of a full one (from the home's strip of groups), from
 * ActividadLogin as a user reaches them, against the stand-in club server; then the rules they
 * rest on. Each test logs in as its own user (actividades1..5).
 */
@RunWith(AppTestRunner.class)
public class ActividadesTest {

    /**
     * Value handed to abrirDesdeMenuLateral to reach ActividadActividades from the side menu;
     * every test that opens the classes screen from the menu passes this same value.
     */
    private static final int MENU_ACTIVIDADES = 13;
    /** Sessions of the data: Pádel iniciación tomorrow, Pilates in two days, Pádel iniciación (full) in eight. */
    private static final int CLASE_MANYANA = 101, CLASE_PILATES = 102, CLASE_LLENA = 103;

    // ------------------------------------------------------------------ enrolling in a class

    @Test
    public void apuntarseAUnaClaseDelDiaPagandoConBonoYAnyadirlaAlCalendario() throws Exception {
        // Logs in with this user and password and returns the home activity, which is the starting
        // point for the menu navigation below.
        ActividadPrincipal principal = entrar("actividades1", "actividades123");
        final ActividadActividades actividades = abrirDesdeMenuLateral(principal, MENU_ACTIVIDADES, ActividadActividades.class);

        // the club's groups; the school of padel
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 5 && libre(actividades));
        // The grid is read only after the wait above saw page 5, so its adapter already holds the
        // club's groups.
        GridView grupos = actividades.findViewById(R.id.principal_gridViewGrupos);
        // Each cell's name is read by textos, so the order here is the adapter's order: position 0
        // is the padel school.
        assertEquals("[ESCUELA DE PÁDEL, FITNESS]", textos(grupos, R.id.slider_textViewNombre).toString());
        // performItemClick needs a view for the position, so one is built with getView(0, null,
        // grupos); position 0 selects the padel school group.
        grupos.performItemClick(grupos.getAdapter().getView(0, null, grupos), 0, 0);
        final ListView lista = actividades.findViewById(R.id.actividades_listViewResultados);
        // Page 0 alone is not enough: the adapter must exist and the progress dialog must be gone
        // before the rows are read.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 0 && lista.getAdapter() != null && libre(actividades));

        // the coming ones first: both sessions of Pádel iniciación; then tomorrow's only
        assertEquals("[" + fecha(1) + " 10:00, " + fecha(8) + " 10:00]", sesiones(lista).toString());
        ViewGroup dias = actividades.findViewById(R.id.actividades_linearLayoutDias);
        // One chip for the coming sessions plus seven day chips; in these tests index 1 is today
        // and index 2 tomorrow, so fecha(1) maps to chip 2.
        assertEquals(1 + 7, dias.getChildCount());
        // The first chip is labelled with agendaTextoProximo, not a date.
        assertEquals(actividades.getString(R.string.agendaTextoProximo), ((TextView) dias.getChildAt(0).findViewById(R.id.slider_textViewDiaMes)).getText().toString());
        // The current adapter is kept so the wait below can tell when a new one has replaced it
        // for the chosen day.
        final ListAdapter proximas = lista.getAdapter();
        // Chip 2 is tomorrow, matching fecha(1).
        dias.getChildAt(2).performClick();
        // Waiting on a changed adapter reference avoids reading the old list, which would still
        // show both sessions.
        esperar(() -> lista.getAdapter() != proximas && libre(actividades));
        assertEquals("[" + fecha(1) + " 10:00]", sesiones(lista).toString());
        // A fresh row view from getView with no recycled view, so its texts come straight from the
        // first item.
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("Pádel iniciación", textoDe(fila, R.id.actividades_textViewRecurso));
        assertEquals("Ana Torres", textoDe(fila, R.id.actividades_textViewMonitor));
        // Free places are derived from the server data before enrolling: capacity 4 minus the
        // attendees, e.g. one attendee gives 3, and the row must show "3" followed by
        // partidasTextoDisponibles.
        int libres = 4 - asistentes(CLASE_MANYANA).length();
        // The row's places text is the free count, a space, then the localized word for available.
        assertEquals(libres + " " + actividades.getString(R.string.partidasTextoDisponibles), textoDe(fila, R.id.actividades_textViewPlazas));

        // its sheet: the description shows first; monitor, levels, price and places
        pulsarFila(lista, 0);
        // Page 2 is the sheet; opening it also pops a description dialog that must be closed
        // before the sheet's views are checked.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 2 && libre(actividades));
        // The latest dialog is the description; its OK button is asserted first, so a missing
        // button fails here rather than on the click.
        Dialog descripcion = ShadowDialog.getLatestDialog();
        assertNotNull(descripcion.findViewById(R.id.AlertasCentro_botonOk));
        descripcion.findViewById(R.id.AlertasCentro_botonOk).performClick();
        // The resource line joins the class name with its court in parentheses.
        assertEquals("Pádel iniciación (Pista 3)", texto(actividades, R.id.actividades_textViewRecursoDetalles));
        assertEquals("Ana Torres", texto(actividades, R.id.actividades_textViewMonitorDetalles));
        // The levels line is the lower and upper level joined by " - ", then " | " and the gender
        // setting.
        assertEquals("1.0 - 2.0 | mixto", texto(actividades, R.id.actividades_textViewNivelesDetalles));
        // precio formats the amount the way the app shows prices, so the assertion does not depend
        // on locale formatting here.
        assertEquals(precio(12), texto(actividades, R.id.actividades_textViewPrecioDetalles));
        // Same free count as the row, now over the capacity, e.g. 3/4.
        assertEquals(libres + "/4 " + actividades.getString(R.string.partidasTextoDisponibles), texto(actividades, R.id.actividades_textViewDisponibilidadDetalles));
        // The payment options card is shown because the class has free places and this user is not
        // yet in it.
        assertEquals(View.VISIBLE, actividades.findViewById(R.id.actividades_cardViewOpcionesPago).getVisibility());

        // pay: the contract policy must be accepted first (the mistake the code checks for)
        actividades.findViewById(R.id.actividades_buttonOpcionesPago).performClick();
        // Lets pending main-thread work run so the payment layer is laid out before capa reads it.
        inactivo();
        // capa returns the view of the layer opened over the activity; the option rows are found
        // inside it.
        View pago = capa(actividades);
        // The centro option is hidden for this class, so only the remaining options can be chosen.
        assertEquals(View.GONE, pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_centro).getVisibility());
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_bonos).performClick();
        // Selecting before ticking the contract box must be refused with an aviso, and nothing is
        // booked.
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // The refusal message comes from textoDebesAceptarCondicionesDeUso, proving the policy
        // check runs before any request.
        assertEquals(actividades.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        // performClick toggles the box, so one click here ticks it; the second select then goes
        // through.
        pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();

        // her bono of classes
        esperar(() -> capa(actividades).findViewById(R.id.AlertaSeleccionBonos_listView) != null && libre(actividades));
        ListView bonos = capa(actividades).findViewById(R.id.AlertaSeleccionBonos_listView);
        // Only one bono of this user can pay the class, so the list has a single row.
        assertEquals(1, bonos.getAdapter().getCount());
        // Choosing the bono sends the enrolment; the wait below matches the confirmation dialog's
        // title by text.
        pulsarFila(bonos, 0);
        esperar(() -> dialogo() != null && actividades.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(actividades));
        // 111 is the client id checked for this test's user; the attendee entry must exist after
        // paying.
        JSONObject plaza = asistente(CLASE_MANYANA, 111);
        assertNotNull(plaza);
        // The server records the payment form as the string "bono" and marks the place as paid.
        assertEquals("bono", plaza.getString("FormaPago"));
        assertTrue(plaza.getBoolean("Pagado"));
        // The bono's remaining uses are read back from the server data after the charge.
        assertEquals(2, bono(111).getInt("UsosRestantes"));

        // into the calendar, with a reminder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // The positive button of the confirmation dialog adds the class to the calendar.
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        assertEquals(actividades.getString(R.string.textoSincronizadoConELCalendario), titulo(dialogo()));
        ShadowContentResolver calendario = shadowOf(actividades.getContentResolver());
        // Two inserts: the event first, then its reminder.
        assertEquals(2, calendario.getInsertStatements().size());
        // The event title joins the venue name, the court and the monitor's name, separated by
        // spaces.
        assertEquals("Hebrón Sede Central Pista 3 Ana Torres", calendario.getInsertStatements().get(0).getContentValues().getAsString("title"));
        // The reminder is set 30 minutes before the class.
        assertEquals(30, (int) calendario.getInsertStatements().get(1).getContentValues().getAsInteger("minutes"));
        // Closing the synchronized dialog ends the flow; the activity must then be finishing.
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        assertTrue(actividades.isFinishing());
    }

    // ------------------------------------------------------------------ the queue of a full class

    @Test
    public void ponerseEnLaColaDeUnaClaseCompletaDesdeLosGruposDeLaPortada() throws Exception {
        // This user's client id is 112, as the queue and attendee checks below show.
        final ActividadPrincipal principal = entrar("actividades2", "actividades223");

        // the home's strip of groups: Escuela de pádel
        final ListView enlaces = principal.findViewById(R.id.principal_listViewEnlaces);
        // posicionEnlace finds the home link whose type is gruposactividades, or fails the test if
        // none.
        final int posicion = posicionEnlace(enlaces, "gruposactividades");
        // The row may not be laid out yet, so filaEnlace can return null; the condition also needs
        // both group cards in the strip before it is read.
        esperar(() -> filaEnlace(enlaces, posicion) != null
                && ((ViewGroup) filaEnlace(enlaces, posicion).findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutGruposActividades)).getChildCount() == 2);
        ViewGroup tira = filaEnlace(enlaces, posicion).findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutGruposActividades);
        assertEquals("Clases por grupo", textoDe(filaEnlace(enlaces, posicion), R.id.enlaces_textViewGruposActividades));
        assertEquals("Escuela de pádel", textoDe(tira.getChildAt(0), R.id.enlacesHomeGrupos_textViewNombre));
        // Clicking the first card of the strip opens ActividadActividades, which siguiente
        // returns.
        tira.getChildAt(0).performClick();
        final ActividadActividades actividades = siguiente(principal, ActividadActividades.class);

        // the group's coming classes: the one in eight days is full
        final ListView lista = actividades.findViewById(R.id.actividades_listViewResultados);
        // Opened from a group card, the screen goes straight to the list (page 0) with no grid
        // step.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 0 && lista.getAdapter() != null && libre(actividades));
        List<String> sesiones = sesiones(lista);
        // The list content is printed on failure so a missing session is easy to see.
        assertTrue(sesiones.toString(), sesiones.contains(fecha(8) + " 10:00"));
        // indexOf gives the row of the full session in eight days; the same index is used to click
        // it below.
        int llena = sesiones.indexOf(fecha(8) + " 10:00");
        // A full class shows textoCompleto instead of a free count in the row.
        assertEquals(actividades.getString(R.string.textoCompleto), textoDe(lista.getAdapter().getView(llena, null, lista), R.id.actividades_textViewPlazas));

        // its sheet: complete, and the button is the queue's
        pulsarFila(lista, llena);
        // Same sheet and description dialog as for a free class; the dialog's OK closes it.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 2 && libre(actividades));
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertasCentro_botonOk).performClick();
        assertEquals(actividades.getString(R.string.textoCompleto), texto(actividades, R.id.actividades_textViewDisponibilidadDetalles));
        // On a full class the pay button carries the queue text, partidasBotonListaEspera.
        assertEquals(actividades.getString(R.string.partidasBotonListaEspera), texto(actividades, R.id.actividades_buttonOpcionesPago));

        // the only option is to wait
        actividades.findViewById(R.id.actividades_buttonOpcionesPago).performClick();
        inactivo();
        View pago = capa(actividades);
        // Every payment option row, the four checked in turn, must be hidden, leaving only the
        // waiting option.
        for (int opcion : new int[] { R.id.AlertaOpcionesPago_linearLayout_centro, R.id.AlertaOpcionesPago_linearLayout_saldo,
                R.id.AlertaOpcionesPago_linearLayout_tarjeta, R.id.AlertaOpcionesPago_linearLayout_bonos })
            assertEquals(View.GONE, pago.findViewById(opcion).getVisibility());
        // The contract box is ticked here as well; the queue request goes through the same select
        // button.
        pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_esperar).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // Success is signalled by the partidasTextoApuntadoListaEsperaCorrectamente aviso, after
        // which the activity finishes.
        esperar(() -> actividades.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente).equals(aviso()) && libre(actividades));
        assertTrue(actividades.isFinishing());
        // The queue is read from the session's Cola array in the server data.
        JSONArray cola = buscar("HorariosActividades", "Id", CLASE_LLENA).getJSONArray("Cola");
        // The user is appended at the end of the queue, so the last entry is checked.
        assertEquals(112, cola.getJSONObject(cola.length() - 1).getInt("IdCliente"));
        // Queueing must not add the user to the attendees.
        assertEquals(null, asistente(CLASE_LLENA, 112));
    }

    // ------------------------------------------------------------------ rules

    /**
     * The balance pays the class when it is enough; adding it to the calendar then needs the
     * calendar's permission, which the app asks for.
     */
    @Test
    public void pagarConSaldoYSinPermisoDelCalendario() throws Exception {
        // Client id 113, whose balance covers the class price.
        ActividadPrincipal paula = entrar("actividades3", "actividades323");
        // Group 0, chip 2 (tomorrow) and the session dated fecha(1).
        final ActividadActividades conSaldo = abrirClase(paula, 0, 2, fecha(1));
        assertEquals(precio(12), texto(conSaldo, R.id.actividades_textViewPrecioDetalles));
        pagar(conSaldo, R.id.AlertaOpcionesPago_linearLayout_saldo);
        // The same confirmation title as with the bono marks a booked place.
        esperar(() -> dialogo() != null && conSaldo.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(conSaldo));
        JSONObject plaza = asistente(CLASE_MANYANA, 113);
        assertEquals("saldo", plaza.getString("FormaPago"));
        assertTrue(plaza.getBoolean("Pagado"));
        // After the charge the balance the server holds is 8.0, with a tolerance for the double
        // comparison.
        assertEquals(8.0, usuario(113).getDouble("Saldo"), 0.001);
        // The calendar permission was not granted in this test, so the positive button cannot
        // write the event.
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        // The two messages are joined by a newline in one aviso.
        assertEquals(conSaldo.getString(R.string.textoDebesDarAccesoCalendario) + "\n" + conSaldo.getString(R.string.textoNoHayAccesoCalendario), aviso());
        // No event or reminder may have been inserted without the permission.
        assertEquals(0, shadowOf(conSaldo.getContentResolver()).getInsertStatements().size());
        // The app asks for WRITE_CALENDAR; the first permission of the last request is checked.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(conSaldo).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A balance short of the price: the club refuses the enrolment with its reason; the place stays free. */
    @Test
    public void saldoQueNoLlega() throws Exception {
        // Client id 114, whose balance of 5.0 is below the price of 12.
        ActividadPrincipal jorge = entrar("actividades4", "actividades423");
        final ActividadActividades sinSaldo = abrirClase(jorge, 0, 2, fecha(1));
        // The attendee count before the attempt, to show the refused enrolment adds nobody.
        int antes = asistentes(CLASE_MANYANA).length();
        pagar(sinSaldo, R.id.AlertaOpcionesPago_linearLayout_saldo);
        // The server's refusal reason is shown as an aviso starting with its text; any extra text
        // after it is allowed.
        esperar(() -> aviso().startsWith("No tienes saldo suficiente para pagar la clase.") && libre(sinSaldo));
        // Same count as before: the place stays free.
        assertEquals(antes, asistentes(CLASE_MANYANA).length());
        // The balance is left at 5.0, so nothing was charged.
        assertEquals(5.0, usuario(114).getDouble("Saldo"), 0.001);
    }

    /**
     * With no bono that pays classes (hers is for courts) the app says so; by card the club's
     * checkout answers unpaid, so the app says the enrolment was not made and goes back to the
     * day's list: the class waits for the payment, and only once the billing service settles it
     * does she get the place.
     */
    @Test
    public void sinBonoDeClasesYPagandoConTarjeta() throws Exception {
        // Client id 115, whose bono is asserted to keep its 4 uses because it cannot pay classes.
        ActividadPrincipal carmen = entrar("actividades5", "actividades523");
        // Tomorrow's session through group 0 and chip 2.
        final ActividadActividades actividades = abrirClase(carmen, 0, 2, fecha(1));
        pagar(actividades, R.id.AlertaOpcionesPago_linearLayout_bonos);
        // With no bono for classes the app shows noHayBonos and books nothing.
        esperar(() -> actividades.getString(R.string.noHayBonos).equals(aviso()) && libre(actividades));
        // The court bono is untouched.
        assertEquals(4, bono(115).getInt("UsosRestantes"));

        // The same sheet is reused; pagar reopens the options and leaves the already ticked policy
        // as it is.
        pagar(actividades, R.id.AlertaOpcionesPago_linearLayout_tarjeta);
        // Page 4 hosts the card checkout web view.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 4 && libre(actividades));
        // volverDelPagoSinPagar returns to the app from the checkout without paying and gives back
        // the payment id used below.
        int idPago = volverDelPagoSinPagar((WebView) actividades.findViewById(R.id.reservas_webView));
        // The unpaid return is reported as textoErrorReservaNoRealizada in the dialog's message.
        assertEquals(actividades.getString(R.string.textoErrorReservaNoRealizada), mensaje(dialogo()));
        // The screen goes back to the day's list, page 0.
        assertEquals(0, pagina(actividades, R.id.actividades_viewFlipperContenido));
        // No place is taken while the payment is pending.
        assertEquals(null, asistente(CLASE_MANYANA, 115));

        // Marking the payment as paid on the server must succeed; only then does the place appear.
        assertTrue(servidor().marcarPagado(idPago));
        // A newly opened sheet of the same class shows the card that says she is enrolled.
        assertEquals(View.VISIBLE, abrirClase(carmen, 0, 2, fecha(1)).findViewById(R.id.actividades_cardViewAPuntado).getVisibility());
    }

    /**
     * A class included in the fee costs nothing: it is booked at once, with no payment to choose;
     * opened again, its sheet says she is in it and leads to her agenda.
     */
    @Test
    public void laClaseIncluidaEnLaCuotaSeReservaSinPagar() throws Exception {
        // Client id 112, used here for a class that the fee already covers.
        ActividadPrincipal principal = entrar("actividades2", "actividades223");
        // Group 1 (fitness), chip 0 (the coming sessions) and the session in two days.
        final ActividadActividades actividades = abrirClase(principal, 1, 0, fecha(2));
        assertEquals("Pilates (Sala de fitness)", texto(actividades, R.id.actividades_textViewRecursoDetalles));
        assertEquals("Rubén Díaz", texto(actividades, R.id.actividades_textViewMonitorDetalles));
        // Instead of a price, the sheet shows actividadTextoIncluidaEnCuota.
        assertEquals(actividades.getString(R.string.actividadTextoIncluidaEnCuota), texto(actividades, R.id.actividades_textViewPrecioDetalles));
        // With no levels set, the levels line holds only the gender setting.
        assertEquals("mixto", texto(actividades, R.id.actividades_textViewNivelesDetalles));
        // One click books it: no payment layer is opened, so the confirmation dialog is awaited
        // straight away.
        actividades.findViewById(R.id.actividades_buttonOpcionesPago).performClick();
        esperar(() -> dialogo() != null && actividades.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(actividades));
        JSONObject plaza = asistente(CLASE_PILATES, 112);
        // The place is recorded with payment form "centro", an amount of 0.0, and paid.
        assertEquals("centro", plaza.getString("FormaPago"));
        assertEquals(0.0, plaza.getDouble("Importe"), 0.001);
        assertTrue(plaza.getBoolean("Pagado"));

        // A second sheet of the same class, opened from the menu again.
        final ActividadActividades otraVez = abrirClase(principal, 1, 0, fecha(2));
        assertEquals(View.VISIBLE, otraVez.findViewById(R.id.actividades_cardViewAPuntado).getVisibility());
        // Being enrolled hides the payment options card.
        assertEquals(View.GONE, otraVez.findViewById(R.id.actividades_cardViewOpcionesPago).getVisibility());
        otraVez.findViewById(R.id.actividades_cardViewAPuntado).performClick();
        ActividadAgenda agenda = siguiente(otraVez, ActividadAgenda.class);
        // The enrolled card opens the agenda on this reservation: the idReserva extra equals the
        // attendee's IdReserva.
        assertEquals(plaza.getInt("IdReserva"), agenda.getIntent().getIntExtra("idReserva", 0));
    }

    /**
     * Someone may join the queue only once: with the sheet open twice (from the home's card of the
     * class and from the list), the second request is refused and the queue keeps one entry.
     */
    @Test
    public void laColaSoloAdmiteUnaVez() throws Exception {
        // Client id 114 again, now for the queue of the full class.
        ActividadPrincipal principal = entrar("actividades4", "actividades423");
        ViewGroup clases = principal.findViewById(R.id.principal_horizontalScrollViewLinearLayoutActividades);
        // The last card of the home's classes strip is the full class, as the next assertion
        // checks.
        clases.getChildAt(clases.getChildCount() - 1).performClick();
        final ActividadActividades una = siguiente(principal, ActividadActividades.class);
        // The card passes the class as a serializable extra; its programming id must be the full
        // class.
        assertEquals(CLASE_LLENA, ((RegistroActividadHome) una.getIntent().getSerializableExtra("Actividad")).GetId_Programacion());
        // Opened from the card, the screen goes directly to the sheet, page 2.
        esperar(() -> pagina(una, R.id.actividades_viewFlipperContenido) == 2 && libre(una));
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertasCentro_botonOk).performClick();
        // A second sheet of the same full class through the menu: group 0, chip 0 and the date in
        // eight days; both sheets are open before either request.
        final ActividadActividades otra = abrirClase(principal, 0, 0, fecha(8));
        // The first request goes through and puts the user in the queue.
        ponerseEnCola(una);
        esperar(() -> una.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente).equals(aviso()) && libre(una));
        // ShadowToast.reset clears the toasts shown so far, so the second message is checked
        // afresh.
        ShadowToast.reset();
        // The second request for the same user must be refused with
        // textoErrorApuntarseListaEspera.
        ponerseEnCola(otra);
        esperar(() -> otra.getString(R.string.textoErrorApuntarseListaEspera).equals(aviso()) && libre(otra));
        JSONArray cola = buscar("HorariosActividades", "Id", CLASE_LLENA).getJSONArray("Cola");
        // Counts the entries of client 114 across the whole queue; exactly one must remain.
        int veces = 0;
        for (int i = 0; i < cola.length(); i++)
            if (cola.getJSONObject(i).getInt("IdCliente") == 114)
                veces++;
        assertEquals(1, veces);
    }

    /**
     * A day with no classes shows the empty box; the filter chooses the venue (the club has two):
     * the padel school's classes are all at the Sede Central.
     */
    @Test
    public void diaSinClasesYFiltroPorCentro() throws Exception {
        // Client id 111, looking at the padel school's days and venues.
        ActividadPrincipal principal = entrar("actividades1", "actividades123");
        final ActividadActividades actividades = abrirDesdeMenuLateral(principal, MENU_ACTIVIDADES, ActividadActividades.class);
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 5 && libre(actividades));
        GridView grupos = actividades.findViewById(R.id.principal_gridViewGrupos);
        grupos.performItemClick(grupos.getAdapter().getView(0, null, grupos), 0, 0);
        final ListView lista = actividades.findViewById(R.id.actividades_listViewResultados);
        // The list has loaded the coming sessions before the day chips are used.
        esperar(() -> lista.getAdapter() != null && libre(actividades));

        // today: none
        ((ViewGroup) actividades.findViewById(R.id.actividades_linearLayoutDias)).getChildAt(1).performClick();
        // Today has no sessions: the empty box shows and the list is hidden.
        esperar(() -> actividades.findViewById(R.id.actividades_noHayActividadesCuadro).getVisibility() == View.VISIBLE && libre(actividades));
        // The list is hidden, not merely empty.
        assertEquals(View.GONE, lista.getVisibility());

        // the coming ones at the Pabellón Norte: none; at the Sede Central: both
        ((ViewGroup) actividades.findViewById(R.id.actividades_linearLayoutDias)).getChildAt(0).performClick();
        // Back on chip 0 the coming sessions reappear.
        esperar(() -> lista.getVisibility() == View.VISIBLE && libre(actividades));
        // filtrarPorCentro picks the venue by its spinner text and applies the filter.
        filtrarPorCentro(actividades, "Hebrón Pabellón Norte");
        // No padel school session is held at this venue, so the empty box shows again.
        esperar(() -> actividades.findViewById(R.id.actividades_noHayActividadesCuadro).getVisibility() == View.VISIBLE && libre(actividades));
        filtrarPorCentro(actividades, "Hebrón Sede Central");
        esperar(() -> lista.getVisibility() == View.VISIBLE && libre(actividades));
        // The other venue lists both coming sessions, the same two as without a filter.
        assertEquals("[" + fecha(1) + " 10:00, " + fecha(8) + " 10:00]", sesiones(lista).toString());

        // the home's link to the school on a day no longer listed (yesterday) opens on the coming ones
        Intent enlace = new Intent(actividades, ActividadActividades.class).putExtra("IdGrupoActividad", 1).putExtra("IdCentro", 1)
                .putExtra("StrFecha", fecha(-1)).putExtra("IdMonitor", 0).putExtra("NombreCentro", "Hebrón Sede Central").putExtra("IdActividad", 0);
        // construir starts the activity with this intent, as the home's link would; a date of
        // yesterday, fecha(-1), is no longer listed.
        final ActividadActividades desdeEnlace = construir(ActividadActividades.class, enlace);
        final ListView listaEnlace = desdeEnlace.findViewById(R.id.actividades_listViewResultados);
        // With no day to show, the list falls back to the coming sessions.
        esperar(() -> listaEnlace.getAdapter() != null && libre(desdeEnlace));
        assertEquals("[" + fecha(1) + " 10:00, " + fecha(8) + " 10:00]", sesiones(listaEnlace).toString());
    }

    // ------------------------------------------------------------------ steps

    /**
     * From the home, the classes of the side menu: the group at that position of the grid, the day
     * chip at that position (0 the coming ones) and the class of that date at 10:00 or 09:00; its
     * sheet, with its description closed.
     */
    private static ActividadActividades abrirClase(ActividadPrincipal principal, int grupo, int dia, String fecha) throws Exception {
        // Every call opens a new activity through the side menu, so earlier sheets of the same
        // class stay open.
        final ActividadActividades actividades = abrirDesdeMenuLateral(principal, MENU_ACTIVIDADES, ActividadActividades.class);
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 5 && libre(actividades));
        GridView grupos = actividades.findViewById(R.id.principal_gridViewGrupos);
        // The grid click uses the cell's own view and position, so grupo must be within the grid's
        // count.
        grupos.performItemClick(grupos.getAdapter().getView(grupo, null, grupos), grupo, 0);
        final ListView lista = actividades.findViewById(R.id.actividades_listViewResultados);
        esperar(() -> lista.getAdapter() != null && libre(actividades));
        // Chip 0 is what the list shows first, so it is clicked only for a day chip; clicking chip
        // 0 would leave the adapter unchanged and the wait would never match.
        if (dia > 0) {
            // The adapter is kept so the wait knows when the day's list has replaced it.
            final ListAdapter antes = lista.getAdapter();
            ((ViewGroup) actividades.findViewById(R.id.actividades_linearLayoutDias)).getChildAt(dia).performClick();
            esperar(() -> lista.getAdapter() != antes && libre(actividades));
        }
        // The loop keeps the last row dated fecha; -1 stays when none matches, which fails the
        // assertion with the date.
        int fila = -1;
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (((FichaActividad) lista.getAdapter().getItem(i)).GetStrFecha().equals(fecha))
                fila = i;
        assertTrue("no class on " + fecha, fila >= 0);
        // pulsarFila opens that row's sheet.
        pulsarFila(lista, fila);
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 2 && libre(actividades));
        // The description dialog is closed only when it is showing and has its OK button, so a
        // sheet without one is left as it is.
        Dialog descripcion = ShadowDialog.getLatestDialog();
        if (descripcion != null && descripcion.isShowing() && descripcion.findViewById(R.id.AlertasCentro_botonOk) != null)
            descripcion.findViewById(R.id.AlertasCentro_botonOk).performClick();
        // The activity is returned on its sheet, page 2, ready for pagar or the sheet's
        // assertions.
        return actividades;
    }

    /** Opens the payment options, accepts the contract policy (if not yet) and picks that one. */
    private static void pagar(final ActividadActividades actividades, int idOpcion) throws Exception {
        // The pay button opens the payment layer; inactivo lets it lay out before capa reads it.
        actividades.findViewById(R.id.actividades_buttonOpcionesPago).performClick();
        inactivo();
        View pago = capa(actividades);
        // performClick toggles the box, so it is clicked only while unticked; on a second call
        // with the same layer ticked, another click would untick it and the select would be
        // refused.
        CheckBox politica = pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion);
        if (!politica.isChecked())
            politica.performClick();
        // idOpcion is one of the option rows of the layer, including the esperar row for the
        // queue.
        pago.findViewById(idOpcion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // Pending work after the select runs before the caller waits on the result.
        inactivo();
    }

    private static void ponerseEnCola(ActividadActividades actividades) throws Exception {
        // Checks that the sheet shows the queue button before using the waiting option, so a class
        // with free places fails here rather than being paid.
        assertEquals(actividades.getString(R.string.partidasBotonListaEspera), texto(actividades, R.id.actividades_buttonOpcionesPago));
        // The queue uses the same payment layer, choosing the esperar row.
        pagar(actividades, R.id.AlertaOpcionesPago_linearLayout_esperar);
    }

    /** The filter of the header: that venue, then "update". */
    private static void filtrarPorCentro(final ActividadActividades actividades, String centro) throws Exception {
        // The header's filter button opens an AlertDialog with the venues spinner.
        actividades.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).performClick();
        // The dialog is ready when its spinner exists and no progress dialog is showing.
        esperar(() -> dialogo() != null && dialogo().findViewById(R.id.actividades_spinnerCentros) != null && libre(actividades));
        AlertDialog filtro = dialogo();
        // The venue row is shown because the club has more than one venue.
        assertEquals(View.VISIBLE, filtro.findViewById(R.id.actividades_linearLayoutCentros).getVisibility());
        Spinner centros = filtro.findViewById(R.id.actividades_spinnerCentros);
        int posicion = -1;
        // Matches the venue by each item's toString; the last match wins and -1 means no such
        // venue.
        for (int i = 0; i < centros.getAdapter().getCount(); i++)
            if (centros.getAdapter().getItem(i).toString().equals(centro))
                posicion = i;
        assertTrue("no venue " + centro, posicion >= 0);
        // setSelection changes the spinner; inactivo lets its selection handling run before the
        // dialog is confirmed.
        centros.setSelection(posicion);
        inactivo();
        // The positive button applies the filter and reloads the list.
        filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
    }

    /**
     * Scans the home links adapter by type and returns the first matching position.
     */
    private static int posicionEnlace(ListView enlaces, String tipo) {
        for (int i = 0; i < enlaces.getAdapter().getCount(); i++)
            if (((es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal) enlaces.getAdapter().getItem(i)).getTipo().equals(tipo))
                return i;
        // No link of that type fails the test with its type in the message.
        throw new AssertionError("no home link " + tipo);
    }

    /** The row of the home's links list on screen at that position, once laid out. */
    private static View filaEnlace(ListView enlaces, int posicion) {
        // ListView children cover only the rows on screen, so the adapter position is made
        // relative to the first visible one; a row off screen gives null or another row.
        return enlaces.getChildAt(posicion - enlaces.getFirstVisiblePosition());
    }

    /**
     * True when the screen's progress dialog is not showing; the waits use it so that results are
     * read only after a request has ended.
     */
    private static boolean libre(ActividadActividades actividades) {
        // Reads the activity's progressDialog field directly.
        return !actividades.progressDialog.isShowing();
    }



    /** "date hour" of each class of the list. */
    private static List<String> sesiones(ListView lista) {
        // One entry per adapter item, in adapter order, each as date, a space, then the start
        // time.
        List<String> sesiones = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            FichaActividad clase = (FichaActividad) lista.getAdapter().getItem(i);
            sesiones.add(clase.GetStrFecha() + " " + clase.GetStrHoraInicio());
        }
        return sesiones;
    }

    /** The text of that view in each cell of a grid. */
    private static List<String> textos(GridView grid, int id) {
        // Builds a view for each cell with no recycled view and reads the text of the view with
        // that id.
        List<String> textos = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            textos.add(textoDe(grid.getAdapter().getView(i, null, grid), id));
        return textos;
    }





    /**
     * The title of an AlertDialog, read through the platform's alertTitle view.
     */
    private static String titulo(AlertDialog dialogo) {
        // The id is looked up by name in the android package, as the dialog's title view is a
        // framework view.
        TextView titulo = dialogo.findViewById(dialogo.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        // A dialog without that view gives an empty string, so equals checks in waits fail instead
        // of throwing.
        return titulo == null ? "" : titulo.getText().toString();
    }

    /**
     * Linear search of one named array of the server data; the first entry whose key equals valor
     * is returned.
     */
    private static JSONObject buscar(String lista, String clave, int valor) throws Exception {
        // getDatos returns the server's JSON with arrays such as Bonos, Usuarios and
        // HorariosActividades.
        JSONArray elementos = servidor().getDatos().getJSONArray(lista);
        for (int i = 0; i < elementos.length(); i++)
            if (elementos.getJSONObject(i).getInt(clave) == valor)
                return elementos.getJSONObject(i);
        // No match gives null; an entry lacking the key makes getInt throw JSONException instead.
        return null;
    }

    /**
     * The bono with that id, read live from the server data, so changes made by the app are
     * visible.
     */
    private static JSONObject bono(int id) throws Exception {
        return buscar("Bonos", "Id", id);
    }

    /**
     * The user entry with that id, used to read the balance after a payment.
     */
    private static JSONObject usuario(int id) throws Exception {
        return buscar("Usuarios", "Id", id);
    }

    /**
     * The attendees of a session; an unknown session makes buscar return null and this call throw
     * NullPointerException.
     */
    private static JSONArray asistentes(int idHorario) throws Exception {
        return buscar("HorariosActividades", "Id", idHorario).getJSONArray("Asistentes");
    }

    /** The user's place in the session, or null. */
    private static JSONObject asistente(int idHorario, int idCliente) throws Exception {
        // Scans the session's attendees by client id; the first match is returned.
        JSONArray asistentes = asistentes(idHorario);
        for (int i = 0; i < asistentes.length(); i++)
            if (asistentes.getJSONObject(i).getInt("IdCliente") == idCliente)
                return asistentes.getJSONObject(i);
        // Null means the user holds no place, which is what the queue and unpaid card tests
        // assert.
        return null;
    }
}
