/*
 * Bundles a centre's settings for matches: on/off switches for the match system, duration, all-day
 * search, opening matches, boards and sports, plus the day labels for the match view, a creation
 * warning message and two arrays of FichaCuadroPartidas. Every value comes in through the one
 * constructor and leaves through getters. With no setters, an instance changes only through writes
 * into the arrays it shares with callers.
 */
package es.caldevo.matchpoint.library.partidas;

public class ParametrosPartidasCentro {
    /**
     * These initial values never last, because the constructor assigns all eleven fields; a null
     * argument replaces false or the empty string.
     */
    private Boolean sistemaDePartidasHabilitado = false;
    private Boolean habilitarDuracion = false;
    private Boolean permitirBuscarPorTodoElDia = false;
    private String[] strDiasVistaVerPartidas;
    private String mensajeAlertaCreacionPartida = "";
    private Boolean mostrarMensajeAlertaCreacionPartida = false;
    private Boolean permitirAbrirPartidas = false;
    private Boolean habilitarCuadros=false;
    /**
     * Boolean.valueOf(false) returns the same cached Boolean.FALSE that the literal false
     * autoboxes to in the fields above.
     */
    private Boolean habilitarDeportes=Boolean.valueOf(false);
    private FichaCuadroPartidas[] cuadrosPartidas;
    /**
     * Same type as cuadrosPartidas; the two arrays are told apart only by their position in the
     * constructor.
     */
    private FichaCuadroPartidas[] deportesPartidas;

    /**
     * Parameter order differs from field order: both arrays come before habilitarCuadros and
     * habilitarDeportes. Each pair shares a type, so swapping either pair compiles without error.
     */
    public ParametrosPartidasCentro(Boolean sistemaDePartidasHabilitado, Boolean habilitarDuracion, Boolean permitirBuscarPorTodoElDia, String[] strDiasVistaVerPartidas, String mensajeAlertaCreacionPartida, Boolean mostrarMensajeAlertaCreacionPartida, Boolean permitirAbrirPartidas, FichaCuadroPartidas[] cuadrosPartidas, FichaCuadroPartidas[] deportesPartidas, Boolean habilitarCuadros, Boolean habilitarDeportes) {
        this.sistemaDePartidasHabilitado = sistemaDePartidasHabilitado;
        this.strDiasVistaVerPartidas = strDiasVistaVerPartidas;
        this.habilitarDuracion = habilitarDuracion;
        this.permitirBuscarPorTodoElDia = permitirBuscarPorTodoElDia;
        this.mensajeAlertaCreacionPartida = mensajeAlertaCreacionPartida;
        this.mostrarMensajeAlertaCreacionPartida = mostrarMensajeAlertaCreacionPartida;
        this.permitirAbrirPartidas = permitirAbrirPartidas;
        this.cuadrosPartidas = cuadrosPartidas;
        this.deportesPartidas = deportesPartidas;
        this.habilitarCuadros=habilitarCuadros;
        this.habilitarDeportes=habilitarDeportes;
    }

    public Boolean GetSistemaDePartidasHabilitado() {
        return sistemaDePartidasHabilitado;
    }

    public Boolean GetHabilitarDuracion() {
        return habilitarDuracion;
    }

    public Boolean GetPermitirBuscarPorTodoElDia() {
        return permitirBuscarPorTodoElDia;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes these settings.
     */
    public String[] StrGetDiasVistaVerPartidas(){
        return strDiasVistaVerPartidas;
    }

    public String GetMensajeAlertaCreacionPartida() {
        return mensajeAlertaCreacionPartida;
    }

    public Boolean GetPermitirAbrirPartidas() {
        return permitirAbrirPartidas;
    }

    public Boolean GetMostrarMensajeAlertaCreacionPartida() {
        return mostrarMensajeAlertaCreacionPartida;
    }

    public FichaCuadroPartidas[] getCuadrosPartidas() {
        return cuadrosPartidas;
    }

    public FichaCuadroPartidas[] getDeportesPartidas() {
        return deportesPartidas;
    }

    public Boolean getHabilitarDeportes() {
        return habilitarDeportes;
    }

    public Boolean getHabilitarCuadros() {
        return habilitarCuadros;
    }
}
