/*
 * Lists the centre's services as rows with a name and an icon found by drawable name, using the
 * services row layout. Row views are recycled through a ViewHolder stored in the view tag, and the
 * list is read by reference on every call.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Servicio.Servicio;

import java.util.List;

public class MatrizServiciosCentro extends BaseAdapter{

	private final Activity activity;
	private final List<Servicio> opciones;

	public MatrizServiciosCentro(Activity activity, List<Servicio> servicios)
	{
        this.activity = activity;
        this.opciones = servicios;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
        View view = convertView;

        ViewHolder holder;
            // Only a fresh row is inflated and looked up; a recycled row gets its holder back from
            // getTag.
            if (view == null){
                LayoutInflater inflator = activity.getLayoutInflater();
                view = inflator.inflate(R.layout.slider_listado_item_servicios,null);

                holder = new ViewHolder();

                holder.nombre = (TextView) view.findViewById(R.id.datos_centro_textviewServicio);
                holder.icono = (ImageView) view.findViewById(R.id.datos_centro_imageViewServicio);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            Servicio servicio = opciones.get(position);
            // The icon name is resolved in the app package; no matching drawable gives id 0.
            int id = getResourceId(activity,servicio.getIcono(), "drawable");
            holder.icono.setImageResource(id);
            holder.nombre.setText(servicio.getNombre());


        return view;
    }

	/**
	 * The count is read live from the shared list, so additions or removals by the caller show
	 * after the adapter is refreshed.
	 */
	public int getCount() {
		return this.opciones.size();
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
		TextView nombre;
        ImageView icono;
        View iconoDisponible;
	}

}
