/*
 * Shows the client's vouchers in a bottom sheet over the activity's content and reports the one
 * tapped. The constructor wires the list, the close button and the backdrop, then calls show(), so
 * creating the object opens it. show() attaches the overlay and slides the sheet up, and hide()
 * slides it down and detaches the overlay when the animation ends. A tapped voucher starts hide()
 * and then goes to the listener while the sheet is still leaving.
 */
package es.caldevo.matchpoint.library.AlertaSeleccionBonos;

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

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoBonosSeleccion;

import java.util.List;

/**
 * Hoja inferior con los bonos con los que se puede pagar. Se muestra nada más construirse; al
 * pulsar un bono se marca, la hoja se cierra y el bono pasa al listener.
 */
public class AlertaSeleccionBonos {

    /**
     * The activity's android.R.id.content view; the overlay is added to it in show() and removed
     * from it when hide() ends.
     */
    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;

    public AlertaSeleccionBonos(final List<RegistroListadoBono> bonos, Activity actividad, final OnBonoSeleccionado onBonoSeleccionado) {
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);

        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_seleccion_bonos, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaSeleccionBonos_view);
        ListView listView = (ListView) overlayView.findViewById(R.id.AlertaSeleccionBonos_listView);

        // Ningún bono aparece marcado al abrir la alerta.
        final ListadoBonosSeleccion adaptador = new ListadoBonosSeleccion(actividad, bonos, -1);
        listView.setAdapter(adaptador);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes both the adapter and the bonos list it was built from, so
                // bonos.get(position) is the tapped voucher; the row is marked before the sheet
                // slides away.
                adaptador.setIndiceSeleccionado(position);
                adaptador.notifyDataSetChanged();
                hide();
                onBonoSeleccionado.onBonoSeleccionado_Click(bonos.get(position));
            }
        });

        overlayView.findViewById(R.id.AlertaSeleccionBonos_botonCerrar).setOnClickListener(new View.OnClickListener() {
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

        // The clickable overlay keeps touches from reaching the activity below, and the clickable
        // sheet consumes taps inside it so they do not reach the backdrop listener that closes it.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Extending the outline 40 px below the view leaves only the top corners
                    // rounded; the clip is applied only on Lollipop and later.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }

        show();
    }

    private void show() {
        // The overlay is attached invisible and positioned inside post(), which runs after layout,
        // so getHeight() is real when the sheet is pushed 50 px past its own height before sliding
        // up.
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

    private void hide() {
        // The overlay stays attached during the 400 ms slide and is removed only in
        // onAnimationEnd.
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
