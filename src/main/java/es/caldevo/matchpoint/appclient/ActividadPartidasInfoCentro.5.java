package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertaConceptos.AlertaConceptos;
import es.caldevo.matchpoint.library.AlertaConceptos.CargoExtraReserva;
import es.caldevo.matchpoint.library.AlertaConceptos.OnConceptoSeleccionado;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearch;
import es.caldevo.matchpoint.library.AlertaSearch.AlertaSearchDelegate;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.partidas.AmbitoPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {	
	private FichaInformacionPistaPartida informacionPistaPartida;
	private int idModalidad = 0;
	private AlertaSearch alertBuscarSeccionComponentesReserva;
	List<RegistroListadoPosicion> posicionesActuales;
	private AmbitoPartida ambitoPartida = new AmbitoPartida();

	private boolean ambitoPartidaCambiado(){
	try{Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
		Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
		Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
		CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
		CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
		CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
		CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
		
		RegistroListadoNivel nivelDesde = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
		RegistroListadoNivel nivelHasta=(RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();
		String sexo = (String) spinnerSexo.getSelectedItem();

		Log.i("++++++", "checkBoxPrivado:" + checkBoxPrivado.isChecked()+"++++++"+ambitoPartida.isPrivada());
		Log.i("++++++", "checkBoxParaRanking:" + checkBoxParaRanking.isChecked()+"++++++"+ambitoPartida.isPuntuaRanking());
		Log.i("++++++", "checkBoxSoloParaAmigos:" + checkBoxSoloParaAmigos.isChecked()+"++++++"+ambitoPartida.isSoloAmigos());
		Log.i("++++++", "checkBoxTodosLosNiveles:" + checkBoxTodosLosNiveles.isChecked()+"++++++"+ambitoPartida.isTodosNiveles());
		Log.i("++++++", "sexo:" + sexo+"++++++"+ambitoPartida.getGenero());
		Log.i("++++++", "nivelDesde:"+nivelDesde.GetNivel()+"++++++"+ambitoPartida.getNivelMin());
		Log.i("++++++", "nivelHasta:"+nivelHasta.GetNivel()+"++++++"+ambitoPartida.getNivelMax());
		
		// Any mismatch between a control and the stored scope counts as a change; gender and level
		// ids compare case-insensitively. A null gender or level in the stored scope throws, and
		// the catch below treats that as no change.
		if(checkBoxPrivado.isChecked()==ambitoPartida.isPrivada()
			&&checkBoxParaRanking.isChecked()==ambitoPartida.isPuntuaRanking()
			&&checkBoxSoloParaAmigos.isChecked()==ambitoPartida.isSoloAmigos()
			&&checkBoxTodosLosNiveles.isChecked()==ambitoPartida.isTodosNiveles()
			&&sexo.equalsIgnoreCase(ambitoPartida.getGenero())
			&&nivelDesde.GetNivel().equalsIgnoreCase(ambitoPartida.getNivelMin())
			&&nivelHasta.GetNivel().equalsIgnoreCase(ambitoPartida.getNivelMax())){
				return false;
			}else if(informacionPistaPartida.GetId()==0){
				return false;
			}else if(!informacionPistaPartida.GetPermiteModificarNivelesPartida()){
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
			return false;
		}
		
	}
	
	/**
	 * Shows the update-scope button only while ambitoPartidaCambiado() reports a change. GONE
	 * rather than INVISIBLE so the layout space collapses when hidden.
	 */
	private void mostrarOcultarBotonActualizarAmbitoPartida(){
		RelativeLayout relativeLayout_fondo_botonActualizar=(RelativeLayout)findViewById(R.id.partidas_linearLayout_fondo_botonActualizar);

		if(ambitoPartidaCambiado()){
			relativeLayout_fondo_botonActualizar.setVisibility(View.VISIBLE);
		}else{
			relativeLayout_fondo_botonActualizar.setVisibility(View.GONE);
		}
	}
	/********************************************************************************************************************
	 * EVENTOS
	 ********************************************************************************************************************/
	public void buttonAnyadirProducto_Click(View v){
			// The available place count is passed along with the match record. The chosen item is
			// added to the match's own concept list, so it is lost if informacionPistaPartida is
			// replaced by a later reload.
			new AlertaConceptos(null,informacionPistaPartida,informacionPistaPartida.GetNumeroPlazasDisponibles(),this,
		    		 new OnConceptoSeleccionado() {			
						@Override
						public void onConceptoSeleccionado_Click(CargoExtraReserva cargoExtraReserva) {
							// The product is stored as an "articulo" concept with no code string.
							// The three boolean flags are passed as the library expects, in the
							// order true, false, false.
							ConceptoPago conceptoAnyadidoPartida = new ConceptoPago("articulo",
									cargoExtraReserva.getIdProducto(),"",cargoExtraReserva.getDescripcion(),
									cargoExtraReserva.getImporte(), true, false,
									cargoExtraReserva.getUsosUtilizados(), false);
							conceptoAnyadidoPartida.setPrecioIndependienteCantidad(cargoExtraReserva.isPrecioIndependienteCantidad());
							conceptoAnyadidoPartida.SetIdImagen(cargoExtraReserva.getId_Fotografia());							
							informacionPistaPartida.GetConceptos().add(conceptoAnyadidoPartida);
							// The UI is redrawn with false first so that the total checked next
							// includes the new item.
							actualizarInfoPartida(false);
							verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono();
						}
					});	
		
		
	}
	
	/**
	 * Runs after an item is added. Once the total reaches zero or less, nothing more is owed, so
	 * the user is offered to finish the booking right away.
	 */
	private void verificarSiTerminarReservaDespuesAnyadirQuitarProductoBono(){
		if(obtenerTotal()<=0){
			AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
			builder.setTitle(getString(R.string.textoContinuarConLaReserva));
			builder.setPositiveButton(R.string.reservasBotonReservas,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {								
							progressDialog.show();
							// Joins the match with the "centro" mode. The progress dialog is shown
							// first and is expected to be dismissed by that task.
							new ApuntarseAPartida().execute("centro");
						}
					});
			builder.setNegativeButton(R.string.circuloBotonCancelar, null);
			AlertDialog alert = builder.create();
			alert.show();	
		}

	}
	
	
	public void buttonBuscar_Click(View v) {
		alertBuscarSeccionComponentesReserva = new AlertaSearch(ActividadPartidasInfoCentro.this,
        		getString(R.string.menuTextoAmigos), new AlertaSearchDelegate() {
					
					@Override
					public void onCancelar_AlertaSearchDelegate_Click() {
					}
					
					@Override
					public void onBuscar_AlertaSearchDelegate_Click(String valor) {
					}
				},true);	
				alertBuscarSeccionComponentesReserva.show();
	}
	/********************************************************************************************************************
	 * CLASES HILO
	 ********************************************************************************************************************/

	private class CargarObtenerObservacionesPartida extends
			AsyncTask<Integer, Void, String> {

		/**
		 * Starts at 1 so that a generic error message is still available if no exception code
		 * replaces it.
		 */
		private int error = 1;

		@Override
		protected String doInBackground(Integer... params) {
			try {
				return ServicioPartidas.ObtenerObservacionesPartida(
						params[0], ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before any branch so that it never stays open on failure.
			progressDialog.dismiss();
			if (result != null) {

				RelativeLayout relativeLayoutNoHayComentarios = (RelativeLayout) findViewById(R.id.partidas_noHayObservacionesLinearLayout);

				// An empty string is a valid reply meaning there are no remarks, shown by the "no
				// remarks" panel. Only null means failure.
				if (result.isEmpty()) {
					relativeLayoutNoHayComentarios.setVisibility(View.VISIBLE);
				} else {
					relativeLayoutNoHayComentarios.setVisibility(View.GONE);

					TextView textViewComentario = (TextView) findViewById(R.id.partidas_info_textViewObservaciones);
					textViewComentario.setText(result);
				}

				// vista de observaciones
				viewFlipper.setDisplayedChild(4);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
		}
	}

	private class CargarInformacionPagoPartida extends
			AsyncTask<Void, Void, List<RegistroListadoPosicion>> {

		private int error = 1;

		@Override
		protected List<RegistroListadoPosicion> doInBackground(
				Void... params) {
			try {
				return ServicioClub.ObtenerListadoPosiciones(
						informacionPistaPartida.GetIdDeporte(),
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				List<RegistroListadoPosicion> result) {
			if (result != null) {
				// The positions are kept before redrawing, because actualizarInfoPartida(true)
				// relies on them.
				posicionesActuales = result;
				actualizarInfoPartida(true);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();

		}
	}


	
	
	private class CargarInformacionPistaPartida extends
			AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

		private int error = 1;

		@Override
		protected FichaInformacionPistaPartida doInBackground(
				RegistroListadoPartida... params) {
			try {

				// Both loaders issue the same request. This one dismisses the dialog first and
				// closes the screen on any failure.
				return ServicioPartidas.ObtenerFichaInformacionPistaPartida4(
						params[0].GetIdPartida(), params[0].GetIdCentro(),
						params[0].GetIdDeporte(), params[0].GetIdCuadro(),
						params[0].GetIdRecurso(), params[0].StrGetFecha(),
						params[0].StrGetHoraInicio(),
						params[0].StrGetHoraFin(), idModalidad,
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(FichaInformacionPistaPartida result) {
			progressDialog.dismiss();
			if (result != null) {
				informacionPistaPartida = result;
				cargarInfoPartidaDevuelta(result);
			} else {
				// Error 1002 is shown as a notice titled with the authentication text instead of a
				// generic error, and the screen closes in both cases.
				if (1002 == this.error) {
					Utils.MostrarAlertaAviso(
							ActividadPartidasInfoCentro.this,
							getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)),
							getString(R.string.loginTextoAutentificacion));
				} else {
					Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
				}
				customFinishMenuInferior();
			}

		}
	}
	
	private class CargarInformacionPistaPartidaNueva extends
			AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

		private int error = 1;

		@Override
		protected FichaInformacionPistaPartida doInBackground(
				RegistroListadoPartida... params) {
			try {

				return ServicioPartidas.ObtenerFichaInformacionPistaPartida4(
						params[0].GetIdPartida(), params[0].GetIdCentro(),
						params[0].GetIdDeporte(), params[0].GetIdCuadro(),
						params[0].GetIdRecurso(), params[0].StrGetFecha(),
						params[0].StrGetHoraInicio(),
						params[0].StrGetHoraFin(), idModalidad,
						ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(FichaInformacionPistaPartida result) {
			
			// Same request as CargarInformacionPistaPartida, but the dialog is dismissed last and
			// the screen closes before the error alert is shown.
			if (result != null) {
				informacionPistaPartida = result;
				cargarInfoPartidaDevuelta(result);
			} else {
					customFinishMenuInferior();
					Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();
		}
	}


	

	
	private class CargarListadoMensajesNuevos
			extends
			AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

		private int error = 1;

		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(
				Integer... params) {
			try {
				// params[0] and params[1] are both required. Passing fewer than two Integers
				// throws ArrayIndexOutOfBoundsException on the background thread.
				return ServicioPartidas.ObtenerMensajesNuevosChatPartida(
						params[0], params[1], ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				List<RegistroListadoMensajesGrupoColaborativo> result) {

			if (result != null) {
				// New messages are appended to the local file, and the full history is read back
				// from it, so the list shows old and new messages together.
				writeToFileMensajes(result);
				List<RegistroListadoMensajesGrupoColaborativo> allMensajes = obtenerMensajesFromFile();
				ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
				// The chat list may not be inflated in the current layout. In that case only the
				// flipper switches.
				if (lv != null) {
					lv.setAdapter(new ListadoMensajesColaborativa(
							ActividadPartidasInfoCentro.this,
							allMensajes));
					// Scrolls to the newest message. With an empty history this selects -1.
					lv.setSelection(allMensajes.size() - 1);
				}
				// vista del chat
				viewFlipper.setDisplayedChild(5);
			} else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
			}
			progressDialog.dismiss();
		}
	}

	private class CustomTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Button buttonEnviar = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);

			// Only plain spaces are removed, so text made only of spaces keeps Send disabled. For
			// example, "  a " becomes "a", which enables it. Tabs and newlines still count as
			// content.
			String texto = s.toString().replace(" ", "");
			if (texto.length() > 0) {
				buttonEnviar.setEnabled(true);
			} else {
				buttonEnviar.setEnabled(false);
			}

		}
	}
	
	

	public void buttonVolverMenuPartidas_Click(View v) {
	}
	
}
