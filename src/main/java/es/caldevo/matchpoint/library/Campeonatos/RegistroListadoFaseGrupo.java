package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Fase de un grupo de campeonato: su número y su descripción.
 */
public class RegistroListadoFaseGrupo {

    private String descripcion;
    /**
     * The number and description are stored as given; only the description is shown in lists.
     */
    private int numero;

    public RegistroListadoFaseGrupo(String descripcion, int numero) {
        this.descripcion = descripcion;
        this.numero = numero;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getNumero() {
        return numero;
    }

    /**
     * Muestra la descripción de la fase cuando el registro se lista en un Spinner.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
