/*
 * Turns a list of debt records into rows showing description, date in regional format, a
 * locale-formatted amount and the client name. Each getView call inflates a new row from
 * deudas_registro_listado and fills it from the record at that position. The list given to the
 * constructor also drives ArrayAdapter's row count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoDeudas;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoDeudas extends ArrayAdapter<RegistroListadoDeudas> {

    /**
     * DECLARACIÓN DE LAS VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoDeudas> deudas;

    public ListadoDeudas(Activity activity, List<RegistroListadoDeudas> deudas) {
        super(activity, R.layout.cargos_listado, deudas);
        this.activity = activity;
        this.deudas = deudas;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is not used, so every row is built from scratch and the
        // holder exists only within this call.
        View vista = activity.getLayoutInflater().inflate(R.layout.deudas_registro_listado, null);
        ViewHolder holder = new ViewHolder();

        holder.tVDescripcion= vista.findViewById(R.id.deuda_textViewDescripcion);
        holder.tVFecha= vista.findViewById(R.id.deuda_textViewFecha);
        holder.tVImporte= vista.findViewById(R.id.deuda_textViewImporte);
        holder.tVCliente= vista.findViewById(R.id.deuda_textViewCliente);

        //  ASIGNACIÓN DE LAS VARIABLES DEL REGISTRO AL LISTADO

        RegistroListadoDeudas deuda = deudas.get(position);
        holder.tVDescripcion.setText(deuda.getDescripcion());
        // The date and amount pass through Utils helpers, so they are displayed in regional form
        // instead of as the record's raw values.
        holder.tVFecha.setText(Utils.StringFechaNormalARegional(deuda.getStrFecha()));
        holder.tVImporte.setText(Utils.FormatearPrecioInternalizacion(deuda.getImporte()));
        holder.tVCliente.setText(deuda.getCliente());

        return vista;
    }

    private class ViewHolder {
        TextView tVDescripcion;
        TextView tVFecha;
        TextView tVImporte;
        TextView tVCliente;
    }
}
