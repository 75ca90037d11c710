/*
 * Shows a debt's description, issue and due dates, and a pay button labelled with the formatted
 * amount, in a panel that slides up over the activity's content view. The constructor fills the
 * views unattached. show attaches and animates in after layout, and hide animates out and
 * detaches. Pressing pay hides the panel and hands the same DetalleDeuda to the
 * AlertaDetalleDeudaDelegate.
 */
package es.caldevo.matchpoint.library.AlertaDetalleDeuda;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.DetalleDeuda;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaDetalleDeuda {



    private ViewGroup parent;
    Activity actividad;
    private LinearLayout bottomView;
    private View overlayView;


    public AlertaDetalleDeuda(Activity padre, final DetalleDeuda detalle_deuda, final AlertaDetalleDeudaDelegate delegado) {
        actividad = padre;
        parent = (ViewGroup) padre.findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(padre);
        overlayView = inflater.inflate(R.layout.alerta_detalle_cargo_view, parent, false);
        bottomView = (LinearLayout)overlayView.findViewById(R.id.AlertaDetalleCargo_view);

        TextView cargo_textViewDescripcion = (TextView)overlayView.findViewById(R.id.cargo_textViewDescripcion);

        RelativeLayout cargo_relativeLayoutEstado = (RelativeLayout)overlayView.findViewById(R.id.cargo_relativeLayoutEstado);
        Button cargo_buttonPagar = (Button)overlayView.findViewById(R.id.cargo_buttonPagar);
        TextView cargo_textViewFechaEmision = (TextView)overlayView.findViewById(R.id.cargo_textViewFechaEmision);
        TextView cargo_textViewFechaCobro = (TextView)overlayView.findViewById(R.id.cargo_textViewFechaCobro);

        TextView cargo_textViewFechaEmisionEtiqueta = (TextView)overlayView.findViewById(R.id.cargo_textViewFechaEmisionEtiqueta);
        TextView cargo_textViewFechaCobroEtiqueta = (TextView)overlayView.findViewById(R.id.cargo_textViewFechaCobroEtiqueta);


        // The layout holds both a status block and a pay button; this panel shows only the button.
        cargo_buttonPagar.setVisibility(View.VISIBLE);
        cargo_relativeLayoutEstado.setVisibility(View.GONE);

        cargo_textViewDescripcion.setText(detalle_deuda.getDescripcion());
        cargo_textViewFechaCobro.setText(Utils.StringFechaNormalARegional(detalle_deuda.getStrFechaVencimiento()));
        cargo_textViewFechaEmision.setText(Utils.StringFechaNormalARegional(detalle_deuda.getStrFecha()));
        // Only the second date's label is replaced, so it reads as the due date while the issue
        // date keeps the layout's label.
        cargo_textViewFechaCobroEtiqueta.setText(actividad.getString(R.string.textoFechavencimiento));
        cargo_buttonPagar.setText(String.format("%s %s",actividad.getString(R.string.textPagar),Utils.FormatearPrecioInternalizacion(detalle_deuda.getImporte())));

        cargo_buttonPagar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabling the button stops a second tap from reaching the delegate
                        // during the 400 ms slide-out; show re-enables it so the panel can be
                        // reused. The delegate runs after hide has started the animation.
                        view.setEnabled(false);
                        hide();
                        delegado.onBotonPago_Click(detalle_deuda);
                    }
                }
        );

        overlayView.findViewById(R.id.AlertaDetalleCargo_boton_cerrar).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                }
        );

        overlayView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                }
        );

        // The overlay hides the panel on outside taps; a clickable panel consumes its own taps so
        // they don't fall through.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rect extends 40 px below the view with a 40 px radius, so only the top
                    // corners appear rounded.
                    outline.setRoundRect(0, 0, view.getWidth() , view.getHeight() + 40, 40);
                }
            });
        }


    }
    public void show(){
        // The overlay starts invisible because the panel's height is unknown until layout. Posting
        // to the panel runs the rest after that pass, so the panel is off screen before it becomes
        // visible.
        overlayView.setVisibility(View.INVISIBLE);
        overlayView.findViewById(R.id.cargo_buttonPagar).setEnabled(true);
        parent.addView(overlayView);
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // Moving it down by its height plus 50 px clears its resting place; a 400 px panel
                // starts 450 px down and slides to 0 in 400 ms.
                bottomView.setTranslationY(bottomView.getHeight()+50);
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
    public void hide(){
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
