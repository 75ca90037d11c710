/*
 * Represents one chat message in a group listing: message id, sender image id in the inherited
 * idImagen, date-time text, sender name, content and two Boolean markers, propios and esObjeto.
 * The two constructors differ only in an extra idUsuario argument; the shorter one leaves
 * idUsuario at its default 0. contenido and esObjeto have setters, so those can change after
 * construction.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoMensajesGrupoColaborativo extends VistaConImagen {

    //region [ Constructor ]

    public RegistroListadoMensajesGrupoColaborativo(int idMensaje,
                                                    int idImagen,
                                                    String strFechaHora,
                                                     String usuario,
                                                     String contenido,
                                                     Boolean propios,
                                                    Boolean esObjeto){

        super();
        this.idMensaje = idMensaje;
        super.idImagen = idImagen;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.contenido = contenido;
        this.propios = propios;
        this.esObjeto = esObjeto;
    }

    /**
     * Repeats the shorter constructor's assignments instead of delegating with this(...), so a new
     * field has to be assigned in both constructors.
     */
    public RegistroListadoMensajesGrupoColaborativo(int idMensaje,
                                                    int idImagen,
                                                    String strFechaHora,
                                                    String usuario,
                                                    String contenido,
                                                    Boolean propios,
                                                    Boolean esObjeto,
                                                    int idUsuario){

        super();
        this.idMensaje = idMensaje;
        super.idImagen = idImagen;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.contenido = contenido;
        this.propios = propios;
        this.esObjeto = esObjeto;
        this.idUsuario = idUsuario;
    }

    //endregion

    //region [ Propiedades ]

    private int idMensaje = 0;
    /**
     * Both constructors overwrite these String defaults, so they do not replace a null argument.
     */
    private String strFechaHora = "";
    private String usuario = "";
    private String contenido = "";
    /**
     * propios and esObjeto are Boolean objects: the false defaults are replaced by the
     * constructor's arguments, so passing null stores null, and unboxing that in a condition
     * throws NullPointerException.
     */
    private Boolean propios = false;
    private Boolean esObjeto = false;

    /**
     * Remains 0 when the seven-argument constructor is used, so that is what getIdUsuario returns
     * for such objects.
     */
    private int idUsuario = 0;

    //endregion

    //region [ Getters/Setters ]

    public String getContenido(){ return this.contenido;}

    public void setContenido(String contenido){
        this.contenido = contenido;
    }

    public String getUsuario(){
        return this.usuario;
    }

    public String getStrFechaHora(){
        return this.strFechaHora;
    }

    public int getIdMensaje(){
        return  this.idMensaje;
    }

    /**
     * Returns the inherited idImagen, set from the constructor's idImagen argument.
     */
    public int getId_Imagen_Usuario(){
        return this.idImagen;
    }

    public Boolean getPropios(){ return this.propios;}

    public Boolean GetEsObjeto(){ return this.esObjeto;}

    public void setEsObjeto(Boolean esObjeto){ this.esObjeto = esObjeto;}

    public int getIdUsuario(){
        return this.idUsuario;
    }

    //endregion

}
