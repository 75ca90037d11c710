package es.caldevo.matchpoint.library.perfil;

import java.io.Serializable;

/**
 * Datos del perfil de Facebook con que se rellena el formulario de registro. Es Serializable
 * porque viaja en el Intent hacia ActividadRegistro.
 */
public class PerfilFacebook implements Serializable {

    private String identificador = "";
    private String nombreCompleto = "";
    private String nombre = "";
    private String apellido1 = "";
    private String apellido2 = "";
    private String fechanacimiento = "";
    private String sexo = "";
    private String movil = "";
    private String email = "";
    private String facebookid = "";

    public PerfilFacebook(String identificador, String nombreCompleto, String nombre, String apellido1, String fechanacimiento,
                          String sexo, String movil, String email, String facebookid) {
        this.identificador = identificador;
        this.nombreCompleto = nombreCompleto;
        this.nombre = nombre;
        this.apellido1 = apellido1;
        this.fechanacimiento = fechanacimiento;
        this.sexo = sexo;
        this.movil = movil;
        this.email = email;
        this.facebookid = facebookid;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido1() {
        return apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public String getFechanacimiento() {
        return fechanacimiento;
    }

    public String getMovil() {
        return movil;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }
}
