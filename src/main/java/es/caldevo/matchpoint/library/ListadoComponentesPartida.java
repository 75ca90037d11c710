/*
 * Turns an array of match players into rows with a name, an optional level in parentheses and a
 * round avatar. Unlike the other row adapters here, getView reuses convertView: the holder is
 * created and stored as the view's tag only when a row is first inflated, and read back from the
 * tag after that. The avatar comes from the player's bitmap if there is one, otherwise from a
 * download, a fixed replacement icon, or an avatar generated from the name.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

public class ListadoComponentesPartida extends ArrayAdapter<JugadorPartida> {
    private final Activity activity;
    private final JugadorPartida[] componentes;

    public ListadoComponentesPartida(Activity context, JugadorPartida[] componentes) {
        super(context, R.layout.partidas_registro_listado_componentes, componentes);
        this.activity = context;
        this.componentes = componentes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_componentes, null);
            holder = new ViewHolder();

            holder.tVNombre = (TextView) convertView.findViewById(R.id.partidas_textViewTextoNombreComponente);
            holder.iVImagen = (CircleImageView) convertView.findViewById(R.id.partidas_imageViewComponentePartida);

            // The tag is the only link between a recycled row and its holder; without it the else
            // branch would get null.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JugadorPartida jugador = this.componentes[position];

        // Level "3.5" with name "Player" gives "Player (3.5)". An empty level gives "Player " with
        // a trailing space, because the format keeps the separator.
        holder.tVNombre.setText(String.format("%s %s", jugador.GetNombre(), jugador.GetNivel().equalsIgnoreCase("") ? "" : "(" + jugador.GetNivel() + ")"));

        final CircleImageView iVImagen = holder.iVImagen;
        // The player's image id becomes the image view's tag, replacing the id a recycled row held
        // before.
        iVImagen.setTag(jugador.GetIdImagen());

        Bitmap bitmap = jugador.GetImagen();

        // The user drawable is set as the background first in every no-bitmap case, and only the
        // -11 case replaces it.
        if (bitmap == null) {
            iVImagen.setBackgroundResource(R.drawable.user);

            int idImagen = jugador.GetIdImagen();

            // Ids above zero are downloaded, -11 clears the image and shows the replacement icon,
            // and zero or any other negative id gets an avatar generated from the name.
            if (idImagen > 0) {
                Utils.DescargarImagen(iVImagen, jugador.GetIdImagen(), activity);
            } else if (idImagen == -11) {
                iVImagen.setImageDrawable(null);
                iVImagen.setBackgroundResource(R.drawable.icono_replace);
            } else {
                iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, jugador.GetNombre()));
            }
        } else {
            iVImagen.setImageBitmap(bitmap);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
    }
}
