/*
 * Binds home-screen news entries to rows with a title, a regional-format date and an image. Each
 * call inflates a fresh row and resets the image view. It then either shows a bitmap already kept
 * in the image view's tag, starts a download for entries with a positive image id, or shows the
 * logo on a primary-color background. The download callback stores the received bitmap in that
 * tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class MatrizNoticiasHomeRoller extends BaseAdapter{


    private final Activity activity;
    private final List<RegistroActualidadHome> noticias;
    private final Context context;


    public MatrizNoticiasHomeRoller(Activity activiy, List<RegistroActualidadHome> entradas, Context context)
    {
        this.activity = activiy;
        this.noticias= entradas;
        this.context = context;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();

        // convertView is not used; each call inflates a new row with a null parent.
        View view = activity.getLayoutInflater().inflate(R.layout.noticias_registro_listado_noticias_menu_principal_roller, null);


        holder.tVTitulo = (TextView) view.findViewById(R.id.actualidad_textViewTituloNoticia);
        holder.tVFecha = (TextView) view.findViewById(R.id.actualidad_textViewFechaNoticia);
        holder.imageView = (ImageView)view.findViewById(R.id.actualidad_imageViewNoticia);

        RegistroActualidadHome noticia = noticias.get(position);

        // The text is shown as given, unlike the news-list adapter, which capitalizes its titles.
        holder.tVTitulo.setText(noticia.GetTexto());

        holder.tVFecha.setText(Utils.StringFechaNormalARegional(noticia.GetFecha()));



        // Default photo look; the no-image branch below overrides scale, padding and background.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setPadding(0,0,0,0);
        holder.imageView.setBackgroundColor(0x00000000);
        holder.imageView.setImageBitmap(null);

        // The tag is the slot the download callback fills; null means no bitmap is stored on this
        // image view.
        Bitmap imagenNoticia = (Bitmap)holder.imageView.getTag();



        if (imagenNoticia == null){



            // Only a positive image id triggers a download; 0 or a negative id shows the logo
            // instead.
            if (noticia.GetIdImagen() > 0) {
                // si se ha descargado se rellena
                Utils.DescargarImagenConDelegado(holder.imageView, noticia.idImagen, activity, new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap imagen) {

                        // Keeps the bitmap on the image view's tag, the slot checked above.
                        holder.imageView.setTag(imagen);
                    }
                });

            } else {
                // no tiene imagen
                holder.imageView.setPadding(40,10,40,10);
                // Centers the logo inside 40 px side and 10 px top and bottom padding over the
                // primary color.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageBitmap(Config.GetLogo());
                holder.imageView.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
            }

        }
        else{

            // A bitmap already on the tag is shown directly, without a download.
            holder.imageView.setImageBitmap(imagenNoticia);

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

        TextView tVTitulo;
        TextView tVFecha;
        ImageView imageView;

    }

}
