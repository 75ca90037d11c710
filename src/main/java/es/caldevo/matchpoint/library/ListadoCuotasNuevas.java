/*
 * Builds rows for fees offered for sale: group, description, locale-formatted price, an optional
 * detail panel and an image downloaded by id. getView inflates a new row on every call and fills
 * the text views. It then shows two placeholder image views and starts the download. The holder is
 * final so the anonymous listener can reach the placeholders of the row it was created with, and
 * that listener hides them once the image is reported.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCuotasNuevas extends ArrayAdapter<RegistroListadoCuotasParaVenta> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoCuotasParaVenta> cuotas;

    public ListadoCuotasNuevas(Activity activity, List<RegistroListadoCuotasParaVenta> cuotas) {
        super(activity, R.layout.bonos_registro_listado_bonos_cuotas_venta, cuotas);
        this.activity = activity;
        this.cuotas = cuotas;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vista = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_bonos_cuotas_venta, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVGrupo = vista.findViewById(R.id.bonos_textViewNombre);
        holder.tVDescripcion = vista.findViewById(R.id.bonos_textViewCategoria);
        holder.tVImporte = vista.findViewById(R.id.bonos_textViewImporte);
        holder.iVImagen = vista.findViewById(R.id.bonos_imageViewImagen);
        holder.iVImagenFondo = vista.findViewById(R.id.bonos_imageViewFondoImagen);
        holder.imageViewCentro = vista.findViewById(R.id.bonos_imageViewCentroImagen);
        holder.rLDetalle = vista.findViewById(R.id.bonos_relativeLayoutDetalle);
        holder.tVDetalle = vista.findViewById(R.id.bonos_textViewDetalle);

        RegistroListadoCuotasParaVenta cuotaVenta = cuotas.get(position);
        // The detail panel appears only when the first additional data has non-whitespace content,
        // so a value of only spaces hides it. GONE removes the panel from the layout instead of
        // leaving a blank gap. The value must not be null, because trim is called on it.
        if (!cuotaVenta.getDatosAdicionales1().trim().isEmpty()) {
            holder.tVDetalle.setText(Utils.capitalize(cuotaVenta.getDatosAdicionales1()));
            holder.rLDetalle.setVisibility(View.VISIBLE);
        } else {
            holder.rLDetalle.setVisibility(View.GONE);
        }

        holder.tVGrupo.setText(cuotaVenta.getGrupo());
        holder.tVDescripcion.setText(cuotaVenta.getDescripcion());
        holder.tVImporte.setText(Utils.FormatearPrecioInternalizacion(cuotaVenta.getImporte()));

        // The placeholders are made visible before the download starts. They stay visible until
        // onImagenDescargada runs for this row's listener, which sets both to GONE.
        holder.iVImagenFondo.setVisibility(View.VISIBLE);
        holder.imageViewCentro.setVisibility(View.VISIBLE);

        Utils.DescargarImagenConDelegado(holder.iVImagen, cuotaVenta.GetIdImagen(), activity, new OnImagenDescargadaListener() {
            @Override
            public void onImagenDescargada(Bitmap bp) {

                holder.iVImagenFondo.setVisibility(View.GONE);
                holder.imageViewCentro.setVisibility(View.GONE);
            }
        });

        return vista;
    }

    /**
     * Lives only for one getView call; the listener keeps it alive so the callback can reach this
     * row's placeholder views.
     */
    private class ViewHolder {

        TextView tVGrupo;
        TextView tVDescripcion;
        TextView tVImporte;
        TextView tVDetalle;
        ImageView iVImagen, iVImagenFondo;
        ImageView imageViewCentro;
        RelativeLayout rLDetalle;
    }
}
