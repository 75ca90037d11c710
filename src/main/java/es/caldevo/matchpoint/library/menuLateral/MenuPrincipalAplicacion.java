/*
 * Holds the availability flags for the main menu entries and five numbered links, each link with
 * its own flag. Everything is supplied at once through one constructor and read back through
 * getters. There are no setters, so after construction only same-package code can change anything,
 * by writing the five enlace flags directly, since those lack the private modifier. Flags and
 * links are stored independently: nothing ties disponibleEnlace1 to enlace1, so a true flag can
 * sit beside a null link, and the reverse.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.Enlace_publi;

public class MenuPrincipalAplicacion {
    /**
     * The false initializers never survive, because the only constructor assigns every field; a
     * caller passing null gets null back from the getter rather than false.
     */
    private Boolean disponibleAgenda=false;
    private Boolean disponibleActualidad=false;
    private Boolean disponibleReservas=false;
    private Boolean disponiblePartidas=false;
    private Boolean disponibleCirculo=false;
    private Boolean disponibleRanking=false;
    private Boolean disponibleCampeonatos=false;
    private Boolean disponibleActividades=false;
    private Boolean disponibleCentros=false;
    private Boolean disponibleEventos=false;
    private Boolean disponibleCarnet=false;
    private Boolean disponibleInfoCentro=false;
    private Boolean disponiblePerfil=false;
    private Boolean disponibleEntornoColaborativo=false;

    /**
     * These five flags have package-level access instead of private, so classes in menuLateral can
     * read or overwrite them without going through the getters.
     */
    Boolean disponibleEnlace1=false;
    Boolean disponibleEnlace2=false;
    Boolean disponibleEnlace3=false;
    Boolean disponibleEnlace4=false;
    Boolean disponibleEnlace5=false;
    private Enlace_publi enlace1, enlace2, enlace3, enlace4, enlace5;

    /**
     * All arguments are positional and most share the Boolean type, so swapping two of them still
     * compiles. They must follow this exact order, which differs from the order of the getters
     * below. Null is accepted for any argument and stored as given.
     */
    public MenuPrincipalAplicacion(Boolean disponibleAgenda, Boolean disponibleActualidad, Boolean disponibleReservas, Boolean disponiblePartidas, Boolean disponibleCirculo,
                                   Boolean disponibleRanking, Boolean disponibleCampeonatos, Boolean disponibleActividades, Boolean disponibleCentros, Boolean disponibleEventos,
                                   Boolean disponibleCarnet, Boolean disponibleInfoCentro, Boolean disponiblePerfil, Boolean disponibleEntornoColaborativo, Boolean disponibleEnlace1,
                                   Boolean disponibleEnlace2, Boolean disponibleEnlace3, Boolean disponibleEnlace4, Boolean disponibleEnlace5,
                                   Enlace_publi enlace1, Enlace_publi enlace2, Enlace_publi enlace3, Enlace_publi enlace4, Enlace_publi enlace5
    ) {
        this.disponibleAgenda = disponibleAgenda;
        this.disponibleActualidad = disponibleActualidad;
        this.disponibleReservas = disponibleReservas;
        this.disponiblePartidas = disponiblePartidas;
        this.disponibleCirculo = disponibleCirculo;
        this.disponibleRanking = disponibleRanking;
        this.disponibleCampeonatos = disponibleCampeonatos;
        this.disponibleActividades = disponibleActividades;
        this.disponibleCentros = disponibleCentros;
        this.disponibleEventos = disponibleEventos;
        this.disponibleCarnet = disponibleCarnet;
        this.disponibleInfoCentro = disponibleInfoCentro;
        this.disponiblePerfil = disponiblePerfil;
        this.disponibleEntornoColaborativo = disponibleEntornoColaborativo;
        this.disponibleEnlace1 = disponibleEnlace1;
        this.disponibleEnlace2 = disponibleEnlace2;
        this.disponibleEnlace3 = disponibleEnlace3;
        this.disponibleEnlace4 = disponibleEnlace4;
        this.disponibleEnlace5 = disponibleEnlace5;
        this.enlace1 = enlace1;
        this.enlace2 = enlace2;
        this.enlace3 = enlace3;
        this.enlace4 = enlace4;
        this.enlace5 = enlace5;

    }

    /**
     * Returns the boxed value; using it directly in an if or with ! unboxes it and throws
     * NullPointerException when the constructor received null. The same holds for every Boolean
     * getter here.
     */
    public Boolean getDisponibleReservas() {
        return disponibleReservas;
    }

    public Boolean getDisponibleRanking() {
        return disponibleRanking;
    }

    public Boolean getDisponiblePerfil() {
        return disponiblePerfil;
    }

    public Boolean getDisponiblePartidas() {
        return disponiblePartidas;
    }

    public Boolean getDisponibleInfoCentro() {
        return disponibleInfoCentro;
    }

    public Boolean getDisponibleEventos() {
        return disponibleEventos;
    }

    public Boolean getDisponibleCirculo() {
        return disponibleCirculo;
    }

    public Boolean getDisponibleCentros() {
        return disponibleCentros;
    }

    public Boolean getDisponibleCarnet() {
        return disponibleCarnet;
    }

    public Boolean getDisponibleCampeonatos() {
        return disponibleCampeonatos;
    }

    public Boolean getDisponibleAgenda() {
        return disponibleAgenda;
    }

    public Boolean getDisponibleActualidad() {
        return disponibleActualidad;
    }

    public Boolean getDisponibleActividades() {
        return disponibleActividades;
    }

    public Boolean getDisponibleEntornoColaborativo() {
        return disponibleEntornoColaborativo;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every other
     * holder of this menu object.
     */
    public Enlace_publi getEnlace1() {
        return enlace1;
    }

    public Enlace_publi getEnlace2() {
        return enlace2;
    }

    public Enlace_publi getEnlace3() {
        return enlace3;
    }

    public Enlace_publi getEnlace4() {
        return enlace4;
    }

    public Enlace_publi getEnlace5() {
        return enlace5;
    }

    /**
     * Each enlace flag getter is independent of the matching getEnlaceN, so relying on a true flag
     * alone can still reach a null enlace.
     */
    public Boolean getDisponibleEnlace1() { return disponibleEnlace1; }

    public Boolean getDisponibleEnlace2() { return disponibleEnlace2; }

    public Boolean getDisponibleEnlace3() { return disponibleEnlace3; }

    public Boolean getDisponibleEnlace4() { return disponibleEnlace4; }

    public Boolean getDisponibleEnlace5() { return disponibleEnlace5; }
}
