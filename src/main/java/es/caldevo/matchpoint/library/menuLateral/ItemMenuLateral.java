/*
 * Holds the data for one side-menu row: label, icon name, a link flag and the link's icon name,
 * plus id and idImagen inherited from VistaConImagen. The three constructors cover the member row,
 * plain rows and link rows. SetId then assigns the id that chooses the action.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.VistaConImagen;

public class ItemMenuLateral extends VistaConImagen {

    private boolean esEnlace;
    /**
     * The strings default to empty, so getters return "" for values a constructor does not set.
     */
    private String nombreIconoEnlace="";
    private String texto="";
    private String nombreIcono="";

    //USADO SOLO PARA EL SOCIO
    public ItemMenuLateral(int id, String textoSocio , String nombreIcono , int resourceLogoClub ) {
        // Only this constructor sets idImagen. It leaves esEnlace false and nombreIconoEnlace
        // empty.
        this.id = id;
        this.texto = textoSocio;
        this.nombreIcono = nombreIcono;
        this.idImagen = resourceLogoClub;
    }
    //------------------------------------------

    public ItemMenuLateral(String texto, String nombreIcono) {
        this.esEnlace = false;
        this.texto = texto;
        this.nombreIcono = nombreIcono;
    }

    public ItemMenuLateral(String texto, String nombreIcono, boolean esEnlace, String nombreIconoEnlace) {
        this.texto = texto;
        this.nombreIcono = nombreIcono;
        this.esEnlace = esEnlace;
        this.nombreIconoEnlace = nombreIconoEnlace;
    }

    //Asigna el identificador del item
    public void SetId(int id) {
        this.id = id;
    }

    public String getNombreIcono() {
        return nombreIcono;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isEsEnlace() {
        return esEnlace;
    }

    public String getNombreIconoEnlace() {
        return nombreIconoEnlace;
    }
}
