package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoCuotas;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.List;

public class ActividadPerfil extends Actividad
{
    /*VARIABLES GLOBALES*/
	private double 					importeTrnasferencia;
	private String					textoIdMonitor;
	private AlertDialog 			alertDialogPrincipalListadoAmigos;
	
    /**
     * AsyncTask que obtiene de forma asíncrona las cuotas activas
     *
     */
    private class CargarObtenerCuotasActivas extends AsyncTask<Void, Void, List<RegistroListadoCuota>>
    {
    	/**
    	 * Stays 1 when the service returns null without throwing, so the error alert then shows
    	 * the message for code 1.
    	 */
    	private int error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... params)
		{
			 try
        	{	
				// Runs off the UI thread. A thrown Excepcion is turned into a null result and its
				// code is kept for onPostExecute.
				return ServicioCuenta.ObtenerCuotasActivas(ActividadPerfil.this);	
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoCuota> cuotas)
	    {
	    	// The search panel is hidden in every outcome, including an empty or failed result.
	    	findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);	    
	    	if (cuotas != null)
	    	{
	    		if (cuotas.size() > 0)
	    		{
	    			// Flipper child 18 holds the fee list. The active and previous fee tasks both
	    			// fill this same list view, so whichever finishes last replaces the adapter
	    			// and click handler.
	    			viewFlipper.setDisplayedChild(18);
	    			ListView listViewHistorialCuotas 		= (ListView) findViewById(R.id.perfil_listViewCuotas);
	    			ListadoCuotas historialCuotas 			= new ListadoCuotas(ActividadPerfil.this, cuotas);
	    			listViewHistorialCuotas.setAdapter(historialCuotas);
	    			listViewHistorialCuotas.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    	        {	    				
		    				@Override
		    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    				{
	    						// The position indexes the same list the adapter was built from,
	    						// so the row and the record always match.
	    						RegistroListadoCuota cuota =  cuotas.get(position);
	    						// The dialog opened here is left for the detail task to close.
	    						progressDialog.show();
	    						new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
		    				}					
	    	        });
	    		}
	    		else
	    			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), ""); 
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	
	    	// Closes the progress dialog on success, empty and error alike.
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona las cuotas anteriores
     *
     */
    private class CargarObtenerCuotasAnteriores extends AsyncTask<Void, Void, List<RegistroListadoCuota>>
    {
    	/**
    	 * Stays 1 when the service returns null without throwing, so the error alert then shows
    	 * the message for code 1.
    	 */
    	private int error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... params)
		{
			 try
        	{	
				 return ServicioCuenta.ObtenerCuotasAnteriores(ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoCuota> cuotas)
	    {	    		    	
	    	// Same handling as the active fee task, but with the previous fees; the search panel
	    	// is hidden in every outcome.
	    	findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);	    	
	    	
	    	if (cuotas != null)
	    	{
	    		if (cuotas.size() > 0)
	    		{
	    			viewFlipper.setDisplayedChild(18);
	    			ListView listViewHistorialCuotas 		= (ListView) findViewById(R.id.perfil_listViewCuotas);
	    			ListadoCuotas historialCuotas 			= new ListadoCuotas(ActividadPerfil.this, cuotas);
	    			listViewHistorialCuotas.setAdapter(historialCuotas);
	    			listViewHistorialCuotas.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    	        {	    				
		    				@Override
		    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    				{
	    						// The position indexes the same list the adapter was built from.
	    						RegistroListadoCuota cuota =  cuotas.get(position);
	    						progressDialog.show();
	    						new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
		    				}					
	    	        });
	    		}
	    		else
	    			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), ""); 
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	// Closes the progress dialog on every branch.
	    	progressDialog.dismiss();
	    }
    }
    
    /**
     * AsyncTask que actualiza de forma asíncrona el nivel
     *
     */
    private class ActualizarNivel extends AsyncTask<Void, Void, Boolean>
    {
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Calls the activity method of the same name, not this task, because the call is
			// unqualified inside doInBackground.
			return ActualizarNivel();
		}
	        
	    @Override
	    protected void onPostExecute(Boolean mustra) 
	    {
	    	// The null check avoids an unboxing NullPointerException if no Boolean is returned.
	    	if (mustra != null && mustra)
	    	{
	    		Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
	    		// On success the progress dialog is left open here while the level list reloads;
	    		// only the failure branch closes it.
	    		viewFlipper.setDisplayedChild(3);
	    		new CargarListadoNiveles().execute();
	    	}
	    	else
	    	{
	    		progressDialog.dismiss();
	    		Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
	    	}
	    }
    }
	
    /**
     * AsyncTask que actualiza de forma asíncrona la disponibilidad
     *
     */
    private class CargarActualizarDisponibilidad extends AsyncTask<Void, Void, Boolean>
    {
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return ActualizarDisponibilidad();
		}
	        
	    @Override
	    protected void onPostExecute(Boolean mustra) 
	    {
	    	// The null check avoids an unboxing NullPointerException; any null or false result
	    	// counts as failure.
	    	if (mustra != null && mustra)
	    		Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");	   
	    	else
	    		Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
	    	
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona la uri del carro de compra de la renovación de la cuota
     *
     */
    
    private class CargarObtenerUriCarroCompraRenovacionCuota extends AsyncTask<Void, Void, String>
    {
        /**
         * Stays 1 when the service returns null without throwing.
         */
        private int 		error = 1;
        private int 		idCuota;
        private String 		tipo;
        private String 		fechaRenovacion;
    	
        public CargarObtenerUriCarroCompraRenovacionCuota(int idCuota, String tipo, String fechaRenovacion)
        {
        	this.idCuota 							= idCuota;
        	this.tipo								= tipo;
        	this.fechaRenovacion					= fechaRenovacion;
        }
        
		@Override
		protected String doInBackground(Void... params)
		{
			 try
        	{        		
				 return ServicioCuenta.ObtenerUriCarroCompraRenovacionCuota(idCuota, tipo, fechaRenovacion, ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final String uriCarroCompraRenovacionCuota)
	    {
	    	if (uriCarroCompraRenovacionCuota != null)
	    	{		
	    		final WebView reservaWebView 			= (WebView)findViewById(R.id.reservas_webView);	    		
	    		// Paints the view white before any page content arrives.
	    		reservaWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));		    			
		        WebSettings webSettings 				= reservaWebView.getSettings();
		        webSettings.setSupportZoom(true);
		        webSettings.setBuiltInZoomControls(true);
		        webSettings.setJavaScriptEnabled(true);
		        webSettings.setDatabaseEnabled(true);
		        webSettings.setAllowContentAccess(true);
		        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		        webSettings.setDomStorageEnabled(true);
		         		        
		        reservaWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		        // The client watches every navigation so the payment gateway's return page can be
		        // caught.
		        reservaWebView.setWebViewClient(new WebViewClient() 
		        {
		        	@Override
		        	public void onPageStarted(WebView view, final String url, final Bitmap favicon) 
		        	{
		        		// Paired with the dismiss in onPageFinished, so each page load shows the
		        		// progress dialog.
		        		progressDialog.show();		        		
		        		
		        		
		            	// Keeps an empty value unless parsing succeeds. A malformed URL, or a path
		            	// of "/" (split gives an empty array, so index -1 throws), leaves it empty
		            	// and matches neither return page.
		            	String partesURL		= "";
		            	try
						{
		            		URL url2 			= new URL(url);        				        					
		    				String[] urlHijos 	= url2.getPath().split("/");

		            		// Takes the last path segment. For example, "/pago/ReturnOK.aspx"
		            		// splits into "", "pago", "ReturnOK.aspx", and the last one is kept.
		            		partesURL 			= urlHijos[urlHijos.length -1];
		        		} 
		        		catch (Exception ex) 
		        		{ 
		        			Log.i("", "++++++++ Exception :" + ex ); 
		        		}
		            	
		            	// Checked when the page starts rather than when it finishes, so the result
		            	// is acted on as soon as the gateway redirects.
		            	if (partesURL.equals("ReturnOK.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.textPagadoCorrectamente));
		            		Volver();
		            	}
		            	else if (partesURL.equals("ReturnKO.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
		            		Volver();
		            	}
		        	}
		        
		        	@Override
		        	public void onPageFinished(WebView view, String url) 
		        	{
		                progressDialog.dismiss();
		            }
		        
		        	@Override
		        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		        	{
		        		// Any load error is treated as a failed renewal, and the user is taken
		        		// back.
		        		MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
		        		Volver();
		        	}	
		        });		        	
		        
		        // False keeps payment inside the app (flipper child 28). True sends it to the
		        // external browser after asking the user.
		        if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(uriCarroCompraRenovacionCuota))
		        {
		        	viewFlipper.setDisplayedChild(28);		        	
		        	reservaWebView.loadUrl(uriCarroCompraRenovacionCuota);
		        }
		        else
		        {
		        	//Mostramos un alert preguntando si quiere pagar o no
	        		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
	    			// Not cancelable, so the user must pick continue or cancel.
	    			builder.setCancelable(false);
	    			builder.setTitle(getString(R.string.menuTextoPagoTarjeta));
	    			builder.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
	    			builder.setPositiveButton(getString(R.string.textoBotonOk), 
	    			new DialogInterface.OnClickListener() 
	       	        {
		        		@Override
	    	            public void onClick(DialogInterface dialog, int which) 
	    	            {	    		
		        			// Hands the payment URL to the system browser; the in-app WebView is
		        			// not used on this path.
		        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCarroCompraRenovacionCuota));startActivity(intent);
	       	            }
	       	         });
	    			builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
	    	                  new DialogInterface.OnClickListener() 
	       	            {
	       	                @Override
	       	                public void onClick(DialogInterface dialog, int which) 
	       	                {
	       	                }
	       	        });
	    			builder.create().show();
		        }
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    	
	    	// Runs right after loadUrl is queued; onPageStarted shows the dialog again for the
	    	// page itself.
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que obtiene de forma asíncrona la url del carro de la compra
     *
     */
    private class CargarUriCarroCompraBono extends AsyncTask<Integer, Void, String>
    {
    	/**
    	 * Stays 1 when the service returns null without throwing.
    	 */
    	private int error = 1;
        
		@Override
		protected String doInBackground(Integer... params)
		{
			 try
        	{
				 // An empty monitor id uses the call without a monitor; otherwise the id is sent
				 // as well.
				 if (textoIdMonitor.isEmpty())
					 return ServicioCuenta.ObtenerUriCarroCompraBono(params[0], ActividadPerfil.this);	
				 else
					 return ServicioCuenta.ObtenerUriCarroCompraBono2(params[0], textoIdMonitor, ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    	    	error = e.getError();
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final String urlCarroCompraBono)
	    {
	    	if (urlCarroCompraBono != null)
	    	{
	    		final WebView reservaWebView 			= (WebView)findViewById(R.id.reservas_webView);	    		
	    		reservaWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));		    			
		        WebSettings webSettings 				= reservaWebView.getSettings();
		        webSettings.setSupportZoom(true);
		        webSettings.setBuiltInZoomControls(true);
		        webSettings.setJavaScriptEnabled(true);
		        webSettings.setDatabaseEnabled(true);
		        webSettings.setAllowContentAccess(true);
		        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		        webSettings.setDomStorageEnabled(true);
		         
		        reservaWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		        reservaWebView.setWebViewClient(new WebViewClient() 
		        {
		        	@Override
		        	public void onPageStarted(WebView view, final String url, final Bitmap favicon) 
		        	{
		        		// Paired with the dismiss in onPageFinished.
		        		progressDialog.show();
		        		
		        		// Stays empty if the URL cannot be parsed or has no last segment, so no
		        		// return page is matched.
		        		String partesURL		= "";
		            	try
						{
		            		URL url2 			= new URL(url);        				        					
		    				String[] urlHijos 	= url2.getPath().split("/");

		            		partesURL 			= urlHijos[urlHijos.length -1];
		        		} 
		        		catch (Exception ex) 
		        		{ 
		        			Log.i("", "++++++++ Exception :" + ex ); 
		        		}
		            	
		            	// Same return-page detection as the renewal flow, but a failure here shows
		            	// the generic unknown-error text.
		            	if (partesURL.equals("ReturnOK.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.textPagadoCorrectamente));
		            		Volver();
		            	}
		            	else if (partesURL.equals("ReturnKO.aspx"))
		            	{
		            		MostrarAlerta(getString(R.string.textoErrorDesconocido));	
		            		Volver();
		            	}
		        	}
		        
		        	@Override
		        	public void onPageFinished(WebView view, String url) 
		        	{	                 
		                progressDialog.dismiss();
		            }
		        
		        	@Override
		        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		        	{
		        		// Unlike the renewal flow, an error only shows an alert and stays on the
		        		// WebView.
		        		MostrarAlerta(getString(R.string.textoErrorDesconocido));	
		        	}	
		        });		
		        
		        // False keeps payment in the in-app WebView; true asks before opening the external
		        // browser.
		        if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(urlCarroCompraBono))
		        {
		        	viewFlipper.setDisplayedChild(28);		        	
		        	reservaWebView.loadUrl(urlCarroCompraBono);
		        }
		        else
		        {
		        	//Mostramos un alert preguntando si quiere pagar o no
	        		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
	    			builder.setCancelable(false);
	    			builder.setTitle(getString(R.string.menuTextoPagoTarjeta));
	    			builder.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));
	    			builder.setPositiveButton(getString(R.string.textoBotonOk), 
	    			new DialogInterface.OnClickListener() 
	       	        {
		        		@Override
	    	            public void onClick(DialogInterface dialog, int which) 
	    	            {	    		
		        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlCarroCompraBono));startActivity(intent);
	       	            }
	       	         });
	    			builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
	    	                  new DialogInterface.OnClickListener() 
	       	            {
	       	                @Override
	       	                public void onClick(DialogInterface dialog, int which) 
	       	                {
	       	                }
	       	        });
	    			builder.create().show();
		        }
	    	}
	    	else
	    		Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	    	
	    
	    	// Closes the progress dialog on every branch; a page load shows it again in
	    	// onPageStarted.
	    	progressDialog.dismiss();
	    }
    }

    /**
     * AsyncTask que muestra el listado del círculo cuando se va a hacer una transferencia de saldo
     *
     */
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>>
    {
		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params)
		{
			 try
        	{        		
				 // Any Excepcion is discarded, and the null result leads to the generic
				 // load-friends error.
				 return ServicioCuenta.ObtenerCirculo(ActividadPerfil.this);
        	}
    	    catch (Excepcion e)
    	    {
    		}
			return null;
		}
	        
	    @Override
	    protected void onPostExecute(final List<RegistroListadoAmigo> amigos) 
	    {
	    	// Closed first, so the progress dialog never overlaps the picker or the alerts below.
	    	progressDialog.dismiss();

	    	if (amigos != null)
	    	{
	    		if (amigos.size() > 0)
		    	{
		    		final AlertDialog.Builder builder 				= Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
					builder.setCancelable(true);
					
					// Get the layout inflater
					LayoutInflater inflater 						= LayoutInflater.from(ActividadPerfil.this);
					View dialogView									= inflater.inflate(R.layout.partidas_listado_bonos, null);
					// Reuses the voucher-list layout for picking a recipient, so its voucher
					// caption is hidden.
					dialogView.findViewById(R.id.agenda_textViewEscogerBono).setVisibility(View.GONE);
					builder.setTitle(getString(R.string.textoDestinatario));					
			        ListView listViewBonos 							= (ListView)dialogView.findViewById(R.id.partidas_listViewBonos);
		    		ListadoAmigos listadoAmigos 					= new ListadoAmigos(ActividadPerfil.this, amigos);
		    		listViewBonos.setAdapter(listadoAmigos);
		    		listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			        {	    				
			    				@Override
			    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			    				{				    					
			    					// The position indexes the list the adapter was built from.
			    					final RegistroListadoAmigo amigo =  amigos.get(position);
			    					
			    					final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
			    					builder.setTitle(getString(R.string.textoTransferenciaSaldo));
			    					// Shows the transfer amount and the chosen recipient for
			    					// confirmation, formatted as "\nlabel : amount\n\nlabel :
			    					// name".
			    					builder.setMessage(String.format("\n%s : %s\n\n%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(importeTrnasferencia), getString(R.string.textoDestinatario), amigo.GetNombre()));
			    					builder.setPositiveButton(getString(R.string.circuloBotonAceptar), 
		            				new DialogInterface.OnClickListener() 
		                	        {
		                				@Override
		            		            public void onClick(DialogInterface dialog, int which) 
		            		            {	    					
		                					progressDialog.show();
			        	    		    	// The transfer only starts after this second
			        	    		    	// confirmation.
			        	    		    	new CargarTransferirSaldo().execute(amigo.GetId());
		                	            }
		                	         });
			    					builder.setNegativeButton(getString(R.string.circuloBotonCancelar), 
		            	                  new DialogInterface.OnClickListener() 
		                	            {
		                	                @Override
		                	                public void onClick(DialogInterface dialog, int which) 
		                	                {
		                	                }
		                	        });	  
			    					
			    					// The picker is closed before the confirmation opens. The
			    					// field is always set by the time a row can be clicked,
			    					// because the dialog is shown only after it is assigned.
			    					alertDialogPrincipalListadoAmigos.dismiss();
			    					builder.create().show();
			    				}					
			        });
					// Set the layout for the dialog
					builder.setView(dialogView);
					// Labelled as cancel. The empty handler works because dialog buttons close the
					// dialog by default.
					builder.setPositiveButton(getString(R.string.circuloBotonCancelar), 
			          new DialogInterface.OnClickListener() 
				    {
				        @Override
				        public void onClick(DialogInterface dialog, int which) 
				        {					
				        }
				    });	
					
					// Kept in a field so the row click handler above can close this picker.
					alertDialogPrincipalListadoAmigos = builder.create();	
					alertDialogPrincipalListadoAmigos.show(); 
		    	}
		    	else
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayAmigos), "");
	    	}
	    	else
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarAmigos), "");
	    }
    }
}
