/*
 * Builds a bottom sheet of account options over the activity's content view and slides it in and
 * out. The constructor inflates the overlay, fills a list whose entries depend on session flags,
 * and wires the taps. show attaches the overlay and animates the panel up, and hide animates it
 * down and then detaches the overlay. Picking an entry hides the sheet and passes the entry's
 * displayed text to the callback, while the close button and taps on the surrounding overlay only
 * hide it.
 */
package es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoOpcionesCuentaPerfil;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;

import java.util.ArrayList;
import java.util.List;

/**
 * Hoja inferior con las opciones de la cuenta del perfil. Las opciones dependen de la
 * configuración del centro; al pulsar una, la hoja se cierra y su texto pasa al listener, que
 * decide por el texto qué hacer.
 */
public class AlertaOpcionesCuentaPErfil {

    /**
     * Root content view of the activity; show adds the overlay here and hide removes it when the
     * slide-out ends.
     */
    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;

    public AlertaOpcionesCuentaPErfil(Activity actividad, final OnOpcionSeleccionadaCuentaPerfil onOpcionSeleccionada) {
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);

        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_opciones_cuenta_perfil, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaOpcionesCuentaPerfil_view);
        ListView listView = (ListView) overlayView.findViewById(R.id.AlertaOpcionesCuentaPerfil_listViewOpciones);

        // Profile and change password always open the list and unsubscribe always closes it; the
        // five entries between them appear only when their session flag is true, so the list holds
        // three to eight items.
        final List<ItemMenuLateral> opciones = new ArrayList<>();
        opciones.add(new ItemMenuLateral(actividad.getString(R.string.menuTextoPerfil), "icon_user"));
        opciones.add(new ItemMenuLateral(actividad.getString(R.string.perfilTextCambiarContrasenya), "icono_candado"));
        if (DatosSesion.GetDisponiblePerfilOpcionesPrivacidad()) opciones.add(new ItemMenuLateral(actividad.getString(R.string.perfilButtonPrivacidad), "icono_privacidad"));
        if (DatosSesion.GetDisponiblePerfilOpcionesDisponibilidad()) opciones.add(new ItemMenuLateral(actividad.getString(R.string.perfilMenuDisponibilidad), "icono_calendar"));
        if (DatosSesion.GetDisponiblePerfilSeccionNiveles()) opciones.add(new ItemMenuLateral(actividad.getString(R.string.partidasTextoNiveles), "icon_ranking"));
        if (DatosSesion.GetdisponibleTarjetas()) opciones.add(new ItemMenuLateral(actividad.getString(R.string.PerfilTextoMediosDePAgo), "icono_mano_tarjeta"));
        if (DatosSesion.GetDisponiblePerfilCambioCuentaBancaria()) opciones.add(new ItemMenuLateral(actividad.getString(R.string.textoCuentaBancaria), "icono_banco"));
        opciones.add(new ItemMenuLateral(actividad.getString(R.string.menuTextoDarseDeBaja), "icon_power_off"));

        listView.setAdapter(new ListadoOpcionesCuentaPerfil(actividad, opciones));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hide();
                // The position is looked up in the same list that was given to the adapter, so the
                // callback gets the text of the tapped entry after the sheet starts hiding.
                onOpcionSeleccionada.onOpcionSeleccionada_Click(opciones.get(position).getTexto());
            }
        });

        overlayView.findViewById(R.id.AlertaOpcionesCuentaPerfil_botonCerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        overlayView.setClickable(true);
        // Because the panel is clickable, taps on it are consumed by the panel and do not reach
        // the overlay's close handler; only taps outside the panel close the sheet.
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle extends 40 px below the view, so the bottom corners fall
                    // outside it and only the top two are rounded, with a 40 px radius.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }

    public void show() {
        // Kept invisible until the posted step runs, so the panel is never seen at its resting
        // position before it is moved off screen.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);
        // Posted so the panel has been measured and getHeight returns its real height; the extra
        // 50 px start it below the bottom edge before it slides to 0.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                bottomView.setTranslationY(bottomView.getHeight() + 50);
                overlayView.setVisibility(View.VISIBLE);
                bottomView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        }).start();
            }
        });
    }

    public void hide() {
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Detached only after the slide-out ends, so the panel stays visible while
                        // it moves down.
                        parent.removeView(overlayView);
                    }
                }).start();
    }
}
