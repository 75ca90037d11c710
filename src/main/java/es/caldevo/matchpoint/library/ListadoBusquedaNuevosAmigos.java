/*
 * Adapter listing application users, with each row showing an optional code, the name and an
 * avatar. When the mostrarBotonVerMAs flag is set, the last row also shows a button. Both the list
 * and the flag can be swapped through updateDatos, and getCount reads the field directly so that
 * the new list's size is used. Avatars are downloaded when the image id is positive and are
 * otherwise generated from the name.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.OnImagenDescargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Se usa cuando el usuario debe elegir un amigo para iniciar la interacción. Es un listado de USUARIOS
 * que hay en la aplicación..
 *
 */
public class ListadoBusquedaNuevosAmigos extends ArrayAdapter<RegistroListadoAmigo> {

    private final Activity activity;
    /**
     * Not final because updateDatos replaces it. The superclass keeps the list given in the
     * constructor.
     */
    private List<RegistroListadoAmigo> amigos;
    private boolean mostrarBotonVerMAs;

    public ListadoBusquedaNuevosAmigos(Activity activity, List<RegistroListadoAmigo> amigos, boolean _mostrarBotonVerMAs) {
        super(activity, R.layout.mensajes_registro_listado_hilos, amigos);
        this.activity = activity;
        this.amigos = amigos;
        this.mostrarBotonVerMAs = _mostrarBotonVerMAs;
    }

    /**
     * Overridden so the row count follows the current field, which may be a list set by
     * updateDatos rather than the one held by the superclass.
     */
    @Override
    public int getCount() {

        return amigos.size();
    }

    /**
     * Replaces the list reference and the flag without notifying anyone. The caller must make the
     * list redraw, for example with notifyDataSetChanged, before the change appears.
     */
    public void updateDatos(List<RegistroListadoAmigo> _amigos, boolean _mostrarBotonVerMAs) {
        mostrarBotonVerMAs = _mostrarBotonVerMAs;
        amigos = _amigos;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();
        View rowView = activity.getLayoutInflater().inflate(R.layout.mensajes_registro_listado_hilos, null);
        holder.tVCodigo = (TextView) rowView.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
        holder.tVNombre = (TextView) rowView.findViewById(R.id.mensajes_textViewNombreHilo);
        holder.iVImagen = (CircleImageView) rowView.findViewById(R.id.mensajes_imageViewImagenHilo);
        holder.tVBoton = (Button) rowView.findViewById(R.id.circulo_Boton_VerMasJugadores);
        holder.lLMascara = (LinearLayout) rowView.findViewById(R.id.circulo_linearLayout_listado_amigos);

        RegistroListadoAmigo amigo = amigos.get(position);

        // A blank code, including one that is only whitespace, hides the label; otherwise the
        // label is shown with the code.
        if (amigo.GetCodigo().trim().isEmpty()) {
            holder.tVCodigo.setVisibility(View.GONE);
        } else {
            holder.tVCodigo.setVisibility(View.VISIBLE);
            holder.tVCodigo.setText(amigo.GetCodigo());

        }

        holder.tVNombre.setText(amigo.GetNombre());

        // A bitmap stored in the image view's tag is shown directly. Otherwise a positive image id
        // starts a download whose callback stores the bitmap in the tag, and any other id uses an
        // avatar built from the name.
        Bitmap bitmapCargado = (Bitmap) holder.iVImagen.getTag();
        if (bitmapCargado == null)
        {
            // Si la imagen no está cargada
            if (amigo.GetIdImagen() > 0) {
                Utils.DescargarImagenConDelegado(holder.iVImagen, amigo.GetIdImagen(), activity, new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap bitmap) {
                        holder.iVImagen.setTag(bitmap);
                    }
                });
            } else {
                holder.iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, amigo.GetNombre()));
            }
        } else {
            // Si la imagen ya está cargada, la mostramos
            holder.iVImagen.setImageBitmap(bitmapCargado);
        }
        // The button appears only on the last row and only when the flag is true. For example,
        // with 10 users and the flag set, row 9 shows it and rows 0 to 8 hide it. An empty list
        // builds no rows, so no button appears.
        if ((position == (amigos.size() - 1)) && mostrarBotonVerMAs)
            holder.tVBoton.setVisibility(View.VISIBLE);
        else
            holder.tVBoton.setVisibility(View.GONE);


        return rowView;
    }


    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        CircleImageView iVImagen;
        Button tVBoton;
        LinearLayout lLMascara;
    }

}
