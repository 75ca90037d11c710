/*
 * Runs HTTP requests through Apache HttpClient: getHttpCode executes a POST and returns the whole
 * response, and getString executes a GET and returns the body as text. Both obtain a client from
 * getAllSSLClient, which maps https and http to their socket factories on a single-connection
 * manager, and both close it in a finally block. If building the client throws one of the three
 * security exceptions, it is caught, the client stays null and the method throws AssertionError.
 */
package es.caldevo.matchpoint.conector;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers that build a fresh HttpClient for each request and close it once the reply is
 * read.
 */
public class RestClient {

    /**
     * An IOException from execute or close reaches the caller. Status codes, error codes included,
     * are not checked here and are left to the caller.
     */
    public static HttpResponse getHttpCode(HttpPost httppost) throws IOException {

        CloseableHttpClient httpClient = null;

        try
        {
            httpClient = getAllSSLClient();
        }
        catch (KeyStoreException  e) { }
        catch (NoSuchAlgorithmException  e) { }
        catch (KeyManagementException  e) { }


        if(httpClient != null)
        {
            // The body is read into memory and the client closed, so its connection is released
            // here and the caller reads the returned response at leisure.
            try {
                HttpResponse respuesta = httpClient.execute(httppost);
                // Wrapping happens only when a body exists; a response without an entity is
                // returned as it is.
                if (respuesta.getEntity() != null)
                    respuesta.setEntity(new BufferedHttpEntity(respuesta.getEntity()));
                return respuesta;
            } finally {
                httpClient.close();
            }
        }
        else
        {
            // AssertionError is an Error, not an IOException, so a caller that catches only
            // IOException will not handle a client-creation failure.
            throw new AssertionError();
        }
    }

    public static String getString(URL busquedaUrl) throws IOException {

        CloseableHttpClient httpClient = null;

        try
        {
            httpClient = getAllSSLClient();
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }

        HttpGet get = new HttpGet(busquedaUrl.toString());

        if(httpClient != null)
        {
            try {
                HttpResponse response2 = httpClient.execute(get);
                HttpEntity responseEntity = response2.getEntity();
                // The body is read completely before the finally block closes the client, so the
                // returned String does not depend on the connection.
                return EntityUtils.toString(responseEntity);
            } finally {
                httpClient.close();
            }
        }
        else
        {
            throw new AssertionError();
        }
    }

    /**
     * A new client and connection manager are built on every call.
     * BasicHttpClientConnectionManager keeps only one connection, so the client is not shared
     * between requests and must be closed by whoever receives it.
     */
    public static CloseableHttpClient getAllSSLClient() throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        // Default trust managers: server certificates are validated against the system trust store
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, null);
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext);
        clientBuilder.setSSLSocketFactory(sslConnectionSocketFactory);
        PlainConnectionSocketFactory plainConnectionSocketFactory = new PlainConnectionSocketFactory();
        // Only the schemes "https" and "http" are registered, and the https entry reuses the same
        // TLS factory that was set on the builder.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create().register("https", sslConnectionSocketFactory).register("http", plainConnectionSocketFactory).build();
        HttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(registry);
        clientBuilder.setConnectionManager(ccm);
        return clientBuilder.build();
    }
}
