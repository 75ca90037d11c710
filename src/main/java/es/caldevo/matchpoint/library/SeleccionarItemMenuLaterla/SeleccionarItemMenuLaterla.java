/*
 * Turns the number of a tapped side-menu item into its action, all from inside the constructor.
 * Most numbers start one screen. Numbers 2 to 6 open an advertising link taken from DatosSesion.
 * Number 1 fetches the push alerts sent to this device in the background and then shows the alerts
 * screen. Number 21 asks for confirmation before closing the session. The activity and progress
 * dialog are kept in fields because the logout dialog and the alerts task still use them after the
 * constructor has returned.
 */
package es.caldevo.matchpoint.library.SeleccionarItemMenuLaterla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadActividades;
import es.caldevo.matchpoint.appclient.ActividadActualidad;
import es.caldevo.matchpoint.appclient.ActividadAgenda;
import es.caldevo.matchpoint.appclient.ActividadLogin;
import es.caldevo.matchpoint.appclient.ActividadAlertas;
import es.caldevo.matchpoint.appclient.ActividadCampeonatosListado;
import es.caldevo.matchpoint.appclient.ActividadCentros;
import es.caldevo.matchpoint.appclient.ActividadCirculo;
import es.caldevo.matchpoint.appclient.ActividadColaborativaListado;
import es.caldevo.matchpoint.appclient.ActividadDatosCentro;
import es.caldevo.matchpoint.appclient.ActividadEjercicios;
import es.caldevo.matchpoint.appclient.ActividadEventos;
import es.caldevo.matchpoint.appclient.ActividadListaVideos;
import es.caldevo.matchpoint.appclient.ActividadMensajes;
import es.caldevo.matchpoint.appclient.ActividadPartidas;
import es.caldevo.matchpoint.appclient.ActividadPerfil;
import es.caldevo.matchpoint.appclient.ActividadRanking;
import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.ActividadWeb;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Creating an instance is its whole use: nothing public is left to call afterwards, so callers can
 * drop the object once it is built.
 */
public class SeleccionarItemMenuLaterla {

	/**
	 * Kept as an Activity rather than a plain Context because logout calls finish() on it.
	 */
	private final Activity context;
	/**
	 * Shared progress indicator: item 1 and the logout confirmation show it, and CargarAlertas
	 * dismisses it when the alert fetch ends.
	 */
	private final ProgressDialog progressDialog;
	
