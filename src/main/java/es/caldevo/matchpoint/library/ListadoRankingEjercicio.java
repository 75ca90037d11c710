/*
 * Turns per-exercise ranking entries into rows with a name, a measured value, a rank number and a
 * circular user photo. The rank comes from the row's position, not from the entry, so the list
 * must already be in rank order.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoRankingEjercicio extends ArrayAdapter<RegistroListadoRankingTablasEjercicios> {
    private final Activity activity;
    private final List<RegistroListadoRankingTablasEjercicios> ranking;

    public ListadoRankingEjercicio(Activity activity, List<RegistroListadoRankingTablasEjercicios> values) {
        super(activity, R.layout.ejercicios_tabla_registro_listado_medicion_ranking, values);
        this.activity = activity;
        this.ranking = values;
    }

    private class ViewHolder {
        TextView tVFechaNombre;
        TextView tVValorMedicion;
        TextView tVRanking;
        CircleImageView iVImagen;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View vista = view;
        vista = activity.getLayoutInflater().inflate(R.layout.ejercicios_tabla_registro_listado_medicion_ranking, null);
        holder.tVFechaNombre = (TextView) vista.findViewById(R.id.ejercicios_textViewNombreRanking);
        holder.tVValorMedicion = (TextView) vista.findViewById(R.id.ejercicios_textViewMedicionRanking);
        holder.tVRanking = (TextView) vista.findViewById(R.id.Ejercicios_textViewPosicionRanking);
        holder.iVImagen = (CircleImageView) vista.findViewById(R.id.ejercicios_imageViewImagenRanking);

        RegistroListadoRankingTablasEjercicios MiRanking = ranking.get(position);
        holder.tVFechaNombre.setText(MiRanking.getNombre());
        holder.tVValorMedicion.setText(MiRanking.getValor());
        // Positions count from zero, so the first entry shows 1 and the tenth shows 10.
        holder.tVRanking.setText(String.format("%d", position+1));

        CircleImageView iVImagen = holder.iVImagen;
        // The placeholder background and zero border are set before the photo call, so every new
        // row starts with the same look.
        iVImagen.setBackgroundResource(R.drawable.user);
        iVImagen.setBorderWidth(0);
        int idFotografia = MiRanking.getId_Fotografia();

        // Passes the name, the view and the photo id to Utils.DescargarImagenUsuario, which
        // handles loading this player's image into the circular view.
        Utils.DescargarImagenUsuario(MiRanking.getNombre(),iVImagen, idFotografia, activity);

        return vista;
    }

}
