package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.ListadoHilosMensajes;
import es.caldevo.matchpoint.library.ListadoMensajes;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoMensajesEnviados;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Mensajería privada del cliente: conversaciones (un hilo por persona, más el hilo de mensajes del
 * sistema), el hilo abierto con su caja para escribir, y los mensajes recibidos y enviados con su
 * ficha y la respuesta.
 * Páginas del viewFlipper: 0 conversaciones, 1 hilo, 2 recibidos, 3 enviados, 4 ficha de un
 * mensaje, 5 respuesta.
 * Extras: "IdCliente" (abre el hilo con esa persona; "IdImagen", "Nombre" y "Codigo" pintan su
 * cabecera) o una notificación "messagetype"="nuevomensaje" con el remitente en "messagecontent".
 * Se declara singleTop: una notificación con la pantalla ya abierta llega por onNewIntent.
 */
public class ActividadMensajes extends Actividad {

	/**
	 * These must follow the order of the children of mensajes_viewFlipperContenido in the layout.
	 */
	private static final int PAGINA_HILOS = 0;
	private static final int PAGINA_HILO = 1;
	private static final int PAGINA_RECIBIDOS = 2;
	private static final int PAGINA_ENVIADOS = 3;
	private static final int PAGINA_MENSAJE = 4;
	private static final int PAGINA_RESPUESTA = 5;

	/** Tipo del hilo de los mensajes del sistema (los hilos de personas son "cliente"). */
	private static final String TIPO_HILO_SISTEMA = "sistema";

