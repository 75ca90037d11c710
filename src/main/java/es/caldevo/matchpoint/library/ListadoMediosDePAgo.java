/*
 * Lists saved payment cards, showing each card's description in a single text view. getView reuses
 * convertView when one is given, keeping a ViewHolder in the view's tag, and inflates the
 * payment-method row layout only when no view is passed in. The card list is shared with
 * ArrayAdapter, which supplies the count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoTarjeta;

import java.util.List;

public class ListadoMediosDePAgo extends ArrayAdapter<RegistroListadoTarjeta> {
    private final Activity activity;
    private final List<RegistroListadoTarjeta> listadoTarjetas;

    public ListadoMediosDePAgo(Activity activity, List<RegistroListadoTarjeta> listadoTarjetas) {
        super(activity, R.layout.difusion_registro_listado_difusion, listadoTarjetas);
        this.activity = activity;
        this.listadoTarjetas = listadoTarjetas;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so the lookup by id happens once
        // for each inflated row rather than on every bind.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.perfil_registro_listado_medios_pago, null);
            holder = new ViewHolder();

            holder.tVNombre = (TextView) view.findViewById(R.id.perfil_textViewTextoDescripcionTarjeta);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position indexes the held list directly, so it must be below the list's size.
        RegistroListadoTarjeta registrolistado = listadoTarjetas.get(position);

        /*Relleno del contenido del item segun su posicion en el listado*/
        holder.tVNombre.setText(registrolistado.getDescripcion());
        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
    }
}
