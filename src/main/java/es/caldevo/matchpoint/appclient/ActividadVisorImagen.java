/*
 * Shows one image in a zoomable WebView, taken either from a direct "Imagen" URL extra or from an
 * "IdImagen" that a Utils background task first turns into a URI. The progress dialog `pd` is
 * shared by that lookup and by the page-load callbacks, and onDestroy sets it to null so that late
 * callbacks skip it. Any failure to load finishes the activity with a toast.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.OnObtenerUriImagenListener;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadVisorImagen extends Activity {
	private WebView webView;
	private ProgressDialog pd;

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visor_imagen);
		
		Utils.cambiarColorStatusBar(this, Color.BLACK);
		
		pd = new ProgressDialog(this,AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(getString(R.string.textoCargando));
		pd.setCancelable(false);
		
		webView = (WebView) findViewById(R.id.visor_webView);
		webView.getSettings().setBuiltInZoomControls(true);
		// Overview mode with a wide viewport makes the page fit the screen width, and the zoom
		// controls let the user enlarge it.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		try
		{
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			
			Bundle bundle = getIntent().getExtras();
			// Missing extras make getExtras null, which lands in the catch below and finishes the
			// activity; a bundle with neither key loads nothing.
			if (bundle.containsKey("IdImagen"))
			{
				int idImagen = bundle.getInt("IdImagen");
				
				pd.show();
				//Modo IdImagen
				 
				new Utils.CargarObtenerUriImagen(ActividadVisorImagen.this, idImagen, new OnObtenerUriImagenListener() {
					
					@Override
					public void onUrlObtenida(String uri) 
					{
						// A null dialog means onDestroy has already run, so the result is ignored.
						if (pd == null)
						{
							return;
						}
						pd.dismiss();
						// The screen width in pixels is appended with "&", so the URI must already
						// carry a query; a 1080-pixel screen adds "&maxwidth=1080".
						AbrirUrl(uri + "&maxwidth=" + displayMetrics.widthPixels);
					}
				}).execute();
			}
			else if (bundle.containsKey("Imagen"))
			{
				AbrirUrl(bundle.getString("Imagen"));
				
			}	
		}
		catch (Exception ex)
		{
			finish();
			Toast.makeText(getApplicationContext(), "No se ha podido cargar la imagen", Toast.LENGTH_LONG).show();
		}
		catch (Error ex)
		{
			finish();
			Toast.makeText(getApplicationContext(), "No se ha podido cargar la imagen", Toast.LENGTH_LONG).show();
		}
	}
	
	private void AbrirUrl(String url)
	{
		// The client is installed before loadUrl so its callbacks cover this load.
		webView.setWebViewClient(new WebViewClient() {
	        public void onPageStarted(WebView view, String url, Bitmap facIcon) 
	        {
	        	if (pd != null && !pd.isShowing())
	        	{
	        		pd.show();
	        	}
	        }
	        public void onPageFinished(WebView view, String url) 
	        {
	        	if (pd != null && pd.isShowing())
	        	{
	        		pd.dismiss();
	        	}
	        }
	        
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        	if (pd != null)
	        	{
	        		pd.dismiss();
	        	}
	        	finish();
	    		Toast.makeText(getApplicationContext(), "No se ha podido cargar la imagen", Toast.LENGTH_LONG).show();
	        }
	    });
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
		pd = null;
		super.onDestroy();
	}
}
