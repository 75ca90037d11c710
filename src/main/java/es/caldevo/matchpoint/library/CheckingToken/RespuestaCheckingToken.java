/*
 * Carries the result of a token check: whether it succeeded, an error text, additional and general
 * information, a user string and an image id stored in the inherited idImagen. All values are set
 * by the single constructor and read through getters; no getter for the image id is declared in
 * this class.
 */
package es.caldevo.matchpoint.library.CheckingToken;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RespuestaCheckingToken extends VistaConImagen {

    //region [ Constructores ]

    public RespuestaCheckingToken( String datosAdicionales, String error, boolean esCorrecto, int idImagen,String infoGeneral, String usuario ){

        this.datosAdicionales = datosAdicionales;
        this.error = error;
        this.esCorrecto = esCorrecto;
        super.idImagen = idImagen;
        this.infoGeneral = infoGeneral;
        this.usuario = usuario;

    }

    //endregion

    //region [ Propiedades ]

    private String datosAdicionales;
    private String error;
    /**
     * esCorrecto and error are stored independently; nothing forces error to be empty when
     * esCorrecto is true.
     */
    private boolean esCorrecto;
    private String infoGeneral;
    private String usuario;

    //endregion

    //region [ Getters ]

    public String getError(){
        return this.error;
    }

    public boolean isEsCorrecto(){
        return this.esCorrecto;
    }

    public String getDatosAdicionales(){
        return this.datosAdicionales;
    }

    public String getInfoGeneral(){
        return this.infoGeneral;
    }

    public String getUsuario(){
        return this.usuario;
    }

    //endregion

}
