/*
 * Lists championship groups as rows with a name and a team icon. Every call to getView inflates a
 * new row, fills the name from the record at that position and sets the same drawable on each row.
 * The recycled view is never used.
 */
package es.caldevo.matchpoint.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;

import java.util.List;

public class ListadoGrupos2 extends
		ArrayAdapter<RegistroListadoGrupoCampeonato2> {
	private final Activity activity;
	private final List<RegistroListadoGrupoCampeonato2> grupos;

	public ListadoGrupos2(Activity activity,
			List<RegistroListadoGrupoCampeonato2> items) {

		super(activity, R.layout.bonos_registro_listado_categoria, items);

		this.activity = activity;
		this.grupos = items;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, so scrolling pays for an inflate per row, but no
		// state can leak from one row to another.
		LayoutInflater layoutInflater = activity.getLayoutInflater();

		View item = layoutInflater.inflate(
				R.layout.bonos_registro_listado_categoria, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) item
				.findViewById(R.id.bonos_categoria_textViewNombre);
		viewHolder.imageViewCentro = (ImageView)item.findViewById(R.id.bonos_categoria_imageViewCentroImagen);

		RegistroListadoGrupoCampeonato2 registroMiCampeonato = this.grupos
				.get(position);

		viewHolder.tVNombre.setText(registroMiCampeonato.getNombre());
		// The icon is fixed and does not depend on the record; only the name varies between rows.
		viewHolder.imageViewCentro.setImageResource(R.drawable.icono_equipo);

		return item;
	}

	private class ViewHolder {
		TextView tVNombre;
		ImageView imageViewCentro;
	}
}
