/*
 * Drives the championship list, a championship's screens and the ranking through their real
 * activities under Robolectric, and asserts on the views they show and the intents they start.
 * Each test logs in with Recorrido and reaches an activity from the side menu or from an intent.
 * Loads finish asynchronously, so the tests wait on conditions over adapters and the ViewFlipper
 * page before reading. The helpers at the end wrap repeated steps: abrirCampeonato finds a
 * championship by name, opcion and tocar press controls, tabla and filas read lists, and conNivel
 * counts expected ranking rows from the server's current JSON data, which all tests share.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.esperarTareas;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.textoDe;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Browsing championships, a championship (its card, table, calendar, results, notes and
 * files, and signing up) and the ranking, reached from ActividadLogin as a user would,
 * against the stand-in club server. These screens only read the club's data.
 */
@RunWith(AppTestRunner.class)
public class CampeonatosTest {

    // ------------------------------------------------------------------ browsing championships

    @Test
    public void listadoDeCampeonatosConSuEstado() throws Exception {
        // The returned activity is only used as the place to open the side menu from.
        Activity principal = entrar("laura", "padel123");
        // abrirCampeonato uses the same menu index to reach this list.
        final ActividadCampeonatosListado listado = abrirDesdeMenuLateral(principal, 16, ActividadCampeonatosListado.class);
        // The adapter is null until the load finishes, so the wait is on a non-null adapter before
        // any row is read.
        esperar(() -> lista(listado, R.id.campeonatos_listViewResultados) != null);

        // latest start first, each with its state as of today
        ListView lista = listado.findViewById(R.id.campeonatos_listViewResultados);
        // Each row is {name, centre, state}. Rows are compared by position, so this checks both
        // the order by latest start and the state worked out for today.
        String[][] esperado = {
                {"Torneo de tenis de invierno", "Hebrón Pabellón Norte", "Inscripción abierta"},
                {"Liga de otoño", "Hebrón Sede Central", "Inscripción abierta"},
                {"Torneo relámpago de pádel", "Hebrón Sede Central", "Inscripción cerrada"},
                {"Liga de primavera de pádel", "Hebrón Sede Central", "En curso"},
                {"Open de verano", "Hebrón Pabellón Norte", "Terminado"}};
        // The count is checked first so that extra rows beyond the expected ones make the test
        // fail.
        assertEquals(esperado.length, lista.getAdapter().getCount());
        for (int i = 0; i < esperado.length; i++) {
            // getView with a null convertView inflates a fresh row, so every row is checked even
            // if the ListView has not laid it out on screen.
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(esperado[i][0], textoDe(fila, R.id.campeonatos_textViewNombreCampeonato));
            assertEquals(esperado[i][1], textoDe(fila, R.id.campeonatos_textViewCentro));
            assertEquals(esperado[i][2], textoDe(fila, R.id.campeonatos_textViewEstadoCampeonato));
        }

        // a row opens that championship's card
        pulsarFila(lista, 3);
        // Index 3 in the expected order is the spring padel league, whose name is asserted below.
        ActividadCampeonatos campeonato = siguiente(listado, ActividadCampeonatos.class);
        // The flipper can reach page 1 before the name is filled in, so the wait needs both the
        // page and non-empty name text.
        esperar(() -> pagina(campeonato, R.id.campeonatos_viewFlipperContenido) == 1
                && !texto(campeonato, R.id.campeonatos_textViewNombreDetalleCampeonato).isEmpty());
        assertEquals("Liga de primavera de pádel", texto(campeonato, R.id.campeonatos_textViewNombreDetalleCampeonato));
        // Waits for the card's later loads, as abrirCampeonato does after opening a card.
        esperarTareas();
    }

    // ------------------------------------------------------------------ a championship

