package es.caldevo.matchpoint.library.AlertaMarcarAsistencia;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Clase que muestra una alerta para el marcaje de asistencia según la distancia al centro
 */
public class AlertaMarcarAsistencia {

    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;
    Activity actividad;
    private double centroLatitud;
    private double centroLongitud;
    private LocationManager locationManager;
    private LocationListener locationListener;


    /**
     * Constructor de la clase
     * @param activity Actividad
     * @param distancia_minima Distancia miníma
     * @param latitudCentro Latitud del centro
     * @param longitudCentro Longitud del centro
     * @param delegado Delegado
     */
    public AlertaMarcarAsistencia(final Activity activity, final int distancia_minima, String latitudCentro, String longitudCentro, final OnBotonMarcarAsistenciaSeleccionado delegado) {
        this.actividad = activity;
        // The overlay is inflated against the content view but not attached; show() adds it, and
        // hide() removes it once the slide-down animation ends.
        parent = (ViewGroup) activity.findViewById(android.R.id.content);
        overlayView = LayoutInflater.from(activity).inflate(R.layout.alerta_marcar_asistencia_view, parent, false);
        bottomView = overlayView.findViewById(R.id.AlertaMarcarAsistencia_view);
        final TextView textViewDistancia = overlayView.findViewById(R.id.alertaMarcarAsistencia_textViewDistancia);
        final TextView textViewMensaje = overlayView.findViewById(R.id.alertaMarcarAsistencia_textViewMensaje);
        final Button botonMarcar = overlayView.findViewById(R.id.alertaMarcarAsistencia_buttonMarcarAsistencia);
        ImageButton botonCerrar = overlayView.findViewById(R.id.AlertaMarcarAsistencia_boton_cerrar);

        // On unparseable coordinates the alert hides itself, but construction continues and the
        // centre stays at 0,0, so later distances are measured from that point.
        try {
            this.centroLatitud = Double.parseDouble(latitudCentro);
            this.centroLongitud = Double.parseDouble(longitudCentro);
        } catch (Exception e) {
            Utils.MostrarAlertaError( actividad,  actividad.getString(R.string.textoCoordenadasDelCentroNoValidas), "");
            hide();
        }

        // Inicializa el LocationManager
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Define el LocationListener
        locationListener = new LocationListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onLocationChanged(Location location) {
                double latitud = location.getLatitude();
                double longitud = location.getLongitude();

                // Calcula la distancia hasta el centro
                float[] resultado = new float[1];
                // distanceBetween writes the distance in metres into resultado[0]; the array must
                // have at least one element.
                Location.distanceBetween(latitud, longitud, centroLatitud, centroLongitud, resultado);

                // The cast truncates, so 12.9 m becomes 12 and a reading just over the limit can
                // still count as inside it.
                int distanciaMetros = (int) resultado[0];   // Convierte la distancia a metros enteros.

                // The limit is inclusive: with distancia_minima 50, a distance of exactly 50 m
                // enables the button.
                if (distanciaMetros <= distancia_minima) {
                    // Si estás a la distancia mínima o menos, habilita el botón "marcarAsistencia"
                    textViewDistancia.setText(actividad.getString(R.string.textoEstasEnElCentro));
                    textViewMensaje.setVisibility(View.GONE);
                    botonMarcar.setEnabled(true);
                    botonMarcar.setAlpha(1.0f); // Aplicar el valor alpha directamente
                } else {
                    // Si estás más lejos, deshabilita el botón "marcarAsistencia"
                    textViewDistancia.setText(String.format("%s %s %s %s", actividad.getString(R.string.textoEstasA), distanciaMetros, actividad.getString(R.string.textoMetros), actividad.getString(R.string.textoDelCentro)));
                    textViewMensaje.setVisibility(View.VISIBLE);
                    botonMarcar.setEnabled(false);
                    // The button is both disabled and faded so the two states stay visually
                    // distinct; both branches must set enabled and alpha together.
                    botonMarcar.setAlpha(0.3f);
                }
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                // Turning GPS off while updates run closes the alert, and hide() also stops the
                // updates.
                Utils.MostrarAlertaError( actividad,  activity.getString(R.string.textoGPSDesactivado), "");
                hide();
            }
        };

