package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter de la matriz de vídeos de una sección: imagen, nombre, descripción y fecha de cada vídeo.
 */
public class MatriVideos extends BaseAdapter {

    private final Activity activity;
    private final List<RegistroListadoVideos> videos;

    public MatriVideos(Activity activity, List<RegistroListadoVideos> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder holder;
        // Reused rows keep their holder in the tag, so the views are looked up only once per row.
        if (view == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            view = inflator.inflate(R.layout.videos_registro_listado_videos, null);

            holder = new ViewHolder();
            holder.iVImagen = (ImageView) view.findViewById(R.id.videos_imageViewImagen);
            holder.tVNombre = (TextView) view.findViewById(R.id.videos_textViewNombre);
            holder.tVDescripcion = (TextView) view.findViewById(R.id.videos_textViewDescripcion);
            holder.tVFecha = (TextView) view.findViewById(R.id.videos_textViewFecha);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RegistroListadoVideos video = videos.get(position);

        holder.tVNombre.setText(video.getNombre());

        // La descripción y la fecha se quitan de la fila cuando vienen vacías.
        if (Utils.StringIsNullOrEmpty(video.getDescripcion())) {
            holder.tVDescripcion.setVisibility(View.GONE);
        } else {
            holder.tVDescripcion.setVisibility(View.VISIBLE);
            holder.tVDescripcion.setText(video.getDescripcion());
        }

        if (Utils.StringIsNullOrEmpty(video.getVideoFecha())) {
            holder.tVFecha.setVisibility(View.GONE);
        } else {
            holder.tVFecha.setVisibility(View.VISIBLE);
            // The date is stored in its normal form and converted to the regional format for
            // display.
            holder.tVFecha.setText(Utils.StringFechaNormalARegional(video.getVideoFecha()));
        }

        // Una fila reutilizada no debe conservar la imagen de otro vídeo. DescargarImagen también
        // se llama sin imagen (id 0), para que una descarga anterior de la fila no llegue tarde.
        holder.iVImagen.setImageDrawable(null);
        Utils.DescargarImagen(holder.iVImagen, video.getId_Imagen(), activity);

        return view;
    }

    public int getCount() {
        return videos.size();
    }

    public Object getItem(int position) {
        return videos.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list changes.
        return position;
    }

    private class ViewHolder {
        ImageView iVImagen;
        TextView tVNombre;
        TextView tVDescripcion;
        TextView tVFecha;
    }
}
