/*
 * Drives the match screen, which is a ViewFlipper with three pages: listings, the wizard to open a
 * match, and the free slots found by the wizard. Each page is filled by AsyncTasks that call
 * ServicioPartidas in the background and update the views in onPostExecute, with progressDialog
 * shown before each task and dismissed when it ends. onCreate reads the extras and then loads the
 * match system configuration. Only once that arrives does the screen either start the wizard or
 * load the first listing. The wizard chains its loads (centre parameters, then durations, courts
 * and hours, or a booking board in board mode). Each step resets the later selections, which are
 * kept in activity fields that the listeners write and the tasks read.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoFechasPartidasPaginado;
import es.caldevo.matchpoint.library.ListadoGruposCuadroReservasPartidas;
import es.caldevo.matchpoint.library.ListadoListaEspera;
import es.caldevo.matchpoint.library.ListadoPartidasDisponibles;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservas;
import es.caldevo.matchpoint.library.home.RespuestaObtenerCuadroReservasGrupo;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.ParametrosPartidasCentro;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.library.reservas.RegistroListadoHorarioDisponible;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.MenuFiltroPartidas;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Pantalla de partidas: listados (abiertas, paginadas y filtradas; en las que estoy apuntado; de
 * amigos; jugadas; pendientes de resultado; lista de espera) y el asistente para abrir una partida
 * nueva, por búsqueda de horarios o desde el cuadro. Abrir o ver una partida lleva a
 * ActividadPartidasInfoCentro.
 *
 * Extras: "abrirpartida" (abre el asistente), "cuadro" (abre el asistente en modo cuadro),
 * "idCentro" (centro de las partidas), "partidasabiertas" y "messagetype" (partidas abiertas).
 */
public class ActividadPartidas extends Actividad implements MenuFiltroPartidas.OnFiltroCargadoListener {

    /** Partidas por página del listado de abiertas. */
    private static final int MAX_PARTIDAS_PAGINA = 10;
    /** Días hacia atrás del listado de jugadas. */
    private static final int MAX_DIAS_JUGADAS = 30;

    // Páginas del viewFlipper
    private static final int VISTA_LISTADOS = 0;
    /**
     * These indices must match the order of the children of partidas_viewFlipperContenido; Volver
     * steps back through them from 2 to 1 to 0.
     */
    private static final int VISTA_ABRIR_PARTIDA = 1;
    private static final int VISTA_HORARIOS_DISPONIBLES = 2;

    // Tipos de los selectores horizontales (itemLinearLayoutHorizontalSelected)
    private static final int TIPO_FECHA = 0;
    /**
     * These values are handed to the Utils horizontal loaders and come back as the tipo argument
     * of itemLinearLayoutHorizontalSelected, which dispatches on them.
     */
    private static final int TIPO_DURACION = 1;
    private static final int TIPO_HORA = 2;

    /**
     * Null until CargarConfiguracionSistemaPartidas succeeds. onActivityResult checks it before
     * reloading, and the wizard reads durations, courts and the hour-selector flag from it.
     */
    private FichaConfiguracionSistemaPartidas configuracion;
    /**
     * Created in the configuration task's onPostExecute, so it is null before that.
     */
    private MenuFiltroPartidas menuFiltro;
    /**
     * Taken from the "idCentro" extra, where 0 means no centre. In that case abrirPartida builds
     * the wizard from the system configuration instead of requesting per-centre parameters.
     */
    private int idCentro = 0;
    /**
     * Index of the menu entry whose listing is shown. The per-day and waiting-list tasks compare
     * against it to drop results that arrive after the user has moved to another entry.
     */
    private int menuSeleccionado = 0;
    /** true cuando la pantalla se abrió directamente en el asistente: volver la cierra. */
    private boolean soloAbrirPartida = false;
    /**
     * Starts from the "cuadro" extra and is also switched on when the configuration asks for the
     * board. When true, choosing a cuadro or a date loads a booking board instead of durations,
     * courts and hours.
     */
    private boolean modoCuadro = false;

    // Listado paginado de partidas abiertas
    private int paginaPartidasAbiertas = 0;
    /**
     * Holds every page loaded since the last reload; after each page the whole list is regrouped
     * by date.
     */
    private List<RegistroListadoPartida> partidasAbiertas = new ArrayList<RegistroListadoPartida>();
    /**
     * Null means the next page creates a fresh adapter and attaches it to the list; otherwise the
     * existing adapter receives the regrouped data.
     */
    private ListadoFechasPartidasPaginado adaptadorPartidasAbiertas;

    // Filtro de partidas abiertas
    private int idDeporteFiltro = 0;
    /**
     * Starts as idCentro and is replaced by whatever centre the filter returns.
     */
    private int idCentroFiltro = 0;
    /**
     * Empty strings are sent to the service unchanged. fechaFiltro fills two consecutive arguments
     * of the paginated call.
     */
    private String fechaFiltro = "", horaDesdeFiltro = "", horaHastaFiltro = "", nivelDesdeFiltro = "", nivelHastaFiltro = "", sexoFiltro = "";

