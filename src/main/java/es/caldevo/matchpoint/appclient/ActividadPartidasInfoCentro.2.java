package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.AlertaCodigosPromocion;
import es.caldevo.matchpoint.library.AlertaCodigosPromocion.OnCodigoSeleccinoado;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.AlertaPerfilPlay.AlertaPerfilPlay;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Match screen for a centre booking: fills player slots, handles joining, leaving, finding a
 * substitute and choosing a payment method, each by starting a background task behind the shared
 * progress dialog.
 */
public class ActividadPartidasInfoCentro extends Actividad {

	//VARIABLES================================================
	private int idJugadorSolicitante;
	/**
	 * Kept as fields so Volver can hide any of these dialogs still open when the user goes back.
	 */
	private AlertaOpcionesPago alertaOpcionesPago;
	private boolean seleccionarPosiciones;
	/**
	 * Team of the slot last tapped in buttonApuntarse_Click; sent when asking for entry. Stays
	 * "ns" until a slot with a team is tapped, and keeps the old value if reading the tag fails.
	 */
	private String equipoSeleccionado="ns";
	/**
	 * Remembered between openings of the payment dialog so the checkbox state is restored each
	 * time.
	 */
	private boolean estadoCheckBoxPoliticaContratacion;
	private AlertaSearch alertBuscarSeccionComponentesReserva;
	private AlertaCodigosPromocion alertaCodigosPromocion;
	private AlertaPerfilPlay alertaPerfilPlay;
	private FichaInformacionPistaPartida informacionPistaPartida;