        // Radio de los bordes redondeados
        float cornerRadius = activity.getResources().getDimension(R.dimen.radio_button_conner_radius);

        // Crea el fondo redondeado
        GradientDrawable drawable = new GradientDrawable();
        // Eight values give the x and y radius for each of the four corners.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // Eventos botones
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {hide();}
        });

        // Tapping the dimmed overlay outside the panel closes the alert.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {hide();
            }
        });

        botonMarcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert stays open after the click; closing it is left to the delegate.
                delegado.onBoton_Click();
            }
        });

        // Evita que el clic en cualquier parte de la vista lo cierre pero que con el botón nuevo si
        overlayView.setClickable(true);
        // Making the panel clickable consumes its taps so they do not reach the overlay's close
        // listener.
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView .setClipToOutline(true); // Recorta la vista según su contorno redondeado
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline extends 40 px below the view, so only the top corners appear
                    // rounded; the bottom ones fall outside the visible area.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }


    /**
     * Muestra la ventana
     */
    public void show() {
        // The overlay is added invisible so the panel gets measured before its start position is
        // known.
        overlayView.setVisibility(View.INVISIBLE); // Ocultar temporalmente para obtener la altura

        // Agregar primero para poder obtener la altura correcta de la vista
        parent.addView(overlayView);

        // Usar una animación para mostrar la vista después de que se haya medido su altura
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the panel runs after layout, when getHeight() is valid; the extra 50
                // px moves it fully below the screen edge.
                bottomView.setTranslationY(bottomView.getHeight() + 50); // Ocultar inicialmente
                overlayView.setVisibility(View.VISIBLE);

                bottomView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Location is requested only after the slide-in ends, so
                                // permission and GPS dialogs do not appear over a half-drawn
                                // panel.
                                obtenerUbicacion();
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Oculta la ventana
     */
    public void hide() {
        // Realiza la animación para ocultar la vista deslizándola hacia abajo
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removal and stopping updates wait for the animation; calling hide()
                        // twice runs this again, so removeView and removeUpdates must tolerate a
                        // view or listener that is already gone.
                        parent.removeView(overlayView); // Finalmente, elimina la vista del contenedor.
                        stopLocationUpdates();
                    }
                })
                .start();
    }


    /**
     * Obtiene la ubicación del dispositivo
     */
    public void obtenerUbicacion() {
        // Runtime permission checks apply only from API 23; below that the manifest grant is
        // assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkLocationPermission()) {
                if (isGPSEnabled()) {
                    startLocationUpdates();
                } else {
                    // The alert is hidden before asking to enable GPS, so returning from settings
                    // requires calling show() again.
                    hide();
                    solicitarActivacionGPS();
                }
            } else {
                Utils.MostrarAlertaError( actividad,  actividad.getString(R.string.textoSinAccesoALocalizacion), "");
                hide();
            }
        } else {
            if (isGPSEnabled()) {
                startLocationUpdates();
            } else {
                hide();
                solicitarActivacionGPS();
            }
        }
    }


    /**
     * Comprueba el permiso de localización
     * @return True si esta habiltado, false en caso contrario
     */
    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(actividad, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Inicia las actualizaciones de localizacion con el locationListener
     * */
    private void startLocationUpdates() {
        // Updates come from GPS only, at most once a second and after at least 1 m of movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
    }


    /**
     *  Para las actualizaciones de localización
     */
    private void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }


    /**
     * Verifica si el GPS está activado
     * @return True si esta activado el GPS, false en caso contrario
     */
    private boolean isGPSEnabled() {
        // A fresh LocationManager is fetched here instead of using the field, and a null service
        // counts as GPS disabled.
        LocationManager locationManager = (LocationManager) actividad.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Solicita la activacion del GPS
     * */
    private void solicitarActivacionGPS() {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);
        builder.setMessage(actividad.getString(R.string.textoActivarGPS))
                .setCancelable(false)
                .setPositiveButton(actividad.getString(R.string.textoBotonSi), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opening settings does not hide the alert; it is already being hidden by
                        // the caller of this method.
                        actividad.startActivity(intent);
                    }
                })
                .setNegativeButton(actividad.getString(R.string.textoBotonNo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hide();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
