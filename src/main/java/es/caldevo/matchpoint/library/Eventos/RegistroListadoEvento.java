/*
 * Holds one row of an events listing: a date string, a title, an image id and the client's sign-up
 * state, with id and idImagen kept in inherited VistaConImagen fields. It carries the same three
 * sign-up flags as FichaEvento, but no type, content or start and end dates.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoEvento extends VistaConImagen {

    private String titulo;
    private String strFecha;
    private boolean estaClienteApuntado;
    private boolean puedeApuntarse;
    private boolean puedeDesapuntarse;

    public RegistroListadoEvento(int id, String strFecha, String titulo, int idImagen,boolean estaClienteApuntado,boolean puedeApuntarse,boolean puedeDesapuntarse) {
        this.id=id;
        this.titulo=titulo;
        this.idImagen=idImagen;
        this.strFecha=strFecha;
        this.estaClienteApuntado=estaClienteApuntado;
        this.puedeApuntarse=puedeApuntarse;
        this.puedeDesapuntarse= puedeDesapuntarse;
    }

    @SuppressWarnings("unused")
	public String GetFecha() {
        return this.strFecha;
    }


    @SuppressWarnings("unused")
	public String GetTitulo() {
        return this.titulo;
    }

    public boolean GetEstaClienteApuntado(){return this.estaClienteApuntado;}
    public boolean GetPuedeApuntarse(){return this.puedeApuntarse;}
    public boolean GetPuedeDesapuntarse(){return this.puedeDesapuntarse;}

    /**
     * Only the signed-up flag changes here. The two permission flags keep their constructor
     * values.
     */
    public void setEstaClienteApuntado(boolean estaClienteApuntado){
        this.estaClienteApuntado= estaClienteApuntado;
    }
}
