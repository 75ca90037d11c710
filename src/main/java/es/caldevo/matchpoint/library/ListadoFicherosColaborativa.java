/*
 * Lists the files of a collaborative group with the same bono row layout the championship file
 * list uses. The row shows the file name in the bono name view and the type from getTipo, passed
 * through Utils.capitalize, in the remaining-count view. The date view is hidden and the document
 * icon is fixed. The list given to the constructor also backs ArrayAdapter's count, so positions
 * index it directly.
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
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoFicherosColaborativa extends ArrayAdapter<RegistroListadoFicherosGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoFicherosGrupoColaborativo> ficheros;

    public ListadoFicherosColaborativa(Activity activity, List<RegistroListadoFicherosGrupoColaborativo> resultados) {
        super(activity, R.layout.partidas_registro_listado_bono, resultados);
        this.activity = activity;
        this.ficheros = resultados;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.partidas_registro_listado_bono, null);
				
		ViewHolder vH = new ViewHolder();
		
		vH.tVNombre =  rowView.findViewById(R.id.partidas_textViewNombreBono);
		// The view with the remaining-count id holds the type text here.
		vH.tVMime =  rowView.findViewById(R.id.partidas_textViewRestantes);

		vH.tVRestantes =  rowView.findViewById(R.id.partidas_textViewfecha);
		vH.iVImagen =  rowView.findViewById(R.id.partidas_imageViewCentroBono);
		
		// GONE hides the date view and also frees its space in the row.
		vH.tVRestantes.setVisibility(View.GONE);
				
		RegistroListadoFicherosGrupoColaborativo fichero = ficheros.get(position);
		vH.tVMime.setText(Utils.capitalize(fichero.getTipo()));
		vH.tVNombre.setText(fichero.getNombre());

		// Every entry gets the same icon whatever its type.
		vH.iVImagen.setImageResource(R.drawable.icon_document);


        return rowView;
    }

   
	
	
	private class ViewHolder{
        TextView tVNombre;
		TextView tVMime;
		TextView tVRestantes;
		ImageView iVImagen;
	}
	

}
