/*
 * Adapter for a championship's match calendar; each row shows the place, the date and time, the
 * local and visiting sides, the result, the ResultadoPorMangas text and a status badge. getView
 * first fills each text from the record. It then replaces empty fields with localized "not
 * defined" strings and picks the badge's text and colour from the estado value.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adaptador para ver el calendario de un campeonato. Pertenece al menu de campeonatos, en el subamenu de
 * calendario de un campeonato.
 *
 */
public class ListadoCalendario  extends ArrayAdapter<RegistroListadoPartidosCampeonato> {

    private final Activity activity;
    private final List<RegistroListadoPartidosCampeonato> calendario;

    public ListadoCalendario(Activity activity, List<RegistroListadoPartidosCampeonato> calendario) {
        super(activity, R.layout.campeoantos_registro_listado_campeonatos, calendario);

        this.activity = activity;
        this.calendario = calendario;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Rows are inflated from the calendar layout on each call, and the view argument is not
        // reused.
        View rowView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_calendario, null);
        ViewHolder holder = new ViewHolder();
        holder.tVResultado = (TextView) rowView.findViewById(R.id.campeonatos_textViewResultadoCalendario);
        holder.tVEstado = (TextView) rowView.findViewById(R.id.campeonatos_textViewEstado);
        holder.tVResultadoPorMangas = (TextView) rowView.findViewById(R.id.campeonatos_textViewResultadoCalendarioPorMangas);
        holder.tVLugar = (TextView) rowView.findViewById(R.id.campeonatos_textViewPistaCalendario);
        holder.tVStrHorario = (TextView) rowView.findViewById(R.id.campeonatos_textViewFechaCalendario);
        holder.tVVisitante = (TextView) rowView.findViewById(R.id.campeonatos_textViewVisitanteCalendario);
        holder.tVLocal = (TextView) rowView.findViewById(R.id.campeonatos_textViewLocalCalendario);
        RegistroListadoPartidosCampeonato campeonato = calendario.get(position);

        holder.tVLugar.setText(campeonato.getLugar());
        // The full date-time string is converted by Utils.StringFechaCompletaNormalARegional. An
        // empty string is replaced further down by the "date not defined" text.
        holder.tVStrHorario.setText(Utils.StringFechaCompletaNormalARegional(campeonato.getStrHorario()));
        holder.tVVisitante.setText(campeonato.getVistitante());
        holder.tVLocal.setText(campeonato.getLocal());

        // The result is set only when it is non-empty, so an empty result leaves the text view as
        // the layout defines it.
        if (!campeonato.getResultado().isEmpty())
            holder.tVResultado.setText(campeonato.getResultado());

        // Null, empty, or the literal text "null" in any letter case all mean there is no
        // ResultadoPorMangas. The view is then cleared and set INVISIBLE, which unlike GONE keeps
        // its space in the row.
        if (campeonato.getResultadoPorMangas() == null || campeonato.getResultadoPorMangas().equalsIgnoreCase("null") || campeonato.getResultadoPorMangas().isEmpty()) {
            holder.tVResultadoPorMangas.setText("");
            holder.tVResultadoPorMangas.setVisibility(View.INVISIBLE);
        } else {
            holder.tVResultadoPorMangas.setText(campeonato.getResultadoPorMangas());
            holder.tVResultadoPorMangas.setVisibility(View.VISIBLE);
        }

        // Every row starts as pending with an orange background. Only an estado equal to "jugado",
        // ignoring case, switches it to played with a green background; any other value, such as
        // "aplazado", shows as pending.
        holder.tVEstado.setText(Utils.CapitalizarString(activity.getString(R.string.campeonatosTextoCalendarioEstadoPendiente)));
        holder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_naranja);

        if (campeonato.getEstado().equalsIgnoreCase("jugado")) {
            holder.tVEstado.setText(Utils.CapitalizarString(activity.getString(R.string.campeonatosTextoCalendarioEstadoJugado)));
            holder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_verde);
        }

        // These fallbacks run after the texts were set above, so an empty lugar, horario, local or
        // visitante is overwritten with a localized message. equals("") is exact, so a value that
        // is only whitespace is shown as it is.
        if (campeonato.getLugar().equals(""))
            holder.tVLugar.setText(getContext().getString(R.string.campeonatosTextoPistaNoDefinida));

        if (campeonato.getStrHorario().equals(""))
            holder.tVStrHorario.setText(getContext().getString(R.string.campeonatosTextoFechaNoDefinida));

        if (campeonato.getLocal().equals(""))
            holder.tVLocal.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));

        if (campeonato.getVistitante().equals(""))
            holder.tVVisitante.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));

        return rowView;
    }

    private class ViewHolder {
        TextView tVResultado;
        TextView tVEstado;
        TextView tVResultadoPorMangas;
        TextView tVLugar;
        TextView tVStrHorario;
        TextView tVVisitante;
        TextView tVLocal;
    }
}
