/*
 * Adapts collaborative groups into rows with name, optional description, optional photo, a mute
 * indicator and a leave button. A flag set at construction decides whether the leave button
 * appears in every row. The photo is fetched through Utils.DescargarImagenConDelegado, and a
 * callback shows the image once the bitmap arrives. Each getView inflates a new row and ignores
 * the recycled view.
 */
package es.caldevo.matchpoint.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoGruposColaborativa extends
		ArrayAdapter<RegistroListadoGrupoColaborativo> {
	private final Activity activity;
	private final List<RegistroListadoGrupoColaborativo> grupos;
	/**
	 * Applies to the whole list: when true, every row shows the leave button; when false, none
	 * does.
	 */
	private final boolean apuntado;

	public ListadoGruposColaborativa(Activity activity,
			List<RegistroListadoGrupoColaborativo> items, boolean apuntado) {

		super(activity, R.layout.colaborativa_registro_listado_grupos, items);

		this.activity = activity;
		this.grupos = items;
		this.apuntado = apuntado;
	}
	/**
	 * Every position reports itself as enabled, so each row can be selected by the list.
	 */
	@Override
    public boolean isEnabled(int position) {
		return true;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();

		View item = layoutInflater.inflate(
				R.layout.colaborativa_registro_listado_grupos, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) item
				.findViewById(R.id.colaborativa_textViewNombreGrupo);
		viewHolder.tVDescripcion = (TextView) item
				.findViewById(R.id.colaborativa_textViewDescripcionGrupo);
		viewHolder.iVImagen = (CircleImageView) item
				.findViewById(R.id.colaborativa_imageViewFotografiaGrupo);
		viewHolder.btDesapuntarse = (ImageButton) item
				.findViewById(R.id.colaborativa_botonDesapuntarseGrupo);
		viewHolder.iVMute = (ImageView) item.findViewById(R.id.colaborativa_imageButtonMute);


		RegistroListadoGrupoColaborativo registroGrupoColaborativo = this.grupos
				.get(position);

		if(this.apuntado){
			viewHolder.btDesapuntarse.setVisibility(View.VISIBLE);
		}else{
			viewHolder.btDesapuntarse.setVisibility(View.GONE);
		}

		// Only the drawable changes with the muted state; the indicator itself is always visible.
		if (registroGrupoColaborativo.isSilenciado()) {
			viewHolder.iVMute.setImageResource(R.drawable.icono_off_alertas_grupos);
		} else {
			viewHolder.iVMute.setImageResource(R.drawable.icono_on_alertas_grupos);
		}

		// Stores the row's record on the button so that a handler given only the clicked view can
		// tell which group it belongs to.
		viewHolder.btDesapuntarse.setTag(registroGrupoColaborativo);

		viewHolder.tVNombre.setText(registroGrupoColaborativo.getNombre());
		// An empty description collapses its view so the row takes no space for it; otherwise the
		// text is set and the view is made visible.
		if (registroGrupoColaborativo.getDescripcion().isEmpty()) {
			viewHolder.tVDescripcion.setVisibility(View.GONE);
		}else{
			viewHolder.tVDescripcion.setVisibility(View.VISIBLE);
			viewHolder.tVDescripcion.setText(registroGrupoColaborativo
					.getDescripcion());
		}

		final CircleImageView imageView = viewHolder.iVImagen;
		// Only an image id above zero triggers a download. The view becomes visible in the
		// callback after the bitmap is delivered, while an id of zero or less removes the image
		// from the row.
		if(registroGrupoColaborativo.GetIdImagen() > 0) {
			Utils.DescargarImagenConDelegado(imageView,
					registroGrupoColaborativo.GetIdImagen(), activity,
					new OnImagenDescargadaListener() {
						@Override
						public void onImagenDescargada(Bitmap result) {
							imageView.setVisibility(View.VISIBLE);
						}
					});
		}else{
			imageView.setVisibility(View.GONE);
		}

		return item;
	}

	private class ViewHolder {
		TextView tVNombre;
		TextView tVDescripcion;
		CircleImageView iVImagen;
		ImageButton btDesapuntarse;
		ImageView iVMute;
	}
}
