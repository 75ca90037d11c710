/*
 * Describes one home-menu link: display text, type, url, image id, a height value and four
 * free-form extra strings. All are fixed at construction and exposed through getters only.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

public class RegistroListadoEnlaceMenuPrincipal {
    /**
     * This class does not interpret the four extra strings. It only stores them and returns them
     * unchanged.
     */
    private String datosAdicionales1;
    private String datosAdicionales2;
    private String datosAdicionales3;
    private String datosAdicionales4;

    private int id_Imagen;
    private String texto;
    private String tipo;
    private String url;
    private int alto;

    /**
     * Arguments go in this order: the four extra strings, then image id, texto, tipo, url and
     * alto. texto, tipo and url are consecutive Strings, so swapping any of them compiles without
     * error.
     */
    public RegistroListadoEnlaceMenuPrincipal(String datosAdicionales1,String datosAdicionales2,String datosAdicionales3,String datosAdicionales4, int id_Imagen,String texto,String tipo,String url, int alto){
        this.datosAdicionales1= datosAdicionales1;
        this.datosAdicionales2= datosAdicionales2;
        this.datosAdicionales3= datosAdicionales3;
        this.datosAdicionales4= datosAdicionales4;

        this.id_Imagen= id_Imagen;
        this.texto= texto;
        this.tipo= tipo;
        this.url= url;
        this.alto= alto;
    }


    public String getDatosAdicionales1() {
        return datosAdicionales1;
    }

    public String getDatosAdicionales2() {
        return datosAdicionales2;
    }

    public String getDatosAdicionales3() {
        return datosAdicionales3;
    }

    public String getDatosAdicionales4() {
        return datosAdicionales4;
    }



    public int getId_Imagen(){
        return id_Imagen;
    }

    public String getTexto(){
        return texto;
    }
    public String getTipo(){
        return tipo;
    }
    public String getUrl(){
        return url;
    }
    public int getAlto(){return alto;}

}
