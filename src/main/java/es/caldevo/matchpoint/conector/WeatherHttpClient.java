/*
 * Fetches a weather endpoint with an HTTP GET and returns the whole response body as one string,
 * or null if any step fails.
 */
package es.caldevo.matchpoint.conector;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherHttpClient {

    private static String BASE_URL = "http://api.openweathermap.org/data/2.5/weather?";

    public static String getWeatherData(String location) {

        HttpURLConnection con = null;
        InputStream is = null;
        Log.i("", "+++++++" + BASE_URL + location);
        try {
            // The location is appended right after the "?", so the caller must pass an already
            // encoded query string.
            con = (HttpURLConnection) (new URL(BASE_URL + location)).openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();

            StringBuffer buffer = new StringBuffer();
            is = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine drops line endings, so "\r\n" is added back after every line.
            while ((line = br.readLine()) != null)
                buffer.append(line + "\r\n");

            is.close();
            con.disconnect();
            return buffer.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Errors from this cleanup are swallowed, including when the stream or connection was
            // never opened.
            try {
                is.close();
            } catch (Throwable t) {
            }
            try {
                con.disconnect();
            } catch (Throwable t) {
            }
        }

        return null;

    }

}
