/*
 * Holds the alta data of a tipoAbono under a tarifa: two datosAdicionales strings, the fechaAlta,
 * the fechasPrimeraCuota, the hayRestoCuotas flag and the amounts of the first and remaining
 * cuotas. Every value is set once in the constructor and only read back through getters, since the
 * class has no setters.
 */
package es.caldevo.matchpoint.library.Cuotas;

public class InformacionAltaCuotaAbono {
    private String datosAdicionales1 = "";
    private String datosAdicionales2 = "";
    private String fechaAlta="";
    private String fechasPrimeraCuota="";
    private boolean hayRestoCuotas=false;
    private double importePrimeraCuota=0.;
    private double importeRestoCuotas=0.;
    private String tarifa = "";
    private String tipoAbono = "";

    /**
     * The field defaults are overwritten here, so a null argument is stored as null;
     * hayRestoCuotas is taken as given and is not derived from importeRestoCuotas, so a caller may
     * pass false together with a nonzero amount.
     */
    public InformacionAltaCuotaAbono (String datosAdicionales1, String datosAdicionales2,
                                      String fechaAlta, String fechasPrimeraCuota,
                                      boolean hayRestoCuotas, double importePrimeraCuota,
                                      double importeRestoCuotas, String tarifa, String tipoAbono) {
        this.datosAdicionales1 = datosAdicionales1;
        this.datosAdicionales2 = datosAdicionales2;
        this.fechaAlta = fechaAlta;
        this.fechasPrimeraCuota = fechasPrimeraCuota;
        this.hayRestoCuotas = hayRestoCuotas;
        this.importePrimeraCuota = importePrimeraCuota;
        this.importeRestoCuotas = importeRestoCuotas;
        this.tarifa = tarifa;
        this.tipoAbono = tipoAbono;

    }

    public String getDatosAdicionales1() {
        return datosAdicionales1;
    }

    public String getDatosAdicionales2() {
        return datosAdicionales2;
    }

    public String getFechaAlta() {
        return fechaAlta;
    }

    public String getFechasPrimeraCuota() {
        return fechasPrimeraCuota;
    }

    public boolean isHayRestoCuotas() {
        return hayRestoCuotas;
    }

    public double getImportePrimeraCuota() {
        return importePrimeraCuota;
    }

    public double getImporteRestoCuotas() {
        return importeRestoCuotas;
    }

    public String getTarifa() {
        return tarifa;
    }

    public String getTipoAbono() {
        return tipoAbono;
    }
}
