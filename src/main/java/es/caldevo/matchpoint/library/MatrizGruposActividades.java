/*
 * Lists activity groups as rows with an upper-cased name and an icon area. The icon area is a
 * plain block of the primary color, or a white background with a downloaded image when the group
 * has a positive image id. Every call inflates a new row, so convertView is never reused.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizGruposActividades extends BaseAdapter{

    private final Activity activity;
    private final List<RegistroListadoGrupo> grupos;

    public MatrizGruposActividades(Activity activiy, List<RegistroListadoGrupo> entradas) 
	{

        this.activity = activiy;
        this.grupos = entradas;

	}
    

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
      
            LayoutInflater inflator = activity.getLayoutInflater();

            view = inflator.inflate(R.layout.slider_listado_item_grupo_actividades,null);

        	ViewHolder holder = new ViewHolder();

        	holder.tVTituloEntrada = (TextView) view.findViewById(R.id.slider_textViewNombre);
        	holder.iVIconoEntrada = (ImageView) view.findViewById(R.id.slider_imageViewIcono);
            view.setTag(holder);
       

        final RegistroListadoGrupo entrada = grupos.get(position);

        // toUpperCase uses the default locale, so the shown name follows the device's case rules.
        holder.tVTituloEntrada.setText(entrada.getNombre().toUpperCase());

        // The primary color is the default background; the branch below replaces it only for
        // groups with a positive image id.
        holder.iVIconoEntrada.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
        // An id of 0 or less skips the download and keeps the primary-color block.
        if (entrada.GetIdImagen() > 0){

            holder.iVIconoEntrada.setBackgroundColor(0xFFFFFFFF);
            // The target image view and the image id are handed to Utils.DescargarImagen together
            // with the activity.
            Utils.DescargarImagen(holder.iVIconoEntrada, entrada.GetIdImagen(), activity);
        }

        return view;
    }


    public int getCount() {
        return this.grupos.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
    	TextView tVTituloEntrada;
    	ImageView iVIconoEntrada;
    }

}
