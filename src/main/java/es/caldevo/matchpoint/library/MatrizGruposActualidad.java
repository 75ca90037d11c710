/*
 * Binds news items to rows with a capitalized title, a date in regional format and an image. Each
 * call inflates a new row and resets the image view's scale, padding, background and bitmap. It
 * then picks one of three outcomes: a bitmap already kept in the image view's tag, a download for
 * items with a positive image id, or the logo on a primary-color background. The download callback
 * writes the received bitmap into that tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizGruposActualidad extends BaseAdapter{


    private final Activity activity;
    private final List<RegistroListadoNoticia> noticias;

    public MatrizGruposActualidad(Activity activiy, List<RegistroListadoNoticia> entradas)
    {
        this.activity = activiy;
        this.noticias= entradas;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;

        view = null;
        // The holder is final so the anonymous download callback can reach the same image view.
        final ViewHolder holder = new ViewHolder();

            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.slider_listado_item_noticias,null);

            holder.tVTituloEntrada = (TextView) view.findViewById(R.id.slider_textViewTituloItemNoticia);
            holder.iVEntrada = (ImageView) view.findViewById(R.id.slider_imageViewItemNoticia);
            holder.tVFechaEntrada = (TextView) view.findViewById(R.id.slider_textViewFechaItemNoticia);

        final RegistroListadoNoticia entrada = noticias.get(position);

        holder.tVTituloEntrada.setText(Utils.capitalize(entrada.GetTitulo()));
        // The stored date string is converted by Utils.StringFechaNormalARegional before display.
        holder.tVFechaEntrada.setText(Utils.StringFechaNormalARegional(entrada.StrGetFecha()));

        // These resets give the default photo look; the no-image branch overrides them with
        // padding, CENTER_INSIDE and a colored background.
        holder.iVEntrada.setScaleType(ScaleType.CENTER_CROP);
        holder.iVEntrada.setPadding(0,0,0,0);
        holder.iVEntrada.setBackgroundColor(0x00000000);
        holder.iVEntrada.setImageBitmap(null);

        // The tag is the bitmap slot that the download callback below fills; null means no bitmap
        // is stored on this image view.
        Bitmap imagenNoticia = (Bitmap)holder.iVEntrada.getTag();
        if (imagenNoticia == null){

            // Only a positive image id starts a download; 0 or a negative id falls through to the
            // logo branch.
            if (entrada.GetIdImagen() > 0) {

                Utils.DescargarImagenConDelegado(holder.iVEntrada, entrada.idImagen, activity, new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap imagen) {

                            // Keeps the downloaded bitmap on the image view's tag, the same slot
                            // read before this branch.
                            holder.iVEntrada.setTag(imagen);

                    }
                });

            } else {
                // no tiene imagen
                holder.iVEntrada.setPadding(40,10,40,10);
                // The logo sits centered inside the block with 40 px of padding at the sides and
                // 10 px at top and bottom.
                holder.iVEntrada.setScaleType(ScaleType.CENTER_INSIDE);
                holder.iVEntrada.setImageBitmap(Config.GetLogo());
                holder.iVEntrada.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
            }

        }
        else{

            holder.iVEntrada.setImageBitmap(imagenNoticia);

        }

        return view;
    }


    public int getCount() {
        return this.noticias.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        TextView tVTituloEntrada;
        ImageView iVEntrada;
        TextView tVFechaEntrada;

    }

}
