/*
 * Drives the membership card, the news and the events screens under Robolectric after logging in
 * with entrar, and checks both what the screens show and what the server's JSON data, reached
 * through servidor().getDatos(), holds afterwards. Each test builds its activities through the
 * Recorrido helpers and, before asserting, waits with esperar on a condition that mixes screen
 * content with a hidden progress dialog. The private helpers at the end read views the way a user
 * would see them: rows built through the adapter, the QR decoded from its bitmap with zxing, and
 * the HTML handed to a WebView. The event tests change the server's attendee lists. The news-home
 * case swaps the server's news array and puts it back in a finally block, so the other tests still
 * find the original news.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.fecha;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The membership card with QR, the news (list, detail, share, open the web) and the events (by
 * month, more, detail, sign up and cancel), from ActividadLogin against the stand-in server,
 * and the rules they rest on. Tests that write use their own members (actualidad1, 2).
 */
@RunWith(AppTestRunner.class)
public class ActualidadTest {

    // ------------------------------------------------------------------ the membership card

    @Test
    public void carnetConQR() throws Exception {
        // Logs in as a member whose card has three extra lines, so every text field of the card
        // screen gets filled.
        ActividadPrincipal principal = entrar("actualidad1", "actualidad123");
        final ActividadCarnet carnet = abrirCarnet(principal);
        assertEquals("Andrés Vega", texto(carnet, R.id.carnet_textViewNombre));
        assertEquals("000181", texto(carnet, R.id.carnet_textViewCodigo));
        assertEquals("Socio titular", texto(carnet, R.id.carnet_textViewEnlace1));
        assertEquals("Pádel y tenis", texto(carnet, R.id.carnet_textViewEnlace2));
        assertEquals("Válido hasta el 31/12/2026", texto(carnet, R.id.carnet_textViewEnlace3));
        // The QR is decoded from the rendered bitmap rather than taken from data, so this checks
        // the text that is actually encoded; for this member it differs from the member code shown
        // above.
        assertEquals("HEBRON-SOCIO-000181", leerQR(carnet));
        // FLAG_SECURE is one bit of the window flags; masking it and comparing with zero checks
        // that the card window blocks screenshots, whatever other flags are set.
        assertTrue((carnet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // the QR, tapped, opens in the image viewer
        carnet.findViewById(R.id.carnet_imageViewMiniQR).performClick();
        // peekNextStartedActivity reads the queued launch without removing it, leaving it for
        // siguiente below to turn into the viewer activity.
        Intent visor = shadowOf(carnet).peekNextStartedActivity();
        String imagen = visor.getStringExtra("Imagen");
        // The QR travels in the Imagen extra as a data URL holding a base64 PNG.
        assertTrue(imagen.startsWith("data:image/png;base64,"));
        ActividadVisorImagen actividadVisor = siguiente(carnet, ActividadVisorImagen.class);
        // The viewer loads that same data URL into its WebView, so the shadow's last loaded URL
        // must equal the extra exactly.
        assertEquals(imagen, shadowOf((WebView) actividadVisor.findViewById(R.id.visor_webView)).getLastLoadedUrl());

        // On the card, Back finishes the screen instead of moving to another page.
        carnet.onBackPressed();
        assertTrue(carnet.isFinishing());

        // another member without card lines of their own: the member code is the QR
        final ActividadCarnet deLaura = abrirCarnet(entrar("laura", "padel123"));
        assertEquals("Laura Gómez", texto(deLaura, R.id.carnet_textViewNombre));
        assertEquals("000101", texto(deLaura, R.id.carnet_textViewCodigo));
        // A member without card lines gets an empty string in the first line.
        assertEquals("", texto(deLaura, R.id.carnet_textViewEnlace1));
        // With no card lines of their own, the encoded text is the bare member code.
        assertEquals("000101", leerQR(deLaura));
    }

    // ------------------------------------------------------------------ news

    @Test
    public void noticias() throws Exception {
        ActividadPrincipal principal = entrar("laura", "padel123");
        // The news screen is entry 9 of the side menu.
        final ActividadActualidad actualidad = abrirDesdeMenuLateral(principal, 9, ActividadActualidad.class);
        final GridView rejilla = actualidad.findViewById(R.id.actualidad_gridViewNoticias);
        // Waiting for both the adapter and the hidden progress dialog keeps the rows from being
        // read while the load is still running.
        esperar(() -> rejilla.getAdapter() != null && !actualidad.progressDialog.isShowing());

        // newest first, with their dates
        List<String> titulos = new ArrayList<String>();
        // Each cell is built fresh through getView with no recycled view, so the titles come from
        // the adapter's data and not from whatever is on screen.
        for (int i = 0; i < rejilla.getAdapter().getCount(); i++)
            titulos.add(textoFila(rejilla.getAdapter(), rejilla, i, R.id.slider_textViewTituloItemNoticia));
        assertEquals(Arrays.asList("Abiertas las inscripciones de la liga de otoño", "Nuevo horario de verano",
                "Pistas renovadas", "La escuela de pádel del club, en la prensa"), titulos);
        // fecha takes an offset in days: the newest item is dated one day back.
        assertEquals(fecha(-1), textoFila(rejilla.getAdapter(), rejilla, 0, R.id.slider_textViewFechaItemNoticia));

        // the one with a web page: detail, open the web, share
        pulsarCelda(rejilla, 3);
        // Position 3, the oldest item, is the one with a web address. Its detail is page 1 of the
        // content flipper, while the grid is page 0.
        esperar(() -> pagina(actualidad, R.id.actualidad_viewFlipperContenido) == 1 && !actualidad.progressDialog.isShowing());
        assertEquals("La escuela de pádel del club, en la prensa", texto(actualidad, R.id.actualidad_textViewTituloDetalleNoticia));
        assertEquals(fecha(-20), texto(actualidad, R.id.actualidad_textViewFechaDetalleNoticia));
        // The detail body is handed over with loadDataWithBaseURL, so its HTML is read from the
        // shadow's record of that call and not from a URL.
        assertTrue(htmlCargado(actualidad, R.id.actualidad_webViewDetalleContenido).contains("reportaje a la escuela de pádel"));
        ViewGroup enlaces = actualidad.findViewById(R.id.actualidad_linearLayoutVerEnWeb);
        // The layout holding the two link buttons is visible for an item that has a web address.
        assertEquals(View.VISIBLE, enlaces.getVisibility());
        String url = "https://hebron.example/noticias/escuela-de-padel";

        // Child 0 of the links layout opens the address and child 1 shares it; the test depends on
        // that child order.
        enlaces.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent, so the share click below reads its own
        // launch next.
        Intent web = shadowOf(actualidad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(url, web.getDataString());

        enlaces.getChildAt(1).performClick();
        Intent compartir = shadowOf(actualidad).getNextStartedActivity();
        // Sharing goes through a chooser: the ACTION_SEND intent is nested as its EXTRA_INTENT and
        // carries the address as plain text.
        assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
        Intent enviar = compartir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(url, enviar.getStringExtra(Intent.EXTRA_TEXT));

        // back to the list, and one without a web page: no links to open or share
        actualidad.onBackPressed();
        // Back from a detail returns the flipper to the grid and does not finish the screen.
        assertEquals(0, pagina(actualidad, R.id.actualidad_viewFlipperContenido));
        pulsarCelda(rejilla, 0);
        // The wait checks the title because the detail views still hold the previous item until
        // the new one loads.
        esperar(() -> "Abiertas las inscripciones de la liga de otoño".equals(texto(actualidad, R.id.actualidad_textViewTituloDetalleNoticia))
                && !actualidad.progressDialog.isShowing());
        // The links layout is toggled per item: after a detail that showed it, this item hides it
        // again.
        assertEquals(View.GONE, enlaces.getVisibility());
    }

    // ------------------------------------------------------------------ events

    @Test
    public void eventosPorMesesApuntarseYDesapuntarse() throws Exception {
        ActividadPrincipal principal = entrar("actualidad1", "actualidad123");
        // The events screen is entry 10 of the side menu.
        final ActividadEventos eventos = abrirDesdeMenuLateral(principal, 10, ActividadEventos.class);
        final ListView meses = eventos.findViewById(R.id.eventos_listViewResultados);
        esperar(() -> meses.getAdapter() != null && !eventos.progressDialog.isShowing());

        // first page of months, then "load more" until it is gone: every coming event, by month
        assertTrue(meses.getAdapter().getCount() - 1 <= 2);
        // 15 is not a calendar month. The loop runs while the last row is the marker and stops
        // once a load brings a real month to the end.
        while (ultimoMes(meses).GetMes() == 15) {
            final int antes = meses.getAdapter().getCount();
            // The marker row's view is built through the adapter to reach its button.
            View fila = meses.getAdapter().getView(antes - 1, null, meses);
            Button cargarMas = fila.findViewById(R.id.eventos_buttonCargarMas);
            assertEquals(View.VISIBLE, cargarMas.getVisibility());
            cargarMas.performClick();
            // Waiting for the row count to change stops the loop from clicking the same button
            // again before the next page arrives.
            esperar(() -> meses.getAdapter().getCount() != antes && !eventos.progressDialog.isShowing());
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < meses.getAdapter().getCount(); i++) {
            FichaEventosMes mes = (FichaEventosMes) meses.getAdapter().getItem(i);
            for (RegistroListadoEvento evento : mes.GetEventos()) {
                ids.add(evento.GetId());
                // Event dates have the form dd/MM/yyyy, so dropping the first three characters
                // leaves MM/yyyy, which must match the month the event is grouped under. Locale.US
                // keeps the digits ASCII.
                assertEquals(evento.GetFecha().substring(3), String.format(Locale.US, "%02d/%04d", mes.GetMes(), mes.GetAnyo()));
            }
        }
        // The ids follow month order and then list order within each month, not id order, and
        // together they cover every coming event.
        assertEquals(Arrays.asList(2, 1, 3, 7, 4, 5), ids);

        // the clinic: sign up, then cancel; the server's list of attendees follows
        abrirEvento(eventos, 2);
        assertEquals("Clinic de pádel con los monitores", texto(eventos, R.id.evento_textViewTituloDetalleNoticia));
        assertEquals(fecha(3), texto(eventos, R.id.evento_textViewFechaDetalleNoticia));
        assertTrue(htmlCargado(eventos, R.id.evento_webViewDetalleContenido).contains("técnica y juego"));
        // botones returns the visibility of the sign-up, cancel and "you are in" buttons, in that
        // order; before signing up, only sign-up shows.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), botones(eventos));

        eventos.findViewById(R.id.evento_buttonApuntarseAEvento).performClick();
        // Once the sign-up succeeds, the cancel button replaces the sign-up button.
        esperar(() -> botones(eventos).get(1) == View.VISIBLE && !eventos.progressDialog.isShowing());
        assertEquals(eventos.getString(R.string.EventosTextoApuntadoCorrectamente), ultimoAviso());
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), botones(eventos));
        // The server's attendee list for event 2 now holds 181, the id this member signs up with.
        assertTrue(asistentes(2).contains(181));

        eventos.findViewById(R.id.evento_buttonDesapuntarseAEvento).performClick();
        esperar(() -> botones(eventos).get(0) == View.VISIBLE && !eventos.progressDialog.isShowing());
        assertEquals(eventos.getString(R.string.EventosTextoDesapuntadoCorrectamente), ultimoAviso());
        // Cancelling removes the id from the server's list.
        assertFalse(asistentes(2).contains(181));

        eventos.onBackPressed();
        // Back leaves the detail for the month list, page 0.
        assertEquals(0, pagina(eventos, R.id.eventos_viewFlipperContenido));
    }

    // ------------------------------------------------------------------ rules

    /**
     * What the detail of an event offers: only "you are in" when it lets nobody leave, nothing for
     * a full event or one without sign-ups; an event that fills up while its detail is open
     * refuses the sign-up and says so. Opening a news item or an event that no longer exists (from
     * a home link or a push) says it could not be loaded.
     */
    @Test
    public void reglasDeEventosYNoticias() throws Exception {
        // Logging in only sets up the session. The event screens below are built straight from
        // intents carrying idEvento, the way a home link or a push opens them.
        entrar("actualidad2", "actualidad223");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadEventos.class);
        // With idEvento set, the screen opens on that event's detail instead of the month list.
        ActividadEventos navidad = construir(ActividadEventos.class, intent.putExtra("idEvento", 5));
        esperarDetalle(navidad, "Torneo de Navidad");
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), botones(navidad));

        ActividadEventos cena = construir(ActividadEventos.class, new Intent(intent).putExtra("idEvento", 3));
        esperarDetalle(cena, "Cena de fin de temporada");
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), botones(cena));

        ActividadEventos puertasAbiertas = construir(ActividadEventos.class, new Intent(intent).putExtra("idEvento", 4));
        esperarDetalle(puertasAbiertas, "Jornada de puertas abiertas");
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), botones(puertasAbiertas));

        // the workshop has one place; another member takes it while the detail is open
        final ActividadEventos taller = construir(ActividadEventos.class, new Intent(intent).putExtra("idEvento", 7));
        esperarDetalle(taller, "Taller de reglamento");
        // The cast unboxes the list's Integer; without it, the call would be ambiguous between
        // assertEquals' long and Object overloads.
        assertEquals(View.VISIBLE, (int) botones(taller).get(0));
        // Putting 183 into the server's live attendee array fills the single place while the
        // detail still offers sign-up, so the next click meets a full event.
        eventoDelServidor(7).getJSONArray("Asistentes").put(183);
        taller.findViewById(R.id.evento_buttonApuntarseAEvento).performClick();
        // The wait ends on any notice; the assertion below checks which one it was.
        esperar(() -> !taller.progressDialog.isShowing() && !ultimoAviso().isEmpty());
        assertEquals(taller.getString(R.string.EventosTextoNoSeHaApuntado), ultimoAviso());
        // The refused sign-up left the list untouched, holding only the other member.
        assertEquals(Collections.singletonList(183), asistentes(7));

        // an event and a news item that no longer exist
        ActividadEventos borrado = construir(ActividadEventos.class, new Intent(intent).putExtra("idEvento", 99));
        // 99 is an id that the server's events and news do not have.
        esperar(() -> !borrado.progressDialog.isShowing());
        assertEquals(borrado.getString(R.string.textoErrorCargarUnEvento), ultimoAviso());
        Intent noticia = new Intent(RuntimeEnvironment.getApplication(), ActividadActualidad.class).putExtra("idNoticia", 99);
        ActividadActualidad sinNoticia = construir(ActividadActualidad.class, noticia);
        esperar(() -> !sinNoticia.progressDialog.isShowing());
        assertEquals(sinNoticia.getString(R.string.textoErrorCargarNoticia), ultimoAviso());
        // After the failed news load, the screen stays on page 0.
        assertEquals(0, pagina(sinNoticia, R.id.actualidad_viewFlipperContenido));

        // the news as the home of a club with none yet: told so, and the home stays open
        JSONArray noticias = servidor().getDatos().getJSONArray("Noticias");
        servidor().getDatos().put("Noticias", new JSONArray());
        try {
            Intent portada = new Intent(RuntimeEnvironment.getApplication(), ActividadActualidad.class).putExtra("esHome", true);
            final ActividadActualidad sinNoticias = construir(ActividadActualidad.class, portada);
            esperar(() -> !sinNoticias.progressDialog.isShowing() && sinNoticias.getString(R.string.noHayNoticias).equals(ultimoAviso()));
            // With no news, the home screen stays open instead of finishing.
            assertFalse(sinNoticias.isFinishing());
        } finally {
            servidor().getDatos().put("Noticias", noticias);
        }
    }

    // ------------------------------------------------------------------

    /** The card button of the home's header opens the card, which loads the member's data. */
    private static ActividadCarnet abrirCarnet(ActividadPrincipal principal) throws Exception {
        // The card is reached through this header button of the home, which must be visible for
        // the member.
        View boton = principal.findViewById(R.id.cabecera_imageButtonCarnet);
        assertEquals(View.VISIBLE, boton.getVisibility());
        boton.performClick();
        final ActividadCarnet carnet = siguiente(principal, ActividadCarnet.class);
        // The name field fills once the member's data has loaded, so a non-empty name marks the
        // end of the load.
        esperar(() -> !texto(carnet, R.id.carnet_textViewNombre).isEmpty());
        return carnet;
    }

    /** The text of the card's QR image, read back with zxing. */
    private static String leerQR(Activity carnet) throws Exception {
        // This cast only works while the QR view holds a BitmapDrawable.
        Bitmap imagen = ((BitmapDrawable) ((ImageView) carnet.findViewById(R.id.carnet_imageViewMiniQR)).getDrawable()).getBitmap();
        int ancho = imagen.getWidth();
        int alto = imagen.getHeight();
        int[] pixeles = new int[ancho * alto];
        // With a stride equal to the width, getPixels copies the image row after row into one ARGB
        // array, which is the layout RGBLuminanceSource expects.
        imagen.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        Map<DecodeHintType, Object> opciones = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // PURE_BARCODE tells zxing that the image holds only the code, so the reader does not
        // search for the symbol.
        opciones.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(ancho, alto, pixeles))), opciones).getText();
    }

    private static String textoFila(ListAdapter adaptador, ViewGroup padre, int posicion, int id) {
        // Builds a fresh row view for the position and reads one TextView from it, regardless of
        // which rows are on screen.
        return ((TextView) adaptador.getView(posicion, null, padre).findViewById(id)).getText().toString();
    }

    private static void pulsarCelda(GridView rejilla, int posicion) {
        // Passes the built cell and its position to performItemClick, as a tap would, then calls
        // inactivo like the other tap helpers.
        rejilla.performItemClick(rejilla.getAdapter().getView(posicion, null, rejilla), posicion, 0);
        inactivo();
    }

    private static String htmlCargado(Activity actividad, int id) {
        return shadowOf((WebView) actividad.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static FichaEventosMes ultimoMes(ListView meses) {
        // While more months remain, this is the load-more marker row.
        return (FichaEventosMes) meses.getAdapter().getItem(meses.getAdapter().getCount() - 1);
    }

    /** Taps the event in its month's list and waits for its detail. */
    private static void abrirEvento(final ActividadEventos eventos, int idEvento) throws Exception {
        // Searches each loaded month for the event, then builds that month's row and taps the
        // event in the row's inner list.
        ListView meses = eventos.findViewById(R.id.eventos_listViewResultados);
        for (int i = 0; i < meses.getAdapter().getCount(); i++) {
            List<RegistroListadoEvento> delMes = ((FichaEventosMes) meses.getAdapter().getItem(i)).GetEventos();
            // A month whose event list is null is skipped.
            for (int j = 0; delMes != null && j < delMes.size(); j++)
                if (delMes.get(j).GetId() == idEvento) {
                    View fila = meses.getAdapter().getView(i, null, meses);
                    pulsarFila((ListView) fila.findViewById(R.id.eventos_listViewEventosMes), j);
                    // Returns only after the detail, page 1, has loaded.
                    esperar(() -> pagina(eventos, R.id.eventos_viewFlipperContenido) == 1 && !eventos.progressDialog.isShowing());
                    return;
                }
        }
        // Reached when no loaded month holds the event.
        throw new AssertionError("no event " + idEvento + " in the list");
    }

    private static void esperarDetalle(final ActividadEventos eventos, final String titulo) throws Exception {
        esperar(() -> titulo.equals(texto(eventos, R.id.evento_textViewTituloDetalleNoticia)) && !eventos.progressDialog.isShowing());
        // Once the title has loaded, the flipper must be on the detail page.
        assertEquals(1, pagina(eventos, R.id.eventos_viewFlipperContenido));
    }

    /** Visibility of the detail's sign-up, cancel and "you are in" buttons. */
    private static List<Integer> botones(Activity eventos) {
        // The order of this list is the order every botones assertion uses.
        return Arrays.asList(eventos.findViewById(R.id.evento_buttonApuntarseAEvento).getVisibility(),
                eventos.findViewById(R.id.evento_buttonDesapuntarseAEvento).getVisibility(),
                eventos.findViewById(R.id.evento_buttonInfoApuntado).getVisibility());
    }

    private static JSONObject eventoDelServidor(int id) throws Exception {
        // Searches the server's Eventos array by Id and returns the stored object itself, so
        // writing to it, as the full-workshop case does, changes the server's data.
        JSONArray todos = servidor().getDatos().getJSONArray("Eventos");
        for (int i = 0; i < todos.length(); i++)
            if (todos.getJSONObject(i).getInt("Id") == id)
                return todos.getJSONObject(i);
        throw new AssertionError("no event " + id);
    }

    private static List<Integer> asistentes(int idEvento) throws Exception {
        // Reads the ids fresh from the server on each call, so the result reflects sign-ups and
        // cancellations the app made.
        JSONArray asistentes = eventoDelServidor(idEvento).getJSONArray("Asistentes");
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < asistentes.length(); i++)
            ids.add(asistentes.getInt(i));
        return ids;
    }

}
