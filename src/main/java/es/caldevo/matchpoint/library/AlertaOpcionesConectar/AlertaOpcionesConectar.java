/*
 * Shows a bottom sheet with three connect options over the current activity and reports the tapped
 * option to a callback as an index. The constructor inflates the sheet into an overlay that is not
 * yet attached and wires every listener. show() attaches the overlay to the activity's content
 * view and slides the sheet up. hide() slides the sheet down and detaches the overlay when that
 * animation ends. An option row, either close control or a tap on the background each leads to
 * hide().
 */
package es.caldevo.matchpoint.library.AlertaOpcionesConectar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import es.caldevo.matchpoint.appclient.hebron.R;

public class AlertaOpcionesConectar
{
    private Activity actividad;
    /**
     * The sheet itself, and the only view that moves; overlayView, the inflated root that holds
     * it, is what gets attached and removed.
     */
    private RelativeLayout bottomView;
    /**
     * The activity's content frame; show() adds the overlay to it and hide() removes it.
     */
    private ViewGroup parent;
    private View overlayView;
    private OnOpcionsConectarSeleccionada callBack;
    public AlertaOpcionesConectar(final Activity actividad, final OnOpcionsConectarSeleccionada callback) {
        this.actividad = actividad;
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        // Inflating with the parent but attachToRoot false gives the overlay layout params that
        // suit the content frame without adding it yet.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.layout_alerta_opciones_conectar, parent, false);
        bottomView = (RelativeLayout) overlayView.findViewById(R.id.AlertaOpcionesConectar_view);
        callBack=callback;

        LinearLayout linearLayoutBuscarPorCodigo=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesConectar_linearLayoutBuscarPorCodigo);
        LinearLayout linearLayoutBuscarPorQR=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesConectar_linearLayoutBuscarPorQR);
        LinearLayout linearLayoutBuscarPorNombre=(LinearLayout)overlayView.findViewById(R.id.AlertaOpcionesConectar_linearLayoutBuscarPorNombre);

        float radioEsquinas=actividad.getResources().getDimension(R.dimen.radio_button_conner_radius);
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setCornerRadii(new float[]{radioEsquinas,radioEsquinas,radioEsquinas,radioEsquinas,radioEsquinas,radioEsquinas,radioEsquinas,radioEsquinas});

        // Each option row hides the sheet and then reports its index: the Codigo row sends 0, QR
        // sends 1 and Nombre sends 2. The callback runs at once, while the slide-out is still
        // animating.
        linearLayoutBuscarPorCodigo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide();
                callback.onOpcionSeleccionada(0);
            }
        });
        linearLayoutBuscarPorQR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide();
                callback.onOpcionSeleccionada(1);
            }
        });
        linearLayoutBuscarPorNombre.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide();
                callback.onOpcionSeleccionada(2);
            }
        });
        // Both close controls only hide the sheet, so the callback never learns of a dismissal.
        overlayView.findViewById(R.id.AlertaOpcionesConectar_linearLayoutCerrar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        overlayView.findViewById(R.id.AlertaOpcionesConectar_boton_cerrar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        // Click on background to cancel
        overlayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Consume clicks on overlay (so it doesn't hide)

        overlayView.setClickable(true);
        bottomView.setClickable(true);

        // View outlines and outline clipping exist only from Lollipop on, so older devices show
        // the sheet with square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider()
            {
                @Override
                public void getOutline(View view, Outline outline)
                {
                    // The rectangle reaches 40 px below the view, so its lower rounded corners
                    // fall outside the clip and only the top corners show the 40 px radius.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight()+40, 40);
                }
            });
        }
    }

    public void show() {

        // The overlay is added invisible so the sheet gets laid out before it is seen. The posted
        // runnable runs after that layout pass, when getHeight() is known.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // The sheet starts below its resting place by its height plus 50 px, for example
                // 650 for a 600 px sheet, then slides to 0 over 400 ms.
                bottomView.setTranslationY(bottomView.getHeight()+50);
                overlayView.setVisibility(View.VISIBLE);
                // The no-op listener replaces the one hide() leaves on the view's animator, which
                // keeps its listener between animations; without it, a sheet shown again would
                // remove itself when the slide-in ended.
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

        // The sheet slides down by exactly its height, and the overlay is detached only at the end
        // of the animation, so the motion is seen before the views go.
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

}
