/*
 * Drives the training-table and video screens end to end under Robolectric. Each test logs in with
 * entrar, opens a screen from the side menu, and waits with esperar until the list adapter is
 * filled and the progress dialog has closed before it reads any rows. Helpers flatten list rows
 * into strings such as "position name value", "date time value" and "group: tables", so one
 * assertEquals compares a whole screen. A measurement saved through the UI is checked twice: in
 * the server data that medicionesDe reads, and in the member's list after the tab is reopened.
 * Steps depend on order: a table is opened from the category screen, its tabs are switched by
 * clicking and the ViewFlipper page shows which panel is in front, and back finishes the table
 * activity before the next one is opened.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.aviso;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.charts.LineView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Training tables (categories, a category's tables, a table's content, ranking, the
 * member's measurements with their chart, adding a measurement with the counters and the
 * stopwatch's manual buttons) and the club's videos (sections, a section's videos, playing
 * one), from ActividadLogin against the stand-in server, and the rules they rest on. ejercicios1
 * and ejercicios3 have measurements in the data; ejercicios2 is the one that adds measurements.
 */
@RunWith(AppTestRunner.class)
public class EjerciciosTest {

    // ------------------------------------------------------------------ training tables

    @Test
    public void verTablaRankingYMediciones() throws Exception {
        // abrirEjercicios returns only after the category list has an adapter and its dialog has
        // closed, so the tab and group reads below see loaded data.
        final ActividadEjercicios ejercicios = abrirEjercicios("ejercicios1", "ejercicios123");

        // the categories as tabs, the first one's tables by subcategory
        ViewGroup pestanyas = ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu);
        // Each tab is a child of the menu layout and carries its label in slider_textViewProximas.
        // Child order is tab order, so index 1 below selects the second category.
        List<String> categorias = new ArrayList<String>();
        for (int i = 0; i < pestanyas.getChildCount(); i++)
            categorias.add(((TextView) pestanyas.getChildAt(i).findViewById(R.id.slider_textViewProximas)).getText().toString());
        assertEquals(Arrays.asList("Fuerza", "Resistencia", "Movilidad"), categorias);
        // grupos joins a subcategory title with its tables. Both titles show here because this
        // category has more than one subcategory.
        assertEquals(Arrays.asList("Tren superior: Press de banca, Flexiones", "Tren inferior: Sentadilla"), grupos(ejercicios));

