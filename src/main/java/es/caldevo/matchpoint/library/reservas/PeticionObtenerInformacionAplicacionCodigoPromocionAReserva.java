/*
 * Request for checking how a promotional code would apply to a booking. It matches the voucher
 * request field for field, except that it is keyed by a code string instead of an int voucher id.
 * All values are fixed in the constructor and exposed only through getters.
 */
package es.caldevo.matchpoint.library.reservas;

public class PeticionObtenerInformacionAplicacionCodigoPromocionAReserva {
    /**
     * The code is kept exactly as passed, with no trimming, case change or null check.
     */
    private String codigo;
    private int idRecurso;
    private int idModalidad;
    private String strfecha;
    private String strhoraInicio;
    private String strhoraFin;
    private double importeReserva;
    private double importeLuz;
    private int numeroJugadores;

    /**
     * Order: code, the two int ids, date, start time, end time, booking amount, light amount,
     * players. The two doubles sit next to each other, so swapping them still compiles.
     */
    public PeticionObtenerInformacionAplicacionCodigoPromocionAReserva(String codigo, int idRecurso, int idModalidad,
                                                                       String strfecha, String strhoraInicio,
                                                                       String strhoraFin, double importeReserva,
                                                                       double importeLuz, int numeroJugadores){
        this.codigo = codigo;
        this.idRecurso = idRecurso;
        this.idModalidad = idModalidad;
        this.strfecha = strfecha;
        this.strhoraInicio = strhoraInicio;
        this.strhoraFin = strhoraFin;
        this.importeReserva = importeReserva;
        this.importeLuz = importeLuz;
        this.numeroJugadores = numeroJugadores;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

    public int getIdModalidad() {
        return idModalidad;
    }

    public String getStrfecha() {
        return strfecha;
    }

    public String getStrhoraInicio() {
        return strhoraInicio;
    }

    public String getStrhoraFin() {
        return strhoraFin;
    }

    public double getImporteReserva() {
        return importeReserva;
    }

    public double getImporteLuz() {
        return importeLuz;
    }

    public int getNumeroJugadores() {
        return numeroJugadores;
    }
}
