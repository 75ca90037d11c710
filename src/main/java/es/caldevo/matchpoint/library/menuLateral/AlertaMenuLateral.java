/*
 * Builds and animates a side menu that slides in from the left over the current activity's
 * content. The constructor inflates the overlay once and leaves it detached. show() rebuilds the
 * item list from the current session state through CargarMenuLateral, attaches the overlay to the
 * content root and slides the panel in. hide() slides the panel out and detaches the overlay.
 * Tapping an item waits briefly, maps link items to an app section when one matches, hands the
 * resulting id to SeleccionarItemMenuLaterla and then closes the menu.
 */
package es.caldevo.matchpoint.library.menuLateral;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.ListadoMenuLateral;
import es.caldevo.matchpoint.library.SeleccionarItemMenuLaterla.SeleccionarItemMenuLaterla;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one activity and reuses the same overlay view on every opening, so calls to
 * show and hide must alternate.
 */
public class AlertaMenuLateral {

    private Activity actividad;

    private ListView listView;
    /**
     * Built once in the constructor and not shown here; the same instance is handed to
     * SeleccionarItemMenuLaterla on every selection.
     */
    private ProgressDialog progressDialog;
    /**
     * Full-screen layer inflated with attachToRoot false, so it belongs to the hierarchy only
     * between show and the end of the hide animation.
     */
    private View overlayView;
    /**
     * The sliding panel; both animations work only on its translationX, from minus its width to 0
     * and back.
     */
    private LinearLayout leftView;
    /**
     * The activity's android.R.id.content root, which hosts the overlay while the menu is open.
     */
    private ViewGroup parent;
    /**
     * Set true only when the slide-in ends and false only when the slide-out ends, so during
     * either 400 ms animation isVisible still reports the previous state.
     */
    private boolean visible;

