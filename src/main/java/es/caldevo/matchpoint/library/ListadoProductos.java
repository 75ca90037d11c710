/*
 * Turns a booking's extra charges into product rows with a description, a formatted price, an
 * image and an out-of-stock label. Each row starts with a tinted placeholder icon that a photo
 * download can replace. The row's clickability and the visibility of the label depend on the
 * item's maximum quantity.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertaConceptos.CargoExtraReserva;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoProductos extends ArrayAdapter<CargoExtraReserva> {
	private final Activity activity;
	private final List<CargoExtraReserva> productos;
	
	public ListadoProductos(Activity activity, List<CargoExtraReserva> productos) {
		super(activity, R.layout.productos_registro_listado_producto, productos);
		this.activity = activity;
		this.productos = productos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Creamos el holder
		final ViewHolder holder = new ViewHolder();

		// Creamos la vista con el inflater
		View vista = view;
		vista = activity.getLayoutInflater().inflate(R.layout.productos_registro_listado_producto, null);

		// Nos traemos las vistas al holder
		holder.tVNombre = (TextView) vista.findViewById(R.id.productos_textViewNombre);
		holder.tVPrecio = (TextView) vista.findViewById(R.id.productos_textViewPrecio);
		holder.imageView = (ImageView) vista.findViewById(R.id.productos_imageViewImagen);
		holder.tVStock = (TextView) vista.findViewById(R.id.productos_textViewNoHayStock);

		// Añadimos al holder el elemento
		final CargoExtraReserva cargoExtra = productos.get(position);

		// Nos traemos el recurso al holder
		holder.tVNombre.setText(cargoExtra.getDescripcion());
		// The price text comes from Utils.FormatearPrecioInternalizacion applied to getImporte;
		// the %s format only turns that result into a string.
		holder.tVPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(cargoExtra.getImporte())));

		Resources resources = activity.getResources();
		// Looks up the placeholder drawable by its name in the app's own package, so a drawable
		// named compra must exist there.
		int id = resources.getIdentifier("compra", "drawable",activity.getPackageName());
		// mutate gives this drawable its own state, so the color filter set next does not tint
		// other uses of the same resource.
		Drawable iD = resources.getDrawable(id).mutate();
		iD.setColorFilter(Utils.obtenerColorPrincipal(activity),PorterDuff.Mode.SRC_IN);
		holder.imageView.setImageDrawable(iD);
		// 20 px of padding frames the placeholder icon; the download callback sets it back to 0 so
		// a real photo fills the view.
		holder.imageView.setPadding(20,20,20,20);

		// Only a positive photo id starts a download; an id of 0 or less keeps the tinted icon.
		if(cargoExtra.getId_Fotografia() > 0) {
			Utils.DescargarImagenConDelegado(holder.imageView,
					cargoExtra.getId_Fotografia(), activity, new OnImagenDescargadaListener() {
						@Override
						public void onImagenDescargada(Bitmap bitmap) {
							holder.imageView.setPadding(0,0,0,0);
						}
					});
		}

		// For example, a maximum quantity of 5 hides the label and leaves the row not clickable. A
		// quantity of 0 shows the no-stock label and makes the row clickable, and a clickable row
		// handles its own taps instead of passing them to the list's item click listener.
		if (cargoExtra.getCantidadMaxima() > 0)
		{
			// Con stock disponible
			vista.setClickable(false);
			holder.tVStock.setVisibility(View.GONE);
		}
		else
		{
			// Sin stock
			vista.setClickable(true);
			holder.tVStock.setVisibility(View.VISIBLE);
		}
		return vista;
	}

	/**
	 * getView fills these fields. The holder is final there so the download callback can reach
	 * imageView and reset its padding.
	 */
	private class ViewHolder {
		TextView tVNombre;
		TextView tVPrecio;
		TextView tVStock;
		ImageView imageView;
	}
}