    // Asistente para abrir partida
    private FichaCuadroPartidas[] cuadrosAbrir;
    /**
     * Copied from whichever source opened the wizard, either the system configuration or the
     * centre parameters.
     */
    private boolean habilitarCuadrosAbrir, habilitarDuracionAbrir, permitirBuscarTodoElDiaAbrir;
    /**
     * Replaced by a fixed-size Arrays.asList view over the dates array. The index coming from the
     * horizontal date selector indexes into it.
     */
    private List<String> fechasAbrir = new ArrayList<String>();
    private List<String> duracionesAbrir = new ArrayList<String>();
    private List<RegistroListadoHorarioDisponible> horasAbrir = new ArrayList<RegistroListadoHorarioDisponible>();
    /**
     * -1 until the wizard is shown, so no spinner position matches it by accident.
     * mostrarAsistente sets it to 0 before setSelection(0), so the spinner's own callback for that
     * position does not load a second time.
     */
    private int indexCuadroSeleccionado = -1, indexPistaSeleccionada = 0;
    /**
     * 0 means none. idCuadroSeleccionado is 0 when sports are listed instead of cuadros, and
     * idRecursoSeleccionado 0 means all courts.
     */
    private int idCuadroSeleccionado = 0, idDeporteSeleccionado = 0, idRecursoSeleccionado = 0;
    /**
     * An empty horaSeleccionada means no hour is chosen; buttonBuscarHorarios_Click and the
     * waiting-list button each handle that case separately.
     */
    private String fechaSeleccionada = "", duracionSeleccionada = "", horaSeleccionada = "";

    // region Ciclo de vida

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TEMA ***************************************************************
        setTheme(Config.GetTema());

        // CONTENT ************************************************************
        setContentView(R.layout.ventana_partidas);

        // VARIABLES GLOBALES *************************************************
        viewFlipper = (ViewFlipper) this.findViewById(R.id.partidas_viewFlipperContenido);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        idCentro = intent.getIntExtra("idCentro", 0);
        idCentroFiltro = idCentro;
        // Either extra opens the screen straight in the wizard, but only "cuadro" also forces
        // board mode.
        soloAbrirPartida = intent.getBooleanExtra("abrirpartida", false) || intent.getBooleanExtra("cuadro", false);
        modoCuadro = intent.getBooleanExtra("cuadro", false);

        // Hides entry points the session does not allow. abrirPartida repeats the check because
        // the wizard can also be reached through the extras.
        if (!DatosSesion.GetPlay_PermitirAbrirPartidas())
            findViewById(R.id.partidas_buttonAbrirPartida).setVisibility(View.GONE);
        if (!DatosSesion.GetPlay_PermitirApuntarseAEspera())
            findViewById(R.id.partidas_linearLayoutMenuItemListaEspera).setVisibility(View.GONE);

