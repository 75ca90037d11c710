/*
 * Shows a game's pending join requests in a bottom sheet over the activity's content view. The
 * constructor only builds and wires the views, so the caller must call show() to attach the
 * overlay and slide the sheet in. The list adapter is given this instance so rows can call
 * botonAcpetarClick() or hide(). Accepting closes the sheet and then hands the request to the
 * delegate, and hide() detaches the overlay once the slide-down animation ends.
 */
package es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoPeticionesIngreso;
import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;

import java.util.List;

/**
 * Hoja inferior con las solicitudes de ingreso a una partida. Las filas rechazan por su cuenta
 * (ListadoPeticionesIngreso); aceptar cierra la hoja y pasa la solicitud al delegado.
 */
public class AlertaSolicitudesDeIngreso {

    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;
    private AlertaSolicitudesDeIngresoDelegate delegado;

    public AlertaSolicitudesDeIngreso(Activity actividad, List<SolicitudIngresoPartida> solicitudes, AlertaSolicitudesDeIngresoDelegate delegado) {
        this.delegado = delegado;
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);

        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_solicitudes_ingreso, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaSolicitudesIngreso_view);
        ListView listView = (ListView) overlayView.findViewById(R.id.AlertaSolicitudesIngreso_listView);

        // El adaptador quita de la lista las solicitudes rechazadas y cierra la hoja con la última.
        listView.setAdapter(new ListadoPeticionesIngreso(actividad, solicitudes, this));

        // The close button and the backdrop only hide the sheet; neither reports anything to the
        // delegate.
        overlayView.findViewById(R.id.AlertaSolicitudesIngreso_botonCerrar).setOnClickListener(new View.OnClickListener() {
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

        // The clickable overlay stops touches from reaching the activity, and the clickable sheet
        // consumes taps inside it so they do not hit the backdrop listener.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline runs 40 px past the bottom, so only the top corners are rounded;
                    // clipping applies from Lollipop on.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }

    /**
     * Llamado por la fila al pulsar aceptar. La hoja se cierra porque, una vez aceptada, la
     * partida se recarga y la lista ya no está al día.
     */
    public void botonAcpetarClick(SolicitudIngresoPartida solicitud) {
        // hide() only starts the 400 ms slide, so the delegate runs while the sheet is still
        // leaving.
        hide();
        delegado.onBotonAceptar_Click(solicitud);
    }

    public void show() {
        // The overlay is attached invisible; post() waits for layout so getHeight() is known, then
        // the sheet starts 50 px below its own height and slides to 0.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);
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
        // The overlay is removed from the parent only when the slide-down ends, so the backdrop
        // stays visible until then.
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        parent.removeView(overlayView);
                    }
                }).start();
    }
}
