/*
 * Robolectric tests of booking courts in ActividadReservas. They reach the screen from the side
 * menu, from the home's grid, and from intents built the way the grid builds them. The tests cover
 * searching by venue, day, duration and hour, adding players and extras, promotion codes, and
 * paying by code, balance, bono, card and at the centre, plus the waiting list and the refusals.
 * After driving the UI, each test checks the Reservas, Usuarios, Bonos or ListaEsperaReservas
 * arrays in servidor().getDatos() for what the app sent. Most steps wait on a condition joined
 * with libre, which is true only while the activity's progressDialog is not showing, so no
 * assertion reads a screen in the middle of a request. The helpers buscar, sede, pista and pagar
 * chain the same steps that the first tests perform inline.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.capa;
import static es.caldevo.matchpoint.Recorrido.cargando;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.reservas.FichaReserva;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking a court, booking from the booking grid and joining a court's waiting list,
 * from ActividadLogin as a user reaches them, against the stand-in club server; then the rules
 * they rest on. Each test logs in as its own user (reservas1..5).
 */
@RunWith(AppTestRunner.class)
public class ReservasTest {

    /**
     * The values given to abrirDesdeMenuLateral to open the bookings and agenda entries of the
     * side menu.
     */
    private static final int MENU_RESERVAS = 11, MENU_AGENDA = 7;

    // ------------------------------------------------------------------ booking a court

