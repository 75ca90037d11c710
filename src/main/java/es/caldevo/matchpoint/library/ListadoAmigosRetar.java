/*
 * Lists friends with a checkbox so the user can choose whom to challenge. Each call inflates a new
 * row, ticks the box when the friend's id is in the selection list, and writes code, name, level
 * and picture. The row whose id matches the session's selected client is always ticked, with its
 * box disabled. The picture comes from a Bitmap held in the image view's tag, or a download when
 * the friend's image id is above zero, or a generated avatar otherwise.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

// Listado de amigos para elegir los jugadores a los que retar a la reserva.
public class ListadoAmigosRetar extends ArrayAdapter<RegistroListadoAmigo> {

    private final List<RegistroListadoAmigo> amigos;
    /**
     * Ids of the chosen friends. The adapter keeps the caller's list itself, so the ticks follow
     * whatever the caller adds or removes before the next redraw; getView only reads it.
     */
    private final List<Integer> componentesSelecionados;
    private final Activity activity;

    public ListadoAmigosRetar(Activity context, List<RegistroListadoAmigo> amigos, List<Integer> jugadoresSeleccionados) {
        super(context, R.layout.reservas_registro_listado_retar, amigos);

        this.activity = context;
        this.amigos = amigos;
        this.componentesSelecionados = jugadoresSeleccionados;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // ViewHolder pattern
        ViewHolder viewHolder = new ViewHolder();

        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.reservas_registro_listado_retar, null);

        viewHolder.tVCodigo = (TextView) view
                .findViewById(R.id.reservas_textViewCodigo);
        viewHolder.tVNombre = (TextView) view
                .findViewById(R.id.reservas_textViewNombre);
        viewHolder.tVNivel = (TextView) view
                .findViewById(R.id.reservas_textViewNivel);
        viewHolder.iVImagen = (CircleImageView) view
                .findViewById(R.id.reservas_imageViewImagen);

        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.reservas_checkBox);
        viewHolder.linearLayout_listado_amigos = view
                .findViewById(R.id.reservas_linearLayout_listado_amigos);



        final RegistroListadoAmigo amigo = amigos.get(position);

        viewHolder.checkBox.setBackgroundResource(R.drawable.fondo_checkbox_tipo_10);
        viewHolder.checkBox.setEnabled(true);

        // The checked state comes from the selection list rather than the layout, so it is set
        // both ways.
        if (componentesSelecionados.contains(amigo.GetId())){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }

        // Si es el mismo usuario con el que se ha iniciado sesión se marca.
        if(!(DatosSesion.GetIdClienteSeleccionado() != amigo.GetId())){
            // The condition holds when the ids are equal. This row is made clickable so it
            // consumes its own taps and the list's item click does not fire for it. Other rows
            // stay non-clickable, so their taps go to the list.
            view.setClickable(true);
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setEnabled(false);
        }else{
            view.setClickable(false);
        }

        // Enviar datos a ViewHolder
        viewHolder.tVCodigo.setText(amigo.GetCodigo());
        viewHolder.tVNombre.setText(Utils.CapitalizarString(amigo.GetNombre()));
        // The level line, with its translated label, is hidden only when the level is empty; a
        // level made only of spaces is still shown.
        if(!amigo.getNivel().isEmpty()){
            viewHolder.tVNivel.setVisibility(View.VISIBLE);
            viewHolder.tVNivel.setText(String.format("%s : %s", activity.getString(R.string.registroTextoTituloNivel), amigo.getNivel()));
        }else{
            viewHolder.tVNivel.setVisibility(View.GONE);
        }


        // The image view's tag is read as a cached Bitmap; if one is present, it is drawn straight
        // away.
        Bitmap currentImage = (Bitmap) viewHolder.iVImagen.getTag();

        if(currentImage == null){
            // After a download, the callback stores the bitmap in the tag, so a later read of this
            // view's tag finds it.
            if(amigo.GetIdImagen() > 0){
                Utils.DescargarImagenConDelegado(viewHolder.iVImagen, amigo.idImagen, getContext(), new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap bitmap) {
                        //lo guardamos en el tag
                        viewHolder.iVImagen.setTag(bitmap);
                    }
                });
            }else{
                // Friends without an image id above zero get an avatar generated from their name.
                viewHolder.iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, amigo.GetNombre()));

            }
        }else{
            viewHolder.iVImagen.setImageBitmap(currentImage);
        }



        return view;
    }

    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVNivel;
        CircleImageView iVImagen;

        CheckBox checkBox;

        LinearLayout linearLayout_listado_amigos;
    }
}
