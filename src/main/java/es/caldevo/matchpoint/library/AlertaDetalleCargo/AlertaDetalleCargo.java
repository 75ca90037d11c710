/*
 * Shows one charge's details in a bottom sheet laid over the activity's content view, not in a
 * dialog. The constructor inflates the overlay and fills it once from the DetalleCargo:
 * description, amount, dates, and a state-dependent colour and icon. show adds the overlay to the
 * content view and slides the sheet up; hide slides it down and removes the overlay when the
 * animation ends, so show must come before hide. Tapping the overlay or the close button hides it.
 */
package es.caldevo.matchpoint.library.AlertaDetalleCargo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.DetalleCargo;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaDetalleCargo
{
    Activity actividad;
    /**
     * The activity's android.R.id.content view; the overlay is added to and removed from it
     * directly.
     */
    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;
   
    public AlertaDetalleCargo(Activity actividad, final DetalleCargo cargo)
    {
        this.actividad = actividad;

        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        // Inflated with the parent for layout params but not attached; show does the attaching.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.alerta_detalle_cargo_view, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaDetalleCargo_view);

        //-------- Asignaciones --------
        TextView cargoDescripcion = (TextView) overlayView.findViewById(R.id.cargo_textViewDescripcion);

        RelativeLayout relativeLayoutEstado = (RelativeLayout) overlayView.findViewById(R.id.cargo_relativeLayoutEstado);
        Button buttonPagar = (Button) overlayView.findViewById(R.id.cargo_buttonPagar);

        TextView cargoFechaEmision = (TextView) overlayView.findViewById(R.id.cargo_textViewFechaEmision);
        TextView cargoFechaCobro = (TextView) overlayView.findViewById(R.id.cargo_textViewFechaCobro);
        TextView cargoEstado = (TextView) overlayView.findViewById(R.id.cargo_textViewEstado);
        ImageView cargoIcono = (ImageView) overlayView.findViewById(R.id.cargo_textViewIconoEstado);
        //------------------------------

        //Ocultamos el boton de pagar
        buttonPagar.setVisibility(View.GONE);
        // The state row is shown while the pay button stays hidden, so this view offers no payment
        // action.
        relativeLayoutEstado.setVisibility(View.VISIBLE);

        cargoDescripcion.setText(cargo.getDescripcion());

        // The amount, not the state text, goes into cargoEstado. The amount string is parsed with
        // Double.valueOf, which throws NumberFormatException on non-numeric text.
        cargoEstado.setText(Utils.FormatearPrecioInternalizacion(Double.valueOf(cargo.getImporte())));

        // Each date is filled only when non-empty; otherwise the layout's own text stays. The due
        // date goes into the emission-date field.
        if (!cargo.getStrFechaCobro().isEmpty())
        {
            cargoFechaCobro.setText(Utils.StringFechaNormalARegional(cargo.getStrFechaCobro()));
        }

        if (!cargo.getStrFechaVencimiento().isEmpty())
        {
            cargoFechaEmision.setText(Utils.StringFechaNormalARegional(cargo.getStrFechaVencimiento()));
        }

        //Creamos el fondo
        float bordeRedondo = actividad.getResources().getDimension(R.dimen.radio_button_conner_radius);

        GradientDrawable fondoGradiente = new GradientDrawable();
        // Eight values give one x/y radius pair per corner, so all four corners get the same
        // rounding.
        fondoGradiente.setCornerRadii(new float[]{ bordeRedondo,bordeRedondo,
                                                   bordeRedondo,bordeRedondo,
                                                   bordeRedondo,bordeRedondo,
                                                   bordeRedondo,bordeRedondo});
        //Cambiamos el color del fondo
        if(cargo.getEstado().equalsIgnoreCase("cobrado"))
        {
            // The state "cobrado", in any letter case, gets this colour and the hecho icon; every
            // other state falls to the else branch.
            fondoGradiente.setColor(Color.parseColor("#17c256"));
            cargoIcono.setImageResource(R.drawable.hecho);
        }
        else
        {
            fondoGradiente.setColor(Color.parseColor("#FFBB33"));
            cargoIcono.setImageResource(R.drawable.icon_time_left);
        }
        //Asignamos el fondo
        relativeLayoutEstado.setBackground(fondoGradiente);

        //---------------------- Listeners ----------------------
        overlayView.findViewById(R.id.AlertaDetalleCargo_boton_cerrar).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        // A tap anywhere on the overlay outside the sheet hides it as well.
        overlayView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        overlayView.setClickable(true);
        // Making the sheet clickable consumes taps on it, so they do not reach the overlay's hide
        // listener.
        bottomView.setClickable(true);
        // setClipToOutline and ViewOutlineProvider need API 21; older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= 21)
        {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider()
            {
                @Override
                public void getOutline(View view, Outline outline)
                {
                    // The outline extends 40 px below the view, so its two lower rounded corners
                    // fall outside the view and only the top corners appear rounded.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }

    public void show()
    {
        // Added as INVISIBLE and revealed only in the posted runnable, after layout has given
        // bottomView a height; otherwise the sheet would appear briefly at its resting place
        // before being moved down.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        bottomView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // For example, a 600 px sheet starts 650 px down, fully below its resting place,
                // then animates to 0 over 400 ms.
                bottomView.setTranslationY(bottomView.getHeight() + 50);//Inicializamos el bottomView para que no se pueda ver
                overlayView.setVisibility(View.VISIBLE);
                bottomView.animate().translationY(0).setDuration(400).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            }
        });
    }

    public void hide()
    {
        // Slides the sheet down by its own height over 400 ms. The overlay is removed from the
        // content view only when the animation ends, so it stays on screen and clickable until
        // then.
        bottomView.animate().translationY(bottomView.getHeight()).setDuration(400).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                parent.removeView(overlayView);
            }
        }).start();
    }
}
