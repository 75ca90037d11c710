package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuario;
import es.caldevo.matchpoint.library.AlertaCambioUsuario.AlertaCambioUsuarioDelegate;
import es.caldevo.matchpoint.library.AlertaCuentaBancaria.AlertaCuentaBancaria;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.AlertaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaInformacionAltaCuota.OnBottonPagarCuotaInformacionAltaCuota;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.AlertaOpcionesCuentaPErfil;
import es.caldevo.matchpoint.library.AlertaOpcionesCuentaPerfil.OnOpcionSeleccionadaCuentaPerfil;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPago;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.AlertaOpcionesPagoDelegate;
import es.caldevo.matchpoint.library.AlertaOpcioonesPago.OpcionesDePago;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.ListadoCuotasNuevas;
import es.caldevo.matchpoint.library.MatrizClases;
import es.caldevo.matchpoint.library.MyGridView;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActividadPerfil extends Actividad {



	private SharedPreferences sP;
	private AlertaOpcionesCuentaPErfil alertaOpcionesCuentaPerfil;
	private AlertaCambioUsuario alert;

	private RegistroListadoPais paisSeleccionado = new RegistroListadoPais();

	private boolean saltarPantalla0;

	private void CargarMenu()
	{
		final List<ItemMenuLateral> entradas = new ArrayList<>();

		entradas.add(new ItemMenuLateral(this.getString(R.string.textoCuenta),"icono_avatar_opciones"));

		// Entries are appended only when their session flag is on, so the grid has between one and
		// eight tiles and positions are not fixed.
		if(DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo()) entradas.add(new ItemMenuLateral(this.getString(R.string.perfilMEnuSaldo),"icon_moneda"));
		if(DatosSesion.GetDisponible_Ficheros_En_Perfil_Cliente()) entradas.add(new ItemMenuLateral(this.getString(R.string.colaborativaTextoFicheros),"icon_files"));
		if(DatosSesion.GetDisponibleControlBonos()) entradas.add(new ItemMenuLateral(this.getString(R.string.menuTextoBonos),"icono_voucher"));
		if(DatosSesion.GetDisponibleControlCuotas()) entradas.add(new ItemMenuLateral(this.getString(R.string.perfilTextCuotas),"icon_fees"));
		if(DatosSesion.GetDisponiblePerfilDeudas()) entradas.add(new ItemMenuLateral(DatosSesion.getTextoEntradaDeudas().isEmpty() ? this.getString(R.string.textoDeudas) : DatosSesion.getTextoEntradaDeudas(),"icono_deuda"));
		if(DatosSesion.GetDisponiblePerfilCargosBancarios())	entradas.add(new ItemMenuLateral(this.getString(R.string.textoCargosBancarios),"icono_mano_tarjeta"));
		if(DatosSesion.GetDisponiblePerfilCargos()) entradas.add(new ItemMenuLateral(this.getString(R.string.textoCargos),"icono_monedas_blancas"));
		MyGridView gridView=(MyGridView)findViewById(R.id.principal_gridViewClases);
		// The grid always has three columns, whatever the number of tiles.
		gridView.setNumColumns(3);

		gridView.setAdapter(new MatrizClases(this, entradas));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tile is identified by its label text, not by position, because the entry
				// list changes with the session flags. Two entries with the same text would always
				// take the first matching branch.
				String texto = entradas.get(position).getTexto();

				if (texto.equals(ActividadPerfil.this.getString(R.string.perfilMEnuSaldo))) {
					// The flags are checked again, as when the entry was built. Tapping without
					// either one available leaves the screen unchanged and shows no progress
					// dialog.
					if (DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo())
					{
						progressDialog.show();
						new CargarObetenerSaldoActual().execute();
					}

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.perfilTextCuotas))) {

					// The child indexes (17 fees, 10 vouchers, 1 personal data, 24 fees for sale)
					// depend on the order of the ViewFlipper's children in the layout. Reordering
					// the layout breaks these jumps.
					viewFlipper.setDisplayedChild(17);
					if (DatosSesion.GetDisponibleCompraCuotas()) findViewById(R.id.cuotas_linearLayoutComprar).setVisibility(View.VISIBLE);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.menuTextoBonos))) {

					viewFlipper.setDisplayedChild(10);
					if (DatosSesion.GetDisponibleCompraBonos()) findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.colaborativaTextoFicheros))) {

					progressDialog.show();
					new CargarListadoFicheros().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.perfilTextoCambiarCentro))) {

					progressDialog.show();
					// The session is reset with empty values before switching. The flag stored
					// after it tells ActividadPrincipal to return to the generic screen instead of
					// reopening this centre.
					DatosSesion.iniciarDatosSesion("", "", 0, 0, "");
					sP = getSharedPreferences("data", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sP.edit();
					edit.putBoolean("volver_a_generica", true);
					// apply() writes asynchronously. The in-memory preferences already hold the
					// flag when the next activity reads it.
					edit.apply();
					Intent intent = new Intent(getApplicationContext(), ActividadPrincipal.class);
					startActivity(intent);
				} else if (texto.equals("Escanear QR")) {

					Intent intent = new Intent(getApplicationContext(), ActividadQrReader.class);
					startActivity(intent);

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCargosBancarios))) {
					progressDialog.show();
					new CargarListadoCargosBancarios().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCargos))) {
					progressDialog.show();
					new CargarListadoCargos().execute();

				} else if (texto.equals(DatosSesion.getTextoEntradaDeudas().isEmpty() ? ActividadPerfil.this.getString(R.string.textoDeudas) : DatosSesion.getTextoEntradaDeudas()))  {
					progressDialog.show();
					new CargarListadoDeudas().execute();

				} else if (texto.equals(ActividadPerfil.this.getString(R.string.textoCuenta))) {
					alertaOpcionesCuentaPerfil = new AlertaOpcionesCuentaPErfil(ActividadPerfil.this, new OnOpcionSeleccionadaCuentaPerfil() {
						@Override
						public void onOpcionSeleccionada_Click(String opcion) {
							if(opcion.equals(ActividadPerfil.this.getString(R.string.perfilButtonPrivacidad))) {
								CargarPrivacidad();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.perfilMenuDisponibilidad))) {
								progressDialog.show();
								new CargarInformacionDsiponibilidad().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.partidasTextoNiveles))) {
								progressDialog.show();
								new CargarListadoNiveles().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.menuTextoPerfil))
									&& DatosSesion.GetIdCliente()==DatosSesion.GetIdClienteSeleccionado()) {
								// Solo se edita el perfil propio, no el del usuario seleccionado
								viewFlipper.setDisplayedChild(1);
								progressDialog.show();
								// The flag is cleared before loading, so the personal-data load
								// does not skip past the first screen.
								saltarPantalla0 = false;
								new CargarInformacionPersonal().execute();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.perfilTextCambiarContrasenya))) {
								CambiarPassword();
							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.PerfilTextoMediosDePAgo))) {
								progressDialog.show();
								new CargarObtenerTarjetasCliente().execute();

							} else if (opcion.equals(ActividadPerfil.this.getString(R.string.menuTextoDarseDeBaja))) {
								AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
								builder.setTitle(R.string.textoEstasSeguroDeDarseDeBaja);
								builder.setCancelable(true);
								builder.setPositiveButton(ActividadPerfil.this.getString(R.string.textoBotonOk),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												progressDialog.show();
												new CargarAnularCuentaUsuario()
														.execute();
											}
										});
								builder.setNegativeButton(
										ActividadPerfil.this.getString(R.string.circuloBotonCancelar),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
											}
										});
								builder.create().show();
							} else if(opcion.equals(ActividadPerfil.this.getString(R.string.textoCuentaBancaria))) {
								AlertaCuentaBancaria cuentaBancaria = new AlertaCuentaBancaria(ActividadPerfil.this);
								cuentaBancaria.Start();
							}
						}
					});
					alertaOpcionesCuentaPerfil.show();
				}
			}
		});
	}

	/**
	 * The purchase uses whatever option is selected in the spinner. If nothing is selected,
	 * getSelectedItem() returns null and that null is passed to the task.
	 */
	private void CargarSaldo() {
		progressDialog.show();

		Spinner spinner = (Spinner) this
				.findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
		RegistroOpcionCompraSaldo obj = (RegistroOpcionCompraSaldo) spinner
				.getSelectedItem();

		new CargarUriCarroCompraSaldo().execute(obj);
	}

	public void buttonSwitchUsuario_Click(View v) {
		// Picking a person switches the selected client in the session and then refreshes the menu
		// grid, the switch section and the profile tab image. Cancelling only logs.
		alert = new AlertaCambioUsuario(this,this, new AlertaCambioUsuarioDelegate() {
			@Override
			public void onBotonSeleccionAlertaCambioUsuarioDelegateClick(
					RegistroListadoAmigo registroListadoAmigo) {
				DatosSesion.iniciarDatosSesionSeleccionado(
						registroListadoAmigo.GetNombre(),
						registroListadoAmigo.GetCodigo(),
						registroListadoAmigo.GetId(),
						registroListadoAmigo.GetIdImagen());
				DatosSesion.SetRelacionSeleccionado(registroListadoAmigo.GetRelacion());
				// The main menu is marked for refresh so it reflects the newly selected person
				// when it is shown again.
				DatosSesion.setActualizarMenuPrincipal(true);
				MatrizClases matriz = ((MatrizClases) ((GridView) findViewById(R.id.principal_gridViewClases)).getAdapter());
				matriz.notifyDataSetChanged();
				CargarSeccionSwitch();
				Utils.CambiarImagenTituloTabPerfil(ActividadPerfil.this);
			}

			@Override
			public void onBotonCancelarAlertaCambioUsuarioDelegateClick() {
				Log.i("+++++", "+++++++Cancelado");
			}
		});
		alert.start();
	}

	/**
	 * The same country prefix and flag are written to both the mobile and landline fields, so both
	 * always show the same country. The "bandera" views are TextViews, so the flag is set as text.
	 */
	private void cargarBanderasYPrefijos(){


		TextView tVPrefijoMovil = (TextView) findViewById(R.id.perfil_textViewMovilPrefijo);
		TextView tVBanderMovil = (TextView) findViewById(R.id.perfil_imageViewMovilBandera);
		TextView tVPrefijoTelefono = (TextView) findViewById(R.id.perfil_textViewTelefonoPrefijo);
		TextView tVBanderTelefono = (TextView) findViewById(R.id.perfil_imageViewTelefonoBandera);

		tVPrefijoMovil.setText(paisSeleccionado.getPrefix());
		tVBanderMovil.setText(paisSeleccionado.getFlag());
		tVPrefijoTelefono.setText(paisSeleccionado.getPrefix());
		tVBanderTelefono.setText(paisSeleccionado.getFlag());

	}

	/**
	 * Loads the fees that can be bought, passing the first string argument through to the service.
	 * The error code stays 1 unless the service throws, and it is used only when the result is
	 * null.
	 */
	private class CargarObtenerCuotasDisponiblesParaVenta extends AsyncTask<String,Void,List<RegistroListadoCuotasParaVenta>> {

		private int error = 1;

		@Override
		protected List<RegistroListadoCuotasParaVenta> doInBackground(String... params) {

			try {
				return ServicioCuenta.ObtenerCuotasDisponiblesParaVenta("",  params[0], ActividadPerfil.this);
			} catch(Excepcion e){
				error=e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoCuotasParaVenta> result) {
			// The fees-for-sale screen is shown before the result is checked, so it is also
			// displayed when the load fails and the error alert is shown.
			viewFlipper.setDisplayedChild(24);

			if (result != null){
				ListView list = (ListView) findViewById(R.id.cuotas_listViewCuotasVenta);
				list.setAdapter(new ListadoCuotasNuevas(ActividadPerfil.this, result));
				list.setOnItemClickListener(
						new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

								// The captured list is the same one given to the adapter, so pos
								// indexes the tapped fee.
								final RegistroListadoCuotasParaVenta cuota = result.get(pos);
								new AlertaInformacionAltaCuota(ActividadPerfil.this, cuota.getIdentificador(), cuota.getTipo(), new OnBottonPagarCuotaInformacionAltaCuota() {
									@Override
									public void onBoton_Click(String imagen, String urlImagen) {
										// Both amount arguments are the fee's price. Apart from
										// one true flag, every option is off and the extra list is
										// empty.
										OpcionesDePago opcionesDePago = new OpcionesDePago(false,
												false,
												cuota.getImporte(),
												cuota.getImporte(),
												false,
												true,
												false,
												false,
												false,
												new ArrayList<>());
										new AlertaOpcionesPago(ActividadPerfil.this, opcionesDePago, false, new AlertaOpcionesPagoDelegate() {
											@Override
											public void onBotonSeleccion_AlertaOpcionesPago_Click(int opcion) {
												progressDialog.show();
												new CargarObtenerUriCarroCompraCuotaNueva(cuota.getIdentificador(), cuota.getTipo()).execute();
											}
											@Override
											public void onCheckBox_AlertaOpcionesPago_Click(boolean mostrar) {
											}
											@Override
											public void onBotonCancelar_AlertaOpcionesPago_Click() {
											}
										}).show();
									}});
							}
						});
			}else{
				Utils.MostrarAlertaError(ActividadPerfil.this, ActividadPerfil.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
			}

			// The dialog is dismissed on both paths. Each handler that starts this task shows it
			// first.
			progressDialog.dismiss();
		}

	}
}
