/*
 * Lists the entries of a reservation-grid response and shows only each entry's start time, one
 * TextView per row. Row views are recycled through a ViewHolder stored in the view tag. It uses
 * the same row layout and text view id as the date-list adapter.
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
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasEntrada;

import java.util.List;

public class MatrizHorasCuadroHome extends BaseAdapter {

	private final Activity activity;
	private final List<RespuestaObtenerCuadroReservasEntrada> horas;

	public MatrizHorasCuadroHome(Activity activiy, List<RespuestaObtenerCuadroReservasEntrada> horas2) 
	{

        this.activity = activiy;
        this.horas = horas2;
		
	}
	

	public View getView(final int position, View convertView, ViewGroup parent)
	{
        View view = convertView;

        ViewHolder holder;

            // Fresh rows are inflated and their holder cached; recycled rows reuse that holder
            // through getTag.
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

        RespuestaObtenerCuadroReservasEntrada entrada = null;
        entrada = horas.get(position);

        // Only getHora_Inicio of the entry is shown; its other fields are not bound to the row.
        holder.fecha.setText(entrada.getHora_Inicio());

		return view;	
	}

	public int getCount() {
		return this.horas.size();
	}


	/**
	 * Looks up a resource id by name and type in the app package, giving 0 when nothing matches.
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
