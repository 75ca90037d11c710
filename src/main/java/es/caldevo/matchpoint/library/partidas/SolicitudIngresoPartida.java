/*
 * Represents one request to join a match. It holds the requesting client's id, the request id, an
 * image id, and details such as name, codigo, level, preferred position, city and phone. Two flags
 * say whether accepting and rejecting the request are allowed. The single constructor sets all
 * values, and they are read only through getters.
 */
package es.caldevo.matchpoint.library.partidas;

public class SolicitudIngresoPartida {

    //region Variables de clase
    private int idCliente;
    private int idSolicitud;
    private int idImagen;
    private String nombre;
    private String codigo;
    private String nivel;
    private String posicionPreferida;
    private String ciudad;
    private String telefono;
    /**
     * The two flags are independent primitives, so both, either or neither may be true; neither
     * can be null.
     */
    private boolean permitirAceptar;
    private boolean permitirRechazar;

    //endregion

    //region Acceso a las variables de clase

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public int getIdImagen() {
        return idImagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNivel() {
        return nivel;
    }

    public String getPosicionPreferida() {
        return posicionPreferida;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getTelefono() {
        return telefono;
    }

    public boolean isPermitirAceptar() {
        return permitirAceptar;
    }

    public boolean isPermitirRechazar() {
        return permitirRechazar;
    }

    //endregion

    //region Constructores
    public SolicitudIngresoPartida(int idCliente, int idSolicitud, int idImagen, String nombre, String codigo, String nivel, String posicionPreferida, String ciudad, String telefono, boolean permitirAceptar, boolean permitirRechazar) {
        // The constructor takes eleven positional arguments in runs of the same type: three ints,
        // six Strings and two booleans. Swapping neighbouring arguments therefore compiles, so
        // each call site must follow this exact order.
        this.idCliente = idCliente;
        this.idSolicitud = idSolicitud;
        this.idImagen = idImagen;
        this.nombre = nombre;
        this.codigo = codigo;
        this.nivel = nivel;
        this.posicionPreferida = posicionPreferida;
        this.ciudad = ciudad;
        this.telefono = telefono;
        this.permitirAceptar = permitirAceptar;
        this.permitirRechazar = permitirRechazar;
    }

    //endregion
}
