/*
 * Lists services as rows with a name and an icon resolved by drawable name at bind time, reusing
 * rows through a ViewHolder in the view tag. The service list is held by reference and can be
 * shortened through quitarElementoAtIndex, which changes the caller's list too.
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

public class MatrizOpciones extends BaseAdapter {

	private final Activity activity;
	private final List<Servicio> servicios;

	public MatrizOpciones(Activity activity, List<Servicio> servicios)
	{

        this.activity = activity;
        this.servicios = servicios;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
        View view = convertView;

        ViewHolder holder;



            // Fresh rows are inflated and cached; recycled rows return their holder from getTag.
            if (view == null){
                LayoutInflater inflator = activity.getLayoutInflater();
                view = inflator.inflate(R.layout.slider_listado_item_opciones,null);

                holder = new ViewHolder();

                holder.nombre = (TextView) view.findViewById(R.id.agenda_textviewOpcion);
                holder.icono = (ImageView) view.findViewById(R.id.agenda_imageViewOpcion);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            Servicio servicio = servicios.get(position);
            // getIdentifier returns 0 when no drawable in the app package has that name.
            int id = getResourceId(activity,servicio.getIcono(), "drawable");
            holder.icono.setImageResource(id);
            holder.nombre.setText(servicio.getNombre());


        return view;
	}
	
	public int getCount() {
		return servicios.size();
	}

	private class ViewHolder
	{
		TextView nombre;
        ImageView icono;
	}
	
	private static int getResourceId(Context c, String resId, String resType){
	      return c.getResources().getIdentifier(resId, resType, c.getPackageName());
	 }

    /**
     * Removes from the shared list without notifying observers, so call notifyDataSetChanged
     * afterwards for the list view to rebind. The list must support remove, and an index outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    public void quitarElementoAtIndex(int pos){
        servicios.remove(pos);
    }

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

}
