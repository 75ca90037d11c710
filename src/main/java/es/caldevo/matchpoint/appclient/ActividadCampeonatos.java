/*
 * Shows one club championship on Android: its detail card with registration state and notes,
 * upcoming and recent matches, and the groups, phases, standings, calendar, files and notices
 * screens. All data comes from ServicioClub through private AsyncTask subclasses. Each task's
 * onPostExecute fills views, updates shared fields and switches the ViewFlipper child. Loading
 * starts in onCreate from an "idCampeonato" extra. It then chains: championship, then upcoming
 * matches, then recent results. The groups, files and notices tabs each start their own task.
 * Standings and calendar are loaded as a pair into copiaClasificacion and copiaCalendario, and
 * MostrarCampeonatosOClasificacion renders whichever tab tabSeleccionado points at.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.ListadoAnuncios;
import es.caldevo.matchpoint.library.ListadoFases;
import es.caldevo.matchpoint.library.ListadoFicheros;
import es.caldevo.matchpoint.library.ListadoGrupos2;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ViewFlipper children as this class uses them: 1 is the championship detail, 2 the group list, 3
 * the phase list, 4 the calendar/standings screen with the phase filter button, and 5 the files or
 * notices list; child 0 is reached here only through CustomFinish when esHome is set.
 */
public class ActividadCampeonatos extends Actividad {

