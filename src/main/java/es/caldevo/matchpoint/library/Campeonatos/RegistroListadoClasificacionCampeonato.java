/*
 * Holds one row of a championship standings list: a name with its points, average, games played
 * and position, the group and championship ids, five flags for which columns to show, and won,
 * drawn and lost counts plus for and against totals for mangas and puntuacion. Each of the
 * nineteen fields is set by the single constructor and has its own getter and setter. Nothing is
 * computed or checked here, so values stay exactly as callers pass or set them.
 */
package es.caldevo.matchpoint.library.Campeonatos;

public class RegistroListadoClasificacionCampeonato {


    //region [ Propiedades ]

    private String nombre;
    private int puntos;
    /**
     * Stored as passed in; it is never derived from the mangas or puntuacion totals, so it can
     * disagree with them.
     */
    private int average;
    private int partidosJugados;
    /**
     * Rank chosen by the caller; the class does not sort or compare rows, so two rows can carry
     * the same posicion.
     */
    private int posicion;

    /**
     * Group and championship ids are carried with the row as plain ints; nothing here checks that
     * they point to existing records.
     */
    private int idGrupo;
    private int idCampeonato;

    /**
     * The five display flags only record which columns a caller should show; the numeric fields
     * are filled the same way whatever the flags hold.
     */
    private boolean mostrarMangas;
    private boolean mostrarPuntuacion;

    private boolean mostrarPuntos;
    private boolean mostrarPartidos;
    private boolean mostrarPartidosEmpatados;

    /**
     * partidosJugados is not tied to these three: for example 5 won, 2 drawn and 1 lost can sit
     * beside partidosJugados 7, because no sum is taken.
     */
    private int partidosGanados;
    private int partidosEmpatados;
    private int partidosPerdidos;
    /**
     * Each for and against pair is kept as two separate counts with no difference stored, so
     * mangasAFavor 6 and mangasEnContra 4 remain 6 and 4 rather than a single +2.
     */
    private int mangasAFavor;
    private int mangasEnContra;
    private int puntuacionAFavor;
    private int puntuacionEnContra;

    //endregion

    //region [ Constructores ]

    public RegistroListadoClasificacionCampeonato(String nombre,
                                                  int puntos,
                                                  int average,
                                                  int partidosJugados,
                                                  int posicion,
                                                  int idGrupo,
                                                  int idCampeonato,
                                                  boolean mostrarMangas,
                                                  boolean mostrarPuntuacion,
                                                  boolean mostrarPuntos,
                                                  boolean mostrarPartidos,
                                                  boolean mostrarPartidosEmpatados,
                                                  int partidosGanados,
                                                  int partidosEmpatados,
                                                  int partidosPerdidos,
                                                  int mangasAFavor,
                                                  int mangasEnContra,
                                                  int puntuacionAFavor,
                                                  int puntuacionEnContra){

        // Each parameter goes into the field of the same name. A String and six ints come before
        // five booleans and seven more ints, so swapping two neighbouring arguments of the same
        // type still compiles and puts values in the wrong columns.
        this.nombre = nombre;
        this.puntos = puntos;
        this.average = average;
        this.partidosJugados = partidosJugados;
        this.posicion = posicion;

        this.idGrupo = idGrupo;
        this.idCampeonato = idCampeonato;

        this.mostrarMangas = mostrarMangas;
        this.mostrarPuntuacion = mostrarPuntuacion;
        this.mostrarPuntos = mostrarPuntos;
        this.mostrarPartidos = mostrarPartidos;
        this.mostrarPartidosEmpatados = mostrarPartidosEmpatados;

        this.partidosGanados = partidosGanados;
        this.partidosEmpatados = partidosEmpatados;
        this.partidosPerdidos = partidosPerdidos;
        this.mangasAFavor = mangasAFavor;
        this.mangasEnContra = mangasEnContra;
        this.puntuacionAFavor = puntuacionAFavor;
        this.puntuacionEnContra = puntuacionEnContra;

    }

    //endregion

    //region [ Getters/Setters ]

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public int getIdCampeonato() {
        return idCampeonato;
    }

    public void setIdCampeonato(int idCampeonato) {
        this.idCampeonato = idCampeonato;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(int idGrupo) {
        this.idGrupo = idGrupo;
    }

    public int getPartidosJugados() {
        return partidosJugados;
    }

    /**
     * Changes only this count; the won, drawn and lost setters do not touch it, and it does not
     * touch them.
     */
    public void setPartidosJugados(int partidosJugados) {
        this.partidosJugados = partidosJugados;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getPuntos() {
        return puntos;
    }

    /**
     * Changing puntos leaves posicion as it was; a caller that re-ranks rows must call setPosicion
     * itself.
     */
    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isMostrarMangas(){
        return mostrarMangas;
    }

    public void setMostrarMangas(boolean mostrarMangas){
        this.mostrarMangas = mostrarMangas;
    }

    public boolean isMostrarPartidos(){
        return mostrarPartidos;
    }

    public void setMostrarPartidos(boolean mostrarPartidos){
        this.mostrarPartidos = mostrarPartidos;
    }

    public boolean isMostrarPartidosEmpatados(){
        return mostrarPartidosEmpatados;
    }

    public void setMostrarPartidosEmpatados(boolean mostrarPartidosEmpatados){
        this.mostrarPartidosEmpatados = mostrarPartidosEmpatados;
    }

    public boolean isMostrarPuntos(){
        return mostrarPuntos;
    }

    public void setMostrarPuntos(boolean mostrarPuntos){
        this.mostrarPuntos = mostrarPuntos;
    }

    public boolean isMostrarPuntuacion(){
        return mostrarPuntuacion;
    }

    public void setMostrarPuntuacion(boolean mostrarPuntuacion){
        this.mostrarPuntuacion = mostrarPuntuacion;
    }

    public int getMangasAFavor() {
        return mangasAFavor;
    }

    public void setMangasAFavor(int mangasAFavor) {
        this.mangasAFavor = mangasAFavor;
    }

    public int getMangasEnContra() {
        return mangasEnContra;
    }

    public void setMangasEnContra(int mangasEnContra) {
        this.mangasEnContra = mangasEnContra;
    }

    public int getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(int partidosEmpatados) {
        this.partidosEmpatados = partidosEmpatados;
    }

    public int getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(int partidosGanados) {
        this.partidosGanados = partidosGanados;
    }

    public int getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(int partidosPerdidos) {
        this.partidosPerdidos = partidosPerdidos;
    }

    public int getPuntuacionAFavor() {
        return puntuacionAFavor;
    }

    public void setPuntuacionAFavor(int puntuacionAFavor) {
        this.puntuacionAFavor = puntuacionAFavor;
    }

    public int getPuntuacionEnContra() {
        return puntuacionEnContra;
    }

    public void setPuntuacionEnContra(int puntuacionEnContra) {
        this.puntuacionEnContra = puntuacionEnContra;
    }

    //endregion

}
