/*
 * Binds side-menu entries to rows that show a title and a tinted icon, reusing row views through a
 * ViewHolder kept as the view tag. Each entry's icon is looked up by drawable name when the row is
 * bound, mutated, then tinted. The tint is the primary color, except for the profile entry while a
 * client other than the logged-in one is selected, which is dimmed and grey. The list is held by
 * reference, so getCount and getView read whatever the caller's list holds at that moment.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizClases extends BaseAdapter{

    private final Activity activity;
    private final List<ItemMenuLateral> entradas;

    public MatrizClases(Activity activity, List<ItemMenuLateral> entradas) {


        this.activity = activity;
        this.entradas = entradas;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;


        ViewHolder holder = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row brings
        // its holder back through getTag.
        if (view == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.slider_listado_item_menu_perfil,null);
        	holder = new ViewHolder();
        	holder.tVTituloEntrada = (TextView) view.findViewById(R.id.slider_textViewTituloItemPerfil);
        	holder.iVIconoEntrada = (ImageView) view.findViewById(R.id.slider_imageViewItemPerfilIcono);
            view.setTag(holder);

        }

        else
            holder=(ViewHolder) view.getTag();



        final ItemMenuLateral entrada = entradas.get(position);

        holder.tVTituloEntrada.setText(entrada.getTexto());

        /******  setear la imagen **********************************/

        Resources res = activity.getResources();
        Drawable subscription;

        // Resolves the icon by name inside the app package; a name with no matching drawable
        // yields 0, and getDrawable then throws Resources.NotFoundException.
        int i = res.getIdentifier(entrada.getNombreIcono(), "drawable", activity.getPackageName());
        // mutate gives this row its own drawable state, so the color filter set below does not
        // tint other users of the same icon resource.
        subscription=res.getDrawable(i).mutate();
        // Resets the row to full opacity, since a recycled view can be handed in with any alpha.
        view.setAlpha(1);

        /******  setear color segun sea perfil principal y seleccionado o no **********************************/
        if(entrada.getTexto().equalsIgnoreCase(activity.getString(R.string.menuTextoPerfil))
                && DatosSesion.GetIdCliente() != DatosSesion.GetIdClienteSeleccionado())
        {
            // Profile entry while the selected client differs from the logged-in one: icon and
            // title drop to 30% opacity and the icon is painted solid grey with SRC_IN.
            holder.iVIconoEntrada.setAlpha(0.3f);
            holder.tVTituloEntrada.setAlpha(0.3f);
            subscription.setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
        }
        else
        {
            // Both alphas go back to 1 because a recycled row may still carry the 0.3 dimming from
            // an earlier profile entry.
            holder.iVIconoEntrada.setAlpha(1f);
            holder.tVTituloEntrada.setAlpha(1);
            subscription.setColorFilter(Utils.obtenerColorPrincipal(activity),PorterDuff.Mode.SRC_IN);
        }

        holder.iVIconoEntrada.setImageDrawable(subscription);
        return view;
    }


    public int getCount() {

            return entradas.size();


    }

    /**
     * No item object or distinct id is exposed; callers work with the position and their own list.
     */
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
