/*
 * A championship group as listed: its display name and its id, both set once in the constructor
 * and read through getters.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Grupo de un campeonato: nombre e identificador.
 */
public class RegistroListadoGrupoCampeonato {

    private String nombre;
    private int idGrupo;

    public RegistroListadoGrupoCampeonato(String nombre, int idGrupo) {
        this.nombre = nombre;
        this.idGrupo = idGrupo;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdGrupo() {
        return idGrupo;
    }
}
