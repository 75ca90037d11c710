/*
 * Shows alerts in a list: getView inflates a new row per call and writes the alert's date and
 * title. It picks an icon from the alert's message type, matched regardless of case, and falls
 * back to a generic notification icon for any type not listed.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;

import java.util.List;

public class ListadoAlertas extends ArrayAdapter<Alerta> {
    private final List<Alerta> alertas;
    private final Activity activity;

    public ListadoAlertas(Activity activity, List<Alerta> alertas) {
        super(activity, R.layout.agenda_registro_listado_eventos, alertas);

        this.activity = activity;
        this.alertas = alertas;
    }

    /**
     * convertView is ignored, so each call builds and fills its own ViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = activity.getLayoutInflater();

        View itemView = mInflater.inflate(R.layout.agenda_registro_listado_eventos, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.tVFecha = (TextView) itemView.findViewById(R.id.agenda_textViewFechaEventoAgenda);
        viewHolder.tVMensaje = (TextView) itemView.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
        viewHolder.imageView = itemView.findViewById(R.id.agenda_imageViewIconoCentroTipoReserva);

        // Titles are capped at two lines in the description view.
        viewHolder.tVMensaje.setMaxLines(2);


        Alerta alerta = alertas.get(position);

        viewHolder.tVFecha.setText(alerta.GetFecha());
        viewHolder.tVMensaje.setText(alerta.GetTitulo());

        // Both spellings of the open-matches type share the matches icon; chat messages in a match
        // also use it further down.
        if (alerta.GetMessageType().equalsIgnoreCase("playpartidasabiertas") || alerta.GetMessageType().equalsIgnoreCase("playpartidaabierta")) {
            viewHolder.imageView.setImageResource(R.drawable.icono_play_partidas);
        }else if(alerta.GetMessageType().equalsIgnoreCase("nuevomensaje")){
            viewHolder.imageView.setImageResource(R.drawable.icon_messenger);
        }else if(alerta.GetMessageType().equalsIgnoreCase("actualidad")){
            viewHolder.imageView.setImageResource(R.drawable.icon_radio);
        }else if(alerta.GetMessageType().equalsIgnoreCase("notificaciongenericagrupo")){
            viewHolder.imageView.setImageResource(R.drawable.icon_conversation);
        }else if(alerta.GetMessageType().equalsIgnoreCase("notificacionchatgrupo")){
            viewHolder.imageView.setImageResource(R.drawable.icon_conversation);
        }else if(alerta.GetMessageType().equalsIgnoreCase("notificacionchatpartida")){
            viewHolder.imageView.setImageResource(R.drawable.icono_play_partidas);
        }else if(alerta.GetMessageType().equalsIgnoreCase("nuevasolicitudamistad")){
            viewHolder.imageView.setImageResource(R.drawable.icon_user_love);
        }else{
            viewHolder.imageView.setImageResource(R.drawable.icon_notification);
        }

        return itemView;
    }

    private class ViewHolder {
        TextView tVFecha;
        TextView tVMensaje;
        ImageView imageView;
    }
}
