/*
 * Holds one alert as eight text values, from its identifiers and linked match id to its title,
 * content, type and date. An alert is built once and then read only through its capitalised Get
 * methods.
 */
package es.caldevo.matchpoint.library.Alerta;

public class Alerta {

    private String idAlerta;
    private String alert;
    private String titulo;
    private String messageContent;
    private String messageType;
    private String idPartida;
    private String fecha;
    private String guid;

    /**
     * Every parameter is a String, so arguments passed in the wrong position still compile and end
     * up in the wrong fields.
     */
    public Alerta(
            String idAlerta,
            String alert,
            String titulo,
            String messageContent,
            String messageType,
            String idPartida,
            String fecha,
            String guid
    ) {
        this.idAlerta = idAlerta;
        this.alert = alert;
        this.titulo = titulo;
        this.messageContent = messageContent;
        this.messageType = messageType;
        this.idPartida = idPartida;
        this.fecha = fecha;
        this.guid = guid;
    }


    public String GetTitulo() {
        return titulo;
    }

    public String GetMessageType() {
        return messageType;
    }

    public String GetMessageContent() {
        return messageContent;
    }

    public String GetIdPartida() {
        return idPartida;
    }

    /**
     * The date is kept as text exactly as supplied, so any parsing or formatting is left to the
     * caller.
     */
    public String GetFecha() {
        return fecha;
    }

    public String GetAlert() { return alert; }

    public String GetIdAlerta() {return idAlerta;}

    public String GetGuid() { return  guid;}
}
