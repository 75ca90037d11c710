/*
 * Lists centres by name and paints each row's background with the main color of that centre's
 * theme. To get the color, it sets the centre's theme in the shared Config, applies it to the
 * activity, and then resolves the colorPrincipal attribute from the activity's theme. Drawing a
 * row therefore changes both Config and the activity's theme.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;

import java.util.List;

public class ListadoGenericaMugendo extends ArrayAdapter<RespuestaObtenerInformacionApp> {
    private final Activity activity;
    private final List<RespuestaObtenerInformacionApp> centros;

    public ListadoGenericaMugendo(Activity activity, List<RespuestaObtenerInformacionApp> resultados) {
        super(activity, R.layout.generica_registro_listado_resultados_mugendo, resultados);
        this.activity = activity;
        this.centros = resultados;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.generica_registro_listado_resultados_mugendo, null);
				
		ViewHolder vH = new ViewHolder();
		
		vH.tVNombre = rowView.findViewById(R.id.generica_textViewNombre);
		vH.lLFondo = rowView.findViewById(R.id.generica_imagenViewFondo);
				
		RespuestaObtenerInformacionApp centro = centros.get(position);
		vH.tVNombre.setText(centro.GetNombreCentro());
		
		// Apply the centre's theme to read its main color for the background
		Config.setTema(centro.GetTema(), centro.GetNombreCentro());
		// Config.setTema must run first so that GetTema returns this centre's theme; the activity
		// keeps whichever theme the last drawn row set.
		activity.setTheme(Config.GetTema());

		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = activity.getTheme();
		// With resolveRefs set to true, a reference to a color resource is followed, so
		// typedValue.data holds the color value itself.
		theme.resolveAttribute(R.attr.colorPrincipal, typedValue, true);
		int color = typedValue.data;

		// The view used as background is an ImageView, and the color goes on its background, not
		// its image.
		vH.lLFondo.setBackgroundColor(color);
         
        return rowView;
    }

   
	private class ViewHolder{
        TextView tVNombre;
        ImageView lLFondo;
	}
	

}
