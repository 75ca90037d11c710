/*
 * Drives a client sign-up form held in a ViewFlipper. On creation it shows a blocking progress
 * dialog and loads the registration configuration on a background task. It then binds the
 * personal-data and sports lists and reveals only the legal-consent rows that this configuration
 * enables. The shared `configuracion` object holds the field definitions and their entered values:
 * the date picker writes into its `FichaDatoPersonal` entries, and validation and submission read
 * them. `datos_registro` checks those values and the required consent boxes, then either flips to
 * the sports page or submits at once through `enviar`, whose task result picks a success, warning
 * or error alert.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.AlertaPrefijosPaises;
import es.caldevo.matchpoint.library.AlertaPrefijosPaises.OnPaisSeleccionado;
import es.caldevo.matchpoint.library.ListadoCamposDeporte;
import es.caldevo.matchpoint.library.ListadoCamposRegistro;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;

public class ActividadRegistro extends Activity {
	private PerfilFacebook perfilFacebook = null;
	
	/**
	 * Set by datos_registro from the fields aliased "email" and "password1" while it walks the
	 * personal-data list.
	 */
	String usuario;
	String password;
	
	protected ViewFlipper viewFlipper;
	private ProgressDialog progressDialog;
	
	/**
	 * Starts as the country Config resolves for this device and is replaced from the country
	 * dialog; it goes to the field adapter and to the registration request.
	 */
	private RegistroListadoPais paisSeleccionado;
    
	/**
	 * Null until CargarConfiguracionSistemaRegistro succeeds; the validation, submission, date and
	 * legal-link handlers all dereference it.
	 */
	FichaConfiguracionSistemaRegistro configuracion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme is set before the layout is inflated so the views pick it up.
		setTheme(Config.GetTema());
        
		setContentView(R.layout.ventana_registro);
		viewFlipper = (ViewFlipper) findViewById(R.id.registro_viewFlipperContenido);
		
		super.onCreate(savedInstanceState);
		
		
        Utils.cambiarColorStatusBar(this, Color.WHITE);
        
        paisSeleccionado = Config.getPaisConCountryCode(this);
		
		// The dialog cannot be cancelled, so the form stays blocked until the loader's
		// onPostExecute dismisses it.
		progressDialog = Utils.ObtenerProgressDialogConTheme(ActividadRegistro.this);        
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	// The Facebook profile is optional; without extras it stays null and is passed as null
        	// to the field adapter.
        	perfilFacebook = (PerfilFacebook)bundle.getSerializable("PerfilFacebook");
        }
        
        new CargarConfiguracionSistemaRegistro().execute();
        
        
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}
	
	/**
	 * Fetches the registration configuration off the UI thread; any Excepcion is dropped and shows
	 * up only as a null result.
	 */
	private class CargarConfiguracionSistemaRegistro extends AsyncTask<Void, Void, FichaConfiguracionSistemaRegistro>
	{
		@Override
		protected FichaConfiguracionSistemaRegistro doInBackground(
				Void... params) {
			FichaConfiguracionSistemaRegistro resultado= null;
			try {
				resultado = ServicioCuenta.ObtenerConfiguracionRegistroClientes(ActividadRegistro.this);
			} catch (Excepcion e) {
			}
			return resultado;
		}
		
		@Override
		protected void onPostExecute(FichaConfiguracionSistemaRegistro resultado)
		{
			// Dismissed before branching so the dialog closes on both success and failure.
			progressDialog.dismiss();
			if (resultado != null)
			{
				// Stored before the adapters are built, because they and every later handler read
				// the same object.
				configuracion = resultado;
				LinearLayout layoutContratoAlta = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonContratoAlta);
				LinearLayout layoutCondicionesLegales = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonCondicionesLegales);
				LinearLayout layoutAutorizacionEnvioInformacionComercial = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPedirAutorizacionEnvioInformacionComercial);
				LinearLayout layoutAutorizacionUsoImagen = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPedirPedirAutorizacionUsoImagen);
				LinearLayout layoutPoliticaPrivacidad = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPoliticaPrivacidad);
				LinearLayout layoutPoliticaContratacion = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPoliticaContratacion);
				LinearLayout layoutPoliticaCookies = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPoliticaCookies);
				LinearLayout layoutCondicionesGeneralesDeUso = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonCondicionesGeneralesDeUso);
				
				ListView listViewCampos = (ListView) findViewById(R.id.registro_listViewDatosPersonales);
			    ListView listViewDeportes = (ListView) findViewById(R.id.registro_listViewDeportes);
			    // Each list is bound only if the layout contains it.
			    if (listViewCampos != null)
			    {
			    	listViewCampos.setAdapter (new ListadoCamposRegistro(ActividadRegistro.this, configuracion.getDatosPersonales(), getApplicationContext(), perfilFacebook, paisSeleccionado));
			    }	
			    
			    if (listViewDeportes != null)
			    {
			    	listViewDeportes.setAdapter (new ListadoCamposDeporte(ActividadRegistro.this, configuracion.getDeportes()));
			    }
			    
			    
			    // The code only ever turns these consent rows on, one per flag the configuration
			    // sets; datos_registro later requires the matching checkbox for exactly the same
			    // flags.
			    if (configuracion.getHayCondicionesLegales())
		    	{
		    		layoutCondicionesLegales.setVisibility(LinearLayout.VISIBLE);
		    	}
			    if (configuracion.getLegal_HayFicheroContratoAlta())
		    	{
		    		layoutContratoAlta.setVisibility(LinearLayout.VISIBLE);
		    	}
			    if (configuracion.getPedirAutorizacionEnvioInformacionComercial()) {
			    	layoutAutorizacionEnvioInformacionComercial.setVisibility(View.VISIBLE);
			    }
			    if (configuracion.getPedirAutorizacionUsoImagen()) {
			    	layoutAutorizacionUsoImagen.setVisibility(View.VISIBLE);
			    }
			    if (configuracion.getLegal_HayFicheroPoliticaPrivacidad()) {
			    	layoutPoliticaPrivacidad.setVisibility(View.VISIBLE);
			    }
			    if (configuracion.getLegal_HayFicheroPoliticaContratacion()) {
			    	layoutPoliticaContratacion.setVisibility(View.VISIBLE);
			    }
			    if (configuracion.getLegal_HayFicheroPoliticaCookies()) {
			    	layoutPoliticaCookies.setVisibility(View.VISIBLE);
			    }
			    if (configuracion.getLegal_HayFicheroCondicionesGeneralesDeUso()) {
			    	layoutCondicionesGeneralesDeUso.setVisibility(View.VISIBLE);
			    }
				// The personal-data button bar is shown only after a successful load.
				findViewById(R.id.registro_linearLayoutBotonesDatosPersonales).setVisibility(View.VISIBLE);
			}
			else
			{
				// Without a configuration the form cannot be built, so the error is shown and the
				// activity closes.
				Utils.MostrarAlertaError(ActividadRegistro.this, getString(R.string.ErrorAlCargarFormularioRegistro), "");
				finish();
			}
		}
	}
	
	/**
	 * Sends the registration; error starts at 1 and is replaced by the Excepcion code, and it
	 * picks the local error text whenever no usable server message exists.
	 */
	private class CargarRegistrarNuevoCliente extends AsyncTask<Void, Void, RespuestaLogin>
	{
		private int error = 1;
		
		@Override
		protected RespuestaLogin doInBackground(Void... params) {
			RespuestaLogin resultado= null;
			try {
				
				CheckBox checkBoxAutorizacionImagen = (CheckBox) findViewById(R.id.registro_checkBoxPedirPedirAutorizacionUsoImagen);
				CheckBox checkBoxAutorizacionInformacionComercial = (CheckBox) findViewById(R.id.registro_checkBoxPedirAutorizacionEnvioInformacionComercial);
				boolean autorizacionEnvioInformacionComercial = false;
				boolean autorizacionUsoImagen = false;
				// A consent value is sent as its checkbox state only when the configuration asks
				// for it; otherwise false is sent whatever the box shows.
				if (configuracion.getPedirAutorizacionEnvioInformacionComercial()) 
					autorizacionEnvioInformacionComercial = checkBoxAutorizacionInformacionComercial.isChecked();
				if (configuracion.getPedirAutorizacionUsoImagen())
					autorizacionUsoImagen = checkBoxAutorizacionImagen.isChecked();
				resultado = ServicioCuenta.RegistrarCliente(paisSeleccionado, configuracion.getDatosPersonales(), configuracion.getDeportes(), autorizacionEnvioInformacionComercial, autorizacionUsoImagen, ActividadRegistro.this);
			} catch (Excepcion e) {
				error = e.getError();
			}
			return resultado;
		}
		
		@Override
		protected void onPostExecute(RespuestaLogin resultado)
		{
			progressDialog.dismiss();
			if (resultado != null)
			{
				if (resultado.GetAutentificado())
				{
					String mensajeConfirmacion = "";
					// Message choice: not pending leaves it empty, so only the title shows;
					// pending uses the generic text, which admin approval overrides first and
					// email approval second.
					if (resultado.GetPendienteValidacion())
					{
						mensajeConfirmacion = getString(R.string.RegistroTextoConfirmacion);
						
						if (resultado.GetRegistroPendienteAprovacionAdministrador())
						{
							mensajeConfirmacion = getString(R.string.RegistroTextoConfirmacionAdministracion);
						}
						else if (resultado.GetRegistroPendienteAprovacionEmail())
						{
							mensajeConfirmacion = getString(R.string.RegistroTextoConfirmacionEmail);
						}
					}
					Utils.MostrarAlertaSuccess(ActividadRegistro.this, mensajeConfirmacion, getString(R.string.registroRegistradoCorrectamente));
					
					// The activity closes after any authenticated result, pending or not.
					finish();
				}
				else
				{
					// A positive server code shows the server's own error text as a warning; zero
					// or negative falls back to the text mapped from error, which is still 1 if no
					// exception occurred.
					if (Integer.parseInt(resultado.GetCodError()) > 0)
					{
						Utils.MostrarAlertaAviso(ActividadRegistro.this, "", resultado.GetError());
					}
					else
					{
						Utils.MostrarAlertaError(ActividadRegistro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.registroRegistradoFallido));
					}
					
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadRegistro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.registroRegistradoFallido));
			}
		}
	}
	
	///////////////////////////////////////////////////////
    // Datepicker
 	static final int DATE_PICKER_ID = 1111; 
 	/**
 	 * The date field last tapped; its tag holds the Integer index of its entry in
 	 * getDatosPersonales.
 	 */
 	TextView botonFecha;
 	 
 	
  	public void cargar_date_picker_Click(View v)
  	{
  	    botonFecha = ((TextView)v);
  	    // Managed dialogs are created once by onCreateDialog and then reused, so only the first
  	    // opening starts from today's date.
  	    showDialog(DATE_PICKER_ID);
  	}
  	
  	@Override
  	protected Dialog onCreateDialog(int id) {
  	    switch (id) {
  	    case DATE_PICKER_ID:
  	      
  	        Calendar c = Calendar.getInstance(); 
  	        int anio = c.get(Calendar.YEAR); 
  	        int mes = c.get(Calendar.MONTH); 
  	        int dia = c.get(Calendar.DAY_OF_MONTH);
  	        DatePickerDialog dp = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener, anio, mes,dia);

	  	      return dp;

  	 
  	    default:
  	        return null;
  	    }
  	}
  	
  	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
  	 
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int anio,int mes, int dia) {
        	
        	// The picker's month is zero-based, hence mes+1: mes=0 is written as 1. The shown text
        	// is converted to the regional format, while the stored value stays as unpadded
        	// day/month/year.
        	botonFecha.setText(Utils.StringFechaNormalARegional(dia +"/" + (mes+1) +"/"+anio ));
        	FichaDatoPersonal campo = (FichaDatoPersonal) configuracion.getDatosPersonales().get((int)(Integer)botonFecha.getTag());
			campo.datoCampo = (dia +"/" + (mes+1) +"/"+anio );
        }
  	};
  	///////////////////////////////////////////
  	
  	private static boolean isValidEmail(CharSequence target, boolean obligatorio) {
        // An empty value passes only when the field is optional; otherwise it must match the
        // platform email pattern.
        if (TextUtils.isEmpty(target)) {
            return !obligatorio;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
  	
  	/**
  	 * Same rule as isValidEmail, using the platform phone pattern.
  	 */
  	private static boolean isValidPhone(CharSequence target, boolean obligatorio) {
	    if (TextUtils.isEmpty(target)) {
	        return !obligatorio;
	    } else {
	        return android.util.Patterns.PHONE.matcher(target).matches();
	    }
  	}
    
    /**
     * A new progress dialog replaces the field; the registration task's onPostExecute dismisses
     * it.
     */
    public void enviar (View v)
    {
    	esconderTeclado();
    	
    	progressDialog = Utils.ObtenerProgressDialogConTheme(ActividadRegistro.this);        
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        new CargarRegistrarNuevoCliente().execute();
    }
    
    public void atras (View v)
    {
    	esconderTeclado();
    	// Child 0 is the personal-data page.
    	viewFlipper.setDisplayedChild(0);
    }
    
    public void salir (View v)
    {
    	esconderTeclado();
    	finish();
    }
    
    /**
     * One pass over all fields sets the flags; the first failing check is reported in this order:
     * empty required field, password mismatch, email format, phone format, then unchecked consent.
     */
    public void datos_registro (View v)
    {
    	esconderTeclado();
    	
    	boolean textosRegistroVacios = true;
    	boolean passwordCoinciden = true;
    	boolean datosValidos = true;
    	boolean telefonoValido = true;
    	for (int i=0;i<configuracion.getDatosPersonales().size();i++)
		{
			FichaDatoPersonal ficha  =(FichaDatoPersonal) configuracion.getDatosPersonales().get(i);
			if (ficha.alias.equals("email"))
			{
				usuario = ficha.datoCampo;
				if (!isValidEmail(ficha.datoCampo, ficha.obligatorio))
					datosValidos = false;
			}
			if (ficha.alias.equals("password1"))
			{
				password = ficha.datoCampo;
			}
			if (ficha.alias.equals("password2"))
			{
				// Compared against the password read earlier in the same loop, so "password1" must
				// come before "password2" in the list.
				if (!ficha.datoCampo.equals(password))
					passwordCoinciden = false;
			}
			if (ficha.alias.equals("movil"))
			{
				if (!isValidPhone(ficha.datoCampo, ficha.obligatorio))
					telefonoValido = false;
			}
			
			// textosRegistroVacios becomes false as soon as any required field holds an empty
			// string.
			if (ficha.obligatorio && ficha.datoCampo.equals(""))
			{
				textosRegistroVacios = false;
			}
		}
    	
    	if (!textosRegistroVacios)
    	{
    		Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.errorCamposVacios), "");
    	}
    	else if (!passwordCoinciden){
			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroPasswordsNoCoinciden), "");
		}
    	else if (!datosValidos)
    	{
    		Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroFormatoEmailErroneo), "");
    	}
    	else if (!telefonoValido)
    	{
    		Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroNumeroTelefonoErroneo), "");
    	}
    	else
    	{
    		CheckBox checkBoxCondicionesLegales = (CheckBox)findViewById(R.id.registro_checkBoxCondicionesLegales);
    		CheckBox checkBoxContratoAlta = (CheckBox)findViewById(R.id.registro_checkBoxContratoAlta);
    		CheckBox checkBoxCondicionesGeneralesDeUso = (CheckBox)findViewById(R.id.registro_checkBoxCondicionesGeneralesDeUso);
    		CheckBox checkBoxPoliticaPrivacidad = (CheckBox)findViewById(R.id.registro_checkBoxPoliticaPrivacidad);
    		CheckBox checkBoxPoliticaCookies = (CheckBox)findViewById(R.id.registro_checkBoxPoliticaCookies);
    		CheckBox checkBoxPoliticaContratacion = (CheckBox)findViewById(R.id.registro_checkBoxPoliticaContratacion);
    		
    		// Any consent the configuration enables but the user left unchecked blocks the flow.
    		if ((configuracion.getHayCondicionesLegales() && !checkBoxCondicionesLegales.isChecked()) ||
    			(configuracion.getLegal_HayFicheroContratoAlta() && !checkBoxContratoAlta.isChecked()) ||
    			(configuracion.getLegal_HayFicheroCondicionesGeneralesDeUso() && !checkBoxCondicionesGeneralesDeUso.isChecked()) ||
    			(configuracion.getLegal_HayFicheroPoliticaPrivacidad() && !checkBoxPoliticaPrivacidad.isChecked()) ||
    			(configuracion.getLegal_HayFicheroPoliticaCookies() && !checkBoxPoliticaCookies.isChecked()) ||
    			(configuracion.getLegal_HayFicheroPoliticaContratacion() && !checkBoxPoliticaContratacion.isChecked()))
    		{
    			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), "");
    		}
    		else
    		{
    		
	    		// With sports configured, the user moves on to page 1; with none, the form is
	    		// submitted at once with a throwaway View as the click argument.
	    		if (configuracion.getDeportes().size()>0)
	    		{
	    			viewFlipper.setDisplayedChild(1);
	    		}
	    		else
	    		{
	    			View view = new View(getApplicationContext());
	    			enviar (view);
	    		}
    		}
    	}
    }
    
    /**
     * Best effort: any exception, such as no focused view, is swallowed and the keyboard is left
     * as is.
     */
    public void esconderTeclado()
    {
    	InputMethodManager imm;
		try
		{
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
	        if (imm != null) 
	        {
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	        }
		}
		catch (Exception netEx)
		{
		}
    }
    
    /////////////////////////////////////////////////////////////
    // Alerta de paises
 	public void buttonALertaPaises_Click(View v)
    {
 		new AlertaPrefijosPaises(this, new OnPaisSeleccionado()
 		{
			@Override
			public void onPaisSeleccionado_Click(RegistroListadoPais registroPais)
			{
				// This choice also replaces the country that enviar later sends with the
				// registration.
				paisSeleccionado = registroPais;
				
				//Buscamos el ListView
				ListView listViewCampos = (ListView)findViewById(R.id.registro_listViewDatosPersonales);
				//Luego conseguimos la referencia al adaptador que contiene la lista
				ListadoCamposRegistro adapter = (ListadoCamposRegistro)listViewCampos.getAdapter();
				//Le asignamos el país seleccionado
				adapter.cargarNuevoPais(paisSeleccionado);	
				//Forzamos redibujo
				adapter.notifyDataSetChanged();
			}
 		}).show();
    
    }   
	
	/**
	 * Each legal link opens ActividadWeb with the configured document URL under "URL"; only the
	 * legal-conditions link also sets "CONDICIONESLEGALES".
	 */
	public void mostrar_politica_cookies_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getLegal_UrlFicheroPoliticaCookies());
		startActivity(i);
	}
	public void mostrar_condiciones_generales_de_uso_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getLegal_UrlFicheroCondicionesGeneralesDeUso());
		startActivity(i);
	}
	
	public void mostrar_politica_Contratacion_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getLegal_UrlFicheroPoliticaDeContratacion());
		startActivity(i);
	}
	public void mostrar_politica_privacidad_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getLegal_UrlFicheroPoliticaPrivacidad());
		startActivity(i);
	}
	public void mostrar_condiciones_legales_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getUrlCondicionesLegales());
		i.putExtra("CONDICIONESLEGALES", true);
		startActivity(i);
	}
	
	public void mostrar_contrato_alta_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getLegal_UrlFicheroContratoAlta());
		startActivity(i);
	}
}
