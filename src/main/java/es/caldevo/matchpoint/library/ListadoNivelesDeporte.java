/*
 * Binds one row per sport level record in a profile listing, showing the sport name, the level,
 * and optional position, score and ranking blocks, plus an info button. getView reuses recycled
 * rows through a ViewHolder kept as the row's tag. On every bind it shows or hides each block
 * according to the record's values.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;

import java.util.List;

public class ListadoNivelesDeporte extends ArrayAdapter<RegistroListadoNivelesDeportes> {
    private final Activity activity;
    /**
     * Same list handed to the base adapter; getView reads records from it by position, so it must
     * stay in step with the adapter's count.
     */
    private final List<RegistroListadoNivelesDeportes> nivelesDeportes;

    public ListadoNivelesDeporte(Activity context, List<RegistroListadoNivelesDeportes> nivelesDeportes) {
        super(context, R.layout.perfil_registro_listado_niveles_juego, nivelesDeportes);
        this.activity = context;
        this.nivelesDeportes = nivelesDeportes;
    }

    /**
     * Inflates the layout and looks up its views only when no recycled view is given; otherwise
     * the holder is read back from the tag. Every visibility below is set in both branches because
     * a recycled row still carries the state of the record it showed before.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        ViewHolder viewHolder;

        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.perfil_registro_listado_niveles_juego, null);

            viewHolder = new ViewHolder();
            viewHolder.tVNivel = (TextView) rowView.findViewById(R.id.perfil_textViewNivel);
            viewHolder.tVNombreDeporte = (TextView) rowView.findViewById(R.id.perfil_textViewNombreDeporte);
            viewHolder.tVPosicion = (TextView) rowView.findViewById(R.id.perfil_textViewPosicion);
            viewHolder.tVPuntuacion = (TextView) rowView.findViewById(R.id.perfil_textViewPuntuacion);
            viewHolder.tVRanking = (TextView) rowView.findViewById(R.id.perfil_textViewRanking);
            viewHolder.lLPuntuacion = (LinearLayout) rowView.findViewById(R.id.perfil_linearLayoutPuntuacion);
            viewHolder.lLRanking = (LinearLayout) rowView.findViewById(R.id.perfil_linearLayoutRanking);
            viewHolder.lLPosicion = (LinearLayout) rowView.findViewById(R.id.perfil_linearLayoutPosicion);
            viewHolder.iBInfoNivle = (ImageButton) rowView.findViewById(R.id.perfil_botonInfoNivelEnLista);

            rowView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) rowView.getTag();

        RegistroListadoNivelesDeportes registro = nivelesDeportes.get(position);

        // The level id is stored on the info button as its tag and rewritten on each bind, so a
        // reused row never keeps an earlier record's id.
        viewHolder.iBInfoNivle.setTag(registro.GetId_Nivel());

        if (registro.GetHayDescripcionNivel()) {
            viewHolder.iBInfoNivle.setVisibility(View.VISIBLE);
        } else viewHolder.iBInfoNivle.setVisibility(View.GONE);

        // An empty position hides the whole position block; its text is still set below, just
        // empty.
        if (registro.GetPosicion().isEmpty()) {
            viewHolder.lLPosicion.setVisibility(View.GONE);
        } else viewHolder.lLPosicion.setVisibility(View.VISIBLE);

        // An empty level falls back to the localized not-defined text instead of a blank label.
        if (!registro.GetNivel().isEmpty())
            viewHolder.tVNivel.setText(registro.GetNivel());
        else
            viewHolder.tVNivel.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));

        // Both Integer.MAX_VALUE and 0 count as no ranking, so a ranking of 0 hides the block
        // while 12 shows it as "12".
        if (registro.GetRanking() == Integer.MAX_VALUE || registro.GetRanking() == 0)
            viewHolder.lLRanking.setVisibility(View.GONE);
        else viewHolder.lLRanking.setVisibility(View.VISIBLE);

        // Only a score of exactly 0 hides the score block; any other value, negatives included, is
        // shown.
        if (registro.GetPuntuacion() == 0)
            viewHolder.lLPuntuacion.setVisibility(View.GONE);
        else viewHolder.lLPuntuacion.setVisibility(View.VISIBLE);

        viewHolder.tVPosicion.setText(registro.GetPosicion());
        viewHolder.tVPuntuacion.setText(registro.GetPuntuacion() + "");
        viewHolder.tVRanking.setText(registro.GetRanking() + "");
        viewHolder.tVNombreDeporte.setText(registro.GetNombreDeporte());

        rowView.setTag(viewHolder);

        // Return the completed view to render on screen
        return rowView;
    }

    private class ViewHolder {
        public TextView tVNivel;
        public TextView tVNombreDeporte;
        public TextView tVPosicion;
        public TextView tVPuntuacion;
        public TextView tVRanking;
        public LinearLayout lLPuntuacion;
        public LinearLayout lLRanking;
        public LinearLayout lLPosicion;
        public ImageButton iBInfoNivle;
    }
}
