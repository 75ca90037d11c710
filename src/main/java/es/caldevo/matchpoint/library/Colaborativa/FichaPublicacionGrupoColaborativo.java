/*
 * Holds one publication of a collaborative group in full: its id, date-time as text, author,
 * title, and its content in two forms, plain and HTML. The single constructor sets every field and
 * getters expose them; with no setters, the object does not change after it is built.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class FichaPublicacionGrupoColaborativo {

    //region [ Constructor ]

    public FichaPublicacionGrupoColaborativo( int idPublicacion,
                                             String strFechaHora,
                                              String usuario,
                                             String titulo,
                                             String contenido,
                                              String contenidoHTML){

        this.idPublicacion = idPublicacion;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.titulo = titulo;
        this.contenido = contenido;
        // contenido and contenidoHTML are stored side by side without conversion; neither is
        // derived from the other, so they match only if the caller passes matching values.
        this.contenidoHTML = contenidoHTML;


    }

    //endregion

    //region [ Propiedades ]

    private int idPublicacion;
    private String strFechaHora;
    private String usuario;
    private String titulo;
    private String contenido;
    private String contenidoHTML;

    //endregion

    //region [ Getters ]

    public String getStrFechaHora(){return this.strFechaHora;}

    public String getUsuario(){ return this.usuario;}

    public int getIdPublicacion() { return this.idPublicacion;}

    public String getTitulo(){
        return this.titulo;
    }

    public String getContenido(){
        return this.contenido;
    }

    public String getContenidoHTML(){
        return this.contenidoHTML;
    }

    //endregion




}
