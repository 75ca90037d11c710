/*
 * Adapter over a fixed array of match players that shows each player's name next to a round photo.
 * getView reads the array by position, sets the name, and then passes the image view, the name and
 * the image id to Utils.DescargarImagenUsuario to load the photo.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Listados de los avatares de los jugadores. Es un ArrayAdapter, que se usa para el lisstado de avatares.
 *
 * Esta clse pertenece al menu de un partido.
 *
 */
public class ListadoAvatares extends ArrayAdapter<RegistroJugadorPartida> {

    private final Activity activity;
    /**
     * Array that backs the rows. It is also passed to the superclass, which takes the row count
     * from it, so a position always indexes inside it.
     */
    private final RegistroJugadorPartida[] jugadores;

    public ListadoAvatares(Activity _activity, RegistroJugadorPartida[] _jugadores) {

        super(_activity, R.layout.avatares_registro_listado_jugador, _jugadores);

        this.activity = _activity;
        this.jugadores = _jugadores;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call; the view argument is not reused.
        View rowView = activity.getLayoutInflater().inflate(R.layout.avatares_registro_listado_jugador, null);
        ViewHolder holder = new ViewHolder();

        holder.tVNombre = (TextView) rowView.findViewById(R.id.avatares_textViewTextoNombre);
        holder.iVImagen = (CircleImageView) rowView.findViewById(R.id.avatares_imageViewFoto);

        RegistroJugadorPartida registro = jugadores[position];

        holder.tVNombre.setText(registro.GetNombre());

        CircleImageView imageViewFoto = holder.iVImagen;

        // Loading the photo is left entirely to Utils, which receives the player's name as well as
        // the image id.
        Utils.DescargarImagenUsuario(registro.GetNombre(), imageViewFoto, registro.GetIdImagen(), activity);

        return rowView;
    }

    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
    }
}
