/*
 * Lists movement records, one row each, showing the getBono value, the description and the date
 * converted to regional format. Rows are recycled: a new row is inflated and its holder stored as
 * the tag only when no recycled view is given, and otherwise the holder is read back from the tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMovimientosBonos extends ArrayAdapter<RegistroListadoMovimientoBono> {
    private final Activity activity;
    private final List<RegistroListadoMovimientoBono> movimientoBonos;

    public ListadoMovimientosBonos(Activity activity, List<RegistroListadoMovimientoBono> movimientoBonos) {
        super(activity, R.layout.perfil_registro_listado_movimientos, movimientoBonos);
        this.activity = activity;
        this.movimientoBonos = movimientoBonos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a null convertView causes inflation; a recycled view is expected to carry the
        // holder set here, because this adapter tags every row it creates.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.perfil_registro_listado_movimientos, null);
            vh=new ViewHolder();
            vh.tVFecha = (TextView) convertView.findViewById(R.id.perfil_textViewFechaMovimientos);
            vh.tVDescripcion = (TextView) convertView.findViewById(R.id.perfil_textViewContenidoMovimientos);
            vh.tVVariacion = (TextView) convertView.findViewById(R.id.perfil_textViewTituloMovimientos);
            convertView.setTag(vh);
        }
        else
            vh = (ViewHolder) convertView.getTag();

        RegistroListadoMovimientoBono item = movimientoBonos.get(position);

        // Each field goes through toString, so a null getBono, getDescripcion or getStrFecha
        // throws NullPointerException and the row is not built.
        vh.tVVariacion.setText(item.getBono().toString());
        vh.tVDescripcion.setText(item.getDescripcion().toString());
        // The full date string is converted to the regional format by the Utils helper before it
        // is shown.
        vh.tVFecha.setText(Utils.StringFechaCompletaNormalARegional(item.getStrFecha().toString()));
        convertView.setTag(vh);
        return convertView;
    }

    private class ViewHolder {
        TextView tVFecha;
        TextView tVDescripcion;
        TextView tVVariacion;
    }
}
