/*
 * Exercises the friends circle, public profiles and private messages under Robolectric, logging in
 * as a user and driving each screen through its views, dialogs and intents. Each test uses its own
 * login: laura (client 1), carlos (2) or marta (3). Actions such as accepting requests, reporting,
 * blocking and sending messages land in the ServidorClub JSON, which the helpers at the end
 * search. Asynchronous loads are awaited with esperar, either on an adapter appearing, a counter
 * text changing, a view-flipper page or a server record showing up, before anything is asserted.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.pestanya;
import static es.caldevo.matchpoint.Recorrido.pulsarBotonDialogo;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.ultimo;
import static es.caldevo.matchpoint.Recorrido.ultimoAviso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.servidor.ServidorClub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The friends circle, the public profile (friendship, message, block, report) and the
 * private messages, run from ActividadLogin as a user would, against the stand-in club server.
 * Each test logs in as a different user so that what one changes in the server does not touch
 * another.
 */
@RunWith(AppTestRunner.class)
public class CirculoYMensajesTest {

    /**
     * Set once for the class. Each test logs in as a different user, so the data one test writes
     * does not change what another test expects.
     */
    private static ServidorClub servidor;

    /**
     * Runs once per class and shares a single server across all the tests.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        servidor = Recorrido.servidor();
    }

    // ------------------------------------------------------------------ the friends circle

    @Test
    public void circuloAmigosSolicitudesYBusqueda() throws Exception {
        // laura is client 1: the messages she writes later are recorded with sender 1.
        Activity principal = Recorrido.entrar("laura", "padel123");
        final ActividadCirculo circulo = abrirDesdeMenuLateral(principal, 14, ActividadCirculo.class);

        // statistics and friends: Carlos, Lucía (family, "Hija") and Marta; two requests pending
        esperar(() -> lista(circulo, R.id.circulo_listViewResultados) != null);
        // The counters are text values, read as strings: three friends and two pending requests.
        assertEquals("3", texto(circulo, R.id.circulo_imageViewEstadisticasAmigos));
        assertEquals("2", texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes));
        ListAdapter amigos = lista(circulo, R.id.circulo_listViewResultados);
        assertEquals(3, amigos.getCount());
        assertEquals("Lucía Gómez", ((RegistroListadoAmigo) amigos.getItem(1)).GetNombre());
        // The family relation is shown for Lucía as "Hija".
        assertEquals("Hija", ((RegistroListadoAmigo) amigos.getItem(1)).GetRelacion());

        // requests tab: accept Javier's, turn down Pedro's
        pestanya(circulo, R.id.circulo_linearLayoutMenu, 1).performClick();
        esperar(() -> lista(circulo, R.id.colaborativa_listViewFicheros) != null);
        ListView peticiones = circulo.findViewById(R.id.colaborativa_listViewFicheros);
        assertEquals(2, peticiones.getAdapter().getCount());
        assertEquals("Javier Ortega", ((RegistroListadoAmigo) peticiones.getAdapter().getItem(0)).GetNombre());
        // Tapping a request opens a dialog: the positive button accepts it and the negative button
        // turns it down.
        pulsarFila(peticiones, 0);
        pulsarBotonDialogo(AlertDialog.BUTTON_POSITIVE);
        // The pending counter falls from 2 to 1 once the accept has gone through. sonAmigos then
        // finds the friendship between laura (1) and Javier (4), in either order.
        esperar(() -> "1".equals(texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes)));
        assertTrue(sonAmigos(1, 4));
        // With Javier's request handled, Pedro's request is now row 0, so the same position is
        // tapped again.
        pulsarFila(peticiones, 0);
        pulsarBotonDialogo(AlertDialog.BUTTON_NEGATIVE);
        esperar(() -> "0".equals(texto(circulo, R.id.circulo_imageViewEstadisticasSolicitudes)));
        // Turning a request down keeps its record, with Estado set to "rechazada", instead of
        // deleting it.
        assertEquals("rechazada", solicitud(2).getString("Estado"));
        // With no requests left, the empty-list notice shows.
        assertEquals(View.VISIBLE, circulo.findViewById(R.id.colaborativa_noHayFicheros).getVisibility());

        // search tab: an empty text sends nothing; "mart" finds Carlos Martín and Marta Sanz
        pestanya(circulo, R.id.circulo_linearLayoutMenu, 2).performClick();
        EditText busqueda = circulo.findViewById(R.id.circulo_editTextBusqueda);
        // An empty search sends nothing, and inactivo lets any pending work run. The result list
        // must still have no adapter.
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        inactivo();
        assertEquals(null, ((ListView) circulo.findViewById(R.id.circulo_listaBusquedaAmigos)).getAdapter());
        busqueda.setText("mart");
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs asynchronously, and results appear in the separate search list.
        esperar(() -> lista(circulo, R.id.circulo_listaBusquedaAmigos) != null);
        ListAdapter encontrados = lista(circulo, R.id.circulo_listaBusquedaAmigos);
        // "mart" matches both first name and surname: Carlos Martín and Marta Sanz, in that order.
        assertEquals(2, encontrados.getCount());
        assertEquals("Carlos Martín", ((RegistroListadoAmigo) encontrados.getItem(0)).GetNombre());
        assertEquals("Marta Sanz", ((RegistroListadoAmigo) encontrados.getItem(1)).GetNombre());
    }

    // ------------------------------------------------------------------ public profiles

    @Test
    public void perfilPublicoAmistadMensajeBloqueoYDenuncia() throws Exception {
        // carlos is client 2, which the report record below shows as its IdCliente.
        Activity principal = Recorrido.entrar("carlos", "carlos123");
        final ActividadCirculo circulo = abrirDesdeMenuLateral(principal, 14, ActividadCirculo.class);
        esperar(() -> lista(circulo, R.id.circulo_listViewResultados) != null);

        // find Pedro (not in Carlos's circle) and open his public profile
        pestanya(circulo, R.id.circulo_linearLayoutMenu, 2).performClick();
        EditText busqueda = circulo.findViewById(R.id.circulo_editTextBusqueda);
        busqueda.setText("pedro");
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar(() -> lista(circulo, R.id.circulo_listaBusquedaAmigos) != null);
        pulsarFila((ListView) circulo.findViewById(R.id.circulo_listaBusquedaAmigos), 0);
        final ActividadPerfilPublico perfil = siguiente(circulo, ActividadPerfilPublico.class);
        esperar(() -> !texto(perfil, R.id.circulo_textViewNombrePerfilPublico).isEmpty());
        assertEquals("Pedro Alonso", texto(perfil, R.id.circulo_textViewNombrePerfilPublico));
        // The player number is shown zero-padded to six digits.
        assertEquals("000106", texto(perfil, R.id.circulo_textViewNumeroJugadorPerfilPublico));
        assertEquals("Valladolid", texto(perfil, R.id.circulo_textViewCiudadPerfilPublico));
        // not in his circle: his e-mail stays private
        assertEquals("", texto(perfil, R.id.circulo_textViewEmailPerfilPublico));

        // options: friendship, message, block, report
        perfil.findViewById(R.id.circulo_imageViewOpcionesPErfilPublico).performClick();
        AlertDialog opciones = ShadowAlertDialog.getLatestAlertDialog();
        // The options list has four entries: 0 friendship, 1 message, 2 block, 3 report.
        assertEquals(4, opciones.getListView().getAdapter().getCount());
        assertEquals("Solicitar amistad", opciones.getListView().getAdapter().getItem(0).toString());
        shadowOf(opciones).clickOnItem(0);
        // The request from 2 to Pedro (6) is sent asynchronously. The test waits for the pending
        // record and then for the confirmation notice.
        esperar(() -> solicitudPendiente(2, 6) != null);
        esperar(() -> "Petición enviada correctamente.".equals(ultimoAviso()));

        // again: a request is already pending, which the app says
        final ActividadPerfilPublico perfil2 = abrirPerfil(circulo, 6);
        perfil2.findViewById(R.id.circulo_imageViewOpcionesPErfilPublico).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A second request while one is pending is refused, and the refusal comes as a notice.
        esperar(() -> "Ya hay una solicitud de amistad pendiente con este jugador.".equals(ultimoAviso()));

        // send a message: the messages screen opens on the thread with Pedro
        final ActividadPerfilPublico perfil3 = abrirPerfil(circulo, 6);
        perfil3.findViewById(R.id.circulo_imageViewOpcionesPErfilPublico).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The message option opens ActividadMensajes directly, passing Pedro's id and name so that
        // it opens on his thread.
        Intent aMensajes = shadowOf(perfil3).getNextStartedActivity();
        assertEquals(ActividadMensajes.class.getName(), aMensajes.getComponent().getClassName());
        assertEquals(6, aMensajes.getIntExtra("IdCliente", 0));
        assertEquals("Pedro Alonso", aMensajes.getStringExtra("Nombre"));

        // report (reason "Violencia") and block
        perfil3.findViewById(R.id.circulo_imageViewOpcionesPErfilPublico).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // The first click picks "report", which opens a list of reasons. The second picks index 3,
        // which the server records as "Violencia".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Denuncias may not exist until the first report, so the wait checks for the array before
        // reading its length.
        esperar(() -> servidor.getDatos().optJSONArray("Denuncias") != null && servidor.getDatos().getJSONArray("Denuncias").length() == 1);
        JSONObject denuncia = servidor.getDatos().getJSONArray("Denuncias").getJSONObject(0);
        assertEquals(2, denuncia.getInt("IdCliente"));
        assertEquals(6, denuncia.getInt("IdDenunciado"));
        assertEquals("Violencia", denuncia.getString("Comentarios"));
        perfil3.findViewById(R.id.circulo_imageViewOpcionesPErfilPublico).performClick();
        // Item 2 blocks Pedro. bloqueo(2, 6) becomes true once the server records it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        esperar(() -> bloqueo(2, 6));
    }

    // ------------------------------------------------------------------ private messages

    @Test
    public void mensajesHilosSistemaBuzonYRespuesta() throws Exception {
        Activity principal = Recorrido.entrar("laura", "padel123");
        // Side-menu entry 8 opens the messages screen.
        final ActividadMensajes mensajes = abrirDesdeMenuLateral(principal, 8, ActividadMensajes.class);

        // conversations: the club's system messages first, then Carlos (latest) and Marta;
        // one unread mailbox message
        esperar(() -> lista(mensajes, R.id.mensajes_listViewHilos) != null);
        ListView hilos = mensajes.findViewById(R.id.mensajes_listViewHilos);
        // The club's system thread comes first, then the people by latest message: Carlos, then
        // Marta.
        assertEquals(3, hilos.getAdapter().getCount());
        assertEquals("Mensajes del club", ((RegistroListadoAmigo) hilos.getAdapter().getItem(0)).GetNombre());
        assertEquals("Carlos Martín", ((RegistroListadoAmigo) hilos.getAdapter().getItem(1)).GetNombre());
        assertEquals("Marta Sanz", ((RegistroListadoAmigo) hilos.getAdapter().getItem(2)).GetNombre());
        // One mailbox message is unread, so the badge shows "1".
        assertEquals("1", texto(mensajes, R.id.mensajes_textViewNumeroNoLeidos));
        assertEquals(View.VISIBLE, mensajes.findViewById(R.id.mensajes_textViewNumeroNoLeidos).getVisibility());

        // the thread with Carlos: three messages; an empty one is refused, a real one is written
        pulsarFila(hilos, 1);
        // Page 1 of the flipper is the open thread.
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 1);
        ListView hilo = mensajes.findViewById(R.id.mensajes_listViewMensajesHilo);
        assertEquals(3, hilo.getAdapter().getCount());
        // Item 2, the last of the three messages, is Carlos's latest.
        assertEquals("Llevo yo las bolas.", ((RegistroListadoMensajesGrupoColaborativo) hilo.getAdapter().getItem(2)).getContenido());
        ((ViewGroup) mensajes.findViewById(R.id.mensajes_linearLayoutEscribirMensaje)).getChildAt(1).performClick();
        // The send button was tapped with an empty box, so the app shows its error notice and adds
        // nothing.
        esperar(() -> "Error al enviar el mensaje.".equals(ultimoAviso()));
        ((EditText) mensajes.findViewById(R.id.mensajes_editTextMensajeAEnviar)).setText("Perfecto, hasta el jueves");
        ((ViewGroup) mensajes.findViewById(R.id.mensajes_linearLayoutEscribirMensaje)).getChildAt(1).performClick();
        // The list growing from 3 to 4 shows the send went through; the new record is then read
        // from the server.
        esperar(() -> hilo.getAdapter().getCount() == 4);
        // ultimo gives the newest private message: laura (1) writing to Carlos (2).
        JSONObject escrito = ultimo(servidor.getDatos().getJSONArray("MensajesPrivados"));
        assertEquals(1, escrito.getInt("IdRemitente"));
        assertEquals(2, escrito.getInt("IdDestinatario"));
        assertEquals("Perfecto, hasta el jueves", escrito.getString("Contenido"));

        // back to the conversations, then the system thread (read only)
        mensajes.onBackPressed();
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 0);
        pulsarFila((ListView) mensajes.findViewById(R.id.mensajes_listViewHilos), 0);
        // The system thread holds two messages. The wait needs both the page and the count,
        // because the thread list is reused.
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 1
                && ((ListView) mensajes.findViewById(R.id.mensajes_listViewMensajesHilo)).getAdapter().getCount() == 2);
        // The system thread is read-only, so the writing bar is hidden.
        assertEquals(View.GONE, mensajes.findViewById(R.id.mensajes_linearLayoutEscribirMensaje).getVisibility());

        // mailbox: open the unread message (it becomes read) and answer it
        mensajes.onBackPressed();
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 0);
        pestanya(mensajes, R.id.mensajes_linearLayoutMenu, 1).performClick();
        // The mailbox tab is flipper page 2, and opening a message moves to page 4.
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 2);
        ListView recibidos = mensajes.findViewById(R.id.mensajes_listViewRecibidos);
        assertEquals(2, recibidos.getAdapter().getCount());
        // Row 0 is the unread message, marked "no_leido".
        assertEquals("no_leido", ((RegistroListadoMensajes) recibidos.getAdapter().getItem(0)).GetEstado());
        pulsarFila(recibidos, 0);
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 4);
        assertEquals("Liga de otoño", texto(mensajes, R.id.mensajes_textViewAsuntoFichaMensaje));
        // Opening the unread message marks it read, which hides the unread badge.
        assertEquals(View.GONE, mensajes.findViewById(R.id.mensajes_textViewNumeroNoLeidos).getVisibility());
        mensajes.findViewById(R.id.mensajes_buttonResponderMensaje).performClick();
        // The reply's subject is the original subject with "RE: " in front.
        assertEquals("RE: Liga de otoño", texto(mensajes, R.id.mensajes_editTextAsuntoRespuesta));
        ((EditText) mensajes.findViewById(R.id.mensajes_editTextContenidoRespuesta)).setText("Sí, apúntanos.");
        ((ViewGroup) mensajes.findViewById(R.id.mensajes_editTextContenidoRespuesta).getParent()).getChildAt(2).performClick();
        // Once the reply is sent, the screen returns to the mailbox page, 2. The newest mailbox
        // record then holds the reply from 1 to 2.
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 2);
        JSONObject respuesta = ultimo(servidor.getDatos().getJSONArray("MensajesBuzon"));
        assertEquals(1, respuesta.getInt("IdRemitente"));
        assertEquals(2, respuesta.getInt("IdDestinatario"));
        assertEquals("RE: Liga de otoño", respuesta.getString("Asunto"));
        assertEquals("Sí, apúntanos.", respuesta.getString("Contenido"));
        // The first mailbox message, the one opened, is now marked Leido on the server.
        assertTrue(servidor.getDatos().getJSONArray("MensajesBuzon").getJSONObject(0).getBoolean("Leido"));
    }

    // ------------------------------------------------------------------ rules the screens rest on

    @Test
    public void bloquearDesdeUnHiloLoQuitaDeLasConversacionesYNoDejaEscribir() throws Exception {
        // marta is client 3. bloqueo(3, 1) below checks that she blocked laura.
        Activity principal = Recorrido.entrar("marta", "marta123");
        final ActividadMensajes mensajes = abrirDesdeMenuLateral(principal, 8, ActividadMensajes.class);
        esperar(() -> lista(mensajes, R.id.mensajes_listViewHilos) != null);
        ListView hilos = mensajes.findViewById(R.id.mensajes_listViewHilos);
        assertEquals(1, hilos.getAdapter().getCount());
        assertEquals("Laura Gómez", ((RegistroListadoAmigo) hilos.getAdapter().getItem(0)).GetNombre());

        // the moderation button of Laura's row: block
        View fila = hilos.getAdapter().getView(0, null, hilos);
        View moderacion = fila.findViewById(R.id.mensajes_relativeLayoutOpcionesModeracion);
        assertEquals(View.VISIBLE, moderacion.getVisibility());
        // The handler is called directly with the moderation view, because the row from getView is
        // not attached to the list.
        mensajes.buttonOpcionesModeracion_Click(moderacion);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Blocking records the block and removes Laura's thread, leaving zero conversations and
        // showing the empty notice.
        esperar(() -> bloqueo(3, 1) && ((ListView) mensajes.findViewById(R.id.mensajes_listViewHilos)).getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, mensajes.findViewById(R.id.mensajes_noHayHilos).getVisibility());

        // opening the thread with Laura again (as after a share): writing is refused
        Intent intent = new Intent(mensajes, ActividadMensajes.class);
        intent.putExtra("IdCliente", 1);
        // An IdCliente extra opens the screen straight on that thread, page 1.
        final ActividadMensajes otra = construir(ActividadMensajes.class, intent);
        esperar(() -> pagina(otra, R.id.mensajes_viewFlipperContenido) == 1);
        ((EditText) otra.findViewById(R.id.mensajes_editTextMensajeAEnviar)).setText("Hola");
        // The count of private messages is taken before the send, so it can be compared after the
        // refusal.
        int antes = servidor.getDatos().getJSONArray("MensajesPrivados").length();
        ((ViewGroup) otra.findViewById(R.id.mensajes_linearLayoutEscribirMensaje)).getChildAt(1).performClick();
        esperar(() -> "Error al enviar el mensaje.".equals(ultimoAviso()));
        // The send was refused with the error notice, and no record was added.
        assertEquals(antes, servidor.getDatos().getJSONArray("MensajesPrivados").length());
    }

    // ------------------------------------------------------------------ screens

    private ActividadPerfilPublico abrirPerfil(Activity desde, int idCliente) throws Exception {
        Intent intent = new Intent(desde, ActividadPerfilPublico.class);
        intent.putExtra("idCliente", idCliente);
        final ActividadPerfilPublico perfil = construir(ActividadPerfilPublico.class, intent);
        esperar(() -> !texto(perfil, R.id.circulo_textViewNombrePerfilPublico).isEmpty());
        return perfil;
    }


    /**
     * Returns the list's adapter, or null while the list has not loaded yet. Callers use the null
     * as a readiness check.
     */
    private static ListAdapter lista(Activity actividad, int id) {
        return ((ListView) actividad.findViewById(id)).getAdapter();
    }

