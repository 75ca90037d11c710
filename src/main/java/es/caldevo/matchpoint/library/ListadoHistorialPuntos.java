/*
 * Binds a list of points-history records to rows showing concept, date and points. The constructor
 * passes the same list to ArrayAdapter and also keeps it in a field, and getCount and getView both
 * read that field. Each getView call inflates a fresh row from the record layout and fills its
 * three texts from the record at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Loyalty.RegistroListadoHitorialPuntos;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoHistorialPuntos extends ArrayAdapter<RegistroListadoHitorialPuntos> {
    private final Activity activity;
    private List<RegistroListadoHitorialPuntos> historial;

    public ListadoHistorialPuntos(Activity activity, List<RegistroListadoHitorialPuntos> objects) {
        super(activity, R.layout.registro_listado_historial_puntos, objects);
        this.activity = activity;
        this.historial = objects;
    }

    /**
     * The count comes from the held list, which is the same object the superclass was given, so
     * both report the same size.
     */
    @Override
    public int getCount() {
        return historial.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.registro_listado_historial_puntos, null);
        holder = new ViewHolder();
        holder.tVDescripcion = (TextView) view.findViewById(R.id.AlertaHistorialPuntos_textViewConcepto);
        holder.tVFecha = (TextView) view.findViewById(R.id.registroListadoHistorialPuntos_textViewFecha);
        holder.tVPuntos = (TextView) view.findViewById(R.id.registroListadoHistorialPuntos_textViewPuntos);

        RegistroListadoHitorialPuntos registro = historial.get(position);
        holder.tVDescripcion.setText(registro.getDescripcion());
        // The record's date string is converted by Utils from its normal form to the regional full
        // date format.
        holder.tVFecha.setText(Utils.StringFechaCompletaNormalARegional(registro.getFecha()));
        // Shows the points followed by the capitalised points label, so 150 becomes "150", a
        // space, then that label; %d needs getPuntos to return an integral value.
        holder.tVPuntos.setText(String.format("%d %s", registro.getPuntos(), Utils.CapitalizarString(activity.getString(R.string.campeonatosTextoPuntos))));
        return view;
    }

    private class ViewHolder {
        TextView tVDescripcion, tVPuntos, tVFecha;
    }
}
