/*
 * Adapts agenda entries for a list view. Each row shows the entry's date with its weekday and time
 * range, a description cut to two lines, and an icon chosen from the entry's record type. The list
 * given to the constructor backs both ArrayAdapter's count and this class's lookups by position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEventosAgendaEntreFechas extends ArrayAdapter<RegistroListadoEventoAgenda> {
    private final Activity activity;
    /**
     * This is the same list passed to the superclass, so each position from ArrayAdapter's count
     * indexes straight into it.
     */
    private final List<RegistroListadoEventoAgenda> eventosAgenda;

    public ListadoEventosAgendaEntreFechas(Activity activity, List<RegistroListadoEventoAgenda> cuponesActivos) {
        super(activity, R.layout.agenda_registro_listado_eventos, cuponesActivos);
        this.activity = activity;
        this.eventosAgenda = cuponesActivos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the incoming view is not reused, so no state
        // carries over from one row to another.
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.agenda_registro_listado_eventos, null);
				
		TextView tVFecha = (TextView) rowView.findViewById(R.id.agenda_textViewFechaEventoAgenda);
		TextView tVTexto = (TextView) rowView.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
		ImageView iVImagen = (ImageView) rowView.findViewById(R.id.agenda_imageViewIconoCentroTipoReserva);
		
		RegistroListadoEventoAgenda reservas = eventosAgenda.get(position);
		
		// The date is formatted by Utils.StringFechaConDia and is followed by a space and the time
		// range from GetHorario.
		tVFecha.setText(String.format("%s %s", Utils.StringFechaConDia(reservas.StrGetFecha()), reservas.GetHorario()));
		tVTexto.setText(reservas.GetDescripcion());
		tVTexto.setMaxLines(2);
		// Record types are compared case-insensitively and checked top to bottom, so the first
		// matching branch picks the icon; a type that matches no branch leaves the image as the
		// layout defines it.
		if(reservas.GetTipoRegistro().equalsIgnoreCase("reserva_individual") || reservas.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")){
            iVImagen.setImageResource(R.drawable.icono_court_blanco);
        } else if (reservas.GetTipoRegistro().equalsIgnoreCase("reserva_partida")){
            iVImagen.setImageResource(R.drawable.icono_play_partidas);
		}else if ((reservas.GetTipoRegistro().equalsIgnoreCase("partido_torneo")) || (reservas.GetTipoRegistro().equalsIgnoreCase("reserva_temporada"))){
            iVImagen.setImageResource(R.drawable.icono_copa);
        }else if (reservas.GetTipoRegistro().equalsIgnoreCase("clase_colectiva") || reservas.GetTipoRegistro().equalsIgnoreCase("clase_suelta") ||
                  reservas.GetTipoRegistro().equalsIgnoreCase("clase_particular") || reservas.GetTipoRegistro().equalsIgnoreCase("clase_taller") || reservas.GetTipoRegistro().equalsIgnoreCase("reserva_actividad_abierta")) {
            iVImagen.setImageResource(R.drawable.icono_pito);
		}

        return rowView;
	}
}
