/*
 * Turns ranking entries into rows that show name, level, position and score. It reuses the
 * recycled row view when the list supplies one. Rows get one of two backgrounds depending on the
 * entry id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroRanking;

import java.util.List;

public class ListadoRanking extends ArrayAdapter<RegistroRanking> {
	private final Activity activity;
	private final List<RegistroRanking> ranking;
	
	public ListadoRanking(Activity activity, List<RegistroRanking> listadoRanking) {
	      super(activity, R.layout.ranking_registro_listado_entradas_ranking, listadoRanking);
	      this.activity = activity;
	      this.ranking = listadoRanking;
	  }
	
	@Override
	    public View getView(int position, View view, ViewGroup parent) {
	        View vista = view;
	        // Inflates only when there is no recycled view. Because every field and the background
	        // are set on each call, a reused row shows nothing from the entry it held before.
	        if (vista == null) {
	        	vista = activity.getLayoutInflater().inflate(R.layout.ranking_registro_listado_entradas_ranking, null);
	        }
	        TextView tVNombre = (TextView) vista.findViewById(R.id.ranking_textViewNombre);
	        TextView tVNivel = (TextView) vista.findViewById(R.id.ranking_textViewValorNivel);
	        TextView tVPosicion = (TextView) vista.findViewById(R.id.ranking_textViewValorPosicion);
	        TextView tVPuntuacion = (TextView) vista.findViewById(R.id.ranking_textViewValorPuntuacion);
	        RegistroRanking MiRanking = ranking.get(position);
			tVNombre.setText(MiRanking.GetNombre());
			tVNivel.setText(MiRanking.GetNivel());
			// %d needs GetPosicion and GetPuntuacion to return an integral type; any other type
			// makes String.format throw IllegalFormatConversionException.
			tVPosicion.setText(String.format("%d", MiRanking.GetPosicion()));
			tVPuntuacion.setText(String.format("%d", MiRanking.GetPuntuacion()));
			MiRanking.GetFotografia();
			// An entry whose id is 2 gets the user background and every other id gets the
			// pressed-item background. Both branches set a background, so a recycled row is always
			// reset.
			if (MiRanking.GetId() == 2)
				vista.setBackgroundResource(R.drawable.user);
			else
				vista.setBackgroundResource(R.drawable.elemento_listado_pulsado);
	        
	        
			return vista;
	    }

	  
}
