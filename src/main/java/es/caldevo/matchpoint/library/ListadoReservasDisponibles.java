package es.caldevo.matchpoint.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter de las pistas libres que devuelve la búsqueda de reservas. Cada fila muestra la pista, su
 * tipo y el horario, y además el precio o, si la pista tiene opciones (modalidades), la lista de
 * opciones para reservar con una de ellas. Precio y opciones no vienen en la búsqueda: se piden a
 * ActividadReservas la primera vez que se dibuja la fila, y la actividad los escribe en la fila.
 */
public class ListadoReservasDisponibles extends ArrayAdapter<FichaReserva> {

    /**
     * Precio con el que llegan las pistas de la búsqueda mientras su precio no se ha pedido.
     */
    private static final double PRECIO_SIN_CARGAR = -5000;

    private final ActividadReservas actividad;
    private final List<FichaReserva> reservas;

    /**
     * Filas cuyo precio u opciones ya se han pedido, para no repetir la petición cada vez que la
     * lista vuelve a dibujar la fila.
     */
    private final boolean[] solicitado;

    public ListadoReservasDisponibles(ActividadReservas actividad, List<FichaReserva> reservas) {
        super(actividad, R.layout.reservas_registro_listado_reservas_disponibles, reservas);
        this.actividad = actividad;
        this.reservas = reservas;
        // The flags are sized to the list at construction. Positions added to the list afterwards
        // have no flag and would fail here.
        this.solicitado = new boolean[reservas.size()];
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Se infla una fila nueva en cada llamada: la actividad busca las vistas de la fila por su
        // posición para escribir el precio y las opciones cuando llegan.
        View rowView = actividad.getLayoutInflater().inflate(R.layout.reservas_registro_listado_reservas_disponibles, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iVImagen = (ImageView) rowView.findViewById(R.id.reservas_imageViewImagenPista);
        viewHolder.tVRecurso = (TextView) rowView.findViewById(R.id.reservas_textViewNombreRecurso);
        viewHolder.tVTipoPista = (TextView) rowView.findViewById(R.id.reservas_textViewTipoPista);
        viewHolder.tVHorario = (TextView) rowView.findViewById(R.id.reservas_textViewHorario);
        viewHolder.tVPrecio = (TextView) rowView.findViewById(R.id.reservas_textViewPrecio);
        viewHolder.lVOpciones = (ListView) rowView.findViewById(R.id.reservas_listViewOpcionesReserva);

        final FichaReserva fichaReserva = reservas.get(position);

        viewHolder.tVRecurso.setText(fichaReserva.GetNombreRecurso());
        viewHolder.tVTipoPista.setText(fichaReserva.GetTipoPista());
        viewHolder.tVHorario.setText(fichaReserva.GetHorario());

        // Solo se descargan las imágenes con id positivo.
        if (fichaReserva.GetIdImagen() > 0)
            Utils.DescargarImagen(viewHolder.iVImagen, fichaReserva.GetIdImagen(), actividad);

        // La lista de opciones siempre lleva un adaptador, porque la actividad lo actualiza cuando
        // llegan las opciones.
        viewHolder.lVOpciones.setAdapter(new ListadoOpciones(actividad, fichaReserva.GetOpciones()));

        if (fichaReserva.GetHayOpciones()) {
            // Con opciones la fila no tiene precio propio: se reserva pulsando una opción.
            viewHolder.tVPrecio.setText("");
            viewHolder.tVPrecio.setVisibility(View.GONE);
            viewHolder.lVOpciones.setVisibility(View.VISIBLE);
            viewHolder.lVOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicionOpcion, long id) {
                    // The option is read from the row's list when clicked, so options that arrive
                    // later are the ones used.
                    actividad.buttonReservarConOpcion_Click(fichaReserva, fichaReserva.GetOpciones().get(posicionOpcion));
                }
            });

            if (fichaReserva.GetOpciones().isEmpty() && !solicitado[position]) {
                // The flag is set before the request so that a redraw caused by the request does
                // not ask again. It is never cleared, so this adapter does not retry a request.
                solicitado[position] = true;
                actividad.CargarOpcionesDisponibles(position);
            }
        } else {
            // Sin opciones la lista queda fuera de la fila, y el clic de la fila lo recibe la
            // lista de resultados de la actividad.
            viewHolder.lVOpciones.setVisibility(View.GONE);

            // An exact comparison works because the marker is a fixed assigned value, not a
            // calculated one.
            if (fichaReserva.GetPrecio() == PRECIO_SIN_CARGAR) {
                viewHolder.tVPrecio.setText("");
                // INVISIBLE keeps the price's space, so the row height does not change when the
                // price arrives.
                viewHolder.tVPrecio.setVisibility(View.INVISIBLE);
                if (!solicitado[position]) {
                    solicitado[position] = true;
                    actividad.CargarPrecioDisponible(position);
                }
            } else {
                viewHolder.tVPrecio.setText(Utils.FormatearPrecioInternalizacion(fichaReserva.GetPrecio()));
                // A loaded price can still be hidden by its own flag, and it keeps its space in
                // that case too.
                viewHolder.tVPrecio.setVisibility(fichaReserva.GetMostrarPrecio() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        return rowView;
    }

    private class ViewHolder {
        ImageView iVImagen;
        TextView tVRecurso;
        TextView tVTipoPista;
        TextView tVHorario;
        TextView tVPrecio;
        ListView lVOpciones;
    }
}
