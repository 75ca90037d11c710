/*
 * Shows one match at a centre and lets the user act on it. The match record is loaded into
 * informacionPistaPartida and drawn as two teams of player slots; from there the user can join,
 * cancel, find a substitute, use the waiting list, pay, enter results, challenge users and chat.
 * Each server call is an AsyncTask inner class: doInBackground calls ServicioPartidas or
 * ServicioClub, and onPostExecute updates the views after the caller has usually shown
 * progressDialog. A ViewFlipper switches between details, payment summary, observations, chat,
 * results, the card payment page and the challenge list, and Volver maps each child back to
 * another child or closes the activity. Balance, bonus, promo code and extra product choices
 * append to the concept list from GetConceptos, which obtenerTotal sums. Chat messages are cached
 * in a private file per match and client that the chat tasks append to and reread.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.AlertaCodigosPromocion;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.OnCodigoSeleccinoado;
import es.caldevo.matchpoint.library.AlertaConceptos.AlertaConceptos;
import es.caldevo.matchpoint.library.AlertaConceptos.CargoExtraReserva;
import es.caldevo.matchpoint.library.AlertaConceptos.OnConceptoSeleccionado;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertaPerfilPlay.AlertaPerfilPlay;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearchDelegate;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.AlertaSeleccionBonos;
import es.caldevo.matchpoint.library.AlertaSeleccionBonos.OnBonoSeleccionado;
import es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso.AlertaSolicitudesDeIngreso;
import es.caldevo.matchpoint.library.AlertaSolicitudesDeIngreso.AlertaSolicitudesDeIngresoDelegate;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.AlertasCentro.OnBotonOkSeleccionadoAlerta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoResultados;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.AmbitoPartida;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.partidas.SolicitudIngresoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Match screen for a centre booking: fills player slots, handles joining, leaving, finding a
 * substitute and choosing a payment method, each by starting a background task behind the shared
 * progress dialog.
 * <p>
 * Activity that shows the game details for a club centre: group chat messages
 * and their local storage, the info panel of a game, total price calculation,
 * and the friends-challenge list.
 * <p>
 * Screen showing one match, informacionPistaPartida. Each server call runs in an AsyncTask.
 * doInBackground does the request and onPostExecute updates the UI. Every onPostExecute dismisses
 * progressDialog first, so whoever starts a task must have shown it.
 */
public class ActividadPartidasInfoCentro extends Actividad{

	/**
	 * HABILITA EL BOTON DE ENVIAR MENSAJE SOLO SI EL TEXTO TIENE ALGO DISTINTO DE ESPACIOS
	 */
	private class CustomTextWatcher implements TextWatcher {
		/**
		 * Runs on every edit. All spaces are removed before the length test, so text made only of
		 * spaces, such as "   ", becomes "" and keeps the send button disabled. Only the space
		 * character is stripped, so a lone tab or newline still enables the button.
		 */
		@Override
		public void onTextChanged(CharSequence texto, int inicio, int antes, int cantidad) {
			Button botonEnviar = (Button) ActividadPartidasInfoCentro.this.findViewById(R.id.colaborativa_buttonEnviarMensaje);
			if (texto.toString().replace(" ", "").length() > 0)
			{
				botonEnviar.setEnabled(true);
			}
			else
			{
				botonEnviar.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {}

		@Override
		public void beforeTextChanged(CharSequence texto, int inicio, int cantidad, int despues) {}
	}

	static final int DATE_PICKER_ID = 1111;
	
	/**
	 * Holds the last search dialog opened by buttonFiltrarEnReto_Click or buttonBuscar_Click so
	 * Volver can hide it. Each opening replaces the earlier reference.
	 */
	private AlertaSearch alertBuscarSeccionComponentesReserva;

	//RESULTADOS
	ArrayList<ResultadoPartida> arrayResultados = new ArrayList<ResultadoPartida>();
	/**
	 * Kept so Volver can hide the payment options dialog. It stays null until
	 * buttonOpcionesPago_Click opens the dialog for a match that has a price and more than one way
	 * to pay.
	 */
	private AlertaOpcionesPago alertaOpcionesPago;
	/**
	 * Set when option 5 is picked in the payment dialog. Volver hides it if it exists.
	 */
	private AlertaCodigosPromocion alertaCodigosPromocion;
	private AlertaPerfilPlay alertaPerfilPlay;
	/**
	 * Set in onResume for a "nuevasolicitudingresopartida" notification. cargarInfoPartidaDevuelta
	 * uses it once: it resets the flag to false before opening the join-request list, so a later
	 * reload does not open that list again.
	 */
	private boolean cargarPeticionesIngresoAutomaticamente;
	/**
	 * Remembers the contracting-policy checkbox between openings of the payment options dialog.
	 * The dialog's checkbox callback updates it, and it is passed back in the next time the dialog
	 * is built.
	 */
	private boolean estadoCheckBoxPoliticaContratacion;
	// Ficha de la partida
	private FichaInformacionPistaPartida informacionPistaPartida;
	/**
	 * Backs both level spinners. The level listeners index it by spinner position.
	 * CargarNivelesPosiblesAperturaPartida may append the match's own levels when the server list
	 * lacks them, so its order must stay the same as the adapter's.
	 */
	private List<RegistroListadoNivel> nivelesDisponibleActuales;
	// Listado de posiciones
	List<RegistroListadoPosicion> posicionesActuales;
	/**
	 * Set before a reload in buttonApuntarse_Click. cargarInfoPartidaDevuelta clears it and calls
	 * buttonApuntarse_Click again, so the join resumes once the reload has finished.
	 */
	private boolean seleccionarPosiciones;
	// Posicion seleccionada
	private String posicionSeleccionada = "";
	/**
	 * Read from the intent only on the partidaNueva path. It is sent with the join and bonus-list
	 * calls and stays 0 for matches opened any other way.
	 */
	private int idCuadro = 0;
	/**
	 * Optional intent extra, forwarded to every match-sheet load; it defaults to 0.
	 */
	private int idModalidad = 0;
	/**
	 * Non-zero only when the screen was opened through the "Partida" extra together with
	 * idJugadorSolicitante, to act for another player. In that mode the slot options are hidden
	 * and only that player's slot stays active. ApuntarseAPartida sends the value and resets it to
	 * 0 after a successful reply.
	 */
	private int idJugadorSolicitante;
	/**
	 * Team of the slot the user tapped, taken from JugadorPartida.GetEquipo in
	 * buttonApuntarse_Click. The "ns" default is what the join call and the payment summary use if
	 * no tapped slot has supplied a team.
	 */
	private String equipoSeleccionado = "ns";
	/**
	 * Snapshot of the match's scope as loaded: translated gender, level range, private, friends
	 * only, ranking and all levels. ambitoPartidaCambiado compares the live controls against it to
	 * decide whether there are unsaved edits.
	 */
	private AmbitoPartida ambitoPartida = new AmbitoPartida();
	/**
	 * Users outside the circle, returned by the search task. Each search replaces the whole list
	 * rather than adding to it.
	 */
	private List<RegistroListadoAmigo> listadoNoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
	/**
	 * Circle users, loaded once each time the challenge screen opens. buttonFiltrarEnReto_Click
	 * filters this list locally without calling the server.
	 */
	private List<RegistroListadoAmigo> listadoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
	// Lista que contiene los id de los amigos a retar
	private List<Integer> arrayIdsAmigosRetar = new ArrayList<Integer>();	
	// Amigos a retar seleccionados
	private List<RegistroListadoAmigo> arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();
	/**
	 * True while the non-circle tab of the challenge screen is selected. It decides whether a
	 * search goes to the server or filters listadoCirculoRetar, and which list the search task
	 * draws.
	 */
	private boolean hasBuscadoEnNoAmigos = false;
	/**
	 * LA SIGUIENTE FUNCION ES NECESARIA PARA ACTUALIZAR EL INTENT QUE SE PASO AL ACTIVITY
	 * PERO ESTA YA CREADO.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	  super.onNewIntent(intent);
	  // Without setIntent, getIntent in the onResume that follows would still return the launching
	  // intent, and the extras of the new notification would be ignored.
	  setIntent(intent);
	}
	
	
	
	/**
	 * Handles notification intents on each resume. Match-open and join-request notifications
	 * reload the match through buttonVerPartida_Click. A chat notification either shows a toast or
	 * loads new messages into the chat tab. Afterwards, if a flag was set after a change and a
	 * match is loaded, the match is reloaded from the server.
	 */
	@Override
	public void onResume(){
		super.onResume();

		
		// An empty client code means there is no session. The user is warned and the activity
		// closes, which is why onCreate skips all loading in that case.
		if (DatosSesion.GetCodClienteSeleccionado().isEmpty())
		{
			Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
			customFinishMenuInferior();
		}
		else
		{
			if(getIntent().getExtras() != null)
			{
				Intent intent=getIntent();

                // messagetype starts as empty so the equals checks below need no null check when
                // the extra is absent.
                String messagetype = "";
                if(intent.hasExtra("messagetype"))
                {
                    messagetype = intent.getStringExtra("messagetype");
                }

                // These three notification types carry the match id as a string extra. If parsing
                // fails, customFinishMenuInferior is called and idPartida stays 0.
                if(messagetype.equals("partidaAbierta")
                        || messagetype.equals("playpartidaabierta")
                        || messagetype.equals("nuevasolicitudingresopartida"))
                {
                    if(messagetype.equals("nuevasolicitudingresopartida"))
                    {
                        cargarPeticionesIngresoAutomaticamente = true;
                    }

                    int idPartida = 0;
                    try {
                        if(intent.hasExtra("idPartida"))
                        {
                            idPartida = Integer.parseInt(intent.getStringExtra("idPartida"));
                        }
                    }catch (NumberFormatException excepcion)
                    {
                        customFinishMenuInferior();
                    }
                    // The list record is built only to carry idPartida; the other arguments are
                    // fixed filler values.
                    RegistroListadoPartida partida = new RegistroListadoPartida(0,idPartida,0,"",0,0,"",false,null,null,null,"","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");

                    // A new View is used only to hold the record as its tag, because
                    // buttonVerPartida_Click reads its input from getTag alone.
                    View vi=new View(getApplicationContext());
                    vi.setTag(partida);

                    buttonVerPartida_Click(vi);
                }
                else if(messagetype.equals("notificacionchatpartida") && informacionPistaPartida != null)
                {
                    // In a chat notification for an already loaded match, the match id comes as an
                    // int extra named messagecontent, unlike the string id used by the other
                    // notification types.
                    int idPartida = 0;
                    String mensaje = "";
                    if(intent.hasExtra("messagecontent"))
                    {
                        idPartida = intent.getIntExtra("messagecontent", 0);
                        // While any child other than the chat (child 5) is displayed, the
                        // notification text is shown only as a toast. When the chat is on screen,
                        // new messages are fetched into it.
                        if(viewFlipper.getDisplayedChild() != 5)
                        {
                            if(intent.hasExtra("mensaje"))
                            {
                                mensaje = intent.getStringExtra("mensaje");
                            }

                            if(!mensaje.isEmpty())
                            {
                                mostrarAlerta(mensaje);
                            }
                        }
                        else
                        {

                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1,R.id.partidas_linearLayoutMenuPartidasInfoCenro);
                            /**
                             * COMPRUEBO SI HAY MENSAJES NUEVOS A PARTIR DE LOS ALMACENADOS EN EL FICHERO
                             */
                            if(!readFromFile().isEmpty())
                            {
                                // The id of the last cached message is sent as the starting point,
                                // so only messages after the file's last record need to come back
                                // and be appended.
                                List<RegistroListadoMensajesGrupoColaborativo> arrayRegistros = obtenerMensajesFromFile();

                                //SE RECUPERAN LOS ULTIMOS MENSAJES NUEVOS
                                new CargarListadoMensajesNuevos().execute(idPartida,arrayRegistros.get(arrayRegistros.size()-1).getIdMensaje());
                            }
                            else
                            {
                                // With nothing cached, 0 is sent as the starting message id.
                                new CargarListadoMensajesNuevos().execute(idPartida,0);
                            }

                        }

                    }

                    // Removing the extras stops a later resume from handling the same chat
                    // notification again.
                    getIntent().removeExtra("mensaje");
                    getIntent().removeExtra("messagecontent");
                    getIntent().removeExtra("messagetype");
                }

				
			}

		    // The join and cancel tasks in this class set this flag after a successful change. The
		    // reload passes only the match id and date, with zeros and "00:00" for the rest.
		    if(DatosSesionEstadosParaActualizar.getActualizarInfoPartida()
                    && informacionPistaPartida != null)
            {
                RegistroListadoPartida partida = new RegistroListadoPartida(informacionPistaPartida.GetId(),0,0,0,0,informacionPistaPartida.StrGetFecha(),"00:00","00:00");
                new CargarInformacionPistaPartida().execute(partida);
            }
		}
	}
	
	/**
	 * Sets the theme and layout, then uses the intent extras to choose which match to load. Each
	 * path shows progressDialog before it starts its load task, because the task dismisses it when
	 * done.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before setContentView, or the inflated layout does not use the
		// theme.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_partidas_info_centro);
		viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);
		super.onCreate(savedInstanceState);
		
		EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		// Connects the watcher that turns the send button on and off as the chat input changes.
		editText.addTextChangedListener(new CustomTextWatcher());

		
		if (DatosSesion.GetCodClienteSeleccionado().isEmpty())
		{
			//NO HACEMOS NADA PORQUE SE VA A FINALIZAR AUTOMATICAMENTE POR EL ONRESUME
		}
		else
		{	
			seleccionarMenuItem(0, R.id.partidas_linearLayoutMenuPartidasInfoCenro);
			Intent intent=getIntent();
			if(intent.hasExtra("idModalidad"))
			{
				idModalidad = getIntent().getExtras().getInt("idModalidad");
			}

			// This check is separate from the else-if chain below. An intent carrying both
			// partidaFromNotificaciones and one of the later extras starts two loads.
			if(intent.hasExtra("partidaFromNotificaciones"))
			{
			    progressDialog.show();

			    RegistroListadoPartida partidaFromNotificaciones = (RegistroListadoPartida)getIntent().getExtras().getSerializable("partidaFromNotificaciones");

                new CargarInformacionPistaPartida().execute(partidaFromNotificaciones);
            }

			// Intents that carry messagetype are left to onResume. The branches below run only for
			// launches from other screens.
			if(!intent.hasExtra("messagetype"))
			{

            // Extras are tested in a fixed order: idPartida, then partidaNueva, then Partida, then
            // PartidaGrupo. Only the first one found is used.
            if(intent.hasExtra("idPartida"))
			{
				progressDialog.show();

				RegistroListadoPartida partida = (RegistroListadoPartida)getIntent().getExtras().getSerializable("idPartida");
				new CargarInformacionPistaPartida().execute(partida);
			}
			else
				if(intent.hasExtra("partidaNueva"))
				{
					// Only new matches carry idCuadro. It is later sent with the join call and the
					// bonus list request.
					idCuadro = getIntent().getExtras().getInt("idCuadro");					
	
					progressDialog.show();
	
					RegistroListadoPartida partida = (RegistroListadoPartida)getIntent().getExtras().getSerializable("partidaNueva");
					// New matches use a separate task. On failure it closes the activity before
					// showing the error and dismisses the dialog at the end, and it gives code
					// 1002 no special handling.
					new CargarInformacionPistaPartidaNueva().execute(partida);
				}	
				else
					if(intent.hasExtra("Partida"))
					{						
						// The Partida extra together with idJugadorSolicitante puts the screen
						// into the mode of acting for another player.
						if(intent.hasExtra("idJugadorSolicitante"))
						{
							Log.i("+++++++", "++++++++++++++++*****++++");
							idJugadorSolicitante = getIntent().getExtras().getInt("idJugadorSolicitante");
						}
						progressDialog.show();
						RegistroPartidaHome partidaHome = (RegistroPartidaHome)getIntent().getExtras().getSerializable("Partida");
						// The home record becomes a list record that has only the id and the date.
						// The zeros and "00:00" hours fill the remaining arguments.
						RegistroListadoPartida partida = new RegistroListadoPartida(partidaHome.GetId_Partida(),0,0,0,0,partidaHome.GetStrFecha(),"00:00","00:00");
						new CargarInformacionPistaPartida().execute(partida);
					}
					else if(intent.hasExtra("PartidaGrupo"))
					{
						progressDialog.show();
						RegistroListadoPartida partida = (RegistroListadoPartida)getIntent().getExtras().getSerializable("PartidaGrupo");
						new CargarInformacionPistaPartida().execute(partida);
					}
			}
		}
	}
	
	
	/**
	 * Switches the top menu tab whose index is stored as the view's tag text: 0 shows the details,
	 * 1 loads the chat and 2 loads the observations.
	 */
	public void MenuItemClick(View vista)
	{
		// The tag must be text that parses as an integer, or parseInt throws.
		int estado = Integer.parseInt(vista.getTag().toString());
		
		// Tapping the tab that is already selected does nothing, so repeated taps do not reload
		// the chat or the observations.
		if (!vista.isSelected())
		{
			seleccionarMenuItem(estado, R.id.partidas_linearLayoutMenuPartidasInfoCenro);
			switch (estado) {
			case 0:
				viewFlipper.setDisplayedChild(0);
				break;
			case 1:
				progressDialog.show();
                /**
                 * COMPRUEBO SI HAY MENSAJES NUEVOS A PARTIR DE LOS ALMACENADOS EN EL FICHERO
                 */
                if(!readFromFile().isEmpty())
                {
                    // Same new-message logic as the chat notification path in onResume, keyed on
                    // the currently loaded match id.
                    List<RegistroListadoMensajesGrupoColaborativo> arrayRegistros = obtenerMensajesFromFile();
                    //SE RECUPERAN LOS ULTIMOS MENSAJES NUEVOS
                    new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(),arrayRegistros.get(arrayRegistros.size()-1).getIdMensaje());
                }
                else
                {
                    new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(),0);
                }
				break;
			case 2:
				progressDialog.show();
				// Observations are fetched again each time this tab is chosen; they are not
				// cached.
				new CargarObtenerObservacionesPartida().execute(informacionPistaPartida.GetId());
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Removes the payment concept at the list index stored in the button's tag. It then redraws
	 * the summary without prompts and offers to finish if the total has dropped to zero or below.
	 */
	public void buttonEliminarConcepto_Click(View vista)
	{
		int position = (Integer)vista.getTag();
		
		 ConceptoPago concepto = (ConceptoPago) informacionPistaPartida.GetConceptos().get(position);
		 // Concept id -1000 is the balance entry created by buttonOpcionesPago_Click, which moved
		 // the whole balance into it and set the saldo to 0. Removing that entry gives the balance
		 // back from its amount: a balance of 8 that was applied leaves saldo 0, and removing the
		 // concept sets saldo back to 8.
		 if(concepto.getId() == -1000 && informacionPistaPartida.GetSaldo() == 0)
		 {
			 informacionPistaPartida.setSaldo(concepto.getImporte());
		 }
		// The concept is removed by index, so the tag must still match the current list order when
		// this runs.
		informacionPistaPartida.GetConceptos().remove(position);
		
		// false suppresses the position picker and the creation or join notices that appear when
		// the summary is first shown.
		actualizarInfoPartida(false);
		verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
	}
	
    /**
     * Opens a match by the integer id in the view's tag. It reuses buttonVerPartida_Click with a
     * filler list record and a new View that carries it.
     */
    public void buttonVerPartidaCreada_Click(View vista)
    {
    	int idPartida = (Integer)vista.getTag();
    	RegistroListadoPartida partida = new RegistroListadoPartida(0,idPartida,0,"",0,0,"",false,null,null,null,"01/01/1970","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");

		View vi=new View(getApplicationContext());
		vi.setTag(partida);
		
		buttonVerPartida_Click(vi);
    }
    
    
    
    /**
     * Opens the contracting-policy address in another app. Any exception while building or
     * starting the intent is swallowed, so the tap does nothing in that case.
     */
    public void irALasCondicionesDeContratacion_Click(View vista)
	{
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
			startActivity(browserIntent);
		}
		catch (Exception e)
		{}
	}

	
	/**
	 * Builds an options menu whose entries depend on the match's permissions. The choice is
	 * handled by comparing label text, not index, because the number of entries varies from match
	 * to match.
	 */
	public void buttonPartidaShare_Click(View vista)
	{
	    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
	    builder.setTitle(getString(R.string.partidasTextoOpciones));
	    
	    final List<String> arrayOpciones = new ArrayList<String>();
	    
	    
	    // Sharing and forwarding are offered only for matches already saved on the server, that
	    // is, with an id other than 0.
	    if(informacionPistaPartida.GetId() != 0)
	        arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));

