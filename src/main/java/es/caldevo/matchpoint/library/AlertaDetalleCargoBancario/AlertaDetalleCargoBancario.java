/*
 * Shows a bank charge's description, formatted amount and account number, with a list of its sent
 * charges, in a panel that slides up over the activity's content view. The constructor fills the
 * views without attaching them. show adds the overlay and slides the panel in. hide slides it out
 * and removes the overlay when that animation ends.
 */
package es.caldevo.matchpoint.library.AlertaDetalleCargoBancario;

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
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoCargosEbviados;
import es.caldevo.matchpoint.library.perfil.InfoDetalleCargoBancario;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaDetalleCargoBancario {



    private ViewGroup parent;
    Activity actividad;
    private LinearLayout bottomView;
    private ListView lV;
    private View overlayView;


    public AlertaDetalleCargoBancario(Activity padre, InfoDetalleCargoBancario info_detalle_cargo_bancario) {
        actividad = padre;
        parent = (ViewGroup) padre.findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(padre);
        // Passing the content view with attachToRoot false gives the overlay suitable layout
        // params without adding it, so nothing appears until show.
        overlayView = inflater.inflate(R.layout.alerta_detalle_cargo_bancario_view, parent, false);
        bottomView = (LinearLayout)overlayView.findViewById(R.id.AlertaDetalleCargoBancario_view);

        lV =(ListView)overlayView.findViewById(R.id.AlertaDetalleCargoBancario_listViewCargosEnviados);
        TextView txtViewImporte = (TextView)overlayView.findViewById(R.id.cargoEnviado_textViewImporte);
        TextView txtViewDescripcion = (TextView)overlayView.findViewById(R.id.cargoEnviado_textViewDescripcion);
        TextView txtViewNumeroCuenta = (TextView)overlayView.findViewById(R.id.cargoEnviado_textViewNumeroCuenta);
        txtViewDescripcion.setText(info_detalle_cargo_bancario.getDescripcion());
        txtViewImporte.setText(Utils.FormatearPrecioInternalizacion(info_detalle_cargo_bancario.getImporte()));
        txtViewNumeroCuenta.setText(info_detalle_cargo_bancario.getCuentaBancaria());
        ListadoCargosEbviados listadoCargosEbviados = new ListadoCargosEbviados(padre,info_detalle_cargo_bancario.getCargos());
        lV.setAdapter(listadoCargosEbviados);
        overlayView.findViewById(R.id.AlertaDetalleCargoBancario_boton_cerrar).setOnClickListener(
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

        // Taps on the overlay around the panel hide it. Making the panel clickable too lets it
        // consume its own taps so they never reach the overlay.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        ViewGroup.LayoutParams p =    bottomView.getLayoutParams();
        // The panel takes 80% of the content view's current height, truncated to int; 1000 px
        // gives 800 px. show and hide also use this as the slide distance.
        p.height  = (int) (parent .getHeight() * 0.8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rect runs 40 px past the bottom with a 40 px radius, so only the top
                    // corners round. For a 600 px panel the rect ends at 640 and the lower corners
                    // are clipped off.
                    outline.setRoundRect(0, 0, view.getWidth() , view.getHeight() + 40, 40);
                }
            });
        }

    }

    public void show(){
        parent.addView(overlayView);
        // setY puts the panel's top at a y equal to its layout height. Animating translationY to 0
        // then slides it back to its laid-out position.
        bottomView.setY(bottomView.getLayoutParams().height);
        bottomView.animate()
                .translationY(0)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                }).start();
    }
    public void hide(){
        bottomView.animate()
                .translationY(bottomView.getLayoutParams().height)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removing only after the slide ends keeps the panel visible while it
                        // moves, and frees the overlay to be added again by show.
                        parent.removeView(overlayView);
                    }
                }).start();
    }


}
