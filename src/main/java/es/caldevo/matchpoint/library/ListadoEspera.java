/*
 * Builds rows for waiting-list records, each showing the description, the date with its day plus
 * the start time in regional format, and a fixed waiting-list icon. Rows are reused: the holder
 * with the three views is stored as the tag when a row is first inflated, and read back when the
 * list passes a recycled row.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEspera extends ArrayAdapter<RegistroListadoEspera> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoEspera> listado;

    public ListadoEspera(Activity activity, List<RegistroListadoEspera> listado) {
        super(activity, R.layout.campeoantos_registro_listado_fichero, listado);
        this.activity = activity;

        this.listado = listado;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_fichero, null);
            holder = new ViewHolder();
            holder.tVNombre = view.findViewById(R.id.campeonatos_textViewNombreFichero);
            holder.tVFecha = view.findViewById(R.id.campeonatos_textViewTipoFichero);
            holder.iVImagen = view.findViewById(R.id.campeonatos_imageViewFichero);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RegistroListadoEspera espera = listado.get(position);
        // The date with its day and the converted start time are joined with " - ", giving "date -
        // time" in one text view.
        holder.tVFecha.setText(String.format("%s - %s", Utils.StringFechaConDia(espera.getStrFecha()), Utils.StringHoraNormalARegional(espera.getStrHora_Inicio())));
        holder.tVNombre.setText(espera.getDescripcion());
        // The icon is the same for every record but is set on each bind, so it does not depend on
        // what a recycled row held before.
        holder.iVImagen.setBackgroundResource(R.drawable.icono_lista_espera);

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
        TextView tVFecha;
        ImageView iVImagen;
    }
}
