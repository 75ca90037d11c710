/*
 * Holds one event's detail: its type, title, content, three date strings and the client's sign-up
 * state, with id and idImagen stored in fields inherited from VistaConImagen. Everything is set in
 * the constructor and read through getters. Only the signed-up flag can change later, through
 * setEstaClienteApuntado.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaEvento extends VistaConImagen {
	/**
	 * tipo, titulo and contenido start as empty strings, but the constructor overwrites them with
	 * whatever it receives, null included.
	 */
	private String tipo="";
	private String titulo="";
	private String contenido="";
	/**
	 * The three dates are kept as strings, with no parsing or checking here.
	 */
	private String strFecha;
    private String strFechaInicioEvento;
    private String strFechaFinEvento;
    private boolean estaClienteApuntado;
    private boolean puedeApuntarse;
    private boolean puedeDesapuntarse;


	public FichaEvento(int id, String tipo, String strFecha, String strFechaInicioEvento, String strFechaFinEvento, String titulo, String contenido, int idImagen, boolean estaClienteApuntado, boolean puedeApuntarse, boolean puedeDesapuntarse) {
		this.id=id;
		this.tipo=tipo;
		this.titulo=titulo;
		this.contenido=contenido;
		this.idImagen=idImagen;
		this.strFecha=strFecha;
        this.strFechaInicioEvento=strFechaInicioEvento;
        this.strFechaFinEvento=strFechaFinEvento;
        this.estaClienteApuntado=estaClienteApuntado;
        this.puedeApuntarse=puedeApuntarse;
        this.puedeDesapuntarse= puedeDesapuntarse;
	}
	
	public String GetTipo() {
		return this.tipo;
	}
	
	public String GetFecha() {
		return this.strFecha;
	}

    public String GetFechaInicioEvento() {
        return this.strFechaInicioEvento;
    }

    public String GetFechaFinEvento() {
        return this.strFechaFinEvento;
    }


    public String GetTitulo() {
		return this.titulo;
	}
    public String GetContenido() {
		return this.contenido;
	}

    public boolean GetEstaClienteApuntado(){return this.estaClienteApuntado;}
    public boolean GetPuedeApuntarse(){return this.puedeApuntarse;}
    public boolean GetPuedeDesapuntarse(){return this.puedeDesapuntarse;}

    /**
     * Only the signed-up flag changes. puedeApuntarse and puedeDesapuntarse keep their constructor
     * values, so they can disagree with it until a new FichaEvento is built.
     */
    public void setEstaClienteApuntado(boolean estaClienteApuntado){
        this.estaClienteApuntado= estaClienteApuntado;
    }

}
