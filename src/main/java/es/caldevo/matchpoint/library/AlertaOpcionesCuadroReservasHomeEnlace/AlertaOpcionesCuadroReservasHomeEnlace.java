/*
 * Shows a bottom sheet for booking one resource on a given date. The user picks one of the
 * resource's hours and, where that hour offers more than one, a modality, then presses Continue.
 * cargarHoras and cargarModalidaes build the hour and modality rows as horizontal strips of items.
 * Each item is sized and added in a runnable posted to its scroll view, so that the row width is
 * known by then. Tapping an item stores the choice in horaSeleccionada or modalidadSeleccionada
 * and restyles the row. Continue either passes the choice to ActividadReservas or fills the given
 * match record and opens ActividadPartidasInfoCentro, then hides the sheet.
 */
package es.caldevo.matchpoint.library.AlertaOpcionesCuadroReservasHomeEnlace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro;
import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.FontFitTextView;
import es.caldevo.matchpoint.library.home.HoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.ModalidadHoraOpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.home.OpcionesRecursoDesdeCuadroReservas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class AlertaOpcionesCuadroReservasHomeEnlace {

    private int scrollXModalidades;
    Activity actividad;
    private LinearLayout bottomView;
    private ViewGroup parent;
    private View overlayView;
    private LinearLayout linearLayoutHoras;
    private LinearLayout linearLayoutModalidades;
    private LinearLayout linearLayoutHorasGeneral;
    private LinearLayout linearLayoutModalidadesGeneral;
    /**
     * The current hour. It is set to the first hour during the build and replaced on each hour
     * tap, and Continue reads it without a null check.
     */
    private HoraOpcionesRecursoDesdeCuadroReservas horaSeleccionada;
    /**
     * The current modality, or null when the selected hour has no modalities; in that case
     * Continue sends 0.
     */
    private ModalidadHoraOpcionesRecursoDesdeCuadroReservas modalidadSeleccionada;
    private HorizontalScrollView horizontalScrollViewHoras;
    private HorizontalScrollView horizontalScrollViewModalidades;
    /**
     * When null, Continue books through ActividadReservas; otherwise this match record receives
     * the chosen hours and is sent to ActividadPartidasInfoCentro.
     */
    private RegistroListadoPartida registroListadoPartida;

    /**
     * opciones supplies the resource's name, id and hours, and strFecha the date. partidaNueva may
     * be null, and it decides which Continue branch runs.
     */
    public AlertaOpcionesCuadroReservasHomeEnlace(final Activity activity, final OpcionesRecursoDesdeCuadroReservas opciones, final String strFecha, RegistroListadoPartida partidaNueva) {
        actividad=activity;
        parent = (ViewGroup) activity.findViewById(android.R.id.content);
        overlayView = LayoutInflater.from(activity).inflate(R.layout.alerta_opciones_cuadro_reservas_home_enlace_view, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_view);
        Button buttonContinuar = (Button) overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_buttonContinuar);
        linearLayoutHoras=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_horizontalScrollViewLinearLayoutHoras);
        linearLayoutModalidades=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_horizontalScrollViewLinearLayoutModalidades);
        linearLayoutHorasGeneral=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_linearLayoutHoras);
        linearLayoutModalidadesGeneral=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_linearLayoutModalidades);
        TextView textViewNombre=(TextView)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_textViewNombre);
        FontFitTextView textViewFecha=(FontFitTextView)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_textViewFecha);
        horizontalScrollViewHoras =(HorizontalScrollView)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_horizontalScrollViewHoras);
        horizontalScrollViewModalidades =(HorizontalScrollView)overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_horizontalScrollViewModalidades);
        registroListadoPartida=partidaNueva;


        // Only the displayed date is converted to the regional format; Continue passes strFecha on
        // unchanged.
        textViewFecha.setText(Utils.StringFechaNormalARegional(strFecha));
        textViewFecha.setSelected(true);
        // The main colour blended halfway to black; the selected hour and modality items use the
        // same tone.
        textViewFecha.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(actividad), Color.BLACK, 0.5f));
        textViewNombre.setText(opciones.getRecurso());




        // Builds the hour row with the first hour highlighted and selected, which also loads that
        // hour's modalities. The hour list must not be empty, because get(0) is read.
        cargarHoras(opciones,0,true);


        buttonContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // With no match given, a court: ActividadReservas takes it, any other caller opens
                // ActividadReservas on it.
                if(registroListadoPartida==null) {
                    // Sent as 0 when no modality is selected, as happens for an hour whose
                    // modality list is empty.
                    int idModalidadEnviar = 0;
                    if (modalidadSeleccionada != null)
                        idModalidadEnviar = modalidadSeleccionada.getIdModalidad();
                    if (activity instanceof ActividadReservas)
                    ((ActividadReservas) activity)
                            .buttonContinuarAlertaOpcionesCuadroReservas_Click(opciones.getId_Recurso(),
                                    idModalidadEnviar,
                                    strFecha,
                                    horaSeleccionada.getHora_Inicio(), horaSeleccionada.getHora_Fin());
                    else // From the home's grid: the court opens in ActividadReservas, which reads these extras.
                        activity.startActivity(new Intent(activity, ActividadReservas.class).putExtra("IdRecurso", opciones.getId_Recurso())
                                .putExtra("IdModalidad", idModalidadEnviar).putExtra("Strfecha", strFecha)
                                .putExtra("StrhoraInicio", horaSeleccionada.getHora_Inicio()).putExtra("StrhoraFin", horaSeleccionada.getHora_Fin()));
                }
                else
                {
                    // The chosen start and end are written onto the caller's own match record
                    // before it goes out as the partidaNueva extra, so the caller sees the change
                    // too.
                    registroListadoPartida.setStrHoraFin(horaSeleccionada.getHora_Fin());
                    registroListadoPartida.setStrHoraInicio(horaSeleccionada.getHora_Inicio());

                    Intent intent = new Intent(activity,ActividadPartidasInfoCentro.class);
                    intent.putExtra("partidaNueva",registroListadoPartida);
                    intent.putExtra("idCuadro",registroListadoPartida.GetIdCuadro());
                    int idModalidad=0;
                    if(modalidadSeleccionada!=null)
                        idModalidad=modalidadSeleccionada.getIdModalidad();
                    intent.putExtra("idModalidad",idModalidad);
                    activity.startActivity(intent);
                }
                // Both branches close the sheet after the activity is started or ActividadReservas
                // is called.
                hide();
            }
        });

        // The close button and a tap on the background only hide the sheet; nothing is sent.
        overlayView.findViewById(R.id.AlertaOpcionesCuadroReservasHome_boton_cerrar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        overlayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Consume clicks on overlay (so it doesn't hide)
        overlayView.setClickable(true);
        // A clickable sheet stops taps inside it from reaching the overlay's hide listener.
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider()
            {
                @Override
                public void getOutline(View view, Outline outline)
                {
                    // The rectangle extends 40 px below the view, so only the top corners are
                    // rounded.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }

    }

    public void show() {
        // The overlay is added invisible, and the posted runnable runs after layout, when
        // getHeight() is known; a 600 px sheet starts 650 px down.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        bottomView.post(new Runnable() {
            @Override
            public void run() {
                bottomView.setTranslationY(bottomView.getHeight()+50);
                overlayView.setVisibility(View.VISIBLE);
                // The no-op listener replaces the one left behind by hide(). Otherwise a sheet
                // shown again would remove itself at the end of its slide-in.
                bottomView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        })
                        .start();
            }
        });
    }

    public void hide() {
        // The overlay is detached only once the sheet has slid down by its full height.
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        parent.removeView(overlayView);
                    }
                })
                .start();
    }

    /**
     * Rebuilds the hour row from opciones and styles the item at posicionSeleccionada as selected.
     * With SeleccionarPrimera it also takes the first hour as the selection and loads that hour's
     * modalities. Items are inflated now but added only in runnables posted to the scroll view.
     * Those runnables run in order, so child i still matches hour i for reloadHoras.
     */
    private void cargarHoras(final OpcionesRecursoDesdeCuadroReservas opciones,int posicionSeleccionada,boolean SeleccionarPrimera)
    {
        linearLayoutHoras.removeAllViews();
        LayoutInflater inflater = actividad.getLayoutInflater();
        for (int i = 0; i < opciones.getHoras().size(); i++)
        {
            final HoraOpcionesRecursoDesdeCuadroReservas hora=opciones.getHoras().get(i);
            final View pageView = inflater.inflate(R.layout.slider_item_opcinoes_cuadro_home, null);
            TextView textViewTitulo=(TextView) pageView.findViewById(R.id.alertaOpcionesCuadroHome_textViewTitulo);
            RelativeLayout relativeLayoutSeleccionado=(RelativeLayout)pageView.findViewById(R.id.alertaOpcionesCuadroHome_relativeLayoutSeleccionado);
            // The label is the start hour, followed by " - " and the end hour only when the end
            // string is non-empty; both go through the regional hour format.
            textViewTitulo.setText(String.format("%s%s", Utils.StringHoraNormalARegional(hora.getHora_Inicio()),
                    (hora.getHora_Fin().length()>0?String.format(" - %s", Utils.StringHoraNormalARegional(hora.getHora_Fin())):"")));



            // The selected item is disabled and not clickable, so tapping it again does nothing;
            // the other items get the plain black style.
            if(i==posicionSeleccionada)
            {
                relativeLayoutSeleccionado.setVisibility(View.VISIBLE);
                pageView.setSelected(true);
                pageView.setClickable(false);
                pageView.setEnabled(false);

                textViewTitulo.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(actividad), Color.BLACK, 0.5f));
            }
            else
            {
                relativeLayoutSeleccionado.setVisibility(View.GONE);
                pageView.setSelected(false);
                pageView.setClickable(true);
                pageView.setEnabled(true);
                textViewTitulo.setTextColor(Color.BLACK);
            }

            // The MATCH_PARENT width is provisional: the posted runnable replaces it once the
            // scroll view has a width. The 20 px right margin is the gap that the width formula
            // subtracts.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            pageView.setLayoutParams(layoutParams);
            layoutParams=(LinearLayout.LayoutParams)pageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 20, 0);
            pageView.setLayoutParams(layoutParams);

            final int finalI = i;
            // Posting makes getWidth() return the laid-out width instead of 0.
            horizontalScrollViewHoras.post(new Runnable()
            {

                @Override
                public void run() {
                    double divisor=1;
                    // The usable width is the scroll view's width minus obtenerPixels(40). Up to
                    // three hours share it evenly; from four hours on it is divided by 3.5, so the
                    // items overflow and the row scrolls.
                    int width=horizontalScrollViewHoras.getWidth()-Utils.obtenerPixels(40,actividad);
                    if(opciones.getHoras().size()==1)
                        divisor=1;
                    else if(opciones.getHoras().size()==2)
                        divisor=2;
                    else if(opciones.getHoras().size()==3)
                        divisor=3;
                    else
                        divisor=3.5;
                    ViewGroup.LayoutParams layoutParams=   pageView.getLayoutParams();
                    // Width is (width - 20 × (n - 1)) / divisor. For example, a usable width of
                    // 1000 with 5 hours gives (1000 - 80) / 3.5 ≈ 262 px per item.
                    layoutParams.width= (int)(width/divisor - 20*(opciones.getHoras().size()-1)/divisor);
                    linearLayoutHoras.addView(pageView);

                    pageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // A tap stores the new hour, restyles the row in place and reloads the
                            // modalities with the first one selected. The modality row appears
                            // only when there are more than one to choose from.
                            horaSeleccionada=opciones.getHoras().get(finalI);
                            reloadHoras(finalI);
                            cargarModalidaes(horaSeleccionada.getModalidades(),0,true);
                            if(horaSeleccionada.getModalidades().size()>1)
                                linearLayoutModalidadesGeneral.setVisibility(View.VISIBLE);
                            else
                                linearLayoutModalidadesGeneral.setVisibility(View.GONE);


                        }
                    });


                }
            });

        }

        // This always takes hour 0, whatever posicionSeleccionada is; the constructor passes 0, so
        // the highlight and the selection agree.
        if(SeleccionarPrimera) {
            horaSeleccionada=opciones.getHoras().get(0);
            cargarModalidaes(horaSeleccionada.getModalidades(),0,true);
            if(horaSeleccionada.getModalidades().size()>1)
                linearLayoutModalidadesGeneral.setVisibility(View.VISIBLE);
            else
                linearLayoutModalidadesGeneral.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the modality row for one hour in the same way cargarHoras builds the hour row,
     * highlighting posicionSeleccionada. With SeleccionarPrimera it also resets
     * modalidadSeleccionada to the first entry. Every caller passes 0 and true, so each change of
     * hour starts from the first modality.
     */
    private void cargarModalidaes(final List<ModalidadHoraOpcionesRecursoDesdeCuadroReservas> modalidades,int posicionSeleccionada,boolean SeleccionarPrimera)
    {
        linearLayoutModalidades.removeAllViews();
        LayoutInflater inflater = actividad.getLayoutInflater();
        for (int i = 0; i < modalidades.size(); i++)
        {
            ModalidadHoraOpcionesRecursoDesdeCuadroReservas modalidad=modalidades.get(i);
            final View pageView = inflater.inflate(R.layout.slider_item_opcinoes_cuadro_home, null);
            RelativeLayout relativeLayoutSeleccionado=(RelativeLayout)pageView.findViewById(R.id.alertaOpcionesCuadroHome_relativeLayoutSeleccionado);
            TextView textViewTitulo=(TextView) pageView.findViewById(R.id.alertaOpcionesCuadroHome_textViewTitulo);
            textViewTitulo.setText(modalidad.getNombre());

            if(i==posicionSeleccionada)
            {

                relativeLayoutSeleccionado.setVisibility(View.VISIBLE);
                pageView.setSelected(true);
                pageView.setClickable(false);
                pageView.setEnabled(false);
                textViewTitulo.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(actividad), Color.BLACK, 0.5f));
            }
            else
            {
                relativeLayoutSeleccionado.setVisibility(View.GONE);
                pageView.setSelected(false);
                pageView.setClickable(true);
                pageView.setEnabled(true);
                textViewTitulo.setTextColor(Color.BLACK);
            }

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            pageView.setLayoutParams(layoutParams);
            layoutParams=(LinearLayout.LayoutParams)pageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 20, 0);
            pageView.setLayoutParams(layoutParams);
            final int finalI = i;
            horizontalScrollViewModalidades.post(new Runnable()
            {


                @Override
                public void run() {

                    double divisor=1;
                    // Same sizing as for the hours, except that from four items on the divisor is
                    // 3.2. For example, a usable width of 1000 with 4 modalities gives (1000 - 60)
                    // / 3.2 ≈ 293 px.
                    int width=horizontalScrollViewModalidades.getWidth()-Utils.obtenerPixels(40,actividad);
                    if(modalidades.size()==1)
                        divisor=1;
                    else if(modalidades.size()==2)
                        divisor=2;
                    else if(modalidades.size()==3)
                        divisor=3;
                    else
                        divisor=3.2;
                    ViewGroup.LayoutParams layoutParams=   pageView.getLayoutParams();
                    layoutParams.width= (int)(width/divisor - 20*(modalidades.size()-1)/divisor);
                    linearLayoutModalidades.addView(pageView);

                    pageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Only the modality and the row's styling change; the hour selection
                            // stays as it is.
                            modalidadSeleccionada=modalidades.get(finalI);
                            reloadModalidades(finalI);
                        }
                    });


                }
            });

        }
        // With an empty list, no modality stays selected, so Continue sends 0.
        if(SeleccionarPrimera)
        {
            if(modalidades.size()>0)
                modalidadSeleccionada=modalidades.get(0);
            else
                modalidadSeleccionada=null;
        }
    }

    /**
     * Restyles the modality items already in the row: it marks the child at position as selected
     * and resets the rest. It does not rebuild the row or touch modalidadSeleccionada. The child
     * index matches the list index because items are added in list order.
     */
    private void reloadModalidades(int position)
    {
        for(int i=0;i<linearLayoutModalidades.getChildCount();i++)
        {
            View vista=linearLayoutModalidades.getChildAt(i);
            RelativeLayout relativeLayoutSeleccionado=(RelativeLayout)vista.findViewById(R.id.alertaOpcionesCuadroHome_relativeLayoutSeleccionado);
            TextView textView=(TextView)vista.findViewById(R.id.alertaOpcionesCuadroHome_textViewTitulo);
            if(i==position)
            {
                relativeLayoutSeleccionado.setVisibility(View.VISIBLE);
                vista.setSelected(true);
                vista.setClickable(false);
                vista.setEnabled(false);
                textView.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(actividad), Color.BLACK, 0.5f));
            }
            else
            {
                relativeLayoutSeleccionado.setVisibility(View.GONE);
                vista.setSelected(false);
                vista.setClickable(true);
                vista.setEnabled(true);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * The same in-place restyling for the hour row; the caller updates horaSeleccionada and
     * reloads the modalities itself.
     */
    private void reloadHoras(int position)
    {
        for(int i=0;i<linearLayoutHoras.getChildCount();i++)
        {
            View vista=linearLayoutHoras.getChildAt(i);
            TextView textView=(TextView)vista.findViewById(R.id.alertaOpcionesCuadroHome_textViewTitulo);
            RelativeLayout relativeLayoutSeleccionado=(RelativeLayout)vista.findViewById(R.id.alertaOpcionesCuadroHome_relativeLayoutSeleccionado);
            if(i==position)
            {
                relativeLayoutSeleccionado.setVisibility(View.VISIBLE);
                vista.setSelected(true);
                vista.setClickable(false);
                vista.setEnabled(false);
                textView.setTextColor(ColorUtils.blendARGB(Utils.obtenerColorPrincipal(actividad), Color.BLACK, 0.5f));
            }
            else
            {
                relativeLayoutSeleccionado.setVisibility(View.GONE);
                vista.setSelected(false);
                vista.setClickable(true);
                vista.setEnabled(true);
                textView.setTextColor(Color.BLACK);
            }
        }
    }


}
