/*
 * Drives the collaborative-groups screens through Robolectric as a logged-in user and checks both
 * what the screens show and what the server data holds afterwards. Each test logs in with entrar,
 * then uses esperar to wait out the screens' asynchronous loads before asserting. The helpers read
 * the adapters behind the ListViews and look up groups, members and messages in the JSON from
 * servidor().getDatos(). In the first test each join, mute, leave, block and report changes the
 * data that later steps read, so its steps only hold in the order written. escribirComo posts as a
 * second user over raw HTTP, so that message reaches the open chat only through the simulated
 * push.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimo;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Collaborative groups (list, join, leave and mute them, block or report one) and a group's chat, posts, files,
 * members, matches and ranking, from ActividadLogin as a user would, against the stand-in.
 * Side-menu entry 19 opens the groups.
 */
@RunWith(AppTestRunner.class)
public class ColaborativaTest {

    /**
     * Group ids as they appear under "Id" in the server's GruposColaborativos; grupoServidor
     * matches on them.
     */
    private static final int MARTES = 301, TENIS = 302, COMPETICION = 303;

    @Test
    public void listarUnirseSilenciarYSalirDeGrupos() throws Exception {
        // Laura starts as a member of MARTES only, with TENIS and COMPETICION offered to join.
        final ActividadColaborativaListado listado = abrirGrupos("laura", "padel123");

        // my groups: only "Pádel de los martes"
        esperar(() -> lista(listado, R.id.colaborativa_listViewGrupos) != null);
        // The adapter is null until the list loads, which is why the wait above checks for
        // non-null before counting rows.
        assertEquals(1, lista(listado, R.id.colaborativa_listViewGrupos).getCount());
        assertEquals("Pádel de los martes", grupo(listado, R.id.colaborativa_listViewGrupos, 0).getNombre());

        // groups to join; a name with no group shows the empty notice (the harmless mistake)
        pestanya(listado, 1).performClick();
        // The join tab loads on its own, so its adapter is awaited just like the first one.
        esperar(() -> lista(listado, R.id.colaborativa_listViewGruposParaApuntarse) != null);
        assertEquals(2, lista(listado, R.id.colaborativa_listViewGruposParaApuntarse).getCount());
        buscar(listado, "squash");
        esperar(() -> listado.findViewById(R.id.colaborativa_noHayGrupos).getVisibility() == View.VISIBLE);
        buscar(listado, "tenis");
        // The filter "tenis" leaves a single row, the open TENIS group that row 0 below refers to.
        esperar(() -> lista(listado, R.id.colaborativa_listViewGruposParaApuntarse).getCount() == 1);

        // join "Tenis de fin de semana" (open group) after confirming
        pulsarFila((ListView) listado.findViewById(R.id.colaborativa_listViewGruposParaApuntarse), 0);
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Te has unido al grupo.".equals(ultimoAviso()));
        // Client id 1 is the id Laura's membership is stored under, the same id her request
        // carries at the end of this test.
        assertTrue(miembro(TENIS, 1) != null);

        // "Equipo de competición" needs approval: the request stays pending
        buscar(listado, "");
        // An empty search lists every joinable group again; TENIS is joined now, so COMPETICION
        // should be the only row left.
        esperar(() -> lista(listado, R.id.colaborativa_listViewGruposParaApuntarse).getCount() == 1
                && grupo(listado, R.id.colaborativa_listViewGruposParaApuntarse, 0).getNombre().equals("Equipo de competición"));
        pulsarFila((ListView) listado.findViewById(R.id.colaborativa_listViewGruposParaApuntarse), 0);
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        // A pending request also takes COMPETICION off the join list, which leaves it empty and
        // shows the notice.
        esperar(() -> listado.findViewById(R.id.colaborativa_noHayGrupos).getVisibility() == View.VISIBLE);
        assertEquals(listado.getString(R.string.textoPendienteAceptacion), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, miembro(COMPETICION, 1));
        // No member was added; the request sits in the group's Solicitudes until approved.
        assertEquals(1, grupoServidor(COMPETICION).getJSONArray("Solicitudes").length());

        // back to my groups: two now; mute the tennis group, then leave it
        pestanya(listado, 0).performClick();
        // Two groups: MARTES plus the just-joined TENIS.
        esperar(() -> lista(listado, R.id.colaborativa_listViewGrupos).getCount() == 2);
        // Rows are found by name because the order of the two groups isn't fixed; option 0 is
        // mute.
        opcion(listado, posicion(listado, "Tenis de fin de semana"), 0);
        esperar(() -> "Grupo silenciado.".equals(ultimoAviso()));
        assertTrue(miembro(TENIS, 1).getBoolean("Silenciado"));
        // The row's record must also show the mute once the list reloads, not just the server.
        esperar(() -> grupo(listado, R.id.colaborativa_listViewGrupos, posicion(listado, "Tenis de fin de semana")).isSilenciado());

        // Option 1 leaves the group.
        opcion(listado, posicion(listado, "Tenis de fin de semana"), 1);
        esperar(() -> "Has salido del grupo.".equals(ultimoAviso()));
        esperar(() -> lista(listado, R.id.colaborativa_listViewGrupos).getCount() == 1);
        assertEquals(null, miembro(TENIS, 1));

        // block, then report (a reason picked), from a group's options: the row's id is sent
        opcion(listado, 0, 2);
        // Only MARTES remains, so row 0 in the block (option 2) above refers to it.
        esperar(() -> "Petición enviada correctamente.".equals(ultimoAviso()));
        // The id sent is the group's own, which is why it equals MARTES.
        assertEquals(MARTES, ultimo(servidor().getDatos().getJSONArray("Bloqueos")).getInt("IdBloqueado"));
        final JSONArray denuncias = servidor().getDatos().getJSONArray("Denuncias");
        // The count before reporting lets the wait below detect the new report.
        final int antes = denuncias.length();
        opcion(listado, 0, 3);
        // Option 3 opens a list of reasons; item 1 is recorded as the comment "Contenido de odio".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        esperar(() -> denuncias.length() > antes);
        assertEquals(MARTES, ultimo(denuncias).getInt("IdDenunciado"));
        assertEquals("Contenido de odio", ultimo(denuncias).getString("Comentarios"));

        // an invitation to "Equipo de competición" that the phone showed by itself opens the app
        // with the push's data: once in, the home opens that group among the groups to join, with
        // its picture; a tap on it asks to join (her earlier request withdrawn first)
        grupoServidor(COMPETICION).put("Solicitudes", new JSONArray());
        // The trailing pairs act as the push's extras: type invitaciongrupocolaborativo and the
        // group id as text. Solicitudes was emptied above so joining is offered again.
        ActividadPrincipal principal = entrar("laura", "padel123", "messagetype", "invitaciongrupocolaborativo", "messagecontent", String.valueOf(COMPETICION));
        // The home opens the group listing itself; siguiente takes that started activity.
        final ActividadColaborativaListado invitado = siguiente(principal, ActividadColaborativaListado.class);
        esperar(() -> lista(invitado, R.id.colaborativa_listViewGruposParaApuntarse) != null);
        assertEquals("Equipo de competición", grupo(invitado, R.id.colaborativa_listViewGruposParaApuntarse, 0).getNombre());
        ListView invitados = invitado.findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
        assertEquals(View.VISIBLE, invitados.getVisibility());
        // A fresh row view is built from the adapter to check the group picture, which appears
        // asynchronously, hence the wait.
        final View foto = invitados.getAdapter().getView(0, null, invitados).findViewById(R.id.colaborativa_imageViewFotografiaGrupo);
        esperar(() -> foto.getVisibility() == View.VISIBLE);
        pulsarFila(invitados, 0);
        pulsarBotonDialogo(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> grupoServidor(COMPETICION).getJSONArray("Solicitudes").length() == 1);
        // The new request comes from client id 1, Laura.
        assertEquals(1, grupoServidor(COMPETICION).getJSONArray("Solicitudes").getJSONObject(0).getInt("IdCliente"));
    }

