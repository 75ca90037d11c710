/*
 * Holds a read-only public profile: the constructor fills every field, including the id and
 * idImagen inherited from VistaConImagen, and the getters hand those values back unchanged with no
 * setters.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaPerfilPublico extends VistaConImagen
{

  /**
   * Boxed Boolean, but the constructor always assigns it from a primitive boolean, so
   * GetRelacionConUsuarioActual never returns null.
   */
  private Boolean relacionConUsuarioActual = false;
  /**
   * These empty-string defaults are always overwritten by the constructor, so a null argument ends
   * up stored as null.
   */
  private String codigo = "";
  private String nombre = "";
  private String ciudad = "";
  private String email = "";
  private String movil = "";
  /**
   * No default; the getter returns the same array reference the caller passed, so edits to it show
   * through.
   */
  private FichaNivelJuego[] niveles;

  public FichaPerfilPublico(int id, boolean rel, String cod, String nom, String ciu, String email, String movil, FichaNivelJuego[] niv, int idImagen)
  {
    this.id = id;
    this.relacionConUsuarioActual = rel;
    this.codigo = cod;
    this.nombre = nom;
    this.ciudad = ciu;
    this.email = email;
    this.movil = movil;
    this.niveles = niv;
    this.idImagen = idImagen;
  }

  public Boolean GetRelacionConUsuarioActual()
  {
    return this.relacionConUsuarioActual;
  }

  public String  GetCodigo()
  {
    return this.codigo;
  }

  public String  GetNombre()
  {
    return this.nombre;
  }

  public String  GetCiudad()
  {
    return this.ciudad;
  }

  public String  GetEmail()
  {
    return this.email;
  }

  public String  GetMovil()
  {
    return this.movil;
  }

  public FichaNivelJuego[] GetNiveles()
  {
    return this.niveles;
  }

}
