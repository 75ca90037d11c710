/*
 * Shows the club's centres both as a list and as map pins, switching between them with a two-item
 * top menu over a view flipper. Each resume shows the inherited progress dialog and reloads the
 * centre list on a background task. A non-empty result is stored in a field, bound to the list
 * adapter and handed to the map once it is ready. When the map has loaded, each centre with usable
 * coordinates gets a pin whose snippet holds its list index, which the info window and its click
 * use to find the centre again. Picking a centre from either view opens ActividadDatosCentro with
 * its id.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCentros;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Uses progressDialog, viewFlipper, seleccionarMenuItem and customFinishMenuInferior from its
 * Actividad base, and serves as its own map-ready callback.
 */
public class ActividadCentros extends Actividad implements OnMapReadyCallback {
    /**
     * Flips between 0 and 1 each time a different menu item is chosen.
     */
    private int tabSeleccionado = 0;
    private int indexMenuSuperior = 0;

    private GoogleMap googleMap;
    /**
     * Set by cargarPinesEnMapaListado before the map is requested. The map callbacks read it and
     * index into it with the marker snippet.
     */
    private List<FichaDatosCentro> centrosDisponibles;

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();

        // Reloads on every resume, not just the first, so coming back from a centre's page fetches
        // the list again. The task dismisses the dialog.
        progressDialog.show();
        new ActividadCentros.CargarListadoCentros().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_centros);

        // Assigned before super.onCreate, so the field is already set when the base class's
        // onCreate runs.
        viewFlipper = (ViewFlipper) findViewById(R.id.centros_viewFlipperContenido);
        super.onCreate(savedInstanceState);

        // Item 0 starts selected.
        seleccionarMenuItem(0, R.id.centros_linearLayoutMenu);
    }

    public void MenuItemClick(View view) {
        // The view tag holds the item index as text, so tag "1" gives id 1. Tapping the item that
        // is already selected does nothing.
        int id = Integer.parseInt(view.getTag().toString());
        if (!view.isSelected()) {
            seleccionarMenuItem(id, R.id.centros_linearLayoutMenu);

            if (tabSeleccionado == 0) {
                tabSeleccionado = 1;
            } else {
                tabSeleccionado = 0;
            }


            // Item 0 shows flipper child 0 and item 1 shows child 1. Any other id changes the
            // selection but not the flipper.
            switch (id) {
                case 0:
                    viewFlipper.setDisplayedChild(0);
                    break;
                case 1:
                    viewFlipper.setDisplayedChild(1);
                    break;
            }
        }
    }

    /**
     * Pinta los centros en la vista de mapa.
     *
     * @param centrosDisponibles lista con los centros disponibles.
     */
    private void cargarPinesEnMapaListado(final List<FichaDatosCentro> centrosDisponibles) {

        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.centros_mapView);
        // The list must be stored before getMapAsync, because onMapReady and the map-loaded
        // callback read this field rather than the argument.
        this.centrosDisponibles = centrosDisponibles;
        mapFragment.getMapAsync(this);

        // Mostramos los centros en forma de listado.
        final ListView listView = (ListView) findViewById(R.id.centros_listViewCentros);

        if (listView != null) {
            ListAdapter listAdapter = new ListadoCentros(this, centrosDisponibles);
            listView.setAdapter(listAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The click position indexes the same list the adapter was built from.
                    FichaDatosCentro fichaDatosCentro = centrosDisponibles.get(arg2);

                    // Mostramos la información del centro.
                    Intent ventanaDatosCentro = new Intent(ActividadCentros.this, ActividadDatosCentro.class);
                    ventanaDatosCentro.putExtra("id", fichaDatosCentro.GetIdCentro());
                    startActivity(ventanaDatosCentro);
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so setUpMap and its callbacks can add markers and move the camera.
        this.googleMap = googleMap;

        // Cargamos los centros.
        setUpMap();
    }

    public void setUpMap() {

        // Collects each pin position that was placed, so the camera can later be fitted to all of
        // them.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Placing pins and moving the camera wait for the map-loaded callback.
        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    boolean hayPuntos = false;
                    for (int i = 0; i < centrosDisponibles.size(); i++) {
                        try {
                            FichaDatosCentro fichaDatosCentro = centrosDisponibles.get(i);
                            // Coordinates are converted with Float.valueOf. A centre whose values
                            // cannot be converted throws here and is skipped by the empty catch,
                            // so it gets no pin and no bounds entry.
                            LatLng cordenadas = new LatLng(Float.valueOf(fichaDatosCentro.GetGpsLatitud()), Float.valueOf(fichaDatosCentro.GetGpsLongitud()));
                            builder.include(cordenadas);
                            hayPuntos = true;
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(cordenadas)
                                    .flat(true));
                            float hsv[] = new float[3];
                            // The pin colour keeps only the hue of the app's main colour, because
                            // defaultMarker takes a hue in degrees; pure red, for example, gives
                            // hue 0.
                            Color.colorToHSV(Utils.obtenerColorPrincipal(ActividadCentros.this), hsv);
                            marker.setIcon(BitmapDescriptorFactory.defaultMarker(hsv[0]));
                            // The snippet stores the list index as text, such as "2" for the third
                            // centre. It is parsed back to find the centre when the info window is
                            // drawn or tapped.
                            marker.setSnippet(String.valueOf(i));

                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        } catch (Exception e) {

                        }
                    }

                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                        @Override
                        public View getInfoWindow(final Marker marker) {
                            // Returning null keeps the default window frame and makes the map ask
                            // getInfoContents for the inner view.
                            return null;
                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            FichaDatosCentro fichaDatosCentro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
                            // Fills a marker2 layout with the centre's name and address.
                            View view = getLayoutInflater().inflate(R.layout.marker2, null);
                            TextView textViewNombreCentro = (TextView) view.findViewById(R.id.centros_textViewNombreCentro);
                            TextView textViewDireccionCentro = (TextView) view.findViewById(R.id.centros_textViewDireccionCentro);
                            textViewNombreCentro.setText(fichaDatosCentro.GetNombre());
                            textViewDireccionCentro.setText(fichaDatosCentro.GetDireccion());
                            return view;
                        }
                    });

                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            FichaDatosCentro fichaDatosCentro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));

                            Intent ventanaDatosCentro = new Intent(ActividadCentros.this, ActividadDatosCentro.class);
                            ventanaDatosCentro.putExtra("id", fichaDatosCentro.GetIdCentro());
                            startActivity(ventanaDatosCentro);
                        }
                    });

                    // LatLngBounds.Builder.build needs at least one included point, so the camera
                    // moves only when some pin was placed. The 50 is the padding in pixels around
                    // the bounds.
                    if (hayPuntos) {
                        LatLngBounds bounds = builder.build();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
                    }

                }
            });
        }

    }
    /**
     * Abre la actividad de mensajes.
     *
     * @param view Vista donde se hizo click.
     */
    public void imageButtonMensajes_Click(View view) {
        Intent intent = new Intent(this, ActividadMensajes.class);
        startActivity(intent);
    }

    @Override
    public void Volver() {
        // Back navigation closes through the base class's bottom-menu finish rather than a plain
        // finish.
        customFinishMenuInferior();
    }

    /**
     * Carga el listado de centros y lo muestra en el mapa y en la lista. Si no hubiera centros,
     * muestra un aviso al usuario y cierra la actividad.
     */
    private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
        /**
         * Stays 1 unless the service throws, so a null list without an exception is reported with
         * error code 1.
         */
        private int error = 1;

        @Override
        protected List<FichaDatosCentro> doInBackground(Void... args) {
            List<FichaDatosCentro> listaCentros = null;

            try {
                // Obtenemos el listado de centro disponible.
                listaCentros = ServicioClub.ObtenerListadoCentros(ActividadCentros.this);
            } catch (Excepcion exception) {
                error = exception.getError();
            }

            return listaCentros;
        }

        @Override
        protected void onPostExecute(List<FichaDatosCentro> listadoFichaAreaReservables) {

            // A null list reports the error and leaves the screen open. An empty list shows a
            // notice and closes the screen. Otherwise the list and the map are filled.
            if (listadoFichaAreaReservables != null) {
                if (!listadoFichaAreaReservables.isEmpty()) {
                    cargarPinesEnMapaListado(listadoFichaAreaReservables);

                } else {
                    // No tenemos centros disponibles mostramos mensaje y nos vamos.
                    Utils.MostrarAlertaAviso(ActividadCentros.this,
                            getString( R.string.textoNoHayCentros ),
                            ""
                    );

                    customFinishMenuInferior();
                }
            } else {
                // Error al intentar cargar listado.
                Utils.MostrarAlertaError(ActividadCentros.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }


}