    // ------------------------------------------------------------------ the stand-in's state

    private static boolean sonAmigos(int a, int b) throws Exception {
        JSONArray amistades = servidor.getDatos().getJSONArray("Amistades");
        for (int i = 0; i < amistades.length(); i++) {
            JSONObject amistad = amistades.getJSONObject(i);
            if ((amistad.getInt("IdCliente1") == a && amistad.getInt("IdCliente2") == b)
                    || (amistad.getInt("IdCliente1") == b && amistad.getInt("IdCliente2") == a))
                return true;
        }
        return false;
    }

    /**
     * Finds a friendship request by its own Id and returns it whatever its state; it returns null
     * when no request matches.
     */
    private static JSONObject solicitud(int id) throws Exception {
        JSONArray solicitudes = servidor.getDatos().getJSONArray("SolicitudesAmistad");
        for (int i = 0; i < solicitudes.length(); i++)
            if (solicitudes.getJSONObject(i).getInt("Id") == id)
                return solicitudes.getJSONObject(i);
        return null;
    }

    /**
     * Matches sender, receiver and the state "pendiente"; a request that was accepted or turned
     * down is not returned.
     */
    private static JSONObject solicitudPendiente(int de, int para) throws Exception {
        JSONArray solicitudes = servidor.getDatos().getJSONArray("SolicitudesAmistad");
        for (int i = 0; i < solicitudes.length(); i++) {
            JSONObject s = solicitudes.getJSONObject(i);
            if (s.getInt("IdRemitente") == de && s.getInt("IdDestinatario") == para && s.getString("Estado").equals("pendiente"))
                return s;
        }
        return null;
    }

    /**
     * Bloqueos may be missing before any block, hence optJSONArray and the null check in the loop.
     * A block counts in one direction only, from quien to aQuien.
     */
    private static boolean bloqueo(int quien, int aQuien) throws Exception {
        JSONArray bloqueos = servidor.getDatos().optJSONArray("Bloqueos");
        for (int i = 0; bloqueos != null && i < bloqueos.length(); i++)
            if (bloqueos.getJSONObject(i).getInt("IdCliente") == quien && bloqueos.getJSONObject(i).getInt("IdBloqueado") == aQuien)
                return true;
        return false;
    }

}
