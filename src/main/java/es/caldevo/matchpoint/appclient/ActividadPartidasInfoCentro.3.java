package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows the game details for a club centre: group chat messages
 * and their local storage, the info panel of a game, total price calculation,
 * and the friends-challenge list.
 */
public class ActividadPartidasInfoCentro extends Actividad{

	// Ficha de la partida
	private FichaInformacionPistaPartida informacionPistaPartida;
	// Listado de posiciones
	List<RegistroListadoPosicion> posicionesActuales;	
	// Posicion seleccionada
	private String posicionSeleccionada="";	
	// Equipo seleccionado
	private String equipoSeleccionado = "ns";
	// Lista que contiene los id de los amigos a retar
	private List<Integer> arrayIdsAmigosRetar = new ArrayList<Integer>();

	// Amigos a retar seleccionados
	private List<RegistroListadoAmigo> arrayAmigosRetar = new ArrayList<RegistroListadoAmigo>();

    /**
     * Envia el mensaje escrito al chat
     */
    public void enviarMensaje_Click(View v) {

        //Obtenemos el valor del contenido
        EditText eBoxContenido = (EditText) this.findViewById(R.id.colaborativa_editTextMensajeAEnviar);

        //Mostramos el progreso y enviamos el mensaje
        progressDialog.show();
        // The progress dialog is shown before the task starts, so the task is expected to dismiss
        // it.
        new CargarEnviarMensajeAChat(eBoxContenido.getText().toString()).execute();
	}

    /**
     * Boton que sirve para pasar al chat desde la ficha del cliente
     *
     * @param view
     */
    public void buttonEnviarMensaje_Click (View view) {
        // The view's tag must hold the FichaPerfilPublico of the player; its id, image, name and
        // code are passed to the messages screen.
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

        // Each message is appended separately, so the file is reopened once per message.
        for(int i = 0; i < list.size(); i++){
            RegistroListadoMensajesGrupoColaborativo mensaje = list.get(i);
            // Fields are written in the exact order obtenerMensajesFromFile parses them: id, image
            // id, date-time, user, content, own flag, object flag.
            writeToFile(mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios()+ "-----" + mensaje.GetEsObjeto() + "/n");
        }
    }

