/*
 * Lists the user's collaborative groups on one tab and groups they can join on another, where the
 * second tab is filtered by a search box. Each server call runs in an AsyncTask: doInBackground
 * calls ServicioColaborativo or ServicioCuenta, and onPostExecute updates the list views on the UI
 * thread, shows an alert and dismisses the shared progressDialog. Callers show that dialog before
 * starting a task. The task then dismisses it itself, or starts a reload task that dismisses it in
 * turn. Muting, unmuting and leaving reload the own-groups list, while joining reloads the
 * joinable list. With no selected client code in DatosSesion, onCreate skips all setup and
 * onResume warns and closes the screen. A notification intent can open the joinable tab showing
 * only the invited group.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.ListadoGruposColaborativa;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActividadColaborativaListado extends Actividad
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_colaborativa_lista);

        // The flipper is looked up before super.onCreate, so it is already assigned when the base
        // class's onCreate runs.
        viewFlipper = findViewById(R.id.colaborativa_viewFlipperContenido);

        super.onCreate(savedInstanceState);

        // When no client is selected, progressDialog is never created here. onResume's matching
        // branch only warns and finishes, so it never touches the dialog.
        if(!DatosSesion.GetCodClienteSeleccionado().isEmpty())
        {
            progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            progressDialog.setMessage(getString(R.string.textoCargando));
            progressDialog.setCancelable(false);
            // This dialog stays up until the first task started from onResume dismisses it, which
            // is either CargarListadoGrupos or CargarDetalleGrupo.
            progressDialog.show();

            final EditText textoBusqueda = findViewById(R.id.colaborativa_editTextBusqueda);
            textoBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                   // Soft-keyboard search, done and next actions trigger a search, as does a
                   // hardware Enter on key-down. For IME actions the event may be null, so it is
                   // checked before use.
                   if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                           || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    {
                        // The keyboard is hidden before the search so it does not cover the
                        // results or the progress dialog.
                        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null)
                            inputManager.hideSoftInputFromWindow(textoBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // The same shared dialog is reused, and
                        // CargarListadoGruposDisponiblesParaApuntarse dismisses it in
                        // onPostExecute.
                        progressDialog.show();
                        new CargarListadoGruposDisponiblesParaApuntarse().execute(textoBusqueda.getText().toString());
                        // Returning true marks the action as handled. Other keys return false and
                        // keep their default behaviour.
                        return true;
                    }

                    return false;
                }
            });

            // Tab 0 (own groups) starts selected, which matches the default load in onResume.
            seleccionarMenuItem(0, R.id.colaborativa_linearLayoutMenu);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Without a selected client, the screen shows the authentication warning for error code
        // 1002 and closes through the bottom-menu finish.
        if(DatosSesion.GetCodClienteSeleccionado().isEmpty())
        {
            Utils.MostrarAlertaAviso(this, getString(Utils.ObtenerMensajeErrorPorCodigo(1002)), getString(R.string.loginTextoAutentificacion));

            customFinishMenuInferior();
        }
        else
        {
            // These defaults apply when the intent carries no notification. Content "0" keeps the
            // later parseInt from failing when only the type extra is present.
            String notificationType = "";
            String notificationContent = "0";
            if (getIntent().hasExtra("messagetype")) {
                notificationType = getIntent().getStringExtra("messagetype");
            }
            if (getIntent().hasExtra("messagecontent")) {
                // The home hands on messagecontent as an int extra.
                notificationContent = String.valueOf(getIntent().getIntExtra("messagecontent", 0));
            }
            // An invitation notification switches to tab 1 and loads only the invited group. For
            // example, messagetype "invitaciongrupocolaborativo" with int extra 57 becomes "57",
            // then 57, and then CargarDetalleGrupo runs with 57.
            if (notificationType.equals("invitaciongrupocolaborativo")) {
                seleccionarMenuItem(1, R.id.colaborativa_linearLayoutMenu);
                // notificationContent always comes from String.valueOf of an int or from the
                // default "0", so parsing it back cannot throw.
                int idGrupo = Integer.parseInt(notificationContent);
                new CargarDetalleGrupo().execute(idGrupo);
            }
            else {
                // Any other or missing notification type loads the user's own groups. This also
                // runs on every return from ActividadColaborativa, refreshing the list.
                new CargarListadoGrupos().execute();
            }
            // The extras are removed so a later onResume on the same intent does not reopen the
            // invitation and instead falls through to the normal list.
            getIntent().removeExtra("mensaje");
            getIntent().removeExtra("messagecontent");
            getIntent().removeExtra("messagetype");
        }
    }

    /**
     * Each menu item's tag holds its index as text, so tag "1" gives index 1. Tapping the tab that
     * is already selected does nothing, which avoids a duplicate reload.
     */
    public void MenuItemClick(View v)
    {
        int indexSeleccionado = Integer.parseInt(v.getTag().toString());

        if(!v.isSelected())
        {
            seleccionarMenuItem(indexSeleccionado, R.id.colaborativa_linearLayoutMenu);

            switch(indexSeleccionado)
            {
                case 0:
                    // Own groups need no search, so the search bar is hidden.
                    findViewById(R.id.colaborativa_linearLayoutBusqueda).setVisibility(View.GONE);
                    new CargarListadoGrupos().execute();
                    break;
                case 1:
                    EditText textoBusqueda = findViewById(R.id.colaborativa_editTextBusqueda);
                    // The joinable tab shows the search bar and loads with whatever text is
                    // already in it. An empty box passes "".
                    findViewById(R.id.colaborativa_linearLayoutBusqueda).setVisibility(View.VISIBLE);
                    new CargarListadoGruposDisponiblesParaApuntarse().execute(textoBusqueda.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The tapped view's tag carries the group record. The dialog's item positions 0 to 3 map to
     * mute-or-unmute, leave, block and report, in that order.
     */
    public void buttonOpcionesGrupo_Click(View v)
    {
        final RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo)v.getTag();

        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.partidasTextoOpciones));
        builder.setItems(new CharSequence[]
                        {
                                grupo.isSilenciado() ? getString(R.string.colaborativaTextoQuitarSilenciarGrupo) : getString(R.string.colaborativaTextoSilenciarGrupo),
                                getString(R.string.textoAnularParticipacion),
                                getString(R.string.textoBloquear),
                                getString(R.string.textoReportar)
                        },
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int opcion)
                    {
                        // opcion is the position of the chosen label in the array above, so the
                        // cases must stay in the same order as the labels.
                        switch (opcion) {
                            case 0:
                                progressDialog.show();
                                // The choice re-checks isSilenciado on the same record so it
                                // matches the label the user saw.
                                if (grupo.isSilenciado()) {
                                    new CargarQuitarSilencioGrupo().execute(grupo.getIdGrupo());
                                } else {
                                    new CargarSilenciarGrupo().execute(grupo.getIdGrupo());
                                }
                                break;
                            case 1:
                                progressDialog.show();
                                new CargarRetirarseDeGrupo().execute(grupo.getIdGrupo());
                                break;
                            case 2:
                                progressDialog.show();
                                new CargarBloquearUsuario(grupo.getIdGrupo()).execute();
                                break;
                            case 3:
                                // Report reasons are shown as a second list. The chosen label text
                                // itself is sent as the comments of the report.
                                final CharSequence[] arrayOpcionesDenunucia = new CharSequence[]
                                        {
                                                getString(R.string.textoFotoInapropiada),
                                                getString(R.string.textoContenidoOdio),
                                                getString(R.string.textoContenidoRepetitivo),
                                                getString(R.string.textoViolencia),
                                                getString(R.string.textoComportamientoAbusivo),
                                                getString(R.string.textoAcosoBullying),
                                                getString(R.string.textoVentasPromociones),
                                                getString(R.string.textoContenidoPotencialmenteInfractor)
                                        };

                                AlertDialog.Builder builderDenuncia = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
                                builderDenuncia.setTitle(getString(R.string.partidasTextoOpciones));
                                builderDenuncia.setItems(arrayOpcionesDenunucia,
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int opcion)
                                            {
                                                progressDialog.show();
                                                // The cast is safe because every entry in the array
                                                // is the String returned by getString.
                                                new CargarDenuncionarUsuario((String) arrayOpcionesDenunucia[opcion], grupo.getIdGrupo()).execute();
                                            }
                                        }
                                );
                                builderDenuncia.create().show();
                                break;
                        }
                    }
                }
        );
        builder.create().show();
    }

    /**
     * Back steps the flipper to its previous child. Only from the first child does it close the
     * screen.
     */
    @Override
    public void Volver()
    {
        int displayedChild = viewFlipper.getDisplayedChild();
        if (displayedChild == 0) {
            customFinishMenuInferior();
        }
        else {
            viewFlipper.setDisplayedChild(displayedChild-1);
        }
    }

    /**
     * Loads the user's own groups into the first list view and opens a group's screen when a row
     * is tapped.
     */
    private class CargarListadoGrupos extends AsyncTask<Void, Void, List<RegistroListadoGrupoColaborativo>>
    {
        /**
         * Defaults to 1 when the service returns null without throwing, so a generic error message
         * is still shown. An Excepcion replaces it with its own code.
         */
        private int error = 1;

        protected List<RegistroListadoGrupoColaborativo> doInBackground(Void... params)
        {
            List<RegistroListadoGrupoColaborativo> grupos = null;

            try
            {
                grupos = ServicioColaborativo.ObtenerGrupos(ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return grupos;
        }

        protected void onPostExecute(List<RegistroListadoGrupoColaborativo> grupos)
        {
            RelativeLayout layoutNoHayGrupos = findViewById(R.id.colaborativa_noHayGrupos);
            // A null list means the load failed. The screen closes and shows the error message for
            // the stored code.
            if(grupos == null)
            {
                customFinishMenuInferior();

                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            else
            {
                // An empty list only shows the placeholder. The two list views keep whatever
                // visibility they had before.
                if(grupos.size() == 0)
                    layoutNoHayGrupos.setVisibility(View.VISIBLE);
                else
                {
                    layoutNoHayGrupos.setVisibility(View.GONE);
                    findViewById(R.id.colaborativa_listViewGrupos).setVisibility(View.VISIBLE);
                    // Only one of the two list views is visible at a time, and here the own-groups
                    // list is shown.
                    findViewById(R.id.colaborativa_listViewGruposParaApuntarse).setVisibility(View.GONE);

                    ListView listViewGrupos = findViewById(R.id.colaborativa_listViewGrupos);
                    if(listViewGrupos != null)
                    {
                        // The flag is true for own-group lists and false for joinable lists, as
                        // passed by the tasks below.
                        listViewGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, grupos, true));

                        listViewGrupos.setOnItemClickListener(
                            new AdapterView.OnItemClickListener()
                            {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo)parent.getItemAtPosition(position);

                                    Intent listadoColaborativaIntent = new Intent(ActividadColaborativaListado.this ,ActividadColaborativa.class);
                                    listadoColaborativaIntent.putExtra("Grupo", grupo);

                                    // The tapped record is passed as the "Grupo" extra. When that
                                    // screen returns, onResume runs again and reloads this list.
                                    startActivityForResult(listadoColaborativaIntent, 0);
                                }
                            });
                    }
                }
            }

            // The dialog is dismissed on every path, including the failure path that also closes
            // the screen.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads one group by id, used for an invitation notification, and shows it alone in the
     * joinable list so the user can accept it by tapping.
     */
    private class CargarDetalleGrupo extends AsyncTask<Integer, Void, FichaInformacionGrupoColaborativo>
    {
        private int error = 1;

        protected FichaInformacionGrupoColaborativo doInBackground(Integer... params)
        {
            FichaInformacionGrupoColaborativo ficha = null;

            try
            {
                // params[0] is the group id parsed from the notification in onResume.
                ficha = ServicioColaborativo.ObtenerInformacioGrupo(params[0], ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return ficha;
        }

        protected void onPostExecute(FichaInformacionGrupoColaborativo ficha)
        {
            // A null record means the lookup failed or the service threw. The else branch closes
            // the screen with the error message.
            if(ficha != null)
            {
                List<RegistroListadoGrupoColaborativo> grupos = new ArrayList<>();
                // The single record is wrapped as a one-element list so the same adapter as the
                // other lists can display it. Its last argument is true.
                grupos.add(new RegistroListadoGrupoColaborativo(
                        ficha.getIdGrupo(),
                        ficha.getId_Imagen(),
                        ficha.getNombre(),
                        ficha.getDescripcion(),
                        true));

                findViewById(R.id.colaborativa_listViewGrupos).setVisibility(View.GONE);
                // The joinable list view is reused here even though it holds only the invited
                // group.
                findViewById(R.id.colaborativa_listViewGruposParaApuntarse).setVisibility(View.VISIBLE);

                ListView listViewGrupos = findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
                if(listViewGrupos != null)
                {
                    listViewGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, grupos, false));

                    listViewGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            final RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo)parent.getItemAtPosition(position);

                            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
                            builder.setMessage(getString(R.string.EventosBotonApuntarse))
                                    .setCancelable(true)
                                    .setNeutralButton(getString(R.string.circuloBotonCancelar), null)
                                    .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            progressDialog.show();
                                            // Joining shows the shared dialog, which the join
                                            // task's reload or error branch dismisses.
                                            new CargarApuntarseAGrupo().execute(grupo.getIdGrupo());
                                        }
                                    });
                            builder.create().show();
                        }
                    });
                }
            }
            else
            {
                customFinishMenuInferior();

                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Searches for groups the user can join and lists them in the second list view. Tapping a row
     * asks for confirmation before joining.
     */
    private class CargarListadoGruposDisponiblesParaApuntarse extends AsyncTask<String, Void, List<RegistroListadoGrupoColaborativo>>
    {
        private int error = 1;

        protected List<RegistroListadoGrupoColaborativo> doInBackground(String... params)
        {
            List<RegistroListadoGrupoColaborativo> grupos = null;

            try
            {
                // The search text is the second argument, while the first and third arguments are
                // fixed at 0.
                grupos = ServicioColaborativo.ObtenerGruposDisponiblesParaApuntarse(0, params[0], 0, ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return grupos;
        }

        @Override
        protected void onPostExecute(List<RegistroListadoGrupoColaborativo> grupos)
        {
            RelativeLayout layoutNoHayGrupos = findViewById(R.id.colaborativa_noHayGrupos);
            // A failure closes the screen, the same as a failed own-groups load.
            if(grupos == null)
            {
                customFinishMenuInferior();

                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            else
            {
                if(grupos.size() == 0)
                    layoutNoHayGrupos.setVisibility(View.VISIBLE);
                else
                {
                    layoutNoHayGrupos.setVisibility(View.GONE);
                    findViewById(R.id.colaborativa_listViewGrupos).setVisibility(View.GONE);
                    findViewById(R.id.colaborativa_listViewGruposParaApuntarse).setVisibility(View.VISIBLE);

                    ListView listViewGruposParaApuntarse = findViewById(R.id.colaborativa_listViewGruposParaApuntarse);
                    if(listViewGruposParaApuntarse != null)
                    {
                        listViewGruposParaApuntarse.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, grupos, false));

                        listViewGruposParaApuntarse.setOnItemClickListener(
                            new AdapterView.OnItemClickListener()
                            {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    final RegistroListadoGrupoColaborativo grupo = (RegistroListadoGrupoColaborativo)parent.getItemAtPosition(position);

                                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
                                    builder.setMessage(getString(R.string.EventosBotonApuntarse))
                                            .setCancelable(true)
                                            .setNeutralButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                                            {
                                                // The empty listener lets Cancel simply close the
                                                // confirmation.
                                                public void onClick(DialogInterface dialog, int id)
                                                {
                                                }
                                            })
                                            .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    progressDialog.show();
                                                    // Once the join task finishes it re-runs this search
                                                    // with the current text, refreshing this list.
                                                    new CargarApuntarseAGrupo().execute(grupo.getIdGrupo());
                                                }
                                            }
                                        );
                                    builder.create().show();
                                }
                            });
                    }
                }
            }
            // This is the point where most flows that start this task get their progress dialog
            // dismissed, including the search action, the joinable tab and a successful join.
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a report with a reason text and an id, and reports only success or failure to the
     * user.
     */
    private class CargarDenuncionarUsuario extends AsyncTask<Void, Void, Boolean>
    {
        private String comentarios;
        private int idCliente;

        protected CargarDenuncionarUsuario(String comentarios, int idCliente)
        {
            this.comentarios = comentarios;
            this.idCliente = idCliente;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean exito = false;

            try
            {
                // Any Excepcion is swallowed, so exito stays false and the generic unknown-error
                // alert is shown. No error code is kept.
                exito = ServicioCuenta.DenuncionarUsuario(this.idCliente, this.comentarios, ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
            }

            return exito;
        }

        @Override
        protected void onPostExecute(Boolean exito)
        {
            // Dismissal happens before the alert so the alert is not covered by the dialog.
            progressDialog.dismiss();

            if (exito)
                Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
            else
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.textoErrorDesconocido), "");
        }
    }

    /**
     * Sends a block request for the given id. The outcome is reduced to success or the generic
     * error, as in the report task.
     */
    private class CargarBloquearUsuario extends AsyncTask<Void, Void, Boolean>
    {
        private int idCliente;

        protected CargarBloquearUsuario(int idCliente)
        {
            this.idCliente = idCliente;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean exito = false;
            try
            {
                // Failures leave exito false, so the generic unknown-error alert is shown.
                exito = ServicioCuenta.BloquearUsuario(this.idCliente, ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
            }

            return exito;
        }

        @Override
        protected void onPostExecute(Boolean exito)
        {
            progressDialog.dismiss();

            if(exito)
                Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
            else
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.textoErrorDesconocido), "");
        }
    }

    /**
     * Unmutes a group. The Boolean result has three states: true means success, false means the
     * server refused, and null means an Excepcion was thrown, whose code chooses the message.
     */
    private class CargarQuitarSilencioGrupo extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        protected Boolean doInBackground(Integer... params)
        {
            Boolean exito = null;

            try
            {
                exito = ServicioColaborativo.QuitarSilencioGrupo(params[0], ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return exito;
        }

        protected void onPostExecute(Boolean exito)
        {
            if(exito != null)
            {
                if(exito)
                {
                    Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNotificacionesActivadas), "");
                    // On success the progress dialog is left open because the reload task started
                    // here dismisses it. Only the failure branches dismiss it directly.
                    new CargarListadoGrupos().execute();
                }
                else
                {
                    Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNotificacionesNoActivadas), "");
                    progressDialog.dismiss();
                }
            }
            else
            {
                // error keeps its default of 1 if the service returned null without throwing.
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Mutes a group with the same three-state result and dialog handoff as the unmute task.
     */
    private class CargarSilenciarGrupo extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        protected Boolean doInBackground(Integer... params)
        {
            Boolean exito = null;

            try
            {
                exito = ServicioColaborativo.SilenciarGrupo(params[0], ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return exito;
        }

        protected void onPostExecute(Boolean exito)
        {
            if(exito != null)
            {
                if(exito)
                {
                    Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoSilenciadoCorrectamente), "");
                    // The own-groups list is reloaded so the row's mute state, and with it the
                    // first option label, is refreshed. The reload dismisses the dialog.
                    new CargarListadoGrupos().execute();
                }
                else
                {
                    Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaPodidoSilenciar), "");
                    progressDialog.dismiss();
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Leaves a group with the same three-state handling. On success the own-groups list is
     * reloaded.
     */
    private class CargarRetirarseDeGrupo extends AsyncTask<Integer, Void, Boolean>
    {
        private int error = 1;

        protected Boolean doInBackground(Integer... params)
        {
            Boolean exito = null;

            try
            {
                exito = ServicioColaborativo.RetirarseDeGrupo(params[0], ActividadColaborativaListado.this);
            }
            catch (Excepcion e)
            {
                this.error = e.getError();
            }

            return exito;
        }

        protected void onPostExecute(Boolean exito)
        {
            if(exito != null)
            {
                if(exito)
                {
                    Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoDesapuntadoCorrectamente), "");
                    // Reloading the list dismisses the progress dialog that was left open here.
                    new CargarListadoGrupos().execute();
                }
                else
                {
                    Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaDesapuntado), "");
                    progressDialog.dismiss();
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Joins a group and refreshes the joinable list. The error text is built in the background
     * because the two exception types carry errors differently.
     */
    private class CargarApuntarseAGrupo extends AsyncTask<Integer, Void, RespuestaUnirseAGrupo>
    {
        private String errorString;

        @Override
        protected RespuestaUnirseAGrupo doInBackground(Integer... integers)
        {
            RespuestaUnirseAGrupo respuesta = null;

            try
            {
                respuesta = ServicioColaborativo.ApuntarseAGrupo(integers[0], ActividadColaborativaListado.this);
            }
            catch(Excepcion e)
            {
                // Excepcion carries a numeric code, which is turned into a localized message here.
                this.errorString = getString(Utils.ObtenerMensajeErrorPorCodigo(e.getError()));
            }
            catch(Excepcion2 e2)
            {
                // Excepcion2 already carries the message text, which is used as it is.
                this.errorString = e2.getError();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(RespuestaUnirseAGrupo respuesta)
        {
            // A response can be joined, pending acceptance, or neither. Only the first two reload
            // the list, and that reload dismisses the progress dialog.
            if(respuesta != null)
            {
                final EditText textoBusqueda = findViewById(R.id.colaborativa_editTextBusqueda);
                if (respuesta.isApuntado())
                {
                    Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoApuntadoCorrectamente), "");
                    // The search is re-run with the current text, so the list reflects the new
                    // membership.
                    new CargarListadoGruposDisponiblesParaApuntarse().execute(textoBusqueda.getText().toString());
                }
                else if (respuesta.isEsperaAceptacion())
                {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
                    builder.setTitle(getString(R.string.circuloPeticionEnviadaCorrectamente));
                    builder.setMessage(getString(R.string.textoPendienteAceptacion));
                    builder.setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which){}
                    });
                    builder.create().show();
                    // The info dialog and the reload are both started, and the reload runs while
                    // the dialog is showing.
                    new CargarListadoGruposDisponiblesParaApuntarse().execute(textoBusqueda.getText().toString());
                }
                else
                {
                    Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaApuntado), "");
                    progressDialog.dismiss();
                }
            }
            else
            {
                // With no response, errorString comes from whichever exception was caught. If
                // neither was thrown it stays null.
                Utils.MostrarAlertaError(ActividadColaborativaListado.this, this.errorString, getString(R.string.colaborativaTextoNoSeHaApuntado));
                progressDialog.dismiss();
            }
        }
    }
}
