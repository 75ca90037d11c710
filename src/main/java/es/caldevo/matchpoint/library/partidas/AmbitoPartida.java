/*
 * Mutable settings for a match's scope: privacy, friends-only, whether it counts for the ranking,
 * and the level and gender limits. It is created with the implicit no-argument constructor and
 * filled through setters.
 */
package es.caldevo.matchpoint.library.partidas;

public class AmbitoPartida {
    private boolean privada=false;
    private boolean soloAmigos=false;
    private boolean puntuaRanking=false;

    private boolean todosNiveles=false;
    private String nivelMin="";
    private String nivelMax="";
    private String genero="";

    public boolean isPrivada() {
        return privada;
    }

    public boolean isSoloAmigos() {
        return soloAmigos;
    }

    public boolean isPuntuaRanking() {
        return puntuaRanking;
    }

    public boolean isTodosNiveles() {
        return todosNiveles;
    }

    public String getNivelMin() {
        return nivelMin;
    }

    public String getNivelMax() {
        return nivelMax;
    }

    public String getGenero() {
        return genero;
    }

    public void setPrivada(boolean privada) {
        this.privada = privada;
    }

    public void setSoloAmigos(boolean soloAmigos) {
        this.soloAmigos = soloAmigos;
    }

    public void setPuntuaRanking(boolean puntuaRanking) {
        this.puntuaRanking = puntuaRanking;
    }

    public void setTodosNiveles(boolean todosNiveles) {
        this.todosNiveles = todosNiveles;
    }

    public void setNivelMin(String nivelMin) {
        this.nivelMin = nivelMin;
    }

    public void setNivelMax(String nivelMax) {
        this.nivelMax = nivelMax;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }
}
