/*
 * Immutable carrier for result entry: both team names, whether the match has sets, how many there
 * are, and their names as a JSON array.
 */
package es.caldevo.matchpoint.library.partidas;

import org.json.JSONArray;

public class ConfiguracionPAraIntroducirResultadosPartida {
    private String nombreEquipoA;
    private String nombreEquipoB;
    private Boolean hayMangas;
    private int numeroMangas;
    private JSONArray nombreMangas;

    /**
     * Nothing checks that numeroMangas equals nombreMangas.length() or that hayMangas is non-null.
     */
    public ConfiguracionPAraIntroducirResultadosPartida(String nombreEquipoA, String nombreEquipoB, Boolean hayMangas, int numeroMangas, JSONArray nombreMangas){
        this.nombreEquipoA=nombreEquipoA;
        this.nombreEquipoB=nombreEquipoB;
        this.hayMangas= hayMangas;
        this.numeroMangas=numeroMangas;
        this.nombreMangas=nombreMangas;

    }

    public Boolean getHayMangas() {
        return hayMangas;
    }

    public int getNumeroMangas() {
        return numeroMangas;
    }

    public String getNombreEquipoA() {
        return nombreEquipoA;
    }

    public String getNombreEquipoB() {
        return nombreEquipoB;
    }

    /**
     * Returns the same JSONArray, so edits made through it alter this object.
     */
    public JSONArray getNombreMangas() {
        return nombreMangas;
    }


}
