/*
 * Callback that receives the downloaded image as a Bitmap.
 */
package es.caldevo.matchpoint.utils;

import android.graphics.Bitmap;

public interface OnImagenDescargadaListener {
	public abstract void onImagenDescargada(Bitmap imagen);
}
