/*
 * Pairs a yes-or-no answer on whether the user may book with an error text, both fixed at
 * construction and read through two getters.
 */
package es.caldevo.matchpoint.library.reservas;

public class InformacionSiUsuarioPuedeReservar {
    private boolean puedeReservar;
    private String error;

    public InformacionSiUsuarioPuedeReservar(boolean puedeReservar, String error) {
        this.puedeReservar = puedeReservar;
        this.error = error;
    }

    public boolean isPuedeReservar() {
        return puedeReservar;
    }

    public String getError() {
        return error;
    }
}
