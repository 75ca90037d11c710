package es.caldevo.matchpoint.library.home;

/**
 * Modalidad (reserva, partida...) que ofrece una hora de un recurso del cuadro de reservas.
 */
public class ModalidadHoraOpcionesRecursoDesdeCuadroReservas {

    private int idModalidad;
    private String nombre;

    public ModalidadHoraOpcionesRecursoDesdeCuadroReservas(int idModalidad, String nombre) {
        this.idModalidad = idModalidad;
        this.nombre = nombre;
    }

    public int getIdModalidad() {
        return idModalidad;
    }

    public String getNombre() {
        return nombre;
    }
}
