/*
 * Shows ranking entries as rows with the client name, position, an optional level, an optional
 * score and a circular photo. The two flags from the constructor decide, for the whole list,
 * whether level and score may appear. For the photo, getView first checks for a bitmap kept in the
 * image view's tag. If there is none, it downloads by id when the id is positive and the callback
 * stores the result in that tag; otherwise it draws an avatar from the client name.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ListadoEntradasRanking extends ArrayAdapter<RegistroListadoEntradasRanking> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoEntradasRanking> entradas;
    /**
     * Both flags apply to every row. A level also needs non-empty text before it appears.
     */
    private final boolean verNivel, verPuntuacion;

    public ListadoEntradasRanking(Activity activity, List<RegistroListadoEntradasRanking> entradas, boolean verNivel, boolean verPuntuacion) {
        super(activity, R.layout.ranking_registro_listado_entradas_ranking, entradas);
        this.activity = activity;
        this.entradas = entradas;

        this.verNivel = verNivel;
        this.verPuntuacion = verPuntuacion;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();

        // The incoming view is replaced by a freshly inflated row, so nothing from a recycled row
        // is carried over.
        view = activity.getLayoutInflater().inflate(R.layout.ranking_registro_listado_entradas_ranking, null);

        holder.tVNombre = view.findViewById(R.id.ranking_textViewNombreEntradaRanking);
        holder.tVPosicion = view.findViewById(R.id.ranking_textViewValorPosicionEntradaRanking);
        holder.tVPuntuacion = view.findViewById(R.id.ranking_textViewValorPuntuacionEntradaRanking);
        holder.iVImagen = view.findViewById(R.id.ranking_imageViewFotografiaEntradaRanking);
        holder.tVNivel = view.findViewById(R.id.ranking_textViewValorNivelEntradaRanking);

        RegistroListadoEntradasRanking registro = entradas.get(position);
        holder.tVNombre.setText(registro.GetNombreCliente());
        holder.tVPosicion.setText(String.format("%d", registro.GetPosicion()));

        // The level shows only when its text is non-empty and verNivel is set, as "label : level".
        // GetNivel must not return null, because isEmpty is called on it first.
        if (!registro.GetNivel().isEmpty() && verNivel) {
            holder.tVNivel.setVisibility(View.VISIBLE);
            holder.tVNivel.setText(String.format("%s : %s", activity.getString(R.string.registroTextoTituloNivel), registro.GetNivel()));
        } else {
            holder.tVNivel.setVisibility(View.GONE);
        }

        if(!verPuntuacion){
            holder.tVPuntuacion.setVisibility(View.GONE);
        }else{
            holder.tVPuntuacion.setVisibility(View.VISIBLE);
            // The "0.00" pattern always prints two decimals using the default locale's separator:
            // 7.5 becomes "7.50" (or "7,50") and 12 becomes "12.00", followed by the capitalized
            // points word.
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tVPuntuacion.setText(String.format("%s %s", df.format(registro.GetPuntuacion()), Utils.capitalize(activity.getString(R.string.campeonatosTextoPuntos))));
        }


        // The image view's tag serves as a bitmap cache. The download callback stores the bitmap
        // there, and a non-null tag is drawn directly without downloading again.
        Bitmap imagenCacheada = (Bitmap) holder.iVImagen.getTag();

        if (imagenCacheada == null) {
            // Ids of zero or less are treated as having no photo, so an avatar generated from the
            // client name is set instead.
            if (registro.GetIdImagen() > 0) {
                Utils.DescargarImagenConDelegado(holder.iVImagen, registro.idImagen, getContext(), new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap imagen) {
                        holder.iVImagen.setTag(imagen);
                    }
                });
            } else {
                holder.iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, registro.GetNombreCliente()));
            }
        } else {
            holder.iVImagen.setImageBitmap(imagenCacheada);
        }

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
        TextView tVPosicion;
        TextView tVPuntuacion;
        CircleImageView iVImagen;
        TextView tVNivel;
    }
}
