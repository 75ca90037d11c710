/*
 * Carries a snapshot of one match on a court: centre and court, date and times, level range, the
 * players of both teams, payment options, price and balance, and flags saying which actions are
 * allowed. Every value except two arrives through the single constructor and is read back through
 * getters that return it exactly as stored, with no computation or checks. Only the level fields,
 * the balance, the two waiting-list flags and the voucher-payment flag can change afterwards,
 * through setters.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;

import java.util.Date;
import java.util.List;

/**
 * Extends VistaConImagen, which supplies the id and idImagen fields the constructor assigns
 * without declaring them here.
 */
public class FichaInformacionPistaPartida extends VistaConImagen {

    private int idRecurso = 0;
    private int idCentro = 0;
    private int idDeporte = 0;
    private String recurso = "";
    private String nombreCentro = "";
    private String tipoPista = "";
    /**
     * The Boolean flags are wrapper objects, so a null passed to the constructor is stored as is.
     * The getter then returns null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean cubierta = false;
    private Boolean anulada=false;
    /**
     * Kept apart from habilitadoTodosLosNiveles: SetTodosLosNiveles writes only this field, and no
     * code here links the two.
     */
    private Boolean todosNiveles = false;
    private int idNivelMinimo = 0;
    private int idNivelMaximo = 0;
    /**
     * The constructor never sets this, so it stays "0" until SetIdOValorNivelMinimo is called. It
     * is independent of idNivelMinimo, and nothing keeps the two in step.
     */
    private String idOValorNivelMinimo = "0";
    /**
     * Same as the minimum: "0" until SetIdOValorNivelMaximo runs, with no link to idNivelMaximo.
     */
    private String idOValorNivelMaximo = "0";
    private String nivelDesde = "";
    /**
     * The field has a lower-case h. The constructor fills it from nivelHasta; GetNivelHasta reads
     * it and setNivelhasta writes it.
     */
    private String nivelhasta = "";
    private String sexo = "";
    private Boolean soloAmigos = false;
    private Boolean puntuaRanking = false;
    private Boolean mostrarPrecio = true;
    /**
     * An int kept as given; nothing here lowers it when a player joins or checks it against the
     * two team arrays.
     */
    private int numeroPlazasDisponibles = 0;
    private int numeroJugadoresEnListaDeEspera = 0;
    private Boolean puedeRetar = false;
    /**
     * Distinct from permiteModificarNivelesPartida; the two come from separate constructor
     * arguments and no code here relates them.
     */
    private Boolean puedeModificarNiveles = false;
    private Boolean puedeModificarSexoPartida = false;
    private Boolean puedeConfigurarSoloAmigos = false;
    private Boolean hayExplicacionNiveles = false;
    private Boolean puedeApuntarseListaEspera = false;
    /**
     * Filled from the constructor's reservado argument rather than a parameter of its own name, so
     * callers must pass the waiting-list state in that position.
     */
    private Boolean estaApuntadoALaListaDeEspera = false;

    private Boolean permitePagoCentro = false;
    private Boolean permitePagoSaldo = false;
    private Boolean permitePagoBono = false;
    private Boolean permitePagoTarjeta = false;

    /**
     * Stored as double, so sums are not exact: 0.1 + 0.2 gives 0.30000000000000004. Comparing
     * saldo or precio against a value needs rounding or a tolerance.
     */
    private double saldo = 0;
    private double precio = 0;
    private Boolean privada = false;
    private Boolean puedeConfigurarPrivada = false;

    private String resultado = "";
    private Boolean sePuedeIntroducirResultado = false;

    /**
     * Date objects are mutable and held by reference. The getters hand out the same instance, so a
     * caller that changes it changes this object too.
     */
    private java.util.Date fecha;
    private java.util.Date horaInicio;
    private Date horaFin;

    /**
     * Text forms of fecha, horaInicio and horaFin, passed in separately. Nothing here derives one
     * form from the other, so the caller must keep them consistent.
     */
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;

    /**
     * The arrays are stored as passed and not copied. Either may be null or empty if passed that
     * way, and GetJugadoresEquipoA and GetJugadoresEquipoB return the same array object.
     */
    private JugadorPartida[] jugadoresPartidaEquipoA;
    private JugadorPartida[] jugadoresPartidaEquipoB;

