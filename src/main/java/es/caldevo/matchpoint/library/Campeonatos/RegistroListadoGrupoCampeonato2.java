/*
 * Extends a championship group row with type and phase data: the parent receives the name and
 * group id through super, while this subclass adds a type string, whether the group is split into
 * phases, the current and total phase numbers, and an array of phase rows. Fields are set once in
 * the constructor and only exposed through getters.
 */
package es.caldevo.matchpoint.library.Campeonatos;

public class RegistroListadoGrupoCampeonato2 extends RegistroListadoGrupoCampeonato {

    //region [ Constructor ]

    public RegistroListadoGrupoCampeonato2(String nombre, int idGrupo, String tipo, boolean divididoEnFases, int numeroFaseActual, int numeroFases, RegistroListadoFaseGrupo[] fases ){
        super(nombre,idGrupo);
        this.tipo = tipo;
        this.divididoEnFases = divididoEnFases;
        this.numeroFaseActual = numeroFaseActual;
        this.numeroFases = numeroFases;
        // The array reference is stored as given, so later changes to the caller's array show
        // through getFases.
        this.fases = fases;
    }

    //endregion

    //region [ Propiedades ]

    private String tipo;

    /**
     * numeroFaseActual and numeroFases are stored independently of fases.length; nothing ties them
     * together.
     */
    private boolean divididoEnFases;
    private int numeroFaseActual;
    private int numeroFases;

    private RegistroListadoFaseGrupo[] fases;

    //endregion

    //region [ Getters/Setters ]

    public String getTipo(){
        return this.tipo;
    }

    public int getNumeroFases(){
        return this.numeroFases;
    }

    public int getNumeroFaseActual(){
        return this.numeroFaseActual;
    }

    public boolean getDivididoEnFases() {
        return divididoEnFases;
    }

    public RegistroListadoFaseGrupo[] getFases(){
        return this.fases;
    }

    //endregion

}
