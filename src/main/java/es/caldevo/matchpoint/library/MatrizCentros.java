/*
 * Fills each grid cell from the club at the same position in the list it was given. Count and item
 * come from that list, and the id is the position itself. The contact flag is fixed at
 * construction and applies to every cell alike.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;

import java.util.List;

/**
 * Adapter for the grid of clubs found when connecting (AlertaCentrosConectar): each cell shows the
 * club's name and, when mostrarContacto is true, its web and phone below it.
 */
public class MatrizCentros extends BaseAdapter {

    private final Activity activity;
    private final List<RespuestaObtenerInformacionApp> centros;
    private final boolean mostrarContacto;

    public MatrizCentros(Activity activity, List<RespuestaObtenerInformacionApp> centros, boolean mostrarContacto) {
        this.activity = activity;
        this.centros = centros;
        this.mostrarContacto = mostrarContacto;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is ignored, so the holder only
        // groups the views and is never stored as a tag.
        View view = activity.getLayoutInflater().inflate(R.layout.generica_registro_listado_centros, null);

        ViewHolder holder = new ViewHolder();
        holder.tVNombre = (TextView) view.findViewById(R.id.generica_textViewNombreCentro);
        holder.tVContacto = (TextView) view.findViewById(R.id.generica_textViewContactoCentro);

        RespuestaObtenerInformacionApp centro = centros.get(position);
        holder.tVNombre.setText(centro.GetNombreCentro());

        if (mostrarContacto) {
            holder.tVContacto.setVisibility(View.VISIBLE);
            // Trimming drops the two-space gap when one part is empty: an empty web with phone 912
            // gives "912".
            holder.tVContacto.setText(String.format("%s  %s", centro.GetWebCentro(), centro.GetTelefonoCentro()).trim());
        } else {
            holder.tVContacto.setVisibility(View.GONE);
        }

        return view;
    }

    public int getCount() {
        return centros.size();
    }

    public Object getItem(int position) {
        return centros.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVContacto;
    }
}
