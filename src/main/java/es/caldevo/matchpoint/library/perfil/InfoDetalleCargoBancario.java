/*
 * Bank charge detail made of a bank-charge list row plus the list of individual CargoEnviado
 * entries it includes.
 */
package es.caldevo.matchpoint.library.perfil;

import java.util.List;

public class InfoDetalleCargoBancario extends RegistroListadoCargoBancario {

    private List<CargoEnviado> cargos;

    public InfoDetalleCargoBancario(String cuentaBancaria,
                                    String descripcion,
                                    String estado,
                                    String strFecha_Cargo,
                                    String referencia,
                                    double importe,
                                    List<CargoEnviado> cargos) {
        super(cuentaBancaria, descripcion, estado, strFecha_Cargo, referencia, importe);

        // The list reference is stored as given, and getCargos returns that same reference, so
        // changes the caller makes to the list show through here.
        this.cargos = cargos;
    }

    public List<CargoEnviado> getCargos() {
        return cargos;
    }
}