	public SeleccionarItemMenuLaterla(int item, ProgressDialog progressDialog_, Activity context_) {
		
		context = context_;
		progressDialog = progressDialog_;
		
		// An item number with no case here, such as 17 or any negative value, falls through the
		// switch and does nothing.
		switch (item) {
		case 0: //Perfil usuario		
			Intent i = new Intent(context, ActividadPerfil.class);
			context.startActivity(i);
		break;
		case 1: // Alertas
			// Shown before the task starts so the user sees progress while alerts load;
			// onPostExecute dismisses it.
			progressDialog.show();
			new CargarAlertas().execute();					
		break;
		case 2: // Enlace de publicidad 1
			Enlace_publi enlace1 = DatosSesion.GetEnlace1();					
			// An external link goes to whatever app handles ACTION_VIEW. If no app does,
			// startActivity throws ActivityNotFoundException, which is caught, and the tap has no
			// effect. Other links load inside ActividadWeb, which receives the address under the
			// "URL" extra.
			if(enlace1.isAbrirFueraDeLaAPP()){
			    try {
			        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( enlace1.GetUrlPubli() )));			        
			    } catch (Exception ex) {

			    }
			}else{
				Intent web1 = new Intent( context , ActividadWeb.class);
				web1.putExtra("URL",  enlace1.GetUrlPubli());
				context.startActivity(web1);	
			}
		break;
		// Same handling as item 2, applied to the second link.
		case 3: // Enlace de publicidad 2
			Enlace_publi enlace2 = DatosSesion.GetEnlace2();
			if(enlace2.isAbrirFueraDeLaAPP()){
				try {
			        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( enlace2.GetUrlPubli() )));			        
			    } catch (Exception ex) {
		
			    }
			}else{
				Intent web2 = new Intent( context , ActividadWeb.class);
				web2.putExtra("URL", enlace2.GetUrlPubli() );
				context.startActivity(web2);
			}							
		break;
		// Items 4 to 6 follow the same pattern and, in the in-app branch, also pass the link's
		// flag as the "abrirFuera" extra.
		case 4: // Enlace de publicidad 3
			Enlace_publi enlace3 = DatosSesion.GetEnlace3();			
			if(enlace3.isAbrirFueraDeLaAPP()){
				try {
			        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( enlace3.GetUrlPubli() )));			        
			    } catch (Exception ex) {

			    }
			}else{
				Intent web3 = new Intent( context , ActividadWeb.class);
				web3.putExtra("URL",  enlace3.GetUrlPubli()  );
				web3.putExtra("abrirFuera", enlace3.isAbrirFueraDeLaAPP());
				context.startActivity(web3);	
			}
		break;
		case 5: // Enlace de publicidad 4
			Enlace_publi enlace4 = DatosSesion.GetEnlace4();					
			if(enlace4.isAbrirFueraDeLaAPP()){
				try {
			        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( enlace4.GetUrlPubli() )));			        
			    } catch (Exception ex) {

			    }
			}else{
				Intent web4 = new Intent( context , ActividadWeb.class);
				web4.putExtra("URL",  enlace4.GetUrlPubli()  );
				web4.putExtra("abrirFuera", enlace4.isAbrirFueraDeLaAPP());
				context.startActivity(web4);	
			}			
		break;
		case 6: // Enlace de publicidad 5
			Enlace_publi enlace5 = DatosSesion.GetEnlace5();						
			if(enlace5.isAbrirFueraDeLaAPP()){
				try {
			        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( enlace5.GetUrlPubli() )));			        
			    } catch (Exception ex) {

			    }
			}else{
				Intent web5 = new Intent( context , ActividadWeb.class);
				web5.putExtra("URL",  enlace5.GetUrlPubli());
				web5.putExtra("abrirFuera", enlace5.isAbrirFueraDeLaAPP());
				context.startActivity(web5);		
			}
		break;
		case 7: //Agenda			
			Intent iagenda = new Intent(context, ActividadAgenda.class);
			context.startActivity(iagenda);
		break;		
		case 8: //Mensajeria
			Intent imensajeria = new Intent(context, ActividadMensajes.class);
			context.startActivity(imensajeria);
		break;						
		case 9: //Actualidad			
			Intent iactualidad = new Intent(context, ActividadActualidad.class);
			context.startActivity(iactualidad);
		break;		
		case 10: // Eventos			
			Intent ieventos = new Intent(context, ActividadEventos.class);
			context.startActivity(ieventos);
		break;
		case 11: // Reservas Instalaciones			
			Intent ireservas = new Intent(context, ActividadReservas.class);
			context.startActivity(ireservas);
		break;	
		case 12: // Partidas			
			Intent ipartidas = new Intent(context, ActividadPartidas.class);
			context.startActivity(ipartidas);
		break;
		case 13: // Actividades		
			Intent iactividades = new Intent(context, ActividadActividades.class);
			context.startActivity(iactividades);
		break;
		case 14: // circulos			
			Intent icirculos = new Intent(context, ActividadCirculo.class);
			context.startActivity(icirculos);
		break;					
		case 15: //Ranking			
			Intent iranking = new Intent(context, ActividadRanking.class);
			context.startActivity(iranking);
		break;	
		case 16: //Campeonatos			
			Intent icompeticiones = new Intent(context, ActividadCampeonatosListado.class);
			context.startActivity(icompeticiones);
		break;		
		case 18: // Mi Centro	
			Intent iMiCentro = new Intent(context, ActividadDatosCentro.class);
			context.startActivity(iMiCentro);
		break;
		case 19: //Colaborativa			
			Intent icolaborativa = new Intent(context, ActividadColaborativaListado.class);
			context.startActivity(icolaborativa);
		break;
		case 20: //cambio Centro			
			Intent iCentros = new Intent(context, ActividadCentros.class);
			context.startActivity(iCentros);
		break;				
		// This case only opens a confirmation dialog; the session data is cleared in the dialog's
		// Yes handler.
		case 21: // Cerrar sesion				
			CerrarSesion();			
		break;
		case 22: // Ejercicios			
			Intent iejercicios = new Intent(context, ActividadEjercicios.class);
			context.startActivity(iejercicios);						
		break;
		case 23: // Lista videos			
			Intent ivideos = new Intent(context, ActividadListaVideos.class);
			context.startActivity(ivideos);
		break;
		// Opens the same profile screen as item 0 and differs from it only by the "cuotas" extra
		// set to true.
		case 24: //otras cuotas			
			Intent icuotas = new Intent(context, ActividadPerfil.class);
			icuotas.putExtra("cuotas", true);
			context.startActivity(icuotas);
		break;		
		}
		
	}
	
	/**
	 * Builds the logout confirmation from the password-recovery layout: it hides that layout's
	 * text field, puts in the logout message and icon, and shows the dialog. Nothing changes until
	 * the user answers.
	 */
	private void CerrarSesion() {
		
		AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(context);
		LayoutInflater inflaterA = LayoutInflater.from(context);
		View viewA = inflaterA.inflate(R.layout.login_recuperar_contrasenya, null);
		EditText editText = (EditText)viewA.findViewById(R.id.alert_editView);
		TextView textView = (TextView)viewA.findViewById(R.id.alert_textView);
		ImageView imageView = (ImageView)viewA.findViewById(R.id.alert_imageView);
		editText.setVisibility(View.GONE);
		textView.setText(R.string.menuTextoCerrarSesion);
		imageView.setImageResource(R.drawable.icono_cerrar_sesion);
		// The inflated view replaces the dialog's title, so the message and icon appear as its
		// header.
		alert.setCustomTitle(viewA);			

		alert.setPositiveButton(R.string.menuTextoYes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {					
					// The selected client, user state and user id are cleared before the session
					// is marked closed, login comes back (singleTask: the screens above it go) and
					// the activity finishes, so nothing from the old account stays selected.
					progressDialog.show();
					DatosSesion.SetCod_clienteSeleccionado("");	// Importante hacer este reset
					DatosSesion.SetUser_StateSeleccionado(""); // Importante
					DatosSesion.SetId_usuarioSeleccionado(0); // Importante hacer este reset
					DatosSesion.setSessionCerrada(true);
					context.startActivity(new Intent(context, ActividadLogin.class));
					context.finish();	
			}		
		});
		
		// No only closes the dialog and leaves the session data untouched.
		alert.setNegativeButton(R.string.menuTextoNo, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();						
			}		
		});
		
		alert.create().show();
	}
	
	/**
	 * Fetches the push messages sent to this device off the main thread. Then, on the main thread,
	 * it stores each one in the local database and opens the alerts screen. It is an inner,
	 * non-static class so it can read context and progressDialog from the enclosing object.
	 */
	private class CargarAlertas extends AsyncTask<Void, Void, List<Alerta>>{		
		
		@Override
		protected List<Alerta> doInBackground(Void... params) {	
			try {
				// Buscando los mensajes push que han sido enviados al cliente		
				List<Alerta> mensajesPushEnviados = ServicioCuenta.ObtenerMensajesPushEnviados(DatosSesion.GetId_Dispositivo(), context);
				return mensajesPushEnviados;
			} catch (Excepcion e) { }	
			return null;
		}
		
		@Override
		protected void onPostExecute(List<Alerta> mensajesPushEnviados) {
			// When the fetch returned null, size() throws, the catch logs, and the alerts screen
			// still opens. If saving one alert fails, the loop stops there and the later alerts
			// are not saved.
			try{
				for (int i = 0; i < mensajesPushEnviados.size(); i++) {
					Alerta msg = mensajesPushEnviados.get(i);
					
					Utils.GuardarAlertaEnBD(msg, context);
				}			
			} catch (Exception e) {
				Log.i("++++++", "++++++++++++++ error guardando la alerta en la base de datos");
			}
			
			// Reached whether or not saving succeeded, because the catch above lets execution
			// continue, so the indicator is always dismissed.
			progressDialog.dismiss();
			
			// Started only after the saves above have run, on the main thread.
			Intent intent = new Intent(context, ActividadAlertas.class);	
			context.startActivity(intent);			
					
		}	
				
	}// Fin de Cargar Alertas	
}
