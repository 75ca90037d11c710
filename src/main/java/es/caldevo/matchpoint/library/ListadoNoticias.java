/*
 * Builds one row per news record, with its title, a date converted by
 * Utils.StringFechaNormalARegional, and an image fetched by id through Utils.DescargarImagen into
 * the row's own ImageView.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Listado de las noticias
 */
public class ListadoNoticias extends ArrayAdapter<RegistroListadoNoticia> {

    private final Activity activity;
    private final List<RegistroListadoNoticia> noticias;

    public ListadoNoticias(Activity context, List<RegistroListadoNoticia> entrada) {
        super(context, R.layout.noticias_registro_listado_noticias, entrada);
        this.activity = context;
        this.noticias = entrada;
    }

    /**
     * A new row is inflated on every call and the recycled view passed in is not reused, so the
     * holder stored as the tag is only attached, never read back.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = view;
        LayoutInflater inflater = activity.getLayoutInflater();
        row = inflater.inflate(R.layout.noticias_registro_listado_noticias, null);

        viewHolder = new ViewHolder();
        viewHolder.tVTitulo = (TextView) row.findViewById(R.id.actualidad_textViewTituloNoticia);
        viewHolder.tVFecha = (TextView) row.findViewById(R.id.actualidad_textViewFechaNoticia);
        viewHolder.iVImagen = (ImageView) row.findViewById(R.id.actualidad_imageViewNoticia);

        final ImageView iVImagen = viewHolder.iVImagen;

        // The position indexes the list given to the constructor, which is the same list the base
        // adapter counts.
        RegistroListadoNoticia registro = noticias.get(position);

        viewHolder.tVTitulo.setText(registro.GetTitulo());
        viewHolder.tVFecha.setText(Utils.StringFechaNormalARegional(registro
                .StrGetFecha()));

        Utils.DescargarImagen(iVImagen, registro.GetIdImagen(),activity);

        row.setTag(viewHolder);

        return row;
    }

    private class ViewHolder {
        public TextView tVTitulo;
        public TextView tVFecha;
        public ImageView iVImagen;
    }
}
