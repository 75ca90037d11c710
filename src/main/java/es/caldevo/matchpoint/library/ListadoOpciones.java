/*
 * Shows booking options as rows holding the option's modality and, when allowed, a formatted
 * price. The list can be swapped through updateDatos, and both getCount and getView read that same
 * field.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOpciones extends ArrayAdapter<OpcionesReserva> {
    private final Activity activity;
    private List<OpcionesReserva> opciones;

    public ListadoOpciones(Activity context, List<OpcionesReserva> opciones) {
        super(context, R.layout.reservas_listado_opciones, opciones);
        this.activity = context;
        this.opciones = opciones;
    }

    /**
     * Counts the field rather than the list held by the base adapter, so after updateDatos the row
     * count follows the new list.
     */
    @Override
    public int getCount() {
        return opciones.size();
    }

    public void updateDatos(List<OpcionesReserva> datos) {
        this.opciones = datos;

    }

    /**
     * Every call inflates a fresh row and ignores any recycled view.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.reservas_listado_opciones, null);

        viewHolder = new ViewHolder();
        viewHolder.tVDescripcion = (TextView) view.findViewById(R.id.reservas_textViewDescripcionOpcion);
        viewHolder.tVPrecio = (TextView) view.findViewById(R.id.reservas_textViewPrecioOpcion);

        OpcionesReserva registro = opciones.get(position);
        viewHolder.tVDescripcion.setText(registro.GetModalidad());


        // The price is hidden and cleared when the record says not to show it or the price is 0 or
        // less, so even a price flagged to show is hidden at 0.0.
        if (!registro.GetMostrar_Precio() || registro.GetPrecio() <= 0.0d) {
            viewHolder.tVPrecio.setVisibility(View.GONE);
            viewHolder.tVPrecio.setText("");
        } else {
            viewHolder.tVPrecio.setVisibility(View.VISIBLE);

            viewHolder.tVPrecio.setText(Utils.FormatearPrecioInternalizacion(registro.GetPrecio()));
        }

        return view;
    }

    private class ViewHolder {

        public TextView tVDescripcion;
        public TextView tVPrecio;
    }
}
