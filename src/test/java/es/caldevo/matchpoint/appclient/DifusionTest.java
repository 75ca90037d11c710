package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.fecha;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.lista;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.pulsarPartida;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.ultimo;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asking for a substitute, sharing a match and sharing a class, from ActividadLogin
 * through the matches and classes of the side menu, against the stand-in club server. The members
 * difusion1 (Nerea, friends with Óscar difusion2 and Bruno difusion4, in the group "Tenis de fin
 * de semana"), difusion3 (Teresa, no contacts), the private match 121; Bruno is enrolled in the Pilates class of the day after tomorrow.
 * difusion5 (Irene, friends with Hugo difusion6) has the booking 862 in five days and the place 1225 in that Pilates class.
 */
@RunWith(AppTestRunner.class)
public class DifusionTest {

    /**
     * Side-menu entry positions, and MIAS as the "mine" tab index of the matches list.
     */
    private static final int MENU_MENSAJES_PARTIDAS = 12;
    private static final int MENU_ACTIVIDADES = 13;
    private static final int MIAS = 1;
    private static final int MENU_AGENDA = 7;

    // ------------------------------------------------------------------ sharing a match

    /**
     * Nerea shares her match with a contact (Óscar: the private chat opens, the card is in it) and
     * in her group (the group opens, the card is in its chat).
     */
    @Test
    public void compartirUnaPartidaConUnContactoYEnUnGrupo() throws Exception {
        ActividadPartidasInfoCentro info = abrirPartida("difusion1", "difusion123", 121);

        compartir(info, "Mis contactos");
        ActividadDifusion contactos = siguiente(info, ActividadDifusion.class);
        ListView lista = esperarLista(contactos);
        // Her two contacts, Óscar and Bruno.
        assertEquals(2, lista.getAdapter().getCount());
        // Rows are picked by their shown name because their order is not fixed.
        pulsarFila(lista, nombres(lista).indexOf("Óscar Prieto"));
        abrirChatCon(contactos, 222);
        JSONObject mensaje = ultimo(servidor().getDatos().getJSONArray("MensajesPrivados"));
        assertEquals(221, mensaje.getInt("IdRemitente"));
        assertEquals(222, mensaje.getInt("IdDestinatario"));
        // The content is passed as the failure message so a mismatch shows the text.
        assertTrue(mensaje.getString("Contenido"), mensaje.getString("Contenido").contains("partida?id=121"));

        compartir(info, "Grupos");
        ActividadDifusion grupos = siguiente(info, ActividadDifusion.class);
        lista = esperarLista(grupos);
        assertEquals(listaDe("Tenis de fin de semana"), nombres(lista));
        pulsarFila(lista, 0);
        final Intent[] intent = new Intent[1];
        // peekNextStartedActivity() leaves the intent queued, so siguiente() can still open it.
        esperar(() -> (intent[0] = shadowOf(grupos).peekNextStartedActivity()) != null);
        assertEquals("notificacionchatgrupoFromDifusion", intent[0].getStringExtra("messagetype"));
        // 302 is the tennis group, the only group she is in.
        assertEquals(302, intent[0].getIntExtra("messagecontent", 0));
        siguiente(grupos, ActividadColaborativa.class);
        JSONObject enGrupo = ultimo(grupo(302).getJSONArray("Mensajes"));
        assertEquals(221, enGrupo.getInt("IdAutor"));
        // EsObjeto marks the message as a shared card rather than plain text.
        assertTrue(enGrupo.getBoolean("EsObjeto"));
        assertTrue(enGrupo.getString("Contenido").contains("partida?id=121"));
    }

    // ------------------------------------------------------------------ asking for a substitute

    /** Nerea asks Bruno, a contact, to take her place in the match: the chat with him opens. */
    @Test
    public void buscarSustitutoParaUnaPartidaEntreLosContactos() throws Exception {
        ActividadPartidasInfoCentro info = abrirPartida("difusion1", "difusion123", 121);
        // The first row of team A is Nerea's own; its button opens her options.
        View nerea = ((ViewGroup) info.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA)).getChildAt(0);
        nerea.findViewById(R.id.partidas_buttonDetallesAnular).performClick();
        inactivo();
        elegir(info.getString(R.string.textoBuscarSustituto));
        elegir(info.getString(R.string.mensajesTextoContactos));
        ActividadDifusion contactos = siguiente(info, ActividadDifusion.class);
        // idJugador carries whose place is offered.
        assertEquals(221, contactos.getIntent().getIntExtra("idJugador", 0));
        ListView lista = esperarLista(contactos);
        pulsarFila(lista, nombres(lista).indexOf("Bruno Saez"));
        abrirChatCon(contactos, 224);
        JSONObject mensaje = ultimo(servidor().getDatos().getJSONArray("MensajesPrivados"));
        assertEquals(224, mensaje.getInt("IdDestinatario"));
        assertTrue(mensaje.getString("Contenido"), mensaje.getString("Contenido").startsWith("Nerea Campos busca sustituto"));
        // The link names both the match and the player being replaced.
        assertTrue(mensaje.getString("Contenido").contains("sustituto?partida=121&jugador=221"));
    }

    /** Irene asks Hugo, a contact, to take her court booking, from its detail in the agenda. */
    @Test
    public void buscarSustitutoParaUnaReservaDesdeLaAgenda() throws Exception {
        final ActividadAgenda agenda = abrirDesdeMenuLateral(entrar("difusion5", "difusion123"), MENU_AGENDA, ActividadAgenda.class);
        final ListView proximas = agenda.findViewById(R.id.agenda_listViewResultados);
        esperar(() -> proximas.getAdapter() != null);
        int fila = -1;
        // -1 stays if booking 862 is not listed.
        for (int i = 0; i < proximas.getAdapter().getCount(); i++)
            if (((RegistroListadoEventoAgenda) proximas.getAdapter().getItem(i)).GetIdRegistroAsociado() == 862)
                fila = i;
        assertTrue("booking 862 is not in the agenda", fila >= 0);
        pulsarFila(proximas, fila);
        final GridView opciones = agenda.findViewById(R.id.agenda_gridViewOpciones);
        final int[] buscar = {-1};
        // The index is stored in an array because the lambda cannot assign a local. The wait holds
        // until the detail page is up and the option is present.
        esperar(() -> pagina(agenda, R.id.agenda_viewFlipperContenido) == 1
                && (buscar[0] = opciones(opciones).indexOf(agenda.getString(R.string.textoBuscarSustituto))) >= 0);
        opciones.performItemClick(opciones.getAdapter().getView(buscar[0], null, opciones), buscar[0], 0);
        inactivo();
        // In this dialog, the substitute request is offered under the share-match label.
        elegir(agenda.getString(R.string.mensajesBotonCompartirPartida));
        elegir(agenda.getString(R.string.mensajesTextoContactos));
        sustitutoPedidoAHugo(siguiente(agenda, ActividadDifusion.class), "sustituto?reserva=862&usuario=225");
    }

    /** Irene asks Hugo to take her place in the Pilates class, from the class's detail. */
    @Test
    public void buscarSustitutoParaUnaPlazaDeClase() throws Exception {
        ActividadActividades actividades = abrirPilates("difusion5", "difusion123");
        View pedir = actividades.findViewById(R.id.actividades_cardViewPedirSustituto);
        // The card asking for a substitute is visible on Irene's class detail.
        assertEquals(View.VISIBLE, pedir.getVisibility());
        pedir.performClick();
        inactivo();
        elegir(actividades.getString(R.string.mensajesBotonCompartirPartida));
        elegir(actividades.getString(R.string.mensajesTextoContactos));
        sustitutoPedidoAHugo(siguiente(actividades, ActividadDifusion.class), "sustituto?reserva=1225&usuario=225");
    }

    // ------------------------------------------------------------------ sharing a class

    /** Bruno shares the class he is enrolled in: the share sheet gets its description and link. */
    @Test
    public void compartirUnaClase() throws Exception {
        ActividadActividades actividades = abrirPilates("difusion4", "difusion123");
        View compartir = actividades.findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo);
        assertEquals(View.VISIBLE, compartir.getVisibility());
        compartir.performClick();
        final Intent[] enviar = new Intent[1];
        // getNextStartedActivity() takes the intent off the queue, unlike peek.
        esperar(() -> (enviar[0] = shadowOf(actividades).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, enviar[0].getAction());
        String texto = enviar[0].getStringExtra(Intent.EXTRA_TEXT);
        // Description, a blank line, then the link. fecha(2) is the date two days ahead used for
        // the class.
        assertTrue(texto, texto.startsWith("Clase de Pilates el " + fecha(2) + " a las 09:00\n\n"));
        assertTrue(texto, texto.contains("clase?id=102&mpall="));
    }

    // ------------------------------------------------------------------ rules

    /**
     * Teresa, with no contacts, tries to share the match with her contacts: "no results", and the
     * list closes without sharing anything.
     */
    @Test
    public void sinContactosNoHayConQuienCompartir() throws Exception {
        ActividadPartidasInfoCentro info = abrirPartida("difusion3", "difusion123", 121);
        int antes = servidor().getDatos().getJSONArray("MensajesPrivados").length();
        compartir(info, "Mis contactos");
        final ActividadDifusion contactos = siguiente(info, ActividadDifusion.class);
        // With no contacts the screen finishes by itself.
        esperar(() -> contactos.isFinishing());
        assertEquals(contactos.getString(R.string.noHayResultados), ultimoAviso());
        // An unchanged count means nothing was sent.
        assertEquals(antes, servidor().getDatos().getJSONArray("MensajesPrivados").length());
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, opens the matches of the side menu, its "mine" tab and the match: its screen, loaded. */
    private static ActividadPartidasInfoCentro abrirPartida(String usuario, String contrasenya, int idPartida) throws Exception {
        ActividadPrincipal principal = entrar(usuario, contrasenya);
        final ActividadPartidas partidas = abrirDesdeMenuLateral(principal, MENU_MENSAJES_PARTIDAS, ActividadPartidas.class);
        // Waits for the list and for its progress dialog to close, so the tap hits loaded rows.
        esperar(() -> lista(partidas) != null && !partidas.progressDialog.isShowing());
        final ActividadPartidasInfoCentro info = pulsarPartida(partidas, MIAS, idPartida);
        esperar(() -> !info.progressDialog.isShowing()
                && ((ViewGroup) info.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA)).getChildCount() > 0);
        return info;
    }

    /** Logs in, opens the classes of the side menu, the Pilates group and its class of the day after tomorrow: its detail. */
    private static ActividadActividades abrirPilates(String usuario, String contrasenya) throws Exception {
        ActividadPrincipal principal = entrar(usuario, contrasenya);
        final ActividadActividades actividades = abrirDesdeMenuLateral(principal, MENU_ACTIVIDADES, ActividadActividades.class);
        // Page 5 is the grid of class groups; item 1 opens the Pilates group.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 5 && libre(actividades));
        GridView grupos = actividades.findViewById(R.id.principal_gridViewGrupos);
        grupos.performItemClick(grupos.getAdapter().getView(1, null, grupos), 1, 0);
        final ListView lista = actividades.findViewById(R.id.actividades_listViewResultados);
        esperar(() -> lista.getAdapter() != null && libre(actividades));
        int fila = -1;
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            FichaActividad clase = (FichaActividad) lista.getAdapter().getItem(i);
            // The class is picked by date and start time, since rows can hold other days.
            if (clase.GetStrFecha().equals(fecha(2)) && clase.GetStrHoraInicio().equals("09:00"))
                fila = i;
        }
        assertTrue("no class on " + fecha(2), fila >= 0);
        pulsarFila(lista, fila);
        // Page 2 is the class detail.
        esperar(() -> pagina(actividades, R.id.actividades_viewFlipperContenido) == 2 && libre(actividades));
        return actividades;
    }

    /** Irene picks Hugo among her contacts: the chat with him opens, with her request and its link. */
    private static void sustitutoPedidoAHugo(ActividadDifusion contactos, String enlace) throws Exception {
        ListView lista = esperarLista(contactos);
        pulsarFila(lista, nombres(lista).indexOf("Hugo Vela"));
        abrirChatCon(contactos, 226);
        JSONObject mensaje = ultimo(servidor().getDatos().getJSONArray("MensajesPrivados"));
        assertEquals(225, mensaje.getInt("IdRemitente"));
        assertEquals(226, mensaje.getInt("IdDestinatario"));
        assertTrue(mensaje.getString("Contenido"), mensaje.getString("Contenido").startsWith("Irene Gil busca sustituto"));
        assertTrue(mensaje.getString("Contenido"), mensaje.getString("Contenido").contains(enlace));
    }

    /** The texts of the agenda detail's options grid. */
    private static List<String> opciones(GridView grid) {
        List<String> textos = new ArrayList<String>();
        // A missing adapter yields an empty list, so the poll keeps waiting instead of throwing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            textos.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.agenda_textviewOpcion)).getText().toString());
        return textos;
    }

    /** The match's options, "share match" and the target of that text. */
    private static void compartir(ActividadPartidasInfoCentro info, String destino) throws Exception {
        info.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        elegir(info.getString(R.string.mensajesBotonCompartirPartida));
        elegir(destino);
    }

    /** The private chat that the share opened: with that person, its thread shown with the shared card. */
    private static void abrirChatCon(ActividadDifusion difusion, int idCliente) throws Exception {
        final Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(difusion).peekNextStartedActivity()) != null);
        assertEquals(idCliente, intent[0].getIntExtra("IdCliente", 0));
        final ActividadMensajes chat = siguiente(difusion, ActividadMensajes.class);
        final ListView hilo = chat.findViewById(R.id.mensajes_listViewMensajesHilo);
        esperar(() -> pagina(chat, R.id.mensajes_viewFlipperContenido) == 1 && hilo.getAdapter() != null
                && hilo.getAdapter().getCount() > 0 && !chat.progressDialog.isShowing());
    }

    private static ListView esperarLista(final ActividadDifusion difusion) throws Exception {
        final ListView lista = difusion.findViewById(R.id.difusion_listViewResultados);
        esperar(() -> lista.getAdapter() != null && !difusion.progressDialog.isShowing());
        return lista;
    }

    private static List<String> nombres(ListView lista) {
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            nombres.add(((TextView) lista.getAdapter().getView(i, null, lista)
                    .findViewById(R.id.difusion_textViewTextoNombreContactoDifusion)).getText().toString());
        return nombres;
    }

    private static List<String> listaDe(String... textos) {
        return java.util.Arrays.asList(textos);
    }


    private static boolean libre(ActividadActividades actividades) {
        return !actividades.progressDialog.isShowing();
    }

    /** Picks the item of that text (ignoring case) in the list dialog on top. */
    private static void elegir(String texto) {
        AlertDialog dialogo = null;
        List<Dialog> mostrados = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog down. ProgressDialog is skipped because it is
        // itself an AlertDialog.
        for (int i = mostrados.size() - 1; i >= 0 && dialogo == null; i--)
            if (mostrados.get(i) instanceof AlertDialog && !(mostrados.get(i) instanceof ProgressDialog) && mostrados.get(i).isShowing())
                dialogo = (AlertDialog) mostrados.get(i);
        List<String> opciones = new ArrayList<String>();
        int posicion = -1;
        for (CharSequence item : shadowOf(dialogo).getItems()) {
            // On duplicate texts the last one wins.
            if (item.toString().equalsIgnoreCase(texto))
                posicion = opciones.size();
            opciones.add(item.toString());
        }
        // The failure message lists the items the dialog offered.
        assertTrue(texto + " not in " + opciones, posicion >= 0);
        shadowOf(dialogo).clickOnItem(posicion);
        inactivo();
    }


    /**
     * null when no group has that id.
     */
    private static JSONObject grupo(int id) throws Exception {
        JSONArray grupos = servidor().getDatos().getJSONArray("GruposColaborativos");
        for (int i = 0; i < grupos.length(); i++)
            if (grupos.getJSONObject(i).getInt("Id") == id)
                return grupos.getJSONObject(i);
        return null;
    }

}
