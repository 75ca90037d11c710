package es.caldevo.matchpoint.library.club;

/**
 * Pastilla de información general de la ficha del centro: nombre del icono y texto.
 */
public class PastillaInformacionInfoGeneral {

    private String icono;
    private String texto;

    public PastillaInformacionInfoGeneral(String icono, String texto) {
        this.icono = icono;
        this.texto = texto;
    }

    public String getIcono() {
        return icono;
    }

    public String getTexto() {
        return texto;
    }
}
