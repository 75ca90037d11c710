/*
 * Describes a collaborative group in detail: its id, name, description and image id, counts of
 * users, files and publications, six flags for which sections are enabled, and five dates kept as
 * preformatted strings. Everything is set through the single constructor and read through getters,
 * with the image id stored in the inherited idImagen field.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaInformacionGrupoColaborativo extends VistaConImagen {


    //region [ Constructor ]

    public FichaInformacionGrupoColaborativo( int idGrupo,
            String nombre,
            int idImagen,
            String descripcion,
            int cantidadUsuarios,
            int cantidadFicheros,
            int cantidadPublicaciones,
            boolean habilitadoChat ,
            boolean habilitadoFicheros,
            boolean habilitadoPublicaciones,
            boolean habilitadoUsuarios ,
            boolean habilitadoPartidas,
            boolean habilitadoRanking,
            String strFechaIngreso,
            String strFechaUltimoUsuarioRegistrado,
            String strFechaUltimaPublicacionPublicada,
            String strFechaUltimoMensajeChatPublicado,
            String strFechaUltimoFicheroPublicado){

        // The three counts are all ints and the parameters take them as usuarios, ficheros,
        // publicaciones while the fields are declared usuarios, publicaciones, ficheros; callers
        // must follow the parameter order, since a mix-up compiles silently.
        this.idGrupo = idGrupo;
        this.nombre = nombre;
        super.idImagen = idImagen;
        this.descripcion = descripcion;
        this.cantidadFicheros = cantidadFicheros;
        this.cantidadUsuarios = cantidadUsuarios;
        this.cantidadPublicaciones = cantidadPublicaciones;

        // The flag parameters run Chat, Ficheros, Publicaciones, Usuarios, Partidas, Ranking,
        // unlike the field order; all are boolean, so passing them in field order would compile
        // and enable the wrong sections.
        this.habilitadoChat = habilitadoChat;
        this.habilitadoPartidas = habilitadoPartidas;
        this.habilitadoRanking = habilitadoRanking;
        this.habilitadoFicheros = habilitadoFicheros;
        this.habilitadoPublicaciones = habilitadoPublicaciones;
        this.habilitadoUsuarios = habilitadoUsuarios;

        this.strFechaUltimoUsuarioRegistrado = strFechaUltimoUsuarioRegistrado;
        this.strFechaIngreso = strFechaIngreso;
        this.strFechaUltimaPublicacionPublicada = strFechaUltimaPublicacionPublicada;
        this.strFechaUltimoMensajeChatPublicado = strFechaUltimoMensajeChatPublicado;
        this.strFechaUltimoFicheroPublicado = strFechaUltimoFicheroPublicado;
    }

    //endregion

    //region [ Propiedades ]

    private int idGrupo;
    private int id_Imagen;
    private String nombre;
    private String descripcion;

    private int cantidadUsuarios;
    private int cantidadPublicaciones;
    private int cantidadFicheros;

    /**
     * These false defaults run before the constructor body and are always overwritten, because the
     * constructor assigns every flag.
     */
    private boolean habilitadoUsuarios = false;
    private boolean habilitadoPublicaciones = false;
    private boolean habilitadoFicheros = false;
    private boolean habilitadoChat = false;
    private boolean habilitadoPartidas = false;
    private boolean habilitadoRanking = false;

    /**
     * Dates stay as strings, so no parsing or formatting happens here; the empty-string defaults
     * are replaced by whatever the constructor receives, including null.
     */
    private String strFechaIngreso = "";
    private String strFechaUltimoUsuarioRegistrado = "";
    private String strFechaUltimaPublicacionPublicada = "";
    private String strFechaUltimoMensajeChatPublicado = "";
    private String strFechaUltimoFicheroPublicado = "";


    //endregion

    //region [ Getters ]

    public String getStrFechaUltimoUsuarioRegistrado(){return  this.strFechaUltimoUsuarioRegistrado;}

    public String getStrFechaUltimoMensajeChatPublicado(){return this.strFechaUltimoMensajeChatPublicado;}

    public String getStrFechaUltimoFicheroPublicado(){return this.strFechaUltimoFicheroPublicado;}

    public String getStrFechaUltimaPublicacionPublicada(){return this.strFechaUltimaPublicacionPublicada;}

    public String getStrFechaIngreso(){ return this.strFechaIngreso;}

    /**
     * Counts are returned as given; no link to the matching habilitado flag is enforced.
     */
    public int getCantidadUsuarios(){ return this.cantidadUsuarios;}

    public int getCantidadPublicaciones(){ return this.cantidadPublicaciones;}

    public int getCantidadFicheros(){ return this.cantidadFicheros;}

    public int getIdGrupo(){
        return this.idGrupo;
    }

    /**
     * Reads the inherited idImagen, which is where the constructor stores the image id.
     */
    public int getId_Imagen(){
        return this.idImagen;
    }

    public boolean isHabilitadoUsuarios(){
        return this.habilitadoUsuarios;
    }

    public boolean isHabilitadoPublicaciones(){
        return this.habilitadoPublicaciones;
    }

    public boolean isHabilitadoFicheros(){
        return this.habilitadoFicheros;
    }

    public boolean isHabilitadoChat(){
        return this.habilitadoChat;
    }

    public String getDescripcion(){
        return descripcion;
    }

    public String getNombre(){
        return this.nombre;
    }

    public boolean isHabilitadoPartidas(){
        return this.habilitadoPartidas;
    }

    public boolean isHabilitadoRanking(){ return this.habilitadoRanking;}

    //endregion

}
