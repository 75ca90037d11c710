/*
 * Shows a bottom-sheet overlay on top of the activity's content view where the user picks one
 * account from a list of managed clients headed by their own, or registers a new family member
 * through a form the server describes. start() loads the list in the background; the first
 * successful load attaches and slides up the sheet, and tapping a row toggles the selection kept
 * in amigoSeleccionado. The add button fetches the form fields into camposRegistroActual, builds
 * one row per field and slides a create panel over the list; edits write back into that list and
 * re-check the create button. A successful creation calls start() again, which reloads the list
 * and slides back to it. hide() slides the sheet away, detaches it and notifies the delegate.
 */
package es.caldevo.matchpoint.library.AlertaCambioUsuario;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoAmigosSwitch;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class AlertaCambioUsuario {

    Context context;
    Activity actividad;

    /**
     * Account chosen in the list, or null when no row is selected; handed to the delegate by
     * seleccionar().
     */
    private RegistroListadoAmigo amigoSeleccionado;
    private ViewGroup parent;
    private ListView lV;
    private Button botonSeleccionar;

    private Button botonNuevo;
    /**
     * Set to true by the first show() and never reset, so later list loads update the sheet in
     * place instead of attaching it again.
     */
    private boolean cargado = false;


    private int tipo = 0; // 0 principal 1 pantalla nuevo usuario

    private Button botonCrear;
    private LinearLayout linearLayoutCrearNuevo;
    private LinearLayout linearLayoutCamposRegistro;
    /**
     * Form fields from the last configuration fetch; row i of the form writes into element i, and
     * the same list is sent when creating the family member.
     */
    private List<FichaDatoPersonal> camposRegistroActual;

    private View overlayView;
    private LinearLayout bottomView;
    private ProgressDialog progressDialog;
    /**
     * Receives the select and dismiss callbacks; each hide() ends with the dismiss callback.
     */
    AlertaCambioUsuarioDelegate eventoLanzar;

    /**
     * Inflates and wires the overlay without attaching it; it joins the content view only in
     * show(), which runs after the first list load.
     */
    public AlertaCambioUsuario(Activity actividad,Context con, AlertaCambioUsuarioDelegate eventoLanzar) {
        this.context = con;
        this.actividad = actividad;
        this.eventoLanzar = eventoLanzar;
        this.parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.overlay_view, parent, false);

        bottomView = (LinearLayout) overlayView.findViewById(R.id.AlertaCambioUsuario_view);
        lV = (ListView) overlayView.findViewById(R.id.AlertaCambioUsuario_listViewUsuarios);
        botonSeleccionar= (Button) overlayView.findViewById(R.id.AlertaCambioUsuario_boton_seleccionar);

        linearLayoutCrearNuevo = (LinearLayout) overlayView.findViewById(R.id.AlertaCambioUsuario_linearLayoutCrearNuevoPrincipal);
        linearLayoutCamposRegistro = (LinearLayout) overlayView.findViewById(R.id.AlertaCambioUsuario_linearLayoutCrearNuevo);
        botonNuevo = (Button) overlayView.findViewById(R.id.AlertaCambioUsuario_boton_nuevo);
        botonCrear = (Button) overlayView.findViewById(R.id.AlertaCambioUsuario_boton_crear);

        // The add-member button appears only when the session allows new family members.
        if (!DatosSesion.getDisponible_Nuevos_Familiares()) {
            botonNuevo.setVisibility(View.GONE);
        } else {
            botonNuevo.setVisibility(View.VISIBLE);
            botonNuevo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    new CargarObtenerConfiguracionRegistroFamiliar().execute();
                }
            });
        }

        botonCrear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Posts the current contents of camposRegistroActual; on success the list is
                // reloaded.
                new CargarAnyadirFamiliar().execute();
            }
        });

        // Stays disabled until a row is selected, so the delegate is not given a null account
        // through this button.
        botonSeleccionar.setEnabled(false);
        this.botonSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionar();
            }
        });
        // Tapping the dimmed area outside the sheet dismisses it.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        overlayView.setClickable(true);
        // Making the sheet clickable consumes taps inside it, so they do not reach the overlay
        // listener and close the sheet.
        bottomView.setClickable(true);
        ViewGroup.LayoutParams params = bottomView.getLayoutParams();
        // Sheet height is 60% of the content view's current height, for example 2000 px gives 1200
        // px; show() and hide() slide it by this value.
        params.height = (int) (parent.getHeight() * 0.6);
        progressDialog = Utils.ObtenerProgressDialogConTheme(actividad);
        progressDialog.setMessage(actividad.getString(R.string.textoCargando));
        // Not cancelable, so the user cannot dismiss the dialog while a background task that will
        // dismiss it is still running.
        progressDialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle reaches 40 px below the view, so only the two top corners show
                    // the 40 px radius.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
                }
            });
        }
    }

    public void seleccionar(){
        // Sends the current selection, then hide() also fires the dismiss callback once the
        // slide-down ends, so the delegate receives both, in that order.
        eventoLanzar.onBotonSeleccionAlertaCambioUsuarioDelegateClick(amigoSeleccionado);
        hide();
    }

    public void show() {
        cargado = true;
        // Posted so it runs after layout, when the overlay has a width; it parks the create panel
        // just off the right edge.
        linearLayoutCrearNuevo.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutCrearNuevo.setTranslationX(overlayView.getWidth());
            }
        });
        parent.addView(overlayView);
        // Starts the sheet one sheet height below its resting position and animates it up to 0
        // over 500 ms.
        bottomView.setY(bottomView.getLayoutParams().height);
        bottomView.animate().translationY(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        }).start();
    }

    /**
     * Entry point for callers; the sheet is shown only after the list loads, and it is called
     * again after a member is created to refresh the list.
     */
    public void start() {
        progressDialog.show();
        new CargarListado().execute();
    }

    public void hide() {
        // Slides the sheet down by its height; only after the animation is the overlay removed and
        // the delegate told.
        bottomView.animate().translationY(bottomView.getLayoutParams().height).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(overlayView);
                eventoLanzar.onBotonCancelarAlertaCambioUsuarioDelegateClick();
            }
        }).start();
    }

    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerListadoClientesAdministrados(actividad);

            } catch (Excepcion ex) {
                // A service Excepcion becomes null, which onPostExecute reports as an error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> result) {
            progressDialog.dismiss();

            if(result != null)
            {
                // Adds the logged-in user at the top with the localized label for "you", built
                // from session data.
                result.add(0, new RegistroListadoAmigo(DatosSesion.GetIdCliente(), actividad.getString(R.string.textoTu), DatosSesion.GetCodCliente(), DatosSesion.GetNombreUsuario(), DatosSesion.GetImagenIdCliente()));
                if (!cargado)
                    show();
                else{
                    ((ListadoAmigosSwitch) lV.getAdapter()).setIdClienteSeleccionado(-1);
                    botonSeleccionar.setEnabled(false);
                    amigoSeleccionado = null;
                    irAPantallaDeCrear();
                }
                if (lV != null) {
                    // A fresh adapter with -1 as the selected id, so no row starts selected.
                    lV.setAdapter(new ListadoAmigosSwitch(actividad,result,-1));
                    lV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            RegistroListadoAmigo item = (RegistroListadoAmigo)adapterView.getItemAtPosition(position);

                            // Tapping the selected row again clears the selection and disables the
                            // select button; tapping any other row selects it instead.
                            if(((ListadoAmigosSwitch) lV.getAdapter()).getIdClienteSeleccionado() == item.GetId()){
                                ((ListadoAmigosSwitch) lV.getAdapter()).setIdClienteSeleccionado(-1);
                                botonSeleccionar.setEnabled(false);
                                amigoSeleccionado = null;
                            }
                            else{
                                ((ListadoAmigosSwitch) lV.getAdapter()).setIdClienteSeleccionado(item.GetId());
                                botonSeleccionar.setEnabled(true);
                                amigoSeleccionado = item;
                            }
                            ((ListadoAmigosSwitch) lV.getAdapter()).notifyDataSetChanged();
                        }
                    });
                }
            }
            else
            {
                // A failed load shows the generic error for code 1 and closes the sheet, which
                // also fires the dismiss callback.
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(1)), "");
                hide();
            }
        }
    }

    /**
     * Toggles between the list (tipo 0) and the create panel (tipo 1) by sliding both views
     * sideways by the overlay width over 400 ms. Button labels and visibility change only when the
     * panel animation ends.
     */
    public void irAPantallaDeCrear()
    {
        if(tipo == 0)
        {
            tipo = 1;
            lV.animate().translationX(-overlayView.getWidth()).setDuration(400).start();
            linearLayoutCrearNuevo.animate().translationX(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    botonNuevo.setText(actividad.getString(R.string.registroBotonAtras));
                    botonSeleccionar.setVisibility(View.GONE);
                    botonCrear.setVisibility(View.VISIBLE);
                    // Create starts disabled; mostrarOcultarBotonCrear enables it once every
                    // required field has a value.
                    botonCrear.setEnabled(false);
                    botonCrear.setText(Utils.capitalize(actividad.getString(R.string.partidasBotonCrear)));
                }
            }).start();

        }
        else
        {
            this.tipo = 0;
            // Hides the soft keyboard that a text field of the form may have left open.
            ocultarTeclado();
            lV.animate().translationX(0).setDuration(400).start();
            linearLayoutCrearNuevo.animate().translationX(overlayView.getWidth()).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    botonNuevo.setText(actividad.getString(R.string.textoBotonAnyadirFamiliar));
                    botonSeleccionar.setVisibility(View.VISIBLE);
                    botonCrear.setVisibility(View.GONE);

                }
            }).start();
        }
    }

    private class CargarObtenerConfiguracionRegistroFamiliar extends AsyncTask<Void, Void, List<FichaDatoPersonal>> {
        @Override
        protected List<FichaDatoPersonal> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerConfiguracionRegistroFamiliar(actividad);

            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<FichaDatoPersonal> result) {
            progressDialog.dismiss();
            // Stored even when null or empty; the text watchers and the create request read the
            // fields from here.
            camposRegistroActual = result;
            if(result != null)
            {
                // An empty configuration shows a no-data alert and leaves the sheet on the list.
                if(result.isEmpty()){
                    Utils.MostrarAlertaError(actividad, actividad.getString(R.string.textNoHayDatos), "");
                }
                else
                {
                    // Clears rows from an earlier fetch, because the form is rebuilt on each press
                    // of the add button.
                    linearLayoutCamposRegistro.removeAllViews();
                    //Crear lista de datos
                    LayoutInflater layoutInflater = actividad.getLayoutInflater();
                    for(int i = 0; i < result.size(); i++){
                        final FichaDatoPersonal datoPersonal = result.get(i);
                        // Each row layout holds a text field, spinner and date label; the field's
                        // alias decides which one stays visible.
                        View v = layoutInflater.inflate(R.layout.registro_registro_listado_datos_personales, null);

                        RelativeLayout linearLayoutTelefonoPrefijo = (RelativeLayout)v.findViewById(R.id.registro_LinearLayoutTelefonoPrefijo);//Se oculta el campo prefijo
                        TextView textViewExplicativo = (TextView)v.findViewById(R.id.registro_textViewExplicativo);
                        TextView textViewObligatorio = (TextView)v.findViewById(R.id.registro_textViewObligatorio);
                        EditText editTextCampo = (EditText)v.findViewById(R.id.registro_textViewCampo);
                        Spinner spinner = (Spinner)v.findViewById(R.id.registro_spinnerSexo);
                        ImageView imageViewBurguer = (ImageView)v.findViewById(R.id.registro_imageViewBurguer);
                        final TextView textViewFecha = (TextView)v.findViewById(R.id.registro_button_fecha_registro);

                        linearLayoutTelefonoPrefijo.setVisibility(View.GONE);
                        textViewExplicativo.setText(datoPersonal.nombreCampo);

                        if(datoPersonal.obligatorio)
                            textViewObligatorio.setVisibility(View.VISIBLE);
                        else
                            textViewObligatorio.setVisibility(View.INVISIBLE);

                        // Choices come from informacionAdicional split on commas, so "A,B" gives
                        // two entries; null, empty or the literal text "null" gives an empty
                        // spinner with no listener, leaving datoCampo unchanged.
                        if(datoPersonal.alias.equals("sexo")){
                            spinner.setVisibility(View.VISIBLE);
                            editTextCampo.setVisibility(View.GONE);
                            imageViewBurguer.setVisibility(View.VISIBLE);
                            textViewFecha.setVisibility(View.GONE);

                            String sexosString = "";
                            String[] spinnerArraysexos = new String[0];
                            if(datoPersonal.informacionAdicional != null && !datoPersonal.informacionAdicional.isEmpty() && !datoPersonal.informacionAdicional.equalsIgnoreCase("null")) {
                                sexosString = datoPersonal.informacionAdicional;
                                spinnerArraysexos = sexosString.split(",");
                            }
                            ArrayAdapter<String> adapterCodigoSeg = new ArrayAdapter<String>(actividad, R.layout.textview_left_centrado_vertical, spinnerArraysexos);
                            adapterCodigoSeg.setDropDownViewResource(R.layout.textview_left_centrado_vertical);
                            spinner.setAdapter(adapterCodigoSeg);
                            if (spinnerArraysexos.length > 0) {
                                final String[] finalSpinnerArraysexos = spinnerArraysexos;
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parentx, View view, int position, long id) {
                                        // Each selection stores the chosen text as the field value
                                        // and re-checks the create button.
                                        datoPersonal.datoCampo = finalSpinnerArraysexos[position];
                                        mostrarOcultarBotonCrear();
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parentx) {
                                    }
                                });
                            }
                        }
                        else if(datoPersonal.alias.equals("relacion")){
                            spinner.setVisibility(View.VISIBLE);
                            editTextCampo.setVisibility(View.GONE);
                            imageViewBurguer.setVisibility(View.VISIBLE);
                            textViewFecha.setVisibility(View.GONE);

                            String sexosString = "";
                            String[] spinnerArraysexos = new String[0];
                            if(datoPersonal.informacionAdicional != null && !datoPersonal.informacionAdicional.isEmpty() && !datoPersonal.informacionAdicional.equalsIgnoreCase("null")) {
                                sexosString = datoPersonal.informacionAdicional;
                                spinnerArraysexos = sexosString.split(",");
                            }
                            ArrayAdapter<String> adapterCodigoSeg = new ArrayAdapter<String>(actividad, R.layout.textview_left_centrado_vertical, spinnerArraysexos);
                            adapterCodigoSeg.setDropDownViewResource(R.layout.textview_left_centrado_vertical);
                            spinner.setAdapter(adapterCodigoSeg);
                            if (spinnerArraysexos.length > 0) {
                                final String[] finalSpinnerArraysexos = spinnerArraysexos;
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parentx, View view, int position, long id) {
                                        datoPersonal.datoCampo = finalSpinnerArraysexos[position];
                                        mostrarOcultarBotonCrear();
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parentx) {
                                    }
                                });
                            }
                        }
                        else if(datoPersonal.alias.equals("fechanacimiento"))
                        {
                            spinner.setVisibility(View.GONE);
                            editTextCampo.setVisibility(View.GONE);
                            imageViewBurguer.setVisibility(View.VISIBLE);
                            textViewFecha.setVisibility(View.VISIBLE);

                            textViewFecha.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picker opens on today's date.
                                    final Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH);
                                    int day = c.get(Calendar.DAY_OF_MONTH);
                                    // Launch Date Picker Dialog
                                    DatePickerDialog dpd = new DatePickerDialog(actividad, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            // monthOfYear is zero-based, so day 5 with monthOfYear
                                            // 2 gives "5/3/" followed by the year before the
                                            // regional conversion.
                                            String fecha_string = String.format("%d/%d/%d", dayOfMonth, monthOfYear + 1, year);

                                            // The converted text is both stored as the field value
                                            // and shown on the label.
                                            datoPersonal.datoCampo = Utils.StringFechaNormalARegional(fecha_string);
                                            textViewFecha.setText(Utils.StringFechaNormalARegional(fecha_string));
                                            mostrarOcultarBotonCrear();
                                        }
                                    }, year, month, day);

                                    dpd.show();
                                }
                            });
                        }
                        else{
                            spinner.setVisibility(View.GONE);
                            editTextCampo.setVisibility(View.VISIBLE);
                            imageViewBurguer.setVisibility(View.GONE);
                            textViewFecha.setVisibility(View.GONE);
                            // Any other alias gets a free-text field whose watcher writes into
                            // element i of camposRegistroActual.
                            editTextCampo.addTextChangedListener(new CustomTextWatcher(editTextCampo,i));
                        }

                        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
                        // Full-width rows separated by a 60 px bottom margin.
                        params.setMargins(0,0, 0, 60);

                        v.setLayoutParams(params);

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        int screenWidth = displayMetrics.widthPixels;
                        linearLayoutCamposRegistro.addView(v);

                    }
                    // Reached only after every row is built; with tipo 0 this slides the create
                    // panel in.
                    irAPantallaDeCrear();
                }
            }
            else
            {
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(1)), "");
            }
        }
    }


    /**
     * Copies the field's text into its list element on every change, so the stored values always
     * match what is on screen.
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText editText;
        int indice;
        public CustomTextWatcher(EditText e, int indice) {
            this.editText = e;
            this.indice = indice;
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            camposRegistroActual.get(indice).datoCampo = editText.getText().toString();
            mostrarOcultarBotonCrear();
        }
    }


    /**
     * Sends the filled-in fields to the account service; a service Excepcion counts as failure.
     */
    private class CargarAnyadirFamiliar extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioCuenta.AnyadirFamiliar(camposRegistroActual, actividad);
            } catch (Excepcion ex) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            // On success start() reloads the list, and because cargado is already true it returns
            // to the list view; on failure the form stays open for another try.
            if(result != null && result)
                start();
            else
                Utils.MostrarAlertaError(actividad, actividad.getString(Utils.ObtenerMensajeErrorPorCodigo(1)), "");

        }
    }


    /**
     * Enables create only when every required field is non-empty after spaces are removed, so "  "
     * counts as empty; an empty field list leaves it enabled.
     */
    private void mostrarOcultarBotonCrear(){

        boolean bCorrecto = true;

        for(int i = 0; i < camposRegistroActual.size(); i ++)
        {
            if(camposRegistroActual.get(i).obligatorio && camposRegistroActual.get(i).datoCampo.replace(" ","").isEmpty())
            {
                bCorrecto = false;
                break;
            }
        }
        botonCrear.setEnabled(bCorrecto);
    }



    private void ocultarTeclado(){
        InputMethodManager imm = (InputMethodManager) actividad.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = actividad.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
