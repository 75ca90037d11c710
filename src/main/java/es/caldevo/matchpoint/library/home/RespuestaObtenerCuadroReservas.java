/*
 * Top level of the reservations grid response: groups of type RespuestaObtenerCuadroReservasGrupo
 * (each holding its entries), a list of date strings, the grid id, and its date fields and name.
 * Only fechas can be replaced after construction, through setFechas.
 */
package es.caldevo.matchpoint.library.home;

import java.util.List;

public class RespuestaObtenerCuadroReservas {
    /**
     * Stored by reference; getGrupos returns the same list.
     */
    private List<RespuestaObtenerCuadroReservasGrupo> grupos;
    private List<String> fechas;
    private int idCuadro;
    private String maxFecha;
    private String fecha;
    private String nombre;

    public RespuestaObtenerCuadroReservas(List<RespuestaObtenerCuadroReservasGrupo> grupos, List<String> fechas, int idCuadro, String maxFecha, String fecha, String nombre) {
        this.grupos = grupos;
        this.fechas = fechas;
        this.idCuadro = idCuadro;
        this.maxFecha = maxFecha;
        this.fecha = fecha;
        this.nombre = nombre;
    }


    public List<RespuestaObtenerCuadroReservasGrupo> getGrupos() {
        return grupos;
    }

    public List<String> getFechas() {
        return fechas;
    }

    public int getIdCuadro() {
        return idCuadro;
    }

    public String getMaxFecha() {
        return maxFecha;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Replaces the reference; anyone still holding the old list keeps the old contents.
     */
    public void setFechas(List<String> fechas){
        this.fechas = fechas;
    }
}
