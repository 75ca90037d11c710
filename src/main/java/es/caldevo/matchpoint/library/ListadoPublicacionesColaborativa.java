/*
 * Turns collaborative group posts into rows that reuse the match bonus row layout. The post title
 * goes in the name field, and one line joins two string resources with the author and the
 * formatted date. Every row shows the same fixed icon.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPublicacionesColaborativa extends ArrayAdapter<RegistroListadoPublicacionesGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones;

    public ListadoPublicacionesColaborativa(Activity activity, List<RegistroListadoPublicacionesGrupoColaborativo> values) {
        super(activity, R.layout.partidas_registro_listado_bono, values);
        this.activity = activity;
        this.publicaciones = values;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVRestantes;
        TextView tVMime;
        ImageView iVImagen;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View vista = view;
        vista = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_bono, null);
        holder.tVNombre = (TextView) vista.findViewById(R.id.partidas_textViewNombreBono);
        // The fields are swapped compared with their view ids: tVMime is the view with id
        // partidas_textViewRestantes and shows the author line, while tVRestantes is the view with
        // id partidas_textViewfecha.
        holder.tVMime= (TextView) vista.findViewById(R.id.partidas_textViewRestantes);
        holder.tVRestantes = (TextView) vista.findViewById(R.id.partidas_textViewfecha);
        holder.iVImagen = (ImageView) vista.findViewById(R.id.partidas_imageViewCentroBono);

        // The view with id partidas_textViewfecha is never filled for posts, so it is hidden on
        // every row.
        holder.tVRestantes.setVisibility(View.GONE);

        final RegistroListadoPublicacionesGrupoColaborativo publicacion = publicaciones.get(position);

        // Joins four parts with single spaces: the first string resource, the author, the second
        // string resource, and the date text that Utils.StringFechaConDia builds from
        // getStrFechaHora.
        holder.tVMime.setText(String.format("%s %s %s %s",
                getContext().getString(R.string.colaborativaTextoPublicadoPor),
                publicacion.getUsuario(),
                getContext().getString(R.string.colaborativaTextoEl),
                Utils.StringFechaConDia(publicacion.getStrFechaHora())));
        holder.tVNombre.setText(publicacion.getTitulo());
        // A fixed drawable is shown for every post, and no image download is made.
        holder.iVImagen.setImageResource(R.drawable.icon_radio);

        return vista;
    }

}
