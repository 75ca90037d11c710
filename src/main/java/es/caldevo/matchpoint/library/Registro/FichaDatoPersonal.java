package es.caldevo.matchpoint.library.Registro;

/**
 * Campo del formulario de registro de clientes (o de familiares). El alias es el IdCampo del
 * servidor; datoCampo guarda lo que escribe el usuario. Los campos son públicos: el formulario los
 * lee y los rellena directamente.
 */
public class FichaDatoPersonal {

    public String nombreCampo;
    public String alias;
    public String datoCampo;
    public String tipoDeCampo;
    public String informacionAdicional;
    public boolean esPassword;
    public boolean obligatorio;
}
