/*
 * Holds the outcome of a login call: whether the user was authenticated, an error code and text,
 * the client's id, code, name, image id and URI, a user state, the application menu and three
 * pending-registration flags. Every value is set once through the constructor and only read back
 * through getters, as the class has no setters.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;

public class RespuestaLogin {

    /**
     * Boxed Boolean: it stores whatever the caller passed, null included, and unboxing a null
     * value in a condition throws NullPointerException.
     */
    private Boolean autentificado;
    private String codError;
    private String error;
    private int idCliente;
    private int idImagenCliente;
    private String nombreCliente;
    private String uriImagenCliente;
    private String userState;
    private MenuPrincipalAplicacion menuPrincipalAplicacion;

    /**
     * Arguments are positional and several neighbours share a type (idCliente and idImagenCliente
     * are both int, and the last three are Boolean), so a swap compiles silently; codCliente comes
     * first here although its field is declared last.
     */
    public RespuestaLogin(String codCliente, Boolean autentificado, String codError, String error, int idCliente, int idImagenCliente,
                          String nombreCliente, String uriImagenCliente, String userState, MenuPrincipalAplicacion menuPrincipalAplicacion,
                          Boolean pendienteValidacion, Boolean registroPendienteAprovacionAdministrador, Boolean registroPendienteAprovacionEmail) {

        this.autentificado = autentificado;
        this.codError = codError;
        this.error = error;
        this.idCliente = idCliente;
        this.idImagenCliente = idImagenCliente;
        this.nombreCliente = nombreCliente;
        this.uriImagenCliente = uriImagenCliente;
        this.userState = userState;
        this.menuPrincipalAplicacion = menuPrincipalAplicacion;
        this.pendienteValidacion = pendienteValidacion;
        this.registroPendienteAprovacionAdministrador = registroPendienteAprovacionAdministrador;
        this.registroPendienteAprovacionEmail = registroPendienteAprovacionEmail;

        this.codCliente = codCliente;
    }

    /**
     * These fields are declared after the constructor yet assigned inside it, which works because
     * field declaration order does not affect assignments made in a constructor.
     */
    private Boolean pendienteValidacion;
    private Boolean registroPendienteAprovacionAdministrador;
    private Boolean registroPendienteAprovacionEmail;
    private String codCliente;

    public Boolean GetAutentificado() {
        return autentificado;
    }

    public String GetCodError() {
        return codError;
    }

    public String GetError() {
        return this.error;
    }

    public int GetIdCliente() {
        return idCliente;
    }

    public String GetNombreCliente() {
        return nombreCliente;
    }

    public String GetUriImagenCliente() {
        return uriImagenCliente;
    }

    public String GetUserState() {
        return userState;
    }

    public int GetIdImagenCliente() {
        return this.idImagenCliente;
    }

    /**
     * Returns the MenuPrincipalAplicacion passed to the constructor.
     */
    public MenuPrincipalAplicacion GetRespuestaObtenerConfiguracionCentro() {
        return this.menuPrincipalAplicacion;
    }

    public Boolean GetRegistroPendienteAprovacionEmail() {
        return this.registroPendienteAprovacionEmail;
    }

    public Boolean GetRegistroPendienteAprovacionAdministrador() {
        return this.registroPendienteAprovacionAdministrador;
    }

    public Boolean GetPendienteValidacion() {
        return this.pendienteValidacion;
    }

    public String getCodCliente() {
        return this.codCliente;
    }
}
