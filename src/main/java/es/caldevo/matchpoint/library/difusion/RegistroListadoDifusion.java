/*
 * Holds one list entry: a registry id, a name, a type, and an image id stored in the field
 * inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.difusion;

import android.graphics.Bitmap;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoDifusion extends VistaConImagen
{
  private int idRegistro;
  private String nombre;
  private String tipo;

  public RegistroListadoDifusion(int idRegistro,String nombre, String tipo, int idImagen)
  {
    this.idRegistro = idRegistro;
    this.nombre = nombre;
    this.tipo = tipo;
    this.idImagen = idImagen;
  }

  public int getIdRegistro() {
    return idRegistro;
  }

  public String getNombre() {
    return nombre;
  }

  public String getTipo() {
    return tipo;
  }

  /**
   * Only delegates to VistaConImagen, so the result is whatever the base class returns.
   */
  @Override
  public Bitmap GetImagen()
  {
    return super.GetImagen();
  }
}
