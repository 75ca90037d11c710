/*
 * Lists wallet operations, one row each, with the date, the description and the balance change
 * formatted by Utils.FormatearPrecioInternalizacion. Rows are recycled through a ViewHolder kept
 * as the view's tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOperacionesMonedero extends ArrayAdapter<RegistroOperacionSaldo> {

    private final Activity activity;
    private final List<RegistroOperacionSaldo> operaciones;

    public ListadoOperacionesMonedero(Activity context, List<RegistroOperacionSaldo> operaciones) {
        super(context, R.layout.perfil_registro_listado_opcopnes_monedero, operaciones);
        this.activity = context;
        this.operaciones = operaciones;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for new rows; reused rows get their holder back
        // from the tag.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.perfil_registro_listado_opcopnes_monedero, null);

            viewHolder = new ViewHolder();
            viewHolder.tVFecha = (TextView) view.findViewById(R.id.perfil_textViewFechaOperacionMonedero);
            viewHolder.tVDescripcion = (TextView) view.findViewById(R.id.perfil_textViewContenidoDescripcionOperacionMonedero);
            viewHolder.tVVariacion = (TextView) view.findViewById(R.id.perfil_textViewContenidoVariacionOperacionMonedero);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RegistroOperacionSaldo operacionSaldo = operaciones.get(position);

        // The date is shown through its toString(), so the text is whatever that type produces,
        // with no regional formatting.
        viewHolder.tVFecha.setText(operacionSaldo.getFecha().toString());
        // Concatenating with "" turns a null description into the text "null" rather than failing.
        viewHolder.tVDescripcion.setText(operacionSaldo.getDescripcion() + "");
        // The change is formatted as a price; the appended "" does not alter the resulting string.
        viewHolder.tVVariacion.setText(Utils.FormatearPrecioInternalizacion(operacionSaldo.getVariacion()) + "");

        view.setTag(viewHolder);

        return view;
    }

    private class ViewHolder {
        public TextView tVFecha;
        public TextView tVDescripcion;
        public TextView tVVariacion;
    }
}
