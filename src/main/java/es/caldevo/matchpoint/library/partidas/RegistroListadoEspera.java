/*
 * Holds one waiting-list row: an integer id plus date, start time, description and type, all kept
 * as strings exactly as passed to the constructor and read back through getters.
 */
package es.caldevo.matchpoint.library.partidas;

public class RegistroListadoEspera {
    private int id;
    private String strFecha;
    private String strHora_Inicio;
    private String descripcion;
    private String tipo;

    /**
     * Nothing is parsed or checked here, so a null or oddly formatted date or time string reaches
     * callers unchanged.
     */
    public RegistroListadoEspera(int id, String strFecha, String strHora_Inicio, String descripcion, String tipo) {
        this.id = id;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.descripcion = descripcion;
        this.tipo = tipo;
    }

    public String getStrFecha() {

        return strFecha;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getId() {
        return id;
    }


    public String getStrHora_Inicio() {
        return strHora_Inicio;
    }
}
