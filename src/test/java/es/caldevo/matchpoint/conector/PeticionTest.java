/*
 * Checks how Peticion.EnviarPeticion turns the club server's replies into a JSONObject or an
 * Excepcion code, against a local HttpServer whose /accion context answers with statuses and
 * bodies each test scripts. Each test gets a fresh server from iniciar, which parar stops
 * afterwards. The handler from responder counts calls in llamadas and records each request's token
 * header in tokens, and the tests then assert on both. The last test uses a raw ServerSocket
 * instead, to see whether the app closes the connection after reading the reply.
 */
package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import es.caldevo.matchpoint.AppTestRunner;
import es.caldevo.matchpoint.Recorrido;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.utils.Excepcion;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * How Peticion reads the club server's replies, against a small local server whose replies the
 * test chooses (authorization goes to the stand-in club server, as in the app).
 */
@RunWith(AppTestRunner.class)
public class PeticionTest {

    private HttpServer servidor;
    private String url;
    private final AtomicInteger llamadas = new AtomicInteger();
    private final List<String> tokens = new ArrayList<String>();

    /** Answers each request with the next (status, body) pair; the last one repeats. */
    private void responder(final Object... respuestas) {
        servidor.createContext("/accion", intercambio -> {
            tokens.add(intercambio.getRequestHeaders().getFirst("token"));
            // Clamps the call count to the last pair, so with (729, "", 200, "{...}") call 0 uses
            // pair 0, call 1 uses pair 1, and call 2 gives min(2, 1) = 1 again.
            int i = Math.min(llamadas.getAndIncrement(), respuestas.length / 2 - 1);
            byte[] cuerpo = ((String) respuestas[2 * i + 1]).getBytes(StandardCharsets.UTF_8);
            intercambio.sendResponseHeaders((Integer) respuestas[2 * i], cuerpo.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(cuerpo);
            }
        });
    }

    @Before
    public void iniciar() throws Exception {
        Recorrido.servidor();
        // Port 0 lets the system pick a free port, and backlog 0 selects the system default.
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        servidor.start();
        url = "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    @After
    public void parar() {
        servidor.stop(0);
    }

    /**
     * Returns the Excepcion code of a call that must fail; fail throws, so the return 0 is only
     * there for the compiler.
     */
    private static int error(String url) {
        try {
            Peticion.EnviarPeticion(url, "accion", new JSONObject(), RuntimeEnvironment.getApplication());
            fail("no error");
            return 0;
        } catch (Excepcion e) {
            return e.getError();
        }
    }

    @Test
    public void unaRespuestaTrueOFalseOUnArrayLlegaEnvueltaEnRespuesta() throws Exception {
        // The first call gets the bare true and the second the three-element array, each read back
        // under the "respuesta" key.
        responder(200, "true", 200, "[1,2,3]");
        assertTrue(Peticion.EnviarPeticion(url, "accion", new JSONObject(), RuntimeEnvironment.getApplication()).getBoolean("respuesta"));
        assertEquals(3, Peticion.EnviarPeticion(url, "accion", new JSONObject(), RuntimeEnvironment.getApplication()).getJSONArray("respuesta").length());
    }

    @Test
    public void un729VuelveAAutorizarYRepiteLaPeticionUnaVez() throws Exception {
        // After the 729 the client authorizes again and resends, so exactly two requests reach the
        // server.
        responder(729, "", 200, "{\"Correcto\":true}");
        assertTrue(Peticion.EnviarPeticion(url, "accion", new JSONObject(), RuntimeEnvironment.getApplication()).getBoolean("Correcto"));
        assertEquals(2, llamadas.get());
        // the repeat carries the token just authorized, not the refused one
        assertNotEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void otroEstadoDa901YUnCuerpoIlegible902() throws Exception {
        // The 500 must map to 901; the next call gets status 200 with a body that is not JSON,
        // which must map to 902.
        responder(500, "{}", 200, "esto no es json");
        assertEquals(901, error(url));
        assertEquals(902, error(url));
        // a 729 that repeats: authorized again once, then 901
        llamadas.set(0);
        // createContext rejects a path that is already bound, so the old handler is removed before
        // the 729-only script is installed.
        servidor.removeContext("/accion");
        responder(729, "");
        assertEquals(901, error(url));
        // Two calls shows the request was resent once, not repeatedly.
        assertEquals(2, llamadas.get());
    }

    @Test
    public void lasAccionesDeUnClienteSinClienteSeleccionadoDan1002SinLlamar() throws Exception {
        responder(200, "{}");
        // With no selected client, ObtenerCarnet must fail with 1002 before any request, while the
        // plain accion still reaches the server.
        DatosSesion.SetCod_clienteSeleccionado("");
        try {
            Peticion.EnviarPeticion(url, "ObtenerCarnet", new JSONObject(), RuntimeEnvironment.getApplication());
            fail("no error");
        } catch (Excepcion e) {
            assertEquals(1002, e.getError());
        }
        assertEquals(0, llamadas.get());
        Peticion.EnviarPeticion(url, "accion", new JSONObject(), RuntimeEnvironment.getApplication());
        assertEquals(1, llamadas.get());
    }

    @Test
    public void unaPeticionCierraSuConexionAlLeerLaRespuesta() throws Exception {
        final ServerSocket escucha = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final List<Boolean> cerrada = new ArrayList<Boolean>();
        Thread hilo = new Thread(() -> {
            try (Socket conexion = escucha.accept()) {
                BufferedReader entrada = new BufferedReader(new InputStreamReader(conexion.getInputStream(), StandardCharsets.UTF_8));
                int largo = 0;
                // Reads header lines up to the blank line, taking the body length from
                // Content-Length; 15 is the length of "content-length:".
                for (String linea; !(linea = entrada.readLine()).isEmpty(); )
                    if (linea.toLowerCase().startsWith("content-length:"))
                        largo = Integer.parseInt(linea.substring(15).trim());
                // Consumes the request body so the read below sees only what comes after it.
                entrada.skip(largo);
                // The reply sets no Connection: close, so the socket stays open unless the app
                // closes it.
                conexion.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\ntrue".getBytes(StandardCharsets.UTF_8));
                conexion.setSoTimeout(5000);
                // read returns -1 only after an orderly close; a connection still open after five
                // seconds times out and counts as false.
                cerrada.add(entrada.read() == -1);
            } catch (SocketTimeoutException e) {
                cerrada.add(false);
            } catch (IOException e) {
                // closed by the app with a reset
                cerrada.add(true);
            }
        });
        hilo.start();
        assertTrue(Peticion.EnviarPeticion("http://127.0.0.1:" + escucha.getLocalPort(), "accion", new JSONObject(), RuntimeEnvironment.getApplication()).getBoolean("respuesta"));
        // cerrada is filled on the other thread, so it is joined before the assertion.
        hilo.join();
        escucha.close();
        assertEquals(Collections.singletonList(true), cerrada);
    }
}
