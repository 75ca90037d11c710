/*
 * Turns a championship standings list into rows with the team name, matches played and, when the
 * record allows it, points. getView inflates the standings row layout for each position and fills
 * its three text views from the record at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;

import java.util.List;

public class ListadoClasificacion extends ArrayAdapter<RegistroListadoClasificacionCampeonato> {
    private final Activity activity;
    private final List<RegistroListadoClasificacionCampeonato> clasificacion;

    public ListadoClasificacion(Activity context, List<RegistroListadoClasificacionCampeonato> clasificacion) {
        super(context, R.layout.campeoantos_registro_listado_campeonatos, clasificacion);
        this.activity = context;
        this.clasificacion = clasificacion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View itemView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_clasificacion, null);
        final ViewHolder holder = new ViewHolder();

        holder.tVNombre = (TextView) itemView.findViewById(R.id.campeonatos_textViewEquipoPartidosCampeonato);
        holder.tVPartidosJugados = (TextView) itemView.findViewById(R.id.campeonatos_textViewPartidosJugadosPartidosCampeonato);
        holder.tVPuntos = (TextView) itemView.findViewById(R.id.campeonatos_textViewPuntosPartidosCampeonato);

        RegistroListadoClasificacionCampeonato registroListadoClasificacionCampeonato = this.clasificacion.get(position);

        holder.tVNombre.setText(registroListadoClasificacionCampeonato.getNombre());
        // Concatenating with "" turns the count into text; an int passed straight to setText would
        // be read as a string resource id.
        holder.tVPartidosJugados.setText(registroListadoClasificacionCampeonato.getPartidosJugados() + "");
        // When points are hidden, the points view keeps the text its layout defines, because the
        // row is always freshly inflated.
        if (registroListadoClasificacionCampeonato.isMostrarPuntos()) {
            holder.tVPuntos.setText(registroListadoClasificacionCampeonato.getPuntos() + "");
        }

        return itemView;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVPartidosJugados;
        TextView tVPuntos;
    }
}