    /**
     * Escribe los mensajes en el fichero y coloca al principio el mensaje nuevo
     *
     * @param list
     */
    private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> list){
        // Rewrites the file as new messages followed by the old ones: the old text is read first,
        // the file is truncated, then both parts are appended. Reordering these steps loses the
        // old history.
        RegistroListadoMensajesGrupoColaborativo mensaje;
        String text;

        //Obtenemos todo el texto del fichero con un string para poder borrar el fichero
        text = readFromFile();

        //Borramos el contenido del fichero
        String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdClienteSeleccionado() + ".txt";
        try {
            // Opening a PrintWriter on the path and closing it truncates the file to zero length;
            // writeToFile then appends to an empty file.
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
            // The file name combines the Config GUID, the game id and the selected client id, so
            // each game and client keeps its own chat history. The same name is built in
            // readFromFile and writeToFileMensajesAlPrincipio and must stay identical.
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
		// On any read error, including a missing file, the empty string is returned and callers
		// see no messages.
		String ret = "";
		try {

            String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdClienteSeleccionado() + ".txt";
			FileReader fileReader = new FileReader(fichero);
			BufferedReader bufReader = new BufferedReader(fileReader);
			String line;
			StringBuilder stringBuilder = new StringBuilder();
			// readLine strips line terminators, so a stored "/n" separator is the only thing that
			// keeps records apart after a read.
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
        String text = readFromFile();
        // Records are separated by the literal two characters "/n", not a newline; writers append
        // the same token, so both sides must change together. readFromFile also drops real line
        // breaks, so a message content holding a newline is joined with the next line's text.
        String [] datosMensaje = text.split("/n");

        List<RegistroListadoMensajesGrupoColaborativo> listaMensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        for (int i = 0; i < datosMensaje.length; i++){

            if(!datosMensaje[i].isEmpty()) {
                // Fields are split on "-----"; a message whose user name or content contains that
                // token shifts the later fields, and parseInt or the index access throws for that
                // record, ending the whole load.
                String[] datosParaMensaje = datosMensaje[i].split("-----");
                //Metemos todos los datos en un mensaje nuevo
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(datosParaMensaje[0]), Integer.parseInt(datosParaMensaje[1]), datosParaMensaje[2], datosParaMensaje[3], datosParaMensaje[4], (Boolean.parseBoolean(datosParaMensaje[5]) == true), (Boolean.parseBoolean(datosParaMensaje[6]) == true));

                //Añadimos el mensaje a la lista
                listaMensajes.add(mensaje);
            }

        }
        return listaMensajes;
    }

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
		// Toast spans the full width at the top of the screen using the custom layout.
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
			for (int i = 0; i < posicionesActuales.size(); i++) {
				valoresPosiciones[i] = posicionesActuales.get(i).GetPosicion();
			}

			// Montamos el dialogo
			AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			builder.setCancelable(false);
			builder.setTitle(this.getString(R.string.partidasTextoPosicion));

			builder.setItems(valoresPosiciones, new DialogInterface.OnClickListener() {
				// Rebuilds the team text here because the earlier local one belongs to the
				// enclosing method; the selected position is also kept in posicionSeleccionada for
				// later refreshes.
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
                // When levels cannot be edited the game's fixed range is shown; otherwise the
                // spinner selections. A null spinner item throws and the previous text is kept.
                if (informacionPistaPartida.GetPuedeModificarNiveles() == false){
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
			textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), this.getString(R.string.partidasTextoPrivado)));
		} else if(checkBoxSoloParaAmigos.isChecked()){
            textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), ActividadPartidasInfoCentro.this.getString(R.string.partidasTextoSoloParaAmigos)));
        }

		textViewHorarioPago.setText(String.format("%s | %s-%s", Utils.StringFechaSoloDia(informacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

		DecimalFormat df = new DecimalFormat("0.00");

		// Mostramos el boton de opciones si se permite alguna forma de pago
		if (!informacionPistaPartida.GetPermitePagoCentro() && !informacionPistaPartida.GetPermitePagoSaldo() && !informacionPistaPartida.GetPermitePagoTarjeta () && !informacionPistaPartida.GetPermitePagoBono()) {
			buttonVerOpciones.setVisibility(View.GONE);
		} else {
			buttonVerOpciones.setVisibility(View.VISIBLE);
		}

		// Ocultamos si se ha indicado
		if(informacionPistaPartida.GetMostrarPrecio()) {
			linearLayoutConceptos.setVisibility(View.VISIBLE);

            // Si se pueden insertar servicios extras y hay conceptos mostramos el boton
            if(informacionPistaPartida.getMostrarSelectorCargosExtra() && !(informacionPistaPartida.GetConceptos().isEmpty())) {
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
			Utils.DescargarImagenConVisualizacionAmpliada(imageViewPistaPago, informacionPistaPartida.GetIdImagen(), this.getApplicationContext());
		}

		// Mostramos un mensaje al crear la partida
		if(DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida() && informacionPistaPartida.GetId() == 0) {
			if(mostrarAletas)
				new AlertasCentro(DatosSesion.GetPlay_MensajeAlertaCreacionPartida(), ActividadPartidasInfoCentro.this, null);
		}

		// Mostramos un mensaje al apuntarse  a una partida
		if(DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAPartida() && informacionPistaPartida.GetId() != 0) {
			if(mostrarAletas)
				new AlertasCentro(DatosSesion.getPLAY_MensajeAlertaApuntarseAPartida(), ActividadPartidasInfoCentro.this, null);
		}
	}

    /**
     * Obtenemos el total. Dependiendo si se usan precios independientes o no, multiples cantidades o no
     * @return
     */
    private double obtenerTotal () {
        double total = 0;
        ConceptoPago conceptoPago;

        // Utilizamos este metodo para calcular el total de la reserva
        if(informacionPistaPartida.GetConceptos().size() > 0) {
            for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
                conceptoPago = informacionPistaPartida.GetConceptos().get(i);

                // Comprobamos que dependiendo de sí forcé multiples cantidades utilizamos las usos utilizadas o no
                if (conceptoPago.isPositivo()) {
                    // A positive concept adds importe times usos when usos > 0 and the price does
                    // not ignore quantity; otherwise it counts once. For example importe 4.50 with
                    // 3 usos adds 13.50, but with independent pricing adds 4.50.
                    total += conceptoPago.getImporte() * (conceptoPago.getUsosUtilizados() > 0 && !conceptoPago.isPrecioIndependienteCantidad() ? conceptoPago.getUsosUtilizados() : 1);
                } else {
                    // Negative concepts always subtract, using the absolute importe so the sign
                    // stored in the amount does not matter; importe -2 or 2 with 2 usos both
                    // subtract 4.
                    total -= Math.abs(conceptoPago.getImporte()) * (conceptoPago.getUsosUtilizados() > 0 && !conceptoPago.isPrecioIndependienteCantidad() ? conceptoPago.getUsosUtilizados() : 1);
                }
            }
            return total;
        } else {
            // With no concepts the game's own price is the total.
            return informacionPistaPartida.GetPrecio();
        }
    }

    /**
     * Se encarga de comrpobar que el bono no está cargado ya
     * @param idBono
     */
    public boolean verificarQueElBonoYaSeHaUsado (int idBono) {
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
		ConceptoPago conceptoPago;

		for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
			conceptoPago = informacionPistaPartida.GetConceptos().get(i);

			// Matches the concept type "luz" case-insensitively.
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
        builder.setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener() {
                    // Accepting the alert closes the activity; the dialog cannot be dismissed
                    // otherwise.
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

		final ListView listViewResultadosAmigos = (ListView)findViewById(R.id.partidas_listViewResultadosAmigos);

		// Cargamos el listadoAmginosRetar
		if ( listViewResultadosAmigos != null){
			// The adapter gets the shared id list so it can mark selected friends;
			// notifyDataSetChanged after each change refreshes those marks.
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
						arrayIdsAmigosRetar.add(valor.GetId());
						arrayAmigosRetar.add(valor);
					} else {
						// Cast to Integer so the object is removed, not the element at that index.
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
		// An empty result list shows the "no results" label instead.
		if (arrayDatos.size() > 0) {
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
			relativeLayoutBotonSeguir.setVisibility(View.VISIBLE);
			textViewNoHasSeleccionadoNadie.setVisibility(View.GONE);
		} else {
			relativeLayoutBotonSeguir.setVisibility(View.GONE);
			textViewNoHasSeleccionadoNadie.setVisibility(View.VISIBLE);
		}
	}
	
}