    @Test
    public void chatPublicacionesFicherosUsuariosPartidasYRankingDeUnGrupo() throws Exception {
        // Marta's first group is MARTES, whose card and contents the rest of the test checks.
        final ActividadColaborativaListado listado = abrirGrupos("marta", "marta123");
        esperar(() -> lista(listado, R.id.colaborativa_listViewGrupos) != null);
        pulsarFila((ListView) listado.findViewById(R.id.colaborativa_listViewGrupos), 0);
        final ActividadColaborativa grupo = siguiente(listado, ActividadColaborativa.class);

        // the group's card
        esperar(() -> !texto(grupo, R.id.colaborativa_textViewTituloGrupo).isEmpty());
        assertEquals("Pádel de los martes", texto(grupo, R.id.colaborativa_textViewTituloGrupo));
        // Three members, matching the three rows of the members tab below.
        assertTrue(texto(grupo, R.id.colaborativa_textViewInformacionGrupo).contains("Usuarios: 3"));

        // chat: the messages, the button for older ones first; a blank text can't be sent
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 1).performClick();
        // Tab 1 shows flipper page 1, the chat.
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 1);
        ListAdapter chat = lista(grupo, R.id.colaborativa_listViewMensajes);
        // Row 0 is an entry with content "boton", the button that loads older messages, so real
        // messages start at row 1.
        assertEquals("boton", mensaje(chat, 0).getContenido());
        assertEquals("¿Quién se apunta el martes?", mensaje(chat, 1).getContenido());
        EditText texto = grupo.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        texto.setText("   ");
        // Whitespace-only text keeps the send button disabled.
        assertFalse(grupo.findViewById(R.id.colaborativa_buttonEnviarMensaje).isEnabled());
        texto.setText("Llevo bolas nuevas.");
        grupo.findViewById(R.id.colaborativa_buttonEnviarMensaje).performClick();
        // The sent message should add exactly one row to the count held before sending.
        final int enviados = chat.getCount() + 1;
        esperar(() -> lista(grupo, R.id.colaborativa_listViewMensajes).getCount() == enviados);
        assertEquals("Llevo bolas nuevas.", ultimoMensajeServidor(MARTES).getString("Contenido"));
        // 3 is Marta's client id as the server records the author.
        assertEquals(3, ultimoMensajeServidor(MARTES).getInt("IdAutor"));

        // Carlos writes from his phone; the chat push reaches the open chat (single-top) and
        // brings his message
        escribirComo("carlos", "carlos123", MARTES, "Perfecto, gracias.");
        // A push as the system would deliver it to the activity already open: type
        // notificacionchatgrupo with the group id as content.
        Intent push = new Intent(grupo, ActividadColaborativa.class);
        push.putExtra("messagetype", "notificacionchatgrupo");
        push.putExtra("messagecontent", MARTES);
        push.putExtra("mensaje", "Perfecto, gracias.");
        // Delivering the intent and then resuming is what a single-top activity sees when the push
        // arrives while it is shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(grupo, push);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(grupo);
        esperar(() -> lista(grupo, R.id.colaborativa_listViewMensajes).getCount() == enviados + 1);
        // Rows are 0-based, so with enviados rows before, Carlos's message lands at index
        // enviados.
        assertEquals("Perfecto, gracias.", mensaje(lista(grupo, R.id.colaborativa_listViewMensajes), enviados).getContenido());

        // posts, then one post's content
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 2).performClick();
        // Tab 2 shows page 2, the posts list.
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 2);
        assertEquals(2, lista(grupo, R.id.colaborativa_listViewPublicaciones).getCount());
        pulsarFila((ListView) grupo.findViewById(R.id.colaborativa_listViewPublicaciones), 1);
        // Tapping a post shows page 3, its content.
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 3);
        assertEquals("Normas del grupo", texto(grupo, R.id.colaborativa_textViewTituloPublicacion));

        // files, members, ranking
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 3).performClick();
        // From tab 3 on, tab n shows page n + 1, since page 3 holds a post's content: tab 3 is
        // page 4, tab 4 page 5, tab 6 page 7.
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 4);
        assertEquals(2, lista(grupo, R.id.colaborativa_listViewFicheros).getCount());
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 4).performClick();
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 5);
        assertEquals(3, lista(grupo, R.id.colaborativa_listViewUsuarios).getCount());
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 6).performClick();
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 7);
        // The ranking lists the same three members.
        assertEquals(3, lista(grupo, R.id.colaborativa_listViewRanking).getCount());

        // the group's open matches, by day; a match opens its card
        pestanya(grupo, R.id.colaborativa_linearLayoutMenuGrupo, 5).performClick();
        // Tab 5 shows page 6, the matches.
        esperar(() -> pagina(grupo, R.id.colaborativa_viewFlipperContenido) == 6);
        ListView partidas = grupo.findViewById(R.id.colaborativa_listViewPartidas);
        // Each of the two rows is a day, and each one holds its own nested list of that day's
        // matches.
        assertEquals(2, partidas.getAdapter().getCount());
        View dia = partidas.getAdapter().getView(0, null, partidas);
        ListView delDia = dia.findViewById(R.id.eventos_listViewEventosMes);
        delDia.getAdapter().getView(0, null, delDia).performClick();
        // Tapping a match starts the match card instead of showing another page.
        Intent abierta = shadowOf(grupo).getNextStartedActivity();
        assertEquals(ActividadPartidasInfoCentro.class.getName(), abierta.getComponent().getClassName());
        // The match travels as a serializable extra named "PartidaGrupo".
        assertEquals(1, ((RegistroListadoPartida) abierta.getSerializableExtra("PartidaGrupo")).GetIdPartida());
    }

    // ------------------------------------------------------------------

    /** Logs in from ActividadLogin and opens the groups from the home's side menu. */
    private static ActividadColaborativaListado abrirGrupos(String usuario, String contrasenya) throws Exception {
        Activity principal = entrar(usuario, contrasenya);
        // 19 is the side-menu index passed to abrirDesdeMenuLateral.
        return abrirDesdeMenuLateral(principal, 19, ActividadColaborativaListado.class);
    }

    private static void buscar(Activity listado, String texto) {
        EditText busqueda = listado.findViewById(R.id.colaborativa_editTextBusqueda);
        busqueda.setText(texto);
        // The search is fired through the keyboard's search action on the field, then inactivo
        // runs.
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        inactivo();
    }

    /** The options button of that row of my groups, then that option of its dialog. */
    private static void opcion(Activity listado, int fila, int opcion) {
        ListView lista = listado.findViewById(R.id.colaborativa_listViewGrupos);
        // The row view is built fresh from the adapter with no recycled view, and its options
        // button is clicked there.
        lista.getAdapter().getView(fila, null, lista).findViewById(R.id.colaborativa_botonDesapuntarseGrupo).performClick();
        inactivo();
        // The options dialog is the latest alert shown; opcion picks the item at that index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
        inactivo();
    }

    private static int posicion(Activity listado, String nombre) {
        ListAdapter lista = lista(listado, R.id.colaborativa_listViewGrupos);
        for (int i = 0; i < lista.getCount(); i++)
            if (((RegistroListadoGrupoColaborativo) lista.getItem(i)).getNombre().equals(nombre))
                return i;
        // -1 when no row has that name; callers pass the result straight to opcion or grupo.
        return -1;
    }

    private static View pestanya(Activity listado, int indice) {
        // The listing's top menu: index 0 is my groups, index 1 the groups to join.
        return pestanya(listado, R.id.colaborativa_linearLayoutMenu, indice);
    }

    private static View pestanya(Activity actividad, int idMenu, int indice) {
        // Tabs are looked up as direct children of the menu layout, in their layout order.
        return ((ViewGroup) actividad.findViewById(idMenu)).getChildAt(indice);
    }

    private static ListAdapter lista(Activity actividad, int id) {
        // Returns null until the screen sets an adapter, which is what the waits above test for.
        return ((ListView) actividad.findViewById(id)).getAdapter();
    }

    private static RegistroListadoGrupoColaborativo grupo(Activity actividad, int id, int fila) {
        return (RegistroListadoGrupoColaborativo) lista(actividad, id).getItem(fila);
    }

    private static RegistroListadoMensajesGrupoColaborativo mensaje(ListAdapter chat, int fila) {
        return (RegistroListadoMensajesGrupoColaborativo) chat.getItem(fila);
    }

    private static JSONObject grupoServidor(int id) throws Exception {
        // Reads the server's current data on each call, so it reflects the app's requests made so
        // far.
        JSONArray grupos = servidor().getDatos().getJSONArray("GruposColaborativos");
        for (int i = 0; i < grupos.length(); i++)
            if (grupos.getJSONObject(i).getInt("Id") == id)
                return grupos.getJSONObject(i);
        // null when no group has that id.
        return null;
    }

    private static JSONObject miembro(int idGrupo, int idCliente) throws Exception {
        JSONArray miembros = grupoServidor(idGrupo).getJSONArray("Miembros");
        for (int i = 0; i < miembros.length(); i++)
            if (miembros.getJSONObject(i).getInt("IdCliente") == idCliente)
                return miembros.getJSONObject(i);
        // null when the client isn't a member, which the test uses to assert a leave or a pending
        // request.
        return null;
    }

    private static JSONObject ultimoMensajeServidor(int idGrupo) throws Exception {
        JSONArray mensajes = grupoServidor(idGrupo).getJSONArray("Mensajes");
        // The last element is the newest; an empty Mensajes array makes getJSONObject(-1) throw.
        return mensajes.getJSONObject(mensajes.length() - 1);
    }

    /** Another member writes in the group's chat from his own device, over the stand-in's HTTP. */
    private static void escribirComo(String usuario, String contrasenya, int idGrupo, String texto) throws Exception {
        // The auth call sends no token headers and returns the token that the later calls send.
        String token = enviar("auth", "Autorizar", "{\"passcode\":\"passcode\"}", null, null);
        // A distinct deviceID makes this a login from a second device; its UserState is the
        // userToken for the chat call.
        JSONObject login = new JSONObject(enviar("cuenta", "LoginWithDeviceIdAndAppGUID",
                new JSONObject().put("user", usuario).put("password", contrasenya).put("deviceID", "otro").toString(), token, ""));
        JSONObject r = new JSONObject(enviar("EntornoColaborativo", "EnviarMensajeAChat",
                new JSONObject().put("idGrupo", idGrupo).put("mensaje", texto).toString(), token, login.getString("UserState")));
        // The server must report the message accepted.
        assertTrue(r.getBoolean("Correcto"));
    }

    private static String enviar(String servicio, String accion, String cuerpo, String token, String userToken) throws Exception {
        // For example, servicio "auth" and accion "Autorizar" post to the base URL plus
        // /services/mobi/appservices/v1/auth.svc/Autorizar.
        HttpURLConnection conexion = (HttpURLConnection) new URL(servidor().getUrlBase()
                + "/services/mobi/appservices/v1/" + servicio + ".svc/" + accion).openConnection();
        conexion.setRequestMethod("POST");
        conexion.setDoOutput(true);
        // Headers are set only when non-null; login passes an empty userToken, which is still
        // sent.
        if (token != null)
            conexion.setRequestProperty("token", token);
        if (userToken != null)
            conexion.setRequestProperty("userToken", userToken);
        OutputStream salida = conexion.getOutputStream();
        // The body is written as UTF-8 JSON text.
        salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
        salida.close();
        // On an HTTP error status getInputStream throws, so a rejected call fails the test here.
        InputStream entrada = conexion.getInputStream();
        ByteArrayOutputStream leido = new ByteArrayOutputStream();
        byte[] bufer = new byte[4096];
        // Reads until read returns -1 at end of stream, collecting the whole response.
        for (int n; (n = entrada.read(bufer)) > 0; )
            leido.write(bufer, 0, n);
        return leido.toString("UTF-8");
    }
}
