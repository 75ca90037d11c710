/*
 * Holds a client's loyalty status: points, current level name and color, an image link and a
 * more-information link, the date the level was reached, and that level's point bounds. Every
 * field is set in the constructor. Only the two bounds have setters, so they alone can be replaced
 * after construction.
 */
package es.caldevo.matchpoint.library.Loyalty;

public class LoyaltyInformacionCliente {
    private String color;
    private String fechaAlcanceNivel;
    private String nivel;
    /**
     * These are the upper and lower point bounds of the current level. Nothing here checks that
     * the minimum is not above the maximum, or that puntos lies between them.
     */
    private int nivelActualPuntosMaximo;
    private int nivelActualPuntosMinimo;
    private int puntos;
    private String urlImagen;
    private String urlInformacionAmpliada;

    // Constructor
    public LoyaltyInformacionCliente(String color, String fechaAlcanceNivel, String nivel,
                                           int nivelActualPuntosMaximo, int nivelActualPuntosMinimo,
                                           int puntos, String urlImagen, String urlInformacionAmpliada) {
        this.color = color;
        this.fechaAlcanceNivel = fechaAlcanceNivel;
        this.nivel = nivel;
        this.nivelActualPuntosMaximo = nivelActualPuntosMaximo;
        this.nivelActualPuntosMinimo = nivelActualPuntosMinimo;
        this.puntos = puntos;
        this.urlImagen = urlImagen;
        this.urlInformacionAmpliada = urlInformacionAmpliada;
    }

    // Getters
    public String getColor() {
        return color;
    }

    public String getFechaAlcanceNivel() {
        return fechaAlcanceNivel;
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

    public int getPuntos() {
        return puntos;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public String getUrlInformacionAmpliada() {
        return urlInformacionAmpliada;
    }

    /**
     * The maximum and minimum are set by separate calls, so between the two calls the bounds may
     * be out of order.
     */
    public void setNivelActualPuntosMaximo(int nivelActualPuntosMaximo){
        this.nivelActualPuntosMaximo = nivelActualPuntosMaximo;
    }

    public void setNivelActualPuntosMinimo(int nivelActualPuntosMinimo){
        this.nivelActualPuntosMinimo = nivelActualPuntosMinimo;
    }

}
