/*
 * Carries one entry of the list of cuotas offered for sale, adding categoria, grupo,
 * identificador, tipo, importe and datosAdicionales1 to the image id kept by VistaConImagen.
 */
package es.caldevo.matchpoint.library.Cuotas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoCuotasParaVenta extends VistaConImagen {
    /**
     * These fields are package-private, so code in this package can change them directly even
     * though the class offers only getters.
     */
    String tipo="";
    String categoria = "";
    String descripcion="";
    String grupo = "";
    String identificador="";
    double importe = 0;
    String datosAdicionales1="";

    /**
     * Argument order differs from field order, with importe before tipo and idImagen before
     * datosAdicionales1, so callers must follow this signature; idImagen goes into the inherited
     * field.
     */
    public RegistroListadoCuotasParaVenta(String categoria, String descripcion, String grupo,
                                          String identificador, double importe, String tipo,
                                          int idImagen, String datosAdicionales1) {
        this.categoria = categoria;
        this.descripcion = descripcion;
        this.grupo = grupo;
        this.idImagen = idImagen;
        this.identificador = identificador;
        this.importe = importe;
        this.tipo = tipo;
        this.datosAdicionales1=datosAdicionales1;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getTipo() {
        return tipo;
    }

    public String getCategoria() {
        return categoria;
    }

    public double getImporte() {
        return importe;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getDatosAdicionales1() {
        return datosAdicionales1;
    }
}
