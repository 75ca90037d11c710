package es.caldevo.matchpoint.library.MenuPrincipal;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Configuracion pantalla principal.
 */
public class ConfiguracionPantallaPrincipal {

    /**
     * All lists are stored by reference and may be null when null is passed in; only enlaces can
     * be reset through inicializarEnlaces.
     */
    private List<RegistroActividadHome> actividades;
    private List<RegistroActualidadHome> actualidad;
    private List<RegistroPartidaHome> partidas;
    private List<RegistroSliderHome> arraySlider;

    private boolean mostrar_Fondo;
    private boolean mostrar_SeccionActividades;
    private boolean mostrar_SeccionNoticias;
    private boolean mostrar_SeccionPlay;
    private boolean mostrar_Slider;
    /**
     * Image id for the background. Whether it is shown is decided separately by mostrar_Fondo.
     */
    private int id_Imagen_Fondo;
    private boolean mostrar_SeccionContacto;
    private boolean mostrar_SeccionRanking;
    private boolean mostrar_SeccionCampeonatos;
    private List<RegistroListadoEnlaceMenuPrincipal> enlaces;
    private boolean mostrar_SeccionEnlaces;
    private  boolean  mostrar_Seccion_SeleccionCentro;


        //Constructor con la configuración de la pantalla de home
    /**
     * Instantiates a new Configuracion pantalla principal.
     *
     * @param actividades                     the actividades
     * @param actualidad                      the actualidad
     * @param partidas                        the partidas
     * @param arraySlider                     the array slider
     * @param mostrar_Fondo                   the mostrar  fondo
     * @param mostrar_SeccionActividades      the mostrar  seccion actividades
     * @param mostrar_SeccionNoticias         the mostrar  seccion noticias
     * @param mostrar_SeccionPlay             the mostrar  seccion play
     * @param mostrar_Slider                  the mostrar  slider
     * @param mostrar_SeccionContacto         the mostrar  seccion contacto
     * @param id_Imagen_Fondo                 the id  imagen  fondo
     * @param mostrar_SeccionRanking          the mostrar  seccion ranking
     * @param mostrar_SeccionCampeonatos      the mostrar  seccion campeonatos
     * @param enlaces                         the enlaces
     * @param mostrar_SeccionEnlaces          the mostrar  seccion enlaces
     * @param mostrar_Seccion_SeleccionCentro the mostrar  seccion  seleccion centro
     */
    public ConfiguracionPantallaPrincipal (
        List<RegistroActividadHome> actividades,
        List<RegistroActualidadHome>actualidad,
        List<RegistroPartidaHome>partidas,
        List<RegistroSliderHome> arraySlider,
        boolean mostrar_Fondo,
        boolean mostrar_SeccionActividades,
        boolean mostrar_SeccionNoticias,
        boolean mostrar_SeccionPlay,
        boolean mostrar_Slider,
        boolean mostrar_SeccionContacto,
        int id_Imagen_Fondo,
        boolean mostrar_SeccionRanking,
        boolean mostrar_SeccionCampeonatos,
        List<RegistroListadoEnlaceMenuPrincipal> enlaces,
        boolean mostrar_SeccionEnlaces,
        boolean mostrar_Seccion_SeleccionCentro)
    {
        this.actividades=actividades;
        this.actualidad=actualidad;
        this.partidas=partidas;
        this.arraySlider=arraySlider;
        this.mostrar_Fondo=mostrar_Fondo;
        this.mostrar_SeccionActividades=mostrar_SeccionActividades;
        this.mostrar_SeccionNoticias=mostrar_SeccionNoticias;
        this.mostrar_SeccionPlay=mostrar_SeccionPlay;
        this.mostrar_Slider=mostrar_Slider;
        this.id_Imagen_Fondo = id_Imagen_Fondo;
        this.mostrar_SeccionContacto=mostrar_SeccionContacto;
        this.mostrar_SeccionRanking=mostrar_SeccionRanking;
        this.mostrar_SeccionCampeonatos=mostrar_SeccionCampeonatos;

        this.enlaces=enlaces;
        this.mostrar_SeccionEnlaces= mostrar_SeccionEnlaces;

        this.mostrar_Seccion_SeleccionCentro=mostrar_Seccion_SeleccionCentro;
    }

    /**
     * Get array slider list.
     *
     * @return the list
     */
//Getters y setters
    public List<RegistroSliderHome> getArraySlider(){return arraySlider;}

    /**
     * Sets array slider.
     *
     * @param arraySlider the array slider
     */
    public void setArraySlider(List<RegistroSliderHome>arraySlider){
        this.arraySlider= arraySlider;
    }

    /**
     * Inicializar enlaces.
     */
    public void inicializarEnlaces(){ enlaces= new ArrayList<>();}


    /**
     * Get partidas list.
     *
     * @return the list
     */
    public List<RegistroPartidaHome> getPartidas(){return partidas;}

    /**
     * Sets partidas.
     *
     * @param partidas the partidas
     */
    public void setPartidas(List<RegistroPartidaHome>partidas){
        this.partidas= partidas;
    }

    /**
     * Get actualidad list.
     *
     * @return the list
     */
    public List<RegistroActualidadHome> getActualidad(){return actualidad;}

    /**
     * Sets actualidad.
     *
     * @param actualidad the actualidad
     */
    public void setActualidad(List<RegistroActualidadHome>actualidad){
        this.actualidad= actualidad;
    }

    /**
     * Get actividades list.
     *
     * @return the list
     */
    public List<RegistroActividadHome> getActividades(){return actividades;}

    /**
     * Sets actividades.
     *
     * @param actividades the actividades
     */
    public void setActividades(List<RegistroActividadHome>actividades){
        this.actividades= actividades;
    }

    /**
     * Is mostrar slider boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_Slider(){
        return mostrar_Slider;
    }

    /**
     * Gets id imagen fondo.
     *
     * @return the id imagen fondo
     */
    public int getId_Imagen_Fondo() {
        return id_Imagen_Fondo;
    }

    /**
     * Is mostrar seccion play boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionPlay(){
        return mostrar_SeccionPlay;
    }

    /**
     * Is mostrar seccion noticias boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionNoticias(){
        return mostrar_SeccionNoticias;
    }

    /**
     * Is mostrar seccion actividades boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionActividades(){
        return mostrar_SeccionActividades;
    }

    /**
     * Is mostrar fondo boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_Fondo(){
        return mostrar_Fondo;
    }

    /**
     * Is mostrar seccion contacto boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionContacto() {
        return mostrar_SeccionContacto;
    }

    /**
     * Is mostrar seccion ranking boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionRanking() {
        return mostrar_SeccionRanking;
    }

    /**
     * Is mostrar seccion campeonatos boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionCampeonatos() {
        return mostrar_SeccionCampeonatos;
    }

    /**
     * Get enlaces list.
     *
     * @return the list
     */
    public List<RegistroListadoEnlaceMenuPrincipal> getEnlaces(){return enlaces;}

    /**
     * Is mostrar seccion enlaces boolean.
     *
     * @return the boolean
     */
    public boolean isMostrar_SeccionEnlaces(){
        return mostrar_SeccionEnlaces;
    }

    /**
     * Is mostrar seccion  seleccion centro boolean.
     *
     * @return the boolean
     */
//Indica si en la configuración de home se ve el selector de club
    public boolean isMostrar_SeccionSeleccionCentro(){return mostrar_Seccion_SeleccionCentro;}

}
