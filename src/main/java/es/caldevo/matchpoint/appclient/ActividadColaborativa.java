/*
 * Shows one collaborative group across eight flipper pages and loads each section from the server
 * when its bottom-menu entry is chosen. onResume reads the current intent: a serialized group, or
 * a group notification for a group not yet shown, starts CargarInformacionGrupo. That task stores
 * fichaGrupo, hides disabled menu entries and may go straight to the chat. Each section task runs
 * a service call off the main thread. On return it either fills a list and flips to its page or
 * shows the message for the error code the call raised. The chat adapter is shared state:
 * newer-message loads resume from its last row, and older-message loads from row 1, below a button
 * row at index 0.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoPublicacionesColaborativa;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnObtenerUriFicheroListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pantalla de un grupo colaborativo: informacion del grupo, chat, publicaciones, ficheros,
 * usuarios, partidas abiertas del grupo y ranking del grupo. Se abre desde el listado de grupos
 * (extra "Grupo") o desde una notificacion (extras "messagetype" y "messagecontent" con el id del
 * grupo). Es single-top: una notificacion de chat del grupo abierto llega por onNewIntent.
 *
 * Paginas del viewFlipper: 0 informacion, 1 chat, 2 publicaciones, 3 contenido de una
 * publicacion, 4 ficheros, 5 usuarios, 6 partidas, 7 ranking. El menu inferior
 * (colaborativa_linearLayoutMenuGrupo) tiene las entradas 0 informacion, 1 chat,
 * 2 publicaciones, 3 ficheros, 4 usuarios, 5 partidas y 6 ranking.
 */
public class ActividadColaborativa extends Actividad
{
    /**
     * Group on screen or being loaded. Tasks that take no parameters read it in the background, so
     * it must be set before they start.
     */
    private int idGrupo = 0;
    /**
     * Null until a group loads. Menu clicks are ignored while it is null, and onResume uses it to
     * tell whether a chat notification is for the group already shown.
     */
    private FichaInformacionGrupoColaborativo fichaGrupo = null;
    // Al cargar el grupo se abre directamente el chat (notificaciones de chat y difusion).
    private boolean abrirChat = false;

    /**
     * HABILITA EL BOTON DE ENVIAR MENSAJE SOLO SI EL TEXTO TIENE ALGO DISTINTO DE ESPACIOS
     */
    private class CustomTextWatcher implements TextWatcher
    {
        @Override
        public void onTextChanged(CharSequence texto, int inicio, int antes, int cantidad)
        {
            // The button is looked up on every keystroke. Only spaces are stripped: "  " gives
            // length 0 and disables the button, while " a " gives 1 and enables it.
            Button botonEnviar = findViewById(R.id.colaborativa_buttonEnviarMensaje);
            botonEnviar.setEnabled(texto.toString().replace(" ", "").length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence texto, int inicio, int cantidad, int despues) {}
    }

