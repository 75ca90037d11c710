/*
 * Extends the charge list row with a collection date and a due date. A detail view can read the
 * five inherited fields and these two from one object.
 */
package es.caldevo.matchpoint.library.perfil;

public class DetalleCargo extends RegistroListadoCargo {

    private String strFechaCobro;
    private String strFechaVencimiento;

    public DetalleCargo(String descripcion,
                        String estado,
                        String strFecha,
                        String id_cargo,
                        double importe,
                        String strFechaCobro,
                        String strFechaVencimiento) {
        // The first five arguments go unchanged to RegistroListadoCargo. Only the two date strings
        // are stored here, as text, without parsing.
        super(descripcion, estado, strFecha, id_cargo, importe);

        this.strFechaCobro = strFechaCobro;
        this.strFechaVencimiento = strFechaVencimiento;
    }

    public String getStrFechaCobro() {
        return strFechaCobro;
    }

    public String getStrFechaVencimiento() {
        return strFechaVencimiento;
    }
}