    /**
     * Unlike the fields above, these have no initial value; each holds exactly what the
     * constructor receives, including null.
     */
    private Boolean permiteMarcarPartidaParaRanking;
    private Boolean marcadaPorDefectoParaRanking;
    /**
     * The list is held by reference and GetConceptos returns it directly, so additions or removals
     * made by a caller show through this object.
     */
    private List<ConceptoPago> conceptos;

    private Boolean permiteModificarNivelesPartida;
    private Boolean habilitadoTodosLosNiveles;

    private Boolean mostrarSelectorCargosExtra;

    private Boolean habilitadoPagoCodigoPromocion;

    private Boolean mostrarListaSolicitudesAcceso;
    private Boolean haySolicitudesAcceso;

    /**
     * Takes every value by position, and long runs of parameters share a type (Boolean, int,
     * String), so swapped arguments still compile. Each argument is assigned straight to its field
     * with no validation or copying.
     */
    public FichaInformacionPistaPartida(int idCentro, int id, int idRecurso, int idImagen, int idDeporte, String recurso, String tipoPista, Boolean cubierta, java.util.Date fecha, java.util.Date horaInicio,
                                        Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, Boolean todosNiveles, int idNivelMinimo, int idNivelMaximo, String nivelDesde, String nivelHasta,
                                        Boolean soloAmigos, Boolean puntuaRanking, int numeroPlazasDisponibles, int numeroJugadoresEnListaDeEspera, Boolean puedeRetar,
                                        Boolean puedeModificarNiveles, Boolean puedeModificarSexoPartida, Boolean puedeConfigurarSoloAmigos, Boolean hayExplicacionNiveles, Boolean puedeApuntarseListaEspera,
                                        Boolean permitePagoCentro, Boolean permitePagoSaldo, Boolean permitePagoBono, Boolean permitePagoTarjeta, double saldo, double precio, Boolean mostrarPrecio,
                                        JugadorPartida[] jugadoresPartidaEquipoA, JugadorPartida[] jugadoresPartidaEquipoB, String sexo, String nombreCentro, Boolean reservado,
                                        Boolean privada, Boolean puedeConfigurarPrivada, String resultado, Boolean sePuedeIntroducirResultado, Boolean permiteMarcarPartidaParaRanking, Boolean marcadaPorDefectoParaRanking,
                                        List<ConceptoPago> conceptos, Boolean permiteModificarNivelesPartida, Boolean habilitadoTodosLosNiveles,Boolean anulada,Boolean mostrarSelectorCargosExtra,
                                        Boolean habilitadoPagoCodigoPromocion,Boolean mostrarListaSolicitudesAcceso,Boolean haySolicitudesAcceso) {

        // VistaConImagen's constructor runs first, so any value it gives id or idImagen is
        // replaced by the arguments assigned next.
        super();
        this.idCentro = idCentro;
        this.id = id;
        this.idRecurso = idRecurso;
        this.idImagen = idImagen;
        this.idDeporte = idDeporte;
        this.recurso = recurso;
        this.tipoPista = tipoPista;
        this.cubierta = cubierta;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.todosNiveles = todosNiveles;
        this.idNivelMinimo = idNivelMinimo;
        this.idNivelMaximo = idNivelMaximo;
        this.nivelDesde = nivelDesde;
        // The parameter is nivelHasta; the field it fills is nivelhasta.
        this.nivelhasta = nivelHasta;
        this.soloAmigos = soloAmigos;
        this.mostrarPrecio = mostrarPrecio;
        this.puntuaRanking = puntuaRanking;
        this.numeroPlazasDisponibles = numeroPlazasDisponibles;
        this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
        this.puedeRetar = puedeRetar;
        this.puedeModificarNiveles = puedeModificarNiveles;
        this.puedeModificarSexoPartida = puedeModificarSexoPartida;
        this.puedeConfigurarSoloAmigos = puedeConfigurarSoloAmigos;
        this.hayExplicacionNiveles = hayExplicacionNiveles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
        this.permitePagoCentro = permitePagoCentro;
        this.permitePagoSaldo = permitePagoSaldo;
        this.permitePagoBono = permitePagoBono;
        this.permitePagoTarjeta = permitePagoTarjeta;
        this.saldo = saldo;
        this.precio = precio;
        this.jugadoresPartidaEquipoA = jugadoresPartidaEquipoA;
        this.jugadoresPartidaEquipoB = jugadoresPartidaEquipoB;
        this.sexo = sexo;
        this.nombreCentro = nombreCentro;
        this.estaApuntadoALaListaDeEspera = reservado;
        this.privada = privada;
        this.puedeConfigurarPrivada = puedeConfigurarPrivada;
        this.resultado = resultado;
        this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
        this.permiteMarcarPartidaParaRanking = permiteMarcarPartidaParaRanking;
        this.marcadaPorDefectoParaRanking = marcadaPorDefectoParaRanking;
        this.conceptos = conceptos;
        this.permiteModificarNivelesPartida = permiteModificarNivelesPartida;
        this.habilitadoTodosLosNiveles = habilitadoTodosLosNiveles;
        this.anulada = anulada;
        this.mostrarSelectorCargosExtra = mostrarSelectorCargosExtra;
        this.habilitadoPagoCodigoPromocion = habilitadoPagoCodigoPromocion;
        this.mostrarListaSolicitudesAcceso=mostrarListaSolicitudesAcceso;
        this.haySolicitudesAcceso=haySolicitudesAcceso;
    }

