package es.caldevo.matchpoint.library.ranking;

/**
 * One ranking table for a club sport; toString returns the label so a selector shows it.
 */
public class RegistroConfiguracionRanking {

    private String etiqueta;
    private String valor;
    private boolean verNivel;
    private boolean verPuntuacion;

    /**
     * Información de cada una de las tablas de ranking de los deportes que se aplican a un club
     * @param valor Identificador de la tabla del deporte seleccionado que lista el ranking del club
     * @param etiqueta Nombre de la tabla
     * @param verNivel true se muestra el nivel
     * @param verPuntuacion true se muestra la puntuación
     */
    public RegistroConfiguracionRanking(String valor,
                                        String etiqueta,
                                        boolean verNivel,
                                        boolean verPuntuacion) {
        this.etiqueta = etiqueta;
        this.valor = valor;
        this.verNivel = verNivel;
        this.verPuntuacion = verPuntuacion;
    }

    public String Getetiqueta() {
        return etiqueta;
    }

    public String GetValor() {
        return valor;
    }

    public boolean isVerNivel() {
        return verNivel;
    }

    public boolean isVerPuntuacion() {
        return verPuntuacion;
    }

    @Override
    public String toString() {
        return etiqueta;
    }
}
