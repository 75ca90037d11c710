/*
 * Adapter listing vouchers, with each row showing the voucher name, the remaining quantity and the
 * purchase date. getView inflates a row per position and reads the record from the list shared
 * with the superclass. It converts the stored purchase date through
 * Utils.StringFechaNormalARegional before display.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Listado de bonos. Adaptador para la lista de bonos.
 *
 * Esta clase pertenecoe al menu de partidas, cuando el usuario va a reservar pista.
 *
 */
public class ListadoBonos extends ArrayAdapter<RegistroListadoBono> {

    private final Activity activity;
    /**
     * The list handed to the superclass is also read here by position, so both describe the same
     * items and the same count.
     */
    private final List<RegistroListadoBono> bonos;

    public ListadoBonos(Activity activity, List<RegistroListadoBono> bonos) {
        super(activity, R.layout.partidas_registro_listado_bono, bonos);

        this.activity = activity;
        this.bonos = bonos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call; the view argument is not reused.
        View rowView = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_bono, null);
        ViewHolder holder = new ViewHolder();
        holder.tVNombre = (TextView) rowView.findViewById(R.id.partidas_textViewNombreBono);
        holder.tVRestantes = (TextView) rowView.findViewById(R.id.partidas_textViewRestantes);
        holder.tVFecha = (TextView) rowView.findViewById(R.id.partidas_textViewfecha);

        RegistroListadoBono registro = bonos.get(position);

        holder.tVNombre.setText(registro.getBono());
        holder.tVRestantes.setText(registro.getCantidadRestante());
        // The purchase date is stored as a string, and its display format comes entirely from
        // Utils.StringFechaNormalARegional.
        holder.tVFecha.setText(Utils.StringFechaNormalARegional(registro.getStrFechaCompra()));

        return rowView;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVRestantes;
        TextView tVFecha;
    }
}
