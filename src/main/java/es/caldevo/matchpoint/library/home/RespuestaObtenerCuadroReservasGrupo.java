/*
 * Holds one group of the grid response: a non-working flag, ids, descriptive strings and its list
 * of RespuestaObtenerCuadroReservasEntrada. All values are set once by the constructor. The
 * entradas field is package-private, so same-package code can reach it without the getter.
 */
package es.caldevo.matchpoint.library.home;

import java.util.List;

public class RespuestaObtenerCuadroReservasGrupo {
    /**
     * Capitalised field read through isInhabil; the constructor always assigns it.
     */
    private boolean Inhabil;
    private int idGrupo;

    private int id_Imagen;
    private String data1;
    private String data2;
    private String fecha;
    private String nombre;
    private String tipo;

    /**
     * No access modifier, so code in this package can read or replace it directly.
     */
    List<RespuestaObtenerCuadroReservasEntrada> entradas;

    /**
     * Five consecutive String parameters (data1, data2, fecha, nombre, tipo) mean swapped
     * arguments still compile, so callers must keep this exact order.
     */
    public RespuestaObtenerCuadroReservasGrupo(boolean inhabil,int idGrupo, int id_Imagen, String data1, String data2, String fecha, String nombre, String tipo, List<RespuestaObtenerCuadroReservasEntrada> entradas) {
        this.Inhabil = inhabil;
        this.id_Imagen = id_Imagen;
        this.data1 = data1;
        this.data2 = data2;
        this.fecha = fecha;
        this.nombre = nombre;
        this.tipo = tipo;
        this.entradas = entradas;
        // Assigned last, which is harmless because no field's value depends on another.
        this.idGrupo = idGrupo;
    }

    public boolean isInhabil() {
        return Inhabil;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public int getId_Imagen() {
        return id_Imagen;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * Returns the stored list itself, so edits through it change this group.
     */
    public List<RespuestaObtenerCuadroReservasEntrada> getEntradas() {
        return entradas;
    }
}