        if(informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
	    
	    if(informacionPistaPartida.GetPuedeRetar())
	    	arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonRetar)));
		
		// The waiting-list entry works as a toggle: it offers leaving if the user is already on
		// the list and joining otherwise.
		if(informacionPistaPartida.GetPuedeApuntarseListaEspera())
		{
			if(informacionPistaPartida.GetEstaApuntadoALaListaDeEspera())
			{
				arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)));
			}
			else
			{
				arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonListaEspera)));
			}
		}
        if(informacionPistaPartida.GetSePuedeIntroducirResultado())
        arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonInsertarResultado)));		
        if(!informacionPistaPartida.GetResultado().isEmpty())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasTextoVerResultados)));
        if(informacionPistaPartida.getMostrarListaSolicitudesAcceso())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasPeticionesDeIngreso)));


        // Cancel is always the last entry, and choosing it does nothing.
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));

	    
	    builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	        	   // Each comparison below calls the same capitalize and getString used to build
	        	   // the list, so both sides must be changed together if a label changes.
	        	   String item = arrayOpciones.get(which);
	        	   if(item.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida))))
                   {
                       AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                       builder.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));

                       // Fixed list of share targets. The first four open ActividadDifusion, each
                       // with a different tipo extra, and the last one cancels.
                       CharSequence[] items = {getString(R.string.partidaMisContactos),getString(R.string.partidaOtrosContactos),getString(R.string.mensajesTextoGrupos),getString(R.string.mensajesTextoChatsExistentes),getString(R.string.circuloBotonCancelar)};

                       builder.setItems(items, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int position) {
                               switch (position)
                               {
                                   case 0:
                                       Intent intentCompartirContacto = new Intent(ActividadPartidasInfoCentro.this,ActividadDifusion.class);
                                       intentCompartirContacto.putExtra("idPartida", informacionPistaPartida.GetId());
                                       intentCompartirContacto.putExtra("tipo", "contacto");
                                       startActivity(intentCompartirContacto);
                                       break;
                                   case 1:
                                       Intent intentPeticionAcceso = new Intent(ActividadPartidasInfoCentro.this,ActividadDifusion.class);
                                       intentPeticionAcceso.putExtra("idPartida", informacionPistaPartida.GetId());
                                       intentPeticionAcceso.putExtra("tipo", "peticionacceso");
                                       startActivity(intentPeticionAcceso);
                                       break;
                                   case 2:
                                       Intent intent = new Intent(ActividadPartidasInfoCentro.this,ActividadDifusion.class);
                                       intent.putExtra("idPartida", informacionPistaPartida.GetId());
                                       intent.putExtra("tipo", "grupocolaborativo");
                                       startActivity(intent);
                                       break;
                                   case 3:
                                       Intent intentChat = new Intent(ActividadPartidasInfoCentro.this,ActividadDifusion.class);
                                       intentChat.putExtra("idPartida", informacionPistaPartida.GetId());
                                       intentChat.putExtra("tipo", "chat");
                                       startActivity(intentChat);
                                       break;
                                   default:
                                       break;
                               }
                           }

                       });
                       AlertDialog dialog1 = builder.create();
                       dialog1.show();

                   }
                   else
                    if(item.equals(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida))))
                    {
                        progressDialog.show();
                        // Forwarding fetches a description and a link from the server, then builds
                        // a text listing every slot and hands it to the system share sheet.
                        new CargarObtenerInformacionParaDifundirPartida().execute();
                    }
                    else
		        	   if(item.equals(Utils.capitalize(getString(R.string.partidasBotonRetar))))
                       {
		        		   // null is passed because buttonCargarCirculo does not read its view
		        		   // argument.
		        		   buttonCargarCirculo(null);
                       }
                       else
                           if(item.equals(Utils.capitalize(getString(R.string.partidasBotonDespuntarme))))
                           {
		        			    progressDialog.show();
		        	   			new CargarDesapuntarseAListaDeEsperaDePartida().execute(informacionPistaPartida.GetId());
                           }
                           else
                               if(item.equals(Utils.capitalize(getString(R.string.partidasBotonListaEspera))))
                               {
		        			    // When the session asks for it, the user must confirm a notice
		        			    // before the waiting-list request is sent.
		        			    if(DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAEspera())
		        			    {
		        			    		 new AlertasCentro(DatosSesion.getPlAY_MensajeAlertaApuntarseAEspera(),ActividadPartidasInfoCentro.this, new OnBotonOkSeleccionadoAlerta() {

		        					            @Override
		        					            public void onBotonOkAlertaSeleccionado() {
		        					            	progressDialog.show();
		        				        	   		new CargarApuntarseAListaDeEspera().execute(informacionPistaPartida.GetId());	        					            	
		        					            }
		        					        });
		        			    }
		        			    else
		        			    {
		        				    progressDialog.show();
		        	   				new CargarApuntarseAListaDeEspera().execute(informacionPistaPartida.GetId());
		        			    }
                               }
                               else
                                   if(item.equals(Utils.capitalize(getString(R.string.partidasBotonInsertarResultado))))
                                   {
                                       buttonConfiguracionPAraIntroducirResultadosPartida_Click(null);
                                   }
                                   else
                                       if(item.equals(Utils.capitalize(getString(R.string.partidasTextoVerResultados))))
                                       {
                                           buttonVerResultadosPartida_Click(null);
                                       }
                                       else
                                           if(item.equals(Utils.capitalize(getString(R.string.perfilBotonActualizar))))
                                           {
                                               buttonActualizarPartida_Click(null);
                                           }
                                           else
                                               if(item.equals(getString(R.string.circuloBotonCancelar)))
                                               {

                                               }
                                               else
                                                   if(item.equals(Utils.capitalize(getString(R.string.partidasPeticionesDeIngreso))))
                                                   {
                                                       progressDialog.show();
                                                       new CargarObtenerSolicitudesIngresoPartida().execute();
                                                   }

	           }
	    });
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}

	/**
	 * Fills one slot view from a JugadorPartida. An occupied slot (id above 0) shows the first
	 * name, level and picture, plus an options button if the user may cancel or find a substitute
	 * and is not acting for someone else. An empty slot shows the join button when joining or
	 * requesting entry is allowed, and otherwise a closed icon with a red colour filter.
	 */
	private void CargarDatosJugador(JugadorPartida jugador, ImageView imagenJugador,TextView textoNombre, TextView textoNivel, LinearLayout layoutJugador, Button botonDetalle, Button botonOpciones,ImageView iconoOpciones, RelativeLayout layoutNivel,String simbolo,ImageView iconoCerrado,RelativeLayout layoutPosicion, TextView textoPosicion){
		//POSICION
		if(jugador.GetPosicion().trim().equalsIgnoreCase("")){
			// A blank or whitespace-only position hides the position badge.
			layoutPosicion.setVisibility(View.GONE);
		}else {
			layoutPosicion.setVisibility(View.VISIBLE);
			textoPosicion.setText(jugador.GetPosicion());
		}
		//
		botonOpciones.setTag(jugador.GetId());
		// The options button first holds the player id. For occupied slots the user may act on, it
		// is tagged again below with the JugadorPartida, which buttonAnular_Click casts back. The
		// join button carries the JugadorPartida so buttonApuntarse_Click can read the team.
		botonDetalle.setTag(jugador);
		iconoOpciones.setVisibility(View.GONE);
		layoutNivel.setVisibility(View.GONE);
		layoutJugador.setVisibility(View.GONE);
		
		//Preguntamos si el jugador existe, si es asi, mostramos nombre
		if(jugador.GetId()>0)
		{
			layoutJugador.setVisibility(View.VISIBLE);
			iconoCerrado.setVisibility(View.GONE);
			if(!jugador.GetNivel().isEmpty()){
				layoutNivel.setVisibility(View.VISIBLE);
			}else{
				layoutNivel.setVisibility(View.GONE);
			}

			// When the name has several words only the first is shown: "Ana María López" shows
			// "Ana".
			String[] textoSeparado = jugador.GetNombre().split(" ");
			if(textoSeparado.length>1){
				textoNombre.setText(textoSeparado[0]);
			}else{
				textoNombre.setText(jugador.GetNombre());
			}

			textoNivel.setText(String.format("%s", jugador.GetNivel()));
			botonDetalle.setVisibility(View.GONE);

			if(jugador.GetPuedeAnular() || jugador.GetPuedePedirSustituto())
			{ 
				// While acting for another player the options are hidden, because in that mode
				// only the substitution control applies.
				if(idJugadorSolicitante==0){
					botonOpciones.setVisibility(View.VISIBLE);
					botonOpciones.setTag(jugador);
					iconoOpciones.setVisibility(View.VISIBLE);
					iconoOpciones.setImageResource(R.drawable.icono_opciones_sin_fondo);
				}else{
					botonOpciones.setVisibility(View.GONE);
					iconoOpciones.setVisibility(View.GONE);
				}

			}
			else
			{
				botonOpciones.setVisibility(View.GONE);
				iconoOpciones.setVisibility(View.GONE);
			}
		}
		else
		{
			//Si el jugador no existe mostramos el simbolo, si le podemos hacer 'click, mostramos el otro boton
			botonOpciones.setVisibility(View.GONE);

			// An empty slot is tappable when the user can join directly or can only ask the
			// organiser for entry. buttonApuntarse_Click tells these two cases apart.
			if(jugador.GetPuedeApuntarse() || jugador.GetPuedeSolicitarIngreso())
			{	
				botonDetalle.setVisibility(View.VISIBLE);
				iconoOpciones.setVisibility(View.GONE);
			}
			else
			{
				botonDetalle.setVisibility(View.GONE);
				iconoOpciones.setVisibility(View.GONE);
				// Otherwise the slot is closed, and the close icon replaces the plus icon with a
				// multiply colour filter.
				iconoCerrado.setImageResource(R.drawable.icono_cerrar_blanco);
				iconoCerrado.setColorFilter(0x99FF0000, PorterDuff.Mode.MULTIPLY);

			}
		}

		//EN caso de que el jugador sea un jugador real de la aplicación
		if(jugador.GetId()>0)
		{
			//Obtenemos la imagen del jugador
			Utils.DescargarImagenUsuario(jugador.GetNombre(), imagenJugador, jugador.GetIdImagen(), this);
			//Click en la imagen del jugador
			imagenJugador.setOnClickListener(new View.OnClickListener() {
				// Tapping another real player's picture offers their sport profile or their public
				// profile. Tapping one's own picture, or any picture while acting for another
				// player, does nothing.
				@Override
				public void onClick(View vista)
				{
					//compruebo que no sea un sustituto
					if(idJugadorSolicitante==0) {
						// Client ids, not slot ids, are compared to recognise the logged-in user.
						if (jugador.GetIdCliente() != DatosSesion.GetIdClienteSeleccionado()) {
							//Abrimos el perfil de play del jugador si el jugador no es el usuario logueado
							AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
							alert.setTitle(getString(R.string.partidasTextoOpciones));

							alert.setPositiveButton(getString(R.string.PlayTextoPerfilPlay), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The profile dialog is built with the player's client id and
									// the match's sport id.
									alertaPerfilPlay = new AlertaPerfilPlay(ActividadPartidasInfoCentro.this, jugador.GetIdCliente(), informacionPistaPartida.GetIdDeporte());
								}
							});

							alert.setNegativeButton(getString(R.string.perfilTextoPerfilPersonal), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

									Intent volverPerfil = new Intent(ActividadPartidasInfoCentro.this, ActividadPerfilPublico.class);
									volverPerfil.putExtra("idCliente", jugador.GetIdCliente());
									startActivity(volverPerfil);
								}
							});

							alert.setNeutralButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});

							alert.create().show();

						}
					}

				}
			});
		}
		else
		{
			// Empty slots show the empty icon as both background and image, and they get no click
			// listener.
			imagenJugador.setBackgroundResource(R.drawable.icono_vacio);
			imagenJugador.setImageResource(R.drawable.icono_vacio);
		}
	}

	//
	//Metodos generales================================================
	//
	//Apuntarse a una partida
	public void buttonApuntarse_Click(View vista)
	{
		// Join flow. The tapped slot's tag gives the team. If the slot only allows asking for
		// entry, a confirmation sends that request. Otherwise, with the scope controls unchanged
		// the positions and payment summary are loaded; with changed controls the user saves or
		// discards them, and both choices reload the match and come back here.
		JugadorPartida jugador=null;
		// cargarInfoPartidaDevuelta calls this with a null view. The resulting exception is
		// swallowed, so jugador stays null and equipoSeleccionado keeps the team from the earlier
		// tap.
		try {
			jugador = (JugadorPartida) vista.getTag();
			equipoSeleccionado = jugador.GetEquipo().toString();
		}catch(Exception e){
			//no hacemos nada
		}
		//Si se puede apuntarse le preguntamos te de acceso a la partida
		if (jugador!=null && jugador.GetPuedeSolicitarIngreso()) {
			AlertDialog.Builder alert=Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			alert.setTitle(getString(R.string.partidasNoPuedesapuntarte));
			alert.setMessage(getString(R.string.partidasPedirAcceso));

			alert.setPositiveButton(getString(R.string.ReservasBotonContinuar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					progressDialog.show();
					new CargarSolicitarIngresarEnPartida().execute(equipoSeleccionado);
				}
			});
			alert.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			alert.create().show();
		}else if(!ambitoPartidaCambiado()){
			progressDialog.show();
			new CargarInformacionPagoPartida().execute();
		}else{
			AlertDialog.Builder alert=Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			alert.setTitle(getString(R.string.partidasTextoAmbitoCambiado));
			alert.setPositiveButton(getString(R.string.partidasTextoGuardarYContinuar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// seleccionarPosiciones makes the reload started here call this method again,
					// this time with the scope already saved.
					seleccionarPosiciones=true;
					progressDialog.show();
					new CargarActualizarAmbitoPartida().execute();
				}
			});
			alert.setNegativeButton(getString(R.string.partidasTextoDescartarYContinuar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Discarding reloads the server copy, which resets the controls to the stored
					// scope before the join resumes.
					seleccionarPosiciones=true;
					progressDialog.show();
					RegistroListadoPartida partida = new RegistroListadoPartida(informacionPistaPartida.GetId(), informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdDeporte(), 0, informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin());
					new CargarInformacionPistaPartida().execute(partida);
				}
			});
			alert.create().show();

		}
	}

	//
	//AnularPartida
	public void buttonAnular_Click(View vista)
	{
		// The tag must hold a JugadorPartida. CargarDatosJugador puts one there only on slots
		// where cancelling or finding a substitute is allowed.
		final JugadorPartida jugador = (JugadorPartida) vista.getTag();

		AlertDialog.Builder alertOpciones = Utils.ObtenerAlertDialogConTheme(this);
		alertOpciones.setTitle(getString(R.string.partidasTextoOpciones));
		
		final List<CharSequence> arrayOpciones = new ArrayList<CharSequence>();
		
		// Options are built from the player's permissions and matched by label text, the same way
		// as in the share menu.
		if(jugador.GetPuedeAnular())
		{
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoAnularParticipacion)));
		}
		
		if(jugador.GetPuedePedirSustituto())
		{
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoBuscarSustituto)));
		}
		
		arrayOpciones.add(getString(R.string.circuloBotonCancelar));
		
		alertOpciones.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface listaOpciones, int posicion) 
			{
				String opcionSeleccionada = (String)arrayOpciones.get(posicion);
				
				if(opcionSeleccionada.equals(Utils.capitalize(getString(R.string.textoAnularParticipacion))))
				{
					//Preguntamos si se quiere anular la participación
					AlertDialog.Builder alertaAnularReserva = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);							
					alertaAnularReserva.setMessage(R.string.partidasTextoPreguntaCancelarParticipacion);
					
					alertaAnularReserva.setPositiveButton(getString(R.string.textoBotonSi), new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialogo, int indice) 
						{						
							// Closes the confirmation before the cancellation task starts.
							dialogo.dismiss();	
							
							//Enviamos a anular la participación
							new AnularParticipacionEnPartida().execute(jugador.GetId());
						}
					});

					alertaAnularReserva.setNegativeButton(getString(R.string.textoBotonNo), new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialogo, int indice) 
						{						
							dialogo.dismiss();
						}
					});

					alertaAnularReserva.create().show();					
				}
				else if(opcionSeleccionada.equals(Utils.capitalize(getString(R.string.textoBuscarSustituto))))
				{
					//Opciones para buscar sustituto: contactos, grupos u otras opciones
					AlertDialog.Builder alertOpcionesBuscarSustituto = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
					alertOpcionesBuscarSustituto.setTitle(Utils.capitalize(getString(R.string.textoBuscarSustitutoEn)));

					// Substitutes can be sought among contacts, in groups or through a shared
					// link, or the user can cancel. The indexes 0 to 3 in the switch below follow
					// this array.
					String[] opciones = { getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.textoOtrasOpciones), getString(R.string.circuloBotonCancelar) };
					alertOpcionesBuscarSustituto.setItems(opciones, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialogo, int posicion) 
						{
							// Contacts and groups open ActividadDifusion with the player id as
							// well as the match id, so the broadcast is tied to that slot.
							switch (posicion) 
							{
								case 0: // Contactos

									Intent intentFichaReserva = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									intentFichaReserva.putExtra("idPartida", informacionPistaPartida.GetId());
									intentFichaReserva.putExtra("tipo","contacto");
									intentFichaReserva.putExtra("idJugador",jugador.GetId());
									startActivity(intentFichaReserva);

									break;
								case 1: // Grupos colaborativos

									//Enviamos al activity de difusion
									intentFichaReserva = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									intentFichaReserva.putExtra("idPartida", informacionPistaPartida.GetId());
									intentFichaReserva.putExtra("tipo","grupocolaborativo");
									intentFichaReserva.putExtra("idJugador", jugador.GetId());
									startActivity(intentFichaReserva);

									break;
								case 2: //Otras Opciones
									//Enviamos a cargar la informacion para difundir Enlace
									progressDialog.show();
									// Other options fetches a link on the server for this player
									// and opens the system share sheet with it.
									new CargarObtenerInformacionParaDifundirEnlaceSustituto().execute(jugador);
									break;
								case 3: // Cancelar

									break;
							}
						}
					});

					alertOpcionesBuscarSustituto.create().show();
				}
				else if(opcionSeleccionada.equals(getString(R.string.circuloBotonCancelar)))
				{
					listaOpciones.dismiss();
				}
			}
		});
		
		alertOpciones.create().show();		
	}

	//

	public void buttonOpcionesPago_Click(View vista) {
		// Collects the allowed payment methods, balance, price and concepts for the options
		// dialog.
		OpcionesDePago opciones = new OpcionesDePago(informacionPistaPartida.GetPermitePagoCentro(),informacionPistaPartida.GetPermitePagoSaldo(),informacionPistaPartida.GetSaldo(),informacionPistaPartida.GetPrecio(),informacionPistaPartida.GetPermitePagoBono(),informacionPistaPartida.GetPermitePagoTarjeta(),false, informacionPistaPartida.getHabilitadoPagoCodigoPromocion(),true,informacionPistaPartida.GetConceptos());

		// A free match, or one that can be paid only at the centre, skips the dialog and joins
		// straight away with "centro". For example, price 0 joins immediately whatever other
		// methods are allowed.
		if(informacionPistaPartida.GetPrecio()==0 || soloEstaLaOpcionDePagarEnElCentro()){
			progressDialog.show();
			new ApuntarseAPartida().execute("centro");
		}else{
			alertaOpcionesPago = new AlertaOpcionesPago(this,opciones,estadoCheckBoxPoliticaContratacion, new AlertaOpcionesPagoDelegate() {
				@Override
				public void onBotonSeleccion_AlertaOpcionesPago_Click(int opcionSeleccionada) {
					// Option codes as handled below: 0 centre, 1 balance, 2 card, 3 bonus, 5 promo
					// code. Any other code does nothing.
					if(opcionSeleccionada==0){
						progressDialog.show();
						new ApuntarseAPartida().execute("centro");
					}else if(opcionSeleccionada ==1){
						// When the balance is below obtenerTotal, it cannot pay alone. The whole
						// balance is added as concept -1000 with its amount, saldo is set to 0 and
						// the summary is redrawn, so the user can then pick another method for the
						// rest. For example, with total 12 and balance 5 a concept of 5 is added
						// and saldo becomes 0.
						if(informacionPistaPartida.GetSaldo()<obtenerTotal()){
							ConceptoPago conceptoPago = new ConceptoPago("saldo",-1000,"",getString(R.string.perfilMEnuSaldo),informacionPistaPartida.GetSaldo(),false,false,1,false);
							informacionPistaPartida.GetConceptos().add(conceptoPago);
							informacionPistaPartida.setSaldo(0);
							actualizarInfoPartida(false);
							verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
						}else {
							// A balance at or above the total pays the whole amount directly.
							progressDialog.show();
							new ApuntarseAPartida().execute("saldo");
						}
					}else if(opcionSeleccionada ==2){
						progressDialog.show();
						new ApuntarseAPartida().execute("tarjeta");
					}else if(opcionSeleccionada==3){
						progressDialog.show();
						new CargarListadoBonosDisponible().execute();
					}else if(opcionSeleccionada == 5){
						alertaCodigosPromocion = new AlertaCodigosPromocion(ActividadPartidasInfoCentro.this, new OnCodigoSeleccinoado() {
							@Override
							public void onCodigoSeleccionado_Click(String codigoPromocionSeleccionado) {
								progressDialog.show();
								new CargarConsultarCodigoPromocionDisponible().execute(codigoPromocionSeleccionado);
							}
						});
					}
				}

				@Override
				public void onCheckBox_AlertaOpcionesPago_Click(boolean isChecked) {
					// Stored so that reopening the dialog restores the checkbox as the user left
					// it.
					estadoCheckBoxPoliticaContratacion=isChecked;
				}

				@Override
				public void onBotonCancelar_AlertaOpcionesPago_Click() {

				}
			});

			alertaOpcionesPago.show();
		}
	}

	/**
	 * Joins paying at the centre without opening the options dialog.
	 */
	public void buttonPagarEnCentro_Click(View vista) {
		progressDialog.show();
		new ApuntarseAPartida().execute("centro");

	}

	//Informar Resultados de la partida
	public void buttonConfiguracionPAraIntroducirResultadosPartida_Click(View vista)
	{
		progressDialog.show();

		//Obtenemos los resultados
		new CargarObtenerConfiguracionPAraIntroducirResultadosPartida().execute(informacionPistaPartida.GetId());
	}

	//
	//Ver Resultados de la partida
	public void buttonVerResultadosPartida_Click(View vista){
		// Shows the stored result text as it is. The share menu offers this only when GetResultado
		// is not empty.
		AlertDialog.Builder informacion = Utils.ObtenerAlertDialogConTheme(this);
		informacion.setTitle(getString(R.string.campeonatosTextoResultado));
		informacion.setMessage(informacionPistaPartida.GetResultado());

		informacion.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		informacion.create().show();
	}

    //
	//
	//Metodos de click de los botones de pago================================================
	//
	//Pagar con saldo
	public void buttonPagarConSaldo_Click(View vista)
	{
		progressDialog.show();
		new ApuntarseAPartida().execute("saldo");
	}

	//
	//Pagar con tarjeta
	public void buttonPagarConTarjeta_Click(View vista)
	{
		progressDialog.show();
		new ApuntarseAPartida().execute("tarjeta");
	}

	/**
	 * Sends the current contents of arrayResultados, the list that was handed to the results
	 * adapter when the entry screen was built.
	 */
	public void buttonEnviarResultado_Click(View vista)
	{
		progressDialog.show();
		new CargarIntroducirResultadoPartida().execute();
	}

	//
	//Pagar con bono
	public void buttonPagarConBono_Click(View vista)
	{
		progressDialog.show();
		//Obtenemos los bonos disponibles
		new CargarListadoBonosDisponible().execute();
	}

	//
	//Metodos de click de los botones=========================================================
	//
	//Ver partida
	public void buttonVerPartida_Click(View vista)
	{
		// Shows the dialog that the load task dismisses when it finishes.
		progressDialog.show();
		// The tag must be a RegistroListadoPartida. Several callers build a filler record and a
		// new View only to pass a match id through here.
		RegistroListadoPartida partida = (RegistroListadoPartida) vista.getTag();
		//
		new CargarInformacionPistaPartida().execute(partida);
	}

	//
	//Actualizar Partida
	public void buttonActualizarPartida_Click(View vista){
		// Saves the edited scope (levels, gender, privacy, ranking) through
		// CargarActualizarAmbitoPartida, which then redraws the match from the server's reply.
		progressDialog.show();
		//Simplemente enviamos a recargar la informacion de la pista
			new CargarActualizarAmbitoPartida().execute();

	}

	/**
	 * Back handling by flipper child. Details (0), child 2, observations (4) and chat (5) close
	 * the activity. Children 3 and 6 to 9 return to details. Any other child goes back by one. The
	 * keyboard and any open dialogs are then hidden.
	 */
	@Override
	public void Volver() {
		//Al pulsar el boton volver dependiendo de la vista que se este mostrando, volvemos a la anterior
		int VistaActual = viewFlipper.getDisplayedChild();

		if (VistaActual == 0) {
			customFinishMenuInferior();
		} else if (VistaActual == 2) {
			customFinishMenuInferior();
		} else if (VistaActual == 3) {
			viewFlipper.setDisplayedChild(0);
		} else if (VistaActual == 4) {
			customFinishMenuInferior();
		} else if (VistaActual == 5) {
			customFinishMenuInferior();
		} else if (VistaActual == 6) {
			viewFlipper.setDisplayedChild(0);
		} else if (VistaActual == 7) {
			viewFlipper.setDisplayedChild(0);
		} else if (VistaActual == 8) {
			viewFlipper.setDisplayedChild(0);
		} else if (VistaActual == 9) {
			viewFlipper.setDisplayedChild(0);
		} else {
			// Reached for child 1, the payment summary, which returns to details (child 0), and
			// for any child above 9.
			viewFlipper.setDisplayedChild(VistaActual - 1);
		}
		esconderTeclado();
		// These dialogs may still be open over the screen being left. Each one is hidden only if
		// it has been created.
		if(alertaOpcionesPago!=null){
			alertaOpcionesPago.hide();
		}
		if(alertBuscarSeccionComponentesReserva!=null){
			alertBuscarSeccionComponentesReserva.hide();
		}
		if(alertaCodigosPromocion!=null){
			alertaCodigosPromocion.hide();
		}
	}

    // Carga el circulo de contactos
	public void buttonCargarCirculo(View vista) {
		// Loads the circle list; that task then chains the non-circle search.
		progressDialog.show();
		new CargarListadoCirculoRetar().execute();
	}

	//Clcick en el boton enviar =========================================================
	//
	//Enviar
	public void buttonRetar_Click(View vista) {
		esconderTeclado();

		// Sends arrayIdsAmigosRetar as built by the taps in the challenge list.
		progressDialog.show();
		new CargarRetarAmigos().execute();
	}

	//
	//
	//Obtener mensajes anteriores=========================================================
	//
	//
	//Enviamos al webservice para que nos devuelva la informacion de la mensajes anteriores mas 10 mensajes
	public void mensajesAnteriores_Click(View vista) {

		// Loads older chat messages, ten at a time.
		progressDialog.show();

		// The first record in the file is the oldest, so its id anchors the request for 10 older
		// messages. With an empty cache 0 is sent.
		List<RegistroListadoMensajesGrupoColaborativo> mensajesCargados = obtenerMensajesFromFile();
		if (mensajesCargados.size() > 0) {
			new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), mensajesCargados.get(0).getIdMensaje(), 10);
		} else {
			new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), 0, 10);
		}
	}

    /**
     * Envia el mensaje escrito al chat
     */
    public void enviarMensaje_Click(View v) {

        //Obtenemos el valor del contenido
        EditText eBoxContenido = (EditText) this.findViewById(R.id.colaborativa_editTextMensajeAEnviar);

        //Mostramos el progreso y enviamos el mensaje
        progressDialog.show();
        // The task's constructor replaces the cache file's field separator "-----" and the
        // sequence "+++++" with spaces, so text typed by the user cannot split a cached record.
        new CargarEnviarMensajeAChat(eBoxContenido.getText().toString()).execute();
	}

    /**
     * Boton que sirve para pasar al chat desde la ficha del cliente
     *
     * @param view
     */
    public void buttonEnviarMensaje_Click (View view) {
        // The tag must be a FichaPerfilPublico. Its id, image, name and code become extras for the
        // direct-message screen.
        FichaPerfilPublico jugador = (FichaPerfilPublico) view.getTag();
        Intent intent = new Intent(this, ActividadMensajes.class);
        intent.putExtra("IdCliente", jugador.GetId());
        intent.putExtra("IdImagen", jugador.GetIdImagen());
        intent.putExtra("Nombre", jugador.GetNombre());
        intent.putExtra("Codigo", jugador.GetCodigo());
        startActivity(intent);
    }

	/**
	 * Escribe los mensajes en el fichero
	 *
	 * @param list
	 */
	private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> list){

        // Appends each message as one record. A record has seven fields joined by "-----" and ends
        // with the two characters "/n", not a line break; obtenerMensajesFromFile splits on that
        // marker. Example record: 42-----0-----date-----name-----hi-----true-----false/n.
        for(int i = 0; i < list.size(); i++){
            RegistroListadoMensajesGrupoColaborativo mensaje = list.get(i);
            writeToFile(mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios()+ "-----" + mensaje.GetEsObjeto() + "/n");
        }
    }

    /**
     * Escribe los mensajes en el fichero y coloca al principio el mensaje nuevo
     *
     * @param list
     */
    private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> list){
        // Rewrites the cache with the given older messages first and the previous contents after
        // them, so the file stays ordered from oldest to newest.
        RegistroListadoMensajesGrupoColaborativo mensaje;
        String text;

        //Obtenemos todo el texto del fichero con un string para poder borrar el fichero
        text = readFromFile();

        //Borramos el contenido del fichero
        String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdClienteSeleccionado() + ".txt";
        try {
            // Opening a PrintWriter on the path and closing it empties the file. The path must
            // match the file name that writeToFile passes to openFileOutput.
            new PrintWriter(fichero).close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //Coloco el mensaje instantaneo al principio
        for(int i = 0; i < list.size(); i++){
            mensaje = list.get(i);
            writeToFile(mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios() + "-----" + mensaje.GetEsObjeto()+ "/n");
        }

        //Pongo despues el resto de mensajes
        writeToFile(text);
    }

    /**
     * Metodo que se encarga de guardar el chat en memoria
     *
     * @param text Mensaje a escribir en el fichero
     */
    private void writeToFile(String text) {
        try {
            // MODE_APPEND adds to the end of the file. The file name joins the app GUID, the match
            // id and the client id, so each user's chat for each match has its own cache.
            FileOutputStream fOut = openFileOutput(Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdClienteSeleccionado() + ".txt", MODE_PRIVATE | MODE_APPEND);
            fOut.write(text.getBytes());
            fOut.close();
        }catch (IOException e) {
        //si no se puede escribir no hacemos nada
        }
	}

    /**
     * Lee el contenido del fichero del chat
     */
	private String readFromFile() {
		// Returns the whole cache as one string, or "" if the file is missing or cannot be read.
		// readLine drops real line breaks, so a newline inside a message disappears, while records
		// stay apart through their "/n" markers.
		String ret = "";
		try {

            String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdClienteSeleccionado() + ".txt";
			FileReader fileReader = new FileReader(fichero);
			BufferedReader bufReader = new BufferedReader(fileReader);
			String line;
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = bufReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			//Cierre de buffer de lectura
			bufReader.close();
			//Lo cargamos en un string builder
			ret = stringBuilder.toString();
		} catch (IOException e) {
		//al no poder leer el fichero devolvemos lo leido hasta entonces
		}
		return ret;
	}

    /**
     * Obtenemos los mensajes guardados en el fichero
     * @return Lista de mensajes
     */
    private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile(){
        // Rebuilds the message list from the cache file in file order, oldest first.
        String text = readFromFile();
        // split drops trailing empty strings, and empty pieces are skipped below, so the final
        // "/n" adds no extra record.
        String [] datosMensaje = text.split("/n");

        List<RegistroListadoMensajesGrupoColaborativo> listaMensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        for (int i = 0; i < datosMensaje.length; i++){

            if(!datosMensaje[i].isEmpty()) {
                // Fields are read by position: id, image id, date-time, user, content, own flag
                // and object flag. The first two are parsed as integers.
                String[] datosParaMensaje = datosMensaje[i].split("-----");
                //Metemos todos los datos en un mensaje nuevo
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(datosParaMensaje[0]), Integer.parseInt(datosParaMensaje[1]), datosParaMensaje[2], datosParaMensaje[3], datosParaMensaje[4], (Boolean.parseBoolean(datosParaMensaje[5]) == true), (Boolean.parseBoolean(datosParaMensaje[6]) == true));

                //Añadimos el mensaje a la lista
                listaMensajes.add(mensaje);
            }

        }
        return listaMensajes;
    }

	/**
	 * Shows a long toast with the chat icon and the given text at the top of the screen. onResume
	 * uses it for chat notifications that arrive while the chat tab is not displayed.
	 */
	public void mostrarAlerta (String mensaje){

		//Mostramos el TOAST
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.toast_custom));

		TextView tvToast = (TextView)layout.findViewById(R.id.tvtoast);
		ImageView imToast = (ImageView) layout.findViewById(R.id.imToast);

		imToast.setImageResource(R.drawable.icono_colaborativa);
		tvToast.setText(mensaje);
		tvToast.setTextColor(Color.rgb(254, 255, 255));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		toast.show();

	}

	/**
	 * Método que se encarga de actualizar los datos de la partida
	 */
	private void actualizarInfoPartida (boolean mostrarAletas) {
		// Cambiamos el Flipper
		viewFlipper.setDisplayedChild(1);

		// Obtenemos los elementos donde mostraremos la informacion
		ExpandedListView listViewConceptos = (ExpandedListView)findViewById(R.id.partidas_listViewConceptos);
		// Builds the payment summary on child 1 from informacionPistaPartida and the current scope
		// controls. mostrarAletas is true only for the first display after the positions load;
		// redraws after adding or removing concepts pass false to skip the position picker and the
		// notices.
		Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
		ImageView imageViewPistaPago = (ImageView)findViewById(R.id.partidas_imageViewPistaPago);
		TextView textViewRecursoPago = (TextView)findViewById(R.id.partidas_textViewRecursoPago);
		TextView textViewPagoTipoPista = (TextView)findViewById(R.id.partidas_textViewPagoTipoPista);
		TextView textViewPagoNiveles = (TextView)findViewById(R.id.partidas_textViewPagoNiveles);
		TextView textViewHorarioPago = (TextView)findViewById(R.id.partidas_textViewHorarioPago);
		TextView textViewEquipoPago = (TextView)findViewById(R.id.partidas_textViewEquipoPago);
		CheckBox checkBoxTodosLosNiveles = (CheckBox)findViewById(R.id.partidas_checkBoxTodosLosNiveles);
        CheckBox checkBoxSoloParaAmigos = (CheckBox)findViewById(R.id.partidas_checkBoxSoloParaAmigos);
		Spinner spinnerNivelDesde = (Spinner)findViewById(R.id.partidas_spinnerNivelDesde);
		Spinner spinnerNivelHasta = (Spinner)findViewById(R.id.partidas_spinnerNivelHasta);
		Button buttonVerOpciones = (Button)findViewById(R.id.partidas_buttonVerOpciones);
		// The selected levels are read now. They are null if the level spinners have no adapter
		// yet, and the try block further down absorbs the failure that follows.
		RegistroListadoNivel nivelDesde = (RegistroListadoNivel)spinnerNivelDesde.getSelectedItem();
		RegistroListadoNivel nivelHasta = (RegistroListadoNivel)spinnerNivelHasta.getSelectedItem();
		LinearLayout linearLayoutConceptos = (LinearLayout)findViewById(R.id.partidas_linearLayoutConceptos);
		TextView textViewCentroPago = (TextView)findViewById(R.id.partidas_textViewCentroPago);
		LinearLayout linearLayoutCentroPago = (LinearLayout)findViewById(R.id.partidas_linearLayoutCentroPago);
        CheckBox checkBoxPrivado = (CheckBox)findViewById(R.id.partidas_checkBoxPrivado);
		Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
        RelativeLayout relativeLayoutConceptos = (RelativeLayout)findViewById(R.id.partidas_relativeLayoutConceptos);
        LinearLayout linearLayoutConceptosTotal = (LinearLayout)findViewById(R.id.partidas_linearLayoutConceptosTotal);
        TextView textViewConceptosTotal = (TextView)findViewById(R.id.partidas_textViewConceptosTotal);

        // Ajustamos el fondo del desplegable si solo hay un concepto o más
        if(informacionPistaPartida.GetConceptos().size() > 1) {
            // With more than one concept a total row appears under the list. With one concept or
            // none, the single-row background is used and no total is shown.
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_menos_parte_derecha_bajo);
            linearLayoutConceptosTotal.setVisibility(View.VISIBLE);
            textViewConceptosTotal.setText(Utils.FormatearPrecioInternalizacion(obtenerTotal()));
        } else {
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_fondo_gris_dropdown);
            linearLayoutConceptosTotal.setVisibility(View.GONE);
        }

		// Ajustamos el centro
		if(DatosSesion.GetMultiCentro() && !informacionPistaPartida.StrGetNombreCentro().isEmpty()) {
			linearLayoutCentroPago.setVisibility(View.VISIBLE);
			textViewCentroPago.setText(informacionPistaPartida.StrGetNombreCentro());
		} else {
			linearLayoutCentroPago.setVisibility(View.GONE);
		}

		// Formateamos el equipo
		String textoEquipo = String.format("%s %s", this.getString(R.string.partidasTextoEquipo).replace(":", " "), equipoSeleccionado.toUpperCase());

		// Ajustamos el equipo
		textViewEquipoPago.setText(String.format("%s", textoEquipo));

		// Si hay posicion agregamos al textview dicha posicion
		if(!posicionSeleccionada.isEmpty()) {
			// The chosen position is added after a bar, giving text such as "<team label> A |
			// <position>".
			textViewEquipoPago.setText(String.format("%s | %s", textoEquipo, posicionSeleccionada));
		}

		// Cargamos los conceptos
		if(listViewConceptos != null) {
			ListadoConceptos adapterConcepto = new ListadoConceptos(this, informacionPistaPartida.GetConceptos());
			listViewConceptos.setAdapter(adapterConcepto);
		}

		// Cargamos el spinnerPosicionPago
		ArrayAdapter<RegistroListadoPosicion> adaptadorPosicion = new ArrayAdapter<RegistroListadoPosicion>(this, R.layout.textview, posicionesActuales);
		adaptadorPosicion.setDropDownViewResource(R.layout.textview);
		spinnerPosicionPago.setAdapter(adaptadorPosicion);

		// Si hay varias posiciones pedimos que se seleccione una
		if(posicionesActuales.size() > 1 && mostrarAletas) {

			// Obtenemos lo valores
			CharSequence [] valoresPosiciones = new CharSequence[posicionesActuales.size()];
			// With several positions the user must pick one. The picker cannot be cancelled, so a
			// position is chosen before paying; with a single position posicionSeleccionada is
			// left as it is.
			for (int i = 0; i < posicionesActuales.size(); i++) {
				valoresPosiciones[i] = posicionesActuales.get(i).GetPosicion();
			}

			// Montamos el dialogo
			AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			builder.setCancelable(false);
			builder.setTitle(this.getString(R.string.partidasTextoPosicion));

			builder.setItems(valoresPosiciones, new DialogInterface.OnClickListener() {
				// Stores the choice in posicionSeleccionada, which ApuntarseAPartida sends, and
				// refreshes the team line.
				public void onClick(DialogInterface dialog, final int posicion) {
					// Obtenemos la posicion seleccionada
					RegistroListadoPosicion registroSeleccionado = posicionesActuales.get(posicion);

					// Guardamos la posicion seleccionada
					posicionSeleccionada = registroSeleccionado.GetPosicion();

					// Obtenemos el objeto
					String textoEquipo = String.format("%s %s", ActividadPartidasInfoCentro.this.getString(R.string.partidasTextoEquipo).replace(":", " "), equipoSeleccionado.toUpperCase());

					// Ajustamos el equipo
					textViewEquipoPago.setText(String.format("%s | %s", textoEquipo, registroSeleccionado.GetPosicion()));
				}
			});

			// Generamos el dialogo
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		textViewRecursoPago.setText (informacionPistaPartida.GetRecurso());
		textViewPagoTipoPista.setText(informacionPistaPartida.GetTipoPista());

        // Ajustamos los niveles
        if(checkBoxTodosLosNiveles.isChecked()) {
            textViewPagoNiveles.setText(String.format("%s", this.getString(R.string.partidasTextoTodosLosNiveles)));
        } else {

            // Si falla dejamos el texto como estaba
            try {
                if (informacionPistaPartida.GetPuedeModificarNiveles() == false){
                    // A match whose levels cannot be modified shows its stored range; otherwise
                    // the range comes from the spinners.
                    textViewPagoNiveles.setText(String.format("%s - %s",informacionPistaPartida.GetNivelDesde(), informacionPistaPartida.GetNivelHasta()));
                } else {
                    textViewPagoNiveles.setText(String.format("%s - %s", nivelDesde.GetNivel(), nivelHasta.GetNivel()));
                }
            } catch (Exception  ex) {}
        }

        // Agregamos el sexo
        textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), spinnerSexo.getSelectedItem().toString()));

		// Si se ha marcado el checkbox lo agregamos
		if( checkBoxPrivado.isChecked()) {
			// Private takes precedence over friends-only, the same precedence used to build
			// strAmbito when joining.
			textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), this.getString(R.string.partidasTextoPrivado)));
		} else if(checkBoxSoloParaAmigos.isChecked()){
            textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), ActividadPartidasInfoCentro.this.getString(R.string.partidasTextoSoloParaAmigos)));
        }

		textViewHorarioPago.setText(String.format("%s | %s-%s", Utils.StringFechaSoloDia(informacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

		DecimalFormat df = new DecimalFormat("0.00");

		// Mostramos el boton de opciones si se permite alguna forma de pago
		if (!informacionPistaPartida.GetPermitePagoCentro() && !informacionPistaPartida.GetPermitePagoSaldo() && !informacionPistaPartida.GetPermitePagoTarjeta () && !informacionPistaPartida.GetPermitePagoBono()) {
			// The options button is hidden when none of centre, balance, card or bonus payment is
			// allowed.
			buttonVerOpciones.setVisibility(View.GONE);
		} else {
			buttonVerOpciones.setVisibility(View.VISIBLE);
		}

		// Ocultamos si se ha indicado
		if(informacionPistaPartida.GetMostrarPrecio()) {
			linearLayoutConceptos.setVisibility(View.VISIBLE);

            // Si se pueden insertar servicios extras y hay conceptos mostramos el boton
            if(informacionPistaPartida.getMostrarSelectorCargosExtra() && !(informacionPistaPartida.GetConceptos().isEmpty())) {
                // Extra products can be added only when the match shows prices, allows extras and
                // already has at least one concept.
                findViewById(R.id.partidas_buttonAnyadirProducto).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.partidas_buttonAnyadirProducto).setVisibility(View.GONE);
            }
		} else {
			linearLayoutConceptos.setVisibility(View.GONE);
            findViewById(R.id.partidas_buttonAnyadirProducto).setVisibility(View.GONE);
        }

		// Mostramos la imagen Ponemos la imagen de la pista por defecto
		imageViewPistaPago.setImageResource(R.drawable.image_pista);

		// Obtenemos el id de la imagen y la cargamos
		if(informacionPistaPartida.GetIdImagen() > 0) {
			// The default court image stays when the image id is 0 or lower.
			Utils.DescargarImagenConVisualizacionAmpliada(imageViewPistaPago, informacionPistaPartida.GetIdImagen(), this.getApplicationContext());
		}

		// Mostramos un mensaje al crear la partida
		if(DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida() && informacionPistaPartida.GetId() == 0) {
			// The creation notice is for unsaved matches (id 0) and is shown only on the first
			// display.
			if(mostrarAletas)
				new AlertasCentro(DatosSesion.GetPlay_MensajeAlertaCreacionPartida(), ActividadPartidasInfoCentro.this, null);
		}

		// Mostramos un mensaje al apuntarse  a una partida
		if(DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAPartida() && informacionPistaPartida.GetId() != 0) {
			// The join notice is for saved matches and is likewise limited to the first display.
			if(mostrarAletas)
				new AlertasCentro(DatosSesion.getPLAY_MensajeAlertaApuntarseAPartida(), ActividadPartidasInfoCentro.this, null);
		}
	}

    /**
     * Obtenemos el total. Dependiendo si se usan precios independientes o no, multiples cantidades o no
     * @return
     */
    private double obtenerTotal () {
        // Sums the concepts. Positive ones add importe times usosUtilizados, and the others
        // subtract the absolute importe times the same factor. The factor is 1 when no uses are
        // recorded or when the price does not depend on quantity. With no concepts the match price
        // is returned. Example: court 20, two drinks at 1.5 with 2 uses, and a discount of -20
        // give 20 + 3 − 20 = 3.
        double total = 0;
        ConceptoPago conceptoPago;

        // Utilizamos este metodo para calcular el total de la reserva
        if(informacionPistaPartida.GetConceptos().size() > 0) {
            for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
                conceptoPago = informacionPistaPartida.GetConceptos().get(i);

                // Comprobamos que dependiendo de sí forcé multiples cantidades utilizamos las usos utilizadas o no
                if (conceptoPago.isPositivo()) {
                    total += conceptoPago.getImporte() * (conceptoPago.getUsosUtilizados() > 0 && !conceptoPago.isPrecioIndependienteCantidad() ? conceptoPago.getUsosUtilizados() : 1);
                } else {
                    // Math.abs makes the stored sign irrelevant for non-positive concepts, so an
                    // importe of 5 or of -5 both subtract 5.
                    total -= Math.abs(conceptoPago.getImporte()) * (conceptoPago.getUsosUtilizados() > 0 && !conceptoPago.isPrecioIndependienteCantidad() ? conceptoPago.getUsosUtilizados() : 1);
                }
            }
            return total;
        } else {
            return informacionPistaPartida.GetPrecio();
        }
    }

    /**
     * Se encarga de comrpobar que el bono no está cargado ya
     * @param idBono
     */
    public boolean verificarQueElBonoYaSeHaUsado (int idBono) {
        // Linear search over the concept ids. The bonus and promo tasks use it to reject a product
        // id already in the list, so the same one cannot be applied twice.
        ConceptoPago conceptoPago;
        boolean idEncontrado = false;

        for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
            conceptoPago = informacionPistaPartida.GetConceptos().get(i);

            if(conceptoPago.getId() == idBono) {
                idEncontrado = true;
                break;
            }
        }
        return idEncontrado;
    }

	/**
	 * Se encarga de verificar que la luz está dentro de los conceptos
	 * @return Devolvemos true si existe la luz y false si no se ha encontrado
	 */
	private boolean enLosConceptosHayLuz () {
		// True if any concept's type equals "luz" ignoring case. CargarListadoBonosDisponible uses
		// it to drop light-only bonuses when the booking has no such concept.
		ConceptoPago conceptoPago;

		for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
			conceptoPago = informacionPistaPartida.GetConceptos().get(i);

			if(conceptoPago.getTipo().equalsIgnoreCase("luz")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Con el presente metodo escondemos el teclado
	 */
	private void esconderTeclado () {
		// Hides the soft keyboard from the focused view. With no focused view nothing happens, and
		// any exception is ignored.
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		} catch (Exception ex) {
			//No haremos nada
		}
	}

    /**
     * Con el presente método mostramos una alerta y al aceptarla cerramos la actividad
     */
    protected void MostrarAlerta(String mensaje) {

        // Mostramos el dialogo con el mensaje
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
        // Alert that cannot be cancelled and whose OK closes the activity. The card payment page
        // uses it when it reaches its return pages or fails to load.
        builder.setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cerramos la actividad
                        customFinishMenuInferior();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

	/**
	 * Método que se encarga de cargar el listview
	 *
	 */
	private void cargarDatosListadosRetar(List<RegistroListadoAmigo> arrayDatos, boolean ejecutarListener){

		// Shows the given users in the challenge list with a new adapter. The adapter is handed
		// arrayIdsAmigosRetar so it can mark the users already selected.
		final ListView listViewResultadosAmigos = (ListView)findViewById(R.id.partidas_listViewResultadosAmigos);

		// Cargamos el listadoAmginosRetar
		if ( listViewResultadosAmigos != null){
			// A new adapter is created on each call, so switching tabs or filtering redraws the
			// whole list.
			ListadoAmigosRetar adapter = new ListadoAmigosRetar(this, arrayDatos, arrayIdsAmigosRetar);
			listViewResultadosAmigos.setAdapter(adapter);

			// Al pulsar un amigo lo seleccionamos o lo quitamos
			listViewResultadosAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// Obtenemos el jugador seleccionado
					RegistroListadoAmigo valor = (RegistroListadoAmigo)parent.getItemAtPosition(position);

					// Comprobamos si lo hemos seleccionado o no
					if(!arrayIdsAmigosRetar.contains(valor.GetId())) {
						// arrayIdsAmigosRetar and arrayAmigosRetar are kept in the same order, so
						// an index found in one points at the matching entry in the other.
						arrayIdsAmigosRetar.add(valor.GetId());
						arrayAmigosRetar.add(valor);
					} else {
						// The cast to Integer makes remove drop the matching value rather than the
						// element at that index. For example, removing id 7 from [3, 7] leaves
						// [3].
						arrayIdsAmigosRetar.remove((Integer)valor.GetId());
						arrayAmigosRetar.remove(valor);
					}

					// Recargamos el overticalscroll
					reloadLinearLayoutAlumnosSeleccionados();

					Log.i("+++++++++", "+++++++++++++++++++" + arrayIdsAmigosRetar.toString());
				}
			});
		}

		// Mostramos la etiqueta informativa
		TextView textViewNoHayResultados = (TextView)findViewById(R.id.partidas_textViewNoHayResultados) ;
		if (arrayDatos.size() > 0) {
			// The no-results label shows only when the given list is empty.
			textViewNoHayResultados.setVisibility(View.GONE);
		} else {
			textViewNoHayResultados.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Metodo que se encarga de cargar los jugadores seleccionados
	 */
	private void reloadLinearLayoutAlumnosSeleccionados () {
		// Obtenemos el liear layout de jugadores seleccionados
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.partidas_listViewComponentes);

		// Obtenemos el inflador
		LayoutInflater inflater = getLayoutInflater();

		// Borramos todos los childs
		linearLayout.removeAllViews();

		// Recorremos el arrayAmigosRetar
		for(int i = 0; i < arrayAmigosRetar.size(); i++) {

			// Obtenemos el objeto a añadir
			final RegistroListadoAmigo amigoSeleccionado = arrayAmigosRetar.get(i);

			// Obtenemos la vista
			View layout = inflater.inflate(R.layout.slider_listado_alumnos, null);

			// Obtenemos las referencias de la vista
			TextView textViewAlumno = (TextView) layout.findViewById(R.id.slider_textViewAlumno);
			// Each selected user gets a chip with a close icon. Tapping the chip removes that user
			// from both lists and rebuilds all the chips.
			ImageView imageViewCerrar = (ImageView)layout.findViewById(R.id.slider_ImageViewCerrar);
			RelativeLayout relativeLayoutIcono = (RelativeLayout) layout.findViewById(R.id.slider_relativeLayoutIcono);

			imageViewCerrar.setVisibility(View.VISIBLE);
			relativeLayoutIcono.setVisibility(View.GONE);
			textViewAlumno.setText(Utils.CapitalizarString(amigoSeleccionado.GetNombre())); 

			// Agregamos la vista
			linearLayout.addView(layout);

			// Al pulsar la vista quitamos el jugador
			layout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {

					// Eliminamos de las listas el jugador seleccionados
					int posicionEliminar = arrayIdsAmigosRetar.indexOf(amigoSeleccionado.GetId());
					// indexOf on the id list gives the position in both lists because they are
					// kept in step; both removals here are by index.
					arrayIdsAmigosRetar.remove(posicionEliminar);
					arrayAmigosRetar.remove(posicionEliminar);

					// Recargamos el overticalscroll
					reloadLinearLayoutAlumnosSeleccionados();
				}
			});
		}

		// Actualizamos el adapter del listado
		ListView listViewResultadosAmigos = (ListView)findViewById(R.id.partidas_listViewResultadosAmigos);
		((ListadoAmigosRetar)listViewResultadosAmigos.getAdapter()).notifyDataSetChanged();

		// Obtenemos las etiquetass
		TextView textViewNoHasSeleccionadoNadie = (TextView)findViewById(R.id.partidas_textViewNoHasSeleccionadoNadie);
		RelativeLayout relativeLayoutBotonSeguir = (RelativeLayout)findViewById(R.id.partidas_linearLayout_fondo_botonSeguir);

		// Mostramos la etiqueta informativa
		if (arrayIdsAmigosRetar.size() > 0) {
			// The continue button appears once at least one user is selected; with none, the
			// "nobody selected" label takes its place.
			relativeLayoutBotonSeguir.setVisibility(View.VISIBLE);
			textViewNoHasSeleccionadoNadie.setVisibility(View.GONE);
		} else {
			relativeLayoutBotonSeguir.setVisibility(View.GONE);
			textViewNoHasSeleccionadoNadie.setVisibility(View.VISIBLE);
		}
	}

    /**
     * On the circle tab a search filters listadoCirculoRetar by case-insensitive substring of the
     * name; on the other tab it asks the server.
     */
    public void buttonFiltrarEnReto_Click(View v) {
        alertBuscarSeccionComponentesReserva = new AlertaSearch(
                this,
                this.getString(R.string.partidasTextoBuscarJugadores),
                new AlertaSearchDelegate() {

                    @Override
                    public void onBuscar_AlertaSearchDelegate_Click(String textoBusqueda) {
                        if (hasBuscadoEnNoAmigos) {
                            progressDialog.show();
                            new CargarObtenerListadoUsuariosParaRetar2Paginado().execute(textoBusqueda);
                        } else {
                            List<RegistroListadoAmigo> pListadoAmigos = new ArrayList<>();

                            //Filtramos por nombre el listado del círculo para retar
                            for (int i = 0; i < listadoCirculoRetar.size(); i++) {
                                RegistroListadoAmigo amigo = listadoCirculoRetar.get(i);
                                // For example, the text "an" keeps both "Juan" and "Ana", since
                                // both are lowercased before the contains check.
                                if (amigo.GetNombre().toLowerCase().contains(textoBusqueda.toLowerCase()))
                                    pListadoAmigos.add(amigo);
                            }
                            //Mostrar los datos
                            cargarDatosListadosRetar(pListadoAmigos, false);
                        }
                    }

                    @Override
                    public void onCancelar_AlertaSearchDelegate_Click() {
                        return;
                    }
                },
                true
        );
        alertBuscarSeccionComponentesReserva.show();
    }

    /**
     * True only when the centre is the single allowed payment method, promo codes included.
     * buttonOpcionesPago_Click then joins without showing the dialog.
     */
    private boolean soloEstaLaOpcionDePagarEnElCentro() {
        return informacionPistaPartida.GetPermitePagoCentro() && !informacionPistaPartida.GetPermitePagoSaldo() &&
                !informacionPistaPartida.GetPermitePagoBono() && !informacionPistaPartida.GetPermitePagoTarjeta() &&
                !informacionPistaPartida.getHabilitadoPagoCodigoPromocion();
    }

    /**
     * Draws the details screen from a freshly loaded match. It stores the loaded scope, sets the
     * scope controls and whether each is enabled, starts the level load and inflates a slot view
     * for every player of both teams. It then handles a pending chat notification, a resumed join
     * and join requests. It reads informacionPistaPartida as well as pPartida, so every caller
     * assigns that field first.
     */
    private void cargarInfoPartidaDevuelta(FichaInformacionPistaPartida pPartida) {
        // The gender is stored translated so ambitoPartidaCambiado can compare it directly with
        // the spinner text.
        ambitoPartida.setGenero(Utils.ObtenerSexoTraducido(pPartida.GetSexo(), getApplicationContext()));
        ambitoPartida.setNivelMax(pPartida.GetNivelHasta());
        ambitoPartida.setNivelMin(pPartida.GetNivelDesde());
        ambitoPartida.setPrivada(pPartida.GetPrivada());
        ambitoPartida.setSoloAmigos(pPartida.GetSoloAmigos());
        ambitoPartida.setPuntuaRanking(pPartida.GetPuntuaRanking());
        ambitoPartida.setTodosNiveles(pPartida.GetTodosNiveles());

        //Recurso
        ImageView imageView = (ImageView) this.findViewById(R.id.partidas_imageViewPistaDetalles);
        TextView textViewRecurso = (TextView) this.findViewById(R.id.partidas_textViewRecursoDetalles);
        TextView textViewTipoPista = (TextView) this.findViewById(R.id.partidas_textViewDetallesTipoPista);
        TextView textViewHorario = (TextView) this.findViewById(R.id.partidas_textViewHorarioDetalles);
        CheckBox checkBoxSoloParaAmigos = (CheckBox) this.findViewById(R.id.partidas_checkBoxSoloParaAmigos);
        CheckBox checkBoxPrivado = (CheckBox) this.findViewById(R.id.partidas_checkBoxPrivado);
        CheckBox checkBoxTodosLosNiveles = (CheckBox) this.findViewById(R.id.partidas_checkBoxTodosLosNiveles);
        CheckBox checkBoxParaRanking = (CheckBox) this.findViewById(R.id.partidas_checkBoxParaRanking);
        Spinner spinnerSexo = (Spinner) this.findViewById(R.id.partidas_spinnerSexo);
        Spinner spinnerNivelDesde = (Spinner) this.findViewById(R.id.partidas_spinnerNivelDesde);
        Spinner spinnerNivelHasta = (Spinner) this.findViewById(R.id.partidas_spinnerNivelHasta);
        View viewLineaSeparacionActualizar = (View) this.findViewById(R.id.partidas_includeMenuHorizontal);
        LinearLayout frameLayoutParteArriba = (LinearLayout) this.findViewById(R.id.partidas_frameLayoutInfoPartidaParteArriba);
        LinearLayout viewParteArriba = (LinearLayout) this.findViewById(R.id.partidas_viewInfoPartidaParteArriba);
        RelativeLayout relativeLayoutConceptos = (RelativeLayout) this.findViewById(R.id.partidas_relativeLayoutConceptos);
        LinearLayout linearLayoutConceptosTotal = (LinearLayout) this.findViewById(R.id.partidas_linearLayoutConceptosTotal);
        TextView textViewConceptosTotal = (TextView) this.findViewById(R.id.partidas_textViewConceptosTotal);

        // obtenerTotal reads informacionPistaPartida, which every caller has already set to
        // pPartida, so the total shown matches this match.
        if(pPartida.GetConceptos().size() > 1){
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_menos_parte_derecha_bajo);
            linearLayoutConceptosTotal.setVisibility(View.VISIBLE);
            textViewConceptosTotal.setText(Utils.FormatearPrecioInternalizacion(obtenerTotal()));
        }else{
            relativeLayoutConceptos.setBackgroundResource(R.drawable.elemento_bordeado_fondo_gris_dropdown);
            linearLayoutConceptosTotal.setVisibility(View.GONE);
        }

        // A cancelled match shows the disabled overlay over the details.
        if(pPartida.getAnulada()){
            findViewById(R.id.partidas_relativeLayoutInfoPartidaGeneralDesctivado).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.partidas_relativeLayoutInfoPartidaGeneralDesctivado).setVisibility(View.GONE);
        }

        // In multi-centre sessions the centre name takes the first line and the resource moves to
        // the second; otherwise the resource and court type are shown.
        if (!pPartida.StrGetNombreCentro().trim().isEmpty() && DatosSesion.GetMultiCentro()) {
            textViewRecurso.setText(pPartida.StrGetNombreCentro());
            textViewTipoPista.setText(pPartida.GetRecurso());
        }
        else {
            textViewRecurso.setText(pPartida.GetRecurso());
            textViewTipoPista.setText(pPartida.GetTipoPista());
        }

        // While acting for another player the upper panel is dimmed and covered by
        // viewParteArriba.
        if(idJugadorSolicitante != 0){
            viewParteArriba.setVisibility(View.VISIBLE);
            frameLayoutParteArriba.setAlpha((float) 0.3);
        } else {
            frameLayoutParteArriba.setAlpha(1);
            viewParteArriba.setVisibility(View.GONE);
        }

        // Private and friends-only exclude each other: checking one unchecks the other. Every
        // change also re-checks whether the update button should show.
        checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
                if (isChecked) {
                    checkBoxSoloParaAmigos.setChecked(false);
                }
            }
        });

        checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
                if (isChecked) {
                    checkBoxPrivado.setChecked(false);
                }
            }
        });

        checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
            }
        });

        checkBoxParaRanking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarOcultarBotonActualizarAmbitoPartida();
            }
        });

        // For unsaved matches (id 0) the included horizontal menu is hidden.
        if (pPartida.GetId() == 0)
            viewLineaSeparacionActualizar.setVisibility(View.GONE);
        else
            viewLineaSeparacionActualizar.setVisibility(View.VISIBLE);


        // Each scope control is enabled only when both its own permission and
        // GetPermiteModificarNivelesPartida allow it. Disabled controls are dimmed to alpha 0.3.
        if(informacionPistaPartida.GetPuedeModificarNiveles() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            spinnerNivelDesde.setEnabled(true);
            spinnerNivelDesde.setAlpha(1);
            spinnerNivelHasta.setEnabled(true);
            spinnerNivelHasta.setAlpha(1);
        }
        else{
            spinnerNivelDesde.setEnabled(false);
            spinnerNivelDesde.setAlpha((float)0.3);
            spinnerNivelHasta.setEnabled(false);
            spinnerNivelHasta.setAlpha((float)0.3);
        }

        if(pPartida.getHabilitadoTodosLosNiveles() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxTodosLosNiveles.setEnabled(true);
            this.findViewById(R.id.partidas_textViewTodosLosNiveles).setAlpha(1);
        }
        else{
            checkBoxTodosLosNiveles.setEnabled(false);
            this.findViewById(R.id.partidas_textViewTodosLosNiveles).setAlpha((float)0.3);
        }

        if(pPartida.GetPuedeModificarSexoPartida() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            spinnerSexo.setEnabled(true);
            spinnerSexo.setAlpha(1);
        }
        else{
            spinnerSexo.setEnabled(false);
            spinnerSexo.setAlpha((float)0.3);
        }

        textViewHorario.setText(String.format("%s | %s-%s", Utils.StringFechaSoloDia(pPartida.StrGetFecha()),
                Utils.StringHoraNormalARegional(pPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(pPartida.StrGetHoraFin())));

        // Setting the checked states fires the listeners registered above while the scope is being
        // loaded. The update button is hidden again near the end of this method.
        checkBoxSoloParaAmigos.setChecked(pPartida.GetSoloAmigos());
        checkBoxPrivado.setChecked(pPartida.GetPrivada());
        checkBoxTodosLosNiveles.setChecked(pPartida.GetTodosNiveles());

        if(pPartida.GetPuedeConfigurarSoloAmigos() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxSoloParaAmigos.setEnabled(true);
            this.findViewById(R.id.partidas_textViewSoloParaAmigos).setAlpha(1);
        }
        else{
            checkBoxSoloParaAmigos.setEnabled(false);
            this.findViewById(R.id.partidas_textViewSoloParaAmigos).setAlpha((float)0.3);
        }

        if(pPartida.GetPuedeConfigurarPrivada() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxPrivado.setEnabled(true);
            this.findViewById(R.id.partidas_textviewPrivado).setAlpha(1);
        }
        else{
            checkBoxPrivado.setEnabled(false);
            this.findViewById(R.id.partidas_textviewPrivado).setAlpha((float)0.3);
        }

        if(pPartida.GetPermiteMarcarPartidaParaRanking() && informacionPistaPartida.GetPermiteModificarNivelesPartida()) {
            checkBoxParaRanking.setEnabled(true);
            this.findViewById(R.id.partidas_textViewParaRanking).setAlpha(1);
        }
        else{
            checkBoxParaRanking.setEnabled(false);
            this.findViewById(R.id.partidas_textViewParaRanking).setAlpha((float)0.3);
        }

        if(pPartida.GetMarcadaPorDefectoParaRanking()){
            checkBoxParaRanking.setChecked(true);
        }
        else{
            checkBoxParaRanking.setChecked(false);
        }

        // Levels load in the background, and the spinners are filled when that task finishes.
        new CargarNivelesPosiblesAperturaPartida().execute();

        LayoutInflater layoutInflater = getLayoutInflater();
        JugadorPartida jugador;
        boolean yaEstaEnPartida = false;

        //region Equipo A

        JugadorPartida[] equipoA = pPartida.GetJugadoresEquipoA();
        LinearLayout viewContenedorEquipoA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
        // Slot views are rebuilt from scratch on every load, so the old ones are removed first.
        viewContenedorEquipoA.removeAllViews();
        for (int i = 0; i < equipoA.length; i++)
        {
            jugador = equipoA[i];
            View viewItemJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);

            ImageView imageViewDetalleJugador = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
            TextView textViewNombreJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNombreJugador);
            TextView textViewNivelJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNivelJugador);
            LinearLayout linearLayoutJugador = (LinearLayout) viewItemJugador.findViewById((R.id.partidas_linearLayoutJugador));
            Button buttonApuntarme = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
            Button buttonAnular = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesAnular);
            ImageView imageCancelarApuntar = (ImageView) viewItemJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
            RelativeLayout relativeLayoutNiveles = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutNiveles);
            Button buttonSustituir = (Button) viewItemJugador.findViewById(R.id.partidas_buttonSustituirJugador);
            ImageView imageViewIconoMas = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewIconoMas);
            RelativeLayout relativeLayoutPosicionJugador = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutPosicion);
            TextView textViewPosicionJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewPsicionJugador);

            // The substitute button's tag holds the team letter of its slot.
            buttonSustituir.setTag("a");
            viewContenedorEquipoA.addView(viewItemJugador);
            CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador,
                    linearLayoutJugador, buttonApuntarme, buttonAnular, imageCancelarApuntar, relativeLayoutNiveles, "a", imageViewIconoMas,
                    relativeLayoutPosicionJugador, textViewPosicionJugador);

            if(idJugadorSolicitante != 0){

                buttonAnular.setVisibility(View.GONE);
                buttonApuntarme.setVisibility(View.GONE);
                imageCancelarApuntar.setVisibility(View.GONE);

                // Only the slot of the player being acted for stays active and outlined; the
                // others are dimmed. Finding that slot sets yaEstaEnPartida.
                if(idJugadorSolicitante != jugador.GetId()){
                    viewItemJugador.setAlpha((float)0.3);
                    buttonSustituir.setVisibility(View.INVISIBLE);
                }else{
                    buttonSustituir.setVisibility(View.VISIBLE);
                    View linearLayoutJugadorSubFondo = viewItemJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo);
                    linearLayoutJugadorSubFondo.setBackgroundResource(R.drawable.elemento_bordeado);
                    yaEstaEnPartida = true;
                }
            }
            else{
                buttonSustituir.setVisibility(View.GONE);
            }
        }

        //endregion

        //region Equipo B

        JugadorPartida[] equipoB = pPartida.GetJugadoresEquipoB();
        LinearLayout viewContenedorEquipoB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
        // Team B is built the same way as team A, with the tag "b".
        viewContenedorEquipoB.removeAllViews();
        for (int i = 0; i < equipoB.length; i++)
        {
            jugador = equipoB[i];
            View viewItemJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);

            ImageView imageViewDetalleJugador = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
            TextView textViewNombreJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNombreJugador);
            TextView textViewNivelJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewNivelJugador);
            LinearLayout linearLayoutJugador = (LinearLayout) viewItemJugador.findViewById((R.id.partidas_linearLayoutJugador));
            Button buttonApuntarme = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
            Button buttonAnular = (Button) viewItemJugador.findViewById(R.id.partidas_buttonDetallesAnular);
            ImageView imageCancelarApuntar = (ImageView) viewItemJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
            RelativeLayout relativeLayoutNiveles = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutNiveles);
            Button buttonSustituir = (Button) viewItemJugador.findViewById(R.id.partidas_buttonSustituirJugador);
            ImageView imageViewIconoMas = (ImageView) viewItemJugador.findViewById(R.id.partidas_imageViewIconoMas);
            RelativeLayout relativeLayoutPosicionJugador = (RelativeLayout) viewItemJugador.findViewById(R.id.partidas_relativeLayoutPosicion);
            TextView textViewPosicionJugador = (TextView) viewItemJugador.findViewById(R.id.partidas_textViewPsicionJugador);

            buttonSustituir.setTag("b");
            viewContenedorEquipoB.addView(viewItemJugador);
            CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador,
                    linearLayoutJugador, buttonApuntarme, buttonAnular, imageCancelarApuntar, relativeLayoutNiveles, "b", imageViewIconoMas,
                    relativeLayoutPosicionJugador, textViewPosicionJugador);

            if(idJugadorSolicitante != 0){

                buttonAnular.setVisibility(View.GONE);
                buttonApuntarme.setVisibility(View.GONE);
                imageCancelarApuntar.setVisibility(View.GONE);

                if(idJugadorSolicitante != jugador.GetId()){
                    viewItemJugador.setAlpha((float)0.3);
                    buttonSustituir.setVisibility(View.INVISIBLE);
                }else{
                    buttonSustituir.setVisibility(View.VISIBLE);
                    View linearLayoutJugadorSubFondo = viewItemJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo);
                    linearLayoutJugadorSubFondo.setBackgroundResource(R.drawable.elemento_bordeado);
                    yaEstaEnPartida = true;
                }
            }
            else{
                buttonSustituir.setVisibility(View.GONE);
            }
        }

        //endregion

        if (pPartida.GetIdImagen() > 0)
            Utils.DescargarImagen(imageView, pPartida.GetIdImagen(), this.getApplicationContext());
        else {
            imageView.setImageResource(R.drawable.image_pista);
        }

        viewFlipper.setDisplayedChild(0);

        String messageType = "";

        //Si hay un jugador solicitante y ya no está en la partida
        if(!yaEstaEnPartida && idJugadorSolicitante != 0){
            // If the player being acted for is in neither team, the activity closes with a notice.
            customFinishMenuInferior();
            Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, this.getString(R.string.textoJugadorYANoEstaEnPArtida), "");
        }

        if(getIntent().getExtras() != null){

            final Intent IntentNotificacion = getIntent();

            if (IntentNotificacion.hasExtra("messagetype")) {
                messageType = IntentNotificacion.getStringExtra("messagetype");
            }

            // A chat notification that came with the launch intent opens the chat tab only after
            // the match loads, because the chat cache file name needs the match id.
            if(messageType.equals("notificacionchatpartida")){

                if (IntentNotificacion.hasExtra("messagecontent")) {
                    //Obtener el idPartida del contenido de la notificación
                    int messagecontent = IntentNotificacion.getIntExtra("messagecontent", 0);

                    viewFlipper.setDisplayedChild(5);
                    progressDialog.show();

                    seleccionarMenuItem(1, R.id.partidas_linearLayoutMenuPartidasInfoCenro);

                    //Si ya hay mensajes guardados en fichero, pedimos solo los posteriores al último
                    String mensajesChat = readFromFile();
                    // As in onResume, the last cached message id is the starting point, or 0 when
                    // nothing is cached.
                    if(!mensajesChat.isEmpty()){
                        List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                        new CargarListadoMensajesNuevos().execute(messagecontent, listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                    }else{
                        //Si no hay mensajes guardados pedimos los últimos mensajes disponibles
                        new CargarListadoMensajesNuevos().execute(messagecontent, 0);
                    }
                }

                getIntent().removeExtra("mensaje");
                getIntent().removeExtra("messagecontent");
                getIntent().removeExtra("messagetype");
            }
        }

        //Comprobar si estamos viendo opciones de posiciones..
        if(seleccionarPosiciones){
            // The flag is cleared before the call; buttonApuntarse_Click sets it again only if one
            // more reload is needed.
            seleccionarPosiciones = false;
            buttonApuntarse_Click(null);
        }

        //Ocultamos el botón para actualizar el ámbito de partida
        findViewById(R.id.partidas_linearLayout_fondo_botonActualizar).setVisibility(View.GONE);

        // Join requests open by themselves once after a join-request notification, provided the
        // user may see them.
        if (cargarPeticionesIngresoAutomaticamente && informacionPistaPartida.getMostrarListaSolicitudesAcceso()) {
            cargarPeticionesIngresoAutomaticamente = false;
            progressDialog.show();
            new CargarObtenerSolicitudesIngresoPartida().execute();

        } else {
            // Otherwise, if the match has pending requests, a dialog offers to show them.
            if (pPartida.getHaySolicitudesAcceso()) {
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                builder.setTitle(getString(R.string.partidaPeticionesAccesoDisponibles));
                builder.setPositiveButton(getString(R.string.partidaVer), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        new CargarObtenerSolicitudesIngresoPartida().execute();
                    }
                });

                builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();
            }
        }
    }

	/**
	 * Reports whether the scope controls differ from ambitoPartida, and only for saved matches (id
	 * not 0) whose scope may be modified. Any exception, such as a spinner with no selection,
	 * counts as unchanged.
	 */
	private boolean ambitoPartidaCambiado(){
	try{Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
		Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
		Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
		CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
		CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
		CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
		CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
		
		RegistroListadoNivel nivelDesde = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
		RegistroListadoNivel nivelHasta=(RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();
		// The gender spinner holds translated strings, which are compared ignoring case with the
		// translated value kept in ambitoPartida.
		String sexo = (String) spinnerSexo.getSelectedItem();

		Log.i("++++++", "checkBoxPrivado:" + checkBoxPrivado.isChecked()+"++++++"+ambitoPartida.isPrivada());
		Log.i("++++++", "checkBoxParaRanking:" + checkBoxParaRanking.isChecked()+"++++++"+ambitoPartida.isPuntuaRanking());
		Log.i("++++++", "checkBoxSoloParaAmigos:" + checkBoxSoloParaAmigos.isChecked()+"++++++"+ambitoPartida.isSoloAmigos());
		Log.i("++++++", "checkBoxTodosLosNiveles:" + checkBoxTodosLosNiveles.isChecked()+"++++++"+ambitoPartida.isTodosNiveles());
		Log.i("++++++", "sexo:" + sexo+"++++++"+ambitoPartida.getGenero());
		Log.i("++++++", "nivelDesde:"+nivelDesde.GetNivel()+"++++++"+ambitoPartida.getNivelMin());
		Log.i("++++++", "nivelHasta:"+nivelHasta.GetNivel()+"++++++"+ambitoPartida.getNivelMax());
		
		// Example: with the loaded scope private=false and ranking=true, unchecking ranking makes
		// the second comparison false, so a saved, modifiable match returns true.
		if(checkBoxPrivado.isChecked()==ambitoPartida.isPrivada()
			&&checkBoxParaRanking.isChecked()==ambitoPartida.isPuntuaRanking()
			&&checkBoxSoloParaAmigos.isChecked()==ambitoPartida.isSoloAmigos()
			&&checkBoxTodosLosNiveles.isChecked()==ambitoPartida.isTodosNiveles()
			&&sexo.equalsIgnoreCase(ambitoPartida.getGenero())
			&&nivelDesde.GetNivel().equalsIgnoreCase(ambitoPartida.getNivelMin())
			&&nivelHasta.GetNivel().equalsIgnoreCase(ambitoPartida.getNivelMax())){
				return false;
			}else if(informacionPistaPartida.GetId()==0){
				return false;
			}else if(!informacionPistaPartida.GetPermiteModificarNivelesPartida()){
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
			return false;
		}
		
	}

	/**
	 * Called from every scope control listener, so the update button follows the controls as they
	 * change.
	 */
	private void mostrarOcultarBotonActualizarAmbitoPartida(){
		RelativeLayout relativeLayout_fondo_botonActualizar=(RelativeLayout)findViewById(R.id.partidas_linearLayout_fondo_botonActualizar);

		if(ambitoPartidaCambiado()){
			relativeLayout_fondo_botonActualizar.setVisibility(View.VISIBLE);
		}else{
			relativeLayout_fondo_botonActualizar.setVisibility(View.GONE);
		}
	}

	/********************************************************************************************************************
	 * EVENTOS
	 ********************************************************************************************************************/
	public void buttonAnyadirProducto_Click(View v){
			// Opens the extra-product picker with the match and its free places. A chosen product
			// becomes an "articulo" concept with its price, uses, quantity rule and picture; the
			// summary is then redrawn and the zero-total check runs.
			new AlertaConceptos(null,informacionPistaPartida,informacionPistaPartida.GetNumeroPlazasDisponibles(),this,
		    		 new OnConceptoSeleccionado() {			
						@Override
						public void onConceptoSeleccionado_Click(CargoExtraReserva cargoExtraReserva) {
							ConceptoPago conceptoAnyadidoPartida = new ConceptoPago("articulo",
									cargoExtraReserva.getIdProducto(),"",cargoExtraReserva.getDescripcion(),
									cargoExtraReserva.getImporte(), true, false,
									cargoExtraReserva.getUsosUtilizados(), false);
							// With price independent of quantity, obtenerTotal counts the product
							// once whatever its usosUtilizados.
							conceptoAnyadidoPartida.setPrecioIndependienteCantidad(cargoExtraReserva.isPrecioIndependienteCantidad());
							conceptoAnyadidoPartida.SetIdImagen(cargoExtraReserva.getId_Fotografia());							
							informacionPistaPartida.GetConceptos().add(conceptoAnyadidoPartida);
							actualizarInfoPartida(false);
							verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
						}
					});	
		
		
	}

	private void verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono(){
		// When the total is zero or below, for example after a bonus covers the whole price, the
		// user is offered to finish the booking with the centre method.
		if(obtenerTotal()<=0){
			AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			builder.setTitle(getString(R.string.textoContinuarConLaReserva));
			builder.setPositiveButton(R.string.reservasBotonReservas,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {								
							progressDialog.show();
							new ApuntarseAPartida().execute("centro");
						}
					});
			builder.setNegativeButton(R.string.circuloBotonCancelar, null);
			AlertDialog alert = builder.create();
			alert.show();	
		}

	}

	public void buttonBuscar_Click(View v) {
		alertBuscarSeccionComponentesReserva = new AlertaSearch(ActividadPartidasInfoCentro.this,
        		getString(R.string.menuTextoAmigos), new AlertaSearchDelegate() {
					
					@Override
					public void onCancelar_AlertaSearchDelegate_Click() {
					}
					
					@Override
					public void onBuscar_AlertaSearchDelegate_Click(String valor) {
					}
				},true);	
				alertBuscarSeccionComponentesReserva.show();
	}

	/********************************************************************************************************************
	 * CLASES HILO
	 ********************************************************************************************************************/

	private class CargarObtenerObservacionesPartida extends
			AsyncTask<Integer, Void, String> {

		/**
		 * Starts at 1 and is replaced by the Excepcion code when the call fails. onPostExecute
		 * turns it into a message.
		 */
		private int error = 1;

		@Override
		protected String doInBackground(Integer... params) {
			try {
				return ServicioPartidas.ObtenerObservacionesPartida(
						params[0], ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// null means the call failed. An empty string is a valid answer and shows the
			// no-observations panel on child 4.
			if (result != null) {

				RelativeLayout relativeLayoutNoHayComentarios = (RelativeLayout) findViewById(R.id.partidas_noHayObservacionesLinearLayout);

				// Observations are shown as a single text block.
				if (result.isEmpty()) {
					relativeLayoutNoHayComentarios.setVisibility(View.VISIBLE);
				} else {
					relativeLayoutNoHayComentarios.setVisibility(View.GONE);

					TextView textViewComentario = (TextView) findViewById(R.id.partidas_info_textViewObservaciones);
					textViewComentario.setText(result);
				}

				// vista de observaciones
				viewFlipper.setDisplayedChild(4);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
		}
	}

	/**
	 * Loads the playing positions for the match's sport into posicionesActuales, then shows the
	 * payment summary with the first-time prompts. The dialog is dismissed at the end, after the
	 * redraw.
	 */
	private class CargarInformacionPagoPartida extends
			AsyncTask<Void, Void, List<RegistroListadoPosicion>> {

		private int error = 1;

		@Override
		protected List<RegistroListadoPosicion> doInBackground(
				Void... params) {
			try {
				return ServicioClub.ObtenerListadoPosiciones(
						informacionPistaPartida.GetIdDeporte(),
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				List<RegistroListadoPosicion> result) {
			// posicionesActuales has to be set before actualizarInfoPartida, which builds the
			// position spinner from it.
			if (result != null) {
				posicionesActuales = result;
				actualizarInfoPartida(true);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();

		}
	}

	/**
	 * Main match loader, used by most paths. It sends the id, or centre, sport, cuadro, resource,
	 * date and hours for an unsaved match, plus idModalidad. On success the field is replaced and
	 * the details are redrawn.
	 */
	private class CargarInformacionPistaPartida extends
			AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

		private int error = 1;

		@Override
		protected FichaInformacionPistaPartida doInBackground(
				RegistroListadoPartida... params) {
			try {

				return ServicioPartidas.ObtenerFichaInformacionPistaPartida4(
						params[0].GetIdPartida(), params[0].GetIdCentro(),
						params[0].GetIdDeporte(), params[0].GetIdCuadro(),
						params[0].GetIdRecurso(), params[0].StrGetFecha(),
						params[0].StrGetHoraInicio(),
						params[0].StrGetHoraFin(), idModalidad,
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(FichaInformacionPistaPartida result) {
			progressDialog.dismiss();
			if (result != null) {
				informacionPistaPartida = result;
				cargarInfoPartidaDevuelta(result);
			} else {
				// For code 1002 the alert uses the login title instead of the generic error form.
				if (1002 == this.error) {
					Utils.MostrarAlertaAviso(
							ActividadPartidasInfoCentro.this,
							getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)),
							getString(R.string.loginTextoAutentificacion));
				} else {
					Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
				}
				// Any load failure closes the activity, since there is no match to show.
				customFinishMenuInferior();
			}

		}
	}

	/**
	 * Same request as CargarInformacionPistaPartida, used for the partidaNueva launch.
	 */
	private class CargarInformacionPistaPartidaNueva extends
			AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

		private int error = 1;

		@Override
		protected FichaInformacionPistaPartida doInBackground(
				RegistroListadoPartida... params) {
			try {

				return ServicioPartidas.ObtenerFichaInformacionPistaPartida4(
						params[0].GetIdPartida(), params[0].GetIdCentro(),
						params[0].GetIdDeporte(), params[0].GetIdCuadro(),
						params[0].GetIdRecurso(), params[0].StrGetFecha(),
						params[0].StrGetHoraInicio(),
						params[0].StrGetHoraFin(), idModalidad,
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(FichaInformacionPistaPartida result) {
			
			if (result != null) {
				informacionPistaPartida = result;
				cargarInfoPartidaDevuelta(result);
			} else {
					customFinishMenuInferior();
					Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches chat messages from the given starting id, appends them to the cache file and shows
	 * child 5. Parameters are the match id and the starting message id.
	 */
	private class CargarListadoMensajesNuevos
			extends
			AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

		private int error = 1;

		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(
				Integer... params) {
			try {
				return ServicioPartidas.ObtenerMensajesNuevosChatPartida(
						params[0], params[1], ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				List<RegistroListadoMensajesGrupoColaborativo> result) {

			if (result != null) {
				writeToFileMensajes(result);
				// The list is rebuilt from the whole file rather than the reply, so earlier cached
				// messages stay visible.
				List<RegistroListadoMensajesGrupoColaborativo> allMensajes = obtenerMensajesFromFile();
				ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
				if (lv != null) {
					lv.setAdapter(new ListadoMensajesColaborativa(
							ActividadPartidasInfoCentro.this,
							allMensajes));
					// Scrolls to the newest message at the end of the list.
					lv.setSelection(allMensajes.size() - 1);
				}
				// vista del chat
				viewFlipper.setDisplayedChild(5);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();
		}
	}

	public void buttonVolverMenuPartidas_Click(View v) {
	}

    //region Enrollar/Rechazar

    private class ApuntarseAPartida extends AsyncTask<String, Void, RespuestaApuntarseAPartida> {

        /**
         * Joins the match, or creates it if unsaved, with the payment method in params[0]. It
         * sends the scope controls, team, position, concepts and any player acted for. desError
         * holds the server's text when the call throws.
         */
        private int error = 1;
        private String desError = "";

        @Override
        protected RespuestaApuntarseAPartida doInBackground(String... params) {
            try {
                Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                CheckBox checkBoxSoloAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxConRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                RegistroListadoPosicion oPosicionPago = (RegistroListadoPosicion) spinnerPosicionPago.getSelectedItem();

                String strAmbito = "todos";
                if (checkBoxPrivado.isChecked()) {
                    strAmbito = "privada";
                } else if (checkBoxSoloAmigos.isChecked()) {
                    strAmbito = "solo_amigos";
                }

                // The minimum and maximum are sent as id-or-value strings, which the level
                // listeners and the level load task keep up to date.
                return ServicioPartidas.ApuntarseAPartida7
                        (
                                informacionPistaPartida.GetIdCentro(),
                                informacionPistaPartida.GetIdDeporte(),
                                idCuadro,
                                informacionPistaPartida.GetIdRecurso(),
                                informacionPistaPartida.StrGetFecha(),
                                informacionPistaPartida.GetId(),
                                equipoSeleccionado,
                                posicionSeleccionada,
                                checkBoxTodosNiveles.isChecked(),
                                informacionPistaPartida.GetIdOValorNivelMinimo(),
                                informacionPistaPartida.GetIdOValorNivelMaximo(),
                                Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), getApplicationContext()),
                                checkBoxSoloAmigos.isChecked(),
                                params[0],
                                informacionPistaPartida.StrGetHoraInicio(),
                                informacionPistaPartida.StrGetHoraFin(),
                                strAmbito,
                                "",
                                checkBoxConRanking.isChecked(),
                                informacionPistaPartida.GetConceptos(),
                                idJugadorSolicitante,
                                ActividadPartidasInfoCentro.this);

            } catch (Excepcion e) {
                error = e.getError();
                desError = e.getDesError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestaApuntarseAPartida respuesta) {
            if (respuesta != null) {
                // A card redirect or a returned match id both count as success. Otherwise desError
                // is still empty, because the call did not throw, and it is passed together with
                // the unknown-error text.
                if (respuesta.getRedirigirAPagoTarjeta() || (respuesta.getIdPartida() != 0)) {
                    //PAGAR o PAGADA
                    if (respuesta.getRedirigirAPagoTarjeta()) {
                        WebView webView = (WebView) findViewById(R.id.reservas_webView);
                        webView.clearView();

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setJavaScriptEnabled(true);

                        webSettings.setDatabaseEnabled(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setDomStorageEnabled(true);

                        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                        webView.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageStarted(WebView view, String failingUrl, Bitmap favicon) {
                                // Every page the card web view starts shows the dialog, and
                                // onPageFinished hides it.
                                progressDialog.show();
                                String page = "";
                                try {
                                    // getPath excludes the query string, so a URL whose path ends
                                    // in /ReturnOK.aspx with any query gives the segment
                                    // ReturnOK.aspx.
                                    URL url = new URL(failingUrl);
                                    String[] segments = url.getPath().split("/");
                                    page = segments[segments.length - 1];
                                } catch (Exception ex) {
                                    page = "";
                                }
                                // The OK return page confirms the match and the KO page reports
                                // code 305. Both close the activity once OK is pressed, and any
                                // other page keeps loading.
                                if (page.equals("ReturnOK.aspx")) {
                                    //CONFIRMADA
                                    MostrarAlerta(getString(R.string.partidasTextoPartidaConfirmada) + "\n\n" + getString(R.string.partidasTextoRecordatorioRevisarPartida));
                                } else if (page.equals("ReturnKO.aspx")) {
                                    //CANCELADA
                                    MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                                }
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();
                            }

                            // Any load error on the payment page is treated as a cancelled payment
                            // and closes the activity after OK.
                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                //CANCELADA
                                MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                            }
                        });

                        // Some payment URLs must open outside the app. In that case the user
                        // confirms, the activity closes and the browser opens the URL.
                        if (Utils.ParsearUrlPagoDetectarSiAbrirFuera(respuesta.getUrlPagoTarjeta()) == false) {
                            //PAGAR Dentro de la App
                            webView.loadUrl(respuesta.getUrlPagoTarjeta());
                            viewFlipper.setDisplayedChild(8);
                        } else {
                            //PAGAR Fuera de la App
                            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                            builder.setCancelable(false);

                            builder.setTitle(getString(R.string.textoContinuarEnElNavegador));
                            builder.setMessage(String.format("%s\n\n%s", getString(R.string.textoContinuarEnElNavegador), getString(R.string.reservasTextoRecordatorioRevisarReserva)));
                            builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The activity is closed before the browser starts, so
                                    // returning from the browser does not land on this screen.
                                    customFinishMenuInferior();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(respuesta.getUrlPagoTarjeta()));
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }

                    } else {
                        //PAGADA
                        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                        LayoutInflater inflater = getLayoutInflater();
                        View vistaLayout = inflater.inflate(R.layout.partidas_confirmacion_partida, null);

                        builder.setPositiveButton(getString(R.string.partidasTextoVerPartida), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Paid: the confirmation's button reloads the match through its
                                // new id, using a filler list record.
                                RegistroListadoPartida item = new RegistroListadoPartida(
                                        0, respuesta.getIdPartida(), 0, "", 0, 0, "",
                                        false, null, null, null, "01/01/1970", "00:00", "00:00", false,
                                        "", "", 4, false, 0, "", "", 0, null, false, "");
                                View vista = new View(getApplicationContext());
                                vista.setTag(item);
                                buttonVerPartida_Click(vista);
                            }
                        });

                        builder.setCancelable(false);
                        builder.setView(vistaLayout);
                        builder.create().show();
                    }
                } else {
                    Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(R.string.textoErrorDesconocido));
                }

                //Para actualizar el listado y que refleje mis cambios
                Intent resultadoIntentAActividadPartidas = new Intent();
                // The result lets the calling screen refresh. The two session flags make this
                // screen and the match list reload the next time they resume.
                resultadoIntentAActividadPartidas.putExtra("actualizar", false);
                ActividadPartidasInfoCentro.this.setResult(RESULT_OK, resultadoIntentAActividadPartidas);

                //Para actualizar el detalle al volver (De nuevo)
                DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);

                //Para actualizar el listado de partidas al volver
                DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

                //Deja de apuntar a un tercero
                idJugadorSolicitante = 0;
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(Utils.ObtenerMensajeErrorPorCodigo(error)));
            }
            progressDialog.dismiss();
        }

    }

    //endregion

    //region Resultados
    private class CargarObtenerConfiguracionPAraIntroducirResultadosPartida extends AsyncTask<Integer, Void, ConfiguracionPAraIntroducirResultadosPartida> {

        private int error = 1;

        @Override
        protected ConfiguracionPAraIntroducirResultadosPartida doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerConfiguracionPAraIntroducirResultadosPartida(params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConfiguracionPAraIntroducirResultadosPartida configuracionPAraIntroducirResultadosPartida) {
            if (configuracionPAraIntroducirResultadosPartida != null) {
                // One empty ResultadoPartida is created for each set name, so arrayResultados and
                // listaManga always have the same length.
                arrayResultados = new ArrayList<>();
                final ArrayList<String> listaManga = new ArrayList<>();
                // A name that cannot be read becomes an empty label, so no row is dropped.
                for (int i = 0; i < configuracionPAraIntroducirResultadosPartida.getNombreMangas().length(); i++) {
                    try {
                        ResultadoPartida item = new ResultadoPartida(0, 0);
                        arrayResultados.add(item);
                        listaManga.add(configuracionPAraIntroducirResultadosPartida.getNombreMangas().getString(i));
                    } catch (JSONException e) {
                        ResultadoPartida item = new ResultadoPartida(0, 0);
                        arrayResultados.add(item);
                        listaManga.add("");
                    }
                }

                final TextView textViewNombreA = (TextView) findViewById(R.id.partidas_textViewNombreA);
                final TextView textViewNombreB = (TextView) findViewById(R.id.partidas_textViewNombreB);
                textViewNombreA.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoA());
                textViewNombreB.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoB());

                // Child 6 is the results entry screen.
                viewFlipper.setDisplayedChild(6);
                final ListView listViewResultados = (ListView) findViewById(R.id.partidas_listViewResultados);
                listViewResultados.setAdapter(new ListadoResultados(ActividadPartidasInfoCentro.this, listaManga, arrayResultados));
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }

    }

    private class CargarIntroducirResultadoPartida extends AsyncTask<Void, Void, Boolean> {

        private int error = 1;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioPartidas.IntroducirResultadoPartida(informacionPistaPartida.GetId(), arrayResultados, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {
            progressDialog.dismiss();
            if (respuesta != null) {
                // Only a true reply closes the activity; false shows the send-error text and keeps
                // the entry screen open.
                if (respuesta) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosEnviadosCorrectamente), "");
                    customFinishMenuInferior();
                } else {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosErrorEnviarResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }

    //endregion

    //region Bonos
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerBonosDisponiblesPagoPartida
                (
                        informacionPistaPartida.GetId(),
                        informacionPistaPartida.GetIdCentro(),
                        informacionPistaPartida.GetIdDeporte(),
                        idCuadro,
                        informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.StrGetFecha(),
                        informacionPistaPartida.StrGetHoraInicio(),
                        informacionPistaPartida.StrGetHoraFin(),
                        ActividadPartidasInfoCentro.this
                );
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> registroListadoBonos) {
            if (registroListadoBonos != null) {
                // Light-only bonuses are left out when the booking has no "luz" concept.
                List<RegistroListadoBono> listadoFiltrado = new ArrayList<>();
                for (int i = 0; i < registroListadoBonos.size(); i++) {
                    RegistroListadoBono item = registroListadoBonos.get(i);
                    boolean agregar = true;

                    //Si el bono es de luz, pero el concepto no, lo oculto
                    if (item.soloEsDeLuz) {
                        // A bonus that is not light-only is always kept.
                        if (enLosConceptosHayLuz() == false) {
                            agregar = false;
                        }
                    }

                    if (agregar) {
                        listadoFiltrado.add(item);
                    }
                }
                // If nothing remains after filtering, a no-bonuses notice is shown instead of the
                // picker.
                if (listadoFiltrado.size() > 0) {
                    OnBonoSeleccionado onBonoSeleccionado = new OnBonoSeleccionado() {
                        @Override
                        public void onBonoSeleccionado_Click(RegistroListadoBono registroListadoBono) {
                            progressDialog.show();
                            // The chosen bonus id goes to
                            // CargarObtenerInformacionAplicacionBonoAPartida, which prices it
                            // against the current booking and light amounts.
                            new CargarObtenerInformacionAplicacionBonoAPartida().execute(registroListadoBono.getIdBono());
                        }
                    };
                    AlertaSeleccionBonos bonos = new AlertaSeleccionBonos(listadoFiltrado, ActividadPartidasInfoCentro.this, onBonoSeleccionado);
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.noHayBonos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    //endregion

    //region Actualizar ámbito
    private class CargarActualizarAmbitoPartida extends AsyncTask<Void, Void, FichaInformacionPistaPartida> {
        /**
         * Sends the scope controls and gets back the updated match sheet, which replaces
         * informacionPistaPartida and is redrawn. A failure closes the activity.
         */
        private int error = 1;

        @Override
        protected FichaInformacionPistaPartida doInBackground(Void... params) {
            try {
                Spinner spinnerANivel = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerHNivel = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                CheckBox checkBoxSoloAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                RegistroListadoNivel oNivelDesde = (RegistroListadoNivel) spinnerANivel.getSelectedItem();
                RegistroListadoNivel oNivelHasta = (RegistroListadoNivel) spinnerHNivel.getSelectedItem();

                String strAmbito = "todos";
                if (checkBoxPrivado.isChecked()) {
                    strAmbito = "privada";
                } else if (checkBoxSoloAmigos.isChecked()) {
                    strAmbito = "solo_amigos";
                }

                // Level names are sent here, not the GetIdOValor values used by the join call. The
                // gender is turned back into its untranslated form before sending.
                return ServicioPartidas.ActualizarAmbitoPartida(informacionPistaPartida.GetId(), checkBoxTodosNiveles.isChecked(), oNivelDesde.GetNivel(), oNivelHasta.GetNivel(), Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), getApplicationContext()), strAmbito, checkBoxParaRanking.isChecked(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaPartida fichaInformacionPistaPartida) {
            progressDialog.dismiss();
            if (fichaInformacionPistaPartida != null) {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.textoActualizadoCorrectamente), "");
                informacionPistaPartida = fichaInformacionPistaPartida;
                //Solo cargo la info de la partida
                cargarInfoPartidaDevuelta(fichaInformacionPistaPartida);
            } else {
                customFinishMenuInferior();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }

    }
    //endregion

    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {

        /**
         * Sends one chat message. On success the message is added to the cache and the list
         * without refetching.
         */
        private int error = 1;
        private String mensaje = "";

        /**
         * The separators are replaced here and again in doInBackground. The cached copy in
         * onPostExecute is built from the input with the same replacement, so cached fields never
         * contain "-----".
         */
        protected CargarEnviarMensajeAChat(String msn)
        {
            mensaje = msn.replace("+++++", " ")
                            .replace("-----", " ");
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... voids) {

            try {
                // Only the text and the match id are sent; the server answers with the new entry
                // id.
                return ServicioPartidas.EnviarMensajeAChatPartida(informacionPistaPartida.GetId(),
                        mensaje.replace("+++++", " ")
                                .replace("-----", " "),
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje resultado) {

            EditText et = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if (resultado != null) {

                // The sent message is recorded locally with the server's entry id, the current
                // date and the user's name, and is marked as the user's own.
                final RegistroListadoMensajesGrupoColaborativo mensaje = new
                        RegistroListadoMensajesGrupoColaborativo(resultado.getIdEntrada(),
                        0, Utils.ObtenerFechaActual(),
                        DatosSesion.GetNombreUsuarioSeleccionado(),
                        et.getText().toString().replace("+++++", " ")
                                .replace("-----", " "), true,
                        false);

                final ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (lv != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
                    List<RegistroListadoMensajesGrupoColaborativo> listadoAEscribir = new
                            ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    listadoAEscribir.add(mensaje);
                    // Written to the cache as well, so a later load from the file includes it. The
                    // adapter is the one set up when the chat tab was loaded.
                    writeToFileMensajes(listadoAEscribir);
                    adapter.add(mensaje);
                    adapter.notifyDataSetChanged();
                    lv.setSelection(adapter.getCount() - 1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The input is cleared whether or not the send succeeded.
            et.setText("");
            progressDialog.dismiss();
        }
    }

    /**
     * Loads up to the requested number of messages older than the given id and puts them at the
     * top of the chat list, writing them to the front of the cache.
     */
    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void,
            List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... integers) {
            try {
                return ServicioPartidas.ObtenerMensajesAnterioresChatPartida(integers[0],
                        integers[1], integers[2], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> lstRespuesta) {

            if (lstRespuesta != null) {
                final ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (lv != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) lv.getAdapter();
                    // The first adapter item is removed before inserting. When older messages
                    // arrived, an item with content "boton" is inserted at the top above them.
                    adapter.remove(adapter.getItem(0));
                    if (!lstRespuesta.isEmpty()) {
                        // The cache is updated before the adapter so both keep the oldest-first
                        // order.
                        writeToFileMensajesAlPrincipio(lstRespuesta);
                        for (int i = 0; i < lstRespuesta.size(); i++) {
                            adapter.insert(lstRespuesta.get(i), i);
                        }
                        adapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "",
                                "", "boton", false, false), 0);
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting the number of inserted messages keeps the view near where the user
                    // was: with 10 older messages loaded, position 10 is selected.
                    lv.setSelection(lstRespuesta.size());
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fills both level spinners and the gender spinner for the match's sport. It selects the
     * match's current levels and gender and stores their id-or-value in informacionPistaPartida.
     */
    private class CargarNivelesPosiblesAperturaPartida extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... voids) {
            try {
                return ServicioPartidas.ObtenerNivelesPosiblesAperturaPartida(
                        informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> lstRespuesta) {

            if (lstRespuesta != null) {
                nivelesDisponibleActuales = lstRespuesta;
                Spinner nvDsd = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner nvHst = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner sxList = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                String nivelDesde = informacionPistaPartida.GetNivelDesde();
                String nivelHasta = informacionPistaPartida.GetNivelHasta();

                nvDsd.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                nvHst.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
                sxList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView, View itemSeleccionado, int position, long l) {
                        mostrarOcultarBotonActualizarAmbitoPartida();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Both level spinners share one adapter backed by nivelesDisponibleActuales, so a
                // level appended below appears in both.
                ArrayAdapter adapterNv = new ArrayAdapter(
                        ActividadPartidasInfoCentro.this, R.layout.textview, nivelesDisponibleActuales);
                adapterNv.setDropDownViewResource(R.layout.textview);
                // Gender options are built in a fixed order: mixed, female, male, each translated.
                String[] sexoDePartida = new String[]{
                        Utils.ObtenerSexoTraducido("mixto", getApplicationContext()),
                        Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),
                        Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
                ambitoPartida.setGenero(sexoDePartida[0]);

                ArrayAdapter adapterSx = new ArrayAdapter(
                        ActividadPartidasInfoCentro.this, R.layout.textview, sexoDePartida);
                adapterSx.setDropDownViewResource(R.layout.textview);

                nvDsd.setAdapter(adapterNv);
                nvHst.setAdapter(adapterNv);
                sxList.setAdapter(adapterSx);

                int pstNvDsd = -1;
                // The loop stops at the first level whose name equals the match's minimum; -1
                // means no match was found.
                for (int i = 0; pstNvDsd == -1 && i < lstRespuesta.size(); i++) {
                    if (nivelDesde.equals(lstRespuesta.get(i).GetNivel())) {
                        pstNvDsd = i;
                    }
                }

                int pstNvHst = -1;
                for (int i = 0; pstNvHst == -1 && i < lstRespuesta.size(); i++) {
                    if (nivelHasta.equals(lstRespuesta.get(i).GetNivel())) {
                        pstNvHst = i;
                    }
                }

                if (pstNvDsd > -1) {
                    nvDsd.setSelection(pstNvDsd);
                    informacionPistaPartida.SetIdOValorNivelMinimo(
                            lstRespuesta.get(pstNvDsd).GetIdOValor());
                } else {
                    // A level missing from the server list is appended so it can still be
                    // selected. Example: with server levels [1, 2, 3] and a match minimum of
                    // "2.5", entry "2.5" is appended at index 3, selected, and its name used as
                    // the id-or-value.
                    nivelesDisponibleActuales.add(new RegistroListadoNivel(0, nivelDesde, 0,
                            nivelDesde));
                    nvDsd.setSelection(nivelesDisponibleActuales.size() - 1);
                    informacionPistaPartida.SetIdOValorNivelMinimo(nivelDesde);
                }
                if (pstNvHst > -1) {
                    nvHst.setSelection(pstNvHst);
                    informacionPistaPartida.SetIdOValorNivelMaximo(
                            lstRespuesta.get(pstNvHst).GetIdOValor());
                } else {
                    nivelesDisponibleActuales.add(new RegistroListadoNivel(0, nivelHasta, 0,
                            nivelHasta));
                    nvHst.setSelection(nivelesDisponibleActuales.size() - 1);
                    informacionPistaPartida.SetIdOValorNivelMaximo(nivelHasta);
                }

                int posicionSexo = -1;
                for (int i = 0; posicionSexo == -1 && i < sexoDePartida.length; i++) {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(),
                            getApplicationContext()).equals(sexoDePartida[i])) {
                        posicionSexo = i;
                    }
                }

                // If the translated gender is not among the three options, the spinner keeps its
                // first entry.
                if (posicionSexo != -1) {
                    sxList.setSelection(posicionSexo);
                }

                viewFlipper.setDisplayedChild(0);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Opens the challenge screen (child 9), resets every selection list and loads up to 300 circle
     * users. It then selects the first tab and chains a non-circle search with an empty filter. A
     * failed load leaves the circle list empty without showing an error.
     */
    private class CargarListadoCirculoRetar extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... voids) {
            try {
                return ServicioPartidas.ObtenerListadoUsuariosParaRetar2Paginado(
                        informacionPistaPartida.GetIdDeporte(), true,
                        0, 300, "", ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> listadoNuevo) {

            // The dialog is dismissed here and shown again below for the chained search.
            progressDialog.dismiss();
            viewFlipper.setDisplayedChild(9);

            final LinearLayout ll =
                    (LinearLayout) findViewById(R.id.partidas_listViewComponentes);
            getLayoutInflater();
            ll.removeAllViews();
            findViewById(R.id.partidas_linearLayout_fondo_botonSeguir).setVisibility(View.GONE);
            findViewById(R.id.partidas_textViewNoHasSeleccionadoNadie).setVisibility(View.VISIBLE);
            findViewById(R.id.partidas_textViewNoHayResultados).setVisibility(View.GONE);
            // New lists each time the screen opens, so selections from an earlier challenge do not
            // carry over.
            arrayIdsAmigosRetar = new ArrayList<Integer>();
            arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();
            listadoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
            listadoNoCirculoRetar = new ArrayList<RegistroListadoAmigo>();

            if (listadoNuevo != null) {
                listadoCirculoRetar = listadoNuevo;
            }
            RadioGroup rg = (RadioGroup) findViewById(R.id.partidas_segmentedGroup_tipo_listado);
            // The first tab is checked before the new listener is attached.
            rg.check(rg.getChildAt(0).getId());
            // Switching tabs redraws from the lists already loaded; it makes no server call.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    if (id == R.id.partidas_radioButton_amigos) {
                        hasBuscadoEnNoAmigos = false;
                        cargarDatosListadosRetar(listadoCirculoRetar, false);
                    } else {
                        hasBuscadoEnNoAmigos = true;
                        cargarDatosListadosRetar(listadoNoCirculoRetar, false);
                    }
                }
            });

            progressDialog.show();
            // The chained search fills listadoNoCirculoRetar and draws whichever tab
            // hasBuscadoEnNoAmigos points to.
            new CargarObtenerListadoUsuariosParaRetar2Paginado().execute("");
        }

    }

    /**
     * Sends the selected ids as challenges. Success, a false reply and a failure each show their
     * own alert, and then the details screen returns.
     */
    private class CargarRetarAmigos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                return ServicioPartidas.RetarAJugadores(informacionPistaPartida.GetId(),
                        arrayIdsAmigosRetar, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {
                if (resultado) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasRetoEnviado), "");
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasErrorRetarAmigos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(R.string.partidasErrorRetarAmigos), "");
            }
            
            viewFlipper.setDisplayedChild(0);
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the pending join requests and shows them in a list dialog. Accepting one asks for
     * confirmation, then CargarAceptarSolicitudIngresoEnPartida sends it.
     */
    private class CargarObtenerSolicitudesIngresoPartida extends AsyncTask<Void, Void, List<SolicitudIngresoPartida>> {

        private int error = 1;

        @Override
        protected List<SolicitudIngresoPartida> doInBackground(Void... voids) {
            try {
                return ServicioPartidas.ObtenerSolicitudesIngresoPartida(
                        informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<SolicitudIngresoPartida> resultado) {

            progressDialog.dismiss();
            if (resultado != null) {

                // An empty list shows a no-requests notice instead of the dialog.
                if (resultado.size() > 0) {

                    AlertaSolicitudesDeIngresoDelegate delegado = new AlertaSolicitudesDeIngresoDelegate() {
                        @Override
                        public void onBotonAceptar_Click(final SolicitudIngresoPartida solicitud) {

                            AlertDialog.Builder dlg = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                            dlg.setTitle(getString(R.string.partidaAceptarPeticionDe));
                            dlg.setMessage(solicitud.getNombre());
                            dlg.setPositiveButton(getString(R.string.circuloBotonAceptar),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressDialog.show();
                                            CargarAceptarSolicitudIngresoEnPartida aceptar =
                                                    new CargarAceptarSolicitudIngresoEnPartida();
                                            aceptar.execute(solicitud.getIdSolicitud());
                                        }
                                    });
                            dlg.setNegativeButton(getString(R.string.circuloBotonCancelar),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                            dlg.create().show();
                        }
                    };

                    AlertaSolicitudesDeIngreso alerta = new AlertaSolicitudesDeIngreso(
                            ActividadPartidasInfoCentro.this, resultado, delegado);
                    alerta.show();

                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            ActividadPartidasInfoCentro.this.getString(R.string.noHayPeticiones), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        ActividadPartidasInfoCentro.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Accepts one request by id. On success the match is reloaded from the server so the new
     * player appears.
     */
    private class CargarAceptarSolicitudIngresoEnPartida extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;
        @Override
        protected Boolean doInBackground(Integer... params)
        {
            Boolean resultado = null;

            try
            {
                resultado = ServicioPartidas.AceptarSolicitudIngresoEnPartida(params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            // A false reply is treated as a failure, the same as a thrown error.
            if(resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasSolicitudAceptadaCorrectamente), "");
                // RECARGAMOS LA INFORMACIÓN DESDE EL SERVIDOR
                progressDialog.show();
                int idPartida = informacionPistaPartida.GetId();
                int idCentro = informacionPistaPartida.GetIdCentro();
                int idDeporte = informacionPistaPartida.GetIdDeporte();
                int idRecurso = informacionPistaPartida.GetIdRecurso();
                String fecha = informacionPistaPartida.StrGetFecha();
                String horaInicio = informacionPistaPartida.StrGetHoraInicio();
                String horaFin = informacionPistaPartida.StrGetHoraFin();
                // The reload passes the match's centre, sport, resource, date and hours along with
                // its id.
                RegistroListadoPartida partida = new RegistroListadoPartida(idPartida, idCentro, idDeporte, 0, idRecurso, fecha, horaInicio, horaFin);
                new CargarInformacionPistaPartida().execute(partida);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoSolicitudIngresoNoEnviada), "");
            }
        }
    }

    /**
     * Asks for entry to the match for the team in params[0]. Success and failure each get a fixed
     * message.
     */
    private class CargarSolicitarIngresarEnPartida extends AsyncTask<String, Void, Boolean>
    {
        private int error = 1;
        @Override
        protected Boolean doInBackground(String... params)
        {
            Boolean resultado = null;

            try
            {
                resultado = ServicioPartidas.SolicitarIngresarEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            if(resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoSolicitudIngresoNoEnviada), "");
            }
        }
    }

    /**
     * Prices a promo code against the booking and adds it when it can be used. The equivalent
     * concept from the reply is added and the summary redrawn without prompts.
     */
    private class CargarObtenerInformacionAplicacionCodigoPromocion extends AsyncTask<String, Void, RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida>
    {
        private int error = 1;
        @Override
        protected RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida doInBackground(String... params)
        {
            RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida resultado = null;
            double importeReserva = 0;
            double importeLuz = 0;
            try
            {
                // The last "reserva" and the last "luz" concept amounts are sent; a missing one
                // stays 0. For example, concepts reserva 20 and luz 4 send 20 and 4.
                for(int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++)
                {
                    ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
                    if(conceptoPago.getTipo().equalsIgnoreCase("reserva"))
                    {
                        importeReserva = conceptoPago.getImporte();
                    }
                    else if(conceptoPago.getTipo().equalsIgnoreCase("luz"))
                    {
                        importeLuz = conceptoPago.getImporte();
                    }
                }
                resultado = ServicioPartidas.ObtenerInformacionAplicacionCodigoPromocion(params[0], informacionPistaPartida.GetIdRecurso(), 0, informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), importeReserva, importeLuz, ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionCodigoPromocionAPartida resultado)
        {
            progressDialog.dismiss();

            if(resultado != null)
            {
                // Blocks applying the same product id twice, checked against the concept ids.
                if(!verificarQueElBonoYaSeHaUsado(resultado.getProducto_Id()))
                {
                    if (resultado.isUtilizable())
                    {
                        informacionPistaPartida.GetConceptos().add(resultado.getConceptoEquivalente());
                        actualizarInfoPartida(false);
                        // Verificamos si estamos en el estado de reservar la partida y terminar la reserva
                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    }
                    else
                    {
                        Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoCodigoNoUsable), getString(R.string.textoNoUtilizable));
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoCodigoUsado), getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * First step of the promo code flow: it checks availability for the slot and, if the code is
     * available, starts the pricing task with the same code.
     */
    private class CargarConsultarCodigoPromocionDisponible extends AsyncTask<String, Void, Boolean>
    {
        private int error = 1;
        private String codigo = "";
        @Override
        protected Boolean doInBackground(String... params)
        {
            Boolean resultado = null;

            try
            {
                // The code is kept in a field because onPostExecute receives only the Boolean and
                // has to pass the code on.
                codigo = params[0];

                resultado = ServicioPartidas.ConsultarCodigoPromocionDisponible(codigo, informacionPistaPartida.GetIdRecurso(), 0, informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            if(resultado != null)
            {
                if(resultado)
                {
                    progressDialog.show();
                    new CargarObtenerInformacionAplicacionCodigoPromocion().execute(codigo);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, "", getString(R.string.textoNoSePuedeUsarCodigo));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Pairs a payment method string with a bonus id.
     */
    private class FormaPagoConBono
    {
        private String formaPago;
        private int idBono;

        FormaPagoConBono(String _formaPago, int _idBono)
        {
            formaPago = _formaPago;
            idBono = _idBono;
        }

        int getIdBono()
        {
            return idBono;
        }

        String getFormaPago()
        {
            return formaPago;
        }
    }

    /**
     * Bonus version of the promo pricing task, with the same booking and light amounts and the
     * same checks before the equivalent concept is added.
     */
    private class CargarObtenerInformacionAplicacionBonoAPartida extends AsyncTask<Integer, Void, RespuestaObtenerInformacionAplicacionBonoAPartida>
    {
        private int error = 1;
        @Override
        protected RespuestaObtenerInformacionAplicacionBonoAPartida doInBackground(Integer... params)
        {
            RespuestaObtenerInformacionAplicacionBonoAPartida resultado = null;
            double importeReserva = 0;
            double importeLuz = 0;

            try
            {
                // As in the promo task, the last "reserva" and the last "luz" amounts are used, or
                // 0 when absent.
                for(int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++)
                {
                    ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
                    if(conceptoPago.getTipo().equalsIgnoreCase("reserva"))
                    {
                        importeReserva = conceptoPago.getImporte();
                    }
                    else if(conceptoPago.getTipo().equalsIgnoreCase("luz"))
                    {
                        importeLuz = conceptoPago.getImporte();
                    }
                }

                resultado = ServicioPartidas.ObtenerInformacionAplicacionBonoAPartida(params[0], informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), importeReserva, importeLuz, ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAPartida resultado)
        {
            progressDialog.dismiss();

            if(resultado != null)
            {
                if(!verificarQueElBonoYaSeHaUsado(resultado.getProducto_Id()))
                {
                    if (resultado.isUtilizable())
                    {
                        informacionPistaPartida.GetConceptos().add(resultado.getConceptoEquivalente());
                        actualizarInfoPartida(false);
                        // Verificamos si estamos en el estado de reservar la partida y terminar la reserva
                        verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
                    }
                    else
                    {
                        Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoNoUtilizable), getString(R.string.textoNoUtilizable));
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoUsado), getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }


        }

    }

    /**
     * Builds a share text asking for a substitute and opens the system share sheet. The text holds
     * the server's description, the player's name and level, a fixed phrase and the link.
     */
    private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida>
    {
        private JugadorPartida jugador;
        private int error = 1;
        @Override
        protected InformacionDifusionPartida doInBackground(JugadorPartida... params)
        {
            InformacionDifusionPartida respuesta = null;

            try
            {
                // The player is kept in a field because onPostExecute receives only the server
                // reply.
                jugador = params[0];
                respuesta = ServicioPartidas.ObtenerInformacionParaDifundirEnlaceSustituto(jugador.GetId(),informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida respuesta)
        {
            progressDialog.dismiss();

            if(respuesta != null)
            {
                // The description is followed by a blank line before the player line.
                String mensaje = respuesta.getDescripcion() + "\n\n";

                mensaje += "\uD83D\uDD01 " + jugador.GetNombre();
                if (!jugador.GetNivel().isEmpty()) {
                    mensaje += " (" + jugador.GetNivel() + ")";
                }
                mensaje += " " + getString(R.string.textoUsuarioPideSerSustituido) + "\n";

                // mpall is 1 when Config.GetEsGenerica is true and 0 otherwise.
                mensaje += "\n" + respuesta.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Share text listing every slot of both teams, with a blank line between the teams. A filled
     * slot shows a marker, the name and, if present, the level; an empty name or the text "null"
     * counts as free.
     */
    private class CargarObtenerInformacionParaDifundirPartida extends AsyncTask<Void, Void, InformacionDifusionPartida>
    {
        private int error = 1;
        @Override
        protected InformacionDifusionPartida doInBackground(Void... params)
        {
            InformacionDifusionPartida respuesta = null;

            try
            {
                respuesta = ServicioPartidas.ObtenerInformacionParaDifundirPartida(informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida respuesta)
        {
            progressDialog.dismiss();

            if(respuesta != null)
            {
                String mensaje = respuesta.getDescripcion() + "\n\n";
                // EQUIPO A
                for(int i = 0; i < informacionPistaPartida.GetJugadoresEquipoA().length; i++)
                {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoA()[i];
                    // Example for a two-a-side match with one free place: three named lines and
                    // one free line.
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null"))
                    {
                        mensaje += "\uD83D\uDFE2 " + jugador.GetNombre();
                        if(!jugador.GetNivel().isEmpty())
                        {
                            mensaje += " (" + jugador.GetNivel() + ")";
                        }
                        mensaje += "\n";
                    }
                    else
                    {
                        mensaje += "\u26AA " + getString(R.string.partidasTextoLibre) + "\n";
                    }
                }
                mensaje += "\n";
                // EQUIPO B
                for(int i = 0; i < informacionPistaPartida.GetJugadoresEquipoB().length; i++)
                {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoB()[i];
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null"))
                    {
                        mensaje += "\uD83D\uDFE2 " + jugador.GetNombre();
                        if(!jugador.GetNivel().isEmpty())
                        {
                            mensaje += " (" + jugador.GetNivel() + ")";
                        }
                        mensaje += "\n";
                    }
                    else
                    {
                        mensaje += "\u26AA " + getString(R.string.partidasTextoLibre) + "\n";
                    }
                }

                // The link ends with the same mpall flag as the substitute text.
                mensaje += "\n" + respuesta.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Keeps the maximum level's id-or-value in informacionPistaPartida in step with the spinner,
     * and refreshes the update button.
     */
    private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            // The position indexes nivelesDisponibleActuales, which backs the spinner's adapter,
            // so both must list levels in the same order.
            if(pos > -1)
            {
                informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(pos).GetIdOValor());
            }
            else
            {
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
            }
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    /**
     * Minimum-level version of nivelesHstOnItemSelectedListener, updating the id-or-value of the
     * minimum.
     */
    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            if(pos > -1)
            {
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(pos).GetIdOValor());
            }
            else
            {
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
            }
            mostrarOcultarBotonActualizarAmbitoPartida();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    /**
     * Leaves the waiting list using the match's centre, resource, sport, hours and date.
     */
    private class CargarDesapuntarseAListaDeEsperaDePartida extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params)
        {

            Boolean resultado = null;

            try
            {
                int idPartida = params[0];
                resultado = ServicioPartidas.DesapuntarseAListaDeEsperaDePartida(idPartida, informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion ex)
            {
                error = ex.getError();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            if (resultado != null)
            {
                if (resultado)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.EventosTextoDesapuntadoCorrectamente), "");

                    // Only the local flag changes, and the share menu reads it to offer joining
                    // again.
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(false);
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Searches users outside the circle (second argument false), up to 300, by the given text,
     * then redraws the active tab.
     */
    private class CargarObtenerListadoUsuariosParaRetar2Paginado extends AsyncTask<String, Void, List<RegistroListadoAmigo>>
    {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(String... params)
        {
            try
            {
                return ServicioPartidas.ObtenerListadoUsuariosParaRetar2Paginado(informacionPistaPartida.GetIdDeporte(), false, 0, 300, params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion error)
            {
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> result)
        {
            progressDialog.dismiss();

            // A failed search keeps the previous list.
            if (result != null)
                listadoNoCirculoRetar = result;

            // The list drawn follows hasBuscadoEnNoAmigos, so the circle tab stays in view after
            // the first search that CargarListadoCirculoRetar chains.
            if (!hasBuscadoEnNoAmigos)
                cargarDatosListadosRetar(listadoCirculoRetar, false);
            else
                cargarDatosListadosRetar(listadoNoCirculoRetar, false);
        }
    }

    /**
     * Joins the waiting list with the match's centre, resource, sport, hours and date. On success
     * it sets the local flag so the menu offers leaving.
     */
    private class CargarApuntarseAListaDeEspera extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            try
            {
                return ServicioPartidas.ApuntarseAListaDeEspera(params[0], informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();

            if (result != null)
            {
                if (result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(true);
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Level loader that uses the club's level list. A level not found in that list is not added;
     * the match's own level name is stored as its id-or-value instead.
     */
    private class CargarNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivel>>
    {
        private int error = 1;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... params)
        {
            try
            {
                return ServicioClub.ObtenerListadoNiveles(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> result)
        {
            if (result != null)
            {
                nivelesDisponibleActuales = result;

                Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexos = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());

                ArrayAdapter<RegistroListadoNivel> adapterNiveles = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);
                adapterNiveles.setDropDownViewResource(R.layout.textview);

                String sexos[] = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()), Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};

                ArrayAdapter<String> adapterSexos = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, sexos);
                adapterSexos.setDropDownViewResource(R.layout.textview);

                spinnerNivelesDesde.setAdapter(adapterNiveles);
                spinnerNivelesHasta.setAdapter(adapterNiveles);
                spinnerSexos.setAdapter(adapterSexos);

                informacionPistaPartida.GetIdNivelMinimo();
                informacionPistaPartida.GetIdNivelMaximo();
                // The level names stored on the match are matched against the list by exact text.
                String nombreNivelIdeal = informacionPistaPartida.GetNivelDesde(), nombreNivelMax = informacionPistaPartida.GetNivelHasta();

                int indiceNivelDesde = -1, indiceNivelHasta = -1, indiceSexo = -1;

                for (int i = 0; indiceNivelDesde == -1 && i < result.size(); i++)
                {
                    if (nombreNivelIdeal.equals(result.get(i).GetNivel()))
                        indiceNivelDesde = i;
                }

                for (int i = 0; indiceNivelHasta == -1 && i < result.size(); i++)
                {
                    if (nombreNivelMax.equals(result.get(i).GetNivel()))
                        indiceNivelHasta = i;
                }

                // The limit of 3 matches the three gender options in sexos.
                for (int i = 0; indiceSexo == -1 && i < 3; i++)
                {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), getApplicationContext()).equals(sexos[i]))
                        indiceSexo = i;
                }

                if (indiceNivelDesde > -1)
                {
                    spinnerNivelesDesde.setSelection(indiceNivelDesde);
                    informacionPistaPartida.SetIdOValorNivelMinimo(result.get(indiceNivelDesde).GetIdOValor());
                }
                else {
                    // When the name is not in the list, the raw name becomes the minimum's
                    // id-or-value.
                    informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
                }

                if (indiceNivelHasta > -1)
                {
                    spinnerNivelesHasta.setSelection(indiceNivelHasta);
                    informacionPistaPartida.SetIdOValorNivelMaximo(result.get(indiceNivelHasta).GetIdOValor());
                }
                else {
                    informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
                }

                if (indiceSexo != -1)
                    spinnerSexos.setSelection(indiceSexo);

                viewFlipper.setDisplayedChild(0);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Cancels one player's participation. On success it tells the calling screen and the session
     * flags to refresh.
     */
    private  class AnularParticipacionEnPartida extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try
            {
                return ServicioPartidas.AnularParticipacionEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion errorInterno)
            {
                error = errorInterno.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            if (result != null)
            {
                if (result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
                    Intent intent = new Intent();
                    intent.putExtra("actualizar", false);
                    setResult(RESULT_OK, intent);

                    DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                    DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

                    // Counts the places taken before the cancellation. Example: 4 slots with 2
                    // free gives 2 taken, which is more than 1, so the match is reloaded. With 3
                    // free, only the leaving player was in the match and the activity closes.
                    if(((informacionPistaPartida.GetJugadoresEquipoA().length+informacionPistaPartida.GetJugadoresEquipoB().length)-informacionPistaPartida.GetNumeroPlazasDisponibles())>1)
                    {
                        RegistroListadoPartida registroListado = new RegistroListadoPartida(0,informacionPistaPartida.GetId(),0,"",0,0,"",false,null,null,null,"01/01/1970","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");
                        View v = new View(getApplicationContext());
                        v.setTag(registroListado);
                        buttonVerPartida_Click(v);
                    }
                    else
                    {
                        customFinishMenuInferior();
                    }
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

}
