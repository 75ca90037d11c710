/*
 * Shows a bottom sheet of payment methods over the activity's content and reports the choice to a
 * delegate. The constructor hides the methods that are not enabled, fills the balance label, shows
 * the contract policy checkbox only when a policy URL exists, and wires every tap.
 * configurarOpcion, seleccionarOpcion and actualizarBotonSeleccionar keep at most one checkbox
 * marked and enable the select button only once a code is chosen. Select hides the sheet and hands
 * the code to the delegate, while the close button and overlay taps hide it and report a cancel;
 * show and hide slide the panel in and out.
 */
package es.caldevo.matchpoint.library.AlertaOpcioonesPago;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Hoja inferior con las formas de pago que permite OpcionesDePago. Se marca una opción y el botón
 * de seleccionar la pasa al delegado con su código: 0 centro, 1 saldo, 2 tarjeta, 3 bono, 4 ponerse
 * en cola, 5 cupón. Si el centro tiene política de contratación hay que aceptarla antes.
 */
public class AlertaOpcionesPago {

    /**
     * Kept so the listeners can show the warning dialog and launch the policy URL.
     */
    private Activity actividad;
    private ViewGroup parent;
    private View overlayView;
    private LinearLayout bottomView;

    private Button botonSeleccionar;
    private CheckBox checkBoxContratacion;

    /**
     * Casillas de las opciones, indexadas por el código que recibe el delegado.
     */
    private CheckBox[] checkBoxesOpciones = new CheckBox[6];

    /**
     * Código de la opción marcada; -1 mientras no hay ninguna.
     */
    private int opcionSeleccionada = -1;

