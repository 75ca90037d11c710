/*
 * Shows championship groups as a list, one row per group holding only its name. Each getView call
 * inflates a new row from the groups layout and sets the name of the record at that position.
 */
package es.caldevo.matchpoint.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato;

import java.util.List;

public class ListadoGrupos extends
		ArrayAdapter<RegistroListadoGrupoCampeonato> {
	private final Activity activity;
	private final List<RegistroListadoGrupoCampeonato> grupos;

	public ListadoGrupos(Activity activity,
			List<RegistroListadoGrupoCampeonato> items) {

		super(activity, R.layout.campeoantos_registro_listado_campeonatos, items);

		this.activity = activity;
		this.grupos = items;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The view passed in for recycling is ignored, so every call builds a new row and nothing
		// from a previous row carries over.
		LayoutInflater layoutInflater = activity.getLayoutInflater();

		View item = layoutInflater.inflate(
				R.layout.campeoantos_registro_listado_grupos, null);

		// This holder is filled but never set as the row's tag, so it serves only as a local
		// container here.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) item
				.findViewById(R.id.campeonatos_textViewGrupoNombre);

		RegistroListadoGrupoCampeonato registroMiCampeonato = this.grupos
				.get(position);

		viewHolder.tVNombre.setText(registroMiCampeonato.getNombre());

		return item;
	}

	private class ViewHolder {
		TextView tVNombre;
	}
}
