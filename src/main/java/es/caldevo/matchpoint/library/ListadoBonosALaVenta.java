/*
 * Adapter that shows vouchers on sale, with a price, a name, a category, an optional description
 * box and a downloaded picture. getView formats the amount through Utils, capitalizes each
 * non-blank text and hides the views whose text is blank. A background image and a centre image
 * are shown while the picture downloads, and the download callback hides them through the row's
 * holder.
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
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adatpador para el listado de bonos a la venta. Esta clase pertenece al menu de comprar un BONO en el menu
 * de Bonos.
 *
 */
public class ListadoBonosALaVenta extends ArrayAdapter<RegistroOpcionCompraBono> {

    private final Activity activity;
    private final List<RegistroOpcionCompraBono> bonos;

    public ListadoBonosALaVenta(Activity activity, List<RegistroOpcionCompraBono> bonos) {
        super(activity, R.layout.bonos_registro_listado_bonos_cuotas_venta, bonos);

        this.activity = activity;
        this.bonos = bonos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The holder is final so that the anonymous download callback below can reach its
        // placeholder views after getView has returned.
        final ViewHolder holder = new ViewHolder();

        View rowView = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_bonos_cuotas_venta, null);

        holder.tVImporte = (TextView) rowView.findViewById(R.id.bonos_textViewImporte);
        holder.tVNombre = (TextView) rowView.findViewById(R.id.bonos_textViewNombre);
        holder.tVCategoria = (TextView) rowView.findViewById(R.id.bonos_textViewCategoria);
        holder.iVImagen = (ImageView) rowView.findViewById(R.id.bonos_imageViewImagen);
        holder.iVImagenFondo = (ImageView) rowView.findViewById(R.id.bonos_imageViewFondoImagen);
        holder.imageViewCentro = (ImageView) rowView.findViewById(R.id.bonos_imageViewCentroImagen);
        holder.rLDetalle = (RelativeLayout) rowView.findViewById(R.id.bonos_relativeLayoutDetalle);
        holder.tVDetalle = (TextView) rowView.findViewById(R.id.bonos_textViewDetalle);

        RegistroOpcionCompraBono registro = bonos.get(position);

        // The amount is turned into a Double and formatted by
        // Utils.FormatearPrecioInternalizacion, so its currency and decimal style come from that
        // helper.
        holder.tVImporte.setText(Utils.FormatearPrecioInternalizacion(Double.valueOf(registro.getImporte())));

        // Blank means empty after trim, so a whitespace-only value such as "  " also counts. A
        // blank description hides the whole detail box. A blank name or category below hides only
        // its own text view.
        if (!registro.getDescripcion().trim().isEmpty()) {
            holder.tVDetalle.setText(Utils.capitalize(registro.getDescripcion()));
            holder.rLDetalle.setVisibility(View.VISIBLE);
        } else {
            holder.rLDetalle.setVisibility(View.GONE);
        }

        if (!registro.getBono().trim().isEmpty()) {
            holder.tVNombre.setText(Utils.capitalize(registro.getBono()));
            holder.tVNombre.setVisibility(View.VISIBLE);
        } else {
            holder.tVNombre.setVisibility(View.GONE);
        }

        if (!registro.getCategoria().trim().isEmpty()) {
            holder.tVCategoria.setText(Utils.capitalize(registro.getCategoria()));
            holder.tVCategoria.setVisibility(View.VISIBLE);
        } else {
            holder.tVCategoria.setVisibility(View.GONE);
        }


        // Both placeholders are made visible before the download starts, so the row shows them
        // until a bitmap arrives. If the callback never runs, they stay visible.
        holder.iVImagenFondo.setVisibility(View.VISIBLE);
        holder.imageViewCentro.setVisibility(View.VISIBLE);
        //cargamos la imagen
        Utils.DescargarImagenConDelegado(holder.iVImagen, registro.GetIdImagen(), activity, new OnImagenDescargadaListener() {
            @Override
            public void onImagenDescargada(Bitmap bitmap) {
                //se cargo la imagen.

                holder.iVImagenFondo.setVisibility(View.GONE);
                // Both placeholders are hidden only from the callback, which runs once Utils
                // reports that a bitmap was loaded.
                holder.imageViewCentro.setVisibility(View.GONE);
            }
        });

        return rowView;
    }

    private class ViewHolder {
        TextView tVImporte;
        TextView tVNombre;
        TextView tVCategoria;
        TextView tVDetalle;
        ImageView iVImagen;
        RelativeLayout rLDetalle;
        /**
         * Background and centre images that are shown while the picture is still downloading.
         */
        ImageView iVImagenFondo, imageViewCentro;
    }
}
