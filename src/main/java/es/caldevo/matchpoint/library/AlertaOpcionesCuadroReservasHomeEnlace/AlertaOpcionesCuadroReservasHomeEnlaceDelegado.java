/*
 * Declares a single no-argument callback for a Continue button click.
 */
package es.caldevo.matchpoint.library.AlertaOpcionesCuadroReservasHomeEnlace;

public interface AlertaOpcionesCuadroReservasHomeEnlaceDelegado
{
    public void onBotonContinuar_Click();
}
