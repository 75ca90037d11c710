/*
 * Binds exercise category groups to rows, each showing the group's subcategory name above a nested
 * list of its categories. getView reuses a recycled row through the ViewHolder kept in the view's
 * tag, and only inflates a new row when none is supplied. On every call it fills a fresh
 * ListadoDetalleCategoria adapter for that group and a click listener that opens
 * ActividadEjerciciosTabla for the tapped category.
 */
package es.caldevo.matchpoint.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadEjerciciosTabla;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;

import java.util.List;

public class ListadoGrupoCategoria extends
		ArrayAdapter<RegistroListadoDetalleCategoriasTablasEjercicios> {
	private final Activity activity;
	private final List<RegistroListadoDetalleCategoriasTablasEjercicios> grupos;

	public ListadoGrupoCategoria(Activity activity,
			List<RegistroListadoDetalleCategoriasTablasEjercicios> items) {

		super(activity, R.layout.ejercicios_registro_listado_grupos_categorias, items);

		this.activity = activity;
		this.grupos = items;
	}

	/**
	 * Because rows are recycled, every property set here must be set on each call; otherwise a
	 * reused row keeps the heading visibility, adapter or listener of the group it showed before.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View item = view;

		ViewHolder viewHolder = null;

		// A null view means the list has nothing to recycle, so the row is inflated once and its
		// child lookups are cached in a ViewHolder stored as the tag.
		if (item == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();

			item = layoutInflater.inflate(
					R.layout.ejercicios_registro_listado_grupos_categorias, null);

			viewHolder = new ViewHolder();
			viewHolder.tVNombre = (TextView) item
					.findViewById(R.id.ejercicios_textViewNombreGrupoCategoria);
			viewHolder.expandedListView = (ExpandedListView) item.findViewById(R.id.ejercicios_listViewCategoriasGrupo);

			item.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) item.getTag();
		}

		final RegistroListadoDetalleCategoriasTablasEjercicios registroGrupoCategoria = this.grupos.get(position);

		viewHolder.tVNombre.setText(registroGrupoCategoria.getSubCategoria());

		// With a single group the heading is removed entirely (GONE). An empty subcategory only
		// hides the text (INVISIBLE) and keeps its space, so headings stay aligned when several
		// groups are shown.
		if (this.grupos.size() == 1) {
			viewHolder.tVNombre.setVisibility(View.GONE);
		} else if (registroGrupoCategoria.getSubCategoria().isEmpty()) {
			viewHolder.tVNombre.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tVNombre.setVisibility(View.VISIBLE);
		}

		if (viewHolder.expandedListView != null) {
			// The nested adapter is rebuilt on each bind, so the inner list always reflects the
			// categories of the group at this position, even in a recycled row.
			viewHolder.expandedListView.setAdapter(new ListadoDetalleCategoria(
					activity, registroGrupoCategoria.getCategorias(), registroGrupoCategoria.getSubCategoria()));
			
			viewHolder.expandedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The inner click position indexes the same getCategorias() list the nested
					// adapter was built from, so position n maps to the nth category of this
					// group.
					DetalleCategoria detalleCategoria = registroGrupoCategoria.getCategorias().get(position);
					
					Intent intent = new Intent(activity, ActividadEjerciciosTabla.class);
                    intent.putExtra("idTabla", detalleCategoria.getIdCategoria());
                    activity.startActivity(intent);
				}
			});
		}
		return item;
	}

	/**
	 * Caches the heading and nested list found in the row layout so a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {
		TextView tVNombre;
		ExpandedListView expandedListView;
	}
}
