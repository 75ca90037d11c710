/*
 * Callback that receives the URI string obtained for an image.
 */
package es.caldevo.matchpoint.utils;

public interface OnObtenerUriImagenListener
{
	public abstract void onUrlObtenida(String uriImagen);
}
