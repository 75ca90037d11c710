package es.caldevo.matchpoint.library.AlertaNivelesExplicacion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.NivelLoyalty;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Clase que controla matriz con todas los niveles de cliente disponibles
 */
public class MatrizNivelesExplicaciones extends BaseAdapter {

    private final List<NivelLoyalty> niveles;
    private final Activity activity;

    /**
     * Constructor de la clase
     * @param activity Actividad
     * @param niveles Niveles
     */
    public MatrizNivelesExplicaciones(Activity  activity, List<NivelLoyalty> niveles) {
        this.activity = activity;
        this.niveles = niveles;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView==null){
            // A new row is inflated only when no view is recycled; recycled rows reuse the holder
            // stored in the tag.
            convertView = activity.getLayoutInflater().inflate(R.layout.listado_item_niveles_explicaciones, null);

            holder = new ViewHolder();

            holder.nombre = (TextView) convertView.findViewById(R.id.nivelesExplicaciones_textViewNombre);
            holder.customBadgeView = (CustomBadgeView) convertView.findViewById(R.id.nivelesExplicaciones_customBadgeView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NivelLoyalty nivelElemento = niveles.get(position);

        // The tint is set only for valid hex colours, so a recycled row with an invalid colour
        // keeps the tint of the level it showed before.
        if(Utils.isHexadecimal(nivelElemento.getColor()))
            holder.customBadgeView.setTintColor(Color.parseColor(nivelElemento.getColor()));

        holder.nombre.setText(nivelElemento.getNivel());

        return convertView;
    }

    @Override
    public int getCount() {
        return niveles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every position; the click handler reads the list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Obtiene el id de un recurso a partir de su nombre y tipo
     * @param context Contexto
     * @param resName Nombre del recurso
     * @param resType Tipo del recurso
     * @return ID del recurso
     */
    private static int getResourceId(Context  context, String resName, String resType) {
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }


    /**
     * Quita una ocurrencia en el indice seleccionado
     * @param indice Indice seleccionado
     */
    public void quitarElementoAtIndex(int indice) {
        // Removes the item from the same list the owner holds; the grid only reflects the change
        // after notifyDataSetChanged.
        niveles.remove(indice);
    }


    /**
     * View Holder que controla la vista de la informacion
     */
    private class ViewHolder {
        TextView nombre;
        CustomBadgeView customBadgeView;
    }
}
