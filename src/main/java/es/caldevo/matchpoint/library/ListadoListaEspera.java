/*
 * Lists waiting-list entries, each row showing sport, date, time range, a leave button and up to
 * four player images. Rows are reused through convertView: the ViewHolder is stored in the view's
 * tag on first inflation and read back afterwards, so every field must be rewritten on each call.
 * Player images are loaded through Utils by image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoListaEspera extends ArrayAdapter<RegistroListadoListaEspera> {
    private final Activity activity;
    private final List<RegistroListadoListaEspera> listaEspera;

    public ListadoListaEspera(Activity activity, List<RegistroListadoListaEspera> listadoListaEspera) {
        super(activity, R.layout.partidas_registro_listado_lista_espera, listadoListaEspera);
        this.activity = activity;
        this.listaEspera = listadoListaEspera;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.partidas_registro_listado_lista_espera, null);
            holder = new ViewHolder();
            holder.tVDeporte = (TextView) view.findViewById(R.id.partidas_textViewDeporteListaEspera);
            holder.tVFecha = (TextView) view.findViewById(R.id.partidas_textViewFechaListaEspera);
            holder.tVHorario = (TextView) view.findViewById(R.id.partidas_textViewHorarioListaEspera);
            holder.bDesapuntarme = (Button) view.findViewById(R.id.partidas_buttonDesapuntarmeListaEspera);
            // Four slots, the four images of the row's players container.
            holder.iVJugadores = new ImageView[4];
            // Reads children 0 to 3 of the players container. The layout must have at least four
            // children, since getChildAt past the end gives null.
            for (int k = 0; k < 4; k++) holder.iVJugadores[k] = (ImageView) ((ViewGroup) view.findViewById(R.id.partidas_linearLayoutJugadoresListaEspera)).getChildAt(k);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RegistroListadoListaEspera registro = listaEspera.get(position);

        holder.tVDeporte.setText(registro.GetDeporte());
        // Date and times come already formatted from the record's string getters and are shown
        // unchanged.
        holder.tVFecha.setText(registro.StrGetFecha());
        holder.tVHorario.setText(String.format("%s - %s", registro.StrGetHoraInicio(), registro.StrGetHoraFin()));
        // The button carries its entry in its tag, so the entry can be read back from the button
        // alone.
        holder.bDesapuntarme.setTag(registro);
        /**
         * Lista de jugadores
         */
        RegistroListadoJugadorListaEspera[] jugadores = registro.GetJugadoresListaEspera();
        // An entry may have at most four players, the number of slots; a fifth would index past
        // the array.
        for (int i = 0; i < jugadores.length; i++) {
            // Reused rows keep visibility from earlier entries, so slots past the player count
            // are hidden below for entries with fewer players.
            holder.iVJugadores[i].setVisibility(View.VISIBLE);
            CargarImagenJugador(holder.iVJugadores[i], jugadores[i]);
        }
        for (int i = jugadores.length; i < holder.iVJugadores.length; i++) {
            holder.iVJugadores[i].setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Delegates to Utils.DescargarImagen with the player's image id and the activity as context.
     */
    private void CargarImagenJugador(ImageView iVJugadores, RegistroListadoJugadorListaEspera jugador) {
        Utils.DescargarImagen(iVJugadores, jugador.GetIdImagen(), activity);
    }

    private class ViewHolder {
        TextView tVDeporte, tVHorario, tVFecha;
        Button bDesapuntarme;
        ImageView[] iVJugadores;
    }
}
