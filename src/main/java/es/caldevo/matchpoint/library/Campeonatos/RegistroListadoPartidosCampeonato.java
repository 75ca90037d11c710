/*
 * One match from a championship calendar, holding the result, the per-manga result, the state, the
 * place, the schedule, the home and away sides and an id. Everything but the id is a string and is
 * stored as given.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Partido del calendario de un campeonato. strHorario lleva "fecha hora"; vistitante es el nombre
 * con que lo envía el servidor.
 */
public class RegistroListadoPartidosCampeonato {

    private String resultado;
    /**
     * Kept apart from resultado, so the overall result and its per-manga breakdown can be read
     * separately.
     */
    private String resultadoPorMangas;
    private String estado;
    private String lugar;
    private String strHorario;
    private String vistitante;
    private String local;
    private int id;

    public RegistroListadoPartidosCampeonato(String resultado, String resultadoPorMangas, String estado, String lugar,
                                             String strHorario, String vistitante, String local, int id) {
        this.resultado = resultado;
        this.resultadoPorMangas = resultadoPorMangas;
        this.estado = estado;
        this.lugar = lugar;
        this.strHorario = strHorario;
        this.vistitante = vistitante;
        this.local = local;
        this.id = id;
    }

    public String getResultado() {
        return resultado;
    }

    public String getResultadoPorMangas() {
        return resultadoPorMangas;
    }

    public String getEstado() {
        return estado;
    }

    public String getLugar() {
        return lugar;
    }

    public String getStrHorario() {
        return strHorario;
    }

    public String getVistitante() {
        return vistitante;
    }

    public String getLocal() {
        return local;
    }
}
