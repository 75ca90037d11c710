/*
 * Adapts a list of fee records into rows for an Android list, each showing the description, then
 * either an overdue notice or the renewal date in regional format, then whether the fee can be
 * renewed. The constructor hands the list to ArrayAdapter, which uses it for the row count.
 * getView reads records from the same list object by position, so the two stay in step.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCuotas extends ArrayAdapter<RegistroListadoCuota> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoCuota> cuotas;

    public ListadoCuotas(Activity activity, List<RegistroListadoCuota> cuotas) {
        super(activity, R.layout.partidas_registro_listado_bono, cuotas);
        this.activity = activity;
        this.cuotas = cuotas;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row and ignores the recycled view passed in, so the holder
        // only groups the three text views for this call and is never stored on the row.
        View vista = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_bono, null);
        ViewHolder holder = new ViewHolder();

        holder.tVNombre = vista.findViewById(R.id.partidas_textViewNombreBono);
        holder.tVRestantes = vista.findViewById(R.id.partidas_textViewRestantes);
        holder.tVFecha = vista.findViewById(R.id.partidas_textViewfecha);

        RegistroListadoCuota cuota = cuotas.get(position);
        holder.tVNombre.setText(cuota.getDescripcion());
        // An overdue fee shows only the overdue text. Otherwise the label and the date converted
        // by Utils.StringFechaNormalARegional are joined as "label: date".
        holder.tVRestantes.setText(cuota.isPagoVencido() ? getContext().getString(R.string.perfilTextCuotasPagoVencido) :  String.format("%s: %s", getContext().getString(R.string.perfilTextCuotasFechaRenovacion), Utils.StringFechaNormalARegional(cuota.getStrFechaRenovacion())));
        holder.tVFecha.setText(cuota.isPuedeRenovarse() ? getContext().getString(R.string.perfilTextCuotasSePuedeRenovar) : getContext().getString(R.string.perfilTextCuotasNoSePuedeRenovar));

        return vista;
    }

    private class ViewHolder {

        TextView tVNombre;
        TextView tVRestantes;
        TextView tVFecha;
    }
}
