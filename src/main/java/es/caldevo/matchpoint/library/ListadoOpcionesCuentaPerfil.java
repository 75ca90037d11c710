/*
 * Lists account menu entries, each with a text and an icon looked up by resource name and tinted
 * with SRC_IN. The profile entry is dimmed and greyed when the session's client id differs from
 * the selected client id. Every other row, and the profile entry when the two ids match, gets full
 * opacity and the main color.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOpcionesCuentaPerfil extends ArrayAdapter<ItemMenuLateral> {

    private final Activity activity;
    private final List<ItemMenuLateral> entradas;

    public ListadoOpcionesCuentaPerfil(Activity context, List<ItemMenuLateral> entrada) {
        super(context, R.layout.registro_listado_opciones_cuenta, entrada);
        this.activity = context;
        this.entradas = entrada;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = view;

        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call, so no alpha or tint carries over from earlier
        // rows.
        row = inflater.inflate(R.layout.registro_listado_opciones_cuenta, null);

        viewHolder = new ViewHolder();
        viewHolder.tVNombre = (TextView) row.findViewById(R.id.opcionesCuenta_textViewNombre);
        viewHolder.iVIcono = (ImageView) row.findViewById(R.id.opcionesCuenta_imageViewIcono);

        ItemMenuLateral registro = entradas.get(position);

        viewHolder.tVNombre.setText(registro.getTexto());

        Resources res = activity.getResources();

        // The icon name must match a drawable in the app package; a name with no match yields id
        // 0, which getDrawable rejects with Resources.NotFoundException. mutate() gives this row
        // its own drawable state, so the color filter does not spread to other uses of the same
        // icon resource.
        Drawable drawable = res.getDrawable(res.getIdentifier(registro.getNombreIcono() , "drawable", activity.getPackageName())).mutate();

        row.setAlpha(1);
        // The profile entry is recognized by comparing its text, ignoring case, with the menu's
        // profile string.
        if(registro.getTexto().equalsIgnoreCase(activity.getString(R.string.menuTextoPerfil))
                && DatosSesion.GetIdCliente()!=DatosSesion.GetIdClienteSeleccionado()){
            viewHolder.tVNombre.setAlpha(0.3f);
            viewHolder.iVIcono.setAlpha(0.3f);
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }else{
            viewHolder.tVNombre.setAlpha(1);
            viewHolder.iVIcono.setAlpha(1);
            drawable.setColorFilter(Utils.obtenerColorPrincipal(activity), PorterDuff.Mode.SRC_IN);
        }


        viewHolder.iVIcono.setImageDrawable(drawable);


        return row;
    }

    private class ViewHolder {
        public TextView tVNombre;
        public ImageView iVIcono;
    }
}
