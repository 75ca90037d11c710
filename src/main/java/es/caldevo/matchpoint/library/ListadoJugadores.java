/*
 * Lists players, where each record is either a player or a "see more" button placeholder. getView
 * inflates a fresh row and shows either the player table or the button, depending on the record's
 * client name. For players it fills the ranking fields and picks the image from a bitmap kept in
 * the view's tag, a download or a generated avatar. The list is shared with ArrayAdapter, which
 * supplies the count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoJugadores extends ArrayAdapter<RegistroListadoJugadores> {
    private final Activity activity;
    private final List<RegistroListadoJugadores> jugadores;
    private final SparseArray<Bitmap> imagenes;

    public ListadoJugadores(Activity activity, List<RegistroListadoJugadores> objects) {
        super(activity, R.layout.partidas_registro_listado_jugadores, objects);
        this.activity = activity;
        this.jugadores = objects;
        this.imagenes = new SparseArray<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        holder = new ViewHolder();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.partidas_registro_listado_jugadores, null);

        holder.tVNombre = (TextView) view.findViewById(R.id.partidas_textViewTextoNombreJugador);
        holder.tVPosicion = (TextView) view.findViewById(R.id.partidas_textViewTextoPosicionJugador);
        holder.tVPosicionRanking = (TextView) view.findViewById(R.id.partidas_textViewTextoPosicionRankingJugador);
        holder.tVNivel = (TextView) view.findViewById(R.id.partidas_textViewTextoNivelJugador);
        holder.tVPuntuacion = (TextView) view.findViewById(R.id.partidas_textViewTextoPuntuacionJugador);
        holder.iVJugador = (CircleImageView) view.findViewById(R.id.partidas_imageViewJugador);
        holder.tVBoton = (Button) view.findViewById(R.id.partidas_Boton_VerMasJugadores);
        holder.tVLinearLayout = (TableLayout) view.findViewById(R.id.partidas_tableLayot_Jugador);

        RegistroListadoJugadores registro = this.jugadores.get(position);
        // A record whose client name is exactly "boton" is the placeholder row, so only the button
        // shows. The name must not be null, since equals is called on it.
        if (!registro.getNombreCliente().equals("boton")) {
            holder.tVLinearLayout.setVisibility(View.VISIBLE);
            holder.tVBoton.setVisibility(View.GONE);
            holder.tVNombre.setText(registro.getNombreCliente());
            // The (int) cast drops any fraction, so a score of 12.7 shows as "12" after the points
            // label and a colon.
            holder.tVPuntuacion.setText(String.format("%s: %s", activity.getString(R.string.rankingTextoPuntos), String.valueOf((int) registro.getPuntuacion())));
            // Each stat line is "label: value", built from a string resource and the record's
            // field.
            holder.tVPosicionRanking.setText(String.format("%s: %s", activity.getString(R.string.menuTextoRanking), String.valueOf(registro.getPosicionRanking())));
            holder.tVPosicion.setText(String.format("%s: %s", activity.getString(R.string.partidasTextoPosicion), registro.getPosicion()));
            holder.tVNivel.setText(String.format("%s: %s", activity.getString(R.string.registroTextoTituloNivel), registro.getNivel()));

            // The image view's tag is treated as an already loaded bitmap; when one is present it
            // is shown directly and no download starts.
            Bitmap tmp = (Bitmap) holder.iVJugador.getTag();
            if (tmp == null) {
                // Only positive image ids are downloaded, and on success the listener stores the
                // bitmap in the image view's tag. An id of 0 or below falls through to an avatar
                // built from the client name.
                if (registro.GetIdImagen() > 0)
                    Utils.DescargarImagenConDelegado(holder.iVJugador, registro.idImagen, getContext(), new OnImagenDescargadaListener() {
                        @Override
                        public void onImagenDescargada(Bitmap imagenBitmap) {
                            holder.iVJugador.setTag(imagenBitmap);
                        }
                    });
                else holder.iVJugador.setImageBitmap(Utils.ObtenerAvatar(activity, registro.getNombreCliente()));
            } else holder.iVJugador.setImageBitmap(tmp);
        } else {
            // Placeholder rows hide the player table, so only the button takes space in the row.
            holder.tVLinearLayout.setVisibility(View.GONE);
            holder.tVBoton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {
        TextView tVPuntuacion, tVNivel, tVPosicion, tVNombre, tVPosicionRanking;
        Button tVBoton;
        TableLayout tVLinearLayout;
        CircleImageView iVJugador;
    }
}
