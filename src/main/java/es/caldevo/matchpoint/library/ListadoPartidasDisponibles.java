/*
 * Turns a list of RegistroListadoPartida records into ListView rows for matches that can be
 * joined. Each row shows the court, the day with start and end time, the centre name and a join
 * button. getView inflates a new row for each position, looks its widgets up into a ViewHolder and
 * fills them from the record at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidasDisponibles extends ArrayAdapter<RegistroListadoPartida> {
    private final Activity activity;
    private final List<RegistroListadoPartida> partidasDisponibles;


    //-(Descripcion)--------------------------------------------------------------------------------
    //Constructor
    //@param Activity activity: actividad donde se añadira la lista
    //@param List<RegistroListadoPartida> partidas: lista con todas las partidas a mostrar en el listview

    //@return -
    public ListadoPartidasDisponibles(Activity activity, List<RegistroListadoPartida> partidas)
    {
        super(activity, R.layout.partidas_registro_listado_partidas_disponibles, partidas);
        this.activity = activity;
        this.partidasDisponibles = partidas;

    }


    //-(Descripcion)--------------------------------------------------------------------------------
    //getView -> Devolvemos las vistas a mostrar en el listview.
    //@param
    //@return View: vista con una fila de la lista.
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The passed view is not reused; each call inflates a fresh row, so visibility always
        // starts from the layout.
        View rowView = layoutInflater.inflate(R.layout.partidas_registro_listado_partidas_disponibles, null);

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.tVRecurso = (TextView) rowView.findViewById(R.id.partidas_textViewNombreRecurso);
        viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.partidas_textViewFecha);
        viewHolder.bApuntarme = (Button) rowView.findViewById(R.id.partidas_buttonApuntarmePartida);
        viewHolder.tVCentro = (TextView) rowView.findViewById(R.id.partidas_textViewNombreCentro);


        RegistroListadoPartida registroListadoPartida = partidasDisponibles.get(position);

        // A blank or whitespace-only court name hides the label with GONE so it takes no space;
        // GetRecurso must not return null, since trim is called on it.
        if(registroListadoPartida.GetRecurso().trim().isEmpty())
            viewHolder.tVRecurso.setVisibility(View.GONE);
        else {
            viewHolder.tVRecurso.setVisibility(View.VISIBLE);
            viewHolder.tVRecurso.setText(registroListadoPartida.GetRecurso());
        }

        // Date and times are joined as day, bar, then the range, e.g. day D with times S and E
        // gives "D | S - E".
        viewHolder.tVFecha.setText(String.format("%s | %s - %s",
                Utils.StringFechaSoloDia(registroListadoPartida.StrGetFecha()),
                Utils.StringHoraNormalARegional(registroListadoPartida.StrGetHoraInicio()),
                Utils.StringHoraNormalARegional(registroListadoPartida.StrGetHoraFin())));
        viewHolder.tVCentro.setText(registroListadoPartida.GetNombreCentro());

        // The button carries its row's record as tag, so a click handler given only the button can
        // read the match with getTag().
        viewHolder.bApuntarme.setTag(registroListadoPartida);

        return rowView;
    }

    private class ViewHolder {
        TextView tVRecurso;
        TextView tVFecha;
        Button bApuntarme;
        TextView tVCentro;
    }

}
