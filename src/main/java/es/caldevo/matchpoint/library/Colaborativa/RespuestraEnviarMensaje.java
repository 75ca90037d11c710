/*
 * Holds the reply to sending a message: an entry id and its date-time as a string, both fixed at
 * construction.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class RespuestraEnviarMensaje {

    //region [ Constructor ]

    public RespuestraEnviarMensaje(int idMensaje, String fechaHora){
        // The constructor's idMensaje parameter is stored as idEntrada and read back through
        // getIdEntrada.
        this.idEntrada = idMensaje;
        this.fechaHora = fechaHora;
    }


    //endregion

    //region [ Propiedades ]

    private int idEntrada;

    private String fechaHora;

    //endregion

    //region [ Getters ]

    public int getIdEntrada(){
        return idEntrada;
    }

    public String getFechaHora(){
       return this.fechaHora;
    }

    //endregion

}
