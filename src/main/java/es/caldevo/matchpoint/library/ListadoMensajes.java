/*
 * Shows the inbox, with sender, date and subject for each message and unread messages highlighted.
 * Each getView call inflates a fresh row, picks its background from the message state, then fills
 * the three texts. The message list is shared with ArrayAdapter, which supplies the count.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMensajes extends ArrayAdapter<RegistroListadoMensajes> {
    private final Activity activity;
    private final List<RegistroListadoMensajes> mensajes;

    public ListadoMensajes(Activity activity, List<RegistroListadoMensajes> objects) {
        super(activity, R.layout.mensajes_registro_listado_mensajes, objects);
        this.activity = activity;
        this.mensajes = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = activity.getLayoutInflater();
        v = inflater.inflate(R.layout.mensajes_registro_listado_mensajes, null);
        ViewHolder holder = new ViewHolder();
        holder.lLRegistro = (LinearLayout) v.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
        holder.tVRemitente = (TextView) v.findViewById(R.id.mensajes_textViewRemitenteMensaje);
        holder.tVFecha = (TextView) v.findViewById(R.id.mensajes_textViewFechaMensaje);
        holder.tVAsunto = (TextView) v.findViewById(R.id.mensajes_textViewAsuntoMensaje);

        RegistroListadoMensajes mensaje = mensajes.get(position);
        // Only the exact state "no_leido" gets the highlighted background, and any other value
        // gets the normal one. GetEstado must not return null, since equals is called on it.
        if (mensaje.GetEstado().equals("no_leido")) {
            holder.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_resaltado_drawable);
        } else {
            holder.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_drawable);
        }
        // The sender line is the localised "from" string, a single space, then the sender's name.
        holder.tVRemitente.setText(getContext().getString(R.string.mensajesTextoDe) + " " + mensaje.GetRemitente());
        // The date goes through Utils from its normal form to the regional format; the %s format
        // only passes that result through.
        holder.tVFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(mensaje.StrGetFecha())));
        holder.tVAsunto.setText(mensaje.GetAsunto());

        return v;
    }

    private class ViewHolder {
        TextView tVRemitente, tVFecha, tVAsunto;
        LinearLayout lLRegistro;
    }
}
