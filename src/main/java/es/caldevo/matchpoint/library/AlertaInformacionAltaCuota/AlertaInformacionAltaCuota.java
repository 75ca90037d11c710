/*
 * Shows a bottom-sheet alert with the sign-up details of a membership fee (cuota) before payment.
 * The constructor builds the overlay, shows a blocking progress dialog and starts
 * CargarObtenerInformacionAltaCuota, which fetches the data by identificador. Only when data comes
 * back are the fields filled and the overlay attached to the activity's content view; otherwise an
 * error alert is shown instead. show slides the panel up from below the screen, and hide slides it
 * down and detaches it when the animation ends. The pay button hides the panel and returns
 * identificador and tipo to the delegate.
 */
package es.caldevo.matchpoint.library.AlertaInformacionAltaCuota;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Cuotas.InformacionAltaCuotaAbono;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

public class AlertaInformacionAltaCuota
{
    Activity actividad;
    
    /**
     * Full-screen layer added to the activity content; bottomView is the panel inside it that
     * slides.
     */
    private View overlayView;
    /**
     * The activity's android.R.id.content container, used for inflation and to add and remove
     * overlayView.
     */
    private ViewGroup parent;
    private LinearLayout bottomView;

    private ProgressDialog progressDialog;
    
    private OnBottonPagarCuotaInformacionAltaCuota delegado;
    /**
     * Sent to the service to load the details and returned to the delegate on pay.
     */
    private String identificador;
    /**
     * Not part of the request; it is only handed back to the delegate together with identificador.
     */
    private String tipo;

    public AlertaInformacionAltaCuota(Activity actividad, String identificador, String tipo, OnBottonPagarCuotaInformacionAltaCuota delegado)
    {
        this.actividad = actividad;
        
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        
        // Inflated against parent for its layout params but not attached; show adds it once data
        // has loaded.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.alerta_detalle_alta_cuota_view,parent,false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_view);
        
        this.delegado = delegado;

        this.identificador = identificador;
        this.tipo = tipo;
        
        overlayView.findViewById(R.id.AlertaDetalleAltaCuota_boton_cerrar).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        // Tapping the dimmed layer outside the panel closes the alert.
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
        // The clickable panel absorbs its own taps so they do not reach overlayView and close the
        // alert.
        bottomView.setClickable(true);
        
        // Aplicar outlineProvider si estamos en Lollipop para tener la sombra
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            bottomView.setClipToOutline(true);
            // The rectangle reaches 40 px below the view, so a 300 px panel gets 0 to 340 and the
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
        // Non-cancelable so the user waits; it is dismissed only in onPostExecute, whether the
        // load worked or not.
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        // The alert is not visible until this task ends; show is reached only from its
        // onPostExecute.
        new CargarObtenerInformacionAltaCuota().execute();
    }

