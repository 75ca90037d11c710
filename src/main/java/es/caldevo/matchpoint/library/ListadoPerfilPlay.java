/*
 * Turns a list of FichaEstadisticasJugador records into rows, one per sport, showing level,
 * position, won, lost and total counts, global ranking, win percentage, a sport image and a
 * two-bar won/lost chart. getView inflates a new row, works out the won and lost shares of matches
 * played and shows the win percentage as text at once. It also registers one-shot global-layout
 * listeners that add the two chart bars only after the containers have been measured, so the bars
 * appear after the row's first layout pass, not while getView runs.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.FichaEstadisticasJugador;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPerfilPlay extends ArrayAdapter<FichaEstadisticasJugador> {
    private final Activity  activity;
    private final List<FichaEstadisticasJugador> perfilesPlay;

    public ListadoPerfilPlay(Activity activity, List<FichaEstadisticasJugador> perfilesPlay)
    {
        super(activity, R.layout.registro_listado_perfil_play, perfilesPlay);
        this.activity = activity;
        this.perfilesPlay = perfilesPlay;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View rowView = layoutInflater.inflate(R.layout.registro_listado_perfil_play, null);

        ViewHolder holder = new ViewHolder();
        holder.iVImagen = (ImageView) rowView.findViewById(R.id.partidas_imageViewImagenDeporte);
        holder.tVposicion = (TextView) rowView.findViewById(R.id.partidas_textViewNombrePosicion);
        holder.tVNivel = (TextView) rowView.findViewById(R.id.partidas_textViewNombreNivel);
        holder.tVDeporte = (TextView) rowView.findViewById(R.id.partidas_textViewNombreDeporte);
        holder.tVRanking = (TextView) rowView.findViewById(R.id.partidas_textViewNombreRanking);
        holder.tVPorCentajeGanadas = (TextView) rowView.findViewById(R.id.partidas_textViewPrcentajeGanadas);

        holder.tVPartidasGanas = (TextView) rowView.findViewById(R.id.partidas_textViewNumeroPartidasGanadas);
        holder.tVPartidasPerdidad = (TextView) rowView.findViewById(R.id.partidas_textViewNumeroPartidasPerdidas);
        holder.tVPartidasTotales = (TextView) rowView.findViewById(R.id.partidas_textViewNumeroPartidasTotal);

        holder.linearLayoutGanados = (LinearLayout) rowView.findViewById(R.id.partidas_linearLayoutGraficaGanadas);
        holder.viewGanados = (View) rowView.findViewById(R.id.partidas_viewGraficaGanadas);
        holder.viewPerdidos = (View) rowView.findViewById(R.id.partidas_viewGraficaPerdidas);
        holder.linearLayoutPerdidas = (LinearLayout) rowView.findViewById(R.id.partidas_linearLayoutGraficaPerdidas);

        FichaEstadisticasJugador carrera = perfilesPlay.get(position);
        // Stays 0 when no matches were played, which also skips the chart and avoids dividing by
        // zero.
        int porcentaje = 0;

        if(carrera.getNumeroPartidosJugados() > 0) {
            // Shares are fractions of matches played, e.g. 3 won of 4 gives 0.75 and a percentage
            // of 75; the int cast truncates, so 2 of 3 gives 66.
            final float divisionGanadas = (float)carrera.getNumeroPartidosGanados() / (float)carrera.getNumeroPartidosJugados();
            final float divisionPerdidas = (float)carrera.getNumeroPartidosPerdidos() / (float)carrera.getNumeroPartidosJugados();
            porcentaje = (int) (100 * divisionGanadas);

            //Las barras de la gráfica se añaden cuando ya se conoce el ancho del contenedor
            holder.linearLayoutPerdidas.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    View v = new View(activity);

                    v.setLayoutParams(holder.viewPerdidos.getLayoutParams());
                    // The width is the container width times the lost share, e.g. 400 px and 0.25
                    // give 100 px; it reads linearLayoutGanados's width, so both bars are scaled
                    // against the same container.
                    v.getLayoutParams().width = (int) (holder.linearLayoutGanados.getWidth() *
                            divisionPerdidas);

                    // The lost bar is drawn in red and the won bar in green.
                    v.setBackgroundColor(Color.RED);

                    holder.linearLayoutPerdidas.addView(v);
                    // Removing the listener after the first pass stops another bar being added on
                    // each later layout.
                    holder.linearLayoutPerdidas.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            holder.linearLayoutGanados.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    View v = new View(activity);
                    v.setLayoutParams(holder.viewGanados.getLayoutParams());
                    // The won bar uses the same container width, e.g. 400 px and 0.75 give 300 px.
                    v.getLayoutParams().width = (int) (holder.linearLayoutGanados.getWidth() *
                            divisionGanadas);

                    v.setBackgroundColor(Color.GREEN);
                    holder.linearLayoutGanados.addView(v);
                    // As with the lost bar, the listener removes itself so only one bar is added.
                    holder.linearLayoutGanados.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        }

        holder.tVDeporte.setText(carrera.getDeporte());

        // A blank level or position keeps the layout's default text; these getters must not return
        // null, since trim is called on them.
        if(!carrera.getNivel().trim().isEmpty())
            holder.tVNivel.setText(carrera.getNivel());

        if(!carrera.getPosicion().trim().isEmpty())
            holder.tVposicion.setText(carrera.getPosicion());

        holder.tVPartidasGanas.setText(String.format("%d",carrera.getNumeroPartidosGanados()));
        holder.tVPartidasPerdidad.setText(String.format("%d",carrera.getNumeroPartidosPerdidos()));
        holder.tVPartidasTotales.setText(String.format("%d",carrera.getNumeroPartidosJugados()));

        // A ranking of 0 counts as no ranking and keeps the layout's default text.
        if(carrera.getPosicionRankingGlobal() != 0)
            holder.tVRanking.setText(String.format("%d",carrera.getPosicionRankingGlobal()));


        // Shown as, e.g., "75%"; the percent sign is passed as an argument so the format string
        // doesn't read it as a specifier.
        holder.tVPorCentajeGanadas.setText(String.format("%d%s",porcentaje,"%"));

        // The sport image is loaded with the application context rather than the activity.
        Utils.DescargarImagen(holder.iVImagen,carrera.GetIdImagen(),activity.getApplicationContext());

        return rowView;
    }

    private class ViewHolder {
        ImageView iVImagen;
        TextView tVposicion;
        TextView tVNivel;
        TextView tVDeporte;
        TextView tVRanking;
        TextView tVPorCentajeGanadas;
        TextView tVPartidasGanas;
        TextView tVPartidasPerdidad;
        TextView tVPartidasTotales;
        LinearLayout linearLayoutGanados;
        LinearLayout linearLayoutPerdidas;
        View viewPerdidos;
        View viewGanados;
    }
}
