/*
 * Downloads a file from a URL into a fixed file under external storage, then opens it with an app
 * that handles its MIME type. DownloadFile stores the URL, context and MIME type in static fields.
 * If write permission is granted, it shows a progress dialog and starts CargarFichero; otherwise
 * it alerts and requests the permission without downloading. The task's background step writes the
 * response body to tmp/descarga.<extension>. onPostExecute then dismisses the dialog and launches
 * a view intent or shows an error. The fields are read while the task runs, so they hold the
 * values from the latest DownloadFile call.
 */
package es.caldevo.matchpoint.Libreria;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class Downloader {

    /**
     * Shared with CargarFichero, whose background step replaces it with the ASCII form of the URL.
     */
    private static String fileURL = "";
    private static Context context;

    private static ProgressDialog progress;
    private static String tipoMime;

    /**
     * The context must be an Activity, because both the permission path and the task's alerts cast
     * it.
     */
    public static void DownloadFile(String url, Context mContext, String tipo_mime) {

        fileURL = url;
        context = mContext;
        tipoMime = tipo_mime;

        Log.i("++++++", "++++++" + fileURL);

        progress = new ProgressDialog(context, 3);
        progress.setMessage(context.getString(R.string.textoCargando));
        progress.setCancelable(false); // setting cancelable to false
        // permisos memoria
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            progress.show();
            new CargarFichero().execute();
        } else {
            // The Activity's permission-result callback receives request code 1000; nothing here
            // restarts the download after a grant.
            Utils.MostrarAlertaAviso((Activity) context, mContext.getString(R.string.textoDebesDarAccesoMemoria), mContext.getString(R.string.textoNoHayAccesoMemoria));
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }


    }


    private static class CargarFichero extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... args) {
            try {

                // The extension is the MIME subtype, so application/pdf gives pdf; a type without
                // a slash throws here and the task reports failure.
                String[] parts = tipoMime.split("/");
                String extension = parts[1];

                String directorio = Environment.getExternalStorageDirectory().toString();
                File carpeta = new File(directorio, "tmp");
                carpeta.mkdir();

                // The name is fixed, so each download overwrites the previous one that has the
                // same extension.
                File file = new File(carpeta, "descarga" + "." + extension);
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);

                fileURL = convertUrlToPunycodeIfNeeded(fileURL);

                URL url = new URL(fileURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // Any final status other than 200 returns false, which leads to the error alert.
                if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Manejar error de conexión
                    return false;
                }


                InputStream is = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int len1 = 0;
                // Copies in 4096-byte chunks until read signals end of stream.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                return true;

            } catch (Exception e) {
                Log.i("+++", "-+++++++++++++++++++++++" + e.toString());
                return false;
            } catch (Error e) {
                Log.i("+++", "*+++++++++++++++++++++++" + e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progress.dismiss();

            if (result) { //Fichero cargado


                try {
                    // abrirlo con intent
                    String[] parts = tipoMime.split("/");
                    String extension = parts[1];

                    // Rebuilds the path the background step wrote, so both must derive the
                    // extension the same way.
                    File ficheroFinal = new File(Environment.getExternalStorageDirectory() + "/tmp/" + "descarga" + "." + extension);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    Uri uri = Uri.fromFile(ficheroFinal);

                    Uri contentUri;

                    // From Android N on, file URIs may not be handed to other apps. A content URI
                    // from the FileProvider under packageName.provider is used instead, and the
                    // read-grant flag lets the viewer open it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Usar FileProvider para compartir la URI con otras aplicaciones
                        contentUri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider",
                                ficheroFinal
                        );
                    } else {
                        // En versiones anteriores a Nougat, se puede usar directamente la URI del archivo
                        contentUri = uri;
                    }


                    intent.setDataAndType(contentUri, tipoMime);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);

                } catch (Exception e) {
                    Log.i("+++", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + e.toString());
                    // Reached when no app handles the type, since startActivity then throws, or
                    // when the provider rejects the file.
                    Utils.MostrarAlertaAviso((Activity) context, context.getString(R.string.textoErrorNoHayAppParaAbrirFichero), "");

                }


            } else { // No ha podido cargar el fichero

                Utils.MostrarAlertaError((Activity) context, context.getString(R.string.textoErrorDesconocido), "");
            }


        }// onPostExecute

    } // class CargarFichero

    /**
     * Only non-ASCII URLs are converted; for http and https only the host after the scheme goes
     * through IDN.toASCII, the rest is kept as is.
     */
    private static String convertUrlToPunycodeIfNeeded(String urlString) {
        Charset asciiCharset = Charset.forName("US-ASCII");
        CharsetEncoder encoder = asciiCharset.newEncoder();

        if (!encoder.canEncode(urlString)) {
            if( urlString.toLowerCase().startsWith("http://")) {
                String domainName = urlString.substring(7); // Eliminar "http://"
                String punycodeDomainName = hostToAscii(domainName);
                urlString = "http://" + punycodeDomainName;
            } else if(urlString.toLowerCase().startsWith("https://")) {
                String domainName = urlString.substring(8); // Eliminar "https://"
                String punycodeDomainName = hostToAscii(domainName);
                urlString = "https://" + punycodeDomainName;
            } else {
                urlString = IDN.toASCII(urlString);
            }
        }
        return urlString;
    }

    private static String hostToAscii(String rest) {
        int end = rest.length();
        // end becomes the first '/', '?' or '#'. Only the host part, with any port or user info,
        // is converted, and the path, query and fragment are appended as they were.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return IDN.toASCII(rest.substring(0, end)) + rest.substring(end);
    }


}