    /**
     * Una notificacion con la pantalla ya abierta (single-top) sustituye el intent para que
     * onResume lea sus extras.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the intent the screen was
        // first opened with.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_colaborativa);

        // viewFlipper is inherited from the base activity and is assigned here before
        // super.onCreate runs.
        viewFlipper = findViewById(R.id.colaborativa_viewFlipperContenido);

        super.onCreate(savedInstanceState);

        EditText editText = findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // The watcher starts acting only once the text changes, so the button's initial state
        // comes from the layout.
        editText.addTextChangedListener(new CustomTextWatcher());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Without a selected client nothing can load. An alert for error 1002 is shown and the
        // screen closes.
        if(DatosSesion.GetCodClienteSeleccionado().isEmpty())
        {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));

            customFinishMenuInferior();
        }
        else
        {
            Intent intent = getIntent();

            String messagetype = "";
            // When the extra is absent, messagetype stays "" and none of the notification types
            // below match.
            if(intent.hasExtra("messagetype"))
                messagetype = intent.getStringExtra("messagetype");

            if(intent.hasExtra("Grupo"))
            {
                // A group chosen from the list always loads anew with abrirChat false, whatever
                // was on screen. The extra is removed so a later onResume on the same intent, such
                // as after returning from another screen, does not reload it.
                RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo) intent.getSerializableExtra("Grupo");
                getIntent().removeExtra("Grupo");

                idGrupo = grupo.getIdGrupo();
                abrirChat = false;
                progressDialog.show();
                new CargarInformacionGrupo().execute(idGrupo);
            }
            else if(messagetype.equals("notificacionchatgrupo")
                    || messagetype.equals("notificaciongenericagrupo")
                    || messagetype.equals("notificacionchatgrupoFromDifusion"))
            {
                int idGrupoNotificacion = intent.getIntExtra("messagecontent", 0);

                // A reload is avoided only for a chat notification about the group already loaded.
                // Generic and difusion notifications, or any notification for another group,
                // reload the group.
                if(messagetype.equals("notificacionchatgrupo") && fichaGrupo != null && idGrupoNotificacion == idGrupo)
                {
                    // El grupo ya esta abierto: con el chat a la vista se cargan los mensajes
                    // nuevos; en otra pagina solo se muestra el texto de la notificacion.
                    if(viewFlipper.getDisplayedChild() == 1)
                    {
                        progressDialog.show();
                        // Passing the last shown id fetches only messages newer than those on
                        // screen.
                        new CargarListadoMensajesNuevos().execute(idGrupo, obtenerIdUltimoMensaje());
                    }
                    else if(intent.hasExtra("mensaje") && !intent.getStringExtra("mensaje").isEmpty())
                    {
                        Utils.MostrarAlertaAviso(this, intent.getStringExtra("mensaje"), "");
                    }
                }
                else
                {
                    idGrupo = idGrupoNotificacion;
                    // Chat and difusion notifications open the chat once the group loads; the
                    // generic one stays on the information page.
                    abrirChat = !messagetype.equals("notificaciongenericagrupo");
                    progressDialog.show();
                    new CargarInformacionGrupo().execute(idGrupo);
                }
            }

            // The notification extras are cleared, so a later onResume with this intent matches
            // nothing and leaves the current page as it is.
            getIntent().removeExtra("mensaje");
            getIntent().removeExtra("messagecontent");
            getIntent().removeExtra("messagetype");
        }
    }

    /**
     * Menu inferior del grupo: el tag de cada entrada es su indice.
     */
    public void MenuItemClick(View v)
    {
        // The tag must parse as an int; its value is the entry index used below.
        int indice = Integer.parseInt(v.getTag().toString());

        // Clicking the entry already selected, or any entry before a group has loaded, does
        // nothing.
        if(!v.isSelected() && fichaGrupo != null)
        {
            // The entry is marked at once, but the page flips only when the task returns. After an
            // error or an empty result, the new entry stays marked while the previous page
            // remains.
            seleccionarMenuItem(indice, R.id.colaborativa_linearLayoutMenuGrupo);

            switch(indice)
            {
                case 0:
                    viewFlipper.setDisplayedChild(0);
                    break;
                case 1:
                    abrirChat();
                    break;
                case 2:
                    progressDialog.show();
                    new CargarListadoPublicaciones().execute();
                    break;
                // From entry 3 upward, the menu index is one less than the page number, because
                // page 3 holds a single publication and has no menu entry.
                case 3:
                    progressDialog.show();
                    new CargarListadoFicheros().execute();
                    break;
                case 4:
                    progressDialog.show();
                    new CargarListadoUsuarios().execute();
                    break;
                case 5:
                    progressDialog.show();
                    new CargarListadoPartidas().execute();
                    break;
                case 6:
                    progressDialog.show();
                    new CargarRankingGrupo().execute();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void Volver()
    {
        // Back from page 3 returns to the publication list. Back from any other section returns to
        // the information page with entry 0 marked. Back from the information page closes the
        // screen.
        int vistaActual = viewFlipper.getDisplayedChild();

        if(vistaActual == 0)
        {
            customFinishMenuInferior();
        }
        else if(vistaActual == 3)
        {
            viewFlipper.setDisplayedChild(2);
        }
        else
        {
            seleccionarMenuItem(0, R.id.colaborativa_linearLayoutMenuGrupo);
            viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Envia el mensaje escrito al chat del grupo.
     */
    public void enviarMensaje_Click(View v)
    {
        EditText eBoxContenido = findViewById(R.id.colaborativa_editTextMensajeAEnviar);

        progressDialog.show();
        // The text is sent exactly as typed, including surrounding spaces. Only the watcher keeps
        // blank text from being sent.
        new CargarEnviarMensajeAChat(eBoxContenido.getText().toString()).execute();
    }

    /**
     * Boton de la primera fila del chat: pide los 10 mensajes anteriores al primero mostrado.
     */
    public void mensajesAnteriores_Click(View v)
    {
        ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
        ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();

        // La fila 0 es la del boton; el primer mensaje real es la fila 1.
        if(adapter != null && adapter.getCount() > 1)
        {
            progressDialog.show();
            new CargarListadoMensajesAnteriores().execute(idGrupo, adapter.getItem(1).getIdMensaje(), 10);
        }
    }

    /**
     * Partida del listado de partidas abiertas del grupo: se abre su ficha.
     */
    public void buttonVerPartida_Click(View v)
    {
        // The tag must hold the match record; it is passed on unchanged under the PartidaGrupo
        // extra.
        RegistroListadoPartida partida = (RegistroListadoPartida) v.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        intent.putExtra("PartidaGrupo", partida);
        startActivity(intent);
    }

    /**
     * Tarjeta de partida del chat: se abre la partida del mensaje. El tag es el mensaje en JSON.
     */
    public void buttonVerPartidaChat_Click(View v)
    {
        JSONObject mensaje = (JSONObject) v.getTag();
        try
        {
            JSONObject payLoad = mensaje.getJSONObject("PayLoad");
            // Some payloads carry the match as IdPartida and others as Id; IdPartida is used when
            // present.
            int idPartida = payLoad.has("IdPartida") ? payLoad.getInt("IdPartida") : payLoad.getInt("Id");

            // The record is built from the match id alone and passed under the same extra the
            // match list uses.
            RegistroListadoPartida partida = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
            Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
            intent.putExtra("PartidaGrupo", partida);
            startActivity(intent);
        }
        catch (JSONException e)
        {
            // A missing key or a non-numeric id in the tagged JSON ends in the generic error
            // alert.
            Utils.MostrarAlertaError(this, getString(R.string.textoErrorDesconocido), "");
        }
    }

    /**
     * Tarjeta del chat: comparte fuera de la aplicacion el texto que la tarjeta lleva en el tag.
     */
    public void buttonCompartirPartidaChat_Click(View v)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, (String) v.getTag());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Tarjeta del chat: reenvia la partida o la peticion de sustitucion a otro grupo.
     */
    public void buttonReenviarPartidaChat_Click(View v)
    {
        JSONObject mensaje = (JSONObject) v.getTag();
        try
        {
            // Type names are compared ignoring case. "partida" forwards its Id, and
            // "peticionsustitucionpartida" forwards the match and the requesting player. Any other
            // type is read as a booking with IdReserva and IdUsuarioSolitica.
            String tipo = mensaje.getString("Tipo");
            JSONObject payLoad = mensaje.getJSONObject("PayLoad");

            Intent intent = new Intent(this, ActividadDifusion.class);
            if(tipo.equalsIgnoreCase("partida"))
            {
                intent.putExtra("idPartida", payLoad.getInt("Id"));
            }
            else if(tipo.equalsIgnoreCase("peticionsustitucionpartida"))
            {
                intent.putExtra("idPartida", payLoad.getInt("IdPartida"));
                intent.putExtra("idJugador", payLoad.getInt("IdJugadorSolitica"));
            }
            else
            {
                intent.putExtra("idActividad", payLoad.getInt("IdReserva"));
                intent.putExtra("idJugador", payLoad.getInt("IdUsuarioSolitica"));
            }
            // Every branch marks the origin as grupocolaborativo.
            intent.putExtra("tipo", "grupocolaborativo");
            startActivity(intent);
        }
        catch (JSONException e)
        {
            Utils.MostrarAlertaError(this, getString(R.string.textoErrorDesconocido), "");
        }
    }

    /**
     * Foto o nombre de quien escribe un mensaje del chat: su perfil publico. El tag es su id.
     */
    public void buttonCargarPerfilPublicoChat_Click(View v)
    {
        Intent intent = new Intent(this, ActividadPerfilPublico.class);
        // The tag is cast to Integer, so a tag of another type throws ClassCastException here.
        intent.putExtra("idCliente", (Integer) v.getTag());
        startActivity(intent);
    }

    /**
     * Comparte el grupo fuera de la aplicacion.
     */
    public void buttonCompartirGrupo_Click(View v)
    {
        progressDialog.show();
        // The text to share comes from the server; see CargarObtenerInformacionParaCompartirGrupo.
        new CargarObtenerInformacionParaCompartirGrupo().execute();
    }

    private void abrirChat()
    {
        progressDialog.show();
        // Continues from the last shown message, so reopening the chat fetches only newer ones.
        // With an empty chat the id is 0 and the task rebuilds the list as a first load.
        new CargarListadoMensajesNuevos().execute(idGrupo, obtenerIdUltimoMensaje());
    }

    /**
     * Id del ultimo mensaje mostrado en el chat, 0 si aun no hay ninguno.
     */
    private int obtenerIdUltimoMensaje()
    {
        ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
        ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
        // Both no adapter and an empty adapter give 0, which the chat task treats as a first load.
        if(adapter == null || adapter.getCount() == 0)
            return 0;
        // The last row holds the newest message, since new and sent messages are appended at the
        // end.
        return adapter.getItem(adapter.getCount() - 1).getIdMensaje();
    }

    /**
     * Muestra la ficha del grupo en la pagina 0 y deja en el menu solo las secciones habilitadas.
     */
    private void mostrarInformacionGrupo()
    {
        TextView tVNombre = findViewById(R.id.colaborativa_textViewTituloGrupo);
        TextView tVDescripcion = findViewById(R.id.colaborativa_textViewDescripcion);
        TextView tVInformacion = findViewById(R.id.colaborativa_textViewInformacionGrupo);
        ImageView iVImagen = findViewById(R.id.colaborativa_imageViewImagenGrupo);

        tVNombre.setText(fichaGrupo.getNombre());
        tVDescripcion.setText(fichaGrupo.getDescripcion());
        // Seven "label: value" lines: the join date, three counts and the dates of the last
        // message, publication and file.
        tVInformacion.setText(String.format("%s: %s\n%s: %d\n%s: %d\n%s: %d\n%s: %s\n%s: %s\n%s: %s",
                getString(R.string.colaborativaTextoFechaIngreso), fichaGrupo.getStrFechaIngreso(),
                getString(R.string.colaborativaTextoUsuarios), fichaGrupo.getCantidadUsuarios(),
                getString(R.string.colaborativaTextoPublicaciones), fichaGrupo.getCantidadPublicaciones(),
                getString(R.string.colaborativaTextoFicheros), fichaGrupo.getCantidadFicheros(),
                getString(R.string.colaborativaTextoUltimoMensaje), fichaGrupo.getStrFechaUltimoMensajeChatPublicado(),
                getString(R.string.colaborativaTextoFechaUltimaPublicacion), fichaGrupo.getStrFechaUltimaPublicacionPublicada(),
                getString(R.string.colaborativaTextoUltimoFichero), fichaGrupo.getStrFechaUltimoFicheroPublicado()));

        // Only a positive image id is downloaded; otherwise the view is hidden and takes no space.
        if(fichaGrupo.GetIdImagen() > 0)
        {
            iVImagen.setVisibility(View.VISIBLE);
            Utils.DescargarImagen(iVImagen, fichaGrupo.GetIdImagen(), this);
        }
        else
        {
            iVImagen.setVisibility(View.GONE);
        }

        LinearLayout menu = findViewById(R.id.colaborativa_linearLayoutMenuGrupo);
        // Entry 0, information, is always visible. Entries 1 to 6 follow the group's flags in the
        // menu's child order, so the layout must list the entries in exactly this order.
        boolean[] habilitados = new boolean[] { true, fichaGrupo.isHabilitadoChat(), fichaGrupo.isHabilitadoPublicaciones(),
                fichaGrupo.isHabilitadoFicheros(), fichaGrupo.isHabilitadoUsuarios(), fichaGrupo.isHabilitadoPartidas(),
                fichaGrupo.isHabilitadoRanking() };
        for(int i = 0; i < habilitados.length; i++)
            menu.getChildAt(i).setVisibility(habilitados[i] ? View.VISIBLE : View.GONE);
    }

    private class CargarInformacionGrupo extends AsyncTask<Integer, Void, FichaInformacionGrupoColaborativo>
    {
        /**
         * Stays 1 unless the service throws, so a null result without an exception still shows the
         * message for code 1. The other tasks keep the same convention.
         */
        private int error = 1;

        @Override
        protected FichaInformacionGrupoColaborativo doInBackground(Integer... params)
        {
            try
            {
                return ServicioColaborativo.ObtenerInformacioGrupo(params[0], ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionGrupoColaborativo ficha)
        {
            if(ficha != null)
            {
                fichaGrupo = ficha;
                // Otro grupo: el chat anterior deja de valer.
                ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
                lv.setAdapter(null);

                mostrarInformacionGrupo();

                // The dialog stays up while the chat loads, and the chat task dismisses it. With
                // the chat disabled, abrirChat is ignored and the information page shows.
                if(abrirChat && fichaGrupo.isHabilitadoChat())
                {
                    seleccionarMenuItem(1, R.id.colaborativa_linearLayoutMenuGrupo);
                    // Id 0 forces a first load, matching the adapter cleared above.
                    new CargarListadoMensajesNuevos().execute(idGrupo, 0);
                }
                else
                {
                    seleccionarMenuItem(0, R.id.colaborativa_linearLayoutMenuGrupo);
                    viewFlipper.setDisplayedChild(0);
                    progressDialog.dismiss();
                }
            }
            else
            {
                progressDialog.dismiss();
                // A group that fails to load closes the screen, and the error alert is raised
                // against this activity.
                customFinishMenuInferior();

                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    /**
     * params: id del grupo e id del ultimo mensaje mostrado (0 para los ultimos del chat).
     */
    private class CargarListadoMensajesNuevos extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>>
    {
        private int error = 1;
        /**
         * Decided in the background from the second parameter; read in onPostExecute to rebuild or
         * append.
         */
        private boolean primeraCarga = false;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params)
        {
            // Id 0 marks a first load: the list is rebuilt rather than appended to.
            primeraCarga = params[1] == 0;
            try
            {
                return ServicioColaborativo.ObtenerMensajesNuevosChat(params[0], params[1], ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> result)
        {
            if(result != null)
            {
                ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
                ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();

                // An adapter cleared by a group change is rebuilt too. The button row is added
                // only when messages arrive, so an empty chat gets an empty list.
                if(primeraCarga || adapter == null)
                {
                    List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    // Fila del boton de mensajes anteriores, si hay mensajes.
                    if(!result.isEmpty())
                        mensajes.add(new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false));
                    mensajes.addAll(result);
                    adapter = new ListadoMensajesColaborativa(ActividadColaborativa.this, mensajes);
                    lv.setAdapter(adapter);
                }
                else
                {
                    // Newer messages go after the existing rows, keeping the button row at index
                    // 0.
                    adapter.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                // Scrolls to the newest row. With an empty list this selects -1.
                lv.setSelection(adapter.getCount() - 1);

                // The chat page is shown even when no message came back.
                viewFlipper.setDisplayedChild(1);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params)
        {
            try
            {
                return ServicioColaborativo.ObtenerMensajesAnterioresChat(params[0], params[1], params[2], ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> result)
        {
            if(result != null)
            {
                ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
                ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();

                // Se quita la fila del boton; vuelve arriba solo si aun llegan mensajes.
                adapter.remove(adapter.getItem(0));
                // Older messages are inserted at positions 0..n-1 in server order, then the button
                // row goes back on top. Three older messages before [button, m10, m11] give
                // [button, m7, m8, m9, m10, m11].
                if(!result.isEmpty())
                {
                    for(int i = 0; i < result.size(); i++)
                        adapter.insert(result.get(i), i);
                    adapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false), 0);
                }
                adapter.notifyDataSetChanged();
                // Selecting position result.size() puts the last of the inserted messages at the
                // top; with 3 loaded that is m9. When none arrived, the list goes to row 0, and no
                // button row remains to ask again.
                lv.setSelection(result.size());
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje>
    {
        private int error = 1;
        private String mensaje;

        /**
         * The text is kept so onPostExecute can add exactly what was sent to the list.
         */
        protected CargarEnviarMensajeAChat(String mensaje)
        {
            this.mensaje = mensaje;
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... voids)
        {
            try
            {
                return ServicioColaborativo.EnviarMensajeAChat(idGrupo, mensaje, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje resultado)
        {
            EditText et = findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if(resultado != null)
            {
                // The sent message is added locally with the id from the response, the current
                // date and the session's user name, instead of reloading the chat.
                RegistroListadoMensajesGrupoColaborativo registro = new RegistroListadoMensajesGrupoColaborativo(
                        resultado.getIdEntrada(), 0, Utils.ObtenerFechaActual(),
                        DatosSesion.GetNombreUsuarioSeleccionado(), mensaje, true, false);

                ListView lv = findViewById(R.id.colaborativa_listViewMensajes);
                ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
                // With no chat loaded yet, a new list starts with just this message and no button
                // row.
                if(adapter == null)
                {
                    List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    mensajes.add(registro);
                    adapter = new ListadoMensajesColaborativa(ActividadColaborativa.this, mensajes);
                    lv.setAdapter(adapter);
                }
                else
                {
                    adapter.add(registro);
                    adapter.notifyDataSetChanged();
                }
                lv.setSelection(adapter.getCount() - 1);
                // Clearing the box fires the watcher, which disables the send button again.
                et.setText("");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarListadoPublicaciones extends AsyncTask<Void, Void, List<RegistroListadoPublicacionesGrupoColaborativo>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoPublicacionesGrupoColaborativo> doInBackground(Void... voids)
        {
            try
            {
                return ServicioColaborativo.ObtenerPublicaciones(idGrupo, 0, 50, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPublicacionesGrupoColaborativo> result)
        {
            // The dialog is dismissed first, so it closes on success, empty result and error
            // alike.
            progressDialog.dismiss();
            if(result != null)
            {
                // An empty result shows a notice and leaves the current page, and the list's
                // previous adapter, in place.
                if(!result.isEmpty())
                {
                    ListView lv = findViewById(R.id.colaborativa_listViewPublicaciones);
                    lv.setAdapter(new ListadoPublicacionesColaborativa(ActividadColaborativa.this, result));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            RegistroListadoPublicacionesGrupoColaborativo publicacion = (RegistroListadoPublicacionesGrupoColaborativo) parent.getItemAtPosition(position);
                            progressDialog.show();
                            // Each row click fetches that publication's content and shows it on
                            // page 3.
                            new CargarContenidoPublicacion().execute(publicacion.getIdPublicacion());
                        }
                    });
                    viewFlipper.setDisplayedChild(2);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.noHayResultados), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarContenidoPublicacion extends AsyncTask<Integer, Void, FichaPublicacionGrupoColaborativo>
    {
        private int error = 1;

        @Override
        protected FichaPublicacionGrupoColaborativo doInBackground(Integer... params)
        {
            try
            {
                return ServicioColaborativo.ObtenerContenidoPublicacion(params[0], ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPublicacionGrupoColaborativo publicacion)
        {
            progressDialog.dismiss();
            if(publicacion != null)
            {
                TextView tVTitulo = findViewById(R.id.colaborativa_textViewTituloPublicacion);
                TextView tVAutor = findViewById(R.id.colaborativa_textViewAutorPublicacion);
                WebView wVContenido = findViewById(R.id.colaborativa_webViewContenidoPublicacion);

                tVTitulo.setText(publicacion.getTitulo());
                tVAutor.setText(String.format("%s %s %s %s",
                        getString(R.string.colaborativaTextoPublicadoPor),
                        publicacion.getUsuario(),
                        getString(R.string.colaborativaTextoEl),
                        Utils.StringFechaConDia(publicacion.getStrFechaHora())));
                // Sin version HTML se muestra el texto plano.
                String contenido = publicacion.getContenidoHTML().isEmpty() ? publicacion.getContenido() : publicacion.getContenidoHTML();
                // With an empty base URL and history URL, the chosen text is loaded as HTML even
                // when it is the plain-text field.
                wVContenido.loadDataWithBaseURL("", contenido, "text/html", "UTF-8", "");

                viewFlipper.setDisplayedChild(3);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarListadoFicheros extends AsyncTask<Void, Void, List<RegistroListadoFicherosGrupoColaborativo>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Void... voids)
        {
            try
            {
                return ServicioColaborativo.ObtenerFicheros(idGrupo, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoFicherosGrupoColaborativo> result)
        {
            progressDialog.dismiss();
            if(result != null)
            {
                if(!result.isEmpty())
                {
                    ListView lv = findViewById(R.id.colaborativa_listViewFicheros);
                    lv.setAdapter(new ListadoFicherosColaborativa(ActividadColaborativa.this, result));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            RegistroListadoFicherosGrupoColaborativo fichero = (RegistroListadoFicherosGrupoColaborativo) parent.getItemAtPosition(position);
                            progressDialog.show();
                            // Resolves a URI for the file, then hands it to any app that can view
                            // it. If no app can, the exception is swallowed and nothing is shown.
                            new Utils.CargarObtenerUriFichero(ActividadColaborativa.this, fichero.getIdFicheroDescarga(), new OnObtenerUriFicheroListener()
                            {
                                @Override
                                public void onUrlObtenida(String uriFichero)
                                {
                                    progressDialog.dismiss();
                                    try
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriFichero)));
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }).execute();
                        }
                    });
                    // Page 4 holds the file list, one past its menu index 3.
                    viewFlipper.setDisplayedChild(4);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.noHayResultados), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarListadoUsuarios extends AsyncTask<Void, Void, List<RegistroListadoAmigo>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... voids)
        {
            try
            {
                return ServicioColaborativo.ObtenerUsuarios(idGrupo, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> result)
        {
            progressDialog.dismiss();
            if(result != null)
            {
                // Unlike the other lists, the users list is shown even when empty.
                ListView lv = findViewById(R.id.colaborativa_listViewUsuarios);
                lv.setAdapter(new ListadoAmigos(ActividadColaborativa.this, result));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        RegistroListadoAmigo usuario = (RegistroListadoAmigo) parent.getItemAtPosition(position);
                        Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfilPublico.class);
                        intent.putExtra("idCliente", usuario.GetId());
                        startActivity(intent);
                    }
                });
                viewFlipper.setDisplayedChild(5);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarListadoPartidas extends AsyncTask<Void, Void, List<RegistroListadoPartidaPorFecha>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoPartidaPorFecha> doInBackground(Void... voids)
        {
            try
            {
                // Deporte 0: las partidas de todos los deportes.
                return ServicioPartidas.ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(idGrupo, 0, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartidaPorFecha> result)
        {
            progressDialog.dismiss();
            if(result != null)
            {
                if(!result.isEmpty())
                {
                    ListView lv = findViewById(R.id.colaborativa_listViewPartidas);
                    // Rows are grouped by day by the service call. The match rows' buttons lead to
                    // buttonVerPartida_Click through their tags.
                    lv.setAdapter(new ListadoFechasPartidas(ActividadColaborativa.this, result));
                    viewFlipper.setDisplayedChild(6);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.noHayResultados), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarRankingGrupo extends AsyncTask<Void, Void, List<RegistroListadoEntradasRanking>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoEntradasRanking> doInBackground(Void... voids)
        {
            try
            {
                return ServicioRanking.ObtenerRankingGrupo(idGrupo, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoEntradasRanking> result)
        {
            progressDialog.dismiss();
            if(result != null)
            {
                if(!result.isEmpty())
                {
                    ListView lv = findViewById(R.id.colaborativa_listViewRanking);
                    lv.setAdapter(new ListadoEntradasRanking(ActividadColaborativa.this, result, true, true));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Each ranking row opens the public profile of its entry's id.
                            RegistroListadoEntradasRanking entrada = (RegistroListadoEntradasRanking) parent.getItemAtPosition(position);
                            Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfilPublico.class);
                            intent.putExtra("idCliente", entrada.GetId());
                            startActivity(intent);
                        }
                    });
                    // Page 7 holds the ranking, one past its menu index 6.
                    viewFlipper.setDisplayedChild(7);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.noHayResultados), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }

    private class CargarObtenerInformacionParaCompartirGrupo extends AsyncTask<Void, Void, InformacionDifusionGrupo>
    {
        private int error = 1;

        @Override
        protected InformacionDifusionGrupo doInBackground(Void... voids)
        {
            try
            {
                return ServicioColaborativo.ObtenerInformacionParaCompartirGrupo(idGrupo, ActividadColaborativa.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionDifusionGrupo respuesta)
        {
            progressDialog.dismiss();
            if(respuesta != null)
            {
                // Name, description, a blank line and the group's URI are joined into one text.
                String mensaje = respuesta.getNombre() + "\n" + respuesta.getDescripcion() + "\n\n" + respuesta.getUri();

                // Sent as plain text to any app that accepts ACTION_SEND, the same way the chat
                // cards share theirs.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
        }
    }
}
