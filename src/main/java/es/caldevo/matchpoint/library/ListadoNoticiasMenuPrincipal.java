/*
 * Binds home-screen news items into rows whose layout is picked from the session's news section
 * type, "list" or "stripe". Each row shows the upper-cased text and a localized date. The image is
 * either downloaded by id, with the bitmap kept as the ImageView's tag once it arrives, or, for
 * items without a positive image id, replaced by the app logo on the main color.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoNoticiasMenuPrincipal extends ArrayAdapter<RegistroActualidadHome> {

    private final Activity activity;
    private final List<RegistroActualidadHome> noticias;

    public ListadoNoticiasMenuPrincipal(Activity context, List<RegistroActualidadHome> entrada) {
        super(context, R.layout.noticias_registro_listado_noticias_menu_principal, entrada);
        this.activity = context;
        this.noticias = entrada;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = activity.getLayoutInflater();

        // The comparison ignores case, so "LIST" also selects the list layout; only these two
        // values inflate a fresh row, and any other value leaves the view passed in.
        if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("list"))
            view = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal_list, null);
        else if (DatosSesion.getTipo_SeccionNoticias().equalsIgnoreCase("stripe"))
            view = inflater.inflate(R.layout.noticias_registro_listado_noticias_menu_principal, null);


        viewHolder.tVTitulo = (TextView) view.findViewById(R.id.actualidad_textViewTituloNoticia);
        viewHolder.tVFecha = (TextView) view.findViewById(R.id.actualidad_textViewFechaNoticia);
        viewHolder.iVImagen = (ImageView) view.findViewById(R.id.actualidad_imageViewNoticia);

        RegistroActualidadHome registro = noticias.get(position);

        viewHolder.tVTitulo.setText(registro.GetTexto().toUpperCase());
        viewHolder.tVFecha.setText(Utils.StringFechaNormalARegional(registro.GetFecha()));

        // Default image settings are applied before branching; the logo branch then overrides
        // padding, scale type and background with its own values.
        viewHolder.iVImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.iVImagen.setPadding(0, 0, 0, 0);
        viewHolder.iVImagen.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.iVImagen.setBackgroundResource(R.drawable.elemento_listado_menu_superior);
        viewHolder.iVImagen.setImageBitmap(null);

        // A bitmap already stored as the tag by an earlier download is shown directly instead of
        // being downloaded again.
        Bitmap imagenBitmap = (Bitmap) viewHolder.iVImagen.getTag();
        if (imagenBitmap == null) {
            // Only ids above 0 are downloaded; 0 or a negative id takes the logo branch, so id 0
            // gives the logo with 40/10 padding, CENTER_INSIDE scaling and the main color behind
            // it.
            if (registro.GetIdImagen() > 0) {
                Utils.DescargarImagenConDelegado(viewHolder.iVImagen, registro.GetIdImagen(), activity, new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap result) {
                        // The downloaded bitmap is saved on the image view so the tag check above
                        // can reuse it.
                        viewHolder.iVImagen.setTag(result);

                    }
                });
            } else {
                viewHolder.iVImagen.setPadding(40, 10, 40, 10);
                viewHolder.iVImagen.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.iVImagen.setImageBitmap(Config.GetLogo());
                viewHolder.iVImagen.setBackgroundColor(Utils.obtenerColorPrincipal(activity));
            }


        } else {
            viewHolder.iVImagen.setImageBitmap(imagenBitmap);
        }

        view.setTag(viewHolder);
        return view;
    }

    private class ViewHolder {
        public TextView tVTitulo;
        public TextView tVFecha;
        public ImageView iVImagen;
    }

}