    public AlertaMenuLateral(Activity actividad) {
        //Se guarda la actividad
        this.actividad = actividad;
        // Configured once as non-cancelable with the loading message, so every selection reuses
        // the same dialog settings.
        progressDialog = Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        //Se obtiene la vista padre(vista raiz de la jerarquía)
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        //Se obtiene la vista dentro del parent
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_menu_lateral, parent, false);
        //Obtenemos los elementos de la vista
        leftView = (LinearLayout) overlayView.findViewById(R.id.AlertaMenuLateral_view);
        listView = (ListView) overlayView.findViewById(R.id.AlertaMenuLateral_listView);
        // Any tap on the overlay that no child consumes closes the menu by the same path used
        // after an item is chosen.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Precondition: the overlay must not still be attached, because ViewGroup.addView throws
     * IllegalStateException for a child that already has a parent. A second show before hide's
     * animation has removed the overlay would hit this.
     */
    public void show() {
        //Cargamos el menu lateral
        CargarMenuLateral();

        // Hacer la vista invisible antes de calcular el ancho
        overlayView.setVisibility(View.INVISIBLE);
        // The overlay is added while INVISIBLE so it takes part in layout and leftView gets a real
        // width, without the panel being drawn at its final position for a frame.
        parent.addView(overlayView);
        // Calcular el ancho deseado y aplicarlo a leftView
        ViewGroup.LayoutParams params = leftView.getLayoutParams();
        // Sets the width to 90% of the parent, truncated to int. For example, a parent of 1080 px
        // gives 972 px. The params are changed before the next layout pass, so the new width is
        // used without calling setLayoutParams. If the parent has not been measured yet, getWidth
        // returns 0 and the width becomes 0.
        params.width = (int) (parent.getWidth() * 0.9);
        //Post ejecuta el codigo una vez leftView haya sido dispuesto
        leftView.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout, so getWidth returns the measured width. A 972 px panel
                // starts at translationX -972, with its right edge at the left edge of the screen.
                leftView.setTranslationX(-leftView.getWidth());// Colocar fuera de la pantalla
                // The overlay becomes visible only once the panel is off-screen, and the panel
                // then slides to translationX 0 over 400 ms.
                overlayView.setVisibility(View.VISIBLE);// Hacer la vista visible
                //Ejecutar la animacion
                leftView.animate()
                        .translationX(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Marking the menu visible here rather than in show means
                                // isVisible turns true only after the panel is fully in place.
                                visible = true;
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Slides the panel left by its current width over 400 ms, the reverse of show. The overlay is
     * detached only after that, so the slide-out stays on screen while it plays.
     */
    public void hide() {
        leftView.animate()
                .translationX(-leftView.getWidth())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Detaching here is what lets a later show add the same overlay again
                        // without the addView failure.
                        parent.removeView(overlayView);
                        visible = false;
                    }
                })
                .start();
    }

    /**
     * Rebuilds the rows from DatosSesion on every show, so session changes appear the next time
     * the menu opens. Each row gets an id through SetId, and that id, not the row's position,
     * decides the action. Most rows take a default label from a string resource and replace it
     * with the session's text when that text is non-empty.
     */
    private void CargarMenuLateral() {
        // A single variable is reused for every row; each block creates a new ItemMenuLateral
        // before adding it, so no row is shared.
        ItemMenuLateral mi = null;
        String textoEntrada;
        //Se obtienen los elementos que van a conformar la lista de la izquierda
        List<ItemMenuLateral> listaItems = new ArrayList<>();
        //---------------- ITEM SOCIO -----------------
        if (DatosSesion.GetDisponiblePerfil() && !DatosSesion.GetCodCliente().isEmpty() && !DatosSesion.getMenuInferior_Disponible() && DatosSesion.GetTipoAutentificacion() == 0) {

            // The member row appears only when the profile is available, a client code is set, the
            // bottom menu is not available and the authentication type is 0. It is the only row
            // built with a club image resource.
            mi = new ItemMenuLateral(0, DatosSesion.GetNombreUsuarioSeleccionado(), "", DatosSesion.GetImagenIdClienteSeleccionado());
            mi.SetId(0);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM NOTIFICACIONES -----------------
        if (DatosSesion.GetDisponiblePerfil() && !DatosSesion.GetCodCliente().isEmpty() && DatosSesion.GetTipoAutentificacion() == 0) {
            // Notifications use the same conditions as the member row, except that the bottom-menu
            // check is dropped.
            textoEntrada = actividad.getString(R.string.menuTextoAlertas);//predeterminado

            // An empty session text keeps the resource default. Any non-empty value replaces it,
            // and the same pattern repeats in the blocks below.
            if (!DatosSesion.getTextoEntradaAlertas().isEmpty()) {
                textoEntrada = DatosSesion.getTextoEntradaAlertas();
            }
            mi = new ItemMenuLateral(textoEntrada, "icon_notification");
            mi.SetId(1);
            listaItems.add(mi);

        }
        //-----------------------------------
        //---------------- ITEM ENLACE 2 -----------------
        if (DatosSesion.GetDisponibleEnlace2()) {
            Enlace_publi enlace = DatosSesion.GetEnlace2();
            // Link rows pass esEnlace true and take their title and link icon name from the
            // Enlace_publi. The second argument is a fixed icon name for each link slot.
            mi = new ItemMenuLateral(enlace.GetTituloPubli(), "icono_lila", true, enlace.GetIdImagenPubli());
            // Link ids follow their slot: Enlace2→3, Enlace3→4, Enlace4→5, Enlace5→6 and
            // Enlace1→2. The switch in the click handler depends on exactly this mapping.
            mi.SetId(3);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ENLACE 3 -----------------
        if (DatosSesion.GetDisponibleEnlace3()) {
            Enlace_publi enlace = DatosSesion.GetEnlace3();
            mi = new ItemMenuLateral(enlace.GetTituloPubli(), "icono_enlace5", true, enlace.GetIdImagenPubli());
            mi.SetId(4);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ENLACE 4 -----------------
        if (DatosSesion.GetDisponibleEnlace4()) {
            Enlace_publi enlace = DatosSesion.GetEnlace4();
            mi = new ItemMenuLateral(enlace.GetTituloPubli(), "icono_enlace4", true, enlace.GetIdImagenPubli());
            mi.SetId(5);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ENLACE 5 -----------------
        if (DatosSesion.GetDisponibleEnlace5()) {
            Enlace_publi enlace = DatosSesion.GetEnlace5();
            mi = new ItemMenuLateral(enlace.GetTituloPubli(), "icono_enlace3", true, enlace.GetIdImagenPubli());
            mi.SetId(6);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ENLACE 1 -----------------
        if (DatosSesion.GetDisponibleEnlace1()) {
            // Enlace1 is added after the other four links, so it appears below them even though
            // its id, 2, is the lowest of the link ids.
            Enlace_publi enlace = DatosSesion.GetEnlace1();
            mi = new ItemMenuLateral(enlace.GetTituloPubli(), "icono_azul", true, enlace.GetIdImagenPubli());
            mi.SetId(2);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM AGENDA -----------------
        if (DatosSesion.GetDisponibleAgenda() && !DatosSesion.GetCodCliente().isEmpty()) {
            // The agenda row, like several rows below, also requires a non-empty client code.
            textoEntrada = actividad.getString(R.string.menuTextoAgenda);//predeterminado
            if (!DatosSesion.getTextoEntradaAgenda().isEmpty()) {
                textoEntrada = DatosSesion.getTextoEntradaAgenda();
            }
            mi = new ItemMenuLateral(textoEntrada, "icono_calendar_fin");
            mi.SetId(7);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM MENSAJES -----------------
        if ( DatosSesion.GetDisponibleMensajes()  && !DatosSesion.GetCodCliente().isEmpty() ) {
            // The message row's default label comes from a notifications-settings string rather
            // than from a menu string.
            textoEntrada = actividad.getString(R.string.configuracionTextoNotificacionesMensajes);//predeterminado
            if ( !DatosSesion.getTextoEntradaMensajes().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaMensajes();
            }
            mi = new ItemMenuLateral(textoEntrada, "icon_messenger");
            mi.SetId(8);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ACTUALIDAD -----------------
        if (DatosSesion.GetDisponibleActualidad()) {
            textoEntrada = actividad.getString(R.string.menuTextoActualidad);//predeterminado
            if (!DatosSesion.getTextoEntradaActualidad().isEmpty()) {
                textoEntrada = DatosSesion.getTextoEntradaActualidad();
            }
            mi = new ItemMenuLateral(textoEntrada, "icon_radio");
            mi.SetId(9);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM EVENTOS -----------------
        if (DatosSesion.GetDisponibleEventos()) {
            // Se cogen los textos
            textoEntrada = actividad.getString(R.string.EventosTextoEventos);
            // The default events label is replaced by the session text when that text is
            // non-empty.
            if (!DatosSesion.getTextoEntradaEventos().isEmpty()) {//si hay uno se usa este
                textoEntrada = DatosSesion.getTextoEntradaEventos();
            }
            //Se crea el elemento del listado
            mi = new ItemMenuLateral(textoEntrada, "icono_calendar");
            mi.SetId(10);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM RESERVAS -----------------
        if ( DatosSesion.GetDisponibleReservas() ) {
            textoEntrada = actividad.getString(R.string.menuTextoReservas);//predeterminado

            if ( !DatosSesion.getTextoEntradaReservas().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaReservas();
            }
            mi = new ItemMenuLateral( textoEntrada, "icono_court_blanco" );
            mi.SetId(11);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM PLAY -----------------
        //-----------------------------------
        if ( DatosSesion.GetDisponiblePartidas() ) {
            // The default label joins three resource strings with single spaces.
            textoEntrada = actividad.getString( R.string.menuTextoPartidas ) + " " + actividad.getString( R.string.textoSistemaPlay )+ " " + actividad.getString( R.string.textoExclamacion );

            if ( !DatosSesion.getTextoEntradaPartidas().isEmpty() ) {//si hay uno se usa este
                // A non-empty session text wins. Otherwise the centre name from Config chooses the
                // label: for the two names tested below it switches to that centre's own resource,
                // and any other centre keeps the joined default. For example, an empty session
                // text plus the second centre name gives textoSistemaPlayMatchPlay.
                textoEntrada = DatosSesion.getTextoEntradaPartidas();
            } else { //si no y es un centro exception se usa el predeterminado de ese centro
                if ( Config.GetNombreCentro().equals( "USPA - UNITED STATES PADEL ASSOCIATION" ) ) { //USPA
                    textoEntrada = actividad.getString( R.string.textoSistemaPlayChallenge );
                }else if ( Config.GetNombreCentro().equals( "BRITISH PADEL".replace( "\r","" ).replace( "\n","" ))   ) { //BRITISH PADEL
                    textoEntrada = actividad.getString( R.string.textoSistemaPlayMatchPlay );
                }
            }

            mi = new ItemMenuLateral( textoEntrada, "icono_play_partidas" );
            mi.SetId(12);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ACTIVIDADES -----------------
        if ( DatosSesion.GetDisponibleActividades() ) {

            textoEntrada = actividad.getString(R.string.menuTextoActividades );//predeterminado
            if ( !DatosSesion.getTextoEntradaActividades().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaActividades();
            }

           mi = new ItemMenuLateral( textoEntrada, "icon_heart" );
            mi.SetId(13);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM CIRCULO -----------------
        if ( DatosSesion.GetDisponibleCirculo() && !DatosSesion.GetCodCliente().isEmpty() ) {
            textoEntrada = actividad.getString( R.string.menuTextoAmigos );//predeterminado

            if ( !DatosSesion.getTextoEntradaCirculo().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaCirculo();
            }

            mi = new ItemMenuLateral( textoEntrada, "icono_equipo" );
            mi.SetId(14);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM RANKING -----------------
        if ( DatosSesion.GetDisponibleRanking() ) {

            textoEntrada = actividad.getString(R.string.menuTextoRanking);//predeterminado

            if ( !DatosSesion.getTextoEntradaRanking().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaRanking();
            }
            mi = new ItemMenuLateral( textoEntrada, "icon_ranking" );
            mi.SetId(15);
            listaItems.add(mi);
        }
        //-----------------------------------
        //--------------------------- CAMPEONATOS -----------------------------------------------------------
            //ITEM CAMPEONATOS
        if ( DatosSesion.GetDisponibleCampeonatos() ) {
            textoEntrada = actividad.getString( R.string.menuTextoCampeonatos );//predeterminado

            if ( !DatosSesion.getTextoEntradaCampeonatos().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaCampeonatos();
            }

            mi = new ItemMenuLateral( textoEntrada, "icono_copa" );
            mi.SetId(16);
            listaItems.add(mi);
        }
        //------------------------------------------------------------------------------------------------------------

        //---------------- ITEM ENTRENAMIENTOS -----------------
            if ( DatosSesion.GetDisponibleEntrenamiento() && !DatosSesion.GetCodCliente().isEmpty() ) {
            textoEntrada = actividad.getString( R.string.menuTextoEjercicios );//predeterminado

            if ( !DatosSesion.getTextoEntradaEntrenamientos().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaEntrenamientos();
            }
            mi = new ItemMenuLateral( textoEntrada, "icon_running" );
            // Ids do not follow display order: training, id 22, is listed before collaborative, id
            // 19. This works because actions are chosen by id.
            mi.SetId(22);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM ENTORNO COLABORATIVO -----------------
        if ( DatosSesion.GetDisponibleEntornoColaborativo() && !DatosSesion.GetCodCliente().isEmpty() ) {
            textoEntrada = actividad.getString( R.string.menuTextoColaborativa );//predeterminado

            if ( !DatosSesion.getTextoEntradaEntornoColaborativo().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaEntornoColaborativo();
            }

            mi = new ItemMenuLateral( textoEntrada, "icon_conversation" );
            mi.SetId(19);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM CUOTAS -----------------
        if ( DatosSesion.GetDisponibleControlCuotas() && !DatosSesion.GetCodCliente().isEmpty() ) {
            // The fees row has no session override and always shows the resource text.
            textoEntrada = actividad.getString( R.string.perfilTextCuotas );//predeterminado

            mi = new ItemMenuLateral( textoEntrada, "icon_fees" );
            mi.SetId(24);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM CENTROS -----------------
        if (DatosSesion.GetDisponibleCentros()) {
            textoEntrada = actividad.getString(R.string.menuTextoCentros);//predeterminado

            if (!DatosSesion.getTextoEntradaCentros().isEmpty()) {
                textoEntrada = DatosSesion.getTextoEntradaCentros();
            }
            mi = new ItemMenuLateral(textoEntrada, "pin_mapa_redondo");
            mi.SetId(20);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM INFORMACION CENTRO -----------------
        if ( DatosSesion.GetDisponibleInfoCentro() ) {
            textoEntrada = actividad.getString( R.string.menuTextoInfoCentro );

            if ( !DatosSesion.getTextoEntradaInfoCentro().isEmpty() ) {
                textoEntrada = DatosSesion.getTextoEntradaInfoCentro();
            }
            mi = new ItemMenuLateral( textoEntrada, "icon_info_mensaje" );
            mi.SetId(18);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM VIDEOS YOUTUBE -----------------
        if (DatosSesion.GetDisponibleVideosYoutube() && !DatosSesion.GetCodCliente().isEmpty()) {
            textoEntrada = actividad.getString(R.string.menuTextoVideos);//predeterminado

            if (!DatosSesion.getTextoEntradaVideosYoutube().isEmpty()) {
                textoEntrada = DatosSesion.getTextoEntradaVideosYoutube();
            }
            mi = new ItemMenuLateral(textoEntrada, "icono_circulo_play");
            mi.SetId(23);
            listaItems.add(mi);
        }
        //-----------------------------------
        //---------------- ITEM SALIR -----------------
        textoEntrada = actividad.getString( R.string.menuBotonCerrarSesion );//predeterminado
        // The logout row is unconditional and always last, so the list is never empty. With no
        // feature enabled, the menu holds just this row, with id 21.
        mi = new ItemMenuLateral( textoEntrada, "icon_power_off" );
        mi.SetId(21);
        listaItems.add(mi);
        //-----------------------------------

        ListadoMenuLateral adapter = new ListadoMenuLateral(actividad, listaItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                //Se crea un handler para retardar la ejecucion unos milisegundos
                Handler handler = new Handler();
                // The 180 ms delay postpones the handling of the tap. The Handler binds to the
                // looper of the thread running the click callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Obtenemos el item seleccionado
                        ItemMenuLateral item = (ItemMenuLateral) adapterView.getItemAtPosition(position);
                        //Si el enlace de la noticia esta vinculado a una seccion se modifica idItem
                        int idItem = item.GetId();
                        /**En caso que el item seleccionado posea un enlace a una seccion
                         * de la app, se captura el nombre de esa seccion para obtener su identificador
                         * y de esta forma ser llamada desde SeleccionarItemMenuLaterla
                         * en caso contrario se mantiene el identificador */
                        Enlace_publi enlace_publi;
                        // Only ids 2 to 6, the link rows, are remapped. Each reads the matching
                        // link's URL and asks Utils for a section index, and any other id passes
                        // through unchanged.
                        switch (idItem) {
                            case 2:
                                enlace_publi = DatosSesion.GetEnlace1();
                                // When the lookup returns something other than -1, that index
                                // replaces the id. For example, if Enlace1's URL resolves to 9,
                                // the tap is handled as section 9; if it returns -1, the id stays
                                // 2. The lookup runs twice with the same argument.
                                idItem = Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() )!=-1 ? Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() ):idItem;
                                break;
                            case 3:
                                enlace_publi = DatosSesion.GetEnlace2();
                                idItem = Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() )!=-1 ? Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() ):idItem;
                                break;
                            case 4:
                                enlace_publi = DatosSesion.GetEnlace3();
                                idItem = Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() )!=-1 ? Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() ):idItem;
                                break;
                            case 5:
                                enlace_publi = DatosSesion.GetEnlace4();
                                idItem = Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() )!=-1 ? Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() ):idItem;
                                break;
                            case 6:
                                enlace_publi = DatosSesion.GetEnlace5();
                                idItem = Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() )!=-1 ? Utils.indiceSeccionMenuLateralConNombre( enlace_publi.GetUrlPubli() ):idItem;
                                break;
                        }
                        // The selection is dispatched before hide starts, so the menu closes
                        // whatever action the id triggers.
                        new SeleccionarItemMenuLaterla(idItem, progressDialog, actividad);
                        hide();
                    }
                }, 180);
            }
        });
    }

    /**
     * Returns the flag set by the animation end callbacks, so it reads false until the slide-in
     * has finished.
     */
    public boolean isVisible() {
        return visible;
    }

}
