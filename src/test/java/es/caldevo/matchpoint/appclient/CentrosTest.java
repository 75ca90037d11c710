/*
 * Drives the app's venue, web and image-viewer screens end to end under Robolectric. Each test
 * logs in through entrar. It then opens a screen from the side menu with abrirDesdeMenuLateral, or
 * builds one directly with construir. Before asserting on views, started intents, toasts and the
 * ServidorClub data, it waits with esperar until the screen has loaded. The server is fetched once
 * for the class and kept in a static field, so data one test writes to it, such as a favourite
 * venue, is still there for later tests. Private helpers at the end build list rows, read texts
 * and drawable ids from views, and look up a user's favourites in the server's JSON.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.MapFragment;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoPartidas;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.servidor.ServidorClub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

/**
 * Venues (list and map), a venue's information and contact, the favourite venue and
 * undo, a venue's coming classes and open matches, web pages and legal texts and the full-screen image
 * viewer, from ActividadLogin against the stand-in server, and the rules they rest on. The
 * favourite is written with its own member (centros1, whose favourite is the Pabellón
 * Norte); centros2 is centros1's friend and has a profile photo the server keeps.
 */
@RunWith(AppTestRunner.class)
public class CentrosTest {

    /**
     * Shared by every test in the class and filled once before any of them runs; the favourites
     * checks read its live data through getDatos.
     */
    private static ServidorClub servidor;