	/**
	 * Stays null until CargarCampeonato succeeds; the option, observation and registration
	 * handlers dereference it, so they rely on the detail screen having been loaded first.
	 */
	private FichaCampeonato campeonatoActual;
	/**
	 * Set to true only when the activity is started with a positive "idCampeonato" extra.
	 */
	boolean saltarPantalla0 = false;
	/**
	 * Championship id taken from the intent; it is the argument sent to the groups, files and
	 * notices tasks.
	 */
	private int campeonatoSeleccionado = 0;
	/**
	 * Id of the last tapped group; it is passed to both the standings and calendar tasks, which
	 * must agree on it.
	 */
	private int grupoSeleccionado = 0;
	/**
	 * Phase number from RegistroListadoFaseGrupo.getNumero(), not a list position; it is sent
	 * together with grupoSeleccionado for league groups.
	 */
	private int faseSeleccionada = 0;
	/**
	 * 0 renders copiaCalendario and 1 renders copiaClasificacion in the shared list view.
	 */
	private int tabSeleccionado = 0;
	/**
	 * Copied from the championship's getUrl() once it loads; the web and share actions do nothing
	 * while it is null or empty.
	 */
	private String url_enlace = "";
	/**
	 * Set to true by the knockout calendar task and false by the league calendar task.
	 */
	private boolean esEliminatorio = false;
	/**
	 * Horizontal margin in pixels for the match cards: the left margin on every card and the right
	 * margin only on the last one.
	 */
	private int espacioSecciones = 25;
	/**
	 * Replaced as a whole by each standings task; MostrarCampeonatosOClasificacion reads it when
	 * tab 1 is shown.
	 */
	private List<RegistroListadoClasificacionCampeonato> copiaClasificacion = new ArrayList<RegistroListadoClasificacionCampeonato>();
	/**
	 * Replaced as a whole by each calendar task; MostrarCampeonatosOClasificacion reads it when
	 * tab 0 is shown.
	 */
	private List<RegistroListadoPartidosCampeonato> copiaCalendario = new ArrayList<RegistroListadoPartidosCampeonato>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before setContentView so the inflated views pick it up.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_campeonatos);

		viewFlipper = (ViewFlipper) findViewById(R.id.campeonatos_viewFlipperContenido);

		super.onCreate(savedInstanceState);
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);

		Intent intent=getIntent();
		// A missing extra or an id of 0 or less starts no load, and the progress dialog is never
		// shown.
		if(intent.hasExtra("idCampeonato"))
		{
			if(intent.getIntExtra("idCampeonato", 0) > 0)
			{
				saltarPantalla0 = true;


				progressDialog.show();
				// The same id is stored here and sent to CargarCampeonato, so the later groups,
				// files and notices requests ask about the same championship.
				campeonatoSeleccionado =intent.getIntExtra("idCampeonato", 0) ;
				new CargarCampeonato().execute(intent.getIntExtra("idCampeonato", 0));
			}
		}

	}

	public void botonVerObservaciones_Click(View v)
	{
		// Called with null from the options dialog and from CargarCampeonato, so the View argument
		// is never used; campeonatoActual must already be set.
		if(!campeonatoActual.GetObservaciones().isEmpty())
		{

			// Prepends a viewport meta tag so the notes HTML renders at scale 1.0 inside the
			// AlertasCentro dialog.
			String htmlContent = String.format("<meta name=\"viewport\" content=\"initial-scale=1.0\" />%s",
					campeonatoActual.GetObservaciones());

			new AlertasCentro(htmlContent, this, null);
		}
	}

	public void verEnLaWeb_click(View view)
	{
		try
		{
			// Any exception from startActivity is swallowed, for example when no app can open the
			// URL.
			if (url_enlace != null && !url_enlace.isEmpty())
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url_enlace)));
			}
		}
		catch(Exception ex)
		{

		}
	}

	/**
	 * Builds the options menu from the loaded championship: the web entry appears only if the
	 * registration form URL is non-empty after character stripping, the poster only if there is an
	 * image id, the notes only if the notes are non-empty, and Cancel always.
	 */
	public void botonVeropciones_Click(View view)
	{
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setTitle(getString(R.string.partidasTextoOpciones));

		final List<String> arrayOpciones= new ArrayList<String>();

		// The web entry depends on getUrlFormularioInscripcion, but choosing it opens url_enlace
		// through verEnLaWeb_click.
		if(Utils.QuitarTodosLosCaracteresRaros(campeonatoActual.getUrlFormularioInscripcion()).length() > 0)
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoVerEnWeb)));

		if(campeonatoActual.GetIdImagen() > 0)
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoVerCartel)));

		if(Utils.QuitarTodosLosCaracteresRaros(campeonatoActual.GetObservaciones()).length() > 0)
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoVerObservaciones)));

		// Cancel matches none of the branches in the click handler, so choosing it only closes the
		// dialog.
		arrayOpciones.add(getString(R.string.circuloBotonCancelar));



		// setItems dismisses the dialog after any item is tapped; the listener only decides what
		// else happens.
		builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The choice is matched by comparing its label text, not by index, because the
				// list length changes with the optional entries.
				String s=arrayOpciones.get(which);

				if(s.equalsIgnoreCase(Utils.capitalize(getString(R.string.textoVerEnWeb))))
				{
					verEnLaWeb_click(null);
				}
				else if(s.equalsIgnoreCase(Utils.capitalize(getString(R.string.textoVerCartel))))
				{
					// FLAG_ACTIVITY_NEW_TASK opens the image viewer in its own task and passes
					// only the image id.
					Intent intent = new Intent(ActividadCampeonatos.this, es.caldevo.matchpoint.appclient.ActividadVisorImagen.class);
					intent.putExtra("IdImagen", campeonatoActual.GetIdImagen());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActividadCampeonatos.this.startActivity(intent);
				}
				else if(s.equalsIgnoreCase(Utils.capitalize(getString(R.string.textoVerObservaciones))))
				{
					botonVerObservaciones_Click(null);
				}
			}
		});

		builder.create().show();

	}


	public void compartirWeb_click(View view)
	{
		if (url_enlace != null && !url_enlace.isEmpty()) {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,url_enlace);
			// An empty chooser title gives the system chooser no custom heading.
			startActivity(Intent.createChooser(sharingIntent, ""));
		}
	}


	/**
	 * Opens the form URL in a browser; the URL string is used as it is, without the stripping
	 * applied in the options menu.
	 */
	public void inscribirseACampeonato_click(View view)
	{
		if (!campeonatoActual.getUrlFormularioInscripcion().isEmpty()) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			webIntent.setData(Uri.parse(campeonatoActual.getUrlFormularioInscripcion()));
			startActivity(webIntent);
		}		
	}

	/**
	 * Each tab button shows its own tab: tabSeleccionado 0 (calendar) or 1 (standings).
	 */
	public void buttonVerCalendario_Click(View view)
	{
		tabSeleccionado = 0;
		MostrarCampeonatosOClasificacion();
	}

	public void buttonVerClasificacion_Click(View view)
	{
		tabSeleccionado = 1;
		MostrarCampeonatosOClasificacion();
	}


	/**
	 * Both tabs share one ListView and one "no data" text. Each call replaces the adapter and the
	 * click listener, so a listener from the other tab never stays attached.
	 */
	private void MostrarCampeonatosOClasificacion()
	{
		ListView listview = (ListView) findViewById(R.id.campeonatos_listViewCalendario);
		LinearLayout cabeceraClasificacion = (LinearLayout) findViewById(R.id.campeonatos_cabeceraTablaClasificacion);

		TextView textoNoHayCalendario = (TextView)findViewById(R.id.campeonatos_noHayCalendario);



		// Calendario
		if (tabSeleccionado == 0) 
		{
			if (listview != null) 
			{
				// A new adapter is built on every call, so the list always reflects the current
				// copiaCalendario.
				listview.setAdapter(new es.caldevo.matchpoint.library.ListadoCalendario(this, copiaCalendario));
				listview.invalidateViews();
				cabeceraClasificacion.setVisibility(View.GONE);

				if (copiaCalendario.size() > 0) {
					textoNoHayCalendario.setVisibility(View.GONE);
				}
				else
				{
					textoNoHayCalendario.setVisibility(View.VISIBLE);
				}


				// An empty listener replaces the standings row listener that may have been set
				// earlier on the same ListView.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
					{
					}
				});
			}
		}
		// Clasificacion
		else
		{
			// Unlike the calendar branch, this branch does not check listview for null before
			// using it.
			listview.setAdapter(new es.caldevo.matchpoint.library.ListadoClasificacion(this, copiaClasificacion));
			listview.invalidateViews();
			cabeceraClasificacion.setVisibility(View.VISIBLE);


			if (copiaClasificacion.size() > 0) {
				textoNoHayCalendario.setVisibility(View.GONE);
			}
			else
			{
				textoNoHayCalendario.setVisibility(View.VISIBLE);
			}

			// Tapping a standings row toggles that row's detail panel open or closed; the
			// subsections are then shown according to the record's flags.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
				{
					// The panel lives inside the tapped row view, so each row expands on its own.
					LinearLayout linearLayoutVerMas = (LinearLayout) view.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacion);

					if(linearLayoutVerMas.getVisibility() == View.GONE)
					{
						linearLayoutVerMas.setVisibility(View.VISIBLE);
					}
					else
					{
						linearLayoutVerMas.setVisibility(View.GONE);
					}

					LinearLayout linearLayoutVerMasClasificacionPartidos = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidos);
					LinearLayout linearLayoutVerMasClasificacionMangas = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionMangas);
					LinearLayout linearLayoutVerMasClasificacionPuntuacion = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPuntuacion);
					LinearLayout linearLayoutVerMasClasificacionPartidosEmpatados = (LinearLayout) linearLayoutVerMasClasificacionPartidos.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidosEmpatados);


					// The record comes from the adapter at the tapped position, so the panel
					// numbers always belong to that row.
					RegistroListadoClasificacionCampeonato registro = (RegistroListadoClasificacionCampeonato)parent.getItemAtPosition(position);


					// These checks only set subsections to VISIBLE; a subsection whose flag is
					// false keeps whatever visibility the row layout gave it.
					if(registro.isMostrarMangas())
					{
						linearLayoutVerMasClasificacionMangas.setVisibility(View.VISIBLE);
					}

					if(registro.isMostrarPartidos())
					{
						linearLayoutVerMasClasificacionPartidos.setVisibility(View.VISIBLE);
					}

					if(registro.isMostrarPuntuacion())
					{
						linearLayoutVerMasClasificacionPuntuacion.setVisibility(View.VISIBLE);
					}

					if(registro.isMostrarPartidosEmpatados())
					{
						linearLayoutVerMasClasificacionPartidosEmpatados.setVisibility(View.VISIBLE);
					}


					TextView textPartidos = (TextView) linearLayoutVerMasClasificacionPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosGanados);
					TextView textPartidosPerdidos = (TextView) linearLayoutVerMasClasificacionPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosPerdidos);
					TextView textPartidosEmpatados = (TextView) linearLayoutVerMasClasificacionPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosEmpatados);


					TextView textMangasFavor = (TextView) linearLayoutVerMasClasificacionMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasFavor);
					TextView textMangasContra = (TextView) linearLayoutVerMasClasificacionMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasContra);


					TextView textPuntuacionFavor = (TextView) linearLayoutVerMasClasificacionPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionFavor);
					TextView textPuntuacionContra = (TextView) linearLayoutVerMasClasificacionPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionContra);


                    // Counts are formatted with the device locale, so digits follow the user's
                    // regional settings.
                    textPartidos.setText(String.format(Locale.getDefault(), "%d", registro.getPartidosGanados()));
                    textPartidosPerdidos.setText(String.format(Locale.getDefault(), "%d", registro.getPartidosPerdidos()));
                    textPartidosEmpatados.setText(String.format(Locale.getDefault(), "%d", registro.getPartidosEmpatados()));



					textMangasFavor.setText(String.format(Locale.getDefault(), "%d", registro.getMangasAFavor()));
					textMangasContra.setText(String.format(Locale.getDefault(), "%d", registro.getMangasEnContra()));



					textPuntuacionFavor.setText(String.format(Locale.getDefault(), "%d", registro.getPuntuacionAFavor()));
					textPuntuacionContra.setText(String.format(Locale.getDefault(), "%d", registro.getPuntuacionEnContra()));



				}
			});

		}
	}


	/**
	 * Back navigation depends on the current flipper child: 0 goes to CustomFinish; 1, 2 and 5
	 * leave through customFinishMenuInferior; 4 goes back two steps to the group list at 2; any
	 * other child, which here is 3, goes back one step to 2.
	 */
	@Override
	public void Volver()
	{
		int posicion = viewFlipper.getDisplayedChild();

		if(posicion == 0) {
			CustomFinish();
		}

		else if(posicion == 1){
			customFinishMenuInferior();
		}

		else if(posicion == 5)
		{
			customFinishMenuInferior();
		}
		else if(posicion == 2)
		{
			customFinishMenuInferior();
		}
		else if(posicion == 4)
		{
			// Child 4 steps back over the phase list at 3 and lands on the group list at 2.
			setDisplayedChild(posicion - 2);
		}
		else
		{
			setDisplayedChild(posicion - 1);
		}
	}

	/**
	 * All screen changes go through here so the phase filter button in the header is shown only on
	 * child 4.
	 */
	private void setDisplayedChild(int pos)
	{
		if(pos == 4)
		{
			findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
		}

		viewFlipper.setDisplayedChild(pos);
	}

	/**
	 * The header filter button opens the phase spinner's dropdown as if it had been tapped.
	 */
	public void imageButtonFiltro_Click(View view)
	{
		Spinner spinner = (Spinner) findViewById(R.id.campeonatos_spinnerFases);
		spinner.performClick();
	}

	/**
	 * A null array leaves the screen unchanged; otherwise the phases are listed and child 3 is
	 * shown even if the ListView is not found.
	 */
	private void mostrarFasesGrupo(RegistroListadoFaseGrupo[] fasesGrupo) {

		if(fasesGrupo != null)
		{
			ListView listViewFases = (ListView) findViewById(R.id.campeonatos_listViewFases);

			if(listViewFases != null)
			{
				listViewFases.setAdapter(new ListadoFases(this, fasesGrupo));

				listViewFases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,
											int position, long id) {
						RegistroListadoFaseGrupo fase_item =  (RegistroListadoFaseGrupo)parent.getItemAtPosition(position);


						// Tapping a phase stores its number and starts the standings load. The
						// calendar load follows from that task's onPostExecute.
						faseSeleccionada = fase_item.getNumero();

						progressDialog.show();
						CargarClasificacionGrupoLiga cargar = new CargarClasificacionGrupoLiga();
						cargar.execute(grupoSeleccionado, faseSeleccionada);

					}
				});
			}
			setDisplayedChild(3);
		}		
	}

	/**
	 * When esHome is set, going back from child 0 stays on screen at child 0 instead of leaving.
	 */
	private void CustomFinish()
	{
		if(!esHome)
			customFinishMenuInferior();
		else
			setDisplayedChild(0);
	}

	/**
	 * Id is the index of the checked radio button within its group. indexOfChild counts hidden
	 * buttons too, so the indexes stay fixed whichever options are hidden: 0 detail, 1 groups, 2
	 * files, 3 notices.
	 */
	public void MenuItemClick(final int Id) {

		switch (Id)
		{
		// The detail screen is already filled, so returning to it needs no reload.
		case 0:
			setDisplayedChild(1);
			break;
		case 1:

			progressDialog.show();
			new CargarGruposCampeonato().execute(campeonatoSeleccionado);
			break;
		case 2:
			progressDialog.show();
			new CargarFicherosCampeonato().execute(campeonatoSeleccionado);
			break;
		case 3:
			progressDialog.show();
			new CargarAnunciosCampeonato().execute(campeonatoSeleccionado);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the championship file; a service Excepcion becomes a null result, which onPostExecute
	 * reports as a load error.
	 */
	private class CargarCampeonato extends AsyncTask<Integer, Void, FichaCampeonato> {
		@Override
		protected FichaCampeonato doInBackground(final Integer... params) {
			// Runs off the UI thread; it must not touch views.
			try {return ServicioClub.ObtenerFichaCampeonato(params[0], ActividadCampeonatos.this);
			} catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final FichaCampeonato result) {

			// The dialog is dismissed first and then shown again at the end of a successful load,
			// while the upcoming matches task runs.
			progressDialog.dismiss();
			if (result != null) {

				//Guardamos el campeonato.
				campeonatoActual = result;

				url_enlace = campeonatoActual.getUrl();

				// The options bar is hidden only when groups, notices and files are all disabled
				// for the web.
				if(!campeonatoActual.isWeb_MostrarGrupos() && !campeonatoActual.isWeb_MostrarAnuncios() && !campeonatoActual.isWeb_MostrarFicheros())
				{
					findViewById(R.id.campeonatos_linearLayoutOpciones).setVisibility(View.GONE);
				}
				else
				{
					findViewById(R.id.campeonatos_linearLayoutOpciones).setVisibility(View.VISIBLE);
				}


				// The listener is set on each successful load and replaces any earlier one on the
				// group.
				RadioGroup segmentedButton = (RadioGroup) findViewById(R.id.campeonatos_segmentedGroupOpciones);
				segmentedButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) 
					{
						// This will get the radiobutton that has changed in its check state
						View checkedRadioButton = findViewById(checkedId);

						// Position of the checked button inside the group
						int currentState = group.indexOfChild(checkedRadioButton);

						// Every check change starts the matching action; options 1 to 3 launch a
						// new network task each time.
						MenuItemClick(currentState);
					}


				});

				RadioButton radioButtonGrupos = (RadioButton) findViewById(R.id.campeonatos_radioButtonOpcionesGrupos);
				RadioButton RadioButtonFicheros = (RadioButton) findViewById(R.id.campeonatos_radioButtonOpcionesFicheros);
				RadioButton RadioButtonAnuncios = (RadioButton) findViewById(R.id.campeonatos_radioButtonOpcionesAlertas);


				if(campeonatoActual.isWeb_MostrarGrupos())
				{
					radioButtonGrupos.setVisibility(View.VISIBLE);
				}
				else
				{
					radioButtonGrupos.setVisibility(View.GONE);
				}

				if(campeonatoActual.isWeb_MostrarAnuncios())
				{
					RadioButtonAnuncios.setVisibility(View.VISIBLE);
				}
				else
				{
					RadioButtonAnuncios.setVisibility(View.GONE);
				}

				if(campeonatoActual.isWeb_MostrarFicheros())
				{
					RadioButtonFicheros.setVisibility(View.VISIBLE);
				}
				else
				{
					RadioButtonFicheros.setVisibility(View.GONE);
				}

				LinearLayout linearLayoutApuntado = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutApuntado);
				LinearLayout linearLayoutApuntarse = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutApuntarse);
				TextView textViewFinInscripciones = (TextView) findViewById(R.id.campeonatos_textViewFinInscrpiciones);
				TextView botonApuntarse =  (TextView) findViewById(R.id.campeonatos_textViewApuntarte);


				// The deadline text is built from the registration end date converted to the
				// regional date format.
				textViewFinInscripciones.setText(String.format("%s %s", getString(R.string.textoInscripcionesAbiertasHastaEl),
						Utils.StringFechaNormalARegional(campeonatoActual.StrGetFechaFinInscripciones())));

				// Registration state: a user who is already registered sees the registered block;
				// otherwise the choice depends on compararFechas2 of the current time against the
				// start date and then against the registration end date.
				if(!campeonatoActual.isEstaUsuarioInscrito())
				{
					{
						// The registration button is shown only when the comparison against the
						// start date is negative; any other result hides it.
						if(Utils.compararFechas2(Calendar.getInstance().getTime(), campeonatoActual.StrGetFechaInicio()) < 0)							
						{
							// fecha posterior
							if(Utils.compararFechas2(Calendar.getInstance().getTime(), campeonatoActual.StrGetFechaFinInscripciones()) > 0)							
							{
								// A positive comparison against the registration end date greys
								// the button to 0.3 alpha, makes it unclickable, hides the
								// deadline and changes its label to the closed text.
								textViewFinInscripciones.setVisibility(View.GONE);

								linearLayoutApuntarse.setClickable(false);
								linearLayoutApuntarse.setAlpha((float) 0.3);

								botonApuntarse.setText(getString(R.string.campeonatosTextoInsecripcionCerrada));
							}
							else
							{
								// With registration still open but no form URL, the deadline stays
								// visible and the button is greyed and unclickable.
								if(campeonatoActual.getUrlFormularioInscripcion().length() == 0)
								{
									textViewFinInscripciones.setVisibility(View.VISIBLE);

									linearLayoutApuntarse.setAlpha((float) 0.3);
									linearLayoutApuntarse.setClickable(false);
								}
								else
								{
									textViewFinInscripciones.setVisibility(View.VISIBLE);
									linearLayoutApuntarse.setClickable(true);
								}


							}
						}
						else
						{
							// This hides the button while the registered block keeps its layout
							// default.
							linearLayoutApuntarse.setVisibility((View.GONE));

						}



					}


				}
				else
				{
					// Registered users never see the register button, whatever the dates.
					linearLayoutApuntarse.setVisibility((View.GONE));
					linearLayoutApuntado.setVisibility((View.VISIBLE));
				}

				// Non-empty notes open automatically in the AlertasCentro dialog as soon as the
				// championship loads.
				if (Utils.QuitarTodosLosCaracteresRaros(campeonatoActual.GetObservaciones()).length() > 0)
					botonVerObservaciones_Click(null);


				TextView textViewNombreDetalle = (TextView) findViewById(R.id.campeonatos_textViewNombreDetalleCampeonato);
				TextView textViewFechaInicioDetalle = (TextView) findViewById(R.id.campeonatos_textViewFechaInicioDetalleCampeonato);
				TextView textViewFechaFinDetalle = (TextView) findViewById(R.id.campeonatos_textViewFechaFinDetalleCampeonato);


				textViewNombreDetalle.setText(result.GetNombre());
				textViewFechaInicioDetalle.setText(String.format("%s %s", getString(R.string.campeonatosTextoFechaInicio), Utils.StringFechaNormalARegional(result.StrGetFechaInicio())));
				textViewFechaFinDetalle.setText(String.format("%s %s", getString(R.string.campeonatosTextoFechaFin), Utils.StringFechaNormalARegional(result.StrGetFechaFin())));


				//Imagen
				ImageView imageViewDetalle = (ImageView) findViewById(R.id.campeonatos_imageViewDetalleCampeonato);

				// The image download runs only for a positive image id; otherwise the ImageView
				// keeps its layout content.
				if (result.GetIdImagen() > 0) {

					Utils.DescargarImagen(imageViewDetalle, result.GetIdImagen(), ActividadCampeonatos.this);
				}

				// The detail screen is shown before the match sliders are filled, so they appear
				// as their tasks finish.
				setDisplayedChild(1);

				// Starts the chain: upcoming matches first, and that task then starts the recent
				// results load.
				progressDialog.show();
				CargarObtenerProximosPartidos cargar = new CargarObtenerProximosPartidos();
				cargar.execute(campeonatoActual.GetId());
			}
			else {
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorCargarCampeonato), "");
			}
		}
	}


	/**
	 * Rebuilds the upcoming matches slider: it clears the container, then adds one card per match
	 * in list order.
	 */
	private void CargarProximasPartidas(List<RegistroListadoPartidosCampeonato> clasificacionGrupo) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.campeonatos_horizontalScrollViewLinearLayoutProximasPartidas);
		// Removing old cards first stops repeated loads from appending duplicates.
		linearLayout.removeAllViews();

		LayoutInflater layoutInflater = getLayoutInflater();
		for(int index=0; index<clasificacionGrupo.size(); index++)
		{
			RegistroListadoPartidosCampeonato partida = clasificacionGrupo.get(index);

			// Each card is inflated without a parent, so its layout params are set by hand below.
			View newView = layoutInflater.inflate(R.layout.slider_listado_item_partidas_campeonato, null);


			TextView viewTextViewLocal = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoLocal);
			TextView viewTextViewVisitante = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoVisitante);
			TextView viewTextViewHora = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoHora);
			TextView viewTextViewTextViewRecurso = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoRecurso);	
			LinearLayout  linearLayoutRecurso = (LinearLayout ) newView.findViewById(R.id.slider_LinearLayoutPartidaCampeonatoRecurso);

			// If the schedule string cannot be parsed, or has no time part after the space, the
			// exception is caught and the card shows the undefined date text.
			try {
				//indicamos el horario
				Date currentDate = new Date();
				// 24*3600*1000 = 86,400,000 ms, one day, which still fits in an int; mannana is
				// therefore this same time tomorrow.
				Date mannana = new Date(currentDate.getTime() + 24*3600*1000);

				// The schedule is split on a space: element 0 is the date and element 1 the time.
				List<String> fecha = Arrays.asList(partida.getStrHorario().split(" "));
				String textoHorario = Utils.StringFechaSoloDia(fecha.get(0));


				// Checked in order: today, tomorrow, then dates more than 7 days ahead or before
				// today get day and month. Any other date keeps the day-only text from
				// StringFechaSoloDia.
				if(	 Utils.compararFechas(currentDate, fecha.get(0)))
					textoHorario = getString(R.string.partidasTextoHoy);
				else if(Utils.compararFechas(mannana, fecha.get(0)))
					textoHorario = getString(R.string.partidasTextoMañana);
				else if(Utils.FechaPosteriorA7Dias(fecha.get(0)))
					textoHorario =  Utils.StringFechaDiaYMes(fecha.get(0));
				else if(Utils.FechaAnteriorAHoy(fecha.get(0)))
					textoHorario =  Utils.StringFechaDiaYMes(fecha.get(0));


				// The result reads as "<label> | <time>", with the label capitalized and the time
				// in regional format.
				viewTextViewHora.setText(String.format("%s | %s", Utils.capitalize(textoHorario), Utils.StringHoraNormalARegional(fecha.get(1))));

			}
			catch (Exception ex)
			{
				// The fallback replaces only the time line; teams and venue are still filled
				// below.
				viewTextViewHora.setText(getString(R.string.campeonatosTextoFechaNoDefinida));
			}

			// Empty team names leave the text from the inflated layout in place.
			if(!partida.getLocal().isEmpty())
				viewTextViewLocal.setText(partida.getLocal());

			if(!partida.getVistitante().isEmpty())
				viewTextViewVisitante.setText(partida.getVistitante());

			// The venue row is hidden when the venue is empty, so cards without a place take less
			// height.
			if(partida.getLugar().isEmpty())
				linearLayoutRecurso.setVisibility(View.GONE);
			else
			{
				linearLayoutRecurso.setVisibility(View.VISIBLE);
				viewTextViewTextViewRecurso.setText(partida.getLugar());				
			}


			// Params are set to MATCH_PARENT first so there is a LinearLayout.LayoutParams to cast
			// and give margins.
			newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			//margenes
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newView.getLayoutParams();

			int left, right;

			left = espacioSecciones;
			right = 0;

			// With three matches the margins are (25,0,0,0), (25,0,0,0) and (25,0,25,0), so the
			// last card also has space on its right.
			if (index == clasificacionGrupo.size()-1)
				right = espacioSecciones;

			params.setMargins(left, 0, right, 0);

			newView.setLayoutParams(params);

			//Obtengo el tamaño de la pantalla;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// The screen metrics are read again for every card.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels  ;

			// Each card is the screen width divided by 1.2, truncated; on a 1080 px wide screen
			// that is 900 px, so the next card peeks in from the side.
			int relacionTamano = (int) ((float)width / (float)1.2);

			int size = relacionTamano;

			newView.getLayoutParams().width = size;

			linearLayout.addView(newView);
		}		
	}



	/**
	 * Same layout and width rules as CargarProximasPartidas, but it uses the played-match card and
	 * shows the result instead of the venue.
	 */
	private void CargarUltimosResultados(List<RegistroListadoPartidosCampeonato> registroListadoPartidosCampeonato) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.campeonatos_horizontalScrollViewLinearLayoutUltimosResultados);
		linearLayout.removeAllViews();

		LayoutInflater layoutInflater = getLayoutInflater();
		for(int index=0; index<registroListadoPartidosCampeonato.size(); index++)
		{
			RegistroListadoPartidosCampeonato partida = registroListadoPartidosCampeonato.get(index);

			View newView = layoutInflater.inflate(R.layout.slider_listado_item_partidas_campeonato_jugado, null);

			TextView viewTextViewLocal = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoJugadoLocal);
			TextView viewTextViewVisitante = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoJugadoVisitante);
			TextView viewTextViewHora = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoJugadoHora);
			TextView viewTextResultado = (TextView) newView.findViewById(R.id.slider_textViewPartidaCampeonatoJugadoResultado);	


			try {
				//indicamos el horario
				Date currentDate = new Date();
				Date mannana = new Date(currentDate.getTime() + 24*3600*1000);

				List<String> fecha = Arrays.asList(partida.getStrHorario().split(" "));
				String textoHorario = Utils.StringFechaSoloDia(fecha.get(0));


				if(	 Utils.compararFechas(currentDate, fecha.get(0)))
					textoHorario = getString(R.string.partidasTextoHoy);
				else if(Utils.compararFechas(mannana, fecha.get(0)))
					textoHorario = getString(R.string.partidasTextoMañana);
				else if(Utils.FechaPosteriorA7Dias(fecha.get(0)))
					textoHorario =  Utils.StringFechaDiaYMes(fecha.get(0));
				else if(Utils.FechaAnteriorAHoy(fecha.get(0)))
					textoHorario =  Utils.StringFechaDiaYMes(fecha.get(0));


				viewTextViewHora.setText(String.format("%s | %s", Utils.capitalize(textoHorario), Utils.StringHoraNormalARegional(fecha.get(1))));

			}
			catch (Exception ex)
			{
				viewTextViewHora.setText(getString(R.string.campeonatosTextoFechaNoDefinida));
			}

			if(!partida.getLocal().isEmpty())
				viewTextViewLocal.setText(partida.getLocal());

			if(!partida.getVistitante().isEmpty())
				viewTextViewVisitante.setText(partida.getVistitante());

			// An empty result leaves the layout's default text in the result field.
			if(!partida.getResultado().isEmpty())
				viewTextResultado.setText(partida.getResultado());

			newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			//margenes
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newView.getLayoutParams();

			int left, right;

			left = espacioSecciones;
			right = 0;

			if (index == registroListadoPartidosCampeonato.size()-1)
				right = espacioSecciones;

			params.setMargins(left, 0, right, 0);

			newView.setLayoutParams(params);

			//Obtengo el tamaño de la pantalla;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels  ;

			int relacionTamano = (int) ((float)width / (float)1.2);

			int size = relacionTamano;

			newView.getLayoutParams().width = size;

			linearLayout.addView(newView);
		}		
	}

	/**
	 * Loads the championship's groups and shows child 2; the dialog is dismissed at the end on
	 * both success and failure.
	 */
	private class CargarGruposCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoGrupoCampeonato2>> {
		@Override
		protected List<RegistroListadoGrupoCampeonato2> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerGruposCampeonatos(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoGrupoCampeonato2> result) {

			// A null result means the service call failed; an empty list is a valid answer and
			// shows the "no groups" layout.
			if (result != null) {

				RelativeLayout noHayDatos = (RelativeLayout)findViewById(R.id.campeonatos_noHayDatosGrupos);

				if(result.size() == 0)
				{
					noHayDatos.setVisibility(View.VISIBLE);					
				}
				else
				{
					noHayDatos.setVisibility(View.GONE);

					ListView listView = (ListView) findViewById(R.id.campeonatos_listViewGrupos);

					if(listView != null)
					{
						listView.setAdapter(new ListadoGrupos2(ActividadCampeonatos.this, result));

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View view,
													int position, long id) {
								final RegistroListadoGrupoCampeonato2 grupo = (RegistroListadoGrupoCampeonato2)parent.getItemAtPosition(position);												

								// The group id is stored before branching, so the knockout and
								// league tasks read the right id from the field.
								grupoSeleccionado = grupo.getIdGrupo();

								// Groups whose type is "eliminatorio" (in any letter case) open
								// the bracket page in ActividadWeb. The URL is built from the
								// centre URI and the group id.
								if(grupo.getTipo().equalsIgnoreCase("eliminatorio"))
								{	
									Intent intent = new Intent(ActividadCampeonatos.this, ActividadWeb.class);
									intent.putExtra("URL", Config.GetUriCentro()+"/Campeonatos/arbol_torneos_v21/index.html?id="+grupo.getIdGrupo());
									startActivity(intent);
								}
								else if(!grupo.getDivididoEnFases())
								{
									// Groups without phases load their standings, then the
									// calendar, through the knockout task pair.
									progressDialog.show();
									CargarClasificacionGrupoEliminatorio cargar = new CargarClasificacionGrupoEliminatorio();
									cargar.execute(grupoSeleccionado);
								}
								else if(grupo.getFases().length>0)
								{
									// For groups with phases the calendar/standings screen is
									// shown at once, with the phase selector visible; its data
									// arrives later.
									findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.VISIBLE);

									setDisplayedChild(4);

									// With exactly one phase there is nothing to choose, so the
									// selector is hidden and that phase's data is loaded directly.
									if(grupo.getFases().length == 1)
									{	

										findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.GONE);

										RegistroListadoFaseGrupo[] fasesGrupo = grupo.getFases();
										RegistroListadoFaseGrupo faseItem = fasesGrupo[0];

										faseSeleccionada = faseItem.getNumero();

										progressDialog.show();
										CargarClasificacionGrupoLiga cargar = new CargarClasificacionGrupoLiga();
										cargar.execute(grupoSeleccionado, faseSeleccionada);
									}
									else
									{
										// With several phases the spinner lists them, and each
										// selection loads that phase's standings and calendar.
										Spinner spinner = (Spinner) findViewById(R.id.campeonatos_spinnerFases);
										spinner.setAdapter(new ArrayAdapter<RegistroListadoFaseGrupo>(ActividadCampeonatos.this,  R.layout.textview ,grupo.getFases()));

										spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
												TextView textViewFase = (TextView) findViewById(R.id.campeonatos_textViewFase);

												// The position indexes the group's phase array,
												// which is the same array given to the ArrayAdapter,
												// so position and phase match.
												RegistroListadoFaseGrupo faseItem =  grupo.getFases()[position];

												textViewFase.setText(faseItem.getDescripcion());

												faseSeleccionada = faseItem.getNumero();

												progressDialog.show();
												CargarClasificacionGrupoLiga cargar = new CargarClasificacionGrupoLiga();
												cargar.execute(grupoSeleccionado, faseSeleccionada);
											}
											@Override
											public void onNothingSelected(AdapterView<?> parent) {
											}
										});	
									}
								}
							}
						});
					}
				}

				// Child 2 is shown for both empty and filled results, but only on success.
				setDisplayedChild(2);
			}
			else {
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");				
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the championship's files into child 5 and opens a tapped file's URL with ACTION_VIEW.
	 */
	private class CargarFicherosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoFicheroCampeonato>> {
		@Override
		protected List<RegistroListadoFicheroCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerFicherosCampeonatos(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoFicheroCampeonato> result) {

			if (result != null) {
				
				// This empty layout and the list at child 5 are shared with the notices task, so
				// whichever loaded last decides what is shown.
				RelativeLayout layout = (RelativeLayout)findViewById(R.id.agenda_linearLayout_listaEsperanoHayDatos);

				if(result.size() == 0)
				{
					layout.setVisibility(View.VISIBLE);					
				}
				else
				{
					layout.setVisibility(View.GONE);

					ListView listViewFicheroCampeonato = (ListView) findViewById(R.id.campeonatos_listViewFicheros);

					if(listViewFicheroCampeonato != null)
					{
						listViewFicheroCampeonato.setAdapter(new ListadoFicheros(ActividadCampeonatos.this, result));
						listViewFicheroCampeonato.setDividerHeight(5);
						listViewFicheroCampeonato.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View view,
													int position, long id) {
								RegistroListadoFicheroCampeonato ficheroCampeonato =  (RegistroListadoFicheroCampeonato)parent.getItemAtPosition(position);

								try
								{
									// Exceptions from parsing or opening the URL are caught and
									// ignored, so a bad link does nothing.
									Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ficheroCampeonato.getUrl()));
									startActivity(intent);
								}
								catch(Exception ex)
								{

								}
							}
						});
					}
				}

				// Shown for empty and filled results, but only when the call succeeded.
				setDisplayedChild(5);
			}
			else {
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");				
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the championship's notes into the same list and child 5 as the files task, using the
	 * ListadoAnuncios adapter.
	 */
	private class CargarAnunciosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoNotaCampeonato>> {
		@Override
		protected List<RegistroListadoNotaCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerNotasCampeonatos(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoNotaCampeonato> result) {

			if (result != null) {

				RelativeLayout layout = (RelativeLayout)findViewById(R.id.agenda_linearLayout_listaEsperanoHayDatos);

				if(result.size() == 0)
				{
					layout.setVisibility(View.VISIBLE);					
				}
				else
				{
					layout.setVisibility(View.GONE);

					// The list view id is the files list, reused for notices.
					ListView listViewNotaCampeonato = (ListView) findViewById(R.id.campeonatos_listViewFicheros);

					if(listViewNotaCampeonato != null)
					{
						listViewNotaCampeonato.setAdapter(new ListadoAnuncios(ActividadCampeonatos.this, result));
						listViewNotaCampeonato.setDividerHeight(5);
						// A no-op listener replaces the file-opening listener the files task may
						// have left on this shared list.
						listViewNotaCampeonato.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View view,
													int position, long id) {
							}
						});
					}
				}

				setDisplayedChild(5);
			}
			else {
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");				
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Last step of the detail load chain; it fills or hides the recent results slider.
	 */
	private class CargarObtenerUltimosResultados extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {
		@Override
		protected List<RegistroListadoPartidosCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerUltimosResultados(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> result) {

			// Dismissed before the views are updated; this task ends the chain begun in
			// CargarCampeonato.
			progressDialog.dismiss();
			if (result != null) {
				// Failure and an empty list are treated the same: the section is hidden.
				if(result.size()>0)
				{
					findViewById(R.id.campeonatos_LinearLayoutUltimosResultados).setVisibility(View.VISIBLE);
					CargarUltimosResultados(result);
				}
				else
				{
					findViewById(R.id.campeonatos_LinearLayoutUltimosResultados).setVisibility(View.GONE);
				}
			}
			else
			{
				findViewById(R.id.campeonatos_LinearLayoutUltimosResultados).setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Fills or hides the upcoming matches slider, then always starts the recent results task, even
	 * if this call failed.
	 */
	private class CargarObtenerProximosPartidos extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {
		@Override
		protected List<RegistroListadoPartidosCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerProximosPartidos(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> result) {

			// Dismissed and then shown again below, so the dialog stays up for the next task.
			progressDialog.dismiss();
			if (result != null) {
				if(result.size()>0)
				{	
					findViewById(R.id.campeonatos_LinearLayoutProximasPartidas).setVisibility(View.VISIBLE);
					CargarProximasPartidas(result);
				}
				else
				{
					findViewById(R.id.campeonatos_LinearLayoutProximasPartidas).setVisibility(View.GONE);
				}
			}
			else
			{
				findViewById(R.id.campeonatos_LinearLayoutProximasPartidas).setVisibility(View.GONE);
			}


			// campeonatoActual must still be set here; it was assigned before this task was
			// started.
			progressDialog.show();
			CargarObtenerUltimosResultados cargar = new CargarObtenerUltimosResultados();
			cargar.execute(campeonatoActual.GetId());
		}
	}



	/**
	 * Second half of the knockout pair: it runs after the standings are stored and dismisses the
	 * dialog either way.
	 */
	private class CargarCalendarioGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {
		@Override
		protected List<RegistroListadoPartidosCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerCalendarioGrupoEliminatorio(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> result) {

			if (result != null) {
				// The standings copy was stored by the previous task, so rendering now shows a
				// consistent pair for the current tab.
				copiaCalendario = result;
				MostrarCampeonatosOClasificacion();
				// Set after rendering, so MostrarCampeonatosOClasificacion never reads this flag
				// from the current load.
				esEliminatorio = true;
				setDisplayedChild(4);
			}
			else
			{
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");

			}

			progressDialog.dismiss();
		}
	}

	/**
	 * First half of the knockout pair: on success it leaves the dialog open and starts the
	 * calendar task for the same group.
	 */
	private class CargarClasificacionGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>> {
		@Override
		protected List<RegistroListadoClasificacionCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerClasificacionGrupoEliminatorio(params[0], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoClasificacionCampeonato> result) {

			if (result != null) 
			{
				// On success only the standings are stored; nothing is rendered until the calendar
				// arrives.
				copiaClasificacion = result;

				// The group id is read again from the field rather than from this task's argument.
				CargarCalendarioGrupoEliminatorio cargar = new CargarCalendarioGrupoEliminatorio();
				cargar.execute(grupoSeleccionado);
			}
			else
			{
				// On failure the chain stops here, so the dialog must be dismissed in this branch.
				progressDialog.dismiss();
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
			}
		}
	}

	/**
	 * Second half of the league pair; it takes the group id and the phase number in that order.
	 */
	private class CargarCalendarioGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {
		@Override
		protected List<RegistroListadoPartidosCampeonato> doInBackground(final Integer... params) {
			// params[0] is the group id and params[1] the phase number, matching the order used in
			// CargarClasificacionGrupoLiga.
			try {return ServicioClub.ObtenerCalendarioGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}


		@Override
		protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> result) {

			if (result != null) 
			{
				copiaCalendario = result;
				MostrarCampeonatosOClasificacion();
				// Marks the shown data as league data after it has been rendered.
				esEliminatorio = false;
				setDisplayedChild(4);
			}
			else
			{
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * First half of the league pair; it is started from a phase tap, a spinner selection or the
	 * single-phase shortcut.
	 */
	private class CargarClasificacionGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>> {
		@Override
		protected List<RegistroListadoClasificacionCampeonato> doInBackground(final Integer... params) {
			try {return ServicioClub.ObtenerClasificacionGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
			}
			catch (final Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoClasificacionCampeonato> result) {

			if (result != null) 
			{
				// Stored but not shown until the calendar task finishes and renders both lists.
				copiaClasificacion = result;

				CargarCalendarioGrupoLiga cargar = new CargarCalendarioGrupoLiga();
				cargar.execute(grupoSeleccionado, faseSeleccionada);
			}
			else
			{

				// On failure the calendar task is never started, so the dialog is dismissed here.
				progressDialog.dismiss();
				Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
			}
		}
	}
}