        // a table: its content, title and the new-measurement button
        final ActividadEjerciciosTabla tabla = abrirTabla(ejercicios, 0, 0, "Press de banca");
        // The content goes in through loadDataWithBaseURL, so the shadow's last call holds the
        // HTML. contains keeps the check independent of the surrounding markup.
        assertTrue(shadowOf((WebView) tabla.findViewById(R.id.ejercicios_tabla_webViewContenido)).getLastLoadDataWithBaseURL().data.contains("4 series de 8 repeticiones"));
        assertEquals(View.VISIBLE, tabla.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).getVisibility());

        // ranking: each member's best, best first
        final ListView ranking = abrirPestanya(tabla, R.id.ejercicios_linearLayoutMenuRanking, 1, R.id.ejercicios_listViewRanking);
        // Weights rank highest first, with each member once at their best. Values are zero-padded
        // to three integer and three decimal digits with a comma, so 80 shows as 080,000.
        assertEquals(Arrays.asList("1 Olga Ruiz 080,000", "2 Irene Soto 070,000", "3 Laura Gómez 055,000"), filasRanking(ranking));

        // the member's own measurements, and their chart (top of the axis: the best, 70 kg)
        final ListView mediciones = abrirPestanya(tabla, R.id.ejercicios_linearLayoutMediciones, 2, R.id.ejercicios_listViewMediciones);
        // Rows read "date time value", oldest first. Dates come from fecha with day offsets, so
        // the expectation is not tied to a calendar day.
        assertEquals(Arrays.asList(fecha(-20) + " 18:30 060,000", fecha(-10) + " 18:45 065,500", fecha(-2) + " 19:00 070,000"),
                filasMediciones(mediciones));
        assertEquals(View.VISIBLE, tabla.findViewById(R.id.ejercicios_tabla_buttonChart).getVisibility());
        tabla.findViewById(R.id.ejercicios_tabla_buttonChart).performClick();
        // inactivo is called so the dialog the click builds is showing before getLatestAlertDialog
        // reads it.
        inactivo();
        AlertDialog grafica = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(grafica.isShowing());
        assertNotNull(grafica.findViewById(R.id.line_view));
        // The axis tops at the largest measurement, 70.
        assertEquals("70", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX4)).getText().toString());
        // X1 is a quarter of the top with the fraction dropped: 70 / 4 = 17.5 shows as 17.
        assertEquals("17", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX1)).getText().toString());
        assertEquals("0", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX0)).getText().toString());

        // back leaves the table; another category's tables (a lone subcategory hides its title)
        tabla.onBackPressed();
        // onBackPressed finishes only the table activity. The category screen stays alive, so its
        // tabs can still be clicked.
        assertTrue(tabla.isFinishing());
        pestanyas.getChildAt(1).performClick();
        // A category with a single subcategory hides that title, and grupos reports it as
        // "(oculto)". The wait also requires the reload's dialog to close.
        esperar(() -> grupos(ejercicios).equals(Arrays.asList("(oculto): 1.000 metros")) && !ejercicios.progressDialog.isShowing());
    }

    /**
     * Uses ejercicios2, so every count below starts from nothing stored for member 202 in tables 2
     * and 3. Each successful save adds exactly one entry.
     */
    @Test
    public void anyadirMediciones() throws Exception {
        ActividadEjercicios ejercicios = abrirEjercicios("ejercicios2", "ejercicios223");
        // Group 0, position 1 is the second table of the first subcategory, Flexiones.
        final ActividadEjerciciosTabla flexiones = abrirTabla(ejercicios, 0, 1, "Flexiones");

        // repetitions: the counter at 0 is a measurement of nothing: not stored
        flexiones.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).performClick();
        // The new-measurement button flips the content to the entry panel for the table's kind.
        // The asserts here show page 3 for repetitions, 4 for kilos and 5 for time, while pages 1
        // and 2 are the ranking and measurements tabs.
        assertEquals(3, pagina(flexiones, R.id.ejercicios_viewFlipperContenido));
        // Pressing down at 0 leaves the counter at 0, so it never goes negative.
        flexiones.findViewById(R.id.ejercicios_buttonBajarRepeticiones).performClick();
        assertEquals("0", texto(flexiones, R.id.ejercicio_textViewrepericiones));
        flexiones.findViewById(R.id.ejercicios_buttonGuardarRepeticiones).performClick();
        // esperar polls until the refusal message appears, since the save answers asynchronously.
        esperar(() -> aviso().contains("No se ha guardado el registro"));
        // Nothing reached the server data for this member and table.
        assertEquals(0, medicionesDe(202, 2).length());

        // 12 of them, done as set: stored, and shown in the member's measurements
        for (int i = 0; i < 12; i++)
            flexiones.findViewById(R.id.ejercicios_buttonSubirRepeticiones).performClick();
        assertEquals("12", texto(flexiones, R.id.ejercicio_textViewrepericiones));
        // The checkbox marks the set as done as prescribed, and it is stored as
        // EjecutadoSegunPreinscripcion true.
        flexiones.findViewById(R.id.ejercicios_checkBoxrepericiones).performClick();
        flexiones.findViewById(R.id.ejercicios_buttonGuardarRepeticiones).performClick();
        esperar(() -> aviso().contains("Registro insertado correctamente") && !flexiones.progressDialog.isShowing());
        // After a successful save the flipper returns to page 0, the table content.
        assertEquals(0, pagina(flexiones, R.id.ejercicios_viewFlipperContenido));
        JSONArray guardadas = medicionesDe(202, 2);
        assertEquals(1, guardadas.length());
        assertEquals("12", guardadas.getJSONObject(0).getString("Valor"));
        assertTrue(guardadas.getJSONObject(0).getBoolean("EjecutadoSegunPreinscripcion"));
        ListView mias = abrirPestanya(flexiones, R.id.ejercicios_linearLayoutMediciones, 2, R.id.ejercicios_listViewMediciones);
        assertEquals(1, mias.getAdapter().getCount());
        // Repetitions show as a plain integer, not in the padded weight format.
        assertTrue(filasMediciones(mias).get(0).endsWith(" 12"));

        // kilos and grams, sent as one value
        flexiones.onBackPressed();
        final ActividadEjerciciosTabla sentadilla = abrirTabla(ejercicios, 1, 0, "Sentadilla");
        sentadilla.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).performClick();
        // Sentadilla is measured in kilos, so its entry panel is page 4 with the unit label Kg.
        assertEquals(4, pagina(sentadilla, R.id.ejercicios_viewFlipperContenido));
        assertEquals("Kg", texto(sentadilla, R.id.ejercicio_textViewTipoMedicion));
        for (int i = 0; i < 2; i++)
            sentadilla.findViewById(R.id.ejercicios_buttonSubirKg).performClick();
        for (int i = 0; i < 5; i++)
            sentadilla.findViewById(R.id.ejercicios_buttonSubirGr).performClick();
        // Two kilo presses and five gram presses are sent as one value, 002,005: each part is
        // padded to three digits and the two are joined by a comma.
        sentadilla.findViewById(R.id.ejercicios_buttonGuardarKg).performClick();
        esperar(() -> medicionesDe(202, 3).length() == 1 && !sentadilla.progressDialog.isShowing());
        assertEquals("002,005", medicionesDe(202, 3).getJSONObject(0).getString("Valor"));
        // The checkbox was not pressed for this save, so the flag is stored false.
        assertFalse(medicionesDe(202, 3).getJSONObject(0).getBoolean("EjecutadoSegunPreinscripcion"));

        // a time, set with the stopwatch's buttons (it never goes below zero), from the ranking tab
        sentadilla.onBackPressed();
        // Category tabs carry their index as tag, so findViewWithTag(1) is the second category,
        // the same one the first test opened by child index.
        ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu).findViewWithTag(1).performClick();
        esperar(() -> grupos(ejercicios).equals(Arrays.asList("(oculto): 1.000 metros")) && !ejercicios.progressDialog.isShowing());
        final ActividadEjerciciosTabla carrera = abrirTabla(ejercicios, 0, 0, "1.000 metros");
        abrirPestanya(carrera, R.id.ejercicios_linearLayoutMenuRanking, 1, R.id.ejercicios_listViewRanking);
        // The ranking page has its own new-record button, separate from the one on the content
        // page.
        carrera.findViewById(R.id.ejercicios_tabla_ranking_buttonNuevoRegistro).performClick();
        assertEquals(5, pagina(carrera, R.id.ejercicios_viewFlipperContenido));
        // Lowering the seconds at zero keeps 00:00:00.
        carrera.findViewById(R.id.ejercicios_buttonBajarSeg).performClick();
        assertEquals("00:00:00", texto(carrera, R.id.ejercicios_chronometer));
        for (int i = 0; i < 4; i++)
            carrera.findViewById(R.id.ejercicios_buttonSubirMin).performClick();
        for (int i = 0; i < 5; i++)
            carrera.findViewById(R.id.ejercicios_buttonSubirSeg).performClick();
        // Four minute presses and five second presses give 4 min 5 s, which shows as 00:04:05.
        assertEquals("00:04:05", texto(carrera, R.id.ejercicios_chronometer));
        carrera.findViewById(R.id.ejercicios_buttonGuardarTiempo).performClick();
        final ListView ranking = carrera.findViewById(R.id.ejercicios_listViewRanking);
        // The ranking reloads after the save. Waiting for three rows ensures the new entry is in
        // it before the rows are read.
        esperar(() -> aviso().contains("Registro insertado correctamente") && !carrera.progressDialog.isShowing()
                && ranking.getAdapter().getCount() == 3);
        // Saving from the ranking tab returns to page 1, the ranking, not to page 0.
        assertEquals(1, pagina(carrera, R.id.ejercicios_viewFlipperContenido));
        // the lowest time is the best
        assertEquals(Arrays.asList("1 Irene Soto 00:03:55", "2 Mario Bravo 00:04:05", "3 Olga Ruiz 00:04:30"), filasRanking(ranking));
    }

    // ------------------------------------------------------------------ the club's videos

    @Test
    public void videos() throws Exception {
        // This is the same user as the first test, opened onto a different side-menu entry.
        ActividadPrincipal principal = entrar("ejercicios1", "ejercicios123");
        final ActividadListaVideos videos = abrirDesdeMenuLateral(principal, 23, ActividadListaVideos.class);
        final GridView rejilla = videos.findViewById(R.id.videos_gridViewVideos);
        // The grid is read only once its adapter exists and the loading dialog has closed.
        esperar(() -> rejilla.getAdapter() != null && !videos.progressDialog.isShowing());

        // the sections as tabs, the first one's videos
        RadioGroup secciones = videos.findViewById(R.id.videos_segmentedGroupSecciones);
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < secciones.getChildCount(); i++)
            nombres.add(((TextView) secciones.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Técnica", "Entrenamiento", "Torneos"), nombres);
        // With three sections the section bar is shown.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.videos_linearLayoutSecciones).getVisibility());
        assertEquals(2, rejilla.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so each read works on its own
        // view.
        View primero = rejilla.getAdapter().getView(0, null, rejilla);
        assertEquals("La bandeja", ((TextView) primero.findViewById(R.id.videos_textViewNombre)).getText().toString());
        assertEquals("Cómo golpear la bandeja desde el fondo de la pista.", ((TextView) primero.findViewById(R.id.videos_textViewDescripcion)).getText().toString());
        // Only the part of fecha(-30) from index 6 on is compared against the row's date text.
        assertTrue(((TextView) primero.findViewById(R.id.videos_textViewFecha)).getText().toString().contains(fecha(-30).substring(6)));
        View segundo = rejilla.getAdapter().getView(1, null, rejilla);
        assertEquals("El globo", ((TextView) segundo.findViewById(R.id.videos_textViewNombre)).getText().toString());
        // A video without a description hides that field rather than showing it empty.
        assertEquals(View.GONE, segundo.findViewById(R.id.videos_textViewDescripcion).getVisibility());

        // another section
        secciones.check(secciones.getChildAt(1).getId());
        esperar(() -> rejilla.getAdapter().getCount() == 1 && !videos.progressDialog.isShowing());
        assertEquals("Calentamiento antes del partido",
                ((TextView) rejilla.getAdapter().getView(0, null, rejilla).findViewById(R.id.videos_textViewNombre)).getText().toString());

        // a section without videos: told so, the screen stays with the last list
        secciones.check(secciones.getChildAt(2).getId());
        // An empty section shows "No hay resultados", and the activity stays open with the
        // previous grid.
        esperar(() -> aviso().contains("No hay resultados") && !videos.progressDialog.isShowing());
        assertFalse(videos.isFinishing());

        // back to the first section; a video plays in the player, and pauses
        secciones.check(secciones.getChildAt(0).getId());
        esperar(() -> rejilla.getAdapter().getCount() == 2 && !videos.progressDialog.isShowing());
        // performItemClick runs the grid's item listener as a tap would.
        rejilla.performItemClick(rejilla.getAdapter().getView(0, null, rejilla), 0, 0);
        // peekNextStartedActivity reads the intent without consuming it, so the intent is still
        // pending for siguiente below.
        Intent intent = shadowOf(videos).peekNextStartedActivity();
        assertEquals("aBcD3fGh1Jk", intent.getStringExtra("id_video"));
        final CustomPlayerControlActivity reproductor = siguiente(videos, CustomPlayerControlActivity.class);
        esperar(() -> reproductor.findViewById(R.id.video_control).getVisibility() == View.VISIBLE);
        // The player also holds the id in the static VIDEO_ID, besides receiving it as an extra.
        assertEquals("aBcD3fGh1Jk", CustomPlayerControlActivity.VIDEO_ID);
        // While playing, the button shows the pause icon. One press pauses playback and switches
        // it to the play icon.
        assertEquals(R.drawable.ic_pause, shadowOf(((android.widget.ImageButton) reproductor.findViewById(R.id.play_video)).getDrawable()).getCreatedFromResId());
        reproductor.findViewById(R.id.play_video).performClick();
        inactivo();
        assertEquals(R.drawable.ic_play, shadowOf(((android.widget.ImageButton) reproductor.findViewById(R.id.play_video)).getDrawable()).getCreatedFromResId());

        // the second one's address (youtu.be form) gives its id too
        rejilla.performItemClick(rejilla.getAdapter().getView(1, null, rejilla), 1, 1);
        // getNextStartedActivity consumes the intent. The second video's address is in the short
        // youtu.be form and still yields an id.
        assertEquals("Zx9Yw8Vu7Ts", shadowOf(videos).getNextStartedActivity().getStringExtra("id_video"));
    }

    // ------------------------------------------------------------------ rules

    /**
     * A table that only shows content has no ranking, measurement or new-measurement options; a
     * table that does not exist (an old link) is told as an error and loads nothing.
     */
    @Test
    public void tablaSinOpcionesYTablaInexistente() throws Exception {
        final ActividadEjercicios ejercicios = abrirEjercicios("ejercicios1", "ejercicios123");
        // Tag 2 is the third category, whose only table shows content alone.
        ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu).findViewWithTag(2).performClick();
        esperar(() -> grupos(ejercicios).equals(Arrays.asList("(oculto): Estiramientos de hombro")) && !ejercicios.progressDialog.isShowing());
        ActividadEjerciciosTabla estiramientos = abrirTabla(ejercicios, 0, 0, "Estiramientos de hombro");
        // GONE rather than INVISIBLE, so the hidden options take no space.
        assertEquals(View.GONE, estiramientos.findViewById(R.id.ejercicios_linearLayoutMenuRanking).getVisibility());
        assertEquals(View.GONE, estiramientos.findViewById(R.id.ejercicios_linearLayoutMediciones).getVisibility());
        assertEquals(View.GONE, estiramientos.findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro).getVisibility());

        // The table activity is built directly with an idTabla that no table in the data has, as
        // an old link would do.
        Intent intent = new Intent(ejercicios, ActividadEjerciciosTabla.class);
        intent.putExtra("idTabla", 99);
        final ActividadEjerciciosTabla inexistente = construir(ActividadEjerciciosTabla.class, intent);
        esperar(() -> !inexistente.progressDialog.isShowing());
        // The expected text is resolved through ObtenerMensajeErrorPorCodigo for code 1, so the
        // check follows the string resource instead of copying it.
        assertTrue(aviso().contains(inexistente.getString(es.caldevo.matchpoint.utils.Utils.ObtenerMensajeErrorPorCodigo(1))));
        // No title is set when the table fails to load.
        assertEquals("", texto(inexistente, R.id.ejercicios_tabla_textViewTitulo));
        // its ranking tab then loads nothing either, and offers no new record
        inexistente.findViewById(R.id.ejercicios_linearLayoutMenuRanking).performClick();
        esperar(() -> !inexistente.progressDialog.isShowing());
        // With no table loaded, the ranking tab hides its new-record button.
        assertEquals(View.GONE, inexistente.findViewById(R.id.ejercicios_tabla_ranking_buttonNuevoRegistro).getVisibility());
    }

    /**
     * The chart of a time table counts in seconds and labels its axis as HH:MM:SS: the top is the
     * longest time (4:10 = 250 s), the others whole quarters of it (250 / 4 = 62 s, so 2:04 half way).
     */
    @Test
    public void graficaDeTiempos() throws Exception {
        final ActividadEjercicios ejercicios = abrirEjercicios("ejercicios1", "ejercicios123");
        ejercicios.findViewById(R.id.ejercicios_linearLayoutMenu).findViewWithTag(1).performClick();
        esperar(() -> grupos(ejercicios).equals(Arrays.asList("(oculto): 1.000 metros")) && !ejercicios.progressDialog.isShowing());
        ActividadEjerciciosTabla carrera = abrirTabla(ejercicios, 0, 0, "1.000 metros");
        // The chart button lives on the measurements tab, so that tab is opened first.
        abrirPestanya(carrera, R.id.ejercicios_linearLayoutMediciones, 2, R.id.ejercicios_listViewMediciones);
        carrera.findViewById(R.id.ejercicios_tabla_buttonChart).performClick();
        inactivo();
        AlertDialog grafica = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("00:04:10", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX4)).getText().toString());
        // X2 is two quarters of the 250 s top: 250 / 4 = 62 s with the fraction dropped, then 2 ×
        // 62 = 124 s, shown as 00:02:04.
        assertEquals("00:02:04", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX2)).getText().toString());
        assertEquals("00:00:00", ((TextView) grafica.findViewById(R.id.ejercicios_tabla_textViewX0)).getText().toString());
        // The chart inside the dialog is the library's LineView.
        assertTrue(grafica.findViewById(R.id.line_view) instanceof LineView);
    }

    // ------------------------------------------------------------------ steps

    private static ActividadEjercicios abrirEjercicios(String usuario, String contrasenya) throws Exception {
        ActividadPrincipal principal = entrar(usuario, contrasenya);
        // Opens the exercises screen from the side menu and returns the activity it starts.
        final ActividadEjercicios ejercicios = abrirDesdeMenuLateral(principal, 22, ActividadEjercicios.class);
        final ListView lista = ejercicios.findViewById(R.id.difusion_listViewResultados);
        // Callers read the category list right away, so both the adapter and the closed dialog are
        // awaited here.
        esperar(() -> lista.getAdapter() != null && !ejercicios.progressDialog.isShowing());
        return ejercicios;
    }

    /** "Subcategory: table, table" for each group the category list shows. */
    private static List<String> grupos(ActividadEjercicios ejercicios) {
        // difusion_listViewResultados is the group list of the selected category on the exercises
        // screen.
        ListView lista = ejercicios.findViewById(R.id.difusion_listViewResultados);
        List<String> grupos = new ArrayList<String>();
        // Returns an empty list before the first load, so esperar conditions can call this early
        // without a null dereference.
        if (lista.getAdapter() == null)
            return grupos;
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Each group row holds a nested ListView of its tables, and every row is inflated
            // fresh through getView.
            View fila = lista.getAdapter().getView(i, null, lista);
            TextView nombre = fila.findViewById(R.id.ejercicios_textViewNombreGrupoCategoria);
            ListView tablas = fila.findViewById(R.id.ejercicios_listViewCategoriasGrupo);
            List<String> nombres = new ArrayList<String>();
            for (int j = 0; j < tablas.getAdapter().getCount(); j++)
                nombres.add(((TextView) tablas.getAdapter().getView(j, null, tablas).findViewById(R.id.ejercicios_textViewTextoNombreCategoria)).getText().toString());
            // A hidden title is reported as "(oculto)", so a test can tell a hidden title from an
            // empty one.
            grupos.add((nombre.getVisibility() == View.VISIBLE ? nombre.getText().toString() : "(oculto)") + ": " + String.join(", ", nombres));
        }
        return grupos;
    }

    /** Taps a table of a group, and waits for its sheet. */
    private static ActividadEjerciciosTabla abrirTabla(ActividadEjercicios ejercicios, int grupo, int posicion, final String titulo) throws Exception {
        // grupo picks the row of the outer list, and posicion picks the table inside that row's
        // nested list.
        ListView lista = ejercicios.findViewById(R.id.difusion_listViewResultados);
        View fila = lista.getAdapter().getView(grupo, null, lista);
        // pulsarFila taps the nested row, and siguiente then returns the ActividadEjerciciosTabla
        // that the tap started.
        pulsarFila((ListView) fila.findViewById(R.id.ejercicios_listViewCategoriasGrupo), posicion);
        final ActividadEjerciciosTabla tabla = siguiente(ejercicios, ActividadEjerciciosTabla.class);
        // The title is filled in only once the table data arrives, so matching it confirms that
        // the right table loaded.
        esperar(() -> titulo.equals(texto(tabla, R.id.ejercicios_tabla_textViewTitulo)) && !tabla.progressDialog.isShowing());
        return tabla;
    }

    /**
     * Clicks a table tab and waits until the flipper shows the expected page, the list has an
     * adapter and loading is over, then returns the list. These tests pass page 1 for the ranking
     * and page 2 for the measurements.
     */
    private static ListView abrirPestanya(final ActividadEjerciciosTabla tabla, int idPestanya, final int pagina, int idLista) throws Exception {
        tabla.findViewById(idPestanya).performClick();
        final ListView lista = tabla.findViewById(idLista);
        esperar(() -> pagina(tabla, R.id.ejercicios_viewFlipperContenido) == pagina && lista.getAdapter() != null
                && !tabla.progressDialog.isShowing());
        return lista;
    }

    /**
     * Flattens ranking rows into "position name value" strings, so a whole ranking is compared in
     * one assert.
     */
    private static List<String> filasRanking(ListView ranking) {
        List<String> filas = new ArrayList<String>();
        ListAdapter adaptador = ranking.getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            View fila = adaptador.getView(i, null, ranking);
            filas.add(((TextView) fila.findViewById(R.id.Ejercicios_textViewPosicionRanking)).getText() + " "
                    + ((TextView) fila.findViewById(R.id.ejercicios_textViewNombreRanking)).getText() + " "
                    + ((TextView) fila.findViewById(R.id.ejercicios_textViewMedicionRanking)).getText());
        }
        return filas;
    }

    /**
     * Flattens measurement rows into "name value" strings. As the expected strings show, the name
     * field holds the date and time.
     */
    private static List<String> filasMediciones(ListView mediciones) {
        List<String> filas = new ArrayList<String>();
        ListAdapter adaptador = mediciones.getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            View fila = adaptador.getView(i, null, mediciones);
            filas.add(((TextView) fila.findViewById(R.id.ejecicios_tabla_textViewNombre)).getText() + " "
                    + ((TextView) fila.findViewById(R.id.ejecicios_tabla_textViewValor)).getText());
        }
        return filas;
    }

    /** The stand-in's stored measurements of that member in that table. */
    private static JSONArray medicionesDe(int idCliente, int idTabla) throws Exception {
        // Reads the server's current data, so saves made through the UI show up here without
        // reloading any screen.
        JSONArray todas = servidor().getDatos().getJSONArray("MedicionesEjercicios");
        JSONArray suyas = new JSONArray();
        for (int i = 0; i < todas.length(); i++) {
            JSONObject medicion = todas.getJSONObject(i);
            // Both ids must match, so the member's measurements in other tables are skipped.
            if (medicion.getInt("IdCliente") == idCliente && medicion.getInt("IdTabla") == idTabla)
                suyas.put(medicion);
        }
        // Returns an empty array when nothing matches; entries keep the order of the server data.
        return suyas;
    }

}
