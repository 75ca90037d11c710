/*
 * Detail record of a debt that builds on the RegistroListadoDeudas list row. It adds a document
 * number, an amount in the original currency, a type, a due date and two flags saying whether the
 * debt may be paid from balance or by card. Every value is set in the constructor and read through
 * getters.
 */
package es.caldevo.matchpoint.library.perfil;

public class DetalleDeuda extends RegistroListadoDeudas {

    private String numeroDocumento;
    /**
     * Kept apart from the inherited importe, so the two amounts can differ. Nothing here converts
     * one into the other.
     */
    private double importeMonedaOriginal;
    private String tipo;
    private boolean puedeCobrarConSaldo;
    private boolean puedeCobrarConTarjeta;
    private String strFechaVencimiento;

    /** Datos del detalle de una deuda
     *
     * @param cliente
     * @param descripcion
     * @param id_deuda
     * @param importe
     * @param strFecha
     * @param numeroDocumento
     * @param importeMonedaOriginal
     * @param tipo
     * @param puedeCobrarConSaldo
     * @param puedeCobrarConTarjeta
     * @param strFechaVencimiento
     */
    public DetalleDeuda
        (String cliente,
         String descripcion,
         String id_deuda,
         double importe,
         String strFecha,
         String numeroDocumento,
         double importeMonedaOriginal,
         String tipo,
         boolean puedeCobrarConSaldo,
         boolean puedeCobrarConTarjeta,
         String strFechaVencimiento) {

        // The five list-row values are passed in the superclass's own parameter order (cliente,
        // descripcion, id_deuda, importe, strFecha), which matches this constructor's first five
        // arguments.
        super(cliente, descripcion, id_deuda, importe, strFecha);

        this.numeroDocumento = numeroDocumento;
        this.importeMonedaOriginal = importeMonedaOriginal;
        this.tipo = tipo;
        // The two payment flags are independent: both, one or neither may be true.
        this.puedeCobrarConSaldo = puedeCobrarConSaldo;
        this.puedeCobrarConTarjeta = puedeCobrarConTarjeta;
        this.strFechaVencimiento = strFechaVencimiento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public double getImporteMonedaOriginal() {
        return importeMonedaOriginal;
    }

    public String getTipo() {
        return tipo;
    }

    public boolean isPuedeCobrarConSaldo() {
        return puedeCobrarConSaldo;
    }

    public boolean isPuedeCobrarConTarjeta() {
        return puedeCobrarConTarjeta;
    }

    public String getStrFechaVencimiento() {
        return strFechaVencimiento;
    }
}
