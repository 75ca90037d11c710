/*
 * A note posted on a championship: its content, its date as a string, and an id; only the content
 * and the date have getters.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Nota (anuncio) de un campeonato: contenido, fecha e identificador.
 */
public class RegistroListadoNotaCampeonato {

    private String contenido;
    private String fecha;
    private int id;

    public RegistroListadoNotaCampeonato(String contenido, String fecha, int id) {
        this.contenido = contenido;
        this.fecha = fecha;
        this.id = id;
    }

    public String getContenido() {
        return contenido;
    }

    public String getFecha() {
        return fecha;
    }
}
