/*
 * Shows a bottom sheet overlay for picking a country from a list that can be searched. The
 * constructor inflates the overlay without attaching it. It wires the search box so every text
 * change rebuilds the list through cargarListadoPaises, then loads the list once with an empty
 * filter. show() attaches the overlay to the activity's content container and slides the panel up.
 * hide() slides it down and detaches it when the animation ends. Tapping a row passes that country
 * to the OnPaisSeleccionado delegate, then hides both the sheet and the keyboard.
 */
package es.caldevo.matchpoint.library.AlertaPrefijosPaises;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoPrefijosPaises;
import es.caldevo.matchpoint.library.perfil.RegistroListadoPais;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class AlertaPrefijosPaises {

    /**
     * Receives the chosen country, once per row tap, before the sheet starts sliding away.
     */
    private OnPaisSeleccionado delegado;
    Activity actividad;
    /**
     * The activity's android.R.id.content container; the overlay is added to it in show() and
     * removed from it at the end of hide().
     */
    private ViewGroup parent;
    private View overlayView;

    private LinearLayout bottomView;
    private ListView lV;
    /**
     * Replaced on every reload and handed to the adapter, so a row position in the click listener
     * indexes the list currently on screen.
     */
    private List<RegistroListadoPais> listadoPaises;
    private EditText textoBusqueda;
    private ProgressDialog progressDialog;

    public AlertaPrefijosPaises(Activity act, OnPaisSeleccionado delegadoListener){
        actividad=act;
        delegado=delegadoListener;

        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        // Inflated with attachToRoot false: the parent's layout params are applied, but the view
        // stays detached until show() adds it.
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view_alerta_prefijos_paises, parent, false);
        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaPrefijosPaises_view);

        lV=(ListView)overlayView.findViewById(R.id.AlertaPrefijosPaises_listView);
        textoBusqueda=(EditText)overlayView.findViewById(R.id.AlertaPrefijosPaises_editTextBusqueda);
        textoBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the adapter, using the whole current text as the filter;
                // typing "e" then "s" reloads first with "e", then with "es".
                cargarListadoPaises(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        overlayView.findViewById(R.id.AlertaPrefijosPaises_botonCerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // A tap on the dimmed area outside the panel closes the sheet.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Both are clickable so touches stop here: the overlay keeps them from reaching the
        // activity below, and the panel keeps taps inside it from reaching the overlay's close
        // handler.
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        progressDialog= Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Outline clipping is only available from Lollipop on, so older devices draw the panel
        // with square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle reaches 40px below the view, so only the top two corners show
                    // the 40px rounding.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight()+40, 40);;
                }
            });
        }

        // Gives the list an adapter before the first show().
        cargarListadoPaises("");

    }

    public void show() {
        // Kept invisible until the panel has been measured, so it does not flash at its final
        // position.
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        // post runs after layout, when getHeight() is known; a 600px panel starts 650px down and
        // slides to 0 over 500 ms.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                bottomView.setTranslationY(bottomView.getHeight()+50);
                overlayView.setVisibility(View.VISIBLE);
                bottomView.animate().translationY(0).setDuration(500).setListener(null).start();
            }
        });
    }

    public void hide() {

        // The overlay is detached only in onAnimationEnd, so it stays on screen for the whole
        // slide.
        bottomView.animate().translationY(bottomView.getHeight() + 50).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(overlayView);
            }
        }).start();
    }


    /**
     * Fetches the list for filtro from Config and wraps it in a new adapter; the row click
     * listener is set again on each call.
     */
    private void cargarListadoPaises(String filtro){
        listadoPaises=Config.getArrayPaises(actividad,filtro);
        ListadoPrefijosPaises adapter=new ListadoPrefijosPaises(actividad,listadoPaises);
        lV.setAdapter(adapter);


        lV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listadoPaises, the same list that was handed to the current
                // adapter.
                RegistroListadoPais pais=listadoPaises.get(position);
                delegado.onPaisSeleccionado_Click(pais);
                hide();
                esconderTeclado();
            }
        });
    }

    /**
     * Hides the soft keyboard using the search box's window token; any failure, Errors included,
     * is swallowed so the selection still completes.
     */
    private void esconderTeclado(){
        try {
            InputMethodManager imm = (InputMethodManager)actividad.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(textoBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception | Error ex){

        }
    }

}
