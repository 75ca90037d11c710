/*
 * Lets the user choose an extra charge and a number of units for a booking or a match, then hands
 * the choice to a callback. The constructor shows a progress dialog and starts a background task
 * that fetches the charges for the resource, date and times read from whichever ficha is set. When
 * the task ends, it either builds the dialog, warns that there are no results, or shows an error.
 * The dialog has two panes that slide sideways: a product list and a detail pane. Picking a row
 * works on a clone whose units and remaining count are adjusted by the plus and minus buttons.
 * Usar passes that clone to the callback.
 */
package es.caldevo.matchpoint.library.AlertaConceptos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.ListadoProductos;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Clase que mostrará una alerta con los distintos productos obtenidos desde el WebService y que están disponibles para ser usads
 * en una determinada reserva.
 */
public class AlertaConceptos {

    /**
     * Progress dialog
     */
    private ProgressDialog progressDialog;

    /**
     * Vista inflada
     */
    private View view;
    /**
     * ListView
     */
    private ListView listViewProductos;

    /**
     * Layout que contiene el detalle del producto
     */
    private LinearLayout linearLayoutDetalleProducto;

    /**
     * Botón para volver atras
     */
    private ImageButton buttonVolver;

    /**
     * título
     */
    private TextView titulo;

    /**
     * Botón que aplicará o seleccionará el producto
     */
    private Button buttonUsar;

    /**
     * Ficha de la reserva
     */
    private FichaInformacionPistaReserva fichaInformacionPistaReserva;

    /**
     * Ficha de la partida
     */
    private FichaInformacionPistaPartida fichaInformacionPistaPartida;

    /**
     * Actividad en la que se está cargando la ventana
     */
    private Activity actividad;

    /**
     * Contenedor con los datos del producto que ha sido seleccionado
     */
    private CargoExtraReserva productoSeleccionado;

    /**
     * Interface que será llamada cuando se seleccione un producto
     */
    private OnConceptoSeleccionado onConceptoSeleccionado;

    /**
     * Máximo inicial que puede ser seleccionado
     */
    private int cantidadMaximaInicial;
    /**
     * Número de jugadores
     */
    private int numeroJugadores;

    /**
     * Either ficha may be null, but not both, because the obtener helpers fall back to the booking
     * ficha. The progress dialog cannot be cancelled by the user and is dismissed only in
     * onPostExecute.
     */
    public AlertaConceptos(FichaInformacionPistaReserva fichaInformacionPistaReserva, FichaInformacionPistaPartida fichaInformacionPistaPartida, int numeroJugadores, Activity actividad, OnConceptoSeleccionado onConceptoSeleccionado) {
        this.fichaInformacionPistaReserva = fichaInformacionPistaReserva;
        this.fichaInformacionPistaPartida = fichaInformacionPistaPartida;
        this.actividad = actividad;
        this.numeroJugadores = numeroJugadores;
        this.onConceptoSeleccionado = onConceptoSeleccionado;
        progressDialog = Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new CargarListadoProductos().execute();
    }

