/*
 * Shows each available time slot in a list as a single-text row. Each getView call inflates a new
 * row from the duration slider item layout and sets its text to the record's hour string. The list
 * given to the constructor is shared with ArrayAdapter, which supplies the row count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;

import java.util.List;

public class ListadoHorarios extends ArrayAdapter<RegistroListadoHorarioDisponible> {
    private final Activity activity;
    private final List<RegistroListadoHorarioDisponible> horas;

    public ListadoHorarios(Activity activity, List<RegistroListadoHorarioDisponible> objects) {
        super(activity, R.layout.reservas_listado_opciones, objects);
        this.activity = activity;
        this.horas = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = activity.getLayoutInflater();
        v = inflater.inflate(R.layout.slider_item_duracion_cuadro_reservas, null);
        ViewHolder holder = new ViewHolder();
        // This id must exist in the inflated slider item layout, or findViewById gives null and
        // the setText below throws.
        holder.tVHora = (TextView) v.findViewById(R.id.reservas_textViewCuadroReservasDuraciones);
        RegistroListadoHorarioDisponible registro = horas.get(position);
        holder.tVHora.setText(registro.getHora());

        return v;
    }

    private class ViewHolder {
        TextView tVHora;
    }
}
