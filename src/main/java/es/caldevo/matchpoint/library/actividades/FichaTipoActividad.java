/*
 * Describes one activity type by id, group id, display name and an array of day strings. toString
 * returns only the name, so the object prints as that name wherever it is shown through toString.
 */
package es.caldevo.matchpoint.library.actividades;

public class FichaTipoActividad {
    private int id;
    private String nombre;
    private String[] strDiasVistaActividad;
    private int idGrupo;

    /**
     * Arguments come as id, idGrupo, nombre and then the days, which differs from field order; the
     * two ints can be swapped without a compile error.
     */
    public FichaTipoActividad(int id, int idGrupo, String nombre, String[] strDiasVistaActividad){
        this.id = id;
        this.nombre = nombre;
        this.strDiasVistaActividad = strDiasVistaActividad;
        this.idGrupo = idGrupo;
    }

    public int GetId(){
        return id;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public String GetNombre(){
        return nombre;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] StrGetDiasVistaActividad() {return strDiasVistaActividad;}

    @Override
    public String toString() {
        return nombre;
    }
}
