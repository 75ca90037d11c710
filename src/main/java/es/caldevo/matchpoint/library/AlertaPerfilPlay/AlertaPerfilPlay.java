/*
 * Loads a player's game profile for one sport and shows it in a panel that slides up from the
 * bottom over the activity's content. The constructor inflates the layout, wires the close
 * handlers, shows a non-cancelable progress dialog and starts the first of three AsyncTasks. Each
 * task fetches one section from ServicioPartidas in the background: the profile card, then the
 * level evolution chart, then the ranking statistics. Its onPostExecute fills or hides that
 * section and then starts the next task. The last task dismisses the dialog and calls show(), so
 * the panel appears only after all three sections have been populated or hidden. The tasks share
 * idCliente, idDeporte and overlayView, and any failed service call is turned into null, which
 * hides that section.
 */
package es.caldevo.matchpoint.library.AlertaPerfilPlay;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ControlesPropios.charts.LineView;
import es.caldevo.matchpoint.library.partidas.Deporte;
import es.caldevo.matchpoint.library.partidas.EvolucionNivel;
import es.caldevo.matchpoint.library.partidas.FichaEstadisticasJugador;
import es.caldevo.matchpoint.library.partidas.FichaPerfilJugador;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Alerta que abre un panel que permite visualizar la información del juego que desees de un jugador.
 */

public class AlertaPerfilPlay {
    /**
     * Context for the three service calls, string lookups and the progress dialog.
     */
    Activity actividad;
    /**
     * The activity's content root. The overlay is added here in show() and removed from it at the
     * end of hide().
     */
    private ViewGroup parent;
    /**
     * Full-screen layer that holds the panel and closes it when tapped.
     */
    private View overlayView;
    /**
     * The sliding panel inside the overlay; it is the view that is animated and given rounded
     * corners.
     */
    private LinearLayout bottomView;
    /**
     * Passed to all three service calls.
     */
    private int idCliente;
    /**
     * Picks which entry of the profile's sport list is displayed and is passed to the evolution
     * and ranking calls.
     */
    private int idDeporte;
    /**
     * Stays on screen from the constructor until CargarObtenerEstadisticasRanking finishes.
     */
    private ProgressDialog progressDialog;


    /**
     * Prepara el panel y empieza a cargar el perfil del cliente para el deporte indicado.
     *
     * @param actividad Activity desde la que se hace la llamada.
     * @param idCliente Id del cliente.
     * @param idDeporte Id del deporte del cliente.
     */
    public AlertaPerfilPlay(final Activity actividad, int idCliente, int idDeporte) {
        this.actividad = actividad;

        // android.R.id.content is the frame that holds the activity's layout, so a view added to
        // it is drawn above the whole screen content.
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        // The parent is passed so the layout params resolve, but attachToRoot is false, so nothing
        // is shown until show() adds the overlay once the data has loaded.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.alerta_perfil_play, parent, false);

        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaPerfilPlay_view);

