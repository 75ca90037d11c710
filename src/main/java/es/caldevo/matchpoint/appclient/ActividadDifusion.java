/*
 * Lets the user pick a contact, group or friend and shares a match or activity with that pick.
 * onCreate reads ids and a tipo from the Intent. It then loads either a friend search list (tipo
 * "peticionacceso") or a broadcast list for tipo into one ListView. A tap on a row starts one
 * share task, chosen from tipo, idPartida, idJugador and idActividad. On success the task opens
 * the messages screen or the collaborative group screen. All loads and shares use the inherited
 * progressDialog: it is shown before each task starts, and that task's onPostExecute dismisses it.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ListadoAmigosNuevos;
import es.caldevo.matchpoint.library.ListadoDifusion;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadDifusion extends Actividad
{
	/**
	 * Stays 0 when the Intent has no "idPartida" extra; the tap handler shares a match only when
	 * this is above 0, and that check comes before idActividad.
	 */
	private int idPartida = 0;
	/**
	 * Used for sharing only when idPartida is not above 0 and this is above 0.
	 */
	private int idActividad = 0;
	/**
	 * For matches, 0 picks a plain share and any other value picks a substitution share for this
	 * player; activity shares always pass it on.
	 */
	private int idJugador = 0;
	/**
	 * Empty unless the Intent carries "tipo". It is compared case-insensitively to pick both the
	 * list that loads and the share task a tap starts.
	 */
	private String tipo = "";
    @Override
    public void onResume()
    {
        super.onResume();

        // onCreate skips all setup in the same case, so this check is what leaves an unusable
        // screen.
        if(DatosSesion.GetCodClienteSeleccionado().isEmpty())
        {
            // Sin cuenta seleccionada se avisa y se cierra la ventana.
            Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(Config.GetTema());

        setContentView(R.layout.ventana_difusion);
		viewFlipper = (ViewFlipper)findViewById(R.id.difusion_viewFlipperContenido);

		super.onCreate(savedInstanceState);
		
		if(!DatosSesion.GetCodClienteSeleccionado().isEmpty())
        {
			// Not cancelable, so the user cannot dismiss it while a task runs; each task's
			// onPostExecute dismisses it instead.
			progressDialog = Utils.ObtenerProgressDialogConTheme(this);
			progressDialog.setMessage(getString(R.string.textoCargando));
			progressDialog.setCancelable(false);
			
			// Each extra is read only if present, so a missing one keeps the field's default of 0
			// or "".
			Intent intent = getIntent();
			if(intent.hasExtra("idActividad"))
				idActividad = getIntent().getExtras().getInt("idActividad");
			if(intent.hasExtra("idPartida"))
				idPartida = getIntent().getExtras().getInt("idPartida");
			if(intent.hasExtra("tipo"))
				tipo = getIntent().getExtras().getString("tipo");
			if(intent.hasExtra("idJugador"))
				idJugador = getIntent().getExtras().getInt("idJugador");
	
	        // Dismissed by the onPostExecute of whichever load task starts below.
	        progressDialog.show();
	        // In this mode the rows are search results, and a tap shares idPartida with the tapped
	        // friend through CargarCompartirPartidaConContacto.
	        if(tipo.equalsIgnoreCase("peticionacceso"))
	        {
	        	findViewById(R.id.difusion_linearLayoutBusqueda).setVisibility(View.VISIBLE);
	    		final EditText textoBusqueda = (EditText) findViewById(R.id.difusion_editTextBusqueda);
	    		textoBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener()
	    		{        
	    		    @Override
	    		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	    		    {
	    		        // Search, done and send keys all trigger the search, so it works whichever
	    		        // action button the keyboard shows.
	    		        if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) 
	    		        {
	    		        	String resBusqueda = textoBusqueda.getText().toString();
	    		        	// An empty query lists without a filter. Otherwise the query needs
	    		        	// more than 2 characters once spaces are removed: "a b" leaves 2 and
	    		        	// is ignored, while "ana" leaves 3 and runs. Only spaces are stripped,
	    		        	// not tabs.
	    		        	if(resBusqueda.length() == 0 || resBusqueda.replace(" ", "").length() > 2)
	    		        	{
	    		        		progressDialog.show();
	    		            	new CargarListaBusquedaAmigos().execute(resBusqueda);
	    		        	}
	    		             // The action is consumed even when the query is too short, so nothing
	    		             // else handles the key.
	    		             return true;
	    		         }
	    		         return false;
	    		     }
	    		 });
	    		// The first load uses an empty query, which is the unfiltered case accepted above.
	    		new CargarListaBusquedaAmigos().execute("");
	        }
	        else
	        {
	        	findViewById(R.id.difusion_linearLayoutBusqueda).setVisibility(View.GONE);
	        	// The server list depends only on tipo; the ids are used later, when a row is
	        	// tapped.
	        	new CargarListaDifusion().execute();
	        }
        }
	}
	
    @Override
    public void Volver()
    {
        customFinishMenuInferior();
    }

	// Clases privadas
    private class CargarListaBusquedaAmigos extends AsyncTask<String, Void, RespuestaObtenerListadoBusquedaAmigo> 
    {
    	/**
    	 * Stays 1 unless the service throws. A null return without an exception therefore shows
    	 * the message for code 1.
    	 */
    	private int error = 1;

    	@Override
        protected RespuestaObtenerListadoBusquedaAmigo doInBackground(String... pNombre) 
    	{
    		try 
    		{
    			// Only the query text varies; the other arguments are fixed for every search.
    			return ServicioCirculo.ObtenerListadoBusquedaAmigos(pNombre[0], 0, 200, "", ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final RespuestaObtenerListadoBusquedaAmigo respuesta) 
        {
        	progressDialog.dismiss();
    		// A null response or null list shows the error for the stored code and closes; an
    		// empty list shows "no results" and closes.
    		if(respuesta != null && respuesta.GetListRegistroListadoAmigo() != null)
    		{
    			if(respuesta.GetListRegistroListadoAmigo().size() > 0)
    			{
    		    	ListView listView = (ListView)findViewById(R.id.difusion_listViewResultados);
    		    	if(listView != null)
    		    	{
    					List<RegistroListadoAmigo> list = respuesta.GetListRegistroListadoAmigo();
    					ListadoAmigosNuevos adapter = new ListadoAmigosNuevos(ActividadDifusion.this, list);
    					listView.setAdapter(adapter);
    		    		 // The listener keeps this respuesta, so position indexes the same list
    		    		 // the adapter was built from.
    		    		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    		    		 {
    		    			 @Override
    				        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
    				        {
    		    				 progressDialog.show();
    		    				 RegistroListadoAmigo rpa = respuesta.GetListRegistroListadoAmigo().get(position);
    		    	             // Shares with the friend's GetId() value, and uses idPartida even
    		    	             // if it is 0.
    		    	             new CargarCompartirPartidaConContacto().execute(rpa.GetId());
    		    			 }
    		    		 });
    		    	}
    			}
    			else
    			{
    				Utils.MostrarAlertaError(ActividadDifusion.this, getString(R.string.noHayResultados), "");
    				// Volver closes the screen so the user is not left on an empty list.
    				Volver();
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    			Volver();
    		}
        }
    }	

    private class CargarListaDifusion extends AsyncTask<Void, Void, List<RegistroListadoDifusion>> 
    {
    	/**
    	 * Same default code as the search task: 1 unless the service throws.
    	 */
    	private int error = 1;

    	@Override
        protected List<RegistroListadoDifusion> doInBackground(Void... nada) 
    	{
    		try 
    		{
    			// tipo is passed as given, including "" when the Intent had no "tipo".
    			return ServicioCuenta.ObtenerListaDifusion(tipo, ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final List<RegistroListadoDifusion> listaDifusion) 
        {
        	progressDialog.dismiss();
    		if(listaDifusion != null)
    		{
    			// Same result handling as the search task: rows on success, an alert and close on
    			// empty or failed loads.
    			if(!listaDifusion.isEmpty())
    			{
    		    	ListView listView = (ListView)findViewById(R.id.difusion_listViewResultados);
    		    	if(listView != null)
    		    	{
    					ListadoDifusion adapter = new ListadoDifusion(ActividadDifusion.this, listaDifusion);
    					listView.setAdapter(adapter);
    		    		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    		    		 {
    		    			 @Override
    				        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
    				        {
    		    				 progressDialog.show();
    		    				 // listaDifusion is captured final, so position maps straight to
    		    				 // the adapter's list.
    		    				 RegistroListadoDifusion rpa = listaDifusion.get(position);
    		    				 // Dispatch example: tipo "chat", idPartida 5 and idJugador 0
    		    				 // start CargarCompartirPartidaConContacto, while idJugador 7
    		    				 // starts the substitution variant. With any other tipo, or with
    		    				 // both ids at 0, no task starts after the dialog is shown.
    		    				 if(tipo.equalsIgnoreCase("contacto") || tipo.equalsIgnoreCase("chat"))
    		    				 {
	    		    				 if(idPartida > 0)
	    		    				 {
	    		    					 if(idJugador == 0)
	    		    						 new CargarCompartirPartidaConContacto().execute(rpa.getIdRegistro());
	    		    					 else
	    		    						 new CargarCompartirSustitucionPartidaConContacto().execute(rpa.getIdRegistro());
	    		    				 }
	    		    				 else if(idActividad > 0)
	    		    				 {
	    		    					 new CargarCompartirSustitucionActividadConContacto().execute(rpa.getIdRegistro());
	    		    				 }    		    				 
    		    				 }
    		    				 else if(tipo.equalsIgnoreCase("grupocolaborativo"))
    		    				 {
	    		    				 if(idPartida > 0)
	    		    				 {
	    		    					 if(idJugador == 0)
	    		    						 new CargarCompartirPartidaEnGrupoColaborativo().execute(rpa.getIdRegistro());
	    		    					 else
	    		    						 new CargarCompartirSustitucionPartidaEnGrupoColaborativo().execute(rpa.getIdRegistro());
	    		    				 }
	    		    				 else if(idActividad > 0)
	    		    				 {
	    		    					 new CargarCompartirSustitucionActividadEnGrupoColaborativo().execute(rpa.getIdRegistro());
	    		    				 }
    		    				 }
    				        }
    		    		 });
    		    	}
    			}
    			else
    			{
    				Utils.MostrarAlertaError(ActividadDifusion.this, getString(R.string.noHayResultados), "");
    				Volver();
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    			Volver();
    		}
        }
    }	
    
    private class CargarCompartirPartidaConContacto extends AsyncTask<Integer, Void, Boolean> 
    {
    	/**
    	 * Stays 1 unless the service throws, so a null result always comes with a real code.
    	 */
    	private int error = 1;
    	/**
    	 * Set in doInBackground so onPostExecute knows which contact to open; 0 means no usable
    	 * recipient.
    	 */
    	private int idCliente = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idCliente = cliente[0];
    			// The Boolean is null only when the catch runs, which is how onPostExecute tells a
    			// thrown error from a plain refusal.
    			return ServicioPartidas.CompartirPartidaConContacto(idPartida, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			// Both a false result and a recipient id of 0 end in the "not shared" warning
    			// instead of navigation.
    			if(resultado && idCliente != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
    				// The recipient id is passed under the "IdCliente" key.
    				intent.putExtra("IdCliente",idCliente);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		// Dismissed after every branch, including after startActivity, because the tap handler
    		// showed it before starting this task.
    		progressDialog.dismiss();
        }
    }	

    /**
     * Shares idPartida with the group whose id came from the tapped row.
     */
    private class CargarCompartirPartidaEnGrupoColaborativo extends AsyncTask<Integer, Void, Boolean> 
    {
    	private int error = 1;
    	/**
    	 * Kept so the success branch can pass the group id on to the next screen.
    	 */
    	private int idGrupo = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idGrupo = cliente[0];
    			return ServicioPartidas.CompartirPartidaEnGrupoColaborativo(idPartida, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			if(resultado && idGrupo != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
    				// The group screen gets a fixed message type plus the group id in
    				// "messagecontent".
    				intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
    				intent.putExtra("messagecontent", idGrupo);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		progressDialog.dismiss();
        }
    }

    /**
     * Substitution variant for groups: it also sends idJugador, and its success handling matches
     * the plain group share.
     */
    private class CargarCompartirSustitucionPartidaEnGrupoColaborativo extends AsyncTask<Integer, Void, Boolean> 
    {
    	private int error = 1;
    	private int idGrupo = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idGrupo = cliente[0];
    			// This call needs both idPartida and a non-zero idJugador, which the tap handler
    			// guarantees before starting this task.
    			return ServicioPartidas.CompartirSustitucionPartidaEnGrupoColaborativo(idPartida, idJugador, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			if(resultado && idGrupo != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
    				intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
    				intent.putExtra("messagecontent", idGrupo);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		progressDialog.dismiss();
        }
    }

    /**
     * Substitution variant for contacts: it sends idJugador along with the match and opens the
     * messages screen on success.
     */
    private class CargarCompartirSustitucionPartidaConContacto extends AsyncTask<Integer, Void, Boolean> 
    {
    	private int error = 1;
    	private int idCliente = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idCliente = cliente[0];
    			// Starts only when idPartida is above 0 and idJugador is not 0.
    			return ServicioPartidas.CompartirSustitucionPartidaConContacto(idPartida, idJugador, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			if(resultado && idCliente != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
    				intent.putExtra("IdCliente",idCliente);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		progressDialog.dismiss();
        }
    }

    /**
     * Activity counterpart of the group substitution share. It uses idActividad and
     * ServicioActividades, and starts only when idPartida is not above 0.
     */
    private class CargarCompartirSustitucionActividadEnGrupoColaborativo extends AsyncTask<Integer, Void, Boolean> 
    {
    	private int error = 1;
    	private int idGrupo = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idGrupo = cliente[0];
    			// idJugador is passed even when it is 0, because the activity branch of the tap
    			// handler does not check it.
    			return ServicioActividades.CompartirSustitucionActividadEnGrupoColaborativo(idActividad, idJugador, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			if(resultado && idGrupo != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
    				intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
    				intent.putExtra("messagecontent", idGrupo);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		progressDialog.dismiss();
        }
    }

    /**
     * Activity counterpart of the contact substitution share: on success it opens the messages
     * screen for the tapped contact.
     */
    private class CargarCompartirSustitucionActividadConContacto extends AsyncTask<Integer, Void, Boolean> 
    {
    	private int error = 1;
    	private int idCliente = 0;

    	@Override
        protected Boolean doInBackground(Integer... cliente) 
    	{
    		try 
    		{
    			idCliente = cliente[0];
    			// Like the group variant, this sends idActividad and idJugador without checking
    			// idJugador first.
    			return ServicioActividades.CompartirSustitucionActividadConContacto(idActividad, idJugador, cliente[0], ActividadDifusion.this);
			} 
    		catch (Excepcion e) 
    		{
    			error = e.getError();
				return null;
			}
    	}
    	
        @Override
        protected void onPostExecute(final Boolean resultado) 
        {
    		if(resultado != null)
    		{
    			if(resultado && idCliente != 0)
    			{
    				Intent intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
    				intent.putExtra("IdCliente",idCliente);
    				startActivity(intent);
    			}
    			else
    			{
    				Utils.MostrarAlertaAviso(ActividadDifusion.this, getString(R.string.textoPartidaNoCompartida), "");
    			}
    		}
    		else
    		{
    			Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
    		}
    		// Closes the dialog after the alert or navigation, as every share task does.
    		progressDialog.dismiss();
        }
    }
}
