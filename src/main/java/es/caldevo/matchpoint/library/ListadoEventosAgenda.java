/*
 * Lists agenda events as rows showing the date with its day and the time range, a description
 * limited to two lines, and an icon chosen from the record type string. getView inflates a new row
 * on each call and looks up the three views directly. The type is compared, ignoring case, against
 * fixed strings. Court bookings, match bookings, tournament matches and several class or activity
 * kinds each get their own drawable. Any other type sets no image, so the icon stays as the layout
 * defines it.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEventosAgenda extends ArrayAdapter<RegistroListadoEventoAgenda> {

    /**********************************************************************************************
     * DECLARACIÓN DE LAS VARIABLES Y CONTROLES
     *********************************************************************************************/
    private final Activity activity;
    private final List<RegistroListadoEventoAgenda> eventosAgenda;

    public ListadoEventosAgenda(Activity activity, List<RegistroListadoEventoAgenda> eventoAgenda) {
        super(activity, R.layout.agenda_registro_listado_eventos, eventoAgenda);
        this.activity = activity;
        this.eventosAgenda = eventoAgenda;
    }

    @Override
    public View getView(int position, View vista, ViewGroup parent) {

        vista = activity.getLayoutInflater().inflate(R.layout.agenda_registro_listado_eventos, null);

        TextView tVFecha                = (TextView) vista.findViewById(R.id.agenda_textViewFechaEventoAgenda);
        TextView tVDescripcion          = (TextView) vista.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
        ImageView iVIconoTipoReserva    = (ImageView) vista.findViewById(R.id.agenda_imageViewIconoCentroTipoReserva);

        //  ASIGNACIÓN DE LAS VARIABLES DEL REGISTRO AL LISTADO D EEVENTOS
        RegistroListadoEventoAgenda eventoAgenda = eventosAgenda.get(position);

        // The date with its day and the schedule text are joined with a single space.
        tVFecha.setText(String.format("%s %s", Utils.StringFechaConDia(eventoAgenda.StrGetFecha()), eventoAgenda.GetHorario()));
        tVDescripcion.setText(eventoAgenda.GetDescripcion());
        // Longer descriptions are cut to two lines so every row keeps a bounded height.
        tVDescripcion.setMaxLines(2);

        // The type string must not be null, since equalsIgnoreCase is called on it. For example,
        // "RESERVA_INDIVIDUAL" matches and gets icono_court_blanco, while "reserva_partida" falls
        // through to the next test and gets icono_play_partidas.
        if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_individual") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")){
            iVIconoTipoReserva.setImageResource(R.drawable.icono_court_blanco);
        } else {
            if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_partida")){
                iVIconoTipoReserva.setImageResource(R.drawable.icono_play_partidas);
            } else {
                if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("partido_torneo") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")){
                    iVIconoTipoReserva.setImageResource(R.drawable.icono_copa);
                } else {
                    // The five class and activity types, for example "clase_taller", get
                    // icono_pito. An unmatched type, such as an empty string, leaves the image
                    // view untouched.
                    if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_colectiva") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_suelta") ||
                            eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_particular") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_taller") ||
                            eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_actividad_abierta")){
                        iVIconoTipoReserva.setImageResource(R.drawable.icono_pito);
                    }
                }
            }
        }

        return vista;
    }

    private class ViewHolder {
        TextView tVFecha;
        TextView tVDescripcion;
        ImageView iVTipo;
    }
}
