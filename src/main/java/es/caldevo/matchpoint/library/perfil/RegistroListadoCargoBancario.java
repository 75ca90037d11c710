/*
 * One row of a bank-charge listing: bank account, description, status, charge date as text,
 * reference and amount. InfoDetalleCargoBancario extends it with the list of charges sent. Every
 * field is set only through the constructor.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroListadoCargoBancario {

    private String cuentaBancaria;
    private String descripcion;
    private String estado;
    /**
     * The date is kept as the text received, with no parsing or format check here.
     */
    private String strFecha_Cargo;
    private String referencia;
    private double importe;

    /**
     * Argument order matches the field order, and InfoDetalleCargoBancario forwards its first six
     * arguments in exactly this order.
     */
    public RegistroListadoCargoBancario(String cuentaBancaria,
                                        String descripcion,
                                        String estado,
                                        String strFecha_Cargo,
                                        String referencia,
                                        double importe) {
        this.cuentaBancaria = cuentaBancaria;
        this.descripcion = descripcion;
        this.estado = estado;
        this.strFecha_Cargo = strFecha_Cargo;
        this.referencia = referencia;
        this.importe = importe;
    }

    public String getCuentaBancaria() {
        return cuentaBancaria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getEstado() {
        return estado;
    }

    public String getStrFecha_Cargo() {
        return strFecha_Cargo;
    }

    public String getReferencia() {
        return referencia;
    }

    public double getImporte() {
        return importe;
    }
}
