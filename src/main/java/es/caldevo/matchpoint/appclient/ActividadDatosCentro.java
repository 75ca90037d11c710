/*
 * Shows a sports centre's details screen: it loads the centre's data on a background task, then
 * builds services, social links, info tiles, schedule, description, weather, contact cards, images
 * and a map from it. The centre comes from the "id" extra, or from the general centre query when
 * the extra is absent or 0. Once the data is stored in fichaDatosCentro, the click handlers, the
 * map callback and the tab bar all read it. Choosing a tab loads matches, activities, vouchers or
 * memberships into one shared list. Voucher and membership taps chain into payment tasks that end
 * in cargarPagoUrl or a result alert.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.AlertaInformacionAltaBono;
import es.caldevo.matchpoint.library.AlertaInformacionAltaBono.OnBottonPagarBonoInformacionAltaBono;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.AlertaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.OnBottonPagarCuotaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.ControlesPropios.FontFitTextView;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.ListadoActividadesDisponibles;
import es.caldevo.matchpoint.library.ListadoBonosALaVenta;
import es.caldevo.matchpoint.library.ListadoCuotasNuevas;
import es.caldevo.matchpoint.library.ListadoPartidas;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.PastillaInformacionAdapter;
import es.caldevo.matchpoint.library.Redes.RedSocial;
import es.caldevo.matchpoint.library.Servicio.Servicio;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActividadDatosCentro extends Actividad implements OnMapReadyCallback
{
    /**
     * Centre to show, taken from the "id" extra; 0 means no specific centre, which selects the
     * general info query and hides the favourite card.
     */
    private int idCentro = 0;

    /**
     * Null until CargarDatosConfiguracion succeeds. Every click handler, setUpMap and the
     * sale-list tasks dereference it, so they rely on the load having finished first.
     */
    private FichaDatosCentro fichaDatosCentro;
    /**
     * Set only in onMapReady, which the map fragment calls after the centre data has loaded and
     * been stored.
     */
    private GoogleMap googleMap;

    /**
     * Swaps the button's current drawable for a gray-tinted one from convertDrawableToGrayScale.
     * If the button has no drawable, its image is set to null.
     */
    public static void setImageButtonEnabled(ImageButton imagenBoton)
    {
        imagenBoton.setImageDrawable(convertDrawableToGrayScale(imagenBoton.getDrawable()));
    }

    /**
     * Returns null for a null input. Otherwise it tints the same drawable instance and returns it.
     */
    public static Drawable convertDrawableToGrayScale(Drawable drawable)
    {
        if (drawable == null) return null;

        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other views that share the same resource's constant state.
        Drawable res = drawable.mutate();
        // SRC_IN paints gray only where the source is opaque, so the icon keeps its shape and
        // transparency but loses its colours.
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before setContentView, so the layout inflates with the configured
        // theme's attributes. super.onCreate runs only after the layout is in place.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_datos_centro);
        super.onCreate(savedInstanceState);

        // The progress dialog comes from the base class and stays up until
        // CargarDatosConfiguracion's onPostExecute dismisses it, on success or failure.
        progressDialog.show();

        Intent intent = getIntent();
        // Without the extra, idCentro keeps its default of 0, and the load task then calls
        // ObtenerInformacionCentro instead of ObtenerDatosDelCentro.
        if (intent.hasExtra("id")) idCentro = intent.getIntExtra("id", 0);

        // Starts the asynchronous load. Everything that depends on fichaDatosCentro is wired up in
        // that task's onPostExecute, not here.
        new ActividadDatosCentro.CargarDatosConfiguracion().execute();
    }

    /**
     * Back navigation closes this screen through the base class's customFinishMenuInferior.
     */
    @Override
    public void Volver()
    {
        customFinishMenuInferior();
    }

    public void imageButtonPerfil_Click(View view)
    {
        Intent intent = new Intent(this, ActividadPerfil.class);
        startActivity(intent);
    }

    /**
     * Shows the progress dialog, then runs the add or remove task based on the currently stored
     * favourite flag. Each task dismisses the dialog and flips the flag only when the server
     * reports success.
     */
    public void favoritos_Click(View v)
    {
        progressDialog.show();

        if (!fichaDatosCentro.isFavorito())
            new ActividadDatosCentro.CargarAgregarClubComoCentroFavorito().execute();
        else
            new ActividadDatosCentro.CargarQuitarClubComoCentroFavorito().execute();
    }

    /**
     * Opens an AlertasCentro dialog with the centre's schedule description. This needs
     * fichaDatosCentro to be loaded.
     */
    public void verHorario_Click(View v)
    {
        new AlertasCentro(fichaDatosCentro.getDescripcion_horarios(), this, null);
    }

    public void verDescripcion_Click(View v)
    {
        new AlertasCentro(fichaDatosCentro.getDescripcion_general(), this, null);
    }

    /**
     * Opens the match detail screen and waits for a result with request code 0. The button's tag
     * carries the match record.
     */
    public void buttonVerPartida_Click(View v)
    {
        // The tag must hold a RegistroListadoPartida. Any other object makes this cast throw, and
        // a null tag sends a null extra.
        RegistroListadoPartida registroPartida = (RegistroListadoPartida) v.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        intent.putExtra("idPartida", registroPartida);
        startActivityForResult(intent, 0);
    }

    /**
     * Builds a share-choice dialog that reuses the password-recovery layout as its custom title,
     * with the edit field hidden. The positive button shares through a messaging app package and
     * the negative button shares by email.
     */
    public void buttonRecomendar_Click(View v)
    {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        // Inflating with a null parent is allowed here because the view becomes the dialog's
        // custom title.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.login_recuperar_contrasenya, null);

        EditText editText = (EditText) dialogLayout.findViewById(R.id.alert_editView);
        TextView textView = (TextView) dialogLayout.findViewById(R.id.alert_textView);
        ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.alert_imageView);

        editText.setVisibility(View.GONE);
        textView.setText(R.string.configuracionTextSeleccionarMedioRecomendacion);
        imageView.setImageResource(R.drawable.icon_difusion);

        builder.setCustomTitle(dialogLayout);

        // The button label is a fixed string and is not localised, unlike the dialog text.
        builder.setPositiveButton("WhatsAPP", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

                AssetManager mngr = getAssets();
                try
                {
                    InputStream in_s = mngr.open("url_apps.txt");
                    byte[] b = new byte[in_s.available()];
                    in_s.read(b);
                    in_s.close();

                    String ficheroAux = new String(b);
                    String[] array = ficheroAux.split("\n");

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    String texto = "";
                    texto = getString(R.string.configuracionTextMensajeRecomendacio1) + " ";
                    // CR and LF are removed from the centre name so the sentence stays on one line
                    // around it.
                    texto += Config.GetNombreCentro().replace("\r", "").replace("\n", "") + " ";
                    texto += getString(R.string.configuracionTextMensajeRecomendacio2) + " \n\n";
                    // Example: with lines "A" and "B" the message ends with
                    // "Android:\nA\n\nApple:\nB".
                    texto += "Android:\n" + array[0] + "\n\n";
                    texto += "Apple:\n" + array[1];

                    // Setting the package limits the intent to that one app. If the app is not
                    // installed, startActivity throws and the empty catch hides the error.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                    startActivity(Intent.createChooser(sendIntent, ""));
                }
                catch (Exception ex)
                {

                }
            }
        });

        // The email variant builds the same message text as the positive button and also sets the
        // centre name as the subject.
        builder.setNegativeButton("Email", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

                AssetManager mngr = getAssets();
                try
                {
                    InputStream in_s = mngr.open("url_apps.txt");
                    byte[] b = new byte[in_s.available()];
                    in_s.read(b);
                    in_s.close();

                    String ficheroAux = new String(b);
                    String[] array = ficheroAux.split("\n");

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String nombreAplicacion = Config.GetNombreCentro();
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, nombreAplicacion);

                    String texto = "";

                    texto = getString(R.string.configuracionTextMensajeRecomendacio1) + " ";
                    texto += Config.GetNombreCentro().replace("\r", "").replace("\n", "") + " ";
                    texto += getString(R.string.configuracionTextMensajeRecomendacio2) + " \n\n";
                    texto += "Android:\n" + array[0] + "\n\n";
                    texto += "Apple:\n" + array[1];

                    shareIntent.putExtra(Intent.EXTRA_TEXT, texto);
                    // The type "message/rfc822" narrows the chooser to apps that declare they
                    // handle email messages.
                    shareIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(shareIntent, ""));
                }
                catch (Exception ex)
                {

                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void buttonIrTPC(View v)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example"));
        startActivity(intent);
    }

    /**
     * The view's tag must be a String URI. A missing tag or no app for the URI ends in the catch,
     * which does nothing.
     */
    public void ir_A_Direccion_Click(View v)
    {
        try
        {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse((String) v.getTag()));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    /**
     * Opens the link exactly as given, without the prefixing that the other social handlers do.
     * Errors are swallowed.
     */
    public void ir_A_FaceBook_Click(String enlace)
    {
        try
        {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(enlace));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    public void ir_A_Twitter_Click(String user)
    {
        try
        {
            String url = "https://twitter.com/" + user;

            // This check needs the slash, so a value like "twitter.com" without a path would still
            // get the prefix added.
            if (user.contains("twitter.com/")) url = user;

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    public void ir_A_Twitch_Click(String user)
    {
        try
        {
            String url = "https://www.twitch.tv/" + user;

            if (user.contains("twitch.tv")) url = user;

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    public void ir_A_Tiktok_Click(String user)
    {
        try
        {
            String url = "https://www.tiktok.com/" + user;

            if (user.contains("tiktok.com")) url = user;

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    public void ir_A_Instagram_Click(String user)
    {
        try
        {
            String url = "https://www.instagram.com/" + user;

            if (user.contains("instagram.com")) url = user;

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception | Error ex)
        {

        }
    }

    /**
     * Places a direct call to the centre's trimmed phone number only when CALL_PHONE is already
     * granted. Otherwise it shows a notice and asks for the permission with request code 1000.
     */
    public void ir_A_LLamar_Click(View v)
    {
        try
        {
            // The call is not retried inside this method after the request. A later tap, once
            // permission is granted, takes this branch.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(String.format("tel:%s", fichaDatosCentro.GetTelefono().trim())));
                startActivity(intent);
            }
            else
            {
                Utils.MostrarAlertaAviso(this, "", getString(R.string.textoDebesDarAccesoLlamada));
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            }
        }
        catch (Exception | Error ex)
        {

        }
    }

    /**
     * Fills the recipient of a mailto intent with the centre email. fromParts escapes the address,
     * so characters in it do not break the URI.
     */
    public void ir_A_Email_Click(View v)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", fichaDatosCentro.GetEmail(), null));
            startActivity(Intent.createChooser(intent, ""));
        }
        catch (Exception | Error ex)
        {

        }
    }

    /**
     * Passes both the id and the centre name, so the reservations screen can label itself without
     * reloading the centre.
     */
    public void buttonIrReservas_Click(View v)
    {
        Intent intent = new Intent(this, ActividadReservas.class);
        intent.putExtra("idCentro", idCentro);
        intent.putExtra("nombreCentro", fichaDatosCentro.GetNombre());
        startActivity(intent);
    }

    public void buttonIrPartidas_Click(View v)
    {
        Intent intent = new Intent(this, ActividadPartidas.class);
        intent.putExtra("idCentro", idCentro);
        startActivity(intent);
    }

    /**
     * This screen uses the extra key "id" here, while the reservations and matches screens receive
     * "idCentro".
     */
    public void buttonIrActividads_Click(View v)
    {
        Intent intent = new Intent(this, ActividadActividades.class);
        intent.putExtra("id", idCentro);
        intent.putExtra("nombreCentro", fichaDatosCentro.GetNombre());
        startActivity(intent);
    }

    /**
     * Loads the bundled privacy page in the in-app web screen. The CONDICIONESLEGALES flag is
     * passed along for that screen to read.
     */
    public void mostrar_condiciones_legales_Click(View v)
    {
        Intent intent = new Intent(this, ActividadWeb.class);
        intent.putExtra("URL", "file:///android_asset/Privacidad/index.html");
        intent.putExtra("CONDICIONESLEGALES", true);
        startActivity(intent);
    }

    /**
     * Called by the map fragment after getMapAsync at the end of the load task. By then
     * fichaDatosCentro is set, which setUpMap requires.
     */
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        setUpMap();
    }

    /**
     * Picks coordinates from the first pair of fields where both values are non-empty, places a
     * marker and zooms in. It hides the map section when no usable position exists or when any
     * step throws.
     */
    public void setUpMap()
    {
        try
        {
            float lat = 0;
            float lng = 0;

            // The latitud/longitud pair takes priority over the GPS pair. If either pair has one
            // empty value, that pair is skipped as a whole.
            if (fichaDatosCentro.getLatitud().length() > 0 && fichaDatosCentro.getLongitud().length() > 0)
            {
                // Commas become dots because Float.parseFloat accepts only a dot as the decimal
                // separator. For example, "40,4168" parses as 40.4168, while text that is not a
                // number throws into the catch below.
                lat = Float.parseFloat(fichaDatosCentro.getLatitud().replace(",", "."));
                lng = Float.parseFloat(fichaDatosCentro.getLongitud().replace(",", "."));
            }
            else if (fichaDatosCentro.GetGpsLatitud().length() > 0 && fichaDatosCentro.GetGpsLongitud().length() > 0)
            {
                lat = Float.parseFloat(fichaDatosCentro.GetGpsLatitud().replace(",", "."));
                lng = Float.parseFloat(fichaDatosCentro.GetGpsLongitud().replace(",", "."));
            }

            // A zero in either coordinate counts as "no location", so a position exactly on the
            // equator or the prime meridian also hides the map.
            if (lat != 0 && lng != 0)
            {
                findViewById(R.id.configuracion_linearLayoutMapa).setVisibility(View.VISIBLE);

                LatLng posicion = new LatLng(lat, lng);

                // The format puts "\n" as the second argument, so the title reads as the address,
                // then a new line, then the postcode, town and "(province)". The custom info
                // window below shows both lines.
                googleMap.addMarker(new MarkerOptions().position(posicion).title(String.format("%s %s %s %s (%s)",
                        fichaDatosCentro.GetDireccion(),
                        "\n",
                        fichaDatosCentro.GetCp(),
                        fichaDatosCentro.GetPoblacion(),
                        fichaDatosCentro.GetProvincia())));

                // Zoom level 16 gives a street-level view centred on the marker.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posicion, 16));
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // Custom info window so the multi-line marker title is shown in full
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
                {
                    // Returning null keeps the default window frame, and the map then calls
                    // getInfoContents to fill it.
                    public View getInfoWindow(Marker marker)
                    {
                        return null;
                    }

                    // The default info contents would cut off the title. Inflating the marker
                    // layout lets its TextView show the embedded line break.
                    public View getInfoContents(Marker marker)
                    {
                        View v = getLayoutInflater().inflate(R.layout.marker, null);
                        TextView myInfoText = v.findViewById(R.id.info);
                        myInfoText.setText(marker.getTitle());
                        return v;
                    }
                });
            }
            else
            {
                findViewById(R.id.configuracion_linearLayoutMapa).setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            // A parse or map error is only logged before the section is hidden.
            Log.i("++++++", "++++++Error: " + ex.toString());
            findViewById(R.id.configuracion_linearLayoutMapa).setVisibility(View.GONE);
        }
    }

    /**
     * Receives a payment URL, or null together with the error code from the task that fetched it.
     * Depending on a Utils check, the URL opens in the in-app web screen or, after confirmation,
     * in the external browser.
     */
    private void cargarPagoUrl(String urlCompra, int error)
    {
        if (urlCompra != null)
        {
            // The decision comes entirely from Utils.ParsearUrlPagoDetectarSiAbrirFuera. True
            // means the page leaves the app.
            boolean abrirEnWeb = Utils.ParsearUrlPagoDetectarSiAbrirFuera(urlCompra);

            if (!abrirEnWeb)
            {
                Intent intent = new Intent(ActividadDatosCentro.this, ActividadWeb.class);
                intent.putExtra("URL", urlCompra);
                startActivity(intent);
            }
            else
            {
                //Si hay que abrir el Pago en elExplorador
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.menuTextoPagoTarjeta));
                builder.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
                // Launches the browser only when OK is pressed. The dialog cannot be dismissed any
                // other way because it is not cancelable.
                builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlCompra));
                        startActivity(browserIntent);
                    }
                });
                // Cancel just closes the dialog, and no payment page is opened.
                builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        else
        {
            // A null URL turns the task's error code into a localised message. When the service
            // returned null without throwing, the code is the default 1.
            Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    /**
     * Fetches the centre data on a worker thread and builds the whole screen from it on the UI
     * thread. On failure it shows an error and closes the screen.
     */
    private class CargarDatosConfiguracion extends AsyncTask<Void, Void, FichaDatosCentro>
    {
        /**
         * Starts at 1 so a failure that raises no Excepcion still maps to a message. It is
         * overwritten only by a caught Excepcion's code.
         */
        private int error = 1;

        @Override
        protected FichaDatosCentro doInBackground(Void... params)
        {
            try
            {
                // An id of 0 means no centre was passed, so the general centre info is requested
                // instead of one centre by id.
                if (idCentro == 0)
                    return ServicioClub.ObtenerInformacionCentro(ActividadDatosCentro.this);
                else
                    return ServicioClub.ObtenerDatosDelCentro(idCentro, ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return null;
        }

        /**
         * Runs on the UI thread. It stores the result in the activity field before anything reads
         * it, including the map callback requested at the end of this method.
         */
        @Override
        protected void onPostExecute(final FichaDatosCentro fichaDatosClub)
        {
            if (fichaDatosClub != null)
            {
                // This must happen first: the click handlers, setUpMap and the sale-list tasks all
                // read fichaDatosCentro.
                fichaDatosCentro = fichaDatosClub;

                CardView cardView = findViewById(R.id.configuracion_cardViewFavorito);
                // The favourite toggle is shown only for a specific centre, and its icon reflects
                // the loaded favourite flag.
                if (idCentro == 0)
                    cardView.setVisibility(View.GONE);
                else
                {
                    cardView.setVisibility(View.VISIBLE);
                    ImageView imageView = findViewById(R.id.configuracion_imageViewFavorito);
                    if (fichaDatosClub.isFavorito())
                        imageView.setImageResource(R.drawable.icon_favorito);
                    else
                        imageView.setImageResource(R.drawable.icon_favorito_des);
                }

                LinearLayout linearLayoutSuperiorServicios = findViewById(R.id.configuracion_linearLayoutSuperiorServicios);
                LinearLayout linearLayoutSuperiorRedes = findViewById(R.id.configuracion_linearLayoutSuperiorRedes);

                LinearLayout linearLayoutServicios = findViewById(R.id.configuracion_linearLayoutServicios);
                LinearLayout linearLayoutRedes = findViewById(R.id.configuracion_linearLayoutRedes);

                LayoutInflater vi = getLayoutInflater();

                //Servicios
                List<Servicio> servicios = new ArrayList<>();

                // Each service is built with its enabled flag but added only when that flag is
                // true. Only enabled services reach the list, and their order here is the order
                // shown.
                Servicio servicioLudoteca = new Servicio("icon_bear", getString(R.string.textoLudoteca), "", fichaDatosClub.isServicios_ludoteca());
                if (fichaDatosCentro.isServicios_ludoteca()) servicios.add(servicioLudoteca);

                Servicio servicioGimnasio = new Servicio("icon_pesas", getString(R.string.textoGimnasio), "", fichaDatosClub.isServicios_gimnasio());
                if (fichaDatosCentro.isServicios_gimnasio()) servicios.add(servicioGimnasio);

                Servicio servicioParking = new Servicio("icon_parking", getString(R.string.textoParking), "", fichaDatosClub.isServicios_parking());
                if (fichaDatosCentro.isServicios_parking()) servicios.add(servicioParking);

                // Bar and restaurant share one entry, which appears when either flag is set.
                Servicio servicioBar = new Servicio("icon_restaurant", getString(R.string.textoBar), "", fichaDatosClub.isServicios_bar() || fichaDatosClub.isServicios_restaurante());
                if (fichaDatosCentro.isServicios_restaurante() || fichaDatosCentro.isServicios_bar()) servicios.add(servicioBar);

                Servicio servicioSpa = new Servicio("icon_spa", getString(R.string.textoSpa), "", fichaDatosClub.isServicios_spa());
                if (fichaDatosCentro.isServicios_spa()) servicios.add(servicioSpa);

                Servicio servicioTienda = new Servicio("icon_bag", getString(R.string.textoTienda), "", fichaDatosClub.isServicios_tienda());
                if (fichaDatosCentro.isServicios_tienda()) servicios.add(servicioTienda);

                Servicio servicioAlquiler = new Servicio("icon_rent", getString(R.string.textoAlquiler), "", fichaDatosClub.isServicios_alquilerRaquetas());
                if (fichaDatosCentro.isServicios_alquilerRaquetas()) servicios.add(servicioAlquiler);

                Servicio servicioOtros = new Servicio("icon_other", getString(R.string.textoOtros), "", fichaDatosClub.isServicios_otros());
                if (fichaDatosCentro.isServicios_otros()) servicios.add(servicioOtros);

                // With no enabled services the whole services block is hidden, so no empty header
                // shows.
                if (servicios.size() > 0)
                {
                    linearLayoutSuperiorServicios.setVisibility(View.VISIBLE);

                    // The container is cleared first so the service views are not added twice if
                    // this ever runs again.
                    linearLayoutServicios.removeAllViews();
                    for (int i = 0; i < servicios.size(); i++)
                    {
                        final Servicio servicio = servicios.get(i);

                        View v = vi.inflate(R.layout.slider_listado_item_servicios, null);
                        ImageView imageViewServicio = v.findViewById(R.id.datos_centro_imageViewServicio);
                        TextView textViewServicio = v.findViewById(R.id.datos_centro_textviewServicio);

                        // Icons are looked up by drawable name at runtime, so a name missing from
                        // the resources resolves to 0 and the image stays empty.
                        imageViewServicio.setImageResource(getResources().getIdentifier(servicio.getIcono(), "drawable", getPackageName()));
                        textViewServicio.setText(servicio.getNombre());

                        // Only the "Others" entry gets a tap action, and only when its description
                        // text is not empty. The match is made by comparing the localised label,
                        // not by a flag.
                        if (servicio.getNombre().equalsIgnoreCase(getString(R.string.textoOtros)) && !fichaDatosClub.getServicios_otros_descripcion().isEmpty())
                        {
                            v.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View newview)
                                {
                                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadDatosCentro.this);
                                    builder.setMessage(fichaDatosClub.getServicios_otros_descripcion());
                                    builder.setPositiveButton(R.string.textoBotonOk, null);
                                    builder.create().show();
                                }
                            });
                        }

                        // Example with three items: margins (left, right) come out as (0,0),
                        // (17,0) and (17,17). The first item touches the left edge, and the last
                        // gets trailing space.
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                        int leftMargin = i == 0 ? 0 : 17;
                        int rightMargin = i == servicios.size() - 1 ? 17 : 0;
                        lp.setMargins(leftMargin, 0, rightMargin, 0);
                        v.setLayoutParams(lp);
                        // The width is set to the strip's layout height, which gives square tiles.
                        // This assumes that height is a fixed size and not a wrap or match
                        // constant.
                        v.getLayoutParams().width = linearLayoutServicios.getLayoutParams().height;

                        linearLayoutServicios.addView(v);
                    }
                }
                else
                {
                    linearLayoutSuperiorServicios.setVisibility(View.GONE);
                }

                //Redes
                List<RedSocial> redesSociales = new ArrayList<>();

                // The index passed first is what the tap handler below uses to pick the network,
                // so the numbers 0–4 here must match its branches.
                RedSocial redFacebook = new RedSocial(0, "icono_facebook_azul", "", "", fichaDatosCentro.GetFacebook().length() > 0);
                if (fichaDatosCentro.GetFacebook().length() > 0) redesSociales.add(redFacebook);

                RedSocial redInstagram = new RedSocial(1, "icon_instagram", "", "", fichaDatosCentro.GetInstagram().length() > 0);
                if (fichaDatosCentro.GetInstagram().length() > 0) redesSociales.add(redInstagram);

                RedSocial redTwitch = new RedSocial(2, "icono_twitch_azul", "", "", fichaDatosCentro.GetTwitch().length() > 0);
                if (fichaDatosCentro.GetTwitch().length() > 0) redesSociales.add(redTwitch);

                RedSocial redTiktok = new RedSocial(3, "icono_tiktok", "", "", fichaDatosCentro.GetTiktok().length() > 0);
                if (fichaDatosCentro.GetTiktok().length() > 0) redesSociales.add(redTiktok);

                RedSocial redTwitter = new RedSocial(4, "icono_twitter_x", "", "", fichaDatosCentro.GetTwitter().length() > 0);
                if (fichaDatosCentro.GetTwitter().length() > 0) redesSociales.add(redTwitter);

                // The networks block is shown only when at least one profile value is non-empty,
                // and the same margin and square-width rules as the services apply.
                if (redesSociales.size() > 0)
                {
                    linearLayoutSuperiorRedes.setVisibility(View.VISIBLE);

                    linearLayoutRedes.removeAllViews();
                    for (int i = 0; i < redesSociales.size(); i++)
                    {
                        final RedSocial red = redesSociales.get(i);

                        View v = vi.inflate(R.layout.slider_listado_item_redes, null);
                        ImageView imageViewServicio = v.findViewById(R.id.datos_centro_imageViewRedSocial);

                        imageViewServicio.setImageResource(getResources().getIdentifier(red.getIcono(), "drawable", getPackageName()));

                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                        int leftMargin = i == 0 ? 0 : 17;
                        int rightMargin = i == redesSociales.size() - 1 ? 17 : 0;
                        lp.setMargins(leftMargin, 0, rightMargin, 0);
                        v.setLayoutParams(lp);
                        v.getLayoutParams().width = linearLayoutRedes.getLayoutParams().height;

                        // Reads the profile value from the loaded record at tap time and sends it
                        // to the matching handler, which builds or passes through the URL.
                        v.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View newview)
                            {
                                if (red.getIndex() == 0) ir_A_FaceBook_Click(fichaDatosClub.GetFacebook());
                                else if (red.getIndex() == 1) ir_A_Instagram_Click(fichaDatosClub.GetInstagram());
                                else if (red.getIndex() == 2) ir_A_Twitch_Click(fichaDatosClub.GetTwitch());
                                else if (red.getIndex() == 3) ir_A_Tiktok_Click(fichaDatosClub.GetTiktok());
                                else if (red.getIndex() == 4) ir_A_Twitter_Click(fichaDatosClub.GetTwitter());
                            }
                        });

                        linearLayoutRedes.addView(v);
                    }
                }
                else
                {
                    linearLayoutSuperiorRedes.setVisibility(View.GONE);
                }

                //Pastillas
                GridView gridView = findViewById(R.id.configuracion_gridViewDetalles);
                // The info tiles are hidden when the list is empty. Otherwise an explicit height
                // is computed so the grid shows every row inside the outer scroll view.
                if (fichaDatosClub.getPastillas().size() == 0)
                {
                    gridView.setVisibility(View.GONE);
                }
                else
                {
                    gridView.setVisibility(View.VISIBLE);
                    PastillaInformacionAdapter adapter = new PastillaInformacionAdapter(ActividadDatosCentro.this, fichaDatosClub.getPastillas());
                    gridView.setAdapter(adapter);

                    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                    // Rows are counted in pairs, rounding up: 5 tiles give ceil(5/2) = 3 rows.
                    int lineas = (int) Math.ceil((double) fichaDatosClub.getPastillas().size() / (double) 2);
                    Log.i("+++", "++++ Lineas:" + lineas);
                    // Height = rows × (first tile's inner layout height + vertical spacing) + 1.
                    // With 3 rows, 100px tiles and 8px spacing that is 3 × 108 + 1 = 325. The
                    // inner view's layout height has to be a fixed size for this to work.
                    layoutParams.height = (lineas * (adapter.getView(0, null, gridView).findViewById(R.id.configuracion_linearLayoutDetalla).getLayoutParams().height + gridView.getVerticalSpacing())) + 1;
                    gridView.setLayoutParams(layoutParams);
                }

                LinearLayout linearLayoutHorarioLargo = findViewById(R.id.configuracion_linearLayoutHorarioLargo);
                TextView textViewHorarioLargo = findViewById(R.id.configuracion_textViewHorarioLargo);
                // The long schedule and the general description each show only when their text is
                // non-empty.
                if (fichaDatosClub.GetHorario().length() > 0)
                {
                    linearLayoutHorarioLargo.setVisibility(View.VISIBLE);
                    textViewHorarioLargo.setText(fichaDatosClub.GetHorario());
                }
                else
                {
                    linearLayoutHorarioLargo.setVisibility(View.GONE);
                }

                LinearLayout linearLayoutDescripcion = findViewById(R.id.configuracion_linearLayoutDescripcion);
                TextView textViewDescripcion = findViewById(R.id.configuracion_textViewDescripcion);
                if (fichaDatosClub.getDescripcion_general().length() > 0)
                {
                    linearLayoutDescripcion.setVisibility(View.VISIBLE);
                    textViewDescripcion.setText(fichaDatosClub.getDescripcion_general());
                }
                else
                {
                    linearLayoutDescripcion.setVisibility(View.GONE);
                }

                LinearLayout linearLayoutTiempo = findViewById(R.id.configuracion_linearLayoutTiempo);
                // The weather card appears only when the centre enables it. The card is then
                // styled from the condition keyword and from whether it is night at the centre's
                // coordinates.
                if (fichaDatosClub.isMeteo_Mostrar())
                {
                    linearLayoutTiempo.setVisibility(View.VISIBLE);

                    CardView cardViewTiempo = findViewById(R.id.configuracion_cardViewTiempo);
                    FontFitTextView fontFitTextViewTemperaturaGrados = findViewById(R.id.configuracion_textViewTemperaturaGrados);
                    TextView textViewTemperaturaDescripcion = findViewById(R.id.configuracion_textViewTemperaturaDescripcion);
                    ImageView imageViewTemperaturaIcono = findViewById(R.id.configuracion_ImageViewTemperaturaIcono);
                    ImageView imageFondo = findViewById(R.id.configuracion_imageViewFondoTiempo);

                    // If the coordinates fail to parse, they stay 0 and the night check below runs
                    // with (0, 0).
                    float latitud = 0;
                    float longitud = 0;
                    try
                    {
                        latitud = Float.parseFloat(fichaDatosClub.getLatitud().replace(",", "."));
                        longitud = Float.parseFloat(fichaDatosClub.getLongitud().replace(",", "."));
                    }
                    catch (Exception | Error ex)
                    {
                    }

                    // "%d" requires getMeteo_Temperatura to return an integer type. A floating
                    // value would make String.format throw.
                    fontFitTextViewTemperaturaGrados.setText(String.format("%d", fichaDatosClub.getMeteo_Temperatura()));
                    // The default background opacity is 0.6. Partly cloudy lowers it to 0.4 and a
                    // sunny day lowers it to 0.2.
                    imageFondo.setAlpha(0.6f);

                    // Keywords are compared ignoring case. An unrecognised keyword leaves the
                    // description, icon and background exactly as the layout defines them.
                    if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("tormenta"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoTormenta));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_tormenta);
                        imageFondo.setImageResource(R.drawable.fondo_tormenta);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("nieve") || fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("agua_nieve"))
                    {
                        if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("nieve"))
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoNevando));
                        else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("agua_nieve"))
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoAguaNieve));

                        imageFondo.setImageResource(R.drawable.fondo_nieve);
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_nieve);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("granizo") || fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("granizo_lluvia"))
                    {
                        if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("granizo"))
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoGranizando));
                        else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("granizo_lluvia"))
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoGranizoLLuvia));

                        imageFondo.setImageResource(R.drawable.fondo_lluvia);
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_granizo);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("niebla"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoNiebla));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_niebla);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("viento"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoViento));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_viento);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("parcialmente_nuboso"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoParcialmenteNublado));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_parcialmente_nublado);
                        imageFondo.setImageResource(R.drawable.fondo_nubes);
                        imageFondo.setAlpha(0.4f);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("nuboso"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoNublado));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_nublado);
                        imageFondo.setImageResource(R.drawable.fondo_nubes);
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("soleado"))
                    {
                        if (Utils.esNoche(ActividadDatosCentro.this, latitud, longitud))
                        {
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoDespejado));
                            imageViewTemperaturaIcono.setImageResource(R.drawable.icono_luna);
                            imageFondo.setImageResource(R.drawable.fondo_estrellas);
                        }
                        else
                        {
                            textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoSoleado));
                            imageViewTemperaturaIcono.setImageResource(R.drawable.icono_sol);
                            imageFondo.setImageResource(R.drawable.fondo_nubes);
                            imageFondo.setAlpha(0.2f);
                        }
                    }
                    else if (fichaDatosClub.getMeteo_Tiempo().equalsIgnoreCase("lluvia"))
                    {
                        textViewTemperaturaDescripcion.setText(getString(R.string.textoTiempoLLoviendo));
                        imageViewTemperaturaIcono.setImageResource(R.drawable.icono_lluvia);
                        imageFondo.setImageResource(R.drawable.fondo_lluvia);
                    }

                    // The card colour follows the same night check on its own, so it also changes
                    // for conditions with no night variant.
                    if (Utils.esNoche(ActividadDatosCentro.this, latitud, longitud))
                    {
                        cardViewTiempo.setCardBackgroundColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        cardViewTiempo.setCardBackgroundColor(Color.parseColor("#6ec7eb"));
                    }
                }
                else
                {
                    linearLayoutTiempo.setVisibility(View.GONE);
                }

                Button buttonCrearReserva = findViewById(R.id.configuracion_BotonReservas);
                // The reservation button follows the centre's booking permission.
                if (fichaDatosClub.GetPuedeReservar())
                    buttonCrearReserva.setVisibility(View.VISIBLE);
                else
                    buttonCrearReserva.setVisibility(View.GONE);

                final RelativeLayout relativeLayoutOpciones = findViewById(R.id.configuracion_relativeLayoutOpciones);

                // The tab bar is hidden only when all four features (open matches, group
                // activities, vouchers, memberships) are off. Otherwise each tab button shows
                // according to its own flag.
                if (!fichaDatosClub.GetHayPartidasAbiertas() && !fichaDatosClub.isHayActividadesColectivas() && !fichaDatosClub.isMostrar_Bonos() && !fichaDatosClub.isMostrar_Abonos())
                {
                    relativeLayoutOpciones.setVisibility(View.GONE);
                }
                else
                {
                    relativeLayoutOpciones.setVisibility(View.VISIBLE);

                    final NestedScrollView nestedScrollView = findViewById(R.id.configuracion_nestedScrollView);

                    // The top of the tab bar is known only after layout, so reading it waits for
                    // the first global layout pass.
                    ViewTreeObserver viewTreeObserver = relativeLayoutOpciones.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // This captures the bar's resting position once. The sticky scroll
                            // logic below measures against this fixed value.
                            final int horizontalScrollViewTop = relativeLayoutOpciones.getTop();

                            // The listener removes itself so later layout passes do not add
                            // further scroll listeners.
                            relativeLayoutOpciones.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
                            {
                                @Override
                                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                                {
                                    // Once the scroll passes the bar's top, the bar is shifted
                                    // down by the overshoot, which keeps it pinned at the top of
                                    // the viewport. For example, with the top at 600 and scrollY
                                    // at 750, translationY becomes 150.
                                    if (scrollY >= horizontalScrollViewTop)
                                    {
                                        // Elevation is raised only on API 21 and above, where setZ
                                        // exists, so the pinned bar draws over the scrolling
                                        // content. The white background and separator stop content
                                        // showing through it.
                                        relativeLayoutOpciones.setTranslationY(scrollY - horizontalScrollViewTop);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                            relativeLayoutOpciones.setZ(1.0f);
                                        relativeLayoutOpciones.setBackgroundColor(Color.WHITE);
                                        findViewById(R.id.configuracion_separador).setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        relativeLayoutOpciones.setTranslationY(0);
                                        relativeLayoutOpciones.setBackgroundColor(Color.TRANSPARENT);
                                        findViewById(R.id.configuracion_separador).setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });

                    // The tabs are told apart by their position in the group, not by their ids.
                    final RadioGroup radioGroupOpciones = findViewById(R.id.configuracion_segmentedGroupOpciones);

                    RadioButton radioPartidas = findViewById(R.id.configuracion_radioButtonOpcionesPartidas);
                    RadioButton radioActividades = findViewById(R.id.configuracion_radioButtonOpcionesActividades);
                    RadioButton radioBonos = findViewById(R.id.configuracion_radioButtonOpcionesBonos);
                    RadioButton radioCuotas = findViewById(R.id.configuracion_radioButtonOpcionesCuotas);

                    if (fichaDatosClub.GetHayPartidasAbiertas())
                        radioPartidas.setVisibility(View.VISIBLE);
                    else
                        radioPartidas.setVisibility(View.GONE);

                    if (fichaDatosClub.isHayActividadesColectivas())
                        radioActividades.setVisibility(View.VISIBLE);
                    else
                        radioActividades.setVisibility(View.GONE);

                    if (fichaDatosClub.isMostrar_Bonos())
                        radioBonos.setVisibility(View.VISIBLE);
                    else
                        radioBonos.setVisibility(View.GONE);

                    if (fichaDatosClub.isMostrar_Abonos())
                        radioCuotas.setVisibility(View.VISIBLE);
                    else
                        radioCuotas.setVisibility(View.GONE);

                    // Position 0 restores the info section and hides the list. Positions 1–4 show
                    // the progress dialog and load matches, activities, vouchers or memberships
                    // into the same list.
                    radioGroupOpciones.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(RadioGroup arg0, int id)
                        {
                            View radioButton = findViewById(id);
                            // indexOfChild counts every child, including hidden ones, so hiding a
                            // tab button does not shift the positions of the others.
                            int idx = radioGroupOpciones.indexOfChild(radioButton);

                            if (idx == 0)
                            {
                                findViewById(R.id.configuracion_linearLayoutInfo).setVisibility(View.VISIBLE);

                                findViewById(R.id.configuracion_listView).setVisibility(View.GONE);
                            }
                            else if (idx == 1)
                            {
                                progressDialog.show();
                                new CargarListadoPartidasDisponibles().execute();
                            }
                            else if (idx == 2)
                            {
                                progressDialog.show();
                                new CargarListadoActividadesDisponibles().execute();
                            }
                            else if (idx == 3)
                            {
                                progressDialog.show();
                                new CargarObtenerBonosDisponiblesParaVenta().execute();
                            }
                            else if (idx == 4)
                            {
                                progressDialog.show();
                                new CargarObtenerCuotasDisponiblesParaVenta().execute();
                            }
                        }
                    });
                }

                TextView textViewDireccion = findViewById(R.id.configuracion_textViewDireccionCentro);
                textViewDireccion.setText(fichaDatosClub.GetDireccion());

                TextView textViewNombre = findViewById(R.id.configuracion_textViewTituloCentro);
                textViewNombre.setText(fichaDatosClub.GetNombre());

                // The phone and email cards each show only when their value is non-empty, which
                // keeps ir_A_LLamar_Click and ir_A_Email_Click from running with blank data.
                final CardView cardViewTelefono = findViewById(R.id.configuracion_cardViewTelefono);
                final CardView cardViewMail = findViewById(R.id.configuracion_cardViewMail);
                if (fichaDatosClub.GetTelefono().length() > 0)
                    cardViewTelefono.setVisibility(View.VISIBLE);
                else
                    cardViewTelefono.setVisibility(View.GONE);

                if (fichaDatosClub.GetEmail().length() > 0)
                    cardViewMail.setVisibility(View.VISIBLE);
                else
                    cardViewMail.setVisibility(View.GONE);

                final ImageView imageviewLogo = findViewById(R.id.configuracion_imageviewLogo);
                final ImageView imageviewFondo = findViewById(R.id.configuracion_imageviewFondo);
                View viewColorPrincial = findViewById(R.id.configuracion_viewColorPrincipal);

                // A main image id above 0 replaces the header with a downloaded background and
                // hides the logo and colour strip. Otherwise the default background, the
                // configured logo and the colour strip are used.
                if (fichaDatosClub.getId_imagen_principal() > 0)
                {
                    imageviewLogo.setVisibility(View.GONE);
                    viewColorPrincial.setVisibility(View.GONE);
                    Utils.DescargarImagen(imageviewFondo, fichaDatosClub.getId_imagen_principal(), getApplicationContext());
                }
                else
                {
                    imageviewLogo.setVisibility(View.VISIBLE);
                    viewColorPrincial.setVisibility(View.VISIBLE);

                    imageviewFondo.setImageResource(R.drawable.fondo_vibrande_azul2);

                    // The configured logo shows first. When the centre has its own logo id, the
                    // download overwrites it.
                    imageviewLogo.setImageBitmap(Config.GetLogo());

                    if (fichaDatosClub.getId_logotipo() > 0)
                        Utils.DescargarImagen(imageviewLogo, fichaDatosClub.getId_logotipo(), getApplicationContext());
                }

                // The map is requested last, after fichaDatosCentro is set. If the fragment is
                // missing or the lookup throws, the catch skips the map silently and the rest of
                // the screen stays built.
                try
                {
                    MapFragment mapFragment = (MapFragment) getFragmentManager()
                            .findFragmentById(R.id.configuracion_fragmentMapa);
                    mapFragment.getMapAsync(ActividadDatosCentro.this);
                }
                catch (Exception | Error ex)
                {
                }
            }
            else
            {
                // On a failed load the error alert is shown and the screen closes, because nothing
                // on it can work without the centre data.
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                customFinishMenuInferior();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Marks the centre as a favourite on the server. The icon and the stored flag change only when
     * the call returns true.
     */
    private class CargarAgregarClubComoCentroFavorito extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                // An Excepcion is swallowed and the task falls through to false, so a failure just
                // leaves the icon unchanged with no message.
                return ServicioClub.AgregarClubComoCentroFavorito(idCentro, ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();

            // The stored flag is updated together with the icon, so the next tap on
            // favoritos_Click runs the opposite task.
            if (result)
            {
                ImageView imageView = findViewById(R.id.configuracion_imageViewFavorito);

                imageView.setImageResource(R.drawable.icon_favorito);
                fichaDatosCentro.setFavorito(true);
            }
        }
    }

    /**
     * The reverse of the add task: it removes the favourite and, only on a true result, shows the
     * inactive icon and clears the flag.
     */
    private class CargarQuitarClubComoCentroFavorito extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                return ServicioClub.QuitarClubComoCentroFavorito(idCentro, ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();

            if (result)
            {
                ImageView imageView = findViewById(R.id.configuracion_imageViewFavorito);

                imageView.setImageResource(R.drawable.icon_favorito_des);
                fichaDatosCentro.setFavorito(false);
            }
        }
    }

    /**
     * Loads the centre's open matches into the shared list and hides the info section. On failure
     * it shows the error mapped from the caught code.
     */
    private class CargarListadoPartidasDisponibles extends AsyncTask<Void, Void, List<RegistroListadoPartida>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoPartida> doInBackground(Void... params)
        {
            try
            {
                // Only the centre id varies here; every filter argument is passed empty or zero,
                // with the fixed numbers 0 and 50 at the end.
                return ServicioPartidas.ObtenerListadoPartidasAbiertas3Paginado(idCentro, "", 0, 0, "", "", "", "", "", "", "", 0, 50, ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoPartida> listado)
        {
            if (listado != null)
            {
                final ListView listView = findViewById(R.id.configuracion_listView);
                if (listView != null)
                {
                    ListadoPartidas adapter = new ListadoPartidas(ActividadDatosCentro.this, listado, true);
                    listView.setAdapter(adapter);
                    // Utils.ajustarAlturaListView sizes the list to its content, and the list then
                    // scrolls with the outer scroll view.
                    Utils.ajustarAlturaListView(listView);

                    findViewById(R.id.configuracion_linearLayoutInfo).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads the centre's activities into the shared list. Tapping a row opens the activities
     * screen with a record built from that activity.
     */
    private class CargarListadoActividadesDisponibles extends AsyncTask<Void, Void, List<FichaActividad>>
    {
        private int error = 1;

        @Override
        protected List<FichaActividad> doInBackground(Void... params)
        {
            try
            {
                return ServicioActividades.ObtenerActividadesDia(idCentro, 0, 0, 0, "", ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<FichaActividad> actividadesDisponibles)
        {
            if (actividadesDisponibles != null)
            {
                final ListView listView = findViewById(R.id.configuracion_listView);

                if (listView != null)
                {
                    ListadoActividadesDisponibles adapter = new ListadoActividadesDisponibles(ActividadDatosCentro.this, actividadesDisponibles, true, "", true);
                    listView.setAdapter(adapter);
                    Utils.ajustarAlturaListView(listView);

                    findViewById(R.id.configuracion_linearLayoutInfo).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // The position indexes the same list given to the adapter, so row order and
                    // list order must stay the same.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
                        {
                            FichaActividad actividad = actividadesDisponibles.get(position);
                            // Fills a RegistroActividadHome from the activity's fields, with empty
                            // strings, false and null for the values this screen does not have.
                            RegistroActividadHome registroActividad = new RegistroActividadHome("", actividad.GetActividad(), actividad.GetStrHoraInicio(), actividad.GetRecurso(), actividad.GetMonitor(), actividad.GetStrFecha(), false, actividad.GetId_Actividad(), actividad.GetIdHorarioActividad(), actividad.GetIdImagen(), actividad.GetId_Recurso(), actividad.GetId_Reserva(), "", null, "", actividad.GetPlazasDsiponibles(), "", actividad.getCentro());

                            Intent intent = new Intent(ActividadDatosCentro.this, ActividadActividades.class);
                            intent.putExtra("Actividad", registroActividad);
                            startActivity(intent);
                        }
                    });
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the card-payment URL for the voucher id given as the first argument, then hands the
     * URL or the error code to cargarPagoUrl.
     */
    private class CargarUriCarroCompraBono extends AsyncTask<Integer, Void, String>
    {
        private int error = 1;

        @Override
        protected String doInBackground(Integer... args)
        {
            try
            {
                return ServicioCuenta.ObtenerUriCarroCompraBono(args[0], ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final String url)
        {
            // The dialog is dismissed after cargarPagoUrl, which may already have opened the web
            // screen or shown a dialog.
            cargarPagoUrl(url, error);

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the card-payment URL for a new membership. The identifier and type are passed in
     * through the constructor instead of as execute arguments.
     */
    private class CargarObtenerUriCarroCompraCuotaNueva extends AsyncTask<Void, Void, String>
    {
        private int error = 1;

        private String identificadorCuota;
        private String tipo;

        public CargarObtenerUriCarroCompraCuotaNueva(String identificadorCuota, String tipo)
        {
            this.identificadorCuota = identificadorCuota;
            this.tipo = tipo;
        }

        @Override
        protected String doInBackground(Void... args)
        {
            try
            {
                return ServicioCuenta.ObtenerUriCarroCompraCuotaNueva(identificadorCuota, tipo, ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final String url)
        {
            cargarPagoUrl(url, error);

            progressDialog.dismiss();
        }
    }

    /**
     * Creates the voucher and pays for it from the account balance. A null result from a caught
     * Excepcion and a false result both show the same generic warning.
     */
    private class CargarCrearBonoYPagarConSaldo extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... args)
        {
            try
            {
                return ServicioCuenta.CrearBonoYPagarConSaldo(args[0], ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final Boolean correcto)
        {
            progressDialog.dismiss();

            // The explicit null check guards against unboxing a null Boolean, which the catch
            // returns on failure.
            if (correcto != null && correcto)
            {
                Utils.MostrarAlertaSuccess(ActividadDatosCentro.this, getString(R.string.perfilRecargaReturnOK), "");
            }
            else
            {
                Utils.MostrarAlertaAviso(ActividadDatosCentro.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }

    /**
     * Creates the voucher and leaves it to be paid at the centre. It reports success or a generic
     * warning the same way as the balance task.
     */
    private class CargarCrearBonoYDejarPendienteDePagoEnCentro extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... args)
        {
            try
            {
                return ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro(args[0], ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final Boolean correcto)
        {
            progressDialog.dismiss();

            if (correcto != null && correcto)
            {
                Utils.MostrarAlertaSuccess(ActividadDatosCentro.this, getString(R.string.perfilRecargaReturnOK), "");
            }
            else
            {
                Utils.MostrarAlertaAviso(ActividadDatosCentro.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }

    /**
     * Asks which payment methods the voucher allows and opens the options dialog. The choice made
     * there starts the matching create or pay task.
     */
    private class CargarObtenerOpcionesPagoBono extends AsyncTask<Integer, Void, OpcionesPagoReservaAgenda>
    {
        private int error = 1;

        private int idBono = 0;

        @Override
        protected OpcionesPagoReservaAgenda doInBackground(Integer... args)
        {
            try
            {
                // idBono is stored in the task before the call so the dialog callback in
                // onPostExecute can pass it on.
                idBono = args[0];
                return ServicioCuenta.ObtenerOpcionesPagoBono(args[0], ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final OpcionesPagoReservaAgenda datos)
        {
            if (datos != null)
            {
                // The centre, balance and card flags come from the server. The pending amount is
                // passed twice, and the remaining options are off with no payment concepts.
                OpcionesDePago opcionesDePago = new OpcionesDePago(datos.isPagoCentroHabilitado(), datos.isPagoSaldoHabilitado(), datos.getImportePendiente(), datos.getImportePendiente(), false, datos.isPagoTarjetaHabilitado(), false, false, false, new ArrayList<ConceptoPago>());
                AlertaOpcionesPago alertaOpcionesPago = new AlertaOpcionesPago(ActividadDatosCentro.this, opcionesDePago, false, new AlertaOpcionesPagoDelegate()
                {
                    @Override
                    public void onBotonSeleccion_AlertaOpcionesPago_Click(int seleccion)
                    {
                        // Selection 0 leaves the voucher pending payment at the centre, 1 pays it
                        // from the balance, and 2 fetches the card-payment URL. Any other value
                        // does nothing.
                        if (seleccion == 0)
                        {
                            progressDialog.show();
                            new CargarCrearBonoYDejarPendienteDePagoEnCentro().execute(idBono);
                        }
                        else if (seleccion == 1)
                        {
                            progressDialog.show();
                            new CargarCrearBonoYPagarConSaldo().execute(idBono);
                        }
                        else if (seleccion == 2)
                        {
                            progressDialog.show();
                            new CargarUriCarroCompraBono().execute(idBono);
                        }
                    }

                    @Override
                    public void onCheckBox_AlertaOpcionesPago_Click(boolean estadoCheckBox)
                    {
                    }

                    @Override
                    public void onBotonCancelar_AlertaOpcionesPago_Click()
                    {
                    }
                });
                alertaOpcionesPago.show();
            }
            else
            {
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads the vouchers on sale at the loaded centre into the shared list. A tap shows the
     * voucher info and, when the pay button is pressed, fetches its payment options.
     */
    private class CargarObtenerBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroOpcionCompraBono>>
    {
        private int error = 1;

        @Override
        protected List<RegistroOpcionCompraBono> doInBackground(Void... params)
        {
            try
            {
                // Uses the id stored in the loaded record, not the idCentro field, which can be 0
                // when no centre was passed.
                return ServicioCuenta.ObtenerBonosDisponiblesParaVenta3(fichaDatosCentro.GetIdCentro(), 0, "", ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroOpcionCompraBono> bonosALaVenta)
        {
            RelativeLayout relativeNoHayDatos = findViewById(R.id.bonos_noHayDatos);

            if (bonosALaVenta != null)
            {
                final ListView listView = findViewById(R.id.configuracion_listView);

                if (listView != null)
                {
                    ListadoBonosALaVenta adapter = new ListadoBonosALaVenta(ActividadDatosCentro.this, bonosALaVenta);
                    listView.setAdapter(adapter);
                    Utils.ajustarAlturaListView(listView);

                    findViewById(R.id.configuracion_linearLayoutInfo).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
                        {
                            final RegistroOpcionCompraBono registroOpcionCompraBono = bonosALaVenta.get(position);

                            // The pay button starts CargarObtenerOpcionesPagoBono with the tapped
                            // row's voucher id, and that task opens the payment options dialog.
                            new AlertaInformacionAltaBono(ActividadDatosCentro.this, registroOpcionCompraBono.getIdBono(), new OnBottonPagarBonoInformacionAltaBono()
                            {
                                @Override
                                public void onBoton_Click(int idBono)
                                {
                                    progressDialog.show();
                                    new CargarObtenerOpcionesPagoBono().execute(registroOpcionCompraBono.getIdBono());
                                }
                            });
                        }
                    });
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads the memberships on sale into the shared list. A tap leads through an info dialog and a
     * card-only options dialog to the payment URL.
     */
    private class CargarObtenerCuotasDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoCuotasParaVenta>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoCuotasParaVenta> doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerCuotasDisponiblesParaVenta2(fichaDatosCentro.GetIdCentro(), 0, "", ActividadDatosCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoCuotasParaVenta> cuotas)
        {
            if (cuotas != null)
            {
                final ListView listView = findViewById(R.id.configuracion_listView);
                if (listView != null)
                {
                    ListadoCuotasNuevas adapter = new ListadoCuotasNuevas(ActividadDatosCentro.this, cuotas);
                    listView.setAdapter(adapter);
                    Utils.ajustarAlturaListView(listView);

                    findViewById(R.id.configuracion_linearLayoutInfo).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
                        {
                            final RegistroListadoCuotasParaVenta cuota = cuotas.get(position);

                            new AlertaInformacionAltaCuota(ActividadDatosCentro.this, cuota.getIdentificador(), cuota.getTipo(), new OnBottonPagarCuotaInformacionAltaCuota()
                            {
                                @Override
                                public void onBoton_Click(String cuotaId, String tipo)
                                {
                                    // Compared with the voucher call, only the card flag is true
                                    // here, and the membership amount fills both amount positions.
                                    OpcionesDePago opcionesDePago = new OpcionesDePago(false, false, cuota.getImporte(), cuota.getImporte(), false, true, false, false, false, new ArrayList<ConceptoPago>());
                                    AlertaOpcionesPago alertaOpcionesPago = new AlertaOpcionesPago(ActividadDatosCentro.this, opcionesDePago, false, new AlertaOpcionesPagoDelegate()
                                    {
                                        @Override
                                        public void onBotonSeleccion_AlertaOpcionesPago_Click(int seleccion)
                                        {
                                            // Whatever the selection, the only action is to fetch
                                            // the card URL for this membership, which ends in
                                            // cargarPagoUrl.
                                            progressDialog.show();
                                            new CargarObtenerUriCarroCompraCuotaNueva(cuota.getIdentificador(), cuota.getTipo()).execute();
                                        }

                                        @Override
                                        public void onCheckBox_AlertaOpcionesPago_Click(boolean estadoCheckBox)
                                        {
                                        }

                                        @Override
                                        public void onBotonCancelar_AlertaOpcionesPago_Click()
                                        {
                                        }
                                    });
                                    alertaOpcionesPago.show();
                                }
                            });
                        }
                    });
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadDatosCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }
}
