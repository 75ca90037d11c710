/*
 * Describes one exercise table card: its id, the category and subcategory as both id and name, its
 * nombre, contenido and tipoMedicion, the esHTML flag and the mostrarRanking, mostrarRegistro and
 * mostrarOpcionNuevoRegistro flags. Every value comes from the constructor, and categoria is the
 * only one that also has a setter.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

public class FichaTablaEjercicios {
    private int id_Categoria = 0;
    private int id_SubCategoria = 0;
    private int idFichaTablaEjercicios = 0;
    private String categoria = "";
    private String subCategoria = "";
    private String nombre = "";
    private String contenido = "";
    private boolean mostrarOpcionNuevoRegistro = false;
    private boolean mostrarRanking = false;
    private boolean mostrarRegistro = false;
    private String tipoMedicion = "";
    private boolean esHTML = false;


    /**
     * Three boolean parameters sit side by side in the order mostrarRanking, mostrarRegistro,
     * mostrarOpcionNuevoRegistro, which differs from field order; swapping them still compiles, so
     * callers must match this order exactly.
     */
    public FichaTablaEjercicios(int idFichaTablaEjercicios, int id_Categoria, String categoria,
                                int id_SubCategoria, String subCategoria, String nombre,
                                String contenido, boolean mostrarRanking,
                                boolean mostrarRegistro, boolean mostrarOpcionNuevoRegistro,
                                String tipoMedicion, boolean esHTML) {
        this.idFichaTablaEjercicios = idFichaTablaEjercicios;
        this.id_Categoria = id_Categoria;
        this.categoria = categoria;
        this.id_SubCategoria = id_SubCategoria;
        this.subCategoria = subCategoria;
        this.nombre = nombre;
        this.contenido = contenido;
        this.mostrarOpcionNuevoRegistro = mostrarOpcionNuevoRegistro;
        this.mostrarRanking = mostrarRanking;
        this.mostrarRegistro = mostrarRegistro;
        this.tipoMedicion = tipoMedicion;
        this.esHTML = esHTML;

    }

    public String getNombre() {
        return nombre;
    }

    public String getSubCategoria() {
        return subCategoria;
    }

    public boolean isEsHTML() {
        return esHTML;
    }

    public boolean isMostrarOpcionNuevoRegistro() {
        return mostrarOpcionNuevoRegistro;
    }

    public boolean isMostrarRanking() {
        return mostrarRanking;
    }

    public boolean isMostrarRegistro() {
        return mostrarRegistro;
    }

    public int getId_Categoria() {
        return id_Categoria;
    }

    public int getId_SubCategoria() {
        return id_SubCategoria;
    }

    public int getIdFichaTablaEjercicios() {
        return idFichaTablaEjercicios;
    }

    public String getCategoria() {
        return categoria;
    }


    /**
     * Only the name changes; id_Categoria keeps its constructor value, so after this call the name
     * and the id may describe different categories.
     */
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getContenido() {
        return contenido;
    }

    public String getTipoMedicion() {
        return tipoMedicion;
    }
}
