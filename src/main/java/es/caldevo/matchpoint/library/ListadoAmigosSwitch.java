/*
 * Adapter that builds one row per friend, each with a relation label, a name, a round avatar and a
 * check box. The row that is checked comes from a client id held in the adapter, which callers can
 * change through the setter. The client id stored in DatosSesion also forces its own row to be
 * checked, disabled and clickable. Avatars are downloaded when the friend has a positive image id
 * and are otherwise generated from the name.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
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

/**
 * Listado de amigos para el switch de amigos. Adapatdor para la lista de switch de amigos.
 *
 */
public class ListadoAmigosSwitch extends ArrayAdapter<RegistroListadoAmigo> {

    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    /**
     * Client id whose row is drawn checked. getView compares it with each friend's GetId, so only
     * a matching row is checked by this rule.
     */
    private int idClienteSeleccionado;

    public ListadoAmigosSwitch(Activity activity, List<RegistroListadoAmigo> amigos, int _idClienteSeleccionado) {
        super(activity, R.layout.reservas_registro_listado_amigos_switch, amigos);

        this.activity = activity;
        this.amigos = amigos;

        idClienteSeleccionado = _idClienteSeleccionado;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a new row instead of reusing the view argument. The holder is
        // therefore filled from scratch every time and set as the row's tag.
        final View rowView = activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_amigos_switch, null);
        final ViewHolder holder = new ViewHolder();
        holder.tVCodigo = (TextView) rowView.findViewById(R.id.reservas_textViewCodigo_switch);
        holder.tVNombre = (TextView) rowView.findViewById(R.id.reservas_textViewNombre_switch);
        holder.iVImagen = (CircleImageView) rowView.findViewById(R.id.reservas_imageViewImagen_switch);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.reservas_checkBox_switch);

        holder.linearLayout_listado_amigos = (LinearLayout) rowView.findViewById(R.id.reservas_linearLayout_listado_amigos_switch);

        rowView.setTag(holder);

        RegistroListadoAmigo amigo = amigos.get(position);

        // The check box is reset to enabled with its background first, so the session rule below
        // can override that state.
        holder.checkBox.setBackgroundResource(R.drawable.fondo_checkbox_tipo_10);
        holder.checkBox.setEnabled(true);

        if (idClienteSeleccionado == amigo.GetId())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // The session's client wins over the local selection. Its row is always checked, disabled
        // and clickable; every other row keeps the state set above and is made non-clickable.
        // Example: adapter id 5 and session id 7 give row 5 checked and enabled, and row 7 checked
        // and disabled.
        if (DatosSesion.GetIdClienteSeleccionado() != amigo.GetId()) {
            rowView.setClickable(false);
        } else {
            rowView.setClickable(true);
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        }

        holder.tVCodigo.setText(amigo.GetRelacion());
        // An empty relation hides the label with GONE so it takes no space in the row.
        if (amigo.GetRelacion().isEmpty()) {
            holder.tVCodigo.setVisibility(View.GONE);
        } else
            holder.tVCodigo.setVisibility(View.VISIBLE);

        holder.tVNombre.setText(amigo.GetNombre());

        // The image view's tag serves as the place for a downloaded bitmap. A bitmap found there
        // is shown directly. Otherwise a positive image id starts a download whose callback stores
        // the bitmap in the tag, and an id of zero or below falls back to an avatar built from the
        // friend's name.
        Bitmap bitmapCargado = (Bitmap) holder.iVImagen.getTag();
        if (bitmapCargado == null) { // Si la imagen no está cargada
            if (amigo.GetIdImagen() > 0) {
                Utils.DescargarImagenConDelegado(holder.iVImagen, amigo.idImagen, getContext(), new OnImagenDescargadaListener() {
                    @Override
                    public void onImagenDescargada(Bitmap bitmap) {
                        holder.iVImagen.setTag(bitmap);
                    }
                });
            } else {
                holder.iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, amigo.GetNombre()));
            }
        } else {
            holder.iVImagen.setImageBitmap(bitmapCargado);
        }


        return rowView;
    }

    /*
    * Getters y Seteters
    * */
    public int getIdClienteSeleccionado() {
        return idClienteSeleccionado;
    }

    /**
     * Only stores the id. Rows already on screen keep their state until the list redraws them, for
     * example after notifyDataSetChanged.
     */
    public void setIdClienteSeleccionado(int idClienteSeleccionado) {
        this.idClienteSeleccionado = idClienteSeleccionado;
    }

    /**
     * References to one row's views, looked up after each inflate and attached to the row as its
     * tag.
     */
    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        CircleImageView iVImagen;
        CheckBox checkBox;

        LinearLayout linearLayout_listado_amigos;
    }


}
