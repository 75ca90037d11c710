/*
 * Binds friends to rows of the message-thread layout and writes each friend's code, name and
 * picture. Rows are recycled through a ViewHolder kept in the view tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoAmigosNuevos extends ArrayAdapter<RegistroListadoAmigo> {

    private final List<RegistroListadoAmigo> amigos;
    private final Activity activity;

    public ListadoAmigosNuevos(Activity context, List<RegistroListadoAmigo> amigos) {
        super(context, R.layout.mensajes_registro_listado_hilos, amigos);

        this.activity = context;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // ViewHolder pattern
        ViewHolder viewHolder = null;

        // Views are looked up only when a new row is inflated; a recycled row reuses the holder
        // taken from its tag.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.mensajes_registro_listado_hilos, null);

            viewHolder = new ViewHolder();

            viewHolder.tVCodigo = (TextView) view
                    .findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
            viewHolder.tVNombre = (TextView) view
                    .findViewById(R.id.mensajes_textViewNombreHilo);

            viewHolder.iVImagen = (CircleImageView) view
                    .findViewById(R.id.mensajes_imageViewImagenHilo);

            viewHolder.tVLinearLayout = (LinearLayout) view
                    .findViewById(R.id.circulo_linearLayout_listado_amigos);

            viewHolder.tVBoton = (Button) view
                    .findViewById(R.id.circulo_Boton_VerMasJugadores);


            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Enviar datos a ViewHolder
        RegistroListadoAmigo amigo = amigos.get(position);

        // Visibility is set on both branches because a recycled row may still carry the previous
        // friend's GONE state.
        if (amigo.GetCodigo().trim().isEmpty()) { // Si no tiene código se oculta el campo
            viewHolder.tVCodigo.setVisibility(View.GONE);
        }else{
            viewHolder.tVCodigo.setVisibility(View.VISIBLE);
            viewHolder.tVCodigo.setText(amigo.GetCodigo());
        }

        // Unlike in ListadoAmigos, the name is shown as given, without capitalising.
        viewHolder.tVNombre.setText(amigo.GetNombre());

        CircleImageView iVImagen = viewHolder.iVImagen;
        // Passes the circle view, the friend's name and the image id to DescargarImagenUsuario to
        // fill the picture.
        Utils.DescargarImagenUsuario(amigo.GetNombre(), iVImagen, amigo.GetIdImagen(), activity);

        return view;
    }

    private class ViewHolder {
        LinearLayout tVLinearLayout;
        TextView tVCodigo;
        TextView tVNombre;
        CircleImageView iVImagen;
        Button tVBoton;

    }
}