        ((Spinner) findViewById(R.id.partidas_spinnerCuadros)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // La selección inicial ya se cargó al rellenar el spinner.
                if (position != indexCuadroSeleccionado)
                    seleccionarCuadro(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ((Spinner) findViewById(R.id.partidas_spinnerPistas)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same guard as the cuadros spinner. CargarPistas resets the index to 0 with a new
                // adapter, so the callback for position 0 does not trigger a second hour load.
                if (position != indexPistaSeleccionada) {
                    indexPistaSeleccionada = position;
                    // Position 0 is the "all courts" entry that CargarPistas inserts, with id 0.
                    idRecursoSeleccionado = ((RegistroListadoRecurso) adapterView.getItemAtPosition(position)).GetId_Recurso();
                    cargarHoras();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Marks the first entry only; its data loads once the configuration arrives.
        seleccionarMenuItem(0, R.id.partidas_linearLayoutMenu);

        // CARGAR DATOS *******************************************************
        progressDialog.show();
        // The rest of the start-up continues from this task's onPostExecute.
        new CargarConfiguracionSistemaPartidas().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is used, by buttonVerPartida_Click. buttonApuntarmePartida_Click
        // starts its screen without a result, so coming back from it reloads nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // Al volver de la ficha de una partida (apuntarse, anularse...) se recarga el listado.
        if (requestCode == 0 && configuracion != null && viewFlipper.getDisplayedChild() == VISTA_LISTADOS)
            cargarListadoMenu(menuSeleccionado);
    }

    // endregion Ciclo de vida

    // region Event Listeners

    @Override
    public void Volver() {
        // Goes back one page: slots to wizard, wizard to listings. From the wizard when it was
        // opened directly, or from the listings, the screen closes instead, unless esHome is set.
        int vista = viewFlipper.getDisplayedChild();
        if (vista == VISTA_HORARIOS_DISPONIBLES)
            viewFlipper.setDisplayedChild(VISTA_ABRIR_PARTIDA);
        else if (vista == VISTA_ABRIR_PARTIDA && !soloAbrirPartida)
            viewFlipper.setDisplayedChild(VISTA_LISTADOS);
        else if (!esHome)
            customFinishMenuInferior();
    }

    /**
     * Clicking the entry that is already selected does nothing; to reload its listing another
     * entry must be chosen first.
     */
    public void MenuItemClick(View v) {
        // El tag de cada entrada del menú es su índice: 0 abiertas, 1 apuntado, 2 amigos,
        // 3 jugadas, 4 pendientes de resultado, 5 lista de espera.
        int indiceSeleccionado = Integer.parseInt(v.getTag().toString());
        if (!v.isSelected()) {
            seleccionarMenuItem(indiceSeleccionado, R.id.partidas_linearLayoutMenu);
            cargarListadoMenu(indiceSeleccionado);
        }
    }

    /**
     * Registers this activity so the filter's choices come back through onFiltroCargado.
     */
    public void buttonFiltrarPartidas_Click(View v) {
        menuFiltro.setFiltroCargadoListener(this);
    }

    @Override
    public void onFiltroCargado(int idDeporte, int idCentro, String fechaSeleccionado, String horaDesdeSeleccionada, String horaHastaSeleccionada, String idNivelDesdeSeleccionado, String idNivelHastaSeleccionado, String sexo) {
        // Every filter field is replaced, including the centre, and then pagination restarts from
        // page 0.
        idDeporteFiltro = idDeporte;
        idCentroFiltro = idCentro;
        fechaFiltro = fechaSeleccionado;
        horaDesdeFiltro = horaDesdeSeleccionada;
        horaHastaFiltro = horaHastaSeleccionada;
        nivelDesdeFiltro = idNivelDesdeSeleccionado;
        nivelHastaFiltro = idNivelHastaSeleccionado;
        sexoFiltro = sexo;
        recargarPartidasAbiertas();
    }

    /**
     * Fila de un listado de partidas (layout partidas_registro_listado_partidas): abre la ficha de
     * la partida.
     */
    public void buttonVerPartida_Click(View v) {
        // The row's tag holds the whole record, which is put under the "idPartida" extra.
        RegistroListadoPartida registroPartida = (RegistroListadoPartida) v.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        intent.putExtra("idPartida", registroPartida);
        // Request code 0 is what onActivityResult reacts to, reloading the current listing on
        // return.
        startActivityForResult(intent, 0);
    }

    public void buttonDesapuntarmeListaEspera_Click(View v) {
        // The row's tag holds the waiting-list record; its id becomes the task's single parameter.
        RegistroListadoListaEspera registro = (RegistroListadoListaEspera) v.getTag();
        progressDialog.show();
        new CargarEliminarListaEspera().execute(registro.GetId());
    }

    public void buttonAbrirPartida_Click(View v) {
        abrirPartida();
    }

    public void buttonBuscarHorarios_Click(View v) {
        boolean verDiaEntero = ((CheckBox) findViewById(R.id.partidas_checkBoxTodoElDia)).isChecked();
        // Sin "todo el día" hay que elegir una hora cuando se muestra el selector de horas.
        if (!verDiaEntero && configuracion.getMostrarSelectorHorariosPosibles() && horaSeleccionada.isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(R.string.partidasTextoSeleccioneHora), "");
            return;
        }
        progressDialog.show();
        // The checkbox state is captured here, so toggling it while the search runs has no effect
        // on this search.
        new CargarHorariosDisponiblesParaAbrirPartida(verDiaEntero).execute();
    }

    /**
     * Botón "apuntarme" de un horario libre (layout partidas_registro_listado_partidas_disponibles):
     * abre la partida nueva en la ficha.
     */
    public void buttonApuntarmePartida_Click(View v) {
        // The tag holds the free slot as a match record. It is passed as "partidaNueva", together
        // with its cuadro id as a separate extra.
        RegistroListadoPartida partida = (RegistroListadoPartida) v.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        intent.putExtra("partidaNueva", partida);
        intent.putExtra("idCuadro", partida.GetIdCuadro());
        startActivity(intent);
    }

    public void buttonApuntarseListaEsperaPorHoras_Click(View v) {
        // La hora pedida con la duración elegida o, sin hora, todo el día.
        Date inicio = Utils.StringToHoraDate(horaSeleccionada.isEmpty() ? "00:00" : horaSeleccionada);
        // The end time is the start plus the chosen duration in milliseconds, e.g. "18:00" with
        // "90" gives 18:00 + 90 × 60000 ms = 19:30. The 60000L keeps the product in long. With no
        // hour chosen the range is 00:00 to 23:59.
        Date fin = horaSeleccionada.isEmpty() ? Utils.StringToHoraDate("23:59") : new Date(inicio.getTime() + minutosDuracion() * 60000L);
        progressDialog.show();
        new CargarApuntarseAListaDeEsperaPorHoras(inicio, fin, Utils.StringToFechaDate(fechaSeleccionada)).execute();
    }

    /**
     * Selectores horizontales del asistente: 0 fecha, 1 duración, 2 hora.
     */
    @Override
    public void itemLinearLayoutHorizontalSelected(int tipo, int indice) {
        // A new date keeps the chosen duration and court. It reloads the board in board mode, or
        // the hours otherwise.
        if (tipo == TIPO_FECHA) {
            fechaSeleccionada = fechasAbrir.get(indice);
            if (modoCuadro)
                cargarCuadro();
            else
                cargarHoras();
        } else if (tipo == TIPO_DURACION) {
            // A new duration reloads the hours, which also clears any hour chosen before.
            duracionSeleccionada = duracionesAbrir.get(indice);
            cargarHoras();
        } else if (tipo == TIPO_HORA) {
            // Only stores the hour; the search waits for buttonBuscarHorarios_Click.
            horaSeleccionada = horasAbrir.get(indice).getHora();
        }
    }

    // endregion Event Listeners

    // region Listados

    /**
     * Carga la siguiente página de partidas abiertas con el filtro actual. El botón "cargar más"
     * del listado paginado llama aquí.
     */
    public void CargarPartidasAbiertas() {
        // Each call loads the page numbered paginaPartidasAbiertas, which advances only on
        // success, so a failed load is retried at the same page.
        progressDialog.show();
        new CargarListadoPartidasAbiertas().execute();
    }

    private void recargarPartidasAbiertas() {
        // All three resets are needed: page 0, an empty list so old pages are not regrouped, and a
        // null adapter so the result attaches a new one.
        paginaPartidasAbiertas = 0;
        partidasAbiertas = new ArrayList<RegistroListadoPartida>();
        adaptadorPartidasAbiertas = null;
        CargarPartidasAbiertas();
    }

    private void cargarListadoMenu(int indice) {
        // Set before the task starts, so any task still running for another entry drops its
        // result.
        menuSeleccionado = indice;
        viewFlipper.setDisplayedChild(VISTA_LISTADOS);
        // The filter applies only to the open-matches listing (entry 0).
        findViewById(R.id.partidas_buttonFiltrar).setVisibility(indice == 0 ? View.VISIBLE : View.GONE);
        if (indice == 0)
            recargarPartidasAbiertas();
        else if (indice == 5) {
            progressDialog.show();
            new CargarListaEspera().execute();
        } else {
            progressDialog.show();
            new CargarListadoPartidasPorDia(indice).execute();
        }
    }

    /**
     * All listings share one ListView. The adapter is set even when empty, and hayDatos switches
     * between the list and the "no matches" panel.
     */
    private void mostrarListado(android.widget.ListAdapter adaptador, boolean hayDatos) {
        ListView listView = (ListView) findViewById(R.id.partidas_listViewPartidas);
        listView.setAdapter(adaptador);
        listView.setVisibility(hayDatos ? View.VISIBLE : View.GONE);
        findViewById(R.id.partidas_noHayPartidasLinearLayout).setVisibility(hayDatos ? View.GONE : View.VISIBLE);
    }

    /**
     * Agrupa las partidas por su fecha, en el orden en que llegan.
     */
    private List<RegistroListadoPartidaPorFecha> agruparPorFecha(List<RegistroListadoPartida> partidas) {
        // Groups consecutive records only. For example, dates A, A, B, A give three groups, A(2),
        // B(1) and A(1), so one group per day needs input sorted by date.
        List<RegistroListadoPartidaPorFecha> fechas = new ArrayList<RegistroListadoPartidaPorFecha>();
        List<RegistroListadoPartida> partidasDia = null;
        String fecha = null;
        for (RegistroListadoPartida partida : partidas) {
            // fecha starts as null and equals(null) is false, so the first record always opens a
            // group.
            if (!partida.StrGetFecha().equals(fecha)) {
                if (partidasDia != null)
                    fechas.add(new RegistroListadoPartidaPorFecha(partidasDia.size(), fecha, partidasDia));
                fecha = partida.StrGetFecha();
                partidasDia = new ArrayList<RegistroListadoPartida>();
            }
            partidasDia.add(partida);
        }
        // Flushes the last group. Empty input leaves partidasDia null and returns an empty list.
        if (partidasDia != null)
            fechas.add(new RegistroListadoPartidaPorFecha(partidasDia.size(), fecha, partidasDia));
        return fechas;
    }

    // endregion Listados

    // region Abrir partida

    private void abrirPartida() {
        // When the screen was opened only for the wizard, a refusal closes it after the alert.
        if (!DatosSesion.GetPlay_PermitirAbrirPartidas()) {
            Utils.MostrarAlertaAviso(this, getString(R.string.partidasTextoNoSePuedenAbrirPartidas), "");
            if (soloAbrirPartida)
                customFinishMenuInferior();
            return;
        }
        progressDialog.show();
        // With a centre, its own parameters drive the wizard and the creation alert is shown from
        // that task. Without one, both come from the session and the loaded configuration.
        if (idCentro > 0)
            new CargarParametrosPartidasCentro().execute();
        else {
            if (DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida())
                Utils.MostrarAlertaAviso(this, DatosSesion.GetPlay_MensajeAlertaCreacionPartida(), "");
            // When cuadros are disabled the sports array, of the same type, is passed instead, and
            // the flag tells seleccionarCuadro to treat the entries as sports.
            mostrarAsistente(configuracion.GetHabilitarCuadros() ? configuracion.GetCuadrosPartidas() : configuracion.GetDeportesPartidas(),
                    configuracion.GetHabilitarCuadros(),
                    configuracion.StrGetDiasVistaVerPartidas(),
                    configuracion.GetHabilitarDuracion(),
                    configuracion.GetPermitirBuscarPorTodoElDia());
        }
    }

    private void mostrarAsistente(FichaCuadroPartidas[] cuadros, boolean habilitarCuadros, String[] fechas, boolean habilitarDuracion, boolean permitirBuscarTodoElDia) {
        // Closes the dialog that abrirPartida opened on the path without a centre.
        progressDialog.dismiss();
        // With nothing to choose from the wizard cannot start; if it was the only purpose of the
        // screen, the screen closes.
        if (cuadros == null || cuadros.length == 0) {
            Utils.MostrarAlertaAviso(this, getString(R.string.textoErrorNoHayCuadrosPartidasDisponibles), getString(R.string.textoIntenteloMasTarde));
            if (soloAbrirPartida)
                customFinishMenuInferior();
            return;
        }
        cuadrosAbrir = cuadros;
        habilitarCuadrosAbrir = habilitarCuadros;
        habilitarDuracionAbrir = habilitarDuracion;
        permitirBuscarTodoElDiaAbrir = permitirBuscarTodoElDia;
        fechasAbrir = Arrays.asList(fechas);
        // Defaults to the first date, or empty if there are none. The duration default below takes
        // the first comma-separated value, e.g. "60, 90" gives "60"; CargarDuraciones replaces it
        // when the duration selector is enabled.
        fechaSeleccionada = fechasAbrir.size() > 0 ? fechasAbrir.get(0) : "";
        // Sin selector de duración se usa la primera de las permitidas.
        duracionSeleccionada = configuracion.GetDuracionesPermitidas().split(",")[0].trim();

        // Board mode and search mode use separate panels. The optional controls follow the flags
        // of the source that opened the wizard, or the configuration.
        findViewById(R.id.partidas_linearLayoutBusqueda).setVisibility(modoCuadro ? View.GONE : View.VISIBLE);
        findViewById(R.id.partidas_linearLayoutCuadro).setVisibility(modoCuadro ? View.VISIBLE : View.GONE);
        findViewById(R.id.partidas_checkBoxTodoElDia).setVisibility(permitirBuscarTodoElDia ? View.VISIBLE : View.GONE);
        findViewById(R.id.partidas_linearLayoutDuracion).setVisibility(habilitarDuracion ? View.VISIBLE : View.GONE);
        findViewById(R.id.partidas_linearLayoutPistas).setVisibility(configuracion.GetHabilitarPistas() ? View.VISIBLE : View.GONE);
        findViewById(R.id.partidas_linearLayoutHoras).setVisibility(configuracion.getMostrarSelectorHorariosPosibles() ? View.VISIBLE : View.GONE);

        // The 0 matches the first date chosen above, just as CargarHoras passes -1 to leave no
        // hour chosen.
        Utils.CargarFechasEnLinearLayoutHorizontalmente(fechasAbrir, R.id.partidas_linearLayoutHorizontalFecha, this, TIPO_FECHA, 0, false);
        viewFlipper.setDisplayedChild(VISTA_ABRIR_PARTIDA);

        // The spinner is disabled when there is a single choice. indexCuadroSeleccionado is set
        // before setSelection so the listener skips its initial callback, and the first cuadro is
        // then loaded explicitly.
        Spinner spinnerCuadros = (Spinner) findViewById(R.id.partidas_spinnerCuadros);
        spinnerCuadros.setAdapter(new ArrayAdapter<FichaCuadroPartidas>(this, R.layout.textview_medium_14, cuadros));
        spinnerCuadros.setEnabled(cuadros.length > 1);
        indexCuadroSeleccionado = 0;
        spinnerCuadros.setSelection(0);
        seleccionarCuadro(0);
    }

    private void seleccionarCuadro(int indice) {
        // Resets court and hour, then picks the chain: the board in board mode; durations, then
        // courts, then hours when durations are enabled; otherwise courts, then hours.
        indexCuadroSeleccionado = indice;
        FichaCuadroPartidas cuadro = cuadrosAbrir[indice];
        // Con deportes en lugar de cuadros, el Id es el del deporte y no hay cuadro.
        idCuadroSeleccionado = habilitarCuadrosAbrir ? cuadro.GetId() : 0;
        idDeporteSeleccionado = cuadro.GetIdDeporte();
        idRecursoSeleccionado = 0;
        indexPistaSeleccionada = 0;
        horaSeleccionada = "";

        if (modoCuadro)
            cargarCuadro();
        else if (habilitarDuracionAbrir) {
            progressDialog.show();
            new CargarDuraciones().execute();
        } else
            cargarPistas();
    }

    /**
     * Without a court selector the court stays 0 (all courts) and the chain goes straight to
     * hours.
     */
    private void cargarPistas() {
        if (configuracion.GetHabilitarPistas()) {
            progressDialog.show();
            new CargarPistas().execute();
        } else
            cargarHoras();
    }

    /**
     * The chosen hour is cleared even when the hour selector is hidden, in which case no request
     * is made.
     */
    private void cargarHoras() {
        horaSeleccionada = "";
        if (configuracion.getMostrarSelectorHorariosPosibles()) {
            progressDialog.show();
            new CargarHoras().execute();
        }
    }

    /**
     * Reloads the board for the current cuadro, sport and date.
     */
    private void cargarCuadro() {
        progressDialog.show();
        new CargarCuadroParaAbrirPartidas().execute();
    }

    /**
     * Trims before parsing, e.g. " 90" gives 90. An empty or non-numeric duration falls back to
     * the default below.
     */
    private int minutosDuracion() {
        try {
            return Integer.parseInt(duracionSeleccionada.trim());
        } catch (Exception e) {
            // Sin duración conocida, la de una partida de pádel.
            return 90;
        }
    }

    // endregion Abrir partida

    // region Tareas Asincronas

    private class CargarConfiguracionSistemaPartidas extends AsyncTask<Void, Void, FichaConfiguracionSistemaPartidas> {
        /**
         * The default code 1 is what reaches ObtenerMensajeErrorPorCodigo if the service returns
         * null without throwing. The other tasks follow the same pattern.
         */
        private int error = 1;

        @Override
        protected FichaConfiguracionSistemaPartidas doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerConfiguracionSistemaPartidas(ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaPartidas result) {
            progressDialog.dismiss();
            // Without a configuration the screen cannot work, so it closes after the alert.
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                customFinishMenuInferior();
                return;
            }
            if (!result.GetSistemaDePartidasHabilitado()) {
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorSistemaPartidasNoHabilitado), "");
                customFinishMenuInferior();
                return;
            }
            configuracion = result;
            // Board mode can be turned on here by the configuration, but never turned off once the
            // "cuadro" extra has set it.
            modoCuadro = modoCuadro || result.getMostrarCuadroParaAbrirPartidas();
            // El filtro carga deportes (y centros) ahora, para poder mostrarse al pulsar el botón.
            menuFiltro = new MenuFiltroPartidas(ActividadPartidas.this, idCentro);

            // Only now is configuracion set, which is why the first listing or the wizard waits
            // until this point.
            if (soloAbrirPartida)
                abrirPartida();
            else
                cargarListadoMenu(0);
        }
    }

    private class CargarListadoPartidasAbiertas extends AsyncTask<Void, Void, List<RegistroListadoPartida>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoPartida> doInBackground(Void... params) {
            try {
                // The empty string and 0 are fixed arguments; the page index and
                // MAX_PARTIDAS_PAGINA select the slice.
                return ServicioPartidas.ObtenerListadoPartidasAbiertas3Paginado(idCentroFiltro, "", 0, idDeporteFiltro,
                        fechaFiltro, fechaFiltro, horaDesdeFiltro, horaHastaFiltro, sexoFiltro, nivelDesdeFiltro, nivelHastaFiltro,
                        paginaPartidasAbiertas, MAX_PARTIDAS_PAGINA, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartida> result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            // Advanced only after a successful load.
            paginaPartidasAbiertas++;
            partidasAbiertas.addAll(result);
            // Una página completa indica que puede haber más.
            boolean hayMas = result.size() == MAX_PARTIDAS_PAGINA;
            // The whole accumulated list is regrouped, not just the new page. With a page size of
            // 10, a full page of 10 keeps "load more" available and a page of 7 ends it. If the
            // last page has exactly 10, the next load returns 0 and ends it.
            List<RegistroListadoPartidaPorFecha> fechas = agruparPorFecha(partidasAbiertas);
            // Only the first page decides between the list and the empty panel; later pages only
            // update the existing adapter.
            if (adaptadorPartidasAbiertas == null) {
                adaptadorPartidasAbiertas = new ListadoFechasPartidasPaginado(ActividadPartidas.this, fechas, hayMas);
                mostrarListado(adaptadorPartidasAbiertas, fechas.size() > 0);
            } else {
                adaptadorPartidasAbiertas.updateData(fechas, hayMas);
                adaptadorPartidasAbiertas.notifyDataSetChanged();
            }
        }
    }

    /**
     * Listados agrupados por día: 1 apuntado, 2 amigos, 3 jugadas, 4 pendientes de resultado.
     */
    private class CargarListadoPartidasPorDia extends AsyncTask<Void, Void, List<RegistroListadoPartidaPorFecha>> {
        private int error = 1;
        /**
         * Matches the menu index, so onPostExecute can compare it with menuSeleccionado.
         */
        private final int tipo;

        CargarListadoPartidasPorDia(int tipo) {
            this.tipo = tipo;
        }

        @Override
        protected List<RegistroListadoPartidaPorFecha> doInBackground(Void... params) {
            try {
                // The default branch serves entry 4 and any other index passed in.
                switch (tipo) {
                    case 1:
                        return ServicioPartidas.ObtenerListadoPartidasApuntadoAgrupadoPorDia(ActividadPartidas.this);
                    case 2:
                        return ServicioPartidas.ObtenerListadoPartidasAmigosAgrupadoPorDia(ActividadPartidas.this);
                    case 3:
                        return ServicioPartidas.ObtenerListadoPartidasJugadasAgrupadoPorDia(MAX_DIAS_JUGADAS, ActividadPartidas.this);
                    default:
                        return ServicioPartidas.ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(ActividadPartidas.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartidaPorFecha> result) {
            progressDialog.dismiss();
            // Otra entrada del menú pudo elegirse mientras tanto.
            if (tipo != menuSeleccionado)
                return;
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            mostrarListado(new ListadoFechasPartidas(ActividadPartidas.this, result), result.size() > 0);
        }
    }

    private class CargarListaEspera extends AsyncTask<Void, Void, List<RegistroListadoListaEspera>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoListaEspera> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerListaDeEspera(ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoListaEspera> result) {
            progressDialog.dismiss();
            // Result dropped if another menu entry was chosen while this task ran.
            if (menuSeleccionado != 5)
                return;
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            mostrarListado(new ListadoListaEspera(ActividadPartidas.this, result), result.size() > 0);
        }
    }

    private class CargarEliminarListaEspera extends AsyncTask<Integer, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // params[0] is the waiting-list record id from the row's tag.
                return ServicioPartidas.EliminarListaEspera(params[0], ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the progress dialog stays open while the list reloads; CargarListaEspera
            // dismisses it.
            if (result != null && result) {
                new CargarListaEspera().execute();
            } else {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarParametrosPartidasCentro extends AsyncTask<Void, Void, ParametrosPartidasCentro> {
        private int error = 1;

        @Override
        protected ParametrosPartidasCentro doInBackground(Void... params) {
            try {
                // Per-centre parameters replace the system configuration for opening matches at
                // this centre.
                return ServicioPartidas.ObtenerParametrosPartidasCentro(idCentro, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ParametrosPartidasCentro result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                if (soloAbrirPartida)
                    customFinishMenuInferior();
                return;
            }
            // Both flags must be true; either one false refuses, and the screen closes if it was
            // opened only for the wizard.
            if (!result.GetSistemaDePartidasHabilitado() || !result.GetPermitirAbrirPartidas()) {
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.partidasTextoNoSePuedenAbrirPartidas), "");
                if (soloAbrirPartida)
                    customFinishMenuInferior();
                return;
            }
            if (result.GetMostrarMensajeAlertaCreacionPartida())
                Utils.MostrarAlertaAviso(ActividadPartidas.this, result.GetMensajeAlertaCreacionPartida(), "");
            // Same arguments as in abrirPartida, but taken from the centre parameters.
            mostrarAsistente(result.getHabilitarCuadros() ? result.getCuadrosPartidas() : result.getDeportesPartidas(),
                    result.getHabilitarCuadros(),
                    result.StrGetDiasVistaVerPartidas(),
                    result.GetHabilitarDuracion(),
                    result.GetPermitirBuscarPorTodoElDia());
        }
    }

    private class CargarDuraciones extends AsyncTask<Void, Void, List<String>> {
        private int error = 1;

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // Durations depend on the selected sport and centre, so they reload each time the
                // cuadro changes.
                return ServicioPartidas.ObtenerDuracionesPosiblesAperturaPartida(idDeporteSeleccionado, idCentro, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<String> result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            duracionesAbrir = result;
            // The first duration becomes the selection before the chain continues to courts and
            // then hours.
            duracionSeleccionada = result.size() > 0 ? result.get(0) : "";
            Utils.CargarDuracionesEnLinearLayoutHorizontalmente(result, R.id.partidas_linearLayoutHorizontalDuracion, ActividadPartidas.this, TIPO_DURACION, 0);
            cargarPistas();
        }
    }

    private class CargarPistas extends AsyncTask<Void, Void, List<RegistroListadoRecurso>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoRecurso> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerListadoPistasPosiblesAperturaPartida(idDeporteSeleccionado, idCentro, idCuadroSeleccionado, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoRecurso> result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            // La primera entrada (id 0) busca en todas las pistas.
            result.add(0, new RegistroListadoRecurso(0, "", 0, getString(R.string.partidasTextoTodasLasPistas)));
            // A new adapter replaces the old courts. Index and id are reset to match position 0,
            // the "all courts" entry.
            Spinner spinnerPistas = (Spinner) findViewById(R.id.partidas_spinnerPistas);
            spinnerPistas.setAdapter(new ArrayAdapter<RegistroListadoRecurso>(ActividadPartidas.this, R.layout.textview_medium_14, result));
            indexPistaSeleccionada = 0;
            idRecursoSeleccionado = 0;
            cargarHoras();
        }
    }

    private class CargarHoras extends AsyncTask<Void, Void, List<RegistroListadoHorarioDisponible>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoHorarioDisponible> doInBackground(Void... params) {
            try {
                // Uses the current date, sport, cuadro and court, and the duration in minutes from
                // minutosDuracion.
                return ServicioPartidas.ObtenerHorariosDisponibles(idCentro, idDeporteSeleccionado, idCuadroSeleccionado, idRecursoSeleccionado,
                        fechaSeleccionada, minutosDuracion(), ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoHorarioDisponible> result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            // Kept so that the index reported by the hour selector maps back to a record in
            // itemLinearLayoutHorizontalSelected.
            horasAbrir = result;
            // Ninguna hora queda elegida hasta que se pulsa una.
            Utils.CargarHorasEnLinearLayoutHorizontalmente(result, R.id.partidas_linearLayoutHorizontalHora, ActividadPartidas.this, TIPO_HORA, -1);
        }
    }

    private class CargarHorariosDisponiblesParaAbrirPartida extends AsyncTask<Void, Void, List<RegistroListadoPartida>> {
        private int error = 1;
        private final boolean verDiaEntero;

        CargarHorariosDisponiblesParaAbrirPartida(boolean verDiaEntero) {
            this.verDiaEntero = verDiaEntero;
        }

        @Override
        protected List<RegistroListadoPartida> doInBackground(Void... params) {
            try {
                // A full-day search sends an empty hour, whatever horaSeleccionada holds.
                return ServicioPartidas.ObtenerListadoHorariosDisponiblesParaAbrirPartida(idCentro, "", 0, "", idDeporteSeleccionado,
                        idCuadroSeleccionado, idRecursoSeleccionado, fechaSeleccionada, verDiaEntero ? "" : horaSeleccionada,
                        verDiaEntero, duracionSeleccionada, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartida> result) {
            progressDialog.dismiss();
            if (result == null) {
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                return;
            }
            // The title shows the date that was searched, formatted with its weekday by Utils.
            ListView listView = (ListView) findViewById(R.id.partidas_listViewPartidasDisponibles);
            listView.setAdapter(new ListadoPartidasDisponibles(ActividadPartidas.this, result));
            TextView textViewTitulo = (TextView) findViewById(R.id.partidas_textViewHorariosDisponibles);
            textViewTitulo.setText(String.format("%s %s", getString(R.string.partidasTextoHorariosDisponibles), Utils.StringFechaConDia(fechaSeleccionada)));
            // Sin horarios libres se ofrece la lista de espera de esas horas.
            findViewById(R.id.partidas_linearLayoutListaEsperaPorHoras).setVisibility(
                    result.size() == 0 && DatosSesion.GetPlay_PermitirApuntarseAEspera() ? View.VISIBLE : View.GONE);
            viewFlipper.setDisplayedChild(VISTA_HORARIOS_DISPONIBLES);
            // The alert is shown after the page switch, so the waiting-list panel is already
            // visible behind it.
            if (result.size() == 0)
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorNoHayPartidasDisponibles), "");
        }
    }

    private class CargarApuntarseAListaDeEsperaPorHoras extends AsyncTask<Void, Void, Boolean> {
        private int error = 1;
        private final Date horaInicio, horaFin, fecha;

        CargarApuntarseAListaDeEsperaPorHoras(Date horaInicio, Date horaFin, Date fecha) {
            this.horaInicio = horaInicio;
            this.horaFin = horaFin;
            this.fecha = fecha;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The start and end times were built in buttonApuntarseListaEsperaPorHoras_Click;
                // only the cuadro id comes from the current selection.
                return ServicioPartidas.ApuntarseAListaDeEsperaPorHoras(idCuadroSeleccionado, horaInicio, horaFin, fecha, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // On success the panel is hidden, so the same request is not offered again for this
            // search.
            if (result != null && result) {
                Utils.MostrarAlertaSuccess(ActividadPartidas.this, getString(R.string.partidasTextoApuntadoListaEspera),
                        DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAEspera() ? DatosSesion.GetPlay_MensajeAlertaApuntarseAEspera() : "");
                findViewById(R.id.partidas_linearLayoutListaEsperaPorHoras).setVisibility(View.GONE);
            } else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    private class CargarCuadroParaAbrirPartidas extends AsyncTask<Void, Void, RespuestaObtenerCuadroReservas> {
        /**
         * Errors are not reported here: a null result leads to the "no board" panel rather than an
         * error alert.
         */
        @Override
        protected RespuestaObtenerCuadroReservas doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerCuadroParaAbrirPartidas(idCuadroSeleccionado, idDeporteSeleccionado, idCentro, fechaSeleccionada, ActividadPartidas.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerCuadroReservas cuadro) {
            progressDialog.dismiss();
            ListView listViewCuadro = (ListView) findViewById(R.id.partidas_listViewCuadro);
            List<RespuestaObtenerCuadroReservasGrupo> grupos = new ArrayList<RespuestaObtenerCuadroReservasGrupo>();
            // A null board leaves grupos empty, which takes the "no board" branch below.
            if (cuadro != null) {
                // Las pistas sin horas libres no se muestran.
                for (RespuestaObtenerCuadroReservasGrupo grupo : cuadro.getGrupos())
                    if (grupo.getEntradas().size() > 0)
                        grupos.add(grupo);
            }
            // The adapter receives the board's own cuadro id and the progress dialog.
            if (grupos.size() > 0) {
                listViewCuadro.setAdapter(new ListadoGruposCuadroReservasPartidas(ActividadPartidas.this, grupos, progressDialog,
                        cuadro.getIdCuadro(), idDeporteSeleccionado, idCentro));
                listViewCuadro.setVisibility(View.VISIBLE);
                findViewById(R.id.partidas_noHayCuadroPartidasLinearLayout).setVisibility(View.GONE);
            } else {
                listViewCuadro.setVisibility(View.GONE);
                findViewById(R.id.partidas_noHayCuadroPartidasLinearLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    // endregion Tareas Asincronas
}
