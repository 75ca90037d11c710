/*
 * Shows an array of time strings, one per row, in the name text view of the zone-list row layout,
 * inflating a new row on every call.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

public class MatrizHoras extends BaseAdapter {


    private final Activity activity;
    private final String[] _horas;

    public MatrizHoras(Activity _activity, String[] _horas){

        this.activity= _activity;
        this._horas = _horas;
    }
    public View getView(int arg0, View arg1, ViewGroup arg2) {


        View view = arg1;

            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.principal_registro_listado_zona, null);

            ViewHolder holder = new ViewHolder();


    holder.tvHora = (TextView) view.findViewById(R.id.principal_textViewNombreRecurso);
    // arg0 indexes the array directly, so it must lie between 0 and length-1 or an
    // ArrayIndexOutOfBoundsException is thrown.
    holder.tvHora.setText(this._horas[arg0]);


        return view;
    }


    public int getCount() {
        // The count follows the array length, which cannot change after construction.
        return this._horas.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder
    {
        TextView tvHora;

    }

}
