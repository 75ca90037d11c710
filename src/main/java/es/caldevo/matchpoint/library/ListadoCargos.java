/*
 * Shows a list of charges, each row with a description, a regional date, a formatted amount and a
 * status label. The label's colour and text depend on whether the state equals cobrado, ignoring
 * case. Rows are inflated fresh on every getView call from the list given to the constructor.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoCargo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCargos extends ArrayAdapter<RegistroListadoCargo> {

	private final Activity activity;
	private final List<RegistroListadoCargo> cargos;


	public ListadoCargos(Activity activity, List<RegistroListadoCargo> cargos) {
		super(activity, R.layout.cargos_listado, cargos);
		this.activity = activity;
		this.cargos = cargos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		View rowView = inflator.inflate(R.layout.cargos_listado, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVDescripcion = (TextView) rowView.findViewById(R.id.cargo_textViewDescripcion);
		viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.cargo_textViewFecha);
		viewHolder.tVImporte = (TextView) rowView.findViewById(R.id.cargo_textViewImporte);
		viewHolder.tVEstado = (TextView) rowView.findViewById(R.id.cargo_textViewestado);

		RegistroListadoCargo cargo = cargos.get(position);
		viewHolder.tVDescripcion.setText(cargo.getDescripcion());
		viewHolder.tVFecha.setText(Utils.StringFechaNormalARegional(cargo.getStrFecha()));
		
		// The amount goes through Double.valueOf before Utils.FormatearPrecioInternalizacion
		// applies the regional price format.
		viewHolder.tVImporte.setText(Utils.FormatearPrecioInternalizacion(Double.valueOf(cargo.getImporte())));
		
		float radius = activity.getResources().getDimension(R.dimen.radio_button_conner_radius);
		GradientDrawable shape = new GradientDrawable();
		// The eight values are x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so only the bottom-right corner is rounded.
		shape.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, 0, 0 });
		// getEstado must not be null here. Any other state text, in any case, gets the pending
		// text and the amber colour.
		if(cargo.getEstado().equalsIgnoreCase("cobrado")){
			shape.setColor(Color.parseColor("#17c256"));
			viewHolder.tVEstado.setText(activity.getString(R.string.textoCobrado));
		}else{
			shape.setColor(Color.parseColor("#FFBB33"));
			viewHolder.tVEstado.setText(activity.getString(R.string.textoPendiente));
		}
		// A new drawable is built for every row, so a colour set here never carries over to
		// another row.
		viewHolder.tVEstado.setBackground(shape);

        return rowView;
	}

	private class ViewHolder {
		TextView tVDescripcion;
		TextView tVEstado;
		TextView tVFecha;
		TextView tVImporte;
    }
	
	
}