	/**
	 * Fills one player slot. Every view is reset to hidden first, so a slot reused for a different
	 * player never keeps visibility from the last one. An id above 0 means a real player; 0 or
	 * less means an empty seat.
	 */
	private void CargarDatosJugador(JugadorPartida jugador, ImageView imagenJugador,TextView textoNombre, TextView textoNivel, LinearLayout layoutJugador, Button botonDetalle, Button botonOpciones,ImageView iconoOpciones, RelativeLayout layoutNivel,String simbolo,ImageView iconoCerrado,RelativeLayout layoutPosicion, TextView textoPosicion){
		//POSICION
		if(jugador.GetPosicion().trim().equalsIgnoreCase("")){
			layoutPosicion.setVisibility(View.GONE);
		}else {
			layoutPosicion.setVisibility(View.VISIBLE);
			textoPosicion.setText(jugador.GetPosicion());
		}
		//
		botonOpciones.setTag(jugador.GetId());
		// The detail button carries the whole player so buttonApuntarse_Click can read its team
		// and whether entry must be requested.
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

			// Only the first word of the name is shown; "Ana Ruiz" shows "Ana". A one-word name is
			// shown whole.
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
				// When this screen was opened for a substitute request the options are hidden, so
				// the substitute cannot cancel or pass on other players' places.
				if(idJugadorSolicitante==0){
					botonOpciones.setVisibility(View.VISIBLE);
					// Replaces the id tag set above with the player object, which
					// buttonAnular_Click casts back to JugadorPartida.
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

			// An empty seat offers the join button if the user may join directly or may only ask
			// for entry; otherwise the seat is marked as closed.
			if(jugador.GetPuedeApuntarse() || jugador.GetPuedeSolicitarIngreso())
			{	
				botonDetalle.setVisibility(View.VISIBLE);
				iconoOpciones.setVisibility(View.GONE);
			}
			else
			{
				botonDetalle.setVisibility(View.GONE);
				iconoOpciones.setVisibility(View.GONE);
				iconoCerrado.setImageResource(R.drawable.icono_cerrar_blanco);
				// Tints the closed icon red at about 60% opacity (alpha 0x99).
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
				// Profile options open only outside substitute mode and only for another player;
				// tapping one's own picture does nothing.
				@Override
				public void onClick(View vista)
				{
					//compruebo que no sea un sustituto
					if(idJugadorSolicitante==0) {
						if (jugador.GetIdCliente() != DatosSesion.GetIdClienteSeleccionado()) {
							//Abrimos el perfil de play del jugador si el jugador no es el usuario logueado
							AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
							alert.setTitle(getString(R.string.partidasTextoOpciones));

							alert.setPositiveButton(getString(R.string.PlayTextoPerfilPlay), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The object is built just for its side effect of showing the
									// profile; the field only keeps a reference.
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
		// The tag may be missing or of another type; the cast then fails and jugador stays null,
		// which leads to the scope check or the plain join flow below.
		JugadorPartida jugador=null;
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
					// Both choices set this flag before reloading, so the reload that follows goes
					// on to picking a position.
					seleccionarPosiciones=true;
					progressDialog.show();
					new CargarActualizarAmbitoPartida().execute();
				}
			});
			alert.setNegativeButton(getString(R.string.partidasTextoDescartarYContinuar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					seleccionarPosiciones=true;
					progressDialog.show();
					// Rebuilds a listing record from the loaded match so the match can be reloaded
					// from the server, dropping unsaved scope edits.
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
		// The tag is the player object set in CargarDatosJugador; clicks only reach here when the
		// options button is visible, which is when that tag was set.
		final JugadorPartida jugador = (JugadorPartida) vista.getTag();

		AlertDialog.Builder alertOpciones = Utils.ObtenerAlertDialogConTheme(this);
		alertOpciones.setTitle(getString(R.string.partidasTextoOpciones));
		
		// Only the options the player may use are listed, so a menu position cannot stand for a
		// fixed choice; the chosen text is compared with each label instead.
		final List<CharSequence> arrayOpciones = new ArrayList<CharSequence>();
		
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
				// The list holds Strings from getString and capitalize, so this cast holds.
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

					String[] opciones = { getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.textoOtrasOpciones), getString(R.string.circuloBotonCancelar) };
					alertOpcionesBuscarSustituto.setItems(opciones, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialogo, int posicion) 
						{
							// Positions follow the order of the opciones array above; changing
							// that order means changing these cases.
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
		// Built before the check below but used only when the payment dialog is shown.
		OpcionesDePago opciones = new OpcionesDePago(informacionPistaPartida.GetPermitePagoCentro(),informacionPistaPartida.GetPermitePagoSaldo(),informacionPistaPartida.GetSaldo(),informacionPistaPartida.GetPrecio(),informacionPistaPartida.GetPermitePagoBono(),informacionPistaPartida.GetPermitePagoTarjeta(),false, informacionPistaPartida.getHabilitadoPagoCodigoPromocion(),true,informacionPistaPartida.GetConceptos());

		// A free match, or one payable only at the centre, is joined at once with "centro" and no
		// dialog.
		if(informacionPistaPartida.GetPrecio()==0 || soloEstaLaOpcionDePagarEnElCentro()){
			progressDialog.show();
			new ApuntarseAPartida().execute("centro");
		}else{
			alertaOpcionesPago = new AlertaOpcionesPago(this,opciones,estadoCheckBoxPoliticaContratacion, new AlertaOpcionesPagoDelegate() {
				@Override
				public void onBotonSeleccion_AlertaOpcionesPago_Click(int opcionSeleccionada) {
					// Option codes come from AlertaOpcionesPago: 0 centre, 1 balance, 2 card, 3
					// voucher, 5 promotion code. Any other code does nothing here.
					if(opcionSeleccionada==0){
						progressDialog.show();
						new ApuntarseAPartida().execute("centro");
					}else if(opcionSeleccionada ==1){
						// When the balance does not cover the total it is applied as a
						// part-payment line with its full amount, the balance is set to 0, and the
						// screen is refreshed so the rest can be paid another way. Example:
						// balance 4, total 10 adds a line worth 4.
						if(informacionPistaPartida.GetSaldo()<obtenerTotal()){
							// The -1000 marks the line as the balance part-payment.
							ConceptoPago conceptoPago = new ConceptoPago("saldo",-1000,"",getString(R.string.perfilMEnuSaldo),informacionPistaPartida.GetSaldo(),false,false,1,false);
							informacionPistaPartida.GetConceptos().add(conceptoPago);
							informacionPistaPartida.setSaldo(0);
							actualizarInfoPartida(false);
							verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
						}else {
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
					estadoCheckBoxPoliticaContratacion=isChecked;
				}

				@Override
				public void onBotonCancelar_AlertaOpcionesPago_Click() {

				}
			});

			alertaOpcionesPago.show();
		}
	}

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
		progressDialog.show();
		RegistroListadoPartida partida = (RegistroListadoPartida) vista.getTag();
		//
		new CargarInformacionPistaPartida().execute(partida);
	}
	//
	//Actualizar Partida
	public void buttonActualizarPartida_Click(View vista){
		progressDialog.show();
		//Simplemente enviamos a recargar la informacion de la pista
			new CargarActualizarAmbitoPartida().execute();

	}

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
			viewFlipper.setDisplayedChild(VistaActual - 1);
		}
		// Runs after any change of view so the keyboard and open dialogs do not stay over the new
		// view.
		esconderTeclado();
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
		progressDialog.show();
		new CargarListadoCirculoRetar().execute();
	}
	//Clcick en el boton enviar =========================================================
	//
	//Enviar
	public void buttonRetar_Click(View vista) {
		esconderTeclado();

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

		progressDialog.show();

		// Asks for the 10 messages before the first one cached in the file; with nothing cached, 0
		// is sent as the message id.
		List<RegistroListadoMensajesGrupoColaborativo> mensajesCargados = obtenerMensajesFromFile();
		if (mensajesCargados.size() > 0) {
			new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), mensajesCargados.get(0).getIdMensaje(), 10);
		} else {
			new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), 0, 10);
		}
	}
}
