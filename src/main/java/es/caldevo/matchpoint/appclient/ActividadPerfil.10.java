package es.caldevo.matchpoint.appclient;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoOperacionesMonedero;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.OnObtenerUriFicheroListener;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;
import java.util.Locale;

/**
 * Profile activity. Its background tasks load and update the profile screens
 * (balances, transfers, files, availability, levels, positions and account
 * cancellation) and show their results.
 */
public class ActividadPerfil extends Actividad {
	private int id_deporte_seleccionado;
	private String nivel_seleccionado;
	private String posicion_seleccionada;
	private double importeTrnasferencia;

	private class CargarPosiciones extends AsyncTask<Integer, Void, List<RegistroListadoPosicion>> {
		/**
		 * Error code used when the service returns null without throwing; any caught Excepcion
		 * replaces it with its own code.
		 */
		private int error = 105;

		@Override
		protected List<RegistroListadoPosicion> doInBackground(Integer... datos) {
			try {
				return ServicioClub.ObtenerListadoPosiciones(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoPosicion> result) {
			if (result != null) {
				LinearLayout llPosicion = (LinearLayout) findViewById(R.id.perfil_linearLayoutPosion);
				llPosicion.setVisibility(View.VISIBLE);
				Button botonNivel = (Button) findViewById(R.id.perfil_botonActualizarNivel);
				if(result.size() > 0){
					Spinner spinner_posicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
					spinner_posicion.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, result));
					for (int i = 0; i < result.size(); i++) {
						RegistroListadoPosicion posicion = result.get(i);
						// posicion_seleccionada must be set before this task runs; a null value
						// throws here once the list is not empty. With no match the spinner keeps
						// its first entry.
						if (posicion_seleccionada.equals(posicion.GetPosicion())) {
							spinner_posicion.setSelection(i);
							break;
						}
					}
				} else {
					llPosicion.setVisibility(View.GONE);
				}
				LinearLayout llNivel = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
				// The position screen is shown only if at least one of the level or position
				// sections has entries; when both lists come back empty the user gets a notice
				// instead and the view stays where it was.
				if ((llNivel.getVisibility() != View.VISIBLE) && (llPosicion.getVisibility() != View.VISIBLE)) {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				} else {
					viewFlipper.setDisplayedChild(4);
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarNiveles extends AsyncTask<Integer, Void, List<RegistroListadoNivel>> {
		/**
		 * Fallback error code for the level load, used unless an Excepcion supplies one.
		 */
		private int error = 104;

		@Override
		protected List<RegistroListadoNivel> doInBackground(Integer... datos) {
			try {
				return ServicioClub.ObtenerListadoNiveles(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {
			if (result != null) {
				LinearLayout llNivel = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
				llNivel.setVisibility(View.VISIBLE);
				Spinner spinner_nivel;
				if(result.size() > 0){
					spinner_nivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
					spinner_nivel.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, result));
					for (int i = 0; i < result.size(); i++) {
						RegistroListadoNivel nivel = result.get(i);
						// nivel_seleccionado must be non-null before the task runs; with no
						// matching level the spinner stays on its first entry.
						if (nivel_seleccionado.equals(nivel.GetNivel())) {
							spinner_nivel.setSelection(i);
							break;
						}
					}
					// The list is still shown to users who cannot change levels, but the spinner
					// is disabled so the current level stays fixed.
					if (!DatosSesion.GetPuedeModificarNiveles()) {
						spinner_nivel.setEnabled(false);
					}
				} else {
					llNivel.setVisibility(View.GONE);
				}
				// Positions load only after levels succeed, so the later check that hides the
				// screen when both sections are empty runs once both layouts have their final
				// visibility.
				new CargarPosiciones().execute(id_deporte_seleccionado);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the score and ranking for the chosen sport, then chains CargarNiveles and
	 * CargarPosiciones. On failure the chain stops and a notice is shown instead.
	 */
	private class CargarObtenerFichaNivelDeporte extends AsyncTask<Integer, Void, FichaNivelDeporte> {
		@Override
		protected FichaNivelDeporte doInBackground(Integer... datos) {
			try {
				return ServicioCuenta.ObtenerFichaNivelDeporte(datos[0], ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaNivelDeporte result) {
			if (result != null) {
				TextView txtPuntacion = (TextView) findViewById(R.id.perfil_textViewPuntacion);
				TextView txtRanking = (TextView) findViewById(R.id.perfil_textViewRnking);

				ImageView arrowBajoNivelImageView = (ImageView) findViewById(R.id.perfil_imageViewArrowBajoNivel);
				if (!DatosSesion.GetPuedeModificarNiveles()) {
					arrowBajoNivelImageView.setVisibility(View.GONE);
				}
				// Formatting with the default locale makes the digits follow the device language
				// rather than a fixed locale.
				txtPuntacion.setText(String.format(Locale.getDefault(), "%d", result.GetPuntuacion()));
				txtRanking.setText(String.format(Locale.getDefault(), "%d", result.GetRanking()));

				// The dialog is shown again for the chained level load, and this task then
				// dismisses it a few lines below, so the dialog can close while CargarNiveles is
				// still running.
				progressDialog.show();
				new CargarNiveles().execute(id_deporte_seleccionado);

			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorCargarNiveles), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Cancels the user account. On success the session is reset and the task stack is replaced by
	 * the main activity.
	 */
	private class CargarAnularCuentaUsuario extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Never changed, because the catch below does not read the exception's code, so every
		 * failure shows the message for this fixed code.
		 */
		private int error = 1;

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return ServicioCuenta.AnularCuentaUsuario("", ActividadPerfil.this);
			} catch (Excepcion e) {

				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed first, because the success branch leaves this activity and the dialog must
			// not be left open on it.
			progressDialog.dismiss();
			if (result) {
				// Empty strings and zeros reset the stored session before the main activity starts
				// with the logout flag.
				DatosSesion.iniciarDatosSesion("", "", 0, 0, "");
				Intent i = new Intent(getApplicationContext(), ActividadPrincipal.class);
				// CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back
				// cannot return to the profile of the cancelled account.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("cerrarSesion", true);
				ActividadPerfil.this.startActivity(i);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}
	}

	/**
	 * Fills the match alert availability form: availability, minimum notice, weekday and weekend
	 * hours, and the seven day boxes.
	 */
	private class CargarInformacionDsiponibilidad extends AsyncTask<Void, Void,  FichaInformacionDisponibilidadAvisoPartidas> {

		@Override
		protected FichaInformacionDisponibilidadAvisoPartidas doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerFichaInformacionDisponibilidadAvisoPartidas(ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute( FichaInformacionDisponibilidadAvisoPartidas result) {
			if (result != null) {
				CheckBox cbDisponible = (CheckBox)findViewById(R.id.disponibilidad_chekboxDisponible);
				TextView etAntelacion = (TextView)findViewById(R.id.disponibilidad_editTextAntelacion);
				Button spinnerHorarioEntreSemanaDsd = (Button)findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
				Button spinnerHorarioEntreSemanaHasta = (Button)findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
				Button spinnerHorarioFinSemanaDsd = (Button)findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
				Button spinnerHorarioFinSemanaHasta = (Button)findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
				CheckBox cbLunes = (CheckBox)findViewById(R.id.disponibilidad_checkboxLunes);
				CheckBox cbMartes = (CheckBox)findViewById(R.id.disponibilidad_checkboxMartes);
				CheckBox cbMiercoles = (CheckBox)findViewById(R.id.disponibilidad_checkboxMiercoles);
				CheckBox cbJueves = (CheckBox)findViewById(R.id.disponibilidad_checkboxJueves);
				CheckBox cbViernes = (CheckBox)findViewById(R.id.disponibilidad_checkboxViernes);
				CheckBox cbSabado = (CheckBox)findViewById(R.id.disponibilidad_checkboxSabado);
				CheckBox cbDomingo = (CheckBox)findViewById(R.id.disponibilidad_checkboxDomingo);


				cbDisponible.setChecked(result.GetDisponibleServicioAvisoPartidas());
				etAntelacion.setText(String.format(Locale.getDefault(), "%d", result.GetTiempoMinimoAviso()));
				// Hours come from the service in normal form and are converted to the regional
				// display format before being shown on the buttons.
				spinnerHorarioEntreSemanaDsd.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicioLaboral()));
				spinnerHorarioEntreSemanaHasta.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFinLaboral()));
				spinnerHorarioFinSemanaDsd.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicioFinSemana()));
				spinnerHorarioFinSemanaHasta.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFinFinSemana()));

				cbLunes.setChecked(result.GetLunes());
				cbMartes.setChecked(result.GetMartes());
				cbMiercoles.setChecked(result.GetMiercoles());
				cbJueves.setChecked(result.GetJueves());
				cbViernes.setChecked(result.GetViernes());
				cbSabado.setChecked(result.GetSabado());
				cbDomingo.setChecked(result.GetDomingo());

				viewFlipper.setDisplayedChild(5);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarOperacionesMonedero extends AsyncTask<Void, Void,  List<RegistroOperacionSaldo>> {

		@Override
		protected List<RegistroOperacionSaldo> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerOperacionesMonedero(ActividadPerfil.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute( List<RegistroOperacionSaldo> result) {
			if (result != null) {
				ListView listViewOperacionesMonedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);
				// The list may be absent from the inflated layout; in that case the view is not
				// switched and only the dialog closes.
				if (listViewOperacionesMonedero != null) {
					listViewOperacionesMonedero.setAdapter(new ListadoOperacionesMonedero(ActividadPerfil.this, result));
					viewFlipper.setDisplayedChild(6);
				}

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				// On failure the flipper returns to the first child so no half-loaded movements
				// screen stays visible.
				viewFlipper.setDisplayedChild(0);
			}
			progressDialog.dismiss();
		}
	}

	private class CargarOpcionesCargaSaldo extends AsyncTask<Void, Void, List<RegistroOpcionCompraSaldo>> {
		private int error = 1;
		@Override
		protected List<RegistroOpcionCompraSaldo> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerOpcionesCompraSaldo(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute( List<RegistroOpcionCompraSaldo> result) {
			if (result != null) {
				LinearLayout llCheck = (LinearLayout) findViewById(R.id.perfil_saldo_linearLayout_checkBoxContratacion);
				// The contracting policy checkbox is shown only when a policy URL is configured;
				// an empty URL leaves the layout's default visibility.
				if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")) {
					llCheck.setVisibility(View.VISIBLE);
				}
				if (result.size() > 0){
					Spinner spinner_operacion_saldo = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
					spinner_operacion_saldo.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview_medium, result));
					viewFlipper.setDisplayedChild(7);
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarTransferirSaldo extends AsyncTask<Integer, Void, RespuestaPeticion> {
		private int error = 1;
		@Override
		protected RespuestaPeticion doInBackground(Integer... params) {
			try {
				// Sends the amount held in importeTrnasferencia, so that field must be set before
				// execute; params[0] is the recipient id.
				return ServicioCuenta.TransferirSaldo(params[0], importeTrnasferencia, ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaPeticion result) {
			if (result != null) {
				// A response can arrive and still report a failed transfer; its error text is
				// shown in the notice, and the view stays where it was so the user can retry.
				if (result.isTransferenciaCompletada())	{
					viewFlipper.setDisplayedChild(0);
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, "", getString(R.string.textoTransferenciaCompletada));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,
							result.getError(),
							getString(R.string.textoTransferenciaNoRealizada));
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarTransferirSaldoQR extends AsyncTask<String, Void, RespuestaPeticion> {
		private int error = 1;
		@Override
		protected RespuestaPeticion doInBackground(String... params) {
			try {
				// Same flow as CargarTransferirSaldo, but the recipient is the string read from a
				// QR code.
				return ServicioCuenta.TransferirSaldoQR(params[0], importeTrnasferencia, ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaPeticion result) {
			if (result != null) {
				if (result.isTransferenciaCompletada())	{
					viewFlipper.setDisplayedChild(0);
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, "", getString(R.string.textoTransferenciaCompletada));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,
							result.getError(),
							getString(R.string.textoTransferenciaNoRealizada));
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarListadoFicheros extends AsyncTask<Void, Void, List<RegistroListadoFicherosGrupoColaborativo>> {
		private int error = 1;
		@Override
		protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerFicheros(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoFicherosGrupoColaborativo> result) {
			// Dismissed before the list is set up because an item click shows the dialog again for
			// the download URL lookup.
			progressDialog.dismiss();
			if (result != null) {
				if (!result.isEmpty()) {
					ListView listViewFichero = (ListView) findViewById(R.id.colaborativa_listViewFicheros);
					// When the list view is missing, child 9 is still displayed, but it has no
					// adapter.
					if (listViewFichero != null) {
						ListadoFicherosColaborativa listadoFicherosColaborativa = new ListadoFicherosColaborativa(ActividadPerfil.this, result);
						listViewFichero.setAdapter(listadoFicherosColaborativa);
						listViewFichero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id) {
								RegistroListadoFicherosGrupoColaborativo documento = (RegistroListadoFicherosGrupoColaborativo) a.getItemAtPosition(position);
								progressDialog.show();
								// Each click resolves the file's download URL in the background
								// and opens it with ACTION_VIEW.
								new Utils.CargarObtenerUriFichero(ActividadPerfil.this, documento.getIdFicheroDescarga(), new OnObtenerUriFicheroListener() {
									@Override
									public void onUrlObtenida(String s) {
										progressDialog.dismiss();
										// Exceptions are swallowed, so a bad URL or a device with
										// no app to open it does nothing visible after the dialog
										// closes.
										try {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								}).execute();
							}
						});
					}
					viewFlipper.setDisplayedChild(9);
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}
	}

	private class ObtenerBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>> {
		private int error = 1;
		@Override
		protected List<RegistroListadoMovimientoBono> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerBonosDisponiblesParaVenta(ActividadPerfil.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMovimientoBono> result) {
			if (result != null) {
				if (result.size() > 0){
					// The view is switched before the spinner is filled; both happen in the same
					// UI callback, so the user never sees an empty spinner.
					viewFlipper.setDisplayedChild(13);
					Spinner spinner_operacion_bono = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);
					spinner_operacion_bono.setAdapter(new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview_medium, result));
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

}
