/*
 * Turns a list of bank-charge records into list rows, inflating one new row per position. getView
 * reads the record at that position from the constructor's list and fills in the description, the
 * date converted by Utils to the regional format, the reference, the amount formatted as a price,
 * the last four characters of the account, and a status label. The status label's rounded
 * background colour depends on whether the status equals "cobrado", ignoring case.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargoBancario;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCargosBancarios extends ArrayAdapter<RegistroListadoCargoBancario> {
    private final Activity activity;
    private final List<RegistroListadoCargoBancario> cargosBancarios;

    public ListadoCargosBancarios(Activity context, List<RegistroListadoCargoBancario> cargosBancarios) {
        super(context, R.layout.cargos_bancarios_listado, cargosBancarios);
        this.activity = context;
        this.cargosBancarios = cargosBancarios;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates a new row, and the holder lives only
        // for this call without being stored as a tag.
        final View itemView = activity.getLayoutInflater().inflate(R.layout.cargos_bancarios_listado, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVDescripcion = (TextView) itemView.findViewById(R.id.cargoBancario_textViewDescripcion);
        holder.tVNumeroCuenta = (TextView) itemView.findViewById(R.id.cargoBancario_textViewNumeroCuenta);
        holder.tVFecha = (TextView) itemView.findViewById(R.id.cargoBancario_textViewFecha);
        holder.tVImporte = (TextView) itemView.findViewById(R.id.cargoBancario_textViewImporte);
        holder.tVEstado = (TextView) itemView.findViewById(R.id.cargoBancario_textViewestado);
        holder.tVReferencia = (TextView) itemView.findViewById(R.id.cargoBancario_textViewReferencia);

        RegistroListadoCargoBancario cargo = this.cargosBancarios.get(position);

        holder.tVDescripcion.setText(cargo.getDescripcion());
        holder.tVFecha.setText(Utils.StringFechaNormalARegional(cargo.getStrFecha_Cargo()));
        holder.tVReferencia.setText(cargo.getReferencia());
        holder.tVImporte.setText(Utils.FormatearPrecioInternalizacion((double) cargo.getImporte()));

        // An account number is shown only when it has four or more characters: "ES1234567890" has
        // length 12, and substring(8) gives "7890". Shorter accounts leave the text view with its
        // layout default.
        if (cargo.getCuentaBancaria().length() > 3) {
            String texto = cargo.getCuentaBancaria().substring(cargo.getCuentaBancaria().length() - 4);
            holder.tVNumeroCuenta.setText(texto);
        }

        // Boton Estado
        float radioButton = this.activity.getResources().getDimension(R.dimen.radio_button_conner_radius);
        GradientDrawable drawable = new GradientDrawable();
        // The array holds x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom-right corner is rounded by the dimension value.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, radioButton, radioButton, 0, 0});
        // Any status other than "cobrado" in any case, including an empty one, shows the pending
        // text on the second colour.
        if (cargo.getEstado().equalsIgnoreCase("cobrado")) {
            drawable.setColor(Color.parseColor("#17c256"));
            holder.tVEstado.setText(activity.getString(R.string.textoCobrado));
        } else {
            drawable.setColor(Color.parseColor("#FFBB33"));
            holder.tVEstado.setText(activity.getString(R.string.textoPendiente));
        }
        holder.tVEstado.setBackground(drawable);

        return itemView;
    }

    /**
     * Holds the row's view references only for the current getView call, since the holder is never
     * attached to the row.
     */
    private class ViewHolder {
        TextView tVDescripcion;
        TextView tVNumeroCuenta;
        TextView tVFecha;
        TextView tVImporte;
        TextView tVEstado;
        TextView tVReferencia;
    }
}
