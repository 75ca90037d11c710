/*
 * Lists files attached to a championship by reusing the bono list's row layout. The bono name view
 * shows the file name, the remaining-count view shows the MIME type passed through
 * Utils.capitalize, and the date view is hidden. Every row gets the same generic document icon,
 * and a new row is inflated on each call.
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
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoFicheros extends ArrayAdapter<RegistroListadoFicheroCampeonato> {
    private final Activity activity;
    private final List<RegistroListadoFicheroCampeonato> ficheros;

    public ListadoFicheros(Activity activity, List<RegistroListadoFicheroCampeonato> resultados) {
        super(activity, R.layout.partidas_registro_listado_bono, resultados);
        this.activity = activity;
        this.ficheros = resultados;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.partidas_registro_listado_bono, null);
				
		ViewHolder vH = new ViewHolder();
		
		vH.tVNombre = rowView.findViewById(R.id.partidas_textViewNombreBono);
		// Field names follow the file data, while the layout ids come from the bono list, so
		// tVMime sits in the view with the remaining-count id.
		vH.tVMime = rowView.findViewById(R.id.partidas_textViewRestantes);

		vH.tVRestantes = rowView.findViewById(R.id.partidas_textViewfecha);
		vH.iVImagen = rowView.findViewById(R.id.partidas_imageViewCentroBono);
		
		// A file entry has no use for the date view, so GONE removes it and frees its space in the
		// row.
		vH.tVRestantes.setVisibility(View.GONE);
				
		RegistroListadoFicheroCampeonato fichero = ficheros.get(position);
		vH.tVMime.setText(Utils.capitalize(fichero.getTipoMime()));
		vH.tVNombre.setText(fichero.getNombre());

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