    public Boolean getMostrarSelectorCargosExtra() {
        return mostrarSelectorCargosExtra;
    }

    public int GetIdCentro() {
        return idCentro;
    }

    public int GetIdRecurso() {
        return idRecurso;
    }

    public int GetIdDeporte() {
        return idDeporte;
    }

    public String GetRecurso() {
        return recurso;
    }

    public String GetTipoPista() {
        return tipoPista;
    }

    public String GetSexo() {
        return sexo;
    }

    public Boolean GetCubierta() {
        return cubierta;
    }

    public java.util.Date GetFecha() {
        return fecha;
    }

    public java.util.Date GetHoraInicio() {
        return horaInicio;
    }

    public Date GetHoraFin() {
        return horaFin;
    }

    public String StrGetFecha() {
        return strFecha;
    }

    public String StrGetHoraInicio() {
        return strHoraInicio;
    }

    public String StrGetHoraFin() {
        return strHoraFin;
    }

    public String StrGetNombreCentro() {
        return nombreCentro;
    }

    public Boolean GetTodosNiveles() {
        return todosNiveles;
    }

    public void SetTodosLosNiveles(Boolean todosLosNiveles) {
        this.todosNiveles = todosLosNiveles;
    }

    public int GetIdNivelMinimo() {
        return idNivelMinimo;
    }

    /**
     * Not checked against idNivelMaximo, so a minimum of 5 with a maximum of 3 is stored as given.
     */
    public void SetIdNivelMinimo(int idNivelMinimo) {
        this.idNivelMinimo = idNivelMinimo;
    }

    public int GetIdNivelMaximo() {
        return idNivelMaximo;
    }

    public void SetIdNivelMaximo(int idNivelMaximo) {
        this.idNivelMaximo = idNivelMaximo;
    }

    public String GetNivelDesde() {
        return nivelDesde;
    }

    public String GetNivelHasta() {
        return nivelhasta;
    }

    public void setNivelDesde(String nivelDesde) {
        this.nivelDesde = nivelDesde;
    }

    public void setNivelhasta(String nivelhasta) {
        this.nivelhasta = nivelhasta;
    }

    public Boolean GetSoloAmigos() {
        return soloAmigos;
    }

    public Boolean GetMostrarPrecio() {
        return mostrarPrecio;
    }

    public Boolean GetPuntuaRanking() {
        return puntuaRanking;
    }

    public int GetNumeroPlazasDisponibles() {
        return numeroPlazasDisponibles;
    }

    public int GetNumeroJugadoresEnListaDeEspera() {
        return numeroJugadoresEnListaDeEspera;
    }

    public Boolean GetPuedeRetar() {
        return puedeRetar;
    }

    public Boolean GetPuedeModificarSexoPartida() {
        return puedeModificarSexoPartida;
    }

