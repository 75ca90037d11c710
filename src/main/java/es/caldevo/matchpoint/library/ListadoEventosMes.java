/*
 * Builds a list of months where each row shows the month name above a nested list of that month's
 * events, plus one special row that holds only a load-more button. Tapping an event sends its id
 * to the hosting ActividadEventos. Tapping the button asks that activity for more events, starting
 * from the month and year of the row just above. The host must be an ActividadEventos, or either
 * click fails on the cast.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadEventos;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;

import java.text.DateFormatSymbols;
import java.util.List;

public class ListadoEventosMes extends ArrayAdapter<FichaEventosMes> {
    private final Activity activity;
    private final List<FichaEventosMes> eventos;

    public ListadoEventosMes(Activity activity, List<FichaEventosMes> resultados) {
        super(activity, R.layout.eventos_registro_listado_eventos_mes, resultados);
        this.activity = activity;
        this.eventos = resultados;
    }

	@Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.eventos_registro_listado_eventos_mes, null);
				
		// The holder is set as the row's tag but never read back, because each call inflates a
		// fresh row.
		final ViewHolder vH = new ViewHolder();
		
		vH.tVTitulo = (TextView) rowView.findViewById(R.id.eventos_textViewMes);
		vH.listaEventosMes = (ListView) rowView.findViewById(R.id.eventos_listViewEventosMes);
		vH.botonCargarMas = (Button) rowView.findViewById(R.id.eventos_buttonCargarMas);
		vH.fondo = (RelativeLayout)rowView.findViewById(R.id.eventos_linearLayoutFondo);
		
		rowView.setTag(vH);
		
		FichaEventosMes eventosMes = eventos.get(position);
		// A month value of 15 marks the "load more" row
		if(eventosMes.GetMes() != 15){
			vH.tVTitulo.setVisibility(View.VISIBLE);
			vH.listaEventosMes.setVisibility(View.VISIBLE);
			vH.fondo.setVisibility(View.VISIBLE);
			vH.botonCargarMas.setVisibility(View.GONE);
			
			// getMonths() is zero-based, so month 1 maps to index 0; a month of 3 gives the third
			// name, which is March in an English locale. Names come from the default locale.
			vH.tVTitulo.setText(new DateFormatSymbols().getMonths()[eventosMes.GetMes()-1]);
			
			if (vH.listaEventosMes != null) {
				// Each month row gets its own ListadoEventos adapter over that month's events.
				vH.listaEventosMes.setAdapter(new ListadoEventos(activity, eventosMes.GetEventos()));
			}
			
			vH.listaEventosMes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					// The clicked item is read back from the nested list's adapter and cast to
					// RegistroListadoEvento to reach its id.
					RegistroListadoEvento registro = (RegistroListadoEvento) arg0.getItemAtPosition(pos);
                    ((ActividadEventos)activity).cargarEventoConId(registro.GetId());
				}
			});
			
			
		} else{
            vH.tVTitulo.setVisibility(View.GONE);
            vH.listaEventosMes.setVisibility(View.GONE);
			vH.botonCargarMas.setVisibility(View.VISIBLE);
			vH.fondo.setVisibility(View.GONE);

			
			vH.botonCargarMas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The month and year come from the entry just before the button row, so the
                    // sentinel must follow at least one month entry; at position 0 this get(-1)
                    // throws IndexOutOfBoundsException.
                    FichaEventosMes eventosMes = eventos.get(position-1);

                    ((ActividadEventos)activity).cargarMasEventos(eventosMes.GetMes(), eventosMes.GetAnyo());
				}
			});
			
		}
                
        return rowView;
    }
	
	private class ViewHolder{
        TextView tVTitulo;
        ListView listaEventosMes;
        Button botonCargarMas;
        RelativeLayout fondo;
	}


}
