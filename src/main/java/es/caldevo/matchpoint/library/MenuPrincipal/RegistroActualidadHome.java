package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * News item for the home screen. textoAdicional defaults to an empty string but becomes null if
 * null is passed.
 */
public class RegistroActualidadHome extends VistaConImagen {


    private String textoAdicional = "";
    private int id_Noticia;
    private String tipo;
    private String fecha;
    private String texto;

    /**
     * Instantiates a new Registro actualidad home.
     *
     * @param id_Noticia      the id  noticia
     * @param tipo            the tipo
     * @param fecha           the fecha
     * @param texto           the texto
     * @param idImagen        the id imagen
     * @param textoAdicional  the texto adicional
     */
    public RegistroActualidadHome(int id_Noticia, String tipo, String fecha, String texto, int idImagen, String textoAdicional) {
        this.id_Noticia=id_Noticia;
        this.tipo=tipo;
        this.fecha=fecha;
        this.texto = texto;
        this.idImagen=idImagen;
        this.textoAdicional = textoAdicional;
    }

    /**
     * Get tipo string.
     *
     * @return the string
     */
    public String GetTipo() {
        return this.tipo;
    }

    /**
     * Get texto adicional string.
     *
     * @return the string
     */
    public String GetTextoAdicional() {
        return this.textoAdicional;
    }

    /**
     * Get texto string.
     *
     * @return the string
     */
    public String GetTexto() {
        return this.texto;
    }

    /**
     * Get id noticia int.
     *
     * @return the int
     */
    public int GetId_Noticia(){
        return this.id_Noticia;
    }

    /**
     * Get fecha string.
     *
     * @return the string
     */
    public String GetFecha(){
        return this.fecha;
    }
}
