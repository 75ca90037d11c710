/*
 * Lists zones by name, one row each. Each call inflates the zone-list row layout anew and writes
 * the zone's name into its text view.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AccesosZonas.RegistroListadoZonas;

import java.util.List;

public class MatrizZonas extends BaseAdapter {


    private final Activity activity;
    private final List<RegistroListadoZonas> zonas;

    public MatrizZonas(Activity activity, List<RegistroListadoZonas> zonas){


        this.activity=activity;
        this.zonas =zonas;

    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {

        View view = null;
        view = activity.getLayoutInflater().inflate(R.layout.principal_registro_listado_zona, null);

        ViewHolder holder = new ViewHolder();


            holder.tvNombre = (TextView) view.findViewById(R.id.principal_textViewNombreRecurso);
            // arg0 is the row position and must lie within the zone list, or get throws
            // IndexOutOfBoundsException.
            RegistroListadoZonas entrada = zonas.get(arg0);
            holder.tvNombre.setText(entrada.getNombre());


        return view;
    }


    public int getCount() {
        // The count is read from the list each time, so the row count follows the caller's list.
        return this.zonas.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder
    {
        TextView tvNombre;

    }

}
