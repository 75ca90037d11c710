/*
 * Adapts a list of championship records into list rows. Each row shows the centre, the name, the
 * start date converted by Utils.StringFechaNormalARegional, a coloured status label and an image
 * fetched by Utils.DescargarImagen. getView inflates a new row for every position and does not use
 * the recycled view passed in. It reads each record from the same list handed to ArrayAdapter, so
 * changes to that list appear on the next redraw.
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
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ListadoCampeonatos extends ArrayAdapter<RegistroListadoCampeonato> {

	private final Activity activity;
	private final List<RegistroListadoCampeonato> campeonatos;

	public ListadoCampeonatos(Activity activity, List<RegistroListadoCampeonato> campeonatos) {
		super(activity, R.layout.campeoantos_registro_listado_campeonatos, campeonatos);
		this.activity = activity;
		this.campeonatos = campeonatos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		// Inflating with a null parent means the root layout parameters of the row layout are not
		// resolved against the list.
		View rowView = inflator.inflate(R.layout.campeoantos_registro_listado_campeonatos, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) rowView.findViewById(R.id.campeonatos_textViewNombreCampeonato);
		viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.campeonatos_textViewFechaCampeonato);
		viewHolder.tVEstado = (TextView) rowView.findViewById(R.id.campeonatos_textViewEstadoCampeonato);
		viewHolder.iVImagen = (ImageView) rowView.findViewById(R.id.campeonatos_imageViewImagen);
		viewHolder.tVCentro = (TextView) rowView.findViewById(R.id.campeonatos_textViewCentro);

		RegistroListadoCampeonato campeonato = campeonatos.get(position);

		viewHolder.tVCentro.setText(campeonato.GetCentro());
		viewHolder.tVNombre.setText(campeonato.GetNombre());
    	viewHolder.tVFecha.setText(Utils.StringFechaNormalARegional(campeonato.StrGetFechaInicio()));
    	
    	// The status checks run in order. A positive comparison of now against the end date wins
    	// first. Otherwise a negative comparison against the start date is split on the
    	// registration-close date. Anything else falls through to the green label. Each branch
    	// calls Calendar.getInstance() again, so the comparisons can use slightly different
    	// instants.
    	if(Utils.compararFechas2(Calendar.getInstance().getTime(),  campeonato.StrGetFechaFin())>0){
    		viewHolder.tVEstado.setText(activity.getString(R.string.campeonatosTextoTerminado));
    		viewHolder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_redondeado_rojo);
    	}else if(Utils.compararFechas2(Calendar.getInstance().getTime(),  campeonato.StrGetFechaInicio())<0){
    		if(Utils.compararFechas2(Calendar.getInstance().getTime(),  campeonato.StrGetFechaFinInscripciones())>0){
    			viewHolder.tVEstado.setText(activity.getString(R.string.campeonatosTextoInsecripcionCerrada));
    			viewHolder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_redondeado_rojo);
    		}else{
    			viewHolder.tVEstado.setText(activity.getString(R.string.campeonatosTextoInscripcionAbierta));
    			viewHolder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_redondeado_naranja);
    		}
    	}else{
    		viewHolder.tVEstado.setText(activity.getString(R.string.campeonatosTextoEnCurso));
    		viewHolder.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_redondeado_verde);
    	}
		// The image request gets this row's own freshly inflated ImageView, so it can only paint
		// this row.
		Utils.DescargarImagen(viewHolder.iVImagen, campeonato.GetIdImagen(), this.activity);
        return rowView;
	}

	private class ViewHolder {
		TextView tVNombre;
		TextView tVEstado;
		TextView tVFecha;
		ImageView iVImagen;
		TextView tVCentro;
    }
}
