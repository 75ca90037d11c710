/*
 * Renders events as rows with a title, the date text, an image downloaded by id and sign-up
 * related buttons. getView inflates a new row on each call and fills it from the record at that
 * position. Both the sign-up and withdraw buttons carry the event record as their tag. The holder
 * itself is stored as the row's tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEventos extends ArrayAdapter<RegistroListadoEvento> {

    /*
     * DECLARACIÓN DE VARIABLES Y CONTROLES
     */
    private final Activity activity;
    private final List<RegistroListadoEvento> eventos;

    public ListadoEventos(Activity activity, List<RegistroListadoEvento> eventos) {
        super(activity, R.layout.eventos_registro_listado_eventos, eventos);
        this.activity = activity;
        this.eventos = eventos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored, so every row and its holder are created anew.
        View vista = activity.getLayoutInflater().inflate(R.layout.eventos_registro_listado_eventos, null);
        ViewHolder holder = new ViewHolder();

        holder.tVTitulo = vista.findViewById(R.id.eventos_textViewTituloEvento);
        holder.tVFecha = vista.findViewById(R.id.eventos_textViewFechaEvento);
        holder.iVImagen = vista.findViewById(R.id.eventos_imageViewEvento);
        holder.bApuntarse = vista.findViewById(R.id.eventos_buttonApuntarseAEvento);
        holder.bDesapuntarse = vista.findViewById(R.id.eventos_buttonDesapuntarseAEvento);
        holder.bInfoApuntarse = vista.findViewById(R.id.eventos_buttonInfoApuntado);

        //IMAGENES
        ImageView iVImagenEvento = holder.iVImagen;

        //  ASIGNACIÓN DE LAS VARIABLES DEL REGISTRO AL LISTADO D EEVENTOS

        RegistroListadoEvento evento = eventos.get(position);
        holder.tVTitulo.setText(evento.GetTitulo());
        // The date is shown exactly as the record returns it, with no regional conversion.
        holder.tVFecha.setText(evento.GetFecha());
        // After this, getTag on either button returns the RegistroListadoEvento of this row.
        holder.bApuntarse.setTag(evento);
        holder.bDesapuntarse.setTag(evento);

        Utils.DescargarImagen(iVImagenEvento, evento.GetIdImagen(), activity);
        // Storing the holder lets code that receives this row get its views through getTag without
        // searching again.
        vista.setTag(holder);

        return vista;
    }

    private class ViewHolder {

        TextView tVTitulo;
        TextView tVFecha;
        ImageView iVImagen;
        Button bApuntarse;
        Button bDesapuntarse;
        Button bInfoApuntarse;
    }
}
