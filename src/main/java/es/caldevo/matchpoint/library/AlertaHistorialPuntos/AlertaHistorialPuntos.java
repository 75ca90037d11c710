/*
 * Fetches the customer's loyalty points history and shows it in a bottom panel with the point
 * total, a badge tinted in the customer's colour and an expiry line dated from the level-reached
 * date. start shows a progress dialog and runs the fetch in the background. When it returns, the
 * panel slides in only if entries exist; otherwise an info or error alert appears. hide slides the
 * panel out and removes the overlay.
 */
package es.caldevo.matchpoint.library.AlertaHistorialPuntos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoHistorialPuntos;
import es.caldevo.matchpoint.library.Loyalty.CustomBadgeView;
import es.caldevo.matchpoint.library.Loyalty.LoyaltyInformacionCliente;
import es.caldevo.matchpoint.library.Loyalty.RegistroListadoHitorialPuntos;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class AlertaHistorialPuntos {



    private ViewGroup parent;
    Activity actividad;
    private LinearLayout bottomView;
    private CustomBadgeView customBadgeView;
    private TextView textViewPuntos;
    private ProgressDialog progressDialog;
    /**
     * Read only by the constructor for the expiry line, points and badge colour; the history list
     * comes from the server.
     */
    private LoyaltyInformacionCliente loyaltyInformacionClienteActual;
    private View overlayView;
    private ListView lV;


    public AlertaHistorialPuntos(Activity padre, LoyaltyInformacionCliente _loyaltyInformacionClienteActual) {
        loyaltyInformacionClienteActual = _loyaltyInformacionClienteActual;
        actividad = padre;
        parent = (ViewGroup) padre.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(actividad);
        overlayView = inflater.inflate(R.layout.overlay_view_alerta_historial_puntos, parent,false);
        bottomView = (LinearLayout)overlayView.findViewById(R.id.AlertaHistorialPuntos_view);
        customBadgeView = (CustomBadgeView)overlayView.findViewById(R.id.AlertaHistorialPuntos_customBadgeView);
        textViewPuntos = (TextView)overlayView.findViewById(R.id.AlertaHistorialPuntos_textViewPuntos);
        lV = (ListView)overlayView.findViewById(R.id.AlertaHistorialPuntos_listViewHistorial);

        TextView textViewCaducidad = (TextView)overlayView.findViewById(R.id.AlertaHistorialPuntos_textViewCaducidad);
        textViewCaducidad.setText(String.format("%s %s", padre.getString(R.string.textoCaducidadParteDeLosPuntos),Utils.StringFechaNormalARegional(loyaltyInformacionClienteActual.getFechaAlcanceNivel())));
        // Written as the integer count, a space and the points label; 120 points gives "120" then
        // that label.
        textViewPuntos.setText(String.format("%d %s",loyaltyInformacionClienteActual.getPuntos(),actividad.getString(R.string.rankingTextoPuntos)));
        // Color.parseColor throws on strings it cannot parse, so the badge is tinted only when the
        // colour passes the hexadecimal check; otherwise it keeps its default.
        if (Utils.isHexadecimal(loyaltyInformacionClienteActual.getColor()))
            customBadgeView.setTintColor(Color.parseColor(loyaltyInformacionClienteActual.getColor()));

        overlayView.findViewById(R.id.AlertaHistorialPuntos_botonCerrar).setOnClickListener(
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
        // Outside taps hide the panel; the clickable panel consumes its own taps.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        progressDialog =Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        // Not cancelable, so it stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Extending the rect 40 px below the view rounds only the top corners.
                    outline.setRoundRect(0, 0, view.getWidth() , view.getHeight() + 40, 40);
                }
            });
        }

    }

    public void show(){

        // The panel's height is known only after layout, so the overlay is attached invisible and
        // the rest is posted to run after that pass.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // A 500 px panel starts 550 px down, then becomes visible and slides to 0 over 500
                // ms.
                bottomView.setTranslationY(bottomView.getHeight()+50);
               overlayView.setVisibility(View.VISIBLE);
               bottomView.animate()
                        .translationY(0)
                        .setDuration(500)
                        .start();
            }
        });

    }
    public void hide(){
        // Slides by the same height plus 50 px as show, then detaches the overlay.
        bottomView.animate()
                .translationY(bottomView.getHeight()+50)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        parent.removeView(overlayView);
                    }
                }).start();
    }

    /**
     * The panel appears only from onPostExecute once a non-empty list arrives, after the adapter
     * is set.
     */
    public void start(){
        progressDialog.show();
        new CargarLoyaltyObtenerHistorialCliente().execute();
    }
    private class CargarLoyaltyObtenerHistorialCliente extends AsyncTask<Void,Void, List<RegistroListadoHitorialPuntos>> {
        /**
         * The code for the error message when the result is null; stays 1 unless an Excepcion
         * supplies its own.
         */
        private int error = 1;
        @Override
        protected List<RegistroListadoHitorialPuntos> doInBackground(Void... voids) {
            try {
                // Runs off the UI thread. A failure becomes a null result, so onPostExecute can
                // tell it apart from an empty list.
                return ServicioCuenta.LoyaltyObtenerHistorialCliente(actividad);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }
        @Override
        protected void onPostExecute(List<RegistroListadoHitorialPuntos> result) {
            progressDialog.dismiss();
            if (result != null){
                // An empty list gives a no-results notice instead of an empty panel; null picks
                // the error message from the stored code.
                if (result.size() > 0){
                    if (lV != null)
                        lV.setAdapter(new ListadoHistorialPuntos(actividad,result));
                    show();
                }
                else
                    Utils.MostrarAlertaAviso(actividad, actividad.getString(R.string.noHayResultados), "");
            }
            else
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

}
