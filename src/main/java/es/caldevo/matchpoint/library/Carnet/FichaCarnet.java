/*
 * Bundles what a card shows: three description lines, a name, a code and the text for a QR code,
 * plus a personal photo id and a separate background image id. The constructor sets everything
 * once and getters only read it back.
 */
package es.caldevo.matchpoint.library.Carnet;

import es.caldevo.matchpoint.library.VistaConImagen;

//Clase de datos para guardar las partes de un carnet.

public class FichaCarnet extends VistaConImagen {


    //region [ Constructor ]

    public FichaCarnet(String descripcionLinea1,
                       String descripcionLinea2,
                       String descripcionLinea3,
                       String nombre,
                       String codigoQR ,
                       String codigo,
                       int idImagen,
                       int idImagenFondo){


        this.descripcionLinea1 = descripcionLinea1;
        this.descripcionLinea2 = descripcionLinea2;
        this.descripcionLinea3 = descripcionLinea3;
        this.nombre = nombre;
        // codigoQR comes before codigo in the parameter list; both are Strings, so passing them
        // the other way round compiles and swaps them.
        this.codigo = codigo;
        this.codigoQR = codigoQR;
        // The photo id goes into the inherited idImagen field rather than a field of this class,
        // which is why getIdFotoPersonal reads idImagen.
        super.idImagen = idImagen;
        this.idImagenFondo = idImagenFondo;

    }

    //endregion

    //region [ Propiedades ]

    private String descripcionLinea1;
    private String descripcionLinea2;
    private String descripcionLinea3;
    private String nombre;
    private String codigo;
    private String codigoQR;
    /**
     * The = 0 initializer runs before the constructor body, so the constructor's argument always
     * replaces it.
     */
    private int idImagenFondo = 0;

    //endregion

    //region [ Getters ]

    public String getDescripcionLinea1(){
        return descripcionLinea1;
    }

    public String getDescripcionLinea2(){
        return descripcionLinea2;
    }

    public String getDescripcionLinea3(){
        return descripcionLinea3;
    }

    public String getNombre(){ return nombre;}

    public String getCodigoQR(){ return codigoQR;}

    public String getCodigo(){
        return codigo;
    }

    public int getIdFotoPersonal(){
        return idImagen;
    }


    public int getIdImagenFondo(){
        return idImagenFondo;
    }

    //endregion

}
