package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Fichero adjunto a un campeonato: tipo MIME, nombre y dirección de descarga.
 */
public class RegistroListadoFicheroCampeonato {

    /**
     * All three values are kept as received; none is checked or parsed.
     */
    private String tipoMime;
    private String nombre;
    private String url;

    public RegistroListadoFicheroCampeonato(String tipoMime, String nombre, String url) {
        this.tipoMime = tipoMime;
        this.nombre = nombre;
        this.url = url;
    }

    public String getTipoMime() {
        return tipoMime;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }
}