        // The close button slides the panel away through the same hide() used for taps outside the
        // panel.
        overlayView.findViewById(R.id.AlertaPerfilPlay_boton_cerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Al pulsar fuera del panel también se cierra
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The overlay must be clickable to receive taps outside the panel and close it.
        overlayView.setClickable(true);
        // Making the panel clickable lets it consume taps inside its own area. Otherwise those
        // taps would reach the overlay's listener and close the panel.
        bottomView.setClickable(true);

        // Outline clipping is only available from API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int curveRadius = 40;
                    // The rectangle extends curveRadius pixels below the view, which pushes the
                    // bottom corners outside the view's bounds. For example, a 600 px tall panel
                    // gets a 640 px rounded rectangle, so only its top two corners appear curved.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + curveRadius, curveRadius);
                }
            });
        }
        this.idCliente = idCliente;
        this.idDeporte = idDeporte;
        // The dialog is non-cancelable so the user waits for the whole chain of tasks. Only the
        // last task's onPostExecute dismisses it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this.actividad);
        progressDialog.setMessage(this.actividad.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Must run after idCliente and idDeporte are assigned, since the background work reads
        // them. The other two tasks are started from each previous onPostExecute.
        new CargarObtenerPerfilJugador().execute();
    }


    /**
     * Called only from the end of the task chain, after every section has been filled or hidden.
     */
    private void show() {
        // The overlay is added invisible so it gets laid out without briefly showing the panel at
        // its final position.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);
        // Posting waits for the layout pass, so getHeight() returns the measured height. Run
        // immediately, it would return 0 and the panel would start only 50 px down.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // Starts the panel below its resting place by its full height plus 50 px. For
                // example, a 600 px tall panel starts 650 px lower.
                bottomView.setTranslationY(bottomView.getHeight() + 50);
                overlayView.setVisibility(View.VISIBLE);

                // Slides the panel up to its laid-out position over 400 ms.
                bottomView.animate().translationY(0f).setDuration(400).setListener(new
                                                                                           AnimatorListenerAdapter() {
                                                                                               @Override
                                                                                               public void
                                                                                               onAnimationEnd
                                                                                                       (Animator
                                                                                                                animation) {
                                                                                                   super.onAnimationEnd
                                                                                                           (animation);
                                                                                               }
                                                                                           }).start();
            }
        });
    }

    /**
     * Slides the panel down by its own height over 400 ms. Until the animation ends, the overlay
     * stays attached and keeps catching taps.
     */
    public void hide() {
        bottomView.animate().translationY(bottomView.getHeight()).setDuration(400).setListener(new
                                                                                                       AnimatorListenerAdapter() {

                                                                                                           @Override
                                                                                                           public void
                                                                                                           onAnimationEnd
                                                                                                                   (Animator
                                                                                                                            animation) {
                                                                                                               super.onAnimationEnd
                                                                                                                       (animation);

                                                                                                               // The overlay is removed only after the slide
                                                                                                               // finishes, so the panel stays visible while it
                                                                                                               // moves out.
                                                                                                               parent.removeView
                                                                                                                       (overlayView);
                                                                                                           }
                                                                                                       }).start();
    }

    /*
metodo para obtener toda la información del perfil
 */
    private class CargarObtenerPerfilJugador extends AsyncTask<Void, Void, FichaPerfilJugador> {
        /**
         * First step of the chain. It loads the player's profile, which carries a list of sports.
         */
        @Override
        protected FichaPerfilJugador doInBackground(Void... params) {
            try {
                // Only the client id is sent, so the result may include several sports.
                // onPostExecute then picks the one matching idDeporte.
                return ServicioPartidas.ObtenerPerfilJugadorCliente(idCliente, actividad);
            } catch (Excepcion e) {
                // Any Excepcion becomes null, which hides the top card but still lets the chain
                // continue.
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPerfilJugador objFichaPerfilJugador) {
            // The top card with level, position and sport name, shown or hidden depending on the
            // profile.
            RelativeLayout objRlayoutCardView = (RelativeLayout) overlayView.findViewById(R.id
                    .alertaPerfilPlay_cardViewParteArriba);
            // Si el Jugador no es nulo lo muestro, si no oculto la tarjeta
            if (objFichaPerfilJugador != null) {
                // compruebo que el jugador tenga algun deporte
                if (objFichaPerfilJugador.getDeportes().size() > 0) {
                    objRlayoutCardView.setVisibility(View.VISIBLE);
                    final TextView objetoTextViewNivel = (TextView) overlayView.findViewById(R.id
                            .AlertaPerfilPlay_textViewNivel);
                    final TextView objetoTextViewPosicion = (TextView) overlayView.findViewById(R.id
                            .AlertaPerfilPlay_textViewPsicion);
                    final TextView objetoTextViewDeporte = (TextView) overlayView.findViewById(R.id
                            .AlertaPerfilPlay_textViewDeporte);
                    // recorro la lista de deportes para buscar el deporte indicado
                    for (int i = 0; i < objFichaPerfilJugador.getDeportes().size(); i++) {
                        Deporte objDeporte = objFichaPerfilJugador.getDeportes().get(i);
                        // Uses the first sport whose id matches. If none matches, the card stays
                        // visible with whatever texts the layout already has.
                        if (idDeporte == objDeporte.getIdDeporte()) {
                            // An empty level or position string leaves the view's existing text in
                            // place instead of blanking it.
                            if (objDeporte.getNivel().length() > 0) {
                                objetoTextViewNivel.setText(objDeporte.getNivel());
                            }
                            if (objDeporte.getPosicion().length() > 0) {
                                objetoTextViewPosicion.setText(objDeporte.getPosicion());

                            }
                            objetoTextViewDeporte.setText(objDeporte.getNombre());
                            break;
                        }
                    }


                } else {// si no tiene deportes lo oculto
                    objRlayoutCardView.setVisibility(View.GONE);
                }
            } else {// si no hay jugador lo oculto
                objRlayoutCardView.setVisibility(View.GONE);
            }
            // Runs whatever the outcome, so the chain always reaches the final task that dismisses
            // the dialog and shows the panel.
            new CargarObtenerEvolucionNivel().execute();
        }
    }

    /*
        metodo que obtiene la evolucion del jugador
         */
    private class CargarObtenerEvolucionNivel extends AsyncTask<Void, Void, List<EvolucionNivel>> {
        private int error = 1;

        /**
         * Second step, which loads the player's level history for the chosen sport.
         */
        @Override
        protected List<EvolucionNivel> doInBackground(Void... params) {
            try {
                // Here both the client and the sport are sent, unlike the profile call.
                return ServicioPartidas.ObtenerEvolucionNivelCliente(idCliente, idDeporte, actividad);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EvolucionNivel> objListaEvolucionNivel) {

            // The container that wraps the evolution chart; it is hidden when there is no data.
            LinearLayout objRlayoutCardView = (LinearLayout) overlayView.findViewById(R.id
                    .AlertaPerfilPlay_linearLayoutGraficaEvolucion);
            // Si hay evolucion la muestro, si no oculto la grafica
            if (objListaEvolucionNivel != null) {
                // compruebo que haya algun valor de evolucion
                if (objListaEvolucionNivel.size() > 0) {
                    objRlayoutCardView.setVisibility(View.VISIBLE);
                    ArrayList<String> objEtiquetasHorizontales = new ArrayList<String>();
                    ArrayList<Float> objListaEvoluciones = new ArrayList<Float>();
                    ArrayList<ArrayList<Float>> ObjLsitaGraficas = new ArrayList<ArrayList<Float>>();
                    // aqui recorro la lista para cargar los valores de la grafica de evolucion
                    for (int i = 0; i < objListaEvolucionNivel.size(); i++) {

                        // Adds one chart point per entry, in list order, with one empty label for
                        // each point. For example, three entries give three values and three ""
                        // labels, so the x-axis shows no text.
                        objListaEvoluciones.add(objListaEvolucionNivel.get(i).getValorNumerico());
                        objEtiquetasHorizontales.add("");
                    }
                    // The chart takes a list of series, so the values are wrapped as a single
                    // series.
                    ObjLsitaGraficas.add(objListaEvoluciones);


                    LineView mLineView = (LineView) overlayView.findViewById(R.id.AlertaPerfilPlay_lineViewGrafica);
                    mLineView.setDrawDotLine(false);
                    mLineView.setTiempo(false);
                    mLineView.setShowPopup(1);
                    mLineView.setBottomTextList(objEtiquetasHorizontales);
                    // One color is supplied, matching the single series added above.
                    mLineView.setColorArray(new int[]{Color.rgb(13, 141, 47)});
                    mLineView.setFloatDataList(ObjLsitaGraficas);

                } else {// si no hay valores la oculto
                    objRlayoutCardView.setVisibility(View.GONE);
                }
            } else {// si no hay evolucion la oculto
                objRlayoutCardView.setVisibility(View.GONE);
            }

            // Started in every branch, so the statistics step runs even when the chart is hidden.
            new CargarObtenerEstadisticasRanking().execute();
        }
    }

    /*
     metodo que obtiene las estadisticas del jugador
     */
    private class CargarObtenerEstadisticasRanking extends AsyncTask<Void, Void, FichaEstadisticasJugador> {
        /**
         * Last step, which loads ranking position, points and match results for the chosen sport.
         */
        @Override
        protected FichaEstadisticasJugador doInBackground(Void... params) {
            try {
                // A failure returns null, which hides the ranking card; the panel is still shown
                // afterwards.
                return ServicioPartidas.ObtenerEstadisticasRankingCliente(idCliente, idDeporte, actividad);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaEstadisticasJugador objFichaEstadisticasJugador) {
            // Dismissed before the null check, so the dialog closes whether or not statistics
            // arrived.
            progressDialog.dismiss();

            LinearLayout objLinearLayoutCardView = (LinearLayout) overlayView.findViewById(R.id
                    .alertaalertaPerfilPlay_cardViewParteRanking);
            // Si el Jugador no es nulo lo muestro, si no oculto la tarjeta
            if (objFichaEstadisticasJugador != null) {
                objLinearLayoutCardView.setVisibility(View.VISIBLE);
                // recupero el texto donde coloco el ranking dentro del deporte
                TextView objTextViewRanking = (TextView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_textViewRanking);
                // aqui coloco los puntos
                TextView objTextViewPuntuacion = (TextView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_textViewPuntuacion);
                // aqui coloco los partidos ganados
                TextView objTextViewGanados = (TextView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_textViewGanados);
                // aqui coloco los partidos perdidos
                TextView objTextViewPerdidos = (TextView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_textViewPerdidos);
                // aqui coloco los partidos empatados
                TextView objTextViewEmpatados = (TextView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_textViewEmpatados);
                // coloco el total de partidos jugados por el usuario
                TextView objTextViewTotal = (TextView) overlayView.findViewById(R.id.AlertaPerfilPlay_textViewTotal);
                // imagen de sube o baja
                ImageView imageView_SubeBaja = (ImageView) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_imageViewSubeBaja);
                // Grafica de barra de ganados
                final CircularSeekBar objSeekBarGanados = (CircularSeekBar) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_circularSeekBarGanados);
                // Grafica de barra de empatados
                final CircularSeekBar objSeekBarEmpatados = (CircularSeekBar) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_circularSeekBarEmpatados);
                // Grafica de barra de perdidos
                final CircularSeekBar objSeekBarPerdidos = (CircularSeekBar) overlayView.findViewById(R.id
                        .AlertaPerfilPlay_circularSeekBarPerdidos);

                // cargo los datos en la grafica de perdidos
                objSeekBarPerdidos.setVisibility(View.VISIBLE);
                // Each gauge uses matches played as its max and one result count as its progress,
                // so the arc shows that share. For example, 10 played and 4 lost fills 4/10 of
                // this bar.
                objSeekBarPerdidos.setMax(objFichaEstadisticasJugador.getNumeroPartidosJugados());
                // Disabling touch and hiding the pointer and its halo makes the seek bar a
                // read-only gauge.
                objSeekBarPerdidos.setIsTouchEnabled(false);
                objSeekBarPerdidos.setProgress(objFichaEstadisticasJugador.getNumeroPartidosPerdidos());
                objSeekBarPerdidos.setPointerColor(Color.TRANSPARENT);
                objSeekBarPerdidos.setPointerHaloColor(Color.TRANSPARENT);

                // grafica de empatados
                objSeekBarEmpatados.setVisibility(View.VISIBLE);
                // Same scaling as the lost-matches bar, using the draws count.
                objSeekBarEmpatados.setMax(objFichaEstadisticasJugador.getNumeroPartidosJugados());
                objSeekBarEmpatados.setIsTouchEnabled(false);
                objSeekBarEmpatados.setProgress(objFichaEstadisticasJugador.getNumeroPartidosEmpatados());
                objSeekBarEmpatados.setPointerColor(Color.TRANSPARENT);
                objSeekBarEmpatados.setPointerHaloColor(Color.TRANSPARENT);

                // cargo los datos en la grfica de ganados
                objSeekBarGanados.setVisibility(View.VISIBLE);
                // Same scaling, using the wins count.
                objSeekBarGanados.setMax(objFichaEstadisticasJugador.getNumeroPartidosJugados());
                objSeekBarGanados.setIsTouchEnabled(false);
                objSeekBarGanados.setProgress(objFichaEstadisticasJugador.getNumeroPartidosGanados());
                objSeekBarGanados.setPointerColor(Color.TRANSPARENT);
                objSeekBarGanados.setPointerHaloColor(Color.TRANSPARENT);

                // An empty trend hides the icon. "sube" or "baja" shows a green up arrow or a red
                // down arrow, compared case-insensitively. Any other value leaves the icon as the
                // layout defines it.
                if (objFichaEstadisticasJugador.getSubeBajaRankingGlobal().isEmpty()) {
                    imageView_SubeBaja.setVisibility(View.INVISIBLE);
                } else {
                    if (objFichaEstadisticasJugador.getSubeBajaRankingGlobal().equalsIgnoreCase("sube")) {
                        imageView_SubeBaja.setVisibility(View.VISIBLE);
                        imageView_SubeBaja.setImageResource(R.drawable.icon_pico_arriba);
                        imageView_SubeBaja.setColorFilter(Color.GREEN);
                    } else {
                        if (objFichaEstadisticasJugador.getSubeBajaRankingGlobal().equalsIgnoreCase("baja")) {
                            imageView_SubeBaja.setVisibility(View.VISIBLE);
                            imageView_SubeBaja.setImageResource(R.drawable.icon_pico_baja);
                            imageView_SubeBaja.setColorFilter(Color.RED);
                        }
                    }
                }

                // The "%s" format turns each value into text whatever its type, for example a
                // number of points.
                objTextViewPuntuacion.setText(String.format("%s", objFichaEstadisticasJugador.getPuntosRankingGlobal
                        ()));
                objTextViewRanking.setText(String.format("%s", objFichaEstadisticasJugador.getPosicionRankingGlobal
                        ()));
                objTextViewPerdidos.setText(String.format("%s", objFichaEstadisticasJugador.getNumeroPartidosPerdidos
                        ()));
                objTextViewGanados.setText(String.format("%s", objFichaEstadisticasJugador.getNumeroPartidosGanados
                        ()));
                objTextViewEmpatados.setText(String.format("%s", objFichaEstadisticasJugador.getNumeroPartidosEmpatados
                        ()));
                // The total matches played is the same value that was used as the max of all three
                // gauges.
                objTextViewTotal.setText(String.format("%s", objFichaEstadisticasJugador.getNumeroPartidosJugados()));

            } else {
                // Hides only the ranking card; the profile and chart sections keep their state
                // from the earlier steps.
                objLinearLayoutCardView.setVisibility(View.GONE);
            }
            // Shown last and in every case, even when all three sections were hidden.
            show();
        }
    }
}
