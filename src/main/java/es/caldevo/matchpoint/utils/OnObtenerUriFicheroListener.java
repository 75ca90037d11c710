/*
 * Callback that receives the URI string obtained for a file.
 */
package es.caldevo.matchpoint.utils;

public interface OnObtenerUriFicheroListener
{
    public abstract void onUrlObtenida(String uriFichero);
}
