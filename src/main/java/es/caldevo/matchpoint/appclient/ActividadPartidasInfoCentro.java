package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.AlertaCodigosPromocion;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaPerfilPlay.AlertaPerfilPlay;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.AlertasCentro.OnBotonOkSeleccionadoAlerta;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.AmbitoPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad{

	/**
	 * HABILITA EL BOTON DE ENVIAR MENSAJE SOLO SI EL TEXTO TIENE ALGO DISTINTO DE ESPACIOS
	 */
	private class CustomTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence texto, int inicio, int antes, int cantidad) {
			Button botonEnviar = (Button) ActividadPartidasInfoCentro.this.findViewById(R.id.colaborativa_buttonEnviarMensaje);
			// Text made only of spaces counts as empty. Other whitespace, such as newlines, still
			// enables the button.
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

	/**
	 * Identifier for the date picker dialog. It must not clash with other dialog ids in this
	 * activity.
	 */
	static final int DATE_PICKER_ID = 1111;
	
	private AlertaSearch alertBuscarSeccionComponentesReserva;

	//RESULTADOS
	ArrayList<ResultadoPartida> arrayResultados = new ArrayList<ResultadoPartida>();
	private AlertaOpcionesPago alertaOpcionesPago;
	private AlertaCodigosPromocion alertaCodigosPromocion;
	private AlertaPerfilPlay alertaPerfilPlay;
	private boolean cargarPeticionesIngresoAutomaticamente;
	private boolean estadoCheckBoxPoliticaContratacion;
	private FichaInformacionPistaPartida informacionPistaPartida;
	private List<RegistroListadoNivel> nivelesDisponibleActuales;
	List<RegistroListadoPosicion> posicionesActuales;
	private boolean seleccionarPosiciones;
	private String posicionSeleccionada = "";
	private int idCuadro = 0;
	private int idModalidad = 0;
	private int idJugadorSolicitante;
	private String equipoSeleccionado = "ns";
	private AmbitoPartida ambitoPartida = new AmbitoPartida();
	private List<RegistroListadoAmigo> listadoNoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
	private List<RegistroListadoAmigo> listadoCirculoRetar = new ArrayList<RegistroListadoAmigo>();
	private List<Integer> arrayIdsAmigosRetar = new ArrayList<Integer>();	
	private List<RegistroListadoAmigo> arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();
	private boolean hasBuscadoEnNoAmigos = false;
	/**
	 * LA SIGUIENTE FUNCION ES NECESARIA PARA ACTUALIZAR EL INTENT QUE SE PASO AL ACTIVITY
	 * PERO ESTA YA CREADO.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	  super.onNewIntent(intent);
	  // Replacing the stored intent lets onResume read the extras of the newest push instead of
	  // the ones that first created the activity.
	  setIntent(intent);
	}
	
	
	
	@Override
	public void onResume(){
		super.onResume();

		
		// With no selected client, the screen warns the user and closes. onCreate skips all
		// loading in this case and relies on this check.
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

                String messagetype = "";
                if(intent.hasExtra("messagetype"))
                {
                    messagetype = intent.getStringExtra("messagetype");
                }

                // Three push types open the match detail. Only a join-request push also opens the
                // pending requests once the data loads.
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
                        // A non-numeric "idPartida" finishes the activity, but execution still
                        // falls through and opens the match with id 0.
                        customFinishMenuInferior();
                    }
                    // Only the second constructor argument is taken from the notification; every
                    // other field is a fixed placeholder. If "idPartida" is missing, the match id
                    // stays 0.
                    RegistroListadoPartida partida = new RegistroListadoPartida(0,idPartida,0,"",0,0,"",false,null,null,null,"","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");

                    // The tag of a throwaway View carries the match, so the same click handler
                    // used by the list can be reused here.
                    View vi=new View(getApplicationContext());
                    vi.setTag(partida);

                    buttonVerPartida_Click(vi);
                }
                else if(messagetype.equals("notificacionchatpartida") && informacionPistaPartida != null)
                {
                    int idPartida = 0;
                    String mensaje = "";
                    if(intent.hasExtra("messagecontent"))
                    {
                        idPartida = intent.getIntExtra("messagecontent", 0);
                        // When the chat page (child 5) is not on screen, the push only shows its
                        // text as an alert. The full reload runs only when child 5 is already
                        // showing.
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
                                // The id of the last message stored in the file is the starting
                                // point, so only messages after it are requested. An empty file
                                // requests from 0, which means all messages.
                                List<RegistroListadoMensajesGrupoColaborativo> arrayRegistros = obtenerMensajesFromFile();

                                //SE RECUPERAN LOS ULTIMOS MENSAJES NUEVOS
                                new CargarListadoMensajesNuevos().execute(idPartida,arrayRegistros.get(arrayRegistros.size()-1).getIdMensaje());
                            }
                            else
                            {
                                new CargarListadoMensajesNuevos().execute(idPartida,0);
                            }

                        }

                    }

                    // The extras are removed so that a later onResume with the same intent does
                    // not handle this push again.
                    getIntent().removeExtra("mensaje");
                    getIntent().removeExtra("messagecontent");
                    getIntent().removeExtra("messagetype");
                }

				
			}

		    // The session flag refreshes the match after changes made in other screens. It only
		    // runs if this screen already has a match loaded.
		    if(DatosSesionEstadosParaActualizar.getActualizarInfoPartida()
                    && informacionPistaPartida != null)
            {
                RegistroListadoPartida partida = new RegistroListadoPartida(informacionPistaPartida.GetId(),0,0,0,0,informacionPistaPartida.StrGetFecha(),"00:00","00:00");
                new CargarInformacionPistaPartida().execute(partida);
            }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before setContentView so that the views are inflated with it.
		// viewFlipper is assigned before super.onCreate, which may already use it.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_partidas_info_centro);
		viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);
		super.onCreate(savedInstanceState);
		
		// The send button starts following the text from now on. Its state before the first edit
		// is whatever the layout sets.
		EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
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

			// "partidaFromNotificaciones" is checked on its own, outside the exclusive chain
			// below. An intent that also carries one of those keys starts two loads.
			if(intent.hasExtra("partidaFromNotificaciones"))
			{
			    progressDialog.show();

			    RegistroListadoPartida partidaFromNotificaciones = (RegistroListadoPartida)getIntent().getExtras().getSerializable("partidaFromNotificaciones");

                new CargarInformacionPistaPartida().execute(partidaFromNotificaciones);
            }

			// Push intents carrying "messagetype" are handled in onResume. Here "idPartida" is
			// read as a serialized match, while in onResume it is a numeric string, so this branch
			// must not run for pushes.
			if(!intent.hasExtra("messagetype"))
			{

            if(intent.hasExtra("idPartida"))
			{
				progressDialog.show();

				RegistroListadoPartida partida = (RegistroListadoPartida)getIntent().getExtras().getSerializable("idPartida");
				new CargarInformacionPistaPartida().execute(partida);
			}
			else
				if(intent.hasExtra("partidaNueva"))
				{
					idCuadro = getIntent().getExtras().getInt("idCuadro");					
	
					progressDialog.show();
	
					RegistroListadoPartida partida = (RegistroListadoPartida)getIntent().getExtras().getSerializable("partidaNueva");
					new CargarInformacionPistaPartidaNueva().execute(partida);
				}	
				else
					if(intent.hasExtra("Partida"))
					{						
						if(intent.hasExtra("idJugadorSolicitante"))
						{
							Log.i("+++++++", "++++++++++++++++*****++++");
							idJugadorSolicitante = getIntent().getExtras().getInt("idJugadorSolicitante");
						}
						progressDialog.show();
						RegistroPartidaHome partidaHome = (RegistroPartidaHome)getIntent().getExtras().getSerializable("Partida");
						// The home record only supplies the id and the date. The times are fixed
						// at "00:00".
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
	
	
	public void MenuItemClick(View vista)
	{
		// Each menu view's tag holds its page index as text. Clicking an item that is already
		// selected does nothing.
		int estado = Integer.parseInt(vista.getTag().toString());
		
		if (!vista.isSelected())
		{
			seleccionarMenuItem(estado, R.id.partidas_linearLayoutMenuPartidasInfoCenro);
			switch (estado) {
			// Index 0 is the info page, 1 the chat and 2 the observations. Both 1 and 2 need
			// informacionPistaPartida to be loaded.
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
				new CargarObtenerObservacionesPartida().execute(informacionPistaPartida.GetId());
				break;
			default:
				break;
			}
		}
	}
	
	
	public void buttonEliminarConcepto_Click(View vista)
	{
		// The tag is the concept's index in GetConceptos(), so the tags of the rows must match the
		// current order of that list.
		int position = (Integer)vista.getTag();
		
		 ConceptoPago concepto = (ConceptoPago) informacionPistaPartida.GetConceptos().get(position);
		 // Removing the concept with id -1000 while the balance is 0 puts its amount back into the
		 // balance before the list shrinks.
		 if(concepto.getId() == -1000 && informacionPistaPartida.GetSaldo() == 0)
		 {
			 informacionPistaPartida.setSaldo(concepto.getImporte());
		 }
		informacionPistaPartida.GetConceptos().remove(position);
		
		actualizarInfoPartida(false);
		verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
	}
	
    public void buttonVerPartidaCreada_Click(View vista)
    {
    	int idPartida = (Integer)vista.getTag();
    	// Same placeholder record as for push openings, but with a fixed date string in place of
    	// an empty one.
    	RegistroListadoPartida partida = new RegistroListadoPartida(0,idPartida,0,"",0,0,"",false,null,null,null,"01/01/1970","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");

		View vi=new View(getApplicationContext());
		vi.setTag(partida);
		
		buttonVerPartida_Click(vi);
    }
    
    
    
    public void irALasCondicionesDeContratacion_Click(View vista)
	{
		try
		{
			// Any failure, such as a bad or empty URL or no app able to open it, is swallowed and
			// the click does nothing.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
			startActivity(browserIntent);
		}
		catch (Exception e)
		{}
	}

	
	public void buttonPartidaShare_Click(View vista)
	{
	    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
	    builder.setTitle(getString(R.string.partidasTextoOpciones));
	    
	    final List<String> arrayOpciones = new ArrayList<String>();
	    
	    
	    // Share and resend are only offered for a match that already has an id other than 0.
	    if(informacionPistaPartida.GetId() != 0)
	        arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));

        if(informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
	    
	    if(informacionPistaPartida.GetPuedeRetar())
	    	arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonRetar)));
		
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


        // Cancel is always the last option, so the list is never empty.
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));

	    
	    builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	        	   // The chosen option is matched by its displayed text, so each label must be
	        	   // unique and built the same way it was added: capitalized, except Cancel.
	        	   String item = arrayOpciones.get(which);
	        	   if(item.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida))))
                   {
                       AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                       builder.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));

                       // The switch below relies on this order: 0 contacts, 1 other contacts, 2
                       // groups, 3 chats. Cancel at 4 falls into the default branch.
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
                        new CargarObtenerInformacionParaDifundirPartida().execute();
                    }
                    else
		        	   if(item.equals(Utils.capitalize(getString(R.string.partidasBotonRetar))))
                       {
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
		        			    // If the session asks for it, the user must confirm the alert
		        			    // before being added to the waiting list. Otherwise the request
		        			    // goes out at once.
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

}
