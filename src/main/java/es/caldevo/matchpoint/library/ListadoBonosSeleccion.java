/*
 * Adapter for picking a voucher from a list; each row shows the name, the remaining quantity, the
 * purchase date, a check box and an icon. The checked row is the one whose position equals the
 * index kept in the adapter, and callers change that index with the setter. The icon depends on
 * the record's soloEsDeLuz flag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Listado de bonos con cbox para la reserva de una pista. Este listado se muestra cuando
 * el usuario abre el dialog de seleccionar un bono a la hora de reservar pista.
 * Esta calse pertenece al menu de partida en el menu de reservar pista.
 *
 */
public class ListadoBonosSeleccion extends ArrayAdapter<RegistroListadoBono> {

    private final Activity activity;
    private final List<RegistroListadoBono> bonos;

    /**
     * Position of the checked row. A value outside 0 to size-1, such as -1, leaves every box
     * unchecked.
     */
    private int indiceSeleccionado;

    public ListadoBonosSeleccion(Activity activity, List<RegistroListadoBono> bonos, int indiceSeleccionado) {
        super(activity, R.layout.bonos_registro_listado_bono, bonos);

        this.activity = activity;
        this.bonos = bonos;
        this.indiceSeleccionado = indiceSeleccionado;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_bono, null);
        ViewHolder holder = new ViewHolder();

        holder.tVNombre = (TextView) rowView.findViewById(R.id.bonos_textViewNombreBono);
        holder.tVRestantes = (TextView) rowView.findViewById(R.id.bonos_textViewRestantes);
        holder.tVFecha = (TextView) rowView.findViewById(R.id.bonos_textViewfecha);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.bonos_checkboxBono);
        holder.iVIcono = (ImageView) rowView.findViewById(R.id.bonos_imageViewCentroBono);

        RegistroListadoBono registro = bonos.get(position);

        holder.tVNombre.setText(registro.getBono());
        holder.tVRestantes.setText(registro.getCantidadRestante());
        holder.tVFecha.setText(Utils.StringFechaNormalARegional(registro.getStrFechaCompra()));

        // A single index is compared with the position, so at most one row is checked. The box
        // state is set on every call because each row is freshly inflated.
        if (indiceSeleccionado == position)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // soloEsDeLuz selects icono_bombilla_cancelada; any other record gets icono_voucher.
        if (registro.soloEsDeLuz) {
            holder.iVIcono.setImageResource(R.drawable.icono_bombilla_cancelada);
        } else {
            holder.iVIcono.setImageResource(R.drawable.icono_voucher);
        }
        return rowView;
    }

    /*
    * Getters y Setters
    * */
    public void setIndiceSeleccionado(int _indiceSeleccionado) {
        // Stores the new index only. Rows already on screen keep their old check state until the
        // list redraws them, for example after notifyDataSetChanged.
        indiceSeleccionado = _indiceSeleccionado;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVRestantes;
        TextView tVFecha;
        CheckBox checkBox;
        ImageView iVIcono;
    }
}
