/*
 * Adapts broadcast contacts into rows with each contact's name and a circular picture. Rows are
 * recycled: the holder with the name and image views is stored as the tag when a row is first
 * inflated, and read back later. The picture is requested from Utils.DescargarImagenUsuario with
 * the contact's name, the image view and the image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoDifusion extends ArrayAdapter<RegistroListadoDifusion> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoDifusion> listadoDifusion;

    public ListadoDifusion(Activity activity, List<RegistroListadoDifusion> listadoDifusion) {
        super(activity, R.layout.difusion_registro_listado_difusion, listadoDifusion);
        this.activity = activity;
        this.listadoDifusion = listadoDifusion;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The view is null when there is no row to recycle. Otherwise its tag must be the
        // ViewHolder set here, or the cast fails.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.difusion_registro_listado_difusion, null);
            holder = new ViewHolder();
            holder.tVNombre = view.findViewById(R.id.difusion_textViewTextoNombreContactoDifusion);
            holder.iVImagen = view.findViewById(R.id.difusion_imageViewContactoDifusion);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RegistroListadoDifusion difusion = listadoDifusion.get(position);
        holder.tVNombre.setText(difusion.getNombre());


        CircleImageView iVImagenUsuario = holder.iVImagen;

        // Runs on every bind, including recycled rows, so the image view receives the request for
        // the contact now at this position.
        Utils.DescargarImagenUsuario(difusion.getNombre(), iVImagenUsuario, difusion.GetIdImagen(), activity);

        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
    }
}
