/*
 * Describes one loyalty level: its name, color, image URL, description and point range. All values
 * are fixed at construction and exposed through getters only.
 */
package es.caldevo.matchpoint.library.Loyalty;

public class NivelLoyalty {
    private String color;
    private String nivel;
    private int nivelActualPuntosMaximo;
    private int nivelActualPuntosMinimo;
    private String urlImagen;
    private String descripcion;

    /**
     * The maximum bound comes before the minimum in the parameter list. Both are int, so swapped
     * arguments compile without error and leave the range inverted.
     */
    public NivelLoyalty(String color, String nivel, int nivelActualPuntosMaximo,
                        int nivelActualPuntosMinimo, String urlImagen, String descripcion) {
        this.color = color;
        this.nivel = nivel;
        this.nivelActualPuntosMaximo = nivelActualPuntosMaximo;
        this.nivelActualPuntosMinimo = nivelActualPuntosMinimo;
        this.urlImagen = urlImagen;
        this.descripcion = descripcion;
    }

    // Getters
    public String getColor() {
        return color;
    }

    public String getNivel() {
        return nivel;
    }

    public int getNivelActualPuntosMaximo() {
        return nivelActualPuntosMaximo;
    }

    public int getNivelActualPuntosMinimo() {
        return nivelActualPuntosMinimo;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
