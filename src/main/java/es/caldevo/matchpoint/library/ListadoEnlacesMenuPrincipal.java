/*
 * Builds the scrolling home menu of the club app: an ArrayAdapter turns each
 * RegistroListadoEnlaceMenuPrincipal record into one row that shows a single section, chosen by
 * the record's type string. The sections are a link banner, a weather card, a booking grid, a
 * contact card with a map, a profile header, an agenda card, and carousels of centres and activity
 * groups; any other type gets a generic entry tile. Centres, groups and booking grids are loaded
 * asynchronously, and they share one progress dialog owned by the adapter. Booking grid responses
 * are cached in DatosSesion under a "date-key" string, so switching back to a date already loaded
 * skips the service call.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.appclient.ActividadActividades;
import es.caldevo.matchpoint.appclient.ActividadDatosCentro;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroListadoEnlaceMenuPrincipal;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.home.ObtenerCuadroReservasCallback;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter behind the home list. getView binds each record to a recycled row, and the inner tasks
 * and the cargarCuadro/cargarFechas pair fill in parts of that row later, once data arrives.
 */
public class ListadoEnlacesMenuPrincipal extends ArrayAdapter<RegistroListadoEnlaceMenuPrincipal> {

    /**
     * Activity used to inflate layouts, read strings and display metrics, start other screens and
     * pass context to the service calls.
     */
    private final Activity activity;
    /**
     * Same list that was handed to the ArrayAdapter superclass; getView reads each record from it
     * by position.
     */
    private final List<RegistroListadoEnlaceMenuPrincipal> enlaces;
    /**
     * Number of booking grid requests started by cargarCuadro that have not yet answered. The
     * shared dialog is dismissed only when this drops back to 0, so overlapping requests do not
     * hide the loader while another is still pending.
     */
    private int contador;
    /**
     * One loading dialog shared by the constructor, getView, both carousel tasks, the booking grid
     * task and cargarCuadro; it can be shown and dismissed from several places.
     */
    private ProgressDialog progressDialog;
    /**
     * Date strip taken from the first booking grid response this adapter receives; it stays null
     * until then. Every later response has its dates replaced by this list, so the strip does not
     * change when another date is chosen.
     */
    private List<String> fechasCargadas;

    /**
     * Static map keyed by string, so one instance is shared by every adapter object in the
     * process.
     */
    private static Map<String, CargarObtenerCuadroReservas> diccionarioCargarObtenerCuadroReservas = new HashMap<String, CargarObtenerCuadroReservas>();

    /**
     * Background task that fetches the list of centres and fills the given horizontal container
     * with one tappable card per centre.
     */
    private class CargarListadoCentros extends AsyncTask<Void, Void, List<FichaDatosCentro>> {

        private LinearLayout linearLayout;

        public CargarListadoCentros(LinearLayout linearLayout) {
            this.linearLayout = linearLayout;
        }

