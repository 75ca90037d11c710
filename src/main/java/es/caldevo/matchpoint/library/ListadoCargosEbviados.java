/*
 * Turns a list of sent charges into rows that show only each charge's description and its amount
 * formatted as a price. Each getView call inflates a fresh row from the same layout given to the
 * superclass and reads the item at that position from the constructor's list.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.CargoEnviado;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 *
 * Adaptador para el listado de cargos enviados de un usuario
 *
 */
public class ListadoCargosEbviados extends ArrayAdapter<CargoEnviado> {
    private final Activity activity;
    private final List<CargoEnviado> cargosEnviados;

    public ListadoCargosEbviados(Activity context, List<CargoEnviado> cargosEnviados) {
        super(context, R.layout.perfil_registro_listado_cargo_enviado, cargosEnviados);
        this.activity = context;
        this.cargosEnviados = cargosEnviados;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView = activity.getLayoutInflater().inflate(R.layout.perfil_registro_listado_cargo_enviado, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVDescripcion = (TextView) itemView.findViewById(R.id.cargoEnviado_textViewDescripcion);
        holder.tVImporte = (TextView) itemView.findViewById(R.id.cargoEnviado_textViewImporte);

        CargoEnviado cargo = this.cargosEnviados.get(position);

        holder.tVDescripcion.setText(cargo.getDescripcion());
        // The amount is cast to double before price formatting, and the %s format passes the
        // formatted text through unchanged.
        holder.tVImporte.setText(String.format("%s", Utils.FormatearPrecioInternalizacion((double) cargo.getImporte())));

        return itemView;
    }

    private class ViewHolder {
        TextView tVDescripcion;
        TextView tVImporte;
    }
}
