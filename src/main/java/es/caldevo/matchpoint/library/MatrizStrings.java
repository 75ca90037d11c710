/*
 * Shows plain strings in the option-row layout. Only its text view is filled, so the layout's icon
 * view stays as inflated. Row views are recycled through a ViewHolder in the view tag.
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

public class MatrizStrings extends BaseAdapter {

    private final Activity activity;
    private final List<String> textos;


	public MatrizStrings(Activity activity, List<String> servicios)
	{

        this.activity = activity;
        this.textos = servicios;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
        View view = convertView;

        ViewHolder holder;

            // Fresh rows are inflated and their text view cached; recycled rows reuse the holder
            // from getTag.
            if (view == null){
                LayoutInflater inflator = activity.getLayoutInflater();
                view = inflator.inflate(R.layout.slider_listado_item_opciones,null);

                holder = new ViewHolder();

                holder.nombre = (TextView) view.findViewById(R.id.agenda_textviewOpcion);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }


        // The position must be within the list, or get throws IndexOutOfBoundsException.
        String texto = textos.get(position);

            holder.nombre.setText(texto);


        return view;
    }

	public int getCount() {
		return textos.size();
	}

	/**
	 * Looks up a resource id by name and type in the app package, or 0 when none matches.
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

	}

}
