/*
 * Lists exercise measurements as rows of registration date-time and value. Each getView call
 * inflates a new row from the layout also passed to ArrayAdapter and fills both texts from the
 * record at that position. The list is shared with the superclass, which supplies the count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;

import java.util.List;

public class ListadoMedicionesEjercicio extends ArrayAdapter<RegistroListadoMedicionesTablasEjercicios> {
    private final Activity activity;
    private final List<RegistroListadoMedicionesTablasEjercicios> mediciones;

    public ListadoMedicionesEjercicio(Activity activity, List<RegistroListadoMedicionesTablasEjercicios> objects) {
        super(activity, R.layout.ejercicios_registro_listado_medicion, objects);
        this.activity = activity;
        this.mediciones = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = activity.getLayoutInflater();
        v = inflater.inflate(R.layout.ejercicios_registro_listado_medicion, null);
        ViewHolder holder = new ViewHolder();
        holder.tVFechaNombre = (TextView) v.findViewById(R.id.ejecicios_tabla_textViewNombre);
        holder.tVValorMedicion = (TextView) v.findViewById(R.id.ejecicios_tabla_textViewValor);

        RegistroListadoMedicionesTablasEjercicios registro = mediciones.get(position);
        // The date-time is shown exactly as the record returns it, with no regional reformatting,
        // unlike the other lists that convert dates through Utils.
        holder.tVFechaNombre.setText(registro.getFechaHoraRegistro());
        holder.tVValorMedicion.setText(registro.getValor());

        return v;
    }

    private class ViewHolder {
        TextView tVFechaNombre, tVValorMedicion;

    }
}