    /**
     * Requires cargarAlerta to have run and productoSeleccionado to be set, which the list's item
     * click does before calling this.
     */
    public void mostrarDetalle()
    {
        final ImageView imageViewDetalle = (ImageView) view.findViewById(R.id.productos_imageViewImagenDetalle);
        final Button botonSubirUnidades = (Button) view.findViewById(R.id.productos_botonSubirUnidades);
        final Button botonBajarUnidades = (Button) view.findViewById(R.id.productos_botonBajarUnidades);
        TextView textViewExplicacionUnidades = (TextView) view.findViewById(R.id.productos_textViewExplicacionUnidades);

        // Si el producto ha sido utilizado en reservas anteriores, actualizamos el contador
        actualizarNumeroDeUsosAnteriores();


        // The list slides out left by the full width while the detail pane, parked at that width
        // by cargarAlerta, slides in to 0, both over 400 ms.
        listViewProductos.animate().translationX(-view.getWidth()).setDuration(400).start();
        linearLayoutDetalleProducto.animate().translationX(0).setDuration(400).start();

        String textoPrecio = Utils.FormatearPrecioInternalizacion(productoSeleccionado.getImporte());
        // Produces "(<price>/<label>)", where the label is the total string for a fixed-price
        // product and the per-unit string otherwise.
        textViewExplicacionUnidades.setText(String.format("(%s/%s)", textoPrecio, this.actividad.getString(productoSeleccionado.isPrecioIndependienteCantidad() ? R.string.textoTotal : R.string.textoUnidad)));

        titulo.setText(productoSeleccionado.getDescripcion());
        actualizarPantallaDetalle(true);

        Resources res = actividad.getResources();
        // The drawable is looked up by its resource name at runtime. It is mutated so that the
        // colour filter tints only this instance and not other users of the same drawable.
        Drawable drawable = res.getDrawable(res.getIdentifier("compra", "drawable", actividad.getPackageName()));
        drawable = drawable.mutate();
        drawable.setColorFilter(Utils.obtenerColorPrincipal(actividad), PorterDuff.Mode.SRC_IN);
        imageViewDetalle.setImageDrawable(drawable);

        // The padding frames the placeholder icon and is removed only when a photo is downloaded,
        // which is attempted only for a positive photo id.
        imageViewDetalle.setPadding(40,40,40,40);

        if (productoSeleccionado.getId_Fotografia() > 0) {
            Utils.DescargarImagenConDelegado(imageViewDetalle, productoSeleccionado.getId_Fotografia(), this.actividad, new OnImagenDescargadaListener() {
                @Override
                public void onImagenDescargada(Bitmap bitmap) {
                    imageViewDetalle.setPadding(0,0,0,0);
                }
            });
        }

        // The button listeners are reassigned every time the detail opens and read
        // productoSeleccionado when clicked, so they always act on the current selection.
        botonBajarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //No podemos restar unidades si ya estan a 0
                if (productoSeleccionado.getUsosUtilizados() > 0) {
                    // Each unit removed goes back to the remaining count, so units plus remaining
                    // stays constant for a selection; e.g. 1 used and 2 left becomes 0 used and 3
                    // left.
                    productoSeleccionado.setUsosUtilizados(productoSeleccionado.getUsosUtilizados()-1);
                    productoSeleccionado.setCantidadMaxima(productoSeleccionado.getCantidadMaxima() + 1);
                }

                actualizarPantallaDetalle(false);
            }
        });

        botonSubirUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //No podemos subir unidades si hemos llegado al máximo
                if (productoSeleccionado.getCantidadMaxima() > 0) {
                    // Adding stops when nothing remains; e.g. 0 used and 3 left becomes 1 used and
                    // 2 left. A negative remaining count also blocks it.
                    productoSeleccionado.setUsosUtilizados(productoSeleccionado.getUsosUtilizados()+1);
                    productoSeleccionado.setCantidadMaxima(productoSeleccionado.getCantidadMaxima() - 1);
                }
                actualizarPantallaDetalle(false);

            }
        });


    }

    /**
     * Metodo que hace el efecto como que se desplaza lateralmente y recupera el listado de productos
     */
    public void volver()
    {
        // The list and its title are restored. productoSeleccionado is kept, but the next row tap
        // replaces it with a fresh clone.
        titulo.setText(actividad.getString(R.string.textoProductos).toUpperCase());
        buttonVolver.setVisibility(View.INVISIBLE);
        listViewProductos.animate().translationX(0).setDuration(400).start();
        linearLayoutDetalleProducto.animate().translationX(view.getWidth()).setDuration(400).start();
    }

    /**
     * Metodo que configura los elementos de la alerta que será mostrada
     * @param productos productos disponibles
     */
    public void cargarAlerta(final List<CargoExtraReserva> productos)
    {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);

        //Configuramos la vista para la alerta
        view = LayoutInflater.from(actividad).inflate(R.layout.ventana_alerta_conceptos, null);

        Button botonCancelar = (Button) view.findViewById(R.id.productos_botonCancelar);

        buttonVolver = (ImageButton) view.findViewById(R.id.productos_buttonVolver);
        buttonUsar = (Button) view.findViewById(R.id.productos_buttonUsarProducto);
        titulo = (TextView) view.findViewById(R.id.productos_textViewTitulo);


        linearLayoutDetalleProducto = (LinearLayout) view.findViewById(R.id.productos_LinearLayoutDetalle);

        buttonVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volver();
            }
        });

        // Posted so it runs after layout, when the view's width is known, to park the detail pane
        // just off the right edge.
        linearLayoutDetalleProducto.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutDetalleProducto.setTranslationX(view.getWidth());
            }
        });

        titulo.setText(actividad.getString(R.string.textoProductos));

        //Configuramos el listView de la vista
        listViewProductos = (ListView) view.findViewById(R.id.productos_listViewProductos);
        listViewProductos.setAdapter(new ListadoProductos(actividad, productos));
        listViewProductos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cloning keeps the counter changes off the list's own item. A shallow copy is
                // enough because the fields are primitives and a String.
                productoSeleccionado = productos.get(position).clone();
                // Recorded before actualizarNumeroDeUsosAnteriores subtracts earlier uses. An
                // unlimited product therefore still reads Integer.MAX_VALUE here and keeps its
                // remaining label hidden.
                cantidadMaximaInicial = productoSeleccionado.getCantidadMaxima();

                buttonVolver.setVisibility(View.VISIBLE);
                mostrarDetalle();
            }
        });


        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        botonCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        buttonUsar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Usar is enabled only when at least one unit is chosen, so the callback always
                // receives a clone with usosUtilizados above 0.
                alertDialog.cancel();

                onConceptoSeleccionado.onConceptoSeleccionado_Click(productoSeleccionado);
            }
        });

    }


    /**
     * Método low-level que se encarga de refrescar la pantalla de detalle del producto seleccionado.
     *
     * @param primeraVez Expresa si es la primera vez que se abre la pantalla de detalle o no.
     */
    private void actualizarPantallaDetalle(boolean primeraVez)
    {
        TextView textViewUnidades =  (TextView) view.findViewById(R.id.productos_textViewUnidades);
        TextView textViewPrecioTotal =  (TextView) view.findViewById(R.id.productos_textViewPrecioTotal);
        TextView textViewUnidadesRestantes =  (TextView) view.findViewById(R.id.productos_textViewUnidadesRestantes);

        // La primera vez se ocultan las unidades restantes si el producto no tiene límite de uso
        if (primeraVez) {
            if (cantidadMaximaInicial == Integer.MAX_VALUE)
                textViewUnidadesRestantes.setVisibility(View.INVISIBLE);
            else
                textViewUnidadesRestantes.setVisibility(View.VISIBLE);
        }

        textViewUnidadesRestantes.setText(String.format("%d %s", productoSeleccionado.getCantidadMaxima(), this.actividad.getString(R.string.partidasTextoDisponibles)));
        textViewUnidades.setText(String.format("%d", productoSeleccionado.getUsosUtilizados()));
        // A fixed-price product is charged once when any unit is chosen, and otherwise the price
        // is multiplied by the units; with importe 2.5 and 3 units, this gives 2.5 for fixed price
        // or 7.5 per unit, and 0 with no units.
        textViewPrecioTotal.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(productoSeleccionado.getImporte() * (productoSeleccionado.isPrecioIndependienteCantidad() ? (productoSeleccionado.getUsosUtilizados() > 0 ? 1 : 0) : productoSeleccionado.getUsosUtilizados()))));

        // Usar always stays visible. With no units it is dimmed to 0.2 alpha and disabled instead
        // of hidden.
        if (productoSeleccionado.getUsosUtilizados() > 0) {
            buttonUsar.setVisibility(View.VISIBLE);
            buttonUsar.setAlpha(1f);
            buttonUsar.setEnabled(true);
        } else {
            buttonUsar.setVisibility(View.VISIBLE);
            buttonUsar.setAlpha(0.2f);
            buttonUsar.setEnabled(false);
        }
    }

    /**
     * Subtracts, from the remaining count, the uses of every concepto already on the booking or
     * match with the same product id; e.g. a maximum of 5 with 2 earlier uses leaves 3. If earlier
     * uses exceed the maximum, the count goes negative and the plus button does nothing.
     */
    private void actualizarNumeroDeUsosAnteriores()
    {
        for (int i=0; i<obtenerConceptos().size(); i++)
        {
            ConceptoPago concepto = obtenerConceptos().get(i);

            if (productoSeleccionado.getIdProducto() == concepto.getId())
                productoSeleccionado.setCantidadMaxima(productoSeleccionado.getCantidadMaxima() - concepto.getUsosUtilizados());
        }
    }

    /**
     * In this and the following helpers the match ficha takes precedence when it is set; otherwise
     * the booking ficha is used. For a booking, the resource id comes from GetId, and for a match
     * from GetIdRecurso.
     */
    private List<ConceptoPago> obtenerConceptos(){
        return (fichaInformacionPistaPartida != null) ? fichaInformacionPistaPartida.GetConceptos()
                                                      : fichaInformacionPistaReserva.GetConceptos();
    }

    private int obtenerIdRecurso() {
        return (fichaInformacionPistaPartida != null) ? fichaInformacionPistaPartida.GetIdRecurso()
                                                      : fichaInformacionPistaReserva.GetId();
    }

    private String obtenerFecha() {
        return (fichaInformacionPistaPartida != null) ? fichaInformacionPistaPartida.StrGetFecha()
                                                      : fichaInformacionPistaReserva.StrGetFecha();
    }

    private String obtenerHoraIni() {
        return (fichaInformacionPistaPartida != null) ? fichaInformacionPistaPartida.StrGetHoraInicio()
                                                      : fichaInformacionPistaReserva.StrGetHoraInicio();
    }

    private String obtenerHoraFin() {
        return (fichaInformacionPistaPartida != null) ? fichaInformacionPistaPartida.StrGetHoraFin()
                                                      : fichaInformacionPistaReserva.StrGetHoraFin();
    }

    /**
     * doInBackground runs off the UI thread, and onPostExecute runs back on the UI thread, where
     * it may touch views.
     */
    private class CargarListadoProductos extends AsyncTask<Void,Void,List<CargoExtraReserva> >
    {

        /**
         * Keeps its initial value of 1 if the service returns null without throwing, so that case
         * still maps to an error message.
         */
        private int error = 1;

        @Override
        protected List<CargoExtraReserva> doInBackground(Void... voids) {
            try {
                // The service's Excepcion is turned into a null result plus its error code instead
                // of propagating.
                return ServicioReservas.ObtenerCargosExtraReservas(obtenerIdRecurso(), obtenerFecha(), obtenerHoraIni(), obtenerHoraFin(), numeroJugadores, actividad);
            } catch (Excepcion exception) {
                error = exception.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<CargoExtraReserva> cargoExtraReservas) {
            // The progress dialog is dismissed first, whatever the outcome.
            progressDialog.dismiss();

            // A null result is treated as an error, while an empty list shows a warning instead of
            // an empty dialog.
            if (cargoExtraReservas != null) {
                if (!cargoExtraReservas.isEmpty())
                    cargarAlerta(cargoExtraReservas);
                else {
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.noHayResultados), "");
                }
            }
            else
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }


}