    public Boolean GetPuedeModificarNiveles() {
        return puedeModificarNiveles;
    }

    public Boolean GetPuedeConfigurarSoloAmigos() {
        return puedeConfigurarSoloAmigos;
    }

    public Boolean GetHayExplicacionNiveles() {
        return hayExplicacionNiveles;
    }

    public Boolean GetPuedeApuntarseListaEspera() {
        return puedeApuntarseListaEspera;
    }

    public Boolean GetPermitePagoCentro() {
        return permitePagoCentro;
    }

    public Boolean GetPermitePagoSaldo() {
        return permitePagoSaldo;
    }

    public Boolean GetPermitePagoBono() {
        return permitePagoBono;
    }

    public Boolean GetMarcadaPorDefectoParaRanking() {
        return marcadaPorDefectoParaRanking;
    }

    public Boolean GetPermiteMarcarPartidaParaRanking() {
        return permiteMarcarPartidaParaRanking;
    }

    public double GetSaldo() {
        return saldo;
    }

    /**
     * The only money field with a setter; precio keeps its constructor value.
     */
    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public double GetPrecio() {
        return precio;
    }


    public es.caldevo.matchpoint.library.partidas.JugadorPartida[] GetJugadoresEquipoA() {
        return jugadoresPartidaEquipoA;
    }

    public es.caldevo.matchpoint.library.partidas.JugadorPartida[] GetJugadoresEquipoB() {
        return jugadoresPartidaEquipoB;
    }


    public String GetIdOValorNivelMinimo() {
        return idOValorNivelMinimo;
    }

    public void SetIdOValorNivelMinimo(String idOValorNivelMinimo) {
        this.idOValorNivelMinimo = idOValorNivelMinimo;
    }

    public String GetIdOValorNivelMaximo() {
        return idOValorNivelMaximo;
    }

    public void SetIdOValorNivelMaximo(String idOValorNivelMaximo) {
        this.idOValorNivelMaximo = idOValorNivelMaximo;
    }

    /**
     * Changes only whether joining the waiting list is offered. estaApuntadoALaListaDeEspera and
     * numeroJugadoresEnListaDeEspera are left as they are, so after a sign-up the caller must
     * update each one.
     */
    public void SetPuedeApuntarseListaEspera(Boolean puedeApuntarseListaEspera) {
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;

    }

    public Boolean GetEstaApuntadoALaListaDeEspera() {
        return estaApuntadoALaListaDeEspera;
    }

    public void SetEstaApuntadoALaListaDeEspera(Boolean estaApuntadoALaListaDeEspera) {
        this.estaApuntadoALaListaDeEspera = estaApuntadoALaListaDeEspera;
    }

    public Boolean GetPuedeConfigurarPrivada() {
        return puedeConfigurarPrivada;
    }

    public Boolean GetPrivada() {
        return privada;
    }

    /**
     * resultado and sePuedeIntroducirResultado have only getters and keep their constructor
     * values.
     */
    public Boolean GetSePuedeIntroducirResultado() {
        return this.sePuedeIntroducirResultado;
    }

    public String GetResultado() {
        return this.resultado;
    }

    public List<ConceptoPago> GetConceptos() {
        return this.conceptos;
    }

    /**
     * The only payment flag with a setter; the centre, balance and card flags stay as constructed.
     */
    public void SetPermitePagoBono(Boolean permitePagoBono) {
        this.permitePagoBono = permitePagoBono;
    }

    public Boolean GetPermiteModificarNivelesPartida() {
        return permiteModificarNivelesPartida;
    }

    public Boolean GetPermitePagoTarjeta() {
        return permitePagoTarjeta;
    }

    public Boolean getHabilitadoTodosLosNiveles() {
        return habilitadoTodosLosNiveles;
    }
    public Boolean getAnulada() {
        return anulada;
    }
    public Boolean getHabilitadoPagoCodigoPromocion() {
        return habilitadoPagoCodigoPromocion;
    }

    public Boolean getMostrarListaSolicitudesAcceso() {
        return mostrarListaSolicitudesAcceso;
    }

    public Boolean getHaySolicitudesAcceso() {
        return haySolicitudesAcceso;
    }
}