    @Test
    public void fichaClasificacionCalendarioResultadosAnunciosYFicheros() throws Exception {
        // Laura is signed up for this league, so the card shows the signed-up block.
        final ActividadCampeonatos campeonato = abrirCampeonato("laura", "padel123", "Liga de primavera de pádel");

        // the card: Laura is signed up; three matches to come and the latest results
        assertEquals(View.VISIBLE, campeonato.findViewById(R.id.campeonatos_linearLayoutApuntado).getVisibility());
        // Because she is already signed up, both the sign-up button and the deadline text are
        // hidden.
        assertEquals(View.GONE, campeonato.findViewById(R.id.campeonatos_linearLayoutApuntarse).getVisibility());
        assertEquals(View.GONE, campeonato.findViewById(R.id.campeonatos_textViewFinInscrpiciones).getVisibility());
        // The latest results arrive after the card, so the strip must be visible before its
        // children are counted.
        esperar(() -> campeonato.findViewById(R.id.campeonatos_LinearLayoutUltimosResultados).getVisibility() == View.VISIBLE);
        ViewGroup proximos = campeonato.findViewById(R.id.campeonatos_horizontalScrollViewLinearLayoutProximasPartidas);
        // The upcoming-matches strip holds one child view per match.
        assertEquals(3, proximos.getChildCount());
        assertEquals("Gómez / Martín", textoDe(proximos.getChildAt(0), R.id.slider_textViewPartidaCampeonatoLocal));
        assertEquals("Ruiz / Vega", textoDe(proximos.getChildAt(0), R.id.slider_textViewPartidaCampeonatoVisitante));
        assertEquals("Pista 1", textoDe(proximos.getChildAt(0), R.id.slider_textViewPartidaCampeonatoRecurso));
        // Only the end of this text is fixed: the time after "| ". What comes before depends on
        // the match date.
        assertTrue(textoDe(proximos.getChildAt(0), R.id.slider_textViewPartidaCampeonatoHora).endsWith("| 19:00"));
        ViewGroup resultados = campeonato.findViewById(R.id.campeonatos_horizontalScrollViewLinearLayoutUltimosResultados);
        assertEquals(5, resultados.getChildCount());
        assertEquals("Sanz / Ortega", textoDe(resultados.getChildAt(0), R.id.slider_textViewPartidaCampeonatoJugadoLocal));
        // "2-0" is the set score of the latest result.
        assertEquals("2-0", textoDe(resultados.getChildAt(0), R.id.slider_textViewPartidaCampeonatoJugadoResultado));

        // groups; the first is played in two phases: the first phase loads at once, as a calendar
        opcion(campeonato, R.id.campeonatos_radioButtonOpcionesGrupos);
        // Page 2 holds the list of groups.
        esperar(() -> pagina(campeonato, R.id.campeonatos_viewFlipperContenido) == 2);
        ListView grupos = campeonato.findViewById(R.id.campeonatos_listViewGrupos);
        assertEquals(2, grupos.getAdapter().getCount());
        // Group 0 is split in phases. Tapping it loads its first phase straight into page 4 as a
        // calendar, with no phase picked by hand.
        pulsarFila(grupos, 0);
        esperar(() -> pagina(campeonato, R.id.campeonatos_viewFlipperContenido) == 4 && filas(campeonato, R.id.campeonatos_listViewCalendario) == 3);
        assertEquals("Primera vuelta", texto(campeonato, R.id.campeonatos_textViewFase));
        ListView calendario = campeonato.findViewById(R.id.campeonatos_listViewCalendario);
        View primero = calendario.getAdapter().getView(0, null, calendario);
        assertEquals("Gómez / Martín", textoDe(primero, R.id.campeonatos_textViewLocalCalendario));
        assertEquals("2-1", textoDe(primero, R.id.campeonatos_textViewResultadoCalendario));
        // Sets of 6-4, 3-6 and 6-2 give two sets to one for the home pair, which matches the "2-1"
        // above.
        assertEquals("6-4 3-6 6-2", textoDe(primero, R.id.campeonatos_textViewResultadoCalendarioPorMangas));
        assertEquals("Jugado", textoDe(primero, R.id.campeonatos_textViewEstado));

        // the table of the first phase: 3 points a win; a row opens its detail
        campeonato.buttonVerClasificacion_Click(null);
        // Lets pending main-thread work run, so that the standings have replaced the calendar rows
        // in this same ListView before they are read.
        Recorrido.inactivo();
        assertEquals(View.VISIBLE, campeonato.findViewById(R.id.campeonatos_cabeceraTablaClasificacion).getVisibility());
        // Each row reads "team played points". At 3 points a win, 6 points from 2 played is two
        // wins, 3 is one and 0 is none.
        assertEquals("Gómez / Martín 2 6|Sanz / Ortega 2 3|Ruiz / Vega 2 0", tabla(calendario));
        View lider = calendario.getAdapter().getView(0, null, calendario);
        // The click expands the detail inside the row view passed in, so the asserts below read
        // that same view.
        calendario.performItemClick(lider, 0, 0);
        assertEquals(View.VISIBLE, lider.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacion).getVisibility());
        assertEquals("2", textoDe(lider, R.id.campeonatos_textViewVerMasClasificacionPartidosGanados));
        assertEquals("4", textoDe(lider, R.id.campeonatos_textViewVerMasClasificacionMangasFavor));
        assertEquals("27", textoDe(lider, R.id.campeonatos_textViewVerMasClasificacionPuntuacionFavor));
        // The drawn-matches line stays hidden for this row.
        assertEquals(View.GONE, lider.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidosEmpatados).getVisibility());

        // the second phase, chosen in the phase selector
        ((Spinner) campeonato.findViewById(R.id.campeonatos_spinnerFases)).setSelection(1);
        // Changing the spinner reloads asynchronously and the list keeps the old rows until then,
        // so the wait covers both the phase title and the new table. In the second phase Sanz /
        // Ortega have 3 points from one win, and Gómez / Martín have 0 from one match played.
        esperar(() -> "Segunda vuelta".equals(texto(campeonato, R.id.campeonatos_textViewFase))
                && "Sanz / Ortega 1 3|Ruiz / Vega 0 0|Gómez / Martín 1 0".equals(tabla(calendario)));

        // back to the groups, then the notes (latest first) and the files
        campeonato.onBackPressed();
        // Back from the calendar page returns to the groups on page 2 rather than leaving the
        // activity.
        assertEquals(2, pagina(campeonato, R.id.campeonatos_viewFlipperContenido));
        opcion(campeonato, R.id.campeonatos_radioButtonOpcionesAlertas);
        // Notes and files share page 5 and the same ListView.
        esperar(() -> pagina(campeonato, R.id.campeonatos_viewFlipperContenido) == 5);
        ListView notas = campeonato.findViewById(R.id.campeonatos_listViewFicheros);
        // Notes come latest first, so index 0 is the most recent.
        assertEquals(2, notas.getAdapter().getCount());
        assertEquals("El partido del jueves en la pista 1 se adelanta a las 19:00.",
                textoDe(notas.getAdapter().getView(0, null, notas), R.id.campeonatos_textViewContenidoAnuncio));
        opcion(campeonato, R.id.campeonatos_radioButtonOpcionesFicheros);
        // Both lists have two rows, so the count alone can't show that files replaced notes. The
        // class name of the first item shows it.
        esperar(() -> notas.getAdapter().getCount() == 2 && notas.getAdapter().getItem(0).getClass().getSimpleName().equals("RegistroListadoFicheroCampeonato"));
        assertEquals("Calendario de la liga", textoDe(notas.getAdapter().getView(0, null, notas), R.id.partidas_textViewNombreBono));
        // Tapping a file row starts a VIEW intent on the file's URL, which is read back from the
        // shadow activity.
        pulsarFila(notas, 0);
        Intent fichero = shadowOf(campeonato).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fichero.getAction());
        assertEquals("https://hebron.example/campeonatos/calendario-liga-primavera.pdf", fichero.getDataString());
    }

    /**
     * Checks the sign-up button for open and closed sign-up, pressing it with a real touch so that
     * its clickable flag decides the outcome.
     */
    @Test
    public void inscribirseAbreElFormularioDelClubYConLaInscripcionCerradaNoSePuede() throws Exception {
        // Marta is not signed up for the autumn league, whose sign-up is open
        ActividadCampeonatos otono = abrirCampeonato("marta", "marta123", "Liga de otoño");
        // For a user who is not signed up, the sign-up block shows and the signed-up block is
        // hidden.
        View apuntarse = otono.findViewById(R.id.campeonatos_linearLayoutApuntarse);
        assertEquals(View.VISIBLE, apuntarse.getVisibility());
        assertEquals(View.GONE, otono.findViewById(R.id.campeonatos_linearLayoutApuntado).getVisibility());
        assertTrue(texto(otono, R.id.campeonatos_textViewFinInscrpiciones).startsWith("Inscripciones abiertas hasta el "));
        // A touch, unlike performClick, is ignored by a view that is not clickable, which the
        // closed case below relies on.
        tocar(apuntarse);
        Intent formulario = shadowOf(otono).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, formulario.getAction());
        // The form URL is built on the base URL of the test server.
        assertEquals(Recorrido.servidor().getUrlBase() + "/Campeonatos/Inscripcion.aspx?id=1", formulario.getDataString());

        // the flash tournament's sign-up closed yesterday: the button says so and does nothing
        ActividadCampeonatos relampago = abrirCampeonato("marta", "marta123", "Torneo relámpago de pádel");
        View cerrado = relampago.findViewById(R.id.campeonatos_linearLayoutApuntarse);
        // With sign-up closed, the button's text changes instead of the button being hidden.
        assertEquals("Inscripción cerrada", texto(relampago, R.id.campeonatos_textViewApuntarte));
        assertEquals(View.GONE, relampago.findViewById(R.id.campeonatos_textViewFinInscrpiciones).getVisibility());
        // The view is not clickable, so the touch below is dropped, no activity starts and the
        // next started intent is null.
        assertFalse(cerrado.isClickable());
        tocar(cerrado);
        assertNull(shadowOf(relampago).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ rules of a championship

    @Test
    public void grupoSinFasesEliminatorioYCampeonatoSinSecciones() throws Exception {
        // Carlos opens the same league, to test its second group.
        final ActividadCampeonatos primavera = abrirCampeonato("carlos", "carlos123", "Liga de primavera de pádel");
        opcion(primavera, R.id.campeonatos_radioButtonOpcionesGrupos);
        esperar(() -> pagina(primavera, R.id.campeonatos_viewFlipperContenido) == 2);

        // a group not split in phases: its whole table and calendar, with no phase bar; a match
        // with no date nor court says so
        pulsarFila(primavera.findViewById(R.id.campeonatos_listViewGrupos), 1);
        // Group 1 has no phases, so its calendar of three matches goes straight to page 4 with no
        // phase bar.
        esperar(() -> pagina(primavera, R.id.campeonatos_viewFlipperContenido) == 4 && filas(primavera, R.id.campeonatos_listViewCalendario) == 3);
        ListView calendario = primavera.findViewById(R.id.campeonatos_listViewCalendario);
        // Row 2 is the match that has no date nor court yet.
        View sinFecha = calendario.getAdapter().getView(2, null, calendario);
        assertEquals("Fecha no definida", textoDe(sinFecha, R.id.campeonatos_textViewFechaCalendario));
        assertEquals("Pista no definida", textoDe(sinFecha, R.id.campeonatos_textViewPistaCalendario));
        assertEquals("Pendiente", textoDe(sinFecha, R.id.campeonatos_textViewEstado));
        // "Calendario" on the calendar keeps it; "Clasificación" shows the table
        primavera.buttonVerCalendario_Click(null);
        // After "Calendario" is pressed on the calendar, row 2 still reads as a calendar row, so
        // the view did not change.
        Recorrido.inactivo();
        assertEquals("Fecha no definida", textoDe(calendario.getAdapter().getView(2, null, calendario), R.id.campeonatos_textViewFechaCalendario));
        primavera.buttonVerClasificacion_Click(null);
        Recorrido.inactivo();
        // The unphased group's whole table: Pérez / Díaz have 3 points from one win, Romero / Gil
        // have not played, and Alonso / Gómez have lost their one match.
        assertEquals("Pérez / Díaz 1 3|Romero / Gil 0 0|Alonso / Gómez 1 0", tabla(calendario));

        // a knock-out group opens the club's bracket page
        ActividadCampeonatos open = abrirCampeonato("carlos", "carlos123", "Open de verano");
        opcion(open, R.id.campeonatos_radioButtonOpcionesGrupos);
        esperar(() -> pagina(open, R.id.campeonatos_viewFlipperContenido) == 2);
        // This championship hides the files option.
        assertEquals(View.GONE, open.findViewById(R.id.campeonatos_radioButtonOpcionesFicheros).getVisibility());
        pulsarFila(open.findViewById(R.id.campeonatos_listViewGrupos), 0);
        // A knock-out group does not fill page 4. It starts ActividadWeb with the bracket page's
        // address in the "URL" extra.
        Intent arbol = shadowOf(open).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), arbol.getComponent().getClassName());
        assertEquals(Recorrido.servidor().getUrlBase() + "/Campeonatos/arbol_torneos_v21/index.html?id=41", arbol.getStringExtra("URL"));

        // a championship that shows no groups, notes nor files has no options bar
        ActividadCampeonatos tenis = abrirCampeonato("carlos", "carlos123", "Torneo de tenis de invierno");
        // With no groups, notes or files to show, the whole options bar is gone, while the
        // signed-up block still shows.
        assertEquals(View.GONE, tenis.findViewById(R.id.campeonatos_linearLayoutOpciones).getVisibility());
        assertEquals(View.VISIBLE, tenis.findViewById(R.id.campeonatos_linearLayoutApuntado).getVisibility());
    }

    /**
     * Opens a championship id with no match on the server and expects an error notice and no card.
     */
    @Test
    public void campeonatoQueNoExisteDaError() throws Exception {
        // Only the logged-in session is needed. The returned activity is not used.
        entrar("laura", "padel123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadCampeonatos.class);
        intent.putExtra("idCampeonato", 99);
        // The activity is built straight from the intent, skipping the list.
        ActividadCampeonatos campeonato = construir(ActividadCampeonatos.class, intent);
        // The failure shows up as the last notice, and the flipper stays on page 0 instead of
        // moving to the card.
        esperar(() -> "No se ha podido cargar el campeonato.".equals(ultimoAviso()));
        assertEquals(0, pagina(campeonato, R.id.campeonatos_viewFlipperContenido));
    }

    // ------------------------------------------------------------------ the ranking

    @Test
    public void rankingDePadelYDeTenis() throws Exception {
        // The ranking is reached from the side menu with its own index.
        Activity principal = entrar("laura", "padel123");
        final ActividadRanking ranking = abrirDesdeMenuLateral(principal, 15, ActividadRanking.class);
        esperar(() -> lista(ranking, R.id.ranking_listViewResultados) != null);

        // the first ranking loads at once: highest score first
        assertEquals("Ranking de pádel", texto(ranking, R.id.ranking_textViewDeporteRankingGlobal));
        ListView lista = ranking.findViewById(R.id.ranking_listViewResultados);
        // The expected row count comes from the server's data, because other tests add levels and
        // a fixed number would depend on test order.
        assertEquals(conNivel(1), lista.getAdapter().getCount());
        View primero = lista.getAdapter().getView(0, null, lista);
        assertEquals("1", textoDe(primero, R.id.ranking_textViewValorPosicionEntradaRanking));
        assertEquals("Javier Ortega", textoDe(primero, R.id.ranking_textViewNombreEntradaRanking));
        assertEquals("Nivel : 4.0", textoDe(primero, R.id.ranking_textViewValorNivelEntradaRanking));
        // The score varies, so only the " Puntos" suffix is checked.
        assertTrue(textoDe(primero, R.id.ranking_textViewValorPuntuacionEntradaRanking).endsWith(" Puntos"));
        // Laura is second, which the profile check below relies on.
        assertEquals("Laura Gómez", ((RegistroListadoEntradasRanking) lista.getAdapter().getItem(1)).GetNombreCliente());

        // another player's row opens the public profile; her own, her profile
        pulsarFila(lista, 0);
        // Row 0 is another player, so the public profile opens.
        Intent perfilPublico = shadowOf(ranking).getNextStartedActivity();
        assertEquals(ActividadPerfilPublico.class.getName(), perfilPublico.getComponent().getClassName());
        // The extra carries that row's client id. With a default of 0, a missing extra fails the
        // assert.
        assertEquals(4, perfilPublico.getIntExtra("idCliente", 0));
        // Row 1 is Laura herself, so her own profile opens instead.
        pulsarFila(lista, 1);
        assertEquals(ActividadPerfil.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());

        // the tennis ranking, chosen in the selector
        ((Spinner) ranking.findViewById(R.id.ranking_spinnerDeporteRankingGlobal)).setSelection(1);
        // The spinner reloads asynchronously, so the wait covers both the new title and a row
        // count that matches tennis levels.
        esperar(() -> "Ranking de tenis".equals(texto(ranking, R.id.ranking_textViewDeporteRankingGlobal))
                && lista.getAdapter().getCount() == conNivel(2));
        assertEquals("Carlos Martín", ((RegistroListadoEntradasRanking) lista.getAdapter().getItem(0)).GetNombreCliente());
    }

    // ------------------------------------------------------------------ steps

    /** Members with a level in that sport in the stand-in's state now (other tests add levels). */
    private static int conNivel(int idDeporte) throws Exception {
        // Reads the "Usuarios" array from the server's live data, so levels added by earlier tests
        // are counted.
        org.json.JSONArray usuarios = es.caldevo.matchpoint.Recorrido.servidor().getDatos().getJSONArray("Usuarios");
        int n = 0;
        for (int i = 0; i < usuarios.length(); i++) {
            // optJSONArray returns null for a user without "Niveles", and the loop condition below
            // skips such a user.
            org.json.JSONArray niveles = usuarios.getJSONObject(i).optJSONArray("Niveles");
            // Every matching entry counts, so a user with two levels in one sport counts twice.
            // For example, users with levels in sports [1], [1,2] and none give conNivel(1)=2 and
            // conNivel(2)=1.
            for (int j = 0; niveles != null && j < niveles.length(); j++)
                if (niveles.getJSONObject(j).getInt("IdDeporte") == idDeporte)
                    n++;
        }
        return n;
    }

    /** Logs in, opens the championships from the side menu and the one of that name. */
    private static ActividadCampeonatos abrirCampeonato(String usuario, String contrasenya, String nombre) throws Exception {
        Activity principal = entrar(usuario, contrasenya);
        final ActividadCampeonatosListado listado = abrirDesdeMenuLateral(principal, 16, ActividadCampeonatosListado.class);
        esperar(() -> lista(listado, R.id.campeonatos_listViewResultados) != null);
        ListView lista = listado.findViewById(R.id.campeonatos_listViewResultados);
        // If no row has that name, posicion stays -1. With repeated names the last matching row
        // wins, since the loop never stops early.
        int posicion = -1;
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (((RegistroListadoCampeonato) lista.getAdapter().getItem(i)).GetNombre().equals(nombre))
                posicion = i;
        pulsarFila(lista, posicion);
        final ActividadCampeonatos campeonato = siguiente(listado, ActividadCampeonatos.class);
        // Waits until the card shows exactly this name and the flipper is on page 1.
        esperar(() -> nombre.equals(texto(campeonato, R.id.campeonatos_textViewNombreDetalleCampeonato))
                && pagina(campeonato, R.id.campeonatos_viewFlipperContenido) == 1);
        esperarTareas(); // the card's loads go on one after another: none is left for the next test
        return campeonato;
    }

    /** Taps an option of the bar above the card (a radio button of the segmented group). */
    private static void opcion(Activity actividad, int idBoton) {
        ((RadioButton) actividad.findViewById(idBoton)).performClick();
        // Runs the work the click posted to the main thread, so the caller can wait on its effect.
        Recorrido.inactivo();
    }

    /** A finger's tap (down and up) on the view: only a clickable view takes it. */
    private static void tocar(View vista) {
        // Both events use one down time, so they form a single gesture.
        long ahora = SystemClock.uptimeMillis();
        // The point (1,1) lies inside the view, and a meta state of 0 means no modifier keys.
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up event 50 ms after the down completes the tap. Only a clickable view turns it into
        // a click, which Android posts to the main thread.
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the main looper by 100 ms runs the posted click, so any started intent can be
        // read right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The standings shown: "team played points" per row, joined by "|". */
    private static String tabla(ListView lista) {
        // Rows are joined with "|" and no trailing separator.
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            // A row without the team view is a calendar row, so "" means the standings are not
            // shown yet. It returns at once and drops any rows already read.
            if (fila.findViewById(R.id.campeonatos_textViewEquipoPartidosCampeonato) == null)
                return "";
            // For example, the leader's row gives "Gómez / Martín 2 6", with "|" before every row
            // except the first.
            texto.append(i > 0 ? "|" : "").append(textoDe(fila, R.id.campeonatos_textViewEquipoPartidosCampeonato)).append(' ')
                    .append(textoDe(fila, R.id.campeonatos_textViewPartidosJugadosPartidosCampeonato)).append(' ')
                    .append(textoDe(fila, R.id.campeonatos_textViewPuntosPartidosCampeonato));
        }
        // An empty list also gives "".
        return texto.toString();
    }

    /**
     * Returns null while the ListView has no adapter, which the waits test for.
     */
    private static ListAdapter lista(Activity actividad, int id) {
        return ((ListView) actividad.findViewById(id)).getAdapter();
    }

    private static int filas(Activity actividad, int id) {
        ListAdapter adaptador = lista(actividad, id);
        // Gives -1 while there is no adapter, so a wait for a count such as 3 stays false instead
        // of failing on null.
        return adaptador == null ? -1 : adaptador.getCount();
    }

}
