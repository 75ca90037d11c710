/*
 * Request object for fetching a court booking's information sheet. It carries the resource, the
 * modality, the date and time window, an optional promotional code, the chosen products and the
 * invitees. The constructor stores each value as given and the getters return them unchanged.
 * There are no setters, but both lists are the caller's own references, so later changes to them
 * show through here.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.List;

public class PeticionObtenerFichaInformacionPistaReserva {
    /**
     * Date and times stay as strings; nothing here parses or checks their format, so an empty or
     * malformed value passes straight through.
     */
    private String strfecha;
    private String strhoraFin;
    private String strhoraInicio;
    private String codigoPromocional;
    private List<Invitado> invitados;
    private List<Producto> productosSeleccionados;
    private int idRecurso;
    private int idModalidad;

    /**
     * Argument order differs from field order: ids first, then date, start time, end time, code,
     * products, invitees. Swapping the two time strings or the two int ids still compiles, so
     * check call sites when editing.
     */
    public PeticionObtenerFichaInformacionPistaReserva(int idRecurso, int idModalidad, String strfecha,
                                                       String strhoraInicio, String strhoraFin,
                                                       String codigoPromocional, List<Producto> productosSeleccionados,
                                                       List<Invitado> invitados){
        this.idRecurso = idRecurso;
        this.idModalidad = idModalidad;
        this.strfecha = strfecha;
        this.strhoraInicio = strhoraInicio;
        this.strhoraFin = strhoraFin;
        this.codigoPromocional = codigoPromocional;
        this.productosSeleccionados = productosSeleccionados;
        this.invitados = invitados;
    }

    public int getIdModalidad() {
        return idModalidad;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

    public List<Invitado> getInvitados() {
        return invitados;
    }

    public List<Producto> getProductosSeleccionados() {
        return productosSeleccionados;
    }

    public String getCodigoPromocional() {
        return codigoPromocional;
    }

    public String getStrfecha() {
        return strfecha;
    }

    public String getStrhoraFin() {
        return strhoraFin;
    }

    public String getStrhoraInicio() {
        return strhoraInicio;
    }
}
