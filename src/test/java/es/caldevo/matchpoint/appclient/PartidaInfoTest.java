package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.Recorrido.abrirDesdeMenuLateral;
import static es.caldevo.matchpoint.Recorrido.aviso;
import static es.caldevo.matchpoint.Recorrido.capa;
import static es.caldevo.matchpoint.Recorrido.cargando;
import static es.caldevo.matchpoint.Recorrido.construir;
import static es.caldevo.matchpoint.Recorrido.dialogo;
import static es.caldevo.matchpoint.Recorrido.entrar;
import static es.caldevo.matchpoint.Recorrido.esperar;
import static es.caldevo.matchpoint.Recorrido.inactivo;
import static es.caldevo.matchpoint.Recorrido.lista;
import static es.caldevo.matchpoint.Recorrido.mensaje;
import static es.caldevo.matchpoint.Recorrido.pagina;
import static es.caldevo.matchpoint.Recorrido.precio;
import static es.caldevo.matchpoint.Recorrido.pulsarFila;
import static es.caldevo.matchpoint.Recorrido.pulsarPartida;
import static es.caldevo.matchpoint.Recorrido.servidor;
import static es.caldevo.matchpoint.Recorrido.siguiente;
import static es.caldevo.matchpoint.Recorrido.texto;
import static es.caldevo.matchpoint.Recorrido.textoDe;
import static es.caldevo.matchpoint.Recorrido.volverDelPagoSinPagar;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A match: see it and join it (extras, balance, promotion code, bono, card), ask to join
 * a private match (its creator rejects and accepts requests), leave a match, join and leave its
 * waiting list, the match chat, challenge players, enter and see a result, and
 * a player's Play profile, from ActividadLogin through the matches list or the messages, against
 * the stand-in club server. Each test writes with its own members (partidainfo1..9) and matches
 * (101..110); the Play profile is read from a match of the club's data (Javier's).
 */
@RunWith(AppTestRunner.class)
public class PartidaInfoTest {

    private static final int MENU_PARTIDAS = 12;
    private static final int MENU_MENSAJES = 8;
    /** Tabs of the matches screen (tag of its top menu). */
    private static final int ABIERTAS = 0, MIAS = 1, DE_AMIGOS = 2, JUGADAS = 3, SIN_RESULTADO = 4;

    // ------------------------------------------------------------------ seeing and joining a match

