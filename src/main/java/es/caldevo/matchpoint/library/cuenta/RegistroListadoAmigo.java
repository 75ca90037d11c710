/*
 * Represents one row of a person list, built from VistaConImagen through four constructors that
 * each fill a different subset of fields. Fields a constructor skips keep their defaults of empty
 * string or false. Only tag changes after construction, through SetTag.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoAmigo extends VistaConImagen
{
  /**
   * These defaults are what the getters return for any field the chosen constructor does not set.
   */
  private String relacion = "";
  private String codigo = "";
  private String nombre = "";
  private String tipo = "";

  private String nivel = "";
  private boolean tag = false;

  private String strFechaHoraUltimoMensaje = "";
  private boolean unidadFamiliar = false;

  /**
   * Sets the family-unit flag and relation; tipo and strFechaHoraUltimoMensaje stay empty.
   */
  public RegistroListadoAmigo(int id, String codigo, String nombre, int idImagen, String nivel, boolean esunidadfamiliar, String relacion)
  {
    this.id = id;
    this.codigo = codigo;
    this.nombre = nombre;
    this.idImagen = idImagen;
    this.nivel = nivel;
    this. unidadFamiliar = esunidadfamiliar;
    this.relacion = relacion;

  }

  /**
   * Leaves relacion empty and unidadFamiliar false.
   */
  public RegistroListadoAmigo(int id, String codigo, String nombre, int idImagen, String nivel)
  {
    this.id = id;
    this.codigo = codigo;
    this.nombre = nombre;
    this.idImagen = idImagen;
    this.nivel = nivel;
  }

  /**
   * Here relacion comes before codigo, unlike the first constructor where it is last; nivel stays
   * empty.
   */
  public RegistroListadoAmigo(int id, String relacion, String codigo, String nombre, int idImagen)
  {
    this.id = id;
    this.relacion = relacion;
    this.codigo = codigo;
    this.nombre = nombre;
    this.idImagen = idImagen;
  }
  /**
   * Sets last-message time and tipo; codigo, nivel and relacion stay empty.
   */
  public RegistroListadoAmigo(int id, String nombre, int idImagen, String strFechaHoraUltimoMensaje, String tipo)
  {
    this.id = id;
    this.nombre = nombre;
    this.idImagen = idImagen;
    this.strFechaHoraUltimoMensaje = strFechaHoraUltimoMensaje;
    this.tipo= tipo;
  }

  public boolean isUnidadFamiliar(){return this.unidadFamiliar;}
  public String GetRelacion()  { return this.relacion; }
  public String GetCodigo()
  {
    return this.codigo;
  }
  public String GetNombre()
  {
    return this.nombre;
  }
  /**
   * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
   */
  public void SetTag(Boolean valor) {this.tag = valor;}
  public boolean GetTag()  { return this.tag; }
  public String GetStrFechaHoraUltimoMensaje() { return this.strFechaHoraUltimoMensaje; }

  public String getTipo() {
    return tipo;
  }

  public String getNivel() {
    return nivel;
  }

}
