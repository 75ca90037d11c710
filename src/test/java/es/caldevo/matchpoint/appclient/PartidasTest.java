package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.fecha;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.lista;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Browsing matches (open - filtered and paged -, mine, friends', played, pending a result,
 * waiting list) and opening a match (by searching free hours, from the grid, or the waiting list
 * by hours when nothing is free), from ActividadLogin through the side menu, against the stand-in
 * club server. Matches and bookings a test adds to the server for its case are taken out again.
 */
@RunWith(AppTestRunner.class)
public class PartidasTest {

    private static final int SIDE_MENU_PARTIDAS = 12;

    // ------------------------------------------------------------------ browsing matches

    @Test
    public void verPartidasAbiertasFiltradasPaginadasYPorDia() throws Exception {
        ActividadPrincipal principal = entrar("laura", "padel123");
        final ActividadPartidas partidas = abrirDesdeMenuLateral(principal, SIDE_MENU_PARTIDAS, ActividadPartidas.class);
        esperarListado(partidas, null);

        // open matches Laura may see, soonest first (3 is Carlos's "friends only"); not the played 4
        List<Integer> abiertas = ids(lista(partidas));
        assertTrue(abiertas.toString(), abiertas.containsAll(Arrays.asList(1, 7, 2, 3, 5)));
        // Order is checked only among 1, 2 and 3. Where 5 and 7 fall is left open.
        assertTrue(abiertas.indexOf(1) < abiertas.indexOf(2) && abiertas.indexOf(2) < abiertas.indexOf(3));
        assertFalse(abiertas.contains(4));

        // the first row as shown, and a tap on it opens the match
        View fila = filaPartida(partidas, abiertas.indexOf(1));
        assertEquals("18:00", texto(fila, R.id.partidas_textViewHorario));
        assertEquals("Pista 2", texto(fila, R.id.partidas_textViewNombreRecurso));
        assertEquals("Niveles 2.0-3.0", texto(fila, R.id.partidas_textViewNiveles));
        assertEquals("2 " + partidas.getString(R.string.partidasTextoDisponibles), texto(fila, R.id.partidas_textViewPlazasDisponibles));
        fila.performClick();
        Intent verPartida = shadowOf(partidas).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), verPartida.getComponent().getClassName());
        // The "idPartida" extra carries the whole RegistroListadoPartida, not a number, so it is
        // cast before its id is read.
        assertEquals(1, ((RegistroListadoPartida) verPartida.getSerializableExtra("idPartida")).GetIdPartida());

        // filter: tennis for women finds nothing and says so; tennis for men finds match 7
        filtrar(partidas, 1, R.id.partidas_radioButtonFiltroFemenino);
        assertEquals(0, lista(partidas).getCount());
        assertEquals(View.VISIBLE, partidas.findViewById(R.id.partidas_noHayPartidasLinearLayout).getVisibility());
        filtrar(partidas, 1, R.id.partidas_radioButtonFiltroMasculino);
        assertEquals(Arrays.asList(7), ids(lista(partidas)));

        // paged (the filter keeps the first venue, Sede Central): with twelve more open padel
        // matches there, a page of ten and then "load more"
        JSONArray todas = servidor().getDatos().getJSONArray("Partidas");
        List<Integer> nuevas = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            // Copies the second match through its JSON text, so the puts below change only the
            // copy and never the match the other cases rely on.
            JSONObject partida = new JSONObject(todas.getJSONObject(1).toString());
            // Spreads the twelve over two days and twelve hours: i = 0 gives Id 900 on fecha(5) at
            // 09:00, and i = 11 gives Id 911 on fecha(6) at 20:00.
            partida.put("Id", 900 + i).put("IdPista", 1).put("IdCuadro", 1).put("Fecha", fecha(5 + i % 2)).put("HoraInicio", String.format(Locale.US, "%02d:00", 9 + i));
            todas.put(partida);
            nuevas.add(900 + i);
        }
        try {
            filtrar(partidas, 0, R.id.partidas_radioButtonFiltroMixto);
            // Only ten of the open padel matches come in the first page, even with the twelve
            // added ones.
            assertEquals(10, ids(lista(partidas)).size());
            ListView dias = partidas.findViewById(R.id.partidas_listViewPartidas);
            final ListAdapter paginado = lista(partidas);
            // The "load more" button sits in the row of the last day, so that row is inflated to
            // reach it.
            View ultimoDia = paginado.getView(paginado.getCount() - 1, null, dias);
            View cargarMas = ultimoDia.findViewById(R.id.eventos_buttonCargarMas);
            assertEquals(View.VISIBLE, cargarMas.getVisibility());
            final int antes = ids(paginado).size();
            cargarMas.performClick();
            // Both conditions are needed: the page must have grown, and the screen's tasks must be
            // done before the new ids are read.
            esperar(() -> ids(paginado).size() > antes && !partidas.progressDialog.isShowing());
            assertTrue(ids(paginado).containsAll(nuevas));
        } finally {
            // Walks backwards so that removing an entry never shifts one not yet checked, and
            // every Id from 900 up goes, whether or not the try block failed halfway.
            for (int i = todas.length() - 1; i >= 0; i--)
                if (todas.getJSONObject(i).getInt("Id") >= 900)
                    todas.remove(i);
        }

        // by day: mine, friends' (not mine), played, played without a result
        assertEquals(Arrays.asList(5), ids(pestanya(partidas, 1)));
        List<Integer> deAmigos = ids(pestanya(partidas, 2));
        assertTrue(deAmigos.containsAll(Arrays.asList(1, 3)) && !deAmigos.contains(5));
        assertEquals(Arrays.asList(6, 4), ids(pestanya(partidas, 3)));
        assertEquals(Arrays.asList(6), ids(pestanya(partidas, 4)));

        // waiting list: Laura waits (with Marta) for a court; she leaves it
        ListAdapter espera = pestanya(partidas, 5);
        assertEquals(1, espera.getCount());
        View entrada = espera.getView(0, null, (ViewGroup) partidas.findViewById(R.id.partidas_listViewPartidas));
        assertEquals("Pádel", texto(entrada, R.id.partidas_textViewDeporteListaEspera));
        assertEquals(fecha(2), texto(entrada, R.id.partidas_textViewFechaListaEspera));
        assertEquals("18:00 - 20:00", texto(entrada, R.id.partidas_textViewHorarioListaEspera));
        entrada.findViewById(R.id.partidas_buttonDesapuntarmeListaEspera).performClick();
        esperarListado(partidas, espera);
        // Leaving the waiting list reloads the tab, and with Laura's only entry gone the list is
        // empty.
        assertEquals(0, lista(partidas).getCount());
        JSONArray enEspera = servidor().getDatos().getJSONArray("ListaEsperaPartidas");
        for (int i = 0; i < enEspera.length(); i++)
            assertFalse(enEspera.getJSONObject(i).getInt("IdCliente") == 1);
    }

    // ------------------------------------------------------------------ opening a match

    @Test
    public void abrirPartidaBuscandoHorarioDesdeElCuadroYListaDeEspera() throws Exception {
        ActividadPrincipal principal = entrar("carlos", "carlos123");
        final ActividadPartidas partidas = abrirDesdeMenuLateral(principal, SIDE_MENU_PARTIDAS, ActividadPartidas.class);
        esperarListado(partidas, null);

        partidas.findViewById(R.id.partidas_buttonAbrirPartida).performClick();
        esperar(() -> !partidas.progressDialog.isShowing());
        assertEquals(1, pagina(partidas, R.id.partidas_viewFlipperContenido));
        assertEquals("Pádel Sede Central", ((Spinner) partidas.findViewById(R.id.partidas_spinnerCuadros)).getSelectedItem().toString());

        // tomorrow; searching without an hour is refused
        pulsarOpcion(partidas, R.id.partidas_linearLayoutHorizontalFecha, 1);
        partidas.findViewById(R.id.partidas_buttonBuscar).performClick();
        assertEquals(partidas.getString(R.string.partidasTextoSeleccioneHora), ultimoAviso());
        // A refused search leaves the flipper on the search page; it does not move on to the
        // results.
        assertEquals(1, pagina(partidas, R.id.partidas_viewFlipperContenido));

        // 18:00 for an hour (the first duration): courts 1 and 3 are free, court 2 has match 1
        pulsarOpcion(partidas, R.id.partidas_linearLayoutHorizontalHora, indiceHora(partidas, "18:00"));
        partidas.findViewById(R.id.partidas_buttonBuscar).performClick();
        esperar(() -> pagina(partidas, R.id.partidas_viewFlipperContenido) == 2);
        ListView libres = partidas.findViewById(R.id.partidas_listViewPartidasDisponibles);
        List<String> pistas = new ArrayList<String>();
        for (int i = 0; i < libres.getAdapter().getCount(); i++) {
            RegistroListadoPartida horario = (RegistroListadoPartida) libres.getAdapter().getItem(i);
            assertEquals("18:00-19:00", horario.StrGetHoraInicio() + "-" + horario.StrGetHoraFin());
            pistas.add(horario.GetRecurso());
        }
        assertTrue(pistas.toString(), pistas.contains("Pista 1") && pistas.contains("Pista 3") && !pistas.contains("Pista 2"));

        // "Abrir" takes the free slot to the match screen as a new match
        View fila = libres.getAdapter().getView(pistas.indexOf("Pista 1"), null, libres);
        fila.findViewById(R.id.partidas_buttonApuntarmePartida).performClick();
        Intent abrir = shadowOf(partidas).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), abrir.getComponent().getClassName());
        RegistroListadoPartida nueva = (RegistroListadoPartida) abrir.getSerializableExtra("partidaNueva");
        // Id 0 is how a free slot taken as a new match shows up, next to the court and date it
        // came from.
        assertEquals(0, nueva.GetIdPartida());
        assertEquals(1, nueva.GetIdRecurso());
        assertEquals(fecha(1), nueva.StrGetFecha());
        assertEquals(1, abrir.getIntExtra("idCuadro", 0));

        // court 3 booked all day tomorrow: nothing free, so the waiting list by hours is offered
        JSONArray reservas = servidor().getDatos().getJSONArray("Reservas");
        // put returns the same object, so the chain builds one copy of the first booking: Id 900
        // on court 3, tomorrow, 08:00 to 23:00.
        reservas.put(new JSONObject(reservas.getJSONObject(0).toString()).put("Id", 900).put("IdPista", 3)
                .put("Fecha", fecha(1)).put("HoraInicio", "08:00").put("HoraFin", "23:00").put("IdCliente", 4));
        try {
            // Goes back from the results to the search page, keeping the date picked earlier,
            // before court 3 is chosen.
            partidas.Volver();
            Spinner spinnerPistas = partidas.findViewById(R.id.partidas_spinnerPistas);
            for (int i = 0; i < spinnerPistas.getCount(); i++)
                if (spinnerPistas.getItemAtPosition(i).toString().equals("Pista 3"))
                    spinnerPistas.setSelection(i);
            inactivo();
            esperar(() -> !partidas.progressDialog.isShowing());
            ((CheckBox) partidas.findViewById(R.id.partidas_checkBoxTodoElDia)).setChecked(true);
            partidas.findViewById(R.id.partidas_buttonBuscar).performClick();
            esperar(() -> pagina(partidas, R.id.partidas_viewFlipperContenido) == 2 && !partidas.progressDialog.isShowing());
            // The wait also needs the progress dialog gone, so an empty adapter here means nothing
            // is free, not that the search is still running.
            assertEquals(0, libres.getAdapter().getCount());
            assertEquals(partidas.getString(R.string.textoErrorNoHayPartidasDisponibles), ultimoAviso());
            View listaEspera = partidas.findViewById(R.id.partidas_linearLayoutListaEsperaPorHoras);
            assertEquals(View.VISIBLE, listaEspera.getVisibility());
            partidas.findViewById(R.id.partidas_buttonListaEsperaPorHoras).performClick();
            // Hiding the waiting-list offer is the sign that the sign-up finished, and only then
            // is the server's list read.
            esperar(() -> listaEspera.getVisibility() == View.GONE);
            JSONObject apuntado = null;
            JSONArray enEspera = servidor().getDatos().getJSONArray("ListaEsperaPartidas");
            for (int i = 0; i < enEspera.length(); i++)
                if (enEspera.getJSONObject(i).getInt("IdCliente") == 2)
                    apuntado = enEspera.getJSONObject(i);
            assertNotNull(apuntado);
            assertEquals(1, apuntado.getInt("IdCuadro"));
            assertEquals(fecha(1), apuntado.getString("Fecha"));
            // A search for the whole day is stored as 00:00-23:59, not as the booked 08:00-23:00.
            assertEquals("00:00-23:59", apuntado.getString("HoraInicio") + "-" + apuntado.getString("HoraFin"));
        } finally {
            // Takes off the last entry, which is only the booking added above while nothing else
            // is appended to Reservas inside the try block.
            reservas.remove(reservas.length() - 1);
        }

        // from the grid (the home's "abrirpartidaabierta" link): a free hour of court 1 tomorrow,
        // its first option, and on to the match screen with that modality
        Intent intentCuadro = new Intent(RuntimeEnvironment.getApplication(), ActividadPartidas.class).putExtra("cuadro", true);
        final ActividadPartidas cuadro = construir(ActividadPartidas.class, intentCuadro);
        // late in the day today's grid may have no free hour left, so only its dates are awaited
        esperar(() -> ((ViewGroup) cuadro.findViewById(R.id.partidas_linearLayoutHorizontalFecha)).getChildCount() > 1 && !cuadro.progressDialog.isShowing());
        // Kept so that the wait below ends only once tapping tomorrow has replaced the grid's
        // adapter.
        final ListAdapter antes = ((ListView) cuadro.findViewById(R.id.partidas_listViewCuadro)).getAdapter();
        pulsarOpcion(cuadro, R.id.partidas_linearLayoutHorizontalFecha, 1);
        esperar(() -> ((ListView) cuadro.findViewById(R.id.partidas_listViewCuadro)).getAdapter() != antes && !cuadro.progressDialog.isShowing());
        ListView grupos = cuadro.findViewById(R.id.partidas_listViewCuadro);
        View pista1 = grupos.getAdapter().getView(0, null, grupos);
        assertEquals("Pista 1", texto(pista1, R.id.reservas_textViewCuadroHomeNombreReservas));
        ViewGroup horas = pista1.findViewById(R.id.reservas_linearLayoutHorizontalHoraReservas);
        View hora = null;
        // Stops at the first hour whose label starts with "10:00". If none does, hora stays null
        // and the click below throws.
        for (int i = 0; i < horas.getChildCount() && hora == null; i++)
            if (texto(horas.getChildAt(i), R.id.enlaces_textViewCuadroHomeFecha).startsWith("10:00"))
                hora = horas.getChildAt(i);
        hora.performClick();
        esperar(() -> cuadro.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar) != null);
        cuadro.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar).performClick();
        Intent abrirDesdeCuadro = shadowOf(cuadro).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), abrirDesdeCuadro.getComponent().getClassName());
        RegistroListadoPartida desdeCuadro = (RegistroListadoPartida) abrirDesdeCuadro.getSerializableExtra("partidaNueva");
        assertEquals(1, desdeCuadro.GetIdRecurso());
        assertEquals("10:00-11:00", desdeCuadro.StrGetHoraInicio() + "-" + desdeCuadro.StrGetHoraFin());
        assertEquals(2, abrirDesdeCuadro.getIntExtra("idModalidad", 0));

        // from a venue's screen (idCentro): its open matches, and opening one there offers only
        // its own grid (the venue's match parameters)
        Intent intentCentro = new Intent(RuntimeEnvironment.getApplication(), ActividadPartidas.class).putExtra("idCentro", 2);
        final ActividadPartidas centro = construir(ActividadPartidas.class, intentCentro);
        esperarListado(centro, null);
        assertTrue(ids(lista(centro)).contains(5) && !ids(lista(centro)).contains(1));
        centro.findViewById(R.id.partidas_buttonAbrirPartida).performClick();
        esperar(() -> pagina(centro, R.id.partidas_viewFlipperContenido) == 1 && !centro.progressDialog.isShowing());
        Spinner cuadros = centro.findViewById(R.id.partidas_spinnerCuadros);
        // A screen opened for one venue offers only that venue's grid, so there is a single entry.
        assertEquals(1, cuadros.getCount());
        assertEquals("Pádel Pabellón Norte", cuadros.getSelectedItem().toString());
    }

    // ------------------------------------------------------------------



    /** Waits for a new list (other than anterior) once the screen's tasks are done. */
    private static void esperarListado(final ActividadPartidas partidas, final ListAdapter anterior) throws Exception {
        // A null anterior accepts any list. In every case the screen's progress dialog must be
        // gone, so a list still being replaced is not read.
        esperar(() -> lista(partidas) != null && lista(partidas) != anterior && !partidas.progressDialog.isShowing());
    }

    /** Taps the entry of the top menu with that tag and waits for its list. */
    private static ListAdapter pestanya(ActividadPartidas partidas, int tag) throws Exception {
        ListAdapter anterior = lista(partidas);
        ((ViewGroup) partidas.findViewById(R.id.partidas_linearLayoutMenu)).getChildAt(tag).performClick();
        esperarListado(partidas, anterior);
        return lista(partidas);
    }

    /**
     * The ids of the matches of a list by day, in the order shown (read from the rows: the paged
     * adapter swaps its list without telling its ArrayAdapter base, so getItem keeps the first).
     */
    private static List<Integer> ids(ListAdapter dias) {
        List<Integer> ids = new ArrayList<Integer>();
        // A detached ListView serves only as the parent for getView; none of the rows are attached
        // to the screen.
        ListView padre = new ListView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < dias.getCount(); i++) {
            // Each row of the list by day holds its own inner list, so the ids are read from the
            // adapter of every day's inner ListView in turn.
            ListAdapter partidasDia = ((ListView) dias.getView(i, null, padre).findViewById(R.id.eventos_listViewEventosMes)).getAdapter();
            for (int j = 0; j < partidasDia.getCount(); j++)
                ids.add(((RegistroListadoPartida) partidasDia.getItem(j)).GetIdPartida());
        }
        return ids;
    }

    /** The row of the n-th match of the list by day, as its day's inner list shows it. */
    private static View filaPartida(ActividadPartidas partidas, int n) {
        ListView listView = partidas.findViewById(R.id.partidas_listViewPartidas);
        ListAdapter dias = listView.getAdapter();
        for (int i = 0; i < dias.getCount(); i++) {
            View dia = dias.getView(i, null, listView);
            ListView partidasDia = dia.findViewById(R.id.eventos_listViewEventosMes);
            // n counts across days: with days of 3 and 2 matches, n = 4 gives the second row of
            // the second day. Past the last match the method returns null.
            if (n < partidasDia.getAdapter().getCount())
                return partidasDia.getAdapter().getView(n, null, partidasDia);
            n -= partidasDia.getAdapter().getCount();
        }
        return null;
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Opens the filter, picks the sport at that position and that sex, and applies it. */
    private static void filtrar(final ActividadPartidas partidas, int deporte, int sexo) throws Exception {
        partidas.findViewById(R.id.partidas_buttonFiltrar).performClick();
        inactivo();
        AlertDialog dialogo = null;
        // The loop does not break, so if several matching dialogs are showing, the last one listed
        // is used. If none matches, dialogo stays null and the next line throws.
        for (Dialog mostrado : ShadowDialog.getShownDialogs())
            if (mostrado instanceof AlertDialog && mostrado.isShowing() && mostrado.findViewById(R.id.partidas_spinnerDeportes) != null)
                dialogo = (AlertDialog) mostrado;
        ((Spinner) dialogo.findViewById(R.id.partidas_spinnerDeportes)).setSelection(deporte);
        // Changing the sport may start work on the screen, so the sex is picked only after its
        // progress dialog is gone.
        inactivo();
        esperar(() -> !partidas.progressDialog.isShowing());
        dialogo.findViewById(sexo).performClick();
        // Taken before the positive button, so that esperarListado waits for the list the filter
        // produces and not the one already shown.
        ListAdapter anterior = lista(partidas);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarListado(partidas, anterior);
    }

    /** Taps the option at that position of a horizontal selector (dates, durations, hours). */
    private static void pulsarOpcion(final ActividadPartidas partidas, int idSelector, int posicion) throws Exception {
        ((ViewGroup) partidas.findViewById(idSelector)).getChildAt(posicion).performClick();
        inactivo();
        esperar(() -> !partidas.progressDialog.isShowing());
    }

    private static int indiceHora(ActividadPartidas partidas, String hora) {
        ViewGroup horas = partidas.findViewById(R.id.partidas_linearLayoutHorizontalHora);
        for (int i = 0; i < horas.getChildCount(); i++)
            if (((TextView) horas.getChildAt(i)).getText().toString().equals(hora))
                return i;
        // Returns -1 when the hour is not offered, and pulsarOpcion then fails on the missing
        // child instead of tapping another hour.
        return -1;
    }
}
