package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Elemento del carrusel de la pantalla principal: imagen, objeto al que lleva, tipo, texto y
 * dirección.
 */
public class RegistroSliderHome extends VistaConImagen {

    private int id_Objeto;
    private String tipo;
    private String texto;
    private String url;

    public RegistroSliderHome(int idImagen, int id_Objeto, String tipo, String texto, String url) {
        this.idImagen = idImagen;
        this.id_Objeto = id_Objeto;
        this.tipo = tipo;
        this.texto = texto;
        this.url = url;
    }

    public int GetId_Objeto() {
        return id_Objeto;
    }

    public String GetTipo() {
        return tipo;
    }

    public String GetTexto() {
        return texto;
    }

    public String GetUrl() {
        return url;
    }
}
