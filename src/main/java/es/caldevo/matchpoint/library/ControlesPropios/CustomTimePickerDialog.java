package es.caldevo.matchpoint.library.ControlesPropios;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Locale;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Dialogo de hora cuyos minutos van de INTERVALO en INTERVALO (00, 15, 30, 45). La rueda de minutos
 * guarda la posicion (0..3) y el listener recibe los minutos reales (posicion * INTERVALO). Usa el
 * tema TemaDialogoHoraIntervalo para que el TimePicker sea de ruedas, que es el que tiene rueda de
 * minutos.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public static final int INTERVALO = 15;

    private final OnTimeSetListener listener;
    private TimePicker selectorHora;

    /**
     * Minutes become a wheel position by truncation: 22 gives position 1 (15). A null listener
     * goes to the base class, so only onClick reports the time, after converting the position to
     * minutes.
     */
    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hora, int minuto, boolean formato24Horas) {
        // El TimePicker recibe la posicion en la rueda, no los minutos.
        super(context, R.style.TemaDialogoHoraIntervalo, null, hora, minuto / INTERVALO, formato24Horas);
        this.listener = listener;
    }

    /**
     * La hora tal como se recibe, dentro de 0..23. La hora no sabe de minutos, asi que si el
     * redondeo de los minutos pasa de 59 la hora no se adelanta.
     */
    public static int getRoundedHour(int hora) {
        // 24 gives 0 and 25 gives 1.
        return hora % 24;
    }

    /**
     * Los minutos bajados al multiplo de INTERVALO anterior, dentro de 0..59: 22 da 15 y 65 da 0.
     * Los llamadores pasan minutos actuales + INTERVALO, asi que salen los del siguiente tramo.
     */
    public static int getRoundedMinute(int minuto) {
        return (minuto / INTERVALO) * INTERVALO % 60;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources sistema = Resources.getSystem();
        // These ids are looked up by name among the system resources. They exist only in the wheel
        // layout that the theme in the constructor selects.
        selectorHora = (TimePicker) findViewById(sistema.getIdentifier("timePicker", "id", "android"));
        NumberPicker ruedaMinutos = (NumberPicker) selectorHora.findViewById(sistema.getIdentifier("minute", "id", "android"));

        // 60 / 15 gives 4 labels: 00, 15, 30, 45. If INTERVALO does not divide 60, the last step
        // is lost: 25 gives only 00 and 25.
        String[] valores = new String[60 / INTERVALO];
        for (int i = 0; i < valores.length; i++) {
            valores[i] = String.format(Locale.getDefault(), "%02d", i * INTERVALO);
        }
        ruedaMinutos.setMinValue(0);
        // The range 0..3 matches the label array, so every position has a label.
        ruedaMinutos.setMaxValue(valores.length - 1);
        ruedaMinutos.setDisplayedValues(valores);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (listener != null) {
                // Clearing focus commits a value still being typed into a wheel before it is read.
                selectorHora.clearFocus();
                // The wheel holds a position, so position 2 is reported as 30 minutes.
                listener.onTimeSet(selectorHora, selectorHora.getCurrentHour(), selectorHora.getCurrentMinute() * INTERVALO);
            }
        } else {
            // Only the positive button is handled here. The other buttons behave as in the base
            // dialog.
            super.onClick(dialog, which);
        }
    }
}
