/*
 * Feeds a list of booleans into rows built from the friends-switch layout, with getCount taken
 * from that list. Rows are recycled through a ViewHolder kept as the view's tag. Each bind gives
 * the checkbox its background and enables it.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;

import java.util.List;

public class ListadoOpcionesPago extends ArrayAdapter<RegistroListadoAmigo> {
    private final Activity activity;
    /**
     * Drives the row count; the adapter's declared item type is RegistroListadoAmigo, but no items
     * of that type are passed to the base class.
     */
    private final List<Boolean> opciones;

    public ListadoOpcionesPago(Activity activity, List<Boolean> opciones) {
        // No list is passed to the base class, so the row count is taken from opciones in
        // getCount().
        super(activity, R.layout.reservas_registro_listado_amigos_switch);

        this.activity = activity;
        this.opciones = opciones;
    }

    @Override
    public int getCount() {
        return opciones.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up once per inflated row and reused through the tag on later binds.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.reservas_registro_listado_amigos_switch, null);

            viewHolder = new ViewHolder();
            viewHolder.tVCodigo = (TextView) view.findViewById(R.id.reservas_textViewCodigo_switch);
            viewHolder.tVNombre = (TextView) view.findViewById(R.id.reservas_textViewNombre_switch);
            viewHolder.iVImagen = (CircleImageView) view.findViewById(R.id.reservas_imageViewImagen_switch);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.reservas_checkBox_switch);
            viewHolder.linearLayout_listado_amigos = (LinearLayout) view.findViewById(R.id.reservas_linearLayout_listado_amigos_switch);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Boolean i = opciones.get(position);

        // Background and enabled state are applied on every bind, so a recycled row always comes
        // back with this background and an enabled checkbox.
        viewHolder.checkBox.setBackgroundResource(R.drawable.fondo_checkbox_tipo_10);
        viewHolder.checkBox.setEnabled(true);

        return view;
    }

    private class ViewHolder {
        public TextView tVCodigo;
        public TextView tVNombre;
        public CircleImageView iVImagen;
        public CheckBox checkBox;
        public LinearLayout linearLayout_listado_amigos;
    }
}
