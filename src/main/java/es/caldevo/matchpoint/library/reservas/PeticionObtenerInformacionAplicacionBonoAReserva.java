/*
 * Request for checking how a voucher would apply to a booking. It holds the voucher id, resource,
 * modality, date and time window, the two amounts and the player count. Everything is set once in
 * the constructor and read back through getters.
 */
package es.caldevo.matchpoint.library.reservas;

public class PeticionObtenerInformacionAplicacionBonoAReserva {
    private int idBono;
    private int idRecurso ;
    private int idModalidad;
    private String strfecha;
    private String strhoraInicio;
    private String strhoraFin;
    /**
     * The booking amount and the light amount are kept apart; nothing here adds or rounds them.
     * For example, 12.0 and 3.0 stay two values rather than 15.0.
     */
    private double importeReserva;
    private double importeLuz;
    /**
     * Stored as given; zero or a negative count is not rejected here.
     */
    private int numeroJugadores;

    /**
     * Keep the argument order when calling: three ints, then three date and time strings, then two
     * doubles and an int. Swapping idRecurso and idModalidad, or the two amounts, still compiles
     * without error.
     */
    public PeticionObtenerInformacionAplicacionBonoAReserva(int idBono, int idRecurso, int idModalidad,
                                                            String strfecha, String strhoraInicio, String strhoraFin,
                                                            double importeReserva, double importeLuz, int numeroJugadores){
        this.idBono = idBono;
        this.idRecurso = idRecurso;
        this.idModalidad = idModalidad;
        this.strfecha = strfecha;
        this.strhoraInicio = strhoraInicio;
        this.strhoraFin = strhoraFin;
        this.importeReserva = importeReserva;
        this.importeLuz = importeLuz;
        this.numeroJugadores = numeroJugadores;
    }

    public String getStrhoraInicio() {
        return strhoraInicio;
    }

    public String getStrhoraFin() {
        return strhoraFin;
    }

    public String getStrfecha() {
        return strfecha;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

    public int getIdModalidad() {
        return idModalidad;
    }

    public int getIdBono() {
        return idBono;
    }

    public double getImporteLuz() {
        return importeLuz;
    }

    public double getImporteReserva() {
        return importeReserva;
    }

    public int getNumeroJugadores() {
        return numeroJugadores;
    }
}
