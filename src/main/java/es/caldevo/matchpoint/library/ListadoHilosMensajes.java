/*
 * Lists message threads, one per RegistroListadoAmigo, showing the name, a last-message line and
 * the user image. Rows are recycled through a ViewHolder kept in the tag. Each bind sets
 * visibility in both branches, so a reused row never keeps the previous item's state.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoHilosMensajes extends ArrayAdapter<RegistroListadoAmigo> {

    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoHilosMensajes(Activity activity, List<RegistroListadoAmigo> amigos) {
        super(activity, R.layout.mensajes_registro_listado_hilos, amigos);
        this.activity = activity;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            // Creamos la view a partir del layout xml
            rowView = activity.getLayoutInflater().inflate(R.layout.mensajes_registro_listado_hilos, null);

            // Después creamos el viewHolder
            holder = new ViewHolder();

            // Después rellenamos el viewholder
            holder.tVNombre = rowView.findViewById(R.id.mensajes_textViewNombreHilo);
            holder.tVFechaUltimoMensaje = rowView.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
            holder.iVImagen = rowView.findViewById(R.id.mensajes_imageViewImagenHilo);
            holder.relativeLayoutModeracion = rowView.findViewById(R.id.mensajes_relativeLayoutOpcionesModeracion);

            // Guardamos el viewHolder
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Rellenamos información en la vista

        // Obtenemos el amigo
        final RegistroListadoAmigo amigo = amigos.get(position);

        // Only items whose type equals "cliente", ignoring case, show the moderation panel; the
        // item is stored in the panel's tag so code reading it can recover which row was touched.
        if (amigo.getTipo().equalsIgnoreCase("cliente")){
            holder.relativeLayoutModeracion.setTag(amigo);
            holder.relativeLayoutModeracion.setVisibility(View.VISIBLE);
        }else {
            holder.relativeLayoutModeracion.setVisibility(View.GONE);
        }

        // An empty last-message string hides the date line entirely instead of showing the label
        // alone.
        if (amigo.GetStrFechaHoraUltimoMensaje().isEmpty()) {
            holder.tVFechaUltimoMensaje.setVisibility(View.GONE);
        } else {
            holder.tVFechaUltimoMensaje.setVisibility(View.VISIBLE);
            // Rellenamos la fecha
            holder.tVFechaUltimoMensaje.setText(String.format("%s %s", activity.getString(R.string.colaborativaTextoUltimaPublicacion), amigo.GetStrFechaHoraUltimoMensaje()));
        }

        holder.tVNombre.setText(amigo.GetNombre());
        CircleImageView iVImagen = holder.iVImagen;
        // The image is requested on each bind with the name and image id, into the holder's view.
        Utils.DescargarImagenUsuario(amigo.GetNombre(), iVImagen, amigo.GetIdImagen(), activity);

        return rowView;
    }

    /**
     * Caches the row's four child views between binds.
     */
    private class ViewHolder {
        TextView tVNombre,tVFechaUltimoMensaje;
        CircleImageView iVImagen;
        RelativeLayout relativeLayoutModeracion;
    }
}
