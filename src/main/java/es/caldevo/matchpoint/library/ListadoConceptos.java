/*
 * Turns a list of payment concepts into rows with a description, a signed amount, an optional
 * usage count, a delete control and a type icon. getView inflates a fresh row per position and
 * first writes a "+" amount. It then overrides that amount for negative concepts and for articles.
 * The icon is chosen by comparing the concept type ignoring case, and the delete control is shown
 * only for negative concepts and articles.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoConceptos extends ArrayAdapter<ConceptoPago> {
    private final Activity activity;
    private final List<ConceptoPago> conceptos;

    public ListadoConceptos(Activity context, List<ConceptoPago> conceptos) {
        super(context, R.layout.reservas_registro_listado_conceptos, conceptos);
        this.activity = context;
        this.conceptos = conceptos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View itemView = activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_conceptos, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVSeparador = (TextView) itemView.findViewById(R.id.reservas_textViewConceptoSeparador);
        holder.tVDescripcion = (TextView) itemView.findViewById(R.id.reservas_textViewConcepto);
        holder.tVImporte = (TextView) itemView.findViewById(R.id.reservas_textViewImporte);
        holder.rLEliminar = (RelativeLayout) itemView.findViewById(R.id.reservas_relativeLayoutEliminarConcepto);
        holder.iVicono = (ImageView) itemView.findViewById(R.id.reservas_imageViewIconoConcepto);
        holder.tVUsos = (TextView) itemView.findViewById(R.id.reservas_textViewUsos);
        holder.relativeLayoutUsos = itemView.findViewById(R.id.reservas_relativeViewUsos);

        ConceptoPago concepto = this.conceptos.get(position);

        holder.tVDescripcion.setText(concepto.getDescripcion());
        // This "+" text stays only for positive concepts that are not articles.
        holder.tVImporte.setText(String.format("+%s", Utils.FormatearPrecioInternalizacion((double) concepto.getImporte())));

        // The usage badge appears only from two uses upward: 3 uses shows "x3", while 0 or 1 sets
        // the badge to GONE.
        if (concepto.getUsosUtilizados() > 1) {
            holder.tVUsos.setText(String.format("x%d", concepto.getUsosUtilizados()));
            holder.relativeLayoutUsos.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayoutUsos.setVisibility(View.GONE);
        }

        // Negative concepts and articles, in any case, show the delete control; every other
        // positive concept hides it.
        if (!concepto.isPositivo() || concepto.getTipo().equalsIgnoreCase("articulo")) {
            holder.rLEliminar.setVisibility(View.VISIBLE);
            if (!concepto.isPositivo()) {
                // Math.abs means the sign comes only from the prefix, so an amount of -4.5 or 4.5
                // both show "-" followed by the formatted 4.5.
                holder.tVImporte.setText(String.format("-%s", Utils.FormatearPrecioInternalizacion(Math.abs(concepto.getImporte()))));
            } else if (concepto.getTipo().equalsIgnoreCase("articulo")) {
                // A negative article never reaches this branch, because isPositivo is checked
                // first. An article's total is its amount times its uses unless
                // isPrecioIndependienteCantidad is true: amount 2.0 with 3 uses shows +6.0
                // formatted, or +2.0 when that flag is set.
                holder.tVImporte.setText(String.format("+%s", Utils.FormatearPrecioInternalizacion(Math.abs(concepto.getImporte() * (concepto.isPrecioIndependienteCantidad() ? 1 : concepto.getUsosUtilizados())))));
            }
        } else {
            holder.rLEliminar.setVisibility(View.GONE);
        }

        // The main-colour tint is applied before the type checks, so every icon is tinted unless
        // the article branch below clears it.
        holder.iVicono.setColorFilter(Utils.obtenerColorPrincipal(activity));

        // A type that matches none of these keeps the drawable the layout sets, still tinted.
        if (concepto.getTipo().equalsIgnoreCase("reserva")) {
            holder.iVicono.setImageResource(R.drawable.icono_pin);
        } else if (concepto.getTipo().equalsIgnoreCase("saldo")) {
            holder.iVicono.setImageResource(R.drawable.icon_moneda);
        } else if (concepto.getTipo().equalsIgnoreCase("luz")) {
            holder.iVicono.setImageResource(R.drawable.icono_bombilla_encendida);
        } else if (concepto.getTipo().equalsIgnoreCase("bono")) {
            // Vouchers flagged isSoloEsLuz get the cancelled-bulb icon; all other vouchers get the
            // voucher icon.
            if (concepto.isSoloEsLuz()) {
                holder.iVicono.setImageResource(R.drawable.icono_bombilla_cancelada);
            } else {
                holder.iVicono.setImageResource(R.drawable.icono_voucher);
            }
        } else if (concepto.getTipo().equalsIgnoreCase("codigopromocional")) {
            holder.iVicono.setImageResource(R.drawable.icono_cupon);
        } else if (concepto.getTipo().equalsIgnoreCase("recargo")) {
            holder.iVicono.setImageResource(R.drawable.icon_add);
        } else if (concepto.getTipo().equalsIgnoreCase("articulo")) {
            holder.iVicono.setImageResource(R.drawable.compra);
            // The compra drawable is set first; for image ids above zero the tint is removed and
            // the download targets the same view.
            if (concepto.GetIdImagen() > 0) {
                holder.iVicono.setColorFilter(null);
                Utils.DescargarImagen(holder.iVicono, concepto.GetIdImagen(), activity);
            }
        }

        // Guarda la posición para saber qué concepto eliminar
        holder.rLEliminar.setTag(Integer.valueOf(position));

        // Oculta el separador en el último elemento
        if (position == conceptos.size() - 1) {
            // In a list of 3, position 2 hides the separator while positions 0 and 1 show it.
            holder.tVSeparador.setVisibility(View.GONE);
        } else {
            holder.tVSeparador.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    private class ViewHolder {
        TextView tVSeparador;
        TextView tVDescripcion;
        TextView tVImporte;
        RelativeLayout rLEliminar;
        ImageView iVicono;
        TextView tVUsos;
        RelativeLayout relativeLayoutUsos;
    }
}
