/*
 * Bundles the settings a screen needs to offer activity place booking: whether booking is locked,
 * whether the user has access, whether it is outside booking hours, and whether user lists may be
 * seen. It also carries the activity types, dates, groups and monitors to choose from. Everything
 * is set once in the constructor and read through getters.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;

import java.util.List;

public class FichaConfiguracionActividades {
    /**
     * The flags are primitive, but the constructor takes Boolean and unboxes on assignment, so a
     * null argument throws NullPointerException during construction.
     */
    private boolean sistemaDeReservaDePlazasBloqueado;
    private boolean tieneAccesoAlSistemaDeReservaDePlazas;
    private boolean fuera_Horario_Reserva;
    private List<FichaTipoActividad> actividades;
    private List<String> fechas;
    private List<RegistroListadoGrupo> grupos;
    private List<RegistroListadoMonitor> monitores;
    private boolean habilitadoVerListasUsuarios;
    /**
     * Parameter order differs from field order: actividades comes before fuera_Horario_Reserva,
     * and fechas follows it. Callers must match these positions, because adjacent Boolean
     * parameters can be swapped without a compile error.
     */
    public FichaConfiguracionActividades(Boolean sistemaDeReservaDePlazasBloqueado,
                                         Boolean tieneAccesoAlSistemaDeReservaDePlazas,
                                         List<FichaTipoActividad> actividades,
                                         Boolean fuera_Horario_Reserva, List<String> fechas,
                                         List<RegistroListadoGrupo> grupos,
                                         List<RegistroListadoMonitor> monitores,
                                         Boolean habilitadoVerListasUsuarios) {
        this.sistemaDeReservaDePlazasBloqueado = sistemaDeReservaDePlazasBloqueado;
        this.tieneAccesoAlSistemaDeReservaDePlazas = tieneAccesoAlSistemaDeReservaDePlazas;
        this.actividades = actividades;
        this.fuera_Horario_Reserva = fuera_Horario_Reserva;
        this.fechas = fechas;
        this.grupos = grupos;
        this.monitores = monitores;
        this.habilitadoVerListasUsuarios = habilitadoVerListasUsuarios;
    }

    /**
     * The primitive field is autoboxed on return, so these Boolean getters never return null.
     */
    public Boolean GetSistemaDeReservaDePlazasBloqueado(){
        return sistemaDeReservaDePlazasBloqueado;
    }

    public Boolean GetTieneAccesoAlSistemaDeReservaDePlazas(){
        return tieneAccesoAlSistemaDeReservaDePlazas;
    }

    /**
     * Each list getter hands back the same list object it received, so changes made by any holder
     * are seen by all.
     */
    public List<FichaTipoActividad> GetActividades(){
        return actividades;
    }

    public Boolean GetFuera_Horario_Reserva() {
        return fuera_Horario_Reserva;
    }


    public List<String> GetFechas() {
        return fechas;
    }


    public List<RegistroListadoGrupo> getGrupos() {
        return grupos;
    }

    public List<RegistroListadoMonitor> getMonitores() {
        return monitores;
    }

    public boolean isHabilitadoVerListasUsuarios() {
        return habilitadoVerListasUsuarios;
    }
}