	/** Persona del hilo abierto (0 con el hilo del sistema). */
	private int idClienteHilo = 0;
	/**
	 * Tells onResume whether the conversation list has ever loaded.
	 */
	private boolean hilosCargados = false;
	/** Página (recibidos o enviados) desde la que se abrió la ficha del mensaje. */
	private int paginaOrigenMensaje = PAGINA_RECIBIDOS;
	/**
	 * Set only by CargarMensaje. It is read by the reply buttons on pages 4 and 5.
	 */
	private FichaMensaje mensajeAbierto;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, onResume would keep reading the intent the activity was first started
		// with. A notification that arrives while the screen is already open would then never open
		// its thread, because onResume runs after onNewIntent and reads getIntent().
		setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_mensajes);

		viewFlipper = (ViewFlipper) findViewById(R.id.mensajes_viewFlipperContenido);
		super.onCreate(savedInstanceState);

		// The screen always starts on the conversations page with the first tab selected. onResume
		// then decides whether to open a thread.
		viewFlipper.setDisplayedChild(PAGINA_HILOS);
		seleccionarMenuItem(0, R.id.mensajes_linearLayoutMenu);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sin cliente no hay mensajes: se avisa y se cierra, como en el resto de pantallas del
		// cliente.
		if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
			Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
			customFinishMenuInferior();
			return;
		}

		Intent intentActual = getIntent();
		int idClienteAbrir = 0;
		if (intentActual.hasExtra("IdCliente")) {
			idClienteAbrir = intentActual.getIntExtra("IdCliente", 0);
		} else if ("nuevomensaje".equals(intentActual.getStringExtra("messagetype"))) {
			// El contenido de la notificación es el id de quien escribe.
			try {
				// String.valueOf accepts the extra whether it came as a String or as a number. A
				// missing extra becomes "null", and any text that does not parse ends in the catch
				// with 0, which loads the conversation list instead of a thread.
				idClienteAbrir = Integer.parseInt(String.valueOf(intentActual.getExtras().get("messagecontent")));
			} catch (Exception e) {
				idClienteAbrir = 0;
			}
		}

		// A zero or negative id, or no id at all, shows the conversation list.
		if (idClienteAbrir > 0) {
			String nombre = intentActual.hasExtra("Nombre") ? intentActual.getStringExtra("Nombre") : "";
			String codigo = intentActual.hasExtra("Codigo") ? intentActual.getStringExtra("Codigo") : "";
			int idImagen = intentActual.getIntExtra("IdImagen", 0);
			// Ya tratados: se quitan para que otra vuelta a la pantalla no vuelva a abrir el hilo.
			intentActual.removeExtra("IdCliente");
			intentActual.removeExtra("Nombre");
			intentActual.removeExtra("Codigo");
			intentActual.removeExtra("IdImagen");
			intentActual.removeExtra("messagetype");
			intentActual.removeExtra("messagecontent");
			intentActual.removeExtra("mensaje");

			abrirHilo(new RegistroListadoAmigo(idClienteAbrir, nombre, idImagen, "", "cliente"), codigo);
		} else if (!hilosCargados) {
			progressDialog.show();
			new CargarHilosMensajes().execute();
		}
	}

	/**
	 * Cambia de pestaña (la etiqueta de la vista es su índice: 0 conversaciones, 1 recibidos, 2
	 * enviados).
	 */
	public void MenuItemClick(View view) {
		// Tab indexes do not match page numbers: tab 1 shows page 2 and tab 2 shows page 3. A tag
		// that is not a number throws NumberFormatException.
		int seleccionado = Integer.parseInt(view.getTag().toString());

		// Tapping the tab that is already selected does nothing, so it does not reload the list.
		if (!view.isSelected()) {
			seleccionarMenuItem(seleccionado, R.id.mensajes_linearLayoutMenu);
			progressDialog.show();
			switch (seleccionado) {
				case 0:
					new CargarHilosMensajes().execute();
					break;
				case 1:
					new CargarListadoMensajes().execute();
					break;
				case 2:
					new CargarListadoMensajesEnviados().execute();
					break;
			}
		}
	}

	@Override
	public void Volver() {
		// On the conversation, received and sent pages, going back closes the screen.
		int paginaActual = viewFlipper.getDisplayedChild();

		if (paginaActual == PAGINA_HILO) {
			// Vuelta a las conversaciones, recargadas para que la fecha del último mensaje esté
			// al día.
			seleccionarMenuItem(0, R.id.mensajes_linearLayoutMenu);
			progressDialog.show();
			new CargarHilosMensajes().execute();
		} else if (paginaActual == PAGINA_MENSAJE) {
			// Returns to the received or sent list the message was opened from.
			viewFlipper.setDisplayedChild(paginaOrigenMensaje);
		} else if (paginaActual == PAGINA_RESPUESTA) {
			viewFlipper.setDisplayedChild(PAGINA_MENSAJE);
		} else {
			customFinishMenuInferior();
		}
	}

	/**
	 * Abre el hilo con una persona, o el de los mensajes del sistema si es de ese tipo.
	 */
	private void abrirHilo(RegistroListadoAmigo hilo, String codigo) {
		TextView textViewNombre = (TextView) findViewById(R.id.mensajes_textViewNombreHiloActual);
		TextView textViewCodigo = (TextView) findViewById(R.id.mensajes_textViewCodigoHiloActual);
		CircleImageView imageViewHilo = (CircleImageView) findViewById(R.id.mensajes_imageViewImagenHiloActual);
		LinearLayout linearLayoutEscribir = (LinearLayout) findViewById(R.id.mensajes_linearLayoutEscribirMensaje);

		textViewNombre.setText(hilo.GetNombre());
		textViewCodigo.setText(codigo);
		// With no code the line is hidden, as when the thread is opened from the conversation
		// list.
		textViewCodigo.setVisibility(codigo.isEmpty() ? View.GONE : View.VISIBLE);
		Utils.DescargarImagenUsuario(hilo.GetNombre(), imageViewHilo, hilo.GetIdImagen(), this);

		progressDialog.show();
		// Compared without case, so "Sistema" or "SISTEMA" from the server also counts as the
		// system thread.
		if (hilo.getTipo().equalsIgnoreCase(TIPO_HILO_SISTEMA)) {
			// Al sistema no se le escribe.
			idClienteHilo = 0;
			linearLayoutEscribir.setVisibility(View.GONE);
			new CargarHiloMensajesSistema().execute();
		} else {
			// enviarMensaje_Click reads this field when the button is pressed, so a message always
			// goes to the thread opened last.
			idClienteHilo = hilo.GetId();
			linearLayoutEscribir.setVisibility(View.VISIBLE);
			new CargarHiloMensajes().execute(idClienteHilo);
		}
	}

	/**
	 * Envía lo escrito al hilo abierto.
	 */
	public void enviarMensaje_Click(View view) {
		EditText editTextMensaje = (EditText) findViewById(R.id.mensajes_editTextMensajeAEnviar);
		progressDialog.show();
		new CargarEscribirEnHiloMensajes(idClienteHilo, editTextMensaje.getText().toString()).execute();
	}

	/**
	 * Opciones de moderación de un hilo con una persona (la etiqueta de la vista es su
	 * RegistroListadoAmigo): bloquearla o denunciarla.
	 */
	public void buttonOpcionesModeracion_Click(View view) {
		final RegistroListadoAmigo hilo = (RegistroListadoAmigo) view.getTag();

		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setTitle(getString(R.string.partidasTextoOpciones));
		builder.setItems(new CharSequence[] { getString(R.string.textoBloquear), getString(R.string.textoReportar) },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int opcion) {
						if (opcion == 0) {
							progressDialog.show();
							new CargarBloquearUsuario(hilo.GetId()).execute();
						} else {
							// El motivo elegido se envía como comentario de la denuncia.
							final CharSequence[] arrayOpcionesDenuncia = {
									getString(R.string.textoFotoInapropiada),
									getString(R.string.textoContenidoOdio),
									getString(R.string.textoContenidoRepetitivo),
									getString(R.string.textoViolencia),
									getString(R.string.textoComportamientoAbusivo),
									getString(R.string.textoAcosoBullying),
									getString(R.string.textoVentasPromociones),
									getString(R.string.textoContenidoPotencialmenteInfractor)
							};
							AlertDialog.Builder builderDenuncia = Utils.ObtenerAlertDialogConTheme(ActividadMensajes.this);
							builderDenuncia.setTitle(getString(R.string.partidasTextoOpciones));
							builderDenuncia.setItems(arrayOpcionesDenuncia, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int motivo) {
									progressDialog.show();
									// The report carries the reason's label in the app's current
									// language, as returned by getString, not a fixed code.
									new CargarDenunciarUsuario((String) arrayOpcionesDenuncia[motivo], hilo.GetId()).execute();
								}
							});
							builderDenuncia.create().show();
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Tarjeta de partida de un mensaje del hilo (una partida compartida con el cliente): se abre la
	 * partida. El tag es el mensaje en JSON.
	 */
	public void buttonVerPartidaChat_Click(View view) {
		JSONObject mensaje = (JSONObject) view.getTag();
		try {
			JSONObject payLoad = mensaje.getJSONObject("PayLoad");
			// IdPartida is used when the payload has it, otherwise Id. If neither key is present,
			// the JSONException path shows the generic error.
			int idPartida = payLoad.has("IdPartida") ? payLoad.getInt("IdPartida") : payLoad.getInt("Id");

			// Only idPartida is taken from the message; every other field of the record is a fixed
			// value.
			RegistroListadoPartida partida = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
			Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
			intent.putExtra("PartidaGrupo", partida);
			startActivity(intent);
		} catch (JSONException e) {
			Utils.MostrarAlertaError(this, getString(R.string.textoErrorDesconocido), "");
		}
	}

	/**
	 * Tarjeta de un mensaje del hilo: comparte fuera de la aplicación el texto que lleva en el tag.
	 */
	public void buttonCompartirPartidaChat_Click(View view) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, (String) view.getTag());
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	/**
	 * Tarjeta de un mensaje del hilo: reenvía la partida o la petición de sustitución a otro
	 * contacto. El tag es el mensaje en JSON.
	 */
	public void buttonReenviarPartidaChat_Click(View view) {
		JSONObject mensaje = (JSONObject) view.getTag();
		try {
			String tipo = mensaje.getString("Tipo");
			JSONObject payLoad = mensaje.getJSONObject("PayLoad");

			Intent intent = new Intent(this, ActividadDifusion.class);
			if (tipo.equalsIgnoreCase("partida")) {
				intent.putExtra("idPartida", payLoad.getInt("Id"));
			} else if (tipo.equalsIgnoreCase("peticionsustitucionpartida")) {
				intent.putExtra("idPartida", payLoad.getInt("IdPartida"));
				intent.putExtra("idJugador", payLoad.getInt("IdJugadorSolitica"));
			} else {
				intent.putExtra("idActividad", payLoad.getInt("IdReserva"));
				intent.putExtra("idJugador", payLoad.getInt("IdUsuarioSolitica"));
			}
			intent.putExtra("tipo", "contacto");
			startActivity(intent);
		} catch (JSONException e) {
			Utils.MostrarAlertaError(this, getString(R.string.textoErrorDesconocido), "");
		}
	}

	/**
	 * Foto de quien escribe un mensaje del hilo: su perfil público. El tag es su id.
	 */
	public void buttonCargarPerfilPublicoChat_Click(View view) {
		Intent intent = new Intent(this, ActividadPerfilPublico.class);
		intent.putExtra("idCliente", (Integer) view.getTag());
		startActivity(intent);
	}

	/**
	 * Pasa de la ficha del mensaje a escribir la respuesta.
	 */
	public void buttonResponderMensaje_Click(View view) {
		EditText editTextAsunto = (EditText) findViewById(R.id.mensajes_editTextAsuntoRespuesta);
		EditText editTextContenido = (EditText) findViewById(R.id.mensajes_editTextContenidoRespuesta);
		// The subject becomes the reply prefix followed by the original subject. mensajeAbierto is
		// set here because this button is only reachable from the message page, which is shown
		// only after a successful load.
		editTextAsunto.setText(String.format("%s %s", getString(R.string.mensajesTextoPrefijoRespuesta), mensajeAbierto.GetAsunto()));
		editTextContenido.setText("");
		viewFlipper.setDisplayedChild(PAGINA_RESPUESTA);
	}

	/**
	 * Envía la respuesta al mensaje abierto.
	 */
	public void buttonEnviarRespuesta_Click(View view) {
		EditText editTextAsunto = (EditText) findViewById(R.id.mensajes_editTextAsuntoRespuesta);
		EditText editTextContenido = (EditText) findViewById(R.id.mensajes_editTextContenidoRespuesta);
		progressDialog.show();
		// The reply goes to the message that is open when Send is pressed.
		new CargarResponderMensaje(mensajeAbierto.GetId(), editTextAsunto.getText().toString(),
				editTextContenido.getText().toString()).execute();
	}

	/**
	 * Muestra el número de mensajes recibidos sin leer en la pestaña de recibidos (oculto si no hay).
	 */
	private void mostrarNumeroMensajesNoLeidos(int numero) {
		TextView textViewNoLeidos = (TextView) findViewById(R.id.mensajes_textViewNumeroNoLeidos);
		// Formatted with the device locale so the digits follow the user's language settings.
		textViewNoLeidos.setText(String.format(Locale.getDefault(), "%d", numero));
		textViewNoLeidos.setVisibility(numero > 0 ? View.VISIBLE : View.GONE);
	}

	// ////////////////////////////////////////////////////////
	// HILOS
	// ////////////////////////////////////////////////////////

	/**
	 * Conversaciones: los hilos con personas y, si el sistema ha escrito, su hilo el primero.
	 * También trae el número de recibidos sin leer.
	 */
	private class CargarHilosMensajes extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes fields set in the
		 * background step visible to onPostExecute on the UI thread.
		 */
		private int numeroNoLeidos = 0;

		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params) {
			try {
				List<RegistroListadoAmigo> hilos = ServicioCuenta.ObtenerHilosMensajes(ActividadMensajes.this);
				// The system thread is inserted at position 0 so it is listed first. This needs
				// the list returned by ObtenerHilosMensajes to be modifiable; an unmodifiable one
				// would throw here, outside the Excepcion catch.
				if (ServicioCuenta.HayMensajesDeSistema(ActividadMensajes.this)) {
					// -100 es la imagen de los mensajes del sistema (sin foto).
					hilos.add(0, new RegistroListadoAmigo(0, getString(R.string.mensajesTextoSistema), -100, "", TIPO_HILO_SISTEMA));
				}
				// The unread count is part of the same try. If it fails, the thread list already
				// fetched is discarded too, and onPostExecute shows the load error.
				numeroNoLeidos = ServicioCuenta.ObtenerNumeroMensajesNoLeidos(ActividadMensajes.this);
				return hilos;
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoAmigo> hilos) {
			progressDialog.dismiss();
			if (hilos != null) {
				hilosCargados = true;
				mostrarNumeroMensajesNoLeidos(numeroNoLeidos);

				RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.mensajes_noHayHilos);
				// An empty list shows the no-data panel, but the adapter is still set so that an
				// old list does not remain.
				layoutSinDatos.setVisibility(hilos.isEmpty() ? View.VISIBLE : View.GONE);

				ListView listViewHilos = (ListView) findViewById(R.id.mensajes_listViewHilos);
				listViewHilos.setAdapter(new ListadoHilosMensajes(ActividadMensajes.this, hilos));
				listViewHilos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// No code is known from the list, so the code line is hidden.
						abrirHilo((RegistroListadoAmigo) parent.getItemAtPosition(position), "");
					}
				});
				viewFlipper.setDisplayedChild(PAGINA_HILOS);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensajes), "");
			}
		}
	}

	/**
	 * Mensajes del hilo con una persona (params[0] es su id).
	 */
	private class CargarHiloMensajes extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {


		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
			try {
				return ServicioCuenta.ObtenerHiloMensajes(params[0], ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
			progressDialog.dismiss();
			if (mensajes != null) {
				// Abierto sólo con el id (desde una notificación o al compartir): el nombre se toma
				// de los mensajes de la otra persona.
				TextView textViewNombre = (TextView) findViewById(R.id.mensajes_textViewNombreHiloActual);
				// The name is empty only when the thread was opened with an empty or missing
				// "Nombre". If every message is the client's own, it stays empty.
				if (textViewNombre.getText().toString().isEmpty()) {
					for (RegistroListadoMensajesGrupoColaborativo mensaje : mensajes) {
						if (!mensaje.getPropios()) {
							textViewNombre.setText(mensaje.getUsuario());
							break;
						}
					}
				}
				mostrarHilo(mensajes);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensajes), "");
			}
		}
	}

	/**
	 * Mensajes del sistema al cliente.
	 */
	private class CargarHiloMensajesSistema extends AsyncTask<Void, Void, List<RegistroListadoMensajesGrupoColaborativo>> {


		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerHiloMensajesSistema(ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
			progressDialog.dismiss();
			if (mensajes != null) {
				mostrarHilo(mensajes);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensajes), "");
			}
		}
	}

	/** Pone los mensajes del hilo, con el último a la vista. */
	private void mostrarHilo(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
		ListView listViewMensajes = (ListView) findViewById(R.id.mensajes_listViewMensajesHilo);
		listViewMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajes));
		// Scrolls to the last message, since the newest is at the end of the list.
		listViewMensajes.setSelection(mensajes.size() - 1);
		viewFlipper.setDisplayedChild(PAGINA_HILO);
	}

	/**
	 * Escribe en el hilo con una persona; el mensaje escrito se añade al final de la lista.
	 */
	private class CargarEscribirEnHiloMensajes extends AsyncTask<Void, Void, Integer> {

		private final int idCliente;
		private final String contenido;

		protected CargarEscribirEnHiloMensajes(int idCliente, String contenido) {
			this.idCliente = idCliente;
			this.contenido = contenido;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				return ServicioCuenta.EscribirEnHiloMensajes(idCliente, contenido, ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Integer idMensaje) {
			progressDialog.dismiss();
			if (idMensaje != null) {
				EditText editTextMensaje = (EditText) findViewById(R.id.mensajes_editTextMensajeAEnviar);
				ListView listViewMensajes = (ListView) findViewById(R.id.mensajes_listViewMensajesHilo);
				ListadoMensajesColaborativa adaptador = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
				// Added locally instead of reloading the thread. It uses the id returned by the
				// server, the current date and the session user's name and image.
				adaptador.add(new RegistroListadoMensajesGrupoColaborativo(idMensaje, DatosSesion.GetImagenIdClienteSeleccionado(),
						Utils.ObtenerFechaActual(), DatosSesion.GetNombreUsuarioSeleccionado(), contenido, true, false));
				adaptador.notifyDataSetChanged();
				// Scrolls to the message just added.
				listViewMensajes.setSelection(adaptador.getCount() - 1);
				// Cleared only on success, so after a failed send the text is still there to
				// retry.
				editTextMensaje.setText("");
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorEnviarMensaje), "");
			}
		}
	}

	/**
	 * Mensajes recibidos; al pulsar uno se abre su ficha.
	 */
	private class CargarListadoMensajes extends AsyncTask<Void, Void, List<RegistroListadoMensajes>> {


		@Override
		protected List<RegistroListadoMensajes> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerListadoMensajes(ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajes> mensajes) {
			progressDialog.dismiss();
			if (mensajes != null) {
				RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.mensajes_noHayRecibidos);
				layoutSinDatos.setVisibility(mensajes.isEmpty() ? View.VISIBLE : View.GONE);

				ListView listViewRecibidos = (ListView) findViewById(R.id.mensajes_listViewRecibidos);
				listViewRecibidos.setAdapter(new ListadoMensajes(ActividadMensajes.this, mensajes));
				listViewRecibidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RegistroListadoMensajes mensaje = (RegistroListadoMensajes) parent.getItemAtPosition(position);
						// Set before the load so that Volver on the message page returns to this
						// list. The sent list sets PAGINA_ENVIADOS in the same way.
						paginaOrigenMensaje = PAGINA_RECIBIDOS;
						progressDialog.show();
						new CargarMensaje().execute(mensaje.GetId());
					}
				});
				viewFlipper.setDisplayedChild(PAGINA_RECIBIDOS);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensajes), "");
			}
		}
	}

	/**
	 * Mensajes enviados; al pulsar uno se abre su ficha.
	 */
	private class CargarListadoMensajesEnviados extends AsyncTask<Void, Void, List<RegistroListadoMensajes>> {


		@Override
		protected List<RegistroListadoMensajes> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerListadoMensajesEnviados(ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajes> mensajes) {
			progressDialog.dismiss();
			if (mensajes != null) {
				RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.mensajes_noHayEnviados);
				layoutSinDatos.setVisibility(mensajes.isEmpty() ? View.VISIBLE : View.GONE);

				ListView listViewEnviados = (ListView) findViewById(R.id.mensajes_listViewEnviados);
				listViewEnviados.setAdapter(new ListadoMensajesEnviados(ActividadMensajes.this, mensajes));
				listViewEnviados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RegistroListadoMensajes mensaje = (RegistroListadoMensajes) parent.getItemAtPosition(position);
						paginaOrigenMensaje = PAGINA_ENVIADOS;
						progressDialog.show();
						new CargarMensaje().execute(mensaje.GetId());
					}
				});
				viewFlipper.setDisplayedChild(PAGINA_ENVIADOS);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensajes), "");
			}
		}
	}

	/**
	 * Ficha de un mensaje (params[0] es su id). Leerlo lo marca como leído en el servidor, así que
	 * después se vuelve a pedir el número de no leídos.
	 */
	private class CargarMensaje extends AsyncTask<Integer, Void, FichaMensaje> {

		private int numeroNoLeidos = 0;

		@Override
		protected FichaMensaje doInBackground(Integer... params) {
			try {
				FichaMensaje mensaje = ServicioCuenta.ObtenerMensaje(params[0], ActividadMensajes.this);
				// Requested after ObtenerMensaje so that the badge counts the message just opened
				// as read. If this call fails, the message itself is dropped and the load error is
				// shown.
				numeroNoLeidos = ServicioCuenta.ObtenerNumeroMensajesNoLeidos(ActividadMensajes.this);
				return mensaje;
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaMensaje mensaje) {
			progressDialog.dismiss();
			if (mensaje != null) {
				// Only replaced on success, so a failed load leaves the previous message open for
				// the reply buttons.
				mensajeAbierto = mensaje;
				mostrarNumeroMensajesNoLeidos(numeroNoLeidos);

				TextView textViewRemitente = (TextView) findViewById(R.id.mensajes_textViewRemitenteFichaMensaje);
				TextView textViewDestinatario = (TextView) findViewById(R.id.mensajes_textViewDestinatarioFichaMensaje);
				TextView textViewFecha = (TextView) findViewById(R.id.mensajes_textViewFechaFichaMensaje);
				TextView textViewAsunto = (TextView) findViewById(R.id.mensajes_textViewAsuntoFichaMensaje);
				TextView textViewContenido = (TextView) findViewById(R.id.mensajes_textViewContenidoFichaMensaje);
				CircleImageView imageViewRemitente = (CircleImageView) findViewById(R.id.mensajes_imageViewImagenRemitente);
				Button buttonResponder = (Button) findViewById(R.id.mensajes_buttonResponderMensaje);

				textViewRemitente.setText(String.format("%s %s", getString(R.string.mensajesTextoDe), mensaje.GetRemitente()));
				textViewDestinatario.setText(String.format("%s %s", getString(R.string.mensajesTextoPara), mensaje.GetDestinatario()));
				textViewFecha.setText(Utils.StringFechaNormalARegional(mensaje.StrGetFecha()));
				textViewAsunto.setText(mensaje.GetAsunto());
				textViewContenido.setText(mensaje.GetContenido());
				Utils.DescargarImagenUsuario(mensaje.GetRemitente(), imageViewRemitente, mensaje.GetIdImagen(), ActividadMensajes.this);
				// Sólo se responde a lo recibido.
				buttonResponder.setVisibility(mensaje.GetIdPeopleRemitente() != DatosSesion.GetIdClienteSeleccionado() ? View.VISIBLE : View.GONE);

				viewFlipper.setDisplayedChild(PAGINA_MENSAJE);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarMensaje), "");
			}
		}
	}

	/**
	 * Responde al mensaje abierto; hecho, vuelve a los recibidos.
	 */
	private class CargarResponderMensaje extends AsyncTask<Void, Void, Integer> {

		private final int idMensaje;
		private final String asunto;
		private final String contenido;

		protected CargarResponderMensaje(int idMensaje, String asunto, String contenido) {
			this.idMensaje = idMensaje;
			this.asunto = asunto;
			this.contenido = contenido;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				return ServicioCuenta.ResponderMensaje(idMensaje, asunto, contenido, ActividadMensajes.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Integer resultado) {
			// On success the progress dialog is left open; the CargarListadoMensajes started here
			// dismisses it. After a reply the screen always goes to the received list, even when
			// the message was opened from the sent list.
			if (resultado != null) {
				Utils.MostrarAlertaSuccess(ActividadMensajes.this, getString(R.string.mensajesTextoRespuestaEnviada), "");
				new CargarListadoMensajes().execute();
			} else {
				progressDialog.dismiss();
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorEnviarMensaje), "");
			}
		}
	}

	/**
	 * Bloquea a la persona de un hilo; hecho, se recargan las conversaciones.
	 */
	private class CargarBloquearUsuario extends AsyncTask<Void, Void, Boolean> {

		private final int idCliente;

		protected CargarBloquearUsuario(int idCliente) {
			this.idCliente = idCliente;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return ServicioCuenta.BloquearUsuario(idCliente, ActividadMensajes.this);
			} catch (Excepcion e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto) {
			// As with the reply, the dialog stays open on success and is dismissed by the thread
			// reload that follows.
			if (correcto) {
				Utils.MostrarAlertaSuccess(ActividadMensajes.this, getString(R.string.mensajesTextoUsuarioBloqueado), "");
				new CargarHilosMensajes().execute();
			} else {
				progressDialog.dismiss();
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorDesconocido), "");
			}
		}
	}

	/**
	 * Denuncia a la persona de un hilo con el motivo elegido.
	 */
	private class CargarDenunciarUsuario extends AsyncTask<Void, Void, Boolean> {

		private final String comentarios;
		private final int idCliente;

		protected CargarDenunciarUsuario(String comentarios, int idCliente) {
			this.comentarios = comentarios;
			this.idCliente = idCliente;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return ServicioCuenta.DenuncionarUsuario(idCliente, comentarios, ActividadMensajes.this);
			} catch (Excepcion e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto) {
			// Nothing is reloaded after a report, so the dialog is dismissed here on both paths.
			progressDialog.dismiss();
			if (correcto) {
				Utils.MostrarAlertaSuccess(ActividadMensajes.this, getString(R.string.mensajesTextoUsuarioDenunciado), "");
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorDesconocido), "");
			}
		}
	}
}