    /**
     * opciones decides which rows appear and how the balance reads, estadoCheckBox is the starting
     * state of the policy checkbox, and delegado receives the chosen code, cancels and policy
     * checkbox changes.
     */
    public AlertaOpcionesPago(Activity actividad, OpcionesDePago opciones, boolean estadoCheckBox, final AlertaOpcionesPagoDelegate delegado) {
        this.actividad = actividad;
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);

        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_opciones_pago, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaOpcionesPago_view);
        botonSeleccionar = (Button) overlayView.findViewById(R.id.AlertaOpcionesPago_boton_seleccionar);
        checkBoxContratacion = (CheckBox) overlayView.findViewById(R.id.AlertaOpcionesPago_checkBoxContratacion);
        LinearLayout linearLayoutContratacion = (LinearLayout) overlayView.findViewById(R.id.AlertaOpcionesPago_linearLayout_checkBoxContratacion);
        TextView textViewPoliticaContratacion = (TextView) overlayView.findViewById(R.id.AlertaOpcionesPago_textViewPoliticaContratacion);
        TextView textViewSaldo = (TextView) overlayView.findViewById(R.id.AlertaOpcionesPago_textViewNombre_switch_saldo);

        // Solo se muestran las formas de pago habilitadas.
        configurarOpcion(0, R.id.AlertaOpcionesPago_linearLayout_centro, R.id.AlertaOpcionesPago_checkBoxNombre_switch_centro, opciones.isHabilitadoPagoCentro());
        configurarOpcion(1, R.id.AlertaOpcionesPago_linearLayout_saldo, R.id.AlertaOpcionesPago_checkBoxNombre_switch_saldo, opciones.isHabilitadoPagoSaldo());
        configurarOpcion(2, R.id.AlertaOpcionesPago_linearLayout_tarjeta, R.id.AlertaOpcionesPago_checkBoxNombre_switch_tarjeta, opciones.isHabilitadoPagoTarjeta());
        configurarOpcion(3, R.id.AlertaOpcionesPago_linearLayout_bonos, R.id.AlertaOpcionesPago_checkBoxNombre_switch_bonos, opciones.isHabilitadoPagoBono());
        configurarOpcion(4, R.id.AlertaOpcionesPago_linearLayout_esperar, R.id.AlertaOpcionesPago_checkBoxNombre_switch_esperar, opciones.isPermitePonerseEnCola());
        configurarOpcion(5, R.id.AlertaOpcionesPago_linearLayout_codigos, R.id.AlertaOpcionesPago_checkBoxNombre_switch_codigos, opciones.isPermiteUsoCupones());

        // El saldo disponible acompaña al texto de la opción cuando se pide mostrarlo.
        if (opciones.isMostrarSaldo()) {
            // With the balance shown, the label becomes the balance text followed, in parentheses,
            // by the available label, a colon and the formatted amount.
            textViewSaldo.setText(String.format("%s (%s: %s)", actividad.getString(R.string.perfilMEnuSaldo),
                    actividad.getString(R.string.dialogoPagoTextoDisponible), Utils.FormatearPrecioInternalizacion(opciones.getSaldoDisponible())));
        } else {
            textViewSaldo.setText(actividad.getString(R.string.perfilMEnuSaldo));
        }

        // La casilla de la política de contratación solo aparece si el centro tiene una.
        if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()) {
            linearLayoutContratacion.setVisibility(View.GONE);
        } else {
            linearLayoutContratacion.setVisibility(View.VISIBLE);
        }
        // El estado se pone antes de asignar el listener, así el delegado solo oye los cambios del
        // usuario.
        checkBoxContratacion.setChecked(estadoCheckBox);
        checkBoxContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                delegado.onCheckBox_AlertaOpcionesPago_Click(isChecked);
            }
        });

        textViewPoliticaContratacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AlertaOpcionesPago.this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion())));
                } catch (Exception e) {
                    // Sin aplicación que pueda abrir la URL
                }
            }
        });

        // Called before any option is marked, so the sheet opens with the select button dimmed and
        // disabled.
        actualizarBotonSeleccionar();
        botonSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy URL is read again at tap time; when there is a policy and its box is
                // unticked, a warning appears and the sheet stays open with the choice kept.
                if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !checkBoxContratacion.isChecked()) {
                    Utils.MostrarAlertaAviso(AlertaOpcionesPago.this.actividad, AlertaOpcionesPago.this.actividad.getString(R.string.textoDebesAceptarCondicionesDeUso), "");
                } else {
                    hide();
                    // The sheet starts hiding first, then the delegate gets the code of the marked
                    // option, from 0 to 5; the button is enabled only when that code is not -1.
                    delegado.onBotonSeleccion_AlertaOpcionesPago_Click(opcionSeleccionada);
                }
            }
        });

        overlayView.findViewById(R.id.AlertaOpcionesPago_boton_cerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                // The close button and a tap outside the panel both report a cancel, unlike
                // choosing an option.
                delegado.onBotonCancelar_AlertaOpcionesPago_Click();
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                delegado.onBotonCancelar_AlertaOpcionesPago_Click();
            }
        });

        overlayView.setClickable(true);
        // The clickable panel consumes its own taps, so only taps on the area around it cancel.
        bottomView.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle runs 40 px past the bottom edge, so only the top corners show
                    // the 40 px rounding.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }

    /**
     * Muestra u oculta la fila de una opción; pulsar la fila o su casilla la deja como la única
     * marcada.
     */
    private void configurarOpcion(final int codigo, int idLayout, int idCheckBox, boolean habilitada) {
        LinearLayout linearLayout = (LinearLayout) overlayView.findViewById(idLayout);
        CheckBox checkBox = (CheckBox) overlayView.findViewById(idCheckBox);
        // Stored even when the row is hidden, so after the six calls every slot is filled and
        // seleccionarOpcion can walk the whole array; codigo must be 0 to 5.
        checkBoxesOpciones[codigo] = checkBox;

        linearLayout.setVisibility(habilitada ? View.VISIBLE : View.GONE);

        View.OnClickListener seleccionar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seleccionarOpcion(codigo);
            }
        };
        linearLayout.setOnClickListener(seleccionar);
        // The checkbox gets the same handler as its row; its own toggle is then overridden by
        // seleccionarOpcion, so tapping a box that is already ticked leaves it ticked instead of
        // clearing the choice.
        checkBox.setOnClickListener(seleccionar);
    }

    private void seleccionarOpcion(int codigo) {
        opcionSeleccionada = codigo;
        // For example, after choosing 2 and then 4, slot 4 is set true and slots 0 to 3 and 5
        // false, so box 2 is cleared and only one method stays marked.
        for (int i = 0; i < checkBoxesOpciones.length; i++) {
            checkBoxesOpciones[i].setChecked(i == codigo);
        }
        actualizarBotonSeleccionar();
    }

    /**
     * El botón de seleccionar queda atenuado y deshabilitado hasta que se marca una opción.
     */
    private void actualizarBotonSeleccionar() {
        if (opcionSeleccionada >= 0) {
            botonSeleccionar.setAlpha(1f);
            botonSeleccionar.setEnabled(true);
        } else {
            botonSeleccionar.setAlpha(0.2f);
            botonSeleccionar.setEnabled(false);
        }
    }

    public void show() {
        // Kept invisible until the posted step moves the panel away, so it does not flash at its
        // final place.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so getHeight is the measured height; starting 50 px beyond it
                // keeps the panel off screen before it slides to 0.
                bottomView.setTranslationY(bottomView.getHeight() + 50);
                overlayView.setVisibility(View.VISIBLE);
                bottomView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        }).start();
            }
        });
    }

    public void hide() {
        bottomView.animate()
                .translationY(bottomView.getHeight())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removal waits for the slide-out to finish, so the panel is seen leaving.
                        parent.removeView(overlayView);
                    }
                }).start();
    }
}
