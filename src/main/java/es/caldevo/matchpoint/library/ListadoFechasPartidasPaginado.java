/*
 * Paged variant of the day-grouped match list. Rows are recycled through a tagged ViewHolder, and
 * the last row can carry a load-more button that asks the hosting ActividadPartidas for more open
 * matches. The data list and the button flag live in fields that updateData replaces, and getCount
 * reads that field so the count follows the replaced list. Day headings use the same today,
 * tomorrow, day-after or formatted-date choice as the unpaged list.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadPartidas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class ListadoFechasPartidasPaginado extends ArrayAdapter<RegistroListadoPartidaPorFecha> {
    private final Activity activity;
    /**
     * This field is not final because updateData swaps it out. Both getView and getCount read it,
     * so this list, not the one given to the superclass, decides what is shown.
     */
    private List<RegistroListadoPartidaPorFecha> fechas;
    private boolean mostrarBotonMas;

    public ListadoFechasPartidasPaginado(Activity activity, List<RegistroListadoPartidaPorFecha> resultados,boolean mostrarBoton) {
        super(activity, R.layout.eventos_registro_listado_eventos_mes, resultados);
        this.activity = activity;
        this.fechas = resultados;
        mostrarBotonMas = mostrarBoton;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView;

        ViewHolder vH;

        // A row is inflated and its views looked up only when there is no view to recycle. A
        // recycled row brings its holder back through the tag, so every value set below must be
        // set on both paths.
        if (view == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.eventos_registro_listado_eventos_mes, null);

            vH = new ViewHolder();
            vH.tVTitulo = rowView.findViewById(R.id.eventos_textViewMes);
            vH.listaEventosMes = rowView.findViewById(R.id.eventos_listViewEventosMes);
            vH.botonCargarMas = rowView.findViewById(R.id.eventos_buttonCargarMas);
            vH.rLFecha = rowView.findViewById(R.id.eventos_linearLayoutFondo);

            rowView.setTag(vH);
        } else {
            rowView = view;
            vH = (ViewHolder) rowView.getTag();
        }

        RegistroListadoPartidaPorFecha eventosMes = fechas.get(position);

        List<RegistroListadoPartida> listado = eventosMes.getPartidasPorDia();

        Date ahora = new Date();
        // 86400000 ms is one day, so these are the same moment tomorrow and the day after.
        Date mañana = new Date(ahora.getTime() + 86400000);
        java.util.Date pMañana = new java.util.Date(mañana.getTime() + 86400000);


        if (vH.listaEventosMes != null) {
            // A new ListadoPartidas adapter is set on each call, so a recycled row shows only the
            // current day's matches.
            vH.listaEventosMes.setAdapter(new ListadoPartidas(activity, listado));
        }

        if(Utils.compararFechas(ahora, eventosMes.getFecha())){
            vH.tVTitulo.setText(activity.getString(R.string.partidasTextoHoy));
        }else if(Utils.compararFechas(mañana, eventosMes.getFecha())){
            vH.tVTitulo.setText(activity.getString(R.string.partidasTextoMañana));
        }else if(Utils.compararFechas(pMañana, eventosMes.getFecha())){
            vH.tVTitulo.setText(activity.getString(R.string.partidasTextoPasadoMañana));
        } else {
            vH.tVTitulo.setText(Utils.StringFechaSoloDia(eventosMes.getFecha()));
        }

        // The button appears only on the final row and only when mostrarBotonMas is true; with 5
        // days and the flag set, position 4 shows it and positions 0 to 3 do not.
        if(position == fechas.size()-1 && mostrarBotonMas) {

            vH.botonCargarMas.setVisibility(View.VISIBLE);
            vH.botonCargarMas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the activity is not an ActividadPartidas the cast throws. That exception,
                    // or any thrown by CargarPartidasAbiertas, is caught, so the tap then does
                    // nothing.
                    try{
                        ((ActividadPartidas)activity).CargarPartidasAbiertas();
                    }catch (Exception e){}
                }
            });
        }else{
            // Hiding the button here matters because a recycled view may come from the last row
            // with the button still visible.
            vH.botonCargarMas.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public int getCount() {
        // Reads the field instead of ArrayAdapter's own list, which still holds the constructor's
        // list after updateData.
        return this.fechas.size();
    }

    /**
     * Only swaps the fields; the list view redraws with the new data after notifyDataSetChanged is
     * called.
     */
    public void updateData(List<RegistroListadoPartidaPorFecha> listado, boolean mostrarBotonMas){
        this.fechas = listado;
        this.mostrarBotonMas = mostrarBotonMas;
    }

    private static class ViewHolder{
        TextView tVTitulo;
        ExpandedListView listaEventosMes;
        Button botonCargarMas;
        RelativeLayout rLFecha;
    }
}
