/*
 * Holds a resource's id, centro, image id and name for listings. toString returns the name.
 */
package es.caldevo.matchpoint.library.partidas;

public class RegistroListadoRecurso {
    private int id_Recurso;
    private String nombre;
    private int id_Imagen;
    private String centro;

    //region Propiedades Públicas
    public RegistroListadoRecurso(int id_Recurso, String centro, int id_Imagen, String nombre) {

        // The parameter order is id, centro, image id, nombre, which differs from the field order;
        // centro and nombre are both String, so swapping them compiles without notice.
        this.id_Recurso = id_Recurso;
        this.nombre = nombre;
        this.id_Imagen = id_Imagen;
        this.centro = centro;
    }
    public String GetNombre() {
        return nombre;
    }

    public int GetId_Imagen() {
        return id_Imagen;
    }

    public String GetCentro() {
        return centro;
    }

    public int GetId_Recurso() {
        return id_Recurso;
    }
    //endregion

    @Override
    public String toString() {
        // %1$s formats the first argument, so the result is the name, or the text "null" when
        // nombre is null.
        return String.format("%1$s", nombre);
    }


}
