/*
 * Holds one stored measurement of an exercise table: its id, the fechaHoraRegistro and valor as
 * text, and the ejecutadoSegunPreinscripcion flag.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

public class RegistroListadoMedicionesTablasEjercicios {
    private int idRegistroListadoMedicionesTablasEjercicios = 0;
    private String fechaHoraRegistro = "";
    private String valor = "";
    /**
     * Unlike the other fields this flag is package-private, so code in the same package can change
     * it after construction.
     */
    boolean ejecutadoSegunPreinscripcion = false;

    /**
     * The flag parameter comes before valor, the reverse of field order, and valor is stored as a
     * string without parsing.
     */
    public RegistroListadoMedicionesTablasEjercicios(int idRegistroListadoMedicionesTablasEjercicios,
                                                     String fechaHoraRegistro,
                                                     boolean ejecutadoSegunPreinscripcion,
                                                     String valor) {
        this.idRegistroListadoMedicionesTablasEjercicios = idRegistroListadoMedicionesTablasEjercicios;
        this.fechaHoraRegistro = fechaHoraRegistro;
        this.valor = valor;
        this.ejecutadoSegunPreinscripcion = ejecutadoSegunPreinscripcion;
    }

    public String getFechaHoraRegistro() {
        return fechaHoraRegistro;
    }

    public boolean isEjecutadoSegunPreinscripcion() {
        return ejecutadoSegunPreinscripcion;
    }

    public int getIdRegistroListadoMedicionesTablasEjercicios() {
        return idRegistroListadoMedicionesTablasEjercicios;
    }

    public String getValor() {
        return valor;
    }
}
