/*
 * Represents one entry in a group's file list: an id, a date-time string, a name, a type string
 * and a second id used for download. The constructor sets them and getters return them unchanged.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class RegistroListadoFicherosGrupoColaborativo {

    //region [ Constructor ]

    public RegistroListadoFicherosGrupoColaborativo( int idFichero,String strFechaHora, String nombre, String tipo, int idFicheroDescarga){

        this.idFichero = idFichero;
        this.strFechaHora = strFechaHora;
        this.nombre = nombre;
        this.tipo = tipo;
        this.idFicheroDescarga = idFicheroDescarga;

    }

    //endregion

    //region [ Propiedades ]

    private int idFichero;
    private String strFechaHora;
    private String nombre;
    private String tipo;

    /**
     * Kept apart from idFichero, so the list entry and the download can carry different ids; both
     * are plain ints with no check.
     */
    private int idFicheroDescarga;

    //endregion

    //region [ Getters ]

    public String getNombre(){
        return this.nombre;
    }

    public String getTipo(){ return this.tipo;}

    public String getStrFechaHora(){ return this.strFechaHora;}

    public int getIdFicheroDescarga(){
        return this.idFicheroDescarga;
    }

    public int getIdFichero(){
        return this.idFichero;
    }

    //endregion

}
