/*
 * Adapter that shows a championship's notes as rows, each with a date and a content text. For
 * every position, getView inflates a new row, reads the note from the list shared with the
 * superclass and copies its fecha and contenido into the two text views.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;

import java.util.List;

/**
 * Adaptador para la lista de anuncios. Es la lista de notas de un capmpeonato.
 * Esta clase pertenece al menu de campeonatos
 */
public class ListadoAnuncios  extends ArrayAdapter<RegistroListadoNotaCampeonato> {

    private final Activity activity;
    private final List<RegistroListadoNotaCampeonato> anuncios;

    public ListadoAnuncios(Activity activity, List<RegistroListadoNotaCampeonato> anuncios) {
        super(activity, R.layout.campeoantos_registro_listado_notas, anuncios);

        this.activity = activity;
        this.anuncios = anuncios;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call and the view argument is ignored. The holder stays
        // local and is not attached to the row.
        View rowView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_notas, null);
        ViewHolder holder = new ViewHolder();
        holder.tVFecha = (TextView) rowView.findViewById(R.id.campeonatos_textViewFechaAnuncio);
        holder.tVNombre = (TextView) rowView.findViewById(R.id.campeonatos_textViewContenidoAnuncio);

        // The same list is handed to the superclass, which gives the row count, so the position is
        // always within the list's bounds.
        RegistroListadoNotaCampeonato campeonato = anuncios.get(position);

        holder.tVFecha.setText(campeonato.getFecha());
        holder.tVNombre.setText(campeonato.getContenido());

        return rowView;
    }

    private class ViewHolder {
        TextView tVFecha;
        TextView tVNombre;
    }
}
