/*
 * Shows a bottom-sheet alert with the details of a voucher (bono) before payment. The constructor
 * builds the overlay, shows a blocking progress dialog and starts
 * CargarObtenerInformacionAltaBono. The overlay is attached to the activity's content view only
 * when the background call returns data; otherwise an error alert is shown and the overlay is
 * never added. show slides the panel up from below the screen, and hide slides it down and
 * detaches the overlay when that animation ends. Tapping the pay button hides the panel and hands
 * the voucher id to the delegate.
 */
package es.caldevo.matchpoint.library.AlertaInformacionAltaBono;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Bonos.InformacionAltaBono;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaInformacionAltaBono
{
    Activity actividad;
    
    /**
     * Full-screen layer added to the activity content; bottomView is the panel inside it that
     * slides.
     */
    private View overlayView;
    /**
     * The activity's android.R.id.content container, used both for inflation and to add and remove
     * overlayView.
     */
    private ViewGroup parent;
    private LinearLayout bottomView;

    private ProgressDialog progressDialog;
    
    private OnBottonPagarBonoInformacionAltaBono delegado;
    /**
     * Sent to the service to load the details and passed back unchanged to the delegate on pay.
     */
    private int idBono;

    public AlertaInformacionAltaBono(Activity actividad,int idBono,OnBottonPagarBonoInformacionAltaBono delegado)
    {
        this.actividad = actividad;
        
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        
        // Inflated against parent so its layout params fit the content container, but not attached
        // yet; show adds it later.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.alerta_detalle_alta_bono_view,parent,false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaDetalleAltaBono_view);
        
        this.delegado = delegado;

        this.idBono = idBono;
        
        overlayView.findViewById(R.id.AlertaDetalleAltaBono_boton_cerrar).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        // Tapping anywhere on the layer outside the panel closes the alert.
        overlayView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        });
        
        //Consumir eventos de los layouts
        overlayView.setClickable(true);
        // Making the panel clickable stops taps on it from falling through to overlayView, which
        // would close the alert.
        bottomView.setClickable(true);
        
        // Aplicar outlineProvider si estamos en Lollipop para tener la sombra
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            bottomView.setClipToOutline(true);
            // The rectangle reaches 40 px below the view, so a 300 px panel gets 0 to 340 and both
            // lower rounded corners fall in the clipped 300 to 340 strip.
            bottomView.setOutlineProvider(new ViewOutlineProvider()
            {
                @Override
                public void getOutline(View view,Outline outline)
                {
                    // Esquinas redondeadas solo arriba: el borde inferior queda fuera de la vista
                    outline.setRoundRect(0,0,view.getWidth(),view.getHeight() + 40,40);
                }
            });
        }
        
        //Mostrar progressDialog mientras se cargan datos
        progressDialog= Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(this.actividad.getString(R.string.textoCargando));
        // Non-cancelable so the user waits for the load; it is dismissed only in onPostExecute, on
        // success or on error.
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        // The alert stays off screen until this task finishes; show is reached only from its
        // onPostExecute.
        new CargarObtenerInformacionAltaBono().execute();
    }

    /**
     * Reached once, from onPostExecute on the UI thread, so overlayView is added to parent a
     * single time.
     */
    private void show()
    {
        // Added invisible so the panel is not drawn for a frame at its final place before the
        // translation is set.
        overlayView.setVisibility(View.INVISIBLE);

        parent.addView(overlayView);

        // Programar para ejecutar lo que hay a partir de que el view loayout se haya hecho.
        // en el hilo de la UI para poder utilizar getHeight()
        bottomView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Posicionar el bottom view debajo de la pantalla
                bottomView.setTranslationY(bottomView.getHeight() + 50);

                // By here the panel sits getHeight()+50 below its place, e.g. 650 px for a 600 px
                // panel, so it starts fully off screen.
                overlayView.setVisibility(View.VISIBLE);

                // Hacer que el bottom view suba de abajo para arriba
                bottomView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter()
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

    /**
     * Used by the close button, the background tap and the pay button; the panel drops by exactly
     * its own height over 400 ms.
     */
    public void hide()
    {
        // Ocultar el bottom view de arriba hacia abajo y quitar la alerta al terminar
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);

                        // Removal waits for onAnimationEnd, so the overlay stays attached until
                        // the slide finishes.
                        parent.removeView(overlayView);
                    }
                }).start();
    }
    
    /**
     * Loads the voucher details off the UI thread, then fills and shows the panel or reports an
     * error.
     */
    private class CargarObtenerInformacionAltaBono extends AsyncTask<Void,Void,InformacionAltaBono>
    {
        /**
         * Code passed to Utils.ObtenerMensajeErrorPorCodigo; stays 1 unless the service throws
         * Excepcion, whose code replaces it.
         */
        private int error = 1;
        
        @Override
        protected InformacionAltaBono doInBackground(Void... voids)
        {
            try
            {
                // Runs on a background thread; a thrown Excepcion becomes a null result with its
                // code saved in error.
                return ServicioCuenta.ObtenerInformacionAltaBono(idBono, "", actividad);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionAltaBono informacionAltaBono)
        {
            // Dismissed before either branch so the spinner never stays over the alert or the
            // error message.
            progressDialog.dismiss();
            
            // A null result means the call failed, so show is skipped and an error alert is raised
            // instead.
            if(informacionAltaBono!=null)
            {
                //Si hay respuesta, rellenamos los datos
                TextView tvDescrip = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaBono_textViewDescripcion);
                TextView tvValido = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaBono_textViewValidez);
                TextView tvEmision = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaBono_textViewFechaEmision);
                TextView tvTipo = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaBono_textViewTipo);
                Button tvImporte = (Button) overlayView.findViewById(R.id.AlertaDetalleAltaBono_buttonPagar);

                //Si la descripcion viene vacia, no mostramos el textView
                if(informacionAltaBono.getDescripcion().length()>0)
                {
                    tvDescrip.setVisibility(View.VISIBLE);
                    tvDescrip.setText(informacionAltaBono.getDescripcion());
                }
                else
                {
                    // GONE rather than INVISIBLE, so the row takes no space and the fields below
                    // move up.
                    tvDescrip.setVisibility(View.GONE);
                }

                tvValido.setText(informacionAltaBono.getValidez());
                // The registration time arrives as a string and is reformatted to the device's
                // regional date form.
                tvEmision.setText(Utils.StringFechaNormalARegional(informacionAltaBono.getStrhoraAlta()));
                tvTipo.setText(informacionAltaBono.getTipoBono());
                // Label is the upper-cased pay text followed by the amount, converted to Double
                // and formatted for the locale.
                tvImporte.setText(String.format("%s %s",actividad.getString(R.string.textPagar).toUpperCase(),Utils.FormatearPrecioInternalizacion(Double.valueOf(informacionAltaBono.getImporte()))));

                // Al pagar se oculta la alerta y se avisa al delegado
                tvImporte.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hide();
                        // hide only starts the slide-down, so the delegate runs at once while the
                        // panel is still attached and moving.
                        delegado.onBoton_Click(idBono);
                    }
                });

                // Fields are filled before show so the panel is laid out with its final content
                // when show reads its height.
                show();
            }
            else
            {
                // The message is picked from the error code saved in doInBackground.
                Utils.MostrarAlertaError(actividad,actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }
}