    @Test
    public void reservarPistaConJugadorExtraCodigoYSaldo() throws Exception {
        // This login's bookings and balance are read further down under client id 71.
        ActividadPrincipal principal = entrar("reservas1", "reservas123");
        final ActividadReservas reservas = abrirDesdeMenuLateral(principal, MENU_RESERVAS, ActividadReservas.class);

        // venue: the list of venues where courts can be booked; Sede Central
        esperar(() -> reservas.findViewById(R.id.reservas_buttonCentros).getVisibility() == View.VISIBLE && libre(reservas));
        // The venue button opens a list dialog. elegirEnLista then clicks position 0 on the latest
        // dialog.
        reservas.findViewById(R.id.reservas_buttonCentros).performClick();
        elegirEnLista(0);
        // The sub-configuration layout turning visible marks the venue's options as loaded. Only
        // after that are the date, duration and hour selectors tapped.
        esperar(() -> reservas.findViewById(R.id.reservas_linearLayoutSubConfiguracionSistemaReservas).getVisibility() == View.VISIBLE && libre(reservas));
        assertEquals("Hebrón Sede Central", texto(reservas, R.id.reservas_buttonCentros));

        // tomorrow, 90 minutes, 10:00
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalFecha, 1);
        // Position 1 of each selector: the second date and the second duration. The 10:00-11:30
        // check below confirms that this duration is 90 minutes.
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalDuracion, 1);
        // indice finds the hour by its label. If no child reads 10:00 it returns -1, getChildAt
        // gives null, and the click throws, which ends the test.
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalHora, indice(reservas, R.id.reservas_linearLayoutHorizontalHora, "10:00"));
        reservas.findViewById(R.id.reservas_buttonLocalizarPistas).performClick();
        // Page 1 of the content flipper is the results list. Waiting for both the page and libre
        // keeps the loop below from reading a half-filled adapter.
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 1 && libre(reservas));
        final ListView libres = reservas.findViewById(R.id.reservas_listViewResultados);
        final List<String> pistas = new ArrayList<String>();
        for (int i = 0; i < libres.getAdapter().getCount(); i++) {
            FichaReserva pista = (FichaReserva) libres.getAdapter().getItem(i);
            // Every free court must share one slot: fecha(1), then 10:00 to 11:30, which is 10:00
            // plus the 90 minutes picked.
            assertEquals(fecha(1) + " 10:00-11:30", pista.StrGetFecha() + " " + pista.StrGetHoraInicio() + "-" + pista.StrGetHoraFin());
            pistas.add(pista.GetNombreRecurso());
        }
        // The list follows the adapter's order, so this also fixes the order in which the three
        // courts come back.
        assertEquals("[Pista 1, Pista 2, Pista 3]", pistas.toString());
        final View fila = libres.getAdapter().getView(pistas.indexOf("Pista 2"), null, libres);
        // The price is polled instead of read once, until Pista 2's item holds 24. That is the
        // same price the details page shows later.
        esperar(() -> ((FichaReserva) libres.getAdapter().getItem(pistas.indexOf("Pista 2"))).GetPrecio() == 24 && libre(reservas));
        assertEquals("Cristal", textoDe(fila, R.id.reservas_textViewTipoPista));

        // Pista 2, with Beatriz (of his circle) as a player
        pulsarFila(libres, pistas.indexOf("Pista 2"));
        // Page 2 is where players from the user's circle are added.
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 2 && libre(reservas));
        ListView amigos = reservas.findViewById(R.id.reservas_listViewResultadosAmigos);
        // The names come from the adapter's RegistroListadoAmigo items, in order.
        assertEquals("[Beatriz Soler, Ignacio Vera]", nombres(amigos).toString());
        pulsarFila(amigos, nombres(amigos).indexOf("Beatriz Soler"));
        // Two components: the booking user plus Beatriz. This matches the total of 2 shown in
        // totalComponentes.
        esperar(() -> ((ViewGroup) reservas.findViewById(R.id.reservas_listViewComponentes)).getChildCount() == 2 && libre(reservas));
        assertEquals("2", texto(reservas, R.id.reservas_textViewtotalComponentes));
        reservas.findViewById(R.id.reservas_buttonSeguir).performClick();
        // Page 3 is the booking details, with the court, its price and the concepts.
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 3 && libre(reservas));
        assertEquals("Pista 2", texto(reservas, R.id.reservas_textViewRecursoDetalles));
        assertEquals(precio(24), texto(reservas, R.id.reservas_textViewPrecioDetalles));

        // an extra: two rented rackets
        reservas.findViewById(R.id.reservas_buttonAnyadirProducto).performClick();
        // The wait covers both the dialog and its product list inside it, because the dialog can
        // exist before its list does.
        esperar(() -> dialogo() != null && dialogo().findViewById(R.id.productos_listViewProductos) != null);
        AlertDialog extras = dialogo();
        ListView productos = extras.findViewById(R.id.productos_listViewProductos);
        assertEquals(3, productos.getAdapter().getCount());
        pulsarFila(productos, 0);
        // With row 0 selected, two taps on the up button bring its units to 2.
        extras.findViewById(R.id.productos_botonSubirUnidades).performClick();
        extras.findViewById(R.id.productos_botonSubirUnidades).performClick();
        assertEquals("2", ((TextView) extras.findViewById(R.id.productos_textViewUnidades)).getText().toString());
        extras.findViewById(R.id.productos_buttonUsarProducto).performClick();
        inactivo();
        // The total goes from 24 to 30, so the two units of the first product add 6 together, 3
        // each.
        assertEquals(precio(30), texto(reservas, R.id.reservas_textViewConceptosTotal));

        // pay: the contract policy must be accepted first (the mistake the code checks for)
        reservas.findViewById(R.id.reservas_buttonPagarEnCentro).performClick();
        inactivo();
        // capa gives the view that holds the payment options. The options and the confirm button
        // are then reached through their ids.
        View pago = capa(reservas);
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_codigos).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // Choosing codes and confirming with the contract box unticked must give the
        // textoDebesAceptarCondicionesDeUso toast and go no further.
        assertEquals(reservas.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // Once the box is ticked, the same confirm opens the promotion-code dialog that dialogo()
        // returns next.
        inactivo();

        // the promotion code HEBRON5 takes 5 off
        AlertDialog codigo = dialogo();
        ((EditText) codigo.findViewById(R.id.codigos_editViewCodigo)).setText("HEBRON5");
        codigo.findViewById(R.id.codigos_botonSeleccionar).performClick();
        // HEBRON5 takes 30 down to 25. The same poll also waits for the request's progress dialog
        // to close.
        esperar(() -> precio(25).equals(texto(reservas, R.id.reservas_textViewConceptosTotal)) && libre(reservas));

        // the rest (25) with his balance (40)
        reservas.findViewById(R.id.reservas_buttonPagarEnCentro).performClick();
        inactivo();
        pago = capa(reservas);
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_saldo).performClick();
        // A balance of 40 covers the 25 left, so the booking is confirmed straight away, with no
        // part left for the centre.
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // The dialog's title is compared with resrvasTextoReservaConfirmada, read through the
        // titulo helper.
        esperar(() -> dialogo() != null && reservas.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(reservas));

        // ultimaReserva returns the last Reservas entry with IdCliente 71, which is the booking
        // just made.
        JSONObject reserva = ultimaReserva(71);
        assertEquals(2, reserva.getInt("IdPista"));
        assertEquals(fecha(1), reserva.getString("Fecha"));
        assertEquals("10:00-11:30", reserva.getString("HoraInicio") + "-" + reserva.getString("HoraFin"));
        // The only added player is Beatriz, so the single invited client id, 72, is hers.
        assertEquals("[72]", reserva.getJSONArray("Invitados").toString());
        assertEquals("saldo", reserva.getString("FormaPago"));
        assertEquals(25.0, reserva.getDouble("Importe"), 0.001);
        assertTrue(reserva.getBoolean("Pagado"));
        // The Saldo of 40, minus the 25 paid, leaves 15.
        assertEquals(15.0, usuario(71).getDouble("Saldo"), 0.001);
        // The confirmation message must carry the Localizador the server gave the booking.
        assertTrue(mensaje(dialogo()).contains(reserva.getString("Localizador")));
    }

    // ------------------------------------------------------------------ the booking grid

    @Test
    public void reservarDesdeElCuadroDeLaPortada() throws Exception {
        // This login's booking is read further down under client id 72.
        final ActividadPrincipal principal = entrar("reservas2", "reservas223");

        // the home's grid of Pádel Sede Central; tomorrow
        ListView enlaces = principal.findViewById(R.id.principal_listViewEnlaces);
        esperar(() -> enlaces.getAdapter() != null);
        // posicion keeps the last link of type cuadroreservas. The home's grid is reached through
        // that link's row.
        int posicion = -1;
        for (int i = 0; i < enlaces.getAdapter().getCount(); i++)
            if (((RegistroListadoEnlaceMenuPrincipal) enlaces.getAdapter().getItem(i)).getTipo().equals("cuadroreservas"))
                posicion = i;
        // getView builds the row apart from the list, and the grid's views are reached through
        // this row view.
        final View cuadro = enlaces.getAdapter().getView(posicion, null, enlaces);
        final ListView grupos = cuadro.findViewById(R.id.enlaces_listViewEntradas);
        esperar(() -> grupos.getAdapter() != null && !cargando());
        // Today's adapter is kept so the next wait can tell when the date tap has replaced it.
        final ListAdapter hoy = grupos.getAdapter();
        ((ViewGroup) cuadro.findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutFechas)).getChildAt(1).performClick();
        // A new adapter instance, not a new count, is the sign that tomorrow's grid has loaded.
        esperar(() -> grupos.getAdapter() != hoy && !cargando());

        // Pista 3 at 12:00: its options are an hour or an hour and a half; the hour and a half
        View pista3 = grupos.getAdapter().getView(2, null, grupos);
        assertEquals("Pista 3", textoDe(pista3, R.id.enlaces_textViewCuadroHomeNombre));
        // hora returns the hour cell whose date text starts with 12:00.
        hora(pista3, R.id.enlaces_linearLayoutHorizontalHora, "12:00").performClick();
        // The options' continue button appearing among the activity's views marks the options as
        // shown.
        esperar(() -> principal.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar) != null && !cargando());
        View opciones = capa(principal);
        assertEquals("Pista 3", textoDe(opciones, R.id.AlertaOpcionesCuadroReservasHome_textViewNombre));
        ViewGroup horas = opciones.findViewById(R.id.AlertaOpcionesCuadroReservasHome_horizontalScrollViewLinearLayoutHoras);
        // Two duration options. The second, 12:00 - 13:30, is the 90-minute one that gets picked.
        assertEquals(2, horas.getChildCount());
        assertEquals("12:00 - 13:30", textoDe(horas.getChildAt(1), R.id.alertaOpcionesCuadroHome_textViewTitulo));
        horas.getChildAt(1).performClick();

        // "continue" opens the court in the booking screen (the home is no booking screen)
        opciones.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar).performClick();
        // siguiente returns the ActividadReservas that the continue button started.
        final ActividadReservas reservas = siguiente(principal, ActividadReservas.class);
        // It opens straight on page 3, the details, and skips the search pages.
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 3 && libre(reservas));
        assertEquals("Pista 3", texto(reservas, R.id.reservas_textViewRecursoDetalles));
        assertEquals(precio(24), texto(reservas, R.id.reservas_textViewPrecioDetalles));

        // paid at the centre
        reservas.findViewById(R.id.reservas_buttonPagarEnCentro).performClick();
        inactivo();
        View pago = capa(reservas);
        // The contract box is ticked before the centre option is chosen, so the confirm goes
        // through without the policy toast.
        pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_centro).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        esperar(() -> dialogo() != null && reservas.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(reservas));
        JSONObject reserva = ultimaReserva(72);
        assertEquals(3, reserva.getInt("IdPista"));
        assertEquals(1, reserva.getInt("IdModalidad"));
        assertEquals(fecha(1) + " 12:00-13:30", reserva.getString("Fecha") + " " + reserva.getString("HoraInicio") + "-" + reserva.getString("HoraFin"));
        assertEquals("centro", reserva.getString("FormaPago"));
        // Paying at the centre leaves Pagado false, unlike the balance payment in the first test.
        assertEquals(false, reserva.getBoolean("Pagado"));

        // "back to the start" closes the booking screen
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button is expected to finish the activity.
        inactivo();
        assertTrue(reservas.isFinishing());
    }

    // ------------------------------------------------------------------ a court's waiting list

    @Test
    public void apuntarseALaListaDeEsperaSinPistasLibres() throws Exception {
        // Pabellón Norte, tomorrow, an hour from 18:30 (picked on the clock): its only court is taken
        final ActividadReservas reservas = sede(entrar("reservas5", "reservas523"), 1);
        // Position 1 of the dates is tomorrow, and position 0 of the durations is the one-hour
        // option.
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalFecha, 1);
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalDuracion, 0);
        // The clock button opens a TimePickerDialog instead of using the hour selector.
        reservas.findViewById(R.id.reservas_buttonElegirHora).performClick();
        inactivo();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute argument is 30 / CustomTimePickerDialog.INTERVALO, a count of steps, not
        // minutes. The button then reading 18:30 shows the step count is turned back into 30
        // minutes.
        reloj.updateTime(18, 30 / CustomTimePickerDialog.INTERVALO);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        assertEquals("18:30", texto(reservas, R.id.reservas_buttonElegirHora));
        reservas.findViewById(R.id.reservas_buttonLocalizarPistas).performClick();
        // With no free court, a dialog holding reservas_textViewSinHuecos opens. Its positive
        // button joins the waiting list.
        esperar(() -> dialogo() != null && dialogo().findViewById(R.id.reservas_textViewSinHuecos) != null && libre(reservas));

        // no free court: join the waiting list for it
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> reservas.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente).equals(aviso()) && libre(reservas));
        JSONArray espera = servidor().getDatos().getJSONArray("ListaEsperaReservas");
        // The entry just added is the last one in ListaEsperaReservas.
        JSONObject apuntado = espera.getJSONObject(espera.length() - 1);
        assertEquals(75, apuntado.getInt("IdCliente"));
        // IdCentro 2 is the venue at list position 1, the one sede was given.
        assertEquals(2, apuntado.getInt("IdCentro"));
        assertEquals(3, apuntado.getInt("IdCuadro"));
        assertEquals(fecha(1) + " 18:30", apuntado.getString("Fecha") + " " + apuntado.getString("Hora"));

        // once is enough: the same slot again is refused
        ShadowToast.reset();
        reservas.findViewById(R.id.reservas_buttonLocalizarPistas).performClick();
        esperar(() -> dialogo() != null && dialogo().findViewById(R.id.reservas_textViewSinHuecos) != null && libre(reservas));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Joining the same slot a second time ends in the textoErrorDesconocido toast.
        esperar(() -> reservas.getString(R.string.textoErrorDesconocido).equals(aviso()) && libre(reservas));
        assertEquals(espera.length(), servidor().getDatos().getJSONArray("ListaEsperaReservas").length());
    }

    // ------------------------------------------------------------------ rules

    /**
     * The booking screen's own grid (a venue whose bookings go by grid, opened from the home's
     * link to it): the court's options, the players, and the booking.
     */
    @Test
    public void cuadroDeReservasDelCentro() throws Exception {
        ActividadPrincipal principal = entrar("reservas3", "reservas323");
        ListView enlaces = principal.findViewById(R.id.principal_listViewEnlaces);
        esperar(() -> enlaces.getAdapter() != null);
        // The loop keeps the last link whose DatosAdicionales1 is "2". Tapping it opens
        // ActividadReservas instead of drawing a grid in the home.
        int posicion = -1;
        for (int i = 0; i < enlaces.getAdapter().getCount(); i++)
            if (((RegistroListadoEnlaceMenuPrincipal) enlaces.getAdapter().getItem(i)).getDatosAdicionales1().equals("2"))
                posicion = i;
        pulsarFila(enlaces, posicion);
        final ActividadReservas reservas = siguiente(principal, ActividadReservas.class);
        // Page 7 of the flipper is the booking screen's own grid.
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 7 && libre(reservas));
        assertEquals("Pádel Pabellón Norte", ((TextView) ((ViewGroup) reservas.findViewById(R.id.reservas_linearLayoutHorizontalDeportesTipoHome)).getChildAt(0)).getText().toString());

        // in two days; Pista Norte 1 at 10:00 for an hour
        final ListView grupos = reservas.findViewById(R.id.reservas_listViewEntradas);
        final ListAdapter hoy = grupos.getAdapter();
        // The adapter is kept before the tap, and date position 2 is two days ahead. As on the
        // home, a new adapter marks the new day as loaded.
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalFechaTipoHome, 2);
        esperar(() -> grupos.getAdapter() != hoy && libre(reservas));
        // Grid row 0 is expected to be Pista Norte 1.
        View pista = grupos.getAdapter().getView(0, null, grupos);
        assertEquals("Pista Norte 1", textoDe(pista, R.id.reservas_textViewCuadroHomeNombreReservas));
        hora(pista, R.id.reservas_linearLayoutHorizontalHoraReservas, "10:00").performClick();
        esperar(() -> reservas.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar) != null && libre(reservas));
        // Continue is pressed without picking another option, which keeps the default the comment
        // above names.
        capa(reservas).findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar).performClick();

        // the players (his circle: Gonzalo and Rocío), none added; then the court
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 2 && libre(reservas));
        assertEquals("[Gonzalo Rivas, Rocío Salinas]", nombres((ListView) reservas.findViewById(R.id.reservas_listViewResultadosAmigos)).toString());
        reservas.findViewById(R.id.reservas_buttonSeguir).performClick();
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 3 && libre(reservas));
        assertEquals("Pista Norte 1", texto(reservas, R.id.reservas_textViewRecursoDetalles));
        // An hour on this court costs 18.
        assertEquals(precio(18), texto(reservas, R.id.reservas_textViewPrecioDetalles));

        // back goes to the grid, not to a search
        reservas.Volver();
        assertEquals(2, pagina(reservas, R.id.reservas_viewFlipperContenido));
        // Volver steps back one page at a time: from details (3) to players (2), then to the grid
        // (7), and not to the search pages 0 or 1.
        reservas.Volver();
        assertEquals(7, pagina(reservas, R.id.reservas_viewFlipperContenido));
    }

    /**
     * A player who has another booking then cannot join; a promotion code that does not exist is
     * refused.
     */
    @Test
    public void jugadorOcupadoYCodigoQueNoExiste() throws Exception {
        // buscar uses venue position 0, tomorrow, the first duration and 10:00, then waits on the
        // results page.
        final ActividadReservas reservas = buscar("reservas4", "reservas423", 0, 1, 0, "10:00");
        ListView libres = reservas.findViewById(R.id.reservas_listViewResultados);
        int pista3 = -1;
        for (int i = 0; i < libres.getAdapter().getCount(); i++)
            if (((FichaReserva) libres.getAdapter().getItem(i)).GetNombreRecurso().equals("Pista 3"))
                pista3 = i;
        // Pista 3 is found by its name, and its row is tapped to go on to the players.
        pulsarFila(libres, pista3);
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 2 && libre(reservas));

        // Ignacio plays tennis at 10:00 tomorrow: he cannot be added
        ListView amigos = reservas.findViewById(R.id.reservas_listViewResultadosAmigos);
        assertEquals("[Ignacio Vera]", nombres(amigos).toString());
        pulsarFila(amigos, 0);
        // The toast names the busy player. The components list keeps one child, the booking user
        // alone.
        esperar(() -> "Ignacio Vera ya tiene una reserva a esa hora.".equals(aviso()) && libre(reservas));
        assertEquals(1, ((ViewGroup) reservas.findViewById(R.id.reservas_listViewComponentes)).getChildCount());
        reservas.findViewById(R.id.reservas_buttonSeguir).performClick();
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 3 && libre(reservas));

        // a code that does not exist
        pagar(reservas, R.id.AlertaOpcionesPago_linearLayout_codigos, true);
        // The code dialog that the codes option opened, after the contract box was ticked.
        AlertDialog codigo = dialogo();
        ((EditText) codigo.findViewById(R.id.codigos_editViewCodigo)).setText("PADEL99");
        codigo.findViewById(R.id.codigos_botonSeleccionar).performClick();
        esperar(() -> reservas.getString(R.string.textoNoSePuedeUsarCodigo).equals(aviso()) && libre(reservas));
        // A refused code adds no concept, so the concepts list keeps its single entry.
        assertEquals(1, ((ListView) reservas.findViewById(R.id.reservas_listViewConceptos)).getAdapter().getCount());

    }

    /**
     * Paying: with a bono (one use spent, nothing to pay); by card (the club's checkout answers
     * unpaid, so the app says the booking was not made and the court waits for the payment, which
     * only the billing service settles); with a balance short of the price (it pays its part and
     * the rest is paid at the centre).
     */
    @Test
    public void pagarConBonoConTarjetaYConSaldoQueNoLlega() throws Exception {
        // This login's bookings and balance are read under client id 74. principal is kept to open
        // the agenda later.
        ActividadPrincipal principal = entrar("reservas4", "reservas423");

        // bono: Pista 1 in two days
        final ActividadReservas conBono = pista(1, 1, 2, "12:00", "13:30");
        pagar(conBono, R.id.AlertaOpcionesPago_linearLayout_bonos, true);
        // The bono choice is another view on top, with its own list, shown after the payment
        // options.
        esperar(() -> capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView) != null && libre(conBono));
        ListView bonos = capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView);
        assertEquals(1, bonos.getAdapter().getCount());
        pulsarFila(bonos, 0);
        esperar(() -> dialogo() != null && conBono.getString(R.string.textoContinuarConLaReserva).equals(titulo(dialogo())) && libre(conBono));
        // Choosing the bono brings the total to 0, and a dialog asks whether to go on with the
        // booking.
        assertEquals(precio(0), texto(conBono, R.id.reservas_textViewConceptosTotal));
        // not now; and the same bono cannot go twice into the booking
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // false here because performClick toggles the contract box, and this screen has already
        // ticked it.
        pagar(conBono, R.id.AlertaOpcionesPago_linearLayout_bonos, false);
        esperar(() -> capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView) != null && libre(conBono));
        pulsarFila((ListView) capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView), 0);
        // The same bono a second time gets the textoBonoUsado toast. The concepts stay at 2: the
        // court and the one bono use.
        esperar(() -> aviso().startsWith(conBono.getString(R.string.textoBonoUsado)) && libre(conBono));
        assertEquals(2, ((ListView) conBono.findViewById(R.id.reservas_listViewConceptos)).getAdapter().getCount());
        // nothing to pay: it is booked at the centre, paid by the bono
        pagar(conBono, R.id.AlertaOpcionesPago_linearLayout_centro, false);
        // With 0 to pay, choosing the centre still confirms the booking, and it is stored as paid.
        esperar(() -> dialogo() != null && conBono.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(conBono));
        JSONObject reserva = ultimaReserva(74);
        assertEquals(1, reserva.getInt("IdPista"));
        assertEquals(0.0, reserva.getDouble("Importe"), 0.001);
        assertTrue(reserva.getBoolean("Pagado"));
        // Bono 71 shows one use left after this booking spent one.
        assertEquals(1, bono(71).getInt("UsosRestantes"));

        // card: Pista 2 in two days; the checkout page answers unpaid
        final ActividadReservas conTarjeta = pista(2, 1, 2, "12:00", "13:30");
        pagar(conTarjeta, R.id.AlertaOpcionesPago_linearLayout_tarjeta, true);
        // Page 5 holds the checkout WebView.
        esperar(() -> pagina(conTarjeta, R.id.reservas_viewFlipperContenido) == 5 && libre(conTarjeta));
        // volverDelPagoSinPagar returns the payment id of the checkout that came back unpaid. The
        // server is told to settle that id further down.
        int idPago = volverDelPagoSinPagar((WebView) conTarjeta.findViewById(R.id.reservas_webView));
        assertEquals(conTarjeta.getString(R.string.textoErrorReservaNoRealizada), mensaje(dialogo()));
        // After the failed card payment the screen goes back to page 0.
        assertEquals(0, pagina(conTarjeta, R.id.reservas_viewFlipperContenido));
        JSONObject prerreserva = ultimaReserva(74);
        assertEquals(2, prerreserva.getInt("IdPista"));
        // The court stays held as an unpaid Prerreserva.
        assertTrue(prerreserva.getBoolean("Prerreserva"));
        assertEquals(false, prerreserva.getBoolean("Pagado"));
        // once the billing service has it, the agenda shows it beside the bono's booking
        assertTrue(servidor().marcarPagado(idPago));
        final ListView agenda = abrirDesdeMenuLateral(principal, MENU_AGENDA, ActividadAgenda.class).findViewById(R.id.agenda_listViewResultados);
        esperar(() -> agenda.getAdapter() != null && agenda.getAdapter().getCount() == 2);

        // balance 5 of 24: it becomes a concept, and the other 19 are paid at the centre
        final ActividadReservas conSaldo = pista(3, 1, 2, "12:00", "13:30");
        pagar(conSaldo, R.id.AlertaOpcionesPago_linearLayout_saldo, true);
        // 24 - 5 = 19 is left as the total, and the screen stays on page 3.
        assertEquals(precio(19), texto(conSaldo, R.id.reservas_textViewConceptosTotal));
        assertEquals(3, pagina(conSaldo, R.id.reservas_viewFlipperContenido));
        pagar(conSaldo, R.id.AlertaOpcionesPago_linearLayout_centro, false);
        esperar(() -> dialogo() != null && conSaldo.getString(R.string.resrvasTextoReservaConfirmada).equals(titulo(dialogo())) && libre(conSaldo));
        reserva = ultimaReserva(74);
        assertEquals(3, reserva.getInt("IdPista"));
        // The booking records the 19 as unpaid, and the user's Saldo drops from 5 to 0.
        assertEquals(19.0, reserva.getDouble("Importe"), 0.001);
        assertEquals(false, reserva.getBoolean("Pagado"));
        assertEquals(0.0, usuario(74).getDouble("Saldo"), 0.001);
    }

    /**
     * A court someone else takes meanwhile: the booking is refused with the club's reason; opened
     * again, the court is no longer free and the screen closes.
     */
    @Test
    public void pistaOcupadaEntretanto() throws Exception {
        ActividadPrincipal principal = entrar("reservas5", "reservas523");
        // Court 1, three days ahead, 10:00-11:30, opened before anyone else takes it.
        final ActividadReservas reservas = pista(1, 1, 3, "10:00", "11:30");
        JSONArray lista = servidor().getDatos().getJSONArray("Reservas");
        // A booking for the same slot by client 2 goes straight into the server's Reservas array
        // after the screen loaded, so the app's view of the court is out of date when it pays.
        lista.put(new JSONObject().put("Id", 790).put("Localizador", "R-000790").put("IdPista", 1).put("IdModalidad", 1)
                .put("Fecha", fecha(3)).put("HoraInicio", "10:00").put("HoraFin", "11:30").put("IdCliente", 2)
                .put("Invitados", new JSONArray()).put("FormaPago", "centro").put("Importe", 24.0).put("Pagado", false).put("Anulada", false));
        try {
            // The length is taken after the insert, so an unchanged length shows the app's booking
            // was refused.
            int antes = lista.length();
            pagar(reservas, R.id.AlertaOpcionesPago_linearLayout_centro, true);
            esperar(() -> aviso().startsWith("La pista ya no está libre a esa hora.") && libre(reservas));
            assertEquals(antes, lista.length());

            // A new screen for the same slot finds the court taken, finishes itself, and shows
            // textoErrorPistaNoDisponible.
            final ActividadReservas otraVez = construir(ActividadReservas.class, alaPista(1, 1, 3, "10:00", "11:30"));
            esperar(() -> otraVez.isFinishing() && libre(otraVez));
            assertEquals(otraVez.getString(R.string.textoErrorPistaNoDisponible), aviso());

            // a day with every court of Sede Central taken: no hour is free, and the search answers
            for (int pista = 1; pista <= 3; pista++)
                lista.put(new JSONObject().put("Id", 790 + pista).put("IdPista", pista).put("Fecha", fecha(2))
                        .put("HoraInicio", "08:00").put("HoraFin", "23:00").put("IdCliente", 2));
            // Venue position 0 is the Sede Central, whose courts 1-3 were just filled from 08:00
            // to 23:00 two days ahead, as Ids 791-793.
            final ActividadReservas completo = sede(principal, 0);
            pulsarOpcion(completo, R.id.reservas_linearLayoutHorizontalFecha, 2);
            pulsarOpcion(completo, R.id.reservas_linearLayoutHorizontalDuracion, 0);
            // Every hour button must be disabled for that day.
            ViewGroup horas = completo.findViewById(R.id.reservas_linearLayoutHorizontalHora);
            for (int i = 0; i < horas.getChildCount(); i++)
                assertFalse(horas.getChildAt(i).isEnabled());
            // Toasts are cleared so aviso() returns the search's own answer.
            ShadowToast.reset();
            completo.findViewById(R.id.reservas_buttonLocalizarPistas).performClick();
            esperar(() -> completo.getString(R.string.textoErrorCargarReservas).equals(aviso()) && libre(completo));
        } finally {
            // Removal goes from the end backwards, so each remove never shifts an index still to
            // be visited. Ids 790 to 793 are the four entries this test added.
            for (int i = lista.length() - 1; i >= 0; i--)
                if (lista.getJSONObject(i).getInt("Id") >= 790 && lista.getJSONObject(i).getInt("Id") <= 793)
                    lista.remove(i);
        }
    }

    // ------------------------------------------------------------------ steps

    /**
     * Logs in, opens the bookings from the side menu and searches: venue (position in the list),
     * day (position), duration (position) and hour. The screen then shows the free courts.
     */
    private static ActividadReservas buscar(String usuario, String contrasenya, int centro, int dia, int duracion, String hora) throws Exception {
        final ActividadReservas reservas = sede(entrar(usuario, contrasenya), centro);
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalFecha, dia);
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalDuracion, duracion);
        pulsarOpcion(reservas, R.id.reservas_linearLayoutHorizontalHora, indice(reservas, R.id.reservas_linearLayoutHorizontalHora, hora));
        reservas.findViewById(R.id.reservas_buttonLocalizarPistas).performClick();
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 1 && libre(reservas));
        return reservas;
    }

    /** The bookings from the side menu, on the venue at that position of the list. */
    private static ActividadReservas sede(ActividadPrincipal principal, int centro) throws Exception {
        final ActividadReservas reservas = abrirDesdeMenuLateral(principal, MENU_RESERVAS, ActividadReservas.class);
        // The venue button must be visible before its list opens. After the pick, the venue's
        // options must show before any selector is tapped.
        esperar(() -> reservas.findViewById(R.id.reservas_buttonCentros).getVisibility() == View.VISIBLE && libre(reservas));
        reservas.findViewById(R.id.reservas_buttonCentros).performClick();
        elegirEnLista(centro);
        esperar(() -> reservas.findViewById(R.id.reservas_linearLayoutSubConfiguracionSistemaReservas).getVisibility() == View.VISIBLE && libre(reservas));
        return reservas;
    }

    /** What the home's grid sends to open a court in the booking screen (see the booking grid's test). */
    private static Intent alaPista(int idPista, int idModalidad, int dias, String inicio, String fin) {
        // ActividadReservas reads IdRecurso, IdModalidad, Strfecha, StrhoraInicio and StrhoraFin
        // to open straight on a court. fecha(dias) gives the date in the same form the assertions
        // compare.
        return new Intent(RuntimeEnvironment.getApplication(), ActividadReservas.class).putExtra("IdRecurso", idPista)
                .putExtra("IdModalidad", idModalidad).putExtra("Strfecha", fecha(dias)).putExtra("StrhoraInicio", inicio).putExtra("StrhoraFin", fin);
    }

    /** The booking screen on that court, as the home's grid opens it. */
    private static ActividadReservas pista(int idPista, int idModalidad, int dias, String inicio, String fin) throws Exception {
        final ActividadReservas reservas = construir(ActividadReservas.class, alaPista(idPista, idModalidad, dias, inicio, fin));
        esperar(() -> pagina(reservas, R.id.reservas_viewFlipperContenido) == 3 && libre(reservas));
        return reservas;
    }

    /** Opens the payment options and picks one (accepting the contract policy when asked). */
    private static void pagar(final ActividadReservas reservas, int idOpcion, boolean aceptarPolitica) throws Exception {
        // The payment options always open from buttonPagarEnCentro, whatever option is picked
        // next.
        reservas.findViewById(R.id.reservas_buttonPagarEnCentro).performClick();
        inactivo();
        View pago = capa(reservas);
        // performClick toggles the checkbox, so callers pass true only for the first payment in a
        // screen.
        if (aceptarPolitica)
            pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(idOpcion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        inactivo();
        // Returns only once no request is showing progress, so the caller's next assertion sees
        // the result.
        esperar(() -> libre(reservas));
    }

    /**
     * Returns null when no Bonos entry has that Id.
     */
    private static JSONObject bono(int id) throws Exception {
        JSONArray bonos = servidor().getDatos().getJSONArray("Bonos");
        for (int i = 0; i < bonos.length(); i++)
            if (bonos.getJSONObject(i).getInt("Id") == id)
                return bonos.getJSONObject(i);
        return null;
    }


    private static boolean libre(ActividadReservas reservas) {
        // Reads the activity's progressDialog field directly. The waits join this with their own
        // condition so a check never runs while a request is still showing progress.
        return !reservas.progressDialog.isShowing();
    }


    /** Taps the option at that position of a horizontal selector (dates, durations, hours). */
    private static void pulsarOpcion(final ActividadReservas reservas, int idSelector, int posicion) throws Exception {
        ((ViewGroup) reservas.findViewById(idSelector)).getChildAt(posicion).performClick();
        inactivo();
        // Each tap can start a request, so the wait keeps the next tap from landing on a screen
        // that is still loading.
        esperar(() -> libre(reservas));
    }

    /**
     * Returns the position of the first child whose text equals texto, or -1 if none does. Every
     * child is cast to TextView.
     */
    private static int indice(Activity actividad, int idSelector, String texto) {
        ViewGroup opciones = actividad.findViewById(idSelector);
        for (int i = 0; i < opciones.getChildCount(); i++)
            if (((TextView) opciones.getChildAt(i)).getText().toString().equals(texto))
                return i;
        return -1;
    }



    /** The names of a list of players, as the rows show them. */
    private static List<String> nombres(ListView lista) {
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            nombres.add(((RegistroListadoAmigo) lista.getAdapter().getItem(i)).GetNombre());
        return nombres;
    }


    private static String titulo(AlertDialog dialogo) {
        // android.R.id.title is tried first. If it is missing, the platform's alertTitle id is
        // looked up by name through getIdentifier. An empty string is returned when neither is
        // found.
        TextView titulo = dialogo.findViewById(android.R.id.title);
        if (titulo == null)
            titulo = dialogo.findViewById(dialogo.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        return titulo == null ? "" : titulo.getText().toString();
    }


    /**
     * Returns null when no Usuarios entry has that Id.
     */
    private static JSONObject usuario(int id) throws Exception {
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++)
            if (usuarios.getJSONObject(i).getInt("Id") == id)
                return usuarios.getJSONObject(i);
        return null;
    }

    /** The latest booking of that user in the stand-in's state. */
    private static JSONObject ultimaReserva(int idCliente) throws Exception {
        JSONArray lista = servidor().getDatos().getJSONArray("Reservas");
        JSONObject ultima = null;
        // ultima is overwritten on each match, so the last matching entry in array order wins, not
        // the highest Id.
        for (int i = 0; i < lista.length(); i++)
            if (lista.getJSONObject(i).getInt("IdCliente") == idCliente)
                ultima = lista.getJSONObject(i);
        assertNotNull(ultima);
        return ultima;
    }

    /** The hour of the grid row that starts at that time. */
    private static View hora(View fila, int idHoras, String inicio) {
        ViewGroup horas = fila.findViewById(idHoras);
        // A cell is matched on the start of its enlaces_textViewCuadroHomeFecha text. This serves
        // the rows of both the home grid and the booking screen's grid.
        for (int i = 0; i < horas.getChildCount(); i++)
            if (textoDe(horas.getChildAt(i), R.id.enlaces_textViewCuadroHomeFecha).startsWith(inicio))
                return horas.getChildAt(i);
        throw new AssertionError("no " + inicio + " in the grid");
    }


    /** Picks the item at that position of the list dialog on top. */
    private static void elegirEnLista(int posicion) {
        // clickOnItem, on the shadow of the dialog that dialogo() returns, clicks the list item at
        // that position. inactivo follows, as it does after the other taps here.
        shadowOf(dialogo()).clickOnItem(posicion);
        inactivo();
    }
}
