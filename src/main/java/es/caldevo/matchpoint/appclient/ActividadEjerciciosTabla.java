/*
 * Shows one exercise table for the selected client, loaded by the id passed in the "idTabla"
 * extra, and lets the user browse its ranking and past measurements and record a new measurement.
 * All screens live in one ViewFlipper: children 0 to 2 are the content, ranking and measurements
 * tabs, and children 3 to 5 are the entry screens for repetitions, weight and time. The table,
 * ranking and measurement loads show the shared progressDialog before starting, and all four
 * AsyncTasks dismiss it in onPostExecute. tipoMedicion stays empty until the table loader
 * finishes, so before then the entry and insert methods match none of their cases. A successful
 * insert replays MenuItemClick for the last tab so its list reloads, and the chart is drawn from
 * whatever measurement list loaded last. Time entries keep their value in the millisecond field
 * time, which the hour, minute and second buttons and the chronometer tick change before rewriting
 * the chronometer text.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.ControlesPropios.charts.LineView;
import es.caldevo.matchpoint.library.Entrenamiento.FichaTablaEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RespuestaInsertarMedicionTablaEjercicios;
import es.caldevo.matchpoint.library.ListadoMedicionesEjercicio;
import es.caldevo.matchpoint.library.ListadoRankingEjercicio;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadEjerciciosTabla extends Actividad {

    /**
     * Id of the exercise table taken from the "idTabla" extra; it is the key sent with every load
     * and with each new measurement, and stays 0 when the extra is missing.
     */
    private int idCategoria = 0;
    /**
     * Measurement kind reported by the loaded table, compared case-insensitively against "kilos",
     * "libras", "repeticiones" and "tiempo"; empty until the table loads.
     */
    private String tipoMedicion = "";
    /**
     * True from the moment the main chronometer starts after the countdown until the next stop or
     * reset; decides whether the start button stops the timer or begins a countdown.
     */
    private boolean chrono_corriendo = false;
    /**
     * Offset of the chronometer base from the current clock, recorded when stopping and set back
     * to 0 on reset.
     */
    private long timeWhenStopped = 0;
    /**
     * Last measurement list loaded successfully; the chart is drawn from it, and a failed reload
     * keeps the previous list.
     */
    private List<RegistroListadoMedicionesTablasEjercicios> medicioneActuales = new ArrayList<>();
    /**
     * Tab picked last in the menu (0 content, 1 ranking, 2 measurements); Volver uses it to decide
     * whether the chart button comes back, and a successful insert reloads that tab.
     */
    private int indexTabSeleccionado;
    /**
     * Time entry value in milliseconds; the buttons and the tick listener rebuild the chronometer
     * text from it rather than from the chronometer's base, e.g. 3723000 shows as 01:02:03.
     */
    private long time = 0;
    /**
     * Table loaded last; null until the table loader succeeds, and while null the ranking and
     * measurement tabs hide their new-record button.
     */
    private FichaTablaEjercicios fichaActual;

    /**
     * Leaves the screen with an alert whenever no client is selected, including when the user
     * comes back to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));
            customFinishMenuInferior();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before setContentView so the layout inflates with it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_ejercicios_tabla);
        // Flipper children: 0 content, 1 ranking, 2 measurements, 3 repetitions entry, 4 weight
        // entry, 5 time entry.
        viewFlipper = ((ViewFlipper) findViewById(R.id.ejercicios_viewFlipperContenido));
        super.onCreate(savedInstanceState);
        // With no selected client nothing is loaded here; onResume, which runs after onCreate,
        // then shows the alert and closes.
        if (!DatosSesion.GetCodClienteSeleccionado().isEmpty()) {
            //Obtenemos el control progressDialog
            progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            progressDialog.setMessage(getString(R.string.textoCargando));
            // Not cancelable, so the user waits until the task's onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            //Definimos por defecto el menu
            Intent intent = getIntent();
            // Without the "idTabla" extra no request is made and the screen stays empty.
            if (intent.hasExtra("idTabla")) {
                idCategoria = intent.getIntExtra("idTabla", 0);
                // Marks the content tab as selected; the table loader then fills it in and sets
                // tipoMedicion.
                seleccionarMenuItem(0, R.id.ejercicios_linearLayoutMenu);
                progressDialog.show();
                new CargarObtenerInformacionTablaEjercicios().execute(idCategoria);

            }
        }
    }

    public void MenuItemClick(View view) {
        // The chart button is hidden on any tab change and comes back only when the measurements
        // loader returns a non-empty list.
        findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.INVISIBLE);
        // The tag is read through toString, so a string tag and the Integer tag set after an
        // insert both parse; e.g. tag 2 opens the measurements tab.
        int index = Integer.parseInt(view.getTag().toString());

        // An already-selected item does nothing. The View built after an insert is new and
        // therefore not selected, so it passes this check and forces a reload.
        if (!view.isSelected()) {
            //Seleccionamos el nuevo elemento
            seleccionarMenuItem(index, R.id.ejercicios_linearLayoutMenu);

            switch (index) {
                case 0:
                    // The content tab was filled by the table loader, so it only flips.
                    indexTabSeleccionado = 0;
                    viewFlipper.setDisplayedChild(0);
                    break;
                case 1:
                    indexTabSeleccionado = 1;
                    // The ranking and measurement tabs flip to their child only when the load
                    // finishes in onPostExecute, even when it fails.
                    progressDialog.show();
                    new CargarObtenerRankingTablaEjercicios().execute(idCategoria);
                    break;
                case 2:
                    indexTabSeleccionado = 2;
                    progressDialog.show();
                    new CargarObtenerMedicionesTablaEjercicios().execute(idCategoria);
                    break;
            }
        }

    }

    /**
     * Back from one of the three tabs leaves the screen; back from an entry screen (children 3 to
     * 5) returns to child 0 without sending anything, re-showing the chart button if the
     * measurements tab was the last one picked. Other indices do nothing.
     */
    @Override
    public void Volver() {
        final int index = viewFlipper.getDisplayedChild();
        switch (index) {
            case 0:
                customFinishMenuInferior();
                break;
            case 1:
                customFinishMenuInferior();
                break;
            case 2:
                customFinishMenuInferior();
                break;
            case 3:
                viewFlipper.setDisplayedChild(0);
                if (indexTabSeleccionado == 2) {
                    findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                viewFlipper.setDisplayedChild(0);
                if (indexTabSeleccionado == 2) {
                    findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                viewFlipper.setDisplayedChild(0);
                if (indexTabSeleccionado == 2) {
                    findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Opens the entry screen matching tipoMedicion and resets its controls to zero; with an empty
     * or unknown tipoMedicion only the chart button gets hidden.
     */
    public void buttonNuevoRegistro_Click(View view) {
        findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.INVISIBLE);
        if (tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
            viewFlipper.setDisplayedChild(4);

            final TextView textView = (TextView) findViewById(R.id.ejercicio_textViewTipoMedicion);
            if (tipoMedicion.equalsIgnoreCase("kilos")) {
                textView.setText("Kg");
            } else {
                textView.setText("Lb");
            }
            // Whole and decimal parts have their own seek bars, each with a maximum of 999; the
            // insert joins their labels with a comma.
            final CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
            //Incializamos el seekbarKg
            seekBarKg.setMax(999);
            seekBarKg.setLockEnabled(false);
            seekBarKg.setProgress(0);
            // Shows the value zero-padded to three digits, e.g. progress 7 becomes 007, and the
            // insert reads that label back.
            seekBarKg.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    ((TextView) findViewById(R.id.ejercicio_textViewKg)).setText(String.format(Locale.getDefault(),"%03d", progress));

                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) { }
            });

            final CircularSeekBar seekBarG = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
            //Incializamos el seekbarG
            seekBarG.setMax(999);
            seekBarG.setLockEnabled(false);
            seekBarG.setProgress(0);
            // Same three-digit label for the decimal part, so bars at 12 and 45 are sent as
            // 012,045.
            seekBarG.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    ((TextView) findViewById(R.id.ejercicio_textViewG)).setText(String.format(Locale.getDefault(),"%03d", progress));
                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) { }
            });
        } else if (tipoMedicion.equalsIgnoreCase("repeticiones")) {
            viewFlipper.setDisplayedChild(3);
            final CircularSeekBar seekBar = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
            //Incializamos el seekbar
            seekBar.setMax(999);
            seekBar.setLockEnabled(false);
            seekBar.setProgress(0);
            // Repetitions are shown unpadded, e.g. 12, and sent exactly as shown.
            seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    ((TextView) findViewById(R.id.ejercicio_textViewrepericiones)).setText(String.format(Locale.getDefault(),"%d", progress));
                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) { }
            });
        } else if (tipoMedicion.equalsIgnoreCase("tiempo")) {
            // Clears time and stops the chronometer before the time screen is shown.
            buttonChronoReset_Click(null);
            Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
            // Every tick adds one second to time and rewrites the text, so once started the
            // display counts up from the value picked with the buttons, e.g. 00:01:30 becomes
            // 00:01:31.
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    buttonSubirSeg_Click(null);
                }
            });
            chronometer.setText("00:00:00");
            viewFlipper.setDisplayedChild(5);
        }
    }

    /**
     * Sends the value from the open entry screen together with its checkbox state; with an unknown
     * tipoMedicion nothing is sent.
     */
    public void buttonInsertarNuevoRegistro_Click(View view) {
        if (tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
            final CheckBox checkBoxKgl = (CheckBox) findViewById(R.id.ejercicios_checkBoxKg);
            TextView textViewKg = (TextView) findViewById(R.id.ejercicio_textViewKg);
            TextView textViewG = (TextView) findViewById(R.id.ejercicio_textViewG);
            // Weight goes out as the two labels joined by a comma, e.g. 012 and 500 give 012,500;
            // the chart later swaps the comma for a dot and parses 12.5.
            new CargarInsertarMedicionTablaEjercicios(textViewKg.getText().toString() + "," + textViewG.getText().toString(), checkBoxKgl.isChecked()).execute();
        } else if (tipoMedicion.equalsIgnoreCase("repeticiones")) {
            final CheckBox checkBox = (CheckBox) findViewById(R.id.ejercicios_checkBoxrepericiones);
            TextView textView = (TextView) findViewById(R.id.ejercicio_textViewrepericiones);
            new CargarInsertarMedicionTablaEjercicios(textView.getText().toString(), checkBox.isChecked()).execute();
        } else if (tipoMedicion.equalsIgnoreCase("tiempo")) {
            final Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
            final CheckBox checkBoxTiempo = (CheckBox) findViewById(R.id.ejercicios_checkBoxTiempo);
            // Time goes out as the chronometer text in HH:MM:SS form, built from time.
            new CargarInsertarMedicionTablaEjercicios(chronometer.getText().toString(), checkBoxTiempo.isChecked()).execute();
        }
    }

    /**
     * Toggles the timer. While it runs, a press stops it. Otherwise a press starts a countdown on
     * the second chronometer, whose tick calls this method again once it reads 4; that second call
     * takes the other branch, hides the countdown and starts the main chronometer.
     */
    public void buttonChronoStart_Click(View view) {
        final Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ejercicios_tabla_buttonStartChrono);


        if (chrono_corriendo) {
            imageButton.setImageResource(R.drawable.play);
            timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
            chronometer.stop();
            chrono_corriendo = false;

        } else {
            final Chronometer chronometerCuentaAtras = (Chronometer) findViewById(R.id.ejercicios_chronometerCuentraAtras);
            // The text "4" marks the end of the countdown and is set by the tick just before its
            // call back into this method; any other text, including a countdown still showing 1 to
            // 3, restarts it.
            if (!chronometerCuentaAtras.getText().toString().equalsIgnoreCase("4")) {
                chronometerCuentaAtras.setVisibility(View.VISIBLE);
                chronometerCuentaAtras.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Seconds since the countdown base, with whole hours and minutes stripped,
                        // plus one, so it shows 1 during the first second. Example: 2500 ms gives
                        // minutos 0 and segundos 2 + 1 = 3; at 3000 ms it reaches 4.
                        long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                        long miliseg = elapsedMillis - ((int) (elapsedMillis / (1000 * 60 * 60)) * (1000 * 60 * 60));
                        int minutos = (int) (miliseg / (1000 * 60));
                        int segundos = (int) ((miliseg - (minutos * (1000 * 60))) / 1000) + 1;
                        chronometerCuentaAtras.setText(String.format(Locale.getDefault(),"%d", segundos));
                        // At 4 the text already reads "4", so this call lands in the branch that
                        // starts the main chronometer.
                        if (segundos == 4){
                            // The method does not read its argument; a fresh View just fills the
                            // parameter.
                            buttonChronoStart_Click(new View(ActividadEjerciciosTabla.this));
                        }
                    }
                });
                // Base set to now so the count starts from 1.
                chronometerCuentaAtras.setBase(SystemClock.elapsedRealtime());
                chronometerCuentaAtras.setText("1");
                chronometerCuentaAtras.start();
            }else{
                    // Returns the countdown to a hidden, stopped state showing 1 so the next start
                    // begins a new countdown.
                    chronometerCuentaAtras.setVisibility(View.GONE);
                    chronometerCuentaAtras.setBase(SystemClock.elapsedRealtime());
                    chronometerCuentaAtras.stop();
                    chronometerCuentaAtras.setText("1");

                    // The main chronometer starts without touching time, so the count continues
                    // from the value shown.
                    chronometer.start();
                    imageButton.setImageResource(R.drawable.icon_stop);
                    chrono_corriendo = true;
                }

        }
    }

    /**
     * Sets time to zero, stops the chronometer and shows 00:00:00 with the play icon; also called
     * with a null view when the time screen opens.
     */
    public void buttonChronoReset_Click(View view) {
        ImageButton imageButton = (ImageButton) findViewById(R.id.ejercicios_tabla_buttonStartChrono);
        imageButton.setImageResource(R.drawable.play);
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        chronometer.setText("00:00:00");
        time = 0;
        chronometer.stop();
        timeWhenStopped = 0;
        chrono_corriendo = false;

    }

    /**
     * Draws the last loaded measurements as one line in a dialog, with five axis labels from 0 to
     * the largest value. Any exception while building it, such as a value or date that does not
     * parse, ends in an error alert instead of the dialog.
     */
    public void buttonGrafica_Click(View view) {

        try {
            final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogoRegistros = inflater.inflate(R.layout.ejercicios_tabla_grafica, null);
            // The OK button has no action of its own; the dialog closes on it.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            //Preparamos la informacion de la grafica
            ArrayList<String> bottomText = new ArrayList<String>();
            ArrayList<Float> listaValores = new ArrayList<Float>();

            ArrayList<ArrayList<Float>> floatData = new ArrayList<ArrayList<Float>>();
            int maximo = 0;
            for (int in = 0; in < medicioneActuales.size(); in++) {
                RegistroListadoMedicionesTablasEjercicios ul = medicioneActuales.get(in);
                // The date-time string is split on spaces and its first two pieces become a
                // two-line label; a value without a space throws and goes to the catch.
                String[] fecha = ul.getFechaHoraRegistro().split(" ");
                bottomText.add(fecha[0] + "\n" + fecha[1]);
                if (tipoMedicion.equalsIgnoreCase("repeticiones") || tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
                    // Numeric values use a comma as decimal mark, so 012,500 is parsed as 12.5.
                    listaValores.add(Float.parseFloat(ul.getValor().replace(",", ".")));
                    if (Float.parseFloat(ul.getValor().replace(",", ".")) > maximo) {
                        // The maximum is kept as an int, so a top value of 12.5 becomes 12.
                        maximo = (int) (float) Float.parseFloat(ul.getValor().replace(",", "."));
                    }
                } else {
                    // Any other kind, including an empty tipoMedicion, is read as H:M:S and turned
                    // into seconds, e.g. 01:02:03 gives 3723.
                    String[] vector = ul.getValor().split(":");
                    float segundos =
                            Float.parseFloat(vector[0]) * 60 * 60
                                    + Float.parseFloat(vector[1]) * 60
                                    + Float.parseFloat(vector[2]);
                    listaValores.add(segundos);
                    if (segundos > maximo) {
                        maximo = (int) (float) segundos;
                    }

                }

            }

            // A single series, matching the single color set below.
            floatData.add(listaValores);


            LineView lineView = dialogoRegistros.findViewById(R.id.line_view);
            lineView.setDrawDotLine(false);
            if (tipoMedicion.equalsIgnoreCase("tiempo")) {
                lineView.setTiempo(true);
            }
            lineView.setShowPopup(1);
            lineView.setBottomTextList(bottomText);
            lineView.setColorArray(new int[]{Color.rgb(13, 141, 47)});
            lineView.setFloatDataList(floatData);


            //mostramos los valores del eje x
            TextView textViewX4 = (TextView) dialogoRegistros.findViewById(R.id.ejercicios_tabla_textViewX4);
            TextView textViewX3 = (TextView) dialogoRegistros.findViewById(R.id.ejercicios_tabla_textViewX3);
            TextView textViewX2 = (TextView) dialogoRegistros.findViewById(R.id.ejercicios_tabla_textViewX2);
            TextView textViewX1 = (TextView) dialogoRegistros.findViewById(R.id.ejercicios_tabla_textViewX1);
            TextView textViewX0 = (TextView) dialogoRegistros.findViewById(R.id.ejercicios_tabla_textViewX0);

            if (tipoMedicion.equalsIgnoreCase("repeticiones") || tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
                textViewX0.setText(String.format(Locale.getDefault(),"%d", 0));
                // Labels use integer quarters of the maximum, e.g. maximo 103 gives 0, 25, 50, 75
                // and 103; an empty list gives all zeros.
                textViewX1.setText(String.format(Locale.getDefault(),"%d", (int) (maximo / 4)));
                textViewX2.setText(String.format(Locale.getDefault(),"%d", (int) ((maximo / 4) * 2)));
                textViewX3.setText(String.format(Locale.getDefault(),"%d", (int) ((maximo / 4) * 3)));
                textViewX4.setText(String.format(Locale.getDefault(),"%d", (int) (maximo)));
            } else {
                textViewX0.setText("00:00:00");
                // Same quarters in seconds, e.g. maximo 3723 gives 930, 1860 and 2790, shown as
                // 00:15:30, 00:31:00, 00:46:30 and then 01:02:03.
                textViewX1.setText(segundosAFormatoChrono((int) (maximo / 4)));
                textViewX2.setText(segundosAFormatoChrono((int) ((maximo / 4) * 2)));
                textViewX3.setText(segundosAFormatoChrono((int) ((maximo / 4) * 3)));
                textViewX4.setText(segundosAFormatoChrono((int) (maximo)));
            }

            builder.setView(dialogoRegistros);
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoNoSePuedoMostrarGrafica), "");
        }
    }

    public void buttonSubirPeticiones_Click(View view) {
        final CircularSeekBar seekBar = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
        // Raises by one while below 1000. The value passes through a three-digit string and back,
        // which keeps the number, e.g. 42 + 1 becomes "043" and then 43.
        if (seekBar.getProgress() < 1000) {
            seekBar.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBar.getProgress() + 1)));
        }
    }

    public void buttonBajarPeticiones_Click(View view) {
        final CircularSeekBar seekBar = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
        // Lowers by one only above 0, so progress does not go negative.
        if (seekBar.getProgress() > 0) {
            seekBar.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBar.getProgress() - 1)));
        }
    }

    /**
     * Same one-step change as the repetitions buttons, on the whole-part weight bar.
     */
    public void buttonSubirKg_Click(View view) {
        final CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
        if (seekBarKg.getProgress() < 1000) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() + 1)));
        }
    }

    public void buttonBajarKg_Click(View view) {
        final CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
        if (seekBarKg.getProgress() > 0) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() - 1)));
        }
    }

    /**
     * Same one-step change, on the decimal-part weight bar.
     */
    public void buttonSubirGr_Click(View view) {
        final CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
        if (seekBarKg.getProgress() < 1000) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() + 1)));
        }
    }

    public void buttonBajarGr_Click(View view) {
        final CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
        if (seekBarKg.getProgress() > 0) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() - 1)));
        }
    }

    /**
     * Adds an hour to time and redraws HH:MM:SS; each part below 10 gets a leading zero, and hours
     * of 100 or more print with three digits.
     */
    public void buttonSubirHoras_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time += 1000 * 60 * 60;
        // Splits time into parts, e.g. 3723000 ms gives horas 1, miliseg 123000, minutos 2 and
        // segundos 3.
        int horas = (int) (time / (1000 * 60 * 60));
        int miliseg = (int) (time - (horas * (1000 * 60 * 60)));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        chronometer.setText((horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos));

    }

    /**
     * Adds a minute; since the parts are recomputed from time, 00:59:00 plus one minute shows
     * 01:00:00.
     */
    public void buttonSubirMin_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time += 1000 * 60;
        int horas = (int) (time / (1000 * 60 * 60));
        int miliseg = (int) (time - (horas * (1000 * 60 * 60)));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        chronometer.setText((horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos));
    }

    /**
     * Adds a second; the chronometer tick also calls this, which is how the running timer
     * advances.
     */
    public void buttonSubirSeg_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time += 1000;
        int horas = (int) (time / (1000 * 60 * 60));
        int miliseg = (int) (time - (horas * (1000 * 60 * 60)));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        chronometer.setText((horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos));
    }

    /**
     * Subtracts an hour, then adds it back if any part came out negative, leaving the text as it
     * was.
     */
    public void buttonBajarHoras_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time -= 1000 * 60 * 60;

        // Java division rounds toward zero, so going below zero gives negative parts. Example: 30
        // minutes minus an hour is -1800000 ms, giving horas 0 and minutos -30, which fails the
        // check below.
        int horas = (int) (time / (1000 * 60 * 60));
        int miliseg = (int) (time - (horas * (1000 * 60 * 60)));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        String hora = (horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos);
        if (horas > -1 && minutos > -1 && segundos > -1) {
            chronometer.setText(hora);
        } else {
            time = time + 1000 * 60 * 60;
        }
    }

    /**
     * Same guard for minutes: at 00:00:30, time becomes -30000, segundos comes out -30 and the
     * minute is added back.
     */
    public void buttonBajarMin_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time -= 1000 * 60;

        int horas = (int) (time / (1000 * 60 * 60));
        int miliseg = (int) (time - (horas * (1000 * 60 * 60)));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        String hora = (horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos);
        if (horas > -1 && minutos > -1 && segundos > -1) {
            chronometer.setText(hora);
        } else {
            time = time + 1000 * 60;
        }
    }

    /**
     * Same guard for seconds: at 00:00:00, time becomes -1000, segundos is -1 and the second is
     * added back.
     */
    public void buttonBajarSeg_Click(View view) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        time -= 1000;

        int horas = (int) (time / (1000 * 60 * 60));
        long miliseg = time - (horas * (1000 * 60 * 60));
        int minutos = (int) (miliseg / (1000 * 60));
        int segundos = (int) (time - (horas * (1000 * 60 * 60)) - (minutos * (1000 * 60))) / 1000;
        String hora = (horas < 10 ? "0" + horas : horas) + ":"
                + (minutos < 10 ? "0" + minutos : minutos) + ":"
                + (segundos < 10 ? "0" + segundos : segundos);
        if (horas > -1 && minutos > -1 && segundos > -1) {
            chronometer.setText(hora);
        } else {
            time = time + 1000;
        }
    }

    /**
     * Turns seconds into a zero-padded HH:MM:SS string, e.g. 3723 gives 01:02:03; the chart uses
     * it for its time labels.
     */
    private String segundosAFormatoChrono(int segundos) {
        int horas = (int) (segundos / (60 * 60));
        int minutos = (int) ((segundos % (60 * 60)) / 60);
        int sec = (int) (segundos % 60);
        return String.format(Locale.getDefault(),"%02d:%02d:%02d", horas, minutos, sec);
    }

    /**
     * Reads the chronometer text back as seconds, e.g. 01:02:03 gives 3723; the text must hold
     * three colon-separated integers or parsing throws.
     */
    private int FormatoASegundoChrono() {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        String crono = chronometer.getText().toString();
        String[] vectorCrono = crono.split(":");
        return (Integer.parseInt(vectorCrono[0]) * 3600) + (Integer.parseInt(vectorCrono[1]) * 60) + Integer.parseInt(vectorCrono[2]);
    }

    /**
     * Loads the exercise sheet. This sets tipoMedicion, which decides which entry screen and which
     * chart format are used. It also sets fichaActual, which the ranking and measurement loaders
     * read to decide whether the new-record button is shown.
     */
    private class CargarObtenerInformacionTablaEjercicios extends AsyncTask<Integer, Void, FichaTablaEjercicios> {
        /**
         * Stays 1 when the service returns null without throwing, so a message is still looked up
         * and shown.
         */
        private int error = 1;

        @Override
        protected FichaTablaEjercicios doInBackground(Integer... integers) {
            try {
                // Runs off the main thread; only Excepcion is caught, turning into a null result
                // with its error code kept.
                return ServicioEjercicios.ObtenerInformacionTablaEjercicios(integers[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaTablaEjercicios fichaTablaEjercicios) {
            if (fichaTablaEjercicios != null) {
                tipoMedicion = fichaTablaEjercicios.getTipoMedicion();
                fichaActual = fichaTablaEjercicios;
                final LinearLayout listaMenuRanking = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMenuRanking);
                final LinearLayout listaMenuMediciones = (LinearLayout) findViewById(R.id.ejercicios_linearLayoutMediciones);

                //Establecemos el contenido del la tabla de ejercicios
                final WebView webView = (WebView) findViewById(R.id.ejercicios_tabla_webViewContenido);
                final TextView contenido = (TextView) findViewById(R.id.ejercicios_tabla_textViewContenido);
                final TextView titulo = (TextView) findViewById(R.id.ejercicios_tabla_textViewTitulo);
                final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro);

                // The new-record button on the content tab follows the table's setting in both
                // directions.
                if (!fichaTablaEjercicios.isMostrarOpcionNuevoRegistro()) {
                    relativeLayout.setVisibility(View.GONE);
                }else{
                    relativeLayout.setVisibility(View.VISIBLE);
                }

                // The ranking and measurement menu items are only hidden here, never shown again,
                // since this loader runs once per onCreate.
                if (!fichaTablaEjercicios.isMostrarRanking()) {
                    listaMenuRanking.setVisibility(View.GONE);
                }
                if (!fichaTablaEjercicios.isMostrarRegistro()) {
                    listaMenuMediciones.setVisibility(View.GONE);
                }
                contenido.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The table content is HTML, shown in the WebView with JavaScript on and an empty
                // base URL, while the plain text view is hidden.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadDataWithBaseURL("", fichaTablaEjercicios.getContenido(), "text/html", "UTF-8", "");
                titulo.setText(fichaTablaEjercicios.getNombre());
            } else {
                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Dismissed on both outcomes so the non-cancelable dialog does not stay up.
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the ranking for idCategoria into the ranking list and flips to child 1.
     */
    private class CargarObtenerRankingTablaEjercicios extends AsyncTask<Integer, Void, List<RegistroListadoRankingTablasEjercicios>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoRankingTablasEjercicios> doInBackground(Integer... integers) {
            try {
                return ServicioEjercicios.ObtenerRankingTablaEjercicios(integers[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoRankingTablasEjercicios> registroListadoRankingTablasEjercicios) {
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ejercicios_tabla_ranking_buttonNuevoRegistro);
            // fichaActual is null until the table load succeeds, and in that case the button stays
            // hidden.
            if (fichaActual == null || !fichaActual.isMostrarOpcionNuevoRegistro()) {
                relativeLayout.setVisibility(View.GONE);
            }else{
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (registroListadoRankingTablasEjercicios != null) {
                ListView ListViewRanking = (ListView) findViewById(R.id.ejercicios_listViewRanking);
                if (ListViewRanking != null) {
                    ListViewRanking.setAdapter(new ListadoRankingEjercicio(ActividadEjerciciosTabla.this, registroListadoRankingTablasEjercicios));
                }
            } else {
                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Flips even after an error, so the tab then shows the previous adapter or none.
            viewFlipper.setDisplayedChild(1);
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the measurements, stores them for the chart and flips to child 2.
     */
    private class CargarObtenerMedicionesTablaEjercicios extends AsyncTask<Integer, Void, List<RegistroListadoMedicionesTablasEjercicios>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoMedicionesTablasEjercicios> doInBackground(Integer... integers) {
            try {
                return ServicioEjercicios.ObtenerMedicionesTablaEjercicios(integers[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMedicionesTablasEjercicios> registroListadoMedicionesTablasEjercicios) {
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ejercicios_tabla_mediciones_buttonNuevoRegistro);
            if (fichaActual == null || !fichaActual.isMostrarOpcionNuevoRegistro()) {
                relativeLayout.setVisibility(View.GONE);
            }else{
                relativeLayout.setVisibility(View.VISIBLE);
            }
            if (registroListadoMedicionesTablasEjercicios != null) {
                // Only a successful load replaces the list the chart reads.
                medicioneActuales = registroListadoMedicionesTablasEjercicios;
                ListView ListViewMediciones = (ListView) findViewById(R.id.ejercicios_listViewMediciones);
                if (ListViewMediciones != null) {
                    ListViewMediciones.setAdapter(new ListadoMedicionesEjercicio(ActividadEjerciciosTabla.this, registroListadoMedicionesTablasEjercicios));
                }
                // The chart button is shown only when there is at least one point; MenuItemClick
                // hid it before the load.
                if (registroListadoMedicionesTablasEjercicios.size() > 0) {
                    findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
                }
            } else {
                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            viewFlipper.setDisplayedChild(2);
            progressDialog.dismiss();
        }
    }

    /**
     * Posts one new measurement for idCategoria with the value text and the checkbox flag.
     */
    private class CargarInsertarMedicionTablaEjercicios extends AsyncTask<Void, Void, RespuestaInsertarMedicionTablaEjercicios> {
        private int error = 1;
        private String valor;
        private Boolean realizadoSegunPreinscripcion;

        private CargarInsertarMedicionTablaEjercicios(String valor, Boolean realizadoSegunPreinscripcion) {
            this.valor = valor;
            this.realizadoSegunPreinscripcion = realizadoSegunPreinscripcion;
        }

        @Override
        protected RespuestaInsertarMedicionTablaEjercicios doInBackground(Void... voids) {
            try {
                return ServicioEjercicios.InsertarMedicionTablaEjercicios(idCategoria, valor, realizadoSegunPreinscripcion, ActividadEjerciciosTabla.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaInsertarMedicionTablaEjercicios respuestaInsertarMedicionTablaEjercicios) {
            if (respuestaInsertarMedicionTablaEjercicios != null) {
                // An idEntrada above 0 counts as inserted; 0 or less shows the not-inserted
                // message.
                if (respuestaInsertarMedicionTablaEjercicios.getIdEntrada() > 0) {
                    // Replays the last tab through MenuItemClick with a new unselected View, which
                    // leaves the entry screen and reloads the ranking or measurements; for tab 0
                    // it only flips to the content.
                    View view = new View(ActividadEjerciciosTabla.this);
                    view.setTag(indexTabSeleccionado);
                    MenuItemClick(view);
                    Utils.MostrarAlertaSuccess(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), "");
                } else {
                    Utils.MostrarAlertaSuccess(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // Dismissed on every outcome, including the service error.
            progressDialog.dismiss();
        }
    }
}
