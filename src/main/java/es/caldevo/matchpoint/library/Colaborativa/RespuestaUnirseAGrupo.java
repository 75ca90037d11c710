package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Result of a request to join a group.
 */
public class RespuestaUnirseAGrupo {

    /**
     * Both flags are stored as given. This class does not stop both being true or both being
     * false.
     */
    public RespuestaUnirseAGrupo(boolean apuntado,boolean esperaAceptacion){
        this.apuntado = apuntado;
        this.esperaAceptacion = esperaAceptacion;
    }

    //Indica si el usuario se ha apuntado al grupo.
    private boolean apuntado;

    //Indica si debe esperarse a que se acepte la solicitud.
    private boolean esperaAceptacion;


    public boolean isApuntado(){
        return this.apuntado;
    }

    public boolean isEsperaAceptacion(){
        return this.esperaAceptacion;
    }

}
