/*
 * Turns the chat messages of a collaborative group into list rows, choosing a received-style or
 * sent-style layout for each message. Each message's content is first tried as a JSON card with a
 * type, a header and a payload. For a match, a substitution request for a match, or a substitution
 * request for an activity booking, the plain text is hidden and a card is shown with participants,
 * status and action buttons. Content that is not such JSON stays as plain text. The share button's
 * tag gets a text summary ending in a link, and the view and resend buttons get the parsed JSON
 * object, for whatever reads those tags.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListadoMensajesColaborativa extends ArrayAdapter<RegistroListadoMensajesGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoMensajesGrupoColaborativo> mensajes;
    private final SparseArray<Bitmap> imagenes;


    public ListadoMensajesColaborativa(Activity activity, List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
        // The layout passed to the superclass is only a default; getView below inflates its own
        // layout for each message, so this resource does not decide how rows look.
        super(activity, R.layout.colaborativa_registro_listado_mensaje_enviado, mensajes);
        this.activity = activity;
        this.mensajes = mensajes;
        imagenes = new SparseArray<>();
    }

    /**
     * Returns the same list the adapter was built on, not a copy, so callers that add or remove
     * messages change what the adapter shows once it is notified.
     */
    public List<RegistroListadoMensajesGrupoColaborativo> getMensajes() {
        return mensajes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        RegistroListadoMensajesGrupoColaborativo item = mensajes.get(position);
        LayoutInflater inflater = activity.getLayoutInflater();
         // A fresh row is inflated on every call and convertView is never reused; messages from
         // others get the received layout, and own messages get the sent layout.
         if (!item.getPropios())
            convertView = inflater.inflate(R.layout.colaborativa_registro_listado_mensaje_recibido, null);
        else
        convertView = inflater.inflate(R.layout.colaborativa_registro_listado_mensaje_enviado, null);

            vh=new ViewHolder();
        vh.tVNombre = (TextView) convertView.findViewById(R.id.colaborativa_textViewNombreUsuarioMensaje);
        vh.tVContenido = (TextView) convertView.findViewById(R.id.colaborativa_textViewContenidoMensaje);
        vh.tVFecha = (TextView) convertView.findViewById(R.id.colaborativa_textViewFechaMensaje);
        vh.tVFechaPartida = (TextView) convertView.findViewById(R.id.colaborativa_textViewFechaPartida);
        vh.tVNivelPartida = (TextView) convertView.findViewById(R.id.colaborativa_textViewNivelPartida);
        vh.iVUsuario = (CircleImageView) convertView.findViewById(R.id.colaborativa_imageViewFotografiaUsuarioMensaje);
        vh.lLContenido = (LinearLayout) convertView.findViewById(R.id.colaborativa_linearLayoutContenido);
        vh.btMensajesAnteriores = (Button) convertView.findViewById(R.id.colaborativa_buttonCargar);
        vh.lLMensajeNormal = (LinearLayout) convertView.findViewById(R.id.colaborativa_linearLayoutContenidoMensajeNormal);
        vh.lLMensajePartida = (LinearLayout) convertView.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida);
        vh.lVComponentesPartida = (ListView) convertView.findViewById(R.id.colaborativa_listViewComponentesPartida);
        vh.btCompartirPArtida = (Button) convertView.findViewById(R.id.colaborativa_buttonComPartidaPartida);
        vh.btVerPartida = (Button) convertView.findViewById(R.id.colaborativa_buttonVerPartida);
        vh.bTReenviarPartida = (Button) convertView.findViewById(R.id.colaborativa_buttonReenviarPartida);
        vh.fLCaducado = (FrameLayout) convertView.findViewById(R.id.colaborativa_frameLayoutCaducado);
         vh.tVCaducado = (TextView) convertView.findViewById(R.id.colaborativa_textViewCaducado);
        vh.tVAnulada = (TextView) convertView.findViewById(R.id.colaborativa_textViewAnulada);
        vh.btCargarPerfilPublico = (Button) convertView.findViewById(R.id.colaborativa_buttonCargarPerfilPublico);
        vh.relativeLayoutImagen=(RelativeLayout) convertView.findViewById(R.id.colaborativa_relativeLayoutFotografiaUsuarioMensaje);


        // A message from someone else whose content is the word boton (any case) and whose id is 0
        // acts as a placeholder: its content area is hidden and the button for loading earlier
        // messages is shown instead.
        if (!item.getPropios() && item.getContenido().equalsIgnoreCase("boton") && item.getIdMensaje() == 0) {
            vh.lLContenido.setVisibility(View.GONE);
            vh.btMensajesAnteriores.setVisibility(View.VISIBLE);
        }

        vh.tVNombre.setText(item.getUsuario());
        vh.tVContenido.setText(item.getContenido());
        vh.tVFecha.setText(Utils.StringFechaHoraConDia(item.getStrFechaHora()));
        if (!item.getPropios()) {
            // For others' messages the profile button carries the sender's user id in its tag; id
            // 0 leaves it disabled and any other id enables it, while own-message rows keep the
            // layout's defaults.
            vh.btCargarPerfilPublico.setTag(item.getIdUsuario());
            if (item.getIdUsuario() == 0)
                vh.btCargarPerfilPublico.setEnabled(false);
            else
                vh.btCargarPerfilPublico.setEnabled(true);
        }

        final CircleImageView iVUsuario = vh.iVUsuario;

        // These defaults are set before parsing so that, if any JSON step throws, the row stays a
        // plain text message with the card hidden.
        vh.tVContenido.setVisibility(View.VISIBLE);
        vh.lLMensajePartida.setVisibility(View.GONE);
        try {
            String strJSON = item.getContenido();
            // Plain text content fails here with a JSONException, which goes to the catch below
            // and leaves the defaults above in place.
            JSONObject oAux = new JSONObject(strJSON);

            int idPartida = 0;
            int idReserva = 0;
            // Tipo, Descripcion and PayLoad are all required; if one is missing the call throws
            // and the message falls back to plain text.
            String strTipo = oAux.getString("Tipo");
            String strCabecera = oAux.getString("Descripcion");
            JSONObject jsonPayLoad = oAux.getJSONObject("PayLoad");
            // Only the identifier for the type is read: a match uses Id, a match substitution uses
            // IdPartida and an activity substitution uses IdReserva. Any other type leaves both at
            // 0, and because no card branch below matches, the raw content stays visible as text.
            if (strTipo.equalsIgnoreCase("partida")) {
                idPartida = jsonPayLoad.getInt("Id");
            }
            else if (strTipo.equalsIgnoreCase("peticionsustitucionpartida")){
               idPartida = jsonPayLoad.getInt("IdPartida");
            }
            else if (strTipo.equalsIgnoreCase("peticionsustitucionactividad")){
                idReserva = jsonPayLoad.getInt("IdReserva");
            }
            // Fecha and Hora are required for every type, and are joined with a space below for
            // the expiry check.
            String strFecha = jsonPayLoad.getString("Fecha");
            String strHora = jsonPayLoad.getString("Hora");
            // HoraFin y Niveles deben existir en el payload aunque no se muestren
            jsonPayLoad.getString("HoraFin");
            jsonPayLoad.getString("Niveles");
            boolean anulada =false;
            // Anulada is optional and counts as false when it is absent.
            if(jsonPayLoad.has("Anulada"))
                anulada = jsonPayLoad.getBoolean("Anulada");
            RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
            vh.tVCaducado.setAnimation(rotate);
            // An annulled card shows its label and disables all three action buttons, and the
            // expiry check is skipped in this case.
            if(anulada) {
                vh.tVAnulada.setVisibility(View.VISIBLE);
                vh.lLMensajePartida.setClickable(false);
                vh.lLMensajePartida.setAlpha(1f);
                vh.btCompartirPArtida.setEnabled(false);
                vh.bTReenviarPartida.setEnabled(false);
                vh.btVerPartida.setEnabled(false);
            }
            else {
                vh.lLMensajePartida.setClickable(true);
                vh.tVAnulada.setVisibility(View.GONE);
                // When the helper returns true for the current time and the payload's date and
                // time joined by a space, the expired overlay is shown and the three buttons are
                // disabled. Otherwise the overlay is hidden and the buttons keep their layout
                // state.
                if (Utils.compararFechasConHora(new Date(), strFecha + " " + strHora)) {
                    vh.fLCaducado.setVisibility(View.VISIBLE);
                    vh.lLMensajePartida.setAlpha(1f);
                    vh.btCompartirPArtida.setEnabled(false);
                    vh.bTReenviarPartida.setEnabled(false);
                    vh.btVerPartida.setEnabled(false);
                } else {
                    vh.fLCaducado.setVisibility(View.GONE);
                }
            }
            // The shared text starts with the header and one blank line; each branch then adds one
            // line per participant and a final link.
            StringBuilder builder = new StringBuilder(strCabecera + "\n\n");
            if (strTipo.equalsIgnoreCase("partida")) {
                vh.lLMensajePartida.setBackgroundResource(R.drawable.elemento_listado_mensajes_fondo_partida);


                // Each entry in Componentes becomes a player row with id, name, level and image id
                // from the payload and fixed false flags. An empty array gives an empty
                // participant list, and the shared text is then just the header followed by the
                // link.
                JSONArray oJson = jsonPayLoad.getJSONArray("Componentes");
                JugadorPartida[] jugadores = new JugadorPartida[oJson.length()];
                for (int i=0; i<oJson.length(); i++) {
                    JSONObject oComponente = oJson.getJSONObject(i);
                        int idUsuario = oComponente.getInt("Id");
                        int idImagen = oComponente.getInt("IdImagen");
                    String strNombre = oComponente.getString("Nombre");
                    String strNivel = oComponente.getString("Nivel");
                    Boolean bMarcadoPorMi=false;
                    Boolean bEsGenericoNoProfe=false;
                    JugadorPartida jugador = new JugadorPartida(idUsuario,0, strNombre,"",strNivel,"", bMarcadoPorMi, bEsGenericoNoProfe, idImagen,false,false);
                    jugadores[i] = jugador;
                    builder.append("\ud83d\udfe2 ");
                    builder.append(strNombre);
                    // A level is added in parentheses only when it is not empty, so a participant
                    // "Name" with level "3" gives "Name (3)" after the marker, and an empty level
                    // gives just the name.
                    if (!strNivel.isEmpty()) {
                        builder.append(" (");
                        builder.append(strNivel);
                        builder.append(")");
                    }
                    builder.append("\n");
                }
                vh.lVComponentesPartida.setAdapter(new ListadoComponentesPartida(activity, jugadores));
                builder.append("\n");
                // The link is the centre's base URI plus the invitation page; with match id 42 and
                // a generic configuration it ends in /Partidas/Invitacion.aspx?id=42&mpall=1, and
                // mpall is 0 otherwise.
                builder.append(Config.GetUriCentro());
                builder.append("/Partidas/Invitacion.aspx?id=");
                builder.append(idPartida);
                builder.append("&mpall=");
                builder.append((Config.GetEsGenerica(activity)) ? 1 : 0);
            }
            else if (strTipo.equalsIgnoreCase("peticionsustitucionpartida")) {
                vh.lLMensajePartida.setBackgroundResource(R.drawable.elemento_listado_mensajes_fondo_sustitucion);
                // The requester's id and name come from IdJugadorSolitica and
                // NombreJugadorSolicita; the card's single entry shows the name followed by the
                // localized substitution text.
                int idJugadorSolicita = jsonPayLoad.getInt("IdJugadorSolitica");
                String strNombreSolicita = jsonPayLoad.getString("NombreJugadorSolicita");
                JugadorPartida[] jugadores = new JugadorPartida[1];
                String strJugador = String.format("%s %s", strNombreSolicita, activity.getString(R.string.textoUsuarioPideSerSustituido));
                Boolean bMarcadoPorMi=false;
                Boolean bEsGenericoNoProfe=false;
                                jugadores[0] = new JugadorPartida(idJugadorSolicita,0, strJugador,"","","", bMarcadoPorMi, bEsGenericoNoProfe, -11 ,false,false);
                builder.append("\ud83d\udd01 ");
                builder.append(strNombreSolicita);
                builder.append(" " + activity.getString(R.string.textoUsuarioPideSerSustituido));
                builder.append("\n");
                vh.lVComponentesPartida.setAdapter(new ListadoComponentesPartida(activity, jugadores));
                builder.append("\n");
                builder.append(Config.GetUriCentro());
                builder.append("/Partidas/SolicitudSustituto.aspx?id=");
                builder.append(idPartida);
                // The link is built as "?id=<partida>&p=<jugador>", like the activity link below.
                builder.append("&p=");
                builder.append(idJugadorSolicita);
                builder.append("&mpall=");
                builder.append((Config.GetEsGenerica(activity)) ? 1 : 0);
            }
            else if(strTipo.equalsIgnoreCase("peticionsustitucionactividad")){
                vh.lLMensajePartida.setBackgroundResource(R.drawable.elemento_listado_mensajes_fondo_sustitucion_actividad);
                // Activity requests read IdUsuarioSolitica and NombreUsuarioSolicita instead, and
                // build their single entry the same way as a match substitution.
                int idUsuarioSolicita = jsonPayLoad.getInt("IdUsuarioSolitica");
                String strNombreSolicita = jsonPayLoad.getString("NombreUsuarioSolicita");
                JugadorPartida[] usuarios = new JugadorPartida[1];
                String strSolicita = String.format("%s %s", strNombreSolicita, activity.getString(R.string.textoUsuarioPideSerSustituido));
                Boolean bMarcadoPorMi=false;
                Boolean bEsGenericoNoProfe=false;
                usuarios[0] = new JugadorPartida(idUsuarioSolicita, 0, strSolicita,"","","", bMarcadoPorMi, bEsGenericoNoProfe, -11 ,false,false);
                builder.append("\ud83d\udd01 ");
                builder.append(strNombreSolicita);
                builder.append(" " + activity.getString(R.string.textoUsuarioPideSerSustituido));
                builder.append("\n");
                vh.lVComponentesPartida.setAdapter(new ListadoComponentesPartida(activity, usuarios));
                builder.append("\n");
                builder.append(Config.GetUriCentro());
                // The link points at the activity booking page keyed by booking id; booking 15
                // requested by user 7 gives /ActBooking/RequestSubstitute.aspx?id=15&p=7&mpall=
                // followed by 1 or 0.
                builder.append("/ActBooking/RequestSubstitute.aspx?id=");
                builder.append(idReserva);
                builder.append("&p=");
                builder.append(idUsuarioSolicita);
                builder.append("&mpall=");
                builder.append((Config.GetEsGenerica(activity)) ? 1 : 0);
            }

            // For every card type the text view is hidden and the card is shown with the header as
            // its title; the share button's tag gets the built text and the view and resend
            // buttons get the whole parsed object.
            if (strTipo.equalsIgnoreCase("partida") || strTipo.equalsIgnoreCase("peticionsustitucionpartida")) {
                vh.tVContenido.setVisibility(View.GONE);
                vh.lLMensajePartida.setVisibility(View.VISIBLE);
                vh.tVFechaPartida.setText(strCabecera);
                vh.btCompartirPArtida.setTag(builder.toString());
                vh.btVerPartida.setTag(oAux);
                vh.bTReenviarPartida.setTag(oAux);
            }
            else if(strTipo.equalsIgnoreCase("peticionsustitucionactividad")){
                vh.tVContenido.setVisibility(View.GONE);
                vh.lLMensajePartida.setVisibility(View.VISIBLE);
                vh.tVFechaPartida.setText(strCabecera);
                vh.btCompartirPArtida.setTag(builder.toString());
                vh.btVerPartida.setTag(oAux);
                vh.bTReenviarPartida.setTag(oAux);
            }
        }
        catch (Exception ex) {
            // Any exception, whether from parsing or a missing key, is only logged, and the row
            // keeps whatever state was set before the failure.
            Log.i("+++++++","++++++++///////////+++++"+ex);
        }
        // An image id of -100 hides both the avatar container and the sender name; the avatar
        // download below still runs.
        if (item.GetIdImagen() == -100) {
            vh.relativeLayoutImagen.setVisibility(View.GONE);
            vh.tVNombre.setVisibility(View.GONE);
        }
        Utils.DescargarImagenUsuario(item.getUsuario(), iVUsuario, item.GetIdImagen(), activity);

        return convertView;
    }

    /**
     * Holds the row's view references for one getView call only; it is never stored as the row's
     * tag.
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVContenido;
        TextView tVFecha;
        TextView tVFechaPartida;
        CircleImageView iVUsuario;
        LinearLayout lLContenido;
        Button btMensajesAnteriores;
        LinearLayout lLMensajeNormal;
        LinearLayout lLMensajePartida;
        ListView lVComponentesPartida;
        Button bTReenviarPartida;
        Button btCompartirPArtida;
        Button btVerPartida;
        TextView tVNivelPartida;
        FrameLayout fLCaducado;
        TextView tVCaducado;
        TextView tVAnulada;
        Button btCargarPerfilPublico;
        RelativeLayout relativeLayoutImagen;
    }
}
