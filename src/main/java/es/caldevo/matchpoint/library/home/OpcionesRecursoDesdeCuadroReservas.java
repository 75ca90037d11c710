/*
 * Holds a resource with its centre, description, image id, resource id and name, plus a list of
 * HoraOpcionesRecursoDesdeCuadroReservas. Each of those holds its own modalities, giving a
 * three-level tree. All values are fixed by the constructor, and there are no setters.
 */
package es.caldevo.matchpoint.library.home;

import java.util.List;

public class OpcionesRecursoDesdeCuadroReservas {

    private String centro;
    private String descripcion;
    /**
     * The getter returns the caller's list itself, so edits through it change this object.
     */
    private List<HoraOpcionesRecursoDesdeCuadroReservas> horas;
    private int id_Imagen;
    private int id_Recurso;
    private String recurso;

    /**
     * Two adjacent ints and several Strings; swapped arguments compile silently.
     */
    public OpcionesRecursoDesdeCuadroReservas(String centro, String descripcion, List<HoraOpcionesRecursoDesdeCuadroReservas> horas, int id_Imagen, int id_Recurso, String recurso) {
        this.centro = centro;
        this.descripcion = descripcion;
        this.horas = horas;
        this.id_Imagen = id_Imagen;
        this.id_Recurso = id_Recurso;
        this.recurso = recurso;
    }

    public String getCentro() {
        return centro;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public List<HoraOpcionesRecursoDesdeCuadroReservas> getHoras() {
        return horas;
    }

    public int getId_Imagen() {
        return id_Imagen;
    }

    public int getId_Recurso() {
        return id_Recurso;
    }

    public String getRecurso() {
        return recurso;
    }
}
