package es.caldevo.matchpoint.library.PerfilUsuario;

/**
 * Perfil de un cliente consultado por su QR en el control de accesos.
 */
public class RegistroPerfilUsuario {

    private String apellidos;
    private String codigo;
    private String datosAdicionales;
    private Boolean existe;
    private String grupos;
    private int idFotografia;
    private String nombre;
    private String observaciones;
    private String proximosUsos;
    private String tipo;
    private String ultimoAcceso;

    public RegistroPerfilUsuario(String apellidos, String codigo, String datosAdicionales, Boolean existe, String grupos,
                                 int idFotografia, String nombre, String observaciones, String proximosUsos, String tipo,
                                 String ultimoAcceso) {
        this.apellidos = apellidos;
        this.codigo = codigo;
        this.datosAdicionales = datosAdicionales;
        this.existe = existe;
        this.grupos = grupos;
        this.idFotografia = idFotografia;
        this.nombre = nombre;
        this.observaciones = observaciones;
        this.proximosUsos = proximosUsos;
        this.tipo = tipo;
        this.ultimoAcceso = ultimoAcceso;
    }
}
