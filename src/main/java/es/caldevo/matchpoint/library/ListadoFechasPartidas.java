/*
 * Shows matches grouped by day. Each row holds a day heading and a nested ExpandedListView whose
 * ListadoPartidas adapter lists that day's matches. The heading reads as today, tomorrow or the
 * day after when the row's date matches one of those, and as a formatted date otherwise. The
 * adapter reuses the monthly events row layout and hides that layout's load-more button.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class ListadoFechasPartidas extends ArrayAdapter<RegistroListadoPartidaPorFecha> {
    private final Activity activity;
    private final List<RegistroListadoPartidaPorFecha> fechas;

    public ListadoFechasPartidas(Activity activity, List<RegistroListadoPartidaPorFecha> resultados) {
        super(activity, R.layout.eventos_registro_listado_eventos_mes, resultados);
        this.activity = activity;
        this.fechas = resultados;
    }
	
	@Override
    public View getView(final int position, View view, ViewGroup parent) {
		View rowView = activity.getLayoutInflater().inflate(R.layout.eventos_registro_listado_eventos_mes, null);

		// The holder is filled for this row only; it is set as a tag but never read back, because
		// no row is recycled.
		final ViewHolder vH = new ViewHolder();
		
		vH.tVTitulo = (TextView) rowView.findViewById(R.id.eventos_textViewMes);
		vH.listaEventosMes = (ExpandedListView) rowView.findViewById(R.id.eventos_listViewEventosMes);
		vH.botonCargarMas = (Button) rowView.findViewById(R.id.eventos_buttonCargarMas);
		
		rowView.setTag(vH);
		
		// The shared layout carries a load-more button used by other lists, and this adapter never
		// shows it.
		vH.botonCargarMas.setVisibility(View.GONE);
		
		RegistroListadoPartidaPorFecha eventosMes = fechas.get(position);
		
		List<RegistroListadoPartida> listado = eventosMes.getPartidasPorDia();
		
		Date ahora = new Date();
		// 86400000 ms is 24 hours (24 × 60 × 60 × 1000), so mañana is now plus one day and pMañana
		// is now plus two, both keeping the current time of day.
		Date mañana = new Date(ahora.getTime() + 86400000);
		java.util.Date pMañana = new java.util.Date(mañana.getTime() + 86400000);
		
		
		if (vH.listaEventosMes != null) {
			vH.listaEventosMes.setAdapter(new ListadoPartidas(activity, listado));
		}
		
		// The three checks run in order, and the first one Utils.compararFechas accepts sets the
		// title; a date that none of them accepts falls through to Utils.StringFechaSoloDia.
		if(Utils.compararFechas(ahora, eventosMes.getFecha())){
			vH.tVTitulo.setText(activity.getString(R.string.partidasTextoHoy));
		}else if(Utils.compararFechas(mañana, eventosMes.getFecha())){
			vH.tVTitulo.setText(activity.getString(R.string.partidasTextoMañana));
		}else if(Utils.compararFechas(pMañana, eventosMes.getFecha())){
			vH.tVTitulo.setText(activity.getString(R.string.partidasTextoPasadoMañana));
		} else {
			vH.tVTitulo.setText(Utils.StringFechaSoloDia(eventosMes.getFecha()));
		}

        return rowView;
    }
	
	private class ViewHolder{
        TextView tVTitulo;
        ExpandedListView listaEventosMes;
        Button botonCargarMas;
	}
}
