/*
 * Exercises the money pages of the profile from end to end. Each test logs in as its own user,
 * opens ActividadPerfil from the home's bottom bar and walks to a page by tile, menu entry or
 * dialog. It then checks both what the screens show and what changed in the server's JSON state.
 * Card payments go through pagarEnLaWeb: it checks the payment record the server created, lets the
 * web view reach the return page and confirms the payment is still unpaid. The test then calls
 * servidor.marcarPagado and reopens the page to see the effect. Screens are identified by the page
 * index of perfil_viewFlipperContenido, for example 6 for the balance and 28 for the web page.
 * Helpers at the end find views by their text, read list rows by building row views from the
 * adapter, and look up server items by client id or key.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.navegar;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.servidor.ServidorClub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The profile's money: cards, my bonos and their movements, buying a bono, fees, wallet
 * balance, operations and top-up, balance transfer to a friend or by QR (through
 * ActividadQrReader), debts, charges and bank charges, my documents and loyalty points and
 * levels, each run from ActividadLogin as a user reaches it
 * (the Perfil tab of the home's bottom bar, then a tile of the profile's grid or the Cuenta
 * sheet) against the stand-in club server. Card pages are the club's billing service: the
 * stand-in's checkout answers unpaid, and only this test's call to marcarPagado pays. Each test
 * writes with its own user of club.json (monedero1..monedero10).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "es-rES")
public class MonederoTest {

    /**
     * One server shared by every test and helper, set once before any test runs. Helpers such as
     * delCliente therefore read the same data the app changes.
     */
    private static ServidorClub servidor;

    /**
     * Runs once before the tests. The static method shares its name with the field; Java keeps
     * methods and fields apart, so the assignment sets the field.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        servidor = Recorrido.servidor();
    }

    // ------------------------------------------------------------------ cards

    @Test
    public void tarjetas() throws Exception {
        // This user's cards and payment are read below under client id 171.
        final ActividadPerfil perfil = abrirPerfil("monedero1", "monedero123");
        opcionCuenta(perfil, R.string.PerfilTextoMediosDePAgo);
        // Page 22 is the payment-methods list; its rows are counted right after the wait.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 22);
        ListView lista = perfil.findViewById(R.id.perfil_listViewMediosPago);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("VISA **** 4242", textoFila(lista, 1, R.id.perfil_textViewTextoDescripcionTarjeta));

        // the VISA card is removed after the confirmation
        pulsarFila(lista, 1);
        assertEquals(perfil.getString(R.string.PerfilTextoEliminarTarjeta), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        // Two separate waits: the success notice and the list reload do not have to arrive
        // together.
        esperar(() -> perfil.getString(R.string.PerfilTextoTarjetaEliminadaCorrectamente).equals(aviso()));
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Mastercard **** 5100", textoFila(lista, 0, R.id.perfil_textViewTextoDescripcionTarjeta));
        // The server side now holds a single card for client 171, so the removal reached the
        // server.
        assertEquals(1, delCliente("Tarjetas", 171).size());

        // a new card is registered on the billing service's page, which answers unpaid
        botonConTexto(perfil, R.string.monederoBotonAnyadirTarjeta).performClick();
        // The checkout must belong to a new payment of type tarjeta for client 171, and it is
        // still unpaid after the web flow.
        JSONObject pago = pagarEnLaWeb(perfil, "tarjeta", 171);
        assertEquals(perfil.getString(R.string.textoErrorDesconocido), mensajeDialogo());
        // An unpaid return shows the unknown-error dialog, puts the flipper back on page 0 and
        // adds no card.
        assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));
        assertEquals(1, delCliente("Tarjetas", 171).size());
        // once the billing service has it, the card is in the list
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        opcionCuenta(perfil, R.string.PerfilTextoMediosDePAgo);
        esperar(() -> lista.getAdapter().getCount() == 2);
        // The new card's digits are built from the payment id. For a payment with Id 7, the first
        // row reads VISA **** 1007.
        assertEquals("VISA **** " + (1000 + pago.getInt("Id")), textoFila(lista, 0, R.id.perfil_textViewTextoDescripcionTarjeta));
    }

    // ------------------------------------------------------------------ my bonos and their movements

    @Test
    public void misBonosYSusMovimientos() throws Exception {
        final ActividadPerfil perfil = abrirPerfil("monedero2", "monedero223");
        tile(perfil, R.string.menuTextoBonos);
        // The bonos tile switches to menu page 10 straight away, so no wait is needed.
        assertEquals(10, pagina(perfil, R.id.perfil_viewFlipperContenido));
        opcionConTexto(perfil, R.string.monederoMenuMisBonos).performClick();
        // The my-bonos entry loads page 11 asynchronously, hence the wait.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 11);
        ListView bonos = perfil.findViewById(R.id.perfil_listViewBonos);
        // the used-up bono is not listed
        assertEquals(2, bonos.getAdapter().getCount());
        assertEquals("Bono 5 clases", textoFila(bonos, 0, R.id.partidas_textViewNombreBono));
        // Remaining uses are shown as a count followed by "usos".
        assertEquals("3 usos", textoFila(bonos, 0, R.id.partidas_textViewRestantes));
        assertEquals("Bono 10 partidas", textoFila(bonos, 1, R.id.partidas_textViewNombreBono));

        // a bono's card with its QR
        pulsarFila(bonos, 1);
        // Row 1 opens the bono's detail on page 21.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 21);
        assertEquals("Bono 10 partidas", texto(perfil, R.id.bonos_textViewDetalleBonoNombre));
        assertEquals("8 usos", texto(perfil, R.id.bonos_textViewDetalleBonoRestantes));
        // Prices follow the es-ES format set by @Config: a comma for decimals and a trailing euro
        // sign.
        assertEquals("50,00 €", texto(perfil, R.id.bonos_textViewDetalleBonoPrecio));
        ImageView qr = perfil.findViewById(R.id.bonos_imageViewQR);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR is a generated bitmap 300 pixels wide, and the default placeholder image is
        // hidden.
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, perfil.findViewById(R.id.bonos_imageViewQRPorDefecto).getVisibility());

        // back to the bonos menu, then the movements, newest first
        perfil.Volver();
        // The first Volver leaves the detail, the second leaves the list; the check shows the
        // bonos menu, page 10, again.
        perfil.Volver();
        assertEquals(10, pagina(perfil, R.id.perfil_viewFlipperContenido));
        opcionConTexto(perfil, R.string.monederoMenuMovimientosBonos).performClick();
        final ListView movimientos = perfil.findViewById(R.id.perfil_listViewBonosMovimientos);
        // The wait is on the list's own visibility and adapter, not on a page number. The bonos
        // list must be hidden once it holds.
        esperar(() -> movimientos.getVisibility() == View.VISIBLE && movimientos.getAdapter() != null);
        assertEquals(View.GONE, bonos.getVisibility());
        assertEquals(5, movimientos.getAdapter().getCount());
        assertEquals("Reserva de pista 3 (1 uso)", textoFila(movimientos, 0, R.id.perfil_textViewContenidoMovimientos));
        assertEquals("Bono 10 partidas", textoFila(movimientos, 0, R.id.perfil_textViewTituloMovimientos));
        // The newest movement is dated three days back, in dd/MM/yyyy, followed by its time.
        assertEquals(EstadoFechas.hoyMas(-3) + " 20:30", textoFila(movimientos, 0, R.id.perfil_textViewFechaMovimientos));
    }

    // ------------------------------------------------------------------ buying a bono

    @Test
    public void comprarUnBonoConSaldo() throws Exception {
        // Client 173 starts with a 60 € balance, the amount the later checks count from.
        final ActividadPerfil perfil = abrirPerfil("monedero3", "monedero323");
        tile(perfil, R.string.menuTextoBonos);
        opcionConTexto(perfil, R.string.monederoMenuComprarBono).performClick();
        // Page 14 lists the bono categories; pressing one loads page 15 with the bonos for sale.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 14);
        ListView categorias = perfil.findViewById(R.id.bonos_listViewCategoriasBonos);
        assertEquals(2, categorias.getAdapter().getCount());
        assertEquals("Pádel", textoFila(categorias, 0, R.id.bonos_categoria_textViewNombre));
        pulsarFila(categorias, 0);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 15);
        final ListView aLaVenta = perfil.findViewById(R.id.bonos_listViewBonosVenta);
        // The list is usable only once its adapter is set and the progress dialog has closed.
        esperar(() -> aLaVenta.getAdapter() != null && !perfil.progressDialog.isShowing());
        assertEquals(2, aLaVenta.getAdapter().getCount());
        assertEquals("Bono 20 partidas", textoFila(aLaVenta, 0, R.id.bonos_textViewNombre));
        assertEquals("90,00 €", textoFila(aLaVenta, 0, R.id.bonos_textViewImporte));
        assertEquals("Bono 10 partidas", textoFila(aLaVenta, 1, R.id.bonos_textViewNombre));

        // the harmless mistakes: the contract terms not accepted, then a bono dearer than the
        // balance (60 €)
        pulsarFila(aLaVenta, 0);
        esperar(() -> visible(perfil, R.id.AlertaDetalleAltaBono_buttonPagar));
        assertEquals("PAGAR 90,00 €", texto(perfil, R.id.AlertaDetalleAltaBono_buttonPagar));
        assertEquals("Bono 20 partidas", texto(perfil, R.id.AlertaDetalleAltaBono_textViewTipo));
        perfil.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar).performClick();
        // The terms box is left unchecked, so selecting the balance only brings up the terms
        // notice.
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, false);
        assertEquals(perfil.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        ((CheckBox) perfil.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion)).setChecked(true);
        // The same sheet is submitted again with the terms accepted. The 90 € bono is more than
        // the 60 € balance, so the unknown-error notice appears.
        perfil.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        esperar(() -> perfil.getString(R.string.textoErrorDesconocido).equals(aviso()));
        // The refused purchase left the balance at 60 and created no bono.
        assertEquals(60.0, usuario(173).getDouble("Saldo"), 0.001);
        assertEquals(0, delCliente("Bonos", 173).size());
        // Advances the main looper 500 ms so delayed main-thread work from the refused attempt
        // runs before the next row press.
        pasar(500);

        // the 50 € bono, paid with the balance
        pulsarFila(aLaVenta, 1);
        esperar(() -> visible(perfil, R.id.AlertaDetalleAltaBono_buttonPagar));
        perfil.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar).performClick();
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, true);
        // A successful purchase shows the perfilRecargaReturnOK notice.
        esperar(() -> perfil.getString(R.string.perfilRecargaReturnOK).equals(aviso()));
        // 60 − 50 = 10 left on the balance. The new bono has type 1, 10 uses, is marked paid, and
        // a −50 balance movement follows.
        assertEquals(10.0, usuario(173).getDouble("Saldo"), 0.001);
        List<JSONObject> bonos = delCliente("Bonos", 173);
        assertEquals(1, bonos.size());
        assertEquals(1, bonos.get(0).getInt("IdTipo"));
        assertEquals(10, bonos.get(0).getInt("UsosRestantes"));
        assertTrue(bonos.get(0).getBoolean("Pagado"));
        assertEquals(-50.0, ultimo(delCliente("MovimientosSaldo", 173)).getDouble("Variacion"), 0.001);
    }

    @Test
    public void comprarUnBonoConTarjetaOEnElCentro() throws Exception {
        // Client 179's bonos are counted by client id throughout this test.
        final ActividadPerfil perfil = abrirPerfil("monedero9", "monedero923");
        tile(perfil, R.string.menuTextoBonos);
        opcionConTexto(perfil, R.string.monederoMenuComprarBono).performClick();
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 14);
        // The second category holds a single bono for sale.
        pulsarFila((ListView) perfil.findViewById(R.id.bonos_listViewCategoriasBonos), 1);
        final ListView aLaVenta = perfil.findViewById(R.id.bonos_listViewBonosVenta);
        esperar(() -> aLaVenta.getAdapter() != null && !perfil.progressDialog.isShowing());
        assertEquals(1, aLaVenta.getAdapter().getCount());
        assertEquals("Bono 5 clases", textoFila(aLaVenta, 0, R.id.bonos_textViewNombre));
        // Counted first, because the test only checks growth from this number.
        int bonosAntes = delCliente("Bonos", 179).size();

        // by card: the checkout answers unpaid, and nothing is bought until the club's billing
        // service has the payment
        pulsarFila(aLaVenta, 0);
        esperar(() -> visible(perfil, R.id.AlertaDetalleAltaBono_buttonPagar));
        perfil.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar).performClick();
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_tarjeta, true);
        JSONObject pago = pagarEnLaWeb(perfil, "bono", 179);
        assertEquals(perfil.getString(R.string.textoErrorDesconocido), mensajeDialogo());
        // The amount, 55 €, is read from the payment record, not from the screen.
        assertEquals(55.0, pago.getDouble("Importe"), 0.001);
        // No bono exists until the payment is marked paid.
        assertEquals(bonosAntes, delCliente("Bonos", 179).size());
        // once the billing service has it, the bono is among mine
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        // Reopening my bonos reloads the list from the server, where the paid bono now appears
        // first.
        tile(perfil, R.string.menuTextoBonos);
        opcionConTexto(perfil, R.string.monederoMenuMisBonos).performClick();
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 11);
        assertEquals("Bono 5 clases", textoFila((ListView) perfil.findViewById(R.id.perfil_listViewBonos), 0, R.id.partidas_textViewNombreBono));

        // at the club's desk: the bono is made, pending payment
        tile(perfil, R.string.menuTextoBonos);
        opcionConTexto(perfil, R.string.monederoMenuComprarBono).performClick();
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 14);
        pulsarFila((ListView) perfil.findViewById(R.id.bonos_listViewCategoriasBonos), 1);
        // The flipper can already be on page 15, so the wait also requires the progress dialog to
        // be closed. aLaVenta is the same ListView as before and is reused.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 15 && !perfil.progressDialog.isShowing());
        pasar(500);
        pulsarFila(aLaVenta, 0);
        esperar(() -> visible(perfil, R.id.AlertaDetalleAltaBono_buttonPagar));
        perfil.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar).performClick();
        // Paying at the desk skips the web step. The bono is created at once but stays unpaid,
        // which makes two more than at the start: the card bono and this one.
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_centro, true);
        esperar(() -> perfil.getString(R.string.perfilRecargaReturnOK).equals(aviso()));
        JSONObject enCentro = ultimo(delCliente("Bonos", 179));
        assertEquals(bonosAntes + 2, delCliente("Bonos", 179).size());
        assertFalse(enCentro.getBoolean("Pagado"));
    }

    /** Buying bonos and fees from the club's own screen (side menu > the club): its bonos and fees tabs. */
    @Test
    public void bonosYCuotasALaVentaEnElCentro() throws Exception {
        // Client 170 buys here through ActividadDatosCentro, reached from side-menu entry 18.
        ActividadPrincipal principal = Recorrido.entrar("monedero10", "monedero1023");
        final ActividadDatosCentro datos = Recorrido.abrirDesdeMenuLateral(principal, 18, ActividadDatosCentro.class);
        // A filled title and a closed progress dialog mark the club's data as loaded.
        esperar(() -> !texto(datos, R.id.configuracion_textViewTituloCentro).isEmpty() && !datos.progressDialog.isShowing());
        assertEquals(View.VISIBLE, datos.findViewById(R.id.configuracion_radioButtonOpcionesBonos).getVisibility());
        datos.findViewById(R.id.configuracion_radioButtonOpcionesBonos).performClick();
        final ListView lista = datos.findViewById(R.id.configuracion_listView);
        esperar(() -> lista.getVisibility() == View.VISIBLE && lista.getAdapter() != null && !datos.progressDialog.isShowing());
        // Three bonos are for sale on the club's screen. Row 1 costs 50 €, as the balance drop
        // from 60 to 10 shows.
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Bono 10 partidas", textoFila(lista, 1, R.id.bonos_textViewNombre));

        // bought with the balance (60 €)
        pulsarFila(lista, 1);
        esperar(() -> visible(datos, R.id.AlertaDetalleAltaBono_buttonPagar));
        datos.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar).performClick();
        elegirFormaDePago(datos, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, true);
        esperar(() -> datos.getString(R.string.perfilRecargaReturnOK).equals(aviso()));
        assertEquals(10.0, usuario(170).getDouble("Saldo"), 0.001);
        assertEquals(1, ultimo(delCliente("Bonos", 170)).getInt("IdTipo"));

        // the fees sold at this venue
        datos.findViewById(R.id.configuracion_radioButtonOpcionesCuotas).performClick();
        // Both tabs use the same ListView, so the adapter's class is what tells the fee list apart
        // from the bonos list.
        esperar(() -> lista.getAdapter() instanceof es.caldevo.matchpoint.library.ListadoCuotasNuevas && !datos.progressDialog.isShowing());
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Abono joven", textoFila(lista, 1, R.id.bonos_textViewNombre));
        assertEquals("99,00 €", textoFila(lista, 1, R.id.bonos_textViewImporte));
    }

    // ------------------------------------------------------------------ fees

    @Test
    public void cuotasActivasAnterioresYRenovacion() throws Exception {
        // Client 174's fee 1741 is the one renewed below.
        final ActividadPerfil perfil = abrirPerfil("monedero4", "monedero423");
        tile(perfil, R.string.perfilTextCuotas);
        // The fees tile shows menu page 17 at once; the active-fees entry loads list page 18.
        assertEquals(17, pagina(perfil, R.id.perfil_viewFlipperContenido));
        opcionConTexto(perfil, R.string.monederoMenuCuotasActivas).performClick();
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 18);
        ListView cuotas = perfil.findViewById(R.id.perfil_listViewCuotas);
        assertEquals(1, cuotas.getAdapter().getCount());
        assertEquals("Cuota mensual de socio adulto", textoFila(cuotas, 0, R.id.partidas_textViewNombreBono));
        // Renewal is due five days from today, written as dd/MM/yyyy.
        assertEquals("Renovación: " + EstadoFechas.hoyMas(5), textoFila(cuotas, 0, R.id.partidas_textViewRestantes));
        assertEquals("Se puede renovar", textoFila(cuotas, 0, R.id.partidas_textViewfecha));

        // its card: renewing is paid on the club's checkout
        pulsarFila(cuotas, 0);
        // Page 20 is the fee's detail: its start date 40 days back, its end date and the renew
        // button with its price.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 20);
        assertEquals(EstadoFechas.hoyMas(-40), texto(perfil, R.id.cuotas_textViewFichaIni));
        assertEquals(EstadoFechas.hoyMas(5), texto(perfil, R.id.cuotas_textViewFechaFin));
        assertEquals("Renovar (45,00 €)", texto(perfil, R.id.cuotas_buttonComprarCuota));
        // the harmless mistake: the contract terms not accepted
        perfil.findViewById(R.id.cuotas_buttonComprarCuota).performClick();
        assertEquals(perfil.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        // Without the terms checked, a notice shows and the page stays on 20.
        assertEquals(20, pagina(perfil, R.id.perfil_viewFlipperContenido));
        ((CheckBox) perfil.findViewById(R.id.cuotas_checkBoxContratacion)).setChecked(true);
        perfil.findViewById(R.id.cuotas_buttonComprarCuota).performClick();
        JSONObject pago = pagarEnLaWeb(perfil, "cuota-renovacion", 174);
        // The unpaid return shows perfilTextCuotasNoSuscrito, and the fee keeps its old renewal
        // date on the server.
        assertEquals(perfil.getString(R.string.perfilTextCuotasNoSuscrito), mensajeDialogo());
        assertEquals(EstadoFechas.hoyMas(5), cuota(1741).getString("FechaRenovacion"));
        // once the billing service has it, the fee renews a month later
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        tile(perfil, R.string.perfilTextCuotas);
        opcionConTexto(perfil, R.string.monederoMenuCuotasActivas).performClick();
        // The wait compares the whole row text. mesDespues moves the old date on by one month, so
        // the 10th of one month becomes the 10th of the next.
        esperar(() -> ("Renovación: " + EstadoFechas.mesDespues(EstadoFechas.hoyMas(5))).equals(textoFila((ListView) perfil.findViewById(R.id.perfil_listViewCuotas), 0, R.id.partidas_textViewRestantes)));

        // the previous fees
        tile(perfil, R.string.perfilTextCuotas);
        opcionConTexto(perfil, R.string.monederoMenuCuotasAnteriores).performClick();
        // Previous fees reuse page 18. The page number alone may already match, so the wait also
        // requires the progress dialog to close.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 18 && !perfil.progressDialog.isShowing());
        // Looked up again so the rows are read after this reload.
        cuotas = perfil.findViewById(R.id.perfil_listViewCuotas);
        assertEquals(1, cuotas.getAdapter().getCount());
        assertEquals("Abono de verano", textoFila(cuotas, 0, R.id.partidas_textViewNombreBono));
        assertEquals("No se puede renovar", textoFila(cuotas, 0, R.id.partidas_textViewfecha));
    }

    @Test
    public void altaEnUnaCuota() throws Exception {
        // Client 170 also ran the club-screen test, so its fees are counted before and after
        // instead of being assumed.
        final ActividadPerfil perfil = abrirPerfil("monedero10", "monedero1023");
        tile(perfil, R.string.perfilTextCuotas);
        opcionConTexto(perfil, R.string.monederoMenuNuevaCuota).performClick();
        // Page 24 lists the fees for sale once the progress dialog has closed.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 24 && !perfil.progressDialog.isShowing());
        final ListView aLaVenta = perfil.findViewById(R.id.cuotas_listViewCuotasVenta);
        assertEquals(2, aLaVenta.getAdapter().getCount());
        assertEquals("Cuota de socio", textoFila(aLaVenta, 0, R.id.bonos_textViewNombre));
        assertEquals("45,00 €", textoFila(aLaVenta, 0, R.id.bonos_textViewImporte));
        assertEquals("Abono joven", textoFila(aLaVenta, 1, R.id.bonos_textViewNombre));

        // a search of two letters sends nothing; one of three letters or more filters the list
        ((EditText) perfil.findViewById(R.id.cuotas_editTextBusquedaVentas)).setText("jo");
        // Running the looper for 100 ms gives any search the chance to run before the rows are
        // counted.
        pasar(100);
        assertEquals(2, aLaVenta.getAdapter().getCount());
        ((EditText) perfil.findViewById(R.id.cuotas_editTextBusquedaVentas)).setText("joven");
        esperar(() -> aLaVenta.getAdapter().getCount() == 1);
        ((EditText) perfil.findViewById(R.id.cuotas_editTextBusquedaVentas)).setText("");
        esperar(() -> aLaVenta.getAdapter().getCount() == 2);

        pulsarFila(aLaVenta, 0);
        esperar(() -> visible(perfil, R.id.AlertaDetalleAltaCuota_buttonPagar));
        assertEquals("Cuota de socio", texto(perfil, R.id.AlertaDetalleAltaCuota_textViewTarifa));
        // hoyMas(-1, 1) adds a month and then takes away one day, so validity ends the day before
        // the same date next month.
        assertEquals(EstadoFechas.hoyMas(0) + " - " + EstadoFechas.hoyMas(-1, 1), texto(perfil, R.id.AlertaDetalleAltaCuota_textViewValidez));
        assertEquals("Resto cuotas: 45,00 €", texto(perfil, R.id.AlertaDetalleAltaCuota_textViewImportePrimeraCuota));
        perfil.findViewById(R.id.AlertaDetalleAltaCuota_buttonPagar).performClick();
        // only the card is offered
        esperar(() -> visible(perfil, R.id.AlertaOpcionesPago_boton_seleccionar));
        // The balance row is hidden on this payment sheet.
        assertEquals(View.GONE, perfil.findViewById(R.id.AlertaOpcionesPago_linearLayout_saldo).getVisibility());
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_tarjeta, true);
        // Counted before the checkout, because the unpaid return must leave the count unchanged.
        int antes = delCliente("Cuotas", 170).size();
        JSONObject pago = pagarEnLaWeb(perfil, "cuota-nueva", 170);
        assertEquals(perfil.getString(R.string.perfilTextCuotasNoSuscrito), mensajeDialogo());
        assertEquals(antes, delCliente("Cuotas", 170).size());
        // once the billing service has it, the fee is among the active ones
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        tile(perfil, R.string.perfilTextCuotas);
        opcionConTexto(perfil, R.string.monederoMenuCuotasActivas).performClick();
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 18);
        ListView activas = perfil.findViewById(R.id.perfil_listViewCuotas);
        assertEquals("Cuota mensual de socio adulto", textoFila(activas, 0, R.id.partidas_textViewNombreBono));
        // The new fee renews one month from today.
        assertEquals("Renovación: " + EstadoFechas.mesDespues(EstadoFechas.hoyMas(0)), textoFila(activas, 0, R.id.partidas_textViewRestantes));
    }

    // ------------------------------------------------------------------ wallet balance, operations and top-up

    @Test
    public void saldoMovimientosYRecarga() throws Exception {
        // Client 175 starts with a balance of 35.50 €.
        final ActividadPerfil perfil = abrirPerfil("monedero5", "monedero523");
        abrirSaldo(perfil);
        assertEquals("35,50 €", texto(perfil, R.id.perfil_textViewSaldo));
        ListView movimientos = perfil.findViewById(R.id.perfil_listViewOperacionesMonedero);
        assertEquals(3, movimientos.getAdapter().getCount());
        assertEquals("Alquiler de pala", textoFila(movimientos, 0, R.id.perfil_textViewContenidoDescripcionOperacionMonedero));
        assertEquals("-2,50 €", textoFila(movimientos, 0, R.id.perfil_textViewContenidoVariacionOperacionMonedero));
        // Row 0 is the newest movement, two days back; amounts carry a sign when negative.
        assertEquals(EstadoFechas.hoyMas(-2), textoFila(movimientos, 0, R.id.perfil_textViewFechaOperacionMonedero));

        // Opciones > Recargar saldo: the offers of the club
        opcionSaldo(perfil, R.string.perfilBotonRecargarSaldo);
        // Page 7 is the top-up page, with the club's offers in a spinner.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 7);
        Spinner ofertas = perfil.findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
        assertEquals(2, ofertas.getAdapter().getCount());
        // Offer 1 is the 50 € offer, with the 5 € gift added once paid. Choosing it shows the
        // terms row.
        ofertas.setSelection(1);
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.perfil_saldo_linearLayout_checkBoxContratacion).getVisibility());
        // the harmless mistake: the contract terms not accepted
        botonConTexto(perfil, R.string.monederoBotonRecargar).performClick();
        assertEquals(perfil.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        // Without the terms checked, a notice shows and the page stays on 7.
        assertEquals(7, pagina(perfil, R.id.perfil_viewFlipperContenido));
        ((CheckBox) perfil.findViewById(R.id.perfil_saldo_checkBoxContratacion)).setChecked(true);
        botonConTexto(perfil, R.string.monederoBotonRecargar).performClick();
        JSONObject pago = pagarEnLaWeb(perfil, "saldo", 175);
        // An unpaid return shows perfilErrorRecargaReturnKO. The payment is for 50 € and the
        // balance stays at 35.50.
        assertEquals(perfil.getString(R.string.perfilErrorRecargaReturnKO), mensajeDialogo());
        assertEquals(50.0, pago.getDouble("Importe"), 0.001);
        assertEquals(35.5, usuario(175).getDouble("Saldo"), 0.001);

        // paid on the club's billing service: the offer's 50 € and its 5 € gift
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        abrirSaldo(perfil);
        // 35.50 + 50 + 5 = 90.50. A fourth movement of 55 € now tops the list; abrirSaldo cleared
        // the old adapter, so these rows are fresh.
        assertEquals("90,50 €", texto(perfil, R.id.perfil_textViewSaldo));
        assertEquals(4, movimientos.getAdapter().getCount());
        assertEquals("Recarga de saldo con tarjeta", textoFila(movimientos, 0, R.id.perfil_textViewContenidoDescripcionOperacionMonedero));
        assertEquals("55,00 €", textoFila(movimientos, 0, R.id.perfil_textViewContenidoVariacionOperacionMonedero));
    }

    // ------------------------------------------------------------------ balance transfer to a friend or by QR

    @Test
    public void transferirSaldoAUnAmigoYPorQR() throws Exception {
        // Client 176 starts with 20 € and sends money to clients 178 and 171.
        final ActividadPerfil perfil = abrirPerfil("monedero6", "monedero623");
        double saldoTania = usuario(178).getDouble("Saldo");
        // The receivers' balances are read first rather than assumed, because other tests in this
        // class write to the same server data.
        double saldoSara = usuario(171).getDouble("Saldo");
        abrirSaldo(perfil);
        assertEquals("20,00 €", texto(perfil, R.id.perfil_textViewSaldo));
        opcionSaldo(perfil, R.string.textoTransferenciaSaldo);
        // The transfer option shows page 12 at once.
        assertEquals(12, pagina(perfil, R.id.perfil_viewFlipperContenido));
        // nothing to send yet
        assertFalse(perfil.findViewById(R.id.perfil_button_transferirSaldoCirculo).isEnabled());

        // the harmless mistake: more than the balance
        escribirImporte(perfil, "30");
        assertEquals(perfil.getString(R.string.perfilTextoImporteSuperior), aviso());
        assertEquals(0, ((SeekBar) perfil.findViewById(R.id.perfil_seekBarSaldo)).getProgress());
        // 5 is accepted and shown as 5,00 €, and the send buttons become enabled.
        escribirImporte(perfil, "5");
        assertEquals("5,00 €", texto(perfil, R.id.perfil_textViewImporte));
        assertTrue(perfil.findViewById(R.id.perfil_button_transferirSaldoCirculo).isEnabled());

        // to a friend of the circle
        perfil.findViewById(R.id.perfil_button_transferirSaldoCirculo).performClick();
        // The friends dialog is recognised by its list, which uses the id partidas_listViewBonos.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.partidas_listViewBonos) != null);
        ListView amigos = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.partidas_listViewBonos);
        assertEquals(2, amigos.getAdapter().getCount());
        // The row is chosen by friend id 178 rather than by position; the index stays −1 if no
        // friend has that id.
        int tania = -1;
        for (int i = 0; i < amigos.getAdapter().getCount(); i++)
            if (((RegistroListadoAmigo) amigos.getAdapter().getItem(i)).GetId() == 178)
                tania = i;
        pulsarFila(amigos, tania);
        String confirmacion = mensajeDialogo();
        // The confirmation names both the amount and the receiver.
        assertTrue(confirmacion, confirmacion.contains("5,00 €") && confirmacion.contains("Tania Cid"));
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> perfil.getString(R.string.textoTransferenciaCompletada).equals(aviso()));
        assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));
        // 20 − 5 = 15 for the sender and +5 for the receiver. The receiver's last movement names
        // the sender.
        assertEquals(15.0, usuario(176).getDouble("Saldo"), 0.001);
        assertEquals(saldoTania + 5, usuario(178).getDouble("Saldo"), 0.001);
        assertEquals("Transferencia de Enrique Sola", ultimo(delCliente("MovimientosSaldo", 178)).getString("Descripcion"));

        // by the QR of Sara's card: the reader (the camera is a device: the run hands it the
        // scanned text) gives the text back to the profile
        abrirSaldo(perfil);
        opcionSaldo(perfil, R.string.textoTransferenciaSaldo);
        ((SeekBar) perfil.findViewById(R.id.perfil_seekBarSaldo)).setProgress(3);
        perfil.findViewById(R.id.perfil_button_transferirSaldoQR).performClick();
        // The QR button starts ActividadQrReader for a result, with request code 1.
        org.robolectric.shadows.ShadowActivity.IntentForResult lector = shadowOf(perfil).getNextStartedActivityForResult();
        assertEquals(ActividadQrReader.class.getName(), lector.intent.getComponent().getClassName());
        assertEquals(1, lector.requestCode);
        // The reader is built from the same intent and handed a scanned result directly through
        // handleResult.
        ActividadQrReader qr = construir(ActividadQrReader.class, lector.intent);
        qr.handleResult(new Result("HEBRON-SOCIO-000171", null, null, BarcodeFormat.QR_CODE));
        // handleResult finishes the reader with RESULT_OK. Its result intent is then passed back
        // to the profile by hand with receiveResult.
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        shadowOf(perfil).receiveResult(lector.intent, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        inactivo();
        assertTrue(mensajeDialogo().contains("3,00 €"));
        // Toasts are reset because the earlier completion notice has the same text and would
        // otherwise meet the wait at once.
        ShadowToast.reset();
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> perfil.getString(R.string.textoTransferenciaCompletada).equals(aviso()));
        // 15 − 3 = 12 for the sender; client 171 gains 3.
        assertEquals(12.0, usuario(176).getDouble("Saldo"), 0.001);
        assertEquals(saldoSara + 3, usuario(171).getDouble("Saldo"), 0.001);
    }

    // ------------------------------------------------------------------ debts

    @Test
    public void deudasPagadasConSaldo() throws Exception {
        // Client 177 starts with a 30 € balance and two unpaid debts.
        final ActividadPerfil perfil = abrirPerfil("monedero7", "monedero723");
        tile(perfil, R.string.textoDeudas);
        // Page 27 lists the debts.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 27);
        final ListView deudas = perfil.findViewById(R.id.perfil_listViewDeudas);
        assertEquals(2, deudas.getAdapter().getCount());
        assertEquals("Inscripción al torneo de primavera", textoFila(deudas, 0, R.id.deuda_textViewDescripcion));
        assertEquals("45,00 €", textoFila(deudas, 0, R.id.deuda_textViewImporte));
        assertEquals("Alquiler de raquetas", textoFila(deudas, 1, R.id.deuda_textViewDescripcion));

        // the harmless mistake: 45 € with a balance of 30 €; the club refuses it
        pulsarFila(deudas, 0);
        esperar(() -> visible(perfil, R.id.cargo_buttonPagar));
        assertEquals("Pagar 45,00 €", texto(perfil, R.id.cargo_buttonPagar));
        // The charge date is 24 days from today.
        assertEquals(EstadoFechas.hoyMas(24), texto(perfil, R.id.cargo_textViewFechaCobro));
        perfil.findViewById(R.id.cargo_buttonPagar).performClick();
        esperar(() -> visible(perfil, R.id.AlertaOpcionesPago_boton_seleccionar));
        // The pay-at-the-desk row is hidden for debts.
        assertEquals(View.GONE, perfil.findViewById(R.id.AlertaOpcionesPago_linearLayout_centro).getVisibility());
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, true);
        esperar(() -> !aviso().isEmpty() && !perfil.progressDialog.isShowing());
        // The refusal shows the message for error code 1. The debt stays unpaid and the balance
        // stays at 30.
        assertEquals(perfil.getString(es.caldevo.matchpoint.utils.Utils.ObtenerMensajeErrorPorCodigo(1)), aviso());
        assertFalse(deuda("DEU-1772").getBoolean("Pagada"));
        assertEquals(30.0, usuario(177).getDouble("Saldo"), 0.001);
        pasar(500);

        // the 12 € debt, paid with the balance; the list no longer has it
        pulsarFila(deudas, 1);
        esperar(() -> visible(perfil, R.id.cargo_buttonPagar));
        perfil.findViewById(R.id.cargo_buttonPagar).performClick();
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, true);
        esperar(() -> perfil.getString(R.string.textPagadoCorrectamente).equals(aviso()));
        // The list reloads without the paid debt.
        esperar(() -> deudas.getAdapter().getCount() == 1);
        assertTrue(deuda("DEU-1771").getBoolean("Pagada"));
        // 30 − 12 = 18, and the balance movement names the debt that was paid.
        assertEquals(18.0, usuario(177).getDouble("Saldo"), 0.001);
        assertEquals("Pago de Alquiler de raquetas", ultimo(delCliente("MovimientosSaldo", 177)).getString("Descripcion"));

        // the other one by card: unpaid until the billing service has it
        pasar(500);
        // After the reload, the 45 € debt is row 0.
        pulsarFila(deudas, 0);
        esperar(() -> visible(perfil, R.id.cargo_buttonPagar));
        perfil.findViewById(R.id.cargo_buttonPagar).performClick();
        elegirFormaDePago(perfil, R.id.AlertaOpcionesPago_checkBoxNombre_switch_tarjeta, true);
        JSONObject pago = pagarEnLaWeb(perfil, "deuda", 177);
        assertEquals(perfil.getString(R.string.textoErrorDesconocido), mensajeDialogo());
        assertFalse(deuda("DEU-1772").getBoolean("Pagada"));
        // once the billing service has it, no debt is left
        assertTrue(servidor.marcarPagado(pago.getInt("Id")));
        tile(perfil, R.string.textoDeudas);
        // With no debts left, the tile gives the no-data notice instead of a page.
        esperar(() -> perfil.getString(R.string.textNoHayDatos).equals(aviso()));
    }

    // ------------------------------------------------------------------ charges and bank charges

    @Test
    public void cargosYCargosBancarios() throws Exception {
        final ActividadPerfil perfil = abrirPerfil("monedero8", "monedero823");
        tile(perfil, R.string.textoCargos);
        // Page 26 lists the charges.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 26);
        ListView cargos = perfil.findViewById(R.id.perfil_listViewCargos);
        assertEquals(2, cargos.getAdapter().getCount());
        assertEquals("Clases de pádel del mes", textoFila(cargos, 0, R.id.cargo_textViewDescripcion));
        pulsarFila(cargos, 0);
        // The detail is ready when its status row shows. This charge's pay button is hidden.
        esperar(() -> visible(perfil, R.id.cargo_relativeLayoutEstado));
        assertEquals("Clases de pádel del mes", texto(perfil, R.id.cargo_textViewDescripcion));
        assertEquals("30,00 €", texto(perfil, R.id.cargo_textViewEstado));
        assertEquals(View.GONE, perfil.findViewById(R.id.cargo_buttonPagar).getVisibility());
        pasar(500);

        perfil.Volver();
        // Volver goes back, and the looper runs on both sides of it so the detail has closed
        // before the next tile is pressed.
        pasar(500);
        tile(perfil, R.string.textoCargosBancarios);
        // Page 25 lists the bank charges.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 25);
        ListView bancarios = perfil.findViewById(R.id.perfil_listViewCargosBancarios);
        assertEquals(2, bancarios.getAdapter().getCount());
        // The regex keeps only the REM-number part of the reference text, whatever surrounds it:
        // "Ref. REM-1781 x" gives REM-1781.
        assertEquals("REM-1781", textoFila(bancarios, 0, R.id.cargoBancario_textViewReferencia).replaceAll(".*(REM-\\d+).*", "$1"));
        assertEquals("75,00 €", textoFila(bancarios, 0, R.id.cargoBancario_textViewImporte));
        pulsarFila(bancarios, 0);
        esperar(() -> visible(perfil, R.id.AlertaDetalleCargoBancario_listViewCargosEnviados));
        // The account number is shown masked, with only its first and last groups readable.
        assertEquals("ES91 **** **** **** 1332", texto(perfil, R.id.cargoEnviado_textViewNumeroCuenta));
        ListView lineas = perfil.findViewById(R.id.AlertaDetalleCargoBancario_listViewCargosEnviados);
        assertEquals(2, lineas.getAdapter().getCount());
        assertEquals("Clases de pádel", textoFila(lineas, 1, R.id.cargoEnviado_textViewDescripcion));
        assertEquals("30,00 €", textoFila(lineas, 1, R.id.cargoEnviado_textViewImporte));
    }

    // ------------------------------------------------------------------ my documents

    @Test
    public void misDocumentos() throws Exception {
        final ActividadPerfil perfil = abrirPerfil("monedero8", "monedero823");
        // Page 9 lists the documents.
        tile(perfil, R.string.colaborativaTextoFicheros);
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 9);
        ListView ficheros = perfil.findViewById(R.id.colaborativa_listViewFicheros);
        assertEquals(2, ficheros.getAdapter().getCount());
        assertEquals("Reconocimiento médico", textoFila(ficheros, 0, R.id.partidas_textViewNombreBono));
        pulsarFila(ficheros, 1);
        Intent abrir = null;
        // Polls up to 200 times, 25 ms apart (about 5 s), running the looper each round, because
        // the view intent can start only after asynchronous work ends.
        for (int i = 0; i < 200 && abrir == null; i++) {
            inactivo();
            abrir = shadowOf(perfil).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(abrir);
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        // The intent opens the document's address with ACTION_VIEW.
        assertEquals("https://hebron.example/documentos/certificado-socio-000178.pdf", abrir.getDataString());
    }

    // ------------------------------------------------------------------ loyalty points and levels

    @Test
    public void puntosYNivelesDeFidelidad() throws Exception {
        final ActividadPerfil perfil = abrirPerfil("monedero8", "monedero823");
        // The loyalty block shows once the user's points have loaded.
        esperar(() -> visible(perfil, R.id.perfil_linearLayoutLoyalty));
        assertEquals("640 Puntos", texto(perfil, R.id.perfil_textViewPuntos));
        // 860 = 1500 − 640: the next level's minimum, shown below for ORO, less the points held.
        assertEquals("Faltan 860 Puntos para el próximo nivel", texto(perfil, R.id.perfil_textViewExplicacionProximoNivel));
        // the level reached since the last visit is announced once
        AlertDialog alcanzado = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alcanzado.isShowing());
        assertEquals("Nivel plata alcanzado", ((TextView) alcanzado.findViewById(R.id.AlertaNivelAlcanzado_textViewDescripcion)).getText().toString());
        // Closing the level-reached dialog must dismiss it.
        alcanzado.findViewById(R.id.AlertaNivelAlcanzado_botonCerrar).performClick();
        inactivo();
        assertFalse(alcanzado.isShowing());

        // the points history
        botonConTexto(perfil, R.string.perfilBotonHistorialPuntos).performClick();
        esperar(() -> visible(perfil, R.id.AlertaHistorialPuntos_listViewHistorial)
                && ((ListView) perfil.findViewById(R.id.AlertaHistorialPuntos_listViewHistorial)).getAdapter() != null);
        ListView historial = perfil.findViewById(R.id.AlertaHistorialPuntos_listViewHistorial);
        assertEquals(4, historial.getAdapter().getCount());
        assertEquals("Reserva de pista", textoFila(historial, 0, R.id.AlertaHistorialPuntos_textViewConcepto));
        // Keeps only the digits, so a text such as "+65" compares as 65.
        assertEquals("65", textoFila(historial, 0, R.id.registroListadoHistorialPuntos_textViewPuntos).replaceAll("\\D", ""));
        perfil.findViewById(R.id.AlertaHistorialPuntos_botonCerrar).performClick();
        pasar(500);

        // the club's levels, and one of them
        botonConTexto(perfil, R.string.partidasTextoNiveles).performClick();
        // The levels dialog is recognised by its grid.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.AlertaNivelesExplicaciones_gridViewNiveles) != null);
        AlertDialog niveles = ShadowAlertDialog.getLatestAlertDialog();
        GridView cuadricula = niveles.findViewById(R.id.AlertaNivelesExplicaciones_gridViewNiveles);
        assertEquals(3, cuadricula.getAdapter().getCount());
        // Clicking position 2 with id 2 selects the third of the three levels.
        cuadricula.performItemClick(cuadricula.getAdapter().getView(2, null, cuadricula), 2, 2);
        inactivo();
        assertEquals("ORO", ((TextView) niveles.findViewById(R.id.AlertaNivelesExplicaciones_textViewTitulo)).getText().toString());
        assertEquals("1500 Puntos", ((TextView) niveles.findViewById(R.id.AlertaNivelesExplicaciones_textViewNivelMin)).getText().toString());
        assertEquals("4999 Puntos", ((TextView) niveles.findViewById(R.id.AlertaNivelesExplicaciones_textViewNivelMax)).getText().toString());

        // a later visit does not announce the same level again
        ShadowDialog.reset();
        ActividadPerfil otraVez = abrirPerfil("monedero8", "monedero823");
        esperar(() -> visible(otraVez, R.id.perfil_linearLayoutLoyalty));
        // None of the dialogs shown on the second visit is the level-reached one.
        for (android.app.Dialog dialogo : ShadowDialog.getShownDialogs())
            assertNull(dialogo.findViewById(R.id.AlertaNivelAlcanzado_textViewDescripcion));
    }

    // ------------------------------------------------------------------ rules

    /**
     * What the money pages do without data (a notice, the menu stays) and when the club refuses a
     * transfer (an unknown QR: its reason, nothing moves).
     */
    @Test
    public void sinDatosYTransferenciaRechazada() throws Exception {
        // Client 175 has no debts, charges, bank charges or documents.
        final ActividadPerfil perfil = abrirPerfil("monedero5", "monedero523");
        // Each tile gives textNoHayDatos and leaves the flipper on page 0. Toasts are reset every
        // round so an earlier notice cannot meet the wait.
        for (int tile : new int[] { R.string.textoDeudas, R.string.textoCargos, R.string.textoCargosBancarios }) {
            ShadowToast.reset();
            tile(perfil, tile);
            esperar(() -> perfil.getString(R.string.textNoHayDatos).equals(aviso()) && !perfil.progressDialog.isShowing());
            assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));
        }
        ShadowToast.reset();
        // The documents tile uses a different notice, noHayResultados.
        tile(perfil, R.string.colaborativaTextoFicheros);
        esperar(() -> perfil.getString(R.string.noHayResultados).equals(aviso()));
        assertEquals(0, pagina(perfil, R.id.perfil_viewFlipperContenido));

        // a transfer to a QR that is no member's card
        abrirSaldo(perfil);
        // Read before the attempt, so the check compares against the actual balance.
        double saldo = usuario(175).getDouble("Saldo");
        opcionSaldo(perfil, R.string.textoTransferenciaSaldo);
        ((SeekBar) perfil.findViewById(R.id.perfil_seekBarSaldo)).setProgress(1);
        perfil.findViewById(R.id.perfil_button_transferirSaldoQR).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult lector = shadowOf(perfil).getNextStartedActivityForResult();
        // The reader is not built. The profile gets a result intent with an unknown code under the
        // extra "result".
        shadowOf(perfil).receiveResult(lector.intent, Activity.RESULT_OK, new Intent().putExtra("result", "QR-DESCONOCIDO"));
        inactivo();
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        // The notice joins the server's reason to textoTransferenciaNoRealizada with a line break.
        esperar(() -> ("El destinatario no es válido.\n" + perfil.getString(R.string.textoTransferenciaNoRealizada)).equals(aviso()));
        // The page stays on 12 and the balance is unchanged.
        assertEquals(12, pagina(perfil, R.id.perfil_viewFlipperContenido));
        assertEquals(saldo, usuario(175).getDouble("Saldo"), 0.001);
    }

    // ------------------------------------------------------------------ steps

    /** Logs in and opens the profile from the Perfil tab of the home's bottom bar. */
    private static ActividadPerfil abrirPerfil(String usuario, String contrasenya) throws Exception {
        // Each call logs in again through Recorrido.entrar, so a new session is created every
        // time.
        Activity principal = Recorrido.entrar(usuario, contrasenya);
        ((BottomNavigationView) principal.findViewById(R.id.principal_includeTabBar)).setSelectedItemId(R.id.item7);
        inactivo();
        final ActividadPerfil perfil = siguiente(principal, ActividadPerfil.class);
        // Returns only once the grid has its adapter and the progress dialog has closed.
        esperar(() -> ((GridView) perfil.findViewById(R.id.principal_gridViewClases)).getAdapter() != null
                && !perfil.progressDialog.isShowing());
        return perfil;
    }

    /** The tile of the profile's grid with that text. */
    private static void tile(ActividadPerfil perfil, int texto) {
        // Tiles are matched by title through row views built from the adapter, so off-screen tiles
        // are found too. A missing tile fails the test.
        GridView cuadricula = perfil.findViewById(R.id.principal_gridViewClases);
        for (int i = 0; i < cuadricula.getAdapter().getCount(); i++)
            if (textoFila(cuadricula, i, R.id.slider_textViewTituloItemPerfil).equals(perfil.getString(texto))) {
                // Clicks with the tile's view, position and id, then runs the looper so the chosen
                // page opens.
                cuadricula.performItemClick(cuadricula.getAdapter().getView(i, null, cuadricula), i, i);
                inactivo();
                return;
            }
        throw new AssertionError("no tile " + perfil.getString(texto));
    }

    /** The Cuenta tile, then the option with that text of its sheet. */
    private static void opcionCuenta(ActividadPerfil perfil, int texto) {
        // The Cuenta tile opens a sheet whose options are ItemMenuLateral rows, matched by their
        // text.
        tile(perfil, R.string.textoCuenta);
        ListView opciones = perfil.findViewById(R.id.AlertaOpcionesCuentaPerfil_listViewOpciones);
        for (int i = 0; i < opciones.getAdapter().getCount(); i++)
            if (((ItemMenuLateral) opciones.getAdapter().getItem(i)).getTexto().equals(perfil.getString(texto))) {
                pulsarFila(opciones, i);
                return;
            }
        throw new AssertionError("no account option " + perfil.getString(texto));
    }

    /** The Saldo tile: the balance and its movements. */
    private static void abrirSaldo(ActividadPerfil perfil) throws Exception {
        ((ListView) perfil.findViewById(R.id.perfil_listViewOperacionesMonedero)).setAdapter(null);
        tile(perfil, R.string.perfilMEnuSaldo);
        // Page 6 is the balance page.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 6
                && ((ListView) perfil.findViewById(R.id.perfil_listViewOperacionesMonedero)).getAdapter() != null);
    }

    /** The Opciones button of the balance page, then its option with that text. */
    private static void opcionSaldo(ActividadPerfil perfil, int texto) {
        botonConTexto(perfil, R.string.partidasTextoOpciones).performClick();
        inactivo();
        AlertDialog opciones = ShadowAlertDialog.getLatestAlertDialog();
        ListView lista = opciones.getListView();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (lista.getAdapter().getItem(i).toString().equalsIgnoreCase(perfil.getString(texto))) {
                // Clicks through the shadow dialog, then runs the looper so the option's page or
                // dialog opens.
                shadowOf(opciones).clickOnItem(i);
                inactivo();
                return;
            }
        throw new AssertionError("no balance option " + perfil.getString(texto));
    }

    /** Escribir el importe: the amount typed in its dialog, Aceptar. */
    private static void escribirImporte(ActividadPerfil perfil, String importe) {
        botonConTexto(perfil, R.string.monederoBotonIntroducirImporte).performClick();
        inactivo();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.alert_editView)).setText(importe);
        // Aceptar submits the typed amount; the looper then runs so the amount is applied before
        // the caller checks it.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
    }

    /**
     * The payment sheet: the row of that way of paying, the contract terms accepted or not, and
     * the select button.
     */
    private static void elegirFormaDePago(Activity perfil, int idCasilla, boolean aceptarCondiciones) throws Exception {
        // Waits for the sheet, then sets the payment row, the terms box and the select button in
        // that order.
        esperar(() -> visible(perfil, R.id.AlertaOpcionesPago_boton_seleccionar));
        perfil.findViewById(idCasilla).performClick();
        ((CheckBox) perfil.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion)).setChecked(aceptarCondiciones);
        perfil.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        inactivo();
        // The extra 500 ms runs only after an accepted selection, giving the payment's follow-up
        // time to start. A refused one stays on the sheet.
        if (aceptarCondiciones)
            pasar(500);
    }

    /**
     * The card page in the profile's web page: it is the club's checkout of a new payment of that
     * kind for that user; what the browser does with it (load it, follow its redirection, tell
     * the page's client) leads to the return page. Gives the payment.
     */
    private static JSONObject pagarEnLaWeb(ActividadPerfil perfil, String tipo, int idCliente) throws Exception {
        // Page 28 holds the web view for card payments.
        esperar(() -> pagina(perfil, R.id.perfil_viewFlipperContenido) == 28);
        WebView web = perfil.findViewById(R.id.reservas_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The newest Pagos entry is taken as this checkout's payment.
        JSONObject pago = ultimo(servidor.getDatos().getJSONArray("Pagos"));
        // The last loaded URL must be the server's base plus /pago/ and the Id, e.g. base +
        // "/pago/12" for Id 12.
        assertEquals(servidor.getUrlBase() + "/pago/" + pago.getInt("Id"), url);
        assertEquals(tipo, pago.getString("Tipo"));
        assertEquals(idCliente, pago.getInt("IdCliente"));
        // navegar acts as the browser, so the app reaches the return page.
        navegar(web);
        // Still unpaid at this point, because the server's checkout never pays by itself.
        assertFalse(pago.getBoolean("Pagado"));
        return pago;
    }

    private static void pasar(int milisegundos) {
        // Advances the main looper's clock, running delayed work due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(milisegundos, TimeUnit.MILLISECONDS);
    }

    private static boolean visible(Activity actividad, int id) {
        View vista = actividad.findViewById(id);
        // isShown needs the view and every ancestor to be visible, so views inside hidden flipper
        // pages count as not visible.
        return vista != null && vista.isShown();
    }

    /** The shown view of the screen that is a TextView (a Button too) with that text. */
    private static View botonConTexto(Activity actividad, int texto) {
        // Searches the whole window from the decor view and fails with the text in its message if
        // nothing is found.
        View vista = buscarTexto(actividad.getWindow().getDecorView(), actividad.getString(texto));
        assertNotNull("no view " + actividad.getString(texto), vista);
        return vista;
    }

    /** The clickable menu entry (or the entry that holds it) with that text. */
    private static View opcionConTexto(Activity actividad, int texto) {
        View vista = botonConTexto(actividad, texto);
        // Climbs parents until one is clickable. If none is clickable up to the root, the cast
        // fails there, because the root's parent is not a View.
        while (!vista.isClickable())
            vista = (View) vista.getParent();
        return vista;
    }

    private static View buscarTexto(View vista, String texto) {
        // Hidden subtrees are skipped, so a matching text on a hidden page is never returned.
        if (!vista.isShown())
            return null;
        if (vista instanceof TextView && ((TextView) vista).getText().toString().equals(texto))
            return vista;
        // Depth-first in child order, so the first match wins when the same text appears more than
        // once.
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = buscarTexto(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrada != null)
                    return encontrada;
            }
        return null;
    }

    private static String mensajeDialogo() {
        // Reads the message of the most recent alert.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String textoFila(android.widget.AbsListView lista, int posicion, int id) {
        // Builds a fresh row view with no view to recycle and reads one TextView of it. An id
        // missing from the row throws.
        return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(id)).getText().toString();
    }

    private static JSONObject ultimo(JSONArray lista) throws Exception {
        // An empty array throws JSONException.
        return lista.getJSONObject(lista.length() - 1);
    }

    private static JSONObject ultimo(List<JSONObject> lista) {
        // An empty list throws IndexOutOfBoundsException.
        return lista.get(lista.size() - 1);
    }

    /** The items of that list of the stand-in's state that belong to that user, in their order. */
    private static List<JSONObject> delCliente(String nombreLista, int idCliente) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        // optJSONArray gives null for a missing list, which the loop treats as empty.
        JSONArray lista = servidor.getDatos().optJSONArray(nombreLista);
        for (int i = 0; lista != null && i < lista.length(); i++)
            if (lista.getJSONObject(i).optInt("IdCliente") == idCliente)
                items.add(lista.getJSONObject(i));
        return items;
    }

    private static JSONObject usuario(int id) throws Exception {
        // Ids are compared as text: optString turns a number 175 into "175".
        return porClave("Usuarios", "Id", String.valueOf(id));
    }

    private static JSONObject cuota(int id) throws Exception {
        return porClave("Cuotas", "Id", String.valueOf(id));
    }

    private static JSONObject deuda(String referencia) throws Exception {
        return porClave("Deudas", "Referencia", referencia);
    }

    private static JSONObject porClave(String nombreLista, String clave, String valor) throws Exception {
        // getJSONArray throws if the list is missing. The first matching item is returned, and no
        // match fails the test.
        JSONArray lista = servidor.getDatos().getJSONArray(nombreLista);
        for (int i = 0; i < lista.length(); i++)
            if (lista.getJSONObject(i).optString(clave).equals(valor))
                return lista.getJSONObject(i);
        throw new AssertionError("no " + clave + " " + valor + " in " + nombreLista);
    }

    /** Dates as the stand-in writes them (dd/MM/yyyy), counted from today. */
    private static final class EstadoFechas {
        static String hoyMas(int dias) {
            return hoyMas(dias, 0);
        }

        static String hoyMas(int dias, int meses) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            // Months are added before days, so hoyMas(-1, 1) goes to the same date next month and
            // then back one day, e.g. from the 15th to the 14th of next month.
            c.add(java.util.Calendar.MONTH, meses);
            c.add(java.util.Calendar.DAY_OF_MONTH, dias);
            // Locale.US keeps the digits and separators fixed whatever the default locale is.
            return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(c.getTime());
        }

        static String mesDespues(String fecha) throws Exception {
            java.text.SimpleDateFormat formato = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(formato.parse(fecha));
            // Calendar keeps the day when it can and otherwise clamps to the month's last day: the
            // 31st moved into a 30-day month gives the 30th.
            c.add(java.util.Calendar.MONTH, 1);
            return formato.format(c.getTime());
        }
    }
}