        @Override
        protected List<FichaDatosCentro> doInBackground(Void... voids) {
            // Any Excepcion from the service is turned into null, and onPostExecute then treats
            // that the same as an empty result.
            try {
                return ServicioClub.ObtenerListadoCentros(activity);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<FichaDatosCentro> centrosDisponibles) {
            // The dialog is dismissed before the result is checked, so a failed or empty load
            // still removes the loader.
            progressDialog.dismiss();

            // When the result is null or empty, the container keeps whatever children it already
            // had and nothing else happens.
            if (centrosDisponibles != null) {
                if (centrosDisponibles.size() > 0) {
                    // Clearing first is what stops cards from piling up, because getView launches
                    // this task again each time the row is bound.
                    linearLayout.removeAllViews();

                    LayoutInflater layoutInflater = activity.getLayoutInflater();

                    for (int i = 0; i < centrosDisponibles.size(); i++) {
                        final FichaDatosCentro centroActual = centrosDisponibles.get(i);

                        //Se establece la vista para el item
                        View itemCentro = layoutInflater.inflate(R.layout.slider_listado_item_centro_enlaces_home, null);

                        TextView textViewNombre = (TextView) itemCentro.findViewById(R.id.enlacesHomeNoticias_textViewTituloItemCentro);
                        final ImageView imageViewCentroLogo = (ImageView) itemCentro.findViewById(R.id.enlacesHomeNoticias_imageViewItemCentro);

                        //Se asignan los datos
                        textViewNombre.setText(centroActual.GetNombre());

                        // The ImageView tag works as a bitmap cache: once a download finishes its
                        // result goes into the tag, and a view whose tag already holds a bitmap
                        // just shows it again.
                        Bitmap image = (Bitmap) imageViewCentroLogo.getTag();
                        if (image == null) {
                            //La imagen aun no se habia cargado
                            if (centroActual.GetIdImagen() > 0) {
                                //Se carga la imagen
                                Utils.DescargarImagenConDelegado(imageViewCentroLogo, centroActual.idImagen, activity, new OnImagenDescargadaListener() {
                                    @Override
                                    public void onImagenDescargada(Bitmap resultado) {
                                        imageViewCentroLogo.setTag(resultado);
                                    }
                                });
                            } else {
                                //Se carga el logo por defecto
                                imageViewCentroLogo.setPadding(100, 30, 100, 30);
                                imageViewCentroLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                imageViewCentroLogo.setImageBitmap(Config.GetLogo());
                                imageViewCentroLogo.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
                            }
                        } else {
                            //La imagen ya se habia cargado
                            imageViewCentroLogo.setImageBitmap(image);
                        }


                        // Gives the freshly inflated view LinearLayout params so that the cast on
                        // the next step succeeds. The width is then replaced with a pixel value
                        // computed from the screen.
                        itemCentro.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));


                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemCentro.getLayoutParams();
                        // A 10 px right margin is the only gap between cards.
                        layoutParams.setMargins(0, 0, 10, 0);
                        itemCentro.setLayoutParams(layoutParams);


                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        //Se obtiene el ancho de la pantalla
                        int width = metrics.widthPixels;

                        // Each card is the screen width divided by 1.2. On a 1080 px wide screen
                        // that gives (int)(1080 / 1.2) = 900 px, which leaves 180 px of the next
                        // card visible as a hint to scroll.
                        itemCentro.getLayoutParams().width = (int) (width / 1.2);

                        //Se añade la vista itemCentro a l lienarLayout
                        linearLayout.addView(itemCentro);

                        // Copies the loop index into a final local so the click listener can
                        // capture it.
                        final int posicionFinal = i;

                        itemCentro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tap looks the centre up again in the loaded list by its
                                // captured position and opens ActividadDatosCentro, passing the
                                // centre id under the extra key "id".
                                FichaDatosCentro centroSeleccionado = centrosDisponibles.get(posicionFinal);

                                Intent intent = new Intent(activity, ActividadDatosCentro.class);
                                intent.putExtra("id", centroSeleccionado.GetIdCentro());
                                activity.startActivity(intent);
                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * Background task that fetches the activity groups and fills the given horizontal container
     * with square tiles, one per group.
     */
    private class CargarListadoGruposActividades extends AsyncTask<Void, Void, List<RegistroListadoGrupo>> {

        private final LinearLayout linearLayout;

        public CargarListadoGruposActividades(LinearLayout linearLayout) {
            this.linearLayout = linearLayout;
        }

        @Override
        protected List<RegistroListadoGrupo> doInBackground(Void... voids) {
            try {
                // A service Excepcion becomes null, which onPostExecute skips without changing the
                // container.
                return ServicioActividades.ObtenerGruposActividades(activity);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoGrupo> gruposDisponibles) {
            // As with the centres, the loader is dismissed whatever the result.
            progressDialog.dismiss();

            if (gruposDisponibles != null) {
                if (gruposDisponibles.size() > 0) {
                    linearLayout.removeAllViews();

                    //Se establece y obtiene el layoutInflates
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();

                    // The tiles are built only after the next layout pass. Tile width comes from
                    // the container's layout params height, so this waits until the container has
                    // been laid out with the height getView may have set.
                    linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself before doing any work, so the tiles are
                            // built exactly once per task run and not again on every later layout
                            // pass.
                            linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            for (int i = 0; i < gruposDisponibles.size(); i++) {
                                final RegistroListadoGrupo grupoActual = gruposDisponibles.get(i);

                                View itemGrupo = layoutInflater.inflate(R.layout.slider_listado_item_grupo_enlaces_home, null);

                                View viewColorPrincipal = (View) itemGrupo.findViewById(R.id.enlacesHomeGrupos_viewColorPrincipal);
                                TextView textViewNombre = (TextView) itemGrupo.findViewById(R.id.enlacesHomeGrupos_textViewNombre);
                                ImageView imageViewGrupo = (ImageView) itemGrupo.findViewById(R.id.enlacesHomeGrupos_imageView);

                                textViewNombre.setText(grupoActual.getNombre());

                                // An image id of 0 shows the primary colour overlay over a bundled
                                // abstract background. Any other id hides the overlay and
                                // downloads that image into the tile.
                                if (grupoActual.idImagen == 0) {
                                    viewColorPrincipal.setVisibility(View.VISIBLE);
                                    imageViewGrupo.setImageResource(R.drawable.fondo_abstracto_moderno);
                                } else {
                                    viewColorPrincipal.setVisibility(View.GONE);
                                    Utils.DescargarImagen(imageViewGrupo, grupoActual.idImagen, activity);
                                }

                                // Params are set explicitly because the inflate call used a null
                                // parent; after this, the margin and width are adjusted on the
                                // same object.
                                itemGrupo.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));


                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemGrupo.getLayoutParams();
                                // Tiles are separated by a 5 px right margin.
                                layoutParams.setMargins(0, 0, 5, 0);
                                itemGrupo.setLayoutParams(layoutParams);


                                DisplayMetrics metrics = new DisplayMetrics();
                                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                //Se obtiene el ancho de la pantalla
                                int width = metrics.widthPixels;

                                // Width is copied from the container's height, which makes the
                                // tiles square. For example, a container 150 px high gives tiles
                                // 150 px wide. The screen metrics read just before play no part in
                                // this size.
                                itemGrupo.getLayoutParams().width = linearLayout.getLayoutParams().height;


                                //Se añade la vista itemGrupo a l lienarLayout
                                linearLayout.addView(itemGrupo);

                                itemGrupo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A tap opens ActividadActividades filtered by this
                                        // group's id; the date and centre name extras are sent as
                                        // empty strings.
                                        Intent intent = new Intent(activity, ActividadActividades.class);
                                        intent.putExtra("IdGrupoActividad", grupoActual.getId_grupo());
                                        intent.putExtra("StrFecha", "");
                                        intent.putExtra("NombreCentro", "");
                                        activity.startActivity(intent);
                                    }
                                });

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Wires the adapter to the row layout and the record list, and prepares the shared loader.
     */
    public ListadoEnlacesMenuPrincipal(Activity context, List<RegistroListadoEnlaceMenuPrincipal> values, ProgressDialog progressDialog) {
        // The row layout id given to the superclass is the same one getView inflates, so the
        // superclass and getView agree on the row view.
        super(context, R.layout.enlaces_registro_listado_enlaces, values);
        this.activity = context;
        this.enlaces = values;

        // The dialog the adapter uses comes from Utils.ObtenerProgressDialogConTheme. It gets the
        // loading text and cannot be cancelled by the user, so it closes only when code dismisses
        // it.
        this.progressDialog = Utils.ObtenerProgressDialogConTheme(context);
        this.progressDialog.setMessage(context.getString(R.string.textoCargando));
        this.progressDialog.setCancelable(false);
    }

    /**
     * Uses the standard holder pattern: one row layout contains every section, and the record's
     * type, compared without regard to case, decides which section is visible and how it is
     * filled. Each branch sets all nine section containers, because a recycled row may still be
     * showing a different section from its last use.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder vista;

        // A new row is inflated only when there is no view to recycle, and every subview is looked
        // up once and stored in a ViewHolder.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.enlaces_registro_listado_enlaces, null);

            vista = new ViewHolder();

            vista.linearLayoutURL = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutUrl);
            vista.textViewUrl = (TextView) view.findViewById(R.id.enlaces_textViewTituloUrl);
            vista.relativeLayoutFondoURL = (RelativeLayout) view.findViewById(R.id.enlaces_relativeLayoutFondoUrl);
            vista.imageViewFondoURL = (ImageView) view.findViewById(R.id.enlaces_imageViewFondoUrl);

            vista.linearLayoutTiempo = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutTiempo);
            vista.textViewTiempoGrados = (TextView) view.findViewById(R.id.enlaces_textViewTemperaturaGrados);
            vista.textViewTiempoDescripcion = (TextView) view.findViewById(R.id.enlaces_textViewTemperaturaDescripcion);
            vista.iconoTemperatura = (ImageView) view.findViewById(R.id.enlaces_ImageViewTemperaturaIcono);
            vista.fondoTiempo = (ImageView) view.findViewById(R.id.enlaces_imageViewFondoTiempo);
            vista.cardViewTiempo = (CardView) view.findViewById(R.id.enlaces_cardViewTiempo);
            vista.textViewTiempoViento = (TextView) view.findViewById(R.id.enlaces_textViewTemperaturaViento);

            vista.linearLayoutEntrada = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutEntrada);
            vista.textViewEntradaTitulo = (TextView) view.findViewById(R.id.enlaces_textViewTituloEntrada);
            vista.iconoEntrada = (ImageView) view.findViewById(R.id.enlaces_ImageViewEntradaIcono);
            vista.relativeLayoutFondoEntrada = (RelativeLayout) view.findViewById(R.id.enlaces_relativeLayoutFondoEntrada);
            vista.imageViewFondoEntrada = (ImageView) view.findViewById(R.id.enlaces_imageViewFondoEntrada);

            vista.linearLayoutContacto = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutContacto);
            vista.frameLayoutContacto = (FrameLayout) view.findViewById(R.id.enlaces_frameLayoutMapa);
            vista.textViewNombreCentroContacto = (TextView) view.findViewById(R.id.enlaces_textViewNombreCentro);
            vista.imageButtonEmail = (ImageButton) view.findViewById(R.id.enlaces_imageButtonEmail);
            vista.imageButtonTlf = (ImageButton) view.findViewById(R.id.enlaces_imageButtonTlf);

            vista.linearLayoutPerfil = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutPerfil);
            vista.imagePerfil = (ImageView) view.findViewById(R.id.enlaces_ImageViewPerfil);
            vista.textViewPerfilNombre = (TextView) view.findViewById(R.id.enlaces_textViewNombrePerfil);
            vista.textViewPerfilCodigo = (TextView) view.findViewById(R.id.enlaces_textViewCodePerfil);
            vista.imageViewPerfilFondoWave1 = (ImageView) view.findViewById(R.id.enlaces_ImageViewPerfilWave1);
            vista.imageViewPerfilFondoWave2 = (ImageView) view.findViewById(R.id.enlaces_ImageViewPerfilWave2);
            vista.imageViewPerfilFondoWave3 = (ImageView) view.findViewById(R.id.enlaces_ImageViewPerfilWave3);

            vista.linearLayoutAgenda = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutAgenda);
            vista.textViewNombreAgenda = (TextView) view.findViewById(R.id.enlaces_textViewAgendaNombre);
            vista.textViewFechaAgenda = (TextView) view.findViewById(R.id.enlaces_textViewAgendaFecha);
            vista.textViewHoraAgenda = (TextView) view.findViewById(R.id.enlaces_textViewAgendaHora);
            vista.cardViewAgendaConResultados = (CardView) view.findViewById(R.id.enlaces_cardViewAgendaConResultados);
            vista.cardViewAgendaSinReultados = (CardView) view.findViewById(R.id.enlaces_cardViewAgendaSinResultados);
            vista.textViewAgendaSinResultados = (TextView) view.findViewById(R.id.enlaces_textViewAgendaVacia);
            vista.textViewAgendaProxima = (TextView) view.findViewById(R.id.enlaces_textViewAgendaProxima);

            vista.linearLayoutCuadro = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutCuadroReservas);
            vista.linearLayoutFechasCuadro = (LinearLayout) view.findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutFechas);
            vista.lVEntradas = (ExpandedListView) view.findViewById(R.id.enlaces_listViewEntradas);

            vista.linearLayoutCentrosFondo = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutCentros);
            vista.linearLayoutCentros = (LinearLayout) view.findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutCentros);

            vista.linearLayoutGruposFondo = (LinearLayout) view.findViewById(R.id.enlaces_linearLayoutGruposActividades);
            vista.linearLayoutGrupos = (LinearLayout) view.findViewById(R.id.enlaces_horizontalScrollViewLinearLayoutGruposActividades);
            vista.textViewTituloGrupos = (TextView) view.findViewById(R.id.enlaces_textViewGruposActividades);

            // Storing the holder in the tag lets later recycled calls skip all the findViewById
            // lookups.
            view.setTag(vista);

        } else {
            vista = (ViewHolder) view.getTag();
        }


        // The position is read from the list passed to the constructor, so later changes to that
        // list show up here.
        RegistroListadoEnlaceMenuPrincipal enlace = enlaces.get(position);

        if (enlace.getTipo().equalsIgnoreCase("url")) {
            //Configuración del URL
            vista.linearLayoutURL.setVisibility(View.VISIBLE);
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            // A height of 0 or less leaves the height from the layout, or from a previous binding
            // of the row, untouched; a positive value goes through Utils.convertToPixels.
            if (enlace.getAlto() > 0) {
                vista.linearLayoutURL.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            vista.textViewUrl.setText(enlace.getTexto());

            // With a positive image id the stored image is downloaded straight into the banner.
            // Without one, the coloured placeholder is shown while an image is fetched from the
            // record's URL.
            if (enlace.getId_Imagen() > 0) {
                vista.imageViewFondoURL.setVisibility(View.VISIBLE);
                vista.relativeLayoutFondoURL.setVisibility(View.GONE);

                Utils.DescargarImagen(vista.imageViewFondoURL, enlace.getId_Imagen(), activity);
            } else {
                //Se descarga la imagen de la web dando un color de fondo mientras se descarga
                vista.imageViewFondoURL.setVisibility(View.GONE);
                vista.relativeLayoutFondoURL.setVisibility(View.VISIBLE);

                // The web download swaps in the bitmap and hides the placeholder only when it
                // succeeds.
                Utils.descargarImagenDeLaWeb(activity, enlace.getUrl(), new Utils.OnImageDownloadedListener() {
                    @Override
                    public void onImageDownloaded(Bitmap bitmap) {
                        vista.imageViewFondoURL.setVisibility(View.VISIBLE);
                        vista.relativeLayoutFondoURL.setVisibility(View.GONE);

                        vista.imageViewFondoURL.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageDownloadFailed(Exception e) {
                        //No implementado
                    }
                });
            }

        } else if (enlace.getTipo().equalsIgnoreCase("eltiempo")) {
            //Configuración del control de El Tiempo
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "eltiempo" type. The extra data fields are used as follows: 1 is the degrees text, 2
            // the condition keyword, 3 the wind speed, and 4 a "latitude,longitude" pair.
            vista.linearLayoutTiempo.setVisibility(View.VISIBLE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            // A positive height, converted to pixels, overrides the weather card's height.
            if (enlace.getAlto() > 0) {
                vista.linearLayoutTiempo.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            //El Tiempo
            try {
                vista.textViewTiempoGrados.setText(enlace.getDatosAdicionales1());
                // The wind value is shown with " km/h" added after it, as the format string shows.
                vista.textViewTiempoViento.setText(String.format("%s km/h", enlace.getDatosAdicionales3()));


                // The coordinates are parsed before any condition is applied. A missing comma or
                // bad number throws into the silent catch below, which leaves the description,
                // icon, background and card colour as they were.
                String[] arrDetalles = enlace.getDatosAdicionales4().split(",");

                float latitud = Float.parseFloat(arrDetalles[0]);
                float longitud = Float.parseFloat(arrDetalles[1]);

                // 0.6 is the default background alpha; the partly cloudy (0.4) and sunny daytime
                // (0.2) branches lower it further.
                vista.fondoTiempo.setAlpha(0.6f);

                // The condition keyword picks the description, the icon and, in most branches, the
                // background image. Keywords not listed here leave those views as they already
                // were.
                if (enlace.getDatosAdicionales2().equalsIgnoreCase("tormenta")) {
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoTormenta));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_tormenta);
                    vista.fondoTiempo.setImageResource(R.drawable.fondo_tormenta);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("nieve") || enlace.getDatosAdicionales2().equalsIgnoreCase("agua_nieve")) {

                    if (enlace.getDatosAdicionales2().equalsIgnoreCase("nieve")) {
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoNevando));
                    } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("agua_nieve")) {
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoAguaNieve));
                    }

                    vista.fondoTiempo.setImageResource(R.drawable.fondo_nieve);
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_nieve);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("granizo") || enlace.getDatosAdicionales2().equalsIgnoreCase("granizo_lluvia")) {

                    if (enlace.getDatosAdicionales2().equalsIgnoreCase("granizo")) {
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoGranizando));
                    } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("granizo_lluvia")) {
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoGranizoLLuvia));
                    }

                    vista.fondoTiempo.setImageResource(R.drawable.fondo_lluvia);
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_granizo);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("niebla")) {
                    // Fog and wind set only the text and the icon, so the background image from
                    // the row's earlier content stays in place.
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoNiebla));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_niebla);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("viento")) {
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoViento));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_viento);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("parcialmente_nuboso")) {
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoParcialmenteNublado));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_parcialmente_nublado);
                    vista.fondoTiempo.setImageResource(R.drawable.fondo_nubes);
                    vista.fondoTiempo.setAlpha(0.4f);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("nuboso")) {
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoNublado));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_nublado);
                    vista.fondoTiempo.setImageResource(R.drawable.fondo_nubes);
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("soleado")) {

                    // For "soleado" the card checks Utils.esNoche at the parsed coordinates: at
                    // night it says clear, with a moon over stars, and in the daytime it says
                    // sunny, with a sun over faint clouds.
                    if (Utils.esNoche(activity, latitud, longitud)) {
                        //Como es de noche se pone "Despejado"
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoDespejado));
                        vista.iconoTemperatura.setImageResource(R.drawable.icono_luna);
                        vista.fondoTiempo.setImageResource(R.drawable.fondo_estrellas);
                    } else {
                        //Como es de dia se pone "Soleado"
                        vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoSoleado));
                        vista.iconoTemperatura.setImageResource(R.drawable.icono_sol);
                        vista.fondoTiempo.setImageResource(R.drawable.fondo_nubes);
                        vista.fondoTiempo.setAlpha(0.2f);
                    }
                } else if (enlace.getDatosAdicionales2().equalsIgnoreCase("lluvia")) {
                    vista.textViewTiempoDescripcion.setText(activity.getString(R.string.textoTiempoLLoviendo));
                    vista.iconoTemperatura.setImageResource(R.drawable.icono_lluvia);
                    vista.fondoTiempo.setImageResource(R.drawable.fondo_lluvia);
                }

                // Whatever the condition, the card background is black at night and light blue in
                // the daytime; Utils.esNoche is asked again for this.
                if (Utils.esNoche(activity, latitud, longitud)) {
                    vista.cardViewTiempo.setCardBackgroundColor(Color.parseColor("#000000"));
                } else {
                    vista.cardViewTiempo.setCardBackgroundColor(Color.parseColor("#6ec7eb"));
                }

            } catch (Exception ex) {
                //Gestion controlada de las excepciones
            }

        } else if (enlace.getTipo().equalsIgnoreCase("cuadroreservas")) {

            //Se cofigura el CuadroReservas
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "cuadroreservas" type: a booking grid with a strip of dates and an expanded list of
            // the grid's groups.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.VISIBLE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);


            // Each bind loads today's date and highlights index 0, so if the row is recycled or
            // rebound the grid goes back to the first date. A cached response avoids a second
            // service call.
            final String fecha = Utils.ObtenerFechaActualFormatoNormal();
            cargarCuadro(enlace, vista, fecha, 0);

        } else if (enlace.getTipo().equalsIgnoreCase("contacto")) {
            //Configuración del Contacto
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "contacto" type. Extra data 1 is the phone, 2 the email, 3 the centre name and 4 the
            // map coordinates.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.VISIBLE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            if (enlace.getAlto() > 0) {
                vista.linearLayoutContacto.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            vista.textViewNombreCentroContacto.setText(enlace.getDatosAdicionales3());

            // With no phone the button is disabled and dimmed to 0.3 alpha. Any listener left from
            // an earlier binding stays attached, but a disabled button ignores clicks.
            if (enlace.getDatosAdicionales1().isEmpty()) {
                vista.imageButtonTlf.setEnabled(false);
                vista.imageButtonTlf.setAlpha(0.3f);
            } else {
                vista.imageButtonTlf.setEnabled(true);
                vista.imageButtonTlf.setAlpha(1.0f);

                vista.imageButtonTlf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the dialer with the number filled in, using a "tel:" URI; nothing
                        // is dialled automatically.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + enlace.getDatosAdicionales1()));
                        activity.startActivity(intent);
                    }
                });
            }

            // The email button follows the same rule: disabled and dimmed when there is no
            // address, otherwise a tap opens a mail app through a "mailto:" URI.
            if (enlace.getDatosAdicionales2().isEmpty()) {
                vista.imageButtonEmail.setEnabled(false);
                vista.imageButtonEmail.setAlpha(0.3f);
            } else {
                vista.imageButtonEmail.setEnabled(true);
                vista.imageButtonEmail.setAlpha(1.0f);

                vista.imageButtonEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:" + enlace.getDatosAdicionales2()));
                        activity.startActivity(emailIntent);
                    }
                });
            }

            // The map fragment is found through the id of the frame's first child. If that child
            // is missing, the null view makes getId throw, and the exception is caught here with
            // the card left without a map.
            try {
                //Se obtiene el view del framelayout
                View vistaMapa = vista.frameLayoutContacto.getChildAt(0);
                //Se obtiene el mapFragment del frameLayout
                MapFragment mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(vistaMapa.getId());

                // No map setup happens if the fragment manager has no fragment with that id.
                if (mapFragment != null) {
                    //Se obtiene la notificacion cuando el mapa esta listo para usar
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // Empty coordinates leave the map as it is. Coordinates that fail to
                            // parse are dropped by the inner catch.
                            if (!enlace.getDatosAdicionales4().isEmpty()) {
                                try {
                                    String[] arrDetalles = enlace.getDatosAdicionales4().split(",");

                                    float latitud = Float.parseFloat(arrDetalles[0]);
                                    float longitud = Float.parseFloat(arrDetalles[1]);

                                    //Se añade el marcador
                                    LatLng flagCuenca = new LatLng(latitud, longitud);

                                    googleMap.addMarker(new MarkerOptions().position(flagCuenca));

                                    //Se mueve la camara al marcado
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(flagCuenca, 15));

                                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                } catch (Exception ex) {

                                }

                            }
                        }
                    });
                }
            } catch (Exception ex) {
                //Gestion controla de la excpcion
            }



        } else if (enlace.getTipo().equalsIgnoreCase("perfil")) {
            //Configuración del perfil
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "perfil" type: a header with the user's name, client code and photo over three
            // tinted wave images.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.VISIBLE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            if (enlace.getAlto() > 0) {
                vista.linearLayoutPerfil.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            // The header is filled only when the session has a selected client code; with an empty
            // code the whole section is hidden again, just after being made visible.
            if (DatosSesion.GetCodClienteSeleccionado().length() > 0) {
                // Each wave gets a lightened version of the primary colour. The first two waves
                // use a 0.8 final argument and the third uses 1, and the first and third share 0.1
                // as the second argument.
                vista.imageViewPerfilFondoWave1.setColorFilter(Utils.lightenColor(Utils.obtenerColorPrincipal(activity), 0.1f, 0.8f));
                vista.imageViewPerfilFondoWave2.setColorFilter(Utils.lightenColor(Utils.obtenerColorPrincipal(activity), 0.3f, 0.8f));
                vista.imageViewPerfilFondoWave3.setColorFilter(Utils.lightenColor(Utils.obtenerColorPrincipal(activity), 0.1f, 1));

                vista.textViewPerfilNombre.setText(DatosSesion.GetNombreUsuarioSeleccionado());
                vista.textViewPerfilCodigo.setText(DatosSesion.GetCodClienteSeleccionado());

                Utils.DescargarImagenUsuario(DatosSesion.GetNombreUsuarioSeleccionado(), vista.imagePerfil, DatosSesion.GetImagenIdClienteSeleccionado(), activity);
            } else {
                vista.linearLayoutPerfil.setVisibility(View.GONE);
            }
        } else if (enlace.getTipo().equalsIgnoreCase("agenda")) {
            //Configuración de la agenda
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "agenda" type: the next booking card, or an empty-state card when there is nothing
            // to show.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.VISIBLE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            // An empty text falls back to the default "next" heading from resources.
            if (enlace.getTexto().isEmpty()) {
                vista.textViewAgendaProxima.setText(activity.getString(R.string.textoAgendaProxima));
            } else {
                vista.textViewAgendaProxima.setText(enlace.getTexto());
            }

            // Extra data 4 holds the result count. Text that does not parse, or a null value,
            // leaves the count at 0, which shows the empty card.
            int totalResultados = 0;

            try {
                totalResultados = Integer.parseInt(enlace.getDatosAdicionales4());
            } catch (Exception ex) {
                //Se controla que la cantidad de resultados este en otro formato
            }

            if (totalResultados > 0) {
                //Hay que mostrar el cardView con los resultados
                vista.cardViewAgendaSinReultados.setVisibility(View.GONE);
                vista.cardViewAgendaConResultados.setVisibility(View.VISIBLE);

                try {
                    // Extra data 1 is the booking name, 2 its date string and 3 its time.
                    vista.textViewNombreAgenda.setText(enlace.getDatosAdicionales1());

                    // Tomorrow is now plus 1000 * 60 * 60 * 24 = 86,400,000 ms; that fits in an
                    // int, so the arithmetic does not overflow.
                    Date hoy = new Date();
                    Date manana = new Date(hoy.getTime() + (1000 * 60 * 60 * 24));

                    // The day-only form is the default label. It becomes "today" or "tomorrow"
                    // when the date matches either, and switches to day-and-month when the date is
                    // more than seven days ahead or already past.
                    String fechaTexto = Utils.StringFechaSoloDia(enlace.getDatosAdicionales2());

                    if (Utils.compararFechas(hoy, enlace.getDatosAdicionales2())) {
                        fechaTexto = activity.getString(R.string.partidasTextoHoy);
                    } else if (Utils.compararFechas(manana, enlace.getDatosAdicionales2())) {
                        fechaTexto = activity.getString(R.string.partidasTextoMañana);
                    } else if (Utils.FechaPosteriorA7Dias(enlace.getDatosAdicionales2())) {
                        fechaTexto = Utils.StringFechaDiaYMes(enlace.getDatosAdicionales2());
                    } else if (Utils.FechaAnteriorAHoy(enlace.getDatosAdicionales2())) {
                        fechaTexto = Utils.StringFechaDiaYMes(enlace.getDatosAdicionales2());
                    }

                    vista.textViewFechaAgenda.setText(fechaTexto);

                    // The stored time is converted to the regional format. An exception anywhere
                    // in this block stops the remaining fields from being set.
                    vista.textViewHoraAgenda.setText(Utils.StringHoraNormalARegional(enlace.getDatosAdicionales3()));

                } catch (Exception ex) {
                    //Gestión controlada de la excepción
                }

            } else {

                //Hay que mostrar el cardView vacio
                vista.cardViewAgendaSinReultados.setVisibility(View.VISIBLE);
                vista.cardViewAgendaConResultados.setVisibility(View.GONE);

                // When no client is logged in, the empty card asks the user to log in; otherwise
                // it keeps whatever text it already had.
                if (DatosSesion.GetCodClienteSeleccionado().length() == 0) {
                    vista.textViewAgendaSinResultados.setText(activity.getString(R.string.textoDebesHacerLogin));
                }
            }


        } else if (enlace.getTipo().equalsIgnoreCase("centros")) {

            //Configuración de los centros
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "centros" type: a horizontal carousel of centre cards.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.VISIBLE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            // The height override applies to the inner scrolling container, not the outer section.
            if (enlace.getAlto() > 0) {
                vista.linearLayoutCentros.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }


            // Each bind shows the loader and starts a new fetch, so scrolling the row back into
            // view loads the centres again. The task dismisses the loader when it finishes.
            progressDialog.show();

            (new CargarListadoCentros(vista.linearLayoutCentros)).execute();
        } else if (enlace.getTipo().equalsIgnoreCase("gruposactividades")) {

            //Configuración de los grupos de actividades
            vista.linearLayoutURL.setVisibility(View.GONE);
            // "gruposactividades" type: a horizontal carousel of activity group tiles under a
            // title.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.GONE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.VISIBLE);

            // A non-empty text replaces the section title; an empty one keeps the current title.
            if (enlace.getTexto().length() > 0) {
                vista.textViewTituloGrupos.setText(enlace.getTexto());
            }

            // This height is what the group tiles later copy as their width, so setting it here
            // sets the tile size too.
            if (enlace.getAlto() > 0) {
                vista.linearLayoutGrupos.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            // As with the centres, every bind shows the loader and starts a new group fetch.
            progressDialog.show();

            (new CargarListadoGruposActividades(vista.linearLayoutGrupos)).execute();
        } else {

            //Configuración de las entrada
            vista.linearLayoutURL.setVisibility(View.GONE);
            // Any other type is drawn as a generic entry tile with a title, an icon and a
            // background.
            vista.linearLayoutTiempo.setVisibility(View.GONE);
            vista.linearLayoutContacto.setVisibility(View.GONE);
            vista.linearLayoutEntrada.setVisibility(View.VISIBLE);
            vista.linearLayoutPerfil.setVisibility(View.GONE);
            vista.linearLayoutAgenda.setVisibility(View.GONE);
            vista.linearLayoutCuadro.setVisibility(View.GONE);
            vista.linearLayoutCentrosFondo.setVisibility(View.GONE);
            vista.linearLayoutGruposFondo.setVisibility(View.GONE);

            if (enlace.getAlto() > 0) {
                vista.linearLayoutEntrada.getLayoutParams().height = Utils.convertToPixels(activity, enlace.getAlto());
            }

            // Known types get a default title from resources when their text is empty, plus a
            // fixed icon. A type not listed here keeps the title and icon the recycled row already
            // showed.
            if (enlace.getTipo().equalsIgnoreCase("reservarpista")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.reservasTextoReservaPistas));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icono_court_blanco);
            } else if (enlace.getTipo().equalsIgnoreCase("abrirpartidaabierta")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.textoSistemaPlayMatchPlay));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icono_play_partidas);
            } else if (enlace.getTipo().equalsIgnoreCase("partidasabiertas")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.textoSistemaPlayMatchPlay));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icono_play_partidas);
            } else if (enlace.getTipo().equalsIgnoreCase("reservaractividades")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.menuTextoActividades));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icon_heart);
            } else if (enlace.getTipo().equalsIgnoreCase("reservaactividad")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.menuTextoActividades));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icon_heart);
            } else if (enlace.getTipo().equalsIgnoreCase("noticias")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.menuTextoActualidad));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icon_radio);
            } else if (enlace.getTipo().equalsIgnoreCase("bonos")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.menuTextoBonos));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icono_voucher);
            } else if (enlace.getTipo().equalsIgnoreCase("cuotas")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.perfilTextCuotas));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icon_fees);
            } else if (enlace.getTipo().equalsIgnoreCase("saldo")) {
                if (enlace.getTexto().isEmpty()) {
                    vista.textViewEntradaTitulo.setText(activity.getString(R.string.perfilMEnuSaldo));
                } else {
                    vista.textViewEntradaTitulo.setText(enlace.getTexto());
                }

                vista.iconoEntrada.setImageResource(R.drawable.icon_moneda);
            }

            // A positive image id downloads the background image; otherwise the plain coloured
            // background layout is shown in its place.
            if (enlace.getId_Imagen() > 0) {
                vista.imageViewFondoEntrada.setVisibility(View.VISIBLE);
                vista.relativeLayoutFondoEntrada.setVisibility(View.GONE);

                Utils.DescargarImagen(vista.imageViewFondoEntrada, enlace.getId_Imagen(), activity);
            } else {
                vista.imageViewFondoEntrada.setVisibility(View.GONE);
                vista.relativeLayoutFondoEntrada.setVisibility(View.VISIBLE);
            }
        }

        // The same view object is returned whether it was just inflated or recycled.
        return view;
    }


    /**
     * Holds the subviews of every section in one row. getView fills it once per inflated row, and
     * the async callbacks keep a reference to it so they can update the row later.
     */
    public class ViewHolder {
        LinearLayout linearLayoutGruposFondo;
        LinearLayout linearLayoutURL;
        TextView textViewUrl;
        RelativeLayout relativeLayoutFondoURL;
        ImageView imageViewFondoURL;

        LinearLayout linearLayoutTiempo;
        TextView textViewTiempoGrados;
        TextView textViewTiempoDescripcion;
        TextView textViewTiempoViento;
        ImageView iconoTemperatura;
        ImageView fondoTiempo;
        CardView cardViewTiempo;

        LinearLayout linearLayoutEntrada;
        TextView textViewEntradaTitulo;
        ImageView iconoEntrada;
        RelativeLayout relativeLayoutFondoEntrada;
        ImageView imageViewFondoEntrada;

        LinearLayout linearLayoutContacto;
        FrameLayout frameLayoutContacto;
        TextView textViewNombreCentroContacto;
        ImageButton imageButtonEmail;
        ImageButton imageButtonTlf;

        LinearLayout linearLayoutPerfil;
        ImageView imagePerfil;
        TextView textViewPerfilNombre;
        TextView textViewPerfilCodigo;
        ImageView imageViewPerfilFondoWave1;
        ImageView imageViewPerfilFondoWave2;
        ImageView imageViewPerfilFondoWave3;

        LinearLayout linearLayoutAgenda;
        TextView textViewNombreAgenda;
        TextView textViewFechaAgenda;
        TextView textViewHoraAgenda;
        CardView cardViewAgendaConResultados;
        CardView cardViewAgendaSinReultados;
        TextView textViewAgendaSinResultados;
        TextView textViewAgendaProxima;

        LinearLayout linearLayoutCuadro;
        LinearLayout linearLayoutFechasCuadro;
        ExpandedListView lVEntradas;

        LinearLayout linearLayoutCentrosFondo;
        LinearLayout linearLayoutCentros;

        LinearLayout linearLayoutGrupos;
        TextView textViewTituloGrupos;
    }


    /**
     * Background version of the booking grid load: it fetches the grid for one date, caches it in
     * DatosSesion under the same "date-key" format as cargarCuadro, and then redraws the date
     * strip and the list.
     */
    public class CargarObtenerCuadroReservas extends AsyncTask<Void, Void, RespuestaObtenerCuadroReservas> {

        private RegistroListadoEnlaceMenuPrincipal enlace;
        private ViewHolder holder;
        private String fecha;
        private int indice;
        private Activity activity;

        /**
         * The holder, date and index are captured here so the result is drawn into the row and
         * highlight that were current when the task was created.
         */
        public CargarObtenerCuadroReservas(RegistroListadoEnlaceMenuPrincipal enlace, ViewHolder holder, String fecha, int indice, Activity activity) {
            this.enlace = enlace;
            this.holder = holder;
            this.fecha = fecha;
            this.indice = indice;
            this.activity = activity;
        }

        @Override
        protected RespuestaObtenerCuadroReservas doInBackground(Void... voids) {
            try {
                // Calls the service overload without a callback, which runs on the background
                // thread; a service Excepcion becomes null.
                return ServicioReservas.ObtenerCuadroReservas(enlace.getDatosAdicionales1(), enlace.getDatosAdicionales2(), fecha, activity);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerCuadroReservas respuestaObtenerCuadroReservas) {
            // Dismisses the shared loader directly, without checking the contador count that
            // cargarCuadro relies on.
            progressDialog.dismiss();

            if (respuestaObtenerCuadroReservas != null) {

                // The cache key is the date, a hyphen and extra data 2, matching the key
                // cargarCuadro looks up.
                DatosSesion.setRespuestaObtenerCuadroReservasEnDiccionario(String.format("%s-%s", fecha, enlace.getDatosAdicionales2()), respuestaObtenerCuadroReservas);

                // Nothing is redrawn when the result is null, so the row keeps its previous dates
                // and list.
                cargarFechas(respuestaObtenerCuadroReservas, holder, indice, enlace);
                holder.lVEntradas.setAdapter(new ListadoGruposCuadroHome(activity, respuestaObtenerCuadroReservas.getGrupos(), progressDialog, respuestaObtenerCuadroReservas.getIdCuadro()));

            }

        }
    }

    /**
     * Rebuilds the horizontal date strip from the response's date list, highlights the tile at
     * indiceSeleccionado, and makes each tile load its own date when tapped.
     */
    private void cargarFechas(RespuestaObtenerCuadroReservas respuesta, final ViewHolder holder, final int indiceSeleccionado, final RegistroListadoEnlaceMenuPrincipal enlace) {
        // A null response leaves the strip untouched.
        if (respuesta != null) {
            //Se elimina todo el contenido del linearLayout del scroll view
            holder.linearLayoutFechasCuadro.removeAllViews();

            //Se establece el layoutInflates
            LayoutInflater layoutInflater = activity.getLayoutInflater();

            // respuesta.getFechas() is read on each pass, so the strip follows whatever date list
            // the response holds at that moment, which may be the shared fechasCargadas.
            for (int i = 0; i < respuesta.getFechas().size(); i++) {

                final String fecha = respuesta.getFechas().get(i);

                //Se asigna el item a la vista
                View itemFecha = layoutInflater.inflate(R.layout.slider_item_fecha_cuadro_home, null);

                // Each tile reads "today", "tomorrow" or day-and-month, comparing the date string
                // against the current time.
                TextView textViewFecha = (TextView) itemFecha.findViewById(R.id.reservas_textViewCuadroReservasDuraciones);


                Date hoy = new Date();
                Date manana = new Date(hoy.getTime() + (1000 * 60 * 60 * 24));

                if (Utils.compararFechas(hoy, fecha)) {
                    textViewFecha.setText(activity.getString(R.string.partidasTextoHoy));
                } else if (Utils.compararFechas(manana, fecha)) {
                    textViewFecha.setText(activity.getString(R.string.partidasTextoMañana));
                } else {
                    textViewFecha.setText(Utils.StringFechaDiaYMes(fecha));
                }

                // Only the selected tile is coloured, with the primary colour behind white text;
                // the others are freshly inflated and keep the layout's default look.
                if (i == indiceSeleccionado) {
                    itemFecha.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
                    textViewFecha.setTextColor(Color.WHITE);
                }


                // The params are built by hand because the inflate call used a null parent; the
                // margins are then set to zero so the tiles sit edge to edge.
                itemFecha.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));


                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemFecha.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                itemFecha.setLayoutParams(layoutParams);


                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                //Se obtiene el ancho de la pantalla
                int width = metrics.widthPixels;

                // Each tile is the screen width divided by 4.8. On a 1080 px screen that is
                // (int)(1080 / 4.8) = 225 px, so four tiles and part of a fifth are visible.
                itemFecha.getLayoutParams().width = (int) (width / 4.8);

                //Se añade la vista itemFecha a l lienarLayout
                holder.linearLayoutFechasCuadro.addView(itemFecha);

                final int indiceFinal = i;

                // A tap reloads the grid for that tile's date and index, through the cache or the
                // service.
                itemFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cargarCuadro(enlace, holder, fecha, indiceFinal);
                    }
                });
            }
        }
    }


