package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoBusquedaNuevosAmigos;
import es.caldevo.matchpoint.library.ListadoPeticiones;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadCirculo extends Actividad {

	private ListadoAmigos miAdaptadorListadoAmigos;
	private int totalDevuelto = 0;
	private int totalRegistros = 0;
	private List<RegistroListadoAmigo> amigosAux = new ArrayList<RegistroListadoAmigo>();
	private ListadoPeticiones miAdaptadorListadoPeticiones;
	private String palabrasClave = "";
	private int posicionDeListViewAEliminar;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no selected client the screen cannot load anything, so the user is warned and the
		// activity closes.
		if (DatosSesion.GetCodClienteSeleccionado().isEmpty())
		{
			Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
			customFinishMenuInferior();
		} else
		{
			// Compruebo el tipo de notificacion
			if (getIntent().getExtras() != null)
			{
				String messageType = "";
				Intent intentActual = this.getIntent();

				if (intentActual.hasExtra("messagetype"))
				{
					messageType = intentActual.getStringExtra("messagetype");
				}
				// Only this message type is handled while the screen is already open. It bumps the
				// pending-requests counter locally instead of fetching the statistics again.
				if (messageType.equals("nuevasolicitudamistadDentro"))
				{
					TextView numeroSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
					// This parses the counter's current text, so it relies on the stats task
					// having filled it with a plain integer.
					numeroSolicitudes.setText(String.format(Locale.getDefault(), "%d", (Integer.parseInt(numeroSolicitudes.getText().toString()) + 1)));
					// Compruebo si me han puesto mensaje
					String mensaje = "";
					if (intentActual.hasExtra("mensaje"))
					{
						mensaje = intentActual.getStringExtra("mensaje");
					}
					if (!mensaje.isEmpty())
					{
						mostrarAlerta(mensaje);
					}
					// Si estoy en la pestanya de peticiones, la recargo.
					if (viewFlipper.getDisplayedChild() == 1)
					{
						progressDialog.show();
						new CargarListaPeticiones().execute();
					}
					// Como ya está tratada, quito los extras
					// para que no se vuelva a tratar
					getIntent().removeExtra("mensaje");
					getIntent().removeExtra("messagecontent");
					getIntent().removeExtra("messagetype");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(Config.GetTema());
		// configuro la cabezera y el menu inferior
		setContentView(R.layout.ventana_circulo);

		// The layout is inflated and viewFlipper is assigned before super.onCreate runs, so the
		// field is already set at that point.
		viewFlipper = (ViewFlipper) findViewById(R.id.circulo_viewFlipperContenido);
		super.onCreate(savedInstanceState);

		// Compruebo si el identificador de usuario es distinto de vacio
		if (!DatosSesion.GetCodClienteSeleccionado().isEmpty())
		{
			progressDialog = Utils.ObtenerProgressDialogConTheme(this);
			progressDialog.setMessage(getString(R.string.textoCargando));
			progressDialog.setCancelable(false);

			// Compruebo si se trata de una notificacion, si es así esto
			// hara que no se me muestre la lista de amigos
			if (!getIntent().hasExtra("nuevasolicitudamistadDentro"))
			{
				// Inicio el viewFlipper
				viewFlipper.setDisplayedChild(0);
				// Pongo el menu del 0 por defecto
				seleccionarMenuItem(0, R.id.circulo_linearLayoutMenu);

				// Descargo las estadisticas y la lista de amigos
				progressDialog.show();
				// The statistics task starts the friends-list task on success. The progress dialog
				// shown here stays open until that second task dismisses it.
				new CargarEstadisticasCirculo().execute();
			}
		}
	}

	/**
	 * Cambia de pestanya cuando se selecciona un item del menu.
	 *
	 * @param view
	 */
	public void MenuItemClick(View view)
	{

		// The view's tag must hold an integer index (0, 1 or 2) that matches the menu position and
		// the switch cases below; any other text throws here.
		int seleccionado = Integer.parseInt(view.getTag().toString());

		// Tapping the tab that is already selected does nothing, so reselecting does not reload
		// its data.
		if (!view.isSelected())
		{
			seleccionarMenuItem(seleccionado, R.id.circulo_linearLayoutMenu);
			switch (seleccionado)
			{
				case 0:
					// Mis amigos
					progressDialog.show();
					new CargarListado().execute();
					break;
				case 1:
					// Peticiones de amistad
					progressDialog.show();
					new CargarListaPeticiones().execute();
					break;
				case 2:
					// Amigos desconocidos
					viewFlipper.setDisplayedChild(3);
					// Realizo el evento de cuando pulso la tecla intro para que sea como al pulsar la lupa
					EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);
					// The listener is attached each time this tab is opened, replacing the
					// previous one on the same field.
					editTextBusqueda.setOnEditorActionListener(new EditText.OnEditorActionListener()
					{
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
						{
							if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
							{
								// Limpio el adaptador.
								totalDevuelto = 0;
								totalRegistros = 0;
								amigosAux.clear();
								EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);

								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm != null)
								{
									// Oculto el teclado
									imm.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								}

								// The task reads the keywords from this field, so they are saved
								// before it starts.
								palabrasClave = editTextBusqueda.getText().toString();

								// An empty search box still resets the counters and the list, but
								// sends no request.
								if (!editTextBusqueda.getText().toString().equals(""))
								{
									progressDialog.show();
									new CargarListaBusquedaAmigos().execute();
								}

								return true;
							}
							return false;
						}
					});
					break;
			}
		}
	}

	/**
	 * Es titulo: Llama al hilo que carga mas resultados de la busqueda de amigos.
	 *
	 * @param view
	 */
	public void buttonMostrarMas(View view)
	{
		progressDialog.show();
		new CargarListaBusquedaAmigos().execute();
	}

	/**
	 * Es titulo: Esconde el teclado virtual.
	 */
	private void esconderKeyboard()
	{
		try
		{
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null)
			{
				// getCurrentFocus may be null when no view has focus. The catch then swallows the
				// failure and the keyboard is simply left as is.
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e)
		{

		}
	}

	@Override
	public void Volver()
	{
		// Pages 0, 1 and 3 are top-level tabs and close the screen. Page 2 returns to the friends
		// tab, and any other page steps back one.
		int currentPage = viewFlipper.getDisplayedChild();

		if (currentPage == 0)
		{
			customFinishMenuInferior();
		} else if (currentPage == 1)
		{
			customFinishMenuInferior();
		} else if (currentPage == 3)
		{
			customFinishMenuInferior();
		} else if (currentPage == 2)
		{
			viewFlipper.setDisplayedChild(0);
		} else
		{
			viewFlipper.setDisplayedChild(currentPage - 1);
		}
		EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			// Oculto el teclado
			imm.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// ////////////////////////////////////////////////////////
	// HILOS
	// ////////////////////////////////////////////////////////
	/**
	 * Es titulo: Hilo para cargar el listado de amigos.
	 */
	private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params)
		{
			List<RegistroListadoAmigo> amigos = null;
			try
			{
				// Cargar amigos
				amigos = ServicioCuenta.ObtenerCirculo(ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return amigos;
		}

		@Override
		// Pone la lista en la lista
		protected void onPostExecute(List<RegistroListadoAmigo> amigos)
		{
			progressDialog.dismiss();
			RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.circulo_noHayDatos);

			// Null means the request failed, which shows an error and closes the screen. An empty
			// list only shows the "no data" panel.
			if (amigos != null)
			{
				if (amigos.size() == 0)
				{
					layoutSinDatos.setVisibility(View.VISIBLE);
				} else
				{
					layoutSinDatos.setVisibility(View.GONE);
					// Obtengo el listView donde se mostraran los amigos
					ListView listaAmigos = (ListView) findViewById(R.id.circulo_listViewResultados);

					if (listaAmigos != null)
					{
						// Creo el adaptador con la lista de amigos
						ListadoAmigos miAdaptador = new ListadoAmigos(ActividadCirculo.this, amigos);
						// Asignamos dicho adaptador a nuestra ListView
						listaAmigos.setAdapter(miAdaptador);
						miAdaptadorListadoAmigos = (ListadoAmigos) listaAmigos.getAdapter();

						listaAmigos.setLongClickable(true);
						listaAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								// Obtengo el elemento de la lista que pulse
								RegistroListadoAmigo element = (RegistroListadoAmigo) parent.getItemAtPosition(position);

								Intent intent = new Intent(ActividadCirculo.this, ActividadPerfilPublico.class);
								intent.putExtra("idCliente", element.GetId());
								startActivity(intent);
							}
						});
						listaAmigos.setOnItemLongClickListener(new ListView.OnItemLongClickListener()
						{

							@Override
							public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int position, long id)
							{
								// Obtengo el elemento de la lista que pulse
								final RegistroListadoAmigo amigo = (RegistroListadoAmigo) adapterView.getItemAtPosition(position);

								// Utilizo el context de ventana circulo.java
								AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
								builder.setMessage(getString(R.string.circuloMensajeConfirmacionBorrarAmistad) + " \n " + amigo.GetNombre() + "?")
										.setCancelable(true)
										.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int id)
											{
												progressDialog.show();
												// The row position is stored only when deletion is
												// confirmed. CargarEliminarAmistad uses it to find
												// which adapter item to remove.
												posicionDeListViewAEliminar = position;
												new CargarEliminarAmistad().execute(amigo.GetId());
											}
										})

										.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int id)
											{
												// Cierro el dialogo.
											}
										});

								builder.create().show();
								return true;
							}

						});
					}
				}
				// The friends page is shown first. A pending "new request" notification then
				// switches straight to the requests tab.
				viewFlipper.setDisplayedChild(0);

				// Compruebo si se trata de una notificacion de nueva solicitud de amistad
				if (getIntent().getExtras() != null)
				{
					String messageType = "";
					Intent intentActual = getIntent();

					if (intentActual.hasExtra("messagetype"))
					{
						messageType = intentActual.getStringExtra("messagetype");
					}
					// This is the type used when the activity is opened from a notification. The
					// "Dentro" variant is handled in onResume.
					if (messageType.equals("nuevasolicitudamistad"))
					{
						viewFlipper.setDisplayedChild(1);
						seleccionarMenuItem(1, R.id.circulo_linearLayoutMenu);
						progressDialog.show();
						new CargarListaPeticiones().execute();

						// Como ya está tratada, quito los extras
						// para que no se vuelva a tratar
						getIntent().removeExtra("mensaje");
						getIntent().removeExtra("messagecontent");
						getIntent().removeExtra("messagetype");
					}
				}

			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
				customFinishMenuInferior();
			}
		}
	}

	/**
	 * Es titulo: Estadisticas del circulo personal.
	 */
	private class CargarEstadisticasCirculo extends AsyncTask<Void, Void, EstadisticasCirculoPersonal> {

		/**
		 * This stays 1 because nothing assigns it, so a failed load always shows the message for
		 * code 1.
		 */
		private int error = 1;

		@Override
		protected EstadisticasCirculoPersonal doInBackground(Void... params)
		{
			EstadisticasCirculoPersonal estadisticasCirculoPersonal = null;
			try
			{
				// Cargar estadisticas
				estadisticasCirculoPersonal = ServicioCirculo.ObtenerEstadisticasCirculoPersonal(ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return estadisticasCirculoPersonal;
		}

		@Override
		protected void onPostExecute(EstadisticasCirculoPersonal estadisticasCirculoPersonal)
		{
			if (estadisticasCirculoPersonal != null)
			{
				// Obtengo los textview de amigos y de peticiones de amigos.
				TextView numeroAmigos = (TextView) findViewById(R.id.circulo_imageViewEstadisticasAmigos);
				TextView numeroPeticiones = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
				numeroAmigos.setText(String.format(Locale.getDefault(), "%d", estadisticasCirculoPersonal.getCantidadUsuariosCirculoPersonal()));
				numeroPeticiones.setText(String.format(Locale.getDefault(), "%d", estadisticasCirculoPersonal.getSolicitudesAmistadPendientes()));

				// Cargo mi lista de amigos
				new CargarListado().execute();
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Es titulo: Cargar lista de peticiones.
	 */
	private class CargarListaPeticiones extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params)
		{
			List<RegistroListadoAmigo> registroListadoAmigo = null;
			try
			{
				// Cargar amigos
				registroListadoAmigo = ServicioCirculo.ObtenerSolicitudesAmistad(ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return registroListadoAmigo;
		}

		@Override
		// Pone la lista en la lista
		protected void onPostExecute(final List<RegistroListadoAmigo> amigos)
		{
			RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);

			if (amigos != null)
			{
				if (amigos.size() == 0)
				{
					layoutSinDatos.setVisibility(View.VISIBLE);
				} else
				{
					layoutSinDatos.setVisibility(View.GONE);
					// Obtengo el listView donde se mostraran los amigos
					ListView listadoPeticiones = (ListView) findViewById(R.id.colaborativa_listViewFicheros);

					if (listadoPeticiones != null)
					{
						for (int i = 0; i < amigos.size(); i++)
						{
							Log.i("+++++++++", "+++++++++++++++++++++++++++++++++++++++++++++++++++++-- " + amigos.get(i).GetNombre());
						}

						// Creo el adaptador con la lista de amigos
						ListadoPeticiones miAdaptador = new ListadoPeticiones(ActividadCirculo.this, amigos);
						// Asignamos dicho adaptador a nuestra ListView
						listadoPeticiones.setAdapter(miAdaptador);
						miAdaptadorListadoPeticiones = (ListadoPeticiones) listadoPeticiones.getAdapter();

						// Asignamos el evento de pulsacion sobre una peticion
						listadoPeticiones.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// Pregunto si se acepta o se rechaza la peticion pulsada
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								// Guardo la posicion en el atributo global
								posicionDeListViewAEliminar = position;

								// Obtengo el elemento de la lista que pulse
								final RegistroListadoAmigo amigo = amigos.get(position);
								// Utilizo el context de ventana circulo.java
								AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
								builder.setMessage(getString(R.string.circuloConfirmacionAceptarNuevaAmistad) + " \n " + amigo.GetNombre() + "?")
										.setCancelable(true)
										.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int id)
											{
												progressDialog.show();
												new CargarAceptarSolicitudDeAmistad().execute(amigo.GetId());
											}
										})

										.setNegativeButton(getString(R.string.circuloBotonRechazar), new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int id)
											{
												progressDialog.show();
												new CargarRechazarSolicitudDeAmistad().execute(amigo.GetId());
											}
										});

								builder.create().show();
							}
						});
					}
				}
				viewFlipper.setDisplayedChild(1);
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorObtenerPeticionesAmistad), "");
				customFinishMenuInferior();
			}
			// This is dismissed in both branches, so the dialog closes even when the load fails.
			progressDialog.dismiss();
		}
	}

	/**
	 * Es titulo: Carga la lista de amigos segun los parametros de busqueda.
	 */
	private class CargarListaBusquedaAmigos extends AsyncTask<Void, Void, RespuestaObtenerListadoBusquedaAmigo> {
		@Override
		protected RespuestaObtenerListadoBusquedaAmigo doInBackground(Void... params)
		{
			RespuestaObtenerListadoBusquedaAmigo resultado = null;

			try
			{
				// Requests pages of 10 records, starting at the offset accumulated in
				// totalDevuelto.
				resultado = ServicioCirculo.ObtenerListadoBusquedaAmigos(palabrasClave, totalDevuelto, 10, "", ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return resultado;
		}

		@Override
		protected void onPostExecute(final RespuestaObtenerListadoBusquedaAmigo resultado)
		{
			if (resultado != null)
			{
				List<RegistroListadoAmigo> amigos = resultado.GetListRegistroListadoAmigo();

				RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.circulo_noHayDatosLinearLayout);

				// This must be read before addAll below, because after that the list is no longer
				// empty and every load would look like a later page.
				boolean esPrimeraCarga = amigosAux.size() <= 0;
				totalRegistros = resultado.GetTotalRegistros();
				// The offset for the next page adds one to the returned count. For example, if the
				// service reports 9 for a page of 10, the offset moves from 0 to 10.
				totalDevuelto += resultado.GetToalDevuelto() + 1;

				amigosAux.addAll(amigos);

				// Compruebo que la lista no sea nula
				if (amigos != null)
				{
					// Adquirimos una referencia al listView de la aplicacion
					final ListView lv1 = (ListView) findViewById(R.id.circulo_listaBusquedaAmigos);

					if (lv1 != null)
					{
						// Compruebo si es la primera carga
						if (!esPrimeraCarga)
						{
							// Compruebo si tengo que añadir el boton mostrar mas
							ListadoBusquedaNuevosAmigos lbna = (ListadoBusquedaNuevosAmigos) lv1.getAdapter();
							// Paso todos los amigos obtenidos
							lbna.updateDatos(amigosAux, !(amigos.size() < 9));
							// Notifico a la ListView de los cambios para que los muestre
							lbna.notifyDataSetChanged();
						}
						// La primera carga
						else
						{
							// The adapter is built over amigosAux itself, so later pages appended
							// to that list belong to the same data.
							ListadoBusquedaNuevosAmigos lbna = new ListadoBusquedaNuevosAmigos(ActividadCirculo.this, amigosAux, !(amigos.size() < 9));
							// Asignamos dicho adaptador a nuestra ListView
							lv1.setAdapter(lbna);
						}

						// Asigno el evento que se Disparara cuando el usuario pulse sobre un elemento de la lista.
						// En esta caso con el unclick basta pues no hago en onlongclick.
						lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// Inserto en el intent al usuario para que la actividad muestre su perfil
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								// Escondo el teclado
								esconderKeyboard();
								// Obtengo el elemento de la lista que pulse
								RegistroListadoAmigo element = (RegistroListadoAmigo) parent.getItemAtPosition(position);

								// Si es el propio usuario, abro su perfil privado
								if (element.GetId() != DatosSesion.GetIdClienteSeleccionado())
								{
									Intent intent = new Intent(ActividadCirculo.this, ActividadPerfilPublico.class);
									intent.putExtra("idCliente", element.GetId());
									startActivity(intent);
								} else
								{
									Intent intent = new Intent(ActividadCirculo.this, ActividadPerfil.class);
									startActivity(intent);
								}
							}
						});

					}
				} else
				{
					Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
					customFinishMenuInferior();
				}
				// The empty-state panel depends on everything accumulated so far, not on the last
				// page. An empty later page leaves earlier results visible.
				if (amigosAux.size() > 0)
				{
					layoutSinDatos.setVisibility(View.GONE);
				} else
				{
					layoutSinDatos.setVisibility(View.VISIBLE);
				}
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
				customFinishMenuInferior();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Es titulo: Lanza el proceso de borrado de una amistad en el servidor.
	 */
	private class CargarEliminarAmistad extends AsyncTask<Integer, Void, Boolean> {
		// integers[0] = Identificador del cliente que vamos a eliminar.
		@Override
		protected Boolean doInBackground(Integer... integers)
		{
			Boolean r = null;
			try
			{
				r = ServicioCirculo.EliminarAmistad(integers[0], ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return r;
		}

		@Override
		protected void onPostExecute(Boolean r)
		{
			if (r != null)
			{
				if (r)
				{
					// Elimino al amigo seleccionado
					RegistroListadoAmigo amigoQuitado = (RegistroListadoAmigo) miAdaptadorListadoAmigos.getItem(posicionDeListViewAEliminar);
					miAdaptadorListadoAmigos.remove(amigoQuitado);
					miAdaptadorListadoAmigos.notifyDataSetChanged();
					Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloAmistadEliminadacorrectamente), "");
				} else
				{
					Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorEliminarAmistad), "");
				}
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAlEliminarAmistad), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Es titulo: Hilo para aceptar la solicitud de amistad.
	 */
	private class CargarAceptarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {
		// integers[0] = Identificador del cliente cuya solicitud vamos a aceptar.

		@Override
		protected Boolean doInBackground(Integer... integers)
		{
			Boolean r = null;
			try
			{
				r = ServicioCirculo.AceptarSolicitudAmistad(integers[0], ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return r;
		}

		@Override
		protected void onPostExecute(Boolean r)
		{
			if (r != null)
			{
				if (r)
				{
					// Elimino la peticion seleccionada
					RegistroListadoAmigo amigoQuitado = (RegistroListadoAmigo) miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar);
					miAdaptadorListadoPeticiones.remove(amigoQuitado);
					miAdaptadorListadoPeticiones.notifyDataSetChanged();
					Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionAceptadaCorrectamente), "");
					// Actualizo la cifra de solicitudes pendientes
					TextView numeroSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
					// The counter is decremented from its displayed text. When it reaches 0, the
					// empty-requests panel is shown.
					numeroSolicitudes.setText(String.format(Locale.getDefault(), "%d", (Integer.parseInt(numeroSolicitudes.getText().toString()) - 1)));
					// Compruebo si la cifra ha descendido a 0
					if (Integer.parseInt(numeroSolicitudes.getText().toString()) == 0)
					{
						RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
						layoutSinDatos.setVisibility(View.VISIBLE);
					}
				} else
				{
					Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorAceptarPeticionAmistad), "");
				}
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Es titulo: Hilo para rechazar la solicitud de amistad.
	 */
	private class CargarRechazarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {

		// integers[0] = Identificador del cliente cuya solicitud vamos a rechazar.

		@Override
		protected Boolean doInBackground(Integer... integers)
		{
			Boolean r = null;
			try
			{
				r = ServicioCirculo.RechazarSolicitudAmistad(integers[0], ActividadCirculo.this);
			} catch (Excepcion mpe)
			{
			}

			return r;
		}

		@Override
		protected void onPostExecute(Boolean r)
		{
			if (r != null)
			{
				if (r)
				{
					// Elimino la peticion seleccionada
					RegistroListadoAmigo amigoQuitado = (RegistroListadoAmigo) miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar);
					miAdaptadorListadoPeticiones.remove(amigoQuitado);
					miAdaptadorListadoPeticiones.notifyDataSetChanged();
					Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionRechazadaCorrectamente), "");
					// Actualizo la cifra de solicitudes pendientes
					TextView numeroSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
					// Same decrement as for an accepted request. A rejected request also leaves
					// the pending total.
					numeroSolicitudes.setText(String.format(Locale.getDefault(), "%d", (Integer.parseInt(numeroSolicitudes.getText().toString()) - 1)));
					// Compruebo si la cifra ha descendido a 0
					if (Integer.parseInt(numeroSolicitudes.getText().toString()) == 0)
					{
						RelativeLayout layoutSinDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
						layoutSinDatos.setVisibility(View.VISIBLE);
					}
				} else
				{

					Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorRechazadaPeticionAmistad), "");
				}
			} else
			{
				Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Muestra un aviso personalizado con el texto indicado.
	 *
	 * @param texto
	 */
	public void mostrarAlerta(String texto)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));
		TextView tv = (TextView) layout.findViewById(R.id.tvtoast);
		ImageView im = (ImageView) layout.findViewById(R.id.imToast);

		im.setImageResource(R.drawable.icono_partidas_apuntado);
		tv.setText(texto);
		// Near-white text for the custom toast layout.
		tv.setTextColor(Color.rgb(254, 255, 255));

		Toast toast = new Toast(ActividadCirculo.this);
		// Shown at the top, stretched to the full screen width.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
