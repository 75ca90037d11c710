/*
 * Holds one agenda entry. The constructor builds a display range "start - end" from the two hour
 * strings, each passed through Utils.StringHoraNormalARegional. Every other value is stored as
 * given, and the getters only read.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;

public class RegistroListadoEventoAgenda
{
  private int idRegistroAsociado;
  private String tipoRegistro;

  private Date fecha;
  /**
   * Taken as given rather than formatted from fecha; StrGetFecha returns it unchanged.
   */
  private String strFecha;
  private String horario;
  private String descripcion;

  public RegistroListadoEventoAgenda(int idRegistroAsociado, String tipoRegistro,
                                     Date fecha, String strFecha,
                                     Date horaInicio, Date horaFin, String strHoraInicio, String strHoraFin,
                                     String descripcion)
  {
    this.idRegistroAsociado = idRegistroAsociado;
    this.tipoRegistro = tipoRegistro;
    this.fecha = fecha;
    this.strFecha = strFecha;
    // If the two conversions return A and B, horario becomes "A - B", with a space on each side of
    // the dash.
    this.horario = String.format("%s - %s",
            Utils.StringHoraNormalARegional(strHoraInicio),
            Utils.StringHoraNormalARegional(strHoraFin)
    );
    this.descripcion = descripcion;
  }

  public int GetIdRegistroAsociado()
  {
    return idRegistroAsociado;
  }

  public String GetTipoRegistro()
  {
    return tipoRegistro;
  }

  public Date GetFecha()
  {
    return fecha;
  }
  public String StrGetFecha()
  {
    return strFecha;
  }

  public String GetHorario()
  {
    return horario;
  }

  public String GetDescripcion()
  {
    return descripcion;
  }
}