    /**
     * Runs once per class, so each test sees whatever the tests before it left in the server.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        servidor = Recorrido.servidor();
    }

    // ------------------------------------------------------------------ venues: list and map

    @Test
    public void listadoYMapaDeCentros() throws Exception {
        // abrirCentros returns only after the list adapter is set and the progress dialog has
        // closed, so the row counts below are final.
        ActividadCentros centros = abrirCentros(entrar("centros1", "centros123"));
        ListView lista = centros.findViewById(R.id.centros_listViewCentros);
        // Exactly two venues come back, in this order: row 0 is the Sede Central and row 1 the
        // Pabellón Norte.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Hebrón Sede Central", textoFila(lista, 0, R.id.centros_textViewNombreCentro));
        assertEquals("Calle del Deporte 12", textoFila(lista, 0, R.id.centros_textViewDireccionCentro));
        assertEquals("Hebrón Pabellón Norte", textoFila(lista, 1, R.id.centros_textViewNombreCentro));
        assertEquals("Avenida del Norte 40", textoFila(lista, 1, R.id.centros_textViewDireccionCentro));
        // only the Pabellón Norte is among her favourites
        assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.centros_cardViewFavorito).getVisibility());
        // fila builds a fresh row from the adapter, so the favourite badge reflects the adapter's
        // current data rather than an on-screen view.
        assertEquals(View.VISIBLE, fila(lista, 1).findViewById(R.id.centros_cardViewFavorito).getVisibility());

        // the map tab: the Google map fragment is there and was asked for its map; the host has no
        // Google Play services, so the map never becomes ready and no pin is drawn
        tab(centros, 1).performClick();
        // Clicking the second child of the menu layout switches the view flipper to page 1, the
        // map page.
        assertEquals(1, pagina(centros, R.id.centros_viewFlipperContenido));
        // The map is looked up through the platform FragmentManager because it is a MapFragment,
        // not a support fragment.
        MapFragment mapa = (MapFragment) centros.getFragmentManager().findFragmentById(R.id.centros_mapView);
        assertNotNull(mapa.getView());
        // Switching back to tab 0 puts the flipper on the list page again, where the row click
        // below happens.
        tab(centros, 0).performClick();
        assertEquals(0, pagina(centros, R.id.centros_viewFlipperContenido));

        // a row opens that venue's information
        pulsarFila(lista, 1);
        // The row click starts ActividadDatosCentro through startActivity, and Robolectric records
        // that as the next started activity.
        Intent datos = shadowOf(centros).getNextStartedActivity();
        assertEquals(ActividadDatosCentro.class.getName(), datos.getComponent().getClassName());
        // The Pabellón Norte row passes id 2, the same id the favourites array holds in the
        // favourite test.
        assertEquals(2, datos.getIntExtra("id", 0));
    }

    // ------------------------------------------------------------------ a venue's information and contact

    @Test
    public void informacionYContactoDelCentro() throws Exception {
        // laura opens the club's own venue from side-menu entry 18, not a venue picked from the
        // list, so this sheet shows no favourite control.
        ActividadPrincipal principal = entrar("laura", "padel123");
        final ActividadDatosCentro datos = abrirDesdeMenuLateral(principal, 18, ActividadDatosCentro.class);
        // Waits until the title text is filled and the progress dialog is closed, so every field
        // below has been bound from the server's answer.
        esperarDatos(datos);
        assertEquals("Hebrón Sede Central", texto(datos, R.id.configuracion_textViewTituloCentro));
        assertEquals("Calle del Deporte 12", texto(datos, R.id.configuracion_textViewDireccionCentro));
        assertEquals("Lunes a viernes de 8:00 a 23:00; fines de semana de 9:00 a 21:00", texto(datos, R.id.configuracion_textViewHorarioLargo));
        assertEquals("Seis pistas de pádel, dos de tenis, gimnasio y cafetería.", texto(datos, R.id.configuracion_textViewDescripcion));
        // textos reads the service text of each child row in order, and joins the texts in
        // List.toString form, such as "[Gimnasio, Parking]".
        assertEquals("[Gimnasio, Parking, Bar, Tienda, Alquiler]", textos(datos.findViewById(R.id.configuracion_linearLayoutServicios), R.id.datos_centro_textviewServicio));
        // Three social rows are built. Child 0 is tested as Facebook and child 2 as Twitter; child
        // 1 is not clicked here.
        assertEquals(3, ((ViewGroup) datos.findViewById(R.id.configuracion_linearLayoutRedes)).getChildCount());
        assertEquals("21", texto(datos, R.id.configuracion_textViewTemperaturaGrados));
        assertEquals("Parcialmente nublado", texto(datos, R.id.configuracion_textViewTemperaturaDescripcion));
        // the club's own venue, not one of a list: no favourite
        assertEquals(View.GONE, datos.findViewById(R.id.configuracion_cardViewFavorito).getVisibility());
        assertEquals(View.VISIBLE, datos.findViewById(R.id.configuracion_BotonReservas).getVisibility());

        // the schedule's details in a dialog
        datos.findViewById(R.id.configuracion_linearLayoutHorarioLargo).performClick();
        // Tapping the schedule row opens a dialog whose WebView gets the long schedule through
        // loadDataWithBaseURL, so the text is read from that call and not from a URL.
        Dialog horario = ShadowDialog.getLatestDialog();
        assertEquals("En agosto, de 9:00 a 21:00 todos los días.", shadowOf((WebView) horario.findViewById(R.id.AlertasCentro_webView)).getLastLoadDataWithBaseURL().data);
        horario.findViewById(R.id.AlertasCentro_botonOk).performClick();

        // social links: Facebook as given, Twitter by its account
        ViewGroup redes = datos.findViewById(R.id.configuracion_linearLayoutRedes);
        redes.getChildAt(0).performClick();
        // Each social tap starts a view intent whose data string is the page address.
        assertEquals("https://www.facebook.com/hebron.example", shadowOf(datos).getNextStartedActivity().getDataString());
        redes.getChildAt(2).performClick();
        assertEquals("https://twitter.com/hebronclub", shadowOf(datos).getNextStartedActivity().getDataString());

        // e-mail: the mail apps, to the venue's address
        datos.findViewById(R.id.configuracion_cardViewMail).performClick();
        // The mail tap starts a chooser, so the mailto intent sits inside it under EXTRA_INTENT.
        Intent correo = shadowOf(datos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", correo.getData().getScheme());
        assertEquals("info@hebron.example", correo.getData().getSchemeSpecificPart());

        // recommending the app by e-mail: the club's name and the app's links
        ViewGroup info = datos.findViewById(R.id.configuracion_linearLayoutInfo);
        // The second-to-last child of the info block is the recommend-the-app row, and the last
        // one is the legal conditions row (used in paginasWebYCondicionesLegales).
        info.getChildAt(info.getChildCount() - 2).performClick();
        // The negative button of the dialog that the recommend row opens leads to e-mail; the
        // chooser asserted next carries the message text.
        pulsarBotonDialogo(DialogInterface.BUTTON_NEGATIVE);
        Intent recomendacion = shadowOf(datos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String texto = recomendacion.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with the club name that Config.GetNombreCentro returns; the whole text
        // is passed as the assertion message so that a failure shows it.
        assertTrue(texto, texto.startsWith("Te recomiendo la aplicación de " + Config.GetNombreCentro() + " para reservar"));
        assertTrue(texto, texto.contains("Android:\nhttps://play.google.com/store/apps/details?id=es.caldevo.matchpoint.appclient.hebron"));

        // a call without the phone permission: the app asks for it and calls nobody
        datos.findViewById(R.id.configuracion_cardViewTelefono).performClick();
        // Without CALL_PHONE, the app shows its notice as the second text of a custom toast, which
        // subtextoUltimoAviso reads.
        assertEquals("Debe permitir que la aplicación haga llamadas.", subtextoUltimoAviso());
        // Robolectric records the runtime permission request as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(datos).getNextStartedActivity().getAction());
        // The permission request was the only activity started, so no call intent was queued while
        // the permission was missing.
        assertNull(shadowOf(datos).getNextStartedActivity());
        // Granting CALL_PHONE on the application's shadow makes the second tap place the call
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        datos.findViewById(R.id.configuracion_cardViewTelefono).performClick();
        Intent llamada = shadowOf(datos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // The tel: data keeps the phone number exactly as the server gives it, spaces and +
        // included.
        assertEquals("tel:+34 983 000 111", llamada.getDataString());
    }

    // ------------------------------------------------------------------ the favourite venue

    @Test
    public void marcarCentroComoFavoritoYDeshacerlo() throws Exception {
        // centros1 starts with only the Pabellón Norte (id 2) as a favourite, so row 0, the Sede
        // Central, begins unmarked.
        final ActividadCentros centros = abrirCentros(entrar("centros1", "centros123"));
        final ListView lista = centros.findViewById(R.id.centros_listViewCentros);
        pulsarFila(lista, 0);
        // siguiente builds the ActividadDatosCentro that the row click asked for, so both screens
        // stay alive at once.
        final ActividadDatosCentro datos = siguiente(centros, ActividadDatosCentro.class);
        // The list screen is paused here as it would be behind the venue sheet. The resume calls
        // below then make it reload its list, and the progress-dialog waits allow for that reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(centros);
        esperarDatos(datos);
        assertEquals("Hebrón Sede Central", texto(datos, R.id.configuracion_textViewTituloCentro));
        // opened from the list, the venue's sheet also has its tiles
        assertEquals(3, ((GridView) datos.findViewById(R.id.configuracion_gridViewDetalles)).getAdapter().getCount());
        View favorito = datos.findViewById(R.id.configuracion_cardViewFavorito);
        assertEquals(View.VISIBLE, favorito.getVisibility());
        // icono reads the resource id the favourite drawable was made from, so the outline icon
        // means "not a favourite".
        assertEquals(R.drawable.icon_favorito_des, icono(datos));

        favorito.performClick();
        // Marking is asynchronous: the test polls until the filled icon appears, and only then
        // reads the server data.
        esperar(() -> icono(datos) == R.drawable.icon_favorito);
        // The server appends the new venue after the existing one: [2] becomes [2,1], id 1 being
        // the Sede Central.
        assertEquals("[2,1]", favoritos(61).toString());

        // back on the list, the venue shows as a favourite
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(centros);
        // Waits for the reload that the resume started, so the row below is built from the
        // refreshed data.
        esperar(() -> !centros.progressDialog.isShowing());
        assertEquals(View.VISIBLE, fila(lista, 0).findViewById(R.id.centros_cardViewFavorito).getVisibility());

        // undone
        favorito.performClick();
        // A second tap on the same control removes the favourite. The icon goes back to the
        // outline, and the array drops back to [2].
        esperar(() -> icono(datos) == R.drawable.icon_favorito_des);
        assertEquals("[2]", favoritos(61).toString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(centros);
        esperar(() -> !centros.progressDialog.isShowing());
        // After another resume and reload, row 0 no longer shows the favourite badge, which proves
        // the list reads the server again.
        assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.centros_cardViewFavorito).getVisibility());
    }

    // ------------------------------------------------------------------ a venue's classes and matches

    @Test
    public void clasesYPartidasAbiertasDelCentro() throws Exception {
        ActividadCentros centros = abrirCentros(entrar("centros1", "centros123"));
        pulsarFila((ListView) centros.findViewById(R.id.centros_listViewCentros), 0);
        // The Sede Central sheet is the one with classes and matches; the Pabellón Norte hides the
        // classes option.
        final ActividadDatosCentro sede = siguiente(centros, ActividadDatosCentro.class);
        esperarDatos(sede);
        final ListView listado = sede.findViewById(R.id.configuracion_listView);

        // its coming classes, from today on
        sede.findViewById(R.id.configuracion_radioButtonOpcionesActividades).performClick();
        // The classes option hides the info block and shows the shared list, so the wait needs the
        // list visible and the dialog closed.
        esperar(() -> listado.getVisibility() == View.VISIBLE && !sede.progressDialog.isShowing());
        assertEquals(View.GONE, sede.findViewById(R.id.configuracion_linearLayoutInfo).getVisibility());
        ListAdapter clases = listado.getAdapter();
        Set<String> nombres = new TreeSet<String>();
        int pilates = -1;
        // Every class listed must belong to this venue. The set collects their names, and pilates
        // keeps the index of the last Pilates row found.
        for (int i = 0; i < clases.getCount(); i++) {
            FichaActividad clase = (FichaActividad) clases.getItem(i);
            assertEquals("Hebrón Sede Central", clase.getCentro());
            nombres.add(clase.GetActividad());
            pilates = clase.GetActividad().equals("Pilates") ? i : pilates;
        }
        // Checked before pilates is used, so an index of -1 (no Pilates row) fails here rather
        // than at getItem.
        assertTrue(nombres.toString(), nombres.containsAll(Arrays.asList("Pilates", "Pádel iniciación")));

        // a class she is not in opens its sheet, with the button to enrol
        int libres = ((FichaActividad) clases.getItem(pilates)).GetPlazasDsiponibles();
        pulsarFila(listado, pilates);
        final ActividadActividades clase = siguiente(sede, ActividadActividades.class);
        esperar(() -> !clase.progressDialog.isShowing());
        assertEquals("Pilates (Sala de fitness)", texto(clase, R.id.actividades_textViewRecursoDetalles));
        assertEquals("Rubén Díaz", texto(clase, R.id.actividades_textViewMonitorDetalles));
        // The text is free places, a slash, a capacity of 10 and the "available" string: with 4
        // free places it reads "4/10 " followed by that string.
        assertEquals(libres + "/10 " + clase.getString(R.string.partidasTextoDisponibles), texto(clase, R.id.actividades_textViewDisponibilidadDetalles));
        assertEquals(clase.getString(R.string.actividadTextoIncluidaEnCuota), texto(clase, R.id.actividades_textViewPrecioDetalles));
        // The payment options card is visible because she is not enrolled in this class.
        assertEquals(View.VISIBLE, clase.findViewById(R.id.actividades_cardViewOpcionesPago).getVisibility());

        // its open matches, each with places left
        sede.findViewById(R.id.configuracion_radioButtonOpcionesPartidas).performClick();
        // The same ListView serves both classes and matches, so the wait checks for a
        // ListadoPartidas adapter; a check for any adapter would pass while the old classes
        // adapter was still set.
        esperar(() -> listado.getAdapter() instanceof ListadoPartidas && !sede.progressDialog.isShowing());
        ListAdapter abiertas = listado.getAdapter();
        // At least one match must come back, or the loop below would prove nothing.
        assertTrue(abiertas.getCount() > 0);
        for (int i = 0; i < abiertas.getCount(); i++) {
            RegistroListadoPartida partida = (RegistroListadoPartida) abiertas.getItem(i);
            assertEquals("Hebrón Sede Central", partida.GetNombreCentro());
            // Only matches that still have places are listed, so each one must show more than
            // zero.
            assertTrue(partida.GetNumeroPlazasDisponibles() > 0);
        }

        // a match opens its detail
        RegistroListadoPartida primera = (RegistroListadoPartida) abiertas.getItem(0);
        // The click handler sits on the row view that getView builds, so the row is clicked
        // directly instead of through the list's item click.
        abiertas.getView(0, null, listado).performClick();
        Intent detalle = shadowOf(sede).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), detalle.getComponent().getClassName());
        // The extra named idPartida carries the whole serialized record, so the test compares the
        // match ids and not the objects.
        assertEquals(primera.GetIdPartida(), ((RegistroListadoPartida) detalle.getSerializableExtra("idPartida")).GetIdPartida());

        // the information tab again
        sede.findViewById(R.id.configuracion_radioButtonOpcionesInformacion).performClick();
        // Going back to information shows the info block again and hides the shared list.
        assertEquals(View.VISIBLE, sede.findViewById(R.id.configuracion_linearLayoutInfo).getVisibility());
        assertEquals(View.GONE, listado.getVisibility());
    }

    // ------------------------------------------------------------------ web pages and legal texts

    @Test
    public void paginasWebYCondicionesLegales() throws Exception {
        // laura is used for both screens below. Neither writes to the server.
        ActividadPrincipal principal = entrar("laura", "padel123");

        // the club's link of the side menu opens inside the app
        ActividadWeb web = abrirDesdeMenuLateral(principal, 2, ActividadWeb.class);
        WebView pagina = web.findViewById(R.id.reservas_webView);
        // The side-menu link loads the club's site in the app's own WebView with JavaScript on,
        // instead of handing it to a browser.
        assertEquals("https://hebron.example", shadowOf(pagina).getLastLoadedUrl());
        assertTrue(pagina.getSettings().getJavaScriptEnabled());

        // the venue's legal conditions: the app's own page
        final ActividadDatosCentro datos = abrirDesdeMenuLateral(principal, 18, ActividadDatosCentro.class);
        esperarDatos(datos);
        ViewGroup info = datos.findViewById(R.id.configuracion_linearLayoutInfo);
        // The last child of the info block opens the legal conditions.
        info.getChildAt(info.getChildCount() - 1).performClick();
        ActividadWeb legal = siguiente(datos, ActividadWeb.class);
        String url = shadowOf((WebView) legal.findViewById(R.id.reservas_webView)).getLastLoadedUrl();
        // The legal page is a packaged asset, loaded by file URL, not fetched from the server.
        assertEquals("file:///android_asset/Privacidad/index.html", url);
        InputStream pagLegal = legal.getAssets().open("Privacidad/index.html");
        // The asset is read whole (the \A delimiter matches only at the start of input, so next()
        // returns everything) and checked for the heading.
        assertTrue(new Scanner(pagLegal, "UTF-8").useDelimiter("\\A").next().contains("<h1>Condiciones legales</h1>"));
    }

    // ------------------------------------------------------------------ the full-screen image viewer

    @Test
    public void visorDeImagenAPantallaCompleta() throws Exception {
        // centros1 has one friend, centros2, whose profile photo the server keeps.
        ActividadPrincipal principal = entrar("centros1", "centros123");
        final ActividadCirculo circulo = abrirDesdeMenuLateral(principal, 14, ActividadCirculo.class);
        final ListView amigos = circulo.findViewById(R.id.circulo_listViewResultados);
        // The wait needs the adapter set and exactly one friend, so the row click below hits that
        // friend.
        esperar(() -> amigos.getAdapter() != null && amigos.getAdapter().getCount() == 1);
        pulsarFila(amigos, 0);
        final ActividadPerfilPublico perfil = siguiente(circulo, ActividadPerfilPublico.class);
        // The profile loads asynchronously; a non-empty name shows that it has loaded.
        esperar(() -> !texto(perfil, R.id.circulo_textViewNombrePerfilPublico).isEmpty());
        assertEquals("Hugo Ramos", texto(perfil, R.id.circulo_textViewNombrePerfilPublico));

        // his photo, tapped, opens full screen: the image's address, at the screen's width
        perfil.findViewById(R.id.circulo_imageViewImagenPerfilPublico).performClick();
        final ActividadVisorImagen visor = siguiente(perfil, ActividadVisorImagen.class);
        final WebView imagen = visor.findViewById(R.id.visor_webView);
        // The viewer loads its URL asynchronously, so the test polls until a URL has been loaded.
        esperar(() -> shadowOf(imagen).getLastLoadedUrl() != null);
        // The address is the server base, the image handler with photo id 9001, and a maxwidth
        // equal to the screen's pixel width: at 480 pixels it ends "maxwidth=480".
        assertEquals(servidor.getUrlBase() + "/imagenes/Imagen.ashx?id=9001&maxwidth=" + visor.getResources().getDisplayMetrics().widthPixels,
                shadowOf(imagen).getLastLoadedUrl());
        // Built-in zoom controls are on, so the picture can be zoomed on screen.
        assertTrue(imagen.getSettings().getBuiltInZoomControls());
    }

    // ------------------------------------------------------------------ rules

    /**
     * A venue the server does not know closes the screen with the app's notice; a venue with less
     * to show hides those parts; the web screen
     * without a page to open, with a page that fails, with the checkout's unpaid answer and with
     * HTML content; the viewer without an image.
     */
    @Test
    public void reglasDeCentrosWebYVisor() throws Exception {
        // Every screen below is built directly with construir from intents based on this activity,
        // not reached through the menu.
        Activity principal = entrar("centros2", "centros223");

        // a venue that does not exist
        Intent intent = new Intent(principal, ActividadDatosCentro.class).putExtra("id", 99);
        // Id 99 is unknown to the server, so the sheet shows its notice and finishes itself.
        final ActividadDatosCentro sinCentro = construir(ActividadDatosCentro.class, intent);
        esperar(sinCentro::isFinishing);
        assertEquals("No se han podido cargar los datos del centro.", ultimoAviso());

        // a venue without classes, social accounts, tiles or weather: those parts stay hidden
        final ActividadDatosCentro norte = construir(ActividadDatosCentro.class, new Intent(principal, ActividadDatosCentro.class).putExtra("id", 2));
        esperarDatos(norte);
        assertEquals(View.VISIBLE, norte.findViewById(R.id.configuracion_radioButtonOpcionesPartidas).getVisibility());
        assertEquals(View.GONE, norte.findViewById(R.id.configuracion_radioButtonOpcionesActividades).getVisibility());
        assertEquals(View.GONE, norte.findViewById(R.id.configuracion_linearLayoutSuperiorRedes).getVisibility());
        assertEquals(View.GONE, norte.findViewById(R.id.configuracion_gridViewDetalles).getVisibility());
        assertEquals(View.GONE, norte.findViewById(R.id.configuracion_linearLayoutTiempo).getVisibility());
        // Its services list has two entries, read the same way as the Sede Central's five.
        assertEquals("[Parking, Alquiler]", textos(norte.findViewById(R.id.configuracion_linearLayoutServicios), R.id.datos_centro_textviewServicio));

        // the web screen without a page: the app's notice, and it closes
        ActividadWeb vacia = construir(ActividadWeb.class, new Intent(principal, ActividadWeb.class));
        // With neither URL nor HTML extra, the web screen finishes during creation, so no wait is
        // needed.
        assertTrue(vacia.isFinishing());
        assertEquals("No se ha podido abrir el enlace.", ultimoAviso());

        // a page that cannot be loaded closes the screen with the same notice
        ActividadWeb web = construir(ActividadWeb.class, new Intent(principal, ActividadWeb.class).putExtra("URL", "https://no-existe.example"));
        WebView pagina = web.findViewById(R.id.reservas_webView);
        WebViewClient cliente = shadowOf(pagina).getWebViewClient();
        // Robolectric's WebView loads nothing, so the load failure is delivered by calling the
        // client's onReceivedError directly.
        cliente.onReceivedError(pagina, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://no-existe.example");
        assertTrue(web.isFinishing());
        assertEquals("No se ha podido abrir el enlace.", ultimoAviso());

        // the club's checkout: the unpaid answer says so and closes; HTML content is shown as given
        ActividadWeb pago = construir(ActividadWeb.class, new Intent(principal, ActividadWeb.class).putExtra("URL", servidor.getUrlBase() + "/pago/1"));
        WebView paginaPago = pago.findViewById(R.id.reservas_webView);
        // The server's unpaid-return address is fed to onPageStarted. Arriving on that address is
        // enough to show the notice and close the screen.
        shadowOf(paginaPago).getWebViewClient().onPageStarted(paginaPago, servidor.getUrlBase() + "/pago/1/ReturnKO.aspx", null);
        assertEquals("No se ha podido pagar", ultimoAviso());
        assertTrue(pago.isFinishing());
        ActividadWeb html = construir(ActividadWeb.class, new Intent(principal, ActividadWeb.class).putExtra("HTML", "<p>Nivel 3.0</p>"));
        // An HTML extra goes to loadDataWithBaseURL unchanged instead of being loaded as a URL.
        assertEquals("<p>Nivel 3.0</p>", shadowOf((WebView) html.findViewById(R.id.reservas_webView)).getLastLoadDataWithBaseURL().data);

        // the viewer with nothing to show closes
        ActividadVisorImagen nada = construir(ActividadVisorImagen.class, new Intent(principal, ActividadVisorImagen.class));
        // With no image extra, the viewer finishes at once.
        assertTrue(nada.isFinishing());
    }

    // ------------------------------------------------------------------

    private static ActividadCentros abrirCentros(ActividadPrincipal principal) throws Exception {
        final ActividadCentros centros = abrirDesdeMenuLateral(principal, 20, ActividadCentros.class);
        final ListView lista = centros.findViewById(R.id.centros_listViewCentros);
        esperar(() -> lista.getAdapter() != null && !centros.progressDialog.isShowing());
        return centros;
    }

    private static void esperarDatos(final ActividadDatosCentro datos) throws Exception {
        // The title is empty until the server answers, so a non-empty title together with a closed
        // dialog marks the end of the load; inactivo then runs as a further settling step.
        esperar(() -> !texto(datos, R.id.configuracion_textViewTituloCentro).isEmpty() && !datos.progressDialog.isShowing());
        inactivo();
    }

    /** The second text of the last notice (Utils.MostrarAlerta* with an empty first text). */
    private static String subtextoUltimoAviso() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    /**
     * The tabs are the children of the menu layout in order: 0 is the list and 1 the map.
     */
    private static View tab(Activity actividad, int indice) {
        return ((ViewGroup) actividad.findViewById(R.id.centros_linearLayoutMenu)).getChildAt(indice);
    }

    /**
     * A null convertView makes the adapter build a new row from its current data, so the result
     * does not depend on which rows are on screen.
     */
    private static View fila(ListView lista, int posicion) {
        return lista.getAdapter().getView(posicion, null, lista);
    }

    private static String textoFila(ListView lista, int posicion, int id) {
        return ((TextView) fila(lista, posicion).findViewById(id)).getText().toString();
    }

    /**
     * Each child row must hold a TextView with the given id. The result is in List.toString form,
     * such as "[Parking, Alquiler]".
     */
    private static String textos(ViewGroup grupo, int id) {
        List<String> textos = new ArrayList<String>();
        for (int i = 0; i < grupo.getChildCount(); i++)
            textos.add(((TextView) grupo.getChildAt(i).findViewById(id)).getText().toString());
        return textos.toString();
    }

    /**
     * Robolectric's drawable shadow keeps the resource id the drawable was created from, which
     * lets the test tell the filled icon from the outline one.
     */
    private static int icono(Activity datos) {
        return shadowOf(((ImageView) datos.findViewById(R.id.configuracion_imageViewFavorito)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches the server's Usuarios array for the given Id. It returns null when no user matches,
     * and also when the user has no CentrosFavoritos key.
     */
    private static JSONArray favoritos(int idCliente) throws Exception {
        JSONArray usuarios = servidor.getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject usuario = usuarios.getJSONObject(i);
            if (usuario.getInt("Id") == idCliente)
                return usuario.optJSONArray("CentrosFavoritos");
        }
        return null;
    }
}
