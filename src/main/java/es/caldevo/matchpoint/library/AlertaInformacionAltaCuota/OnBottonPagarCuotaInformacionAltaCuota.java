/*
 * Callback fired by the fee alert's pay button with identificador and tipo.
 */
package es.caldevo.matchpoint.library.AlertaInformacionAltaCuota;

public interface OnBottonPagarCuotaInformacionAltaCuota
{
    void onBoton_Click(String identificadorCuota, String tipoCuota);

}
