/*
 * Shows a search bar overlay that drops in from the top of the screen. The constructor inflates
 * the overlay detached and sets the hint and a text input type with no suggestions. It also routes
 * the keyboard's Done action to the delegate's onBuscar callback with the current text. Depending
 * on cerrarAlBuscar, Done either closes the overlay or only hides the keyboard. show() attaches
 * the overlay, slides the bar down and then opens the keyboard. hide() closes the keyboard, slides
 * the bar back up and detaches the overlay.
 */
package es.caldevo.matchpoint.library.AlertaSearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

public class AlertaSearch {

    private final AlertaSearchDelegate eventoLanzar;
    private final ViewGroup parent;
    private final View overlayView;
    private final View subView;
    private final EditText editTextBusqueda;
    private final Activity contexto;

    /**
     * Set true when show's slide ends and false when hide's slide ends, so it lags behind each
     * call by the 200 ms animation.
     */
    private boolean alertaVisible;

    /**
     * cerrarAlBuscar decides whether Done closes the whole overlay or only the keyboard.
     */
    public AlertaSearch(Activity act, String hint, AlertaSearchDelegate delegado, final boolean cerrarAlBuscar){

        eventoLanzar=delegado;
        contexto=act;

        parent = (ViewGroup) act.findViewById(android.R.id.content);
        overlayView = LayoutInflater.from(act).inflate(R.layout.overlay_view_search, parent, false);
        subView = overlayView.findViewById(R.id.AlertaSearch_view);

        editTextBusqueda=(EditText)overlayView.findViewById(R.id.AlertaSearch_editTextBusqueda);
        editTextBusqueda.setHint(hint);
        editTextBusqueda.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


        editTextBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, leaving the system to handle it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // hide() closes the keyboard itself, so the explicit keyboard dismissal runs
                    // only when the overlay stays open.
                    if(cerrarAlBuscar)
                        hide();
                    else{
                        try{
                            InputMethodManager imm = (InputMethodManager)contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        catch (Exception | Error e){

                        }
                    }

                    // The text is read here, after any close has started; the hide animation does
                    // not clear the field first.
                    eventoLanzar.onBuscar_AlertaSearchDelegate_Click(editTextBusqueda.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void hide() {

        esconderTeclado();


        // Moves the bar above the top edge by its height plus its top margin plus 10px; a 120px
        // bar with a 16px margin ends at -146.
        subView.animate().translationY(-(subView.getHeight() + ((ViewGroup.MarginLayoutParams) subView.getLayoutParams()).topMargin + 10)).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(overlayView);
                alertaVisible=false;

            }
        }).start();
    }

    public void show() {
        // Only the bar is hidden; the overlay itself becomes visible as soon as it is added.
        subView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        subView.post(new Runnable() {
            @Override
            public void run() {
                // Starts exactly one bar height plus its top margin above its place, so the bar
                // enters from just past the top edge.
                subView.setTranslationY(-(subView.getHeight() + ((ViewGroup.MarginLayoutParams) subView.getLayoutParams()).topMargin));
                subView.setVisibility(View.VISIBLE);

                subView.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The keyboard is requested only after the bar has arrived on screen.
                        mostrarTeclado();
                        alertaVisible=true;
                    }
                }).start();
            }
        });
    }

    /**
     * Failures, Errors included, are swallowed so the closing animation still runs.
     */
    private void esconderTeclado(){

        try {
            InputMethodManager imm = (InputMethodManager)contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception | Error e){

        }
    }

    private void mostrarTeclado(){
        // Focus comes first because showSoftInput acts on the view that currently has focus.
        editTextBusqueda.requestFocus();
        InputMethodManager imm = (InputMethodManager)contexto.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextBusqueda, InputMethodManager.SHOW_IMPLICIT);
    }

}
