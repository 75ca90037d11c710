/*
 * Shows a list of sent messages, one row per message with recipient, date in regional format and
 * subject. Each call inflates a new row and fills it from the message at that position.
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

public class ListadoMensajesEnviados extends ArrayAdapter<RegistroListadoMensajes> {
    private final Activity activity;
    private final List<RegistroListadoMensajes> mensajes;


    public ListadoMensajesEnviados(Activity activity, List<RegistroListadoMensajes> mensajes) {
        super(activity, R.layout.mensajes_registro_listado_mensajes, mensajes);
        this.activity = activity;
        this.mensajes = mensajes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // convertView is ignored, so every call does a full inflate and the holder lives only for
        // this call.
        View rowView = inflater.inflate(R.layout.mensajes_registro_listado_mensajes, null);

        ViewHolder vh=new ViewHolder();
        vh.lLRegistro = (LinearLayout) rowView.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
        vh.tVRemitente = (TextView) rowView.findViewById(R.id.mensajes_textViewRemitenteMensaje);
        vh.tVFecha = (TextView) rowView.findViewById(R.id.mensajes_textViewFechaMensaje);
        vh.tVAsunto = (TextView) rowView.findViewById(R.id.mensajes_textViewAsuntoMensaje);


        RegistroListadoMensajes rlm = mensajes.get(position);

        vh.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_drawable);
        // The recipient line is the localized mensajesTextoPara string, then a space, then the
        // recipient.
        vh.tVRemitente.setText(getContext().getString(R.string.mensajesTextoPara) + " " + rlm.GetDestinatario());
        // The stored date is converted to the regional format by the Utils helper, and the "%s"
        // format passes that result through unchanged.
        vh.tVFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(rlm.StrGetFecha())));
        vh.tVAsunto.setText(rlm.GetAsunto());

        return  rowView;
    }

    private class ViewHolder {
        LinearLayout lLRegistro;
        TextView tVRemitente;
        TextView tVFecha;
        TextView tVAsunto;
    }
}
