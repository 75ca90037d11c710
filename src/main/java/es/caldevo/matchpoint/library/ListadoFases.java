/*
 * Lists the phases or groups of a championship by showing each entry's description in a single
 * text view. The adapter is backed by an array rather than a list, and rows are read from that
 * array by position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;

public class ListadoFases extends ArrayAdapter<RegistroListadoFaseGrupo> {
    private final Activity activity;
    /**
     * This is the same array passed to the superclass, so the count ArrayAdapter reports matches
     * the array's bounds.
     */
    private final RegistroListadoFaseGrupo[] fases;

    public ListadoFases(Activity activity, RegistroListadoFaseGrupo[] resultados) {
        super(activity, R.layout.campeoantos_registro_listado_grupos, resultados);
        this.activity = activity;
        this.fases = resultados;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_grupos, null);
				
		// The holder only gathers the view for this call; it is never set as a tag, because each
		// row is inflated fresh.
		ViewHolder vH = new ViewHolder();
		
		vH.tVNumero = (TextView) rowView.findViewById(R.id.campeonatos_textViewGrupoNombre);
				
		RegistroListadoFaseGrupo faseGrupo = fases[position];

		vH.tVNumero.setText(faseGrupo.getDescripcion());

        return rowView;
    }

   
	
	
	private class ViewHolder{
        TextView tVNumero;
	}
	

}