    private void show()
    {
        // Added invisible so the panel is not drawn for a frame at its final place before the
        // translation is applied.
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

                // The panel now sits getHeight()+50 below its place, e.g. 650 px for a 600 px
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
     * Loads the fee details off the UI thread, then fills and shows the panel or reports an error.
     */
    private class CargarObtenerInformacionAltaCuota extends AsyncTask<Void,Void, InformacionAltaCuotaAbono>
    {
        /**
         * Code passed to Utils.ObtenerMensajeErrorPorCodigo; stays 1 unless the service throws
         * Excepcion, whose code replaces it.
         */
        private int error = 1;
        
        @Override
        protected InformacionAltaCuotaAbono doInBackground(Void... voids)
        {
            try
            {
                // Runs on a background thread; a thrown Excepcion becomes a null result with its
                // code saved in error.
                return ServicioCuenta.ObtenerInformacionAltaCuotaAbono(identificador,"", actividad);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionAltaCuotaAbono informacionAltaCuotaAbono)
        {
            // Dismissed before either branch so the spinner never stays over the alert or the
            // error message.
            progressDialog.dismiss();
            
            // A null result means the call failed, so show is skipped and an error alert is raised
            // instead.
            if(informacionAltaCuotaAbono!=null)
            {
                //Si hay respuesta, rellenamos los datos
                //Buscamos las views con los datos a rellenar
                TextView tvDescrip = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewDescripcion);
                TextView tvValido = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewValidez);
                RelativeLayout rlValidPrim = (RelativeLayout) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_relativeLayoutValidezPrimeraCuota);
                TextView tvValidPrim = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewValidezPrimeraCuota);
                TextView tvEmision = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewFechaEmision);
                TextView tvTipo = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewTipo);
                TextView tvImporte = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewImporte);                
                TextView tvImporteRestoCuotas = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewImportePrimeraCuota);
                RelativeLayout rlImporte = (RelativeLayout) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_relativeLayoutImportePrimeraCuota);
                TextView tvTarifa = (TextView) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_textViewTarifa);
                Button bPagar = (Button) overlayView.findViewById(R.id.AlertaDetalleAltaCuota_buttonPagar);

                //Si la descripcion viene vacia, no mostramos el textView
                if (informacionAltaCuotaAbono.getDatosAdicionales1().length() <= 0 && informacionAltaCuotaAbono.getDatosAdicionales2().length() <= 0)
                {
                    // Collapsed only when both extra-data strings are empty; if either has text
                    // both go on two lines, so "A" and "" give "A" then an empty line.
                    tvDescrip.setVisibility(View.GONE);
                }
                else
                {
                    tvDescrip.setVisibility(View.VISIBLE);
                    tvDescrip.setText(String.format("%s\n%s", informacionAltaCuotaAbono.getDatosAdicionales1(), informacionAltaCuotaAbono.getDatosAdicionales2()));
                }

                // The validity row shows the dates of the first instalment.
                tvValido.setText(informacionAltaCuotaAbono.getFechasPrimeraCuota());
                // The amount is converted to Double, formatted for the locale and placed after the
                // first-instalment label.
                tvImporte.setText(String.format("%s: %s",actividad.getString(R.string.textoPrimeraCuota),Utils.FormatearPrecioInternalizacion(Double.valueOf(informacionAltaCuotaAbono.getImportePrimeraCuota()))));
                // These two rows are only ever made visible here and never hidden, so without
                // further instalments they keep the visibility set in the layout.
                if (informacionAltaCuotaAbono.isHayRestoCuotas())
                {
                    rlValidPrim.setVisibility(View.VISIBLE);
                    rlImporte.setVisibility(View.VISIBLE);
                    // Shows the amount of the remaining instalments under the textoRestoCuotas
                    // label.
                    tvImporteRestoCuotas.setText(String.format("%s: %s",actividad.getString(R.string.textoRestoCuotas),Utils.FormatearPrecioInternalizacion(Double.valueOf(informacionAltaCuotaAbono.getImporteRestoCuotas()))));
                }
                tvTarifa.setText(informacionAltaCuotaAbono.getTarifa());
                // The sign-up date arrives as a string and is reformatted to the device's regional
                // date form.
                tvEmision.setText(Utils.StringFechaNormalARegional(informacionAltaCuotaAbono.getFechaAlta()));
                tvTipo.setText(informacionAltaCuotaAbono.getTipoAbono());
                // The pay button shows the first-instalment amount, the same value used for
                // tvImporte.
                bPagar.setText(String.format("%s %s",actividad.getString(R.string.textPagar).toUpperCase(), Utils.FormatearPrecioInternalizacion(Double.valueOf(informacionAltaCuotaAbono.getImportePrimeraCuota()))));

                // Al pagar se oculta la alerta y se avisa al delegado
                bPagar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hide();
                        // hide only starts the slide-down, so the delegate runs at once while the
                        // panel is still attached and moving.
                        delegado.onBoton_Click(identificador,tipo);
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
