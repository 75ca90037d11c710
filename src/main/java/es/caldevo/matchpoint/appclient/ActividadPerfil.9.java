package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.ListadoMediosDePAgo;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.perfil.RegistroListadoTarjeta;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ActividadPerfil extends Actividad {


    private String textoIdMonitor;

	
	// TAREAS ASINCRONAS


	private class CargarEliminarTarjetaCliente extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... idTarjeta)
		{
            try {
                // Only the first argument is read, so execute must be given at least one card id.
                return ServicioCuenta.EliminarTarjetaCliente(idTarjeta[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            // Returning null tells onPostExecute that the call failed, and the saved error code
            // picks the message.
            return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The dialog is dismissed first, so the alerts below and the reload in the success
			// branch start with no dialog on screen.
			ActividadPerfil.this.progressDialog.dismiss();
			
			// null means ServicioCuenta threw Excepcion; false means the call completed but the
			// card was not removed. Each case gets its own alert.
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.PerfilTextoTarjetaEliminadaCorrectamente), "");
					// The dialog is shown again because CargarObtenerTarjetasCliente dismisses it
					// when it ends; the card list is reloaded so the deleted card disappears.
					ActividadPerfil.this.progressDialog.show();
					new CargarObtenerTarjetasCliente().execute();
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.PerfilTextoNoSeHaPodidoEliminarTarjeta), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorDesconocido), "");
			}
			

		}
	}
	
	private class CargarObtenerTarjetasCliente extends AsyncTask<Void, Void, List<RegistroListadoTarjeta>>
	{
		private int error = 1;
		@Override
		protected List<RegistroListadoTarjeta> doInBackground(Void... v)
		{
            try {
                return ServicioCuenta.ObtenerTarjetasCliente(ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}
		
		@Override
		protected void onPostExecute(final List<RegistroListadoTarjeta> tarjetas)
		{
            // The search layout is hidden whether or not the load succeeded.
            findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
			if (tarjetas != null)
			{
				// The flipper index must match the order of children in the layout. 22 is the card
				// list, 20 the fee detail, 21 the voucher detail and 28 the payment web view.
				viewFlipper.setDisplayedChild(22);

				final ListView listaMediosPago = (ListView) findViewById(R.id.perfil_listViewMediosPago);
				
				listaMediosPago.setAdapter(new ListadoMediosDePAgo(ActividadPerfil.this, tarjetas));
				
				listaMediosPago.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, final View v, final int position, long id)
					{
						AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
						alertDialog.setTitle(getString(R.string.PerfilTextoEliminarTarjeta));

						alertDialog.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// position indexes the same final list that was handed to
										// the adapter, so the tapped row and the deleted card stay
										// in step as long as the list is not swapped while the
										// dialog is open.
										RegistroListadoTarjeta rlt = (RegistroListadoTarjeta)tarjetas.get(position);
                                        // mostrar progress dialog
                                        progressDialog.show();
                                        // invocar tarea asincrona
										new CargarEliminarTarjetaCliente().execute(rlt.getIdTarjeta());
									}
								});

						alertDialog.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
								{
									@Override public void onClick(DialogInterface dialog, int which) {}
								});

						alertDialog.create().show();
					}
				});
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			// The dismiss runs on both the success and the error path.
			ActividadPerfil.this.progressDialog.dismiss();
		}
	}
	
	private class CargarCambiarPassword extends AsyncTask<String, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(String... args)
		{
			try {
                return ServicioCuenta.EnviarPasswordCambiar(args[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                // el codigo de error no se guarda; se muestra el mensaje por defecto
            }
            return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaCambiada), "");
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaNoCambiada), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			ActividadPerfil.this.progressDialog.dismiss();
		}
	}
	
	private class CargarObtenerDetalleCuota extends AsyncTask<Void, Void, RegistroListadoCuota>
	{
		private int idCuota;
		private String tipo;

		public CargarObtenerDetalleCuota(int _idCuota, String _tipo)
		{
			this.idCuota = _idCuota;
			this.tipo = _tipo;
		}

		@Override
		protected RegistroListadoCuota doInBackground(Void... v) {
            try {
                return ServicioCuenta.ObtenerDetalleCuota(idCuota, tipo, ActividadPerfil.this);
            } catch (Excepcion e) {
                // se informa del error en onPostExecute
            }
            return null;
		}

		@Override
		protected void onPostExecute(RegistroListadoCuota result)
		{
			if (result != null) {

                LinearLayout isPoliticaContratacion = (LinearLayout) findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);

                TextView textViewDescripcion = (TextView) findViewById(R.id.cuotas_textViewDescripcion);
				TextView textViewFechaIni = (TextView) findViewById(R.id.cuotas_textViewFichaIni);
				TextView textViewFechaFin = (TextView) findViewById(R.id.cuotas_textViewFechaFin);
				Button buttonComprarCuota = (Button) findViewById(R.id.cuotas_buttonComprarCuota);

                // The contract-policy checkbox is shown only when a policy URL is set and the fee
                // can be renewed and fee purchases are open. This is the same test that enables
                // the buy button, plus the URL check.
                if ((!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase(""))
                        && result.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas()) {
                    isPoliticaContratacion.setVisibility(View.VISIBLE);
                } else {
                    isPoliticaContratacion.setVisibility(View.GONE);
                }

				textViewDescripcion.setText(result.getDescripcion());
				textViewFechaFin.setText(String.format("%s", Utils.StringFechaNormalARegional(result.getStrFechaRenovacion())));
				textViewFechaIni.setText(String.format("%s", Utils.StringFechaNormalARegional(result.getStrFechaAlta())));

				if (result.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas())
				{
					// The button carries the fee record in its tag, so its click handler can read
					// the record without another request.
					buttonComprarCuota.setTag(result);
					buttonComprarCuota.setEnabled(true);
					TypedValue tvalue = new TypedValue();
					// The accent colour comes from the theme attribute. Passing true follows
					// references until it reaches a final value.
					getTheme().resolveAttribute(R.attr.colorPrincipal, tvalue, true);
					buttonComprarCuota.setTextColor(tvalue.data);
					buttonComprarCuota.setText(String.format("%s (%s)", getString(R.string.perfilTextCuotasRenovar), Utils.FormatearPrecioInternalizacion(result.getPrecio())));
				}
				else
				{
					buttonComprarCuota.setEnabled(false);
					// This is a fixed opaque grey in ARGB form, used for the disabled state.
					buttonComprarCuota.setTextColor(0xFFBDBDBD);
					buttonComprarCuota.setText(String.format("%s", getString(R.string.perfilTextCuotasNoSePuedeRenovar)));
				}
				
				viewFlipper.setDisplayedChild(20);
			}
			else {
				// Failures here do not keep an error code, so the fixed fee-detail message is
				// always used.
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargandoDetalleCuota), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarObtenerUriCarroCompraCuotaNueva extends AsyncTask<Void, Void, String>
	{
		private String identificadorCuota;
		private String tipo;
		private int error = 1;

		public CargarObtenerUriCarroCompraCuotaNueva(String _identificadorCuota, String _tipo)
		{
			this.identificadorCuota = _identificadorCuota;
			this.tipo = _tipo;
		}

		@Override
		protected String doInBackground(Void... v) {
            try {
                return ServicioCuenta.ObtenerUriCarroCompraCuotaNueva(identificadorCuota, tipo, ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			if (result != null) {
				final WebView webView1 = (WebView) findViewById(R.id.reservas_webView);
                WebSettings webSettings = webView1.getSettings();

                webView1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAllowContentAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webView1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                 webView1.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						// Every page start shows the dialog and onPageFinished hides it, so each
						// redirect inside the payment flow shows progress.
						progressDialog.show();
						String fileName = "";
						try {
							String[] separated = new URL(url).getPath().split("/");
							fileName = separated[separated.length - 1];
						}
						catch (Exception ex)
						{
							Log.i("", "++++++++ Exception :" + ex);
						}

						// The result pages are caught as they start loading. The alert and Volver
						// run before the page is displayed.
						if (fileName.equals("ReturnOK.aspx"))
						{
							MostrarAlerta(getString(R.string.textPagadoCorrectamente));
							Volver();
						}
						else if(fileName.equals("ReturnKO.aspx"))
						{
							MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
							Volver();
						}

					}

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    // Any load error is reported as a fee that was not subscribed, and the screen
                    // goes back.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					{
						MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
						Volver();
					}
                });

				// Some payment URLs have to open in the external browser. Those URLs are shown
				// only after the user confirms, and everything else loads in the embedded web
				// view.
				if (!Utils.ParsearUrlPagoDetectarSiAbrirFuera(result))
				{
					viewFlipper.setDisplayedChild(28);
					webView1.loadUrl(result);
				}
				else
				{
					AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
					// The dialog cannot be dismissed by tapping outside it, so the user has to
					// choose to continue or cancel.
					alertDialog.setCancelable(false);
					alertDialog.setTitle(getString(R.string.menuTextoPagoTarjeta));
					alertDialog.setMessage(String.format("%s\n", getString(R.string.textoContinuarEnElNavegador)));

					alertDialog.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
							startActivity(browserIntent);
						}
					});

					alertDialog.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});

					alertDialog.create().show();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			// This dismiss covers both branches. When the web view loads, onPageStarted shows the
			// dialog again for the page.
			progressDialog.dismiss();
		}
	}

	private class CargarCrearBonoYDejarPendienteDePagoEnCentro extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... args)
		{
            try {
                // textoIdMonitor has to be non-null before this task runs. An empty value picks
                // the call without a monitor, and any other value is sent with the request.
                if (textoIdMonitor.isEmpty()) {
                    return ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro(args[0], ActividadPerfil.this);
                } else {
                    return ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro2(args[0], textoIdMonitor, ActividadPerfil.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();

			// Both a false result and a failed call end in the same generic warning.
			if (result != null && result)
			{
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilRecargaReturnOK),"");
			}
			else
			{
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorDesconocido),"");
			}
		}
	}

	private class CargarCrearBonoYPagarConSaldo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = 1;
		@Override
		protected Boolean doInBackground(Integer... args)
		{
            try {
                // Same rule as the pay-at-centre task: an empty textoIdMonitor picks the call
                // without a monitor.
                if (textoIdMonitor.isEmpty()) {
                    return ServicioCuenta.CrearBonoYPagarConSaldo(args[0], ActividadPerfil.this);
                } else {
                    return ServicioCuenta.CrearBonoYPagarConSaldo2(args[0], textoIdMonitor, ActividadPerfil.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progressDialog.dismiss();

			if (result != null && result)
			{
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilRecargaReturnOK),"");
			}
			else
			{
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorDesconocido),"");
			}
		}
	}

	private class CargarObtenerOpcionesPagoBono extends AsyncTask<Integer, Void, OpcionesPagoReservaAgenda>
	{
		private int error = 1;
		private int idBono = 0;

		@Override
		protected OpcionesPagoReservaAgenda doInBackground(Integer... idBonoDisponible)
		{
            try {
                // The id is saved in a field because the payment-option callbacks in onPostExecute
                // need it after doInBackground has returned.
                idBono = idBonoDisponible[0];
                return ServicioCuenta.ObtenerOpcionesPagoBono(idBonoDisponible[0], ActividadPerfil.this);
            } catch (Excepcion e) {
                error = e.getError();
            }
            return null;
		}

		@Override
		protected void onPostExecute(OpcionesPagoReservaAgenda result)
		{
			if (result != null)
			{
				final boolean pagoCentroHabilitado = result.isPagoCentroHabilitado();
				final boolean pagoContraSaldoHabilitado = result.isPagoSaldoHabilitado();
				final double importePendiente = result.getImportePendiente();
				final double importePendienteSeguroCancelacion = result.getImportePendiente();
				final boolean pagoConTarjetaHabilitado = result.isPagoTarjetaHabilitado();

				final ArrayList<ConceptoPago> conceptosDePago = new ArrayList<>();

				// The list of payment items is empty, so the alert shows only the pending amount
				// and the enabled methods.
				OpcionesDePago opcionesDePago = new OpcionesDePago(pagoCentroHabilitado,
						pagoContraSaldoHabilitado,
						importePendiente, importePendienteSeguroCancelacion,
						false,
						pagoConTarjetaHabilitado,
						false,
						false,
                        false,
						conceptosDePago);

				AlertaOpcionesPagoDelegate alertaOpcionesDePago = new AlertaOpcionesPagoDelegate()
				{
					@Override
					public void onBotonSeleccion_AlertaOpcionesPago_Click(int botonPulsado)
					{
						// The alert reports the chosen option as a code. 0 is pay at the centre, 1
						// is pay from balance and 2 is pay by card, and any other value does
						// nothing.
						if (botonPulsado == 0) // PAGO CENTRO
						{
							// Each option shows the dialog again, because the dismiss below has
							// already run by the time the user chooses.
							progressDialog.show();
							new CargarCrearBonoYDejarPendienteDePagoEnCentro().execute(idBono);
						}
						else
						if (botonPulsado == 1) // PAGO CON SALDO
						{
							progressDialog.show();
							new CargarCrearBonoYPagarConSaldo().execute(idBono);
						}
						else
						if (botonPulsado == 2) // PAGO CON TARJETA
						{
							progressDialog.show();
							new CargarUriCarroCompraBono().execute(idBono);
						}
					}

					@Override
					public void onBotonCancelar_AlertaOpcionesPago_Click() {}

					@Override
					public void onCheckBox_AlertaOpcionesPago_Click(boolean isChecked) {}

				};

				AlertaOpcionesPago opcionesPago = new AlertaOpcionesPago(ActividadPerfil.this, opcionesDePago, false, alertaOpcionesDePago);
				opcionesPago.show();
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			// This dismiss runs right after the options alert opens. The dialog only comes back
			// when an option starts its own task.
			progressDialog.dismiss();
		}
	}

	private class CargarObtenerDetalleBono extends AsyncTask<Void, Void, RegistroListadoBono>
	{
		private int idBono;

		public CargarObtenerDetalleBono(int _idBono)
		{
			this.idBono = _idBono;
		}

		@Override
		protected RegistroListadoBono doInBackground(Void... v) {
            try {
                return ServicioCuenta.ObtenerDetalleBonoDisponible(this.idBono, ActividadPerfil.this);
            } catch (Excepcion e) {
                // se informa del error en onPostExecute
            }
            return null;
		}

		@Override
		protected void onPostExecute(RegistroListadoBono result)
		{
			if (result != null) {

                LinearLayout isPoliticaContratacion = (LinearLayout) findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);

                TextView textViewNombre = (TextView) findViewById(R.id.bonos_textViewDetalleBonoNombre);
				TextView textViewFecha = (TextView) findViewById(R.id.bonos_textViewDetalleBonoFecha);
				TextView textViewRestantes = (TextView) findViewById(R.id.bonos_textViewDetalleBonoRestantes);
				TextView textViewPrecio = (TextView) findViewById(R.id.bonos_textViewDetalleBonoPrecio);
				ImageView imageViewBono = (ImageView) findViewById(R.id.bonos_imageViewQR);
				ImageView imageViewBonoPorDefecto = (ImageView) findViewById(R.id.bonos_imageViewQRPorDefecto);

				textViewNombre.setText(result.bono);
				textViewFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(result.strFechaCompra)));
				textViewRestantes.setText(String.format("%s", result.getCantidadRestante()));
				textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(result.getPrecio())));

				// An empty QR string shows the default image instead, and getQr must not return
				// null.
				if (result.getQr().length() > 0)
				{
					imageViewBono.setVisibility(View.VISIBLE);
					imageViewBonoPorDefecto.setVisibility(View.GONE);

					try
					{
						// 300 is the size passed to the encoder. If encoding fails, the default
						// image is shown, the same as when there is no QR.
						QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(result.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
						Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
						imageViewBono.setImageBitmap(bitmap);
					}
					catch (Exception ex)
					{
						imageViewBono.setVisibility(View.GONE);
						imageViewBonoPorDefecto.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					imageViewBono.setVisibility(View.GONE);
					imageViewBonoPorDefecto.setVisibility(View.VISIBLE);
				}

				// The detail screen is shown only after every field is filled, so no stale values
				// from an earlier voucher appear.
				viewFlipper.setDisplayedChild(21);
			}
			else {
				// Failures here do not keep an error code, so the fixed voucher-detail message is
				// always used.
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargandoDetalleBono), "");
			}

			progressDialog.dismiss();
		}
	}


}
