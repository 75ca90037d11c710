/*
 * Holds one message-list row. Every field is set by the constructor, and only estado can change
 * afterwards, through setEstado.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class RegistroListadoMensajes
{
    private int id;
    private Date fecha;
    private String remitente;
    private String destinatario;
    private String asunto;
    private String estado;

    /**
     * Caller-supplied display text for the date, stored apart from fecha and not computed from it.
     */
    private String strFecha;

    public RegistroListadoMensajes(int id, Date fecha, String strFecha, String remitente, String destinatario, String asunto, String estado)
    {
        this.id = id;
        this.fecha = fecha;

        this.remitente = remitente;
        this.destinatario = destinatario;
        this.asunto = asunto;

        this.estado = estado;
        this.strFecha = strFecha;
    }

    public int GetId()
    {
        return this.id;
    }

    public Date GetFecha()
    {
        return this.fecha;
    }
    public String StrGetFecha()
    {
        return this.strFecha;
    }
    public String GetRemitente()
    {
        return this.remitente;
    }
    public String GetDestinatario()
    {
        return this.destinatario;
    }
    public String GetAsunto()
    {
        return this.asunto;
    }
    public String GetEstado()
    {
        return this.estado;
    }
    /**
     * The only mutator, so a row's state can be updated in place without rebuilding it.
     */
    public void setEstado(String estado) { this.estado = estado; }
}