    /**
     * Olga opens an open match from the list: the court, the hours, Walter in team A, the remarks.
     * She takes a place in team B (position Derecha), adds a rented racket (6 + 3), has to accept
     * the contract policy before choosing how to pay, and pays with her balance (25 → 16).
     */
    @Test
    public void verUnaPartidaYApuntarseConUnProductoPagandoConSaldo() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo1", "partidainfo123");
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, ABIERTAS, 101);

        assertEquals("Hebrón Pabellón Norte", texto(info, R.id.partidas_textViewRecursoDetalles));
        assertEquals("Pista Norte 1", texto(info, R.id.partidas_textViewDetallesTipoPista));
        assertTrue(texto(info, R.id.partidas_textViewHorarioDetalles).endsWith("09:00-10:30"));
        assertEquals("Walter", textoDe(plaza(info, 'A', 0), R.id.partidas_textViewNombreJugador));
        assertEquals(View.VISIBLE, plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).getVisibility());
        menu(info, 2);
        // Page 4 of the flipper holds the remarks.
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 4 && libre(info));
        assertEquals("Traed pelotas nuevas.", texto(info, R.id.partidas_info_textViewObservaciones));
        menu(info, 0);

        // a place in team B, as Derecha
        plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).performClick();
        // Taking a place opens the payment page (1) with the position dialog on top.
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 1 && libre(info) && dialogo() != null);
        elegir("Derecha");
        assertEquals(info.getString(R.string.partidasTextoEquipo) + " B | Derecha", texto(info, R.id.partidas_textViewEquipoPago));
        // The only concept so far is the place itself.
        assertEquals(1, ((ListView) info.findViewById(R.id.partidas_listViewConceptos)).getAdapter().getCount());

        // a rented racket
        info.findViewById(R.id.partidas_buttonAnyadirProducto).performClick();
        esperar(() -> dialogo() != null && dialogo().findViewById(R.id.productos_listViewProductos) != null && !cargando());
        AlertDialog extras = dialogo();
        ListView productos = extras.findViewById(R.id.productos_listViewProductos);
        pulsarFila(productos, 0);
        extras.findViewById(R.id.productos_buttonUsarProducto).performClick();
        inactivo();
        // 6 for the place plus 3 for the racket.
        assertEquals(precio(9), texto(info, R.id.partidas_textViewConceptosTotal));

        // the contract policy first (the mistake the code checks for), then the balance
        info.findViewById(R.id.partidas_buttonVerOpciones).performClick();
        inactivo();
        View pago = capa(info);
        pago.findViewById(R.id.AlertaOpcionesPago_linearLayout_saldo).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // The balance is picked with the policy unchecked; the selection is refused with this
        // notice and the options stay open.
        assertEquals(info.getString(R.string.textoDebesAceptarCondicionesDeUso), aviso());
        pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        // The place is confirmed once the dialog offers to see the match.
        esperar(() -> libre(info) && dialogo() != null && dialogo().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && info.getString(R.string.partidasTextoVerPartida).equals(dialogo().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));

        // Logins map to member ids as 100 + N in these checks: partidainfo1 is 101, partidainfo2
        // is 102, partidainfo6 is 106 (IdAutor) and partidainfo8 is 108 (IdRetador).
        JSONObject olga = jugador(partida(101), 101);
        assertEquals("B", olga.getString("Equipo"));
        assertEquals("Derecha", olga.getString("Posicion"));
        assertEquals("saldo", olga.getString("FormaPago"));
        // 9 = the place's 6 + the racket's 3.
        assertEquals(9.0, olga.getDouble("Importe"), 0.001);
        assertTrue(olga.getBoolean("Pagado"));
        // 25 − 9 = 16.
        assertEquals(16.0, usuario(101).getDouble("Saldo"), 0.001);

        // "see the match": she is in team B now
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> libre(info) && pagina(info, R.id.partidas_viewFlipperContenido) == 0
                && "Olga".equals(textoDe(plaza(info, 'B', 0), R.id.partidas_textViewNombreJugador)));
        // Her own place now offers to cancel her participation.
        assertEquals(View.VISIBLE, plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesAnular).getVisibility());
    }

    /**
     * The ways to pay a place, with Ramiro (balance 0.50, a bono of two uses): a code of three
     * letters that does not exist, then HEBRON5 (6 - 5), the balance short of the rest (it pays its
     * part and the rest is left to pay at the centre); a bono that pays it all (the app offers to
     * finish); by card, where the club's checkout answers unpaid: the app says so and the place
     * waits for the payment, which only the billing service settles.
     */
    @Test
    public void pagarConCodigoSaldoCortoBonoYTarjeta() throws Exception {
        entrar("partidainfo2", "partidainfo223");

        // promotion code and balance
        final ActividadPartidasInfoCentro conCodigo = partidaDirecta(102);
        apuntarseEnB(conCodigo);
        pagar(conCodigo, R.id.AlertaOpcionesPago_linearLayout_codigos, true);
        AlertDialog codigo = dialogo();
        ((EditText) codigo.findViewById(R.id.codigos_editViewCodigo)).setText("PAD");
        // Three letters are enough for the button to be enabled; the server is what refuses the
        // code.
        assertTrue(codigo.findViewById(R.id.codigos_botonSeleccionar).isEnabled());
        codigo.findViewById(R.id.codigos_botonSeleccionar).performClick();
        // An unknown code adds no discount line; the concepts stay at the single place.
        esperar(() -> aviso().contains(conCodigo.getString(R.string.textoNoSePuedeUsarCodigo)) && libre(conCodigo));
        assertEquals(1, ((ListView) conCodigo.findViewById(R.id.partidas_listViewConceptos)).getAdapter().getCount());
        // false here because the contract policy was already checked on this screen; checking it
        // again would toggle it off.
        pagar(conCodigo, R.id.AlertaOpcionesPago_linearLayout_codigos, false);
        codigo = dialogo();
        ((EditText) codigo.findViewById(R.id.codigos_editViewCodigo)).setText("HEBRON5");
        codigo.findViewById(R.id.codigos_botonSeleccionar).performClick();
        // HEBRON5 takes 5 off the 6 of the place: 6 − 5 = 1.
        esperar(() -> precio(1).equals(texto(conCodigo, R.id.partidas_textViewConceptosTotal)) && libre(conCodigo));
        pagar(conCodigo, R.id.AlertaOpcionesPago_linearLayout_saldo, false);
        // A balance of 0.50 covers part of the 1: 1 − 0.5 = 0.5 is still to pay.
        assertEquals(precio(0.5), texto(conCodigo, R.id.partidas_textViewConceptosTotal));
        // Something is still owed, so the payment page stays (page 1).
        assertEquals(1, pagina(conCodigo, R.id.partidas_viewFlipperContenido));
        pagar(conCodigo, R.id.AlertaOpcionesPago_linearLayout_centro, false);
        esperar(() -> confirmada(conCodigo));
        JSONObject ramiro = jugador(partida(102), 102);
        assertEquals("centro", ramiro.getString("FormaPago"));
        // The 0.5 left is what the centre will charge, so the place is not yet paid.
        assertEquals(0.5, ramiro.getDouble("Importe"), 0.001);
        assertFalse(ramiro.getBoolean("Pagado"));
        assertEquals(0.0, usuario(102).getDouble("Saldo"), 0.001);

        // bono: nothing left to pay, the app offers to finish
        final ActividadPartidasInfoCentro conBono = partidaDirecta(103);
        apuntarseEnB(conBono);
        pagar(conBono, R.id.AlertaOpcionesPago_linearLayout_bonos, true);
        esperar(() -> capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView) != null && libre(conBono));
        ListView bonos = capa(conBono).findViewById(R.id.AlertaSeleccionBonos_listView);
        assertEquals(1, bonos.getAdapter().getCount());
        pulsarFila(bonos, 0);
        // A bono that covers the whole amount leaves 0 to pay, so the app asks to continue instead
        // of showing more options.
        esperar(() -> dialogo() != null && conBono.getString(R.string.textoContinuarConLaReserva).equals(titulo(dialogo())) && libre(conBono));
        assertEquals(precio(0), texto(conBono, R.id.partidas_textViewConceptosTotal));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> confirmada(conBono));
        ramiro = jugador(partida(103), 102);
        assertEquals(0.0, ramiro.getDouble("Importe"), 0.001);
        assertTrue(ramiro.getBoolean("Pagado"));
        // Bono 101 had two uses; this place spent one.
        assertEquals(1, porId("Bonos", 101).getInt("UsosRestantes"));

        // card: the checkout answers unpaid
        final ActividadPartidasInfoCentro conTarjeta = partidaDirecta(104);
        apuntarseEnB(conTarjeta);
        pagar(conTarjeta, R.id.AlertaOpcionesPago_linearLayout_tarjeta, true);
        // Page 8 holds the WebView of the card checkout.
        esperar(() -> pagina(conTarjeta, R.id.partidas_viewFlipperContenido) == 8 && libre(conTarjeta));
        volverDelPagoSinPagar((WebView) conTarjeta.findViewById(R.id.reservas_webView));
        // The text is whatever the app maps from error code 305.
        assertEquals(conTarjeta.getString(es.caldevo.matchpoint.utils.Utils.ObtenerMensajeErrorPorCodigo(305)), mensaje(dialogo()));
        ramiro = jugador(partida(104), 102);
        // Only the billing service settles a card payment, so the place waits with PagoPendiente
        // set and Pagado still false.
        assertTrue(ramiro.getBoolean("PagoPendiente"));
        assertFalse(ramiro.getBoolean("Pagado"));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inactivo();
        // Accepting the unpaid notice closes the match screen.
        assertTrue(conTarjeta.isFinishing());
    }

    // ------------------------------------------------------------------ asking to join a private match

    /**
     * Sofía sent Teodoro her private match. He opens it from the message, cannot join it directly
     * and asks for a place (cancelling the first time). Sofía opens it from her matches: there are
     * requests; she rejects Zacarías's and accepts Teodoro's, who is then in team B.
     */
    @Test
    public void pedirEntrarEnUnaPartidaPrivadaYAceptarORechazarPeticiones() throws Exception {
        ActividadPrincipal principal = entrar("partidainfo4", "partidainfo423");
        final ActividadMensajes mensajes = abrirDesdeMenuLateral(principal, MENU_MENSAJES, ActividadMensajes.class);
        esperar(() -> ((ListView) mensajes.findViewById(R.id.mensajes_listViewHilos)).getAdapter() != null);
        ListView hilos = mensajes.findViewById(R.id.mensajes_listViewHilos);
        // The last thread with that name wins; conSofia stays −1 if there is none.
        int conSofia = -1;
        for (int i = 0; i < hilos.getAdapter().getCount(); i++)
            if (((RegistroListadoAmigo) hilos.getAdapter().getItem(i)).GetNombre().equals("Sofía Lara"))
                conSofia = i;
        pulsarFila(hilos, conSofia);
        esperar(() -> pagina(mensajes, R.id.mensajes_viewFlipperContenido) == 1);
        ListView hilo = mensajes.findViewById(R.id.mensajes_listViewMensajesHilo);
        // The first message of the thread is the match card Sofía sent.
        View tarjeta = hilo.getAdapter().getView(0, null, hilo);
        assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida).getVisibility());
        tarjeta.findViewById(R.id.colaborativa_buttonVerPartida).performClick();
        final ActividadPartidasInfoCentro info = siguiente(mensajes, ActividadPartidasInfoCentro.class);
        esperarPartida(info);
        assertEquals("Sofía", textoDe(plaza(info, 'A', 0), R.id.partidas_textViewNombreJugador));

        // a free place asks for access: not now, then yes
        plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).performClick();
        inactivo();
        assertEquals(info.getString(R.string.partidasNoPuedesapuntarte), titulo(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        inactivo();
        // Cancelling writes no request.
        assertNull(solicitud(105, 104));
        plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).performClick();
        inactivo();
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> info.getString(R.string.circuloPeticionEnviadaCorrectamente).equals(aviso()) && libre(info));
        assertEquals("pendiente", solicitud(105, 104).getString("Estado"));
        assertEquals("B", solicitud(105, 104).getString("Equipo"));

        // Sofía: her match has requests
        ActividadPartidas partidas = abrirPartidas("partidainfo3", "partidainfo323");
        final ActividadPartidasInfoCentro suya = abrirPartida(partidas, MIAS, 105);
        assertEquals(suya.getString(R.string.partidaPeticionesAccesoDisponibles), titulo(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> capa(suya).findViewById(R.id.AlertaSolicitudesIngreso_listView) != null && libre(suya));
        final ListView peticiones = capa(suya).findViewById(R.id.AlertaSolicitudesIngreso_listView);
        assertEquals(2, peticiones.getAdapter().getCount());
        // The order of the requests is not assumed; Zacarías's row is found by name.
        int zacarias = nombrePeticion(peticiones, 0).equals("Zacarías Paz") ? 0 : 1;
        assertEquals("Teodoro Vidal", nombrePeticion(peticiones, 1 - zacarias));

        peticiones.getAdapter().getView(zacarias, null, peticiones).findViewById(R.id.peticionIngreso_buttonRechazar).performClick();
        inactivo();
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> suya.getString(R.string.partidasSolicitudRechazadaCorrectamente).equals(aviso()) && !cargando());
        // The rejected request leaves the list, so Teodoro's is the one left at position 0.
        assertEquals(1, peticiones.getAdapter().getCount());
        assertEquals("rechazada", solicitud(105, 110).getString("Estado"));

        peticiones.getAdapter().getView(0, null, peticiones).findViewById(R.id.peticionIngreso_buttonAceptar).performClick();
        inactivo();
        assertEquals("Teodoro Vidal", mensaje(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> libre(suya) && "Teodoro".equals(textoDe(plaza(suya, 'B', 0), R.id.partidas_textViewNombreJugador)));
        assertEquals("aceptada", solicitud(105, 104).getString("Estado"));
        assertEquals("B", jugador(partida(105), 104).getString("Equipo"));
    }

    // ------------------------------------------------------------------ leaving a match and its waiting list

    /**
     * Úrsula leaves her match (saying no the first time she is asked): her place is free again and
     * Walter stays. In a full match where her friend Walter plays she joins the waiting list and
     * leaves it from the match reopened.
     */
    @Test
    public void anularLaParticipacionYEntrarYSalirDeLaListaDeEspera() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo5", "partidainfo523");
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, MIAS, 106);
        assertEquals("Úrsula", textoDe(plaza(info, 'A', 0), R.id.partidas_textViewNombreJugador));

        plaza(info, 'A', 0).findViewById(R.id.partidas_buttonDetallesAnular).performClick();
        inactivo();
        elegir(info.getString(R.string.textoAnularParticipacion));
        assertEquals(info.getString(R.string.partidasTextoPreguntaCancelarParticipacion), mensaje(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        inactivo();
        // Saying no leaves her in the match.
        assertNotNull(jugador(partida(106), 105));

        plaza(info, 'A', 0).findViewById(R.id.partidas_buttonDetallesAnular).performClick();
        inactivo();
        elegir(info.getString(R.string.textoAnularParticipacion));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> info.getString(R.string.partidasTextoParticipacionAnuladaCorrectamente).equals(aviso()) && libre(info)
                && plaza(info, 'A', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).getVisibility() == View.VISIBLE);
        // Only her place is freed; Walter (107) is still in the match.
        assertNull(jugador(partida(106), 105));
        assertNotNull(jugador(partida(106), 107));
        assertEquals("Walter", textoDe(plaza(info, 'B', 0), R.id.partidas_textViewNombreJugador));

        // a full match of her friend Walter: its waiting list
        final ActividadPartidasInfoCentro llena = abrirPartida(partidas, DE_AMIGOS, 107);
        llena.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        // Before joining the waiting list, the option to leave it is not offered.
        assertFalse(opciones().contains(llena.getString(R.string.partidasBotonDespuntarme)));
        elegir(llena.getString(R.string.partidasBotonListaEspera));
        esperar(() -> llena.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente).equals(aviso()) && libre(llena));
        // Úrsula is member 105 and is first on the match's waiting list.
        assertEquals(105, partida(107).getJSONArray("ListaEspera").getJSONObject(0).getInt("IdCliente"));

        // reopened, the match knows that she waits: she leaves its list
        final ActividadPartidasInfoCentro otraVez = abrirPartida(partidas, DE_AMIGOS, 107);
        otraVez.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        elegir(otraVez.getString(R.string.partidasBotonDespuntarme));
        esperar(() -> otraVez.getString(R.string.EventosTextoDesapuntadoCorrectamente).equals(aviso()) && libre(otraVez));
        assertEquals(0, partida(107).getJSONArray("ListaEspera").length());
    }

    // ------------------------------------------------------------------ the match chat

    /**
     * Valentín opens the chat of his match: Walter's and his messages. A text of blanks cannot be
     * sent; his message is written, and coming back to the chat shows it once.
     */
    @Test
    public void elChatDeLaPartida() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo6", "partidainfo623");
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, MIAS, 108);
        menu(info, 1);
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 5 && libre(info));
        final ListView chat = info.findViewById(R.id.colaborativa_listViewMensajes);
        // Two messages by Walter and Valentín plus a third, with Valentín's second in the list.
        assertEquals(3, chat.getAdapter().getCount());
        RegistroListadoMensajesGrupoColaborativo primero = (RegistroListadoMensajesGrupoColaborativo) chat.getAdapter().getItem(0);
        assertEquals("Walter Ríos", primero.getUsuario());
        assertEquals("¿Alguien tiene pelotas nuevas?", primero.getContenido());
        assertFalse(primero.getPropios());
        assertTrue(((RegistroListadoMensajesGrupoColaborativo) chat.getAdapter().getItem(1)).getPropios());
        // the chat's rows are the groups' ones: here a message carries no author id, so the
        // author's picture opens nothing, and plain text shows no match card
        View recibido = chat.getAdapter().getView(0, null, chat);
        assertFalse(recibido.findViewById(R.id.colaborativa_buttonCargarPerfilPublico).isEnabled());
        assertEquals(View.GONE, recibido.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida).getVisibility());

        EditText texto = info.findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // A text of blanks counts as empty for the send button.
        texto.setText("   ");
        assertFalse(info.findViewById(R.id.colaborativa_buttonEnviarMensaje).isEnabled());
        texto.setText("Llevo también agua.");
        assertTrue(info.findViewById(R.id.colaborativa_buttonEnviarMensaje).isEnabled());
        info.findViewById(R.id.colaborativa_buttonEnviarMensaje).performClick();
        esperar(() -> chat.getAdapter().getCount() == 4 && libre(info));
        // The field is cleared once the message is sent.
        assertEquals("", texto.getText().toString());
        JSONArray escritos = servidor().getDatos().getJSONArray("MensajesChatPartidas");
        // New messages are appended, so the last element is the one just written.
        JSONObject escrito = escritos.getJSONObject(escritos.length() - 1);
        assertEquals(108, escrito.getInt("IdPartida"));
        assertEquals(106, escrito.getInt("IdAutor"));
        assertEquals("Llevo también agua.", escrito.getString("Contenido"));

        // Leaving the chat and coming back loads it again; 4 and not 5 shows the message appears
        // once.
        menu(info, 0);
        menu(info, 1);
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 5 && libre(info));
        ListAdapter otraVez = ((ListView) info.findViewById(R.id.colaborativa_listViewMensajes)).getAdapter();
        assertEquals(4, otraVez.getCount());
        assertEquals("Llevo también agua.", ((RegistroListadoMensajesGrupoColaborativo) otraVez.getItem(3)).getContenido());
    }

    // ------------------------------------------------------------------ challenging players

    /**
     * Ximena challenges players to her match: her friends Walter and Yolanda; a search for a name
     * that is not there finds nobody; she picks Yolanda and sends the challenge.
     */
    @Test
    public void retarAJugadoresAUnaPartida() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo8", "partidainfo823");
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, MIAS, 109);
        info.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        elegir(info.getString(R.string.partidasBotonRetar));
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 9 && libre(info));
        ListView jugadores = info.findViewById(R.id.partidas_listViewResultadosAmigos);
        // Friends are listed in this order before any search.
        assertEquals("[Walter Ríos, Yolanda Cruz]", nombres(jugadores).toString());

        // The search runs through the search dialog on top, not the list itself.
        buscar(info, "Nadie");
        assertEquals(0, ((ListView) info.findViewById(R.id.partidas_listViewResultadosAmigos)).getAdapter().getCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.partidas_textViewNoHayResultados).getVisibility());
        // "yol" finds "Yolanda Cruz": part of the name, in any letter case.
        buscar(info, "yol");
        jugadores = info.findViewById(R.id.partidas_listViewResultadosAmigos);
        assertEquals("[Yolanda Cruz]", nombres(jugadores).toString());

        pulsarFila(jugadores, 0);
        // The picked player shows as the one component of the challenge, and the button to go on
        // appears.
        assertEquals(1, ((ViewGroup) info.findViewById(R.id.partidas_listViewComponentes)).getChildCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.partidas_linearLayout_fondo_botonSeguir).getVisibility());
        info.findViewById(R.id.partidas_buttonRetar).performClick();
        esperar(() -> info.getString(R.string.partidasRetoEnviado).equals(aviso()) && libre(info));
        // Sending the challenge goes back to the match page (0).
        assertEquals(0, pagina(info, R.id.partidas_viewFlipperContenido));
        JSONArray retos = servidor().getDatos().getJSONArray("RetosPartidas");
        JSONObject reto = retos.getJSONObject(retos.length() - 1);
        assertEquals(109, reto.getInt("IdPartida"));
        // IdCliente is the challenged player (Yolanda, 109); IdRetador is Ximena (108).
        assertEquals(109, reto.getInt("IdCliente"));
        assertEquals(108, reto.getInt("IdRetador"));
    }

    // ------------------------------------------------------------------ results

    /**
     * Yolanda enters the result of a match she played: with no games it is refused and the form
     * stays; with 6-4 3-6 6-2 it is sent. Among her played matches, the match then shows it.
     */
    @Test
    public void introducirYVerElResultado() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo9", "partidainfo923");
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, SIN_RESULTADO, 110);
        info.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        elegir(info.getString(R.string.partidasBotonInsertarResultado));
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 6 && libre(info));
        assertEquals("Yolanda Cruz / Zacarías Paz", texto(info, R.id.partidas_textViewNombreA));
        assertEquals("Valentín Rey / Olga Serrano", texto(info, R.id.partidas_textViewNombreB));
        ListView sets = info.findViewById(R.id.partidas_listViewResultados);
        // One row per set, three sets.
        assertEquals(3, sets.getAdapter().getCount());

        info.findViewById(R.id.partidas_buttonEnviarResultado).performClick();
        esperar(() -> info.getString(R.string.partidasTextoResultadosErrorEnviarResultados).equals(aviso()) && libre(info));
        // A refused result keeps the form (page 6) and writes nothing on the server.
        assertEquals(6, pagina(info, R.id.partidas_viewFlipperContenido));
        assertEquals("", partida(110).getString("Resultado"));

        // Each pair is team A's games, then team B's. The server keeps them as "A-B" per set,
        // joined by spaces: "6-4 3-6 6-2".
        int[][] juegos = { { 6, 4 }, { 3, 6 }, { 6, 2 } };
        for (int i = 0; i < juegos.length; i++) {
            View set = sets.getAdapter().getView(i, null, sets);
            ((EditText) set.findViewById(R.id.partidas_editTextResultadoA)).setText(String.valueOf(juegos[i][0]));
            ((EditText) set.findViewById(R.id.partidas_editTextResultadoB)).setText(String.valueOf(juegos[i][1]));
        }
        info.findViewById(R.id.partidas_buttonEnviarResultado).performClick();
        esperar(() -> info.getString(R.string.partidasTextoResultadosEnviadosCorrectamente).equals(aviso()) && libre(info));
        // Once the result is sent, the screen finishes.
        assertTrue(info.isFinishing());
        assertEquals("6-4 3-6 6-2", partida(110).getString("Resultado"));

        final ActividadPartidasInfoCentro jugada = abrirPartida(partidas, JUGADAS, 110);
        jugada.findViewById(R.id.partidas_buttonOpcionesPartida).performClick();
        inactivo();
        // With a result in place, the option to enter one is gone.
        assertFalse(opciones().contains(jugada.getString(R.string.partidasBotonInsertarResultado)));
        elegir(jugada.getString(R.string.partidasTextoVerResultados));
        assertEquals("6-4 3-6 6-2", mensaje(dialogo()));
    }

    // ------------------------------------------------------------------ a player's Play profile

    /**
     * In his match, Valentín taps his own picture: nothing to see. In Javier's open match he taps
     * Javier's picture: Javier's Play profile shows his level and position in padel, the evolution
     * of his level (going up), his place and points in the ranking and his match with a result
     * (lost).
     */
    @Test
    public void verElPerfilPlayDeUnJugador() throws Exception {
        ActividadPartidas partidas = abrirPartidas("partidainfo6", "partidainfo623");
        final ActividadPartidasInfoCentro suya = abrirPartida(partidas, MIAS, 108);
        AlertDialog antes = dialogo();
        plaza(suya, 'A', 0).findViewById(R.id.partidas_imageViewDetalleJugador).performClick();
        inactivo();
        // The same dialog as before, possibly none: tapping his own picture opens nothing.
        assertTrue(dialogo() == antes);
        suya.finish();

        // Match 2 is from the club's data (Javier's), not one of the test matches 101..110.
        final ActividadPartidasInfoCentro info = abrirPartida(partidas, ABIERTAS, 2);
        assertEquals("Javier", textoDe(plaza(info, 'A', 0), R.id.partidas_textViewNombreJugador));
        plaza(info, 'A', 0).findViewById(R.id.partidas_imageViewDetalleJugador).performClick();
        inactivo();
        // Tapping another player's picture first offers his Play profile through the positive
        // button.
        assertEquals(info.getString(R.string.PlayTextoPerfilPlay), dialogo().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> capa(info).findViewById(R.id.AlertaPerfilPlay_view) != null && !cargando());
        View perfil = capa(info);
        assertEquals("Pádel", textoDe(perfil, R.id.AlertaPerfilPlay_textViewDeporte));
        assertEquals("4.0", textoDe(perfil, R.id.AlertaPerfilPlay_textViewNivel));
        assertEquals("Revés", textoDe(perfil, R.id.AlertaPerfilPlay_textViewPsicion));
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.AlertaPerfilPlay_linearLayoutGraficaEvolucion).getVisibility());
        assertEquals("1", textoDe(perfil, R.id.AlertaPerfilPlay_textViewTotal));
        assertEquals("0", textoDe(perfil, R.id.AlertaPerfilPlay_textViewGanados));
        // His one match with a result was lost.
        assertEquals("1", textoDe(perfil, R.id.AlertaPerfilPlay_textViewPerdidos));
        assertEquals("0", textoDe(perfil, R.id.AlertaPerfilPlay_textViewEmpatados));
        assertEquals("1410.0", textoDe(perfil, R.id.AlertaPerfilPlay_textViewPuntuacion));
        // The rank is worked out from whatever members the data holds, so adding members with
        // padel points keeps this check true.
        assertEquals(String.valueOf(1 + mejoresEnPadel(1410)), textoDe(perfil, R.id.AlertaPerfilPlay_textViewRanking));
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.AlertaPerfilPlay_imageViewSubeBaja).getVisibility());
    }

    // ------------------------------------------------------------------ steps

    /** Logs in and opens the matches screen from the side menu, with its open matches listed. */
    private static ActividadPartidas abrirPartidas(String usuario, String contrasenya) throws Exception {
        ActividadPrincipal principal = entrar(usuario, contrasenya);
        final ActividadPartidas partidas = abrirDesdeMenuLateral(principal, MENU_PARTIDAS, ActividadPartidas.class);
        // The list must exist before pulsarPartida taps a row in it.
        esperar(() -> lista(partidas) != null && !partidas.progressDialog.isShowing());
        return partidas;
    }

    /** Taps that tab of the matches screen (unless it is shown) and the row of the match; its screen, loaded. */
    private static ActividadPartidasInfoCentro abrirPartida(final ActividadPartidas partidas, int pestanya, int idPartida) throws Exception {
        ActividadPartidasInfoCentro info = pulsarPartida(partidas, pestanya, idPartida);
        esperarPartida(info);
        return info;
    }

    /** The screen of a match opened with its id (as the list does), for the rules of paying. */
    private static ActividadPartidasInfoCentro partidaDirecta(int idPartida) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadPartidasInfoCentro.class);
        // The screen takes the match as a RegistroListadoPartida under the extra "idPartida". Only
        // the id carries data here; the other fields are zeros, an empty string and "00:00". The
        // wait that follows checks that the match was drawn from that id.
        intent.putExtra("idPartida", new RegistroListadoPartida(idPartida, 0, 0, 0, 0, "", "00:00", "00:00"));
        ActividadPartidasInfoCentro info = construir(ActividadPartidasInfoCentro.class, intent);
        esperarPartida(info);
        return info;
    }

    private static void esperarPartida(final ActividadPartidasInfoCentro info) throws Exception {
        // plaza() reads team rows by index and gets null before they are added, so the wait needs
        // team A to have at least one row. It also needs the level spinner's adapter, not just the
        // progress dialog gone.
        esperar(() -> libre(info) && ((ViewGroup) info.findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA)).getChildCount() > 0
                && ((android.widget.Spinner) info.findViewById(R.id.partidas_spinnerNivelDesde)).getAdapter() != null);
    }

    /** Takes the first free place of team B, as Derecha: the payment page. */
    private static void apuntarseEnB(final ActividadPartidasInfoCentro info) throws Exception {
        plaza(info, 'B', 0).findViewById(R.id.partidas_buttonDetallesApuntarme).performClick();
        esperar(() -> pagina(info, R.id.partidas_viewFlipperContenido) == 1 && libre(info) && dialogo() != null);
        elegir("Derecha");
    }

    /** Opens the payment options and picks one (accepting the contract policy when asked). */
    private static void pagar(final ActividadPartidasInfoCentro info, int idOpcion, boolean aceptarPolitica) throws Exception {
        info.findViewById(R.id.partidas_buttonVerOpciones).performClick();
        inactivo();
        View pago = capa(info);
        // performClick on a CheckBox toggles it, so pass true only the first time the options are
        // opened on a screen. A second true would uncheck the contract policy again, and the
        // choice would be refused.
        if (aceptarPolitica)
            pago.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion).performClick();
        pago.findViewById(idOpcion).performClick();
        pago.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar).performClick();
        inactivo();
        // inactivo lets the tap run; the wait then covers the load it starts.
        esperar(() -> libre(info));
    }

    /** True once the place is confirmed (the dialog that offers to see the match). */
    private static boolean confirmada(ActividadPartidasInfoCentro info) {
        AlertDialog dialogo = dialogo();
        return libre(info) && dialogo != null && dialogo.getButton(DialogInterface.BUTTON_POSITIVE) != null
                && info.getString(R.string.partidasTextoVerPartida).equals(dialogo.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** Taps the entry of the match's own menu (0 the match, 1 chat, 2 remarks). */
    private static void menu(ActividadPartidasInfoCentro info, int indice) {
        ((ViewGroup) info.findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro)).getChildAt(indice).performClick();
        inactivo();
    }

    /** The row of the n-th place of a team. */
    private static View plaza(ActividadPartidasInfoCentro info, char equipo, int n) {
        // Any char other than 'A' selects team B. An n past the last place gives null, and the
        // caller's findViewById then throws NullPointerException.
        return ((ViewGroup) info.findViewById(equipo == 'A' ? R.id.partidas_info_linearLayoutJugadoresEquipoA : R.id.partidas_info_linearLayoutJugadoresEquipoB)).getChildAt(n);
    }

    /** Types in the search bar of the challenge page and presses Done. */
    private static void buscar(ActividadPartidasInfoCentro info, String texto) {
        info.findViewById(R.id.partidas_buttonFiltrarEnReto).performClick();
        inactivo();
        EditText campo = capa(info).findViewById(R.id.AlertaSearch_editTextBusqueda);
        campo.setText(texto);
        // The search runs from the keyboard's Done action; the dialog has no button for it.
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        inactivo();
    }


    private static boolean libre(Activity actividad) {
        // This casts any Activity to the match screen, so it throws ClassCastException for any
        // other screen. abrirPartidas therefore reads the matches screen's own progressDialog
        // instead of calling this.
        return !((ActividadPartidasInfoCentro) actividad).progressDialog.isShowing();
    }



    /** The items of the list dialog on top. */
    private static List<String> opciones() {
        List<String> opciones = new ArrayList<String>();
        // The list dialog on top must exist when this is called.
        for (CharSequence item : shadowOf(dialogo()).getItems())
            opciones.add(item.toString());
        return opciones;
    }

    /** Picks the item of that text in the list dialog on top. */
    private static void elegir(String texto) {
        int posicion = opciones().indexOf(texto);
        // Fails with the options actually shown, so a renamed or missing item is easy to see. With
        // duplicate texts, indexOf picks the first one.
        assertTrue(texto + " not in " + opciones(), posicion >= 0);
        shadowOf(dialogo()).clickOnItem(posicion);
        inactivo();
    }

    private static String titulo(AlertDialog dialogo) {
        // The platform's dialog title view is looked up by its resource name. A dialog without one
        // gives "", so a comparison against a title fails as an assertion rather than a
        // NullPointerException.
        TextView titulo = dialogo.findViewById(dialogo.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        return titulo == null ? "" : titulo.getText().toString();
    }




    private static List<String> nombres(ListView lista) {
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            nombres.add(((RegistroListadoAmigo) lista.getAdapter().getItem(i)).GetNombre());
        return nombres;
    }

    private static String nombrePeticion(ListView peticiones, int posicion) {
        // Builds the row of that request to read the name shown.
        return textoDe(peticiones.getAdapter().getView(posicion, null, peticiones), R.id.peticionIngreso_textViewNombre);
    }


    // ------------------------------------------------------------------ the stand-in's state

    private static JSONObject porId(String lista, int id) throws Exception {
        JSONArray elementos = servidor().getDatos().getJSONArray(lista);
        for (int i = 0; i < elementos.length(); i++)
            if (elementos.getJSONObject(i).optInt("Id") == id)
                return elementos.getJSONObject(i);
        return null;
    }

    private static JSONObject partida(int id) throws Exception {
        return porId("Partidas", id);
    }

    private static JSONObject usuario(int id) throws Exception {
        return porId("Usuarios", id);
    }

    private static JSONObject jugador(JSONObject partida, int idCliente) throws Exception {
        JSONArray jugadores = partida.getJSONArray("Jugadores");
        for (int i = 0; i < jugadores.length(); i++)
            if (jugadores.getJSONObject(i).getInt("IdCliente") == idCliente)
                return jugadores.getJSONObject(i);
        return null;
    }

    private static JSONObject solicitud(int idPartida, int idCliente) throws Exception {
        JSONArray solicitudes = servidor().getDatos().getJSONArray("SolicitudesIngresoPartidas");
        for (int i = 0; i < solicitudes.length(); i++)
            if (solicitudes.getJSONObject(i).getInt("IdPartida") == idPartida && solicitudes.getJSONObject(i).getInt("IdCliente") == idCliente)
                return solicitudes.getJSONObject(i);
        return null;
    }

    /** How many members have more padel points than that. */
    private static int mejoresEnPadel(double puntos) throws Exception {
        int mejores = 0;
        JSONArray usuarios = servidor().getDatos().getJSONArray("Usuarios");
        for (int i = 0; i < usuarios.length(); i++) {
            JSONArray niveles = usuarios.getJSONObject(i).optJSONArray("Niveles");
            // Members without "Niveles" count as zero. A missing "Puntuacion" reads as 0 and never
            // beats positive points. Only sport id 1 counts.
            for (int j = 0; niveles != null && j < niveles.length(); j++)
                if (niveles.getJSONObject(j).getInt("IdDeporte") == 1 && niveles.getJSONObject(j).optDouble("Puntuacion", 0) > puntos)
                    mejores++;
        }
        return mejores;
    }
}
