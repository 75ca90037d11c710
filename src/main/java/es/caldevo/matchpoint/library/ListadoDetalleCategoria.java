/*
 * Adapts training category details into rows showing each category name. It reuses recycled rows
 * through a holder stored as the row's tag. A separator above the first row is shown only when the
 * title given to the constructor is empty.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;

import java.util.List;

public class ListadoDetalleCategoria extends ArrayAdapter<DetalleCategoria> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<DetalleCategoria> detalleCategoriaList;
    /**
     * Read only for position 0, because the && in getView checks the position first; a null title
     * would fail there.
     */
    private final String titulo;

    public ListadoDetalleCategoria(Activity activity, List<DetalleCategoria> detalleCategoriaList, String titulo) {
        super(activity, R.layout.difusion_registro_listado_difusion, detalleCategoriaList);
        this.activity = activity;
        this.detalleCategoriaList = detalleCategoriaList;
        this.titulo = titulo;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its views looked up once and the holder stored with setTag. A recycled row
        // hands that holder back through getTag, skipping findViewById.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ejercicios_registro_listado_categorias, null);
            holder = new ViewHolder();
            holder.tVNombre = view.findViewById(R.id.ejercicios_textViewTextoNombreCategoria);
            holder.separador = view.findViewById(R.id.ejercicios_textViewTextoSeparadorSuperior);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DetalleCategoria categoria = detalleCategoriaList.get(position);
        holder.tVNombre.setText(categoria.getNombre());

        // Because rows are recycled, visibility is set in both branches. A row first bound at
        // position 0 and later reused for position 3 must hide the separator again. With an empty
        // title only row 0 shows it; with any other title no row does.
        if (position == 0 && titulo.isEmpty()) {
            holder.separador.setVisibility(View.VISIBLE);
        } else {
            holder.separador.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView separador;
    }
}
