/*
 * Holds one time option: duration, start and end as strings, and the modalities offered at that
 * time. The fields are package-private, so same-package code can read them without the getters.
 */
package es.caldevo.matchpoint.library.home;

import java.util.List;

public class HoraOpcionesRecursoDesdeCuadroReservas {
    String duracion;
    String hora_Fin;
    String hora_Inicio;
    /**
     * Stored and returned by reference, so changes made through getModalidades affect this object.
     */
    List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> modalidades;

    /**
     * End time comes before start time in the parameters; swapping them compiles without error.
     */
    public HoraOpcionesRecursoDesdeCuadroReservas(String duracion, String hora_Fin, String hora_Inicio, List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> modalidades) {
        this.duracion = duracion;
        this.hora_Fin = hora_Fin;
        this.hora_Inicio = hora_Inicio;
        this.modalidades = modalidades;
    }

    public String getDuracion() {
        return duracion;
    }

    public String getHora_Fin() {
        return hora_Fin;
    }

    public String getHora_Inicio() {
        return hora_Inicio;
    }

    public List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> getModalidades() {
        return modalidades;
    }
}
