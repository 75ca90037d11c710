/*
 * Shows a list of date strings, one per row, in a single TextView, reusing row views through a
 * ViewHolder stored in the view tag. The list is held by reference, so getCount reads its current
 * size.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

public class MatrizFechas extends BaseAdapter {

    private final Activity activity;
    private final List<String> fechas;

	public MatrizFechas(Activity activiy, List<String> fechas)
	{

        this.activity = activiy;
        this.fechas = fechas;
	}


	public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        ViewHolder holder;

        // Only a fresh row is inflated and looked up; a recycled row returns its holder from
        // getTag.
        if (view == null){

            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.slider_item_duracion_cuadro_reservas,null);

            holder = new ViewHolder();

                holder.fecha = (TextView) view.findViewById(R.id.reservas_textViewCuadroReservasDuraciones);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

       String fecha;
        // The position must lie within the list, or get throws IndexOutOfBoundsException.
        fecha = fechas.get(position);
        holder.fecha.setText(fecha);

        return view;
    }

    public int getCount() {
        return this.fechas.size();
    }

    /**
     * Returns the id of a named resource of the given type in the app package, or 0 when nothing
     * matches.
     */
    private static int getResourceId(Context c, String resId, String resType){
        return c.getResources().getIdentifier(resId, resType, c.getPackageName());
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder
    {
        TextView fecha;
    }
}
