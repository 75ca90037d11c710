/*
 * Represents one publication in a group's list in short form: id, date-time text, author and
 * title, without the content. Values are set once by the constructor and then only read through
 * getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class RegistroListadoPublicacionesGrupoColaborativo {

    //region [ Constructor ]

    public RegistroListadoPublicacionesGrupoColaborativo(int idPublicacion,
                                                      String strFechaHora,
                                                     String usuario,
                                                     String titulo){

        // Carries the same id, date-time, author and title as FichaPublicacionGrupoColaborativo,
        // which adds contenido and contenidoHTML.
        this.idPublicacion = idPublicacion;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.titulo = titulo;
    }

    //endregion

    //region [ Propiedades ]

    private int idPublicacion;
    private String strFechaHora;
    private String usuario;
    private String titulo;

    //endregion

    //region [ Getters ]

    public String getUsuario() {
        return usuario;
    }

    public String getTitulo(){
        return this.titulo;
    }

    public int getIdPublicacion(){ return this.idPublicacion;}

    public String getStrFechaHora(){ return this.strFechaHora;}

    //endregion

}
