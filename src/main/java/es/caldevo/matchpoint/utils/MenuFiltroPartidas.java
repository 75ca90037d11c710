/*
 * Builds and shows a dialog for filtering matches by sport, centre, level range, date, time range
 * and gender, then hands the chosen values to a listener. The constructor shows a blocking
 * progress dialog and starts loading sports. When that finishes, and the session is multi-centre,
 * it goes on to load the centres. setFiltroCargadoListener inflates the dialog and binds the
 * spinners to whatever lists are loaded at that moment, so it should run after those loads.
 * Choosing a sport loads its levels in the background and fills both level spinners. Selections
 * are kept in fields, so reopening the dialog restores them.
 */
package es.caldevo.matchpoint.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.RegistroListadoDeportes;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuFiltroPartidas {
    private OnFiltroCargadoListener filtroCargadoListener;
    private Activity activity;
    private LinearLayout linearLayoutNivelesFiltro, linearLayoutCentrosFiltro;
    private Spinner spinnerNivelFiltroDesde, spinnerNivelFiltroHasta, spinnerCentros, spinnerDeportes;
    /**
     * Static, so it is shared by every instance; it is replaced each time iniciarDialogBuilder
     * runs.
     */
    static AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;

    private String horaInicioSeleccionadoFiltro, horaFinSeleccionadoFiltro, fechaSeleccionadoFiltro, idOValorNivelSeleccionadoDsdFiltro, idOValorNivelSeleccionadoHastaFiltro, sexoEleccionadoFiltro;
    /**
     * indexGeneroSeleccionado starts at 2, which checks the third radio child by default.
     * indexDeporteSeleccionado starts at -1, so the first sport selection always differs from it
     * and triggers a level load.
     */
    private int indexGeneroSeleccionado=2, indexNivelIniSeleccionado = 0, indexNivelHastaSeleccionado = 0, indexDeporteSeleccionado = -1, indexCentroSeleccionado = 0, idCentroSeleccionadoFiltro = 0, idDeporteSeleccionadoFiltro = 0;
    private List<RegistroListadoDeportes> deportesDisponiblesFiltro = new ArrayList<RegistroListadoDeportes>();
    private List<FichaDatosCentro> centrosDisponiblesFiltro = new ArrayList<FichaDatosCentro>();
    private List<RegistroListadoNivel> nivelesDisponiblesFiltro = new ArrayList<RegistroListadoNivel>();
    private RadioGroup radioGroupMenuFiltroSexo;

    protected ProgressDialog progressDialog;


    private Button buttonFechaFiltro, buttonHoraFiltroDesde, buttonHoraFiltroHasta;

    /**
     * Receives the date picked in the picker created by onCreateDialog(111).
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, hence month + 1: day 5, month 0 gives "5/1/…"
            // before regional conversion. The same converted string is kept in a field so that a
            // rebuilt dialog can restore it.
            buttonFechaFiltro.setText(Utils.StringFechaNormalARegional(day + "/" + (month + 1) + "/" + year));
            fechaSeleccionadoFiltro = Utils.StringFechaNormalARegional(day + "/" + (month + 1) + "/" + year);
        }
    };

    /**
     * idCentro preselects a centre once the centre list arrives. The progress dialog cannot be
     * cancelled and stays up until the sports task dismisses it.
     */
    public MenuFiltroPartidas(Activity a,int idCentro) {
        activity = a;
        idCentroSeleccionadoFiltro = idCentro;
        progressDialog = Utils.ObtenerProgressDialogConTheme(a);
        progressDialog.setMessage(activity.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();

        (new MenuFiltroPartidas.CargarObtenerDeportesFiltro()).execute();
    }

    /**
     * Binds the sports and centres spinners to the lists held at call time. A task that finishes
     * later reassigns the fields with new list objects, which these adapters never see.
     */
    public void setFiltroCargadoListener(OnFiltroCargadoListener listener) {
        filtroCargadoListener = listener;

        iniciarDialogBuilder();

        ArrayAdapter<FichaDatosCentro> dataAdapterCentros = new ArrayAdapter<FichaDatosCentro>(activity, R.layout.textview_medium_14, centrosDisponiblesFiltro);
        spinnerCentros.setAdapter(dataAdapterCentros);
        spinnerCentros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // The spinner position indexes centrosDisponiblesFiltro directly, because the
                // adapter wraps that same list.
                indexCentroSeleccionado = arg2;
                FichaDatosCentro item = centrosDisponiblesFiltro.get(arg2);
                idCentroSeleccionadoFiltro = item.GetIdCentro();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinnerCentros.setSelection(indexCentroSeleccionado);

        ArrayAdapter<RegistroListadoDeportes> dataAdapterDeportes = new ArrayAdapter<RegistroListadoDeportes>(activity, R.layout.textview_medium_14, deportesDisponiblesFiltro);
        spinnerDeportes.setAdapter(dataAdapterDeportes);
        spinnerDeportes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
                                       long arg3) {
                // Only a change of sport fetches levels again. Reopening with the same sport
                // reuses the cached list through cargarSpinnerniveles.
                if (indexDeporteSeleccionado != arg2) {
                    indexDeporteSeleccionado = arg2;

                    idDeporteSeleccionadoFiltro = ((RegistroListadoDeportes) spinnerDeportes.getSelectedItem()).GetIdDeporte();

                    // Dismissed in CargarNivelesFiltro.onPostExecute.
                    progressDialog.show();
                    (new MenuFiltroPartidas.CargarNivelesFiltro()).execute(((RegistroListadoDeportes) spinnerDeportes.getSelectedItem()).GetIdDeporte());
                } else
                    cargarSpinnerniveles();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Restores the previous sport. Before any selection this passes the initial -1.
        spinnerDeportes.setSelection(indexDeporteSeleccionado);
        // Choosing a sport only makes sense with at least two available.
        if (deportesDisponiblesFiltro.size() > 1)
            spinnerDeportes.setEnabled(true);
        else
            spinnerDeportes.setEnabled(false);

        // Shows a dialog built from the builder that iniciarDialogBuilder configured, including
        // its positive button.
        dialogBuilder.show();
    }

    /**
     * Inflates a fresh view on every call and repoints all view fields at it. Stored selections
     * are then written back into the new widgets.
     */
    private void iniciarDialogBuilder() {
        dialogBuilder = Utils.ObtenerAlertDialogConTheme(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.partidas_menu_filtro, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(activity.getString(R.string.partidaTextoFiltrarPartidas));

        spinnerDeportes = (Spinner) dialogView.findViewById(R.id.partidas_spinnerDeportes);
        spinnerCentros = (Spinner) dialogView.findViewById(R.id.partidas_spinnerCentros);
        spinnerNivelFiltroDesde = (Spinner) dialogView.findViewById(R.id.partidas_spinnerNivelDesdeFiltro);
        spinnerNivelFiltroHasta = (Spinner) dialogView.findViewById(R.id.partidas_spinnerNivelHastaFiltro);
        linearLayoutNivelesFiltro = (LinearLayout) dialogView.findViewById(R.id.partidas_linearLayoutNivelesFiltro);
        linearLayoutCentrosFiltro = (LinearLayout) dialogView.findViewById(R.id.partidas_linearLayoutCentros);
        buttonFechaFiltro = (Button) dialogView.findViewById(R.id.partidas_buttonFechaFiltro);
        buttonHoraFiltroDesde = (Button) dialogView.findViewById(R.id.partidas_buttonHoraDesdeFiltro);
        buttonHoraFiltroHasta = (Button) dialogView.findViewById(R.id.partidas_buttonHoraHastaFiltro);
        radioGroupMenuFiltroSexo = (RadioGroup) dialogView.findViewById(R.id.partidas_RadioGroupMenuFiltroSexo);

        // Hints reuse the start and end labels with their colons stripped.
        buttonHoraFiltroDesde.setHint(activity.getString(R.string.agendaTextoHoraInicio).replace(":", ""));
        buttonHoraFiltroHasta.setHint(activity.getString(R.string.agendaTextoHoraFin).replace(":", ""));

        buttonHoraFiltroDesde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CustomTimePickerDialog timepicker = new CustomTimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker,
                                          int selectedHour, int selectedMinute) {
                        // Only the hour and minute of this Date feed the formatter; the year,
                        // month and day arguments are placeholders.
                        Date d = new Date(1, 1, 1, selectedHour, selectedMinute, 0);
                        buttonHoraFiltroDesde.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(d)));
                        horaInicioSeleccionadoFiltro = Utils.StringHoraNormalARegional(Utils.FormateaHora(d));
                    }
                }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());

                timepicker.show();
            }
        });

        buttonHoraFiltroHasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CustomTimePickerDialog timepicker = new CustomTimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Date d = new Date(1, 1, 1, selectedHour, selectedMinute, 0);
                        buttonHoraFiltroHasta.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(d)));
                        horaFinSeleccionadoFiltro = Utils.StringHoraNormalARegional(Utils.FormateaHora(d));
                    }
                }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());

                timepicker.show();
            }
        });

        // Restores earlier picks. A null field leaves the button empty so its hint shows.
        buttonHoraFiltroHasta.setText(horaFinSeleccionadoFiltro);
        buttonHoraFiltroDesde.setText(horaInicioSeleccionadoFiltro);

        buttonFechaFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 111 is the only id onCreateDialog turns into a dialog; any other id returns
                // null.
                onCreateDialog(111).show();
            }
        });

        buttonFechaFiltro.setText(fechaSeleccionadoFiltro);

        radioGroupMenuFiltroSexo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                            {
                                                                @Override
                                                                public void onCheckedChanged(RadioGroup group, int checkedId)
                                                                {
                                                                    int radioButtonID = radioGroupMenuFiltroSexo.getCheckedRadioButtonId();
                                                                    View radioButton = radioGroupMenuFiltroSexo.findViewById(radioButtonID);
                                                                    indexGeneroSeleccionado = radioGroupMenuFiltroSexo.indexOfChild(radioButton);
                                                                    Log.i("++++++", "++++++++++++++++++indexGeneroSeleccionado: "+indexGeneroSeleccionado);
                                                                }


                                                            }
        );
        RadioButton radioButton = (RadioButton)radioGroupMenuFiltroSexo.getChildAt(indexGeneroSeleccionado);
        radioButton.setChecked(true);

        // INVISIBLE hides the centre row but keeps its space in the layout.
        if (!DatosSesion.GetMultiCentro())
            linearLayoutCentrosFiltro.setVisibility(View.INVISIBLE);
        else
            linearLayoutCentrosFiltro.setVisibility(View.VISIBLE);


        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(activity.getString(R.string.perfilBotonActualizar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Defaults to "mixto" when no radio is checked. Otherwise child positions 0, 1 and
                // 2 map to "masculino", "femenino" and "mixto".
                sexoEleccionadoFiltro = "mixto";
                if (radioGroupMenuFiltroSexo.getCheckedRadioButtonId() != -1) {
                    int radioButtonID = radioGroupMenuFiltroSexo.getCheckedRadioButtonId();
                    View radioButton = radioGroupMenuFiltroSexo.findViewById(radioButtonID);
                    int idx = radioGroupMenuFiltroSexo.indexOfChild(radioButton);
                    switch(idx)
                    {
                        case 0:sexoEleccionadoFiltro = "masculino"; break;
                        case 1: sexoEleccionadoFiltro = "femenino"; break;
                        case 2: sexoEleccionadoFiltro = "mixto"; break;
                    }
                }

                // Date and times are read back from the button texts and converted from regional
                // to normal format. Level values come from the level spinners' last selections.
                filtroCargadoListener.onFiltroCargado(idDeporteSeleccionadoFiltro, idCentroSeleccionadoFiltro, Utils.StringFechaRegionalANormal(buttonFechaFiltro.getText().toString()), Utils.StringHoraRegionalANormal(buttonHoraFiltroDesde.getText().toString()), Utils.StringHoraRegionalANormal(buttonHoraFiltroHasta.getText().toString()), idOValorNivelSeleccionadoDsdFiltro, idOValorNivelSeleccionadoHastaFiltro,sexoEleccionadoFiltro);
            }
        });

        alertDialog = dialogBuilder.create();
    }

    /**
     * Adds an "all" entry with id 0 at the head when there are two or more levels. The id check
     * stops it being added twice when the cached list is reused: [A,B] becomes [all,A,B], and a
     * second call sees id 0 first and adds nothing. One level disables both spinners, and an empty
     * list hides the level row.
     */
    private void cargarSpinnerniveles() {
        if (nivelesDisponiblesFiltro != null) {
            try {

                if (nivelesDisponiblesFiltro.size() > 1) {
                    if (nivelesDisponiblesFiltro.get(0).GetId() != 0)
                        nivelesDisponiblesFiltro.add(0, new RegistroListadoNivel(0, activity.getString(R.string.perfilTextoMostrarPerfilTodos), 0, ""));
                    spinnerNivelFiltroDesde.setEnabled(true);
                    spinnerNivelFiltroHasta.setEnabled(true);
                } else {
                    spinnerNivelFiltroDesde.setEnabled(false);
                    spinnerNivelFiltroHasta.setEnabled(false);
                }

                if (nivelesDisponiblesFiltro.size() == 0)
                    linearLayoutNivelesFiltro.setVisibility(View.GONE);
                else
                    linearLayoutNivelesFiltro.setVisibility(View.VISIBLE);

                // One adapter over the same list backs both spinners, so "from" and "to" always
                // offer identical entries.
                ArrayAdapter<RegistroListadoNivel> dataAdapterNiveles = new ArrayAdapter<RegistroListadoNivel>(activity, R.layout.textview_medium_14, nivelesDisponiblesFiltro);
                spinnerNivelFiltroDesde.setAdapter(dataAdapterNiveles);
                spinnerNivelFiltroHasta.setAdapter(dataAdapterNiveles);
                spinnerNivelFiltroDesde.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view,
                                               int arg2, long arg3) {
                        indexNivelIniSeleccionado = arg2;
                        // The position indexes nivelesDisponiblesFiltro, which is the adapter's
                        // backing list.
                        RegistroListadoNivel item = nivelesDisponiblesFiltro.get(arg2);
                        idOValorNivelSeleccionadoDsdFiltro = item.GetIdOValor();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                spinnerNivelFiltroHasta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view,
                                               int arg2, long arg3) {
                        indexNivelHastaSeleccionado = arg2;
                        RegistroListadoNivel item = nivelesDisponiblesFiltro.get(arg2);
                        idOValorNivelSeleccionadoHastaFiltro = item.GetIdOValor();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                // After a new sport these are 0, set by CargarNivelesFiltro, so both spinners
                // start on the first entry.
                spinnerNivelFiltroDesde.setSelection(indexNivelIniSeleccionado);
                spinnerNivelFiltroHasta.setSelection(indexNivelHastaSeleccionado);
            } catch (Exception e) {
                // Any exception while filling the spinners clears the level selection and leaves
                // the row visible.
                indexNivelIniSeleccionado = 0;
                indexNivelHastaSeleccionado = 0;
                idOValorNivelSeleccionadoDsdFiltro = "";
                idOValorNivelSeleccionadoHastaFiltro = "";

                linearLayoutNivelesFiltro.setVisibility(View.VISIBLE);
            }
        } else {
            // A null list, from a failed level load, clears the level selection the same way.
            indexNivelIniSeleccionado = 0;
            indexNivelHastaSeleccionado = 0;
            idOValorNivelSeleccionadoDsdFiltro = "";
            idOValorNivelSeleccionadoHastaFiltro = "";

            linearLayoutNivelesFiltro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the date picker used by the date button, opened on today's date with theme argument
     * 3.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 111: {
                // Get Current Date
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(activity, 3, pickerListener, mYear, mMonth, mDay);
            }

        }
        return null;
    }

    /**
     * Loads sports; a service failure yields an empty list for the sports adapter and the size
     * check in setFiltroCargadoListener.
     */
    private class CargarObtenerDeportesFiltro extends AsyncTask<Void, Void, List<RegistroListadoDeportes>> {
        @Override
        protected List<RegistroListadoDeportes> doInBackground(Void... args1) {
            // A service Excepcion becomes null; onPostExecute substitutes an empty list.
            try {
                return ServicioClub.ObtenerDeportes(activity);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoDeportes> result) {
            // In single-centre sessions the progress dialog ends here. Otherwise it is shown again
            // until the centre list arrives.
            progressDialog.dismiss();
            deportesDisponiblesFiltro = result != null ? result : new ArrayList<RegistroListadoDeportes>();

            if (DatosSesion.GetMultiCentro()) {
                progressDialog.show();
                (new CargarObtenerListadoCentrosPermitenAbrirPartidasFiltro()).execute();
            }
        }
    }

    /**
     * Loads the levels of the sport id passed to execute. A failed load yields null, which
     * cargarSpinnerniveles treats as having no level data.
     */
    private class CargarNivelesFiltro extends AsyncTask<Integer, Void, List<RegistroListadoNivel>> {
        @Override
        protected List<RegistroListadoNivel> doInBackground(Integer... args1) {
            try {
                return ServicioClub.ObtenerListadoNiveles(args1[0], activity);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> result) {
            progressDialog.dismiss();
            // A new sport invalidates the earlier level picks, so indices and values reset before
            // the spinners are refilled.
            indexNivelIniSeleccionado = 0;
            indexNivelHastaSeleccionado = 0;
            idOValorNivelSeleccionadoDsdFiltro = "";
            idOValorNivelSeleccionadoHastaFiltro = "";
            nivelesDisponiblesFiltro = result;
            cargarSpinnerniveles();
        }
    }

    /**
     * Loads the centres and finds the position of the centre preselected in the constructor. If it
     * is not found, or none was given, position 0 is kept.
     */
    private class CargarObtenerListadoCentrosPermitenAbrirPartidasFiltro extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
        @Override
        protected List<FichaDatosCentro> doInBackground(Void... args1) {
            try {
                return ServicioClub.ObtenerListadoCentrosPermitenAbrirPartidas(activity);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<FichaDatosCentro> result) {
            progressDialog.dismiss();
            centrosDisponiblesFiltro = result != null ? result : new ArrayList<FichaDatosCentro>();
            if (idCentroSeleccionadoFiltro > 0) {
                for (int i = 0; i < centrosDisponiblesFiltro.size(); i++) {
                    // Reading result directly is reached only when result is non-null, because a
                    // null result leaves an empty list and the loop does not run.
                    if (result.get(i).GetIdCentro() == idCentroSeleccionadoFiltro) {
                        indexCentroSeleccionado = i;
                        break;
                    }

                }
            }
        }
    }

    /**
     * Receives the filter when the dialog's positive button is pressed. Date and times arrive in
     * normal, non-regional format, levels as the id-or-value strings of the chosen entries, and
     * sexo as one of three fixed words.
     */
    public interface OnFiltroCargadoListener {
        void onFiltroCargado(int idDeporte, int idCentro, String fechaSeleccionado, String horaDesdeSeleccionada, String horaHastaSeleccionada, String idNivelDesdeSeleccionado, String idNivelHastaSeleccionado,String sexo);
    }
}
