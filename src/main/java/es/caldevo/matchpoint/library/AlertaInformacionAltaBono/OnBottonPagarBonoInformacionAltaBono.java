/*
 * Callback fired by the voucher alert's pay button with the voucher id.
 */
package es.caldevo.matchpoint.library.AlertaInformacionAltaBono;

public interface OnBottonPagarBonoInformacionAltaBono
{
    void onBoton_Click(int idBono);

}