    /**
     * Shows the booking grid for one date. A response already cached in DatosSesion is drawn at
     * once; otherwise the service is called asynchronously and the result is cached before being
     * drawn.
     */
    private void cargarCuadro(RegistroListadoEnlaceMenuPrincipal enlace, final ViewHolder holder, String fecha, final int indice) {
        // The key joins the date and extra data 2 with a hyphen. The same date for two different
        // grids gives two keys, and asking for the same grid and date again finds the cached
        // entry.
        String key = String.format("%s-%s", fecha, enlace.getDatosAdicionales2());

        //Se comprueba si en el diccionario de DatosSesión ya existe un RespuestaObtenerCuadroReservas raiz con la misma calve
        if (DatosSesion.obtenerDiccionario().containsKey(key)) {

            // A cache hit calls no service and does not touch the loader or contador.
            RespuestaObtenerCuadroReservas respuestaObtenerCuadroReservas = DatosSesion.obtenerRespuestaObtenerCuadroReservasDelDiccionario(key);
            cargarFechas(respuestaObtenerCuadroReservas, holder, indice, enlace);
            holder.lVEntradas.setAdapter(new ListadoGruposCuadroHome(activity, respuestaObtenerCuadroReservas.getGrupos(), progressDialog, respuestaObtenerCuadroReservas.getIdCuadro()));

        } else {

            //Se comprueba si el loader esta en pantalla, si no lo está se muestra
            if (!progressDialog.isShowing()) {
                // The loader is shown only if it is not already visible, so requests that overlap
                // use one dialog.
                progressDialog.show();
            }

            // Counted before the call so that a callback arriving quickly cannot bring the count
            // to 0 while this request is still pending.
            contador++;

            //Se obtiene la respuesta del cuadro de reservas desde el servicio
            ServicioReservas.ObtenerCuadroReservas(enlace.getDatosAdicionales1(), enlace.getDatosAdicionales2(), fecha, activity, new ObtenerCuadroReservasCallback() {
                @Override
                public void onCuadroReservasObtenido(RespuestaObtenerCuadroReservas respuestaObtenerCuadroReservas) {

                    // The first response's dates become the shared strip. Every later response has
                    // its dates overwritten with that strip before it is cached, so cached entries
                    // also carry the first strip.
                    if (fechasCargadas == null) {
                        fechasCargadas = respuestaObtenerCuadroReservas.getFechas();
                    } else {
                        respuestaObtenerCuadroReservas.setFechas(fechasCargadas);
                    }
                    //Se guarda el RespuestaObtenerCuadroReservas raiz respuestaObtenerCuadroReservas en el diccionario de DatosSesion
                    DatosSesion.setRespuestaObtenerCuadroReservasEnDiccionario(String.format("%s-%s", fecha, enlace.getDatosAdicionales2()), respuestaObtenerCuadroReservas);

                    // The response is already in the cache at this point, so if the user taps this
                    // date again it is drawn without calling the service.
                    cargarFechas(respuestaObtenerCuadroReservas, holder, indice, enlace);
                    holder.lVEntradas.setAdapter(new ListadoGruposCuadroHome(activity, respuestaObtenerCuadroReservas.getGrupos(), progressDialog, respuestaObtenerCuadroReservas.getIdCuadro()));

                    // The loader closes only when the last outstanding request has answered. For
                    // example, two quick taps raise the count to 2, the first answer lowers it to
                    // 1, and only the second answer closes the dialog.
                    contador--;

                    if (contador == 0) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // An error only lowers the count. Nothing is cached or redrawn, so the row
                    // keeps showing the last grid and date strip.
                    contador--;

                    if (contador == 0) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }


}
