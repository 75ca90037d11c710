/*
 * Callback that receives the event arguments for a loaded image.
 */
package es.caldevo.matchpoint.utils;

public interface OnImagenCargadaListener {
	public abstract void onImagenCargada(ImagenCargadaEventArgs args);
}
